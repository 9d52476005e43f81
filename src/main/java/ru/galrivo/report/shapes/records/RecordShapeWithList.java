package ru.galrivo.report.shapes.records;

import java.util.List;

/**
 * Запись повторяющейся полосы со списком текстов по строкам.
 * Each row gets its own copy of the record; the copy's text is the row's entry of the list.
 */
public class RecordShapeWithList {

    private final RecordShape recordShape;
    private List<String> listText;

    public RecordShapeWithList(RecordShape recordShape) {
        this.recordShape = recordShape;
    }

    public RecordShape getRecordShape() {
        return recordShape;
    }

    public void setListText(List<String> listText) {
        this.listText = listText;
    }

    /**
     * A new record with its own rectangle. Its text is the row's entry, "" past the end of the
     * list, or the record's own text when there is no list.
     */
    public RecordShape getNewRecordShape(int row) {
        RecordShape rec = new RecordShape(recordShape);
        if (listText != null) {
            if (row < listText.size()) {
                rec.setText(listText.get(row));
            } else {
                rec.setText("");
            }
        }
        return rec;
    }
}
