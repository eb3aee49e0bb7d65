/*
 * Root node that builds, once per rebuild, a map from role to root relation links over the whole
 * taxonomy set, then lets each role child read from it. rebuild assembles the filter from the view
 * settings and calls XWandUtils.getRootRelationLinksMap with this node's link data type and the
 * view's arcrole. It then delegates to the superclass rebuild. beforeRebuild puts the map on a
 * RelationLinkRoleTreeNode and afterRebuild removes it, and the finally block clears the field
 * even if the rebuild throws.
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
 * A root treenode defined in each linkbase.
 */
public abstract class RelationLinkRootTreeNode 
    extends LinkRootTreeNode {
    //=========================================
    // public methods
    //=========================================
    /**
     * Constructor
     */
    public RelationLinkRootTreeNode(String role, LinkOperator lo,
            LinkTreeView ltv) {
        super(role, lo, ltv);
    }

    /**
     * The cast requires every role node handed to these hooks to be a RelationLinkRoleTreeNode;
     * any other type throws ClassCastException.
     */
    protected void afterRebuild(LinkRoleTreeNode ntn) {
        super.afterRebuild(ntn);
        
        ((RelationLinkRoleTreeNode) ntn).setRoleToRootListMap(null);
    }

    protected void beforeRebuild( LinkRoleTreeNode ntn )
    {
        // The map is installed after the superclass hook, just before the role node rebuilds.
        super.beforeRebuild(ntn);
        
        ((RelationLinkRoleTreeNode) ntn).setRoleToRootListMap(roleToRootListMap);
    }

    public void rebuild( boolean rebuildChildren )
	{
		String arcrole = m_linkTreeView.getArcrole();

		//SIDと非SID側のフィルタを結合するためのフィルタ作成
		Set sysids = this.getLinkTreeView().getSystemIds();
		//属性タイプ名のフィルタを追加
        Set xLinkDeclNames = this.getLinkTreeView().getXLinkDeclNames();
		
		RelationLinkFilter filter = 
			(getLinkTreeView().isHideProhibitedLinks())? 
				RelationLink.FILTER_RESOLVING :
				RelationLink.FILTER_DO_NOTHING;

		//SIDと非SID側のフィルタを結合
		if( sysids != null )
		{
			sysIdFilter.setSysIds( sysids );
			// The filter is built the same way as in RelationLinkRoleTreeNode, so roots from the
			// map match what a direct operator query would return.
			filter = new UnionFilter( filter, sysIdFilter );
		}
		
		//属性タイプ名のフィルタを追加
		if( xLinkDeclNames != null )
		{
			xLinkDeclFilter.setXLinkDeclNames( xLinkDeclNames );
			filter = new UnionFilter( filter, xLinkDeclFilter );
		} 
		
		try {
            this.roleToRootListMap = XWandUtils.getRootRelationLinksMap(
                    m_linkOperator.getTaxonomySet(), getLinkDataType(), filter, arcrole);
            // The field must hold the map while the superclass rebuild runs, because beforeRebuild
            // copies it from here to each role node.
            super.rebuild(rebuildChildren);
        } finally {
            this.roleToRootListMap = null;
        }
    }

    //=========================================
    // internal fields
    //=========================================

    //SIDと非SID側のフィルタのためのフィールド
    private transient LinkbaseFilter sysIdFilter = new LinkbaseFilter();
    
    //XLinkDeclNameのフィルタを結合
    private transient XLinkDeclFilter xLinkDeclFilter =
     new XLinkDeclFilter();

    /**
     * The map is null outside rebuild.
     */
    private transient RelationLinkMap roleToRootListMap = null;
    
}
