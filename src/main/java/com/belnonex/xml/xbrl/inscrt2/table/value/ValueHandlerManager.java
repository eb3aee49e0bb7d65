package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

import java.util.Iterator;

/**
 * インスタンスシートにおいてフィルタごとの入力コンポーネントおよび値の取り扱いを
 * 管理するクラス. 
 */
public interface ValueHandlerManager {
    /**
     * インスタンスシート上のデータに対応する ValueHandler を取得する.
     * @param value 対象のデータ
     * @return {@link ValueHandler}
     */
    public ValueHandler getValueHandler(InstanceSheetValue value);
    /**
     * フィルタに対応する ValueHandler を追加する.
     * @param filter フィルタ
     * @param handler {@link ValueHandler} 保存する ValueHandler
     */
    public void add(InstanceSheetValueFilter filter, ValueHandler handler);
    /**
     * フィルタに対応する ValueHandler を削除する.
     * @param filter フィルタ
     */
    public void remove(InstanceSheetValueFilter filter);
    /**
     * 格納されているフィルタを取得する.
     * @return {@link Iterator}
     */
    public Iterator getFilters();
    /**
     * フィルタに対応する ValueHandler を取得する.
     * @param filter 取得対象のフィルタ
     * @return {@link ValueHandler}
     */
    public ValueHandler getValueHandler(InstanceSheetValueFilter filter);
}
