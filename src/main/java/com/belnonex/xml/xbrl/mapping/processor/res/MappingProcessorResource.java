/*
 * Supplies the default message texts for the mapping processor's error keys as a
 * ListResourceBundle, which finds each text by a key string from MappingProcessorResourceKeys.
 */
package com.belnonex.xml.xbrl.mapping.processor.res;

import java.util.ListResourceBundle;

public class MappingProcessorResource extends ListResourceBundle {
	/**
	 * Each row pairs a key with a pattern whose numbered slots are filled in order;
	 * errDuplicatedFactUpdate takes six, the item, its new value, sheet, row, column and the
	 * stored value.
	 */
	static final Object[][] contents = new Object[][] {
		{MappingProcessorResourceKeys.errElementDeclNotFound, "Element declaration ''{0}'' not found."},
		{MappingProcessorResourceKeys.errFailedToAddChild, "Failed to add a child element ''{1}'' to the tuple ''{0}''"},
		{MappingProcessorResourceKeys.errFractionItemNotSupported, "fractionItemType is not supported : ''{0}''"},
		{MappingProcessorResourceKeys.errContextNotFound, "Context for the element ''{0}'' not found."},
		{MappingProcessorResourceKeys.errUnitNotFound, "Unit for the element ''{0}'' not found."},
		{MappingProcessorResourceKeys.errDuplicatedFactUpdate,
			"An inconsistent value has been specified in input document for an item and context already stored in the output instance."
		  + " The value ''{1}'' of the item ''{0}'' [Sheet:{2},Row:{3},Column:{4}] will be discarded and the previously stored value ''{5}'' preserved."},
		{MappingProcessorResourceKeys.errDuplicatedFactSetNil,
				"The same item is specified. The item ''{0}'' is set as empty."},
		{MappingProcessorResourceKeys.errDuplicatedFactDelete, 
				"The same item is specified. The item ''{0}'' is updated as the value ''{0}''."}
	};
	
	/**
	 * Returns the shared static array itself, which the bundle reads to build its key lookup.
	 */
	protected Object [][] getContents() {
		return contents;
	}

}
