/*
 * A single test that decides whether an element declaration is kept.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 要素宣言を選別するフィルタです。
 */
public interface ElementDeclFilter {

    boolean accept(ElementDecl elementDecl);
}
