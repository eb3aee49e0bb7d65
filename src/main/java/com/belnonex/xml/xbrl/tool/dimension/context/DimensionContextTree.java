/*
 * Shows the dimension context of one primary item as a Swing check-box tree. Under a hidden root
 * there are two fixed nodes, segment and scenario. setPrimaryItem places one node per hypercube
 * dimension under the matching context element node. Explicit dimensions get check-box subtrees of
 * their domain members, enabled and checked according to usability. setPrimaryItem only adds
 * nodes, so calling it again appends more beside the existing ones. The node getters then read
 * these nodes back, grouped by dimension type.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.CheckBoxTree;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DefaultMutableCheckBoxTreeNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * 次元コンテキストエディタに表示するツリーです。
 */
public class DimensionContextTree extends CheckBoxTree {

	/** エディタのビューです。 */
    EditorView editorView;

    /** ツリーのモデルです。 */
    private DefaultTreeModel model;
    
    /** Segmentのノードです。 */
    private DefaultMutableTreeNode segmentNode;
    
    /** Scenarioのノードです。 */
    private DefaultMutableTreeNode scenarioNode;

    /** セルのレンダラです。 */
    private DimensionTreeCellRenderer renderer;
    
	/**
	 * ツリーを作成します。
	 */
	public DimensionContextTree() {
	    // The root holds only the segment and scenario nodes and is hidden by
	    // setRootVisible(false), so those two appear as the top-level rows.
	    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
        segmentNode  = new DefaultMutableTreeNode(ContextElementType.SEGMENT);
        scenarioNode = new DefaultMutableTreeNode(ContextElementType.SCENARIO);
        
        rootNode.add(segmentNode);
        rootNode.add(scenarioNode);
        
        model = new DefaultTreeModel(rootNode);
        setModel(model);
        setRootVisible(false);
        
        // The renderer is kept in a field so that setEditorView can pass the view to it at any
        // time after construction.
        renderer = new DimensionTreeCellRenderer();
        this.setCellRenderer(renderer);
	}
	
	/**
	 * 変更する Primary Item を設定します。
	 * Primary Item に対応したノードが Segment または Scenario のノードに追加されます。
	 * 
	 * @param primaryItem 新しい Primary Item 
	 */
	public void setPrimaryItem(PrimaryItem primaryItem) {
	    
	    // Primary Item に対応したノードのみ追加
        HasHypercubeRelationshipList hasHypercubes = primaryItem.getHasHypercubeRelationships();
        // Relationships of type NOT_ALL are skipped, so only the other has-hypercube relationships
        // add nodes.
        int n = hasHypercubes.size();
        for (int i = 0; i < n; i++) {
            HasHypercubeRelationship hasHypercube = hasHypercubes.get(i);
            if (hasHypercube.getType() == HasHypercubeRelationshipType.NOT_ALL) {
                continue;
            }
            // Hypercubeに含まれるDimensionのノードを作成して追加
            DefaultMutableTreeNode parent = (hasHypercube.getContextElement() == ContextElementType.SEGMENT) ? segmentNode : scenarioNode;
            // The parent chosen above is the segment node only for SEGMENT; any other context
            // element goes under the scenario node.
            HypercubeDimensionRelationshipList hypercubeDimensions =  hasHypercube.getHypercube().getHypercubeDimensionRelationships();
            int size = hypercubeDimensions.size();
            for (int j = 0; j < size; j++) {
                // Each dimension of the hypercube gets its own new node, so a dimension reached
                // through two hypercubes appears twice.
                parent.add(createDimensionNode(primaryItem, hasHypercube, hypercubeDimensions.get(j)));
            }
        }

	}
	
	/**
	 * Hypercubeに含まれるDimensionのツリー構造を作成します。
	 * 
	 * @param primaryItem Primary Item
	 * @param hasHypercubeRel has-hypercube関係
	 * @param hypercubeDimension Hypercube-dimension関係
	 * @return ツリー構造のノード
	 */
	private DefaultMutableTreeNode createDimensionNode(PrimaryItem primaryItem,
	        HasHypercubeRelationship hasHypercubeRel, HypercubeDimensionRelationship hypercubeDimension) {
	    
	    DimensionItem dimension = hypercubeDimension.getDimensionItem();
	    // The dimension node is a plain node, not a check-box node, so the dimension row has no
	    // check state of its own, and typed dimensions stay leaves.
	    DefaultMutableTreeNode dimensionNode = new DefaultMutableTreeNode(dimension);
	    if (dimension.getType() == DimensionItemType.EXPLICIT) {
	        DimensionDomainRelationshipList domains = ((ExplicitDimensionItem)dimension).getDimensionDomainRelationships();
	        for (int i = 0, size = domains.size(); i < size; i++) {
	            DimensionDomainRelationship domain = domains.get(i);
	            DefaultMutableCheckBoxTreeNode domainNode = createDomainMemberNode(domain.getDomainMember());
	            // An unusable dimension-domain relationship overrides the member's own flags, so
	            // the domain row becomes disabled and unchecked even when the member is usable.
	            // Its descendants keep the flags set by createDomainMemberNode.
	            if (!domain.isUsable()) {
	                domainNode.setEnabled(false);
	                domainNode.setSelected(false);
	            }
                dimensionNode.add(domainNode);
	        }
	    }
	    return dimensionNode;
	}

	/**
	 * Domain-member　を再帰的処理してツリーノードを作成します。
	 * 
	 * @param member 対応するDomain-member
	 * @return ツリーノード
	 */
	private DefaultMutableCheckBoxTreeNode createDomainMemberNode(DomainMember member) {
	    DefaultMutableCheckBoxTreeNode memberNode = new DefaultMutableCheckBoxTreeNode(member);
	    // Both flags follow usability: a usable member starts enabled and checked, and an unusable
	    // one starts greyed out and unchecked.
	    memberNode.setEnabled(member.isUsable());
	    memberNode.setSelected(member.isUsable());

	    // The recursion mirrors the member hierarchy. For example, domain A with children B and C,
	    // where C has child D, gives A with children B and C, and C with child D. Each member is
	    // visited once per appearance.
	    DomainMemberList members = member.getChildren();
	    for (int i = 0, size = members.size(); i < size; i++) {
	        memberNode.add(createDomainMemberNode(members.get(i)));
	    }
	    return memberNode;
	}
	public EditorView getEditorView() {
        return editorView;
    }

    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
        // The renderer receives the same view as this tree, so both always refer to one editor
        // view.
        renderer.setEditorView(editorView);
    }
    
    /**
     * Scenarioノードです。
     * @return Scenarioノード
     */
    public DefaultMutableTreeNode getScenarioNode() {
        return scenarioNode;
    }

    /**
     * Segmentノードです。
     * @return Segmentノード
     */
    public DefaultMutableTreeNode getSegmentNode() {
        return segmentNode;
    }

    /**
     * Explicit Dimensionのノード配列です。
     * @return Explicit Dimensionのノード配列
     */
    public DefaultMutableTreeNode[] getExplicteDimensionItemNodes() {
        // Explicit dimension nodes from both the segment and the scenario nodes.
        return getDimensionItemNodes(DimensionItemType.EXPLICIT);
    }

    /**
     * Typed Dimensionのノード配列を返します。
     * @return Typed Dimensionのノード配列
     */
    public DefaultMutableTreeNode[] getTypedDimensionItemNodes() {
        // Typed dimension nodes from both element nodes. These are always leaves, since
        // createDimensionNode builds no children for them.
        return getDimensionItemNodes(DimensionItemType.TYPED);
    }
    
    /**
     * 要素内のDimensionItemのノード配列を返します。
     * @param type Dimension Itemのタイプ
     * @return ノード配列
     */
    private DefaultMutableTreeNode[] getDimensionItemNodes(DimensionItemType type) {
        // The initial capacity of 5 only presizes the list; more matches still fit.
        List list = new ArrayList(5);
        // Segment matches come before scenario matches, each in the order setPrimaryItem added
        // them.
        DefaultMutableTreeNode[] elementNodes = new DefaultMutableTreeNode[]{segmentNode, scenarioNode};
        for (int i = 0; i < elementNodes.length; i++) {
            DefaultMutableTreeNode elementNode = elementNodes[i];
            int n = elementNode.getChildCount();
            for (int j = 0; j < n; j++) {
                DefaultMutableTreeNode dimensionNode = (DefaultMutableTreeNode) elementNode.getChildAt(j);
                // The cast holds because every child of an element node is a dimension node built
                // by createDimensionNode.
                DimensionItem dimension = (DimensionItem) dimensionNode.getUserObject();
                if (dimension.getType() == type) {
                    list.add(dimensionNode);
                }
            }
        }
        // When nothing matches, an empty array is returned rather than null.
        return (DefaultMutableTreeNode[]) list.toArray(new DefaultMutableTreeNode[list.size()]);        
    }

}
