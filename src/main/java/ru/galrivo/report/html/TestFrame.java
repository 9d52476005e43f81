/*
 * Manual test window for EditPanel. It starts with a one-word HTML document and prints the panel's
 * HTML when the "html" button is pressed. The "Разделить" button parses that HTML, splits the
 * resulting map at the caret offset and shows the two halves in two labels. main picks the Nimbus
 * look and feel when it is installed, then opens the frame on the event dispatch thread.
 */
package ru.galrivo.report.html;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import ru.galrivo.editPanel.EditPanel;
import ru.galrivo.editPanel.HtmlMap;
import ru.galrivo.editPanel.HtmlMapSeparator;
import ru.galrivo.editPanel.HtmlParser;
import ru.galrivo.util.SUtil;
import ru.galrivo.util.ToupleTwo;

public class TestFrame extends JFrame
{
  private JButton btnDivide;
  private JButton btnHtml;
  private JLabel lbl1;
  private JLabel lbl2;
  private JLabel lblPos;
  private EditPanel txtPane;
  
  public TestFrame()
  {
    initComponents();
    SUtil.setCenter(this);
    String st = "<html>первый</html>";
    // Runs after initComponents because txtPane is created there.
    txtPane.setHtmlText(st);
  }

  private void initComponents() {

    btnDivide = new javax.swing.JButton();
    lbl2 = new javax.swing.JLabel();
    btnHtml = new javax.swing.JButton();
    lbl1 = new javax.swing.JLabel();
    lblPos = new javax.swing.JLabel();
    txtPane = new ru.galrivo.editPanel.EditPanel();

    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    // AbsoluteLayout places each component by AbsoluteConstraints(x, y, width, height); -1 for
    // width or height means the component's preferred size, as used for both buttons.
    getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    btnDivide.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
    btnDivide.setText("Разделить");
    btnDivide.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnDivideActionPerformed(evt);
      }
    });
    getContentPane().add(btnDivide, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 0, -1, -1));

    lbl2.setBackground(new java.awt.Color(255, 255, 255));
    lbl2.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
    lbl2.setText("jLabel1");
    lbl2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
    lbl2.setOpaque(true);
    getContentPane().add(lbl2, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 190, 400, 130));

    btnHtml.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
    btnHtml.setText("html");
    btnHtml.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnHtmlActionPerformed(evt);
      }
    });
    getContentPane().add(btnHtml, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 0, -1, -1));

    lbl1.setBackground(new java.awt.Color(255, 255, 255));
    lbl1.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
    lbl1.setText("jLabel1");
    lbl1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
    lbl1.setOpaque(true);
    getContentPane().add(lbl1, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 60, 400, 120));

    lblPos.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    getContentPane().add(lblPos, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 30, 140, 20));
    // The edit pane fills the left area from 10 to 380 horizontally, which keeps the position
    // label and the two result labels at x 390 clear of it.
    getContentPane().add(txtPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 370, 330));

    pack();
  }

  private void btnHtmlActionPerformed(ActionEvent evt)
  {
    System.out.println(this.txtPane.getHtmlText());
  }

  /**
   * Re-parses the current HTML on every press, so the split always reflects the pane's latest
   * text.
   */
  private void btnDivideActionPerformed(ActionEvent evt)
  {
    String html = this.txtPane.getHtmlText();
    HtmlParser parser = new HtmlParser(html);
    HtmlMapSeparator separator = new HtmlMapSeparator(parser.getHtmlMap());
    // The split point is the caret offset, which is also shown in lblPos so the user can see where
    // the cut was made.
    int pos = this.txtPane.getTextPane().getCaretPosition();
    lblPos.setText(Integer.toString(pos));
    ToupleTwo<HtmlMap, HtmlMap> tt = separator.getSeparatedMaps(pos);
    // Wrapping each half in html tags makes the JLabel render it as HTML rather than show the
    // markup.
    lbl1.setText("<html>"+tt.first.getHtmlText()+"</html>");
    lbl2.setText("<html>"+tt.second.getHtmlText()+"</html>");
  }

  public static void main(String args[])
  {
    try
    {
      // Leaves the default look and feel in place when Nimbus is not installed.
      for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
      {
        if ("Nimbus".equals(info.getName()))
        {
          UIManager.setLookAndFeel(info.getClassName());
          break;
        }
      }
    } catch (ClassNotFoundException ex)
    {
      // Any failure to set the look and feel is logged with no message, and startup continues.
      Logger.getLogger(TestFrame.class.getName()).log(Level.SEVERE, null, ex);
    } catch (InstantiationException ex)
    {
      Logger.getLogger(TestFrame.class.getName()).log(Level.SEVERE, null, ex);
    } catch (IllegalAccessException ex)
    {
      Logger.getLogger(TestFrame.class.getName()).log(Level.SEVERE, null, ex);
    } catch (UnsupportedLookAndFeelException ex)
    {
      Logger.getLogger(TestFrame.class.getName()).log(Level.SEVERE, null, ex);
    }
    // Swing components are created and shown on the event dispatch thread.
    java.awt.EventQueue.invokeLater(new Runnable()
    {

      public void run()
      {
        new TestFrame().setVisible(true);
      }
    });
  }
}
