/*
 * Holds the bundle base name and the message keys that both sheet mapping bundles use, so the
 * lookup code and the bundles stay in step.
 */
package com.belnonex.xml.xbrl.sheetmapping.res;

/**
 * <p>
 * リソースIDの定義
 * </p>
 *
 */
public abstract class SheetMappingResourceKeys {
	
	/**
	 * The English bundle's fully qualified class name, usable as the base name for
	 * ResourceBundle.getBundle; the _ja suffix then selects the Japanese class.
	 */
	public static final String RESOURCE_NAME = SheetMappingResource.class.getName();
	
	/**
	 * Both bundles refer to these constants rather than literals, so changing a key string needs
	 * no edit in the bundles.
	 */
	public static final String labelUnsupportedMappingDefinition = "sheetmappingapi.labelUnsupportedMappingDefinition";
	public static final String labelFailedToLoadMapDefFile = "sheetmappingapi.labelFailedToLoadMapDefFile";
	public static final String labelFailedToLoadInputFile = "sheetmappingapi.labelFailedToLoadInputFile";
	public static final String labelUnmatchedInputFile = "sheetmappingapi.labelUnmatchedInputFile";
	public static final String labelInternalMappingDefinition = "sheetmappingapi.process.mapping.definition";
	
}
