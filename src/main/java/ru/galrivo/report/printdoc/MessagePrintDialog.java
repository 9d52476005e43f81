/*
 * Shows a small undecorated, modeless, always-on-top notice while a document is sent to a printer
 * or written to a PDF file. A caller creates it with an owner window and then calls startPrint or
 * startPdf. That call sets the title text and leaves only the matching icon visible before showing
 * the window. The caller disposes the window when the work has ended.
 */
package ru.galrivo.report.printdoc;

import java.awt.Component;

import javax.swing.JFrame;

public class MessagePrintDialog extends javax.swing.JDialog {
        
    /**
     * Title text that startPrint sets. The title label also starts with this text.
     */
    public static final String PRINT = "Отправка документа на печать...";
    /**
     * Title text that startPdf sets.
     */
    public static final String PDF = "Создание pdf-файла...";

    /**
     * Creates new form MessagePrintDialog
     */
    public MessagePrintDialog(JFrame parent) {
        // Passing false makes the dialog modeless, so setVisible returns at once and the calling
        // thread goes on with its work.
        super(parent, false);
        init(parent);
    }
    
    public MessagePrintDialog(java.awt.Dialog parent) {
        super(parent, false);
        init(parent);
    }
    
    public MessagePrintDialog(java.awt.Window parent) {
        // MODELESS matches the false flag of the other two constructors. A JFrame or Dialog
        // argument selects those overloads, and any other window lands here.
        super(parent, ModalityType.MODELESS);
        init(parent);
    }
    
    private void init(Component parent) {
        // The form is built and packed first, so the window has its final size when it is centred
        // on the owner.
        initComponents();        
        this.setLocationRelativeTo(parent);       
        this.setAlwaysOnTop(true);
    }
    
    /**
     * A null pageText leaves the page line unchanged, which on a new dialog is empty. Any other
     * text replaces it.
     */
    public void startPrint(String pageText) {
        if (pageText != null) {
            this.lblPage.setText(pageText);
        }
        this.lblTitle.setText(PRINT);
        // Both icons have the bounds 10,10,42,42, so hiding the PDF icon leaves the printer icon
        // in view. Calling startPdf later on the same instance would hide both.
        lblImagePdf.setVisible(false);
        this.setVisible(true);
    }
    
    public void startPdf(String pageText) {
        if (pageText != null) {
            this.lblPage.setText(pageText);
        }
        this.lblTitle.setText(PDF);
        // Mirrors startPrint, with the two icons and the two title texts swapped.
        lblImagePrint.setVisible(false);
        this.setVisible(true);
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        lblImagePdf = new javax.swing.JLabel();
        lblImagePrint = new javax.swing.JLabel();
        lblTitle = new javax.swing.JLabel();
        lblPage = new javax.swing.JLabel();

        // With no title bar there is no close button, so the window goes away only when the owning
        // code disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(0, 153, 204));
        setUndecorated(true);
        setResizable(false);
        // Each component gets fixed pixel bounds through AbsoluteConstraints, and pack sizes the
        // window to the 260 by 70 panel.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lblImagePdf.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        lblImagePdf.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // The icon images must be on the classpath at these paths for the form to build.
        lblImagePdf.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/pdf_40.png"))); // NOI18N
        lblImagePdf.setToolTipText("");
        lblImagePdf.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lblImagePdf.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanel1.add(lblImagePdf, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 42, 42));

        lblImagePrint.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        lblImagePrint.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblImagePrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/printer_40.png"))); // NOI18N
        lblImagePrint.setToolTipText("");
        lblImagePrint.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lblImagePrint.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanel1.add(lblImagePrint, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 42, 42));

        lblTitle.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        lblTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTitle.setText("Отправка документа на печать...");
        lblTitle.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lblTitle.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanel1.add(lblTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 10, 190, 20));

        // No text is set here, so the page line stays empty until a start method gets non-null
        // text.
        lblPage.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        lblPage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblPage.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanel1.add(lblPage, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 35, 190, 20));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 260, 70));

        pack();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Demo entry point. It switches to the Windows look and feel when that is installed and
        // otherwise keeps the default; a failure to switch is only logged.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Windows".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(MessagePrintDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(MessagePrintDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(MessagePrintDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(MessagePrintDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A bare JDialog owner selects the Dialog constructor. Closing this demo window
                // ends the JVM.
                MessagePrintDialog dialog = new MessagePrintDialog(new javax.swing.JDialog());
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblImagePdf;
    private javax.swing.JLabel lblImagePrint;
    private javax.swing.JLabel lblPage;
    private javax.swing.JLabel lblTitle;
}
