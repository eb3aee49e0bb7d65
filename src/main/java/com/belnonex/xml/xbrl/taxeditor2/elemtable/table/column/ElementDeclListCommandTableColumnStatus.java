/*
 * Holds the state a column keeps across a paste or add-row operation: a flag for whether such rows
 * exist, the system ids of linkbases the paste added, and a per-declaration cache of Reference
 * objects. Callers fill these during the operation and call clear to reset all three together.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ElementDeclリストコマンド用テーブルカラム状態クラス。
 * 
 */
public class ElementDeclListCommandTableColumnStatus
{
    /**
     * 貼り付け・追加行が存在する場合はtrue、存在しない場合はfalse。
     */
    private boolean m_paste = false;
    
    /**
     * 貼り付けの結果、追加されたリンクベースのリスト。
     */
    private List m_lbSysIdList = new ArrayList();
    
    /**
     * 要素宣言ごとのReferenceのマップ。
     * キーはElementDeclで、値はラベル文字列、Locatorリンク先文字列、システムIDを "|" で連結した文字列をキーとしたReferenceのマップである。
     * 
     */
    private HashMap m_refMap = new HashMap();

    /**
     * 貼り付け・追加行の存在チェック。
     * 
     * @return 貼り付け・追加行が存在する場合はtrue、存在しない場合はfalse
     */
    public boolean isPaste()
    {
        return m_paste;
    }

    /**
     * 貼り付け・追加行の存在。
     * 
     * @param paste 貼り付け・追加行が存在する場合はtrue、存在しない場合falseを表す値
     */
    public void setPaste(boolean paste)
    {
        m_paste = paste;
    }

    /**
     * リンクベースシステムIDが貼り付け処理で追加されたかのチェック
     * 
     * @param linkbaseSystemId リンクベースシステムID
     */
    public boolean containsLinkbaseSystemId(String linkbaseSystemId)
    {
        // The lookup uses the list's equals check, so an id is found only in the same string form
        // in which it was added.
        return m_lbSysIdList.contains(linkbaseSystemId);
    }
    
    /**
     * リンクベースシステムIDの貼り付け処理での追加。
     * 
     * @param linkbaseSystemId リンクベースシステムID
     */
    public void addAddLinkbaseSystemId(String linkbaseSystemId)
    {
        // The list keeps duplicates; adding the same id twice stores it twice.
        m_lbSysIdList.add(linkbaseSystemId);
    }
    
    /**
     * リンクベースシステムIDのクリア。
     */
    public void clearLinkbaseSystemIds()
    {
        m_lbSysIdList.clear();
    }
    
    /**
     * 指定された要素宣言に対して指定されたラベル文字列とLocatorリンク先文字列の組に該当するReferenceを取得する。
     * 
     * @param key 要素宣言
     * @param label ラベル文字列
     * @param summary Locatorリンク先文字列
     * @param systemId システムID
     * @return 該当するReference
     */
    public Reference getReference(ElementDecl key, String label, String summary, String systemId)
    {
        // The outer map is keyed by declaration and the inner map by the three strings joined with
        // "|"; for example, label "Sales", summary "s1" and system id "a.xsd" give the key
        // "Sales|s1|a.xsd", and a null part becomes "null" in the key.
        Reference ref = null;
        final Map labelSumMap = (Map)m_refMap.get(key);
        if (labelSumMap != null) {
            ref = (Reference)labelSumMap.get(label + "|" + summary + "|" + systemId);
        }
        return ref;
    }
    
    /**
     * 指定された要素宣言に対して指定されたラベル文字列とLocatorリンク先文字列の組に該当するReferenceを設定する。
     * 
     * @param key 要素宣言
     * @param label ラベル文字列
     * @param summary Locatorリンク先文字列
     * @param systemId システムID
     * @param ref 該当するReference
     */
    public void addReference(ElementDecl key, String label, String summary, String systemId, Reference ref)
    {
        // A declaration's inner map is created on its first reference; a later call with the same
        // three strings replaces the earlier Reference.
        Map labelSumMap = (Map)m_refMap.get(key);
        if (labelSumMap == null) {
            labelSumMap = new HashMap();
            m_refMap.put(key, labelSumMap);
        }
        labelSumMap.put(label + "|" + summary+ "|" + systemId, ref);
    }
    
    /**
     * 文字列とLocatorリンク先文字列をキーとしたリファレンスマップのクリア。
     */
    public void clearReferences()
    {
        m_refMap.clear();
    }
    
    /**
     * 値のクリア。
     */
    public void clear()
    {
        setPaste(false);
        clearLinkbaseSystemIds();
        clearReferences();
    }
}
