package ru.galrivo.report.shapes;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.galrivo.report.shapes.lines.LineShapeDecor;
import ru.galrivo.report.shapes.records.RecordShapeDecor;
import ru.galrivo.report.shapes.repeaters.RepeatShapeDecor;
import ru.galrivo.report.shapes.spacing.SpacingShapeDecor;
import ru.galrivo.report.shapes.title.TitleShapeDown;
import ru.galrivo.report.shapes.title.TitleShapeUp;
import ru.galrivo.report.utilities.NameGenerator;
import ru.galrivo.report.utilities.ProgramOptions;
import ru.galrivo.util.SOptionPane;

/**
 * Одна книга состоит из одной или более страниц.
 */
public class ShapeBook {
	/**
	 * массив страниц(фигур массив)
	 */
	private List<ShapePage> listPages = new ArrayList<>();
	/**
	 * титульная страница
	 */
	private TitlePage titlePage = new TitlePage();
	/**
	 * номер выбранной страницы , начинается с 0
	 */
	private int numberPage=0;

	/**
	 * @return титульную страницу
	 */
	public TitlePage getTitlePage() {
		return titlePage;
	}
	/**
	 * @return номер выбранной страницы , начинается с 0
	 */
	public int getNumberPage() {
		return numberPage;
	}
	/**
	 * выбранные фигуры.
	 * @return массив выбранных фигур
	 */
	public Shape[] getSelectedShapes() {
		// Walks only listPages, so title page shapes are never included; order is page by page,
		// then list order.
		List<Shape> list = new ArrayList<>();
		int i=0;
		for (ShapePage page:listPages)
			for(Shape shape:page.getListShapes())
				if (shape.isSelected()) {
					list.add(shape);
					i++;
				}
		return (list.toArray(new Shape[i]));
	}
	/**
	 * все выбранные фигуры книги ,кроме титульного листа
	 * @return список выбранных фигур
	 */
	public List<Shape> getListSelectedShapes() {
		List<Shape> list = new ArrayList<>();
		for (ShapePage page:listPages)
			for(Shape shape:page.getListShapes())
				if (shape.isSelected()) {
					list.add(shape);
				}
		return list;
	}
	/**
	 * возвращает выбранную фигуру.
	 * @return выбранную фигуру и null если выбранных фигур нет
	 */
	public Shape getSelectedShape() {
		// First selected shape in page order, which may lie on a page other than the current one.
		Shape[] res = getSelectedShapes();
		if (res.length==0) return null;
		else return res[0];
	}
	/**
	 * устанавливает все фигуры книги невыбранными , включая титульный лист
	 */
	public void clearAllSelected() {
		for(ShapePage page:listPages) {
				page.clearSelectedShape();
		}
		// Unlike getSelectedShapes, the title page is cleared too.
		titlePage.clearSelectedShapes();
	}
	/**
	 * @return массив всех страниц со списками фигур
	 */
	public List<ShapePage> getAllPages() {
		// Returns the live list; changes made by the caller change the book.
		return listPages;
	}
	/**
	 *  очищает все страницы книги
	 */
	public void clearAllPages() {
		for (ShapePage page:listPages)
			page.clear();
	}
	/**
	 * удаляет выделенную фигуру титульного листа или текущей страницы
	 * @return true если фигура удалялась
	 */
	public boolean deleteShape() {
		// The title page is tried first; the current page is asked only when the title page
		// deleted nothing.
		if (titlePage.deleteShape()) return true;
		else 
		    return getShapePage().deleteShape();
	}
	/**
	 *  удаляет выбранную страницу
	 */
	public void deletePage() {
		// numberPage is left as is, so after removing the last page it points past the end of the
		// list.
		listPages.remove(numberPage);
	}
	/** устанавливаем номер страницы
	 * @param number
	 */
	public void setNumberPage(int number) {
		// Not checked against the page count; every listPages.get(numberPage) throws
		// IndexOutOfBoundsException when it is out of range or the book has no pages.
		numberPage=number;
	}
	/** добавляет новую страницу
	 * 
	 */
	public void addNewPage() {
		listPages.add(new ShapePage());
	}
	/**Добавление страницы
	 * @param page
	 */
	public void add(ShapePage page) {
		listPages.add(page);
	}
	/**
	 * Добавление фигуры на текущую страницу; если имя не уникальное, оно заменяется сгенерированным
	 * @param shape
	 */
	private void addShape(Shape shape) {
		// The shape is not yet on any page, so it is compared with every name; names on the title
		// page are not counted.
		if (!isUniqueName(shape)) {
			NameGenerator gen = new NameGenerator(getArrayNames());
			shape.setName(gen.getNextName());
		}
	    listPages.get(numberPage).getListShapes().add(shape);
    }
	/**Вставляет группу фигур в страницу. Устанавливает в левом верхнем углу печатной области.
	 * @param clipboard
	 * @param paper лист бумаги для расчета
	 */
	public void insertShapes(ShapeClipboard clipboard,Paper paper) {
			// Shift that puts the group frame's top-left corner on the imageable origin: origin
			// (36,36) and frame at (100,80) give dx -64, dy -44. Each shape is inserted as a
			// createNewShape result, so the clipboard keeps its shapes for another paste.
			Rectangle2D frame = listPages.get(numberPage).getSelectedShapesFrame(paper,clipboard.getShapes());
			double dx = paper.getImageableX()-frame.getX();
			double dy = paper.getImageableY()-frame.getY();
			for(Shape shape:clipboard.getShapes()) {
				Shape newShape = shape.createNewShape(shape);
				newShape.displacement(dx, dy);
				addShape(newShape);
			}
	}
	
	/**Вставляет группу фигур в страницу так, чтобы угол рамки группы с минимальными координатами совпал с заданной точкой.
	 * Если группа не вписывается в печатную область, выводится сообщение и вставка не производится.
	 * @param clipboard
	 * @param paper лист бумаги для расчета
	 * @param point - точка , куда стремимся вставить
	 */
	public void insertShapes(ShapeClipboard clipboard,Paper paper,Point2D point) {
		Rectangle2D frame = listPages.get(numberPage).getSelectedShapesFrame(paper,clipboard.getShapes());
		double x1 = paper.getImageableX();
		double x2 = paper.getImageableWidth()+x1;
		double y1 = paper.getImageableY();
		double y2 = paper.getImageableHeight()+y1;
		double pointX = point.getX();
		double pointY = point.getY();
		// Strict checks: the frame placed at point must lie fully inside the imageable area
		// without touching its edges.
		if (pointX>x1&&frame.getWidth()+pointX<x2&&
				pointY>y1&&pointY+frame.getHeight()<y2) {
			double frameX = frame.getMinX();
			double frameY = frame.getMinY();
			for(Shape shape:clipboard.getShapes()) {
				Shape newShape = shape.createNewShape(shape);
				Rectangle2D rec = newShape.getRectangleContain();
				// Each shape keeps its offset from the frame's min corner: frame min (50,50),
				// shape at (70,60), point (200,100) gives (220,110).
				newShape.setNewPosition(rec.getMinX()-frameX+pointX,rec.getMinY()-frameY+pointY);
				addShape(newShape);
			}
		} else {
			// On failure nothing is inserted.
			SOptionPane.msgbox(ProgramOptions.getJFrame(), "Невозможно вставить. Объект не вписывается в границы");
		}
	}
		
	/**
	 * удаляет все страницы
	 */
	public void clear() {
		listPages.clear();
	}
	/**
	 * @return массив фигур для данной страницы
	 */
	public List<Shape> getShapePageList() {
		return listPages.get(numberPage).getListShapes();
	}
	/**
	 * @return текущую страницу
	 */
	public ShapePage getShapePage() {
		return listPages.get(numberPage);
	}
	/**
	 * @return все страницы
	 */
	public List<ShapePage> getShapePages() {
		return listPages;
	}
	/**Создает новую фигуру на выбранной страничке
	 * @param x
	 * @param y
	 * @param shapeType 
	 */
	public void createNewShape(double x,double y,ShapeType shapeType) {
		listPages.get(numberPage).getListShapes().add(getShape(x,y,shapeType));
	}
	/**Создает новую фигуру на титульной странице
	 * @param x
	 * @param y
	 * @param shapeType 
	 */
	public void createNewTitleShape(double x,double y,ShapeType shapeType) {
		// Other shape types are ignored here.
		if (shapeType == ShapeType.TITLE_DOWN) {
			titlePage.addShape(new TitleShapeDown(ShapeFactory.createNewTitleShape(x,y,getArrayNames())));
		}
		else if (shapeType == ShapeType.TITLE_UP) {
            titlePage.addShape(new TitleShapeUp(ShapeFactory.createNewTitleShape(x,y,getArrayNames())));
	    }
	}
	/**Создает новую фигуру и возвращает в виде фигуры
	 * @param x
	 * @param y
	 * @param shapeType
	 * @return новую фигуру
	 */
	private Shape getShape(double x,double y,ShapeType shapeType){
		// Each factory gets all current names of the pages. Title types and any type not listed
		// give null.
		switch (shapeType) {
		case FIELD: return new RecordShapeDecor(ShapeFactory.createNewRecordShape(x,y,getArrayNames()));
		case REPEATER: return new RepeatShapeDecor(ShapeFactory.createNewRepeatShape(x,y,getArrayNames()));
		case HORIZONTAL_LINE: return new LineShapeDecor(ShapeFactory.createNewLineShape(x,y,shapeType,getArrayNames()));
		case VERTICAL_LINE: return new LineShapeDecor(ShapeFactory.createNewLineShape(x,y,shapeType,getArrayNames()));
		case SPACING:return new SpacingShapeDecor(ShapeFactory.createNewSpacingShape(x,y,getArrayNames()));
		default:return null;
		}
	}
	/**Проверяет уникальность имени фигуры. исключая саму фигуру
	 * @param selShape фигура
	 */
	public boolean isUniqueName(final Shape selShape) {
		String name = selShape.getName();
		boolean result = true;
		for(ShapePage page:listPages) {
			for(Shape shape:page.getListShapes())
			  if ((shape.getName()!=null)&&(selShape!=shape)) {
				if (shape.getName().equals(name)) 
					result=false;
			}
		}
		return result;
	}
	/**уникальность имени среди фигур всех страниц, исключая саму фигуру
	 * @param selShape
	 * @param name
	 * @return true если имя уникально
	 */
	public boolean isUniqueName(final Shape selShape,final String name) {
		// Tests a proposed name before it is given to selShape.
		boolean result = true;
		for(ShapePage page:listPages) {
			for(Shape shape:page.getListShapes())
			  if ((shape.getName()!=null)&&(selShape!=shape)) {
				if (shape.getName().equals(name)) 
					result=false;
			}
		}
		return result;
	}
	/**Проверяет есть ли хоть одна фигура с таким именем.
	 * @param name имя
	 */
	public boolean isUniqueName(final String name) {
		for(ShapePage page:listPages) {
			for(Shape shape:page.getListShapes())
			  if ((shape.getName()!=null)) {
				// Stops at the first match; title page shapes are not searched.
				if (shape.getName().equals(name)) 
					return false;
			}
		}
		return true;
	}
	
	/**
	 * @return массив со всеми именами всех фигур книги
	 */
	private List<String> getArrayNames(){
		List<String> res = new ArrayList<>();
		for(ShapePage page:listPages) {
			for(Shape shape:page.getListShapes())
			  if (shape.getName()!=null) 
				  res.add(shape.getName());			  
		}
		return res;
	}
	
	/**Получаем результат пересечения курсором размеров выбранной фигуры
	 * @param p
	 * @return результат пересечения с фигурами
	 */
	public PlaceIntersect getPlaceIntersectSelectedShape(Point p) {
		ShapePage page = getShapePage();
		// With nothing selected on the current page the title page's selected shape answers;
		// otherwise the current page does.
		if (page.getSelectionStatus()==ShapePage.NO_SELECTION) {
			Shape selShape = titlePage.getSelectedShape();
			if (selShape!=null) {
				return selShape.getPlaceIntersect(p);
			}
			else
				return PlaceIntersect.NOTHING;
		}
		else 
			return page.getPlaceIntersectSelectedShape(p);
		
	}
	
	/**Изменяет размеры выбранной фигуры если она есть единственная
	 * @param p
	 * @param paper
	 */
	public void sizeSelectedShapeDown(Point p,Paper paper) {
		// getSelectedShape searches the whole book, so the shape resized is the first selected one
		// in page order.
		if (getShapePage().getSelectionStatus()==ShapePage.SINGLE_SELECTION)
				getSelectedShape().sizedDown(p,paper);
		else if (titlePage.getSelectedShape()!=null)
			titlePage.getSelectedShape().sizedDown(p,paper);
	}
	
	/**Изменяет размеры выбранной фигуры если она есть единственная
	 * @param p
	 * @param paper
	 */
	public void sizeSelectedShapeUp(Point p,Paper paper) {
		if (getShapePage().getSelectionStatus()==ShapePage.SINGLE_SELECTION)
				getSelectedShape().sizedUp(p,paper);
		else if (titlePage.getSelectedShape()!=null)
			titlePage.getSelectedShape().sizedUp(p,paper);
	}
	
	/**Изменяет размеры выбранной фигуры если она есть единственная
	 * @param p
	 * @param paper
	 */
	public void sizeSelectedShapeLeft(Point p,Paper paper) {
   		if (getShapePage().getSelectionStatus()==ShapePage.SINGLE_SELECTION)
				getSelectedShape().sizedLeft(p,paper);
   		else if (titlePage.getSelectedShape()!=null)
    		titlePage.getSelectedShape().sizedLeft(p,paper);
		}
	
	/**Изменяет размеры выбранной фигуры если она есть единственная
	 * @param p
	 * @param paper
	 */
	public void sizeSelectedShapeRight(Point p,Paper paper) {
		if (getShapePage().getSelectionStatus()==ShapePage.SINGLE_SELECTION)
			 getSelectedShape().sizedRight(p,paper);
		else if (titlePage.getSelectedShape()!=null)
			titlePage.getSelectedShape().sizedRight(p,paper);
	}
	/**Изменяет местоположение выбранной фигуры или группы выбранных фигур
	 * в границах печатной области бумаги
	 * @param lp
	 * @param p
	 * @param paper
	 */
	public Point moveSelectedShape(Point lp,Point p,Paper paper) {
		// The returned point becomes the next lp: p when a group moved, lp when nothing is
		// selected.
		if (getShapePage().getSelectionStatus() == ShapePage.SINGLE_SELECTION) {
			return getSelectedShape().moveShape(lp,p,paper);
		}
		else if (getShapePage().getSelectionStatus() == ShapePage.MULTI_SELECTION) {
			// A group moves as one: its frame is clamped like a single shape, and the frame's
			// shift is applied to every selected shape of the current page, so their layout is
			// kept.
			Rectangle2D frame = getShapePage().getSelectedShapesFrame(paper,Arrays.asList(getSelectedShapes()));
			double dx = Shape.getMoveX(frame,lp,p,paper.getImageableX(),paper.getImageableWidth())-frame.getX();
			double dy = Shape.getMoveY(frame,lp,p,paper.getImageableY(),paper.getImageableHeight())-frame.getY();
			for(Shape shape:getShapePage().getListShapes()) {
				if (shape.isSelected()) 
				  shape.displacement(dx, dy);
			}
			return p;
		}
		else if (titlePage.getSelectedShape()!=null) {
			return	titlePage.getSelectedShape().moveShape(lp,p,paper);
		}
		return lp;
	}
	/**
	 * Распечатка фигур в строки для дебаггинга
	 */
	public void printString() {
		// Debug output to standard output, current page only.
		List<Shape> list = getShapePageList();
		for (Shape shape:list) {
			System.out.println("x: "+shape.getRectangleContain().getX()+", "+
					"y: "+shape.getRectangleContain().getY()+", "+
					"width: "+shape.getRectangleContain().getWidth()+
					",height: "+shape.getRectangleContain().getHeight());
		}
	}
}
