/*
 * Lets the user edit a longer text in a wrapped, scrolling area and reports each edit to the
 * observer as it happens. setText records the starting text and fills the area with the filling
 * flag raised, so that fill is not reported. The document listener sends every insert, removal and
 * attribute change through changed(). OK only disposes, so getText still returns the edited text;
 * Cancel and the close box both go through cancel(), which puts the recorded text back before
 * disposing.
 */
package ru.galrivo.report.textarea;

import java.awt.Frame;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ru.galrivo.util.InterformListener;

/**
 * Dialog for editing a longer text. Every change of the text is reported to the observer with the
 * text itself; OK keeps the edited text, Cancel or closing the window puts back the text given to
 * setText.
 */
public class DialogTextArea extends javax.swing.JDialog {

    private final InterformListener observer;
    /**
     * Starts empty, so Cancel before any setText call empties the area.
     */
    private String originalText = "";
    // True while setText fills the area, so the caller's own text is not reported back as a change.
    private boolean filling = false;

    /**
     * The document listener can only be added after initComponents has created txtArea, and
     * centring comes after the pack() inside initComponents so the packed size is used.
     */
    public DialogTextArea(Frame parent, boolean modal, InterformListener observer) {
        super(parent, modal);
        this.observer = observer;
        initComponents();
        txtArea.getDocument().addDocumentListener(new AreaListener());
        setLocationRelativeTo(parent);
    }

    public void setText(String text) {
        originalText = text;
        // Only the caller's own fill is suppressed; the flag is cleared right after it, so later
        // typing is reported again.
        filling = true;
        txtArea.setText(text);
        filling = false;
        // Puts the caret at the start, so a long text opens scrolled to its top rather than to its
        // end.
        txtArea.setCaretPosition(0);
    }

    public String getText() {
        return txtArea.getText();
    }

    /**
     * The restore runs with filling false, so the observer is told about it too and its last
     * report carries the original text.
     */
    private void cancel() {
        txtArea.setText(originalText);
        dispose();
    }

    private void changed() {
        if (!filling) observer.action(txtArea.getText());
    }

    /**
     * All three kinds of document change go into changed(), which sends the whole current text
     * rather than the change itself.
     */
    class AreaListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            changed();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            changed();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            changed();
        }
    }

    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        txtArea = new javax.swing.JTextArea();
        panelBtns = new javax.swing.JPanel();
        btnOk = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        // Closing is not left to Swing: the window listener below turns the close box into Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Текст");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                cancel();
            }
        });

        txtArea.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // Lines wrap at word boundaries, so the scroll pane only has to scroll vertically.
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        jScrollPane1.setViewportView(txtArea);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(450, 250));
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        panelBtns.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        btnOk.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        btnOk.setText("ОК");
        btnOk.setPreferredSize(new java.awt.Dimension(90, 25));
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        panelBtns.add(btnOk);

        btnCancel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        btnCancel.setText("Отмена");
        btnCancel.setPreferredSize(new java.awt.Dimension(90, 25));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        panelBtns.add(btnCancel);

        getContentPane().add(panelBtns, java.awt.BorderLayout.SOUTH);

        pack();
    }

    /**
     * OK leaves the text as edited; the caller reads it with getText after the dialog closes.
     */
    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        cancel();
    }

    // Variables declaration - do not modify
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOk;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel panelBtns;
    private javax.swing.JTextArea txtArea;
    // End of variables declaration
}
