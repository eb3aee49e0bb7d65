/*
 * Builds Swing tree nodes that show a dimensional taxonomy as a nested structure. Primary items
 * hold their has-hypercube relationships and their child primary items, hypercubes hold
 * dimensions, explicit dimensions hold domain-member hierarchies, and typed dimensions hold their
 * domain element declaration. The create methods call one another recursively, each wrapping its
 * input as the node's user object, and most children are linked through addNode. When parent and
 * child carry different non-null xlink roles, addNode inserts an extra XLinkRole node between
 * them, so a role change along a path appears as its own tree level. The class keeps no state, so
 * one instance can build any number of trees.
 */
package com.belnonex.xml.xbrl.tool.dimension.tree;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.XLinkRoleHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.tree.DefaultMutableTreeNode;

public class DimensionTreeNodeCreator
{
    /**
     * Children come in two groups: first one node per has-hypercube relationship, then one
     * recursively built node per child primary item, so hypercubes are listed above sub-items
     * under the same parent.
     */
    public DefaultMutableTreeNode createPrimaryItemTreeNode( PrimaryItem primaryItem )
    {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode( primaryItem );
        HasHypercubeRelationshipList hypercubeRels = primaryItem.getHasHypercubeRelationships();
        int size = hypercubeRels.size();
        for( int i = 0 ; i < size ; i++ )
        {
            addNode( treeNode, createHypercubeRefTreeNode( hypercubeRels.get( i ) ) );
        }
        PrimaryItemList childPrimaryItems = primaryItem.getChildPrimaryItems();
        size = childPrimaryItems.size();
        for( int i = 0 ; i < size ; i++ )
        {
            addNode( treeNode, createPrimaryItemTreeNode( childPrimaryItems.get( i ) ) );
        }
        return treeNode;
    }

    /**
     * The node holds the relationship rather than the hypercube, yet its children are the
     * hypercube's dimensions; addNode later reaches the hypercube's role through this
     * relationship.
     */
    public DefaultMutableTreeNode createHypercubeRefTreeNode( HasHypercubeRelationship hasHypercubeRel )
    {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode( hasHypercubeRel );

        Hypercube hypercube = hasHypercubeRel.getHypercube();
        HypercubeDimensionRelationshipList dimensionRels = hypercube.getHypercubeDimensionRelationships();
        int size = dimensionRels.size();
        for( int i = 0 ; i < size ; i++ )
        {
            addNode( treeNode, createDimensionTreeNode( dimensionRels.get( i ).getDimensionItem() ) );
        }

        return treeNode;
    }

    /**
     * Same child layout as createHypercubeRefTreeNode, but rooted at the hypercube itself, for
     * callers that start from a hypercube without a has-hypercube relationship.
     */
    public DefaultMutableTreeNode createHypercubeTreeNode( Hypercube hypercube )
    {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode( hypercube );
        HypercubeDimensionRelationshipList dimensionRels = hypercube.getHypercubeDimensionRelationships();
        int size = dimensionRels.size();
        for( int i = 0 ; i < size ; i++ )
        {
            addNode( treeNode, createDimensionTreeNode( dimensionRels.get( i ).getDimensionItem() ) );
        }
        return treeNode;
    }
    
    public DefaultMutableTreeNode createDimensionTreeNode( DimensionItem dimension )
    {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode( dimension );

        // Every dimension type other than EXPLICIT is treated as typed and cast to
        // TypedDimensionItem.
        if( dimension.getType() == DimensionItemType.EXPLICIT )
        {
            DimensionDomainRelationshipList dimDomainRels = ((ExplicitDimensionItem)dimension).getDimensionDomainRelationships();
            int size = dimDomainRels.size();
            for( int i = 0 ; i < size ; i++ )
            {
                addNode( treeNode, createDimensionDomainRelTreeNode( dimDomainRels.get( i ) ) );
            }
        }
        else
        {
            ElementDecl domainElementDecl = ((TypedDimensionItem)dimension).getDomainElementDecl();
            // The domain declaration node is added directly rather than through addNode, so the
            // role comparison is not applied to it.
            treeNode.add( new DefaultMutableTreeNode( domainElementDecl ) );
        }
        return treeNode;
    }

    public DefaultMutableTreeNode createDomainMemberTreeNode( DomainMember domainMember )
    {
        // The node wraps the member itself, and createDomainMemberTreeNodeSub recurses back
        // through this method for each child member, so the subtree is as deep as the member
        // hierarchy.
        return createDomainMemberTreeNodeSub( domainMember, new DefaultMutableTreeNode( domainMember ) );
    }

    public DefaultMutableTreeNode createDimensionDomainRelTreeNode( DimensionDomainRelationship dimensionDomainRel )
    {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode( dimensionDomainRel );
        // The relationship becomes the node's user object, but the children are those of its
        // domain member, so the dimension-to-domain link and the domain's top member share one
        // tree level.
        return createDomainMemberTreeNodeSub( dimensionDomainRel.getDomainMember(), treeNode );
    }

    private DefaultMutableTreeNode createDomainMemberTreeNodeSub( DomainMember domainMember, DefaultMutableTreeNode treeNode )
    {
        DomainMemberList children = domainMember.getChildren();
        int size = children.size();
        for( int i = 0 ; i < size ; i++ )
        {
            addNode( treeNode, createDomainMemberTreeNode( children.get( i ) ) );
        }
        return treeNode;
    }

    private void addNode( DefaultMutableTreeNode parentNode, DefaultMutableTreeNode childNode )
    {
        // Roles are compared on the underlying objects: relationship wrappers are first replaced
        // by the hypercube or domain member they point to, on both the parent and the child side.
        Object parentObj = parentNode.getUserObject();
        Object childObj = childNode.getUserObject();

        // 名前解決処理
        if( parentObj instanceof HasHypercubeRelationship )
        {
            parentObj = ((HasHypercubeRelationship)parentObj).getHypercube();
        }
        if( childObj instanceof HasHypercubeRelationship )
        {
            childObj = ((HasHypercubeRelationship)childObj).getHypercube();
        }
        if( childObj instanceof DimensionDomainRelationship )
        {
            childObj = ((DimensionDomainRelationship)childObj).getDomainMember();
        }
        if( parentObj instanceof DimensionDomainRelationship )
        {
            parentObj = ((DimensionDomainRelationship)parentObj).getDomainMember();
        }

        // A role node is considered only when both sides expose a role; otherwise the child is
        // attached directly.
        if( parentObj instanceof XLinkRoleHolder && childObj instanceof XLinkRoleHolder )
        {
            XLinkRoleHolder parRoleObj = (XLinkRoleHolder)parentObj;
            XLinkRoleHolder chiRoleObj = (XLinkRoleHolder)childObj;

            String parentRole = parRoleObj.getXLinkRole();
            String childRole = chiRoleObj.getXLinkRole();

            // 親・子ノードが同一roleでない場合はroleノードの構築
            if( parentRole != null && childRole != null && !parentRole.equals( childRole ) )
            {
                // The role node carries the child's role and is flagged as a target role, which
                // the renderer draws with its own icon and a gray background. Example: parent role
                // A and child role B give parent, XLinkRole(B), child; equal roles, or a null on
                // either side, attach the child directly.
                XLinkRole xlRole = new XLinkRole( chiRoleObj.getXLinkRole(), true );
                DefaultMutableTreeNode roleNode = new DefaultMutableTreeNode( xlRole );
                parentNode.add( roleNode );
                // Rebinding the local parentNode makes the final add place the child under the new
                // role node instead of under the original parent.
                parentNode = roleNode;
            }
        }
        
        parentNode.add( childNode );
    }
}
