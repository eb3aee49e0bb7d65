package com.belnonex.xml.xbrl.xwexplorer.rss;

/**
 * RSSドキュメントのファイルを表現するクラスです。
 */
public class RSSFile extends RSSNode {

    /** 不明なファイル種別を表す定数。*/
    public static final String TYPE_UNKNOWN = "unknown";

    /** インスタンスファイル種別を表す定数。*/
    public static final String TYPE_INSTANCE = "instance";

    /** DTS Schemaファイル種別を表す定数。*/
    public static final String TYPE_SCHEMA = "schema";

    /** Presentation Linkbaseファイル種別を表す定数。*/
    public static final String TYPE_PRESENTATION_LINKBASE = "presentation";

    /** Calculation Linkbaseファイル種別を表す定数。*/
    public static final String TYPE_CALCULATION_LINKBASE = "calculation";

    /** Definition Linkbaseファイル種別を表す定数。*/
    public static final String TYPE_DEFINITION_LINKBASE = "definition";

    /** Label Linkbaseファイル種別を表す定数。*/
    public static final String TYPE_LABEL_LINKBASE = "label";

    /** Reference Linkbaseファイル種別を表す定数。*/
    public static final String TYPE_REFERENCE_LINKBASE = "reference";

    /** ユーザ定義Linkbaseファイル種別を表す定数。*/
    public static final String TYPE_USER_LINKBASE = "user";

    /** ファイル種別です。*/
    private String type;

    /** ファイルサイズです。*/
    private String size;

    /** 参考用情報です。*/
    private String additional;

    /**
     * ファイル種別を取得します。
     * @return ファイル種別
     */
    public String getType() { return type; }

    /**
     * ファイル種別を設定します。
     * @param type ファイル種別
     */
    public void setType(String type) { this.type = type; }

    /**
     * ファイルサイズを取得します。
     * @return ファイルサイズ
     */
    public String getSize() { return size; }

    /**
     * ファイルサイズを設定します。
     * @param size ファイルサイズ
     */
    public void setSize(String size) { this.size = size; }

    /**
     * 参考用情報を取得します。
     * @return 参考用情報
     */
    public String getAdditional() { return additional; }

    /**
     * 参考用情報を設定します。
     * @param additional 参考用情報
     */
    public void setAdditional(String additional) { this.additional = additional; }
}
