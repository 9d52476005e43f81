/*
 * Swing label that shows a fixed HTML-styled site name in dark blue with a hand cursor, and on any
 * mouse click asks BrowserControl to open the fixed address held in hyperPath.
 */
package ru.galrivo.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class MsfLink extends JLabel {
    private final String hyperPath="https://vendor.example/";
    private final String txt="<html><p><strong><em><span style='color: #0000cd;'>v</span><span style='color: #000000;'>en</span><span style='color:#0000cd;'>d</span><span style='color: #000000;'>or</span><span style='color: #ff0000;'>.</span><span style='color:#000000;'>example</span></em></span></strong></span></p><hnml>";

    public MsfLink(){
        super.setText(txt);
        setForeground(Color.BLUE.darker());
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        addMouseListener(new HyperlinkLabelMouseAdapter());

    }

    /**
     * Inner rather than static, so mouseClicked can read the enclosing label's hyperPath; the
     * constructor registers one instance.
     */
    public class HyperlinkLabelMouseAdapter extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            BrowserControl.displayURL(hyperPath);
        }        
    }

}
