/*
 * Holds a named, ordered list of InstanceElementColumn objects together with a count of columns
 * that may not be repeated; the repeatable count is derived from the two.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import java.util.ArrayList;
import java.util.List;

/**
 * 項目要素用のカラム群のデフォルト実装.
 */
public class DefaultInstanceElementColumnGroup
        implements InstanceElementColumnGroup {
    
    /** カラムグループ名 */
    private String name;
    
    /** 要素カラムを保持するリスト([InstanceElementColumn]のリスト) */
    private List columns;

    /** 繰り返し指定不可カラム数 */
    private int unrepeatColumnSize = 0;

    /** コンストラクタ */
    public DefaultInstanceElementColumnGroup() {
        columns = new ArrayList();
    }

    /**
     * コンストラクタ.
     *
     * @param name カラムグループ名
     */
    public DefaultInstanceElementColumnGroup(String name) {
        columns = new ArrayList();
        setName(name);
    }

    /**
     * このグループに所属するカラム数を取得します。
     * 
     * @return カラム数
     */
    public int size() {
        return columns.size();
    }
    
    /**
     * カラムを指定位置より取得します。
     * 
     * @param index 位置
     */
    public InstanceElementColumn get(int index){
        // An index outside 0 to size()-1 throws IndexOutOfBoundsException, as ArrayList does.
        return (InstanceElementColumn) columns.get(index);
    }

    /**
     * カラムを追加します。
     * 
     * @param column カラム
     */
    public void add(InstanceElementColumn column){
        columns.add(column);
    }
    
    /**
     * カラムを削除します。
     * 
     * @param column カラム
     */
    public void remove(InstanceElementColumn column){
        // List.remove relies on equals, and the column classes here compare by class, so this
        // removes the first column of the same class, not necessarily the given object.
        columns.remove(column);
    }
    
    /**
     * カラムカラム名を取得します。
     */
    public String getName(){
        return name;
    }
    /**
     * カラムカラム名を設定します。
     * 
     * @param name カラム名
     */
    public void setName(String name){
        this.name = name;
    }

    /** 保持している要素カラムをクリアします。 */
    public void clear(){
        columns.clear();
    }

    /** 繰り返し可能カラム数を取得します。 */
    public int getRepeatColumnSize() {
        // Derived, not stored: 6 columns with 2 unrepeatable give 4. The caller must keep
        // unrepeatColumnSize within size().
        return size() - getUnrepeatColumnSize();
    }

    
    /** 繰り返し指定不可カラム数を取得します。 */
    public int getUnrepeatColumnSize() {
        return unrepeatColumnSize;
    }

    
    /** 繰り返し指定不可カラム数を設定します。 
     * 
     * @param unrepeatColumnSize 繰り返し指定不可カラム数
     */
    public void setUnrepeatColumnSize(int unrepeatColumnSize) {
        // Not checked against size(), and clear() leaves it unchanged.
        this.unrepeatColumnSize = unrepeatColumnSize;
    }

}
