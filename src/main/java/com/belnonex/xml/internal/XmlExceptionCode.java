/*
 * Declares short codes, named for XML errors, warnings and messages, as constants of one interface
 * with no methods, so nothing here maps a code to text, checks a value or looks a name up; every
 * use reads a constant directly. Each value is a plain literal, and down the list the values rise
 * strictly with no two alike, which lets any set of them serve together as case labels in one
 * switch without a duplicate-label error. Names sharing a prefix mostly sit in contiguous runs,
 * such as 4224 to 4242 and 5888 to 6246, with unused values between runs. Several near-identical
 * names in different runs carry different values, so the exact name decides the code. Every value
 * is positive and at most 32515, below Short.MAX_VALUE.
 */
package com.belnonex.xml.internal;

/**
 * Every field of an interface is implicitly public static final, so the modifiers on each line
 * change nothing. A class that implements this interface can use the names unqualified, but if it
 * also implements another interface declaring a field of the same name, an unqualified use becomes
 * ambiguous and fails to compile; writing XmlExceptionCode.IDS_XML_BUSY avoids that. Because each
 * value is a compile-time constant, Java copies it into every class that reads it, so changing a
 * number here reaches other classes only after they are rebuilt.
 */
public interface XmlExceptionCode {
  /**
   * The first run climbs by one from 1 to 11 and then skips to 14 and 17, so 12, 13, 15 and 16
   * belong to no constant in this interface; a value is tied to its name only by the literal on
   * its line, so reordering lines changes nothing and editing a literal changes the code.
   */
  public static final short IDS_XML_INDEX_SIZE_ERR = (short) 1;
  public static final short IDS_XML_DOMSTRING_SIZE_ERR = (short) 2;
  public static final short IDS_XML_HIERARCHY_REQUEST_ERR = (short) 3;
  public static final short IDS_XML_WRONG_DOCUMENT_ERR = (short) 4;
  public static final short IDS_XML_INVALID_CHARACTER_ERR = (short) 5;
  public static final short IDS_XML_NO_DATA_ALLOWED_ERR = (short) 6;
  public static final short IDS_XML_NO_MODIFICATION_ALLOWED_ERR = (short) 7;
  public static final short IDS_XML_NOT_FOUND_ERR = (short) 8;
  public static final short IDS_XML_NOT_SUPPORTED_ERR = (short) 9;
  public static final short IDS_XML_INUSE_ATTRIBUTE_ERR = (short) 10;
  public static final short IDS_XML_INVALID_STATE_ERR = (short) 11;
  /**
   * IDS_XML_NAMESPACE_ERR is 14, while the names beginning IDS_XML_NAMESPACE_ERROR_ occupy 4801 to
   * 4809 further down; the two spellings differ only in ERR against ERROR, so a test for one group
   * never matches the other.
   */
  public static final short IDS_XML_NAMESPACE_ERR = (short) 14;
  public static final short IDS_XML_TYPE_MISMATCH_ERR = (short) 17;
  /**
   * The four DOM3 names starting here run 18 to 21 without gaps, but the other two DOM3 names jump
   * to 51 and 52, so the prefix does not mark one contiguous range: a test such as value >= 18 &&
   * value <= 21 leaves those two out.
   */
  public static final short IDS_XML_DOM3_ERROR_NOT_FOUND_PARAMETER_ERR = (short) 18;
  public static final short IDS_XML_DOM3_ERROR_NOT_SUPPORTED_PARAMETER_ERR = (short) 19;
  public static final short IDS_XML_DOM3_ERROR_NOT_SUPPORTED_MODE_SHEMATYPE_ERR = (short) 20;
  public static final short IDS_XML_DOM3_ERROR_NOT_SUPPORTED_METHOD_ERR = (short) 21;
  public static final short IDS_XML_DOM3_ERROR_INVALID_EXPRESSION_ERR = (short) 51;
  public static final short IDS_XML_DOM3_ERROR_TYPE_ERR = (short) 52;
  /**
   * IDS_PARSE_ERR (81) and IDS_SERIALIZE_ERR (82) are separate from the detailed
   * IDS_XML_PARSE_ERROR_ names, which start at 5120, and from the SERIALIZER names at 5632 to
   * 5635; comparing against 81 matches none of those.
   */
  public static final short IDS_PARSE_ERR = (short) 81;
  public static final short IDS_SERIALIZE_ERR = (short) 82;
  /**
   * 4096 equals 0x1000; from here the runs begin at or near multiples of 256, for instance 4352 is
   * 0x1100, 4608 is 0x1200, 4864 is 0x1300, 5120 is 0x1400, 5376 is 0x1500, 5632 is 0x1600 and
   * 5888 is 0x1700. Nothing in this interface computes with those bits, so the grouping exists
   * only in the literals and is kept only by choosing new values to match.
   */
  public static final short IDS_XML_UNKNOWN_ERR = (short) 4096;
  /**
   * The SAX names form one unbroken run from 4224 (0x1080, that is 4096 plus 128) to 4242, one
   * value per line. Putting a new SAX name in the middle would force either a value already taken
   * or renumbering every later literal in the run, while 4243 is free of any constant here.
   */
  public static final short IDS_XML_SAX_ERROR_NOT_FOUND_SAX1PARSER_CLASS = (short) 4224;
  public static final short IDS_XML_SAX_ERROR_CANNOT_LOAD_SAX1PARSER_CLASS = (short) 4225;
  public static final short IDS_XML_SAX_ERROR_CANNOT_INSTANTIATE_SAX1PARSER_CLASS = (short) 4226;
  public static final short IDS_XML_SAX_ERROR_CANNOT_CAST_TO_SAX1PARSER_CLASS = (short) 4227;
  /**
   * For SAX1 the property-not-found code 4228 follows the four class codes 4224 to 4227, whereas
   * for SAX2 the property code 4230 precedes its class codes 4231 to 4234. Adding 7 maps the SAX1
   * class codes onto their SAX2 forms, e.g. 4224 + 7 = 4231 for NOT_FOUND, but 4228 + 7 = 4235
   * lands on IDS_XML_SAX_ERROR_UNKNOWN_FEATURE, not on a property code.
   */
  public static final short IDS_XML_SAX_ERROR_NOT_FOUND_PROPERTY_SAX1PARSER_CLASS = (short) 4228;
  /**
   * IDS_XML_SAX_ERROR_PARSER_IN_USE at 4229 and IDS_XML_BUSY at 4352 are two distinct values, so a
   * check written against one does not catch the other unless both are listed.
   */
  public static final short IDS_XML_SAX_ERROR_PARSER_IN_USE = (short) 4229;
  public static final short IDS_XML_SAX_ERROR_NOT_FOUND_PROPERTY_SAX2READER_CLASS = (short) 4230;
  public static final short IDS_XML_SAX_ERROR_NOT_FOUND_SAX2READER_CLASS = (short) 4231;
  public static final short IDS_XML_SAX_ERROR_CANNOT_LOAD_SAX2READER_CLASS = (short) 4232;
  public static final short IDS_XML_SAX_ERROR_CANNOT_INSTANTIATE_SAX2READER_CLASS = (short) 4233;
  public static final short IDS_XML_SAX_ERROR_CANNOT_CAST_TO_SAX2READER_CLASS = (short) 4234;
  /**
   * The FEATURE names (4235, 4237, 4239, 4240) and PROPERTY names (4236, 4241) interleave with
   * IDS_XML_SAX_ERROR_SETLOCALE_NOT_SUPPORTED at 4238, so no single range test picks out one kind;
   * each value has to be named.
   */
  public static final short IDS_XML_SAX_ERROR_UNKNOWN_FEATURE = (short) 4235;
  public static final short IDS_XML_SAX_ERROR_UNKNOWN_PROPERTY = (short) 4236;
  public static final short IDS_XML_SAX_ERROR_UNCHANGABLE_FEATURE_WHILE_PARSING = (short) 4237;
  public static final short IDS_XML_SAX_ERROR_SETLOCALE_NOT_SUPPORTED = (short) 4238;
  public static final short IDS_XML_SAX_ERROR_UNACCEPTABLE_FEATURE_VALUE = (short) 4239;
  public static final short IDS_XML_SAX_ERROR_ILLEGAL_NAMESPACE_FEATURE_COMBINATION = (short) 4240;
  public static final short IDS_XML_SAX_ERROR_UNACCEPTABLE_PROPERTY_VALUE = (short) 4241;
  /**
   * 4242 closes the SAX run; the other constant naming SCHEMASOURCE is 6400 near the end of the
   * table, so code handling both needs both values.
   */
  public static final short IDS_XML_SAX_ERROR_CANNOT_SET_SCHEMASOURCE_BEFORE_SCHEMALANGUAGE = (short) 4242;
  /**
   * After 4242 the values jump to 4352 (0x1100, 256 above 4096); between IDS_XML_ABORT at 4353 and
   * the MEMORY names at 4355, the value 4354 is used by no constant here.
   */
  public static final short IDS_XML_BUSY = (short) 4352;
  public static final short IDS_XML_ABORT = (short) 4353;
  /**
   * The two MEMORY names are consecutive, 4355 and 4356, so a range test 4355..4356 covers exactly
   * them without reaching IDS_XML_ABORT at 4353.
   */
  public static final short IDS_XML_MEMORY_ERROR_ACCESS = (short) 4355;
  public static final short IDS_XML_MEMORY_ERROR_PARAMETER = (short) 4356;
  /**
   * The MNG names are not contiguous: 4401 stands alone and the other four run 4408 to 4411, so a
   * range 4401..4411 would also accept 4402 to 4407, which no constant here declares.
   */
  public static final short IDS_XML_MNG_ERROR_UNSUPPORTED_XML_VERSION = (short) 4401;
  public static final short IDS_XML_MNG_ERROR_LOCALE_CHOOSE_ERROR = (short) 4408;
  public static final short IDS_XML_MNG_ERROR_LOCALE_ERROR = (short) 4409;
  public static final short IDS_XML_MNG_ERROR_INPUTSOURCE_TOO_FEW_INFORMATION = (short) 4410;
  public static final short IDS_XML_MNG_ERROR_SAVE_INVALID_DOCUMENT = (short) 4411;
  /**
   * Names ending in UNKNOWN or UNKNOWN_ERR each have their own value: 4096, 4416 here (0x1140),
   * 4608, 4864, 5120, 5376 and 6126. A test against any one of them matches only that one, so code
   * meant to cover all seven must list all seven.
   */
  public static final short IDS_XML_FILE_ERROR_UNKNOWN = (short) 4416;
  /**
   * Names about encoding are spread over several runs: 4419 and 4432 here, 4487 among the WARNING
   * names, 4907 among the FATAL names, and 5141 to 5145, 5184 and 5188 among the PARSE names; no
   * single range collects them.
   */
  public static final short IDS_XML_FILE_ERROR_ENCODING = (short) 4419;
  public static final short IDS_XML_FILE_ERROR_ACCESSDENIED = (short) 4421;
  public static final short IDS_XML_FILE_ERROR_ENCODING_NOT_SUPPORTED = (short) 4432;
  /**
   * The WARNING names fill 4480 to 4488 without gaps. IDS_XML_WARNING_PREDEFINED_ENTITIES (4480)
   * and IDS_XML_FATAL_ERROR_PREDEFINED_ENTITIES (4911) share the rest of their name and differ by
   * 431, so only the group word separates them.
   */
  public static final short IDS_XML_WARNING_PREDEFINED_ENTITIES = (short) 4480;
  public static final short IDS_XML_WARNING_NO_ELEMENT_DECLARATION_FOR_ELEMENT = (short) 4481;
  public static final short IDS_XML_WARNING_NO_ELEMENT_DECLARATION_FOR_ATTLIST = (short) 4482;
  public static final short IDS_XML_WARNING_MORE_THAN_ONE_ATTLISTS = (short) 4483;
  public static final short IDS_XML_WARNING_MORE_THAN_ONE_ATTRIBUTE = (short) 4484;
  public static final short IDS_XML_WARNING_MULTIPLE_ENTITIES = (short) 4485;
  /**
   * Three names end in ENTITY_DECLARED with three values: 4486 here,
   * IDS_XML_VALIDITY_ENTITY_DECLARED at 4639 and IDS_XML_FATAL_ERROR_ENTITY_DECLARED at 4871; a
   * search on the suffix finds all three and the prefix has to decide.
   */
  public static final short IDS_XML_WARNING_ENTITY_DECLARED = (short) 4486;
  public static final short IDS_XML_WARNING_NO_MATCH_ENCODING_DECLARED = (short) 4487;
  public static final short IDS_XML_WARNING_MULTIPLE_PREDEFINED_ENTITIES = (short) 4488;
  /**
   * The run 4496 to 4506 holds IDS_SCHEMA_PARSE_ERROR_ names although most of them live at 5895 to
   * 6182. The first three end in W and each has a form without W exactly 1434 higher:
   * ATTRIBUTE_REQUIRED_W 4496 against ATTRIBUTE_REQUIRED 5930, ATTRIBUTE_VALUE_ILLEGALW 4497
   * against 5931, ATTRIBUTE_VALUE_LENGTH_ZEROW 4498 against 5932. That offset holds only because
   * of the literals chosen.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRIBUTE_REQUIRED_W = (short) 4496;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRIBUTE_VALUE_ILLEGALW = (short) 4497;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRIBUTE_VALUE_LENGTH_ZEROW = (short) 4498;
  /**
   * COMPLEX_NO_NEEDS_NAME (4499) and COMPLEX_NEEDS_NAME (5960) differ only by NO_, as do
   * SIMPLE_NO_NEEDS_NAME (4506) and SIMPLE_NEEDS_NAME (6154); the pairs are 1461 and 1648 apart,
   * and picking the wrong name compiles without complaint while yielding a different code.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_NO_NEEDS_NAME = (short) 4499;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SIMPCONT_IDTYPE_ILLEGAL = (short) 4500;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SIMPLE_IDTYPE_ILLEGAL = (short) 4501;
  /**
   * IMPORT_TARGETNAMESPACE_ILLEGAL (4502) and INCLUDE_TARGETNAMESPACE_ILLEGAL (4503) are adjacent,
   * whereas the other IMPORT name, IMPORT_NAMESPACE_UNMATCH, is 6057.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_IMPORT_TARGETNAMESPACE_ILLEGAL = (short) 4502;
  public static final short IDS_SCHEMA_PARSE_ERROR_INCLUDE_TARGETNAMESPACE_ILLEGAL = (short) 4503;
  /**
   * The SCHEMA_RESOURCE names are split: RECURSIVELY at 4504 and REPEAT at 4505 here, UNKNOWN at
   * 6126.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_RESOURCE_RECURSIVELY = (short) 4504;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_RESOURCE_REPEAT = (short) 4505;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_NO_NEEDS_NAME = (short) 4506;
  /**
   * 4507 is used by no constant, so this line breaks the run. The other TARGETNMSPACE name, ending
   * in ILLEGAL, is 6246 at the end of the large schema run, so code covering both needs both
   * values.
   */
  public static final short IDS_SCHEMA_VALIDATION_ERROR_TARGETNMSPACE_MULTI_DEFINE = (short) 4508;
  /**
   * 4528 stands alone between 4508 and 4606. The other NAMESPACEURI name,
   * IDS_VALIDATION_ERROR_NAMESPACEURI_NOT_SETTING_ILLEGAL, is 6228, so the IDS_VALIDATION_ERROR_
   * prefix does not confine a value to the 6191 to 6245 run.
   */
  public static final short IDS_VALIDATION_ERROR_NAMESPACEURI_IS_ALLREADY_SPECIFIED_ILLEGAL = (short) 4528;
  /**
   * IDS_XML_FILE_ERROR_END_OF_FILE sits at 4606, away from the other FILE_ERROR names at 4416 to
   * 4432, and differs from IDS_XML_PARSE_ERROR_UNEXPECTED_END_OF_FILE_ERROR at 5192; the two
   * end-of-file names are separate codes.
   */
  public static final short IDS_XML_FILE_ERROR_END_OF_FILE = (short) 4606;
  /**
   * 4607 is one below 0x1200 and is the only constant between 4606 and the VALID run; nothing in
   * this interface ties it to the names around it.
   */
  public static final short IDS_XML_DEFAULT = (short) 4607;
  /**
   * The VALID run goes from 4608 to 4660, with 4613 and 4618 used by no constant here, so a name's
   * value cannot be counted from its line: the sixth name, ELEMENT_INVALID_ELEMENT, is 4614, not
   * 4613. A range test 4608..4660 catches every VALID_ERROR name plus
   * IDS_XML_VALIDITY_ENTITY_DECLARED at 4639.
   */
  public static final short IDS_XML_VALID_ERROR_UNKNOWN = (short) 4608;
  public static final short IDS_XML_VALID_ERROR_VALIDATION_WITHOUT_DTD = (short) 4609;
  public static final short IDS_XML_VALID_ERROR_ERR_ROOT_ELEMENT_DECL_NOTHING = (short) 4610;
  public static final short IDS_XML_VALID_ERROR_ERR_ROOT_ELEMENT_NAME_MISS_MATCH = (short) 4611;
  public static final short IDS_XML_VALID_ERROR_PROPER_DECLARATION_PE_NESTING = (short) 4612;
  public static final short IDS_XML_VALID_ERROR_ELEMENT_INVALID_ELEMENT = (short) 4614;
  public static final short IDS_XML_VALID_ERROR_ELEMENT_NO_REQUIRED_ELEMENT = (short) 4615;
  public static final short IDS_XML_VALID_ERROR_ATTR_VALUE_TYPE_NO_ATTLIST = (short) 4616;
  public static final short IDS_XML_VALID_ERROR_ATTR_VALUE_TYPE_NOT_DECLARED_ATTR = (short) 4617;
  public static final short IDS_XML_VALID_ERROR_UNIQUE_ELEMENT_TYPE_DECLARATION = (short) 4619;
  public static final short IDS_XML_VALID_ERROR_PROPER_GROUP_PE_NESTING = (short) 4620;
  public static final short IDS_XML_VALID_ERROR_NO_DUPLICATE_TYPES = (short) 4621;
  public static final short IDS_XML_VALID_ERROR_ILLEGAL_PCDATA = (short) 4622;
  /**
   * ID_ALREADY_EXISTS here (4623) has a namesake under IDS_VALIDATION_ERROR_ at 6220, and so do
   * ONE_ID_PER_ELEMENT_TYPE (4625 and 6234), IDREF_UNMATCHED (4627 and 6227),
   * ENTITY_NAME_NOT_DEFINED (4629 and 6219) and NOTATION_ATTRIBUTE (4632 and 6233); the prefix
   * alone decides which value is meant.
   */
  public static final short IDS_XML_VALID_ERROR_ID_ALREADY_EXISTS = (short) 4623;
  public static final short IDS_XML_VALID_ERROR_ID_ILLEGAL_NAME_TOKEN = (short) 4624;
  public static final short IDS_XML_VALID_ERROR_ONE_ID_PER_ELEMENT_TYPE = (short) 4625;
  /**
   * Attribute default names are scattered: ID_ATTRIBUTE_DEFAULT at 4626, ATTRIBUTE_DEFAULT_LEGAL
   * and FIXED_ATTRIBUTE_DEFAULT at 4637 and 4638, and a run of per-type default names at 4643 to
   * 4652.
   */
  public static final short IDS_XML_VALID_ERROR_ID_ATTRIBUTE_DEFAULT = (short) 4626;
  public static final short IDS_XML_VALID_ERROR_IDREF_UNMATCHED = (short) 4627;
  public static final short IDS_XML_VALID_ERROR_IDREF_ILLEGAL_NAME_TOKEN = (short) 4628;
  public static final short IDS_XML_VALID_ERROR_ENTITY_NAME_NOT_DEFINED = (short) 4629;
  public static final short IDS_XML_VALID_ERROR_ENTITY_NAME_ILLEGAL_NAME_TOKEN = (short) 4630;
  /**
   * NAME_TOKEN at 4631 is distinct from the names ending in ILLEGAL_NAME_TOKEN at 4624, 4628,
   * 4630, 4633 and 4635; in the layout shown, NOTATION_ATTRIBUTE (4632) is followed by its
   * ILLEGAL_NAME_TOKEN form (4633) and ENUMERATION (4634) by its form (4635).
   */
  public static final short IDS_XML_VALID_ERROR_NAME_TOKEN = (short) 4631;
  public static final short IDS_XML_VALID_ERROR_NOTATION_ATTRIBUTE = (short) 4632;
  public static final short IDS_XML_VALID_ERROR_NOTATION_ATTRIBUTE_ILLEGAL_NAME_TOKEN = (short) 4633;
  public static final short IDS_XML_VALID_ERROR_ENUMERATION = (short) 4634;
  public static final short IDS_XML_VALID_ERROR_ENUMERATION_ILLEGAL_NAME_TOKEN = (short) 4635;
  public static final short IDS_XML_VALID_ERROR_REQUIRED_ATTRIBUTE = (short) 4636;
  public static final short IDS_XML_VALID_ERROR_ATTRIBUTE_DEFAULT_LEGAL = (short) 4637;
  public static final short IDS_XML_VALID_ERROR_FIXED_ATTRIBUTE_DEFAULT = (short) 4638;
  public static final short IDS_XML_VALIDITY_ENTITY_DECLARED = (short) 4639;
  public static final short IDS_XML_VALID_ERROR_NOTATION_DECLARED = (short) 4640;
  public static final short IDS_XML_VALID_ERROR_ONE_NOTATION_PER_ELEMENT_TYPE = (short) 4641;
  public static final short IDS_XML_VALID_ERROR_ERR_ELEMENT_DECL_NOTHING = (short) 4642;
  /**
   * From 4643 to 4650 the values step by one over the CDATA, IDREF, IDREFS, ENTITY, ENTITIES,
   * NMTOKEN, NMTOKENS and ENUMERATION default names; singular and plural forms are adjacent, so an
   * off-by-one value gives the neighbouring type's code rather than a compile error.
   */
  public static final short IDS_XML_VALID_ERROR_CDATA_ATTRIBUTE_DEFAULT = (short) 4643;
  public static final short IDS_XML_VALID_ERROR_IDREF_ATTRIBUTE_DEFAULT = (short) 4644;
  public static final short IDS_XML_VALID_ERROR_IDREFS_ATTRIBUTE_DEFAULT = (short) 4645;
  public static final short IDS_XML_VALID_ERROR_ENTITY_ATTRIBUTE_DEFAULT = (short) 4646;
  public static final short IDS_XML_VALID_ERROR_ENTITIES_ATTRIBUTE_DEFAULT = (short) 4647;
  public static final short IDS_XML_VALID_ERROR_NMTOKEN_ATTRIBUTE_DEFAULT = (short) 4648;
  public static final short IDS_XML_VALID_ERROR_NMTOKENS_ATTRIBUTE_DEFAULT = (short) 4649;
  public static final short IDS_XML_VALID_ERROR_ENUMERATION_ATTRIBUTE_DEFAULT = (short) 4650;
  /**
   * UNPARSED_ATTRIBUTE_DEFAULT (4651) and UNPARSED_ATTRIBUTE_DEFAULTS (4652) differ only by a
   * trailing S and are two separate codes.
   */
  public static final short IDS_XML_VALID_ERROR_UNPARSED_ATTRIBUTE_DEFAULT = (short) 4651;
  public static final short IDS_XML_VALID_ERROR_UNPARSED_ATTRIBUTE_DEFAULTS = (short) 4652;
  /**
   * The STANDALONE names are 4653 to 4655 and 4657; 4656 between them is a LANGUAGE_IDENTIFICATION
   * name, so a range 4653..4657 would sweep it in. The FATAL names have their own
   * LANGUAGE_IDENTIFICATION value at 4887.
   */
  public static final short IDS_XML_VALID_ERROR_STANDALONE_DOCUMENT_DECL_ATTR_DEFAULTS = (short) 4653;
  public static final short IDS_XML_VALID_ERROR_STANDALONE_DOCUMENT_DECL_ENTITY_REF = (short) 4654;
  public static final short IDS_XML_VALID_ERROR_STANDALONE_DOCUMENT_DECL_ATTRVAL_NORMALIZATION = (short) 4655;
  public static final short IDS_XML_VALID_ERROR_PRODUCTION_VIOLATION_LANGUAGE_IDENTIFICATION = (short) 4656;
  public static final short IDS_XML_VALID_ERROR_STANDALONE_DOCUMENT_DECL_IGNORABLE_WHITESPACE = (short) 4657;
  public static final short IDS_XML_VALID_ERROR_UNIQUE_NOTATION = (short) 4658;
  public static final short IDS_XML_VALID_ERROR_NOTATION_ATTR_FOR_EMPTY_ELEMENT = (short) 4659;
  /**
   * 4660 closes the VALID run; no constant here uses 4661 to 4800, and the next value is 4801.
   */
  public static final short IDS_XML_VALID_ERROR_CONDITIONAL_PARAMETER_ENTITY = (short) 4660;
  /**
   * The namespace names fill 4801 to 4809 without gaps.
   * IDS_XML_NAMESPACE_ERROR_PREFIX_NOT_DECLARED (4804) and
   * IDS_VALIDATION_ERROR_PREFIX_NOT_DECLARED_IN_NAMESPACE (6235) are different codes.
   */
  public static final short IDS_XML_NAMESPACE_ERROR_NAMESPACE_NAME_BOUND_TO_PREFIX_XMLNS = (short) 4801;
  public static final short IDS_XML_NAMESPACE_ERROR_EMPTY_NAMESPACE_NAME_BOUND_TO_PREFIX = (short) 4802;
  public static final short IDS_XML_NAMESPACE_ERROR_WRONG_NAMESPACE_NAME_BOUND_TO_PREFIX_XML = (short) 4803;
  public static final short IDS_XML_NAMESPACE_ERROR_PREFIX_NOT_DECLARED = (short) 4804;
  public static final short IDS_XML_NAMESPACE_ERROR_VIOLATION_OF_UNIQUENESS_OF_ATTRIBUTE = (short) 4805;
  public static final short IDS_XML_NAMESPACE_ERROR_PREFIX_COLLISION = (short) 4806;
  public static final short IDS_XML_NAMESPACE_ERROR_DECLALATION_CONFLICT_WITH_NODE = (short) 4807;
  public static final short IDS_XML_NAMESPACE_ERROR_ATTR_HAS_NAMESPACEURI_WITHOUT_PREFIX = (short) 4808;
  public static final short IDS_XML_NAMESPACE_ERROR_NODE_HAS_PREFIX_WITHOUT_NAMESPACEURI = (short) 4809;
  /**
   * The FATAL run spans 4864 (0x1300) to 4913, with 4869, 4870, 4874 and 4878 used by no constant
   * here, so position does not give the value: the ninth FATAL name,
   * PRODUCTION_VIOLATION_DOCUMENT, is 4875, while 4864 + 8 would be 4872.
   */
  public static final short IDS_XML_FATAL_ERROR_UNKNOWN = (short) 4864;
  public static final short IDS_XML_FATAL_ERROR_PE_IN_INTERNAL_SUBSET = (short) 4865;
  public static final short IDS_XML_FATAL_ERROR_ELEMENT_TYPE_MATCH = (short) 4866;
  public static final short IDS_XML_FATAL_ERROR_UNIQUE_ATT_SPEC = (short) 4867;
  public static final short IDS_XML_FATAL_ERROR_NO_EXTERNAL_ENTITY_REFERENCES = (short) 4868;
  public static final short IDS_XML_FATAL_ERROR_ENTITY_DECLARED = (short) 4871;
  public static final short IDS_XML_FATAL_ERROR_PARSED_ENTITY = (short) 4872;
  public static final short IDS_XML_FATAL_ERROR_NO_RECURSION = (short) 4873;
  /**
   * The PRODUCTION_VIOLATION names occupy 4875 to 4877 and then 4879 to 4908 without further gaps;
   * the skip at 4878 means a single range 4875..4908 works but counting lines from 4875 is off by
   * one after the third name.
   */
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_DOCUMENT = (short) 4875;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_CHARACTER_RANGE = (short) 4876;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_WHITESPACE = (short) 4877;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_LITERALS = (short) 4879;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_CHARACTER_DATA = (short) 4880;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_COMMENT = (short) 4881;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_PROCESSING_INSTRUCTION = (short) 4882;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_CDATASECTIONS = (short) 4883;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_PROLOG = (short) 4884;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_DOCUMENT_TYPE_DEFINITION = (short) 4885;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_EXTERNAL_SUBSET = (short) 4886;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_LANGUAGE_IDENTIFICATION = (short) 4887;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_ELEMENT = (short) 4888;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_START_TAG = (short) 4889;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_END_TAG = (short) 4890;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_CONTENT_OF_ELEMENTS = (short) 4891;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_TAGS_FOR_EMPTY_ELEMENTS = (short) 4892;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_ELEMENT_TYPE_DECLARATION = (short) 4893;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_ELEMENT_CONTENT_MODELS = (short) 4894;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_MIXED_CONTENT_DECLARATION = (short) 4895;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_ATTRIBUTE_LIST_DECLARATION = (short) 4896;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_ATTRIBUTE_TYPES = (short) 4897;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_ENUMERATED_ATTRIBUTE_TYPES = (short) 4898;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_ATTRIBUTE_DEFAULTS = (short) 4899;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_CONDITIONAL_SECTION = (short) 4900;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_CHARACTER_REFERENCE = (short) 4901;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_ENTITY_REFERENCE = (short) 4902;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_ENTITY_DECLARATION = (short) 4903;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_EXTERNAL_ENTITY_DECLARATION = (short) 4904;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_TEXT_DECLARATION = (short) 4905;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_WELLFORMED_EXTERNAL_PARSED_ENTITY = (short) 4906;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_ENCODING_DECLARATION = (short) 4907;
  public static final short IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_NOTATION_DECLARATIONS = (short) 4908;
  /**
   * After the PRODUCTION_VIOLATION names, 4909 to 4913 hold five more FATAL names, the last of
   * which ends the FATAL run.
   */
  public static final short IDS_XML_FATAL_ERROR_TEXTDECL_PROVIDED_BY_REFERENCE = (short) 4909;
  public static final short IDS_XML_FATAL_ERROR_WELLFORMED_PARSED_ENTITIES = (short) 4910;
  public static final short IDS_XML_FATAL_ERROR_PREDEFINED_ENTITIES = (short) 4911;
  public static final short IDS_XML_FATAL_ERROR_NO_EXTERNAL_ENTITY_DEFAULT_DECL = (short) 4912;
  /**
   * 4913 is the highest FATAL value; the next constant is 5120 (0x1400), so 4914 to 5119 are used
   * by no constant here.
   */
  public static final short IDS_XML_FATAL_ERROR_ENTITY_EXPANSION_LIMIT = (short) 4913;
  /**
   * The PARSE run from 5120 to 5194 has two holes, 5122 and 5155, so a value cannot be read from
   * position: the third PARSE name, ATT_NAME, is 5123, not 5122.
   */
  public static final short IDS_XML_PARSE_ERROR_UNKNOWN = (short) 5120;
  /**
   * IDS_XML_PARSE_ERROR_SCANNER (5121) is distinct from the two DTD_SCANNER names at 5377 and
   * 5378.
   */
  public static final short IDS_XML_PARSE_ERROR_SCANNER = (short) 5121;
  public static final short IDS_XML_PARSE_ERROR_ATT_NAME = (short) 5123;
  public static final short IDS_XML_PARSE_ERROR_ATT_VALUE_CHAR = (short) 5124;
  public static final short IDS_XML_PARSE_ERROR_ATTRIBUTE_EQ = (short) 5125;
  public static final short IDS_XML_PARSE_ERROR_ATTRIBUTE_VALUE = (short) 5126;
  public static final short IDS_XML_PARSE_ERROR_CD_SECT_OPEN = (short) 5127;
  public static final short IDS_XML_PARSE_ERROR_CD_SECT_CHAR = (short) 5128;
  /**
   * Character-reference names sit at 5129, 5131 and 5132 with CONTENT_CHAR at 5130 between them,
   * and the FATAL CHARACTER_REFERENCE name is 4901; no single range holds all of them and nothing
   * else.
   */
  public static final short IDS_XML_PARSE_ERROR_CHAR_REF = (short) 5129;
  public static final short IDS_XML_PARSE_ERROR_CONTENT_CHAR = (short) 5130;
  public static final short IDS_XML_PARSE_ERROR_ILLEGAL_CHAR_REF_VALUE = (short) 5131;
  public static final short IDS_XML_PARSE_ERROR_CHAR_REF_LENGTH = (short) 5132;
  public static final short IDS_XML_PARSE_ERROR_COMMENT_CHAR = (short) 5133;
  public static final short IDS_XML_PARSE_ERROR_COMMENT_CLOSE = (short) 5134;
  public static final short IDS_XML_PARSE_ERROR_COMMENT_OPEN = (short) 5135;
  /**
   * DOCTYPE_DECL_CLOSE (5136) precedes DOCTYPE_DECL (5137) and DOCTYPE_DECL_LABEL (5138), with
   * DOCTYPE_DUP at 5139; values follow line order, not name order.
   */
  public static final short IDS_XML_PARSE_ERROR_DOCTYPE_DECL_CLOSE = (short) 5136;
  public static final short IDS_XML_PARSE_ERROR_DOCTYPE_DECL = (short) 5137;
  public static final short IDS_XML_PARSE_ERROR_DOCTYPE_DECL_LABEL = (short) 5138;
  public static final short IDS_XML_PARSE_ERROR_DOCTYPE_DUP = (short) 5139;
  public static final short IDS_XML_PARSE_ERROR_EMPTY_TAG_CLOSE = (short) 5140;
  public static final short IDS_XML_PARSE_ERROR_ENC_NAME_CHAR = (short) 5141;
  public static final short IDS_XML_PARSE_ERROR_ENC_NAME_NULL = (short) 5142;
  public static final short IDS_XML_PARSE_ERROR_ENCODING_DECL_EQ = (short) 5143;
  public static final short IDS_XML_PARSE_ERROR_ENCODING_DECL = (short) 5144;
  public static final short IDS_XML_PARSE_ERROR_ENCODING_DECL_LABEL = (short) 5145;
  public static final short IDS_XML_PARSE_ERROR_END_TAG_CHAR = (short) 5146;
  public static final short IDS_XML_PARSE_ERROR_END_TAG_CLOSE = (short) 5147;
  public static final short IDS_XML_PARSE_ERROR_END_TAG_NAME = (short) 5148;
  /**
   * The four END_TAG names here run 5146 to 5149 and are separate from
   * IDS_XML_FATAL_ERROR_PRODUCTION_VIOLATION_END_TAG at 4890.
   */
  public static final short IDS_XML_PARSE_ERROR_END_TAG_NAME_MISMATCH = (short) 5149;
  public static final short IDS_XML_PARSE_ERROR_ENTITY_REF = (short) 5150;
  public static final short IDS_XML_PARSE_ERROR_ENTITY_REF_NAME = (short) 5151;
  public static final short IDS_XML_PARSE_ERROR_EXTERNAL_ID = (short) 5152;
  public static final short IDS_XML_PARSE_ERROR_EXTERNAL_ID_LABEL = (short) 5153;
  public static final short IDS_XML_PARSE_ERROR_ILLEGAL_CHAR_AFTER_START_TAG_NAME = (short) 5154;
  /**
   * 5155 is used by no constant here; this line resumes the PARSE run at 5156, and from here to
   * 5194 the values step by one.
   */
  public static final short IDS_XML_PARSE_ERROR_NO_MARK_UP = (short) 5156;
  /**
   * The SD names fall at 5157 and 5165 to 5169; the values 5158 to 5164 between them belong to
   * other PARSE names.
   */
  public static final short IDS_XML_PARSE_ERROR_NO_SD_VALUE = (short) 5157;
  public static final short IDS_XML_PARSE_ERROR_NO_START_TAG = (short) 5158;
  /**
   * Version names are split: NO_VERSION_INFO at 5159, VERSION_EQ, VERSION_NUM and VERSION_NUM_NULL
   * at 5176 to 5178, VERSION_INFO at 5194, and IDS_XML_MNG_ERROR_UNSUPPORTED_XML_VERSION at 4401.
   */
  public static final short IDS_XML_PARSE_ERROR_NO_VERSION_INFO = (short) 5159;
  public static final short IDS_XML_PARSE_ERROR_PI_CLOSE = (short) 5160;
  public static final short IDS_XML_PARSE_ERROR_PI_DATA_CHAR = (short) 5161;
  public static final short IDS_XML_PARSE_ERROR_PUBID_LITERAL = (short) 5162;
  public static final short IDS_XML_PARSE_ERROR_REFERENCE = (short) 5163;
  public static final short IDS_XML_PARSE_ERROR_ROOT_ELEMENT_NAME = (short) 5164;
  public static final short IDS_XML_PARSE_ERROR_SD_DECL_EQ = (short) 5165;
  public static final short IDS_XML_PARSE_ERROR_SD_DECL = (short) 5166;
  public static final short IDS_XML_PARSE_ERROR_SD_VALUE = (short) 5167;
  public static final short IDS_XML_PARSE_ERROR_SD_VALUE_CHAR = (short) 5168;
  public static final short IDS_XML_PARSE_ERROR_SD_VALUE_NULL = (short) 5169;
  public static final short IDS_XML_PARSE_ERROR_START_TAG_CHAR = (short) 5170;
  public static final short IDS_XML_PARSE_ERROR_START_TAG_NAME = (short) 5171;
  public static final short IDS_XML_PARSE_ERROR_SYSTEM_LITERAL_CHAR = (short) 5172;
  public static final short IDS_XML_PARSE_ERROR_SYSTEM_LITERAL = (short) 5173;
  public static final short IDS_XML_PARSE_ERROR_UNEXPECTED_MARK_UP_OPEN = (short) 5174;
  public static final short IDS_XML_PARSE_ERROR_UNKNOWN_MARK_UP_OPEN = (short) 5175;
  public static final short IDS_XML_PARSE_ERROR_VERSION_EQ = (short) 5176;
  public static final short IDS_XML_PARSE_ERROR_VERSION_NUM = (short) 5177;
  public static final short IDS_XML_PARSE_ERROR_VERSION_NUM_NULL = (short) 5178;
  /**
   * The XML_DECL names run 5179 to 5183 with one more at 5190, and the TEXT_DECL names sit at
   * 5185, 5189 and 5191, interleaved with them, so neither kind forms a range of its own.
   */
  public static final short IDS_XML_PARSE_ERROR_XML_DECL_CHAR = (short) 5179;
  public static final short IDS_XML_PARSE_ERROR_XML_DECL_CLOSE = (short) 5180;
  public static final short IDS_XML_PARSE_ERROR_XML_DECL = (short) 5181;
  public static final short IDS_XML_PARSE_ERROR_XML_DECL_OR_PI_TARGET = (short) 5182;
  public static final short IDS_XML_PARSE_ERROR_XML_DECL_OPEN = (short) 5183;
  public static final short IDS_XML_PARSE_ERROR_XML_ENCODING_MISMATCH = (short) 5184;
  public static final short IDS_XML_PARSE_ERROR_TEXT_DECL_WITH_SD_DECL = (short) 5185;
  public static final short IDS_XML_PARSE_ERROR_EPILOG_MISC_CHAR = (short) 5186;
  public static final short IDS_XML_PARSE_ERROR_ILLEGAL_MARK_UP_ON_EPILOG = (short) 5187;
  public static final short IDS_XML_PARSE_ERROR_NO_ENCODING_DECL = (short) 5188;
  public static final short IDS_XML_PARSE_ERROR_TEXT_DECL_CLOSE = (short) 5189;
  public static final short IDS_XML_PARSE_ERROR_XML_DECL_INVLAID_POS = (short) 5190;
  public static final short IDS_XML_PARSE_ERROR_TEXT_DECL_INVALID_POS = (short) 5191;
  public static final short IDS_XML_PARSE_ERROR_UNEXPECTED_END_OF_FILE_ERROR = (short) 5192;
  public static final short IDS_XML_PARSE_ERROR_ILLEGAL_SEQUENCE_IN_CONTENT = (short) 5193;
  /**
   * 5194 ends this PARSE run; the next value, 5376 (0x1500), begins another run under the same
   * IDS_XML_PARSE_ERROR_ prefix, leaving 5195 to 5375 free of constants here.
   */
  public static final short IDS_XML_PARSE_ERROR_VERSION_INFO = (short) 5194;
  /**
   * The run 5376 to 5458 has no gaps, one value per line, so a name's value is 5376 plus its
   * offset: ELEMENT_DECL_KEY_TRAIL_SPACE_ERROR is the eighteenth and so 5376 + 17 = 5393. It
   * shares its prefix with 5120 to 5194, so only the value tells the two runs apart, and a line
   * inserted mid-run without renumbering later literals breaks the offset rule.
   */
  public static final short IDS_XML_PARSE_ERROR_DTD_UNKNOWN = (short) 5376;
  public static final short IDS_XML_PARSE_ERROR_DTD_SCANNER_LOGICAL_ERROR = (short) 5377;
  public static final short IDS_XML_PARSE_ERROR_DTD_SCANNER_SWITCH_ERROR = (short) 5378;
  public static final short IDS_XML_PARSE_ERROR_ILLEGAL_CHAR_OUT_OF_MARKUP_DECL_ERROR = (short) 5379;
  public static final short IDS_XML_PARSE_ERROR_UNKNOWN_MARKUP_IN_DTD_ERROR = (short) 5380;
  public static final short IDS_XML_PARSE_ERROR_DTD_PI_TARGET_START_ERROR = (short) 5381;
  public static final short IDS_XML_PARSE_ERROR_DTD_PIDATA_ILLEGAL_CHAR_ERROR = (short) 5382;
  public static final short IDS_XML_PARSE_ERROR_DTD_PICLOSE_ERROR = (short) 5383;
  public static final short IDS_XML_PARSE_ERROR_UNKNOWN_MARKUP_DECL_ERROR = (short) 5384;
  /**
   * Conditional-section names fill 5385 to 5392 with INCLUDE and IGNORE names interleaved (INCLUDE
   * at 5387, 5388 and 5392; IGNORE at 5389 to 5391), and one more IGNORE name sits at 5456 near
   * the end of the run.
   */
  public static final short IDS_XML_PARSE_ERROR_CONDITIONAL_SECT_START_ERROR = (short) 5385;
  public static final short IDS_XML_PARSE_ERROR_CONDITIONAL_SECT_KEYWORD_ERROR = (short) 5386;
  public static final short IDS_XML_PARSE_ERROR_INCLUDE_SECT_CONTENT_START_ERROR = (short) 5387;
  public static final short IDS_XML_PARSE_ERROR_INCLUDE_SECT_CONTENT_TOO_MANY_OPEN_ERROR = (short) 5388;
  public static final short IDS_XML_PARSE_ERROR_IGNORE_SECT_CONTENT_START_ERROR = (short) 5389;
  public static final short IDS_XML_PARSE_ERROR_IGNORE_SECT_TOO_MANY_CLOSE_ERROR = (short) 5390;
  public static final short IDS_XML_PARSE_ERROR_IGNORE_SECT_TOO_MANY_OPEN_ERROR = (short) 5391;
  public static final short IDS_XML_PARSE_ERROR_INCLUDE_SECT_CLOSE_ERROR = (short) 5392;
  public static final short IDS_XML_PARSE_ERROR_ELEMENT_DECL_KEY_TRAIL_SPACE_ERROR = (short) 5393;
  public static final short IDS_XML_PARSE_ERROR_ELEMENT_DECL_NAME_START_ERROR = (short) 5394;
  public static final short IDS_XML_PARSE_ERROR_ELEMENT_DECL_NAME_TRAIL_SPACE_ERROR = (short) 5395;
  public static final short IDS_XML_PARSE_ERROR_ELEMENT_DECL_CONTENTSPEC_START_ERROR = (short) 5396;
  public static final short IDS_XML_PARSE_ERROR_ELEMENT_DECL_PRE_CLOSE_SPACE_ERROR = (short) 5397;
  public static final short IDS_XML_PARSE_ERROR_ANY_OR_EMPTY_KEY_ERROR = (short) 5398;
  /**
   * MIXED names appear at 5399 to 5401 and again at 5457 and 5458, the last two values of this
   * run.
   */
  public static final short IDS_XML_PARSE_ERROR_MIXED_OR_CHILDREN_ERROR = (short) 5399;
  public static final short IDS_XML_PARSE_ERROR_MIXED_NEXT_CHOICE_OR_SPACE_ERROR = (short) 5400;
  public static final short IDS_XML_PARSE_ERROR_MIXED_NAME_START_ERROR = (short) 5401;
  public static final short IDS_XML_PARSE_ERROR_CHOICE_OR_SEQ_NAME_START_ERROR = (short) 5402;
  public static final short IDS_XML_PARSE_ERROR_CHILD_ORDER_CHAR_ERROR = (short) 5403;
  public static final short IDS_XML_PARSE_ERROR_ORDER_MISMATCH_ERROR = (short) 5404;
  public static final short IDS_XML_PARSE_ERROR_CP_ILLEGAL_CHAR_ERROR = (short) 5405;
  /**
   * PEDECL and GEDECL names alternate instead of forming two blocks: PEDECL at 5408, 5411 and
   * 5412, GEDECL at 5409 and 5410, and PEDECL_NAME_CHAR_ERROR later at 5426.
   */
  public static final short IDS_XML_PARSE_ERROR_ENTITY_DECL_OPEN_ERROR = (short) 5406;
  public static final short IDS_XML_PARSE_ERROR_ENTITY_DECL_OPEN_SPACE_ERROR = (short) 5407;
  public static final short IDS_XML_PARSE_ERROR_PEDECL_OPEN_ERROR = (short) 5408;
  public static final short IDS_XML_PARSE_ERROR_GEDECL_CLOSE_ERROR = (short) 5409;
  public static final short IDS_XML_PARSE_ERROR_GEDECL_NAME_TRAIL_CHAR_ERROR = (short) 5410;
  public static final short IDS_XML_PARSE_ERROR_PEDECL_NAME_START_ERROR = (short) 5411;
  public static final short IDS_XML_PARSE_ERROR_PEDECL_CLOSE_ERROR = (short) 5412;
  public static final short IDS_XML_PARSE_ERROR_GEENTITY_DEF_START_ERROR = (short) 5413;
  public static final short IDS_XML_PARSE_ERROR_ENTITY_VALUE_ILLEGAL_CHAR_ERROR = (short) 5414;
  public static final short IDS_XML_PARSE_ERROR_ENTITY_VALUE_REFERENCE_NAME_START_ERROR = (short) 5415;
  public static final short IDS_XML_PARSE_ERROR_SYSTEM_LABEL_TRAIL_SPACE_ERROR = (short) 5416;
  public static final short IDS_XML_PARSE_ERROR_SYSTEM_LITERAL_OPEN_ERROR = (short) 5417;
  /**
   * SYSTEM_LITERAL_CHAR_ERROR (5418) and SYSTEM_LITERAL_CHAR (5172) are separate codes, as are
   * PUBID_LITERAL_CHAR_ERROR (5423) and PUBID_LITERAL (5162); the _ERROR ending is part of the
   * name and the values are unrelated by any fixed offset.
   */
  public static final short IDS_XML_PARSE_ERROR_SYSTEM_LITERAL_CHAR_ERROR = (short) 5418;
  public static final short IDS_XML_PARSE_ERROR_SYSTEM_ID_LABEL_ERROR = (short) 5419;
  public static final short IDS_XML_PARSE_ERROR_PUBID_LABEL_ERROR = (short) 5420;
  public static final short IDS_XML_PARSE_ERROR_PUBID_LITERAL_PRE_SPACE_NOT_FOUND_ERROR = (short) 5421;
  public static final short IDS_XML_PARSE_ERROR_PUBID_LITERAL_OPEN_ERROR = (short) 5422;
  public static final short IDS_XML_PARSE_ERROR_PUBID_LITERAL_CHAR_ERROR = (short) 5423;
  public static final short IDS_XML_PARSE_ERROR_NDATA_DECL_LABEL_ERROR = (short) 5424;
  public static final short IDS_XML_PARSE_ERROR_NDATA_DECL_NAME_START_ERROR = (short) 5425;
  public static final short IDS_XML_PARSE_ERROR_PEDECL_NAME_CHAR_ERROR = (short) 5426;
  public static final short IDS_XML_PARSE_ERROR_PEENTITY_DEF_START_ERROR = (short) 5427;
  /**
   * From 5428 to 5448 the ATTLIST, attribute type, NOTATION_TYPE, ENUMERATION and
   * default-declaration names follow one another one value apart; the NOTATION_TYPE names (5436 to
   * 5439) are separate from the NOTATION_DECL names at 5449 to 5453.
   */
  public static final short IDS_XML_PARSE_ERROR_ATTLIST_DECL_KEY_TRAIL_SPACE_ERROR = (short) 5428;
  public static final short IDS_XML_PARSE_ERROR_ATTLIST_ELEM_NAME_START_ERROR = (short) 5429;
  public static final short IDS_XML_PARSE_ERROR_ATTLIST_PRE_ATT_NAME_SPACE_ERROR = (short) 5430;
  public static final short IDS_XML_PARSE_ERROR_ATTLIST_ATT_NAME_START_ERROR = (short) 5431;
  public static final short IDS_XML_PARSE_ERROR_PRE_ATT_TYPE_SPACE_ERROR = (short) 5432;
  public static final short IDS_XML_PARSE_ERROR_ATT_TYPE_KEY_START_ERROR = (short) 5433;
  public static final short IDS_XML_PARSE_ERROR_ATT_TYPE_TRAIL_SPACE_ERROR = (short) 5434;
  public static final short IDS_XML_PARSE_ERROR_ATT_TYPE_KEY_ERROR = (short) 5435;
  public static final short IDS_XML_PARSE_ERROR_NOTATION_TYPE_NAME_TRAIL_ERROR = (short) 5436;
  public static final short IDS_XML_PARSE_ERROR_NOTATION_TYPE_NAME_TRAIL_SPACE_ERROR = (short) 5437;
  public static final short IDS_XML_PARSE_ERROR_NOTATION_TYPE_PRE_GROUP_SPACE_ERROR = (short) 5438;
  public static final short IDS_XML_PARSE_ERROR_NOTATION_TYPE_NAME_START_ERROR = (short) 5439;
  public static final short IDS_XML_PARSE_ERROR_ENUMERATION_NMTOKEN_START_ERROR = (short) 5440;
  public static final short IDS_XML_PARSE_ERROR_ENUMERATION_ILLEGAL_CHAR_ERROR = (short) 5441;
  public static final short IDS_XML_PARSE_ERROR_PRE_DEFAULT_DECL_SPACE_ERROR = (short) 5442;
  public static final short IDS_XML_PARSE_ERROR_DEFAULT_DECL_KEY_START_ERROR = (short) 5443;
  public static final short IDS_XML_PARSE_ERROR_DEFAULT_DECL_KEY_SPELL_ERROR = (short) 5444;
  public static final short IDS_XML_PARSE_ERROR_DEFAULT_VALUE_FIXED_TRAIL_SPACE_ERROR = (short) 5445;
  public static final short IDS_XML_PARSE_ERROR_ATTVALUE_DEFAULT_TEXT_NOT_FOUND_ERROR = (short) 5446;
  public static final short IDS_XML_PARSE_ERROR_DEFAULT_ATTVALUE_CHAR_ERROR = (short) 5447;
  public static final short IDS_XML_PARSE_ERROR_ATTVAL_REFERENCE_NAME_START_ERROR = (short) 5448;
  public static final short IDS_XML_PARSE_ERROR_NOTATION_DECL_OPEN_ERROR = (short) 5449;
  public static final short IDS_XML_PARSE_ERROR_NOTATION_DECL_NAME_START_ERROR = (short) 5450;
  public static final short IDS_XML_PARSE_ERROR_NOTATION_DECL_TRAIL_SPACE_ERROR = (short) 5451;
  public static final short IDS_XML_PARSE_ERROR_NOTATION_DECL_CLOSE_ERROR = (short) 5452;
  public static final short IDS_XML_PARSE_ERROR_NOTATION_DECL_EXTERNAL_ID_LABEL_ERROR = (short) 5453;
  public static final short IDS_XML_PARSE_ERROR_PEREFERENCE_NAME_START_CHAR_ERROR = (short) 5454;
  public static final short IDS_XML_PARSE_ERROR_PEREFERENCE_NAME_CHAR_ERROR = (short) 5455;
  public static final short IDS_XML_PARSE_ERROR_IGNORE_SECT_CONTENT_CHAR = (short) 5456;
  /**
   * 5458 is the last value of the run starting at 5376; the next constant is 5632 (0x1600).
   */
  public static final short IDS_XML_PARSE_ERROR_MIXED_PCDATA_SPELLING = (short) 5457;
  public static final short IDS_XML_PARSE_ERROR_OCCURS_END_OF_MIXED = (short) 5458;
  /**
   * The SERIALIZER names take 5632 to 5635 and the JAXP names 5648 and 5649, so 5636 to 5647 hold
   * no constant here.
   */
  public static final short IDS_XML_SERIALIZER_ERR_ILLEGAL_SEQUENCE = (short) 5632;
  public static final short IDS_XML_SERIALIZER_ERR_END_TAG_MISSING = (short) 5633;
  public static final short IDS_XML_SERIALIZER_ERR_UNEXPECTED_EXCEPTION = (short) 5634;
  public static final short IDS_XML_SERIALIZER_ERR_INVALID_CONSTRUCTER_PARAMETER = (short) 5635;
  /**
   * JAXP_ERROR_UNKNOWN_ATTRIBUTE (5648) and UNACCEPTABLE_ATTRIBUTE_VALUE (5649) resemble the SAX
   * UNKNOWN_PROPERTY (4236) and UNACCEPTABLE_PROPERTY_VALUE (4241) in wording but are distinct
   * values.
   */
  public static final short IDS_XML_JAXP_ERROR_UNKNOWN_ATTRIBUTE = (short) 5648;
  public static final short IDS_XML_JAXP_ERROR_UNACCEPTABLE_ATTRIBUTE_VALUE = (short) 5649;
  /**
   * From 5888 (0x1700) to 6246 each line takes the next value with no gaps, so value = 5888 +
   * offset: IDS_SCHEMA_INTERNAL_ERROR on the sixth line is 5888 + 5 = 5893. Names here are close
   * to, but not fully in, alphabetical order (IDC_NCNAME_MULTI_DEFINE at 6046 precedes
   * IDC_ATTR_ILLEGAL at 6047), so placing a new name by spelling would need a taken value or
   * renumbering; 6247 is free.
   */
  public static final short IDS_SCHEMA_ADDMEMBERTYPE_ERROR = (short) 5888;
  /**
   * The GET names (5889 to 5892, after ADDMEMBERTYPE at 5888) and the SET names (6183 to 6185) are
   * nearly three hundred apart, so no single small range covers both.
   */
  public static final short IDS_SCHEMA_GETENUMERATIONTYPE_ERROR = (short) 5889;
  public static final short IDS_SCHEMA_GETITEMTYPE_ERROR = (short) 5890;
  public static final short IDS_SCHEMA_GETMEMBERTYPE_ERROR = (short) 5891;
  public static final short IDS_SCHEMA_GETPRMITIVETYPE_ERROR = (short) 5892;
  public static final short IDS_SCHEMA_INTERNAL_ERROR = (short) 5893;
  public static final short IDS_SCHEMA_INTERNAL_ERROR_FACET_BASETYPE_ILLEGAL = (short) 5894;
  public static final short IDS_SCHEMA_PARSE_ERROR_ANNOTATION_ILLEGAL = (short) 5895;
  public static final short IDS_SCHEMA_PARSE_ERROR_ANNOTATION_MULTI_DEFINE = (short) 5896;
  /**
   * ATTRDECL names fill 5897 to 5916 and ATTRGROUP names 5917 to 5927. NCNAME and QNAME forms are
   * sometimes adjacent (REF_NCNAME_UNSOLVED 5911, REF_QNAME_UNSOLVED 5912) and sometimes not
   * (NCNAME_MULTI_DEFINE 5904, QNAME_MULTI_DEFINE 5908), so adding one to an NCNAME value does not
   * reliably give its QNAME form.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_ATTR_ILLEGAL = (short) 5897;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_DEFAULT_CONFLICT = (short) 5898;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_DEFAULT_NEEDS_USE_OPTIONAL = (short) 5899;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_DO_NOT_USE_ANYTYPE = (short) 5900;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_FORM_ILLEGAL = (short) 5901;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_IDTYPE_VALCONST_ILLEGAL = (short) 5902;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NAME_ILLEGAL = (short) 5903;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NCNAME_MULTI_DEFINE = (short) 5904;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NEEDS_NAME = (short) 5905;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NEEDS_REF_OR_NAME = (short) 5906;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NMSPACE_ILLEGAL = (short) 5907;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_QNAME_MULTI_DEFINE = (short) 5908;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_REF_CONFLICT = (short) 5909;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_REF_FIXED_ILLEGAL = (short) 5910;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_REF_NCNAME_UNSOLVED = (short) 5911;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_REF_QNAME_UNSOLVED = (short) 5912;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_TYPE_CONFLICT = (short) 5913;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_TYPE_ILLEGAL = (short) 5914;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_USE_ILLEGAL = (short) 5915;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRDECL_VALCONST_VALIDATE_ILLEGAL = (short) 5916;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_CIRCULAR_REF = (short) 5917;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_CONTENT_ANYATTRIBUTE_ILLEAL = (short) 5918;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_CONTENT_ATTRIBUTE_ILLEAL = (short) 5919;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_NAME_CONFLICT = (short) 5920;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_NEEDS_NAME = (short) 5921;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_NEEDS_REF = (short) 5922;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_REF_CONFLICT = (short) 5923;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_REF_CONTENT_CONFLICT = (short) 5924;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_REF_NCNAME_UNSOLVED = (short) 5925;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_REF_QNAME_UNSOLVED = (short) 5926;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_WILDCARD_CONFLICT = (short) 5927;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRIBUTE_ID_MULTI_DEFINE = (short) 5928;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRIBUTE_ILLEGAL = (short) 5929;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRIBUTE_REQUIRED = (short) 5930;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRIBUTE_VALUE_ILLEGAL = (short) 5931;
  public static final short IDS_SCHEMA_PARSE_ERROR_ATTRIBUTE_VALUE_LENGTH_ZERO = (short) 5932;
  public static final short IDS_SCHEMA_PARSE_ERROR_BOOLEAN_ILLEGAL = (short) 5933;
  /**
   * COMPCONT names take 5934 to 5941 and SIMPCONT names 6127 to 6134, eight each, but their
   * members differ: adding 193 maps 5934 to 6127 and 5935 to 6128, yet takes
   * COMPCONT_BASE_UNSOLVED at 5937 to 6130, which is SIMPCONT_NEEDS_CONTENT.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_CIRCULAR_REF = (short) 5934;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_ILLEGAL = (short) 5935;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_SIMPLE = (short) 5936;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_UNSOLVED = (short) 5937;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPCONT_EXTENSION_NOANYATTRIBUTE = (short) 5938;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPCONT_EXTENT_ELEMONLY_ILLEGAL = (short) 5939;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPCONT_EXTENT_MIXED_ILLEGAL = (short) 5940;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPCONT_NEEDS_CONTENT = (short) 5941;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_ATTRDECL_IDTYPE_DUPLICATE = (short) 5942;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_BASE_ANYATTRIBUTE_ABSENT = (short) 5943;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_BASE_ILLEGAL = (short) 5944;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_BLOCK_ILLEGAL = (short) 5945;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_CAN_NOT_DELETE_BASE_ATTRDECL = (short) 5946;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_CONTENT_ATTRIBUTE_ILLEGAL = (short) 5947;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_CONTENT_ILLEGAL = (short) 5948;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_CONTENT_NEEDS_ONE_ELEM = (short) 5949;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_DERIVE_CONT_ATTRIBUTE_ILLEGAL = (short) 5950;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_DERIVE_CONT_CONFLICT = (short) 5951;
  /**
   * COMPLEX_EXTENSION_ATTRDECL_CONFLICT1 (5952) and CONFLICT2 (5953) differ only in the trailing
   * digit; the COMPLEX names as a whole run 5942 to 5969.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_EXTENSION_ATTRDECL_CONFLICT1 = (short) 5952;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_EXTENSION_ATTRDECL_CONFLICT2 = (short) 5953;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_EXTENT_WILDCARD_SUBSET_ILLEGAL = (short) 5954;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_FINAL_EXTENSION = (short) 5955;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_FINAL_ILLEGAL = (short) 5956;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_FINAL_RESTRICTION = (short) 5957;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_MODEL_ELEMDECL_DATA_NO_NAME = (short) 5958;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_MODEL_ELEMDECL_MULTI_DEFINE = (short) 5959;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_NEEDS_NAME = (short) 5960;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_NO_ATTRDECL_SAME_NCNAME_BASE = (short) 5961;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_NO_ATTRDECL_SAME_QNAME_BASE = (short) 5962;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_ATTRDECL_REQUIRED = (short) 5963;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_BASE_ATTR_ILLEGAL = (short) 5964;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_BASE_ATTRFIX_ILLEGAL = (short) 5965;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_CONT_EMPTY_ILLEGAL = (short) 5966;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_WILDCARD_SUBSET_ILLEGAL = (short) 5967;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_WILDCARD_CONFLICT = (short) 5968;
  public static final short IDS_SCHEMA_PARSE_ERROR_COMPLEX_WILDCARD_CONFLICT_BASE = (short) 5969;
  public static final short IDS_SCHEMA_PARSE_ERROR_DATATYPE_DERIVED_FIXED_ILLEGAL = (short) 5970;
  /**
   * DATE names fill 5971 to 5981; the GDAY, GMONTH and GMONTHDAY names sit apart at 6043 to 6045.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_DATE_DAY_VALUE_ILLEGAL = (short) 5971;
  public static final short IDS_SCHEMA_PARSE_ERROR_DATE_HOUR_VALUE_ILLEGAL = (short) 5972;
  public static final short IDS_SCHEMA_PARSE_ERROR_DATE_MINUTE_VALUE_ILLEGAL = (short) 5973;
  public static final short IDS_SCHEMA_PARSE_ERROR_DATE_MONTH_VALUE_ILLEGAL = (short) 5974;
  public static final short IDS_SCHEMA_PARSE_ERROR_DATE_SECOND_VALUE_ILLEGAL = (short) 5975;
  public static final short IDS_SCHEMA_PARSE_ERROR_DATE_TIMEZONE_ILLEGAL = (short) 5976;
  public static final short IDS_SCHEMA_PARSE_ERROR_DATE_TIMEZONE_TIME_DIFFERENCE_ILLEGAL = (short) 5977;
  public static final short IDS_SCHEMA_PARSE_ERROR_DATE_VALUE_ILLEGAL = (short) 5978;
  public static final short IDS_SCHEMA_PARSE_ERROR_DATE_VALUE_NUMBER_DIGITS_ILLEGAL = (short) 5979;
  public static final short IDS_SCHEMA_PARSE_ERROR_DATE_VALUE_ZERO_ILLEGAL = (short) 5980;
  public static final short IDS_SCHEMA_PARSE_ERROR_DATE_YEAR_VALUE_ILLEGAL = (short) 5981;
  public static final short IDS_SCHEMA_PARSE_ERROR_DO_NOT_DERIVE_ANYSIMPLE = (short) 5982;
  public static final short IDS_SCHEMA_PARSE_ERROR_DO_NOT_DERIVE_ANYSIMPLE_BYRESTRICTION = (short) 5983;
  public static final short IDS_SCHEMA_PARSE_ERROR_DO_NOT_DERIVE_ANYTYPE = (short) 5984;
  public static final short IDS_SCHEMA_PARSE_ERROR_DURATION_ABSENT_AFTER_OF_TIME = (short) 5985;
  /**
   * DURATION names fill 5985 to 5995; the six EARLIER_APPEARANCE_THAN names at 5986 to 5991 follow
   * the alphabetical order of their last word (DAY, HOUR, MINUTE, MONTH, TIME, YEAR).
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_DAY = (short) 5986;
  public static final short IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_HOUR = (short) 5987;
  public static final short IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_MINUTE = (short) 5988;
  public static final short IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_MONTH = (short) 5989;
  public static final short IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_TIME = (short) 5990;
  public static final short IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_YEAR = (short) 5991;
  public static final short IDS_SCHEMA_PARSE_ERROR_DURATION_NOT_EXIST = (short) 5992;
  public static final short IDS_SCHEMA_PARSE_ERROR_DURATION_PERIOD_NOT_EXIST = (short) 5993;
  public static final short IDS_SCHEMA_PARSE_ERROR_DURATION_VALUE_ILLEGAL = (short) 5994;
  public static final short IDS_SCHEMA_PARSE_ERROR_DURATION_VALUE_INVALID = (short) 5995;
  /**
   * ELEMDECL names fill 5996 to 6020, and here the NCNAME and QNAME forms are adjacent each time:
   * REF at 6007 and 6008, SUBST at 6010 and 6011, SUBSTGRP at 6012 and 6013.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_ATTR_ILLEGAL = (short) 5996;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_BLOCK_ILLEGAL = (short) 5997;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_COMPCONT_VALCONST_IDTYPE_ILLEGAL = (short) 5998;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_DEFAULT_CONFLICT = (short) 5999;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_DEFAULT_NOT_EMPTIABLE = (short) 6000;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_FINAL_ILLEGAL = (short) 6001;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_FIXED_CONFLICT = (short) 6002;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_FORM_ILLEGAL = (short) 6003;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NEEDS_NAME = (short) 6004;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NEEDS_REF_OR_NAME = (short) 6005;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_REF_CONFLICT = (short) 6006;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_REF_NCNAME_UNSOLVED = (short) 6007;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_REF_QNAME_UNSOLVED = (short) 6008;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SIMPLE_IDTYPE_VALCONST_ILLEGAL = (short) 6009;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBST_NCNAME_ILLEGAL = (short) 6010;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBST_QNAME_ILLEGAL = (short) 6011;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBSTGRP_NCNAME_UNSOLVED = (short) 6012;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBSTGRP_QNAME_UNSOLVED = (short) 6013;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_CONFLICT = (short) 6014;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_SUBST_BLOCK_DERIVE_ILLEGAL = (short) 6015;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_SUBST_DERIVE_ILLEGAL = (short) 6016;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_SUBST_DERIVE_PROHIBITED = (short) 6017;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_SUBST_FINAL_DERIVE_ILLEGAL = (short) 6018;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_VALCONST_ILLEGAL = (short) 6019;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMDECL_VALCONST_VALIDATE_ILLEGAL = (short) 6020;
  public static final short IDS_SCHEMA_PARSE_ERROR_ELEMENT_CHILD_ILLEGAL = (short) 6021;
  /**
   * The nine ENUMERATION_NOT_ names run 6022 to 6030 in alphabetical order of the last word, so
   * BYTE is 6022, INT 6028 and LONG 6029 regardless of any size relation between those types.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_ENUMERATION_NOT_BYTE = (short) 6022;
  public static final short IDS_SCHEMA_PARSE_ERROR_ENUMERATION_NOT_DATETIME = (short) 6023;
  public static final short IDS_SCHEMA_PARSE_ERROR_ENUMERATION_NOT_DECIMAL = (short) 6024;
  public static final short IDS_SCHEMA_PARSE_ERROR_ENUMERATION_NOT_DOUBLE = (short) 6025;
  public static final short IDS_SCHEMA_PARSE_ERROR_ENUMERATION_NOT_DURATION = (short) 6026;
  public static final short IDS_SCHEMA_PARSE_ERROR_ENUMERATION_NOT_FLOAT = (short) 6027;
  public static final short IDS_SCHEMA_PARSE_ERROR_ENUMERATION_NOT_INT = (short) 6028;
  public static final short IDS_SCHEMA_PARSE_ERROR_ENUMERATION_NOT_LONG = (short) 6029;
  public static final short IDS_SCHEMA_PARSE_ERROR_ENUMERATION_NOT_STRING = (short) 6030;
  /**
   * Names here start FACET_ (6031 to 6034) or FACETS_ (6035 to 6040), and 6031 and 6032 differ
   * only in a trailing _1 or _2; each spelling is a separate name with its own value.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_FACET_BIG_AND_SMALL_UNSPECIFIED_1 = (short) 6031;
  public static final short IDS_SCHEMA_PARSE_ERROR_FACET_BIG_AND_SMALL_UNSPECIFIED_2 = (short) 6032;
  public static final short IDS_SCHEMA_PARSE_ERROR_FACET_ENUM_IN_BOOLEAN = (short) 6033;
  public static final short IDS_SCHEMA_PARSE_ERROR_FACET_FIXED_VALUE_CHANGED_ILLEGAL = (short) 6034;
  public static final short IDS_SCHEMA_PARSE_ERROR_FACETS_UNSPECIFIED = (short) 6035;
  public static final short IDS_SCHEMA_PARSE_ERROR_FACETS_VALUE_GREATER_THAN_EQUAL_PARENTS = (short) 6036;
  public static final short IDS_SCHEMA_PARSE_ERROR_FACETS_VALUE_GREATER_THAN_PARENTS = (short) 6037;
  public static final short IDS_SCHEMA_PARSE_ERROR_FACETS_VALUE_ILLEGAL = (short) 6038;
  public static final short IDS_SCHEMA_PARSE_ERROR_FACETS_VALUE_LESS_THAN_EQUAL_PARENTS = (short) 6039;
  public static final short IDS_SCHEMA_PARSE_ERROR_FACETS_VALUE_LESS_THAN_PARENTS = (short) 6040;
  /**
   * The FRACDIG names are 6041 and 6042, while the TOTALDIG name is 6169, so the two digit facets
   * do not share a range.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_FRACDIG_GREATER_THAN_TOTALDIG = (short) 6041;
  public static final short IDS_SCHEMA_PARSE_ERROR_FRACDIG_VALUE_ONLY_ZERO = (short) 6042;
  public static final short IDS_SCHEMA_PARSE_ERROR_GDAY_VALUE_ILLEGAL = (short) 6043;
  public static final short IDS_SCHEMA_PARSE_ERROR_GMONTH_VALUE_ILLEGAL = (short) 6044;
  public static final short IDS_SCHEMA_PARSE_ERROR_GMONTHDAY_VALUE_ILLEGAL = (short) 6045;
  /**
   * IDC names fill 6046 to 6056; NCNAME_MULTI_DEFINE (6046) and QNAME_MULTI_DEFINE (6054) are
   * eight apart, while KEYREF_NCNAME_UNSOLVED and KEYREF_QNAME_UNSOLVED are adjacent at 6051 and
   * 6052.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_IDC_NCNAME_MULTI_DEFINE = (short) 6046;
  public static final short IDS_SCHEMA_PARSE_ERROR_IDC_ATTR_ILLEGAL = (short) 6047;
  public static final short IDS_SCHEMA_PARSE_ERROR_IDC_CARDINALITY_FIELDS_ILLEGAL = (short) 6048;
  public static final short IDS_SCHEMA_PARSE_ERROR_IDC_CONTENT_REQUIRED = (short) 6049;
  public static final short IDS_SCHEMA_PARSE_ERROR_IDC_KEYREF_CIRCULAR_REF = (short) 6050;
  public static final short IDS_SCHEMA_PARSE_ERROR_IDC_KEYREF_NCNAME_UNSOLVED = (short) 6051;
  public static final short IDS_SCHEMA_PARSE_ERROR_IDC_KEYREF_QNAME_UNSOLVED = (short) 6052;
  public static final short IDS_SCHEMA_PARSE_ERROR_IDC_NEEDS_ATTRIBUTE = (short) 6053;
  public static final short IDS_SCHEMA_PARSE_ERROR_IDC_QNAME_MULTI_DEFINE = (short) 6054;
  public static final short IDS_SCHEMA_PARSE_ERROR_IDC_SELECTOR_ILLEGAL = (short) 6055;
  public static final short IDS_SCHEMA_PARSE_ERROR_IDC_SELECTOR_MULTI_DEFINE = (short) 6056;
  public static final short IDS_SCHEMA_PARSE_ERROR_IMPORT_NAMESPACE_UNMATCH = (short) 6057;
  /**
   * Length and range facet names between 6058 and 6085 interleave MIN and MAX forms in name order,
   * so MAXINC_MAXEXC_APPEAR_SAMETIME is 6060 while MININC_MINEXC_APPEAR_SAMETIME is 6080, twenty
   * apart.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_LENGTH_MIN_OR_MAXLENGTH_APPEAR_SAMETIME = (short) 6058;
  public static final short IDS_SCHEMA_PARSE_ERROR_LENGTH_NOT_SAME_LENGTH_AS_PARENT = (short) 6059;
  public static final short IDS_SCHEMA_PARSE_ERROR_MAXINC_MAXEXC_APPEAR_SAMETIME = (short) 6060;
  public static final short IDS_SCHEMA_PARSE_ERROR_MAXLENGTH_GREATER_THAN_PARENTS_MAXLENGTH = (short) 6061;
  /**
   * MAXOCCURS_CONFLICT and MAXOCCURS_ILLEGAL (6062, 6063) sit 21 below MINOCCURS_CONFLICT and
   * MINOCCURS_ILLEGAL (6083, 6084); the MODELGRP occurs names at 6086 to 6088 are separate again.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_MAXOCCURS_CONFLICT = (short) 6062;
  public static final short IDS_SCHEMA_PARSE_ERROR_MAXOCCURS_ILLEGAL = (short) 6063;
  public static final short IDS_SCHEMA_PARSE_ERROR_MAXVALUE_OUTSIDE_RANGE = (short) 6064;
  /**
   * MGROUP_ATTR_DISALLOW and MGROUP_ATTR_DISALLOW2 (6065, 6066) differ only in the trailing 2; the
   * MGROUPDEF names follow at 6067 to 6075.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_MGROUP_ATTR_DISALLOW = (short) 6065;
  public static final short IDS_SCHEMA_PARSE_ERROR_MGROUP_ATTR_DISALLOW2 = (short) 6066;
  public static final short IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_ATTR_ILLEGAL = (short) 6067;
  public static final short IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_CIRCULAR_REF = (short) 6068;
  public static final short IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_CONTENT_CONFLICT = (short) 6069;
  public static final short IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NCNAME_UNSOLVED = (short) 6070;
  public static final short IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NEEDS_CONTENT = (short) 6071;
  public static final short IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NEEDS_NAME = (short) 6072;
  public static final short IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NEEDS_REF = (short) 6073;
  public static final short IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_QNAME_UNSOLVED = (short) 6074;
  public static final short IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_REF_CONTENT_CONFLICT = (short) 6075;
  public static final short IDS_SCHEMA_PARSE_ERROR_MIMEXC_GREATER_THAN_EQUAL_MAXINC = (short) 6076;
  public static final short IDS_SCHEMA_PARSE_ERROR_MINEXC_GREATER_THAN_MAXEXC = (short) 6077;
  public static final short IDS_SCHEMA_PARSE_ERROR_MININC_GREATER_THAN_EQUAL_MAXEXC = (short) 6078;
  public static final short IDS_SCHEMA_PARSE_ERROR_MININC_GREATER_THAN_MAXINC = (short) 6079;
  public static final short IDS_SCHEMA_PARSE_ERROR_MININC_MINEXC_APPEAR_SAMETIME = (short) 6080;
  public static final short IDS_SCHEMA_PARSE_ERROR_MINLENGTH_GREATER_THAN_MAXLENGTH = (short) 6081;
  public static final short IDS_SCHEMA_PARSE_ERROR_MINLENGTH_LESS_THAN_PARENTS_MINLENGTH = (short) 6082;
  public static final short IDS_SCHEMA_PARSE_ERROR_MINOCCURS_CONFLICT = (short) 6083;
  public static final short IDS_SCHEMA_PARSE_ERROR_MINOCCURS_ILLEGAL = (short) 6084;
  public static final short IDS_SCHEMA_PARSE_ERROR_MINVALUE_OUTSIDE_RANGE = (short) 6085;
  public static final short IDS_SCHEMA_PARSE_ERROR_MODELGRP_ALL_MAXOCCURS_ILLEGAL = (short) 6086;
  public static final short IDS_SCHEMA_PARSE_ERROR_MODELGRP_ALL_MINOCCURS_ILLEGAL = (short) 6087;
  public static final short IDS_SCHEMA_PARSE_ERROR_MODELGRP_ALLCONT_MAXOCCURS_ILLEGAL = (short) 6088;
  public static final short IDS_SCHEMA_PARSE_ERROR_MODELGRP_CONTENT_ALL_ILLEGAL = (short) 6089;
  public static final short IDS_SCHEMA_PARSE_ERROR_NOTATION_NEEDS_SYSTEM_OR_PUBLIC = (short) 6090;
  /**
   * REDEFINE names run 6091 to 6107 grouped as ATTRGROUP (6091 to 6094), COMPLEX (6095 to 6098),
   * CONTENT_REQUIRED (6099), MGROUPDEF (6100 to 6104) and SIMPLE (6105 to 6107); in each group
   * that has both, ILLEGAL_NCNAME comes just before ILLEGAL_QNAME.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_ATTRGROUP_ILLEGAL_NCNAME = (short) 6091;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_ATTRGROUP_ILLEGAL_QNAME = (short) 6092;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_ATTRGROUP_REF_MULTI_DEFINE = (short) 6093;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_ATTRGROUP_RESTRICT_INVALID = (short) 6094;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_COMPLEX_ILLEGAL_NCNAME = (short) 6095;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_COMPLEX_ILLEGAL_QNAME = (short) 6096;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_COMPLEX_NODERIVE = (short) 6097;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_COMPLEX_RESTRICT_INVALID = (short) 6098;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_CONTENT_REQUIRED = (short) 6099;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_MGROUPDEF_ILLEGAL_NCNAME = (short) 6100;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_MGROUPDEF_ILLEGAL_QNAME = (short) 6101;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_MGROUPDEF_REF_MULTI_DEFINE = (short) 6102;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_MGROUPDEF_REF_OCCURS_INVALID = (short) 6103;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_MGROUPDEF_RESTRICT_INVALID = (short) 6104;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_SIMPLE_ILLEGAL_CONTENT = (short) 6105;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_SIMPLE_ILLEGAL_NCNAME = (short) 6106;
  public static final short IDS_SCHEMA_PARSE_ERROR_REDEFINE_SIMPLE_ILLEGAL_QNAME = (short) 6107;
  public static final short IDS_SCHEMA_PARSE_ERROR_REGEX_ILLEGAL = (short) 6108;
  /**
   * The SCHEMA_ names at 6109 to 6126 put NCNAME and QNAME forms on adjacent values, NCNAME first,
   * for ATTRDECL, ATTRGROUP, DATADEF, ELEMDECL, MODELGRDEF and NOTADECL.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_ATTRDECL_NCNAME_MULTI_DEFINE = (short) 6109;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_ATTRDECL_QNAME_MULTI_DEFINE = (short) 6110;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_ATTRDEF_ILLEGAL = (short) 6111;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_ATTRGROUP_NCNAME_MULTI_DEFINE = (short) 6112;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_ATTRGROUP_QNAME_MULTI_DEFINE = (short) 6113;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_BLOCKDEF_ILLEGAL = (short) 6114;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_DATADEF_NCNAME_MULTI_DEFINE = (short) 6115;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_DATADEF_QNAME_MULTI_DEFINE = (short) 6116;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_ELEMDECL_NCNAME_MULTI_DEFINE = (short) 6117;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_ELEMDECL_QNAME_MULTI_DEFINE = (short) 6118;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_ELEMDEF_ILLEGAL = (short) 6119;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_ELEMENT_ILLEGAL = (short) 6120;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_FINALDEF_ILLEGAL = (short) 6121;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_MODELGRDEF_NCNAME_MULTI_DEFINE = (short) 6122;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_MODELGRDEF_QNAME_MULTI_DEFINE = (short) 6123;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_NOTADECL_NCNAME_MULTI_DEFINE = (short) 6124;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_NOTADECL_QNAME_MULTI_DEFINE = (short) 6125;
  public static final short IDS_SCHEMA_PARSE_ERROR_SCHEMA_RESOURCE_UNKNOWN = (short) 6126;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_CIRCULAR_REF = (short) 6127;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_ILLEGAL = (short) 6128;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_UNSOLVED = (short) 6129;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPCONT_NEEDS_CONTENT = (short) 6130;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_BASE_ILLEGAL = (short) 6131;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_CONTENT_CONFLICT = (short) 6132;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_SIMPLE_CONFLICT = (short) 6133;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_SIMPLEBASE_UNSOLVED = (short) 6134;
  /**
   * SIMPLE names span 6135 to 6168; within them the LIST names take 6143 to 6151, the RESTRICT
   * names 6156 to 6162 and the UNION names 6163 to 6168, so each of these kinds can be selected by
   * one range test.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_BASETYPE_ILLEGAL = (short) 6135;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_BUILTIN_TYPE_UNDEFINED = (short) 6136;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_CIRCULAR_REF = (short) 6137;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_CONTENT_CONFLICT = (short) 6138;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_FINAL_ILLEGAL = (short) 6139;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_FINAL_LIST_DERIVED = (short) 6140;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_FINAL_RESTRICTION_DERIVED = (short) 6141;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_FINAL_UNION_DERIVED = (short) 6142;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_CONTENT_CONFLICT = (short) 6143;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_FACET_ILLEGAL = (short) 6144;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_ITEMTYPE_CONFLICT = (short) 6145;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_ITEMTYPE_VALIDATE_ILLEGAL = (short) 6146;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_NEEDS_ITEM_OR_SIMPLE = (short) 6147;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_SIMPLETYPE_CONFLICT = (short) 6148;
  /**
   * The UNLISTABLE names take three adjacent values, 6149 to 6151, and the UNUNIONABLE names two,
   * 6167 and 6168; the plain form in each comes first.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_UNLISTABLE = (short) 6149;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_UNLISTABLE_LIST = (short) 6150;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_UNLISTABLE_UNION = (short) 6151;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_NCNAME_UNSOLVED = (short) 6152;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_NEEDS_CONTENT = (short) 6153;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_NEEDS_NAME = (short) 6154;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_QNAME_UNSOLVED = (short) 6155;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_BASE_CONFLICT = (short) 6156;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_CONTENT_CONFLICT = (short) 6157;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_FACET_ILLEGAL = (short) 6158;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_FACET_MULTIPLE_DEFINE = (short) 6159;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_NEEDS_BASE_OR_SIMPLE = (short) 6160;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_SIMPLETYPE_CONFLICT = (short) 6161;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_UNRESTRICTABLE = (short) 6162;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_FACET_ILLEGAL = (short) 6163;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_MEMBER_CONFLICT_NCNAME = (short) 6164;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_MEMBER_CONFLICT_QNAME = (short) 6165;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_NEEDS_MEMBER_OR_SIMPLE = (short) 6166;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_UNUNIONABLE = (short) 6167;
  public static final short IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_UNUNIONABLE_UNION = (short) 6168;
  public static final short IDS_SCHEMA_PARSE_ERROR_TOTALDIG_GREATER_THAN_PARENTS_TOTALDIG = (short) 6169;
  public static final short IDS_SCHEMA_PARSE_ERROR_TYPDEF_NCNAME_UNSOLVED = (short) 6170;
  public static final short IDS_SCHEMA_PARSE_ERROR_TYPDEF_QNAME_UNSOLVED = (short) 6171;
  public static final short IDS_SCHEMA_PARSE_ERROR_TYPE_OF_FACETS_VALUE_ILLEGAL = (short) 6172;
  public static final short IDS_SCHEMA_PARSE_ERROR_UNIONDATA_DISAGREEMENT_EACH_DATA_TYPE = (short) 6173;
  public static final short IDS_SCHEMA_PARSE_ERROR_VALUE_OVERFLOW_OR_NOT_CONVERT_ILLEGAL2 = (short) 6174;
  /**
   * WHITESPACE names fill 6175 to 6178, and the WILDCARD names that follow take 6179 to 6182, the
   * last IDS_SCHEMA_PARSE_ERROR_ value.
   */
  public static final short IDS_SCHEMA_PARSE_ERROR_WHITESPACE_CHANGE_IMPOSSIBLE = (short) 6175;
  public static final short IDS_SCHEMA_PARSE_ERROR_WHITESPACE_MEMBERSHIP_ILLEGAL_OF_COLLAPSE = (short) 6176;
  public static final short IDS_SCHEMA_PARSE_ERROR_WHITESPACE_MEMBERSHIP_ILLEGAL_OF_REPLACE = (short) 6177;
  public static final short IDS_SCHEMA_PARSE_ERROR_WHITESPACE_VALUE_ILLEGAL = (short) 6178;
  public static final short IDS_SCHEMA_PARSE_ERROR_WILDCARD_ANY_CONFLICT = (short) 6179;
  public static final short IDS_SCHEMA_PARSE_ERROR_WILDCARD_ATTR_ILLEGAL = (short) 6180;
  public static final short IDS_SCHEMA_PARSE_ERROR_WILDCARD_OTHER_CONFLICT = (short) 6181;
  public static final short IDS_SCHEMA_PARSE_ERROR_WILDCARD_PROCCONT_ILLEGAL = (short) 6182;
  /**
   * 6183 to 6185 carry IDS_SCHEMA_ names without PARSE_ERROR, sitting between the last PARSE_ERROR
   * value (6182) and the first IDS_SCHEMA_VALIDATION_ERROR_ value (6186).
   */
  public static final short IDS_SCHEMA_SETITEMTYPE_ERROR = (short) 6183;
  public static final short IDS_SCHEMA_SETMEMBERTYPE_ERROR = (short) 6184;
  public static final short IDS_SCHEMA_SETPRMITIVETYPE_ERROR = (short) 6185;
  /**
   * The IDS_SCHEMA_VALIDATION_ERROR_ names are 6186 to 6190 here, plus 4508 and 6246, so that
   * prefix spans three separate places in the table.
   */
  public static final short IDS_SCHEMA_VALIDATION_ERROR_ANYURI_GENERATION_RULE = (short) 6186;
  public static final short IDS_SCHEMA_VALIDATION_ERROR_FACETS_INVALID = (short) 6187;
  public static final short IDS_SCHEMA_VALIDATION_ERROR_GENERATION_RULE = (short) 6188;
  public static final short IDS_SCHEMA_VALIDATION_ERROR_LANGUAGE_ILLEGAL = (short) 6189;
  public static final short IDS_SCHEMA_VALIDATION_ERROR_MISTAKE_BYTE_ARRAY = (short) 6190;
  /**
   * IDS_VALIDATION_ERROR_ names run 6191 to 6245 in near alphabetical order: ABSTRACT first, then
   * ATTR and ATTS names (6192 to 6197), CHARACTERS at 6198 and ELEM names from 6199 to 6218.
   */
  public static final short IDS_VALIDATION_ERROR_ABSTRACT_ELEM_NOT_SPECIFIED_DIRECT = (short) 6191;
  public static final short IDS_VALIDATION_ERROR_ATTR_SKIP_OR_LAX = (short) 6192;
  public static final short IDS_VALIDATION_ERROR_ATTR_VALUE_ILLEGAL = (short) 6193;
  public static final short IDS_VALIDATION_ERROR_ATTS_CANNOT_SPECIFIED_FOR_SIMPLETYPE = (short) 6194;
  public static final short IDS_VALIDATION_ERROR_ATTS_NOT_SPECIFIED_FOR_ATTRDECL = (short) 6195;
  public static final short IDS_VALIDATION_ERROR_ATTS_NOT_SPECIFIED_REQUIRED_ATTRDECL = (short) 6196;
  public static final short IDS_VALIDATION_ERROR_ATTS_VALUE_NOT_EQUAL_FIXED = (short) 6197;
  public static final short IDS_VALIDATION_ERROR_CHARACTERS_NOT_SPACE_BY_ELEMENTONLY = (short) 6198;
  public static final short IDS_VALIDATION_ERROR_ELEM_EMPTY_ELEMENT_ILLEGAL = (short) 6199;
  public static final short IDS_VALIDATION_ERROR_ELEM_NEST_ILLEGAL = (short) 6200;
  public static final short IDS_VALIDATION_ERROR_ELEM_NOT_APPEAR_END_OF_SEQUENCE = (short) 6201;
  public static final short IDS_VALIDATION_ERROR_ELEM_NOT_FOUND_ILLEGAL = (short) 6202;
  public static final short IDS_VALIDATION_ERROR_ELEM_NOT_FOUND_OF_WILDCARD = (short) 6203;
  public static final short IDS_VALIDATION_ERROR_ELEM_NOT_ORDER_OF_SEQUENCE = (short) 6204;
  public static final short IDS_VALIDATION_ERROR_ELEM_NOT_SIMPLETYPE = (short) 6205;
  public static final short IDS_VALIDATION_ERROR_ELEM_NOT_SPECIFIED_EMPTYGROUP_OF_CHOICE = (short) 6206;
  public static final short IDS_VALIDATION_ERROR_ELEM_NOT_SPECIFIED_ONLYONE_OF_ALL = (short) 6207;
  /**
   * ELEM_OCCURS GREATER names (6208 to 6210: CHOICE, ELEMDECL, SEQUENCE) and LESS names (6211 to
   * 6214: CHOICE, ELEMDECL, SEQUENCE, WILDCARD) line up so that adding 3 takes each GREATER value
   * to the LESS value with the same last word, e.g. 6209 + 3 = 6212; WILDCARD appears only among
   * the LESS names.
   */
  public static final short IDS_VALIDATION_ERROR_ELEM_OCCURS_GREATER_THAN_CHOICE_MAXOCCURS = (short) 6208;
  public static final short IDS_VALIDATION_ERROR_ELEM_OCCURS_GREATER_THAN_ELEMDECL_MAXOCCURS = (short) 6209;
  public static final short IDS_VALIDATION_ERROR_ELEM_OCCURS_GREATER_THAN_SEQUENCE_MAXOCCURS = (short) 6210;
  public static final short IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_CHOICE_MINOCCURS = (short) 6211;
  public static final short IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_ELEMDECL_MINOCCURS = (short) 6212;
  public static final short IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_SEQUENCE_MINOCCURS = (short) 6213;
  public static final short IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_WILDCARD_MINOCCURS = (short) 6214;
  public static final short IDS_VALIDATION_ERROR_ELEM_OF_ALL_APPEAR_TOO_MUCH = (short) 6215;
  /**
   * Attribute and element forms with the same wording are far apart: SKIP_OR_LAX at 6192 (ATTR)
   * and 6216 (ELEM), VALUE_ILLEGAL at 6193 and 6217, VALUE_NOT_EQUAL_FIXED at 6197 (ATTS) and 6218
   * (ELEM).
   */
  public static final short IDS_VALIDATION_ERROR_ELEM_SKIP_OR_LAX = (short) 6216;
  public static final short IDS_VALIDATION_ERROR_ELEM_VALUE_ILLEGAL = (short) 6217;
  public static final short IDS_VALIDATION_ERROR_ELEM_VALUE_NOT_EQUAL_FIXED = (short) 6218;
  public static final short IDS_VALIDATION_ERROR_ENTITY_NAME_NOT_DEFINED = (short) 6219;
  public static final short IDS_VALIDATION_ERROR_ID_ALREADY_EXISTS = (short) 6220;
  /**
   * IDENT names fill 6221 to 6226 without gaps, so a range 6221..6226 covers them and nothing
   * else.
   */
  public static final short IDS_VALIDATION_ERROR_IDENT_COMP_ILLEGAL = (short) 6221;
  public static final short IDS_VALIDATION_ERROR_IDENT_KEYREF_REFER_ILLEGAL = (short) 6222;
  public static final short IDS_VALIDATION_ERROR_IDENT_NIL_ILLEGAL = (short) 6223;
  public static final short IDS_VALIDATION_ERROR_IDENT_NODE_MULTI = (short) 6224;
  public static final short IDS_VALIDATION_ERROR_IDENT_NODE_OF_KEY_NOT_FOUND = (short) 6225;
  public static final short IDS_VALIDATION_ERROR_IDENT_VALUE_NOT_UNIQUE = (short) 6226;
  public static final short IDS_VALIDATION_ERROR_IDREF_UNMATCHED = (short) 6227;
  public static final short IDS_VALIDATION_ERROR_NAMESPACEURI_NOT_SETTING_ILLEGAL = (short) 6228;
  /**
   * NILATTR names fill 6229 to 6232 without gaps.
   */
  public static final short IDS_VALIDATION_ERROR_NILATTR_CONTENT_ILLEGAL = (short) 6229;
  public static final short IDS_VALIDATION_ERROR_NILATTR_INDISPENSABLE_NILLABLE_TRUE = (short) 6230;
  public static final short IDS_VALIDATION_ERROR_NILATTR_VALUE_ILLEGAL = (short) 6231;
  public static final short IDS_VALIDATION_ERROR_NILATTR_VALUECONSTRAINT_FIXED_ILLEGAL = (short) 6232;
  public static final short IDS_VALIDATION_ERROR_NOTATION_ATTRIBUTE = (short) 6233;
  public static final short IDS_VALIDATION_ERROR_ONE_ID_PER_ELEMENT_TYPE = (short) 6234;
  public static final short IDS_VALIDATION_ERROR_PREFIX_NOT_DECLARED_IN_NAMESPACE = (short) 6235;
  /**
   * The ROOT, SCHEMAATTR, SCHEMAFILE and SCLOC names occupy 6236 to 6241; SCHEMAFILE_NOT_FOUND
   * (6239) and SCHEMAFILE_NOT_FOUND_FOR_PROPERTY (6240) are adjacent but distinct.
   */
  public static final short IDS_VALIDATION_ERROR_ROOT_SCCOMP_NOT_FOUND = (short) 6236;
  public static final short IDS_VALIDATION_ERROR_ROOTELEM_SCLOC_AND_NONSSCLOC_ABSENT_ILLEGAL = (short) 6237;
  public static final short IDS_VALIDATION_ERROR_SCHEMAATTR_ILLEGAL = (short) 6238;
  public static final short IDS_VALIDATION_ERROR_SCHEMAFILE_NOT_FOUND = (short) 6239;
  public static final short IDS_VALIDATION_ERROR_SCHEMAFILE_NOT_FOUND_FOR_PROPERTY = (short) 6240;
  public static final short IDS_VALIDATION_ERROR_SCLOC_VALUE_ILLEGAL = (short) 6241;
  /**
   * TYPEATTR names fill 6242 to 6244, just before VALID_WITHOUT_SCHEMA at 6245.
   */
  public static final short IDS_VALIDATION_ERROR_TYPEATTR_AJUST_TYPEDEF_NOT_FOUND = (short) 6242;
  public static final short IDS_VALIDATION_ERROR_TYPEATTR_AND_TYPEDEF_IS_SAME_OR_DERIVED = (short) 6243;
  public static final short IDS_VALIDATION_ERROR_TYPEATTR_PROHIBITED_DERIVATION_METHOD = (short) 6244;
  /**
   * 6245 ends the IDS_VALIDATION_ERROR_ run, and the next line returns to the
   * IDS_SCHEMA_VALIDATION_ERROR_ prefix at 6246, so the prefixes do not mark disjoint value
   * ranges.
   */
  public static final short IDS_VALIDATION_ERROR_VALID_WITHOUT_SCHEMA = (short) 6245;
  public static final short IDS_SCHEMA_VALIDATION_ERROR_TARGETNMSPACE_ILLEGAL = (short) 6246;
  /**
   * 6400 stands alone, 154 above 6246, and is the only constant between 6247 and 32512.
   */
  public static final short IDS_VALIDATION_ERROR_SCHEMASOURCE_PROPERTY_VALUE_OR_TYPE_ILLEGAL = (short) 6400;
  /**
   * The MESSAGE names sit at 32513 to 32515, far above every other value and 252 below
   * Short.MAX_VALUE (32767). The (short) casts add nothing for literals that fit, since Java
   * narrows an in-range int constant on assignment to short; past the limit the cast matters,
   * because (short) 32768 yields -32768 while a bare 32768 fails to compile.
   */
  public static final short IDS_MESSAGE_LINE = (short) 32513;
  public static final short IDS_MESSAGE_COLUMN = (short) 32514;
  /**
   * As with every value here, 32515 is positive, so widening to int keeps it unchanged and a short
   * holding this constant compares equal to the int 32515.
   */
  public static final short IDS_MESSAGE_FIND_ERROR = (short) 32515;
}
