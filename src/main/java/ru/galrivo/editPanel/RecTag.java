package ru.galrivo.editPanel;

/**
 * Отрезок текста абзаца с одним признаком форматирования.
 * Позиции отсчитываются от начала абзаца, конец не входит в отрезок.
 * Коды тегов: 11 - b, 13 - i, 17 - u, 23 - sup, 25 - sub.
 */
public class RecTag {

    private final int start;
    private int end;
    private final int tagType;

    public RecTag(int start, int tagType) {
        this.start = start;
        this.end = start;
        this.tagType = tagType;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getTagType() {
        return tagType;
    }
}
