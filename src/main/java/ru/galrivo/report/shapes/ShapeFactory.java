/*
 * Builds new report shapes at a given point, reading their size, font, alignment and frame
 * settings from OptionsKeeper option keys. Each rectangle-based creator follows the same steps:
 * wrap the caller's list of names in a NameGenerator, take its next name for the shape, and place
 * a rectangle at (x, y) with option-defined width and height. It then applies the remaining
 * options. Line shapes instead get two end points, with the length taken from one option and the
 * direction from the requested ShapeType. Font styles stored as option integers go through
 * getFontStyle before reaching the AWT Font constructor.
 */
package ru.galrivo.report.shapes;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.List;

import ru.galrivo.report.options.OptionsKeeper;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.repeaters.RepeatShape;
import ru.galrivo.report.shapes.spacing.SpacingShape;
import ru.galrivo.report.shapes.title.TitleShape;
import ru.galrivo.report.utilities.NameGenerator;

@SuppressWarnings("deprecation")
public class ShapeFactory 
{
	
	/**
	 * Repeat shapes get only size, frame flag and a type option; no font or text is set on them
	 * here.
	 */
	public static RepeatShape createNewRepeatShape (double x, double y, List<String> names) {		
		NameGenerator gen = new NameGenerator (names);
		RepeatShape rec = new RepeatShape (gen.getNextName());
		rec.setNewRectangle(new Rectangle2D.Double (x, y, 
				OptionsKeeper.getDouble("repeatWidth").doubleValue(), 
				OptionsKeeper.getDouble("repeatHeight").doubleValue()));
		rec.setLine (OptionsKeeper.getBoolean("repeatFrame"));
		rec.setType (OptionsKeeper.getInt("repeatType"));
		return rec;
	}
	
	public static RecordShape createNewRecordShape (double x, double y, List<String> names) {		
		NameGenerator gen = new NameGenerator (names);
		RecordShape rec = new RecordShape (gen.getNextName());
		rec.setNewRectangle(new Rectangle2D.Double (x, y, 
				OptionsKeeper.getDouble("fieldWidth").doubleValue(), 
				OptionsKeeper.getDouble("fieldHeight").doubleValue()));
		rec.setExpansion (OptionsKeeper.getBoolean("fieldExpansion"));
		// The font size option is read as a string and parsed, so a non-numeric value throws
		// NumberFormatException before any shape is returned.
		Font font = new Font (OptionsKeeper.getString("fieldFontName"), 
				getFontStyle (OptionsKeeper.getInt("fieldFontStyle")).intValue(), 
				Integer.parseInt(OptionsKeeper.getString("fieldFontSize")));
		rec.setFont(font);
		rec.setType (OptionsKeeper.getInt("fieldAlign"));
		rec.setUnderline(OptionsKeeper.getBoolean("fieldUnderline"));
		rec.setLine (OptionsKeeper.getBoolean("fieldFrame"));
		rec.setText("");
		rec.setInterval(OptionsKeeper.getString("fieldFontInterval"));
		return rec;
	}
	
	public static SpacingShape createNewSpacingShape (double x, double y, List<String> names) {		
		NameGenerator gen = new NameGenerator (names);
		SpacingShape rec = new SpacingShape (gen.getNextName());
		rec.setNewRectangle(new Rectangle2D.Double (x, y, 
				OptionsKeeper.getDouble("fieldSpacingWidth").doubleValue(), 
				OptionsKeeper.getDouble("fieldSpacingHeight").doubleValue()));
		Font font = new Font (OptionsKeeper.getString("fieldSpacingFontName"), 
				getFontStyle (OptionsKeeper.getInt("fieldSpacingFontStyle")).intValue(), 
				Integer.parseInt(OptionsKeeper.getString("fieldSpacingFontSize")));
		rec.setFont(font);
		rec.setType (OptionsKeeper.getInt("fieldSpacingAlign"));
		rec.setLine (OptionsKeeper.getBoolean("fieldSpacingFrame"));
		rec.setRotate(OptionsKeeper.getBoolean("fieldSpacingRotate"));
		rec.setText("");
		rec.setInterval(OptionsKeeper.getString("fieldSpacingFontInterval"));
		rec.setSpace(OptionsKeeper.getDouble("fieldSpacing"));

		return rec;
	}

	
		
	/**
	 * Only the end point depends on type. With x=10, y=20 and lineLength 50, VERTICAL_LINE gives
	 * (10,20)-(10,70) and HORIZONTAL_LINE gives (10,20)-(60,20). Any other type leaves the end at
	 * (0,0).
	 */
	public static LineShape createNewLineShape (double x, double y, ShapeType type, List<String> names) {
		NameGenerator gen = new NameGenerator (names);
		double x2 = 0, y2 = 0; 
		if (type == ShapeType.VERTICAL_LINE) {
			x2 = x;
			y2 = y + OptionsKeeper.getDouble("lineLength");
		} 
		else if (type == ShapeType.HORIZONTAL_LINE) {
			x2 = x + OptionsKeeper.getDouble("lineLength");
			y2 = y;
		}
		
		return new LineShape (gen.getNextName(), x, y, x2, y2);
	}
	
	public static TitleShape createNewTitleShape (double x, double y, List<String> names) {		
		NameGenerator gen = new NameGenerator (names);
		TitleShape rec = new TitleShape (gen.getNextName());
		rec.setNewRectangle(new Rectangle2D.Double (x, y, 
				OptionsKeeper.getDouble("titleWidth").doubleValue(), 
				OptionsKeeper.getDouble("titleHeight").doubleValue()));
		Font font = new Font (OptionsKeeper.getString("titleFontName"), 
				getFontStyle (OptionsKeeper.getInt("titleFontStyle")).intValue(), 
				Integer.parseInt(OptionsKeeper.getString("titleFontSize")));
		rec.setFont(font);
		rec.setType (OptionsKeeper.getInt("titleAlign"));
		rec.setUnderline(OptionsKeeper.getBoolean("titleUnderline"));
		rec.setLine (OptionsKeeper.getBoolean("titleFrame"));
		rec.setText("");
		rec.setInterval (OptionsKeeper.getString("titleFontInterval"));
		return rec;
	}
	

	/**
	 * Maps the stored style code to an AWT style: 0 is PLAIN, 1 is BOLD, 2 is ITALIC, and 3 is
	 * BOLD+ITALIC (1+2 = 3 with the AWT constants). Any other code returns null.
	 */
	private static Integer getFontStyle (int style) {
		switch (style) {
			case 0:
				return java.awt.Font.PLAIN;
				
			case 1:
				return java.awt.Font.BOLD;
				
			case 2:
				return java.awt.Font.ITALIC;
				
			case 3:
				return java.awt.Font.BOLD+java.awt.Font.ITALIC;
		}
		return null;
	}
}
