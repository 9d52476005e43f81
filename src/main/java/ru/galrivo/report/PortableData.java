/*
 * Serializable holder for a page number and a page count, changed through setters or in steps of
 * one.
 */
package ru.galrivo.report;

import java.io.Serializable;

/**
 * Данные релевантные для вывода на экран/печать в одной странице
 */
public class PortableData implements Serializable {
    private int numberPage;
    private int countPages;

    public int getNumberPage() {
        return numberPage;
    }

    public void setNumberPage(int numberPage) {
        this.numberPage = numberPage;
    }

    public int getCountPages() {
        return countPages;
    }

    public void setCountPages(int countPages) {
        this.countPages = countPages;
    }
    
     /**
      * No bounds are checked: for example, decrNumberPage on 0 gives -1.
      */
     public void incrCountPages() { 
        countPages++;
    }
    public void incrNumberPage() { 
        numberPage++;
    }
    public void decrCountPages() { 
        countPages--;
    }
    public void decrNumberPage() { 
        numberPage--;
    }
    
}
