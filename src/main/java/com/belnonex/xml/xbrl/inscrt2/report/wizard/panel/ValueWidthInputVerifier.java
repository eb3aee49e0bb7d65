/*
 * Rejects an empty text field: Swing calls verify when focus tries to leave a field this is
 * attached to, and a false result keeps focus in that field.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class ValueWidthInputVerifier
						extends InputVerifier {
	private final ValueWidthPanel owner;
	
	ValueWidthInputVerifier(final ValueWidthPanel owner){
		this.owner = owner;
	}

	public boolean verify(JComponent component) {
		final JTextField field = (JTextField) component;
		final String value = field.getText();

		return (value != null && value.length() >0);
	}
}
