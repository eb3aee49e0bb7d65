/*
 * Comparator that gives no verdict: isEquivalent returns null, not true or false, for every pair.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;

public final class DefaultObjectComparator implements ObjectComparator
{
	public Boolean isEquivalent(Object o1, Object o2, ComparisonInfo info)
	{
		return null;
	}
}
