/*
 * Holds the lookup keys shared by MappingCommonResource and its Japanese variant, plus the base
 * bundle name used to register them. Callers look texts up through these constants, so both
 * bundles and all callers stay in step.
 */
package com.belnonex.xml.xbrl.mapping.common.res;

public abstract class MappingCommonResourceKeys {
      /**
       * Fully qualified class name of the default bundle, which ResourceBundle takes as the base
       * name. POIExcelBoolAccessor passes it to MessageCreator.addResourceBundle.
       */
      public static final String RESOURCE_NAME =
      MappingCommonResource.class.getName();

      //MappingCommonResource

      //プレビュー画面等で使用する文言の定義
      public static final String labelPreview = "mappingcommon.labelPreview";
      /**
       * The mappingcommon. prefix is part of each key, so lookups only match when they go through
       * these constants rather than the bare label names.
       */
      public static final String labelNowInitializing = "mappingcommon.labelNowInitializing";
      public static final String labelScalingSetting = "mappingcommon.labelScalingSetting";
      public static final String labelNextPage = "mappingcommon.labelNextPage";
      public static final String labelPrevPage = "mappingcommon.labelPrevPage";
      public static final String labelStatus = "mappingcommon.labelStatus";
      public static final String labelManual = "mappingcommon.labelManual";
      public static final String labelNowprintingPage = "mappingcommon.labelNowprintingPage";
      public static final String labelScalingtofitthepagewidth = "mappingcommon.labelScalingtofitthepagewidth";
      public static final String labelScalingtofitonepage = "mappingcommon.labelScalingtofitonepage";
      public static final String labelPrint  = "mappingcommon.labelPrint";
      public static final String labelInvalidscale = "mappingcommon.labelInvalidscale";
      public static final String labelPageSetting = "mappingcommon.labelPageSetting";
      public static final String labelScale = "mappingcommon.labelScale";
      public static final String labelProperty = "mappingcommon.labelProperty";
      public static final String labelPropertyName = "mappingcommon.labelPropertyName";
      public static final String labelValue = "mappingcommon.labelValue";
      /**
       * POIExcelBoolAccessor uses this text as the start of the exception message when a workbook
       * cannot be parsed.
       */
      public static final String errFailedToLoadExcel = "mappingcommon.errFailedToLoadExcel";
}
