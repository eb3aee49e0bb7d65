/*
 * Named sorter that leaves items unordered; its name and description come from the resource bundle
 * registered with MessageCreator when the class loads.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.NamedSorter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

/**
 * 並べ替えない (スキーマ内の順序のまま) ソータ。すべての項目を等しいとみなす。
 */
public class DoNothingSorter implements NamedSorter {
	static {
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.sorterDoNothing);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.sorterDoNothingDesc);
	}

	public int compare(Object o1, Object o2) {
		// Returning 0 for every pair means a stable sort keeps the items in their input order.
		return 0;
	}
}
