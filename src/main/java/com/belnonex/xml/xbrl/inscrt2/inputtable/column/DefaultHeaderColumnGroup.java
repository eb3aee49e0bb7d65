package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import java.util.ArrayList;
import java.util.List;

/**
 * 見出しカラムを扱う際の基本的な機能を提供するクラス.
 * 
 *　<br>この実装では見出しカラムをリストにて保持します。
 */
public class DefaultHeaderColumnGroup implements HeaderColumnGroup {

    /** カラムグループ名 */
    private String name;
    
    /** カラムのリスト */
    private List columns = new ArrayList();
    
    /**
     * デフォルトのコンストラクタ.
     */
    public DefaultHeaderColumnGroup() {
    }

    /**
     * コンストラクタ.
     *
     * @param name カラムグループ名
     */
    public DefaultHeaderColumnGroup(String name) {
        setName(name);
    }

    /**
     * このグループに所属するカラム数を取得します。
     * 
     * @return 見出しカラム数
     */
    public int size() {
        return columns.size();
    }

    /**
     * 見出しカラムを指定位置より取得します。
     * 
     * @param index 位置
     */
    public HeaderColumn get(int index) {
        // The cast assumes only HeaderColumn objects were added. An index out of range throws
        // IndexOutOfBoundsException.
        return (HeaderColumn) columns.get(index);
    }

    /**
     * 見出しカラムを追加します。
     *
     * @param hc 追加するカラム
     */
    public void add(HeaderColumn hc) {
        // Duplicates are not checked, so the same column can appear twice.
        columns.add(hc);
    }
    
    /**
     * 見出しカラムを削除します。
     *
     * @param hc 削除するカラム
     */
    public void remove(HeaderColumn hc) {
        // Only the first element equal to hc is removed. Nothing happens if none matches.
        columns.remove(hc);
    }


    /**
     * カラムカラム名を取得します。
     */
    public String getName() {
        return name;
    }

    /**
     * カラムカラム名を設定します。
     *
     * @param name カラム名
     */
    public void setName(String name ) {
        this.name = name;
    }

    public void clear() {
        columns.clear();
    }
}
