/*
 * Builds a combo-box model from the font family names that the local graphics environment reports.
 * They are copied into a list once, at construction, and the selection is stored as an index into
 * that snapshot.
 */
package ru.galrivo.report.options;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 *
 *         Модель комбо списка доступных в системе шрифтов
 *
 */
class FontCombo implements ComboBoxModel {
    
    private List<String> fontNames;
    /**
     * Index 0 means the first reported family is selected until setSelectedItem is called.
     */
    private int selected = 0;
    
    public FontCombo() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] arrFontNames = ge.getAvailableFontFamilyNames();
        this.fontNames = new ArrayList<>(Arrays.asList(arrFontNames));
    }
    
    @Override
    public Object getSelectedItem() {
        return this.fontNames.get(selected);
    }
    
    @Override
    public void setSelectedItem(Object anItem) {
        // A name that is not in the list makes indexOf return -1, and the next getSelectedItem
        // then throws IndexOutOfBoundsException.
        this.selected = this.fontNames.indexOf(anItem);
    }
    
    @Override
    public void addListDataListener(ListDataListener l) {}
    
    @Override
    public Object getElementAt(int index) {
        return this.fontNames.get(index);
    }
    
    @Override
    public int getSize() {
        return this.fontNames.size();
    }
    
    @Override
    public void removeListDataListener(ListDataListener l) {}
    
}
