/*
 * Builds and drives the main report window: a scrollable document area on the left, a tool and
 * mode panel with a behavior panel beneath it on the right, and File, Settings and Help menus.
 * Nearly every button and menu item forwards to one matching method of the Horse passed to the
 * constructor, while the frame itself only records the current mode in status and switches which
 * controls are enabled. Modes change through setStatusNothing, setStatusConstructor and
 * setStatusPreview; the last two act only when coming from one of the other modes, and status
 * starts at 0, so setStatusNothing has to run first. Size changes of the document scroll pane go
 * to the InterformListener as a DIMENSION message, and the zoom combo box takes its factors from
 * the inner ComboScaleModel.
 */
package ru.galrivo.report;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataListener;

import ru.galrivo.report.shapes.ShapeType;
import ru.galrivo.report.utilities.ProgramOptions;
import ru.galrivo.report.utilities.Utils;
import ru.galrivo.util.InterformListener;
import ru.galrivo.util.SOptionPane;
import ru.galrivo.util.ToupleTwo;

/**
 * <p>Фрейм, на котором размещается документ и управляющие кнопки</p>
 *
 */
public class FrameTuning extends javax.swing.JFrame {

    /**
     * Receives every user command: each handler below calls one of its methods directly, so the
     * frame has to be built with the two-argument constructor before any control is used.
     */
    private Horse horse;
    /**
     * Zoom model installed on cmbScale by the constructor; cmbScaleItemStateChanged reads the
     * factor from here rather than from the item event.
     */
    private ComboScaleModel scaleModel;
    /**
     * Current mode, one of CONSTRUCTOR, PREVIEW or NOTHING once set. It starts at 0, which matches
     * none of them, so setStatusConstructor and setStatusPreview both do nothing until
     * setStatusNothing has run once.
     */
    private int status;
    /**
     * Integer codes shared by the mode field and by messages to the observer. The values are
     * distinct, so each can be compared with == against status or a message code; of the message
     * codes, only DIMENSION is sent from this class.
     */
    public static int CONSTRUCTOR = 1;
    public static int PREVIEW = 2;
    public static int NOTHING = 4;
    public static int DELETE = 6;
    public static int DIMENSION = 8;
    public static int UP = 10;
    public static int DOWN = 12;
    public static int LEFT = 14;
    public static int RIGHT = 16;

    /**
     * Gets a ToupleTwo of DIMENSION and the scroll pane's new size every time the document scroll
     * pane is resized.
     */
    private InterformListener observer;
    
    /**
     * Creates new form FrameTuning
     */
    public FrameTuning() {
        super();
        // The screen size is read first, but the frame size is only known after initComponents
        // ends with pack, which is why centering comes after it. Example: a 1920 by 1080 screen
        // and a 1000 by 800 frame give the location ((1920 - 1000) / 2, (1080 - 800) / 2) = (460,
        // 140).
        Toolkit t = Toolkit.getDefaultToolkit();
        int width = t.getScreenSize().width;
        int height = t.getScreenSize().height;
        initComponents();
        this.setLocation((width - this.getWidth())/2, (height - this.getHeight())/2);
        // groupBtn lets only one drawing tool be selected at a time; btnDelete and btnWatermark
        // stay outside it and toggle independently. groupConstruct does the same for the two mode
        // buttons.
        groupBtn.add(btnVert);
        groupBtn.add(btnHor);
        groupBtn.add(btnField);
        groupBtn.add(btnRepeatField);
        groupBtn.add(btnTitleUp);
        groupBtn.add(btnTitleDown);
        groupBtn.add(btnSpacingField);
        groupConstruct.add(btnPreview);
        groupConstruct.add(btnConstruct);
        // Replaces the five-entry placeholder model set in initComponents with the twelve-entry
        // model, starting at index 7, the "100%" entry whose factor is 1.0.
        scaleModel = new ComboScaleModel(7);
        cmbScale.setModel(scaleModel);
        // These listeners read horse and observer when an event arrives, not when they are
        // attached, so they use the values the two-argument constructor assigns after this()
        // returns.
        this.addMouseListener(new MList());
        this.scrollPane.addComponentListener(new Resize());
        this.addWindowListener(new WList());
        Image icon = null;
        try {
            // The path is relative to the working directory. ImageIO.read throws on a read error,
            // which is only printed here, and returns null when no reader accepts the file; in
            // both cases icon is still null when it reaches setIconImage.
            icon = ImageIO.read(new File("res\\custom-reports.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setIconImage(icon);
    }

    /**
     * Runs the no-argument constructor first, so every component and listener already exists
     * before horse and observer are assigned.
     */
    public FrameTuning(Horse horse, InterformListener observer) {
        this();
        this.horse = horse;
        this.observer = observer;
    }

    /**
     * Only resizing is reported; moving, showing and hiding the scroll pane send nothing to the
     * observer.
     */
    class Resize implements ComponentListener {

        @Override
        public void componentResized(ComponentEvent ev) {
            // A new Dimension is built for every event, so an observer that keeps it does not see
            // it change on the next resize.
            Dimension d = new Dimension(scrollPane.getWidth(), scrollPane.getHeight());
            observer.action(new ToupleTwo(DIMENSION, d));
        }

        @Override
        public void componentMoved(ComponentEvent e) {
        }

        @Override
        public void componentShown(ComponentEvent e) {
        }

        @Override
        public void componentHidden(ComponentEvent e) {
        }

    }

    /**
     * Gives the same width and height the DIMENSION message carries, for callers that need the
     * size without waiting for a resize event.
     */
    public Dimension getScrollPaneDim() {
        return new Dimension(scrollPane.getWidth(), scrollPane.getHeight());
    }

    /**
     * Exposes the behavior panel so other code can place content in the lower right area; this
     * class adds no children to it and only sizes it to 200 by 360 inside its 220 by 380 scroll
     * pane.
     */
    public JPanel getPanelBehavior(){
        return panelBehavior;
    }

    public JScrollPane getBehaviorScrollPane(){
        return behaviorScrollPane;
    }
    
    /**
     * btnDelete is not a member of groupBtn, so clearing the group alone would leave it pressed;
     * both are reset here. Unlike MList, this sends nothing to horse.
     */
    public void clearGroupButton() {
        groupBtn.clearSelection();
        btnDelete.setSelected(false);
    }

    /**
     * Acts only when leaving PREVIEW or NOTHING; a repeated call while already in CONSTRUCTOR
     * changes nothing. The zoom is forced back to index 7 and then locked, printing and PDF export
     * are switched off, and the drawing tools, delete, page controls and the watermark toggle are
     * switched on.
     */
    public void setStatusConstructor() {
        if (status == PREVIEW || status == NOTHING) {
            status = CONSTRUCTOR;
            cmbScale.setSelectedIndex(7);
            cmbScale.setEnabled(false);
            lblScale.setEnabled(false);
            btnPrint.setEnabled(false);
            btnFullPrint.setEnabled(false);
            btnExportPdf.setEnabled(false);
            btnVert.setEnabled(true);
            btnHor.setEnabled(true);
            btnField.setEnabled(true);
            btnSpacingField.setEnabled(true);
            btnRepeatField.setEnabled(true);
            btnConstruct.setEnabled(true);
            btnPreview.setEnabled(true);
            btnDelete.setEnabled(true);
            btnNextPage.setEnabled(true);
            btnPrevPage.setEnabled(true);
            btnNewPage.setEnabled(true);
            txtNumberPage.setEnabled(true);
            // setSelected on a toggle button fires no ActionEvent, so marking the mode button here
            // does not call btnConstructActionPerformed or horse.orderConstruct again.
            btnConstruct.setSelected(true);
            btnDeletePage.setEnabled(true);
            btnTitleUp.setEnabled(true);
            btnTitleDown.setEnabled(true);
            // Undo and redo start disabled after every mode switch; only setEnabledUndo and
            // setEnabledRedo turn them back on.
            btnUndo.setEnabled(false);
            btnRedo.setEnabled(false);
            btnWatermark.setEnabled(true);
        }
    }

    /**
     * No mode check is made, so the caller alone decides when undo is offered, in either mode.
     */
    public void setEnabledUndo(boolean val) {
        btnUndo.setEnabled(val);
    }

    public void setEnabledRedo(boolean val) {
        btnRedo.setEnabled(val);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Mirror of setStatusConstructor: acts only from CONSTRUCTOR or NOTHING, unlocks zoom,
     * single-page print, full print and PDF export, and disables the drawing tools, delete, new
     * page, delete page and the watermark toggle. Page navigation and the page number field stay
     * usable in both modes.
     */
    public void setStatusPreview() {
        if (status == CONSTRUCTOR || status == NOTHING) {
            status = PREVIEW;
            cmbScale.setEnabled(true);
            lblScale.setEnabled(true);
            btnPrint.setEnabled(true);
            btnFullPrint.setEnabled(true);
            btnExportPdf.setEnabled(true);
            // Here the combo box is enabled before index 7 is selected, while setStatusConstructor
            // selects first and disables afterwards; in both modes the selected entry ends up as
            // "100%".
            cmbScale.setSelectedIndex(7);
            btnVert.setEnabled(false);
            btnHor.setEnabled(false);
            btnField.setEnabled(false);
            btnSpacingField.setEnabled(false);
            btnRepeatField.setEnabled(false);
            btnConstruct.setEnabled(true);
            btnPreview.setEnabled(true);
            btnDelete.setEnabled(false);
            btnNextPage.setEnabled(true);
            btnPrevPage.setEnabled(true);
            btnNewPage.setEnabled(false);
            txtNumberPage.setEnabled(true);
            // As in setStatusConstructor, setSelected fires no ActionEvent, so horse.orderPreview
            // is not called back from here.
            btnPreview.setSelected(true);
            btnDeletePage.setEnabled(false);
            btnTitleUp.setEnabled(false);
            btnTitleDown.setEnabled(false);
            btnUndo.setEnabled(false);
            btnRedo.setEnabled(false);
            btnWatermark.setEnabled(false);
        }
    }

    /**
     * Unconditional, unlike the two guarded setters: it disables every button, the scale box and
     * label and the page number field, blanks the page text and clears groupConstruct so neither
     * mode button shows as pressed. groupBtn is not cleared, so a drawing-tool toggle can remain
     * selected while disabled.
     */
    public void setStatusNothing() {
        status = NOTHING;
        cmbScale.setEnabled(false);
        lblScale.setEnabled(false);
        btnPrint.setEnabled(false);
        btnFullPrint.setEnabled(false);
        btnExportPdf.setEnabled(false);
        btnVert.setEnabled(false);
        btnHor.setEnabled(false);
        btnField.setEnabled(false);
        btnSpacingField.setEnabled(false);
        btnRepeatField.setEnabled(false);
        btnConstruct.setEnabled(false);
        btnPreview.setEnabled(false);
        btnDelete.setEnabled(false);
        btnNextPage.setEnabled(false);
        btnPrevPage.setEnabled(false);
        btnNewPage.setEnabled(false);
        txtNumberPage.setText("");
        txtNumberPage.setEnabled(false);
        groupConstruct.clearSelection();
        btnDeletePage.setEnabled(false);
        btnTitleUp.setEnabled(false);
        btnTitleDown.setEnabled(false);
        btnUndo.setEnabled(false);
        btnRedo.setEnabled(false);
        btnWatermark.setEnabled(false);
    }

    /**
     * The text is shown as given; txtNumberPage is read-only, so this and the blanking in
     * setStatusNothing are the only ways its text changes after construction.
     */
    public void setNumberPage(String st) {
        this.txtNumberPage.setText(st);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created before any is configured, so the listeners and layout
        // constraints below can refer to any field.
        groupBtn = new javax.swing.ButtonGroup();
        groupConstruct = new javax.swing.ButtonGroup();
        scrollPane = new javax.swing.JScrollPane();
        panelButton = new javax.swing.JPanel();
        btnVert = new javax.swing.JToggleButton();
        btnHor = new javax.swing.JToggleButton();
        cmbScale = new javax.swing.JComboBox<>();
        btnField = new javax.swing.JToggleButton();
        jSeparator4 = new javax.swing.JSeparator();
        jSeparator5 = new javax.swing.JSeparator();
        jSeparator6 = new javax.swing.JSeparator();
        lblScale = new javax.swing.JLabel();
        btnPrint = new javax.swing.JButton();
        btnConstruct = new javax.swing.JToggleButton();
        btnPreview = new javax.swing.JToggleButton();
        btnDelete = new javax.swing.JToggleButton();
        jPanel1 = new javax.swing.JPanel();
        btnNextPage = new javax.swing.JButton();
        btnNewPage = new javax.swing.JButton();
        btnPrevPage = new javax.swing.JButton();
        txtNumberPage = new javax.swing.JTextField();
        btnDeletePage = new javax.swing.JButton();
        btnRepeatField = new javax.swing.JToggleButton();
        btnTitleUp = new javax.swing.JToggleButton();
        btnTitleDown = new javax.swing.JToggleButton();
        btnSpacingField = new javax.swing.JToggleButton();
        btnFullPrint = new javax.swing.JButton();
        btnExportPdf = new javax.swing.JButton();
        btnRedo = new javax.swing.JButton();
        btnUndo = new javax.swing.JButton();
        btnWatermark = new javax.swing.JToggleButton();
        behaviorScrollPane = new javax.swing.JScrollPane();
        panelBehavior = new javax.swing.JPanel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        menuNew = new javax.swing.JMenu();
        itemMenuPortrait = new javax.swing.JMenuItem();
        itemMenuAlbum = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        itemOpen = new javax.swing.JMenuItem();
        itemSave = new javax.swing.JMenuItem();
        itemSaveAs = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        itemClose = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        itemExit = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        itemOptions = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        itemAbout = new javax.swing.JMenuItem();

        // Closing from the title bar does nothing by itself; WList.windowClosing hands the request
        // to horse.exit, which is the only reaction to it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Both key handlers wired in this method have empty bodies, so key presses on the frame or
        // on the document scroll pane trigger nothing.
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });
        getContentPane().setLayout(new java.awt.GridBagLayout());

        scrollPane.setPreferredSize(new java.awt.Dimension(200, 200));
        scrollPane.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                scrollPaneKeyPressed(evt);
            }
        });
        // The document scroll pane fills column 0 across three rows and carries the only nonzero
        // weights, so extra window width and height go to it. Its preferred 200 by 200 plus the
        // internal padding of 766 and 677 gives a preferred size of 966 by 877.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 766;
        gridBagConstraints.ipady = 677;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(scrollPane, gridBagConstraints);

        panelButton.setToolTipText("Подложка");
        panelButton.setMinimumSize(new java.awt.Dimension(220, 200));
        panelButton.setPreferredSize(new java.awt.Dimension(220, 270));
        // AbsoluteLayout puts each control at fixed x and y pixels, and a width or height of -1
        // keeps the preferred size. From the top: mode and print buttons at y 10, scale label and
        // box at 66 and 80, PDF export at (150, 63), drawing tools from 114 to 164, delete,
        // watermark, undo and redo at 194, page navigation at 231.
        panelButton.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Unlike the window icon, which is read from a file path, the toolbar icons are loaded
        // from the classpath through getResource and so travel with the packaged classes.
        btnVert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/vline.png"))); // NOI18N
        btnVert.setToolTipText("вертикальная линия");
        btnVert.setFocusable(false);
        btnVert.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnVert.setMinimumSize(new java.awt.Dimension(25, 25));
        btnVert.setPreferredSize(new java.awt.Dimension(25, 25));
        btnVert.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnVert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVertActionPerformed(evt);
            }
        });
        panelButton.add(btnVert, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 114, -1, -1));

        btnHor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/hline.png"))); // NOI18N
        btnHor.setToolTipText("горизонтальная линия");
        btnHor.setFocusable(false);
        btnHor.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnHor.setMinimumSize(new java.awt.Dimension(25, 25));
        btnHor.setPreferredSize(new java.awt.Dimension(25, 25));
        btnHor.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnHor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHorActionPerformed(evt);
            }
        });
        panelButton.add(btnHor, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 139, -1, -1));

        // Placeholder list of five labels; the constructor swaps in ComboScaleModel, whose twelve
        // labels and factors are the ones actually used.
        cmbScale.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "30%", "40%", "50%", "60%", "70%" }));
        // This listener stays on the combo box across the model swap. It runs for every item event
        // without checking whether the item was selected or deselected.
        cmbScale.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbScaleItemStateChanged(evt);
            }
        });
        panelButton.add(cmbScale, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 79, -1));

        btnField.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/field.png"))); // NOI18N
        btnField.setToolTipText("вставка поля");
        btnField.setFocusable(false);
        btnField.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnField.setMinimumSize(new java.awt.Dimension(25, 25));
        btnField.setPreferredSize(new java.awt.Dimension(25, 25));
        btnField.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFieldActionPerformed(evt);
            }
        });
        panelButton.add(btnField, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 164, -1, -1));
        panelButton.add(jSeparator4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 59, 200, 10));
        panelButton.add(jSeparator5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 107, 200, 10));
        panelButton.add(jSeparator6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 224, 200, 10));

        lblScale.setText("Масштаб");
        panelButton.add(lblScale, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 66, -1, -1));

        btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/printer40.png"))); // NOI18N
        btnPrint.setToolTipText("печать текущей страницы");
        btnPrint.setMinimumSize(new java.awt.Dimension(40, 40));
        btnPrint.setPreferredSize(new java.awt.Dimension(40, 40));
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        panelButton.add(btnPrint, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 10, -1, -1));

        btnConstruct.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/construct.png"))); // NOI18N
        btnConstruct.setToolTipText("режим конструктора");
        btnConstruct.setPreferredSize(new java.awt.Dimension(40, 40));
        btnConstruct.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConstructActionPerformed(evt);
            }
        });
        panelButton.add(btnConstruct, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/preview.png"))); // NOI18N
        btnPreview.setToolTipText("режим просмотра");
        btnPreview.setPreferredSize(new java.awt.Dimension(40, 40));
        btnPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviewActionPerformed(evt);
            }
        });
        panelButton.add(btnPreview, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 10, -1, -1));

        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/delete.png"))); // NOI18N
        btnDelete.setToolTipText("удалить фигуру");
        btnDelete.setFocusable(false);
        btnDelete.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnDelete.setMinimumSize(new java.awt.Dimension(25, 25));
        btnDelete.setPreferredSize(new java.awt.Dimension(25, 25));
        btnDelete.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        panelButton.add(btnDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 194, -1, -1));

        // Page navigation row in grid columns 0 to 4: previous page, page number field, next page,
        // new page and delete page, each with 3-pixel insets on both sides.
        jPanel1.setLayout(new java.awt.GridBagLayout());

        btnNextPage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/nextPage.png"))); // NOI18N
        btnNextPage.setToolTipText("следующая страница");
        btnNextPage.setPreferredSize(new java.awt.Dimension(25, 25));
        btnNextPage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextPageActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        jPanel1.add(btnNextPage, gridBagConstraints);

        btnNewPage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/newPage.png"))); // NOI18N
        btnNewPage.setToolTipText("добавить страницу");
        btnNewPage.setPreferredSize(new java.awt.Dimension(25, 25));
        btnNewPage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewPageActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        jPanel1.add(btnNewPage, gridBagConstraints);

        btnPrevPage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/prevPage.png"))); // NOI18N
        btnPrevPage.setToolTipText("предыдущая страница");
        btnPrevPage.setPreferredSize(new java.awt.Dimension(25, 25));
        btnPrevPage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrevPageActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        jPanel1.add(btnPrevPage, gridBagConstraints);

        // Read-only; "1 из 2" is only the initial text until setNumberPage or setStatusNothing
        // replaces it.
        txtNumberPage.setEditable(false);
        txtNumberPage.setText("1 из 2");
        txtNumberPage.setMinimumSize(new java.awt.Dimension(40, 20));
        txtNumberPage.setPreferredSize(new java.awt.Dimension(50, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        jPanel1.add(txtNumberPage, gridBagConstraints);

        btnDeletePage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/delete_karta1.png"))); // NOI18N
        btnDeletePage.setToolTipText("удалить страницу");
        btnDeletePage.setPreferredSize(new java.awt.Dimension(25, 25));
        btnDeletePage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeletePageActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        jPanel1.add(btnDeletePage, gridBagConstraints);

        panelButton.add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 231, -1, -1));

        btnRepeatField.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/repeat.png"))); // NOI18N
        btnRepeatField.setToolTipText("вставка панели повторения");
        btnRepeatField.setFocusable(false);
        btnRepeatField.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnRepeatField.setMinimumSize(new java.awt.Dimension(25, 25));
        btnRepeatField.setPreferredSize(new java.awt.Dimension(25, 25));
        btnRepeatField.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnRepeatField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRepeatFieldActionPerformed(evt);
            }
        });
        panelButton.add(btnRepeatField, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 164, -1, -1));

        btnTitleUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/title_up.png"))); // NOI18N
        btnTitleUp.setToolTipText("верхний колонтитул");
        btnTitleUp.setFocusable(false);
        btnTitleUp.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnTitleUp.setMinimumSize(new java.awt.Dimension(25, 25));
        btnTitleUp.setPreferredSize(new java.awt.Dimension(25, 25));
        btnTitleUp.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnTitleUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTitleUpActionPerformed(evt);
            }
        });
        panelButton.add(btnTitleUp, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 114, -1, -1));

        btnTitleDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/title_down.png"))); // NOI18N
        btnTitleDown.setToolTipText("нижний колонтитул");
        btnTitleDown.setFocusable(false);
        btnTitleDown.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnTitleDown.setMinimumSize(new java.awt.Dimension(25, 25));
        btnTitleDown.setPreferredSize(new java.awt.Dimension(25, 25));
        btnTitleDown.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnTitleDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTitleDownActionPerformed(evt);
            }
        });
        panelButton.add(btnTitleDown, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 140, -1, -1));

        btnSpacingField.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/fieldSpacing.png"))); // NOI18N
        btnSpacingField.setToolTipText("вставка поля с разрядкой");
        btnSpacingField.setFocusable(false);
        btnSpacingField.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnSpacingField.setMinimumSize(new java.awt.Dimension(25, 25));
        btnSpacingField.setPreferredSize(new java.awt.Dimension(25, 25));
        btnSpacingField.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnSpacingField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSpacingFieldActionPerformed(evt);
            }
        });
        panelButton.add(btnSpacingField, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 114, -1, -1));

        btnFullPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/printer40_1.png"))); // NOI18N
        btnFullPrint.setToolTipText("печать документа");
        btnFullPrint.setMinimumSize(new java.awt.Dimension(40, 40));
        btnFullPrint.setPreferredSize(new java.awt.Dimension(40, 40));
        btnFullPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFullPrintActionPerformed(evt);
            }
        });
        panelButton.add(btnFullPrint, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, -1, -1));

        btnExportPdf.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/ExportPdf3.png"))); // NOI18N
        btnExportPdf.setToolTipText("экспорт в PDF-файл");
        btnExportPdf.setMinimumSize(new java.awt.Dimension(40, 40));
        btnExportPdf.setPreferredSize(new java.awt.Dimension(40, 40));
        btnExportPdf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExportPdfActionPerformed(evt);
            }
        });
        panelButton.add(btnExportPdf, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 63, -1, -1));

        btnRedo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/redo.png"))); // NOI18N
        btnRedo.setToolTipText("Вернуть");
        btnRedo.setPreferredSize(new java.awt.Dimension(25, 25));
        btnRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRedoActionPerformed(evt);
            }
        });
        panelButton.add(btnRedo, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 194, -1, -1));

        btnUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/undo.png"))); // NOI18N
        btnUndo.setToolTipText("Отменить");
        btnUndo.setPreferredSize(new java.awt.Dimension(25, 25));
        btnUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUndoActionPerformed(evt);
            }
        });
        panelButton.add(btnUndo, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 194, -1, -1));

        btnWatermark.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/report/image/watermarking.png"))); // NOI18N
        btnWatermark.setToolTipText("подложка");
        btnWatermark.setFocusable(false);
        btnWatermark.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnWatermark.setMinimumSize(new java.awt.Dimension(25, 25));
        btnWatermark.setPreferredSize(new java.awt.Dimension(25, 25));
        btnWatermark.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnWatermark.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnWatermarkActionPerformed(evt);
            }
        });
        panelButton.add(btnWatermark, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 194, -1, -1));

        // The tool panel sits in column 1, row 0, anchored top-left; ipady adds 70 to its
        // preferred height of 270, so it asks for 340 pixels.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 70;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(panelButton, gridBagConstraints);

        // The behavior area has no weights, so its 220 by 380 scroll pane keeps that size when the
        // window grows, and the document column takes the extra space.
        behaviorScrollPane.setBorder(null);
        behaviorScrollPane.setMinimumSize(new java.awt.Dimension(220, 380));
        behaviorScrollPane.setPreferredSize(new java.awt.Dimension(220, 380));

        panelBehavior.setMinimumSize(new java.awt.Dimension(200, 360));
        panelBehavior.setPreferredSize(new java.awt.Dimension(200, 360));
        behaviorScrollPane.setViewportView(panelBehavior);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        getContentPane().add(behaviorScrollPane, gridBagConstraints);

        // All menus and items use plain 12-point SansSerif; each item forwards to horse through
        // its handler further down.
        jMenu1.setText("Файл");
        jMenu1.setFont(new java.awt.Font("SansSerif", 0, 12));

        menuNew.setText("Новый");
        menuNew.setFont(new java.awt.Font("SansSerif", 0, 12));

        itemMenuPortrait.setFont(new java.awt.Font("SansSerif", 0, 12));
        itemMenuPortrait.setText("Портретная ориентация");
        itemMenuPortrait.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMenuPortraitActionPerformed(evt);
            }
        });
        menuNew.add(itemMenuPortrait);

        itemMenuAlbum.setFont(new java.awt.Font("SansSerif", 0, 12));
        itemMenuAlbum.setText("Альбомная ориентация");
        itemMenuAlbum.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMenuAlbumActionPerformed(evt);
            }
        });
        menuNew.add(itemMenuAlbum);

        jMenu1.add(menuNew);
        jMenu1.add(jSeparator1);

        itemOpen.setFont(new java.awt.Font("SansSerif", 0, 12));
        itemOpen.setText("Открыть...");
        itemOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemOpenActionPerformed(evt);
            }
        });
        jMenu1.add(itemOpen);

        itemSave.setFont(new java.awt.Font("SansSerif", 0, 12));
        itemSave.setText("Сохранить");
        itemSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemSaveActionPerformed(evt);
            }
        });
        jMenu1.add(itemSave);

        itemSaveAs.setFont(new java.awt.Font("SansSerif", 0, 12));
        itemSaveAs.setText("Сохранить как...");
        itemSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemSaveAsActionPerformed(evt);
            }
        });
        jMenu1.add(itemSaveAs);

        jMenu1.add(jSeparator2);

        itemClose.setFont(new java.awt.Font("SansSerif", 0, 12));
        itemClose.setText("Закрыть");
        itemClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemCloseActionPerformed(evt);
            }
        });
        jMenu1.add(itemClose);

        jMenu1.add(jSeparator3);

        itemExit.setFont(new java.awt.Font("SansSerif", 0, 12));
        itemExit.setText("Выход");
        itemExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemExitActionPerformed(evt);
            }
        });
        jMenu1.add(itemExit);

        jMenuBar1.add(jMenu1);

        jMenu3.setText("Настройки");
        jMenu3.setFont(new java.awt.Font("SansSerif", 0, 12));

        itemOptions.setFont(new java.awt.Font("SansSerif", 0, 12));
        itemOptions.setText("Настройки...");
        itemOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemOptionsActionPerformed(evt);
            }
        });
        jMenu3.add(itemOptions);

        jMenuBar1.add(jMenu3);

        jMenu2.setText("Справка");
        jMenu2.setFont(new java.awt.Font("SansSerif", 0, 12));

        itemAbout.setFont(new java.awt.Font("SansSerif", 0, 12));
        itemAbout.setText("О программе...");
        itemAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemAboutActionPerformed(evt);
            }
        });
        jMenu2.add(itemAbout);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        pack();
    }// </editor-fold>//GEN-END:initComponents


    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Every menu handler is a single call into horse; the frame does no file work of its own.
     */
    private void itemOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemOpenActionPerformed
        horse.open();
    }

    /**
     * Each drawing-tool toggle passes its ShapeType to horse.changeCursor. Clicking a toggle that
     * is already selected keeps it selected, because groupBtn refuses to deselect its current
     * member, and sends the same type again.
     */
    private void btnVertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVertActionPerformed
        horse.changeCursor(ShapeType.VERTICAL_LINE);
    }

    private void btnHorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHorActionPerformed
        horse.changeCursor(ShapeType.HORIZONTAL_LINE);
    }

    private void btnFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFieldActionPerformed
        horse.changeCursor(ShapeType.FIELD);
    }

    private void itemSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemSaveActionPerformed
        horse.save();
    }

    private void itemSaveAsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemSaveAsActionPerformed
        horse.saveAs();
    }

    private void itemCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemCloseActionPerformed
        horse.closeDocument();
    }

    private void itemExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemExitActionPerformed
        horse.exit();
    }

    /**
     * The factor comes from scaleModel, not from the event item. Choosing "50%" sets index 2, so
     * horse.changeScale receives 0.493.
     */
    private void cmbScaleItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbScaleItemStateChanged
        horse.changeScale(scaleModel.getValueScale());
    }

    /**
     * Single-page print, full print and PDF export are each one call to horse, and all three are
     * enabled only in PREVIEW.
     */
    private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
        horse.printPage();
    }

    /**
     * Clicking a mode button only asks horse to switch; which controls are enabled changes only
     * through setStatusPreview or setStatusConstructor, not in these handlers.
     */
    private void btnPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
        horse.orderPreview();
    }

    private void btnConstructActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnConstructActionPerformed
        horse.orderConstruct();
    }

    /**
     * Each click calls horse.deleteShape, whether the toggle ends up selected or not, since
     * isSelected is never checked here.
     */
    private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
        horse.deleteShape();
    }

    private void btnPrevPageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrevPageActionPerformed
        horse.previousPage();
    }

    private void btnNextPageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNextPageActionPerformed
        horse.nextPage();
    }

    private void btnNewPageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewPageActionPerformed
        horse.addNewPage();
    }

    /**
     * The two items differ only in the Utils orientation constant passed to horse.newDocument.
     */
    private void itemMenuPortraitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMenuPortraitActionPerformed
        horse.newDocument(Utils.PORTRAIT_ORIENTATION);
    }

    private void itemMenuAlbumActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMenuAlbumActionPerformed
        horse.newDocument(Utils.ALBUM_ORIENTATION);
    }

    private void btnRepeatFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRepeatFieldActionPerformed
        horse.changeCursor(ShapeType.REPEATER);
    }

    /**
     * New page and delete page are enabled only in CONSTRUCTOR mode; in PREVIEW the page row
     * offers navigation only.
     */
    private void btnDeletePageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeletePageActionPerformed
        horse.deletePage();
    }

    /**
     * The title toggles belong to groupBtn like the other tools, so selecting a title region
     * deselects any line or field tool.
     */
    private void btnTitleUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnTitleUpActionPerformed
        horse.changeCursor(ShapeType.TITLE_UP);
    }

    private void btnTitleDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnTitleDownActionPerformed
        horse.changeCursor(ShapeType.TITLE_DOWN);
    }

    private void itemOptionsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemOptionsActionPerformed
        horse.showOptions();
    }

    private void itemAboutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemAboutActionPerformed
        horse.showAboutDialog();
    }

    private void btnSpacingFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSpacingFieldActionPerformed
        horse.changeCursor(ShapeType.SPACING);
    }

    private void btnFullPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFullPrintActionPerformed
        horse.printAllPage();
    }

    private void btnExportPdfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExportPdfActionPerformed
        horse.openExportPdf();
    }

    private void scrollPaneKeyPressed(java.awt.event.KeyEvent evt) {
        
    }

    private void formKeyPressed(java.awt.event.KeyEvent evt) {

    }

    /**
     * Enabled only through setEnabledUndo and setEnabledRedo and disabled again on each mode
     * switch; a click goes straight to horse.
     */
    private void btnUndoActionPerformed(java.awt.event.ActionEvent evt) {
        horse.undo();
    }

    private void btnRedoActionPerformed(java.awt.event.ActionEvent evt) {
        horse.redo();
    }

    /**
     * Selecting the toggle loads the image whose path is stored under WATERMARKING_DIRECTORY in
     * the user properties; deselecting it asks horse to clear the background. An unset property
     * yields the default empty string, which fails the isEmpty check just as a missing file does,
     * and the toggle is reset so a failed load leaves it unselected.
     */
    private void btnWatermarkActionPerformed(java.awt.event.ActionEvent evt) {
        if(btnWatermark.isSelected()) {
        Properties propUser = new ProgramOptions().getUserProperties();
        String fileName = propUser.getProperty("WATERMARKING_DIRECTORY", "");
        if (fileName.isEmpty() || !new File(fileName).exists()) {
            SOptionPane.msgbox(this, "Неправильное имя файла или файл отсутствует");
            btnWatermark.setSelected(false);
            return;
        }
        Image image = null;
        try {
            image = ImageIO.read(new File(fileName));
            // ImageIO.read returns null instead of throwing when no reader accepts the file, so
            // the null is turned into an IOException to share the handling below.
            if (image == null) {
                throw new IOException("no image reader for " + fileName);
            }
        } catch (IOException ex) {
            // Covers read failures such as an unreadable or undecodable file, and a format no
            // reader supports; the toggle is reverted the same way as for a missing file.
            SOptionPane.msgbox(this, "Ошибка при открытии файла. Возможно неправильный формат.");
            btnWatermark.setSelected(false);
            return;
        }
        // The image reaches horse with the fixed arguments 1.0, 1.0, 0.0 and 0.0 on every load;
        // this handler has no way to vary them.
        horse.setBackgroundImage(image, 1.0, 1.0, 0.0, 0.0);
        } else {
            // Runs on deselect with no file checks, so clearing still works if the configured file
            // has been removed in the meantime.
            horse.clearBackgroundImage();
        }
    }

    /**
     * Combo box model backed by two parallel lists, labels and scale, that share one index: the
     * selected index picks both the text shown and the factor handed to horse. Listener
     * registration is ignored, so the model itself never notifies the combo box of anything.
     */
    class ComboScaleModel implements ComboBoxModel {

        private List<String> labels;
        private List<Double> scale;
        private int selected;

        public ComboScaleModel(int selectedIndex) {
            // Both lists hold twelve entries in the same order, so index 5 gives "80%" with 0.76
            // and index 11 gives "150%" with 1.5; a label added without its factor at the same
            // position breaks the pairing for every later entry.
            labels = new ArrayList<>(Arrays.asList(new String[]{"30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%", "110%", "120%", "140%", "150%"}));
            Double[] scaleValues = {0.308, 0.427, 0.493, 0.592, 0.64,
                0.76, 0.92, 1.0, 1.057, 1.217, 1.38, 1.5};
            scale = new ArrayList<>(Arrays.asList(scaleValues));
            // No bounds check is done: the index passed in must lie from 0 to 11, as the
            // constructor's 7 does.
            selected = selectedIndex;
        }

        @Override
        public Object getSelectedItem() {
            return labels.get(selected);
        }

        /**
         * Factor for the current selection, read by cmbScaleItemStateChanged; with the starting
         * index 7 it returns 1.0.
         */
        public double getValueScale() {
            return scale.get(selected);
        }

        @Override
        public void setSelectedItem(Object label) {
            // Only the listed labels are valid. Any other value, null included, makes indexOf
            // return -1, and the next getSelectedItem or getValueScale call then throws
            // IndexOutOfBoundsException.
            selected = labels.indexOf(label);
        }

        @Override
        public void addListDataListener(ListDataListener listener) {

        }

        @Override
        public Object getElementAt(int index) {
            // Rows expose labels only; a row's factor is reachable just through selecting it and
            // calling getValueScale.
            return labels.get(index);
        }

        @Override
        public int getSize() {
            return labels.size();
        }

        @Override
        public void removeListDataListener(ListDataListener listener) {

        }

    }

    /**
     * A click on the frame drops any selected drawing tool and sends ShapeType.NOTHING to horse;
     * unlike clearGroupButton it leaves btnDelete as it is.
     */
    class MList extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            groupBtn.clearSelection();
            horse.changeCursor(ShapeType.NOTHING);
        }

    }

    class WList extends WindowAdapter {

        @Override
        public void windowClosed(WindowEvent e) {
            // With DO_NOTHING_ON_CLOSE this fires only after the frame is disposed, and it just
            // prints a line to standard output.
            System.out.println("closing");
        }

        @Override
        public void windowClosing(WindowEvent e) {
            horse.exit();
        }

    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JScrollPane behaviorScrollPane;
    private javax.swing.JToggleButton btnConstruct;
    private javax.swing.JToggleButton btnDelete;
    private javax.swing.JButton btnDeletePage;
    private javax.swing.JButton btnExportPdf;
    private javax.swing.JToggleButton btnField;
    private javax.swing.JButton btnFullPrint;
    private javax.swing.JToggleButton btnHor;
    private javax.swing.JButton btnNewPage;
    private javax.swing.JButton btnNextPage;
    private javax.swing.JButton btnPrevPage;
    private javax.swing.JToggleButton btnPreview;
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton btnRedo;
    private javax.swing.JToggleButton btnRepeatField;
    private javax.swing.JToggleButton btnSpacingField;
    private javax.swing.JToggleButton btnTitleDown;
    private javax.swing.JToggleButton btnTitleUp;
    private javax.swing.JButton btnUndo;
    private javax.swing.JToggleButton btnVert;
    private javax.swing.JToggleButton btnWatermark;
    /**
     * Raw JComboBox; once the constructor installs ComboScaleModel, getSelectedItem returns a
     * String label such as "100%".
     */
    private javax.swing.JComboBox cmbScale;
    /**
     * Holds the seven drawing-tool toggles added in the constructor: vertical line, horizontal
     * line, field, repeat field, title up, title down and spacing field.
     */
    private javax.swing.ButtonGroup groupBtn;
    /**
     * Holds btnConstruct and btnPreview; setStatusNothing clears it so neither mode button shows
     * as pressed.
     */
    private javax.swing.ButtonGroup groupConstruct;
    private javax.swing.JMenuItem itemAbout;
    private javax.swing.JMenuItem itemClose;
    private javax.swing.JMenuItem itemExit;
    private javax.swing.JMenuItem itemMenuAlbum;
    private javax.swing.JMenuItem itemMenuPortrait;
    private javax.swing.JMenuItem itemOpen;
    private javax.swing.JMenuItem itemOptions;
    private javax.swing.JMenuItem itemSave;
    private javax.swing.JMenuItem itemSaveAs;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JLabel lblScale;
    private javax.swing.JMenu menuNew;
    private javax.swing.JPanel panelBehavior;
    private javax.swing.JPanel panelButton;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTextField txtNumberPage;
    // End of variables declaration//GEN-END:variables
}
