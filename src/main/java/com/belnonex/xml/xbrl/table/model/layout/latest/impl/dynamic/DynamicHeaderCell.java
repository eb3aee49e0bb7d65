package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;

/**
 * This interface shows object containing TL nodes which is changing when the X,Y,Z axis changed. <br>
 * <br>
 * // このインターフェースは表定義のX,Y,Zの軸の数が変化する場合に構成が変化する TL 定義ノードの情報を保持しております。
 * 
 */
public interface DynamicHeaderCell {
    // --------------------------------------------------------------------
    // メソッド
    // Methods

    /**
     * Acquiring parent cell. <br>
     * <br>
     * 親セルを取得します。
     * 
     */
    public DynamicHeaderCell getParent();

    /**
     * Get table definition node. <br>
     * <br>
     * 表定義ノードを取得します。
     * 
     */
    public TLDefinitionNode getNode();

    /**
     * Get DynamicBreakdown. <br>
     * <br>
     * 対象の DynamicBreakdown を取得します。
     * 
     */
    public DynamicBreakdown getDynamicBreakdown();
    
    /**
     * This will refer to the instance and cause the general heading cell to resolve.<br>
     * <br>
     * インスタンスを参照するなどして、一般化ヘッダーセルの解決をおこないます。
     * 
     */
    public TableCellList resolve(TLBreakdown bdc, TableHeader header, HeaderCell cell, TableCellListImpl cellList, AspectInformation[] aspectInfoArray, boolean xAxisExists, boolean yAxisExists, TableHeader header2, ZAxisHeaderList zAxisHeaderList);
}
