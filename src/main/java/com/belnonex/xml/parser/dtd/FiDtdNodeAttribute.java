/*
 * Represents one attribute definition inside an attribute-list declaration as a DTD tree node
 * whose children hold the attribute type and the default value. The type is expected as the first
 * child: a single type node directly, or an order node wrapping enumerated (code 0) type nodes so
 * several can sit side by side. The default node is found by scanning the children, and its text
 * children form the value, which can be read raw, joined, or normalized by the type's rules. The
 * mutators (appendAttributeType, setAttributeType, setAttributeDefault,
 * appendAttributeDefaultValue) build this layout, and the getters only find what they placed.
 */
package com.belnonex.xml.parser.dtd;

public class FiDtdNodeAttribute extends FiDtdNode
{
	private boolean	m_validAttribute	= true;

	protected	FiDtdNodeAttribute( String strAttribute )
	{
		super( (short)16, strAttribute );
	}

	protected	void	setValidAttribute( boolean validAttribute )
	{
		m_validAttribute	= validAttribute;
	}
	public		boolean	isValidAttribute()
	{
		return( m_validAttribute );
	}

	// attribute-name、その属性のデフォルト値
	public	String	getAttributeName()
	{
		return( getNodeName() );
	}
	public	short	getAttributeDefaultType()
	{
		// With no default node, 4 is returned, the same code given to a default node created on
		// demand by the append methods below.
		FiDtdNodeAttributeDefault	pnodeDefault	= getAttributeDefault();
		if( pnodeDefault == null )
			return( 4 );

		return( pnodeDefault.getDefaultType() );
	}
	public	String	getAttributeDefaultValue()
	{
		FiDtdNode	pchild = getAttributeDefault();
		if( pchild == null )
			return( null );

		pchild = pchild.getFirstChildNode();

		// Only text children are joined and other kinds are skipped. A default node with no text
		// gives an empty string, while no default node at all gives null.
		String	strValue = "";
		while( pchild != null )
		{
			if( pchild.getNodeType() == FiDtdNode.DDTD_NODE_TEXT )		// テキスト
			{
				strValue = strValue + pchild.getNodeName();
			}
			pchild = pchild.getNextSiblingNode();
		}

		return( strValue );
	}

	// 属性型リスト
	public	FiDtdNodeAttributeType	getFirstType()
	{
		return( getFirstAttributeType() );
	}
	public	FiDtdNodeAttributeType	getFirstAttributeType()
	{
		return( getAttributeTypeNode() );
	}
	public	final	short	getAttributeType()
	{
		FiDtdNodeAttributeType	pnodeType = getFirstAttributeType();
		if( pnodeType == null )
			return( 0 );

		return( pnodeType.getAttributeType() );
	}

	public	final	FiDtdNodeAttributeType	getLastType()
	{
		return( getLastAttributeType() );
	}
	protected	final	FiDtdNodeAttributeType	getLastAttributeType()
	{
		FiDtdNode	pnodeFirst = getFirstAttributeType();
		if( pnodeFirst == null )
			return( null );

		// Uses the first type's raw previous-sibling link, which this code takes to be the last
		// type of the list. With a single type node that is not inside an order node, this is
		// whatever that link holds.
		return( (FiDtdNodeAttributeType)(pnodeFirst.m_pnodePreviousSibling) );
	}
	public	final	FiDtdNodeAttributeType	getNextType( FiDtdNodeAttributeType pnodeType )
	{
		return( getNextAttributeType( pnodeType ) );
	}
	protected	final	FiDtdNodeAttributeType	getNextAttributeType( FiDtdNodeAttributeType pnodeType )
	{
		// pnodeType must be non-null, and its next sibling must be a type node or null for the
		// cast to hold.
		return( (FiDtdNodeAttributeType)(pnodeType.getNextSiblingNode()) );
	}

	// 該当属性を持つ属性リスト宣言
	protected	FiDtdNodeDeclAttlist	getAttlist()
	{
		return( (FiDtdNodeDeclAttlist)m_pnodeParent );
	}

	// 属性型一覧へのリンク
	public	final	FiDtdNodeAttributeType	getAttributeTypeNode()
	{
		// 先頭のノードが前提
		FiDtdNode	pchild = getFirstChildNode();
		// A type placed anywhere but the first child, or an order node whose first child is not a
		// type, is not found and gives null.
		if( pchild == null )
			return( null );

		if( pchild.getNodeType() == FiDtdNode.DDTD_NODE_ATTRIBUTE_TYPE )		// 属性型
			return( (FiDtdNodeAttributeType)pchild );

		if( pchild.getNodeType() != FiDtdNode.DDTD_NODE_ORDER )		// Order
			return( null );

		pchild = pchild.getFirstChildNode();
		if( pchild == null )
			return( null );

		if( pchild.getNodeType() == FiDtdNode.DDTD_NODE_ATTRIBUTE_TYPE )
			return( (FiDtdNodeAttributeType)pchild );

		return( null );
	}
	// 存在するとは限らない
	// デフォルト値一覧へのリンク
	public	FiDtdNodeAttributeDefault	getAttributeDefault()
	{
		FiDtdNode	pchild = getFirstChildNode();
		while( pchild != null )
		{
			if( pchild.getNodeType() == FiDtdNode.DDTD_NODE_ATTRIBUTE_DEFAULT )		// デフォルト値
				return( (FiDtdNodeAttributeDefault)pchild );

			pchild = pchild.getNextSiblingNode();
		}
		return( null );
	}
	// 属性型（CDATAかどうか）に応じてnormalizeを実施した値返却。
	public	String	getAttributeDefaultNormalValue()
	{
		FiDtdNodeAttributeType	pnodeType	= getFirstAttributeType();
		// Code 1 is CDATA, the name FiDtdNodeAttributeType gives it. With no type node, the
		// stricter non-CDATA normalization is used.
		if( (pnodeType != null) && (pnodeType.getAttributeType() == 1) )		// CDATA
			return( normalizeValue() );

		return( normalizeValueForNotCDATA() );
	}

	protected	final	void	setAttributeDefault( FiDtdNodeAttributeDefault pnodeDefault )
	{
		// Replacement keeps the old position: the new default goes in before the old one, and then
		// the old one is removed.
		FiDtdNode	pchild = getAttributeDefault();
		if( pchild == null )
			appendChildNode( pnodeDefault );
		else
		{
			insertBeforeNode( pnodeDefault, pchild );
			pchild.remove();
		}
	}

	public	FiDtdNodeAttribute	getNextAttribute()
	{
		return( (FiDtdNodeAttribute)getNextSiblingNode() );
	}

	// 属性提示を追加する。
	// 属性型列挙型のみ複数指定可能
	// 追加した属性提示を返す（失敗時はnull）
	protected	FiDtdNodeAttributeType	appendAttributeType( FiDtdNodeAttributeType pnodeType )
	{
		// Once a type exists, only an enumerated first type accepts more, and only inside its
		// order node; otherwise null is returned and nothing is added. With no type yet, the new
		// node goes to the front so getAttributeTypeNode sees it as first child, wrapped in a new
		// order node when it is enumerated.
		FiDtdNodeAttributeType	pnodeFirst = getFirstAttributeType();
		if( pnodeFirst != null )
		{
			if( pnodeFirst.getAttributeType() != 0 )		// 列挙型
				return( null );

			FiDtdNode	pchild = pnodeFirst.getParentNode();
			if( (pchild == null) || (pchild.getNodeType() != FiDtdNode.DDTD_NODE_ORDER) )
				return( null );

			return( (FiDtdNodeAttributeType)pchild.appendChildNode( pnodeType ) );
		}

		// Order生成・接続
		if( pnodeType.getAttributeType() == 0 )
		{
			FiDtdNode	pnodeOrder = new FiDtdNodeOrder( (short)1 );
			insertBeforeNode( pnodeOrder, getFirstChildNode() );

			return( (FiDtdNodeAttributeType)pnodeOrder.appendChildNode( pnodeType ) );
		}

		return( (FiDtdNodeAttributeType)insertBeforeNode( pnodeType, getFirstChildNode() ) );
	}

	// 属性提示を削除する。
	protected	FiDtdNodeAttributeType	removeAttributeType( FiDtdNodeAttributeType pnodeType )
	{
		// 直接のチェックのみ可能
		if( pnodeType.getParentNode() != this )
			return( null );

		return( (FiDtdNodeAttributeType)removeChildNode( pnodeType ) );
	}

	// 属性提示情報を設定する。既存の提示は削除される。
	protected	FiDtdNodeAttributeType	setAttributeType( short sAttributeType )
	{
		// A first child must exist, since pchild is used without a null check.
		FiDtdNode				pchild	= getFirstChildNode();
		FiDtdNodeAttributeType	pnodeAttr;
		pnodeAttr = new FiDtdNodeAttributeType( sAttributeType );
		// A direct type is replaced at the front. Under an order node every type is removed and
		// the new one is appended inside the kept order node, even for a non-enumerated code. Any
		// other first child gives null.
		if( pchild.getNodeType() == FiDtdNode.DDTD_NODE_ATTRIBUTE_TYPE )
		{
			pchild.remove();
			insertBeforeNode( pnodeAttr, getFirstChildNode() );
		}
		else if( pchild.getNodeType() == FiDtdNode.DDTD_NODE_ORDER )
		{
			FiDtdNode	pnodeTmp;
			pchild = pchild.getFirstChildNode();
			while( pchild != null )
			{
				pnodeTmp = pchild.getNextSiblingNode();
				pchild.remove();
				pchild = pnodeTmp;
			}
			getFirstChildNode().appendChildNode( pnodeAttr );
		}
		else
			return( null );

		return( pnodeAttr );
	}

	protected	FiDtdNodeAttribute	insertBeforeAttribute( FiDtdNodeAttribute pnodeAttribute )
	{
		FiDtdNode	pnodeParent = getParentNode();
		// Puts the given attribute just before this one in the parent's child list, so this
		// attribute needs a parent.
		return( (FiDtdNodeAttribute)(pnodeParent.insertBeforeNode( pnodeAttribute, this )) );
	}

	protected	void	setGELink( FiDtdNodeParameterEntity pnodeLink )
	{
		// The link goes on the last text node of the default value. Nothing happens when there is
		// no default node or its last child is not text.
		FiDtdNode	pchild = getAttributeDefault();
		if( pchild == null )
			return;

		pchild = pchild.getLastChildNode();
		if( (pchild == null) || (pchild.getNodeType() != FiDtdNode.DDTD_NODE_TEXT) )
			return;

		pchild.setStringLink( pnodeLink );

		return;
	}

	protected	FiDtdNodeText	appendAttributeDefaultValueCR( String strValue )
	{
		// The created default gets code 4 and an empty name. The character-reference flag makes
		// normalizeValue copy this text without turning its whitespace into spaces.
		if( getAttributeDefault() == null )
			setAttributeDefault( new FiDtdNodeAttributeDefault( (short)4, "" ) );

		FiDtdNodeText	pnodeText = new FiDtdNodeText( strValue );
		pnodeText.setCharacterReference( true );
		getAttributeDefault().appendChildNode( pnodeText );

		return( pnodeText );
	}
	protected	FiDtdNodeText	appendAttributeDefaultValue( String strValue )
	{
		FiDtdNodeAttributeDefault	pnodeDefault = getAttributeDefault();
		if( pnodeDefault == null )
		{
			// Unlike the CR variant, a new default takes strValue as its name and is appended
			// after the existing children instead of going through setAttributeDefault.
			pnodeDefault = new FiDtdNodeAttributeDefault( (short)4, strValue );
			appendChildNode( pnodeDefault );
		}
		FiDtdNodeText	pnodeText = new FiDtdNodeText( strValue );
		pnodeDefault.appendChildNode( pnodeText );

		return( pnodeText );
	}

	private	String	normalizeValue()
	{
		// A default node is required, and every child is cast to FiDtdNodeText. Each tab, LF, CR
		// or space becomes one space, so CR LF gives two: "a\r\nb" becomes "a  b".
		FiDtdNodeText	pnodeText = (FiDtdNodeText)(getAttributeDefault().getFirstChildNode());
		String	strValue = "";
		String	str;
		String	st;
		int	i, length;
		char	ch;
		while( pnodeText != null )
		{
			if( pnodeText.getNodeType() == FiDtdNode.DDTD_NODE_TEXT )
			{
				st = pnodeText.getText();
				if( pnodeText.isCharacterReference() == true )
					str = st;
				else
				{
					length = st.length();
					str = "";
					for( i = 0; i < length; i++ )
					{
						ch = st.charAt( i );
						switch( ch )
						{
						case	0x0009:				// タブ
						case	0x000a:				// LF
						case	0x000d:				// CR
						case	0x0020:				// スペース
							str = str + " ";
							break;
						default:
							str = str + ch;
						}
					}
				}
				strValue = strValue + str;
			}
			pnodeText = (FiDtdNodeText)(pnodeText.getNextSiblingNode());
		}
		return( strValue );
	}
	private	String	normalizeValueForNotCDATA()
	{
		String	str = normalizeValue();
		String	strValue = "";
		// ステート：0=先頭、1=先頭のスペース中、2=文字列中、3=文字列直後のスペース中
		int	state	= 0;
		int	i, length;
		char	ch;

		length = str.length();
		for( i = 0; i < length; i++ )
		{
			ch = str.charAt( i );
			switch( state )
			{
			case	0:
				if( ch != ' ' )
				{
					state = 2;
					strValue	= strValue + ch;
				}
				else
					state = 1;
				break;
			case	1:
				if( ch != ' ' )
				{
					state++;
					strValue	= strValue + ch;
				}
				break;
			case	2:
				if( ch != ' ' )
					strValue	= strValue + ch;
				else
					state++;
				break;
			case	3:
				if( ch != ' ' )
				{
					strValue	= strValue + " ";
					strValue	= strValue + ch;
					state	= 2;
				}
				break;
			}
		}

		return( strValue );
	}

	// 同名の属性のうち最初のものであればtrue
	protected	boolean	isFirstSameNameAttribute( FiDtdNodeDeclElement pnodeElement )
	{
		// If the element returns an attribute by this name, this is first only when it is that
		// same node. Otherwise earlier siblings are scanned, with a hash-code match checked by
		// equals before returning false.
		FiDtdNodeAttribute	pnodeAttr = pnodeElement.getAttributeNode( m_strNodeName );
		if( pnodeAttr != null )
			return( this == pnodeAttr );

		pnodeAttr	= (FiDtdNodeAttribute)getPreviousSiblingNode();
		int	hashcode = m_strNodeName.hashCode();

		while( pnodeAttr != null )
		{
			if( pnodeAttr.m_strNodeName.hashCode() == hashcode )
			{
				if( pnodeAttr.m_strNodeName.equals( m_strNodeName ) == true )
					return( false );
			}
			pnodeAttr = (FiDtdNodeAttribute)pnodeAttr.getPreviousSiblingNode();
		}
		return( true );
	}

	public	FiDtdNodeText	getFirstAttributeDefaultText()
	{

		FiDtdNode	pchild = getAttributeDefault();

		if( pchild == null )
			return( null );

		pchild = pchild.getFirstChildNode();

		while( pchild != null )
		{
			if( pchild.getNodeType() == FiDtdNode.DDTD_NODE_TEXT )
				return( (FiDtdNodeText)pchild );
			pchild = pchild.getNextSiblingNode();
		}

		return( null );

	}

	public	FiDtdNodeText	getNextAttributeDefaultText( FiDtdNodeText pchild )
	{

		// Scans onward from the given node and skips non-text siblings, so pchild must be
		// non-null.
		FiDtdNode	pnodeNext = pchild.getNextSiblingNode();

		while( pnodeNext != null )
		{

			if( pnodeNext.getNodeType() == FiDtdNode.DDTD_NODE_TEXT )
				return( (FiDtdNodeText)pnodeNext );
			pnodeNext = pnodeNext.getNextSiblingNode();

		}

		return( null );

	}

}
