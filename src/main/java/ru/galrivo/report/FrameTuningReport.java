/*
 * A document-modal Swing dialog for previewing a report page by page. A scroll pane on the left
 * shows the content, and a fixed-width panel on the right holds the zoom combo, page navigation,
 * print and PDF export. The page field, the scale combo and every button forward their action to a
 * PreviewManagerDialog. The dialog only displays the page numbers it is given through
 * setNumberPage. The three-argument constructor supplies that manager and an InterformListener,
 * which is told the scroll pane's size on each resize. The one-argument form builds only the view.
 */
package ru.galrivo.report;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataListener;
import javax.swing.text.AbstractDocument;

import ru.galrivo.report.utilities.DigitFilter;
import ru.galrivo.util.InterformListener;

/**
 * Вьювер для предварительного просмотра отчёта
 * с возможностью навигации по печатным страницам и масштабирования
 */
public class FrameTuningReport extends javax.swing.JDialog {  
 
    /**
     * Target of every navigation, scale, print and export action. It is assigned only by the
     * three-argument constructor, after this(parent) has already built and wired the view.
     */
    private PreviewManagerDialog previewManager; 
    /**
     * Installed in cmbScale by init. The scale handler reads the chosen factor from here, not from
     * the combo itself.
     */
    private ComboScaleModel scaleModel;
    /**
     * Receives the scroll pane's new size on every resize. It is set only by the three-argument
     * constructor; without it resizes are not passed on.
     */
    private InterformListener observer;
    /**
     * When true, the export, print and print-with-parameters handlers return at once. Page
     * navigation and scaling keep working.
     */
    private boolean notWorkButton = false;
    
    /**
     * Minimum dialog size in pixels, applied in the constructor. These fields hide the
     * ImageObserver constants WIDTH and HEIGHT that JDialog inherits through Component, so
     * unqualified uses in this class mean these sizes.
     */
    public static final int WIDTH = 830;
    public static final int HEIGHT = 750;
    
    
    /** Creates new form FrameTuningReport */
    public FrameTuningReport(java.awt.Window parent) {
        // DOCUMENT_MODAL blocks input to the other windows under the same top-level ancestor as
        // parent while this dialog is visible.
        super(parent, java.awt.Dialog.ModalityType.DOCUMENT_MODAL);

       // The components must exist before anything below touches them, so the generated builder
       // runs first.
       initComponents();

       setMinimumSize(new Dimension(WIDTH, HEIGHT));
       // Centring comes after the minimum size is set, so it uses the enlarged size rather than
       // the packed one.
       setLocationRelativeTo(parent);
       init();
    
    }
    
    private void init() {
        // Index 7 of the model's lists selects "100%" with factor 1.000 as the starting zoom.
        scaleModel = new ComboScaleModel(7);
        // Replaces the five-entry DefaultComboBoxModel set by initComponents. The item listener
        // added there stays attached to the combo.
        cmbScale.setModel(scaleModel);
        // Listens on the scroll pane rather than the dialog, so the reported sizes are the viewing
        // area without the button panel.
        scrollPane.addComponentListener(new Resize());
        setIconImage(new javax.swing.ImageIcon(getClass().getResource(
                "/ru/galrivo/report/image/report.png")).getImage());
        // Both optional buttons start hidden, and callers reveal them through the public setters.
        setVisibleExportPdf(false); 
        setVisibleBtnPrintParam(false); 
        
        // The cast holds for JTextField's default PlainDocument, which extends AbstractDocument.
        // The filter then sees every insert and replace made in the page field.
        AbstractDocument d = (AbstractDocument) txtNumberPage.getDocument();
        d.setDocumentFilter(new DigitFilter());        
    } 
    
    /**
     * The one-argument constructor runs first and builds the whole view; only then are the manager
     * and the resize observer stored.
     */
    public FrameTuningReport(java.awt.Window parent, PreviewManagerDialog pmd, InterformListener obs) {  
        this(parent);               
        previewManager = pmd;
        observer = obs;
    }

    /**
     * Only the three output handlers read this flag, and they read it on each click, so it can be
     * changed at any time.
     */
    public void setNotWorkButton(boolean val){
        notWorkButton = val;
    }

    /**
     * Being final, these setters cannot be overridden, which matters because init calls them while
     * the object is still being constructed.
     */
    public final void setVisibleExportPdf(boolean value) { 
        btnExportPdf.setVisible(value);
    }
    public final void setVisibleBtnPrintParam(boolean value) { 
        btnPrintParam.setVisible(value);
    }

    /**
     * Selects by label, so the model's index becomes 7. If this changes the selection, the combo's
     * item listener passes factor 1.000 to the manager.
     */
    public void setNormScale() {
        cmbScale.setSelectedItem("100%");
    }
    
    /**
     * Passes on only resize events; hidden, moved and shown events are ignored.
     */
    class Resize implements ComponentListener {

        @Override
        public void componentHidden(ComponentEvent arg0) {
        }

        @Override
        public void componentMoved(ComponentEvent arg0) {
        }

        @Override
        public void componentResized(ComponentEvent ev) {
            // The button panel has no weight in the grid, so extra dialog width goes to the scroll
            // pane. For example, widening the dialog by 100 pixels reports a scroll pane about 100
            // pixels wider.
            Dimension d = new Dimension(scrollPane.getWidth(), scrollPane.getHeight());
            // With the one-argument constructor there is no observer, so the size is measured and
            // dropped.
            if (observer != null) {
                observer.action(d);
            }
        }

        @Override
        public void componentShown(ComponentEvent arg0) {
        }
    }
    
    /**
     * A new Dimension is built on each call, so changing the result does not resize the scroll
     * pane.
     */
    public Dimension getScrollPaneDim() {        
        return new Dimension(scrollPane.getWidth(), scrollPane.getHeight());
    }

    /**
     * numberPage is zero-based and count is the total. For example, setNumberPage(0, 12) shows "1"
     * in the page field and "из 12" beside it.
     */
    public void setNumberPage(int numberPage,int count){
          txtNumberPage.setText(Integer.toString(numberPage+1));
          txtCountPage.setText("из " + Integer.toString(count));
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        scrollPane = new javax.swing.JScrollPane();
        panelButton = new javax.swing.JPanel();
        cmbScale = new javax.swing.JComboBox();
        jSeparator5 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        btnNextPage = new javax.swing.JButton();
        btnPrevPage = new javax.swing.JButton();
        txtPage = new javax.swing.JTextField();
        btnLast = new javax.swing.JButton();
        btnFirst = new javax.swing.JButton();
        txtNumberPage = new javax.swing.JTextField();
        txtCountPage = new javax.swing.JTextField();
        jSeparator7 = new javax.swing.JSeparator();
        btnExportPdf = new javax.swing.JButton();
        btnPrintParam = new javax.swing.JButton();
        btnPrint = new javax.swing.JButton();

        // The title-bar close button neither hides nor disposes the dialog; closing is left to
        // code.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        scrollPane.setPreferredSize(new java.awt.Dimension(200, 200));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The 200 by 200 preferred size plus ipadx and ipady of 300 asks GridBagLayout for 500 by
        // 500. The weights of 1.0 with fill BOTH give the scroll pane all extra space as the
        // dialog grows.
        gridBagConstraints.ipadx = 300;
        gridBagConstraints.ipady = 300;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(scrollPane, gridBagConstraints);

        // The button panel is fixed at 170 pixels wide. Its children sit at absolute x, y offsets,
        // where a width or height of -1 means the preferred size.
        panelButton.setMinimumSize(new java.awt.Dimension(170, 200));
        panelButton.setPreferredSize(new java.awt.Dimension(170, 200));
        panelButton.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        cmbScale.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // Only five labels; init replaces this model with ComboScaleModel's twelve.
        cmbScale.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "30%", "40%", "50%", "60%", "70%" }));
        cmbScale.setToolTipText("масштаб");
        // JComboBox reports a selection change as a DESELECTED and a SELECTED event, and the
        // handler does not check which one arrived. So changeScale can run once for each, both
        // times reading the new selection.
        cmbScale.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbScaleItemStateChanged(evt);
            }
        });
        panelButton.add(cmbScale, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 100, -1));
        panelButton.add(jSeparator5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 150, 10));

        // Page sub-panel. The label, number field and count sit on the top row. The first,
        // previous, next and last buttons sit on the row at y 30, at x 0, 25, 60 and 85.
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        btnNextPage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/next_16.png"))); // NOI18N
        btnNextPage.setToolTipText("следующая страница");
        btnNextPage.setPreferredSize(new java.awt.Dimension(25, 25));
        btnNextPage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextPageActionPerformed(evt);
            }
        });
        jPanel1.add(btnNextPage, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 30, -1, -1));

        btnPrevPage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/previous_16.png"))); // NOI18N
        btnPrevPage.setToolTipText("предыдущая страница");
        btnPrevPage.setPreferredSize(new java.awt.Dimension(25, 25));
        btnPrevPage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrevPageActionPerformed(evt);
            }
        });
        jPanel1.add(btnPrevPage, new org.netbeans.lib.awtextra.AbsoluteConstraints(25, 30, -1, -1));

        // A read-only, borderless field used as the "Страница" caption; its action handler is
        // empty.
        txtPage.setEditable(false);
        txtPage.setFont(new java.awt.Font("Tahoma", 0, 12));
        txtPage.setText("Страница");
        txtPage.setBorder(null);
        txtPage.setMinimumSize(new java.awt.Dimension(40, 20));
        txtPage.setPreferredSize(new java.awt.Dimension(50, 23));
        txtPage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPageActionPerformed(evt);
            }
        });
        jPanel1.add(txtPage, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 60, -1));

        btnLast.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/lst_16.png"))); // NOI18N
        btnLast.setToolTipText("следующая страница");
        btnLast.setPreferredSize(new java.awt.Dimension(25, 25));
        btnLast.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLastActionPerformed(evt);
            }
        });
        jPanel1.add(btnLast, new org.netbeans.lib.awtextra.AbsoluteConstraints(85, 30, -1, -1));

        btnFirst.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/first_16.png"))); // NOI18N
        btnFirst.setToolTipText("предыдущая страница");
        btnFirst.setPreferredSize(new java.awt.Dimension(25, 25));
        btnFirst.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFirstActionPerformed(evt);
            }
        });
        jPanel1.add(btnFirst, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 30, -1, -1));

        txtNumberPage.setFont(new java.awt.Font("Tahoma", 0, 12));
        txtNumberPage.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Initial text only; setNumberPage overwrites it with the current page.
        txtNumberPage.setText("110");
        txtNumberPage.setMinimumSize(new java.awt.Dimension(40, 20));
        txtNumberPage.setPreferredSize(new java.awt.Dimension(50, 23));
        // Pressing Enter in this field submits the typed page number to the manager.
        txtNumberPage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNumberPageActionPerformed(evt);
            }
        });
        jPanel1.add(txtNumberPage, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 0, 40, -1));

        // Read-only; setNumberPage writes "из N" here.
        txtCountPage.setEditable(false);
        txtCountPage.setFont(new java.awt.Font("Tahoma", 0, 12));
        txtCountPage.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtCountPage.setText("из 100");
        txtCountPage.setBorder(null);
        txtCountPage.setMinimumSize(new java.awt.Dimension(40, 20));
        txtCountPage.setPreferredSize(new java.awt.Dimension(50, 23));
        jPanel1.add(txtCountPage, new org.netbeans.lib.awtextra.AbsoluteConstraints(107, 0, 40, -1));

        panelButton.add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 160, 60));
        panelButton.add(jSeparator7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 150, 10));

        btnExportPdf.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/ExportPdf3.png"))); // NOI18N
        btnExportPdf.setToolTipText("экспорт в PDF-файл");
        btnExportPdf.setMinimumSize(new java.awt.Dimension(40, 40));
        btnExportPdf.setPreferredSize(new java.awt.Dimension(40, 40));
        btnExportPdf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExportPdfActionPerformed(evt);
            }
        });
        // Export sits at x 120, on the same row as the two print buttons at x 10 and x 50. Init
        // hides it along with the print-with-parameters button.
        panelButton.add(btnExportPdf, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 120, -1, -1));

        btnPrintParam.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/printer40_1.png"))); // NOI18N
        btnPrintParam.setToolTipText("печать с выбором параметров");
        btnPrintParam.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintParamActionPerformed(evt);
            }
        });
        panelButton.add(btnPrintParam, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 120, 40, 40));

        btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/printer40.png"))); // NOI18N
        btnPrint.setToolTipText("печать текущей страницы");
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        panelButton.add(btnPrint, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 40, 40));

        // Default constraints put the panel in the next column with no weight and no fill, so it
        // keeps its preferred 170-pixel width.
        getContentPane().add(panelButton, new java.awt.GridBagConstraints());

        // pack sizes the dialog to the layout's preferred size. The constructor then raises it to
        // at least WIDTH by HEIGHT.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Gives callers the scroll pane itself, the same component whose size Resize reports.
     */
    public JScrollPane getScrollPane(){
        return scrollPane;
    }
    
    private void cmbScaleItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbScaleItemStateChanged
                
        // Reads the factor by the model's selected index. For example, choosing "50%" (index 2)
        // passes 0.493.
        previewManager.changeScale(scaleModel.getValueScale());          
    }//GEN-LAST:event_cmbScaleItemStateChanged
    
    private void btnPrevPageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrevPageActionPerformed
        previewManager.previousPage();
    }//GEN-LAST:event_btnPrevPageActionPerformed

    private void btnNextPageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNextPageActionPerformed
        
        previewManager.nextPage();
        
    }//GEN-LAST:event_btnNextPageActionPerformed

    
    private void btnExportPdfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExportPdfActionPerformed
        // Returns without any action while notWorkButton is set.
        if (notWorkButton) {
            return;
        }
        previewManager.openExportPdf();       
    }//GEN-LAST:event_btnExportPdfActionPerformed

    private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
        if (notWorkButton) {
            return;
        }
        previewManager.printPage();
    }//GEN-LAST:event_btnPrintActionPerformed

    private void btnPrintParamActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintParamActionPerformed
        if (notWorkButton) {
            return;
        }
        previewManager.printAllPage();        
    }//GEN-LAST:event_btnPrintParamActionPerformed

    private void btnLastActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLastActionPerformed
        previewManager.lastPage();
    }//GEN-LAST:event_btnLastActionPerformed

    private void btnFirstActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFirstActionPerformed
        previewManager.firstPage();
    }//GEN-LAST:event_btnFirstActionPerformed

    private void txtPageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPageActionPerformed
    }//GEN-LAST:event_txtPageActionPerformed

    private void txtNumberPageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtNumberPageActionPerformed
        // The raw text goes to setPage. A result other than -1 is written back into the field; -1
        // leaves the typed text as it is.
        int res = previewManager.setPage(txtNumberPage.getText());
        if (res !=-1){
            txtNumberPage.setText(Integer.toString(res));
        }
    }//GEN-LAST:event_txtNumberPageActionPerformed
    
    /**
     * Combo model built from two lists of equal length, matched by position: the percent label at
     * an index and its factor at the same index. The selection is kept as that index. No listeners
     * are stored, so the model sends no list-data events.
     */
    class ComboScaleModel implements ComboBoxModel {
        
        private final List<String> proc = new ArrayList<>(Arrays.asList( new String[] {
            "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%", "110%", "120%", "140%", "150%"
        }));
        /**
         * scale.get(i) is the factor for proc.get(i); both lists have 12 entries, so adding an
         * entry to one needs the same position in the other.
         */
        private final List<Double> scale; 
    
            
        private int selected;

        /**
         * sel is an index into both lists, from 0 to 11.
         */
        public ComboScaleModel(int sel) {
            Double [] arrD = new Double[] {
                0.308, 0.427, 0.493, 0.592, 0.640, 0.760, 0.920, 1.000, 1.057, 1.217, 1.380, 1.500
            };
            scale = new ArrayList<>(Arrays.asList(arrD));
            selected = sel;
        }
               
        @Override
        public Object getSelectedItem() {
            return proc.get(selected);
        }
        public double getValueScale() {
            return scale.get(selected);
        }

        @Override
        public void setSelectedItem(Object sel) {
            // Looks the label up with equals. For example, "120%" gives index 9, which maps to
            // factor 1.217.
            selected = proc.indexOf(sel);
        }

        @Override
        public void addListDataListener(ListDataListener arg0) {
            // Listeners are not kept, so registering one has no effect.
            ;
        }

        @Override
        public Object getElementAt(int index) {
            return proc.get(index);
        }

        @Override
        public int getSize() {
            return proc.size();
        }

        @Override
        public void removeListDataListener(ListDataListener arg0) {
            ;
        }
    }
  
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Builds the dialog on the event dispatch thread, owned by a new JFrame that is never
        // shown. No manager or observer is attached.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new FrameTuningReport(new javax.swing.JFrame()).setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnExportPdf;
    private javax.swing.JButton btnFirst;
    private javax.swing.JButton btnLast;
    private javax.swing.JButton btnNextPage;
    private javax.swing.JButton btnPrevPage;
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton btnPrintParam;
    private javax.swing.JComboBox cmbScale;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JPanel panelButton;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTextField txtCountPage;
    /**
     * One-based page number typed by the user. It is filtered by DigitFilter and submitted on
     * Enter.
     */
    private javax.swing.JTextField txtNumberPage;
    private javax.swing.JTextField txtPage;
    // End of variables declaration//GEN-END:variables
        
}
