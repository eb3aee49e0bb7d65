/*
 * One read-only row that shows an output file name under a label, keeping the original name and
 * prefix so updateFilename can swap in a new prefix.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class FilenamePanel extends JPanel {
	private JTextField filenameField;
	private String orgFilename;
	private String filenamePrefix;

	FilenamePanel(String label, String filename, String prefix) {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		orgFilename = filename;
		filenamePrefix = prefix;
		this.setLayout(new BorderLayout());
		JPanel panel1 = new JPanel(new BorderLayout(10, 5));
		add(panel1, BorderLayout.NORTH);
		JLabel jlabel = new JLabel(new StringBuffer().append(label).append(" : ").toString());
		jlabel.setPreferredSize(new Dimension(120, 20));
		panel1.add(jlabel, BorderLayout.WEST);
		filenameField = new JTextField();
		filenameField.setPreferredSize(new Dimension(300, 20));
		filenameField.setEditable(false);
		filenameField.setText(orgFilename);
		panel1.add(filenameField, BorderLayout.CENTER);
	}

	/**
	 * Null restores the original name; otherwise the new prefix replaces the first
	 * filenamePrefix.length() characters, e.g. original AB-x.xsd with prefix AB and new prefix CD
	 * shows CD-x.xsd.
	 */
	public void updateFilename(String prefix) {
		if(prefix == null) {
			filenameField.setText(orgFilename);
		} else {
			String filename = new StringBuffer().append(prefix).append(orgFilename.substring(filenamePrefix.length())).toString();
			filenameField.setText(filename);
		}
	}
}
