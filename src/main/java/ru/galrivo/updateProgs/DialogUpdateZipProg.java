/*
 * Shows a modal update prompt: start() fills a version line and an HTML "what's new" pane from a
 * text block, keeps the update file path and data map, and shows the dialog, blocking the caller
 * until it is disposed. Pressing the update button passes the stored path and map to
 * UpdUtils.updateProgramm and then notifies the observer. Closing through the Exit button or the
 * window frame reports REFUSAL_UPDATE and disposes the dialog. Results reach the caller only
 * through the observer, and start() must run before the update button is used so that the path and
 * map are set.
 */
package ru.galrivo.updateProgs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JScrollBar;

import ru.galrivo.util.InterformListener;

public class DialogUpdateZipProg extends javax.swing.JDialog {

    /**
     * Set by start() and null until then; passed unchanged to UpdUtils.updateProgramm when the
     * update button is pressed.
     */
    private String fileUpdate;
    /**
     * Must be non-null: the window listener, the Exit button and the update button all call it
     * without a check.
     */
    private final InterformListener observer;
    /**
     * Set by start() together with fileUpdate and handed to updateProgramm alongside it.
     */
    private Map<Integer, String> mapData;

    /**
     * Creates new form DialogUpdateZipProg
     *
     * @param parent
     */
    public DialogUpdateZipProg(Frame parent, InterformListener observer) {
        // true makes the dialog modal, so the setVisible(true) call in start() blocks the calling
        // thread until dispose().
        super(parent, true);
        initComponents();
        this.observer = observer;
        // Runs after initComponents has packed the dialog, so the size used for centring over the
        // parent is already final.
        setLocationRelativeTo(parent);
        setTitle("Обновление");
        WListener listener = new WListener();
        // Needed because initComponents sets DO_NOTHING_ON_CLOSE; this listener turns a click on
        // the window's close box into the same refusal as the Exit button.
        this.addWindowListener(listener);
        // The pane must be in HTML mode before start() sets its text, or the markup built there
        // would appear as plain characters.
        lblDescription.setContentType("text/html");
    }

    /**
     * Same setup as the Frame constructor, for a dialog owned by another dialog; a change to one
     * should be copied to the other.
     */
    public DialogUpdateZipProg(Dialog parent, InterformListener observer) {
        super(parent, true);
        initComponents();
        this.observer = observer;
        setLocationRelativeTo(parent);
        setTitle("Обновление");
        WListener listener = new WListener();
        this.addWindowListener(listener);
        lblDescription.setContentType("text/html");
    }

    /**
     * Uses UpdUtils.getTagText for the <fullName> value and UpdUtils.getTextAfterTag for the text
     * after <fileNameUpdate>. The first joins the version with a space, so "Exam" and "3.0.2" give
     * "Exam 3.0.2"; the second becomes the body of the HTML pane.
     */
    public void start(String text, String fileUpdate, Map<Integer, String> mapData, String version) {
        this.fileUpdate = fileUpdate;
        this.mapData = mapData;
        String fullName = UpdUtils.getTagText(text, "<fullName>");
        String descript = UpdUtils.getTextAfterTag(text, "<fileNameUpdate>");
        lblVersion.setText(fullName + " " + version);
        // The CSS rule gives the HTML body 12pt Tahoma, matching the 12pt Tahoma labels around it.
        String html = "<html>"
                + "<head>"
                + "<style type='text/css'> "
                + "body {"
                + "font: 12pt Tahoma;"
                + "} "
                + "</style>"
                + "</head>"
                + "<body>";
        lblDescription.setText(html + descript + "</body></html>");
        // Sets the vertical scroll bar to its maximum, the bottom end of the description.
        JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
        scrollBar.setValue(scrollBar.getMaximum());
        // Because the dialog is modal, this call returns only after one of the close paths has
        // disposed it.
        setVisible(true);
    }
    /**
     * The same scroll-to-bottom step as in start(), callable on its own.
     */
    public void scrollBarDown() {
        JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
        scrollBar.setValue(scrollBar.getMaximum());
    }

    /**
     * Inner class so it can reach observer and dispose(); both constructors register it.
     */
    class WListener extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent e) {
            observer.action(UpdUtils.REFUSAL_UPDATE);
            dispose();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        lblProgramm = new javax.swing.JLabel();
        lblVersion = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        btnClose = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        btnUpdate = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        scrollPane = new javax.swing.JScrollPane();
        lblDescription = new javax.swing.JTextPane();

        // Closing is left to WListener, which notifies the observer before disposing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        jPanel1.setMinimumSize(new java.awt.Dimension(660, 495));
        jPanel1.setPreferredSize(new java.awt.Dimension(660, 495));
        // AbsoluteLayout puts each child at the x, y, width and height given in its
        // AbsoluteConstraints, so moving a control means editing those four numbers.
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabel1.setText("Новая версия была сохранена во временной папке.");
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 420, 480, 20));

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel2.setText("Доступна новая версия");
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 210, 20));

        lblProgramm.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jPanel1.add(lblProgramm, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 10, 200, 20));

        lblVersion.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jPanel1.add(lblVersion, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 650, 20));

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabel5.setText("Что нового:");
        jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 90, 20));

        btnClose.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        btnClose.setText("Выход ");
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        // This button spans y 490 to 515, below the panel's 495-pixel preferred height; the group
        // layout below gives the panel 523 pixels, so it still fits.
        jPanel1.add(btnClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 490, 210, 25));
        jPanel1.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 650, 10));

        btnUpdate.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        btnUpdate.setText("Обновить программу");
        btnUpdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateActionPerformed(evt);
            }
        });
        jPanel1.add(btnUpdate, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 450, 370, 25));
        jPanel1.add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 480, 650, 10));

        lblDescription.setEditable(false);
        lblDescription.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // The read-only text pane sits inside scrollPane, which start() and scrollBarDown()
        // scroll.
        scrollPane.setViewportView(lblDescription);

        jPanel1.add(scrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 650, 320));

        // Fixes jPanel1 at 669 by 523 pixels in the content pane; pack() then sizes the dialog
        // around it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 669, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 1, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 523, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnUpdateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUpdateActionPerformed
        // Uses the path and map stored by start(); if start() was never called, both are null.
        UpdUtils.updateProgramm(UpdUtils.FRAME_UPDATE, fileUpdate, mapData);
        // Sent once updateProgramm returns normally; this handler does not dispose the dialog.
        observer.action(UpdUtils.FAILURE_UPDATE);
    }//GEN-LAST:event_btnUpdateActionPerformed

    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
        // Refusal is reported first, then disposing the modal dialog lets the blocked start() call
        // return.
        observer.action(UpdUtils.REFUSAL_UPDATE);
        dispose();
    }//GEN-LAST:event_btnCloseActionPerformed

    public static void main(String args[]) {

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnClose;
    private javax.swing.JButton btnUpdate;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JTextPane lblDescription;
    private javax.swing.JLabel lblProgramm;
    private javax.swing.JLabel lblVersion;
    private javax.swing.JScrollPane scrollPane;
    // End of variables declaration//GEN-END:variables
}
