/*
 * Adds no behaviour to the general integrated-view header string converter; its constructor calls
 * only the superclass constructor.
 */
package com.belnonex.xml.xbrl.integratedview.edinet;

import com.belnonex.xml.xbrl.tool.dimension.page.GeneralIntegratedViewHeaderStringConverter;

public class EdinetHeaderStringConverter extends GeneralIntegratedViewHeaderStringConverter {

	public EdinetHeaderStringConverter() {
		super();
	}
}
