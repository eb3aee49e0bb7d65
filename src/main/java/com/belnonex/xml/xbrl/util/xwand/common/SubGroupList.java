package com.belnonex.xml.xbrl.util.xwand.common;

/**
 * 要素の置換グループ (QName) の候補と、選択された置換グループ。
 */
public class SubGroupList extends SelectableList {
}
