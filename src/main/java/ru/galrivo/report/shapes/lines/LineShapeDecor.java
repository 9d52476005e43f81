/*
 * Adapts a LineShape to the editor's Shape interface: it draws the line with a selection frame,
 * hit-tests it with a one-unit tolerance, and drags or resizes it inside the paper's imageable
 * area. Geometry changes go into the LineShape's own Line2D, so every holder of that LineShape
 * sees them. getPlaceIntersect reports which end handle the cursor is on, and the sized methods
 * move the matching end. moveShape and displacement shift both ends and keep the length.
 */
package ru.galrivo.report.shapes.lines;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.behavior.BehaviorPanel;
import ru.galrivo.report.behavior.PaneBehaviorLineRecord;
import ru.galrivo.report.shapes.PlaceIntersect;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.records.RecordShapeDecor;
import ru.galrivo.util.InterformListener;

public class LineShapeDecor extends Shape
{
	private LineShape lineShape;
	
	public LineShapeDecor (LineShape lShape) {
		lineShape = lShape;
	}
	
	public LineShape getLineShape() {
		return lineShape;
	}
	
	/**
	 * The magenta frame reaches one unit past each end. lineShape.drawOwn then sets its own
	 * colour, so only the frame is magenta.
	 */
	public void drawOwn(Graphics2D g2) {
		if (!isSelected()) {
			lineShape.drawOwn(g2);
		}
		else {
			g2.setColor(Color.MAGENTA);
			Line2D selectedLine = lineShape.getLine();
			Rectangle2D r = new Rectangle2D.Double (selectedLine.getX1()-1.0, 
					selectedLine.getY1()-1.0, 
					selectedLine.getX2()-selectedLine.getX1() + 2.0,
					selectedLine.getY2()-selectedLine.getY1() + 2.0);
			g2.draw(r);
			lineShape.drawOwn(g2);
		}
	}

	/**
	 * Works per axis. While the line lies strictly inside the imageable area, the start moves to p
	 * minus the grab offset: start x 100, lp.x 110 and p.x 130 give 120. Otherwise the line is
	 * pushed one unit back inside the crossed edge and does not follow p. dx and dy are kept, so
	 * the length is unchanged, and the returned point is always p truncated to int.
	 */
	@SuppressWarnings("deprecation")
	public Point moveShape (Point lp, Point p, Paper paper) {

    	double x = paper.getImageableX ();
    	double y = paper.getImageableY ();
    	Line2D line = lineShape.getLine(); 
    	double dx = line.getX2() - line.getX1();
    	double dy = line.getY2() - line.getY1();
    	double lpx = p.getX();
    	double lpy = p.getY(); 
    	if (line.getX1() > paper.getImageableX() &&
    			line.getX2() < paper.getImageableWidth() + paper.getImageableX()) {
	    	x = p.getX() - (lp.getX() - line.getX1());
	    	lpx = p.getX();
    	}
    	else if (line.getX1() <= paper.getImageableX()) {
    		x = paper.getImageableX() + 1;
    	}
    	else if (line.getX2() >= paper.getImageableWidth() + paper.getImageableX()) {
    		x = paper.getImageableWidth() + paper.getImageableX() - 1 - (line.getX2() - line.getX1());
    	}

    	if (line.getY1() > paper.getImageableY() && 
    			line.getY2() < paper.getImageableHeight() + paper.getImageableY()) {
	    	y = p.getY() - (lp.getY() - line.getY1());
	    	lpy = p.getY();
    	}
    	else if (line.getY1() <= paper.getImageableY()) {
    		y = paper.getImageableY() + 1;
    	}
    	else if (line.getY2() >= paper.getImageableHeight()) {
    		y = paper.getImageableHeight() + paper.getImageableY() - 1 - (line.getY2() - line.getY1());
    	}

	    lineShape.getLine().setLine(new Line2D.Double(x, y, x+dx, y+dy));
	    
		return new Point ((int) lpx, (int) lpy);
	}
	


	public String getName() {
		return lineShape.getName();
	}


	/**
	 * A 2x2 box around p gives a one-unit hit tolerance on each side of the line.
	 */
	public boolean isContainInShape(Point2D p) {
		Rectangle2D rect = new Rectangle2D.Double (p.getX()-1, p.getY()-1, 2, 2);
		if (lineShape.getLine().intersects (rect))
			return true;
		else 
			return false;
	}


	/**
	 * Only vertical lines respond. The end follows p only when p is more than 10 units below the
	 * start, and it is clamped to the bottom imageable edge. With start 100, p.y 150 gives end
	 * 150, while p.y 105 keeps the old end.
	 */
	public void sizedDown(Point p, Paper paper) {
		if (lineShape.isVertical()) {
			double newY = 0;
			Line2D line = lineShape.getLine();
			if (p.getY() - line.getY1() > 10) {
				newY = p.getY();
			}
			else {
				newY = line.getY2();
			}
			
			if (p.getY() >= paper.getImageableHeight() + paper.getImageableY()) {
				newY = paper.getImageableHeight() + paper.getImageableY();
			}
			lineShape.getLine().setLine(new Line2D.Double(			
					line.getX1(), line.getY1(), line.getX2(), newY));
		}
	}


	/**
	 * Works on any line. The start follows p only when p stays more than 3 units above the end,
	 * and it is held one unit below the top imageable edge once p reaches that edge.
	 */
	public void sizedUp(Point p, Paper paper) {
		double newY = 0;
		Line2D line = lineShape.getLine();
		if (line.getY2() - p.getY() > 3) {
			newY = p.getY();
		}
		else {
			newY = line.getY1();
		}
		
		if (p.getY() <= paper.getImageableY()) {
			newY = paper.getImageableY() + 1;
		}
		
		lineShape.getLine().setLine(new Line2D.Double(			
				line.getX1(), newY, line.getX2(), line.getY2()));
	}


	/**
	 * The start follows p only when p is more than 10 units left of the end, and it is held one
	 * unit inside the left imageable edge.
	 */
	public void sizedLeft(Point p, Paper paper) {
		double newX = 0;
		Line2D line = lineShape.getLine();
		if (line.getX2() - p.getX() > 10) {
			newX = p.getX();
		}
		else {
			newX = line.getX1();
		}

		if (p.getX() <= paper.getImageableX()) {
			newX = paper.getImageableX() + 1;
		}
		lineShape.getLine().setLine(new Line2D.Double(			
				newX, line.getY1(), line.getX2(), line.getY2()));
	}


	/**
	 * The end follows p only when p is more than 10 units right of the start, and it is clamped to
	 * the right imageable edge itself.
	 */
	public void sizedRight(Point p, Paper paper) {
		double newX = 0;
		Line2D line = lineShape.getLine();
		if (p.getX() - line.getX1() > 10) {
			newX = p.getX();
		}
		else {
			newX = line.getX2();
		}
		
		if (p.getX() >= paper.getImageableWidth() + paper.getImageableX()) {
			newX = paper.getImageableWidth() + paper.getImageableX();
		}
		
		lineShape.getLine().setLine(new Line2D.Double(			
				line.getX1(), line.getY1(), newX, line.getY2()));
	}
	
	/**
	 * End handles are 3x3 boxes starting one unit before each end point. The start is tested
	 * first, so it wins where both boxes overlap. Vertical lines report UP or DOWN and others LEFT
	 * or RIGHT; a touch elsewhere on the line gives CENTER.
	 */
	@Override
	public PlaceIntersect getPlaceIntersect(Point p) {
		Rectangle2D cursor = new Rectangle2D.Double (p.getX()-1.0, p.getY()-1.0, 2.0, 2.0);
		Line2D line = lineShape.getLine();
		if (lineShape.isVertical()) {
			Rectangle2D rv = new Rectangle2D.Double (line.getX1()-1.0, line.getY1()-1.0, 3.0, 3.0);
			if (rv.contains(p)) {
				return PlaceIntersect.UP;
			}
			else {
				rv = new Rectangle2D.Double (line.getX2()-1.0, line.getY2()-1.0, 3.0, 3.0);
				if (rv.contains(p)) {
					return PlaceIntersect.DOWN;
				}
			}
		}
		else {
			Rectangle2D rv = new Rectangle2D.Double (line.getX1()-1.0, line.getY1()-1.0, 3.0, 3.0);
			if (rv.contains(p)) {
				return PlaceIntersect.LEFT;
			}
			else {
				rv = new Rectangle2D.Double (line.getX2()-1.0, line.getY2()-1.0, 3.0, 3.0);
				if (rv.contains(p)) {
					return PlaceIntersect.RIGHT;
				}
			}
		}
		
		if (line.intersects(cursor)) {
			return PlaceIntersect.CENTER;
		}					
		else {
			return PlaceIntersect.NOTHING;
		}
	}


	/**
	 * One unit is added to each extent, so a vertical line of length 40 gets a 1 by 41 box, which
	 * feeds ShapePage's smallest-area hit choice.
	 */
	public Rectangle2D getRectangleContain() {
		Line2D line = lineShape.getLine();
		return new Rectangle2D.Double (line.getX1(), line.getY1(), 
				line.getX2() - line.getX1() + 1.0, line.getY2() - line.getY1() + 1.0);
	}


	public BehaviorPanel getBehaviorPanel(InterformListener observer,
			PageRecord pageRecord) {
		return PaneBehaviorLineRecord.getBehaviorPanel(observer, pageRecord);
	}
	
	public static void main (String [] args) {
		Shape shape1 = new LineShapeDecor(new LineShape("noname1", 10, 10, 20, 20));
		System.out.println(shape1.getClass());
		System.out.println(RecordShapeDecor.class.isInstance(shape1));
				
	}


	/**
	 * Copies the argument, not this, and the argument must be a LineShapeDecor. The name is copied
	 * unchanged.
	 */
	@Override
	public Shape createNewShape(Shape shape) {
		LineShape rec = ((LineShapeDecor) shape).getLineShape();
		LineShape newRec = new LineShape (rec);
		return new LineShapeDecor(newRec);
	}

	@Override
	public void setName(String name) {
		lineShape.setName(name);
	}

	/**
	 * Shifts both ends by the same offset, changing the shared Line2D in place.
	 */
	@Override
	public void displacement(double dx, double dy) {
		Line2D line = lineShape.getLine();
		Line2D dLine = new Line2D.Double (line.getX1() + dx, line.getY1() + dy, 
				line.getX2() + dx, line.getY2() + dy);
		line.setLine(dLine);		
	}

	/**
	 * x and y are the new absolute start point, not offsets. The length is kept and the line is
	 * forced straight. A vertical (5, 5)-(5, 45) moved to (20, 30) becomes (20, 30)-(20, 70).
	 */
	@Override
	public void setNewPosition(double x, double y) {
		Line2D line = lineShape.getLine();
		Line2D dLine;
		if (getLineShape().isVertical()) {
			double len = line.getY2() - line.getY1(); 
			dLine = new Line2D.Double (x, y, 
					x, len + y);
		}
		else {
			double len = line.getX2() - line.getX1(); 
			dLine = new Line2D.Double (x, y, 
					len + x, y);
		}
		line.setLine(dLine);		
		
	}


}
