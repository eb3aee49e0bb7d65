/*
 * Holds the selected values for one named field as a list-type search condition. The constructor
 * and setValueLists both replace the held list with the given values. Duplicates are dropped and
 * the first-seen order is kept. isEmpty reports whether any value is held.
 */
package com.belnonex.xml.xbrl.repository.search.condition;

import java.util.ArrayList;
import java.util.List;

/**
 * リスト選択型を対象とした検索条件です．<p>
 *
 */
public class ListSelectionSearchCondition implements SearchCondition {

    /** 検索条件項目名 */
    private String fieldName;
    /** 検索条件の値を保持するリスト */
    private List valueList = new ArrayList();

    public ListSelectionSearchCondition() {}

    /**
     * インスタンスを生成します．
     *
     * @param name 検索条件（項目名）
     * @param param 検索条件（選択された項目の値−複数）
     */
    public ListSelectionSearchCondition(String name, String[] param){
        this.fieldName = name;
        // A null array leaves the list empty, so isEmpty returns true, while setValueLists itself
        // reads list.length and needs a non-null array.
        if(param != null){
            setValueLists(param);
        }
    }

    /**
     * 検索条件項目名を返します
     *
     * @return 検索条件項目名
     */
    public String getFieldName() {
        return fieldName;
    }

    /** 検索条件項目名をセットします */
    public void setFieldName(String name) {
        this.fieldName = name;
    }

    /**
     * 検索条件の種別を返します．具体的な値は
     * {@link SearchCondition#TYPE_LIST} で定義されています．
     *
     * @return 検索条件種別
     */
    public int getType() {
        return TYPE_LIST;
    }

    /**
     * 検索条件の有無を返します．
     *
     * @retur 検索条件の有無 (検索条件が設定されている場合はfalse, されていない場合はtrue)
     */
    public boolean isEmpty() {
        return valueList.isEmpty();
    }

    /** 設定されている検索条件を全てクリアします．*/
    public void clearValueLists() {
        valueList.clear();
    }

    /** 検索条件を設定します．*/
    public void setValueLists(String[] list) {
        // Clearing first makes each call a full replacement rather than an append.
        valueList.clear();
        for(int i = 0; i < list.length; i++){
            String value = list[i];
            // contains compares with equals, so {"a", "b", "a"} is stored as [a, b].
            if ( ! valueList.contains( value ) ){
                valueList.add( value );
            }
        }
    }

    /** 検索値を返します．*/
    public String[] getValueLists() {
        // The array is newly built on each call, so changing it does not alter the held list.
        return (String[])valueList.toArray(new String[valueList.size()]);
    }
}
