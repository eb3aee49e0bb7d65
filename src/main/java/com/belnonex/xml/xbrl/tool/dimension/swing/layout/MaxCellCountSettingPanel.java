/*
 * A form panel with one right-aligned text field for a maximum cell count. validateForms reports
 * the entry as valid only when it is a positive int no greater than the limit from
 * DimensionToolUtils. getMaxCellCount and setMaxCellCount read and write the same field as an int.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.swing.cutpaste.TextCutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;

import java.awt.FlowLayout;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MaxCellCountSettingPanel extends FormValidationPanel {
	protected JTextField maxCellCountField;
	/**
	 * The limit is read once, when the panel is created.
	 */
	protected long allowedMaxCellCount = DimensionToolUtils.getAllowedMaxCellCount();

	public MaxCellCountSettingPanel() {
		super();
		setLayout(new FlowLayout());

		maxCellCountField = new JTextField(20);
		new TextCutAndPasteSupport(maxCellCountField);
		maxCellCountField.setHorizontalAlignment(SwingConstants.RIGHT);
		add(maxCellCountField);

		addFormComponent(maxCellCountField);
		addActionComponent(maxCellCountField);
	}

	public void validateForms() {
		String text = maxCellCountField.getText();
		try {
			// Text that is not a number, that overflows int, or that is zero, negative or above
			// the limit falls through to the error event with code 0. Examples: "0", "abc" or
			// "3000000000" all report an error.
			int value = Integer.parseInt(text);
			if (value > 0 && (value <= allowedMaxCellCount)) {
				notifyValid();
				return;
			}
		} catch (NumberFormatException ignore) {
		}
		notifyValidationResult(new FormValidationEvent(this, 0, "Error"));
	}

	/**
	 * Returns the entered count, or -1 if it is not a positive number.
	 */
	public int getMaxCellCount() {
		try {
			// Unlike validateForms, this does not check the limit, so a positive value above it is
			// still returned.
			int value = Integer.parseInt(maxCellCountField.getText());
			if (value > 0) {
				return value;
			}
		} catch (NumberFormatException ignore) {
		}
		return -1;
	}

	public void setMaxCellCount(int count) {
		maxCellCountField.setText(String.valueOf(count));
	}
}
