/*
 * Tracks a rubber-band rectangle dragged across a page and picks the shapes it covers.
 * setBeginPoint stores the anchor, setFrameSelector stretches the frame from it to the current
 * point, drawOwn paints it while selection is on, and getShapeInSelectionFrame filters the page's
 * shapes against it. Turning selection off resets the frame to an empty rectangle.
 */
package ru.galrivo.report.shapes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import ru.galrivo.report.utilities.ProgramOptions;

/**
 * Класс для выделения группы фигур 
 *
 */
public class Selector {
	private Rectangle2D frameSelection= new Rectangle2D.Double(0,0,0,0);
	private Point2D beginSelectionPoint;
	private boolean selection = false;
	
	public boolean isSelection() {
		return selection;
	}

	/**
	 * @return массив выбранных фигур
	 */
	public Shape[] getShapeInSelectionFrame(ShapePage page) {
		Properties propUser = new ProgramOptions().getUserProperties();
		// The user option TYPE_SEL_CONTAIN, defaulting to true, decides whether a shape must lie
		// wholly inside the frame or need only overlap it.
		boolean selectContain = Boolean.parseBoolean(propUser.getProperty("TYPE_SEL_CONTAIN", "true"));
		
		List<Shape> list = new ArrayList<Shape>();
		int i=0;
		for (Shape shape : page.getListShapes()) {
			if (selectContain) {
				if (frameSelection.contains(shape.getRectangleContain())){
					list.add(shape);
					i++;
				}
			} else {
				if (frameSelection.intersects(shape.getRectangleContain())){
					list.add(shape);
					i++;
				}
			}
		}
		return (list.toArray(new Shape[i]));
	}
	/**
	 * Включение выделяемой группы
	 * @param s
	 */
	public void setSelection(boolean s) {
		selection = s;
		if (!selection) frameSelection.setRect(0,0,0,0);
	}
	/**
	 * установка первоначальной точки выделяемой группы
	 * @param point
	 * @param page
	 */
	public void setBeginPoint(Point2D point,ShapePage page) {
		beginSelectionPoint =point;
	}
	/**
	 * установка выделяемой группы
	 * @param point
	 */
	public void setFrameSelector(Point2D point) {
		// setBeginPoint must run first. setFrameFromDiagonal orders the corners, so dragging up or
		// left still gives positive width and height.
		frameSelection.setFrameFromDiagonal(beginSelectionPoint, point);
	}
	/**
	 * рисование выделяемой группы
	 * @param g2
	 */
	public void drawOwn(Graphics2D g2) {
		if (selection) {
			g2.setColor(Color.YELLOW);
			g2.fill(frameSelection);
			g2.setColor(Color.PINK);
			g2.draw(frameSelection);
		}
	}
}
