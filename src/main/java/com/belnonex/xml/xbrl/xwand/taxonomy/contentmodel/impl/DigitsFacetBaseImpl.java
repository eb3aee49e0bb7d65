package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * Base class of Facets that must have affinity with a type's primitive-type-id.
 */
abstract class DigitsFacetBaseImpl extends FacetImpl {

	private static final long serialVersionUID = -8082681812854136608L;
	
	/**
	 * Primitive type ids this facet has affinity with.
	 */
	private static final int[] DIGITS_AFFILIATES =
		new int[] { 
					4 }; 
	
	public DigitsFacetBaseImpl(XMLSchema owner) {
		super(owner);
	}

	/**
	 * Checks if the base simpleType of the specified type matches the affinity of this Facet.
	 * @param derivedType the derived type model.
	 * @exception XBRLDataException thrown when the base simpleType does not have affinity.
	 */
	protected final void validateAffinity(DerivedTypeInt derivedType) 
		throws XBRLDataException
	{
		// An unresolved base simple type (node -1) skips the affinity check entirely.
		ValidationInfo info = derivedType.getBaseSimpleTypeInfo();
		int typeNode = info.getNode() ;
		if ( typeNode != -1 ) {
			SchemaCorpus corpus = info.getSchemaCorpus() ;
			switch ( corpus.getVarietyOfSimpleType(typeNode) ) {
			case 2:
				int ptypeId = getPrimitiveTypeIdOfAtomic(typeNode, corpus);
				// Variety 2 passes only with an affiliated primitive type id. Otherwise it falls
				// through and is reported like varieties 1, 3 and 4.
				if (isAffiliatedPrimitiveTypeId(ptypeId)) {
					return;
				} // else FALL-THROUGH
			case 1:
			case 3:
			case 4:
				reportFacetTypeAffinityErrorWrtBaseType(derivedType);
				break;
			default:
				// Any other variety value throws rather than being silently accepted.
				throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR, new String[]{ getClass().getName() }, null);
			}
		} 
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#getAffiliatedPrimitiveTypeIds()
	 */
	protected final int[] getAffiliatedPrimitiveTypeIds() {
		// The shared static array itself is returned, so callers must not modify it.
		return DIGITS_AFFILIATES;
	}
}
