package ru.galrivo.updateProgs;

import javax.swing.JFrame;

/**
 * Главное окно программы, которая обновляется.
 */
public interface FrameVersion {

    JFrame getJFrame();

    void setVisibleVersion(boolean visible, String text);
}
