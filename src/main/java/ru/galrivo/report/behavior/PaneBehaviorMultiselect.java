/*
 * Swing side panel for editing several selected report shapes at once. refreshFields reads every
 * selected shape of a ShapePage and shows one value per property, or a blank or the MANY_VALUES
 * marker where the shapes differ. refreshShape later writes each property back unless its widget
 * still holds the marker. The X, Y, width and height fields act at once on Enter or focus loss:
 * the new value is checked against the paper's imageable area for all selected shapes, applied to
 * each, and then reported to the observer. getBehaviorPanel hands out a single instance;
 * flagRefresh mutes the listeners while the panel fills its own widgets, and tempValue keeps the
 * text a geometry field held when it gained focus.
 */
package ru.galrivo.report.behavior;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ListDataListener;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.ShapePage;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.lines.LineShapeDecor;
import ru.galrivo.report.shapes.records.RecordShapeDecor;
import ru.galrivo.report.shapes.repeaters.RepeatShapeDecor;
import ru.galrivo.report.shapes.spacing.SpacingShapeDecor;
import ru.galrivo.report.shapes.title.TitleShapeDecor;
import ru.galrivo.report.utilities.Utils;
import ru.galrivo.util.InterformListener;
import ru.galrivo.util.SUtil;
import ru.galrivo.util.ToupleTwo;

public class PaneBehaviorMultiselect extends JPanel implements BehaviorPanel {

	/**
	 * Receives numeric action codes. Combo changes and applied geometry or spacing edits send 2
	 * then 25, while Enter in the name field or a key typed through KListener sends only 2. It is
	 * assigned only after the no-argument constructor has returned, so it is still null while
	 * initComponents, fillListener and fillFontStyle run.
	 */
	private InterformListener observer;
	/**
	 * The one shared instance. getBehaviorPanel creates it on the first call and rebinds observer
	 * and pageRecord on every later call.
	 */
	private static PaneBehaviorMultiselect panel = null;
	/**
	 * True while the panel sets its own widgets, in fillFontStyle and refreshFields. This keeps
	 * the action events that JComboBox raises for programmatic changes from reaching the observer
	 * through AItemListener, and it also gates KListener and TxtNameListener.
	 */
	private boolean flagRefresh = false;
	/**
	 * Built once in the constructor and installed on cmbInterval there.
	 */
	private FontInterval intervalModel;
	/**
	 * Text of the geometry field that last gained focus, written by FListener.focusGained and
	 * after each applied edit. One string serves all four fields, so the no-change check in the
	 * approve methods compares against whichever field was focused last. It starts as "0".
	 */
	private String tempValue = "0";
	/**
	 * Supplies the paper whose imageable area bounds every X, Y, width and height edit.
	 */
	private PageRecord pageRecord;
	/**
	 * Set by refreshFields. The approve methods read the selection from it, so refreshFields must
	 * have run before any geometry field is edited.
	 */
	private ShapePage shapePage;
	
	/**
	 * Appended as the last item of every combo. Showing it means the selected shapes disagree or
	 * none of them has the property, and refreshShape leaves that property untouched while it
	 * stays selected.
	 */
	private String MANY_VALUES = "<разн.>";
	/**
	 * The frame, underline and expansion combos show these strings for true and false. The setters
	 * compare against them with equals, so the combo items and these constants must stay
	 * identical.
	 */
	private String CHECKED = "checked";
	private String UNCHECKED = "unchecked";
	
	/**
	 * Order matters here. initComponents creates the widgets, and the placeholder models it sets
	 * for interval, font name and size are then replaced. The initial selections are made before
	 * fillListener attaches any listener, so they raise no observer calls.
	 */
	private PaneBehaviorMultiselect()
	{
		initComponents();		
		
		intervalModel = new FontInterval();
		cmbInterval.setModel(intervalModel);
		
		// FontCombo lists the installed font families, and "Serif" is picked by its position in
		// that list.
		cmbFontName.setModel(new FontCombo());
		cmbFontName.setSelectedItem("Serif");
		
		cmbFontSize.setModel(new ComboSize());
		// ComboSize matches by toString, so the Integer 12 selects the string "12", which is at
		// index 6 of the list running from 6 to 72.
		cmbFontSize.setSelectedItem(12);
		
		cmbInterval.setSelectedItem("100%");
		
		fillListener();
		
		// The frame origin fields only display the selection's bounding corner. They are
		// recomputed after every applied edit and are never parsed.
		txtX.setEditable(false);
		txtY.setEditable(false);
		// Runs after fillListener, so it depends on flagRefresh to keep AItemListener quiet while
		// items are removed and re-added.
		fillFontStyle();
	}
	
	@Override
	public boolean isHasFocus() {
		// Only direct children are checked. Every widget here is added straight to this panel, so
		// that covers all of them.
		for(Component comp: getComponents())
		{ 
			if(comp.isFocusOwner())
				return true;
		}
		return false;
	}

	/**
	 * Replaces the placeholder items set in initComponents with the final lists, each ending in
	 * MANY_VALUES. The style order plain, bold, italic, italicbold matches Font.PLAIN 0, Font.BOLD
	 * 1, Font.ITALIC 2 and BOLD|ITALIC 3, which lets a font's style value serve as the list index
	 * in both directions.
	 */
	private void fillFontStyle()
	{
		flagRefresh = true;
		
		cmbFontStyle.removeAllItems();
		cmbFontStyle.addItem("plain");
		cmbFontStyle.addItem("bold");
		cmbFontStyle.addItem("italic");
		cmbFontStyle.addItem("italicbold");
		cmbFontStyle.addItem(MANY_VALUES);
		
		cmbAlign.removeAllItems();
		// Alignment indices 0, 1 and 2 are written to and read from the shapes' type value
		// directly, so these three entries must keep this order. Index 3 is the marker.
		cmbAlign.addItem("left");
		cmbAlign.addItem("center");
		cmbAlign.addItem("right");
		cmbAlign.addItem(MANY_VALUES);
		
		cmbFrame.removeAllItems();
		cmbFrame.addItem(CHECKED);
		cmbFrame.addItem(UNCHECKED);
		cmbFrame.addItem(MANY_VALUES);
		
		cmbExpansion.removeAllItems();
		cmbExpansion.addItem(CHECKED);
		cmbExpansion.addItem(UNCHECKED);
		cmbExpansion.addItem(MANY_VALUES);
		
		cmbUnderline.removeAllItems();
		cmbUnderline.addItem(CHECKED);
		cmbUnderline.addItem(UNCHECKED);
		cmbUnderline.addItem(MANY_VALUES);
		
		flagRefresh = false;
	}
	
	/**
	 * Used only by getBehaviorPanel. observer and pageRecord are assigned after this() returns.
	 */
	private PaneBehaviorMultiselect(InterformListener obs, PageRecord pageRecord){
		this();
		observer = obs;
		this.pageRecord = pageRecord;
	}
	
	/**
	 * submitName, validateName and openDialog from BehaviorPanel are left empty here. Renaming
	 * goes through txtName and setNames in refreshShape instead.
	 */
	@Override
	public void submitName(boolean wrong) {
		// do nothing

	}

	@Override
	public void validateName() {
		// do nothing

	}

	@Override
	public void openDialog() {
		// do nothing

	}

	/**
	 * Later calls return the same panel with the observer and pageRecord passed then.
	 */
	public static PaneBehaviorMultiselect getBehaviorPanel(InterformListener obs, PageRecord pageRecord)
	{
		if(panel == null)
			panel = new PaneBehaviorMultiselect(obs, pageRecord);
		panel.observer = obs;
		panel.pageRecord = pageRecord;
		return panel;
	}

	/**
	 * Expects a ShapePage; any other object fails the cast. Every widget is refilled from
	 * getListSelectedShapes under flagRefresh, and txtName is cleared, so a following refreshShape
	 * renames nothing unless the user types a new name.
	 */
	@Override
	public void refreshFields(Object object) {
		shapePage = (ShapePage)object;
						
		flagRefresh = true;
		// The frame fields show the bounding box of the whole selection, truncated to int: a
		// minimum X of 72.9 shows as "72".
		txtX.setText(Integer.toString((int)shapePage.getSelectedShapesFrame().getMinX()));
		txtY.setText(Integer.toString((int)shapePage.getSelectedShapesFrame().getMinY()));
		
		// Each per-element field gets a value only when every selected rectangle agrees on it;
		// otherwise the field is left blank.
		txtXelement.setText(getSameValue(shapePage.getListSelectedShapes(), "getX"));
		txtYelement.setText(getSameValue(shapePage.getListSelectedShapes(), "getY"));
		txtWidth.setText(getSameValue(shapePage.getListSelectedShapes(), "getWidth"));
		txtHeight.setText(getSameValue(shapePage.getListSelectedShapes(), "getHeight"));
		
		cmbFontName.setSelectedItem(getSameFont(shapePage.getListSelectedShapes()));
		// getSameFontStyle returns a list index rather than an item, because style values map onto
		// list positions. Alignment below works the same way.
		cmbFontStyle.setSelectedIndex(getSameFontStyle(shapePage.getListSelectedShapes()));
		cmbFontSize.setSelectedItem(getSameFontSize(shapePage.getListSelectedShapes()));
		cmbInterval.setSelectedItem(getSameFontInterval(shapePage.getListSelectedShapes()));
		cmbAlign.setSelectedIndex(getSameFontAlign(shapePage.getListSelectedShapes()));
		txtSpacing.setText(getSameSpacing(shapePage.getListSelectedShapes()));
		cmbFrame.setSelectedItem(getSameFrame(shapePage.getListSelectedShapes()));
		cmbUnderline.setSelectedItem(getSameUnderline(shapePage.getListSelectedShapes()));
		cmbExpansion.setSelectedItem(getSameExpansion(shapePage.getListSelectedShapes()));
		txtName.setText("");
		// Must come after the point fields above, because each millimetre value is derived from
		// the text just written to them.
		refreshFieldmm();
		flagRefresh = false;
	}
	
	/**
	 * Passes each point field's current text through Utils.getInMm into its read-only millimetre
	 * neighbour. The approve methods call it again after each applied edit.
	 */
	private void refreshFieldmm()
	{
		txtXmm.setText(Utils.getInMm(txtX));
		txtYmm.setText(Utils.getInMm(txtY));
		txtXelemMm.setText(Utils.getInMm(txtXelement));
		txtYelemMm.setText(Utils.getInMm(txtYelement));	
		txtWidthmm.setText(Utils.getInMm(txtWidth));
		txtHeightmm.setText(Utils.getInMm(txtHeight));
	}

	// Reads a rectangle property by getter name; returns "" unless all shapes share the value
	private String getSameValue(List<Shape> list, String chosenMethod)
	{
		// -1 marks that no value has been read yet. Each getter is looked up by name with
		// getDeclaredMethod on the rectangle's runtime class, and its Double result is unboxed.
		// Example: widths 100.0 and 100.0 give "100"; 100.0 and 120.0 clear isAllSame and give "";
		// a single 37.6 gives "37" because of the int cast.
		double totalValue = -1; 
		double value = -1;
		boolean isAllSame = true;
		for(Shape shape:list)
		{
			Class cls = shape.getRectangleContain().getClass();
			try {
				Method method = cls.getDeclaredMethod(chosenMethod);
				value = (Double)method.invoke(shape.getRectangleContain());
			} catch (NoSuchMethodException ex) {
				Logger.getLogger(PaneBehaviorMultiselect.class.getName()).log(Level.SEVERE, null, ex);
			} catch (SecurityException ex) {
				Logger.getLogger(PaneBehaviorMultiselect.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IllegalAccessException ex) {
				Logger.getLogger(PaneBehaviorMultiselect.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IllegalArgumentException ex) {
				Logger.getLogger(PaneBehaviorMultiselect.class.getName()).log(Level.SEVERE, null, ex);
			} catch (InvocationTargetException ex) {
				Logger.getLogger(PaneBehaviorMultiselect.class.getName()).log(Level.SEVERE, null, ex);
			} 
			if(totalValue == -1)
			{
				totalValue = value;
				continue;
			}
			if(totalValue != value)
				isAllSame = false;
		}
		// An empty list leaves totalValue at -1 and yields a blank field.
		if(totalValue == -1) return "";
		if(isAllSame) 
			return Integer.toString((int)totalValue);
		return "";
	}
	
	/**
	 * Shapes without a font are skipped, so only font-bearing shapes are compared. Returns the
	 * shared family name, or MANY_VALUES when the families differ or no shape has a font;
	 * FontCombo then selects the matching list entry.
	 */
	private String getSameFont(List<Shape> list)
	{
		String fontFamily = null;
		boolean isAllSame = true;
		for(Shape shape:list)
		{
			Font font = getFont(shape);
			if(font == null)
				continue;
			if(fontFamily == null)
			{
				fontFamily = font.getFamily();
				continue;
			}
			if(!fontFamily.equals(font.getFamily()))
				isAllSame = false;
		}
		if(fontFamily == null) return MANY_VALUES;
		if(isAllSame) 
			return fontFamily;
		return MANY_VALUES;
	}
	
	/**
	 * Returns the shared style constant as a list index, so an all-bold selection gives 1. Mixed
	 * styles, or no font at all, give the last index, getItemCount() - 1 = 4, which is the marker
	 * entry.
	 */
	private Integer getSameFontStyle(List<Shape> list)
	{
		Integer style = null;
		boolean isAllSame = true;
		for(Shape shape:list)
		{
			Font font = getFont(shape);
			if(font == null)
				continue;
			if(style == null)
			{
				style = font.getStyle();
				continue;
			}
			if(!style.equals(font.getStyle()))
				isAllSame = false;
		}
		if(style == null) return cmbFontStyle.getItemCount() - 1;
		if(isAllSame) 
			return style;
		return cmbFontStyle.getItemCount() - 1;
	}
	
	/**
	 * Same pattern for the frame flag over record, spacing, title and repeat shapes. All true
	 * gives CHECKED and all false gives UNCHECKED; a mix, or no shape that has a frame, gives the
	 * marker.
	 */
	private String getSameFrame(List<Shape> list)
	{
		Boolean totalFrame = null;
		boolean isAllSame = true;
		for(Shape shape:list)
		{
			Boolean frame = getFrame(shape);
			if(frame == null)
				continue;
			if(totalFrame == null)
			{
				totalFrame = frame;
				continue;
			}
			if(!totalFrame.equals(frame))
				isAllSame = false;
		}
		if(totalFrame == null) return MANY_VALUES;
		if(isAllSame)
			if(totalFrame)
				return CHECKED;
			else 
				return UNCHECKED;
		return MANY_VALUES;
	}
	
	/**
	 * Same pattern as getSameFrame, but only record and title shapes carry an underline flag.
	 */
	private String getSameUnderline(List<Shape> list)
	{
		Boolean totalUnderline = null;
		boolean isAllSame = true;
		for(Shape shape:list)
		{
			Boolean underline = getUnderline(shape);
			if(underline == null)
				continue;
			if(totalUnderline == null)
			{
				totalUnderline = underline;
				continue;
			}
			if(!totalUnderline.equals(underline))
				isAllSame = false;
		}
		if(totalUnderline == null) return MANY_VALUES;
		if(isAllSame)
			if(totalUnderline)
				return CHECKED;
			else 
				return UNCHECKED;
		return MANY_VALUES;
	}
		
	/**
	 * Only record shapes have an expansion flag; any other shapes in the selection are ignored.
	 */
	private String getSameExpansion(List<Shape> list)
	{
		Boolean totalExpansion = null;
		boolean isAllSame = true;
		for(Shape shape:list)
		{
			Boolean expansion = getExpansion(shape);
			if(expansion == null)
				continue;
			if(totalExpansion == null)
			{
				totalExpansion = expansion;
				continue;
			}
			if(!totalExpansion.equals(expansion))
				isAllSame = false;
		}
		if(totalExpansion == null) return MANY_VALUES;
		if(isAllSame)
			if(totalExpansion)
				return CHECKED;
			else 
				return UNCHECKED;
		return MANY_VALUES;
	}

	/**
	 * Only spacing shapes count. Equal values are printed through Double.toString, so a spacing of
	 * 5 shows as "5.0". Differing values, or no spacing shape, leave the field blank.
	 */
	private String getSameSpacing(List<Shape> list)
	{
		Double totalSpace = null;
		boolean isAllSame = true;
		for(Shape shape:list)
		{
			Double space = getSpacing(shape);
			if(space == null)
				continue;
			if(totalSpace == null)
			{
				totalSpace = space;
				continue;
			}
			if(!totalSpace.equals(space))
				isAllSame = false;
		}
		if(totalSpace == null) return "";
		if(isAllSame) 
			return Double.toString(totalSpace);
		return "";
	}
	
	/**
	 * Returns the shared type value as an index into cmbAlign, so type 1 selects "center". Repeat
	 * shapes count here, unlike for fonts. A mixed or absent value gives index 3, the marker.
	 */
	private Integer getSameFontAlign(List<Shape> list)
	{
		Integer totalAlign = null;
		boolean isAllSame = true;
		for(Shape shape:list)
		{
			Integer align = getAlign(shape);
			if(align == null)
				continue;
			if(totalAlign == null)
			{
				totalAlign = align;
				continue;
			}
			if(!totalAlign.equals(align))
				isAllSame = false;
		}
		if(totalAlign == null) return cmbAlign.getItemCount() - 1;
		if(isAllSame) 
			return totalAlign;
		return cmbAlign.getItemCount() - 1;
	}
	
	/**
	 * Returns the size as a string so that ComboSize can match it: an all-12-point selection gives
	 * "12", anything else MANY_VALUES.
	 */
	private String getSameFontSize(List<Shape> list)
	{
		Integer size = null;
		boolean isAllSame = true;
		for(Shape shape:list)
		{
			Font font = getFont(shape);
			if(font == null)
				continue;
			if(size == null)
			{
				size = font.getSize();
				continue;
			}
			if(!size.equals(font.getSize()))
				isAllSame = false;
		}
		if(size == null) return MANY_VALUES;
		if(isAllSame) 
			return Integer.toString(size);
		return MANY_VALUES;
	}
	
	/**
	 * Intervals are compared as strings such as "100%". FontInterval stores whatever string it
	 * receives, so even a value outside its list is kept as the selection.
	 */
	private String getSameFontInterval(List<Shape> list)
	{
		String totalInterval = null;
		boolean isAllSame = true;
		for(Shape shape:list)
		{
			String interval = getInterval(shape);
			if(interval == null)
				continue;
			if(totalInterval == null)
			{
				totalInterval = interval;
				continue;
			}
			if(!totalInterval.equals(interval))
				isAllSame = false;
		}
		if(totalInterval == null) return MANY_VALUES;
		if(isAllSame) 
			return totalInterval;
		return MANY_VALUES;
	}
	
	/**
	 * The getter and setter pairs below dispatch on the decorator type and reach the wrapped
	 * shape. Font and interval cover record, spacing and title shapes; align and frame add repeat
	 * shapes; spacing covers spacing shapes only, underline record and title, and expansion record
	 * only. Getters return null for shapes that lack the property, which the getSame methods skip,
	 * and setters leave such shapes alone.
	 */
	private Font getFont(Shape shape)
	{
		if(shape instanceof RecordShapeDecor)
			return ((RecordShapeDecor)shape).getRecordShape().getFont();
		if(shape instanceof SpacingShapeDecor)
			return ((SpacingShapeDecor)shape).getSpacingShape().getFont();
		if(shape instanceof TitleShapeDecor)
			return ((TitleShapeDecor)shape).getTitleShape().getFont();
		return null;
	}
	
	private void setFont(Shape shape, Font font)
	{
		if(shape instanceof RecordShapeDecor)
			((RecordShapeDecor)shape).getRecordShape().setFont(font);
		if(shape instanceof SpacingShapeDecor)
			((SpacingShapeDecor)shape).getSpacingShape().setFont(font);
		if(shape instanceof TitleShapeDecor)
			((TitleShapeDecor)shape).getTitleShape().setFont(font);
	}
	
	private Double getSpacing(Shape shape)
	{
		if(shape instanceof SpacingShapeDecor)
			return ((SpacingShapeDecor)shape).getSpacingShape().getSpace();
		return null;
	}
	
	private void setSpacing(Shape shape, Double space)
	{
		if(shape instanceof SpacingShapeDecor)
			((SpacingShapeDecor)shape).getSpacingShape().setSpace(space);
	}

	private Integer getAlign(Shape shape)
	{
		if(shape instanceof RecordShapeDecor)
			return ((RecordShapeDecor)shape).getRecordShape().getType();
		if(shape instanceof SpacingShapeDecor)
			return ((SpacingShapeDecor)shape).getSpacingShape().getType();
		if(shape instanceof TitleShapeDecor)
			return ((TitleShapeDecor)shape).getTitleShape().getType();
		if(shape instanceof RepeatShapeDecor)
			return ((RepeatShapeDecor)shape).getRepeatShape().getType();
		return null;
	}
	
	private void setAlign(Shape shape, Integer align)
	{
		if(shape instanceof RecordShapeDecor)
			((RecordShapeDecor)shape).getRecordShape().setType(align);
		if(shape instanceof SpacingShapeDecor)
			((SpacingShapeDecor)shape).getSpacingShape().setType(align);
		if(shape instanceof TitleShapeDecor)
			((TitleShapeDecor)shape).getTitleShape().setType(align);
		if(shape instanceof RepeatShapeDecor)
			((RepeatShapeDecor)shape).getRepeatShape().setType(align);
	}
	
	private String getInterval(Shape shape)
	{
		if(shape instanceof RecordShapeDecor)
			return ((RecordShapeDecor)shape).getRecordShape().getInterval();
		if(shape instanceof SpacingShapeDecor)
			return ((SpacingShapeDecor)shape).getSpacingShape().getInterval();
		if(shape instanceof TitleShapeDecor)
			return ((TitleShapeDecor)shape).getTitleShape().getInterval();
		return null;
	}
	
	private void setInterval(Shape shape, String interval)
	{
		if(shape instanceof RecordShapeDecor)
			((RecordShapeDecor)shape).getRecordShape().setInterval(interval);
		if(shape instanceof SpacingShapeDecor)
			((SpacingShapeDecor)shape).getSpacingShape().setInterval(interval);
		if(shape instanceof TitleShapeDecor)
			((TitleShapeDecor)shape).getTitleShape().setInterval(interval);
	}
	
	/**
	 * Repeat shapes expose the frame flag through isLine; the others use getLine.
	 */
	private Boolean getFrame(Shape shape)
	{
		if(shape instanceof RecordShapeDecor)
			return ((RecordShapeDecor)shape).getRecordShape().getLine();
		if(shape instanceof SpacingShapeDecor)
			return ((SpacingShapeDecor)shape).getSpacingShape().getLine();
		if(shape instanceof TitleShapeDecor)
			return ((TitleShapeDecor)shape).getTitleShape().getLine();
		if(shape instanceof RepeatShapeDecor)
			return ((RepeatShapeDecor)shape).getRepeatShape().isLine();
		return null;
	}

	private void setFrame(Shape shape, boolean frame)
	{
		if(shape instanceof RecordShapeDecor)
			((RecordShapeDecor)shape).getRecordShape().setLine(frame);
		if(shape instanceof SpacingShapeDecor)
			((SpacingShapeDecor)shape).getSpacingShape().setLine(frame);
		if(shape instanceof TitleShapeDecor)
			((TitleShapeDecor)shape).getTitleShape().setLine(frame);	
		if(shape instanceof RepeatShapeDecor)
			((RepeatShapeDecor)shape).getRepeatShape().setLine(frame);
	}

	private Boolean getUnderline(Shape shape)
	{
		if(shape instanceof RecordShapeDecor)
			return ((RecordShapeDecor)shape).getRecordShape().getUnderline();
		if(shape instanceof TitleShapeDecor)
			return ((TitleShapeDecor)shape).getTitleShape().getUnderline();
		return null;
	}

	private void setUnderline(Shape shape, boolean underline)
	{
		if(shape instanceof RecordShapeDecor)
			((RecordShapeDecor)shape).getRecordShape().setUnderline(underline);
		if(shape instanceof TitleShapeDecor)
			((TitleShapeDecor)shape).getTitleShape().setUnderline(underline);
	}
	
	private Boolean getExpansion(Shape shape)
	{
		if(shape instanceof RecordShapeDecor)
			return ((RecordShapeDecor)shape).getRecordShape().getExpansion();
		return null;
	}

	private void setExpansion(Shape shape, boolean expansion)
	{
		if(shape instanceof RecordShapeDecor)
			((RecordShapeDecor)shape).getRecordShape().setExpansion(expansion);
	}
	
	@Override
	public String getShapeName() {

		return "";
	}

	/**
	 * Writes the widget values back to every selected shape, skipping each property whose widget
	 * shows MANY_VALUES. Family, size and style are applied one after another, each rebuilding the
	 * font from the one the previous step stored, so all three changes combine. Interval, frame,
	 * underline and expansion check for the marker inside their helpers. Spacing is applied only
	 * when its text parses as a double, and renaming runs last because setNames reorders the list.
	 */
	@Override
	public void refreshShape(Object object) {
		ShapePage shapePage = (ShapePage)object;
		List<Shape> selShapes = shapePage.getListSelectedShapes();
		String fn = cmbFontName.getSelectedItem().toString();
		if(!fn.equals(MANY_VALUES))
			setFontFamily(selShapes, fn);
		if(!cmbFontSize.getSelectedItem().equals(MANY_VALUES))
		{
			int fSize = Integer.parseInt(cmbFontSize.getSelectedItem().toString());
			setFontSize(selShapes, fSize);
		}
		if(!cmbFontStyle.getSelectedItem().equals(MANY_VALUES))
		{
			// The selected index is the style constant itself: index 3, italicbold, equals
			// Font.BOLD | Font.ITALIC.
			int fStyle = cmbFontStyle.getSelectedIndex();
			setFontStyle(selShapes, fStyle);
		}
		setFontInterval(selShapes, cmbInterval.getSelectedItem().toString());
		if(!cmbAlign.getSelectedItem().equals(MANY_VALUES))
			setFontAlign(selShapes, cmbAlign.getSelectedIndex());
		setFrame(selShapes, cmbFrame.getSelectedItem().toString());
		setUnderline(selShapes, cmbUnderline.getSelectedItem().toString());
		setExpansion(selShapes, cmbExpansion.getSelectedItem().toString());	
		if(SUtil.isDouble(txtSpacing.getText()))
			setSpacing(selShapes, Double.parseDouble(txtSpacing.getText()));
		setNames(selShapes, txtName.getText());
	}

	/**
	 * A null or blank name leaves every shape's name unchanged. Otherwise a trailing number in the
	 * name sets where numbering starts, and the shapes are numbered in reading order. Example:
	 * "Field12" on three shapes splits into "Field" and "12", giving Field12, Field13 and Field14
	 * from top-left to bottom-right. Without a usable trailing number, numbering starts at 1 after
	 * the whole name.
	 */
	private void setNames(List<Shape> list, String name)	
	{
		if(name != null && !name.trim().isEmpty()){
			int index = 1;
			String shapeName = name;
			ToupleTwo<String, String> prefixAndDigits = PaneBehaviorMultiselect.getDigits(name);
			if(SUtil.isPositiveInteger(prefixAndDigits.second)){
				index = Integer.parseInt(prefixAndDigits.second);
				shapeName = prefixAndDigits.first;
			}
			
			// Sorts the passed list in place with SortedByCoord, so the list object the caller
			// handed in is reordered too.
			Collections.sort(list, new SortedByCoord());
			for(Shape shape:list){
				shape.setName(shapeName + Integer.toString(index));
				index++;
			}
		}
	}
	
	// Splits the name into its prefix and the trailing run of digits
	private static ToupleTwo getDigits(String name)
	{
		// Walks leftwards one character at a time while each character counts as a positive
		// integer, prepending it to number. Trace for "Row12": "2" is taken, then "1", and then
		// "w" stops the loop, giving ("Row", "12"). The first substring reads the last character,
		// so the name must be non-empty; setNames only passes non-blank names.
		String digit = name.substring(name.length() - 1, name.length());
		String number = "";
		int i = 1;
		while(SUtil.isPositiveInteger(digit)){
			i++;
			number = digit + number;
			if(i <= name.length()){
				digit = name.substring(name.length() - i, name.length() - i + 1);
			}
			else {
				digit = "";
			}
		}
		// The prefix is everything before the collected digits; when there are no trailing digits
		// it is the whole name.
		return new ToupleTwo(name.subSequence(0, name.length() - number.length()), number);
	}
	
	/**
	 * Y decides first: the lower shape sorts later. Shapes sharing a Y sort left to right, and
	 * only shapes at the same place compare as equal, keeping their relative order.
	 */
	class SortedByCoord implements Comparator<Shape>
	{
		public int compare(Shape shape1, Shape shape2) {
			double x1 = shape1.getRectangleContain().getX();
			double x2 = shape2.getRectangleContain().getX();
			double y1 = shape1.getRectangleContain().getY();
			double y2 = shape2.getRectangleContain().getY();
			// Example: a shape at (50, 10) sorts before one at (20, 30) because its Y is smaller,
			// even though its X is larger.
			if(y1 > y2 || y1 == y2 && x1 > x2){
				return 1;
			}
			if(y1 < y2 || y1 == y2 && x1 < x2){
				return -1;
			}
			return 0;
		}
	}
	
	private void setSpacing(List<Shape> list, Double space)
	{
		for(Shape shape:list)
			setSpacing(shape, space);
	}
	
	/**
	 * Keeps each font's own size and style and swaps only the family. Shapes without a font are
	 * skipped.
	 */
	private void setFontFamily(List<Shape> list, String fontFamily)
	{
		Font newFont;
		for(Shape shape:list)
		{
			Font font = getFont(shape);
			if(font == null)
				continue;
			int size = font.getSize();
			int style = font.getStyle();
			newFont = new Font(fontFamily, style, size);
			setFont(shape, newFont);
		}
	}
	
	/**
	 * Keeps family and style and sets only the size: a 10-point bold Serif with size 14 becomes a
	 * 14-point bold Serif.
	 */
	private void setFontSize(List<Shape> list, int size)
	{
		for(Shape shape:list)
		{
			Font font = getFont(shape);
			if(font == null)
				continue;
			String fn = font.getFamily();
			int style = font.getStyle();
			Font newFont = new Font(fn, style, size);
			setFont(shape, newFont);
		}
	}
	
	/**
	 * Keeps family and size and sets the style from the combo index, which equals the Font style
	 * constant.
	 */
	private void setFontStyle(List<Shape> list, int style)
	{
		for(Shape shape:list)
		{
			Font font = getFont(shape);
			if(font == null)
				continue;
			String fn = font.getFamily();
			int size = font.getSize();
			Font newFont = new Font(fn, style, size);
			setFont(shape, newFont);
		}
	}
	
	/**
	 * The marker means the shapes disagree, so nothing is written. Otherwise every shape that has
	 * an interval gets the same string, for example "120%".
	 */
	private void setFontInterval(List<Shape> list, String interval)
	{
		if(interval.equals(MANY_VALUES))
			return;
		for(Shape shape:list)
			setInterval(shape, interval);
	}
	
	private void setFontAlign(List<Shape> list, Integer align)
	{
		for(Shape shape:list)
			setAlign(shape, align);
	}
	
	/**
	 * Any value other than the marker and CHECKED, in practice UNCHECKED, clears the flag on every
	 * shape that has a frame.
	 */
	private void setFrame(List<Shape> list, String frame)
	{
		if(frame.equals(MANY_VALUES))
			return;
		for(Shape shape:list)
			if(frame.equals(CHECKED))
				setFrame(shape, true);
			else
				setFrame(shape, false);
	}
	
	/**
	 * Same rule as setFrame, applied to record and title shapes.
	 */
	private void setUnderline(List<Shape> list, String underline)
	{
		if(underline.equals(MANY_VALUES))
			return;
		for(Shape shape:list)
			if(underline.equals(CHECKED))
				setUnderline(shape, true);
			else
				setUnderline(shape, false);
	}
	
	/**
	 * Same rule as setFrame, applied to record shapes only.
	 */
	private void setExpansion(List<Shape> list, String expansion)
	{
		if(expansion.equals(MANY_VALUES))
			return;
		for(Shape shape:list)
			if(expansion.equals(CHECKED))
				setExpansion(shape, true);
			else
				setExpansion(shape, false);
	}

	/**
	 * Builds the widgets and lays them out in a three-column GridBagLayout: labels in column 0,
	 * editable values in column 1 and read-only millimetre fields in column 2. Row 1 holds the
	 * separator and row 2 the name. Rows 3 and 4 hold the selection frame's X and Y, rows 5 and 6
	 * the element X and Y, and rows 7 and 8 width and height. Rows 9 to 13 hold font name, style,
	 * size, interval and align, and rows 14 to 17 spacing, frame, underline and expansion. Every
	 * combo model set here is later replaced by the constructor or by fillFontStyle.
	 */
	private void initComponents()
	{
		txtX = new JTextField();
		jLabel2 = new JLabel();
		txtY = new JTextField();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		txtWidth = new JTextField();
		jLabel6 = new JLabel();
		txtHeight = new JTextField();
		jLabel7 = new JLabel();
		cmbFontName = new JComboBox<>();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		cmbFontSize = new JComboBox<>();
		jLabel10 = new JLabel();
		cmbAlign = new JComboBox<>();
		cmbFontStyle = new JComboBox<>();
		jLabel12 = new JLabel();
		jLabel13 = new JLabel();
		jSeparator1 = new JSeparator();
		jLabel14 = new JLabel();
		lblInterval = new JLabel();
		cmbInterval = new JComboBox<>();
		jLabel11 = new JLabel();
		txtSpacing = new JTextField();
		txtXelement = new JTextField();
		jLabel15 = new JLabel();
		jLabel16 = new JLabel();
		txtYelement = new JTextField();
		cmbFrame = new JComboBox<>();
		cmbExpansion = new JComboBox<>();
		cmbUnderline = new JComboBox<>();
		txtHeightmm = new JTextField();
		txtWidthmm = new JTextField();
		txtYelemMm = new JTextField();
		txtXelemMm = new JTextField();
		txtYmm = new JTextField();
		txtName = new JTextField();
		jLabel17 = new JLabel();
		txtXmm = new JTextField();

		setMinimumSize(new Dimension(200, 390));
		setPreferredSize(new Dimension(200, 390));
		setLayout(new GridBagLayout());

		txtX.setMinimumSize(new Dimension(100, 20));
		txtX.setPreferredSize(new Dimension(55, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(txtX, gridBagConstraints);

		jLabel2.setFont(new Font("Tahoma", 0, 12));
		jLabel2.setText("Имя");
		jLabel2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel2.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel2, gridBagConstraints);

		txtY.setPreferredSize(new Dimension(55, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(txtY, gridBagConstraints);

		jLabel3.setFont(new Font("Tahoma", 0, 12));
		jLabel3.setText("spacing");
		jLabel3.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel3.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel3, gridBagConstraints);

		jLabel4.setFont(new Font("Tahoma", 0, 12));
		jLabel4.setText("           style");
		jLabel4.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel4.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel4, gridBagConstraints);

		jLabel5.setFont(new Font("Tahoma", 0, 12));
		jLabel5.setText("width");
		jLabel5.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel5.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel5, gridBagConstraints);

		txtWidth.setPreferredSize(new Dimension(55, 20));
		// Width, height, element X and element Y each apply their value both on Enter and on focus
		// loss. The tempValue update after a successful apply keeps the second trigger from
		// applying it again.
		txtWidth.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtWidthActionPerformed(evt);
			}
		});
		txtWidth.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtWidthFocusLost(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(txtWidth, gridBagConstraints);

		jLabel6.setFont(new Font("Tahoma", 0, 12));
		jLabel6.setText("height");
		jLabel6.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel6.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel6, gridBagConstraints);

		txtHeight.setPreferredSize(new Dimension(55, 20));
		txtHeight.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtHeightActionPerformed(evt);
			}
		});
		txtHeight.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtHeightFocusLost(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(txtHeight, gridBagConstraints);

		jLabel7.setFont(new Font("Tahoma", 0, 12));
		jLabel7.setText("underline");
		jLabel7.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel7.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel7, gridBagConstraints);

		cmbFontName.setModel(new DefaultComboBoxModel<>(new String[] { "Serif", "Arial", "Times", "Tahoma" }));
		cmbFontName.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(cmbFontName, gridBagConstraints);

		jLabel8.setFont(new Font("Tahoma", 0, 12));
		jLabel8.setText("font    name");
		jLabel8.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel8.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel8, gridBagConstraints);

		jLabel9.setFont(new Font("Tahoma", 0, 12));
		jLabel9.setText("           size");
		jLabel9.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel9.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel9, gridBagConstraints);

		cmbFontSize.setModel(new DefaultComboBoxModel<>(new String[] { "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17" }));
		cmbFontSize.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(cmbFontSize, gridBagConstraints);

		jLabel10.setFont(new Font("Tahoma", 0, 12));
		jLabel10.setText("align");
		jLabel10.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel10.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel10, gridBagConstraints);

		cmbAlign.setModel(new DefaultComboBoxModel<>(new String[] { "left", "center", "right" }));
		cmbAlign.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(cmbAlign, gridBagConstraints);

		cmbFontStyle.setModel(new DefaultComboBoxModel<>(new String[] { "plain", "bold", "italic", "italicbold" }));
		cmbFontStyle.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(cmbFontStyle, gridBagConstraints);

		jLabel12.setFont(new Font("Tahoma", 0, 12));
		jLabel12.setText("frame");
		jLabel12.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel12.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel12, gridBagConstraints);

		jLabel13.setFont(new Font("Tahoma", 0, 12));
		jLabel13.setText("Выбранные компоненты");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 0);
		add(jLabel13, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.ipadx = 150;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 0);
		add(jSeparator1, gridBagConstraints);

		jLabel14.setFont(new Font("Tahoma", 0, 12));
		jLabel14.setText("expansion");
		jLabel14.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel14.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 17;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel14, gridBagConstraints);

		lblInterval.setFont(new Font("Tahoma", 0, 12));
		lblInterval.setText("           interval");
		lblInterval.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		lblInterval.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(lblInterval, gridBagConstraints);

		// This placeholder holds plain numbers; the constructor replaces it with FontInterval's
		// percent strings.
		cmbInterval.setModel(new DefaultComboBoxModel<>(new String[] { "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17" }));
		cmbInterval.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(cmbInterval, gridBagConstraints);

		jLabel11.setFont(new Font("Tahoma", 0, 12));
		jLabel11.setText("Y (рамки)");
		jLabel11.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel11.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel11, gridBagConstraints);

		txtSpacing.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(txtSpacing, gridBagConstraints);

		txtXelement.setPreferredSize(new Dimension(55, 20));
		txtXelement.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtXelementActionPerformed(evt);
			}
		});
		txtXelement.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtXelementFocusLost(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(txtXelement, gridBagConstraints);

		jLabel15.setFont(new Font("Tahoma", 0, 12));
		jLabel15.setText("X");
		jLabel15.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel15.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel15, gridBagConstraints);

		jLabel16.setFont(new Font("Tahoma", 0, 12));
		jLabel16.setText("Y");
		jLabel16.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel16.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel16, gridBagConstraints);

		txtYelement.setPreferredSize(new Dimension(55, 20));
		txtYelement.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtYelementActionPerformed(evt);
			}
		});
		txtYelement.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtYelementFocusLost(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(txtYelement, gridBagConstraints);

		cmbFrame.setModel(new DefaultComboBoxModel<>(new String[] { "checked", "unchecked" }));
		cmbFrame.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(cmbFrame, gridBagConstraints);

		cmbExpansion.setModel(new DefaultComboBoxModel<>(new String[] { "checked", "unchecked" }));
		cmbExpansion.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 17;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(cmbExpansion, gridBagConstraints);

		cmbUnderline.setModel(new DefaultComboBoxModel<>(new String[] { "checked", "unchecked" }));
		cmbUnderline.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(cmbUnderline, gridBagConstraints);

		// The millimetre fields are output only and are refreshed by refreshFieldmm.
		txtHeightmm.setEditable(false);
		txtHeightmm.setPreferredSize(new Dimension(43, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(txtHeightmm, gridBagConstraints);

		txtWidthmm.setEditable(false);
		txtWidthmm.setPreferredSize(new Dimension(43, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(txtWidthmm, gridBagConstraints);

		txtYelemMm.setEditable(false);
		txtYelemMm.setPreferredSize(new Dimension(43, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(txtYelemMm, gridBagConstraints);

		txtXelemMm.setEditable(false);
		txtXelemMm.setPreferredSize(new Dimension(43, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(txtXelemMm, gridBagConstraints);

		txtYmm.setEditable(false);
		txtYmm.setPreferredSize(new Dimension(43, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(txtYmm, gridBagConstraints);

		txtName.setMinimumSize(new Dimension(100, 20));
		txtName.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(txtName, gridBagConstraints);

		jLabel17.setFont(new Font("Tahoma", 0, 12));
		jLabel17.setText("X (рамки)");
		jLabel17.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		jLabel17.setPreferredSize(new Dimension(26, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.ipadx = 60;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 0, 1, 0);
		add(jLabel17, gridBagConstraints);

		txtXmm.setEditable(false);
		txtXmm.setPreferredSize(new Dimension(43, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(txtXmm, gridBagConstraints);

	}

	private void txtXelementActionPerformed(java.awt.event.ActionEvent evt) {
		approveNewX();
	}

	private void txtWidthActionPerformed(java.awt.event.ActionEvent evt) {
		approveNewWidth();
	}

	private void txtYelementActionPerformed(java.awt.event.ActionEvent evt) {
		approveNewY();
	}

	private void txtHeightActionPerformed(java.awt.event.ActionEvent evt) {
		approveNewHeight();
	}

	private void txtXelementFocusLost(java.awt.event.FocusEvent evt) {
		approveNewX();
	}

	private void txtYelementFocusLost(java.awt.event.FocusEvent evt) {
		approveNewY();
	}

	private void txtWidthFocusLost(java.awt.event.FocusEvent evt) {
		approveNewWidth();
	}

	private void txtHeightFocusLost(java.awt.event.FocusEvent evt) {
		approveNewHeight();
	}

	/**
	 * Non-numeric text is ignored and left in the field. An unchanged value returns early, so
	 * Enter followed by focus loss applies only once. Every selected shape is moved to the same
	 * left edge, and only if all of them then fit inside the imageable width; a single misfit
	 * reverts the field to tempValue and moves nothing.
	 */
	private void approveNewX() {
		if (SUtil.isNum(txtXelement.getText())) {
			if (tempValue.equals(txtXelement.getText())) {
				return;
			}
			boolean isValid = true;
			double x1 = pageRecord.getPaper().getImageableX();
			double x2 = pageRecord.getPaper().getImageableWidth()
					+ x1;

			for (Shape shape : shapePage.getListSelectedShapes()) {
				double xRec1 = Double.parseDouble(txtXelement.getText());
				double xRec2 = shape.getRectangleContain().getWidth()
						+ xRec1;
				// Example: imageable X 36 and width 523 give the range 36 to 559. A new X of 400
				// with a 200-wide shape ends at 600, so the whole edit is rejected.
				if (xRec1 < x1 || xRec2 > x2) {
					isValid = false;
				}
			}
			if (isValid) {
				for (Shape shape : shapePage.getListSelectedShapes()) {
					double x = Double.parseDouble(txtXelement.getText());
					double width = shape.getRectangleContain().getWidth();
					double y = shape.getRectangleContain().getY();
					double height = shape.getRectangleContain().getHeight();
					setRectangle(shape, new Rectangle2D.Double(x, y, width, height));
				}
				// The observer gets 2 before the frame fields are recomputed and 25 after the
				// millimetre fields are refreshed. tempValue takes the applied text, so a repeated
				// trigger does nothing.
				observer.action(2);
				txtX.setText(Integer.toString((int) shapePage.getSelectedShapesFrame().getMinX()));
				txtY.setText(Integer.toString((int) shapePage.getSelectedShapesFrame().getMinY()));
				tempValue = txtXelement.getText();
				refreshFieldmm();
				observer.action(25);	
			} else {
				txtXelement.setText(tempValue);
			}
		}
	}

	/**
	 * Mirrors approveNewX on the vertical axis: each shape keeps its X, width and height, and
	 * every shape must fit between the imageable Y and that Y plus the imageable height.
	 */
	private void approveNewY() {
		if (SUtil.isNum(txtYelement.getText())) {
			if (tempValue.equals(txtYelement.getText())) {
				return;
			}
			boolean isValid = true;
			
			double y1 = pageRecord.getPaper().getImageableY();
			double y2 = pageRecord.getPaper().getImageableHeight()
					+ y1;
			for (Shape shape : shapePage.getListSelectedShapes()) {
				double yRec1 = Double.parseDouble(txtYelement.getText());
				double yRec2 = shape.getRectangleContain().getHeight() + yRec1;
				if (yRec1 < y1 || yRec2 > y2) {
					isValid = false;
				}
			}
			if (isValid) {
				for (Shape shape : shapePage.getListSelectedShapes()) {
					double y = Double.parseDouble(txtYelement.getText());
					double height = shape.getRectangleContain().getHeight();
					double x = shape.getRectangleContain().getX();
					double width = shape.getRectangleContain().getWidth();
					setRectangle(shape, new Rectangle2D.Double(x, y, width, height));
				}
				observer.action(2);
				txtX.setText(Integer.toString((int) shapePage.getSelectedShapesFrame().getMinX()));
				txtY.setText(Integer.toString((int) shapePage.getSelectedShapesFrame().getMinY()));
				tempValue = txtYelement.getText();
				refreshFieldmm();
				observer.action(25);
			} else {
				txtYelement.setText(tempValue);
			}
		}
	}
	
	/**
	 * Widths below 5 are ignored outright without reverting the field; 5 itself passes. Each shape
	 * keeps its own left edge, so the bounds test adds the new width to that edge for every shape.
	 * Example: with the range 36 to 559, a shape at X 400 accepts widths up to 159 and rejects
	 * 160.
	 */
	private void approveNewWidth() {
		if (SUtil.isNum(txtWidth.getText())
				&& !(Double.parseDouble(txtWidth.getText()) < 5)) {
			if (tempValue.equals(txtWidth.getText())) {
				return;
			}
			boolean isValid = true;
			double x1 = pageRecord.getPaper().getImageableX();
			double x2 = pageRecord.getPaper().getImageableWidth()
					+ x1;
			for (Shape shape : shapePage.getListSelectedShapes()) {
				double xRec1 = shape.getRectangleContain().getX();
				double xRec2 = Double.parseDouble(txtWidth.getText()) + xRec1;
				if (xRec1 < x1 || xRec2 > x2) {
					isValid = false;
				}
			}
			if (isValid) {
				for (Shape shape : shapePage.getListSelectedShapes()) {
					double x = shape.getRectangleContain().getX();
					double width = Double.parseDouble(txtWidth.getText());
					double y = shape.getRectangleContain().getY();
					double height = shape.getRectangleContain().getHeight();
					setRectangle(shape, new Rectangle2D.Double(x, y, width, height));
				}
				observer.action(2);
				txtX.setText(Integer.toString((int) shapePage.getSelectedShapesFrame().getMinX()));
				txtY.setText(Integer.toString((int) shapePage.getSelectedShapesFrame().getMinY()));
				tempValue = txtWidth.getText();
				refreshFieldmm();
				observer.action(25);
			} else {
				txtWidth.setText(tempValue);
			}
		}
	}
	
	/**
	 * Same as approveNewWidth, but for height: values under 5 are ignored, and each shape's own
	 * top edge plus the new height must stay within the imageable bottom edge.
	 */
	private void approveNewHeight() {
		if (SUtil.isNum(txtHeight.getText())
				&& !(Double.parseDouble(txtHeight.getText()) < 5)) {
			if (tempValue.equals(txtHeight.getText())) {
				return;
			}
			boolean isValid = true;
			double y1 = pageRecord.getPaper().getImageableY();
			double y2 = pageRecord.getPaper().getImageableHeight()
					+ y1;
			for (Shape shape : shapePage.getListSelectedShapes()) {
				double yRec1 = shape.getRectangleContain().getY();
				double yRec2 = Double.parseDouble(txtHeight.getText()) + yRec1;
				if (yRec1 < y1 || yRec2 > y2) {
					isValid = false;
				}
			}
			if (isValid) {
				for (Shape shape : shapePage.getListSelectedShapes()) {
					double x = shape.getRectangleContain().getX();
					double width = shape.getRectangleContain().getWidth();
					double y = shape.getRectangleContain().getY();
					double height = Double.parseDouble(txtHeight.getText());
					setRectangle(shape, new Rectangle2D.Double(x, y, width, height));
				}
				observer.action(2);
				txtX.setText(Integer.toString((int) shapePage.getSelectedShapesFrame().getMinX()));
				txtY.setText(Integer.toString((int) shapePage.getSelectedShapesFrame().getMinY()));
				tempValue = txtHeight.getText();
				refreshFieldmm();
				observer.action(25);
			} else {
				txtHeight.setText(tempValue);
			}
		}
	}
		
	/**
	 * Record, spacing and repeat shapes take the rectangle unchanged, and line shapes turn it into
	 * a segment below. Shapes of any other type keep their rectangle.
	 */
	private void setRectangle(Shape shape, Rectangle2D rec)
	{
		if(shape instanceof RecordShapeDecor)
			((RecordShapeDecor)shape).getRecordShape().setRectangle(rec);
		if(shape instanceof SpacingShapeDecor)
			((SpacingShapeDecor)shape).getSpacingShape().setRectangle(rec);
		if(shape instanceof RepeatShapeDecor)
			((RepeatShapeDecor)shape).getRepeatShape().setRectangle(rec);
		if(shape instanceof LineShapeDecor)
		{
			LineShape line = ((LineShapeDecor)shape).getLineShape(); 
			// A line keeps its orientation. A vertical line runs down the left edge from top to
			// bottom; a horizontal one runs along the top edge. The other dimension of the
			// rectangle is dropped. getRectangleContain counts one point more than the length, so
			// the end is taken one point in.
			if(line.isVertical())
				line.setLine(new Line2D.Double(rec.getMinX(), rec.getMinY(), rec.getMinX(), rec.getMaxY() - 1));
			else
				line.setLine(new Line2D.Double(rec.getMinX(), rec.getMinY(), rec.getMaxX() - 1, rec.getMinY()));
		}
	}
	
	/**
	 * Fixed list of the sizes 6 to 72 as strings, 67 entries, with the marker at index 67. The
	 * selection is kept as an index, and setSelectedItem looks up the argument's toString, so both
	 * 12 and "12" select index 6. Registered listeners are dropped, so the model itself never
	 * sends change events.
	 */
	class ComboSize implements ComboBoxModel
	{
		private final List<String> arrInt;
		
		private int selected = 0;
		
		public ComboSize()
		{
			arrInt = new ArrayList<>();
			for(int i = 6; i <= 72; i++)
				arrInt.add(Integer.toString(i));
			arrInt.add(MANY_VALUES);
		}

		public Object getSelectedItem() {
			return arrInt.get(selected);
		}

		public void setSelectedItem(Object i) {
			selected = arrInt.indexOf(i.toString());
		}

		public void addListDataListener(ListDataListener arg0) {
			// nothing

		}

		public Object getElementAt(int arg) {

			return arrInt.get(arg);
		}

		@Override
		public int getSize() {

			return arrInt.size();
		}

		@Override
		public void removeListDataListener(ListDataListener arg0) {
			// nothing

		}
	}
	
	/**
	 * Lists the font family names of the local graphics environment, followed by the marker. The
	 * selection is an index found by indexOf on the argument itself, with no toString, so only an
	 * equal String matches. Like the other models here, it drops list listeners.
	 */
	class FontCombo implements ComboBoxModel
	{
		private List<String> fontNames;
		
		private int selected = 0;

		public FontCombo()
		{
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			String[] arrFontNames = ge.getAvailableFontFamilyNames();
			fontNames = new ArrayList<>(Arrays.asList(arrFontNames));
			fontNames.add(MANY_VALUES);
		}
		public Object getSelectedItem() {
			return fontNames.get(selected);
		}

		public void setSelectedItem(Object anItem) {
			selected = fontNames.indexOf(anItem);
		}

		public void addListDataListener(ListDataListener l) {
			// nothing

		}

		public Object getElementAt(int index) {
			return fontNames.get(index);
		}

		public int getSize() {
			return fontNames.size();
		}

		public void removeListDataListener(ListDataListener l) {
			// nothing

		}
	}
	
	/**
	 * Attaches AItemListener to all eight combos, so any selection change reports 2 and 25 unless
	 * flagRefresh is set. FListener records tempValue on focus gain for the four geometry fields,
	 * alongside the focus-lost handlers added in initComponents. The name and spacing fields react
	 * to Enter only.
	 */
	private void fillListener()
	{
		AItemListener ilist = new AItemListener();
		cmbInterval.addActionListener(ilist);
		cmbFrame.addActionListener(ilist);
		cmbExpansion.addActionListener(ilist);
		cmbUnderline.addActionListener(ilist);
		cmbAlign.addActionListener(ilist);
		cmbFontName.addActionListener(ilist);
		cmbFontSize.addActionListener(ilist);
		cmbFontStyle.addActionListener(ilist);
		
		txtXelement.addFocusListener(new FListener(txtXelement));
		txtYelement.addFocusListener(new FListener(txtYelement));
		txtWidth.addFocusListener(new FListener(txtWidth));
		txtHeight.addFocusListener(new FListener(txtHeight));
		
		txtName.addActionListener(new TxtNameListener());
		txtSpacing.addActionListener(new ASpacingList());
	}
		
	/**
	 * Holds the strings "50%" to "199%", 150 entries, followed by the marker. Unlike the other
	 * models it stores the selected item itself rather than an index, accepts any String without
	 * checking it against the list, and starts at "100%".
	 */
	class FontInterval implements ComboBoxModel
	{
		private List<String> listItem;
		
		private String selected;
		
		public FontInterval()
		{		
			listItem = getIntervals(50, 200);
			listItem.add(MANY_VALUES);
			selected = "100%";
		}
		
		/**
		 * begin is inclusive and end exclusive, so getIntervals(50, 200) stops at "199%".
		 */
		private List<String> getIntervals(int begin, int end)
		{
			List<String> result = new ArrayList<>();
			
			for(int i = begin; i < end; i++)
				result.add(Integer.toString(i) + "%");
			return result;
		}
		
		/**
		 * The cast requires a String; any other object fails with ClassCastException.
		 */
		public void setSelectedItem(Object anItem) {
			selected = (String)anItem;
		}

		public Object getSelectedItem() {
		
			return selected;
		}

		public int getSize() {
		
			return listItem.size();
		}

		public Object getElementAt(int index) {
		
			return listItem.get(index);
		}

		public void addListDataListener(ListDataListener l) {
			// nothing
			
		}

		public void removeListDataListener(ListDataListener l) {
			// nothing
			
		}
	}
	
	class AListener implements ActionListener 
	{
		private JTextField textField;
		
		AListener(JTextField textField)
		{
			this.textField = textField;
		}
		
		public void actionPerformed(ActionEvent arg0) {
			// we do nothing
			
		}
		
	}
	
	/**
	 * Copies the field's text into the shared tempValue when the field gains focus. The approve
	 * methods compare against that text and revert to it. Focus loss is handled by the separate
	 * adapter added in initComponents.
	 */
	class FListener implements FocusListener 
	{
		private JTextField textField;
		
		FListener(JTextField textField)
		{
			this.textField = textField;
		}

		public void focusGained(FocusEvent arg0) {
			
			tempValue = textField.getText();
		}

		public void focusLost(FocusEvent ev) {
			
		}
		
	}
	
	/**
	 * On Enter, text that parses as a double is only reported to the observer, 2 then 25; this
	 * listener does not write the spacing, refreshShape does. Any other text is replaced by "5.0".
	 * No flagRefresh check is needed here, since setText raises no action events.
	 */
	class ASpacingList implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0) {
			if(SUtil.isDouble(txtSpacing.getText()))
			{
				observer.action(2);					
				observer.action(25);
			}
			else
				txtSpacing.setText("5.0");
		}
	}
	
	/**
	 * Enter in the name field reports only 2 to the observer; the renaming itself happens in
	 * setNames during refreshShape.
	 */
	class TxtNameListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent arg0) {
			if(!flagRefresh)
				observer.action(2);				
		}
	}

	/**
	 * Reports 2 to the observer for every typed key unless flagRefresh is set.
	 */
	class KListener extends KeyAdapter 
	{
		@Override
		public void keyTyped(KeyEvent arg0) {
			
			if(!flagRefresh)
				observer.action(2);				
		}
	}
	
	/**
	 * Shared by all eight combos. JComboBox raises action events for programmatic selection
	 * changes as well, so flagRefresh is what keeps refreshFields and fillFontStyle from echoing
	 * back to the observer.
	 */
	class AItemListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) {
			
			if(!flagRefresh)
			{
				observer.action(2);
				observer.action(25);
			}	
		}
	}

	/**
	 * Raw JComboBox types let the raw ComboBoxModel classes above be installed and plain strings
	 * be added as items.
	 */
	private JComboBox cmbAlign;
	private JComboBox cmbExpansion;
	private JComboBox cmbFontName;
	private JComboBox cmbFontSize;
	private JComboBox cmbFontStyle;
	private JComboBox cmbFrame;
	private JComboBox cmbInterval;
	private JComboBox cmbUnderline;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JSeparator jSeparator1;
	private JLabel lblInterval;
	private JTextField txtHeight;
	private JTextField txtHeightmm;
	private JTextField txtName;
	private JTextField txtSpacing;
	private JTextField txtWidth;
	private JTextField txtWidthmm;
	private JTextField txtX;
	private JTextField txtXelemMm;
	private JTextField txtXelement;
	private JTextField txtXmm;
	private JTextField txtY;
	private JTextField txtYelemMm;
	private JTextField txtYelement;
	private JTextField txtYmm;
	
}
