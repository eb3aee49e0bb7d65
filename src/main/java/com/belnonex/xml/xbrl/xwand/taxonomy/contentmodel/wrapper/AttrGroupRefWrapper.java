package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.AttrGroupDeclWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

import java.io.Serializable;

/**
 * AttrGroupRef interface for <class>WRAPPER</class> class/object.
 *
 * @see   AttrGroupRef
 *
 */
public final class AttrGroupRefWrapper implements AttrGroupRef, Serializable {

	private static final long serialVersionUID = -5844854364992091162L;

	private final AttrGroupRef m_orgAttrGroupRef;

    protected final XMLSchemaWrapper m_wrpSchema;

    public AttrGroupRefWrapper(	XMLSchemaWrapper wrpSchema,
    							AttrGroupRef orgAttrGroupRef) {

		m_wrpSchema			= wrpSchema;
		m_orgAttrGroupRef 		= orgAttrGroupRef;
	}

	/**
	 * Getter for property attributeGroup.
	 * @return Value of property attributeGroup.
	 */
	public AttrGroupDecl getAttrGroupDecl() {

		// Lookup order: first the wrapper already cached for the original, then a declaration
		// found by namespace and name, then a newly built wrapper. Each found or built result is
		// cached under the original declaration, so later calls return the same object.
		AttrGroupDecl attrGroupSrc = m_orgAttrGroupRef.getAttrGroupDecl();
		AttrGroupDecl attrGroupDst = null;

		if (attrGroupSrc != null) {

			//
			// Does wrapper attribute group exists?
			//
			attrGroupDst = (AttrGroupDecl) getTaxonomySet().getWrpObj(attrGroupSrc);

			//
			// Wrapper attribute group declaration exists?
			//
			if (attrGroupDst == null) {
				//
				// namespace and name of the attribute group known?
				//
				if ((attrGroupSrc.getNamespace() != null) && (attrGroupSrc.getName() != null)) {

					//
					// get wrapper attribute group declaration
					//
					attrGroupDst	= getAttrGroupDecl(attrGroupSrc.getNamespace(), attrGroupSrc.getName());

					//
					// key is the original attribute group declaration
					//
					if (attrGroupDst != null) {
						getTaxonomySet().putWrpObj(attrGroupSrc, attrGroupDst);
					}
				}
			}

			//
			// Wrapper attribute group declaration exists?
			//
			if (attrGroupDst == null) {
				//
				// Put wrapper schema if needs.
				//
				XMLSchemaWrapper wrpSchemaDst = (XMLSchemaWrapper) getTaxonomySet().getWrpSchemaPutIfNeeded( attrGroupSrc.getOwnerXMLSchema() );

				if (wrpSchemaDst != null) {
					// The new wrapper is cached at once, so other references to the same original
					// group reuse it.
					attrGroupDst = new AttrGroupDeclWrapper(wrpSchemaDst, attrGroupSrc);
					getTaxonomySet().putWrpObj(attrGroupSrc, attrGroupDst);
				}
				else {
					// Fallback when no wrapper schema can be obtained. The original, unwrapped
					// declaration is returned and not cached, so the lookup runs again on the next
					// call.
					attrGroupDst	= attrGroupSrc;
					System.err.println("[INTERNAL ERROR] AttrGroupRefWrapper#getAttrGroupDecl()");
				}
			}
		}
    	return attrGroupDst;
	}

    private AttrGroupDecl getAttrGroupDecl(String namespaceURI, String localName) {

		// get owner XMLSchema
		XMLSchema ownerXSObj = getTaxonomySet().getXMLSchema(namespaceURI);

		// Null when the taxonomy set has no schema for the namespace or that schema has no group
		// of this name.
		return (ownerXSObj != null) ? ownerXSObj.getAttrGroupDeclByName(localName) : null;

	}


	/**
	 * Setter for property attributeGroup.
	 * @param attrGroup New value of property attributeGroup.
	 */
	public void setAttrGroupDecl(AttrGroupDecl attrGroup) {
		throw new UnsupportedOperationException();
	}


	public final TaxonomySetWrapper getTaxonomySet(){
		// Requires the wrapper schema's owner to be a TaxonomySetWrapper; otherwise the cast
		// throws ClassCastException.
		return (TaxonomySetWrapper)m_wrpSchema.getOwnerTaxonomySet();

    }

}
