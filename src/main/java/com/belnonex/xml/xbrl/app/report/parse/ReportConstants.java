package com.belnonex.xml.xbrl.app.report.parse;

/**
 * <p>
 * レポート定義XMLファイルの内容に対して共通に利用される定数をまとめたクラスです。
 * </p>
 * 
 */
public class ReportConstants {
    /** レポート定義XMLファイルの名前空間名 */
    public static final String NAMESPACE_URI = "http://xbrl.belnonex.com/2007/report";

    /** rootElementLabel 要素の名前 */
    public static final String NAME_ROOT_ELEMENT_LABEL = "rootElementLabel";
}
