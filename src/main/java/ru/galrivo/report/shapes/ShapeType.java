package ru.galrivo.report.shapes;

/**
 * Виды элементов, которые ставятся на лист инструментами панели.
 */
public enum ShapeType {
    NOTHING, FIELD, REPEATER, VERTICAL_LINE, HORIZONTAL_LINE, TITLE_UP, TITLE_DOWN, SPACING
}
