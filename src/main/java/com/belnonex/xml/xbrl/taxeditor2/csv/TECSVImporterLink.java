/*
 * Reads CSV records and copies their cells onto the source locator, destination locator and arc of
 * a LinkInformation passed in by the caller, resolving concepts against the schemas of the
 * taxonomy set. Subclasses supply the column layout and the XLink element names. This class turns
 * each cell into a checked value and sends per-cell failures to a CSVToolHandler as warnings. When
 * a role or arcrole is refused, it adds a roleType or arcroleType to the first target schema and
 * retries. Helpers rename locator labels that clash and compare link information field by field.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.io.File;

/**
 * テキストファイルインポータの基底
 * 
 */
public abstract class TECSVImporterLink extends TECSVImporter
{
	static
	{
		// Runs once when the class loads, so that MessageCreator can resolve the RBKEY_ message
		// keys used below before any exception message is built.
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	/** リンクの種類 */
	protected short m_linkType;

	/** スキーマセットモデル */
	protected TaxonomySetModel m_taxSetModel;

	/** 編集状態 */
	protected TaxonomyEditabilityModel m_editabilityModel;

	/**
	 * コンストラクタ。
	 * 
	 * @param linktype リンクの種類
	 * @param taxsetmodel スキーマセットモデル
	 * @param editabilitymodel 編集状態
	 * @param baseFile 対応テキストファイル
	 */
	public TECSVImporterLink(short linktype,
		TaxonomySetModel taxsetmodel,
		TaxonomyEditabilityModel editabilitymodel,
		File baseFile)
	{
		// The base importer keeps the text file. The three fields set below are read by the
		// helpers in this class: the taxonomy set for namespace lookups, and the editability model
		// for the first target schema.
		super(baseFile);
		m_linkType = linktype;
		m_taxSetModel = taxsetmodel;
		m_editabilityModel = editabilitymodel;
	}

	/**
	 * インポート開始時に呼び出します。
	 */
	public void startImport()
	{
		// Does nothing in this class; it is a public hook that subclasses may override.
		;
	}

	/**
	 * インポート終了時に呼び出します。
	 */
	public void endImport()
	{
		// Does nothing in this class; it is a public hook that subclasses may override.
		;
	}

	/**
	 * TECSVColumnsLinkオブジェクトを取得します。
	 * 
	 * @return TECSVColumnsLinkオブジェクト
	 */
	protected abstract TECSVColumnsLink getTECSVColumnsLink();

	/**
	 * テキストファイルインポートを行うリンク種類を表す文字列を返す。
	 * @return テキストファイルインポートを行うリンク種類を表す文字列
	 */
	protected abstract String getLinkbaseSuffix();

	/**
	 * リンクのローカル部分名を取得します。
	 * 
	 * @return リンクのローカル部分名
	 */
	protected abstract String getXLinkName();

	/**
	 * 矢印要素のローカル部分名を取得します。
	 * 
	 * @return 矢印要素のローカル部分名
	 */
	protected abstract String getArcName();

	/**
	 * 親ロケータのローカル部分名を取得します。
	 * 
	 * @return 親ロケータのローカル部分名
	 */
	protected abstract String getParentLocatorName();

	/**
	 * 同期用インポートテキストファイルを取得します。
	 * 
	 * @param baseFile 対応テキストファイル
	 * @return 同期用インポートテキストファイル
	 */
	public File getSyncImportCSVFile(File baseFile)
	{
		// The sync file sits in the same folder as baseFile.
		File folder = baseFile.getParentFile();
		// The base name comes from the absolute path through URIUtils. If withoutExtention turns
		// "sample.xml" into "sample" and the suffix is "pre", the name built below is
		// "sample-pre.csv".
		String fileName = URIUtils.withoutExtention(URIUtils
			.getFileName(baseFile.getAbsolutePath()));
		fileName += "-" + getLinkbaseSuffix() + ".csv";
		return new File(folder, fileName);
	}

	/**
	 * 子ロケータのローカル部分名を取得します。
	 * 
	 * @return 子ロケータのローカル部分名
	 */
	protected abstract String getChildLocatorName();

	/**
	 * 拡張リンクロール値を取得します。
	 * 
	 * @param record CSVレコード
	 * @return 拡張リンクロール値
	 */
	protected String getExtendedLinkRole(CSVRecord record)
	{
		// The column layout comes from the subclass, so each link type can place the role column
		// wherever it wants.
		TECSVColumnsLink csvColumns = getTECSVColumnsLink();
		String result = record.getValue(csvColumns.getExtendedLinkRole());

		// An empty or missing cell falls back to the standard XBRL default link role, so every
		// record gets an extended link role.
		if (isEmptyString(result))
		{
			return "http://www.xbrl.org/2003/role/link";
		}
		else
		{
			return result;
		}
	}

	/**
	 * 登録されている要素宣言を取得します。
	 * 
	 * @param record CSVレコード
	 * @return 要素宣言.
	 * @throws CSVToolException 処理に失敗した場合.
	 */
	protected ElementDecl getElementDecl(CSVRecord record)
		throws CSVToolException
	{
		TECSVColumnsLink csvColumns = getTECSVColumnsLink();
		return getElementDecl(record,
			csvColumns.getElementNamespace(),
			csvColumns.getElementName());
	}

	/**
	 * XMLスキーマ文書を取得します.
	 * 
	 * @param record CSVレコード
	 * @param csvColumnNamespace 要素宣言の名前空間に対応するCSV列
	 * @return XMLスキーマ文書
	 * @throws CSVToolException 処理に失敗した場合
	 * 
	 */
	protected XMLSchema getXMLSchema(CSVRecord record,
		CSVColumn csvColumnNamespace) throws CSVToolException
	{
		XMLSchema schema;
		// If the record has a namespace column, the schema is looked up by that namespace. Without
		// the column, the first target schema of the editability model is used.
		if (record.containsCSVColumn(csvColumnNamespace))
		{
			String elementNamespace = getCSVColumnValue(
				record,
				csvColumnNamespace,
				false);
			// The namespace cell is passed as read. If no schema in the taxonomy set answers to
			// it, the exception below points at the namespace column.
			schema = m_taxSetModel.getTaxonomySet().getXMLSchema(
				elementNamespace);
			if (schema == null)
			{
				String mes = MessageCreator.createMessage(
					"RBKEY_MESSAGE_TAXONOMY_NOT_EXIST",
					new Object[] { elementNamespace });
				CSVToolException cte = new CSVToolException(mes, record);
				cte.addCSVColumn(csvColumnNamespace);
				throw cte;
			}
		}
		else
		{
			// Records without a namespace column can only name elements of the first target
			// schema.
			schema = getFirstTargetSchema();
		}
		return schema;
	}

	/**
	 * 登録されている要素宣言を取得します。
	 * 
	 * @param record CSVレコード
	 * @param csvColumnNamespace 要素宣言の名前空間に対応するCSV列
	 * @param csvColumnLocalPart 要素宣言のローカル部分に対応するCSV列
	 * @return 要素宣言.
	 * @throws CSVToolException 処理に失敗した場合.
	 */
	protected ElementDecl getElementDecl(CSVRecord record,
		CSVColumn csvColumnNamespace, CSVColumn csvColumnLocalPart)
		throws CSVToolException
	{
		// 要素宣言を含むXMLスキーマ文書を取得
		XMLSchema newXMLSchema = getXMLSchema(record, csvColumnNamespace);

		// The local part is read with the same flag as the namespace, then looked up only in the
		// schema chosen above.
		String elementLocalPart = getCSVColumnValue(
			record,
			csvColumnLocalPart,
			false);
		ElementDecl result = newXMLSchema.getElementDeclByName(elementLocalPart);
		// Lookup failure: the message shows the expanded name as "{namespace}local", with
		// "(UNKNOWN)" for a missing part. Only the local-part column is marked, because the schema
		// itself was found.
		if (result == null)
		{
			String targetNamespace = newXMLSchema.getTargetNamespaceOfIncludingSchema();
			if (null == targetNamespace)
			{
				targetNamespace = "(UNKNOWN)";
			}
			String localPart = (elementLocalPart == null) ? "(UNKNOWN)"
				: elementLocalPart;
			String expandedName = "{" + targetNamespace + "}" + localPart;
			String mes = MessageCreator.createMessage(
				"RBKEY_MESSAGE_ELEMENT_NOT_EXIST",
				new Object[] { expandedName });
			CSVToolException cte = new CSVToolException(mes, record);

			cte.addCSVColumn(csvColumnLocalPart);
			throw cte;
		}

		// An element that exists but has a null or empty id is rejected as well. Here both the
		// namespace and local-part columns are marked, since either could be changed to pick
		// another element.
		if (result.getId() == null || result.getId().length() <= 0)
		{
			String targetNamespace = newXMLSchema.getTargetNamespaceOfIncludingSchema();
			if (null == targetNamespace)
			{
				targetNamespace = "(UNKNOWN)";
			}
			String localPart = (elementLocalPart == null) ? "(UNKNOWN)"
				: elementLocalPart;
			String expandedName = "{" + targetNamespace + "}" + localPart;
			String mes = MessageCreator.createMessage(
				"RBKEY_MESSAGE_ELEMENT_DECL_HAS_NO_ID",
				new Object[] { expandedName });
			CSVToolException cte = new CSVToolException(mes, record);
			cte.addCSVColumn(csvColumnNamespace);
			cte.addCSVColumn(csvColumnLocalPart);
			throw cte;
		}

		// Past both checks, the returned declaration is non-null and has a non-empty id.
		return result;
	}

	/**
	 * リンク情報を取り込みます。
	 * 
	 * @param handler メッセージ処理のハンドラ
	 * @param record CSVレコード
	 * @param linkInfo リンク情報
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected void importLinkInformation(CSVToolHandler handler,
		CSVRecord record, LinkInformation linkInfo) throws CSVToolException
	{
		// The cells are applied in a fixed order: source locator (role, title, label, id), then
		// destination locator (same four), then arc fields. Each cell is handled only if its
		// column is present. Each has its own try block, so a bad cell becomes a warning and the
		// rest of the record is still applied.
		TECSVColumnsLink csvColumns = getTECSVColumnsLink();

		// 親ロケータロール
		CSVColumn column = csvColumns.getParentLocatorRole();
		if (record.containsCSVColumn(column))
		{
			try
			{
				// An empty role cell comes back as null from getLocatorRoleValue, and the value is
				// then checked as a URI before it is set.
				String locatorRole = getLocatorRoleValue(record, column);

				URIUtils.checkURI(locatorRole);
				try
				{
					// setRole throws IllegalArgumentException when the locator does not accept the
					// role. The catch then defines the role in the first target schema, with the
					// parent locator element as its used-on, and sets it again. If the retry fails
					// too, the outer RuntimeException catch turns it into a warning.
					linkInfo.getSrcLocator().setRole(locatorRole);
				}
				catch (IllegalArgumentException iae)
				{
					// roleTypeを作成・設定
					XMLSchema schema = getFirstTargetSchema();
					String usedOnName = getParentLocatorName();
					embedRoleType(schema, locatorRole, usedOnName);
					// 設定し直し
					linkInfo.getSrcLocator().setRole(locatorRole);
				}
			}
			catch (CSVToolException cte)
			{
				// Value errors from the getters already carry the record and column, so they are
				// forwarded unchanged.
				handler.warning(cte);
			}
			catch (XBRLDataException xdie)
			{
				// Model errors from the XBRL library are wrapped and tagged with this column, so
				// the warning points at the cell.
				CSVToolException cte = new CSVToolException(xdie, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
			catch (RuntimeException re)
			{
				CSVToolException cte = new CSVToolException(re, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
		}

		// 親ロケータリンク名
		column = csvColumns.getParentLocatorTitle();
		if (record.containsCSVColumn(column))
		{
			try
			{
				// An empty title cell becomes null and is passed to setTitle as null.
				String title = getLocatorTitleValue(record, column);
				linkInfo.getSrcLocator().setTitle(title);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
		}

		// 親ロケータラベル
		column = csvColumns.getParentLocatorLabel();
		if (record.containsCSVColumn(column))
		{
			try
			{
				// The label is read without an empty check; any XBRLDataException from setLabel is
				// reported against this column.
				String label = getLocatorLabelValue(record, column);
				linkInfo.getSrcLocator().setLabel(label);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
			catch (XBRLDataException xdie)
			{
				CSVToolException cte = new CSVToolException(xdie, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
		}

		// 親ロケータID
		column = csvColumns.getParentLocatorId();
		if (record.containsCSVColumn(column))
		{
			try
			{
				// An empty id cell becomes null before setId is called.
				String id = getLocatorIdValue(record, column);
				linkInfo.getSrcLocator().setId(id);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
			catch (XBRLDataException xdie)
			{
				// 上書き許可の場合は同一IDのチェックを行う
				if (isOverrideEnabled()
					&& xdie.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR
					&& isSame(
						(Locator) xdie.getSupplementObjects()[0],
						linkInfo.getSrcLocator()))
				{
					// When override is enabled and the id clash is with a locator equal by label,
					// role and title (the first supplement object of the exception), the clash is
					// ignored without a warning. Any other id error is reported.
					;
				}
				else
				{
					CSVToolException cte = new CSVToolException(xdie, record);
					cte.addCSVColumn(column);
					handler.warning(cte);
				}
			}
		}

		// ロケータロール
		column = csvColumns.getLocatorRole();
		// This block mirrors the parent role block for the destination locator.
		if (record.containsCSVColumn(column))
		{
			try
			{
				String locatorRole = getLocatorRoleValue(record, column);

				URIUtils.checkURI(locatorRole);
				try
				{
					linkInfo.getDestLocator().setRole(locatorRole);
				}
				catch (IllegalArgumentException iae)
				{
					// roleTypeを作成・設定
					XMLSchema schema = getFirstTargetSchema();
					// A role created here is declared for use on the child locator element, not
					// the parent one.
					String usedOnName = getChildLocatorName();
					embedRoleType(schema, locatorRole, usedOnName);
					// 設定し直し
					linkInfo.getDestLocator().setRole(locatorRole);
				}
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
			catch (XBRLDataException xdie)
			{
				CSVToolException cte = new CSVToolException(xdie, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
			catch (RuntimeException re)
			{
				CSVToolException cte = new CSVToolException(re, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
		}

		// ロケータリンク名
		column = csvColumns.getLocatorTitle();
		if (record.containsCSVColumn(column))
		{
			try
			{
				String title = getLocatorTitleValue(record, column);
				linkInfo.getDestLocator().setTitle(title);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
		}

		// ロケータラベル
		column = csvColumns.getLocatorLabel();
		if (record.containsCSVColumn(column))
		{
			try
			{
				String label = getLocatorLabelValue(record, column);
				linkInfo.getDestLocator().setLabel(label);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
			catch (XBRLDataException xdie)
			{
				CSVToolException cte = new CSVToolException(xdie, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
		}

		// ロケータID
		column = csvColumns.getLocatorId();
		if (record.containsCSVColumn(column))
		{
			try
			{
				String id = getLocatorIdValue(record, column);
				linkInfo.getDestLocator().setId(id);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
			catch (XBRLDataException xdie)
			{
				//上書き許可の場合は同一IDのチェックを行う
				if (isOverrideEnabled()
					&& xdie.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR
					&& isSame(
						(Locator) xdie.getSupplementObjects()[0],
						linkInfo.getDestLocator()))
				{
					// As for the parent id: with override enabled, a clash with a locator equal by
					// label, role and title is ignored.
					;
				}
				else
				{
					CSVToolException cte = new CSVToolException(xdie, record);
					cte.addCSVColumn(column);
					handler.warning(cte);
				}
			}
		}

		// アークロール
		column = csvColumns.getArcrole();
		// The arcrole is read without an empty check and is set on the arc.
		if (record.containsCSVColumn(column))
		{
			try
			{
				String arcrole = getArcRoleValue(record, column);

				try
				{
					// A refused arcrole leads to an arcroleType in the first target schema,
					// declared for use on the arc element; the set is then retried. This block
					// catches no RuntimeException, so a failure of the retried setArcrole leaves
					// this method.
					linkInfo.getArc().setArcrole(arcrole);
				}
				catch (IllegalArgumentException iae)
				{
					// arcroleTypeを作成・設定
					XMLSchema schema = getFirstTargetSchema();
					String usedOnName = getArcName();
					embedArcroleType(schema, arcrole, usedOnName);
					// 設定し直し
					linkInfo.getArc().setArcrole(arcrole);
				}
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
			catch (XBRLDataException xdie)
			{
				CSVToolException cte = new CSVToolException(xdie, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
		}

		//矢印リンク名
		column = csvColumns.getArcTitle();
		// An empty arc title cell becomes null.
		if (record.containsCSVColumn(column))
		{
			try
			{
				String title = getArcTitleValue(record, column);
				linkInfo.getArc().setTitle(title);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
		}

		// 使用状態
		column = csvColumns.getArcUse();
		if (record.containsCSVColumn(column))
		{
			try
			{
				// Only "optional" or "prohibited" get through getArcUseValue; anything else, an
				// empty cell included, is a warning for this column.
				String aruse = getArcUseValue(record, column);
				linkInfo.getArc().setUse(aruse);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
			catch (XBRLDataException xdie)
			{
				CSVToolException cte = new CSVToolException(xdie, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
		}

		// 遷移種類
		column = csvColumns.getArcActuate();
		// An empty actuate cell becomes null; any other value must be one of the four XLink
		// actuate values.
		if (record.containsCSVColumn(column))
		{
			try
			{
				String arcActuate = getArcActuateValue(record, column);
				linkInfo.getArc().setActuate(arcActuate);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
			catch (XBRLDataException xdie)
			{
				CSVToolException cte = new CSVToolException(xdie, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
		}

		// 表示種類
		column = csvColumns.getArcShow();
		// An empty show cell becomes null; any other value must be one of the five XLink show
		// values.
		if (record.containsCSVColumn(column))
		{
			try
			{
				String show = getArcShowValue(record, column);
				linkInfo.getArc().setShow(show);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
			catch (XBRLDataException xdie)
			{
				CSVToolException cte = new CSVToolException(xdie, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
		}

		// 優先度
		column = csvColumns.getArcPriority();
		if (record.containsCSVColumn(column))
		{
			try
			{
				// Priority must parse as an int. A bad value throws before setPriority, so the arc
				// keeps its current priority.
				int priority = getPriorityValue(record, column);
				linkInfo.getArc().setPriority(priority);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
		}

		// 順序
		column = csvColumns.getArcOrder();
		if (record.containsCSVColumn(column))
		{
			try
			{
				// Order must parse as a double, for example "1.5" becomes 1.5. On failure the arc
				// keeps its current order.
				double order = getOrderValue(record, column);
				linkInfo.getArc().setOrder(order);
			}
			catch (CSVToolException cte)
			{
				handler.warning(cte);
			}
			catch (XBRLDataException xdie)
			{
				CSVToolException cte = new CSVToolException(xdie, record);
				cte.addCSVColumn(column);
				handler.warning(cte);
			}
		}
	}

	/**
	 * ロケータロールの値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return ロケータロールの値
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected String getLocatorRoleValue(CSVRecord record,
		CSVColumn column) throws CSVToolException
	{
		// The true flag is passed here, and an empty result becomes null, so the setter receives
		// null rather than "".
		String result = getCSVColumnValue(record, column, true);

		if (isEmptyString(result))
		{
			return null;
		}
		else
		{
			return result;
		}
	}

	/**
	 * ロケータタイトルの値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return ロケータタイトルの値
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected String getLocatorTitleValue(CSVRecord record,
		CSVColumn column) throws CSVToolException
	{
		String result = getCSVColumnValue(record, column, true);

		if (isEmptyString(result))
		{
			return null;
		}
		else
		{
			return result;
		}
	}

	/**
	 * ロケータラベルの値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return ロケータラベルの値
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected String getLocatorLabelValue(CSVRecord record,
		CSVColumn column) throws CSVToolException
	{
		// Labels are read with the false flag and are not turned into null when empty.
		return getCSVColumnValue(record, column, false);
	}

	/**
	 * ロケータIDの値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return ロケータIDの値
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected String getLocatorIdValue(CSVRecord record, CSVColumn column)
		throws CSVToolException
	{
		String result = getCSVColumnValue(record, column, true);

		if (isEmptyString(result))
		{
			return null;
		}
		else
		{
			return result;
		}
	}

	/**
	 * 矢印ロールの値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return 矢印ロールの値
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected String getArcRoleValue(CSVRecord record, CSVColumn column)
		throws CSVToolException
	{
		// The arcrole is read with the false flag and returned as is, with no empty-to-null step.
		return getCSVColumnValue(record, column, false);
	}

	/**
	 * 矢印リンクタイトルの値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return 矢印リンクタイトルの値
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected String getArcTitleValue(CSVRecord record, CSVColumn column)
		throws CSVToolException
	{
		String result = getCSVColumnValue(record, column, true);

		if (isEmptyString(result))
		{
			return null;
		}
		else
		{
			return result;
		}
	}

	/**
	 * 使用状態の値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return 使用状態の値
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected String getArcUseValue(CSVRecord record, CSVColumn column)
		throws CSVToolException
	{
		// There is no empty check here, so an empty use cell fails the two comparisons and ends in
		// the invalid-value exception.
		String result = getCSVColumnValue(record, column, false);

		// The constant literal is returned rather than the cell text.
		if (isSameString("optional", result))
		{
			return "optional";
		}
		else if (isSameString("prohibited", result))
		{
			return "prohibited";
		}
		// Reached for any value other than the two listed, including null.
		throw createInvalidValueException(record, column);
	}

	/**
	 * 遷移種類の値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return 遷移種類の値
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected String getArcActuateValue(CSVRecord record,
		CSVColumn column) throws CSVToolException
	{
		// Empty means no actuate value, and null is returned. Other text must match one of the
		// listed values, or it is rejected.
		String result = getCSVColumnValue(record, column, true);

		if (isEmptyString(result))
		{
			return null;
		}
		if (isSameString("none", result))
		{
			return "none";
		}
		else if (isSameString("onLoad", result))
		{
			return "onLoad";
		}
		else if (isSameString("onRequest", result))
		{
			return "onRequest";
		}
		else if (isSameString("other", result))
		{
			return "other";
		}
		throw createInvalidValueException(record, column);
	}

	/**
	 * 表示種類の値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return 表示種類の値
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected String getArcShowValue(CSVRecord record, CSVColumn column)
		throws CSVToolException
	{
		// Same pattern as actuate: null for empty, a fixed literal for a known value, otherwise
		// the invalid-value exception.
		String result = getCSVColumnValue(record, column, true);

		if (isEmptyString(result))
		{
			return null;
		}
		if (isSameString("embed", result))
		{
			return "embed";
		}
		else if (isSameString("new", result))
		{
			return "new";
		}
		else if (isSameString("none", result))
		{
			return "none";
		}
		else if (isSameString("other", result))
		{
			return "other";
		}
		else if (isSameString("replace", result))
		{
			return "replace";
		}
		throw createInvalidValueException(record, column);
	}

	/**
	 * 優先度の値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return 優先度の値
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected int getPriorityValue(CSVRecord record, CSVColumn column)
		throws CSVToolException
	{
		String result = getCSVColumnValue(record, column, false);

		try
		{
			// Any parse failure, null included, becomes the invalid-value exception for this
			// column. For example, "2" gives 2, but "2.0" is rejected.
			return Integer.parseInt(result);
		}
		catch (Exception e)
		{
			throw createInvalidValueException(record, column);
		}
	}

	/**
	 * 順序の値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return 順序の値.
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected double getOrderValue(CSVRecord record, CSVColumn column)
		throws CSVToolException
	{
		String result = getCSVColumnValue(record, column, false);

		try
		{
			// Any parse failure, null included, becomes the invalid-value exception for this
			// column. Text such as "3" or "1.25" parses.
			return Double.parseDouble(result);
		}
		catch (Exception e)
		{
			throw createInvalidValueException(record, column);
		}
	}

	/**
	 * システムIDの値を取得します。
	 * 
	 * @param record CSVレコード
	 * @param column 対応するCSV列
	 * @return システムIDの値.
	 * @throws CSVToolException 処理に失敗した場合
	 */
	protected String getSystemIdValue(CSVRecord record,
		CSVColumn column) throws CSVToolException
	{
		// Returned as read with the false flag; no check is made here.
		return getCSVColumnValue(record, column, false);
	}

	/**
	 * 最初のターゲットXMLスキーマ文書を取得します。
	 * 
	 * @return 最初のターゲットXMLスキーマ文書
	 */
	protected XMLSchema getFirstTargetSchema()
	{
		// Schemas created by import go to this schema: it is the fallback for getXMLSchema and the
		// target for new roleType and arcroleType definitions.
		return m_editabilityModel.getTaxonomyEditability().getFirstTargetSchema();
	}

	/**
	 * リンク情報の内容を矯正します。
	 * 
	 * @param infoList リンク情報一覧
	 * @param linkInfo 矯正対象リンク情報
	 */
	protected void fixLinkInformation(LinkInformationList infoList,
		LinkInformation linkInfo)
	{
		// Each locator label is made unique within the locators of the list that share the source
		// locator's link declaration.
		Locator fromL = linkInfo.getSrcLocator();
		Locator toL = linkInfo.getDestLocator();
		String fromLabel = fromL.getLabel();
		String toLabel = toL.getLabel();
		// The counters start at 1 and the suffix is always added to the original label. Two
		// clashes on "A" give "A_1" and then "A_2", not "A_1_2".
		int fromLabelIndex = 1;
		int toLabelIndex = 1;
		XLinkDecl xld = fromL.getOwnerXLinkDecl();
		// ラベルが重複しなくなるまで連番を付加する
		while (getLocatorByLabel(infoList, xld, fromL) != null)
		{
			// Each rename is checked again, because "A_1" may itself already be taken.
			fromL.setLabel(fromLabel + "_" + fromLabelIndex++);
		}
		// The destination label is fixed after the source one, so a renamed source label also
		// counts as a clash for the destination.
		while (getLocatorByLabel(infoList, xld, toL) != null)
		{
			toL.setLabel(toLabel + "_" + toLabelIndex++);
		}
	}

	/**
	 * 指定されたリンク情報とデータ上で等しいか調べます。
	 * 
	 * @param linkInfo リンク情報
	 * @param obj 比較対象リンク情報
	 * @return データ上で等しいならtrue
	 */
	protected boolean isSame(LinkInformation linkInfo, LinkInformation obj)
	{
		// An identity match returns true at once. Otherwise both locators and the arc must match
		// under the overloads below.
		if (linkInfo == obj)
		{
			return true;
		}
		Locator src = linkInfo.getSrcLocator();
		Locator otherSrc = obj.getSrcLocator();
		Locator dest = linkInfo.getDestLocator();
		Locator otherDest = obj.getDestLocator();
		Arc arc = linkInfo.getArc();
		Arc otherArc = obj.getArc();
		return (isSame(src, otherSrc) && isSame(dest, otherDest) && isSame(arc, otherArc));
	}

	/**
	 * Locator型同士のequalsメソッド
	 * 
	 * @param locator データ上で等しいか調べられるLocator
	 * @param other データ上で等しいか調べられるLocator
	 * @return データ上で等しいならtrue
	 */
	protected boolean isSame(Locator locator, Locator other)
	{
		// Only label, role and title are compared; id and other locator fields do not affect the
		// result.
		if (locator == other)
		{
			return true;
		}
		return (XWandUtils.s_equals(locator.getLabel(), other.getLabel())
			&& XWandUtils.s_equals(locator.getRole(), other.getRole()) && XWandUtils.s_equals(
			locator.getTitle(),
			other.getTitle()));
	}

	/**
	 * Arc型同士のequalsメソッド
	 * 
	 * @param arc データ上で等しいか調べられるArc
	 * @param other データ上で等しいか調べられるArc
	 * @return データ上で等しいならtrue
	 */
	protected boolean isSame(Arc arc, Arc other)
	{
		// If both arcs report type 1, they are cast to PresentationArc and must also have the same
		// preferred label. If both report type 2, they are cast to CalculationArc and must have
		// weights that compare equal. Arcs of mixed types skip both extra checks.
		if (arc == other)
		{
			return true;
		}
		// 表示リンクの矢印
		if (arc.getArcType() == 1
			&& other.getArcType() == 1)
		{
			if (!XWandUtils.s_equals(
				((PresentationArc) arc).getPreferredLabel(),
				((PresentationArc) other).getPreferredLabel()))
			{
				return false;
			}
		}
		// 計算リンクの矢印
		else if (arc.getArcType() == 2
			&& other.getArcType() == 2)
		{
			// compareTo is used, so weights that compare equal match even if their objects differ.
			if (((CalculationArc) arc).getWeight().compareTo(
				((CalculationArc) other).getWeight()) != 0)
			{
				return false;
			}
		}

		// The common XLink fields must all match, and order and priority are compared exactly. For
		// example, orders 1.0 and 1.0000001 differ.
		return (XWandUtils.s_equals(arc.getActuate(), other.getActuate())
			&& XWandUtils.s_equals(arc.getArcrole(), other.getArcrole())
			&& XWandUtils.s_equals(arc.getShow(), other.getShow())
			&& XWandUtils.s_equals(arc.getTitle(), other.getTitle()) && XWandUtils.s_equals(
			arc.getUse(),
			other.getUse()) && arc.getOrder() == other.getOrder() && arc.getPriority() == other.getPriority());
	}

	/**
	 * リンク情報一覧の中から指定されたロケータのラベルと同じラベルを持つ別のロケータを取得します。同じリンク宣言に属するロケータのみを対象とします。
	 * 
	 * @param linkInfoList リンク情報一覧
	 * @param xld 同じリンク宣言か判定する為のリンク宣言
	 * @param locator ロケータ
	 * @return 同じラベルを持つ別のロケータ。存在しない場合はnull
	 */
	private Locator getLocatorByLabel(LinkInformationList linkInfoList,
		XLinkDecl xld, Locator locator)
	{
		// Only the first clash is returned. A list entry is skipped when xld is non-null and its
		// source locator belongs to another declaration; with a null xld, every entry is checked.
		String label = locator.getLabel();
		int size = linkInfoList.size();
		for (int i = 0; i < size; i++)
		{
			LinkInformation linkInfo = linkInfoList.get(i);
			Locator fromL = linkInfo.getSrcLocator();
			Locator toL = linkInfo.getDestLocator();
			// Only the source locator's owner is compared with xld; the destination locator of the
			// same entry is checked without its own owner test.
			if (xld != null && fromL.getOwnerXLinkDecl() != xld)
			{
				continue;
			}
			//１つのLinkInformationに同じラベルのLocatorが存在するかチェック
			if (fromL != locator && label.equals(fromL.getLabel()))
			{
				// The != tests compare identity, so the locator being renamed never counts as a
				// clash with itself.
				return fromL;
			}
			else if (toL != locator && label.equals(toL.getLabel()))
			{
				return toL;
			}
		}
		// A null result means the label is free, which ends the rename loops in
		// fixLinkInformation.
		return null;
	}

	/**
	 * roleTypeをXMLSchemaオブジェクトに追加する。指定された roleType が取得できなかった場合は、新しく作成する。
	 * 
	 * @param xmlSchema 追加先のXMLスキーマ文書
	 * @param roleUri ロールURI
	 * @param usedOnName 使用先要素名
	 */
	private void embedRoleType(XMLSchema xmlSchema, String roleUri,
		String usedOnName)
	{
		// An existing roleType for the URI is reused; one is created only if none is found.
		RoleType roleType = xmlSchema.getRoleTypeByRoleURI(roleUri);
		if (roleType == null)
		{
			roleType = XWandUtils.createRoleType(
				xmlSchema,
				roleUri,
				usedOnName,
				null,
				null);
		}

		// A reused roleType may not yet list this element as a used-on, so it is added; without it
		// the retried setRole could be refused again.
		if (roleType.getUsedOnByExpandedName(usedOnName) == null)
		{
			roleType.addUsedOn(xmlSchema.createUsedOn(usedOnName));
		}
		// The contains check adds the roleType to the schema once, whether or not createRoleType
		// already put it there.
		if (!xmlSchema.getRoleTypes().contains(roleType))
		{
			xmlSchema.addRoleType(roleType);
		}
	}

	/**
	 * arcroleTypeをXMLSchemaオブジェクトに追加する。指定された arcroleType が取得できなかった場合は、新しく作成する。
	 * 
	 * @param xmlSchema 追加先のXMLスキーマ文書
	 * @param arcroleUri アークロールURI
	 * @param usedOnName 使用先要素名
	 */
	private void embedArcroleType(XMLSchema xmlSchema, String arcroleUri,
		String usedOnName)
	{
		// Same steps as embedRoleType, for arcroleType: reuse by URI, otherwise create.
		ArcroleType arcroleType = xmlSchema.getArcroleTypeByArcroleURI(arcroleUri);
		if (arcroleType == null)
		{
			// A new arcroleType is created with "any" along with the used-on element name.
			arcroleType = XWandUtils.createArcroleType(
				xmlSchema,
				arcroleUri,
				usedOnName,
				"any",
				null,
				null);
		}

		// Makes sure the arc element is a used-on of the arcroleType before the arcrole is set
		// again.
		if (arcroleType.getUsedOnByExpandedName(usedOnName) == null)
		{
			arcroleType.addUsedOn(xmlSchema.createUsedOn(usedOnName));
		}
		// Adds the arcroleType to the schema only if it is not listed yet, which avoids duplicate
		// entries.
		if (!xmlSchema.getArcroleTypes().contains(arcroleType))
		{
			xmlSchema.addArcroleType(arcroleType);
		}
	}
}
