/*
 * Prints a multi-page PreparedPrintPages after the user confirms the system print dialog, and
 * shows the notice window while the job runs. The constructor fixes a page format and a matching
 * request attribute set with orientation and a full-sheet printable area. printWithDialogAttr
 * shows the dialog with those attributes. When the user confirms, it starts the job thread and a
 * notice thread that waits for it.
 */
package ru.galrivo.report.printdoc;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JFrame;

public class PrinterPages {
        private final MessagePrintDialog messagePrepare;
        // The Declarations
        private PrinterJob job;
        /**
         * The same set goes to both printDialog and print, so the choices the user makes in the
         * dialog are the ones the job prints with.
         */
        private HashPrintRequestAttributeSet attr;

        public PrinterPages(JFrame parent, PreparedPrintPages pp, int orientation, Paper paper) {
            messagePrepare = new MessagePrintDialog(parent);
            init(pp, orientation, paper);
        }        

        public PrinterPages(java.awt.Dialog parent, PreparedPrintPages pp, int orientation, Paper paper) {
            messagePrepare = new MessagePrintDialog(parent);
            init(pp, orientation, paper);
        }
        
        private void init(PreparedPrintPages pp, int orientation, Paper paper) {
            job = PrinterJob.getPrinterJob();
            
            attr = new HashPrintRequestAttributeSet();
            Paper nPaper = new Paper();
            if (orientation == PageFormat.REVERSE_LANDSCAPE) {
                nPaper.setSize(paper.getHeight(), paper.getWidth());
                nPaper.setImageableArea(0, 0, paper.getHeight(), paper.getWidth());
                attr.add(OrientationRequested.LANDSCAPE);
                // Paper sizes are in points, 72 per inch, so a 595 by 842 point sheet becomes
                // about 8.26 by 11.69 inches. Here the two sides are swapped to match landscape.
                attr.add(new MediaPrintableArea(0f, 0f, (float)paper.getHeight() / 72, (float)paper.getWidth() / 72, MediaPrintableArea.INCH));
            } else {
                nPaper.setSize(paper.getWidth(), paper.getHeight());
                nPaper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
                attr.add(OrientationRequested.PORTRAIT);
                attr.add(new MediaPrintableArea(0f, 0f, (float)paper.getWidth() / 72, (float)paper.getHeight() / 72, MediaPrintableArea.INCH));
            }
            
            // The attributes shape the default format that the job returns, which is then
            // overridden with the given orientation and paper.
            PageFormat pform = job.getPageFormat(attr);            
            pform.setOrientation(orientation);
            pform.setPaper(nPaper);

            job.setPrintable(pp, pform);
        }

        public void printWithDialogAttr() {
            Thread tPrint = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        job.print(attr);
                    } catch (PrinterException e) {
                        Logger.getLogger(Printer.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
            });
            
            // printDialog blocks until the user closes it. On cancel nothing is started and the
            // created thread never runs.
            if (job.printDialog(attr)) {
                Thread messageThread = new Thread(new MessagePrintRun(tPrint));
                tPrint.start();

                messageThread.start();
            }
        }
        
        class MessagePrintRun implements Runnable {
            private final Thread printThread;
            
            public MessagePrintRun(Thread printThread) {
                this.printThread = printThread;
            }

            @Override
            public void run() {
                // Null leaves the page line empty. The window is disposed once the job thread has
                // ended, whether printing succeeded or failed.
                messagePrepare.startPrint(null);
                try {
                    printThread.join();
                } catch (Exception e) {
                    Logger.getLogger(Printer.class.getName()).log(Level.SEVERE, null, e);
                }
                messagePrepare.dispose();
            }
        }
}
