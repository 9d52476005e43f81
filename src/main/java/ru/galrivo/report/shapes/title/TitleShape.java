/*
 * Stores a named text box (rectangle, font, horizontal alignment in type, text, a percentage
 * line-spacing string, and border and underline flags) and paints it on a Graphics2D. Both drawOwn
 * variants end in drawText. drawText has Divider split the text into TextLayout lines for the box,
 * then draws them one below another, aligned by type. The preview variant first passes the text,
 * page number and page count through Utils.getPrepareTextTitle. The rectangle is a mutable object
 * that TitleShapeDecor edits in place, and setRectangle only copies into it, so rect must first be
 * set through setNewRectangle or the copy constructor.
 */
package ru.galrivo.report.shapes.title;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Objects;

import ru.galrivo.report.Divider;
import ru.galrivo.report.utilities.Constants;
import ru.galrivo.report.utilities.Utils;

/**
 * Прямоугольник  для вывода текста 
 */
public class TitleShape implements Serializable
{
    private static final long serialVersionUID = -1929754457782432984L;
    private String name, interval;
    private Rectangle2D rect;
    private Font font;
    private int type;
    private String text;
    private boolean line, underline;

    public TitleShape(String name)
    {
        this.name = name;
    }
    public TitleShape(TitleShape rec)
    {
        // The rectangle is rebuilt as a new Rectangle2D.Double, so resizing the copy leaves the
        // source where it was. Font and text are immutable and are shared.
        this(rec.getName());
        this.rect = new Rectangle2D.Double(rec.getRectangle().getX(), rec.getRectangle().getY(),
                rec.getRectangle().getWidth(), rec.getRectangle().getHeight());
        this.font = rec.getFont();
        this.type = rec.getType();
        this.text = rec.getText();
        this.line = rec.getLine();
        this.underline = rec.getUnderline();
        this.interval = rec.getInterval();
    }

    public String getInterval()
    {
        return interval;
    }

    public void setInterval(String interval)
    {
        this.interval = interval;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int t)
    {
        this.type = t;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String n)
    {
        this.name = n;
    }

    public String getText()
    {
        return this.text;
    }

    public void setText(String txt)
    {
        // Null becomes the empty string, so text set through here is never null when drawText or
        // equals reads it.
        if (txt == null){
            this.text = "";
        } else {
            this.text = txt;
        }
        
    }

    public Font getFont()
    {
        return this.font;
    }

    public void setFont(Font f)
    {
        this.font = f;
    }

    public boolean getLine()
    {
        return line;
    }

    public void setLine(boolean l)
    {
        line = l;
    }

    public boolean getUnderline()
    {
        return underline;
    }

    public void setUnderline(boolean ul)
    {
        underline = ul;
    }

    public Rectangle2D getRectangle()
    {
        return rect;
    }

    public void setRectangle(Rectangle2D rect)
    {
        // Copies the coordinates into the existing rectangle and keeps its identity, so every
        // holder of getRectangle() sees the change. Throws NullPointerException while rect is
        // still null.
        this.rect.setRect(rect);
    }

    public void setNewRectangle(Rectangle2D rect)
    {
        this.rect = rect;
    }

    public void drawOwn(Graphics2D g2)
    {
        // The non-preview variant always frames the box: black with the line flag, gray without
        // it. The preview variant below frames it only when the flag is set.
        if (line){
            g2.setColor(Color.BLACK);
        } else {
            g2.setColor(Color.GRAY);
        }
        g2.draw(rect);
        drawText(g2, false, 0, 0);
    }

    public void drawOwn(Graphics2D g2, int numberPage, int countPages)
    {
        if (line)       {
            g2.setColor(Color.BLACK);
            g2.draw(rect);
        }       
        drawText(g2, true, numberPage, countPages);
    }

    private void drawText(Graphics2D g2, boolean isPreview, int numberPage, int countPages)
    {
        g2.setColor(Color.BLACK);
        Rectangle2D rect = this.getRectangle();
        String txt;
        if (isPreview){
            txt = Utils.getPrepareTextTitle(this.getText(), numberPage, countPages);
        } else {
            txt = this.getText();
        }       
        // Divider gets the box size and the same spacing ratio used for dy below, and each of its
        // TextLayouts is drawn as one line.
        Divider div = new Divider(g2, txt, this.getFont(), rect.getWidth(), rect.getHeight());
        div.prepare(getValueInterval(), 0, 0);
        // Установим шрифт
        g2.setFont(this.getFont());
        // Получим высоту шрифта
        double heightFont =  g2.getFontMetrics(this.getFont()).getHeight();
        // Получим начальную координату y вывода
        double x, y = rect.getY() + g2.getFontMetrics(this.getFont()).getAscent();
        // Font height 14 and interval "150%" give a ratio of 1.5 and dy 21. The starting y is the
        // top plus the ascent, the first baseline.
        double dy = heightFont * this.getValueInterval();// Вычислим смещение между проставкой текста
        // Пробежимся по всем текстлзаутным строкам
        for (int i = 0; i< div.getLinesCount(); i++){                      
                TextLayout tl = div.getTextLayouts().get(i);
                x = rect.getX();
                // With width 100 and a 40-unit line, left puts x at 3, center at 28.5 and right at
                // 57 from the left edge. Any other type leaves x on the edge.
                switch (this.getType()){
                    case Constants.HOR_ALIGN_LEFT: x =  rect.getX() + 3; break;
                    case Constants.HOR_ALIGN_CENTER: x =  rect.getX() + (rect.getWidth() - tl.getAdvance() - 3)/2; break;
                    case Constants.HOR_ALIGN_RIGHT: x =  rect.getX() + (rect.getWidth() - tl.getAdvance() - 3); break;
                }
                tl.draw(g2, (float)x , (float)y );// Где y уже растущая величина
                // The stroke is saved and restored around each line so the thin underline stroke
                // does not carry into later drawing. The underline sits 1 unit below the baseline
                // and spans the line's advance.
                Stroke stroke = g2.getStroke();
                BasicStroke thinStroke = new BasicStroke(Constants.UNDERLINE_THICKNESS);
                g2.setStroke(thinStroke);
                if (this.getUnderline()){
                    g2.drawLine((int)x, (int)y +1,(int)x + (int)tl.getAdvance(), (int)y +1);// Подчеркиваем
                }
                g2.setStroke(stroke);
                y = y + dy;// Обновим у
            }            
    }
    /**
     * "120%" loses its first % and gives 1.2. A null interval throws NullPointerException, and
     * non-numeric text throws NumberFormatException.
     */
    public Double getValueInterval(){
        String val = this.getInterval().replaceFirst("%", "");
        return Double.parseDouble(val)/100;
    }
    /**
     * Compares name, both flags, font, text and type, but not rectangle or interval. The other
     * shape's name, font and text must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TitleShape)) return false;
        boolean result = true;
        TitleShape rec = (TitleShape)obj;
         if (!rec.getName().equals(this.getName())) result = false;
         if (rec.getLine() != this.getLine()) result = false;
         if (rec.getUnderline() != this.getUnderline()) result = false;
         if (!rec.getFont().equals(this.getFont())) result = false;
         if (!rec.getText().equals(this.getText())) result = false;
         if (rec.getType() != this.getType()) result = false;
        return result;
    }
    /**
     * Hashes a subset of the fields equals compares, so equal shapes always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getName(), getText(), getType());
    }
}
