/*
 * Presents the rows of another TableModel in an order given by a list of Directives, each a column
 * and a direction, kept in the order they were chosen. The view-to-model mapping is built lazily
 * by sorting Row objects, and the model-to-view mapping is derived from it. Both mappings are
 * dropped whenever the sort state or the wrapped model changes, and they are rebuilt on the next
 * lookup. A listener on the wrapped model forwards its changes, an optional header mouse listener
 * cycles the sort state, and a wrapping header renderer adds arrows to the header text. All cell
 * access converts the view row to the model row through modelIndex.
 */
package com.belnonex.xml.xbrl.swing.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 他のテーブルモデルの行を並べ替えて表示するテーブルモデルです。テーブルヘッダを設定すると、
 * 列のヘッダのクリックで、その列の並べ替えの状態が 並べ替え無し → 昇順 → 降順 → 並べ替え無し
 * と変わります(Shiftを押しながらのクリックでは逆順)。Ctrlを押しながらのクリックでは他の列の
 * 並べ替えを残し、複数の列が並べ替えの対象の場合は、先に指定した列から順に比較します。
 * 編集可否({@link #setEditable(boolean)})は元のモデルのセルの編集可否に重ねて適用します。
 * <p>
 * 表示上の行とモデルの行は{@link #modelIndex(int)}と{@link #viewIndex(int)}で変換します。
 * </p>
 */
public class TableSorter extends ScalableTableModel {

	/** 降順 */
	public static final int DESCENDING = -1;
	/** 並べ替え無し */
	public static final int NOT_SORTED = 0;
	/** 昇順 */
	public static final int ASCENDING = 1;

	/** Comparableの値を比較するコンパレータ */
	private static final Comparator COMPARABLE_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			// This comparator is chosen only for columns whose class implements Comparable;
			// Row.compareTo handles null values before calling it.
			return ((Comparable) o1).compareTo(o2);
		}
	};

	/** 値の文字列を比較するコンパレータ */
	private static final Comparator LEXICAL_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			// The values' strings are compared character by character, so values printing as "10"
			// and "9" sort with "10" first.
			return o1.toString().compareTo(o2.toString());
		}
	};

	/**
	 * Sentinel returned for columns that are not sorted: setSortingStatus compares it by identity,
	 * and getSortingStatus reads NOT_SORTED from it.
	 */
	private static final Directive EMPTY_DIRECTIVE = new Directive(-1, NOT_SORTED);

	/** 並べ替える元のテーブルモデル */
	protected TableModel tableModel;

	/** 表示上の行ごとのモデルの行(並べ替えの結果のキャッシュ) */
	private Row[] viewToModel;
	/** モデルの行ごとの表示上の行 */
	private int[] modelToView;

	private JTableHeader tableHeader;
	private MouseAdapter mouseListener;
	private TableModelListener tableModelListener;
	/**
	 * Keyed by the exact Class from getColumnClass; the HashMap lookup does not match subclasses.
	 */
	private Map columnComparators = new HashMap();
	/** 並べ替えの対象の列({@link Directive})の、指定した順のリスト */
	private List sortingColumns = new ArrayList();

	public TableSorter() {
		this.mouseListener = new MouseHandler();
		this.tableModelListener = new TableModelHandler();
	}

	public TableSorter(TableModel tableModel) {
		// this() runs first, so the listeners exist before setTableModel registers one of them.
		this();
		setTableModel(tableModel);
	}

	public TableSorter(TableModel tableModel, JTableHeader tableHeader) {
		this();
		setTableHeader(tableHeader);
		setTableModel(tableModel);
	}

	private void clearSortingState() {
		viewToModel = null;
		modelToView = null;
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(TableModel tableModel) {
		if (this.tableModel != null) {
			// The previous model is detached so that its later events no longer reach this sorter.
			this.tableModel.removeTableModelListener(tableModelListener);
		}
		this.tableModel = tableModel;
		if (this.tableModel != null) {
			this.tableModel.addTableModelListener(tableModelListener);
		}
		// The cached mappings were sized for the previous model's rows and must be rebuilt.
		clearSortingState();
		fireTableStructureChanged();
	}

	public JTableHeader getTableHeader() {
		return tableHeader;
	}

	/**
	 * 列のクリックで並べ替えるテーブルヘッダを設定します。ヘッダの描画には並べ替えの状態が
	 * 表示されます。
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(mouseListener);
			TableCellRenderer defaultRenderer = this.tableHeader.getDefaultRenderer();
			if (defaultRenderer instanceof SortableHeaderRenderer) {
				// The old header gets back the renderer that was wrapped, so it stops showing this
				// sorter's arrows.
				this.tableHeader.setDefaultRenderer(((SortableHeaderRenderer) defaultRenderer).tableCellRenderer);
			}
		}
		this.tableHeader = tableHeader;
		if (this.tableHeader != null) {
			this.tableHeader.addMouseListener(mouseListener);
			this.tableHeader.setDefaultRenderer(new SortableHeaderRenderer(this.tableHeader.getDefaultRenderer()));
		}
	}

	/**
	 * いずれかの列が並べ替えの対象かどうかを返却します。
	 */
	public boolean isSorting() {
		return sortingColumns.size() != 0;
	}

	private Directive getDirective(int column) {
		for (int i = 0; i < sortingColumns.size(); i++) {
			Directive directive = (Directive) sortingColumns.get(i);
			if (directive.column == column) {
				return directive;
			}
		}
		return EMPTY_DIRECTIVE;
	}

	/**
	 * 指定した列の並べ替えの状態({@link #DESCENDING}、{@link #NOT_SORTED}、{@link #ASCENDING})を
	 * 返却します。
	 */
	public int getSortingStatus(int column) {
		return getDirective(column).direction;
	}

	private void sortingStatusChanged() {
		clearSortingState();
		fireTableDataChanged();
		if (tableHeader != null) {
			tableHeader.repaint();
		}
	}

	/**
	 * 指定した列の並べ替えの状態を設定します。
	 * @param column 列
	 * @param status {@link #DESCENDING}、{@link #NOT_SORTED}、{@link #ASCENDING}のいずれか
	 */
	public void setSortingStatus(int column, int status) {
		Directive directive = getDirective(column);
		if (directive != EMPTY_DIRECTIVE) {
			// The column's directive is removed before any re-add, so a column appears at most
			// once; re-adding moves it to the end and lowers its priority, e.g. [A, B] becomes [B,
			// A].
			sortingColumns.remove(directive);
		}
		if (status != NOT_SORTED) {
			sortingColumns.add(new Directive(column, status));
		}
		sortingStatusChanged();
	}

	/**
	 * 全ての列を並べ替え無しにします。
	 */
	private void cancelSorting() {
		sortingColumns.clear();
		sortingStatusChanged();
	}

	/**
	 * 指定したクラスの列の値を比較するコンパレータを設定します。<code>null</code>の場合は
	 * 設定を解除します。
	 */
	public void setColumnComparator(Class type, Comparator comparator) {
		if (comparator == null) {
			columnComparators.remove(type);
		} else {
			columnComparators.put(type, comparator);
		}
	}

	protected Comparator getComparator(int column) {
		// This needs a non-null tableModel, and is reached only while sorting rows.
		Class columnType = tableModel.getColumnClass(column);
		Comparator comparator = (Comparator) columnComparators.get(columnType);
		if (comparator != null) {
			return comparator;
		}
		if (Comparable.class.isAssignableFrom(columnType)) {
			return COMPARABLE_COMPARATOR;
		}
		return LEXICAL_COMPARATOR;
	}

	private Row[] getViewToModel() {
		if (viewToModel == null) {
			int tableModelRowCount = tableModel.getRowCount();
			// The cache is sized from the model's current row count, so it is valid only until the
			// next clearSortingState.
			viewToModel = new Row[tableModelRowCount];
			for (int row = 0; row < tableModelRowCount; row++) {
				viewToModel[row] = new Row(row);
			}
			// When no column is sorted, the array stays the identity mapping, with view row i
			// being model row i.
			if (isSorting()) {
				Arrays.sort(viewToModel);
			}
		}
		return viewToModel;
	}

	/**
	 * 表示上の行に対応するモデルの行を返却します。
	 */
	public int modelIndex(int viewIndex) {
		return getViewToModel()[viewIndex].modelIndex;
	}

	private int[] getModelToView() {
		if (modelToView == null) {
			Row[] rows = getViewToModel();
			int n = rows.length;
			modelToView = new int[n];
			for (int i = 0; i < n; i++) {
				// This inverts the mapping: view-to-model indices [2, 0, 1] give model-to-view [1,
				// 2, 0].
				modelToView[rows[i].modelIndex] = i;
			}
		}
		return modelToView;
	}

	/**
	 * モデルの行に対応する表示上の行を返却します。
	 */
	public int viewIndex(int modelIndex) {
		return getModelToView()[modelIndex];
	}

	// TableModel interface methods

	public int getRowCount() {
		// A null model yields no rows and no columns, so the sorter shows an empty table.
		return (tableModel == null) ? 0 : tableModel.getRowCount();
	}

	public int getColumnCount() {
		return (tableModel == null) ? 0 : tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		// A cell is editable only when this sorter's flag and the wrapped model both allow it.
		return isEditable() && tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object aValue, int row, int column) {
		// The write goes to the wrapped model, whose change event then reaches TableModelHandler
		// and updates the view.
		tableModel.setValueAt(aValue, modelIndex(row), column);
	}

	/**
	 * 並べ替えの対象の列と方向です。
	 */
	private static class Directive {
		private int column;
		private int direction;

		public Directive(int column, int direction) {
			this.column = column;
			this.direction = direction;
		}
	}

	/**
	 * モデルの1行を表し、並べ替えの対象の列で比較されます。値が<code>null</code>の行は
	 * 昇順で先になります。同じ値の行はモデルの順になります。
	 */
	private class Row implements Comparable {
		private int modelIndex;

		public Row(int index) {
			this.modelIndex = index;
		}

		public int compareTo(Object o) {
			int row1 = modelIndex;
			int row2 = ((Row) o).modelIndex;

			for (Iterator it = sortingColumns.iterator(); it.hasNext();) {
				Directive directive = (Directive) it.next();
				int column = directive.column;
				Object o1 = tableModel.getValueAt(row1, column);
				Object o2 = tableModel.getValueAt(row2, column);

				int comparison = 0;
				// A null value sorts before any non-null value in ascending order, and the
				// negation below puts nulls last in descending order.
				if (o1 == null && o2 == null) {
					comparison = 0;
				} else if (o1 == null) {
					comparison = -1;
				} else if (o2 == null) {
					comparison = 1;
				} else {
					comparison = getComparator(column).compare(o1, o2);
				}
				if (comparison != 0) {
					// The first column whose values differ decides the order; later directives
					// only break ties.
					return directive.direction == DESCENDING ? -comparison : comparison;
				}
			}
			// Ties fall back to model order, which is not negated, so equal rows keep model order
			// even when descending.
			return row1 - row2;
		}
	}

	/**
	 * 元のモデルの変更を、並べ替えを作り直して通知します。並べ替えていない場合は
	 * 行の位置が変わらないので、変更をそのまま通知します。
	 */
	private class TableModelHandler implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			// With no sorting, view rows equal model rows, so the event can be forwarded with its
			// row range and this sorter as its source.
			if (!isSorting()) {
				clearSortingState();
				fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow(),
						e.getLastRow(), e.getColumn(), e.getType()));
				return;
			}
			// A HEADER_ROW event means the columns may have changed, so the directives are cleared
			// before the structure change is forwarded.
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				cancelSorting();
				fireTableChanged(new TableModelEvent(TableSorter.this, TableModelEvent.HEADER_ROW));
				return;
			}
			// While sorting, any row change can move rows, so the whole table is reported as
			// changed.
			clearSortingState();
			fireTableDataChanged();
		}
	}

	/**
	 * ヘッダのクリックで並べ替えの状態を変えます。
	 */
	private class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			if (viewColumn < 0) {
				return;
			}
			// The header column index is converted to the model index, because the user can
			// reorder columns.
			int column = columnModel.getColumn(viewColumn).getModelIndex();
			if (column != -1) {
				// The status is read before the other columns are cleared, so the cycle continues
				// from this column's own state.
				int status = getSortingStatus(column);
				if (!e.isControlDown()) {
					// Without Ctrl, the other directives are dropped silently; setSortingStatus
					// below then fires a single change.
					cancelSortingWithoutNotice();
				}
				// 並べ替え無し → 昇順 → 降順 → 並べ替え無し (Shiftでは逆順)
				status = status + (e.isShiftDown() ? -1 : 1);
				// Adding 4 keeps the operand positive before the modulo: ASCENDING+1=2 gives
				// 6%3-1=-1 (DESCENDING), DESCENDING+1=0 gives 0 (NOT_SORTED), and with Shift
				// DESCENDING-1=-2 gives 2%3-1=1 (ASCENDING).
				status = (status + 4) % 3 - 1;
				setSortingStatus(column, status);
			}
		}
	}

	private void cancelSortingWithoutNotice() {
		// No event is fired here; the caller must call sortingStatusChanged or setSortingStatus
		// afterwards.
		sortingColumns.clear();
	}

	/**
	 * 元のヘッダの描画に、並べ替えの状態を表す記号を加えます。
	 */
	private class SortableHeaderRenderer implements TableCellRenderer {
		private TableCellRenderer tableCellRenderer;

		public SortableHeaderRenderer(TableCellRenderer tableCellRenderer) {
			this.tableCellRenderer = tableCellRenderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			Component c = tableCellRenderer.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Only JLabel components get an arrow; any other component is returned as the wrapped
			// renderer built it.
			if (c instanceof JLabel) {
				JLabel l = (JLabel) c;
				// The renderer's column is a view index, so it is converted before the sort state
				// is looked up.
				int modelColumn = (table != null) ? table.convertColumnIndexToModel(column) : column;
				int status = getSortingStatus(modelColumn);
				// The text is rebuilt from the value on every call, so arrows never pile up across
				// repaints.
				String text = (value == null) ? "" : value.toString();
				if (status == ASCENDING) {
					text = text + " \u25b2";
				} else if (status == DESCENDING) {
					text = text + " \u25bc";
				}
				l.setText(text);
			}
			return c;
		}
	}
}
