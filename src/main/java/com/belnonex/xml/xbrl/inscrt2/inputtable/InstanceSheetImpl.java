/*
 * Holds an editable grid of sheet values whose rows, row headers, column count and column headers
 * all come from a MergeStrategy. A rebuild asks the strategy to update or reset. Then reloadRows
 * pulls rows until nextRow returns false, drops rows that a simple filter rejects in every cell,
 * stops at maximumRowCount, applies any whole-sheet filter and notifies listeners. Public reads
 * and writes go through activeSheet, which either passes column indexes straight through or skips
 * columns with no non-empty, non-tuple value, while the *Impl methods address the unmapped
 * strategy columns. The needToUpdate flag defers rebuilds until it is set back to true.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.SimpleInstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.WholeInstanceSheetFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 表形式 Instance 編集用テーブルクラス。
 */
public class InstanceSheetImpl implements HeaderInstanceSheet {
    /**
     * Source of rows, headers and cells; while it is null the column count is 0 and the rebuild
     * and element-change methods return without acting.
     */
    private MergeStrategy mergeStrategy;
    /**
     * One InstanceSheetValue array per kept row, each sized to the strategy's column count at load
     * time; rowHeaders holds the header at the same index, and both lists are replaced rather than
     * edited when the whole-sheet filter runs.
     */
    private List rows;
    /**
     * 行のヘッダを保持するリスト。
     */
    private List rowHeaders;
    /**
     * Either a SimpleInstanceSheetFilter, judged cell by cell while rows load, or a
     * WholeInstanceSheetFilter, judged row by row after loading; isSimpleFilter decides which cast
     * is used.
     */
    private InstanceSheetFilter filter;
    private Comparator sorter;
    private List listeners;
    /**
     * While false, updateData and updateStructure return at once, so changes wait until
     * setNeedToUpdate(true) runs one full rebuild.
     */
    private boolean needToUpdate = true;
    private ColumnFilteredSheet activeSheet;
    private ColumnFilteredSheet defaultSheet;
    private ColumnFilteredSheet hideEmptySheet;
    /**
     * A negative value turns the limit off; it is read only during the next reload.
     */
    private int maximumRowCount = -1;
    private boolean maximumRowCountExceeded = false;

    /**
     * 新しいインスタンスを構築します。
     */
    public InstanceSheetImpl() {
        rows = new ArrayList();
        rowHeaders = new ArrayList();
        listeners = new ArrayList();
        defaultSheet = new DefaultColumnFilteredSheet();
        hideEmptySheet = new HideEmptyColumnFilteredSheet();
        activeSheet = defaultSheet;
    }

    /**
     * 列数を取得します。
     *
     * @return 列数
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet#getColumnCount()
     */
    public int getColumnCount() {
        // Counts visible columns: all strategy columns by default, or only those holding a
        // non-empty, non-tuple value when empty columns are hidden.
        return activeSheet.getColumnCount2();
    }

    /**
     * 列数を取得します。
     * @return 列数
     */
    protected int getColumnCountImpl() {
        if (mergeStrategy == null) {
            return 0;
        }
        return mergeStrategy.getColumnCount();
    }

    /**
     * 行数を取得します。
     * @return 行数
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet#getRowCount()
     */
    public int getRowCount() {
        // Counts rows kept after both filters; column hiding never changes it.
        return rows.size();
    }

    /**
     * 値を取得します。
     * @param row 行
     * @param column 列
     * @return 値
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet#getValue(int, int)
     */
    public InstanceSheetValue getValue(int row, int column) {
        return activeSheet.getValue2(row, column);
    }

    /**
     * このシート自身の値を取得します。
     * @param row 行
     * @param column 列
     * @return 値
     */
    public InstanceSheetValue getValueImpl(int row, int column) {
        // Indexes past the end yield null rather than an exception.
        if (row >= getRowCount()) { return null; }
        InstanceSheetValue[] rowValues = (InstanceSheetValue[]) rows.get(row);
        if (column >= rowValues.length) { return null; }
        return rowValues[column];
    }

    /**
     * 値を設定します。(EditableInstanceSheet メソッド)
     * @param row 行
     * @param column 列
     * @param value 値
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.EditableInstanceSheet#setValue(int, int, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
     */
    public void setValue(int row, int column, InstanceSheetValue value) {
        activeSheet.setValue2(row, column, value);
    }

    /**
     * このシート自身の値を設定します。
     * @param row 行
     * @param column 列
     * @param value 値
     */
    public void setValueImpl(int row, int column, InstanceSheetValue value) {
        // Unlike getValueImpl, out-of-range indexes throw here, so a write never lands outside the
        // grid unnoticed.
        if (row >= getRowCount()) { throw new IndexOutOfBoundsException("row : " + row); }
        InstanceSheetValue[] rowValues = (InstanceSheetValue[]) rows.get(row);
        if (column >= rowValues.length) { throw new IndexOutOfBoundsException("column : " + column); }
        rowValues[column] = value;
    }

    /**
     * @param mergeStrategy
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet#setMergeStrategy(com.belnonex.xml.xbrl.inscrt2.inputtable.MergeStrategy)
     */
    public void setMergeStrategy(MergeStrategy mergeStrategy) {
        this.mergeStrategy = mergeStrategy;
        // The new strategy gets update() before reloading, unless needToUpdate is false.
        updateStructure();
    }

    /**
     * 値を更新します。
     */
    public void updateData() {
        if (!needToUpdate) {
            return;
        }

        if (mergeStrategy == null) {
            return;
        }
        
        // updateData asks the strategy only to reset before reloading, whereas updateStructure
        // calls update() instead.
        mergeStrategy.reset();
        reloadRows();
    }

    /**
     * 行データを (再)構築します。
     */
    private void reloadRows() {
        
        // Cleared first so that a reload which returns early or ends below the limit reports no
        // overflow.
        maximumRowCountExceeded = false;
        
        if (mergeStrategy == null) {
            return;
        }
        
        rows.clear();
        rowHeaders.clear();
        int columnLength = mergeStrategy.getColumnCount();
        // Cast once up front; it stays null for no filter or a whole-sheet filter, which lets
        // every row pass the per-cell check.
        SimpleInstanceSheetFilter simpleFilter = ((filter != null) && filter.isSimpleFilter()? (SimpleInstanceSheetFilter) filter : null);

        int rowCount = 1;
        while (mergeStrategy.nextRow()) {
            InstanceSheetHeader rowHeader = mergeStrategy.getRowHeader();
            InstanceSheetValue[] rowValues = new InstanceSheetValue[columnLength];
            boolean accepted = false;
            
            // All columnLength values are read with no early stop at the first accepted one, so
            // each row consumes exactly that many getNextValue calls.
            for (int tempIndex = 0; tempIndex < columnLength; tempIndex++) {
                rowValues[tempIndex] = mergeStrategy.getNextValue();
                // A row is kept if at least one cell passes; e.g. cells [a, b, c] where only c is
                // accepted keep the whole row with all three cells.
                if ((simpleFilter == null) || simpleFilter.accept(rowValues[tempIndex])) {
                    accepted = true;
                }
            }
            
            if (!accepted) {
                continue;
            }
            
            rowHeaders.add(rowHeader);
            
            rows.add(rowValues);
            
            // Checked after adding, so with a limit of 3 the loop stops right after the third kept
            // row and sets the flag even if the strategy had no rows left.
            if (maximumRowCount >= 0 && rows.size() >= maximumRowCount) {
                maximumRowCountExceeded = true;
                break;
            }
        }
        
        // The column map is rebuilt from the rows as loaded, before the whole-sheet filter, which
        // receives this sheet and reads it through the current mapping.
        activeSheet.updateColumns();
        
        if ((filter != null) && !filter.isSimpleFilter()) {
            WholeInstanceSheetFilter wholeFilter = (WholeInstanceSheetFilter) filter;
            wholeFilter.initialize(this); // フィルタを初期化します。
            HashSet hideRows = new HashSet();
            List keep = new ArrayList(rows.size() / 3);
            List keepRowHeaders = new ArrayList(rowHeaders.size() / 3);
            int rowCount2 = getRowCount();
            for (int temp = 0; temp < rowCount2; temp++) {
                // Row indexes stay stable here because rows is only replaced after the loop ends.
                if (wholeFilter.accept(this, temp)) {
                    // この行を残します。
                    keep.add(rows.get(temp));
                    keepRowHeaders.add(rowHeaders.get(temp));
                }
            }
            rows.clear();
            rowHeaders.clear();
            rows = keep;
            rowHeaders = keepRowHeaders;
        }

        //各リスナへ更新を伝えます。
        fireSheetUpdated();
    }

    /**
     * 構造を更新します。
     */
    public void updateStructure() {
        if (needToUpdate) {
            if (mergeStrategy == null) {
                return;
            }
            else {
                mergeStrategy.update();
                reloadRows();
            }
        }
    }

    /**
     * フィルタを取得します。
     * @return フィルタ
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet#getFilter()
     */
    public InstanceSheetFilter getFilter() {
        return filter;
    }

    /**
     * ソータを取得します。
     * @return ソータ
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet#getSorter()
     */
    public Comparator getSorter() {
        return sorter;
    }

    /**
     * フィルタを設定します。
     * @param filter フィルタ
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.filter.FilteredInstanceSheet#setFilter(
     * com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter)
     */
    public void setFilter(InstanceSheetFilter filter) {
        // When the outgoing whole-sheet filter reports the sheet as modified, it is cleared and a
        // full structure update runs; otherwise a reset-and-reload through updateData is used.
        if ((this.filter instanceof WholeInstanceSheetFilter) && ((WholeInstanceSheetFilter)this.filter).isSheetModified()) {
            ((WholeInstanceSheetFilter)this.filter).clear();
            this.filter = filter;
            updateStructure();
            return;
        }
        this.filter = filter;
        updateData();
    }

    /**
     * 
     * @param sorter The sorter to set.
     */
    public void setSorter(Comparator sorter) {
        this.sorter = sorter;
        updateData();
    }

    /**
     * シートの更新リスナを追加します。
     * @param listener リスナ
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetListenerProvider#addInstanceSheetListener(com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetListener)
     */
    public void addInstanceSheetListener(InstanceSheetListener listener) {
        listeners.add(listener);
    }

    /**
     * シートの更新リスナを削除します。
     * @param listener リスナ
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetListenerProvider#removeInstanceSheetListener(com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetListener)
     */
    public void removeInstanceSheetListener(InstanceSheetListener listener) {
        listeners.remove(listener);
    }

    /**
     * シートの更新をリスナに通知します。
     */
    public void fireSheetUpdated() {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((InstanceSheetListener)listeners.get(i)).sheetUpdated(this);
        }
    }

    /**
     * メンバ要素を追加します。
     * @param elem メンバ要素
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleElementMemberSheet#addUserElement(com.belnonex.xml.xbrl.xwand.instance.UserElement)
     */
    public void addUserElement(UserElement elem) {
        if (mergeStrategy == null) {
            return;
        }
        // With a modified whole-sheet filter the element is not handed to the strategy and
        // update() rebuilds its structure instead; otherwise the strategy takes the single change,
        // and only the reload is deferred while needToUpdate is false.
        if ((filter instanceof WholeInstanceSheetFilter) && ((WholeInstanceSheetFilter)filter).isSheetModified()) {
            updateStructure();
        }
        else {
            mergeStrategy.addUserElement(elem);
            updateData();
        }
    }

    /**
     * メンバ要素を削除します。
     * @param parent 親 Instance 要素
     * @param elem メンバ要素
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleElementMemberSheet#removeUserElement(com.belnonex.xml.xbrl.xwand.instance.InstanceElement,com.belnonex.xml.xbrl.xwand.instance.UserElement)
     */
    public void removeUserElement(InstanceElement parent, UserElement elem) {
        if (mergeStrategy == null) {
            return;
        }
        // Same split as addUserElement: a modified whole-sheet filter makes update() run in place
        // of passing the removal on.
        if ((filter instanceof WholeInstanceSheetFilter) && ((WholeInstanceSheetFilter)filter).isSheetModified()) {
            updateStructure();
        }
        else {
            mergeStrategy.removeUserElement(parent, elem);
            updateData();
        }
    }

    /**
     * メンバ要素を変更します。
     * @param elem メンバ要素
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleElementMemberSheet#changeUserElement(com.belnonex.xml.xbrl.xwand.instance.UserElement)
     */
    public void changeUserElement(UserElement elem) {
        if (mergeStrategy == null) {
            return;
        }
        // There is no whole-sheet-filter check here; the change always goes to the strategy before
        // the reload.
        mergeStrategy.changeUserElement(elem);
        updateData();
    }

    /**
     * 行のヘッダを取得します。
     * @param row 行
     * @return ヘッダ
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet#getRowHeader(int)
     */
    public InstanceSheetHeader getRowHeader(int row) {
        // Takes a raw row index, unaffected by column hiding; an out-of-range row makes List.get
        // throw.
        return (InstanceSheetHeader) rowHeaders.get(row);
    }

    /**
     * 列のヘッダを取得します。
     * @param column 列
     * @return ヘッダ
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet#getColumnHeader(int)
     */
    public InstanceSheetHeader getColumnHeader(int column) {
        return activeSheet.getColumnHeader2(column);
    }
    
    /**
     * このシート自身の列のヘッダを取得します。
     * @param column 列
     * @return ヘッダ
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet#getColumnHeader(int)
     */
    public InstanceSheetHeader getColumnHeaderImpl(int column) {
        // Takes a strategy column index and needs a strategy to be set.
        return mergeStrategy.getColumnHeader(column);
    }
    
    /**
     * 新しい項目を追加します。
     * @param row 行
     * @param column 列
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleElementMemberSheet#addNewField(int, int)
     */
    public void addNewField(int row, int column) {
        // Inserts a new row right after row, sharing its header and sized to the full strategy
        // column count. Each new cell is an empty editable value built from the source cell's
        // instance, parent, element declaration, context filter, context condition and preferred
        // label, so every source cell must be non-null. Nothing is reloaded and listeners are not
        // notified.
        InstanceSheetHeader rowHeader = getRowHeader(row);
        rowHeaders.add(row + 1, rowHeader);
        InstanceSheetValue[] values = new InstanceSheetValue[getColumnCountImpl()];
        
        for (int i = 0, imax = getColumnCountImpl(); i < imax; i++) {
        	InstanceSheetValue temp = getValueImpl(row, i);
        	values[i] = new EditableEmptyInstanceSheetValue (temp.getInstance(), temp.getParent(), temp.getElementDecl(), temp.getContextFilter(), temp.getContextCondition(), temp.getPreferredLabel());
        }
        
        rows.add(row + 1, values);
    }
    
    /**
     * 値を即時に更新するかどうか判別します。
     * @return 結果
     */
    public boolean isNeedToUpdate() {
        return needToUpdate;
    }

    /**
     * 値を即時に更新するかどうか設定します。<br>
     * true が設定されている場合、その時点で構造が更新されます。
     * @param needToUpdate 結果
     */
    public void setNeedToUpdate(boolean needToUpdate) {
        // Only a false-to-true change triggers updateStructure; setting true again while already
        // true does nothing.
        boolean isChanged = (this.needToUpdate != needToUpdate);
        this.needToUpdate = needToUpdate;
        if (isChanged && this.needToUpdate) {
            updateStructure();
        }
    }

    /**
     * マージ操作を取得します。
     * @return マージ操作
     */
    public MergeStrategy getMergeStrategy() {
        return mergeStrategy;
    }
    
    /**
     * 全ての値が空である列を表示しないか判別します。
     * @return 結果
     */
    public boolean isEmptyColumnHidden() {
        return activeSheet == hideEmptySheet;
    }

    /**
     * Column-indexed view behind the public methods; updateColumns runs after each reload and
     * whenever the view is switched.
     */
    private interface ColumnFilteredSheet {
        public int getColumnCount2();
        public InstanceSheetValue getValue2(int row, int column);
        public void setValue2(int row, int column, InstanceSheetValue value);
        public InstanceSheetHeader getColumnHeader2(int column);
        public void updateColumns();
    }
    
    /**
     * Pass-through view: a visible index equals the strategy column index, and there is nothing to
     * recompute.
     */
    private class DefaultColumnFilteredSheet implements ColumnFilteredSheet {
        public int getColumnCount2() {
            return getColumnCountImpl();
        }
        public InstanceSheetHeader getColumnHeader2(int column) {
            return getColumnHeaderImpl(column);
        }
        public InstanceSheetValue getValue2(int row, int column) {
            return getValueImpl(row, column);
        }
        public void setValue2(int row, int column, InstanceSheetValue value) {
            setValueImpl(row, column, value);
        }
        public void updateColumns() {
        }
    }
    
    /**
     * Packs, at the front of columnMap, the indexes of strategy columns that hold a non-null,
     * non-empty value whose element declaration is not a tuple, leaving the remaining entries at
     * -1. E.g. four columns with data only in 1 and 3 give columnMap [1, 3, -1, -1] and
     * visibleCount 2, so visible column 1 reads strategy column 3.
     */
    private class HideEmptyColumnFilteredSheet implements ColumnFilteredSheet {
        int visibleCount;
        int[] columnMap;
        public void updateColumns() {
            columnMap = new int[getColumnCountImpl()];
            int tempMax = 0;
            for (int i = 0, imax = getColumnCountImpl(); i < imax; i++) {
                boolean hasValue = false;
                columnMap[i] = -1;
                for (int row = 0, rowMax = getRowCount(); row < rowMax; row++) {
                    InstanceSheetValue value = getValueImpl(row, i);
                    // Tuple cells do not count, so a column holding only tuples is hidden like an
                    // empty one.
                    if ((value != null) && !value.isEmpty() && !value.getElementDecl().isTupleDecl()) {
                        hasValue = true;
                        break;
                    }
                }
                if (hasValue) {
                    // Writing at tempMax never overwrites a packed entry, because tempMax never
                    // exceeds i and each later index is reset to -1 only at its own step.
                    columnMap[tempMax] = i;
                    tempMax += 1;
                }
            }
            visibleCount = tempMax;
        }
        public int getColumnCount2() {
            return visibleCount;
        }
        public InstanceSheetValue getValue2(int row, int column) {
            int mapped = mapColumn(column);
            // Visible indexes at or past visibleCount map to -1 or fall outside the array, and
            // both read as null.
            if (mapped < 0) {
                return null;
            }
            return getValueImpl(row, mapped);
        }
        private int mapColumn(int column) {
            if (column >= columnMap.length) {
                return -1;
            }
            return columnMap[column];
        }
        public void setValue2(int row, int column, InstanceSheetValue value) {
            int mapped = mapColumn(column);
            // Writes to an unmapped column are dropped without an error, unlike setValueImpl.
            if (mapped < 0) {
                return;
            }
            setValueImpl(row, mapped, value);
        }
        public InstanceSheetHeader getColumnHeader2(int column) {
            if (column < 0) {
                return null;
            }
            return getColumnHeaderImpl(mapColumn(column));
        }
    }

    /**
     * 全ての値が空である列を表示しないように設定します。
     * @param emptyColumnHidden 結果
     */
    public void setEmptyColumnHidden(boolean emptyColumnHidden) {
        if (emptyColumnHidden) {
            // updateColumns runs right after the switch, so columnMap is built before the hiding
            // view serves any lookup.
            activeSheet = hideEmptySheet;
        }
        else {
            activeSheet = defaultSheet;
        }
        activeSheet.updateColumns();
        fireSheetUpdated();
    }
    
    public int getMaximumRowCount() {
    	return maximumRowCount;
    }
    
    public void setMaximumRowCount(int maximumRowCount) {
    	// Takes effect at the next reload; rows already loaded are not trimmed.
    	this.maximumRowCount = maximumRowCount;
    }

	/**
	 * Reports whether the last reload stopped at maximumRowCount, counted before the whole-sheet
	 * filter removed any rows.
	 */
	public boolean isMaximumRowCountExceeded() {
		return maximumRowCountExceeded;
	}
}
