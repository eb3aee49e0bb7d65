/*
 * Decides which elements InstanceAnalysisButler treats as facts. With analyze-all on, every
 * element passes; with it off, only qualified names registered here pass. Names are stored as a
 * table from namespace URI to a list of distinct local names.
 */
package com.belnonex.xml.xbrl.analysis.instance;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class InstanceAnalysisButlerOption {

	private boolean analyze_all_f = true;

	private Hashtable qnames = new Hashtable();

	private int qname_count = 0; 

	public void clear(){
		analyze_all_f = true;
		qnames.clear();
		qname_count = 0;
	}

	public boolean isAnalyzeAll(){
		return analyze_all_f;
	}

	public void setAnalyzeAll( boolean f ){
		this.analyze_all_f = f;
	}

	/**
	 * Counts namespace URIs, not local names; a URI whose list removeQName has emptied is still
	 * counted.
	 */
	public int getQNameCount(){
		return qnames.size();
	}

	public boolean isAnalyze( String uri, String local ){

		ArrayList list = (ArrayList) qnames.get( uri );

		if( list == null || !list.contains( local ) ){
			return false;
		} else {
			return true;
		}

	}

	/**
	 * The first name for a URI creates its list. Repeated names are ignored, so each local name
	 * appears once per URI.
	 */
	public void addQName( String uri, String local ){

		ArrayList list = (ArrayList) qnames.get( uri );

		if( list == null ){
			list = new ArrayList();
			qnames.put( uri, list );
			qname_count++;
		}

		if( !list.contains( local ) ){
			list.add( local );
		}

	}

	/**
	 * Removing the last local name leaves an empty list under the URI, and getNamespaceURIs still
	 * returns that URI.
	 */
	public void removeQName( String uri, String local ){

		ArrayList list = (ArrayList) qnames.get( uri );

		if( list == null ){
			return;
		}

		if( list.contains( local ) ){
			list.remove( local );
		}

	}

	public Enumeration getNamespaceURIs(){
		return qnames.keys();
	}

	public int getLocalNameCount( String uri ){

		ArrayList list = (ArrayList) qnames.get( uri );

		if( list == null ){
			return 0;
		}

		return list.size();

	}

	/**
	 * index must lie between 0 and getLocalNameCount(uri) - 1. Names keep their insertion order,
	 * minus any that were removed.
	 */
	public String getLocalName( String uri, int index ){

		ArrayList list = (ArrayList) qnames.get( uri );

		if( list == null ){
			return null;
		}

		return (String) list.get( index );

	}

}
