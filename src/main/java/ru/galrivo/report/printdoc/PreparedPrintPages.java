/*
 * A multi-page Printable over a single preview. For each index below the preview's page count it
 * selects that page and draws it, and it reports NO_SUCH_PAGE once the index passes the end.
 */
package ru.galrivo.report.printdoc;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import ru.galrivo.report.preview.ShapePreview;

public class PreparedPrintPages implements Printable {
    private final ShapePreview preview;
    private boolean firstEnter = true;
    
    public PreparedPrintPages(ShapePreview shapePreview) {
        this.preview = shapePreview;
    }
    
    @Override
    public int print(Graphics g, PageFormat pf, int numPage) throws PrinterException {
        Graphics2D g2 = (Graphics2D) g;
        
        // The alterator is refreshed only on the first call, with that call's graphics, and it is
        // restored when the end is reached. Because the flag is never reset, one instance serves
        // one pass over the pages.
        if (firstEnter) {
            preview.refreshShapeAlterator(g2);
            firstEnter = false;
        }
        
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
