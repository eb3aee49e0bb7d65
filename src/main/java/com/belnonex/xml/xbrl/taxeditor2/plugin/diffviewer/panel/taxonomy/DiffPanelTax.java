package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy;

import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForAttrDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForAttrGroupDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForDerivedType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForElementDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForGroupDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffPanelBase;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelForDTSPartModels;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelListener;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanelForDTSPartModels;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.user.DiffSubPanelForUserRelationLinks;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * The panel which visualizes a diff information for taxonomy files.
 */
public class DiffPanelTax extends DiffPanelBase {

    private DiffSubPanel m_dtPanel;
    private DiffSubPanel m_edPanel;
    private DiffSubPanel m_plPanel;
    private DiffSubPanel m_clPanel;
    private DiffSubPanel m_dlPanel;
    private DiffSubPanel m_llPanel;
    private DiffSubPanel m_rlPanel;
    private DiffSubPanel m_ulPanel;
    private DiffSubPanel m_cmPanel;

    private JTabbedPane m_tabPanel;

    private DiffSubPanel[] m_diffSubPanels;

    static {
    	// The bundles are registered once, when the class loads, so the messages built in the
    	// constructor can resolve. The diff viewer bundle is loaded through the plugin's class
    	// loader.
    	MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    	MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }

    /**
     * Constructor.
     *
     * @param frame The parent frame.
     */
    public DiffPanelTax(Frame frame) {
        setLayout(new BorderLayout());

        // Tabs must be added in the same order as the panels appear in the panel array, because
        // setDiff sets tab icons by index.
        m_tabPanel = new JTabbedPane();
        add(m_tabPanel, BorderLayout.CENTER);

        // Create the DTS part models panel.
        m_dtPanel = new DiffSubPanelForDTSPartModels(frame);

        // Create the element declarations panel.
        m_edPanel = new DiffSubPanelForElementDecls(frame);

        // Create the presentation links panel.
        m_plPanel = new DiffSubPanelForPresentationLinks(frame);

        // Create the calculation links panel.
        m_clPanel = new DiffSubPanelForCalculationLinks(frame);

        // Create the definition links panel.
        m_dlPanel = new DiffSubPanelForDefinitionLinks(frame);

        // Create the label links panel.
        m_llPanel = new DiffSubPanelForLabelLinks(frame);

        // Create the reference links panel.
        m_rlPanel = new DiffSubPanelForReferenceLinks(frame);

        // Create the user relation links panel.
        m_ulPanel = new DiffSubPanelForUserRelationLinks(frame);

        // Create the content model panel.
        m_cmPanel = new DiffSubPanelForContentModel();

        // Add tabs.
        m_tabPanel.addTab(
            MessageCreator.createMessage("taxeditor.pane.dtsEditorTitle"),
            m_dtPanel
        );
        m_tabPanel.addTab(
            MessageCreator.createMessage("taxeditor.pane.edlistEditorTitle"),
            m_edPanel
        );
        m_tabPanel.addTab(
            MessageCreator.createMessage("taxeditor.pane.pleditortitle"),
            m_plPanel
        );
        m_tabPanel.addTab(
            MessageCreator.createMessage("taxeditor.pane.cleditortitle"),
            m_clPanel
        );
        m_tabPanel.addTab(
            MessageCreator.createMessage("taxeditor.pane.dleditortitle"),
            m_dlPanel
        );
        m_tabPanel.addTab(
            MessageCreator.createMessage("taxeditor.pane.lleditortitle"),
            m_llPanel
        );
        m_tabPanel.addTab(
            MessageCreator.createMessage("taxeditor.pane.rleditortitle"),
            m_rlPanel
        );

        // The user relation links panel is always created, but it becomes a tab and joins the
        // panel array only when this flag is set. Its getter returns it in either case.
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            m_tabPanel.addTab(
                MessageCreator.createMessage("taxeditor.pane.uleditortitle"),
                m_ulPanel
            );
        }

        ((DiffSubPanelForElementDecls) m_edPanel).getTabbedPane().addTab(
            MessageCreator.createMessage("taxeditor.pane.contentModelTitle"),
            m_cmPanel
        );

        // The content model panel has already been added as a tab of the element declarations
        // panel, not of the top-level pane, so it goes last in the array.
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            m_diffSubPanels = new DiffSubPanel[] {
                m_dtPanel,
                m_edPanel,
                m_plPanel,
                m_clPanel,
                m_dlPanel,
                m_llPanel,
                m_rlPanel,
                m_ulPanel,
                m_cmPanel
            };

        } else {
            m_diffSubPanels = new DiffSubPanel[] {
                m_dtPanel,
                m_edPanel,
                m_plPanel,
                m_clPanel,
                m_dlPanel,
                m_llPanel,
                m_rlPanel,
                m_cmPanel
            };
        }

        // Add listeners.
        m_dtPanel.addDiffSubPanelListener(new SubPanelListenerForDTSPartModels((DiffSubPanelForDTSPartModels) m_dtPanel));
        // Only the DTS part models and element declarations panels get listeners. Their displayed
        // callbacks refresh the nested tab icons, the tab selection and the content model root.
        m_edPanel.addDiffSubPanelListener(new SubPanelListenerForElementDecls((DiffSubPanelForElementDecls) m_edPanel));
    }

    /**
     * Set the result of diff.
     *
     * @param owner The parent component.
     * @param firstTxnSet The first taxonomy set.
     * @param secondTxnSet The second taxonomy set.
     * @param diffInfo The diff information.
     */
    public void setDiff(Component owner, TaxonomySet firstTxnSet, TaxonomySet secondTxnSet, TaxonomySetDiffInfo diffInfo) {

        // Every sub panel, including the content model panel, gets the new diff first, because the
        // tab icons below are computed from each sub panel's diff type.
        for (int i = 0; i < m_diffSubPanels.length; i++) {
            m_diffSubPanels[i].setDiff(firstTxnSet, secondTxnSet, diffInfo);
        }

        // The prefixes are refreshed after the sub panels are updated. The editor views are read
        // from the element declarations panel, which has just received the new sets.
        refreshNamespacePrefixes(firstTxnSet, getFirstEditorView());
        refreshNamespacePrefixes(secondTxnSet, getSecondEditorView());

        // Index i maps to top-level tab i only because the panel array lists the panels in the
        // same order as the addTab calls. The content model panel comes last and lives inside the
        // element declarations tabbed pane, so the tab count check skips it. With the consortium
        // flag there are 8 tabs for 9 panels; without it, 7 tabs for 8 panels.
        for (int i = 0; i < m_diffSubPanels.length; i++) {
            if (i < m_tabPanel.getTabCount()) {
                Icon diffIcon = DiffViewerUtils.getDiffIcon(DiffViewerUtils.getDiffType(m_diffSubPanels[i]));
                m_tabPanel.setIconAt(i, diffIcon);
            }
        }

        // The size check on the sets alone applies only when the diff was not fully compared
        // except attributes. The diff-count check applies in every case.
        boolean hasLargeDiffCount =
            (!diffInfo.isFullyComparedExceptAttributes() && exceedsCountThreshold(firstTxnSet, secondTxnSet))
            || hasLargeDiffCount(firstTxnSet, secondTxnSet, diffInfo);

        if (hasLargeDiffCount) {

            Component parent;
            // Before this panel is on screen, the dialog is parented to the caller's owner
            // component instead.
            if (isShowing()) {
                parent = this;
            } else {
                parent = owner;
            }

            // Show the confirmation dialog whether to add empty rows.
            int option = JOptionPane.showConfirmDialog(
                parent,
                MessageCreator.createMessage(
                    "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.skipEmptyRowPadding"
                ),
                MessageCreator.createMessage("taxeditor.panel.confirmation"),
                JOptionPane.YES_NO_OPTION
            );

            // Any answer other than yes, including closing the dialog, clears the flag so that
            // empty rows are still added.
            if (option != JOptionPane.YES_OPTION) {
                hasLargeDiffCount = false;
            }
        }

        if (!hasLargeDiffCount) {
            addEmptyRows();
        }

        // This runs whether or not empty rows were added.
        showOnlyDifferentRows();
    }

    /**
     * Judge whether said diff information is too large to display.
     *
     * @param firstSet The first taxonomy set.
     * @param secondSet The second taxonomy set.
     * @param diffInfo The diff information.
     * @return Whether said diff information is too large to display.
     */
    private boolean hasLargeDiffCount(TaxonomySet firstSet, TaxonomySet secondSet, TaxonomySetDiffInfo diffInfo) {

        // Diff types 0 to 5 inclusive are checked, and the first type over the limit decides the
        // result. For example, with 1500 and 900 entries the average is 1200, so a diff count of
        // 1100 gives false and 1300 gives true.
        for (short diffType = 0; diffType <= 5; diffType++) {

            int firstCount = DiffViewerUtils.getCount(firstSet, diffType);
            int secondCount = DiffViewerUtils.getCount(secondSet, diffType);
            int diffCount = DiffViewerUtils.getCount(diffInfo, diffType);

            // If the number of diff entries is more than 1000 and more than
            // the average of entries on each side.
            if (diffCount > 1000 && diffCount > (firstCount + secondCount) / 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * Judge whether the average count of the first set and the second set
     * exceeds 1000 for any type.
     *
     * @param firstSet The first taxonomy set.
     * @param secondSet The second taxonomy set.
     * @return Whether the average count exceeds 1000 for any type.
     */
    private boolean exceedsCountThreshold(TaxonomySet firstSet, TaxonomySet secondSet) {

        for (short diffType = 0; diffType <= 5; diffType++) {

            int firstCount = DiffViewerUtils.getCount(firstSet, diffType);
            int secondCount = DiffViewerUtils.getCount(secondSet, diffType);

            // If the average number of entries exceeds 1000.
            int average = (firstCount + secondCount) / 2;

            // The limit is strict after integer truncation, so counts of 1200 and 801 average to
            // 1000 and do not exceed it.
            if (average > 1000) {
                return true;
            }
        }

        return false;
    }

    /**
     * Return the editor view displayed on the left side.
     *
     * @return The editor view displayed on the left side.
     */
    @Override
    public EditorView getFirstEditorView() {
        // All sub panels receive the same value through the setters, so the element declarations
        // panel stands in for all of them when reading.
        return m_edPanel.getFirstEditorView();
    }

    /**
     * Set an editor view to display on the left side.
     *
     * @param view The editor view to display on the left side.
     */
    @Override
    public void setFirstEditorView(EditorView view) {
        for (int i = 0; i < m_diffSubPanels.length; i++) {
            m_diffSubPanels[i].setFirstEditorView(view);
        }

        // The set comes from the element declarations panel, which already holds the view passed
        // in above.
        refreshNamespacePrefixes(getFirstTaxonomySet(), view);
    }

    /**
     * Return the editor view displayed on the right side.
     *
     * @return The editor view displayed on the right side.
     */
    @Override
    public EditorView getSecondEditorView() {
        return m_edPanel.getSecondEditorView();
    }

    /**
     * Set an editor view to display on the right side.
     *
     * @param view The editor view to display on the right side.
     */
    @Override
    public void setSecondEditorView(EditorView view) {
        for (int i = 0; i < m_diffSubPanels.length; i++) {
            m_diffSubPanels[i].setSecondEditorView(view);
        }

        // The set comes from the element declarations panel, which already holds the view passed
        // in above.
        refreshNamespacePrefixes(getSecondTaxonomySet(), view);
    }

    /**
     * Return the editability of the first taxonomy displayed.
     *
     * @return The editability of the first taxonomy displayed.
     */
    @Override
    public TaxonomyEditability getFirstTaxonomyEditability() {
        return m_edPanel.getFirstTaxonomyEditability();
    }

    /**
     * Set the editability of the first taxonomy.
     *
     * @param editability The editability of the first taxonomy.
     */
    @Override
    public void setFirstTaxonomyEditability(TaxonomyEditability editability) {
        for (int i = 0; i < m_diffSubPanels.length; i++) {
            m_diffSubPanels[i].setFirstTaxonomyEditability(editability);
        }
    }

    /**
     * Return the editability of the second taxonomy displayed.
     *
     * @return The editability of the second taxonomy displayed.
     */
    @Override
    public TaxonomyEditability getSecondTaxonomyEditability() {
        return m_edPanel.getSecondTaxonomyEditability();
    }

    /**
     * Set the editability of the second taxonomy.
     *
     * @param editability The editability of the second taxonomy.
     */
    @Override
    public void setSecondTaxonomyEditability(TaxonomyEditability editability) {
        for (int i = 0; i < m_diffSubPanels.length; i++) {
            m_diffSubPanels[i].setSecondTaxonomyEditability(editability);
        }
    }

    /**
     * Return the flag whether or not to use regular expressions for the filter
     * of the first linktable of the top-level panel.
     *
     * @return The flag whether or not to use regular expressions for the
     * filter.
     */
    @Override
    public boolean isFirstUseRegexp() {
        return m_edPanel.isFirstUseRegexp();
    }

    /**
     * Set the flag whether or not to use regular expressions for the filters
     * of the first linktables of all sub panels.
     *
     * @param useRegexp The flag whether or not to use regular expressions for
     * the filter.
     */
    @Override
    public void setFirstUseRegexp(boolean useRegexp) {
        for (int i = 0; i < m_diffSubPanels.length; i++) {
            m_diffSubPanels[i].setFirstUseRegexp(useRegexp);
        }
    }

    /**
     * Return the flag whether or not to use regular expressions for the filter
     * of the second linktable of the top-level panel.
     *
     * @return The flag whether or not to use regular expressions for the
     * filter.
     */
    @Override
    public boolean isSecondUseRegexp() {
        return m_edPanel.isSecondUseRegexp();
    }

    /**
     * Set the flag whether or not to use regular expressions for the filters
     * of the second linktables of all sub panels.
     *
     * @param useRegexp The flag whether or not to use regular expressions for
     * the filter.
     */
    @Override
    public void setSecondUseRegexp(boolean useRegexp) {
        for (int i = 0; i < m_diffSubPanels.length; i++) {
            m_diffSubPanels[i].setSecondUseRegexp(useRegexp);
        }
    }

    /**
     * Return the first taxonomy set.
     *
     * @return The first taxonomy set.
     */
    public TaxonomySet getFirstTaxonomySet() {
        return m_edPanel.getFirstTaxonomySet();
    }

    /**
     * Return the second taxonomy set.
     *
     * @return The second taxonomy set.
     */
    public TaxonomySet getSecondTaxonomySet() {
        return m_edPanel.getSecondTaxonomySet();
    }

    /**
     * Return the taxonomy set diff information.
     *
     * @return The taxonomy set diff information.
     */
    public TaxonomySetDiffInfo getTaxonomySetDiffInfo() {
        return m_edPanel.getTaxonomySetDiffInfo();
    }

    /**
     * Return the sub panel for DTS part models.
     *
     * @return The sub panel for DTS part models.
     */
    public DiffSubPanel getDiffSubPanelForDTSPartModels() {
        return m_dtPanel;
    }

    /**
     * Return the sub panel for element declarations.
     *
     * @return The sub panel for element declarations.
     */
    public DiffSubPanel getDiffSubPanelForElementDecls() {
        return m_edPanel;
    }

    /**
     * Return the sub panel for presentation links.
     *
     * @return The sub panel for presentation links.
     */
    public DiffSubPanel getDiffSubPanelForPresentationLink() {
        return m_plPanel;
    }

    /**
     * Return the sub panel for calculation links.
     *
     * @return The sub panel for calculation links.
     */
    public DiffSubPanel getDiffSubPanelForCalculationLink() {
        return m_clPanel;
    }

    /**
     * Return the sub panel for definition links.
     *
     * @return The sub panel for definition links.
     */
    public DiffSubPanel getDiffSubPanelForDefinitionLink() {
        return m_dlPanel;
    }

    /**
     * Return the sub panel for label links.
     *
     * @return The sub panel for label links.
     */
    public DiffSubPanel getDiffSubPanelForLabelLink() {
        return m_llPanel;
    }

    /**
     * Return the sub panel for reference links.
     *
     * @return The sub panel for reference links.
     */
    public DiffSubPanel getDiffSubPanelForReferenceLink() {
        return m_rlPanel;
    }

    /**
     * Return the sub panel for user relation links.
     *
     * @return The sub panel for user relation links.
     */
    public DiffSubPanel getDiffSubPanelForUserRelationLink() {
        return m_ulPanel;
    }

    /**
     * Return the sub panel for content models.
     *
     * @return The sub panel for content models.
     */
    public DiffSubPanel getDiffSubPanelContentModel() {
        return m_cmPanel;
    }

    /**
     * Return the sub panels.
     *
     * @return The sub panels.
     */
    @Override
    public DiffSubPanel[] getDiffSubPanels() {
        // This is the field array itself, so its order is the one the tab icon loop in setDiff
        // relies on.
        return m_diffSubPanels;
    }

    /**
     * Return the tabbed pane.
     *
     * @return The tabbed pane.
     */
    @Override
    public JTabbedPane getTabbedPane() {
        return m_tabPanel;
    }

    /**
     * Refresh the namespace prefix map of the specified editorView with the
     * prefixes of the specified taxonomy set.
     *
     * @param taxonomySet The taxonomy set.
     * @param editorView The editor view.
     */
    private void refreshNamespacePrefixes(TaxonomySet taxonomySet, EditorView editorView) {

        // The existing map is read before the view is cleared; reading it afterwards would lose
        // it. It is registered again last, so its entries are applied after the schema prefixes.
        Map prefixMap = getNamespacePrefixMap(editorView);

        editorView.clearNamespacePrefixes();

        // A null taxonomy set passes null on instead of schemas. The editor view itself must not
        // be null, because it is dereferenced above.
        registNamespacePrefixes(taxonomySet != null ? taxonomySet.getAllSchemas() : null, editorView);

        registNamespacePrefixMap(editorView, prefixMap);
    }

    /**
     * Refresh the specified panel.
     *
     * @param panel The panel to refresh.
     */
    private void refreshDTSPartModelsPanel(DiffTablePanelForDTSPartModels panel) {
        // Icons and selection are recomputed for the whole DTS part models tabbed pane.
        updateDTSPartModelsTabs();
        updateDTSPartModelsTabSelection();
    }

    /**
     * Refresh the specified panel.
     *
     * @param panel The panel to refresh.
     */
    private void refreshElementDeclsPanel(DiffTablePanelForElementDecls panel) {

        // Clear the content model.
        setContentModelRoot(panel, null);

        // Update the tabs.
        updateElementDeclsTabs();

        // Update the tab selection.
        updateElementDeclsTabSelection();

        // Get the selected row.
        int index = panel.getSelectedRow();

        // If the selected row index is in range.
        if (index >= 0 && index < panel.getRowCount()) {

            // Get the selected diff node.
            DiffNode selectedDiffNode = panel.getDiffNodeAt(index);

            // Get the selected object.
            Object rootObject = selectedDiffNode.getObject();

            // Only these node types set a content model root. For any other selection the root
            // stays cleared.
            if (selectedDiffNode instanceof DiffNodeForElementDecl ||
                selectedDiffNode instanceof DiffNodeForGroupDecl ||
                selectedDiffNode instanceof DiffNodeForAttrDecl ||
                selectedDiffNode instanceof DiffNodeForAttrGroupDecl ||
                selectedDiffNode instanceof DiffNodeForDerivedType) {

                setContentModelRoot(panel, rootObject);
                // The tabs are updated a second time so that their icons and selection reflect the
                // root that was just set.
                updateElementDeclsTabs();
                updateElementDeclsTabSelection();
            }
        }
    }

    /**
     * Set the content model root.
     *
     * @param panel The panel including the content model.
     * @param rootObject The object used as the root content model.
     */
    private void setContentModelRoot(
            DiffTablePanelForElementDecls panel,
            Object rootObject) {

        // The table model's side decides whether the left or the right content model root is set.
        if (panel.getDiffTableModel().isFirst()) {
            ((DiffSubPanelForContentModel) m_cmPanel).setFirstRoot(rootObject);

        } else {
            ((DiffSubPanelForContentModel) m_cmPanel).setSecondRoot(rootObject);
        }
    }

    /**
     * Update DTS-part-model tabs.
     */
    private void updateDTSPartModelsTabs() {
        updateModificationIcons(((DiffSubPanelForDTSPartModels) m_dtPanel).getTabbedPane());
    }

    /**
     * Update element-declaration tabs.
     */
    private void updateElementDeclsTabs() {
        updateModificationIcons(((DiffSubPanelForElementDecls) m_edPanel).getTabbedPane());
    }

    /**
     * Update DTS-part-model tab selection.
     */
    private void updateDTSPartModelsTabSelection() {
        updateTabSelection(((DiffSubPanelForDTSPartModels) m_dtPanel).getTabbedPane());
    }

    /**
     * Update element-declaration tab selection.
     */
    private void updateElementDeclsTabSelection() {
        updateTabSelection(((DiffSubPanelForElementDecls) m_edPanel).getTabbedPane());
    }

    /**
     * The listener for the DiffSubPanelForElementDecls.
     */
    private class SubPanelListenerForElementDecls implements DiffSubPanelListener {

        private DiffSubPanelForElementDecls panel;

        public SubPanelListenerForElementDecls(DiffSubPanelForElementDecls panel) {
            this.panel = panel;
        }

        /**
         * Both sides are refreshed, because each call clears and sets only the content model root
         * of its own side.
         */
        public void displayed() {
            refreshElementDeclsPanel((DiffTablePanelForElementDecls) panel.getFirstDiffTablePanel());
            refreshElementDeclsPanel((DiffTablePanelForElementDecls) panel.getSecondDiffTablePanel());
        }
    }

    /**
     * The listener for the DiffSubPanelForDTSPartModels.
     */
    private class SubPanelListenerForDTSPartModels implements DiffSubPanelListener {

        private DiffSubPanelForDTSPartModels panel;

        public SubPanelListenerForDTSPartModels(DiffSubPanelForDTSPartModels panel) {
            this.panel = panel;
        }

        /**
         * Both sides trigger the same refresh of the whole DTS part models tabbed pane.
         */
        public void displayed() {
            refreshDTSPartModelsPanel((DiffTablePanelForDTSPartModels) panel.getFirstDiffTablePanel());
            refreshDTSPartModelsPanel((DiffTablePanelForDTSPartModels) panel.getSecondDiffTablePanel());
        }
    }
}
