/*
 * Makes new preview shapes from existing template shapes. Each copy keeps the template's x
 * position and width and takes a caller-supplied vertical position and height (or length), so one
 * template can be stamped at many y positions. Records and spacings also take new text. The style
 * and repeat-row properties that each factory copies are carried over, so the copy still matches
 * the leveling filters in CommonLevel by repeat name and row.
 */
package ru.galrivo.report.preview;

import java.awt.geom.Rectangle2D;

import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.repeaters.RepeatShape;
import ru.galrivo.report.shapes.spacing.SpacingShape;

public class CreateShape {

    /**
     * The name, text and every copied property come from rec, and only y and height change.
     * Example: a template at x=10, width 80, with y=200 and height 25, gives a rectangle (10, 200,
     * 80, 25).
     */
    public static RecordShape createRecordShape(RecordShape rec, String txt, double y, double height) {
        RecordShape newRec = new RecordShape(rec.getName());
        newRec.setText(txt);
        Rectangle2D rect = new Rectangle2D.Double(rec.getRectangle().getX(), y, rec.getRectangle().getWidth(), height);
        newRec.setNewRectangle(rect);
        newRec.setExpansion(rec.getExpansion());
        newRec.setFont(rec.getFont());
        newRec.setLine(rec.getLine());
        newRec.setType(rec.getType());
        newRec.setUnderline(rec.getUnderline());
        newRec.setInterval(rec.getInterval());
        newRec.setBackground(rec.getBackground());
        newRec.setIndent(rec.getIndent());
        newRec.setLastCutting(rec.getLastCutting());
        newRec.setVerticalAlignment(rec.getVerticalAlignment());
        newRec.setPatternUnderline(rec.isPatternUnderline());
        // Copying the repeat name and row keeps the new record findable by
        // getRecordShapeByRepeatShape and getMaxRowHeigth.
        newRec.setRepeatShapeName(rec.getRepeatShapeName());
        newRec.setRowInRepeatShape(rec.getRowInRepeatShape());
        newRec.setThickness(rec.getThickness());
        newRec.setUncut(rec.isUncut());
        newRec.setRotate(rec.isRotate());
        return newRec;
    }

    /**
     * Copies a narrower property set than createRecordShape: font, line, type, space, rotate and
     * interval. Other settings of the template are not carried over.
     */
    public static SpacingShape createSpacingShape(SpacingShape rec, String txt, double y, double height) {
        SpacingShape newRec = new SpacingShape(rec.getName());
        newRec.setText(txt);
        Rectangle2D rect = new Rectangle2D.Double(rec.getRectangle().getX(), y, rec.getRectangle().getWidth(), height);
        newRec.setNewRectangle(rect);
        newRec.setFont(rec.getFont());
        newRec.setLine(rec.getLine());
        newRec.setType(rec.getType());
        newRec.setSpace(rec.getSpace());
        newRec.setRotate(rec.getRotate());
        newRec.setInterval(rec.getInterval());
        return newRec;
    }

    /**
     * The row count is copied so that levelingHeightInRepeatShape iterates the same number of rows
     * for the copy.
     */
    public static RepeatShape createRepeatShape(RepeatShape rep, double y, double height) {
        RepeatShape newRep = new RepeatShape(rep.getName());
        Rectangle2D rect = new Rectangle2D.Double(rep.getRectangle().getX(), y, rep.getRectangle().getWidth(), height);
        newRep.setNewRectangle(rect);
        newRep.setLine(rep.isLine());
        newRep.setType(rep.getType());
        newRep.setCountRows(rep.getCountRows());
        return newRep;
    }

    // создание новой вертикальной линии
    public static LineShape createVerticalLineShape(LineShape line, double y, double length) {
        // Both x coordinates come from the template, and the line runs from y to y+length. For
        // example, y=120 and length=30 give an end at 150.
        LineShape newLine = new LineShape(line.getName(), line.getLine().getX1(), y, line.getLine().getX2(), y+length);
        newLine.setPreviewVisible(line.isPreviewVisible());
        newLine.setThickness(line.getThickness());
        newLine.setRepeatShapeName(line.getRepeatShapeName());
        // Keeping the repeat name and row lets levelingHeightInRepeatShape find and extend this
        // copy too.
        newLine.setRowInRepeatShape(line.getRowInRepeatShape());
        return newLine;
    }

    // создание новой горизонтальной линии
    public static LineShape createHorizontalLineShape(LineShape line, double y) {
        // Both ends are placed at the same y, so the copy is horizontal even if the template's y1
        // and y2 differed. Only the x span is kept.
        LineShape newLine = new LineShape(line.getName(), line.getLine().getX1(), y, line.getLine().getX2(), y);
        newLine.setPreviewVisible(line.isPreviewVisible());
        newLine.setThickness(line.getThickness());
        newLine.setRepeatShapeName(line.getRepeatShapeName());
        newLine.setRowInRepeatShape(line.getRowInRepeatShape());
        return newLine;
    }

}
