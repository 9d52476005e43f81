/*
 * Reads and writes the report designer's settings under the program name "ReportDesigner" and
 * keeps its main window in a static field as the parent for dialogs.
 */
package ru.galrivo.report.utilities;

import javax.swing.JFrame;

import ru.galrivo.updateProgs.ProgramProperties;

/**
 * Настройки дизайнера отчетов и его главное окно (родитель диалогов).
 */
public class ProgramOptions extends ProgramProperties {

    private static JFrame frame;

    public ProgramOptions() {
        super("ReportDesigner");
    }

    public static void setJFrame(JFrame jFrame) {
        frame = jFrame;
    }

    public static JFrame getJFrame() {
        return frame;
    }
}
