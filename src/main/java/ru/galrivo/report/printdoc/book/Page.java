/*
 * Prints one report page. print ignores the pageIndex the job passes and draws the page stored in
 * numberPage with the shared preview, always returning PAGE_EXISTS.
 */
package ru.galrivo.report.printdoc.book;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import ru.galrivo.report.preview.ShapePreview;

public class Page implements Printable{

    private final ShapePreviewContainer previewContainer;
    private final int numberPage;

    public Page(ShapePreviewContainer previewContainer, int numberPage) {
        this.previewContainer = previewContainer;
        this.numberPage = numberPage;
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        Graphics2D graphics2D = (Graphics2D) graphics;
        ShapePreview preview = previewContainer.getShapePreview(graphics2D);
        // All pages share one preview, so the number must be set just before drawing.
        preview.setNumberPage(numberPage);
        preview.drawShapes(graphics2D);
        return PAGE_EXISTS;
    }   
}
