package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AttrDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AttrGroupRefListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

/**
 * ContentType interface for <class>WRAPPER</class> class/object.
 *
 * @see   ContentType
 *
 */

public abstract class ContentTypeWrapper extends DerivedTypeWrapper implements ContentType {

	private static final long serialVersionUID = -6061090708262803609L;

	private final ContentType m_orgConType;

    private AttrDeclListImpl   m_wrpAttrDeclList;

    private AttrGroupRefListImpl m_wrpAttrGroupRefList;

    public ContentTypeWrapper(	XMLSchemaWrapper wrpSchema, ContentType orgConType) {

		super(wrpSchema, orgConType);
		// Kept so the getters below can delegate; the same object is also passed to
		// DerivedTypeWrapper.
		m_orgConType 		= orgConType;
	}

	/**
	 * Returns the content type of the wrapped object.
	 */
	public final short getContentType(){
		return m_orgConType.getContentType();
	}

	/**
	 * Get the attributes for this element type, wrapped on first use.
	 * @return a list of wrapped attribute declarations.
	 */
	public synchronized AttrDeclList getAttrDecls() {
		// Built once on the first call with a wrapper for each entry, in the original's order.
		// Later changes to the original list are not reflected. The original's getAttrDecls must
		// not return null.
		if(m_wrpAttrDeclList == null){
		    AttrDeclList objOrgList = m_orgConType.getAttrDecls();
		    m_wrpAttrDeclList = new AttrDeclListImpl(objOrgList.size());
			for(int i = 0, n = objOrgList.size(); i < n; i++){
				AttrDecl objSrc = objOrgList.get(i);
                AttrDeclWrapper objDst = new AttrDeclWrapper(m_wrpSchema, objSrc);
                m_wrpAttrDeclList.add(objDst);
			}
		}
		return m_wrpAttrDeclList;
	}

	public final void addAttrDecl(AttrDecl attrDecl){
		throw new UnsupportedOperationException();
	}

	public final void insertAttrDecl(AttrDecl newAttrDecl, AttrDecl refAttrDecl) {
		throw new UnsupportedOperationException();
	}

	public final boolean removeAttrDecl(AttrDecl attrDecl){
		throw new UnsupportedOperationException();
	}

	/**
	 * Get the attribute group references, wrapped on first use.
	 * @return a list of wrapped attribute group references.
	 */
	public final synchronized AttrGroupRefList getAttrGroupRefs() {
		// Same lazy, one-time construction as getAttrDecls, with the same order. The original's
		// getAttrGroupRefs must not return null.
		if (m_wrpAttrGroupRefList == null){
			AttrGroupRefList objOrgSet = m_orgConType.getAttrGroupRefs();
            m_wrpAttrGroupRefList = new AttrGroupRefListImpl(objOrgSet.size());
			for(int i = 0, n = objOrgSet.size(); i < n; i++){
				AttrGroupRef objSrc = objOrgSet.get(i);
                AttrGroupRefWrapper objDst = new AttrGroupRefWrapper(m_wrpSchema, objSrc);
                m_wrpAttrGroupRefList.add(objDst);
			}
		}
		return m_wrpAttrGroupRefList;
	}

	public final void addAttrGroupRef(AttrGroupRef attrGroupRef) {
		throw new UnsupportedOperationException();
	}

	public final void insertAttrGroupRef(AttrGroupRef newAttrGroupRef, AttrGroupRef refAttrGroupRef){
		throw new UnsupportedOperationException();
	}

	public final boolean removeAttrGroupRef(AttrGroupRef attrGroupRef){
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets the "anyAttribute" attribute for the type.
	 * If there is no anyAttribute, this will be null.
	 * @return the anyAttribute object or null.
	 */
	public final AnyAttr getAnyAttr() {
		// Returned unwrapped, unlike attribute declarations and attribute group references.
		return m_orgConType.getAnyAttr();
	}

	public final void setAnyAttr(AnyAttr anyAttr) {
		throw new UnsupportedOperationException();
	}

	public final boolean isExtension(){
		return m_orgConType.isExtension();
	}

	public final void setExtension(boolean extension){
		throw new UnsupportedOperationException();
	}

}
