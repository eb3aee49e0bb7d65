package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;

import java.util.Iterator;

/**
 * 拡張リンクロールごとに、表示する列フィルタを関係付けます。
 */
public interface XLinkRoleColumnFilterRelationship {

    /**
     * ロールに関係付けた列フィルタを返します。ない場合はnullです。
     */
    NamedFilterList getColumnFilters(String xlinkRole);

    /**
     * 列フィルタを関係付けたロール(String)を返します。
     */
    Iterator getXLinkRoles();
}
