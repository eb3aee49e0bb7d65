package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;

import org.w3c.dom.Element;

/**
 * <p>
 * リポート定義XMLの要素をパースするインタフェースです。
 * </p>
 * <p>
 * このインターフェースを実装するクラスのサブクラスは、リポート定義XMLの各要素のパースを担当し、それぞれに対応する情報のモデルクラスのサブクラスに相当するオブジェクトを返します。
 * それ以外の場合は、その親要素に対応するパーサーオブジェクトの責任でその要素のパースが行われる必要があります。
 * </p>
 * 
 */
public interface ReportElementParser {

    /**
     * <p>
     * リポート定義XMLの要素を読み込み、対応するモデルクラスのサブクラスに相当するオブジェクトを返します。
     * </p>
     * 
     * @param parserManager このパーサーが管理されているパーサーマネージャーオブジェクト
     * @param element パースする要素
     * @return パースした結果に対応するオブジェクト
     * @throws InstanceReportDefinitionException
     *             リポート定義XMLの記述に間違いがある場合
     */
    public Object parseElement(ReportElementParserManager parserManager,
            Element element) 
        throws InstanceReportDefinitionException ;
    
    /**
     * <p>
     * リポート定義XMLの要素に対応するパーサーが管理されているかの判定を行います。
     * </p>
     * 
     * @param element エレメントオブジェクト
     * @return 対応するパーサーが管理されているかの判定結果
     */
    public boolean isSupportedElement(Element element);
}
