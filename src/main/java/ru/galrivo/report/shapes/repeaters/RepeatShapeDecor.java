/*
 * Adapts a RepeatShape to the editor's shape interface: drawing with a selection frame, hit
 * testing, dragging, edge resizing bounded by the paper's imageable area, copying and
 * repositioning. Every change is written into the wrapped band's own rectangle through setRect, so
 * the band object sees the new geometry at once. getPlaceIntersect reports which edge or the
 * interior lies under a point, matching the four sizing methods.
 */
package ru.galrivo.report.shapes.repeaters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.behavior.BehaviorPanel;
import ru.galrivo.report.behavior.PaneBehaviorRepeatShapeRecord;
import ru.galrivo.report.shapes.PlaceIntersect;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.util.InterformListener;

/**
 * Класс по работе с повторяющейся записью
 */
public class RepeatShapeDecor extends Shape {
	
	private RepeatShape repeatShape;
		
	public RepeatShapeDecor(RepeatShape rec) {
		repeatShape = rec;
		}

	public RepeatShape getRepeatShape() {
		return repeatShape;
	}

	@Override
	public void drawOwn(Graphics2D g2) {
		if(isSelected()) {
			g2.setColor(Color.MAGENTA);
			Rectangle2D selectedRepeatRect = repeatShape.getRectangle();
			// The selection frame is one unit larger on every side, so it surrounds the blue
			// outline drawn next.
			Rectangle2D rec = new Rectangle2D.Double(selectedRepeatRect.getX() - 1, selectedRepeatRect.getY() - 1,
					selectedRepeatRect.getWidth() + 2, selectedRepeatRect.getHeight() + 2);
			g2.draw(rec);
			repeatShape.drawOwn(g2);				
		} else {
				repeatShape.drawOwn(g2);
				}
	}

	@Override
	public Point moveShape(Point lp, Point p, Paper paper) {
		// getMovedRect comes from Shape; its result is copied into the band's rectangle.
		repeatShape.getRectangle().setRect(getMovedRect(repeatShape.getRectangle(), lp, p, paper));
		return new Point(p);
	}

	@Override
	public String getName() {
		return repeatShape.getName();
	}

	@Override
	public boolean isContainInShape(Point2D p) {
		if(repeatShape.getRectangle().contains(p)) {
			return true;
		}
		return false;
	}

	@Override
	public void sizedDown(Point p, Paper paper) {
		double newHeight = 0;
		Rectangle2D rect = repeatShape.getRectangle();
		// The point becomes the new bottom only if it is at least 3 units below the top; otherwise
		// the height is kept.
		if((p.getY() - rect.getY()) >= 3) {
			newHeight = p.getY() - rect.getY();
		} else {
			newHeight = rect.getHeight();
		}
		// Keeps the bottom one unit above the imageable bottom: with imageable Y 36 and height
		// 720, a band at y 100 dragged to 800 gets height 655.
		if((rect.getY() + newHeight) > paper.getImageableHeight() + paper.getImageableY()) {
			newHeight = paper.getImageableHeight() + paper.getImageableY() - rect.getY() - 1;
		}
		repeatShape.getRectangle().setRect(new Rectangle2D.Double(rect.
				getX(), rect.getY(), rect.getWidth(), newHeight));
		
	}

	@Override
	public void sizedUp(Point p, Paper paper) {
		double newHeight = 0;
		double newY = 0;
		Rectangle2D rect = repeatShape.getRectangle();
		// The top follows the point only while more than 10 units of height remain.
		if( ((rect.getY() + rect.getHeight()) -  p.getY()) > 10) {
			newHeight = (rect.getY() + rect.getHeight()) -  p.getY();
			newY = p.getY();
		} else {
			newHeight = rect.getHeight();
			newY = rect.getY();
		}
		// When the top already sits at or above the imageable top, the resize is ignored and the
		// rectangle is kept.
		if(rect.getY() <= paper.getImageableY()) {
			newY = rect.getY();
			newHeight = rect.getHeight();
		}
		repeatShape.getRectangle().setRect(new Rectangle2D.Double(rect.
				getX(), newY, rect.getWidth(), newHeight));
		
	}

	@Override
	public void sizedLeft(Point p, Paper paper) {
		double newWidth = 0;
		double newX = 0;
		Rectangle2D rect = repeatShape.getRectangle();
		// Same rules as sizedUp along x: more than 10 units of width must remain, and a left edge
		// at or left of the imageable left keeps the rectangle unchanged.
		if( ((rect.getX() + rect.getWidth()) -  p.getX()) > 10) {
			newWidth = (rect.getX() + rect.getWidth()) -  p.getX();
			newX = p.getX();
		} else {
			newWidth = rect.getWidth();
			newX = rect.getX();
		}
		if(rect.getX() <= paper.getImageableX()) {
			newX = rect.getX();
			newWidth = rect.getWidth();
		}
		repeatShape.getRectangle().setRect(new Rectangle2D.Double(newX,
					rect.getY(), newWidth, rect.getHeight()));
	}

	@Override
	public void sizedRight(Point p, Paper paper) {
		double newWidth = 0;
		Rectangle2D rect = repeatShape.getRectangle();
		// Width follows the point only beyond 10 units, then is clamped to one unit inside the
		// imageable right edge.
		if((p.getX() - rect.getX()) > 10) {
			newWidth = p.getX() - rect.getX();
		} else {
			newWidth = rect.getWidth();
		}
		if((rect.getX() + newWidth) > paper.getImageableWidth() + paper.getImageableX()) {
			newWidth = paper.getImageableWidth() + paper.getImageableX() - rect.getX() - 1;
		}
		repeatShape.getRectangle().setRect(new Rectangle2D.Double(rect.getX(),
				rect.getY(), newWidth, rect.getHeight()));
	}

	@Override
	public PlaceIntersect getPlaceIntersect(Point p) {
		Rectangle2D rect = repeatShape.getRectangle();
		// Points outside give NOTHING; Rectangle2D.contains excludes the right and bottom edges
		// themselves.
		if(rect.contains(p)) {
			// A 3 by 3 box around the point is tested against the edges in the order down, up,
			// left, right, so a corner resolves to down or up.
			Rectangle2D cursor = new Rectangle2D.Double(p.getX() - 1, p
					.getY() - 1, 3, 3);
			Line2D lDown = new Line2D.Double(rect.getX(), rect.getMaxY(), rect
					.getMaxX(), rect.getMaxY());
			Line2D lUp = new Line2D.Double(rect.getX(), rect.getY(), rect
					.getMaxX(), rect.getY());
			Line2D lLeft = new Line2D.Double(rect.getX(), rect.getY(), rect
					.getX(), rect.getMaxY());
			Line2D lRight = new Line2D.Double(rect.getMaxX(), rect.getY(), rect
					.getMaxX(), rect.getMaxY());
			if (cursor.intersectsLine(lDown)) {
				return PlaceIntersect.DOWN;
			} else if (cursor.intersectsLine(lUp)) {
				return PlaceIntersect.UP;
			} else if (cursor.intersectsLine(lLeft)) {
				return PlaceIntersect.LEFT;
			} else if (cursor.intersectsLine(lRight)) {
				return PlaceIntersect.RIGHT;
			} else return PlaceIntersect.CENTER;			
		} else return PlaceIntersect.NOTHING;
	}

	@Override
	public Rectangle2D getRectangleContain() {
		return repeatShape.getRectangle();
	}

	@Override
	public BehaviorPanel getBehaviorPanel(InterformListener observer, PageRecord pageRecord) {
		return PaneBehaviorRepeatShapeRecord.getBehaviorPanel(observer, pageRecord);
	}

	@Override
	public Shape createNewShape(Shape shape) {
		// Copies the band of the argument, not of this object; the argument must be a
		// RepeatShapeDecor or the cast fails, and the copy has its own rectangle.
		RepeatShape rec = ((RepeatShapeDecor)shape).getRepeatShape();
		RepeatShape newRec = new RepeatShape(rec);
		return new RepeatShapeDecor(newRec);
	}

	@Override
	public void setName(String name) {
		repeatShape.setName(name);
	}

	@Override
	public void displacement(double dx, double dy) {
		Rectangle2D rect = repeatShape.getRectangle();
		Rectangle2D dRect = new Rectangle2D.Double(rect.getX() + dx 
				, rect.getY() + dy, rect.getWidth(), rect.getHeight());
		rect.setRect(dRect);
	}

	@Override
	public void setNewPosition(double x, double y) {
		// Moves the top-left corner to x, y while keeping the size.
		Rectangle2D rect = repeatShape.getRectangle();
		Rectangle2D dRect = new Rectangle2D.Double(x 
				, y, rect.getWidth(), rect.getHeight());
		rect.setRect(dRect);	
	}

}
