/*
 * Shows the relation links of several extended link roles as one tree. setTaxonomySet supplies a
 * TreeCreator callback that runs one RelationLinkTreeCreator per role, each with the link type
 * fixed at construction and the same root element set. All of their nodes are routed into a single
 * handler so that every role's top node collapses into one shared root. The result replaces the
 * tree's model, and then every row is expanded.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTreeCellRenderer;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkTreeCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * 複数の拡張リンクロールの関係リンクを 1 つの木にまとめて示すパネルです。
 */
public class MergedRelationLinkTreePanel extends JPanel {

    private short linkType;

    private JTree tree = new JTree(new DefaultTreeModel(null));

    private RelationLinkTreeCellRenderer renderer = new RelationLinkTreeCellRenderer();

    /**
     * @param linkType 関係リンクの種類 (1 は表示リンク)
     */
    public MergedRelationLinkTreePanel(short linkType) {
        super(new BorderLayout());
        this.linkType = linkType;
        // The root node is hidden, so its children appear as the top level with expand handles.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(renderer);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public void setEditorView(EditorView editorView) {
        renderer.setEditorView(editorView);
        tree.repaint();
    }

    /**
     * 指定されたロールごとの関係リンクの木を、ロールの順に 1 つの根の下へ並べます。
     * rootElements が null でなければ、その要素を根とする部分だけを示します。
     */
    public void setTaxonomySet(final TaxonomySet taxonomySet, final String[] roles, final Set rootElements) {
        MergedRelationLinkDefultMutableTreeNodeCreator nodeCreator = new MergedRelationLinkDefultMutableTreeNodeCreator(true);
        nodeCreator.setTreeCreator(new TreeCreator() {
            public void createTreeNode(final TreeCreateHandler handler) {
                // 各ロールの木の根は最初のロールの根にまとめる
                final Object[] root = new Object[1];
                // A null roles array skips the loop, so no relation links are added.
                for (int i = 0; roles != null && i < roles.length; i++) {
                    RelationLinkTreeCreator creator = new RelationLinkTreeCreator(taxonomySet);
                    creator.setLinkType(linkType);
                    creator.setLinkRole(roles[i]);
                    creator.setRootElementDecls(rootElements);
                    creator.createTreeNode(new TreeCreateHandler() {
                        // The first node each creator requests is treated as its root. That node
                        // is made once, for the first role, and later roles get the same node
                        // back, so their children are added under it. Example with roles A and B:
                        // A's first createNode creates and stores the node, and B's first
                        // createNode returns A's node.
                        private boolean first = true;
                        public Object createNode(Object element) {
                            if (first) {
                                first = false;
                                if (root[0] == null)
                                    root[0] = handler.createNode(element);
                                return root[0];
                            }
                            return handler.createNode(element);
                        }
                        public void addChild(Object parent, Object child) {
                            handler.addChild(parent, child);
                        }
                        public boolean isLeaf(Object node) {
                            return handler.isLeaf(node);
                        }
                    });
                }
            }
        });
        tree.setModel(new DefaultTreeModel(nodeCreator.createTreeNode()));
        // getRowCount grows as rows are expanded, so the loop also reaches rows revealed by
        // earlier expansions and ends with the whole tree open.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }
}
