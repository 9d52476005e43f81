/*
 * Sends a single page from a OnePagePrintable to a printer picked by name, with no dialog. The
 * page format comes from the page record. setNumberPage passes the page index on to the printable
 * and keeps it for the message text. print runs job.print on a worker thread while a message
 * dialog names the page.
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

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.utilities.Utils;

public class PrintHandlerOnePage {

    private final PrinterJob job;
    private final OnePagePrintable prepPrint;
    /**
     * No orientation or area attributes are added here, so job.print works from the page format
     * set on the job.
     */
    private final HashPrintRequestAttributeSet attr;
    private int numberPage = 1;
    private final MessagePrintDialog messagePrepare;

    public PrintHandlerOnePage(Window parent, OnePagePrintable pp, PageRecord pageRecord) {
        
        messagePrepare = new MessagePrintDialog(parent);
        
        job = PrinterJob.getPrinterJob();

        prepPrint = pp;

        attr = new HashPrintRequestAttributeSet();
        Paper nPaper = Utils.getPaper(pageRecord.getPaper(), pageRecord.getOrientation());
        PageFormat pform = job.getPageFormat(attr);
        pform.setOrientation(pageRecord.getOrientation());
        pform.setPaper(nPaper);
        job.setPrintable(prepPrint, pform);
    }

    /**
     * Must be called before print, so that both the printed page and the message use the new
     * index.
     */
    public void setNumberPage(int number) {
        
        this.prepPrint.setNumberPage(number);
        this.numberPage = number;
    }

    public void print(String printerName) {
        
        PrintStarter starter = new PrintStarter(printerName);
        Thread thread = new Thread(starter);//создаем отдельный поток который выполнить наш метод (печать)  run() 
        // The worker disposes the message under the same lock, so not before it is shown.
        synchronized (starter) {
            thread.start();//запускаем поток
        
            if (thread.isAlive()) {//если поток запущен отображаем информационное сообщение
            
                // The index is zero-based and the message is one-based, so setNumberPage(0) shows
                // page 1.
                messagePrepare.startPrint("Страница №" + Integer.toString(numberPage + 1));
            
            }
        }
    }

    class PrintStarter implements Runnable {
        
        private final String printerName;
        
        public  PrintStarter(String printerName) {
            
            this.printerName = printerName;            
            
        }
        
        @Override
        public void run() {

            try {
                
                // A null name, or a name for which Utils.getPrintService returns null, leaves the
                // job on its current print service.
                if (this.printerName != null) {
                    
                    PrintService printService = Utils.getPrintService(this.printerName);
                    
                    if (printService != null) {
                        
                        // setPrintService throws PrinterException for a service that cannot print
                        // 2D graphics. The catch below logs it like a print failure.
                        job.setPrintService(printService);
                        
                    }                    
                }                
                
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
