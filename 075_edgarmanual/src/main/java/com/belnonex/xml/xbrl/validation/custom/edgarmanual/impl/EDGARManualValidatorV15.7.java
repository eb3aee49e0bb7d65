package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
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
 * These are the section 6 instance checks and the section 7 schema checks, each reported through
 * reportError. Most 6.6.x rules cannot be decided from the instance, so those methods only issue a
 * notice and return true. The handler starts as DefaultValidationHandler, and the rule set starts
 * as the default one.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {

	/**
	 * 標準コンセプト名セット
	 */
	private static final HashSet conceptNameSet;

	/**
	 * 標準要素名セット
	 */
	private static final HashSet elementNameSet;

	/**
	 * スキーマリスト
	 */
	private List schemas = null;

	/**
	 * 数式リンクベースリスト
	 */
	private List formulaLinkbases = null;

	/**
	 * 算術リンクベースリスト
	 */
	private List calculationLinkbases = null;

	/**
	 * スキーマリスト
	 */
	private List documents = null;

	/**
	 * 処理中のセクション
	 */
	private String currentSection = "";

	/**
	 * バリデーション通知ハンドラ
	 */
	private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();

	/**
	 * 問い合わせオブジェクト
	 */
	private SQLXBRLQuery query = null;

	/**
	 * 必須のcontext情報
	 */
	private Context requiredContext = null;

	/**
	 * フットノートリンクチェッカ
	 */
	private FootnoteLinkChecker footnoteChecker;

	/**
	 * ディメンションインスタンス処理オブジェクト
	 */
	private DimensionalInstance dimensionalInstance = null;

	/**
	 * ERXL処理オブジェクト
	 */
	private ERXL erxlUtil;

	private String currentUri;

	private Set processedItems;

	/**
	 * 関係リンクフィルタ
	 */
	private RelationLinkFilter relationLinkFilter;

	/**
	 * リソースリンクフィルタ
	 */
	private ResourceLinkFilter resourceLinkFilter;

	/**
	 * 標準タクソノミ判定ルール(既定)
	 */
	private StandardTaxonomyRuleSet defaultRuleSet = new DefaultStandardTaxonomyRuleSet();

	/**
	 * 使用する標準タクソノミ判定ルール
	 */
	private StandardTaxonomyRuleSet ruleSet = defaultRuleSet;

	/**
	 * フットノートの内容のチェック
	 * 
	 * @param instance インスタンス
	 * @param footnote フットノート
	 * @param namedNodeMap NamedNodeMap
	 * @return 結果
	 */
	private boolean checkFootnote(Instance instance,
			Footnote footnote,
			NamedNodeMap namedNodeMap) {

		DocumentFragment content = footnote.getFootnoteElements();
		// A footnote without element content has nothing to check and produces no report.
		if (content == null) {
			return true;
		}

		boolean isValid = true;

		String contentString = XMLUtils.documentFragmentToString(content);
		// This shortens only the text shown in messages. For example, a 350-character footnote
		// becomes its first 200 characters plus "...", which is 203 characters. The non-ASCII scan
		// below still reads the full content.
		if (contentString.length() > 200) {
			contentString = contentString.substring(0, 200) + "...";
		}
		// Every 6.5.34 report for this footnote starts with this prefix, so the reports can be
		// matched to one footnote.
		String prefix = "Footnote : '" + contentString + "'";

		StringBuffer error = new StringBuffer();
		// The whole footnote text is scanned, not the 200-character snippet. The helper writes the
		// offending characters into `error`, which is appended after the prefix in the message.
		if (this.collectNonAsciiChars(footnote.getFootnoteElementsAsString(), error)) {
			isValid = false;
			reportError("6.5.34",
					"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_34_nonascii",
							new String[] { prefix + ", " + error }),
					new Object[] { footnote }, 1);
		}

		// Only the child nodes of the fragment are inspected. One report lists every prohibited
		// tag and attribute found.
		EDGARManualHTMLUtils.ProhibitedContent illegalTags = EDGARManualHTMLUtils
				.getProhibitedElementOrAttributeNames(content.getChildNodes());
		if (illegalTags.isEmpty() == false) {
			isValid = false;
			String[] tags = illegalTags.getTags();
			String[] attrs = illegalTags.getAttributes();

			// This builds the detail text. For example, tags {x, y} and attribute {z} give "Tags :
			// 'x', 'y', Attributes : 'z'". The ", " between the two parts is added only when a
			// tags part was written first.
			StringBuffer buf = new StringBuffer();
			if (tags.length > 0) {
				buf.append("Tags : ");
				for (int i = 0; i < tags.length; i++) {
					String tname = tags[i];
					if (i > 0) {
						buf.append(", ");
					}
					buf.append("'");
					buf.append(tname);
					buf.append("'");
				}
			}

			if (attrs.length > 0) {
				if (buf.length() > 0) {
					buf.append(", ");
				}
				buf.append("Attributes : ");
				for (int i = 0; i < attrs.length; i++) {
					String aname = attrs[i];
					if (i > 0) {
						buf.append(", ");
					}
					buf.append("'");
					buf.append(aname);
					buf.append("'");
				}
			}
			//不正なタグ
			reportError(
					"6.5.34",
					"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
							new String[] { prefix + ", " + buf.toString() }),
					new Object[] { footnote }, 1);
		}

		//フットノートの内容をダミーエレメントに追加してアトリビュートのチェックをする
		Element dummy = content.getOwnerDocument().createElementNS(null, "dummy");
		// The fragment already belongs to this document, so importNode makes a deep copy and the
		// footnote's own content is left in place. Appending a DocumentFragment moves its children
		// under the dummy element rather than the fragment node itself. This gives the href and
		// src checks one Element root that holds every top-level node of the footnote.
		dummy.appendChild((DocumentFragment) content.getOwnerDocument().importNode(content, true));

		//不正なアトリビュート htmlアトリビュートのhref
		Attr[] attributes = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummy);
		// A null or empty array means nothing was found. Each offending href is reported on its
		// own with its value, so one footnote can produce several 6.5.34 reports.
		if (attributes != null && attributes.length > 0) {
			for (int i = 0; i < attributes.length; i++) {
				Attr attr = attributes[i];
				reportError(
						"6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
								new String[] { prefix, attr.getNodeValue() }),
						new Object[] { footnote }, 1);
			}
		}

		//不正なアトリビュート htmlアトリビュートのsrc
		attributes = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummy);
		// Same as the href check but for src attributes. It runs on the same dummy copy, so both
		// checks see identical content.
		if (attributes != null && attributes.length > 0) {
			for (int i = 0; i < attributes.length; i++) {
				Attr attr = attributes[i];
				reportError(
						"6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
								new String[] { prefix, attr.getNodeValue() }),
						new Object[] { footnote }, 1);
			}
		}

		return isValid;
	}

	//--------------------------------------------------------------------------
	// 6. instance document
	//--------------------------------------------------------------------------

	/**
	 * fiscalYearに関するfactの確認 ※自動では判定不可のため、通知のみ
	 * 
	 * @param instance インスタンス
	 * @return 判定結果
	 */
	private boolean checkFiscalYearTextContext(Instance instance) {

		//自動では判定不可のため、通知のみ
		this.reportError(
				"6.6.1",
				"In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), //$NON-NLS-1$
				null, 3);
		// Always true: a rule that cannot be tested automatically never counts as a failure here.
		// Only the notice is produced.
		return true;
	}

	/**
	 * yearToDateに関するfactの確認 ※自動では判定不可のため、通知のみ
	 * 
	 * @param instance インスタンス
	 * @return 判定結果
	 */
	private boolean checkYearToDateTextContext(Instance instance) {

		// Notice only, like 6.6.1. The instance is not inspected.
		this.reportError(
				"6.6.2",
				"In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.3 登録者のファクトのコンテキスト確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkRegistrantDefaultContext(Instance instance) {

		// Notice only. Which facts concern the registrant cannot be told from the instance, so a
		// manual check is requested.
		this.reportError(
				"6.6.3",
				"Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * 6.6.4 連結インスタンスの確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkConsolidatingInstance(Instance instance) {

		this.reportError(
				"6.6.4",
				"If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.5 contextに含まれるexplicit Member要素の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkEntityDimensionMembers(Instance instance) {

		// Notice only. The message says a query can help, but no query is run here.
		this.reportError(
				"6.6.5",
				"The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicitMember with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.6 factのスコープ確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkSubsidiaryContextFacts(Instance instance) {

		this.reportError(
				"6.6.6",
				"Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.7 contextに含まれるexplicit Member要素の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkParentCompanyContext(Instance instance) {

		this.reportError(
				"6.6.7",
				"In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.8 contextに含まれるexplicit Member要素の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkEliminationsContext(Instance instance) {

		this.reportError(
				"6.6.8",
				"In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.9 factのコンテキスト確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkAllClassesStockContext(Instance instance) {

		this.reportError(
				"6.6.9",
				"Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.10 contextに含まれるexplicit Member要素の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkStockClassDistinction(Instance instance) {

		this.reportError(
				"6.6.10",
				"An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.11 contextに含まれるexplicit Member要素の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkScenarioAxisDistinction(Instance instance) {

		this.reportError(
				"6.6.11",
				"An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.12 line Item が用いられているかのチェック 自動では判断不可能のため、通知のみ
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkLineItemFacts(Instance instance) {

		this.reportError(
				"6.6.12",
				"An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.13 line Item が期をまたいで同じものが用いられているかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkSameElementAcrossPeriods(Instance instance) {

		this.reportError(
				"6.6.13",
				"The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.14 括弧書きの金額が用いられているかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkParentheticalAmounts(Instance instance) {

		//自動では判定不可のため、通知のみ
		this.reportError(
				"6.6.14",
				"An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.15 空の要素にNILが用いられているかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkNilUsage(Instance instance) {

		this.reportError(
				"6.6.15",
				"The xsi:nil='true' attribute must be used only to convey a value that is different from both 'zero' and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.16 footnoteの内容のチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkCompleteFootnotes(Instance instance) {

		this.reportError(
				"6.6.16",
				"An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);

		return true;
	}

	/**
	 * 6.6.17 公式文書に存在しないfactが含まれていないかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkNoExtraFacts(Instance instance) {

		this.reportError(
				"6.6.17",
				"An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);

		return true;
	}

	/**
	 * 6.6.18 factやfootnoteにheaderやfooterが含まれていないかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkPageHeadersFooters(Instance instance) {

		this.reportError(
				"6.6.18",
				"Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.19 accountingがどのレベルかのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkAccountingPolicyFacts(Instance instance) {

		//自動では判定不可のため、通知のみ
		this.reportError(
				"6.6.19",
				"For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a 'level (ii)' fact containing the policy as a block of text.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.20 tableの有無を確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkFootnoteTables(Instance instance) {

		this.reportError(
				"6.6.20",
				"An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate 'level (iii)' fact block of text ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.21 reservedのセクション
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkReservedSection(Instance instance) {

		// The reserved section still reports a notice, so every section number from 6.6.1 to
		// 6.6.40 appears in the output.
		this.reportError(
				"6.6.21",
				"Reserved.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.22 notice only. Each footnote amount has to be compared with the official document by
	 * hand, so this always returns true.
	 */
	private boolean checkFootnoteAmounts(Instance instance) {

		this.reportError(
				"6.6.22",
				"An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level (iv)\" fact.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);

		return true;
	}

	/**
	 * 6.6.23 要素とperiodの整合性チェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkPeriodType(Instance instance) {

		this.reportError(
				"6.6.23",
				"An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.24 documentation(definition)の記述との整合性
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDefinitionScope(Instance instance) {

		this.reportError(
				"6.6.24",
				"If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the amounts reported for that line item in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.25
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDefinitionExclusion(Instance instance) {

		this.reportError(
				"6.6.25",
				"An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the amounts in the corresponding official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.26 コンセプト名称・要素名称の粒度
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkNarrowestElement(Instance instance) {

		this.reportError(
				"6.6.26",
				"When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.27 type属性の粒度
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkMostSpecificType(Instance instance) {

		this.reportError(
				"6.6.27",
				"If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.28 Referenceの粒度
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkMostSpecificReference(Instance instance) {

		this.reportError(
				"6.6.28",
				"When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.29 要素の選定
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkElementPrecedence(Instance instance) {

		this.reportError(
				"6.6.29",
				"When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.30 符号の反転
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkBalanceSign(Instance instance) {

		this.reportError(
				"6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.31 スケールファクタの確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkScaleFactor(Instance instance) {

		this.reportError(
				"6.6.31",
				"The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.32 精度の確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDecimalsAccuracy(Instance instance) {

		this.reportError(
				"6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.33 算術リンクとの不整合があった場合の修正禁止
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkCalculationInconsistency(Instance instance) {

		//自動では判定不可のため、通知のみ
		this.reportError(
				"6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.34 通貨の単位のチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkCurrencyUnits(Instance instance) {
		// Notice only. Whether a unit implies a scale factor is not determined here.
		this.reportError("6.6.34",
				"Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.35 単位のスケールファクタの確認
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkUnitScaleFactor(Instance instance) {
		// Notice only. Implicit scale factors per unit are not counted here.
		this.reportError("6.6.35",
				"Each unit must appear with only one implicit scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.36 dateStringのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDateStringFormat(Instance instance) {
		//XBRLのバリデーションでチェック済み
		this.reportError("6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), //$NON-NLS-1$
				null, 3);
		// Always true. The ISO 8601 date form is left to XBRL validation, and this notice only
		// says so.
		return true;
	}

	/**
	 * 6.6.37 durationStringのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDurationStringFormat(Instance instance) {
		//XBRLのバリデーションでチェック済み
		this.reportError("6.6.37",
				"If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), //$NON-NLS-1$
				null, 3);
		// Always true. The duration form is left to XBRL validation, as with 6.6.36.
		return true;
	}

	/**
	 * 6.6.38 periodStringのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkPeriodStringFormat(Instance instance) {
		//XBRLのバリデーションでチェック済み
		this.reportError("6.6.38",
				"If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), //$NON-NLS-1$
				null, 3);
		// Always true. The period form is left to XBRL validation, as with 6.6.36.
		return true;
	}

	/**
	 * 6.6.39 superscriptのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkSuperscriptFootnoteText(Instance instance) {
		this.reportError("6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	/**
	 * 6.6.40 superscriptのチェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkDistinctSuperscriptFootnotes(Instance instance) {
		this.reportError("6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), //$NON-NLS-1$
				null, 3);
		return true;
	}

	//--------------------------------------------------------------------------
	//  7. Schema
	//--------------------------------------------------------------------------

	/**
	 * ユーザスキーマに対するincludeタグの存在チェック
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkSchemaIncludes(Instance instance) {

		// schemas and footnoteChecker must be set before this runs. Every schema with an
		// xsd:include is reported, not only the first, and any one of them makes the result false.
		int count;
		boolean isValid = true;

		//==========================================================================
		// check schemas
		//==========================================================================

		count = this.schemas.size();
		for (int i = 0; i < count; i++) {

			XMLSchema schema = (XMLSchema) this.schemas.get(i);
			// The report names the schema by its target namespace and passes the schema object so
			// the handler can locate it.
			if (this.footnoteChecker.hasSchemaInclude(schema) == true) {
				isValid = false;

				this.reportError(
						"6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1", //$NON-NLS-1$
								new String[] { schema.getTargetNamespace() }),
						new XMLSchema[] { schema }, 1);
			}

		}
		return isValid;
	}

	/**
	 * checks schema-imports (6.7.2)
	 * 
	 * @param instance instance
	 * @return 判定結果
	 */
	private boolean checkSchemaImports(Instance instance) {

		boolean isValid = true;
		// With no rule set, the whole 6.7.2 check is skipped, including the ERXL lookups.
		if (this.ruleSet == null) {
			return true;
		}

		//--------------------------------------------------------------------------
		// 6.7.2: IMPORTS TO STANDARD TAXONOMY SCHEMAS MUST MATCH THE STANDARD LOCATIONS
		//--------------------------------------------------------------------------

		int count = this.schemas.size();
		for (int i = 0; i < count; i++) {

			XMLSchema schema = (XMLSchema) this.schemas.get(i);
			// Every base schema of every schema is checked. A base imported by several schemas is
			// therefore checked, and possibly reported, once for each importer.
			XBRLDocumentList list = schema.getBaseSchemas();

			int size = list.size();
			for (int j = 0; j < size; j++) {
				XMLSchema base = (XMLSchema) list.get(j);

				// Reset for each base, so one mismatch never carries over to the next import.
				boolean unmatchResult = false;
				// When the ERXL data knows the base schema, its verdict is final and the
				// `continue` below skips the rule set. The base is known either by system id or,
				// failing that, by target namespace. Only a base unknown to ERXL, or a null
				// erxlUtil, reaches the rule-set check.
				if (this.erxlUtil != null) {
					ERXLItem item = erxlUtil.getItemBySystemId(base.getSystemId());
					if (item != null) {
						// ネームスペースもチェックする
						if (base.getTargetNamespace() != null && base.getTargetNamespace().equals(item.getNamespace())) {
							// OK
						} else {
							unmatchResult = true;
						}
					} else {

						// Without a system-id match, the namespace decides. If a standard schema
						// has this namespace, the import must point at exactly that entry's href,
						// and a null system id is a mismatch. If no entry has the namespace, item
						// stays null and the rule set is consulted instead.
						if (base.getTargetNamespace() != null) {
							// ネームスペースから標準タクソノミ内に同じネームスペースのスキーマを探す
							item = this.erxlUtil.getItemByTargetNamespace(base.getTargetNamespace());
							if (item != null) {
								if (base.getSystemId() == null || base.getSystemId().equals(item.getHref()) == false) {
									unmatchResult = true;
								}
							}
						}

					}
					// A null item means ERXL did not recognise the base by either key. In that
					// case control falls through to the rule set.
					if (item != null) {
						if (unmatchResult) {
							// An ERXL mismatch is reported with the namespace and the unescaped
							// system id, the same message as the rule-set path below.
							reportError(
									"6.7.2",
									"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2", //$NON-NLS-1$
											new String[] { base.getTargetNamespace(),
													URIUtils
															.getUnescapedSystemId(base
																	.getSystemId()) }),
									new Object[] { base }, 1);
						}
						continue;
					}
				}
				// The rule-set fallback only judges imports of standard namespaces. An import of
				// any other namespace is accepted here whatever its location.
				if (this.ruleSet.isStandardNamespace(base.getTargetNamespace())) {
					if (this.ruleSet.isStandardSchema(base.getTargetNamespace(), base.getSystemId()) == false) {

						// A standard namespace imported from a location the rule set does not
						// accept makes the result false.
						isValid = false;
						reportError(
								"6.7.2",
								"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_2", //$NON-NLS-1$
										new String[] { base.getTargetNamespace(),
												URIUtils.getUnescapedSystemId(base.getSystemId()) }),
								new Object[] { base }, 1);
					}

				}
			}
		}

		return isValid;
	}
}
