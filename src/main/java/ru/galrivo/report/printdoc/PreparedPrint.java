/*
 * A Printable that draws a single prepared layout onto the graphics the print job supplies. The
 * layout is either an existing preview or one built from field data at print time. The constructor
 * that is used sets status, which picks the branch in print. If setNumberPage has been called, the
 * page choice is passed to the preview before drawing.
 */
package ru.galrivo.report.printdoc;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import ru.galrivo.report.preview.FillerFields;
import ru.galrivo.report.preview.ShapePreview;

public class PreparedPrint implements Printable {
    private FillerFields fillerFields = null;
    /**
     * Null until setNumberPage is called, and then passed to the preview on each print call.
     */
    private Integer numberPage = null;
    private ShapePreview preview;
    private int status;
    
    public static final int FILLER_FIELDS = 11;
    public static final int SHAPE_PREVIEW = 13;
    
    public PreparedPrint(ShapePreview shapePreview) {
        preview = shapePreview;
        status = SHAPE_PREVIEW;
    }
    
    public PreparedPrint(FillerFields fillerFields) {
        this.fillerFields = fillerFields;
        status = FILLER_FIELDS;
    }
    
    public void setNumberPage(int number) {
        numberPage = number;
    }
    
    @Override
    public int print(Graphics g, PageFormat pf, int numPage) throws PrinterException {
        Graphics2D g2 = (Graphics2D) g;
        
        if (status == FILLER_FIELDS) {        
            // A new preview is built on every call, on that call's graphics.
            ShapePreview preview = new ShapePreview(fillerFields, g2, null);

            if (numberPage != null) {
                preview.setNumberPage(numberPage);
            }

            preview.drawShapes(g2);
        } else if (status == SHAPE_PREVIEW) {            
            if (numberPage != null) {
                preview.setNumberPage(numberPage);
            }
                        
            // The alterator is refreshed for this graphics before drawing and restored afterwards.
            preview.refreshShapeAlterator(g2);
            preview.drawShapes(g2);        
            preview.restoreShapeAlterator();
        }
        
        // Drawing happens on every call, but only index 0 is reported as existing, so a print job
        // ends after one page.
        if (numPage == 0) {
            return Printable.PAGE_EXISTS;
        } else {
            return Printable.NO_SUCH_PAGE;
        }        
    }    
}
