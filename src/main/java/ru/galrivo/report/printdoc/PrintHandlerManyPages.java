/*
 * Prints every page of a ShapePreview through a native print dialog. The constructor wraps the
 * preview in ManyPagePrintable and fixes the page format and the orientation and printable-area
 * attributes from the preview's page record. printWithDialogAttr then asks the user and, on
 * confirmation, runs job.print on a worker thread while a message dialog is shown. The job and the
 * attribute set are shared between the caller's thread and the worker.
 */
package ru.galrivo.report.printdoc;

import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.DialogTypeSelection;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.preview.ShapePreview;
import ru.galrivo.report.utilities.Utils;

public class PrintHandlerManyPages {

    private final PrinterJob job;
    /**
     * Filled by setAttrData, updated by the dialog to hold the user's choices, and then passed to
     * job.print.
     */
    private final HashPrintRequestAttributeSet attr;
    private final MessagePrintDialog messagePrepare;
    
    public PrintHandlerManyPages(Window parent, ShapePreview shapePreview) {
        
        ManyPagePrintable prepPrint = new ManyPagePrintable(shapePreview);
        
        PageRecord pageRecord = shapePreview.getPageRecord();
        messagePrepare = new MessagePrintDialog(parent);
        job = PrinterJob.getPrinterJob();
        attr = new HashPrintRequestAttributeSet();

        setAttrData(pageRecord.getPaper(), pageRecord.getOrientation());
        Paper nPaper = Utils.getPaper(pageRecord.getPaper(), pageRecord.getOrientation());
        PageFormat pform = job.getPageFormat(attr);
        pform.setOrientation(pageRecord.getOrientation());
        pform.setPaper(nPaper);
        job.setPrintable(prepPrint, pform);
        
    }

    /**
     * Paper sizes are in 1/72 inch, so dividing by 72 gives inches. A 612 by 792 paper gives an
     * 8.5 by 11 inch area in portrait and 11 by 8.5 under REVERSE_LANDSCAPE. Any other
     * orientation, including LANDSCAPE, takes the portrait branch.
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

    public void printWithDialogAttr() {
        
        attr.add(DialogTypeSelection.NATIVE);
        
        // printDialog returns false when the user cancels; then nothing is printed and no thread
        // is started.
        if (job.printDialog(attr)) {
            
            PrintStarter starter = new PrintStarter();
            Thread thread = new Thread(starter);//создаем отдельный поток который выполнить наш метод (печать)  run() 
            // The worker disposes the message under the same lock, so not before it is shown.
            synchronized (starter) {
                thread.start();//запускаем поток
            
                if (thread.isAlive()) {//если поток запущен отображаем информационное сообщение
                
                    messagePrepare.startPrint(null);
                
                }
            }
        }
    }

    class PrintStarter implements Runnable {

        @Override
        public void run() {

            try {

                // A PrinterException is only logged, and the message is disposed below in either
                // case.
                job.print(attr);
                
            } catch (PrinterException ex) {
                
                Logger.getLogger(PrintHandlerOnePage.class.getName()).log(Level.SEVERE, null, ex);
                
            }
            //закрываем сообщение о печати
            synchronized (this) {
                messagePrepare.dispose();
            }
        }//конец метода run
    }//конец класса PrintStarter
}
