/*
 * Describes the PDF report format: display names, a .pdf file filter and a new
 * MultipleITextInstanceReporter for each getReporter call. InstanceReportExtensionPlugin registers
 * it only when the iText Document class can be loaded.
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
 * PDF Instance Reporter descriptor
 *
 */
public class PDFInstanceReporterDescriptor extends AbstractSingleFileInstanceReporterDescriptor {
    /**
     * ID
     */
    public static final String ID = "inscrt.report.pdf";

    public String getDescription() {
        return "PDF Reporter";
    }

    public FileFilter getFileFilter() {
        return new GeneralFileFilter("PDF (*.pdf)","pdf");
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "PDF";
    }

    public MultipleInstanceReporter getReporter() {
        return new MultipleITextInstanceReporter();
    }

    public boolean isSupportedFile(String fileName) {
        // Wraps the name in a File and asks a freshly built .pdf filter, so acceptance always
        // matches getFileFilter.
        return getFileFilter().accept(new File(fileName));
    }

    public int getFileSelectionMode() {
        // Lets the chooser select directories as well as files.
        return JFileChooser.FILES_AND_DIRECTORIES;
    }
}
