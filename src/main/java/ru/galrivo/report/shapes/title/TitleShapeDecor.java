/*
 * Wraps a TitleShape as an editor Shape. It draws the shape with a selection frame, hit-tests
 * points against its rectangle, and moves or resizes it by mutating that rectangle in place. The
 * rectangle is the same object the TitleShape draws, so every edit shows on the next paint with no
 * copy-back. Horizontal limits come from the paper width. Vertical limits come from band bounds
 * passed to the protected moveInBand, sizedDownInBand and sizedUpInBand helpers. getPlaceIntersect
 * reports which edge or area a point hits, and that tells the caller which sizing method applies.
 */
package ru.galrivo.report.shapes.title;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.behavior.BehaviorPanel;
import ru.galrivo.report.behavior.PaneBehaviorTitleShape;
import ru.galrivo.report.shapes.PlaceIntersect;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.util.InterformListener;

/**
 * Декоратор прямоугольника
 *
 */
public class TitleShapeDecor extends Shape
{

    /**
     * Held by reference and not copied, so changes made here reach every other holder of the same
     * TitleShape.
     */
    protected TitleShape titleShape;

    public TitleShapeDecor(TitleShape titleShape)
    {
        this.titleShape = titleShape;
    }
    public TitleShape getTitleShape()
    {
        return this.titleShape;
    }

    public void drawOwn(Graphics2D g2)
    {
        // The frame lies one unit outside the rectangle on each side, so a rectangle (10,10,50,20)
        // gets a frame (9,9,52,22) that does not overlap the shape's own border.
        if (this.isSelected()){
            g2.setColor(Color.MAGENTA);
            Rectangle2D selectedRect = this.titleShape.getRectangle();
            Rectangle2D rec = new Rectangle2D.Double(selectedRect.getX()-1, selectedRect.getY()-1,
                        selectedRect.getWidth() +2, selectedRect.getHeight() +2);
            g2.draw(rec);
            titleShape.drawOwn(g2);        
        } else {
            titleShape.drawOwn(g2);
        }
    }

    public Point moveShape(Point lp, Point p, Paper paper)
    {
        return new Point(p);
    }

    public String getName(){
        return titleShape.getName();
    }
    public void setName(String name){
         titleShape.setName(name);
    }

    public boolean isContainInShape(Point2D p)
    {
        if (titleShape.getRectangle().contains(p)){
                return true;
            }
            return false;
    }

    public void sizedDown(Point p, Paper paper)
    {
       throw new UnsupportedOperationException("Not supported yet.");
    }

    public void sizedUp(Point p, Paper paper){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Moves the title within the band [bandStart, bandEnd] across the whole paper width.
     */
    protected Point moveInBand(Point lp, Point p, Paper paper, double bandStart, double bandEnd) {
        // getMoveX receives the range from 0 over the paper width, and getMoveY receives bandStart
        // and the band height bandEnd - bandStart. The size stays unchanged.
        Rectangle2D rect = titleShape.getRectangle();
        rect.setRect(getMoveX(rect, lp, p, 0.0, paper.getWidth()),
                getMoveY(rect, lp, p, bandStart, bandEnd - bandStart),
                rect.getWidth(), rect.getHeight());
        return new Point(p);
    }

    /**
     * Drags the bottom edge to p.y; the bottom edge stays 1 unit above bandEnd.
     */
    protected void sizedDownInBand(Point p, double bandEnd) {
        // Drags under 3 units below the top keep the old height. With y 100, bandEnd 150 and p.y
        // 170, the height 70 would cross the band and is cut to 49.
        double newHeight = 0;
        Rectangle2D rect = titleShape.getRectangle();
        if (p.getY() - rect.getY() >= 3) {
            newHeight = p.getY() - rect.getY();
        } else {
            newHeight = rect.getHeight();
        }
        if (rect.getY() + newHeight > bandEnd) {
            newHeight = bandEnd - rect.getY() - 1;
        }
        rect.setRect(new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), newHeight));
    }

    /**
     * Drags the top edge to p.y. The top never leaves the band: a drag past bandStart, or a top
     * already on it, changes nothing.
     */
    protected void sizedUpInBand(Point p, double bandStart) {
        // The bottom edge stays fixed and the new height must exceed 10. With y 100 and height 40,
        // p.y 120 gives y 120 and height 20, while p.y 135 would leave 5 and is ignored.
        double newHeight = 0;
        double newY = 0;
        Rectangle2D rect = titleShape.getRectangle();
        if (rect.getY() + rect.getHeight() - p.getY() > 10) {
            newHeight = rect.getY() + rect.getHeight() - p.getY();
            newY = p.getY();
        } else {
            newHeight = rect.getHeight();
            newY = rect.getY();
        }
        if (rect.getY() <= bandStart || newY < bandStart) {
            newY = rect.getY();
            newHeight = rect.getHeight();
        }
        rect.setRect(new Rectangle2D.Double(rect.getX(), newY, rect.getWidth(), newHeight));
    }

    /**
     * The right edge stays fixed and the new width must exceed 10. With x 50 and width 100, p.x 30
     * gives x 30 and width 120.
     */
    public void sizedLeft(Point p, Paper paper)
    {
        double newWidth = 0.0;
        double newX = 0.0;
        Rectangle2D rect = titleShape.getRectangle();
        if (rect.getX() + rect.getWidth() - p.getX() > 10) {
            newWidth = rect.getX() + rect.getWidth() - p.getX();
            newX = p.getX();
        } else {
            newWidth = rect.getWidth();
            newX = rect.getX();
        }
        // A rectangle already at x <= 0, or a drag past the left paper edge, keeps both its
        // position and its width.
        if (rect.getX() <= 0 || newX < 0)  {
            newX = rect.getX();
            newWidth = rect.getWidth();
        }
        titleShape.getRectangle().setRect(new Rectangle2D.Double(newX, rect.getY(),
                newWidth, rect.getHeight()));
    }

    /**
     * The left edge stays fixed and the new width must exceed 10. On paper 595 wide with x 500,
     * p.x 700 gives width 200, which is cut to 94 so the edge stays 1 unit inside.
     */
    public void sizedRight(Point p, Paper paper)
    {
        double newWidth = 0.0;
        Rectangle2D rect = titleShape.getRectangle();
        if(p.getX() - rect.getX() > 10)
        {
            newWidth = p.getX() - rect.getX();
        } else {
            newWidth = rect.getWidth();
        }
        if (rect.getX() + newWidth > paper.getWidth()) {
            newWidth =  paper.getWidth() - rect.getX() - 1;
        }
        titleShape.getRectangle().setRect(new Rectangle2D.Double(rect.getX(), rect.getY(),
        newWidth, rect.getHeight()));
        
    }

    /**
     * A 3x3 square around p is tested against the edges in the order down, up, left, right, so a
     * point near a corner reports DOWN or UP. A point inside but away from every edge gives
     * CENTER. Rectangle2D.contains excludes the right and bottom boundary lines, so points outside
     * give NOTHING.
     */
    public PlaceIntersect getPlaceIntersect(Point p)
    {
        Rectangle2D rect = this.titleShape.getRectangle();
        PlaceIntersect place = PlaceIntersect.NOTHING;
        if (rect.contains(p)){
           Rectangle2D cursor = new Rectangle2D.Double( p.getX() -1, p.getY() -1, 3, 3);
           Line2D lDown = new Line2D.Double(rect.getX(), rect.getMaxY(), rect.getMaxX(), rect.getMaxY());
           Line2D lUp = new Line2D.Double(rect.getX(), rect.getY(), rect.getMaxX(), rect.getY());
           Line2D lLeft = new Line2D.Double(rect.getX(), rect.getY(), rect.getX(), rect.getMaxY());
           Line2D lRight = new Line2D.Double(rect.getMaxX(), rect.getY(), rect.getMaxX(), rect.getMaxY());
           if (cursor.intersectsLine(lDown)) {
               place = PlaceIntersect.DOWN;
           } else if (cursor.intersectsLine(lUp)){
               place =  PlaceIntersect.UP;
           } else if (cursor.intersectsLine(lLeft)){
               place =  PlaceIntersect.LEFT;
           } else if (cursor.intersectsLine(lRight)){
               place =  PlaceIntersect.RIGHT;
           } else {
               place = PlaceIntersect.CENTER;
           }
        }
        return place;
    }

    /**
     * Returns the live rectangle, so callers that change it change the shape.
     */
    public Rectangle2D getRectangleContain()
    {
        return titleShape.getRectangle();
    }

    public BehaviorPanel getBehaviorPanel(InterformListener observer,  PageRecord pageRecord)
    {
        return  PaneBehaviorTitleShape.getBehaviorPanel(observer, pageRecord);
    }

    public Shape createNewShape(Shape shape)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Shifts the rectangle by dx and dy without any paper or band limit.
     */
    public void displacement(double dx, double dy)
    {
        Rectangle2D rect =  titleShape.getRectangle();
        Rectangle2D  dRect = new Rectangle2D.Double(rect.getX() + dx, rect.getY() + dy,
        rect.getWidth(), rect.getHeight());
        rect.setRect(dRect);
    }

     /**
      * Places the top-left corner at x and y with no limit, keeping the size.
      */
     public void setNewPosition(double x, double y)
    {
        Rectangle2D rect =  titleShape.getRectangle();
        Rectangle2D  dRect = new Rectangle2D.Double(x, y, rect.getWidth(), rect.getHeight());
        rect.setRect(dRect);
    }

}
