package com.belnonex.xml.xbrl.frta;

import com.belnonex.xml.xbrl.frta.util.KeySorter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The holding class of the FRTAExceptions
 * 
 */
public class FRTAExceptionList {

	/** Hashtable storing MUST error lists */
	private Hashtable mustErrors = new Hashtable();

	/** Hashtable storing SHOULD error lists */
	private Hashtable shouldErrors = new Hashtable();

	/** Hashtable storing MAY error lists */
	private Hashtable mayErrors = new Hashtable();

	/** MUST violation count */
	private int mustCount = 0;

	/** SHOULD violation count */
	private int shouldCount = 0;

	/** MAY violation count */
	private int mayCount = 0;

	/** KeySorter for error info */
	private KeySorter keysorter = new KeySorter();

	/**
	 * Constructor
	 */
	public FRTAExceptionList() {
		super();
	}

	/**
	 * Clear error information.
	 */
	public void clear() {
		mustErrors.clear();
		shouldErrors.clear();
		mayErrors.clear();
		mustCount = 0;
		shouldCount = 0;
		mayCount = 0;
	}

	/**
	 * Add an FRTAException to the list
	 * 
	 * @param e
	 *            The FRTAException object to be added
	 */
	public void addException(FRTAException e) {
		// Each exception is counted once and appended to its section's list in one of three
		// tables. Each count therefore equals the sum of that table's list sizes, and clear resets
		// both together. Any type other than MUST or SHOULD, PROCESS included, lands in the MAY
		// table.
		Hashtable h = null;
		switch (e.getType()) {
		case FRTAException.MUST:
			h = mustErrors;
			mustCount++;
			break;
		case FRTAException.SHOULD:
			h = shouldErrors;
			shouldCount++;
			break;
		default:
			h = mayErrors;
			mayCount++;
			break;
		}
		// Hashtable rejects null keys. An exception without a section throws NullPointerException
		// here, after its count has already been raised.
		String section = e.getSection();
		ArrayList list = (ArrayList) h.get(section);
		// A section's list is created on its first exception, so every list put in a table starts
		// with one element.
		if (list == null) {
			list = new ArrayList();
			h.put(section, list);
		}
		list.add(e);
	}

	/**
	 * Return the count of MUST violation.
	 * 
	 * @return MUST violation count
	 */
	public int getMustCount() {
		return mustCount;
	}

	/**
	 * Return the count of SHOULD violation.
	 * 
	 * @return SHOULD violation count
	 */
	public int getShouldCount() {
		return shouldCount;
	}

	/**
	 * Return the count of MAY violation.
	 * 
	 * @return MAY violation count
	 */
	public int getMayCount() {
		return mayCount;
	}

	/**
	 * Returns the Enumeration of the sections of MUST violations, sorted by
	 * Section number
	 * 
	 * @return The Enumeration of the sections
	 */
	public Enumeration getMustErrorSections() {
		return keysorter.sort(mustErrors.keys());
	}

	/**
	 * Returns the MUST violation list of the specified section.
	 * 
	 * @return The MUST error list
	 */
	public final ArrayList getMustErrors(String section) {
		// Returns the stored list itself, or null when the section has no MUST violation. The
		// SHOULD and MAY getters behave the same way.
		return (ArrayList) mustErrors.get(section);
	}

	/**
	 * Returns the Enumeration of the sections of SHOULD violations, sorted by
	 * Section number
	 * 
	 * @return The Enumeration of the sections
	 */
	public Enumeration getShouldErrorSections() {
		return keysorter.sort(shouldErrors.keys());
	}

	/**
	 * Returns the SHOULD violation list of the specified section.
	 * 
	 * @return The SHOULD error list
	 */
	public final ArrayList getShouldErrors(String section) {
		return (ArrayList) shouldErrors.get(section);
	}

	/**
	 * Returns the Enumeration of the sections of MAY violations, sorted by
	 * Section number
	 * 
	 * @return The Enumeration of the sections
	 */
	public Enumeration getMayErrorSections() {
		return keysorter.sort(mayErrors.keys());
	}

	/**
	 * Returns the MAY violation list of the specified section.
	 * 
	 * @return The MAY error list
	 */
	public final ArrayList getMayErrors(String section) {
		return (ArrayList) mayErrors.get(section);
	}

}
