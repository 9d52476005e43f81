/*
 * Prints the pages of a FillerFields source without an existing preview. The ShapePreview is built
 * lazily on the first print call from the printer's own Graphics2D. Each page index is then drawn
 * until the page count is passed.
 */
package ru.galrivo.report.printdoc;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import ru.galrivo.report.preview.FillerFields;
import ru.galrivo.report.preview.ShapePreview;

public class ManyPagePrintableSimplePrint implements Printable {

    private FillerFields ff = null;
    private boolean firstEnter = true;
    /**
     * Null until the first print call; the page count and the drawing both depend on it being
     * built there.
     */
    private ShapePreview preview;

    public ManyPagePrintableSimplePrint(FillerFields ff) {
        this.ff = ff;
    }

    @Override
    public int print(Graphics g, PageFormat pf, int numPage) throws PrinterException {

        Graphics2D g2 = (Graphics2D) g;
        if(firstEnter) {
            preview = new ShapePreview(ff, g2, null);
            preview.refreshShapeAlterator(g2);
            firstEnter = false;
        }

        if (numPage >= preview.getCountPage()) {
            preview.restoreShapeAlterator();
            return NO_SUCH_PAGE;
        }

        preview.setNumberPage(numPage);
        preview.drawShapes(g2);

        return PAGE_EXISTS;
    }
}
