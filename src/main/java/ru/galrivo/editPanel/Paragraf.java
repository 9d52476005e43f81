package ru.galrivo.editPanel;

import java.util.List;

/**
 * Абзац: текст и отрезки форматирования внутри него.
 */
public class Paragraf {

    private final String text;
    private final List<RecTag> list;

    Paragraf(String text, List<RecTag> list) {
        this.text = text;
        this.list = list;
    }

    /**
     * Текст абзаца; у пустого абзаца это HtmlMap.EMPTY_PARAGRAF.
     */
    public String getText() {
        return text;
    }

    public List<RecTag> getList() {
        return list;
    }
}
