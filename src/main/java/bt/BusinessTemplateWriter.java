/*
 * Turns the table linkbase of an XBRL taxonomy into an Excel workbook of empty templates: one
 * worksheet per table plus a summary sheet named TABLES. The public process methods load the
 * taxonomy and build a dimensional instance and a table layout model. They then loop over every
 * table in the link that owns the first table resource. For each table, resetState clears the
 * per-table fields, buildLayout walks the Y, X and Z breakdown trees into row, column and page
 * lists, and writeSheet lays those lists out with Apache POI. The layout and write steps share the
 * axis objects and the two cursor fields, so each write method depends on where the previous one
 * left rowCursor and colCursor.
 */
package bt;

import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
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
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilderFactory;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableResourceInformationImpl;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Keeps all per-table state in instance fields, so one writer must not run two process calls at
 * the same time. resetState runs at the start of each table so that nothing from the previous
 * table reaches the next sheet.
 */
public class BusinessTemplateWriter {
	/*-----------------------------------------------------------------
	    Constructors
	---------------------------------------------------------------*/
	/* none */
	
	/*-----------------------------------------------------------------
	    Public fields
	---------------------------------------------------------------*/
	/* none */
	
	/*-----------------------------------------------------------------
	    Private fields
	---------------------------------------------------------------*/
	private BusinessTemplateErrorHandler errorHandler = null;
		// 業務テンプレートエラーハンドラ
	private BusinessTemplateProgressEventHandler progressHandler = null;
		// 業務テンプレート進行イベントハンドラ
	
	private String tableTitle;		// テーブルラベル
	/**
	 * Y-axis layout: one entry per worksheet body row, each holding the rule-node cells printed to
	 * the left of the data area. visitRowNode fills it, and finishRowAxis (or buildLayout in
	 * indenting mode) squares it off.
	 */
	private BTTableY rowAxis;
	/**
	 * X-axis layout: one entry per data column, each holding the header cells printed from top to
	 * bottom. visitColumnNode fills it and finishColumnAxis pads it.
	 */
	private BTTableX columnAxis;
	/**
	 * Z-axis layout: one single-cell row per page rule node. It is used only for the aspect rows
	 * written in frame mode.
	 */
	private BTTableZ pageAxis;
	
	/**
	 * Concept and explicit-dimension member values per axis, collected by addAspects only when the
	 * frame is shown. The three objects are indexed by body row, data column and page row
	 * respectively.
	 */
	private BTAddInfo rowAspectInfo;
	private BTAddInfo columnAspectInfo;
	private BTAddInfo pageAspectInfo;
	
		// 下記フィールドは、実際のワークシート書き込み用
	private int rowCursor;		// 行カーソル
	/**
	 * Zero-based worksheet row and column where the next write starts. Every write method moves or
	 * resets these shared fields, and writeSheet sets them between calls, so the order of calls
	 * there is part of the layout.
	 */
	private int colCursor;		// 列カーソル
	
	/*-----------------------------------------------------------------
	    Methods
	---------------------------------------------------------------*/
	static public void main(String[] args) throws Exception {
		// All five arguments are required; any extra arguments are ignored.
		if (args.length < 5){
			System.err.println(
				"usage: java BusinessTemplateWriter <input_file> <urimap_file> <output_file>" +
				" <indenting_y> <display_frame>.");
			System.exit(1);
		}
		try {
			BusinessTemplateWriter writer = new BusinessTemplateWriter();
			writer.setErrorHandler(new MyBusinessTemplateErrorHandlerImpl());
			// The two flags go through Boolean's string constructor, so only a case-insensitive
			// "true" turns a flag on; any other text, including "yes" or "1", means false.
			writer.process(
				args[0], args[1], args[2],
				new Boolean(args[3]).booleanValue(), new Boolean(args[4]).booleanValue());
				// 処理実行
		} catch(Throwable t) {
			// After printing the failure, main returns normally without calling System.exit. Only
			// the usage error ends with status 1.
			t.printStackTrace();
		}
	}
	
	/**
	 * 業務テンプレートエラーハンドラを設定する。
	 * @param errorHandler 業務テンプレートエラーハンドラ
	 */
	public void setErrorHandler(BusinessTemplateErrorHandler errorHandler) {
		// Optional. Every message and warning call below is skipped when this is null, including
		// the warnings about aspects that cannot be resolved.
		this.errorHandler = errorHandler;
	}
	
	/**
	 * 業務テンプレートエラーハンドラを取得する。
	 * @return 業務テンプレートエラーハンドラ
	 */
	public BusinessTemplateErrorHandler getErrorHandler() {
		return errorHandler;
	}
	
	/**
	 * 業務テンプレート進行イベントハンドラを設定する。
	 * @param progressHandler 業務テンプレート進行イベントハンドラ
	 */
	public void setProgressEventHandler(
			BusinessTemplateProgressEventHandler progressHandler) {
		// Optional; when it is null, no progress is reported. The step values passed to it are
		// fixed per stage (5, 10, 15, 20, 25) and do not depend on how many tables have been
		// written.
		this.progressHandler = progressHandler;
	}
	
	/**
	 * 業務テンプレート進行イベントハンドラを取得する。
	 * @return 業務テンプレート進行イベントハンドラ
	 */
	public BusinessTemplateProgressEventHandler getProgressEventHandler() {
		return progressHandler;
	}
	
	/**
	 * 新規のワークシート作成に向けて、現在処理状態を初期化する。
	 */
	private void resetState() {
		// The title is cleared so that a table without a label writes no title row, rather than
		// the previous table's title.
		tableTitle = null;
		rowAxis = new BTTableY();
		columnAxis = new BTTableX();
		pageAxis = new BTTableZ();
		rowAspectInfo = new BTAddInfo();
		columnAspectInfo = new BTAddInfo();
		pageAspectInfo = new BTAddInfo();
		// Both cursors start at the top-left cell because every table is written to a new sheet of
		// its own.
		rowCursor = 0;
		colCursor = 0;
	}
	
	/**
	 * 業務テンプレートを出力する。
	 * @param taxonomyFile エントリタキソノミスキーマファイル名
	 * @param uriMapFile URIマップファイル名
	 * @param outputFile 出力ワークシートファイル名
	 * @param indenting_y インデント付のテーブルY軸出力フラグ
	 * @param display_frame 表枠表示フラグ
	 * @throws Exception
	 */
	public void process(String taxonomyFile, String uriMapFile, String outputFile,
			boolean indenting_y, boolean display_frame) throws Exception {
		
		// Messages go to whichever handlers are present; neither handler is required.
		if (errorHandler != null) {
			errorHandler.message("Load taxonomy set.");
		}
		if (progressHandler != null) {
			progressHandler.process(5, "Load taxonomy set.");
		}
		
		// エントリタキソノミのタキソノミセットを読み込む。
		XBRLProcessor processor = new XBRLProcessor();
		// Must run on the processor before loadTaxonomySet, because it configures the processor
		// that does the loading.
		TableLinkbaseLayoutModelBuilderFactory.setUpXBRLProcessor(processor);
			// テーブルを扱うためのセットアップメソッドを呼び出す
		processor.setErrorHandler(new MyXBRLErrorHandlerImpl());
		// The entity resolver is built from the URI map file named on the command line, and it is
		// installed before the load call below.
		processor.setEntityResolver(new XBRLEntityResolverImplUseURIMap(uriMapFile));
		// Chains loading, instance creation and the four-argument process. The new instance built
		// from the loaded taxonomy set is what the instance-based overload works from.
		process(processor.newInstance(processor.loadTaxonomySet(new StreamSource(taxonomyFile))),
				outputFile, indenting_y, display_frame);
	}
	
	/**
	 * 業務テンプレートを出力する。
	 * @param instance 処理対象インスタンス文書
	 * @param outputFile 出力ワークシートファイル名
	 * @throws Exception
	 */
	public void process(Instance instance, String outputFile) throws Exception {
		// Sets both flags to true: the indented one-column Y axis and the full frame with header
		// and aspect rows.
		process(instance, outputFile, true, true);
	}
	
	/**
	 * 業務テンプレートを出力する。
	 * @param instance 処理対象インスタンス文書
	 * @param outputFile 出力ワークシートファイル名
	 * @param indenting_y インデント付のテーブルY軸出力フラグ
	 * @param display_frame 表枠表示フラグ
	 * @throws Exception
	 */
	public void process(Instance instance, String outputFile,
			boolean indenting_y, boolean display_frame) throws Exception {
		// The taxonomy set is needed later for the role lookups in createTableProperty.
		TaxonomySet taxo = instance.getTaxonomySet();
		
		if (errorHandler != null) {
			errorHandler.message("Create dimensional taxonomy.");
		}
		if (progressHandler != null) {
			progressHandler.process(10, "Create dimensional taxonomy.");
		}
		XBRLDimensionProcessor dproc = new XBRLDimensionProcessor();
		dproc.setErrorHandler(new MyXBRLDimensionErrorHandlerImpl());
		// The dimensional instance feeds the table layout builder and, through
		// getDimensionalTaxonomy, the aspect lookups that writeSheet makes.
		DimensionalInstance dinst = dproc.createDimensionalInstance(instance);
		
		if (errorHandler != null) {
			errorHandler.message("Create table linkbase.");
		}
		if (progressHandler != null) {
			progressHandler.process(15, "Create table linkbase.");
		}
		// テーブルリンクベースを作成する。
		TableLinkbaseLayoutModelBuilder builder =
			TableLinkbaseLayoutModelBuilderFactory.newInstance().
				createTableLinkbaseLayoutModelBuilder(dinst);

		TableResourceInformationList rinfos = builder.getResourceInformations();		// テーブルリソース情報
		// With no table resource there is nothing to lay out, so the run stops with a
		// BusinessTemplateException before any workbook is created.
		if (rinfos.size() < 1) {
			throw new BusinessTemplateException(
				"Business Template Report is unavailable because Table Linkbase is not defined.");
		}
		// Tables are taken from the link that owns this first resource. Tables in any other link
		// listed in rinfos get no sheet.
		TableResourceInformationImpl rinfo = (TableResourceInformationImpl) rinfos.get(0);
			// 常に先頭テーブルリソース情報を取得する
		TLTableImpl rsc = (TLTableImpl) rinfo.getGNLResource();
			// このテーブルリソース情報からテーブルリソースを取得する
		GNLLinkObjectList tables = ((TLTableLink) rsc.getGNLGenericLink()).getTables();
			// 全テーブル定義
		
		XSSFWorkbook wbook = new XSSFWorkbook();			// ワークシートブック
		
		taxo.getPrimarySchemas();		// エントリポイントスキーマ（結果は未使用）
		int ntables = tables.size();				// テーブル数
		// Maps each prefix to the sheet names already created for it, so that a repeated prefix
		// gets numbered sheet names.
		Map sheetNames_map = new HashMap();		// テーブルシート名集合マップ
		
		for (int ti = 0; ti < ntables; ++ti) {
			// Clears the axis lists, aspect info and cursors left over from the previous table.
			resetState();
			
			TLTable table = (TLTable) tables.get(ti);		// テーブル定義
			// The table number passed here is 1-based. It feeds the fallback prefix t<n> and the
			// fallback role definition Table <n>.
			TableProperty tprop = createTableProperty(table, ti + 1, taxo);
				// テーブルプロパティ作成
			
			writeTableSummaryRow(wbook, tprop, ti);
				// テーブル一覧行出力
			
			String sheetName = tprop.prefix;		// シート名
			List sheetNames;
			// Worked example: three tables with prefix abc become sheets abc, abc_2 and abc_3,
			// because the suffix is the number of names already stored plus one.
			if (sheetNames_map.containsKey(tprop.prefix)) {		// シート名集合マップ
				sheetNames = (List) sheetNames_map.get(tprop.prefix);
					// 既存のシート名集合
				sheetName = tprop.prefix + "_" + (sheetNames.size() + 1);
					// シート名を生成する
			} else {
				sheetNames = new ArrayList();
					// 新規のシート名集合
			}
			
			sheetNames.add(sheetName);
			// For an existing prefix this puts back the same list, which changes nothing; for a
			// new prefix it registers the new list.
			sheetNames_map.put(tprop.prefix, sheetNames);
				// このシート名をシート名集合に追加する
			
			if (errorHandler != null) {
				errorHandler.message("Create worksheet (" + sheetName + ").");
			}
			if (progressHandler != null) {
				progressHandler.process(20, "Create worksheet (" + sheetName + ").");
			}
			
			// buildLayout fills the axis fields that writeSheet then reads, so these two calls
			// must stay in this order after the sheet is created.
			XSSFSheet wsheet = wbook.createSheet(sheetName);
			buildLayout(table, indenting_y);
			writeSheet(wsheet, indenting_y, display_frame, dinst.getDimensionalTaxonomy());
		}

		// The TABLES sheet exists because writeTableSummaryRow created it for the first table. Its
		// seven columns, 0 to 6, are auto-sized once, after all rows are in.
		XSSFSheet wsheet = wbook.getSheet("TABLES");
		for (int i = 0; i <= 6; i++) {			// セル幅自動調整
			wsheet.autoSizeColumn(i);
		}

		if (errorHandler != null) {
			errorHandler.message("Save workbook.");
		}
		if (progressHandler != null) {
			progressHandler.process(25, "Save workbook.");
		}
		
		// The whole workbook is written in one step after every sheet is built; nothing reaches
		// the output file before this point.
		wbook.write(new FileOutputStream(outputFile));
	}
	
	/**
	 * テンプレートのテーブルのレイアウト情報を作成する。
	 * @param table 処理対象テーブル定義
	 * @param indenting_y インデント付のテーブルY軸出力フラグ
	 */
	private void buildLayout(TLTable table, boolean indenting_y) {
		// A null label leaves tableTitle null, and writeTableTitle then writes no title row.
		tableTitle = table.getLabel(null, null, null, null);
			// テーブルラベルはデフォルトのlangとroleで取得する
		
		// テーブルY軸
		collectRowBreakdowns(table, indenting_y);
		// Only separate-cell mode needs squaring off. In indenting mode each row is read through
		// cell 0 alone, so the grid is fixed at one label column and as many rows as were
		// collected.
		if ( ! indenting_y) {
			finishRowAxis();
		} else {
			rowAxis.max_col_num = 1;			// y座標最大列数を1に
			rowAxis.total_row_num = rowAxis.btRows.size();
		}
		
		// テーブルX軸
		collectColumnBreakdowns(table);
		// The X axis is always squared off, because its columns are written as a grid of
		// max_row_num header rows whatever the Y mode.
		finishColumnAxis();
		
		// テーブルZ軸
		collectPageBreakdowns(table);
		// Each page row holds exactly one cell (see visitPageNode), so the Z grid is one column
		// wide.
		pageAxis.max_col_num = 1;			// z座標最大列数を1に
		pageAxis.total_row_num = pageAxis.btRows.size();
	}
	
	/**
	 * テーブルY軸のBTCellとBTRowを生成する。
	 * rowAxis.btRowsが、
	 * これから出力しようとするワークシート上のセルの情報を格納するリストとなる。
	 * @param table 処理対象テーブル
	 * @param indenting_y インデント付のテーブルY軸出力フラグ
	 */
	private void collectRowBreakdowns(TLTable table, boolean indenting_y) {
		// create rows for row breakdowns
		GNLLinkObjectList bdowns = table.getBreakdowns(TLAxisType.Y);
		// Each top-level breakdown is walked from its root with a fresh path, and only rule nodes
		// are followed. The root is passed with a null parent, so it contributes no cell of its
		// own.
		int size = bdowns.size();
		for (int i = 0; i < size; ++i) {
			GNLLinkObject gobj = bdowns.get(i);
			if (gobj instanceof TLRuleNode) {
				visitRowNode((TLRuleNode) gobj, null, i, new ArrayList(), indenting_y);
			}
		}
	}

	/**
	 * テーブルY軸のBTCellとBTRowを再帰的に処理する。
	 * まず、入力したルールノードに対してBTCellを生成する。
	 * また、下記の条件でBTRowを生成する。
	 * (1)indenting_yがtrueの場合、常に新しいBTRowを作成して追加する。
	 * (2)indenting_yがfalseの場合、
	 * 	1. ノードのindexが0より大きい場合、新しいBTRowを作成して追加する。
	 * 	2. パスが空の場合、新しいBTRowを作成して追加する。
	 * 	3. 親ノードがabstractでなく、親のparentChildOrderが"parent-first"であるとき、
	 * 		新しいBTRowを作成して追加する。
	 * 上記以外の場合は最後のBTRowを利用する。
	 * さらにindenting_yがfalseで、子を持つabstractでないノードのparentChildOrderが
	 * "children-first"の場合、子の処理後に新しいBTRowを作成して追加する。
	 * @param node テーブル定義上のルールノード
	 * @param parent ルールノードの親ノード
	 * @param index ﾙｰﾙﾉｰﾄﾞの親ﾉｰﾄﾞにおけるこのルールノードのインデックス
	 * @param path このルールノードのパス
	 * @param indenting_y インデント付のテーブルY軸出力フラグ
	 */
	private void visitRowNode(TLRuleNode node, TLRuleNode parent, int index, List path, boolean indenting_y) {
		BooleanValue abstractVal = abstractValueOf(node);
		TLParentChildOrder pco = node.getParentChildOrder();
		GNLLinkObjectList childObjs = node.getChildAxes();
		int nchildren = childObjs.size();
		
		// A null parent marks a breakdown root: it adds no row, no cell and no path entry, and
		// only its children are visited.
		if (parent != null) {
			BTRow row = null;
			BTCell cell = null;
			
			// In indenting mode every node gets a row of its own. The row is given the nesting
			// depth (the path length) instead of the path.
			if (indenting_y) {					// インデント付の場合、新しいrowを生成する
				row = new BTRow(path.size());
				rowAxis.btRows.add(row);
			} else if (index > 0) {			// 兄弟ノードの場合、新しいrowを生成する
				row = new BTRow(path);
				rowAxis.btRows.add(row);
			} else if (path.size() == 0) {	// rootノードの場合、新しいrowを生成する
				row = new BTRow(path);
				rowAxis.btRows.add(row);
			} else {
				BooleanValue par_abstractVal = abstractValueOf(parent);
				TLParentChildOrder par_pco = parent.getParentChildOrder();
				
				// When the parent is abstract or not parent-first, a first child's cell joins the
				// last row, which is the row holding its parent's cell. A non-abstract
				// parent-first parent makes its first child start a new row below.
				if (par_abstractVal.booleanValue() || par_pco != TLParentChildOrder.PARENT_FIRST) {
						// 親のproper-parentではない場合、最後のrowを参照する
					row = (BTRow) rowAxis.btRows.get(rowAxis.btRows.size() - 1);
				} else {			// 親のproper-parentである場合、新しいrowを生成する
					row = new BTRow(path);
					rowAxis.btRows.add(row);
				}
			}

			// Every branch above leaves row non-null, so each non-root node adds exactly one cell
			// here.
			cell = new BTCell(node, parent, TLAxisType.Y);
			row.btCells.add(cell);
				// このcellをrowに追加する
			
			path.add(node);		// このルールノードをnodeパスに追加する
		}
		
		// 子ルールノードを再帰的に処理する
		for (int i = 0; i < nchildren; ++i) {
			// Children are visited in list order, with their position as index, and they all share
			// the same path list. That is why the node must be removed from the path again after
			// the loop.
			GNLLinkObject gobj = childObjs.get(i);
			if (gobj instanceof TLRuleNode) {
				visitRowNode((TLRuleNode) gobj, node, i, path, indenting_y);
			}
		}
		
		if (parent != null) {
			path.remove(node);						// このルールノードをnodeパスから削除する
			// A non-abstract, children-first node that has children gets a second row after all
			// its descendants, built from its parent's path, so its label appears again below
			// them. Abstract, parent-first and leaf nodes never get this row, and neither does any
			// node in indenting mode.
			if (nchildren > 0 && ! indenting_y) {
				if ( ! abstractVal.booleanValue() && pco == TLParentChildOrder.CHILDREN_FIRST) {
						// 常に新しいrowとcellを生成する（自分自身のパスを参照する）
					BTRow row = new BTRow(path);
					rowAxis.btRows.add(row);
					BTCell cell = new BTCell(node, parent, TLAxisType.Y);
					row.btCells.add(cell);
				}
			}
		}
	}
	
	/**
	 * 業務テンプレートを生成するための、テーブルY軸のBTRowとBTCellをチェックする。
	 * チェック項目は下記の２つである。
	 * (1)BTRowにBTCellが最低１個は含まれているか。
	 * (2)全BTRowが持つBTCellの個数が全て同じか。
	 * これらをチェックするだけでなく、これらのチェック行うためにも必要であるため、次の操作も行う。
	 * まず、BTCellが最も多いBTRowのBTCell数を、テーブルの最大列数であるとして、
	 * 各BTRowが持つBTCellの個数を最大列数と合わせる。
	 * (すなわち、個数が少ないBTRowに、BTCellを追加する。)
	 * この追加動作では、BTCellに存在するルールノード情報のみをコピーする。
	 */
	private void finishRowAxis() {
		// choose maximum rows, take column numbers of maximum columns and
		// set those properties in rowAxis object
		int maxColNum = 0;					// 最大列数
		// The row count is also the table's body height, and it is stored before any early return.
		int nrows = rowAxis.btRows.size();
			// 最大BTRow数(これがテーブル自身についてもこのテーブルY軸についても全行数になる)
		rowAxis.total_row_num = nrows;

		// With no rows there is nothing to square off, and max_col_num is left as it was.
		if (nrows == 0) {
			return;
		}
		
		// チェック１
		for (int i = 0; i < nrows; ++i) {
			BTRow row = (BTRow) rowAxis.btRows.get(i);
			int ncols = row.btCells.size();
				// BTRowが持っているBTCell数
			if (ncols == 0) {
				// A row without cells stops the whole pass before max_col_num is set and before
				// any padding, which leaves rows of uneven length.
				return;
			}
			if (ncols > maxColNum) {
				maxColNum = ncols;
			}
		}
		if (maxColNum == 0) {
			return;
		}
		
		rowAxis.max_col_num = maxColNum;	// 最大列数はこの値
		
		// チェック２
		for (int i = 0; i < nrows; ++i) {
			BTRow row = (BTRow) rowAxis.btRows.get(i);
			int ncols = row.btCells.size();			// BTRowが持っているBTCells数
			
			// Worked example: rows with 1, 3 and 2 cells give maxColNum 3. The first row gets two
			// copies of its only cell and the third row one copy of its last cell, so every row
			// can be read at indexes 0 to 2.
			if (ncols < maxColNum) {
				BTCell last_cell = (BTCell) row.btCells.get(ncols - 1);
				for (int j = ncols; j < maxColNum; ++j) {		// 最大列数まで不足を埋める
					// The copies are made from the last cell, so padding repeats the deepest node
					// of the row. writeRowAxisCells later sees those repeats as a horizontal run.
					BTCell newCell = new BTCell(last_cell);
					row.btCells.add(newCell);
				}
					// この時、追加BTCellは最後のBTCellがコピーされている
			}
		}
	}
	
	/**
	 * テーブルシート書き込み処理。
	 * 指定した書き込みモードで、テーブルシートへ書き込む。
	 * @param sheet 出力先ワークシート
	 * @param indenting_y インデント付のテーブルY軸出力フラグ
	 * @param display_frame 表枠表示フラグ
	 * @param dimTaxo タキソノミディメンション
	 */
	private void writeSheet(XSSFSheet sheet, boolean indenting_y, boolean display_frame, DimensionalTaxonomy dimTaxo) {
		// empty rowおよびcolカーソルをリセット
		int base_colCursorCell = 0;
		// base_colCursorCell is the first column of the Y labels, and base_rowCursor is the first
		// row after the header row; both stay 0 when no frame is shown.
		int base_rowCursor = 0;

		// 表枠表示の場合
		if (display_frame) {
			// Page aspects are collected before the Z rows are written, because writeZAxisAspects
			// prints only what pageAspectInfo holds.
			addPageAspects(dimTaxo);
			base_colCursorCell = base_colCursorCell + 1;	// empty colを添え字とする
			// The Z rows start at row 0, at column 1 plus the Y label width; with max_col_num 2
			// that is column 3.
			colCursor = base_colCursorCell + rowAxis.max_col_num;	// empty col
			writeZAxisAspects(sheet);

			colCursor = 0;
			// The title goes below the Z rows because rowCursor was left after them; colCursor is
			// reset because writeZAxisAspects moves it.
			writeTableTitle(sheet);
			// Returns the row just below the header row; writeRowHeaders later starts its column-0
			// labels there.
			base_rowCursor = writeHeaderRows(sheet);
		}

		// テーブルX軸ラベル用列の領域
		colCursor = base_colCursorCell;
		// Data columns sit to the right of the Y label columns, but only when the Y axis has rows;
		// with no rows, the X headers start at the label column itself.
		if (rowAxis.total_row_num > 0) {
			colCursor += rowAxis.max_col_num;
		}
		
		// Writes the optional cell-value row, advancing rowCursor itself, and then max_row_num
		// header rows from rowCursor; that is why the next line adds only max_row_num.
		writeColumnHeaders(sheet);
		rowCursor = rowCursor + columnAxis.max_row_num;

		// テーブルY軸ラベル用行の領域
		colCursor = base_colCursorCell;
		// The row directly above the first body row. writeYAxisAspects puts its heading on this
		// row and its values on the body rows below it.
		int base_rowCursor_cell = rowCursor - 1;
			// y-axis情報の出力開始行
		
		// 表本体
		if (indenting_y) {
			// Both modes write the same body rows starting at rowCursor and leave the cursors
			// unchanged; only separate-cell mode merges cells afterwards.
			writeRowAxisValues(sheet);
		} else {
			writeRowAxisCells(sheet);
		}
		
		// 表枠の場合
		if (display_frame) {
			// Labels column 0 from base_rowCursor downward, leaving rowCursor one past the last
			// body row and colCursor at 0.
			writeRowHeaders(sheet, base_rowCursor);

			addColumnAspects(dimTaxo);
			// Leaves one empty row between the body and the x-axis rows.
			rowCursor++;
			// With a frame, base_colCursorCell is 1, so this yields max_col_num. The x-axis row
			// headings fall in the column just left of the data, and their values line up under
			// the data columns.
			colCursor = base_colCursorCell - 1;	// x-axisラベル用列維持
			if (rowAxis.total_row_num > 0) {
				colCursor = colCursor + rowAxis.max_col_num;
			}
			writeXAxisAspects(sheet);

			addRowAspects(dimTaxo);
			rowCursor = base_rowCursor_cell;
			// Worked example: with max_col_num 2 and 4 data columns (columns 3 to 6), the y-axis
			// block starts at column 1 + 2 + 4 + 1 = 8, which leaves column 7 empty.
			int base_colCursorAXis
			 = base_colCursorCell + rowAxis.max_col_num + columnAxis.total_col_num + 1; // + empty col
			colCursor = base_colCursorAXis;
			writeYAxisAspects(sheet);
		}

		// colCursor now marks how far the last writer reached, so only the columns before it are
		// auto-sized. This bound differs with the mode and with which aspect blocks were written.
		for (int i = 0; i < colCursor; i++) {			// セル幅自動調整
			sheet.autoSizeColumn(i);
		}
	}
	
	/**
	 * テーブルのタイトル行（表題、表ラベル）を出力する。
	 * @param sheet 出力ワークシート
	 */
	private void writeTableTitle(XSSFSheet sheet) {
		// When the table has no label, nothing is written and both cursors stay where they are.
		if (tableTitle != null) {
			// The heading cell goes at colCursor and the title text in the next column, both on a
			// newly created row.
			XSSFRow row = sheet.createRow(rowCursor++);
			XSSFCell cell = row.createCell(colCursor++);

			cell.setCellValue("Table Title");
			XSSFWorkbook wbook = sheet.getWorkbook();
			CellStyle cStyle = wbook.createCellStyle();
			cStyle.setAlignment(HorizontalAlignment.forInt(2));
			cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
			cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
			cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
			cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
			Font font = wbook.createFont();
			font.setBold(true);
			cStyle.setFont(font);
			cell.setCellStyle(cStyle);

			// The title text cell gets its own style with borders only, without the bold font of
			// the heading.
			cStyle = wbook.createCellStyle();
			cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
			cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
			cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
			cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
			cell = row.createCell(colCursor++);
			cell.setCellValue(tableTitle);
			cell.setCellStyle(cStyle);

			// Leaves one blank row below the title and resets the column for writeHeaderRows.
			rowCursor++;			// empty row
			colCursor = 0;
		}
	}
	
	/**
	 * テーブルタイトル以外の概要項目を出力する。
	 * @param sheet 出力ワークシート
	 * @return テーブルY軸出力開始行
	 */
	private int writeHeaderRows(XSSFSheet sheet) {
		XSSFWorkbook wbook = sheet.getWorkbook();
		// One bold heading style is created and reused for every heading cell of this row.
		CellStyle cStyle = wbook.createCellStyle();
		cStyle.setAlignment(HorizontalAlignment.forInt(2));
		cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
		cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
		cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
		cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
		Font font = wbook.createFont();
		font.setBold(true);
		cStyle.setFont(font);

		// The row at rowCursor is created here; when there is a title, it is two rows below the
		// title row.
		XSSFRow row = sheet.createRow(rowCursor);
		XSSFCell cell = row.createCell(colCursor++);
		cell.setCellValue("Table");
		cell.setCellStyle(cStyle);

		// The header label span exists only when the Y axis has rows, which matches the offset
		// writeSheet gives the data columns.
		if (rowAxis.total_row_num > 0) {
			int mcstart;						// 操作の始点
			int mcend;							// 終点
			for (mcstart = 0; mcstart < rowAxis.max_col_num; ++mcstart) {		// ラベル出力
				cell = row.createCell(colCursor + mcstart);
				cell.setCellValue("header label");
				cell.setCellStyle(cStyle);
			}
			// mcend ends equal to the span width, so colCursor + mcend - 1 is the span's last
			// column. With max_col_num 3 and colCursor 1, the span covers columns 1 to 3.
			mcend = mcstart;

			// cell markup
			if (rowAxis.max_col_num > 1) {
				clearMergedCells(sheet, rowCursor, rowCursor, colCursor, colCursor + mcend - 1);
					// 結合前に左上以外のセル値をクリアする
				sheet.addMergedRegion(
						new CellRangeAddress(
								rowCursor, rowCursor, colCursor, colCursor + mcend - 1));
			}

			colCursor += mcend;			// colCursorを次の出力位置に進める
		}

		int mcstart;
		int mcend;
		// The columns heading spans total_col_num cells from the current column, which places it
		// exactly above the data columns.
		for (mcstart = 0; mcstart < columnAxis.total_col_num; ++mcstart) {		// ラベル出力
			cell = row.createCell(colCursor + mcstart);
			cell.setCellValue("columns");
			cell.setCellStyle(cStyle);
		}
		mcend = mcstart;

		// cell markup
		if (columnAxis.total_col_num > 1) {
			clearMergedCells(sheet, rowCursor, rowCursor, colCursor, colCursor + mcend - 1);
			sheet.addMergedRegion(
					new CellRangeAddress(
							rowCursor, rowCursor, colCursor, colCursor + mcend - 1));
		}

		colCursor = 0;	// 開始セル位置は0

		rowCursor++;

		// The return value is the row after the header row, which writeRowHeaders takes as its
		// starting row; colCursor is back at 0.
		return rowCursor;
	}
	
	/**
	 * 表枠の左端の見出し列（cell value、header label、rows）を出力する。
	 * @param sheet 出力ワークシート
	 * @param startRow 出力開始行
	 */
	private void writeRowHeaders(XSSFSheet sheet, int startRow) {
		XSSFWorkbook wbook = sheet.getWorkbook();
		CellStyle cStyle = wbook.createCellStyle();
		cStyle.setAlignment(HorizontalAlignment.forInt(2));
		cStyle.setVerticalAlignment(VerticalAlignment.forInt(1));
		cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
		cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
		cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
		cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
		Font font = wbook.createFont();
		font.setBold(true);
		cStyle.setFont(font);

		// Restarts at column 0 on the row after the header row and walks down past rows already
		// created by writeColumnHeaders and the body writers. It fetches rows with getRow, so
		// those rows must already exist.
		rowCursor = startRow;
		colCursor = 0;

		// The cell value row exists only when visitColumnNode found a non-empty value, and it sits
		// above the header rows, where writeColumnHeaders placed it.
		if (columnAxis.isCellValueSpecified) {
			XSSFCell cell = sheet.getRow(rowCursor++).createCell(colCursor);
			cell.setCellValue("cell value");
			cell.setCellStyle(cStyle);
		}

		int mrend;
		// Writes one header label cell per X header row. With max_row_num 3, rows r to r+2 are
		// filled and then merged into one cell.
		for (mrend = 0; mrend < columnAxis.max_row_num; ++mrend) {		// ラベル出力
			XSSFCell cell = sheet.getRow(rowCursor + mrend).createCell(colCursor);
			cell.setCellValue("header label");
			cell.setCellStyle(cStyle);
		}

		// cell markup
		if (columnAxis.max_row_num > 1) {
			clearMergedCells(sheet, rowCursor, rowCursor + mrend - 1, colCursor, colCursor);
			sheet.addMergedRegion(
					new CellRangeAddress(
							rowCursor, rowCursor + mrend - 1, colCursor, colCursor));
		}

		rowCursor += mrend;

		int rrend;
		// Writes one rows cell per body row, merged down the Y label area when there is more than
		// one row.
		for (rrend = 0; rrend < rowAxis.total_row_num; ++rrend) {		// ラベル出力
			XSSFCell cell = sheet.getRow(rowCursor + rrend).createCell(colCursor);
			cell.setCellValue("rows");
			cell.setCellStyle(cStyle);
		}

		// cell markup
		if (rowAxis.total_row_num > 1) {
			clearMergedCells(sheet, rowCursor, rowCursor + rrend - 1, colCursor, colCursor);
			sheet.addMergedRegion(
					new CellRangeAddress(
							rowCursor, rowCursor + rrend - 1, colCursor, colCursor));
		}

		// Leaves rowCursor one past the last body row, which is the position writeSheet builds on
		// for the x-axis rows.
		rowCursor += rrend;
		colCursor = 0;
	}
	
	/**
	 * テーブルY軸の列(個別セルモード)を書き込む（ワークシートに書き込む）。
	 * 書き込み後、同一ルールノードが隣接するセルを縦方向・横方向に結合する。
	 * 縦方向ではabstractなルールノードのみ結合し、それ以外は罫線と値を調整する。
	 * 横方向ではabstractでないルールノードのみ結合する。
	 * @param sheet 出力ワークシート
	 */
	private void writeRowAxisCells(XSSFSheet sheet) {
		XSSFWorkbook wbook = sheet.getWorkbook();

		// Writes a full grid: max_col_num label cells per body row, then total_col_num empty
		// bordered data cells to their right. It relies on finishRowAxis having padded every row
		// to max_col_num cells.
		for (int i = 0; i < rowAxis.total_row_num; ++i) {
			BTRow row = (BTRow) rowAxis.btRows.get(i);
			XSSFRow wrow = sheet.createRow(rowCursor+i);
			for (int j = 0; j < rowAxis.max_col_num; ++j) {
				BTCell cell = (BTCell) row.btCells.get(j);
				TLRuleNode node = cell.ruleNode;
				XSSFCell wcell = wrow.createCell(colCursor+j);
				wcell.setCellValue(node.getLabel(null, null, null, null));
					// label, なおlangとroleはnullにしてデフォルト値とする
				CellStyle cStyle = wbook.createCellStyle();
				// Each cell gets a new style of its own, so the border edits made during markup
				// below change only that cell. The indent comes from the row built during the
				// walk.
				cStyle.setIndention((short) row.indent);
				cStyle.setAlignment(HorizontalAlignment.forInt(1));
				cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
				cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
				cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
				cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
				// Abstract nodes are set in bold italic, with vertical alignment code 1.
				if (abstractValueOf(cell.ruleNode).booleanValue()) {
					cStyle.setVerticalAlignment(VerticalAlignment.forInt(1));
					Font font = wbook.createFont();
					font.setBold(true);
					font.setItalic(true);
					cStyle.setFont(font);
				}
				wcell.setCellStyle(cStyle);
			}

			for (int j = 0; j < columnAxis.total_col_num; ++j) {
					// データ領域の空セル
				XSSFCell wcell = wrow.createCell(colCursor + rowAxis.max_col_num + j);
				// Data cells are written empty but bordered, so the sheet shows an empty grid
				// beside the labels.
				wcell.setCellValue("");
				CellStyle cStyle = wbook.createCellStyle();
				cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
				cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
				cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
				cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
				wcell.setCellStyle(cStyle);
			}
		}

		// cell markup
		// 列ごとに縦方向の同一ルールノードを結合する（abstractでない場合は罫線のみ調整する）
		for (int i = 0; i < rowAxis.max_col_num; ++i) {
			// Vertical pass: within each label column, finds runs of consecutive rows that carry
			// the same node object, compared by identity. his_node is the previous row's node and
			// hisj is the first row of the current run.
			TLRuleNode his_node = null;
			int hisj = 0;
			for (int j = 0; j < rowAxis.total_row_num; ++j) {
				BTRow row = (BTRow) rowAxis.btRows.get(j);
				BTCell cell = (BTCell) row.btCells.get(i);
				TLRuleNode node = cell.ruleNode;
				if (node != his_node) {
					// Worked example: for nodes A, A, B in one column, the change at j = 2 gives
					// count 2, so rows 0 and 1 are handled and the run restarts at row 2.
					int count = j - hisj;
					if (count > 1) {			// 同一要素を持つ隣接セルが2以上あれば
						// An abstract run becomes one merged region. Any other run stays as
						// separate cells: only its first cell keeps the label, and the top border
						// of each later cell and the bottom border of each earlier cell are set to
						// code 0.
						if (abstractValueOf(his_node).booleanValue()) {
							clearMergedCells(sheet, rowCursor + hisj, rowCursor + j - 1,
								colCursor + i, colCursor + i);
							sheet.addMergedRegion(new CellRangeAddress(
								rowCursor + hisj, rowCursor + j - 1, colCursor + i, colCursor + i));
						} else {
							for (int k = hisj; k < j; ++k) {
								XSSFCell mCell = sheet.getRow(rowCursor+k).getCell(colCursor+i);
								CellStyle cStyle = mCell.getCellStyle();
								if (k > hisj) {
									mCell.setCellValue("");
									cStyle.setBorderTop(BorderStyle.valueOf((short) 0));
								}
								if (k < j - 1) {
									cStyle.setBorderBottom(BorderStyle.valueOf((short) 0));
								}
								mCell.setCellStyle(cStyle);
							}
						}
					}

					hisj = j;				// 再度同一要素検出用
				}

				// A run that reaches the last row never meets a change of node, so it is closed
				// here, including row j. For A, B, B, the run of rows 1 to 2 is handled here.
				if (j == rowAxis.total_row_num - 1 && j - hisj > 0) {	// 最終行
					if (abstractValueOf(his_node).booleanValue()) {
						clearMergedCells(
							sheet, rowCursor + hisj, rowCursor + j, colCursor + i, colCursor + i);
						sheet.addMergedRegion(new CellRangeAddress(
							rowCursor + hisj, rowCursor + j, colCursor + i, colCursor + i));
					} else {
						for (int k = hisj; k <= j; ++k) {
							XSSFCell mCell = sheet.getRow(rowCursor+k).getCell(colCursor+i);
							CellStyle cStyle = mCell.getCellStyle();
							if (k > hisj) {
								mCell.setCellValue("");
								cStyle.setBorderTop(BorderStyle.valueOf((short) 0));
							}
							if (k < j) {
								cStyle.setBorderBottom(BorderStyle.valueOf((short) 0));
							}
							mCell.setCellStyle(cStyle);
						}
					}
				}

				his_node = node;
			}
		}

		// 行ごとに横方向の同一ルールノードを結合する（abstractでない場合のみ）
		for (int i = 0; i < rowAxis.total_row_num; ++i) {
			// Horizontal pass: along one body row, runs of the same node, such as the padding
			// copies added by finishRowAxis, are merged only when the node is not abstract.
			BTRow row = (BTRow) rowAxis.btRows.get(i);
			TLRuleNode his_node = null;
			int hisj = 0;
			for (int j = 0; j < rowAxis.max_col_num; ++j) {
				BTCell cell = (BTCell) row.btCells.get(j);
				TLRuleNode node = cell.ruleNode;
				if (node != his_node) {
					int count = j - hisj;
					if (count > 1) {			// 同一要素を持つ隣接セルが2以上ある
						// The abstract test looks at the run's first cell instead of his_node;
						// within a run, both hold the same node.
						if ( ! abstractValueOf(((BTCell) row.btCells.get(hisj))
									.ruleNode).booleanValue()) {
							clearMergedCells(
								sheet, rowCursor + i, rowCursor + i, colCursor + hisj, colCursor + j - 1);
							sheet.addMergedRegion(new CellRangeAddress(
								rowCursor + i, rowCursor + i, colCursor + hisj, colCursor + j - 1));
						}
					}

					hisj = j;			// 再度同一要素検出用
				}

				// Closes a run that reaches the last label column, including column j.
				if (j == rowAxis.max_col_num - 1 && j - hisj > 0) {			// 最終列
					if ( ! abstractValueOf(((BTCell) row.btCells.get(hisj)).ruleNode).booleanValue()) {
						clearMergedCells(
							sheet, rowCursor + i, rowCursor + i, colCursor + hisj, colCursor + j);
						sheet.addMergedRegion(new CellRangeAddress(
							rowCursor + i, rowCursor + i, colCursor + hisj, colCursor + j));
					}
				}

				his_node = node;
			}
		}
	}
	
	/**
	 * テーブルY軸ラベル用列(インデント付モード)を書き込む（ワークシートに書き込む）。
	 * なお、このモードではマージ処理は行わない。
	 * @param sheet 出力ワークシート
	 */
	private void writeRowAxisValues(XSSFSheet sheet) {
		XSSFWorkbook wbook = sheet.getWorkbook();

		// Indenting mode: writes one label column per body row from cell 0, followed by the empty
		// data cells; nothing is merged.
		for (int i = 0; i < rowAxis.total_row_num; ++i) {
			BTRow row = (BTRow) rowAxis.btRows.get(i);
			XSSFRow wrow = sheet.createRow(rowCursor + i);
			BTCell cell = (BTCell) row.btCells.get(0);
			XSSFCell wcell = wrow.createCell(colCursor);

			wcell.setCellValue(cell.ruleNode.getLabel(null, null, null, null));
				// label, なおlangとroleはnullにしてデフォルト値とする
			CellStyle cStyle = wbook.createCellStyle();
			// The indent stored when the row was created indents the label within its single
			// column.
			cStyle.setIndention((short) row.indent);
			cStyle.setAlignment(HorizontalAlignment.forInt(1));
			cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
			cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
			cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
			BooleanValue is_abstract = abstractValueOf(cell.ruleNode);
			// For an abstract row, the label's right border and the data cells' left and right
			// borders are not set; only the last data cell gets a right border, so no vertical
			// lines divide the row except at its right end.
			if ( ! is_abstract.booleanValue()) {
				cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
			} else {
				cStyle.setVerticalAlignment(VerticalAlignment.forInt(1));
				Font font = wbook.createFont();
				font.setBold(true);
				font.setItalic(true);
				cStyle.setFont(font);
			}
			wcell.setCellStyle(cStyle);

			for (int j = 0; j < columnAxis.total_col_num; ++j) {
					// データ領域の空セル
				XSSFCell wcell2 = wrow.createCell(colCursor + rowAxis.max_col_num + j);
				wcell2.setCellValue("");
				CellStyle cStyle2 = wbook.createCellStyle();
				cStyle2.setBorderTop(BorderStyle.valueOf((short) 1));
				cStyle2.setBorderBottom(BorderStyle.valueOf((short) 1));
				if ( ! is_abstract.booleanValue()) {
					cStyle2.setBorderLeft(BorderStyle.valueOf((short) 1));
					cStyle2.setBorderRight(BorderStyle.valueOf((short) 1));
				} else if (j == columnAxis.total_col_num - 1) {
					cStyle2.setBorderRight(BorderStyle.valueOf((short) 1));
				}
				wcell2.setCellStyle(cStyle2);
			}
		}
	}
	
	/**
	 * テーブルX軸のBTCellとBTColを生成する。
	 * columnAxis.btColsが、
	 * これから出力しようとするワークシート上のセルの情報を格納するリストとなる。
	 * @param table 処理対象テーブル
	 */
	private void collectColumnBreakdowns(TLTable table) {
		// create columns for column breakdowns
		GNLLinkObjectList bdowns = table.getBreakdowns(TLAxisType.X);
		int size = bdowns.size();
		for (int i = 0; i < size; ++i) {
			GNLLinkObject gobj = bdowns.get(i);
			if (gobj instanceof TLRuleNode) {
				// Roots are handled as on the Y axis: each top-level rule node is passed with a
				// null parent and a fresh path, so it adds no column of its own.
				visitColumnNode((TLRuleNode) gobj, null, i, new ArrayList());
			}
		}
	}
	
	/**
	 * テーブルX軸のBTCellとBTColを再帰的に処理する。
	 * まず、入力したルールノードに対してBTCellを生成する。
	 * また、下記の条件でBTColを生成する。
	 * 	1. ノードのindexが0より大きい場合、新しいBTColを作成して追加する。
	 * 	2. パスが空の場合、新しいBTColを作成して追加する。
	 * 	3. 親ノードがabstractでなく、親のparentChildOrderが"parent-first"であるとき、
	 * 		新しいBTColを作成して追加する。
	 * 上記以外の場合は最後のBTColを利用する。
	 * さらに子を持つabstractでないノードのparentChildOrderが"children-first"の場合、
	 * 子の処理後に新しいBTColを作成して追加する。
	 * ルールノードにセル値が指定されている場合、その旨を記録する。
	 * @param node テーブル定義上のルールノード
	 * @param parent ルールノードの親ノード
	 * @param index ﾙｰﾙﾉｰﾄﾞの親ﾉｰﾄﾞにおけるこのルールノードのインデックス
	 * @param path このルールノードのパス
	 */
	private void visitColumnNode(TLRuleNode node, TLRuleNode parent, int index, List path) {
		BooleanValue abstractVal = abstractValueOf(node);
		TLParentChildOrder pco = node.getParentChildOrder();
		GNLLinkObjectList childObjs = node.getChildAxes();
		int nchildren = childObjs.size();
		
		// Unlike the Y walk, this walk has no indenting mode: columns always follow the sibling,
		// root and proper-parent rules in the method comment.
		if (parent != null) {
			BTCol col = null;
			BTCell cell = null;
			
			if (index > 0) {			// 兄弟ノードの場合、新しいcolを生成する
				col = new BTCol(path);
				columnAxis.btCols.add(col);
			} else if (path.size() == 0) {	// rootノードの場合、新しいcolを生成する
				col = new BTCol(path);
				columnAxis.btCols.add(col);
			} else {
				BooleanValue par_abstractVal = abstractValueOf(parent);
				TLParentChildOrder par_pco = parent.getParentChildOrder();
				
				// Worked example: under a non-abstract parent-first node P, the first child Q gets
				// a new column (proper parent), and the second child R gets a new column because
				// its index is 1.
				if ( ! par_abstractVal.booleanValue() && par_pco == TLParentChildOrder.PARENT_FIRST) {
						// 親のproper-parentである場合、新しいcolを生成する
					col = new BTCol(path);
					columnAxis.btCols.add(col);
				} else {			// それ以外の場合、最後のcolを参照する
					// In every other case the first child's cell joins the last column, which is
					// the column holding its parent's cell, so the child is stacked under its
					// parent.
					col = (BTCol) columnAxis.btCols.get(columnAxis.btCols.size() - 1);
				}
			}

			cell = new BTCell(node, parent, TLAxisType.X);
			col.btCells.add(cell);
				// このcellをcolに追加する
			
			String cellValue = node.getValue();
			// A single node with a non-empty value turns on the extra cell-value row for the whole
			// X header, not only for this column.
			if (cellValue != null && cellValue.length() > 0) {
				columnAxis.isCellValueSpecified = true;
			}
			
			path.add(node);		// このルールノードをnodeパスに追加する
		}
		
		// 子ルールノードを再帰的に処理する
		for (int i = 0; i < nchildren; ++i) {
			GNLLinkObject gobj = childObjs.get(i);
			if (gobj instanceof TLRuleNode) {
				visitColumnNode((TLRuleNode) gobj, node, i, path);
			}
		}
		
		if (parent != null) {
			path.remove(node);						// このルールノードをnodeパスから削除する
			// A non-abstract, children-first node with children gets an extra column after its
			// descendants, built from its parent's path. Its value also counts toward the
			// cell-value flag.
			if (nchildren > 0 && ! abstractVal.booleanValue()
					&& pco == TLParentChildOrder.CHILDREN_FIRST) {
					// 常に新しいcolとcellを生成する（自分自身のパスを参照する）
				BTCol col = new BTCol(path);
				columnAxis.btCols.add(col);
				BTCell cell = new BTCell(node, parent, TLAxisType.X);
				col.btCells.add(cell);
				String cellValue = node.getValue();
				if (cellValue != null && cellValue.length() > 0) {
					columnAxis.isCellValueSpecified = true;
				}
			}
		}
	}
	
	/**
	 * テーブルX軸のBTColとBTCellを整える。
	 * BTCellが最も多いBTColのBTCell数を最大行数とし、
	 * 個数が少ないBTColには最後のBTCellのコピーを追加する。
	 * BTCellを持たないBTColがある場合は、最大行数を設定せずに終了する。
	 */
	private void finishColumnAxis() {
		int maxRowNum = 0;					// 最大行数
		int ncols = columnAxis.btCols.size();
		// total_col_num is set even when the pass stops early, so writers still loop over every
		// column.
		columnAxis.total_col_num = ncols;

		if (ncols == 0) {
			return;
		}
		
		for (int i = 0; i < ncols; ++i) {
			BTCol col = (BTCol) columnAxis.btCols.get(i);
			int nrows = col.btCells.size();
				// BTColが持っているBTCell数
			if (nrows == 0) {
				// A column without cells stops the pass before max_row_num is set and before any
				// padding.
				return;
			}
			if (nrows > maxRowNum) {
				maxRowNum = nrows;
			}
		}
		if (maxRowNum == 0) {
			return;
		}
		
		columnAxis.max_row_num = maxRowNum;	// 最大行数はこの値
		
		for (int i = 0; i < ncols; ++i) {
			BTCol col = (BTCol) columnAxis.btCols.get(i);
			int nrows = col.btCells.size();
			
			// Worked example: columns with 2, 1 and 2 cells give max_row_num 2. The middle column
			// gets a copy of its only cell, which the vertical markup in writeColumnHeaders then
			// treats as a run of two.
			if (nrows < maxRowNum) {
				BTCell last_cell = (BTCell) col.btCells.get(nrows - 1);
				for (int j = nrows; j < maxRowNum; ++j) {		// 最大行数まで不足を埋める
					BTCell newCell = new BTCell(last_cell);
					col.btCells.add(newCell);
				}
			}
		}
	}
	
	/**
	 * テーブルX軸の各列を書き込む（BTCol配列からワークシートに書き込む）。
	 * 書き込み後、同一ルールノードが隣接するセルを縦方向・横方向に結合する。
	 * 縦方向では結合しない場合、罫線と値を調整する。
	 * @param sheet 出力ワークシート
	 */
	private void writeColumnHeaders(XSSFSheet sheet) {
		XSSFWorkbook wbook = sheet.getWorkbook();

		// really output column headings
		// テーブルX軸のヘッダ
		if (columnAxis.isCellValueSpecified) {
			// The cell-value row takes row rn and pushes rowCursor down, so the header rows begin
			// just below it.
			int rn = rowCursor++;		// 現在のrow位置を一時的に記憶する
			XSSFRow row = sheet.createRow(rn);
			for (int j = 0; j < columnAxis.total_col_num; ++j) {
				BTCol col = (BTCol) columnAxis.btCols.get(j);
				BTCell cell = (BTCell) col.btCells.get(0);
					// セル値を先頭のルールノードから取得
				TLRuleNode node = cell.ruleNode;
				XSSFCell wcell = row.createCell(colCursor + j);
				String cellValue = node.getValue();
				// A null value prints as an empty cell, so columns whose first node has no value
				// still get a bordered cell.
				if (cellValue == null) {		// 値がない場合は空文字列とする
					cellValue = "";
				}
				wcell.setCellValue(cellValue);
				CellStyle cStyle = wbook.createCellStyle();
				cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
				cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
				cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
				cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
				wcell.setCellStyle(cStyle);
			}
		}

		// Row i of the header shows cell i of every column, so stacked header cells are read
		// across the columns by index.
		for (int i = 0; i < columnAxis.max_row_num; ++i) {			// 各行統括(i:行を表す)
			XSSFRow row = sheet.createRow(rowCursor + i);
			for (int col_i = 0; col_i < columnAxis.total_col_num; ++col_i) {		// 列表(col_i:列を表す)
				BTCol col = (BTCol) columnAxis.btCols.get(col_i);
				BTCell cell = (BTCell) col.btCells.get(i);
				TLRuleNode node = cell.ruleNode;
				XSSFCell wcell = row.createCell(colCursor+col_i);
				wcell.setCellValue(node.getLabel(null, null, null, null));
					// label, なおlangとroleはnullにしてデフォルト値とする
				CellStyle cStyle = wbook.createCellStyle();
				cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
				cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
				cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
				cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
				// Abstract header nodes are set in bold italic; each cell has a style object of
				// its own, so later border edits stay local to that cell.
				if (abstractValueOf(cell.ruleNode).booleanValue()) {
					Font font = wbook.createFont();
					font.setBold(true);
					font.setItalic(true);
					cStyle.setFont(font);
				}
				wcell.setCellStyle(cStyle);
			}
		}

		// cell markup
		for (int i = 0; i < columnAxis.total_col_num; ++i) {
			// Vertical pass over each column: a run of the same node down the column is either
			// merged, or left as separate cells with the label only in the first, depending on
			// doMarkup.
			BTCol col = (BTCol) columnAxis.btCols.get(i);
			TLRuleNode his_node = null;
			int hisj = 0;
			for (int j = 0; j < columnAxis.max_row_num; ++j) {
				BTCell cell = (BTCell) col.btCells.get(j);
				TLRuleNode node = cell.ruleNode;
				if (node != his_node) {
					int count = j - hisj;
					if (count > 1) {			// 同一要素を持つ隣接セルが2 以上あれば
						boolean doMarkup = false;
						BTCell hisNodeCell = (BTCell) col.btCells.get(hisj);
						// An abstract run always merges.
						if (abstractValueOf(hisNodeCell.ruleNode).booleanValue()) {
							doMarkup = true;		// abstract
						} else if (hisNodeCell.ruleNode.getParentChildOrder()
										== TLParentChildOrder.CHILDREN_FIRST) {
							// A children-first run merges in column 0, or when the node in hand
							// differs from the left neighbour's node at the run's first row.
							if (i == 0) {
								doMarkup = true;			// 0列目
							} else if (node != (((BTCell) (((BTCol) columnAxis.btCols.
									get(i - 1)).btCells
										.get(hisj))).ruleNode)) {
								doMarkup = true;
							}
						} else if (i == columnAxis.total_col_num - 1) {
							doMarkup = true;			// 最終列
						} else if (node != ((BTCell) ((BTCol) columnAxis.btCols
										.get(i + 1)).btCells
												.get(hisj)).ruleNode) {
							doMarkup = true;
						}

						if (doMarkup) {
							clearMergedCells(sheet, rowCursor + hisj, rowCursor + j - 1,
									colCursor + i, colCursor + i);
							sheet.addMergedRegion(
									new CellRangeAddress(
											rowCursor + hisj, rowCursor + j - 1,
											colCursor + i, colCursor + i));
						} else {
							for (int k = hisj; k < j; ++k) {
								XSSFCell mCell = sheet.getRow(rowCursor + k).getCell(colCursor + i);
								CellStyle cStyle = mCell.getCellStyle();
								if (k > hisj) {
									mCell.setCellValue("");
									cStyle.setBorderTop(BorderStyle.valueOf((short) 0));
								}
								if (k < j - 1) {
									cStyle.setBorderBottom(BorderStyle.valueOf((short) 0));
								}
								mCell.setCellStyle(cStyle);
							}
						}
					}

					hisj = j;				// 再度同一要素検出用
				}

				// Makes the same decision for a run that reaches the last header row, closed
				// including row j; here node is still the run's own node.
				if ((j == columnAxis.max_row_num - 1) && j - hisj > 0) {
						// 最終行
					boolean doMarkup = false;
					BTCell hisnodeCell = (BTCell) col.btCells.get(hisj);
					if (abstractValueOf(hisnodeCell.ruleNode).booleanValue()) {
						doMarkup = true;
					} else if (hisnodeCell.ruleNode
								.getParentChildOrder() == TLParentChildOrder.CHILDREN_FIRST) {
						if (i == 0) {
							doMarkup = true;		// 0列目
						} else if (node != ((BTCell) ((BTCol) columnAxis.btCols
													.get(i - 1)).btCells.get(hisj)).ruleNode) {
							doMarkup = true;
						}
					} else if (i == columnAxis.total_col_num - 1) {
						doMarkup = true;			// 最終列
					} else if (node != ((BTCell) ((BTCol) columnAxis.btCols
												.get(i + 1)).btCells.get(hisj)).ruleNode) {
						doMarkup = true;
					}

					if (doMarkup) {
						clearMergedCells(sheet, rowCursor + hisj, rowCursor + j,
								colCursor + i, colCursor + i);
						sheet.addMergedRegion(
								new CellRangeAddress(
										rowCursor + hisj, rowCursor + j,
										colCursor + i, colCursor + i));
					} else {
						for (int k = hisj; k <= j; ++k) {
							XSSFCell mCell = sheet.getRow(rowCursor + k).getCell(colCursor + i);
							CellStyle cStyle = mCell.getCellStyle();
							if (k > hisj) {
								mCell.setCellValue("");
								cStyle.setBorderTop(BorderStyle.valueOf((short) 0));
							}
							if (k < j) {
								cStyle.setBorderBottom(BorderStyle.valueOf((short) 0));
							}
							mCell.setCellStyle(cStyle);
						}
					}
				}

				his_node = node;
			}
		}

		// Horizontal pass: along each header row, runs of the same node across neighbouring
		// columns are merged regardless of the node's abstract or order settings.
		for (int i = 0; i < columnAxis.max_row_num; ++i) {
			TLRuleNode his_node = null;
			int hisj = 0;
			for (int j = 0; j < columnAxis.total_col_num; ++j) {
				BTCol col = (BTCol) columnAxis.btCols.get(j);
				BTCell cell = (BTCell) col.btCells.get(i);
				TLRuleNode node = cell.ruleNode;
				if (node != his_node) {
					int count = j - hisj;
					if (count > 1) {			// 同一要素を持つ隣接セルが2以上ある
						clearMergedCells(
							sheet, rowCursor + i, rowCursor + i, colCursor + hisj, colCursor + j - 1);
						sheet.addMergedRegion(
								new CellRangeAddress(
										rowCursor + i, rowCursor + i,
										colCursor + hisj, colCursor + j - 1));
					}

					hisj = j;			// 再度同一要素検出用
				}

				// Closes a run that reaches the last data column, including column j.
				if (j == columnAxis.total_col_num - 1 && j - hisj > 0) {			// 最終列
					clearMergedCells(
						sheet, rowCursor + i, rowCursor + i, colCursor + hisj, colCursor + j);
					sheet.addMergedRegion(new CellRangeAddress(
						rowCursor + i, rowCursor + i, colCursor + hisj, colCursor + j));
				}

				his_node = node;
			}
		}
	}
	
	/**
	 * テーブルX軸の各列のアスペクト情報を収集する。
	 * @param dimTaxo タキソノミディメンション
	 */
	private void addColumnAspects(DimensionalTaxonomy dimTaxo) {
		for (int i = 0; i < columnAxis.total_col_num; ++i) {
			BTCol btCol = (BTCol) columnAxis.btCols.get(i);
			// Uses the bottom header cell of each column, the last one after padding. That node's
			// aspects, together with its ancestors', give the column's concept and members, stored
			// at index i so they line up with the data columns.
			BTCell btCell = (BTCell) btCol.btCells.get(columnAxis.max_row_num - 1);
			TLRuleNode ruleNode = btCell.ruleNode;
			
			addAspects(
				ruleNode.getAspectsWithAncestors(),
				dimTaxo, columnAspectInfo, i, columnAxis.total_col_num);
		}
	}
	
	/**
	 * テーブルY軸の各行のアスペクト情報を収集する。
	 * @param dimTaxo タキソノミディメンション
	 */
	private void addRowAspects(DimensionalTaxonomy dimTaxo) {
		for (int i = 0; i < rowAxis.total_row_num; ++i) {
			BTRow btRow = (BTRow) rowAxis.btRows.get(i);
			// Uses the right-most label cell of each row; in indenting mode max_col_num is 1, so
			// that is cell 0.
			BTCell btCell = (BTCell) btRow.btCells.get(rowAxis.max_col_num - 1);
			TLRuleNode ruleNode = btCell.ruleNode;
			
			addAspects(
				ruleNode.getAspectsWithAncestors(),
				dimTaxo, rowAspectInfo, i, rowAxis.total_row_num);
		}
	}
	
	/**
	 * ルールノードのアスペクトの設定値を取得しておく。
	 * 対象はコンセプト（プライマリベース）と明示的ディメンションのメンバである。
	 * 入力したアスペクトのデータを取得し、addInfoに保持する。
	 * @param aspects アスペクトリスト
	 * @param dimTaxo タキソノミディメンション
	 * @param addInfo 追加情報オブジェクト
	 * @param no 列または行の番号（インデックス）
	 * @param total_col_num 列または行の総数
	 */
	private void addAspects(FLAspectList aspects, DimensionalTaxonomy dimTaxo, BTAddInfo addInfo, int no, int total_col_num) {
		// Reads only two aspect kinds: a concept given as a QName, and an explicit dimension whose
		// rule names a member by QName. Every other aspect is skipped without a warning.
		int size_aspects = aspects.size();
		for (int i = 0; i < size_aspects; ++i) {
			FLAspect aspect = aspects.get(i);

			short art = aspect.getAspectRuleType();
			if (art == FLAspect.ASPECT_RULE_TYPE_CONCEPT) {
				// primary-base
				FLQNameInfo fInfo = ((FLAspectConcept) aspect).getQNameInfo();
				int fType = fInfo.getInfoType();
				if (fType == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
					QNameValue qNameValue = ((FLQNameType) fInfo).getQNameValue();
					BaseItemInfo baseItemInfo = findBaseItem(
							dimTaxo.getTaxonomySet(), qNameValue);
						// ターゲットコンセプトをタキソノミセットから探索する
					if (baseItemInfo != null) {						// コンセプトが見つかった場合
						// The concept list is created lazily with one null slot per row or column,
						// so positions that name no concept print as blank cells. With total 4 and
						// no 2, the list becomes null, null, decl, null.
						if (addInfo.primaryBases == null) {			// プライマリベースリスト初期化
							addInfo.primaryBases = new ArrayList();
							for (int jj = 0; jj < total_col_num; ++jj) {
								addInfo.primaryBases.add(null);
							}
						}
						// A later concept aspect for the same position overwrites an earlier one.
						addInfo.primaryBases.set(no, baseItemInfo.elemDecl);		// コンセプト書き込み
					}
				}
			} else if (art == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
				// explicit dimension
				FLAspectDimension fAspectDimension = (FLAspectDimension) aspect;
				int dtype = fAspectDimension.getDimensionType();
				if (dtype == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
					FLAspectExplicitDimension fExpDim = (FLAspectExplicitDimension) fAspectDimension;
					FLExplicitDimensionRule fExpDimRule = fExpDim.getDimensionRule();
					int rType = fExpDimRule.getDimensionRuleType();
					if (rType == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER) {
						FLExplicitDimensionRuleMember fExpDimMem = (FLExplicitDimensionRuleMember) fExpDimRule;
						FLQNameInfo fInfo = fExpDimMem.getQNameInfo();
						int infoType = fInfo.getInfoType();
						if (infoType == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
							QNameValue qNameValue_dim = fAspectDimension.getDimensionQNameValue();
							QNameValue qNameValue_mem = ((FLQNameType) fInfo).getQNameValue();
								// ターゲットディメンションとメンバ
							ElementDecl dimElemDecl = findDimensionDecl(
									dimTaxo, qNameValue_dim);
								// ターゲットディメンションを、すべてのディメンションアイテムから探索する
							if (dimElemDecl == null) {
								// An unresolvable dimension, item or member is reported as a
								// warning only when an error handler is set. Either way the aspect
								// is dropped and processing continues.
								if (errorHandler != null) {
									BusinessTemplateException ex = new BusinessTemplateException(
										"dimension={" + qNameValue_dim.getNamespaceURI()
										+ "}" + qNameValue_dim.getLocalName()
										+ " -> element declaration isn't found.");
									errorHandler.warning(ex);
								}
							} else {		// ターゲットディメンションが見つかった場合
								DimensionItemList expDimItemList = dimTaxo.getDimensionItemSet().getExplicitDimensionItems();
											// すべての明示的ディメンションのアイテムリストを取得する
								int size_expDimItem = expDimItemList.size();
								List fitExpDimItemList = new ArrayList();			// マッチした明示的ディメンション
								// Collects every explicit dimension item whose declaration is the
								// same object as the resolved dimension; the code allows one
								// dimension to match several items.
								for (int ii = 0; ii < size_expDimItem; ++ii) {
									ExplicitDimensionItem expDimItem = (ExplicitDimensionItem) expDimItemList.get(ii);
									if (dimElemDecl == expDimItem.getElementDecl()) {
										fitExpDimItemList.add(expDimItem);
									}
								}
								
								if (fitExpDimItemList.size() == 0) {
									if (errorHandler != null) {
										BusinessTemplateException ex = new BusinessTemplateException(
											"dimension={" + qNameValue_dim.getNamespaceURI()
											+ "}" + qNameValue_dim.getLocalName()
											+ " -> dimension item isn't found.");
										errorHandler.warning(ex);
									}
								} else {
									RootDomainMemberSet rdms = dimTaxo.getRootDomainMemberSet();
									int size_fitExpDimItem = fitExpDimItemList.size();
									ElementDecl memElemDecl = null;
									// The matching items are searched in order, and the first
									// member found wins.
									for (int ii = 0; ii < size_fitExpDimItem; ++ii) {
										ExplicitDimensionItem expDimItem = 
												(ExplicitDimensionItem) fitExpDimItemList.get(ii);
										DomainMemberInfo domMemInfo =
												findDomainMemberInfo(expDimItem, qNameValue_mem, rdms);
										if (domMemInfo != null) {
											memElemDecl = domMemInfo.getElementDecl();
											break;
										}
									}
									
									if (memElemDecl == null) {
										if (errorHandler != null) {
											BusinessTemplateException ex = new BusinessTemplateException(
												"dimension={" + qNameValue_dim.getNamespaceURI()
												+ "}" + qNameValue_dim.getLocalName()
												+ ", member={" + qNameValue_mem.getNamespaceURI() 
												+ "}" + qNameValue_mem.getLocalName() 
												+ " -> domain member isn't found.");
											errorHandler.warning(ex);
										}
									} else {		// メンバが見つかった場合
										// Members are kept per dimension declaration, and each
										// dimension gets its own list of null slots, sized like
										// the concept list.
										if (addInfo.expDimMemsMap == null) {
											addInfo.expDimMemsMap = new HashMap();
										}
										List expDimMems = (List) addInfo.expDimMemsMap.get(dimElemDecl);
											// このディメンションの現在のメンバリスト
										if (expDimMems == null) {
											expDimMems = new ArrayList(total_col_num);
											for (int ii = 0; ii < total_col_num; ++ii) {
												expDimMems.add(null);
											}
											addInfo.expDimMemsMap.put(dimElemDecl, expDimMems);
										}
										// As with concepts, the position index no picks the slot,
										// and a later aspect for the same dimension overwrites it.
										expDimMems.set(no, memElemDecl);			// メンバ書き込み
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 指定されたエレメント宣言が指定されたQNameに対応するか否かを返す。
	 * @param decl 対象とするエレメント宣言
	 * @param qname 対応をチェックするQName
	 * @return 指定されたエレメント宣言が指定されたQNameに対応するか否か
	 */
	private boolean matchesQName(ElementDecl decl, QNameValue qname) {
		String declName = decl.getName();						// エレメント名
		String declNsUri = decl.getNamespace();					// エレメント名前空間
		// Both the local name and the namespace must match exactly; prefixes play no part.
		return 
			declName.equals(qname.getLocalName()) 
			&& declNsUri.equals(qname.getNamespaceURI());			// QName照合
	}
	
	/**
	 * 指定されたQNameに対応する「ElementDecl」を返す。
	 * @param qname ターゲットQName
	 * @param dimTaxo 対象ディメンショナルタキソノミ
	 * @return 指定されたQNameに対応する「ElementDecl」
	 */
	private ElementDecl findDimensionDecl(DimensionalTaxonomy dimTaxo, QNameValue qname) {
		DimensionItemList dimItemList = dimTaxo.getDimensionItemSet().getDimensionItems();
			// すべてのディメンションのアイテムリストを取得する
		int size_dimItem = dimItemList.size();
		// Searches every dimension item in order and returns the first declaration whose QName
		// matches, so the order of getDimensionItems decides between duplicates.
		for (int i = 0; i < size_dimItem; ++i) {
			ElementDecl decl = dimItemList.get(i).getElementDecl();
			if (matchesQName(decl, qname)) {			// QNameが照合されたら
				return decl;
			}
		}
		
		return null;
	}

	/**
	 * エクスプリシットディメンションとディメンションメンバqnameにより、
	 * ドメインメンバ"DomainMember"を検出して返す。
	 * 見つからない場合、末端のドメインメンバと同じエレメント宣言を持つ
	 * ルートドメインメンバ集合中のメンバ配下を捜索し、
	 * それでも見つからない場合、ディフォルトドメインメンバがqnameに一致すればそれを返す（なければnull）。
	 * @param dimItem エクスプリシットディメンション
	 * @param qnameMem ディメンションメンバQName
	 * @param rdms ルートドメインメンバ集合
	 * @return ドメインメンバ"DomainMember"
	 */
	private DomainMemberInfo findDomainMemberInfo(ExplicitDimensionItem dimItem, QNameValue qnameMem, RootDomainMemberSet rdms) {
		// Stage one searches the member tree under each dimension-domain relationship of this
		// item, depth first. During the search, leaves that did not match are collected in
		// visitedMems.
		DimensionDomainRelationshipList dimDomRels = dimItem.getDimensionDomainRelationships();
		int size_rel = dimDomRels.size();			// エクスプリシットディメンションアイテムの関係性数
		List visitedMems = new ArrayList();						// 子を持たないドメインメンバリスト
		for (int i = 0; i < size_rel; ++i) {						// このアイテムの関係性に沿って処理する
			DomainMember domMem =
					findDomainMember(dimDomRels.get(i).getDomainMember(), qnameMem, visitedMems);
			if (domMem != null) {			// domMemが見つからない場合、nullが返ってくる
				return new DomainMemberInfo(domMem);			// 見つかり、即帰る
			}
		}
		
		// Stage two takes each such leaf, looks up the other members in the root domain member set
		// that have the same element declaration, and searches under them, skipping the leaf
		// object itself. No leaves are collected in this stage.
		if (visitedMems.size() > 0) {
			// このアイテムで見つからない場合、代替メンバリストで捜索する
			int size_visitedMems = visitedMems.size();
			for (int i = 0; i < size_visitedMems; ++i) {
				DomainMember visitedMem = (DomainMember) visitedMems.get(i);
				DomainMemberList domMems = rdms.getDomainMembers(visitedMem.getElementDecl());
					// 既に処理したドメインメンバと同じエレメント宣言を持つメンバのリストを捜索対象とする
				int size_memList = domMems.size();
				for (int j = 0; j < size_memList; ++j) {
					DomainMember domMem = domMems.get(j);
					if (domMem == visitedMem) {
						continue;
					}
					DomainMember foundDomMem =
						findDomainMember(domMem, qnameMem, null);
					if (foundDomMem != null) {		// 見つかり、即帰る
						return new DomainMemberInfo(foundDomMem);
					}
				}
			}
		}
		
		// Stage three falls back to the default member declaration; the result then carries only
		// the declaration, not a DomainMember.
		DimensionDefaultRelationship dimDef = dimItem.getDimensionDefaultRelationship();
		if (dimDef != null) {
			ElementDecl dimDefDomMemDecl = dimDef.getDefaultDomainMemberDecl();
				// ディフォルトドメインメンバエレメント宣言
			if (matchesQName(dimDefDomMemDecl, qnameMem)) {
				return new DomainMemberInfo(dimDefDomMemDecl);
			}
		}
		
		// null means that no stage found the member.
		return null;
	}
	
	/**
	 * 指定されたドメインメンバの配下で指定されたqnameに一致するエレメント宣言を持つ
	 * ドメインメンバを検索して返す。見つからない場合、nullを返す。
	 * @param domMem 対象domMem
	 * @param qname ターゲットqname
	 * @param termMems 子を持たないドメインメンバの収集先（nullなら収集しない）
	 * @return 指定されたドメインメンバの配下で指定されたqnameに一致するエレメント宣言を持つ
	 * ドメインメンバ
	 */
	private DomainMember findDomainMember(DomainMember domMem, QNameValue qname, List termMems) {
		// Pre-order depth-first search: the node itself is tested first, then each child subtree
		// in order, and the first hit is returned.
		if (matchesQName(domMem.getElementDecl(), qname)) {
			return domMem;
		}

		DomainMemberList children = domMem.getChildren();
		int size_children = children.size();	// このドメインメンバの子メンバ数
		
		for (int i = 0; i < size_children; ++i) {
			DomainMember foundMem =					// 子孫を検索する
				findDomainMember(children.get(i), qname, termMems);
			if (foundMem != null) {
				return foundMem;
			}
		}

		// Only a leaf that did not match is recorded, and only once, so termMems lists the ends of
		// the branches that were searched completely.
		if (size_children == 0 && termMems != null) {
			if (termMems.contains(domMem) == false) {
				termMems.add(domMem);
				// 子を持たない場合、末端メンバとして記録する
			}
		}
		
		return null;
	}
	
	/**
	 * 指定されたqnameに対応するコンセプトを持つベースアイテムを返す。なければnullを返す。
	 * @param taxonomySet 対象タキソノミセット
	 * @param qname ターゲットqname
	 * @return 指定されたqnameに対応するコンセプトを持つベースアイテムを返す。なければnull
	 */
	private BaseItemInfo findBaseItem(TaxonomySet taxonomySet, QNameValue qname) {
		// Looks the concept up by namespace and local name across the whole taxonomy set.
		ElementDecl baseItem = taxonomySet.getElementDecl(
				qname.getNamespaceURI(), qname.getLocalName());
		if (baseItem != null) {
			return new BaseItemInfo(baseItem);
		}
		
		return null;
	}
	
	/**
	 * エレメント宣言に基づいて、ラベル"Label"を見つけて返す、
	 * ラベルが見つからない場合、デフォルトとしてローカル名を返す。
	 * @param decl ターゲットエレメント宣言
	 * @param lang 言語
	 * @param role ロール
	 * @return エレメント宣言に基づいて、ラベル"Label"を見つけて返すが存在しない場合、
	 * ローカル名
	 */
	static private String labelOf(ElementDecl decl, String lang, String role) {
		// With null lang and role, the label lookup uses its defaults; when no label is found, the
		// element's local name is used instead.
		Label label = decl.getLabel(lang, role);
		if (label != null) {
			return label.getLabelElementsAsString();
		} else {
			return decl.getName();					// ディフォルト値
		}
	}
	
	/**
	 * テーブルx軸ラベル行（フレーム表示）を出力する。
	 * @param sheet 出力ワークシート
	 */
	private void writeXAxisAspects(XSSFSheet sheet) {
		// Skips the whole block, including the x-axis heading, when no column named a concept or a
		// dimension member.
		if (columnAspectInfo.primaryBases == null &&
				columnAspectInfo.expDimMemsMap == null) {
			// x-軸ラベル行を開く必要はない
			return;
		}
		
		int base_colCursor = colCursor;
		// Writes one heading row, then one row for concepts and one row per dimension, all
		// starting at the column just left of the data.
		XSSFRow row = sheet.createRow(rowCursor++);
		XSSFCell cell = row.createCell(colCursor);
		cell.setCellValue("x-axis");
		XSSFWorkbook wbook = sheet.getWorkbook();
		
		CellStyle cStyle = wbook.createCellStyle();
		cStyle.setAlignment(HorizontalAlignment.forInt(2));
		cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
		cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
		cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
		cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
		Font font = wbook.createFont();
		font.setBold(true);
		cStyle.setFont(font);
		cell.setCellStyle(cStyle);

		CellStyle cStyle2 = wbook.createCellStyle();
		cStyle2.setBorderTop(BorderStyle.valueOf((short) 1));
		cStyle2.setBorderBottom(BorderStyle.valueOf((short) 1));
		cStyle2.setBorderLeft(BorderStyle.valueOf((short) 1));
		cStyle2.setBorderRight(BorderStyle.valueOf((short) 1));
		
		int i;				// loop
		
		if (columnAspectInfo.primaryBases != null) {
			row = sheet.createRow(rowCursor++);
			// The row heading takes the current column and the values start one column to its
			// right, lined up with the data columns; colCursor is restored afterwards for the next
			// row.
			cell = row.createCell(colCursor++);
			cell.setCellValue("Primary-Base");
			cell.setCellStyle(cStyle);
			
			int size = columnAspectInfo.primaryBases.size();
				// テーブル全体のコル数
			ElementDecl primaryBase;					// プライマリベース
			for (i = 0; i < size; ++i) {
				primaryBase = (ElementDecl) columnAspectInfo.primaryBases.get(i);
				cell = row.createCell(colCursor + i);
				String primaryBase_name = "";
				if (primaryBase != null) {
					primaryBase_name = labelOf(primaryBase, null, null);
				}
				cell.setCellValue(primaryBase_name);
				cell.setCellStyle(cStyle2);
			}
			
			colCursor = base_colCursor;
		}
		
		if (columnAspectInfo.expDimMemsMap != null) {
			// The map is a HashMap, so the order of the dimension rows does not follow the order
			// in which the dimensions were found.
			Iterator iter = columnAspectInfo.expDimMemsMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				ElementDecl dimDecl 
				 		= (ElementDecl) entry.getKey();		// ディメンション
				row = sheet.createRow(rowCursor++);
				cell = row.createCell(colCursor++);
				String dimDecl_name = "";
				if (dimDecl != null) {
					dimDecl_name = dimDecl.getName();
				}
				// Dimension rows are headed with the declaration's local name after Explicit-,
				// while the member cells use labelOf.
				cell.setCellValue("Explicit-" + dimDecl_name);
				cell.setCellStyle(cStyle);

				// ディメンション下付けディメンションメンバ
				List mems = (List) entry.getValue();
				int size = mems.size();		// テーブル全体のコル数
				ElementDecl mem;						// ディメンションメンバ
				for (i = 0; i < size; i++) {
					mem = (ElementDecl) mems.get(i);
					cell = row.createCell(colCursor + i);
					String mem_name = "";
					if (mem != null) {
						mem_name = labelOf(mem, null, null);
					}
					cell.setCellValue(mem_name);
					cell.setCellStyle(cStyle2);
				}
				
				colCursor = base_colCursor;
			}
		}
	}
	
	/**
	 * テーブルy軸ラベル行（フレーム表示）を出力する。
	 * @param sheet 出力ワークシート
	 */
	private void writeYAxisAspects(XSSFSheet sheet) {
		if (rowAspectInfo.primaryBases == null &&
				rowAspectInfo.expDimMemsMap == null) {
			// y-軸ラベル行を開く必要はない
			return;
		}

		// Writes columns instead of rows: each aspect gets one column to the right of the data,
		// headed on the row above the body and filled down the body rows.
		int base_rowCursor = rowCursor;		// 開始行
		
		// getRow expects the rows to exist already; the header and body writers created them.
		XSSFRow row = sheet.getRow(rowCursor);
		XSSFCell cell = row.createCell(colCursor++);
		cell.setCellValue("y-axis");
		XSSFWorkbook wbook = sheet.getWorkbook();

		CellStyle cStyle = wbook.createCellStyle();
		cStyle.setAlignment(HorizontalAlignment.forInt(2));
		cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
		cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
		cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
		cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
		Font font = wbook.createFont();
		font.setBold(true);
		cStyle.setFont(font);
		cell.setCellStyle(cStyle);

		CellStyle cStyle2 = wbook.createCellStyle();
		cStyle2.setBorderTop(BorderStyle.valueOf((short) 1));
		cStyle2.setBorderBottom(BorderStyle.valueOf((short) 1));
		cStyle2.setBorderLeft(BorderStyle.valueOf((short) 1));
		cStyle2.setBorderRight(BorderStyle.valueOf((short) 1));
		
		int i;			// loop

		if (rowAspectInfo.primaryBases != null) {
			// The Primary-Base heading shares the heading row with the y-axis label, one column to
			// its right.
			cell = row.createCell(colCursor);
			cell.setCellValue("Primary-Base");
			cell.setCellStyle(cStyle);
			rowCursor++;
			
			int size = rowAspectInfo.primaryBases.size();
				// テーブル全体の行数
			ElementDecl primaryBase;					// プライマリベース
			for (i = 0; i < size; ++i) {
				primaryBase = (ElementDecl) rowAspectInfo.primaryBases.get(i);
				// Values start on the row below the heading, which is the first body row, so value
				// i sits beside body row i.
				row = sheet.getRow(rowCursor++);
				cell = row.createCell(colCursor);
				String primaryBase_name = "";
				if (primaryBase != null) {
					primaryBase_name = labelOf(primaryBase, null ,null);
				}
				cell.setCellValue(primaryBase_name);
				cell.setCellStyle(cStyle2);
			}
			
			// Returns to the heading row and moves one column right for the next aspect.
			rowCursor = base_rowCursor;
			colCursor++;
		}

		if (rowAspectInfo.expDimMemsMap != null) {
			Iterator iter = rowAspectInfo.expDimMemsMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				ElementDecl dimDecl = (ElementDecl) entry.getKey();
					// ディメンション
				row = sheet.getRow(rowCursor++);
				// Each dimension column is headed on the heading row, and its members then fill
				// the body rows below.
				cell = row.createCell(colCursor);
				String dimDecl_name = "";
				if (dimDecl != null) {
					dimDecl_name = dimDecl.getName();
				}
				cell.setCellValue("Explicit-" + dimDecl_name);
				cell.setCellStyle(cStyle);

				// ディメンション下付けディメンションメンバ
				List mems = (List) entry.getValue();
				int size = mems.size(); // テーブル全体の行数
				ElementDecl mem; // ディメンションメンバ
				for (i = 0; i < size; i++) {
					mem = (ElementDecl) mems.get(i);
					row = sheet.getRow(rowCursor++);
					cell = row.createCell(colCursor);
					String mem_name = "";
					if (mem != null) {
						mem_name = labelOf(mem, null, null);
					}
					cell.setCellValue(mem_name);
					cell.setCellStyle(cStyle2);
				}

				// Resets as for concepts: back to the heading row, one column further right.
				rowCursor = base_rowCursor;
				colCursor++;
			}
		}
	}
	
	/**
	 * テーブルZ軸のBTCellとBTRowを生成する。
	 * pageAxis.btRowsが、
	 * これから出力しようとするワークシート上のセルの情報を格納するリストとなる。
	 * @param table 処理対象テーブル
	 */
	private void collectPageBreakdowns(TLTable table) {
		// create rows for page breakdowns
		GNLLinkObjectList bdowns = table.getBreakdowns(TLAxisType.Z);
		int size = bdowns.size();
		for (int i = 0; i < size; ++i) {
			GNLLinkObject gobj = bdowns.get(i);
			if (gobj instanceof TLRuleNode) {
				// Z breakdowns are walked like the other axes, from each top-level rule node with
				// a null parent and a fresh path.
				visitPageNode((TLRuleNode) gobj, null, i, new ArrayList());
			}
		}
	}
	
	/**
	 * テーブルZ軸のBTCellとBTRowを再帰的に処理する。
	 * まず、入力したルールノードに対してBTCellを生成する。
	 * BTRowの生成では常に新しいBTRowを作成して、それを追加する。
	 * @param node テーブル定義上のルールノード
	 * @param parent ルールノードの親ノード
	 * @param index ﾙｰﾙﾉｰﾄﾞの親ﾉｰﾄﾞにおけるこのルールノードのインデックス
	 * @param path このルールノードのパス
	 */
	private void visitPageNode(TLRuleNode node, TLRuleNode parent, int index, List path) {
		BooleanValue abstractVal = abstractValueOf(node);
		TLParentChildOrder pco = node.getParentChildOrder();
		GNLLinkObjectList childObjs = node.getChildAxes();
		int nchildren = childObjs.size();
		
		if (parent != null) {
			// Every non-root node gets a row of its own with exactly one cell and its nesting
			// depth; this axis has no merging and no padding.
			BTRow row = new BTRow(path.size());		// 新しいrowを生成する
			pageAxis.btRows.add(row);
			
			BTCell cell = new BTCell(node, parent, TLAxisType.Z);
			row.btCells.add(cell);				// このcellをrowに追加する
			
			path.add(node);		// このルールノードをnodeパスに追加する
		}
		
		// 子ルールノードを再帰的に処理する
		for (int i = 0; i < nchildren; ++i) {
			GNLLinkObject gobj = childObjs.get(i);
			if (gobj instanceof TLRuleNode) {
				visitPageNode((TLRuleNode) gobj, node, i, path);
			}
		}
		
		if (parent != null) {
			path.remove(node);						// このルールノードをnodeパスから削除する
		}
	}
	
	/**
	 * テーブルZ軸の各行のアスペクト情報を収集する。
	 * @param dimTaxo タキソノミディメンション
	 */
	private void addPageAspects(DimensionalTaxonomy dimTaxo) {
		BTRow row = null;
		BTCell btCell = null;
		TLRuleNode ruleNode = null;
		
		int size_rows = pageAxis.btRows.size();
		for (int i = 0; i < size_rows; ++i) {
			row = (BTRow) pageAxis.btRows.get(i);
			// Each page row holds one cell, so the last cell is the node itself; its aspects are
			// stored by page row index.
			btCell = (BTCell) row.btCells.get(row.btCells.size() - 1);
			ruleNode = btCell.ruleNode;
			
			addAspects(
				ruleNode.getAspectsWithAncestors(),
				dimTaxo, pageAspectInfo, i, pageAxis.total_row_num);
		}
	}
	
	/**
	 * テーブルz軸ラベル行（フレーム表示）を出力する。
	 * @param sheet 出力ワークシート
	 */
	private void writeZAxisAspects(XSSFSheet sheet) {
		// Uses the same layout as the x-axis block, one row per aspect kind, but placed at the top
		// of the sheet above the title, and its heading style has no alignment setting.
		if (pageAspectInfo.primaryBases == null &&
				pageAspectInfo.expDimMemsMap == null) {
			// z-軸ラベル行を開く必要はない
			return;
		}
		
		int base_colCursor = colCursor;
		XSSFRow row = sheet.createRow(rowCursor++);
		XSSFCell cell = row.createCell(colCursor);
		cell.setCellValue("z-axis");
		XSSFWorkbook wbook = sheet.getWorkbook();

		CellStyle cStyle = wbook.createCellStyle();
		cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
		cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
		cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
		cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
		Font font = wbook.createFont();
		font.setBold(true);
		cStyle.setFont(font);
		cell.setCellStyle(cStyle);

		CellStyle cStyle2 = wbook.createCellStyle();
		cStyle2.setBorderTop(BorderStyle.valueOf((short) 1));
		cStyle2.setBorderBottom(BorderStyle.valueOf((short) 1));
		cStyle2.setBorderLeft(BorderStyle.valueOf((short) 1));
		cStyle2.setBorderRight(BorderStyle.valueOf((short) 1));
		
		int i;				// loop
		
		if (pageAspectInfo.primaryBases != null) {
			// Values run to the right from one column after the row heading, one per page row, so
			// the Z axis is shown across the sheet rather than down it.
			row = sheet.createRow(rowCursor++);
			cell = row.createCell(colCursor++);
			cell.setCellValue("Primary-Base");
			cell.setCellStyle(cStyle);
			
			int size = pageAspectInfo.primaryBases.size();
			ElementDecl primaryBase;					// プライマリベース
			for (i = 0; i < size; ++i) {
				primaryBase = (ElementDecl) pageAspectInfo.primaryBases.get(i);
				cell = row.createCell(colCursor + i);
				String primaryBase_name = "";
				if (primaryBase != null) {
					primaryBase_name = labelOf(primaryBase, null, null);
				}
				cell.setCellValue(primaryBase_name);
				cell.setCellStyle(cStyle2);
			}
			
			colCursor = base_colCursor;
		}
		
		if (pageAspectInfo.expDimMemsMap != null) {
			Iterator iter = pageAspectInfo.expDimMemsMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				ElementDecl dimDecl 
				 		= (ElementDecl) entry.getKey();		// ディメンション
				row = sheet.createRow(rowCursor++);
				cell = row.createCell(colCursor++);
				String dimDecl_name = "";
				if (dimDecl != null) {
					dimDecl_name = dimDecl.getName();
				}
				cell.setCellValue("Explicit-" + dimDecl_name);
				cell.setCellStyle(cStyle);

				// ディメンション下付けディメンションメンバ
				List mems = (List) entry.getValue();
				int size = mems.size();
				ElementDecl mem;						// ディメンションメンバ
				for (i = 0; i < size; i++) {
					mem = (ElementDecl) mems.get(i);
					cell = row.createCell(colCursor + i);
					String mem_name = "";
					if (mem != null) {
						mem_name = labelOf(mem, null, null);
					}
					cell.setCellValue(mem_name);
					cell.setCellStyle(cStyle2);
				}
				
				colCursor = base_colCursor;
			}
		}
	}
	
	/**
	 * テンプレートプロパティを生成する。
	 * @param table 処理対象テーブル
	 * @param nTables テーブル番号（1始まり）
	 * @param taxo タキソノミセット
	 * @return テンプレートプロパティ
	 * @throws Exception
	 */
	private TableProperty createTableProperty(
			TLTable table, int nTables, TaxonomySet taxo) throws Exception {
		TableProperty tprop = new TableProperty();

		// The table's role comes from the extended link that owns its definition locator.
		String roleUri = table.getDefinitionLocatorOwnerLinkDecl().getRole();
			// テーブル実装ロール

		Definition roleDef = null;
		XMLSchema roleSchema = null;
		// The standard link role has no role type declaration to look up, so such tables get no
		// definition, namespace, prefix or file name and fall back to the numbered defaults below.
		if ( ! roleUri.equals("http://www.xbrl.org/2003/role/link")) {
			// Only the first role type declared for the URI is used.
			RoleType roleType = taxo.getRoleTypesByRoleURI(roleUri).get(0);
			roleDef = roleType.getDefinition();
			roleSchema = roleType.getOwnerXMLSchema();
		}

		if (roleSchema != null) {
			// The namespace and its prefix come from the schema that declares the role type.
			tprop.namespace = roleSchema.getTargetNamespace();
			tprop.prefix = roleSchema.getNamespacePrefix(tprop.namespace);

			String roleSystemId = roleSchema.getSystemId();
			File roleFile = new File(roleSystemId);
			// A systemId that is not a plain file path is parsed as a URI. Only a file: URI
			// becomes a File; any other scheme leaves roleFile null.
			if ( ! roleFile.isFile()) {
				URI roleSystemUri = new URI(roleSystemId);
				roleFile = "file".equalsIgnoreCase(roleSystemUri.getScheme())
						? new File(roleSystemUri) : null;
			}
			// A role schema read from any other address keeps its systemId as the file name.
			String roleFileName = (roleFile != null) ? roleFile.getCanonicalPath() : roleSystemId;
			// The schema that lists the role schema among its base schemas is the anchor for the
			// relative file name.
			XMLSchema taxoSchema = findOwningSchema(roleSchema, taxo);
			if (taxoSchema != null && roleFile != null) {
				String taxoSystemId = taxoSchema.getSystemId();
				File taxoFile = new File(taxoSystemId);
				if ( ! taxoFile.isFile()) {
					taxoFile = new File(new URI(taxoSystemId));
				}
				// Worked example: if the owning schema lives in directory D and the role file is
				// D/sub/roles.xsd, the canonical prefix D plus the separator is stripped, giving
				// sub/roles.xsd. A role file outside D keeps its full path.
				String taxoParentCanoPath = taxoFile.getParentFile().getCanonicalPath()
						+ File.separator;
				if (roleFileName.startsWith(taxoParentCanoPath)) {
					roleFileName = roleFileName.substring(
							taxoParentCanoPath.length());
				}
			}
			tprop.filename = roleFileName;
		}

		// Tables without a role schema, or whose schema gives no prefix, are named t1, t2 and so
		// on by table number. That name is also the base of the sheet name.
		if (tprop.prefix == null)  {
			tprop.prefix = "t" + nTables;
		}

		tprop.begRoleUri = roleUri;
		
		// The role ID column repeats the prefix.
		tprop.begRoleId = tprop.prefix;
		
		// Without a role definition, the definition column reads Table <n>.
		if (roleDef != null) {
			tprop.begRoleDef = roleDef.getValue();
		} else {
			tprop.begRoleDef = "Table " + nTables;
		}

		return tprop;
	}

	/**
	 * テンプレートプロパティをテーブル一覧シートに出力する。
	 * @param wbook 出力対象ワークブック
	 * @param tprop テンプレートプロパティ
	 * @param tableCnt テーブルのインデックス（0始まり）
	 */
	private void writeTableSummaryRow(XSSFWorkbook wbook, TableProperty tprop, int tableCnt) {
		// The first call must pass tableCnt 0. That call creates the TABLES sheet and its header
		// row; later calls only fetch the sheet by name.
		if (tableCnt == 0) {
			// テーブル一覧シートとヘッダ行の作成
			// (一番初めにこのメソッドが呼ばれた際にこの処理は実行される)
			CellStyle cStyle = wbook.createCellStyle();
			cStyle.setAlignment(HorizontalAlignment.forInt(2));
			cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
			cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
			cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
			cStyle.setBorderRight(BorderStyle.valueOf((short) 1));
			Font font = wbook.createFont();
			font.setBold(true);
			cStyle.setFont(font);

			XSSFSheet sheet = wbook.createSheet("TABLES");
			XSSFRow row =sheet.createRow(tableCnt);
			XSSFCell cell = row.createCell(0);			// number
			cell.setCellStyle(cStyle);
			cell.setCellValue("Number");

			cell = row.createCell(1);			// prefix
			cell.setCellStyle(cStyle);
			cell.setCellValue("Prefix");

			cell = row.createCell(2);			// namespace
			cell.setCellStyle(cStyle);
			cell.setCellValue("Namespace");

			cell = row.createCell(3);			// filename
			cell.setCellStyle(cStyle);
			cell.setCellValue("File name");

			cell = row.createCell(4);			// beg_roleUri
			cell.setCellStyle(cStyle);
			cell.setCellValue("RoleURI beginning");

			cell = row.createCell(5);			// beg_roleId
			cell.setCellStyle(cStyle);
			cell.setCellValue("Role ID beginning");

			cell = row.createCell(6);			// beg_roleDef
			cell.setCellStyle(cStyle);
			cell.setCellValue("Role definition beginning");
		}

		// 1行ずつ挿入
		CellStyle cStyle = wbook.createCellStyle();
		cStyle.setBorderTop(BorderStyle.valueOf((short) 1));
		cStyle.setBorderBottom(BorderStyle.valueOf((short) 1));
		cStyle.setBorderLeft(BorderStyle.valueOf((short) 1));
		cStyle.setBorderRight(BorderStyle.valueOf((short) 1));

		XSSFSheet sheet = wbook.getSheet("TABLES");
		// The data row tableCnt + 1 sits below the header row, and the Number column shows the
		// 1-based table number. For the third table (tableCnt 2), that is row 3 with number 3.
		XSSFRow row = sheet.createRow(tableCnt + 1);

		XSSFCell cell = row.createCell(0);			// number
		cell.setCellStyle(cStyle);
		cell.setCellValue(tableCnt + 1);

		cell = row.createCell(1);			// prefix
		cell.setCellStyle(cStyle);
		cell.setCellValue(tprop.prefix);

		cell = row.createCell(2);			// namespace
		cell.setCellStyle(cStyle);
		cell.setCellValue(tprop.namespace);

		cell = row.createCell(3);			// filename
		cell.setCellStyle(cStyle);
		cell.setCellValue(tprop.filename);

		cell = row.createCell(4);			// beg_roleUri
		cell.setCellStyle(cStyle);
		cell.setCellValue(tprop.begRoleUri);

		cell = row.createCell(5);			// beg_roleId
		cell.setCellStyle(cStyle);
		cell.setCellValue(tprop.begRoleId);

		cell = row.createCell(6);			// beg_roleDef
		cell.setCellStyle(cStyle);
		cell.setCellValue(tprop.begRoleDef);
	}
	
	/**
	 * 指定されたスキーマをベーススキーマとして参照しているスキーマを、
	 * タキソノミセットの全スキーマから検出する。
	 * @param refdSchema 参照されるタキソノミスキーマ
	 * @param taxo タキソノミセット
	 * @return 引数で指定されたスキーマを参照しているスキーマ（なければnull）
	 */
	private XMLSchema findOwningSchema(XMLSchema refdSchema, TaxonomySet taxo) {
		XBRLDocumentList allSchemas = taxo.getAllSchemas();
		int allSchemaCnt = allSchemas.size();
		// Returns the first schema, in getAllSchemas order, whose base schema list contains the
		// given schema object; the test is identity, not name.
		for (int i = 0; i < allSchemaCnt; ++i) {
			XMLSchema schema = (XMLSchema) allSchemas.get(i);
			XBRLDocumentList baseSchemas = schema.getBaseSchemas();
			int baseSchemaCnt = baseSchemas.size();
			for (int j = 0; j < baseSchemaCnt; ++j) {
				XMLSchema baseSchema = (XMLSchema) baseSchemas.get(j);
				if (refdSchema == baseSchema) {
					return schema;
				}
			}
		}
		return null;
	}
	
	/**
	 * 結合予定の領域について、左上以外のセルの値をクリアする。
	 * @param sheet 出力ワークシート
	 * @param rowStart 始めの行
	 * @param rowEnd 終わりの行
	 * @param colStart 始めの列
	 * @param colEnd 終わりの列
	 */
	private void clearMergedCells(XSSFSheet sheet, int rowStart, int rowEnd, int colStart, int colEnd) {
		// Every row and cell in the range must already exist, because they are fetched with getRow
		// and getCell. Worked example: for rows 4 to 5 and columns 2 to 3, cells (4,3), (5,2) and
		// (5,3) are blanked, and (4,2) keeps its text, which the merged region then shows.
		for (int r = rowStart; r <= rowEnd; ++r) {
			XSSFRow row = sheet.getRow(r);
			for (int c = colStart; c <= colEnd; ++c) {
				if (r != rowStart || c != colStart) {		// 左上以外のセル値をクリアする
					row.getCell(c).setCellValue("");
				}
			}
		}
	}
	
	/**
	 * テーブルの要素のabstract属性値を返す。未指定の場合はfalseとする。
	 * @param c ターゲットClosedDefinitionNode
	 * @return テーブルの要素のabstract属性値
	 */
	private BooleanValue abstractValueOf(TLClosedDefinitionNode c) {
		// An unset abstract attribute counts as false, so every caller can call booleanValue
		// without a null check.
		BooleanValue abstractVal = c.isAbstract();
		if (abstractVal == null) {
			abstractVal = new BooleanValue(false);
		}
		return abstractVal;
	}
}
