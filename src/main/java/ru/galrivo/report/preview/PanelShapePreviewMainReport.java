/*
 * Shows one report page in a Swing panel, scaled and centered in the view size it is given, with
 * an optional draggable slider on the first page that sets a vertical displacement. The paint that
 * follows a set firstEntering builds a new ShapePreview and notifies the observer. Each paint then
 * translates by the centering offset, scales, and draws either the background image or a white
 * outlined page, then the shapes. Mouse handlers map view points back to page units with the same
 * offset and scale: a press inside the slider starts a drag, dragging moves sliderY, and release
 * clamps the position, hands it to fillerFields and sets firstEntering so the shapes are rebuilt.
 */
package ru.galrivo.report.preview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

import javax.swing.JPanel;

import ru.galrivo.util.InterformListener;

public class PanelShapePreviewMainReport extends JPanel {

	private Rectangle2D rectPreview;
	private double scale = 1d;
	private java.awt.Dimension scrollDim;
	private ShapePreview shapes;
	private Paper paper;
	private FillerFields fillerFields;
	private boolean firstEntering;
	private InterformListener observer;
	private boolean backgroundImage;
	private Image image;
	private Point2D point;
	private Dimension dimension;

	/**
	 * Track behind the slider: a strip POLYGON_SKIRT wide and the full paper height, starting at
	 * the slider's left edge plus POLYGON_SKIRT.
	 */
	private Rectangle2D rectDist;
	private int sliderX;
	private int sliderY;
	private Polygon slider;

	/**
	 * DRAGGED from a press inside the slider until the next release; 0 before any press, NOTHING
	 * after a release.
	 */
	private int status;
	private final static int DRAGGED = 1;
	private final static int NOTHING = 2;

	/**
	 * Negative, so the slider sits left of the page origin in the translated drawing space.
	 */
	public final static int SLIDER_X = -17;
	public final static int SLIDER_Y = 0;

	private final static int POLYGON_SKIRT = 4;
	private final static int POLYGON_LENGTH = 15;
	private final static int POLYGON_WIDTH = 10;

	private int numberPage;

	private boolean withSlider = false;

	public PanelShapePreviewMainReport(FillerFields ff, Paper p, 
			Dimension d, InterformListener ob) {
		super();
		fillerFields = ff;
		observer = ob;
		firstEntering = true;
		paper = p;
		scrollDim = d;
		// Kept in unscaled paper units; the scaling is applied to the Graphics2D in
		// paintComponent.
		rectPreview = new Rectangle2D.Double(0, 0, paper.getWidth(),
				paper.getHeight());
		Dimension dim = new Dimension((int) (paper.getWidth()), (int) (paper
				.getHeight()));
		setPreferredSize(dim);
		backgroundImage = false;
		sliderX = SLIDER_X;
		sliderY = SLIDER_Y;
		slider = getPolygon(sliderX, sliderY);
		rectDist = new Rectangle2D.Double(sliderX + POLYGON_SKIRT, 0,
				POLYGON_SKIRT, paper.getHeight());
		addMouseListener(new MList());
		addMouseMotionListener(new MotionList());
	}

	public void setWithSlider(boolean val) {
		withSlider = val;
	}

	/**
	 * Moves the slider and passes the same offset to fillerFields at once, while dragging only
	 * reaches fillerFields on release.
	 */
	public void setSliderY(int y) {
		sliderY = y;
		fillerFields.setDisplacement(0d, (double) y);
	}

	/**
	 * shapes is created on the first paint, so calling this before that paint throws
	 * NullPointerException.
	 */
	public void setNumberPage(int numberPage) {
		this.numberPage = numberPage;
		getShapesPreview().setNumberPage(numberPage);
	}

	public void setBackgroundImage(Image image, Point2D p, Dimension d) {
		this.backgroundImage = true;
		this.image = image;
		this.point = p;
		this.dimension = d;
	}

	public void clearBackgroundImage() {
		this.backgroundImage = false;
	}

	/**
	 * Preferred size follows the scale: a 600x800 paper at scale 0.5 asks for 300x400.
	 */
	public void setScale(double newScale, Dimension d) {
		scrollDim = d;
		this.scale = newScale;
		Dimension dim = new Dimension((int) (paper.getWidth() * scale),
				(int) (paper.getHeight() * scale));
		setPreferredSize(dim);
		repaint();
	}

	public void setScrollDim(java.awt.Dimension d) {
		this.scrollDim = d;
		repaint();
	}

	public ShapePreview getShapesPreview() {
		return shapes;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
		// firstEntering is also set by changeFirstEntering and by a slider release; each time the
		// next paint replaces shapes with one bound to the current Graphics2D.
		if (firstEntering) {
			firstEntering = false;
			shapes = new ShapePreview(fillerFields, g2,
					new ShapePreviewObserver());
			observer.action(null);
		}
		// Translating before scaling keeps the offset in screen pixels rather than page units.
		Point p = getCenteringOffset(scale, scrollDim);
		g2.translate(p.getX(), p.getY());
		g2.scale(scale, scale);
		drawPanel(g2);
	}

	public void changeFirstEntering(boolean value){
		this.firstEntering = value;
	}
	
	private void drawPanel(Graphics2D g2) {
		if (backgroundImage) {
			g2.drawImage(image, (int) point.getX(), (int) point.getY(),
					(int) dimension.getWidth(), (int) dimension.getHeight(),
					null);
		} else {
			g2.setColor(Color.WHITE);
			g2.fill(rectPreview);
			g2.setColor(Color.BLACK);
			g2.draw(rectPreview);
		}
		shapes.drawShapes(g2);

		// The slider is drawn only on page 0 and only when enabled.
		if ((numberPage == 0) && (withSlider)) {
			g2.setColor(Color.WHITE);
			g2.fill(rectDist);
			g2.setColor(Color.BLACK);
			g2.draw(rectDist);
			drawSlider(sliderX, sliderY, g2);
			// While dragging, a gray guide line is drawn across the page at the slider's mid
			// height.
			if (status == DRAGGED)
				drawLine(sliderY, g2);
		}
	}

	private void drawLine(int y, Graphics2D g2) {
		int yLine = sliderY + POLYGON_WIDTH / 2;
		g2.setColor(Color.GRAY);
		g2.drawLine(sliderX + POLYGON_LENGTH + POLYGON_SKIRT / 2, yLine, sliderX
				+ (int) paper.getWidth() + POLYGON_LENGTH + POLYGON_SKIRT / 2,
				yLine);
	}

	private void drawSlider(int x, int y, Graphics2D g2) {
		slider = getPolygon(x, y);
		g2.setColor(Color.GRAY);
		g2.fillPolygon(slider);
		g2.setColor(Color.BLACK);
		g2.drawPolygon(slider);
	}

	/**
	 * Right-pointing arrow: flat back from x to x+4, tip at x+15 at half height, closed back to
	 * the start; at (-17, 0) the points are (-17,0), (-13,0), (-2,5), (-13,10), (-17,10).
	 */
	public Polygon getPolygon(int x, int y) {
		Polygon polygon = new Polygon();
		polygon.addPoint(x, y);
		polygon.addPoint(x + POLYGON_SKIRT, y);
		polygon.addPoint(x + POLYGON_LENGTH, y + POLYGON_WIDTH / 2);
		polygon.addPoint(x + POLYGON_SKIRT, y + POLYGON_WIDTH);
		polygon.addPoint(x, y + POLYGON_WIDTH);
		polygon.addPoint(x, y);
		return polygon;
	}

	class MList extends MouseAdapter {

		public void mousePressed(MouseEvent ev) {
			Point2D p = ev.getPoint();
			Point pDist = getCenteringOffset(scale, scrollDim);
			// Inverse of the paint transform: a press at (110, 50) with offset (10, 0) and scale 2
			// maps to page point (50, 25).
			Point2D pReal = new Point2D.Double((p.getX() - pDist.getX()) / scale, (p
					.getY() - pDist.getY())
					/ scale);
			if (slider.contains(pReal))
				status = DRAGGED;
		}

		public void mouseReleased(MouseEvent ev) {
			if (status == DRAGGED) {
				Point2D p = ev.getPoint();
				Point pDist = getCenteringOffset(scale, scrollDim);
				Point2D pReal = new Point2D.Double(p.getX() - pDist.getX(), (p
						.getY() - pDist.getY())
						/ scale);
				status = NOTHING;
				repaint();
				// repaint is only queued, so the paint that rebuilds shapes runs after
				// setDisplacement below.
				firstEntering = true;
				double yDisp = pReal.getY();
				// Clamping: a point at or above the top becomes 1, one below paper height minus
				// POLYGON_WIDTH becomes that limit.
				if(pReal.getY()<= 0)
					yDisp = 1;
				else if(pReal.getY() > paper.getHeight()-POLYGON_WIDTH)
					yDisp = paper.getHeight()-POLYGON_WIDTH;
				fillerFields.setDisplacement(0d, yDisp);
			}
		}
	}

	class MotionList implements MouseMotionListener {

		public void mouseMoved(MouseEvent e) {
		}

		public void mouseDragged(MouseEvent ev) {
			Point2D p = ev.getPoint();
			Point pDist = getCenteringOffset(scale, scrollDim);
			Point2D pReal = new Point2D.Double(p.getX() - pDist.getX(), (p
					.getY() - pDist.getY())
					/ scale);
			// Outside the open range from 0 to paper height minus POLYGON_WIDTH, sliderY keeps its
			// last value, so the slider stops near the edge.
			if ((status == DRAGGED) &&
					((pReal.getY() > 0) && (pReal.getY() < (paper.getHeight()-POLYGON_WIDTH)))){
					sliderY = (int) pReal.getY();
					repaint();
			}
		}
	}

	/**
	 * Centers only when the view is larger: a 1000-wide view and a 600-wide paper at scale 1 give
	 * x = 200; if the page is wider, x stays 0.
	 */
	private Point getCenteringOffset(double sc, java.awt.Dimension viewSize) {
		double x = 0;
		if (viewSize.getWidth() > sc * paper.getWidth())
			x = (viewSize.getWidth() - sc * paper.getWidth()) / 2;
		double y = 0;
		if (viewSize.getHeight() > sc * paper.getHeight())
			y = (viewSize.getHeight() - sc * paper.getHeight()) / 2;
		return new Point((int) x, (int) y);
	}

	public static void main(String[] arg) {
	}

	/**
	 * Passes events from ShapePreview, such as name and text pairs for drawn records, to the
	 * panel's own observer.
	 */
	class ShapePreviewObserver implements InterformListener {
		public void action(Object arg) {
			observer.action(arg);
		}
	}
}
