package com.belnonex.xml.xbrl.mapping.model.filter;

import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * フィルタ定義のためのインターフェース。
 * 
 * 
 */
public interface FilterDescription {

    /**
     * 新規フィルタインスタンスを新規構築します。
     * 
     * @return インスタンス
     */
    public Filter newFilter();

    /**
     * {@link FilterProcessor}生成のファクトリーメソッド。
     * 
     * @param manager
     *            フィルタ管理クラス
     * @param f
     *            フィルタインスタンス
     * @return フィルタ実行クラス
     */
    public FilterProcessor newFilterProcessor(FilterManager manager, Filter f);

    /**
     * 対象フィルタを表現するためのエレメントをエクスポートします。
     * 
     * @param manager
     *            フィルタ管理クラス
     * @param root
     *            エクスポート対象ドキュメント
     * @param f
     *            対象フィルタ
     * @return エレメント
     */
    public Element marshalFilter(FilterManager manager, Document root, Filter f);

    /**
     * 対象エレメントの内容的にフィルタとして適用が可能か判定し、 可能な場合はフィルタを構築します。
     * 
     * @param manager
     *            フィルタ管理クラス
     * @param element
     *            対象エレメント
     * @return フィルタ
     * @throws MappingParseException
     *             パースエラー
     */
    public Filter unmarshalFilter(FilterManager manager, Element element)
            throws MappingParseException;

    /**
     * フィルタ定義の名称を返す。
     * 
     * @return フィルタ名称
     */
    public String getDescription();
}
