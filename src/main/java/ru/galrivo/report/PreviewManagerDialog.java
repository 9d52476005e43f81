/*
 * Drives a report print preview: a FillerFields built from a file, stream, URL or block lists
 * holds the layout, callers fill it through the setters, and start shows it in a
 * PanelShapePreviewMainReport inside a FrameTuningReport dialog. The setters must come before
 * start, because orderPreview reads the slider and background-image settings only when it builds
 * the panel. The page count reaches numberPage navigation through ObserverPanelShape's null
 * callback, and the same panel's shapes feed single-page printing, all-page printing and PDF
 * export. Scroll-pane updates are posted to the Swing event thread with invokeLater; closing the
 * window notifies the observer, closes any held stream and disposes the dialog.
 */
package ru.galrivo.report;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ru.galrivo.report.preview.FillerFields;
import ru.galrivo.report.preview.PanelShapePreviewMainReport;
import ru.galrivo.report.printdoc.PdfExporter;
import ru.galrivo.report.printdoc.PreparedPrint;
import ru.galrivo.report.printdoc.PreparedPrintPages;
import ru.galrivo.report.printdoc.Printer;
import ru.galrivo.report.printdoc.PrinterPages;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.spacing.SpacingShape;
import ru.galrivo.report.utilities.Block;
import ru.galrivo.util.InterformListener;
import ru.galrivo.util.SOptionPane;

/**
 * Shared state for the setters, page navigation, print and export methods and the inner listener
 * classes, which read and write these fields directly.
 */
public class PreviewManagerDialog implements PrepareData {
	private FrameTuningReport frame;

	private PanelShapePreviewMainReport panelPreview;
	private PageRecord pageRec;

	/**
	 * Zero-based index of the shown page, kept within 0 to countPagePreview - 1 by nextPage,
	 * previousPage and setPage.
	 */
	private int numberPage;
	/**
	 * Filled in by ObserverPanelShape when the panel reports a null argument, so it stays 0 until
	 * the first preview is laid out.
	 */
	private int countPagePreview;

	private Printer printer;
	private String defaultPrinterName = null;

	private FillerFields fillerFields;

	/**
	 * These four maps share one key, the name of a field given to the extended setText overloads,
	 * and ObserverPanelShape reads them when the panel reports text for that field.
	 */
	private Map<String, String> extraFieldsMap = new HashMap<>();
	private Map<String, String> extraHeadingMap = new HashMap<>();
	private Map<String, String> extraMessageMap = new HashMap<>();
	private Map<String, String> extraDescriptMap = new HashMap<>();
	/**
	 * Default description written to the message field by the five-argument setText overload.
	 */
	private final static String CONTINUATION_STRING = "продолжение см. на дополнительном листе (приложении)";

	/**
	 * The image, point and dimension below are handed to the panel only while this flag is true at
	 * the time orderPreview runs.
	 */
	private boolean backgroundImage;
	private Image image;
	private Point2D point;
	private Dimension dimension;

	private InterformListener observer = null;

	private static final String DEFAULT_PDF_FILENAME = "export_report.pdf";
	private static final String DEFAULT_PDF_EXTENSION = ".pdf";
	private String defaultPdfFilename = null;

	/**
	 * The slider settings are applied in orderPreview only when withSlider is true, so sliderY
	 * alone has no effect.
	 */
	private boolean withSlider = false;
	private int sliderY = 0;

	/**
	 * Set only by the stream and URL constructors, and closed by WListener when the window closes.
	 */
	private InputStream inputStream = null;

	/**
	 * When set, printPage hands BTN_PRINT to this listener instead of printing.
	 */
	private InterformListener printObserver = null;

	/**
	 * Action codes passed to InterformListener observers: WINDOW_CLOSING on close, BTN_PRINT from
	 * printPage.
	 */
	public static final int WINDOW_CLOSING = 13;
	public static final int BTN_PRINT = 15;

	/**
	 * Each constructor creates the dialog with this instance as its data source and a
	 * FrameTuningObserver for size changes, then loads the layout into fillerFields with the
	 * background image cleared.
	 */
	public PreviewManagerDialog(Window parent, File fn) {
		frame = new FrameTuningReport(parent, this, new FrameTuningObserver());
		frame.addWindowListener(new WListener());
		fillerFields = new FillerFields(fn);
		backgroundImage = false;
	}

	public PreviewManagerDialog(Window parent, InputStream inputStream) {
		this.inputStream = inputStream;
		frame = new FrameTuningReport(parent, this, new FrameTuningObserver());
		frame.addWindowListener(new WListener());
		fillerFields = new FillerFields(inputStream);
		backgroundImage = false;
	}

	/**
	 * The URL stream is opened here and kept so WListener can close it later; an open failure is
	 * logged and rethrown as UncheckedIOException before any dialog is created.
	 */
	public PreviewManagerDialog(Window parent, URL url) {
		try {
			inputStream = url.openStream();
		} catch (IOException ex) {
			Logger.getLogger(PreviewManagerDialog.class.getName()).log(Level.SEVERE,
					null, ex);
			throw new UncheckedIOException(ex);
		}
		frame = new FrameTuningReport(parent, this, new FrameTuningObserver());
		frame.addWindowListener(new WListener());
		fillerFields = new FillerFields(inputStream);
		backgroundImage = false;
	}

	public PreviewManagerDialog(Window parent, URL url, InterformListener observer) {
		// The chained constructor runs first, so the stream is open and the dialog exists before
		// the print observer is stored.
		this(parent, url);
		printObserver = observer;
	}

	public PreviewManagerDialog(Window parent, List<List<Block>> listListBlock,
			int orientation) {
		frame = new FrameTuningReport(parent, this, new FrameTuningObserver());
		frame.addWindowListener(new WListener());
		fillerFields = new FillerFields(listListBlock, orientation);
		backgroundImage = false;
	}

	public PreviewManagerDialog(Window parent, List<List<Block>> listListBlock,
			int orientation, int type) {
		frame = new FrameTuningReport(parent, this, new FrameTuningObserver());
		frame.addWindowListener(new WListener());
		fillerFields = new FillerFields(listListBlock, orientation, type);
		backgroundImage = false;
	}

	public void setPrintObserver(InterformListener observer) {
		printObserver = observer;
	}

	public void setWithSlider(boolean val) {
		this.withSlider = val;
	}

	public void setNotWorkButton(boolean val) {
		frame.setNotWorkButton(val);
	}

	public void setSliderY(int y) {
		sliderY = y;
	}

	public void showBtnPrintParam() {
		frame.setVisibleBtnPrintParam(true);
	}

	/**
	 * The given name becomes the default file name in the user's home directory in openExportPdf;
	 * null falls back to DEFAULT_PDF_FILENAME.
	 */
	public void showBtnExportPdf(String fileName) {
		frame.setVisibleExportPdf(true);
		defaultPdfFilename = fileName;
	}

	public void setObserver(InterformListener observer) {
		this.observer = observer;
	}

	class WListener extends WindowAdapter {

		/**
		 * The observer is told first while the dialog still exists, then the stream is closed with
		 * any failure only logged, and the dialog is disposed last.
		 */
		@Override
		public void windowClosing(WindowEvent e) {
			if (observer != null) {
				observer.action(PreviewManagerDialog.WINDOW_CLOSING);
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ex) {
					Logger.getLogger(PreviewManagerDialog.class.getName()).log(
							Level.SEVERE, null, ex);
				}
			}
			frame.dispose();
		}
	}

	@Override
	public void setDefaultPrinter(String printerName) {
		this.defaultPrinterName = printerName;
	}

	public void setBackgroundImage(Image image) {
		// Zero offsets and corrections put the image at (0, 0) and size it to the paper.
		setBackgroundImage(image, 0.0, 0.0, 0.0, 0.0);
	}

	public void clearBackgroundImage() {
		backgroundImage = false;
	}

	public void setNormScale() {
		frame.setNormScale();
	}

	/**
	 * The size is the paper size plus the corrections, truncated to int: a 595.0 by 842.0 paper
	 * with corrX 2.5 and corrY -1.5 gives 597 by 840. The Double arguments are unboxed, so none
	 * may be null, and the call must come before start to be seen by orderPreview.
	 */
	public void setBackgroundImage(Image image, Double x, Double y, Double corrX,
			Double corrY) {
		backgroundImage = true;
		this.image = image;
		point = new Point2D.Double(x, y);
		Paper paper = fillerFields.getShapesController().getPageRecord().getPaper();
		dimension = new Dimension((int) (paper.getWidth() + corrX), (int) (paper
				.getHeight() + corrY));
	}

	public JDialog getFrameTuning() {
		return frame;
	}

	@Override
	public void setDisplacement(Double dx, Double dy) {
		fillerFields.setDisplacement(dx, dy);
	}

	@Override
	public void setDisplacement(Double dx, Double dy, Double extendKoeffY) {
		fillerFields.setDisplacement(dx, dy, extendKoeffY);
	}

	/**
	 * Returns the first shape with that name, or null when fillerFields finds none.
	 */
	public RecordShape getRecordShape(String name) {
		List<RecordShape> list = fillerFields.getRecordShape(name);
		if (list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * Same first-match-or-null rule as getRecordShape.
	 */
	public SpacingShape getSpacingShape(String name) {
		List<SpacingShape> list = fillerFields.getSpacingShape(name);
		if (list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	@Override
	public void setImage(BufferedImage image, int x, int y, int width, int height) {
		fillerFields.setImage(image, x, y, width, height);
	}

	public void setImageOnlyFirstPage(boolean val) {
		fillerFields.setImageOnlyFirstPage(val);
	}

	public void clearImage() {
		fillerFields.clearImage();
	}

	@Override
	public void clearDynamicFields() {
		fillerFields.clearDynamicFields();
	}

	public void setFontToDynamicFields(Font font) {
		fillerFields.setFontToDynamicFields(font);
	}

	@Override
	public void setLineVisible(String lineName, boolean value) {
		fillerFields.setLineVisible(lineName, value);
	}

	@Override
	public boolean isHasField(String fieldName) {
		return fillerFields.isHasField(fieldName);
	}

	@Override
	public boolean isHasLine(String fieldName) {
		return fillerFields.isHasLine(fieldName);
	}

	@Override
	public void setText(String fieldName, String text) {
		fillerFields.setText(fieldName, text);
	}

	@Override
	public void setText(String fieldName, String text, Font font) {
		fillerFields.setText(fieldName, text, font);
	}

	/**
	 * The interval is passed on as a percent string, so 120 becomes "120%"; a null interval fails
	 * on unboxing.
	 */
	@Override
	public void setText(String fieldName, String text, Font font, Integer interval) {
		String intervalString = Integer.toString(interval) + "%";
		fillerFields.setText(fieldName, text, font);
		fillerFields.setInterval(fieldName, intervalString);
	}

	public void setFrame(String fieldName, boolean val) {
		fillerFields.setFrame(fieldName, val);
	}

	@Override
	public void setExpansion(String fieldName, boolean val) {
		fillerFields.setExpansion(fieldName, val);
	}

	@Override
	public void setFont(String fieldName, Font font) {
		fillerFields.setFont(fieldName, font);
	}

	public Font getFont(String fieldName) {
		return fillerFields.getFont(fieldName);
	}

	@Override
	public void setInterval(String fieldName, Integer interval) {
		// Same percent conversion as the four-argument setText.
		String intervalString = Integer.toString(interval) + "%";
		fillerFields.setInterval(fieldName, intervalString);
	}

	@Override
	public void setFontAndInterval(String fieldName, Font font, Integer interval) {
		String intervalString = Integer.toString(interval) + "%";
		fillerFields.setInterval(fieldName, intervalString);
		fillerFields.setFont(fieldName, font);
	}

	/**
	 * Records that text the panel later reports for fieldName is copied into extraFieldName by
	 * ObserverPanelShape.
	 */
	@Override
	public void setText(String fieldName, String text, String extraFieldName) {
		fillerFields.setText(fieldName, text);
		extraFieldsMap.put(fieldName, extraFieldName);
	}

	@Override
	public void setTextList(String fieldName, List<String> list) {
		fillerFields.setTextList(fieldName, list);
	}

	@Override
	public void setText(String fieldName, String text, String extraFieldName,
			String heading) {
		fillerFields.setText(fieldName, text);
		extraFieldsMap.put(fieldName, extraFieldName);
		extraHeadingMap.put(fieldName, heading);
	}

	@Override
	public void setText(String fieldName, String text, String extraFieldName,
			String heading, String messageName) {
		fillerFields.setText(fieldName, text);
		extraFieldsMap.put(fieldName, extraFieldName);
		extraHeadingMap.put(fieldName, heading);
		extraMessageMap.put(fieldName, messageName);
		extraDescriptMap.put(fieldName, CONTINUATION_STRING);
	}

	@Override
	public void setText(String fieldName, String text, String extraFieldName,
			String heading, String messageName, String descript) {
		fillerFields.setText(fieldName, text);
		extraFieldsMap.put(fieldName, extraFieldName);
		extraHeadingMap.put(fieldName, heading);
		extraMessageMap.put(fieldName, messageName);
		extraDescriptMap.put(fieldName, descript);
	}

	@Override
	public void setUnderline(String fieldName, boolean value) {
		fillerFields.setUnderline(fieldName, value);
	}

	@Override
	public void clearUnderline(String fieldName) {
		fillerFields.setUnderline(fieldName, false);
	}

	/**
	 * The preview is built on the calling thread; only showing the dialog is posted to the event
	 * thread.
	 */
	public void start() {
		orderPreview();

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				frame.setVisible(true);
			}
		});
	}

	private void refreshFieldNumberPage() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				frame.setNumberPage(numberPage, countPagePreview);
			}
		});
	}

	/**
	 * The upper bound is exclusive: with 3 pages and numberPage 2, the test 3 < 3 fails and
	 * nothing changes.
	 */
	public void nextPage() {
		if (numberPage + 1 < countPagePreview) {
			numberPage++;
			changeNumberPage();
		}
	}

	public void previousPage() {
		if (numberPage > 0) {
			numberPage--;
			changeNumberPage();
		}
	}

	/**
	 * firstPage and lastPage do no bounds check and rely on countPagePreview having been set by
	 * ObserverPanelShape.
	 */
	public void firstPage() {
		numberPage = 0;
		changeNumberPage();
	}

	public void lastPage() {
		numberPage = countPagePreview - 1;
		changeNumberPage();
	}

	/**
	 * Takes a 1-based page number and stores it zero-based. Returns -1 on success, otherwise the
	 * current 1-based page so the caller can restore its field: with 5 pages, "7" returns
	 * numberPage + 1 and changes nothing. Non-numeric text throws NumberFormatException from
	 * parseInt.
	 */
	public int setPage(String pageText) {
		if (pageText == null || pageText.isEmpty()) {
			return numberPage + 1;
		}
		int number = Integer.parseInt(pageText);
		if (number < 1 || number > countPagePreview) {
			return numberPage + 1;
		}
		numberPage = number - 1;
		changeNumberPage();

		return -1;
	}

	/**
	 * The panel gets the page on the calling thread; re-setting the viewport and revalidating
	 * happen on the event thread, followed by the page label update.
	 */
	private void changeNumberPage() {
		panelPreview.setNumberPage(numberPage);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				frame.getScrollPane().setViewportView(panelPreview);
				frame.getScrollPane().revalidate();
			}
		});

		refreshFieldNumberPage();
	}

	/**
	 * Each call builds a new panel and resets numberPage to 0; countPagePreview is not reset here
	 * but updated when the new panel reports back.
	 */
	public void orderPreview() {
		pageRec = fillerFields.getShapesController().getPageRecord();

		panelPreview = new PanelShapePreviewMainReport(fillerFields,
				pageRec.getPaper(), frame.getScrollPaneDim(), new ObserverPanelShape());
		if (withSlider) {
			panelPreview.setWithSlider(withSlider);
			panelPreview.setSliderY(sliderY);
		}
		if (backgroundImage) {
			panelPreview.setBackgroundImage(image, point, dimension);
		}
		numberPage = 0;

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				frame.getScrollPane().setViewportView(panelPreview);
				frame.getScrollPane().revalidate();
			}
		});
	}

	/**
	 * Paper wider than high is exported as REVERSE_LANDSCAPE, anything else, square included, as
	 * PORTRAIT: 842 by 595 gives reverse landscape.
	 */
	private void exportPdf(File file) {
		PreparedPrintPages prepPrint = new PreparedPrintPages(
				panelPreview.getShapesPreview());
		PageRecord pr = panelPreview.getShapesPreview().getPageRecord();

		int orientation;

		if (pr.getPaper().getWidth() > pr.getPaper().getHeight()) {
			orientation = PageFormat.REVERSE_LANDSCAPE;
		} else {
			orientation = PageFormat.PORTRAIT;
		}

		PdfExporter exporter = new PdfExporter(frame, prepPrint, orientation,
				pr.getPaper());

		exporter.startExport(file);
	}

	/**
	 * Only the pdf filter is offered, and the suggested file sits in the user's home directory.
	 */
	public void openExportPdf() {
		FFilter filter = new FFilter("pdf", "*.pdf - файлы");
		JFileChooser chooser = new JFileChooser();
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(filter);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		if (defaultPdfFilename == null) {
			chooser.setSelectedFile(new File(System.getProperty("user.home"),
					DEFAULT_PDF_FILENAME));
		} else {
			chooser.setSelectedFile(new File(System.getProperty("user.home"),
					defaultPdfFilename));
		}

		int result = chooser.showSaveDialog(frame);

		if (result == JFileChooser.APPROVE_OPTION) {
			File pdfFile = chooser.getSelectedFile();
			String pdfFileName = pdfFile.getName();
			// The suffix test is case-sensitive: "report" becomes its path plus ".pdf", and
			// "REPORT.PDF" becomes "REPORT.PDF.pdf".
			if (!pdfFileName.endsWith(".pdf")) {
				pdfFileName = pdfFile.getPath() + ".pdf";
				pdfFile = new File(pdfFileName);
			}

			// A file that cannot be opened for writing is refused with a message; an existing one
			// is written only when msgbox returns 1, a new one at once.
			if (!isRunned(pdfFile)) {
				if (pdfFile.exists()) {
					int ask = SOptionPane.msgbox(frame, "Файл уже существует. Перезаписать?",
							"Внимание", SOptionPane.QUESTION,
							new String[] { "ОК", "Отмена" });

					if (ask == 1) {
						exportPdf(pdfFile);
					}
				} else {
					exportPdf(pdfFile);
				}
			} else {
				SOptionPane
						.msgbox(frame,
								"Сохранить файл под именем, совпадающим с именем открытого документа невозможно. Укажите другое имя или закройте другой документ.");
			}
		}
	}

	/**
	 * A missing file counts as free; an existing one counts as in use only when opening it for
	 * writing throws FileNotFoundException.
	 */
	public boolean isRunned(File file) {
		if (!file.exists()) {
			return false;
		}

		FileOutputStream fileStream;
		try {
			// append mode, so the existing file is not truncated by the check
			fileStream = new FileOutputStream(file, true);
		} catch (FileNotFoundException ex) {
			Logger.getLogger(PreviewManagerDialog.class.getName()).log(Level.SEVERE,
					null, ex);
			return true;
		}

		// A failed close is logged but still reports the file as free.
		try {
			fileStream.close();
		} catch (IOException ex) {
			Logger.getLogger(PreviewManagerDialog.class.getName()).log(Level.SEVERE,
					null, ex);
		}

		return false;
	}

	public int getNumberPage() {
		return numberPage;
	}

	/**
	 * With a print observer set, this method only notifies it. Otherwise it prints the page shown,
	 * numberPage, using the same orientation rule as exportPdf, on the named default printer when
	 * one was set.
	 */
	public void printPage() {
		if (printObserver != null) {
			printObserver.action(BTN_PRINT);
			return;
		}

		PreparedPrint prepPrint = new PreparedPrint(panelPreview.getShapesPreview());
		PageRecord pr = panelPreview.getShapesPreview().getPageRecord();

		int orientation;

		if (pr.getPaper().getWidth() > pr.getPaper().getHeight()) {
			orientation = PageFormat.REVERSE_LANDSCAPE;
		} else {
			orientation = PageFormat.PORTRAIT;
		}

		printer = new Printer(frame, prepPrint, orientation, pr.getPaper());
		printer.setNumberPage(numberPage);

		if (defaultPrinterName == null) {
			printer.print();
		} else {
			printer.print(defaultPrinterName);
		}
	}

	/**
	 * Prints every page through PrinterPages with its attribute dialog; printObserver and
	 * defaultPrinterName are not consulted here.
	 */
	public void printAllPage() {
		PreparedPrintPages prepPrint = new PreparedPrintPages(
				panelPreview.getShapesPreview());
		PageRecord pr = panelPreview.getShapesPreview().getPageRecord();

		int orientation;

		if (pr.getPaper().getWidth() > pr.getPaper().getHeight()) {
			orientation = PageFormat.REVERSE_LANDSCAPE;
		} else {
			orientation = PageFormat.PORTRAIT;
		}

		PrinterPages printerPages = new PrinterPages(frame, prepPrint, orientation,
				pr.getPaper());
		printerPages.printWithDialogAttr();
	}

	/**
	 * The scale goes to the panel with the current scroll-pane size, and the viewport is refreshed
	 * on the event thread.
	 */
	public void changeScale(double newScale) {
		panelPreview.setScale(newScale, frame.getScrollPaneDim());

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				frame.getScrollPane().setViewportView(panelPreview);
				frame.getScrollPane().revalidate();
			}
		});
	}

	public void printAllFields() {
		fillerFields.printAllFields();
	}

	/**
	 * Demo entry point that loads the layout file from the working directory and shows both the
	 * export and print-parameter buttons.
	 */
	public static void main(String args[]) {
		PreviewManagerDialog previewManager = new PreviewManagerDialog(new JFrame(),
				new File("testBold.udx"));

		previewManager.showBtnExportPdf(null);
		previewManager.showBtnPrintParam();

		previewManager.start();
	}

	/**
	 * Receives the scroll-pane size as a Dimension and applies it on the event thread; the null
	 * check covers sizes reported before orderPreview has created a panel.
	 */
	class FrameTuningObserver implements InterformListener {

		@Override
		public void action(final Object size) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					if (panelPreview != null) {
						panelPreview.setScrollDim((Dimension) size);
					}
				}
			});
		}
	}

	/**
	 * A null argument means the page count changed, so it is reread and the page view refreshed.
	 * Otherwise the argument is a String array of field name and text: the text, prefixed by the
	 * heading when non-empty, is written to the mapped field. With heading "Note: " and text "abc"
	 * the field gets "Note: abc"; empty text writes "". The write, message text and redraw happen
	 * only when isHaveEqualsText reports a difference, and the message field is set only for
	 * non-empty text.
	 */
	class ObserverPanelShape implements InterformListener {

		@Override
		public void action(Object arg) {
			if (arg == null) {
				countPagePreview = panelPreview.getShapesPreview().getCountPage();
				changeNumberPage();
				refreshFieldNumberPage();
			} else {
				String[] arr = (String[]) arg;
				if (extraFieldsMap.containsKey(arr[0])) {
					String name = extraFieldsMap.get(arr[0]);

					String text = "";
					if (extraHeadingMap.containsKey(arr[0]) && !arr[1].equals("")) {
						text = extraHeadingMap.get(arr[0]);
					}
					text += arr[1];

					if (!fillerFields.isHaveEqualsText(name, text)) {
						fillerFields.setText(name, text);

						if (extraMessageMap.containsKey(arr[0]) && !arr[1].equals("")) {
							fillerFields.setText(extraMessageMap.get(arr[0]),
									extraDescriptMap.get(arr[0]));
						}

						panelPreview.changeFirstEntering(true);
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								frame.getScrollPane().setViewportView(panelPreview);
								frame.getScrollPane().revalidate();
							}
						});
					}
				}
			}
		}
	}
}
