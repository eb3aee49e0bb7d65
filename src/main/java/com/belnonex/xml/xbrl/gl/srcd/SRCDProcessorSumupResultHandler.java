/*
 * Callback handed each summed-up numeric item together with the list of source information it was
 * summed from.
 */
package com.belnonex.xml.xbrl.gl.srcd;

import com.belnonex.xml.xbrl.gl.srcd.model.SRCDSumupSourceInfo;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import java.util.List;

public interface SRCDProcessorSumupResultHandler {

	public void result(List<SRCDSumupSourceInfo> sourceList, NumericItem sumup);

}
