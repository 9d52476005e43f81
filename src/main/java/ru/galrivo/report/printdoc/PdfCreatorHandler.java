package ru.galrivo.report.printdoc;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.preview.ShapePreview;
import ru.galrivo.report.utilities.Utils;
import ru.galrivo.util.SOptionPane;

/**
 * Exports all pages of a preview to a PDF file. It draws through ManyPagePrintable, so PDF pages
 * come from the same drawing code as printed ones.
 */
public class PdfCreatorHandler {

    private final PageFormat pform;
    private final ManyPagePrintable prepPrint;
    private final MessagePrintDialog messagePrepare;
    
    public PdfCreatorHandler(Window parent, ShapePreview shapePreview) {
                
        PageRecord pageRecord = shapePreview.getPageRecord();
        messagePrepare = new MessagePrintDialog(parent);
        prepPrint = new ManyPagePrintable(shapePreview);

        // Paper size and orientation come from the page record.
        Paper nPaper = Utils.getPaper(pageRecord.getPaper(), pageRecord.getOrientation());


        pform = new PageFormat();
        pform.setOrientation(pageRecord.getOrientation());
        pform.setPaper(nPaper);
    }

    /**
     * Runs on the worker thread. Errors are logged and shown to the user in a message box, not
     * rethrown.
     */
    private void directlyStart(File file) {
        
        FileOutputStream out = null;
        
        try {
            
            out = new FileOutputStream(file);
            
            // PageFormat sizes are in 1/72 inch and OpenPDF sizes are in points of the same length.
            // So each PDF page matches the format with no scaling.
            Document document = new Document(new Rectangle((float) pform.getWidth(),(float) pform.getHeight()));
            PdfWriter writer = PdfWriter.getInstance(document, out);

            document.open();

            PdfContentByte cb = writer.getDirectContent();
            
            int number = 0;
            int resPrint = -1;
            
            // Page indexes start at 0. The loop ends after the call that returns NO_SUCH_PAGE, and
            // that call also restores the preview's alterator.
            while (resPrint != Printable.NO_SUCH_PAGE) {
                
                // A new graphics object draws onto the writer's direct content for every page,
                // since dispose ends one.
                PdfGraphics2D g2d = new PdfGraphics2D(cb, (float) pform.getWidth(), (float) pform.getHeight(), null, true, false, 0f);
                resPrint = prepPrint.print(g2d, pform, number);                
                
                g2d.dispose();
                if (resPrint == Printable.NO_SUCH_PAGE) {
                    // Drops what the empty pass wrote, so no blank last page is added.
                    cb.reset();
                    break;
                }
                document.newPage();
                number++;
                
            }

            document.close();
            writer.close();            
            out.close();
            
        } catch (IOException | DocumentException | PrinterException ex) {
            
            Logger.getLogger(PdfCreatorHandler.class.getName()).log(Level.SEVERE, null, ex);
            SOptionPane.msgbox(messagePrepare.getOwner(), "Не удалось создать pdf-файл: " + ex.getMessage());
            
        } finally {
            
            try {

                if (out != null) {
                    out.close();
                }
                
            } catch (IOException ex) {
                
                Logger.getLogger(PdfCreatorHandler.class.getName()).log(Level.SEVERE, null, ex);
                
            }
        }
    }
    
    
    /**
     * Returns at once, because the file is written on a new thread. The wait message opens only if
     * the thread is still running at the check.
     */
    public void startExport(File file) {

        PrintStarter starter = new PrintStarter(file);
        Thread thread = new Thread(starter);//создаем отдельный поток который выполнить наш метод (печать)  run() 
        // The worker disposes the message under the same lock, so not before it is shown.
        synchronized (starter) {
            thread.start();//запускаем поток
        
            if (thread.isAlive()) {//если поток запущен отображаем информационное сообщение
            
                messagePrepare.startPdf(null);

            }
        }
    }

    class PrintStarter implements Runnable {
        
        private final File file;

        PrintStarter(File file) {
           this.file = file;
        }

        @Override
        public void run() {

            // The message is disposed after both success and failure, since directlyStart catches
            // its own exceptions (a failure is reported first).
            PdfCreatorHandler.this.directlyStart(file);

            //закрываем сообщение о печати
            synchronized (this) {
                messagePrepare.dispose();
            }
            
        }//конец метода run
        
    }//конец класса PrintStarter
}
