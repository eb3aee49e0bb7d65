/*
 * Parses an HTTP request head read byte by byte from a stream. The constructor reads the request
 * line into method, path and version, then reads header lines until an empty line or end of
 * stream. Header names are stored uppercased, so getHeader ignores case. Any body is left unread
 * in the stream that getInputStream returns.
 */
package com.belnonex.xml.xbrl.secviewer.plugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * HttpRequest
 */
public class HttpRequest {
	private InputStream stream;
	private String method = "";
	private String path;
	private String version;
	private Properties headers;
	/**
	 * Method name HEAD
	 */
	public static final String HTTP_HEAD = "HEAD";
	/**
	 * Method name GET
	 */
	public static final String HTTP_GET = "GET";
	/**
	 * Method name POST
	 */
	public static final String HTTP_POST = "POST";
	/**
	 * コンストラクタ
	 * @param stream Input stream
	 * @throws IOException 
	 */
	public HttpRequest(InputStream stream) throws IOException {
		this.stream = stream;
		this.headers = new Properties();
		String line;
		line = getLine();
		// An empty first line leaves method as "" and path as null, so isHead() and isGet() both
		// return false.
		if (line == null) return;

		// Splits on whitespace; a request line with fewer than three tokens throws
		// NoSuchElementException.
		StringTokenizer tok = new StringTokenizer(line);
		this.method = tok.nextToken();
		this.path = tok.nextToken();
		this.version = tok.nextToken();

		if (this.path.indexOf("..") != -1 ) {
			throw new IOException("Permisson Denied");
		}
		
		while ((line = getLine()) != null) {
			tok = new StringTokenizer(line, ":");
			// For "Host: a:8080" the key is "HOST". nextToken("") returns the rest of the line,
			// starting at the first ':', and substring(1) drops that colon, giving "a:8080". A
			// line with no ':' throws NoSuchElementException.
			String key = tok.nextToken().trim().toUpperCase();
			// 値は最初の':'以降の残り全体
			String value = tok.nextToken("").substring(1).trim();
			
			if (this.headers.containsKey(key)) {
				//重複？
				if (System.getProperty("DEBUG") != null) {
					System.err.println("Header duplicatess : " + key + " = " + value);
				}
			}

			if (System.getProperty("DEBUG") != null) {
				System.err.println(key + ": " + value);
			}
			// For a repeated header, the last value replaces earlier ones.
			headers.setProperty(key, value);
		}
	}
	
	/**
	 * Returns one line with CR bytes dropped and LF as the end; an empty line or end of stream
	 * gives null, which also ends the header loop. Bytes are decoded with the platform default
	 * charset.
	 */
	private String getLine() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		while ((b = this.stream.read()) != -1) {
			if (b == '\n') {
				break;
			} else if (b == '\r') {
				continue;
			}
			out.write(b);
		}
		if (out.size() == 0) {
			return null;
		}
		return out.toString();
	}
	
	public String getMethod() {
		return this.method;
	}
	
	public String getPath() {
		return this.path;
	}

	public String getVersion() {
		return this.version;
	}

	public String getHeader(String name) {
		return this.headers.getProperty(name.toUpperCase());
	}

	public Enumeration getHeaderNames() {
		return this.headers.propertyNames();
	}
	
	public InputStream getInputStream() {
		return this.stream;
	}
	
	public String getContentType() {
		return getHeader("Content-Type");
	}
	
	public int getContentLength() {
		// A missing Content-Length header makes Integer.parseInt(null) throw
		// NumberFormatException.
		return Integer.parseInt(getHeader("Content-Length"));
	}

	public boolean isHead() {
		// The method is uppercased first, so "get" and "GET" both match.
		return method.toUpperCase().equals(HTTP_HEAD);
	}

	public boolean isGet() {
		return method.toUpperCase().equals(HTTP_GET);
	}

	public boolean isPost() {
		return method.toUpperCase().equals(HTTP_POST);
	}
	
	/**
	 * オプジェクト文字列表現取得
	 */
	public String toString() {
		String ret = "";
		ret += "method : " + method + "\n";
		ret += "path : " + path + "\n";
		ret += "version : " + version + "\n\n";
		Enumeration ekey = getHeaderNames();
		while (ekey.hasMoreElements()) {
			String key = (String)ekey.nextElement();
			String value = headers.getProperty(key);
			ret += key + " : " + value + "\n";
		}
		return ret;
	}
}
