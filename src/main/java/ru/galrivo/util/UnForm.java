package ru.galrivo.util;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Plain frame of the given size in the middle of the screen; closing it ends the program.
 */
public class UnForm extends JFrame {

    public UnForm(int width, int height) {
        super();
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setSize(width, height);
        setLocationRelativeTo(null);
    }
}
