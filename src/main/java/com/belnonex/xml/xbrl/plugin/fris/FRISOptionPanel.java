/*
 * Swing panel of four check boxes that edit the must, should, may and partly-manual flags of a
 * FRISOption. setFRISOption keeps a reference to the option and copies its flags into the boxes;
 * updateFRISOption later writes the box states back into that same object. setFRISOption must be
 * called with a non-null option before updateFRISOption, which otherwise dereferences a null
 * field.
 */
package com.belnonex.xml.xbrl.plugin.fris;

import com.belnonex.xml.xbrl.fris.FRISOption;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class FRISOptionPanel extends JPanel
{
  private FRISOption option;
  private JCheckBox mustCheckBox;
  private JCheckBox shouldCheckBox;
  private JCheckBox mayCheckBox;
  private JCheckBox manualCheckBox;

  /**
   * Runs once when the class loads, so the FRTA bundle is registered before any constructor asks
   * MessageCreator for the check box labels.
   */
  static
  {
    MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME);
  }

  public FRISOptionPanel()
  {
    setLayout(new BorderLayout());

    mustCheckBox = new JCheckBox(MessageCreator.createMessage("frta.mustIssue"));
    shouldCheckBox = new JCheckBox(MessageCreator.createMessage("frta.shouldIssue"));
    mayCheckBox = new JCheckBox(MessageCreator.createMessage("frta.mayIssue"));
    manualCheckBox = new JCheckBox(MessageCreator.createMessage("frta.partManual"));

    Box box = Box.createVerticalBox();
    box.add(wrapInPanel(mustCheckBox));
    box.add(wrapInPanel(shouldCheckBox));
    box.add(wrapInPanel(mayCheckBox));
    box.add(wrapInPanel(manualCheckBox));
    add(box, BorderLayout.NORTH);
  }

  /**
   * A left-aligned FlowLayout panel keeps each check box at the left edge of the vertical Box.
   */
  private Component wrapInPanel(Component c)
  {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    p.add(c);
    return p;
  }

  public FRISOption getFRISOption()
  {
    return option;
  }

  /**
   * A null option throws NullPointerException on the first flag read.
   */
  public void setFRISOption(FRISOption option)
  {
    this.option = option;
    this.mustCheckBox.setSelected(option.isProcessFRISMustCheck());
    this.shouldCheckBox.setSelected(option.isProcessFRISShouldCheck());
    this.mayCheckBox.setSelected(option.isProcessFRISMayCheck());
    this.manualCheckBox.setSelected(option.isProcessFRISSomeManualCheckAutomatically());
  }

  /**
   * Toggling the boxes changes nothing in the option until this method runs.
   */
  public void updateFRISOption()
  {
    option.setProcessFRISMustCheck(mustCheckBox.isSelected());
    option.setProcessFRISShouldCheck(shouldCheckBox.isSelected());
    option.setProcessFRISMayCheck(mayCheckBox.isSelected());
    option.setProcessFRISSomeManualCheckAutomatically(manualCheckBox.isSelected());
  }
}
