package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Runs the EDGAR Filer Manual checks of sections 6.6 and 6.7 against an instance and its extension
 * schemas. Each check returns true when it finds no error and reports every finding through
 * reportError. Rules that cannot be decided from the XBRL alone still emit a report but always
 * return true.
 */
public class EDGARManualValidatorV34 implements EDGARManualValidator
{
	/** 拡張スキーマのリスト */
	private List extensionSchemaList = null;
	/** DOMを使用してXBRLの構文チェックを行うValidator */
	private EDGARManualDOMValidator domValidator;
	/** ERXL */
	private ERXL erxl;

	/** StandardSchemaManager */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	//////////////////////////////////////////////////////////
	// チェック実装メソッド
	//////////////////////////////////////////////////////////

	/**
	 * EM 6.6.7 In a consolidating instance, facts that apply only to the parent
	 * company and not to any specific subsidiaries must have contexts whose
	 * xbrldi:explicitMember elements have a dimension attribute of
	 * dei:LegalEntityAxis and value us-gaap:ParentCompanyMember
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_7(Instance instance)
	{
		// This rule cannot be decided from the instance, so it is reported with no target objects
		// and a last argument of 3, where the failing 6.7.x checks pass 1. The method returns
		// true, so it never turns the overall result into a failure. All 6.6.x checks here follow
		// this pattern.
		reportError(
				"6.6.7",
				"In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
				3);
		return true;
	}

	/**
	 * EM 6.6.8 In a consolidating instance, facts that apply only to
	 * eliminations between subsidiaries must have contexts whose xbrldi:
	 * explicitMember elements have a dimension attribute of dei:LegalEntityAxis
	 * and value us-gaap:ConsolidationEliminationsMember
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_8(Instance instance)
	{
		reportError(
				"6.6.8",
				"In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
				3);
		return true;
	}

	/**
	 * EM 6.6.9 Facts that apply to all classes of stock in a submission must
	 * have an xbrli:context element without a dimension attribute equal to
	 * us-gaap:StatementClassOfStockAxis
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_9(Instance instance)
	{
		reportError(
				"6.6.9",
				"Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
				3);
		return true;
	}

	/**
	 * EM 6.6.10 An instance containing facts that are only specific to distinct
	 * stock classes in a statement must distinguish those facts using
	 * xbrli:context elements whose xbrldi:explicitMember elements have a
	 * dimension attribute of us-gaap:StatementClassOfStockAxis
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_10(Instance instance)
	{
		reportError(
				"6.6.10",
				"An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
				3);
		return true;
	}

	/**
	 * EM 6.6.11 An instance containing multiple reports about the same entity
	 * for the same periods under different reporting assumptions must
	 * distinguish the facts in different reports using xbrli:context elements
	 * whose xbrldi:explicitMember elements have a dimension attribute of
	 * us-gaap:StatementScenarioAxis
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_11(Instance instance)
	{
		reportError(
				"6.6.11",
				"An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.", MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
				3);
		return true;
	}

	/**
	 * EM 6.6.12 An instance must contain a fact for each combination of line
	 * item and period that appears on the face of the financial statements of
	 * the corresponding official HTML/ASCII document
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_12(Instance instance)
	{
		// From here on most rules use the msgNotTestableCheckManually key instead of
		// msgNotTestableQueryCanHelp. The key chosen is the only difference in how these
		// untestable rules are reported.
		reportError(
				"6.6.12",
				"An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.13 The facts representing a line item that appears on the face of
	 * the financial statements of the corresponding official HTML/ASCII
	 * document must use the same element in different periods.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_13(Instance instance)
	{
		reportError(
				"6.6.13",
				"The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.14 An instance must contain a fact for each amount disclosed
	 * parenthetically in line items that appears on the face of the financial
	 * statements of the corresponding official HTML/ASCII document
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_14(Instance instance)
	{
		reportError(
				"6.6.14",
				"An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.15 The xsi:nil="true" attribute must be used only to convey a
	 * value that is different from both "zero" and different from not reporting
	 * the fact at all, or to identify a fact detailed only by a link:footnote
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_15(Instance instance)
	{
		reportError(
				"6.6.15",
				"The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.", MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.16 An instance must contain facts containing each complete
	 * footnote and each required schedule (as set forth in Article 12 of
	 * Regulation S-X) of the corresponding official HTML/ASCII document, as a
	 * single block of text
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_16(Instance instance)
	{
		reportError(
				"6.6.16",
				"An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.17 An instance must not contain facts that do not appear in the
	 * corresponding official HTML/ASCII document.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_17(Instance instance)
	{
		reportError(
				"6.6.17",
				"An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.18 Page headers and footers appearing in an official HTML/ASCII
	 * document must not appear in any of the facts or link:footnote elements of
	 * an instance.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_18(Instance instance)
	{
		reportError(
				"6.6.18",
				"Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.", MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.19 For each significant accounting policy within the accounting
	 * policies footnote of the corresponding official HTML/ASCII document, an
	 * instance must contain a fact containing the policy as a block of text, if
	 * the DocumentType requires "level 2" tagging.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_19(Instance instance)
	{
		reportError(
				"6.6.19",
				"For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a fact containing the policy as a block of text, if the DocumentType requires \"level 2\" tagging.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.20 An instance must contain each table within each footnote in the
	 * corresponding official HTML/ASCII document as a separate fact block of
	 * text, if the DocumentType requires "level 3" tagging.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_20(Instance instance)
	{
		reportError(
				"6.6.20",
				"An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate fact block of text, if the DocumentType requires \"level 3\" tagging.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.21 Reserved.
	 */
	private boolean checkEM_6_6_21(Instance instance)
	{
		// A reserved number still yields a report, using the manual-check message.
		reportError("6.6.21", "Reserved.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.22 An instance must contain separately each monetary value,
	 * percentage, and number in each footnote in the corresponding official
	 * HTML/ASCII document, as a fact, if the DocumentType requires "level 4"
	 * tagging.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_22(Instance instance)
	{
		reportError(
				"6.6.22",
				"An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a fact, if the DocumentType requires \"level 4\" tagging.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.23 An element used in numeric facts representing amounts must have
	 * an xbrli:periodType attribute that is the same as the amounts reported.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_23(Instance instance)
	{
		reportError(
				"6.6.23",
				"An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.24 If an element used in numeric facts representing amounts in one
	 * or more periods has a definition, then the scope of that definition must
	 * include the material amounts reported for that line item in the
	 * corresponding official HTML/ASCII document
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_24(Instance instance)
	{
		reportError(
				"6.6.24",
				"If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.25 An element must not be used in numeric facts representing
	 * amounts of a line item in different periods if it has a definition that
	 * explicitly excludes one or more of the material amounts in the
	 * corresponding official HTML/ASCII document.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_25(Instance instance)
	{
		reportError("6.6.25",
				"An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.26 When there is a choice among different elements that have
	 * definitions consistent with a set of facts in one or more periods, use
	 * the element with the narrowest definition.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_26(Instance instance)
	{
		reportError(
				"6.6.26",
				"When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.27 If there is a choice among different elements whose type
	 * attribute is consistent with a set of facts in one or more periods, use
	 * the element with the most specific type attribute.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_27(Instance instance)
	{
		reportError(
				"6.6.27",
				"If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.28 When there is a choice among different elements having distinct
	 * link:reference elements in a standard taxonomy, use the element with the
	 * most specific reference.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_28(Instance instance)
	{
		reportError(
				"6.6.28",
				"When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.29 When choosing the most appropriate element for facts in one or
	 * more periods, the element's xbrli:periodType attribute takes precedence
	 * over the type attribute, which takes precedence over the element's
	 * documentation string if present, which in turn takes precedence over the
	 * label string, which in turn takes precedence over
	 * link:reference elements.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_29(Instance instance)
	{
		reportError(
				"6.6.29",
				"When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.30 Invert the sign of a numeric fact whose element has an
	 * xbrli:balance value that is inconsistent with the reporting concept being
	 * reported.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_30(Instance instance)
	{
		reportError(
				"6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.31 The content of a numeric fact never has a scale factor.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_31(Instance instance)
	{
		reportError("6.6.31", "The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.32 The value of the decimals attribute of a fact must correspond
	 * to the accuracy of the corresponding amount as reported in the official
	 * HTML/ASCII document.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_32(Instance instance)
	{
		reportError(
				"6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.", MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.33 Do not resolve calculation inconsistencies by inserting digits
	 * that do not appear in the official HTML/ASCII document.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_33(Instance instance)
	{
		reportError(
				"6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.34 Do not define or use units that imply a scale factor on a
	 * currency.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_34(Instance instance)
	{
		reportError("6.6.34", "Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.35 Each unit must appear with only one implicit power-of-ten scale
	 * factor per instance.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_35(Instance instance)
	{
		reportError("6.6.35",
				"Each unit must appear with only one implicit power-of-ten scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.36 If a fact whose element type attribute equals
	 * 'us-types:dateStringItemType' or a restriction of it refers to a specific
	 * date, then its value must be a valid XML Schema date.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_36(Instance instance)
	{
		// The date format is reported as covered by XBRL validation (msgDoneByXBRLValidation), so
		// no date parsing is done here.
		reportError(
				"6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date.", MessageCreator
						.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.37 If a fact whose element type attribute is
	 * 'us-types:durationStringItemType' or a restriction of it refers to a
	 * specific length of time, then its value must be a valid XML Schema
	 * duration.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_37(Instance instance)
	{
		reportError(
				"6.6.37",
				"If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration.", MessageCreator
						.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.38 Reserved.
	 */
	private boolean checkEM_6_6_38(Instance instance)
	{
		// Reserved, but reported with the msgDoneByXBRLValidation key like the two rules before
		// it.
		reportError("6.6.38", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null,
				3);
		return true;
	}

	/**
	 * EM 6.6.39 Text that is shown in the official HTML/ASCII document at the
	 * bottom of a page on the face of the financials preceded by a superscript
	 * must appear in the corresponding instance as the text of a
	 * link:footnote element
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_39(Instance instance)
	{
		reportError(
				"6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.", MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}

	/**
	 * EM 6.6.40 Distinct texts that are shown in the official HTML/ASCII
	 * document at the bottom of a page on the face of the financials preceded
	 * by distinct superscripts must appear in the corresponding instance as the
	 * text of distinct link:footnote elements.
	 * <p>
	 * このチェックの対象外。
	 */
	private boolean checkEM_6_6_40(Instance instance)
	{
		reportError(
				"6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.", MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}

	/**
	 * EM 6.7.1 The xsd:schema must not have an xsd:include element.
	 */
	private boolean checkEM_6_7_1(Instance instance)
	{
		// xsd:includeのチェックを行う。
		boolean result = true;
		// extensionSchemaList must be set before this runs. It starts as null, and size() would
		// throw.
		int len = extensionSchemaList.size();
		for (int i = 0; i < len; i++)
		{
			XMLSchema xschema = (XMLSchema) extensionSchemaList.get(i);
			// Every extension schema that contains an xsd:include is reported on its own, with
			// that single schema as the target, so one run can report several schemas.
			if (domValidator.checkSchemaInclude(xschema))
			{
				if (result)
					result = false;
				String msgKey = "edgarManual.err6_7_1";
				String msg = MessageCreator.createMessage(msgKey, new String[]
				{ xschema.getTargetNamespace() });
				XMLSchema[] xschemas = new XMLSchema[]
				{ xschema };
				reportError("6.7.1", "The xsd:schema must not have an xsd:include element.", msg,
						xschemas, 1);
			}
		}
		// False if at least one extension schema had an include. True for an empty schema list.
		return result;
	}

	/**
	 * EM 6.7.2 If an xsd:import element has a namespace attribute equal to a
	 * standard taxonomy schema, then its schemaLocation attribute must be the
	 * standard taxonomy assigned to that namespace.
	 */
	private boolean checkEM_6_7_2(Instance instance)
	{
		// Without a standard schema manager the check is skipped and counts as passed, even when
		// an ERXL is available.
		if (stdSchemaManager == null)
			return true;
		// xsd:importのチェックを行う。
		boolean result = true;
		ERXLItem erxlItem;
		XBRLDocumentList importList;
		int len = extensionSchemaList.size();
		for (int i = 0; i < len; i++)
		{
			XMLSchema xschema = (XMLSchema) extensionSchemaList.get(i);

			// 拡張スキーマのimport先のスキーマを取得する。
			importList = xschema.getBaseSchemas();
			int impLen = importList.size();
			for (int j = 0; j < impLen; j++)
			{
				XMLSchema ischema = (XMLSchema) importList.get(j);

				// Only the ERXL path sets this flag. The standard schema manager path below never
				// reads it.
				boolean included = false;

				// The ERXL lookup goes by system id first and falls back to the target namespace
				// only when no item matches the system id. An item found either way decides this
				// import on its own.
				if (erxl != null)
				{
					// ERXLからSystemIdで指定するスキーマの取得を試みる。
					erxlItem = erxl.getItemBySystemId(ischema.getSystemId());
					// Matched by location: the import passes when its targetNamespace equals the
					// item's namespace. A null targetNamespace always fails here.
					if (erxlItem != null)
					{
						// SystemIdで指定するスキーマの取得にERXLが利用できる場合

						// ERXLItemのnamespace属性値とimport先のtargetNamespaceが一致する場合も許可する。
						if (ischema.getTargetNamespace() != null
								&& ischema.getTargetNamespace().equals(erxlItem.getNamespace()))
							included = true;
					}
					else
					{
						// targetNamespaceでERXLItemを指定できる場合
						if (ischema.getTargetNamespace() != null)
						{
							// Matched by namespace: the import passes only when its system id
							// equals the item's href as a plain string comparison. A location
							// written differently, for example relative or escaped differently, is
							// therefore reported.
							erxlItem = erxl.getItemByTargetNamespace(ischema.getTargetNamespace());
							if (erxlItem != null)
							{
								// ERXLItemのhref属性値とimport先のSystemIdが一致する場合も許可する。
								if (ischema.getSystemId() != null
										&& ischema.getSystemId().equals(erxlItem.getHref()))
									included = true;
							}
						}
					}

					// ERXLから取得できるsystemIdを持つXMLSchemaがimportされているかを検証する。
					// この場合はエラーを報告するが、戻り値は変更しない。
					if (erxlItem != null)
					{
						// An ERXL mismatch is reported but leaves result unchanged. The method can
						// therefore return true after reporting 6.7.2 errors.
						if (!included)
						{
							String msgKey = "edgarManual.err6_7_2";
							String msg = MessageCreator.createMessage(msgKey, new String[]
							{ ischema.getTargetNamespace(),
									URIUtils.getUnescapedSystemId(ischema.getSystemId()) });
							Object[] schemas = new Object[]
							{ ischema };
							reportError("6.7.2", "If an xsd:import element has a namespace attribute "
									+ "equal to a standard taxonomy schema, " + "then its schemaLocation"
									+ " attribute must be the standard taxonomy " + "assigned to that namespace.",
									msg, schemas, 1);
						}
						// Skips the standard schema manager check. An import the ERXL knows is
						// judged by the ERXL only.
						continue;
					}
				}

				// ERXLが利用できない場合やERXLItemが取得できなかった場合

				// xschemaからimportされたスキーマのSystemIdが標準TaxonomySchemaのものと
				// 一致しているかを検証する。
				if (stdSchemaManager.isStandardTaxonomyTargetNamespace(ischema.getTargetNamespace()))
				{
					// Reached when there is no ERXL or neither lookup found an item. Only imports
					// of a namespace the manager lists as standard are checked, and other
					// namespaces pass without a report. Unlike the ERXL path, a mismatch here sets
					// result to false.
					if (!stdSchemaManager.isValidSystemIdForTargetNamespace(ischema
							.getTargetNamespace(), ischema.getSystemId()))
					{
						if (result)
							result = false;
						String msgKey = "edgarManual.err6_7_2";
						String msg = MessageCreator.createMessage(msgKey, new String[]
						{ ischema.getTargetNamespace(),
								URIUtils.getUnescapedSystemId(ischema.getSystemId()) });
						Object[] schemas = new Object[]
						{ ischema };
						reportError("6.7.2", "If an xsd:import element has a namespace attribute "
								+ "equal to a standard taxonomy schema, " + "then its schemaLocation"
								+ " attribute must be the standard taxonomy " + "assigned to that namespace.",
								msg, schemas, 1);
					}
				}
			}
		}
		// False only for mismatches found through the standard schema manager. ERXL mismatches are
		// reported without affecting this value.
		return result;
	}

	/**
	 * EM 6.7.3 The authority part of an xsd:schema targetNamespace attribute
	 * must not equal the authority part of a targetNamespace attribute of any
	 * standard taxonomy schema.
	 */
	private boolean checkEM_6_7_3(Instance instance)
	{

		// As in 6.7.2, a missing standard schema manager means the rule is skipped and counts as
		// passed.
		if (stdSchemaManager == null)
			return true;
		// 拡張スキーマのtargetNamespaceを検証する。
		boolean result = true;
		int len = extensionSchemaList.size();
		for (int i = 0; i < len; i++)
		{
			XMLSchema xschema = (XMLSchema) extensionSchemaList.get(i);

			// 標準のtargetNamespaceと等しくないかを検証する。
			if (stdSchemaManager.isStandardTaxonomyTargetNamespace(xschema.getTargetNamespace()))

			{
				// The decision rests on isStandardTaxonomyTargetNamespace applied to the whole
				// targetNamespace string. Each matching extension schema is reported separately.
				// The message arguments are the system id first and then the namespace, the
				// reverse of the order used in 6.7.2.
				if (result)
					result = false;
				String msgKey = "edgarManual.err6_7_3";
				String msg = MessageCreator.createMessage(msgKey, new String[]
				{ URIUtils.getUnescapedSystemId(xschema.getSystemId()), xschema.getTargetNamespace() });
				reportError("6.7.3", "The authority part of an xsd:schema targetNamespace attribute "
						+ "must not equal the authority part of a targetNamespace "
						+ "attribute of any standard taxonomy schema.", msg, new Object[]
				{ xschema }, 1);
			}
		}
		return result;
	}

	/**
	 * EM 6.7.5
	 * <p>
	 * このチェックは行わず、常にfalseを返す。
	 */
	private boolean checkEM_6_7_5(Instance instance)
	{
		return false;
	}

	/**
	 * EM 6.7.6
	 * <p>
	 * このチェックは行わず、常にfalseを返す。
	 */
	private boolean checkEM_6_7_6(Instance instance)
	{
		return false;
	}

	/**
	 * URIを'/'で分割する。
	 * 
	 * @param targetNamespace
	 *            分割対象のtargetNamespace
	 * @return URIを'/'で分割された配列。区切り文字自身は含まない。
	 */
	private static String[] tokenizeNamespace(String targetNamespace)
	{
		// '/'をセパレータとしてtokenizeする。
		StringTokenizer tokens = new StringTokenizer(targetNamespace, "/");
		String[] result = new String[tokens.countTokens()];
		int i = 0;
		while (tokens.hasMoreTokens())
		{
			result[i++] = tokens.nextToken();
		}
		return result;
	}

	/**
	 * <p>
	 * EM 6.7.10(roleType) DTSが含むスキーマに重複する@roleURIを持つlink:roleTypeがあるかチェック 。
	 * <br>
	 * EM 6.7.14(arcroleType) DTSが含むスキーマに重複する@arcroleURIを持つlink:arcroleTypeがあるかチェック
	 * 。
	 * </p>
	 * 
	 * @param instance
	 *            検証データ
	 * @param validateRole
	 *            roleTypeの検証を行う場合はtrue
	 * @param validateArcrole
	 *            arcroleTypeの検証を行う場合はtrue
	 * @return エラーがなければtrue、エラーがあればfalse
	 */
	private boolean checkEM_6_7_10_14(Instance instance, boolean validateRole,
			boolean validateArcrole)
	{
		// 検証対象がなければ何もしない。
		if (!validateRole && !validateArcrole)
			return true;

		// result becomes false on the first duplicate, but the scan continues so that every
		// duplicated URI is collected.
		boolean result = true;

		// roleTypeのリスト。roleURIで重複を検証する。
		HashSet roleUriList = new HashSet();
		// arcroleTypeのリスト。arcroleURIで重複を検証する。
		HashSet arcroleUriList = new HashSet();

		// roleURIに重複があったロール
		ArrayList byDuplicatedRoleUriRoles = new ArrayList();
		// arcroleURIに重複があったアークロール
		ArrayList byDuplicatedArcroleUriRoles = new ArrayList();

		// スキーマファイルを取得する。
		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();

		XMLSchema schema;
		// すべてのスキーマファイルについてチェックを行う。
		for (int i = 0, allSchemasSize = allSchemas.size(); i < allSchemasSize; i++)
		{
			// All schemas of the DTS are scanned, standard taxonomy schemas included, so a clash
			// between an extension schema and a standard schema also counts. The order returned by
			// getAllSchemas decides which occurrence is treated as the first.
			schema = (XMLSchema) (allSchemas.get(i));

			// roleTypeのチェックを行わない場合は次へ。
			if (validateRole)
			{
				// roleTypeのURIを取得する。
				RoleTypeList rtlst = schema.getRoleTypes();
				for (int j = 0, arcLen = rtlst.size(); j < arcLen; j++)
				{
					String roleURI = rtlst.get(j).getRoleURI();
					// Role types without a roleURI are skipped rather than treated as duplicates
					// of each other.
					if (roleURI != null)
					{
						// すでにリストに登録済みならエラーリストにも追加する。
						if (roleUriList.contains(roleURI))
						{
							// The HashSet holds every URI seen so far. This list keeps each
							// duplicated URI once, in the order of its first repeat, even when the
							// URI occurs three or more times.
							if (!byDuplicatedRoleUriRoles.contains(roleURI))
							{
								byDuplicatedRoleUriRoles.add(roleURI);
							}
							result = false;
						}
						else
						{
							// 登録済みでない場合はリストに登録する。
							roleUriList.add(roleURI);
						}
					}
				}
			}

			// arcroleTypeのチェックを行わない場合は次へ。
			if (validateArcrole)
			{
				// arcroleTypeのURIを取得する。
				ArcroleTypeList artlst = schema.getArcroleTypes();
				for (int j = 0, arcLen = artlst.size(); j < arcLen; j++)
				{
					String arcroleURI = artlst.get(j).getArcroleURI();
					// Same rules as for roleURI: null URIs are skipped, and each duplicated URI is
					// recorded once.
					if (arcroleURI != null)
					{
						// すでにリストに登録済みならエラーリストにも追加する。
						if (arcroleUriList.contains(arcroleURI))
						{
							if (!byDuplicatedArcroleUriRoles.contains(arcroleURI))
							{
								byDuplicatedArcroleUriRoles.add(arcroleURI);
							}
							result = false;
						}
						else
						{
							// 登録済みでない場合はリストに登録する。
							arcroleUriList.add(arcroleURI);
						}
					}
				}
			}
		}

		// エラーリストをチェックする。

		int roleListSize = byDuplicatedRoleUriRoles.size();
		// Each URI is appended as " '<uri>'" after a prefix that already ends in a space. Two
		// duplicates a and b therefore give "Duplicated roles :  'a' 'b'", with two spaces after
		// the colon.
		String parms = "Duplicated roles : ";
		if (roleListSize > 0)
		{
			for (int i = 0; i < roleListSize; i++)
			{
				parms += " '" + byDuplicatedRoleUriRoles.get(i) + "'";
			}
			// メッセージを登録する
			String msgKey = "edgarManual.err6_7_10_roleType";
			String message = MessageCreator.createMessage(msgKey, new String[]
			{ parms });
			// All duplicated roles go into a single report whose targets are the URI strings, not
			// the schemas that declare them.
			reportError("6.7.10", "A DTS must not contain more than one link:roleType element "
					+ "with equal values of the roleURI attribute.", message,
					byDuplicatedRoleUriRoles.toArray(), 1);
		}

		// エラーリストをチェックする。

		int arcroleListSize = byDuplicatedArcroleUriRoles.size();
		if (arcroleListSize > 0)
		{
			// parms is reassigned rather than appended to, so the arcrole message never carries
			// the role list.
			parms = "Duplicated arcroles : ";
			for (int i = 0; i < arcroleListSize; i++)
			{
				parms += " '" + byDuplicatedArcroleUriRoles.get(i) + "'";
			}
			// メッセージを登録する
			String msgKey = "edgarManual.err6_7_14";
			String message = MessageCreator.createMessage(msgKey, new String[]
			{ parms });
			reportError("6.7.14", "A DTS must not contain more than one link:arcroleType element "
					+ "with equal values of the arcroleURI attribute.", message,
					byDuplicatedArcroleUriRoles.toArray(), 1);
		}

		// Only duplicates make this false. With both flags false, the method returns true before
		// any scanning.
		return result;
	}
}
