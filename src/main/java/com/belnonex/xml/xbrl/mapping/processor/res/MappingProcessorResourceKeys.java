/*
 * Holds the key strings shared by every language bundle, so one key finds matching texts in each.
 */
package com.belnonex.xml.xbrl.mapping.processor.res;

/**
 * RESOURCE_NAME is the base class name that ResourceBundle.getBundle expects, and the _ja suffix
 * on the sibling class picks the Japanese texts.
 */
public abstract class MappingProcessorResourceKeys {
	/**
	 * The base name of the resource bundle
	 */
	public static final String RESOURCE_NAME = MappingProcessorResource.class.getName();

	/**
	 * A key must appear in a bundle's contents, or ResourceBundle.getString throws
	 * MissingResourceException.
	 */
	public static final String errElementDeclNotFound = "mapproc.errElementDeclNotFound";
	public static final String errFailedToAddChild = "mapproc.errFailedToAddChild";
	public static final String errFractionItemNotSupported = "mapproc.errFractionItemNotSupported";
	public static final String errContextNotFound = "mapproc.errContextNotFound";
	public static final String errUnitNotFound = "mapproc.errUnitNotFound";
	public static final String errDuplicatedFactUpdate = "mapproc.errDuplicatedFactUpdate";
	public static final String errDuplicatedFactSetNil = "mapproc.errDuplicatedFactSetNil";
	public static final String errDuplicatedFactDelete = "mapproc.errDuplicatedFactDelete";
}
