/*
 * A Swing form with two file choosers, "Input" at the top and "Output" below, both offering an
 * OpenXMLFileFilter(true) filter. Their paths are read and set as plain strings. Both choosers are
 * registered with the parent through addComponent, so the composite form's validation covers them.
 */
package com.belnonex.xml.xbrl.tool.plugin.ooxml;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class EmbedFilePanel extends FormValidationCompositePanel {

	private FileSelectionPanel	inputFilePanel;
	private FileSelectionPanel	outputFilePanel;

	public EmbedFilePanel () {
		super();
		setLayout (new BorderLayout());

		JPanel inputPanel = new JPanel (new FlowLayout (FlowLayout.LEFT));
		inputPanel.setBorder (BorderFactory.createTitledBorder ("Input"));
		inputFilePanel = new FileSelectionPanel();
		inputFilePanel.addChoosableFileFilter (new OpenXMLFileFilter (true));
		inputPanel.add (inputFilePanel);
		add (inputPanel, BorderLayout.NORTH);

		JPanel outputPanel = new JPanel (new FlowLayout (FlowLayout.LEFT));
		outputFilePanel = new FileSelectionPanel (false);
		outputFilePanel.addChoosableFileFilter (new OpenXMLFileFilter (true));
		outputPanel.setBorder (BorderFactory.createTitledBorder ("Output"));
		outputPanel.add (outputFilePanel);
		add (outputPanel, BorderLayout.CENTER);

		addComponent (inputFilePanel, inputFilePanel);
		addComponent (outputFilePanel, outputFilePanel);
  }
	/**
	 * Returns whatever string the chooser currently holds; no checks are made here.
	 */
	public String getInputFile () {
		return inputFilePanel.getFileString();
  }
  public String getOutputFile () {
		return outputFilePanel.getFileString();
  }
  public void setInputFile (String file) {
		inputFilePanel.setFileString (file);
  }
  public void setOutputFile (String file) {
		outputFilePanel.setFileString (file);
  }
}
