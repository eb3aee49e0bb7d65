/*
 * Conditional section container that keeps its keyword as node name and records whether it is
 * INCLUDE. Any string other than exactly "INCLUDE" counts as IGNORE. Only an IGNORE section
 * returns content, and only when its first child is text.
 */
package com.belnonex.xml.parser.dtd;

public class FiDtdNodeConditionalSection extends FiDtdNodeContainer
{
	private	int	m_enumKeyword;

	protected	FiDtdNodeConditionalSection( String strCon )
	{
		super( (short)17, strCon );
		// The match is case-sensitive, and strCon must be non-null.
		if( strCon.equals( "INCLUDE" ) )
			m_enumKeyword	= 2;		// INCLUDE
		else
			m_enumKeyword	= 1;		// IGNORE
	}

	// 条件付きセクションキーワード
	public	final	boolean	isINCLUDE()
	{
		if( m_enumKeyword == 2 )
			return( true );

		return( false );
	}
	public	final	String	getKeyword()
	{
		return( getNodeName() );
	}

	// 条件付きセクションの内容
	// 構文上、IGNOREの場合のみ存在
	public	final	String	getContent()
	{
		if( m_enumKeyword == 2 )
			return( null );

		FiDtdNode	pchild = getFirstChildNode();
		if( (pchild != null) && (pchild.getNodeType() == FiDtdNode.DDTD_NODE_TEXT) )
			return( pchild.getNodeName() );

		return( null );
	}
}
