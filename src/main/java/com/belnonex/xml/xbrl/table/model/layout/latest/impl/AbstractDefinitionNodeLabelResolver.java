package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

/**
 * ラベル取得時のデフォルト値を保持する。
 */
public abstract class AbstractDefinitionNodeLabelResolver {

    /** ELEMENT_DEFAULT_LABEL_EXTENDED_ROLE */
    public static final String ELEMENT_DEFAULT_LABEL_EXTENDED_ROLE = "http://www.xbrl.org/2003/role/link";
    /** ELEMENT_DEFAULT_LABEL_ARCROLE */
    public static final String ELEMENT_DEFAULT_LABEL_ARCROLE = "http://www.xbrl.org/2003/arcrole/concept-label";
    /** ELEMENT_DEFAULT_RES_ROLE */
    public static final String ELEMENT_DEFAULT_RES_ROLE = "http://www.xbrl.org/2003/role/label";
}
