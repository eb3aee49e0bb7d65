/*
 * Declaration node that is also part of a circular doubly linked ring of containers, separate from
 * the tree's sibling links. A new container is a ring of one. crossContainer splices rings
 * together, and remove takes the container out of its ring before detaching it from the tree.
 */
package com.belnonex.xml.parser.dtd;

public class FiDtdNodeContainer extends FiDtdNodeDecl
{
	protected	FiDtdNodeContainer	m_pNextContainer;		//前後のContainer情報の保持
	protected	FiDtdNodeContainer	m_pPrevContainer;

	protected	FiDtdNodeContainer()
	{
		m_pNextContainer	= this;
		m_pPrevContainer	= this;
	}
	protected	FiDtdNodeContainer( short sNodeType, String strNodeName )
	{
		super( sNodeType, strNodeName );
		m_pNextContainer	= this;
		m_pPrevContainer	= this;
	}

	protected	final	FiDtdNodeContainer	getNextContainer()
	{
		return( m_pNextContainer );
	}
	protected	final	FiDtdNodeContainer	getPrevContainer()
	{
		return( m_pPrevContainer );
	}

	// Container一覧から除去
	protected	final	FiDtdNode	remove()
	{
		crossContainer( m_pNextContainer );
		return( super.remove() );
	}
	protected	final	void	crossContainer( FiDtdNodeContainer pnodeNext )
	{
		// Swaps the previous links of this and pnodeNext. When they are in different rings,
		// pnodeNext's ring is spliced in right after this. When pnodeNext is this one's next in
		// the same ring, as remove passes it, this is cut out: in ring p, this, x, p links to x
		// and this becomes a ring of one.
		FiDtdNodeContainer	pnodePrev;
		pnodePrev = pnodeNext.m_pPrevContainer;
		pnodePrev.m_pNextContainer = this;
		pnodeNext.m_pPrevContainer = m_pPrevContainer;
		m_pPrevContainer.m_pNextContainer = pnodeNext;
		m_pPrevContainer = pnodePrev;
	}
	protected	void	appendContainer( FiDtdNodeContainer pnodeNext )
	{
		crossContainer( pnodeNext );
	}

	// 次の宣言の検索
	protected	FiDtdNodeDecl	getNextDecl( FiDtdNodeDecl pnodeDecl )
	{
		return( (FiDtdNodeDecl)(pnodeDecl.getNextSiblingNode()) );
	}
}
