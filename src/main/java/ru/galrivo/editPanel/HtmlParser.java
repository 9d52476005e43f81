/*
 * Turns an html string into an HtmlMap of paragraphs and formatting ranges in a single pass in the
 * constructor. Plain text is buffered and flushed into the map before each tag, so
 * HtmlMap.getPosition gives the paragraph offset where a tag opens or closes. openTags and
 * closedTags track ranges in progress. A p tag only sets paragrafEnd, which startParagraf turns
 * into a break when the next text arrives. Ranges still open at the end run to the end of the
 * text, and endParsing stores the last paragraph.
 */
package ru.galrivo.editPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Разбор текста с html тегами в HtmlMap.
 * Форматирование: b/strong, i/em, u, sup, sub; абзацы: br и p; прочие теги
 * отбрасываются, их текст остается. Переводы строк в исходном тексте не учитываются.
 */
public class HtmlParser {

    private final HtmlMap htmlMap = new HtmlMap();
    // Открытые теги текущего абзаца, последний открытый в конце
    private final List<RecTag> openTags = new ArrayList<RecTag>();
    // Последний закрытый тег каждого типа в текущем абзаце
    private final Map<Integer, RecTag> closedTags = new HashMap<Integer, RecTag>();
    // Был тег p: новый абзац начнется перед следующим текстом, если текущий не пуст
    private boolean paragrafEnd = false;

    public HtmlParser(String html) {
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (i < html.length()) {
            char c = html.charAt(i);
            // A '<' counts as a tag only before a letter or '/' and with a later '>'; otherwise,
            // as in "a < b", it is kept as text.
            if (c == '<' && i + 1 < html.length()
                    && (Character.isLetter(html.charAt(i + 1)) || html.charAt(i + 1) == '/')) {
                int close = html.indexOf('>', i);
                if (close != -1) {
                    // Text before the tag is flushed first, so the tag sees the right position.
                    addText(text);
                    tag(html.substring(i + 1, close).trim());
                    i = close + 1;
                    continue;
                }
            } else if (c == '&') {
                // Without a later ';', or with an unknown name, the '&' stays literal. For
                // example, "A & B; C" tries the name " B", gets null and keeps "&".
                int semi = html.indexOf(';', i);
                String symbol = semi == -1 ? null : entity(html.substring(i + 1, semi));
                if (symbol != null) {
                    text.append(symbol);
                    i = semi + 1;
                    continue;
                }
            } else if (c == '\r' || c == '\n') {
                i++;
                continue;
            }
            text.append(c);
            i++;
        }
        addText(text);
        // Tags never closed run to the end of the last paragraph.
        for (RecTag tag : openTags) {
            tag.setEnd(htmlMap.getPosition());
        }
        htmlMap.endParsing();
    }

    public HtmlMap getHtmlMap() {
        return htmlMap;
    }

    private void addText(StringBuilder text) {
        if (text.length() == 0) {
            return;
        }
        // A pending break from p is made here, just before new text, so p tags with no text
        // between them give one break and none comes before the first text.
        startParagraf();
        htmlMap.addPartText(text.toString());
        text.setLength(0);
    }

    private void startParagraf() {
        if (paragrafEnd && htmlMap.getPosition() > 0) {
            newParagraf();
        }
        paragrafEnd = false;
    }

    /**
     * Открытые теги закрываются в конце абзаца и открываются снова в начале следующего.
     */
    private void newParagraf() {
        // Example: "<b>ab<br>cd</b>" gives bold 0 to 2 in the first paragraph and 0 to 2 again in
        // the second.
        List<RecTag> reopened = new ArrayList<RecTag>();
        for (RecTag tag : openTags) {
            tag.setEnd(htmlMap.getPosition());
            reopened.add(new RecTag(0, tag.getTagType()));
        }
        htmlMap.addBreak();
        // closedTags positions belong to the old paragraph and are dropped, so openTag cannot join
        // a range across the break.
        closedTags.clear();
        openTags.clear();
        for (RecTag tag : reopened) {
            htmlMap.addTag(tag);
            openTags.add(tag);
        }
    }

    private void tag(String body) {
        boolean closing = body.startsWith("/");
        int i = closing ? 1 : 0;
        int begin = i;
        // Only the leading letters and digits form the name, so attributes and a self-closing
        // slash are ignored: "br/" gives br and "b class=x" gives b.
        while (i < body.length() && Character.isLetterOrDigit(body.charAt(i))) {
            i++;
        }
        String name = body.substring(begin, i).toLowerCase();
        if (name.equals("br")) {
            if (!closing) {
                // A pending p break is made first and then the br break, so "a</p><br>b" gives the
                // paragraphs "a", an empty one and "b"; a closing br is ignored.
                startParagraf();
                newParagraf();
            }
        } else if (name.equals("p")) {
            // Both <p> and </p> only set the flag.
            paragrafEnd = true;
        } else {
            int type = tagType(name);
            if (type == 0) {
                return;
            }
            if (closing) {
                closeTag(type);
            } else {
                openTag(type);
            }
        }
    }

    /**
     * The codes match HtmlMap.TAG_CODES, so strong and em come back out as b and i. Any other name
     * gives 0, and the tag is dropped while its text stays.
     */
    private static int tagType(String name) {
        if (name.equals("b") || name.equals("strong")) {
            return 11;
        } else if (name.equals("i") || name.equals("em")) {
            return 13;
        } else if (name.equals("u")) {
            return 17;
        } else if (name.equals("sup")) {
            return 23;
        } else if (name.equals("sub")) {
            return 25;
        }
        return 0;
    }

    private void openTag(int type) {
        // Тег того же типа, закрытый в этой же позиции, продолжается
        RecTag tag = closedTags.remove(type);
        // Example: "<b>a</b><b>c</b>" yields one range 0 to 2 instead of two ranges.
        if (tag == null || tag.getEnd() != htmlMap.getPosition()) {
            tag = new RecTag(htmlMap.getPosition(), type);
            htmlMap.addTag(tag);
        }
        openTags.add(tag);
    }

    private void closeTag(int type) {
        // The search runs from the newest open tag, so tags need not nest: "<b><i>x</b>y</i>"
        // gives b 0 to 1 and i 0 to 2. A close with no open tag of its type is ignored.
        for (int k = openTags.size() - 1; k >= 0; k--) {
            RecTag tag = openTags.get(k);
            if (tag.getTagType() == type) {
                openTags.remove(k);
                tag.setEnd(htmlMap.getPosition());
                closedTags.put(type, tag);
                return;
            }
        }
    }

    private static String entity(String name) {
        if (name.equals("nbsp")) {
            return "\u00A0";
        } else if (name.equals("lt")) {
            return "<";
        } else if (name.equals("gt")) {
            return ">";
        } else if (name.equals("amp")) {
            return "&";
        } else if (name.equals("quot")) {
            return "\"";
        } else if (name.matches("#[0-9]{1,7}") && Character.isValidCodePoint(Integer.parseInt(name.substring(1)))) {
            return new String(Character.toChars(Integer.parseInt(name.substring(1))));
        }
        return null;
    }
}
