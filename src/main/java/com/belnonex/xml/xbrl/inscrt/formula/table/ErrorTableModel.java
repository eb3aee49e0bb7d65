/*
 * Keeps FormulaResult rows in the order they were added and maps each row to four read-only
 * columns: a 1-based number, the ID, the FormulaResult object itself for a custom renderer, and
 * the expression string. The error flag becomes true when a result with a false assertion result
 * is added, and only clear resets it. The column titles are static, and the message and expression
 * titles are resolved through MessageCreator when the class loads.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.util.FormulaEvalUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * ★エラー情報（アサーションおよび算式エラー）を表示するテーブルのモデルです。<br>
 */
public class ErrorTableModel extends AbstractTableModel {

	// エラー情報（エラー発生時のバリデーションの結果）を保持するリスト
	private List errorInfoList = new ArrayList();
	// エラーが発生したかどうかのフラグ
	private boolean errorOccurred;

	/**
	 * テーブルのタイトル文字列です。<br>
	 */
	private static String[] columnTitles = {
			"No.",
			"ID",
			MessageCreator.createMessage("formulaeval.labelMessage"),
			MessageCreator.createMessage("formulaeval.labelExpression") };

	/**
	 * コンストラクタです。<br>
	 */
	public ErrorTableModel() {
	}


	/**
	 * テーブルのデータを全て消去します。<br>
	 */
	public void clear() {
		// Clearing fires a data-changed event; adding a row fires none, so the table is not told
		// about new rows by this model.
		errorInfoList.clear();
		errorOccurred = false;
		fireTableDataChanged();
	}


	/**
	 * テーブルに算式実行結果要素を追加します。<br>
	 * @param formulaResult アサーション結果要素
	 */
	public void addFormulaResult(FormulaResult formulaResult) {
		// エラーが発生しているかどうかのチェック
		// エラーが発生しているかどうかの判断には算式実行結果を使用します
		if(!formulaResult.getAssertionResult()) {
			// The flag stays true until clear, even after more passing results are added.
			errorOccurred = true;
		}
		// テーブルに追加します
		errorInfoList.add(formulaResult);
		if(formulaResult == null){
			return;
		}
	}

	/**
	 * テーブルの行数を戻します。
	 *
	 * @see TableModel#getRowCount()
	 */
	public int getRowCount() {
		return this.errorInfoList.size();
	}

	/**
	 * テーブルの列数を戻します。
	 *
	 * @see TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnTitles.length;
	}

	/**
	 * テーブルの値を戻します。
	 *
	 * @see TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		// A row outside the list makes ArrayList throw IndexOutOfBoundsException.
		FormulaResult formulaResult =
			(FormulaResult)errorInfoList.get(row);
		// 列の設定を行います
		if(column == 0) {
			// 行数
			return String.valueOf(row + 1);
		} else if(column == 1) {
			// ID
			return formulaResult.getId();
		} else if(column == 2) {
			// Message
			return formulaResult; // 独自のセルレンダラが必要
		} else if(column == 3) {
			// Expression
			return FormulaEvalUtils.getExpressionString(formulaResult);
		}
		// Columns beyond 3 have no value.
		return null;
	}

	/**
	 * Tableのセルが編集可能か否かを戻します。<br>
	 * エラーの場合は常に編集不可です。<br>
	 */
	public boolean isCellEditable(int row, int column) {
		// Every cell is read-only, whatever the row or column.
		return false;
	}

	/**
	 * 列名を戻します。
	 *
	 * @see TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		// A column outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return columnTitles[column];
	}

	/**
	 * 指定したインデックスに対応する算式実行結果を戻します。<br>
	 */
	public FormulaResult getResult(int index) {
		return (FormulaResult)errorInfoList.get(index);
	}

	/**
	 * エラーが発生しているかどうかを確認します。<br>
	 */
	public boolean isErrorOccurred() {
		return this.errorOccurred;
	}
}
