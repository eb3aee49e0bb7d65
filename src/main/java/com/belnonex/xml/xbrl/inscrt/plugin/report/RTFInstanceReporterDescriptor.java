/*
 * Describes the RTF report format: display names, an .rtf file filter and a new
 * MultipleITextInstanceReporter for each getReporter call, the same reporter class the PDF
 * descriptor returns. InstanceReportExtensionPlugin registers it alongside PDF only when iText is
 * loadable.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.report;

import com.belnonex.xml.xbrl.inscrt.report.pdf.MultipleITextInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.AbstractSingleFileInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * RTF Instance Reporter descriptor
 *
 */
public class RTFInstanceReporterDescriptor extends AbstractSingleFileInstanceReporterDescriptor {
    /**
     * ID
     */
    public static final String ID = "inscrt.report.rtf";

    public String getDescription() {
        return "RTF Reporter";
    }

    public FileFilter getFileFilter() {
        return new GeneralFileFilter("RTF (*.rtf)","rtf");
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "RTF";
    }

    public MultipleInstanceReporter getReporter() {
        return new MultipleITextInstanceReporter();
    }

    public boolean isSupportedFile(String fileName) {
        // Wraps the name in a File and checks it with a new .rtf filter, keeping acceptance in
        // step with getFileFilter.
        return getFileFilter().accept(new File(fileName));
    }

    public int getFileSelectionMode() {
        return JFileChooser.FILES_AND_DIRECTORIES;
    }
}
