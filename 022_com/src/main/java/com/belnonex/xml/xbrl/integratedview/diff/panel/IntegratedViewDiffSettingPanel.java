/*
 * Wraps a private DiffOptionPanel subclass in a panel and forwards every public call to it: option
 * setting and updating, target class management and the extension-only flag. The inner panel
 * remembers the options and extension flag it was built with, restores them when resetToDefault
 * runs, and then calls an optional callback. Its visible option list is the public option list for
 * the current mode, minus the first entry and any names in IGNORE_DIFF_OPTIONS.
 */
package com.belnonex.xml.xbrl.integratedview.diff.panel;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffOptionPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

public class IntegratedViewDiffSettingPanel extends JPanel {
    static {
        MessageCreator.addResourceBundle(
            IntegratedViewDiffResourceKeys.RESOURCE_NAME, IntegratedViewDiffTargetResolverPanel.class.getClassLoader());
        MessageCreator.addResourceBundle(
                DiffViewerResourceKeys.RESOURCE_NAME, IntegratedViewDiffTargetResolverPanel.class.getClassLoader());
    }

    /**
     * Option names to leave out of getVisibleOptions; it starts empty, so with no entries only the
     * first public option is dropped.
     */
    private static Set IGNORE_DIFF_OPTIONS = new HashSet(1);

    private IntegratedViewDiffOptionPanel optionPanel;

    /**
     * The wrapper adds nothing besides the option panel; placing it at NORTH of an inner
     * BorderLayout panel keeps it at its preferred height.
     */
    public IntegratedViewDiffSettingPanel(DiffOption diffOption, boolean defaultCompareExtension, boolean isConsortium) {
        optionPanel = new IntegratedViewDiffOptionPanel(diffOption, defaultCompareExtension, isConsortium);
        setLayout(new BorderLayout());
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(optionPanel, BorderLayout.NORTH);
        add(panel, BorderLayout.NORTH);
    }

    public void setDiffOption(DiffOption diffOption) {
        optionPanel.setDiffOption(diffOption);
    }

    public void updateDiffOption(DiffOption diffOption) {
        optionPanel.updateDiffOption(diffOption);
    }

    public void setTargetClassManager(TargetClassManagerEx classManager) {
        optionPanel.setTargetClassManager(classManager);
    }

    public void updateTargetClassManager(TargetClassManagerEx classManager) {
        optionPanel.updateTargetClassManager(classManager);
    }

    public boolean isProcInsAndExtTaxOnlyEnabled() {
        return optionPanel.isProcInsAndExtTaxOnlyEnabled();
    }

    public void setProcInsAndExtTaxOnlyEnabled(boolean isProcInsAndExtTaxOnly) {
        optionPanel.setProcInsAndExtTaxOnlyEnabled(isProcInsAndExtTaxOnly);
    }

    private static class IntegratedViewDiffOptionPanel extends DiffOptionPanel {
        private DiffOption defaultDiffOption;

        private boolean defaultCompareExtension;

        private Runnable runnableForResetToDefault;

        /**
         * Keeps a DiffOption built from the given one as the default for resetToDefault, then
         * loads the given option and extension flag into the controls with the report type hidden.
         */
        private IntegratedViewDiffOptionPanel(
                DiffOption diffOption, boolean defaultCompareExtension, boolean isConsortium) {
            super(isConsortium);
            defaultDiffOption = new DiffOption(diffOption);
            setReportTypeVisible(false);
            this.defaultCompareExtension = defaultCompareExtension;
            setDiffOption(diffOption);
            setProcInsAndExtTaxOnlyEnabled(defaultCompareExtension);
        }

        protected String[] getVisibleOptions() {
            List optionList = new ArrayList();
            String[] options = getPublicOptions();

            //
            // create option list that is used only in this class,
            // skipping the first public option and the ignored ones
            //
            for (int i = 1; i < options.length; i++) {
                if (!IGNORE_DIFF_OPTIONS.contains(options[i])) {
                    optionList.add(options[i]);
                }
            }
            // For public options [A, B, C] and an empty ignore set, the result is [B, C]; one or
            // zero public options give an empty array.
            return (String[]) optionList.toArray(new String[optionList.size()]);
        }

        /**
         * Restores the options and extension flag kept by the constructor; the inherited reset
         * runs only when no default was kept. The callback, when set, runs after either path.
         */
        protected void resetToDefault() {
            if (defaultDiffOption != null) {
                setDiffOption(defaultDiffOption);
                setProcInsAndExtTaxOnlyEnabled(defaultCompareExtension);
            } else {
                super.resetToDefault();
            }
            if (runnableForResetToDefault != null) {
                runnableForResetToDefault.run();
            }
        }

        private String[] getPublicOptions() {
            return DiffReporterUtils.getPublicOptions(m_consortium);
        }
    }

}
