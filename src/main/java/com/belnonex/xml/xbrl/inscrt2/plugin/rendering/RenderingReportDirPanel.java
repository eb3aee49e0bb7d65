package com.belnonex.xml.xbrl.inscrt2.plugin.rendering;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 *
 * The panel for the output directory of XBRL rendering report
 *
 */
public class RenderingReportDirPanel extends FormValidationCompositePanel
{
	private FileSelectionPanel outputDirPanel;
	private JPanel outputDirParentPanel;

	private DirectoryFilter directoryFilter;	

	/**
	* Constructs a RenderingReportDirPanel.
	* 
	*/
	public RenderingReportDirPanel()
	{
		super();
		// The filter limits the chooser's listing, and DIRECTORIES_ONLY limits what it can return.
		directoryFilter=new DirectoryFilter();
		setLayout(new BorderLayout());

		// FlowLayout.LEFT keeps the selector at its preferred width and left aligned. NORTH keeps
		// it at the top when the dialog grows.
		outputDirParentPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		outputDirPanel=new FileSelectionPanel();
		outputDirParentPanel.setBorder(BorderFactory.createTitledBorder("Output Directory"));
		outputDirPanel.addChoosableFileFilter(directoryFilter);
		outputDirPanel.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		outputDirParentPanel.add(outputDirPanel);
		add(outputDirParentPanel,BorderLayout.NORTH);
	}

	/**
	* Returns the output directory for the report.
	* 
	* @return the output directory
	*/
	public String getOutputFile()
	{
		// Despite the name, this returns the chosen directory path as the panel's file string.
		return outputDirPanel.getFileString();
	}

	/**
	* Sets the output directory for the report.
	* 
	*/
	public void setOutputFile(String fileName)
	{
		outputDirPanel.setFileString(fileName);
	}
}
