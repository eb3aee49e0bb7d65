package com.belnonex.xml.xbrl.inscrt2.inline.view;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class generates the HTTP response, and also has information.
 * 
 */

public class HttpResponse {
	private OutputStream stream;

	private String code;

	private String message;

	private String version;

	private Properties headers;

	/**
	 * Initializes HTTP response.
	 * 
	 * @param stream
	 *            OutputStream socket.
	 */
	public HttpResponse( OutputStream stream ) {
		// A response is "HTTP/1.1 200 OK" unless setStatus is called.
		code = "200";
		message = "OK";
		version = "HTTP/1.1";
		this.stream = stream;
		headers = new Properties();
	}

	/**
	 * Set the status code and message.
	 * 
	 * @param code
	 *            Status code
	 * @param message
	 *            message
	 */
	public void setStatus(String code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Set the property value of the header.
	 * 
	 * @param key
	 *            attribute
	 * @param value
	 *            Value of the property
	 */
	public void setHeader(String key, String value) {
		// Keys are case-sensitive, so "Content-Type" and "content-type" would both be sent. The
		// same key replaces the earlier value.
		headers.setProperty(key, value);
	}

	/**
	 * Get the outputStream
	 * 
	 * @return The output stream response.
	 */
	public OutputStream getOutputStream() {
		return stream;
	}

	/**
	 * Set the MIME type of HTTP to response.
	 * 
	 * @param type
	 *            MIME type to be set.
	 */
	public void setContentType(String type) {
		setHeader("Content-Type", type);
	}

	/**
	 * Set the data length in HTTP response.
	 * 
	 * @param length
	 *            Data length to be set.
	 */
	public void setContentLength(int length) {
		setHeader("Content-Length", String.valueOf(length));
	}

	/**
	 * Sends an HTTP response. <br>
	 */
	public void writeHeader() {
		// The stream is flushed but not closed, so the body can be written afterwards through
		// getOutputStream.
		PrintWriter out = new PrintWriter(stream);

		// The previous separator is kept here and restored once the header has been written.
		String encoding = System.getProperty("line.separator");
		// HTTP LINE separator is CRLF
		System.setProperty("line.separator", "\r\n");

		out.print(version + " " + code + " " + message);
		out.print("\r\n");

		// Headers come out in Properties enumeration order, not in the order they were set.
		Enumeration keys = headers.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = headers.getProperty(key);
			out.print(key + ": " + value);
			out.print("\r\n");
		}

		// This blank line ends the header section; everything written after it is body.
		out.print("\r\n");
		out.flush();

		System.setProperty("line.separator", encoding);
	}

	/**
	 * To String.
	 * 
	 * @return information of HTTP response.
	 */
	public String toString() {
		String ret = "";
		ret += "code : " + code + "\n";
		ret += "message : " + message + "\n";
		ret += "version : " + version + "\n\n";

		Enumeration keys = headers.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = headers.getProperty(key);
			ret += key + " : " + value + "\n";
		}

		return ret;
	}
}
