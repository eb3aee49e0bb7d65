/*
 * Wraps a document fragment tree editor for typed dimension values and checks its content by
 * trying it as the scenario of a scratch context. The constructor creates that context and an
 * empty scenario from the given instance. It then builds the inner tree panel with this panel as
 * both owner and form validator. validateForms sets the fragment on the scenario and clears it
 * again: any exception becomes an invalid result carrying the exception message, otherwise
 * notifyValid is called. The inner panel limits its add, edit and remove buttons by tree depth. A
 * custom renderer shows row 0 with a typed dimension icon and the label or name of the declaration
 * given through setDimensionItemDecl.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.inscrt2.panel.context.DocumentFragmentTreePanel;
import com.belnonex.xml.xbrl.inscrt2.tree.DocumentFragmentTree;
import com.belnonex.xml.xbrl.inscrt2.tree.DocumentFragmentTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.image.XBRLDimensionIcons;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.DocumentFragment;

/**
 * Panel for insert or edit typed dimension values.
 */
class TypedDimensionDocumentFragmentTreePanel extends FormValidationPanel
{

    private TypedDimensionDocumentFragmentTreePanelInternal treePanel;

    /**
     * Scratch context whose scenario holds the fragment only for the moment of a validateForms
     * check; nothing else in this class reads it.
     */
    private Context dummyContext;

    public TypedDimensionDocumentFragmentTreePanel(Instance instance, EditorView view)
    {
        super();

        // context and scenario for validation
        dummyContext = instance.createContext();
        Scenario scenario = instance.createScenario();
        dummyContext.setScenario(scenario);

        // Passing this twice makes this panel both the owner kept by the renderer and the
        // FormValidator handed to the base tree panel.
        treePanel = new TypedDimensionDocumentFragmentTreePanelInternal(this, "Root", this);
        treePanel.setInstance(instance);
        treePanel.setEditorView(view);
        setLayout(new BorderLayout());
        add(treePanel, BorderLayout.CENTER);
    }

    public DocumentFragment getDocumentFragment()
    {
        return treePanel.getDocumentFragment();
    }

    public void setDocumentFragment(DocumentFragment df)
    {
        treePanel.setDocumentFragment(df);
    }

    public void setDimensionItemDecl(ElementDecl dimItemDecl)
    {
        treePanel.setDimensionItemDecl(dimItemDecl);
    }

    public JTree getTree()
    {
        return treePanel.getTree();
    }

    public void validateForms()
    {
        // While treePanel is still null no check runs, and the panel reports itself valid.
        if (treePanel != null)
        {
            DocumentFragment df = treePanel.getDocumentFragment();
            try
            {
                // Setting the fragment serves only as a test, since an exception means it cannot
                // be a scenario value. Resetting to null right after leaves the scratch scenario
                // empty for the next call.
                dummyContext.getScenario().setScenarioElements(df);
                dummyContext.getScenario().setScenarioElements(null);
            }
            catch (Exception e) {
                // Scenario element is invalid. Cannot create a new context with this scenario value.
                notifyValidationResult(new FormValidationEvent(
                            treePanel,
                            0,
                            e.getMessage(),
                            treePanel
                           )
                );
                return;
            }
        }
        notifyValid();
    }

    private static class TypedDimensionDocumentFragmentTreePanelInternal
                                                 extends DocumentFragmentTreePanel
    {
        private TypedDimensionDocumentFragmentTreeCellRenderer renderer;

        private final TypedDimensionDocumentFragmentTreePanel owner;

        public TypedDimensionDocumentFragmentTreePanelInternal(
                TypedDimensionDocumentFragmentTreePanel owner,String title,
                FormValidator validator)
        {
            super(title, validator);
            this.owner = owner;
            DocumentFragmentTree tree = getTree();
            // The renderer is kept in a field so that setDimensionItemDecl and setEditorView can
            // later forward to it.
            renderer = new TypedDimensionDocumentFragmentTreeCellRenderer(owner);
            tree.setCellRenderer(renderer);
        }

        /**
         * Runs the base handling first, then overrides the button states for shallow selections. A
         * path count of 1 (the root) turns all three buttons off, and a count of 2 enables only
         * add. At depth 3 or more, or with no selection, the states set by the base class stay as
         * they are.
         */
        protected void treeNodeSelectionChanged()
        {
            super.treeNodeSelectionChanged();

            TreePath treePath = getTree().getSelectionPath();
            if (treePath != null)
            {
                if (treePath.getPathCount() < 3)
                {
                    // adding is allowed only on the second level; no edit or remove above the third
                    addButton.setEnabled(treePath.getPathCount() == 2);
                    editButton.setEnabled(false);
                    removeButton.setEnabled(false);
                    return;
                }
            }
        }

        public void setDimensionItemDecl(ElementDecl dimItemDecl)
        {
            renderer.setDimensionItemDecl(dimItemDecl);
        }

        /**
         * The view goes both to the base panel and to the renderer, which uses it to label row 0.
         */
        public void setEditorView(EditorView view)
        {
            super.setEditorView(view);
            renderer.setEditorView(view);
        }
    }

    private static class TypedDimensionDocumentFragmentTreeCellRenderer
                                                  extends DocumentFragmentTreeCellRenderer
    {
        private ElementDecl dimItemDecl;  // set by setDimensionItemDecl

        private final TypedDimensionDocumentFragmentTreePanel owner;

        private TypedDimensionDocumentFragmentTreeCellRenderer(TypedDimensionDocumentFragmentTreePanel owner)
        {
            super();
            this.owner = owner;
        }

        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean sel,
                                                      boolean expanded,
                                                      boolean leaf, int row,
                                                      boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            // Only for row 0, and only after setDimensionItemDecl has supplied a declaration, do
            // the dimension icon and text replace what the base renderer set.
            if (row == 0 && dimItemDecl != null)
            {
                setIcon(XBRLDimensionIcons.TYPED_DIMENSION_ICON);
                // With no editor view set, the declaration's plain name is shown instead of its
                // label.
                if (getEditorView() != null)
                {
                    setText(getEditorView().getLabelString(dimItemDecl));
                }
                else
                {
                    setText(dimItemDecl.getName());
                }
            }
            else
            {
                // Other rows keep the base renderer's text; only nodes whose user object is an
                // ElementDecl get the element icon.
                if (value instanceof DefaultMutableTreeNode)
                {
                    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
                    if (treeNode.getUserObject() instanceof ElementDecl)
                    {
                        setIcon(Icons.ELEMENT_ICON);
                    }
                }
            }
            return this;
        }

        public void setDimensionItemDecl(ElementDecl dimItemDecl)
        {
            this.dimItemDecl = dimItemDecl;
        }
    }

}
