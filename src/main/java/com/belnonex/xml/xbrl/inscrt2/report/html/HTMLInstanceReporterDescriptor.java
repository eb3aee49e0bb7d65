/*
 * Registers the HTML format. It picks an output folder through a directory filter and creates a
 * new MultipleHTMLInstanceReporter on each getReporter call.
 */
package com.belnonex.xml.xbrl.inscrt2.report.html;

import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.AbstractSingleFileInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * HTMLレポータの記述子です。出力先はフォルダです。
 */
public class HTMLInstanceReporterDescriptor extends AbstractSingleFileInstanceReporterDescriptor {

    public static final String ID = "inscrt.report.html";

    public String getDescription() {
        return "HTML Reporter";
    }

    public FileFilter getFileFilter() {
        return new DirectoryFilter();
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "HTML";
    }

    public MultipleInstanceReporter getReporter() {
        return new MultipleHTMLInstanceReporter();
    }

    public boolean isSupportedFile(String filePath) {
        File file = new File(filePath);
        // A path that doesn't exist yet is accepted, since the reporter creates missing folders;
        // an existing regular file is rejected.
        return !file.exists() || file.isDirectory();
    }

    public int getFileSelectionMode() {
        return JFileChooser.DIRECTORIES_ONLY;
    }
}
