/*
 * Models one role type whose role URI is kept as the inherited name, and builds a static table of
 * the built-in role types for standard links, linkbase references and resources. setRoleURI and
 * changeRoleURI both validate and normalize the URI first. Each then refuses the rename in its own
 * case, stores the new name, and checks the owning schema for duplicates and updates its role-type
 * map, restoring the old name if that fails. changeRoleURI also rewrites role references across
 * the taxonomy set once the rename has succeeded. A reference count, raised and lowered by
 * RoleTypeListImpl.add and remove, tracks whether any list holds the object.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.lrr.RegisteredRole;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.helper.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.helper.RoleInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.impl.FootnoteLocatorImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LabelLocatorImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ReferenceLocatorImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is derived from RoleType.
 *
 */
public final class RoleTypeImpl extends AbstractRoleTypeImpl implements RoleTypeInt {
	private static final long serialVersionUID = 518063386830550933L;
	/**
	 * Built-in role types of the standard links, linkbase references and resources.
	 */
	public static final RoleTypeInt[] BUILT_IN_ROLE_TYPES;

	static {
		// The resource roles are gathered first because the final array size depends on how many
		// there are.
		ArrayList builtins = new ArrayList();
		int len = LabelLocatorImpl.LABEL_ROLE_VALUES.length;
		for (int i = 0; i < len; i++) {
			// With a null schema, the owner-schema branches in setRoleURI are skipped, and
			// addReferenceCount marks each built-in as referenced from the start.
			RoleTypeInt rt = (new RoleTypeImpl(null, true)).addReferenceCount();
			rt.setRoleURI(LabelLocatorImpl.LABEL_ROLE_VALUES[i]);
			rt.addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "label");
			builtins.add(rt);
		}
		len = ReferenceLocatorImpl.REFERENCE_ROLE_VALUES.length;
		for (int i = 0; i < len; i++) {
			RoleTypeInt rt = (new RoleTypeImpl(null, true)).addReferenceCount();
			rt.setRoleURI(ReferenceLocatorImpl.REFERENCE_ROLE_VALUES[i]);
			rt.addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "reference");
			builtins.add(rt);
		}
		len = FootnoteLocatorImpl.FOOTNOTE_ROLE_VALUES.length;
		for (int i = 0; i < len; i++) {
			RoleTypeInt rt = (new RoleTypeImpl(null, true)).addReferenceCount();
			rt.setRoleURI(FootnoteLocatorImpl.FOOTNOTE_ROLE_VALUES[i]);
			rt.addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "footnote");
			builtins.add(rt);
		}
		// Indexes 0 to 5 are the fixed link and linkbaseRef roles, and the label, reference and
		// footnote roles follow from index 6; for example, 2, 1 and 1 resource values give an
		// array of length 10.
		BUILT_IN_ROLE_TYPES = new RoleTypeImpl[6 + builtins.size()];
		BUILT_IN_ROLE_TYPES[0] = (new RoleTypeImpl(null, true)).addReferenceCount();
		BUILT_IN_ROLE_TYPES[0].setRoleURI("http://www.xbrl.org/2003/role/link");
		BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "labelLink");
		BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "referenceLink");
		BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "footnoteLink");
		BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "calculationLink");
		BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "definitionLink");
		BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "presentationLink");

		BUILT_IN_ROLE_TYPES[1] = (new RoleTypeImpl(null, true)).addReferenceCount();
		BUILT_IN_ROLE_TYPES[1].setRoleURI("http://www.xbrl.org/2003/role/presentationLinkbaseRef");
		BUILT_IN_ROLE_TYPES[1].addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "linkbaseRef");
		BUILT_IN_ROLE_TYPES[2] = (new RoleTypeImpl(null, true)).addReferenceCount();
		BUILT_IN_ROLE_TYPES[2].setRoleURI("http://www.xbrl.org/2003/role/calculationLinkbaseRef");
		BUILT_IN_ROLE_TYPES[2].addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "linkbaseRef");
		BUILT_IN_ROLE_TYPES[3] = (new RoleTypeImpl(null, true)).addReferenceCount();
		BUILT_IN_ROLE_TYPES[3].setRoleURI("http://www.xbrl.org/2003/role/definitionLinkbaseRef");
		BUILT_IN_ROLE_TYPES[3].addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "linkbaseRef");
		BUILT_IN_ROLE_TYPES[4] = (new RoleTypeImpl(null, true)).addReferenceCount();
		BUILT_IN_ROLE_TYPES[4].setRoleURI("http://www.xbrl.org/2003/role/labelLinkbaseRef");
		BUILT_IN_ROLE_TYPES[4].addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "linkbaseRef");
		BUILT_IN_ROLE_TYPES[5] = (new RoleTypeImpl(null, true)).addReferenceCount();
		BUILT_IN_ROLE_TYPES[5].setRoleURI("http://www.xbrl.org/2003/role/referenceLinkbaseRef");
		BUILT_IN_ROLE_TYPES[5].addUsedOn("{http://www.xbrl.org/2003/linkbase}" + "linkbaseRef");

		// Copies the resource roles in the order they were gathered: label roles, then reference
		// roles, then footnote roles.
		len = builtins.size();
		for (int i = 0; i < len; i++) {
			BUILT_IN_ROLE_TYPES[6 + i] = (RoleTypeInt) builtins.get(i);
		}
	}

	/**
	 * Constructor.
	 * 
	 */
	public RoleTypeImpl(XMLSchema schema, boolean isBuiltIn) {
		// The short 0 is the kind passed to the superclass; UsedOnImpl.setAbstractRoleType treats
		// kind 0 as a role type and any other kind as an arcrole type.
		super(schema, (short) 0, isBuiltIn);
	}

	/**
	 * Sets a roleURI.
	 * 
	 * @param uri Target roleURI
	 */
	public void setRoleURI(String uri) {
		// Validation runs before any comparison, so the check against the old URI uses the
		// normalized value.
		String v = validateRoleURI(uri);
		String oldV = getName();
		XMLSchemaInt schemaInt = (XMLSchemaInt) getOwnerXMLSchema();
		// Only a real change on a schema-owned role type is checked; any document whose role info
		// contains the old URI and has model objects using this role is reported, with the first
		// such object.
		if (schemaInt != null && oldV != null && !oldV.equals(v)) {
			RoleInfo[] roleInfos = RoleExtractor.getRoleInfos(schemaInt.getOwnerTaxonomySet());
			for (int i = 0; i < roleInfos.length; i++) {
				RoleInfo ri = roleInfos[i];
				if (ri.containsRole(oldV)) {
					XBRLDocument doc = ri.getTargetDocument();
					List list = ri.getModelObjectList(this);
					if (list.size() > 0) {
						reportError_ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT(oldV, this, doc, list.get(0));
					}
				}
			}
		}

		// The name is set before the duplicate check because checkDuplicateRoleType inspects this
		// object with its new URI.
		setName(v);
		try {
			// Role types not yet in their schema's list are renamed without touching the schema
			// map.
			if (schemaInt != null && schemaInt.getRoleTypes().contains(this)) {
				schemaInt.checkDuplicateRoleType(this);
				schemaInt.updateRoleTypeMap(this, oldV, v);
			}
		} catch (XBRLDataException e) {
			// Puts the previous URI back before rethrowing, so a rejected rename leaves this
			// object's name unchanged.
			setName(oldV);
			throw e;
		}
	}

	/**
	 * Changes a roleURI.
	 * 
	 * @param uri New roleURI
	 */
	public void changeRoleURI(String uri) {
		// A null URI skips the taxonomy-wide checks and reference rewriting and is handled by
		// setRoleURI.
		if (uri == null) {
			setRoleURI(uri);
			return;
		}
		String v = validateRoleURI(uri);
		String oldV = getName();
		XMLSchemaInt schemaInt = (XMLSchemaInt) getOwnerXMLSchema();

		// Unlike setRoleURI, references do not block the rename, but a second role type with the
		// old URI does, since rewriting references to that URI would also hit the other
		// definition's users.
		if (schemaInt != null && oldV != null && !oldV.equals(v)) {
			RoleTypeList rList = schemaInt.getOwnerTaxonomySet().getRoleTypesByRoleURI(oldV);
			int sz = rList.size();
			if (sz > 1) {
				// Reports the other definition: element 1, or element 0 when element 1 is this
				// object.
				RoleType anotherRole = rList.get(1);
				if (anotherRole == this)
					anotherRole = rList.get(0);
				throw new XBRLDataException(XBRLDataException.ERROR_SAME_ROLE_TYPE_ALREADY_DEFINED, new String[] { oldV },
						new Object[] { this, anotherRole });
			}
		}

		setName(v);
		try {
			if (schemaInt != null && schemaInt.getRoleTypes().contains(this)) {
				schemaInt.checkDuplicateRoleType(this);
				schemaInt.updateRoleTypeMap(this, oldV, v);
			}
		} catch (XBRLDataException e) {
			setName(oldV);
			throw e;
		}
		// References are rewritten only after the rename has passed every check, so a failed
		// rename leaves them as they were.
		if (schemaInt != null && oldV != null && !oldV.equals(v))
			NSChanger.changeRolesOfTaxonomySet(schemaInt.getOwnerTaxonomySet(), oldV, v);
	}

	/**
	 * Without a validator the URI is returned unchanged, even if empty; with one, the normalized
	 * form replaces it only when normalization is enabled, and an empty result is rejected.
	 */
	private String validateRoleURI(String uri) {
		XBRLValidator v = getValidator();
		XBRLDataProperties dprop = getDataProperties();
		if (v != null) {
			String normalizedUri = v.validate(uri, "http://www.w3.org/2001/XMLSchema", "anyURI");
			if (normalizedUri != null && dprop.isNormalizeValueEnabled()) {
				uri = normalizedUri;
			}
			if (uri != null && uri.length() == 0) {
				throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, new String[] { CommonResourceKeys.MESSAGE_CREATOR
						.createMessage(4097, new String[] {}) }, null);
			}
		}
		return uri;
	}

	/**
	 * Return the roleURI.
	 * 
	 * @return The roleURI.
	 */
	public String getRoleURI() {
		return getName();
	}

	/**
	 * Checks the given id for duplication and throws an exception if an id duplication happens.
	 */
	protected void checkId(String id) {
		// A null or unchanged id is not checked, and only role types registered in their schema
		// are checked against its ids.
		if (id != null && !id.equals(getId())) {
			XMLSchemaInt schemaInt = (XMLSchemaInt) getOwnerXMLSchema();
			if (schemaInt != null && schemaInt.getRoleTypes().contains(this)) {
				schemaInt.checkId(id, true);
			}
		}
	}

	/**
	 * Adds the reference count.
	 */
	public synchronized RoleTypeInt addReferenceCount() {
		// Called by RoleTypeListImpl.add for each list that takes this role type.
		referenceCount++;
		m_isReferenced = true;
		return this;
	}

	/**
	 * Reduces the reference count.
	 */
	public synchronized RoleTypeInt reduceReferenceCount() {
		referenceCount--;
		// The flag becomes false once the count drops to zero or below.
		m_isReferenced = referenceCount > 0;
		return this;
	}

	public synchronized boolean isReferenced() {
		return m_isReferenced;
	}

	public RegisteredRole getRegisteredRole() {
		return m_regRole;
	}

	public void setRegisteredRole(RegisteredRole rr) {
		m_regRole = rr;
	}

	public boolean isRegisteredRole() {
		return m_regRole != null;
	}

	private int referenceCount = 0;
	private boolean m_isReferenced = false;
	/**
	 * Transient, so the registered role is lost on serialization and isRegisteredRole returns
	 * false until it is set again.
	 */
	private transient RegisteredRole m_regRole = null;
}
