package ru.galrivo.util.table;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panel holding a table in a scroll pane.
 */
public class PanelWithTable extends JPanel {

    /** Creates new form PanelWithTable */
    public PanelWithTable() {
        initComponents();
    }

    public JTable getTable() {
        return table;
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        table = new JTable();

        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setViewportView(table);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }

    // Variables declaration - do not modify
    private JScrollPane jScrollPane1;
    private JTable table;
    // End of variables declaration
}
