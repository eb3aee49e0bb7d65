/*
 * Builds a display label from the instance's location and the value of its
 * EntityNameJaEntityInformation item.
 */
package com.belnonex.xml.xbrl.integratedview.edinet;

import com.belnonex.xml.xbrl.inscrt2.function.DocumentInformationFunction;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;

/**
 * EDINETタクソノミのための文書名
 */
public class EdinetDocumentInformationFunction implements DocumentInformationFunction {

	/**
	 * Returns null when the instance or its system ID is null, or when no element has that name.
	 * Each element in the list is cast to NonNumericItem, so the list must hold only such items.
	 * The first match wins and gives "<display URI> - <value>".
	 */
	public String getDocumentInformation(Instance instance) {
		if(instance != null && instance.getSystemId() != null){
			// 非数値アイテムを取得する
			InstanceElementList elementList = instance.getDescendantsAndSelf((short) 3);
			for(int i = 0, l = elementList.size(); i < l; i++){
				NonNumericItem item = (NonNumericItem) elementList.get(i);
				if("EntityNameJaEntityInformation".equals(item.getElementDecl().getName())){
					String docId = URIUtils.getURIForDisplay(URIUtils.getUnescapedSystemId(instance.getSystemId()));
					docId += " - " + item.getSpecifiedValue();
					return docId;
				}
			}
		}
		return null;
	}

}
