package ru.galrivo.report.printdoc;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

import ru.galrivo.util.SOptionPane;

/**
 * Writes the pages of a PreparedPrintPages into a PDF file, one PDF page per printed page, while a
 * MessagePrintDialog is shown.
 */
public class PdfExporter {
        private final MessagePrintDialog messagePrepare;
        // The Declarations
        private PageFormat pform;
        private PreparedPrintPages pp;

        public PdfExporter(JFrame parent, PreparedPrintPages pp, int orientation, Paper paper) {
            messagePrepare = new MessagePrintDialog(parent);
            init(pp, orientation, paper);
        }        

        public PdfExporter(java.awt.Dialog parent, PreparedPrintPages pp, int orientation, Paper paper) {
            messagePrepare = new MessagePrintDialog(parent);
            init(pp, orientation, paper);
        }
        
        /**
         * For REVERSE_LANDSCAPE, width and height are swapped, e.g. 595x842 becomes 842x595. Other
         * orientations keep the given size. The imageable area covers the whole sheet, so no
         * margins apply.
         */
        private void init(PreparedPrintPages pp, int orientation, Paper paper) {
            this.pp = pp;
            
            Paper nPaper = new Paper();
            if (orientation == PageFormat.REVERSE_LANDSCAPE) {
                nPaper.setSize(paper.getHeight(), paper.getWidth());
                nPaper.setImageableArea(0, 0, paper.getHeight(), paper.getWidth());
            } else {
                nPaper.setSize(paper.getWidth(), paper.getHeight());
                nPaper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
            }
            
            pform = new PageFormat();            
            pform.setOrientation(orientation);
            pform.setPaper(nPaper);
        }

        /**
         * Runs on the calling thread. IO, document and printer errors are logged and shown to the
         * user in a message box, not rethrown.
         */
        public void directlyStart(File file) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // step 1
                Document document = new Document(new Rectangle((float)pform.getWidth(), (float)pform.getHeight()));
                // step 2
                PdfWriter writer = PdfWriter.getInstance(document, out);
                // step 3
                document.open();
                // step 4
                PdfContentByte cb = writer.getDirectContent();
                int resPrint = -1;
                int number = 0;
                // Page indices are requested from 0 upward until the printable answers
                // NO_SUCH_PAGE. Each page gets its own graphics, since dispose ends one; a pass that
                // printed a page ends with newPage, so the index and the PDF page advance together,
                // and the pass that answers NO_SUCH_PAGE breaks before it.
                while (resPrint != Printable.NO_SUCH_PAGE) {
                    // The canvas has the same size as the PDF page. No font mapper, and true draws
                    // text as shapes instead of PDF fonts.
                    PdfGraphics2D g2d = new PdfGraphics2D(cb, (float)pform.getWidth(), (float)pform.getHeight(), null, true, false, 0f);
                    resPrint = pp.print(g2d, pform, number);
                    g2d.dispose();
                    if (resPrint == Printable.NO_SUCH_PAGE) {
                        // Drops what the empty pass wrote, so no blank last page is added.
                        cb.reset();
                        break;
                    }
                    document.newPage();
                    number++;
                }
                // step 5
                document.close();
                writer.close();
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(PdfExporter.class.getName()).log(Level.SEVERE, null, ex);
                SOptionPane.msgbox(messagePrepare.getOwner(), "Не удалось создать pdf-файл: " + ex.getMessage());
            } catch (DocumentException ex) {
                Logger.getLogger(PdfExporter.class.getName()).log(Level.SEVERE, null, ex);
                SOptionPane.msgbox(messagePrepare.getOwner(), "Не удалось создать pdf-файл: " + ex.getMessage());
            } catch (PrinterException ex) {
                Logger.getLogger(PdfExporter.class.getName()).log(Level.SEVERE, null, ex);
                SOptionPane.msgbox(messagePrepare.getOwner(), "Не удалось создать pdf-файл: " + ex.getMessage());
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(PdfExporter.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        /**
         * The export runs on its own thread. A second thread shows the notice, joins the export
         * thread, then disposes the notice. This method returns at once.
         */
        public void startExport(final File file) {
            Thread tPrint = new Thread(new Runnable() {
                @Override
                public void run() {
                    directlyStart(file);
                }
            });
            
            Thread messageThread = new Thread(new MessagePrintRun(tPrint));
            tPrint.start();

            messageThread.start();
        }
                
        /**
         * Kept on a separate thread so that join blocks only this helper, not the caller.
         */
        class MessagePrintRun implements Runnable {
            private final Thread printThread;
            
            public MessagePrintRun(Thread printThread) {
                this.printThread = printThread;
            }

            @Override
            public void run() {
                messagePrepare.startPdf(null);
                try {
                    printThread.join();
                } catch (Exception e) {
                    Logger.getLogger(Printer.class.getName()).log(Level.SEVERE, null, e);
                }
                messagePrepare.dispose();
            }
        }
}
