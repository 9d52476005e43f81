package ru.galrivo.report;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.ShapeBook;
import ru.galrivo.report.shapes.ShapePage;

/**
 * Лист бумаги документа и признак рамки вокруг области печати.
 * getPaper() returns the live Paper, so margins set on it change the record.
 */
public class PageRecord {

    private Paper paper;
    private boolean border;

    public PageRecord(Paper paper) {
        this.paper = paper;
    }

    public Paper getPaper() {
        return paper;
    }

    public boolean getBorder() {
        return border;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    /**
     * PageFormat code derived from the paper: REVERSE_LANDSCAPE when it is wider than high,
     * else PORTRAIT.
     */
    public int getOrientation() {
        if (paper.getWidth() > paper.getHeight()) {
            return PageFormat.REVERSE_LANDSCAPE;
        }
        return PageFormat.PORTRAIT;
    }

    /**
     * Граница области печати: пунктир, сплошная рамка при установленном признаке рамки.
     */
    public void drawOwn(Graphics2D g2) {
        Rectangle2D rect = new Rectangle2D.Double(paper.getImageableX(), paper.getImageableY(),
                paper.getImageableWidth(), paper.getImageableHeight());
        Stroke stroke = g2.getStroke();
        if (border) {
            g2.setColor(Color.BLACK);
        } else {
            g2.setColor(Color.LIGHT_GRAY);
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[]{4f, 4f}, 0f));
        }
        g2.draw(rect);
        g2.setStroke(stroke);
    }

    /**
     * Paper of the given size whose imageable area lies inside the four margins.
     */
    public static Paper createPaper(double left, double up, double right, double down, double width, double height) {
        Paper paper = new Paper();
        paper.setSize(width, height);
        paper.setImageableArea(left, up, width - left - right, height - up - down);
        return paper;
    }

    /**
     * @return "" when every shape of every page lies inside the imageable area of paper, else a
     * message naming the first shape that does not
     */
    public static String checkBorderPaper(Paper paper, ShapeBook shapeBook) {
        double x1 = paper.getImageableX();
        double y1 = paper.getImageableY();
        double x2 = x1 + paper.getImageableWidth();
        double y2 = y1 + paper.getImageableHeight();
        for (ShapePage page : shapeBook.getShapePages()) {
            for (Shape shape : page.getListShapes()) {
                Rectangle2D rect = shape.getRectangleContain();
                if (rect.getMinX() < x1 || rect.getMinY() < y1 || rect.getMaxX() > x2 || rect.getMaxY() > y2) {
                    return "Элемент \"" + shape.getName() + "\" выходит за границы области печати.";
                }
            }
        }
        return "";
    }
}
