/*
 * Holds shapes for pasting. setShapes replaces the contents with copies made by createNewShape, so
 * the clipboard keeps its own shape objects instead of the originals.
 */
package ru.galrivo.report.shapes;

import java.util.ArrayList;
import java.util.List;

public class ShapeClipboard {
	
	private List<Shape> listShapes = new ArrayList<>();

	public List<Shape> getShapes() {
		return listShapes;
	}

	public void setShapes(List<Shape> list) {
		listShapes.clear();
		for(Shape shape:list) {
			Shape newShape = shape.createNewShape(shape);
			listShapes.add(newShape);
		}
	}
	/**
	 * Очистка всех фигур
	 */
	public void clear() {
		listShapes.clear();
	}
}
