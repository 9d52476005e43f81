/*
 * Prints one page, either from a ShapePreview supplied by the caller or from a FillerFields
 * source. Which one is chosen by the constructor used and kept in status. An optional page number
 * set through setNumberPage is applied before drawing.
 */
package ru.galrivo.report.printdoc;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import ru.galrivo.report.preview.FillerFields;
import ru.galrivo.report.preview.ShapePreview;

public class OnePagePrintable implements Printable {

    private FillerFields ff = null;
    /**
     * Null means the preview's current page is drawn as it is.
     */
    private Integer numberPage = null;
    private ShapePreview preview;
    private int status;
    
    public static final int FILLER_FIELDS = 11;
    public static final int SHAPE_PREVIEW = 13;
    

    public OnePagePrintable(ShapePreview sp) {
        this.preview = sp;
        this.status = OnePagePrintable.SHAPE_PREVIEW;
    }
    
    public OnePagePrintable(FillerFields ff) {
        this.ff = ff;
        this.status = OnePagePrintable.FILLER_FIELDS;
    }

    public void setNumberPage(int number) {
        this.numberPage = number;
    }

    @Override
    public int print(Graphics g, PageFormat pf, int numPage) throws PrinterException {

        Graphics2D g2 = (Graphics2D) g;
        
        if (this.status == OnePagePrintable.FILLER_FIELDS) {
            
            // A new preview is built on each call from the current graphics, and no alterator
            // refresh or restore is done in this mode.
            ShapePreview shapePreview = new ShapePreview(ff, g2, null);
            
            if (numberPage != null) {
                
                shapePreview.setNumberPage(numberPage);
                
            }
            
            shapePreview.drawShapes(g2);
            
        } else if (this.status == OnePagePrintable.SHAPE_PREVIEW) {
            
            if (numberPage != null) {
                
                preview.setNumberPage(numberPage);
                
            }
            
            // Refresh and restore wrap every drawing, so each call leaves the caller's preview
            // with its alterator restored.
            preview.refreshShapeAlterator(g2);
            preview.drawShapes(g2);
            preview.restoreShapeAlterator();
        }
        
        // Drawing above happens on every call. Only this check keeps the job to one page, as index
        // 0 exists and index 1 ends it.
        if (numPage == 0) {
            
            return PAGE_EXISTS;
            
        } else {
            
            return NO_SUCH_PAGE;
            
        }
    }
}
