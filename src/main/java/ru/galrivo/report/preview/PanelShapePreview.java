package ru.galrivo.report.preview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;
import java.io.File;

import javax.swing.JPanel;

import ru.galrivo.util.InterformListener;

public class PanelShapePreview extends JPanel{
    private Rectangle2D rectPreview;
    //за счет этого поля обеспечено равенство width/height бумаги и панели
    private double scale;
    //размер видимой области прокрутки, по нему вычисляется смещение панели
    private Dimension scrollDim; 
    
    private ShapePreview shapes;
    private Paper paper;
    private File file;
    private boolean firstEntering;
    //если установлен фоновая подложка, отображать ее
    private boolean backgroundImage;
    private Image image;

    private InterformListener observer;
    
    private Point2D point;
    private Dimension dimension;

    public PanelShapePreview(Paper p, Dimension d, File fn, InterformListener ob) {
        observer = ob;
        firstEntering = true;
        scale = 1;
        paper = p;
        scrollDim = d;
        file = fn;
        // Page rectangle in paper units; zoom is applied on the Graphics2D, so this never changes.
        rectPreview = new Rectangle2D.Double(0,0,paper.getWidth(), paper.getHeight());
        Dimension dim = new Dimension((int)paper.getWidth(), (int)paper.getHeight());
        setPreferredSize(dim);
        backgroundImage = false;
       
    }
    
    public void setBackgroundImage(Image image, Point2D p, Dimension d){
        backgroundImage = true;
        this.image = image;
        point = p;
        dimension = d;
    }
    
    /**
     * Only the flag is cleared; the image and its placement are kept.
     */
    public void clearBackgroundImage(){
        backgroundImage = false;
    }
    
    /********************************************
     * Изменить текущий масштаб
     * при увеличении точек становится больше
     */
    public void setScale(double newScale, Dimension d){
        // Preferred size follows the scaled paper so the scroll pane can scroll. A 595-wide paper
        // at scale 1.5 gives 892 (892.5 truncated).
        scrollDim = d;
        scale = newScale;
        Dimension dim = new Dimension((int)(paper.getWidth()*scale), (int)(paper.getHeight()*scale));
        setPreferredSize(dim);
        repaint();
    }
    
    public void setScrollDim(Dimension d){
        scrollDim = d;
        repaint();
    }
    
    public ShapePreview getShapesPreview(){return shapes;}
    
    @Override
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        //при первой отрисовке создаются фигуры из файла шаблона и оповещается слушатель
        if(firstEntering){
            // ShapePreview needs a Graphics2D, so shapes exist only after the first paint;
            // getShapesPreview returns null until then. The listener is called with a null
            // argument.
            shapes = new ShapePreview( file, g2);
            observer.action(null);
            firstEntering = false;
        }
        
       
        // The offset is in screen pixels and is applied before scaling, so centering is not
        // multiplied by the zoom.
        Point p = getCenteringOffset(scale, scrollDim);
        //двигаем начало координат так, чтобы бумага была по центру
        g2.translate(p.getX(), p.getY());
        // изменяем масштаб
        g2.scale(scale, scale);
        //далее рисуем изображение в зависимости от масштаба
        this.drawPanel(g2);
    }
    //единственный метод отображения
    //вызывается из paintComponent
    private void drawPanel(Graphics2D g2){
        // A background image replaces both the white page and its border. point and dimension are
        // dereferenced here, so they must be set together with the image.
        if(backgroundImage){
            g2.drawImage(image, (int) point.getX(), (int) point.getY(), (int) dimension.getWidth(), (int) dimension.getHeight(), null);
        } else {
            g2.setColor(Color.WHITE);
            g2.fill(rectPreview);
            g2.setColor(Color.BLACK);
            g2.draw(rectPreview);
        }
        shapes.drawShapes(g2);
    }
    
     /**
      @param sc - коэффициент масштабирования
      @param viewSize - размер видимой области
      возвращает смещение, при котором бумага располагается по центру,
      если она меньше видимой области
      */
    private Point getCenteringOffset(double sc, Dimension viewSize){
        // For a view 1000 wide and paper 600 at scale 1, x is 200. When the paper is larger than
        // the view, the offset stays 0 and the page starts at the edge for scrolling.
        double x = 0;
        if(viewSize.getWidth() > sc*paper.getWidth())
            x = (viewSize.getWidth()-sc*paper.getWidth())/2;
        double y = 0;
        if(viewSize.getHeight() > sc*paper.getHeight())
            y = (viewSize.getHeight()-sc*paper.getHeight())/2;
        return new Point((int)x, (int)y);
    }
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
    }

}
