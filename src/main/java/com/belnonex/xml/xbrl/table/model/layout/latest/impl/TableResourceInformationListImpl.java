/*
 * Builds a list of table resource information from a table link. The constructor walks the link's
 * tables once and wraps each one in TableResourceInformationImpl, keeping the link's order.
 * Afterward the list is read through indexed access and size.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;

import java.util.ArrayList;
import java.util.List;

/**
 * テーブルリソースの情報を扱うリストオブジェクトの実装
 *
 *  
 */
public class TableResourceInformationListImpl implements   TableResourceInformationList {

    /**
     * リソースオブジェクトが保持されるリスト
     *  
     */
    List<TableResourceInformation> tableResourceList;

    /**
     * テーブルリンクの情報を元に、当オブジェクトのインスタンスの生成を行う。
     * @param link テーブルリンクのオブジェクト
     */
    public TableResourceInformationListImpl(TLTableLink link) {
        tableResourceList = new ArrayList<TableResourceInformation>();

        // Each element of the link's tables is cast to TLTable, so an element of any other type
        // raises ClassCastException during construction.
        GNLLinkObjectList tables = link.getTables();
        int size = tables.size();
        for (int i = 0; i < size; i++) {
            TLTable resource = (TLTable) tables.get(i);
            tableResourceList.add(new TableResourceInformationImpl(resource));
        }
    }

    /**
     * リストから指定したindexのオブジェクトを返却する。
     * ただし、範囲外の場合はIndexOutOfBoundsExceptionをスローする。
     */
    public TableResourceInformation get(int index) {
        // An out-of-range index throws IndexOutOfBoundsException; with three tables, for example,
        // index 3 or -1 throws.
        if (index < 0 || tableResourceList.size() <= index) {
            throw new IndexOutOfBoundsException();
        }
        return tableResourceList.get(index);
    }

    /**
     * リストのサイズを返却する。
     */
    public int size() {
        return tableResourceList.size();
    }

}
