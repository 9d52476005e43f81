/*
 * Prints a report preview. The constructor takes the page format, page count and filler fields
 * from the ShapePreview and prepares a BookPrepared. One of all, odd or even then selects the
 * pages, and print hands the book to a PrinterJob on a worker thread while a message dialog is
 * shown.
 */
package ru.galrivo.report.printdoc.book;

import java.awt.Window;
import java.awt.print.Book;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.preview.ShapePreview;
import ru.galrivo.report.printdoc.MessagePrintDialog;
import ru.galrivo.report.printdoc.PrintHandlerOnePage;
import ru.galrivo.report.utilities.Utils;

public class BookPrinter {

    private final BookPrepared bookPrepared;
    private final MessagePrintDialog messagePrepare;

    // Формат страницы берётся из записи страницы предпросмотра
    public BookPrinter(Window parent, ShapePreview shapePreview) {
        PageRecord pr = shapePreview.getPageRecord();
        int orientation = pr.getOrientation();
        Paper paper = pr.getPaper();
        bookPrepared = new BookPrepared(shapePreview.getFillerFields(), shapePreview.getCountPage(), Utils.getPageFormat(paper, orientation));
        messagePrepare = new MessagePrintDialog(parent);
    }

    public void all() {
        bookPrepared.all();
    }

    public void odd() {
        bookPrepared.odd();
    }

    public void even() {
        bookPrepared.even();
    }

    /**
     * Call all, odd or even first; otherwise the book holds no pages when the job receives it.
     */
    public void print() {
        PrintStarter starter = new PrintStarter();
        Thread thread = new Thread(starter);
        // The worker disposes the message under the same lock, so not before it is shown.
        synchronized (starter) {
            thread.start();
            // The worker cannot end while this thread holds the lock on starter, because its
            // dispose step needs that lock, so the dialog is shown once the thread has started.
            if (thread.isAlive()) {
                messagePrepare.startPrint(null);
            }
        }
    }
    
    // печать в отдельном потоке, по окончании закрывает диалог
    class PrintStarter implements Runnable{
        @Override
        public void run() {
            Book book = bookPrepared.getBook();
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPageable(book);
            try {
                job.print();
            }
            catch (PrinterException ex) {
                // A printing failure is only logged, and the dialog is still disposed afterwards.
                Logger.getLogger(PrintHandlerOnePage.class.getName()).log(Level.SEVERE, null, ex);
            }
            synchronized (this) {
                messagePrepare.dispose();
            }
        }
    }
}
