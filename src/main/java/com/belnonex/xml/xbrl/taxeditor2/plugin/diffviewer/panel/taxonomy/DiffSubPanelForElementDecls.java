/*
 * Shows, under the diff tables, a read-only side-by-side view of the selected declaration from
 * each of the two compared taxonomies. The view is split over three tabs: basic attributes, other
 * (user) attributes and documentation. When a row is selected, tableSelected refreshes each
 * left/right pair from its own diff table. Each refresh clears the panel. For a modified entry it
 * then walks the diff infos from getTaxonomySetDiffInfo to color changed fields and choose a tab
 * icon, and finally loads the object. Cells in the user attribute and documentation tables are
 * colored when painted, by two inner ColorResolver classes. Each resolver holds the declaration
 * last set on it and knows which side it serves.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XSDocumentationDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ElementDeclDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.swing.table.ColorResolver;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.panel.DocumentationListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.ElementDeclEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A subpanel of Diff Viewer, which includes a diff table, showing basic
 * information of the compared taxonomy set.
 *
 */
public class DiffSubPanelForElementDecls extends DiffSubPanel {
    /**
     * the first panel for the selected entry of the diff table on the
     * first taxonomy.
     */
    private ElementDeclEditPanel m_edePanel1;

    /**
     * the second panel for the selected entry of the diff table on the
     * second taxonomy.
     */
    private ElementDeclEditPanel m_edePanel2;

    /**
     * the first panel for the user attributes for the selected entry of
     * the diff table on the first taxonomy.
     */
    private UserAttrListEditPanel m_uaPanel1;

    /**
     * the second panel for the user attributes for the selected entry of
     * the diff table on the second taxonomy.
     */
    private UserAttrListEditPanel m_uaPanel2;

    /**
     * the first panel for the documentations for the selected entry of
     * the diff table on the first taxonomy.
     */
    private DocumentationListEditPanel m_docPanel1;

    /**
     * the second panel for the documentations for the selected entry of
     * the diff table on the second taxonomy.
     */
    private DocumentationListEditPanel m_docPanel2;

    /**
     * Cell colorers for the user attribute and documentation tables. The 1 resolvers serve the
     * first taxonomy and can mark removed entries; the 2 resolvers serve the second and can mark
     * added ones. The refresh methods cast each panel's resolver back to these inner types, so
     * these exact resolvers must stay installed on their panels.
     */
    private ColorResolver m_uaColResolver1;
    private ColorResolver m_uaColResolver2;
    private ColorResolver m_docColResolver1;
    private ColorResolver m_docColResolver2;

    /**
     * the tabbed pane containing basic panels.
     */
    private JTabbedPane m_tabPanel = new JTabbedPane();

    static {
        // Runs once when the class is initialised, before any constructor, so that the panel.title
        // keys used for the tab titles can be resolved by MessageCreator.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * A constructor.
     */
    public DiffSubPanelForElementDecls(final Frame parent) {
        // One two-column grid per tab, with the first-taxonomy panel on the left and the second on
        // the right. The refresh methods rely on the tab order 0, 1, 2 when they set tab icons.
        final JPanel panel1 = new JPanel(new GridLayout(1, 2));
        final JPanel panel2 = new JPanel(new GridLayout(1, 2));
        final JPanel panel3 = new JPanel(new GridLayout(1, 2));

        m_tabPanel.addTab(
            MessageCreator.createMessage("panel.title.basicAttr"), panel1);
        m_tabPanel.addTab(
            MessageCreator.createMessage("panel.title.otherAttr"), panel2);
        m_tabPanel.addTab(
            MessageCreator.createMessage("panel.title.documentation"), panel3);
        // The tabs go into the bottom part of the inherited m_panel, and its divider is set at
        // 250, which leaves room for the diff tables above.
        m_panel.add(m_tabPanel, "bottom");
        m_panel.setDividerLocation(250);

        m_edePanel1 = new ElementDeclEditPanel();
        m_edePanel2 = new ElementDeclEditPanel();
        m_uaPanel1 = new UserAttrListEditPanel(parent);
        m_uaPanel2 = new UserAttrListEditPanel(parent);
        m_docPanel1 = new DocumentationListEditPanel(parent);
        m_docPanel2 = new DocumentationListEditPanel(parent);

        // All six panels only display data. Editing, their buttons and menus, and double-click
        // editing are switched off, so nothing in the diff view offers a way to change either
        // taxonomy.
        m_edePanel1.setEditable(false);
        m_edePanel2.setEditable(false);
        m_uaPanel1.setEditable(false);
        m_uaPanel2.setEditable(false);
        m_docPanel1.setEditable(false);
        m_docPanel2.setEditable(false);

        m_uaPanel1.setButtonsAndMenusVisible(false);
        m_uaPanel2.setButtonsAndMenusVisible(false);
        m_docPanel1.setButtonsAndMenusVisible(false);
        m_docPanel2.setButtonsAndMenusVisible(false);

        m_uaPanel1.setDoubleClickEditEnabled(false);
        m_uaPanel2.setDoubleClickEditEnabled(false);
        m_docPanel1.setDoubleClickEditEnabled(false);
        m_docPanel2.setDoubleClickEditEnabled(false);

        panel1.add(m_edePanel1);
        panel1.add(m_edePanel2);
        panel2.add(m_uaPanel1);
        panel2.add(m_uaPanel2);
        panel3.add(m_docPanel1);
        panel3.add(m_docPanel2);

        // The boolean tells a resolver whether it serves the first side. That choice decides
        // whether it colors entries of type 2 (removed) or type 1 (added), while type 3 (modified)
        // is colored on both sides.
        m_uaColResolver1 = new UserAttrColorResolver(m_uaPanel1, true);
        m_uaColResolver2 = new UserAttrColorResolver(m_uaPanel2, false);
        m_docColResolver1 = new DocumentationColorResolver(m_docPanel1, true);
        m_docColResolver2 = new DocumentationColorResolver(m_docPanel2, false);
        m_uaPanel1.setColorResolver(m_uaColResolver1);
        m_uaPanel2.setColorResolver(m_uaColResolver2);
        m_docPanel1.setColorResolver(m_docColResolver1);
        m_docPanel2.setColorResolver(m_docColResolver2);

        // Both basic panels start with every field at the editor table's normal background.
        // refreshElementDeclPanel restores this same state before each selection is shown.
        clearElementDeclBackgrounds(m_edePanel1);
        clearElementDeclBackgrounds(m_edePanel2);
    } // DiffSubPanelForElementDecls(Frame)

    // ======================================================================

    /**
     * Creates a diff table panel for this sub panel.
     *
     * @return created diff table panel.
     */
    @Override
    public DiffTablePanel createDiffTablePanel() {
        // Supplies the table type that the superclass builds for each side. The rows of that table
        // yield the DiffNode objects the refresh methods read through getDiffNodeAt.
        return new DiffTablePanelForElementDecls();
    } // createDiffTablePanel()

    /**
     * Returns the first element declaration panel for the selected row
     * of the first diff table.
     *
     * @return the first element declaration panel.
     */
    public ElementDeclEditPanel getFirstElementDeclEditPanel() {
        return m_edePanel1;
    } // getFirstElementDeclEditPanel()

    /**
     * Returns the second element declaration panel for the selected row
     * of the second diff table.
     *
     * @return the second element declaration panel.
     */
    public ElementDeclEditPanel getSecondElementDeclEditPanel() {
        return m_edePanel2;
    } // getSecondElementDeclEditPanel()

    /**
     * Returns the first user attribute list panel for the selected row
     * of the first diff table.
     *
     * @return the first user attribute list panel.
     */
    public UserAttrListEditPanel getFirstUserAttrListEditPanel() {
        return m_uaPanel1;
    } // getFirstUserAttrListEditPanel()

    /**
     * Returns the second user attribute list panel for the selected
     * row of the second diff table.
     *
     * @return the second user attribute list panel.
     */
    public UserAttrListEditPanel getSecondUserAttrListEditPanel() {
        return m_uaPanel2;
    } // getSecondUserAttrListEditPanel()

    /**
     * Returns the first documentation list panel for the selected
     * row of the first diff table.
     *
     * @return the first documentation list panel.
     */
    public DocumentationListEditPanel getFirstDocumentationListEditPanel() {
        return m_docPanel1;
    } // getFirstDocumentationListEditPanel()

    /**
     * Returns the second documentation list panel for the selected
     * row of the second diff table.
     *
     * @return the second documentation list panel.
     */
    public DocumentationListEditPanel getSecondDocumentationListEditPanel() {
        return m_docPanel2;
    } // getSecondDocumentationListEditPanel()

    /**
     * Returns the tabbed pane containing basic panels.
     *
     * @return the bottom tabbed pane.
     */
    public JTabbedPane getTabbedPane() {
        return m_tabPanel;
    } // getTabbedPane()

    /**
     * Sets an editor view.
     *
     * @param editorView an editor view.
     */
    @Override
    public void setFirstEditorView(final EditorView editorView) {
        // The view is passed to the superclass and to each of the three first-side panels, so all
        // of them share one editor view. setSecondEditorView does the same for the second-side
        // panels.
        super.setFirstEditorView(editorView);
        m_edePanel1.setEditorView(editorView);
        m_uaPanel1.setEditorView(editorView);
        m_docPanel1.setEditorView(editorView);
    } // setFirstEditorView(EditorView)

    /**
     * Sets an editor view.
     *
     * @param editorView an editor view.
     */
    @Override
    public void setSecondEditorView(final EditorView editorView) {
        super.setSecondEditorView(editorView);
        m_edePanel2.setEditorView(editorView);
        m_uaPanel2.setEditorView(editorView);
        m_docPanel2.setEditorView(editorView);
    } // setSecondEditorView(EditorView)

    // ======================================================================

    /**
     * Processes a table selected case.
     */
    @Override
    protected void tableSelected() {
        // Both sides of each tab are refreshed from their own table before the superclass handler
        // runs. Each refresh sets its tab's icon, so the icon left showing is the one computed for
        // the second table's selection.
        refreshElementDeclPanel(getFirstDiffTablePanel(), m_edePanel1);
        refreshElementDeclPanel(getSecondDiffTablePanel(), m_edePanel2);
        refreshUserAttrPanel(getFirstDiffTablePanel(), m_uaPanel1);
        refreshUserAttrPanel(getSecondDiffTablePanel(), m_uaPanel2);
        refreshDocumentationPanel(getFirstDiffTablePanel(), m_docPanel1);
        refreshDocumentationPanel(getSecondDiffTablePanel(), m_docPanel2);

        super.tableSelected();
    } // tableSelected()


    /**
     * Refreshes an element declaration panel.
     *
     * @param tablePanel  table panel.
     * @param panel       refresh target panel.
     */
    private void refreshElementDeclPanel(final DiffTablePanel tablePanel,
                                         final ElementDeclEditPanel panel) {
        // Backgrounds and content are reset first. A deselected row, an unmodified entry or an
        // object of an unlisted kind then leaves the panel empty, with default backgrounds.
        clearElementDeclBackgrounds(panel);
        panel.setElementDecl(null);

        // Stays 0 unless the selected entry is modified and its apply method reports a change. It
        // becomes the icon for tab 0 at the end.
        int diffType = 0;
        int row = tablePanel.getSelectedRow();
        // Applies when the selected row is negative or not below the row count. In that case
        // nothing is loaded and diffType stays 0.
        if (row >= 0 && row < tablePanel.getRowCount()) {
            final DiffNode node = tablePanel.getDiffNodeAt(row);

            final Object object = node.getObject();
            // a diff type of 3 marks a modified entry
            if (object instanceof ElementDecl) {
                final ElementDecl elementDecl = (ElementDecl) object;

                // Only modified entries get field highlighting. The apply call colors the panel's
                // rows before the object is loaded, and returns the diff type used for the tab
                // icon.
                if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                    diffType = applyElementDeclDiff(panel, elementDecl);
                }
                panel.setElementDecl(elementDecl);

            } else if (object instanceof GroupDecl) {
                final GroupDecl groupDecl = (GroupDecl) object;

                if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                    diffType = applyGroupDeclDiff(panel, groupDecl);
                }
                panel.setGroupDecl(groupDecl);

            } else if (object instanceof AttrDecl) {
                final AttrDecl attrDecl = (AttrDecl) object;

                if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                    diffType = applyAttrDeclDiff(panel, attrDecl);
                }
                panel.setAttrDecl(attrDecl);

            } else if (object instanceof AttrGroupDecl) {
                final AttrGroupDecl attrGroupDecl = (AttrGroupDecl) object;

                if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                    diffType = applyAttrGroupDeclDiff(panel, attrGroupDecl);
                }
                panel.setAttrGroupDecl(attrGroupDecl);

            } else if (object instanceof DerivedType) {
                final DerivedType derivedType = (DerivedType) object;

                if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                    diffType = applyDerivedTypeDiff(panel, derivedType);
                }
                panel.setDerivedType(derivedType);

            }
        }
        // Tab 0 holds the basic attribute pair. The icon is chosen from the diff type computed
        // above, which is 0 when nothing was found.
        final Icon icon = DiffViewerUtils.getDiffIcon(diffType);
        m_tabPanel.setIconAt(0, icon);
        panel.repaint();

        // Drops any row selection left over in the panel's editor table from the previous entry.
        panel.getEditorTable().clearSelection();
    } // refreshElementDeclPanel(DiffTablePanel, ElementDeclEditPanel)

    /**
     * Refreshes a user attribute panel.
     *
     * @param tablePanel  table panel.
     * @param panel       refresh target panel.
     */
    private void refreshUserAttrPanel(final DiffTablePanel tablePanel,
                                      final UserAttrListEditPanel panel) {
        // The list is emptied and the resolver forgets its declaration before anything else. The
        // cast relies on the constructor having installed a UserAttrColorResolver on both user
        // attribute panels.
        panel.setUserAttrs(null);
        ((UserAttrColorResolver) panel.getColorResolver()).clearDecls();

        int diffType = 0;
        int row = tablePanel.getSelectedRow();
        if (row >= 0 && row < tablePanel.getRowCount()) {
            final DiffNode node = tablePanel.getDiffNodeAt(row);

            final Object object = node.getObject();
            // Only element declarations and derived types have user attributes shown here. Any
            // other kind of object leaves this panel empty, with a diff type of 0.
            if (object instanceof ElementDecl) {
                final ElementDecl elementDecl = (ElementDecl) object;
                if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                    diffType = applyElementDeclUserAttrDiff(panel, elementDecl);
                }
                // The list and the resolver point at the same declaration. When a row is painted,
                // its index can then be looked up in that declaration's diff infos.
                panel.setUserAttrs(elementDecl.getUserAttrs());
                final UserAttrColorResolver resolver =
                        (UserAttrColorResolver) panel.getColorResolver();
                resolver.setElementDecl(elementDecl);

            } else if (object instanceof DerivedType) {
                final DerivedType derivedType = (DerivedType) object;
                if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                    diffType = applyDerivedTypeUserAttrDiff(panel, derivedType);
                }
                panel.setUserAttrs(derivedType.getUserAttrs());
                final UserAttrColorResolver resolver =
                        (UserAttrColorResolver) panel.getColorResolver();
                resolver.setDerivedType(derivedType);

            }
        }
        final Icon icon = DiffViewerUtils.getDiffIcon(diffType);
        // The constructor creates three tabs, so this check passes and the icon lands on tab 1,
        // the other-attributes tab.
        if (m_tabPanel.getTabCount() > 2) {
            m_tabPanel.setIconAt(1, icon);
        }
        panel.repaint();

        panel.getTable().clearSelection();
    } // refreshUserAttrPanel(DiffTablePanel, UserAttrListEditPanel)

    /**
     * Refreshes a documentation panel.
     *
     * @param tablePanel  table panel.
     * @param panel       refresh target panel.
     */
    private void refreshDocumentationPanel(final DiffTablePanel tablePanel,
                                           final DocumentationListEditPanel panel) {
        // Same reset order as for user attributes. The cast needs the DocumentationColorResolver
        // installed by the constructor.
        panel.setDocumentations(null);
        ((DocumentationColorResolver) panel.getColorResolver()).clearDecl();

        int diffType = 0;
        final int row = tablePanel.getSelectedRow();
        if (row >= 0 && row < tablePanel.getRowCount()) {
            final DiffNode node = tablePanel.getDiffNodeAt(row);

            final Object object = node.getObject();
            // Documentation is shown only for element declarations. Other kinds leave the
            // documentation panel empty.
            if (object instanceof ElementDecl) {
                final ElementDecl elementDecl = (ElementDecl) object;
                if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                    diffType = applyElementDeclDocumentationDiff(panel, elementDecl);
                }
                panel.setDocumentations(elementDecl.getDocumentations());
                final DocumentationColorResolver resolver =
                        (DocumentationColorResolver) panel.getColorResolver();
                resolver.setDecl(elementDecl);

            }
        }
        final Icon icon = DiffViewerUtils.getDiffIcon(diffType);
        // Tab 2 holds the documentation pair. It exists whenever the tab count exceeds 2.
        if (m_tabPanel.getTabCount() > 2) {
            m_tabPanel.setIconAt(2, icon);
        }
        panel.repaint();

        panel.getTable().clearSelection();
    } // refreshDocumentationPanel(DiffTablePanel, DocumentationListEditPanel)

    /**
     * Applies a modification of an element declaration.
     *
     * @param panel   panel to apply a diff.
     * @param decl    an element declaration.
     */
    private int applyElementDeclDiff(final ElementDeclEditPanel panel,
                                     final ElementDecl decl) {
        // Checks every diff info recorded for the declaration. For each element declaration info
        // of type 3, every changed field gets its row colored, and its change is folded into
        // diffType through the inherited getDiffType. The quoted label, such as "PeriodType",
        // names the field for both getColor and getDiffType.
        int diffType = 0;

        // get a diff info.
        final DiffInfoList infoList = getTaxonomySetDiffInfo().getDiffInfoList(decl);
        // An empty diff info list skips the loop, and the method returns 0.
        for (int i = 0, n = infoList.size(); i < n; i++) {
            final DiffInfo info = infoList.get(i);
            if (info instanceof ElementDeclDiffInfo) {
                final ElementDeclDiffInfo elementDeclInfo = (ElementDeclDiffInfo) info;
                if (elementDeclInfo.getType() == 3) {
                    if (elementDeclInfo.isNameModified()) {
                        panel.setBackgroundForName(getColor(elementDeclInfo, "Name"));
                        diffType = getDiffType(diffType, elementDeclInfo, "Name");
                    }
                    if (elementDeclInfo.isIdModified()) {
                        panel.setBackgroundForId(getColor(elementDeclInfo, "Id"));
                        diffType = getDiffType(diffType, elementDeclInfo, "Id");
                    }
                    if (elementDeclInfo.isTypeModified()) {
                        panel.setBackgroundForType(getColor(elementDeclInfo, "Type"));
                        diffType = getDiffType(diffType, elementDeclInfo, "Type");
                    }
                    if (elementDeclInfo.isSubstitutionGroupModified()) {
                        panel.setBackgroundForSubGroup(
                            getColor(elementDeclInfo, "SubstitutionGroup"));
                        diffType =getDiffType(diffType, elementDeclInfo,
                                               "SubstitutionGroup");
                    }
                    if (elementDeclInfo.isPeriodTypeModified()) {
                        panel.setBackgroundForPeriodType(
                            getColor(elementDeclInfo, "PeriodType"));
                        diffType = getDiffType(diffType, elementDeclInfo,
                                               "PeriodType");
                    }
                    if (elementDeclInfo.isBalanceModified()) {
                        panel.setBackgroundForBalance(getColor(elementDeclInfo, "Balance"));
                        diffType = getDiffType(diffType, elementDeclInfo, "Balance");
                    }
                    if (elementDeclInfo.isAbstractModified()) {
                        panel.setBackgroundForAbstract(getColor(elementDeclInfo, "Abstract"));
                        diffType = getDiffType(diffType, elementDeclInfo, "Abstract");
                    }
                    if (elementDeclInfo.isNillableModified()) {
                        panel.setBackgroundForNillable(getColor(elementDeclInfo, "Nillable"));
                        diffType = getDiffType(diffType, elementDeclInfo, "Nillable");
                    }
                }
            }
        }
        return diffType;
    } // applyElementDeclDiff(ElementDeclEditPanel, ElementDecl)

    /**
     * Applies a modification of a group declaration.
     *
     * @param panel   panel to apply a diff.
     * @param decl    a group declaration.
     */
    private int applyGroupDeclDiff(final ElementDeclEditPanel panel,
                                   final GroupDecl decl) {
        // Same scan as for element declarations. A group declaration has only its name row
        // checked, so the result reflects name changes alone.
        int diffType = 0;

        // get a diff info.
        final DiffInfoList infoList = getTaxonomySetDiffInfo().getDiffInfoList(decl);
        for (int i = 0, n = infoList.size(); i < n; i++) {
            final DiffInfo info = infoList.get(i);
            if (info instanceof GroupDeclDiffInfo) {
                final GroupDeclDiffInfo groupDeclInfo = (GroupDeclDiffInfo) info;
                if (groupDeclInfo.getType() == 3) {
                    if (groupDeclInfo.isNameModified()) {
                        panel.setBackgroundForName(getColor(groupDeclInfo, "Name"));
                        diffType = getDiffType(diffType, groupDeclInfo, "Name");
                    }
                }
            }
        }
        return diffType;
    } // applyGroupDeclDiff(ElementDeclEditPanel, GroupDecl)

    /**
     * Applies a modification of an attribute declaration.
     *
     * @param panel   panel to apply a diff.
     * @param decl    an attribute declaration.
     */
    private int applyAttrDeclDiff(final ElementDeclEditPanel panel,
                                  final AttrDecl decl) {
        // Attribute declarations are checked for name, id and type. These are the same three rows
        // the element declaration scan colors first.
        int diffType = 0;

        // get a diff info.
        final DiffInfoList infoList = getTaxonomySetDiffInfo().getDiffInfoList(decl);
        for (int i = 0, n = infoList.size(); i < n; i++) {
            final DiffInfo info = infoList.get(i);
            if (info instanceof AttrDeclDiffInfo) {
                final AttrDeclDiffInfo attrDeclInfo = (AttrDeclDiffInfo) info;
                if (attrDeclInfo.getType() == 3) {
                    if (attrDeclInfo.isNameModified()) {
                        panel.setBackgroundForName(getColor(attrDeclInfo, "Name"));
                        diffType = getDiffType(diffType, attrDeclInfo, "Name");
                    }
                    if (attrDeclInfo.isIdModified()) {
                        panel.setBackgroundForId(getColor(attrDeclInfo, "Id"));
                        diffType = getDiffType(diffType, attrDeclInfo, "Id");
                    }
                    if (attrDeclInfo.isTypeModified()) {
                        panel.setBackgroundForType(getColor(attrDeclInfo, "Type"));
                        diffType = getDiffType(diffType, attrDeclInfo, "Type");
                    }
                }
            }
        }
        return diffType;
    } // applyAttrDeclDiff(ElementDeclEditPanel, AttrDecl)

    /**
     * Applies a modification of an attribute group declaration.
     *
     * @param panel   panel to apply a diff.
     * @param decl    an attribute group declaration.
     */
    private int applyAttrGroupDeclDiff(final ElementDeclEditPanel panel,
                                       final AttrGroupDecl decl) {
        // Attribute group declarations, like group declarations, only have their name row checked.
        int diffType = 0;

        // get a diff info.
        final DiffInfoList infoList = getTaxonomySetDiffInfo().getDiffInfoList(decl);
        for (int i = 0, n = infoList.size(); i < n; i++) {
            final DiffInfo info = infoList.get(i);
            if (info instanceof AttrGroupDeclDiffInfo) {
                final AttrGroupDeclDiffInfo attrGroupDeclInfo = (AttrGroupDeclDiffInfo) info;
                if (attrGroupDeclInfo.getType() == 3) {
                    if (attrGroupDeclInfo.isNameModified()) {
                        panel.setBackgroundForName(getColor(attrGroupDeclInfo, "Name"));
                        diffType = getDiffType(diffType, attrGroupDeclInfo, "Name");
                    }
                }
            }
        }
        return diffType;
    } // applyAttrGroupDeclDiff(ElementDeclEditPanel, AttrGroupDecl)

    /**
     * Applies a modification of a derived type.
     *
     * @param panel   panel to apply a diff.
     * @param type    a derived type.
     */
    private int applyDerivedTypeDiff(final ElementDeclEditPanel panel,
                                      final DerivedType type) {
        // Derived types are checked for name and base. A changed base is shown on the panel's type
        // row, and is passed to getColor and getDiffType under the label "Base".
        int diffType = 0;

        // get a diff info.
        final DiffInfoList infoList = getTaxonomySetDiffInfo().getDiffInfoList(type);
        for (int i = 0, n = infoList.size(); i < n; i++) {
            final DiffInfo info = infoList.get(i);
            if (info instanceof DerivedTypeDiffInfo) {
                final DerivedTypeDiffInfo derivedTypeInfo = (DerivedTypeDiffInfo) info;
                if (derivedTypeInfo.getType() == 3) {
                    if (derivedTypeInfo.isNameModified()) {
                        panel.setBackgroundForName(getColor(derivedTypeInfo, "Name"));
                        diffType = getDiffType(diffType, derivedTypeInfo, "Name");
                    }
                    // The type row is reused because the edit panel has no separate row for a base
                    // type.
                    if (derivedTypeInfo.isBaseModified()) {
                        panel.setBackgroundForType(getColor(derivedTypeInfo, "Base"));
                        diffType = getDiffType(diffType, derivedTypeInfo, "Base");
                    }
                }
            }
        }
        return diffType;
    } // applyDerivedTypeDiff(ElementDeclEditPanel, DerivedType)

    /**
     * Applies a user attribute diff of an element declaration.
     *
     * @param panel   panel to apply a diff.
     * @param decl    an element declaration.
     */
    private int applyElementDeclUserAttrDiff(final UserAttrListEditPanel panel,
                                              final ElementDecl decl) {
        // Returns the diff type for the other-attributes tab icon: 0 when nothing changed, 1 when
        // something changed, 2 when something conflicts. Only element declaration infos of type 3
        // are considered.
        int diffType = 0;

        // get a diff info.
        final DiffInfoList infoList = getTaxonomySetDiffInfo().getDiffInfoList(decl);
        for (int i = 0, n = infoList.size(); i < n; i++) {
            final DiffInfo info = infoList.get(i);
            if (info.getType() == 3 &&
                info instanceof ElementDeclDiffInfo) {
                final ElementDeclDiffInfo elementDeclInfo = (ElementDeclDiffInfo) info;
                final DiffInfoList userAttrDiffInfoList =
                    elementDeclInfo.getUserAttrDiffInfoList();
                // icon diff type: 1 = modified, 2 = conflicting
                if (userAttrDiffInfoList.size() > 0) {
                    // Any user attribute diff makes the result 1. The first conflicting one raises
                    // it to 2 and ends the inner scan.
                    diffType = 1;
                    for (int j = 0, m = userAttrDiffInfoList.size(); j < m; j++) {
                        final DiffInfo userAttrDiffInfo = userAttrDiffInfoList.get(j);
                        if (userAttrDiffInfo.isConflictingUBI()) {
                            diffType = 2;
                            break;
                        }
                    }
                }
                // Unless a conflict was already found, the declaration's modified infos are
                // checked too. A raw label becomes a local name by lowercasing its first letter;
                // for example "PeriodType" becomes "periodType". Labels whose local name is in
                // SKIP_LOCAL_ATTR_SET count toward this tab: they give 1, or 2 if conflicting.
                if (diffType != 2) {
                    final ModifiedInfo[] modifiedInfos =
                        elementDeclInfo.getModifiedInfos();
                    for (ModifiedInfo modifiedInfo : modifiedInfos) {
                        final String rawLabel = modifiedInfo.getRawLabel();
                        final String attrLocalName;
                        if (rawLabel != null && rawLabel.length() > 0) {
                            attrLocalName = rawLabel.substring(0, 1).toLowerCase()
                                    + rawLabel.substring(1);
                        } else {
                            // An empty or missing raw label has no local name, so null is used for
                            // the set lookup.
                            attrLocalName = null;
                        }
                        if (ElementDeclDiffInfoImpl.SKIP_LOCAL_ATTR_SET
                                .contains(attrLocalName)) {
                            diffType = 1;
                            if (modifiedInfo.isConflictingUBI()) {
                                diffType = 2;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return diffType;
    } // applyElementDeclUserAttrDiff(UserAttrListEditPanel, ElementDecl)

    /**
     * Applies a user attribute diff of a derived type.
     *
     * @param panel   panel to apply a diff.
     * @param type    a derived type.
     */
    private int applyDerivedTypeUserAttrDiff(final UserAttrListEditPanel panel,
                                              final DerivedType type) {
        // Counts the same way as for element declarations. A derived type contributes only its
        // user attribute diff list, with no modified-info pass.
        int diffType = 0;

        // get a diff info.
        final DiffInfoList infoList = getTaxonomySetDiffInfo().getDiffInfoList(type);
        for (int i = 0, n = infoList.size(); i < n; i++) {
            final DiffInfo info = infoList.get(i);
            if (info.getType() == 3 &&
                info instanceof DerivedTypeDiffInfo) {
                final DerivedTypeDiffInfo derivedTypeInfo = (DerivedTypeDiffInfo) info;
                final DiffInfoList userAttrDiffInfoList =
                    derivedTypeInfo.getUserAttrDiffInfoList();
                if (userAttrDiffInfoList.size() > 0) {
                    diffType = 1;
                    for (int j = 0, m = userAttrDiffInfoList.size(); j < m; j++) {
                        final DiffInfo userAttrDiffInfo = userAttrDiffInfoList.get(j);
                        if (userAttrDiffInfo.isConflictingUBI()) {
                            diffType = 2;
                            break;
                        }
                    }
                }
            }
        }
        return diffType;
    } // applyDerivedTypeUserAttrDiff(UserAttrListEditPanel, DerivedType)

    /**
     * Applies a documentation diff of an element declaration.
     *
     * @param panel   panel to apply a diff.
     * @param decl    an element declaration.
     */
    private int applyElementDeclDocumentationDiff(final DocumentationListEditPanel panel,
                                                   final ElementDecl decl) {
        // Gives 1 when the element declaration has any documentation diff, and 2 as soon as one of
        // them is conflicting. Otherwise the result stays 0.
        int diffType = 0;

        // get a diff info.
        final DiffInfoList infoList = getTaxonomySetDiffInfo().getDiffInfoList(decl);
        for (int i = 0, n = infoList.size(); i < n; i++) {
            final DiffInfo info = infoList.get(i);
            if (info.getType() == 3 &&
				info instanceof ElementDeclDiffInfo) {
                final ElementDeclDiffInfo elementDeclInfo = (ElementDeclDiffInfo) info;
                final DiffInfoList docDiffInfoList =
                    elementDeclInfo.getDocumentationDiffInfoList();
                if (docDiffInfoList.size() > 0) {
                    diffType = 1;
                    for (int j = 0, m = docDiffInfoList.size(); j < m; j++) {
                        final DiffInfo docDiffInfo = docDiffInfoList.get(j);
                        if (docDiffInfo.isConflictingUBI()) {
                            diffType = 2;
                            break;
                        }
                    }
                }
            }
		}
        return diffType;
    } // applyElementDeclDocumentationDiff(DocumentationListEditPanel, ElementDecl)

    /**
     * Clears backgrounds of the specified element declaration.
     *
     * @param panel   panel to clear a background.
     */
    private void clearElementDeclBackgrounds(final ElementDeclEditPanel panel) {
        // The editor table's own background is the neutral color. A cleared field then looks
        // exactly like a row that was never highlighted.
        final Color color = panel.getEditorTable().getBackground();
        panel.setBackgroundForName(color);
        panel.setBackgroundForId(color);
        panel.setBackgroundForType(color);
        panel.setBackgroundForSubGroup(color);
        panel.setBackgroundForPeriodType(color);
        panel.setBackgroundForBalance(color);
        panel.setBackgroundForAbstract(color);
        panel.setBackgroundForNillable(color);
	} // clearElementDeclBackgrounds(ElementDeclEditPanel)

    /**
     * Colors the value column of a user attribute table. It matches each row's attribute, by
     * namespace and local name, against the diff infos of the declaration last set on it. It holds
     * at most one of elementDecl and derivedType, because each setter clears both first.
     */
    private class UserAttrColorResolver implements ColorResolver {
        private UserAttrListEditPanel panel;
        private ElementDecl elementDecl;
        private DerivedType derivedType;
        private boolean firstSide;

        public UserAttrColorResolver(final UserAttrListEditPanel panel,
                                     final boolean firstSide) {
            super();
            this.panel = panel;
            this.firstSide = firstSide;
        }

        /**
         * Called before each reload. A repaint that happens between refreshes then finds no
         * declaration and uses the plain background.
         */
        public synchronized void clearDecls() {
            this.elementDecl = null;
            this.derivedType = null;
        }

        public synchronized void setElementDecl(ElementDecl decl) {
            clearDecls();
            this.elementDecl = decl;
        }

        public synchronized void setDerivedType(DerivedType decl) {
            clearDecls();
            this.derivedType = decl;
        }

        /**
         * Synchronized like the setters, so painting never sees a declaration halfway through
         * being swapped. Each call looks up the diff infos afresh; nothing is cached between
         * cells.
         */
        @Override
        public synchronized Color resolveBackground(int row, int column) {
            // Only column 1, the value column, is colored. Other columns get null.
            if (column != 1) {
                return null;
            }

            if (hasDecl()) {
                UserAttrList userAttrList = getUserAttrList();

                // Rows at or beyond the length of the attribute list fall through to the plain
                // background.
                if (row < userAttrList.getLength()) {
                    String targetNamespace =
                            StringUtils.getNonNullString(userAttrList
                                    .getNamespaceURI(row));
                    String targetLocalName = userAttrList.getLocalName(row);
                    DiffInfoList diffList = getDeclDiffInfoList();

                    for (int i = 0, n = diffList.size(); i < n; i++) {
                        DiffInfo diffInfo = diffList.get(i);

                        // Only modified (type 3) declaration infos carry the nested user attribute
                        // list and the modified-value list consulted below.
                        if (diffInfo.getType() == 3) {

                            DiffInfoList userAttrDiffInfoList =
                                    getUserAttrDiffInfoList(diffInfo);
                            if (userAttrDiffInfoList != null) {
                                for (int j = 0,
                                        m = userAttrDiffInfoList.size();
                                        j < m; j++) {
                                    UserAttrDiffInfo userAttrDiffInfo =
                                        (UserAttrDiffInfo) userAttrDiffInfoList
                                            .get(j);
                                    UserAttr firstUserAttr =
                                            userAttrDiffInfo
                                                    .getFirstUserAttr();
                                    UserAttr secondUserAttr =
                                            userAttrDiffInfo
                                                    .getSecondUserAttr();
                                    // The second side compares against the second attribute and
                                    // colors added or modified entries. The first side compares
                                    // against the first attribute and colors removed or modified
                                    // ones. A matching attribute with any other type goes on to
                                    // the next diff.
                                    if (!firstSide && secondUserAttr != null) {
                                        if (DiffUtils.equals(
                                                secondUserAttr.getLocalName(),
                                                    targetLocalName)
                                                && DiffUtils.equals(
                                                    secondUserAttr
                                                            .getNamespaceURI(),
                                                    targetNamespace)) {
                                            // 1: added, 3: modified
                                            if ((userAttrDiffInfo.getType() == 1 || userAttrDiffInfo
                                                    .getType() == 3)) {
                                                return getColor(userAttrDiffInfo);
                                            }
                                        }
                                    } else if (firstSide && firstUserAttr != null) {
                                        if (DiffUtils.equals(
                                                firstUserAttr.getLocalName(),
                                                targetLocalName)
                                                && DiffUtils.equals(
                                                        firstUserAttr.getNamespaceURI(),
                                                        targetNamespace)) {
                                            // 2: removed, 3: modified
                                            if ((userAttrDiffInfo.getType() == 2 || userAttrDiffInfo
                                                    .getType() == 3)) {
                                                return getColor(userAttrDiffInfo);
                                            }

                                        }
                                    }
                                }
                            }

                            // Attributes with an empty namespace are also looked up among the
                            // declaration's modified infos by label. The label is the local name
                            // with its first letter upper-cased, so "balance" is searched as
                            // "Balance".
                            if (targetNamespace != null
                                    && targetNamespace.length() == 0) {

                                String label;
                                if (targetLocalName != null
                                        && targetLocalName.length() > 0) {
                                    label = targetLocalName.substring(0, 1)
                                            .toUpperCase()
                                            + targetLocalName.substring(1);
                                } else {
                                    label = null;
                                }

                                ModifiedInfo modifiedInfo =
                                        findModifiedInfo(diffInfo, label);

                                if (modifiedInfo != null) {
                                    String value1 =
                                            modifiedInfo.getFirstValue();
                                    String value2 =
                                            modifiedInfo.getSecondValue();

                                    // When the info has base information, the enclosing panel's
                                    // getColor decides. Otherwise a value on both sides means
                                    // modified, and a value only on this side means added on the
                                    // second side or removed on the first. For example, on the
                                    // first side a non-empty value1 with an empty value2 gives
                                    // COLOR_REMOVED.
                                    if (!firstSide && value2 != null
                                            && value2.length() > 0) {
                                        if (diffInfo.hasBaseInfo()) {
                                            return DiffSubPanelForElementDecls.this
                                                    .getColor(diffInfo,
                                                            modifiedInfo
                                                                    .getRawLabel());
                                        }
                                        return (value1 != null && value1.length() > 0) ? DiffViewerUtils.COLOR_MODIFIED
                                                : DiffViewerUtils.COLOR_ADDED;

                                    } else if (firstSide && value1 != null
                                            && value1.length() > 0) {
                                        if (diffInfo.hasBaseInfo()) {
                                            return DiffSubPanelForElementDecls.this
                                                    .getColor(diffInfo,
                                                            modifiedInfo
                                                                    .getRawLabel());
                                        }
                                        return (value2 != null && value2.length() > 0) ? DiffViewerUtils.COLOR_MODIFIED
                                                : DiffViewerUtils.COLOR_REMOVED;
                                    }
                                }
                            }

                        }
                    }

                }
            }

            // When no diff matches, the table's own background is returned, so uncolored cells
            // look like ordinary cells.
            if (panel != null) {
                return panel.getTable().getBackground();
            }
            return null;
        }

        private boolean hasDecl() {
            return (elementDecl != null || derivedType != null);
        }

        /**
         * Returns elementDecl's attributes if it is set, otherwise derivedType's. It returns null
         * only when neither is set, which resolveBackground rules out by calling hasDecl first.
         */
        private UserAttrList getUserAttrList() {
            if (elementDecl != null) {
                return elementDecl.getUserAttrs();
            } else if (derivedType != null) {
                return derivedType.getUserAttrs();
            }
            return null;
        }

        /**
         * Returns the diff infos for whichever declaration is held. It returns null only without a
         * declaration, which callers exclude through hasDecl.
         */
        private DiffInfoList getDeclDiffInfoList() {
            DiffInfoList diffInfoList = null;

            final TaxonomySetDiffInfo taxonomySetDiffInfo =
                    getTaxonomySetDiffInfo();
            if (elementDecl != null) {
                return taxonomySetDiffInfo.getDiffInfoList(elementDecl);

            } else if (derivedType != null) {
                return taxonomySetDiffInfo.getDiffInfoList(derivedType);
            }
            return diffInfoList;
        }

        /**
         * Returns the nested user attribute list only when the diff info's type matches the kind
         * of declaration held. Otherwise it returns null, and the caller skips that info.
         */
        private DiffInfoList getUserAttrDiffInfoList(DiffInfo info) {
            if (elementDecl != null && info instanceof ElementDeclDiffInfo) {
                return ((ElementDeclDiffInfo) info).getUserAttrDiffInfoList();
            } else if (derivedType != null
                    && info instanceof DerivedTypeDiffInfo) {
                return ((DerivedTypeDiffInfo) info).getUserAttrDiffInfoList();
            }
            return null;
        }

        /**
         * Searches only element declaration infos, so derived types never match by label. It
         * returns the first modified info whose raw label equals the given one, or null when the
         * label is null or nothing matches.
         */
        private ModifiedInfo findModifiedInfo(DiffInfo diffInfo,
                String rawLabel) {
            if (elementDecl != null && diffInfo instanceof ElementDeclDiffInfo && rawLabel != null) {
                ElementDeclDiffInfo elementDeclInfo = (ElementDeclDiffInfo) diffInfo;
                ModifiedInfo[] modifiedInfos = elementDeclInfo.getModifiedInfos();

                for (int i = 0; i < modifiedInfos.length; i++) {
                    ModifiedInfo info = modifiedInfos[i];
                    if (rawLabel.equals(info.getRawLabel())) {
                        return info;
                    }
                }
            }
            return null;
        }

        /**
         * Only the background is customized. The foreground and both selection colors are null
         * from this resolver.
         */
        @Override
        public Color resolveForeground(int row, int column) {
            return null;
        }

        @Override
        public Color resolveSelectionBackground(int row, int column) {
            return null;
        }

        @Override
        public Color resolveSelectionForeground(int row, int column) {
            return null;
        }
    }

    /**
     * Colors the value column of a documentation table by finding the row's XSDocumentation among
     * the element declaration's documentation diffs. Matching uses reference identity, so the list
     * shown must hold the same objects that the diff infos point to.
     */
    private class DocumentationColorResolver implements ColorResolver {
        private DocumentationListEditPanel panel;

        private ElementDecl decl;

        private boolean firstSide;

        public DocumentationColorResolver(final DocumentationListEditPanel panel,
                                           final boolean firstSide) {
            super();
            this.panel = panel;
            this.firstSide = firstSide;
        }

        /**
         * Called before each reload, so that painting between refreshes uses the plain background.
         */
        public synchronized void clearDecl() {
            this.decl = null;
        }

        public synchronized void setDecl(ElementDecl decl) {
            clearDecl();
            this.decl = decl;
        }

        /**
         * Synchronized with setDecl and clearDecl, and like the user attribute resolver it colors
         * only column 1.
         */
        @Override
        public synchronized Color resolveBackground(int row, int column) {
            if (column != 1) {
                return null;
            }

            if (hasDecl()) {
                XSDocumentationList docList = getDocumentationList();

                // Rows at or beyond the size of the documentation list fall through to the plain
                // background.
                if (row < docList.size()) {
                    XSDocumentation doc = docList.get(row);

                    DiffInfoList diffList = getDeclDiffInfoList();

                    for (int i = 0, n = diffList.size(); i < n; i++) {
                        DiffInfo diffInfo = diffList.get(i);
                        // Only modified (type 3) declaration infos are checked for nested
                        // documentation diffs.
                        if (diffInfo.getType() == 3) {
                            DiffInfoList docDiffInfoList = getDocumentationDiffInfoList(diffInfo);
                            if (docDiffInfoList != null) {
                                for (int j = 0, m = docDiffInfoList.size(); j < m; j++) {
                                    XSDocumentationDiffInfo docDiffInfo = (XSDocumentationDiffInfo) docDiffInfoList.get(j);

                                    XSDocumentation doc1 = docDiffInfo.getFirstXSDocumentation();
                                    XSDocumentation doc2 = docDiffInfo.getSecondXSDocumentation();
                                    // The second side colors added (1) or modified (3)
                                    // documentation that it holds. The first side colors removed
                                    // (2) or modified (3) documentation that it holds.
                                    if (!firstSide && doc2 != null) {
                                        if (doc2 == doc) {
                                            if ((docDiffInfo.getType() == 1 || docDiffInfo.getType() == 3)) {
                                                return getColor(docDiffInfo);
                                            }
                                        }

                                    } else if (firstSide && doc1 != null) {
                                        if (doc1 == doc) {
                                            if ((docDiffInfo.getType() == 2 || docDiffInfo.getType() == 3)) {
                                                return getColor(docDiffInfo);
                                            }
                                        }

                                    }
                                }
                            }

                        }
                    }

                }
            }

            // When no documentation diff matches, the cell gets the table's normal background.
            if (panel != null) {
                return panel.getTable().getBackground();
            }
            return null;
        }

        private boolean hasDecl() {
            return (decl != null);
        }

        /**
         * Returns null only without a declaration, which resolveBackground rules out through
         * hasDecl.
         */
        private XSDocumentationList getDocumentationList() {
            if (decl != null) {
                return decl.getDocumentations();
            }
            return null;
		}

        /**
         * Returns the diff infos for the held element declaration, or null when none is held.
         */
        private DiffInfoList getDeclDiffInfoList() {
            DiffInfoList diffInfoList = null;

            final TaxonomySetDiffInfo taxonomySetDiffInfo = getTaxonomySetDiffInfo();
            if (decl != null) {
                return taxonomySetDiffInfo.getDiffInfoList(decl);
            }
            return diffInfoList;
        }

        /**
         * Returns the documentation diff list only for element declaration infos, and null for any
         * other kind, which the caller skips.
         */
        private DiffInfoList getDocumentationDiffInfoList(DiffInfo diffInfo) {
            if (decl != null && diffInfo instanceof ElementDeclDiffInfo) {
                return ((ElementDeclDiffInfo) diffInfo).getDocumentationDiffInfoList();
            }
            return null;
        }

        /**
         * Only the background is customized. The foreground and both selection colors are null.
         */
        @Override
        public Color resolveForeground(int row, int column) {
            return null;
        }

        @Override
        public Color resolveSelectionBackground(int row, int column) {
            return null;
        }

        @Override
        public Color resolveSelectionForeground(int row, int column) {
            return null;
        }
    }
} // class DiffSubPanelForElementDecls
