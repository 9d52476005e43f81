/*
 * Supplies a fixed list of line-spacing percentages to a Swing combo box and keeps the current
 * choice in its own field, apart from the list.
 */
package ru.galrivo.report.options;

import java.util.Arrays;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 * Line interval as percent labels from 50% to 200%, with "100%" preselected. setSelectedItem
 * stores whatever it is given without checking it against the list.
 */
class FontInterval implements ComboBoxModel {

    /**
     * Steps are 5% up to 170%, then 10% up to 200%, giving 28 entries.
     */
    private List<String> listItem = Arrays.asList("50%", "55%", "60%", "65%", "70%", "75%", "80%", "85%", "90%",
            "95%", "100%", "105%", "110%", "115%", "120%", "125%", "130%", "135%", "140%", "145%", "150%", "155%",
            "160%", "165%", "170%", "180%", "190%", "200%");
    private String selected = "100%";

    public FontInterval() {
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // A non-String argument throws ClassCastException; null is stored and later returned by
        // getSelectedItem.
        this.selected = (String) anItem;
    }

    @Override
    public Object getSelectedItem() {
        return this.selected;
    }

    @Override
    public int getSize() {
        return this.listItem.size();
    }

    @Override
    public Object getElementAt(int index) {
        return this.listItem.get(index);
    }

    /**
     * Listeners are never stored, so views receive no event when setSelectedItem changes the
     * choice.
     */
    @Override
    public void addListDataListener(ListDataListener l) {
    }

    @Override
    public void removeListDataListener(ListDataListener l) {
    }
}
