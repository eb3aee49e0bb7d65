/*
 * Provides the English message table for the XBRL data model as a Java resource bundle. Each row
 * pairs a short string ID with a template whose $1, $2, $3 and $4 placeholders take the message
 * arguments in order. This class only supplies the templates; filling in the arguments happens
 * elsewhere. For example, ID 101a with the argument c1 reads "The id value 'c1' has already been
 * assigned to another element." In templates written as '{$1}$2', the first argument appears
 * inside braces, directly followed by the second. ID 9000 takes three arguments, and ID 0 wraps
 * any internal error text.
 */
package com.belnonex.xml.xbrl.xwand.common.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * ResourceBundle looks up messages by exact, case-sensitive string key, so 100a and 100A would be
 * different IDs. The order of the rows does not matter, but every ID must be unique. A key that is
 * absent from the table makes getString throw MissingResourceException. The class declares no
 * constructor, so the implicit public no-argument constructor is the one ResourceBundle.getBundle
 * needs to instantiate it. Every value is a String, so callers can read messages with getString.
 * Adding a message means adding one new two-element row with an unused ID.
 */
public final class XBRLDataResource extends ListResourceBundle implements Serializable  {

	/**
	 * The serialVersionUID is fixed so the serialized form stays compatible across builds.
	 * Changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 521483285514098649L;
	
	/*
	 * Message ID to message template. Placeholders such as $1, $2 stand for
	 * the arguments supplied with the message, in order.
	 */

	static final Object[][] contents = {
  { "0",    "Internal error: $1"},

  { "1003", "Reference object was not found in the list."},
  { "1004", "The link information cannot be used for the link due to link-type mismatch."},
  { "1005", "The anchor cannot be used for the link due to link-type mismatch."},
  { "1006", "The resource cannot be used for the link due to link-type mismatch."},
  { "1007", "The element does not accept a child element of that type."},
  { "1008", "Numericality of an item does not match its element definition."},
  { "100a", "The links cannot be used with each other due to link-type mismatch."},
  { "1063", "The objects belong to different XBRL documents."},
  { "102a", "The objects belong to different XML Schemas."},
  { "100c", "The objects belong to different XLink declarations."},
  { "100d", "The objects belong to different Taxonomy Set"},
  { "100e", "Locator types and arc types of the involved objects do not match."},
  { "100f", "The item has not participate the instance."},
  { "1010", "The context has not participate the instance."},
  { "1032", "The unit has not participate the instance."},
  { "1011", "Link information is not available for the link pair."},
  { "1013", "The element declaration has not participate the schema."},
  { "1014", "The element has already been contained in another element."},		
  { "1016", "The element declaration has already participated another schema."},
  { "1017", "The element '{$1}$2' is referenced by a link."},
  { "1018", "The context '$1' is referenced by an item."},
  { "1033", "The unit '$1' is referenced by an item."},
  { "1019", "The element declaration '{$1}$2' is referenced by a link."},
{ "1064", "The XLink declaration is referenced by a link."},
{ "1065", "The link information is referenced by a link."},
  { "101a", "The id value '$1' has already been assigned to another element."},		
  { "101b", "The id value '$1' has already been assigned to a context."},
  { "1031", "The id value '$1' has already been assigned to a unit."},
  { "1027", "The id value '$1' has already been assigned to an XBRL document."},
  { "1029", "The id value '$1' has already been assigned to an XLink declaration."},
  { "101e", "The name '$1' has already been assigned to another element."},
  { "1037", "The name '$1' has already been assigned to another attribute."},
  { "102b", "The name '$1' has already been assigned to another simple type definition."},
  { "102c", "The name '$1' has already been assigned to another complex type definition."},
  { "102d", "The name '$1' has already been assigned to another group."},
  { "102e", "The name '$1' has already been assigned to another attribute group."},
  { "101f", "The id value '$1' has already been assigned to another element."},
  { "1036", "The id value '$1' has already been assigned to another attribute."},
  { "1038", "The id value '$1' has already been assigned to another facet."},
  { "1034", "The id value '$1' has already been assigned to another role type."},
  { "1035", "The id value '$1' has already been assigned to another arcrole type."},
  { "1030", "The id value '$1' has already been assigned to a locator."},
  { "1020", "The element '{$1}$2' is not defined as an item."},
  { "1021", "The element '{$1}$2' is not defined as a tuple."},
  { "1025", "The element '{$1}$2' is not defined as a part element."},
  { "1053", "No such attribute '{$1}$2' is globally declared, or it cannot be referenced."},
  { "1054", "No such type '{$1}$2' is globally declared, or it cannot be referenced."},
  { "1057", "No such element declaration '{$1}$2' is globally declared, or it cannot be referenced."},
  { "1022", "One of the relation links has to be a child of the other."},
  { "1023", "The resource has not been associated with the anchor."},
  { "1024", "An abstract element declaration '{$1}$2' cannot instantiate an element."},
{ "1066", "The network of schemas constitutes a loop: $1"},
  { "1050", "The network of arcs constitutes a directed cycle: $1"},
  { "1051", "The network of arcs constitutes an undirected cycle: $1"},
  { "1052", "The arc starts at and ends in the same node: $1"},
  { "1055", "No common measures '{$1}$2' can be shared by numerator and denominator."},
  { "1056", "Start date '$1' is given a date that is later than the end date '$2'."},
  { "1058", "Source and target are the same locators: $1"},
  { "1059", "The particle of that type cannot be contained."},
  { "105a", "An item has to belong to a parent before calculation attempt."},
  { "105b", "The link is not associated with an anchor."},
  { "105c", "Non-numeric item '{$1}$2' cannot participate in calculation."},
  { "105d", "The weight attribute '$3' does not match the balance attributes '$1' and '$2'."},
  { "1069", "The link information has already been contained in another link."},
{ "105e", "The link information does not belong to an XLink declaration."},
{ "105f", "The XLink declaration does not belong to an XBRL document."},
  { "1060", "The element '{$1}$2' cannot be added as a child of the element '{$3}$4'."},
  { "1061", "The anchor has already been contained in another link."},
  { "1062", "The target namespace '$1' is already used in another schema."},
  { "106d", "The target namespace name '$1' of the specified taxonomy schema document is not same as that '$2' of the taxonomy schema document which includes it."},
  { "1067", "The roleURI attribute value '$1' is already defined in another roleType element."},
  { "1068", "The arcroleURI attribute value '$1' is already defined in another arcroleType element."},
{ "106c", "The usedOn element value '$1' is already defined in another usedOn element."},
{ "107b", "The roleURI attribute value '$1' is referenced from a data model object."},
{ "107c", "The arcroleURI attribute value '$1' is referenced from a data model object."},
{ "106a", "Content of a segment element or a scenario element must not be empty."},
{ "106b", "Content of a segment element or a scenario element must not be mixed content."},
{ "1070", "Facet '$1' cannot be specified with facet '$2'."},
{ "1072", "The type cannot be used as a base type. '{$1}$2'"},
{ "1073", "The role '$1' cannot be used for '$2'."},
{ "1074", "$1 facet value '$2' is not consistent with the base type definition."},
{ "1075", "Facet '$1' cannot be used for a type derived from the base type '{$2}$3'."},
{ "1076", "Facet value '$1' is not a valid regular expression."},
{ "1077", "Facet '$1' cannot be specified multiple times for a single derived type."},
{ "1078", "The value of $1 facet cannot exceed that of $2 facet."},
{ "1079", "The value of $1 facet must be smaller than that of $2 facet."},
{ "107a", "No value has been set for $1 facet."},
  { "1026", "Invalid string value: $1"},
{ "1080", "The link cannot be contained in the XLink declaration due to link-type mismatch."},
{ "1081", "Invalid schemaLocation attribute value: $1"},
{ "1082", "The specified value is not numeric: $1"},

  { "9000", "An error has occurred while performing schema validation for the node '{$1}$2': $3"}
	};

	/* (non Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents() {
		// Every call returns the same static array. ListResourceBundle builds its key-to-message
		// lookup from it, so each row must stay a two-element pair with a String key first and the
		// template second.
		return contents;
	}
}
