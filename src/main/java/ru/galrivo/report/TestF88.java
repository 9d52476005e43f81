/*
 * Opens testImage.udx from the working directory in a preview dialog, clears its dynamic fields,
 * calls showBtnExportPdf with null and setImageOnlyFirstPage with true, then shows it with start.
 */
package ru.galrivo.report;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

public class TestF88 {
    public static final String DEFAULT_FONT_NAME = "Serif";

    public TestF88() {

    }

    public static void main(String[] args) throws IOException {
        PreviewManagerDialog previewManager = new PreviewManagerDialog(new JFrame(), new File("testImage.udx"));
        previewManager.clearDynamicFields();
        previewManager.showBtnExportPdf(null);
        previewManager.setImageOnlyFirstPage(true);

        previewManager.start();          
        
    }       
}
