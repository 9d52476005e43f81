/*
 * Keeps the ordered list of shapes on a report page together with a selection status that mirrors
 * how many shapes carry their selected flag. setSelectedShapes and setAllShapesToSelected recount
 * the flags through the private setStatus. clear, clearSelectedShape and a successful deleteShape
 * set NO_SELECTION directly. Painting, point hit-testing, deletion and the bounding frame of a
 * group all walk the same list. getPlaceIntersectSelectedShape relies on the status to choose
 * between one shape's handles and group behaviour.
 */
package ru.galrivo.report.shapes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.List;

import ru.galrivo.report.behavior.BehaviorPanel;
import ru.galrivo.report.shapes.records.RecordShapeDecor;

public class ShapePage 
{
	private List<Shape> listShapes;
 	public static final int NO_SELECTION = 1;
	public static final int SINGLE_SELECTION = 2;
	public static final int MULTI_SELECTION = 3;
	
	// Upper bound for a shape's area when searching for the smallest one
	private static final double maxArea = 501040.94200000004;
			
	/**
	 * Also writable directly and through setStatus(int); only the private setStatus() recounts it
	 * from the shapes' flags.
	 */
	public int status;
	
	private BehaviorPanel behaviorPanel;
		
	public ShapePage () {
		status = NO_SELECTION;
		listShapes = new ArrayList<Shape> ();
	}
	
	public void clear () {
		listShapes.clear();
		status = NO_SELECTION;
	}

	
	public void setBehaviorPanel(BehaviorPanel behaviorPanel) {
		this.behaviorPanel = behaviorPanel;
	}
	
	public BehaviorPanel getBehaviorPanel() {
		return behaviorPanel;
	}
			
	public void setStatus (int status) {
		this.status = status;
	}

	public int getSelectionStatus () {
		return status;
	}
	
	public boolean isMultiSelection () {
		if (status == MULTI_SELECTION)
			return true;
		else 
			return false;
	}
	
	/**
	 * Paints in two passes: record shapes with a non-white background come first, and everything
	 * else, white records included, is drawn over them. Within each pass, list order decides
	 * overlap.
	 */
	public void drawOwn(Graphics2D g2) {
		for (Shape shape : listShapes) {
			if (!(shape instanceof RecordShapeDecor))
				continue;
			RecordShapeDecor recShapeDecor = (RecordShapeDecor) shape;
			if (recShapeDecor.getRecordShape().getBackground() != Color.WHITE.getRGB())
				shape.drawOwn(g2);
		}
		for (Shape shape : listShapes) {
			if (shape instanceof RecordShapeDecor) { 
				RecordShapeDecor recShapeDecor = (RecordShapeDecor) shape;
				if (recShapeDecor.getRecordShape().getBackground() == Color.WHITE.getRGB())
					shape.drawOwn(g2);
			} else 
				shape.drawOwn(g2);
		}
	}
	
	/**
	 * When several shapes contain the point, the smallest bounding area wins. For example, a
	 * 100x20 record (area 2000) and a vertical line of length 40 (area 1x41 = 41) both hit, so the
	 * line is returned. Areas not below maxArea are never chosen, so if every hit is that large
	 * the result is null.
	 */
	public Shape getShapeContainPoint(Point2D p) {
		List<Shape> shapes = new ArrayList<> ();
		for (Shape shape : listShapes) {
			if (shape.isContainInShape (p))
				shapes.add (shape);
		}
		if (shapes.size() == 0)
			return null;
		else if (shapes.size() == 1) 
			return shapes.get(0);
		else {
			double minArea = maxArea;
			Shape minAreaShape = null;
			for (Shape shape : shapes) {
				double area = shape.getRectangleContain().getWidth()*shape.getRectangleContain().getHeight();
				if (area < minArea) {
					minArea = area;
					minAreaShape = shape;
				}
			}
			return minAreaShape;
		}
	}	
	
	public Shape getShape(int i) {
		return listShapes.get(i);
	}
	
	public int size () {
		return listShapes.size();
	}
			
	/**
	 * A single selection removes only the first selected shape found by getSelectedShape. With
	 * nothing selected the method returns false and changes nothing.
	 */
	public boolean deleteShape() {
		if (status == SINGLE_SELECTION) {
			listShapes.remove (getSelectedShape());
			status = NO_SELECTION;
			return true;
		} 
		else if (status == MULTI_SELECTION) {
			for (Shape shape : getSelectedShapes()) {
				listShapes.remove(shape);
			}
			status = NO_SELECTION;
			return true;
		} 
		else 
			return false;
	}
		
	/**
	 * Only sets flags: shapes already selected stay selected, and the status counts selected
	 * shapes in the list, not in the array passed in.
	 */
	public void setSelectedShapes(Shape[] shapes) {
		for (Shape shape : shapes) {
			shape.setSelected(true);				
		}
		setStatus();

	}
	
	public void setAllShapesToSelected() {
		for (Shape shape : listShapes) {
			shape.setSelected(true);
		}
		setStatus();
	}
	
	public Rectangle2D getSelectedShapesFrame () {
		return getSelectedShapesFrame(null, getListSelectedShapes());
	}
				
	private void setStatus () {
		int count = 0;		
		for (Shape shape : listShapes) {
			if (shape.isSelected()) 
				count++;
		}
		
		if (count == 1)
			status = SINGLE_SELECTION;
		else if (count > 1)
			status = MULTI_SELECTION;
		else 
			status = NO_SELECTION;
	}
	
	public Shape getSelectedShape() {
		for (Shape shape : listShapes) {
			if (shape.isSelected())
				return shape;
		}
		return null;
	}
	
	public Shape[] getSelectedShapes() {
		List<Shape> result = new ArrayList<Shape> ();
		int i = 0;
		for (Shape shape : listShapes) {
			if (shape.isSelected()) {
				result.add(shape);
				i++;
			}
		}		
		return result.toArray(new Shape[i]);
	}	
					
	public List<Shape> getListSelectedShapes() {
		List<Shape> result = new ArrayList<> ();
		for (Shape shape : listShapes) {
			if (shape.isSelected()) 
				result.add(shape);
		}		
		return result;
	}
		
	/**
	 * The minimum corner starts at 1000 (or at the paper width and height when paper is given) and
	 * the maximum at 0. Each shape's bounding rectangle widens them, so the frame spans from the
	 * smallest left/top edge to the largest right/bottom edge. With no shapes, the width and
	 * height come out negative.
	 */
	@SuppressWarnings("deprecation")
	public Rectangle2D getSelectedShapesFrame (Paper paper, List<Shape> shapes) {
				 
		double x1 = 1000;
		double y1 = 1000;
		if (paper != null) {
			x1 = paper.getWidth();
			y1 = paper.getHeight();
		}
	    double x2 = 0;
	    double y2 = 0;

	    for (Shape shape : shapes) {
    		Rectangle2D rect = shape.getRectangleContain();
	    	if (rect.getX() < x1) {
				x1 = rect.getX();
			}
			if (rect.getY() < y1) {
				y1 = rect.getY();
			}
			if (rect.getX() + rect.getWidth() > x2) {
				x2 = rect.getX() + rect.getWidth();
			}
			if ((rect.getY() + rect.getHeight()) > y2) {
				y2 = rect.getY() + rect.getHeight();
			}
	    }
			
		 return new Rectangle2D.Double (x1, y1, x2-x1, y2-y1);
	}
	
	
	public void clearSelectedShape() {
		for (Shape shape : listShapes) {
			if (shape.isSelected())
				shape.setSelected(false);
		}
		status = NO_SELECTION;
	}
	
	/**
	 * Stores the passed list itself, so later changes by the caller show on the page, and the
	 * status is not recomputed.
	 */
	public void setListShapes(List<Shape> list) {
		listShapes = list;
	}
	
	public List<Shape> getListShapes() {
		return listShapes;
	}
	
	/**
	 * With several shapes selected, only CENTER or NOTHING is reported, so a group never gets a
	 * resize handle. CENTER is returned as soon as any selected shape is touched at p.
	 */
	public PlaceIntersect getPlaceIntersectSelectedShape(Point p) {
		if (status == SINGLE_SELECTION) 
			return getSelectedShape().getPlaceIntersect(p);
		else if (status == MULTI_SELECTION) {
			for (Shape shape : getSelectedShapes()) {
				if (shape.getPlaceIntersect(p) != PlaceIntersect.NOTHING)
					return PlaceIntersect.CENTER;
			}
		}
		
		return PlaceIntersect.NOTHING;
	}
		
	
}
