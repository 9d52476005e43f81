package ru.galrivo.report.shapes;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.behavior.BehaviorPanel;
import ru.galrivo.util.InterformListener;

/**
 * Абстрактная фигура
 * Содержит базовые методы и свойства
 */
public abstract class Shape {

	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public abstract void drawOwn(Graphics2D g);
	
	public abstract Point moveShape(Point lp,Point p,Paper paper);
	
	public abstract String getName();
	
	public abstract void setName(String name);
	
	public abstract boolean isContainInShape(Point2D point);
	
	public abstract void sizedDown(Point p,Paper paper);
	
	public abstract void sizedUp(Point p,Paper paper);
	
	public abstract void sizedLeft(Point p,Paper paper);
	
	public abstract void sizedRight(Point p,Paper paper);

	public abstract PlaceIntersect getPlaceIntersect(Point p);
	
	public abstract Rectangle2D getRectangleContain();
	
	public abstract BehaviorPanel getBehaviorPanel(InterformListener interformListener,PageRecord pageRecord);

	/**
	 * метод фабрики для создания нового элемента.
	 * @param shape
	 * @return фигура геометрически точно сдублированная
	 */
	public abstract Shape createNewShape(Shape shape);
	
	
	/**
	 * перемещение
	 * @param dx
	 * @param dy
	 */
	public abstract void displacement(double dx,double dy);
	
	/** Установка новой позиции
	 * @param x
	 * @param y
	 */
	public abstract void setNewPosition(double x,double y);

	/**
	 * @param rect
	 * @param lp последняя точка
	 * @param p текущая точка
	 * @param paper логический размер бумаги
	 * @return новый сдвинутый прямоугольник
	 */
	public Rectangle2D getMovedRect(final Rectangle2D rect,final Point lp,final Point p,Paper paper) {
	  // Only the corner moves; width and height stay as they were.
	  return (new Rectangle2D.Double(
			  getMoveX(rect,lp,p,paper.getImageableX(),paper.getImageableWidth()),
			  getMoveY(rect,lp,p,paper.getImageableY(),paper.getImageableHeight()),
			  rect.getWidth(),rect.getHeight()));
	}
	/**
	 * @param rect
	 * @param lp
	 * @param p
	 * @param paperX
	 * @param paperWidth
	 * @return новая абсцисса прямоугольника
	 */
	public static double getMoveX(final Rectangle2D rect,final Point lp,final Point p,Double paperX,Double paperWidth) {
		// While the rectangle lies strictly inside the imageable area, x follows the pointer by p
		// - lp: x 100, lp 120, p 130 gives 110. Once it touches an edge the pointer is ignored and
		// the rectangle is put 1 unit inside, e.g. paperX 36, paperWidth 540, width 100 gives 475
		// at the right edge, so the next call can move it again. paperX and paperWidth are
		// unboxed, so null throws NullPointerException.
		double x = paperX;
		if ((rect.getX() > paperX) && (rect.getX()+rect.getWidth() < paperX+paperWidth)) {
			x = p.getX()-(lp.getX()-rect.getX()); 
		}
		else if (rect.getX() <= paperX) 
			x = paperX+1;
		else if ((rect.getX()+rect.getWidth() >= paperX+paperWidth))
			x = paperX+paperWidth-1-rect.getWidth();
		return x;
	}
	/**
	 * @param rect
	 * @param lp
	 * @param p
	 * @param paperY
	 * @param paperHeight
	 * @return новая ордината прямоугольника
	 */
	public static double getMoveY(final Rectangle2D rect,final Point lp,final Point p,Double paperY,Double paperHeight) {
		// Same rule as getMoveX, along y.
		double y = paperY;
		if ((rect.getY() > paperY) && (rect.getY()+rect.getHeight() < paperY+paperHeight)) {
			y = p.getY()-(lp.getY()-rect.getY()); 
		}
		else if (rect.getY() <= paperY) 
			y = paperY+1; 
		else if ((rect.getY()+rect.getHeight() >= paperY+paperHeight)) 
			y = paperY + paperHeight-1-rect.getHeight();
		return y;
	}
	
}
