/*
 * Calculation filter that lets a calculation through only when the sequence relates its extended
 * link role to the numeric item's context; the option argument is not used.
 */
package com.belnonex.xml.xbrl.util.xwand.relationship;

import com.belnonex.xml.xbrl.xwand.instance.CalculationFilter;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

/**
 * 拡張リンクロールとコンテキストの対応関係に含まれる計算のみを受け付ける CalculationFilter。
 */
public class SequenceXLinkRoleContextRelationshipCalculationFilter implements CalculationFilter {
	private SequenceXLinkRoleContextRelationship relationship;

	public SequenceXLinkRoleContextRelationshipCalculationFilter(SequenceXLinkRoleContextRelationship relationship) {
		this.relationship = relationship;
	}

	public boolean accept(NumericItem item, String xlinkRole, CalculationOption option) {
		// An empty sequence rejects every calculation.
		return relationship.hasRelationship(xlinkRole, item.getContext());
	}
}
