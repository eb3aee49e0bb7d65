/*
 * Form panel holding a user-built list of element declarations, shown as children of a hidden root
 * in a tree. The Add button opens a dialog around the inner taxonomy browser, seeds it with the
 * current list and, when the dialog is accepted, merges the picks, skipping duplicates and any the
 * filter rejects. Remove deletes the selected nodes. After each change the panel revalidates,
 * reporting an error while the list is empty, and button actions also notify the single change
 * listener. Add is enabled only once a dimensional taxonomy has been set.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclTreeCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.util.ConceptStatusManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ElementDeclListSelectionPanel extends FormValidationPanel {

    private JTree elementDeclTree;
    private JButton addButton;
    private JButton removeButton;

    private EditorView editorView;
    private DimensionalTaxonomy dimensionalTaxonomy;
    private ElementDeclTreeCellRenderer renderer;
    /**
     * Put into the dialog title and the not-selected error messages.
     */
    private String targetName;
    /**
     * Built on the first Add and reused after that; it reads the regexp, filter and dimension-only
     * settings only when built, so later changes to them do not reach it.
     */
    private ElementDeclListSelectionPanelSub addPanel;
    /**
     * Null accepts every declaration.
     */
    private ElementDeclFilter elementDeclFilter;
    private boolean useRegexpForSearch = false;
    private boolean dimensionItemOnly = false;

    /**
     * Its children are the list; each child's user object is an ElementDecl, which
     * getSelectedElementDecls casts without checking.
     */
    private DefaultMutableTreeNode rootNode;

    /**
     * Fired only by Add and Remove, not by the setter methods.
     */
    private ChangeListener changeListener;

    public ElementDeclListSelectionPanel(String targetName) {
        setLayout(new BorderLayout());

        this.targetName = targetName;

        rootNode = new DefaultMutableTreeNode("Root");

        elementDeclTree = new JTree(new DefaultTreeModel(rootNode));
        elementDeclTree.setRootVisible(false);
        renderer = new ElementDeclTreeCellRenderer();
        elementDeclTree.setCellRenderer(renderer);
        // The tree selection drives whether Remove is enabled.
        elementDeclTree.addTreeSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                updateButtons();
            }
        });
        JScrollPane sp = new JScrollPane(elementDeclTree);
        sp.setPreferredSize(new Dimension(300, 200));
        add(sp);

        addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
        removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));

        JPanel buttonPanel = new JPanel(new GridLayout(0,1,5,5));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);

        JPanel buttonPanel2 = new JPanel(new FlowLayout());
        buttonPanel2.add(buttonPanel);

        JPanel buttonPanel3 = new JPanel(new BorderLayout());
        buttonPanel3.add(buttonPanel2, BorderLayout.NORTH);
        add(buttonPanel3, BorderLayout.EAST);

        addButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                addElementDecls();
            }
        });
        removeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                removeElementDecls();
            }
        });

        // Starts with both buttons disabled, since there is no taxonomy and no selection yet.
        updateButtons();
    }

    /**
     * Returns the whole list in tree order, not the tree's selection, as a new array on each call.
     */
    public ElementDecl[] getSelectedElementDecls() {
        ElementDecl[] decls = new ElementDecl[rootNode.getChildCount()];
        for (int i=0;i<rootNode.getChildCount();i++) {
            decls[i] = (ElementDecl)((DefaultMutableTreeNode)rootNode.getChildAt(i)).getUserObject();
        }
        return decls;
    }

    public void setSelectedElementDecls(ElementDecl[] selectedElementDecls) {
        // Clearing first means the filter and duplicate check below apply to every entry, old and
        // new.
        rootNode.removeAllChildren();

        addSelectedElementDecls(selectedElementDecls);
    }

    public void addSelectedElementDecls(ElementDecl[] selectedElementDecls) {
        // Seeded with the current list, so an item already listed or repeated in the input is
        // added once. Example: list [A], input [A, B, B] gives [A, B].
        Set<ElementDecl> allDecls = new HashSet<ElementDecl>();

        ElementDecl[] baseDecls = getSelectedElementDecls();
        for (int i=0;i<baseDecls.length;i++) {
            allDecls.add(baseDecls[i]);
        }
        for (int i=0;i<selectedElementDecls.length;i++) {
            ElementDecl ed = selectedElementDecls[i];
            if (elementDeclFilter == null || elementDeclFilter.accept(ed)) {
                if (!allDecls.contains(ed)) {
                    rootNode.add(new DefaultMutableTreeNode(ed));
                    allDecls.add(ed);
                }
            }
        }

        // The model must be reloaded to show the new children, and the hidden root is expanded so
        // they are visible.
        JTreeUtils.reload(elementDeclTree);
        elementDeclTree.expandPath(new TreePath(rootNode.getPath()));

        elementDeclTree.revalidate();
        elementDeclTree.repaint();

        // Revalidates so the empty-list error is raised or cleared to match the new contents.
        validateForms();
    }

    protected void addElementDecls() {
        if (addPanel == null) {
            addPanel = new ElementDeclListSelectionPanelSub(targetName, true, dimensionItemOnly);
        }
        addPanel.setEditorView(editorView);
        addPanel.setDimensionalTaxonomy(dimensionalTaxonomy);
        // The browser receives the current list as input concepts through a fresh
        // ConceptStatusManager.
        addPanel.setSelectedElementDecls(getSelectedElementDecls());
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this),
                MessageCreator.createMessage("formulaEditor.labelSelectionSomething", new String[] {targetName}),
                addPanel);
        dialog.setResizable(true);
        dialog.setSize(500, 500);
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();

        // The list changes and the listener fires only when the dialog was accepted; cancelling
        // leaves both alone.
        if (dialog.isAccepted()) {
            ElementDecl[] selectedDecls = addPanel.getSelectedElementDecls();
            addSelectedElementDecls(selectedDecls);
            fireChangeEvent();
        }
    }

    /**
     * Run from Remove, which is enabled only while tree nodes are selected.
     */
    protected void removeElementDecls() {
        TreePath[] sarr = elementDeclTree.getSelectionPaths();
        for (int i=0;i<sarr.length;i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)sarr[i].getLastPathComponent();
            node.removeFromParent();
        }
        // Reloads the model after the direct node removals, then revalidates, since the list may
        // now be empty.
        JTreeUtils.reload(elementDeclTree);

        validateForms();
        fireChangeEvent();
    }

    protected void updateButtons() {
        // Add needs a taxonomy to browse; Remove needs at least one selected node.
        addButton.setEnabled(dimensionalTaxonomy != null);
        removeButton.setEnabled(elementDeclTree.getSelectionCount() > 0);
    }

    public DimensionalTaxonomy getDimensionalTaxonomy() {
        return dimensionalTaxonomy;
    }

    public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
        this.dimensionalTaxonomy = dimensionalTaxonomy;
        updateButtons();
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
        renderer.setEditorView(editorView);
        elementDeclTree.revalidate();
        elementDeclTree.repaint();
    }

    public ElementDeclFilter getElementDeclFilter() {
        return elementDeclFilter;
    }

    /**
     * Runs the current list through the new filter, dropping entries it now rejects.
     */
    public void setElementDeclFilter(ElementDeclFilter elementDeclFilter) {
        this.elementDeclFilter = elementDeclFilter;

        ElementDecl[] decls = getSelectedElementDecls();
        setSelectedElementDecls(decls);
    }

    public boolean isUseRegexpForSearch() {
        return useRegexpForSearch;
    }

    /**
     * Used only when the Add browser is first created.
     */
    public void setUseRegexpForSearch(boolean useRegexpForSearch) {
        this.useRegexpForSearch = useRegexpForSearch;
    }

    @Override
    public void validateForms() {
        // An empty list is reported as an error event with code 0 and the target name; any entry
        // makes the form valid.
        if (rootNode.getChildCount() == 0) {
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("formulaEditor.errNotSelected", new String[] {targetName})));

        } else {
            notifyValid();
        }
    }

    public boolean isDimensionItemOnly() {
        return dimensionItemOnly;
    }

    /**
     * Used only when the Add browser is first created, to switch it to a dimension-only tree.
     */
    public void setDimensionItemOnly(boolean dimensionItemOnly) {
        this.dimensionItemOnly = dimensionItemOnly;
    }

    public ChangeListener getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    protected void fireChangeEvent() {
        if (changeListener != null) {
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Taxonomy browser shown in the Add dialog; it records each selection event from its taxonomy
     * panel and validates against it.
     */
    private class ElementDeclListSelectionPanelSub extends FormValidationPanel implements TaxonomyTreeListener {

        private ElementDecl[] elementDecls;
        private FormulaTaxonomyPanel taxonomyPanel;
        private String targetName;

        public ElementDeclListSelectionPanelSub(String targetName, boolean multipleSelection, boolean dimensionItemOnly) {
            setLayout(new BorderLayout());
            // The taxonomy panel takes the outer panel's regexp setting and filter as they stand
            // at construction.
            taxonomyPanel = new FormulaTaxonomyPanel(multipleSelection);
            taxonomyPanel.setUseRegexpForSearch(useRegexpForSearch);
            taxonomyPanel.setTargetElementDeclFilter(elementDeclFilter);
            add(taxonomyPanel);
            taxonomyPanel.addTaxonomyTreeListener(this);
            this.targetName = targetName;
            if (dimensionItemOnly) {
                // tree type showing dimension items only
                taxonomyPanel.setTreeType(FormulaTaxonomyPanel.TYPE_DIMENSION);
            }
        }

        public DimensionalTaxonomy getDimensionalTaxonomy() {
            return taxonomyPanel.getDimensionalTaxonomy();
        }

        public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
            taxonomyPanel.setDimensionalTaxonomy(dimensionalTaxonomy);
        }

        /**
         * Only passes the current list to the taxonomy panel; the returned selection still comes
         * only from selection events.
         */
        public void setSelectedElementDecls(ElementDecl[] selectedElementDecls) {
            ConceptStatusManager manager = new ConceptStatusManager();
            manager.setSelectedInputConceptElementDecls(selectedElementDecls);
            taxonomyPanel.setConceptStatusManager(manager);
        }

        public void setEditorView(EditorView editorView) {
            taxonomyPanel.setEditorView(editorView);
        }

        /**
         * Link role, path and tree type events do not affect the result and are ignored.
         */
        @Override
        public void linkRoleChanged(Object source, String linkRole) {
        }

        @Override
        public void elementDeclPathChanged(Object source, String path, String parentPath, ElementDecl[] elementDecls) {
        }

        @Override
        public void elementDeclSelectionChanged(Object source,
                ElementDecl[] elementDecls) {
            // Keeps the latest selection and revalidates so the dialog sees whether it can be
            // accepted.
            this.elementDecls = elementDecls;
            validateForms();
        }

        @Override
        public void treeTypeChanged(Object source, int treeType) {
        }

        @Override
        public void validateForms() {
            // Nothing selected is an error.
            if (elementDecls == null || elementDecls.length == 0) {
                notifyValidationResult(new FormValidationEvent(this, 0,
                        MessageCreator.createMessage("formulaEditor.errNotSelected", new String[] {targetName})));
                return;
            }

            // With a filter, at least one selected declaration must pass it. Example: [X rejected,
            // Y accepted] is valid, and the outer addSelectedElementDecls later adds only Y.
            if (elementDeclFilter != null) {
                boolean selected = false;
                for (int i=0,n=elementDecls.length;i<n;i++) {
                    ElementDecl ed = elementDecls[i];
                    if (elementDeclFilter.accept(ed)) {
                        selected = true;
                        break;
                    }
                }
                if (!selected) {
                    notifyValidationResult(new FormValidationEvent(this, 0,
                            MessageCreator.createMessage("formulaEditor.errNotSelected", new String[] {targetName})));
                    return;
                }
            }

            notifyValid();
        }

        public ElementDecl[] getSelectedElementDecls() {
            // Never returns null, so the outer merge can loop over the result directly.
            if (elementDecls == null) return new ElementDecl[0];
            return elementDecls;
        }

    }
}
