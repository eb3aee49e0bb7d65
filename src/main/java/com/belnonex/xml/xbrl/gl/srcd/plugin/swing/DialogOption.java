/*
 * A modal dialog that copies the values of a shared SRCDProcessorOption into text fields and a
 * checkbox, and lets the user edit them. Because the dialog is modal, setVisible(true) blocks the
 * caller until OK or Cancel hides it, and that button records the outcome in ok. The caller then
 * checks isOK and, if it wants the edits, calls updateOptionValue, which writes the fields back
 * into the same option object passed to the constructor.
 */
package com.belnonex.xml.xbrl.gl.srcd.plugin.swing;

import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorOption;
import com.belnonex.xml.xbrl.gl.srcd.plugin.resource.SRCDPluginKeyword;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * SRCD処理オプションの設定ダイアログ (モーダル)。OKで閉じたときだけ
 * updateOptionValue が入力値をオプションに書き戻す。
 */
public class DialogOption extends JDialog {
	private static final long serialVersionUID = 1L;

	SRCDProcessorOption option;
	/**
	 * Set only by the OK and Cancel listeners, and read through isOK once the dialog is hidden.
	 */
	boolean ok = false;

	JTextField tfCurrency = new JTextField(20);
	JTextField tfLanguage = new JTextField(20);
	JTextField tfScheme = new JTextField(20);
	JTextField tfIdentifier = new JTextField(20);
	JTextField tfStartDate = new JTextField(20);
	JTextField tfEndDate = new JTextField(20);
	JTextField tfInstant = new JTextField(20);
	JTextField tfBasePath = new JTextField(20);
	JTextField tfThreadCount = new JTextField(20);
	JCheckBox cbSumup = new JCheckBox(SRCDPluginKeyword.DO_SUMUP_NUMERIC_FACTS);

	public DialogOption(SRCDProcessorOption option, Frame owner) {
		super(owner, SRCDPluginKeyword.DO_TITLE, true);
		this.option = option;
		tfCurrency.setText(option.getDefaultCurrency());
		tfLanguage.setText(option.getDefaultLanguage());
		tfScheme.setText(option.getDefaultScheme());
		tfIdentifier.setText(option.getDefaultIdentifier());
		tfStartDate.setText(option.getDefaultPeriodStartDate());
		tfEndDate.setText(option.getDefaultPeriodEndDate());
		tfInstant.setText(option.getDefaultPeriodInstant());
		tfBasePath.setText(option.getBaseInstanceSystemIDPath());
		// The thread count is shown as decimal text and parsed back to an int in
		// updateOptionValue.
		tfThreadCount.setText(Integer.toString(option.getMaxThreadCount()));
		cbSumup.setSelected(option.isSumupNumericItemFlag());

		// Zero rows with two columns gives as many rows as needed, and each addField call fills
		// one label-and-field row. The checkbox added last sits alone in the left cell of the
		// final row.
		JPanel fields = new JPanel(new GridLayout(0, 2));
		addField(fields, SRCDPluginKeyword.DO_CURRENCY, tfCurrency);
		addField(fields, SRCDPluginKeyword.DO_LANGUAGE, tfLanguage);
		addField(fields, SRCDPluginKeyword.DO_SCHEME, tfScheme);
		addField(fields, SRCDPluginKeyword.DO_IDENTIFIER, tfIdentifier);
		addField(fields, SRCDPluginKeyword.DO_START_DATE, tfStartDate);
		addField(fields, SRCDPluginKeyword.DO_END_DATE, tfEndDate);
		addField(fields, SRCDPluginKeyword.DO_INSTANT, tfInstant);
		addField(fields, SRCDPluginKeyword.DO_BASEPATH, tfBasePath);
		addField(fields, SRCDPluginKeyword.DO_THREAD_COUNT, tfThreadCount);
		fields.add(cbSumup);

		JButton btOK = new JButton(SRCDPluginKeyword.DO_OK);
		btOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = true;
				// Hiding the modal dialog is what returns control to the code that called
				// setVisible(true).
				setVisible(false);
			}
		});
		JButton btCancel = new JButton(SRCDPluginKeyword.DO_CANCEL);
		btCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = false;
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(btOK);
		buttons.add(btCancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JLabel(SRCDPluginKeyword.DO_MESSAGE), BorderLayout.NORTH);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * The label goes in before the field, so in a two-column grid each label lands to the left of
	 * its field.
	 */
	private void addField(JPanel panel, String label, JTextField field) {
		panel.add(new JLabel(label));
		panel.add(field);
	}

	/**
	 * @return OKで閉じられたとき true
	 */
	public boolean isOK() {
		return ok;
	}

	/**
	 * 入力値をオプションに書き戻す
	 */
	public void updateOptionValue() {
		// Text is copied unchanged and unvalidated, so an empty field sets an empty string.
		option.setDefaultCurrency(tfCurrency.getText());
		option.setDefaultLanguage(tfLanguage.getText());
		option.setDefaultScheme(tfScheme.getText());
		option.setDefaultIdentifier(tfIdentifier.getText());
		option.setDefaultPeriodStartDate(tfStartDate.getText());
		option.setDefaultPeriodEndDate(tfEndDate.getText());
		option.setDefaultPeriodInstant(tfInstant.getText());
		option.setBaseInstanceSystemIDPath(tfBasePath.getText());
		try {
			// Surrounding spaces are trimmed, so " 4 " sets 4. Empty or non-numeric input such as
			// "abc" leaves the previous thread count unchanged, and the remaining fields are still
			// written.
			option.setMaxThreadCount(Integer.parseInt(tfThreadCount.getText().trim()));
		} catch (NumberFormatException e) {
		}
		option.setSumupNumericItemFlag(cbSumup.isSelected());
	}
}
