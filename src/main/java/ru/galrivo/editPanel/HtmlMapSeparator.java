package ru.galrivo.editPanel;

import ru.galrivo.util.ToupleTwo;

/**
 * Деление текста с форматированием на две части по позиции в HtmlMap.getPureText().
 */
public class HtmlMapSeparator {

    private final HtmlMap htmlMap;

    public HtmlMapSeparator(HtmlMap htmlMap) {
        this.htmlMap = htmlMap;
    }

    /**
     * Первая часть - текст до index, вторая - с index до конца. Абзац, на который
     * приходится index, и его отрезки форматирования делятся между частями.
     */
    public ToupleTwo<HtmlMap, HtmlMap> getSeparatedMaps(int index) {
        HtmlMap first = new HtmlMap();
        HtmlMap second = new HtmlMap();
        boolean firstStarted = false;
        boolean secondStarted = false;
        int offset = 0;
        for (Paragraf paragraf : htmlMap.getMap().values()) {
            int length = paragraf.getText().length();
            if (offset < index) {
                if (firstStarted) {
                    first.addBreak();
                }
                firstStarted = true;
                copy(paragraf, 0, Math.min(length, index - offset), first);
            }
            if (offset + length > index) {
                if (secondStarted) {
                    second.addBreak();
                }
                secondStarted = true;
                copy(paragraf, Math.max(0, index - offset), length, second);
            }
            offset += length;
        }
        first.endParsing();
        second.endParsing();
        return new ToupleTwo<HtmlMap, HtmlMap>(first, second);
    }

    /**
     * Добавляет в map часть абзаца с from до to и ее отрезки форматирования.
     */
    private static void copy(Paragraf paragraf, int from, int to, HtmlMap map) {
        if (paragraf.getText().equals(HtmlMap.EMPTY_PARAGRAF)) {
            return;
        }
        map.addPartText(paragraf.getText().substring(from, to));
        for (RecTag tag : paragraf.getList()) {
            int start = Math.max(tag.getStart(), from);
            int end = Math.min(tag.getEnd(), to);
            if (start < end) {
                RecTag part = new RecTag(start - from, tag.getTagType());
                part.setEnd(end - from);
                map.addTag(part);
            }
        }
    }
}
