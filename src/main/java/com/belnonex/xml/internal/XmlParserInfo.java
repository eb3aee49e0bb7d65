package com.belnonex.xml.internal;

/**
 * DTDの処理からパーサの状態を参照するためのインターフェース。
 */
public interface XmlParserInfo {
    /**
     * エンティティ展開数を数え、上限に達したらtrueを返す。
     */
    boolean checkEntityExpansionLimit(FiXmlSystemId xmlSystemId);
}
