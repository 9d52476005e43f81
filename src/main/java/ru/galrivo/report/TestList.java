/*
 * Starts the report preview dialog by hand with sample data. A dialog is built for a file resolved
 * against the working directory and its options are set. Two string lists are then bound to two
 * named fields before start is called.
 */
package ru.galrivo.report;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class TestList {

    /**
     * Serif is one of Java's logical font names, so it resolves to some installed font on every
     * platform.
     */
    public static final String DEFAULT_FONT_NAME = "Serif";
    
    public static void main(String[] args) throws IOException {

        PreviewManagerDialog previewManager = new PreviewManagerDialog(new JFrame(),
                                                                       new File("test_list.udx"));
        
        previewManager.clearDynamicFields();
        
        previewManager.showBtnExportPdf(null); 
        previewManager.setImageOnlyFirstPage(true);
        
        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        
        // These entries are written as Unicode escapes, so the source compiles the same under any
        // file encoding.
        list1.add("<html><b>\u0417\u0430\u0431\u043e\u043b\u0435\u0432\u0430\u043d\u0438\u044f \u0411\u0421\u041a</b></html>");
        list1.add("  \u0432 \u0442\u043e\u043c \u0447\u0438\u0441\u043b\u0435 \u0438\u043d\u0444\u0430\u0440\u043a\u0442");
        
        list2.add("I20-I100");
        list2.add("I23");
        
        
        previewManager.setTextList("FIELD1", list1);
        previewManager.setTextList("FIELD2", list2);
        
        previewManager.start();
    }
}
