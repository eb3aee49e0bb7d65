/*
 * Sorts an Enumeration of strings into natural String order, using itself as the Comparator passed
 * to Arrays.sort.
 */
package com.belnonex.xml.xbrl.frta.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

public class KeySorter implements Comparator{
	/**
	 * Drains the input enumeration completely and returns a fresh one over a Vector, which is
	 * empty when the input is empty.
	 */
	public Enumeration sort(Enumeration items) {
		ArrayList list = new ArrayList();
		while (items.hasMoreElements()) {
			list.add(items.nextElement());
		}
		Object[] objs = list.toArray();
		Arrays.sort(objs, this);
		Vector v = new Vector();
		for (int i=0; i<objs.length; i++) {
			v.add(objs[i]);
		}
		return v.elements();
	}
	
	/**
	 * Both arguments must be Strings, or a ClassCastException is thrown.
	 */
	public int compare(Object o1, Object o2) {
		String s1 = (String)o1;
		return ((Comparable)s1).compareTo(o2);
	}

	public boolean equals(Object o1) {
		return o1 instanceof KeySorter;
	}

}
