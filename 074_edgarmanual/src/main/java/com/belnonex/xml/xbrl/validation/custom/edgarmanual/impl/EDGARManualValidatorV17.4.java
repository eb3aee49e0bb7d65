package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;

/**
 * Validator for EDGAR Manual rules 6.3 to 6.5. Each check reports through reportError and returns
 * whether its rule passed. Checks that only emit an information message always return true.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator
{
	/**
	 * These lists are null until assigned. The checks call size() and addAll() on all six, so
	 * every list must be set, even if empty, before any check runs.
	 */
	private List extensionSchemaList = null;                // 拡張スキーマファイルのリスト
	private List extensionCalculationLinkbaseList = null;   // 拡張計算リンクベースファイルのリスト
	private List extensionPresentationLinkbaseList = null;  // 拡張表示リンクベースファイルのリスト
	private List extensionDefinitionLinkbaseList = null;    // 拡張定義リンクベースファイルのリスト
	private List extensionLabelLinkbaseList = null;         // 拡張ラベルリンクベースファイルのリスト
	private List extensionReferenceLinkbaseList = null;     // 拡張リファレンスリンクベースファイルのリスト

	/**
	 * Used for the DOM-level scans in 6.3.6 and 6.3.11.
	 */
	private EDGARManualDOMValidator domValidator;

	private ERXL erxl; // （EDGAR）XBRLリソースリスト

	/**
	 * Supplies the CIK code for 6.5.2. A null code there means only the ten-digit format is
	 * checked.
	 */
	private EDGARManualValidationOption option; // 検証オプション（CIKコード等）

	/**
	 * EDGAR Manual: 6.3.3 XBRLドキュメントの命名規則
	 */
	private boolean checkEM_6_3_3(Instance instance)
	{

		boolean isValid = true;

		// 標準接頭辞とサフィックス
		String STD_PREFIX = null;
		String STD_SUFFIX = null;

		// 命名規則（RegExp）
		final String REGEXP_TOKEN = "([a-z][a-z0-9_]*)-?(\\d*)";
		final String REGEXP_XML = REGEXP_TOKEN + "\\.xml";
		final String REGEXP_XSD = REGEXP_TOKEN + "\\.xsd";
		final String REGEXP_CAL = REGEXP_TOKEN + "_cal\\.xml";
		final String REGEXP_DEF = REGEXP_TOKEN + "_def\\.xml";
		final String REGEXP_LAB = REGEXP_TOKEN + "_lab\\.xml";
		final String REGEXP_PRE = REGEXP_TOKEN + "_pre\\.xml";
		final String REGEXP_REF = REGEXP_TOKEN + "_ref\\.xml";

		// XBRLインスタンスファイルのシステムIDとファイル名
		String systemId = instance.getSystemId();
		String fileName = new File(systemId).getName();

		// XBRLインスタンスファイル名から接頭辞とサフィックスを取得
		boolean judgedInstanceFileName = false;
		// Both locals were just set to null, so this block always runs and takes the prefix and
		// suffix from the instance file name.
		if (STD_PREFIX == null || STD_SUFFIX == null)
		{
			judgedInstanceFileName = true;

			// チェック：正規表現との比較
			Pattern patternXML = Pattern.compile(REGEXP_XML);
			Matcher matcherXML = patternXML.matcher(fileName);
			if (matcherXML.matches())
			{
				STD_PREFIX = matcherXML.group(1);
				STD_SUFFIX = matcherXML.group(2);
			} else
			{
				judgedInstanceFileName = true;
			}
		}

		// 比較用の期待されるファイル名を生成します
		String extensionPrefix = STD_PREFIX + "-" + STD_SUFFIX;
		String regXML = extensionPrefix + ".xml";
		String regXSD = extensionPrefix + ".xsd";
		String regCAL = extensionPrefix + "_cal.xml";
		String regDEF = extensionPrefix + "_def.xml";
		String regLAB = extensionPrefix + "_lab.xml";
		String regPRE = extensionPrefix + "_pre.xml";
		String regREF = extensionPrefix + "_ref.xml";

		// チェック：インスタンス
		if (judgedInstanceFileName)
		{
			// 正規表現との比較
			if (!fileName.matches(REGEXP_XML))
			{
				// インスタンスの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[]{URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
						 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
						 message, new XBRLDocument[]{instance}, 1);

				isValid = false;
			}
		} else if (!fileName.equals(regXML))
		{
			// インスタンスの構文チェック
			String message = MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[]{regXML, URIUtils.getUnescapedSystemId(fileName)});

			reportError("6.3.3",
			 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
			 message, new XBRLDocument[]{instance}, 1);

			isValid = false;
		}

		// チェック：XBRLスキーマファイル
		int schemaCount = extensionSchemaList.size();
		for (int i = 0; i < schemaCount; i++)
		{
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);

			String sssystemId = schema.getSystemId();
			fileName = new File(sssystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_XSD))
				{
					// スキーマの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
							 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							 message, new XBRLDocument[]{schema}, 1);


					isValid = false;
				}
			} else if (!fileName.equals(regXSD))
			{
				// スキーマの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[]{regXSD, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
				 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
				 message, new XBRLDocument[]{schema}, 1);


				isValid = false;
			}
		}

		// チェック：CAL
		int calCount = extensionCalculationLinkbaseList.size();
		for (int i = 0; i < calCount; i++)
		{
			Linkbase linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);

			String lbsystemId = linkbase.getSystemId();
			fileName = new File(lbsystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_CAL))
				{
					// 計算リンクベースの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
								"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
								message, new XBRLDocument[]{linkbase}, 1);

					isValid = false;
				}
			} else if (!fileName.equals(regCAL))
			{
				// 計算リンクベースの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[]{regCAL, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

				isValid = false;
			}
		}

		// チェック：PRE
		int preCount = extensionPresentationLinkbaseList.size();
		for (int i = 0; i < preCount; i++)
		{
			Linkbase linkbase = (Linkbase)extensionPresentationLinkbaseList.get(i);

			String lbsystemId = linkbase.getSystemId();
			fileName = new File(lbsystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_PRE))
				{
					// 表示リンクベースの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
								"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
								message, new XBRLDocument[]{linkbase}, 1);

					isValid = false;
				}
			} else if (!fileName.equals(regPRE))
			{
				// 表示リンクベースの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[]{regPRE, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

				isValid = false;
			}
		}

		// チェック：DEF
		int defCount = extensionDefinitionLinkbaseList.size();
		for (int i = 0; i < defCount; i++)
		{
			Linkbase linkbase = (Linkbase)extensionDefinitionLinkbaseList.get(i);

			String lbsystemId = linkbase.getSystemId();
			fileName = new File(lbsystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_DEF))
				{
					// 定義リンクベースの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

					isValid = false;
				}
			} else if (!fileName.equals(regDEF))
			{
				// 定義リンクベースの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[]{regDEF, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
						"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
						message, new XBRLDocument[]{linkbase}, 1);
				isValid = false;
			}
		}

		// チェック：LAB
		int labCount = extensionLabelLinkbaseList.size();
		for (int i = 0; i < labCount; i++)
		{
			Linkbase linkbase = (Linkbase)extensionLabelLinkbaseList.get(i);

			String lbsystemId = linkbase.getSystemId();
			fileName = new File(lbsystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_LAB))
				{
					// ラベルリンクベースの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

					isValid = false;
				}
			} else if (!fileName.equals(regLAB))
			{
				// ラベルリンクベースの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[]{regLAB, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

				isValid = false;
			}
		}

		// チェック：REF
		int refCount = extensionReferenceLinkbaseList.size();
		for (int i = 0; i < refCount; i++)
		{
			Linkbase linkbase = (Linkbase)extensionReferenceLinkbaseList.get(i);

			String lbsystemId = linkbase.getSystemId();
			fileName = new File(lbsystemId).getName();

			if (judgedInstanceFileName)
			{
				// 正規表現との比較
				if (!fileName.matches(REGEXP_REF))
				{
					// 参照リンクベースの構文チェック
					String message = MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[]{URIUtils.getUnescapedSystemId(fileName)});

					reportError("6.3.3",
								"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
								message, new XBRLDocument[]{linkbase}, 1);

					isValid = false;
				}
			} else if (!fileName.equals(regREF))
			{
				// 参照リンクベースの構文チェック
				String message = MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[]{regREF, URIUtils.getUnescapedSystemId(fileName)});

				reportError("6.3.3",
							"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
							message, new XBRLDocument[]{linkbase}, 1);

				isValid = false;
			}
		}

		return isValid;
	}

	/**
	 * ＜未サポート＞EDGAR Manual: 6.3.4 HTML文字エンティティ参照
	 *
	 */
	private boolean checkEM_6_3_4(Instance instance)
	{
		// 本検証はXML検証で対応済みのため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");

		// Level 3 is used for information-only messages, and level 1 for rule failures. No
		// document is attached because nothing in the instance is examined.
		reportError("6.3.4",
					"An XBRL document must not contain HTML character name references.",
					message, null, 3);

		return true;
	}

	/**
	 * ＜未サポート＞EDGAR Manual: 6.3.5 XMLエンティティ参照
	 *
	 */
	private boolean checkEM_6_3_5(Instance instance)
	{
		// 本検証はXML検証で対応済みのため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");

		reportError("6.3.5",
					"The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
					message, null, 3);


		return true;
	}

	/**
	 * EDGAR Manual: 6.3.6 相対リンク参照
	 *
	 */
	private boolean checkEM_6_3_6(Instance instance)
	{
		// The order is the instance, then schemas, then presentation, calculation, definition,
		// label and reference linkbases. 6.3.11 builds the same list in the same order.
		List docList = new ArrayList();
		docList.add(instance);
		docList.addAll(extensionSchemaList);
		docList.addAll(extensionPresentationLinkbaseList);
		docList.addAll(extensionCalculationLinkbaseList);
		docList.addAll(extensionDefinitionLinkbaseList);
		docList.addAll(extensionLabelLinkbaseList);
		docList.addAll(extensionReferenceLinkbaseList);

		try
		{
			EDGARManualDOMValidator.InvalidLocationReference[] refs = domValidator.getInvalidLocationReference(docList);
			for (EDGARManualDOMValidator.InvalidLocationReference ref : refs)
			{
				String message = MessageCreator.createMessage("edgarManual.err6_3_6",
							new String[]{URIUtils.getUnescapedSystemId(ref.getDocument()
							 .getSystemId()), ref.getElementName(), ref.getAttributeName(), ref.getValue()});

				reportError("6.3.6",
							"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
							message, new Object[]{ref.getDocument()}, 1);
			}

			// 戻り値
			return refs.length == 0;
		} catch (IOException ex)
		{
			String message = ex.getMessage();
			reportError("6.3.6",
						"The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
						message, null, 1);


			return false;
		} catch (SAXException ex)
		{
			String message = ex.getMessage();
			reportError("6.3.6",
			 "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
			 message, null, 1);


			return false;
		}
	}

	/**
	 * ＜未サポート＞EDGAR Manual: 6.3.7 ファイル名の大文字小文字
	 *
	 */
	private boolean checkEM_6_3_7(Instance instance)
	{
		// 本検証はXBRL検証で対応済みのため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation");

		// Information only; this rule is left to XBRL validation, so it always passes.
		reportError("6.3.7",
					"XBRL document names are case sensitive. ",
					message, null, 3);


		return true;
	}

	/**
	 * ＜未サポート＞EDGAR Manual: 6.3.8 インスタンスファイルの件数
	 *
	 */
	private boolean checkEM_6_3_8(Instance instance)
	{
		// 本検証は提出物の構成に関するため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation");

		// Information only; the count of instance files is a property of the whole submission, not
		// of this instance.
		reportError("6.3.8",
					"A submission must contain exactly one EX-100.INS or EX-101.INS.",
					message, null, 3);


		return true;
	}

	/**
	 * EDGAR Manual: 6.3.9 スタンダードタクソノミ
	 *
	 */
	private boolean checkEM_6_3_9(Instance instance)
	{
		// This check starts as failed and passes only when at least one schema in the taxonomy set
		// is listed in the ERXL and lies outside the "BASE" family.
		boolean isValid = false;

		// With no ERXL resource loaded the rule cannot be judged, so it passes without any
		// message.
		if (erxl == null)
		{
			// 本検証のリソースがないため、検証をスキップします
			isValid = true;
		} else
		{
			XBRLDocumentList taxonomySet = instance.getTaxonomySet().getAllSchemas();
			int taxonomySetLength = taxonomySet.size();

			// ERXLに登録され、かつ"BASE"ファミリーに属さないスキーマが参照されているかを判定します.
			for (int i = 0; i < taxonomySetLength; i++)
			{
				XMLSchema schema = (XMLSchema)taxonomySet.get(i);

				if (erxl.containsSystemId(schema.getSystemId()))
				{
					if (!erxl.isSystemIdInFamily(schema.getSystemId(), "BASE"))
					{
						isValid = true;
						break;
					}
				}
			}
		}

		// エラー出力
		if (!isValid)
		{
			// エラーメッセージ
			String message = MessageCreator.createMessage("edgarManual.err6_3_9");

			reportError("6.3.9",
						"Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
						message, null, 1);

		}

		return isValid;
	}

	/**
	 * EDGAR Manual: 6.3.10 拡張スキーマの存在
	 *
	 */
	private boolean checkEM_6_3_10(Instance instance)
	{
		// At least one extension schema is required. An empty list is the only failing case.
		if (extensionSchemaList.size() < 1)
		{
			// エラーメッセージ
			String message = MessageCreator.createMessage("edgarManual.err6_3_10", null);

			reportError("6.3.10",
						"A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.",
						message, null, 1);

			return false;
		}

		return true;
	}

	/**
	 * EDGAR Manual: 6.3.11 xml:base属性
	 */
	private boolean checkEM_6_3_11(Instance instance)
	{
		List docList = new ArrayList();
		docList.add(instance);
		docList.addAll(extensionSchemaList);
		docList.addAll(extensionPresentationLinkbaseList);
		docList.addAll(extensionCalculationLinkbaseList);
		docList.addAll(extensionDefinitionLinkbaseList);
		docList.addAll(extensionLabelLinkbaseList);
		docList.addAll(extensionReferenceLinkbaseList);

		// 戻り値
		boolean isValid = true;

		int docLength = docList.size();
		// Every document is checked, and each one containing xml:base gets its own error rather
		// than stopping at the first.
		for (int i = 0; i < docLength; i++)
		{
			XBRLDocument doc = (XBRLDocument)docList.get(i);

			if (domValidator.containsXMLBase(doc))
			{
				isValid = false;

				String message = MessageCreator.createMessage("edgarManual.err6_3_11", new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())});

				reportError("6.3.11",
							"Attribute xml:base must not appear in any Interactive Data document.",
							message, new Object[]{doc}, 1);
			}
		}

		return isValid;
	}

	/**
	 * ＜未サポート＞EDGAR Manual: 6.4.1 XBRL提出の制限
	 *
	 */
	private boolean checkEM_6_4_1(Instance instance)
	{
		// 本検証はXBRL文書の提出形態に関するため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation");

		// Information only; this concerns how the submission is handled, so it always passes.
		reportError("6.4.1",
					"Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.",
				 message, null, 3);


		return true;
	}

	/**
	 * ＜未サポート＞EDGAR Manual: 6.4.2 EDGARにおける提出文書の取扱い
	 *
	 */
	private boolean checkEM_6_4_2(Instance instance)
	{
		// 本検証はEDGAR側の取扱いに関するため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation");

		reportError("6.4.2",
					"EDGAR may truncate a submission if any rule in this manual is violated.",
				 message, null, 3);

		return true;
	}

	/**
	 * ＜未サポート＞EDGAR Manual: 6.4.3 XBRLインスタンスのXBRL標準準拠
	 */
	private boolean checkEM_6_4_3(Instance instance)
	{
		// 本検証はXBRL検証で対応済みのため、情報メッセージのみ出力
		String message = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation");

		// Information only; XBRL 2.1 validity is left to XBRL validation.
		reportError("6.4.3",
					"The XBRL instance documents in a submission must be XBRL 2.1 valid.",
					message, null, 3);


		return true;
	}

	/**
	 * EDGAR Manual: 6.5.1 identifier elementのscheme属性値
	 *
	 */
	private boolean checkEM_6_5_1(Instance instance)
	{
		// EDGAR(CIK)の固定SCHEME値
		final String CIK_SCHEME_SEC = "http://www.sec.gov/CIK";

		// 戻り値
		boolean isValid = true;

		ContextList contextList = instance.getContexts();

		int len = contextList.size();
		for (int i = 0; i < len; i++)
		{
			Context c = contextList.get(i);

			Identifier idt = c.getEntity().getIdentifier();

			// The comparison is exact and case-sensitive. A missing scheme fails and is shown as a
			// non-null string in the message.
			if (!CIK_SCHEME_SEC.equals(idt.getScheme()))
			{
				isValid = false;

				String message = MessageCreator.createMessage("edgarManual.err6_5_1",
							 new String[]{CIK_SCHEME_SEC, c.getId(), StringUtils.getNonNullString(idt.getScheme())});

				reportError("6.5.1",
							"The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
							 message, new Context[] {c}, 1);
			}
		}

		return isValid;
	}

	/**
	 * EDGAR Manual: 6.5.2 identifier elementの内容
	 *
	 */
	private boolean checkEM_6_5_2(Instance instance)
	{
		// ユーザがオプション指定したCIKコード
		String CIKCode = option.getCIKCode();

		// CIKコード（数字10桁固定）
		final String P_TX_CIKS = "\\d{10}";

		// 戻り値
		boolean isValid = true;

		ContextList contextList = instance.getContexts();

		int len = contextList.size();
		for (int i = 0; i < len; i++)
		{
			Context c = contextList.get(i);

			Identifier idt = c.getEntity().getIdentifier();

			String idValue = idt.getValue();

			// A CIK code given as an option replaces the ten-digit format rule with exact
			// equality, so a value of the wrong length passes if it equals the option.
			if (CIKCode != null)
			{
				// ユーザがCIKコードをオプション指定した場合、コードをチェックします
				if (!CIKCode.equals(idValue))
				{
					isValid = false;

					String message = MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK",
								 new String[]{CIKCode, c.getId(), idValue});


					reportError("6.5.2",
								"An xbrli:identifier element must have the CIK of the registrant as its content.",
								message, new Context[] {c}, 1);
				}
			} else if ((idValue == null) || (!idValue.matches(P_TX_CIKS)))
			{
				isValid = false;

				String message = MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK",
							 new String[]{c.getId(), idValue});


				reportError("6.5.2",
							"An xbrli:identifier element must have the CIK of the registrant as its content.",
							message, new Context[] {c}, 1);
			}
		}

		return isValid;
	}

	/**
	 * EDGAR Manual: 6.5.3 identifier elementの内容の統一
	 *
	 */
	private boolean checkEM_6_5_3(Instance instance)
	{
		// 戻り値
		boolean isValid = true;

		ContextList contextList = instance.getContexts();

		// 相違するidentifierのリスト
		ArrayList dutyId = new ArrayList();

		// An instance with no contexts passes this rule.
		if (contextList.size() > 0)
		{
			String firstId = contextList.get(0).getEntity().getIdentifier().getValue();

			// A null first identifier is compared as an empty string.
			if (firstId == null)
			{
				// nullの場合は空文字として比較します.
				firstId = "";
			}

			// entry add
			dutyId.add(firstId);

			// 2番目以降を先頭のidentifierと比較します.
			int len = contextList.size();
			for (int i = 1; i < len; i++)
			{
				String c = contextList.get(i).getEntity().getIdentifier().getValue();

				// A later identifier that differs is recorded each time it appears, so repeated
				// values are listed repeatedly.
				if (!firstId.equals(c))
				{
					// 戻り値
					isValid = false;

					// entry add
					dutyId.add(c);
				}
			}
		}

		// エラー出力
		if (!isValid)
		{
			// The first identifier is always listed first, followed by every differing one, and
			// the bracketed count includes it. For example, a first value of '0000123456' and two
			// contexts with '0000999999' give "Detail: Identifier[3]{'0000123456', '0000999999',
			// '0000999999'}."
			String strDutyId = "Detail: Identifier";

			int dutyIdLen = dutyId.size();

			// output data
			strDutyId = strDutyId + "[" + dutyIdLen + "]" + "{";

			// real strDutyId
			strDutyId = strDutyId + "'" + dutyId.get(0) + "'";

			for (int i = 1; i < dutyIdLen; i++)
			{
				strDutyId += ", " + "'" + dutyId.get(i) + "'";
			}

			// real strDutyId
			strDutyId += "}";

			strDutyId += ".";

			// エラーメッセージ
			String message = MessageCreator.createMessage("edgarManual.err6_5_3",
						 new String[]{strDutyId});

			// One error is raised for the whole instance with no document attached, not one per
			// context.
			reportError("6.5.3",
						"All xbrli:identifier elements in an instance must have identical content.",
						message, null, 1);
		}


		return isValid;
	}

	/**
	 * EDGAR Manual: 6.5.4 scenario elementの出現
	 */
	private boolean checkEM_6_5_4(Instance instance)
	{
		// 戻り値
		boolean isValid = true;

		ContextList contextList = instance.getContexts();

		int len = contextList.size();
		for (int i = 0; i < len; i++)
		{
			Context c = contextList.get(i);

			// Any scenario on a context fails the rule, and every such context is reported.
			if (c.getScenario() != null)
			{
				isValid = false;

				String cId = c.getId();

				String message = MessageCreator.createMessage("edgarManual.err6_5_4",
								 new String[]{cId});


				reportError("6.5.4",
							"The xbrli:scenario element must not appear in any xbrli:context.",
						 message, new Context[]{c}, 1);

			}
		}

		return isValid;
	}
}
