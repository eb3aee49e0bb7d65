/*
 * Callback with one method that receives the item, a child item, its LinkInformation and the
 * CalculationOption in use; CalculationOption supplies a no-op default.
 */
package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

public interface CalculationHandler
{
	public void added(
		NumericItem item,
		NumericItem child,
		LinkInformation li,
		CalculationOption co
	);
}
