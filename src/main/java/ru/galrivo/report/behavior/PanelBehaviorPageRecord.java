/*
 * Edits the page margins and frame flag of a PageRecord in a small form. refreshFields converts
 * the record's Paper imageable area into four margin values and writes them into the text fields.
 * refreshPageRecord does the reverse: it parses the fields and sets the imageable area and border
 * flag on the record. Pressing Enter in a margin field or toggling the checkbox sends an Object
 * array, led by an Integer code, to the InterformListener, and leaving a margin field reloads all
 * fields from the record. setPageRecord must be called before either refresh method.
 */
package ru.galrivo.report.behavior;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.print.Paper;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import ru.galrivo.report.PageRecord;
import ru.galrivo.util.InterformListener;
import ru.galrivo.util.SUtil;

public class PanelBehaviorPageRecord extends JPanel
{
  /**
   * Receives every field and checkbox action; only the one-argument constructor sets it, and the
   * listeners call it without a null check.
   */
  private InterformListener observer;
  /**
   * Record whose Paper supplies and receives the margins; it is null until setPageRecord, and both
   * refresh methods dereference it.
   */
  private PageRecord pageRec;

  private JCheckBox chbBorder;
  private JLabel jLabel1;
  private JLabel jLabel12;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JSeparator jSeparator1;
  private JTextField txtDown;
  private JTextField txtLeft;
  private JTextField txtRight;
  private JTextField txtUp;

  /**
   * Builds the components first so that fillListener has fields to attach its listeners to.
   */
  public PanelBehaviorPageRecord()
  {
    initComponents();
    fillListener();
  }

  /**
   * Scans only the panel's direct children and stops at the first focus owner; it returns false
   * when focus is outside the panel.
   */
  public boolean isHasFocus()
  {
    Component[] comp = this.getComponents();
    for (Component cp : comp)
    {
      if (cp.isFocusOwner())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Chains to the no-argument constructor, so components and listeners exist before the observer
   * is stored.
   */
  public PanelBehaviorPageRecord(InterformListener obs)
  {
    this();
    this.observer = obs;
  }

  public void setPageRecord(PageRecord pr)
  {
    this.pageRec = pr;
  }

  public PageRecord getPageRecord()
  {
    return this.pageRec;
  }

  /**
   * Derives each margin as the gap between a paper edge and the imageable area, and the int casts
   * truncate fractions. Example: width 595, imageable X 72 and imageable width 451 give left 72
   * and right 595 - 72 - 451 = 72.
   */
  public void refreshFields()
  {
    Paper p = this.pageRec.getPaper();
    int left = (int) p.getImageableX();
    int up = (int) p.getImageableY();
    int right = (int) (p.getWidth() - p.getImageableX() - p.getImageableWidth());
    int down = (int)(p.getHeight() - p.getImageableY() - p.getImageableHeight());
    this.txtLeft.setText(Integer.toString(left));
    this.txtUp.setText(Integer.toString(up));
    this.txtRight.setText(Integer.toString(right));
    this.txtDown.setText(Integer.toString(down));
    this.chbBorder.setSelected(this.pageRec.getBorder());
  }
  
  /**
   * Inverse of refreshFields: the imageable size is whatever the paper leaves after subtracting
   * both opposite margins. Example: height 842 with up 72 and down 100 gives imageable height 670.
   * All four parses run before the paper is changed, so non-numeric text makes Double.parseDouble
   * throw NumberFormatException with the record untouched.
   */
  public void refreshPageRecord()
  {
    Paper p = this.pageRec.getPaper();
    double left = Double.parseDouble(this.txtLeft.getText());
    double up = Double.parseDouble(this.txtUp.getText());
    double right = Double.parseDouble(this.txtRight.getText());
    double down = Double.parseDouble(this.txtDown.getText());
    double imWidth = p.getWidth() - left - right;
    double imHeight = p.getHeight() - up - down;
    this.pageRec.getPaper().setImageableArea(left, up, imWidth, imHeight);
    this.pageRec.setBorder(this.chbBorder.isSelected());
  }

  /**
   * Lays out a two-column GridBag form: row 0 is the title, row 1 the separator, rows 2 to 5 the
   * left, up, right and down margins, and row 6 the frame checkbox. Labels sit in column 0 and
   * inputs in column 1, so the order of the add calls does not affect placement.
   */
  private void initComponents()
  {
    jLabel1 = new JLabel();
    jSeparator1 = new JSeparator();
    jLabel2 = new JLabel();
    txtLeft = new JTextField();
    jLabel3 = new JLabel();
    txtUp = new JTextField();
    txtRight = new JTextField();
    jLabel5 = new JLabel();
    jLabel6 = new JLabel();
    txtDown = new JTextField();
    jLabel12 = new JLabel();
    chbBorder = new JCheckBox();

    setLayout(new GridBagLayout());

    jLabel1.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
    jLabel1.setText("Свойства страницы");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(3, 0, 3, 0);
    add(jLabel1, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    // A horizontal separator has almost no preferred width, so ipadx 150 gives it its visible
    // length across both columns.
    gridBagConstraints.ipadx = 150;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(3, 0, 3, 0);
    add(jSeparator1, gridBagConstraints);

    jLabel2.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
    jLabel2.setText("border left");
    jLabel2.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
    jLabel2.setPreferredSize(new Dimension(26, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    // Widens the label by 60 pixels beyond its preferred width of 26, giving 86 pixels when the
    // panel has room.
    gridBagConstraints.ipadx = 60;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(1, 0, 1, 0);
    add(jLabel2, gridBagConstraints);

    // Only this field also gets a minimum size. When the panel is smaller than its preferred size,
    // GridBagLayout falls back to minimum sizes, so the other three fields can shrink while this
    // one keeps 100 pixels.
    txtLeft.setMinimumSize(new Dimension(100, 20));
    txtLeft.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 2, 1, 2);
    add(txtLeft, gridBagConstraints);

    jLabel3.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
    jLabel3.setText("border up");
    jLabel3.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
    jLabel3.setPreferredSize(new Dimension(26, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.ipadx = 60;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(1, 0, 1, 0);
    add(jLabel3, gridBagConstraints);

    txtUp.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 2, 1, 2);
    add(txtUp, gridBagConstraints);

    txtRight.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 2, 1, 2);
    add(txtRight, gridBagConstraints);

    jLabel5.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
    jLabel5.setText("border right");
    jLabel5.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
    jLabel5.setPreferredSize(new Dimension(26, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.ipadx = 60;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(1, 0, 1, 0);
    add(jLabel5, gridBagConstraints);

    jLabel6.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
    jLabel6.setText("border down");
    jLabel6.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
    jLabel6.setPreferredSize(new Dimension(26, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.ipadx = 60;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(1, 0, 1, 0);
    add(jLabel6, gridBagConstraints);

    txtDown.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 2, 1, 2);
    add(txtDown, gridBagConstraints);

    jLabel12.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
    jLabel12.setText("frame");
    jLabel12.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
    jLabel12.setPreferredSize(new Dimension(26, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.ipadx = 60;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(1, 0, 1, 0);
    add(jLabel12, gridBagConstraints);

    chbBorder.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
    chbBorder.setPreferredSize(new Dimension(20, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.ipadx = 40;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 6, 1, 6);
    add(chbBorder, gridBagConstraints);
  }

  /**
   * One instance of each listener is shared by all four margin fields; ActionList tells them apart
   * by event source.
   */
  private void fillListener()
  {
    FocusListener flist = new FList();
    ActionListener alist = new ActionList();
    ActionListener clist = new ChangeList();
    this.chbBorder.addActionListener(clist);
    this.txtLeft.addActionListener(alist);
    this.txtLeft.addFocusListener(flist);
    this.txtRight.addActionListener(alist);
    this.txtRight.addFocusListener(flist);
    this.txtUp.addActionListener(alist);
    this.txtUp.addFocusListener(flist);
    this.txtDown.addActionListener(alist);
    this.txtDown.addFocusListener(flist);
  }

  /**
   * Leaving any margin field reloads all four fields and the checkbox from the page record, so
   * typed text that the record does not yet hold is replaced by the stored value.
   */
  class FList implements FocusListener
  {
    public void focusGained(FocusEvent event)
    {
    }
    public void focusLost(FocusEvent ev)
    {
      refreshFields();
      repaint();
    }
  }

  class ChangeList implements ActionListener
  {
    /**
     * Fires once for each toggle by the user, not for rollover, arm or press, nor when
     * refreshFields sets the box.
     */
    public void actionPerformed(ActionEvent event)
    {
      // The payload is only the code 2 and carries no checkbox state.
      observer.action(new Object[]
              {
                Integer.valueOf(2)
              });
    }
  }

  /**
   * Fires when Enter is pressed in a margin field. Text that SUtil.isDouble rejects is dropped
   * silently. Otherwise the observer gets the code for that side (3 up, 5 left, 6 right, 4 down)
   * followed by the raw text, not a parsed number.
   */
  class ActionList implements ActionListener
  {
    public void actionPerformed(ActionEvent ev)
    {
      // The cast holds because this listener is registered only on the four JTextFields.
      JTextField T = (JTextField) ev.getSource();
      if (T == txtUp)
      {
        if (!SUtil.isDouble(txtUp.getText()))
        {
          return;
        }
        observer.action(new Object[]
                {
                  Integer.valueOf(3), txtUp.getText()
                });
      } else if (T == txtLeft)
      {
        if (!SUtil.isDouble(txtLeft.getText()))
        {
          return;
        }
        observer.action(new Object[]
                {
                  Integer.valueOf(5), txtLeft.getText()
                });
      } else if (T == txtRight)
      {
        if (!SUtil.isDouble(txtRight.getText()))
        {
          return;
        }
        observer.action(new Object[]
                {
                  Integer.valueOf(6), txtRight.getText()
                });
      } else if (T == txtDown)
      {
        if (!SUtil.isDouble(txtDown.getText()))
        {
          return;
        }
        observer.action(new Object[]
                {
                  Integer.valueOf(4), txtDown.getText()
                });
      }
    }
  }
}
