package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.common.XMLHelper;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ElementChecker;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.RefToQNameMap;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRBinder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.ArcroleTypeImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.RoleTypeImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.AbstractRoleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Builds the taxonomy data model from XML Schema content. It embeds roleType and arcroleType
 * definitions into a schema and links element, group and attribute group references to their
 * declarations. Problems go to errHandler and processing continues.
 */
public final class XMLSchemaProcessor extends ProcessorBase {
	private HashSet skipSchemaURISet;
	private boolean m_xsv;
	private LRRBinder m_lrrBinder;
	private String m_specVersion = "2006-12-18";

	private void embedRoleTypeOrArcroleType(XMLSchema schema, String orgOwner, Element e,
			boolean checkId) throws XBRLProcessorException, UnsupportedEncodingException {
		// When m_xsv is set, ElementChecker is not run.
		if (!m_xsv)
			ElementChecker.check(e, schema.getSystemId(), errHandler);
		boolean roleType = true;
		String localName = e.getLocalName();
		if ("arcroleType".equals(localName))
			roleType = false;
		String uri = XMLUtils.getAttribute(e, roleType ? "roleURI" : "arcroleURI");
		if (uri == null) {
			if (roleType)
				reportError_ERROR_ROLE_URI_OF_ROLE_TYPE_NOT_SPECIFIED(schema, e);
			else
				reportError_ERROR_ARCROLE_URI_OF_ARCROLE_TYPE_NOT_SPECIFIED(schema, e);
		}
		// role type already registered in the schema under the same URI, if any
		AbstractRoleTypeInt existing = null;
		AbstractRoleTypeInt abstractRoleType;
		if (roleType) {
			RoleTypeInt roleTypeRef;
			abstractRoleType = roleTypeRef = (RoleTypeInt) schema.createRoleType();
			if (uri != null) {
				try {
					roleTypeRef.setRoleURI(uri);
					// A relative URI only yields warning 4134; the type is still built and
					// registered.
					if (!XMLUtils.isAbsoluteURI(uri)) {
						String args[] = new String[1];
						args[0] = CommonResourceKeys.MESSAGE_CREATOR.createMessage(4098, new String[] {uri});
						dataModelCreationWarning(new XBRLDataException(4134, args, null), e, schema.getSystemId());
					}
				} catch (RuntimeException re) {
					dataModelCreationError(re, e, schema.getSystemId());
				}
				// This lookup comes after the URI is set. When the URI attribute is missing,
				// existing stays null, so the new type goes to the clash-checked add path.
				existing = (RoleTypeInt) schema.getRoleTypeByRoleURI(uri);
			}
		} else {
			ArcroleTypeInt arcroleTypeRef;
			abstractRoleType = arcroleTypeRef = (ArcroleTypeInt) schema.createArcroleType();
			if (uri != null) {
				try {
					arcroleTypeRef.setArcroleURI(uri);
					if (!XMLUtils.isAbsoluteURI(uri)) {
						String args[] = new String[1];
						args[0] = CommonResourceKeys.MESSAGE_CREATOR.createMessage(4099, new String[] {uri});
						dataModelCreationWarning(new XBRLDataException(4134, args, null), e, schema.getSystemId());
					}
				} catch (RuntimeException re) {
					dataModelCreationError(re, e, schema.getSystemId());
				}
				existing = (ArcroleTypeInt) schema.getArcroleTypeByArcroleURI(uri);
			}
			// Only arcrole types carry cyclesAllowed. A missing attribute is reported and leaves
			// the value unset.
			embedCyclesAllowed(arcroleTypeRef, e);
		}
		abstractRoleType.setOrgOwnerXMLSchema(orgOwner);
		// This first pass sets the id without clash checking so that s_equals below can compare
		// it. A second pass with checkId may rename it.
		embedId(abstractRoleType, e, roleType, false);
		embedDefinitions(abstractRoleType, e);
		embedUsedOns(abstractRoleType, e, roleType);
		// Replace rule: an earlier type with the same URI in this schema that has an org owner and
		// is s_equals to the new one is removed, and the new one is added in its place without
		// rechecking the id.
		if (!(existing == null || existing.getOrgOwnerXMLSchema() == null || existing.getOwnerXMLSchema() != schema || !existing.s_equals(abstractRoleType))) {
			if (roleType)
				schema.removeRoleType((RoleType) existing);
			else
				schema.removeArcroleType((ArcroleType) existing);
		} else {
			// Reached only when the replace rule did not apply. If the earlier type is equal while
			// the new one has an org owner and belongs to this schema, the new one is dropped and
			// neither added nor bound. Otherwise its id is checked for clashes before it is added.
			if (!(existing == null || abstractRoleType.getOrgOwnerXMLSchema() == null || abstractRoleType.getOwnerXMLSchema() != schema || !existing.s_equals(abstractRoleType)))
				return;
			if (checkId)
				embedId(abstractRoleType, e, roleType, true);
		}

		// A failed registration is reported, but LRR binding below still runs.
		try {
			if (roleType)
				schema.addRoleType((RoleType) abstractRoleType);
			else
				schema.addArcroleType((ArcroleType) abstractRoleType);
		} catch (RuntimeException re) {
			dataModelCreationError(re, e, schema.getSystemId());
		}

		try {
			// Binding is optional; with no binder the type is only registered. All three binding
			// failure kinds are reported as errors, not thrown.
			if (m_lrrBinder != null) {
				if (roleType)
					m_lrrBinder.bindLRR((RoleType) abstractRoleType);
				else
					m_lrrBinder.bindLRR((ArcroleType) abstractRoleType);
			}
		} catch (LinkRoleRegistryException le) {
			reportError_ERROR_LRR_BIND_ERROR(le, e, schema);
		} catch (SAXException se) {
			reportError_ERROR_LRR_BIND_ERROR(se, e, schema);
		} catch (IOException ie) {
			reportError_ERROR_LRR_BIND_ERROR(ie, e, schema);
		}
	}

	private void reportError_ERROR_LRR_BIND_ERROR(Exception e, Element element,
			XMLSchema schema) throws XBRLProcessorException {
		String systemId = schema.getSystemId();
		// The position is unknown, hence -1 for both line and column.
		errHandler.error(new XBRLProcessorException("LRR_BIND_ERROR: " + e.getMessage(), null, systemId, -1, -1));
	}

	private void reportError_ERROR_ROLE_URI_OF_ROLE_TYPE_NOT_SPECIFIED(
			XMLSchema schema, Element element)
			throws XBRLProcessorException {
		String systemId = schema.getSystemId();
		String errParams[] = new String[0];
		Object note[] = { element };
		errHandler.error(new XBRLProcessorException(12800, errParams, note, null, systemId, -1, -1));

	}

	private void reportError_ERROR_ARCROLE_URI_OF_ARCROLE_TYPE_NOT_SPECIFIED(
			XMLSchema schema, Element element)
			throws XBRLProcessorException {
		String systemId = schema.getSystemId();
		String errParams[] = new String[0];
		Object note[] = { element };
		errHandler.error(new XBRLProcessorException(12802, errParams, note, null, systemId, -1, -1));

	}

	private void embedId(AbstractRoleTypeInt abstractRoleType, Element e, boolean isRole, boolean checkId)
			throws XBRLProcessorException, UnsupportedEncodingException {
		String id = XMLUtils.getAttribute(e, "id");
		if (id != null) {

			try {
				if (checkId) {
					XMLSchema ownerSchema = abstractRoleType.getOwnerXMLSchema();
					if (isRole) {
						try {
							((XMLSchemaInt) ownerSchema).checkRoleType((RoleTypeImpl) abstractRoleType, id);
						} catch (XBRLDataException xe) {
							// id is already taken: replace it with a unique one
							id = XBRLUtils.getUniqueId((RoleType) abstractRoleType, id, 1);
							String errParams[] = new String[] {
								id
							};
							Object note[] = new Object[] {
								e
							};
							errHandler.warning(new XBRLProcessorException(8214, errParams, note, null, ownerSchema.getSystemId(), -1, -1));
						}
					} else {
						try {
							((XMLSchemaInt) ownerSchema).checkArcroleType((ArcroleTypeImpl) abstractRoleType, id);
						} catch (XBRLDataException xe) {
							// id is already taken: replace it with a unique one
							id = XBRLUtils.getUniqueId((ArcroleType) abstractRoleType, id, 1);
							String errParams[] = new String[] {
								id
							};
							Object note[] = new Object[] {
								e
							};
							errHandler.warning(new XBRLProcessorException(8215, errParams, note, null, ownerSchema.getSystemId(), -1, -1));
						}
					}
				}
				// The id is stored even when checkId is false. A RuntimeException from the setter
				// becomes a data model error against the owner schema.
				abstractRoleType.setId(id);
			} catch (RuntimeException re) {

				dataModelCreationError(re, e, abstractRoleType.getOwnerXMLSchema().getSystemId());
			}
		}
	}

	private void embedDefinitions(AbstractRoleTypeInt abstractRoleType, Element e) throws XBRLProcessorException, UnsupportedEncodingException {
		// This matches every descendant link:definition in document order, and each one becomes a
		// separate definition.
		NodeList definitions = e.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "definition");
		int i = 0;
		for (int length = definitions.getLength(); i < length; i++) {
			Node definition = definitions.item(i);
			abstractRoleType.addDefinition(XMLUtils.getString(definition));
		}
	}

	private void embedUsedOns(AbstractRoleTypeInt abstractRoleType, Element e, boolean isRole) throws XBRLProcessorException, UnsupportedEncodingException {
		XMLSchema ownerSchema = abstractRoleType.getOwnerXMLSchema();
		NodeList usedOnNodes = e.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "usedOn");
		int length;
		// A missing usedOn is only reported; the loop then adds nothing.
		if ((length = usedOnNodes.getLength()) == 0) {
			String uri = isRole ? ((RoleType) abstractRoleType).getRoleURI() : ((ArcroleType) abstractRoleType).getArcroleURI();
			if (isRole)
				reportError_ERROR_USED_ON_OF_ROLE_TYPE_NOT_SPECIFIED(ownerSchema, e, uri);
			else
				reportError_ERROR_USED_ON_OF_ARCROLE_TYPE_NOT_SPECIFIED(ownerSchema, e, uri);
		}
		int i = 0;
		for (; i < length; i++) {
			Element usedOn = (Element) usedOnNodes.item(i);
			String value = XMLHelper.getElementValue(usedOn);
			value = Utils.trim(value);
			int idx = 0;
			String prefix;
			String loc;
			// split the QName value into prefix and local part
			if ((idx = value.indexOf(':')) >= 0) {
				prefix = value.substring(0, idx);
				// A trailing colon gives an empty local part, e.g. "a:" yields prefix "a" and ""
				// for loc. A value without a colon is resolved with the empty prefix.
				loc = idx < value.length() - 1 ? value.substring(idx + 1, value.length()) : "";
			} else {
				prefix = "";
				loc = value;
			}
			String ns = XMLUtils.getNamespaceURI(usedOn, prefix);
			// An empty namespace URI is handled the same as an undeclared prefix.
			if (ns != null && ns.length() == 0)
				ns = null;
			// An empty value is not reported, and an unresolved prefix only raises an error. In
			// both cases a usedOn with a null namespace is still added below.
			if (ns == null)
				if (value.length() > 0)
					reportError_ERROR_NO_NAMESPACE_DECL(ownerSchema, usedOn, prefix);
			try {
				if (ns != null)
					ns = Utils.intern(ns);
				if (loc != null)
					loc = Utils.intern(loc);
				abstractRoleType.addUsedOn(ownerSchema.createUsedOn(ns, loc));
			} catch (RuntimeException re) {

				dataModelCreationError(re, e, ownerSchema.getSystemId());
			}
		}
	}

	private void reportError_ERROR_USED_ON_OF_ROLE_TYPE_NOT_SPECIFIED(
			XMLSchema schema, Element element, String uri)
			throws XBRLProcessorException {
		String systemId = schema.getSystemId();
		String errParams[] = new String[] { uri };
		Object note[] = { element };
		errHandler.error(new XBRLProcessorException(12801, errParams, note, null, systemId, -1, -1));

	}

	private void reportError_ERROR_USED_ON_OF_ARCROLE_TYPE_NOT_SPECIFIED(
			XMLSchema schema, Element element, String uri)
			throws XBRLProcessorException {
		String systemId = schema.getSystemId();
		String errParams[] = new String[] { uri };
		Object note[] = { element };
		errHandler.error(new XBRLProcessorException(12804, errParams, note, null, systemId, -1, -1));

	}

	private void embedCyclesAllowed(ArcroleType arcroleType, Element e)
			throws XBRLProcessorException, UnsupportedEncodingException {
		String cyclesAllowed = XMLUtils.getAttribute(e, "cyclesAllowed");
		if (cyclesAllowed == null)
			reportError_ERROR_CYCLES_ALLOWED_OF_ARCROLE_TYPE_NOT_SPECIFIED(
					arcroleType, e);
		if (cyclesAllowed != null)

			try {
				arcroleType.setCyclesAllowed(cyclesAllowed);
			} catch (RuntimeException re) {

				dataModelCreationError(re, e, arcroleType.getOwnerXMLSchema().getSystemId());
			}
	}

	private void reportError_ERROR_CYCLES_ALLOWED_OF_ARCROLE_TYPE_NOT_SPECIFIED(
			ArcroleType arcroleType, Element element) throws XBRLProcessorException 
	{
		String systemId = arcroleType.getOwnerXMLSchema().getSystemId();
		String uri = arcroleType.getArcroleURI();
		String errParams[] = new String[] { uri };
		Object note[] = { element };
		errHandler.error(new XBRLProcessorException(12803, errParams, note, null, systemId, -1, -1));

	}
	
	public void embedReferencedElementDecls(TaxonomySet set, RefToQNameMap refMap, Map elements, Map
			elemDeclsMap)
			throws XBRLProcessorException {
		// The maps are keyed by namespace, then by local name. The caller receives the filled
		// elemDeclsMap through the argument.
		elemDeclsMap.putAll(XMLSchemaUtils.createElementDeclMap(set, true, m_specVersion));
		Map newCreatedXMLSchemas = new HashMap();
		Map newElemDecls = new HashMap();
		Map groupDecls = XMLSchemaUtils.createGroupDeclMap(set);
		Map attrGroupDecls = XMLSchemaUtils.createAttrGroupDeclMap(set);
		Iterator elemRefItr = refMap.elementRefs();
		while (elemRefItr.hasNext()) {
			ElementRef ref = (ElementRef) elemRefItr.next();
			String ns = refMap.getNamespaceURI(ref);
			String name = refMap.getLocalName(ref);
			Map localElemDecls = (Map) elemDeclsMap.get(ns);
			ElementDecl elemDecl = localElemDecls != null ? (ElementDecl) localElemDecls.get(name) : null;
			// An unresolved reference into a namespace on either skip list gets a placeholder
			// declaration instead of an error. Other namespaces go straight to the not-found
			// report.
			if (elemDecl == null && ns != null)
				if (skipSchemaURISet.contains(ns) || XBRLStringManager.isSkipSchemaUriOld(ns))
					elemDecl = getElementDecl(set, ns, name, newCreatedXMLSchemas, newElemDecls);
			if (elemDecl == null)
				reportError_ERROR_ELEMENT_DECL_REFERRED_BY_ELEMENT_REF_NOT_FOUND((Element) elements.get(ref), ns, name);
			// The declaration is set even when null, after the error has been reported.
			ref.setElementDecl(elemDecl);
		}
		Iterator groupRefItr = refMap.groupRefs();
		do {
			if (!groupRefItr.hasNext())
				break;
			GroupRef ref = (GroupRef) groupRefItr.next();
			String ns = refMap.getNamespaceURI(ref);
			String name = refMap.getLocalName(ref);
			Map localGroupDecls = (Map) groupDecls.get(ns);
			GroupDecl groupDecl = localGroupDecls != null ? (GroupDecl) localGroupDecls.get(name) : null;
			if (groupDecl == null && ns != null)
				if (skipSchemaURISet.contains(ns) || XBRLStringManager.isSkipSchemaUriOld(ns))
					groupDecl = getGroupDecl(set, ns, name, newCreatedXMLSchemas, newElemDecls);
			if (groupDecl == null)
				reportError_ERROR_GROUP_DECL_REFERRED_BY_GROUP_REF_NOT_FOUND((Element) elements.get(ref), ns, name);
			ref.setGroupDecl(groupDecl);
		} while (true);
		Iterator attrGroupRefItr = refMap.attrGroupRefs();
		do {
			if (!attrGroupRefItr.hasNext())
				break;
			AttrGroupRef ref = (AttrGroupRef) attrGroupRefItr.next();
			String ns = refMap.getNamespaceURI(ref);
			String name = refMap.getLocalName(ref);
			Map localAttrGroupDecls = (Map) attrGroupDecls.get(ns);
			AttrGroupDecl attrGroupDecl = localAttrGroupDecls != null ? (AttrGroupDecl) localAttrGroupDecls.get(name) : null;
			if (attrGroupDecl == null && ns != null)
				if (skipSchemaURISet.contains(ns) || XBRLStringManager.isSkipSchemaUriOld(ns))
					attrGroupDecl = getAttrGroupDecl(set, ns, name, newCreatedXMLSchemas, newElemDecls);
			if (attrGroupDecl == null)
				reportError_ERROR_ATTR_GROUP_DECL_REFERRED_BY_ATTR_GROUP_REF_NOT_FOUND((Element) elements.get(ref), ns, name);
			ref.setAttrGroupDecl(attrGroupDecl);
		} while (true);
	}

	/**
	 * Returns a writable schema for the namespace. A read-only schema from the set is passed over,
	 * and a schema created here is cached in newCreatedXMLSchemas so later references reuse it.
	 */
	private XMLSchema getXMLSchema(TaxonomySet set, String targetNamespace,
			Map newCreatedXMLSchemas) throws XBRLProcessorException {
		XMLSchema schema = set.getXMLSchema(targetNamespace);
		if (schema != null && schema.isReadOnly())
			schema = null;
		if (schema == null)
			schema = (XMLSchema) newCreatedXMLSchemas.get(targetNamespace);
		if (schema == null) {
			schema = set.createXMLSchema();
			try {
				schema.setTargetNamespace(targetNamespace);
				// The schema is cached before its system id is set, so a failure in setSystemId
				// still leaves it reusable.
				newCreatedXMLSchemas.put(targetNamespace, schema);
				schema.setSystemId(XBRLStringManager.getDefaultSystemId(targetNamespace));
			} catch (RuntimeException re) {

				dataModelCreationError(re, null, schema.getSystemId());
			}
		}
		return schema;
	}

	private ElementDecl getElementDecl(TaxonomySet set, String targetNamespace,
			String name) {
		XMLSchema schema = set.getXMLSchema(targetNamespace);
		return schema != null ? schema.getElementDeclByName(name) : null;
	}

	/**
	 * Lookup order: the set's schema for the namespace, then the writable schema, then the
	 * per-schema map of declarations made here. A new declaration is created only if all three
	 * miss, so repeated references to one name share one object.
	 */
	private ElementDecl getElementDecl(TaxonomySet set, String targetNamespace,
			String name, Map newCreatedXMLSchemas, Map newElemDecls)
			throws XBRLProcessorException {
		ElementDecl elementDecl = getElementDecl(set, targetNamespace, name);
		if (elementDecl == null) {
			XMLSchema schema = getXMLSchema(set, targetNamespace, newCreatedXMLSchemas);
			if ((elementDecl = schema.getElementDeclByName(name)) == null) {
				Map newElemDeclsOfTheXMLSchemas = (Map) newElemDecls.get(schema);
				if (newElemDeclsOfTheXMLSchemas == null) {
					newElemDeclsOfTheXMLSchemas = new HashMap();
					newElemDecls.put(schema, newElemDeclsOfTheXMLSchemas);
				}
				if ((elementDecl = (ElementDecl) newElemDeclsOfTheXMLSchemas.get(name)) == null) {
					elementDecl = schema.createElementDecl();
					try {
						elementDecl.setName(name);
					} catch (RuntimeException re) {

						dataModelCreationError(re, null, schema.getSystemId());
					}
					// The declaration is cached even if setName failed, so that failure is
					// reported once per name.
					newElemDeclsOfTheXMLSchemas.put(name, elementDecl);
				}
			}
		}
		return elementDecl;
	}

	private GroupDecl getGroupDecl(TaxonomySet set, String targetNamespace,
			String name) {
		XMLSchema schema = set.getXMLSchema(targetNamespace);
		return schema != null ? schema.getGroupDeclByName(name) : null;
	}

	private GroupDecl getGroupDecl(TaxonomySet set, String targetNamespace,
			String name, Map newCreatedXMLSchemas, Map newElemDecls)
			throws XBRLProcessorException {
		GroupDecl groupDecl = getGroupDecl(set, targetNamespace, name);
		if (groupDecl == null) {
			XMLSchema schema = getXMLSchema(set, targetNamespace, newCreatedXMLSchemas);
			if ((groupDecl = schema.getGroupDeclByName(name)) == null) {
				Map newElemDeclsOfTheXMLSchema = (Map) newElemDecls.get(schema);
				if (newElemDeclsOfTheXMLSchema == null) {
					newElemDeclsOfTheXMLSchema = new HashMap();
					newElemDecls.put(schema, newElemDeclsOfTheXMLSchema);
				}
				if ((groupDecl = (GroupDecl) newElemDeclsOfTheXMLSchema.get(name)) == null) {
					groupDecl = schema.createGroupDecl();
					try {
						groupDecl.setName(name);
					} catch (RuntimeException re) {

						dataModelCreationError(re, null, schema.getSystemId());
					}
					newElemDeclsOfTheXMLSchema.put(name, groupDecl);
				}
			}
		}
		return groupDecl;
	}
}
