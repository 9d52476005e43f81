/*
 * Reads a report layout from XML, or from template blocks, into per-page lists of record, line,
 * repeat and spacing shapes, then wraps those shapes in decorators to build a ShapeBook with a
 * TitlePage. One of the fill methods, or fillListsForUndo, must run before getShapeBook,
 * getPageRecord or the per-page getters return data, because they only read the fields those
 * methods set. getMoldListShapes turns a ShapeBook back into the XML layout that fillLists parses,
 * and saveListShapes writes that layout to the file. getMoldListShapesForUndo and fillListsForUndo
 * exchange the same state as an eight-slot Object array, so their slot orders must stay the same.
 */
package ru.galrivo.report;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.ShapeBook;
import ru.galrivo.report.shapes.ShapePage;
import ru.galrivo.report.shapes.TitlePage;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.lines.LineShapeDecor;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.records.RecordShapeDecor;
import ru.galrivo.report.shapes.repeaters.RepeatShape;
import ru.galrivo.report.shapes.repeaters.RepeatShapeDecor;
import ru.galrivo.report.shapes.spacing.SpacingShape;
import ru.galrivo.report.shapes.spacing.SpacingShapeDecor;
import ru.galrivo.report.shapes.title.TitleShape;
import ru.galrivo.report.shapes.title.TitleShapeDecor;
import ru.galrivo.report.shapes.title.TitleShapeDown;
import ru.galrivo.report.shapes.title.TitleShapeUp;
import ru.galrivo.report.utilities.Block;
import ru.galrivo.report.utilities.Utils;

/**
 * Holds one layout at a time: the four per-page lists, page count, page record and ShapeBook are
 * all replaced or appended to by the fill methods.
 */
public class ShapesController {

//Constatns
    private static final String UP = "up";
    private static final String DOWN = "down";
//Fields
    private File file;
    private ShapeBook shapeBook;
    /**
     * Outer index is the zero-based page number; the four lists stay parallel, so entry i in each
     * of them belongs to the same page.
     */
    private List<List<RecordShape>> listRecordsInPages = new ArrayList<>();
    private List<List<LineShape>> listLinesInPages = new ArrayList<>();
    private List<List<RepeatShape>> listRepeatsInPages = new ArrayList<>();
    private List<List<SpacingShape>> listSpacingInPages = new ArrayList<>();
    private PageRecord pageRecord;
    /**
     * createShapeBook builds exactly this many pages and reads indexes 0 to countPages-1 of each
     * per-page list, so it must not exceed their size.
     */
    private int countPages;
    /**
     * The parsed layout that fillLists() reads; the block-based fill methods overwrite it with
     * each block's template document.
     */
    private Document document;

//Constructor
    public ShapesController(File fn) {
        // Kept so saveListShapes can later write back to the same file.
        file = fn;
        XmlHandler handler = new XmlHandler();
        document = handler.getXmlDocument(file);
    }

    /**
     * Leaves file unset, so saveListShapes needs setFile first.
     */
    public ShapesController(InputStream inputStream) {
        XmlHandler handler = new XmlHandler();
        document = handler.getXmlDocument(inputStream);
    }

    public ShapesController(Document document) {
        this.document = document;
    }

    /**
     * Leaves document null, so only the block-based fill methods or fillListsForUndo can be used
     * until a document is supplied another way.
     */
    public ShapesController() {

    }

    public Document getDocument() {
        return document;
    }

    /**
     * Target for saveListShapes and the file handed to ObjectSaver in getMoldListShapesForUndo.
     */
    public void setFile(File fn) {
        file = fn;
    }

    /**
     * Clearing first is required because fillLists appends one entry per page; without it the old
     * pages would stay at the front and createShapeBook would read them.
     */
    public void refreshListShapes() {
        listRecordsInPages.clear();
        listLinesInPages.clear();
        listRepeatsInPages.clear();
        listSpacingInPages.clear();
        fillLists();
    }

    /**
     * Parses the layout in document in three steps: the page record and page count, then each Page
     * element's shapes sorted into the four per-page lists by their "ClassShape" attribute, then
     * the TitleStore titles sorted by "Location". The first PageRecord, CountPages and TitleStore
     * elements must exist, because get(0) on an empty list throws.
     */
    public void fillLists() {
        XmlHandler handler = new XmlHandler();
        Node nodePageRecord = handler.getChildElements(document.getElementsByTagName("PageRecord")).get(0);
        NodeList pageRecordFields = nodePageRecord.getChildNodes();
        List<Node> pageRecordFieldList = handler.getChildElements(pageRecordFields);
        pageRecord = handler.getPageRecord(pageRecordFieldList);
        // The page count comes from the stored CountPages text, not from the number of Page
        // elements, so a count larger than the number of Page elements makes createShapeBook fail
        // on a missing index.
        Node nodeCountPage = handler.getChildElements(document.getElementsByTagName("CountPages")).get(0);
        countPages = Integer.parseInt(nodeCountPage.getTextContent());
        NodeList nodePages = document.getElementsByTagName("Page");
        List<Node> listPage = handler.getChildElements(nodePages);
        // Pages are appended in document order, so the n-th Page element becomes page index n-1.
        for (Node nodePage : listPage) {
            NodeList list = nodePage.getChildNodes();
            List<Node> listRec = handler.getChildElements(list);
            List<LineShape> listLineShape = new ArrayList<>();
            List<RecordShape> listRecordShape = new ArrayList<>();
            List<RepeatShape> listRepeatShape = new ArrayList<>();
            List<SpacingShape> listSpacingShape = new ArrayList<>();
            for (Node node : listRec) {
                // Every shape element needs a ClassShape attribute; the value picks both how
                // XmlHandler builds the object and which list it joins.
                String className = node.getAttributes().getNamedItem("ClassShape").getNodeValue();
                NodeList fieldsNodeList = node.getChildNodes();
                List<Node> fieldList = handler.getChildElements(fieldsNodeList);
                Object rec = handler.getShape(fieldList, className);
                // A class name other than the four checked here still gets built by getShape but
                // is then dropped.
                if (className.equals("RecordShape")) {
                    listRecordShape.add((RecordShape) rec);
                    continue;
                }
                if (className.equals("LineShape")) {
                    listLineShape.add((LineShape) rec);
                    continue;
                }
                if (className.equals("RepeatShape")) {
                    listRepeatShape.add((RepeatShape) rec);
                    continue;
                }
                if (className.equals("SpacingShape")) {
                    listSpacingShape.add((SpacingShape) rec);
                }
            }
            // All four lists get an entry even when a page has no shapes of that kind, which keeps
            // them parallel.
            listRecordsInPages.add(listRecordShape);
            listLinesInPages.add(listLineShape);
            listRepeatsInPages.add(listRepeatShape);
            listSpacingInPages.add(listSpacingShape);
        }

        List<TitleShape> upTitlesInPage = new ArrayList<>();
        List<TitleShape> downTitlesInPage = new ArrayList<>();
        Node nodeTitleStore = handler.getChildElements(document.getElementsByTagName("TitleStore")).get(0);
        List<Node> listTitle = handler.getChildElements(nodeTitleStore.getChildNodes());
        for (Node title : listTitle) {
            NodeList fieldsNodeList = title.getChildNodes();
            List<Node> fieldList = handler.getChildElements(fieldsNodeList);
            TitleShape titleShape = (TitleShape) handler.getShape(fieldList, "TitleShape");
            // Titles whose Location is neither "up" nor "down" are skipped.
            String location = title.getAttributes().getNamedItem("Location").getNodeValue();
            if (location.equals(UP)) {
                upTitlesInPage.add(titleShape);
                continue;
            }
            if (location.equals(DOWN)) {
                downTitlesInPage.add(titleShape);
            }
        }
        // Must run before the titles are added: createShapeBook replaces shapeBook with a new
        // instance, which would discard titles attached to the old one.
        createShapeBook();
        TitlePage titlePage = shapeBook.getTitlePage();
        for (TitleShape shape : upTitlesInPage) {
            titlePage.addShape(new TitleShapeUp(shape));
        }
        for (TitleShape shape : downTitlesInPage) {
            titlePage.addShape(new TitleShapeDown(shape));
        }
    }

    /**
     * Builds one report page per inner list; each Block loads its own template by URL, its shapes
     * are placed using the block's X and Y, and every shape name gets a "__index" suffix so copies
     * of one template stay distinct. The repeat-field entries of each block are copied into
     * mapRepeatField under the same suffixed keys. Pages are appended after whatever the lists
     * already hold.
     */
    public void fillListsFromBlocksWithValues(List<List<Block>> listListBlock, int orientation, Map<String, List<String>> mapRepeatField) {
        countPages = 0;
        // Counts blocks across all pages, not per page: with pages of two blocks and one block,
        // the blocks get indexes 1, 2 and 3.
        int index = 1;
        for (List<Block> listBlock : listListBlock) {
            countPages++;
            List<LineShape> listLineShape = new ArrayList<>();
            List<RecordShape> listRecordShape = new ArrayList<>();
            List<RepeatShape> listRepeatShape = new ArrayList<>();
            List<SpacingShape> listSpacingShape = new ArrayList<>();
            for (Block block : listBlock) {
                // A failure to open a block's URL is logged and rethrown unchecked, which aborts
                // the whole fill with the lists partly filled.
                InputStream inputStream = null;
                try {
                    inputStream = block.getUrl().openStream();
                } catch (IOException ex) {
                    Logger.getLogger(ShapesController.class.getName()).log(Level.SEVERE, null, ex);
                    throw new UncheckedIOException(ex);
                }
                XmlHandler handler = new XmlHandler();
                // The document field ends up holding the last block's template.
                document = handler.getXmlDocument(inputStream);
                // The page record is the default for the orientation and is set again for every
                // block; the template's own PageRecord is not read.
                pageRecord = Utils.getDefaultPageRecord(orientation);
                NodeList nodePages = document.getElementsByTagName("Page");
                List<Node> listPage = handler.getChildElements(nodePages);
                // Every Page element in the template is merged into the current report page, so a
                // block template contributes to one page only.
                for (Node nodePage : listPage) {
                    NodeList list = nodePage.getChildNodes();
                    List<Node> listRec = handler.getChildElements(list);
                    for (Node node : listRec) {
                        String className = node.getAttributes().getNamedItem("ClassShape").getNodeValue();
                        NodeList fieldsNodeList = node.getChildNodes();
                        List<Node> fieldList = handler.getChildElements(fieldsNodeList);
                        Object rec = handler.getShape(fieldList, className);
                        if (className.equals("RecordShape")) {
                            RecordShape recordShape = (RecordShape) rec;
                            // The rectangle is rebuilt from the block's X and Y before the block
                            // fills in the shape's text.
                            recordShape.setNewRectangle(Utils.dispRectangle(recordShape.getRectangle(), block.getX(), block.getY()));
                            block.setTextToRecordShape(recordShape);
                            // Example: a record named "total" in the third block becomes
                            // "total__3".
                            recordShape.setName(recordShape.getName() + "__" + index);
                            // Runs once per record shape, so a block with several records puts the
                            // same suffixed keys into the map again with the same lists.
                            fillListRecordShape(block, mapRepeatField, index);
                            listRecordShape.add(recordShape);
                            continue;
                        }
                        if (className.equals("LineShape")) {
                            LineShape lineShape = (LineShape) rec;
                            lineShape.setLine(Utils.dispLine(lineShape.getLine(), block.getX(), block.getY()));
                            block.setVisibleLine(lineShape);
                            lineShape.setName(lineShape.getName() + "__" + index);
                            listLineShape.add(lineShape);
                            continue;
                        }
                        if (className.equals("RepeatShape")) {
                            RepeatShape repeatShape = (RepeatShape) rec;
                            repeatShape.setNewRectangle(Utils.dispRectangle(repeatShape.getRectangle(), block.getX(), block.getY()));
                            repeatShape.setName(repeatShape.getName() + "__" + index);
                            listRepeatShape.add(repeatShape);
                            continue;
                        }
                        if (className.equals("SpacingShape")) {
                            SpacingShape spacingShape = (SpacingShape) rec;
                            spacingShape.setNewRectangle(Utils.dispRectangle(spacingShape.getRectangle(), block.getX(), block.getY()));
                            spacingShape.setName(spacingShape.getName() + "__" + index);
                            listSpacingShape.add(spacingShape);
                        }
                    }
                }
                // Incremented per block, after all of its shapes, so every shape of one block
                // shares the same suffix.
                index++;
            }
            // Added even for an empty inner list, so an empty block list still yields an empty
            // page.
            listRecordsInPages.add(listRecordShape);
            listLinesInPages.add(listLineShape);
            listRepeatsInPages.add(listRepeatShape);
            listSpacingInPages.add(listSpacingShape);
        }
        createShapeBook();

    }

    /**
     * Copies each of the block's repeat-field entries into the caller's map, turning key "rows" of
     * block 2 into "rows__2", which matches the renamed shapes.
     */
    private void fillListRecordShape(Block block, Map<String, List<String>> mapRepeatField, int index) {
        for (String key : block.getMapRepeatField().keySet()) {
            List<String> list = block.getMapRepeatField().get(key);
            mapRepeatField.put(key + "__" + index, list);
        }
    }

    /**
     * Same placement as fillListsFromBlocksWithValues, but shape names stay unchanged and no
     * repeat-field map is filled, so two blocks using one template yield shapes with equal names.
     */
    public void fillLists(List<List<Block>> listListBlock, int orientation) {
        countPages = 0;
        for (List<Block> listBlock : listListBlock) {
            countPages++;
            List<LineShape> listLineShape = new ArrayList<>();
            List<RecordShape> listRecordShape = new ArrayList<>();
            List<RepeatShape> listRepeatShape = new ArrayList<>();
            List<SpacingShape> listSpacingShape = new ArrayList<>();
            for (Block block : listBlock) {
                InputStream inputStream = null;
                try {
                    inputStream = block.getUrl().openStream();
                } catch (IOException ex) {
                    Logger.getLogger(ShapesController.class.getName()).log(Level.SEVERE, null, ex);
                    throw new UncheckedIOException(ex);
                }
                XmlHandler handler = new XmlHandler();
                document = handler.getXmlDocument(inputStream);
                // As in the other block method, the orientation's default page record replaces any
                // stored one, once per block.
                pageRecord = Utils.getDefaultPageRecord(orientation);
                NodeList nodePages = document.getElementsByTagName("Page");
                List<Node> listPage = handler.getChildElements(nodePages);
                for (Node nodePage : listPage) {
                    NodeList list = nodePage.getChildNodes();
                    List<Node> listRec = handler.getChildElements(list);
                    for (Node node : listRec) {
                        String className = node.getAttributes().getNamedItem("ClassShape").getNodeValue();
                        NodeList fieldsNodeList = node.getChildNodes();
                        List<Node> fieldList = handler.getChildElements(fieldsNodeList);
                        Object rec = handler.getShape(fieldList, className);
                        if (className.equals("RecordShape")) {
                            RecordShape recordShape = (RecordShape) rec;
                            recordShape.setNewRectangle(Utils.dispRectangle(recordShape.getRectangle(), block.getX(), block.getY()));
                            block.setTextToRecordShape(recordShape);
                            listRecordShape.add(recordShape);
                            continue;
                        }
                        if (className.equals("LineShape")) {
                            LineShape lineShape = (LineShape) rec;
                            lineShape.setLine(Utils.dispLine(lineShape.getLine(), block.getX(), block.getY()));
                            block.setVisibleLine(lineShape);
                            listLineShape.add(lineShape);
                            continue;
                        }
                        if (className.equals("RepeatShape")) {
                            RepeatShape repeatShape = (RepeatShape) rec;
                            repeatShape.setNewRectangle(Utils.dispRectangle(repeatShape.getRectangle(), block.getX(), block.getY()));
                            listRepeatShape.add(repeatShape);
                            continue;
                        }
                        if (className.equals("SpacingShape")) {
                            SpacingShape spacingShape = (SpacingShape) rec;
                            spacingShape.setNewRectangle(Utils.dispRectangle(spacingShape.getRectangle(), block.getX(), block.getY()));
                            listSpacingShape.add(spacingShape);
                        }
                    }
                }
            }
            // Lists are appended, not cleared, so the page indexes only line up with countPages
            // when they start empty.
            listRecordsInPages.add(listRecordShape);
            listLinesInPages.add(listLineShape);
            listRepeatsInPages.add(listRepeatShape);
            listSpacingInPages.add(listSpacingShape);
        }
        createShapeBook();

    }

    /**
     * Always builds a fresh ShapeBook, so any earlier book and its title page are no longer held
     * by this controller.
     */
    private void createShapeBook() {
        shapeBook = new ShapeBook();
        // Shapes go into each page in the order records, repeats, spacings, lines;
        // getMoldListShapes follows this list order when writing.
        for (int i = 0; i < countPages; i++) {
            List<Shape> listShape = new ArrayList<>();
            // The decorators wrap the shapes held in the lists, so the same shape objects are
            // reached through both the lists and the book.
            for (RecordShape rec : listRecordsInPages.get(i)) {
                listShape.add(new RecordShapeDecor(rec));
            }
            for (RepeatShape rec : listRepeatsInPages.get(i)) {
                listShape.add(new RepeatShapeDecor(rec));
            }
            for (SpacingShape rec : listSpacingInPages.get(i)) {
                listShape.add(new SpacingShapeDecor(rec));
            }
            for (LineShape rec : listLinesInPages.get(i)) {
                listShape.add(new LineShapeDecor(rec));
            }
            ShapePage page = new ShapePage();
            page.setListShapes(listShape);
            shapeBook.add(page);
        }
    }

    /**
     * Restores state from the array made by getMoldListShapesForUndo; slots are 0 page record, 1
     * records, 2 lines, 3 repeats, 4 up titles, 5 down titles, 6 spacings, 7 page count.
     */
    public void fillListsForUndo(Object[] array) {
        pageRecord = (PageRecord) array[0];
        // The lists in the array become the controller's own lists, so later edits through the
        // getters change the array's lists as well.
        listRecordsInPages = (List<List<RecordShape>>) array[1];
        listLinesInPages = (List<List<LineShape>>) array[2];
        listRepeatsInPages = (List<List<RepeatShape>>) array[3];
        List<TitleShape> upTitlesInPage = (List<TitleShape>) array[4];
        List<TitleShape> downTitlesInPage = (List<TitleShape>) array[5];
        listSpacingInPages = (List<List<SpacingShape>>) array[6];
        // Unboxes the Integer from slot 7, so a null count throws here.
        countPages = (int) array[7];
        createShapeBook();
        // Titles are added after createShapeBook for the same reason as in fillLists; each is
        // wrapped around a new TitleShape built from the stored one.
        TitlePage titlePage = shapeBook.getTitlePage();
        for (TitleShape shape : upTitlesInPage) {
            titlePage.addShape(new TitleShapeUp(new TitleShape(shape)));
        }
        for (TitleShape shape : downTitlesInPage) {
            titlePage.addShape(new TitleShapeDown(new TitleShape(shape)));
        }
    }

    public int getPageCount() {
        return countPages;
    }

    /**
     * The index is zero-based and the stored list itself is returned.
     */
    public List<RecordShape> getListRecordShape(int numberPage) {
        return listRecordsInPages.get(numberPage);
    }

    public List<LineShape> getListLineShape(int numberPage) {
        return listLinesInPages.get(numberPage);
    }

    public List<RepeatShape> getListRepeatShape(int numberPage) {
        return listRepeatsInPages.get(numberPage);
    }

    public List<SpacingShape> getListSpacingShape(int numberPage) {
        return listSpacingInPages.get(numberPage);
    }

    public ShapeBook getShapeBook() {
        return shapeBook;
    }

    public PageRecord getPageRecord() {
        return pageRecord;
    }

    /**
     * file is set only by the File constructor or by setFile.
     */
    public void saveListShapes(PageRecord pageRec, ShapeBook shapeBook, Integer countPages) {
        // Builds the XML first and then writes it to file, so a null file only fails at the write.
        XmlHandler handler = new XmlHandler();
        Document doc = getMoldListShapes(pageRec, shapeBook, countPages);
        handler.saveXmlDocument(doc, file);
    }

    /**
     * Produces the layout read by fillLists: an AllShape root holding Page elements, a TitleStore,
     * CountPages and the page-record element. countPages is written as given, so it should equal
     * the number of pages in shapeBook for fillLists to rebuild the book.
     */
    public Document getMoldListShapes(PageRecord pageRec, ShapeBook shapeBook, Integer countPages) {
        XmlHandler handler = new XmlHandler();
        Document doc = handler.getNewXmlDocument();
        Element xmlPage;
        Element root = doc.createElement("AllShape");
        int numberPage = 0;
        for (ShapePage page : shapeBook.getShapePages()) {
            xmlPage = doc.createElement("Page");
            // NumberPage starts at 0 and follows the order of getShapePages.
            xmlPage.setAttribute("NumberPage", Integer.toString(numberPage));
            root.appendChild(xmlPage);
            // Each shape is matched against all four decorator types without stopping, so only the
            // match decides which shape element is written.
            for (Shape shape : page.getListShapes()) {
                if (RecordShapeDecor.class.isInstance(shape)) {
                    RecordShape rec = ((RecordShapeDecor) shape).getRecordShape();
                    xmlPage.appendChild(handler.getRootShape(doc, rec));
                }
                if (RepeatShapeDecor.class.isInstance(shape)) {
                    RepeatShape rec = ((RepeatShapeDecor) shape).getRepeatShape();
                    xmlPage.appendChild(handler.getRootShape(doc, rec));
                }
                if (SpacingShapeDecor.class.isInstance(shape)) {
                    SpacingShape rec = ((SpacingShapeDecor) shape).getSpacingShape();
                    xmlPage.appendChild(handler.getRootShape(doc, rec));
                }
                if (LineShapeDecor.class.isInstance(shape)) {
                    LineShape rec = ((LineShapeDecor) shape).getLineShape();
                    xmlPage.appendChild(handler.getRootShape(doc, rec));
                }
            }
            numberPage++;
        }
        // Every title-page shape is cast to TitleShapeDecor, so the title page may hold only that
        // type; the up or down subtype sets the Location attribute.
        Element titleStore = doc.createElement("TitleStore");
        root.appendChild(titleStore);
        for (Shape shape : shapeBook.getTitlePage().getListShapes()) {
            TitleShape titleShape = ((TitleShapeDecor) shape).getTitleShape();
            if (TitleShapeUp.class.isInstance(shape)) {
                Element titleUp = handler.getRootShape(doc, titleShape);
                titleUp.setAttribute("Location", UP);
                titleStore.appendChild(titleUp);
                continue;
            }
            if (TitleShapeDown.class.isInstance(shape)) {
                Element titleDown = handler.getRootShape(doc, titleShape);
                titleDown.setAttribute("Location", DOWN);
                titleStore.appendChild(titleDown);
            }
        }
        // Unboxes countPages, so a null argument throws here.
        Element count = doc.createElement("CountPages");
        count.setTextContent(Integer.toString(countPages));
        root.appendChild(count);
        Element elPageRec = handler.getRootPageRec(doc, pageRec);
        root.appendChild(elPageRec);
        // The root is attached only after all children are built.
        doc.appendChild(root);
        return doc;
    }

    /**
     * Captures an undo snapshot: each shape of shapeBook is rebuilt through its type's constructor
     * taking the existing shape and grouped per page, and titles are split by their up or down
     * wrapper. The returned array uses the slot order that fillListsForUndo reads.
     */
    public Object[] getMoldListShapesForUndo(PageRecord pageRec, ShapeBook shapeBook, Integer countPages) {
        List<List<RecordShape>> locallistRecordsInPages = new ArrayList<>();
        List<List<LineShape>> locallistLinesInPages = new ArrayList<>();
        List<List<RepeatShape>> locallistRepeatsInPages = new ArrayList<>();
        List<List<SpacingShape>> locallistSpacingInPages = new ArrayList<>();
        List<TitleShape> localUpTitlesInPages = new ArrayList<>();
        List<TitleShape> localDownTitlesInPages = new ArrayList<>();
        for (ShapePage page : shapeBook.getShapePages()) {
            List<LineShape> listLineShape = new ArrayList<>();
            List<RecordShape> listRecordShape = new ArrayList<>();
            List<RepeatShape> listRepeatShape = new ArrayList<>();
            List<SpacingShape> listSpacingShape = new ArrayList<>();
            // Checks are not exclusive, mirroring getMoldListShapes, and shapes matching none of
            // the four types are left out.
            for (Shape shape : page.getListShapes()) {
                if (RecordShapeDecor.class.isInstance(shape)) {
                    RecordShape rec = ((RecordShapeDecor) shape).getRecordShape();
                    // Holding shapes built by the constructors, rather than the book's own
                    // objects, means later edits to the live shapes reach the snapshot only if
                    // those constructors share state.
                    listRecordShape.add(new RecordShape(rec));
                }
                if (RepeatShapeDecor.class.isInstance(shape)) {
                    RepeatShape rec = ((RepeatShapeDecor) shape).getRepeatShape();
                    listRepeatShape.add(new RepeatShape(rec));
                }
                if (SpacingShapeDecor.class.isInstance(shape)) {
                    SpacingShape rec = ((SpacingShapeDecor) shape).getSpacingShape();
                    listSpacingShape.add(new SpacingShape(rec));
                }
                if (LineShapeDecor.class.isInstance(shape)) {
                    LineShape rec = ((LineShapeDecor) shape).getLineShape();
                    listLineShape.add(new LineShape(rec));
                }
            }
            locallistRecordsInPages.add(listRecordShape);
            locallistRepeatsInPages.add(listRepeatShape);
            locallistSpacingInPages.add(listSpacingShape);
            locallistLinesInPages.add(listLineShape);
        }
        // Like getMoldListShapes, this requires every title-page shape to be a TitleShapeDecor.
        for (Shape shape : shapeBook.getTitlePage().getListShapes()) {
            TitleShape titleShape = ((TitleShapeDecor) shape).getTitleShape();
            if (TitleShapeUp.class.isInstance(shape)) {
                localUpTitlesInPages.add(new TitleShape(titleShape));
                continue;
            }
            if (TitleShapeDown.class.isInstance(shape)) {
                localDownTitlesInPages.add(new TitleShape(titleShape));
            }
        }
        ObjectSaver saver = new ObjectSaver(file);
        saver.setUseZip(true);
        // Slot order here differs from the declaration order of the local lists; lines go in slot
        // 2 and spacings in slot 6, as fillListsForUndo expects.
        return new Object[] {pageRec, locallistRecordsInPages, locallistLinesInPages, locallistRepeatsInPages, localUpTitlesInPages, localDownTitlesInPages, locallistSpacingInPages, countPages};
    }

}
