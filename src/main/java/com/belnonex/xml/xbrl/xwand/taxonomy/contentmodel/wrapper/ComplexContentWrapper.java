package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

/**
 * ComplexContent interface for <class>WRAPPER</class> class/object.
 *
 * @see   ComplexContent
 *
 */
public final class ComplexContentWrapper extends ContentTypeWrapper implements ComplexContent {

	private static final long serialVersionUID = -6598427852555385773L;

	/**
	 * Kept as ComplexContent because the superclass holds the same object only as ContentType.
	 */
	private final ComplexContent m_orgConType;

    private ModelGroup m_wrpModelGroup;

    private GroupRef m_wrpGroupRef;

    public ComplexContentWrapper(	XMLSchemaWrapper wrpSchema, ComplexContent orgConType) {

		super(wrpSchema, orgConType);
		m_orgConType 		= orgConType;
	}

	/**
	 * Returns the model group object. If no model group is defined,
	 * then this will be null.
	 * @return the model group object or null if it was not defined.
	 */
	public synchronized ModelGroup getModelGroup() {
		// This content is passed as the parent so that nested particles link back to it. While the
		// original has no model group, the field stays null and the check repeats on each call.
		if (m_wrpModelGroup == null && m_orgConType.getModelGroup() != null) {
			ModelGroup objSrc = m_orgConType.getModelGroup();

			// recursive structure of particles implemented
			m_wrpModelGroup = ModelGroupWrapper.createModelGroup(m_wrpSchema, this, objSrc);
		}
		return m_wrpModelGroup;
	}

	/**
	 * Set the model group object.
	 * @param modelGroup the object describing the model group.
	 */
	public void setModelGroup(ModelGroup modelGroup) {
		throw new UnsupportedOperationException();
	}


	/**
	 * Returns the model group reference. If there is no group reference,
	 * this value will be null.
	 * @return the model group reference or null.
	 */
	public synchronized GroupRef getGroupRef() {
		// Built once and then reused. It stays null, and is checked again on each call, while the
		// original has no group reference.
		if (m_wrpGroupRef == null && m_orgConType.getGroupRef() != null) {
			GroupRef objSrc = m_orgConType.getGroupRef();

			// recursive structure of particles implemented
			m_wrpGroupRef = new GroupRefWrapper(m_wrpSchema, this, objSrc);
		}
		return m_wrpGroupRef;
	}

	/**
	 * Sets the model group reference for the content type.
	 * @param groupRef the object describing the model group reference.
	 */
	public void setGroupRef(GroupRef groupRef) {
		throw new UnsupportedOperationException();
	}

	/**
	 * set group construction
	 * @param elemDecls - array[1...n]
	 */
	public void setChoiceOfElementRefs(ElementDecl[] elemDecls) {
		// Group construction is unsupported as well, since this wrapper cannot be edited.
		throw new UnsupportedOperationException();
	}

	/** set group construction
	 * @param elemDecls - array[1...n]
	 */
	public void setSequenceOfElementRefs(ElementDecl[] elemDecls) {
		throw new UnsupportedOperationException();
	}

	/** set group construction
	 * @param elemDecls - array[1...n]
	 */
	public void setAllOfElementRefs(ElementDecl[] elemDecls) {
		throw new UnsupportedOperationException();
	}

	public boolean isMixedOfComplexType() {
		return m_orgConType.isMixedOfComplexType();
	}

	public void setMixedOfComplexType(boolean mixed) {
		throw new UnsupportedOperationException();
	}

	public boolean isMixedOfComplexContent() {
		return m_orgConType.isMixedOfComplexContent();
	}

	public void setMixedOfComplexContent(boolean mixed) {
		throw new UnsupportedOperationException();
	}

}
