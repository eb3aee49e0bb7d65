/*
 * Wraps an original All model group for a wrapper schema; it adds no behaviour, so construction
 * and delegation all happen in ModelGroupWrapper.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

/**
 * All interface for <class>WRAPPER</class> class/object.
 *
 * @see   All
 *
 */
public final class AllWrapper extends ModelGroupWrapper implements All {

	private static final long serialVersionUID = 6746047531161712238L;

    public AllWrapper(	XMLSchemaWrapper wrpSchema,
    					ComplexContentWrapper wrpComplexContentWrapper,
    					All orgAll) {

		// The original group and its enclosing complex content wrapper pass up unchanged.
		super(wrpSchema, wrpComplexContentWrapper, orgAll);
	}
}
