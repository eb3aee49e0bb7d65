package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 各<code>ElementDeclSearcher</code>で選択された要素を呼び出し元に 対して通知するためのハンドラインターフェース。
 * 
 */
public interface ElementDeclSelectionHandler {

    /**
     * 要素宣言が選択されたときに呼び出される。
     * 
     * @param source
     *            呼び出し元
     * @param decl
     *            選択された要素宣言。
     */
    public void elementSelected(final Object source, final ElementDecl decl);
}
