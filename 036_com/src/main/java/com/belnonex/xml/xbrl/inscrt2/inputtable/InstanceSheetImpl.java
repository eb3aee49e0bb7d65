/*
 * Holds a grid of sheet values as a list of row arrays and an index-aligned list of row headers,
 * both filled by pulling rows and values from a MergeStrategy. updateStructure asks the strategy
 * to update and updateData asks it to reset; both then call rebuildRows, which applies a simple
 * per-cell filter while reading, then any whole-sheet filter over the finished rows, and finally
 * notifies listeners. Public column accessors go through the active ColumnFilteredSheet, which
 * either passes indexes straight through or maps visible indexes to raw ones so that empty columns
 * are hidden. While needToUpdate is false, no rebuild happens.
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
 * このクラスはInstanceSheetの実装です。
 * このクラスはMergeStrategyに処理を委譲します。
 */
public class InstanceSheetImpl implements HeaderInstanceSheet {
    /**
     * メタデータ、データの構築に使用される
     */
    private MergeStrategy mergeStrategy;
    /**
     * Each entry is one row's value array, sized to the strategy's column count at build time.
     */
    private List/*<InstanceSheetValue[]>*/ rows;
    private List/*<InstanceSheetHeader>*/ rowHeaders;
    private InstanceSheetFilter filter;
    private Comparator sorter;
    private List listeners;
    /**
     * While false, updateData and updateStructure return at once; a change back to true triggers
     * updateStructure.
     */
    private boolean needToUpdate=true;
    /**
     * Either defaultSheet or hideEmptySheet; the Impl methods bypass it and take raw column
     * indexes.
     */
    private ColumnFilteredSheet activeSheet;
    private ColumnFilteredSheet defaultSheet;
    private ColumnFilteredSheet hideEmptySheet;
    
    /**
     * InstanceSheetImplを作成します。
     */
    public InstanceSheetImpl(){
        this.rows=new ArrayList();
        this.rowHeaders=new ArrayList();
        listeners=new ArrayList();
        this.defaultSheet=new DefaultColumnFilteredSheet();
        this.hideEmptySheet=new HideEmptyColumnFilteredSheet();
        this.activeSheet=defaultSheet;
    }

    /**
     * 列数を取得します。現在の列フィルタに処理を委譲します。
     * @return 列数
     */
    public int getColumnCount() {
        return activeSheet.getColumnCount();
    }
    
    /**
     * Raw column count including hidden columns; 0 until a strategy is set.
     */
    protected int getColumnCountImpl(){
        if(mergeStrategy == null){
            return 0;
        }
        return mergeStrategy.getColumnCount();
    }

    /**
     * 行数を取得します。
     * @return 行数
     */
    public int getRowCount() {
        return this.rows.size();
    }

    public InstanceSheetValue getValue(int row, int column) {
        return activeSheet.getValue(row,column);
    }
    
    /**
     * Uses a raw column index and returns null for a row or column past the end, but a negative
     * index still reaches the list or array and throws.
     */
    public InstanceSheetValue getValueImpl(int row,int column){
        if(row>=getRowCount()){
            return null;
        }
        
        InstanceSheetValue[] rowData=(InstanceSheetValue[])rows.get(row);
        if(column>=rowData.length){
            return null;
        }
        return rowData[column];
    }

    public void setValue(int row, int column, InstanceSheetValue value) {
        activeSheet.setValue(row,column,value);
    }
    
    /**
     * Unlike getValueImpl, an index past the end throws IndexOutOfBoundsException naming the
     * index.
     */
    public void setValueImpl(int row,int column,InstanceSheetValue value){
        if(row>=getRowCount()){
            throw new IndexOutOfBoundsException("row : " + row);
        }
        InstanceSheetValue[] rowData=(InstanceSheetValue[])rows.get(row);
        if(column>=rowData.length){
            throw new IndexOutOfBoundsException("column : " + column);
        }
        rowData[column]=value;
    }

    /**
     * Replacing the strategy rebuilds at once through updateStructure, unless needToUpdate is
     * false.
     */
    public void setMergeStrategy(MergeStrategy mergeStrategy) {
        this.mergeStrategy=mergeStrategy;
        updateStructure();
    }

    /**
     * データ更新を行います。
     */
    public void updateData() {
        //needToUpdateがfalseの場合には何もしない
        if(!this.needToUpdate){
            return;
        }
        if(mergeStrategy==null){
            return;
        }
        // A data refresh resets the strategy instead of calling update, then rereads every row
        // from it.
        this.mergeStrategy.reset();
        rebuildRows();
    }
    
    /**
     * 行の再構築を行い、フィルタリングを適用します。
     * @see MergeStrategy
     * @see InstanceSheetFilter
     * @see #setMergeStrategy(MergeStrategy)
     * @see #setFilter(InstanceSheetFilter)
     */
    private void rebuildRows(){
        if(mergeStrategy == null){
            return;//MergeStrategyもない段階では何もできない
        }
        // Old rows are dropped first so listeners notified below see only the newly built grid.
        this.rows.clear();
        this.rowHeaders.clear();
        // Read once so that every row array in this build has the same length.
        int columnCount=this.mergeStrategy.getColumnCount();
        SimpleInstanceSheetFilter simpleFilter=null;
        if(this.filter != null && this.filter.isSimpleFilter()){
            simpleFilter=(SimpleInstanceSheetFilter)this.filter;
        }
        
        // The strategy is consumed as a stream: one row header, then exactly columnCount
        // getNextValue calls per nextRow, which is why the inner loop keeps reading after accept
        // turns true.
        while(this.mergeStrategy.nextRow()){
            InstanceSheetHeader rowHeader=this.mergeStrategy.getRowHeader();
            InstanceSheetValue[] rowData=new InstanceSheetValue[columnCount];
            boolean accept=false;
            for(int i=0;i<columnCount;i++){
                rowData[i]=this.mergeStrategy.getNextValue();
                // With no simple filter every row is kept; with one, a row is kept when at least
                // one cell passes, so a row of three rejected cells is dropped.
                if(simpleFilter == null || simpleFilter.accept(rowData[i])){
                    accept=true;//フィルタで有効範囲内のデータがないかどうかの判断
                }
            }
            if(!accept){
                continue;//フィルタでデータがない場合にはその行は含まれません。
            }
            this.rowHeaders.add(rowHeader);
            this.rows.add(rowData);
        }
        // The hidden-column map is computed here from the rows kept by the simple filter, before
        // any whole-sheet filter runs and reads the sheet through it.
        activeSheet.refresh();
        if(this.filter != null && !this.filter.isSimpleFilter()){
            //WholeInstanceSheetフィルタの場合は下記の処理を行う。
            WholeInstanceSheetFilter wholeFilter=(WholeInstanceSheetFilter)this.filter;
            // The filter receives the whole sheet first, so it can judge each row against the
            // complete row set.
            wholeFilter.initialize(this);
            new HashSet();
            List resultRows=new ArrayList(this.rows.size()/3);
            List resultRowHeaders=new ArrayList(this.rowHeaders.size()/3);
            // getRowCount still counts the unfiltered rows, because rows is replaced only after
            // this loop.
            for(int row=0;row<getRowCount();row++){
                if(wholeFilter.accept(this,row)){
                    resultRows.add(this.rows.get(row));
                    resultRowHeaders.add(this.rowHeaders.get(row));
                }
            }
            rows.clear();
            rowHeaders.clear();
            // Both fields now point at the filtered lists, which were filled together and stay
            // index-aligned.
            rows=resultRows;
            rowHeaders=resultRowHeaders;
        }
        fireSheetUpdated();
    }
    
    /**
     * 行構造を再構築します。
     * @see MergeStrategy
     */
    public void updateStructure() {
        //needToUpdateがfalseの場合や、MergeStrategyが設定されていないときは何もしない
        if((!this.needToUpdate) || this.mergeStrategy==null){
            return;
        }
        this.mergeStrategy.update();//構築処理はここから
        rebuildRows();
    }

    public InstanceSheetFilter getFilter() {
        return this.filter;
    }

    public Comparator getSorter() {
        return this.sorter;
    }

    /**
     * When the current filter is a whole-sheet filter that reports the sheet as modified, it is
     * cleared and the structure is rebuilt; in every other case only the data is refreshed.
     */
    public void setFilter(InstanceSheetFilter filter) {
        //WholeInstanceSheetFilterの可能性があります。
        if(this.filter instanceof WholeInstanceSheetFilter
                && ((WholeInstanceSheetFilter)this.filter).isSheetModified()){
            //既にフィルタ処理済みの場合には一旦値をクリアします。
            ((WholeInstanceSheetFilter)this.filter).clear();
            this.filter = filter;
            updateStructure();//構造を再構築します。
        }else{
            this.filter = filter;
            updateData();
        }
    }

    public void setSorter(Comparator sorter) {
        this.sorter=sorter;
        updateData();
    }
    
    /**
     * InstanceSheetのリスナーを追加します。
     * @param listener 追加するリスナー
     */
    public void addInstanceSheetListener(InstanceSheetListener listener){
        listeners.add(listener);
    }

    /**
     * InstanceSheetのリスナーを削除します。
     * @param listener 削除するリスナー
     */
    public void removeInstanceSheetListener(InstanceSheetListener listener){
        listeners.remove(listener);
    }
    
    /**
     * データ更新を通知します。<br>
     * リスナーに対し、sheetUpdatedメソッドを呼び出します。
     */
    public void fireSheetUpdated(){
        // Listeners run in the order they were added, and the count is taken once before the loop.
        int count=this.listeners.size();
        for(int i=0;i<count;i++){
            ((InstanceSheetListener)this.listeners.get(i)).sheetUpdated(this);
        }
    }
    
    public void addUserElement(UserElement element) {
        if(mergeStrategy==null){
            return;
        }
        //シートが変更されている場合、updateDataではなく、updateStructureが呼び出される必要があります。
        if(this.filter instanceof WholeInstanceSheetFilter
                && ((WholeInstanceSheetFilter)this.filter).isSheetModified()){
            // In this branch the element is not passed to the strategy; only the structure is
            // rebuilt.
            updateStructure();
        }else{
            mergeStrategy.addUserElement(element);
            updateData();
        }
    }

    public void removeUserElement(InstanceElement instanceElement,
            UserElement element) {
        if(mergeStrategy==null){
            return;
        }
        if(this.filter instanceof WholeInstanceSheetFilter
                && ((WholeInstanceSheetFilter)this.filter).isSheetModified()){
            updateStructure();
        }else{
            
            mergeStrategy.removeUserElement(instanceElement, element);
            updateData();
        }
    }
    
    /**
     * Unlike add and remove, this never checks for a modified whole-sheet filter and always
     * refreshes data.
     */
    public void changeUserElement(UserElement element) {
        if(mergeStrategy==null){
            return;
        }
        mergeStrategy.changeUserElement(element);
        updateData();
    }
        
    /**
     * The index refers to the rows kept after filtering; an out-of-range index throws from the
     * list.
     */
    public InstanceSheetHeader getRowHeader(int row) {
        return (InstanceSheetHeader)this.rowHeaders.get(row);
    }

    public InstanceSheetHeader getColumnHeader(int column){
        return activeSheet.getColumnHeader(column);
    }
    
    /**
     * Takes a raw column index and needs a strategy to be set.
     */
    public InstanceSheetHeader getColumnHeaderImpl(int column){
        return mergeStrategy.getColumnHeader(column);
    }
    
    /**
     * Inserts a blank editable row just below selectedRow that reuses that row's header and copies
     * each cell's instance, parent, declaration, context filter, context condition and preferred
     * label. Raw column indexes are used, so every raw cell in selectedRow must be non-null.
     * Listeners are not notified, and the hidden-column map is not refreshed here.
     */
    public void addNewField(int selectedRow, int selectedColumn) {
        InstanceSheetHeader rowHeader=getRowHeader(selectedRow);
        // The header goes in at selectedRow+1, and the row array goes in at the same index below,
        // so the two lists stay aligned.
        this.rowHeaders.add(selectedRow+1,rowHeader);
        InstanceSheetValue[] rowValues=new InstanceSheetValue[getColumnCountImpl()];
        for(int i=0,m=getColumnCountImpl();i < m;i++){
            InstanceSheetValue currentValue=getValueImpl(selectedRow,i);
            rowValues[i]=new EditableEmptyInstanceSheetValue(
                    currentValue.getInstance(),
                    currentValue.getParent(),
                    currentValue.getElementDecl(),
                    currentValue.getContextFilter(),
                    currentValue.getContextCondition(),
                    currentValue.getPreferredLabel()
            );
        }
        rows.add(selectedRow+1,rowValues);
    }

    public boolean isNeedToUpdate() {
        return this.needToUpdate;
    }

    public void setNeedToUpdate(boolean needToUpdate) {
        // Only a change from false to true triggers a rebuild; setting true while already true
        // does nothing.
        boolean doUpdateChanged=this.needToUpdate != needToUpdate;
        this.needToUpdate=needToUpdate;
        if(doUpdateChanged && this.needToUpdate){
            updateStructure();
        }
    }
    
    public MergeStrategy getMergeStrategy(){
        return this.mergeStrategy;
    }
    
    public boolean isEmptyColumnHidden() {
        return this.activeSheet==this.hideEmptySheet;
    }

    /**
     * Switching views recomputes the column map from the current rows and notifies listeners
     * without rebuilding rows.
     */
    public void setEmptyColumnHidden(boolean hideEmptyColumns) {
        if(hideEmptyColumns){
            activeSheet=this.hideEmptySheet;
        }else{
            activeSheet=this.defaultSheet;
        }
        activeSheet.refresh();
        fireSheetUpdated();
    }

    /**
     * 処理対象の列を実装ごとに切り替える目的のインターフェイス
     */
    private interface ColumnFilteredSheet{
        public abstract int getColumnCount();
        public abstract InstanceSheetValue getValue(int row,int column);
        public abstract void setValue(int row,int column,InstanceSheetValue value);
        public abstract InstanceSheetHeader getColumnHeader(int column);
        public abstract void refresh();
    }
    private class DefaultColumnFilteredSheet implements ColumnFilteredSheet {
        public int getColumnCount() {
            return getColumnCountImpl();
        }

        public InstanceSheetHeader getColumnHeader(int column) {
            return InstanceSheetImpl.this.getColumnHeaderImpl(column);
        }

        public InstanceSheetValue getValue(int row, int column) {
            return InstanceSheetImpl.this.getValueImpl(row,column);
        }

        /**
         * Nothing to recompute, because visible columns equal raw columns.
         */
        public void refresh() {
        }

        public void setValue(int row, int column, InstanceSheetValue value) {
            InstanceSheetImpl.this.setValueImpl(row,column,value);
        }
    }

    //空の列を非表示にする実装
    private class HideEmptyColumnFilteredSheet implements ColumnFilteredSheet {
       /**
        * Index is the visible column and value is the raw column; entries from visibleColumnCount
        * on are -1.
        */
       int[] columnMap;
       int visibleColumnCount;
        
       public int getColumnCount() {
            return visibleColumnCount;
        }

        public InstanceSheetHeader getColumnHeader(int column) {
            if(column<0){
                return null;
            }
            return getColumnHeaderImpl(mapColumn(column));
        }
        
        /**
         * An index past the array gives -1, and so does one between visibleColumnCount and the
         * array length.
         */
        private int mapColumn(int column){
            if(column >= columnMap.length){
                return -1;
            }
            return columnMap[column];
        }

        public InstanceSheetValue getValue(int row, int column) {
            column=mapColumn(column);
            if(column < 0){
                return null;
            }
            return getValueImpl(row,column);
        }

        public void setValue(int row, int column, InstanceSheetValue value) {
            column=mapColumn(column);
            if(column < 0){
                return ;
            }
            setValueImpl(row,column,value);
        }

        /**
         * Example: with four raw columns where only columns 1 and 3 hold a value, the map becomes
         * [1,3,-1,-1] and visibleColumnCount is 2; each -1 written at index column precedes any
         * later write there, since newColumnCount never exceeds column.
         */
        public void refresh() {
            columnMap=new int[getColumnCountImpl()];
            int newColumnCount=0;
            for(int column=0,m=getColumnCountImpl() ;column<m;column++){
                boolean empty=true;
                columnMap[column]=-1;
                for(int row=0,k=getRowCount();row < k;row++){
                    InstanceSheetValue value=getValueImpl(row,column);
                    if(value == null || value.isEmpty()){
                        //skip
                    }else if(value.getElementDecl().isTupleDecl()){
                        //Tupleの場合も空の列としてカウントします。
                        //skip
                    }else{
                        empty=false;
                        break;
                    }
                }
                if(!empty){
                    columnMap[newColumnCount]=column;
                    newColumnCount++;
                }
            }
            visibleColumnCount=newColumnCount;
        }
        
    }
}
