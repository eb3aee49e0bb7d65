/*
 * Base for role nodes whose children are root relation links. Rebuild can take the roots for its
 * role from a precomputed role-to-roots map, when one is set and contains the role. Otherwise it
 * asks the RelationLinkOperator, using a filter built from the view's prohibited-link, system-id
 * and XLink declaration-name settings. The roots can be sorted by their anchor's display string,
 * and each becomes a RelationLinkTreeNode child taken from a pool of the previous children or
 * created new. The pool is cleared at the end, so it holds nodes only during a rebuild.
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

public abstract class RelationLinkRoleTreeNode
	extends LinkRoleTreeNode
{
	//=========================================
	// Constructor
	//=========================================
	public RelationLinkRoleTreeNode(
		String role, LinkOperator op, LinkTreeView linkTreeView)
	{
		super( role, op, linkTreeView );
	}

	//=========================================
	// Public methods
	//=========================================

	public void setRoleToRootListMap( RelationLinkMap roleToRootListMap )
	{
	    // RelationLinkRootTreeNode sets this in beforeRebuild and sets it back to null in
	    // afterRebuild; while it is null, rebuild queries the operator itself.
	    this.roleToRootListMap = roleToRootListMap;
	}
	
	public RelationLinkMap getRoleToRootListMap()
	{
	    return roleToRootListMap;
	}
	
	public void rebuild( boolean rebuildChildren ){
		RelationLinkOperator operator = (RelationLinkOperator) getLinkOperator();
		if ( operator == null )
			return;

		// Children are pooled before removal so that nodes for the same link and role survive the
		// rebuild with their subtrees.
		m_treeNodePool.addAllChildTreeNodes( this );
		
		this.removeAllChildren();
		
		String role = getXLinkRole();
		String arcrole = getArcrole();
		
		Set sysids = this.getLinkTreeView().getSystemIds();
		
		Set xLinkDeclNames = this.getLinkTreeView().getXLinkDeclNames();
		
		LinkList links = null;
		if (roleToRootListMap != null && roleToRootListMap.containsRole(role)) {
            // The map was already built with the view filters and arcrole, so only the role is
            // passed on this path.
            links = operator.getRootRelationLinks( role, roleToRootListMap.getRootRelationLinks(role) );
        } else {
			RelationLinkFilter filter = 
				(getLinkTreeView().isHideProhibitedLinks())? 
					RelationLink.FILTER_RESOLVING :
					RelationLink.FILTER_DO_NOTHING;
		
            //SIDと非SID側のフィルタを結合
            if( sysids != null ){
                sysIdFilter.setSysIds( sysids );
                // The system-id filter and then the declaration-name filter are each joined to the
                // base filter in turn.
                filter = new UnionFilter( filter, sysIdFilter );
            }
            
            //XLinkDeclNameのフィルタを結合
            if( xLinkDeclNames != null )
            {
                xLinkDeclFilter.setXLinkDeclNames( xLinkDeclNames );
                filter = new UnionFilter( filter, xLinkDeclFilter );
            }
            
			// This path applies the base filter and, when the view sets them, the system-id and
			// declaration-name filters.
			links = operator.getRootRelationLinks( filter, role, arcrole );
        }

		//ソート
		if ( getLinkTreeView().isSortRootRelLinks() ){
			// The list is copied into an array because Arrays.sort works on arrays. Its sort on
			// objects is stable, so roots with equal keys keep their original relative order.
			RelationLink[] relLinks = toRelationLinkArray( links );
			Arrays.sort( relLinks, new RootComparator());
			
			// The sorted array replaces the list, so children are added in sorted order.
			links = toLinkList( relLinks );
		}
			
		for ( int i=0; i<links.size(); i++ ){
			RelationLink link = (RelationLink) links.get( i );
			
			RelationLinkTreeNode relLinkTreeNode;
			// Pooled nodes are keyed by the relation link together with the role.
			if ( m_treeNodePool.containsKey( link, role ) ){
				relLinkTreeNode = m_treeNodePool.getTreeNode( link, role );
				// A reused node keeps its subtree unless rebuildChildren is set.
				if ( rebuildChildren ) relLinkTreeNode.rebuild( role, arcrole, rebuildChildren );
			}else{
				// The link information is null, so getResolvedLinkInformation falls back to the
				// parent. A role node parent is not a RelationLinkTreeNode, so that call yields
				// null for root nodes.
				relLinkTreeNode = new RelationLinkTreeNode( link, null, operator, getLinkTreeView() );
				relLinkTreeNode.rebuild( role, arcrole, rebuildChildren );
			}
			//arcroleもSIDもnullならばそのまま
			if( arcrole != null || sysids != null )
			{
				// When an arcrole or system ids are in effect, a root left with no children after
				// filtering is dropped. With both null, every root is added, including leaves.
				if( !relLinkTreeNode.isLeaf() )
                	add( relLinkTreeNode );
            }
            else
            	add( relLinkTreeNode );
		}

		//clear the pool
		m_treeNodePool.clear();
	}

	//=========================================
	// Privateclass
	//=========================================
	private class RootComparator implements Comparator{
		public int compare(Object o1, Object o2) {
			RelationLink rl1 = (RelationLink) o1;
			RelationLink rl2 = (RelationLink) o2;
			String key1 = getRootSortKey( rl1 );
			String key2 = getRootSortKey( rl2 );
			// String.compareTo orders the keys case-sensitively by character code.
			return key1.compareTo( key2 );
		}

		private String getRootSortKey( RelationLink rl ){
			LinkTreeView view = getLinkTreeView();
			// The key is the view's display string for the link's anchor, passed through
			// getNonNullString before it is compared.
			return StringUtils.getNonNullString( view.getRootRelLinkString( rl.getAnchor() ) );
		}
	}

	private RelationLink[] toRelationLinkArray( LinkList links ){
		RelationLink[] relLinkArr = new RelationLink[ links.size() ];
		for ( int i=0, size=links.size(); i<size; i++ ){
			relLinkArr[i] = (RelationLink)links.get( i );
		}
		return relLinkArr;
	}

	/**
	 * The new list receives the links in array order, which after sorting is the display order.
	 */
	private LinkList toLinkList( RelationLink[] links ){
		LinkListImpl linkList = new LinkListImpl();
		for ( int i=0; i < links.length; i++ ){
			linkList.add( links[i] );
		}
		return linkList;
	}

	//=========================================
	// private fields
	//=========================================
	
	//SIDと非SID側のフィルタのためのフィールド
    private transient LinkbaseFilter sysIdFilter = new LinkbaseFilter();
    
    //XLinkDeclNameのフィルタを結合
    private transient XLinkDeclFilter xLinkDeclFilter = new XLinkDeclFilter();
    
	/** 
	 * Cache.
	 * The treenode of the last state is kept temporary.
	 */
	protected transient RelationLinkTreeNodePool m_treeNodePool =
		new RelationLinkTreeNodePool();
    
    /**
     * This field is transient and is kept in memory only, meant to be set for the duration of a
     * rebuild.
     */
    private transient RelationLinkMap roleToRootListMap;
}
