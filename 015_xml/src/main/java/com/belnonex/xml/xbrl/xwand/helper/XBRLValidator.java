/*
 * Checks XBRL literal values, names, elements and whole documents against a user schema corpus,
 * with a standard XBRL corpus as the fallback. It does this through two Validator instances and an
 * XSCValidator. Most value and type queries ask the user validator first. Unless the user corpus
 * itself declares the XBRL instance namespace, they also consult the standard validator, and the
 * user answer wins. anyURI and systemId literals skip the validators: they are parsed as URIs or
 * file paths, and anyURI values that pass are cached. A validator built with a parent shares the
 * parent's standard and XSC validators when the spec versions match, so corpus changes made
 * through one reach the other.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.ExiElement;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.XBRLSchema;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Instances are mutable. The caches and the corpus flag are reset whenever the user corpus
 * changes, and the validation switch can be flipped at any time.
 */
public final class XBRLValidator implements Serializable {
	
	private static final long serialVersionUID = 8189061746914149970L;
	
	/**
	 * Namespace URIs compared against the typeNamespace argument. FUJ_XBRL_URI is the namespace
	 * under which this class looks up the systemId and whiteSpaceValueType types.
	 */
	public static final String XML_SCHEMA_NS_URI 	= "http://www.w3.org/2001/XMLSchema";
	public static final String XBRL_INSTANCE_NS_URI = "http://www.xbrl.org/2003/instance";
	public static final String FUJ_XBRL_URI = "urn:com.belnonex.xml.xsc.XBRLSchema";
	
	/**
	 * Local names of the built-in schema types. The anyURI and systemId names feed the lookup sets
	 * below, where matching is exact and case-sensitive, so "anyUri" would not match.
	 */
	public static final String TYPE_ANYSIMPLE		= "anySimpleType";
	public static final String TYPE_STRING			= "string";
	public static final String TYPE_BOOLEAN			= "boolean";
	public static final String TYPE_DECIMAL			= "decimal";
	public static final String TYPE_FLOAT			= "float";
	public static final String TYPE_DOUBLE			= "double";
	public static final String TYPE_INTEGER			= "integer";
	public static final String TYPE_NONPOSITIVEINTEGER = "nonPositiveInteger";
	public static final String TYPE_NEGATIVEINTEGER	= "negativeInteger";
	public static final String TYPE_LONG			= "long";
	public static final String TYPE_INT				= "int";
	public static final String TYPE_SHORT			= "short";
	public static final String TYPE_BYTE			= "byte";
	public static final String TYPE_NONNEGATIVEINTEGER = "nonNegativeInteger";
	public static final String TYPE_UNSIGNEDLONG	= "unsignedLong";
	public static final String TYPE_UNSIGNEDINT		= "unsignedInt";
	public static final String TYPE_UNSIGNEDSHORT	= "unsignedShort";
	public static final String TYPE_UNSIGNEDBYTE	= "unsignedByte";
	public static final String TYPE_POSITIVEINTEGER	= "positiveInteger";
	public static final String TYPE_NORMALIZEDSTRING = "normalizedString";
	public static final String TYPE_TOKEN			= "token";
	public static final String TYPE_LANGUAGE		= "language";
	public static final String TYPE_NAME			= "Name";
	public static final String TYPE_NCNAME			= "NCName";
	public static final String TYPE_NMTOKEN			= "NMTOKEN";
	public static final String TYPE_NMTOKENS		= "NMTOKENS";
	public static final String TYPE_ID				= "ID";
	public static final String TYPE_IDREF			= "IDREF";
	public static final String TYPE_IDREFS			= "IDREFS";
	public static final String TYPE_ANYURI			= "anyURI";
	public static final String TYPE_QNAME			= "QName";
	public static final String TYPE_DURATION		= "duration";
	public static final String TYPE_DATETIME		= "dateTime";
	public static final String TYPE_TIME			= "time";
	public static final String TYPE_DATE			= "date";
	public static final String TYPE_GYEARMONTH		= "gYearMonth";
	public static final String TYPE_GYEAR			= "gYear";
	public static final String TYPE_GMONTHDAY		= "gMonthDay";
	public static final String TYPE_GDAY			= "gDay";
	public static final String TYPE_GMONTH			= "gMonth";
	public static final String TYPE_HEXBINARY		= "hexBinary";
	public static final String TYPE_BASE64BINARY	= "base64Binary";
	public static final String TYPE_NOTATION		= "NOTATION";
	public static final String TYPE_ENTITY			= "ENTITY";
	public static final String TYPE_ENTITIES		= "ENTITIES";
	
	/**
	 * Type names outside the XML Schema namespace. whiteSpaceValueType is the name that
	 * validateWhiteSpace passes to the standard validator under FUJ_XBRL_URI.
	 */
	public static final String TYPE_DATEUNION 			= "dateUnion";
	public static final String TYPE_WHITE_SPACE_VALUE 	= "whiteSpaceValueType";

	public static final String TYPE_SYSTEM_ID = "systemId";

	/**
	 * Primitive type codes returned by the getPrimitiveType family. UNKNOWN (-1) is the only value
	 * that triggers the standard-corpus fallback. DOUBLE is 2 and FLOAT is 3, so the flag table
	 * below lists DOUBLE before FLOAT.
	 */
	public static final short PRIMITIVE_TYPE_UNKNOWN = (short)-1;
	public static final short PRIMITIVE_TYPE_OTHER	 = (short)0;
	public static final short PRIMITIVE_TYPE_DECIMAL = (short)1;
	public static final short PRIMITIVE_TYPE_FLOAT	 = (short)3;
	public static final short PRIMITIVE_TYPE_DOUBLE	 = (short)2;
	public static final short PRIMITIVE_TYPE_BOOLEAN = (short)4;
	public static final short PRIMITIVE_TYPE_QNAME = (short)5;
	public static final short PRIMITIVE_TYPE_ID = (short)6;

	// indexed by primitive type + 1
	private static final boolean[] literalPrimitiveFlags = {
		true,					// PRIMITIVE_TYPE_UNKNOWN
		true,					// PRIMITIVE_TYPE_OTHER
		false,					// PRIMITIVE_TYPE_DECIMAL
		false,					// PRIMITIVE_TYPE_DOUBLE
		false,					// PRIMITIVE_TYPE_FLOAT
		false,					// PRIMITIVE_TYPE_BOOLEAN
		false,					// PRIMITIVE_TYPE_QNAME
		true					// PRIMITIVE_TYPE_ID
	};

	/**
	 * Membership tests used by validate. HashSet.contains accepts null, so a null typeName or
	 * typeNamespace simply misses and falls through to the general validator branch.
	 * knownNamespaceUris lists values accepted as anyURI or systemId without being parsed.
	 */
	private static final Set fujXbrlUriSet = new HashSet();
	private static final Set anyUriTypeNames = new HashSet();
	private static final Set systemIdTypeNames = new HashSet();
	private static final Set knownNamespaceUris = new HashSet();
	static {
		fujXbrlUriSet.add(FUJ_XBRL_URI);
		anyUriTypeNames.add(TYPE_ANYURI);
		systemIdTypeNames.add(TYPE_SYSTEM_ID);
		knownNamespaceUris.add("http://www.w3.org/XML/1998/namespace");
		knownNamespaceUris.add("http://www.w3.org/1999/xlink");
		knownNamespaceUris.add("http://www.w3.org/2001/XMLSchema");
		knownNamespaceUris.add("http://www.w3.org/2001/XMLSchema-instance");
		knownNamespaceUris.add("http://www.w3.org/1999/xhtml");
		knownNamespaceUris.add("http://www.xbrl.org/2003/instance");
		knownNamespaceUris.add("http://www.xbrl.org/2003/linkbase");
		knownNamespaceUris.add("http://www.xbrl.org/2003/XLink");
		knownNamespaceUris.add("http://www.xbrl.org/2004/ref");
		knownNamespaceUris.add("http://www.xbrl.org/2006/ref");
		knownNamespaceUris.add("http://www.xbrl.org/2003/iso4217");
	}

	/**
	 * Returned by validateChildren when validation is disabled. The same shared instance goes to
	 * every such caller.
	 */
	private static final InstanceElementList emptyElementList = new InstanceElementListImpl(1);
	/**
	 * Empty list returned by the List-returning document and element validate overloads when
	 * validation is disabled. One shared instance serves all callers.
	 */
	private static final List emptyDocumentResults = new ArrayList(1);

	/**
	 * With a parent, the standard Validator and XSCValidator are reused when specVersion is null
	 * or equals the parent's version; otherwise fresh ones are built for specVersion. The
	 * validation switch is inherited, and so is the user corpus when usrSchemaCorpus is null. A
	 * new user Validator is always created and receives its corpus through setUsrSchemaCorpus.
	 */
	public XBRLValidator(XBRLValidator parent, SchemaCorpus usrSchemaCorpus, String specVersion) {

		SchemaCorpus xbrlSchemaCorpus;
		if (parent != null) {
			if (specVersion == null || specVersion.equals(parent.getSpecVersion())) {
				m_stdValidator = parent.m_stdValidator;
				m_xscv = parent.m_xscv;
			} else {
				m_stdValidator = new Validator();
				m_stdValidator.setSchemaCorpus(getXBRLSchemaCorpus(specVersion));
				m_xscv = new XSCValidator(specVersion);
			}
			m_validationEnabled = parent.m_validationEnabled;
			usrSchemaCorpus = (usrSchemaCorpus != null) ? usrSchemaCorpus : parent.getUsrSchemaCorpus();
		} else {
			m_stdValidator = new Validator();
			m_stdValidator.setSchemaCorpus(getXBRLSchemaCorpus(specVersion));
			m_xscv = new XSCValidator(specVersion);
		}
		// When neither the argument nor the parent supplies a user corpus, the user validator gets
		// the standard corpus, and user and standard lookups then hit the same corpus.
		xbrlSchemaCorpus = (usrSchemaCorpus != null) ? usrSchemaCorpus : m_stdValidator.getSchemaCorpus();

		m_usrValidator = new Validator();
		// The field initializers for the caches have already run at this point, so
		// setUsrSchemaCorpus can clear them. When m_xscv is shared with the parent, this also
		// resets the corpus used by the parent's XSCValidator.
		setUsrSchemaCorpus(xbrlSchemaCorpus);
	}

	/**
	 * Scans the corpus schemas in order and stops at the first one that knows typeNamespace,
	 * returning the type index of typeName within that namespace. -1 comes back when no schema
	 * knows the namespace. The namespace string passes through Utils.nullifyWithoutIntern before
	 * each lookup.
	 */
	public static final int getBaseType(String typeNamespace, String typeName, SchemaCorpus schemaCorpus) {
		for (int i = 0, schemaCnt = schemaCorpus.getSchemaCount(); i < schemaCnt; i++) {
			int nsUri = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(i), Utils.nullifyWithoutIntern(typeNamespace));
			if (nsUri != -1) {
				return schemaCorpus.getTypeOfNamespace(nsUri, typeName);
			}
		}
		return -1;
	}

	/**
	 * Only the one version string tested here selects the dated corpus. Any Throwable while
	 * loading it, errors included, falls back to the default corpus. A null or any other version
	 * uses the default directly.
	 */
	public static final SchemaCorpus getXBRLSchemaCorpus(String specVersion) {
		SchemaCorpus sc;
		if (specVersion != null && XBRLUtils.equals(specVersion, "2005-11-07")) {
			try {
				sc = XBRLSchema.getSchemaCorpus_20051107();
			} catch (Throwable t) {
				sc = XBRLSchema.getSchemaCorpus();
			}
		} else {
			sc = XBRLSchema.getSchemaCorpus();
		}
		return sc;
	}

	/**
	 * Offsets the code by one to index the flag table. For example, DECIMAL (1) reads index 2 and
	 * gives false, and ID (6) reads index 7 and gives true. Codes outside -1..6 fall outside the
	 * array and are treated as literal (true).
	 */
	public static final boolean isLiteralPrimitiveType(short pt) {
		int i = pt + 1;
		if (i >= 0 && i < literalPrimitiveFlags.length) {
			return literalPrimitiveFlags[i];
		}
		return true;
	}

	/**
	 * The identity comparison makes setting the same corpus again a no-op that keeps the caches.
	 * Otherwise both caches are dropped, because values accepted under the old corpus may not hold
	 * under the new one. The corpus is then pushed to both the user validator and the XSC
	 * validator so they agree.
	 */
	private void setUsrSchemaCorpus(final SchemaCorpus usrSchemaCorpus) {
		if (usrSchemaCorpus == m_usrValidator.getSchemaCorpus()) {
			return;
		}

		m_okURISet.clear();
		m_okNCNameMap.clear();
		m_usrValidator.setSchemaCorpus(usrSchemaCorpus);
		m_xscv.setSchemaCorpus(usrSchemaCorpus);
		//Check if usrSchemaCorpus has XBRL Instance Namespace. In that case, we should use usrSchemaCorpus only for validation.
		if (usrSchemaCorpus != null) {
			int xbrlInsNsNo = -1;
			// Stops at the first schema that maps the XBRL instance namespace. The resulting flag
			// switches off the standard-corpus fallbacks that test it.
			for (int i = 0, schemaNo = usrSchemaCorpus.getSchemaCount(); i < schemaNo && xbrlInsNsNo == -1; i++) {
				xbrlInsNsNo = usrSchemaCorpus.getNamespaceOfSchema(usrSchemaCorpus.getSchema(i), XBRL_INSTANCE_NS_URI);
			}
			m_containsXbrlInsNs = (xbrlInsNsNo != -1);
		} else {
			m_containsXbrlInsNs = false;
		}
	}

	public SchemaCorpus getUsrSchemaCorpus() {
		return m_usrValidator.getSchemaCorpus();
	}

	public SchemaCorpus getStdSchemaCorpus() { return m_stdValidator.getSchemaCorpus();	}

	public void setSchemaCompiler(final SchemaCompiler schemaCompiler) {
		m_xscv.setSchemaCompiler(schemaCompiler);
	}

	public SchemaCompiler getSchemaCompiler() {
		return m_xscv.getSchemaCompiler();
	}

	public void setSchemaPool(XMLSchemaPool schemaPool) {
		m_xscv.setSchemaPool(schemaPool);
	}

	public XMLSchemaPool getSchemaPool() {
		return m_xscv.getSchemaPool();
	}

	public boolean isValidationEnabled() {
		return m_validationEnabled;
	}

	public void setValidationEnabled(boolean validationEnabled) {
		m_validationEnabled = validationEnabled;
	}

	public String getSpecVersion() {
		return m_xscv.getSpecVersion();
	}


	/**
	 * Returns null without checking when validation is disabled, so a null result alone does not
	 * show whether the value was checked.
	 */
	public String validate(final String literalValue, final String typeNamespace,
			final String typeName) throws XBRLDataException {
		if (m_validationEnabled) {
			return validate(literalValue, typeNamespace, typeName, null, null);
		}
		return null;
	}

	public String validateNCName(final String literalValue) throws XBRLDataException {
		return validateNCName(literalValue, true);
	}

	/**
	 * With direct true, the NCName cache is read first and a non-null result is stored under the
	 * raw literal. With direct false the cache is neither read nor written. A null literal or
	 * disabled validation returns null.
	 */
	public String validateNCName(final String literalValue, final boolean direct) throws XBRLDataException {
		String r = null;
		if (m_validationEnabled && literalValue != null) {
			 if (direct) r = getOkNCName(literalValue);
			 if (r == null) {
				 r = checkNCName(literalValue);
				 if (direct && r != null) putOkNCName(literalValue, r);
			 }
		}
		return r;
	}

	/**
	 * Cache reads and writes synchronize on the map itself, since HashMap is not thread-safe on
	 * its own.
	 */
	private String getOkNCName(String literalValue) {
		String r = null;
		synchronized (m_okNCNameMap) {
			r = (String)m_okNCNameMap.get(literalValue);
		}
		return r;
	}

	private void putOkNCName(String literalValue, String okLv) {
		synchronized (m_okNCNameMap) {
			m_okNCNameMap.put(literalValue, okLv);
		}
	}

	/**
	 * When Utils.isNCName accepts the value it is returned trimmed without any schema lookup. Only
	 * otherwise does the validator pair decide.
	 */
	private String checkNCName(final String literalValue) throws XBRLDataException {
		if (Utils.isNCName(literalValue)) {
			//Usually most NCNames have no white space. Use 'literalValue.trim()' only if needed.
			return literalValue.trim();
		}
		return validateNCName(literalValue, null, null);
	}

	/**
	 * Uses the same isNCName fast path as validateNCName, but has no cache.
	 */
	public String validateID(final String literalValue) throws XBRLDataException {
		if (m_validationEnabled && literalValue != null) {
			return checkID(literalValue);
		}
		return null;
	}

	private String checkID(final String literalValue) throws XBRLDataException {
		if (Utils.isNCName(literalValue)) {
			//Usually most NCNames have no white space. Use 'literalValue.trim()' only if needed.
			return literalValue.trim();
		}
		return validateID(literalValue, null, null);
	}

	/**
	 * Delegates to the three-argument form, which consults only the standard validator.
	 */
	public String validateWhiteSpace(final String literalValue) throws XBRLDataException {
		if (m_validationEnabled) {
			return validateWhiteSpace(literalValue, null, null);
		}
		return null;
	}


	//	 returns normalized value
	public String validate(final String literalValue, final String typeNamespace,
			final String typeName, final SimpleTypeValidationInfo jaxpStvi,
			final NamespacePrefixMap nsPrefixMap) throws XBRLDataException {

		// Returns null when validation is disabled or the literal is null. Otherwise the branch is
		// chosen by type: anyURI in the XML Schema namespace, systemId in FUJ_XBRL_URI, or any
		// other type handled by the validator pair.
		String normalizedValue = null;
		if (m_validationEnabled && literalValue != null) {
			// XBRLStringManager.isXmlSchemaNsURI gates this branch, so an anyURI type declared in
			// another namespace goes through the validators instead.
			if (anyUriTypeNames.contains(typeName)
					&& XBRLStringManager.isXmlSchemaNsURI(typeNamespace)) {
				// An empty string is accepted and returned without parsing.
				if (literalValue.length() > 0) {
					// literalValue may not be valid URI for RFC2396, so it might be OK to use URI specified in XBRL 2.1
					if (!(knownNamespaceUris.contains(literalValue) || isOkUri(literalValue))) {
						// Parses the value as-is first, then retries with
						// Utils.toEscapedURIString, so a value rejected raw may still pass in
						// escaped form. Only when both fail is XBRLDataException 4134 raised,
						// carrying the message of the second parse error.
						try {
							try {
								new URI(literalValue);
							} catch (Exception e) {
								new URI(Utils.toEscapedURIString(literalValue));
							}
						} catch (Exception e2) {
							String[] args = new String[] { e2.getMessage() };
							throw new XBRLDataException(4134, args, null);
						}
						// Only values that passed parsing are cached. Known namespace URIs are not
						// added because they already skip the check.
						addOkUri(literalValue);
					}
				}
				// The original literal is returned, never its escaped form.
				normalizedValue = literalValue;
			} else if (systemIdTypeNames.contains(typeName)
					&& fujXbrlUriSet.contains(typeNamespace)) {
				// The outer catch turns any exception from either check, including an IOException
				// from the canonical-path lookup, into XBRLDataException 4134.
				try {
										// non URI string litaral?
					if ( literalValue.indexOf(':') > 2 ) { // at least has one more char.
						// Known namespace URIs skip parsing. Unlike the anyURI branch, values that
						// pass here are not cached.
						if (literalValue.length() > 0 && !knownNamespaceUris.contains(literalValue)) {
							try {
								try {
									new URI(literalValue);
								} catch (Exception e) {
									new URI(Utils.toEscapedURIString(literalValue));
								}
							} catch (Exception e3) {
								String[] args = new String[] { e3.getMessage() };
								throw new XBRLDataException(4134, args, null);
							}
						}						
					}
					else { // non URI string litaral
						if ( literalValue.length() > 0 ) {
							// getCanonicalPath resolves the path against the working directory and
							// throws IOException on a path the file system rejects. Its result is
							// discarded; only the check matters.
							new File(literalValue).getCanonicalPath();
						}
					}
				} catch (Exception e2) {
					String[] args = new String[] { e2.getMessage() };
					throw new XBRLDataException(4134, args, null);
				}

				normalizedValue = literalValue;
			} else {
				// The user corpus goes first. The standard validator is skipped only when the user
				// corpus already declares the XBRL instance namespace.
				normalizedValue = m_usrValidator.validate(literalValue, typeNamespace, typeName, jaxpStvi, nsPrefixMap);
				if (!m_containsXbrlInsNs) { // even though xml schema ns is specified in xbrl 2.1, use its built-in type
					// The standard check runs even when the user validator already returned a
					// value, so an exception from it still propagates. Its result is used only
					// when the user result is null.
					String normLv = m_stdValidator.validate(literalValue, typeNamespace, typeName, jaxpStvi, nsPrefixMap);
					if (normalizedValue == null) normalizedValue = normLv;
				}
			}
		}
		return normalizedValue;
	}

	/**
	 * Guarded like the NCName cache, because a HashSet is not safe for concurrent use on its own.
	 */
	private boolean isOkUri(String uriStr) {
		boolean b = false;
		synchronized (m_okURISet) {
			b = m_okURISet.contains(uriStr);
		}
		return b;
	}

	private void addOkUri(String uriStr) {
		synchronized (m_okURISet) {
			m_okURISet.add(uriStr);
		}
	}

	/**
	 * Follows the same user-then-standard order as the general validate branch: the user result is
	 * preferred, and the standard validator still runs unless the user corpus declares the XBRL
	 * instance namespace.
	 */
	public String validateNCName(final String literalValue, final SimpleTypeValidationInfo jaxpStvi, final NamespacePrefixMap nsPrefixMap) throws XBRLDataException {
		String normalizedValue = null;
		if (m_validationEnabled && literalValue != null) {
			normalizedValue = m_usrValidator.validateNCName(literalValue, jaxpStvi, nsPrefixMap);
			if (!m_containsXbrlInsNs) {
				String normLv = m_stdValidator.validateNCName(literalValue, jaxpStvi, nsPrefixMap);
				if (normalizedValue == null) normalizedValue = normLv;				
			}
		}
		return normalizedValue;
	}

	/**
	 * Mirrors validateNCName for ID values.
	 */
	public String validateID(final String literalValue, final SimpleTypeValidationInfo jaxpStvi, final NamespacePrefixMap nsPrefixMap) throws XBRLDataException {
		String normalizedValue = null;
		if (m_validationEnabled && literalValue != null) {
			normalizedValue = m_usrValidator.validateID(literalValue, jaxpStvi, nsPrefixMap);
			if (!m_containsXbrlInsNs) {
				String normLv = m_stdValidator.validateID(literalValue, jaxpStvi, nsPrefixMap);
				if (normalizedValue == null) normalizedValue = normLv;				
			}
		}
		return normalizedValue;
	}

	/**
	 * Checked against the standard corpus alone, regardless of the user corpus or
	 * m_containsXbrlInsNs, as the whiteSpaceValueType type in FUJ_XBRL_URI.
	 */
	public String validateWhiteSpace(final String literalValue, final SimpleTypeValidationInfo jaxpStvi, final NamespacePrefixMap nsPrefixMap) throws XBRLDataException {
		String normalizedValue = null;
		if (m_validationEnabled && literalValue != null) {
		    normalizedValue = m_stdValidator.validate(literalValue, FUJ_XBRL_URI, TYPE_WHITE_SPACE_VALUE, jaxpStvi, nsPrefixMap);
		}
		return normalizedValue;
	}

	/**
	 * nsUri is an index into the namespace table, compare getNamespace, and not a URI string.
	 */
	public String validateElement(final String qName, final int nsUri) throws XBRLDataException {
		if (m_validationEnabled) {
			return validateElement(qName, nsUri, null, null);
		}
		return null;
	}

	/**
	 * Element names are checked against the user corpus only, with no standard-corpus fallback.
	 */
	public String validateElement(final String qName, final int nsUri, final SimpleTypeValidationInfo jaxpStvi, final NamespacePrefixMap nsPrefixMap) throws XBRLDataException {
		String normalizedValue = null;
		if (m_validationEnabled && qName != null) {
			normalizedValue = m_usrValidator.validateElement(qName, nsUri, jaxpStvi, nsPrefixMap);
		}
		return normalizedValue;
	}

	public String validateAttribute(final String qName, final int nsUri) throws XBRLDataException {
		if (m_validationEnabled) {
			return validateAttribute(qName, nsUri, null, null);
		}
		return null;
	}

	/**
	 * Like validateElement, this checks the user corpus only.
	 */
	public String validateAttribute(final String qName, final int nsUri, final SimpleTypeValidationInfo jaxpStvi, final NamespacePrefixMap nsPrefixMap) throws XBRLDataException {
		String normalizedValue = null;
		if (m_validationEnabled && qName != null) {
			normalizedValue = m_usrValidator.validateAttribute(qName, nsUri, jaxpStvi, nsPrefixMap);
		}
		return normalizedValue;
	}

	/**
	 * Not gated by the validation switch. When XBRLUtils supplies a lock for the owning instance's
	 * taxonomy set, the user validator is called inside it, so checks on instances sharing that
	 * taxonomy set run one at a time. With no lock, the call is unsynchronized.
	 */
	public boolean canAddAsChild(UserElement parent, ElementDecl eleDecl) {
		boolean r = false;
		Object validatorLock = XBRLUtils.getValidatorLock(parent.getOwnerInstance().getTaxonomySet());
		if (validatorLock != null) {
			synchronized (validatorLock) {
				r = m_usrValidator.canAddAsChild(parent, eleDecl);
			}
		} else {
			r = m_usrValidator.canAddAsChild(parent, eleDecl);
		}
		return r;
	}

	/**
	 * When validation is disabled, the shared empty list is returned rather than null, so callers
	 * can iterate without a null check.
	 */
	public InstanceElementList validateChildren(UserElement ueItem) {
		if (m_validationEnabled) {
			InstanceElementList validDdList = null;
			// Uses the same taxonomy-set lock as canAddAsChild.
			Object validatorLock = XBRLUtils.getValidatorLock(ueItem.getOwnerInstance().getTaxonomySet());
			if (validatorLock != null) {
				synchronized (validatorLock) {
					validDdList = m_usrValidator.validateChildren(ueItem);
				}
			} else {
				validDdList = m_usrValidator.validateChildren(ueItem);
			}
			return validDdList;
		} else {
			return emptyElementList;
		}
	}

	/**
	 * These type predicates OR the two corpora. A true from the user validator is returned at
	 * once; the standard validator is asked only on false, and only when the user corpus lacks the
	 * XBRL instance namespace. They answer even when validation is disabled.
	 */
	public boolean isMonetaryItemType(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isMonetaryItemType(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isMonetaryItemType(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isSharesItemType(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isSharesItemType(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isSharesItemType(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isPureItemType(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isPureItemType(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isPureItemType(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isFractionItemType(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isFractionItemType(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isFractionItemType(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isNumericItemType(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isNumericItemType(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isNumericItemType(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isNonNumericItemType(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isNonNumericItemType(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isNonNumericItemType(typeNamespace, typeName);
		}
		return b;
	}

	/**
	 * Same user-then-standard OR as the item-type predicates above.
	 */
	public boolean isItemType(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isItemType(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isItemType(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isQNameItemType(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isQNameItemType(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isQNameItemType(typeNamespace, typeName);
		}
		return b;
	}

	/**
	 * Name lookups into the user corpus only. The int-taking overloads below likewise consult only
	 * the user validator, with no standard fallback.
	 */
	public int getNamespace(final String typeNamespace) {
		return m_usrValidator.getNamespace(typeNamespace);
	}

	public int getType(final String typeNamespace, final String typeName) {
		return m_usrValidator.getType(typeNamespace, typeName);
	}
	public int getAttr(final String typeNamespace, final String typeName) {
		return m_usrValidator.getAttr(typeNamespace, typeName);
	}

	public int getAttrOfElem(final int declNs, final String typeNamespace, final String typeName) {
		return m_usrValidator.getAttrOfElem(declNs, typeNamespace, typeName);
	}

	public int getAttrUseOrAttrOfElem(final int declNs, final String typeNamespace, final String typeName) {
		return m_usrValidator.getAttrUseOrAttrOfElem(declNs, typeNamespace, typeName);
	}

	public int getElem(final String typeNamespace, final String typeName) {
		return m_usrValidator.getElem(typeNamespace, typeName);
	}

	public int getElemOfElem(final int declNs, final String typeNamespace, final String typeName) {
		return m_usrValidator.getElemOfElem(declNs, typeNamespace, typeName);
	}

	/**
	 * Falls back only when the user validator returns PRIMITIVE_TYPE_UNKNOWN (-1). Any other code,
	 * including OTHER (0), is final.
	 */
	public short getPrimitiveType(final String typeNamespace, final String typeName) {
		short pt = m_usrValidator.getPrimitiveType(typeNamespace, typeName);
		if (pt == PRIMITIVE_TYPE_UNKNOWN && !m_containsXbrlInsNs) {
			pt = m_stdValidator.getPrimitiveType(typeNamespace, typeName);
		}
		return pt;
	}

	/**
	 * No standard fallback for a type index.
	 */
	public short getPrimitiveType(final int type) {
		return m_usrValidator.getPrimitiveType(type);
	}

	/**
	 * Same UNKNOWN-only fallback, applied to a DOM element.
	 */
	public short getPrimitiveTypeOfElem(Element elem) {
		short pt = m_usrValidator.getPrimitiveTypeOfElem(elem);
		if (pt == PRIMITIVE_TYPE_UNKNOWN && !m_containsXbrlInsNs) {
			pt = m_stdValidator.getPrimitiveTypeOfElem(elem);
		}
		return pt;
	}

	public short getPrimitiveTypeOfElem(final String typeNamespace, final String typeName) {
		short pt = m_usrValidator.getPrimitiveTypeOfElem(typeNamespace, typeName);
		if (pt == PRIMITIVE_TYPE_UNKNOWN && !m_containsXbrlInsNs) {
			pt = m_stdValidator.getPrimitiveTypeOfElem(typeNamespace, typeName);
		}
		return pt;
	}

	public short getPrimitiveTypeOfElem(final int elem) {
		return m_usrValidator.getPrimitiveTypeOfElem(elem);
	}


	/**
	 * Same UNKNOWN-only fallback, applied to a DOM attribute.
	 */
	public short getPrimitiveTypeOfAttr(Attr attr) {
		short pt = m_usrValidator.getPrimitiveTypeOfAttr(attr);
		if (pt == PRIMITIVE_TYPE_UNKNOWN && !m_containsXbrlInsNs) {
			pt = m_stdValidator.getPrimitiveTypeOfAttr(attr);
		}
		return pt;
	}

	public short getPrimitiveTypeOfAttr(final String typeNamespace, final String typeName) {
		short pt = m_usrValidator.getPrimitiveTypeOfAttr(typeNamespace, typeName);
		if (pt == PRIMITIVE_TYPE_UNKNOWN && !m_containsXbrlInsNs) {
			pt = m_stdValidator.getPrimitiveTypeOfAttr(typeNamespace, typeName);
		}
		return pt;
	}

	public short getPrimitiveTypeOfAttr(final int attr) {
		return m_usrValidator.getPrimitiveTypeOfAttr(attr);
	}

	/**
	 * Content-model checks by element index use the user corpus only.
	 */
	public boolean isSimpleContentElement(final int elem) {
		return m_usrValidator.isSimpleContentElement(elem);
	}

	public boolean isElementContentElement(final int elem) {
		return m_usrValidator.isElementContentElement(elem);
	}

	public boolean isMixedContentElement(final int elem) {
		return m_usrValidator.isMixedContentElement(elem);
	}

	/**
	 * ORs the two corpora, with the standard one asked only on false and only without the XBRL
	 * instance namespace in the user corpus.
	 */
	public boolean isSimpleContent(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isSimpleContent(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isSimpleContent(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isComplexContent(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isComplexContent(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isComplexContent(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isDefinedAsGlobalElem(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isDefinedAsGlobalElem(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isDefinedAsGlobalElem(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isDefinedAsGlobalAttr(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isDefinedAsGlobalAttr(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isDefinedAsGlobalAttr(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isDefinedAsType(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isDefinedAsType(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isDefinedAsType(typeNamespace, typeName);
		}
		return b;
	}

	/**
	 * The name form ORs both corpora; the typeId overload below asks only the user validator.
	 */
	public boolean isDefinedAsItemSubstitutable(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isDefinedAsItemSubstitutable(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isDefinedAsItemSubstitutable(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isDefinedAsItemSubstitutable(final int typeId) {
		return m_usrValidator.isDefinedAsItemSubstitutable(typeId);
	}

	public boolean isDefinedAsTupleSubstitutable(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isDefinedAsTupleSubstitutable(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isDefinedAsTupleSubstitutable(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isDefinedAsTupleSubstitutable(final int typeId) {
		return m_usrValidator.isDefinedAsTupleSubstitutable(typeId);
	}

	public boolean isDefinedAsPartSubstitutable(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isDefinedAsPartSubstitutable(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isDefinedAsPartSubstitutable(typeNamespace, typeName);
		}
		return b;
	}

	public boolean isDefinedAsPartSubstitutable(final int typeId) {
		return m_usrValidator.isDefinedAsPartSubstitutable(typeId);
	}

	/**
	 * Both name pairs are passed unchanged to each validator, and true from either makes the
	 * result true.
	 */
	public boolean isDefinedAsSubstitutable(final String scTypeNamespace,
			final String scTypeName, final String sgTypeNamespace, final String sgTypeName) {
		boolean b = m_usrValidator.isDefinedAsSubstitutable(scTypeNamespace, scTypeName, sgTypeNamespace, sgTypeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isDefinedAsSubstitutable(scTypeNamespace, scTypeName, sgTypeNamespace, sgTypeName);
		}
		return b;
	}

	public boolean isDefinedAsSubstitutable(final int typeId, final String sgTypeNamespace, final String sgTypeName) {
		return m_usrValidator.isDefinedAsSubstitutable(typeId, sgTypeNamespace, sgTypeName);
	}

	public boolean isDefinedAsSettable(final String scTypeNamespace, final String scTypeName, final String sgTypeNamespace, final String sgTypeName) {
		boolean b = m_usrValidator.isDefinedAsSettable(scTypeNamespace, scTypeName, sgTypeNamespace, sgTypeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isDefinedAsSettable(scTypeNamespace, scTypeName, sgTypeNamespace, sgTypeName);
		}
		return b;
	}

	public boolean isDefinedAsSettable(final int typeId, final String sgTypeNamespace, final String sgTypeName) {
		return m_usrValidator.isDefinedAsSettable(typeId, sgTypeNamespace, sgTypeName);
	}

	public boolean isDefinedAsDescendantOrSelfType(final String scTypeNamespace, final String scTypeName, final String sgTypeNamespace, final String sgTypeName) {
		boolean b = m_usrValidator.isDefinedAsDescendantOrSelfType(scTypeNamespace, scTypeName, sgTypeNamespace, sgTypeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isDefinedAsDescendantOrSelfType(scTypeNamespace, scTypeName, sgTypeNamespace, sgTypeName);
		}
		return b;
	}

	public boolean isDefinedAsInsElemSubstitutable(final String typeNamespace, final String typeName) {
		boolean b = m_usrValidator.isDefinedAsInsElemSubstitutable(typeNamespace, typeName);
		if (!b && !m_containsXbrlInsNs) {
			b = m_stdValidator.isDefinedAsInsElemSubstitutable(typeNamespace, typeName);
		}
		return b;
	}

	/**
	 * Appends the XSC validator's results to resultList, which must be non-null when validation is
	 * enabled. Returns the XSC validator's corpus only if it is no longer the user validator's
	 * corpus, otherwise null. Null also comes back when validation is disabled, so null alone
	 * cannot tell the two apart. The returned corpus is not installed into the user validator
	 * here.
	 */
	public SchemaCorpus validate(Document document, String baseURI, List resultList) {
		if (m_validationEnabled) {
			resultList.addAll(m_xscv.validate(document, baseURI));
			return getUpdatedSchemaCorpus();
		}
		return null;
	}

	/**
	 * Returns the XSC results directly, or the shared empty list when validation is disabled.
	 */
	public List validate(Document document, String baseURI) {
		if (m_validationEnabled) {
			return m_xscv.validate(document, baseURI);
		}
		return emptyDocumentResults;
	}

	/**
	 * nsResultMap is passed through to the XSC validator untouched, and the return follows the
	 * same rule as the Document form.
	 */
	public SchemaCorpus validate(Element element, String baseURI, Map nsResultMap, List resultList) {
		if (m_validationEnabled) {
			resultList.addAll(m_xscv.validate(element, baseURI, nsResultMap));
			return getUpdatedSchemaCorpus();
		}
		return null;
	}

	public List validate(Element element, String baseURI, Map nsResultMap) {
		if (m_validationEnabled) {
			return m_xscv.validate(element, baseURI, nsResultMap);
		}
		return emptyDocumentResults;
	}

	/**
	 * Same contract as the Element form, with the fragment forwarded to the XSC validator.
	 */
	public SchemaCorpus validate(Element element, DocumentFragment df, String baseURI, Map nsResultMap, List resultList) {
		if (m_validationEnabled) {
			resultList.addAll(m_xscv.validate(element, df, baseURI, nsResultMap));
			return getUpdatedSchemaCorpus();
		}
		return null;
	}

	public List validate(Element element, DocumentFragment df, String baseURI, Map nsResultMap) {
		if (m_validationEnabled) {
			return m_xscv.validate(element, df, baseURI, nsResultMap);
		}
		return emptyDocumentResults;
	}

	/**
	 * Not gated by the validation switch. deleteFlag is forwarded to the XSC validator, and the
	 * return follows getUpdatedSchemaCorpus.
	 */
	public SchemaCorpus updateSchemaCorpus(Document document, String baseURI, boolean deleteFlag) {
		m_xscv.updateSchemaCorpus(document, baseURI, deleteFlag);
		return getUpdatedSchemaCorpus();
	}

	/**
	 * Uses identity comparison, so an XSC corpus that is a different object from the user corpus
	 * counts as updated even if its content is equal.
	 */
	private SchemaCorpus getUpdatedSchemaCorpus() {
		return (m_xscv.getSchemaCorpus() != getUsrSchemaCorpus()) ? m_xscv.getSchemaCorpus() : null;
	}

	/**
	 * XSCのExiElementのgetterメソッド
	 * 
	 * @param namespaceURI
	 * @param localname
	 * @param nsUri namespaceテーブルのidx値
	 * @return 指定された名前を持つExiElement
	 */
	public ExiElement getExiElement(String namespaceURI, String localname, int nsUri) {
		// Only the user corpus is searched.
		return m_usrValidator.getExiElement(namespaceURI, localname, nsUri);
	}

	/**
	 * 
	 * XSCのExiElementのgetterメソッド
	 *
	 * @param element  org.w3c.dom.Element
	 *           
	 */
	public ExiElement getExiElement(Element element) {
		// Only the user validator resolves the element.
		return m_usrValidator.getExiElement(element);
	}

	/**
	 * Set by setUsrSchemaCorpus. When true, every standard-corpus fallback guarded by it is
	 * skipped.
	 */
	private boolean m_containsXbrlInsNs = false;
	/**
	 * Defaults to on and is copied from a parent in the constructor. When off, most validate
	 * methods return null or a shared empty result without checking.
	 */
	private boolean m_validationEnabled = true;
	/**
	 * anyURI literals that passed the parse. Cleared whenever the user corpus changes.
	 */
	private Set m_okURISet = new HashSet();
	/**
	 * Maps a raw NCName literal to its accepted form. Filled only by validateNCName with direct
	 * set, and cleared together with the URI cache.
	 */
	private Map m_okNCNameMap = new HashMap();

    /**
     * Checks against the standard XBRL corpus for the spec version. It may be the same object as a
     * parent's.
     */
    private final Validator m_stdValidator;
    /**
     * Always created fresh for this instance and holds the user corpus.
     */
    private final Validator m_usrValidator;
	/**
	 * Validates documents and elements and keeps its own corpus reference, which
	 * getUpdatedSchemaCorpus compares with the user corpus. It may be shared with a parent.
	 */
	private final XSCValidator m_xscv;
}
