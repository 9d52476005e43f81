/*
 * Holds one straight report line as a Line2D, with a name, stroke thickness, preview-visibility
 * and dynamic flags, and optional membership in a repeat shape by name and row. LineShapeDecor
 * mutates its geometry in place through getLine, and drawOwn paints it with its own stroke.
 */
package ru.galrivo.report.shapes.lines;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.io.Serializable;

public class LineShape implements Serializable 
{
	private static final long serialVersionUID = -7589334586483664043L;
	private String name;
	private Line2D line;
	private boolean visible = true;
	private boolean dynamic = false;
	private Float thickness = 0.5f; 
	private String repeatShapeName = null;
	private Integer rowInRepeatShape = null;
	
	public LineShape (String name, double x1, double y1, double x2, double y2) {		
		this.name = name;
		line = new Line2D.Double (x1, y1, x2, y2);
	}
	
	public String getRepeatShapeName() {
		return repeatShapeName;
	}
	
	public Integer getRowInRepeatShape() {
		return rowInRepeatShape;
	}
	
	public void setRepeatShapeName(String repeatShapeName) {
		this.repeatShapeName = repeatShapeName;
	}
	
	public void setRowInRepeatShape(Integer rowInRepeatShape) {
		this.rowInRepeatShape = rowInRepeatShape;
	}
	
	/**
	 * Copies field values into a new instance. this(...) builds a fresh Line2D from the
	 * coordinates, so moving the copy leaves the source line unchanged.
	 */
	public LineShape (LineShape l) {
		this (l.getName(), l.getLine().getX1(), l.getLine().getY1(), 				
				l.getLine().getX2(), l.getLine().getY2());
		this.visible = l.isPreviewVisible();
		this.dynamic = l.isDynamic(); 
		this.thickness = l.getThickness();
		this.repeatShapeName = l.getRepeatShapeName();
		this.rowInRepeatShape = l.getRowInRepeatShape();
	}
	

	public String getName() {
		return name;
	}
	
	public void setName (String n) {
		name = n;
	}
	
	public void setThickness (Float thickness) {
		this.thickness = thickness;
	}
	
	public Float getThickness() {
		return thickness;
	}
	
	public void setDynamic (boolean dynamic) {
		this.dynamic = dynamic;
	}
	
	public boolean isDynamic() {
		return dynamic;
	}
	
	public boolean isPreviewVisible () {
		return visible;
	}
	
	public void setPreviewVisible (boolean visible) {
		this.visible = visible;
	}
	
	public Line2D getLine() {
		return line;
	}
	
	/**
	 * Returns the signed length along the axis the line lies on: (5,45)-(5,5) gives -40. A line
	 * with neither coordinate pair equal returns 0.
	 */
	public double getLength() {
		if (line.getX1() == line.getX2())
			return line.getY2() - line.getY1();
		else if (line.getY1() == line.getY2())
			return line.getX2() - line.getX1();
		else
			return 0;
	}
	
	public boolean isVertical() {
		if (line.getX1() - line.getX2() == 0)
			return true;
		else 
			return false;
	}
		
	public void setLine(Line2D line) {
		this.line = line;
	}
	
	/**
	 * Restores the previous stroke afterwards but leaves the colour set to red for dynamic lines
	 * or black otherwise.
	 */
	public void drawOwn (Graphics2D g2) {		
		Stroke stroke = g2.getStroke();
		BasicStroke thinStroke = new BasicStroke(thickness);
		g2.setStroke(thinStroke);
		if (isDynamic())
			g2.setColor (Color.RED);
		else
			g2.setColor (Color.BLACK);
			
		g2.draw(line);
		
		g2.setStroke (stroke);
	}
}
