/*
 * Modal dialog with three check boxes that mirror the name, id and label flags of a
 * SchemaResultSearchOption. The boxes start from the object's current flags. buttonOK writes all
 * three back into that same object and disposes, while buttonCancel or the window close box
 * disposes and leaves it unchanged. Because the dialog is forced modal, a caller's
 * setVisible(true) returns only after disposal, and the caller can then read the shared object.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.dialog;

import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;
import com.belnonex.xml.xbrl.tool.diff.util.SchemaResultSearchOption;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DialogSearchOption
	extends JDialog	{

	private ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();
	private JCheckBox checkBoxName = new JCheckBox();
	private JCheckBox checkBoxId = new JCheckBox();
	private JCheckBox checkBoxLabel = new JCheckBox();
	
	JPanel panelCheckBox = new JPanel();
	JPanel panelBottom = new JPanel();
	JPanel panelButtons = new JPanel();
	private JButton buttonCancel = new JButton();
	private JButton buttonOK = new JButton();
	
	/**
	 * Shared with the caller and changed in place by buttonOK; it must not be null, since init
	 * reads its flags right away.
	 */
	private SchemaResultSearchOption m_searchOption;
	
	/**
	 * The modal argument is overridden to true inside init. HeadlessException comes from the
	 * JDialog superclass when no display is available.
	 */
	public DialogSearchOption(SchemaResultSearchOption searchOption, Frame frame, String title, boolean modal)
			throws HeadlessException {
		super(frame, title, modal);
		
		m_searchOption = searchOption;

		init();
		this.pack();
	}

	private void init() {
		checkBoxName.setText(m_res.getString("KEY004001"));
		checkBoxId.setText(m_res.getString("KEY004002"));
		checkBoxLabel.setText(m_res.getString("KEY004003"));
		checkBoxName.setSelected(m_searchOption.isSearchOptionName());
		checkBoxId.setSelected(m_searchOption.isSearchOptionId());
		checkBoxLabel.setSelected(m_searchOption.isSearchOptionLabel());
		
		buttonCancel.setText(m_res.getString("KEY003002"));
		buttonOK.setText(m_res.getString("KEY003001"));
		buttonCancel.addActionListener(new DialogSearchOption_jbCancel_actionAdapter(this));
		buttonOK.addActionListener(new DialogSearchOption_jbOK_actionAdapter(this));

		// The check boxes sit in the center, and the buttons sit at the right end of the bottom
		// strip.
		this.getContentPane().setLayout(new BorderLayout());
		panelBottom.setLayout(new BorderLayout());

		this.getContentPane().setBackground(SystemColor.control);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setEnabled(true);
		this.setModal(true);
		this.setResizable(false);		
		
		this.getContentPane().add(panelCheckBox, BorderLayout.CENTER);
		panelCheckBox.add(checkBoxName,null);
		panelCheckBox.add(checkBoxId,null);
		panelCheckBox.add(checkBoxLabel,null);
		this.getContentPane().add(panelBottom, BorderLayout.SOUTH);
		panelBottom.add(panelButtons, BorderLayout.EAST);
		panelButtons.add(buttonOK, null);
		panelButtons.add(buttonCancel, null);
	}
	
	void jbCancel_actionPerformed(ActionEvent e) {
		this.dispose();
	}
	
	/**
	 * All three flags are written together, so boxes the user left alone simply rewrite their old
	 * values.
	 */
	void jbOK_actionPerformed(ActionEvent e) {
		m_searchOption.setSearchOptionName(checkBoxName.isSelected());
		m_searchOption.setSearchOptionId(checkBoxId.isSelected());
		m_searchOption.setSearchOptionLabel(checkBoxLabel.isSelected());
		this.dispose();
	}
}
