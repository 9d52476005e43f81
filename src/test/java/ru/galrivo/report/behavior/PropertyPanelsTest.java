/*
 * Drives the property panels of record, title, line, spacing and repeater shapes through
 * PanelDriver. The tests check both directions: the controls show the shape's current values, and
 * edits that are typed, committed or clicked reach the shape and report to an Obs observer. Each
 * test builds a shape and wraps it in its decorator. It then takes the panel from getBehaviorPanel
 * with a fresh Obs and the page record, and asserts on control text and on the recorded code list.
 * Each accepted edit is expected to add the pair 2, 25. A refused value leaves the control showing
 * the old value and adds no code.
 */
package ru.galrivo.report.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JToggleButton;

import org.junit.AfterClass;
import org.junit.Test;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.behavior.PanelDriver.Obs;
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

/**
 * The property panels as Horse drives them: the selected shape's getBehaviorPanel(observer,
 * pageRecord), refreshFields(shape), then edits in the controls.
 */
public class PropertyPanelsTest {

    /**
     * A new page record per test instance; JUnit makes one instance per test method, so the tests
     * do not share it.
     */
    private final PageRecord page = PanelDriver.page();

    @AfterClass
    public static void closeFrame() {
        // Calls PanelDriver.close once, after all tests of the class have run.
        PanelDriver.close();
    }

    /**
     * A record shape with every property the panel shows set to a distinct value, so each
     * assertion on a control, or on a property left untouched, tests a real value.
     */
    private static RecordShape field() {
        RecordShape rec = new RecordShape("F1");
        rec.setNewRectangle(new Rectangle2D.Double(100, 100, 120, 30));
        rec.setFont(new Font("Dialog", Font.BOLD, 14));
        rec.setInterval("120%");
        rec.setType(2);
        rec.setVerticalAlignment(1);
        rec.setText("abc");
        rec.setIndent(5);
        rec.setThickness(1.5f);
        rec.setUncut(true);
        rec.setBackground(0x00FF00);
        return rec;
    }

    /**
     * A title at x 100 with width 200 at the given y. Up wraps it as TitleShapeUp, otherwise as
     * TitleShapeDown; the two accept different Y ranges in the panel.
     */
    private static TitleShapeDecor title(boolean up, double y) {
        TitleShape t = new TitleShape("T1");
        t.setNewRectangle(new Rectangle2D.Double(100, y, 200, 20));
        t.setFont(new Font("Dialog", Font.PLAIN, 10));
        t.setInterval("100%");
        t.setText("#page# из #count#");
        return up ? new TitleShapeUp(t) : new TitleShapeDown(t);
    }

    @Test
    public void fieldPanelShowsAndEditsEveryProperty() {
        RecordShape rec = field();
        RecordShapeDecor decor = new RecordShapeDecor(rec);
        Obs obs = new Obs();
        PanelDriver d = new PanelDriver(decor.getBehaviorPanel(obs, page), obs, decor);

        assertEquals("F1", d.text("txtName"));
        // Whole numbers show without a decimal part (x 100), while the thickness 1.5 keeps its
        // fraction.
        assertEquals("100", d.text("txtX"));
        assertEquals("120", d.text("txtWidth"));
        assertEquals("abc", d.text("txtText"));
        assertEquals("5", d.text("txtIndent"));
        assertEquals("1.5", d.text("txtThickness"));
        // The font size combo holds an Integer, and the interval combo holds the string as set.
        assertEquals(14, ((JComboBox) d.c("cmbFontSize")).getSelectedItem());
        assertEquals("120%", ((JComboBox) d.c("cmbInterval")).getSelectedItem());
        assertEquals(1, ((JComboBox) d.c("cmbVertAlign")).getSelectedIndex());
        assertTrue(((JToggleButton) d.c("chbUncut")).isSelected());
        assertTrue(((JToggleButton) d.c("chbBackground")).isSelected());

        // X 150 is inside the printable area, so it is accepted: the rectangle moves to x 150 and
        // the observer gets one 2, 25 pair.
        d.enter("txtX", "150");
        assertEquals(Arrays.asList(2, 25), obs.codes);
        assertEquals(150.0, rec.getRectangle().getX(), 0);
        // leave and click commit two more edits, each adding another 2, 25 pair, which gives three
        // pairs in all.
        d.leave("txtIndent", "7");
        d.click("chbPatternUnderline");
        assertEquals(Arrays.asList(2, 25, 2, 25, 2, 25), obs.codes);
        assertEquals(7, rec.getIndent());
        assertTrue(rec.isPatternUnderline());
        // The other properties went through refreshShape unchanged.
        assertEquals(new Font("Dialog", Font.BOLD, 14), rec.getFont());
        assertEquals("120%", rec.getInterval());
        assertEquals(2, rec.getType());
        assertEquals(1, rec.getVerticalAlignment());
        assertEquals(0x00FF00, rec.getBackground());
        assertEquals(1.5f, rec.getThickness(), 0);
        assertTrue(rec.isUncut());
    }

    @Test
    public void titlePanelShowsAndEditsTheTitle() {
        TitleShapeDecor decor = title(true, 5);
        Obs obs = new Obs();
        PanelDriver d = new PanelDriver(decor.getBehaviorPanel(obs, page), obs, decor);
        assertEquals("T1", d.text("txtName"));
        assertEquals("5", d.text("txtY"));
        assertEquals("#page# из #count#", d.text("txtText"));

        // X 20 lies left of the printable area but on the paper, where a title may go.
        d.enter("txtX", "20");
        d.click("chbUnderline");
        // Two accepted edits give two pairs. The title rectangle now starts at x 20 and the
        // underline flag is set.
        assertEquals(Arrays.asList(2, 25, 2, 25), obs.codes);
        assertEquals(20.0, decor.getTitleShape().getRectangle().getX(), 0);
        assertTrue(decor.getTitleShape().getUnderline());
    }

    @Test
    public void linePanelShowsAndEditsTheLine() {
        // A vertical line from (100, 100) to (100, 200), so the panel shows start Y 100 and length
        // 100.
        LineShape line = new LineShape("L1", 100, 100, 100, 200);
        LineShapeDecor decor = new LineShapeDecor(line);
        Obs obs = new Obs();
        PanelDriver d = new PanelDriver(decor.getBehaviorPanel(obs, page), obs, decor);
        assertEquals("L1", d.text("txtName"));
        assertEquals("100", d.text("txtY"));
        assertEquals("100", d.text("txtLength"));
        // The thickness of a LineShape built with only coordinates shows as 0.5.
        assertEquals("0.5", d.text("txtThickness"));

        // Length 150 keeps the start point and moves the end along the line from y 200 to y 250,
        // as the coordinate check below shows.
        d.enter("txtLength", "150");
        d.leave("txtThickness", "2.0");
        d.click("cbDynamic");
        assertEquals(Arrays.asList(2, 25, 2, 25, 2, 25), obs.codes);
        Line2D l = line.getLine();
        assertEquals(Arrays.asList(100.0, 100.0, 100.0, 250.0), Arrays.asList(l.getX1(), l.getY1(), l.getX2(), l.getY2()));
        assertEquals(2.0f, line.getThickness(), 0);
        assertTrue(line.isDynamic());
    }

    /**
     * The panels are single instances: the observer and page record of the latest
     * getBehaviorPanel call are the ones used.
     */
    @Test
    public void spacingAndRepeaterPanelsEditWithTheLatestObserverAndPage() {
        // An observer and a page with a 50 by 50 printable area are handed to each panel first,
        // then replaced by the real ones.
        PanelDriver.Obs stale = new Obs();
        PageRecord tiny = PanelDriver.page();
        // If this tiny page were still in use, X 120 and width 250 would fall outside its area and
        // be refused.
        tiny.getPaper().setImageableArea(0, 0, 50, 50);

        SpacingShape s = new SpacingShape("S1");
        s.setNewRectangle(new Rectangle2D.Double(100, 100, 100, 20));
        s.setFont(new Font("Dialog", Font.PLAIN, 10));
        s.setSpace(1.0);
        SpacingShapeDecor sd = new SpacingShapeDecor(s);
        // The observer and page from this earlier call must not stick; the next call on the same
        // panel replaces them.
        sd.getBehaviorPanel(stale, tiny);
        Obs obs = new Obs();
        PanelDriver d = new PanelDriver(sd.getBehaviorPanel(obs, page), obs, sd);
        assertEquals("S1", d.text("txtName"));
        assertEquals("1.0", d.text("txtSpacing"));
        d.enter("txtX", "120");
        d.enter("txtSpacing", "2.5");
        assertEquals(Arrays.asList(2, 25, 2, 25), obs.codes);
        assertEquals(120.0, s.getRectangle().getX(), 0);
        assertEquals(2.5, s.getSpace(), 0);

        RepeatShape r = new RepeatShape("R1");
        r.setNewRectangle(new Rectangle2D.Double(100, 300, 200, 100));
        RepeatShapeDecor rd = new RepeatShapeDecor(r);
        rd.getBehaviorPanel(stale, tiny);
        obs = new Obs();
        d = new PanelDriver(rd.getBehaviorPanel(obs, page), obs, rd);
        assertEquals("R1", d.text("txtName"));
        assertEquals("200", d.text("txtWidth"));
        d.leave("txtWidth", "250");
        d.click("chbLine");
        assertEquals(Arrays.asList(2, 25, 2, 25), obs.codes);
        assertEquals(250.0, r.getRectangle().getWidth(), 0);
        assertTrue(r.isLine());
        // The stale observer received no code, so every edit reported only to the latest observer.
        assertTrue(stale.codes.isEmpty());
    }

    @Test
    public void valuesOutsideTheAreaAreRefused() {
        RecordShape rec = field();
        RecordShapeDecor decor = new RecordShapeDecor(rec);
        Obs obs = new Obs();
        PanelDriver d = new PanelDriver(decor.getBehaviorPanel(obs, page), obs, decor);
        // For a record field, X 20 lies outside the printable area, so it is refused and the field
        // shows 100 again.
        d.enter("txtX", "20");
        assertEquals("100", d.text("txtX"));
        // Divider cannot lay out an indent as wide as the field.
        d.enter("txtIndent", "120");
        // An indent of 120 equals the field width of 120, so it is refused and 5 is restored.
        assertEquals("5", d.text("txtIndent"));

        LineShape line = new LineShape("L2", 100, 300, 200, 300);
        LineShapeDecor ld = new LineShapeDecor(line);
        // The same observer serves the line and title panels too, so the final code list counts
        // accepted edits across all of them.
        d = new PanelDriver(ld.getBehaviorPanel(obs, page), obs, ld);
        // A length of 600 is refused, and the field returns to the old length 100.
        d.enter("txtLength", "600");
        assertEquals("100", d.text("txtLength"));

        // Titles keep to their margin band instead of the printable area.
        TitleShapeDecor up = title(true, 5);
        d = new PanelDriver(up.getBehaviorPanel(obs, page), obs, up);
        // For the top title, Y 30 and X 500 are both refused, and the fields return to 5 and 100.
        d.enter("txtY", "30");
        assertEquals("5", d.text("txtY"));
        d.enter("txtX", "500");
        assertEquals("100", d.text("txtX"));
        TitleShapeDecor down = title(false, 810);
        d = new PanelDriver(down.getBehaviorPanel(obs, page), obs, down);
        // For the bottom title, y 5 lies in the top band and is refused, while y 815 is taken.
        d.enter("txtY", "5");
        assertEquals("810", d.text("txtY"));
        d.enter("txtY", "815");
        assertEquals(815.0, down.getTitleShape().getRectangle().getY(), 0);
        // Of all the edits in this test only y 815 was accepted, so the shared observer holds one
        // 2, 25 pair.
        assertEquals(Arrays.asList(2, 25), obs.codes);
    }
}
