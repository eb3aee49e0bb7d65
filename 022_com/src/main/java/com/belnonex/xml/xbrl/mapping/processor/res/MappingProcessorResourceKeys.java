/*
 * Holds the bundle base name and the message keys that both the English and the Japanese bundle
 * use, so the key strings match exactly.
 */
package com.belnonex.xml.xbrl.mapping.processor.res;

public abstract class MappingProcessorResourceKeys {
	static public final String RESOURCE_NAME = MappingProcessorResource.class.getName();
	

	static public final String errElementDeclNotFound = "mapproc.errElementDeclNotFound";
	static public final String errFailedToAddChild = "mapproc.errFailedToAddChild";
	static public final String errFractionItemNotSupported = "mapproc.errFractionItemNotSupported";
	static public final String errContextNotFound = "mapproc.errContextNotFound";
	static public final String errUnitNotFound = "mapproc.errUnitNotFound";
}
