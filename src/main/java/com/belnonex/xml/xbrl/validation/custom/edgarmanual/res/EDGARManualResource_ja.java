/*
 * Japanese ListResourceBundle supplying localized labels, menu texts and a row/column message
 * pattern for the EDGAR Manual validation screens.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.res;

import java.util.ListResourceBundle;

public class EDGARManualResource_ja extends ListResourceBundle {
	static final Object[][] contents = {
		{ "edgarManual.labelPaneDesc", "EDGAR Manualバリデーション結果" },
		{ "edgarManual.menuValidation", "EDGAR Manualバリデーション" },
		{ "edgarManual.menuSaveValidationResult", "EDGAR Manualバリデーション結果の保存" },
		{ "edgarManual.err6_5_16_invalidcontent2" , "{0}  行 : {1}, 列 : {2}"},
	};
	protected Object[][] getContents() {
		return contents;
	}
}
