/*
 * Keeps tree nodes that were detached during a rebuild so they can be looked up again and reused.
 * Nodes sit in a two-level map: the outer key is the relation link, and the inner key is the
 * node's resolved link information when it has one, or else its link role string. Callers fill the
 * pool from a parent's current children, query it while adding new children, and clear it when the
 * rebuild ends.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

import java.io.Serializable;
import java.util.HashMap;

/**
 * リレーションリンクのツリーノードを保持するクラスです。
 */
public final class RelationLinkTreeNodePool implements Serializable {

    /**
     * Maps each relation link to an inner HashMap from link information or link role to node.
     */
    private HashMap treeNodeMap = new HashMap();

    /**
     * コンストラクター。
     */
    public RelationLinkTreeNodePool() {
    }

    /**
     * プールにノードを加えます。
     * @param treeNode RelationLinkTreeNode
     */
    public void addTreeNode(RelationLinkTreeNode treeNode) {
        RelationLink relationLink = treeNode.getRelationLink();
        LinkInformation linkInfo = treeNode.getResolvedLinkInformation();

        HashMap cMap = (HashMap) treeNodeMap.get(relationLink);
        if (cMap == null) {
            cMap = new HashMap();
            treeNodeMap.put(relationLink, cMap);
        }

        // A later node with the same relation link and the same inner key replaces the earlier
        // one. A node without link information, such as one directly under a role node, is stored
        // under its role; for example, link L in role R lands at [L][R].
        if (linkInfo != null) {
            cMap.put(linkInfo, treeNode);
        } else {
            cMap.put(treeNode.getXLinkRole(), treeNode);
        }
    }

    /**
     * すべてのノードを加えます。
     * @param treeNode RelationLinkTreeNode
     */
    public void addAllChildTreeNodes(RelationLinkTreeNode treeNode) {
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            addTreeNode((RelationLinkTreeNode) treeNode.getChildAt(i));
        }
    }

    /**
     * すべてのノードを加えます。
     * @param treeNode LinkRoleTreeNode
     */
    public void addAllChildTreeNodes(LinkRoleTreeNode treeNode) {
        // Children of a role node that are not relation-link nodes are skipped.
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            if (treeNode.getChildAt(i) instanceof RelationLinkTreeNode) {
                addTreeNode((RelationLinkTreeNode) treeNode.getChildAt(i));
            }
        }
    }

    /**
     * ノードを返します。
     * @param relationLink RelationLink
     * @param linkInfo LinkInformation
     * @return RelationLinkTreeNode
     */
    public RelationLinkTreeNode getTreeNode(RelationLink relationLink, LinkInformation linkInfo) {

        // Returns null both when the link is unknown and when the inner key is absent.
        HashMap cMap = (HashMap) treeNodeMap.get(relationLink);
        if (cMap != null) {
            return (RelationLinkTreeNode) cMap.get(linkInfo);
        }

        return null;
    }

    /**
     * ノードを返します。
     * @param relationLink RelationLink
     * @param xLinkRole リンクロール
     * @return RelationLinkTreeNode
     */
    public RelationLinkTreeNode getTreeNode(RelationLink relationLink, String xLinkRole) {

        HashMap cMap = (HashMap) treeNodeMap.get(relationLink);
        if (cMap != null) {
            return (RelationLinkTreeNode) cMap.get(xLinkRole);
        }

        return null;
    }

    /**
     * <code>relationLink</code>のノードが<code>linkInfo</code>に保持されるとき、それが一覧の中に存在するかを返します。
     * @param relationLink RelationLink
     * @param linkInfo LinkInformation
     * @return true 存在する場合
     */
    public boolean containsKey(RelationLink relationLink, LinkInformation linkInfo) {

        // Link information and role strings share one inner map, so a lookup must use the same
        // kind of key the node was stored under.
        HashMap cMap = (HashMap) treeNodeMap.get(relationLink);

        if (cMap != null) {
            return cMap.containsKey(linkInfo);
        }
        return false;
    }

    /**
     * <code>relationLink</code>のノードが<code>xLinkRole</code>に保持されるとき、それが一覧の中に存在するかを返します。
     * @param relationLink RelationLink
     * @param xLinkRole リンクロール
     * @return true 存在する
     */
    public boolean containsKey(RelationLink relationLink, String xLinkRole) {

        HashMap cMap = (HashMap) treeNodeMap.get(relationLink);
        if (cMap != null) {
            return cMap.containsKey(xLinkRole);
        }

        return false;
    }

    /**
     * このクラスを初期化します。
     */
    public void clear() {

        // Drops both levels at once, releasing every pooled node.
        treeNodeMap.clear();
    }
}
