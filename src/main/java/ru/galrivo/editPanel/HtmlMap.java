package ru.galrivo.editPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Текст с форматированием, разбитый на абзацы.
 * Заполняется по порядку: addPartText, addTag, addBreak и в конце endParsing.
 */
public class HtmlMap {

    /**
     * Текст пустого абзаца: один символ, которого не бывает в тексте.
     */
    public static final String EMPTY_PARAGRAF = "\u0001";

    private static final int[] TAG_CODES = {11, 13, 17, 23, 25};
    private static final String[] TAG_NAMES = {"b", "i", "u", "sup", "sub"};

    // Номер абзаца -> абзац, в порядке следования
    private final Map<Integer, Paragraf> map = new TreeMap<Integer, Paragraf>();
    private StringBuilder text = new StringBuilder();
    private List<RecTag> tags = new ArrayList<RecTag>();

    public Map<Integer, Paragraf> getMap() {
        return map;
    }

    /**
     * Длина текущего абзаца.
     */
    public int getPosition() {
        return text.length();
    }

    public void addTag(RecTag tag) {
        tags.add(tag);
    }

    /**
     * Конец текущего абзаца и начало нового.
     */
    public void addBreak() {
        storeParagraf();
        text = new StringBuilder();
        tags = new ArrayList<RecTag>();
    }

    public void addPartText(String part) {
        text.append(part);
    }

    /**
     * Сохраняет последний абзац.
     */
    public void endParsing() {
        storeParagraf();
    }

    private void storeParagraf() {
        // Отрезки нулевой длины не сохраняются
        List<RecTag> list = new ArrayList<RecTag>();
        for (RecTag tag : tags) {
            if (tag.getStart() < tag.getEnd()) {
                list.add(tag);
            }
        }
        String st = text.length() == 0 ? EMPTY_PARAGRAF : text.toString();
        map.put(map.size(), new Paragraf(st, list));
    }

    /**
     * Текст с тегами без обрамления html: абзацы разделены <br>.
     */
    public String getHtmlText() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Paragraf paragraf : map.values()) {
            if (!first) {
                sb.append("<br>");
            }
            first = false;
            if (paragraf.getText().equals(EMPTY_PARAGRAF)) {
                continue;
            }
            String st = paragraf.getText();
            int prevMask = 0;
            for (int i = 0; i < st.length(); i++) {
                // набор тегов, действующих на символ
                int mask = 0;
                for (RecTag tag : paragraf.getList()) {
                    if (tag.getStart() <= i && i < tag.getEnd()) {
                        for (int k = 0; k < TAG_CODES.length; k++) {
                            if (TAG_CODES[k] == tag.getTagType()) {
                                mask |= 1 << k;
                            }
                        }
                    }
                }
                if (mask != prevMask) {
                    closeTags(sb, prevMask);
                    openTags(sb, mask);
                    prevMask = mask;
                }
                char c = st.charAt(i);
                if (c == '&') {
                    sb.append("&amp;");
                } else if (c == '<') {
                    sb.append("&lt;");
                } else if (c == '>') {
                    sb.append("&gt;");
                } else {
                    sb.append(c);
                }
            }
            closeTags(sb, prevMask);
        }
        return sb.toString();
    }

    private static void openTags(StringBuilder sb, int mask) {
        for (int k = 0; k < TAG_NAMES.length; k++) {
            if ((mask & (1 << k)) != 0) {
                sb.append('<').append(TAG_NAMES[k]).append('>');
            }
        }
    }

    private static void closeTags(StringBuilder sb, int mask) {
        for (int k = TAG_NAMES.length - 1; k >= 0; k--) {
            if ((mask & (1 << k)) != 0) {
                sb.append("</").append(TAG_NAMES[k]).append('>');
            }
        }
    }

    /**
     * Текст всех абзацев подряд, без разделителей.
     */
    public String getPureText() {
        StringBuilder sb = new StringBuilder();
        for (Paragraf paragraf : map.values()) {
            sb.append(paragraf.getText());
        }
        return sb.toString();
    }
}
