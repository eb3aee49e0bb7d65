package com.belnonex.xml.xbrl.inscrt2.tree;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 要素宣言の選択状態が変更されたことを表すリスナーです.
 */
public interface ElementDeclSelectionListener {

    /**
     * 要素選択が変更されたことを通知します.
     * @param source ソースオブジェクト
     * @param elementDecls 要素宣言の配列
     */
    public void elementDeclSelectionChanged(
            Object source,
            ElementDecl[] elementDecls);

    /**
     * 項目のパスが変更された事を通知します.
     * @param source ソースオブジェクト
     * @param linkroleURI リンクロールURI
     * @param sectionArea セクションエリア文字列値
     * @param from 始点要素（物件）
     */
    public void elementDeclPathChanged(
            Object source,
            String linkroleURI,
            String sectionArea,
            ElementDecl[] from);
}
