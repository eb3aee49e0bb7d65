/*
 * Keeps registered arcroles in two structures that add fills together: an ordered list for
 * positional access and size, and a table from arcrole URI to every arcrole added under it, so
 * several entries may share one URI. A lookup by URI builds a fresh list from that table.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;
import com.belnonex.xml.xbrl.lrr.RegisteredArcroleList;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * LRRに登録されたロールタイプ(arcroleType)のリストを表すクラス
 */
public class RegisteredArcroleListImpl implements RegisteredArcroleList {

    /**
     * データ
     */
    private ArrayList data = new ArrayList();

    /**
     * URI用のハッシュデータ
     */
    private Hashtable hashData = new Hashtable();

    /**
     * 指定したロールタイプが含まれている場合trueを返します。
     *
     * @param arcrole  ロールタイプ
     * @return         true/false
     */
    public boolean contains(RegisteredArcrole arcrole) {
        return data.contains(arcrole);
    }

    /**
     * 指定したURIを持つロールタイプが含まれている場合trueを返します。
     *
     * @param arcroleURI  ロールURI
     * @return            true/false
     */
    public boolean contains(String arcroleURI) {
        // Checks only the URI table, not the ordered list; Hashtable throws NullPointerException
        // for a null URI.
        return hashData.containsKey(arcroleURI);
    }

    /**
     * 引数で指定した位置のロールタイプを返します。
     *
     * @param i リスト内の位置
     * @return  ロールタイプ
     */
    public RegisteredArcrole get(int i) {
        return (RegisteredArcrole) data.get(i);
    }

    /**
     * 引数で指定したURIを持つロールタイプリストを返します。
     *
     * @param arcroleURI  ロールURI
     * @return            ロールタイプリスト
     */
    public RegisteredArcroleList get(String arcroleURI) {
        // The result is a new list in add order, so adding to it leaves this one unchanged; an
        // unknown URI yields an empty list rather than null.
        ArrayList list = (ArrayList) hashData.get(arcroleURI);
        RegisteredArcroleListImpl rrList = new RegisteredArcroleListImpl();
        if (list != null) {
            for (int i=0; i<list.size(); i++) {
                rrList.add((RegisteredArcrole) list.get(i));
            }
        }
        return rrList;
    }

    /**
     * ロールタイプリストのサイズを返します。
     *
     * @return サイズ
     */
    public int size() {
        return data.size();
    }

    /**
     * ロールタイプをリストに追加します。
     *
     * @param arcrole ロールタイプ
     */
    public void add(RegisteredArcrole arcrole) {
        data.add(arcrole);
        // The key is read once here, so an arcrole whose URI changes after adding stays filed
        // under the old one; e.g. adding A and B under u1 then C under u2 gives size 3 and get(u1)
        // of size 2.
        ArrayList list = (ArrayList) hashData.get(arcrole.getRegisterdArcroleURI());
        if (list == null) {
            // 新規のURI
            list = new ArrayList();
            hashData.put(arcrole.getRegisterdArcroleURI(), list);
        }
        list.add(arcrole);
    }
}
