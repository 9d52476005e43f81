package ru.galrivo.dialog;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * Breaks a text into lines no wider than the given width in the label's font and joins them as
 * html with line breaks. An html wrapper around the text is dropped first, and "\n" starts a new
 * line.
 */
public class LblTextPreparer {

    private final JLabel lbl;
    private final int width;
    private final String text;
    private final List<String> lines = new ArrayList<>();
    private int lineHeight;

    public LblTextPreparer(JLabel lbl, int width, String text) {
        this.lbl = lbl;
        this.width = width;
        this.text = text;
    }

    public void prepare() {
        lines.clear();
        FontMetrics fm = lbl.getFontMetrics(lbl.getFont());
        lineHeight = fm.getHeight();

        String st = text == null ? "" : text.trim();
        if (st.toLowerCase().startsWith("<html>")) st = st.substring(6);
        if (st.toLowerCase().endsWith("</html>")) st = st.substring(0, st.length() - 7);

        for (String paragraph : st.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.isEmpty()) continue;
                if (line.length() == 0) {
                    line.append(word);
                } else if (fm.stringWidth(line + " " + word) <= width) {
                    line.append(' ').append(word);
                } else {
                    // A word wider than the whole line stays on a line of its own.
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                }
            }
            lines.add(line.toString());
        }
    }

    public int getLineCount() {
        return lines.size();
    }

    public String getPreparedText() {
        return "<html>" + String.join("<br>", lines) + "</html>";
    }

    /**
     * Height in pixels that the prepared lines need in the label's font.
     */
    public int getHeightContainer() {
        return lines.size() * lineHeight;
    }
}
