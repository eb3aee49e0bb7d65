/*
 * Presents an existing SimpleType through a wrapper schema as a read-only view. Facet reads go
 * straight to the original type, and every mutator throws UnsupportedOperationException. The child
 * simple type is wrapped lazily in another SimpleTypeWrapper that uses the same wrapper schema.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

public final class SimpleTypeWrapper extends DerivedTypeWrapper implements SimpleType {
	private static final long serialVersionUID = 7390413942803773417L;
	
	//---------------------------------------------------------------------------------------------
	// instance fields
	//
	private final SimpleType m_orgSimpleType;
	/**
	 * Cached wrapper of the original's child simple type. It stays null until getChildSimpleType
	 * finds a non-null child.
	 */
	private SimpleType m_wrpSimpleType;
	//---------------------------------------------------------------------------------------------

	public SimpleTypeWrapper(XMLSchemaWrapper wrpSchema, SimpleType orgSimpleType) {
		super(wrpSchema, orgSimpleType);
		m_orgSimpleType = orgSimpleType;
	}
	
	// implementing the SimpleType interface(s)
	//
	public FacetList getFacets() { return m_orgSimpleType.getFacets(); }
	/**
	 * None of the mutators in this class change anything: each throws
	 * UnsupportedOperationException, so this object cannot be used to edit the wrapped type.
	 */
	public void addFacet(Facet facet) { throw new UnsupportedOperationException(); }
	public void insertFacet(Facet facet, Facet refFacet) { throw new UnsupportedOperationException(); }
	public boolean removeFacet(Facet facet) { throw new UnsupportedOperationException(); }
	public void setEnumerations(String[] enums) { throw new UnsupportedOperationException(); }

	/**
	 * Synchronized so that concurrent first calls share one wrapper instance. If the original has
	 * no child, nothing is cached and the original is asked again on the next call.
	 */
	public synchronized SimpleType getChildSimpleType() {
		if (m_wrpSimpleType == null) {
			SimpleType orgSimpleType = m_orgSimpleType.getChildSimpleType();
			if (orgSimpleType != null) {
				// The child wrapper is built against the same m_wrpSchema as this wrapper.
				m_wrpSimpleType = new SimpleTypeWrapper(m_wrpSchema, orgSimpleType);
			}
		}
		return m_wrpSimpleType;
	}

	public void setChildSimpleType(SimpleType childSimpleType) {
		throw new UnsupportedOperationException();
	}
}

// end of SimpleTypeWrapper.java
