/*
 * Keeps an ordered list of namespace names in which each name's index acts as its numeric
 * identifier, and owns one instance of every built-in schema type. The constructor first seeds
 * five fixed slots, then builds each type with this list as its argument and calls two facet
 * getters on it, so type construction can rely on the seeded names. intern maps a name to its
 * index, appending it when it is new. set and the two promote methods overwrite a slot in place,
 * so every index already handed out now refers to the new name. The validate methods pass a
 * lexical value and a prefix map to one of the shared types and return the qualified name of the
 * result.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.util.ArrayList;

/**
 * The list is raw, so its elements are Object. set and _setNamespaceName cast the old element back
 * to String, which holds only while every stored element is a String or null.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class NamespaceNameList extends ArrayList {
	// ArrayList implements Serializable, so this subclass declares its own stream version
	// identifier.
	private static final long serialVersionUID = 2894872056468974970L;

	// Each constructor call builds its own instance of every type below, so two NamespaceNameList
	// objects never share type instances. Fields are assigned in constructor order, not in
	// declaration order.
	public final XSCSimpleTypeDefinition base64BinaryTypeInstance;
	public final XSCSimpleTypeDefinition hexBinaryTypeInstance;
	public final XSCSimpleTypeDefinition doubleTypeInstance;
	public final BooleanDatatype booleanTypeInstance;
	public final XSCSimpleTypeDefinition dateTimeTypeInstance;
	public final XSCSimpleTypeDefinition decimalTypeInstance;
	public final XSCSimpleTypeDefinition durationTypeInstance;
	public final XSCSimpleTypeDefinition entityTypeInstance;
	public final XSCSimpleTypeDefinition stringTypeInstance;
	public final XSCSimpleTypeDefinition normalizedStringTypeInstance;
	public final XSCSimpleTypeDefinition tokenTypeInstance;
	public final XSCSimpleTypeDefinition nameTypeInstance;
	public final XSCSimpleTypeDefinition intTypeInstance;
	public final XSCSimpleTypeDefinition longTypeInstance;
	public final XSCSimpleTypeDefinition qnameTypeInstance;
	public final XSCSimpleTypeDefinition integerTypeInstance;
	public final XSCSimpleTypeDefinition floatTypeInstance;
	public final NonNegativeIntegerType nonNegativeIntegerTypeInstance;
	public final XSCSimpleTypeDefinition nonPositiveIntegerTypeInstance;
	public final XSCSimpleTypeDefinition shortTypeInstance;
	public final XSCSimpleTypeDefinition unsignedShortTypeInstance;
	public final XSCSimpleTypeDefinition unsignedIntTypeInstance;
	public final NCNameTypeDefinition ncnameTypeInstance;
	public final IdrefSimpleType idrefTypeInstance;
	public final XSCSimpleTypeDefinition positiveIntegerTypeInstance;
	public final XSCSimpleTypeDefinition idTypeInstance;
	public final XSCSimpleTypeDefinition unsignedLongTypeInstance;
	public final XSCSimpleTypeDefinition negativeIntegerTypeInstance;
	public final XSCSimpleTypeDefinition byteTypeInstance;
	public final AnyURITypeDefinition anyUriTypeInstance;
	public final XSCSimpleTypeDefinition languageTypeInstance;
	public final XSCSimpleTypeDefinition nmtokenTypeInstance;
	public final XSCSimpleTypeDefinition entitiesTypeInstance;
	public final XSCSimpleTypeDefinition idrefsTypeInstance;
	public final XSCSimpleTypeDefinition nmtokensTypeInstance;
	public final XSCSimpleTypeDefinition unsignedByteTypeInstance;
	public final XSCSimpleTypeDefinition dateTypeInstance;
	public final XSCSimpleTypeDefinition gDayTypeInstance;
	public final XSCSimpleTypeDefinition gMonthDayTypeInstance;
	public final XSCSimpleTypeDefinition gMonthTypeInstance;
	public final XSCSimpleTypeDefinition gYearMonthTypeInstance;
	public final XSCSimpleTypeDefinition gYearTypeInstance;
	public final XSCSimpleTypeDefinition timeTypeInstance;
	// The only complex type among these fields, and the only one the constructor sets up without
	// the two facet getters.
	public final XSCComplexTypeDefinition anyTypeInstance;
	public final XSCSimpleTypeDefinition notationTypeInstance;

	// During construction, a type sees only the fields assigned before it. For example, when
	// HexBinaryTypeDefinition is built, anySimpleTypeInstance is already set, but urTypeInstance
	// and base64BinaryTypeInstance are still null.
	public final XSCSimpleTypeDefinition urTypeInstance;
	public final XSCSimpleTypeDefinition anySimpleTypeInstance;

	// These are list positions. The constructor relies on them running 0 to 4 in this order.
	public static final int NULL_NAME = 0b000;
	// The first three positions are public. The last two are visible only inside this package,
	// though their slots can still be read through get(3) and get(4).
	public static final int XMLSCHEMA_NAMESPACEURI = 0b001;
	public static final int XMLSCHEMA_INSTANCE_NAMESPACEURI = 0b010;
	static final int XMLSCHEMA_FOR_SCHEMA_NAMESPACEURI = 0b011;
	static final int XPATH_DATATYPES_2005_NAMESPACEURI = 0b100;

	// Builds over forty type objects on every call, so creating a list is far more costly than an
	// ordinary ArrayList.
	public NamespaceNameList() {
		// add(index, value) inserts, so each index must equal the current size; reordering these
		// calls throws IndexOutOfBoundsException. Slot 0 holds null, so intern(null) returns 0.
		add(NULL_NAME, null);
		add(XMLSCHEMA_NAMESPACEURI, "http://www.w3.org/2001/XMLSchema");
		add(XMLSCHEMA_INSTANCE_NAMESPACEURI,
				"http://www.w3.org/2001/XMLSchema-instance");
		// Slots 3 and 4 start as these URNs and keep them until the matching promote method
		// replaces them with the XML Schema URI.
		add(XMLSCHEMA_FOR_SCHEMA_NAMESPACEURI,
				"urn:w3c:2001-xmlschema");
		add(XPATH_DATATYPES_2005_NAMESPACEURI,
				"urn:w3c:2005-xpath-datatypes");
		// Each type receives this list before the constructor finishes. Any final field assigned
		// later, such as base64BinaryTypeInstance, is still null while earlier types are built.
		// The namespace entries above must already be in place.
		anySimpleTypeInstance = new AnySimpleType(this);
		// The results are discarded, so these two calls matter only for what they do inside the
		// type. Every type gets them in the same order.
		anySimpleTypeInstance.getFundamentalFacets();
		anySimpleTypeInstance.getFacets();
		hexBinaryTypeInstance = new HexBinaryTypeDefinition(this);
		hexBinaryTypeInstance.getFundamentalFacets();
		hexBinaryTypeInstance.getFacets();
		doubleTypeInstance = new DoubleDatatype(this);
		doubleTypeInstance.getFundamentalFacets();
		doubleTypeInstance.getFacets();
		booleanTypeInstance = new BooleanDatatype(this);
		booleanTypeInstance.getFundamentalFacets();
		booleanTypeInstance.getFacets();
		dateTimeTypeInstance = new DateTimeSimpleType(this);
		dateTimeTypeInstance.getFundamentalFacets();
		dateTimeTypeInstance.getFacets();
		decimalTypeInstance = new DecimalTypeDefinition(this);
		decimalTypeInstance.getFundamentalFacets();
		decimalTypeInstance.getFacets();
		durationTypeInstance = new DurationSimpleTypeDefinition(this);
		durationTypeInstance.getFundamentalFacets();
		durationTypeInstance.getFacets();
		stringTypeInstance = new StringDatatype(this);
		stringTypeInstance.getFundamentalFacets();
		stringTypeInstance.getFacets();
		normalizedStringTypeInstance = new NormalizedStringTypeDefinition(this);
		normalizedStringTypeInstance.getFundamentalFacets();
		normalizedStringTypeInstance.getFacets();
		tokenTypeInstance = new TokenSimpleTypeDefinition(this);
		tokenTypeInstance.getFundamentalFacets();
		tokenTypeInstance.getFacets();
		nameTypeInstance = new NameTypeDefinition(this);
		nameTypeInstance.getFundamentalFacets();
		nameTypeInstance.getFacets();
		ncnameTypeInstance = new NCNameTypeDefinition(this);
		ncnameTypeInstance.getFundamentalFacets();
		ncnameTypeInstance.getFacets();
		entityTypeInstance = new EntitySimpleTypeDefinition(this);
		entityTypeInstance.getFundamentalFacets();
		entityTypeInstance.getFacets();
		// integerTypeInstance is set before the long, int, short and byte types built below.
		// nonNegativeIntegerTypeInstance is set before positiveIntegerTypeInstance and the
		// unsigned types. A type constructor that reads one of these fields through the list
		// therefore finds it assigned.
		integerTypeInstance = new IntegerType(this);
		integerTypeInstance.getFundamentalFacets();
		integerTypeInstance.getFacets();
		longTypeInstance = new LongTypeDefinition(this);
		longTypeInstance.getFundamentalFacets();
		longTypeInstance.getFacets();
		intTypeInstance = new IntType(this);
		intTypeInstance.getFundamentalFacets();
		intTypeInstance.getFacets();
		qnameTypeInstance = new QNameType(this);
		qnameTypeInstance.getFundamentalFacets();
		qnameTypeInstance.getFacets();
		floatTypeInstance = new FloatTypeDefinition(this);
		floatTypeInstance.getFundamentalFacets();
		floatTypeInstance.getFacets();
		nonNegativeIntegerTypeInstance = new NonNegativeIntegerType(this);
		nonNegativeIntegerTypeInstance.getFundamentalFacets();
		nonNegativeIntegerTypeInstance.getFacets();
		nonPositiveIntegerTypeInstance = new NonPositiveIntegerTypeDefinition(this);
		nonPositiveIntegerTypeInstance.getFundamentalFacets();
		nonPositiveIntegerTypeInstance.getFacets();
		shortTypeInstance = new ShortTypeDefinition(this);
		shortTypeInstance.getFundamentalFacets();
		shortTypeInstance.getFacets();
		unsignedLongTypeInstance = new UnsignedLongDatatype(this);
		unsignedLongTypeInstance.getFundamentalFacets();
		unsignedLongTypeInstance.getFacets();
		unsignedIntTypeInstance = new UnsignedIntSimpleTypeDefinition(this);
		unsignedIntTypeInstance.getFundamentalFacets();
		unsignedIntTypeInstance.getFacets();
		unsignedShortTypeInstance = new UnsignedShortType(this);
		unsignedShortTypeInstance.getFundamentalFacets();
		unsignedShortTypeInstance.getFacets();
		idrefTypeInstance = new IdrefSimpleType(this);
		idrefTypeInstance.getFundamentalFacets();
		idrefTypeInstance.getFacets();
		positiveIntegerTypeInstance = new PositiveIntegerType(this);
		positiveIntegerTypeInstance.getFundamentalFacets();
		positiveIntegerTypeInstance.getFacets();
		idTypeInstance = new IdTypeDefinition(this);
		idTypeInstance.getFundamentalFacets();
		idTypeInstance.getFacets();
		negativeIntegerTypeInstance = new NegativeIntegerType(this);
		negativeIntegerTypeInstance.getFundamentalFacets();
		negativeIntegerTypeInstance.getFacets();
		byteTypeInstance = new ByteType(this);
		byteTypeInstance.getFundamentalFacets();
		byteTypeInstance.getFacets();
		anyUriTypeInstance = new AnyURITypeDefinition(this);
		anyUriTypeInstance.getFundamentalFacets();
		anyUriTypeInstance.getFacets();
		languageTypeInstance = new LanguageType(this);
		languageTypeInstance.getFundamentalFacets();
		languageTypeInstance.getFacets();
		nmtokenTypeInstance = new NmtokenType(this);
		nmtokenTypeInstance.getFundamentalFacets();
		nmtokenTypeInstance.getFacets();
		entitiesTypeInstance = new EntitiesSimpleTypeDefinition(this);
		entitiesTypeInstance.getFundamentalFacets();
		entitiesTypeInstance.getFacets();
		idrefsTypeInstance = new IdrefsListSimpleType(this);
		idrefsTypeInstance.getFundamentalFacets();
		idrefsTypeInstance.getFacets();
		nmtokensTypeInstance = new NMTOKENSTypeDefinition(this);
		nmtokensTypeInstance.getFundamentalFacets();
		nmtokensTypeInstance.getFacets();
		unsignedByteTypeInstance = new UnsignedByteType(this);
		unsignedByteTypeInstance.getFundamentalFacets();
		unsignedByteTypeInstance.getFacets();
		dateTypeInstance = new DateType(this);
		dateTypeInstance.getFundamentalFacets();
		dateTypeInstance.getFacets();
		gDayTypeInstance = new GDayTypeDefinition(this);
		gDayTypeInstance.getFundamentalFacets();
		gDayTypeInstance.getFacets();
		gMonthDayTypeInstance = new GMonthDayType(this);
		gMonthDayTypeInstance.getFundamentalFacets();
		gMonthDayTypeInstance.getFacets();
		gMonthTypeInstance = new GMonthType(this);
		gMonthTypeInstance.getFundamentalFacets();
		gMonthTypeInstance.getFacets();
		gYearMonthTypeInstance = new GYearMonthTypeDefinition(this);
		gYearMonthTypeInstance.getFundamentalFacets();
		gYearMonthTypeInstance.getFacets();
		gYearTypeInstance = new GYearType(this);
		gYearTypeInstance.getFundamentalFacets();
		gYearTypeInstance.getFacets();
		timeTypeInstance = new TimeType(this);
		timeTypeInstance.getFundamentalFacets();
		timeTypeInstance.getFacets();
		// Set up through initialize() rather than the two facet calls used for the other types.
		anyTypeInstance = new AnyTypeDefinition(this);
		// freeze() is the only call made on this instance here. Its result, if any, is not kept.
		anyTypeInstance.freeze();
		// Notation, ur and base64Binary are built last, so every earlier type sees these three
		// fields as null while it is being constructed.
		notationTypeInstance = new NotationType(this);
		notationTypeInstance.getFundamentalFacets();
		notationTypeInstance.getFacets();
		urTypeInstance = new XSCUrTypeDefinition(this);
		urTypeInstance.getFundamentalFacets();
		urTypeInstance.getFacets();
		// Declared first among the fields but assigned last. Only after this line completes are
		// all final fields non-null.
		base64BinaryTypeInstance = new Base64BinaryType(this);
		base64BinaryTypeInstance.getFundamentalFacets();
		base64BinaryTypeInstance.getFacets();
	}

	// Returns the first index holding an equal name and appends the name when it is absent; on a
	// fresh list an unknown name gets 5. Lookup is a linear scan. After promotion, slots 3 and 4
	// hold the same name as slot 1, yet interning the XML Schema URI still returns 1 because the
	// first match wins.
	public int intern(String namespace) {
		int index;
		// indexOf compares with equals and accepts null, so intern(null) finds slot 0 and never
		// grows the list. Example: after construction, interning "a" and then "b" returns 5 and
		// then 6, and a later intern("a") returns 5 again without appending.
		if ((index = indexOf(namespace)) < 0) {
			// size() is read before add, so it equals the position the appended name takes.
			index = size();
			add(namespace);
		}
		return index;
	}

	// Rewrites slot 3 in place, so indexes already handed out keep pointing to the same slot.
	public void promoteSchemaForSchemaNamespace() {
		// Calls ArrayList.set directly, and slot 3 always exists because the constructor seeded
		// it. A second call stores the same string again and changes nothing visible.
		super.set(XMLSCHEMA_FOR_SCHEMA_NAMESPACEURI,
				"http://www.w3.org/2001/XMLSchema");
	}

	// Same for slot 4. Both slots can then hold the same name as slot 1.
	public void promoteXPathDatatypes2005Namespace() {
		// Independent of promoteSchemaForSchemaNamespace: either may be called alone, and in
		// either order.
		super.set(XPATH_DATATYPES_2005_NAMESPACEURI,
				"http://www.w3.org/2001/XMLSchema");
	}

	// Replaces the name without checking for duplicates and returns the previous one. The index
	// must be below size(), or IndexOutOfBoundsException is thrown.
	public String set(int index, String namespace) {
		// This is an overload beside the inherited set(int, Object). A call whose argument is
		// statically a String picks this one, and both write the same backing array. Replacing
		// slot 0 returns null, since that slot is seeded with null. Storing a name that already
		// sits at a lower index makes intern keep returning the lower one.
		return (String) super.set(index, namespace);
	}

	// Behaves exactly like set(int, String).
	public String _setNamespaceName(int index, String namespace) {
		// Also writes through ArrayList.set, so the cast and the index rule are the same as in
		// set.
		return (String) super.set(index, namespace);
	}

	// Each validate method runs the shared type's validator and returns the qualified name of its
	// result. Any validation failure propagates as XMLSchemaException.
	public String validateBoolean(String booleanRepresentation,
			NamespacePrefixMap prefixMap) throws XMLSchemaException {
		// The returned string comes from the XSQName produced by the validator, not from
		// booleanRepresentation itself. prefixMap is passed through unchanged.
		XSQName xsQName = booleanTypeInstance
				.validateSimpleTypeXMLRepresentation(booleanRepresentation,
						prefixMap);
		return xsQName.getQualifiedName();
	}

	public String validateNCName(String ncnameRepresentation,
			NamespacePrefixMap prefixMap) throws XMLSchemaException {
		// Uses ncnameTypeInstance, the NCName type built right after the Name type in the
		// constructor.
		XSQName xsQName = ncnameTypeInstance
				.validateSimpleTypeXMLRepresentation(ncnameRepresentation,
						prefixMap);
		return xsQName.getQualifiedName();
	}

	public String validateNonNegativeInteger(
			String nonNegativeIntegerRepresentation, NamespacePrefixMap prefixMap)
			throws XMLSchemaException {
		// Uses the field typed as NonNegativeIntegerType, which the constructor assigns before the
		// positive and unsigned integer types.
		XSQName xsQName = nonNegativeIntegerTypeInstance
				.validateSimpleTypeXMLRepresentation(
						nonNegativeIntegerRepresentation, prefixMap);
		return xsQName.getQualifiedName();
	}

	public String validateString(String stringRepresentation,
			NamespacePrefixMap prefixMap) throws XMLSchemaException {
		// Uses the string type instance; normalizedString and token are separate instances with
		// their own validators.
		XSQName xsQName = stringTypeInstance
				.validateSimpleTypeXMLRepresentation(stringRepresentation,
						prefixMap);
		return xsQName.getQualifiedName();
	}

	public String validateToken(String tokenRepresentation,
			NamespacePrefixMap prefixMap) throws XMLSchemaException {
		// Uses tokenTypeInstance, the same instance any other caller of this list reaches through
		// the public field.
		XSQName xsQName = tokenTypeInstance
				.validateSimpleTypeXMLRepresentation(tokenRepresentation,
						prefixMap);
		return xsQName.getQualifiedName();
	}

	public String validateQName(String nameRepresentation,
			NamespacePrefixMap prefixMap) throws XMLSchemaException {
		// Uses qnameTypeInstance. The prefix map is handed to it just as in the other validate
		// methods, and the qualified name of its result is returned.
		XSQName xsQName = qnameTypeInstance
				.validateSimpleTypeXMLRepresentation(nameRepresentation,
						prefixMap);
		return xsQName.getQualifiedName();
	}
}
