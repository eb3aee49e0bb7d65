/*
 * Collects table structure validation exceptions into separate error and warning tables, each
 * mapping the exception code, as a string, to the list of exceptions with that code, and keeps
 * running counts. Codes come back sorted section by section, and clear resets tables and counts
 * together.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.util;

import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.USGAAPTableStructureValidationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class USGAAPTableStructureValidationExceptionList {

	private Hashtable errorTable = new Hashtable();
	private Hashtable warningTable = new Hashtable();
	private int errorCount = 0;
	private int warningCount = 0;

	public void clear() {
		errorTable.clear();
		warningTable.clear();
		errorCount = 0;
		warningCount = 0;
	}

	public void addException(USGAAPTableStructureValidationException valException) {
		Hashtable dataTable = null;
		// Type 1 is an error and type 2 a warning; each count grows once per exception, so a count
		// can exceed the number of distinct codes.
		switch (valException.getType()) {
		case 1:
			dataTable = errorTable;
			errorCount++;
			break;
		case 2:
			dataTable = warningTable;
			warningCount++;
			break;
		default:
			break;
		}
		String errorCode = String.valueOf(valException.getCode());
		ArrayList dataList = (ArrayList) dataTable.get(errorCode);
		if (dataList == null) {
			dataList = new ArrayList();
			dataTable.put(errorCode, dataList);
		}
		dataList.add(valException);
	}

	public int getErrorCount() {
		return errorCount;
	}

	public int getWarningCount() {
		return warningCount;
	}

	public Iterator getErrorKeys() {
		return createSortedEnumeration(errorTable.keySet());
	}

	/**
	 * Returns the stored list itself, or null when no error has that code.
	 */
	public final List getErrorExcepitons(String code) {
		return (List) errorTable.get(code);
	}

	public Iterator getWarningKeys() {
		return createSortedEnumeration(warningTable.keySet());
	}

	public final List getWarningExceptions(String code) {
		return (List) warningTable.get(code);
	}

	/**
	 * All errors come before all warnings; within each table, code groups follow Hashtable
	 * iteration order, not the sorted order of the key iterators.
	 */
	public Iterator getAllExceptions() {
		List allExceptions = new ArrayList();
		for (List data : (Collection<List>) errorTable.values()) {
			allExceptions.addAll(data);
		}
		for (List data : (Collection<List>) warningTable.values()) {
			allExceptions.addAll(data);
		}
		return allExceptions.iterator();
	}

	private Iterator createSortedEnumeration(Collection codeList) {
		List sortedCodeList = new ArrayList(codeList);
		Collections.sort(sortedCodeList, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				String code1 = (String) o1;
				String code2 = (String) o2;
				return compareSection(code1, code2);
			}
		});

		return sortedCodeList.iterator();
	}

	private int compareSection(String code1, String code2) {
		String strNumber1 = getSectionStringForCompare(code1);
		String strNumber2 = getSectionStringForCompare(code2);

		return strNumber1.compareTo(strNumber2);
	}

	// Pads each single-character dot-separated part with a leading zero so sections sort as strings
	private String getSectionStringForCompare(String sectionString) {
		StringBuffer strBuf = new StringBuffer();
		StringTokenizer st = new StringTokenizer(sectionString, ".");
		String strNumber;
		while (st.hasMoreTokens()) {
			strNumber = st.nextToken();
			// For example, 1.10.2 becomes 011002 and 1.9.3 becomes 010903, so 1.9.3 sorts first;
			// parts already two or more characters long are appended unchanged.
			if (strNumber.length() < 2) {
				strNumber = "0" + strNumber;
			}
			strBuf.append(strNumber);
		}
		return strBuf.toString();
	}

}
