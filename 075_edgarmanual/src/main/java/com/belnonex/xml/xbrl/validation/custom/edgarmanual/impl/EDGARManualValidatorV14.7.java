package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Applies the rule set of the EDGAR manual that this class is named for. Rules that can be
 * checked, such as footnote content and schema includes, are tested and reported as level 1
 * failures. The rest only report their rule text so the user can check them by hand.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {
	
	private static final HashSet prohibitedElementNames;
	private static final HashSet prohibitedAttributeNames;

	/**
	 * This stays null until it is set elsewhere. The schema check iterates it directly.
	 */
	private List schemas = null;
	private List documents = null;

	private List schemaLinkbases = null;
	private List balanceCheckElements = null;
	
	private String usTypesNamespace = "http://xbrl.us/us-types/";
	/**
	 * Messages go to a default handler unless another one is installed.
	 */
	private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();
	private SQLXBRLQuery query = null;

	private Context context = null;
	/**
	 * This has no initial value. The schema check calls it, so it must be assigned first.
	 */
	private FootnoteLinkChecker footnoteChecker;
	private DimensionalInstance dimensionalInstance = null;
 	
	private ERXL erxl;
	private String warningMessage;

	private Set elementSet;

	private RelationLinkFilter parentChildFilter;
	private ResourceLinkFilter labelFilter;
	
	private DocumentFilter defaultRule = new NoOpDocumentFilter();
	/**
	 * Until another filter is assigned, the active rule set is the same no-op instance as the
	 * default.
	 */
	private DocumentFilter activeRuleSet = defaultRule;

	
	/**
	 * Checks one footnote against rule 6.5.34 and reports every problem it finds instead of
	 * stopping at the first. A footnote with no content passes at once. Non-ASCII characters and
	 * prohibited tags or attributes make the result false.
	 */
	private boolean validateFootnote(Instance instance, Footnote footnote, NamedNodeMap contextRefMap) {		
		DocumentFragment footnoteElements = footnote.getFootnoteElements();
		
		// If the footnote has no content, no further validation is needed.
		if (footnoteElements == null) {
			return true;
		}

		// This flag stays true unless a check below that affects the result fails.
		boolean isValid = true;

		// The footnote text is only used to label messages, so it is cut to 200 characters plus
		// "...". A 350-character footnote therefore shows as its first 200 characters followed by
		// "...", 203 characters in all.
		String footnoteText = XMLUtils.documentFragmentToString(footnoteElements);
		if (footnoteText.length() > 200) {
			footnoteText = footnoteText.substring(0, 200) + "...";
		}
		
		String footnoteLabel = "Footnote : '" + footnoteText + "'";		
		// The non-ASCII scan below reads the full footnote string, not the shortened label text,
		// so characters past the first 200 are still found. Any offending characters are collected
		// here so they can be quoted in the message.
		StringBuffer nonAsciiChars = new StringBuffer();

		//-----------------------------------------------------------
		// Rule 6.5.34 - section 1
		// The BODY elements in the ft:content must include only ASCII characters.
		//-----------------------------------------------------------
		if (findNonAsciiChars(footnote.getFootnoteElementsAsString(), nonAsciiChars)) {
			isValid = false;
			// The whole set of non-ASCII characters found is reported in one message, after the
			// footnote label.
			reportMessage("6.5.34",
					"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_34_nonascii", new String[]{footnoteLabel + ", " + nonAsciiChars}),
					new Object[]{footnote}, 1);
		}
		
		// Only the fragment's child nodes are examined here, not a wrapping element.
		EDGARManualHTMLUtils.ProhibitedContent prohibitedContent =
			EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(footnoteElements.getChildNodes());
		// Any prohibited tag or attribute makes the footnote invalid. All of the names go into a
		// single message rather than one message per name.
		if (prohibitedContent.isEmpty() == false) {
			isValid = false;

			//Prepare a list of tags and attributes which are prohibited
			String[] tags = prohibitedContent.getTags();
			String[] attributes = prohibitedContent.getAttributes();
			
			//Concatenate their names into a string
			StringBuffer problems = new StringBuffer();
			// This builds one text that covers both lists. For example, two tags and one attribute
			// give "Tags : 'a', 'b', Attributes : 'c'".
			if (tags.length > 0) {
				problems.append("Tags : " );
				for (int i = 0; i < tags.length; i++) {
					String tag = tags[i];
					
					// A comma goes before every name except the first, so the list has no trailing
					// separator.
					if (i > 0) {
						problems.append(", ");
					}
					problems.append("'");
					problems.append(tag);
					problems.append("'");
				}
			}
			
			if (attributes.length > 0) {
				// The separator is added only when tag names came before, so a report with
				// attributes alone starts directly with "Attributes : ".
				if (problems.length() > 0) {
					problems.append(", ");
				}
				problems.append("Attributes : ");
				for (int i = 0; i < attributes.length; i++) {
					String attr = attributes[i];
					
					// The attribute names are joined by the same rule as the tag names above.
					if (i > 0) {
						problems.append(", ");
					}
					problems.append("'");
					problems.append(attr);
					problems.append("'");

				}
			}
			
			// The combined list of tags and attributes is appended after the footnote label in a
			// single message.
			reportMessage("6.5.34",
					"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr", new String[]{footnoteLabel +  ", " + problems.toString()}),
					new Object[]{footnote}, 1);
		}

		// Create a dummy node to import DocumentFragment 
		Element dummyEle = footnoteElements.getOwnerDocument().createElementNS(null, "dummy");
		// The fragment is deep-imported into its own owner document and the copy is hung under a
		// throwaway element. This gives the href and src checks one Element root to search, and
		// the footnote's own fragment is left untouched, because appending a DocumentFragment
		// moves its children into the new parent.
		dummyEle.appendChild((DocumentFragment) footnoteElements.getOwnerDocument().importNode(footnoteElements, true));

		//-----------------------------------------------------------
		// Rule 6.5.34 - section 2
		// HTML elements in the ft:content must not have an invalid href attribute.
		//-----------------------------------------------------------
		Attr[] invalidHrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummyEle);
		// A null or empty result means there are no bad href values. Otherwise each bad attribute
		// is reported on its own, with its value.
		if (invalidHrefAttrs != null && invalidHrefAttrs.length > 0) {
			for (int i = 0; i < invalidHrefAttrs.length; i++)
			{
				Attr invalidAttr = invalidHrefAttrs[i];
				reportMessage("6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr", 
								new String[]{footnoteLabel, invalidAttr.getNodeValue()}), new Object[]{footnote}, 1);
			}
		}
		
		//-----------------------------------------------------------
		// Rule 6.5.34 - section 3
		// HTML elements in the ft:content must not have an invalid src attribute.
		//-----------------------------------------------------------
		Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummyEle);
		// As with href, each bad src attribute gets its own message carrying its value.
		if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
			for (int i = 0; i < invalidSrcAttrs.length; i++)
			{
				Attr invalidAttr = invalidSrcAttrs[i];
				reportMessage("6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr", 
								new String[]{footnoteLabel, invalidAttr.getNodeValue()}), new Object[]{footnote}, 1);
			}
		}

		// This is false if either the non-ASCII check or the prohibited-content check failed
		// above.
		return isValid;
	}	

	/**
	 * This and the following rule methods cannot be checked automatically. Each one only reports
	 * the rule text with a level 3 message, passes no target objects and always returns true. The
	 * failures elsewhere in this class are reported with level 1.
	 */
	private boolean checkFiscalYearContextRef(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.1",
				"In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
				null,
				3);
		// This is an informational rule only, so it never fails the instance.
		return true;
	}
	
	private boolean checkYearToDateContextRef(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.2",
				"In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkRegistrantDefaultEntity(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.3",
				"Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkConsolidatingInstance(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.4",
				"If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		
		return true;
	}
	
	private boolean checkEntityExplicitMembers(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.5",
				"The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicitMember with a dimension attribute equal to us-gaap:LegalEntityAxis and distinct values.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkSubsidiaryContexts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.6",
				"Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkParentCompanyContext(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.7",
				"In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkEliminationsContext(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.8",
				"In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkAllStockClassContext(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.9",
				"Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkStockClassDistinction(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.10",
				"An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkReportingAssumptions(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.11",
				"An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkLineItemPeriodFacts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.12",
				"An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkLineItemElementConsistency(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.13",
				"The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkParentheticalAmounts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.14",
				"An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkNilUsage(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.15",
				"The xsi:nil='true' attribute must be used only to convey a value that is different from both 'zero' and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkFootnoteBlocks(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.16",
				"An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkNoExtraFacts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.17",
				"An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkPageHeaderFooter(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.18",
				"Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkAccountingPolicyFacts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.19",
				"For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a 'level (ii)' fact containing the policy as a block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkFootnoteTables(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.20",
				"An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate 'level (iii)' fact block of text ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkExampleTable(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.21",
				"In the example given in Rule 6.6.16 above, the table would be tagged separately:",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkFootnoteAmounts(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.22",
				"An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level (iv)\" fact.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkPeriodTypeAttribute(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.23",
				"An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkDefinitionScope(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.24",
				"If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the amounts reported for that line item in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;

	}
	
	private boolean checkDefinitionExclusion(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.25",
				"An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the amounts in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkNarrowestDefinition(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.26",
				"When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkMostSpecificType(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.27",
				"If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkMostSpecificReference(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.28",
				"When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkElementPrecedence(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.29",
				"When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkBalanceSign(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkScaleFactor(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.31",
				"The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkDecimalsAccuracy(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkCalculationInsertion(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkCurrencyUnitScale(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.34",
				"Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkUnitScaleOncePerInstance(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.35",
				"Each unit must appear with only one implicit scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	/**
	 * Rules 6.6.36 to 6.6.38 are covered by XBRL validation itself, so they only report that fact
	 * and always return true.
	 */
	private boolean checkDateStringFormat(Instance instance) {
		//This is done by XBRL Validation
		reportMessage("6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkDurationStringFormat(Instance instance) {
		//This is done by XBRL Validation
		reportMessage("6.6.37",
				"If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkPeriodStringFormat(Instance instance) {
		//This is done by XBRL Validation
		reportMessage("6.6.38",
				"If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkFootnoteSuperscriptText(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page or at the bottom of a table preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	private boolean checkDistinctFootnotes(Instance instance) {
		//Message for non-testable rules
		reportMessage("6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page or at the bottom of a table preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
				
		return true;
	}
	
	/**
	 * Every schema is checked, with no early exit, and each schema that has an xsd:include gets
	 * its own message naming its target namespace. schemas and footnoteChecker must both be set
	 * before this runs, since the method dereferences them without a null check.
	 */
	private boolean checkSchemaIncludes(Instance instance) {
		//----------------------------------------------------------------
		// Rule 6.7.1: The xsd:schema must not have an xsd:include element.
		//----------------------------------------------------------------
		boolean isValid = true;
		
		// The size is read once. The list is not changed inside the loop.
		int size = schemas.size();
		for (int i = 0; i < size; i++) {
			// The schemas list is expected to hold only XMLSchema objects, since each entry is
			// cast without a check.
			XMLSchema schema = (XMLSchema)schemas.get(i);
			if (footnoteChecker.hasSchemaInclude(schema)) {
				isValid = false;
				
				reportMessage("6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1", new String[]{schema.getTargetNamespace()}),
						new XMLSchema[]{schema},
						1);
			}
		}
		
		// This is true only when none of the schemas contains an xsd:include.
		return isValid;
	}
}
