/*
 * Maps each target numeric item to the list of source records that feed its sum, appending one
 * record per addSumupSourceInfo call.
 */
package com.belnonex.xml.xbrl.gl.srcd.model;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 集計値情報
 */
public class SRCDSumupResults extends HashMap<NumericItem, List<SRCDSumupSourceInfo>> {
	/**
	 * 情報を追加する
	 * 
	 * @param xbrlInfo
	 * @param targetItem
	 * @param sourceItem
	 * @param value
	 * @param computationType
	 */
	public void addSumupSourceInfo(XBRLInfoInformation xbrlInfo, NumericItem targetItem, NumericItem sourceItem, BigDecimal value, int computationType) {
		List<SRCDSumupSourceInfo> list = this.get(targetItem);
		if (list == null) {
			list = new ArrayList<SRCDSumupSourceInfo>();
		}
		list.add(new SRCDSumupSourceInfo(xbrlInfo, targetItem, sourceItem, value, computationType));
		// Needed only for a newly created list; for a key already present it stores the same list
		// again.
		this.put(targetItem, list);
	}
}
