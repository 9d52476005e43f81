/*
 * Holds one repeat band's rectangle, name, type, separator flag and row count, and draws its
 * outline in blue. The copy constructor gives the copy its own rectangle, so shifting the copy
 * leaves the source unchanged.
 */
package ru.galrivo.report.shapes.repeaters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * Класс для повторяющейся секции
 */
public class RepeatShape implements Serializable {

	private static final long serialVersionUID = -328091231400110570L;
	private Rectangle2D rect;
	private String name;
	private int type;
	private boolean line;
	/**
	 * Stays null until a row count is set; the copy constructor carries it over.
	 */
	private Integer countRows = null;
	
	/**
	 * Leaves the rectangle null, so setNewRectangle must run before setRectangle or drawOwn.
	 */
	public RepeatShape(String name) {
		this.name = name;
	}
	
	public RepeatShape(RepeatShape rep) {
		this(rep.getName());
		rect = new Rectangle2D.Double(rep.getRectangle().getX(),rep.getRectangle().getY(),rep.getRectangle().getWidth(),rep.getRectangle().getHeight());
		type = rep.getType();
		line = rep.isLine();
		countRows = rep.getCountRows();
	}
	
	public Integer getCountRows() {
		return countRows;
	}
	
	public void setCountRows(Integer countRows) {
		this.countRows = countRows;
	}
	
	/**
	 * Получить прямоугольник
	 */
	public Rectangle2D getRectangle() {
		return rect;
	}
	
	/**
	 * Установить прямоугольник
	 */
	public void setRectangle(Rectangle2D rect) {
		// Copies the values into the existing rectangle, so references already taken from
		// getRectangle see the change.
		this.rect.setRect(rect);
	}
	
	/**
	 * Получить тип записи
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Установить тип записи
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Разделяющая демаркационная ли линия
	 */
	public boolean isLine() {
		return line;
	}
	
	/**
	 * Установить разделяющая демаркационная ли линия
	 */
	public void setLine(boolean line) {
		this.line = line;
	}
	
	/**
	 * Получить название записи
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Установить название записи
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Установить новый прямоугольник
	 */
	public void setNewRectangle(Rectangle2D rect) {
		// Replaces the reference itself, so the band shares the passed object.
		this.rect = rect;
	}
	
	public void drawOwn(Graphics2D g2) {
		g2.setColor(Color.BLUE);
		g2.draw(rect);	
	}
}
