/*
 * Pairs a namespace URI with a local name for list display, rendered as {uri}local, for example
 * {urn:x}Sales.
 */
package com.belnonex.xml.xbrl.analysis.gui;

public class QNameListItem {
	
	private String uri;
	private String local;

	public QNameListItem( String uri, String local ) {
		this.uri = uri;
		this.local = local;
	}

	public String getNamespaceURI() {
		return uri;
	}

	public String getLocal() {
		return local;
	}

	public String toString() {
		return new StringBuffer()
			.append( '{' )
			.append( uri )
			.append( '}' )
			.append( local )
			.toString();
	}

}
