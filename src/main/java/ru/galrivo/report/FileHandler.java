/*
 * Handles the file dialogs and persistence for the report editor: it chooses, opens and saves .udx
 * report files through ShapesController, and exports the preview to PDF through PdfExporter. The
 * file field holds the current report file. save writes to that file directly and falls back to
 * saveAs when it is null, while saveAs and both getOpenFile variants replace it and set the frame
 * title to its name. The open and save dialogs start in a directory read from the user properties,
 * and the chosen path is written back under LAST_DIRECTORY. open is called before the current
 * report is discarded, so the user can save unsaved changes first.
 */
package ru.galrivo.report;

import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import ru.galrivo.report.preview.PanelShapePreview;
import ru.galrivo.report.printdoc.PdfExporter;
import ru.galrivo.report.printdoc.PreparedPrintPages;
import ru.galrivo.report.shapes.ShapeBook;
import ru.galrivo.report.utilities.ProgramOptions;
import ru.galrivo.util.SOptionPane;

public class FileHandler {
  private static final String DEFAULT_PDF_FILENAME  = "export_report.pdf";
  private static final String DEFAULT_PDF_EXTENSION = ".pdf";

  /**
   * Current report file. It stays null until a file is set, opened or saved under a new name, and
   * while it is null save goes through the save-as dialog.
   */
  private File             file  = null;
  private final FrameTuning frame;

  public FileHandler(FrameTuning frame) {
    this.frame = frame;
  }

  public void setFile(File file) {
    this.file = file;
  }

  /**
   * Nicht gespeicherte datei wird warnung wegen änderungen anzeigen.
   * 
   * @return true: weiter arbeiten, false: abgebrochen oder nicht gespeichert
   */
  public boolean open(FrameTuning frame, boolean changed, ShapesController shapeContr, PageRecord pageRec,
                      ShapeBook shapeBook, PortableData portData) {
    // With no report loaded (status NOTHING) there is nothing to lose, so work may continue.
    if (frame.getStatus() != FrameTuning.NOTHING) {
      if (changed) {
        // datei geändert
        int answer;
        answer = SOptionPane.msgbox(frame, "Файл не сохранен, сохранить?",
                "Внимание", SOptionPane.QUESTION,
                new String[] {"сохранить", "не сохранять", "отмена" });

        // Answer 1 saves first and continues only if the save succeeded. Answer 2 continues
        // without saving. Any other answer, including closing the dialog, cancels with false.
        if (answer == 1) {
          if (save(shapeContr, pageRec, shapeBook, portData))
            return true;
        } else if (answer == 2) {
          return true;
        }
        return false;
      } else {
        // datei nicht geändert
        return true;
      }
    }
    return true;
  }

  public boolean save(ShapesController shapeContr, PageRecord pageRec, ShapeBook shapeBook, PortableData portData) {
    if (file != null) {
      // A missing controller is replaced by a fresh one, which is then pointed at the current file
      // before it writes.
      if (shapeContr == null)
        shapeContr = new ShapesController();
      shapeContr.setFile(file);
      shapeContr.saveListShapes(pageRec, shapeBook, portData.getCountPages());
      return true;
    } else
      return saveAs(shapeContr, pageRec, shapeBook, portData);
  }

  public boolean saveAs(ShapesController shapeContr, PageRecord pageRec, ShapeBook shapeBook, PortableData portData) {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setCurrentDirectory(getDefaultPath());
    chooser.setFileFilter(new FFilter("udx", "*.udx - файлы отчета"));
    File selectedFile;
    int choice = chooser.showSaveDialog(ProgramOptions.getJFrame());
    if (choice == JFileChooser.APPROVE_OPTION) {
      selectedFile = chooser.getSelectedFile();
      String newFile;
      // The .udx extension is added when it is missing, so "report" becomes "report.udx" while
      // "report.udx" stays unchanged.
      if (selectedFile.getName().endsWith(".udx"))
        newFile = selectedFile.getAbsolutePath();
      else
        newFile = selectedFile.getAbsolutePath() + "." + "udx";
      File newF = new File(newFile);
      // A failure to create the file is only printed, and the save below still goes ahead with the
      // same path.
      try {
        newF.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
      file = newF;
      saveLastDirectory(file);
      // A new controller bound to the chosen file does the writing; the controller passed in is
      // not used here.
      shapeContr = new ShapesController(file);
      shapeContr.saveListShapes(pageRec, shapeBook, portData.getCountPages());
      frame.setTitle(file.getName());
      return true;
    }
    return false;
  }

  public ShapesController getOpenFile() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setCurrentDirectory(getDefaultPath());
    chooser.setFileFilter(new FFilter("udx", "*.udx - файлы отчета"));
    int choice = chooser.showOpenDialog(ProgramOptions.getJFrame());
    if (choice == JFileChooser.APPROVE_OPTION)
      file = chooser.getSelectedFile();
    else
      return null;

    if (file != null) {
      saveLastDirectory(file);
      ShapesController shapeContr = new ShapesController(file);// datei lesen
      frame.setTitle(file.getName());
      return shapeContr;
    }
    return null;
  }

  private File getDefaultPath() {
    ProgramOptions options = new ProgramOptions();
    Properties propUser = options.getUserProperties();
    String defaultDirName;

    // abfrage, ob immer letztes verzeichnis öffnen
    if (Boolean.parseBoolean(propUser.getProperty("SELECT_LAST_DIRECTORY", "true")))
      defaultDirName = propUser.getProperty("LAST_DIRECTORY", "");
    else
      defaultDirName = propUser.getProperty("DEFAULT_DIRECTORY", "");

    // An empty setting returns null, which lets JFileChooser fall back to its default directory.
    if (!defaultDirName.isEmpty()) {
      return new File(defaultDirName);
    }
    return null;
  }

  private void saveLastDirectory(File file) {
    ProgramOptions options = new ProgramOptions();
    Properties propUser = options.getUserProperties();
    // The absolute path of the chosen file itself is stored, and updateUserProperties saves it at
    // once.
    propUser.setProperty("LAST_DIRECTORY", file.getAbsolutePath());
    options.updateUserProperties();
  }

  /**
   * Opens the given file without a dialog. A null argument clears the current file and returns
   * null.
   */
  public ShapesController getOpenFile(File openFile) {
    file = openFile;
    if (file != null) {
      ShapesController shapeContr = new ShapesController(file);// datei lesen
      frame.setTitle(file.getName());
      return shapeContr;
    }
    return null;
  }

  public void openExportPdf(PanelShapePreview panelPreview, int countPagePreview) {
    FFilter filter = new FFilter("pdf", "*.pdf - файлы");
    JFileChooser chooser = new JFileChooser();
    // Only the PDF filter is offered, and the dialog suggests export_report.pdf as the name.
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.addChoosableFileFilter(filter);
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setSelectedFile(new File(DEFAULT_PDF_FILENAME));
    int choice = chooser.showSaveDialog(ProgramOptions.getJFrame());
    if (choice == JFileChooser.APPROVE_OPTION) {
      File pdfFile = chooser.getSelectedFile();
      String pdfFileName = pdfFile.getName();
      // The extension is added to the full path, so "summary" becomes "summary.pdf" in the same
      // directory.
      if (!pdfFileName.endsWith(DEFAULT_PDF_EXTENSION)) {
        pdfFileName = pdfFile.getPath() + DEFAULT_PDF_EXTENSION;
        pdfFile = new File(pdfFileName);
      }

      // isInUse legt die datei an, daher vorher prüfen
      boolean alreadyExists = pdfFile.exists();
      // A file held by another document is refused with a message. An existing file that is free
      // is overwritten only after the user confirms with the first button.
      if (!isInUse(pdfFile)) {
        if (alreadyExists) {
          int ask = SOptionPane.msgbox(ProgramOptions.getJFrame(),
                  "Файл уже существует. Перезаписать?", "Внимание", SOptionPane.QUESTION,
                  new String[] {"ОК", "Отмена" });
          if (ask == 1)
            exportPdf(pdfFile, panelPreview);
        } else
          exportPdf(pdfFile, panelPreview);
      } else
        SOptionPane.msgbox(ProgramOptions.getJFrame(),
                "Сохранить файл под именем, совпадающим с именем открытого документа невозможно."
                        + " Укажите другое имя или закройте другой документ.");
    }
  }

  private void exportPdf(File file, PanelShapePreview panelPreview) {
    PreparedPrintPages prepPrint = new PreparedPrintPages(panelPreview.getShapesPreview());
    PageRecord pr = panelPreview.getShapesPreview().getPageRecord();
    int orientation;
    // Paper wider than it is tall, for example 842 by 595, is exported as REVERSE_LANDSCAPE;
    // square or taller paper is exported as PORTRAIT.
    if (pr.getPaper().getWidth() > pr.getPaper().getHeight())
      orientation = PageFormat.REVERSE_LANDSCAPE;
    else
      orientation = PageFormat.PORTRAIT;

    PdfExporter exporter = new PdfExporter(frame, prepPrint, orientation, pr.getPaper());
    exporter.startExport(file);
  }

  /**
   * Проверяет, заблокирован ли файл другим процессом
   */
  public boolean isInUse(File file) {
    // Append mode leaves any existing content intact. If the file cannot be opened, whether from a
    // lock, missing permission or because it is a directory, it counts as in use.
    FileOutputStream stream = null;
    try {
      stream = new FileOutputStream(file, true);
    } catch (FileNotFoundException ex) {
      return true;
    }
    try {
      // A failure to close is only logged, and the file is still reported as free.
      stream.close();
    } catch (IOException ex) {
      Logger.getLogger(Horse.class.getName()).log(Level.SEVERE,
              null, ex);
    }
    return false;
  }
}
