/*
 * Orders objects by their toString text, putting the default project name first and the rest in
 * case-sensitive lexicographic order.
 */
package com.belnonex.xml.xbrl.xwexplorer.util;

import java.util.Comparator;

public class ProjectNameComparator implements Comparator {

	public ProjectNameComparator() {
	}

	/*
	 * (Non Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object a, Object b) {

		if (a.toString().equals(b.toString())) {
			return 0;
		} else if (XWandExplorerConstants.DEFAULT_PROJECT.equals(a.toString())) {
			return -1;
		} else if (XWandExplorerConstants.DEFAULT_PROJECT.equals(b.toString())) {
			return 1;
		} else {
			return a.toString().compareTo(b.toString());
		}
	}

}
