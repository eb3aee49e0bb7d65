package com.belnonex.xml.xbrl.xbase.resolver;

import com.belnonex.xml.xbrl.xbase.resolver.helper.URI;
import com.belnonex.xml.xbrl.xbase.resolver.helper.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/*
 * <p>This resolver class is intended to be an API. Two main methods are provided
 * <ul>
 * <li>resolveAbsoluteURI: A relative URI would be given to resolve.
 * </li>
 * <li>resolveBaseURI: A document orig-node would be given, all of the xml:base
 * attributes on this node and its ancestors would be expanded to an absolute URI,
 * which would represent the final resolved base URI.
 * </li>
 * </ul>
 */
public class XMLBaseResolver
{
	//
	// Constants
	// 

	/** Default XML base attribute name. Trying to resolve the base URI according to that */
	public static final String XML_BASE_ATTR_NAME = "xml:base";

	//
	// Variables
	// 
	private URI baseUri;

	//
	// Constructors
	// 

	/** Default constructor */
	@SuppressWarnings("unused")
	private XMLBaseResolver( )
	{
		// Do nothing
	}

	/**
	 * Constructor with the document base URI passed in
	 * 
	 * @param uri The document base URI
	 * @throws XBaseException
	 */
	public XMLBaseResolver( String uri ) throws XBaseException
	{
		// The constructor only stores a base that passes the validity and absoluteness checks in
		// setDocumentBaseURI.
		setDocumentBaseURI( uri );
	}

	//
	// Public methods
	// 

	/**
	 * Service for settting the Base URI for a document from which a Base URI
	 * was not available. This may be invoked to cache the document base URI
	 * in its base URI.
	 * 
	 * @param uri     The base URI of the document
	 * @throws XBaseException
	 */
	public void setDocumentBaseURI( String uri ) throws XBaseException
	{
		URI newUri = new URI( uri );
		// This check runs before the field is assigned, so a string rejected here leaves any
		// earlier base URI in place.
		if ( !newUri.isValid( ) || !newUri.isAbsolute( ) )
		{
			throw new XBaseException( (short) 1, 1 );
		}

		baseUri = newUri;
		String uriStr = baseUri.toString( );

		// Strip fragemnet ...#+
		if ( newUri.getFragment( ) != null )
		{
			uriStr = uriStr.substring( 0, uriStr.indexOf( '#' ) );
			baseUri = new URI( uriStr );
		}
		// The stripped string was parsed again, so it is checked a second time.
		if ( baseUri.isValid( ) && baseUri.isAbsolute( ) )
		{
			return;
		}
		else
		{
			throw new XBaseException( (short) 1, 1 );
		}
	}

	/**
	 * Service for getting the base URI of the document.
	 */
	public String getDocumentBaseURI( )
	{
		// The returned value carries no fragment, because setDocumentBaseURI removes it before
		// storing.
		return baseUri.toString( );
	}

	/**
	 * This service is to be used whenever we come across any locator (like href,
	 * src, codebase attributes) which need to be fixed relative to the base uri.
	 * 
	 * @param originNode The starting node of the processing
	 * @param uri        The URI which needs to be resolved to an absolute one
	 */
	public String resolveAbsoluteURI( Node originNode, String uri )
	{
		// This local variable hides the field of the same name and holds the base resolved for
		// this node.
		String baseUri = resolveBaseURI( originNode );
		// If the URI cannot be resolved, the result is an empty string rather than null.
		return resolveAgainst( baseUri, uri );
	}

	/**
	 * Resolve the base URI from a node. In the process, all of the relative
	 * URIs, if any, are resolved and expanded to the absolute URI, and finally
	 * a base URI is formed.
	 * 
	 * @param originNode The original node, from which to resolve the base URI
	 */
	public String resolveBaseURI( Node originNode )
	{
		URI foundBaseURI = null;
		// Relative xml:base values are collected innermost first, so the last entry comes from the
		// highest ancestor.
		Vector uRIs = new Vector( );
		for ( Node node = originNode; node != null; node = node.getParentNode( ) )
		{
			/* Make sure the node has attributes */
			NamedNodeMap nodeAtts = node.getAttributes( );
			// In DOM only elements return an attribute map, so other node types take the else
			// branch.
			if ( nodeAtts != null )
			{
				final Node xmlBaseNode = nodeAtts.getNamedItem( XML_BASE_ATTR_NAME );
				if ( xmlBaseNode != null )
				{
					// xml:base expansion
					final String uriValue = xmlBaseNode.getNodeValue( );
					URI foundUri = new URI( uriValue );
					// An xml:base value that does not parse is ignored, and the walk goes on to
					// the parent.
					if ( foundUri.isValid( ) )
					{
						if ( foundUri.isAbsolute( ) )
						{
							// An absolute xml:base ends the walk, because nothing above it can
							// change the result.
							foundBaseURI = foundUri;
							break;
						}
						else
						{
							uRIs.addElement( uriValue );
						}
					}
				}
			}
			else
			{
				/*
				 * Here we have to handle the case for which a reference to an entity
				 * (via an entity reference) does not have attributes, since they are
				 * Document fragments but not elements. Hence we have to obtain the base
				 * URI from the entity declaration
				 */
				if ( node.getNodeType( ) == Node.ENTITY_REFERENCE_NODE )
				{
					// The base for an entity reference is taken from the system ID of the matching
					// entity declaration.
					Document doc = node.getOwnerDocument( );
					if ( doc != null )
					{
						DocumentType docType = doc.getDoctype( );
						if ( docType != null )
						{
							NamedNodeMap entityList = docType.getEntities( );
							if ( entityList != null )
							{
								Entity curEntity = (Entity) entityList.getNamedItem( node.getNodeName( ) );
								// An internal entity has no system ID, so the walk goes on to the
								// parent.
								if ( curEntity != null && curEntity.getSystemId( ) != null )
								{
									final URI foundUri = new URI( curEntity.getSystemId( ) );
									if ( foundUri.isValid( ) )
									{
										foundBaseURI = foundUri;
									}
									// The walk stops at the first entity reference with a system
									// ID, even if it is not valid.
									break;
								}
							}
						}
					}
				}
			}
		}

		// With no absolute xml:base and no entity system ID, the document base is the starting
		// point.
		if ( null == foundBaseURI )
			foundBaseURI = baseUri;
		/* Now resolve against all the uri's found */
		final int count = uRIs.size( );
		for ( int i = count - 1; i >= 0; i-- )
		{
			URI curURI = new URI( foundBaseURI, (String) uRIs.elementAt( i ) );
			// A step that does not give a valid URI is skipped, and the previous base is kept.
			if ( curURI.isValid( ) )
				foundBaseURI = curURI;
		}
		String ret = foundBaseURI.toString( );
		// Strip fragemnet ...#+
		if ( foundBaseURI.getFragment( ) != null )
		{
			// The fragment is removed so it is not carried into URIs resolved against this base.
			ret = ret.substring( 0, ret.indexOf( '#' ) );
		}
		return ret;
	}

	//
	// Utility methods
	// 

	/**
	 * Encodes URIs/IRIs for use in URIs.
	 * 
	 * @param   uri  An URI/IRI to be escaped.
	 * @return  An escaped URI.
	 */
	public static String toEscapedUri( String uri ) throws UnsupportedEncodingException
	{
		// Sanity check
		if ( uri == null || uri.length( ) == 0 )
		{
			// Null and empty input are returned as they are.
			return uri;
		}

		// Parse
		final Authority authority = Authority.parse( uri );

		// Has authority component
		if ( authority != null && authority.getHostStart( ) >= 0 )
		{
			// End of authority component
			final int authorityEnd = authority.getHostStart( )
					+ authority.getHostLength( );
			// Start of encoded authority (user info)
			int encodedStartPos = authority.getUserInfoStart( );
			// encodedStartPos ends up on the '@' after user info, or on the host start. The part
			// from there to the host end is copied without escaping.
			if ( encodedStartPos >= 0 )
			{
				// End of encoded authority
				encodedStartPos += authority.getUserInfoLength( );
			}
			else
			{
				encodedStartPos = authority.getHostStart( );
			}

			// Encode non-ASCII bytes in URI
			final String first = uri.substring( 0, encodedStartPos );
			final String encoded = uri.substring( encodedStartPos, authorityEnd );
			final String last = uri.substring( authorityEnd );

			final String escapedFirst = escapeBytes( first );
			final String escapedLast = escapeBytes( last );

			uri = escapedFirst + encoded + escapedLast;
		}
		else
		{
			// Encode non-ASCII bytes in URI
			uri = escapeBytes( uri );
		}

		return uri;
	}

	/**
	 * Escapes the non-escaped text.
	 * 
	 * @param   uri  An URI/IRI with non-escaped text, usually
	 *               disallowed characters.
	 * @return  An escaped URI.
	 */
	private static String escapeBytes( final String uri ) throws UnsupportedEncodingException
	{
		// Sanity check
		if ( uri == null || uri.length( ) == 0 )
		{
			// Null and empty input are returned as they are.
			return uri;
		}

		// Convert to URI bytes, UTF-8 encoded
		final byte[] bytes = uri.getBytes( "UTF-8" );

		// For each byte
		final StringBuffer output = new StringBuffer( uri.length( ) );
		// The loop works on UTF-8 bytes, so one non-ASCII character becomes several escapes. For
		// example, 'é' becomes "%c3%a9". '%' is never escaped, so existing escapes pass through.
		for ( int j = 0; j < bytes.length; j++ )
		{

			// Convert byte to character
			final char c = (char) ( bytes[j] & 0xFF );

			// Escape only disallowed characters
			if ( ( c >= 0x00 && c <= 0x20 ) || ( c >= 0x7f )
					|| ( c == '"' || c == '<' || c == '>' || c == '{' || c == '}'
							|| c == '|' || c == '\\' || c == '^' || c == '`'
							|| c == '[' || c == ']' ) )
			{

				// Escape the byte
				output.append( '%' );

				// Format the %hex value with leading zero
				if ( c < 0x10 )
				{
					// Two hex digits are always written: 0x0A becomes "%0a" and not "%a".
					output.append( '0' );
				}

				// Integer.toString writes lowercase hex digits.
				output.append( Integer.toString( c, 16 ) );

			}
			else
			{

				// Append normal character
				output.append( c );

			}

		}

		// Send back output buffer
		final String escaped = new String( output );
		return escaped;

	}

	/**
	 * Helper function for resolving a URI against a baseURI.
	 * URI must be relative to the baseURI.
	 * 
	 * @return The absolute URI, or a zero length string if the URI cannot be
	 * resolved.
	 */
	private String resolveAgainst( final String baseUri, final String uri )
	{
		String result = Utils.toAbsoluteURLString( baseUri, uri );
		if ( result == null )
		{
			// A null result from Utils.toAbsoluteURLString is turned into an empty string.
			result = "";
		}
		return result;
	}

}
