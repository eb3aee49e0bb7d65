/*
 * Represents one relation link in a linkbase tree and builds its subtree: rebuild asks the
 * RelationLinkOperator for the child link models under a link role and arcrole, turns each into a
 * child RelationLinkTreeNode and recurses. A stack of relation links on the current path stops
 * cycles and marks the node that would repeat as a loop. Children already present are parked in a
 * per-node pool and reused when the same link and link information come back. Link information is
 * either held from construction or resolved through the parent node's relation link. Static
 * helpers search a JTree, model or node for nodes matching an element declaration or a relation
 * link.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkbaseFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.XLinkDeclFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.filter.UnionFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.util.Enumeration;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * リレーションリンクのツリーノードクラスです。
 */
public class RelationLinkTreeNode extends LinkTreeNode {

    /**
     * リレーションリンクが解決したリンクファクトの一つに対応するオブジェクトです。
     */
    protected LinkInformation m_linkInfo;

    /**
     * Filled with this node's former children at the start of each rebuild and emptied at its end;
     * keys are relation link plus resolved link information.
     */
    protected transient RelationLinkTreeNodePool m_treeNodePool = new RelationLinkTreeNodePool();

    /**
     * 子ノードを絞り込まないモードです。
     */
    public static final short MODE_NORMAL = 0;

    /**
     * 優先ラベルの期首・期末が入れ替わる子ノードを除くモードです。
     */
    public static final short MODE_SAME_PREF_LABEL_ONLY = 1;

    /**
     * The constructor always sets MODE_SAME_PREF_LABEL_ONLY, so nodes built here skip children
     * whose preferred label flips between period start and period end.
     */
    private short m_mode = MODE_NORMAL;

    /**
     * リンクベースフィルタです。
     */
    private transient LinkbaseFilter m_lbFilter = new LinkbaseFilter();

    /**
     * XLinkDeclフィルタです。
     */
    private transient XLinkDeclFilter m_xdFilter = new XLinkDeclFilter();

    /**
     * ループがある場合は<code>true</code>。
     */
    private boolean m_isLoop = false;

    /**
     * コンストラクター。
     * @param relationLink リーレーションリンク
     * @param linkInfo リンク情報
     * @param operator リンク操作オブジェクト
     * @param lt フィルタ
     */
    public RelationLinkTreeNode(RelationLink relationLink, LinkInformation linkInfo,
            LinkOperator operator, LinkTreeView lt) {
        super(relationLink, operator, lt);

        // Root-level nodes are created with null link information and later resolve it from their
        // parent, if they have one.
        m_linkInfo = linkInfo;
        m_mode = MODE_SAME_PREF_LABEL_ONLY;
    }

    /**
     * リレーションリンクを返します。
     * @return RelationLink
     */
    public final RelationLink getRelationLink() {
        return (RelationLink) getLink();
    }

    /**
     * リンク情報を返します。
     * @return LinkInformation
     */
    public LinkInformation getResolvedLinkInformation() {

        // Explicit link information wins; otherwise it is resolved from the parent relation link
        // for this child, this node's link role and its arcrole.
        if (m_linkInfo != null) {
            //リンク情報でもっているものを返します。
            return m_linkInfo;
        }

        RelationLink pRelLink = getParentRelationLink();

        // A node directly under a role node has no parent relation link and so gets null.
        if (pRelLink != null) {

            //リンクファクトから適応するものを選択します。
            return pRelLink.getResolvedLinkInformation(getRelationLink(), getXLinkRole(), getArcrole());

        } else {
            //親がない場合は未定義です。
            return null;
        }
    }

    /**
     * リンク情報を設定します。
     * @param linkInfo リンク情報
     */
    public void setResolvedLinkInformation(LinkInformation linkInfo) {
        m_linkInfo = linkInfo;
    }

    /**
     * リンク情報の一覧を返します。
     * @return LinkInformationList
     */
    public LinkInformationList getResolvedLinkInformationList() {

        // Unlike getResolvedLinkInformation, this ignores m_linkInfo and always goes through the
        // parent, so root-level nodes get null.
        RelationLink pRelLink = getParentRelationLink();

        if (pRelLink != null) {
            //リンクファクトから複数解決します。
            return pRelLink.getResolvedLinkInformationList(getRelationLink(), getXLinkRole(), getArcrole());
        } else {
            return null;
        }
    }

    /**
     * リンク情報の一覧を返します。
     * @return LinkInformationList
     */
    public LinkInformationList getLinkInformationList() {

        // Same path as getResolvedLinkInformationList, but through getLinkInformationList of the
        // parent link.
        RelationLink pRelLink = getParentRelationLink();

        if (pRelLink != null) {
            //リンクファクトから複数解決します。
            return pRelLink.getLinkInformationList(getRelationLink(), getXLinkRole(), getArcrole());
        } else {
            return null;
        }
    }

    /**
     * 親のRelationLinkを返します。
     * @return RelationLink
     */
    public RelationLink getParentRelationLink() {

        TreeNode pnode = getParent();

        // Only a RelationLinkTreeNode parent counts; a role-node parent or no parent yields null.
        if (pnode != null && pnode instanceof RelationLinkTreeNode) {
            return ((RelationLinkTreeNode) pnode).getRelationLink();
        } else {
            return null;
        }
    }

    /**
     * ElementDeclを返します。
     * @return ElementDecl
     */
    public final ElementDecl getElementDecl() {
        Anchor anchor = getAnchor();

        // A UserElement anchor is mapped to its declaration; any other anchor type yields null.
        if (anchor instanceof ElementDecl) {
            return (ElementDecl) anchor;
        } else if (anchor instanceof UserElement) {
            return ((UserElement) anchor).getElementDecl();
        } else {
            return null;
        }
    }

    /**
     * Anchorを返します。
     * @return Anchor
     */
    public final Anchor getAnchor() {
        return getRelationLink().getAnchor();
    }

    /**
     * ループがある場合に<code>true</code>を返します。
     * @return ループがある場合はtrue
     */
    public final boolean isLoop() {
        return m_isLoop;
    }

    /**
     * ツリーを再構築します。
     * この再構築メソッドは外部から呼ばれるのでループスタックを初期化します。
     * @param lrl リンクロール
     * @param arc Arcrole
     * @param c 子ノードも再構築する場合は<code>true</code>
     */
    public void rebuild(String lrl, String arc, boolean c) {

        // Each external call starts a fresh, empty path stack, so loop detection covers only the
        // subtree built by this call.
        rebuild(lrl, arc, c, new Stack());
    }

    /**
     * ツリーを再構築する内部メソッドです。
     * @param lrl リンクロール
     * @param arc アークロール
     * @param c 子ノードも再構築する場合は<code>true</code>
     * @param stack 構築済みのノードの自身をもつスタック
     *              この処理は最初に構築しようとするときはもつ必要はありません。
     *              再帰呼び出しでこのメソッドを使う時にのみ保持されます。
     */
    private void rebuild(String lrl, String arc, boolean c, Stack stack) {

        // The stack holds the relation links of the nodes on the path down to here. For a path
        // A→B→A, the second A finds A in the stack, is marked a loop and is not expanded, which
        // ends the recursion.
        RelationLink rl = this.getRelationLink();
        // 無限ループ回避
        if (stack.contains(rl)) {
            m_isLoop = true;
            return;
        }
        // The flag is reset on every rebuild that gets past the check, so a node no longer on a
        // cycle stops being marked.
        m_isLoop = false;

        // 自身を既に構築済みであるノードとしてスタックにプッシュします。
        stack.push(rl);

        // The push comes before the try, so the finally pops exactly what was pushed, including on
        // the early return when there is no operator.
        try {
            RelationLinkOperator operator = (RelationLinkOperator) getLinkOperator();
            if (operator == null) return;
            // Old children go into the pool before removal so that children found again keep their
            // node objects.
            m_treeNodePool.addAllChildTreeNodes(this);
            this.removeAllChildren();

            // フィルタの設定です。
            RelationLinkFilter filter = this.getLinkTreeView().isHideProhibitedLinks()
                    ? RelationLink.FILTER_RESOLVING_AND_ORDERING : RelationLink.FILTER_ORDERING;

            // システムが指定されたか否かを判定します。
            Set sysIdsVector = this.getLinkTreeView().getSystemIds();

            //XLinkDeclがリクエストされている場合
            Set xdNamesVector = this.getLinkTreeView().getXLinkDeclNames();

            //SystemIdがリクエストされたものとき

            if (sysIdsVector != null) {
                // The child query also asks for ordering. System-id and XLink-declaration filters
                // are layered on with UnionFilter only when their sets are non-null, reusing the
                // field filter objects.
                m_lbFilter.setSysIds(sysIdsVector);
                filter = new UnionFilter(filter, m_lbFilter);
            }

            //XLinkDeclNameがリクエストされたものとき

            if (xdNamesVector != null) {
                m_xdFilter.setXLinkDeclNames(xdNamesVector);
                filter = new UnionFilter(filter, m_xdFilter);
            }

            // 親からみて、子を求めます。
            LinkModelList lml = operator.getChildModels(rl, filter, lrl, arc);
            // Each model gives the child relation link and the link information of the arc that
            // reached it.
            for (int j = 0; j < lml.size(); j++) {
                RelationLinkModel relationLinkModel = (RelationLinkModel) lml.get(j);
                LinkInformation linkInfo = relationLinkModel.getLinkInformation();
                // Children whose preferred label swaps period start and end relative to this node
                // are skipped before any node is made for them.
                if (m_mode == MODE_SAME_PREF_LABEL_ONLY && isDifferentPrefLabel(relationLinkModel)) {
                    continue;
                }
                // 再び求められるノードはプールに保持されているものを使いまわします。

                RelationLinkTreeNode child;
                // Pooled children are matched by relation link and link information, so the same
                // link reached through different arcs gets separate nodes.
                if (m_treeNodePool.containsKey(relationLinkModel.getChildRelationLink(), linkInfo)) {
                    child = m_treeNodePool.getTreeNode(relationLinkModel.getChildRelationLink(), linkInfo);
                    // 子も再構築する場合は以上のアクションをします。
                    if (c) {
                        // The same stack is passed down so that a cycle spanning several levels is
                        // detected.
                        child.rebuild(lrl, arc, c, stack);
                    }
                } else {
                    child = new RelationLinkTreeNode(relationLinkModel.getChildRelationLink(),
                            linkInfo, operator, this.getLinkTreeView());
                    // New children always recurse, whatever c says, since they have no subtree
                    // yet.
                    child.rebuild(lrl, arc, c, stack);
                }

                this.add(child);
            }
            // Pool entries not reused are dropped so they are not held until the next rebuild.
            m_treeNodePool.clear();

            // アークロールやシステムが指定された時点で、子を持たないノードは除去します。
            if ((arc != null || sysIdsVector != null) && this.getParent() instanceof LinkRoleTreeNode) {
                ((LinkRoleTreeNode) this.getParent()).removeEmptyChildren();
            }

        } finally {
            // 処理が終わったものはノードをポップします。
            stack.pop();
        }
    }

    // 表示リンクで、親と子の優先ラベルが期首ラベルと期末ラベルで入れ替わっているかを判定します。
    private boolean isDifferentPrefLabel(RelationLinkModel relationLinkModel) {
        // Returns true only when one preferred label is the period start label role and the other
        // is the period end label role, in either order. For example, parent periodStartLabel with
        // child periodEndLabel gives true, while both periodStartLabel gives false.
        Arc _arc = relationLinkModel.getLinkInformation().getArc();
        // Only arcs of type 1 are compared, and both arcs are then cast to PresentationArc; any
        // other type returns false.
        if (_arc.getArcType() == 1) {
            // Without resolved link information for this node there is no parent arc to compare
            // with, so the child is kept.
            if (this.getResolvedLinkInformation() == null) return false;
            PresentationArc _parc = (PresentationArc) this.getResolvedLinkInformation().getArc();
            PresentationArc _carc = (PresentationArc) _arc;
            String ppl = _parc.getPreferredLabel();
            String cpl = _carc.getPreferredLabel();

            return ("http://www.xbrl.org/2003/role/periodStartLabel".equals(ppl) &&
                    "http://www.xbrl.org/2003/role/periodEndLabel".equals(cpl)) ||
                   ("http://www.xbrl.org/2003/role/periodEndLabel".equals(ppl) &&
                     "http://www.xbrl.org/2003/role/periodStartLabel".equals(cpl));
        }
        return false;
    }

    /**
     * Tree path の配列 を返します。
     * @param treeNodes RelationLinkTreeNode[] ツリーノードの配列
     * @return TreePath[] ツリーパスの配列
     */
    public static TreePath[] toTreePathArray(RelationLinkTreeNode[] treeNodes) {
        // The result has one path per node, in the same order.
        TreePath[] tps = new TreePath[treeNodes.length];
        for (int i = 0; i < treeNodes.length; i++) {
            tps[i] = JTreeUtils.getTreePath(treeNodes[i]);
        }
        return tps;
    }

    /**
     * ElemetDeclに結び付くTreeNodeの配列をそのすべての開始点から見つけます。
     * Object は以下の特定インスタンスを想定しています
     * 1)javax.swing.JTree 2)TreeModel 3)TreeNode
     * これらとは違う組み合わせでは正しい動作はできません。
     */
    public static RelationLinkTreeNode[] getRelatedTreeNodes(Object start, ElementDecl ed) {
        // Matches are collected by a depth-first pre-order walk, so a parent appears before its
        // descendants.
        Vector nodes = new Vector();
        addRelatedTreeNode(start, ed, nodes);
        RelationLinkTreeNode[] treeNodes = new RelationLinkTreeNode[nodes.size()];
        for (int i = 0; i < nodes.size(); i++) {
            treeNodes[i] = (RelationLinkTreeNode) nodes.get(i);
        }
        return treeNodes;
    }

    /**
     * ツリーを再帰的にたどり、ElementDeclに結び付くノードを追加します。
     * @param obj 探索の開始点
     * @param ed ElementDecl 着目しているノード
     * @param nodes 見つかったノードを追加するVector
     */
    private static void addRelatedTreeNode(Object obj, ElementDecl ed, Vector nodes) {
        if (obj == null) {
            return;
        }

        // A JTree is followed to its model and a model to its root; an object of any other type is
        // ignored, which also ends the walk on that branch.
        if (obj instanceof JTree) {
            addRelatedTreeNode(((JTree) obj).getModel(), ed, nodes);
        } else if (obj instanceof TreeModel) {
            addRelatedTreeNode(((TreeModel) obj).getRoot(), ed, nodes);
        } else if (obj instanceof TreeNode) {
            TreeNode tn = (TreeNode) obj;
            if (tn instanceof RelationLinkTreeNode) {
                // Comparison is by identity, not equals.
                if (ed == ((RelationLinkTreeNode) tn).getElementDecl()) {
                    nodes.add(tn);
                }
            }
            Enumeration kids = tn.children();
            while (kids.hasMoreElements()) {
                addRelatedTreeNode(kids.nextElement(), ed, nodes);
            }
        }

    }

    /**
     * RelationLink(XLink)に対応するノードを返します。
     * pivot == null の場合は、空配列を返します。
     */
    public static RelationLinkTreeNode[] getRelatedTreeNodes(Object pivot, RelationLink rl) {
        // A null pivot produces no matches and hence an empty array.
        Vector nodes = new Vector();
        addRelatedTreeNode(pivot, rl, nodes);
        RelationLinkTreeNode[] treeNodes = new RelationLinkTreeNode[nodes.size()];
        for (int i = 0; i < nodes.size(); i++) {
            treeNodes[i] = (RelationLinkTreeNode) nodes.get(i);
        }
        return treeNodes;
    }
    /**
     * Mirrors the ElementDecl search but matches each node's relation link by identity.
     */
    private static void addRelatedTreeNode(Object obj, RelationLink rl, Vector nodes) {
        if (obj == null) {
            return;
        }

        if (obj instanceof JTree) {
            addRelatedTreeNode(((JTree) obj).getModel(), rl, nodes);
        } else if (obj instanceof TreeModel) {
            addRelatedTreeNode(((TreeModel) obj).getRoot(), rl, nodes);
        } else if (obj instanceof TreeNode) {
            TreeNode tn = (TreeNode) obj;
            if (tn instanceof RelationLinkTreeNode) {
                if (rl == ((RelationLinkTreeNode) tn).getRelationLink()) {
                    nodes.add(tn);
                }
            }
            Enumeration kids = tn.children();
            while (kids.hasMoreElements()) {
                addRelatedTreeNode(kids.nextElement(), rl, nodes);
            }
        }

    }

}
