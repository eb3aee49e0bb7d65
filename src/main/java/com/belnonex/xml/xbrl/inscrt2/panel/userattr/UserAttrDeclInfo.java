package com.belnonex.xml.xbrl.inscrt2.panel.userattr;

import java.util.Iterator;

/**
 * 要素に付けられるユーザ属性の宣言(固定の属性宣言またはanyAttribute)の情報です。
 */
public interface UserAttrDeclInfo {

    /** anyAttributeによる宣言かどうか */
    boolean isAnyAttr();

    /** 表示名 */
    String getName();

    /** 値が列挙で限られているかどうか */
    boolean isEnumeration();

    /** 列挙値(String) */
    Iterator getEnumerationValues();
}
