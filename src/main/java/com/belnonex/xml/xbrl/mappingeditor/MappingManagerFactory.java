/*
 * Declares a factory that builds a MappingManager from a document URI and an element value string.
 */
package com.belnonex.xml.xbrl.mappingeditor;

/**
 * Creates MappingManager instances.
 * 
 *
 */
public interface MappingManagerFactory
{
	MappingManager createMappingManager(String documentUri, String elementValue);
}
