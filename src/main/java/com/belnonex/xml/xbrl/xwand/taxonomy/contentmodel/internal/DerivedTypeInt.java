package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.util.Set;

/**
 * DerivedType interface for REAL class/object.</br>
 *
 * @see   DerivedType
 *
 */
public interface DerivedTypeInt extends DerivedType {

    /**
     * Returns the base simple type which this derived type extends.
     *
     * @return  the base simple type.
     */
    public int getBaseSimpleType();

    /**
     * Returns the validation info of the base simple type which this derived type extends.
     *
     * @return validation information of base simple type.
     */
    public ValidationInfo getBaseSimpleTypeInfo();

    /**
     * @param namespaceURI the namespace URI of target derived type.
     * @param localName the local name of target derived type.
     * @param baseSet the set of base derived types found so far.
     * @return true if this derived type is a derived type of the specified derived type.
     */
    public boolean isDescendantOrSelfTypeOf(String namespaceURI, String localName, Set baseSet);

    /**
     * Returns a XBRL validator associated with this derived type.
     *
     * @return the XBRL validator associated.
     */
	public XBRLValidator getValidator();

	/**
	 * Checks the facets of this derived type. Failures are reported by throwing XBRLDataException,
	 * not through a return value.
	 */
	public void checkFacets() throws XBRLDataException;

    /**
     * Returns the data properties associated with this derived type.
     */
    public XBRLDataProperties getDataProperties();


}
