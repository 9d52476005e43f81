package ru.galrivo.report.shapes.title;

import java.awt.Point;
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
        return moveInBand(lp, p, paper, paper.getImageableY() + paper.getImageableHeight(), paper.getHeight());
    }

    @Override
    public void sizedDown(Point p, Paper paper) {
        sizedDownInBand(p, paper.getHeight());
    }

    @Override
    public void sizedUp(Point p, Paper paper) {
        sizedUpInBand(p, paper.getImageableY() + paper.getImageableHeight());
    }
}
