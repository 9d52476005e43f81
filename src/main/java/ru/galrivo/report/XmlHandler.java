/*
 * Converts between DOM documents and report objects in both directions. getXmlDocument parses a
 * file or stream, and getChildElements reduces a node list to its element nodes. getPageRecord and
 * getShape take a list of field elements, collapse it into a tag-to-text map, and parse the values
 * they need. getRootPageRec and getRootShape go the other way: they build detached elements
 * through addField, addRectangle and addFont, and saveXmlDocument serialises the result. The only
 * state the class keeps is the logger, so any method can be called in any order.
 */
package ru.galrivo.report;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.repeaters.RepeatShape;
import ru.galrivo.report.shapes.spacing.SpacingShape;
import ru.galrivo.report.shapes.title.TitleShape;

/**
 * Reads and writes the XML of a .udx report file. Each shape is a Shape element with a
 * ClassShape attribute and one child element per field; a field that is null is not written,
 * and a field that is absent keeps the value the shape's constructor gives it.
 */
public class XmlHandler {

    /**
     * Read failures are logged at WARNING and write failures at SEVERE.
     */
    private static final Logger LOG = Logger.getLogger(XmlHandler.class.getName());

    /**
     * @return the parsed document, or null (logged) for an empty, missing or bad file
     */
    public Document getXmlDocument(File file) {
        try {
            // DocumentBuilder.parse throws IllegalArgumentException for a null file, so a null
            // argument also ends in the catch below. Callers therefore have to test the result for
            // null and not expect an exception.
            return getBuilder().parse(file);
        } catch (ParserConfigurationException | SAXException | IOException | IllegalArgumentException ex) {
            // The {0} and {1} placeholders are filled in MessageFormat style from the Object
            // array.
            LOG.log(Level.WARNING, "Не удалось прочитать файл {0}: {1}", new Object[]{file, ex.getMessage()});
            return null;
        }
    }

    /**
     * @return the parsed document, or null (logged) for an empty, missing or bad stream
     */
    public Document getXmlDocument(InputStream inputStream) {
        try {
            // As with the File overload, a null stream raises IllegalArgumentException and comes
            // back as null.
            return getBuilder().parse(inputStream);
        } catch (ParserConfigurationException | SAXException | IOException | IllegalArgumentException ex) {
            LOG.log(Level.WARNING, "Не удалось прочитать документ: {0}", ex.getMessage());
            return null;
        }
    }

    /**
     * Parse errors are thrown, not printed; the callers log them.
     */
    private DocumentBuilder getBuilder() throws ParserConfigurationException {
        // A new factory is made on each call with the JAXP defaults, which means not
        // namespace-aware and not validating.
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // DefaultHandler ignores warnings and recoverable errors and rethrows fatal errors as
        // SAXException.
        builder.setErrorHandler(new DefaultHandler());
        return builder;
    }

    public Document getNewXmlDocument() {
        try {
            return getBuilder().newDocument();
        } catch (ParserConfigurationException ex) {
            // Unlike the read methods, a configuration failure here is rethrown unchecked instead
            // of turning into null.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Writes the document as indented UTF-8; errors are logged.
     */
    public void saveXmlDocument(Document document, File file) {
        try {
            document.setXmlStandalone(true);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This key is not a standard output property. The JDK's bundled transformer reads it,
            // and together with INDENT it gives two spaces per nesting level.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(document), new StreamResult(file));
        } catch (TransformerException ex) {
            // The method returns normally after logging, so the caller gets no exception when the
            // write fails.
            LOG.log(Level.SEVERE, "Не удалось записать файл " + file, ex);
        }
    }

    /**
     * @return the element nodes of the list, in order
     */
    public List<Node> getChildElements(NodeList list) {
        // Keeps only ELEMENT_NODE items. This drops the whitespace text nodes that indented output
        // puts between fields. For example, the children of an indented Shape holding one Name are
        // text, element, text, and the result is just the Name element.
        List<Node> result = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) {
            if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
                result.add(list.item(i));
            }
        }
        return result;
    }

    public PageRecord getPageRecord(List<Node> fields) {
        // Maps each tag name to its text content; every later lookup goes through this map.
        Map<String, String> map = getFieldMap(fields);
        Paper paper = new Paper();
        // All six paper keys are required. A missing key makes map.get return null, and
        // Double.parseDouble(null) throws NullPointerException. Non-numeric text throws
        // NumberFormatException.
        paper.setSize(Double.parseDouble(map.get("Width")), Double.parseDouble(map.get("Height")));
        paper.setImageableArea(Double.parseDouble(map.get("ImageableX")), Double.parseDouble(map.get("ImageableY")),
                Double.parseDouble(map.get("ImageableWidth")), Double.parseDouble(map.get("ImageableHeight")));
        PageRecord pageRecord = new PageRecord(paper);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing Border
        // or any other text reads as false.
        pageRecord.setBorder(Boolean.parseBoolean(map.get("Border")));
        return pageRecord;
    }

    public Element getRootPageRec(Document doc, PageRecord pageRecord) {
        // The element is created but not attached to the document; the caller has to append it.
        Element root = doc.createElement("PageRecord");
        Paper paper = pageRecord.getPaper();
        // The tag names match the keys getPageRecord reads. Doubles are written with toString, for
        // example 595.0, which parseDouble reads back exactly.
        addField(doc, root, "Width", paper.getWidth());
        addField(doc, root, "Height", paper.getHeight());
        addField(doc, root, "ImageableX", paper.getImageableX());
        addField(doc, root, "ImageableY", paper.getImageableY());
        addField(doc, root, "ImageableWidth", paper.getImageableWidth());
        addField(doc, root, "ImageableHeight", paper.getImageableHeight());
        addField(doc, root, "Border", pageRecord.getBorder());
        return root;
    }

    /**
     * @return RecordShape, LineShape, RepeatShape, SpacingShape or TitleShape built from the
     * fields; null for any other class name
     */
    public Object getShape(List<Node> fields, String className) {
        Map<String, String> map = getFieldMap(fields);
        // A switch on a null String throws NullPointerException. The cases match the simple class
        // names that createShapeElement writes.
        switch (className) {
            case "RecordShape": {
                // A missing Name reaches the constructor as null.
                RecordShape rec = new RecordShape(map.get("Name"));
                // X, Y, Width and Height are required; see getRectangle.
                rec.setNewRectangle(getRectangle(map));
                // getFont returns null when there is no FontName, and that null is passed to
                // setFont.
                rec.setFont(getFont(map));
                // Integer.parseInt rejects decimal text such as "1.0". The writer emits int values
                // without a fraction, so saved files read back.
                if (map.containsKey("Type")) rec.setType(Integer.parseInt(map.get("Type")));
                if (map.containsKey("VerticalAlignment")) rec.setVerticalAlignment(Integer.parseInt(map.get("VerticalAlignment")));
                if (map.containsKey("Text")) rec.setText(map.get("Text"));
                // Interval is passed on as the raw string; it is not parsed to a number.
                if (map.containsKey("Interval")) rec.setInterval(map.get("Interval"));
                if (map.containsKey("Line")) rec.setLine(Boolean.parseBoolean(map.get("Line")));
                if (map.containsKey("Underline")) rec.setUnderline(Boolean.parseBoolean(map.get("Underline")));
                if (map.containsKey("Expansion")) rec.setExpansion(Boolean.parseBoolean(map.get("Expansion")));
                if (map.containsKey("Background")) rec.setBackground(Integer.parseInt(map.get("Background")));
                if (map.containsKey("Dynamic")) rec.setDynamic(Boolean.parseBoolean(map.get("Dynamic")));
                if (map.containsKey("Indent")) rec.setIndent(Integer.parseInt(map.get("Indent")));
                if (map.containsKey("LastCutting")) rec.setLastCutting(Integer.parseInt(map.get("LastCutting")));
                if (map.containsKey("PatternUnderline")) rec.setPatternUnderline(Boolean.parseBoolean(map.get("PatternUnderline")));
                if (map.containsKey("RepeatShapeName")) rec.setRepeatShapeName(map.get("RepeatShapeName"));
                if (map.containsKey("RowInRepeatShape")) rec.setRowInRepeatShape(Integer.valueOf(map.get("RowInRepeatShape")));
                // Float.valueOf reads text such as "1.5", which is what addField writes for a
                // Float.
                if (map.containsKey("Thickness")) rec.setThickness(Float.valueOf(map.get("Thickness")));
                if (map.containsKey("Uncut")) rec.setUncut(Boolean.parseBoolean(map.get("Uncut")));
                if (map.containsKey("Rotate")) rec.setRotate(Boolean.parseBoolean(map.get("Rotate")));
                return rec;
            }
            case "RepeatShape": {
                RepeatShape rep = new RepeatShape(map.get("Name"));
                rep.setNewRectangle(getRectangle(map));
                if (map.containsKey("Type")) rep.setType(Integer.parseInt(map.get("Type")));
                if (map.containsKey("Line")) rep.setLine(Boolean.parseBoolean(map.get("Line")));
                if (map.containsKey("CountRows")) rep.setCountRows(Integer.valueOf(map.get("CountRows")));
                return rep;
            }
            case "LineShape": {
                // A line has no rectangle. The four end coordinates are required and are parsed
                // the same way as in getRectangle.
                LineShape line = new LineShape(map.get("Name"),
                        Double.parseDouble(map.get("X1")), Double.parseDouble(map.get("Y1")),
                        Double.parseDouble(map.get("X2")), Double.parseDouble(map.get("Y2")));
                if (map.containsKey("Dynamic")) line.setDynamic(Boolean.parseBoolean(map.get("Dynamic")));
                if (map.containsKey("Thickness")) line.setThickness(Float.valueOf(map.get("Thickness")));
                if (map.containsKey("PreviewVisible")) line.setPreviewVisible(Boolean.parseBoolean(map.get("PreviewVisible")));
                if (map.containsKey("RepeatShapeName")) line.setRepeatShapeName(map.get("RepeatShapeName"));
                if (map.containsKey("RowInRepeatShape")) line.setRowInRepeatShape(Integer.valueOf(map.get("RowInRepeatShape")));
                return line;
            }
            case "TitleShape": {
                TitleShape title = new TitleShape(map.get("Name"));
                title.setNewRectangle(getRectangle(map));
                title.setFont(getFont(map));
                if (map.containsKey("Type")) title.setType(Integer.parseInt(map.get("Type")));
                if (map.containsKey("Text")) title.setText(map.get("Text"));
                if (map.containsKey("Line")) title.setLine(Boolean.parseBoolean(map.get("Line")));
                if (map.containsKey("Underline")) title.setUnderline(Boolean.parseBoolean(map.get("Underline")));
                if (map.containsKey("Interval")) title.setInterval(map.get("Interval"));
                return title;
            }
            case "SpacingShape": {
                SpacingShape sp = new SpacingShape(map.get("Name"));
                sp.setNewRectangle(getRectangle(map));
                sp.setFont(getFont(map));
                if (map.containsKey("Type")) sp.setType(Integer.parseInt(map.get("Type")));
                if (map.containsKey("Text")) sp.setText(map.get("Text"));
                if (map.containsKey("Interval")) sp.setInterval(map.get("Interval"));
                if (map.containsKey("Line")) sp.setLine(Boolean.parseBoolean(map.get("Line")));
                if (map.containsKey("Dynamic")) sp.setDynamic(Boolean.parseBoolean(map.get("Dynamic")));
                // Boolean.valueOf follows the same rule as parseBoolean: only "true", in any
                // letter case, gives true.
                if (map.containsKey("Rotate")) sp.setRotate(Boolean.valueOf(map.get("Rotate")));
                if (map.containsKey("Space")) sp.setSpace(Double.valueOf(map.get("Space")));
                return sp;
            }
            default:
                // An unrecognised class name gives null, so callers must check the result.
                return null;
        }
    }

    public Element getRootShape(Document doc, RecordShape rec) {
        // The attribute is the runtime class's simple name, and getShape matches it against its
        // five cases only.
        Element root = createShapeElement(doc, rec);
        addField(doc, root, "Name", rec.getName());
        // addRectangle calls getters on the rectangle directly, so a null rectangle throws
        // NullPointerException.
        addRectangle(doc, root, rec.getRectangle());
        // addFont writes nothing for a null font, which is what getFont reads back as null.
        addFont(doc, root, rec.getFont());
        addField(doc, root, "Type", rec.getType());
        addField(doc, root, "VerticalAlignment", rec.getVerticalAlignment());
        // A null text writes no element, and on reading the shape keeps its constructor value.
        addField(doc, root, "Text", rec.getText());
        addField(doc, root, "Interval", rec.getInterval());
        addField(doc, root, "Line", rec.getLine());
        addField(doc, root, "Underline", rec.getUnderline());
        addField(doc, root, "Expansion", rec.getExpansion());
        addField(doc, root, "Background", rec.getBackground());
        addField(doc, root, "Dynamic", rec.isDynamic());
        addField(doc, root, "Indent", rec.getIndent());
        addField(doc, root, "LastCutting", rec.getLastCutting());
        addField(doc, root, "PatternUnderline", rec.isPatternUnderline());
        addField(doc, root, "RepeatShapeName", rec.getRepeatShapeName());
        addField(doc, root, "RowInRepeatShape", rec.getRowInRepeatShape());
        addField(doc, root, "Thickness", rec.getThickness());
        addField(doc, root, "Uncut", rec.isUncut());
        addField(doc, root, "Rotate", rec.isRotate());
        return root;
    }

    public Element getRootShape(Document doc, RepeatShape rep) {
        Element root = createShapeElement(doc, rep);
        addField(doc, root, "Name", rep.getName());
        addRectangle(doc, root, rep.getRectangle());
        addField(doc, root, "Type", rep.getType());
        addField(doc, root, "Line", rep.isLine());
        addField(doc, root, "CountRows", rep.getCountRows());
        return root;
    }

    public Element getRootShape(Document doc, LineShape line) {
        Element root = createShapeElement(doc, line);
        addField(doc, root, "Name", line.getName());
        // Both end points are saved as they are, so reading restores the line's exact direction
        // and length.
        addField(doc, root, "X1", line.getLine().getX1());
        addField(doc, root, "Y1", line.getLine().getY1());
        addField(doc, root, "X2", line.getLine().getX2());
        addField(doc, root, "Y2", line.getLine().getY2());
        addField(doc, root, "Dynamic", line.isDynamic());
        addField(doc, root, "Thickness", line.getThickness());
        addField(doc, root, "PreviewVisible", line.isPreviewVisible());
        addField(doc, root, "RepeatShapeName", line.getRepeatShapeName());
        addField(doc, root, "RowInRepeatShape", line.getRowInRepeatShape());
        return root;
    }

    public Element getRootShape(Document doc, TitleShape title) {
        Element root = createShapeElement(doc, title);
        addField(doc, root, "Name", title.getName());
        addRectangle(doc, root, title.getRectangle());
        addFont(doc, root, title.getFont());
        addField(doc, root, "Type", title.getType());
        addField(doc, root, "Text", title.getText());
        addField(doc, root, "Line", title.getLine());
        addField(doc, root, "Underline", title.getUnderline());
        addField(doc, root, "Interval", title.getInterval());
        return root;
    }

    public Element getRootShape(Document doc, SpacingShape sp) {
        Element root = createShapeElement(doc, sp);
        addField(doc, root, "Name", sp.getName());
        addRectangle(doc, root, sp.getRectangle());
        addFont(doc, root, sp.getFont());
        addField(doc, root, "Type", sp.getType());
        addField(doc, root, "Text", sp.getText());
        addField(doc, root, "Interval", sp.getInterval());
        addField(doc, root, "Line", sp.getLine());
        addField(doc, root, "Dynamic", sp.isDynamic());
        addField(doc, root, "Rotate", sp.getRotate());
        addField(doc, root, "Space", sp.getSpace());
        return root;
    }

    private Element createShapeElement(Document doc, Object shape) {
        Element root = doc.createElement("Shape");
        // getSimpleName has no package, so the name written is the bare class name that getShape
        // switches on.
        root.setAttribute("ClassShape", shape.getClass().getSimpleName());
        return root;
    }

    private void addField(Document doc, Element root, String tag, Object value) {
        // Primitive getter results are autoboxed and never null, so only reference-typed fields
        // can be skipped here.
        if (value == null) {
            return;
        }
        Element el = doc.createElement(tag);
        // toString gives "true"/"false", "12" for an Integer, "12.0" for a Double and "1.5" for a
        // Float, which are the forms the readers parse. Markup characters are escaped when the
        // document is serialised.
        el.setTextContent(value.toString());
        root.appendChild(el);
    }

    private void addRectangle(Document doc, Element root, Rectangle2D rect) {
        // The four tags are the same ones getRectangle reads.
        addField(doc, root, "X", rect.getX());
        addField(doc, root, "Y", rect.getY());
        addField(doc, root, "Width", rect.getWidth());
        addField(doc, root, "Height", rect.getHeight());
    }

    private void addFont(Document doc, Element root, Font font) {
        if (font == null) {
            return;
        }
        addField(doc, root, "FontName", font.getName());
        // Style is the Font int constant: 0 plain, 1 bold, 2 italic, 3 bold italic.
        addField(doc, root, "FontStyle", font.getStyle());
        // getSize is the integer point size, so a fractional size is not kept.
        addField(doc, root, "FontSize", font.getSize());
    }

    private Map<String, String> getFieldMap(List<Node> fields) {
        Map<String, String> map = new HashMap<>();
        for (Node node : fields) {
            // A repeated tag overwrites the earlier one, so the last occurrence wins.
            // getTextContent joins the text of all descendants.
            map.put(node.getNodeName(), node.getTextContent());
        }
        return map;
    }

    private Rectangle2D getRectangle(Map<String, String> map) {
        // Each key is required: a missing one gives Double.parseDouble(null) and a
        // NullPointerException.
        return new Rectangle2D.Double(Double.parseDouble(map.get("X")), Double.parseDouble(map.get("Y")),
                Double.parseDouble(map.get("Width")), Double.parseDouble(map.get("Height")));
    }

    private Font getFont(Map<String, String> map) {
        // Only FontName decides whether a font is built. Once it is present, FontStyle and
        // FontSize must be present too, because Integer.parseInt(null) throws
        // NumberFormatException.
        if (!map.containsKey("FontName")) {
            return null;
        }
        return new Font(map.get("FontName"), Integer.parseInt(map.get("FontStyle")), Integer.parseInt(map.get("FontSize")));
    }
}
