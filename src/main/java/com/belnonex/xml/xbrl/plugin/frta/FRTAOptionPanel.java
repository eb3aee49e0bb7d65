/*
 * Lets the user edit the four check flags of an FRTAOption through four labelled check boxes.
 * setFRTAOption must come before updateFRTAOption: it copies the flags into the boxes, and
 * updateFRTAOption writes the box states back into that same object, so edits reach the option
 * only on update.
 */
package com.belnonex.xml.xbrl.plugin.frta;

import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class FRTAOptionPanel extends JPanel {

  static {
    MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME);
  }
  
  private FRTAOption option;
  
  private JCheckBox mustCheckBox;
  private JCheckBox shouldCheckBox;
  private JCheckBox mayCheckBox;
  private JCheckBox manualCheckBox;
  
  public FRTAOptionPanel() {
    setLayout(new BorderLayout());
    
    mustCheckBox =
        new JCheckBox(MessageCreator.createMessage("frta.mustIssue"));
    shouldCheckBox =
        new JCheckBox(MessageCreator.createMessage("frta.shouldIssue"));
    mayCheckBox =
        new JCheckBox(MessageCreator.createMessage("frta.mayIssue"));
    manualCheckBox =
        new JCheckBox(MessageCreator.createMessage("frta.partManual"));
  
    Box box = Box.createVerticalBox();
    box.add(wrapInPanel(mustCheckBox));
    box.add(wrapInPanel(shouldCheckBox));
    box.add(wrapInPanel(mayCheckBox));
    box.add(wrapInPanel(manualCheckBox));
    
    // Placed at NORTH so the rows keep their preferred height instead of stretching.
    add(box, BorderLayout.NORTH);
  }
  
  private Component wrapInPanel(Component component) {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.add(component);
    
    return panel;
  }

  public FRTAOption getFRTAOption(){
    return this.option;
  }
  
  /**
   * Keeps the reference rather than a copy; a null option throws NullPointerException on the first
   * flag read.
   */
  public void setFRTAOption(FRTAOption option){
    this.option = option;
    
    this.mustCheckBox.setSelected(option.isProcessFRTAMustCheck());
    this.shouldCheckBox.setSelected(option.isProcessFRTAShouldCheck());
    this.mayCheckBox.setSelected(option.isProcessFRTAMayCheck());
    this.manualCheckBox.setSelected(option.isProcessFRTASomeManualCheckAutomatically());
  }
  
  public void updateFRTAOption(){
    // Changes the object the caller passed in, which getFRTAOption also returns.
    this.option.setProcessFRTAMustCheck(this.mustCheckBox.isSelected());
    this.option.setProcessFRTAShouldCheck(this.shouldCheckBox.isSelected());
    this.option.setProcessFRTAMayCheck(this.mayCheckBox.isSelected());
    this.option.setProcessFRTASomeManualCheckAutomatically(this.manualCheckBox.isSelected());
  }
}
