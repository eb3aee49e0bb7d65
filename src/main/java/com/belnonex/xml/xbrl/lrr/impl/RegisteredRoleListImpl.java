/*
 * Holds registered roles in an ordered list for position and size, and in a table from role URI to
 * all roles added under that URI. add fills both, so duplicates and shared URIs are kept, and a
 * URI lookup copies the matching entries into a new list.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.RegisteredRole;
import com.belnonex.xml.xbrl.lrr.RegisteredRoleList;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * LRRに登録されたロールのリストを表すクラス
 */
public class RegisteredRoleListImpl implements RegisteredRoleList {

    /**
     * データ
     */
    private ArrayList data = new ArrayList();

    /**
     * URI用のハッシュデータ
     */
    private Hashtable hashData = new Hashtable();

    /**
     * 指定したロールが含まれている場合trueを返します。
     *
     * @param role ロール
     * @return     true/false
     */
    public boolean contains(RegisteredRole role ) {
        return data.contains(role);
    }

    /**
     * 指定したURIを持つロールが含まれている場合trueを返します。
     *
     * @param roleURI ロールURI
     * @return        true/false
     */
    public boolean contains(String roleURI) {
        // Looks only at the URI table; a null URI makes Hashtable throw NullPointerException.
        return hashData.containsKey(roleURI);
    }

    /**
     * 引数で指定した位置のロールを返します。
     *
     * @param i リスト内の位置
     * @return  ロール(Role)
     */
    public RegisteredRole get(int i) {
        return (RegisteredRole) data.get(i);
    }

    /**
     * 引数で指定したURIを持つロールリストを返します。
     *
     * @param roleURI  ロールURI
     * @return         ロールリスト(RegisteredRoleList)
     */
    public RegisteredRoleList get(String roleURI) {
        // Copies the matching roles, in add order, into a new list; an unknown URI gives an empty
        // list, never null, and changes to the copy do not reach this list.
        ArrayList list = (ArrayList) hashData.get(roleURI);
        RegisteredRoleListImpl rrList = new RegisteredRoleListImpl();
        if (list != null) {
            for (int i=0; i<list.size(); i++) {
                rrList.add((RegisteredRole) list.get(i));
            }
        }
        return rrList;
    }

    /**
     * ロールリストのサイズを返します。
     *
     * @return サイズ
     */
    public int size() {
        return data.size();
    }

    /**
     * ロールをリストに追加します。
     *
     * @param role ロール(LRRRole)
     */
    public void add(RegisteredRole role) {
        data.add(role);
        // The URI is taken at add time, so a role whose URI later changes stays under its old key.
        ArrayList list = (ArrayList) hashData.get(role.getRegisterdRoleURI());
        if (list == null) {
            // 新規のURI
            list = new ArrayList();
            hashData.put(role.getRegisterdRoleURI(), list);
        }
        list.add(role);
    }

}
