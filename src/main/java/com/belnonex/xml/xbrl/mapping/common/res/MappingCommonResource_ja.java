/*
 * Supplies the Japanese texts for the keys of MappingCommonResourceKeys. ResourceBundle picks this
 * class for a Japanese locale because of the _ja suffix on the base name, and any key missing here
 * falls back to the English bundle.
 */
package com.belnonex.xml.xbrl.mapping.common.res;

import java.util.ListResourceBundle;

public class MappingCommonResource_ja extends ListResourceBundle{
    /**
     * Holds one entry for each key defined in MappingCommonResourceKeys, with the scale setting
     * key listed twice with the same text.
     */
    static final Object[][] contents = {
        //プレビュー画面等で使用する文言の定義
    	{MappingCommonResourceKeys.labelScalingSetting,"倍率の設定"},
        {MappingCommonResourceKeys.labelPreview,"プレビュー"},
        {MappingCommonResourceKeys.labelNowInitializing,"初期化中..."},
        {MappingCommonResourceKeys.labelScalingSetting,"倍率の設定"},
        {MappingCommonResourceKeys.labelNextPage,"次のページ"},
        {MappingCommonResourceKeys.labelPrevPage,"前のページ"},
        {MappingCommonResourceKeys.labelStatus,"状態"},
        {MappingCommonResourceKeys.labelNowprintingPage,"印刷中 : ページ"},
        {MappingCommonResourceKeys.labelScalingtofitthepagewidth,"ページの幅に合うように倍率を設定"},
        {MappingCommonResourceKeys.labelScalingtofitonepage,"1ページにおさまるように倍率を設定"},
        {MappingCommonResourceKeys.labelPrint,"印刷"},
        {MappingCommonResourceKeys.labelManual,"マニュアル"},
        {MappingCommonResourceKeys.labelInvalidscale,"不当な倍率です"},
        {MappingCommonResourceKeys.labelPageSetting,"ページ設定"} ,
        {MappingCommonResourceKeys.labelScale,"倍率"} ,
        {MappingCommonResourceKeys.labelProperty,"プロパティ"},
        {MappingCommonResourceKeys.labelPropertyName,"プロパティ名"},
        {MappingCommonResourceKeys.labelValue,"値"},
        {MappingCommonResourceKeys.errFailedToLoadExcel,"Excelファイルの読み込みに失敗しました"}
    };

    /**
     * Returns the shared array itself, from which ListResourceBundle builds its lookup table.
     */
    protected Object[][] getContents(){
        return contents;
    }
}
