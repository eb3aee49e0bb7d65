package com.belnonex.xml.xbrl.xwand.processor.taxonomy;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.QNameFilter;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;
import org.w3c.dom.Element;

/**
 * Builds the element-declaration part of the taxonomy model from xs:element nodes. Each attribute
 * is copied onto an ElementDecl, and problems are reported through errHandler rather than thrown.
 */
public final class XMLSchemaProcessor extends ProcessorBase {
	/**
	 * Accepted spellings for the xs:boolean attributes abstract and nillable. A value found in
	 * neither set is reported as an error, and the flag is left unset.
	 */
	private final static HashSet trueSet = new HashSet();

	private final static HashSet falseSet = new HashSet();

	/**
	 * The global filter is consulted before user attributes are embedded on global declarations.
	 * The local filter is applied to local declarations without that check.
	 */
	private final static QNameFilter QNAME_FILTER_GLOBAL_ELEM_ATTR;

	private final static QNameFilter QNAME_FILTER_LOCAL_ELEM_ATTR;

	/**
	 * When true, checkOtherErrors also warns (8224) about item or tuple declarations that lack an
	 * id attribute declaration.
	 */
	private boolean m_idAttrDeclCheck;

	/**
	 * Only global declarations have their id checked for uniqueness in the owning schema. Local
	 * ids are stored unchecked.
	 */
	private final void embedId(ElementDecl elemDecl, Element node,
			boolean isGlobal) throws XBRLProcessorException,
			UnsupportedEncodingException {
		String idVal = XMLUtils.getAttribute(node, "id");

		try {
			if (isGlobal) {
				final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
				try {
					((XMLSchemaInt) xmlSchema).checkElementDeclId(elemDecl,
							idVal);
				} catch (XBRLDataException ex) {
					// duplicate id: renumber it and warn
					idVal = XBRLUtils.getUniqueId(elemDecl, idVal, 1);
					final String tns = xmlSchema
							.getTargetNamespaceOfIncludingSchema();
					final String baseURI = xmlSchema.getSystemId();
					final String nm = elemDecl.getName();
					final String args[] = { tns, nm, idVal };
					final Object locs[] = { node };
					errHandler.warning(new XBRLProcessorException(
							8213,
							args, locs, null, baseURI, -1, -1));
				}
			}
			// Covers both a missing id attribute and a uniqueness check that leaves idVal null.
			if (idVal != null) {
				elemDecl.setId(idVal);
			}
		} catch (RuntimeException ex) {
			// Model setter failures become a data model creation error tied to the schema's system
			// id instead of escaping.
			dataModelCreationError(ex, node, elemDecl.getOwnerXMLSchema()
					.getSystemId());
		}
	}

	/**
	 * Resolves the QName in the type attribute. An empty or absent attribute sets no type at all.
	 */
	private final void embedType(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String typeVal = Utils.trim(node.getAttribute("type"));
		final String tpLocalName = XMLUtils.getLocalName(typeVal);
		final String tpPrefix = XMLUtils.getNamespacePrefix(typeVal);
		String tpUri = (tpLocalName.length() > 0) ? XMLUtils.getNamespaceURI(
				node, tpPrefix) : null;
		// A prefix that resolves to the empty namespace counts the same as an unresolved one.
		if (tpUri != null && tpUri.length() == 0) {
			tpUri = null;
		}
		// The error is reported, but the type is still set below with a null namespace, so the
		// local name is not lost.
		if (tpUri == null && tpLocalName.length() > 0) {
			// illegal prefix
			reportError_ERROR_NO_NAMESPACE_DECL(xmlSchema, node, tpPrefix);
		}

		if (tpLocalName.length() > 0) {
			if (tpUri != null)
				tpUri = Utils.intern(tpUri);
			try {
				elemDecl.setType(tpUri, Utils.intern(tpLocalName));
				if (tpUri != null) {
					// The prefix is recorded only after setType succeeds and only when it resolved
					// to a namespace.
					registNamespacePrefix(xmlSchema, node, tpPrefix, tpUri);
				}
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
	}

	private final void reportError_ERROR_NO_NAMESPACE_DECL(
			XMLSchema xmlSchema, Element node, String prefix)
			throws XBRLProcessorException {
		final String baseURI = xmlSchema.getSystemId();
		final String args[] = { prefix };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				12402, args, locs,
				null, baseURI, -1, -1));
	}

	/**
	 * Same QName handling as embedType, applied to substitutionGroup.
	 */
	private final void embedSubGroup(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String substGroupVal = Utils.trim(node
				.getAttribute("substitutionGroup"));
		final String sgLocalName = XMLUtils.getLocalName(substGroupVal);
		final String sgPrefix = XMLUtils.getNamespacePrefix(substGroupVal);
		String sgUri = (sgLocalName.length() > 0) ? XMLUtils.getNamespaceURI(
				node, sgPrefix) : null;
		if (sgUri != null && sgUri.length() == 0) {
			sgUri = null;
		}
		if (sgUri == null && sgLocalName.length() > 0) {
			// illegal prefix
			reportError_ERROR_NO_NAMESPACE_DECL(xmlSchema, node, sgPrefix);
		}
		if (sgLocalName.length() > 0) {
			if (sgUri != null)
				sgUri = Utils.intern(sgUri);
			try {
				elemDecl.setSubstitutionGroup(sgUri, Utils
						.intern(sgLocalName));
				if (sgUri != null) {
					registNamespacePrefix(xmlSchema, node, sgPrefix, sgUri);
				}
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
	}

	private final void embedAbstract(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		// The raw attribute value must match a set entry exactly. No trimming happens here.
		final String abstractVal = XMLUtils.getAttribute(node, "abstract");
		if (abstractVal != null) {
			try {
				if (trueSet.contains(abstractVal)) {
					elemDecl.setAbstract(true);
				} else if (falseSet.contains(abstractVal)) {
					elemDecl.setAbstract(false);
				} else {
					reportError_ERROR_INVALID_ABSTRACT_ATTRIBUTE_VALUE(
							elemDecl, node);
				}
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, elemDecl.getOwnerXMLSchema()
						.getSystemId());
			}
		}
	}

	private final void reportError_ERROR_INVALID_ABSTRACT_ATTRIBUTE_VALUE(
			ElementDecl elemDecl, Element node) throws XBRLProcessorException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String targetNSUri = xmlSchema
				.getTargetNamespaceOfIncludingSchema();
		final String baseURI = xmlSchema.getSystemId();
		final String elemName = elemDecl.getName();
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				12824,
				args, locs, null, baseURI, -1, -1));
	}

	private final void embedNillable(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final String nillableVal = XMLUtils.getAttribute(node, "nillable");
		if (nillableVal != null) {
			if (trueSet.contains(nillableVal)) {
				elemDecl.setNillable(true);
			} else if (falseSet.contains(nillableVal)) {
				elemDecl.setNillable(false);
			} else {
				reportError_ERROR_INVALID_NILLABLE_ATTRIBUTE_VALUE(elemDecl,
						node);
			}
		}
	}

	private final void reportError_ERROR_INVALID_NILLABLE_ATTRIBUTE_VALUE(
			ElementDecl elemDecl, Element node) throws XBRLProcessorException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String targetNSUri = xmlSchema
				.getTargetNamespaceOfIncludingSchema();
		final String baseURI = xmlSchema.getSystemId();
		final String elemName = elemDecl.getName();
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				12825,
				args, locs, null, baseURI, -1, -1));
	}

	/**
	 * Copies the remaining xs:element attributes, reports those a global declaration must not
	 * carry, and rewrites QName prefixes inside default and fixed values when needed.
	 */
	private final void embedOtherSchemaAttributes(ElementDecl elemDecl,
			Element node, XBRLDocToDupPrefixSetMap prefixSetMap,
			boolean isGlobal, boolean descendAnnotation)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String block = XMLUtils.getAttribute(node, "block");
		String defVal = XMLUtils.getAttribute(node, "default");
		final String finalVal = XMLUtils.getAttribute(node, "final");
		String fixed = XMLUtils.getAttribute(node, "fixed");
		String form = XMLUtils.getAttribute(node, "form");
		final String base = XMLUtils.getAttributeNS(node,
				"http://www.w3.org/XML/1998/namespace", "base");
		final String minOccurs = XMLUtils.getAttribute(node, "minOccurs");
		final String maxOccurs = XMLUtils.getAttribute(node, "maxOccurs");
		final String ref = XMLUtils.getAttribute(node, "ref");

		boolean containQName = false;
		// The QName check runs only when this schema has a non-empty set of duplicate prefixes.
		if (((defVal != null) || (fixed != null))
				&& (prefixSetMap.containsKey(xmlSchema))
				&& (prefixSetMap.get(xmlSchema).size() > 0)) {
			// need to do qname check
			containQName = isQNameDecl(xmlSchema, node);
		}
		// check global element declaration error
		if (isGlobal) {
			final String targetNSUri = xmlSchema
					.getTargetNamespaceOfIncludingSchema();
			final String baseURI = xmlSchema.getSystemId();
			final String elemName = elemDecl.getName();
			if (form != null) {
				reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_FORM_ATTR(node,
						targetNSUri, baseURI, elemName);
				// The form attribute of a global declaration is reported and then dropped, so
				// setForm below is skipped.
				form = null; // ignore this form
			}
			// minOccurs, maxOccurs and ref are only reported here. Global declarations never reach
			// embedParticleAttributes, so these values are not stored.
			if (minOccurs != null) {
				reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MIN_OCCURS_ATTR(
						node, targetNSUri, baseURI, elemName);
			}
			if (maxOccurs != null) {
				reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MAX_OCCURS_ATTR(
						node, targetNSUri, baseURI, elemName);
			}
			if (ref != null) {
				reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_REF_ATTR(node,
						targetNSUri, baseURI, elemName);
			}
		}

		if (block != null) {
			try {
				elemDecl.setBlock(Utils.intern(block));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		if (defVal != null) { // Note: not intern() for potentially long value
			// Prefix rewriting runs when the value may hold a QName or a QName resolver is
			// configured. An empty value is stored unchanged.
			if (containQName || (m_qNameResolver != null)) {
				if (defVal.length() > 0) {
					// check QName
					defVal = changePrefixIfNeeded(xmlSchema, node, "", "default",
							defVal, containQName, prefixSetMap);
				}
			}
			try {
				elemDecl.setDefault(defVal);
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		if (finalVal != null) {
			try {
				elemDecl.setFinal(Utils.intern(finalVal));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		if (fixed != null) { // Note: not intern() for potentially long value
			if (containQName || (m_qNameResolver != null)) {
				if (fixed.length() > 0) {
					// check QName
					fixed = changePrefixIfNeeded(xmlSchema, node, "", "fixed",
							fixed, containQName, prefixSetMap);
				}
			}
			try {
				elemDecl.setFixed(fixed);
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		if (form != null) {
			try {
				elemDecl.setForm(Utils.intern(form));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		if (base != null) {
			try {
				elemDecl.setBaseURI(Utils.intern(base));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		// for local element decl or by reference
		if (!isGlobal) {
			embedParticleAttributes(xmlSchema, elemDecl, node,
					descendAnnotation);
		}
	}

	private final void reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_FORM_ATTR(
			Element node, String targetNSUri, String baseURI, String elemName)
			throws XBRLProcessorException {
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				12868,
				args, locs, null, baseURI, -1, -1));
	}

	private final void reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MIN_OCCURS_ATTR(
			Element node, String targetNSUri, String baseURI, String elemName)
			throws XBRLProcessorException {
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				12869,
				args, locs, null, baseURI, -1, -1));
	}

	private final void reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MAX_OCCURS_ATTR(
			Element node, String targetNSUri, String baseURI, String elemName)
			throws XBRLProcessorException {
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				12870,
				args, locs, null, baseURI, -1, -1));
	}

	private final void reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_REF_ATTR(
			Element node, String targetNSUri, String baseURI, String elemName)
			throws XBRLProcessorException {
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				12871,
				args, locs, null, baseURI, -1, -1));
	}

	private final void embedBalance(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		// balance is read from the XBRL instance namespace, so an unqualified balance attribute is
		// ignored.
		final String balaceVal = XMLUtils.getAttributeNS(node,
				getXbrlInstanceNsURI(), "balance");
		if (balaceVal != null) {
			try {
				elemDecl.setBalance(Utils.intern(balaceVal));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, elemDecl.getOwnerXMLSchema()
						.getSystemId());
			}
		}
	}

	private final void embedPeriodType(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		// periodType is read from the XBRL instance namespace. If it is absent, checkOtherErrors
		// can report error 12805 for items.
		final String perTypeVal = XMLUtils.getAttributeNS(node,
				getXbrlInstanceNsURI(), "periodType");
		if (perTypeVal != null) {
			try {
				elemDecl.setPeriodType(Utils.intern(perTypeVal));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, elemDecl.getOwnerXMLSchema()
						.getSystemId());
			}
		}
	}

	/**
	 * Global declarations embed user attributes only when needsToEmbedAttributesToDM approves the
	 * node. Local declarations always embed them, using a different QName filter.
	 */
	private final void embedUserAttributes(ElementDecl elemDecl, Element node,
			XBRLDocToDupPrefixSetMap prefixSetMap, boolean isGlobal)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		if (isGlobal) { // global element declaration attributes.
			// check if attributes should be embedded to the data model
			if (XBRLUtils.needsToEmbedAttributesToDM(
					XBRLUtils.USER_ATTR_LIST_ELEMENT_DECL,
					QNAME_FILTER_GLOBAL_ELEM_ATTR, node)) {
				// embed all the attributes to the user attribute list
				final UserAttrList attrList = elemDecl.getUserAttrs();
				final Set prefixSet = prefixSetMap.get(xmlSchema);
				final XBRLValidator xbrlValidator = XBRLUtils
						.getValidator(xmlSchema);
				XBRLUtils.embedAttributesToDM(xmlSchema, attrList,
						QNAME_FILTER_GLOBAL_ELEM_ATTR, node, prefixSet,
						xbrlValidator, errHandler, m_qNameResolver);
			}
		} else { // local element declaration
					// embed all the attributes to the user attribute list
			final UserAttrList attrList = elemDecl.getUserAttrs();
			final Set prefixSet = prefixSetMap.get(xmlSchema);
			final XBRLValidator xbrlValidator = XBRLUtils
					.getValidator(xmlSchema);
			XBRLUtils.embedAttributesToDM(xmlSchema, attrList,
					QNAME_FILTER_LOCAL_ELEM_ATTR, node, prefixSet, xbrlValidator,
					errHandler, m_qNameResolver);
		}
	}

	/**
	 * Resolves the owning schema and delegates to the shared annotation embedding.
	 */
	private final void embedAnnotations(ElementDecl elemDecl,
			Element currentNode, XBRLDocToDupPrefixSetMap prefixSetMap)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		embedAnnotations(xmlSchema, elemDecl, currentNode, prefixSetMap);
	}

	private final void embedAnnotations(GroupDecl groupDecl,
			Element currentNode, XBRLDocToDupPrefixSetMap prefixSetMap)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = groupDecl.getOwnerXMLSchema();
		embedAnnotations(xmlSchema, groupDecl, currentNode, prefixSetMap);
	}

	/**
	 * Cross-attribute checks that read the period type, documentation and attribute declarations
	 * already on elemDecl. They must run after those are embedded.
	 */
	private final void checkOtherErrors(ElementDecl elemDecl, Element node,
			boolean isGlobal) throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String targetNSUri = xmlSchema
				.getTargetNamespaceOfIncludingSchema();
		boolean itemDecl = elemDecl.isItemDecl();
		boolean tupleDecl = false;
		// Item takes precedence, so itemDecl and tupleDecl are never both true.
		if (!itemDecl && elemDecl.isTupleDecl()) {
			tupleDecl = true;
		}

		// Schemas whose target namespace is the XBRL instance namespace are exempt from the period
		// type and documentation checks.
		if ((elemDecl.getPeriodType() == null) && (itemDecl)
				&& (!XBRLStringManager.isXbrlInsNsURI(targetNSUri))) {
			reportError_ERROR_PERIOD_TYPE_OF_ELEMENT_DECL_NOT_SPECIFIED(
					elemDecl, node);
		}
		if ((elemDecl.getDocumentations().size() > 0) && (itemDecl || tupleDecl)
				&& (!XBRLStringManager.isXbrlInsNsURI(targetNSUri))) {
			final String baseURI = xmlSchema.getSystemId();
			final String nm = elemDecl.getName();
			final String args[] = { targetNSUri, nm };
			final Object locs[] = { node };
			errHandler.warning(new XBRLProcessorException(
					8212,
					args, locs, null, baseURI, -1, -1));
		}
		if (!isGlobal && (itemDecl || tupleDecl)) {
			reportError_ERROR_ITEM_AND_TUPLE_MUST_NOT_BE_DEFINED_LOCALLY(
					elemDecl, node);
		}
		// The base item and tuple declarations themselves are excluded, as are declarations that
		// already declare an id attribute.
		if (m_idAttrDeclCheck && (itemDecl || tupleDecl)
				&& (!XMLSchemaUtils.isItemElementDecl(elemDecl))
				&& (!XMLSchemaUtils.isTupleElementDecl(elemDecl))
				&& (!XMLSchemaUtils.hasIdAttrDecl(elemDecl))) {
			final String baseURI = xmlSchema.getSystemId();
			final String nm = elemDecl.getName();
			final String args[] = { targetNSUri, nm };
			final Object locs[] = { node };
			errHandler.warning(new XBRLProcessorException(
					8224, args,
					locs, null, baseURI, -1, -1));
		}

		// For a tuple other than the base tuple declaration, only the first non-id local attribute
		// declaration is named in the warning.
		if (tupleDecl && (!XMLSchemaUtils.isTupleElementDecl(elemDecl))) {
			final String attrOtherThanId = XMLSchemaUtils
					.getFirstLocalAttrDeclOtherThanIdAttrDecl(elemDecl);
			if (attrOtherThanId != null) { // there is attr decls other than id
				// attr decl
				final String baseURI = xmlSchema.getSystemId();
				final String nm = elemDecl.getName();
				final String args[] = { targetNSUri, nm, attrOtherThanId };
				final Object locs[] = { node };
				errHandler.warning(new XBRLProcessorException(
						8227,
						args, locs, null, baseURI, -1, -1));
			}
		}
	}

	private final void reportError_ERROR_PERIOD_TYPE_OF_ELEMENT_DECL_NOT_SPECIFIED(
			ElementDecl elemDecl, Element node) throws XBRLProcessorException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String targetNSUri = xmlSchema
				.getTargetNamespaceOfIncludingSchema();
		final String baseURI = xmlSchema.getSystemId();
		final String elemName = elemDecl.getName();
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				12805,
				args, locs, null, baseURI, -1, -1));
	}

	private final void reportError_ERROR_ITEM_AND_TUPLE_MUST_NOT_BE_DEFINED_LOCALLY(
			ElementDecl elemDecl, Element node) throws XBRLProcessorException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String targetNSUri = xmlSchema
				.getTargetNamespaceOfIncludingSchema();
		final String baseURI = xmlSchema.getSystemId();
		final String elemName = elemDecl.getName();
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				12866,
				args, locs, null, baseURI, -1, -1));
	}
}
