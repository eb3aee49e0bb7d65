package com.belnonex.xml.xbrl.inlinexbrl.processor;

import org.w3c.dom.Element;

/**
 * InlineXBRLDocument出力時のRuntime拡張点インターフェース<br>
 * アプリケーション定義のRuntime処理のインプリメント対象
 */
public interface InlineXBRLDocumentResultHandler {

    /**
     * コンテキスト要素が見つかった際に呼び出される
     *
     * @param context コンテキスト要素
     * @param fact 関連する要素
     */
    void context(Element context, Element fact);

    /**
     * ユニット要素が見つかった際に呼び出される
     *
     * @param unit ユニット要素
     * @param fact 関連する要素
     */
    void unit(Element unit, Element fact);

    /**
     * fractionファクト要素が見つかった際に呼び出される
     *
     * @param fraction fractionファクト要素
     * @param tuple 関連する要素
     */
    void fraction(Element fraction, Element tuple);

    /**
     * non-fractionファクト要素が見つかった際に呼び出される
     *
     * @param nonfraction non-fraction ファクト要素
     * @param tuple 関連する要素
     */
    void nonFraction(Element nonfraction, Element tuple);

    /**
     * non-numericファクト要素が見つかった際に呼び出される
     *
     * @param nonnumeric non-numeric ファクト要素
     * @param tuple 関連する要素
     */
    void nonNumeric(Element nonnumeric, Element tuple);

    /**
     * タプル要素が見つかった際に呼び出される
     *
     * @param tuple タプル要素
     * @param nestedTuple 関連する要素
     */
    void tuple(Element tuple, Element nestedTuple);

    /**
     * スキーマ参照要素が見つかった際に呼び出される
     * @param schemaRef スキーマ参照要素
     * @param parent 関連する要素
     */
    void schemaRef(Element schemaRef, Element parent);

    /**
     * Linkbase参照要素が見つかった際に呼び出される
     * @param linkbaseRef リンクベース参照要素
     * @param parent 関連する要素
     */
    void linkbaseRef(Element linkbaseRef, Element parent);

    /**
     * roleRef要素が見つかった際に呼び出される
     * @param roleRef roleRef要素
     * @param parent 関連する要素
     */
    void roleRef(Element roleRef, Element parent);

    /**
     * arcroleRef要素が見つかった際に呼び出される
     * @param arcroleRef arcroleRef要素
     * @param parent 関連する要素
     */
    void arcroleRef(Element arcroleRef, Element parent);

    /**
     * footnoteを持つファクトが見つかった際に呼び出される
     *
     * @param fact ファクト要素
     * @param footnotes footnote要素群
     * @param tuple 関連する要素
     * @param child 関連する要素群
     */
    void factsWithFootnote(Element fact, Element[] footnotes, Element tuple, Element[] child);
}
