package com.belnonex.xml.xbrl.util.xwand.common;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.util.Enumeration;
import java.util.HashSet;

/**
 * A type name that may be bound to its owner schema. Only a bound DType can match user-defined
 * types or resolve a base type.
 */
public final class DType extends QName {
	public static final String XML_SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema";
	public static final String XBRL_INSTANCE_NS_URI = "http://www.xbrl.org/2003/instance";
	
	/**
	 * These feed simpleTypeNames. They are matched only under the XML Schema namespace, by exact,
	 * case-sensitive local name.
	 */
	public static final String[] XML_SCHEMA_SIMPLE_TYPE_LOCAL_NAMES = new String[] {
		"string",
		"boolean",
		"decimal",
		"float",
		"double",
		"duration",
		"dateTime",
		"time",
		"date",
		"gYearMonth",
		"gYear",
		"gMonthDay",
		"gDay",
		"gMonth",
		"hexBinary",			// binary
		"base64Binary",		// binary
		"anyURI",
		"QName",
		"NOTATION",
		"normalizedString",
		"token",
		"language",
		"NMTOKEN",
		"NMTOKENS",
		"Name",
		"NCName",
		"ID",
		"IDREF",
		"IDREFS",
		"ENTITY",
		"ENTITIES",
		"integer",				// numeric
		"nonPositiveInteger",	// numeric
		"negativeInteger",		// numeric
		"long",					// numeric
		"int",					// numeric
		"short",				// numeric
		"byte",				// numeric
		"nonNegativeInteger",	// numeric
		"unsignedLong",		// numeric
		"unsignedInt",			// numeric
		"unsignedShort",		// numeric
		"unsignedByte",		// numeric
		"positiveInteger"		// numeric
	};
	
	/*
	  NOTE:
	  The simpleTypes below are not added to the lookup sets,
	  so they are not recognized by isSimpleType.
	 */
	
	public static final String[] XBRL_INSTANCE_SIMPLE_TYPE_LOCAL_NAMES =
		new String[] {
		"monetary",
		"shares",
		"pure",
		"nonZeroDecimal",
		"precisionType",
		"decimalsType",
		"dateUnion"
	};
	
	/**
	 * These feed complexTypeNames. isSimpleContent matches them only under the XBRL instance
	 * namespace.
	 */
	public static final String[] XBRL_INSTANCE_COMPLEX_TYPE_LOCAL_NAMES =
		new String[] {
		"stringItemType",
		"monetaryItemType",
		"sharesItemType",
		"pureItemType",
		"decimalItemType",
		"floatItemType",
		"doubleItemType",
		"fractionItemType",
		"integerItemType",
		"nonPositiveIntegerItemType",
		"negativeIntegerItemType",
		"longItemType",
		"intItemType",
		"shortItemType",
		"byteItemType",
		"nonNegativeIntegerItemType",
		"unsignedLongItemType",
		"unsignedIntItemType",
		"unsignedShortItemType",
		"unsignedByteItemType",
		"positiveIntegerItemType",
		"booleanItemType",
		"hexBinaryItemType",
		"base64BinaryItemType",
		"anyURIItemType",
		"QNameItemType",
		"durationItemType",
		"dateTimeItemType",
		"timeItemType",
		"dateItemType",
		"gYearMonthItemType",
		"gYearItemType",
		"gMonthDayItemType",
		"gDayItemType",
		"gMonthItemType",
		"normalizedStringItemType",
		"tokenItemType",
		"languageItemType",
		"NameItemType",
		"NCNameItemType"
	};
	
	private static final HashSet simpleTypeNames
									= new HashSet();
	private static final HashSet complexTypeNames
									= new HashSet();
	static {
		for (int i = 0; i < XML_SCHEMA_SIMPLE_TYPE_LOCAL_NAMES.length; i++) {
			simpleTypeNames.add(XML_SCHEMA_SIMPLE_TYPE_LOCAL_NAMES[i]);
		}
		for (int i = 0; i < XBRL_INSTANCE_COMPLEX_TYPE_LOCAL_NAMES.length; i++) {
			complexTypeNames.add(XBRL_INSTANCE_COMPLEX_TYPE_LOCAL_NAMES[i]);
		}
	}
	
	private XMLSchema m_owner;
	
	public DType(String namespace, String localName) {
		super(namespace, localName);
	}
	
	/**
	 * The schema must be non-null. The namespace comes from the target namespace of the including
	 * schema, not from this schema directly.
	 */
	public DType(XMLSchema schema, String localName) {
		super(schema.getTargetNamespaceOfIncludingSchema(), localName);
		m_owner = schema;
	}
	
	/**
		Judges if this type describes simpleType or not.
	**/
	public boolean isSimpleType() {
		// Search user-defined simpleTypes first.
		if (m_owner != null) {
			// Owner types are matched by local name only; the namespace of this DType is not
			// compared here.
			for (Enumeration e = m_owner.getSimpleTypeNames();
					e.hasMoreElements(); ) {
				Object name = e.nextElement();
				if (name.equals(getLocalName())) {
					// Found valid <simpleType> element.
					return true;
				}
			}
		}
		
		if (getNamespaceURI() == null || getLocalName() == null) {
			// DType is invalid because NS or local name is null
			return false;
		}
		return getNamespaceURI().equals(XML_SCHEMA_NS_URI)
			&& simpleTypeNames.contains(getLocalName());
	}
	
	/**
		Judges if this type describes simpleContent or not.
	**/
	public boolean isSimpleContent() {
		if (m_owner != null && m_owner.isSimpleContent(getLocalName())
				// avoid overlap with isSimpleType
				&& !isSimpleType()) {
			return true;
		}
		
		if (getNamespaceURI() == null || getLocalName() == null) {
			// DType is invalid because NS or local name is null
			return false;
		}
		return getNamespaceURI().equals(XBRL_INSTANCE_NS_URI)
			&& complexTypeNames.contains(getLocalName());
	}
	
	/**
		Judges if this type describes complexContent or not.
	*/
	public boolean isComplexContent() {
		// Only an owner schema can answer this, so a DType built from a namespace and local name
		// always returns false.
		if (m_owner != null && m_owner.isComplexContent(getLocalName())) {
			return true;
		}
		return false;
	}
	
	/**
		Returns this DType's base DType.<br>
		When the base was not defined, null is returned.
	 */
	public DType getBase() {
		// This method does not depend on isSimpleType.
		XMLSchema ownerSchema = getOwnerXMLSchema();
		
		DerivedType dt = findDerivedType();
		if (ownerSchema == null || dt == null) {
			return null;
		}
		
		String baseNS = dt.getBaseNamespaceURI();
		String baseLocalName = dt.getBaseLocalName();
		if (baseNS == null || baseLocalName == null) {
			return null;
		}
		
		// Assumes the owner schema has a taxonomy set. If no schema is loaded for the base
		// namespace, the result is unbound, so its own getBase returns null and the chain stops
		// there.
		XMLSchema baseSchema = ownerSchema.getOwnerTaxonomySet().getXMLSchema(baseNS);
		if (baseSchema != null) {
			return new DType(baseSchema, baseLocalName);
		}
		else {
			return new DType(baseNS, baseLocalName);
		}
	}
	
	/**
	 * Searches only the owner schema, simpleType first and then content type. A name defined as
	 * both resolves to the simpleType.
	 */
	private DerivedType findDerivedType() {
		XMLSchema ownerSchema = getOwnerXMLSchema();
		String localName = getLocalName();
		
		if (ownerSchema == null || localName == null) {
			return null;
		}
		
		SimpleType st = ownerSchema.getSimpleTypeByName(localName);
		if (st != null) {
			// Found an appropriate <simpleType> element
			return st;
		}
		
		ContentType ct = ownerSchema.getContentTypeByName(localName);
		if (ct != null) {
			// Found an appropriate element
			return ct;
		}
		
		return null; // not found
	}
	
	public XMLSchema getOwnerXMLSchema() {
		return m_owner;
	}
}
