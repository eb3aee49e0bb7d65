package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Unit Type Registry に基づくUnitの検証を行います。
 */
public interface UnitTypeRegistryManager {

    /**
     * 与えられたElementDeclに対してUnitが有効かどうかを検証します。
     * @param elem Elementです。
     * @param unit Unitです
     * @return 検証結果の文字列
     */
    public String isValidUnit(ElementDecl elem, Unit unit);
}
