/*
 * Supplies the fixed English message patterns and UI labels for the EDGAR manual validation, as a
 * Java ListResourceBundle. The static key/value array is handed to the ResourceBundle machinery
 * through getContents(). Callers resolve a key such as "edgarManual.err6_5_1" to a pattern string
 * by calling ResourceBundle.getBundle with this class's fully qualified name and then getString.
 * The class name has no locale suffix, so it acts as the base bundle that lookups fall back to
 * when no locale-specific variant exists.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.res;

import java.util.ListResourceBundle;

/**
 * Validation messages and labels
 *
 */
public class EDGARManualResource extends ListResourceBundle {

	/**
	 * Each row is a pair of a String key and its value; ListResourceBundle rejects a null key or
	 * value with a NullPointerException when it builds its lookup table. Keys are grouped by the
	 * manual section number in the name (err6_3_3, err6_5_12 and so on), with
	 * err/msg/mes/warning/label prefixes. Values are written in java.text.MessageFormat syntax.
	 * Doubled apostrophes produce one literal quote, so "must be ''{0}'' rather than ''{1}''" with
	 * arguments "a.xml" and "b.xml" gives "must be 'a.xml' rather than 'b.xml'". A brace wrapped
	 * in single quotes, as in '{'SortCode'}', stays literal. Each {n} placeholder must line up
	 * with the argument order the caller passes.
	 */
	static final Object[][] contents = {

		{"edgarManual.mes6_3_3_skip", "Company Code or Filing Date are not set. Skip the test. Please set these information and test again."},
		{"edgarManual.err6_3_3_cal", "Calculation linkbase file name must be ''{0}'' rather than ''{1}''."},
		{"edgarManual.err6_3_3_def", "Definition linkbase file name must be ''{0}'' rather than ''{1}''."},
		{"edgarManual.err6_3_3_ins", "Instance file name must be ''{0}'' rather than ''{1}''."},
		{"edgarManual.err6_3_3_lab", "Label linkbase file name must be ''{0}'' rather than ''{1}''."},
		{"edgarManual.err6_3_3_pre", "Presentation linkbase file name must be ''{0}'' rather than ''{1}''."},
		{"edgarManual.err6_3_3_ref", "Reference linkbase file name must be ''{0}'' rather than ''{1}''."},
		{"edgarManual.err6_3_3_sch", "XML Schema file name must be ''{0}'' rather than ''{1}''."},
		{"edgarManual.err6_3_3_format_cal", "Calculation linkbase file name is invalid. Change the file name. File name : ''{0}''"},
		{"edgarManual.err6_3_3_format_def", "Definition linkbase file name is invalid. Change the file name. File name : ''{0}''"},
		{"edgarManual.err6_3_3_format_ins", "Instance file name is invalid. Change the file name. File name : ''{0}''"},
		{"edgarManual.err6_3_3_format_lab", "Label linkbase file name is invalid. Change the file name. File name : ''{0}''"},
		{"edgarManual.err6_3_3_format_pre", "Presentation linkbase file name is invalid. Change the file name. File name : ''{0}''"},
		{"edgarManual.err6_3_3_format_ref", "Reference linkbase file name is invalid. Change the file name. File name : ''{0}''"},
		{"edgarManual.err6_3_3_format_sch", "XML Schema file name is invalid. Change the file name. File name : ''{0}''"},

		{"edgarManual.err6_3_6", "''{2}'' attribute of ''{1}'' element must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand XPointer. Change the attribute value. Linkbase : ''{0}'', Value : ''{3}''"},
		{"edgarManual.err6_3_9", "Company extension schema does not use US Financial Reporting Taxonomies."},
		{"edgarManual.err6_3_10", "At least one XMLSchema file must exist as a company extension schema."},
		{"edgarManual.err6_3_11", "xml:base attribute must be removed from the file ''{0}''"},
		
		{"edgarManual.err6_5_1", "Entity scheme must be ''{0}''. Context ID : ''{1}'', Scheme : ''{2}''."},
		{"edgarManual.err6_5_2_invalidCIK", "Change context identifier value to CIK Code (10 digit numeric characters). Context ID : ''{0}'', Identifier : ''{1}''."},
		{"edgarManual.err6_5_2_wrongCIK", "Context identifier value must be CIK Code ''{0}''. Context ID : ''{1}'', Identifier : ''{2}''."},
		{"edgarManual.err6_5_3", "Context identifier value must be one. {0}"},
		{"edgarManual.err6_5_4", "Delete scenario contents in the context. Context ID : ''{0}''"},
		{"edgarManual.err6_5_5", "Context has typed dimension or non dimensional content in the segment. Explicit dimension is the only content allowed in segment. Context ID : ''{0}''"},
		{"edgarManual.err6_5_7", "No duplicated context allowed. Eliminate duplicates. {0}"},
		{"edgarManual.err6_5_8", "Unused context must be deleted or referenced from a fact. Context ID : ''{0}''."},
		{"edgarManual.err6_5_9_endDate", "Only the date, not the time part of the ISO 8601 date-times should be used in contexts. Context ID : ''{0}'', End date : ''{1}''."},
		{"edgarManual.err6_5_9_instant", "Only the date, not the time part of the ISO 8601 date-times should be used in contexts. Context ID : ''{0}'', Instant : ''{1}''."},
		{"edgarManual.err6_5_9_startDate", "Only the date, not the time part of the ISO 8601 date-times should be used in contexts. Context ID : ''{0}'', Start date : ''{1}''."},
		{"edgarManual.err6_5_9_startEnd", "Change the date of startDate or endDate not to match each other. {0}"},
		{"edgarManual.err6_5_9", "Context ''{0}'' endDate and ''{1}'' startDate have a duration of one day; that is inconsistent with document type ''{2}''."},
		{"edgarManual.err6_5_10", "Change the date of instant or startDate not to match each other. {0}"},
		{"edgarManual.err6_5_11", "No duplicated unit allowed. Eliminate duplicates. {0}"},
		{"edgarManual.err6_5_12", "No duplicate fact allowed. Eliminate duplicates : {0}"},
		{"edgarManual.err6_5_12_defaultlang", "No duplicate fact with language ''en-US'' allowed (note that the default value of the xml:lang attribute on non-numeric facts is ''en-US''). Eliminate duplicates : {0}"},
		{"edgarManual.msg6_5_13", "The section is not testable by automatic validation. Test must be done by reviewing contents of all link:footnotes."},
		{"edgarManual.err6_5_14", "Need a fact with an xml:lang attribute that equals to ''en-US''. Element : ''{0}, Context ID : ''{1}''"},
		{"edgarManual.err6_5_15", "Text block content contains non-well-formed XML. Change the content to be well-formed. Element : ''{0}'', Context ID : ''{1}'', Error : {2}"},
		{"edgarManual.err6_5_16_invalidtagattr", "Text block content contains inappropriate tags or attributes. Delete those tags or attributes. Element : ''{0}'', Context ID : ''{1}'', {2}"},
		{"edgarManual.err6_5_16_nonascii", "Text block content contains non-ascii characters. Use character references or delete those characters. Element : ''{0}'', Context ID : ''{1}'', {2}"},
		{"edgarManual.err6_5_16_invalidhrefattr", "Change the value of the href attribute that refers an unsupported external resource or non-local resource.  Element : ''{0}'', Context ID : ''{1}'', href : ''{2}''"},
		{"edgarManual.err6_5_16_invalidsrcattr", "Change the value of the src attribute that refers an external resource or non-local resource.  Element : ''{0}'', Context ID : ''{1}'', src : ''{2}''"},
		{"edgarManual.err6_5_16_undefinedEntity", "Text block content contains undefined entities. Delete those entities or use character references instead. Element : ''{0}'', Context ID : ''{1}'', {2}"},
		{"edgarManual.err6_5_16_invalidcontent", "Text block content does not satisfy the content model. {0}  Element : ''{1}'', Context ID : ''{2}'', Line : {3}, Column : {4}"},
		{"edgarManual.err6_5_16_invalidcontent2", "{0}  Line : {1}, Column : {2}"},
		{"edgarManual.err6_5_16_nestedtable", "Text block content contains a nested table. Remove the nested table. Element : ''{0}'', Context ID : ''{1}''"},
		{"edgarManual.err6_5_17", "Numeric fact does not use ''decimals'' attribute. Use ''decimals'' attribute rather than ''precision'' attribute. Element : ''{0}'', Context ID : ''{1}''"},
		{"edgarManual.err6_5_18", "The section is not testable by automatic validation. Individual restriction will be tested at from 6.5.27 to 6.5.34. Other related test must be done by reviewing contents of all facts."},
		{"edgarManual.msg6_5_19_skip", "Reporting Period is not set. Set period and test again."},
		{"edgarManual.err6_5_19", "Define a required context whose start date and end date is identical to the reporting period."},
		{"edgarManual.err6_5_20_contextmissing", "Required context is missing. Create the context and test again."},
		{"edgarManual.err6_5_20_factmissing", "Document information fact ''{0}'' is missing. Create the fact with required context."},
		{"edgarManual.err6_5_20_invalidcontextref", "Document information fact ''{0}'' must belongs to required context. Change the facts contextRef from ''{1}'' to ''{2}''."},
		{"edgarManual.err6_5_20_multifacts", "Multiple document information facts ''{0}'' are in the instance. Delete facts except for one fact with required context."},
		{"edgarManual.err6_5_20_unnecessaryfact", "Delete unnecessary fact of AmendmentDescription element."},
		{"edgarManual.err6_5_20_invaliddocumenttype", "Invalid document type ''{0}''. Change to the correct one. "},
		{"edgarManual.err6_5_20_invaliddocumenttype_noValue", "Invalid document type. Change to the correct one. "}, 
		{"edgarManual.err6_5_20_document_type_namespace_inconsistency", "DocumentType ''{0}'' of context ''{1}'' is not consistent with standard namespace ''{2}''."}, 
		{"edgarManual.err6_5_21_contextmissing", "Required context is missing. Create the context and test again."},
		{"edgarManual.err6_5_21_factmissing", "Entity information fact ''{0}'' is missing. Create the fact with required context."},
		{"edgarManual.err6_5_21_invalidcontextref", "Entity information fact ''{0}'' must belongs to required context. Change the facts contextRef from ''{1}'' to ''{2}''."},
		{"edgarManual.err6_5_21_multifacts", "Multiple entity information facts ''{0}'' are in the instance. Delete facts except for one fact with required context."},
		{"edgarManual.err6_5_22", "No need to validate. Document entity fact."},
		{"edgarManual.err6_5_23", "dei:EntityCentralIndexKey fact must match to Context''s identifier. Value : ''{0}'', Identifier : ''{1}''"},
		{"edgarManual.msg6_5_24_skip", "dei:EntityRegistrantName fact must match to official registrant name. Skip validation."},
		{"edgarManual.err6_5_24", "dei:EntityRegistrantName fact must match to official registrant name. value ''{0}''  official registrant name ''{1}''"},
		{"edgarManual.err6_5_25", "Elements with a type attribute equal to or a restriction of ''domainItemType'' in a standard taxonomy schema target namespace must not appear as facts. Delete the fact. Element : ''{0}'', Context ID : ''{1}''"},
		{"edgarManual.err6_5_26_factmissing", "dei:EntityCommonStockSharesOutstanding fact is missing. Create the fact for each class of stock outstanding."},
		{"edgarManual.err6_5_26_onefactwithsegment", "If the entity has only one class of common stock outstanding, the instance requires only one dei:EntityCommonStockSharesOutstanding fact, and that context will have no xbrli:segment element. Remove the xbrli:segment element."},
		{"edgarManual.err6_5_26_multiplefactwithnonclassofstock", "If the entity has multiple classes of common shares outstanding, the instance must have a distinct context for each class of common stock outstanding, and each context will have an xbrli:segment with an explicit member of the us-gaap:StatementClassOfStockAxis for each class of stock, and a dei:EntityCommonStockSharesOutstanding fact in each such context."},
		{"edgarManual.err6_5_26", "Footnote Link must have xlink:role attribute value. Simply specify the value."},
		{"edgarManual.err6_5_27", "link:footnoteLink element have a child element other than link:loc, link:footnote, and link:footnoteArc. Delete the element. Extended link role : ''{0}'' Element : ''{1}''"},
		{"edgarManual.err6_5_28", "Footnote must have xlink:role attribute with XBRL Specification 2.1 specified value ''{0}'' not {1}"},
		{"edgarManual.err6_5_29", "No loc element must have xlink:role attribute value. Simply delete the attribute. ''{0}''"},
		{"edgarManual.err6_5_30", "Footnote arc cannot have custom arcrole attribute value. Change the attribute value ''{0}''."},
		{"edgarManual.err6_5_31", "Specify order attribute value in the footnote arc. {0}"},
		{"edgarManual.err6_5_32", "link:footnoteLink link:loc xlink:href attribute does not start with ''#''. Change the value of the xlink:href attribute. Extended link role : ''{0}'', Value : ''{1}''"},
		{"edgarManual.err6_5_33", "Create relationship to the fact. {0}"},
		{"edgarManual.err6_5_34_invalidtagattr", "Footnote content contains inappropriate tags or attributes. Delete those tags or attributes. {0}"},
		{"edgarManual.err6_5_34_nonascii", "Footnote content contains non-ascii characters. Use character references or delete those characters. {0}"},
		{"edgarManual.err6_5_34_invalidhrefattr", "Change the value of the href attribute that refers an unsupported external resource or non-local resource. {0}, href : ''{1}''"},
		{"edgarManual.err6_5_34_invalidsrcattr", "Change the value of the src attribute that refers an external resource or non-local resource.  {0}, src : ''{1}''"},
		{"edgarManual.err6_5_34_undefinedEntity", "Text block content contains undefined entities. Delete those entities or use character references instead. {0}, {1}"},
		{"edgarManual.err6_5_35", "Specify a unit whose content is {3}.  Element : ''{0}'', Context ID : ''{1}'', Unit ID : ''{2}''"},
		{"edgarManual.err6_5_36", "The local name part of the xbrli:measure in UTF-8 exceeds 200 bytes in length. Unit ID : ''{0}'', Local name :''{1}''"},
		{"edgarManual.err6_5_37", "Change the non significant digits to \"0\" or change the decimals attribute. Element : ''{0}'' Context ID : ''{1}'', Value : ''{2}'', Decimals : ''{3}''"},
		{"edgarManual.err6_5_38", "Remove the context containing the xbrli:forever element. Context ID : ''{0}''"},
		{"edgarManual.err6_5_39_non_dimension", "Context has non dimensional content in the segment. Explicit dimension, and typed dimension defined in standard taxonomy schemas are the only content allowed in segment. Context ID : ''{0}''"},
		{"edgarManual.err6_5_39_typed_dimension_non_standard", "Typed dimensions must be defined in standard taxonomy schemas, Context ID : ''{0}'', Typed Dimension : ''{1}''"},

		{"edgarManual.err6_7_1", "For the schema whose target namespace is ''{0}'' has include statement. Merge into one XML Schema file."},
		{"edgarManual.err6_7_2", "schemaLocation attribute of the xsd:import element does not point the correct location of the standard taxonomy. Correct the schemaLocation attribute. namespace : ''{0}'', schemaLocation : ''{1}''"},
		{"edgarManual.err6_7_3", "Target namespace of  the company extension schema has the authority part of a targetNamespace attribute of any standard taxonomy schema. Change the targetNamespace attribute. Schema : ''{0}'', targetNamespace : ''{1}''"},
		{"edgarManual.msg6_7_4_skip", "The authority and version date is not specified. Set these data and test again."},
		{"edgarManual.err6_7_4", "Expected target namespace must be: ''{0}'' rather than ''{1}''"},
		{"edgarManual.err6_7_4_format", "Invalid target namespace. Change the target namespace. Target namespace : ''{0}''"},
		{"edgarManual.err6_7_7", "Delete under score ''_'' from prefix definition for company extension. Prefix : ''{0}'', Target namespace : ''{1}''"},
		{"edgarManual.err6_7_7_1", "Define a recommended namespace prefix. Target namespace : ''{0}''"},
		{"edgarManual.err6_7_8", "Embedded linkbases found in company extension schema. Define separately in each linkbase file. Schema: {0}"},
		{"edgarManual.err6_7_9", "Change role uri to have scheme as ''{0}'' and authority ''{1}''. role : ''{2}''"},
		{"edgarManual.err6_7_9_2", "Role uri should end with ''/role/'{'LC3 Name'}'''. role : ''{0}'' {1}"},
		{"edgarManual.err6_7_10_roleType", "Delete multiple roleType definitions. {0}"},
		{"edgarManual.err6_7_10_roleURI", "Delete multiple roleURI definitions. {0}"},
		{"edgarManual.err6_7_11", "Put usedOn for all ''link:presentationLink'', ''link:calculationLink'' and ''link:definitionLink''. role : ''{0}''"},
		{"edgarManual.err6_7_12_defmissing", "Put definition description for roleType. role : ''{0}''"},
		{"edgarManual.err6_7_12_whitespace", "Delete leading or trailing XML whitespace or newlines in link:definition. role : ''{0}'', definition : ''{1}''"},
		{"edgarManual.err6_7_12_manualcheck", "Need manual check. role : ''{0}''"},
		{"edgarManual.err6_7_12_nodashordigit", "Change the value of link:definition element to match the pattern '''{'SortCode'}' - '{'Type (Statement, Disclosure, Schedule, or Document)'}' - '{'Title'}'''. role : ''{0}'' definition : ''{1}''"},
		{"edgarManual.err6_7_13", "Change arcrole uri to have scheme as ''{0}'' and authority ''{1}''. arcrole : ''{2}''"},
		{"edgarManual.err6_7_13_2", "Arcrole uri should end with end with ''/arcrole/'{'LC3 Name'}'. arcrole : ''{0}'' {1}"},
		{"edgarManual.err6_7_14", "Delete multiple arcroleType definitions. {0}"},
		{"edgarManual.err6_7_15", "Put definition description for arcroleType. arcrole : ''{0}''"},
		{"edgarManual.err6_7_16", "Extension taxonomy has an element whose name is equal to base taxonomy. Change element name not to conflict other elements. Name: ''{0}''"},
		{"edgarManual.err6_7_17", "Change id attribute to ''{0}'' from ''{1}''"},
		{"edgarManual.err6_7_18", "Set nillable attribute as ''true''. Element : ''{0}''"},
		{"edgarManual.err6_7_19", "Delete the tuple definition. Element : ''{0}''"},
		{"edgarManual.err6_7_20", "Delete xbrldt:typedDomainRef attribute. Element : ''{0}''"},
		{"edgarManual.err6_7_21", "Set periodType attribute as ''duration''. Element : ''{0}''"},
		{"edgarManual.err6_7_22", "Set type attribute as ''xbrli:stringItemType''. Element : ''{0}''"},
		{"edgarManual.err6_7_23", "Change the element name not to end with ''Axis'' or change substitutionGroup as ''xbrldt:dimensionItem''. Element : ''{0}''"},
		{"edgarManual.err6_7_24", "Change the element name not to end with ''Table'' or make substitutionGroup as ''xbrldt:hypercubeItem''. Element : ''{0}''"},
		{"edgarManual.err6_7_25", "No custom substitution allowed. Change the substitutionGroup attribute value to either ''xbrli:item'', ''xbrldt:dimentionItem'' or ''xbrldt:hypercubeItem''. Element : ''{0}''"},
		{"edgarManual.err6_7_26", "Change the element name or Set abstract attribute as ''true''. Element : ''{0}''"},
		{"edgarManual.err6_7_27", "Change name to end with ''Domain'' or ''Member''. Element : ''{0}''"},
		{"edgarManual.err6_7_27_invalidtype", "Change the type attribute to that derived from ''domainItemType'' in a standard taxonomy schema target namespace. Element : ''{0}''"},
		{"edgarManual.err6_7_28", "Set periodType attribute as ''duration''. Element : ''{0}''"},
		{"edgarManual.err6_7_29_element", "The content of xsd:element name attribute of in UTF-8 exceeds 200 bytes in length. name attribute: ''{0}''"},
		{"edgarManual.err6_7_29_complexType", "The content of xsd:complexType name attribute in UTF-8 exceeds 200 bytes in length. name attribute: ''{0}''"},
		{"edgarManual.err6_7_29_simpleType", "The content of xsd:simpleType name attribute in UTF-8  exceeds 200 bytes in length. name attribute : ''{0}''"},
		{"edgarManual.err6_7_30_targetNS", "The content of targetnamespace attribute in UTF-8 exceeds 255 bytes in length. targetnamespace attribute : ''{0}''"},
		{"edgarManual.err6_7_30_roleURI", "The content of roleURI attribute in UTF-8 exceeds 255 bytes in length. roleURI attribute : ''{0}''"},
		{"edgarManual.err6_7_30_arcroleURI", "The content of arcroleURI attribute in UTF-8 exceeds 255 bytes in length. arcroleURI attribute : ''{0}''"},
		{"edgarManual.err6_7_31", "Element ''{0}'' is declared as a fraction item type. Change or remove the declaration and resubmit."},
		{"edgarManual.err6_7_32", "Non-numeric element ''{0}'' has the value 'instant' for the periodType attribute. Please change the attribute and resubmit."},
		
		{"edgarManual.msg6_8_1", "The test is not testable automatically with single XBRL instance document. Please check all with our DIFF module. Need to additional operation. "},
		{"edgarManual.msg6_8_5", "The test is not completely testable automatically. Need to check manually. Especially 1, 2, 7, 8, 9."},
		{"edgarManual.err6_8_5", "Fix the name attribute value to satisfy the rule. Element : ''{0}'' Violated rules: {1}"},
		{"edgarManual.msg6_8_11_skipBS", "Extended linkrole for statement of income or balance sheet could not found. Skip the test."},
		{"edgarManual.err6_8_11", "Element ''{0}'' appears in the statement of income or balance sheet. Set balance attribute."},
		{"edgarManual.err6_8_22", "Hypercube item is defined but text block item is not defined. Define at least one text block item."},
		{"edgarManual.msg6_9_2", "The section is a definition of ''effective arc'' no need to test."},
		{"edgarManual.err6_9_3", "Ineffectual arc found. Change the value of the priority attribute or Delete the arc. Linkbase : ''{0}, Extended link role : ''{1}'', Arcrole : ''{2}'', Priority : ''{3}'', Source : ''{4}'', Target : ''{5}''"},
		{"edgarManual.err6_9_4_labelrole", "Specify role attribute for a label resource. Linkbase : ''{0}'', xlink:label = ''{1}''"},
		{"edgarManual.err6_9_4_referencelrole", "Specify role attribute for a reference resource. Linkbase : ''{0}'', xlink:label = ''{1}''"},
		{"edgarManual.err6_9_4_xlinkrole", "Specify role attribute for the extended link. Linkbase : ''{0}''"},
		{"edgarManual.err6_9_5_label", "Change role to XBRL 2.1 specified or standard taxonomy specified value for the label resource. Role : ''{0}'' , Linkbase : ''{1}''"},
		{"edgarManual.err6_9_5_ref", "Change role to XBRL 2.1 specified or standard taxonomy specified value for the reference resource. Role : ''{0}'', Linkbase : ''{1}''"},
		{"edgarManual.err6_9_6", "Change arcrole to XBRL 2.1 specified or standard taxonomy specified value for the arc. Linkbase : ''{0}''"},
		{"edgarManual.err6_9_7", "Change or remove extended link elements to have the same namespace and local name. Linkbase = ''{0}''"},
		{"edgarManual.msg6_9_7", "The test is identical to the FRTA 4.2.6. Skipped process. See the result of FRTA"},
		{"edgarManual.msg6_9_8", "The section is a definition of ''duplicate arc''. no need to test."},
		{"edgarManual.err6_9_9", "Change priority attribute value to less than 10. Priority : ''{0}'', Linkbase : ''{1}''"},
		
		{"edgarManual.err6_10_1_multilabel", "Only one English standard label is allowed. Delete unexpected labels for element ''{0}''"},
		{"edgarManual.err6_10_1_setlabel", "Set English standard label for element ''{0}''"},
		{"edgarManual.err6_10_2", "Set label for element ''{0}'' with label role ''{1}''  lang ''{2}''."},
		{"edgarManual.err6_10_2_duplicatelabel", "Remove duplicate label for element ''{0}'' with label role ''{1}''  lang ''{2}''."},
		{"edgarManual.err6_10_3","Set English label for element ''{0}'' with label role ''{1}''."},
		{"edgarManual.err6_10_4", "Set English standard label distinctly. Same label ''{0}'', Elements : {1}"},
		{"edgarManual.err6_10_5", "There is a documentation label for a element defined in a base taxonomy. Simply delete the documentation. Element : ''{0}'',  Linkbase : ''{1}''"},
		{"edgarManual.err6_10_6_consecutivespaces", "Delete consecutive XML whitespace characters from the label ''{0}''."},
		{"edgarManual.err6_10_6_specialchar", "Delete ''<'' or non-ASCII character from the label ''{0}''."},
		{"edgarManual.err6_10_6_toolong", "Shorten the label to be less than 511 characters. Label : ''{0}''"},
		{"edgarManual.err6_10_7","Delete ampersand character (&) from the label ''{0}''."},
		{"edgarManual.err6_10_8_follow","Delete following white spaces (space, cr, lf, tab) from the label ''{0}''."},
		{"edgarManual.err6_10_8_pred", "Delete preceding white spaces (space, cr, lf, tab) from the label ''{0}''."},
		{"edgarManual.err6_10_9", "A non-numeric element has a label with a label role for numeric values. Simply delete the label. Element : ''{0}'', Role : ''{1}'',  Linkbase : ''{2}''"},
			
		{"edgarManual.warning6_11_1", "Label linkbase of a standard taxonomy is included in the DTS. Delete the reference of the linkbase. Linkbase : ''{0}''"},
		{"edgarManual.err6_11_5", "Add ''documentation label'' for the explanation. Element : ''{0}'' "},
		
		{"edgarManual.err6_12_1", "Set order attribute value in presentationArc.  Linkbase : ''{0}''"},
		{"edgarManual.err6_12_2", "Presentation arcs with the same source element have same value of the order attribute. Change the value of the order attribute. Extended link role : ''{0}'', Source : ''{1}'', Order : {2}"},
		{"edgarManual.err6_12_3", "Element used in the instance does not appear in presentation link. Define a presentation link for the element. Element : ''{0}''"},
		{"edgarManual.err6_12_4", "Specify ''{0}''  label of element ''{1}."},
		{"edgarManual.err6_12_5", "Presentation arcs with the same source and target element have same value of the preferredLabel attribute. Change the preferredLabel attribute. Extended link role : ''{0}'', Source : ''{1}'', Target : ''{2}''"},
		{"edgarManual.err6_12_6", "An effective presentation relationship base set has more than one root element. Extended link role : ''{0}''"},
		{"edgarManual.err6_12_7", "The preferred label of an instant-type element is used for an effective presentation relationship with the duration-type element. Extended link role : ''{0}'', Source : ''{1}'', Target : ''{2}'', Preferred Label : ''{3}''"},
		{"edgarManual.err6_12_8", "The axis element in an effective presentation relationship base set doesn''t have any child domain elements. Extended link role : ''{0}'', Axis : ''{1}''"},
		{"edgarManual.err6_12_9", "All of the units declared in the instance aren''t defined in the unit axis. Extended link role : ''{0}'', Unit Axis : ''{1}'', Undefined unitRef attributes : ''{2}''"},
		
		{"edgarManual.err6_13_1", "Presentation linkbase of a standard taxonomy is included in the DTS. Delete the reference of the linkbase.  Linkbase : ''{0}''"},
		
		{"edgarManual.err6_14_1", "Set order attribute value in calculationArc.  Linkbase : ''{0}''"},
		{"edgarManual.err6_14_2", "Set weight attribute value ''{0}'' in calculationArc as ''-1'' or ''1''.  Linkbase : ''{1}''"},
		{"edgarManual.err6_14_3", "The source and target of the calculation arc have different values of the xblri:periodType attribute. Delete the arc. Extended link role : ''{0}'', Source : ''{1}'', Target : ''{2}''"},
		{"edgarManual.err6_14_4", "Calculation relationships contains a directed cycle. Extended link role : ''{0}''"},
		{"edgarManual.err6_14_5", "The source or target element of the calculation arc do not appear in presentation arcs in the same base set. Define a presentation arc for the element. Extended link role : ''{0}'', Source : ''{1}'', Target : ''{2}''"},
		
		{"edgarManual.err6_15_1", "Calculation linkbase of a standard taxonomy is included in the DTS. Delete the reference of the linkbase.  Linkbase : ''{0}''"},
		{"edgarManual.err6_15_4", "There are calculation arcs with the same source and target elements in more than one base set. Delete unnecessary arcs. Extended link roles : {0}, Source : ''{1}''"},
		
		{"edgarManual.err6_16_1", "Set order attribute value in definitionArc.  Linkbase : ''{0}''"},
		{"edgarManual.err6_16_2", "There is no arc with the xlink:arcrole attribute ''http://xbrl.org/int/dim/arcrole/dimension-default'' for the Axis source element. Define such an arc. Element : ''{0}''"},
		{"edgarManual.err6_16_2_multidefault", "There is more than one arc with the xlink:arcrole attribute ''http://xbrl.org/int/dim/arcrole/dimension-default'' for the Axis source element. Delete unnecessary arcs. Element : ''{0}''"},
		{"edgarManual.err6_16_3", "Target element of the arc with ''{1}'' arcrole is not a Domain or Member. Delete the arc or Change the type of the target element. Extended link role: ''{0}'' Element : ''{2}''"},
		{"edgarManual.err6_16_4", "Domain-member relationships contains a undirected cycle. Extended link role : ''{0}''"},
		{"edgarManual.err6_16_5", "There are more than one arcs with the xlink:arcrole attribute ''http://xbrl.org/int/dim/arcrole/all''. Delete unnecessary arcs . Extended link role : ''{0}'', Element : ''{1}''"},
		{"edgarManual.err6_16_6", "The xbrldt:closed attribute of the arc with the xlink:arcrole attribute ''http://xbrl.org/int/dim/arcrole/notAll'' is ''true''. Set the xbrldt:closed attribute to ''false''. Extended link role : ''{0}'', Source : ''{1}'', Target : ''{2}''"},
		{"edgarManual.err6_16_7", "Add the axis to a positive table or remove the axis from the negative table. Extended link role : ''{0}'', Axis : ''{1}''"},
		{"edgarManual.err6_16_8", "There is a element that is the target of the arcs with the xlink:arcrole attribute ''http://xbrl.org/int/dim/arcrole/all'' and ''http://xbrl.org/int/dim/arcrole/notAll'' in the same base set. Change the target of the arcs or delete either of the arcs . Extended link role : ''{0}'', Element : ''{1}''"},
		{"edgarManual.err6_16_9", "Define a relationship to be connected or delete the xbrldt:targetRole attribute. Target role : ''{0}'', Extended link role : ''{1}'', Source : ''{2}'', Target : ''{3}''"},
		
		{"edgarManual.err6_17_1", "Definition linkbase of a standard taxonomy is included in the DTS. Delete the reference of the linkbase.  Linkbase : ''{0}''"},
		
		{"edgarManual.err6_18_1", "Element that has a company specific namespace has a reference. Delete the reference. Element : ''{0}''"},
		{"edgarManual.err6_18_2", "Delete the concept-reference relationships for the element declared in a standard taxonomy schema. Element : ''{0}''"},
		
		{"edgarManual.err6_19_1", "Reference linkbase of a standard taxonomy is included in the DTS. Delete the reference of the linkbase.  Linkbase : ''{0}''"},
		
		{"edgarManual.err6_22_notsupportedfile","Unsupported standard taxonomy file is included in the DTS. Delete the reference of the file.  File : ''{0}''"},
		{"edgarManual.err6_22_versioninconsistent","Versions of standard taxonomy files are inconsistent. Family : {0}, Versions : {1}"},
		{"edgarManual.err6_22_versioninconsistent_prefix","Versions of standard taxonomy files are inconsistent. Prefix : {0}, Versions : {1}"},
		{"edgarManual.err6_22_3_document_type_namespace_inconsistency", "DocumentType ''{0}'' of context ''{1}'' is not consistent with standard namespace ''{2}''."}, 
		{"edgarManual.err6_22_3_document_type_inline_disallowed","DocumentType ''{0}'' of context ''{1}'' is disallowed in inline document."},
		
		{"edgarManual.err6_26_4_undefined_roleURI", "The role URI included in the embedding command of the text block fact doesn''t identify the effective presentation relationship base set. Element : ''{0}'', Context ID : ''{1}''"},
		{"edgarManual.err6_26_4_first_token", "The first token of the iterator included in the embedding command of the text block fact isn''t \"row\" or \"column\". Element : ''{0}'', Context ID : ''{1}''"},
		{"edgarManual.err6_26_4_second_token", "The second token of the iterator included in the embedding command of the text block fact isn''t  \"period\", \"unit\",  \"primary\", or an axis element name. Element : ''{0}'', Context ID : ''{1}''"},
		{"edgarManual.err6_26_4_third_token", "The third token of the iterator included in the embedding command of the text block fact isn''t \"compact\" or \"nodisplay\". Element : ''{0}'', Context ID : ''{1}''"},
		{"edgarManual.err6_26_4_fourth_token", "The fourth token of the iterator included in the embedding command of the text block fact isn''t \"*\", a member element name or a list of member element names. Element : ''{0}'', Context ID : ''{1}''"},
		{"edgarManual.err6_26_4_invalid_member", "The fourth token of the iterator included in the embedding command of the text block fact has an invalid member element name. Element : ''{0}'', Context ID : ''{1}'', Extended link role : ''{2}, Axis : ''{3}'', Member : ''{4}''"},
		{"edgarManual.err6_26_4_invalid_axis", "The second token of the iterator included in the embedding command of the text block fact has an invalid axis element name. Element : ''{0}'', Context ID : ''{1}'', Extended link role : ''{2}, Axis : ''{3}''"},

		{"edgarManual.err6_26_5", "The embedding command of the text block fact doesn''t have ''{0}'' iterator. Element : ''{1}'', Context ID : ''{2}''"},
		{"edgarManual.err6_26_6", "The axis used in the context of the fact wasn''t given an order in both the embedding command and the effective presentation relationship base set. Extended link role : ''{0}'', Axis : ''{1}'', Element : ''{2}'', Context ID : ''{3}''"},
		{"edgarManual.err6_26_9", "An embedding command has both the role URI with the definition containing the token \"\'{\'Element\'}\'\" and the iterator with the token \"column primary\". Extended link role : ''{0}'', Element : ''{1}'', Context ID : ''{2}''"},
		{"edgarManual.err6_26_7", "A Bar Chart has no Annual Return facts. Extended link role : ''{0}'', Element : ''{1}'', Context ID : ''{2}''"},
		{"edgarManual.err6_26_8", "A Bar Chart has more than twenty Annual Return facts. Extended link role : ''{0}'', Element : ''{1}'', Context ID : ''{2}''"},
		
		{"edgarManual.err5_2_5_xhtmlNamespaceMissing", "The root element of an inline XBRL document must be <html> in namespace \"http://www.w3.org/1999/xhtml\". The local Name of the root elment is ''{0}'' and the namespace is ''{1}''."},
		{"edgarManual.err5_2_5_InlineNamespaceMissing", "An Inline XBRL document must contain any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\"."},
		{"edgarManual.err5_2_5_standardNamespacePrefix_xhtml", "The empty prefix must be used as the standard namespace prefix for XHTML."},
		{"edgarManual.err5_2_5_standardNamespacePrefix_ix", "The prefix \"ix\" must be used as the standard namespace prefix for Inline XBRL 1.1."},
		{"edgarManual.err5_2_5_standardNamespacePrefix_ixt", "The prefix \"ixt\" must be used as the standard namespace prefix for Inline XBRL transformations."},
		{"edgarManual.err5_2_5_standardNamespacePrefix_ixt_sec", "The prefix \"ixt-sec\" must be used as the standard namespace prefix for SEC-specific transformations."},
		{"edgarManual.err5_2_5_1_doctypeDisallowed", "Inline XBRL file has element <DOCTYPE>. Remove DOCTYPE or remove the Inline XBRL features."}, // Applicable Requirements 1
		{"edgarManual.err5_2_5_2", "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification."}, // Applicable Requirements 2
		{"edgarManual.err5_2_5_3_disallowedMetaContent", "InlineXBRL <head> element must contain a <meta> element  and <meta> content value must be \"text/html\"."}, // Applicable Requirements 3
		{"edgarManual.err5_2_5_4", "Inline XBRL must be well-formed XML, and it is not allowed if there are HTML entities such as ''&nbsp;''."}, // Applicable Requirements 4
		{"edgarManual.err5_2_5_5", "A \"<{0}>\" tag which it is not allowed by EDGAR is found."},// Applicable Requirements 5
		{"edgarManual.err5_2_5_7_tagsDisallowed", "<{0}> tag is not allowed in Inline XBRL Documents."},// Applicable Requirements 7
		{"edgarManual.err5_2_5_7_nestedTable", "InlineXBRL has nested <table> elements. InlineXBRL <table> tag cannot be nested."},// Applicable Requirements 7
		{"edgarManual.err5_2_5_8", "An <a> tag without the href attribute has an ancestor tag of <{0}> ."},// Applicable Requirements 8
		{"edgarManual.err5_2_5_9", "Attribute \"{0}\" is not allowed to appear in element \"{1}\"."},// Applicable Requirements 9
		{"edgarManual.err5_2_5_10_invalidImageFormat", "Attribute src on the <img> tag may only locally reference jpeg and gif graphics. src : \"{0}\""},// Applicable Requirements 10
		{"edgarManual.err5_2_5_10_invalidHrefAttribute", "Attribute href on the <a> tag may only locally reference resource.  href : \"{0}\""},// Applicable Requirements 10
		{"edgarManual.err5_2_5_11_tupleDisallowed", "The ix:tuple element is not allowed."},// Applicable Requirements 11
		{"edgarManual.err5_2_5_11_fractionDisallowed", "The ix:fraction element is not allowed."},// Applicable Requirements 11 
		{"edgarManual.err5_2_5_11_xmlBaseDisallowed", "The xml:base attribute is not allowed on any Inline XBRL element. A <{0}> node has a xml:base of value \"{1}\"."},// Applicable Requirements 11
		{"edgarManual.err5_2_5_11_targetDisallowed", "The target attribute is not allowed on any Inline XBRL element. A <{0}> element has a \"target\" attibute of value \"{1}\"."},// Applicable Requirements 11
		{"edgarManual.err5_2_5_12_unsupportedTransformationRules", "Transformation Rules Registry version 3, dated 2015-02-26 is supported. And in addition, the SEC-specific transformations are supported by EDGAR. "},// Applicable Requirements 12
		{"edgarManual.err5_2_5_13_schemaLocationDisallowed", "Attribute xsi:schemaLocation should not be used on an Inline XBRL document."},// Applicable Requirements 13
		{"edgarManual.err5_2_5_13_headerDisplayNone", "Element ix:header should appear as the child of a <div> element with style attribute display:none."},// Applicable Requirements 13
		
		{"edgarManual.err5_2_5_14_hiddenFactEligibleForTransform", "A non-dei fact eligible for transformation should not be in ix:hidden. Element : ''{0}'', Context ID : ''{1}''"},
		{"edgarManual.err5_2_5_14_hiddenFactNotFound", "The value of an -sec-ix-hidden style property must resolve to the @id of a fact in ix:hidden. -sec-ix-hidden ID : ''{0}''"},
		{"edgarManual.err5_2_5_14_hiddenNilFactNotReferenced", "Facts in ix:hidden that are not dei facts, with an @xsi:nil attribute of \"true\", should be displayed using -sec-ix-hidden. Element : ''{0}'', Context ID : ''{1}''"},
		{"edgarManual.err5_2_5_14_hiddenNotNilFactNotEligibleNotReferenced", "Facts in ix:hidden that are not dei facts, not having @xsi:nil value \"true\" and not eligible for transformation should be displayed using -sec-ix-hidden. Element : ''{0}'', Context ID : ''{1}''"},
		{"edgarManual.err5_2_5_14_hiddenFactMultipleReferences", "The @id of a fact in ix:hidden should not appear as the value of more than one -sec-ix-hidden style property. Element : ''{0}'', Context ID : ''{1}''"},

		// Tests not performed here
		{"edgarManual.mesDoneByXMLValidation", "The test is done by XML parsing. See the result of XML Parsing result."},
		{"edgarManual.mesNotContentValidation", "The test is not XBRL Content Validation. See other validation check."},
		{"edgarManual.msgDoneByDimensionValidation", "The test is done by XBRL Dimensions 1.0 Validation. See XBRL Dimensions 1.0 validation result."},
		{"edgarManual.msgDoneByXBRLValidation", "The test is done by XBRL Specification 2.1 Validation. See XBRL Specification 2.1 validation result."},
		{"edgarManual.msgDoneByXLinkProcessor", "The test is evaluated by the XLink Processor. See XBRL Specification 2.1 validation result."},
		{"edgarManual.msgNotTestableCheckManually", "The test is not testable automatically. Need to check manually."},
		{"edgarManual.msgNotTestableCheckNumericItems", "The test is not testable automatically. Please check all non numeric facts whether all data belongs to the appropriate term of context. Need to check manually."},
		{"edgarManual.msgNotTestableQueryCanHelp", "The test is not testable automatically. Analysis Query can help to check."},
	
		{"edgarManual.warnFailedToLoadTaxonomyFileList", "Failed to load the EDGAR taxonomy file list. Skip the test."},
		
		{"edgarManual.labelReportingPeriod", "Reporting period"},
		{"edgarManual.labelStartDate", "Start date"},
		{"edgarManual.labelEndDate", "End date"},
		{"edgarManual.labelCIK", "CIK"},
		{"edgarManual.labelRegistrantName", "Registrant Name"},

		{"edgarManual.errInvalidCIK", "Invalid CIK"},
		{"edgarManual.errInvalidDate", "Invalid date"},
		{"edgarManual.errSpecifyCIK", "Specify CIK"},
		{"edgarManual.errSpecifyRegistrantName", "Specify registrant name"},
		{"edgarManual.errSpecifyDate", "Specify date"},
		
		{"edgarManual.labelOutputDestination", "Output destination"},
		{"edgarManual.labelSpecifyDocumentInformation", "Specify document information"},
		
		// Detective Pane
		{"edgarManual.labelPane", "EDGAR Manual"},
		{"edgarManual.labelPaneDesc", "EDGAR Manual Validation Results"},

		// Main Menu
		{"edgarManual.menuValidation", "EDGAR Manual Validation"},
		{"edgarManual.menuSaveValidationResult", "Save EDGAR Manual Validation Results"}

    };

    /**
     * ListResourceBundle calls this method to build its key-to-value table, and the bundle caches
     * that table. Each key/value row of the array becomes one entry. If a key appears twice, the
     * later row replaces the earlier one in the table.
     */
    @Override
    protected Object[][] getContents() {
        // Returns the shared static array itself rather than a copy. This is the single source for
        // every message and label in this bundle, so adding a message means adding a row to that
        // array.
        return contents;
    }
}
