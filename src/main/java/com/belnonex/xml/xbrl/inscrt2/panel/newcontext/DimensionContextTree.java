/*
 * Builds a Swing check-box tree for picking dimension members when a new context is created.
 * setDimensionalTaxonomy builds, for each sorted xlink role, a subtree that is not yet attached to
 * the tree: role node, then primary item nodes, then dimension nodes, then check-box nodes for the
 * domain members. It records each node that directly holds dimension nodes as a "dimension parent"
 * and maps it to its context element type. setTargetXLinkRole then attaches one of these role
 * subtrees, or all of them, under the hidden root, so nothing shows until it is called.
 * getMemberSelectedDimensionParentNodes and getContextElementType read the selections back per
 * dimension parent.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.swing.tree.CheckBoxTree;
import com.belnonex.xml.xbrl.swing.tree.CheckBoxTreeNode;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableCheckBoxTreeNode;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * 新しくコンテキストを作成する場合の、ディメンション選択のためのツリー。
 *
 */
public class DimensionContextTree
    extends CheckBoxTree
{
    /**
     * Used by the role-sorting comparator and passed on to the renderer; while it is null, roles
     * sort by their raw strings.
     */
    EditorView editorView;

    private DefaultTreeModel model;
    private DefaultMutableTreeNode rootNode;
    /**
     * Role nodes in sorted order, with one entry per role that has root primary items;
     * setTargetXLinkRole attaches nodes from here.
     */
    private List xlinkRoleNodeList = new ArrayList();
    /**
     * Nodes whose children are dimension nodes, in build order;
     * getMemberSelectedDimensionParentNodes scans these.
     */
    private List dimensionParentNodeList = new ArrayList();
    private Map xlinkRoleNodeMap = new HashMap();   // Map<xLink role, node>
    private Map dimensionParentNodeContextElementTypeMap = new HashMap();   // Map<node, ContextElementType>

    private DimensionalTaxonomy dimensionalTaxonomy;
    private DimensionTreeCellRenderer renderer;
    
    /**
     * このオブジェクトを構築します。
     */
    public DimensionContextTree()
    {
        rootNode = new DefaultMutableTreeNode("Root");
        model = new DefaultTreeModel(rootNode);
        setModel(model);
        setRootVisible(false);

        renderer = new DimensionTreeCellRenderer();
        setCellRenderer(renderer);
    }

    /**
     * ツリーを構築する対象の XBRL Dimension Taxonomy を設定します。
     */
    public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy)
    {
        this.dimensionalTaxonomy = dimensionalTaxonomy;
        renderer.setTaxonomySet(dimensionalTaxonomy.getTaxonomySet());

        xlinkRoleNodeList.clear();
        xlinkRoleNodeMap.clear();

        dimensionParentNodeList.clear();

        dimensionParentNodeContextElementTypeMap.clear();

        List xlinkRoles = XWandUtils.getXLinkRolesAsList(
            dimensionalTaxonomy.getTaxonomySet(),
            (short) 3);

        {
            // Sorts the roles by the display string the editor view gives, or by the raw role
            // string when there is no editor view.
            Collections.sort(xlinkRoles, new Comparator() {
                public int compare(Object o1, Object o2)
                {
                    String role1 = (String)o1;
                    String role2 = (String)o2;

                    if (editorView != null) {
                        role1 = editorView.getXLinkRoleString(
                            dimensionalTaxonomy.getTaxonomySet(), role1);
                        role2 = editorView.getXLinkRoleString(
                            dimensionalTaxonomy.getTaxonomySet(), role2);
                    }

                    return role1.compareTo(role2);
                }
            });
        }

        int len = xlinkRoles.size();
        for (int i = 0; i < len; i++) {
            String xlinkRole = (String)xlinkRoles.get(i);

            PrimaryItemList primaryItems = dimensionalTaxonomy.getRootPrimaryItems(xlinkRole);
            // Roles without root primary items get no node, so setTargetXLinkRole with such a role
            // shows an empty tree.
            if (primaryItems.size () == 0)
                continue;

            // xLink role ごとにノードを作成
            DefaultMutableTreeNode xlNode = new DefaultMutableTreeNode(xlinkRole);
            xlinkRoleNodeList.add(xlNode);
            xlinkRoleNodeMap.put(xlinkRole, xlNode);

            // primary item ごとにノードを追加
            int primaryLen = primaryItems.size();
            for (int j = 0; j < primaryLen; j++) {
                PrimaryItem primaryItem = primaryItems.get(j);

                // When a role has several primary items, each gets its own node and becomes the
                // dimension parent. When it has exactly one, its dimension nodes are hung directly
                // on the role node, which becomes the dimension parent instead.
                if (primaryLen > 1) {
                    DefaultMutableTreeNode primaryNode = createPrimaryItemNode(primaryItem, null);
                    xlNode.add(primaryNode);

                    // 要素選択ノードはこのノード
                    dimensionParentNodeList.add(primaryNode);
                } else {
                    createPrimaryItemNode(primaryItem, xlNode);

                    // 要素選択ノードはこのノード
                    dimensionParentNodeList.add(xlNode);
                }
            }
        }
    }

    /**
     * ツリーの構築対象となる xlink:role を設定します。null にするとすべてのノードが表示されます。
     */
    public void setTargetXLinkRole(String xlinkRole)
    {
        // The cached role nodes are reused rather than rebuilt, so member selections survive
        // switching roles.
        rootNode.removeAllChildren();

        // A null role attaches every role node in the sorted order.
        if (xlinkRole == null) {
            // xlink:role のノードを追加
            int len = xlinkRoleNodeList.size();
            for (int i = 0; i < len; i++)
                rootNode.add((MutableTreeNode)xlinkRoleNodeList.get(i));
        } else {
            DefaultMutableTreeNode xlNode = (DefaultMutableTreeNode)xlinkRoleNodeMap.get(xlinkRole);
            if (xlNode != null)
                rootNode.add(xlNode);
        }

        // The model must be told about the new structure before the nodes are expanded and
        // repainted.
        model.nodeStructureChanged(rootNode);
        JTreeUtils.expandAllTreeNode(this);
        revalidate();
        repaint();
    }

    /**
     * Reuses primaryNode as the parent when it is given; otherwise it creates a node for the
     * primary item.
     */
    private DefaultMutableTreeNode createPrimaryItemNode(PrimaryItem primaryItem,
                                                         DefaultMutableTreeNode primaryNode)
    {
        if (primaryNode == null)
            primaryNode = new DefaultMutableTreeNode(primaryItem);

        // has-hypercube
        HasHypercubeRelationshipList hasHypercubes = primaryItem.getHasHypercubeRelationships();
        {
            int len = hasHypercubes.size();
            for (int i = 0; i < len; i++) {
                HasHypercubeRelationship hashyper = hasHypercubes.get(i);
                // Only the first has-hypercube that is not NOT_ALL is used, because of the break
                // below. For example, with [NOT_ALL, ALL A, ALL B], only A's dimensions and
                // context element are taken.
                if (hashyper.getType() == HasHypercubeRelationshipType.NOT_ALL)
                    continue;   // NOT ALL は対象外。

                // When no relationship qualifies, no entry is made, and getContextElementType then
                // returns null for this node.
                dimensionParentNodeContextElementTypeMap.put(
                    primaryNode, hashyper.getContextElement());

                // 最初の NOT ALL 以外の hypercube に対して、ディメンションを取得
                HypercubeDimensionRelationshipList hyperdims =
                    hashyper.getHypercube().getHypercubeDimensionRelationships();

                int dimlen = hyperdims.size();
                for (int j = 0; j < dimlen; j++) {
                    HypercubeDimensionRelationship hyperdim = hyperdims.get(j);
                    DefaultMutableTreeNode dimensionNode =
                        createDimensionNode(primaryItem, hashyper, hyperdim);
                    primaryNode.add(dimensionNode);
                }

                break;
            }
        }

        return primaryNode;
    }

    /**
     * Dimension nodes are plain nodes, not check boxes. Only explicit dimensions get domain member
     * children, so a typed dimension node stays a leaf here.
     */
    private DefaultMutableTreeNode createDimensionNode(PrimaryItem primaryItem,
                                                       HasHypercubeRelationship hashyper,
                                                       HypercubeDimensionRelationship hyperdim)
    {
        DimensionItem dimension = hyperdim.getDimensionItem();
        DefaultMutableTreeNode dimensionNode = new DefaultMutableTreeNode(dimension);

        if (dimension.getType() == DimensionItemType.EXPLICIT) {
            ExplicitDimensionItem explicit = (ExplicitDimensionItem)dimension;
            DimensionDomainRelationshipList domainRels =
                explicit.getDimensionDomainRelationships();
            int len = domainRels.size();
            for (int j = 0; j < len; j++) {
                DimensionDomainRelationship domainRel = domainRels.get(j);
                DefaultMutableCheckBoxTreeNode memberNode =
                    createDomainMemberNode(domainRel.getDomainMember());
                // An unusable dimension-domain relationship disables the top member node even if
                // the member itself is usable. Child members keep their own enabled state.
                if (!domainRel.isUsable()) {
                    memberNode.setEnabled(false);
                    memberNode.setSelected(false);
                }
                dimensionNode.add(memberNode);
            }
        }

        return dimensionNode;
    }

    /**
     * Recursively mirrors the domain member hierarchy. Every node starts unselected and is enabled
     * according to the member's own usable flag.
     */
    private DefaultMutableCheckBoxTreeNode createDomainMemberNode(DomainMember domainMember)
    {
        DefaultMutableCheckBoxTreeNode memberNode =
            new DefaultMutableCheckBoxTreeNode(domainMember);
        memberNode.setEnabled(domainMember.isUsable());
        memberNode.setSelected(false);

        DomainMemberList children = domainMember.getChildren();
        int len = children.size();
        for (int j = 0; j < len; j++) {
            DomainMember child = children.get(j);
            memberNode.add(createDomainMemberNode(child));
        }

        return memberNode;
    }

    /**
     * このツリーを表示している {@link EditorView} を取得します。
     */
    public EditorView getEditorView()
    {
        return editorView;
    }

    /**
     * このツリーを表示している {@link EditorView} を設定します。
     */
    public void setEditorView(EditorView editorView)
    {
        // Rebuilds the role subtrees when a taxonomy is already set, since the sort order depends
        // on the editor view.
        this.editorView = editorView;
        renderer.setEditorView(editorView);
        if (dimensionalTaxonomy != null)
            setDimensionalTaxonomy(dimensionalTaxonomy);
    }

    /**
     * 選択されているノードを親ノードとして持つディメンションの親ノードを返します。
     */
    public DefaultMutableTreeNode[] getMemberSelectedDimensionParentNodes()
    {
        // Covers every dimension parent built by setDimensionalTaxonomy, including parents of
        // roles not currently attached, in role and primary item order.
        List nodeList = new ArrayList();
        int len = dimensionParentNodeList.size();
        for (int i = 0; i < len; i++) {
            DefaultMutableTreeNode pn = (DefaultMutableTreeNode)dimensionParentNodeList.get(i);

            boolean memberSelected = false;
            int len2 = pn.getChildCount();
            for (int j = 0; j < len2; j++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)pn.getChildAt(j);
                // The cast holds because createPrimaryItemNode adds only dimension nodes under a
                // dimension parent.
                DimensionItem di = (DimensionItem)child.getUserObject();
                if (di.getType() == DimensionItemType.EXPLICIT) {
                    // The walk starts at the dimension parent, not at this dimension, so a
                    // selected member under any explicit dimension of the parent counts. The break
                    // only ends this walk.
                    Enumeration en = pn.preorderEnumeration();
                    while (en.hasMoreElements()) {
                        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)en.nextElement();
                        if (!(tn instanceof CheckBoxTreeNode))
                            continue;   // チェックボックスノード以外は無視
                        CheckBoxTreeNode cbn = (CheckBoxTreeNode)tn;
                        if (cbn.isSelected()) {
                            memberSelected = true;
                            break;
                        }
                    }
                } else {
                    // A non-explicit dimension counts as chosen when its node has any children.
                    if (child.getChildCount() > 0) {
                        memberSelected = true;
                        break;
                    }
                }
            }
            if (memberSelected)
                nodeList.add(pn);
        }

        return (DefaultMutableTreeNode[])nodeList.toArray(
            new DefaultMutableTreeNode[nodeList.size()]);
    }

    /**
     * Returns null for nodes that are not dimension parents, or that had no qualifying
     * has-hypercube.
     */
    public ContextElementType getContextElementType(DefaultMutableTreeNode dimensionParentNode)
    {
        return (ContextElementType)
            dimensionParentNodeContextElementTypeMap.get(dimensionParentNode);
    }
}
