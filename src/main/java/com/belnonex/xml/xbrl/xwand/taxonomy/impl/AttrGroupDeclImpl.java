/*
 * Mutable model of an attribute group declaration: a name, ordered attribute declarations,
 * attribute group references, an optional any-attribute wildcard, and annotations held by an
 * AnnotationHolderImpl. Namespace and prefix are looked up from the owning schema rather than
 * stored. Setters and list edits validate their input, then call setModified(true), which pushes
 * the flag up to the owning schema. setModified(false) instead clears the flag down through the
 * children. isModified consults the taxonomy set first, then this object's flag, then each child.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AttrDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AttrGroupRefListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.Set;

public final class AttrGroupDeclImpl implements AttrGroupDecl, Serializable, ModificationStatus {
	private static final long serialVersionUID = -1315089856708292092L;

	//---------------------------------------------------------------------------------------------
	// instance fields
	//
	private AnnotationHolder m_annHolder;
	private String m_name;
	private boolean m_modified;
	private final XMLSchema m_schema;
	/**
	 * Created lazily by getAttrDecls or insertAttrDecl; the same applies to m_attrGroupRefList.
	 */
	private AttrDeclListImpl m_attrDeclList;
	private AttrGroupRefListImpl m_attrGroupRefList;
	private AnyAttr m_anyAttr;
	//---------------------------------------------------------------------------------------------

	public AttrGroupDeclImpl(XMLSchema schema) {
		m_schema = schema;
		m_modified = false; // AttrGroupDecl instance created with new key word
		m_annHolder = new AnnotationHolderImpl();
	}

	// implementation of the AttrGroupDecl interface 
	// also implementation of the AnnotationHolder interface
	//
	public AnnotationList getAnnotations() {
		return m_annHolder.getAnnotations();
	}

	public void addAnnotation(Annotation annotation) {
		m_annHolder.addAnnotation(annotation);
	}

	public void insertAnnotation(Annotation annotation, Annotation refAnnotation) {
		m_annHolder.insertAnnotation(annotation, refAnnotation);
	}

	public boolean removeAnnotation(Annotation annotation) {
		return m_annHolder.removeAnnotation(annotation);
	}

	public String getName() {
		return m_name;
	}

	public String getNamespace() {
		return getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
	}

	public String getPrefix() {
		return getOwnerXMLSchema().getNamespacePrefix(getNamespace());
	}

	/**
	 * The name is validated as an NCName, and a non-null validated value replaces it only when
	 * normalization is enabled. The duplicate check below runs only once this object is already
	 * registered in the schema's list.
	 */
	public void setName(String name) {
		XBRLValidator v = getValidator();
		XBRLDataProperties p = getDataProperties();
		if (v != null) {
			String value = v.validateNCName(name, false);
			if (value != null && p.isNormalizeValueEnabled()) {
				name = value;
			}
		}

		// name setter should confirm that the new name is not duplicated, that is,
		// no top-level AttrGroupDecl in the including XMLSchema has both the same
		// namespace URI and the same local name.
		if (m_schema.getAttrGroupDecls().contains(this)) {
			((XMLSchemaInt)m_schema).checkAttrGroupDecl(this, name);
		}

		// Setting the same name again leaves the modified flag untouched.
		if (!XBRLUtils.equals(m_name, name)) {
			setModified(true);
		}
		m_name = name;
	}

	public synchronized AttrDeclList getAttrDecls() {
		if (m_attrDeclList == null) {
			m_attrDeclList = new AttrDeclListImpl();
		}
		return m_attrDeclList;
	}

	public void addAttrDecl(AttrDecl attrDecl) {
		insertAttrDecl(attrDecl, null);
	}

	/**
	 * The declaration must be non-null and must belong to the very same schema object, compared by
	 * identity. A non-null reference must already be in the list. Its name must not match any
	 * other declaration in this group; the same object is excluded, so moving it is not a clash.
	 */
	public void insertAttrDecl(AttrDecl attrDecl, AttrDecl refAttrDecl) {
		if (attrDecl == null) throw new NullPointerException();
		if (m_attrDeclList == null) {
			m_attrDeclList = new AttrDeclListImpl();
		}
		if (attrDecl.getOwnerXMLSchema() != getOwnerXMLSchema()) {
			throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null, null);
		}
		if (refAttrDecl != null && !m_attrDeclList.contains(refAttrDecl)) {
			throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
		}

		// this method should confirm that the new AttrDecl is not duplicated, that is,
		// no other AttrDecl in this AttrGroupDecl has the same name.
		String name = attrDecl.getName();
		// Declarations without a name are never checked for clashes.
		if (name != null) {
			for (int i = 0, size = m_attrDeclList.size(); i < size; i++) {
				AttrDecl decl = m_attrDeclList.get(i);
				if (decl != attrDecl && name.equals(decl.getName())) {
					String[] args = new String[] {name};
					throw new XBRLDataException(XBRLDataException.ERROR_SAME_NAME_ALREADY_USED_BY_ATTR_DECL, args, new Object[] {decl});
				}
			}
		}

		// Only a newly added declaration sets the modified flag; moving one already present does
		// not. For example, with [a,b,c], inserting c before a gives [c,a,b] without touching the
		// flag.
		if (m_attrDeclList.contains(attrDecl)) {
			if (attrDecl == refAttrDecl) return;
			m_attrDeclList.remove(attrDecl);			
		}
		else {
			setModified(true);
		}

		// The index is computed after the removal so that the reference's position reflects the
		// shortened list. A null reference appends at the end.
		int index = (refAttrDecl == null) ? m_attrDeclList.size() : m_attrDeclList.indexOf(refAttrDecl);
		m_attrDeclList.add(index, attrDecl);
	}

	public boolean removeAttrDecl(AttrDecl attrDecl) {
		if (attrDecl == null) return false;
		if (m_attrDeclList == null) return false;
		boolean result = m_attrDeclList.remove(attrDecl);
		if (result) {
			setModified(true);
		}
		return result;
	}

	public synchronized AttrGroupRefList getAttrGroupRefs() {
		if (m_attrGroupRefList == null) {
			m_attrGroupRefList = new AttrGroupRefListImpl();
		}
		return m_attrGroupRefList;
	}

	public void addAttrGroupRef(AttrGroupRef attrGroupRef) {
		insertAttrGroupRef(attrGroupRef, null);
	}

	/**
	 * Follows the same rules as insertAttrDecl, without the schema-identity and name checks.
	 */
	public void insertAttrGroupRef(AttrGroupRef attrGroupRef, AttrGroupRef refAttrGroupRef) {
		if (attrGroupRef == null) throw new NullPointerException();
		if (m_attrGroupRefList == null) {
			m_attrGroupRefList = new AttrGroupRefListImpl();
		}
		if (refAttrGroupRef != null && !m_attrGroupRefList.contains(refAttrGroupRef)) {
			throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
		}

		if (m_attrGroupRefList.contains(attrGroupRef)) {
			if (attrGroupRef == refAttrGroupRef) return;
			m_attrGroupRefList.remove(attrGroupRef);			
		}
		else {
			setModified(true);
		}

		int index = (refAttrGroupRef == null) ? m_attrGroupRefList.size() : m_attrGroupRefList.indexOf(refAttrGroupRef);
		m_attrGroupRefList.add(index, attrGroupRef);
	}

	public boolean removeAttrGroupRef(AttrGroupRef attrGroupRef) {
		if (attrGroupRef == null) return false;
		if (m_attrGroupRefList == null) return false;
		boolean result = m_attrGroupRefList.remove(attrGroupRef);
		if (result) {
			setModified(true);
		}
		return result;
	}

	public AnyAttr getAnyAttr() {
		return m_anyAttr;
	}

	public void setAnyAttr(AnyAttr anyAttr) {
		// Compares by identity, so any different reference, including null, marks this object as
		// modified.
		if (m_anyAttr != anyAttr) {
			setModified(true);
		}
		m_anyAttr = anyAttr;
	}

	// implementation of the AttrGroupDecl interface
	//
	public XMLSchema getOwnerXMLSchema() {
		return m_schema;
	}

	// protected methods
	//
	protected final XBRLValidator getValidator() {
		return ((XMLSchemaInt)m_schema).getValidator();
	}

	protected final XBRLDataProperties getDataProperties() {
		return ((XMLSchemaInt)m_schema).getDataProperties();
	}
	
	// implementation of the ModificationStatus interface
	//
	public final boolean isModified() {
		return isModified(null);
	}

	/**
	 * Returns false whenever the owning taxonomy set reports no modification, even if m_modified
	 * is true. Otherwise the own flag is checked, then declarations, references and the wildcard
	 * in that order. The first modified child sets this object's flag, so later calls return
	 * early. Calling getAttrDecls and getAttrGroupRefs here creates empty lists as a side effect.
	 */
	public final boolean isModified(Set visitedObjects) {
		TaxonomySetImpl t = (TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet();
		if (!t.isModified(visitedObjects)) return false;

		if (m_modified) return true;

		AttrDeclList attrDecls = getAttrDecls();
		for (int j = 0, end = attrDecls.size(); j < end; j++) {
			if (XMLSchemaUtils.isModified(attrDecls.get(j), visitedObjects)) {
				setModified(true);
				return true;
			}
		}

		AttrGroupRefList attrGroupRefs = getAttrGroupRefs();
		for (int j = 0, end = attrGroupRefs.size(); j < end; j++) {
			if (XMLSchemaUtils.isModified(attrGroupRefs.get(j), visitedObjects)) {
				setModified(true);
				return true;
			}
		}

		if (XMLSchemaUtils.isModified(getAnyAttr(), visitedObjects)) {
			setModified(true);
			return true;
		}

		return false;
	}

	public final void setModified(boolean flag) {
		setModified(flag, null);
	}
	
	/**
	 * Clearing always runs and always cascades to the children. Setting runs only when the flag is
	 * currently false; for example, setModified(true) while m_modified is already true does
	 * nothing. While the taxonomy set is loading, no change is made at all.
	 */
	public final void setModified(boolean flag, Set visitedObjects) {
		// setting an already set modified flag again does nothing
		if (!flag || (flag != m_modified)) {
			XMLSchema owner = getOwnerXMLSchema();
			if (!((TaxonomySetImpl)owner.getOwnerTaxonomySet()).isLoading()) {
				m_modified = flag;
				if (flag) {
					// A true flag is pushed to the owning schema.
					XMLSchemaUtils.setModified(owner, true, visitedObjects);
				}
				else {
					// A false flag is pushed to every attribute declaration, every group reference
					// and the wildcard.
					AttrDeclList attrDecls = getAttrDecls();
					for (int j = 0, end = attrDecls.size(); j < end; j++) {
						XMLSchemaUtils.setModified(attrDecls.get(j), false, visitedObjects);
					}
					AttrGroupRefList attrGroupRefs = getAttrGroupRefs();
					for (int j = 0, end = attrGroupRefs.size(); j < end; j++) {
						XMLSchemaUtils.setModified(attrGroupRefs.get(j), false, visitedObjects);
					}
					XMLSchemaUtils.setModified(getAnyAttr(), false, visitedObjects);
				}
			}
		}
	}

	// overriding of the Object.toString() method
	//
	public String toString() {
		// With namespace ns1 and name g this yields {ns1}g. An empty or null name falls back to
		// Object.toString.
		String non_null_namespace = Utils.getNonNullString(getNamespace());
		String non_null_name = Utils.getNonNullString(getName());
		return (non_null_name.length() > 0) ?
				"{" + non_null_namespace + "}" + non_null_name : //$NON-NLS-1$ //$NON-NLS-2$
				super.toString();
	}
}

// end of AttrGroupDeclImpl.java
