/*
 * Draws one report page onto a Graphics2D, taking that page's shapes from a ShapeAlterator built
 * from FillerFields and the page record's paper. drawShapes paints in fixed layers: record fields,
 * then visible lines, repeat frames, spacing shapes, title-page shapes and finally the
 * FillerFields image. numberPage selects which page the alterator lists. refreshShapeAlterator
 * swaps in an alterator for a new Graphics2D, and restoreShapeAlterator brings back the one it
 * replaced.
 */
package ru.galrivo.report.preview;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.print.Paper;
import java.io.File;
import java.util.List;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.repeaters.RepeatShape;
import ru.galrivo.report.shapes.spacing.SpacingShape;
import ru.galrivo.report.shapes.title.TitleShape;
import ru.galrivo.report.shapes.title.TitleShapeDecor;
import ru.galrivo.util.InterformListener;

public class ShapePreview {

	private ShapeAlterator shapeAlterator;
	/**
	 * The alterator replaced by the latest refreshShapeAlterator; one level only, so a second
	 * refresh overwrites it.
	 */
	private ShapeAlterator savedShapeAlterator;
	private int numberPage;
	private PageRecord pageRecord;
	private InterformListener observer;
	private FillerFields ff;

	/**
	 * No observer is set here, so drawShapes reports no record events.
	 */
	public ShapePreview(File fn, Graphics2D g2) {
		ff = new FillerFields(fn);
		pageRecord = ff.getShapesController().getPageRecord();
		Paper p = pageRecord.getPaper();
		shapeAlterator = new ShapeAlterator(ff, g2 , p);
		numberPage = 0;
	}

	public ShapePreview(FillerFields ff, Graphics2D g2, InterformListener obs) {
		this.ff = ff;
		observer = obs;
		pageRecord = ff.getShapesController().getPageRecord();
		Paper p = pageRecord.getPaper();
		shapeAlterator = new ShapeAlterator(ff, g2 , p);
		numberPage = 0;
	}

	/**
	 * Re-reads the page record, so changes to the shapes controller's paper are picked up by the
	 * new alterator.
	 */
	public void refreshShapeAlterator(Graphics2D g2){
		pageRecord = ff.getShapesController().getPageRecord();
		Paper p = pageRecord.getPaper();
		savedShapeAlterator = shapeAlterator;
		shapeAlterator = new ShapeAlterator(ff, g2, p);
	}

	/**
	 * Only meaningful after refreshShapeAlterator; before it, shapeAlterator becomes null.
	 */
	public void restoreShapeAlterator(){
		shapeAlterator = savedShapeAlterator;
	}

	public PageRecord getPageRecord() {
		return pageRecord;
	}

	public FillerFields getFillerFields() {
		return ff;
	}

	public void setNumberPage(int number) {
		numberPage = number;
	}

	public int getCountPage() {
		return shapeAlterator.getPagesCount();
	}

	public void drawShapes(Graphics2D g2) {
		// сначала поля с фоном, затем поля без фона
		List<RecordShape> listRec = shapeAlterator.getListRecordShape(numberPage);
		// A background of -1 marks a record without one; drawing the others first keeps
		// backgrounds from covering records drawn in the second pass.
		for (RecordShape r : listRec) {
			if (r.getBackground()!=-1) {
				String overText = drawRecordShape(r, g2);
				// The observer gets a two-element array: the record's name and the text its
				// drawOwn returned.
				if (observer != null)
					observer.action(new String[] {
							r.getName(), overText});				
			}
		}

		for (RecordShape r : listRec) {
			if (r.getBackground() == -1) {
				String overText = drawRecordShape(r, g2);
				if (observer != null)
					observer.action(new String[] {
							r.getName(), overText});				
			}
		}

		List<LineShape> listLine = shapeAlterator.getListLineShape(numberPage);
		for (LineShape l : listLine) {
			if (l.isPreviewVisible())
				l.drawOwn(g2);
		}

		List<RepeatShape> listRep = shapeAlterator.getListRepeatShape(numberPage);
		for (RepeatShape r : listRep) {
			drawRepeatShape(r, g2);
		}

		List<SpacingShape> listSp = shapeAlterator.getListSpacingShape(numberPage);
		for (SpacingShape r : listSp) {
			drawSpacingShape(r, g2);
		}

		// Title shapes come from the book's title page and not from numberPage, so they are drawn
		// on every page; each is unwrapped from its TitleShapeDecor.
		List<Shape> listTitle = shapeAlterator.getShapeBook().getTitlePage().getListShapes();
		for (Shape shape : listTitle) {
				TitleShape titleShape = ((TitleShapeDecor)shape).getTitleShape();
				drawTitleShape(titleShape, g2);
		}

		// With isImageOnlyFirstPage the image appears on page 0 only; without it, on every page.
		if(ff.isImageOnlyFirstPage() && (numberPage==0))
			ff.drawImage(g2);
		else if(!ff.isImageOnlyFirstPage())
			ff.drawImage(g2);
	}

	private void drawTitleShape(TitleShape rec, Graphics2D g2) {
		// Title shapes get the page index and total page count.
		rec.drawOwn(g2, numberPage, shapeAlterator.getPagesCount());
	}

	private void drawRepeatShape(RepeatShape rep, Graphics2D g2) {
		g2.setColor(Color.BLACK);
		// A repeat shape is outlined only when isLine; otherwise nothing is drawn for it.
		if (rep.isLine())
			g2.draw(rep.getRectangle());
	}

	private void drawSpacingShape(SpacingShape rep, Graphics2D g2) {
		g2.setColor(Color.BLACK);
		rep.drawOwn(g2, true);
	}

	private String drawRecordShape(RecordShape rec, Graphics2D g2) {
		return rec.drawOwn(g2, true);
	}

	public static void main(String[] args) {
	}
}
