/*
 * Builds a java.awt.print.Book in which every Page shares one ShapePreviewContainer and the same
 * page format. Each selection method appends pages to that one book.
 */
package ru.galrivo.report.printdoc.book;

import java.awt.print.Book;
import java.awt.print.PageFormat;

import ru.galrivo.report.preview.FillerFields;

/**
 * Формирование документа подготовленного для печати
 * 
 */
public class BookPrepared {
    
    /**
     * Selection calls add to each other, so calling all and then odd adds indices 0, 2, 4... a
     * second time.
     */
    private final Book book = new Book();
    private final ShapePreviewContainer container;    // в одном контейнере для всех страниц только один ShapePreview
    private final int pageCount;
    private final PageFormat pageFormat;

    public BookPrepared(FillerFields ff, int pageCount, PageFormat pageFormat) {
        this.pageCount = pageCount;
        container = new ShapePreviewContainer(ff);
        this.pageFormat = pageFormat;
    }

    
    // четные страницы: 2, 4, 6...
    public void even(){
        // Indices are zero-based: with pageCount 5 this appends indices 1 and 3, printed as pages
        // 2 and 4.
        for (int number = 1; number < pageCount; number+=2) 
            book.append(new Page(container, number), pageFormat);
    }
    
    // нечетные страницы: 1, 3, 5...
    public void odd(){
        // With pageCount 5 this appends indices 0, 2 and 4; a pageCount of zero or less adds
        // nothing.
        for (int number = 0; number < pageCount; number+=2) 
            book.append(new Page(container, number), pageFormat);
    }
    
    // все
    public void all(){
        for (int number = 0; number < pageCount; number++) 
            book.append(new Page(container, number), pageFormat);
    }

    public Book getBook() {
        return book;
    }
    
    
}
