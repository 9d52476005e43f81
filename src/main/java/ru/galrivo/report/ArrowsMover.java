/*
 * Moves the current selection on a report page by one unit per call, in one of four directions,
 * for arrow-key nudging. Each move method first checks whether several shapes are selected; if so,
 * and their combined frame is already within one unit of the paper's imageable edge, it returns
 * false without moving anything. Otherwise it shifts every shape in the shape page's selection
 * list and returns true. Looking up the selection falls back from the shape page to the title
 * page, but the moves act only on the shape page's list.
 */
package ru.galrivo.report;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.List;

import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.ShapeBook;

public class ArrowsMover {

    private ShapeBook shapeBook;
    private PageRecord pageRecord;

    public ArrowsMover(ShapeBook shapeBook, PageRecord pageRecord) {
        this.shapeBook = shapeBook;
        this.pageRecord = pageRecord;
    }

    /**
     * True when either the shape page or the title page has a selected shape.
     */
    public boolean isHasSelected() {
        if (getSelectedShape() == null) {
            return false;
        } else {
            return true;
        }
    }

    public Shape getSelectedShape() {
        Shape selShape = shapeBook.getShapePage().getSelectedShape();
        if (selShape == null) {
            selShape = shapeBook.getTitlePage().getSelectedShape();
        }
        return selShape;
    }

    public List<Shape> getSelectedShapes() {
        return shapeBook.getShapePage().getListSelectedShapes();
    }

    public boolean moveLeft() {
        // Example: an imageable X of 72 and a group frame starting at 73 give 73 ≤ 73, so the
        // group stays put; a single selection skips this check.
        if (shapeBook.getShapePage().isMultiSelection() && shapeBook.getShapePage().getSelectedShapesFrame().getMinX() <= pageRecord.getPaper().getImageableX() + 1) {
            return false;
        }
        for (Shape shape : getSelectedShapes()) {
            Rectangle2D rec = shape.getRectangleContain();
            // The start and target points share the rectangle's truncated top-left corner and
            // differ by one unit, and the pair is passed to moveShape together with the paper.
            Point lp = new Point((int) rec.getX(), (int) rec.getY());
            Point p = new Point((int) (rec.getX() - 1), (int) rec.getY());
            shape.moveShape(lp, p, pageRecord.getPaper());
        }
        return true;
    }

    public boolean moveRight() {
        if (shapeBook.getShapePage().isMultiSelection()) {
            // This is the right edge of the imageable area minus one unit; the group's right side
            // may not reach it.
            double x2 = pageRecord.getPaper().getImageableX() + pageRecord.getPaper().getImageableWidth() - 1;
            if (shapeBook.getShapePage().getSelectedShapesFrame().getMaxX() >= x2) {
                return false;
            }
        }
        for (Shape shape : getSelectedShapes()) {
            Rectangle2D rec = shape.getRectangleContain();
            Point lp = new Point((int) rec.getX(), (int) rec.getY());
            Point p = new Point((int) (rec.getX() + 1), (int) rec.getY());
            shape.moveShape(lp, p, pageRecord.getPaper());
        }
        return true;
    }

    public boolean moveUp() {
        if (shapeBook.getShapePage().isMultiSelection() && shapeBook.getShapePage().getSelectedShapesFrame().getMinY() <= pageRecord.getPaper().getImageableY() + 1) {
            return false;
        }
        for (Shape shape : getSelectedShapes()) {
            Rectangle2D rec = shape.getRectangleContain();
            Point lp = new Point((int) rec.getX(), (int) rec.getY());
            Point p = new Point((int) rec.getX(), (int) rec.getY() - 1);
            shape.moveShape(lp, p, pageRecord.getPaper());
        }
        return true;
    }

    public boolean moveDown() {
        if (shapeBook.getShapePage().isMultiSelection()) {
            double y2 = pageRecord.getPaper().getImageableY() + pageRecord.getPaper().getImageableHeight() - 1;
            if (shapeBook.getShapePage().getSelectedShapesFrame().getMaxY() >= y2) {
                return false;
            }
        }
        for (Shape shape : getSelectedShapes()) {
            Rectangle2D rec = shape.getRectangleContain();
            Point lp = new Point((int) rec.getX(), (int) rec.getY());
            Point p = new Point((int) rec.getX(), (int) rec.getY() + 1);
            shape.moveShape(lp, p, pageRecord.getPaper());
        }
        return true;
    }
}
