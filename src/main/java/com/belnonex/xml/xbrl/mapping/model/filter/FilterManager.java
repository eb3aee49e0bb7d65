package com.belnonex.xml.xbrl.mapping.model.filter;

import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * フィルタ管理インターフェース。
 * 
 */
public interface FilterManager {

    /**
     * 利用可能な{@link FilterDescription}を返します。
     * 
     * @return 命令インスタンス
     */
    public FilterDescription[] getAvailableFilterDescriptions();

    /**
     * 対象フィルタを処理するための{@link FilterProcessor}を返します。
     * 
     * @param f
     *            対象フィルタ
     * @return フィルタ処理インスタンス、未登録フィルタの場合、null
     */
    public FilterProcessor getFilterProcessor(Filter f);

    /**
     * 対象フィルタをエレメントにエクスポートします。
     * 
     * @param root
     *            エクスポート対象ドキュメント
     * @param filter
     *            フィルタ
     * @return エレメント
     */
    public Element marshalFilter(Document root, Filter filter);

    /**
     * フィルタをインポートします。
     * 
     * @param element
     * @return 対象要素からフィルタを構築できなかった場合はnull
     * @throws MappingParseException
     *             フィルタ要素のパース中に異常を検出した場合
     */
    public Filter unmarshalFilter(Element element) throws MappingParseException;
}
