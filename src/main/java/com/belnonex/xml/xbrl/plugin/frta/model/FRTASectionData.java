/*
 * Turns a fixed checklist of taxonomy rules, kept as a table of strings, into a set of entry
 * objects that never change after loading, the first time the class is used. The static
 * initializer walks the table row by row, builds one entry per row through the private constructor
 * and stores the result in a static array. Callers reach entries only through getSectionData,
 * which hands back a new copy of that array in table order, and then read each entry through its
 * four getters. No setup call is needed, because the JVM runs the static initializer exactly once
 * before first use, even when several threads touch the class at the same moment.
 */
package com.belnonex.xml.xbrl.plugin.frta.model;

import java.util.ArrayList;
import java.util.List;

/**  FRTASectionData.java

<pre>

	Holds an entry of the FRTA Checklist
</pre>
*/

public class FRTASectionData {
	
	/**
	 * Dotted section number such as "2.1.10". It is held as a string, so plain string ordering
	 * puts "2.1.10" before "2.1.2". Compare the numeric parts when sorting, or keep the table
	 * order.
	 */
	private String section;
	/**
	 * The rule sentence exactly as written in the table. Quotes and apostrophes in it are curly
	 * Unicode characters rather than plain ASCII ones, so a search for text typed with straight
	 * quotes, such as the word id in quotes from rule 2.1.5, finds nothing unless the caller
	 * normalizes the characters first.
	 */
	private String text;
	/**
	 * "Yes" or "No" in every row. It is taken from the table as written, not worked out from the
	 * text.
	 */
	private String must;
	/**
	 * One of "Manual", "Auto", "XBRL" or "Moot" in the table.
	 */
	private String approach;
	
	/**
	 * One row per checklist rule, read by the static initializer as section, text, must and
	 * approach in that column order. Every row needs at least four columns. A shorter row throws
	 * ArrayIndexOutOfBoundsException while the class initializes, which surfaces as
	 * ExceptionInInitializerError and leaves the class unusable for the rest of the run, while
	 * extra columns are silently ignored. Row order becomes the order getSectionData returns, and
	 * nothing checks that section numbers are unique. For example, the row for 2.1.4 yields an
	 * entry whose getSection, getMust and getApproach return "2.1.4", "No" and "Manual".
	 */
	private static final String[][] FRTASectionTable =
	{{"2.1.1","A taxonomy schema must define only one concept for each separately defined class of facts.","Yes","Manual"},
	 {"2.1.2","Contextual and measurement information in XBRL instances must not result in different elements in a taxonomy.","Yes","Manual"},
	 {"2.1.3","Concepts\u2019 meanings must not depend on their position within an instance.","Yes","Manual"},
	 {"2.1.4","Concept names should adhere to the LC3 convention.","No","Manual"},
	 {"2.1.5","Element declarations for concepts must contain an \u201cid\u201d attribute whose value begins with the recommended namespace prefix of the taxonomy, followed by an underscore, followed by the element name.","Yes","Auto"},
	 {"2.1.6","The value of the \u201cnillable\u201d attribute should be true for all concepts.","No","Manual"},
	 {"2.1.7","An \u201celement\u201d element may include any of the other XML Schema attributes that can be used on a global element syntax definition.","No","XBRL"},
	 {"2.1.8","A concept must not prohibit the id attribute inherited from a base type.","Yes","Auto"},
	 {"2.1.9","All documentation of a concept must be contained in XBRL linkbases.","Yes","Manual"},
	 {"2.1.10","A concept must have a label with the standard label role.","Yes","Auto"},
	 {"2.1.11","All concepts within a taxonomy schema should have a unique label for the standard or verbose role in each language used.","No","Auto"},
	 {"2.1.12","Each concept must have documentation in either the label or reference linkbase.","Yes","Manual"},
	 {"2.1.13","Labels should have a correspondence to the meaning of the element.","No","Manual"},
	 {"2.1.14","There must not be internal structure in label text that requires software to draw inferences about the meaning of the label.","Yes","Manual"},
	 {"2.1.15","Words must be spelled consistently throughout the labels in a linkbase.","Yes","Manual"},
	 {"2.1.16","Labels should have a consistent style of phrasing.","No","Manual"},
	 {"2.1.17","Non-alphabetic characters, if used, should be used consistently in labels.","No","Manual"},
	 {"2.1.18","A concept must not have more than one label for each combination of language and role in the DTS whose starting point is the schema defining that concept.","Yes","Auto"},
	 {"2.1.19","All components of references to authoritative literature documenting concepts must be contained in appropriately defined reference parts.","Yes","Manual"},
	 {"2.1.20","Reference parts should include the name of the standard or other enactment, and sections, clauses or paragraphs as appropriate.","No","Manual"},
	 {"2.1.21","References must use elements in the substitution group of the XBRL linkbase \u201cpart\u201d element from the namespace http://www.xbrl.org/2004/ref.","Yes","Manual"},
	 {"2.1.22","Reference part element definitions must provide a documentation element containing a human readable explanation.","Yes","Manual"},
	 {"2.2.1","The XML Schema \u201ctype\u201d attribute should be used to enable XML Schema testing of constraints on valid concept values.","No","Manual"},
	 {"2.2.2","Different values for an item must not result in different elements.","Yes","Manual"},
	 {"2.2.3","Monetary concept declarations corresponding to accounting credit or debit balances (asset, liability, equity, revenue, expenses) must use the balance attribute.","Yes","Manual"},
	 {"2.2.4","A numeric item declaration without a balance attribute should have documentation for the item indicating the expected sign of the item, and where the item represents a change in an underlying concept, increases must be represented as a positive number.","Yes","Manual"},
	 {"2.2.5","Numeric items must not be percentages.","Yes","Manual"},
	 {"2.2.6","Each item must only be asserted over either a duration or at an instant in time.","Yes","XBRL"},
	 {"2.2.7","Variations on the same concept that can be measured either over a period or at an instant in time must be represented by separate concepts.","Yes","Manual"},
	 {"2.2.8","Sibling concepts in the content model of a tuple may have different values of the periodType attribute.","No","Moot"},
	 {"2.2.9","Numeric concepts representing a balance or to be captured at a specific point in time must have a periodType of \u201cinstant\u201d.","Yes","Manual"},
	 {"2.2.10","The beginning balance, the ending balance, and any adjusted balances of an item for a period must be represented as a single item.","Yes","Manual"},
	 {"2.2.11","Numeric concepts not measurable at a point in time must have a periodType of \u201cduration\u201d.","Yes","Manual"},
	 {"2.2.12","Non-numeric concepts that are stated as at a specified date, but apply to an entire period, must have a periodType of \u201cduration\u201d.","Yes","Manual"},
	 {"2.2.13","Non-numeric concepts that are only true \u201cas of\u201d or \u201cas at\u201d a specific date, must have a periodType of \u201cinstant\u201d.","Yes","Manual"},
	 {"2.2.14","All other non-numeric concepts, such as accounting policies and disclosures, must have periodType of \u201cduration\u201d, whether or not they relate to balances or to a period.","Yes","Manual"},
	 {"2.3.1","Tuples must be used to associate concepts that derive their meaning from each other.","Yes","Manual"},
	 {"2.3.2","When instances may contain multiple values of the same element within the same context, a tuple must be used.","Yes","Manual"},
	 {"2.3.3","Numbered sequences of items to accommodate multiple values of the same item must not be used.","Yes","Manual"},
	 {"2.3.4","Tuples should not be used to represent segments, units, entities, periods, or scenarios.","No","Manual"},
	 {"2.3.5","Tuple content models must enforce the constraints on their contents that are expressed in their labels and references.","Yes","Manual"},
	 {"2.3.6","The content model of a tuple should not contain a reference to itself nor any possible ancestor.","No","Auto"},
	 {"2.3.7","Tuple content models must not use the \u201call\u201d compositor.","Yes","Auto"},
	 {"2.3.8","Tuple definitions must not have the periodType attribute.","Yes","XBRL"},
	 {"2.3.9","Tuple content models must include an optional local attribute with name \u2018id\u2019 and type ID.","Yes","Auto"},
	 {"3.1.1","A linkbase must not include any link elements (simple, resource, extended, or arc) not in an XBRL module or in the XBRL 2.1 Specification.","Yes","Auto"},
	 {"3.1.2","An arc must have only its standard or LRR approved arc role.","Yes","Auto"},
	 {"3.1.3","The label and reference elements must have only their standard or LRR approved resource roles.","Yes","Auto"},
	 {"3.1.4","An extended-type link role must have no processing semantics other than specified by XBRL.","Yes","Manual"},
	 {"3.1.5","A schema must not define a role type that duplicates a definition in the DTS whose starting point is the schema defining that role type.","Yes","Auto"},
	 {"3.1.6","Roles and arc roles from XBRL, XBRL modules, and the LRR should be used in preference to defining new roles.","No","Manual"},
	 {"3.1.7","All arcs within an extended-type link must have the same arc role.","Yes","Auto"},
	 {"3.1.8","Each extended-type link must have a nonempty role attribute.","Yes","XBRL"},
	 {"3.1.9","Extended-type links that are not necessarily processed together by consuming applications must have distinct role values.","Yes","Manual"},
	 {"3.1.10","Any role type definition for an extended-type link in a persisting DTS must have a human-readable explanation in its definition element.","Yes","Manual"},
	 {"3.1.11","The role URI in a roleType element must be an LRR approved role or begin with the same scheme and authority parts as the target namespace of the taxonomy schema where it appears.","Yes","Auto"},
	 {"3.1.12","The role URI in a roleType element should end with \u201crole\u201d and a human-readable name.","No","Manual"},
	 {"3.1.13","All relationships whose source and target both refer to concepts must specify an order attribute.","Yes","Auto"},
	 {"3.1.14","Two relationships defined by arcs in the same base set with the \u201cuse\u201d attribute having the value \u201coptional\u201d, having concepts as targets and sharing the same \u201cfrom\u201d concept should have distinct values for the \u201corder\u201d attribute.","No","Auto"},
	 {"3.1.15","All arc-type elements may have use and priority attribute values.","No","Moot"},
	 {"3.1.16","All extended-type, locator-type, arc-type, and resource-type elements may have a title attribute.","No","Moot"},
	 {"3.1.17","Taxonomy creators may provide show and actuate attribute values on linkbase arcs.","No","Moot"},
	 {"3.2.1","A DTS may contain any number of sets of extended-type links partitioned by role.","No","Moot"},
	 {"3.2.2","A concept meant to be ordered among its siblings must have a parent-child presentation relationship from its parent concept.","Yes","Manual"},
	 {"3.2.3","Presentation parent-child relationships having the same parent and child in extended links with the same role should provide preferred labels.","No","Auto"},
	 {"3.2.4","A DTS should provide parent-child presentation relationships intended for users of the taxonomy.","No","Manual"},
	 {"3.2.5","Abstract elements may be used as a heading to group other concepts for presentation.","No","Moot"},
	 {"3.2.6","Each tuple should have parent-child relationships to all and only the concepts appearing in its content model.","No","Auto"},
	 {"3.2.7","The parent-child relationships of a movement analysis must refer to a single item for the beginning, adjusted and ending balance values, each with a different preferred label.","Yes","Manual"},
	 {"3.3.1","All concepts in a DTS which have an additive relationship in all equal contexts should have calculation relationships in that DTS.","No","Manual"},
	 {"3.3.2","Calculation relationships that represent alternative summations for the same item must be in extended-type links with distinct roles.","Yes","Manual"},
	 {"3.3.3","Taxonomies should define an extensive set of subtotal concepts to limit the extent to which XBRL instances requiring such sub-totals need to create report-specific extensions.","No","Manual"},
	 {"3.3.4","Calculation relationships must be defined between items being totalled in a tuple.","Yes","Manual"},
	 {"3.3.5","The declarations of the source and target concepts of a summation-item relationship must have identical values of the periodType attribute.","Yes","Auto"},
	 {"3.3.6","The source and target concepts of a summation-item relationship must be distinct.","Yes","Auto"},
	 {"3.4.1","Equivalent items in different taxonomy schemas within a DTS should be indicated by essence-alias relationships.","No","Manual"},
	 {"3.4.2","Items that fall into the same category or family should be related using the general-special relationship.","No","Manual"},
	 {"3.4.3","A tuple having the same reporting purpose as a tuple in a different taxonomy within the same DTS should have a similar-tuples relationship to that other tuple.","No","Manual"},
	 {"3.4.4","The requires-element relationship must not be used when a tuple construct can adequately represent the same constraint.","Yes","Manual"},
	 {"4.2.1","A schema document must contain only declarations of reference parts OR declarations of concepts, roles and arc roles, OR declarations that are not concepts and not reference parts.","Yes","Auto"},
	 {"4.2.2","Taxonomy schemas must be defined in XML documents in which the XML Schema \u201cschema\u201d element appears only as the root element.","Yes","Auto"},
	 {"4.2.3","Taxonomy schemas must not contain embedded linkbases.","Yes","Auto"},
	 {"4.2.4","Taxonomy schemas must declare elementFormDefault to be \u201cqualified,\u201d attributeFormDefault must have the value \u201cunqualified\u201d, and the \u201cform\u201d attribute must not appear on element and attribute declarations.","Yes","Auto"},
	 {"4.2.5","A linkbaseRef element must have an xlink:role attribute value.","Yes","Auto"},
	 {"4.2.6","All extended-type links in a single linkbase must have the same namespace and local name.","Yes","Auto"},
	 {"4.2.7","A label linkbase should only contain labels defined in a single language.","No","Auto"},
	 {"4.2.8","Any number of taxonomy schemas may contain links to select schemas and linkbases to enable discovery of unique DTS\u2019s.","No","Moot"},
	 {"4.2.9","A taxonomy schema should not contain import or include elements not strictly needed for XML Schema validation.","No","Manual"},
	 {"4.2.10","A DTS should include scenario element definitions that are relevant to the reporting standard upon which it is based, unless such elements already exist in a recommended taxonomy.","No","Manual"},
	 {"4.2.11","Every schema in a DTS must define a non-empty targetNamespace attribute value.","Yes","Auto"},
	 {"4.3.1","Persisting taxonomies must use a targetNamespace that is an XBRL International style URI for all final versions of their taxonomies.","Yes","Manual"},
	 {"4.3.2","Each unique taxonomy schema target namespace must have a namespace prefix of one to twelve non-escaped characters, which will be its recommended namespace prefix","Yes","Auto"},
	 {"4.3.3","A taxonomy that supersedes an existing version of itself must use the date portion of its namespace URI to identify the new version.","Yes","Manual"},
	 {"4.3.4","Taxonomy file names should use the recommended namespace prefix and identifying date in their names.","No","Manual"},
	 {"4.4.1","A persisting DTS must provide one page of summary information and pointers to other documentation related to that DTS.","Yes","Manual"},
	 {"4.4.2","A persisting DTS must have narrative Explanatory Notes that explain its purpose.","Yes","Manual"},
	 {"4.4.3","Documentation of a persisting DTS must provide a report of concepts viewed alphabetically and viewed by arc role.","Yes","Manual"},
	 {"4.4.4","Documentation of a persisting DTS must include sample instances.","Yes","Manual"},
	 {"5.1.1","An extension must not modify the meaning of concepts in the base.","Yes","Manual"},
	 {"5.1.2","Word choice in the labels of an extension should be consistent with the terminology used in its base.","No","Manual"},
	 {"5.1.3","An extension that defines new concepts must have its own target namespace distinct from the namespaces of its base taxonomies.","Yes","Manual"},
	 {"5.1.4","An extension needing a tuple that is consistent with the meaning of an existing tuple in the base must be defined in the extension taxonomy schema.","Yes","Manual"},
	 {"5.1.5","An extension should not add new concepts that would be equivalent to concepts in the base.","No","Manual"},
	 {"5.1.6","The concept-label, essence-alias, similar-tuples, concept-reference, and general-special relationships should not be prohibited.","No","Auto"},
	 {"5.1.7","An extension may prohibit requires-element, parent-child, and summation-item arcs involving an existing concept drawn from the base taxonomy.","No","Moot"},
	 {"5.1.8","An extension may augment an existing concept in the base with new extended-type links having any role, and arcs having any arc role.","No","Moot"},
	 {"5.1.9","When an arc in an extension is equivalent to an arc in the base, the extension arc should have a higher priority than the base arc.","Yes","Auto"},
	 {"5.1.10","For any concept in the base that cannot be used in any instance of the extension, a persisting extension should prohibit requires-element, parent-child, and summation-item arcs involving it.","No","Manual"},
	 {"5.1.11","Any value of href in an extension where the intent is for that href to be equivalent to a prior use of href in the base should use identical fragment identifiers.","No","Manual"},
	 {"5.2.1","Documentation for persisting extensions must provide a report of concepts added.","Yes","Manual"},
	 {"5.2.2","Documentation for persisting extensions must provide a report of concepts existing in the base that are not to be used.","Yes","Manual"}
	};
	
	/**
	 * Built once when the class loads and never reassigned afterwards. Its elements are the same
	 * objects handed to every caller of getSectionData.
	 */
	private static final FRTASectionData[] LIST;

	static{
		// Sized to the row count, so adding the rows never makes the list grow. The list is raw,
		// so the typed array passed to toArray below is what makes the cast succeed.
		List list = new ArrayList(FRTASectionTable.length);
		// Walks the rows by index in table order, so entry i of LIST comes from row i and the
		// returned array keeps the table sequence from 2.1.1 to 5.2.2. If the table were empty the
		// loop would not run, and LIST would be a zero-length array that getSectionData copies and
		// returns instead of null.
		for( int i = 0; i < FRTASectionTable.length; i++ ){
			// Only the reference to the inner array is taken, not a copy. That is enough because
			// strings are immutable and the table is not read or written again after this block. A
			// null row would throw NullPointerException on the next line, and that would fail
			// class initialization just like a short row.
			String[] row = FRTASectionTable[i];
			// Columns map by position to section, text, must and approach, the same order the
			// constructor takes.
			list.add(new FRTASectionData(row[0],row[1],row[2],row[3]));
		}
		// toArray fills and returns the FRTASectionData[] it is given when that array is large
		// enough, as it is here. Passing an Object[] instead would make this cast fail with a
		// ClassCastException.
		LIST = (FRTASectionData[])list.toArray(new FRTASectionData[list.size()]);
	}
	
	/**
	 * Private, so the table is the only source of entries. This is the only place the fields are
	 * assigned, so an entry does not change after the class has loaded.
	 */
	private FRTASectionData(String _section,String _text,String _must,String _approach){
		// Values are stored exactly as passed, with no null check, trimming or format check, so
		// every field holds the literal table string. A variant spelling such as "yes" in a row
		// would reach callers unchanged and would not match an exact comparison.
		section = _section;
		text = _text;
		// Kept as the string "Yes" or "No" rather than a boolean. A caller testing for a mandatory
		// rule therefore has to compare with equals against the exact case used in the table.
		must = _must;
		// Likewise the raw table string. Grouping entries by how a rule is checked means comparing
		// against "Manual", "Auto", "XBRL" or "Moot" exactly as written, with no enum to catch a
		// misspelled value.
		approach = _approach;
	}

	/**
	 * Returns the stored approach string unchanged. The constructor is only called with table
	 * rows, and every row has a non-null fourth column, so the value is never null.
	 */
	public String getApproach() {
		return approach;
	}

	/**
	 * Returns "Yes" or "No" as stored. The wording of the rule is not a reliable guide to this
	 * value: the text of rule 2.2.4 contains both "should" and "must", and the rule is marked
	 * "Yes". Read this getter rather than parsing getText.
	 */
	public String getMust() {
		return must;
	}

	/**
	 * Returns the dotted number as stored. To look up one rule, compare the whole string with
	 * equals. A prefix test such as startsWith("2.1.1") would also match "2.1.10" through
	 * "2.1.19", which is eleven entries instead of one.
	 */
	public String getSection() {
		return section;
	}

	/**
	 * Returns the full rule sentence, which can run to several clauses and contains curly quote
	 * characters. Code that writes it to a console or file needs an encoding that can hold those
	 * characters, such as UTF-8, or they may come out as replacement marks.
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Returns every entry in table order. The copy is shallow: a caller may sort, null out or
	 * replace slots without touching LIST or what other callers get, but the entries themselves
	 * are shared.
	 */
	public static FRTASectionData[] getSectionData(){
		// Cloning an array keeps its element type, so the result is already a FRTASectionData[] of
		// the same length and order and needs no cast. Each call allocates a new array, so a
		// caller that reads the entries inside a loop can fetch the array once and reuse it. The
		// result is never null, and it is empty only if the table is empty.
		return LIST.clone();
	}

}
