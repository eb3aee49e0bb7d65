package com.belnonex.xml.xbrl.app.report.runtime.html;

import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCell;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;

/**
 * 一般用のHTMLレポータ実装クラス.
 *　株主資本変動計算書以外の表にはこちらが使われる.
 */
public class NormalHTMLInstanceReporter extends AbstractHTMLInstanceReporter {

	/** 現在の表のインデックス */
	private int tableIndex;
	
	/**
	 * コンストラクタ.<br>
	 * @param newBuilder xml.DocumentBuilderのインスタンス.
	 */
	public NormalHTMLInstanceReporter(DocumentBuilder newBuilder) {
		super(newBuilder);
		builder = newBuilder;
	}
	
	
	/**
	 * 列ヘッダの出力.
	 * @param table 表モデル.
	 * @param tableElem テーブル要素.
	 */
	protected void outputColumnHeaders(ReportHeaderTable table, Element tableElem) {
		//行ヘッダーの最大深い階層-１（0始まり）の値を取得.
		int maxLevel = getRowHeaderMaxDepth(table);

		//列幅を出力し、カラムグループを取得.
		ColumnHeaderWidths columnHeaderWidths = outputColumnGroup(tableElem, maxLevel, table.getColumnCount());
		
		//列ヘッダ行.
		Element tr = createRowElement();
		// All column headers go into this single row.
		tableElem.appendChild(tr);

		//行ヘッダ部空白セル出力.空いている行数分の空白セルを出力する.
		int indent = 1;
		// indent is fixed at 1, so only a negative maxLevel skips the blank row-header cells,
		// which cover maxLevel + 1 columns.
		if(maxLevel >= 0 && indent > 0) {
			outputEmptyColumnHeader(tr, maxLevel + 1, indent , columnHeaderWidths.indentWidth);
		}

		//cell-tag building loop
		int colCnt = table.getColumnCount();
		for(int i = 0; i < colCnt; i++){
			//空白列幅TDセル出力.
			if (outputSpaceColumn) {
				// With space columns on, each value header is preceded by a space header, so n
				// columns give 2n header cells.
				Element thSpaceElem = createColumnHeader(1, 1);
				outputStyle(thSpaceElem, "space");
				tr.appendChild(thSpaceElem);
				//列幅指定がある場合は列幅を出力.
				if (columnHeaderWidths.spaceWidth != null) {
					// Widths are written as inline styles only when configured; otherwise no style
					// attribute is set.
					thSpaceElem.setAttributeNS(null, "style", "width : "
							+ columnHeaderWidths.spaceWidth + ";");
				}
			}
			Element thColElem = createColumnHeader(1, 1);
			outputStyle(thColElem, "value");
			tr.appendChild(thColElem);
			//列幅指定がある場合は列幅を出力.
			if (columnHeaderWidths.valueWidth != null) {
				thColElem.setAttributeNS(null, "style", "width : "
						+ columnHeaderWidths.valueWidth + ";");
			}
			outputColumnHeader(thColElem, table.getColumnHeaderCell(i));
		}	
	}
	

	/**
	 * 列ヘッダセルの出力.
	 * セルの値を出力し、class属性の指定があればCSSクラスとして設定する.
	 * @param columnHeaderElement 列ヘッダ要素.
	 * @param cell 列ヘッダセル.
	 */
	protected void outputColumnHeader(Element columnHeaderElement,ReportTableCell cell) {
		outputMultiLineTextByDivElem(columnHeaderElement, cell.getValue());
		//class指定.
		if (cell.getAttribute("class") != null) {
			outputStyle(columnHeaderElement, cell
					.getAttribute("class"));
		}
	}


	/**
	 * 値セル要素の生成.
	 * @param valueCell 値セル.
	 * @param yearIdx 年度インデックス
	 * @param unitIdx 単位インデックス.
	 * @param valueStart 表要素の値セルの左側終わりなら真.
	 * @param valueEnd 表要素の値セルの右側終わりなら真.
	 * @return 値セルのtd要素.
	 */
	protected Element createValueCellElement(ReportTableCell valueCell, int yearIdx, int unitIdx, boolean valueStart, boolean valueEnd) {
		Element td = super.createValueCellElement(valueCell, yearIdx, unitIdx, valueStart, valueEnd);
		//class指定.
		if (valueCell.getAttribute("class") != null) {
			outputStyle(td, valueCell
					.getAttribute("class"));
		}
		return td;
	}

	
	/**
	 * 各データ行の出力.
	 * 残りの各行の作成を行う.
	 * 最終行の罫線を出力するための行も作成する（CSSクラス lastrow).
     * <br>
     * <table border="1">
     * <tr>th.row1</tr>
     * <tr>th.row2</tr>
     * <tr>th.row1</tr>
	 * <tr>td.lastrow</tr>
     * </table>
	 * @param table 表モデル.
	 * @param tableElem テーブル要素.
	 */
	protected void outputAllRows(ReportHeaderTable table, Element tableElem){
		int maxDepth = getRowHeaderMaxDepth(table);
		int rowMax = table.getRowCount();
		for(int i = 0; i < rowMax; i++){

			//行要素の生成.
			Element tr = createRowElement();
			//CSS class指定.
			outputStyle(tr, "row" + ((i % 2) + 1));

			//行の出力.
			outputRow(table,tr, i, maxDepth);

			// Rows that produced no cells are dropped, though the striping above still counts
			// them.
			if(tr.getChildNodes().getLength() > 0){
				//テーブルへ追加.
				tableElem.appendChild(tr);
			}
		}

		
		//最終行の生成.
		Element lastrow = createRowElement();
		//最終行要素をテーブルに追加.
		tableElem.appendChild(lastrow);
		//行のCSSクラス設定.
		outputStyle(lastrow,"lastrow");
		
		//行ヘッダ空白セル生成.
		for(int i = 0; i < maxDepth; i++){
			// The closing "lastrow" row is always added, even with no data rows, and mirrors a
			// data row. It holds maxDepth indent cells, one label cell, then for each column an
			// optional space cell and a value cell. With maxDepth 1, 3 columns and space columns
			// on, that is 8 cells.
			Element emptyLabelCell = createCellElement();
			//セルのCSSクラス設定.
			outputStyle(emptyLabelCell,"indent");
			//セルを行要素に追加.
			lastrow.appendChild(emptyLabelCell);
		}
		
		//ラベルセル生成.
		Element labelCell = createCellElement();
		//セルのCSSクラス設定.
		outputStyle(labelCell,"label");
		//セルを行要素に追加.
		lastrow.appendChild(labelCell);

                
                //cell-tag building loop for Last Row.
		int cntMax = table.getColumnCount();
		for(int i = 0; i < cntMax; i++){
			//空白列TDセル生成.
			if (outputSpaceColumn) {
				Element spaceCell = createElement(htmlDoc, "td");
				//CssClass設定.
				outputStyle(spaceCell, "space");
				lastrow.appendChild(spaceCell);
			}

			//値セル生成.
			Element valueCell = createCellElement();
			//セルのCSSクラス設定.
			outputStyle(valueCell, "value");
			//値セルを行要素に追加.
			lastrow.appendChild(valueCell);

		}
		
		
	}


	/**
	 * One "normaltable" div holds all titles and tables. It is appended before the loop, so each
	 * footnote list is given that div, to follow its own table.
	 */
	protected void outputBody() {
		//div要素を追加する.
		Element bodyDivElement = createElement(htmlDoc, "div");
		outputStyle(bodyDivElement,"normaltable");
		bodyElement.appendChild( bodyDivElement );
		
		tableIndex = 0;
		int cnt = reportModel.getTableCount();
		for(int i = 0; i < cnt; i++){
			ReportHeaderTable table = reportModel.getTable(i);
			//脚注情報を更新.
			footnoteListManager.update(table);
			//タイトル.
			
			String title = table.getDescription();
			if(title != null){
				Element titleElement = createElement(htmlDoc, "div");
				titleElement.appendChild( htmlDoc.createTextNode(title));
				outputStyle(titleElement,"tabletitle");
				bodyDivElement.appendChild( titleElement );
			}
			
			//分割テーブルの配列.
			ReportHeaderTable[] tables;
			if(getTableSplitter() == null){
				//分割無しの場合は単一の配列.
				tables = new ReportHeaderTable[]{
						table
				};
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
					outputStyle(tbl,"splitted");
				}
				//テーブルをルート要素に追加.
				bodyDivElement.appendChild(tbl);
				//ヘッダ情報の出力.
				outputColumnHeaders(splited,tbl);

				//テーブルの値をテーブルに追加.
				outputAllRows(splited,tbl);
			}
			//ノートリストの出力 (テーブル毎.
			if(reportInfo.getFootnoteOption().isOutputFootnote()){
				if(reportInfo.getFootnoteOption().isOutputFootnoteContentAsList()){
					outputFootnoteList(bodyDivElement);
				}
			}
			// Counts source tables, so all split pieces of one table report the same index.
			tableIndex++;
		}
	}
	
	
	/**
	 * テーブル要素の生成.
	 * CSSクラス「normaltable」のテーブル要素を生成する.
	 * 生成したテーブルに対してタイトルの出力も行う.
	 * @return CSSクラス「normaltable」を適用済みのテーブル要素.
	 */
	protected Element createTableElement(){
	
		//テーブル要素.
		Element tbleElem = createElement(htmlDoc, "table");
		outputStyle(tbleElem, "normaltable");
		// The element returned by outputTableCaption is the one used as the table.
		return outputTableCaption(tbleElem);
	}
	
	
	
	protected int getCurrentTableIndex() {
		return tableIndex;
	}
	
}
