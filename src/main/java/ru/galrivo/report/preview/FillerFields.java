/*
 * Indexes the record, spacing and line shapes of a ShapesController by shape name, so that callers
 * can fill a report template by field name: text, fonts, frames, intervals, underline and line
 * visibility. Every constructor first obtains the controller from a file, a stream, block lists or
 * an existing instance, and only then calls setShapesNames, because the maps are built from the
 * controller's lists as they stand at that moment. Both displacement methods re-read the
 * controller's document into a second controller and treat it as the unmoved template, pairing its
 * shapes with the live ones by page and list index. An optional image is moved and drawn alongside
 * the shapes. Lists for repeated fields are kept in their own map.
 */
package ru.galrivo.report.preview;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.galrivo.report.PreviewManagerDialog;
import ru.galrivo.report.ShapesController;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.repeaters.RepeatShape;
import ru.galrivo.report.shapes.spacing.SpacingShape;
import ru.galrivo.report.utilities.Block;
import ru.galrivo.report.utilities.Utils;

public class FillerFields {
    
    private ShapesController shapesController;
    /**
     * A name maps to every shape that carries it, on any page and in page-then-index order, so one
     * call by name reaches all of them; for example, a record named "date" on pages 0 and 2 gives
     * a list of two.
     */
    private Map <String, List <RecordShape>> mapRecordShape;
    private Map <String, List <SpacingShape>> mapSpacingShape;
    private Map <String, List <LineShape>> mapLineShape;
    //Map <repeat_field, List<new_string>>
    private Map <String, List <String>> mapRepeatField;
    
    /**
     * Stays null until setImage is called, and goes back to null after clearImage; drawing and
     * displacement skip the image while it is null.
     */
    private ImageContainer imageContainer;
    /**
     * Only stored and returned by this class, and starts false in every constructor.
     */
    private boolean imageOnlyFirstPage;

    /**
     * refreshListShapes must run before setShapesNames, or the name maps would be built from lists
     * the controller has not filled yet.
     */
    public FillerFields(File file) {
        imageOnlyFirstPage = false;
        mapRecordShape = new HashMap<>();
        mapSpacingShape = new HashMap<>();
        mapLineShape = new HashMap<>();
        shapesController = new ShapesController(file);
        shapesController.refreshListShapes();
        setShapesNames();
        mapRepeatField = new HashMap<>();
    }

    /**
     * For BLOCKS_EMPTY, this builds shapes the same way as the two-argument constructor. For
     * BLOCKS_WITH_VALUES, the controller fills both the shapes and the repeat-field map from the
     * blocks.
     */
    public FillerFields(List <List <Block>> listListBlock, int orientation, int type) {
        imageOnlyFirstPage = false;
        mapRecordShape = new HashMap<>();
        mapSpacingShape = new HashMap<>();
        mapLineShape = new HashMap<>();
        if (type == Utils.BLOCKS_EMPTY){
            shapesController = new ShapesController();
            shapesController.fillLists(listListBlock, orientation);
            setShapesNames();
            mapRepeatField = new HashMap<>();
        } else
        if (type == Utils.BLOCKS_WITH_VALUES){
            shapesController = new ShapesController();
            // The map has to exist before the next call, because the controller receives it and
            // puts entries into it.
            mapRepeatField = new HashMap<>();
            shapesController.fillListsFromBlocksWithValues(listListBlock, orientation, mapRepeatField);
            setShapesNames();
        }
    }

    public FillerFields(List <List <Block>> listListBlock, int orientation) {
        imageOnlyFirstPage = false;
        mapRecordShape = new HashMap<>();
        mapSpacingShape = new HashMap<>();
        mapLineShape = new HashMap<>();
        shapesController = new ShapesController();
        shapesController.fillLists(listListBlock, orientation);
        setShapesNames();
        mapRepeatField = new HashMap<>();
    }

    public FillerFields(InputStream inputStream) {
        imageOnlyFirstPage = false;
        mapRecordShape = new HashMap<>();
        mapSpacingShape = new HashMap<>();
        mapLineShape = new HashMap<>();
        shapesController = new ShapesController(inputStream);
        shapesController.refreshListShapes();
        setShapesNames();
        mapRepeatField = new HashMap<>();
    }

    /**
     * The given controller's lists are not refreshed here, so only the shapes it already holds get
     * indexed.
     */
    public FillerFields(ShapesController sc) {
        imageOnlyFirstPage = false;
        mapRecordShape = new HashMap<>();
        mapSpacingShape = new HashMap<>();
        mapLineShape = new HashMap<>();
        shapesController = sc;
        setShapesNames();
        mapRepeatField = new HashMap<>();
    }

    /**
     * Indexing happens once, at construction; shapes that the controller gains later are not
     * reachable by name. Repeat shapes are not indexed at all.
     */
    private void setShapesNames() {
        for (int i = 0; i < shapesController.getPageCount(); i++) {
            for (int j = 0; j < shapesController.getListRecordShape(i).size(); j++) {
                RecordShape rec = shapesController.getListRecordShape(i).get(j);
                if (mapRecordShape.get(rec.getName()) == null) {
                    mapRecordShape.put(rec.getName(), new ArrayList<>());
                }
                mapRecordShape.get(rec.getName()).add(rec);
            }
        }
        for (int i = 0; i < shapesController.getPageCount(); i++) {
            for (int j = 0; j < shapesController.getListSpacingShape(i).size(); j++) {
                SpacingShape srec = shapesController.getListSpacingShape(i).get(j);
                if (mapSpacingShape.get(srec.getName()) == null) {
                    mapSpacingShape.put(srec.getName(), new ArrayList<>());
                }
                mapSpacingShape.get(srec.getName()).add(srec);
            }
        }
        for (int i = 0; i < shapesController.getPageCount(); i++) {
            for (int j = 0; j < shapesController.getListLineShape(i).size(); j++) {
                LineShape line = shapesController.getListLineShape(i).get(j);
                if (mapLineShape.get(line.getName()) == null) {
                    mapLineShape.put(line.getName(), new ArrayList<>());
                }
                mapLineShape.get(line.getName()).add(line);
            }

        }
    }

    public ShapesController getShapesController() {
        return shapesController;
    }

    public void setImageOnlyFirstPage(boolean imageOnlyFirstPage) {
        this.imageOnlyFirstPage = imageOnlyFirstPage;
    }

    public boolean isImageOnlyFirstPage() {
        return imageOnlyFirstPage;
    }

    public void setImage(BufferedImage image, int x, int y, int width, int height) {
        imageContainer = new ImageContainer(image, x, y, width, height);
    }

    public void clearImage() {
        imageContainer = null;
    }

    public void drawImage(Graphics2D g2) {
        if (imageContainer != null) {
            imageContainer.drawImage(g2);
        }
    }

    /**
     * Each call sets an absolute offset from the template positions instead of adding to the
     * current ones: calling it twice with dx = 10 leaves shapes 10 units from the template, not
     * 20. The pairing by index j relies on the re-read document giving every page's lists in the
     * same order and length as the live controller.
     */
    public void setDisplacement(Double dx, Double dy) {
        // A fresh controller reads the positions from the document, which the live shapes'
        // setRectangle and setLine calls below do not alter, so it serves as the original layout.
        ShapesController shapesController2 = new ShapesController(shapesController.getDocument());
        shapesController2.refreshListShapes();
        for (int i = 0; i < shapesController2.getPageCount(); i++) {
            for (int j = 0; j < shapesController2.getListSpacingShape(i).size(); j++) {
                SpacingShape srec2 = shapesController2.getListSpacingShape(i).get(j);
                SpacingShape srec = shapesController.getListSpacingShape(i).get(j);
                srec.setRectangle(Utils.dispRectangle(srec2.getRectangle(), dx, dy));
            }
            for (int j = 0; j < shapesController2.getListRecordShape(i).size(); j++) {
                RecordShape rec2 = shapesController2.getListRecordShape(i).get(j);
                RecordShape rec = shapesController.getListRecordShape(i).get(j);
                rec.setRectangle(Utils.dispRectangle(rec2.getRectangle(), dx, dy));
            }
            for (int j = 0; j < shapesController2.getListLineShape(i).size(); j++) {
                LineShape line2 = shapesController2.getListLineShape(i).get(j);
                LineShape line = shapesController.getListLineShape(i).get(j);
                line.setLine(Utils.dispLine(line2.getLine(), dx, dy));
            }
            for (int j = 0; j < shapesController2.getListRepeatShape(i).size(); j++) {
                RepeatShape rep2 = shapesController2.getListRepeatShape(i).get(j);
                RepeatShape rep = shapesController.getListRepeatShape(i).get(j);
                rep.setRectangle(Utils.dispRectangle(rep2.getRectangle(), dx, dy));
            }
        }

        if (imageContainer != null) {
            // Replaces the image's previous offset, which matches the non-accumulating behaviour
            // of the shapes.
            imageContainer.setDisplacement(dx, dy);
        }
    }

    /**
     * Shifts every shape as the two-argument version does, then adds an extra vertical shift that
     * grows with the shape's shifted y, which stretches the layout down the page. For a template y
     * of 100, dy = 20 and extendKoeffY = 1.1: y = 120, extDy = 120 * 1.1 - 120 = 12, so the total
     * vertical shift is 32. A factor of 1 gives the same result as the two-argument version.
     */
    public void setDisplacement(Double dx, Double dy, Double extendKoeffY) {
        ShapesController shapesController2 = new ShapesController(shapesController.getDocument());
        shapesController2.refreshListShapes();
        for (int i = 0; i < shapesController2.getPageCount(); i++) {
            for (int j = 0; j < shapesController2.getListSpacingShape(i).size(); j++) {
                SpacingShape srec2 = shapesController2.getListSpacingShape(i).get(j);
                SpacingShape srec = shapesController.getListSpacingShape(i).get(j);
                // y is read from the template shape, so an earlier displacement does not add up.
                double y = srec2.getRectangle().getY() + dy;
                double extDy = y * extendKoeffY - y;
                srec.setRectangle(Utils.dispRectangle(srec2.getRectangle(), dx, dy + extDy));
            }
            for (int j = 0; j < shapesController2.getListRecordShape(i).size(); j++) {
                RecordShape rec2 = shapesController2.getListRecordShape(i).get(j);
                RecordShape rec = shapesController.getListRecordShape(i).get(j);
                double y = rec2.getRectangle().getY() + dy;
                double extDy = y * extendKoeffY - y;
                rec.setRectangle(Utils.dispRectangle(rec2.getRectangle(), dx, dy + extDy));
            }
            for (int j = 0; j < shapesController2.getListLineShape(i).size(); j++) {
                LineShape line2 = shapesController2.getListLineShape(i).get(j);
                LineShape line = shapesController.getListLineShape(i).get(j);
                // For a line, the extra shift is computed from Y1 alone and applied as a single dy
                // to the whole line.
                double y = line2.getLine().getY1() + dy;
                double extDy = y * extendKoeffY - y;
                line.setLine(Utils.dispLine(line2.getLine(), dx, dy + extDy));
            }
            for (int j = 0; j < shapesController2.getListRepeatShape(i).size(); j++) {
                RepeatShape rep2 = shapesController2.getListRepeatShape(i).get(j);
                RepeatShape rep = shapesController.getListRepeatShape(i).get(j);
                double y = rep2.getRectangle().getY() + dy;
                double extDy = y * extendKoeffY - y;
                rep.setRectangle(Utils.dispRectangle(rep2.getRectangle(), dx, dy + extDy));
            }
        }

        if (imageContainer != null) {
            // The image's stored y never changes, because displacement only replaces its offset,
            // so this also starts from the original position. Here dy is not added to y before
            // scaling.
            double y = imageContainer.getY();
            double extDy = y * extendKoeffY - y;
            imageContainer.setDisplacement(dx, dy + extDy);
        }
    }

    /**
     * Walks the controller's per-page lists instead of the name maps, so it reaches every dynamic
     * shape whatever its name. Static shapes keep their text, and dynamic lines are hidden instead
     * of cleared.
     */
    public void clearDynamicFields() {
        for (int i = 0; i < shapesController.getPageCount(); i++) {
            for (int j = 0; j < shapesController.getListRecordShape(i).size(); j++) {
                RecordShape rec = shapesController.getListRecordShape(i).get(j);
                if (rec.isDynamic()) {
                    rec.setText("");
                }
            }
            for (int j = 0; j < shapesController.getListSpacingShape(i).size(); j++) {
                SpacingShape rec = shapesController.getListSpacingShape(i).get(j);
                if (rec.isDynamic()) {
                    rec.setText("");
                }
            }
            for (int j = 0; j < shapesController.getListLineShape(i).size(); j++) {
                LineShape line = shapesController.getListLineShape(i).get(j);
                if (line.isDynamic()) {
                    line.setPreviewVisible(false);
                }
            }
        }
    }

    /**
     * Only dynamic record and spacing shapes receive the font; lines have no font and are skipped.
     */
    public void setFontToDynamicFields(Font font) {
        for (int i = 0; i < shapesController.getPageCount(); i++) {
            for (int j = 0; j < shapesController.getListRecordShape(i).size(); j++) {
                RecordShape rec = shapesController.getListRecordShape(i).get(j);
                if (rec.isDynamic()) {
                    rec.setFont(font);
                }
            }
            for (int j = 0; j < shapesController.getListSpacingShape(i).size(); j++) {
                SpacingShape rec = shapesController.getListSpacingShape(i).get(j);
                if (rec.isDynamic()) {
                    rec.setFont(font);
                }
            }
        }
    }

    /**
     * Looks only at record shapes, so a name that exists only as a spacing shape gives false.
     */
    public boolean isHasField(String fieldName) {
        return !getRecordShapeByName(fieldName).isEmpty();
    }

    public boolean isHasLine(String fieldName) {
        return !getLineShapeByName(fieldName).isEmpty();
    }

    /**
     * A null text becomes "". Record shapes take priority: spacing shapes with the same name are
     * only updated when no record shape has that name. When the name matches neither kind, the
     * method only logs a SEVERE message under the PreviewManagerDialog logger and returns.
     */
    public void setText(String fieldName, String aText) {
        String text = aText;
        if (text == null) {
            text = "";
        }
        List<RecordShape> listRec = getRecordShapeByName(fieldName);
        if (!listRec.isEmpty()) {
            for (RecordShape rec : listRec) {
                rec.setText(text);
            }
        } else {
            List<SpacingShape> listSrec = getSpacingShapeByName(fieldName);
            if (!listSrec.isEmpty()) {
                for (SpacingShape srec : listSrec) {
                    srec.setText(text);
                }
            } else {
                Logger.getLogger(PreviewManagerDialog.class.getName()).log(Level.SEVERE, "Field " + fieldName + " not found");
            }
        }
    }

    /**
     * Uses the same lookup order and null handling as the two-argument setText, and applies the
     * font to exactly the shapes whose text it sets.
     */
    public void setText(String fieldName, String aText, Font font) {
        String text = aText;
        if (text == null) {
            text = "";
        }
        List<RecordShape> listRec = getRecordShapeByName(fieldName);
        if (!listRec.isEmpty()) {
            for (RecordShape rec : listRec) {
                rec.setText(text);
                rec.setFont(font);
            }
        } else {
            List<SpacingShape> listSrec = getSpacingShapeByName(fieldName);
            if (!listSrec.isEmpty()) {
                for (SpacingShape srec : listSrec) {
                    srec.setText(text);
                    srec.setFont(font);
                }
            } else {
                Logger.getLogger(PreviewManagerDialog.class.getName()).log(Level.SEVERE, "Field " + fieldName + " not found");
            }
        }
    }

    /**
     * The flag is passed to setLine on each shape; the record-before-spacing priority and the
     * logging on a miss are the same as in setText.
     */
    public void setFrame(String fieldName, boolean val) {
       List<RecordShape> listRec = getRecordShapeByName(fieldName);
        if (!listRec.isEmpty()) {
            for (RecordShape rec : listRec) {
                rec.setLine(val);
            }
        } else {
            List<SpacingShape> listSrec = getSpacingShapeByName(fieldName);
            if (!listSrec.isEmpty()) {
                for (SpacingShape srec : listSrec) {
                    srec.setLine(val);
                }
            } else {
                Logger.getLogger(PreviewManagerDialog.class.getName()).log(Level.SEVERE, "Field " + fieldName + " not found");
            }
        } 
    }

    /**
     * Reaches record shapes only; an unknown name is silently ignored, with no log entry.
     */
    public void setExpansion(String fieldName, boolean val) {
        List<RecordShape> listRec = getRecordShapeByName(fieldName);
        if (!listRec.isEmpty()) {
            for (RecordShape rec : listRec) {
                rec.setExpansion(val);
            }

        }
    }
    
    public void setFont(String fieldName, Font font) {
        List<RecordShape> listRec = getRecordShapeByName(fieldName);

        if (!listRec.isEmpty()) {
            for (RecordShape rec : listRec) {
                rec.setFont(font);
            }
        } else {
            List<SpacingShape> listSrec = getSpacingShapeByName(fieldName);
            if (!listSrec.isEmpty()) {
                for (SpacingShape srec : listSrec) {
                    srec.setFont(font);
                }
            } else {
                Logger.getLogger(PreviewManagerDialog.class.getName()).log(Level.SEVERE, "Field " + fieldName + " not found");
            }
        }
    }
    
    /**
     * Each loop returns on its first pass, so the result is the font of the first shape in the
     * list, that is, the lowest page and index. null comes back when no record or spacing shape
     * has that name.
     */
    public Font getFont(String fieldName) {
        List<RecordShape> listRec = getRecordShapeByName(fieldName);

        if (!listRec.isEmpty()) {
            for (RecordShape rec : listRec) {
                return rec.getFont();
            }
        } else {
            List<SpacingShape> listSrec = getSpacingShapeByName(fieldName);
            if (!listSrec.isEmpty()) {
                for (SpacingShape srec : listSrec) {
                    return srec.getFont();
                }
            } else {
                Logger.getLogger(PreviewManagerDialog.class.getName()).log(Level.SEVERE, "Field " + fieldName + " not found");
            }
        }
        return null;
    }
   
    /**
     * The interval string is passed to the shapes unchanged, with no null check; the lookup order
     * is the same as in setText.
     */
    public void setInterval(String fieldName, String interval) {
        List<RecordShape> listRec = getRecordShapeByName(fieldName);

        if (!listRec.isEmpty()) {
            for (RecordShape rec : listRec) {
                rec.setInterval(interval);
            }
        } else {
            List<SpacingShape> listSrec = getSpacingShapeByName(fieldName);
            if (!listSrec.isEmpty()) {
                for (SpacingShape srec : listSrec) {
                    srec.setInterval(interval);
                }
            } else {
                Logger.getLogger(PreviewManagerDialog.class.getName()).log(Level.SEVERE, "Field " + fieldName + " not found");
            }
        }
    }

    /**
     * Changes only the visibility flag of the named lines; no other line state is touched.
     */
    public void setLineVisible(String lineName, boolean value) {
        List<LineShape> listLine = getLineShapeByName(lineName);
        if (!listLine.isEmpty()) {
            for (LineShape line : listLine) {
                line.setPreviewVisible(value);
            }
        } else {
            Logger.getLogger(PreviewManagerDialog.class.getName()).log(Level.SEVERE, "Line " + lineName + " not found");
        }
    }

    /**
     * For a known name, this returns the list held by the name map itself, so adding or removing
     * elements changes what later calls by name reach.
     */
    public List<RecordShape> getRecordShape(String name) {
        return getRecordShapeByName(name);
    }

    public List<SpacingShape> getSpacingShape(String name) {
        return getSpacingShapeByName(name);
    }
    
    /**
     * True if at least one record shape with that name has text equal to the argument. Spacing
     * shapes are not checked, and an unknown name gives false.
     */
    public boolean isHaveEqualsText(String fieldName, String text){
        List<RecordShape> list = getRecordShapeByName(fieldName);
        boolean result = false;
        
        for (RecordShape rec : list){
            if (rec.getText().equals(text)) result = true;
        }
        return result;
    }
    
    /**
     * Stores the caller's list reference, replacing any earlier list for that name.
     */
    public void setTextList(String fieldName, List<String> list){
       mapRepeatField.put(fieldName, list);
        
    }
    
    /**
     * Returns the internal map itself, so changes made by the caller are seen by this object and
     * by the controller that filled it.
     */
    public Map <String, List <String>> getMapRepeatField(){
       return mapRepeatField; 
    }
    
    /**
     * Record shapes only; an unknown name silently does nothing.
     */
    public void setUnderline(String fieldName, boolean value){
        List<RecordShape>  list = getRecordShapeByName(fieldName);
        for(RecordShape rec : list){
           rec.setUnderline(value);
        }
            
    }
    
    /** 
     * Returns a list of RecordShape.
     * if fieldName not exist returned an empty list
     */
    private List<RecordShape> getRecordShapeByName(String fieldName) {
        // The empty list for an unknown name is new on every call and not put into the map, so
        // adding to it registers nothing.
        if (mapRecordShape.get(fieldName) == null) {
            return new ArrayList<>();
        }
        return mapRecordShape.get(fieldName);
    }
    
    /** 
     * Returns a list of LineShape.
     * if fieldName not exist returned an empty list
     */
    private List<LineShape> getLineShapeByName(String fieldName) {
        // As for records, a missing name gives a detached empty list.
        if (mapLineShape.get(fieldName) == null) {
            return new ArrayList<>();
        }
        return mapLineShape.get(fieldName);
    }
    
    /** 
     * Returns a list of SpacingShape.
     * if fieldName not exist returned an empty list
     */
    private List<SpacingShape> getSpacingShapeByName(String fieldName) {
        // As for records, a missing name gives a detached empty list.
        if (mapSpacingShape.get(fieldName) == null) {
            return new ArrayList<>();
        }
        return mapSpacingShape.get(fieldName);
    }
    
    
    /** Print all fields to output. For testing */
    public void printAllFields() {
        // Prints record names, then spacing names, page by page from the controller's lists, so a
        // name shared by several shapes is printed once per shape.
        for (int i = 0; i < shapesController.getPageCount(); i++) {
            for (int j = 0; j < shapesController.getListRecordShape(i).size(); j++) {
                RecordShape rec = shapesController.getListRecordShape(i).get(j);
                System.out.println(rec.getName());
            }
            for (int j = 0; j < shapesController.getListSpacingShape(i).size(); j++) {
                SpacingShape srec = shapesController.getListSpacingShape(i).get(j);
                System.out.println(srec.getName());
            }
        }

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
    }

}
