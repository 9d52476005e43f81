/*
 * Shows a modal message dialog with one of six icons, wrapped text and one to five named buttons,
 * and records which button closed it. The constructor builds the components with initComponents
 * and packs them. The caller then invokes start, which sizes the label, dialog and icon to fit the
 * text and blocks on setVisible. After start returns, getResult gives the 1-based button number,
 * or -1 if the window was closed another way. The five buttons are found through
 * ComponentsManager2 by the names BTN_1 to BTN_5 set in initComponents, so those names and the
 * constants here must stay in step.
 */
package ru.galrivo.dialog;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import ru.galrivo.util.ComponentsManager2;

/**
 * Диалоговое окно которое отображает текстовую информацию с графическим артибутом и
 * заданным набором кнопок
 * Доступно 6 видов картинок для диалога
 */

public class MessageDialog extends javax.swing.JDialog {

    /**
    * Количество кнопок на панели
    */
   public final static int BTNS_COUNT = 5;
   /*
   * Альтернативная ширина кнопки, размеры кнопки формируются прибавление длинны текста к альтернативной ширине
   */
    public final static int ALT_BTN_WIDTH = 35;
    /*
     * Минимальная ширина кнопки
   */
    public final static int MINIMUM_BTN_WIDTH = 90;
    /**
    * Стандартное название кнопки
    */
   public final static String DEFAULT_NAME_BTN = "OK";
   /**
    * Значения ширины метки "lblText" для разных начальных данных
    */
   public final static int LBL_WIDTH_1 = 250;
   /**
    * The second value of each width, dialog and image pair is used only when the text at
    * LBL_WIDTH_1 takes more than LINE_COUNT_FOR_TRANSFORM lines.
    */
   public final static int LBL_WIDTH_2 = 350;
   /**
    * Значения ширины диалога для двух вариантов размеров метки
    */
   public final static int DIALOG_WIDTH_1 = 380;
   public final static int DIALOG_WIDTH_2 = 500;
   /**
    * Значения высоты и ширины изображения для двух вариантов размеров метки
    */
   public final static int IMAGE_SIZE_1 = 60;
  public final static int IMAGE_SIZE_2 = 70;
  /**
    * Значение количества линий при котором происходит конвертация
    */
   public final static int LINE_COUNT_FOR_TRANSFORM = 4;
   /**
    * Цифровое обозначение типов изображения диалога
    */
   public final static int CANCEL = 1;
   /**
    * Only these six values, 1 to 6, select an icon in getImage; start passes the same type both to
    * the window icon and to panelImage.
    */
   public final static int CHECK = 2;
   public final static int DELETE = 3;
   public final static int QUESTION = 4;
   public final static int INFO = 5;
   public final static int NEGATIVE = 6;
   /**
    * Путь к файлам изображения
    */
   public final static String PATH = "/ru/galrivo/util/image/";
   /**
    * Высота по умолчанию лейбла "lblText"
    */
   private int startLblHeight;
   /**
    * Высота по умолчанию диалога MessageDialog
    */
   private int startDialogHeight;
   /**
    * Возвращаемый результат
    */
   private int result;
   /**
    * Соответствие имен компонентов 5-и кнопкам
    */
   private javax.swing.JButton btn1;
   /**
    * Field names do not match button order: btn1 is BTN_1, btn2 is BTN_2, jButton5 is BTN_3,
    * jButton4 is BTN_4 and jButton2 is BTN_5, and each name's digit equals its gridx column, so
    * buttons appear left to right by name.
    */
   private javax.swing.JButton btn2;
   private javax.swing.JButton jButton2;
   private javax.swing.JButton jButton4;
   private javax.swing.JButton jButton5;
   private javax.swing.JLabel lblText;
   private javax.swing.JPanel panelBtns;
   private ru.galrivo.util.ImagePanel panelImage;

   /**
    * Конструкатор
    */
    public MessageDialog(Window parent) {
        // Document-modal means setVisible(true) at the end of start blocks the caller until the
        // dialog is disposed, which is what lets getResult be read right after start returns.
        super(parent, ModalityType.DOCUMENT_MODAL);
        initComponents();
        setLocationRelativeTo(parent);
    }
    
      /**
    * Главный метод запуска диалога
    * @param type
    * @param text
    * @param title
    * @param btnNames
    */

   public void start(final int type, final String text, final String title, final String... btnNames){
 
      /**
       * Присваиваем результату выбранной кнопки значение -1.
       * В случае если выходим методом на крестик то возвращает -1
       */
      result = -1;


      /** 
       * Вычисляем текущие размеры содержимого диалога.
       * Это нам нужно для дальнейшей работы.
       */
      startLblHeight =  (int) lblText.getPreferredSize().getHeight();
      // Read from the packed window size, so on a first start this is the height pack() chose
      // around the 80-pixel label set in initComponents; both branches below start from it.
      startDialogHeight = (int) getSize().getHeight();

      /**
       * Присвоение заголовка диалога
       */
      setTitle(title);

      /**
       * Присвоение изображения
       */
      setIconImage(getImage(type));

      /**
       * Назначение управлений кнопками
       */

     setButtons(btnNames);

      /**
       * Вызываем функцию подготовки текста. Сначала текст готовится под ширину LBL_WIDTH_1.
       */
     LblTextPreparer lblPreparer = new LblTextPreparer(lblText, LBL_WIDTH_1, text);
     // The preparer is given the label, the target width and the raw text; its line count decides
     // which of the two layouts below is used.
     lblPreparer.prepare();

     int dialogWidth;
     int dialogHeight;
     int lblWidth;
     int lblHeight;

      /**
       * В завивимости от количества готовых строк выполняем определенные действия.
       * Это нужно для того чтобы трансформировать диалог под размер лейбла.
       */
     if(lblPreparer.getLineCount() <= LINE_COUNT_FOR_TRANSFORM){

    	 // Short text keeps the default height: up to four lines are expected to fit the label
    	 // height recorded above.
    	 lblText.setText(lblPreparer.getPreparedText());

         dialogWidth = DIALOG_WIDTH_1;
         dialogHeight = startDialogHeight;
         lblWidth = LBL_WIDTH_1;
         lblHeight = startLblHeight;

         panelImage.setPreferredSize(new Dimension(IMAGE_SIZE_1, IMAGE_SIZE_1));

      }else{

         // Рассчитываем лейбл под ширину 350, так как у диалога ширина по умолчанию стоит 380 ищем ему лучший вид.
    	 LblTextPreparer lblPreparer2 = new LblTextPreparer(lblText, LBL_WIDTH_2, text);
    	 lblPreparer2.prepare();

         // Text over four lines is laid out again at the wider 350-pixel label, and only the
         // second preparer's text is shown.
         lblText.setText(lblPreparer2.getPreparedText());

         dialogWidth = DIALOG_WIDTH_2;
         dialogHeight = startDialogHeight;
         lblWidth = LBL_WIDTH_2;
         lblHeight = startLblHeight;

         // Вычисление разницы между стандартной высотой лейбла и получившейся
         if(lblPreparer2.getHeightContainer() > startLblHeight){
            // The dialog grows by exactly the extra label height: with startLblHeight 80 and a
            // prepared height of 110, the label becomes 110 and the dialog gains 30 pixels.
            lblHeight = lblPreparer2.getHeightContainer();
            dialogHeight = startDialogHeight + (lblHeight - startLblHeight);
         }

         // The wider layout also gets the larger 70-pixel icon.
         panelImage.setPreferredSize(new Dimension(IMAGE_SIZE_2, IMAGE_SIZE_2));
         
      }

      /** Присваиваем окончательные размеры метке, диалогу и изображению на панели панели*/
      lblText.setPreferredSize(new Dimension(lblWidth, lblHeight));
      // setSize is used instead of pack so the computed width, 380 or 500, is kept exactly.
      this.setSize(new Dimension(dialogWidth, dialogHeight));
      panelImage.setImage(getImage(type));
      // Blocks here until a BtnListener or the window close disposes the dialog.
      setVisible(true);
   }

   /**
    * Returns 1 to 5 for the clicked button, numbered by its BTN_ name, or -1, set at the top of
    * start, when the dialog was closed without a button.
    */
   public int getResult() {
		return result;
	}

	/**
    * Вспомогательный метод для определения дополнительных настроек кнопки панели.
    * 
    * @param btnNames
    */

   private void setButtons(final String... btnNames){

      // Buttons are looked up by the component names BTN_1 to BTN_5 given with setName in
      // initComponents.
      ComponentsManager2 btnComp = new ComponentsManager2(panelBtns);

      for (int i = 1; i <= BTNS_COUNT; i++) {

    	  // A dialog started again keeps the listener of its first start.
    	  if (btnComp.getButton("BTN_" + Integer.toString(i)).getActionListeners().length == 0) {
    		  btnComp.getButton("BTN_" + Integer.toString(i)).addActionListener(new BtnListener(i));
    	  }
    	  // Every button is hidden first, so buttons shown by an earlier start with more names do
    	  // not stay visible.
    	  btnComp.getButton("BTN_" + Integer.toString(i)).setVisible(false);
      }

      // With no names passed, a single button with DEFAULT_NAME_BTN is shown, and clicking it
      // yields result 1.
      if(btnNames.length < 1){

    	  openButton(btnComp.getButton("BTN_1"), DEFAULT_NAME_BTN);
      }else{

    	  int index = 1;
    	  for (String btnName : btnNames) {

    		  openButton(btnComp.getButton("BTN_" + Integer.toString(index)), btnName);

               index++;

               // Names beyond the fifth are ignored, since only BTN_1 to BTN_5 exist.
               if(index > BTNS_COUNT) break;
         }
      }

   }

   /**
    * Прорисовка кнопки. Метод вычисления размера текста для расчета ширины кнопки
    */
   private void openButton(JButton btn, String text){

      btn.setVisible(true);
      btn.setText(text);
      // Width is the text's pixel width plus ALT_BTN_WIDTH; the height is kept from the button's
      // current size.
      int width = getLengthText(btn) + ALT_BTN_WIDTH;
      Dimension d = new Dimension(width, btn.getSize().height);
      btn.setPreferredSize(d);
      // A label measuring 40 pixels gives 75, which is raised to MINIMUM_BTN_WIDTH 90; one
      // measuring 70 gives 105, which is kept.
      if(btn.getPreferredSize().width < MINIMUM_BTN_WIDTH){
         d = new Dimension(MINIMUM_BTN_WIDTH, btn.getSize().height);
         btn.setPreferredSize(d);
         btn.setMinimumSize(d);
      }

   }

   /**
    * Вычисление ширины текста на кнопке в пикселях.
    */
   private int getLengthText(JButton btn){

      // getGraphics needs the button to be displayable; pack() in initComponents makes the dialog
      // displayable before start can run.
      Font f = btn.getGraphics().getFont();
      FontMetrics fm = btn.getGraphics().getFontMetrics(f);
      char[] arr = btn.getText().toCharArray();
      // Measures the whole button text in the button's current font, without insets or icon.
      return fm.charsWidth(arr, 0 , arr.length) ;
   }

   /**
    * Метод возвращающий изображение соответствующее необходимой картинке
    * @param type
    * @return
    */
   private Image getImage(final int type){

      URL url = null;

      // Each type maps to one PNG under PATH; the leading slash makes getResource resolve from the
      // classpath root, not from this class's package.
      switch(type){

         case CANCEL:
            url = this.getClass().getResource(PATH + "Cancel-icon.png");
            break;
         case CHECK:
        	 url = this.getClass().getResource(PATH + "Check-icon.png");
            break;
         case DELETE:
        	 url = this.getClass().getResource(PATH + "Delete-icon.png");
            break;
         case QUESTION:
            url = this.getClass().getResource(PATH + "Help-icon.png");
            break;
         case INFO:
            url = this.getClass().getResource(PATH + "Information-icon.png");
            break;
         case NEGATIVE:
            url = this.getClass().getResource(PATH + "Negative-icon.png");
            break;
         default: break;
      }

      // Any type outside the six constants leaves url null here.
      return new ImageIcon(url).getImage();
   }

   /**
    * One listener per button, created in setButtons with that button's number and attached only
    * once per button, so the number stays tied to the BTN_ name.
    */
   class BtnListener implements ActionListener{

      int btnNumber = -1;

      BtnListener(int btnNumber){

    	  this.btnNumber = btnNumber;
      }

      @Override
      public void actionPerformed(ActionEvent e) {

    	  // Result is stored before dispose so it is already set when the blocked setVisible in
    	  // start returns.
    	  result = btnNumber;
    	  dispose();
      }
   }

   /**
    * This method is called from within the constructor to initialize the form.
    */
   private void initComponents() {

      panelBtns = new javax.swing.JPanel();
      btn2 = new javax.swing.JButton();
      jButton2 = new javax.swing.JButton();
      btn1 = new javax.swing.JButton();
      jButton4 = new javax.swing.JButton();
      jButton5 = new javax.swing.JButton();
      panelImage = new ru.galrivo.util.ImagePanel();
      lblText = new javax.swing.JLabel();

      // Closing the window disposes it without touching result, which therefore stays at -1.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      getContentPane().setLayout(new java.awt.GridBagLayout());

      panelBtns.setLayout(new java.awt.GridBagLayout());

      // The texts and sizes set here are overwritten by openButton; only the names and gridx
      // columns matter after start.
      btn2.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
      btn2.setText("ОК");
      btn2.setName("BTN_2");
      btn2.setPreferredSize(new java.awt.Dimension(49, 22));
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.insets = new Insets(0, 1, 0, 1);
      panelBtns.add(btn2, gridBagConstraints);

      jButton2.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
      jButton2.setText("Отмена");
      jButton2.setName("BTN_5");
      jButton2.setPreferredSize(new java.awt.Dimension(75, 22));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.insets = new Insets(0, 1, 0, 1);
      panelBtns.add(jButton2, gridBagConstraints);

      btn1.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
      btn1.setText("ОК");
      btn1.setName("BTN_1");
      btn1.setPreferredSize(new java.awt.Dimension(49, 22));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.insets = new Insets(0, 1, 0, 1);
      panelBtns.add(btn1, gridBagConstraints);

      jButton4.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
      jButton4.setText("ОК");
      jButton4.setName("BTN_4");
      jButton4.setPreferredSize(new java.awt.Dimension(49, 22));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.insets = new Insets(0, 1, 0, 1);
      panelBtns.add(jButton4, gridBagConstraints);

      jButton5.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
      jButton5.setText("ОК");
      jButton5.setName("BTN_3");
      jButton5.setPreferredSize(new java.awt.Dimension(49, 22));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.insets = new Insets(0, 1, 0, 1);
      panelBtns.add(jButton5, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.insets = new Insets(20, 0, 10, 20);
      // The button row sits at gridy 2 below the icon and text, spans three columns and is pushed
      // to the right edge.
      getContentPane().add(panelBtns, gridBagConstraints);

      // Fixed 60-pixel size matches IMAGE_SIZE_1; start may change the preferred size to
      // IMAGE_SIZE_2.
      panelImage.setMaximumSize(new java.awt.Dimension(60, 60));
      panelImage.setMinimumSize(new java.awt.Dimension(60, 60));
      panelImage.setPreferredSize(new java.awt.Dimension(60, 60));

      javax.swing.GroupLayout panelImageLayout = new javax.swing.GroupLayout(panelImage);
      panelImage.setLayout(panelImageLayout);
      panelImageLayout.setHorizontalGroup(
         panelImageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 60, Short.MAX_VALUE)
      );
      panelImageLayout.setVerticalGroup(
         panelImageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 60, Short.MAX_VALUE)
      );

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
      gridBagConstraints.insets = new Insets(10, 10, 0, 0);
      getContentPane().add(panelImage, gridBagConstraints);

      lblText.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
      lblText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      // start replaces this text and the 250x80 size; here they only give pack() a base size that
      // start later reads as startLblHeight and startDialogHeight.
      lblText.setText("<html>Факт телефонных разговоров уволенного под улюлюканье прессы советника по национальной безопасности Майкла Флинна подается как акт национального предательства. Из архивной пыли вытащен «закон Логана» 1799 года, карающего за содействие иностранному государству, с которым у Америки есть «споры». Он никогда не применялся.</html>");
      lblText.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      lblText.setMaximumSize(new java.awt.Dimension(250, 80));
      lblText.setMinimumSize(new java.awt.Dimension(250, 80));
      lblText.setPreferredSize(new java.awt.Dimension(250, 80));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new Insets(10, 30, 0, 20);
      getContentPane().add(lblText, gridBagConstraints);

      // Packing here makes the dialog displayable and fixes the initial size that start records.
      pack();
   }

   /**
    * Standalone demo that shows one QUESTION dialog with a single OK button.
    */
   public static void main(String[] args) {

      try {
          // Switches to the look and feel named "Windows" only if one is installed; otherwise the
          // default stays, and any failure is logged and ignored.
          for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
              if ("Windows".equals(info.getName())) {
                  UIManager.setLookAndFeel(info.getClassName());
                  break;
              }
          }
      } catch (ClassNotFoundException ex) {
          Logger.getLogger(MessageDialog.class.getName()).log(Level.SEVERE, null, ex);
      } catch (InstantiationException ex) {
          Logger.getLogger(MessageDialog.class.getName()).log(Level.SEVERE, null, ex);
      } catch (IllegalAccessException ex) {
          Logger.getLogger(MessageDialog.class.getName()).log(Level.SEVERE, null, ex);
      } catch (UnsupportedLookAndFeelException ex) {
          Logger.getLogger(MessageDialog.class.getName()).log(Level.SEVERE, null, ex);
      }

      // Dialog creation and start run on the event thread, as Swing requires.
      EventQueue.invokeLater(new Runnable() {
         @Override
         public void run() {
             MessageDialog dialog = new MessageDialog(new JFrame());
             dialog.addWindowListener(new WindowAdapter() {

                 @Override
                 public void windowClosing(WindowEvent e) {
                     // Closing the demo dialog with the window button ends the whole process,
                     // since nothing else owns the hidden JFrame parent.
                     System.exit(0);
                 }
             });
             // Passes QUESTION, so Help-icon.png is loaded, and one button named "OK", so result
             // becomes 1 on click.
             dialog.start(QUESTION, "Однако если обратиться снова к временам посетил посольство ", "Внимание", "OK");
         }
      });
   }

}
