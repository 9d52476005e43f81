package ru.galrivo.report.shapes;

/**
 * Место элемента под курсором: край, центр или вне элемента.
 */
public enum PlaceIntersect {
    UP, DOWN, LEFT, RIGHT, CENTER, NOTHING
}
