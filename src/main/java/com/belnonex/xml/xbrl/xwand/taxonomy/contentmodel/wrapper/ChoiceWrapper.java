/*
 * Wraps an original Choice model group for a wrapper schema; it adds no behaviour, so construction
 * and delegation all happen in ModelGroupWrapper.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

/**
 * Choice interface for <class>WRAPPER</class> class/object.
 *
 * @see   Choice
 *
 */
public final class ChoiceWrapper extends ModelGroupWrapper implements Choice {

	private static final long serialVersionUID = 8179424535957025146L;

	public ChoiceWrapper(XMLSchemaWrapper wrpSchema,
						 ComplexContentWrapper wrpComplexContentWrapper,
    					 Choice orgChoice) {

		// The original choice and its enclosing complex content wrapper pass up unchanged.
		super(wrpSchema, wrpComplexContentWrapper, orgChoice);
    }

}
