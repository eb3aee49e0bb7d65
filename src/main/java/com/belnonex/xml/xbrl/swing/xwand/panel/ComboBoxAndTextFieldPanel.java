/*
 * Places a combo box and a text field as two cards of one CardLayout, so callers switch between
 * picking from a list and typing free text using showComboBox and showTextField.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;

import java.awt.CardLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ComboBoxAndTextFieldPanel extends JPanel {
	private JComboBox m_comboBox = new JComboBox();
	private JTextField m_textField = new JTextField();
	private CardLayout m_layout = new CardLayout();
	
	public ComboBoxAndTextFieldPanel()
	{
		this(false);
	}
	
	public ComboBoxAndTextFieldPanel(boolean editable)
	{
		this.setLayout(m_layout);
		// When editable, the combo box is wrapped in an ItemSelectionComboBoxPanel. The card names
		// must match those used by the show methods, and CardLayout first shows the combo box
		// because it is added first.
		if (editable) {
			this.add(new ItemSelectionComboBoxPanel(m_comboBox), "comboBox");
		} else {
			this.add(m_comboBox, "comboBox");
		}
		this.add(m_textField, "textField");
	}
	
	public ComboBoxAndTextFieldPanel(Object[] items)
	{
		this(items, false);
	}
	
	public ComboBoxAndTextFieldPanel(Object[] items, boolean editable)
	{
		this(editable);
		// The model set here replaces the combo box's empty default model.
		m_comboBox.setModel(new DefaultComboBoxModel(items));
	}
	
	public JComboBox getComboBox()
	{
		return m_comboBox;
	}
	
	public JTextField getTextField()
	{
		return m_textField;
	}
	
	public void showComboBox()
	{
		m_layout.show(this, "comboBox");
	}
	
	public void showTextField()
	{
		m_layout.show(this, "textField");
	}
}
