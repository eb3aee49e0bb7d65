/*
 * Prepares relation-link trees one level above the role nodes. rebuild builds one filter from the
 * view settings, asks XWandUtils for a map from each link role to its root relation links for the
 * arcrole, and holds that map only while super.rebuild runs. beforeRebuild hands the map to a role
 * node and afterRebuild takes it back, so role nodes can use the shared map instead of querying
 * their roots one by one. The finally block resets the map to null, so outside a rebuild
 * beforeRebuild passes null and the role nodes query roots themselves.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkbaseFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.XLinkDeclFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.filter.UnionFilter;

import java.util.Set;

/**
 * リレーションリンクルートツリーノードの抽象クラスです。
 */
public abstract class RelationLinkRootTreeNode extends LinkRootTreeNode {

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
     *
     * @see    XWandUtils#getRootRelationLinksMap
     */
    private transient RelationLinkMap m_roleToRootListMap = null;

    /**
     * コンストラクター。
     * @param linkRole リンクロール
     * @param operator リンク操作オブジェクト
     * @param linkTreeView フィルタ
     */
    public RelationLinkRootTreeNode(String linkRole, LinkOperator operator, LinkTreeView linkTreeView) {
        super(linkRole, operator, linkTreeView);
    }

    /**
     * Strategyクラスに設定したMapを解除します。
     * @param strategy 再構築したロールのノード
     */
    protected void afterRebuild(LinkRoleTreeNode strategy) {
        // Clearing the map afterwards keeps a role node from using a stale root map in a later
        // rebuild of its own.
        super.afterRebuild(strategy);
        ((RelationLinkRoleTreeNode) strategy).setRoleToRootListMap(null);
    }

    /**
     * Strategyクラスに渡すMapを設定します。
     * @param strategy 再構築するロールのノード
     */
    protected void beforeRebuild(LinkRoleTreeNode strategy) {
        // Both hooks cast to RelationLinkRoleTreeNode, so the role nodes passed in must be of that
        // type.
        super.beforeRebuild(strategy);
        // ロールとMapのマッピングをストラテジークラスにセットします。
        ((RelationLinkRoleTreeNode) strategy).setRoleToRootListMap(m_roleToRootListMap);
    }

    /**
     * ツリーを再構築します。
     * @param c 子ノードも再構築する場合は<code>true</code>
     */
    public void rebuild(boolean c) {
        String arcrole = m_linkTreeView.getArcrole();
        Set sysIdsVector = this.getLinkTreeView().getSystemIds();
        Set xdNamesVector = this.getLinkTreeView().getXLinkDeclNames();

        //SystemIdやXLinkDeclNameがリクエストされている場合

        RelationLinkFilter filter = this.getLinkTreeView().isHideProhibitedLinks()
                ? RelationLink.FILTER_RESOLVING : RelationLink.FILTER_DO_NOTHING;

        // Same filter chain as the role node builds: the base resolving choice, then system-id and
        // XLink-declaration filters layered with UnionFilter when their sets are non-null.
        if (sysIdsVector != null) {
            m_lbFilter.setSysIds(sysIdsVector);
            filter = new UnionFilter(filter, m_lbFilter);
        }

        if (xdNamesVector != null) {
            m_xdFilter.setXLinkDeclNames(xdNamesVector);
            filter = new UnionFilter(filter, m_xdFilter);
        }

        try {
            // The map is computed once for the whole taxonomy set and link data type, so every
            // role shares one lookup.
            m_roleToRootListMap =
                    XWandUtils.getRootRelationLinksMap(m_linkOperator.getTaxonomySet(), getLinkDataType(), filter,  arcrole);

            super.rebuild(c);
        } finally {
            m_roleToRootListMap = null;
        }
    }
}
