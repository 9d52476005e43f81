/*
 * Follows the same multi-page scheme, except that the preview is built from field data on the
 * first print call, using that call's graphics.
 */
package ru.galrivo.report.printdoc;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import ru.galrivo.report.preview.FillerFields;
import ru.galrivo.report.preview.ShapePreview;

public class PreparedSimplePrintPages implements Printable {
    private FillerFields fillerFields = null;
    private boolean firstEnter = true;
    private ShapePreview preview;
    
    public PreparedSimplePrintPages(FillerFields fillerFields) {
        this.fillerFields = fillerFields;
    }
    
    @Override
    public int print(Graphics g, PageFormat pf, int numPage) throws PrinterException {
        Graphics2D g2 = (Graphics2D) g;
        
        // The preview is null until this runs, so its page count is known only once printing
        // starts. Later jobs on the same instance reuse it and skip the refresh.
        if (firstEnter) {
            preview = new ShapePreview(this.fillerFields, g2, null);
            preview.refreshShapeAlterator(g2);
            firstEnter = false;
        }
        
        // With a page count of 3, indices 0 to 2 draw pages, and index 3 restores the alterator
        // and ends the job.
        if (numPage >= preview.getCountPage()) {
            preview.restoreShapeAlterator();
            return Printable.NO_SUCH_PAGE;
        } else {        
            preview.setNumberPage(numPage);
            preview.drawShapes(g2);

            return Printable.PAGE_EXISTS;
        }
    }  
}
