/*
 * Base resource bundle holding the English label search texts as key and text pairs. Per
 * ResourceBundle lookup, it is used when no locale variant such as LabelSearchResource_ja matches.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.res;

import java.util.ListResourceBundle;

public class LabelSearchResource extends ListResourceBundle
{
	/**
	 * Keys here must match the constants in LabelSearchResourceKeys.
	 */
	final static Object[][] contents = {
		{"labelsearch.menuLabelSearch", "Label Search"},
		{"labelsearch.labelSearch", "Search"},
		{"labelsearch.labelContent", "Content"},
		{"labelsearch.labelSetting", "Setting"},
		{"labelsearch.labelContentsNotToDisplay", "Contents not to display"},
		{"labelsearch.labelContentsToDisplayOnTheTable", "Contents to display on the table"},
		{"labelsearch.labelContentsToDisplayForSelectedElement", "Contents to display for the selected element"},
		{"labelsearch.labelElements", "Elements"},
		};
	
	protected Object[][] getContents()
	{
		return contents;
	}
}
