/*
 * Iterates over the cartesian product of several arrays, giving one Object[] per combination with
 * one element from each array, in array order. The indexes work like an odometer whose last
 * position turns fastest, so {a,b} and {1,2} give [a,1], [a,2], [b,1], [b,2].
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import java.util.NoSuchElementException;

public class ArrayJoinIterator implements JoinIterator {

	private Object[][] objectArray;
	private Object[] next;
	private int[] indexes;
	private boolean prepared;
	private boolean finished;

	public ArrayJoinIterator(Object[][] objectArray) {
		this.objectArray = objectArray;
		indexes = new int[objectArray.length];
		// If there are no arrays, or any array is empty, the product is empty, so iteration is
		// finished before it starts.
		if (indexes.length == 0) {
			finished = true;
		}
		for (Object[] objects : objectArray) {
			if (objects.length == 0) {
				finished = true;
				break;
			}
		}
	}

	public boolean hasNext() {
		prepareNext();
		return next != null;
	}

	/**
	 * Builds the current combination once and then advances the indexes. hasNext must run before
	 * each next, because next throws while no combination is prepared.
	 */
	private void prepareNext() {
		if (prepared || finished) {
			return;
		}
		prepared = true;
		next = new Object[indexes.length];
		for (int i = 0, l = indexes.length; i < l; i++) {
			next[i] = objectArray[i][indexes[i]];
		}
		for (int i = indexes.length - 1; i >= 0; i--) {
			int len = objectArray[i].length;
			int ni = indexes[i] + 1;
			if (ni == len) {
				if (i > 0) {
					indexes[i] = 0;
				} else {
					finished = true;
					break;
				}
			} else {
				indexes[i] = ni;
				break;
			}
		}
	}

	public Object[] next() {
		if (next == null) {
			throw new NoSuchElementException();
		}
		prepared = false;
		Object[] r = next;
		next = null;
		return r;
	}

	public static void main(String[] args) {
		Object[][] oa = {
			{ "a", "b", "c" },
			{ "1", "2", "3", "4" },
			{ "x", "y" },
		};
		JoinIterator ji = new ArrayJoinIterator(oa);
		while (ji.hasNext()) {
			Object[] o = ji.next();
			for (int i = 0; i < o.length; i++) {
				Object r = o[i];
				System.err.print(r + ", ");
			}
			System.err.println();
		}
		ji.next();
	}

}
