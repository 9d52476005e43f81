package ru.galrivo.report.shapes.spacing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.List;

import ru.galrivo.report.SpacingDividerLine;
import ru.galrivo.report.utilities.ColorManager;
import ru.galrivo.report.utilities.Constants;

/**
 * Поле с разрядкой: текст, между буквами которого добавляется промежуток space.
 * Lines are wrapped by the SpacingDividerLine rule; the rectangle stays null until
 * setNewRectangle is called.
 */
public class SpacingShape implements Serializable {

    private static final long serialVersionUID = -4178563296125847723L;

    private String name;
    private Rectangle2D rect;
    private Font font;
    private int type;
    private String text;
    private String interval;
    private boolean line;
    private boolean dynamic;
    private Boolean rotate;
    private Double space;

    public SpacingShape(String name) {
        this.name = name;
        this.text = "";
        this.interval = "100%";
        this.space = 0.0;
        this.rotate = false;
    }

    /**
     * The copy gets its own rectangle, so shifting it leaves the source in place.
     */
    public SpacingShape(SpacingShape rec) {
        this(rec.getName());
        this.rect = new Rectangle2D.Double(rec.getRectangle().getX(), rec.getRectangle().getY(),
                rec.getRectangle().getWidth(), rec.getRectangle().getHeight());
        this.font = rec.getFont();
        this.type = rec.getType();
        this.text = rec.getText();
        this.interval = rec.getInterval();
        this.line = rec.getLine();
        this.dynamic = rec.isDynamic();
        this.rotate = rec.getRotate();
        this.space = rec.getSpace();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live rectangle.
     */
    public Rectangle2D getRectangle() {
        return rect;
    }

    /**
     * Copies the coordinates into the existing rectangle; setNewRectangle swaps the reference.
     */
    public void setRectangle(Rectangle2D rect) {
        this.rect.setRect(rect);
    }

    public void setNewRectangle(Rectangle2D rect) {
        this.rect = rect;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Выравнивание: 0 по левому краю, 1 по центру, 2 по правому краю.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        if (text == null) {
            this.text = "";
        } else {
            this.text = text;
        }
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    /**
     * "120%" gives 1.2.
     */
    public Double getValueInterval() {
        String val = this.getInterval().replaceFirst("%", "");
        return Double.parseDouble(val) / 100;
    }

    public boolean getLine() {
        return line;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public Boolean getRotate() {
        return rotate;
    }

    public void setRotate(Boolean rotate) {
        this.rotate = rotate;
    }

    /**
     * Промежуток между буквами.
     */
    public Double getSpace() {
        return space;
    }

    public void setSpace(Double space) {
        this.space = space;
    }

    /**
     * The frame is black when line is set; otherwise it is an editor-only hint coloured by the
     * dynamic flag. Rotated text reads bottom to top, as in RecordShape.drawTextRotate.
     */
    public void drawOwn(Graphics2D g2, boolean isPreview) {
        if (line) {
            g2.setColor(Color.BLACK);
            g2.draw(rect);
        } else if (!isPreview) {
            if (dynamic) {
                g2.setColor(ColorManager.DYNAMIC_BORDER_COLOR);
            } else {
                g2.setColor(ColorManager.STATIC_BORDER_COLOR);
            }
            g2.draw(rect);
        }
        if (isPreview) {
            g2.setColor(Color.BLACK);
        } else if (dynamic) {
            g2.setColor(ColorManager.DYNAMIC_TEXT_COLOR);
        } else {
            g2.setColor(ColorManager.STATIC_TEXT_COLOR);
        }
        boolean isRotate = rotate != null && rotate;
        // Rotating by -90 degrees about the top-left corner: the rectangle's height becomes the
        // line width, its width the frame height, and x is shifted left by the height.
        double width = isRotate ? rect.getHeight() : rect.getWidth();
        double height = isRotate ? rect.getWidth() : rect.getHeight();
        double left = isRotate ? rect.getX() - rect.getHeight() : rect.getX();
        AffineTransform old = g2.getTransform();
        if (isRotate) {
            g2.rotate(Math.toRadians(-90), rect.getX(), rect.getY());
        }
        SpacingDividerLine div = new SpacingDividerLine(text);
        List<String> lines = div.getDivideLine(g2, width, height, font, getValueInterval(), space);
        g2.setFont(font);
        double heightFont = g2.getFontMetrics(font).getHeight();
        double y = rect.getY() + g2.getFontMetrics(font).getAscent();
        double dy = heightFont * getValueInterval();
        FontRenderContext frc = new FontRenderContext(null, true, true);
        for (String str : lines) {
            double lineWidth = 0;
            for (int i = 0; i < str.length(); i++) {
                lineWidth += SpacingDividerLine.getAdvance(str.charAt(i), font, frc) + (i > 0 ? space : 0);
            }
            double x = left;
            switch (type) {
                case Constants.HOR_ALIGN_LEFT: x = left + 3; break;
                case Constants.HOR_ALIGN_CENTER: x = left + (width - lineWidth - 3) / 2; break;
                case Constants.HOR_ALIGN_RIGHT: x = left + (width - lineWidth - 3); break;
            }
            for (int i = 0; i < str.length(); i++) {
                g2.drawString(String.valueOf(str.charAt(i)), (float) x, (float) y);
                x += SpacingDividerLine.getAdvance(str.charAt(i), font, frc) + space;
            }
            y = y + dy;
        }
        g2.setTransform(old);
    }
}
