/*
 * Supplies the English display strings for the calculation-check target settings screens and for
 * the presentation link view settings, as a ListResourceBundle that looks texts up by the keys in
 * the first column.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.relationship.res;

import java.util.ListResourceBundle;

/**
 * 計算整合性チェックの比較対象設定に使うリソースです。キーは {@link ICCalculationResourceKeys} にあります。
 */
public class ICCalculationResource extends ListResourceBundle {

	/**
	 * Each row is a key followed by its text. A null key or value makes the bundle throw
	 * NullPointerException when it first builds its lookup table. The field is package-visible and
	 * static, so every instance shares this one array.
	 */
	static final Object[][] contents =
	{
	 {"iccalc.menuCalculationCheckTargetSettings",	"Calculation Check Target Settings..."},
	 {"iccalc.labelTargetList",						"Target List"},
	 {"iccalc.labelDetails",						"Details"},
	 {"iccalc.labelName",							"Name"},
	 {"iccalc.labelPattern",						"Pattern"},
	 {"iccalc.labelSelectFromList",					"Select From List"},
	 {"iccalc.labelSpecifyRegularExpressionPattern",	"Specify Regular Expression Pattern"},
	 {"iccalc.labelSelectExtendedLinkRoles",		"Select Extended Link Roles"},
	 {"iccalc.labelSelectContexts",					"Select Contexts"},
	 {"iccalc.labelClearSelection",					"Clear Selection"},
	 {"iccalc.labelMatchedExtendedLinkRoles",		"Matched Extended Link Roles"},
	 {"iccalc.labelMatchedContexts",				"Matched Contexts"},
	 {"iccalc.labelExtendedLinkRole",				"Extended Link Role"},
	 {"iccalc.labelContexts",						"Contexts"},
	 {"iccalc.labelNew",							"New"},
	 {"iccalc.labelNoName",							"No Name"},
	 {"iccalc.errInvalidRegularExpression",			"Invalid regular expression."},
	 {"iccalc.menuPresentationLinkViewSetting",		"Presentation Link View Setting..."},
	 {"iccalc.menuShowContextsForCurrentXLinkRole",	"Show Contexts for Current Extended Link Role"},
	 {"iccalc.labelSettingDialogDescription",		"Set the contexts shown for each extended link role."},
	 {"iccalc.labelAutoContextChange",				"Change contexts automatically with the extended link role"},
	 {"iccalc.labelCopyToOtherXLinkRoles",			"Apply the current contexts to the other extended link roles"},
	};

	/**
	 * Hands ListResourceBundle the shared array itself, not a copy.
	 */
	protected Object[][] getContents(){
		return contents;
	}
}
