/*
 * Holds the bounds and text formatting of one report record and paints it onto a Graphics2D. A
 * caller sets the record up through its setters, then calls drawOwn. drawOwn draws the border and
 * then passes control to either the horizontal or the rotated text routine. Both routines give
 * wrapping to Divider with the spacing multiplier, indent and last-cutting values, place each
 * laid-out line by the alignment code in type, and return Divider's over text. The copy
 * constructor gives the copy its own rectangle but shares the font and string references.
 */
package ru.galrivo.report.shapes.records;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Objects;

import ru.galrivo.report.Divider;
import ru.galrivo.report.utilities.ColorManager;
import ru.galrivo.report.utilities.Constants;
import ru.galrivo.report.utilities.Utils;

public class RecordShape implements Serializable {
    
    private static final long serialVersionUID = -1929754754782432984L;
    
    private String name;
    /**
     * Bounds in page coordinates, read by both drawing routines and by the copy constructor.
     * setRectangle copies values into this existing object, so a rectangle has to be installed
     * with setNewRectangle before setRectangle or drawOwn is called.
     */
    private Rectangle2D rect;
    
    private Font font;
    /**
     * Horizontal alignment code compared against Constants.HOR_ALIGN_LEFT, HOR_ALIGN_CENTER and
     * HOR_ALIGN_RIGHT; any other value leaves each line at the rectangle's x.
     */
    private int type;
    private int verticalAlignment;
    private String text;
    /**
     * Line spacing as a percentage string such as "120%"; getValueInterval turns it into a
     * multiplier for every draw.
     */
    private String interval;
    private boolean line;
    private boolean underline;
    private boolean expansion;
    /**
     * Packed RGB value passed to new Color(int), or -1 for no fill; the constructor starts it at
     * -1.
     */
    private int background;
    private boolean dynamic;
    /**
     * Pixel offset of the first line from the rectangle's left edge; when positive it replaces the
     * alignment x for that line only.
     */
    private int indent;
    private int lastCutting;
    private boolean patternUnderline;
    private String repeatShapeName;
    private Integer rowInRepeatShape;
    /**
     * Border stroke width used by drawOwn; the constructor starts it at 1.
     */
    private Float thickness;
    private boolean uncut;
    /**
     * When true, drawOwn lays the text out turned by -90 degrees through drawTextRotate.
     */
    private boolean rotate;
    
    /**
     * Sets only the name and the defaults below. rect, font and interval stay null, and every draw
     * reads all three, so they have to be set before drawing.
     */
    public RecordShape(String name) {
        this.background = -1;
        this.dynamic = false;
        this.indent = 0;
        this.lastCutting = 0;
        this.repeatShapeName = null;
        this.rowInRepeatShape = null;
        this.thickness = 1F;
        this.name = name;
    }
    
    /**
     * Copies every field. The rectangle is rebuilt as a new Rectangle2D.Double, so resizing the
     * copy leaves the source untouched, while the font and string references are shared.
     */
    public RecordShape(RecordShape rec) {
        this(rec.getName());
        this.rect = new Rectangle2D.Double(rec.getRectangle().getX(),
                rec.getRectangle().getY(),
                rec.getRectangle().getWidth(),
                rec.getRectangle().getHeight());
        this.font = rec.getFont();
        this.type = rec.getType();
        this.text = rec.getText();
        this.line = rec.getLine();
        this.underline = rec.getUnderline();
        this.expansion = rec.getExpansion();
        this.interval = rec.getInterval();
        this.background = rec.getBackground();
        this.dynamic = rec.isDynamic();
        this.indent = rec.getIndent();
        this.lastCutting = rec.getLastCutting();
        this.verticalAlignment = rec.getVerticalAlignment();
        this.patternUnderline = rec.isPatternUnderline();
        this.repeatShapeName = rec.getRepeatShapeName();
        this.rowInRepeatShape = rec.getRowInRepeatShape();
        this.thickness = rec.getThickness();
        this.uncut = rec.isUncut();
        this.rotate = rec.isRotate();
    }
    
    public boolean isRotate() {
        return rotate;
    }
    
    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public Float getThickness() {
        return thickness;
    }

    public void setThickness(Float thickness) {
        this.thickness = thickness;
    }

    public String getRepeatShapeName() {
        return repeatShapeName;
    }

    public Integer getRowInRepeatShape() {
        return rowInRepeatShape;
    }

    public void setRepeatShapeName(String repeatShapeName) {
        this.repeatShapeName = repeatShapeName;
    }

    public void setRowInRepeatShape(Integer rowInRepeatShape) {
        this.rowInRepeatShape = rowInRepeatShape;
    }
    
    public void setPatternUnderline(boolean patternUnderline) {
        this.patternUnderline = patternUnderline;
    }
    
    public boolean isPatternUnderline() {
        return patternUnderline;
    }
    
    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
    
    public int getVerticalAlignment() {
        return verticalAlignment;
    }
    
    public void setLastCutting(int lastCutting) {
        this.lastCutting = lastCutting;
    }
    
    public int getLastCutting() {
        return lastCutting;
    }
    
    public int getIndent() {
        return indent;
    }
    
    public void setIndent(int indent) {
        this.indent = indent;
    }
    
    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }
    
    public boolean isDynamic() {
        return dynamic;
    }
    
    public int getBackground() {
        return background;
    }
    
    public void setBackground(int background) {
        this.background = background;
    }
    
    public String getInterval() {
        return interval;
    }
    
    public void setInterval(String interval) {
        this.interval = interval;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int t) {
        this.type = t;
    }
    
    public boolean isUncut() {
        return uncut;
    }
    
    public void setUncut(boolean uncut) {
        this.uncut = uncut;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String n) {
        this.name = n;
    }
    
    public String getText() {
        return text;
    }
    
    /**
     * A null argument is stored as an empty string, so getText returns null only before the first
     * setText call.
     */
    public void setText(String txt) {
        if (txt == null) {
            text = "";
        } else {
            text = txt;
        }
    }
    
    public Font getFont() {
        return font;
    }
    
    public void setFont(Font f) {
        this.font = f;
    }
    
    public boolean getLine() {
        return line;
    }
    
    public void setLine(boolean l) {
        this.line = l;
    }
    
    public boolean getUnderline() {
        return underline;
    }
    
    public void setUnderline(boolean ul) {
        this.underline = ul;
    }
    
    public boolean getExpansion() {
        return expansion;
    }
    
    public void setExpansion(boolean exp) {
        this.expansion = exp;
    }
    
    public Rectangle2D getRectangle() {
        return rect;
    }
    
    /**
     * Writes into the current rectangle object, so anyone holding the object from getRectangle
     * sees the change; setNewRectangle replaces the reference instead.
     */
    public void setRectangle(Rectangle2D rect) {
        this.rect.setRect(rect);
    }
    
    public void setNewRectangle(Rectangle2D rect) {
        this.rect = rect;
    }
    
    /**
     * Draws the border with a stroke of the given thickness, then restores the caller's stroke
     * before the text is drawn. A line record always gets a black border. Any other record gets a
     * border only outside preview, colored by the dynamic flag, so in preview it has no frame.
     * Returns the text the chosen routine could not fit.
     */
    public String drawOwn(Graphics2D g2, boolean isPreview) {
        Stroke stroke = g2.getStroke();
        BasicStroke thinStroke = new BasicStroke(thickness.floatValue());
        g2.setStroke(thinStroke);
        if (this.line) {
            g2.setColor(Color.BLACK);
            g2.draw(rect);
        } else {
            if (!isPreview) {
                if (this.isDynamic()) {
                    g2.setColor(ColorManager.DYNAMIC_BORDER_COLOR);
                } else {
                    g2.setColor(ColorManager.STATIC_BORDER_COLOR);
                }
                g2.draw(rect);
            }
        }
        g2.setStroke(stroke);
        if (this.isRotate()) {
            return drawTextRotate(g2, isPreview);
        } else {
            return drawText(g2, isPreview);
        }
    }
    
    /**
     * Text routine for unrotated records. The color is chosen first, but a background fill then
     * resets it to black, so a filled record draws black text even when it is dynamic.
     */
    private String drawText(Graphics2D g2, boolean isPreview) {
        if (isPreview) {
            g2.setColor(Color.BLACK);
        } else if (this.isDynamic()) {
            g2.setColor(ColorManager.DYNAMIC_TEXT_COLOR);
        } else {
            g2.setColor(ColorManager.STATIC_TEXT_COLOR);
        }
        String text = this.getText();
        if (text == null) {
            text = "";
        }
        if (this.getBackground() != -1) {
            g2.setColor(new Color(this.getBackground()));
            g2.fill(this.getRectangle());
            g2.setColor(Color.BLACK);
        }
        // Divider wraps the text to the rectangle's width and height; prepare receives the spacing
        // multiplier, indent and last-cutting values before the lines are read.
        Divider div = new Divider(g2, text, this.getFont(), this.getRectangle().getWidth(), this.getRectangle().getHeight());
        div.prepare(this.getValueInterval(), this.getIndent(), this.getLastCutting());
        g2.setFont(this.getFont());
        double heightFont = g2.getFontMetrics(this.getFont()).getHeight();
        // The first baseline comes from Utils.getYByAlignment for the given line count. Each later
        // line moves down by font height times the spacing multiplier: a 15-pixel font height at
        // "120%" steps 18 pixels.
        double y = Utils.getYByAlignment(this, div.getLinesCount(), g2);
        TextLayout tl;
        double dy = heightFont * this.getValueInterval();
        for (int i = 0; i < div.getLinesCount(); i++) {
            tl = div.getTextLayouts().get(i);
            double x = this.getRectangle().getX();
            // Every alignment keeps a 3-pixel margin. Example: for a 200-wide rectangle at x 10
            // and a line advance of 100, left gives 13, center gives 10 + (200 - 100 - 3) / 2 =
            // 58.5, and right gives 10 + 97 = 107.
            switch (this.getType()) {
                case Constants.HOR_ALIGN_LEFT:
                    x = this.getRectangle().getX() + 3;
                    break;
                case Constants.HOR_ALIGN_CENTER:
                    x = this.getRectangle().getX() + (this.getRectangle().getWidth() - tl.getAdvance() - 3) / 2;
                    break;
                case Constants.HOR_ALIGN_RIGHT:
                    x = this.getRectangle().getX() + (this.getRectangle().getWidth() - tl.getAdvance() - 3);
                    break;
            }
            // Only the first line starts at x + indent when indent is positive, ignoring
            // alignment. Coordinates are cut to int before drawing.
            if (i == 0) {
                int newX = (int) x;
                if (this.getIndent() > 0) {                    
                    newX = this.getIndent() + (int) this.getRectangle().getX();                    
                }
                tl.draw(g2, newX, (int) y);
            } else {
                tl.draw(g2, (int) x, (int) y);
            }
            // Underlines use the fixed Constants.UNDERLINE_THICKNESS stroke, and the previous
            // stroke is restored at the end of each line.
            Stroke stroke = g2.getStroke();
            BasicStroke thinStroke = new BasicStroke(Constants.UNDERLINE_THICKNESS.floatValue());
            g2.setStroke(thinStroke);
            // A plain underline sits 1 pixel below the baseline, starts at the same x as the text,
            // and spans the line's advance minus 2.
            if (this.getUnderline()) {
                if (i == 0) {
                    int newX = (int) x;
                    if (this.getIndent() > 0) {
                        newX = this.getIndent() + (int) this.getRectangle().getX();
                    }
                    g2.drawLine(newX, (int) y + 1, newX + (int) tl.getAdvance() - 2, (int) y + 1);
                } else {
                    g2.drawLine((int) x, (int) y + 1, (int) x + (int) tl.getAdvance() - 2, (int) y + 1);
                }
            }
            // A pattern underline spans the full rectangle width whatever the text length, inset 1
            // pixel on the left and 2 on the right, 1.6 below the baseline. On an indented first
            // line it starts 2 pixels before the indent.
            if (this.isPatternUnderline()) {
                Line2D line;
                if (i == 0 && this.getIndent() > 0) {
                    int newX = (int) this.getRectangle().getX();
                    if (this.getIndent() > 0) {
                        newX = this.getIndent() + (int) this.getRectangle().getX() - 2;
                    }
                    line = new Line2D.Double(newX, y + 1.6, this.getRectangle().getX() + this.getRectangle().getWidth() - 2, y + 1.6);
                } else {
                    line = new Line2D.Double(this.getRectangle().getX() + 1, y + 1.6, this.getRectangle().getX() + this.getRectangle().getWidth() - 2, y + 1.6);
                }
                g2.draw(line);
            }
            g2.setStroke(stroke);
            y = y + dy;
        }
        // Text Divider could not place is handed back so the caller can continue it elsewhere.
        return div.getOverText();
    }
    
    /**
     * Rotates by -90 degrees about the rectangle's top-left corner. In the rotated space the box
     * runs in x from rect.x - height to rect.x and in y from rect.y to rect.y + width, so lines
     * run along the rectangle's height. That is why every x below subtracts the height. The saved
     * transform is restored before returning.
     */
    public String drawTextRotate(Graphics2D g2, boolean isPreview) {
        AffineTransform old = g2.getTransform();
        AffineTransform t = new AffineTransform();
        t.rotate(Math.toRadians(-90), rect.getX(), rect.getY());
        g2.transform(t);
        if (isPreview) {
            g2.setColor(Color.BLACK);
        } else {
            if (this.isDynamic()) {
                g2.setColor(ColorManager.DYNAMIC_TEXT_COLOR);
            } else {
                g2.setColor(ColorManager.STATIC_TEXT_COLOR);
            }
        }
        String text = this.getText();
        if (text == null) {
            text = "";
        }
        if (this.getBackground() != -1) {
            g2.setColor(new Color(this.getBackground()));
            // The fill uses the box as it lies in the rotated space, with width and height
            // swapped.
            g2.fill(new Rectangle2D.Double(rect.getX() - rect.getHeight(), rect.getY(), rect.getHeight(), rect.getWidth()));
            g2.setColor(Color.BLACK);
        }
        // Width and height are swapped here because a line's length runs along the rectangle's
        // height.
        Divider div = new Divider(g2, text, this.getFont(),
                this.getRectangle().getHeight(), this.getRectangle().getWidth());
        div.prepare(this.getValueInterval(), this.getIndent(), this.getLastCutting());

        g2.setFont(this.getFont());

        double heightFont = g2.getFontMetrics(this.getFont()).getHeight();
        double y = Utils.getYByAlignmentForRotate(this, div.getLinesCount(), g2);

        TextLayout tl;
        double dy = heightFont * this.getValueInterval();
        for (int i = 0; i < div.getLinesCount(); i++) {
            tl = div.getTextLayouts().get(i);
            double x = this.getRectangle().getX();
            // Alignment is measured along the rectangle's height, and the result is shifted by
            // -height when drawing.
            switch (this.getType()) {
                //по левому краю
                case Constants.HOR_ALIGN_LEFT:
                    x = this.getRectangle().getX() + 3;
                    break;
                //по центру
                case Constants.HOR_ALIGN_CENTER:
                    x = this.getRectangle().getX() + (this.getRectangle().getHeight() - tl.getAdvance() + 3) / 2;
                    break;
                //по правому краю
                case Constants.HOR_ALIGN_RIGHT:
                    x = this.getRectangle().getX() + (this.getRectangle().getHeight() - tl.getAdvance() - 3);
                    break;
            }

            if (i == 0) {
                //тк повернуто на 90 ширина и высота местами
                int newX = (int) x;
                if (this.getIndent() > 0) {                    
                    newX = this.getIndent() + (int) this.getRectangle().getX();                    
                }
                tl.draw(g2, newX - (int) this.getRectangle().getHeight(), (int) y);
            } else {
                tl.draw(g2, (int) x - (int) this.getRectangle().getHeight(), (int) y);
            }

            Stroke stroke = g2.getStroke();
            BasicStroke thinStroke = new BasicStroke(Constants.UNDERLINE_THICKNESS.floatValue());
            g2.setStroke(thinStroke);
            if (this.getUnderline()) {
                if (i == 0) {
                    int newX = (int) x;
                    if (this.getIndent() > 0) {
                        newX = this.getIndent() + (int) this.getRectangle().getX();                        
                    }
                    g2.drawLine(newX - (int) this.getRectangle().getHeight(), (int) y + 1, newX + (int) tl.getAdvance() - 2 - (int) this.getRectangle().getHeight(), (int) y + 1);
                } else {
                    g2.drawLine((int) x - (int) this.getRectangle().getHeight(), (int) y + 1, (int) x + (int) tl.getAdvance() - 2 - (int) this.getRectangle().getHeight(), (int) y + 1);
                }
            }
            if (this.isPatternUnderline()) {
                Line2D line;
                if (i == 0 && this.getIndent() > 0) {
                    int newX = (int) this.getRectangle().getX();
                    if (this.getIndent() > 0) {
                        newX = this.getIndent() + (int) this.getRectangle().getX() - 2;
                    }
                    // In the rotated space rect.x is the far end of the box, so the pattern
                    // underline stops 2 pixels short of it.
                    line = new Line2D.Double(newX - (int) this.getRectangle().getHeight(), y + 1.6, this.getRectangle().getX() - 2, y + 1.6);
                } else {
                    line = new Line2D.Double(this.getRectangle().getX() + 1 - (int) this.getRectangle().getHeight(), y + 1.6, this.getRectangle().getX() - 2, y + 1.6);
                }
                g2.draw(line);
            }
            g2.setStroke(stroke);
            y = y + dy;
        }
        g2.setTransform(old);
        return div.getOverText();
    }
    
    /**
     * Removes the first percent sign and divides by 100, so "120%" gives 1.2 and "80" gives 0.8. A
     * null interval throws NullPointerException, and non-numeric text throws
     * NumberFormatException.
     */
    public Double getValueInterval() {
        String val = this.getInterval().replaceFirst("%", "");
        return Double.parseDouble(val) / 100;
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        RecordShape rec = (RecordShape) obj;
        if (!rec.getName().equals(this.getName())) {
            result = false;
        }
        if (rec.getExpansion() != this.getExpansion()) {
            result = false;
        }
        if (rec.getLine() != this.getLine()) {
            result = false;
        }
        if (rec.getUnderline() != this.getUnderline()) {
            result = false;
        }
        if (!rec.getFont().equals(this.getFont())) {
            result = false;
        }
        if (!rec.getText().equals(this.getText())) {
            result = false;
        }
        if (rec.getType() != this.getType()) {
            result = false;
        }
        if (rec.getVerticalAlignment() != this.getVerticalAlignment()) {
            result = false;
        }
        return result;
    }

    /**
     * Built from fields that equals compares, so equal shapes give equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getName(), getText(), getType());
    }
}
