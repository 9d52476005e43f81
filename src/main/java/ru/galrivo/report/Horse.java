/*
 * Coordinates a report editor window. It holds the open document's page record, shape book, page
 * count and current page, and switches the frame between no document, the constructor and the
 * preview. Opening a file yields a ShapesController whose shape book and page record replace the
 * current ones and get a new ShapeMover canvas. Each edit sets the unsaved flag, and saveStatus
 * pushes a snapshot to the undo manager. The preview first writes the document to temp.udx and
 * then reads it back, and printing and PDF export read from that preview panel. Events from the
 * canvas, behavior panels, page panel, frame and keyboard all come back through inner observer
 * classes that call these methods.
 */
package ru.galrivo.report;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ru.galrivo.report.behavior.BehaviorPanel;
import ru.galrivo.report.behavior.PaneBehaviorMultiselect;
import ru.galrivo.report.behavior.PanelBehaviorPageRecord;
import ru.galrivo.report.options.AssistPreferencesForm;
import ru.galrivo.report.preview.PanelShapePreview;
import ru.galrivo.report.printdoc.PreparedPrint;
import ru.galrivo.report.printdoc.PreparedPrintPages;
import ru.galrivo.report.printdoc.Printer;
import ru.galrivo.report.printdoc.PrinterPages;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.ShapeBook;
import ru.galrivo.report.shapes.ShapeClipboard;
import ru.galrivo.report.shapes.ShapePage;
import ru.galrivo.report.shapes.ShapeType;
import ru.galrivo.report.utilities.ColorManager;
import ru.galrivo.report.utilities.ProgramOptions;
import ru.galrivo.report.utilities.Utils;
import ru.galrivo.util.InterformListener;
import ru.galrivo.util.SOptionPane;
import ru.galrivo.util.ToupleTwo;

public class Horse {
    /**
     * The frame's status (NOTHING, CONSTRUCTOR or PREVIEW) decides which page count is used, which
     * panel the page number goes to, and whether shortcuts act.
     */
    private final FrameTuning frame;
    /**
     * One observer is handed to every behavior panel taken from a shape, so the codes each panel
     * sends all arrive in BehaviorPanelObserver.
     */
    private final BehaviorPanelObserver behaviorObserver = new BehaviorPanelObserver();
    /**
     * Stays null until execOpen or execNewDocument builds it, so every method that touches the
     * canvas needs a document opened or created first. It is rebuilt on each open or new.
     */
    private ShapeMover panelConstruct;
    private final FileHandler fileHandler;
    /**
     * Set by execOpen, undo and redo, and handed to the file handler when saving.
     */
    private ShapesController shapeContr;
    private PanelShapePreview panelPreview;
    private final PanelBehaviorPageRecord panelPage;
    /**
     * Unsaved-changes flag. Edits set it; save, open, new and close clear it. While it is set,
     * exit, close and new ask before discarding work.
     */
    private boolean changed = false;
    private PageRecord pageRec;
    /**
     * Holds the zero-based current page number and the page count that the constructor uses.
     */
    private final PortableData portData = new PortableData();
    /**
     * Page count of the preview, set by ObserverPanelShape. Navigation uses it instead of the
     * constructor count while the frame is in PREVIEW.
     */
    private int countPagePreview;
    private Printer printer;
    private ShapeBook shapeBook = new ShapeBook();
    /**
     * This flag and the image, point and dimension fields are kept so orderConstruct can put the
     * image back on a canvas rebuilt by open or new.
     */
    private boolean backgroundImage;
    private Image image;
    private Point2D point;
    private Dimension dimension;
    private final ShapeClipboard clipboard = new ShapeClipboard();
    private final UndoManager undoManager = new UndoManager();
    /**
     * Set by an arrow-key move so that the next key release records one undo snapshot, rather than
     * one snapshot per repeated move.
     */
    private boolean isMovedArrow = false;
    /**
     * While true, ShortcutDispatcher ignores all keys.
     */
    private boolean isOpenTextfieldDialog = false;
    
    public Horse() {
        frame = new FrameTuning(this, new FrameTuningObserver());

        fileHandler = new FileHandler(frame);

        // The page-record panel is created once and reused; open and new only give it a new
        // PageRecord.
        panelPage = new PanelBehaviorPageRecord(new PanelBehaviorPageObserver());
        pageRec = Utils.getDefaultPageRecord(Utils.PORTRAIT_ORIENTATION);
        backgroundImage = false;

        // The dispatcher sees key events for the whole application before any component does. It
        // always returns false, so the events still reach their components afterwards.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new ShortcutDispatcher());

        ProgramOptions.setJFrame(frame);
        Properties propUser = new ProgramOptions().getUserProperties();
        // Undo depth comes from the user property STACK_CAPACITY, default 30. A non-numeric value
        // makes parseInt throw and the constructor fail.
        undoManager.setStackCapacity(Integer.parseInt(propUser.getProperty("STACK_CAPACITY", "30")));

        // Window size defaults to 1100 by 1100 when the user properties give no WIDTH_FORM or
        // HEIGHT_FORM.
        int width = Integer.parseInt(propUser.getProperty("WIDTH_FORM", "1100"));
        int height = Integer.parseInt(propUser.getProperty("HEIGHT_FORM", "1100"));
        frame.setSize(new Dimension(width, height));
    }

    /**
     * Needs a canvas, so it must follow opening or creating a document. Clearing the flag stops
     * orderConstruct from putting the image back.
     */
    public void clearBackgroundImage() {
        backgroundImage = false;
        panelConstruct.clearBackgroundImage();
        panelConstruct.repaint();
    }

    /**
     * The background area is the paper size enlarged by extraWidth and extraHeight, truncated to int. For
     * example, width 595.0 + 10.5 gives 605.
     */
    public void setBackgroundImage(Image img, Double x, Double y, Double extraWidth, Double extraHeight) {
        // Setting the flag makes orderConstruct reapply the same image, point and size to whatever
        // canvas is current, including one rebuilt by open or new.
        backgroundImage = true;
        this.image = img;
        this.point = new Point2D.Double(x, y);
        Paper paper = pageRec.getPaper();
        this.dimension = new Dimension((int) (paper.getWidth() + extraWidth), (int) (paper.getHeight() + extraHeight));

        panelConstruct.setBackgroundImage(image, point, dimension);
        panelConstruct.repaint();
    }

    public void showOptions() {
        AssistPreferencesForm assist = new AssistPreferencesForm(frame);
        assist.setVisible();
    }
    
    public void showAboutDialog() {
        AboutDialog about = new AboutDialog(frame, true);
        about.setVisible(true);
    }
    
    /**
     * The frame appears in the NOTHING status. A file passed on the command line is then loaded
     * the same way as one picked in the open dialog.
     */
    public void start(JFrame splash, File file) {
        frame.setStatusNothing();

        splash.setVisible(false);

        frame.setVisible(true);

        if (file != null) {
            execOpen(file);
        }
    }

    public void open() {
        // A true result means the file handler has a file ready, and execOpen(null) then fetches
        // it with getOpenFile().
        if (fileHandler.open(frame, changed, shapeContr, pageRec, shapeBook, portData)) {
            execOpen(null);
        }
    }

    /**
     * The dialog answer is 1 for the first button (save) and 2 for the second (don't save). Any
     * other answer, such as closing the dialog, leaves the program running, and a failed save does
     * too.
     */
    public void exit() {
        if (changed) {
            int answer = SOptionPane.msgbox(frame, "Файл не сохранен, сохранить?",
                    "Внимание", SOptionPane.QUESTION,
                    new String[]{"сохранить", "не сохранять"});

            if (answer == 1) {
                if (save()) {
                    System.exit(0);
                }
            } else if (answer == 2) {
                System.exit(0);
            }
        } else {
            System.exit(0);
        }
    }

    /**
     * A null argument loads the file the file handler already picked; otherwise the given file is
     * loaded. When no controller comes back, the document on screen is left as it was.
     */
    private void execOpen(File file) {
        if (file == null) {
            shapeContr = fileHandler.getOpenFile();
        } else {
            shapeContr = fileHandler.getOpenFile(file);
        }

        if (shapeContr != null) {
            portData.setNumberPage(0);
            shapeContr.refreshListShapes();
            portData.setCountPages(shapeContr.getPageCount());
            // The page panel is given the loaded page record before the fields are replaced, so
            // its margins show the file's values.
            panelPage.setPageRecord(shapeContr.getPageRecord());

            shapeBook = shapeContr.getShapeBook();
            pageRec = shapeContr.getPageRecord();
            // The canvas is built against the newly loaded page record and shape book, and it
            // shares the one clipboard, so copied shapes survive opening another file.
            panelConstruct = new ShapeMover(frame, pageRec, shapeBook, new ShapeMoverObserver(), clipboard);

            portData.setNumberPage(0);
            orderConstruct();
            refreshFieldNumberPage();
            refreshDataInBehaviorPanelPage();

            // Undo history starts over, and the loaded state becomes the first snapshot, so undo
            // can never go back past the open.
            undoManager.clear();
            changed = false;
            saveStatus();
        }
    }

    /**
     * Shows a one-based "page of count" label, where "из" means "of". For example, index 2 with 5
     * pages gives "3 из 5". In the NOTHING status the count is empty, giving "1 из ".
     */
    private void refreshFieldNumberPage() {
        String count = "";

        if (frame.getStatus() == FrameTuning.CONSTRUCTOR) {
            count = Integer.toString(portData.getCountPages());
        } else if (frame.getStatus() == FrameTuning.PREVIEW) {
            count = Integer.toString(countPagePreview);
        }
        String text = Integer.toString(portData.getNumberPage() + 1) + " из " + count;
        frame.setNumberPage(text);
    }

    public void closeDocument() {
        // Does nothing with no document shown. Answer 1 saves and closes only if the save
        // succeeds, answer 2 closes without saving, and the third button (cancel) or any other
        // answer keeps the document.
        if (frame.getStatus() != FrameTuning.NOTHING) {
            if (changed) {
                int answer = SOptionPane.msgbox(frame, "Файл не сохранен, сохранить?",
                        "Внимание", SOptionPane.QUESTION,
                        new String[]{"сохранить", "не сохранять", "отмена"});

                if (answer == 1) {
                    if (save()) {
                        execCloseDocument();
                    }
                } else if (answer == 2) {
                    execCloseDocument();
                }
            } else {
                execCloseDocument();
            }
        }
    }

    /**
     * Only the view is cleared and all behavior panels hidden; the shape book, page record and
     * canvas stay in their fields.
     */
    private void execCloseDocument() {
        frame.getScrollPane().setViewportView(null);
        frame.getScrollPane().repaint();

        frame.setStatusNothing();
        setVisibleBehaviorPanel(null);
        changed = false;
    }

    public void newDocument(int orientation) {
        // Uses the same three-button prompt as closeDocument before the current document is
        // replaced.
        if (changed) {
            int answer = SOptionPane.msgbox(frame, "Файл не сохранен, сохранить?",
                    "Внимание", SOptionPane.QUESTION,
                    new String[]{"сохранить", "не сохранять", "отмена"});

            if (answer == 1) {
                if (save()) {
                    execNewDocument(orientation);
                }
            } else if (answer == 2) {
                execNewDocument(orientation);
            }
        } else {
            execNewDocument(orientation);
        }
    }

    private void execNewDocument(int orientation) {
        fileHandler.setFile(null);
        portData.setNumberPage(0);
        portData.setCountPages(1);

        // A fresh book gets exactly one page, matching the page count of 1 set above.
        shapeBook = new ShapeBook();
        shapeBook.addNewPage();

        // Page size and margins come from the default record for the requested orientation, and
        // the page panel and new canvas both use this same record.
        pageRec = Utils.getDefaultPageRecord(orientation);
        panelPage.setPageRecord(pageRec);
        panelConstruct = new ShapeMover(frame, pageRec, shapeBook, new ShapeMoverObserver(), clipboard);

        portData.setNumberPage(0);
        orderConstruct();
        refreshFieldNumberPage();
        refreshDataInBehaviorPanelPage();

        undoManager.clear();
        changed = false;
        saveStatus();
    }

    /**
     * Count and index both go up by one. For example, on index 0 of 1 page the count becomes 2 and
     * the index 1, and the view then switches to that index.
     */
    public void addNewPage() {
        portData.incrCountPages();

        shapeBook.addNewPage();
        portData.incrNumberPage();
        changeNumberPage();
        changed = true;
    }

    public void deletePage() {
        // The last remaining page can never be deleted.
        if (portData.getCountPages() > 1) {
            shapeBook.deletePage();
            portData.decrCountPages();
            // When the deleted page was the last one, the index steps back. For example, index 2
            // of 3 pages leaves count 2, and because 2 equals 2 the index becomes 1.
            if (portData.getNumberPage() == portData.getCountPages()) {
                portData.decrNumberPage();
            }
            shapeBook.setNumberPage(portData.getNumberPage());
            panelConstruct.repaint();
            refreshFieldNumberPage();
            changed = true;
        }
    }

    public void nextPage() {
        // The constructor and the preview keep separate page counts, so the upper bound depends on
        // the status.
        int pageCount = 0;

        if (frame.getStatus() == FrameTuning.CONSTRUCTOR) {
            pageCount = portData.getCountPages();
        } else if (frame.getStatus() == FrameTuning.PREVIEW) {
            pageCount = countPagePreview;
        }

        // With no document open, pageCount stays 0 and the page never advances.
        if (portData.getNumberPage() + 1 < pageCount) {
            portData.incrNumberPage();
            changeNumberPage();
        }
    }

    public void previousPage() {
        // Index 0 is the lower bound in either status.
        if (portData.getNumberPage() > 0) {
            portData.decrNumberPage();
            changeNumberPage();
        }
    }

    /**
     * Sends the current index to whichever panel the status shows and sets it as the scroll view
     * again. In the NOTHING status only the label is refreshed.
     */
    private void changeNumberPage() {
        if (frame.getStatus() == FrameTuning.PREVIEW) {
            panelPreview.getShapesPreview().setNumberPage(portData.getNumberPage());
            frame.getScrollPane().setViewportView(panelPreview);
            frame.getScrollPane().revalidate();

        } else if (frame.getStatus() == FrameTuning.CONSTRUCTOR) {
            panelConstruct.setNumberPage(portData.getNumberPage());
            frame.getScrollPane().setViewportView(panelConstruct);
            frame.getScrollPane().revalidate();

        }
        refreshFieldNumberPage();
    }

    /**
     * Returns the file handler's result and clears the unsaved flag only on success. exit,
     * closeDocument and newDocument rely on that result before discarding the document.
     */
    public boolean save() {
        if (fileHandler.save(shapeContr, pageRec, shapeBook, portData)) {
            changed = false;
            return true;
        }
        return false;
    }

    public boolean saveAs() {
        if (fileHandler.saveAs(shapeContr, pageRec, shapeBook, portData)) {
            changed = false;
            return true;
        }
        return false;
    }

    /**
     * Writes the current state to the given file without touching the unsaved flag or the file
     * handler's current file. A failure to create the file is logged, and writing is still
     * attempted.
     */
    public void save(File file) {
        try {
            file.createNewFile(); // создаем файл
        } catch (IOException e) {
            Logger.getLogger(PreviewManagerDialog.class.getName())
                    .log(Level.SEVERE, null, e);
        }

        ShapesController contr = new ShapesController(file);
        contr.saveListShapes(pageRec, shapeBook, portData.getCountPages());
    }

    /**
     * Switches to the constructor and rebuilds its view from portData, the kept background image
     * and the page panel.
     */
    public void orderConstruct() {
        frame.setStatusConstructor();
        
        if (backgroundImage) {
            panelConstruct.setBackgroundImage(image, point, dimension);
        }
        // Clamps a page index left out of range by the preview. For example, index 4 with 3 pages
        // becomes 2.
        if (portData.getNumberPage()>=portData.getCountPages()) {
           portData.setNumberPage(portData.getCountPages()-1); 
        }
        changeNumberPage();
        
        refreshFieldNumberPage();

        frame.getScrollPane().setViewportView(panelConstruct);
        frame.getScrollPane().revalidate();
        // Selections are cleared on every switch, so the page panel shown next matches the canvas.
        shapeBook.clearAllSelected();
        setVisibleBehaviorPanel(panelPage);

        // Undo and redo buttons are re-enabled from the undo manager's state.
        frame.setEnabledRedo(undoManager.isCanRedo());
        frame.setEnabledUndo(undoManager.isCanUndo());
    }

    public void orderPreview() {
        // The preview reads the document back from temp.udx in the working directory, so it shows
        // the unsaved current state. The file is overwritten on every preview.
        save(new File("temp.udx"));

        panelPreview = new PanelShapePreview(pageRec.getPaper(), frame.getScrollPaneDim(),
                new File("temp.udx"), new ObserverPanelShape());

        // The preview count is not known yet. ObserverPanelShape fills in countPagePreview when
        // the preview panel reports it.
        frame.setStatusPreview();
        frame.getScrollPane().setViewportView(panelPreview);
        frame.getScrollPane().revalidate();
        setVisibleBehaviorPanel(null);
    }

    public void printPage() {
        // Needs panelPreview, which only orderPreview creates, so printing is possible only after
        // a preview has been built.
        PreparedPrint prepPrint = new PreparedPrint(panelPreview.getShapesPreview());
        PageRecord pr = panelPreview.getShapesPreview().getPageRecord();
        int orientation = 0;

        // Paper wider than high is printed as REVERSE_LANDSCAPE, anything else, including square
        // paper, as PORTRAIT.
        if (pr.getPaper().getWidth() > pr.getPaper().getHeight()) {
            orientation = PageFormat.REVERSE_LANDSCAPE;
        } else {
            orientation = PageFormat.PORTRAIT;
        }

        printer = new Printer(frame, prepPrint, orientation, pr.getPaper());
        // Prints the page at the index currently shown.
        printer.setNumberPage(portData.getNumberPage());
        printer.print();
    }
    
    /**
     * Uses the same orientation rule as printPage but sends every preview page through the print
     * dialog.
     */
    public void printAllPage() {
        PreparedPrintPages prepPrint = new PreparedPrintPages(panelPreview.getShapesPreview());
        PageRecord pr = panelPreview.getShapesPreview().getPageRecord();
        int orientation = 0;
        if (pr.getPaper().getWidth() > pr.getPaper().getHeight()) {
            orientation = PageFormat.REVERSE_LANDSCAPE;
        } else {
            orientation = PageFormat.PORTRAIT;
        }
        PrinterPages printerPages = new PrinterPages(frame, prepPrint, orientation, pr.getPaper());
        printerPages.printWithDialogAttr();
    }
    
    public void openExportPdf() {
        // Like printing, this depends on a built preview and on the page count that preview
        // reported.
        fileHandler.openExportPdf(panelPreview, countPagePreview);
    }

    /**
     * Acts only on the preview panel; the new scale is fitted against the current scroll pane
     * size.
     */
    public void changeScale(double newScale) {

        panelPreview.setScale(newScale, frame.getScrollPaneDim());
        frame.getScrollPane().setViewportView(panelPreview);
        frame.getScrollPane().revalidate();
    }

    public void deleteShape() {
        // The page panel is shown again only when the canvas reports that it actually removed
        // something.
        if (panelConstruct.deleteShape()) {
            clearSelected();
        }

        frame.clearGroupButton();
        // The tool is reset and an undo snapshot is saved even when nothing was deleted.
        panelConstruct.setStatus(ShapeType.NOTHING);
        saveStatus();
    }

    public void changeCursor(ShapeType tool) {
        panelConstruct.setStatus(tool);
    }

    private void setNotSelectedShape() {
        setVisibleBehaviorPanel(panelPage);
        refreshDataInBehaviorPanelPage();
    }

    private void refreshDataInBehaviorPanelPage() {
        panelPage.refreshFields();
        panelPage.repaint();
    }

    /**
     * With a multi-selection, the panel stored on the shape page is refreshed. Otherwise the
     * selected shape is taken from the shape page, or failing that from the title page. One of the
     * two must have a selection.
     */
    private void refreshDataInBehaviorPanel() {
        BehaviorPanel behaviorPanel;

        if (shapeBook.getShapePage().isMultiSelection()) {
            behaviorPanel = shapeBook.getShapePage().getBehaviorPanel();
            behaviorPanel.refreshFields(shapeBook.getShapePage());
        } else {
            Shape selShape = shapeBook.getShapePage().getSelectedShape();
            if (selShape == null) {
                selShape = shapeBook.getTitlePage().getSelectedShape();
            }

            behaviorPanel = selShape.getBehaviorPanel(behaviorObserver, pageRec);
            behaviorPanel.refreshFields(selShape);
        }
        ((JPanel) behaviorPanel).repaint();
    }

    /**
     * Works in the opposite direction to refreshDataInBehaviorPanel, copying the panel's fields
     * into the selected shape or shapes. It does nothing when neither page has a selection.
     */
    private void refreshShapeFromBehaviorPanel() {
        if (shapeBook.getShapePage().isMultiSelection()) {
            BehaviorPanel behaviorPanel;
            behaviorPanel = shapeBook.getShapePage().getBehaviorPanel();
            behaviorPanel.refreshShape(shapeBook.getShapePage());
        } else {
            Shape selShape = shapeBook.getShapePage().getSelectedShape();
            if (selShape == null) {
                selShape = shapeBook.getTitlePage().getSelectedShape();
            }

            if (selShape != null) {
                BehaviorPanel behaviorPanel = selShape.getBehaviorPanel(behaviorObserver, pageRec);
                behaviorPanel.refreshShape(selShape);
            }
        }
    }

    /**
     * A multi-selection panel comes from PaneBehaviorMultiselect and is stored on the shape page,
     * so later refreshes and arrow moves find the same panel. Any other selection status changes
     * nothing.
     */
    private void setSelectedShape() {
        BehaviorPanel behaviorPanel;

        if (shapeBook.getShapePage().getSelectionStatus() == ShapePage.SINGLE_SELECTION) {
            behaviorPanel = shapeBook.getShapePage().getSelectedShape()
                    .getBehaviorPanel(behaviorObserver, pageRec);
            setVisibleBehaviorPanel((JPanel) behaviorPanel);
            refreshDataInBehaviorPanel();

        } else if (shapeBook.getShapePage().getSelectionStatus() == ShapePage.MULTI_SELECTION) {
            behaviorPanel = PaneBehaviorMultiselect.getBehaviorPanel(behaviorObserver, pageRec);
            setVisibleBehaviorPanel((JPanel) behaviorPanel);
            shapeBook.getShapePage().setBehaviorPanel(behaviorPanel);

            refreshDataInBehaviorPanel();
        }
    }

    /**
     * Assumes the title page has a selected shape, since the ShapeMover event only arrives in that
     * case.
     */
    private void setSelectedTitleShape() {
        BehaviorPanel behaviorPanel = shapeBook.getTitlePage().getSelectedShape()
                .getBehaviorPanel(behaviorObserver, pageRec);
        setVisibleBehaviorPanel((JPanel) behaviorPanel);
        refreshDataInBehaviorPanel();
    }

    /**
     * Hides every child of the behavior host, adds the given panel only once, and sizes the host
     * to it, so at most one panel is visible. A null panel just hides them all.
     */
    private void setVisibleBehaviorPanel(JPanel panel) {
        JPanel basicPanel = frame.getPanelBehavior();

        List<Component> listComp = Arrays.asList(basicPanel.getComponents());

        // The cast assumes the host holds only JPanels, which this method alone adds.
        for (Component comp : listComp) {
            ((JPanel) comp).setVisible(false);
        }

        if (panel == null) {
            return;
        }

        if (!listComp.contains(panel)) {
            basicPanel.add(panel);
            basicPanel.revalidate();
        }

        basicPanel.setMinimumSize(panel.getMinimumSize());
        basicPanel.setPreferredSize(panel.getPreferredSize());

        panel.setVisible(true);
    }

    private void clearSelected() {
        setVisibleBehaviorPanel(panelPage);
        refreshDataInBehaviorPanelPage();
    }

    /**
     * Sets the name check on the behavior panel. Duplicate-name checking is on unless the user
     * property UNICUM_NAME is set to something other than true, and submitName(true) is passed
     * only when it is on and the typed name clashes with another shape.
     */
    private void checkNameShapeBehaviorPanel() {
        Shape selShape = shapeBook.getSelectedShape();
        if (selShape == null) {
            selShape = shapeBook.getTitlePage().getSelectedShape();
        }
        if (selShape == null) {
            return;
        }
        
        BehaviorPanel behaviorPanel = selShape.getBehaviorPanel(behaviorObserver, pageRec);
        Properties propUser = new ProgramOptions().getUserProperties();

        if (Boolean.parseBoolean(propUser.getProperty("UNICUM_NAME", "TRUE"))
                && !shapeBook.isUniqueName(selShape, behaviorPanel.getShapeName())) {
            behaviorPanel.submitName(true);
        } else {
            behaviorPanel.submitName(false);
        }
    }

    /**
     * Refills the panel from the shape, which drops a name typed but not accepted. A selected
     * shape is required.
     */
    private void exitFromName() {
        Shape selShape = shapeBook.getSelectedShape();
        if (selShape == null) {
            selShape = shapeBook.getTitlePage().getSelectedShape();
        }
        BehaviorPanel behaviorPanel = selShape.getBehaviorPanel(behaviorObserver, pageRec);
        behaviorPanel.refreshFields(selShape);
    }

    /**
     * Each snapshot holds the page record, shape book and page count. The undo button is enabled
     * afterwards, but the redo button is left as it is.
     */
    private void saveStatus() {
        undoManager.saveState(pageRec, shapeBook, portData.getCountPages());
        frame.setEnabledUndo(undoManager.isCanUndo());
    }

    /**
     * The page count comes from the restored controller. The page number is kept across the
     * restore, within that count, so the user stays on the same page.
     */
    public void undo() {
        if (undoManager.isCanUndo()) {
            int number = portData.getNumberPage();

            shapeContr = undoManager.undo();

            // The restored controller brings a new shape book, which the canvas must be switched
            // to or it would keep drawing the old one.
            shapeBook = shapeContr.getShapeBook();
            panelConstruct.setShapeBook(shapeBook);
            panelConstruct.repaint();
            changed = true;

            portData.setCountPages(shapeContr.getPageCount());
            // For example, with index 3 and a restored state of 2 pages, the index becomes min(3,
            // 1) = 1.
            portData.setNumberPage(Math.min(number, portData.getCountPages() - 1));
            changeNumberPage();
        }
        frame.setEnabledUndo(undoManager.isCanUndo());
        frame.setEnabledRedo(undoManager.isCanRedo());
        // The selection panel goes back to the page panel, since the old selection belonged to the
        // replaced shape book.
        clearSelected();
    }

    public void redo() {
        if (undoManager.isCanRedo()) {
            shapeContr = undoManager.redo();

            shapeBook = shapeContr.getShapeBook();
            panelConstruct.setShapeBook(shapeBook);
            panelConstruct.repaint();
            changed = true;
            portData.setCountPages(shapeContr.getPageCount());
            // Uses the same clamp as undo. For example, index 2 with a redone state of 2 pages
            // becomes 1.
            portData.setNumberPage(Math.min(portData.getNumberPage(), portData.getCountPages() - 1));
            changeNumberPage();
        }
        frame.setEnabledUndo(undoManager.isCanUndo());
        frame.setEnabledRedo(undoManager.isCanRedo());
        clearSelected();
    }

    private void openDialog() {
        Shape selShape = shapeBook.getShapePage().getSelectedShape();
        if(selShape == null){
            selShape = shapeBook.getTitlePage().getSelectedShape();
        }
        
        if(selShape != null){
        BehaviorPanel behaviorPanel = selShape.getBehaviorPanel(behaviorObserver, pageRec);
        // The flag is raised before the dialog opens so shortcuts stop at once.
        // BehaviorPanelObserver code 27 lowers it again.
        isOpenTextfieldDialog = true;
        behaviorPanel.openDialog();
        }
    }
    
    private void validateShape(){
        Shape selShape = shapeBook.getShapePage().getSelectedShape();
        if(selShape == null){
            selShape = shapeBook.getTitlePage().getSelectedShape();
        }
        if(selShape != null){
           BehaviorPanel behaviorPanel = selShape.getBehaviorPanel(behaviorObserver, pageRec);
           behaviorPanel.validateName();
        }
    }
    
    public static void main(String[] args) throws IOException {
        // Logging is configured from logging.properties found next to this class. A failure to
        // read it propagates out of main.
        LogManager.getLogManager().readConfiguration(Horse.class
                .getResourceAsStream("logging.properties"));

        String fileName = null;
        
        // Only the first argument is used, as the path of a file to open at start.
        if (args != null && args.length > 0) { 
            fileName = args[0];
        }

        // The splash stays visible while the colors and the editor are set up, and start hides it.
        ShowFrame splash = new ShowFrame();
        splash.setVisible(true);
        ColorManager.refresh();

        Horse horse = new Horse();

        if (fileName == null) {
            horse.start(splash, null);
        } else {
            horse.start(splash, new File(fileName));
        }
    }

    /**
     * Turns the integer codes sent by the canvas into editor actions. The argument must be an
     * Integer, and codes not listed are ignored.
     */
    class ShapeMoverObserver implements InterformListener {

        @Override
        public void action(Object obj) {
            Integer arg = (Integer) obj;

            switch (arg) {
                case ShapeMover.SET_SELECTED_SHAPE: {
                    setSelectedShape();
                    break;
                }
                case ShapeMover.NEW_ELEMENT: {
                    changed = true;
                    frame.clearGroupButton();
                    break;
                }
                // Refreshing the panel here keeps its fields in step while a shape is dragged or
                // resized on the canvas.
                case ShapeMover.CHANGE_SHAPE: { // show a changes of shape in behavior panel
                    refreshDataInBehaviorPanel();
                    changed = true;
                    break;
                }
                case ShapeMover.SET_STATUS_NOTHING: {
                    setNotSelectedShape();
                    frame.clearGroupButton();
                    break;
                }
                case ShapeMover.SET_SELECTED_TITLE: {
                    setSelectedTitleShape();
                    break;
                }
                case ShapeMover.SAVE_STATUS: {
                    saveStatus();
                    break;
                }
                case ShapeMover.DOUBLE_CLICK_OPEN_DIALOG: {
                    openDialog();
                    break;
                }
                case ShapeMover.DELETE_SELECTED: {
                    deleteShape();
                    break;
                }
                case ShapeMover.VALIDATE_SHAPE: {
                    validateShape();
                    break;
                }

                default: {
                    break;
                }
            }
        }
    }

    /**
     * Codes from behavior panels: 1 refills fields from the shape, 2 copies fields into the shape
     * and marks the document changed, 8 checks the name, 25 saves an undo snapshot, and 27 and 29
     * clear and set the dialog flag.
     */
    class BehaviorPanelObserver implements InterformListener {

        @Override
        public void action(Object obj) {
            int arg = (Integer) obj;

            switch (arg) {
                case 1: {
                    exitFromName();
                    break;
                }
                case 2: {
                    refreshShapeFromBehaviorPanel();
                    panelConstruct.repaint();
                    changed = true;
                    break;
                }
                case 8: {
                    checkNameShapeBehaviorPanel();
                    break;
                }
                 case 25: {
                    saveStatus();
                    break;
                }
                case 27: {
                    isOpenTextfieldDialog = false;
                    break;
                }
                case 29: {
                    isOpenTextfieldDialog = true;
                    break;
                }
                
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Only a DIMENSION event in the preview is acted on, telling the preview panel the new scroll
     * area size; all other frame events are ignored.
     */
    class FrameTuningObserver implements InterformListener {

        @Override
        public void action(Object data) {
            @SuppressWarnings("unchecked")
			ToupleTwo<Integer, Object> pair = (ToupleTwo<Integer, Object>) data;

            if (pair.first == FrameTuning.DIMENSION
                    && frame.getStatus() == FrameTuning.PREVIEW) {

                panelPreview.setScrollDim((Dimension) pair.second);
            }
        }
    }

    /**
     * Does nothing while a behavior panel has focus, so arrow keys keep moving the caret in its
     * fields.
     */
    private void moveArrow(Integer direction) {
        if (isFocusInBehaviorPanel()) {   //  if the cursor is in the properties panel
            return;
        }

        // A new mover is built on each key press from the current shape book and page record. It
        // moves nothing when no shape is selected.
        ArrowsMover arrowsMover = new ArrowsMover(shapeBook, pageRec);

        if (arrowsMover.isHasSelected()) {

            if (direction == FrameTuning.LEFT) {
                arrowsMover.moveLeft();
            } else if (direction == FrameTuning.RIGHT) {
                arrowsMover.moveRight();
            } else if (direction == FrameTuning.UP) {
                arrowsMover.moveUp();
            } else if (direction == FrameTuning.DOWN) {
                arrowsMover.moveDown();
            }

            // Auto-repeat moves while a key is held each repaint, but undo records only one
            // snapshot, at key release.
            isMovedArrow = true;

            BehaviorPanel behaviorPanel;

            // The behavior panel that is showing is refreshed so its position fields follow the
            // move.
            if (shapeBook.getShapePage().getSelectionStatus() == ShapePage.SINGLE_SELECTION) {
                behaviorPanel = arrowsMover.getSelectedShape().getBehaviorPanel(behaviorObserver, pageRec);
                behaviorPanel.refreshFields(arrowsMover.getSelectedShape());

            } else if (shapeBook.getShapePage().getSelectionStatus() == ShapePage.MULTI_SELECTION) {
                behaviorPanel = shapeBook.getShapePage().getBehaviorPanel();
                behaviorPanel.refreshFields(shapeBook.getShapePage());

            }
            panelConstruct.repaint();
        }
    }

    /**
     * Takes the last visible child of the behavior host, which setVisibleBehaviorPanel keeps to a
     * single panel, and asks it whether it has focus.
     */
    private boolean isFocusInBehaviorPanel() {
        JPanel basicPanel = frame.getPanelBehavior();
        Component visibleComp = null;

        for (Component comp : basicPanel.getComponents()) {
            if (comp.isVisible()) {
                visibleComp = comp;
            }
        }
        if (visibleComp instanceof PanelBehaviorPageRecord) {
            return ((PanelBehaviorPageRecord) visibleComp).isHasFocus();

        } else {
            BehaviorPanel panel = ((BehaviorPanel) visibleComp);
            return panel.isHasFocus();
        }
    }

    class ShortcutDispatcher implements KeyEventDispatcher {

        @Override
        public boolean dispatchKeyEvent(KeyEvent e) {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                 // While a text dialog of a behavior panel is open, all shortcuts are ignored so
                 // typing goes to the dialog; with no document or in preview there is no
                 // constructor for them to act on, and keys typed in another window are its own.
                 if(isOpenTextfieldDialog || frame.getStatus() != FrameTuning.CONSTRUCTOR
                         || SwingUtilities.getRoot(e.getComponent()) != frame){
                    return false;
                }
                // The Ctrl+V, X and C shortcuts are skipped when a behavior panel has focus, so
                // its text fields keep their own clipboard keys. Ctrl+A and Ctrl+Z act regardless.
                if (e.isControlDown()) {

                    switch (e.getKeyCode()) {

                        case KeyEvent.VK_V: {
                            if (!isFocusInBehaviorPanel()) {
                                panelConstruct.insert();
                            }
                            break;
                        }
                        case KeyEvent.VK_X: {
                            if (!isFocusInBehaviorPanel()) {
                                panelConstruct.cut();
                            }
                            break;
                        }
                        case KeyEvent.VK_C: {
                            if (!isFocusInBehaviorPanel()) {
                                panelConstruct.copy();
                            }
                            break;
                        }

                        case KeyEvent.VK_A: {
                            panelConstruct.selectAll();
                            break;
                        }
                        case KeyEvent.VK_Z: {
                            undo();
                            break;
                        }
                    }
                }

                // This switch also runs when Ctrl is held, so Ctrl+Delete and Ctrl+arrow behave
                // like the plain keys.
                switch (e.getKeyCode()) {

                    case KeyEvent.VK_DELETE: {
                        if (!isFocusInBehaviorPanel()) {
                            changed = true;
                            deleteShape();
                        }
                        break;
                    }
                    case KeyEvent.VK_UP: {
                        moveArrow(FrameTuning.UP);
                        break;
                    }
                    case KeyEvent.VK_DOWN: {
                        moveArrow(FrameTuning.DOWN);
                        break;
                    }
                    case KeyEvent.VK_LEFT: {
                        moveArrow(FrameTuning.LEFT);
                        break;
                    }
                    case KeyEvent.VK_RIGHT: {
                        moveArrow(FrameTuning.RIGHT);
                        break;
                    }
                }
            }
            // Any key release after an arrow move records the single undo snapshot and clears the
            // flag.
            if (e.getID() == KeyEvent.KEY_RELEASED) {
                if (isMovedArrow) {
                    saveStatus();
                    isMovedArrow = false;
                }
            }
            // Returning false lets the event continue to its focused component.
            return false;
        }
    }

    /**
     * The argument is an array: element 0 is the change code and element 1 is the text of a margin
     * value. Code 2 refreshes the page record from the panel; any other code rebuilds the
     * imageable area.
     */
    class PanelBehaviorPageObserver implements InterformListener {

        @Override
        public void action(Object obj) {
            Object[] arr = (Object[]) obj;

            Integer code = (Integer) arr[0];

            if (code == 2) {
                panelPage.refreshPageRecord();
                panelConstruct.repaint();
                changed = true;

            } else {
                Paper oldPaper = pageRec.getPaper();

                // A value that is not a number makes parseDouble throw.
                double value = Double.parseDouble((String) arr[1]);

                double left = pageRec.getPaper().getImageableX();
                double up = pageRec.getPaper().getImageableY();
                // Right and bottom margins are derived from the paper. For example, width 595 with
                // imageable X 20 and imageable width 555 gives a right margin of 20.
                double right = oldPaper.getWidth() - oldPaper.getImageableWidth() - left;
                double down = oldPaper.getHeight() - oldPaper.getImageableHeight() - up;

                // Codes 3 to 6 replace the top, bottom, left and right margin. Any other code
                // rebuilds the area from the unchanged margins.
                switch (code) {
                    case 3:
                        up = value;
                        break;
                    case 4:
                        down = value;
                        break;
                    case 5:
                        left = value;
                        break;
                    case 6:
                        right = value;
                        break;
                    default: {
                    }
                }
                Paper newPaper = PageRecord.createPaper(left, up, right, down, oldPaper.getWidth(), oldPaper.getHeight());

                // An empty string means the new area fits the shapes. Otherwise the message is
                // shown and the panel fields are reset to the old margins.
                String error = PageRecord.checkBorderPaper(newPaper, shapeBook);

                if (!error.equals("")) {

                    SOptionPane.msgbox(frame, error + " Изменение области печати невозможно.");

                    panelPage.refreshFields();
                } else {
                    // The existing Paper is changed in place, so the canvas, which shares this
                    // page record, sees the new margins when repainted.
                    pageRec.getPaper().setImageableArea(newPaper.getImageableX(),
                            newPaper.getImageableY(), newPaper.getImageableWidth(),
                            newPaper.getImageableHeight());
                    panelConstruct.repaint();
                    changed = true;
                }
            }
        }
    }

    /**
     * The preview panel calls this once it knows its page count. The count is stored and the
     * current index is shown against it.
     */
    class ObserverPanelShape implements InterformListener {

        @Override
        public void action(Object arg) {
            countPagePreview = panelPreview.getShapesPreview().getCountPage();
            changeNumberPage();
            refreshFieldNumberPage();
        }
    }
}
