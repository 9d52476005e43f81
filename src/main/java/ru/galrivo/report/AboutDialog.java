/*
 * Builds a dialog with a fixed size and an optional modal mode, showing an image beside two HTML
 * text labels and an OK button that closes it. The constructor calls initComponents, which creates
 * every child and lays it out in a GridBagLayout panel, and then centers the dialog. The OK
 * handler only disposes the dialog. main is a standalone launcher: it shows the dialog over a new
 * hidden frame and exits the JVM when the window is closed.
 */
package ru.galrivo.report;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ru.galrivo.util.ImagePanel;
import ru.galrivo.util.SUtil;

public class AboutDialog extends javax.swing.JDialog {

    private JButton btnOk;
    private ImagePanel imagePanel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;

    public AboutDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Centering runs after initComponents, because only then has pack() given the dialog its
        // final size.
        SUtil.setCenter(this);
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        btnOk = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        imagePanel1 = new ImagePanel("res\\Image\\report_show.png", 150, 150);

        // Closing only disposes the dialog; exiting the JVM on close happens only through the
        // listener that main adds.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setMinimumSize(new java.awt.Dimension(450, 330));
        jPanel1.setPreferredSize(new java.awt.Dimension(450, 230));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Font style 0 is Font.PLAIN; the label below uses 2, which is Font.ITALIC.
        btnOk.setFont(new java.awt.Font("Tahoma", 0, 12));
        btnOk.setText("OK");
        btnOk.setPreferredSize(new java.awt.Dimension(100, 25));
        btnOk.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        // The grid puts the image in columns 0–1 and rows 0–2, the labels in column 2 at rows 0
        // and 2, and the button in column 2 at row 5, anchored east within its cell.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        jPanel1.add(btnOk, gridBagConstraints);

        jLabel2.setFont(new java.awt.Font("Times New Roman", 2, 14));
        jLabel2.setForeground(new java.awt.Color(0, 0, 153));
        jLabel2.setText("<html> Иванов И.И.<br> 01.11.2010 - 19.05.2011</html>");
        jLabel2.setVerticalAlignment(SwingConstants.TOP);
        jLabel2.setPreferredSize(new java.awt.Dimension(250, 46));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The 26-pixel left inset keeps the text column apart from the image.
        gridBagConstraints.insets = new Insets(0, 26, 0, 0);
        jPanel1.add(jLabel2, gridBagConstraints);

        jLabel3.setFont(new java.awt.Font("Times New Roman", 0, 18));
        jLabel3.setText("<html>Программа для создания отчетов. <br>v2.201</html>");
        jLabel3.setVerticalAlignment(SwingConstants.TOP);
        jLabel3.setPreferredSize(new java.awt.Dimension(250, 70));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 26, 0, 0);
        jPanel1.add(jLabel3, gridBagConstraints);

        imagePanel1.setPreferredSize(new java.awt.Dimension(150, 150));

        // The GroupLayout gives the image panel a preferred size of 150×150 on both axes and lets
        // it grow up to Short.MAX_VALUE.
        GroupLayout imagePanel1Layout = new GroupLayout(imagePanel1);
        imagePanel1.setLayout(imagePanel1Layout);
        imagePanel1Layout.setHorizontalGroup(
                imagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 150, Short.MAX_VALUE));
        imagePanel1Layout.setVerticalGroup(
                imagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 150, Short.MAX_VALUE));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(imagePanel1, gridBagConstraints);

        // Default constraints center the single inner panel in the content pane.
        getContentPane().add(jPanel1, new GridBagConstraints());

        // pack sizes the dialog from the preferred sizes set above.
        pack();
    }

    private void btnOkActionPerformed(ActionEvent evt) {
        dispose();
    }


    public static void main(String args[]) {
        // Creation and display are queued on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // A new JFrame that is never shown serves only as the owner of the modal dialog.
                AboutDialog dialog = new AboutDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Exiting here ends the process when the user closes the window from its
                        // title bar.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

}
