package com.belnonex.xml.xbrl.validation.custom.edgarmanual.util;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.SAXException;

/**
 * Collects the operations that were made on a text-block to normalize
 * for disclosure in XBRL instance.
 */

public class EDGARTextBlockNormalizedInformation {
	private boolean asciiMode = true;
	/**
	 * TreeMaps keep names sorted in toString output. Each value counts how often that name was
	 * added.
	 */
	private Map removedElements = new TreeMap();
	private Map removedAttributes = new TreeMap();
	private Map otherOperations = new TreeMap();

	public EDGARTextBlockNormalizedInformation() {
	}
	/**
	 * Add normalization messages for the raw HTML-text 'text': one when
	 * the text (with entity references stripped) is not well-formed XML,
	 * and, in ASCII mode, one for each non-ASCII character.
	 */
	public void addMessagesForRawHTMLText(String text) {
		// Check the validity of the raw XHTML derived from
		// the text-block
		if (text != null) {
			try {
				// Entity references are removed before parsing. HTML names like &nbsp; are
				// undefined in XML and would otherwise make the parse fail. A bare '&' without ';'
				// is still reported.
				String strippedText = text.replaceAll("&[^;]+;","");
				XMLUtils.stringToDocumentFragment(strippedText);
			}
			catch (SAXException ex) {
				// This is added at most once per call, however many faults the text has.
				this.addOtherOperation("Corrected to be well-formed XML.");
			}
		}
		// Check for non-standard characters in the text.
		if (text != null && asciiMode) {
			int len = text.length();
			for (int i = 0; i < len; i++) {
				char ch = text.charAt(i);
				// Each occurrence is recorded, so a repeated character shows a count, e.g. "(2)".
				// Characters outside the BMP arrive as two surrogate chars and give two entries.
				if (ch > 127) {
					String operation = "Non-ASCII character '" + ch
						+ "' replaced by '&#" + (int) ch + ";'";
					addOtherOperation(operation);
				}
			}
		}	
	}
	
	public void addRemovedElement(String qname) {
		Integer numOccurences = (Integer) removedElements.get(qname);
		if (numOccurences == null) {
			removedElements.put(qname, new Integer(1));
		}
		else {
			removedElements.put(qname, new Integer(numOccurences.intValue() + 1));
		}
	}
	
	public void addRemovedAttribute(String qname) {
		Integer numOccurences = (Integer) removedAttributes.get(qname);
		if (numOccurences == null) {
			removedAttributes.put(qname, new Integer(1));
		}
		else {
			removedAttributes.put(qname, new Integer(numOccurences.intValue() + 1));
		}
	}
	
	public void addOtherOperation(String operation) {
		Integer numOccurences = (Integer) otherOperations.get(operation);
		if (numOccurences == null) {
			otherOperations.put(operation, new Integer(1));
		}
		else {
			otherOperations.put(operation, new Integer(numOccurences.intValue() + 1));
		}
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();

		if (!removedElements.isEmpty()) {
			buf.append("Unacceptable elements removed : ");
			for (Iterator i = removedElements.keySet().iterator(); i.hasNext(); ) {
				String qname = (String) i.next();
				Integer count = (Integer) removedElements.get(qname);
				buf.append(qname);
				// A count is shown only above one. For example, "p" removed three times prints "p
				// (3)".
				if (count.intValue() > 1) {
					buf.append("  (");
					buf.append(count);
					buf.append(')');
				}
				if (i.hasNext()) buf.append(", ");
			}
			buf.append('\n');
		}
		
		if (!removedAttributes.isEmpty()) {
			buf.append("Unacceptable attributes removed : ");
			for (Iterator i = removedAttributes.keySet().iterator(); i.hasNext(); ) {
				String qname = (String) i.next();
				Integer count = (Integer) removedAttributes.get(qname);
				buf.append(qname);
				if (count.intValue() > 1) {
					buf.append("  (");
					buf.append(count);
					buf.append(')');
				}
				if (i.hasNext()) buf.append(", ");
			}
			buf.append('\n');
		}

		if ( ! otherOperations.isEmpty() ) {
			for (Iterator i = otherOperations.keySet().iterator(); i.hasNext(); ) {
				String qname = (String) i.next();
				Integer count = (Integer) otherOperations.get(qname);
				buf.append(qname);
				if (count.intValue() > 1) {
					buf.append("  (");
					buf.append(count);
					buf.append(')');
				}
				if (i.hasNext()) buf.append(", ");
				buf.append('\n');
			}
		}
		
		return buf.toString();
	}
	
	public boolean isAsciiMode() {
		return asciiMode;
	}
	/**
	 * The default is true. When false, non-ASCII characters are not reported.
	 */
	public void setAsciiMode(boolean fixNonASCIIChars) {
		this.asciiMode = fixNonASCIIChars;
	}

}
