/*
 * Describes the Inline XBRL output to the reporter framework: its id, name and description, an
 * .xhtml file filter and match test, a chooser mode that accepts both files and directories, and a
 * factory that returns a new multi-page reporter on each call.
 */
package com.belnonex.xml.xbrl.inscrt2.report.inlinexbrl;

import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.AbstractSingleFileInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Inline XBRLレポーターのmetadata。<br>
 * 
 */
public class InlineXBRLReporterDescriptor extends AbstractSingleFileInstanceReporterDescriptor{

		
	static{
		// Registers the creator's message bundle through this class's loader when the class is
		// first loaded, before any instance exists.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,InlineXBRLReporterDescriptor.class.getClassLoader());
	}
			
	/**
	 * Inline XBRLレポーターID。<br>
	 */
	public static final String ID="inscrt.report.inlinexbrl";
		
	/**
	 * metadataのデフォルトコンストラクタ。<br>
	 */
	public InlineXBRLReporterDescriptor(){
		super();
	}
	
	public String getDescription() {
		return "Inline XBRL Reporter";
	}
	
	public FileFilter getFileFilter() {
		return new GeneralFileFilter("xhtml","xhtml");
	}

	public String getId() {
		return ID;
	}

	public String getName() {
		return "Inline XBRL";
	}

	public MultipleInstanceReporter getReporter() {
		return new MultipleInlineXBRLReporter();
	}
		
	public boolean isSupportedFile(String filePath){
		// The match ignores case, so "REPORT.XHTML" is accepted.
		return filePath.toLowerCase().endsWith(".xhtml");
	}
	
	public int getFileSelectionMode(){
		return JFileChooser.FILES_AND_DIRECTORIES;
	}
}
