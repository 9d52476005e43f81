package ru.galrivo.report.printdoc.book;

import java.awt.Graphics2D;

import ru.galrivo.report.preview.FillerFields;
import ru.galrivo.report.preview.ShapePreview;

public class ShapePreviewContainer {

    private final FillerFields ff;
    private ShapePreview preview;
    private boolean firstEnter;

    public ShapePreviewContainer(FillerFields ff) {
        this.ff = ff;
        this.firstEnter = true;
    }

    // так как все страницы на одном движке, то надо для разных страниц использовать вещь в себе
    public ShapePreview getShapePreview(Graphics2D graphics2D) {
        // The preview is built only on the first call, with that page's Graphics2D; later pages
        // reuse it.
        if (firstEnter) {
            preview = new ShapePreview(ff, graphics2D, null);
            preview.refreshShapeAlterator(graphics2D);
            firstEnter = false;
        }
        return preview;
    }
}
