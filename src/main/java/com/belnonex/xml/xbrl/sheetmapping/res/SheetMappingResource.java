/*
 * English message bundle: maps each key constant from SheetMappingResourceKeys to its text, and
 * ResourceBundle lookup reads the pairs through getContents. It is the base bundle, and the
 * Japanese bundle takes precedence for Japanese locales.
 */
package com.belnonex.xml.xbrl.sheetmapping.res;

import java.util.ListResourceBundle;

public class SheetMappingResource extends ListResourceBundle {

    /**
     * Each row is a key/message pair. A key found in neither this bundle nor a locale bundle makes
     * ResourceBundle.getString throw MissingResourceException.
     */
    static final Object[][] contents = {
    	{SheetMappingResourceKeys.labelUnsupportedMappingDefinition, "Unsupported mapping definition"},
    	{SheetMappingResourceKeys.labelFailedToLoadMapDefFile, "Failed to load the mapping definition"},
    	{SheetMappingResourceKeys.labelFailedToLoadInputFile, "Failed to load the input file"},	
    	{SheetMappingResourceKeys.labelUnmatchedInputFile, "Input file does not match the key cell or key filename"},
    	{SheetMappingResourceKeys.labelInternalMappingDefinition, "Internal error"},
    	
    };

	/**
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		// Returns the shared static array itself, so every instance reads the same table.
		return contents;
	}

}
