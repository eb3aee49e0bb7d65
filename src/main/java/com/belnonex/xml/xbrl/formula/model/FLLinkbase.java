package com.belnonex.xml.xbrl.formula.model;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;

/**
 * Formulaから利用するLinkbaseの範囲を示す
 * 本Interfaceは定義までにとどめておく.
 * @see GNLLinkbase
 */
public interface FLLinkbase extends GNLLinkbase {

}
