package com.belnonex.xml.xbrl.tool.dataexport20.util;

import com.belnonex.xml.xbrl.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * URIUtil
 */

public abstract class URIUtils 
{

	//	Member
	private static final ArrayList m_relParts = new ArrayList();
	/**
	 * Scratch lists shared by every call; toEscapedRelativeURLString is synchronized on the class
	 * and clears both lists in its finally block so one call's segments never reach the next.
	 */
	private static final ArrayList m_difParts = new ArrayList();

	/**
	 * to URL
	 * 
	 * @param path path 
	 * @return URL
	 * @throws MalformedURLException If URL format is illegal
	 */
	    public static final URL toURL(final String path) throws MalformedURLException {
	        final String c_path = normalizePath(path);
	        // http://とかからだったらそのままURL化
	        if (c_path.indexOf(':') > 2) {
	            return new URL(c_path);
	        }
	        try {
	            return new File(c_path).getCanonicalFile().toURL();
	        } catch (final MalformedURLException ex) {
	            throw ex;
	        } catch (final IOException ex) {
	            throw new MalformedURLException(ex.getMessage());
	        }
	    }

	
	/**
	 * to URL with relative path
	 * @param base Base URL
	 * @param path path
	 * @return URL
	 * @throws MalformedURLException If URL format is illegal
	 */
	public static final URL toURL( final URL base, final String path ) throws MalformedURLException
	{
		String c_path = normalizePath( path );

		//	If absolute path
		if( c_path.indexOf( ':' ) > 0 )
		{
			return toURL( c_path );
		}

		return new URL( base, c_path );	
	}

	
	/**
	 * to URL with relative path
	 * @param base Base URL
	 * @param path path
	 * @return URL
	 * @throws MalformedURLException If URL format is illegal
	 */
	public static final URL toURL( final String base, final String path ) throws MalformedURLException
	{
		return toURL( toURL( base ), path );
	}

	
	/**
	 * to URL string
	 * @param url URL
	 * @return Path string
	 */
	public static final String toAbsoluteURLString( final URL url )
	{
		return fixFileURL( url.toString() );
	}

	
	/**
	 * to URL string
	 * @param path path
	 * @return Path string
	 * @throws MalformedURLException If URL format is illegal
	 */
	public static final String toAbsoluteURLString( final String path ) throws MalformedURLException
	{
		return toAbsoluteURLString( toURL( path ) );
	}

	
	/**
	 * to URL string
	 * @param base Base URL
	 * @param path path
	 * @return Path string, or path itself if URL format is illegal
	 */
	public static final String toAbsoluteURLString( String base, String path )
	{
		try
		{
			return toAbsoluteURLString( toURL( base, path ) );
		}
		catch( MalformedURLException e )
		{
			// A malformed URL yields the input path unchanged, not an exception.
			return path;
		}
	}

	
	/**
	 * fix URL path
	 * @param url URL path
	 * @return Path string
	 */
	public static final String fixFileURL( final String url )
	{
		String foo = url;

		//	The case of windows
		if( foo != null )
		{
			if( foo.startsWith( "file:///" ) )
			{
				//	using java.io.File
				if( foo.indexOf( ':', 9 ) == 9 && foo.charAt( 8 ) >= 'a' )
				{
					foo = "file:///" + foo.substring( 8, 9 ).toUpperCase() + foo.substring( 9 );
				}
			}
			else if( foo.startsWith( "file:/" ) )
			{
				//	using java.io.File
				if( foo.indexOf( ':', 7 ) == 7 )
				{
					foo = "file:///" + foo.substring( 6, 7 ).toUpperCase() + foo.substring( 7 );
				}
				else
				{
					foo = "file:///" + foo.substring( 6 );
				}
			}
		}

		return foo;
	}

	
	/**
	 * to URI
	 * @param base Base URI
	 * @param path path
	 * @return Path string
	 */
	public static final String toAbsoluteURIString( final String base, final String path )
	{
		return toAbsoluteURLString( base, path );
	}

	
	/**
	 * to URI
	 * @param path path
	 * @return Path string, or path itself if URI format is illegal
	 */
	public static final String toAbsoluteURIString( final String path )
	{
		try
		{
			return toAbsoluteURLString( path );
		}
		catch( MalformedURLException e )
		{
			return path;
		}
	}

	
	/**
	 * fix URL path
	 * @param uri URI path
	 * @return Path string
	 */
	public static final String fixFileURI( String uri )
	{
		return fixFileURL( uri );
	}

	
	/**
	 * to URL string
	 * @param base Base URL
	 * @param path path
	 * @return Path string
	 * @throws MalformedURLException If URL format is illegal
	 */
	public static final synchronized String toEscapedRelativeURLString( String base, String path ) throws MalformedURLException, UnsupportedEncodingException
	{
		if( base == null || path == null )
		{
			return null;
		}

		try
		{
			//	To full path
			base = toEscapedURIString( toAbsoluteURLString( base ) );
			path = toEscapedURIString( toAbsoluteURLString( path ) );

			//	base cannot specify file(page)
			if( !base.endsWith( "/" ) )
			{
				// Cut the base back to its directory, so a base of ".../a/x.xsd" resolves against
				// ".../a/".
				base = base.substring( 0, base.lastIndexOf( '/' ) + 1 );
			}

			//	Separate by '/'
			String[] bLevel = StringUtils.split( base, "/" );
			String[] pLevel = StringUtils.split( path, "/" );

			if( bLevel.length == 0 || pLevel.length == 0 )
			{
				throw new MalformedURLException( "Scheme must be specified." );
			}

			//	Scheme is different or no relative, returns full path
			if( !pLevel[0].equals( bLevel[0] ) )
			{
				return path;
			}

			if( bLevel.length > 1 && pLevel.length > 1 )
			{
				//	server/path is different
				if( !pLevel[1].equals( bLevel[1] ) )
				{
					//	bLevel is url, pLevel is file
					if( bLevel[1].indexOf( ':' ) == 1 || pLevel[1].indexOf( ':' ) == 1 || !bLevel[0].equals( "file:" ) )
					{
						return path;
					}
				}
			}
			
			// Walk the base directories from index 1, since index 0 (the scheme) already matched.
			// Each base segment at or after the first mismatch, or past the end of path, adds one
			// "..". Example: base dirs a/b and path a/c/d.xml give "../c/d.xml".
			int i;
			int match = 0;
			for( i = 1 ; i < bLevel.length ; i++ )
			{
				if( i >= pLevel.length || match > 0 )
				{
					//	Out of index or all of directory after no matches, backward is ".." only
					m_relParts.add( ".." );
				}
				else if( !pLevel[i].equals( bLevel[i] ) )
				{
					match = i;
					m_relParts.add( ".." );
				}
			}

			// match == 0 means every base segment matched, so the path tail starts right after the
			// base.
			for( i = ( match == 0 ) ? bLevel.length : match ; i < pLevel.length ; i++ )
			{
				m_difParts.add( pLevel[i] );
			}
			m_relParts.addAll( m_difParts );

			String[] paths = new String[m_relParts.size()];
			m_relParts.toArray( paths );

			return StringUtils.join( paths, "/" );
		}
		finally
		{
			//	Clear members on all paths
			m_relParts.clear();
			m_difParts.clear();
		}
	}

	
	/**
	 * to URI string
	 * @param base Base URI
	 * @param path path
	 * @return URI string
	 * @throws MalformedURLException If URI format is illegal
	 */
	public static final synchronized String toEscapedRelativeURIString( String base, String path ) throws MalformedURLException, UnsupportedEncodingException
	{
		return toEscapedRelativeURLString( base, path );
	}


	/**
	 * Replace '/./' to '/'
	 * @param path path string
	 * @return path string
	 */
	private static final String normalizePath( String path )
	{
		if( path == null )
		{
			return null;
		}

		//	'\'->'/'
		//	Removing './' (current)
		String foo = path.replace( '\\', '/' );
		int index = foo.indexOf( "/./" );
		while( index >= 0 )
		{
			// Dropping two characters keeps the leading '/', so "a/./b" becomes "a/b". The loop
			// repeats for chains like "a/././b". "../" is left untouched.
			foo = foo.substring( 0, index ) + foo.substring( index + 2, foo.length() );
			index = foo.indexOf( "/./" );
		}
		if( foo.startsWith( "./" ) )
		{
			foo = foo.substring( 2, foo.length() );
		}

		return foo;
	}



	/**
	 * Get file name from path
	 * @param path path string
	 * @return file name string
	 */
	public static final String getFileName( String path )
	{
		if( path == null )
		{
			return null;
		}

		//	Normalization
		path = normalizePath( path );
		
		//	Get file name from path
		return path.substring( path.lastIndexOf( '/' ) + 1, path.length() );
	}
	
	
	/**
	 * Get path without extension
	 * 
	 * @param path string
	 * @return String without extension
	 */
	public static final String withoutExtention( String path )
	{
		if(	path != null )
		{
			// The cut is made at the last '.' anywhere in the string.
			int i = path.lastIndexOf( '.' );
			if( i >= 0 )
			{
				return path.substring( 0, i );
			}
			else
			{
				return path;
			}
		}
		else
		{
			return null;
		}
	}

	
	/**
	 * To escaped URI string
	 * 
	 * @param uri
	 * @return Escaped URI
	 * @exception MalformedURLException
	 */
	public static final String toEscapedURIString( String uri ) throws MalformedURLException, UnsupportedEncodingException
	{
		return Utils.fromEscapedURI( uri );
	}

	
	/**
	 * To escaped absolute URI string
	 * 
	 * @param path
	 * @return Escaped ABSOLUTE URI
	 * @exception MalformedURLException
	 */
	public static final String toEscapedAbsoluteURIString( String path ) throws MalformedURLException, UnsupportedEncodingException
	{
		return toEscapedURIString( toAbsoluteURLString( path ) );
	}

	
	/**
	 * To unescaped absolute URI string
	 * 
	 * @param path
	 * @return UNESCAPED ABSOLUTE URI
	 * @exception MalformedURLException
	 */
	public static final String toUnescapedAbsoluteURIString( String path ) throws MalformedURLException, UnsupportedEncodingException
	{
		return toUnescapedURIString( toAbsoluteURLString( path ) );
	}

	
	/**
	 * To unescaped URI string (%XX sequences decoded as UTF-8)
	 * 
	 * @param escaped
	 * @return UNESCAPED URI
	 */
	public static final String toUnescapedURIString( String escaped )
		throws NullPointerException, IndexOutOfBoundsException, NumberFormatException, UnsupportedEncodingException 
	{
		// Consecutive %XX groups are collected as bytes and decoded together, so a multi-byte
		// UTF-8 character written as several groups becomes one char. Each group is three chars
		// producing one byte, so sz*3 bytes is more than enough. A '%' followed by fewer than two
		// chars throws IndexOutOfBoundsException; non-hex digits throw NumberFormatException.
		int	sz = escaped.length();
		StringBuffer sb = new StringBuffer( sz );
		byte[] buf = new byte[ sz*3 ];
		int buf_ptr = 0; 
		for( int i = 0; i < sz; i++ )
		{
			char c = escaped.charAt( i );
			if ( '%' == c )
			{
				buf[buf_ptr++] = (byte)Integer.parseInt( escaped.substring( i+1, i+3 ), 16 );
				i += 2;
			}
			else
			{
				sb.append( new String( buf, 0, buf_ptr, "UTF-8" ) );
				buf_ptr = 0;
				sb.append( c );			
			}				
		}
		sb.append( new String( buf, 0, buf_ptr, "UTF-8" ) );
		return sb.toString();
	}

	
	/**
	 * Compare two URLs by their escaped absolute forms
	 */
	public static final boolean isSameURL( String url0, String url1 )
	{
		// The same reference, including both null, counts as equal. One null, or a failed
		// conversion in _isSameURL, counts as different.
		return( url0 == url1 ) ? true : ( url0 == null || url1 == null ) ? false : _isSameURL( url0, url1 );
	}

	
	private static final boolean _isSameURL( String url0, String url1 )
	{
		try
		{
			return toEscapedAbsoluteURIString( url0 ).equals( toEscapedAbsoluteURIString( url1 ) );
		}
		catch( Exception e )
		{
			return false;
		}
	}

	
	/**
	 * To system id
	 * 
	 * @param String path
	 * @return System id
	 */
	public static final String toSystemId( String path )
	{
		if( path == null )
		{
			return null;
		}
		if( path.startsWith( "file:///" ) )
		{
			String foo = path.substring( 7 ).replace( '/', File.separatorChar );
			if( foo.length() > 2 && foo.charAt( 2 ) == ':' )
			{
				foo = foo.substring( 1, 2 ).toUpperCase() + foo.substring( 2 );
			}
			return foo;
		}
		return path;
	}

	
	/**
	 * Get unescaped system id
	 * 
	 * @param path path
	 * @return System id string
	 */
	public static final String getUnescapedSystemId( String path )
	{
		if( path == null )
		{
			return null;
		}

		// On any failure the original path is returned unchanged.
		try
		{
			path = toUnescapedURIString( path );
			path = toSystemId( path );
		}
		catch( Exception e )
		{
		}
		return path;
	}

	
	/**
	 * Get escaped system id
	 * 
	 * @param path
	 * @return System id
	 */
	public static final String getEscapedSystemId( String path )
	{
		if( path == null )
		{
			return null;
		}

		try
		{
			path = toSystemId( path );
			// After toSystemId a drive path has ':' at index 1 and is unescaped; a string keeping
			// a scheme has ':' at 2 or later and is escaped.
			if( path.indexOf( ':' ) >= 2 )
			{
				path = toEscapedURIString( path );
			}
			else
			{
				path = toUnescapedURIString( path );
			}
		}
		catch( Exception e )
		{
		}
		return path;
	}
	
	/**
	 * Get uri for display (string cutting)
	 * 
	 * @param uri path
	 * @return uri for display
	 */
	public static final String getURIForDisplay( String uri )
	{
		String foo = uri;
		int LENGTH = 30;
		// LENGTH is 30: strings under 60 chars are returned unchanged, a directory part under 50
		// chars is kept whole, and a file name over 60 chars is cut to 60 plus "...".
		if( foo == null || foo.length() < LENGTH * 2 )
		{
			return foo;
		}

		String scheme = "";

		//	Find the last ':'
		int coron = foo.lastIndexOf( ':' );
		int lastIndexOf = Math.max( foo.lastIndexOf( '/' ), foo.lastIndexOf( '\\' ) );
		if( lastIndexOf == -1 )
		{
			return foo;
		}

		//	Found the delimiter
		char separator = foo.charAt( lastIndexOf );

		//	File name
		String name = foo.substring( lastIndexOf + 1 );

		//	Directory (path) name
		String dirname = foo.substring( 0, lastIndexOf );
		int li = Math.max( dirname.lastIndexOf( '/' ), dirname.lastIndexOf( '\\' ) );

		String dirpart;

		//	If we haven't spilled the total.
		if( dirname.length() < LENGTH * 5 / 3 )
		{
			//	Keeping path names
			dirpart = scheme + dirname + separator;
		}
		else
		{
			//	Dir name only
			String dir = dirname.substring( Math.max( li, 0 ) );

			//	Dir name is short
			if( dir.length() < LENGTH )
			{
				//	The remaning dir part
				dirpart = scheme + foo.substring( 0, coron + 1 ) + separator + "..." + dir + separator;
			}
			else
			{
				//	Dir name is very long
				//	The remaning dir part	(omitting..)
				dirpart = scheme + foo.substring( 0, coron + 1 ) + separator + "..." + separator;
			}
		}

		//	file name
		if( name.length() > LENGTH * 2 )
		{
			name = name.substring( 0, LENGTH * 2 ) + "...";
		}

		return dirpart + name;
	}

	
	/**
	 * Check lock
	 */
	public static final boolean canLock( String fileName )
		throws IOException
	{
		// Mode "rw" creates the file if it does not exist.
		RandomAccessFile raf = new RandomAccessFile( fileName, "rw" );

		try
		{
			FileChannel fc = raf.getChannel();
			FileLock flock = null;

			// Get an exclusive lock on the whole file
			flock = fc.tryLock( 0, Long.MAX_VALUE, false );
			if( flock != null )
			{
				flock.release();
				return true;
			}
			return false;
		}
		finally
		{
			raf.close();
		}
	}
	
	
	/**
	 * Str2Uri encode (String to java.net.URI)
	 * 
	 * @param str String which made an URI object
	 * @return boolean true: encode was complete, false: invalid URI
	 */
	public static final boolean isValidURI( String str )
	{
		try 
		{
			new URI(str);
			return true;
		}
		catch( Exception e )
		{
			return false;
		}
	}
	
	
	public static final byte[] read( URL url ) throws IOException
	{
        // The whole body is held in memory.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        InputStream h_is = new BufferedInputStream( openStreamGZIP( url ) );
        byte[] data = new byte[ 4096 ];
        int len = 0;
        while( ( len = h_is.read( data ) ) != -1 )
        {
        	os.write( data, 0, len );
        }
        h_is.close();
        os.close();
        return os.toByteArray();
    }
	
    public static final InputStream openStreamGZIP( URL url ) throws IOException
    {
        URLConnection con = url.openConnection();
        // The stream is unwrapped only when the server answers with exactly "gzip"; any other
        // encoding is returned as received.
        con.addRequestProperty( "Accept-Encoding", "gzip" );
        con.connect();
        InputStream iStream = con.getInputStream();
        if( con.getContentEncoding() != null )
        {
            String ceg = con.getContentEncoding();
            if(	ceg.equals( "gzip" ) )
            {
            	iStream = new GZIPInputStream( iStream );
            }
        }
        return iStream;
    }

}
