/*
 * Content-spec node for an element declaration: kind 1 is named EMPTY, 2 is ANY, any other kind
 * gets an empty name, and getKind returns the stored kind.
 */
package com.belnonex.xml.parser.dtd;

public class FiDtdNodeContent extends FiDtdNode
{
	private	int	m_enumContent;

	protected	FiDtdNodeContent( int iContent )
	{
		super( (short)18, null );
		setKind( iContent );
	}

	public	final	int	getKind()
	{
		return( m_enumContent );
	}

	protected	final	void	setKind( int iKind )
	{
		m_enumContent = iKind;
		switch( m_enumContent )
		{
		case	1:
			setNodeName( "EMPTY" );
			break;
		case	2:
			setNodeName( "ANY" );
			break;
		default:
			setNodeName( "" );
		}
	}
}
