/*
 * Constant key names for the label search bundles, plus the bundle's base name.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.res;

public final class LabelSearchResourceKeys
{
	/**
	 * The fully qualified name of LabelSearchResource, usable as the base name for
	 * ResourceBundle.getBundle.
	 */
	public static final String RESOURCE_NAME = LabelSearchResource.class.getName();
	
	/**
	 * Each value must equal a key present in both LabelSearchResource and LabelSearchResource_ja.
	 */
	public static final String menuLabelSearch = "labelsearch.menuLabelSearch";
	public static final String labelSearch = "labelsearch.labelSearch";
	public static final String labelContent = "labelsearch.labelContent";
	public static final String labelSetting = "labelsearch.labelSetting";
	public static final String labelContentsNotToDisplay = "labelsearch.labelContentsNotToDisplay";
	public static final String labelContentsToDisplayOnTheTable = "labelsearch.labelContentsToDisplayOnTheTable";
	public static final String labelContentsToDisplayForSelectedElement = "labelsearch.labelContentsToDisplayForSelectedElement";
	public static final String labelElements = "labelsearch.labelElements";
}
