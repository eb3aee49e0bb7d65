/*
 * Supplies a fixed table of XBRL specification requirements as a Java resource bundle, keyed by
 * short string IDs. Each value is one string with four fields joined by "<,>": section numbers,
 * section titles, the requirement level (MUST, SHOULD or MAY) and the requirement text. When a
 * requirement spans several sections, the items inside the number, title and text fields are
 * joined by "</>", and the level field stays a single word. The standard ResourceBundle lookup
 * obtains the table by calling getContents, and callers split the returned string themselves.
 * Several IDs share identical text, for example 3054 and 3055, and some texts contain embedded
 * newlines.
 */
package com.belnonex.xml.xbrl.xwand.util.impl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * XBRL 仕様の要件を保持する ResourceBundle クラス。
 * <p>
 * このリソースにおいてキーは ID を、値は仕様の節番号、節の表題、要件レベル（MUST / SHOULD / MAY）、要件の記述を
 * "&lt;,&gt;" で区切って持ちます。複数の節にまたがる場合、各項目は "&lt;/&gt;" で区切られます。
 * 
 */
public final class XBRLProcessorSpecResource extends ListResourceBundle implements Serializable {
	/**
	 * The class declares Serializable, so this fixed stream identifier keeps serialized instances
	 * compatible instead of depending on a computed default. The static contents array is not part
	 * of the serialized state.
	 */
	private static final long serialVersionUID = -4002755626606064840L;

    /**
     * コンテンツ設定用配列
     */
    static final Object[][] contents = {
			{"2014","5.2.2.2<,>The label element<,>MUST<,>Documentation of XBRL concepts MUST be contained in label elements in labelLink extended links."},
			{"2020","4.6</>4.9<,>Items</>Tuples<,>SHOULD<,>taxonomy authors SHOULD NOT prohibit the id attribute inherited from the base XBRL item type.</>Authors of extension taxonomies SHOULD NOT prohibit the id attribute, if one exists, when restricting tuple datatypes."},
			{"3021","4.6.3<,>Usage of precision and decimals attributes<,>MUST<,>A numeric item MUST have either a precision attribute or a decimals attribute unless it is of the fractionItemType or of a type that is derived by restriction from fractionItemType or has a nil value, in which case, it MUST NOT have either a precision attribute or a decimals attribute."},
			{"3024","5.1.1.3.2</>4.6.3<,>The fractionItemType data type</>Usage of precision and decimals attributes<,>MUST<,>The precision and decimals attributes MUST not occur on items with the fractionItemType.</>A numeric item MUST have either a precision attribute or a decimals attribute unless it is of the fractionItemType or of a type that is derived by restriction from fractionItemType or has a nil value, in which case, it MUST NOT have either a precision attribute or a decimals attribute."},
			{"302c","4.6.3<,>Usage of precision and decimals attributes<,>MUST<,>A non-numeric item MUST NOT have either a precision or a decimals attribute."},
			{"302d","4.6.2<,>The unitRef attribute<,>MUST<,>All tuples and all non-numeric items MUST NOT have a statement of the units of measurement."},
			{"302e","4.6.1<,>The contextRef attribute<,>MUST<,>All tuples MUST NOT have a context."},
			{"302f","4.6.2<,>The unitRef attribute<,>MUST<,>All tuples and all non-numeric items MUST NOT have a statement of the units of measurement."},
			{"302b","4.6.3<,>Usage of precision and decimals attributes<,>MUST<,>A numeric item MUST NOT have both a precision attribute and a decimals attribute."},
			{"3060","3.5.3.3<,>The xlink:role attribute on extended links<,>MUST<,>The xlink:role attribute MUST occur on extended links defined in this specification."},
			{"3061","5.2.5.2.1<,>The weight attribute<,>MUST<,>The weight attribute MUST appear on calculationArc elements."},
			{"3062","3.5.3.7</>3.5.3.8<,>Locators</>Resources<,>MUST<,>The XML Schema constraints on generic locators are shown below.</>The XML Schema constraints on generic resources are shown below."},
			{"3063","3.5.3.9<,>Arcs<,>MUST<,>The XML Schema constraints on generic arcs are shown below."},
			{"3064","3.5.3.6</>3.5.3.7.4</>3.5.3.9.6<,>Titles in extended links (optional)</>Titles on locators (optional)</>Titles on arcs (optional)<,>MUST<,>To use a title in an extended link, it is necessary to define a new element that is in the substitution group for the abstract title element.</>Locators MAY contain titles. Title children of locators MUST conform to the same restrictions applying to title children of extended links. See Section 3.5.3.6 for details.</>Arcs MAY contain titles. Title children of arcs MUST conform to the same restrictions applying to title children of extended links. See Section 3.5.3.6 for details."},
			{"3065","5.2.3.2<,>The reference element<,>MUST<,>The XML Schema constraints on the reference element are shown below."},
			{"3068","3.5.3.9<,>Arcs<,>MUST<,>There MUST not be any [XLINK] duplicate arcs within an extended link. [XLINK] duplicate arcs are arcs that have the same pair of values for the xlink:from and xlink:to attributes within an extended link."},
			{"3069","5.1.3</>5.1.4<,>Defining custom role types ? the roleType element</>Defining custom arc role types ? the arcroleType element<,>MUST<,>The XML Schema constraints on the roleType element and its sub-elements are set out below.</>The XML Schema constraints on the arcroleType element and its sub-elements are set out below."},
			{"3023","4.7.1<,>The id attribute<,>MUST<,>Every context element MUST include the id attribute."},
			{"3025","4.7.3<,>The entity element<,>MUST<,>The entity element is required content of the context element."},
			{"3027","4.7.3<,>The entity element<,>MUST<,>The entity element MUST contain an identifier element and MAY contain a segment element."},
			{"3028","4.7.3.1<,>identifier<,>MUST<,>An identifier element specifies a scheme for identifying business entities. The required scheme attribute contains the namespace URI of the identification scheme, providing a framework for referencing naming authorities."},
			{"3029","4.7.3.1<,>identifier<,>MUST<,>The element content MUST be a token that is a valid identifier within the namespace referenced by the scheme attribute."},
			{"302a","4.7.2<,>The period element<,>MUST<,>The XML Schema constraints on the period element are shown below."},
			{"3030","4.8.1<,>The id attribute<,>MUST<,>Every unit element MUST include an id attribute."},
			{"3035","4.7.3.2<,>The segment element (optional)<,>MUST<,>The segment element MUST NOT be empty."},
			{"3036","4.7.4<,>The scenario element (optional)<,>MUST<,>The scenario element MUST NOT be empty."},
			{"3050","4.6.1<,>The contextRef attribute<,>MUST<,>All items MUST have a context."},
			{"3051","4.6.2<,>The unitRef attribute<,>MUST<,>All numeric items MUST have a statement of the units of measurement."},
			{"3052","4.7.2<,>The period element<,>MUST<,>For an item element with periodType=\"instant\" (See Section 5.1.1.1), the period MUST contain an instant element."},
			{"3053","4.7.2<,>The period element<,>MUST<,>For an item element with periodType=\"duration\", the period MUST contain forever or a valid sequence of startDate and endDate."},
			{"3054","4.8.2<,>The measure element<,>MUST<,>Some facts have restrictions on the content of the unit element and the value of the measure element that is a consequence of the type of concept they represent. These restrictions are set out in the following table. See Table 3."},
			{"3055","4.8.2<,>The measure element<,>MUST<,>Some facts have restrictions on the content of the unit element and the value of the measure element that is a consequence of the type of concept they represent. These restrictions are set out in the following table. See Table 3."},
			{"3057","5.1.1.3.2<,>The fractionItemType data type<,>MUST<,>The XML Schema constraints on the fractionItemType are shown below."},
			{"3058","5.1.1.3.2<,>The fractionItemType data type<,>MUST<,>The numerator element MUST contain numeric values. The denominator element MUST contain a numeric value that is non-zero and finite."},
			{"3070","4.7.2<,>The period element<,>MUST<,>The XML Schema constraints on the period element are shown below."},
			{"3077","4.6.1<,>The contextRef attribute<,>MUST<,>The value of the contextRef attribute MUST be equal to the value of an id attribute on a context element in the XBRL instance that contains the item on which the contextRef attribute occurs."},
			{"3078","4.6.2<,>The unitRef attribute<,>MUST<,>The value of the unitRef attribute MUST be equal to the value of an id attribute on a unit element in the XBRL instance that contains the numeric item on which the unitRef attribute occurs."},
			{"3081","5.1.1.2<,>The balance attribute (optional)<,>MUST<,>In addition, the assignment of balance attributes constrains the legal weights in calculationArc elements."},
			{"3082","5.2.6.2.2<,>\"essence-alias\" arcs<,>MUST<,>If all (non nil valued) members of S are not v-equal, then the XBRL instance is not consistent with the definition link semantics expressed in its DTS and fully conformant XBRL processors MUST detect and signal such inconsistencies.\nIf all (non nil valued) members of S are not v-equal, then the XBRL instance is not consistent with the definition link semantics expressed in its DTS and fully conformant XBRL processors MUST detect such inconsistencies."},
			{"3083","5.2.6.2.4<,>\"requires-element\" arcs<,>MUST<,>If an instance of the concept at the source of the arc occurs in an XBRL instance then an instance of the arc’s target concept MUST also occur in the XBRL instance."},
			{"3084","5.2.5.2<,>The calculationArc element<,>MUST<,>Fully conformant XBRL processors MUST detect and signal inconsistencies, as defined above, between an XBRL instance and the summation-item arcs of calculation linkbases in its supporting DTS."},
			{"308e","5.2.4.2.1<,>The preferredLabel attribute (optional)<,>MUST<,>If supplied, the value of the preferredLabel attribute MUST be equal to an xlink:role attribute value on a label resource (in a labelLink extended link) that is the target of a concept-label arc from the presentationArc element’s child concept."},
			{"3085","5.2.4.2<,>The presentationArc element<,>MUST<,>Parent-child arcs MUST represent relationships only between concepts (which, by definition, are in the tuple or item substitution groups)."},
			{"3086","5.2.5.2<,>The calculationArc element<,>MUST<,>Summation-item arcs MUST represent relationships only between concepts that are in the item substitution group and whose type is numeric (see section 5.1.1.3)."},
			{"3087","5.2.6.2.2<,>\"essence-alias\" arcs<,>MUST<,>The second standard arc role value for definitionArc elements is:\nhttp://www.xbrl.org/2003/arcrole/essence-alias\nSuch arcs are referred to as \"essence-alias\" arcs. definitionArc elements with this arc role value MUST represent relationships only between concepts that are in the item substitution group."},
			{"3088","5.2.6.2.3<,>\"similar-tuples\" arcs<,>MUST<,>The third standard arc role value for definitionArc elements is:\nhttp://www.xbrl.org/2003/arcrole/similar-tuples\nSuch arcs are referred to as \"similar-tuples\" arcs. definitionArc elements with this arc role value MUST represent relationships only between concepts that are in the tuple substitution group."},
			{"308a","5.2.6.2.4<,>\"requires-element\" arcs<,>MUST<,>The fourth standard arc role value for definitionArc elements is:\nhttp://www.xbrl.org/2003/arcrole/requires-element\nSuch arcs are referred to as \"requires-element\" arcs. definitionArc elements with this arc role value MUST represent relationships only between concepts (which, by definition, are in the tuple or item substitution groups)."},
			{"3089","5.2.6.2.2<,>\"essence-alias\" arcs<,>MUST<,>Both the alias concept and essence concept of an arc MUST have the same item type and the same value for the periodType attribute."},
			{"308b","5.2.6.2.2<,>\"essence-alias\" arcs<,>MUST<,>Both the alias concept and essence concept of an arc MUST have the same item type and the same value for the periodType attribute."},
			{"308c","5.2.6.2.2<,>\"essence-alias\" arcs<,>MUST<,>Also, if the balance attribute is present on both the alias concept and essence concept of an arc, it MUST have the same value for both concepts."},
			{"3091","5.1.1<,>Concept definitions<,>SHOULD<,>An element defining the syntax for a concept SHOULD also have an id attribute. Providing an id attribute simplifies the content of the xlink:href attribute on linkbase loc elements (See Section 3.5.1.2)."},
			{"3094","3.5.3.7</>5.2.2.1</>5.2.3.1</>5.2.4.1</>5.2.5.1</>5.2.6.1</>4.11.1.1<,>Locators</>Locators in labelLink elements</>Locators in referenceLink elements</>Locators in presentationLink elements</>Locators in calculationLink elements</>Locators in definitionLink elements</>Locators in footnoteLink elements<,>MUST<,>For consistency, the loc element is the only locator defined for use in XBRL extended links.</>labelLink elements MUST NOT contain locators that are not loc elements.</>referenceLink elements MUST NOT contain locators that are not loc elements.</>presentationLink elements MUST NOT contain locators that are not loc elements.</>calculationLink elements MUST NOT contain locators that are not loc elements.</>definitionLink elements MUST NOT contain locators that are not loc elements.</>footnoteLink elements MUST NOT contain locators that are not loc elements."},
			{"3095","5.2.2.1</>5.2.3.1</>5.2.4.1</>5.2.5.1</>5.2.6.1<,>Locators in labelLink elements</>Locators in referenceLink elements</>Locators in presentationLink elements</>Locators in calculationLink elements</>Locators in definitionLink elements<,>MUST<,>The loc element, when used in a labelLink, MUST only point to concepts in taxonomy schemas or to label resources as defined in 5.2.2.2.</>The loc element, when used in a referenceLink, MUST only point to concepts in taxonomy schemas or to reference resources as defined in 5.2.3.2.</>The loc element, when used in a presentationLink, MUST only point to concepts in taxonomy schemas.</>The loc element, when used in a calculationLink, MUST only point to concepts in taxonomy schemas.</>The loc element, when used in a definitionLink, MUST only point to concepts in taxonomy schemas."},
			{"309a","4.11.1.1<,>Locators in footnoteLink elements<,>MUST<,>The loc element, when used in a footnoteLink, MUST only point to items or tuples in the same XBRL instance that contains the loc element itself."},
			{"3098","5.1.4<,>Defining custom arc role types ? the arcroleType element<,>MUST<,>The value of any xlink:arcrole attribute MUST be a URI. For the definitionArc, calculationArc, presentationArc, labelArc, referenceArc and footnoteArc elements the value of the xlink:arcrole attribute MUST be either a standard arc role value defined by this specification or a custom arc role value defined by an arcroleType element."},
			{"3099","3.5.3.7.2<,>The xlink:href attribute on locators<,>MUST<,>A locator MUST have an xlink:href attribute. The xlink:href attribute MUST be a URI. The URI MUST point to an XML document or to one or more XML fragments within an XML document."},
			{"3113","4.11.1.2.1</>5.2.2.2.1<,>The xml:lang attribute on footnote elements</>The xml:lang attribute on label elements<,>MUST<,>All footnote resources MUST have an xml:lang attribute identifying the language used for the content of the footnote.</>All label resources MUST have an xml:lang attribute identifying the language used for the content of the label."},
			{"3114","5.2.2.1</>5.2.3.1</>5.2.4.1</>5.2.5.1</>5.2.6.1</>4.11.1.1<,>Locators in labelLink elements</>Locators in referenceLink elements</>Locators in presentationLink elements</>Locators in calculationLink elements</>Locators in definitionLink elements</>Locators in footnoteLink elements<,>MUST<,>The loc element, when used in a labelLink, MUST only point to concepts in taxonomy schemas or to label resources as defined in 5.2.2.2.</>The loc element, when used in a referenceLink, MUST only point to concepts in taxonomy schemas or to reference resources as defined in 5.2.3.2.</>The loc element, when used in a presentationLink, MUST only point to concepts in taxonomy schemas.</>The loc element, when used in a calculationLink, MUST only point to concepts in taxonomy schemas.</>The loc element, when used in a definitionLink, MUST only point to concepts in taxonomy schemas.</>The loc element, when used in a footnoteLink, MUST only point to items or tuples in the same XBRL instance that contains the loc element itself"},
			{"3116","5.2.2.3</>5.2.3.3<,>The labelArc element</>The referenceArc element<,>MUST<,>The label elements that participate in a relationship described by a labelArc element MUST be [XLINK] local resources except when the use attribute on the labelArc is “prohibited”, in which case the label elements MAY be [XLINK] local resources and/or [XLINK] remote resources.</>The reference elements that participate in a relationship described by a referenceArc element MUST be [XLINK] local resources except when the use attribute on the referenceArc is “prohibited”, in which case the reference elements MAY be [XLINK] local resources and/or [XLINK] remote resources."},
			{"3115","4.11.1.1<,>Locators in footnoteLink elements<,>MUST<,>The loc element, when used in a footnoteLink, MUST only point to items or tuples in the same XBRL instance that contains the loc element itself."},
			{"3135","4.2.2<,>The xlink:href attribute on schemaRef elements<,>MUST<,>The xlink:href attribute MUST be a URI. The URI MUST point to an XML Schema."},
			{"3136","4.3.2<,>The xlink:href attribute on linkbaseRef elements<,>MUST<,>The xlink:href attribute MUST be a URI. The URI MUST point to a linkbase (as defined in Section 3.5.2) that contains the appropriate extended links, as determined by the value of the xlink:role attribute."},
			{"3100","4.6.4<,>The precision attribute (optional)<,>MUST<,>The precision attribute MUST be a non-negative integer or the string \"INF\" that conveys the arithmetic precision of a measurement, and, therefore, the utility of that measurement to further calculations."},
			{"3101","4.6.5<,>The decimals attribute (optional)<,>MUST<,>The decimals attribute MUST be an integer or the value \"INF\" that specifies the number of decimal places to which the value of the fact represented may be considered accurate, possibly as a result of rounding or truncation."},
			{"3102","3.5.3.9.5<,>The order attribute (optional)<,>MUST<,>The optional order attribute MUST have a decimal value that that indicates the order in which applications MUST display siblings when hierarchical networks of relationships are being displayed."},
			{"3103","5.2.5.2.1<,>The weight attribute<,>MUST<,>The weight attribute MUST have a non-zero decimal value."},
			{"3104","3.5.3.9.7.2<,>The priority attribute (optional)<,>MUST<,>The content of the priority attribute MUST be an integer."},
			{"3105","3.5.3.9.7.1<,>The use attribute (optional)<,>MUST<,>The optional use attribute MUST take one of two possible values ? \"optional\", or \"prohibited\"."},
			{"3200","5.1.3.1<,>The roleURI attribute<,>MUST<,>The roleURI attribute MUST occur and MUST contain the role value being defined."},
			{"3201","5.1.3.4<,>The usedOn element in roleType elements<,>MAY<,>The roleType element MAY contain one or more usedOn elements."},
			{"321a","5.1.3.2<,>The id attribute on roleType elements (optional)<,>MAY<,>The roleType element MAY have an id attribute."},
			{"3202","5.1.4.1<,>The arcroleURI attribute<,>MUST<,>The arcroleURI attribute MUST occur and MUST contain the arc role value being defined."},
			{"3203","5.1.4.3<,>The cyclesAllowed attribute<,>MUST<,>The arcroleType element MUST have a cyclesAllowed attribute that identifies the type of cycles that are allowed in a network of relationships as defined in Section 3.5.3.9.7.3."},
			{"3204","5.1.4.5<,>The usedOn element on arcroleType elements<,>MAY<,>The arcroleType element MAY contain one or more usedOn elements."},
			{"321b","5.1.4.2<,>The id attribute on arcroleType elements (optional)<,>MAY<,>The arcroleType element MAY have an id attribute."},
			{"3205","5.1.1.1<,>The periodType attribute<,>MUST<,>The periodType attribute MUST be used on elements in the substitution group for the item element."},
			{"320c","3.5.2.4.5<,>The roleURI attribute<,>MUST<,>The roleURI attribute MUST occur on the roleRef element."},
			{"320d","3.5.2.5.5<,>The arcroleURI attribute<,>MUST<,>The arcroleURI attribute MUST occur on the arcroleRef element."},
			{"320a","3.5.2.4.4<,>The xlink:role attribute on roleRef elements (optional)<,>MUST<,>The optional xlink:role attribute MUST take URI values. If it is provided, the xlink:role attribute MUST NOT be empty. No semantics are defined for the xlink:role attribute when it occurs on the roleRef element."},
			{"320b","3.5.2.5.4<,>The xlink:role attribute on arcroleRef elements (optional)<,>MUST<,>The optional xlink:role attribute MUST take URI values. If it is provided, the xlink:role attribute MUST NOT be empty. No semantics are defined for the xlink:role attribute when it occurs on the arcroleRef element."},
			{"3220","3.5.2.4.2<,>The xlink:href attribute on roleRef elements<,>MUST<,>The xlink:href attribute MUST be a URI. The URI MUST point to a roleType element in a taxonomy schema document."},
			{"3221","3.5.2.5.2<,>The xlink:href attribute on arcroleRef elements<,>MUST<,>The xlink:href attribute MUST be a URI. The URI MUST point to an arcroleType element in a taxonomy schema document."},
			{"3222","3.5.2.4.5<,>The roleURI attribute<,>MUST<,>The value of this attribute MUST match the value of the roleURI attribute on the roleType element that the roleRef element is pointing to."},
			{"3223","3.5.2.5.5<,>The arcroleURI attribute<,>MUST<,>The value of this attribute MUST match the value of the arcroleURI attribute on the arcroleType element that the arcroleRef element is pointing to."},
			{"3224","3.5.2.4.2<,>The xlink:href attribute on roleRef elements<,>MUST<,>A roleRef element MUST have an xlink:href attribute."},
			{"3225","3.5.2.5.2<,>The xlink:href attribute on arcroleRef elements<,>MUST<,>An arcroleRef element MUST have an xlink:href attribute."},
			{"3226","5.1.1.3<,>Item data types<,>MUST<,>All item types MUST be one of the types listed below or derived from one of them by restriction."},
			{"3231","4.3.3<,>The xlink:arcrole attribute on linkbaseRef elements<,>MUST<,>To indicate that the linkbaseRef element points to a linkbase, the xlink:arcrole attribute on the linkbaseRef element MUST have the [XLINK]- specified fixed content:"},
			{"3233","3.5.2.4<,>The roleRef element (optional)<,>MUST<,>All custom xlink:role attribute values used in a linkbase or XBRL instance on definitionLink, calculationLink, presentationLink, labelLink, referenceLink, footnoteLink, label, reference and footnote elements MUST be resolvable via a roleRef element."},
			{"3235","4.3.4<,>The xlink:role attribute on linkbaseRef elements (optional)<,>MUST<,>The optional xlink:role attribute constrains the kinds of extended links that are permitted within the linkbase identified by the linkbaseRef element. Table 2 sets out the standard xlink:role attribute values for the xlink:role attribute when it occurs on the linkbaseRef element."},
			{"3240","4.3.2<,>The xlink:href attribute on linkbaseRef elements<,>MUST<,>A linkbaseRef element MUST have an xlink:href attribute."},
			{"3241","4.2.2<,>The xlink:href attribute on schemaRef elements<,>MUST<,>A schemaRef element MUST have an xlink:href attribute."},
			{"3301","3.5.2.4<,>The roleRef element (optional)<,>MUST<,>All custom xlink:role attribute values used in a linkbase or XBRL instance on definitionLink, calculationLink, presentationLink, labelLink, referenceLink, footnoteLink, label, reference and footnote elements MUST be resolvable via a roleRef element."},
			{"3302","3.5.2.4.5<,>The roleURI attribute<,>MUST<,>Within a linkbase or an XBRL instance there MUST NOT be more than one roleRef element with the same roleURI attribute value."},
			{"3303","3.5.2.5<,>The arcroleRef element (optional)<,>MUST<,>All custom xlink:arcrole attribute values used in a linkbase or an XBRL instance on a definitionArc, calculationArc, presentationArc, labelArc, referenceArc or footnoteArc MUST be resolvable via an arcroleRef element."},
			{"3304","3.5.2.5.5<,>The arcroleURI attribute<,>MUST<,>Within a linkbase or an XBRL instance there MUST NOT be more than one arcroleRef element with the same arcroleURI attribute value."},
			{"3305","3.5.3.3</>3.5.3.8.3<,>The xlink:role attribute on extended links</>The xlink:role attribute on resources (optional)<,>MUST<,>A standard value that MAY be used for extended link xlink:role attributes, without requiring a custom role type definition (See Section 5.1.3), is:\nhttp://www.xbrl.org/2003/role/link\nFor the extended link elements defined in this specification (definitionLink, calculationLink, presentationLink, labelLink, referenceLink and footnoteLink), all other xlink:role values MUST be defined with a custom role type definition roleType element (See Section 5.1.3) and resolved via a roleRef element (see Section 3.5.2.4).</>Some of the resources defined in this specification have a set of standard resource role values defined for them. The xlink:role attribute value MUST be a URI value as defined by the [XLINK] specification.  For the resource elements defined in this specification (label, reference and footnote), all xlink:role values that are not standard for the resource element MUST be defined with a custom role type definition roleType element (see Section 5.1.3) and resolved via a roleRef element (see Section 3.5.2.4)."},
			{"3307","3.5.4<,>Use of XPointer in URI fragment identifiers<,>MUST<,>The only scheme allowed for scheme-based pointers in XBRL links is the element scheme [ELEMENT]."}
    };
    
	/***************************************************************************
	 * ResourceBundle 用の contents データを返します。
	 * 
	 * @return contents ResourceBundle 用 contents データ
	 */
	public Object[][] getContents() {
		// Returns the same static array on every call, without a copy, so each row must stay a
		// two-element pair of a String key at index 0 and a String value at index 1.
		// ListResourceBundle builds its lookup map from these rows and throws NullPointerException
		// if a key or value is null. A lookup of an ID that is not present makes getString throw
		// MissingResourceException unless a parent bundle has it. For example, splitting the value
		// for "2020" on "<,>" gives "4.6</>4.9", "Items</>Tuples", "SHOULD" and the text, and
		// splitting the first field on "</>" gives "4.6" and "4.9".
		return contents;
	}
}
