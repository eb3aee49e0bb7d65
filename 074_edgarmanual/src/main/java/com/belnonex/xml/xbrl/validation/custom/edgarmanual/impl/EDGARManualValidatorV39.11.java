package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Checks EDGAR Manual rules 6.5.34, 6.6 and 6.7. Every 6.6 check only reports its rule text with a
 * fixed message and returns true. Only 6.5.34, 6.7.1 and 6.7.2 inspect the instance or schemas and
 * can return false. extensionSchemaList and domValidator must be set before the 6.7 checks run.
 */
public class EDGARManualValidatorV39 implements EDGARManualValidator{

	/** extension schemas checked by the 6.7 rules */
	private List extensionSchemaList = null;

	/**
	 * Used only by 6.7.1. A null value there throws NullPointerException as soon as the first
	 * extension schema is examined.
	 */
	private EDGARManualDOMValidator domValidator;

	/** ERXL list of standard taxonomy files; when set, it is used for the 6.7.2 import check. */
	private ERXL erxl;

	/** checks imported standard taxonomy schemas against their target namespaces */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	/** 6.5.34: check footnote content. Returns false if prohibited tags or attributes were found. */
	private boolean checkFootnoteContent( Instance instance, Footnote footnote, NamedNodeMap map){

		// Only prohibited tags or attributes set this to false. The href and src findings further
		// down are reported but leave the return value unchanged.
		boolean isValid = true;

		// check that content conforms to the HTML subset BODY tag content model (5.2.2)
		DocumentFragment footnoteElements = footnote.getFootnoteElements();
		// A footnote with no element content has nothing to check, so it passes without any
		// report.
		if(footnoteElements == null){
			return true;
		}

		// create a short description for the footnote, in case we need to produce an error message
		String footnoteErrorDescription = null;
		{
			String footnoteContent = XMLUtils.documentFragmentToString(footnoteElements);
			// Caps the quoted content used in every 6.5.34 message for this footnote. For example,
			// 250 characters become the first 200 plus "...", which is 203 characters.
			if(footnoteContent.length() > 200){
				footnoteContent = footnoteContent.substring(0,200) + "...";
			}
			footnoteErrorDescription = "Footnote : '" + footnoteContent + "'";
		}

		// check for prohibited tags and attributes
		EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(footnoteElements.getChildNodes());
		// All prohibited names for one footnote go into a single error rather than one error per
		// name.
		if(!prohibitedContent.isEmpty()){
			isValid = false;

			// compile tags and attributes to be reported
			String[] prohibitedElementNames = prohibitedContent.getTags();
			String[] prohibitedAttributeNames = prohibitedContent.getAttributes();
			// Resulting text looks like "Tags : 'x', 'y', Attributes : 'z'". Either section is
			// left out when its array is empty.
			StringBuffer errorMsgBuffer = new StringBuffer();
			if(prohibitedElementNames.length > 0){
				String name;
				errorMsgBuffer.append("Tags : ");
				for(int i = 0; i < prohibitedElementNames.length; i++){
					name = prohibitedElementNames[i];
					if(i > 0){ errorMsgBuffer.append(", "); }
					errorMsgBuffer.append("'"); errorMsgBuffer.append(name); errorMsgBuffer.append("'");
				}
			}

			if(prohibitedAttributeNames.length > 0){
				String name;
				// The separator is written only when a tags section came first, so an
				// attributes-only message does not start with a comma.
				if(errorMsgBuffer.length() > 0){ errorMsgBuffer.append(", "); }
				errorMsgBuffer.append("Attributes : ");
				for(int i = 0; i < prohibitedAttributeNames.length; i++){
					name = prohibitedAttributeNames[i];
					if(i > 0){ errorMsgBuffer.append(", "); }
					errorMsgBuffer.append("'"); errorMsgBuffer.append(name); errorMsgBuffer.append("'");
				}
			}

			// report error
			reportError("6.5.34", "The content of a link:footnote element must satisfy the content model " +
					"of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
					new String[]{footnoteErrorDescription + ", " + errorMsgBuffer.toString()}), new Object[]{footnote}, 1 );

		}

		// Check href and src attributes of the footnote content.
		// The content is copied into a temporary "dummy" element so it can be checked as an Element.
		Document htmlDoc = footnoteElements.getOwnerDocument();
		// The element is created in the fragment's own document so the imported copy can be
		// appended to it. Per DOM, appending a DocumentFragment moves its children, not the
		// fragment node. That lets the href/src helpers walk the footnote content under one
		// Element.
		Element dummyElem = htmlDoc.createElementNS(null, "dummy");
		// importNode with deep=true copies the content, so the footnote's own fragment is not
		// moved or emptied by the append.
		dummyElem.appendChild( (DocumentFragment)htmlDoc.importNode( footnoteElements, true ) );

		// check invalid href -> 6.5.34 rule.
		Attr[] hrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummyElem);
		// Null and an empty array both mean nothing was found. Otherwise one error is reported per
		// attribute, quoting its value.
		if(hrefAttrs != null && hrefAttrs.length > 0){
			Attr hrefAttr;
			for(int i = 0; i < hrefAttrs.length; i++){
				hrefAttr = hrefAttrs[i];
				reportError("6.5.34","The content of a link:footnote element must satisfy the content model " +
						"of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
						new String[]{footnoteErrorDescription, hrefAttr.getNodeValue()}), new Object[]{footnote}, 1 );
			}
		}

		// check invalid src -> 6.5.34 rule.
		Attr[] srcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummyElem);
		// Same handling as href above: one error per src attribute found.
		if(srcAttrs != null && srcAttrs.length > 0){
			Attr srcAttr;
			for(int i = 0; i < srcAttrs.length; i++){
				srcAttr = srcAttrs[i];
				reportError("6.5.34","The content of a link:footnote element must satisfy the content model " +
						"of the BODY tag as defined in 5.2.2.", MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
						new String[]{footnoteErrorDescription, srcAttr.getNodeValue()}), new Object[]{footnote}, 1 );
			}
		}
		return isValid;
	}


	// EDGAR MANUAL CHECKS
	// 6.6
	/**
	 * [Validation rule 6.6.1]
	 */
	private boolean checkEM_6_6_1(Instance instance){
		// This rule is not evaluated. The rule text is always reported with the given message key
		// and last argument 3, and the method returns true, so it never fails validation. All 6.6
		// checks below follow this pattern and differ only in rule number, text and message key.
		reportError("6.6.1", "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of " +
				"that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.2]
	 */
	private boolean checkEM_6_6_2(Instance instance){
		reportError("6.6.2", "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion " +
				"of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing " +
				"the year-to-date.",  MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.3]
	 */
	private boolean checkEM_6_6_3(Instance instance){
	    reportError("6.6.3", "Facts about a registrant must have an xbrli:context element in the default legal entity, "+
		    "except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations " +
		    "to the Commission.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
	    return true;
	}


	/**
	 * [Validation rule 6.6.4]
	 */
	private boolean checkEM_6_6_4(Instance instance){
	    reportError("6.6.4", "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate " +
	    		"reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
	    		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
	    return true;
	}


	/**
	 * [Validation rule 6.6.5]
	 */
	private boolean checkEM_6_6_5(Instance instance){
		reportError("6.6.5", "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit " +
				"Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.6]
	 */
	private boolean checkEM_6_6_6(Instance instance){
		reportError("6.6.6", "Facts in a consolidating instance with a context that names an entity with subsidiaries, " +
				"applies collectively to subsidiaries within that subset.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.7]
	 */
	private boolean checkEM_6_6_7(Instance instance){
		reportError("6.6.7", "In a consolidating instance, facts that apply only to the parent company and not to any " +
				"specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of " +
				"dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.8]
	 */
	private boolean checkEM_6_6_8(Instance instance){
		reportError("6.6.8", "In a consolidating instance, facts that apply only to eliminations between subsidiaries must " +
				"have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and " +
				"value us-gaap:ConsolidationEliminationsMember.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.9]
	 */
	private boolean checkEM_6_6_9(Instance instance){
		reportError("6.6.9", "Facts that apply to all classes of stock in a submission must have an xbrli:context element " +
				"without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.10]
	 */
	private boolean checkEM_6_6_10(Instance instance){
		reportError("6.6.10", "An instance containing facts that are only specific to distinct stock classes in a statement " +
				"must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a " +
				"dimension attribute of us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.11]
	 */
	private boolean checkEM_6_6_11(Instance instance){
		reportError("6.6.11", "An instance containing multiple reports about the same entity for the same periods under different " +
				"reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose " +
				"xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.12]
	 */
	private boolean checkEM_6_6_12(Instance instance){
		reportError("6.6.12", "An instance must contain a fact for each combination of line item and period that appears on the " +
				"face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.13]
	 */
	private boolean checkEM_6_6_13(Instance instance){
		reportError("6.6.13", "The facts representing a line item that appears on the face of the financial statements " +
				"of the corresponding official HTML/ASCII document must use the same element in different periods. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.14]
	 */
	private boolean checkEM_6_6_14(Instance instance){
		reportError("6.6.14", "An instance must contain a fact for each amount disclosed parenthetically in line items that " +
				"appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.15]
	 */
	private boolean checkEM_6_6_15(Instance instance){
		reportError("6.6.15", "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both " +
				"\"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a " +
				"link:footnote.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.16]
	 */
	private boolean checkEM_6_6_16(Instance instance){
		reportError("6.6.16", "An instance must contain facts containing each complete footnote and each required schedule " +
				"(as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as " +
				"a single block of text.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.17]
	 */
	private boolean checkEM_6_6_17(Instance instance){
	    reportError("6.6.17", "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
	    		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
	    return true;
	}


	/**
	 * [Validation rule 6.6.18]
	 */
	private boolean checkEM_6_6_18(Instance instance){
		reportError("6.6.18", "Page headers and footers appearing in an official HTML/ASCII document must not appear in " +
				"any of the facts or link:footnote elements of an instance.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.19]
	 */
	private boolean checkEM_6_6_19(Instance instance){
		reportError("6.6.19", "For each significant accounting policy within the accounting policies footnote of the corresponding " +
				"official HTML/ASCII document, an instance must contain a fact containing the policy as a block of text, " +
				"if the DocumentType requires \"level 2\" tagging.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.20]
	 */
	private boolean checkEM_6_6_20(Instance instance){
		reportError("6.6.20", "An instance must contain each table within each footnote in the corresponding official HTML/ASCII " +
				"document as a separate fact block of text, if the DocumentType requires \"level 3\" tagging.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.21]
	 */
	private boolean checkEM_6_6_21(Instance instance){
		reportError("6.6.21", "Reserved.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.22]
	 */
	private boolean checkEM_6_6_22(Instance instance){
		reportError("6.6.22", "An instance must contain separately each monetary value, percentage, and number in each footnote " +
				"in the corresponding official HTML/ASCII document, as a fact, if the DocumentType requires \"level 4\" tagging.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.23]
	 */
	private boolean checkEM_6_6_23(Instance instance){
		reportError("6.6.23", "An element used in numeric facts representing amounts must have an xbrli:periodType attribute " +
				"that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.24]
	 */
	private boolean checkEM_6_6_24(Instance instance){
		reportError("6.6.24", "If an element used in numeric facts representing amounts in one or more periods has a definition, " +
				"then the scope of that definition must include the material amounts reported for that line item in the " +
				"corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.25]
	 */
	private boolean checkEM_6_6_25(Instance instance){
		reportError("6.6.25", "An element must not be used in numeric facts representing amounts of a line item in different " +
				"periods if it has a definition that explicitly excludes one or more of the material amounts in " +
				"the corresponding official HTML/ASCII document.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.26]
	 */
	private boolean checkEM_6_6_26(Instance instance){
		reportError("6.6.26", "When there is a choice among different elements that have definitions consistent with a set of " +
				"facts in one or more periods, use the element with the narrowest definition.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.27]
	 */
	private boolean checkEM_6_6_27(Instance instance){
		reportError("6.6.27", "If there is a choice among different elements whose type attribute is consistent with a set of " +
				"facts in one or more periods, use the element with the most specific type attribute.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.28]
	 */
	private boolean checkEM_6_6_28(Instance instance){
		reportError("6.6.28", "When there is a choice among different elements having distinct link:reference elements in " +
				"a standard taxonomy, use the element with the most specific reference.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.29]
	 */
	private boolean checkEM_6_6_29(Instance instance){
		reportError("6.6.29", "When choosing the most appropriate element for facts in one or more periods, the element's " +
				"xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over " +
				"the element's documentation string if present, which in turn takes precedence over the label string, " +
				"which in turn takes precedence over link:reference elements.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.30]
	 */
	private boolean checkEM_6_6_30(Instance instance){
		reportError("6.6.30", "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with " +
				"the reporting concept being reported.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.31]
	 */
	private boolean checkEM_6_6_31(Instance instance){
		reportError("6.6.31", "The content of a numeric fact never has a scale factor.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.32]
	 */
	private boolean checkEM_6_6_32(Instance instance){
		reportError("6.6.32", "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding " +
				"amount as reported in the official HTML/ASCII document.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.33]
	 */
	private boolean checkEM_6_6_33(Instance instance){
		reportError("6.6.33", "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official " +
				"HTML/ASCII document.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.34]
	 */
	private boolean checkEM_6_6_34(Instance instance){
		reportError("6.6.34", "Do not define or use units that imply a scale factor on a currency.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.35]
	 */
	private boolean checkEM_6_6_35(Instance instance){
		reportError("6.6.35", "Each unit must appear with only one implicit power-of-ten scale factor per instance.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.36]
	 */
	private boolean checkEM_6_6_36(Instance instance){
		// Unlike most 6.6 rules this one uses the msgDoneByXBRLValidation key, but it likewise
		// inspects nothing and returns true.
		reportError("6.6.36", "If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of " +
				"it refers to a specific date, then its value must be a valid XML Schema date.", 
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.37]
	 */
	private boolean checkEM_6_6_37(Instance instance){
		reportError("6.6.37", "If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction " +
				"of it refers to a specific length of time, then its value must be a valid XML Schema duration.", 
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.38]
	 */
	private boolean checkEM_6_6_38(Instance instance){
		reportError("6.6.38", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.39]
	 */
	private boolean checkEM_6_6_39(Instance instance){
		reportError("6.6.39", "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of " +
				"the financials preceded by a superscript must appear in the corresponding instance as the text of a " +
				"link:footnote element.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.6.40]
	 */
	private boolean checkEM_6_6_40(Instance instance){
		reportError("6.6.40", "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on " +
				"the face of the financials preceded by distinct superscripts must appear in the corresponding instance " +
				"as the text of distinct link:footnote elements.", 
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}


	/**
	 * [Validation rule 6.7.1]
	 */
	private boolean checkEM_6_7_1(Instance instance){
		boolean isValid = true;
		XMLSchema schema;
		// extensionSchemaList must be non-null here. An empty list reports nothing and returns
		// true.
		int size = this.extensionSchemaList.size();

		for(int i = 0; i < size; i++){
			schema = (XMLSchema)this.extensionSchemaList.get(i);
			// A true result means the schema contains an xsd:include. Each such schema is reported
			// once, identified by its target namespace.
			if(domValidator.checkSchemaInclude(schema)){
				// invalid
				isValid = false;

				reportError("6.7.1", "The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1",
						new String[]{schema.getTargetNamespace()}), new XMLSchema[]{schema}, 1);
			}
		}
		return isValid;
	}


	/**
	 * [Validation rule 6.7.2]
	 */
	private boolean checkEM_6_7_2(Instance instance){
		// With no schema manager the whole rule is skipped and passes. This happens even when an
		// ERXL list is set, because this check comes before the ERXL lookup.
		if(stdSchemaManager == null) return true;

		// iterate over all schemas and ensure that any imported standard taxonomy file
		// is correctly specified


		boolean isValid = true;
		XMLSchema schema;
		XMLSchema baseSchema;
		ERXLItem erxlItem;
		XBRLDocumentList currentRecursiveList;
		// Shared across all iterations. It is cleared for each base schema so that a mismatch
		// found for one import cannot carry over to the next.
		boolean differentHref = false;

		int size = this.extensionSchemaList.size();
		for(int i = 0; i < size; i++){
			schema = (XMLSchema)this.extensionSchemaList.get(i);

			// Every base schema of every extension schema is checked. A base schema shared by
			// several extension schemas is therefore examined, and possibly reported, once per
			// extension schema.
			currentRecursiveList = schema.getBaseSchemas();
			for(int j = 0, sizej = currentRecursiveList.size(); j < sizej; j++){
				baseSchema = (XMLSchema)currentRecursiveList.get(j);

				// If the erxl object was set, it is used to check the imports instead of the configuration files
				if(erxl != null){
					// When an ERXL list is set it takes priority. The schema manager below is
					// consulted only when neither ERXL lookup finds an entry.
					differentHref = false;

					// The first lookup is by location. A hit means the file is a listed standard
					// file, so its namespace must match the entry's.
					erxlItem = erxl.getItemBySystemId(baseSchema.getSystemId()); // get a erxl item using the system id.
					if(erxlItem != null){
						// compare the namespace of the erxl item with the target namespace of the imported schema.
						if(baseSchema.getTargetNamespace() != null && baseSchema.getTargetNamespace().equals(erxlItem.getNamespace())){
							continue; // valid
						} else {
							differentHref = true;
						}

					} else if(baseSchema.getTargetNamespace() != null){
						erxlItem = erxl.getItemByTargetNamespace(baseSchema.getTargetNamespace()); // get a erxl item using the targetNamespace.
						if(erxlItem != null){
							if(baseSchema.getSystemId() != null && baseSchema.getSystemId().equals(erxlItem.getHref())){
								continue; // valid
							} else {
								differentHref = true;
							}
						}
					}

					// Reaching here with an entry means one of the comparisons above failed, so
					// differentHref is true at this point. The error quotes the namespace and the
					// unescaped system id.
					if(erxlItem != null){
						if(differentHref){ // invalid
							reportError("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, " +
									"then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2",
									new String[]{baseSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
									new Object[]{baseSchema}, 1);
						}
						// Once an ERXL entry exists for this import, the schema-manager check is
						// skipped, so a single import is never reported by both paths.
						continue;
					}

					// no erxl item found: fall through to the standard schema manager check.
				}

				// erxl not set, or no matching erxl item
				if(stdSchemaManager.isStandardTaxonomyTargetNamespace(baseSchema.getTargetNamespace())){ // is standard taxonomy?
					// Reported once per base schema whose location is not accepted for its
					// standard namespace. Only this path sets isValid to false.
					if(!stdSchemaManager.isValidSystemIdForTargetNamespace(baseSchema.getTargetNamespace(),
							baseSchema.getSystemId())){ // is systemId correct?
						// invalid
						isValid = false;

						reportError("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, " +
								"then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_2",
								new String[]{baseSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
								new Object[]{baseSchema}, 1);
					}
				}
			}
		}
		return isValid;
	}

}
