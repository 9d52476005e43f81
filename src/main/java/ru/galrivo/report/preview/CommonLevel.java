/*
 * Equalizes row heights inside repeat shapes for the report preview. For each repeat shape and
 * each of its rows, it finds the tallest record in that row. It then stretches expandable records
 * to that height plus one, grows the other records by one, and extends vertical lines to match. A
 * record or line is matched to a row only by its repeat-shape name and a non-null row number.
 */
package ru.galrivo.report.preview;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import ru.galrivo.report.Divider;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.repeaters.RepeatShape;
import ru.galrivo.util.ToupleTwo;

public class CommonLevel {

    public static void levelingHeightInRepeatShape(List<RepeatShape> pureListRepeats, List<RecordShape> listRecords,
                                                   List<LineShape> listLines) {
        for (RepeatShape repeatShape : pureListRepeats) {
            for (int i=0; i<repeatShape.getCountRows(); i++) {
                // With no matching record in the row, this is -1.0, so vertical lines in that row
                // get y1 + -1 + 1, i.e. zero length.
                double maxHeight = getMaxRowHeigth (listRecords, repeatShape.getName(), i);
                for (RecordShape recShape : getRecordShapeByRepeatShape(listRecords, repeatShape.getName(), i)) {
                    // Example: row records of height 20 (expandable) and 35 (fixed). The max is
                    // 35, so the first becomes 36 and the second becomes 36 as well (35+1). A
                    // fixed record of 20 would only become 21.
                    if (recShape.getExpansion()) {
                        Rectangle2D rect = new Rectangle2D.Double(recShape.getRectangle().getX(), recShape.getRectangle().getY(), recShape.getRectangle().getWidth(), maxHeight+1.0);
                        recShape.setRectangle(rect);
                    } else {
                        Rectangle2D rect = new Rectangle2D.Double(recShape.getRectangle().getX(), recShape.getRectangle().getY(), recShape.getRectangle().getWidth(), recShape.getRectangle().getHeight()+1.0);
                        recShape.setRectangle(rect);
                    }
                }
                for (LineShape lineShape : getLineShapeByRepeatShape(listLines, repeatShape.getName(), i)) {
                    if (lineShape.isVertical()) {
                        // The new end is measured from y1, not from the old y2. A line from y1=100
                        // with maxHeight 35 ends at 136, whatever its previous length was.
                        Line2D.Double newLine = new Line2D.Double(lineShape.getLine().getX1(), lineShape.getLine().getY1(), lineShape.getLine().getX2(), lineShape.getLine().getY1()+maxHeight+1.0);
                        lineShape.setLine(newLine);
                    }
                }
            }
        }
    }

    public static List<LineShape> getLineShapeByRepeatShape(List<LineShape> listLines, String repeatShapeName, int row) {
        List<LineShape> list = new ArrayList<>();
        for (LineShape lineShape : listLines) {
            if (lineShape.getRepeatShapeName() != null && lineShape.getRepeatShapeName().equals(repeatShapeName)) {
                if (lineShape.getRowInRepeatShape() != null && lineShape.getRowInRepeatShape() == row) {
                    list.add(lineShape);
                }
            }
        }
        return list;
    }

    /**
     * Applies the same filter as getRecordShapeByRepeatShape, but the row comparison unboxes
     * without a null check. A record whose name matches but whose row is null therefore throws
     * NullPointerException.
     */
    public static List<RecordShape> getRecordShapeByRepeatShape_(List<RecordShape> listRecords, String repeatShapeName, int row) {
        List<RecordShape> list = new ArrayList<>();
        for (RecordShape recordShape : listRecords) {
            if (recordShape.getRepeatShapeName() != null && recordShape.getRepeatShapeName().equals(repeatShapeName)) {
                if (recordShape.getRowInRepeatShape() == row) {
                    list.add(recordShape);
                }
            }
        }
        return list;
    }

    public static List<RecordShape> getRecordShapeByRepeatShape(List<RecordShape> listRecords, String repeatShapeName, int row) {
        List<RecordShape> list = new ArrayList<>();
        for (RecordShape recordShape : listRecords) {
            if (recordShape.getRepeatShapeName() != null && recordShape.getRepeatShapeName().equals(repeatShapeName)) {
                if (recordShape.getRowInRepeatShape() != null && recordShape.getRowInRepeatShape() == row) {
                    list.add(recordShape);
                }
            }
        }
        return list;
    }

    /**
     * Starts at -1.0, so the result is -1.0 only when no record matches the name and row.
     */
    public static double getMaxRowHeigth(List<RecordShape> listRecords, String repeatShapeName, int row) {
        double height = -1.0;
        for (RecordShape recordShape : listRecords) {
            if (recordShape.getRepeatShapeName() != null && recordShape.getRepeatShapeName().equals(repeatShapeName)) {
                if (recordShape.getRowInRepeatShape() != null && recordShape.getRowInRepeatShape() == row) {
                    if (recordShape.getRectangle().getHeight() > height) {
                        height = recordShape.getRectangle().getHeight();
                    }
                }
            }
        }
        return height;
    }


    /**
     * Only expandable records are measured. Divider lays out each text in the record's width, and
     * the tallest new height and the largest height difference are kept. Both start at 0.0, so an
     * empty list or a list without expandable records returns (0.0, 0.0).
     */
    public static ToupleTwo<Double, Double> getMaxRowHeigthByText (Graphics2D g2, List<RecordShape> listRecords) {
        double height = 0.0;
        double dif = 0.0;
        for (RecordShape recordShape : listRecords) {
            if (recordShape.getExpansion()) {
                Divider div = new Divider(g2, recordShape.getText(), recordShape.getFont(), recordShape.getRectangle().getWidth(), recordShape.getRectangle().getHeight());
                div.prepare(recordShape.getValueInterval(), recordShape.getIndent(), 0);
                if (div.getNewHeight() > height) {
                    // The height is truncated to a whole number when stored. For example, new
                    // heights 41.7 and 38.2 give 41.0.
                    height = (int)div.getNewHeight();
                }
                if (div.getHeightDifference() > dif) {
                    dif = div.getHeightDifference();
                }
            }
        }
        return new ToupleTwo(height,dif);
    }

}
