package com.belnonex.xml.xbrl.validate;

/**
 * バリデーションの結果が基準違反の場合に補正処理を行うクラスです。<br/>
 */

public interface DataRepairer {

    /**
     * 補正処理を行います。
     */
    void repair();

    /**
     * 修正するためのガイダンスを返します。
     */
    String getDescription();

    /**
     * 補正対象のDataValidationResultを返します。
     */
    DataValidationResult getTarget();

    /**
     * 補正対象のDataValidationResultをセット
     */
    void setTarget(DataValidationResult target);

    /**
     * プロパティを返します。
     */
    Object getProperty(String name);
    
    /**
     * プロパティを設定
     */
    void setProperty(String name, Object value);
}
