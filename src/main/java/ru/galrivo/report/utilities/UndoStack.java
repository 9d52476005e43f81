/*
 * Keeps undo and redo snapshots in two lists with the newest at index 0. The head of listUndo is
 * the current state. undo moves it to the redo list but never removes the last remaining entry.
 * redo moves the newest redo entry back onto the undo list. saveStatus leaves the redo list
 * untouched. Each push drops the oldest entry once a list exceeds capacity.
 */
package ru.galrivo.report.utilities;

import java.util.ArrayList;
import java.util.List;

public class UndoStack <T> {

    private int capacity = 30;
    private List <T> listUndo  = new ArrayList<T>();
    private List <T> listRedo  = new ArrayList<T>();
            
    /**
     * Existing lists are not trimmed. Each later push removes at most one entry, so a list already
     * over a lowered capacity keeps its length.
     */
    public void setCapacity(int capacity){
        this.capacity = capacity;
    }

    public void saveStatus(T object){
        pushUndo(object);
    }
    public void undo(){
        // After saving 1 to 5, four undos leave undo [1] and redo [2,3,4,5], and a fifth undo does
        // nothing.
        if (listUndo.size() <= 1) return;
        T currentObject = listUndo.get(0);
        pushRedo(currentObject);
        listUndo.remove(0);
    }

    public boolean isHasUndo(){
        return (listUndo.size() > 1);
    }
    public boolean isHasRedo(){
        return listRedo.size() > 0;
    }
    public void redo(){
        if (listRedo.isEmpty()) return;
        T object = listRedo.get(0);
        pushUndo(object);
        listRedo.remove(0);
    }

    /**
     * Throws IndexOutOfBoundsException while nothing has been saved or after clear.
     */
    public T getCurrentStatus(){
        return listUndo.get(0);
    }

    private void pushUndo(T object)
    {
        listUndo.add(0,object);
        if (listUndo.size() > capacity) {
            listUndo.remove(capacity);
        }
    }
    private void pushRedo(T object)
    {
        listRedo.add(0,object);
        if (listRedo.size() > capacity) {
            listRedo.remove(capacity);
        }
    }

    public List<T> getListUndo(){
        return listUndo;
    }
    public void clear(){
        listUndo.clear();
        listRedo.clear();
    }

    public static void main(String[] args)
    {
        UndoStack <String> us = new UndoStack<String>();
        System.out.println("undo - " + us.listUndo);
        System.out.println("redo - " + us.listRedo);
        us.saveStatus("1");
        us.saveStatus("2");
        us.saveStatus("3");
        us.saveStatus("4");
        us.saveStatus("5");
        System.out.println("undo - " + us.listUndo);
        System.out.println("redo - " + us.listRedo);
        us.undo();
        us.undo();
        us.undo();
        us.undo();
        System.out.println("undo - " + us.listUndo);
        System.out.println("redo - " + us.listRedo);
        us.saveStatus("6");
        us.saveStatus("7");
        us.saveStatus("8");
        us.saveStatus("9");
        System.out.println("undo - " + us.listUndo);
        System.out.println("redo - " + us.listRedo);
        us.redo();
        us.redo();
        us.redo();
        us.redo();
        System.out.println("undo - " + us.listUndo);
        System.out.println("redo - " + us.listRedo);
        us.clear();
        System.out.println("undo - " + us.listUndo);
        System.out.println("redo - " + us.listRedo);
    }
}
