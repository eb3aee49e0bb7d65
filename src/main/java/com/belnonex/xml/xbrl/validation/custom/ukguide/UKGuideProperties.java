/*
 * Declares the string keys for settings given to the UK guide validator. There is one key for
 * non-reported data, one for whether an entity identifier is present, and one per taxonomy family
 * to pick which taxonomy URI to check.
 */
package com.belnonex.xml.xbrl.validation.custom.ukguide;

/**
 * UKガイドバリデータの外部設定値を提供するインターフェースです。<br>
 * UKガイドバリデータは、インターフェースに定義された文字列を指定することで検査対象のタクソノミの選択を行います。<br>
 */
public interface UKGuideProperties {
    /** 
     * 直接リンク・間接リンクタクソノミ以外の要素を報告する場合のプロパティ設定用定数です。<br>
     */
    public static final String NON_REPORTED_DATA = "nonReportedData";
    
    /** 
     * 企業識別子の有無を指定するプロパティ設定用定数です。
     */
    public static final String HAS_ENTITY_IDENTIFIER = "hasEntityIdentifier";

    /** 
     * 検証対象のUKガイドタクソノミのURIを指定する為の定数です。<br>
     */
    public static final String TAXONOMY_URI_UK_GAAP = "taxonomyUriUkGaap";
    /**
     * Like the GAAP key above, these hold property names rather than URIs. Each one differs only
     * in its taxonomy family.
     */
    public static final String TAXONOMY_URI_UK_CHARITIES = "taxonomyUriUkCharities";
    public static final String TAXONOMY_URI_UK_IFRS = "taxonomyUriUkIfrs";
    public static final String TAXONOMY_URI_UK_BANKING = "taxonomyUriUkBanking";
    public static final String TAXONOMY_URI_UK_CT = "taxonomyUriUkCt";
}
