package com.belnonex.xml.xbrl.app.report.parse;

import org.w3c.dom.Element;

/**
 * <p>
 * 要素に対応するパーサーオブジェクトを管理するインターフェースです。
 * </p>
 * 
 */
public interface ReportElementParserManager {

    /**
     * <p>
     * 指定されたエレメントオブジェクトに対応するパーサーオブジェクトを返します。
     * </p>
     * <p>
     * 対応するパーサーオブジェクトが無い場合はnullを返します。
     * </p>
     * 
     * @param element エレメントオブジェクト
     * @return 指定されたエレメントオブジェクトに対応するパーサーオブジェクト
     */
    public ReportElementParser getElementParser(Element element);
}
