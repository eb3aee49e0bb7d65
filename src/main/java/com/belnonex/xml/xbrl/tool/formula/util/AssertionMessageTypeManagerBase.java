/*
 * Shares the message-listing logic between versions. Subclasses supply the arcroles, and
 * getGenericLabelInfoList collects the child link models reached from a resource by those
 * arcroles.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * アサーションメッセージ種別管理クラスの共通部分。
 */
abstract class AssertionMessageTypeManagerBase {

	public abstract String[] getAvailableArcroles();

	/**
	 * リソースから利用可能なアークロールで結ばれたメッセージを、アークロールの順に返す。
	 */
	public List getGenericLabelInfoList(GNLLinkObject resource) {
		List list = new ArrayList();
		String[] arcroles = getAvailableArcroles();
		for (int i = 0; i < arcroles.length; i++) {
			// Each arcrole is queried on its own with no filtering, so results come grouped in
			// array order; an empty arcrole array gives an empty list.
			GNLLinkModelList linkModels = resource.getChildLinkModels(GNLLinkObject.FILTER_DO_NOTHING, arcroles[i], null, false);
			for (int j = 0; j < linkModels.size(); j++) {
				list.add(new GenericLabelInfo(linkModels.get(j)));
			}
		}
		return list;
	}
}
