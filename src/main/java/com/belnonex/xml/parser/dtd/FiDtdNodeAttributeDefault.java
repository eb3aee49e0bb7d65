/*
 * Holds an attribute's default clause: a default-type code plus text children that make up the
 * value. getDefaultValue joins the text children. normalize and normalizeForNotCDATA rewrite each
 * text child in place, where FiDtdNodeAttribute only computes normalized strings.
 * isAttributeDefaults counts the whitespace-separated tokens in the joined value.
 */
package com.belnonex.xml.parser.dtd;

public class FiDtdNodeAttributeDefault extends FiDtdNode
{
	private	short	m_enumDefault;

	protected	FiDtdNodeAttributeDefault()
	{
		super( (short)22, null );
		// Code 4 is the same value FiDtdNodeAttribute reports when no default node exists.
		m_enumDefault	= 4;
	}
	protected	FiDtdNodeAttributeDefault( short sDefault, String strValue )
	{
		super( (short)22, strValue );
		m_enumDefault	= sDefault;
	}
	protected	FiDtdNodeAttributeDefault( short sDefault )
	{
		super( (short)22, null );
		m_enumDefault	= sDefault;
	}

	// デフォルト型
	public	final	short	getDefaultType()
	{
		return( m_enumDefault );
	}

	protected	final	String	getComposeDefaultValue()
	{
		String	str = getDefaultValue();
		if( str == null )
			return( "" );

		return( composeConvert( str ) );
	}
	public	final	String	getDefaultValue()
	{
		FiDtdNode	pchild = getFirstChildNode();
		String	str = "";
		while( pchild != null )
		{
			if( pchild.getNodeType() == FiDtdNode.DDTD_NODE_TEXT )		// テキスト
				str = str + ((FiDtdNodeText)pchild).getText();
			pchild = pchild.getNextSiblingNode();
		}
		return( str );
	}

	protected	final	void	normalize()
	{
		// Every child is cast to FiDtdNodeText, so all children must be text nodes.
		FiDtdNodeText	pnodeText = (FiDtdNodeText)(getFirstChildNode());
		while( pnodeText != null )
		{
			if( pnodeText.getNodeType() == FiDtdNode.DDTD_NODE_TEXT )
			{
				String	strValue = pnodeText.getText();
				String	str = "";
				char	ch;
				int	i, length;
				length = strValue.length();
				for( i = 0; i < length; i++ )
				{
					switch( ch = strValue.charAt( i ) )
					{
					case	0x0009:				// タブ
					case	0x000a:				// LF
						str = str + " ";
						break;
					case	0x000d:				// CR＋LFはスペースが１つだけ
						if( (i < length - 1)
						&&  (strValue.charAt( i + 1 ) == 0x000a) )
							i++;
						str = str + " ";
						break;
					case	0x0020:				// スペース
						str = str + " ";
						break;
					default:
						str	= str + ch;
					}
				}

				pnodeText.setText( str );
			}
			pnodeText = (FiDtdNodeText)(pnodeText.getNextSiblingNode());
		}
	}
	protected	final	void	normalizeForNotCDATA()
	{
		String	strValue;
		String	str;
		// 直前がスペースか、既に文字が出現したかを保持
		boolean	lastSpace	= false;
		boolean	lastChar	= false;
		int	i, length;
		char	ch;

		FiDtdNodeText	pnodeText = (FiDtdNodeText)(getFirstChildNode());
		while( pnodeText != null )
		{
			if( pnodeText.getNodeType() == FiDtdNode.DDTD_NODE_TEXT )
			{
				strValue = pnodeText.getText();
				str	= "";
				length = strValue.length();
				for( i = 0; i < length; i++ )
				{
					switch( ch = strValue.charAt( i ) )
					{
					case	0x0009:				// タブ
					case	0x000a:				// LF
						lastSpace	= true;
						break;
					case	0x000d:				// CR＋LFはスペースが１つだけ
						if( (i < length - 1)
						&&  (strValue.charAt( i + 1 ) == 0x000a) )
							i++;
						lastSpace	= true;
						break;
					case	0x0020:				// スペース
						lastSpace	= true;
						break;
					default:
						if( (lastChar == true)
						&&  (lastSpace == true) )
							str = str + ' ';
						lastSpace	= false;
						lastChar	= true;
						str	= str + ch;
					}
				}
				pnodeText.setText( str );
			}
			pnodeText = (FiDtdNodeText)(pnodeText.getNextSiblingNode());
		}
	}

	// デフォルト値にスペース・改行で区切られたトークンが２つ以上あればtrueを返す。
	boolean	isAttributeDefaults()
	{
		String	str = getDefaultValue();
		// An even count means outside a token and an odd count means inside one. Each token start
		// and end adds one, so "a b" reaches 3 and gives true, while "a " stops at 2 and gives
		// false. Tabs are not separators here.
		int	quotes	= 0;
		char	ch;
		int	i;

		for( i = 0; i < str.length(); i++ )
		{
			ch = str.charAt( i );
			if( (quotes & 1) == 0 )
			{
				if( (ch != ' ')
				&&  (ch != 0x0d)
				&&  (ch != 0x0a) )
					quotes++;
			}
			else
			{
				if( (ch == ' ')
				||  (ch == 0x0d)
				||  (ch == 0x0a) )
					quotes++;
			}
		}
		if( quotes >= 3 )
			return( true );

		return( false );
	}
}
