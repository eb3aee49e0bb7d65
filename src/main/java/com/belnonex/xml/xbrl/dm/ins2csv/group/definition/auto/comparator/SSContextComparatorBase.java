/*
 * Shared parent of the scenario and segment comparators; it adds no behaviour.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

public abstract class SSContextComparatorBase extends AbstractContextComparator {

	public SSContextComparatorBase(String range) {
		super(range);
	}

}
