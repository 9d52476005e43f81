/*
 * Prints all pages of a ManyPagePrintableSimplePrint to a printer picked by name, with no dialog.
 * The constructor sets orientation and printable-area attributes and a page format from the page
 * record. print runs job.print on a worker thread while a message dialog is shown, and the worker
 * disposes the dialog when printing ends or fails.
 */
package ru.galrivo.report.printdoc;

import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.utilities.Utils;

public class PrintHandlerSimplePrint {

    private final PrinterJob job;
    private final HashPrintRequestAttributeSet attr;
    private final MessagePrintDialog messagePrepare;

    public PrintHandlerSimplePrint(Window parent, ManyPagePrintableSimplePrint pp, PageRecord pageRecord) {

        messagePrepare = new MessagePrintDialog(parent);
        job = PrinterJob.getPrinterJob();
        
        attr = new HashPrintRequestAttributeSet();
        
        setAttrData(pageRecord.getPaper(), pageRecord.getOrientation());
        
        Paper nPaper = Utils.getPaper(pageRecord.getPaper(), pageRecord.getOrientation());
        
        // getPageFormat takes its defaults from the attributes set just above, so setAttrData must
        // run first. Orientation and paper are then overwritten from the page record.
        PageFormat pform = job.getPageFormat(attr);
        pform.setOrientation(pageRecord.getOrientation());
        pform.setPaper(nPaper);
        job.setPrintable(pp, pform);
    }

    /**
     * Converts paper sizes from 1/72 inch to inches: 595 by 842 becomes about 8.26 by 11.69 in
     * portrait. REVERSE_LANDSCAPE swaps them to 11.69 by 8.26 and requests landscape. Every other
     * orientation takes the portrait branch.
     */
    private void setAttrData(Paper paper, int orientation){
        
        if (orientation == PageFormat.REVERSE_LANDSCAPE) {
            
            attr.add(OrientationRequested.LANDSCAPE);
            attr.add(new MediaPrintableArea(0, 0, (float)paper.getHeight() / 72, (float)paper.getWidth() / 72, MediaPrintableArea.INCH));
            
        } else {
            
            attr.add(OrientationRequested.PORTRAIT);
            attr.add(new MediaPrintableArea(0, 0, (float)paper.getWidth() / 72, (float)paper.getHeight() / 72, MediaPrintableArea.INCH));
            
        }
    }

    public void print(String printerName) {

        PrintStarter starter = new PrintStarter(printerName);
        Thread thread = new Thread(starter);
        // The worker disposes the message under the same lock, so not before it is shown.
        synchronized (starter) {
            thread.start();

            if (thread.isAlive()) {
                messagePrepare.startPrint(null);
            }
        }
    }

    class PrintStarter implements Runnable {

        private final String printerName;

        public PrintStarter(String printerName) {

            this.printerName = printerName;
        }

        @Override
        public void run() {
            
            try {

                // A null name or one Utils.getPrintService cannot find keeps the job on its
                // current print service.
                if (this.printerName != null) {

                    PrintService printService = Utils.getPrintService(this.printerName);

                    if (printService != null) {

                        job.setPrintService(printService);
                    }
                }                
                // The attribute set with orientation and area goes with the job. A
                // PrinterException, including one from setPrintService, is only logged.
                job.print(attr);
                
            } catch (PrinterException ex) {
                
                Logger.getLogger(PrintHandlerOnePage.class.getName()).log(Level.SEVERE, null, ex);
                
            }
            synchronized (this) {
                messagePrepare.dispose();
            }
            
        }
    }
}
