/*
 * Shows only failed assertion results in a four-column table (number, ID, message, expression)
 * backed by an ErrorTableModel. setFormulaResultList clears the model, keeps only assertions whose
 * result is false, then recomputes every row height. Row heights are also recomputed when the
 * editor view or the column margins change, because wrapped text then needs a different height.
 * Each row gets the larger of the wrapped message height and the wrapped expression height, at
 * least 15 and at most three times a default height taken from the Label font.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * ★エラー情報（算式エラー）を表示するテーブルのクラスです。<br>
 */
public class ErrorTable extends JTable {

	/**
	 * Holds the rows; getResult, clear and isErrorOccurred simply delegate to it.
	 */
	ErrorTableModel tableModel;
	/**
	 * Kept as a field because updatePreferredRowHeight measures message text with it; it is
	 * created in the constructor, so setEditorView can be called at any time after construction.
	 */
	ValidationMessageTableCellRenderer messageRenderer;
	MultiLineTableCellRenderer exprRenderer;
	/**
	 * -1 means the default height has not been computed yet; getDefaultRowHeight fills it in on
	 * first use and caches it.
	 */
	int defaultHeight = -1;

	/**
	 * コンストラクタです。<br>
	 */
	public ErrorTable () {

		// The model is set before the column model is read, so columns 0 to 3 already exist when
		// their widths and renderers are set below.
		tableModel = new ErrorTableModel();
		setModel(tableModel);
		setRowSelectionAllowed(true);
		setColumnSelectionAllowed(false);
		setDragEnabled(false);
		// Column order stays fixed so the view indices 2 and 3 used in updatePreferredRowHeight
		// keep pointing at the message and expression columns.
		getTableHeader().setReorderingAllowed(false);

		// ★列モデルを取得して列幅の設定を行います
		TableColumnModel columnModel = getColumnModel();
		TableColumn column = null;
		// Num(行数)
		column = columnModel.getColumn(0);
		column.setPreferredWidth(30);
		column.setMaxWidth(50);
		column.setMinWidth(20);
		// レンダラ
		column.setCellRenderer(new NumberRenderer());
		// ID
		column = columnModel.getColumn(1);
		column.setPreferredWidth(80);
		column.setMinWidth(20);
		// Message
		column = columnModel.getColumn(2);
		column.setPreferredWidth(800);
		// Expression(算式）
		column = columnModel.getColumn(3);
		column.setPreferredWidth(800);

		// ★カラムモデルを取得してレンダラの指定を行います
		column = columnModel.getColumn(1);
		column.setCellRenderer(new DefaultTableCellRenderer());
		column = columnModel.getColumn(2);
		// Stored as a field so the same renderer both paints the message and measures its height.
		messageRenderer = new ValidationMessageTableCellRenderer();
		column.setCellRenderer(messageRenderer);
		column = columnModel.getColumn(3);
		// Stored as a field for the same reason: it both draws the expression and measures how
		// tall the wrapped expression is.
		exprRenderer = new MultiLineTableCellRenderer();
		column.setCellRenderer(exprRenderer);

		// ★カラムモデルリスナを追加します
		columnModel.addColumnModelListener(
			new TableColumnModelListener() {
				// 列のマージンが変更されたことを通知します。
				public void columnMarginChanged(ChangeEvent e) {
					// コラムモデルのサイズの変更がテーブルの縦幅に影響を与えるために
					// 必要に応じて行の高さを調整します
					updatePreferredRowHeight();
				}
				// 列の選択状態が変化したということを通知します。
				public void columnSelectionChanged(ListSelectionEvent e) {
					// 処理なし
				}
				// 列がカラムモデルに追加されたことを通知します。
				public void columnAdded(TableColumnModelEvent e) {
					// 処理なし
				}
				// 列の範囲がカラムモデル内で移動されたことを通知します。
				public void columnMoved(TableColumnModelEvent e) {
					// 処理なし
				}
				// 列がカラムモデルから削除されたことを通知します。
				public void columnRemoved(TableColumnModelEvent e) {
					// 処理なし
				}
			}
		);
	}

	/**
	 * 指定したインデックスの算式実行結果を戻します。<br>
	 *
	 * @param index　選択されたエラーのインデックス
	 */
	public FormulaResult getResult(int index) {
		// The index is a model row; the table has no sorting, so a selected view row can be passed
		// as it is.
		return tableModel.getResult(index);
	}

	/**
	 * エディットビューを設定します。<br>
	 */
	public void setEditorView(EditorView editorView) {
		// メッセージ用レンダラーにEditorViewを設定します
		messageRenderer.setEditorView(editorView);
		// EditorViewの設定により、変数の表示やメッセージ、利用する変数等が変化することに伴い
		// メッセージ部分の縦幅も変化する可能性があるために行の高さを調整します。
		updatePreferredRowHeight();
	}

	/**
	 * FormulaResultListから実際に設定するデータを算出し、
	 * テーブルに対して表示します。<br>
	 *
	 * @param formulaResultList 算式実行結果
	 */
	public void setFormulaResultList(List formulaResultList) {
		// テーブルのクリアを行います
		tableModel.clear();

		// ★アサーションでなかったりアサーションが満たされている場合にはテーブルに設定しません
		int len = formulaResultList.size();
		// Each element is cast to FormulaResult, so a list holding any other type fails with a
		// ClassCastException.
		for(int i = 0 ; i < len; i++) {
			FormulaResult formulaResult = (FormulaResult)formulaResultList.get(i);
			// Non-assertions and satisfied assertions are dropped; for example, a list of [failed
			// assertion, plain formula, passed assertion] gives a single row.
			if(formulaResult.isAssertion() && !formulaResult.getAssertionResult()) {
				// Only failed assertions reach the model, so its error flag is true exactly when
				// at least one row was added.
				tableModel.addFormulaResult(formulaResult);
			}
		}
		// テーブルに設定するデータによってテーブルの縦幅も変化する可能性があるために
		// 行の高さを調整します
		updatePreferredRowHeight();
	}

	/**
	 * テーブルのデータを全て消去します。<br>
	 */
	public void clear() {
		// Row heights are not recomputed here because no rows remain.
		tableModel.clear();
	}

	/**
	 * エラーが発生しているかどうかのフラグを戻します。<br>
	 * エラーが発生しているかどうかは算式実行結果の状態によるものとします。<br>
	 */
	public boolean isErrorOccurred() {
		return tableModel.isErrorOccurred();
	}

	/**
	 * 行の高さを変更します。<br>
	 */
	private void updatePreferredRowHeight() {
		// Widths come from the live column model, so a user resize, which fires
		// columnMarginChanged, leads to new heights here.
		int messageWidth = getColumnModel().getColumn(2).getWidth();
		int exprWidth = getColumnModel().getColumn(3).getWidth();
		int rows = tableModel.getRowCount();
		for (int row = 0; row < rows; row++) {
			// A row never gets shorter than 15 pixels, even when neither cell has a value.
			int rowHeight = 15;
			// Column 2 returns the FormulaResult itself, so the message text is built by the
			// renderer before it is measured.
			Object value = tableModel.getValueAt(row, 2); // FormulaResult
			if (value != null) {
				int rh = messageRenderer.getPreferredRowHeight(this.getFont(),
					messageRenderer.getMessageString( (FormulaResult) value), messageWidth);
				rowHeight = Math.max(rowHeight, rh);
			}
			value = tableModel.getValueAt(row, 3); // String of the expression
			if (value != null) {
				int rh = exprRenderer.getPreferredRowHeight(this.getFont(),
					(String) value, exprWidth);
				rowHeight = Math.max(rowHeight, rh);
			}
			// 行の高さがデフォルトの３倍を超えた場合は、デフォルトの３倍までにします
			int defRowHeight = getDefaultRowHeight();
			// The cap is three default heights; with a default of 16, a message that needs 80
			// pixels gets a 48-pixel row.
			if (rowHeight > (defRowHeight * 3)) {
				rowHeight = defRowHeight * 3;
			}
			setRowHeight(row, rowHeight);
		}
	}

	/**
	 * 行の縦幅のデフォルトを算出します。<br>
	 */
	private int getDefaultRowHeight() {
		// The font metrics are read once; later calls return the cached value.
		if (defaultHeight < 0) {
			Font font = UIManager.getDefaults().getFont("Label.font");
			if (font != null) {
				// The extra pixel adds spacing, so a font height of 15 gives a default of 16.
				defaultHeight = this.getFontMetrics(font).getHeight() + 1;
			}
			else { // 取得出来ない場合は固定値
				defaultHeight = 15;
			}
		}
		return defaultHeight;
	}


	/**
	 * メッセージ列のラベルとして使用するロールを取得します。<br>
	 */
	public String getMessageLabelRole() {
		return messageRenderer.getMessageLabelRole();
	}
	/**
	 * メッセージ列に使用するロールを変更します。<br>
	 */
	public void setMessageLabelRole(String messageLabelRole) {
		messageRenderer.setMessageLabelRole(messageLabelRole);
	}

	/**
	 * テーブルセルに対するレンダラです。<br>
	 */
	public class MultiLineTableCellRenderer extends DefaultTableCellRenderer {

		/**
		 * One text area serves both painting and measuring, so its font, size and text are
		 * overwritten on every call to either method.
		 */
		private JTextArea textArea = new JTextArea();

		public MultiLineTableCellRenderer() {
			// Line wrap makes the text break at the cell width instead of running off the edge.
			textArea.setLineWrap(true);
		}

		/**
		 * 各テーブルのセルにレンダラーを設定します。<br>
		 * デフォルトのレンダラーの処理をした後に、ツールチップを消去し、文字列の描画は独自で行っています。<br>
		 *
		 * @param table 　このオペレーションに関連付けられたJTable
		 * @param value 　描画されるセルの値
		 * @param isSelected 　セルが選択されている場合にtrue
		 * @param hasFocus 　フォーカスが合わされている場合にtrue
		 * @param row 　描画されるセルの行
		 * @param col 　描画されるセルの列
		 */
		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			// The default renderer is called first so that getText, the colours and the border
			// already reflect the value and the selection state before they are copied to the text
			// area.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			setIcon(null);
			setToolTipText(null);

			// テーブルのフォントに合わせます
			textArea.setFont(table.getFont());
			//値からTextArea設定
			textArea.setForeground(getForeground());
			textArea.setText(getText());
			textArea.setBackground(getBackground());
			textArea.setBorder(getBorder());

			// The text area is returned in place of this label, so the cell shows wrapped,
			// multi-line text.
			return textArea;
		}

		/**
		 * 複数行の表示を考慮した上で行の高さを動的に計算し、戻します。<br>
		 *
		 * @param font 　使用中のフォント
		 * @param message　描画されるセルの値
		 * @param width 　テーブル内のセルの幅
		 */
		public int getPreferredRowHeight(Font font,
			String message, int width) {
			// A null font leaves whatever font the text area had from its last use.
			if (font != null) {
				textArea.setFont(font);
			}
			// The width is set to the column width so that the text wraps the same way it will
			// when it is painted.
			textArea.setSize(width,1000);
			if (message == null)
				message = "";
			textArea.setText(message);
			// The position after the last character lies on the last wrapped line, so its
			// rectangle's bottom edge is the text height; for three 16-pixel lines it is 32 + 16 =
			// 48.
			int nPos = message.length();
			if (nPos >= 0) {
				try {
					Rectangle rect = textArea.modelToView(nPos);
					return rect.y+rect.height;
				}
				catch (Exception ble) {
					// Any exception from the view lookup, including a null rectangle, falls back
					// to a height of 16.
					return (16);
				}
			}
			return (0);
		}
	}

	/**
	 * テーブルのセルに対するレンダラーです。<br>
	 */
	private static class NumberRenderer extends DefaultTableCellRenderer {

		/**
		 * テーブルに対してレンダラーを設定します。
		 */
		public Component getTableCellRendererComponent (JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// 選択状態ではない場合には文字を青色で描画します。
			if (!isSelected) {
				// Selected rows keep the table's selection colours; only unselected row numbers
				// turn blue.
				setForeground(Color.blue);
			}
			setHorizontalAlignment(SwingConstants.RIGHT);
			return this;
		}
	}
}
