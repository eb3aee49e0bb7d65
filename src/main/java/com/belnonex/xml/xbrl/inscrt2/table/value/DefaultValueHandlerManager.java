/*
 * Pairs filters with handlers in two parallel lists, where index i of one belongs to index i of
 * the other. A lookup by value scans the filters in order, so an earlier registration wins over a
 * later one that also accepts the value. Every add and remove changes both lists at the same
 * index, which keeps the pairs aligned.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * フィルタとハンドラの組を登録順に保持し、値を最初に受け付けたフィルタのハンドラを返します。
 */
public class DefaultValueHandlerManager implements ValueHandlerManager {

    /** 登録されたフィルタ([InstanceSheetValueFilter]のリスト) */
    private List filters = new ArrayList();

    /** filtersと同じ位置のハンドラ([ValueHandler]のリスト) */
    private List handlers = new ArrayList();

    /**
     * 値を受け付ける最初のフィルタのハンドラを返します。ない場合はnullです。
     */
    public ValueHandler getValueHandler(InstanceSheetValue value) {
        // For example, if a numeric filter sits at index 0 and a monetary filter at index 1, a
        // monetary value gets the numeric handler.
        for (int i = 0; i < filters.size(); i++) {
            if (((InstanceSheetValueFilter) filters.get(i)).accept(value)) {
                return (ValueHandler) handlers.get(i);
            }
        }
        return null;
    }

    /**
     * 登録済みのフィルタ(equals)ならハンドラを置き換え、そうでなければ末尾に加えます。
     */
    public void add(InstanceSheetValueFilter filter, ValueHandler handler) {
        // indexOf compares with equals, so an equal filter keeps its place and only its handler
        // changes.
        int index = filters.indexOf(filter);
        if (index >= 0) {
            handlers.set(index, handler);
        } else {
            filters.add(filter);
            handlers.add(handler);
        }
    }

    /**
     * 登録済みのフィルタ(equals)ならハンドラを置き換え、そうでなければ指定の位置に加えます。
     */
    public void add(int position, InstanceSheetValueFilter filter, ValueHandler handler) {
        int index = filters.indexOf(filter);
        if (index >= 0) {
            handlers.set(index, handler);
        } else {
            // The position must lie between 0 and the current size, or ArrayList throws
            // IndexOutOfBoundsException.
            filters.add(position, filter);
            handlers.add(position, handler);
        }
    }

    public void remove(InstanceSheetValueFilter filter) {
        // A filter that is not registered is ignored.
        int index = filters.indexOf(filter);
        if (index >= 0) {
            filters.remove(index);
            handlers.remove(index);
        }
    }

    public Iterator getFilters() {
        return filters.iterator();
    }

    /**
     * The filter is matched by equals; it is not run against any value.
     */
    public ValueHandler getValueHandler(InstanceSheetValueFilter filter) {
        int index = filters.indexOf(filter);
        return (index >= 0) ? (ValueHandler) handlers.get(index) : null;
    }
}
