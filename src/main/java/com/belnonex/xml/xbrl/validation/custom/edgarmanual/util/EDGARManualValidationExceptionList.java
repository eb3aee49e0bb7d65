package com.belnonex.xml.xbrl.validation.custom.edgarmanual.util;

import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The list of validation-exceptions occuring while 
 * validating the XBRL document according to the EDGAR file manual.
 */
public class EDGARManualValidationExceptionList {
	/**
	 * Each table maps a section string to an ArrayList of exceptions of one type. A null section
	 * cannot be stored because Hashtable rejects null keys.
	 */
	private Hashtable errors = new Hashtable();
	private Hashtable warnings = new Hashtable();
	private Hashtable messages = new Hashtable();
	/**
	 * These counters always equal the summed list sizes of their table. clear() resets both
	 * together.
	 */
	private int errorCount = 0;
	private int warningCount = 0;
	private int messageCount = 0;
	
	public EDGARManualValidationExceptionList() {
	}
	/**
	 * Clear all exceptions from this list.
	 *
	 */
	public void clear() {
		errors.clear();
		warnings.clear();
		messages.clear();
		errorCount = 0;
		warningCount = 0;
		messageCount = 0;
	}
	
	/**
	 * Add 'ex' to this list.
	 * @param ex
	 */
	public void addException(EDGARManualValidationException ex) {
		// Determine the table that the exception should be added to
		// (type 1 is an error, type 2 a warning, anything else a message).
		Hashtable table;
		// The type decides the table. Any type other than 1 or 2 is counted as a message.
		switch (ex.getType()) {
			case 1:
				table = errors;
				++errorCount;
				break;
			case 2:
				table = warnings;
				++warningCount;
				break;
			default:
				table = messages;
				++messageCount;
				break;
		}
		// Determine the section that the exception applies to.
		String section = ex.getSection();
		// Add the exception to the table.
		ArrayList list = (ArrayList) table.get(section);
		if (list == null) {
			list = new ArrayList();
			table.put(section, list);
		}
		// Duplicates are kept. Adding the same exception twice lists it twice and counts it twice.
		list.add(ex);
	}
	
	/**
	 * @return the count of errors.
	 */
	public int getErrorCount() {
		return errorCount;
	}
	/**
	 * @return the count of warnings.
	 */
	public int getWarningCount() {
		return warningCount;
	}
	/**
	 * @return the count of non-error non-warning messages.
	 */
	public int getMessageCount() {
		return messageCount;
	}
	
	/**
	 * @return an Iterator that delivers error-sections as Strings.
	 */
	public Iterator getErrorKeys() {
		return sortedKeys(errors.keySet());
	}
	
	/**
	 * @param section
	 * @return the list of EDGARManualValidationExceptions associated
	 * with the specified section.
	 */
	public final List getErrorExcepitons(String section) {
		// Returns the stored list itself, so changes by the caller alter this list. Returns null
		// for a section with no errors.
		return (List) errors.get(section);
	}	
	/**
	 * @return an Iterator that delivers warning-sections as Strings.
	 */
	public Iterator getWarningKeys() {
		return sortedKeys(warnings.keySet());
	}	
	/**
	 * @param section
	 * @return the list of EDGARManualValidationExceptions
	 * associated with the specified section.
	 */
	public final List getWarningExceptions(String section) {
		return (List) warnings.get(section);
	}
	/**
	 * @return an Iterator that delivers message-sections as Strings.
	 */
	public Iterator getMessageKeys() {
		return sortedKeys(messages.keySet());
	}
	/**
	 * @param section
	 * @return the list of EDGARManualValidationExceptions
	 * associated with the specified section.
	 */
	public final List getMessages(String section) {
		return (List) messages.get(section);
	}
	/**
	 * @return an iterator that returns all exceptions that have 
	 * occured while validating.
	 */
	public Iterator getAllExceptions() {
		// The result is in this order: errors, then warnings, then messages. Within each type,
		// sections come in Hashtable order, not sorted order. It is a new list, so the tables are
		// unaffected by it.
		List list = new ArrayList();
		for (Iterator i = errors.values().iterator(); i.hasNext(); ) {
			list.addAll((List) i.next());
		}
		for (Iterator i = warnings.values().iterator(); i.hasNext(); ) {
			list.addAll((List) i.next());
		}
		for (Iterator i = messages.values().iterator(); i.hasNext(); ) {
			list.addAll((List) i.next());
		}
		return list.iterator();
	}
	
	/**
	 * @param keys
	 * @return an Iterator that dilivers the objects in 'keys' sorted.
	 */
	private Iterator sortedKeys(Collection keys) {
		List list = new ArrayList(keys);
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				String section1 = (String) o1;
				String section2 = (String) o2;
				return compareSections(section1, section2);
			}
		});
		return list.iterator();
	}
	
	/**
	 * @param section1 section to compare.
	 * @param section2 section to compare.
	 * @return the comparative position of the sections.
	 */
	private int compareSections(String section1, String section2) {
		// Compare the sort-keys for the two sections.
		return toSortKey(section1).compareTo(toSortKey(section2));
	}
	/**
	 * @param section
	 * @return a String that can be used to sort the section.
	 */
	private String toSortKey(String section) {
		StringBuffer sortSection = new StringBuffer();
		// Dots are dropped and one-character parts are padded to two characters. For example,
		// "2.9" becomes "0209" and "2.10" becomes "0210", so 2.10 sorts after 2.9. Parts of three
		// or more characters are not padded.
		StringTokenizer st = new StringTokenizer(section, ".");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.length() < 2) {
				token = "0" + token;
			}
			sortSection.append(token);
		}
		return sortSection.toString();
	}
	
}
