/*
 * Counts the cleanup steps applied to an HTML text block and renders them as a summary. Callers
 * record removed elements and attributes one at a time, and addMessagesForRawHTMLText adds other
 * operations found by inspecting the raw text: a well-formedness correction and, in ASCII mode,
 * each non-ASCII character. Repeated keys raise a count rather than adding an entry, and the
 * TreeMaps make toString list keys in sorted order. ASCII mode starts on and must be set before
 * addMessagesForRawHTMLText to change what it records.
 */
package com.belnonex.xml.xbrl.validation.custom.esma.util;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.SAXException;

public class ESMATextBlockNormalizedInformation{


	private boolean asciiMode;

	private Map removedElementCountMap;
	
	private Map removedAttributeCountMap;
	
	/**
	 * Keys are full message texts; values are Integer counts.
	 */
	private Map otherOperationCountMap;		// non-ascii replace, etc.


	public ESMATextBlockNormalizedInformation(){
		asciiMode = true;

		removedElementCountMap = new TreeMap();
		removedAttributeCountMap = new TreeMap();
		otherOperationCountMap = new TreeMap();
	}

	/**
	 * Check raw HTML text to extract information on normalization.
	 * @param rawtext raw HTML text.
	 * */
	public void addMessagesForRawHTMLText(final String  rawtext){

		if(rawtext == null) return;

		// Entity references are stripped first so that entities not declared in XML, such as
		// &nbsp;, do not count as a well-formedness failure.
		String checkStringED = rawtext.replaceAll("&[^;]+;","");										// remove entity references
		try{
			// This only tests the text and records a message; the text itself is not changed here.
			XMLUtils.stringToDocumentFragment(checkStringED);// String should be well-formed.
		}
		catch(SAXException se){
			// A failed parse adds one message per call, counted like any other operation.
			addOtherOperation("Corrected to be well-formed XML.");
		}



		if(asciiMode){
			for(int i = 0,len = rawtext.length() ; i < len; i++){
				final char c = rawtext.charAt(i);
				// Counted per char, so each distinct character gets its own message. For example,
				// 'é' is reported as replaced by '&#233;'.
				if(c > 127 ){
					// A character outside the Basic Multilingual Plane is two chars, so it yields
					// two messages, one per surrogate value.
					addOtherOperation("Non-ASCII character '" +  c + "' replaced by '&#" + ((int)c) + ";'");
				}
			}
		}
	}

	/**
	 * The first occurrence stores 1 and later ones add 1, so "script" twice gives 2; name must not
	 * be null, since a TreeMap with natural ordering rejects null keys.
	 */
	public void addRemovedElement(final String name){
		Integer c = (Integer)removedElementCountMap.get(name);
		if(c == null){
			removedElementCountMap.put(name,new Integer(1));
		}
		else{
			removedElementCountMap.put(name,new Integer(c.intValue() + 1));
		}
	}

	public void addRemovedAttribute(final String name){
		Integer c = (Integer)removedAttributeCountMap.get(name);
		if(c == null){
			removedAttributeCountMap.put(name,new Integer(1));
		}
		else{
			removedAttributeCountMap.put(name,new Integer(c.intValue() + 1));
		}
	}


	/**
	 * Identical texts merge into one entry with a count.
	 */
	public void addOtherOperation(final String msg){
		Integer c = (Integer)otherOperationCountMap.get(msg);
		if(c == null){
			otherOperationCountMap.put(msg,new Integer(1));
		}
		else{
			otherOperationCountMap.put(msg,new Integer(c.intValue() + 1));
		}
	}

	

	/**
	 * A count is shown only when above 1, so elements {script=2, style=1} give "Unacceptable
	 * elements removed : script  (2), style" followed by a newline.
	 */
	public String toString(){
		StringBuffer b = new StringBuffer();
		if(!removedElementCountMap.isEmpty()){
			b.append("Unacceptable elements removed : ");
			for(Iterator it=removedElementCountMap.keySet().iterator(); it.hasNext();){				
			
				final String name   = (String)(it.next());
				final Integer count = (Integer)removedElementCountMap.get(name);
				b.append(name);
				if(count.intValue() > 1){
					b.append("  (");
					b.append(count);
					b.append(')');
				}
				if(it.hasNext())b.append(", ");
			}
			b.append('\n');
		}

		if(!removedAttributeCountMap.isEmpty()){
			b.append("Unacceptable attributes removed : ");
			for(Iterator it=removedAttributeCountMap.keySet().iterator(); it.hasNext();){

				final String name   = (String)(it.next());
				final Integer count = (Integer)removedAttributeCountMap.get(name);
				b.append(name);
				if(count.intValue() > 1){
					b.append("  (");
					b.append(count);
					b.append(')');
				}
				if(it.hasNext())b.append(", ");
			}
			b.append('\n');
		}

		if(!otherOperationCountMap.isEmpty()){
			for(Iterator it=otherOperationCountMap.keySet().iterator(); it.hasNext();){
				final String msg    = (String )(it.next());
				final Integer count = (Integer)otherOperationCountMap.get(msg);
				b.append(msg);
				if(count.intValue() > 1){
					b.append("  (");
					b.append(count);
					b.append(')');
				}
				if(it.hasNext())b.append(", ");
				// Unlike the two sections above, every other operation gets its own line.
				b.append('\n');
			}
		}
		return b.toString();

	}


	public boolean isAsciiMode(){
		return asciiMode;
	}


	/**
	 * Affects only later calls to addMessagesForRawHTMLText.
	 */
	public void setAsciiMode(boolean a){
		this.asciiMode = a;

	}
}
