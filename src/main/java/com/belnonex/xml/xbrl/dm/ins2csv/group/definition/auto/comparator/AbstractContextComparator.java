/*
 * Base for context comparators: keeps the range string given at construction and supplies empty
 * initialize and dispose hooks that subclasses may override.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.ContextComparator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public abstract class AbstractContextComparator implements ContextComparator {
	
	protected final String m_range;
	
	public AbstractContextComparator(String range) {
		m_range = range;
	}
	
	public void initialize(Instance ins) {
	}
	
	public void dispose() {
	}
	
}
