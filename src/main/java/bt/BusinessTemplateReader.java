/*
 * Reads an Excel workbook that lays out tables and returns a BusinessTemplateInfo. That result
 * holds a dimensional instance built from a taxonomy set plus, for each sheet that produced
 * tables, a list of TableInfo objects. The TABLES sheet drives the work: the Prefix value of each
 * valid row names a sheet to scan, and on that sheet every column-A cell reading Table Title
 * starts one table. readTable finds the header-name blocks next to the table name, builds the X
 * and Y header lists, reads dimension, filter and aspect rows beside them, checks members against
 * the taxonomy and reads value assertion blocks. Warnings and progress go to the optional
 * handlers, and a missing or malformed TABLES sheet throws BusinessTemplateException.
 */
package bt;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDefaultRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.RootDomainMemberSet;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excelファイルを読み込み、「業務テンプレート」を表すデータを返す。
 */
public class BusinessTemplateReader {

	/** スキーマが参照する名前空間 */
	public static final String ENTRY_POINT_SCHEMA_NAMESPACE =
			"http://www.vendor.example/entry";

	/**
	 * Optional. Every use below is guarded by a null check, so leaving it unset silences messages
	 * and warnings, but the fatal TABLES problems in parse still throw.
	 */
	private BusinessTemplateErrorHandler errorHandler = null;

	/**
	 * Optional. parse reports only the values 5, 10 and 15 through it, all before the taxonomy is
	 * loaded; nothing is reported while sheets are read.
	 */
	private BusinessTemplateProgressEventHandler progressEventHandler = null;
	
	/** 軸の見出しセルの先頭に付く接頭辞 */
	private String explicitPrefix = "Explicit-";
	/** 軸の見出しセルの先頭に付く接頭辞 */
	private String primaryPrefix = "Primary-";
	
	/**
	 * エラーハンドラを登録する。
	 * 
	 * @param errorHandler		エラーハンドラ。
	 */
	public void setErrorHandler(BusinessTemplateErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	/**
	 * エラーハンドラを取得する。
	 * 
	 * @return	エラーハンドラ。
	 */
	public BusinessTemplateErrorHandler getErrorHandler() {
		return this.errorHandler;
	}
	
	/**
	 * 進捗状況を通知する為のイベントリスナーを設定する。
	 * 
	 * @param progressEventHandler		イベントリスナー
	 */
	public void setProgressEventHandler(BusinessTemplateProgressEventHandler progressEventHandler) {
		this.progressEventHandler = progressEventHandler;
	}
	
	/**
	 * 進捗状況を通知する為のイベントリスナーを取得する。
	 * 
	 * @return	イベントリスナー
	 */
	public BusinessTemplateProgressEventHandler getProgressEventHandler() {
		return progressEventHandler;
	}
	
	/**
	 * Excelファイルを読み込み、「業務テンプレート」の情報を返す。
	 * 
	 * @param path						Excelファイルのパス名。
	 * @param repTaxonomyEntryURL		参照すべき「報告テンプレート」のタクソノミー。
	 * @param entityResolver			参照すべき「報告テンプレート」のタクソノミーを読み込む際に使用するエンティティリゾルバ。
	 * @param outDir					「表定義用スキーマ」を生成する場合に、その出力ディレクトリ名。
	 * @param outFile					「表定義用スキーマ」を生成する場合に、その出力ファイル名。
	 * @return	「業務テンプレート」の情報。
	 */
	public BusinessTemplateInfo parse(
			String path,
			String repTaxonomyEntryURL,
			XBRLEntityResolver entityResolver,
			String outDir,
			String outFile
	) throws Exception {

		// (Excelファイルをロード)

		if (errorHandler != null) {
			// The message and the progress event mark the same step. The two handlers are
			// independent, and either one may be absent.
			errorHandler.message("Load business template excel.");
		}
		if (progressEventHandler != null) {
			progressEventHandler.process(5,  "Load business template excel.");
		}
		// The stream is closed at the end of the method, after the last sheet has been read from
		// the workbook built on it.
		FileInputStream fi = new FileInputStream(path);
		XSSFWorkbook wb = new XSSFWorkbook(fi);

		// (テーブル・プロパティを読み込み)

		if (errorHandler != null) {
			errorHandler.message("Analyze table property sheet (TABLES).");
		}
		if (progressEventHandler != null) {
			progressEventHandler.process(10,  "Analyze table property sheet (TABLES).");
		}
		// The sheet name TABLES is fixed. Without that sheet no table sheet can be located, so the
		// method reports a fatal error and then throws.
		XSSFSheet sheetTables = wb.getSheet("TABLES");
		if (sheetTables == null) {
			BusinessTemplateException bte = new BusinessTemplateException(
					"Table property sheet (TABLES) isn't found.");
			if (errorHandler != null) {
				errorHandler.fatalError(bte);
			}
			throw bte;
		}
		// readTableProperties returns null when row 0 is missing or any of its six required
		// headings is absent, and that case is fatal here. A data row with a blank required cell
		// is only skipped.
		Map<String, TableProperty> tblPropMap = readTableProperties(sheetTables);
		if (tblPropMap == null) {
			BusinessTemplateException bte = new BusinessTemplateException(
					"Table property sheet (TABLES) isn't correct.");
			if (errorHandler != null) {
				errorHandler.fatalError(bte);
			}
			throw bte;
		}

		if (errorHandler != null) {
			errorHandler.message("Load taxonomy.");
		}
		if (progressEventHandler != null) {
			progressEventHandler.process(15,  "Load taxonomy.");
		}

		// (タクソノミーを読み込み)

		XBRLProcessor p = new XBRLProcessor();
		// These options are set on the processor before loadTableTaxonomy loads anything. They
		// turn on user links and schema validation, give a default schema location for the xbrldi
		// namespace, and turn off merging of included schemas.
		try {
			p.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");
			p.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
			p.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location",
					"http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
			p.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
		} catch (XBRLProcessorException e) {
			;
		}
		p.setErrorHandler(new MyXBRLErrorHandlerImpl());
		// loadTableTaxonomy reads this resolver back from the processor to resolve both of its
		// entry points, so it has to be installed first.
		p.setEntityResolver(entityResolver);

		// The instance is created against the finished taxonomy set. The dimensional instance that
		// wraps it is what readTable later uses to check dimension members and base items.
		TaxonomySet tset = loadTableTaxonomy(p, repTaxonomyEntryURL, outDir, outFile);
		Instance instance = p.newInstance(tset);

		// (ディメンショナルインスタンスを取得)

		XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
		dimProcessor.setErrorHandler(new MyXBRLDimensionErrorHandlerImpl());
		DimensionalInstance dimInstance = dimProcessor.createDimensionalInstance(instance);

		BusinessTemplateInfo brInfo = new BusinessTemplateInfo();
		brInfo.dimIns = dimInstance;

		// (テーブル・シートを順次処理)

		for (Map.Entry<String, TableProperty> me : tblPropMap.entrySet()) {

			// The map is a LinkedHashMap, so sheets are visited in TABLES row order. A prefix
			// listed twice keeps the position of its first row but the properties of its last row.
			String sheetName = me.getKey();
			if (errorHandler != null) {
				errorHandler.message("Analyze Table Sheet (" + sheetName +").");
			}
			XSSFSheet sheetTable = wb.getSheet(sheetName);
			// A listed sheet that is absent only produces a warning, and only when an error
			// handler is set; the loop then moves on to the next entry.
			if (sheetTable == null) {
				if (errorHandler != null) {
					BusinessTemplateException bte = new BusinessTemplateException(
							"Table sheet (" + sheetName + ") isn't found.");
					errorHandler.warning(bte);
				}

				continue;
			}

			// (表を順次処理)

			List tableTitles = findTableTitleCells(sheetTable);
			// Holds only the tables from this sheet that were accepted.
			List<TableInfo> tblInfoList = new ArrayList<TableInfo>();
			int size1 = tableTitles.size();

			// (同一シート内の表単位で処理)

			for (int i = 0; i < size1; i++) {
				Cell tableTitle = (Cell) tableTitles.get(i);

				// readTable returns null for a table whose title, name, axis markers or dimension
				// members fail its checks, after any warning it has issued. Such tables are
				// dropped here.
				TableInfo tableInfo = readTable(sheetTable, dimInstance, tableTitle);

				if (tableInfo != null) {
					// Every table on one sheet shares the TableProperty of the TABLES row that
					// named the sheet.
					tableInfo.tableProperty = me.getValue();
					tblInfoList.add(tableInfo);
				}
			}

			// A sheet that yields no tables adds no entry, so tblInfos holds one non-empty list
			// per contributing sheet, in TABLES order.
			if (tblInfoList.size() == 0) {
				continue;
			}
			brInfo.tblInfos.add(tblInfoList);
		}

		fi.close();
		return brInfo;
	}

	/**
	 * テーブル・スキーマ、報告テンプレート、表定義用スキーマを合わせたタクソノミーを読み込む。
	 * 
	 * @param p								処理に使用する XBRL プロセッサ。
	 * @param repTaxonomyEntryURL			参照すべき「報告テンプレート」のタクソノミー。
	 * @param outDir						「表定義用スキーマ」を生成する場合に、その出力ディレクトリ名。
	 * @param outFile						「表定義用スキーマ」を生成する場合に、その出力ファイル名。
	 * @return								生成されたタクソノミー
	 */
	private TaxonomySet loadTableTaxonomy(
			XBRLProcessor p,
			String repTaxonomyEntryURL,
			String outDir,
			String outFile
	) throws Exception {

		// (報告テンプレートのタクソノミーを読み込み)

		XBRLEntityResolver resolver = p.getEntityResolver();

		// Two entry points are loaded together: the fixed table schema and the report template
		// entry. Each is first offered to the entity resolver; only when the resolver returns null
		// is the URL read directly through a StreamSource.
		Source[] sources = new Source[2];
		String tableXSD = "http://www.xbrl.org/2014/table.xsd";
		sources[0] = resolver.resolveInputEntity(null, tableXSD);
		if (sources[0] == null) {
			sources[0] = new StreamSource(tableXSD);
		}

		String inputURL = repTaxonomyEntryURL;
		sources[1] = resolver.resolveInputEntity(null, inputURL);
		if (sources[1] == null) {
			sources[1] = new StreamSource(inputURL);
		}

		p.setErrorHandler(new MyXBRLErrorHandlerImpl());

		// The set loaded here contains both schemas as primary schemas. The steps below re-parent
		// them under a generated schema.
		TaxonomySet tSet = p.loadTaxonomySet(sources);

		// (「表定義用スキーマ」を生成)

		String fileName = outDir + File.separator + outFile;
		// Creates a schema in the entry namespace at outDir plus the separator plus outFile and
		// makes it primary. Example: outDir out and outFile t.xsd give the path out, then the
		// separator, then t.xsd.
		XMLSchema xsdForCalcLink = tSet.createXMLSchema(fileName, ENTRY_POINT_SCHEMA_NAMESPACE);
		tSet.addPrimarySchema(xsdForCalcLink);
		// Binds a prefix to the entry namespace and sets elementFormDefault to qualified on the
		// generated schema.
		xsdForCalcLink.putNamespacePrefix(ENTRY_POINT_SCHEMA_NAMESPACE, "fj");
		xsdForCalcLink.getUserAttrs().setAttribute("",
				"elementFormDefault",
				"qualified");

		// (テーブル・スキーマを「表定義用スキーマ」から参照するように設定)

		XMLSchema xsdRepTaxonomy = findSchemaByNamespace(tSet, "http://xbrl.org/2014/table");
		// The order matters. Each schema is looked up while it is still primary, then added as a
		// base of the generated schema and removed from the primary list. This leaves the
		// generated schema as the entry point that refers to both.
		xsdForCalcLink.addBaseSchema(xsdRepTaxonomy);
		tSet.removePrimarySchema(xsdRepTaxonomy);

		// (報告テンプレートのタクソノミーを「表定義用スキーマ」から参照するように設定)

		XMLSchema xsdBizTemplate = findSchemaBySystemId(tSet, repTaxonomyEntryURL);
		// The report template is found by system id, which has to match repTaxonomyEntryURL
		// character for character.
		xsdForCalcLink.addBaseSchema(xsdBizTemplate);
		tSet.removePrimarySchema(xsdBizTemplate);

		// (ディメンション関係のXMLスキーマを「表定義用スキーマ」から参照するように設定)
		xsdForCalcLink.addBaseSchema(tSet.createXMLSchema(
				"http://www.xbrl.org/2005/xbrldt-2005.xsd", 
				"http://xbrl.org/2005/xbrldt"));

		return tSet;
	}

	/**
	 * Scans the primary schemas only, so schemas already moved to a base list are not found.
	 * Returns the first schema whose target namespace equals ns, or null.
	 */
	private XMLSchema findSchemaByNamespace(TaxonomySet tSet, String ns) {
		XBRLDocumentList xsdList = tSet.getPrimarySchemas();
		int size = xsdList.size();
		for (int i = 0; i < size; i++) {
			XMLSchema xsd = (XMLSchema) xsdList.get(i);
			if (ns.equals(xsd.getTargetNamespace())) {
				return xsd;
			}
		}
		return null;
	}

	/**
	 * Same scan as findSchemaByNamespace, but the match is on the system id string, so a
	 * differently spelled URL for the same document does not match.
	 */
	private XMLSchema findSchemaBySystemId(TaxonomySet tSet, String systemId) {
		XBRLDocumentList xsdList = tSet.getPrimarySchemas();
		int size = xsdList.size();
		for (int i = 0; i < size; i++) {
			XMLSchema xsd = (XMLSchema) xsdList.get(i);
			if (systemId.equals(xsd.getSystemId())) {
				return xsd;
			}
		}
		return null;
	}

	/**
	 * Excelファイルを読み込み、「業務テンプレート」の情報を返す。
	 * 
	 * @param path						Excelファイルのパス名。
	 * @param repTaxonomy				参照すべき「報告テンプレート」のタクソノミー
	 * @param entityResolver			タクソノミーを読み込む際に使用するエンティティリゾルバ。
	 * @param outDir					「表定義用スキーマ」を生成する場合に、その出力ディレクトリ名。
	 * @param outFile					「表定義用スキーマ」を生成する場合に、その出力ファイル名。
	 * @return	「業務テンプレート」の情報。
	 */
	public BusinessTemplateInfo parse(
			String path,
			TaxonomySet repTaxonomy,
			XBRLEntityResolver entityResolver,
			String outDir,
			String outFile
	) throws Exception {

		// (Excelファイルをロード)

		if (errorHandler != null) {
			// Same flow as the URL-based parse, except that the report template is already loaded
			// and appendTableTaxonomy extends it instead of loading it from a URL.
			errorHandler.message("Load business template excel.");
		}
		if (progressEventHandler != null) {
			progressEventHandler.process(5,  "Load business template excel.");
		}
		FileInputStream fi = new FileInputStream(path);
		XSSFWorkbook wb = new XSSFWorkbook(fi);

		// (テーブル・プロパティを読み込み)

		if (errorHandler != null) {
			errorHandler.message("Analyze table property sheet (TABLES).");
		}
		if (progressEventHandler != null) {
			progressEventHandler.process(10,  "Analyze table property sheet (TABLES).");
		}
		XSSFSheet sheetTables = wb.getSheet("TABLES");
		if (sheetTables == null) {
			BusinessTemplateException bte = new BusinessTemplateException(
					"Table property sheet (TABLES) isn't found.");
			if (errorHandler != null) {
				errorHandler.fatalError(bte);
			}
			throw bte;
		}
		Map<String, TableProperty> tblPropMap = readTableProperties(sheetTables);
		if (tblPropMap == null) {
			BusinessTemplateException bte = new BusinessTemplateException(
					"Table property sheet (TABLES) isn't correct.");
			if (errorHandler != null) {
				errorHandler.fatalError(bte);
			}
			throw bte;
		}

		if (errorHandler != null) {
			errorHandler.message("Load taxonomy.");
		}
		if (progressEventHandler != null) {
			// The progress text for this step differs from the message sent to the error handler
			// for the same step.
			progressEventHandler.process(15,  "Load eurofiling taxonomy.");
		}

		// (タクソノミーを読み込み)

		XBRLProcessor p = new XBRLProcessor();
		try {
			p.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");
			p.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
			p.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location",
					"http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
			p.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
		} catch (XBRLProcessorException e) {
			;
		}
		p.setErrorHandler(new MyXBRLErrorHandlerImpl());
		p.setEntityResolver(entityResolver);

		// The instance and the dimensional instance below are created from the set that
		// appendTableTaxonomy returns, not directly from repTaxonomy.
		TaxonomySet tset = appendTableTaxonomy(p, repTaxonomy, outDir, outFile);
		Instance instance = p.newInstance(tset);

		// (ディメンショナルインスタンスを取得)

		XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
		dimProcessor.setErrorHandler(new MyXBRLDimensionErrorHandlerImpl());
		DimensionalInstance dimInstance = dimProcessor.createDimensionalInstance(instance);

		BusinessTemplateInfo brInfo = new BusinessTemplateInfo();
		brInfo.dimIns = dimInstance;

		// (テーブル・シートを順次処理)

		for (Map.Entry<String, TableProperty> me : tblPropMap.entrySet()) {

			String sheetName = me.getKey();
			if (errorHandler != null) {
				errorHandler.message("Analyze Table Sheet (" + sheetName +").");
			}
			XSSFSheet sheetTable = wb.getSheet(sheetName);
			if (sheetTable == null) {
				if (errorHandler != null) {
					BusinessTemplateException bte = new BusinessTemplateException(
							"Table sheet (" + sheetName + ") isn't found.");
					errorHandler.warning(bte);
				}

				continue;
			}

			// (表を順次処理)

			List tableTitles = findTableTitleCells(sheetTable);
			List<TableInfo> tblInfoList = new ArrayList<TableInfo>();
			int size1 = tableTitles.size();

			// (同一シート内の表単位で処理)

			for (int i = 0; i < size1; i++) {
				Cell tableTitle = (Cell) tableTitles.get(i);

				TableInfo tableInfo = readTable(sheetTable, dimInstance, tableTitle);

				if (tableInfo != null) {
					tableInfo.tableProperty = me.getValue();
					tblInfoList.add(tableInfo);
				}
			}

			if (tblInfoList.size() == 0) {
				continue;
			}
			brInfo.tblInfos.add(tblInfoList);
		}

		fi.close();
		return brInfo;
	}

	/**
	 * 読み込み済みのタクソノミーにテーブル・スキーマと表定義用スキーマを追加する。
	 * 
	 * @param p								処理に使用する XBRL プロセッサ。
	 * @param	tSet						読み込み済みのタクソノミー
	 * @param outDir						「表定義用スキーマ」を生成する場合に、その出力ディレクトリ名。
	 * @param outFile						「表定義用スキーマ」を生成する場合に、その出力ファイル名。
	 * @return								生成されたタクソノミー
	 */
	private TaxonomySet appendTableTaxonomy(
			XBRLProcessor p,
			TaxonomySet tSet,
			String outDir,
			String outFile
	) throws Exception {

		// Unlike loadTableTaxonomy, this loads only the table schema and appends it to the
		// taxonomy set the caller already holds.
		XBRLEntityResolver resolver = p.getEntityResolver();

		// (テーブル・スキーマを読み込み)

		Source[] sources = new Source[1];
		// As in loadTableTaxonomy, the resolver is tried first, and a StreamSource on the URL is
		// used only when the resolver returns null.
		String entryURL = "http://www.xbrl.org/2014/table.xsd";
		sources[0] = resolver.resolveInputEntity(null, entryURL);
		if (sources[0] == null) {
			sources[0] = new StreamSource(entryURL);
		}

		TaxonomySet tSet2 = p.appendTaxonomySet(tSet, sources);

		// (「表定義用スキーマ」を生成)

		String fileName2 = outDir + File.separator + outFile;
		// The generated schema is created here but added as primary only after
		// addAllPrimarySchemas has run. This keeps it from becoming a base of itself, since that
		// helper adopts every schema that is primary at the moment it is called.
		XMLSchema xsdForCalcLink = tSet2.createXMLSchema(fileName2, ENTRY_POINT_SCHEMA_NAMESPACE);
		xsdForCalcLink.putNamespacePrefix(ENTRY_POINT_SCHEMA_NAMESPACE, "fj");
		xsdForCalcLink.getUserAttrs().setAttribute("",
				"elementFormDefault",
				"qualified");

		// After this call every schema in tSet2 that was primary, including the appended table
		// schema and the caller's schemas, is a base of the generated schema and no longer
		// primary.
		addAllPrimarySchemas(tSet2, xsdForCalcLink);
		xsdForCalcLink.addBaseSchema(
				tSet2.createXMLSchema("http://www.xbrl.org/2005/xbrldt-2005.xsd", "http://xbrl.org/2005/xbrldt"));
		// The generated schema becomes the only primary schema the method adds.
		tSet2.addPrimarySchema(xsdForCalcLink);

		return tSet2;
	}

	/**
	 * Makes xsd refer to every schema currently in the primary list, then removes all of them from
	 * that list. The removal happens in a second pass, so the first loop never indexes a list that
	 * removal may change.
	 */
	private void addAllPrimarySchemas(TaxonomySet tSet, XMLSchema xsd) {

		XBRLDocumentList xsdList = tSet.getPrimarySchemas();
		int size = xsdList.size();
		List<XMLSchema> removeList = new ArrayList<XMLSchema>();

		for (int i = 0; i < size; i++) {
			XMLSchema sxsd = (XMLSchema) xsdList.get(i);
			xsd.addBaseSchema(sxsd);
			removeList.add(sxsd);
		}

		for (int i = 0; i < size; i++) {
			tSet.removePrimarySchema(removeList.get(i));
		}
	}

	/**
	 * Row 0 is a header row, and each required column is found by its exact heading text in any
	 * order. Every later row with all six cells non-blank becomes a TableProperty keyed by its
	 * Prefix value, which parse uses as a sheet name. Returns null if row 0 or any heading is
	 * missing, and an empty map if no data row qualifies.
	 */
	private Map<String, TableProperty> readTableProperties(Sheet sheet) {

		Map<String, TableProperty> map = new LinkedHashMap<String, TableProperty>();

		Row row = sheet.getRow(0);

		if (row == null) {
			return null;
		}

		int idxPrefix = findColumnIndex(row, "Prefix");
		int idxNamespace = findColumnIndex(row, "Namespace");
		int idxFname = findColumnIndex(row, "File name");
		int idxBegRoleUri = findColumnIndex(row, "RoleURI beginning");
		int idxBegRoleId = findColumnIndex(row, "Role ID beginning");
		int idxBegRoleDef = findColumnIndex(row, "Role definition beginning");

		// A single missing heading invalidates the whole sheet, because the property rows could
		// not be read consistently without it.
		if (idxPrefix == -1) {
			return null;
		} else if (idxNamespace == -1) {
			return null;
		} else if (idxFname == -1) {
			return null;
		} else if (idxBegRoleUri == -1) {
			return null;
		} else if (idxBegRoleId == -1) {
			return null;
		} else if (idxBegRoleDef == -1) {
			return null;
		}

		// Data rows run from 1 through getLastRowNum inclusive. Indexes with no Row object are
		// skipped.
		int firstRow = 1;
		int lastRow = sheet.getLastRowNum();
		for (int r = firstRow; r <= lastRow; r++) {
			row = sheet.getRow(r);
			if (row == null) {
				continue;
			}

			TableProperty tblProp = new TableProperty();
			tblProp.prefix = readCellText(row, idxPrefix);
			tblProp.namespace = readCellText(row, idxNamespace);
			tblProp.filename = readCellText(row, idxFname);
			tblProp.begRoleUri = readCellText(row, idxBegRoleUri);
			tblProp.begRoleId = readCellText(row, idxBegRoleId);
			tblProp.begRoleDef = readCellText(row, idxBegRoleDef);

			// readCellText turns blank cells into null, so a blank in any required column skips
			// the row instead of storing an empty string.
			if (tblProp.prefix == null) {
				continue;
			} else if (tblProp.namespace == null) {
				continue;
			} else if (tblProp.filename == null) {
				continue;
			} else if (tblProp.begRoleUri == null) {
				continue;
			} else if (tblProp.begRoleId == null) {
				continue;
			} else if (tblProp.begRoleDef == null) {
				continue;
			}
			// A repeated prefix replaces the earlier property object under the same key.
			map.put(tblProp.prefix, tblProp);
		}
		return map;
	}

	/**
	 * Scans from getFirstCellNum up to but not including getLastCellNum, which POI reports as one
	 * past the last cell. Returns the first exact match or -1. A row with no cells gives -1 from
	 * both bounds, so the loop does not run.
	 */
	private int findColumnIndex(Row row, String str) {

		int left = row.getFirstCellNum();
		int right = row.getLastCellNum();

		for (int c = left; c < right; c++) {
			Cell cell = row.getCell(c);
			if (cell == null) {
				continue;
			}
			String val = Utility.getCellValueAsString(cell);
			if (str.equals(val)) {
				return c;
			}
		}
		return -1;
	}

	/**
	 * Returns null both for a missing cell and for a cell whose text is empty, so callers test a
	 * single condition.
	 */
	private String readCellText(Row row, int index) {

		Cell cell = row.getCell(index);
		if (cell == null) {
			return null;
		}

		String str = Utility.getCellValueAsString(cell);
		if ("".equals(str)) {
			str = null;
		}
		return str;
	}

	/**
	 * Reads one table from its Table Title cell. The order is fixed: title and name cells, the X
	 * and Y header-name blocks, the axis markers, the header lists (their sizes fix how many
	 * members each dimension row holds), dimensions and filters, the body, member checks, aspects,
	 * and then value assertions. Returns null with a warning for a missing title or name or for
	 * failed member checks, and null without a warning when neither an x-axis nor a y-axis marker
	 * exists.
	 */
	private TableInfo readTable(Sheet sheet, DimensionalInstance rinst, Cell tabTitleCell) throws Exception {

		TableInfo tableInfo = new TableInfo();
		// Merged regions are keyed by their top-left cell. The map is rebuilt for each table and
		// passed to every span-aware reader below.
		Map<Cell, CellRangeAddress> mergedRegionMap = findMergedRegions(sheet);

		// (表タイトル)
		tableInfo.tableTitle = Utility.getCellValueAsString(getNeighborCell(tabTitleCell, false));
		
		// The title text is taken from the cell immediately to the right of the Table Title
		// marker.
		if (tableInfo.tableTitle == null) {
			if (errorHandler != null) {
				BusinessTemplateException bte = new BusinessTemplateException(
						"Table Title: Not found."
				);
				errorHandler.warning(bte);
			}
			return null;
		}

		// (テーブルヘッダー)
		// (<< テーブル名)
		TableHeaderInfo tableHeaderInfo = new TableHeaderInfo();
		// The table name is the next column-A cell below the title whose text begins with Table,
		// and it anchors every later lookup. Any text with that beginning matches, including a
		// later Table Title marker.
		tableHeaderInfo.tableName = findNextTableTitle(sheet, tabTitleCell);
		
		if (tableHeaderInfo.tableName == null) {
			if (errorHandler != null) {
				BusinessTemplateException bte = new BusinessTemplateException(
						"Table Name: Not found."
				);
				errorHandler.warning(bte);
			}
			return null;
		}
		// (テーブルX軸ヘッダー名)
		tableHeaderInfo.tableHeaderName_X = readTableHeaderName(
				tableHeaderInfo.tableName,
				true,
				mergedRegionMap
		);

		// (テーブルY軸ヘッダー名)
		tableHeaderInfo.tableHeaderName_Y = readTableHeaderName(
				tableHeaderInfo.tableName,
				false,
				mergedRegionMap
		);

		if ((tableHeaderInfo.tableHeaderName_X != null)
				&& (tableHeaderInfo.tableHeaderName_Y == null)) {
			;
		}

		// (各軸の見出しセルを取得)
		DimensionHeaderInfo dimNames = new DimensionHeaderInfo();

		// Each marker is searched for relative to whichever header-name block exists. x-axis is
		// searched down the column of the Y block's last cell, z-axis in the column after it, and
		// y-axis along the row of the X block's last cell. The table name cell is the fallback
		// anchor.
		dimNames.dimensionHeaderName_x = getXAxisCell(tableHeaderInfo);
		dimNames.dimensionHeaderName_y = getYAxisCell(tableHeaderInfo);
		dimNames.dimensionHeaderName_z = getZAxisCell(tableHeaderInfo);

		if (dimNames.dimensionHeaderName_x == null && dimNames.dimensionHeaderName_y == null) {
			return null;
		}

		// (TABLE Y GROUPS) : 行
		if (tableHeaderInfo.tableHeaderName_Y != null) {
			// A Y label merged across several columns means row groups nested in columns, so the
			// span-aware builder is used. Otherwise nesting is read from the left indents of a
			// single column.
			if (!tableHeaderInfo.tableHeaderName_Y.label.isColSpan()) {
				tableInfo.rootTableHeader_Y = buildYHeaders(
						tableHeaderInfo,
						tableInfo.tableHeaders_Y
				);
			} else {
				tableInfo.rootTableHeader_Y = buildYHeadersWithSpan(
						tableHeaderInfo,
						mergedRegionMap,
						tableInfo.tableHeaders_Y
				);
			}
			// The header list length becomes the axis size. It sets how many members each Y
			// dimension column holds and how many body rows are read.
			tableHeaderInfo.tableHeaderSize_Y = tableInfo.tableHeaders_Y.size();
		}

		// (TABLE X GROUPS) : 列
		if (tableHeaderInfo.tableHeaderName_X != null) {
			// Mirror of the Y case: an X label merged down several rows selects the span-aware
			// builder.
			if (!tableHeaderInfo.tableHeaderName_X.label.isRowSpan()) {
				tableInfo.rootTableHeader_X = buildXHeaders(
						tableHeaderInfo,
						tableInfo.tableHeaders_X
				);
			} else {
				tableInfo.rootTableHeader_X = buildXHeadersWithSpan(
						tableHeaderInfo,
						mergedRegionMap,
						tableInfo.tableHeaders_X
				);
			}
			tableHeaderInfo.tableHeaderSize_X = tableInfo.tableHeaders_X.size();
		}

		// (ディメンション X)
		if (dimNames.dimensionHeaderName_x != null) {
			// X dimension rows start below the x-axis marker. Their member cells run rightward,
			// exactly one per X header.
			readXDimensions(tableInfo, dimNames.dimensionHeaderName_x.getCell(), tableHeaderInfo.tableHeaderSize_X);
			int size = tableInfo.filterNodeInfos_X.size();
			for (int i = 0; i < size; i++) {
				applyFilterAxis(rinst, tableInfo, (FilterAxisInfo)tableInfo.filterNodeInfos_X.get(i));
			}
		}

		// (ディメンション Y)
		if (dimNames.dimensionHeaderName_y != null) {
			// Y dimension columns start to the right of the y-axis marker. Their member cells run
			// downward, exactly one per Y header.
			readYDimensions(tableInfo, dimNames.dimensionHeaderName_y.getCell(), tableHeaderInfo.tableHeaderSize_Y);
			int size = tableInfo.filterNodeInfos_Y.size();
			for (int i = 0; i < size; i++) {
				applyFilterAxis(rinst, tableInfo, (FilterAxisInfo)tableInfo.filterNodeInfos_Y.get(i));
			}
		}

		// (ディメンション Z)
		if (dimNames.dimensionHeaderName_z != null) {
			// The z axis has no header count, so each of its rows lists members rightward until a
			// blank cell.
			readZDimensions(tableInfo, dimNames.dimensionHeaderName_z.getCell());
			int size = tableInfo.filterNodeInfos_Z.size();
			for (int i = 0; i < size; i++) {
				applyFilterAxis(rinst, tableInfo, (FilterAxisInfo)tableInfo.filterNodeInfos_Z.get(i));
			}
		}

		// (ボディ)
		tableInfo.tableBody = buildTableBody(tableHeaderInfo);

		// (チェック)

		boolean isOk = true;

		// validateMembers stores the resolved declarations and domain members on the member
		// objects. Running it before assignDimMemInfos means the headers receive members that
		// already carry that data.
		if (tableInfo.dimMemInfoMap_X != null) {
			if (errorHandler != null) {
				errorHandler.message("Check Dimension-Member List [x-axis].");
			}
			isOk = validateMembers(rinst, tableInfo.dimMemInfoMap_X);
			
			// Members are assigned even when the check fails. Failure is acted on only after all
			// three axes have been checked, so every bad member is warned about first.
			assignDimMemInfos(tableInfo.tableHeaders_X, tableInfo.dimMemInfoMap_X);

		}
		boolean isOk2 = true;
		if (tableInfo.dimMemInfoMap_Y != null) {
			if (errorHandler != null) {
				errorHandler.message("Check Dimension-Member List [y-axis].");
			}
			isOk2 = validateMembers(rinst, tableInfo.dimMemInfoMap_Y);

			assignDimMemInfos(tableInfo.tableHeaders_Y, tableInfo.dimMemInfoMap_Y);
		}

		boolean isOk3 = true;
		if (tableInfo.dimMemInfoMap_Z != null) {
			if (errorHandler != null) {
				errorHandler.message("Check Dimension-Member List [z-axis].");
			}
			isOk3 = validateMembers(rinst, tableInfo.dimMemInfoMap_Z);

			// The z axis has no header cells, so its headers are made as the cross product of its
			// dimension member lists.
			tableInfo.tableHeaders_Z = buildHeaderCombinations(tableInfo.dimMemInfoMap_Z);
		}
		// A failure on any axis discards the whole table. The warning names the sheet, and parse
		// goes on to the next title cell.
		if (!isOk || !isOk2 || !isOk3) {
			BusinessTemplateException bte = new BusinessTemplateException(
					"Stop processing the current sheet ("
							+ sheet.getSheetName() + "), because dimension-member information written around the table isn't correct."
			);
			if (errorHandler != null) {
				errorHandler.warning(bte);
			}
			return null;
		}

		// Aspect values are attached only to tables that passed the member checks, one list per
		// header matched by position.
		if (tableInfo.aspectInfos_X != null) {
			assignSubAspectInfos(tableInfo.tableHeaders_X, tableInfo.aspectInfos_X);
		}

		if (tableInfo.aspectInfos_Y != null) {
			assignSubAspectInfos(tableInfo.tableHeaders_Y, tableInfo.aspectInfos_Y);
		}

		// (Value Assertion)
		tableInfo.valueAssertions_col = readValueAssertions(
				sheet, mergedRegionMap, tableInfo.tableBody.cellLeftTop,
				tableInfo.factVariableInfoMap, tableInfo.booleanFilterInfoMap,
				(short) 0
		);

		// The three calls differ only in assertionType, which selects the title text from
		// ValueAssertionInfo.TITLES. Each call searches the whole sheet for its block, so a block
		// is found by its title text and not by its position relative to this table.
		tableInfo.valueAssertions_row = readValueAssertions(
				sheet, mergedRegionMap, tableInfo.tableBody.cellLeftTop,
				tableInfo.factVariableInfoMap, tableInfo.booleanFilterInfoMap,
				(short) 1
		);

		tableInfo.valueAssertions_cell = readValueAssertions(
				sheet, mergedRegionMap, tableInfo.tableBody.cellLeftTop,
				tableInfo.factVariableInfoMap, tableInfo.booleanFilterInfoMap,
				(short) 2
		);

		return tableInfo;
	}

	// (読み込み開始)

	private List readValueAssertions(
			Sheet sheet,
			Map mergedRegionMap,
			Cell cellLeftTop,
			Map factVariableInfoMap,
			Map booleanFilterInfoMap,
			short assertionType
	) {

		// Layout of a block: the title cell, then directly below it a header whose first cell
		// reads rule-id and whose row span sets the header height. Each header column, read top to
		// bottom, names one parameter. Each row below the header is one assertion, read left to
		// right across those columns. Every early exit returns the empty list, never null.
		List valueAssertions = new ArrayList();

		// (Value Assertionのタイトル・セルを取得)
		Cell titleCell = findTitleCell(sheet, assertionType);
		if (titleCell == null) {
			return valueAssertions;
		}

		// (ルールの行数を取得)
		int ruleRowCount = countRuleRows(titleCell, mergedRegionMap);
		if (ruleRowCount <= 0) {
			return valueAssertions;
		}

		// ("rule-id"の各行の値を取得)
		List ruleRows = readRuleRows(
				titleCell,
				mergedRegionMap,
				ruleRowCount
		);
		int ruleSize = ruleRows.size();
		if (ruleSize <= 0) {
			return valueAssertions;
		}

		// (それぞれのルールを処理)

		Cell valueCell = skipRuleCells(titleCell, ruleRowCount);

		// Assertion rows continue downward until the first column of a row is blank or missing.
		while (valueCell != null) {
			String value = Utility.getCellValueAsString(valueCell);
			if ("".equals(value)) {
				break;
			}
			valueAssertions.add(buildValueAssertion(
					valueCell,
					ruleSize,
					ruleRows,
					cellLeftTop,
					factVariableInfoMap,
					booleanFilterInfoMap,
					assertionType
			));
			valueCell = getNeighborCell(valueCell, true);
		}

		return valueAssertions;
	}

	/**
	 * An unmerged cell, or a cell that is not the top-left of its region, counts as span 1.
	 * Example: a region over columns 2 to 4 gives 4 - 2 + 1 = 3.
	 */
	private int getColumnSpan(Cell cell, Map mergedRegionMap) {
		CellRangeAddress range = (CellRangeAddress)mergedRegionMap.get(cell);
		int nspan = 1;
		if (range != null) {
			nspan = range.getLastColumn() -
					range.getFirstColumn() + 1;
		}
		return nspan;
	}

	/**
	 * Row counterpart of getColumnSpan. Example: a region over rows 10 to 13 gives 13 - 10 + 1 =
	 * 4.
	 */
	private int getRowSpan(Cell cell, Map mergedRegionMap) {
		CellRangeAddress range = (CellRangeAddress)mergedRegionMap.get(cell);
		int nspan = 1;
		if (range != null) {
			nspan = range.getLastRow() -
					range.getFirstRow() + 1;
		}
		return nspan;
	}

	/**
	 * Returns the first cell in row-major order whose text equals the title for assertionType.
	 * Rows are scanned from getFirstRowNum up to but not including getLastRowNum.
	 */
	private Cell findTitleCell(Sheet sheet, short assertionType) {
		int top = sheet.getFirstRowNum();
		int bottom = sheet.getLastRowNum();
		for (int r = top; r < bottom; r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			int left = row.getFirstCellNum();
			int right = row.getLastCellNum();
			for (int c = left; c < right; c++) {
				Cell titleCell = row.getCell(c);
				if (titleCell == null) {
					continue;
				}
				String val = Utility.getCellValueAsString(titleCell);
				if (ValueAssertionInfo.TITLES[assertionType].equals(val)) {
					return titleCell;
				}
			}
		}
		return null;
	}


	/**
	 * Returns the header height, which is the row span of the rule-id cell directly below the
	 * title. It returns 0 when that cell is missing or holds other text, which makes
	 * readValueAssertions return an empty list. An unmerged rule-id cell gives 1.
	 */
	private int countRuleRows(Cell titleCell, Map mergedRegionMap) {
		Cell firstCell = getNeighborCell(titleCell, true);

		if (firstCell == null) {
			return 0;
		}
		String firstCellVal = Utility.getCellValueAsString(firstCell);
		if (!"rule-id".equals(firstCellVal)) {
			return 0;
		}
		return getRowSpan(firstCell, mergedRegionMap);
	}

	/**
	 * Walks right from the rule-id cell and produces one String array per header column: the
	 * parameter name with its qualifiers stacked below it. count1 counts the columns still covered
	 * by the current merged top cell. While count1 is nonzero, a blank top cell does not stop the
	 * walk, because the non-first cells of a merge read as blank.
	 */
	private List readRuleRows(Cell titleCell, Map mergedRegionMap, int ruleRowCount) {

		List ruleRows = new ArrayList();

		Cell firstCell = getNeighborCell(titleCell, true);

		if (firstCell == null) {
			return ruleRows;
		}
		String firstCellVal = Utility.getCellValueAsString(firstCell);
		if (!"rule-id".equals(firstCellVal)) {
			return ruleRows;
		}

		String[] partsRow = new String[ruleRowCount];
		for (int i = 0; i < ruleRowCount; i++) {
			partsRow[i] = "";
		}

		Cell cell = firstCell;
		// (結合セル内の残り列数)
		int count1 = 0;

		// Example: a messages cell merged over 2 columns sets count1 to 2, which drops to 1 after
		// the first column, so the blank top of the second column is still read. After that count1
		// reaches 0, and the next blank top cell ends the header.
		while (cell != null) {
			if ((0 == count1) && ("".equals(Utility.getCellValueAsString(cell)))) {
				break;
			}
			partsRow = readRuleRow(cell, mergedRegionMap, ruleRowCount, partsRow);
			ruleRows.add(partsRow);
			if (0 == count1) {
				count1 = getColumnSpan(cell, mergedRegionMap);
			}
			cell = getNeighborCell(cell, false);
			count1--;
		}

		return ruleRows;
	}

	/**
	 * Reads ruleRowCount cells downward. Each slot starts from the previous column's value; a
	 * non-blank cell replaces it. A blank cell keeps the inherited value unless this column's top
	 * cell spans several rows, in which case the blank is stored. Example: left {messages, en, r,
	 * satisfied} and cells {blank, ja, blank, blank} give {messages, ja, r, satisfied}.
	 */
	private String[] readRuleRow(
			Cell firstCell,
			Map mergedRegionMap,
			int ruleRowCount,
			String[] partsRowLast
	) {
		int vspan = getRowSpan(firstCell, mergedRegionMap);

		String[] part = new String[ruleRowCount];

		Cell cell = firstCell;

		for (int i = 0; i < ruleRowCount; i++) {
			part[i] = partsRowLast[i];

			if (cell != null) {
				String val = Utility.getCellValueAsString(cell);

				if (!"".equals(val)) {
					part[i] = val;
				} else if (vspan > 1) {
						part[i] = val;
				}
			}

			cell = getNeighborCell(cell, true);
		}
		return part;
	}

	/**
	 * Returns the cell ruleRowCount rows below the rule-id cell, which is the first cell of the
	 * first assertion row. It returns null under the same conditions as countRuleRows. Example: a
	 * rule-id cell at row 10 spanning 4 rows gives the cell at row 14.
	 */
	private Cell skipRuleCells(Cell titleCell, int ruleRowCount) {

		Cell firstCell = getNeighborCell(titleCell, true);

		if (firstCell == null) {
			return null;
		}
		String firstCellVal = Utility.getCellValueAsString(firstCell);
		if (!"rule-id".equals(firstCellVal)) {
			return null;
		}

		Cell cell = firstCell;
		for (int i = 0; i < ruleRowCount; i++) {
			cell = getNeighborCell(cell, true);
		}
		return cell;
	}

	/**
	 * ruleRowCount here receives the number of header columns. The i-th cell moving right is
	 * interpreted by the i-th header column, and a missing cell ends the row early.
	 * analyzeMessageString runs only after every column of the row has been applied.
	 */
	private ValueAssertionInfo buildValueAssertion(
			Cell firstCell,
			int ruleRowCount,
			List ruleRows,
			Cell cellLeftTop,
			Map factVariableInfoMap,
			Map booleanFilterInfoMap,
			short assertionType)
	{
		ValueAssertionInfo vaInfo = new ValueAssertionInfo();
		vaInfo.type = assertionType;

		Cell cell = firstCell;

		String[] parts;
		for (int i = 0; i < ruleRowCount; i++) {
			if (cell == null) {
				break;
			}
			parts = (String[])ruleRows.get(i);
			applyRuleAttribute(parts, cell, vaInfo, cellLeftTop, factVariableInfoMap, booleanFilterInfoMap);

			cell = getNeighborCell(cell, false);
		}
		vaInfo.analyzeMessageString(cellLeftTop, factVariableInfoMap, booleanFilterInfoMap);
		return vaInfo;
	}

	/**
	 * Dispatches on the parameter name in parts[0]; unknown names are ignored. aspectModel is kept
	 * only for its two literal values, and the two flags only for true or false in any letter
	 * case; any other value leaves the field unchanged. messages uses parts[1] to parts[3] as the
	 * language, the resource role and the satisfied marker.
	 */
	private void applyRuleAttribute(
			String[] parts,
			Cell valueCell,
			ValueAssertionInfo vaInfo,
			Cell cellLeftTop,
			Map factVariableInfoMap,
			Map booleanFilterInfoMap)
	{
		String para = parts[0];
		String value;
		if ("rule-id".equals(para)) {
			vaInfo.rule_id = Utility.getCellValueAsString(valueCell);
		} else if ("aspectModel".equals(para)) {
			value = Utility.getCellValueAsString(valueCell);
			if ("dimensional".equals(value) ||
					"non-dimensional".equals(value))
			{
				vaInfo.aspectModel = value;
			}
		} else if ("implicitFiltering".equals(para)) {
			value = Utility.getCellValueAsString(valueCell);
			value = value.toLowerCase();
			if ("true".equals(value) ||
					"false".equals(value))
			{
				vaInfo.implicitFiltering = new Boolean(value);
			}
		} else if (
				("expression".equals(para)) ||
				("rows".equals(para)) ||
				("columns".equals(para)) ||
				("range".equals(para)))
		{
			// These parameters, along with z-axis, preconditions and message text, use the
			// two-argument form of getCellValueAsString with false. The plain parameters use the
			// one-argument form.
			value = Utility.getCellValueAsString(valueCell, false);
			if ("expression".equals(para)) {
				vaInfo.expression = value;
				// Each analyze call runs as soon as its string is set, so it sees only the values
				// of the columns to its left in the same row.
				vaInfo.analyzeExressionString(cellLeftTop, factVariableInfoMap, booleanFilterInfoMap);
			} else if ("range".equals(para) ||
					"rows".equals(para) ||
					"columns".equals(para))
			{
				// rows, columns and range all write the same field, so when a row has more than
				// one of them, the rightmost one wins.
				vaInfo.range = value;
				vaInfo.analyzeRangeString(cellLeftTop, booleanFilterInfoMap);
			}
		} else if ("z-axis".equals(para)) {
			value = Utility.getCellValueAsString(valueCell, false);
			vaInfo.z_axis = value;
		} else if ("multiInstance".equals(para)) {
			value = Utility.getCellValueAsString(valueCell);
			value = value.toLowerCase();
			if ("true".equals(value) ||
					"false".equals(value))
			{
				vaInfo.multiInstance = new Boolean(value);
			}
		} else if ("preconditions".equals(para)) {
			value = Utility.getCellValueAsString(valueCell, false);
			vaInfo.preconditions = value;
			vaInfo.analyzePreconditionsString(cellLeftTop, factVariableInfoMap, booleanFilterInfoMap);
		} else if ("messages".equals(para)) {
			// One MessageInfo is added per messages column, so a header with several messages
			// columns gives several messages per assertion. Any marker other than exactly
			// satisfied sets isSatisfied to false.
			MessageInfo msgInfo = new MessageInfo();
			String st;
			msgInfo.lang = parts[1];
			st = parts[2];
			msgInfo.setResourceRole(st);
			st = parts[3];
			if ("satisfied".equals(st)) {
				msgInfo.isSatisfied = true;
			} else {
				msgInfo.isSatisfied = false;
			}
			value = Utility.getCellValueAsString(valueCell, false);
			msgInfo.message = value;
			vaInfo.msgInfos.add(msgInfo);
		}
	}

	// (読み込み終り)


	private Map findMergedRegions(Sheet sheet) {
		Map map = new HashMap();
		int size = sheet.getNumMergedRegions();
		for (int i = 0; i < size; i++) {
			CellRangeAddress range = sheet.getMergedRegion(i);
			Row fr = sheet.getRow(range.getFirstRow());
			Cell fc = fr.getCell(range.getFirstColumn());
			map.put(fc, range);
		}
		return map;
	}

	/**
	 * Exact, case-sensitive match. Unlike startsWithTable, it rejects longer text.
	 */
	private boolean isTableTitle(String value) {
		if (value == null) {
			return false;
		}

		return value.equals("Table Title");
	}

	/**
	 * Only column A is examined, row by row and stopping before getLastRowNum, so titles are
	 * returned from top to bottom.
	 */
	private List findTableTitleCells(Sheet sheet) {
		List list = new ArrayList();

		int top = sheet.getFirstRowNum();
		int bottom = sheet.getLastRowNum();
		for (int r = top; r < bottom; r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			Cell cell = row.getCell(0);
			if (cell == null) {
				continue;
			}
			String value = Utility.getCellValueAsString(cell);
			if (isTableTitle(value)) {
				list.add(cell);
			}
		}

		return list;
	}

	/**
	 * A prefix test: Table Title, Table 1 and any other text beginning with Table all match.
	 */
	private boolean startsWithTable(String value) {
		if (value == null) {
			return false;
		}

		return value.startsWith("Table");
	}

	/**
	 * Excelシートから、指定セルより下で「Table」で始まる先頭列のセルを検索。
	 * 
	 * @param sheet		Excelシート
	 * @param cell		テーブル・タイトルを含むセルの位置
	 * @return	発見されたセルの位置
	 */
	private CellWrapper findNextTableTitle(Sheet sheet, Cell cell) {

		// The search starts one row below the given cell, or at the sheet's first row when the
		// cell is null, and looks only at column A.
		int top = sheet.getFirstRowNum();
		if (cell != null) {
			top = (cell.getRowIndex() + 1);
		}

		int bottom = sheet.getLastRowNum();
		for (int r = top; r < bottom; r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			Cell fc = row.getCell(0);
			if (fc == null) {
				continue;
			}
			String value = Utility.getCellValueAsString(fc);
			if (startsWithTable(value)) {
				return new CellWrapper(fc);
			}
		}

		return null;
	}


	/**
	 * Prefix match, so text that continues after cell value is still recognised as the label.
	 */
	private boolean isCellValueLabel(String value) {
		if (value == null) {
			return false;
		}
		return value.startsWith("cell value");
	}


	/**
	 * Prefix match, like isCellValueLabel.
	 */
	private boolean isHeaderLabel(String value) {

		if (value == null) {
			return false;
		}

		return value.startsWith("header label");
	}


	/**
	 * Prefix match, like isCellValueLabel.
	 */
	private boolean isReferenceLabel(String value) {

		if (value == null) {
			return false;
		}

		return value.startsWith("reference");
	}


	/**
	 * Unlike the other label tests, this one matches by suffix, so any text ending in
	 * documentation qualifies.
	 */
	private boolean isDocumentationLabel(String value) {

		if (value == null) {
			return false;
		}

		return value.endsWith("documentation");
	}

	/**
	 * Steps past the whole merged span of cw, so the label that follows a merged block is reached
	 * in one move.
	 */
	private Cell getAdjacentCell(CellWrapper cw, boolean vertical) {
		return getOffsetCell(cw, vertical, true);
	}

	/**
	 * Offsets cw's position by its span in the chosen direction, or by one when withSpan is false.
	 * Example: a label at row 3 whose getSpan().row is 2 yields, vertically with span, the cell at
	 * row 5. Returns null when that row does not exist; the returned cell itself may also be null.
	 */
	private Cell getOffsetCell(CellWrapper cw, boolean vertical, boolean withSpan) {
		CellPos pos = cw.getPos();
		int vof = 0;
		int hof = 0;

		if (vertical) {
			if (withSpan) {
				vof = cw.getSpan().row;
			} else {
				vof = 1;
			}
		} else {
			if (withSpan) {
				hof = cw.getSpan().col;
			} else {
				hof = 1;
			}
		}

		Cell fc = cw.getCell();
		Row r = fc.getSheet().getRow(pos.row + vof);
		if (r == null) {
			return null;
		}
		return r.getCell(pos.col + hof);
	}

	/**
	 * Reads the header-name block next to the table name: below it when vertical is true (the X
	 * block) or to its right (the Y block). The sequence is an optional cell value label, a
	 * required header label, and then, in either order, an optional reference label and an
	 * optional documentation label. lastCell ends on the block's final cell, which later code uses
	 * to find where headers and the body begin.
	 */
	private TableHeaderName readTableHeaderName(
			CellWrapper tableName,
			boolean vertical,
			Map mergedRegionMap) 
	{
		TableHeaderName headerName = new TableHeaderName();

		// Returns null when the first cell is neither label, or when a cell value label is not
		// followed by a header label; either way the axis has no header block.
		Cell firstCell = getAdjacentCell(tableName, vertical);
		if (firstCell == null) {
			return null;
		}
		String firstVal = Utility.getCellValueAsString(firstCell);
		if (isCellValueLabel(firstVal)) {
			headerName.cell_format = new CellWrapper(firstCell);
			Cell secondCell = getAdjacentCell(headerName.cell_format, vertical);
			if (secondCell == null) {
				return null;
			}
			String secondVal = Utility.getCellValueAsString(secondCell);
			if (!isHeaderLabel(secondVal)) {
				return null;
			}
			headerName.label = new CellWrapper(secondCell, mergedRegionMap);
			// lastCell is the label's last cell in the stepping direction, so a label merged over
			// several cells still places the next label after the merge.
			headerName.lastCell = headerName.label.getLastCell(vertical);
		} else if (isHeaderLabel(firstVal)) {
			headerName.label = new CellWrapper(firstCell, mergedRegionMap);
			headerName.lastCell = headerName.label.getLastCell(vertical);
		} else {
			return null;
		}

		// A missing cell or other text after the header label ends the block without error.
		Cell thirdCell = getAdjacentCell(headerName.label, vertical);
		if (thirdCell == null) {
			return headerName;
		}
		String thirdVal = Utility.getCellValueAsString(thirdCell);
		if (isReferenceLabel(thirdVal)) {
			headerName.ref = new CellWrapper(thirdCell);
			headerName.lastCell = headerName.ref.getCell();
			Cell forthCell = getAdjacentCell(headerName.ref, vertical);
			if ((forthCell != null) &&
					(isDocumentationLabel(Utility.getCellValueAsString(forthCell))))
			{
				headerName.no = new CellWrapper(forthCell);
				headerName.lastCell = headerName.no.getCell();
			}
		} else if (isDocumentationLabel(thirdVal)) {
			headerName.no = new CellWrapper(thirdCell);
			headerName.lastCell = headerName.no.getCell();
			Cell forthCell = getAdjacentCell(headerName.no, vertical);
			if ((forthCell != null) &&
					(isReferenceLabel(Utility.getCellValueAsString(forthCell))))
			{
				headerName.ref = new CellWrapper(forthCell);
				headerName.lastCell = headerName.ref.getCell();
			}
		}

		return headerName;
	}


	/**
	 * Searches the given row, which must exist, from its first to its last cell, and returns the
	 * leftmost exact match.
	 */
	private Cell findCellInRow(Sheet sheet, int row, String markValue) {
		Row r = sheet.getRow(row);

		int left = r.getFirstCellNum();
		int right = r.getLastCellNum();

		for (int c = left; c < right; c++) {
			Cell cell = r.getCell(c);

			if (cell == null) {
				continue;
			}

			String val = Utility.getCellValueAsString(cell);

			if (markValue.equals(val)) {
				return cell;
			}
		}
		return null;
	}

	/**
	 * Returns the topmost cell in column col whose text equals markValue. The search starts from
	 * the sheet's first row, not from the table's position.
	 */
	private Cell findCellInColumn(Sheet sheet, int col, String markValue) {

		int top = sheet.getFirstRowNum();
		int bottom = sheet.getLastRowNum();

		for (int r = top; r < bottom; r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			Cell cell = row.getCell(col);
			if (cell == null) {
				continue;
			}
			String val = Utility.getCellValueAsString(cell);
			if (markValue.equals(val)) {
				return cell;
			}
		}
		return null;
	}

	/**
	 * The column searched is the one holding the Y block's last cell, so the x-axis marker is
	 * expected in the same column as the Y header-name labels.
	 */
	private CellWrapper getXAxisCell(TableHeaderInfo tb) {
		Cell cell;
		if (tb.tableHeaderName_Y != null) {
			cell = tb.tableHeaderName_Y.lastCell;
		} else {
			cell = tb.tableName.getCell();
		}
		int col = cell.getColumnIndex();
		Cell cell1 = findCellInColumn(cell.getSheet(), col, "x-axis");
		if (cell1 == null) {
			return null;
		}
		return new CellWrapper(cell1);
	}

	/**
	 * Searches one column to the right of the column used for the x-axis marker.
	 */
	private CellWrapper getZAxisCell(TableHeaderInfo tb) {
		Cell cell;
		if (tb.tableHeaderName_Y != null) {
			cell = tb.tableHeaderName_Y.lastCell;
		} else {
			cell = tb.tableName.getCell();
		}

		int col = cell.getColumnIndex() + 1;
		Cell cell1 = findCellInColumn(cell.getSheet(), col, "z-axis");
		if (cell1 == null) {
			return null;
		}
		return new CellWrapper(cell1);
	}

	/**
	 * Searches the row holding the X block's last cell, or the table name row.
	 */
	private CellWrapper getYAxisCell(TableHeaderInfo tb) {
		Cell cell;
		if (tb.tableHeaderName_X != null) {
			cell = tb.tableHeaderName_X.lastCell;
		} else {
			cell = tb.tableName.getCell();
		}
		int row = cell.getRowIndex();
		Cell cell1 = findCellInRow(cell.getSheet(), row, "y-axis");
		if (cell1 == null) {
			return null;
		}
		return new CellWrapper(cell1);
	}


	/**
	 * Moves exactly one cell down or right and ignores merges. Callers treat a null result as the
	 * end of a run.
	 */
	private Cell getNeighborCell(Cell strCell, boolean vertical) {
		int row = strCell.getRowIndex();
		int col = strCell.getColumnIndex();

		if (vertical) {
			row++;
		} else {
			col++;
		}

		return Utility.getCell(strCell.getSheet(), row, col);
	}

	/**
	 * Builds a Y header node. The ref, documentation and format cells are taken from the header's
	 * own row at the columns of the matching header-name labels. A null cell gives the bare root
	 * node with only its parent set.
	 */
	private TableHeader createHeader(Cell cell, TableHeader parent, TableHeaderName headerName) {
		TableHeader tableHeader = new TableHeader();

		tableHeader.parent = parent;
		if (cell == null) {
			return tableHeader;
		}

		tableHeader.label = new CellWrapper(cell);

		if (headerName.ref != null) {
			Cell defCell = headerName.ref.getCell();
			int row = cell.getRowIndex();
			int col = defCell.getColumnIndex();
			Cell cell1 = Utility.getCell(defCell.getSheet(), row, col);
			tableHeader.ref = new CellWrapper(cell1);
		}

		if (headerName.no != null) {
			Cell noCell = headerName.no.getCell();
			int row = cell.getRowIndex();
			int col = noCell.getColumnIndex();
			Cell cell1 = Utility.getCell(noCell.getSheet(), row, col);
			tableHeader.no = new CellWrapper(cell1);
		}

		if (headerName.cell_format != null) {
			Cell fcell = headerName.cell_format.getCell();
			int row = cell.getRowIndex();
			int col = fcell.getColumnIndex();
			Cell cell1 = Utility.getCell(fcell.getSheet(), row, col);
			tableHeader.cell_format = new CellWrapper(cell1);
		}

		CellStyle cellStyle = cell.getCellStyle();

		Cell rightCell = getNeighborCell(cell, false);
		// Example: a label with no right border whose right neighbour has no left border, or which
		// has no right neighbour, is marked abstract. A border on either side leaves it concrete.
		if ((cellStyle.getBorderRight() == BorderStyle.NONE.getCode()) &&
				((rightCell == null) || (rightCell.getCellStyle().getBorderLeft() == BorderStyle.NONE.getCode())))
		{
			tableHeader.isAbstract = true;
		}

		return tableHeader;
	}

	/**
	 * Builds the Y header tree from one column, nesting by left indent. The column is that of the
	 * Y header label, starting one row below the X block's last cell or below the table name. Rows
	 * are read until a missing or blank cell. Every node is also appended to list in row order,
	 * which later lookups by position use.
	 */
	private TableHeader buildYHeaders(
			TableHeaderInfo tb,
			List list)
		throws Exception
	{

		TableHeader tableHeader = createHeader(null, null, tb.tableHeaderName_Y);

		int col = tb.tableHeaderName_Y.label.getPos().col;
		Cell strCell;
		if (tb.tableHeaderName_X != null) {
			strCell = tb.tableHeaderName_X.lastCell;
		} else {
			strCell = tb.tableName.getCell();
		}

		int row = strCell.getRowIndex() + 1;
		Cell cell = Utility.getCell(strCell.getSheet(), row, col);

		TableHeader peer = null;
		TableHeader parent = tableHeader;

		List parents = new ArrayList();
		int indentLeft = 0;
		int nextIndentLeft = 0;

		CellStyle cellStyle;
		cellStyle = cell.getCellStyle();
		// The starting indent comes from the first cell, so the first row is not taken as a step
		// deeper. Indents count only for left-aligned cells; others count as 0.
		if (cellStyle.getAlignment() == HorizontalAlignment.LEFT.getCode()) {
			indentLeft = cellStyle.getIndention();
		}

		while (true) {
			nextIndentLeft = 0;
			cellStyle = cell.getCellStyle();
			if (cellStyle.getAlignment() == HorizontalAlignment.LEFT.getCode()) {
				nextIndentLeft = cellStyle.getIndention();
			}
			// One level deeper makes the previous row the parent and pushes the old parent. A jump
			// of more than one level throws, since no intermediate node would exist to hang the
			// row under.
			if (nextIndentLeft > indentLeft) {

				if (nextIndentLeft > (indentLeft + 1)) {
					throw new Exception(
							"Left indent of next cell is greater than 1."
							+ " current=" + indentLeft + ", next=" + nextIndentLeft
					);
				}
				parents.add(parent);
				parent = peer;

			} else if (nextIndentLeft < indentLeft) {
				// Being n levels shallower pops n parents. Example: indents 0, 1, 2, 0 give A,
				// then B under A, then C under B, then D back under the root after two pops.
				int count = (indentLeft - nextIndentLeft);
				for (int i = 0; i < count; i++) {
					int size = parents.size();
					parent = (TableHeader)parents.remove(size - 1);
				}
			}

			TableHeader th = createHeader(cell, parent, tb.tableHeaderName_Y);

			list.add(th);
			parent.appendChild(th);
			peer = th;

			indentLeft = nextIndentLeft;
			cell = getNeighborCell(cell, true);

			if (cell == null) {
				break;
			}

			String val = Utility.getCellValueAsString(cell);
			if ("".equals(val)) {
				break;
			}
		}
		return tableHeader;
	}

	/**
	 * X counterpart of createHeader. The ref, documentation and format cells come from each label
	 * row of the header-name block at this header's column. No abstract flag is set here.
	 */
	private TableHeader createMappedHeader(Cell cell, TableHeader parent, TableHeaderName headerName) {
		TableHeader tableHeader = new TableHeader();

		tableHeader.parent = parent;
		if (cell == null) {
			return tableHeader;
		}

		tableHeader.label = new CellWrapper(cell);

		if (headerName.ref != null) {
			Cell defCell = headerName.ref.getCell();
			int row = defCell.getRowIndex();
			int col = cell.getColumnIndex();
			Cell cell1 = Utility.getCell(defCell.getSheet(), row, col);
			tableHeader.ref = new CellWrapper(cell1);
		}

		if (headerName.no != null) {
			Cell noCell = headerName.no.getCell();
			int row = noCell.getRowIndex();
			int col = cell.getColumnIndex();
			Cell cell1 = Utility.getCell(noCell.getSheet(), row, col);
			tableHeader.no = new CellWrapper(cell1);
		}

		if (headerName.cell_format != null) {
			Cell formatCell = headerName.cell_format.getCell();
			int row = formatCell.getRowIndex();
			int col = cell.getColumnIndex();
			Cell cell1 = Utility.getCell(formatCell.getSheet(), row, col);
			tableHeader.cell_format = new CellWrapper(cell1);
		}

		return tableHeader;
	}

	/**
	 * Builds a flat X header list. Every cell in the X label's row, from the column after the Y
	 * block or table name up to the first blank, becomes a direct child of the root, in column
	 * order.
	 */
	private TableHeader buildXHeaders(
			TableHeaderInfo tb, 
			List list)
	{

		TableHeader tableHeader = createMappedHeader(null, null, tb.tableHeaderName_X);

		int row = tb.tableHeaderName_X.label.getPos().row;
		Cell strCell;
		if (tb.tableHeaderName_Y != null) {
			strCell = tb.tableHeaderName_Y.lastCell;
		} else {
			strCell = tb.tableName.getCell();
		}
		int col = strCell.getColumnIndex() + 1;
		Cell cell = Utility.getCell(strCell.getSheet(), row, col);

		TableHeader parent = tableHeader;

		while (true) {

			TableHeader th = createMappedHeader(cell, parent, tb.tableHeaderName_X);

			list.add(th);
			parent.appendChild(th);

			cell = getNeighborCell(cell, false);

			if (cell == null) {
				break;
			}

			String val = Utility.getCellValueAsString(cell);
			if ("".equals(val)) {
				break;
			}
		}
		return tableHeader;
	}

	/**
	 * Reads the top row of a multi-row X header. A cell merged over n columns is added to
	 * tableXGroups n times, so the list has one entry per body column. Example: A spanning 2
	 * columns followed by B gives [A, A, B] and returns 3.
	 */
	private int appendColSpanHeaders(TableHeaderInfo tb, Map mergedRegionMap, Cell cell, TableHeader xparent, List tableXGroups) {

		while (true) {

			TableHeader th = new TableHeader();

			th.label = new CellWrapper(cell, mergedRegionMap);

			tableXGroups.add(th);

			th.parent = xparent;
			xparent.appendChild(th);

			if (th.label.isColSpan()) {
				int colSpan = th.label.span.col;

				for (int i = 0; i < colSpan - 1; i++) {
					cell = getNeighborCell(cell, false);
					tableXGroups.add(th);
				}
			}

			cell = getNeighborCell(cell, false);

			if (cell == null) {
				break;
			}

			String val = Utility.getCellValueAsString(cell);
			if ("".equals(val)) {
				break;
			}
		}
		return tableXGroups.size();
	}

	/**
	 * Reads the next header row below preRow and returns exactly preRow.size() entries, one per
	 * column. A blank cell gives null. A label becomes a child of the entry above its first column
	 * and is repeated across its merged width.
	 */
	private List collectColSpanRow(
			TableHeaderInfo tb,
			Map mergedRegionMap,
			Cell cell0,
			List preRow)
	{
		Cell cell = cell0;

		int nCount = preRow.size();
		List upRow = new ArrayList(nCount);
		while (true) {
			if (upRow.size() == nCount) {
				break;
			}

			String val = Utility.getCellValueAsString(cell);

			if ("".equals(val)) {
				upRow.add(null);
				cell = getNeighborCell(cell, false);
				continue;
			}

			TableHeader th = new TableHeader();
			th.label = new CellWrapper(cell, mergedRegionMap);
			upRow.add(th);

			// Example: preRow [A, A, B] with C spanning two columns and then D gives [C, C, D],
			// with C under A and D under B.
			TableHeader tmp = (TableHeader)preRow.get(upRow.size() - 1);
			th.parent = tmp;
			tmp.appendChild(th);

			if (th.label.isColSpan()) {
				int colSpan = th.label.span.col;

				for (int i = 0; i < colSpan - 1; i++) {
					cell = getNeighborCell(cell, false);
					upRow.add(th);
				}
			}

			cell = getNeighborCell(cell, false);
		}
		return upRow;
	}

	/**
	 * For a Y header at sheet row row, takes its ref, documentation and format cells from that row
	 * at the columns of the header-name labels.
	 */
	private void setHeaderRowRefs(
			int row,
			TableHeader th,
			TableHeaderName tableHeaderName)
	{
		Cell cell;

		if (tableHeaderName.ref != null) {
			Cell defCell = tableHeaderName.ref.getCell();
			int col = defCell.getColumnIndex();
			cell = Utility.getCell(defCell.getSheet(), row, col);
			th.ref = new CellWrapper(cell);
		}

		if (tableHeaderName.no != null) {
			Cell noCell = tableHeaderName.no.getCell();
			int col = noCell.getColumnIndex();
			cell = Utility.getCell(noCell.getSheet(), row, col);
			th.no = new CellWrapper(cell);
		}

		if (tableHeaderName.cell_format != null) {
			Cell formatCell = tableHeaderName.cell_format.getCell();
			int col = formatCell.getColumnIndex();
			cell = Utility.getCell(formatCell.getSheet(), row, col);
			th.cell_format = new CellWrapper(cell);
		}
	}

	/**
	 * Builds a multi-row X header whose depth is the X label's row span. crossTabR holds one list
	 * per header row, each with one entry per column. The final list keeps, for each column, the
	 * deepest header that is not null.
	 */
	private TableHeader buildXHeadersWithSpan(
			TableHeaderInfo tb,
			Map mergedRegionMap,
			List list)
	{
		int row = tb.tableHeaderName_X.label.getPos().row;
		Cell strCell;
		if (tb.tableHeaderName_Y != null) {
			strCell = tb.tableHeaderName_Y.lastCell;
		} else {
			strCell = tb.tableName.getCell();
		}

		int col = strCell.getColumnIndex() + 1;
		Cell cell = Utility.getCell(strCell.getSheet(), row, col);

		TableHeader xTop = new TableHeader();

		List firstRow = new ArrayList();

		int nCount = appendColSpanHeaders(tb, mergedRegionMap, cell, xTop, firstRow);

		List crossTabR = new ArrayList();

		crossTabR.add(firstRow);

		int maxRow = tb.tableHeaderName_X.label.getSpan().row;

		for (int i = 1; i < maxRow; i++) {
			cell = Utility.getCell(strCell.getSheet(), row + i, col);
			List upRow = collectColSpanRow(tb, mergedRegionMap, cell, firstRow);

			crossTabR.add(upRow);
			firstRow = upRow;
		}
		maxRow = crossTabR.size();

		// list starts as the top row, and each later row overwrites the columns it covers. A
		// header displaced from every column is marked abstract. Example: row 0 [A, A] and row 1
		// [C, null] give list [C, A]; A still holds column 1 but first appears at 0 in the row
		// above, so its isParentFirst becomes false.
		for (int i = 0; i < maxRow; i++) {
			List newColumn = new ArrayList();
			List row1 = (List)crossTabR.get(i);
			for (int j = 0; j < nCount; j++) {
				TableHeader tableHeader = (TableHeader) row1.get(j);

				if (i == 0) {
					list.add(tableHeader);
				} else if (tableHeader != null) {
					TableHeader th2 = (TableHeader)list.set(j, tableHeader);

					if (!newColumn.contains(th2)) {
						newColumn.add(th2);
					}
				}
			}
			if (i > 0) {
				int m = newColumn.size();
				for (int k = 0; k < m; k++) {
					TableHeader th3 = (TableHeader) newColumn.get(k);
					if (!list.contains(th3)) {
						th3.isAbstract = true;
					} else {
						List row2 = (List)crossTabR.get(i - 1);
						if (row2.indexOf(th3) != list.indexOf(th3)) {
							th3.isParentFirst = false;
						}
					}
				}
			}
		}

		// Reference cells are attached only to the final header of each column, using the column's
		// sheet index.
		for (int i = 0; i < nCount; i++) {
			setHeaderColumnRefs(col + i, (TableHeader) list.get(i), tb.tableHeaderName_X);
		}

		return xTop;
	}

	/**
	 * Column counterpart of appendColSpanHeaders. Walks down the first Y header column and repeats
	 * a label once per row it spans, so the list has one entry per body row.
	 */
	private int appendRowSpanHeaders(
			TableHeaderInfo tb,
			Map mergedRegionMap,
			Cell cell,
			TableHeader yparent,
			List tableYGroups)
	{

		while (true) {

			TableHeader th = new TableHeader();

			th.label = new CellWrapper(cell, mergedRegionMap);

			tableYGroups.add(th);

			th.parent = yparent;
			yparent.appendChild(th);

			if (th.label.isRowSpan()) {
				int rowSpan = th.label.span.row;

				for (int i = 0; i < rowSpan - 1; i++) {
					cell = getNeighborCell(cell, true);
					tableYGroups.add(th);
				}
			}

			cell = getNeighborCell(cell, true);

			if (cell == null) {
				break;
			}

			String val = Utility.getCellValueAsString(cell);
			if ("".equals(val)) {
				break;
			}
		}
		return tableYGroups.size();
	}

	/**
	 * Column counterpart of collectColSpanRow. Reads one further Y header column downward,
	 * returning exactly preCol.size() entries with null for blanks.
	 */
	private List collectRowSpanColumn(
			TableHeaderInfo tb,
			Map mergedRegionMap,
			Cell cell0,
			List preCol)
	{
		Cell cell = cell0;

		int nCount = preCol.size();
		List leftCol = new ArrayList(nCount);

		while (true) {

			if (leftCol.size() == nCount) {
				break;
			}

			String val = Utility.getCellValueAsString(cell);
			if ("".equals(val)) {
				leftCol.add(null);
				cell = getNeighborCell(cell, true);
				continue;
			}

			TableHeader th = new TableHeader();
			th.label = new CellWrapper(cell, mergedRegionMap);

			leftCol.add(th);

			int rowSize = leftCol.size();
			TableHeader tmp = (TableHeader)preCol.get(rowSize - 1);
			th.parent = tmp;
			tmp.appendChild(th);

			if (th.label.isRowSpan()) {
				int rowSpan = th.label.span.row;

				for (int i = 0; i < rowSpan - 1; i++) {
					cell = getNeighborCell(cell, true);
					leftCol.add(th);
				}
			}

			cell = getNeighborCell(cell, true);
		}
		return leftCol;
	}

	/**
	 * For an X header at sheet column col, takes its ref, documentation and format cells from the
	 * label rows of the header-name block at that column.
	 */
	private void setHeaderColumnRefs(
			int col,
			TableHeader th,
			TableHeaderName tableHeaderName)
	{
		Cell cell;

		if (tableHeaderName.ref != null) {
			Cell defCell = tableHeaderName.ref.getCell();

			int row = defCell.getRowIndex();
			cell = Utility.getCell(defCell.getSheet(), row, col);
			th.ref = new CellWrapper(cell);
		}

		if (tableHeaderName.no != null) {
			Cell noCell = tableHeaderName.no.getCell();

			int row = noCell.getRowIndex();
			cell = Utility.getCell(noCell.getSheet(), row, col);
			th.no = new CellWrapper(cell);
		}

		if (tableHeaderName.cell_format != null) {
			Cell noCell = tableHeaderName.cell_format.getCell();

			int row = noCell.getRowIndex();
			cell = Utility.getCell(noCell.getSheet(), row, col);
			th.cell_format = new CellWrapper(cell);
		}

	}

	/**
	 * Mirror of buildXHeadersWithSpan for the Y axis. The depth is the Y label's column span,
	 * columns are read left to right, and the final list holds the deepest header for each body
	 * row under the same abstract and isParentFirst rules.
	 */
	private TableHeader buildYHeadersWithSpan(
			TableHeaderInfo tb,
			Map mergedRegionMap,
			List list
	) {
		int col = tb.tableHeaderName_Y.label.getPos().col;
		Cell strCell;
		if (tb.tableHeaderName_X != null) {
			strCell = tb.tableHeaderName_X.lastCell;
		} else {
			strCell = tb.tableName.getCell();
		}

		int row = strCell.getRowIndex() + 1;
		Cell cell = Utility.getCell(strCell.getSheet(), row, col);

		TableHeader yTop = new TableHeader();
		List tableYGroup = new ArrayList();
		List firstCol = tableYGroup;

		int nCount = appendRowSpanHeaders(tb, mergedRegionMap, cell, yTop, firstCol);

		List crossTabC = new ArrayList();

		crossTabC.add(firstCol);

		int maxCol = tb.tableHeaderName_Y.label.getSpan().col;

		for (int j = 1; j < maxCol; j++) {
			cell = Utility.getCell(strCell.getSheet(), row, col + j);
			List leftCol = collectRowSpanColumn(tb, mergedRegionMap, cell, firstCol);

			crossTabC.add(leftCol);
			firstCol = leftCol;
		}
		maxCol = crossTabC.size();

		for (int j = 0; j < maxCol; j++) {
			List newRow = new ArrayList();
			List col1 = (List)crossTabC.get(j);
			for (int i = 0; i < nCount; i++) {
				TableHeader tableHeader = (TableHeader) col1.get(i);

				if (j == 0) {
					list.add(tableHeader);
				} else if (tableHeader != null) {
					TableHeader th2 = (TableHeader)list.set(i, tableHeader);

					if (!newRow.contains(th2)) {
						newRow.add(th2);
					}
				}
			}
			if (j > 0) {
				int n = newRow.size();
				for (int k = 0; k < n; k++) {
					TableHeader th3 = (TableHeader) newRow.get(k);
					if (!list.contains(th3)) {
						th3.isAbstract = true;
					} else {
						List col2 = (List)crossTabC.get(j - 1);
						if (col2.indexOf(th3) != list.indexOf(th3)) {
							th3.isParentFirst = false;
						}
					}
				}
			}
		}

		// Reference cells are attached to the final header of each body row, using the row's sheet
		// index.
		for (int j = 0; j < nCount; j++) {
			setHeaderRowRefs(row + j, (TableHeader) list.get(j), tb.tableHeaderName_Y);
		}

		return yTop;
	}

	/**
	 * Reads the rows under the x-axis marker until a blank or unrecognised label. A prefixed label
	 * names a dimension whose members run rightward, exactly nSize of them, so member i lines up
	 * with X header i. A filter-axis label collects values up to the first blank. An aspect label
	 * is read like a dimension into SubAspectInfo values.
	 */
	private void readXDimensions(
			TableInfo tbl,
			Cell firstCell,
			int nSize)
	{
		Map map = new LinkedHashMap();
		List filterNodeInfos = new ArrayList();
		List aspectInfos = new ArrayList();
		Cell cell = getNeighborCell(firstCell, true);

		while (cell != null) {
			String val = Utility.getCellValueAsString(cell);
			if ("".equals(val)) {
				break;
			}
			if (isPrefixed(val)) {

				// Example: Explicit-Region and Primary-Region both become Region here.
				String name = stripPrefix(val);
				Cell cellMember = getNeighborCell(cell, false);

				List dimMemInfos = new ArrayList(nSize);

				// Example: with nSize 3 and cells x, y and then no cell, the members are x, y and
				// an empty string. Once a cell is null, every later slot stays empty.
				while (true) {
					if (dimMemInfos.size() == nSize) {
						break;
					}
					String dm = "";
					if (cellMember != null) {
						dm = Utility.getCellValueAsString(cellMember);
					}
					dimMemInfos.add(new DimensionMemberInfo(name, dm));
					cellMember = (cellMember != null) ? getNeighborCell(cellMember, false) : null;
				}
				// The map keeps sheet row order, which later sets the order of members within each
				// header.
				map.put(new DimensionItemInfo(name), dimMemInfos);
			} else if (FilterAxisInfo.isFilterAxisName(val)) {
				Cell cellMember = getNeighborCell(cell, false);
				List dimMemInfos = new ArrayList();
				while (true) {
					String dm = "";
					if (cellMember != null) {
						dm = Utility.getCellValueAsString(cellMember);
					} else {
						break;
					}
					if ("".equals(dm)) {
						break;
					}
					dimMemInfos.add(dm);
					cellMember = getNeighborCell(cellMember, false);
				}
				filterNodeInfos.add(new FilterAxisInfo(val, dimMemInfos));
			} else if (AspectInfo.isAspectName(val)) {
				Cell cellMember = getNeighborCell(cell, false);
				List dimMemInfos = new ArrayList(nSize);
				while (true) {
					if (dimMemInfos.size() == nSize) {
						break;
					}
					String dm = "";
					if (cellMember != null) {
						dm = Utility.getCellValueAsString(cellMember);
					}
					dimMemInfos.add(new SubAspectInfo(val, dm));
					cellMember = (cellMember != null) ? getNeighborCell(cellMember, false) : null;
				}
				aspectInfos.add(new AspectInfo(val, dimMemInfos));
			} else {
				break;
			}
			cell = getNeighborCell(cell, true);
		}
		tbl.dimMemInfoMap_X = map;
		tbl.filterNodeInfos_X = filterNodeInfos;
		tbl.aspectInfos_X = aspectInfos;
	}

	/**
	 * Same reading as readXDimensions with the directions swapped: labels run rightward from the
	 * y-axis marker, and members run downward, nSize per row.
	 */
	private void readYDimensions(TableInfo tbl, Cell firstCell, int nSize) {
		Map map = new LinkedHashMap();
		List filterNodeInfos = new ArrayList();
		List aspectInfos = new ArrayList();

		Cell cell = getNeighborCell(firstCell, false);

		while (cell != null) {
			String val = Utility.getCellValueAsString(cell);
			if ("".equals(val)) {
				break;
			}
			if (isPrefixed(val)) {

				String name = stripPrefix(val);
				Cell cellMember = getNeighborCell(cell, true);

				List dimMemInfos = new ArrayList(nSize);

				while (true) {
					if (dimMemInfos.size() == nSize) {
						break;
					}
					String dm = "";
					if (cellMember != null) {
						dm = Utility.getCellValueAsString(cellMember);
					}
					dimMemInfos.add(new DimensionMemberInfo(name, dm));
					cellMember = (cellMember != null) ? getNeighborCell(cellMember, true) : null;
				}
				map.put(new DimensionItemInfo(name), dimMemInfos);
			} else if (FilterAxisInfo.isFilterAxisName(val)) {
				Cell cellMember = getNeighborCell(cell, true);
				List dimMemInfos = new ArrayList();
				while (true) {
					String dm = "";
					if (cellMember != null) {
						dm = Utility.getCellValueAsString(cellMember);
					} else {
						break;
					}
					if ("".equals(dm)) {
						break;
					}
					dimMemInfos.add(dm);
					cellMember = getNeighborCell(cellMember, true);
				}
				filterNodeInfos.add(new FilterAxisInfo(val, dimMemInfos));
			} else if (AspectInfo.isAspectName(val)) {
				Cell cellMember = getNeighborCell(cell, true);
				List dimMemInfos = new ArrayList(nSize);
				while (true) {
					if (dimMemInfos.size() == nSize) {
						break;
					}
					String dm = "";
					if (cellMember != null) {
						dm = Utility.getCellValueAsString(cellMember);
					}
					dimMemInfos.add(new SubAspectInfo(val, dm));
					cellMember = (cellMember != null) ? getNeighborCell(cellMember, true) : null;
				}
				aspectInfos.add(new AspectInfo(val, dimMemInfos));
			} else {
				break;
			}
			cell = getNeighborCell(cell, false);
		}
		tbl.dimMemInfoMap_Y = map;
		tbl.filterNodeInfos_Y = filterNodeInfos;
		tbl.aspectInfos_Y = aspectInfos;
	}

	/**
	 * Like readXDimensions, but dimension members are not bounded by a header count; each row is
	 * read rightward up to the first blank. Aspect labels are not recognised here and stop the
	 * scan like any other unknown label.
	 */
	private void readZDimensions(TableInfo tbl, Cell firstCell) {
		Map map = new LinkedHashMap();
		List filterNodeInfos = new ArrayList();
		List aspectInfos = new ArrayList();

		Cell cell = getNeighborCell(firstCell, true);

		while (cell != null) {
			String val = Utility.getCellValueAsString(cell);
			if ("".equals(val)) {
				break;
			}
			if (isPrefixed(val)) {
				String name = stripPrefix(val);
				Cell cellMember = getNeighborCell(cell, false);

				List dimMemInfos = new ArrayList();

				while (true) {
					String dm = Utility.getCellValueAsString(cellMember);
					if ("".equals(dm)) {
						break;
					}
					dimMemInfos.add(new DimensionMemberInfo(name, dm));
					cellMember = getNeighborCell(cellMember, false);
					if (cellMember == null) {
						break;
					}
				}
				map.put(new DimensionItemInfo(name), dimMemInfos);
			} else if (FilterAxisInfo.isFilterAxisName(val)) {
				Cell cellMember = getNeighborCell(cell, false);

				List dimMemInfos = new ArrayList();

				while (true) {
					String dm = "";
					if (cellMember != null) {
						dm = Utility.getCellValueAsString(cellMember);
					} else {
						break;
					}
					if ("".equals(dm)) {
						break;
					}
					dimMemInfos.add(dm);
					cellMember = getNeighborCell(cellMember, false);
				}
				filterNodeInfos.add(new FilterAxisInfo(val, dimMemInfos));
			} else {
				break;
			}
			cell = getNeighborCell(cell, true);
		}
		tbl.dimMemInfoMap_Z = map;
		tbl.filterNodeInfos_Z = filterNodeInfos;
	}

	/**
	 * The body's top-left cell lies one column right of the Y block's last cell (or the table
	 * name) and one row below the X block's last cell (or the table name). Example: a Y last cell
	 * in column 2 and an X last cell in row 5 put it at row 6, column 3. From there the method
	 * reads size Y rows by size X columns.
	 */
	private TableBody buildTableBody(TableHeaderInfo tb)
	{
		TableBody tableBody;

		Cell strCell;
		if (tb.tableHeaderName_Y != null) {
			strCell = tb.tableHeaderName_Y.lastCell;
		} else {
			strCell = tb.tableName.getCell();
		}

		int col = strCell.getColumnIndex() + 1;
		if (tb.tableHeaderName_X != null) {
			strCell = tb.tableHeaderName_X.lastCell;
		} else {
			strCell = tb.tableName.getCell();
		}
		int row = strCell.getRowIndex() + 1;
		Sheet sheet = strCell.getSheet();

		Cell leftTopCell = Utility.getCell(sheet, row, col);

		tableBody = new TableBody(tb.tableHeaderSize_X, tb.tableHeaderSize_Y);

		tableBody.tableRows = new ArrayList(tb.tableHeaderSize_Y);

		tableBody.notAllTableCells = new ArrayList();

		tableBody.cellLeftTop = leftTopCell;

		// Each row holds one TableCell per X header. A missing cell is stored as an empty string,
		// so every row has the same length.
		for (int i = row; (i - row) < tb.tableHeaderSize_Y; i++) {
			TableCell tableCell;
			int j = col;
			TableRow tableRow = new TableRow(tableBody);
			tableRow.tableCells = new ArrayList(tb.tableHeaderSize_X);
			tableBody.tableRows.add(tableRow);

			while ((j - col) < tb.tableHeaderSize_X) {
				String val = "";
				Cell cellBody = Utility.getCell(sheet, i, j);
				if (cellBody != null) {
					val = Utility.getCellValueAsString(cellBody);
				}
				tableCell = new TableCell(val, tableRow);
				tableRow.tableCells.add(tableCell);
				// Only a cell whose whole text is - is flagged and also collected in
				// notAllTableCells.
				if ("-".equals(val)) {
					tableCell.isNotAllSpecified = true;
					if (tableBody.notAllTableCells == null) {
						tableBody.notAllTableCells = new ArrayList();
					}
					tableBody.notAllTableCells.add(tableCell);
				}
				j++;
			}
		}
		return tableBody;
	}

	/**
	 * Matches on the declaration's local name only, not on label or namespace, and returns the
	 * first match.
	 */
	private ElementDecl findDimensionElement(
			DimensionalTaxonomy taxonomy,
			String dimId)
	{
		DimensionItemList dimItems = taxonomy.getDimensionItemSet().getDimensionItems();
		int size = dimItems.size();
		for (int i = 0; i < size; i++) {
			ElementDecl elemDecl = dimItems.get(i).getElementDecl();
			if (elemDecl.getName().equals(dimId)) {
				return elemDecl;
			}
		}
		return null;
	}

	/**
	 * Tries three sources in order. First the domain trees under each dimension-domain
	 * relationship, then the other nodes that rootDomMemSet lists for each leaf element met in the
	 * first pass, then the item's default member. Every test compares memId with the label text,
	 * or with the element name when there is no label.
	 */
	private DomainMemberInfo findDomainMember(
			ExplicitDimensionItem di,
			String memId,
			RootDomainMemberSet rootDomMemSet)
	{
		DimensionDomainRelationshipList ddList = di.getDimensionDomainRelationships();
		int size = ddList.size();
		DomainMember domMem;
		ArrayList siblings = new ArrayList();

		for (int i = 0; i < size; i++) {
			if ((domMem = findDomainMemberIn(ddList.get(i).getDomainMember(), memId, siblings)) != null) {
				return new DomainMemberInfo(domMem);
			}
		}

		if (siblings.size() > 0) {
			size = siblings.size();
			for (int i = 0; i < size; i++) {
				DomainMember refDomMem = (DomainMember)siblings.get(i);
				DomainMemberList domMemList = rootDomMemSet.getDomainMembers(refDomMem.getElementDecl());
				int size2 = domMemList.size();
				for (int j = 0; j < size2; j++) {
					DomainMember neighbor = domMemList.get(j);
					// The leaf node itself is skipped. Every other node for the same element is
					// searched depth-first, passing null so that no further leaves are collected.
					if (neighbor == refDomMem) {
						continue;
					}
					DomainMember scion;
					if ((scion = findDomainMemberIn(neighbor, memId, null)) == null) {
						continue;
					}
					return new DomainMemberInfo(scion);
				}
			}
		}

		DimensionDefaultRelationship ddr = di.getDimensionDefaultRelationship();
		if (ddr != null) {
			ElementDecl defaultDomMem = ddr.getDefaultDomainMemberDecl();
			if (matchesLabel(defaultDomMem, memId)) {
				return new DomainMemberInfo(defaultDomMem);
			}
		}

		return null;
	}

	/**
	 * Depth-first, pre-order search: the node itself, then each child subtree in order. When
	 * siblings is not null, every childless node visited without a match is recorded once for the
	 * second pass of findDomainMember.
	 */
	private DomainMember findDomainMemberIn(DomainMember parent, String memId, List siblings) {
		if (matchesLabel(parent.getElementDecl(), memId)) {
			return parent;
		}
		DomainMemberList domMemList = parent.getChildren();

		int size = domMemList.size();
		for (int i = 0; i < size; i++) {
			DomainMember domMem;
			if ((domMem = findDomainMemberIn(domMemList.get(i), memId, siblings)) != null) {
				return domMem;
			}
		}

		if ((size == 0) && (siblings != null) && (!siblings.contains(parent))) {
			siblings.add(parent);
		}
		return null;
	}

	/**
	 * Searches each root definition link tree of tSet depth-first for an element whose label, or
	 * name when it has no label, equals memId. The first match wins.
	 */
	public static BaseItemInfo getMatchedBaseItem(TaxonomySet tSet, String memId) {
		ElementDecl elemDecl;
		LinkList rootDnLinks = tSet.getRootDefinitionLinks();
		int size = rootDnLinks.size();
		for (int i = 0; i < size; i++) {
			DefinitionLink dnLink = (DefinitionLink)rootDnLinks.get(i);
			if ((elemDecl = findBaseItemDecl(dnLink, memId)) != null) {
				return new BaseItemInfo(elemDecl);
			}
		}
		return null;
	}

	/**
	 * Checks the link's anchor first, then recurses into the child links that the processor
	 * returns under its resolving-and-ordering filter.
	 */
	private static ElementDecl findBaseItemDecl(DefinitionLink dnLink, String memId) {
		ElementDecl elemDecl;
		if (matchesLabel(elemDecl = (ElementDecl)dnLink.getAnchor(), memId)) {
			return elemDecl;
		}
		LinkModelList childModels = dnLink.getChildModels(
			RelationLink.FILTER_RESOLVING_AND_ORDERING,
			null,
			null
		);
		int size = childModels.size();
		for (int i = 0; i < size; i++) {
			DefinitionLink cdn = (DefinitionLink)((RelationLinkModel)childModels.get(i)).getChildRelationLink();
			if ((elemDecl = findBaseItemDecl(cdn, memId)) != null) {
				return elemDecl;
			}
		}
		return null;
	}

	/**
	 * Uses whatever label the processor returns for null role and language. Example: an element
	 * named X whose label text is Sales matches Sales but not X; an unlabeled one matches X.
	 */
	private static boolean matchesLabel(ElementDecl elemDecl, String label) {
		Label xbrlLabel = elemDecl.getLabel(null, null);
		String name = elemDecl.getName();
		if (xbrlLabel != null) {
			name = xbrlLabel.getLabelElementsAsString();
		}
		if (label.equals(name)) {
			return true;
		}
		return false;
	}

	/**
	 * Recognises either configured prefix. The test is case-sensitive.
	 */
	private boolean isPrefixed(String str) {
		if (str == null) {
			return false;
		}
		if (str.startsWith(explicitPrefix)) {
			return true;
		}
		if (str.startsWith(primaryPrefix)) {
			return true;
		}
		return false;
	}

	/**
	 * Explicit- is tried before Primary-, and only one prefix is removed. Text with neither prefix
	 * is returned unchanged.
	 */
	private String stripPrefix(String str) {
		if (str == null) {
			return str;
		}
		if (str.startsWith(explicitPrefix)) {
			return str.substring(explicitPrefix.length());
		}
		if (str.startsWith(primaryPrefix)) {
			return str.substring(primaryPrefix.length());
		}
		return str;
	}

	/**
	 * Checks every row of one axis against the taxonomy and records the results on the info
	 * objects. Base items must resolve through getMatchedBaseItem. A dimension needs an element
	 * declaration and at least one explicit dimension item for it, and each available member must
	 * be found in one of those items. Each problem gets its own warning, and the method carries
	 * on, returning false if any was found.
	 */
	private boolean validateMembers(DimensionalInstance rinst, Map dimMemInfoMap) {

		DimensionalTaxonomy rtaxn = rinst.getDimensionalTaxonomy();
		Iterator itr = dimMemInfoMap.entrySet().iterator();
		boolean warning = false;

		while (itr.hasNext()) {
			ElementDecl elemDecl;
			Map.Entry me = (Map.Entry)itr.next();
			DimensionItemInfo dimItemInfo = (DimensionItemInfo)me.getKey();
			if (dimItemInfo.isBaseItem()) {
				List memInfos = (List)me.getValue();
				int msize = memInfos.size();
				for (int i = 0; i < msize; i++) {
					DimensionMemberInfo dimMemInfo = (DimensionMemberInfo)memInfos.get(i);
					// Members that isAvailable rejects are skipped and never produce a warning.
					if (!dimMemInfo.isAvailable()) {
						continue;
					}
					if ((dimMemInfo.baseItemInfo =
							getMatchedBaseItem(rtaxn.getTaxonomySet(), dimMemInfo.memId)) == null)
					{
						if (errorHandler != null) {
							BusinessTemplateException bte = new BusinessTemplateException(
									"    base=" + dimMemInfo.memId + " -> base item isn't found."
							);
							errorHandler.warning(bte);
						}
						warning = true;
					}
				}
			} else {
				elemDecl = findDimensionElement(rtaxn, dimItemInfo.dimId);
				dimItemInfo.dimElemDecl = elemDecl;
				if (elemDecl == null) {
					if (errorHandler != null) {
						BusinessTemplateException bte = new BusinessTemplateException(
								"  dimension=" + dimItemInfo.dimId
						 		+ " -> element declaration isn't found."
						);
						errorHandler.warning(bte);
					}
					warning = true;
					continue;
				}
				DimensionItemList dimItemList = rtaxn.getDimensionItemSet().getExplicitDimensionItems()
				;
				int size = dimItemList.size();
				List dimItems = new ArrayList();
				// Several explicit dimension items can share one declaration. All of them are
				// collected, and the last one that has a default member sets defElemDecl.
				for (int i = 0; i < size; i++) {
					ExplicitDimensionItem curDimItem = (ExplicitDimensionItem)dimItemList.get(i);
					if (elemDecl == curDimItem.getElementDecl()) {
						dimItems.add(curDimItem);
						ElementDecl defElemDecl
							= curDimItem.getDefaultDomainMemberDecl();
						if (defElemDecl != null) {
							dimItemInfo.defElemDecl = defElemDecl;
						}
					}
				}

				if (dimItems.size() == 0) {
					if (errorHandler != null) {
						BusinessTemplateException bte = new BusinessTemplateException(
								"  dimension=" + dimItemInfo.dimId
								+ " -> dimension item isn't found."
						);
						errorHandler.warning(bte);
					}
					warning = true;
					continue;
				}
				RootDomainMemberSet rootDomainMemberSet = rtaxn.getRootDomainMemberSet();
				List memInfos = (List)me.getValue();
				int memSize = memInfos.size();
				int diSize = dimItems.size();
				for (int i = 0; i < memSize; i++) {
					DimensionMemberInfo dimMemInfo = (DimensionMemberInfo)memInfos.get(i);
					// dimItemInfo is attached to every member, including unavailable ones and
					// those that are not found.
					dimMemInfo.dimItemInfo = dimItemInfo;
					if (!dimMemInfo.isAvailable()) {
						continue;
					}
					int j = 0;
					// Tries the items in order and stops at the first that resolves the member. j
					// equal to diSize afterwards means none did, and domMemInfo is then null.
					while (j < diSize) {
						ExplicitDimensionItem curDimItem = (ExplicitDimensionItem)dimItems.get(j);
						if ((dimMemInfo.domMemInfo = findDomainMember(
								curDimItem,
								dimMemInfo.memId,
								rootDomainMemberSet))
								== null)
						{
							j++;
							continue;
						}
						break;
					}
					if (j != diSize) {
						continue;
					}
					if (errorHandler != null) {
						BusinessTemplateException bte = new BusinessTemplateException(
								"  dimension=" + dimItemInfo.dimId
									+ ", member=" + dimMemInfo.memId + " -> domain member isn't found."
						);
						errorHandler.warning(bte);
					}
					warning = true;
				}
			}
		}
		return !warning;
	}

	/**
	 * Header i receives the available member i of each dimension row. readXDimensions and
	 * readYDimensions read exactly one member per header, so every index is present.
	 */
	private void assignDimMemInfos(List tableHeaders, Map dimMemInfoMap) {

		int size = tableHeaders.size();

		for (int i = 0; i < size; i++) {
			TableHeader th = (TableHeader)tableHeaders.get(i);
			th.dimMemInfos = collectMembersAt(dimMemInfoMap, i);
		}
	}

	/**
	 * Members come out in dimension-row order, because the map is a LinkedHashMap filled in sheet
	 * order.
	 */
	private List collectMembersAt(Map dimMemInfoMap, int index) {
		List result = new ArrayList();
		Iterator itr = dimMemInfoMap.values().iterator();
		while (itr.hasNext()) {
			List memInfos = (List)itr.next();
			DimensionMemberInfo dimMemInfo = (DimensionMemberInfo)memInfos.get(index);
			if (dimMemInfo.isAvailable()) {
				result.add(dimMemInfo);
			}
		}
		return result;
	}

	/**
	 * Aspect counterpart of assignDimMemInfos. Header i receives the available value i of each
	 * aspect row.
	 */
	private void assignSubAspectInfos(List tableHeaders, List aspectInfos) {

		int size = tableHeaders.size();

		for (int i = 0; i < size; i++) {
			TableHeader th = (TableHeader)tableHeaders.get(i);
			th.subAspectInfos = collectSubAspectsAt(aspectInfos, i);
		}
	}

	private List collectSubAspectsAt(List aspectInfos, int index) {
		List result = new ArrayList();
		int size = aspectInfos.size();
		for (int i = 0; i < size; i++) {
			AspectInfo aspectInfo = (AspectInfo)aspectInfos.get(i);
			SubAspectInfo subAspectInfo = (SubAspectInfo)aspectInfo.members.get(index);
			if (subAspectInfo.isAvailable()) {
				result.add(subAspectInfo);
			}
		}
		return result;
	}

	/**
	 * Forms every combination that takes one member from each z dimension row, in row order, and
	 * wraps each as a TableHeader. Example: rows [a1, a2] and [b1, b2, b3] give 6 headers, a1b1,
	 * a1b2, a1b3, a2b1 and so on. No rows, or any empty row, gives none. Unavailable members are
	 * not filtered out here.
	 */
	private List buildHeaderCombinations(Map dimMemInfoMap) {

		List partsListList = new ArrayList();

		Iterator itr = dimMemInfoMap.values().iterator();
		while (itr.hasNext()) {
			Object obj = itr.next();
			partsListList.add(obj);
		}

		List combinations = new ArrayList();
		DimensionMemberInfo[] partsTmp
				= new DimensionMemberInfo[partsListList.size()];
		combineMembers(0, partsListList, partsTmp, combinations);

		List tableHeaders = new ArrayList();
		int size = combinations.size();
		for (int i = 0; i < size; i++) {
			TableHeader th = new TableHeader();
			th.dimMemInfos = (List)combinations.get(i);
			tableHeaders.add(th);
		}

		return tableHeaders;
	}

	/**
	 * Recursive odometer. Positions before the last are stored in partsTmp and then recursed. At
	 * the last list, each member closes one combination by copying the prefix out of partsTmp, so
	 * later overwrites do not change combinations already stored.
	 */
	private void combineMembers(
			int listIndex,
			List partsListList,
			DimensionMemberInfo[] partsTmp,
			List combinations)
	{
		if (listIndex >= partsListList.size()) {
			return;
		}
		boolean bLastList = (listIndex == (partsListList.size() -1));

		List partsList = (List)partsListList.get(listIndex);
		int size = partsList.size();
		for (int i = 0; i < size; i++) {
			DimensionMemberInfo dimMemInfo = (DimensionMemberInfo)partsList.get(i);
			if (bLastList == false) {
				partsTmp[listIndex] = dimMemInfo;
				combineMembers(listIndex + 1, partsListList, partsTmp, combinations);
			} else {
				List combination = new ArrayList();
				for (int j = 0; j < listIndex; j++) {
					combination.add(partsTmp[j]);
				}
				combination.add(dimMemInfo);
				combinations.add(combination);
			}
		}
	}

	/**
	 * The filter type is parsed from the label text. Type 41 is handled; every other type only
	 * warns, using its name from FilterInfo.FILTER_TYPE_STRINGS, and leaves filterInfo unset.
	 */
	private void applyFilterAxis(DimensionalInstance rinst, TableInfo tbl, FilterAxisInfo fi) {
		int type = FilterAxisInfo.extractFilterType(fi.name);

		switch (type) {
			// (Typed Dimension Filter)
			case 41:
				applyTypedDimensionFilter(rinst, fi);
				break;

			default:
				if (errorHandler != null) {
					BusinessTemplateException bte = new BusinessTemplateException(
							"[FilterAxis/]" + FilterInfo.FILTER_TYPE_STRINGS[type] + " isn't supported."
					);
					errorHandler.warning(bte);
				}
				break;
		}
	}

	/**
	 * The dimension name is parsed from the label and looked up by local name. Only the first
	 * collected value is used as the test string; with no values, the test is null.
	 */
	private void applyTypedDimensionFilter(DimensionalInstance rinst, FilterAxisInfo fi) {
		String dimName = FilterAxisInfo.extractFilterValue(fi.name);
		ElementDecl elemDecl = findDimensionElement(rinst.getDimensionalTaxonomy(), dimName);
		if (elemDecl == null) {
			if (errorHandler != null) {
				BusinessTemplateException bte = new BusinessTemplateException(
						"[FilterAxis/Typed Dimension Filter] dimension=" + dimName
								+ " -> element declaration isn't found."
				);
				errorHandler.warning(bte);
			}
			return;
		}
		String test = null;
		if (fi.members.size() > 0) {
			test = (String)fi.members.get(0);
		}
		fi.filterInfo = new TypedDimensionFilterInfo(
				elemDecl.getNamespace(), elemDecl.getName(), test
		);
	}
}
