/*
 * English message bundle for the mapping processor, pairing each key from
 * MappingProcessorResourceKeys with a MessageFormat pattern.
 */
package com.belnonex.xml.xbrl.mapping.processor.res;

import java.util.ListResourceBundle;

public class MappingProcessorResource extends ListResourceBundle {

	/**
	 * In MessageFormat a doubled single quote prints as one literal quote, and {0} and {1} are
	 * filled from the arguments at formatting time.
	 */
	static final Object[][] messages = new Object[][]{{
		MappingProcessorResourceKeys.errElementDeclNotFound,
		"Element declaration ''{0}'' not found."
	},{
		MappingProcessorResourceKeys.errFailedToAddChild,
		"Failed to add a child element ''{1}'' to the tuple ''{0}''"
	},{
		MappingProcessorResourceKeys.errFractionItemNotSupported,
		"fractionItemType is not supported : ''{0}''"
	},{
		MappingProcessorResourceKeys.errContextNotFound,
		"Context for the element ''{0}'' not found."
	},{
		MappingProcessorResourceKeys.errUnitNotFound,
		"Unit for the element ''{0}'' not found."
	}};

	protected Object[][] getContents() {
		return messages;
	}

}
