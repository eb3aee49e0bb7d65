/*
 * Edits one value either as free text or, once enumeration values are supplied, as a choice from a
 * combo box, with only one of the two visible. setEnumerationValues switches the mode, and
 * getNode, setNode and validateForms follow the current mode. Empty text fails validation; combo
 * mode always validates.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.context;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class TextPanel extends FormValidationPanel
    implements DocumentFragmentNodeCreator {

  /**
   * Forty rows by three columns; the scroll pane's 300x100 preferred size below sets the displayed
   * size.
   */
  private JTextArea textArea = new JTextArea(40, 3);
  private JPanel textPanel;
  protected JComboBox enumValueComboBox;
  private boolean enumerationValue;

  public TextPanel() {
	  textArea.setLineWrap(true);
	  JScrollPane textScrollPane = new JScrollPane(textArea);
	  // With horizontal scrolling off, line wrapping keeps long text within the visible width.
	  textScrollPane.setHorizontalScrollBarPolicy(
			  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	  textScrollPane.setPreferredSize(new Dimension(300, 100));
	  textPanel = new JPanel();
	  textPanel.add(textScrollPane);
      setLayout(new BorderLayout());
      add(textPanel,BorderLayout.CENTER);
    
    addFormComponent(textArea);
    enumValueComboBox = new JComboBox();
    add(enumValueComboBox, BorderLayout.NORTH);
    enumValueComboBox.setVisible(false);
  }

  public void setNode(Object node) {
    if (enumerationValue) {
      enumValueComboBox.setSelectedItem(node);
    }
    else {
      // In text mode, null becomes an empty string.
      if (node != null) {
        textArea.setText(node.toString());
      }
      else {
        textArea.setText("");
      }
    }
  }

  public Object getNode() {
    if (enumerationValue) {
      return enumValueComboBox.getSelectedItem();
    }
    else {
      return textArea.getText();
    }
  }

  public void validateForms() {
    if (!enumerationValue && textArea.getText().length() == 0) {
      notifyValidationResult(new FormValidationEvent(this,
          0,
          MessageCreator.createMessage("inscrt.errInputText"), textArea));
    }
    else {
      notifyValidationResult(new FormValidationEvent(this));
    }
  }

  /**
   * Null or an empty array returns to text mode and keeps the old combo items. Any other array
   * replaces them in order.
   */
  public void setEnumerationValues(String[] enums) {
    if (enums == null || enums.length == 0) {
      enumerationValue = false;
    }
    else {
      enumerationValue = true;
      enumValueComboBox.removeAllItems();
      int len = enums.length;
      for (int i = 0; i < len; i++) {
        enumValueComboBox.addItem(enums[i]);
      }
    }
    updateValueComponent();
  }

  private void updateValueComponent() {
    textPanel.setVisible(!enumerationValue);
    enumValueComboBox.setVisible(enumerationValue);
  }

}
