/*
 * Parses a URI reference string into scheme, authority (userinfo, host, port), path or opaque
 * part, query and fragment, and marks the object valid only when parsing reaches the end of the
 * input. The one-argument constructor drives parse, which passes each region of the text to a
 * chain of private scanners. Each scanner returns either the matched text or an end index or
 * length, with null, -1, 0 or -2 meaning no match. The two-argument constructor parses a reference
 * and combines it with a valid base, merging relative paths and dropping dot segments. equals and
 * toString read the same fields, with equals treating an unset port as the scheme's default from
 * defaultPort, and the static character tests at the end are shared by all the scanners.
 */
package com.belnonex.xml.xbrl.xbase.resolver.helper;

import java.io.File;

public class URI
/*###################################################################################*\
|*##                                   URI                                         ##*|
\*###################################################################################*/
{
	/**
	 * Scheme names are lower case to match parseScheme, which lowers the scheme before storing it;
	 * defaultPort compares against these with equals and gives -1 for file and any scheme not
	 * listed.
	 */
	public static final String SCHEME_FILE       = "file";       // no default port
	public static final String SCHEME_FTP        = "ftp";        // default port = 21
	public static final String SCHEME_TELNET     = "telnet";     // default port = 23
	public static final String SCHEME_GOPHER     = "gopher";     // default port = 70
	public static final String SCHEME_HTTP       = "http";       // default port = 80
	public static final String SCHEME_NNTP       = "nntp";       // default port = 119
	public static final String SCHEME_WAIS       = "wais";       // default port = 210
	public static final String SCHEME_PROSPERO   = "prospero";   // default port = 1525

	public static final int SCHEME_DEFAULT_PORT_FTP = 21;
	public static final int SCHEME_DEFAULT_PORT_TELNET = 23;
	public static final int SCHEME_DEFAULT_PORT_GOPHER = 70;
	public static final int SCHEME_DEFAULT_PORT_HTTP  = 80;
	public static final int SCHEME_DEFAULT_PORT_NNTP  = 119;
	public static final int SCHEME_DEFAULT_PORT_WAIS  = 210;
	public static final int SCHEME_DEFAULT_PORT_PROSPERO  = 1525;



// instance variables
//==================================================================================
	private String  scheme;
	private String  authority;
	private String  userinfo;
	/**
	 * Lower-cased by parseHost; null unless the whole authority parsed as a server.
	 */
	private String  host;
	/**
	 * Stays -2 when no authority was parsed, including an empty one; parseAuthority sets -1 for no
	 * port or a registry name, and otherwise the decimal value after ':'.
	 */
	private int     port = -2;
	/**
	 * For authority-based URIs runs of '/' are collapsed; a relative reference keeps its leading
	 * segment as written.
	 */
	private String  path;
	/**
	 * Everything after "scheme:" when it does not start with '/'; when set, toString writes it in
	 * place of authority, path and query.
	 */
	private String  opaquePart;
	/**
	 * Text after '?' without the '?'; it is "" when '?' is present with nothing after it, so
	 * toString still writes the '?'.
	 */
	private String  query;
	/**
	 * Text after '#', read with the same character rules as the query.
	 */
	private String  fragment;

	/**
	 * Set only at the end of a complete parse or once both inputs of the resolving constructor are
	 * valid; while it is false, equals returns false and toString returns "".
	 */
	private boolean valid = false;
	private boolean hasAuthority = false;
	/**
	 * True when parseAuthority matched [userinfo@]host[:port] across the whole authority rather
	 * than falling back to a registry name.
	 */
	private boolean hasServer = false;



/*###################################################################################*\
|*##                             Constructor & Others                              ##*|
\*###################################################################################*/

// Constructor with Input
//==================================================================================
	public URI
	(
		String  aURI
	)
	{
		// All fields start at their declared defaults, so a null or unparsable input leaves valid
		// false, with other fields filled only as far as parse got before it gave up.
		parse( aURI );
	}


// Constructor with Base and Input
//==================================================================================
	public URI
	(
		URI     base,
		String  aURI
	)
	{
		// Resolves aURI against base. A reference with its own scheme, or an opaque side, is taken
		// whole. Otherwise the base supplies the scheme and then, depending on what the reference
		// lacks, the authority, the directory part of its path and, for a fragment-only reference,
		// the query. An invalid base or reference returns early with valid still false.
		if( ! base.isValid() )
		{
			return;
		}

		// The reference is parsed on its own first; its fields are then copied or merged into this
		// object.
		URI     up = new URI( aURI );
		if( ! up.isValid() )
		{
			return;
		}

		valid = true;
		// When either side is opaque no merging is done and the reference is copied as it stands,
		// so a relative reference against an opaque base keeps a null scheme.
		if( base.isOpaque() || up.isOpaque() )
		{
			hasAuthority = up.hasAuthority;
			hasServer    = up.hasServer;

			scheme       = up.scheme;
			opaquePart   = up.opaquePart;
			authority    = up.authority;
			userinfo     = up.userinfo;
			host         = up.host;
			port         = up.port;
			path         = up.path;
			query        = up.query;
			fragment     = up.fragment;
			return;
		}

		// A reference without a scheme is relative and inherits the base scheme.
		if( up.scheme == null )
		{
			scheme = base.scheme;

			// Any path, authority or query in the reference replaces the base from that component
			// on; otherwise only a fragment or nothing was given.
			if( ( up.path != null && up.path.length() != 0 ) || up.authority != null || up.query != null )
			{
				// A network-path reference (//host...) keeps only the base scheme and brings
				// everything else itself.
				if( up.hasAuthority )
				{
					hasAuthority = true;
					hasServer    = up.hasServer;

					authority    = up.authority;
					userinfo     = up.userinfo;
					host         = up.host;
					port         = up.port;
					path         = up.path;
					query        = up.query;
					fragment     = up.fragment;
					return;
				}

				// Otherwise the base authority carries over together with its parsed parts.
				authority    = base.authority;

				hasAuthority = base.hasAuthority;
				hasServer    = base.hasServer;

				userinfo     = base.userinfo;
				host         = base.host;
				port         = base.port;

				// An absolute path replaces the base path outright, and no dot segments are
				// removed from it.
				if( up.path != null && up.path.startsWith( "/" ) )
				{
					path         = up.path;
					query        = up.query;
					fragment     = up.fragment;
					return;
				}

				// Merge: keep the base path up to and including its last '/' and append the
				// reference path. For example, base /a/b/c and ../d give /a/b/../d, which
				// removeDotSegments turns into /a/d. A query-only reference has a null path and so
				// gets just the base directory.
				String  newPath = ( up.path == null ) ? "" : up.path;
				int     index = base.path.lastIndexOf( '/' );
				if( index < 0 )
				{
					path = up.path; // Is Wrong?????
				}
				else
				{
					path = base.path.substring( 0, index+1 ) + newPath;
				}

				path = removeDotSegments( path );

				query        = up.query;
				fragment     = up.fragment;
				return;
			}
			else
			{
				// An empty or fragment-only reference yields the base itself with the reference's
				// fragment, which is null when none was given.
				hasAuthority = base.hasAuthority;
				hasServer    = base.hasServer;
				authority    = base.authority;
				userinfo     = base.userinfo;
				host         = base.host;
				port         = base.port;
				path         = base.path;
				query        = base.query;
				fragment     = up.fragment;
				return;
			}
		}

		// The reference has its own scheme, so it is absolute and taken whole, with no dot-segment
		// removal.
		hasAuthority = up.hasAuthority;
		hasServer    = up.hasServer;

		scheme       = up.scheme;
		opaquePart   = up.opaquePart;
		authority    = up.authority;
		userinfo     = up.userinfo;
		host         = up.host;
		port         = up.port;
		path         = up.path;
		query        = up.query;
		fragment     = up.fragment;
	}


/*###################################################################################*\
|*##                             Public Methods                                    ##*|
\*###################################################################################*/

// isValid
//==================================================================================
	public boolean isValid()
	{
		// The getters do not check this flag, so their values mean nothing while it is false.
		return valid;
	}


// isAbsolute
//==================================================================================
	public boolean isAbsolute()
	{
		// True when parseScheme found a scheme, or when the resolving constructor inherited or
		// copied one.
		return scheme != null;
	}


// isOpaque
//==================================================================================
	public boolean isOpaque()
	{
		return opaquePart != null;
	}


// equals
//==================================================================================
	public boolean equals
	(
		Object  obj
	)
	{
		// Compares two valid URIs component by component, with null matching only null and strings
		// compared exactly. Scheme and host are already lower case from parsing, so case does not
		// matter there, while userinfo, path, query and fragment are case sensitive. An invalid
		// URI equals nothing, not even itself.
		if( ! valid )
		{
			return false;
		}

		if( null == obj )
		{
			return false;
		}

		if( ! (obj instanceof URI) )
		{
			return false;
		}

		URI     anURI = (URI)obj;
		if( ! anURI.isValid() )
		{
			return false;
		}

		if( isOpaque() != anURI.isOpaque() )
		{
			return false;
		}

		// Scheme and port are compared only when both schemes are set; two relative URIs skip the
		// port check.
		if( null == anURI.scheme && null == scheme )
		{
			// do nothing
		}
		else if( null == anURI.scheme || null == scheme )
		{
			return false;
		}
		else
		{
			if( matchesSchemeAndPort( anURI ) == false )
			{
				return false;
			}
		}

		if( null == anURI.userinfo && null == userinfo )
		{
			// do nothing
		}
		else if( null == anURI.userinfo || null == userinfo )
		{
			return false;
		}
		else if( anURI.userinfo.equals( userinfo ) == false )
		{
			return false;
		}

		if( null == anURI.host && null == host )
		{
			// do nothing
		}
		else if( null == anURI.host || null == host )
		{
			return false;
		}
		else if( anURI.host.equals( host ) == false )
		{
			return false;
		}

		if( null == anURI.path && null == path )
        {
            // do nothing
        }
        else if( null == anURI.path || null == path )
        {
            return false;
        }
        else if( anURI.path.equals( path ) == false )
        {
            return false;
        }

		if( null == anURI.query && null == query )
		{
			// do nothing
		}
		else if( null == anURI.query || null == query )
		{
			return false;
		}
		else if( anURI.query.equals( query ) == false )
		{
			return false;
		}

		if( null == anURI.fragment && null == fragment )
		{
			// do nothing
		}
		else if( null == anURI.fragment || null == fragment )
		{
			return false;
		}
		else if( anURI.fragment.equals( fragment ) == false )
		{
			return false;
		}
		
		return true;
	}

	
// toString
//==================================================================================
	public String toString()
	{
        String  str = "";
        if( valid == false )
        {
            return  str;
        }

        if( scheme != null )
        {
            str = scheme + ":";
        }

        if( opaquePart != null )
        {
            str += opaquePart;
        }
        else
        {
            if( hasAuthority )
            {
                str += "//" + authority;
            }
    
            if( path != null )
            {
                str += path;
            }
    
            if( query != null )
            {
                str += "?" + query;
            }
        }

        if( fragment != null )
        {
            str += "#" + fragment;
        }

        return str;
	}


// Getter for each URI element
//==================================================================================
	public String getScheme()
	{
		return scheme;
	}


	public String getAuthority()
	{
		// The authority text as written, not rebuilt from userinfo, host and port.
		return authority;
	}


	public String getUserinfo()
	{
		return userinfo;
	}


	public String getHost()
	{
		return host;
	}


	public int getPort()
	{
		// -2 means no authority was parsed, and -1 means the authority gave no port.
		return port;
	}


	public String getPath()
	{
		return path;
	}


	public String getQuery()
	{
		return query;
	}


	public String getFragment()
	{
		return fragment;
	}


/*###################################################################################*\
|*##                             Private Methods                                   ##*|
\*###################################################################################*/

// parse
//==================================================================================
	private void parse
	(
		String  input
	)
	{
		// Scans left to right with pos as the cursor: the scheme, an optional "//" authority, then
		// either a path or an opaque part, then a '?' query and a '#' fragment. Any step that
		// fails returns early, and the final pos check rejects leftover characters, so valid is
		// set only when every character was consumed.
		if( null == input )
		{
			return;
		}

		int     ln = input.length();

		scheme = parseScheme( input );
		// Step past the ':' that parseScheme found but left out of the returned scheme.
		int pos = ( scheme == null ) ? 0 : scheme.length();
		if( pos != 0 )
		{
			pos++;    // assume ":"
		}

		if( input.startsWith( "//", pos ) )
		{
			hasAuthority = true;

			pos += 2;    // assume "//"
			// The authority ends at the first '/', '?' or '#', so parseAuthority never sees those
			// characters.
			authority = scanUntil( input, pos, "/?#", "" );

			int     authorityLn = authority.length();
			if( authority.length() > 0 )
			{
				// An empty authority skips parseAuthority, leaving host null and port -2.
				if( parseAuthority( authority ) == false || authorityLn != authority.length() )
				{
					return;  // give up
				}
			}

			pos += authority.length();
		}

		// rest is the path or opaque part, ending before any query or fragment.
		String  rest =  scanUntil( input, pos, "?#", "" );
		if( rest.length() == 0 )
		{
			// No path: the input ends after the authority, or goes straight to '?' or '#'.
			if( input.startsWith( "?", pos ) )
			{
				pos++;   // assume "?"
				query = parseQuery( input, pos );

				if( query != null )
				{
					pos += query.length();
				}
			}
		}
		else if( rest.startsWith( "/" ) )
		{
			opaquePart = null;
			path       = normalizePath( rest, 0, authority != null );
			if( path == null )
			{
			    return; // give up
			}

			// Advance by rest and not by path, since collapsing may have made path shorter.
			pos += rest.length();
			if( input.startsWith( "?", pos ) )
			{
				pos++;  // assume "?"
				query = parseQuery( input, pos );

				if( query != null )
				{
					pos += query.length();
				}
			}
		}
		else if( isAbsolute() )  // opaque part
		{
			// A scheme followed by anything other than '/' is opaque, as in mailto:a@b;
			// parseOpaque must accept all of rest or the URI stays invalid.
			opaquePart = parseOpaque( rest, 0 );
			if( opaquePart == null || opaquePart.length() != rest.length() )
			{
				return; // give up
			}

			pos += rest.length();
		}
		else
		{
			// Relative path with no scheme, such as ../g or a/b. Its first segment may not contain
			// ':', so 1a:b is rejected.
			if( rest.length() != 0 )
			{
				opaquePart = null;
				path       = parsePathSegments( rest );

				if( path == null )
				{
                    return; // give up
                }

				pos += rest.length();
			}

			if( input.startsWith( "?", pos ) )
			{
				pos++;  // assume "?"
				query = parseQuery( input, pos );

				if( query != null )
				{
					pos += query.length();
				}
			}
		}

		if( input.startsWith( "#", pos ) )
		{
			pos++;       // assume "#"
			// The fragment may be empty, as in x#, in which case pos does not move.
			fragment = parseFragment( input, pos );

			if( fragment != null )
			{
				pos = pos + fragment.length();
			}
		}

		// A character the scanners did not accept, such as a space in the query, leaves pos short
		// of the end.
		if( pos != input.length() )
		{
			return;     // give up.
		}

		// Should convert drive letter to UPPER CASE because special scheme.
		if( '\\' == File.separatorChar && input.startsWith( "file:/" ) && path != null && path.length() > 3 )
		{
			if( path.charAt( 0 ) == '/' && path.charAt( 2 ) == ':' )
			{
				char  first = path.charAt( 1 );
				if( isAlpha( first ) )
				{
					hasAuthority = true;
					authority    = "";
					path         = "/" + Character.toUpperCase( first ) + path.substring( 2 );
				}
			}
		}

		// Reached only after every character was consumed.
		valid = true;
	}


// scanUntil
//==================================================================================
	private String scanUntil
	(
		String  input,
		int     start,
		String  endChar,
		String  optionalEscapedChar
	)
	{
		// Returns the text from start up to, but not including, the first character found in
		// either set, or the rest of the input if none is found; the result is "" when start is
		// already at a stop character or at the end.
		int     ln = input.length();
		int     index;

		for( index = start; index < ln; ++index )
		{
			char    ch = input.charAt( index );
			if( endChar.indexOf( ch ) >= 0 )
			{
				return input.substring( start, index );
			}
			else if( optionalEscapedChar.indexOf( ch ) >= 0 )
			{
				return input.substring( start, index );
			}
		}

		return input.substring( start );
	}


// removeDotSegments
//==================================================================================
	/**
	 *    Removes "." and ".." segments from a path.
	 */
	private String removeDotSegments
	(
		String  aPath
	)
	{
		// count '/' characters.
		int     end = 0, ln = aPath.length();
		for( int i = 0; i < ln; ++i )
		{
			if( aPath.charAt( i ) == '/' )
			{
				++end;
			}
		}
		if( aPath.endsWith( "/" ) == false )
		{
			++end;
		}

		// Rewrites the path in place: end reads the input and start is the write position, which
		// never passes end, so each character is read before it can be overwritten. A '.' or '..'
		// counts only at the start of a segment, meaning at index 0 or right after a '/'.
		char[]  chars = aPath.toCharArray();
		int     start = 0;
		for( end = 0; end < ln; ++end )
		{
			if( chars[ end ] == '.' && ( end == 0 || chars[ end - 1 ] == '/' ) )
			{
				// A final "." is dropped, so a/. becomes a/.
				if( end+1 >= ln )   // Skip
				{
					++end;
					continue;
				}

				// A "./" is dropped, so a/./b becomes a/b.
				if( chars[end+1] == '/' ) // remove ./
				{
					++end;
					continue;
				}

				if( chars[end+1] == '.' )  // may remove
				{
					// A final "..": drop the last written segment but keep its leading '/', so
					// /a/b/.. becomes /a/.
					if( end + 2 >= ln )    // just look at ".."
					{
						int     newStart = lastSegmentStart( chars, start );
						if( newStart >= 0 )
						{
							start = newStart;
							++end;
							continue;
						}

						// No segment can be removed, so the ".." stays in the output.
						chars[ start++ ] = chars[ end++ ];
						chars[ start++ ] = chars[ end   ];
						continue;
					}

					// A "../" removes the previous segment together with its '/'. For example,
					// /a/b/../c becomes /a/c; above the first segment, as in /../g, the "../" is
					// copied through unchanged.
					if( chars[end+2] == '/' )     // try to remove previous segment
					{
						int     newStart = lastSegmentStart( chars, start );
						if( newStart >= 0 )
						{
							start = newStart;
							end += 2;
							continue;
						}

						chars[ start++ ] = chars[ end++ ];
						chars[ start++ ] = chars[ end++ ];
						chars[ start++ ] = chars[ end   ];
						continue;
					}
				}
			}

			chars[ start++ ] = chars[ end ];
		}

		return  String.valueOf( chars, 0, start );
	}


// lastSegmentStart
//==================================================================================
	/**
	 *     Returns the start of the last segment written before end,
	 *     or -1 if there is none or it is "..".
	 */
	private int lastSegmentStart
	(
		char[]  chars,
		int     end
	)
	{
		// Looks at the output written so far, chars[0..end), and returns the index just after the
		// '/' that comes before its last segment, skipping one trailing '/'. For /a/b/ with end 5
		// it returns 3, the start of b. It returns -1 when nothing is written, when no '/'
		// precedes the segment (so a in a/../b is kept), or when the segment starts with "..", so
		// stacked ".." segments never cancel each other.
		if( end == 0 )
		{
			return -1;
		}

		// The position to look for slash is chars[end-1]
		int     index = end - 1;
		if( chars[ index ] == '/' )
		{
			index--;
		}

		while( index >= 0 )
		{
			if( chars[ index ] == '/' )
			{
				++index;
				break;
			}

			--index;
		}


		if( index < 0 )
		{
			return -1;
		}

		if( index <= end - 2 && chars[ index ] == '.' && chars[ index + 1 ] == '.' )
		{
			return -1;
		}

		return  index;
	}


// parseScheme
//==================================================================================
	/**
	 *  ALPHA *( ALPHA | DIGIT | "+" | "-" | "." )
	 */
	private String parseScheme
	(
		String  input
	)
	{
		// Returns the scheme lower-cased and without its ':', when the input starts with a letter
		// followed by letters, digits, '+', '-' or '.' up to a ':'. Otherwise it returns null, so
		// ./a:b and a/b:c are read as relative; Svn+SSH:x gives svn+ssh.
		if( null == input )
		{
			return null;
		}

		int     ln = input.length();
		if( 0 == ln )
		{
			return null;
		}

		if( isAlpha( input.charAt( 0 ) ) == false )
		{
			return null;
		}

		for( int i = 1; i < ln; ++i ) // must be -> (ALPHA: not check) "+" "-" "."
		{
			char    ch = input.charAt( i );
			if( isAlphaNum( ch )  == false &&
			    '+' != ch          &&
			    '-' != ch          &&
			    '.' != ch             )
			{
				if( ch == ':' )     // end of scheme
				{
					return  input.substring( 0, i ).toLowerCase();
				}
				else
				{
					return  null; // Not URI
				}
			}
		}

		// No ':' was found, as in abc, so the input has no scheme.
		return  null;  // Not URI
	}


// parseAthority
//==================================================================================
	/**
	 *  1. server = [ userinfo "@" ] host [ ":" port]
	 *  2. reg_name = other than server
	 */
	private boolean parseAuthority
	(
		String  input
	)
	{
		// check server
		int     start = 0;

		// userinfo
		userinfo = parseUserinfo( input, 0 );
		if( userinfo != null )
		{
			if( input.startsWith( "@", userinfo.length() ) )
			{
				start += userinfo.length() + 1;   // assume "@"
			}
		}


		// host
		host = parseHost( input, start );
		if( host != null )
		{
			start += host.length();

			// port
			int[]   ln = new int[ 1 ];
			port = parsePort( input, start, ln );

			// For a_b the host is a and '_' is not a port start, so parsePort gives -2 and the
			// text falls back to a registry name.
			if( port != -2 ) // INVALID_PORT
			{
				if( start + ln[0] == input.length() )
				{
					authority = input;
					hasServer = true;
					return true;
				}
			}
		}


		// Clear what the failed server attempt set, so a registry name never carries a host or
		// userinfo.
		userinfo = null;
		host     = null;
		port     = -1;

		// reg_name
		authority =  ( isOpaquePart( input ) ) ? input : null;
		if( authority != null )
		{
			return  true;
		}

		return  false;
	}


// parseUserinfo
//==================================================================================
	/**
	 *   *( unreserved | escaped | ";" | ":" | "&" | "=" | "+" | "$" | "," )
	 */
	private String parseUserinfo
	(
		String  input,
		int     start
	)
	{
		// Returns the text before the first '@' when every character up to it is a userinfo
		// character or a %XX escape. It returns null when there is no '@' or a disallowed
		// character comes first, as in a b@h.
		if( input.indexOf( "@", start ) < 0 )
		{
			return  null;
		}

		char    ch;
		int     index = start;
		int     ln    = input.length();

		while( index < ln )
		{
			ch = input.charAt( index );
			if( '%' == ch )
			{
				if( isEscaped( input, index ) )
				{
					++index;
					++index;  // skip
					++index;  // skip
				}
				else
				{
					break;
				}
			}
			else if( isUnReserved( ch ) ||
			         ';' == ch ||
			         ':' == ch ||
			         '&' == ch ||
			         '=' == ch ||
			         '+' == ch ||
			         '$' == ch ||
			         ',' == ch )
			{
				++index;
			}
			else if( '@' == ch )
			{
				return  input.substring( start, index );
			}
			else
			{
				break;
			}
		}

		return  null;
	}


// parseHost
//==================================================================================
	/**
	 *   host = IPv6reference | IPv4address | hostname
	 */
	private final String parseHost
	(
		String  input,
		int     start
	)
	{
		int     ln;
		ln = parseIPv6Reference( input, start );
		if( ln <= 0 )
		{
			ln = parseIPv4Address( input, start );
		}

		if( ln <= 0 )
		{
			ln = parseDomainName( input, start );
		}

		if( ln <= 0 )
		{
			return  null;
		}

		return  input.substring( start, start + ln ).toLowerCase();
	}


// parseDomainName
//==================================================================================
	/**
	 *  hostname = *( domainlabel ) top-label
	 */
	private int parseDomainName
	(
		String  input,
		int     start
	)
	{
		if( start >= input.length() )
		{
			return  0;
		}

		int     labelStart = start;
		int     labelEnd = parseDomainLabel( input, labelStart );
		int     nextEnd = -1;
		if( labelEnd > 0 )
		{
			nextEnd = parseDomainLabel( input, labelEnd );
		}


		while( nextEnd > 0 )
		{
			labelStart = labelEnd;
			labelEnd   = nextEnd;

			nextEnd = parseDomainLabel( input, labelEnd );
		}
		if( labelEnd > 0 && labelEnd < input.length() && isAlpha( input.charAt( labelEnd ) ) )
		{
			labelStart = labelEnd;
		}

		int     end = parseTopLabel( input, labelStart );
		if( end > 0 )
		{
			// One trailing '.' belongs to the host name, as in a.b.
			if( input.startsWith( ".", end ) )  // assume "."
			{
				++end;
			}
		}

		if( end < 0 )
		{
			return  0;
		}

		return  end - start;
	}


// parseDomainLabel
//==================================================================================
	/**
	 * Returns the index after the next "." if the label starts with an alphanum, else -1.
	 */
	private int parseDomainLabel
	(
		String  input,
		int     start
	)
	{
		// Needs a letter or digit at start, and then returns the index just past the first '.'
		// after it; it returns -1 if there is no such '.', so a label counts only when a '.' ends
		// it.
		int     ln = input.length();
		if( start >= ln )
		{
			return  -1;
		}

		if( isAlphaNum( input.charAt( start ) ) )
		{
			for( int index = start + 1; index < ln; ++index )
			{
				char    ch = input.charAt( index );
				if( ! isAlphaNum( ch ) && ( index == start || ch != '-' ) && ch == '.' )
				{
					return  ( index + 1 ); // include "."
				}
			}
		}

		return  -1;
	}


// parseTopLabel
//==================================================================================
	/**
	 *  alpha | alpha *( alphanum | "-" ) alphanum
	 */
	private int parseTopLabel
	(
		String  input,
		int     start
	)
	{
		// Returns the index of the first character after a run that starts with a letter and
		// continues with letters, digits or '-'. It returns -1 if the first character is not a
		// letter; callers keep start inside the input.
		int     ln;

		if( isAlpha( input.charAt( start ) ) )
		{
			++start;
			ln = input.length();
			for( ; start < ln; ++start )
			{
				char    ch = input.charAt( start );
				if( isAlphaNum( ch ) ||
				  ( start != start-1 && ch == '-' )  )
				{
					continue;
				}

				break;
			}
		}
		else
		{
			start = -1;
		}

		return  start;
	}


// parseIPv4Address
//==================================================================================
	/**
	 *   digit{1-3} for 3 times "."
	 */
	private final int parseIPv4Address
	(
		String  input,
		int     start
	)
	{
		int     ln = input.length();
		int     i = start;
		int     dots = 0;
		int     digits = 0;
		char    prev = 0;
		int     value = 0;

		while( i < ln && dots < 3 )
		{
			char    ch = input.charAt( i );

			if( isDigit( ch ) && digits < 3 )
			{
				value = ( value * 10 ) + ( ch - '0' );
				// Checked after each digit, so 256 fails as soon as its third digit is read.
				if( value > 255 )
				{
					return 0;
				}

				prev = ch;
				++digits;
				++i;
				continue;
			}

			// prev rejects a '.' at the start or right after another '.'.
			if( '.' == ch && 0 != prev && '.' != prev )
			{
				++dots;
				digits = 0;
				value = 0;
				prev = '.';
				++i;
				continue;
			}

			break;
		}


		if( 3 != dots )
		{
			return  0;
		}

		int     lastDigits = 0;
		while( i < ln )    // last octet
		{
			char    ch = input.charAt( i );

			if( isDigit( ch ) && lastDigits < 3 )
			{
				value = ( value * 10 ) + ( ch - '0' );
				if( value > 255 )
				{
					return  0;
				}
				++lastDigits;
				++i;
				continue;
			}

			break;
		}

		if( 0 == lastDigits )
		{
			return  0;
		}

		return  i - start;
	}


// parseIPv6Reference
//==================================================================================
	/**
	 *   "[" parseIPv6Address  "]"
	 */
	private final int parseIPv6Reference
	(
		String  input,
		int     start
	)
	{
		// Returns the length including both brackets, or 0 when there is no '[', no address or no
		// closing ']'.
		if( input.startsWith( "[", start ) )
		{
			start++;    // assume "["
			int    ln = parseIPv6Address( input, start );
			if( ln != 0 )
			{
				start += ln;
				if( input.startsWith( "]", start ) )
				{
					// After start += ln this reduces to ln + 2, e.g. 5 for [::1].
					return  start+1 - ( start - ln -1 );
				}
			}
		}

		return  0;
	}


// Adress
//==================================================================================
	/**
	 * hexseq [ ":" IPv4address ]
	 * | hexseq  "::" [ hexseq  ]
	 * | "::" [ hexseq ]
	 */
	private final int parseIPv6Address
	(
		String  input,
		int     start
	)
	{
		// Returns the address length counted from start, or 0. A hex sequence with at most one
		// "::" may end in ':' and an IPv4 address; that tail is counted only when parseIPv4Address
		// matches it.
		int     tmp, orig = start;

		tmp = parseIPv6Sequence( input, start );
		if( tmp < 0 )
		{
			return  0;
		}
		else
		{
			start = tmp;
		}

		if( input.startsWith( ":", start ) )
		{
			tmp = parseIPv4Address( input, start+1 );
			if( tmp != 0 )
			{
				// Count the ':' and the IPv4 tail, as in ::ffff:1.2.3.4.
				return  start+1 + tmp - orig;
			}
		}

		return  start- orig;
	}


// IPv6Sequence
//==================================================================================
	/**
	 * hexgroup *( ":" hexgroup ) | hexseq "::" hexseq
	 */
	private final int parseIPv6Sequence
	(
		String  input,
		int     start
	)
	{
		int     tmp;

		// Returns the index after hexseq, hexseq "::" [hexseq], or "::" [hexseq], or -1 when none
		// of these starts at start. For example, ::1 ends 3 past start, and a:: ends after the
		// "::" because the second sequence is optional.
		tmp = parseHexSequence( input, start );
		if( tmp < 0 )
		{
			if( input.startsWith( "::", start ) )
			{
				start += 2;
			}
			else
			{
				return  -1;
			}
		}
		else
		{
			start = tmp;
			if( input.startsWith( "::", start ) )
			{
				start += 2;    // assume "::"
			}
			else
			{
				return  start;
			}
		}

		tmp = parseHexSequence( input, start );
		if( tmp < 0 )
		{
			tmp = start;
		}

		return  tmp;
	}


// HexSequence
//==================================================================================
	/**
	 *  hexgroup *( ":" hexgroup )
	 */
	private final int parseHexSequence
	(
		String  input,
		int     start
	)
	{
		int     tmp;

		// Returns the index after one or more ':'-separated hex groups, or -1. A ':' not followed
		// by a group, such as the first ':' of "::", ends the sequence and is left unconsumed.
		tmp = parseHexGroup( input, start );
		if( tmp < 0 )
		{
			return -1;
		}
		start += tmp;

		int     ln = input.length();
		while( start < ln )
		{
			char    ch = input.charAt( start );
			if( ':' == ch )
			{
				tmp = parseHexGroup( input, start+1 );  // after ":"
				if( tmp < 0 )
				{
					break;  // 1. new beginning, 2: destination
				}
				else
				{
					start += 1 + tmp; // include ":"
				}
			}
			else
			{
				break;  // 1. new beginning, 2: destination
			}
		}

		return  start;
	}


// HexGroup
//==================================================================================
	/**
	 *  1*4 hexdig
	 */
	private final int parseHexGroup
	(
		String  input,
		int     start
	)
	{
		if( null == input )
		{
			return  -1;
		}

		int     ln = input.length();
		int     index = 0;
		int     end = -1;

		while( start + index < ln )
		{
			if( index < 4 )
			{
				char    ch = input.charAt( start + index );
				if( isHex( ch ) )
				{
					end = ++index;
				}
				else if( ch == '.' )
				{
					end = -1;
					break;
				}
				else
				{
					break;
				}
			}
			else
			{
				break;
			}
		}

		return  end;
	}


// parsePort
//==================================================================================
	/**
	 *  *digit
	 */
	private final int parsePort
	(
		String  input,
		int     start,
		int[]   ln
	)
	{
		// Returns the port number with ln[0] set to the characters consumed, including the ':'. It
		// returns -1 when no port is given (end of input, a lone trailing ':', or a '/', '?' or
		// '#' next) and -2 for any other character. For example, :8080 gives 8080 with ln[0] 5,
		// and : gives -1 with ln[0] 1, so parseAuthority still sees the whole input consumed.
		int     n = 0;
		int     len = input.length();

		if( start >= len )
		{
			ln[ 0 ] = 0;
			return  -1; // no port is set
		}

		char    ch = input.charAt( start );
		if( ch == ':' )
		{
			int     index = start + 1;

			if( index < len )  // parse port
			{
				while( index < len )
				{
					ch = input.charAt( index );

					if( ch == '/' || ch == '?' || ch == '#' )
					{
						break;
					}

					if( isDigit( ch ) )
					{
						n = ( n * 10 ) + ( ch - '0' );
					}
					else
					{
						ln[ 0 ] = 0;
						return -2; // INVALID_PORT
					}

					++index;
				}

				ln[ 0 ] = index - start;
				return  n;
			}
			else   // ":" without digits
			{
				ln[ 0 ] = 1;
				return  -1; // no port is set
			}
		}
		else if( ch == '/' || ch == '?' || ch == '#' )
		{
			ln[ 0 ] = 0;
			return  -1; // no port is set
		}

		ln[ 0 ] = 0;
		return  -2; // INVALID_PORT;
	}


// isOpaquePart
//==================================================================================
	/**
	 *  isUnReserved | escaped | "$" | "," | ";" | ":" | "@" | "&" | "=" | "+"
	 **/
	private final boolean isOpaquePart
	(
		String  input
	)
	{
		// True when the input is non-empty and consists entirely of registry-name characters and
		// %XX escapes; a '%' without two hex digits stops the scan and makes the result false.
		char    ch;
		int     ln = input.length();
		int     index = 0;

	    while( index < ln )
	    {
	    	ch = input.charAt( index );
			if( isEscaped( input, index ) )
			{
				++index;
				++index;  // skip
				++index;  // skip
			}
			else if( isUnReserved( ch ) ||
			         '$' == ch ||
			         ',' == ch ||
			         ';' == ch ||
			         ':' == ch ||
			         '@' == ch ||
			         '&' == ch ||
			         '=' == ch ||
			         '+' == ch )
			{
			    ++index;
			}
			else
			{
			    break;
			}
		}

	   	return ( index != 0 && index == ln );
	}


// normalizePath
//==================================================================================
	/**
	 *  '/' *( '/' | unreserved | escaped | ";" | ":" | "@" | "&" | "=" | "+" | "$" | "," )
	 **/
	private String normalizePath
	(
		String  input,
		int     beginning,
		boolean  isHierarchy   // collapse repeated "/"
	)
	{
		// Checks a path that starts with '/' at beginning and returns null if any character is not
		// allowed. Kept characters are written back into the same array from index 1, and reads of
		// chars[beginning-1] still see the input because the write index never passes the read
		// index. With isHierarchy set, a '/' right after another is dropped, so //a//b becomes
		// /a/b. A '%' passes only when two hex digits follow, and those digits then pass as
		// ordinary characters.
		if( null == input )
		{
			return  null;
		}

		int     ln = input.length();

		if( beginning >= ln )  // index out of bounds
		{
			return  null;
		}

		if( input.charAt( beginning ) != '/' ) // first letter should be '/'
		{
			return  null;    // ERROR
		}

		char[]  chars = input.toCharArray();
		int     outputIndex = 1;
		++beginning;

		while( beginning < ln )
		{
			char    ch = chars[ beginning ];

 			if( ch == '/' )
			{
				if( isHierarchy )  // not conject multiple "/"
				{
					if( chars[ beginning-1 ] != '/' )
					{
						chars[ outputIndex++ ] = chars[ beginning ];
					}
				}
				else    // other scheme allows to conject multifple "/"
				{
					chars[ outputIndex++ ] =  chars[ beginning ];
				}
			}
			else if( isEscaped( input, beginning )     ||
			         isUnReserved( ch )                ||
			         ':' == ch                         ||
			         '@' == ch                         ||
			         '&' == ch                         ||
			         '=' == ch                         ||
			         '+' == ch                         ||
			         '$' == ch                         ||
			         ',' == ch                            )
			{
				chars[ outputIndex++ ] = chars[ beginning ];
			}
			else if( ch == ';' )
			{
				// A ';' is kept only when another character follows and that character is not '/',
				// so /a;b passes but /a;/b and a trailing ';' fail.
				if(    beginning + 1 < ln   &&
				    ! ( chars[ beginning + 1 ] == '/' )     )
				{
					chars[ outputIndex++ ] = chars[ beginning ];
				}
				else
				{
					return  null;
				}
			}
			else   // strange letter appreard
			{
				return  null;
			}

			++beginning;
		}

		return  String.valueOf( chars, 0, outputIndex );
	}


// parsePathSegments
//==================================================================================
	/**
	 * *( isUnReserved | escaped | "$" | "&" | "+" | "," | ";" | "=" | "@" ) normalizePath
	 */
	private final String parsePathSegments
	(
		String  input
	)
	{
		// Reads the first segment of a relative path, where ':' is not allowed, then hands the
		// rest, from the stopping character on, to normalizePath without slash collapsing. Only
		// the length of that result is used; with collapsing off, every accepted character is
		// kept, so the returned text is exactly the input prefix that was checked. A stop at
		// anything other than '/' makes normalizePath return null, as for 1a:b.
		int     ln = input.length();
		char    ch;

		int     index = 0;
		while( index < ln )
		{
			ch = input.charAt( index );
			if( isUnReserved( ch ) ||
			    '$' == ch          ||
			    '&' == ch          ||
			    '+' == ch          ||
			    ',' == ch          ||
			    ';' == ch          ||
			    '=' == ch          ||
			    '@' == ch   )
			{
				++index;
			}
			else if( isEscaped( input, index ) )
			{
				++index;
				++index;  // skip
				++index;  // skip
			}
			else     // It may be '/' or others.
			{
				break;
			}
		}

		// Normalize all by normalizePath
		String  pick;
		if( index < ln )
		{
			pick = normalizePath( input, index, false );
		}
		else  // All components are "pchar"
		{
			pick = "";
		}

		if( pick == null )
		{
			return  null;
		}

		return  input.substring( 0, index + pick.length() );
	}


// query
//==================================================================================
	/**
	 * [reserved | unreserved| escaped]
	 */
	private final String parseQuery
	(
		String  input,
		int     start
	)
	{
		// Returns the run of reserved, unreserved and %XX characters from start, stopping at '#'
		// or any other character. It returns "" when nothing matches, so a '?' with no text still
		// yields a non-null query; from a=1&b=2#top it returns a=1&b=2.
		if( null == input )
		{
			return null;
		}

		int     index = start;
		char    ch;
		int     ln = input.length();

		while( index < ln )
		{
			ch = input.charAt( index );

			if( isReserved( ch ) || isUnReserved( ch ) )
			{
				++index;
				continue;
			}
			else if( isEscaped( input, index ) )
			{
				++index;
				++index;   // skip
				++index;   // skip
				continue;
			}

			break;
		}

		if( index == start )
		{
			return  "";
		}

		return  input.substring( start, index );
	}


// opaquePart
//==================================================================================
	/**
	 *   uric_no_slash *uric, uric_no_slash = unreserved | escaped | ";" | "?" | ":" | "@" | "&" | "=" | "+" | "$" | ","
	 *   uric = reserved | unreserved | escaped
	 */
	private final String parseOpaque
	(
		String  input,
		int     start
	)
	{
		// Returns the opaque text from start, or null when it is empty or its first character is
		// outside the allowed set, which excludes '/'. Later characters may be any URI character,
		// so mailto:a@b/c is accepted whole.
		if( null == input )
		{
			return  null;
		}

		// uric_no_slash + rest
		int     index = start;
		char    ch;
		int     ln = input.length();

		if( ln < start + 1 )
		{
			return  null;
		}

		ch = input.charAt( index );
		if( isUnReserved( ch )   ||
		    ';' == ch            ||
		    '?' == ch            ||
		    ':' == ch            ||
		    '@' == ch            ||
		    '&' == ch            ||
		    '=' == ch            ||
		    '+' == ch            ||
		    '$' == ch            ||
		    ',' == ch               )
		{
			++index;
		}
		else if( isEscaped( input, index ) )
		{
			++index;
			++index;   // skip
			++index;   // skip
		}
		else
		{
			return  null;
		}

		while( index < ln )
		{
			ch = input.charAt( index );

			if( isReserved( ch ) || isUnReserved( ch ) )
			{
				++index;
				continue;
			}
			else if( isEscaped( input, index ) )
			{
				++index;
				++index;   // skip
				++index;   // skip
				continue;
			}

			break;
		}

		if( index == start )
		{
			return  null;
		}

		return  input.substring( start, index );
	}


// fragment
//==================================================================================
	/**
	 * *[reserved | unreserved | escaped]
	 */
	private final String parseFragment
	(
		String  input,
		int     start
	)
	{
		// parse calls this only after a '#' and then requires the fragment to reach the end of the
		// input.
		return  parseQuery( input, start );   // query and fragment are same.
	}


// escaped
//==================================================================================
	/**
	 *  "%" hex hex
	 */
	private final boolean isEscaped
	(
		String  input,
		int     index
	)
	{
		// True only when the character at index is '%' and two hex digits follow; with fewer than
		// three characters left it returns false. Callers then advance by three, as for %2F.
		int     ln = input.length();

		for( int i = index; i < ln; ++i )
		{
			int     offset = i - index;

			switch( offset )
			{
				case( 0 ):     // assume '%', must be
					char    ch = input.charAt( i );
					if( '%' != ch )
					{
						return  false;
					}
					break;
				case( 1 ):     // hex
					ch = input.charAt( i );
					if( ! isHex( ch ) )
					{
						return  false;
					}
					break;
				case( 2 ):     // hex
					ch = input.charAt( i );
					return  isHex( ch );
				default:      // must not happen
					return  false;
			}
		}

		return  false;
	}


// isReserved
//==================================================================================
	/**
	 *  ";"  |  "/"  |  "?"  |  ":"  |  "@" | "&"  | "="  |  "+" |  "$"  | ","| "[" | "]"
	 */
	public static final boolean isReserved
	(
		char    ch
	)
	{
		// Includes '[' and ']', so queries, fragments and opaque parts may contain brackets.
		return  ( ';' == ch        ||
		          '/' == ch        ||
		          '?' == ch        ||
		          ':' == ch        ||
		          '@' == ch        ||
		          '&' == ch        ||
		          '=' == ch        ||
		          '+' == ch        ||
		          '$' == ch        ||
		          ',' == ch        ||
		          '[' == ch        ||
		          ']' == ch        );
	}


// isHex
//==================================================================================
	public static final boolean isHex
	(
		char    ch
	)
	{
		return  ( ( ch >= '0' && ch <= '9' ) ||
		          ( ch >= 'A' && ch <= 'F' ) ||
		          ( ch >= 'a' && ch <= 'f' )   );
	}


// isUnReserved
//==================================================================================
	public static final boolean isUnReserved
	(
		char    ch
	)
	{
		return  ( isAlphaNum( ch ) || isMark( ch ) );
	}


// isMark
//==================================================================================
	public static final boolean isMark
	(
		char    ch
	)
	{
		// Unreserved punctuation; together with isAlphaNum it makes up isUnReserved.
		return  ( '-' == ch      ||
		          '_' == ch      ||
		          '.' == ch      ||
		          '!' == ch      ||
		          '~' == ch      ||
		          '*' == ch      ||
		          '\'' == ch     ||
		          '(' == ch      ||
		          ')' == ch        );
	}


// isAlphaNum
//==================================================================================
	public static final boolean isAlphaNum
	(
		char    ch
	)
	{
		// ASCII only, so letters outside A-Z and a-z fail every scanner unless written as %XX
		// escapes.
		return  ( ( ch >= 'a' && ch <= 'z' ) ||
		          ( ch >= 'A' && ch <= 'Z' ) ||
		          ( ch >= '0' && ch <= '9' )    );
	}


// isAlpha
//==================================================================================
	public static final boolean isAlpha
	(
		char    ch
	)
	{
		return  (          ( ch >= 'a' && ch <= 'z' )
		            ||     ( ch >= 'A' && ch <= 'Z' )   );
	}


// isDigit
//==================================================================================
	public static final boolean isDigit
	(
		char    ch
	)
	{
		return  ( ch >= '0' && ch <= '9' );
	}


// matchesSchemeAndPort
//==================================================================================
	private final boolean matchesSchemeAndPort
	(
		URI     anURI
	)
	{
		// Both schemes must be equal, and the ports must agree after -1 is replaced with
		// defaultPort. For example, http with no port (-1, so 80) matches http with port 80, while
		// a port of -2, from a URI without an authority, is compared as it is.
		if( scheme == null )
		{
			if( anURI.scheme == null && port == anURI.port )
			{
				return true;
			}
		}
		else if(      null    != anURI.scheme                         &&
		              scheme.equals( anURI.scheme )                   &&
		               ( ( -1 == port )           ? defaultPort( scheme )           : port ) ==
		               ( ( -1 == anURI.getPort() ) ? defaultPort( anURI.getScheme() ) : anURI.getPort() )   )
		{
			return true;
		}

		return false;
	}


// defaultPort
//=======================================================================================
	private final static int defaultPort
	(
		String  scheme
	)
	{
    // Gives -1 for file and every scheme not listed, so two such URIs match only when their stored
    // ports are equal, which includes both being -1.
    final int   INVALID_PORT = -1;

		if( scheme.equals( SCHEME_HTTP ) )
		{
			return  SCHEME_DEFAULT_PORT_HTTP;
		}
		else if( scheme.equals( SCHEME_FTP ) )
        {
            return SCHEME_DEFAULT_PORT_FTP;
        }
        else if( scheme.equals( SCHEME_TELNET ) )
        {
            return SCHEME_DEFAULT_PORT_TELNET;
        }
        else if( scheme.equals( SCHEME_GOPHER ) )
        {
            return SCHEME_DEFAULT_PORT_GOPHER;
        }
        else if( scheme.equals( SCHEME_NNTP ) )
        {
            return SCHEME_DEFAULT_PORT_NNTP;
        }
        else if( scheme.equals( SCHEME_WAIS ) )
        {
            return SCHEME_DEFAULT_PORT_WAIS;
        }
        else if( scheme.equals( SCHEME_PROSPERO ) )
        {
            return SCHEME_DEFAULT_PORT_PROSPERO;
        }

		return  INVALID_PORT;
	}
}
