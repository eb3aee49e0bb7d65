/*
 * Gives the user one file-selection field, inside a left-aligned box titled "Output File" at the
 * top of a border layout. The field's text is read and written as the output file path through the
 * getter and setter.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.rendering;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Rendering report file panel
 */
public class RenderingReportFilePanel extends FormValidationCompositePanel {

	// Panel
	private FileSelectionPanel outputDirPanel;
	private JPanel outputDirParentPanel;

	// File filter
	private DirectoryFilter directoryFilter = new DirectoryFilter();

	/**
	 * Constructor
	 */
	public RenderingReportFilePanel() {

		super();
		this.setLayout(new BorderLayout());

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The flow-layout wrapper keeps the selection field at its preferred width, so the north
		// region does not stretch it across the panel.
		outputDirParentPanel = panel;
		
		outputDirPanel = new FileSelectionPanel();
		outputDirParentPanel.setBorder(
				BorderFactory.createTitledBorder("Output File"));
		outputDirParentPanel.add(outputDirPanel);
		this.add(panel,BorderLayout.NORTH);

	}

	/**
	 * Getter of output file
	 */
	public String getOutputFile() {

		// Returns the field's current text as it is, with no check that the path exists or is
		// writable.
		String ret = outputDirPanel.getFileString();
		return ret;
	}

	/**
	 * Setter of output file
	 */
	public void setOutputFile(String value) {

		// Only the field's text changes; nothing is validated or created on disk.
		outputDirPanel.setFileString(value);
	}

}
