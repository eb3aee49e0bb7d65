package com.belnonex.xml.xbrl.preparer.edit.panel;

import java.awt.Component;

/**
 * 要素宣言を検索するビューを定義する。<br>
 * 選択された要素宣言は、設定された要素宣言選択ハンドラに通知される。
 * 
 */
public interface ElementDeclSearcher {

    /**
     * このSearcherの名前を返す。
     * 
     * @return 名前
     */
    public String getName();

    /**
     * このSearcherの説明を返す。
     * 
     * @return 説明
     */
    public String getDescription();

    /**
     * このSearcherが表すコンポーネントを返す。
     * 
     * @return コンポーネント
     */
    public Component getComponent();
    
    /**
     * 要素がこのSearcherにより選択された際に、呼び出し元に対して通知を行う
     * 要素宣言選択ハンドラを設定する。
     * 
     * @param searchHandler
     *            要素宣言選択ハンドラ
     */
    public void setElementDeclSelectionHandler(
            ElementDeclSelectionHandler searchHandler);

    /**
     * 検索情報に応じてSearcherを初期化する。
     * 
     * @param searchInformation
     *            検索情報
     */
    public void initialize(ElementDeclSearchInformation searchInformation);

    /**
     * 検索キーワードを設定する。
     * 
     * @param keyword 検索キーワード
     */
    public void setKeyword(String keyword);

}
