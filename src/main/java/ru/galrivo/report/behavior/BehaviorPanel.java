/*
 * Lets callers fill panel fields from a shape, write edits back, and check or restore its name.
 */
package ru.galrivo.report.behavior;

/**
 * Панель свойств выделенного элемента.
 */
public interface BehaviorPanel {

    void refreshFields(Object shape);

    void refreshShape(Object shape);

    String getShapeName();

    void submitName(boolean wrong);

    void validateName();

    void openDialog();

    boolean isHasFocus();
}
