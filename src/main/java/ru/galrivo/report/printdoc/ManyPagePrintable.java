/*
 * Adapts a shared ShapePreview to the AWT printing callback, drawing one preview page for each
 * requested page index. Alterator setup runs once, on the first call, with that call's graphics.
 * Restore runs when the index passes the page count.
 */
package ru.galrivo.report.printdoc;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import ru.galrivo.report.preview.ShapePreview;

public class ManyPagePrintable  implements Printable {

    private final ShapePreview preview;
    private boolean firstEnter = true;

    public ManyPagePrintable(ShapePreview sp) {
        this.preview = sp;
    }

    @Override
    public int print(Graphics g, PageFormat pf, int numPage) throws PrinterException {

        Graphics2D g2 = (Graphics2D)g;
        if(firstEnter){
            preview.refreshShapeAlterator(g2);
            firstEnter = false;
        }
        // With 3 pages, indices 0 to 2 are drawn, and index 3 restores the alterator and ends the
        // job.
        if (numPage >= preview.getCountPage()) {
            preview.restoreShapeAlterator();
            return NO_SUCH_PAGE;
        }

        preview.setNumberPage(numPage);
        preview.drawShapes(g2);
        return PAGE_EXISTS;
    }
}
