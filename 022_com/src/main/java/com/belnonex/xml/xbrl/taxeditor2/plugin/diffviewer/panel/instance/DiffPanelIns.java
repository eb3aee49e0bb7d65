/*
 * Builds the instance comparison view as a tabbed pane of five sub panels: DTS, instance elements,
 * contexts, units and footnote links, each showing both instances side by side. setDiff passes
 * both instances and their diff result to every sub panel and registers each instance's schema
 * prefixes with its editor view. It then sets each tab's icon from its sub panel's diff type and
 * decides whether to pad with empty rows before filtering down to differing rows. Setters push a
 * value to all five sub panels, while getters read it back from the DTS panel alone. Listeners on
 * the DTS and instance sub panels refresh their inner tab icons and selection when the panel is
 * displayed.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffPanelBase;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelForDTSPartModels;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelListener;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanelForDTSPartModels;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class DiffPanelIns extends DiffPanelBase {
    private DiffSubPanel m_dtPanel;
    private DiffSubPanel m_insPanel;
    private DiffSubPanel m_conPanel;
    private DiffSubPanel m_unitPanel;
    private DiffSubPanel m_flPanel;
    private JTabbedPane m_tabPanel;
    /**
     * Holds the same five sub panels in the order their tabs were added, so index i here is tab
     * index i in m_tabPanel; setDiff relies on this when it sets icons.
     */
    private DiffSubPanel[] m_diffSubPanels;

    static {
        // Registers the message bundles whose keys the constructor and setDiff look up. The diff
        // viewer bundle is loaded through the plugin class's class loader rather than the default
        // one.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator
                .addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
                XBRLDiffViewerPlugin.class.getClassLoader());
    }

    /**
     * Tabs are added in the same order that m_diffSubPanels is filled below. The frame goes only
     * to the sub panels whose constructors take one.
     */
    public DiffPanelIns(Frame frame) {
        super();
        setLayout(new BorderLayout());
        m_tabPanel = new JTabbedPane();
        add(m_tabPanel, BorderLayout.CENTER);
        m_dtPanel = new DiffSubPanelForDTSPartModels(frame);
        m_insPanel = new DiffSubPanelForUserElement(frame);
        m_conPanel = new DiffSubPanelForContext();
        m_unitPanel = new DiffSubPanelForUnit();
        m_flPanel = new DiffSubPanelForFootnoteLinks(frame);
        m_tabPanel
                .addTab(
                        MessageCreator
                                .createMessage("taxeditor.pane.dtsEditorTitle"),
                        m_dtPanel);
        m_tabPanel.addTab(MessageCreator.createMessage("label.instance"),
                m_insPanel);
        m_tabPanel.addTab(MessageCreator
                .createMessage("inscrt.labelContext"), m_conPanel);
        m_tabPanel.addTab(MessageCreator.createMessage("inscrt.labelUnit"),
                m_unitPanel);
        m_tabPanel
                .addTab(
                        MessageCreator
                                .createMessage("taxeditor.pane.fleditortitle"),
                        m_flPanel);
        // The order must match the addTab calls above, or icons would land on the wrong tabs.
        m_diffSubPanels = new DiffSubPanel[] { m_dtPanel, m_insPanel,
                m_conPanel, m_unitPanel, m_flPanel };
        // The casts hold because m_dtPanel and m_insPanel were created with these concrete types
        // just above. Only these two sub panels get listeners.
        m_dtPanel
                .addDiffSubPanelListener(new SubPanelListenerForDTSPartModels(
                        (DiffSubPanelForDTSPartModels) m_dtPanel));
        m_insPanel
                .addDiffSubPanelListener(new SubPanelListenerForUserElement(
                        (DiffSubPanelForUserElement) m_insPanel));
    }

    /**
     * parent only anchors the confirmation dialog; when this panel is already showing, the dialog
     * is placed over this panel instead.
     */
    public void setDiff(Component parent, Instance inst1, Instance inst2,
            InstanceDiffInfo diffInfo) {
        for (int i = 0; i < m_diffSubPanels.length; i++)
            m_diffSubPanels[i].setDiff(inst1, inst2, diffInfo);
        // Each instance's schemas go to the editor view of its own side, first to first and second
        // to second; a null instance passes null schemas on.
        registerNamespacePrefixes(inst1, getFirstEditorView());
        registerNamespacePrefixes(inst2, getSecondEditorView());
        for (int i = 0; i < m_diffSubPanels.length; i++) {
            // The bound check skips any sub panel without a tab. With five tabs and five panels,
            // every tab gets an icon.
            if (i < m_tabPanel.getTabCount()) {
                int diffType = DiffViewerUtils
                        .getDiffType(m_diffSubPanels[i]);
                Icon icon = DiffViewerUtils.getDiffIcon(diffType);
                m_tabPanel.setIconAt(i, icon);
            }
        }
        boolean integrateEmptyRows = diffInfo.isFullyComparedExceptAttributes()
                || !needsEmptyRowPadding(inst1, inst2);
        // Too many rows: offer to skip the empty row padding
        if (exceedsRowLimit(inst1, inst2, diffInfo)) {
            integrateEmptyRows = false;
        }
        // The user is asked only when padding is off. Any answer other than YES_OPTION, including
        // No or closing the dialog, turns padding back on, so padding is skipped only after an
        // explicit Yes.
        if (!integrateEmptyRows) {
            if (isShowing()) {
                parent = this;
            }
            int resp = JOptionPane
                    .showConfirmDialog(
                            parent,
                            MessageCreator
                                    .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.skipEmptyRowPadding"),
                            MessageCreator
                                    .createMessage("taxeditor.panel.confirmation"),
                            JOptionPane.YES_NO_OPTION);
            if (resp != JOptionPane.YES_OPTION) {
                integrateEmptyRows = true;
            }
        }
        // Padding, when chosen, is added before showOnlyDifferentRows runs; both are base class
        // steps.
        if (integrateEmptyRows) {
            addEmptyRows();
        }
        showOnlyDifferentRows();
    }

    /**
     * Reads the count for code (short) 6 from the diff info and compares it with 1000. For
     * example, 1001 returns true and 1000 returns false. The instance arguments do not enter the
     * count.
     */
    private boolean exceedsRowLimit(Instance inst1, Instance inst2, XBRLRootDiffInfo diffInfo) {
        int LINE_LIMIT = 1000;
        int elmCount = DiffViewerUtils.getCount(diffInfo, (short) 6);
        if (elmCount > LINE_LIMIT) return true;
        return false;
    }

    private boolean needsEmptyRowPadding(Instance inst1, Instance inst2) {
        return false;
    }

    /**
     * Getters read from the DTS sub panel only. Each setter below writes the same value to all
     * five sub panels, so that panel stands for the rest.
     */
    @Override
    public EditorView getFirstEditorView() {
        return m_dtPanel.getFirstEditorView();
    }

    @Override
    public void setFirstEditorView(EditorView editorView) {
        for (int i = 0; i < m_diffSubPanels.length; i++)
            m_diffSubPanels[i].setFirstEditorView(editorView);
        // Prefixes come from the instance the DTS sub panel currently holds; if that is null, null
        // schemas are passed on.
        registerNamespacePrefixes(getFirstInstance(), editorView);
    }

    @Override
    public EditorView getSecondEditorView() {
        return m_dtPanel.getSecondEditorView();
    }

    @Override
    public void setSecondEditorView(EditorView editorView) {
        for (int i = 0; i < m_diffSubPanels.length; i++)
            m_diffSubPanels[i].setSecondEditorView(editorView);
        registerNamespacePrefixes(getSecondInstance(), editorView);
    }

    @Override
    public TaxonomyEditability getFirstTaxonomyEditability() {
        return m_dtPanel.getFirstTaxonomyEditability();
    }

    @Override
    public void setFirstTaxonomyEditability(
            TaxonomyEditability taxonomyEditability) {
        // Editability is only forwarded; unlike the editor view setters, no prefixes are
        // registered here.
        for (int i = 0; i < m_diffSubPanels.length; i++)
            m_diffSubPanels[i]
                    .setFirstTaxonomyEditability(taxonomyEditability);
    }

    @Override
    public TaxonomyEditability getSecondTaxonomyEditability() {
        return m_dtPanel.getSecondTaxonomyEditability();
    }

    @Override
    public void setSecondTaxonomyEditability(
            TaxonomyEditability taxonomyEditability) {
        for (int i = 0; i < m_diffSubPanels.length; i++)
            m_diffSubPanels[i]
                    .setSecondTaxonomyEditability(taxonomyEditability);
    }

    @Override
    public boolean isFirstUseRegexp() {
        return m_dtPanel.isFirstUseRegexp();
    }

    @Override
    public void setFirstUseRegexp(boolean useRegexp) {
        // The regexp flag is forwarded to each sub panel unchanged.
        for (int i = 0; i < m_diffSubPanels.length; i++)
            m_diffSubPanels[i].setFirstUseRegexp(useRegexp);
    }

    @Override
    public boolean isSecondUseRegexp() {
        return m_dtPanel.isSecondUseRegexp();
    }

    @Override
    public void setSecondUseRegexp(boolean useRegexp) {
        for (int i = 0; i < m_diffSubPanels.length; i++)
            m_diffSubPanels[i].setSecondUseRegexp(useRegexp);
    }

    /**
     * The instances and diff info are read back from the DTS sub panel, which received them in
     * setDiff.
     */
    public Instance getFirstInstance() {
        return m_dtPanel.getFirstInstance();
    }

    public Instance getSecondInstance() {
        return m_dtPanel.getSecondInstance();
    }

    public InstanceDiffInfo getInstanceDiffInfo() {
        return m_dtPanel.getInstanceDiffInfo();
    }

    public DiffSubPanel getDiffSubPanelForDTSPartModels() {
        return m_dtPanel;
    }

    @Override
    public DiffSubPanel[] getDiffSubPanels() {
        return m_diffSubPanels;
    }

    @Override
    public JTabbedPane getTabbedPane() {
        return m_tabPanel;
    }

    /**
     * Passes every schema of the instance's taxonomy set to the base class
     * registNamespacePrefixes, or null when no instance is given.
     */
    private void registerNamespacePrefixes(Instance inst, EditorView editorView) {
        registNamespacePrefixes(inst != null ? inst.getTaxonomySet().getAllSchemas() : null, editorView);
    }

    /**
     * Refreshes the modification icons, then the tab selection, on the DTS sub panel's own inner
     * tabbed pane.
     */
    private void updateDtsPanelTables(DiffTablePanelForDTSPartModels dtsTablePanel) {
        updateDtsModificationIcons();
        updateDtsTabSelection();
    }

    private void updateUserElementTables(DiffTablePanelForUserElement userElementTablePanel) {
        updateUserElementModificationIcons();
        updateUserElementTabSelection();
    }

    /**
     * DiffPanelIns.super reaches the base class versions of updateModificationIcons and
     * updateTabSelection. The cast relies on the concrete type created in the constructor.
     */
    private void updateDtsModificationIcons() {
        DiffPanelIns.super.updateModificationIcons(
                ((DiffSubPanelForDTSPartModels)m_dtPanel).getTabbedPane());
    }

    private void updateUserElementModificationIcons() {
        DiffPanelIns.super.updateModificationIcons(
                ((DiffSubPanelForUserElement)m_insPanel).getTabbedPane());
    }

    private void updateDtsTabSelection() {
        DiffPanelIns.super.updateTabSelection(
                ((DiffSubPanelForDTSPartModels)m_dtPanel).getTabbedPane());
    }

    /**
     * Does the same tab selection refresh for the instance element sub panel's inner tabbed pane.
     */
    private void updateUserElementTabSelection() {
    	DiffPanelIns.super.updateTabSelection(
                ((DiffSubPanelForUserElement)m_insPanel).getTabbedPane());
    }

    /**
     * Fires when the DTS sub panel is displayed. It refreshes once for the first table panel and
     * once for the second, each cast to the DTS table panel type.
     */
    private class SubPanelListenerForDTSPartModels implements DiffSubPanelListener {
        private DiffSubPanelForDTSPartModels dtsSubPanel;
        public SubPanelListenerForDTSPartModels(DiffSubPanelForDTSPartModels dtsSubPanel) {
            super();
            this.dtsSubPanel = dtsSubPanel;
        }
        public void displayed() {
            updateDtsPanelTables(
                    (DiffTablePanelForDTSPartModels)dtsSubPanel.getFirstDiffTablePanel());
            updateDtsPanelTables(
                    (DiffTablePanelForDTSPartModels)dtsSubPanel.getSecondDiffTablePanel());
        }
    }

    /**
     * Does the same as the DTS listener for the instance element sub panel, casting its table
     * panels to the user element type.
     */
    private class SubPanelListenerForUserElement implements DiffSubPanelListener {
        private DiffSubPanelForUserElement userElementSubPanel;
        public SubPanelListenerForUserElement(
                DiffSubPanelForUserElement userElementSubPanel) {
            super();
            this.userElementSubPanel = userElementSubPanel;
        }
        public void displayed() {
            updateUserElementTables(
                    (DiffTablePanelForUserElement)userElementSubPanel.getFirstDiffTablePanel());
            updateUserElementTables(
                    (DiffTablePanelForUserElement)userElementSubPanel.getSecondDiffTablePanel());
        }
    }
}
