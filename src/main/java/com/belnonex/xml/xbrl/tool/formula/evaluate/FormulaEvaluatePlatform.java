/*
 * Hosts the formula evaluation tool inside a given JFrame and keeps that frame so dispose can
 * close it after the base platform. It contributes no menus before or after the editor menus. It
 * also places its configuration directory under the user's home directory.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.framework.common.EmbedFramePlatform;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;

import java.awt.Container;
import java.io.File;

import javax.swing.JFrame;

/**
 * 計算式検証用のプラットフォームクラス。
 *
 */
public class FormulaEvaluatePlatform extends EmbedFramePlatform {
    
    private JFrame frame;
    
    /**
     * @param frame The main window
     * @param contentPane The content pane
     */
    public FormulaEvaluatePlatform(JFrame frame, Container contentPane) {
        super(frame, contentPane);
        this.frame = frame;
    }

    protected MenuProvider getMenuProviderAfterEditorMenus() {
        // Returning null from both provider methods adds no extra menus around the editor menus.
        return null;
    }

    protected MenuProvider getMenuProviderBeforeEditorMenus() {
        return null;
    }
    
    /**
     * @return The main frame
     */
    public JFrame getFrame() {
        return frame;
    }

    public void dispose() {
        // The base platform is torn down before the window it was embedded in is disposed.
        super.dispose();
        frame.dispose();
    }

    public String getConfigDirectoryPath() {
        String homeDirectory = System.getProperty("user.home");
        // Falls back to the base class's directory when the user.home property is unavailable.
        if (homeDirectory == null) {
            return super.getConfigDirectoryPath();
        } else {
            // For a home of /home/u this yields /home/u, then the fixed tool folder, then
            // FormulaEditor, joined with the platform's file separator.
            return new StringBuffer()
                    .append(homeDirectory)
                    .append(File.separator)
                    .append("FujitsuXBRLTools")
                    .append(File.separator)
                    .append("FormulaEditor")
                    .toString();
        }
    }

}
