/*
 * Sends a one-page PreparedPrint to a printer through a PrinterJob while a notice window is shown.
 * The constructor fixes the page format on the job. setNumberPage chooses which page the printable
 * draws and which number the notice shows. Each print method then runs the job on one thread and
 * the notice on a second thread, which waits for the first and then disposes the window.
 */
package ru.galrivo.report.printdoc;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JFrame;

public class Printer {
        private final MessagePrintDialog messagePrepare;
        // The Declarations
        private PrinterJob job;
        /**
         * The printable handed to the job. setNumberPage forwards the page choice to it.
         */
        private PreparedPrint prepPrint;
        
        /**
         * Passed to every print call. No attributes are added to it here.
         */
        private HashPrintRequestAttributeSet attr;
        
        /**
         * Used only for the notice text, which shows this value plus one, so 0 is shown as page 1.
         */
        private int numberPage = 1;

        public Printer(JFrame parent, PreparedPrint pp, int orientation, Paper paper) {
            messagePrepare = new MessagePrintDialog(parent);
            init(pp, orientation, paper);
        }        

        public Printer(java.awt.Dialog parent, PreparedPrint pp, int orientation, Paper paper) {
            messagePrepare = new MessagePrintDialog(parent);
            init(pp, orientation, paper);
        }
        
        private void init(PreparedPrint pp, int orientation, Paper paper) {
            job = PrinterJob.getPrinterJob();
            this.prepPrint = pp;
            
            attr = new HashPrintRequestAttributeSet();
            Paper nPaper = new Paper();
            // Width and height are swapped for REVERSE_LANDSCAPE, so a 595 by 842 paper becomes
            // 842 by 595. In both cases the imageable area covers the whole sheet.
            if (orientation == PageFormat.REVERSE_LANDSCAPE) {
                nPaper.setSize(paper.getHeight(), paper.getWidth());
                nPaper.setImageableArea(0, 0, paper.getHeight(), paper.getWidth());
            } else {
                nPaper.setSize(paper.getWidth(), paper.getHeight());
                nPaper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
            }
            
            // The job's default format supplies the PageFormat, which then gets the given
            // orientation and the new paper.
            PageFormat pform = job.getPageFormat(attr);            
            pform.setOrientation(orientation);
            pform.setPaper(nPaper);                            

            job.setPrintable(prepPrint, pform);        
        }
        
        public void setNumberPage(int number) {
            prepPrint.setNumberPage(number);
            numberPage = number;
        }
        
        /**
         * Prints on the named printer. The loop does not stop at a match, so the last service
         * whose name equals printerName is used. If none matches, the job keeps its current
         * service.
         */
        public void print(final String printerName) {
            Thread tPrint = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        PrintService[] array = PrinterJob.lookupPrintServices();
                        PrintService printService = null;
                        for (PrintService ps : array) {
                            if (printerName.equals(ps.getName())) {
                                printService = ps;
                            } 
                        }
                        if (printService != null) {
                            job.setPrintService(printService);
                        } 
                        // Failures are only logged. The notice still closes, because this thread
                        // ends either way.
                        job.print(attr);
                    } catch (PrinterException e) {
                        Logger.getLogger(Printer.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
            });
            
            // The page number is read now, so a later setNumberPage does not change this notice.
            // The job thread starts before the notice thread that joins it.
            Thread messageThread = new Thread(new MessagePrintRun(tPrint, numberPage));
            tPrint.start();
            
            messageThread.start();
        }

        /**
         * Prints on the job's current service without showing a dialog.
         */
        public void print() {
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
            
            Thread messageThread = new Thread(new MessagePrintRun(tPrint, numberPage));
            tPrint.start();

            messageThread.start();
        }
        
        class MessagePrintRun implements Runnable {
            private final Thread printThread;
            private final int numberPage;
            
            public MessagePrintRun(Thread printThread, int numberPage) {
                this.printThread = printThread;
                this.numberPage = numberPage;
            }

            @Override
            public void run() {
                // The window is shown first, then join blocks until the job thread ends. dispose
                // runs even if the job failed, and also if join is interrupted, since that is
                // logged and passed over.
                messagePrepare.startPrint("Страница №" + Integer.toString(numberPage + 1));
                try {
                    printThread.join();
                } catch (Exception e) {
                    Logger.getLogger(Printer.class.getName()).log(Level.SEVERE, null, e);
                }
                messagePrepare.dispose();
            }
        }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
    }
}
