/*
 * Recognizes Office Open XML files by extension, both for Swing file choosers and for direct
 * checks. accept handles directories according to the constructor flag and otherwise requires an
 * existing file. The static isOOXMLFile tests only the name against a fixed extension set filled
 * once at class loading.
 */
package com.belnonex.xml.xbrl.tool.plugin.ooxml;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * OpenXMLのファイルかどうか判定するFileFilter。
 * 
 * @see javax.swing.filechooser.FileFilter
 */
public class OpenXMLFileFilter extends FileFilter {
    private static final Set supportedExtensions = new HashSet();
    boolean acceptDirectories;

    static {
        String fitableFileExtensions[] = 
            new String[]{"docx", "docm", "xlsx", "xlsm", "pptx", "pptm"};
        for (int i = 0; i < fitableFileExtensions.length; i++) {
            supportedExtensions.add(fitableFileExtensions[i]);
        }
    }

    /**
     * ディレクトリを受理するかを指定して{@link OpenXMLFileFilter}を構築する。
     * 
     * @param acceptDirectories
     *                ディレクトリを受理するならtrue
     */
    public OpenXMLFileFilter(boolean acceptDirectories) {
        this.acceptDirectories = acceptDirectories;
    }

    public boolean accept(File f) {
        // Directories bypass the extension check, so a folder named "x.docx" follows the flag
        // alone.
        if (f.isDirectory()) return acceptDirectories;
        return f.exists() && isOOXMLFile(f.getAbsolutePath());
    }

    public String getDescription() {
        return "Office Open XML";
    }

    /**
     * 指定するファイルは{@code OpenXMLファイル}
     * かどうかを返す。<p>
     * 例えば、
     * "hoge.docx" → true
     * "hoge.pdf" → false
     * 
     * @param filename 判定するファイル名
     * @return OpenXMLファイルなら true
     */
    public static boolean isOOXMLFile(String filename) {
        int index = filename.lastIndexOf('.');
        if (index == -1) return false;
        // Only the text after the last dot counts, lowercased: "Report.XLSX" gives "xlsx" and is
        // accepted, while "data.tar.gz" gives "gz" and is rejected.
        String extension = filename.substring(index + 1).toLowerCase();
        synchronized(supportedExtensions) {
            return supportedExtensions.contains(extension);
        }
    }
}
