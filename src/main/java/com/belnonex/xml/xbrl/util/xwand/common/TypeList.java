package com.belnonex.xml.xbrl.util.xwand.common;

/**
 * 要素の型 (QName) の候補と、選択された型。
 */
public class TypeList extends SelectableList {
}
