/*
 * A raw HashSet filled on construction with namespace URIs from the XBRL, XLink, XML Schema and
 * core XML specifications.
 */
package com.belnonex.xml.xbrl.frta.util;

import java.util.HashSet;

class XBRLNamespaceURIHashSet extends HashSet {
	
	
	/**
	 * Each new instance starts with the same twelve distinct strings, and as an ordinary HashSet
	 * it can still be changed afterwards.
	 */
	XBRLNamespaceURIHashSet() {
		add("http://www.xbrl.org/2004/ref");
		add("http://www.xbrl.org/2006/ref");
		add("http://xbrl.org/2006/xbrldi");
		add("http://xbrl.org/2005/xbrldt");
        add("http://www.w3.org/2001/XMLSchema");
        add("http://www.xbrl.org/2003/instance");
        add("http://www.xbrl.org/2003/linkbase");
        add("http://www.xbrl.org/2003/XLink");
        add("http://www.w3.org/1999/xlink");
        add("http://www.w3.org/2000/xmlns/");
        add("http://www.w3.org/XML/1998/namespace");
        add("");
	}
}
