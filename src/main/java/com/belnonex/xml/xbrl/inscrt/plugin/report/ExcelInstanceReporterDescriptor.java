/*
 * Describes the Excel report format to the reporter framework: display names, an .xlsx file filter
 * and a new MultipleExcelInstanceReporter for each getReporter call. InstanceReportExtensionPlugin
 * registers it only when POI loads and the consortium flag is on.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.report;

import com.belnonex.xml.xbrl.inscrt.report.excel.MultipleExcelInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.AbstractSingleFileInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Excel Instance Reporter descriptor
 *
 */
public class ExcelInstanceReporterDescriptor extends AbstractSingleFileInstanceReporterDescriptor {
    /**
     * ID
     */
    public static final String ID = "inscrt.report.excel";

    public String getDescription() {
        return "Excel Reporter";
    }

    public FileFilter getFileFilter() {
        // A new filter is built on every call, and isSupportedFile uses this method, so changing
        // the extension here also changes which names that method accepts.
        return new GeneralFileFilter("Excel (*.xlsx)","xlsx");
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "Excel";
    }

    public MultipleInstanceReporter getReporter() {
        return new MultipleExcelInstanceReporter();
    }

    public boolean isSupportedFile(String fileName) {
        return getFileFilter().accept(new File(fileName));
    }

    public int getFileSelectionMode() {
        // Lets the chooser select directories as well as files.
        return JFileChooser.FILES_AND_DIRECTORIES;
    }

}
