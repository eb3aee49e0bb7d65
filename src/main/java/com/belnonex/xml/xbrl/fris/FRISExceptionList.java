/*
 * Collects FRIS exceptions into three severity tables, each mapping a section key to the list of
 * exceptions raised for it, and keeps a running count per severity. addException chooses the table
 * from the exception's type. The writer later walks the sorted section keys and fetches each
 * section's list, and clear resets tables and counts together.
 */
package com.belnonex.xml.xbrl.fris;

import com.belnonex.xml.xbrl.frta.util.KeySorter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class FRISExceptionList {

	private Hashtable mustTable = new Hashtable();
	private Hashtable shouldTable = new Hashtable();
	private Hashtable mayTable = new Hashtable();
	
	/**
	 * Counts are per exception, not per section, so each equals the sum of its table's list sizes.
	 */
	private int mustCount = 0;
	private int shouldCount = 0;
	private int mayCount = 0;
	
	private KeySorter sorter = new KeySorter();
	
	public void clear() {
		mustTable.clear();
		shouldTable.clear();
		mayTable.clear();
		mustCount = 0;
		shouldCount = 0;
		mayCount = 0;
	}
	
	public void addException(FRISException exp) {

		Hashtable table;

		switch (exp.getType()) {
			case FRISException.MUST :
				table = mustTable;
				mustCount++;
				break;
			case FRISException.SHOULD :
				table = shouldTable;
				shouldCount++;
				break;
			// MAY, PROCESS and any unknown type all land in the MAY table and count.
			default :
				table = mayTable;
				mayCount++;
				break;
		}

		String section = exp.getSection();

		// Hashtable rejects a null key, so an exception with a null section throws
		// NullPointerException here.
		ArrayList l = (ArrayList) table.get(section);
		if (l == null) {
			l = new ArrayList();
			table.put(section, l);
		}

		// A list is stored only together with its first exception, so no stored list is ever
		// empty.
		l.add(exp);
	}
	
	public int getMustCount() {
		return mustCount;
	}

	public int getShouldCount() {
		return shouldCount;
	}

	public int getMayCount() {
		return mayCount;
	}


	/**
	 *  MUST 違反を行ったセクション名の列挙オブジェクトを取得する。
	 *
	 * @return MUST 違反を行ったセクション名の列挙オブジェクト
	 */
	public Enumeration getMustErrorSections() {
		return sorter.sort(mustTable.keys());
	}

	/**
	 *  MUST 違反のリストを取得する。
	 *
	 * @return MUST 違反のリスト
	 */
	public final ArrayList getMustErrors(String section) {
		// Returns the table's own list, or null for a section with no MUST violations.
		return (ArrayList) mustTable.get(section);
	}

	/**
	 *  SHOULD 違反を行ったセクション名の列挙オブジェクトを取得する。
	 *
	 * @return SHOULD 違反を行ったセクション名の列挙オブジェクト
	 */
	public Enumeration getShouldErrorSections() {
		return sorter.sort(shouldTable.keys());
	}


	/**
	 *  SHOULD 違反のリストを取得する。
	 * @return SHOULD 違反のリスト
	 */
	public final ArrayList getShouldErrors(String section) {
		return (ArrayList) shouldTable.get(section);
	}

	/**
	 *  MAY 違反を行ったセクション名の列挙オブジェクトを取得する。
	 * @return MAY 違反を行ったセクション名の列挙オブジェクト
	 */
	public Enumeration getMayErrorSections() {
		return sorter.sort(mayTable.keys());
	}

	/**
	 *  MAY 違反のリストを取得する。
	 * @return MAY 違反のリスト
	 */
	public final ArrayList getMayErrors(String section) {
		return (ArrayList) mayTable.get(section);
	}	

}
