/*
 * Adapts the PrepareData interface onto a FillerFields instance, which holds a report layout
 * loaded from a file, an input stream, a URL or prebuilt pages of blocks. Almost every setter
 * forwards straight to FillerFields. The interval setters first turn an integer into a percent
 * string. The longer setText overloads also record, per field name, an extra field name, heading,
 * message name and description in four maps. Once the fields are filled, printPage prints the page
 * chosen by start and printAllPage prints every page; each picks the paper orientation from the
 * layout's page record and uses the default printer name when one is set.
 */
package ru.galrivo.report;

import java.awt.Font;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.galrivo.report.preview.FillerFields;
import ru.galrivo.report.preview.PanelShapePreviewMainReport;
import ru.galrivo.report.printdoc.PreparedPrint;
import ru.galrivo.report.printdoc.PreparedSimplePrintPages;
import ru.galrivo.report.printdoc.Printer;
import ru.galrivo.report.printdoc.SimplePrinterPages;
import ru.galrivo.report.utilities.Block;

public class SimplePrint implements PrepareData {
    private FrameTuningReport frame;
    private PanelShapePreviewMainReport panelPreview;
    /**
     * Page number handed to the Printer in printPage; it is set by start and otherwise stays 0.
     */
    private int numberPage;
    private int countPagePreview;
    /**
     * Holds the Printer from the latest printPage call; printAllPage uses its own local printer
     * instead.
     */
    private Printer printer;
    /**
     * While null, printing uses the no-argument print() call; otherwise the printer with this name
     * is requested.
     */
    private String defaultPrinterName = null;
    private FillerFields fillerFields;
    /**
     * Keyed by field name, like the three maps below; a later setText for the same field replaces
     * the earlier entry.
     */
    private Map<String, String> extraFieldsMap = new HashMap<>();
    private Map<String, String> extraHeadingMap = new HashMap<>();
    private Map<String, String> extraMessageMap = new HashMap<>();
    private Map<String, String> extraDescriptMap = new HashMap<>();//надпись: "продолжение см. на дополнительном листе (приложении)"

    private static final String CONTINUATION_STRING = "продолжение см. на дополнительном листе (приложении)";
    /**
     * Stays null for the File and block-list constructors; the stream and URL constructors keep
     * the stream they hand to FillerFields.
     */
    private InputStream inputStream;

    public SimplePrint(File fn) {
        inputStream = null;
        fillerFields = new FillerFields(fn);
    }
    
    public SimplePrint(InputStream inputStream) {
        this.inputStream = inputStream;
        fillerFields = new FillerFields(inputStream);
    }
    
    /**
     * If the stream cannot be opened, the error is logged and rethrown as UncheckedIOException.
     */
    public SimplePrint(URL url) {
        try {
            // The opened stream is kept in inputStream and read by FillerFields below.
            inputStream = url.openStream();
        } catch (IOException ex) {
            Logger.getLogger(PreviewManagerDialog.class.getName()).log(Level.SEVERE, null, ex);
            throw new UncheckedIOException(ex);
        }
        fillerFields = new FillerFields(inputStream);
    }
    
    public SimplePrint(Window parent, List<List<Block>> listListBlock, int orientation) {
        fillerFields = new FillerFields(listListBlock, orientation);
    }    
    
    public SimplePrint(Window parent, List<List<Block>> listListBlock, int orientation, int type) {
        fillerFields = new FillerFields(listListBlock, orientation, type);
    }    

    @Override
    public void setDefaultPrinter(String printerName) {
        this.defaultPrinterName = printerName;
    }    
    
    @Override
    public void setDisplacement(Double dx, Double dy) {
        fillerFields.setDisplacement(dx, dy);
    }

    @Override
    public void setDisplacement(Double dx, Double dy, Double extendKoeffY) {
        fillerFields.setDisplacement(dx, dy, extendKoeffY);
    }
    
    @Override
    public void clearDynamicFields() {
        fillerFields.clearDynamicFields();
    }
    
    @Override
    public void setLineVisible(String lineName, boolean value) {
        fillerFields.setLineVisible(lineName, value);
    }
 
    @Override
    public boolean isHasField(String fieldName) {
        return fillerFields.isHasField(fieldName);
    }
 
    @Override
    public boolean isHasLine(String fieldName) {
        return fillerFields.isHasLine(fieldName);
    }
    
    @Override
    public void setText(String fieldName, String text) {
        fillerFields.setText(fieldName, text);
    }   
    
    @Override
    public void setText(String fieldName, String text, Font font) {
        fillerFields.setText(fieldName, text, font);
    }
    
    @Override
    public void setText(String fieldName, String text, Font font, Integer interval) {
        // An interval of 120 becomes "120%"; a null Integer throws NullPointerException when
        // unboxed. Text and font are set before the interval.
        String intervalString = Integer.toString(interval) + "%";
        fillerFields.setText(fieldName, text, font);
        fillerFields.setInterval(fieldName, intervalString);
    }
    
    @Override
    public void setFont(String fieldName, Font font) {
        fillerFields.setFont(fieldName, font);
    }    
    
    @Override
    public void setInterval(String fieldName, Integer interval) {
        // Same percent conversion, e.g. 90 becomes "90%".
        String intervalString = Integer.toString(interval) + "%";
        fillerFields.setInterval(fieldName, intervalString);
    }    
    
    @Override
    public void setFontAndInterval(String fieldName, Font font, Integer interval) {
        String intervalString = Integer.toString(interval) + "%";
        // Here the interval is set before the font, the reverse of the four-argument setText.
        fillerFields.setInterval(fieldName, intervalString);
        fillerFields.setFont(fieldName, font);
    }

    @Override
    public void setText(String fieldName, String text, String extraFieldName) {
        // Only the extra field name is recorded; heading, message and description entries from
        // earlier calls for this field stay as they were.
        fillerFields.setText(fieldName, text);
        extraFieldsMap.put(fieldName, extraFieldName);
    }

    @Override
    public void setTextList(String fieldName, List<String> list) {
        fillerFields.setTextList(fieldName, list);
    }    
    
    @Override
    public void setText(String fieldName, String text, String extraFieldName, String heading) {
        fillerFields.setText(fieldName, text);
        extraFieldsMap.put(fieldName, extraFieldName);
        extraHeadingMap.put(fieldName, heading);
    }
    
    @Override
    public void setText(String fieldName, String text, String extraFieldName, String heading, String messageName) {
        fillerFields.setText(fieldName, text);
        extraFieldsMap.put(fieldName, extraFieldName);
        extraHeadingMap.put(fieldName, heading);
        extraMessageMap.put(fieldName, messageName);
        // The five-argument form always stores CONTINUATION_STRING as the description; the
        // six-argument form takes it from the caller.
        extraDescriptMap.put(fieldName, CONTINUATION_STRING);

    }
    @Override
    public void setText(String fieldName, String text, String extraFieldName, String heading, String messageName, String descript) {
        fillerFields.setText(fieldName, text);
        extraFieldsMap.put(fieldName, extraFieldName);
        extraHeadingMap.put(fieldName, heading);
        extraMessageMap.put(fieldName, messageName);
        extraDescriptMap.put(fieldName, descript);

    }

    @Override
    public void setUnderline(String fieldName, boolean value) {
        fillerFields.setUnderline(fieldName, value);
    }
    
    @Override
    public void clearUnderline(String fieldName) {
        // Clearing is the same as setUnderline with false.
        fillerFields.setUnderline(fieldName, false);
    }    
    
    public void start(int numberPage) {

        // The page number must be stored before printPage, which reads it when building the
        // Printer.
        this.numberPage = numberPage;
        printPage();
    }

    public void printPage() {
        PreparedPrint prepPrint = new PreparedPrint(fillerFields);
        PageRecord pr = fillerFields.getShapesController().getPageRecord();
        int orientation = 0;
        // 2 - landscape, 1 - portrait
        if (pr.getPaper().getWidth() > pr.getPaper().getHeight()) {
            orientation = PageFormat.REVERSE_LANDSCAPE;
        } else {
            orientation = PageFormat.PORTRAIT;
        }

        printer = new Printer(frame, prepPrint, orientation, pr.getPaper());
        printer.setNumberPage(numberPage);
        if (defaultPrinterName == null) {
            printer.print();
        } else {
            printer.print(defaultPrinterName);
        }
    }    
    
    public void printAllPage() {
        // Unlike printPage, no page number is set and the printer is a local SimplePrinterPages
        // rather than the printer field.
        PreparedSimplePrintPages  prepPrint = new PreparedSimplePrintPages(fillerFields);
        PageRecord pr = fillerFields.getShapesController().getPageRecord();
        int orientation = 0;
        // 2 - landscape, 1 - portrait
        if (pr.getPaper().getWidth() > pr.getPaper().getHeight()) {
            orientation = PageFormat.REVERSE_LANDSCAPE;
        } else {
            orientation = PageFormat.PORTRAIT;
        }

        SimplePrinterPages printer = new SimplePrinterPages(frame, prepPrint, orientation, pr.getPaper());
        if (defaultPrinterName == null) {
            printer.print();
        } else {
            printer.print(defaultPrinterName);
        }
    }    
    
    public void printAllFields() {
        fillerFields.printAllFields();
    }    

    @Override
    public void setExpansion(String fieldName, boolean val) {
        fillerFields.setExpansion(fieldName, val);
    } 
    
    @Override
    public void setImage(BufferedImage image, int x, int y, int width, int height) {
        fillerFields.setImage(image, x, y, width, height);
    }
    

    
    public static void main(String[] args) {
        // Reads test2.udx relative to the working directory and prints all its pages.
        SimplePrint previewManager = new SimplePrint(new File("test2.udx"));
        previewManager.printAllPage();
    }
        
}
