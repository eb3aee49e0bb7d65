/*
 * Japanese counterpart of MappingCommonResource with the same keys. The _ja suffix is the locale
 * suffix that ResourceBundle lookup picks for a Japanese locale.
 */
package com.belnonex.xml.xbrl.mapping.common.res;

import java.util.ListResourceBundle;

public class MappingCommonResource_ja extends ListResourceBundle {

   /**
    * Same key/value pair layout as the English bundle; a key absent here would fall back to the
    * parent bundle's text during lookup.
    */
   static final Object[][] entries = {
      {MappingCommonResourceKeys.labelScalingSetting, "倍率の設定"},
      {MappingCommonResourceKeys.labelPreview, "プレビュー"},
      {MappingCommonResourceKeys.labelNowInitializing, "初期化中..."},
      {MappingCommonResourceKeys.labelScalingSetting, "倍率の設定"},
      {MappingCommonResourceKeys.labelNextPage, "次のページ"},
      {MappingCommonResourceKeys.labelPrevPage, "前のページ"},
      {MappingCommonResourceKeys.labelStatus, "状態"},
      {MappingCommonResourceKeys.labelNowprintingPage, "印刷中 : ページ"},
      {MappingCommonResourceKeys.labelScalingtofitthepagewidth, "ページの幅に合うように倍率を設定"},
      {MappingCommonResourceKeys.labelScalingtofitonepage, "1ページにおさまるように倍率を設定"},
      {MappingCommonResourceKeys.labelPrint, "印刷"},
      {MappingCommonResourceKeys.labelManual, "マニュアル"},
      {MappingCommonResourceKeys.labelInvalidscale, "不当な倍率です"},
      {MappingCommonResourceKeys.labelPageSetting, "ページ設定"},
      {MappingCommonResourceKeys.labelScale, "倍率"},
      {MappingCommonResourceKeys.labelProperty, "プロパティ"},
      {MappingCommonResourceKeys.labelPropertyName, "プロパティ名"},
      {MappingCommonResourceKeys.labelValue, "値"}
   };

   /**
    * ListResourceBundle reads this array to build its table.
    */
   protected Object[] [] getContents() {
      return entries;
   }
}
