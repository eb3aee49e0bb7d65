/*
 * Builds a titled panel offering four mutually exclusive sub-group choices (item, tuple, none,
 * other) plus an edit button that is enabled only while "other" is selected. jbInit creates the
 * components, registers each radio button's listener and lays everything out in one grid row. Each
 * listener forwards to its own handler, and every handler sets the edit button's enabled state, so
 * the button always follows the current choice. The static block registers the resource bundle
 * when the class is loaded, before any constructor runs, so the message keys used in jbInit can be
 * resolved.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class SubGroupEditPanel extends JPanel
{
  /**
   * Grouping the four radio buttons makes selection exclusive: choosing one clears whichever was
   * selected before.
   */
  private ButtonGroup buttonGroup1 = new ButtonGroup();
  private Border titledBorder1;
  private JPanel jPanel1 = new JPanel();
  private JRadioButton sgItemRButton = new JRadioButton();
  private JRadioButton sgTupleRButton = new JRadioButton();
  private JRadioButton sgNoneRButton = new JRadioButton();
  private JRadioButton sgOtherRButton = new JRadioButton();
  private GridLayout gridLayout1 = new GridLayout();
  private JButton editButton = new JButton();
  private JPanel jPanel2 = new JPanel();

  public SubGroupEditPanel()
  {
    try
    {
      // Any exception from jbInit is only printed, so the panel may be left partly built without
      // the caller knowing.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Component initialization
   */
  void jbInit() throws Exception
  {
    this.titledBorder1 = SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.title.subGroup"));
    editButton.setActionCommand("editButton");
    editButton.setText(MessageCreator.createMessage("button.edit"));
    // Starts disabled because the item button is selected initially, matching what the item
    // handler would set.
    editButton.setEnabled(false);
    editButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          editButton_actionPerformed(e);
        }
      });
    // The default GridLayout already has one row, so the column count is ignored and the five
    // children sit side by side in a single row.
    gridLayout1.setColumns(5);
    jPanel1.setLayout(gridLayout1);
    sgOtherRButton.setText(MessageCreator.createMessage("button.other"));
    sgOtherRButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          sgOtherRButton_actionPerformed(e);
        }
      });
    sgOtherRButton.setActionCommand("sgOtherRButton");
    sgNoneRButton.setText(MessageCreator.createMessage("button.none"));
    sgNoneRButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          sgNoneRButton_actionPerformed(e);
        }
      });
    sgNoneRButton.setActionCommand("sgNoneRButton");
    sgTupleRButton.setText(MessageCreator.createMessage("button.tuple"));
    sgTupleRButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          sgTupleRButton_actionPerformed(e);
        }
      });
    sgTupleRButton.setActionCommand("sgTupleRButton");
    sgItemRButton.setText(MessageCreator.createMessage("button.item"));
    sgItemRButton.setSelected(true);
    sgItemRButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          sgItemRButton_actionPerformed(e);
        }
      });
    sgItemRButton.setActionCommand("sgItemRButton");
    setBorder(titledBorder1);
    this.add(jPanel1, null);
    jPanel1.add(sgItemRButton, null);
    jPanel1.add(sgTupleRButton, null);
    jPanel1.add(sgNoneRButton, null);
    jPanel1.add(sgOtherRButton, null);
    jPanel1.add(jPanel2, null);
    // The edit button sits inside jPanel2, whose default FlowLayout keeps it at its preferred size
    // instead of stretching it to fill a grid cell.
    jPanel2.add(editButton, null);
    buttonGroup1.add(sgItemRButton);
    buttonGroup1.add(sgTupleRButton);
    buttonGroup1.add(sgNoneRButton);
    buttonGroup1.add(sgOtherRButton);
  }

  /**
   * Item, tuple and none all disable the edit button; only the other handler enables it, so
   * editing is offered for the "other" case alone.
   */
  void sgItemRButton_actionPerformed(ActionEvent e)
  {
    editButton.setEnabled(false);
  }

  void sgTupleRButton_actionPerformed(ActionEvent e)
  {
    editButton.setEnabled(false);
  }

  void sgNoneRButton_actionPerformed(ActionEvent e)
  {
    editButton.setEnabled(false);
  }

  void sgOtherRButton_actionPerformed(ActionEvent e)
  {
    editButton.setEnabled(true);
  }

  void editButton_actionPerformed(ActionEvent e)
  {

  }

  /**
   * Runs once when the class is loaded, so the bundle is registered before jbInit first looks up a
   * message.
   */
  static
  {
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }
}
