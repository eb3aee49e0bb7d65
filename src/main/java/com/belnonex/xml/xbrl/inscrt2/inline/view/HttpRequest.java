package com.belnonex.xml.xbrl.inscrt2.inline.view;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class parse the HTTP request, and also has information.  <br>
 *                             
 */

public class HttpRequest {
	private InputStream stream;
	private String method;
	private String path;
	private String version;
	private Properties headers;

	public final static String HTTP_HEAD = "HEAD";

	public final static String HTTP_GET = "GET";

	public final static String HTTP_POST = "POST";

	/**
	 * Initializes HTTP request.
	 *
	 * @param stream The InputStream of the socket
	 */
	public HttpRequest( InputStream stream ) {
		this.stream = stream;
		headers = new Properties();
	}

	/**
	 * Loads and parses the request
	 *
	 * @exception IOException If the request is empty, cannot be read, or its path contains "..".
	 */
	public void loadRequest() throws IOException {
		// A request line with fewer than three space-separated tokens makes nextToken throw
		// NoSuchElementException.
		String line = this.getLine();

		if (line == null) {
			throw new IOException("Requiest is null");
		}
		StringTokenizer st = new StringTokenizer(line);
		this.method = st.nextToken();
		this.path = st.nextToken();
		this.version = st.nextToken();
                
                //invalid URL(ex:../file)
		if ( path.indexOf("..") != -1 ){
			throw new IOException("Permisson Denied");
		}
                
		// getLine returns null at the first blank line, so reading stops at the end of the
		// headers. The stream is left positioned at the start of any body.
		while ((line = this.getLine()) != null) {
			int colon = line.indexOf(':');
			// Header names are stored in upper case so that getHeader can look them up
			// case-insensitively. A repeated header keeps only its last value.
			headers.setProperty(line.substring(0, colon).trim().toUpperCase(), line
					.substring(colon + 1).trim());
		}
	}

	/**
	 * A sub routine which reads a line from the connection.
	 *
	 * @return A line between &lt;CR> and / or &lt;LF >.
	 * @exception IOException If an I / O error occurs, an exception will be thrown.
	 */
	private String getLine() throws IOException {
		// Reads byte by byte and stops at LF. CR is dropped wherever it appears in the line. Bytes
		// are decoded with the platform default charset.
		int input;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while ((input = stream.read()) != -1) {
			if (input == '\n') {
				break;
			} else if (input != '\r') {
				baos.write(input);
			}
		}
		// An empty line and end of stream both return null, so a caller cannot tell them apart.
		if (baos.size() == 0) {
			return null;
		}
		return baos.toString();
	}

	/**
	 * Gets the method
	 *
	 * @return Method name
	 */
	public String getMethod() {
		return this.method;
	}

	/**
	 * The document path for the path gets the URL
	 *
	 * @return document path ( "/~ ~ ~" )
	 */
	public String getPath() {
		return this.path;
	}

	/**
	 * Gets the HTTP version
	 *
	 * @return HTTP version
	 */
	public String getVersion() {
		return this.version;
	}

	/**
	 * Attribute value headers.
	 *
	 * @param key Attribute key. 
	 * @return Property value.
	 */
	public String getHeader( String key ) {
		return headers.getProperty(key.toUpperCase());
	}

	/**
	 * Gets enumeration of attribute key headers. 
	 *
	 * @return Attribute name of enumeration.
	 */
	public Enumeration getHeaderNames() {
		return headers.propertyNames();
	}

	/**
	 * Get InputStream of a socket.
	 *
	 * @return InputStream of socket connection 
	 */
	public InputStream getInputStream() {
		return this.stream;
	}

	/**
	 * Get MIME type
	 *
	 * @return Value of the Content-Type header.
	 */
	public String getContentType() {
		return getHeader("Content-Type");
	}

	/**
	 * Get the amount of content data
	 *
	 * @return Number of bytes.
	 */
	public int getContentLength() {
		// Callers must ensure the header is present. parseInt throws NumberFormatException for a
		// null or non-numeric value.
		return Integer.parseInt(getHeader("Content-Length"));
	}

	/**
	 * Method for the Head returns true.
	 *
	 * @return true if the method is Head
	 */
	public boolean isHead() {
		// The comparison ignores case, so "get" and "GET" both match. loadRequest must have run
		// first so that method is set.
		return method.toUpperCase().equals(HTTP_HEAD);
	}

	/**
	 * Method for the Get return true.
	 *
	 * @return true if the method is Get,
	 */
	public boolean isGet() {
		return method.toUpperCase().equals(HTTP_GET);
	}

	/**
	 * Method for the Post returns true.
	 *
	 * @return true if Post method
	 */
	public boolean isPost() {
		return method.toUpperCase().equals(HTTP_POST);
	}

	/**
	 * To String.
	 *
	 * @return information of HTTP request.
	 */
	public String toString() {
		String ret = "";
		ret += "method : " + method + "\n";
		ret += "path : " + path + "\n";
		ret += "version : " + version + "\n\n";

		Enumeration keys = getHeaderNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = headers.getProperty(key);
			ret += key + " : " + value + "\n";
		}

		return ret;
	}
}
