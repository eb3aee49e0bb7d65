/*
 * Builds the child rows of a reference-link role node. On rebuild it takes the
 * ReferenceLinkOperator's current element declaration and asks the operator for the reference
 * resources linked to it under this node's role and arcrole. That request is filtered by the
 * view's prohibited-link and system-id settings. Each returned model becomes a
 * ReferenceLinkTreeNode child, reused from a pool of the previous children when the same key is
 * found, otherwise created new.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkbaseFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.filter.UnionFilter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Set;

public final class ReferenceLinkRoleTreeNode
	extends ResourceLinkRoleTreeNode
{
	//=========================================
	// Constructor
	//=========================================
	public ReferenceLinkRoleTreeNode(
		String role, LinkOperator op, LinkTreeView linkTreeView)
	{
		super( role, op, linkTreeView );
	}

	//=========================================
	// Public methods
	//=========================================
	public short getLinkDataType(){
		return 5;
	}

	public ElementDecl getElementDecl(){
		// Holds the element captured by the last rebuild that had an operator; it is null until
		// then.
		return elem;
	}

	public void rebuild( boolean rebuildChildren ){
		ReferenceLinkOperator referenceLinkOperator =
			(ReferenceLinkOperator) getLinkOperator();
		// Without an operator the method returns at once, so the existing children stay unchanged.
		if ( referenceLinkOperator == null )
			return; 

		// The current children go into the pool before removeAllChildren detaches them, so
		// matching nodes can be reused below instead of being rebuilt from scratch.
		m_treeNodePool.addAllChildTreeNodes( this );
		this.removeAllChildren();
		
		
		TaxonomySet taxo = referenceLinkOperator.getTaxonomySet();

		elem = referenceLinkOperator.getCurrentElementDecl();
		// The factory is part of the pool key; it is null only when there is no taxonomy set, a
		// case the next check excludes.
		ReferenceLink factory = ( taxo != null ) ? taxo.getReferenceLink() : null;
		
		// If the taxonomy set or the current element is missing, the node is left with no
		// children.
		if ( taxo != null && elem != null ){
			String role = getXLinkRole();
			String arcrole = getArcrole();
		
			// Hiding prohibited links adds resolving to the ordering filter; otherwise the models
			// are only ordered.
			ResourceLinkFilter filter = (getLinkTreeView().isHideProhibitedLinks())? 
				ResourceLink.FILTER_RESOLVING_AND_ORDERING :
				ResourceLink.FILTER_ORDERING;

			//SIDと非SID側のフィルタを結合
            Set sysids = this.getLinkTreeView().getSystemIds();
            if( sysids != null ) {
                // sysIdFilter is one instance field reused on every rebuild, so its ids are
                // overwritten each time rather than accumulated.
                sysIdFilter.setSysIds( sysids );
                filter = new UnionFilter( filter, sysIdFilter );
            }
                    
			LinkModelList refs = 
				referenceLinkOperator.getResourceModels( factory, elem, filter, role, arcrole );
		
			for ( int i=0; i<refs.size(); i++ ){
				ResourceLinkModel linkModel = (ResourceLinkModel) refs.get( i );
				Reference ref = (Reference)linkModel.getResource();
				LinkInformation linkInfo = linkModel.getLinkInformation();
				
				ReferenceLinkTreeNode refLinkTreeNode;
				// A pooled node is matched only when factory, element, reference and link
				// information are all the same.
				if ( m_treeNodePool.containsKey( factory, elem, ref, linkInfo ) ){
					refLinkTreeNode = (ReferenceLinkTreeNode) m_treeNodePool.getTreeNode( factory, elem, ref, linkInfo );
					// A reused node keeps its existing subtree unless rebuildChildren asks for a
					// rebuild.
					if ( rebuildChildren ){
						// The operator holds a current resource, which is set to this child's
						// reference just before the child rebuilds.
						referenceLinkOperator.setResource( ref );
						refLinkTreeNode.rebuild( role, arcrole, rebuildChildren );
					}
				}else{
					// A new node has no subtree yet, so it is rebuilt whatever rebuildChildren
					// says.
					refLinkTreeNode = new ReferenceLinkTreeNode( taxo.getReferenceLink(), elem, ref, referenceLinkOperator, getLinkTreeView() );
					referenceLinkOperator.setResource( ref );
					refLinkTreeNode.rebuild( role, arcrole, rebuildChildren );
				}
				// Children are appended in the order of the returned model list.
				add( refLinkTreeNode );
			}
		}

	}

	//=========================================
	// private fields
	//=========================================
	private ElementDecl elem;
	//SIDと非SID側のフィルタのためのフィールド
    private transient LinkbaseFilter sysIdFilter = new LinkbaseFilter();
	/** 
	 * Cache.
	 * The treenode of the last state is kept temporary.
	 */
	protected transient ResourceLinkTreeNodePool m_treeNodePool =
		new ResourceLinkTreeNodePool();
}
