/*
 * Holds static helpers for report layout and printing, with no shared state between methods. They
 * compute where the first text line of a record starts for its vertical alignment, convert a text
 * field value, fill page-number placeholders in titles, and build margin-free paper and page
 * formats. They also look up a print service by name, build a default page record whose margins
 * come from stored options, and make shifted copies of rectangles and lines.
 */
package ru.galrivo.report.utilities;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.swing.JTextField;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.options.OptionsKeeper;
import ru.galrivo.report.shapes.records.RecordShape;

public class Utils {

    /**
     * getDefaultPageRecord compares against these codes, and any other value gets the portrait
     * size.
     */
    public static int ALBUM_ORIENTATION = 1;
    public static int PORTRAIT_ORIENTATION = 2;

    public static int BLOCKS_WITH_VALUES = 22;
    public static int BLOCKS_EMPTY = 23;

    /**
     * The text block height is the line count times the font line height times the record's value
     * interval, and the first baseline sits one ascent below the rectangle top. For example, a
     * 100-high rectangle with 3 lines of height 12 at interval 1 leaves 64 free, so center adds 32
     * and bottom adds 64. If the text is taller than the rectangle the free space is negative and
     * the text moves up. An unknown alignment is treated as top.
     */
    public static double getYByAlignment(RecordShape rec, int linesCount, Graphics2D g2) {
        double heightText = (double) linesCount * g2.getFontMetrics(rec.getFont()).getHeight() * rec.getValueInterval();
        double heightRec = rec.getRectangle().getHeight();
        double dist = heightRec - heightText;
        double y = rec.getRectangle().getY() + g2.getFontMetrics(rec.getFont()).getAscent();

        switch (rec.getVerticalAlignment()) {
            case Constants.VERT_ALIGN_TOP:
                return y;
            case Constants.VERT_ALIGN_CENTER:
                return y + dist / 2.0;
            case Constants.VERT_ALIGN_BOTTOM:
                return y + dist;
        }
        return y;
    }

    /**
     * The free space is measured against the rectangle width, for text drawn turned so that the
     * width becomes its vertical extent; the starting y still comes from getY.
     */
    public static double getYByAlignmentForRotate(RecordShape rec, int linesCount, Graphics2D g2) {
        double heightText = (double) linesCount * g2.getFontMetrics(rec.getFont()).getHeight() * rec.getValueInterval();
        double heightRec = rec.getRectangle().getWidth();
        double dist = heightRec - heightText;
        double y = rec.getRectangle().getY() + g2.getFontMetrics(rec.getFont()).getAscent();

        switch (rec.getVerticalAlignment()) {
            case Constants.VERT_ALIGN_TOP:
                return y;
            case Constants.VERT_ALIGN_CENTER:
                return y + dist / 2.0;
            case Constants.VERT_ALIGN_BOTTOM:
                return y + dist;
        }
        return y;
    }


    /**
     * The value is scaled and rounded to a whole number but returned in double form, so 100
     * becomes 35.27777, then "35.0". Empty text gives "", and non-numeric text throws
     * NumberFormatException.
     */
    public static String getInMm(JTextField field) {
        if (field.getText().isEmpty()) return "";
        double value = Double.parseDouble(field.getText());
        double mm = Math.round(value * 0.3527777);
        return Double.toString(mm);
    }

    /**
     * The placeholders are used as regular expressions, and page numbers are shown starting at 1.
     * On the first page (numberPage 0) the second placeholder is removed, while on the second page
     * it becomes "2".
     */
    public static String getPrepareTextTitle(String text, int numberPage, int countPages) {
        String res = text.replaceAll(Constants.NUMBER_PAGE, Integer.toString((numberPage + 1)));
        if (numberPage > 0) res = res.replaceAll(Constants.NUMBER_PAGE_FROM_THE_SECOND, Integer.toString((numberPage + 1)));
        else res = res.replaceAll(Constants.NUMBER_PAGE_FROM_THE_SECOND, "");
        res = res.replaceAll(Constants.COUNT_PAGES, Integer.toString(countPages));
        return res;
    }

    /**
     * Returns a new paper with no margins. For REVERSE_LANDSCAPE the width and height are swapped.
     */
    public static Paper getPaper(Paper paper, int orientation) {
        // The new paper has no margins at all. Only REVERSE_LANDSCAPE swaps the sides; LANDSCAPE
        // keeps the input's width and height.
        Paper nPaper = new Paper();
        if (orientation == PageFormat.REVERSE_LANDSCAPE) {
            nPaper.setSize(paper.getHeight(), paper.getWidth());
            nPaper.setImageableArea(0, 0, paper.getHeight(), paper.getWidth());
        } else {
            nPaper.setSize(paper.getWidth(), paper.getHeight());
            nPaper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
        }
        return nPaper;
    }

    public static PageFormat getPageFormat(Paper paper, int orientation) {
        PageFormat pform = new PageFormat();
        // The orientation and the paper from getPaper must agree, because the reported page size
        // depends on both.
        pform.setOrientation(orientation);
        pform.setPaper(getPaper(paper, orientation));
        return pform;
    }

    /**
     * Returns the print service whose name equals printerName (the last one if several match), or
     * null.
     */
    public static PrintService getPrintService(String printerName) {
        // The services are queried again on every call, and a null printerName throws
        // NullPointerException.
        PrintService[] array = PrinterJob.lookupPrintServices();
        PrintService printService = null;
        for (PrintService ps : array) {
            if (printerName.equals(ps.getName())) {
                printService = ps;
            }
        }
        return printService;
    }

    public static PageRecord getDefaultPageRecord(int orientation) {
        double defaultWidth = 595.19;
        double defaultHeight = 841.80;
        // The sizes are in the same units as the border options subtracted below.
        if (orientation == Utils.ALBUM_ORIENTATION) {
            defaultWidth = 841.8;
            defaultHeight = 595.19;
        } else if (orientation == Utils.PORTRAIT_ORIENTATION) {
            defaultWidth = 595.19;
            defaultHeight = 841.80;
        }

        double x1 = OptionsKeeper.getDouble("borderLeft");
        double y1 = OptionsKeeper.getDouble("borderUp");
        double x2 = OptionsKeeper.getDouble("borderRight");
        double y2 = OptionsKeeper.getDouble("borderDown");
        // If the borders add up to more than the page size, the imageable width or height goes
        // negative.
        double imWidth = defaultWidth - (x1 + x2);
        double imHeight = defaultHeight - (y1 + y2);
        double width = defaultWidth;
        double height = defaultHeight;

        Paper p = new Paper();
        p.setImageableArea(x1, y1, imWidth, imHeight);
        p.setSize(width, height);

        PageRecord pRec = new PageRecord(p);

        pRec.setBorder(OptionsKeeper.getBoolean("borderFrame"));
        return pRec;
    }

    /**
     * Returns a new shape and leaves the input unchanged.
     */
    public static Rectangle2D dispRectangle(Rectangle2D rect, double dx, double dy) {
        double newX = rect.getX() + dx;
        double newY = rect.getY() + dy;
        double width = rect.getWidth();
        double height = rect.getHeight();
        return new Rectangle2D.Double(newX, newY, width, height);
    }

    /**
     * Both endpoints are shifted by the same amount, so the line keeps its length and direction.
     */
    public static Line2D dispLine(Line2D line, double dx, double dy) {
        double newX1 = line.getX1() + dx;
        double newY1 = line.getY1() + dy;
        double newX2 = line.getX2() + dx;
        double newY2 = line.getY2() + dy;
        return new Line2D.Double(newX1, newY1, newX2, newY2);
    }
}
