package com.belnonex.xml.xbrl.mappingeditor.explore.res;

/**
 * 
 * Resource keys for Editor.
 *
 */
public abstract class XWExplorerSheetMappingResourceKeys {

	/**
	 * resource name.
	 */
	public static final String RESOURCE_NAME = XWExplorerSheetMappingResource.class.getName();

	/**
	 * sheetmapping.xwexplore.open
	 */
	public static final String menuOpenFromXWExplorer = "sheetmapping.xwexplore.open";
	/**
	 * sheetmapping.xwexplore.new
	 */
	public static final String menuNewFromXWExplorer = "sheetmapping.xwexplore.new";
	/**
	 * sheetmapping.menu.new
	 */
	public static final String menuNew = "sheetmapping.menu.new";
}
