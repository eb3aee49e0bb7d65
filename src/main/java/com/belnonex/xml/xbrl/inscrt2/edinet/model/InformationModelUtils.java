/*
 * Converts in both directions between a header information model (InformationModel) and the XBRL
 * instance and presentation settings that it describes. createInformationModel reads the file-name
 * properties, the company name facts and the per-statement presentation settings into a new model.
 * updateEntityName, updateHTMLFilenames and updateFSHeaders write edited model values back, in
 * place, into the instance or the PresentationInstanceInformation. A single static
 * DocumentInfoElementNameMap is filled once when the class loads. It holds the fixed tables that
 * translate between report IDs, type IDs, element names, element suffixes and xlink roles, and
 * most lookups go through it. Header text is stored in the model as one newline-joined string, and
 * the split helpers turn it back into arrays.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.model;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationColumnInformationImpl;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationStatementInformationImpl;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.tdnet.CashFlowChangeDialog;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetDocumentModel;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * ヘッダー情報モデル操作ユーティリティクラスです。
 */
public class InformationModelUtils {
	/**
	 * 会社名（日本語）情報定義エレメントの名前です。
	 */
	public static final String ENTITY_NAME_JA_ENTITY_INFORMATION
		= "EntityNameJaEntityInformation";

	/**
	 * 会社名（英語）情報定義エレメントの名前です。
	 */
	public static final String ENTITY_NAME_EN_ENTITY_INFORMATION
		= "EntityNameEnEntityInformation";

	/**
	 * 種類業態（日本語）情報定義エレメントの名前です。
	 */
	public static final String GENERIC_NAME_JA_ENTITY_INFORMATION
		= "GenericNameOfEntityJaEntityInformation";

	/**
	 * 種類業態（英語）情報定義エレメントの名前です。
	 */
	public static final String GENERIC_NAME_EN_ENTITY_INFORMATION
		= "GenericNameOfEntityEnEntityInformation";

	/**
	 * 報告書ID－DocumentInfo情報定義エレメント名マップです。
	 */
	private static final DocumentInfoElementNameMap
		documentInfoElementNameMap =
			new DocumentInfoElementNameMap();

	/**
	 * PresentationInstanceInformationとDcumentInformationから、
	 * InformationModelを構築して返します。
	 *
	 * @param pii PresentationInstanceInformation。
	 * @param di DocumentInformation。
	 * @return 構築されたInformationModel。
	 */
	public static InformationModel createInformationModel(
		PresentationInstanceInformation pii,
			DocumentInformation di, MonetaryUnitInfo mui,
				TDnetDocumentModel model) {
		// Steps run in this order: document properties from the file name, then company and
		// generic names from the instance, then presentation settings for each statement. A null
		// properties result ends the method with null before anything else is set.
		InformationModel im = new InformationModel();

		Instance instance = di.getInstance();

		// プロパティ設定。
		EdinetDocumentProperties edProps
			= InformationModelUtils.getEdinetDocumentProperties(instance, model);
		if (edProps == null) {
			return null;
		}
		im.setProperties(edProps);

		// xlinkroleを設定。
		im.setXLinkRoleManager(
			new EdinetXLinkRoleManager(instance.getTaxonomySet()));

		// Only the SRS report type sets the model-level report flag to true; every other report
		// type sets it to false.
		im.setReportFlag(edProps.getReportType() == EdinetDocumentProperties.SRS);

		// The quarter number is copied only for quarterly reports. For other report types the
		// model keeps whatever quarter period it was created with.
		if ( edProps.getReportType() == EdinetDocumentProperties.QUARTERLY ) {
			im.setQuarterPeriod( edProps.getQuarterNumber() );
		}

		// 会社名情報を設定。
		im.setReleaseNameJp(getEntityInfoValue(instance,
			InformationModelUtils.ENTITY_NAME_JA_ENTITY_INFORMATION,
				edProps.getReportDate()));
		im.setReleaseNameEn(getEntityInfoValue(instance,
			InformationModelUtils.ENTITY_NAME_EN_ENTITY_INFORMATION,
				edProps.getReportDate()));

		// 種類業態情報を設定。
		im.setReleaseGenericNameJp(getEntityInfoValue(instance,
			InformationModelUtils.GENERIC_NAME_JA_ENTITY_INFORMATION,
				edProps.getReportDate()));
		im.setReleaseGenericNameEn(getEntityInfoValue(instance,
			InformationModelUtils.GENERIC_NAME_EN_ENTITY_INFORMATION,
				edProps.getReportDate()));

		// PresentationStatementInformationを処理。
		// （財務諸表関連情報の設定について
		//	 PresentationStatementInformationを優先します。）
		int count = pii.getStatementInformationCount();
		// Each statement is mapped back from its element name to a report ID and a type ID. For
		// example, NonconsolidatedQuarterlyPLYTDNonconsolidatedQuarterlyFinancialStatements gives
		// Quarter and PLTotal. Statement IDs that are not registered, and reports or types that
		// are not found in the model, are skipped without error.
		for (int i = 0; i < count; i++) {
			PresentationStatementInformation psi
				= pii.getStatementInformation(i);
			ReportIdAndTypeId rnt = getReportIDAndTypeIdFromStatamentID(
				psi.getStatementId());
			if (rnt == null) {
				continue;
			}
			String reportID = rnt.getReportId();
			String typeID = rnt.getTypeId();

			// ReportIDに該当するFinancialStatementReportを取得。
			FinancialStatementReport fsr
				= im.getFinancialStatementReportById(reportID);
			if (fsr == null) {
				continue;
			}
			// The report is flagged as present as soon as its ID matches, even if the type lookup
			// below then fails.
			fsr.setReportFlag(true);
			// TypeIDに該当するFinancialStatementTypeを取得。
			FinancialStatementType fst
				= fsr.getFinancialStatementTypeById(typeID);
			if (fst == null) {
				continue;
			}
			// 各プロパティを設定。
			fst.setTypeFlag(true);
			fst.setFileName(psi.getFilename());
			// Header lines are joined with newlines into one string. updateFSHeaders later splits
			// them back and pads them to at least four lines.
			fst.setHeader(StringUtils.join(psi.getHeaderValues(), "\n"));
			fst.setUnitName(psi.getDecimalScale());
			// The monetary unit is looked up by the statement's file name and stored negated. A
			// unit of 3 from MonetaryUnitInfo therefore becomes -3 here.
			fst.setUnitNumber(-mui.getMonetaryUnit(fst.getFileName()));
			fst.setMaxLine(psi.getSplitMaxSize());
			fst.setMinLine(psi.getSplitMinSize());
			fst.setIndentLevel(psi.getSplitDepth());

			// PresentationColumnInformationを処理。
			int count2 = psi.getColumnInformationCount();
			// Columns are matched purely by position: column j of the statement fills column j of
			// the type. The type must therefore hold at least as many columns as the statement
			// has.
			for (int j = 0; j < count2; j++) {
				PresentationColumnInformation pci = psi.getColumnInformation(j);
				FinancialStatementColumn fsc
					= fst.getFinancialStatementColumn(j);
				fsc.setColumnFlag(true);
				fsc.setColumnHeader(
					StringUtils.join(pci.getColumnValues(), "\n"));
			}
		}
		// Reports and types that no statement matched are left exactly as the new InformationModel
		// created them.
		return im;
	}

	/**
	 * 指定されたインスタンス文書に埋め込まれているヘッダー情報に対して、
	 * 指定されたInformationModelの会社名情報を更新（インプレース）します。
	 *
	 * @param instance インスタンス文書オブジェクト。
	 * @param model ヘッダー情報モデル・オブジェクト。
	 */
	public static void updateEntityName(Instance instance,
		InformationModel model, TDnetDocumentModel tdnetDocumentModel) {
		// The four name values are written back into the instance in place. The document
		// properties, the instant context for the report date and the DocumentInfo schema must all
		// be found. If any one is missing, the method returns without changing anything.
		EdinetDocumentProperties edProps
			= InformationModelUtils.getEdinetDocumentProperties(instance, tdnetDocumentModel);
		if (edProps == null) {
			return;
		}
		Context context = getDocumentInfoContext(
			instance, edProps.getReportDate());
		if (context == null) {
			return;
		}
		XMLSchema schema = getDocumentInfoSchema(instance.getTaxonomySet());
		if (schema == null) {
			return;
		}

		// 会社名を更新。
		InformationModelUtils.setFactValue(instance, schema,
			InformationModelUtils.ENTITY_NAME_JA_ENTITY_INFORMATION,
				context, model.getReleaseNameJp());
		InformationModelUtils.setFactValue(instance, schema,
			InformationModelUtils.ENTITY_NAME_EN_ENTITY_INFORMATION,
				context, model.getReleaseNameEn());
		InformationModelUtils.setFactValue(instance, schema,
			InformationModelUtils.GENERIC_NAME_JA_ENTITY_INFORMATION,
				context, model.getReleaseGenericNameJp());
		InformationModelUtils.setFactValue(instance, schema,
			InformationModelUtils.GENERIC_NAME_EN_ENTITY_INFORMATION,
				context, model.getReleaseGenericNameEn());
	}

	/**
	 * PresentationInstanceInformationに対して、
	 * InformationModel内のHTMLファイル名情報を反映（インプレース）します。
	 *
	 * @param pii PresentationInstanceInformationオブジェクト。
	 * @param model ヘッダー情報モデル・オブジェクト。
	 */
	public static void updateHTMLFilenames(
		PresentationInstanceInformation pii, InformationModel model) {
		// For every type of every report, the type's file name is pushed into the statement
		// information found under the derived element name. Types with no matching statement are
		// skipped.
		int reportCount = model.getFinancialStatementReportCount();
		for (int i = 0; i < reportCount; i++) {
			FinancialStatementReport report
				= model.getFinancialStatementReport(i);
			int typeCount = report.getFinancialStatementTypeCount();
			for (int j = 0; j < typeCount; j++) {
				FinancialStatementType type
					= report.getFinancialStatementType(j);

				// 新しいファイル名。
				String newFilename = type.getFileName();

				// 対応する財務諸表のElementNameを取得。
				String elementName
					= InformationModelUtils.getElementNameForTypeID(
						report.getReportID(), type.getTypeID());

				// 対象のPresentationStatementInformationを取得。
				PresentationStatementInformation statementInformation
					= pii.getStatementInformation(elementName);
				if (statementInformation == null) {
					continue;
				}
				// Only the Impl class exposes setFilename, so any other implementation of the
				// interface is left untouched.
				if ((statementInformation instanceof
					PresentationStatementInformationImpl) == false) {
					continue;
				}
				PresentationStatementInformationImpl statementInformationImpl
					= (PresentationStatementInformationImpl)
						statementInformation;
				statementInformationImpl.setFilename(newFilename);
			}
		}
	}

	/**
	 * PresentationStatementInformationに対して、
	 * 財務諸表ヘッダー情報を反映（インプレース）します。
	 *
	 * @param pii PresentationInstanceInformationオブジェクト。
	 * @param reportID 対象のFinancialStatementReportのID。
	 * @param type FinancialStatementTypeオブジェクト。
	 */
	public static void updateFSHeaders(
		PresentationInstanceInformation pii,
			String reportID, FinancialStatementType type) {

		// 対応する財務諸表Elementを取得。
		String elementName
			= InformationModelUtils.getElementNameForTypeID(
				reportID, type.getTypeID());

		// The statement is looked up by the element name built from reportID and typeID. For
		// example, Annual and CF give NonconsolidatedCFNonconsolidatedFinancialStatements. A
		// missing entry or a non-Impl implementation ends the method with no change.
		PresentationStatementInformation statementInformation
			= pii.getStatementInformation(elementName);
		if (statementInformation == null) {
			return;
		}
		if ((statementInformation instanceof
			PresentationStatementInformationImpl) == false) {
			return;
		}
		PresentationStatementInformationImpl statementInformationImpl
			= (PresentationStatementInformationImpl)
				statementInformation;

		// ヘッダー情報。
		statementInformationImpl.setHeaderValues(
			getHeaderValueArray(type.getHeader()));

		// 分割パラメータ。
		statementInformationImpl.setSplitMaxSize(type.getMaxLine());
		statementInformationImpl.setSplitMinSize(type.getMinLine());
		statementInformationImpl.setSplitDepth(type.getIndentLevel());

		// 表示単位名。
		statementInformationImpl.setDecimalScale(type.getUnitName());

		// カラムヘッダ情報を更新。(順番はあっているものとする。)
		statementInformationImpl.removeAllColumnInformations();

		// Column information was cleared just above, so the statement ends up with one entry per
		// flagged column, in model order. Unflagged columns are dropped rather than kept blank,
		// which moves later columns forward. Each header is split on newlines, so a two-line
		// header becomes two values.
		int columnCount = type.getFinancialStatementColumnCount();
		for (int i = 0; i < columnCount; i++) {
			FinancialStatementColumn column
				= type.getFinancialStatementColumn(i);
			if (column.isColumnFlag() == false) {
				continue;
			}
			PresentationColumnInformationImpl columnInformation
				= new PresentationColumnInformationImpl();
			columnInformation.setColumnValues(
				InformationModelUtils.split(
					column.getColumnHeader(), "\n"));
			statementInformationImpl.addColumnInformation(
				columnInformation);
		}
	}

	/**
	 * 指定されたファイル名を持つFinancialStatementReportオブジェクトを
	 * InformationModelから返します。
	 *
	 * @param model InformationModelオブジェクト。
	 * @param filename ファイル名。
	 * @return FinancialStatementReportオブジェクト。
	 */
	public static FinancialStatementReport
		getFinantialStatementReportByFilename(InformationModel model,
			String filename) {
		// Reports and then their types are scanned in model order. The method returns the report
		// that owns the first type whose file name equals filename, or null if none does. filename
		// must not be null, because equals is called on it.
		int count = model.getFinancialStatementReportCount();
		for (int i = 0; i < count; i++) {
			FinancialStatementReport report
				= model.getFinancialStatementReport(i);
			int typeCount = report.getFinancialStatementTypeCount();
			for (int j = 0; j < typeCount; j++) {
				FinancialStatementType type
					= report.getFinancialStatementType(j);
				if (filename.equals(type.getFileName())) {
					return report;
				}
			}
		}
		return null;
	}

	/**
	 * 指定されたファイル名を持つFinancialStatementTypeオブジェクトを
	 * InformationModelから返します。
	 *
	 * @param model InformationModelオブジェクト。
	 * @param filename ファイル名。
	 * @return FinancialStatementTypeオブジェクト。
	 */
	public static FinancialStatementType
		getFinantialStatementTypeByFilename(InformationModel model,
			String filename) {
		// Uses the same scan as getFinantialStatementReportByFilename but returns the matching
		// type itself. When file names are duplicated, the first type in model order wins.
		int count = model.getFinancialStatementReportCount();
		for (int i = 0; i < count; i++) {
			FinancialStatementReport report
				= model.getFinancialStatementReport(i);
			int typeCount = report.getFinancialStatementTypeCount();
			for (int j = 0; j < typeCount; j++) {
				FinancialStatementType type
					= report.getFinancialStatementType(j);
				if (filename.equals(type.getFileName())) {
					return type;
				}
			}
		}
		return null;
	}

	/**
	 * 指定されたTaxonomySetから、DocumentInfo XMLスキーマオブジェクトを返します。
	 *
	 * @param taxonomySet TaxpnomySetオブジェクト。
	 * @return XMLSchemaオブジェクト。
	 */
	public static XMLSchema getDocumentInfoSchema(TaxonomySet taxonomySet) {
		// Returns the first schema, in getAllSchemas order, whose target namespace begins with the
		// DocumentInfo namespace prefix; any trailing text after the prefix is accepted. Returns
		// null when no such schema is loaded, which updateEntityName treats as nothing to update.
		XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
		int count = schemaList.size();
		for (int i = 0; i < count; i++) {
			XMLSchema schema = (XMLSchema)schemaList.get(i);
			if (schema.getTargetNamespace().startsWith(
				"http://info.edinet-fsa.go.jp/jp/fr/gaap/o/di/")) {
				return schema;
			}
		}
		return null;
	}

	/**
	 * 指定されたTaxonomySetから、OtherElement XMLスキーマオブジェクトを返します。
	 *
	 * @param taxonomySet TaxpnomySetオブジェクト。
	 * @return XMLSchemaオブジェクト。
	 */
	public static XMLSchema getOtherElementSchema(TaxonomySet taxonomySet) {
		// Uses the same prefix search as getDocumentInfoSchema, but with the OtherElement
		// namespace prefix; returns null when no such schema is present.
		XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
		int count = schemaList.size();
		for (int i = 0; i < count; i++) {
			XMLSchema schema = (XMLSchema)schemaList.get(i);
			if (schema.getTargetNamespace().startsWith(
				"http://info.edinet-fsa.go.jp/jp/fr/gaap/o/oe/")) {
				return schema;
			}
		}
		return null;
	}

	/**
	 * 指定されたInstanceに対して、
	 * 指定された要素名とコンテキストを持つItemオブジェクトを、
	 * 指定された値に更新します。もし、該当するItemが存在しない場合、
	 * 新規に追加し、該当するものが存在してかつ、指定された値がnullまたは
	 * ブランクの場合には、Itemは削除されます。
	 *
	 * @param instance Instanceオブジェクト。
	 * @param schema XMLSchemaオブジェクト。
	 * @param elementName エレメント名。
	 * @param context Contextオブジェクト。
	 * @param value 値。
	 */
	public static void setFactValue(
		Instance instance, XMLSchema schema, String elementName,
			Context context, String value) {

		// 対応する要素宣言を取得。
		ElementDecl elementDecl = schema.getElementDeclByName(elementName);
		// An element name that the schema does not declare makes the call a no-op, whatever the
		// value.
		if (elementDecl == null) {
			return;
		}

		// 要素宣言に該当するItemの中から検索。
		InstanceElementList itemList = instance.getDescendantsAndSelf(elementDecl);
		// Only the first item bound to the very same Context object is updated or removed;
		// contexts are compared by reference, not by content. Other items of the same element are
		// left alone.
		int count = itemList.size();
		for (int i = 0; i < count; i++) {
			Item item = (Item)itemList.get(i);
			if (item.getContext() != context) {
				continue;
			}
			// A null or whitespace-only value deletes the matching item from its parent instead of
			// storing a blank.
			if (value == null || value.trim().length() == 0) {
				item.getParent().removeChild(item);
				return;
			}
			// The nil flags are cleared first so that an item previously marked nil carries the
			// new value.
			item.setNil(false);
			item.setNilSpecified(false);
			item.setSpecifiedValue(value);
			return;
		}

		// When no item matches, a blank value needs no action: there is nothing to delete, and
		// blanks are never added.
		if (value == null || value.trim().length() == 0) {
			return;
		}

		// 該当するエレメントが既に存在しないので、
		// 新規生成して、Instanceの最後に追加。
		Item newItem = instance.createNonNumericItem(elementDecl, context, value);
		// The new non-numeric item is appended after all existing children of the instance.
		instance.addChild(newItem);
	}

	/**
	 * reportIDに該当する、DocumentInfoのエレメント名を返します。
	 *
	 * @param reportID reportID。
	 * @return DocumentInfoのElementNameを返します。
	 */
	public static String getElementNameForReportID(String reportID) {
		// Returns null for any report ID other than the six registered in
		// DocumentInfoElementNameMap.
		return documentInfoElementNameMap.getDocumentInfoElementName(reportID);
	}

	/**
	 * reportIDとtypeIDに該当する、財務諸表要素のエレメント名を返します。
	 *
	 * @param reportID reportID。
	 * @param typeID typeID。
	 * @return XBRLファイルのElementNameを返します。
	 */
	public static String getElementNameForTypeID(String reportID,
		String typeID) {
		// Joins the type's base name and the report's suffix. For example, QuarterCon and
		// PLAccount give ConsolidatedQuarterlyPLQuarter followed by
		// ConsolidatedQuarterlyFinancialStatements.
		return documentInfoElementNameMap.getTypeElementName(reportID, typeID);
	}

	/**
	 * reportIDに該当する会計基準のサフィックスを返します。
	 *
	 * @param reportID reportID。
	 * @return エレメント名のサフィックスを返します。
	 */
	public static String getElementSuffixForReportID(String reportID) {
		// Returns the suffix appended to every statement element name of that report; for example,
		// InterimCon gives ConsolidatedInterimFinancialStatements. Unregistered IDs give null.
		return documentInfoElementNameMap.getElementSuffix(reportID);
	}

	/**
	 * reportIDに該当する、会計基準用のXLinkロールを返します。
	 *
	 * @param reportID reportID。
	 * @return XLinkロール文字列。
	 */
	public static String getLabelLinkXLinkRoleForReportID(String reportID) {
		// getReportIdFromXLinkRole maps each of the six registered roles back to the same report
		// ID that produced it.
		return documentInfoElementNameMap.getXLinkRole(reportID);
	}

	/**
	 * 指定された財務諸表要素名に該当する、reportIDとtypeIDを返します。
	 *
	 * @param statementID 財務諸表要素名。
	 * @return ReportIdAndTypeId構造体。
	 */
	public static ReportIdAndTypeId getReportIDAndTypeIdFromStatamentID(
		String statementID) {
		// Acts as the inverse of getElementNameForTypeID over the 24 registered pairs. Any other
		// statement ID yields null, which createInformationModel skips.
		return documentInfoElementNameMap.getReportIdAndTypeId(statementID);
	}

	/**
	 * ヘッダー情報に該当するFactの値を返します。
	 *
	 * @param instance Instanceオブジェクト。
	 * @param elementName エレメント名。
	 * @param reportDate 報告日。
	 * @return Itemの値文字列。
	 */
	public static String getEntityInfoValue(Instance instance,
		String elementName, String reportDate) {
		// Only the direct children of the instance are scanned. The method returns the specified
		// value of the first item whose declaration name equals elementName, whatever its context,
		// or null when no such child item exists.
		InstanceElementList instanceElements = instance.getChildren();
		int count = instanceElements.size();
		for (int i = 0; i < count; i++) {
			InstanceElement ie = instanceElements.get(i);
			if ((ie instanceof Item) == false) {
				continue;
			}
			Item item = (Item)ie;
			if(elementName.equals(item.getElementDecl().getName())) {
				return item.getSpecifiedValue();
			}
		}
		return null;
	}

	/**
	 * 財務諸表ヘッダー文字列から、文字列配列を返します。
	 *
	 * @param header 財務諸表ヘッダー文字列。
	 * @return 文字列配列。
	 */
	public static String[] getHeaderValueArray(String header) {
		// Pads the result to at least four entries with empty strings and returns longer arrays
		// unchanged. A header with lines A and B gives A, B, empty, empty, and a null header gives
		// four empty strings.
		String[] values = InformationModelUtils.split(header, "\n");
		if (values.length < 4) {
			String[] newValues = new String[4];
			System.arraycopy(values, 0, newValues, 0, values.length);
			for (int i = values.length; i < newValues.length; i++) {
				newValues[i] = "";
			}
			values = newValues;
		}
		return values;
	}

	/**
	 * Maps an xlink role to a type ID by substring tests. The Quarter and YTD income variants are
	 * tested before plain StatementsOfIncome because both contain that name, so a role containing
	 * StatementsOfIncomeYTD gives PLTotal, not PL. All three equity statement names give SS, and
	 * unmatched roles give null.
	 */
	public static String getTypeIdFromXLinkRole(String xlinkRole) {
		if (xlinkRole.indexOf("BalanceSheets") != -1) {
			return "BS";
		} else if (xlinkRole.indexOf("StatementsOfIncomeQuarter") != -1) {
			return "PLAccount";
		} else if (xlinkRole.indexOf("StatementsOfIncomeYTD") != -1) {
			return "PLTotal";
		} else if (xlinkRole.indexOf("StatementsOfIncome") != -1) {
			return "PL";
		} else if (xlinkRole.indexOf("StatementsOfCashFlows") != -1) {
			return "CF";
		} else if (xlinkRole.indexOf("StatementsOfChangesInNetAssets") != -1) {
			return "SS";
		} else if (xlinkRole.indexOf("StatementsOfUnitholdersEquity") != -1) {
			return "SS";
		} else if (xlinkRole.indexOf("StatementsOfMembersEquity") != -1) {
			return "SS";
		}
		return null;
	}

	/**
	 * Maps a role to a report ID by substring tests, most specific first. Each NonConsolidated
	 * name contains the matching Consolidated name, so it must be tested first, and Quarterly and
	 * Interim come before the bare names. A role ending in NonConsolidatedInterim therefore gives
	 * Interim rather than InterimCon or Annual. The tests are case-sensitive.
	 */
	public static String getReportIdFromXLinkRole(String xlinkRole) {
		if (xlinkRole.indexOf("NonConsolidatedQuarterly") != -1) {
			return "Quarter";
		} else if (xlinkRole.indexOf("ConsolidatedQuarterly") != -1) {
			return "QuarterCon";
		} else if (xlinkRole.indexOf("NonConsolidatedInterim") != -1) {
			return "Interim";
		} else if (xlinkRole.indexOf("ConsolidatedInterim") != -1) {
			return "InterimCon";
		} else if (xlinkRole.indexOf("NonConsolidated") != -1) {
			return "Annual";
		} else if (xlinkRole.indexOf("Consolidated") != -1) {
			return "AnnualCon";
		}
		return null;
	}

	/**
	 * 指定された文字列を指定区切り文字で切り分けた文字列配列として、
	 * 返します。
	 *
	 * @param str 文字列。
	 * @param deli 区切り文字。
	 * @return 文字列配列。
	 */
	public static final synchronized String[] split(String str,
		String deli) {
		// A null string yields an empty array rather than an exception.
		if (str == null) {
			return new String[0];
		}
		List list = new ArrayList();
		// Delimiters are returned as tokens so that an empty field between two consecutive
		// delimiters can be detected.
		StringTokenizer st = new StringTokenizer(str, deli, true);
		// isDeli is true at the start and after a delimiter, and a delimiter arriving in that
		// state adds an empty field. For A, newline, newline, B the output is A, nothing for the
		// first newline, an empty string for the second, then B. A leading delimiter gives a
		// leading empty string; a trailing one adds nothing.
		boolean isDeli = true;
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			// A delimiter token is always a single character, so indexOf finds it in deli even
			// when several delimiter characters are given.
			if (deli.indexOf(s) != -1) {
				if (isDeli) {
					list.add(new String());
				}
			} else {
				list.add(s);
				isDeli = false;
				continue;
			}
			isDeli = true;
		}
		return (String[])list.toArray(new String[list.size()]);
	}

	private static EdinetDocumentProperties getEdinetDocumentProperties(Instance instance, TDnetDocumentModel model)
	{
		// Without a TDnetDocumentModel, the name comes from the file part of the instance's
		// unescaped system ID. With one, the name is the model's prefix plus .xbrl, and the
		// instance location is ignored. The parse result is returned as is, and callers stop when
		// it is null.
		String filename = URIUtils.getFileName(
				URIUtils.getUnescapedSystemId(
				instance.getSystemId()));
		if (model != null)
		{
			filename = TDnetUtilities.getEdinetPrefix(model) + ".xbrl";
		}
		return EdinetDocumentProperties.parseEdinetFilename(filename);
	}

	public static Context getDocumentInfoContext(Instance instance, String reportDate) {

		// 指定された日付の時点コンテキストを取得。
		Date date = null;
		// The report date must be in yyyy-MM-dd form; text the format cannot parse makes the
		// method return null.
		SimpleDateFormat format =
			new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = format.parse(reportDate);
		} catch (ParseException e) {
			return null;
		}
		ContextList contextList = instance.getContexts();
		int count = contextList.size();
		// Returns the first context, in list order, whose period is an instant on exactly the
		// parsed date, compared with Date.equals. Duration periods and contexts with no period are
		// passed over.
		for (int i = 0; i < count; i++) {
			Context context = contextList.get(i);
			Period period = context.getPeriod();
			if (period == null) {
				continue;
			}
			if (period.getPeriodType() != Period.PERIOD_TYPE_INSTANT) {
				continue;
			}
			Instant instant = (Instant)period;
			if (date.equals(instant.getDateAsDateObject()) == false) {
				continue;
			}
			return context;
		}
		return null;
	}

	public static InformationModel getFromExistingInformationModel(
		TaxonomySet taxonomySet, ExistingInformationModel eim, CashFlowChangeDialog dialog) {
		// Builds a fresh model from the first primary schema's system ID, then carries over on/off
		// flags from the existing model's InformationModel. Report flags are copied by index, so
		// both models must list their reports in the same order.
		InformationModel defaultModel = new InformationModel();
		// プロパティ設定。
		EdinetDocumentProperties edProps
			= EdinetDocumentProperties.parseEdinetFilename(
			((XMLSchema)taxonomySet.getPrimarySchemas().get(0)).getSystemId());
		defaultModel.setProperties(edProps);

		defaultModel.setSpecificCompany(false);
		// Passes the end date parsed from the new file name to the existing model; the new model
		// is also always marked as not a specific company.
		eim.setNewEndDate(edProps.getEndDate());

		for (int i = 0; i < defaultModel.getFinancialStatementReportCount(); ++i) {
			FinancialStatementReport nreport = eim.getInformationModel().getFinancialStatementReport(i);
			defaultModel.financialStatementReport[i].setReportFlag(nreport.isReportFlag());
		}

		FinancialStatementReport ereportCon = eim.getInformationModel().getFinancialStatementReportById("QuarterCon");
		FinancialStatementReport nreportCon = defaultModel.getFinancialStatementReportById("QuarterCon");
		// Type flags of the QuarterCon report are copied by position. The CF type is forced on
		// when the dialog asks to add a consolidated cash flow statement, even if the existing
		// model had it off.
		for (int j = 0; j < ereportCon.getFinancialStatementTypeCount(); j++)
		{
			FinancialStatementType etype = ereportCon.getFinancialStatementType(j);
			FinancialStatementType ntype = nreportCon.getFinancialStatementType(j);

			ntype.setTypeFlag(etype.isTypeFlag());

			if (dialog.isAddConsCF() && ntype.getTypeID().equals("CF")) {
				ntype.setTypeFlag(true);
				}
		}
		FinancialStatementReport ereport = eim.getInformationModel().getFinancialStatementReportById("Quarter");
		FinancialStatementReport nreport = defaultModel.getFinancialStatementReportById("Quarter");
		// Applies the same copy to the Quarter report, driven by the dialog's non-consolidated
		// cash flow choice. Only these two quarterly reports have their type flags carried over.
		for (int j = 0; j < ereport.getFinancialStatementTypeCount(); j++)
		{
			FinancialStatementType etype = ereport.getFinancialStatementType(j);
			FinancialStatementType ntype = nreport.getFinancialStatementType(j);

			ntype.setTypeFlag(etype.isTypeFlag());

			if (dialog.isAddNonConsCF() && ntype.getTypeID().equals("CF")) {
				ntype.setTypeFlag(true);
			}
		}
		// The xlink role manager is built from the same taxonomy set that supplied the properties.
		defaultModel.setXLinkRoleManager(new EdinetXLinkRoleManager(taxonomySet));

		return defaultModel;
	}

	/**
	 * DocumentInfo要素の名前、XLinkAdrress、DocumentInfo要素の
	 * ローカル名に該当するElementSuffixを構築、保持し、getter経由で
	 * 提供します。
	 */
	private static final class DocumentInfoElementNameMap {

		/**
		 * 報告書ID──DocumentInfo要素の名前のマップです。
		 */
		private Map documentInfoElementNames = new HashMap();

		/**
		 * 報告書ID──ElementSuffixのマップです。
		 */
		private Map elementSuffixes = new HashMap();

		/**
		 * 1番目のキーが報告書ID、2番目のキーがtypeIDの、
		 * 2次元マップです。
		 */
		private Map typeElementNames = new HashMap();

		/**
		 * 報告書ID──XLinkAdressのマップです。
		 */
		private Map xLinkRoles = new HashMap();

		/**
		 * 財務諸表要素名──ReportIdAndTypeId構造体の値を持つマップです。
		 */
		private Map reportIdAndTypeIds = new HashMap();

		/**
		 * Fills the five tables once; they are private and only read afterwards. Every table is
		 * keyed by, or built from, the same six report IDs: AnnualCon, Annual, InterimCon,
		 * Interim, QuarterCon and Quarter.
		 */
		DocumentInfoElementNameMap() {
			// DocumentInfo要素名を登録。
			documentInfoElementNames.put("AnnualCon",
				"ConsolidatedFinancialStatementsXBRLDocumentInformation");
			documentInfoElementNames.put("Annual",
				"NonconsolidatedFinancialStatementsXBRLDocumentInformation");
			documentInfoElementNames.put("InterimCon",
				"ConsolidatedInterimFinancialStatementsXBRLDocumentInformation");
			documentInfoElementNames.put("Interim",
				"NonconsolidatedInterimFinancialStatementsXBRLDocumentInformation");
			documentInfoElementNames.put("QuarterCon",
				"ConsolidatedQuarterlyFinancialStatementsXBRLDocumentInformation");
			documentInfoElementNames.put("Quarter",
				"NonconsolidatedQuarterlyFinancialStatementsXBRLDocumentInformation");

			// ElementSuffixを登録。
			elementSuffixes.put("AnnualCon", "ConsolidatedFinancialStatements");
			elementSuffixes.put("Annual", "NonconsolidatedFinancialStatements");
			elementSuffixes.put("InterimCon", "ConsolidatedInterimFinancialStatements");
			elementSuffixes.put("Interim", "NonconsolidatedInterimFinancialStatements");
			elementSuffixes.put("QuarterCon", "ConsolidatedQuarterlyFinancialStatements");
			elementSuffixes.put("Quarter", "NonconsolidatedQuarterlyFinancialStatements");

			// 通期Cが連結。
			Map aconMap = new HashMap();
			aconMap.put("BS", "ConsolidatedBS");
			aconMap.put("PL", "ConsolidatedPL");
			aconMap.put("SS", "ConsolidatedSS");
			aconMap.put("CF", "ConsolidatedCF");

			Map aMap = new HashMap();
			aMap.put("BS", "NonconsolidatedBS");
			aMap.put("PL", "NonconsolidatedPL");
			aMap.put("SS", "NonconsolidatedSS");
			aMap.put("CF", "NonconsolidatedCF");

			Map iconMap = new HashMap();
			iconMap.put("BS", "ConsolidatedInterimBS");
			iconMap.put("PL", "ConsolidatedInterimPL");
			iconMap.put("SS", "ConsolidatedInterimSS");
			iconMap.put("CF", "ConsolidatedInterimCF");

			Map iMap = new HashMap();
			iMap.put("BS", "NonconsolidatedInterimBS");
			iMap.put("PL", "NonconsolidatedInterimPL");
			iMap.put("SS", "NonconsolidatedInterimSS");
			iMap.put("CF", "NonconsolidatedInterimCF");

			// Quarterly reports split the income statement into PLAccount (the Quarter element)
			// and PLTotal (the YTD element), and their maps have no SS entry. Annual and interim
			// maps have BS, PL, SS and CF.
			Map qconMap = new HashMap();
			qconMap.put("BS", "ConsolidatedQuarterlyBS");
			qconMap.put("PLAccount", "ConsolidatedQuarterlyPLQuarter");
			qconMap.put("PLTotal", "ConsolidatedQuarterlyPLYTD");
			qconMap.put("CF", "ConsolidatedQuarterlyCF");

			Map qMap = new HashMap();
			qMap.put("BS", "NonconsolidatedQuarterlyBS");
			qMap.put("PLAccount", "NonconsolidatedQuarterlyPLQuarter");
			qMap.put("PLTotal", "NonconsolidatedQuarterlyPLYTD");
			qMap.put("CF", "NonconsolidatedQuarterlyCF");

			// typeElementNames has two levels: the report ID gives a type map, and the type ID
			// then gives the base element name.
			typeElementNames.put("AnnualCon", aconMap);
			typeElementNames.put("Annual", aMap);
			typeElementNames.put("InterimCon", iconMap);
			typeElementNames.put("Interim", iMap);
			typeElementNames.put("QuarterCon", qconMap);
			typeElementNames.put("Quarter", qMap);

			// XLinkRoleを登録。
			xLinkRoles.put("AnnualCon",
				"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/Consolidated");
			xLinkRoles.put("Annual",
				"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/NonConsolidated");
			xLinkRoles.put("InterimCon",
				"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/ConsolidatedInterim");
			xLinkRoles.put("Interim",
				"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/NonConsolidatedInterim");
			xLinkRoles.put("QuarterCon",
				"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/ConsolidatedQuarterly");
			xLinkRoles.put("Quarter",
				"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/NonConsolidatedQuarterly");

			// ReportIdAndTypeId構造体を登録。

			// 通期Cが連結。
			reportIdAndTypeIds.put("ConsolidatedBSConsolidatedFinancialStatements",
				new ReportIdAndTypeId("AnnualCon", "BS"));
			// Each key is a base name from typeElementNames followed by its report's suffix, so
			// this table is the exact inverse of getTypeElementName. For example, ConsolidatedPL
			// plus ConsolidatedFinancialStatements maps back to AnnualCon and PL.
			reportIdAndTypeIds.put("ConsolidatedPLConsolidatedFinancialStatements",
				new ReportIdAndTypeId("AnnualCon", "PL"));
			reportIdAndTypeIds.put("ConsolidatedSSConsolidatedFinancialStatements",
				new ReportIdAndTypeId("AnnualCon", "SS"));
			reportIdAndTypeIds.put("ConsolidatedCFConsolidatedFinancialStatements",
				new ReportIdAndTypeId("AnnualCon", "CF"));
			reportIdAndTypeIds.put("NonconsolidatedBSNonconsolidatedFinancialStatements",
				new ReportIdAndTypeId("Annual", "BS"));
			reportIdAndTypeIds.put("NonconsolidatedPLNonconsolidatedFinancialStatements",
				new ReportIdAndTypeId("Annual", "PL"));
			reportIdAndTypeIds.put("NonconsolidatedSSNonconsolidatedFinancialStatements",
				new ReportIdAndTypeId("Annual", "SS"));
			reportIdAndTypeIds.put("NonconsolidatedCFNonconsolidatedFinancialStatements",
				new ReportIdAndTypeId("Annual", "CF"));
			reportIdAndTypeIds.put("ConsolidatedInterimBSConsolidatedInterimFinancialStatements",
				new ReportIdAndTypeId("InterimCon", "BS"));
			reportIdAndTypeIds.put("ConsolidatedInterimPLConsolidatedInterimFinancialStatements",
				new ReportIdAndTypeId("InterimCon", "PL"));
			reportIdAndTypeIds.put("ConsolidatedInterimSSConsolidatedInterimFinancialStatements",
				new ReportIdAndTypeId("InterimCon", "SS"));
			reportIdAndTypeIds.put("ConsolidatedInterimCFConsolidatedInterimFinancialStatements",
				new ReportIdAndTypeId("InterimCon", "CF"));
			reportIdAndTypeIds.put("NonconsolidatedInterimBSNonconsolidatedInterimFinancialStatements",
				new ReportIdAndTypeId("Interim", "BS"));
			reportIdAndTypeIds.put("NonconsolidatedInterimPLNonconsolidatedInterimFinancialStatements",
				new ReportIdAndTypeId("Interim", "PL"));
			reportIdAndTypeIds.put("NonconsolidatedInterimSSNonconsolidatedInterimFinancialStatements",
				new ReportIdAndTypeId("Interim", "SS"));
			reportIdAndTypeIds.put("NonconsolidatedInterimCFNonconsolidatedInterimFinancialStatements",
				new ReportIdAndTypeId("Interim", "CF"));
			reportIdAndTypeIds.put("ConsolidatedQuarterlyBSConsolidatedQuarterlyFinancialStatements",
				new ReportIdAndTypeId("QuarterCon", "BS"));
			reportIdAndTypeIds.put("ConsolidatedQuarterlyPLQuarterConsolidatedQuarterlyFinancialStatements",
				new ReportIdAndTypeId("QuarterCon", "PLAccount"));
			reportIdAndTypeIds.put("ConsolidatedQuarterlyPLYTDConsolidatedQuarterlyFinancialStatements",
				new ReportIdAndTypeId("QuarterCon", "PLTotal"));
			reportIdAndTypeIds.put("ConsolidatedQuarterlyCFConsolidatedQuarterlyFinancialStatements",
				new ReportIdAndTypeId("QuarterCon", "CF"));
			reportIdAndTypeIds.put("NonconsolidatedQuarterlyBSNonconsolidatedQuarterlyFinancialStatements",
				new ReportIdAndTypeId("Quarter", "BS"));
			reportIdAndTypeIds.put("NonconsolidatedQuarterlyPLQuarterNonconsolidatedQuarterlyFinancialStatements",
				new ReportIdAndTypeId("Quarter", "PLAccount"));
			reportIdAndTypeIds.put("NonconsolidatedQuarterlyPLYTDNonconsolidatedQuarterlyFinancialStatements",
				new ReportIdAndTypeId("Quarter", "PLTotal"));
			reportIdAndTypeIds.put("NonconsolidatedQuarterlyCFNonconsolidatedQuarterlyFinancialStatements",
				new ReportIdAndTypeId("Quarter", "CF"));
		}

		/**
		 * 報告書IDに該当する、DocumentInfo要素名を返します。
		 *
		 * @param reportID 報告書ID。
		 * @return DocumentInfo要素名。
		 */
		public String getDocumentInfoElementName(String reportID) {
			return (String)documentInfoElementNames.get(reportID);
		}

		/**
		 * 報告書IDとtypeIDに該当する、Typeオブジェクトの要素名を
		 * 返します。
		 *
		 * @param reportID 報告書ID。
		 * @param typeID TypeID。
		 * @return Typeオブジェクトの要素名。
		 */
		public String getTypeElementName(String reportID, String typeID) {
			// reportID is expected to be one of the six registered IDs. The type's base name is
			// joined with the report suffix; for example, Interim and SS give
			// NonconsolidatedInterimSSNonconsolidatedInterimFinancialStatements.
			Map m = (Map)typeElementNames.get(reportID);

			String base = (String)m.get(typeID);
			return base + getElementSuffix(reportID);
		}

		/**
		 * 報告書IDに該当する、ElementSuffixを返します。
		 *
		 * @param reportID 報告書ID。
		 * @return ElementSuffix。
		 */
		public String getElementSuffix(String reportID) {
			return (String)elementSuffixes.get(reportID);
		}

		/**
		 * 報告書IDに対応するXLinkAdressを返します。
		 *
		 * @param reportID 報告書ID。
		 * @return XLinkAdress
		 */
		public String getXLinkRole(String reportID) {
			return (String)xLinkRoles.get(reportID);
		}

		/**
		 * 指定された財務諸表要素名に該当する、reportIDとtypeIDを返します。
		 *
		 * @param statementID 財務諸表要素名。
		 * @return ReportIdAndTypeId構造体。
		 */
		public ReportIdAndTypeId getReportIdAndTypeId(String statementID) {
			// Keys must match exactly, including case; any other statement ID returns null.
			return (ReportIdAndTypeId)reportIdAndTypeIds.get(statementID);
		}
	}

	/**
	 * reportIDとtypeIDの組でIDを表現します。
	 */
	public static class ReportIdAndTypeId {

		/**
		 * 報告書ID。
		 */
		private String reportId;

		/**
		 * type ID
		 */
		private String typeId;

		/**
		 * コンストラクタです。
		 *
		 * @param reportId 報告書ID。
		 * @param typeId typeID
		 */
		public ReportIdAndTypeId(String reportId, String typeId) {
			// Both values are set only here and the class has no setters, so a pair never changes
			// after construction.
			this.reportId = reportId;
			this.typeId = typeId;
		}

		/**
		 * 報告書IDを返します。
		 *
		 * @return 報告書ID。
		 */
		public String getReportId() {
			return reportId;
		}

		/**
		 * typeIdを返します。
		 *
		 * @return typeId。
		 */
		public String getTypeId() {
			return typeId;
		}
	}
}
