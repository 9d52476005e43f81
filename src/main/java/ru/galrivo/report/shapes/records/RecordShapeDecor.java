/*
 * Adapts a RecordShape to the editor's Shape contract: painting with a selection frame, hit
 * testing, finding which edge the pointer is on, resizing and moving. All of these work by
 * changing the wrapped record's rectangle in place. The resize methods skip drags that would make
 * the box too small and keep it inside the paper's imageable area. createNewShape copies a record
 * so the duplicate owns its own rectangle.
 */
package ru.galrivo.report.shapes.records;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.behavior.BehaviorPanel;
import ru.galrivo.report.behavior.PaneBehaviorShapeRecord;
import ru.galrivo.report.shapes.PlaceIntersect;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.util.InterformListener;

public class RecordShapeDecor extends Shape {
    
    /**
     * Wrapped record; every geometric change below mutates its rectangle object rather than
     * replacing it.
     */
    private RecordShape recordShape;
    
    public RecordShapeDecor(RecordShape rec) {
        this.recordShape = rec;
    }
    
    public RecordShape getRecordShape() {
        return recordShape;
    }
    
    @Override
    public void drawOwn(Graphics2D g2) {
        // A selected shape gets a magenta frame one pixel outside its bounds. The record then
        // draws itself in non-preview mode, and its returned leftover text is discarded.
        if (this.isSelected()) {
            g2.setColor(Color.MAGENTA);
            Rectangle2D selectedRect = recordShape.getRectangle();
            Rectangle2D rec = new Rectangle2D.Double(selectedRect.getX() - 1, selectedRect.getY() - 1, selectedRect.getWidth() + 2, selectedRect.getHeight() + 2);
            g2.draw(rec);
            recordShape.drawOwn(g2, false);
        } else {
            recordShape.drawOwn(g2, false);
        }
    }
    
    @Override
    public Point moveShape(Point lp, Point p, Paper paper) {
        // The rectangle is updated in place from Shape.getMovedRect; the return value is a new
        // Point copied from p.
        recordShape.getRectangle().setRect(getMovedRect(recordShape.getRectangle(), lp, p, paper));
        return new Point(p);
    }
    
    @Override
    public String getName() {
        return recordShape.getName();
    }
    
    @Override
    public boolean isContainInShape(Point2D p) {
        if (recordShape.getRectangle().contains(p)) {
            return true;
        }
        return false;
    }
    
    @Override
    public void sizedDown(Point p, Paper paper) {
        double newHeight = 0;
        Rectangle2D rect = recordShape.getRectangle();
        if (p.getY() - rect.getY() >= 3) {
            newHeight = p.getY() - rect.getY();
        } else {
            newHeight = rect.getHeight();
        }
        if (rect.getY() + newHeight > paper.getImageableHeight() + paper.getImageableY()) {
            newHeight = paper.getImageableHeight() + paper.getImageableY() - rect.getY() - 1;
        }
        recordShape.getRectangle().setRect(new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), newHeight));
    }
    
    @Override
    public void sizedUp(Point p, Paper paper) {
        double newHeight = 0;
        double newY = 0;
        Rectangle2D rect = recordShape.getRectangle();
        if (rect.getY() + rect.getHeight() - p.getY() > 10) {
            newHeight = rect.getY() + rect.getHeight() - p.getY();
            newY = p.getY();
        } else {
            newHeight = rect.getHeight();
            newY = rect.getY();
        }
        if (rect.getY() <= paper.getImageableY()) {
            newY = rect.getY();
            newHeight = rect.getHeight();
        }
        recordShape.getRectangle().setRect(new Rectangle2D.Double(rect.getX(), newY, rect.getWidth(), newHeight));
    }
    
    @Override
    public void sizedLeft(Point p, Paper paper) {
        double newWidth = 0;
        double newX = 0;
        Rectangle2D rect = recordShape.getRectangle();
        if (rect.getX() + rect.getWidth() - p.getX() > 10) {
            newWidth = rect.getX() + rect.getWidth() - p.getX();
            newX = p.getX();
        } else {
            newWidth = rect.getWidth();
            // для того чтобы сохранить размер шаблона если его сузить до 10
            newX = rect.getX();
        }
        if (rect.getX() <= paper.getImageableX()) {
            newX = rect.getX();
            newWidth = rect.getWidth();
        }
        recordShape.getRectangle().setRect(new Rectangle2D.Double(newX, rect.getY(), newWidth, rect.getHeight()));
    }
    
    @Override
    public void sizedRight(Point p, Paper paper) {
        double newWidth = 0;
        Rectangle2D rect = recordShape.getRectangle();
        // для того чтобы сохранить размер шаблона если его сузить до 10
        if (p.getX() - rect.getX() > 10) {
            newWidth = p.getX() - rect.getX();
        } else {
            newWidth = rect.getWidth();
        }
        if (rect.getX() + newWidth > paper.getImageableWidth() + paper.getImageableX()) {
            newWidth = paper.getImageableWidth() + paper.getImageableX() - rect.getX() - 1;
        }
        recordShape.getRectangle().setRect(new Rectangle2D.Double(rect.getX(), rect.getY(), newWidth, rect.getHeight()));
    }
    
    @Override
    public PlaceIntersect getPlaceIntersect(Point p) {
        Rectangle2D rect = recordShape.getRectangle();
        if (rect.contains(p)) {
            Rectangle2D cursor = new Rectangle2D.Double(p.getX() - 1, p.getY() - 1, 3, 3);
            Line2D lDown = new Line2D.Double(rect.getX(), rect.getMaxY(), rect.getMaxX(), rect.getMaxY());
            Line2D lUp = new Line2D.Double(rect.getX(), rect.getY(), rect.getMaxX(), rect.getY());
            Line2D lLeft = new Line2D.Double(rect.getX(), rect.getY(), rect.getX(), rect.getMaxY());
            Line2D lRight = new Line2D.Double(rect.getMaxX(), rect.getY(), rect.getMaxX(), rect.getMaxY());
            if (cursor.intersectsLine(lDown)) {
                return PlaceIntersect.DOWN;
            }
            if (cursor.intersectsLine(lUp)) {
                return PlaceIntersect.UP;
            }
            if (cursor.intersectsLine(lLeft)) {
                return PlaceIntersect.LEFT;
            }
            if (cursor.intersectsLine(lRight)) {
                return PlaceIntersect.RIGHT;
            }
            return PlaceIntersect.CENTER;
        }
        return PlaceIntersect.NOTHING;
    }
    
    @Override
    public Rectangle2D getRectangleContain() {
        return recordShape.getRectangle();
    }
    
    @Override
    public BehaviorPanel getBehaviorPanel(InterformListener observer,
            PageRecord pageRecord) {
        return PaneBehaviorShapeRecord.getBehaviorPanel(observer, pageRecord);
    }
    
    @Override
    public Shape createNewShape(Shape shape) {
        RecordShape rec = ((RecordShapeDecor) shape).getRecordShape();
        RecordShape newRec = new RecordShape(rec);
        return new RecordShapeDecor(newRec);
    }
    
    @Override
    public void setName(String name) {
        recordShape.setName(name);
    }

    @Override
    public void displacement(double dx, double dy) {
        Rectangle2D rect = recordShape.getRectangle();
        Rectangle2D dRect = new Rectangle2D.Double(rect.getX() + dx, rect.getY() + dy, rect.getWidth(), rect.getHeight());
        rect.setRect(dRect);
    }

    @Override
    public void setNewPosition(double x, double y) {
        Rectangle2D rect = recordShape.getRectangle();
        // Here x and y are the absolute new top-left position.
        Rectangle2D dRect = new Rectangle2D.Double(x, y, rect.getWidth(), rect.getHeight());
        rect.setRect(dRect);
    }
}
