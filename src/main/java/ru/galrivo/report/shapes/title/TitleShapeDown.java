package ru.galrivo.report.shapes.title;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

/**
 * Нижний колонтитул: лежит в полосе от конца области печати до края листа,
 * y from imageableY + imageableHeight to the paper height, x from 0 to the paper width.
 */
public class TitleShapeDown extends TitleShapeDecor {

    public TitleShapeDown(TitleShape titleShape) {
        super(titleShape);
    }

    @Override
    public Point moveShape(Point lp, Point p, Paper paper) {
        Rectangle2D rect = titleShape.getRectangle();
        double bandStart = paper.getImageableY() + paper.getImageableHeight();
        rect.setRect(getMoveX(rect, lp, p, 0.0, paper.getWidth()),
                getMoveY(rect, lp, p, bandStart, paper.getHeight() - bandStart),
                rect.getWidth(), rect.getHeight());
        return new Point(p);
    }

    @Override
    public void sizedDown(Point p, Paper paper) {
        double newHeight = 0;
        Rectangle2D rect = titleShape.getRectangle();
        double bandEnd = paper.getHeight();
        if (p.getY() - rect.getY() >= 3) {
            newHeight = p.getY() - rect.getY();
        } else {
            newHeight = rect.getHeight();
        }
        // The bottom edge stays 1 unit above the end of the band.
        if (rect.getY() + newHeight > bandEnd) {
            newHeight = bandEnd - rect.getY() - 1;
        }
        rect.setRect(new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), newHeight));
    }

    @Override
    public void sizedUp(Point p, Paper paper) {
        double newHeight = 0;
        double newY = 0;
        Rectangle2D rect = titleShape.getRectangle();
        double bandStart = paper.getImageableY() + paper.getImageableHeight();
        if (rect.getY() + rect.getHeight() - p.getY() > 10) {
            newHeight = rect.getY() + rect.getHeight() - p.getY();
            newY = p.getY();
        } else {
            newHeight = rect.getHeight();
            newY = rect.getY();
        }
        // The top never leaves the band: a drag past its start, or a top already on it, changes
        // nothing.
        if (rect.getY() <= bandStart || newY < bandStart) {
            newY = rect.getY();
            newHeight = rect.getHeight();
        }
        rect.setRect(new Rectangle2D.Double(rect.getX(), newY, rect.getWidth(), newHeight));
    }
}
