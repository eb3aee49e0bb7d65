package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.expression.ExpandedName;
import com.belnonex.xml.xpointer.processor.XPointerException;

import java.util.Vector;

// NamespaceBindingMap: Manages namespace prefix and namespace URI pairs, 
// and converts ExpandedName from QName by using them.  
public class NamespaceBindingMap {								
	
	/**
	 * nsuris and prefixs are parallel: the URI at index i belongs to the prefix at index i, so
	 * every insert and removal must touch both.
	 */
	private Vector	nsuris = new Vector() ;	// A Vector of namespace URIs
	private Vector	prefixs = new Vector() ;// A Vector of namespace prefixs
	
	private	String	defaultURI = null ;		// Namespace URI for default. null if
											// no binding for the default prefix
											
	public void bind( String prefix, String uri )	{	// Binds a prefix to a namespace URI
		// Rebinding a prefix keeps its position, so the sequence numbers of other prefixes stay
		// the same.
		int		index = prefixs.indexOf( prefix ) ;
		if ( 0 > index ) {	// Not bound of the prefix
			prefixs.addElement( prefix ) ;
			nsuris.addElement( uri ) ;
		} else {			// Already bound
			nsuris.setElementAt( uri, index ) ;	// The existing entry of namespace URI is replaced.
		}
	}
	
	public void unbind( String prefix ) {			// Unbinds a prefix from previously bound namespace URI
      	int		index = prefixs.indexOf( prefix ) ;
      	if ( 0 <= index ) {	// If not already unbound
      		// Removing an entry shifts later entries down, so sequence numbers used with
      		// getPrefix(int) change after an unbind.
      		prefixs.removeElementAt(index) ;
      		nsuris.removeElementAt(index) ;
      	}
	}
	
	public void bindDefault( String uri ) {	// Binds a namespace URI to the default prefix
		defaultURI = uri ;
	}
	
	public void unbindDefault( )	{	// Unbinds the default prefix from previous binding
		defaultURI = null ;
	}	
	
	public void clear()	{				// Removes all the previously set bindings.
		nsuris.removeAllElements() ;
		prefixs.removeAllElements() ;
		defaultURI = null ;
	}
	
	public ExpandedName parseExpandedName( String qname ) 
		throws XPointerException 			// Constructs a new ExpandedName from prefix:name pair.
	{
		return createExpandedName( qname ) ;
	}
	
	private ExpandedName createExpandedName( String qname ) throws XPointerException {
		String	prefix, name, uri ;
		// Splits at the first colon: 'a:b' gives prefix 'a' and name 'b'; ':b' gives an empty
		// prefix and so uses the default URI.
		int		idx = qname.indexOf(':') ;
		if (idx < 0) {
			prefix = "" ;
			name = qname ;
		} else {
			try {
				prefix = qname.substring(0, idx) ;
				name = qname.substring(idx+1) ;
			} catch ( IndexOutOfBoundsException e ) {
				throw new XPointerException( XPointerException.XPTR_UNKNOWN_ERROR, 0 );
			}
		}
		if ( 0 == prefix.length() ) {	// No prefix
			// An unprefixed name with no default binding gets a null URI rather than an exception.
			uri = getDefaultNamespaceURI() ;
		} else {	// Has prefix
			// A non-empty prefix must be bound, or parsing fails.
			if ( null == (uri = getNamespaceURI(prefix) ) ) { 
				throw new XPointerException( XPointerException.XPTR_SUBRESOURCE_ERROR, 4110, prefix ) ;
			}
		}
		return	new ExpandedName( name, uri, prefix ) ;
	}
		
	public String getDefaultNamespaceURI()	{	// Returns the namespace URI bound to the default prefix
		return	defaultURI ;					// or null if no namespace is bound.
	}
	
	public String getNamespaceURI( String prefix )	{	// Returns the namespace URI bound to the given prefix
		int		index = prefixs.indexOf( prefix ) ;
		if ( 0 > index ) {					// Not bound to such prefix
			return	null ;
		} else {
			return	(String)nsuris.elementAt( index ) ;
		}
	}

	/**
	 * Unlike getPrefix(int), an out-of-range seq is not checked here, and Vector.elementAt throws.
	 */
	public String getNamesapceURI( int seq )	{	// Returns the namespace URI bound to the given sequential number.
		return	(String)nsuris.elementAt( seq ) ;
	}
	
	public String getPrefix( String uri ) {	// Returns the prefix bound to the given namespace URI
		// If several prefixes share a URI, the one bound first is returned.
		int		index = nsuris.indexOf( uri ) ;
		if ( 0 > index ) {					// Not bound to such namespace URI
			return	null ;
		} else {
			return	(String)prefixs.elementAt( index ) ;
		}
	}
	
	public String getPrefix( int seq )	{	// Returns the prefix bound to the given sequential number.
		if ( 0 <= seq  && seq < prefixs.size() ) {				// Within bounds
			return	(String)prefixs.elementAt( seq ) ;
		} else { 
			return	null ;	// No definition
		}
	}
	
	public int	getSize()	{	// Returns the number of prefixs
		return	prefixs.size() ;
	}
	
}
