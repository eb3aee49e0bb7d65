/*
 * Describes a report that is written into a directory: its chooser filter, selection mode and
 * isSupportedFile all accept directories only. getReporter hands out a new
 * FrameRDFInstanceReporter on each call.
 */
package com.belnonex.xml.xbrl.inscrt2.report.rdf2;

import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.AbstractSingleFileInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class RDFInstanceReporterDescriptor
	extends
		AbstractSingleFileInstanceReporterDescriptor {
	static {
		// Registers the instance creator resources through this class's own loader once, when the
		// class is first initialized.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,RDFInstanceReporterDescriptor.class.getClassLoader());
	}

	public static final String ID = "inscrt.report.rdf2";

	public String getDescription() {
		return "XHTML+XSLT+Instance Reporter(XML Ref)";
	}

	public FileFilter getFileFilter() {
		return new DirectoryFilter();
	}

	public String getId() {
		return ID;
	}

	public String getName() {
		return "XHTML+XSLT+Instance (XML Ref)";
	}

	public MultipleInstanceReporter getReporter() {
		return new FrameRDFInstanceReporter();
	}

	public boolean isSupportedFile(String path) {
		File f = new File(path);
		// A path that does not exist yet, or that names a plain file, is rejected.
		if (f.exists() && f.isDirectory()) {
			return true;
		}
		return false;
	}

	public int getFileSelectionMode() {
		return JFileChooser.DIRECTORIES_ONLY;
	}
}
