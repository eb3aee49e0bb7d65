/*
 * Accepts an element declaration only when it is an item declaration and is not abstract; the
 * check keeps no state, so the class offers one shared instance.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 要素宣言のフィルタクラス。
 * 非抽象の項目宣言のみ取得する。
 */
public class NonAbstractItemElementDeclFilter implements ElementDeclFilter{

	/**
	 * Safe to share because accept reads nothing but its argument.
	 */
	public static final ElementDeclFilter INSTANCE = new NonAbstractItemElementDeclFilter();
	
	/**
	 * {@inheritDoc}
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter#accept(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
	 */
	public boolean accept(ElementDecl elementDecl) {
		return 	elementDecl.isAbstract() == false &&
				elementDecl.isItemDecl();
	}

}
