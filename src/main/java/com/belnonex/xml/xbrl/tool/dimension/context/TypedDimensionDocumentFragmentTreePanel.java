/*
 * Wraps a DocumentFragmentTreePanel for editing the content of a typed dimension as an XML
 * fragment. An inner renderer labels the first row with the dimension declaration and marks
 * element nodes with an element icon. The inner panel restricts editing at the root and its direct
 * children. validateForms checks the edited fragment by setting it on the scenario of a throwaway
 * context built from the same instance, and reports either the exception message or success to the
 * registered handlers.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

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
 * DocumentFragmentを編集するTreeパネル
 */
class TypedDimensionDocumentFragmentTreePanel extends FormValidationPanel {

    /** 検証用のダミーコンテキスト */
    private Context dummyContext;

    /**
     * Inner tree panel that holds the fragment being edited; every public accessor here forwards
     * to it.
     */
    private TypedDimensionDocumentFragmentTreePanelInternal treePanel;

    public TypedDimensionDocumentFragmentTreePanel(Instance instance,
            EditorView editorView) {
        // The context and its scenario are created from the instance but only used by
        // validateForms, to test whether a fragment is accepted as scenario content.
        dummyContext = instance.createContext();
        Scenario dummyScenario = instance.createScenario();
        dummyContext.setScenario(dummyScenario);
        // This panel is passed as the FormValidator parent of the inner panel, so the inner panel
        // can report to it.
        treePanel =
                new TypedDimensionDocumentFragmentTreePanelInternal("Root", this);
        treePanel.setInstance(instance);
        // The inner panel forwards the editor view to its renderer as well, so both label elements
        // the same way.
        treePanel.setEditorView(editorView);

        setLayout(new BorderLayout());
        add(treePanel, BorderLayout.CENTER);
    }

    public DocumentFragment getDocumentFragment() {
        return treePanel.getDocumentFragment();
    }

    public void setDocumentFragment(DocumentFragment docFlag) {
        treePanel.setDocumentFragment(docFlag);
    }

    public void setDimensionItemDecl(ElementDecl dimensionItemDecl) {
        // The renderer uses this declaration for the first row; while it is null, that row is
        // drawn like any other.
        treePanel.setDimensionItemDecl(dimensionItemDecl);
    }

    public JTree getTree() {
        return treePanel.getTree();
    }

    /**
     * バリデーションを行う。
     */
    public void validateForms() {
        // ツリーからXMLを取得
        if (treePanel != null) {
            // The fragment is rebuilt from the tree's current state on every validation.
            DocumentFragment df = treePanel.getDocumentFragment();
            try {
                // Scenarioを操作してこの値をセットする。
                dummyContext.getScenario().setScenarioElements(df);
                // Cleared right away so the throwaway scenario does not keep the fragment between
                // validations.
                dummyContext.getScenario().setScenarioElements(null);
            } catch (Exception eFv) {
                // Reported with error code 0, and with the inner panel as both the event source
                // and the component; the return skips notifyValid.
                notifyValidationResult
                        (new FormValidationEvent(treePanel, 0, eFv.getMessage(),
                                treePanel));
                return;
            }
        }
        // Reached when the fragment was accepted, or when the inner panel does not exist yet.
        super.notifyValid();
    }

    /**
     * TreeのCellRenderer
     */
    private class TypedDimensionDocumentFragmentTreeCellRenderer
        extends DocumentFragmentTreeCellRenderer {

        /** Typedディメンションアイテム宣言 */
        private ElementDecl dimItemDecl;

        /**
         * コンストラクタ
         */
        public TypedDimensionDocumentFragmentTreeCellRenderer() {
            super();
        }

        /**
         * ツリーの各行を生成します。
         * TreeCellRenderer<br><br>
         *
         * @param tree JTree
         * @param value Object
         * @param isSelected boolean
         * @param isExpanded boolean
         * @param isLeaf boolean
         * @param row int
         * @param hasFocus boolean
         * @return Component 生成したコンポーネント
         */
        public Component getTreeCellRendererComponent
            (JTree tree, Object value, boolean isSelected,
             boolean isExpanded, boolean isLeaf, int row,
             boolean hasFocus) {
            super.getTreeCellRendererComponent
                (tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);
            // Row 0 is the first visible row; it is taken as the dimension element and labeled
            // with its declaration, from the editor view or else the declaration's name.
            if (row == 0 && dimItemDecl != null) {
                // Typedディメンションツリーのルート、ディメンション要素
                setIcon(XBRLDimensionIcons.TYPED_DIMENSION_ICON);
                if (getEditorView() != null) {
                    setText(getEditorView().getLabelString(dimItemDecl));
                }
                else {
                    setText(dimItemDecl.getName());
                }
            }
            else if (value instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                // Nodes that hold an ElementDecl get the element icon; other nodes keep the icon
                // the superclass chose.
                if (node.getUserObject() instanceof ElementDecl) {
                    setIcon(Icons.ELEMENT_ICON);
                }
            }
            return this;
        }

        /**
         * Typedディメンションアイテム宣言を設定します。
         * @param dimItemDecl ElementDecl
         */
        public void setDimensionItemDecl(ElementDecl dimItemDecl) {
            this.dimItemDecl = dimItemDecl;
        }
    }

    /**
     * Typedディメンション用のDocumentFragmentTreePanel
     */
    private class TypedDimensionDocumentFragmentTreePanelInternal
        extends DocumentFragmentTreePanel {

        /**
         * Kept so the dimension declaration and editor view can be passed to it later.
         */
        private TypedDimensionDocumentFragmentTreeCellRenderer renderer;

        public TypedDimensionDocumentFragmentTreePanelInternal
                (String title, FormValidator parent) {
            super(title, parent);
            DocumentFragmentTree tree = getTree();
            renderer =
                    new TypedDimensionDocumentFragmentTreeCellRenderer();
            // Replaces the renderer the superclass installed on the tree.
            tree.setCellRenderer(renderer);
        }

        /**
         * Runs the superclass's button update first, then overrides it only for shallow
         * selections.
         */
        protected void treeNodeSelectionChanged() {
            super.treeNodeSelectionChanged();
            // With nothing selected, or with a node at least three levels deep, the superclass's
            // button states stay as they are.
            TreePath treePath = getTree().getSelectionPath();
            //ノードが選択されていたとき
            if (treePath != null) {
                //PathCount は1はルート、2は子ノードを示す。
                if (treePath.getPathCount() < 3) {
                    // ルートの場合には上書き編集不可にする
                    super.addButton.setEnabled(
                        treePath.getPathCount() == 2);
                    // Example: selecting the root (path count 1) disables all three buttons;
                    // selecting a direct child (path count 2) enables only Add.
                    super.editButton.setEnabled(false);
                    super.removeButton.setEnabled(false);
                    return;
                }
            }
        }

        public void setDimensionItemDecl(ElementDecl dimItemDecl) {
            renderer.setDimensionItemDecl(dimItemDecl);
        }

        public void setEditorView(EditorView editorView) {
            // Both the panel and the renderer need the view, so the tree labels and the panel's
            // own use of it stay in step.
            super.setEditorView(editorView);
            renderer.setEditorView(editorView);
        }
    }
}
