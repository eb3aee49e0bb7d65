/*
 * Builds the HTML body for matrix-type tables, whose column headers span several levels.
 * outputBody wraps all output in one div, then for each table in the model refreshes the footnote
 * manager, adds the title and splits the table when a splitter is set. Each piece becomes its own
 * table element, filled by outputTable, and the footnote list follows the table. outputTable
 * writes the column group, then the multi-level header rows, then the data rows. The table counter
 * is exposed through getCurrentTableIndex while each table is being written.
 */
package com.belnonex.xml.xbrl.app.report.runtime.html;

import com.belnonex.xml.xbrl.app.report.datamodel.LabelCellInfo;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCell;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCellInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;

/**
 * 株主資本変動計算書用のHTMLレポータ実装クラス.
 *  
 */
public class ChangesInNetAssetsHTMLInstanceReporter extends AbstractHTMLInstanceReporter{

	/** レポート要素 */
	private Element mainElement;
	/** 現在の表のインデックス */
	private int tableIndex;
	
	
	/**
	 * コンストラクタ.<br>
	 * @param newBuilder xml.DocumentBuilderのインスタンス.
	 */
	public ChangesInNetAssetsHTMLInstanceReporter(DocumentBuilder newBuilder) {
		super(newBuilder);
	}
		
	
	protected void outputBody() {
		//div要素を追加する.
		Element bodyDivElement = createElement(htmlDoc, "div");
		// Kept in a field so that getMainElement can return it; it stays null until outputBody has
		// run.
		mainElement = bodyDivElement;
		outputStyle(mainElement,"sstable");
		bodyElement.appendChild( mainElement );
		
		//帳票定義の表要素に対するループ.
		tableIndex = 0;
		int cnt = reportModel.getTableCount();
		for(int i = 0; i < cnt; i++){
			ReportHeaderTable table = reportModel.getTable(i);
			//脚注情報を更新.
			footnoteListManager.update(table);
			String title = table.getDescription();
			//タイトル.
			if(title != null){
				Element titleElement = createElement(htmlDoc, "div");
				titleElement.appendChild( htmlDoc.createTextNode(title) );
				outputStyle(titleElement,"tabletitle");
				mainElement.appendChild( titleElement );
			}
			//分割テーブルの配列.
			ReportHeaderTable[] tables;
			//分割無しの場合は単一の配列.
			if(getTableSplitter() == null){
				// With no splitter the table is wrapped in a one-element array, so the loop below
				// handles both cases the same way.
				tables = new ReportHeaderTable[]{ table };
			}else{
				//テーブルの分割.
				tables = getTableSplitter().splitTable(table);
			}
			//分割テーブルのループ.
			int tablesLen = tables.length;
			for(int j = 0; j < tablesLen; j++){
				ReportHeaderTable splited = tables[j];
				//htmlテーブル要素の作成.
				Element tbl = createTableElement();
				//分割テーブルの最後以外はsplittedクラス追加.
				if(j < tablesLen - 1){
					// Only pieces before the last are marked; for example, with 3 pieces, indices
					// 0 and 1 get "splitted" and index 2 does not.
					outputStyle(tbl,"splitted");
				}
				//テーブルをルート要素に追加.
				mainElement.appendChild(tbl);
				//内容の出力.
				outputTable(tbl,splited);
			}		
			//ノートリストの出力 (テーブル毎.
			if(reportInfo.getFootnoteOption().isOutputFootnote()){
				if(reportInfo.getFootnoteOption().isOutputFootnoteContentAsList()){
					// The footnote list is given mainElement, so it follows its own table.
					outputFootnoteList(mainElement);
				}
			}
			// Incremented only after the table and its footnotes are written, so
			// getCurrentTableIndex gives the index of the table being output (0 for the first).
			tableIndex++;
		}
	}

	
	protected int getCurrentTableIndex() {
		return tableIndex;
	}

	
	/**
	 * テーブル要素の生成.
	 * CSSクラス「sstable」のテーブル要素を生成する.
	 * 生成したテーブルに対してタイトルの出力も行う.
	 * @return CSSクラス「sstable」を適用済みのテーブル要素.
	 */
	protected Element createTableElement(){
	
		//テーブル要素.
		Element tbleElem = createElement(htmlDoc, "table");
		outputStyle(tbleElem, "sstable");
		// The element returned by outputTableCaption is the one kept and returned.
		tbleElem = outputTableCaption(tbleElem);
		return tbleElem;
	}
		

	/**
	 * テーブルの出力.
	 * @param tableElem テーブル要素.
	 * @param table 表オブジェクト.
	 */
	public void outputTable(Element tableElem, ReportHeaderTable table){
		//行ヘッダーの最大階層-1（0始まり）取得
		int maxLevel = getRowHeaderMaxDepth(table);
		//列ヘッダの行数（最大インデント+1）取得
		int maxCHeaderDepth = getMaxIndent(table) + 1;
		//列ヘッダのカラムグループを出力
		outputColumnGroup(tableElem, maxLevel, table.getColumnCount());
		//列ヘッダ行の出力
		outputHeaderRows(table,tableElem, maxLevel, maxCHeaderDepth);
		//全ての行を出力.
		outputAllRows(tableElem,table, maxLevel);
	}

	
	/**
	 * 全ての行の出力.
	 * @param tableElem テーブル要素.
	 * @param table ReportTable型の表モデル.
	 * @param rowHeaderMaxDepth 行ヘッダ最大深い階層の値－１（0始まり）.
	 */
	public void outputAllRows(Element tableElem, ReportHeaderTable table, int rowHeaderMaxDepth){
		int rowCount = table.getRowCount();
		for(int i = 0; i < rowCount; i++){
			Element tr = createRowElement();
			// Alternates by model row index (0 gives row1, 1 gives row2); skipped empty rows still
			// count, so two visible rows can share a class.
			outputStyle(tr, "row" + (((i % 2) + 1)));
			outputRow(table,tr, i, rowHeaderMaxDepth);
			//子ノードがある場合のみ要素追加.
			if(tr.getChildNodes().getLength() > 0){
				// outputRow may add no cells; such rows are dropped rather than emitted as empty
				// tr elements.
				tableElem.appendChild(tr);
			}
		}
	}

	
	/**
	 * 列ヘッダ行の出力.
	 * 列ヘッダ行を表モデルに従って出力する.
	 * 上位のラベルはcolspan、最下位のラベルはrowspanで結合したth要素として出力される.
	 *
	 * @param table 表モデル
	 * @param tableElem テーブル要素.
	 * @param labelMaxDepth 行ヘッダの最大階層-1（0始まり）.
	 * @param maxCHeaderDepth 列ヘッダの行数.
	 */
	private void outputHeaderRows(ReportHeaderTable table, Element tableElem, int labelMaxDepth, int maxCHeaderDepth) {
		//各行のtr要素保存用
		//[0]がルート列ヘッダだけの行.[1]が次の列.以下同様.
		Element[] colRowElements = new Element[maxCHeaderDepth];
		// 各行について次に出力すべき列のインデックスを保持する配列.
		int[] startColumnIndexes = new int[maxCHeaderDepth];
		//列数.
		int colCnt = table.getColumnCount();
		//各列について処理する.
		for(int i = 0; i < colCnt; i++){

			//現在の列のセルを取得.
			ReportTableCell rtc = table.getColumnHeaderCell(i);
			//拡張情報の取得.
			ReportTableCellInfo rtci = rtc.getCellInfo();
			//ラベルセル以外は処理しない.
			if(rtci.getType() != ReportTableCellInfo.TYPE_LABEL){
				// Only label cells take part in the header; any other column gets no header cell
				// from this loop.
				continue;
			}
			//ラベルパスを取得する.
			LabelCellInfo lci = (LabelCellInfo)rtci;
			
			ElementDecl[] path = lci.getElementDeclPath();
			
			//ラベルのループ.
			int labelLen = path.length;
			for(int j = 0; j < labelLen; j++){
				//開始インデックスが現在のインデックスよりも大きい場合は処理を行わない.
				if(i < startColumnIndexes[j]){
					// startColumnIndexes[j] is the first column still needing a cell at level j.
					// Earlier columns are covered by a colspan or rowspan already written.
					continue;
				}
				//行要素の取得.
				//なければ作成して追加.
				Element rowElem = colRowElements[j];
				// Header rows are created lazily, the first time any column reaches that level,
				// and appended in that order.
				if(rowElem == null){//作成されてなければ新規生成して追加.
					rowElem = createElement(htmlDoc, "tr");//新規生成.
					tableElem.appendChild(rowElem);//追加.
					colRowElements[j] = rowElem;
					
					//第一列かつ行のルートラベルの場合は、
					//行ヘッダ部分の空白セルをrowspan付きで生成する.
					if(i == 0 && j == 0){
						// One blank th per row-header level (the depth is 0-based, hence +1), each
						// spanning all header rows. The first labelMaxDepth-1 get "indent" and the
						// rest get "label".
						for(int k = 0;k < labelMaxDepth+1; k++){//行のラベルの深さ分ループ.
							Element labelThElem = createColumnHeaderElement();
							//rowspanの値は列ヘッダの行数.
							labelThElem.setAttributeNS(null, "rowspan",String.valueOf(maxCHeaderDepth));
							if(k < labelMaxDepth-1){
								outputStyle(labelThElem, "indent");
							}else{
								outputStyle(labelThElem, "label");
							}
							rowElem.appendChild(labelThElem);
						}

					}
				}
				int currentIndex = j;
				ElementDecl currentDecl = path[j];//ラベル要素.
				// Example: paths [A,X], [A,Y], [B]. Column 0 writes A with colspan 2 and leaf X;
				// column 1 skips level 0 and writes leaf Y. Column 2 writes leaf B spanning every
				// header row.
				if(j != labelLen - 1){//最後以外.
					//同じ階層に同じラベルが続く間読み進める.
					//見つからなければ列数まで.
					int nextIndex = i + 1;
					findSameLevel : for(; nextIndex < colCnt; nextIndex++){
						LabelCellInfo nextLci = (LabelCellInfo)table.getColumnHeaderCell(nextIndex).getCellInfo();
						//次のラベル階層が現在の階層より深く,
						//同じラベルであるなら読み進める.
						if(currentIndex < nextLci.getIndent()){
							// ElementDecl objects are compared by reference, so only the same
							// instance at this level extends the span.
							if(currentDecl == nextLci.getElementDeclPath()[currentIndex]){
								continue findSameLevel;
							}
						}
						//それ以外はここにくる.
						break;
					}
					//開始インデックス設定.
					startColumnIndexes[currentIndex] = nextIndex;
					//colspanの値.
					//次にラベルを作成すべきインデックス－現在のラベル開始インデックス
					int colspan = nextIndex - i;
					//空白列を出力する場合はその分colspanを増やす.
					if (outputSpaceColumn) {
						Element thSpaceElem = createElement(htmlDoc, "th");
						outputStyle(thSpaceElem, "space");
						rowElem.appendChild(thSpaceElem);
						// Each data column has a space column before it. A label over n columns
						// therefore spans n values and the n-1 spaces between them, its leading
						// space being the th just added; n=2 gives 3.
						colspan = colspan * 2 - 1;
					}
					Element thLabelElem = createColumnHeaderElement();
					outputStyle(thLabelElem, "value");
					thLabelElem
							.appendChild(htmlDoc
									.createTextNode(reportInfo.getEditorView()
											.getLabelString(currentDecl)));
					thLabelElem.setAttributeNS(null, "colspan", String
							.valueOf(colspan));
					rowElem.appendChild(thLabelElem);

				}else{//最後のラベル.
					//残りの行をrowspanで結合して列ヘッダをつくる.
					if (outputSpaceColumn) {
						Element thSpaceElem = createElement(htmlDoc, "th");
						outputStyle(thSpaceElem, "space");
						thSpaceElem.setAttributeNS(null, "rowspan", String
								.valueOf(maxCHeaderDepth - currentIndex));
						rowElem.appendChild(thSpaceElem);
					}
					Element thColElem = createColumnHeaderElement();
					outputStyle(thColElem, "value");
					//列ヘッダセルの値を出力.
					thColElem.appendChild(htmlDoc.createTextNode(rtc.getValue()));
					// The leaf fills all remaining header rows; for example, 3 header rows and a
					// leaf at level 1 gives rowspan 2.
					thColElem.setAttributeNS(null, "rowspan", String.valueOf(maxCHeaderDepth - currentIndex));
					rowElem.appendChild(thColElem);
					//以降の行の開始インデックスを次の列に進める.
					for(int k = currentIndex; k < maxCHeaderDepth; k++){
						startColumnIndexes[k] = i + 1;
					}
					
				}
			}
		}

	}
	
	
	//ラベルセルの最大インデント数を取得
	//列ヘッダでしか扱わないので列ヘッダのセルを取ってくる.
	private int getMaxIndent(ReportHeaderTable table) {
		// Starts at 0, so a table with no label columns still gets one header row.
		int maxIndent = 0;
		int colCnt = table.getColumnCount();
		for(int i = 0; i < colCnt; i++){
			ReportTableCell rtc = table.getColumnHeaderCell(i);
			ReportTableCellInfo rtci = rtc.getCellInfo();
			if(rtci.getType() == ReportTableCellInfo.TYPE_LABEL){
				LabelCellInfo lci = (LabelCellInfo)rtci;
				maxIndent = Math.max(maxIndent, lci.getIndent());
			} 
		}
		return maxIndent;
	}


	public Element getMainElement() {
		return mainElement;
	}
	
	
}
