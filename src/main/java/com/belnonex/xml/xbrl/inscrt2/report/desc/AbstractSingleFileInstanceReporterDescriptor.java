/*
 * Supplies one lazily built file selection panel as both the form component and its validator, and
 * maps the panel's path to and from the outputFile property. Subclasses choose the filter, the
 * mode and the acceptance test. At first use, the mode decides whether the panel picks folders or
 * files.
 */
package com.belnonex.xml.xbrl.inscrt2.report.desc;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * 出力先を一つ選ぶレポータの記述子の基底クラスです。選んだ出力先はプロパティ"outputFile"になります。
 */
public abstract class AbstractSingleFileInstanceReporterDescriptor implements InstanceReporterDescriptor {

    /** 出力先のプロパティ名です。 */
    public static final String PROP_OUTPUT_FILE = "outputFile";

    private FileSelectionPanel fileSelectionPanel;

    /** 出力先の選択に使うファイルフィルタを返します。 */
    public abstract FileFilter getFileFilter();

    /** 出力先として使えるかどうかを返します。 */
    public abstract boolean isSupportedFile(String filePath);

    /** JFileChooserの選択モードを返します。 */
    public abstract int getFileSelectionMode();

    /**
     * Built on the first call and reused after that, so component, validator and properties all
     * share one panel. The abstract getters are read only at that first call.
     */
    private FileSelectionPanel getFileSelectionPanel() {
        if (fileSelectionPanel == null) {
            fileSelectionPanel = new FileSelectionPanel(false);
            fileSelectionPanel.setFileSelectionType(
                getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY
                    ? FileSelectionPanel.FILE_SELECTION_TYPE_FOLDER
                    : FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
            fileSelectionPanel.addChoosableFileFilter(getFileFilter());
        }
        return fileSelectionPanel;
    }

    public Component getComponent() {
        return getFileSelectionPanel();
    }

    public FormValidator getFormValidator() {
        return getFileSelectionPanel();
    }

    public Map getProperties() {
        Map map = new HashMap();
        // Returns a new map on each call, holding just the current path.
        map.put(PROP_OUTPUT_FILE, getFileSelectionPanel().getFileString());
        return map;
    }

    public void setProperties(Map properties) {
        String file = (String) properties.get(PROP_OUTPUT_FILE);
        // A missing or null entry leaves the panel's current path unchanged.
        if (file != null) {
            getFileSelectionPanel().setFileString(file);
        }
    }
}
