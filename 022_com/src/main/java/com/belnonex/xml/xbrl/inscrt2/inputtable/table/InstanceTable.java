/*
 * A Swing table over an InstanceTableModel that takes each column's renderer, editor and width
 * from the model and grows each row to fit its multi-line header and value cells.
 * tableStructureChanged pushes the model's column settings onto the column model and then calls
 * updateRowHeights. It runs at construction, when the model is replaced, when columns are added or
 * removed, and whenever needToUpdate turns from false back to true. needToUpdate is shared state
 * that suppresses this work during bulk changes and during the superclass's own event handling and
 * layout, while columnChanged records that heights were requested during doLayout so they can be
 * recomputed once afterwards. Helpers find a UserElement and select and scroll to its value cell,
 * and the scroll increment overrides align paging and stepping to row and column edges.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceTableColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.MultiLineHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.MultiLineInstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.general.IMTable;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Subclasses decide how an ElementDecl row is found and selected; sizing, UserElement selection
 * and scrolling are shared here.
 */
public abstract class InstanceTable extends IMTable {
	
	/** モデル */
	protected InstanceTableModel model;
	
	/** ヘッダを含む形でコピーするかどうか */
	protected boolean copyWithHeader;
	
	/** 複数行で表示するかどうか */
	protected boolean showMultiLines = true;
	
	/** 処理が必要かどうか */
	protected boolean needToUpdate = true;
	
	/** カラムの幅に変化があったかどうか */
	protected boolean columnChanged;
	
	/** 複数行で表示するフラグ */
	protected boolean multiLineView;
	
	/** 長い値を一部の値で表示するフラグ 
 * @uml.property  name="displayPartOfLongText"*/
	protected boolean displayPartOfLongText;
	
	/** デフォルトの高さ */
	int defaultHeight;
	
	/**
	 * コンストラクタ
	 * @param model モデル
	 */
	public InstanceTable(final InstanceTableModel model) {
		super(model);
		
		//罫線を表示
		setShowGrid(true);
		//格子の色をライトグレーにしてみる
		setGridColor(Color.lightGray);
		
		//カラムとロウの選択を有効にする
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);
		
		this.model = model;
		
		// デフォルトの高さを取得する
		final Font labelFont = UIManager.getDefaults().getFont("Label.font");
		// Row height falls back to 15 pixels when the look and feel has no label font; otherwise
		// it is the font's line height plus 2, so a 13-pixel line height gives 15.
		if (labelFont == null) {
			defaultHeight = 15;
		} else {
			final FontMetrics fm = getFontMetrics(labelFont);
			defaultHeight = fm.getHeight() + 2;
		}
		
		// Registering with the shared tooltip manager lets cells show hover tooltips. The column
		// model listener is attached only after the first structure pass, so the widths set in
		// that pass fire no listener callbacks.
		ToolTipManager.sharedInstance().registerComponent(this);
		//テーブルの構造が変化したときに処理を行う
		tableStructureChanged();
		//カラムモデルの変化を聞く
		this.getColumnModel().addColumnModelListener(new ColumnModelListenerImpl());
	}
	
	/**
	 * 行の高さを更新する
	 * @param evt テーブルモデルのイベント
	 */
	public void updateRowHeights(final TableModelEvent evt) {
		
		// columnChanged is set before any early return, so that a call made while doLayout has
		// updates turned off is still noticed and rerun after the layout.
		columnChanged = true;
		if (! needToUpdate) {
			return;
		}
		
		if (! showMultiLines) {
			return;
		}
		
		// Heights are computed only when the sheet's row count matches the table's, so
		// setRowHeight is never called for a row the table does not have.
		if (model.getSheet() == null || model.getSheet().getRowCount() != this.getRowCount()) {
			return;
		}
		
		int start = 0;
		int end = getRowCount();
		
		if (start < 0 && end < 0) {
			return;
		}
		if (end < 0) {
			end = getRowCount();
		}
		if (end > getRowCount()) {
			end = getRowCount();
		}
		
		// 更新してしまえ
		
		final InstanceSheet sheet = model.getSheet();
		HeaderInstanceSheet hsheet = null;
		HeaderColumnGroup columnGroup = model.getHeaderColumnGroup();
		if (sheet instanceof HeaderInstanceSheet) {
			hsheet = (HeaderInstanceSheet) sheet;
		}
		
		// Each row starts at defaultHeight and only grows, to the largest preferred height of any
		// multi-line header cell or value cell at its current column width. For example, a default
		// of 15 with a header wanting 30 and a value wanting 45 gives 45.
		for (int i = start; i < end; i++) {
			
			int height = defaultHeight;
			
			// 必要に応じて複数行
			
			final InstanceSheetHeader header = (hsheet != null) ? hsheet.getRowHeader(i) : null;
			
			// Header columns are measured only in multi-line view and only when the sheet gives a
			// row header; header group index j is read against view column j for its width.
			if (multiLineView && header != null) {
				
				// ヘッダー列のコンテンツを取得
				
				final int size = columnGroup.size();
				for (int j = 0; j < size; j++) {
					final HeaderColumn column = columnGroup.get(j);
					if (column instanceof MultiLineHeaderColumn) {
						final int width = getColumnModel().getColumn(j).getWidth();
						height = Math.max(height, 
								((MultiLineHeaderColumn) column).getPreferredRowHeight(header, width));
					}
				}
			}
			// Rows for abstract or tuple declarations skip value measurement and take the
			// header-based height at once.
			if (header instanceof ElementDeclSheetHeader) {
				final ElementDecl elm = 
					((ElementDeclSheetHeader) header).getElmentDecl();
				// abstractは処理しない
				if (elm.isAbstract() || elm.isTupleDecl()) {
					setRowHeight(i, height);
					continue;
				}
			}
			
			// 各値のコンテンツを取得
			
			final int columnCount = getColumnCount();
			// Each table column is mapped to its sheet column, and cells outside the sheet's row
			// or column bounds are skipped rather than read.
			for (int j = 0; j < columnCount; j++) {
				final InstanceElementColumn column = model.getInstanceElementColumn(j);
				if (column instanceof MultiLineInstanceElementColumn) {
					final MultiLineInstanceElementColumn multiColumn = (MultiLineInstanceElementColumn) column;
					final int width = getColumnModel().getColumn(j).getWidth();
					final int sheetColumn = model.getSheetColumnFromTableColumn(j);
					if (i >=  sheet.getRowCount() || 
							sheetColumn >= sheet.getColumnCount()) {
						continue;
					}
					final InstanceSheetValue value = sheet.getValue(i, sheetColumn);
					if (value != null) {
						height = Math.max(height, 
								multiColumn.getPreferredRowHeight(value, 
										width));
					}
				}
			}
			// setRowHeight triggers a relayout and repaint, so it is called only when the height
			// really changes.
			if (getRowHeight(i) != height) {
				setRowHeight(i, height);
			}
		}
	}
	
	/**
	 * テーブルの構造が変化した
	 */
	protected void tableStructureChanged() {
		
		//変化を処理しない場合はリターン
		if (! needToUpdate) {
			return;
		}
		
		// needToUpdate is turned off while widths are applied, so the column margin events those
		// changes fire do not recompute heights once per column. It is restored before the single
		// height pass at the end.
		final boolean save = needToUpdate;
		needToUpdate = false;
		
		//選択を解除
		clearSelection();
		
		// This local shadows the field: here it is the column model, while this.model is the table
		// model giving renderers, editors and widths. The same index i is used for both.
		final TableColumnModel model = this.getColumnModel();
		final int columnCount = model.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			final TableColumn tc = model.getColumn(i);
			//セルレンダラーはモデルから得て設定する
			final TableCellRenderer renderer = this.model.getRenderer(i);
			// A null renderer or editor from the model leaves the column's current one in place.
			if (renderer != null) {
				tc.setCellRenderer(renderer);
			}
			//セルエディターはモデルから得て設定する
			final TableCellEditor editor = this.model.getEditor(i);
			if (editor != null) {
				tc.setCellEditor(editor);
			}
			final InstanceTableColumn elmcolumn = this.model.getColumn(i);
			final int size = elmcolumn.getPreferredWidth();
			//固定長の場合は調整させない
			if (elmcolumn.isFixedWidth()) {
				// A fixed-width column gets the same width, preferred, minimum and maximum value,
				// so neither the user nor auto-resize can change it. Other columns get only a
				// preferred width and stay resizable.
				tc.setWidth(size);
				tc.setPreferredWidth(size);
				tc.setMinWidth(size);
				tc.setMaxWidth(size);
			} else {
				tc.setPreferredWidth(size);
			}
		}
		//カラムの順序を変更させない
		getTableHeader().setReorderingAllowed(false);
		
		needToUpdate = save;
		
		// 行の高さを再計算
		updateRowHeights(null);
	}
	
	/**
	 * EditorView をセットする
	 * @param v EditorView
	 */
	public void setEditorView(final EditorView v) {
		model.setEditorView(v);
		//テーブルの状態が変化した可能性があるので
		updateUI();
	}
	
	/**
	 * InstanceTableModel を取得する
	 * @return InstanceTableModel
	 */
	public InstanceTableModel getInstanceTableModel() {
		return model;
	}
	
	/**
	 * InstanceTableModel を設定する
	 * @param model 設定するモデル
	 */
	public void setInstanceTableModel(final InstanceTableModel model) {
		// The field is set before super.setModel because events raised during the swap reach
		// tableChanged and updateRowHeights, which read it.
		this.model = model;
		// The listener is muted while the superclass swaps the model, which can add and remove
		// columns; otherwise each change would rerun tableStructureChanged, and one explicit pass
		// follows instead.
		columnModelListenerEnabled = false;
		super.setModel(model);
		columnModelListenerEnabled = true;
		tableStructureChanged();
		
		// 行の高さを再計算
		updateRowHeights(null);
	}
	
	/**
	 * UserElement を選択させる
	 * @param role ロール
	 * @param element 選択条件となる UserElement
	 */
	public void selectUserElement(final String role, final UserElement element) {
		
		// 行を探す
		final InstanceSheet sheet = model.getSheet();
		// Without a role any sheet is searched; with a role only a HeaderInstanceSheet is, because
		// rows are filtered by their header's role.
		HeaderInstanceSheet hsheet = null;
		if (sheet instanceof HeaderInstanceSheet) {
			hsheet = (HeaderInstanceSheet) sheet;
		} else if (role != null) {
			// ロールが指定されている場合はヘッダーが
			// ＨｅａｄｅｒＩｎｓｔａｎｃｅＳｈｅｅｔ以外のものは処理終了
			return;
		}
		final int rowCount = sheet.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			
			// 行のロールをチェック
			
			if (role != null) {
				// With a role, the scan ends at the first row whose header is not an
				// ElementDeclSheetHeader, so only the rows before it are searched.
				final InstanceSheetHeader header = hsheet.getRowHeader(row);
				if (! (header instanceof ElementDeclSheetHeader)) {
					// ロールが指定されている場合はヘッダーが
					// ＥｌｅｍｅｎｔＤｅｃｌＳｈｅｅｔＨｅａｄｅｒ以外のものは
					// 処理終了
					return;
				}
				if (! role.equals(((ElementDeclSheetHeader) header).getXLinkRole())) {
					continue;
				}
			}
			
			final int columnCount = sheet.getColumnCount();
			for (int j = 0; j < columnCount; j++) {
				final InstanceSheetValue val = sheet.getValue(row, j);
				// Elements are compared by identity, and the first matching cell in row-major
				// order wins.
				if (val != null && val.getUserElement() == element) {
					// ＵＳＥＲ　ＥＬＥＭＥＮＴが見つかった
					// カラムは、value カラムのうちの最初のものを選択
					int column = model.getTableColumnFromSheetColumn(j);
					model.getValueColumnGroup();
					final int tcount = model.getColumnCount();
					for (int i = column; i < tcount; i++) {
						final InstanceTableColumn c = model.getColumn(i);
						if (c instanceof ValueColumn) {
							column = i;
							break;
						} else if ("Value".equalsIgnoreCase(c.getName())) {
							column = i;
							break;
						}
					}
										
					// Selecting a single cell and scrolling its rectangle into view makes the
					// match visible.
					setRowSelectionInterval(row, row);
					setColumnSelectionInterval(column, column);
					
					// 表示
					scrollRectToVisible(getCellRect(row, column, true));
					return;
				}
			}
		}
	}
	
	/**
	 * UserElement を選択させる
	 * @param element 選択条件となる UserElement
	 */
	public void selectUserElement(final UserElement element) {
		// A null role searches every row whatever its header.
		selectUserElement(null, element);
	}
	
	/**
	 * InstanceSheetHeader のなかに elm があれば選択させる
	 * @param elm 選択条件となる ElementDecl
	 */
	public abstract void selectElementDecl(final ElementDecl elm);
	
	/**
	 * ElementDecl のアトリビュートを表示するかどうか
	 * @return 表示するかどうかのフラグ
	 */
	public boolean isShowElementDeclAttributes() {
		return model.isShowElementDeclAttributes();
	}
	
	/**
	 * ElementDecl のアトリビュートを表示するかどうか
	 * @param flg 表示するかどうかのフラグ
	 */
	public void setShowElementDeclAttributes(final boolean flg) {
		model.setShowElementDeclAttributes(flg);
	}
	
	/**
	 * Indent することがあるかどうかのフラグを取得する
	 * @return Indent することがあるかどうかのフラグ
	 */
	public boolean isIndent() {
		return model.isIndent();
	}
	
	/**
	 * Indent することがあるかどうかのフラグを設定する
	 * @param flg Indent することがあるかどうかのフラグ
	 */
	public void setIndent(final boolean flg) {
		model.setIndent(flg);
		//テーブルの状態が変化した可能性があるので
		updateUI();
	}
	
	/**
	 * 長い値を一部の値で表示するかどうかのフラグを取得する
	 * @return 長い値を一部の値で表示するかどうかのフラグ
	 */
	public boolean isDisplayPartOfLongText() {
		return model.isDisplayPartOfLongText();
	}
	
	/**
	 * 長い値を一部の値で表示するかどうかのフラグを設定する
	 * @param flg 長い値を一部の値で表示するかどうかのフラグ
	 */
	public void setDisplayPartOfLongText(final boolean flg) {
		model.setDisplayPartOfLongText(flg);
		//テーブルの状態が変化した可能性があるので
		updateUI();
	}
	
	/**
	 * <code>values</code> を削除する
	 * @param rows 削除する行
	 * @param columns 削除するカラム
	 */
	public void removeValues(final int[] rows, final int[] columns) {
		model.removeValues(rows, columns);
	}
	
	/**
	 * ヘッダを含む形でコピーするかどうかのフラグを取得する
	 * @return ヘッダを含む形でコピーするかどうかのフラグ
	 */
	public boolean isCopyWithHeader() {
		return copyWithHeader;
	}
	
	/**
	 * ヘッダを含む形でコピーするかどうかのフラグを設定する
	 * @param copyWithHeader ヘッダを含む形でコピーするかどうかのフラグ
	 */
	public void setCopyWithHeader(final boolean copyWithHeader) {
		this.copyWithHeader = copyWithHeader;
	}
	
	/**
	 * ValueHandlerManager を取得する
	 * @return ValueHandlerManager
	 */
	public ValueHandlerManager getValueHandlerManager() {
		return model.getValueHandlerManager();
	}
	
	
	/**
	 * テーブルモデルの変化を処理する
	 * @param evt テーブルモデルのイベント
	 * @see IMTable#tableChanged(TableModelEvent)
	 */
	public void tableChanged(final TableModelEvent evt) {
				
		if (isNeedToUpdate()) {
			// For events other than UPDATE (structure changes, inserts, deletes), the superclass
			// runs with updates off. Calling setNeedToUpdate(true) afterwards then triggers a full
			// tableStructureChanged, which reapplies renderers, editors and widths to any columns
			// the superclass created. UPDATE events leave the columns as they are, so only the row
			// heights are recomputed.
			if (evt.getType() != TableModelEvent.UPDATE) {
				//親のものを呼ぶ場合にはフラグを FALSE にして呼ぶようにする
				setNeedToUpdate(false);
				super.tableChanged(evt);
				setNeedToUpdate(true);
			} else {
				// ＵＰＤＡＴＥの場合はそのまま処理をする
				super.tableChanged(evt);
			}
			// 行の高さを再計算
			updateRowHeights(evt);
		} else {
			// While updates are suspended, the event is passed on with no structure or height
			// work.
			super.tableChanged(evt);
		}
	}
	
	/**
	 * エラー情報を設定する
	 * @param errorMap エラーマップ
	 */
	public void setErrorMap(final ObjectMarkManager errorMap) {
		model.setErrorMap(errorMap);
		updateUI();
	}
	
	/**
	 * 処理が必要かどうかのフラグを取得する
	 * @return 処理が必要かどうかのフラグ
	 */
	public boolean isNeedToUpdate() {
		return needToUpdate;
	}
	
	/**
	 * 処理が必要かどうかのフラグを設定する
	 * FALSE のときなにも処理しない
	 * @param needToUpdate 処理が必要かどうかのフラグ
	 */
	public void setNeedToUpdate(final boolean needToUpdate) {
		final boolean save = this.needToUpdate;
		this.needToUpdate = needToUpdate;
		// Only a change from false to true rebuilds the structure, catching up on changes skipped
		// while suspended; setting the same value again does nothing.
		if (! save && this.needToUpdate) {
			tableStructureChanged();
		}
	}
	
	/**
	 * @return Returns the calcValueViewType.
	 * @uml.property  name="calcValueViewType"
	 */
	public int getCalcValueViewType() {
		return model.getCalcValueViewType();
	}
	
	/**
	 * @param calcValueViewType The calcValueViewType to set.
	 * @uml.property  name="calcValueViewType"
	 */
	public void setCalcValueViewType(final int calcValueViewType) {
		model.setCalcValueViewType(calcValueViewType);
		updateUI();
	}
	
	/**
	 * カラムの状態にかかわらすレイアウトさせる
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout() {
		// columnChanged is cleared and layout runs with updates off. During layout, any
		// updateRowHeights call, such as one from column resizing, only sets columnChanged, and
		// the heights are then recomputed once if it was set.
		columnChanged = false;
		final boolean save = needToUpdate;
		needToUpdate = false;
		super.doLayout();
		needToUpdate = save;
		if (columnChanged) {
			updateRowHeights(null);
		}
	}
	
	/**
	 * スクロールのブロック幅を取得する
	 * @see Scrollable#getScrollableBlockIncrement(Rectangle, int, int)
	 */
	public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		// An empty table scrolls by 0, so rowAtPoint and getCellRect are never asked about cells
		// that do not exist.
		if (getRowCount() == 0 || getColumnCount() == 0) {
			return 0;
		}
		
		if (orientation == SwingConstants.VERTICAL) {
			// 上下の場合
			if (direction < 0) {
				// 上方向の場合
				final int prev = visibleRect.y - visibleRect.height;
				// If that point is above the table, the increment is y, which scrolls straight to
				// the top.
				if (prev < 0) {
					return visibleRect.y;
				}
				final Rectangle prevRect = this.getCellRect(rowAtPoint(new Point(visibleRect.x, prev)), 0, true);
				return visibleRect.y - prevRect.y;
			} else {
				// 下方向の場合
				final int next = visibleRect.y + visibleRect.height;
				// Paging down stops at the bottom edge. With a table height of 1000, y=700 and a
				// viewport of 200, the next page would end at 1100, so the result is the remaining
				// 100.
				if (next + visibleRect.height > getHeight()) {
					// 下端を越える場合
					return getHeight() - visibleRect.height - visibleRect.y;
				} else {
					// Otherwise the view moves to the top edge of the row at the viewport's bottom
					// edge.
					final Rectangle nextRect = this.getCellRect(rowAtPoint(new Point(visibleRect.x, next)), 0, true);
					return nextRect.y - visibleRect.y;
				}
			}
		} else {
			// 左右の場合
			if (direction < 0) {
				// 左方向の場合
				final int prev = visibleRect.x - visibleRect.width;
				// Horizontal paging follows the vertical rules, using columnAtPoint along the
				// viewport's top edge and x positions.
				if (prev < 0) {
					return visibleRect.x;
				}
				final Rectangle prevRect = this.getCellRect(0, columnAtPoint(new Point(prev, visibleRect.y)), true);
				return visibleRect.x - prevRect.x;
			} else {
				// 右方向の場合
				final int next = visibleRect.x + visibleRect.width;
				if (next + visibleRect.width > getWidth()) {
					// 右端を越える場合
					return getWidth() - visibleRect.width - visibleRect.x;
				} else {
					final Rectangle nextRect = this.getCellRect(0, columnAtPoint(new Point(next, visibleRect.y)), true);
					return nextRect.x - visibleRect.x;
				}
			}
		}
	}
	
	/**
	 * スクロールの倍数幅を取得する
	 * @see Scrollable#getScrollableUnitIncrement(Rectangle, int, int)
	 */
	public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		
		if (getRowCount() == 0 || getColumnCount() == 0) {
			return 0;
		}
		
		if (orientation == SwingConstants.VERTICAL) {
			// 上下の場合
			
			final int row = rowAtPoint(new Point(visibleRect.x, visibleRect.y));
			// One unit moves relative to the row at the viewport's top. With 20-pixel rows and
			// y=110, that row is row 5 (100 to 120): down returns 10 to reach row 6, and up
			// returns 30 to reach row 4 at 80.
			if (direction < 0) {
				// 上方向の場合
				if (row == 0) {
					return 0;
				}
				final Rectangle prevRect = this.getCellRect(row - 1, 0, true);
				return visibleRect.y - prevRect.y;
			} else {
				// 下方向の場合
				if (row == getRowCount() - 1) {
					// At the first row upward and at the last row downward the unit is 0, so
					// stepping never runs past the table.
					return 0;
				}
				final Rectangle nextRect = this.getCellRect(row + 1, 0, true);
				return nextRect.y - visibleRect.y;
			}
		} else {
			// 左右の場合
			
			final int column = columnAtPoint(new Point(visibleRect.x, visibleRect.y));
			// Horizontal steps use the column under the viewport's top-left corner in the same
			// way.
			if (direction < 0) {
				// 左方向の場合
				if (column == 0) {
					return 0;
				}
				final Rectangle prevRect = this.getCellRect(0, column - 1, true);
				return visibleRect.x - prevRect.x;
			} else {
				// 右方向の場合
				if (column == getColumnCount() - 1) {
					return 0;
				}
				final Rectangle nextRect = this.getCellRect(0, column + 1, true);
				return nextRect.x - visibleRect.x;
			}
		}
	}
	
	/**
	 * 複数行で表示するかどうかのフラグを取得する
	 * @return 複数行で表示するかどうかのフラグ
	 */
	public boolean isMultiLineView() {
		return multiLineView;
	}

	/**
	 * 複数行で表示するフラグを設定する
	 * @param flag 複数行で表示するかどうかのフラグ
	 */
	public void setMultiLineView(final boolean flag) {
		// The flag is kept here for row sizing and in the model for rendering; this setter does
		// not recompute heights, which change at the next updateRowHeights.
		multiLineView = flag;
		model.setMultiLineView(flag);
	}
	
	/**
	 * 最大行数を取得する
	 * 
	 * シートが InstanceSheetImpl でない場合は -1 を返す
	 * 
	 * @return 最大行数
	 */
	public int getMaximumRowCount() {
		final InstanceSheet sheet = model.getSheet();
		if (sheet instanceof InstanceSheetImpl) {
			return ((InstanceSheetImpl) sheet).getMaximumRowCount();
		}
		return -1;
	}
	
	/**
	 * 最大行数を設定する
	 * @param max 最大行数
	 */
	public void setMaximumRowCount(final int max) {
		final InstanceSheet sheet = model.getSheet();
		if (sheet instanceof InstanceSheetImpl) {
			((InstanceSheetImpl) sheet).setMaximumRowCount(max);
		}
	}
	
	/**
	 * ColumnModelListener の処理を呼ぶかどうかのフラグ
	 */
	protected boolean columnModelListenerEnabled = true;
	
	/**
	 * ColumnModelListener の処理を呼ぶかどうかのフラグを取得する
	 * @return ColumnModelListener の処理を呼ぶかどうかのフラグ
	 */
	public boolean isColumnModelListenerEnabled() {
		return columnModelListenerEnabled;
	}
	
	/**
	 * ColumnModelListener の処理を呼ぶかどうかのフラグを設定する
	 * @param columnModelListenerEnabled ColumnModelListener の処理を呼ぶかどうかのフラグ
	 */
	public void setColumnModelListenerEnabled(final boolean columnModelListenerEnabled) {
		this.columnModelListenerEnabled = columnModelListenerEnabled;
	}
	
	/**
	 * カラムのイベントを聞く
	 */
	@SuppressWarnings("synthetic-access")
	private class ColumnModelListenerImpl implements TableColumnModelListener {
		
		/**
		 * オーナー（外のクラス）
		 */
		private final InstanceTable owner;
		
		/**
		 * コンストラクタ
		 */
		private ColumnModelListenerImpl() {
			owner = InstanceTable.this;
		}
		
		/**
		 * カラムが追加された
		 * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
		 */
		public void columnAdded(final TableColumnModelEvent e) {
			// Column adds and removes rebuild the renderers, editors and widths; margin changes
			// and moves only recompute heights, because they change the widths read when
			// measuring.
			if (owner.columnModelListenerEnabled) {
				owner.tableStructureChanged();
			}
		}

		/**
		 * カラムが削除された
		 * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
		 */
		public void columnRemoved(final TableColumnModelEvent e) {
			if (owner.columnModelListenerEnabled) {
				owner.tableStructureChanged();
			}
		}

		/**
		 * カラムのマージンが変化した
		 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
		 */
		public void columnMarginChanged(final ChangeEvent e) {
			if (owner.columnModelListenerEnabled) {
				owner.updateRowHeights(null);
			}
		}

		/**
		 * カラムの位置が入れ換わった
		 * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
		 */
		public void columnMoved(final TableColumnModelEvent e) {
			// A move changes which width each column index gives in updateRowHeights.
			if (owner.columnModelListenerEnabled) {
				owner.updateRowHeights(null);
			}
		}

		/**
		 * カラムの選択が変化した
		 * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
		 */
		public void columnSelectionChanged(final ListSelectionEvent e) {
		}

	}
}
