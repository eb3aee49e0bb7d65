/*
 * Adds two calls for this package: listing every known section and returning a new option object.
 */
package com.belnonex.xml.xbrl.validation.custom.esma.impl;

import com.belnonex.xml.xbrl.validation.custom.esma.ESMAValidationOption;

public abstract class ESMAValidationOptionInternal extends ESMAValidationOption{
	public abstract ESMAValidationSectionInfo[] getAllSections();
	public abstract ESMAValidationOptionInternal cloneThis();
}
