/*
 * Supplies a fixed combo-box model of the font sizes 6 through 72 (67 entries). The selection is
 * kept as a separate value that starts at 6, and it is not checked against the list.
 */
package ru.galrivo.report.options;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 *
 *         Модель комбо списка размеров шрифта (от 6 до 72)
 *
 */
class ComboSize implements ComboBoxModel {
    
    private List<Integer> arrInt;
    private int selected = 6;
    
    public ComboSize() {
        this.arrInt = new ArrayList< >();
        for (int i = 6; i <= 72; i++) {
            arrInt.add(i);
        }
    }
    
    @Override
    public Object getSelectedItem() {
        return this.selected;
    }
    
    @Override
    public void setSelectedItem(Object anItem) {
        // Only Integer items are accepted. Any other type throws ClassCastException, and null
        // throws NullPointerException when it is unboxed into the int field.
        this.selected = (Integer) anItem;
    }
    
    @Override
    public void addListDataListener(ListDataListener l) {}
    
    @Override
    public Object getElementAt(int index) {
        return arrInt.get(index);
    }
    
    @Override
    public int getSize() {
        return arrInt.size();
    }
    
    @Override
    public void removeListDataListener(ListDataListener l) {}
    
}
