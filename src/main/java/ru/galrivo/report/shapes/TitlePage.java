package ru.galrivo.report.shapes;

/**
 * Титульная страница: верхние и нижние колонтитулы, общие для всех страниц.
 * Its shapes are TitleShapeUp and TitleShapeDown; at most one is selected at a time.
 */
public class TitlePage extends ShapePage {

	public void addShape(Shape shape) {
		getListShapes().add(shape);
	}

	public void setSelectedShape(Shape shape) {
		clearSelectedShape();
		setSelectedShapes(new Shape[] { shape });
	}

	public void clearSelectedShapes() {
		clearSelectedShape();
	}
}
