/*
 * Supplies the English text for the XML parser, validator and schema processor error codes, as a
 * java.util.ListResourceBundle. Callers look a message up by its string code through the standard
 * ResourceBundle calls such as getString. The table is held in one static two-column array whose
 * rows pair a code with its text. getContents hands that array to ListResourceBundle, which reads
 * it into its own lookup map the first time the bundle is queried.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.util;

import java.util.ListResourceBundle;

/**
 * English error message table.
 *
 */
public class FiXmlErrorMessage_en extends ListResourceBundle{
  /**
   * Each row is {code, text}, and both parts must be non-null, because ListResourceBundle throws
   * NullPointerException while loading a row that has either part null. Codes match only exactly,
   * as strings, so "1" and "01" are different keys; a code missing here and in any parent bundle
   * makes getString throw MissingResourceException. Texts with {0}, {1} or {2} placeholders and
   * doubled apostrophes follow java.text.MessageFormat pattern syntax, where '' yields one
   * apostrophe; text used without formatting would show both apostrophes and the raw braces. The
   * final three rows are fragments, and "7f02" begins with a comma.
   */
  static final Object[][] errorMessages = {
      {"1", "The value specified for index or size is negative, or exceeds the maximum allowed value."}
      ,{"2", "The specified index or size is outside the range of the character string in the DOMString."}
      ,{"3", "Cannot insert this node in the specified position."}
      ,{"4", "Cannot use a node created in another document."}
      ,{"5", "An invalid character code is specified."}
      ,{"6", "Data is specified for a node that does not support data."}
      ,{"7", "Modification of this node is not allowed."}
      ,{"8", "Cannot find the specified node."}
      ,{"9", "This object is not supported."}
      ,{"a", "This attribute is already in use elsewhere."}
      ,{"b", "An attempt was made to use an object that cannot be used. The attempt may have been made after detach() was called."}
      ,{"e", "An attempt was made to create or modify an object in a way that is incorrect with regard to namespaces."}
      ,{"11", "The type of an object is incompatible with the expected type of the parameter associated to the object."}
      ,{"12", "The parameter name is not recognized."}
      ,{"13", "The requested parameter name is not supported."}
      ,{"14", "The requested mode or schema type is not supported."}
      ,{"15", "The requested method is not supported."}
      ,{"33", "The expression has a syntax error or otherwise is not a legal expression according to the rules of the specific XPathEvaluator or contains specialized extension functions or variables not supported by this implementation."}
      ,{"34", "The method cannot return value in case of the specified type."}
      ,{"51", "Parsing was terminated because of an error."}
      ,{"52", "Serializing was terminated because of an error."}
      ,{"1000", "An error occurred during execution of the program."}
      ,{"1080", "Cannot find the SAX1 driver class specified in the \"org.xml.sax.parser\" property."}
      ,{"1081", "The SAX1 driver class specified in the \"org.xml.sax.parser\" property was found, but cannot be loaded."}
      ,{"1082", "The SAX1 driver class specified in the \"org.xml.sax.parser\" property was loaded, but cannot be instantiated."}
      ,{"1083", "The SAX1 driver class specified in the \"org.xml.sax.parser\" property does not implement org.xml.sax.Parser."}
      ,{"1084", "The system property \"org.xml.sax.parser\" is not specified."}
      ,{"1085", "The parser is already in use."}
      ,{"1086", "The system property \"org.xml.sax.driver\" is not specified."}
      ,{"1087", "The SAX2 driver class specified in the \"org.xml.sax.parser\" property was not found"}
      ,{"1088", "The SAX2 driver class specified in the \"org.xml.sax.parser\" property was found, but cannot be loaded."}
      ,{"1089", "The SAX2 driver class specified in the \"org.xml.sax.parser\" property was loaded, but cannot be instantiated (There may be no empty public constructor)."}
      ,{"108a", "The SAX2 driver class specified in the \"org.xml.sax.parser\" property does not implement XMLReader."}
      ,{"108b", "An unknown feature is specified."}
      ,{"108c", "An unknown property is specified."}
      ,{"108d", "Cannot change the value while parsing."}
      ,{"108e", "setLocale is not supported."}
      ,{"108f", "This feature cannot accept the specified value."}
      ,{"1090", "The features namespaces and namespace-prefixes cannot have the value false at the same time."}
      ,{"1091", "This property cannot accept the specified value."}
      ,{"1092", "The schemaSource property can''t be set before the schemaLanguage property is set."}
      ,{"1100", "Cannot load or save the document because it is being loaded or saved."}
      ,{"1101", "Loading or saving has been terminated."}
      ,{"1103", "Program error. Cannot use NULL access."}
      ,{"1104", "Application error. Cannot process NULL object."}
      ,{"1131", "The specified XML version number is not supported."}
      ,{"1138", "There is no supporting locale."}
      ,{"1139", "The specified locale is not supported."}
      ,{"113a", "There is no resource identifying information for the specified InputSource."}
      ,{"113b", "There is an error in the format of the XML document."}
      ,{"1140", "An error occurred while processing the file."}
      ,{"1143", "The specified character encoding contains an invalid character."}
      ,{"1145", "Access denied."}
      ,{"1150", "The specified encoding is not supported."}
      ,{"1180", "There is an error in the amp, lt, gt, apos, quot general entity declaration."}
      ,{"1181", "There is no declared element corresponding to the element name of the declared element."}
      ,{"1182", "There is no declared element corresponding to the element name of the declared attribute list."}
      ,{"1183", "Multiple attribute lists are declared for a single element."}
      ,{"1184", "An attribute name is declared more than once for the same element."}
      ,{"1185", "An entity name is declared more than once."}
      ,{"1186", "An undeclared entity is referenced."}
      ,{"1187", "The Byte Order Mark does not match the encoding declaration."}
      ,{"1188", "The amp, lt, gt, apos, quot predefined entities are declared more than once."}
      ,{"1190", "The {0} element requires the {1} attribute."}
      ,{"1191", "The {1} attribute \"{2}\" of {0} element has illegal value."}
      ,{"1192", "The {1} attribute of {0} element can''t have empty string as the value."}
      ,{"1193", "The local complex type definition can''t have the name attribute."}
      ,{"1194", "The use of complex type derived from ID as a type definition for elements should be avoided for the DTD compatibility."}
      ,{"1195", "The use of ID or derived from ID as a type definition for elements should be avoided for the DTD compatibility."}
      ,{"1196", "The target name space of the schema which is being imported is the same as that of the importing schema."}
      ,{"1197", "The schema which has the target name space different from this schema is {0}d."}
      ,{"1198", "\"{0}\" is imported or included recursively"}
      ,{"1199", "\"{0}\" is already imported or included"}
      ,{"119a", "The local simple type definition can''t have name attribute."}
      ,{"119c", "The target name space of a XML Schema resource specified to be a schemaSource property is already used with other XML Schema resources."}
      ,{"11b0", "The target namespace of a XML Schema resource specified to be \"{1}\" attribute specified by the \"{0}\" element is already used with other XML Schema resources."}
      ,{"11fe", "Reserved code for end of file."}
      ,{"11ff", "Reserved code for default status. (JAVA only) Error information is incorrect."}
      ,{"1200", "An error occurred during validation."}
      ,{"1201", "Cannot validate without DTD information."}
      ,{"1202", "There is no root element declaration."}
      ,{"1203", "The root name in the document type declaration does not match the XML document root element name."}
      ,{"1204", "A parameter entity must consist of a series of complete markup declarations."}
      ,{"1206", "There is an element that cannot be a child element."}
      ,{"1207", "The necessary child element does not exist."}
      ,{"1208", "There is no attribute declaration corresponding to the element."}
      ,{"1209", "An undeclared attribute exists."}
      ,{"120b", "The same element is declared more than once."}
      ,{"120c", "An element content model closing parenthesis is missing in the parameter entity replacement text."}
      ,{"120d", "An element name occurs more than once in the mixed content declaration."}
      ,{"120e", "PCDATA occurs in the wrong place."}
      ,{"120f", "A value occurs more than once for the attribute value of type ID."}
      ,{"1210", "The attribute value of type ID contains an invalid character."}
      ,{"1211", "More than one attribute of type ID is declared for a single element."}
      ,{"1212", "The attribute declaration default value of type ID is not #IMPLIED or #REQUIRED."}
      ,{"1213", "No attribute value of type ID exists that matches the IDREF/IDREFS attribute value."}
      ,{"1214", "The attribute value of type IDREF/IDREFS contains an invalid character."}
      ,{"1215", "The attribute value of type ENTITY/ENTITIES entity name is not declared as an unparsed entity."}
      ,{"1216", "The name of the attribute value of type ENTITY/ENTITIES contains an invalid character."}
      ,{"1217", "The name of the attribute value of type NMTOKEN/NMTOKENS contains an invalid character."}
      ,{"1218", "The notation name of the attribute value of type NOTATION is not declared."}
      ,{"1219", "The name of the attribute value of type NOTATION contains an invalid character."}
      ,{"121a", "The attribute value of type enumeration does not match one of the names in the declaration."}
      ,{"121b", "The name of the an attribute value of type enumeration contains an invalid character."}
      ,{"121c", "The attribute declaration default value is #REQUIRED, but the attribute does not exist."}
      ,{"121d", "The declared default value is inconsistent with the attribute."}
      ,{"121e", "The attribute value is different to the default value declared with the #FIXED keyword."}
      ,{"121f", "A reference to an undeclared entity exists."}
      ,{"1220", "An undeclared notation name is specified in the entity declaration."}
      ,{"1221", "Multiple attributes of type NOTATION are declared for a single element."}
      ,{"1222", "Found an undeclared element."}
      ,{"1223", "The attribute default value of type CDATA contains an invalid character."}
      ,{"1224", "The name of the attribute default value of type IDREF contains an invalid character."}
      ,{"1225", "The attribute default value of type IDREFS contains an invalid character."}
      ,{"1226", "The name of the attribute default value of type ENTITY contains an invalid character."}
      ,{"1227", "The attribute default value of type ENTITIES contains an invalid character."}
      ,{"1228", "The attribute default value of type NMTOKEN contains an invalid character."}
      ,{"1229", "The attribute default value of type NMTOKENS contains an invalid character."}
      ,{"122a", "The default value does not match any enumerated values."}
      ,{"122b", "There is no notation specified general entity declaration corresponding to the attribute default value of type ENTITY."}
      ,{"122c", "A notation specification in the attribute default value of type ENTITIES does not have a general entity declaration."}
      ,{"122d", "The standalone document declaration has the value ''yes'', but an attribute with a default value  declared in an external entity is omitted."}
      ,{"122e", "The standalone document declaration has the value ''yes'', but an entity declared in an external entity is referenced."}
      ,{"122f", "The standalone document declaration has the value ''yes'', but an attribute declaration in an external entity affects normalization of this attribute."}
      ,{"1230", "There is an error in the language identifier specification."}
      ,{"1231", "The standalone document declaration has the value ''yes'', but whitespace exists in an element declared in an external entity to hold content."}
      ,{"1232", "A notation name is declared more than once."}
      ,{"1233", "An atrribute of type NOTATION is declared for an empty element."}
      ,{"1234", "A conditional section has a parameter entity reference as a proper subset."}
      ,{"12c1", "The namespace name corresponds to the namespace prefix ''xmlns''."}
      ,{"12c2", "The namespace name related to the namespace prefix is empty."}
      ,{"12c3", "The namespace name corresponding to the namespace prefix ''xml'' is wrong"}
      ,{"12c4", "The namespace prefix is not declared in the namespace declaration attribute."}
      ,{"12c5", "An attribute defined in the namespace specification is not unique."}
      ,{"12c6", "A node exists with the same namespace prefix but a different namespace URI."}
      ,{"12c7", "A node exists with a namespace URI that conflicts with the namespace declaration."}
      ,{"12c8", "A namespace URI is specified for an Attr node with no namespace prefix."}
      ,{"12c9", "There is a node with namespace prefix that does not specify a namespace URI."}
      ,{"1300", "An error occurred during the check for well-formedness."}
      ,{"1301", "A parameter entity reference specification exists where it cannot in a DTD internal subset."}
      ,{"1302", "An element end tag name differs from its start tag name."}
      ,{"1303", "An attribute name occurs more than once in a single element."}
      ,{"1304", "There is an external entity reference in the attribute value."}
      ,{"1307", "An undeclared entity is referenced."}
      ,{"1308", "There is an unparsed entity reference in an attribute value other than ENTITY/ENTITIES type."}
      ,{"1309", "Must not contain a recursive entity reference to itself, either directly or indirectly."}
      ,{"130b", "The document is not produced correctly according to XML specifications."}
      ,{"130c", "There is an invalid character."}
      ,{"130d", "A required space is missing."}
      ,{"130f", "There is an error in the literal character string."}
      ,{"1310", "There is an invalid character in the character string data."}
      ,{"1311", "There is an error in the comment."}
      ,{"1312", "There is an error in the processing instruction."}
      ,{"1313", "There is an error in the CDATA section."}
      ,{"1314", "There is an error in the Prolog range."}
      ,{"1315", "There is an error in the DTD."}
      ,{"1316", "There is an error in the DTD external subset."}
      ,{"1317", "There is an error in the language identifier value."}
      ,{"1318", "There is an error in the element."}
      ,{"1319", "There is an error in the start tag."}
      ,{"131a", "There is an error in the end tag."}
      ,{"131b", "There is an error in the element content."}
      ,{"131c", "There is an error in the empty element tag."}
      ,{"131d", "There is an error in the element declaration."}
      ,{"131e", "There is an error in the element declaration content model."}
      ,{"131f", "There is an error in the mixed content model description of the element declaration."}
      ,{"1320", "There is an error in the attribute list declaration."}
      ,{"1321", "There is an error in the attribute type in the attribute list declaration."}
      ,{"1322", "There is an error in the enumerated type attribute specification in the attribute list declaration."}
      ,{"1323", "There is an error in the default specification of the attribute in the attribute list declaration."}
      ,{"1324", "There is an error in the conditional section."}
      ,{"1325", "There is an error in the character reference."}
      ,{"1326", "There is an error in the entity reference."}
      ,{"1327", "There is an error in the entity declaration."}
      ,{"1328", "There is an error in the external entity declaration."}
      ,{"1329", "There is an error in the text declaration."}
      ,{"132a", "There is an error in the external parsed entity."}
      ,{"132b", "There is an error in the encoding declaration."}
      ,{"132c", "There is an error in the notation declaration."}
      ,{"132d", "The text declaration is referenced as an external entity."}
      ,{"132e", "The XML document structure is not correctly nested."}
      ,{"132f", "There is an error in the amp, lt, gt, apos, quot general entity declaration."}
      ,{"1330", "There is an external entity reference in the default declaration of the attribute list declaration."}
      ,{"1331", "Reached the entity expansion limit."}
      ,{"1400", "An error occurred during XML parsing."}
      ,{"1401", "An internal error occurred during XML parsing (logical)."}
      ,{"1403", "There is an error in the attribute name."}
      ,{"1404", "The attribute value contains an invalid character."}
      ,{"1405", "The character ''='' between attribute name and value cannot be omitted"}
      ,{"1406", "There is an error in the attribute value."}
      ,{"1407", "There is an error at the start of the CDATA section."}
      ,{"1408", "The CDATA section contains an invalid character."}
      ,{"1409", "There is an error in the character reference."}
      ,{"140a", "Text in the contents of the element contains an invalid character."}
      ,{"140b", "There is an error in the character reference value."}
      ,{"140c", "The character reference is too long."}
      ,{"140d", "The comment contains an invalid character."}
      ,{"140e", "There is an error at the end of the comment."}
      ,{"140f", "There is an error at the start of the comment."}
      ,{"1410", "There is an error at the end of the document type declaration."}
      ,{"1411", "There is an error in the document type declaration description."}
      ,{"1412", "There is an error at the start of the document type declaration."}
      ,{"1413", "The document type declaration appears more than once."}
      ,{"1414", "There is an error at the end of the empty tag."}
      ,{"1415", "The encoding name contains an invalid character."}
      ,{"1416", "The encoding name is empty."}
      ,{"1417", "The character ''='' in the encoding declaration cannot be omitted."}
      ,{"1418", "There is an error in the encoding declaration."}
      ,{"1419", "There is an error at the start of the encoding declaration."}
      ,{"141a", "The end tag contains an invalid character."}
      ,{"141b", "The end tag is not closed correctly."}
      ,{"141c", "There is an error in the end tag name."}
      ,{"141d", "The end tag name does not match the start tag name."}
      ,{"141e", "There is an error in the entity reference."}
      ,{"141f", "There is an error in the name of the referenced general entity."}
      ,{"1420", "There is an error in the external entity identifier."}
      ,{"1421", "There is an error in the external entity declaration. ''SYSTEM'' or ''PUBLIC'' must be specified."}
      ,{"1422", "There is an invalid character after the start tag name."}
      ,{"1424", "There is text outside the markup."}
      ,{"1425", "The standalone document declaration value is empty."}
      ,{"1426", "There is no start tag."}
      ,{"1427", "Cannot omit version information from the XML declaration."}
      ,{"1428", "There is an error at the end of the processing instruction."}
      ,{"1429", "Processing instruction data contains an invalid character."}
      ,{"142a", "There is an error in the public identifier."}
      ,{"142b", "There is an error in the entity reference format."}
      ,{"142c", "There is an error in the root element name."}
      ,{"142d", "The character ''='' in the standalone document declaration cannot be omitted"}
      ,{"142e", "There is an error in the standalone document declaration."}
      ,{"142f", "There is an error in the standalone document declaration value."}
      ,{"1430", "The standalone document declaration value contains an invalid character."}
      ,{"1431", "The standalone document declaration value is empty."}
      ,{"1432", "An invalid character is used for closing the start tag or separating attributes."}
      ,{"1433", "There is an error in the start tag name."}
      ,{"1434", "The system identifier contains an invalid character."}
      ,{"1435", "There is an error in the system identifier."}
      ,{"1436", "There is an error in the position of the markup."}
      ,{"1437", "Unknown markup exists."}
      ,{"1438", "The character ''='' in the version information cannot be omitted."}
      ,{"1439", "There is an error in the version information."}
      ,{"143a", "The version information value is empty."}
      ,{"143b", "The XML declaration contains an invalid character."}
      ,{"143c", "The XML declaration is not closed correctly."}
      ,{"143d", "There is an error in the XML declaration."}
      ,{"143e", "There is an error in the processing instruction."}
      ,{"143f", "There is an error at the start of the XML declaration."}
      ,{"1440", "Unsupported encoding information exists."}
      ,{"1441", "There is a standalone document declaration in the text declaration."}
      ,{"1442", "There is text other than white space after the closed root element."}
      ,{"1443", "This markup cannot occur after the closed root element name."}
      ,{"1444", "Cannot omit the encoding declaration from the text declaration."}
      ,{"1445", "The text declaration is not closed correctly."}
      ,{"1446", "The XML declaration cannot occur in this position"}
      ,{"1447", "The text declaration cannot occur in this position"}
      ,{"1448", "Reached the end of the file."}
      ,{"1449", "The text of an element contains an invalid character."}
      ,{"144a", "There is an error in the version information."}
      ,{"1500", "An error occurred during DTD parsing."}
      ,{"1501", "An internal error occurred during DTD parsing (logical)."}
      ,{"1502", "An internal error occurred during DTD parsing (transition)."}
      ,{"1503", "There is a character other than white space outside the markup declaration."}
      ,{"1504", "There is unknown markup in the DTD."}
      ,{"1505", "The processing instruction target name in the DTD starts with an invalid character."}
      ,{"1506", "Processing instruction data in the DTD contains an invalid character."}
      ,{"1507", "The processing instruction in the DTD is not closed correctly."}
      ,{"1508", "Unknown markup declaration."}
      ,{"1509", "A condition in the conditional section begins with an invalid character (i.e. other than ''I'' )."}
      ,{"150a", "There is an error in a condition keyword specification in the conditional section. The keyword must be INCLUDE or IGNORE."}
      ,{"150b", "There is an error at the beginning of the included conditional section."}
      ,{"150c", "The included conditional section is not closed correctly."}
      ,{"150d", "There is an error at the beginning of the ignored conditional section."}
      ,{"150e", "There is an error at the end of the ignored conditional section."}
      ,{"150f", "The ignored conditional section is not closed correctly."}
      ,{"1510", "There is an error at the end of the included conditional section."}
      ,{"1511", "There is a character other than white space in front of the element declaration element type."}
      ,{"1512", "There is no name in the element declaration element type position."}
      ,{"1513", "There is a character other than white space immediately after the element declaration element type."}
      ,{"1514", "There is no element content specification starting character."}
      ,{"1515", "There is a character other than white space at the end of the element declaration."}
      ,{"1516", "There is a keyword other than ''ANY'' or ''EMPTY'' in the element content specification."}
      ,{"1517", "There is an invalid character in the mixed content declaration of the element content specification or the element content model."}
      ,{"1518", "There is an invalid character where there should be ''|'' or '')'' in the mixed content declaration."}
      ,{"1519", "There is an error in the starting character of an element name in the mixed content declaration."}
      ,{"151a", "There is an invalid character in the element content specification element name position."}
      ,{"151b", "There is an invalid character where there should be ''|'' or '','' in the element content specification."}
      ,{"151c", "''|'' and '','' are mixed in the element content specification."}
      ,{"151d", "There is an invalid character in the element content specification."}
      ,{"151e", "There is a character other than white space immediately after ''<!ENTITY''."}
      ,{"151f", "There is an invalid character in the white space section after ''<!ENTITY''."}
      ,{"1520", "There is an invalid character in the white space section after ''<!ENTITY %''."}
      ,{"1521", "The general entity declaration is not closed correctly."}
      ,{"1522", "There is an invalid character immediately after the general entity declaration name."}
      ,{"1523", "There is an error in the name description of the parameter entity declaration."}
      ,{"1524", "Parameter entity declaration closing error."}
      ,{"1525", "There is an error at the start of the replacement text of the general entity declaration."}
      ,{"1526", "There is an invalid character in the replacement text of the entity declaration."}
      ,{"1527", "The character string after &#38; or &#x26; (&) is not in character reference format."}
      ,{"1528", "There is no white space in front of the system identifier."}
      ,{"1529", "There is no quotation mark to start the system identifier."}
      ,{"152a", "The system identifier contains an invalid character."}
      ,{"152b", "There is an error in the system identifier keyword ''SYSTEM''."}
      ,{"152c", "There is an error in the public identifier keyword ''PUBLIC''."}
      ,{"152d", "There is no space in front of the public identifier."}
      ,{"152e", "There is no quotation mark to start the public identifier."}
      ,{"152f", "The public identifier contains an invalid character."}
      ,{"1530", "There is an error in the ''NDATA'' description."}
      ,{"1531", "There is an error in the entity declaration notation name."}
      ,{"1532", "There is an invalid character immediately after the name of the declared parameter entity."}
      ,{"1533", "There is an error in the replacement text description of the parameter entity declaration."}
      ,{"1534", "There is no white space after ''ATTLIST'' in the attribute list declaration."}
      ,{"1535", "There is an error in the starting character of the element name of the attribute list declaration."}
      ,{"1536", "There is a character other than white space in front of the attribute list declaration attribute name."}
      ,{"1537", "There is an invalid character in the attribute name position of the attribute list declaration."}
      ,{"1538", "There is no the white space after the attribute list declaration attribute name."}
      ,{"1539", "There is an invalid character in the attribute type position."}
      ,{"153a", "There is a character other than white space immediately after the attribute type."}
      ,{"153b", "There is an error in the keyword that denotes the attribute type."}
      ,{"153c", "There is no white space to separate the NOTATION attribute type name and notation name."}
      ,{"153d", "There is an invalid character after the NOTATION attribute type notation name."}
      ,{"153e", "There is no NOTATION attribute type notation name group."}
      ,{"153f", "There is an invalid character at the head of the NOTATION attribute type notation name."}
      ,{"1540", "There is  an invalid character in front of the enumerated name of the attribute list declaration."}
      ,{"1541", "There is an invalid character after the enumerated name of the attribute list declaration."}
      ,{"1542", "There is a character other than white space in front of the default value of the attribute list declaration."}
      ,{"1543", "There is an error in the character following ''#'' in the default declaration of the attribute list declaration."}
      ,{"1544", "There is an error in the default declaration keyword description of the attribute list declaration."}
      ,{"1545", "There is no white space in front of the default value of the attribute list declaration."}
      ,{"1546", "There is no attribute list declaration default value."}
      ,{"1547", "The attribute list declaration default value contains an invalid character."}
      ,{"1548", "There is an error in the starting character of the general entity reference name in the attribute default value."}
      ,{"1549", "There is a character other than white space immediately after ''<!NOTATION'' in the notation declaration."}
      ,{"154a", "There is an error in the notation declaration name description."}
      ,{"154b", "There is a character other than white space immediately after the notation declaration name."}
      ,{"154c", "The notation declaration is not closed correctly."}
      ,{"154d", "There is no notation declaration external identifier."}
      ,{"154e", "There is an error in the starting character of the parameter entity reference name."}
      ,{"154f", "The parameter entity reference name contains an invalid character."}
      ,{"1550", "The ignored conditional section contains an invalid character."}
      ,{"1551", "There is an error in the ''#PCDATA'' description."}
      ,{"1552", "There is no asterisk at the end of the mixed content declaration."}
      ,{"1600", "Illegal sequence of Serializer event."}
      ,{"1601", "An end tag is missing."}
      ,{"1602", "Unexpected exception."}
      ,{"1603", "An invalid parameter of constructer."}
      ,{"1610", "An unknown attribute is specified."}
      ,{"1611", "This attribute cannot accept the specified value."}
      ,{"1700", "Non-union datatype can''t be specified member types."}
      ,{"1701", "The datatype of enumeration facet can''t be obtained from this datatype."}
      ,{"1702", "The item type can''t be obtained from non-list datatype."}
      ,{"1703", "The member types can''t be obtained from non-union datatype."}
      ,{"1704", "The built-in primitive datatype can''t be obtained from non-atomic type."}
      ,{"1705", "Internal error of XML Schema. \"{0}\"."}
      ,{"1706", "Internal Error for base type \"{0}\"."}
      ,{"1707", "The annotation  of the identity constraint definition must be one, and appear as first child element."}
      ,{"1708", "The annotation  of the identity constraint definition must be one, and appear as first child element."}
      ,{"1709", "The global attribute declaration can''t have the {0} attribute."}
      ,{"170a", "default and fixed attribute must not both be present in the attribute declaration."}
      ,{"170b", "If default and use attributes are both present, use attribute must have the value \"optional\"."}
      ,{"170c", "The attribute declaration can''t have the anyType as type definition."}
      ,{"170d", "The form attribute of the attribute declaration must have \"unqualified\" or \"qualified\" as the value."}
      ,{"170e", "The attribute declaration whose type is or is derived from ID type can''t have fixed or defaulted value."}
      ,{"170f", "xmlns can''t be used as attribute name. It is reserved by the XML specification."}
      ,{"1710", "The attribute \"{0}\" is already declared."}
      ,{"1711", "The global attribute declaration requires the name attribute."}
      ,{"1712", "One of ref or name attribute must be present in the attribute declaration."}
      ,{"1713", "The targetNamespace attribute of the attribute declaration can''t have the value \"http://www.w3.org/2001/XMLSchema-instance\"."}
      ,{"1714", "The attribute \"{1}\" in \"{0}\" namespace is already declared."}
      ,{"1715", "If ref attribute is present in attribute declaration, then all of <simpleType> child element, form and type attribute must be absent."}
      ,{"1716", "The value of the fixed attribute is different from the fixed value of referenced global attribute declaration."}
      ,{"1717", "The declaration of global attribute \"{0}\" is not found."}
      ,{"1718", "The declaration of global attribute \"{1}\" in \"{0}2 is not found.\""}
      ,{"1719", "The type attribute and <simpleType> child element must not both be present in the attribute declaration."}
      ,{"171a", "The attribute declaration can''t have any complex type as type definition."}
      ,{"171b", "The use attribute of the attribute declaration must have \"optional\", \"required\" or \"prohibited\" as the value."}
      ,{"171c", "The default or fixed constraint value \"{0}\" of the attribute  \"{1}\" is not valid with respect to the attribute''s type definition."}
      ,{"171d", "Circular attribute group definition is disallowed."}
      ,{"171e", "The \"anyAttribute\" child element in the attribute group definition must be one."}
      ,{"171f", "The <attribute> or <attributeGroup> child element in the attribute group definition is out of order."}
      ,{"1720", "The global attribute group definition can''t have the ref attribute."}
      ,{"1721", "The global attribute group definition requires the name attribute."}
      ,{"1722", "The attribute group reference must have the ref attribute."}
      ,{"1723", "The attribute group reference can''t have the name attribute."}
      ,{"1724", "The attribute group reference which has the ref attribute can''t have any child elements."}
      ,{"1725", "The global attribute group definition \"{0}\" is not found."}
      ,{"1726", "The global attribute group definition \"{1}\" in \"{0}\" is not found."}
      ,{"1727", "When the attribute group reference has wildcard which is \"not\" and \"namespace URI\", the attribute group definition can''t have wildcard which is \"not\" and defferent \"namespace URI\"."}
      ,{"1728", "The id attribute \"{1}\" of {0} element is already defined."}
      ,{"1729", "The \"{0}\" is invalid attribute of {1} element."}
      ,{"172a", "The {0} element requires the {1} attribute."}
      ,{"172b", "The {1} attribute \"{2}\" of {0} element has illegal value."}
      ,{"172c", "The {1} attribute of {0} element can''t have empty string as the value."}
      ,{"172d", "The value of boolean datatype must be \"0\" or \"1\", \"true\" or \"false\"."}
      ,{"172e", "Circular complex content complex type definition is disallowed."}
      ,{"172f", "The base type of complex content complex type definition must be complex content complex type."}
      ,{"1730", "The complex content complex type definition can''t be derived from simple content complex type."}
      ,{"1731", "The base type of complex content complex type definition is not found."}
      ,{"1732", "When the complex type definition is derived by extension from the base type which has attribute wildcard, that complex type definition must have attribute wildcard."}
      ,{"1733", "The complex type definition which is derived by extension from element only content model base type must have element only content model."}
      ,{"1734", "The complex type definition which is derived by extension from mixed content model base type must have mixed content model."}
      ,{"1735", "The complex content complex type definition must have the <restriction> or <extension> child element."}
      ,{"1736", "There must be no more than one attribute which is or is derived from ID type in single complex type definition."}
      ,{"1737", "When the complex type definition is derived by restriction from the base type which does not have any attribute wildcard, that complex type definition can''t have attribute wildcard."}
      ,{"1738", "The complex type definition whose base type is simple type must be derived by extension."}
      ,{"1739", "The block attribute of complex type definition must have combination of \"#all\", \"extension\", \"restriction\" and empty string as the value."}
      ,{"173a", "The \"{0}\" attribute can''t be removed because it is declared as REQUIRED in base type."}
      ,{"173b", "The <attribute> or  <attributeGroup> child element can''t appear here."}
      ,{"173c", "The <{0}> child element of the complexType misplaced."}
      ,{"173d", "The <restriction> or <extension> child element are mutually exclusive."}
      ,{"173e", "The <attribute> or <attributeGroup> child element of complex type derivation can''t appear here."}
      ,{"173f", "The <group>, <all>, <choice>, <sequence> child element are mutually exclusive."}
      ,{"1740", "The \"{1}\" attribute in \"{0}\" namespace is already declared in base type or this type definition. The redefinition of attribute is disallowed in derivation by extension."}
      ,{"1741", "The \"{0}\" attribute is already declared in base type or this type definition. The redefinition of attribute is disallowed in derivation by extension."}
      ,{"1742", "When the complex type definition is derived by extension from the base type, attribute wildcard of a base type is not a derive type subset."}
      ,{"1743", "The base type is prohibited the derivation by extension."}
      ,{"1744", "The final attribute of complex type definition must have combination of \"#all\", \"extension\", \"restriction\" and empty string as the value."}
      ,{"1745", "The base type is prohibited the derivation by restriction."}
      ,{"1746", "The element declarations which has same name and namespace must have the type which is named, when they are in same content model of complex type."}
      ,{"1747", "The element declarations which has same name and namespace must have same type, when they are in same content model of complex type."}
      ,{"1748", "The global complex type definition requires the name attribute."}
      ,{"1749", "In the complex type derivation by restricting, the attribute \"{0}\" is not declared in base type and is not included in attribute wildcard of base type."}
      ,{"174a", "In the complex type derivation by restricting, the attribute \"{1}\" in \"{0}\" namespace is not declared in base type and is not included in attribute wildcard of base type."}
      ,{"174b", "The value of use attribute in the \"{0}\" attribute decralation can''t be changed because it is declared as REQUIRED in base type."}
      ,{"174c", "The type of the \"{0}\" attribute must be derived from the type which is specified to this attribute in base type."}
      ,{"174d", "The fixed value of the \"{0}\" attribute must be same as the fixed value which is specified to this attribute in base type."}
      ,{"174e", "The complex type definition which is derived by restriction and whose content model is empty can''t have non EMPTY complex type as the base type."}
      ,{"174f", "When the complex type definition is derived by restriction from the base type, attribute wild card is not a base type subset."}
      ,{"1750", "When the attribute wildcard and the attribute group reference has wildcard which is \"not\" and \"namespace URI\", the complex type definition can''t have wildcard which is \"not\" and defferent \"namespace URI\"."}
      ,{"1751", "When the base type has wildcard which is \"not\" and \"namespace URI\", the complex type definition can''t have wildcard which is \"not\" and  different \"namespace URI\""}
      ,{"1752", "When the base type has the fixed attribute which has the value \"true\", the fixed attribute of the derivation can''t have the value \"false\"."}
      ,{"1753", "The value of day must be 01 to 31."}
      ,{"1754", "The value of hour must be 00 to 23."}
      ,{"1755", "The value of minute must be 00 to 59."}
      ,{"1756", "The value of month must be 01 to 12."}
      ,{"1757", "The value of second must be 00 to 59."}
      ,{"1758", "There is illegal character for time zone."}
      ,{"1759", "There is illegal character for time zone difference from UTC."}
      ,{"175a", "The value \"{0}\" is invalid for date time datatypes."}
      ,{"175b", "Too many or too few digits."}
      ,{"175c", "The leading zero is disallowed when the digits is more than or equal to 5."}
      ,{"175d", "The year \"0000\" is prohibited."}
      ,{"175e", "Any user defined type can''t be derived from the anySimpleType type."}
      ,{"175f", "Any user defined type can''t be derived by restriction from the anySimpleType type."}
      ,{"1760", "Any user defined type can''t be derived from the anyType type."}
      ,{"1761", "The designator ''T'' shall be absent when all of time components are omitted."}
      ,{"1762", "''D'' for day can''t appear here."}
      ,{"1763", "''H'' for hour can''t appear here."}
      ,{"1764", "''M'' for minute can''t appear here."}
      ,{"1765", "''M'' for month can''t appear here."}
      ,{"1766", "''T'' for time designator can''t appear here."}
      ,{"1767", "''Y'' for year can''t appear here."}
      ,{"1768", "There is no value for duration type."}
      ,{"1769", "The designator ''P'' can''t be omitted."}
      ,{"176a", "There is invalid character for duration datatype."}
      ,{"176b", "The value \"{0}\" is invalid for duration datatypes."}
      ,{"176c", "The global element declaration can''t have the {0} attribute."}
      ,{"176d", "The block attribute of element declaration must have the empty string value or combination of \"#all\", \"substitution\", \"extension\", \"restriction\", \"list\", \"union\" and empty string."}
      ,{"176e", "The element declaration whose type is complex type which is derived from ID type can''t have fixed or defaulted value."}
      ,{"176f", "The minOccurs attribute mush have the value \"0\" when the default attribute is presented."}
      ,{"1770", "The element whose content model is not any of emptiable or mixed content can''t have defaulted or fixed value."}
      ,{"1771", "The final attribute of element declaration must have the empty string value or combination of \"#all\",  \"extension\", \"restriction\", \"list\", \"union\" and empty string."}
      ,{"1772", "The default and fixed attributes must not both be present in the element declaration."}
      ,{"1773", "The form attribute of the element declaration must have the value \"unqualified\" or \"qualified\"."}
      ,{"1774", "The global element declaration requires the name attribute."}
      ,{"1775", "One of ref or name attribute must be present in the element declaration."}
      ,{"1776", "When the ref attribute is present, then only minOccurs and maxOccurs attributes, <annotation> element are allowed."}
      ,{"1777", "The global element declaration for \"{0}\" is not found."}
      ,{"1778", "The global element declaration for \"{1}\" in \"{0}\" namespace is not found."}
      ,{"1779", "The element declaration whose type is or is derived from ID type can''t have fixed or defaulted value."}
      ,{"177a", "This element can''t become substitution of \"{0}\". The substitution is prohibited by the declaration."}
      ,{"177b", "This element can''t become substitution of \"{1}\" in \"{0}\" namespace. The substitution is prohibited by the declaration."}
      ,{"177c", "The global element declaration for \"{0}\" which is referred by the substitutionGroup attribute is not found."}
      ,{"177d", "The global element declaration for \"{1}\" in \"{0}\"namespace which is referred by the substitutionGroup attribute is not found."}
      ,{"177e", "The type attribute and either <simpleType> or <complexType> element are mutually exclusive."}
      ,{"177f", "It''s not substitutable, the type of this element is derived by prohibited method of block attribute."}
      ,{"1780", "The type of this element is not derived from the type definition of the substitution group head."}
      ,{"1781", "It''s not substitutable, there is derivation which is prohibited by block attribute of type definition in hierarchy."}
      ,{"1782", "The type of this element is derived by the method which is prohibited by the final attribute of the substitution group head."}
      ,{"1783", "The element whose content model is not any of simple type or mixed content can''t have defaulted or fixed value."}
      ,{"1784", "The default or fixed constraint value \"{0}\" of the element  \"{1}\" is not valid with respect to the element''s type definition."}
      ,{"1785", "The <{1}> child element of {0} element can''t appear here."}
      ,{"1786", "This enumeration facet must have the byte datatype value."}
      ,{"1787", "This enumeration facet must have the value of the type for date or time."}
      ,{"1788", "This enumeration facet must have the decimal datatype value."}
      ,{"1789", "This enumeration facet must have the double datatype value."}
      ,{"178a", "This enumeration facet must have the duration datatype value."}
      ,{"178b", "This enumeration facet must have the float datatype value."}
      ,{"178c", "This enumeration facet must have the int datatype value."}
      ,{"178d", "This enumeration facet must have the long datatype value."}
      ,{"178e", "This enumeration facet must have string value."}
      ,{"178f", "There is no order relationship between the minimum value or the maximum value and another value for dateTime or duration type."}
      ,{"1790", "There is no order relationship between enumeration facet value and dateTime value."}
      ,{"1791", "The enumeration facet can''t be used to the boolean datatype."}
      ,{"1792", "The {0} facet which has the fixed attribute with the value \"true\" in base type can''t be change its value."}
      ,{"1793", "The {1} facet can''t be used to the \"{0}\" datatype."}
      ,{"1794", "The value of {0} facet must be less than the value of {1} facet of the base type."}
      ,{"1795", "The value of {0} facet must be less than or equal to the value of {1} facet of the base type."}
      ,{"1796", "The value of the {1} facet for \"{0}\" datatype has illegal value."}
      ,{"1797", "The value of {0} facet must be greater than the value of {1} facet of the base type."}
      ,{"1798", "The value of {0} facet must be greater than or equal to the value of {1} facet of the base type."}
      ,{"1799", "The value of fractionDigits facet must be less than or equal to the value of totalDigits facet."}
      ,{"179a", "The value of fractionDigits of \"{0}\" datatype must be \"0\"."}
      ,{"179b", "There is invalid string for gDay datatype."}
      ,{"179c", "There is invalid string for gMonth datatype."}
      ,{"179d", "There is invalid string for gMonthDay datatype."}
      ,{"179e", "The  identity constraint definition \"{0}\" is already defined."}
      ,{"179f", "The {0} element of identity constraint definition can''t have the {1} attribute."}
      ,{"17a0", "The keyref \"[0}\" of identity constraint definition must have same cardinality of field in reference definition."}
      ,{"17a1", "The identity constraint definition must have the <selector> and <field> child element."}
      ,{"17a2", "Circular key reference of identity constraint definition is disallowed."}
      ,{"17a3", "The identity constraint definition \"{0}\" is not found."}
      ,{"17a4", "The identity constraint definition \"{1}\" in \"{0}\" namespace is not found."}
      ,{"17a5", "The {0} element of identity constraint definition must have the {1} attribute."}
      ,{"17a6", "The identity constraint definition \"{1}\" in  \"{0}\" namespace is already defined."}
      ,{"17a7", "The <selector> element can''t appear here."}
      ,{"17a8", "The <selector> child element in the identity constraint definition must be one."}
      ,{"17a9", "The value of the namespace attribute of the import element must be same as the targetNamespace attribute of the schema element."}
      ,{"17aa", "It is an error that both length facet and either of minLength or maxLength facet are specified."}
      ,{"17ab", "The value of length facet must be same as the base type."}
      ,{"17ac", "The maxInclusive facet and maxExclusive facet are mutually exclusive."}
      ,{"17ad", "The value of maxLength facet must be less than or equal to base type."}
      ,{"17ae", "The maximum occurrence of {0} element must be greater than the minimum occurrence."}
      ,{"17af", "The value of maxOccurs attribute in {0} element must be non-negative integer (less than 2147483647) or \"unbounded\"."}
      ,{"17b0", "The value \"{2}\" is greater than the maximum value \"{1}\" of {0} type."}
      ,{"17b1", "The model group reference can''t have the {0} attribute."}
      ,{"17b2", "The {0} element of global model group definition can''t have the{1} attribute."}
      ,{"17b3", "The global model group definition can''t have the{0} attribute."}
      ,{"17b4", "Circular model group definition is disallowed."}
      ,{"17b5", "The <all>, <choice>, <sequence> child element of group element are mutually exclusive."}
      ,{"17b6", "The global model group definition \"{0}\" in not found."}
      ,{"17b7", "The model group definition requires one of <all>,  <choice>,  <sequence> child element."}
      ,{"17b8", "The global model group definition requires the name attribute."}
      ,{"17b9", "The global model group reference must have the ref attribute."}
      ,{"17ba", "The global model group definition \"{1}\" in \"{0}\" namespace in not found."}
      ,{"17bb", "The model group definition which has the ref attribute can''t have child element."}
      ,{"17bc", "The value of minExclusive facet must be less than the value of maxInclusive facet."}
      ,{"17bd", "The value of minExclusive facet must be less than or equal to the value of maxExclusive facet."}
      ,{"17be", "The value of minInclusive facet must be less than the value of maxExclusive facet."}
      ,{"17bf", "The value of minInclusive facet must be less than or equal to the value of maxInclusive facet."}
      ,{"17c0", "The minInclusive facet and minExclusive facet are mutually exclusive."}
      ,{"17c1", "The value of minLength facet must be greater than or equal to the maxLength facet value."}
      ,{"17c2", "The value of minLength facet must be greater than or equal to base type."}
      ,{"17c3", "The minimum occurrence of {0} element must be less than the maximum occurrence."}
      ,{"17c4", "The value of minOccurs attribute in {0} element must be non-negative integer (less than 2147483647)."}
      ,{"17c5", "The value \"{2}\" is less than the minimum value \"{1}\" of {0} type."}
      ,{"17c6", "The maxOccurs attribute of all model group in the complex type definition must have the value \"1\"."}
      ,{"17c7", "The minOccurs attribute of all model group in the complex type definition must have the value \"1\"."}
      ,{"17c8", "The maxOccurs attribute of all particles of <all> model group must have the value 0 or 1."}
      ,{"17c9", "The <all> model group must be the content model of model group definition or complex type definition."}
      ,{"17ca", "The system or public attribute for the notation declaration is required."}
      ,{"17cb", "The attribute group definition \"{0}\" does not exist in the redefine schema specifications."}
      ,{"17cc", "The attribute group definition \"{1}\" in \"{0}\" namespace does not exist in the redefine schema specifications."}
      ,{"17cd", "The redefine by self reference of attribute group definition must be one."}
      ,{"17ce", "The attribute group definition can''t be redefined by restriction from the base attribute group definition."}
      ,{"17cf", "The complex type definition \"{0}\" does not exist in the redefine schema specifications."}
      ,{"17d0", "The complex type definition \"{1}\" in \"{0}\" namespace does not exist in the redefine schema specifications."}
      ,{"17d1", "The redefine of complextype must have one of  <complexContent> or <simpleContent> child element."}
      ,{"17d2", "The complex type definition can''t be derived by restriction from the base type definition."}
      ,{"17d3", "The redefine element must have one of  <complexType>, <simpleType>, <group>, <attributeGroup> child element."}
      ,{"17d4", "The model group definition \"{0}\" does not exist in the redefine schema specifications."}
      ,{"17d5", "The model group definition \"{1}\" in \"{0}\" namespace does not exist in the redefine schema specifications."}
      ,{"17d6", "The redefine by self reference of model group definition must be one."}
      ,{"17d7", "The minOccurs attribute and the maxOccurs attribute in redefine by self reference of model group definition must be \"1\"."}
      ,{"17d8", "The model group definition can''t be redefined by restriction from the base model group definition."}
      ,{"17d9", "The <selector> element in redefine of simple type can''t appear here."}
      ,{"17da", "The simple type definition \"{0}\" does not exist in the redefine schema specifications."}
      ,{"17db", "The simple type definition \"{1}\" in \"{0}\" namespace does not exist in the redefine schema specifications."}
      ,{"17dc", "Regular Expression error. \"{0}\"."}
      ,{"17dd", "The global attribute \"{0}\" is already declared."}
      ,{"17de", "The global attribute \"{1}\" in  \"{0}\" namespace is already declared."}
      ,{"17df", "The value of attributeFormDefault attribute must be \"unqualified\" or \"qualified\"."}
      ,{"17e0", "The global attribute group \"{0}\" is already defined."}
      ,{"17e1", "The global attribute group \"{1}\" in  \"{0}\" namespace is already defined."}
      ,{"17e2", "The value of blockDefault attribute must be combination of \"#all\", \"substitution\", \"extension\", \"restriction\", \"list\", \"union\" and empty string."}
      ,{"17e3", "The global type \"{0}\" is already defined."}
      ,{"17e4", "The global type \"{1}\" in  \"{0}\" namespace is already defined."}
      ,{"17e5", "The global element \"{0}\" is already declared."}
      ,{"17e6", "The global element \"{1}\" in  \"{0}\" namespace is already declared."}
      ,{"17e7", "The value of elementFormDefault attribute must be \"unqualified\" or \"qualified\"."}
      ,{"17e8", "The \"{0}\" is invalid element of {1} element."}
      ,{"17e9", "The value of finalDefault attribute must be combination of \"#all\", \"extension\", \"restriction\", \"list\", \"union\", and empty string."}
      ,{"17ea", "The global model group \"{0}\" is already defined."}
      ,{"17eb", "The global model group \"{1}\" in  \"{0}\" namespace is already defined."}
      ,{"17ec", "The global notation \"{0}\" is already declared."}
      ,{"17ed", "The global notation \"{1}\" in  \"{0}\" namespace is already declared."}
      ,{"17ee", "The XML Schema resource is not specified correctly."}
      ,{"17ef", "Circular simple content complex type definition is disallowed."}
      ,{"17f0", "The base type of simple content complex type definition must be simple type or simple content complex type."}
      ,{"17f1", "The base type of simple content complex type definition is not found."}
      ,{"17f2", "The simple content complex type definition must have the <restriction> or <extension> child element."}
      ,{"17f3", "The base type of simple content complex type definition which is derived by restriction must be simple content complex type."}
      ,{"17f4", "The <simpleType> child element of simple content complex type definition which derived by restriction can''t appear here."}
      ,{"17f5", "There must be no more than one <simpleType> child element in simple content complex type derivation by restriction."}
      ,{"17f6", "The base type of simple type which is content model of this derived type (by restriction) is not found."}
      ,{"17f7", "The simple type definition can''t have complex type as base type."}
      ,{"17f8", "\"{0}\" is not built-in type."}
      ,{"17f9", "Circular simple type definition is disallowed."}
      ,{"17fa", "The <restriction>, <list> and <union> child element are mutually exclusive in derivation of simple type definition."}
      ,{"17fb", "The attribute value of final of simple type definition must be combination of \"#all\", \"list\", \"union\", \"restriction\", \"extension\" and empty string."}
      ,{"17fc", "The base type of this derivation is prohibited the derivation by list."}
      ,{"17fd", "The derivation by restriction has the base type which is prohibited such derivation."}
      ,{"17fe", "The base type of this derivation is prohibited the derivation by union."}
      ,{"17ff", "The <simpleType> child element of the derivation by list can''t appear here."}
      ,{"1800", "The list datatype, the following constraining facets can be used: \"length\", \"maxLength\", \"minLength\", \"pattern\", \"enumeration\"."}
      ,{"1801", "The itemType attribute and \"simpleType\" child element are mutually exclusive in derivation by list from simple type."}
      ,{"1802", "The itemType attribute of derivation by list has illegal value."}
      ,{"1803", "The derivation by list from simple type must have the itemType attribute or <simpleType> child element."}
      ,{"1804", "The \"simpleType\" child element must be one in derivation by list from simple type."}
      ,{"1805", "That type {0} can''t be used as base type of derivation by list."}
      ,{"1806", "The list datatype can''t be used as base type of derivation by list."}
      ,{"1807", "All member types of union datatype which is base type of derivation by list must be atomic."}
      ,{"1808", "The global simple type definition \"{0}\" is not found."}
      ,{"1809", "The simple type definition must have one of  <restriction>, <list>, <union> child element."}
      ,{"180a", "The global simple type definition must have the name attribute."}
      ,{"180b", "The global simple type definition \"{1}\" in \"{0}\" namespace is not found."}
      ,{"180c", "The base attribute and \"simpleType\" child element are mutually exclusive in derivation of simple type definition by restriction."}
      ,{"180d", "The <simpleType> child element of complex type  definition which derived by restriction from simple type can''t appear here."}
      ,{"180e", "The <{0}> child element of complex type definition which derived by restriction from simple type can''t appear here."}
      ,{"180f", "The \"{0}\" constraining facet is already specified in this derivation by restriction from simple type."}
      ,{"1810", "The simple type derivation by restriction must have the base attribute or the <simpleType> child element."}
      ,{"1811", "The simpleType child element must be one in the simple type derivation by restriction."}
      ,{"1812", "That type {0} can''t be used as base type of derivateion by restriction."}
      ,{"1813", "The union datatype, the following constraining facets can be used: \"pattern\", \"enumeration\"."}
      ,{"1814", "The \"{0}\" simple type definition is already specified."}
      ,{"1815", "The \"{1}\" simple type definition in \"{0}\" namespace is already specified."}
      ,{"1816", "The derivation by union from simple type must have the memberTypes attribute or <simpleType> child element."}
      ,{"1817", "That type {0} can''t be used as base type of derivation by union."}
      ,{"1818", "The memberType attribute can''t has the union datatype."}
      ,{"1819", "The value of totalDigits facet must be less than or equal to the value of totalDigits facet of the base type."}
      ,{"181a", "The global type definition \"{0}\" is not found."}
      ,{"181b", "The global type definition \"{1}\" in \"{0}\" namespace is not found."}
      ,{"181c", "The value of {0} facet must be valid {1} datatype value."}
      ,{"181d", "This data is invalid to any of member type of  the\"{0}\" datatype."}
      ,{"181e", "That will cause overflow or includes invalid character for \"{0}\" datatype."}
      ,{"181f", "The value of whiteSpace facet can''t be modified."}
      ,{"1820", "The whiteSpace facet can''t have the value \"preserve\" or \"replace\", when the base type has the value \"collapse\"."}
      ,{"1821", "The whiteSpace facet can''t have the value \"replace\", when the base type has the value \"preserve\"."}
      ,{"1822", "The value of whiteSpace facet must be one of \"preserve\", \"replace\" , \"collapse\"."}
      ,{"1823", "The namespace attribute of wildcard can''t have the value \"##any\" with other value."}
      ,{"1824", "The attribute wildcard can''t have the {0} attribute."}
      ,{"1825", "The namespace attribute of wildcard can''t have the value \"##other\" with other value."}
      ,{"1826", "The processContents attribute of wildcard must have value which is one of \"lax\", \"skip\", \"strict\"."}
      ,{"1827", "Non-list datatype can''t accept item type."}
      ,{"1828", "Non-union datatype can''t be specified member types."}
      ,{"1829", "Non-atomic datatype can''t accept the built-in primitive datatype."}
      ,{"182a", "It does not confirm to URI."}
      ,{"182b", "Invalid to the \"{1}\" facet of \"{0}\" datatype."}
      ,{"182c", "The value \"{1}\" of {0} datatype does not confirm to {2} production."}
      ,{"182d", "The value \"{1}\" of {0} datatype does not confirm to the format of language identifiers of language datatype."}
      ,{"182e", "The number of string are not enough or there is invalid string or for hexBinary or base64Binary type."}
      ,{"182f", "This \"{0}\" element is declared as abstract. Such element can''t appear in instance document."}
      ,{"1830", "Because the attribute wildcard of {1}  is being specified to the specified attribute \"{0}\", it is off the subject of the validation"}
      ,{"1831", "Validation error at the attribute \"{1}\" of the element \"{0}\". {2}"}
      ,{"1832", "The simple type \"{0}\" element can''t have any attribute other than XML Schema instance attribute."}
      ,{"1833", "This \"{1}\" attribute is not allowed to this \"{0}\" element."}
      ,{"1834", "The required \"{1}\" attribute allowed to the type of \"{0}\" element is omitted."}
      ,{"1835", "The \"{1}\" attribute value specified with the \"{0}\" element is different from fixed value of whose declaration."}
      ,{"1836", "Only whitespace characters can be appeared as content of complex type \"{0}\" element which is element only."}
      ,{"1837", "The \"{0}\" element whose type does not have any content can''t have any content."}
      ,{"1838", "The \"{0}\" element whose type is simple type or simple content complex type can''t have any child element."}
      ,{"1839", "The element with declared sequence does not appear to the last minute."}
      ,{"183a", "This \"{0}\" element can''t appear here."}
      ,{"183b", "This \"{0}\" element must match with the wildcard."}
      ,{"183c", "The order of \"{0}\" elements is not matched with declared sequence."}
      ,{"183d", "The datatype of this \"{0}\" element is not a simple type."}
      ,{"183e", "The choice group does not match with empty group."}
      ,{"183f", "Some elements which is contained in the all group did not appear."}
      ,{"1840", "The choice group appeared continuously too much."}
      ,{"1841", "This \"{0}\" element appeared continuously too much."}
      ,{"1842", "The sequence group appeared continuously too much."}
      ,{"1843", "The choice group must appear more continuously."}
      ,{"1844", "This \"{0}\" element must appear more continuously."}
      ,{"1845", "The sequence group of elements must appear more continuously."}
      ,{"1846", "The \"{0}\" elements which match with the wildcard must appear more continuously."}
      ,{"1847", "This \"{0}\" element specified with all group cannot appear too much."}
      ,{"1848", "Because the wildcard of {1} is being specified to the specified element \"{0}\" or the ancestor, it is off the subject of the validation."}
      ,{"1849", "Validation error at the element \"{0}\". {1}"}
      ,{"184a", "The value of this \"{0}\" element is different from the fixed value of declaration for this element."}
      ,{"184b", "The attribute value of type ENTITY/ENTITIES entity name is not declared as an unparsed entity."}
      ,{"184c", "The \"{1}\" attribute value of the ID type specified by \"{0}\" element has already been specified."}
      ,{"184d", "The element \"{0}\" specified with field need be a simpletype."}
      ,{"184e", "The element or the attribute by which the \"{1}\" value specified with keyref that specified by element \"{0}\"  is considered to be a key is not found."}
      ,{"184f", "If the category of identity constraint definition is key, the element \"{0}\" specified with field need be non-nil."}
      ,{"1850", "In the range of selector, the element or attribute \"{0}\" specified with field must not exist multiple."}
      ,{"1851", "If the category of identity constraint definition is key, the element or attribute specified with field need exist."}
      ,{"1852", "The \"{1}\" value specified by identity constraint definition of element \"{0}\" need be unique."}
      ,{"1853", "No attribute value of type ID exists that matches the IDREF/IDREFS attribute value."}
      ,{"1854", "Can''t continue process. The namespace feature must be enabled."}
      ,{"1855", "The \"{0}\" element which has the nil attribute with the value \"true\" or \"1\" is disallowed any content."}
      ,{"1856", "The nil attribute can''t be specified to the \"{0}\" element which is not nillable."}
      ,{"1857", "The nil attribute must have value \"true\" or \"1\", \"false\" or \"0\"."}
      ,{"1858", "The \"{0}\" element which has the fixed value can''t have the nil attribute with the value \"true\"."}
      ,{"1859", "The notation name of the attribute value of type NOTATION is not declared."}
      ,{"185a", "More than one attribute of type ID is declared for a single element."}
      ,{"185b", "The namespace prefix is not declared in the namespace declaration attribute."}
      ,{"185c", "There is no declaration for root \"{0}\" element."}
      ,{"185d", "The XML Schema resource for validation is lucked. Must be specified by schemaLocation or noNamespaceSchemaLocation attribute or the property for parser."}
      ,{"185e", "The \"{1}\" attribute specified with the \"{0}\" element is not declared in the XML Schema specification."}
      ,{"185f", "The resource \"{1}\" which is specified by \"{0}\" attribute value is not found."}
      ,{"1860", "The resource \"{0}\" which is specified by schemaSource property value is not found."}
      ,{"1861", "The schemaLocation attribute is specified by the pair of namespaceURI and the XMLSchema resource."}
      ,{"1862", "The \"{1}\" datatype which is specified by the ''type'' attribute of \"{0}\" element is not declared in the XML Schema specification."}
      ,{"1863", "The \"{1}\" datatype which is specified by the type attribute of \"{0}\" element is not or is not derived from the type of this element."}
      ,{"1864", "The \"{1}\" datatype which is specified by the ''type'' attribute of \"{0}\" element is derived by prohibited method of block attribute from the type specified by the element declaration"}
      ,{"1865", "Cannot validate without Schema information."}
      ,{"1866", "The value of the targetNamespace attribute of a schema element differs from the target name space specified to be schemaLocation or noNamespaceSchemaLocation attribute of an XML document."}
      ,{"1867", "IO Error was encountered in an attempt to read a file \"{0}\"."}
      ,{"1868", "The value of fractionDigits facet must be less than or equal to the value of fractionDigits facet of the base type."}
      ,{"1900", "The value of the schemaSource property or the type of that value is illegal."}
      ,{"7f01", "Line"}
      ,{"7f02", ", Column"}
      ,{"7f03", "The above error was detected."}

  };
  /**
   * Returns the static table itself, not a copy. ListResourceBundle calls this lazily, once per
   * loaded bundle instance, and copies each row into its lookup map. Changes made to the array
   * after that load therefore do not reach a bundle that is already loaded. A code listed twice
   * would keep only the text of its later row.
   */
  public Object [][] getContents() {
    return errorMessages;
  }
}
