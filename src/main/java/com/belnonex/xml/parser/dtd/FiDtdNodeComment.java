/*
 * Comment node in the DTD tree, built from a string or a char-array slice, whose text is read back
 * as the node name.
 */
package com.belnonex.xml.parser.dtd;

public class FiDtdNodeComment extends FiDtdCharacterData
{
	protected	FiDtdNodeComment( String strComment )
	{
		super( (short)9, strComment );
	}
	protected	FiDtdNodeComment( char[] chars, int offset, int length )
	{
		super( (short)9, chars, offset, length );
	}

	// Comment文字列
	public	String	getComment()
	{
		return( getNodeName() );
	}
}
