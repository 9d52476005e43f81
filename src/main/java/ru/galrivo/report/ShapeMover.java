/*
 * A Swing panel that draws one report page and lets the user select, move, resize, insert and
 * paste shapes on it with the mouse. Painting layers a background image or a white paper
 * rectangle, the page record, the selection frame, the shape page and the title page. The status
 * field decides whether a click selects shapes or inserts a new shape of that type; after any
 * insert attempt, status goes back to NOTHING. mouseMoved and mouseReleased set the cursor from
 * where the pointer meets a selected shape, and mouseDragged reads that cursor back to choose
 * between resizing on one side and moving. Each edit is reported to the observer as one of the
 * integer codes below, and copy, cut and paste go through the shared ShapeClipboard.
 */
package ru.galrivo.report;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ru.galrivo.report.options.OptionsKeeper;
import ru.galrivo.report.shapes.PlaceIntersect;
import ru.galrivo.report.shapes.Selector;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.ShapeBook;
import ru.galrivo.report.shapes.ShapeClipboard;
import ru.galrivo.report.shapes.ShapeType;
import ru.galrivo.util.InterformListener;
import ru.galrivo.util.SOptionPane;
import ru.galrivo.util.ToupleTwo;

/**
 * The preferred size is the paper's width and height cast to int, so one paper unit is drawn as
 * one pixel.
 */
public class ShapeMover extends JPanel {
	/**
	 * Covers the whole paper and is filled white whenever no background image is set.
	 */
	private Rectangle2D rectPreview;
	/**
	 * Rubber-band frame, active from a left-button press on an empty spot in NOTHING status until
	 * the next release.
	 */
	private Selector selector = new Selector();

	/**
	 * NOTHING means clicks select; any other value makes the next left click insert a shape of
	 * that type.
	 */
	private ShapeType status;

	/**
	 * Anchor for move drags: moveSelectedShape returns the new anchor and it is stored back, so
	 * each drag event moves the shapes only by the offset since the previous event.
	 */
	private Point lastCursorPoint = new Point(10, 10);
	private Cursor cursorVline, cursorHline, cursorField;

	private InterformListener observer;

	private Paper paper;

	private int numberPage = 0;

	private ShapeBook shapeBook;
	private PageRecord pageRec;

	/**
	 * Codes passed to observer.action to tell the surrounding form what happened on the panel.
	 */
	public static final int SET_SELECTED_SHAPE = 1;
	public static final int NEW_ELEMENT = 2;
	public static final int CHANGE_SHAPE = 3;
	public static final int SET_STATUS_NOTHING = 4;
	public static final int SET_SELECTED_TITLE = 5;
	public static final int SAVE_STATUS = 9;
	public static final int DOUBLE_CLICK_OPEN_DIALOG = 19;
	
	
	public static final int DELETE_SELECTED = 21;
	public static final int VALIDATE_SHAPE = 23;

	private JFrame parent;

	/**
	 * Chooses between drawing image and filling rectPreview; clearBackgroundImage resets only this
	 * flag and keeps image, point and dimension.
	 */
	private boolean backgroundImage;
	private Image image;
	private Point2D point;
	/**
	 * Paste point for the popup's Insert; it stays null until the first press or popup.
	 */
	private Point2D currentCursorPoint;
	private Dimension dimension;

	private ShapeClipboard clipboard;
	
	/**
	 * Set by every drag and cleared on release, so one SAVE_STATUS is sent per finished drag, not
	 * one per drag event.
	 */
	private boolean isDragged = false;

	public ShapeMover(JFrame parent, PageRecord pr, ShapeBook shapeBook,
			InterformListener observer, ShapeClipboard clipboard) {
		pageRec = pr;
		this.parent = parent;
		this.shapeBook = shapeBook;
		this.clipboard = clipboard;
		paper = pr.getPaper();

		status = ShapeType.NOTHING;
		// Puts the shape book on page 0 so it agrees with numberPage from the start.
		this.shapeBook.setNumberPage(numberPage);

		addMouseListener(new MList());
		addMouseMotionListener(new MMList());

		rectPreview = new Rectangle2D.Double(0, 0, paper.getWidth(),
				paper.getHeight());

		Dimension dim = new Dimension((int) paper.getWidth(), (int) paper
				.getHeight());
		setPreferredSize(dim);

		setupCursors();

		this.observer = observer;
		addPopup();
		backgroundImage = false;
	}

	/**
	 * Unlike setNumberPage, this neither passes numberPage to the new book nor repaints.
	 */
	public void setShapeBook(ShapeBook shapeBook) {
		this.shapeBook = shapeBook;
	}

	/**
	 * The image is drawn scaled to size with its corner at topLeft, in place of the white page; no
	 * repaint is requested here.
	 */
	public void setBackgroundImage(Image image, Point2D topLeft,
			Dimension size) {
		backgroundImage = true;
		this.image = image;
		point = topLeft;
		dimension = size;
	}

	public void clearBackgroundImage() {
		backgroundImage = false;
	}

	private void addPopup() {
		JPopupMenu popup = new JPopupMenu();

		JMenuItem itemDelete = new JMenuItem("Удалить");
		// PopupItemListener chooses the action by this name, so the names here and there must match.
		itemDelete.setName("DELETE");
		itemDelete.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));

		JMenuItem itemCut = new JMenuItem("Вырезать");
		itemCut.setName("CUT");
		itemCut.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));

		JMenuItem itemCopy = new JMenuItem("Копировать");
		itemCopy.setName("COPY");
		itemCopy.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));

		JMenuItem itemInsert = new JMenuItem("Вставить");
		itemInsert.setName("INSERT");
		itemInsert.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));

		PopupItemListener popupListener = new PopupItemListener();
		itemDelete.addActionListener(popupListener);
		itemCut.addActionListener(popupListener);
		itemCopy.addActionListener(popupListener);
		itemInsert.addActionListener(popupListener);

		popup.add(itemCut);
		popup.add(itemCopy);
		popup.add(itemInsert);
		popup.add(new JPopupMenu.Separator());
		popup.add(itemDelete);
		setComponentPopupMenu(popup);
	}

	/**
	 * The popup opens on the press that triggers it, and that press may not reach mousePressed,
	 * so the point where the menu opens is stored here for the popup's Insert.
	 */
	@Override
	public Point getPopupLocation(MouseEvent ev) {
		if (ev != null) {
			currentCursorPoint = ev.getPoint();
		}
		return null;
	}

	public void setStatus(ShapeType newStatus) {
		status = newStatus;
	}

	public void setNumberPage(int number) {
		numberPage = number;
		shapeBook.setNumberPage(number);
	}

	/**
	 * Repaints only when the book reports that something was deleted.
	 */
	public boolean deleteShape() {
		boolean result = shapeBook.deleteShape();
		if (result)
			repaint();
		return result;
	}

	private void setStatusNothing() {
		status = ShapeType.NOTHING;
	}

	/**
	 * Either way the observer receives SET_STATUS_NOTHING; selections are cleared and status is
	 * reset only when something was selected on the shape page or the title page.
	 */
	private void attemptClearSelect() {
		Shape[] selShapes = shapeBook.getSelectedShapes();
		Shape titleShape = shapeBook.getTitlePage().getSelectedShape();
		if (selShapes.length <=0 && titleShape == null) {
			observer.action(SET_STATUS_NOTHING);
		} else {
			shapeBook.clearAllSelected();
			status = ShapeType.NOTHING;
			observer.action(SET_STATUS_NOTHING);
		}
	}

	/* make custom shape cursor */
	private void setupCursors() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Image cursorImage = toolkit.getImage("res\\cursorFrame.png");
		cursorField = toolkit.createCustomCursor(cursorImage, new Point(2, 2),
				null);

		cursorImage = toolkit.getImage("res\\cursorVline.png");
		cursorVline = toolkit.createCustomCursor(cursorImage, new Point(2, 2),
				null);

		cursorImage = toolkit.getImage("res\\cursorHline.png");
		cursorHline = toolkit.createCustomCursor(cursorImage, new Point(2, 2),
				null);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		drawPanel(g2);
	}

	private void setLastCursorPoint(Point p) {
		lastCursorPoint = p;
	}

	private Point getLastCursorPoint() {
		return lastCursorPoint;
	}

	/**
	 * informDeselected runs first so that a single selected shape is validated before the
	 * selection is replaced.
	 */
	public void selectAll() {
		informDeselected();
		shapeBook.clearAllSelected();
		shapeBook.getShapePage().setAllShapesToSelected();
		observer.action(SET_SELECTED_SHAPE);
		repaint();
	}
	/**
	 * VALIDATE_SHAPE is sent when exactly one shape is selected on the shape page, or when a title
	 * shape is selected; a multiple selection with no title shape sends nothing.
	 */
	private void informDeselected(){
		Shape[] selShapes = shapeBook.getSelectedShapes();
		Shape titleShape = shapeBook.getTitlePage().getSelectedShape();
		if (selShapes.length == 1) {
			observer.action(VALIDATE_SHAPE);
		} else if(titleShape != null){
			observer.action(VALIDATE_SHAPE);	
		}
	}
	private void setSelectedShape(Shape[] selShapes) {
		shapeBook.clearAllSelected();
		shapeBook.getShapePage().setSelectedShapes(selShapes);
		// The move cursor matters beyond looks: mouseDragged picks its action from the cursor
		// type, so the next drag moves the selection.
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		observer.action(SET_SELECTED_SHAPE);
	}
	private void addSelectedShape(Shape[] selShapes) {
		// Same as setSelectedShape but without clearing first, which is how Ctrl-click and
		// Ctrl-frame extend a selection.
		shapeBook.getShapePage().setSelectedShapes(selShapes);
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		observer.action(SET_SELECTED_SHAPE);
	}

	private void setSelectedTitleShape(Shape selShape) {
		shapeBook.clearAllSelected();
		shapeBook.getTitlePage().setSelectedShape(selShape);
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		observer.action(SET_SELECTED_TITLE);
		repaint();
	}

	/**
	 * Order sets stacking: later layers are drawn over earlier ones, so title shapes end up on
	 * top.
	 */
	private void drawPanel(Graphics2D g2) {
		if (backgroundImage) {
			g2.drawImage(image, (int)point.getX(), (int)point.getY(), (int) dimension
					.getWidth(), (int) dimension.getHeight(), null);
		} else {
			g2.setColor(Color.WHITE);
			g2.fill(rectPreview);
		}

		pageRec.drawOwn(g2);
		selector.drawOwn(g2);
		shapeBook.getShapePage().drawOwn(g2);
		shapeBook.getTitlePage().drawOwn(g2);
	}

	class MList implements MouseListener {

		@Override
		public void mouseClicked(MouseEvent ev) {
			// A right or middle click cancels any insert mode before the status checks below, so
			// that click is handled as a selection click.
			if (ev.getButton() == MouseEvent.BUTTON3
					|| ev.getButton() == MouseEvent.BUTTON2) {
				setStatusNothing();
			}
			Shape selShape;
			Point2D pos = ev.getPoint();
			ToupleTwo<Boolean, Double> x, y;
			if (status == ShapeType.NOTHING) {
				// The shape page is searched first, so where a page shape and a title shape both
				// contain the point, the page shape is chosen.
				selShape = shapeBook.getShapePage().getShapeContainPoint(pos);
				if (selShape != null) {
					
					// A plain click replaces the selection, and a double click also asks the
					// observer to open a dialog; a Ctrl-click only adds to the selection and
					// ignores double clicks.
					if (!ev.isControlDown()) {
						informDeselected();
						setSelectedShape(new Shape[] { selShape });
						if(ev.getClickCount() == 2){
							observer.action(DOUBLE_CLICK_OPEN_DIALOG);
						}
					} else {
						informDeselected();
						addSelectedShape(new Shape[] { selShape });
					}
				} else {
					selShape = shapeBook.getTitlePage()
							.getShapeContainPoint(pos);
					if (selShape != null) {
						informDeselected();
						setSelectedTitleShape(selShape);
						if(ev.getClickCount() == 2){
							observer.action(DOUBLE_CLICK_OPEN_DIALOG);
						}
					} else {
						informDeselected();
						attemptClearSelect();
					}
				}
			} else if (status == ShapeType.FIELD) {

				// Default size comes from the options, and the position is clamped into the
				// imageable area. Example: imageable x 50, width 500, field width 100, click at x
				// 480: 100 + 480 = 580 >= 550, so x becomes 550 - 100 - 1 = 449.
				x = getX(pos, paper.getImageableX(),
						paper.getImageableWidth(), OptionsKeeper
								.getDouble("fieldWidth"));

				y = getY(pos, paper.getImageableY(), paper
						.getImageableHeight(), OptionsKeeper
						.getDouble("fieldHeight"));

				if (isPossibleInsert(x, y)) {
					shapeBook.createNewShape(x.second, y.second,
							ShapeType.FIELD);
				}
				// NEW_ELEMENT and SAVE_STATUS are sent and status is reset even when
				// isPossibleInsert refused the shape.
				observer.action(NEW_ELEMENT);
				observer.action(SAVE_STATUS);
				setStatusNothing();
			} else if (status == ShapeType.SPACING) {

				x = getX(pos, paper.getImageableX(),
						paper.getImageableWidth(), OptionsKeeper
								.getDouble("fieldSpacingWidth"));

				y = getY(pos, paper.getImageableY(), paper
						.getImageableHeight(), OptionsKeeper
						.getDouble("fieldSpacingHeight"));

				if (isPossibleInsert(x, y)) {
					shapeBook.createNewShape(x.second, y.second,
							ShapeType.SPACING);
				}
				observer.action(NEW_ELEMENT);
				observer.action(SAVE_STATUS);
				setStatusNothing();
			} else if (status == ShapeType.REPEATER) {

				x = getX(pos, paper.getImageableX(),
						paper.getImageableWidth(), OptionsKeeper
								.getDouble("repeatWidth"));

				y = getY(pos, paper.getImageableY(), paper
						.getImageableHeight(), OptionsKeeper
						.getDouble("repeatHeight"));

				if (isPossibleInsert(x, y)) {
					shapeBook.createNewShape(x.second, y.second,
							ShapeType.REPEATER);
				}
				observer.action(NEW_ELEMENT);
				observer.action(SAVE_STATUS);
				setStatusNothing();
			} else if (status == ShapeType.VERTICAL_LINE) {

				// Width 0 means only the vertical length is checked against the imageable height.
				x = getX(pos, paper.getImageableX(),
						paper.getImageableWidth(), 0.);

				y = getY(pos, paper.getImageableY(), paper
						.getImageableHeight(), OptionsKeeper
						.getDouble("lineLength"));

				if (isPossibleInsert(x, y)) {
					shapeBook.createNewShape(x.second, y.second,
							ShapeType.VERTICAL_LINE);
				}
				
				observer.action(NEW_ELEMENT);
				observer.action(SAVE_STATUS);
				setStatusNothing();
			} else if (status == ShapeType.HORIZONTAL_LINE) {

				x = getX(pos, paper.getImageableX(),
						paper.getImageableWidth(), OptionsKeeper
								.getDouble("lineLength"));

				y = getY(pos, paper.getImageableY(), paper
						.getImageableHeight(), 0.);

				if (isPossibleInsert(x, y)) {
					shapeBook.createNewShape(x.second, y.second,
							ShapeType.HORIZONTAL_LINE);
				}
				observer.action(NEW_ELEMENT);
				observer.action(SAVE_STATUS);
				setStatusNothing();
			} else if (status == ShapeType.TITLE_UP) {

				// The top title band spans the full paper width and runs from 0 down to the start
				// of the imageable area.
				x = getX(pos, 0., paper.getWidth(), OptionsKeeper
						.getDouble("titleWidth"));

				y = getY(pos, 0., paper.getImageableY(), OptionsKeeper
						.getDouble("titleHeight"));

				if (isPossibleInsert(x, y)) {
					shapeBook.createNewTitleShape(x.second, y.second,
							ShapeType.TITLE_UP);
				}
				observer.action(NEW_ELEMENT);
				observer.action(SAVE_STATUS);
				setStatusNothing();
			} else if (status == ShapeType.TITLE_DOWN) {

				x = getX(pos, 0., paper.getWidth(), OptionsKeeper
						.getDouble("titleWidth"));

				// The bottom title band runs from the end of the imageable area to the paper's
				// edge. Example: paper height 842, imageable y 36, imageable height 770 gives a
				// band starting at 806 that is 36 high.
				y = getY(pos, paper.getImageableY()
						+ paper.getImageableHeight(), paper.getHeight()
						- (paper.getImageableY() + paper.getImageableHeight()),
						OptionsKeeper.getDouble("titleHeight"));

				if (isPossibleInsert(x, y)) {
					shapeBook.createNewTitleShape(x.second, y.second,
							ShapeType.TITLE_DOWN);
				}
				observer.action(NEW_ELEMENT);
				observer.action(SAVE_STATUS);
				setStatusNothing();
			}
			repaint();
		}

		@Override
		public void mouseEntered(MouseEvent ev) {
		}

		@Override
		public void mouseExited(MouseEvent ev) {
		}

		@Override
		public void mousePressed(MouseEvent ev) {
			PlaceIntersect place;
			Point point = ev.getPoint();

			currentCursorPoint = ev.getPoint();

			// A press on a selected shape stores the drag anchor and starts no frame; otherwise a
			// left press in NOTHING status starts a frame.
			if ((place = shapeBook.getPlaceIntersectSelectedShape(point)) != PlaceIntersect.NOTHING) {
				setLastCursorPoint(ev.getPoint());
			} else if (ev.getButton() == MouseEvent.BUTTON1
					&& status == ShapeType.NOTHING) {
				selector.setSelection(true);
				selector.setBeginPoint(ev.getPoint(), shapeBook.getShapePage());
			}
		}

		@Override
		public void mouseReleased(MouseEvent ev) {
			// A frame selection ends here: with Ctrl the shapes inside the frame are added,
			// without it the old selection is cleared and replaced. isDragged is cleared too, so a
			// frame drag never sends SAVE_STATUS.
			if (selector.isSelection()) {
				if(ev.isControlDown()){
					informDeselected();
					addSelectedShape(selector.getShapeInSelectionFrame(shapeBook
							.getShapePage()));
				} else {
					informDeselected();
					attemptClearSelect();
					setSelectedShape(selector.getShapeInSelectionFrame(shapeBook
							.getShapePage()));
				}
				selector.setSelection(false);
				isDragged = false;
				repaint();
			} else if(isDragged){
				observer.action(SAVE_STATUS);
				isDragged = false;
			}

			PlaceIntersect place;
			Point point = ev.getPoint();
			// The cursor is recomputed because the shapes may have moved or been resized under the
			// pointer.
			if ((place = shapeBook.getPlaceIntersectSelectedShape(point)) != PlaceIntersect.NOTHING) {
				switch (place) {
				case DOWN:
					setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
					break;
				case UP:
					setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
					break;
				case LEFT:
					setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
					break;
				case RIGHT:
					setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
					break;
				case CENTER:
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					break;
				default:
				}
			} else {
				setCursor(Cursor.getDefaultCursor());
			}
		}

	}

	class MMList implements MouseMotionListener {

		@Override
		public void mouseDragged(MouseEvent ev) {
			// Set even when the drag changes nothing, so the release still sends SAVE_STATUS if no
			// frame was active.
			isDragged = true;
			if (selector.isSelection()) {
				selector.setFrameSelector(ev.getPoint());
			}

			// The cursor set by mouseMoved or mouseReleased decides the edit; the default cursor
			// and the custom insert cursors fall to default and leave shapes untouched.
			switch (getCursor().getType()) {
			case Cursor.S_RESIZE_CURSOR:
				shapeBook.sizeSelectedShapeDown(ev.getPoint(), paper);
				observer.action(CHANGE_SHAPE);

				break;
			case Cursor.N_RESIZE_CURSOR:
				shapeBook.sizeSelectedShapeUp(ev.getPoint(), paper);
				observer.action(CHANGE_SHAPE);

				break;
			case Cursor.E_RESIZE_CURSOR:
				shapeBook.sizeSelectedShapeRight(ev.getPoint(), paper);
				observer.action(CHANGE_SHAPE);

				break;
			case Cursor.W_RESIZE_CURSOR:
				shapeBook.sizeSelectedShapeLeft(ev.getPoint(), paper);
				observer.action(CHANGE_SHAPE);

				break;
			case Cursor.MOVE_CURSOR:
				// The book returns the new anchor, which keeps the next event's offset relative to
				// this one.
				setLastCursorPoint(shapeBook.moveSelectedShape(
						getLastCursorPoint(), ev.getPoint(), paper));
				observer.action(CHANGE_SHAPE);

				break;
			default:
			}
			repaint();
		}

		@Override
		public void mouseMoved(MouseEvent ev) {
			// Only in NOTHING status does hovering show resize or move cursors; in insert modes
			// the cursor just shows what the next click inserts.
			if (status == ShapeType.NOTHING) {
				PlaceIntersect place;
				Point point = ev.getPoint();
				if ((place = shapeBook.getPlaceIntersectSelectedShape(point)) != PlaceIntersect.NOTHING) {
					switch (place) {
					case DOWN:
						setCursor(Cursor
								.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
						break;
					case UP:
						setCursor(Cursor
								.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
						break;
					case LEFT:
						setCursor(Cursor
								.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
						break;
					case RIGHT:
						setCursor(Cursor
								.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
						break;
					case CENTER:
						setCursor(Cursor
								.getPredefinedCursor(Cursor.MOVE_CURSOR));
						break;
					default:
					}
				} else {
					setCursor(Cursor.getDefaultCursor());
				}
			} else if (status == ShapeType.FIELD
					|| status == ShapeType.REPEATER
					|| status == ShapeType.TITLE_UP
					|| status == ShapeType.TITLE_DOWN
					|| status == ShapeType.SPACING) {
				setCursor(cursorField);
			} else if (status == ShapeType.VERTICAL_LINE) {
				setCursor(cursorVline);
			} else if (status == ShapeType.HORIZONTAL_LINE) {
				setCursor(cursorHline);
			}
		}

	}

	/* clamps the x position so the shape stays inside [paperX, paperX + paperWidth] */
	private ToupleTwo getX(Point2D point, Double paperX, Double paperWidth,
			Double shapeWidth) {
		// A shape wider than the area cannot fit, so false is returned and the position is left at
		// 0.
		if (shapeWidth > paperWidth) {
			return new ToupleTwo(false, 0);
		}
		double x = 0;
		// Past the right edge, the shape's right side is placed one unit inside the area; left of
		// it, x snaps to paperX.
		if (shapeWidth + point.getX() >= paperWidth + paperX) {
			x = paperWidth + paperX - shapeWidth - 1;
		} else if (point.getX() < paperX) {
			x = paperX;
		} else {
			x = point.getX();
		}
		return new ToupleTwo(true, x);
	}

	/* clamps the y position so the shape stays inside [paperY, paperY + paperHeight] */
	private ToupleTwo getY(Point2D point, Double paperY, Double paperHeight,
			Double shapeHeight) {
		// A shape taller than the area cannot fit, so false is returned and the position is left
		// at 0.
		if (shapeHeight > paperHeight) {
			return new ToupleTwo(false, 0);
		}
		double y = 0;
		// Past the bottom, the shape's bottom is placed one unit inside the area; above the top, y
		// snaps to paperY.
		if (shapeHeight + point.getY() >= paperHeight + paperY) {
			y = paperHeight + paperY - shapeHeight - 1;
		} else if (point.getY() < paperY) {
			y = paperY;
		} else {
			y = point.getY();
		}
		return new ToupleTwo(true, y);
	}

	private boolean isPossibleInsert(ToupleTwo<Boolean, Double> resX,
			ToupleTwo<Boolean, Double> resY) {
		// Insertion needs both axes to fit; otherwise the message box shows over parent and
		// nothing is created.
		if (resX.first && resY.first) {
			return true;
		} else {
			SOptionPane
					.msgbox(parent,
							"Вставляемый элемент по размерам больше области, в которую вставляется");
			return false;
		}
	}

	class PopupItemListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The item is identified by the name given in addPopup.
			JMenuItem item = (JMenuItem) e.getSource();
			String name = item.getName();

			if (name.equals("COPY")) {
				copy();
			} else if (name.equals("INSERT")) {
				// Unlike insert(), this passes the point where the popup opened as the paste point.
				shapeBook.insertShapes(clipboard, paper, currentCursorPoint);
				observer.action(SAVE_STATUS);
				repaint();
			} else if (name.equals("CUT")) {
				cut();
			} else if (name.equals("DELETE")) {
				observer.action(DELETE_SELECTED);
			}
		}

	}

	/**
	 * Only shapes selected on the shape page are copied; title shapes are not.
	 */
	public void copy() {
		clipboard.setShapes(shapeBook.getShapePage().getListSelectedShapes());
	}

	public void cut() {
		clipboard.setShapes(shapeBook.getShapePage().getListSelectedShapes());
		// Deletion is left to whatever handles DELETE_SELECTED; this method only fills the
		// clipboard and sends the code.
		observer.action(DELETE_SELECTED);
	}

	/**
	 * Pastes without a position, unlike the popup's Insert, and then reports SAVE_STATUS.
	 */
	public void insert() {
		shapeBook.insertShapes(clipboard, paper);
		observer.action(SAVE_STATUS);

		repaint();
	}
}
