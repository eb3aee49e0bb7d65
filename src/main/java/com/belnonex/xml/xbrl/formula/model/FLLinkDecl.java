package com.belnonex.xml.xbrl.formula.model;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;

/**
 * linkbaseで利用する接続元の宣言
 * 本Interfaceは定義までにとどめておく.
 * @see GNLLinkDecl
 */
public interface FLLinkDecl extends GNLLinkDecl {

}
