/*
 * Holds one attribute type as a code plus a node name. setAttributeType writes the keyword name
 * for codes 1 to 9, and for enumerated (0) or NOTATION (9) entries the two-argument constructor
 * stores the given name instead. Enumerated values are siblings under an order node and are walked
 * with the next and previous methods.
 */
package com.belnonex.xml.parser.dtd;

public class FiDtdNodeAttributeType extends FiDtdNode
{
	private	short	m_enumType;

	protected	FiDtdNodeAttributeType( short sType )
	{
		super( (short)13, null );
		// For code 0 or a code outside 1 to 9, the name stays the null passed to super.
		setAttributeType( sType );
	}
	protected	FiDtdNodeAttributeType( short sType, String strNotationName )
	{
		super( (short)13, null );
		setAttributeType( sType );
		// For 0 and 9 the given name replaces any keyword name set just above.
		if( (sType == 0)		// 列挙型
		||  (sType == 9) )		// NOTATION
			setNodeName( strNotationName );
	}

	public	String	getName()
	{
		return( getNodeName() );
	}
	public	short	getAttributeType()
	{
		return( m_enumType );
	}

	// 属性型Notationの場合の機能
	public	void	setNotationName( String strNotationName )
	{
		setNodeName( strNotationName );
	}
	public	String	getNotationName()
	{
		// Only code 9 reports a notation name, but setNotationName stores a name for any code.
		if( m_enumType != 9 )
			return( null );

		return( getNodeName() );
	}
	// 属性型新規定義（エラーチェックなし）
	public	void	setAttributeType( short enumType )
	{
		m_enumType	= enumType;
		switch( m_enumType )
		{
		case	1:
			setNodeName( "CDATA" );
			break;
		case	2:
			setNodeName( "ID" );
			break;
		case	3:
			setNodeName( "IDREF" );
			break;
		case	4:
			setNodeName( "IDREFS" );
			break;
		case	5:
			setNodeName( "ENTITY" );
			break;
		case	6:
			setNodeName( "ENTITIES" );
			break;
		case	7:
			setNodeName( "NMTOKEN" );
			break;
		case	8:
			setNodeName( "NMTOKENS" );
			break;
		case	9:
			setNodeName( "NOTATION" );
			break;
		}
	}

	// 属性型リスト
	public	final	FiDtdNodeAttributeType	getNextAttributeType()
	{
		return( (FiDtdNodeAttributeType)getNextSiblingNode() );
	}
	public	FiDtdNodeAttributeType	getPreviousAttributeType()
	{
		return( (FiDtdNodeAttributeType)getPreviousSiblingNode() );
	}

	// 属性型の定義元文字列
	protected	String	getLastParameterLiteral()
	{
		// Follows the parameter-entity reference from searchPENode to its declaration and returns
		// that literal, or null when either link is missing.
		FiDtdNodeParameterEntity	pnodePEnode = searchPENode();
		if( pnodePEnode == null )
			return( null );

		FiDtdNodeDeclParameterEntity	pnodePEdecl = pnodePEnode.getParameterEntityDecl();
		if( pnodePEdecl == null )
			return( null );

		return( pnodePEdecl.getLiteral() );
	}
}
