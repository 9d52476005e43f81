/*
 * Expands one repeat band of a report page into as many stacked rows as its longest repeat data
 * list needs. The constructor captures the band and the caller's shared record, line and repeat
 * lists. prepareRepeat first collects the records and lines inside the band, then writes shifted
 * copies into those same lists, so callers see the result through their own references. Each call
 * appends to the contained lists again, so it is meant to run once per instance.
 */
package ru.galrivo.report.shapes.repeaters;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import ru.galrivo.report.preview.FillerFields;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.records.RecordShapeWithList;

/**
 * Вспомогательный класс для повторения повторяющихся записей
 */
public class ControlRepeatShape {

	/**
	 * Shapes found inside the band by findContainedShapes; records are wrapped so each can later
	 * receive its own text list.
	 */
	private List<LineShape> listLinesContain = new ArrayList<LineShape>();
	private List<RecordShapeWithList> listRecordsContain = new ArrayList<RecordShapeWithList>();
	/**
	 * Page-wide lists owned by the caller; createRepeatedRows edits them in place.
	 */
	private List<RecordShape> listRecords;
	private List<LineShape> listLines;
	private List<RepeatShape> newListRepeats;
	private RepeatShape repeatShape;
	private FillerFields fillerFields;
	/**
	 * The vertical step between rows: with height 20, row 2 is shifted down by 40.
	 */
	private double height;
	private int countRepeat;
	
	public ControlRepeatShape(RepeatShape repeatShape, List<RecordShape> listRecords, List<LineShape> listLines, 
			List<RepeatShape> newListRepeats, FillerFields fillerFields) {
		this.repeatShape = repeatShape;
		this.fillerFields = fillerFields;
		this.listRecords = listRecords;
		this.listLines = listLines;
		this.newListRepeats = newListRepeats;
		this.height = repeatShape.getRectangle().getHeight();
	}
	
	/**
	 * Подготовить полоску для повторения
	 * 
	 * @return смещение последней повторённой полоски от первоначальной точки
	 */
	public double prepareRepeat() {
		// Order matters, because createRepeatedRows iterates only what findContainedShapes
		// collected.
		findContainedShapes();
		return createRepeatedRows();
	}	
	
	/**
	 * Определить фигуры, содержащиеся в Repeat-полоске
	 */
	private void findContainedShapes() {
		// Округление для удобства анализа
		Rectangle2D rectRep = repeatShape.getRectangle();
		// Coordinates are truncated and the height gets one extra unit, so shapes touching the
		// lower edge still count as inside; a band at y 10.6 with height 19.8 tests y 10 to 30.
		Rectangle2D rect = new Rectangle2D.Double(getRound(rectRep.getX()), getRound(rectRep.getY()),
				getRound(rectRep.getWidth()), getRound(rectRep.getHeight()) + 1);
		for (RecordShape rec : listRecords) {
			// A record counts only if its whole rectangle lies inside the band.
			if (rect.contains(rec.getRectangle())) {
				listRecordsContain.add(new RecordShapeWithList(rec));
			}
		}
		for (LineShape line : listLines) {
			// A line counts only when both of its endpoints are inside.
			if (rect.contains(line.getLine().getP1()) && rect.contains(line.getLine().getP2())) {
				listLinesContain.add(line);
			}
		}
	}
	
	/**
	 * Округлить число (отбросить дробную часть)
	 * 
	 * @param d исходное число
	 * @return округлённое число
	 */
	private Double getRound(double d) {
		// The int cast drops the fraction toward zero, so 12.7 gives 12.0 and -3.5 gives -3.0.
		return (double)((int)d);
	}
	
	/**
	 * Создать повторение полосок с фигурами
	 * 
	 * @return смещение
	 */
	private double createRepeatedRows() {
		double dif = 0;
		countRepeat = getMaxCountRepeat();
		repeatShape.setCountRows(countRepeat);
		for(int i = 0; i < countRepeat; i++ ) {
			// Row i sits i band heights below the original; after the loop dif holds the last
			// row's offset, so 3 rows of height 20 return 40.
			dif = height*i;
			for(RecordShapeWithList rec : listRecordsContain) {
				if(i < 1) {
					// The template record leaves the page list on the first row only; its per-row
					// copies take its place.
					listRecords.remove(rec.getRecordShape());
				}
				RecordShape newRec = rec.getNewRecordShape(i);
				Rectangle2D rect = newRec.getRectangle();
				rect.setRect(rect.getX(), rect.getY() + dif, rect.getWidth(), rect.getHeight());
				newRec.setRectangle(rect);
				newRec.setRepeatShapeName(repeatShape.getName());
				newRec.setRowInRepeatShape(i);
				listRecords.add(newRec);
			}
			for(LineShape line : listLinesContain) {
				LineShape newLine = new LineShape(line);
				newLine.setLine(
						new Line2D.Double(newLine.getLine().getX1(), newLine.getLine().getY1() + dif, 
								newLine.getLine().getX2(), newLine.getLine().getY2() + dif));
				newLine.setRepeatShapeName(repeatShape.getName());
				newLine.setRowInRepeatShape(i);
				listLines.add(newLine);
			}
			// Each row also gets its own band copy in the output list.
			RepeatShape newRep = new RepeatShape(repeatShape);
			Rectangle2D rect = newRep.getRectangle();
			rect.setRect(rect.getX(), rect.getY() + dif, rect.getWidth(), rect.getHeight());
			newRep.setRectangle(rect);
			newListRepeats.add(newRep);
		}
		// With no data rows the band is still kept once, unshifted, and the original records and
		// lines stay in the page lists.
		if(countRepeat == 0) {
			RepeatShape newRep = new RepeatShape(repeatShape);
			newListRepeats.add(newRep);
		}
		return dif;
	}

	/**
	 * Вычислить максимальное количество повторяющихся записей
	 * 
	 * @return максимум
	 */
	private int getMaxCountRepeat() {
		int res = 0;
		for(RecordShapeWithList rec : listRecordsContain) {
			String name = rec.getRecordShape().getName();
			// Lists are looked up by record name; a record with no list is skipped, gets no text
			// and does not affect the count.
			List<String> listText = fillerFields.getMapRepeatField().get(name);
			if(listText != null) {
				rec.setListText(listText);
				if(res < listText.size()) {
					res = listText.size();
				}
			}
		}
		return res;
	}
}
