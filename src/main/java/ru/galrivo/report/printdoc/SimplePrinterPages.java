package ru.galrivo.report.printdoc;

import java.awt.Dialog;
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
import javax.swing.JFrame;

/**
 * Печатает страницы, преобразованные в изображения.
 * 
 */
public class SimplePrinterPages {
    /**
     * Set once in init and read later by the print threads; both print methods share this job and
     * attribute set.
     */
    private PrinterJob job;
    private HashPrintRequestAttributeSet attr;
    /**
     * диалог, показываемый на время печати; закрывается после завершения потока печати
     */
    private final MessagePrintDialog messagePrepare;
    /**
     * @param parent родитель
     * @param pp печатаемое изображение разбитое на страницы
     * @param orientation ориентация
     * @param paper бумага
     */
    public SimplePrinterPages(JFrame parent,PreparedSimplePrintPages pp,int orientation,Paper paper){
    	messagePrepare = new MessagePrintDialog(parent);
        init(pp, orientation, paper);
    }
    /**
     * @param parent родитель
     * @param pp печатаемое изображение разбитое на страницы
     * @param orientation ориентация
     * @param paper бумага
     */
    public SimplePrinterPages(Dialog parent,PreparedSimplePrintPages pp,int orientation,Paper paper){
    	messagePrepare = new MessagePrintDialog(parent);
        init(pp, orientation, paper);
    }
	/**
     * @param pp печатаемое изображение разбитое на страницы
     * @param orientation ориентация
     * @param paper бумага
     */
    private void init(PreparedSimplePrintPages pp,int orientation,Paper paper){
        job = PrinterJob.getPrinterJob();
        attr = new HashPrintRequestAttributeSet();
        Paper nPaper = new Paper();
        // 2 - PageFormat.REVERSE_LANDSCAPE
        if (orientation==PageFormat.REVERSE_LANDSCAPE) {
        	// Reverse landscape gets a paper with width and height swapped, and a landscape
        	// request in the attributes.
        	nPaper.setSize(paper.getHeight(), paper.getWidth());
        	nPaper.setImageableArea(0,0,paper.getHeight(), paper.getWidth());
        	attr.add(OrientationRequested.LANDSCAPE);
        	attr.add(new MediaPrintableArea( 0, 0, (float)paper.getHeight() / 72, (float)paper.getWidth() / 72,MediaPrintableArea.INCH));
        }
        else {
        	nPaper.setSize(paper.getWidth(), paper.getHeight());
        	nPaper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
        	attr.add(OrientationRequested.PORTRAIT);
        	attr.add(new MediaPrintableArea( 0, 0, (float)paper.getWidth() / 72, (float)paper.getHeight() / 72,MediaPrintableArea.INCH));
        }
        
        // Start from the printer's format for these attributes, then override it with the
        // orientation and paper given here.
        PageFormat pform = job.getPageFormat(attr);
        // PageFormat accepts only its LANDSCAPE, PORTRAIT or REVERSE_LANDSCAPE constants; any
        // other value throws IllegalArgumentException.
        pform.setOrientation(orientation); 
        pform.setPaper(nPaper);
        
        job.setPrintable(pp, pform);
    }
    /**
     * Запускает печать на принтере с указанным именем (если он найден) по атрибутам
     */
    public void print(final String printerName) {
        // Printing runs on its own thread so the caller is not blocked; this method returns at
        // once and errors are only logged.
        Thread tPrint = new Thread(new Runnable() {
        	@Override
            public void run() {
                try {
                    PrintService[] array = PrinterJob.lookupPrintServices();
                    PrintService printService = null;
                    // There is no break, so if several services share the name the last one wins.
                    // printerName must not be null when any service exists.
                    for (PrintService ps : array) {
                    	if (printerName.equals(ps.getName())) {
                    		printService = ps;
                    	}
                    }
                    // When no service matches, the job keeps the service it already had.
                    if (printService != null) {
                    	job.setPrintService(printService);
                    }
                	
                	job.print(attr);
                } catch (PrinterException e) {
                	Logger.getLogger(Printer.class
                	    .getName()).log(Level.SEVERE, null, e);
                }
            }
            });
            tPrint.start();
    }
    /**
     * Запуск печати с текущими атрибутами
     */
    public void print() {
    	Thread tPrint = new Thread(new Runnable() {
    		@Override
    		public void run() {
    			try {
    				job.print(attr);
    			} catch (PrinterException e) {
    				Logger.getLogger(Printer.class
    					.getName()).log(Level.SEVERE, null, e);
    			}
    		}
    	});
    	tPrint.start();
    }
    /**
     * Shows the print dialog while printThread runs and closes it once printThread has finished.
     */
    class MessagePrintRun implements Runnable {
    	private final Thread printThread;
    	public MessagePrintRun(Thread printThread) {
    		this.printThread = printThread;
    	}
    	@Override
    	public void run() {
    		messagePrepare.startPrint(null);
    		try {
    			// If join fails, the error is logged and the dialog is still disposed.
    			printThread.join();
    		} catch (Exception e) {
    			Logger.getLogger(Printer.class
    			    .getName()).log(Level.SEVERE, null, e);
    		}
    		messagePrepare.dispose();
    	}
    }

}
