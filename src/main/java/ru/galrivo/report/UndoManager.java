/*
 * Keeps a stack of editing snapshots, each a page record, shape book and page count packed into an
 * Object[] by ShapesController. The stack's capacity can be set. saveState pushes a snapshot. undo
 * and redo step through the stack and return a new ShapesController rebuilt from whichever
 * snapshot becomes current, or null when there is nothing to step to.
 */
package ru.galrivo.report;

import java.util.List;

import ru.galrivo.report.shapes.ShapeBook;
import ru.galrivo.report.utilities.UndoStack;

public class UndoManager {
    private UndoStack<Object[]> stack = new UndoStack<>();
    
    public UndoManager() {
        
    }

    public void setStackCapacity(int val) {
        stack.setCapacity(val);
    }    
    
    public void saveState(PageRecord pageRec, ShapeBook shapeBook, Integer countPages) {
        // A throwaway controller is used only to pack the state into an array.
        ShapesController ctrl = new ShapesController();
        Object[] state = ctrl.getMoldListShapesForUndo(pageRec, shapeBook, countPages); 
        stack.saveStatus(state);
    }
    
    public ShapesController undo() {
        ShapesController ctrl = new ShapesController();
        
        if(stack.isHasUndo()) {
            // The stack moves first, so the controller is rebuilt from the snapshot that is
            // current after stepping back, not the one being left.
            stack.undo();
            Object[] state = stack.getCurrentStatus(); 
            ctrl.fillListsForUndo(state);            
            return ctrl;
        }  
        // null signals that no undo step exists; isCanUndo reports this in advance.
        return null;
    }
    
    public void clear() {
        stack.clear();
    }
    
    public ShapesController redo() {
        ShapesController ctrl = new ShapesController();
        // Mirrors undo: step forward, then rebuild from the new current snapshot.
        if(stack.isHasRedo()) {
            stack.redo();
            Object[] state = stack.getCurrentStatus(); 
            ctrl.fillListsForUndo(state);
            return ctrl;
        } 
        return null;
    }
    
    public boolean isCanUndo() {
        return stack.isHasUndo();
    }
    
    public boolean isCanRedo() {
        return stack.isHasRedo();
    }    

    public void print() {
        System.out.println("undo Manager print");
        List<Object[]> list = stack.getListUndo();
        for(Object[] arr:list) {
            // Each stored snapshot is rebuilt into its own controller just to print its shape
            // book.
            ShapesController ctrl = new ShapesController();
            ctrl.fillListsForUndo(arr);
            ctrl.getShapeBook().printString();
        }
        System.out.println("undo Manager print_________________end");
    }
    
    public static void main(String[] args) {
        
    }
}
