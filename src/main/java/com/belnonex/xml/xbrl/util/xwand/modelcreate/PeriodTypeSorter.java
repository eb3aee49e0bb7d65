/*
 * Named sorter that orders element declarations by period type, instant first, then duration, then
 * everything else; subclasses can override getPeriodType to read the value from other objects.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.NamedSorter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 期間型 (instant, duration) の順に並べるソータ。期間型のないものは最後になる。
 */
public class PeriodTypeSorter implements NamedSorter {
	static {
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public String getName() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.sorterPeriodType);
	}

	public String getDescription() {
		return MessageCreator.createMessage(CommonXWandResourceKeys.sorterPeriodTypeDesc);
	}

	public int compare(Object o1, Object o2) {
		// Ranks lie in 0..2, so the subtraction cannot overflow; for example, instant against
		// duration gives 0 - 1 = -1, which puts the instant first.
		return getOrder(getPeriodType(o1)) - getOrder(getPeriodType(o2));
	}

	/**
	 * 並べ替えの対象から期間型を取り出す。要素宣言以外は null。
	 */
	protected String getPeriodType(Object o) {
		return (o instanceof ElementDecl) ? ((ElementDecl)o).getPeriodType() : null;
	}

	private int getOrder(String periodType) {
		if ("instant".equals(periodType)) {
			return 0;
		}
		if ("duration".equals(periodType)) {
			return 1;
		}
		// Null, non-declarations and any unrecognised value all share rank 2, so they compare as
		// equal.
		return 2;
	}
}
