/*
 * Builds the top level of a relation-link tree under one link role: rebuild finds the role's root
 * relation links, optionally sorts them, and attaches a RelationLinkTreeNode for each, recursing
 * into their children. Root lists come from a role-to-roots map set from outside through
 * setRoleToRootListMap, or from a filtered query to the RelationLinkOperator when the map is
 * absent or lacks the role. Existing children are parked in a node pool before being detached, so
 * nodes found again are reused rather than recreated. The pool is emptied at the end of each
 * rebuild.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkbaseFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.XLinkDeclFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkListImpl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.filter.UnionFilter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;

/**
 * ロールにぶら下がるリレーションリンクツリーノードの抽象クラスです。
 */
public abstract class RelationLinkRoleTreeNode extends LinkRoleTreeNode {

    /**
     * Holds the previous root children while rebuild runs, keyed by relation link and this node's
     * link role; it is filled and emptied only inside rebuild.
     */
    protected transient RelationLinkTreeNodePool m_treeNodePool = new RelationLinkTreeNodePool();
    /**
     * リンクベースフィルタです。
     */
    private transient LinkbaseFilter m_lbFilter = new LinkbaseFilter();

    /**
     * XLinkDeclフィルタです。
     */
    private transient XLinkDeclFilter m_xdFilter = new XLinkDeclFilter();

    /**
     * ロールをルートのリレーションリンク一覧にマッピングしたMapです。
     */
    private transient RelationLinkMap m_roleToRootListMap;

    /**
     * コンストラクター。
     * @param linkRole リンクロール
     * @param operator リンク操作オブジェクト
     * @param linkTreeView フィルタ
     */
    public RelationLinkRoleTreeNode(String linkRole, LinkOperator operator, LinkTreeView linkTreeView) {
        super(linkRole, operator, linkTreeView);
    }

    /**
     * Map (ロール -> ルートのリレーションリンク一覧)を返します。
     * @return m_roleToRootListMap
     */
    public RelationLinkMap getRoleToRootListMap() {
        return m_roleToRootListMap;
    }

    /**
     * Map (ロール -> ルートのリレーションリンク一覧)を設定します。
     * @param map m_roleToRootListMap
     */
    public void setRoleToRootListMap(RelationLinkMap map) {
        // A null map makes rebuild fall back to querying the operator for the role's roots.
        m_roleToRootListMap = map;
    }

    /**
     * ツリーを再構築します。
     * @param c 子ノードも再構築する場合は<code>true</code>
     */
    public void rebuild(boolean c) {
        RelationLinkOperator operator = (RelationLinkOperator) getLinkOperator();
        // Without an operator there is nothing to query, so the current children are left
        // untouched.
        if (operator == null) return;
        // Children must go into the pool before removeAllChildren; otherwise nodes found again
        // below could not be reused.
        m_treeNodePool.addAllChildTreeNodes(this);
        this.removeAllChildren();
        String linkRole = getXLinkRole();
        String arcrole = getArcrole();
        Set systemIds = getLinkTreeView().getSystemIds();
        Set xdNames = getLinkTreeView().getXLinkDeclNames();

        // ルートのリレーションリンクを取得します。
        LinkList list;
        //ルートがマップにあればそれを使い、なければルートを求めます。
        if (m_roleToRootListMap != null && m_roleToRootListMap.containsRole(linkRole)) {
            // Uses the precomputed root list for this role, handing it to the operator together
            // with the role.
            list = operator.getRootRelationLinks(linkRole, m_roleToRootListMap.getRootRelationLinks(linkRole));

        } else {
            // Prohibited links are resolved away only when the view hides them. The system-id and
            // XLink-declaration filters are each wrapped around the base filter in a UnionFilter,
            // one layer per non-null set. Both filter objects are fields reused across rebuilds,
            // so their settings are overwritten each time.
            RelationLinkFilter filter = getLinkTreeView().isHideProhibitedLinks()
                    ? RelationLink.FILTER_RESOLVING : RelationLink.FILTER_DO_NOTHING;

            //SystemIdがリクエストされたものとき

            if (systemIds != null) {
                m_lbFilter.setSysIds(systemIds);
                filter = new UnionFilter(filter, m_lbFilter);
            }

            //XLinkDeclNameがリクエストされたものとき
            if (xdNames != null) {
                m_xdFilter.setXLinkDeclNames(xdNames);
                filter = new UnionFilter(filter, m_xdFilter);
            }

            list = operator.getRootRelationLinks(filter, linkRole, arcrole);
        }

        // ルートツリーノード内の順番をソートする場合
        if (this.getLinkTreeView().isSortRootRelLinks()) {
            // Sorting works on an array copy and then replaces list with a new LinkListImpl,
            // leaving the operator's list as it was.
            RelationLink[] links = toArray(list);

            Arrays.sort(links, new RootComparator()); //ソート
            list = toList(links);
        }

        // ルートを親へ追加します。
        for (int i = 0; i < list.size(); i++) {
            RelationLink link = (RelationLink) list.get(i);

            // 再び求められるノードはプールに保持されているものを使いまわします。
            RelationLinkTreeNode child;

            // Root nodes are pooled under their link role rather than link information, which
            // matches how the pool keys a node whose parent is not a relation-link node.
            if (m_treeNodePool.containsKey(link, linkRole)) {
                child = m_treeNodePool.getTreeNode(link, linkRole);

                // 子も再構築する場合は以上のアクションをします。
                if (c) {
                    // A reused node keeps its old subtree unless a deep rebuild was asked for.
                    child.rebuild(linkRole, arcrole, c);
                }

            } else {

                // 新しくノードを生成します。
                child = new RelationLinkTreeNode(link, null, operator, this.getLinkTreeView());

                // 子も再構築します。
                child.rebuild(linkRole, arcrole, c);

            }

            // リンクロールに子をもたないノードは付加する必要がないので
            if (arcrole != null || systemIds != null) {
                // 子がある場合のみノードをツリーに追加します。
                if (!child.isLeaf()) {
                    // With an arcrole or a system-id set in force, a root that ends up a leaf is
                    // not shown; with neither, every root is added, leaves included.
                    this.add(child);
                }
            } else {
                this.add(child);
            }

        }
        // Nodes left in the pool were not found again and are released here.
        m_treeNodePool.clear();
    }

    /**
     * Rootリストを配列に変換します。
     * @param list Rootリスト
     * @return 配列
     */
    private RelationLink[] toArray(LinkList list) {
        RelationLink[] links = new RelationLink[list.size()];
        for (int i = 0, n = list.size(); i < n; i++) {
            links[i] = (RelationLink) list.get(i);
        }
        return links;
    }

    /**
     * 配列を LinkList に変換します。
     * @param links 配列
     * @return Rootリスト
     */
    private LinkList toList(RelationLink[] links) {
        LinkListImpl list = new LinkListImpl();
        for (RelationLink link : links) {
            list.add(link);
        }
        return list;
    }

    /**
     * Root同士の比較をするユーティリティクラスです。
     */
    private class RootComparator implements Comparator {
        /**
         * 2つのノードを比較します。
         * @param o1 ノード１
         * @param o2 ノード２
         * @return 比較結果
         */
        public int compare(Object o1, Object o2) {
            RelationLink link1 = (RelationLink) o1;
            RelationLink link2 = (RelationLink) o2;

            // Roots compare by the view's display string for their anchor, turned into a non-null
            // string first so that compareTo is always called on a real string.
            return getRootString(link1).compareTo(getRootString(link2));
        }

        /**
         * ルートの文字列を返します。
         * @param link リンク
         * @return ルート文字列
         */
        private String getRootString(RelationLink link) {
            return StringUtils.getNonNullString(getLinkTreeView().getRootRelLinkString(link.getAnchor()));
        }
    }

}
