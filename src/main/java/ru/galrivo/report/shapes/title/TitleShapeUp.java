package ru.galrivo.report.shapes.title;

import java.awt.Point;
import java.awt.print.Paper;

/**
 * Верхний колонтитул: лежит в полосе от края листа до области печати,
 * y from 0 to imageableY, x from 0 to the paper width.
 */
public class TitleShapeUp extends TitleShapeDecor {

    public TitleShapeUp(TitleShape titleShape) {
        super(titleShape);
    }

    @Override
    public Point moveShape(Point lp, Point p, Paper paper) {
        return moveInBand(lp, p, paper, 0.0, paper.getImageableY());
    }

    @Override
    public void sizedDown(Point p, Paper paper) {
        sizedDownInBand(p, paper.getImageableY());
    }

    @Override
    public void sizedUp(Point p, Paper paper) {
        sizedUpInBand(p, 0.0);
    }
}
