package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.util.LocaleUtils;

/**
 * XBRL定数クラス
 *
 * XBRLに関する定数値を定義します。
 */
public final class XBRLConstants {

  /**
   * XML 標準の XML データの名前空間 URI です。
   */
  public static final String XML_NS_URI
      = "http://www.w3.org/XML/1998/namespace";

  /**
   * W3C XML Schema の名前空間 URI です。
   */
  public static final String XML_SCHEMA_NS_URI
      = "http://www.w3.org/2001/XMLSchema";

  /**
   * XBRL Linkbase の名前空間 URI です。
   */
  public static final String XBRL_LINKBASE_NS_URI
      = "http://www.xbrl.org/2003/linkbase";

  /**
   * XBRL 一般仕様リンク(Generic Link) 2008 - Link namespace の名前空間 URI です。
   */
  public static final String XBRL_GNL_2008_NS_URI
  = "http://xbrl.org/2008/generic";

  /**
   * XBRL 一般仕様リンク(Generic Link) 2008 - Generic Label namespace の名前空間 URI です。
   */
  public static final String XBRL_GNL_LABEL_2008_NS_URI
  = "http://xbrl.org/2008/label";

  /**
   * XBRL 一般仕様リンク(Generic Link) 2008 - Generic Reference namespace の名前空間 URI です。
   */
  public static final String XBRL_GNL_REFERENCE_2008_NS_URI
  = "http://xbrl.org/2008/reference";

  /**
   * XBRL 一般仕様リンク(Generic Link) 2008 - Generic Arc Role Values XLinkロール（GenericLink）XLinkロールリンクロール
   */
  public static final String ROLE_LINK_GNL_2008 = "http://www.xbrl.org/2008/role/link";

  /**
   * XBRL 一般仕様リンク(Generic Link) 2008 - Generic Arc Role Values XLinkアークロール（ElementLabel）一致する要素のラベルを取得。
   */
  public static final String ARCROLE_ELEMENT_LABEL_GNL_2008 = "http://xbrl.org/arcrole/2008/element-label";

  /**
   * XBRL 一般仕様リンク(Generic Link) 2008 - Generic Arc Role Values ラベルロール
   */
  public static final String ROLE_LABEL_GNL_2008 = "http://www.xbrl.org/2008/role/label";

  /**
   * XBRL 一般仕様リンク(Generic Link) 2008 - Generic Arc Role Values 詳細ラベルロール
   */
  public static final String ROLE_VERBOSE_LABEL_GNL_2008 = "http://www.xbrl.org/2008/role/verboseLabel";

  /**
   * XBRL 一般仕様リンク(Generic Link) 2008 - Generic Arc Role Values 簡潔ラベルロール
   */
  public static final String ROLE_TERSE_LABEL_GNL_2008 = "http://www.xbrl.org/2008/role/terseLabel";

  /**
   * XBRL 一般仕様リンク(Generic Link) 2008 - Generic Arc Role Values 説明ラベルロール
   */
  public static final String ROLE_DOCUMENTATION_GNL_2008 = "http://www.xbrl.org/2008/role/documentation";


  /**
   * 既定のスキーマドキュメントのターゲット名前空間URI。
   */
  public static String DEFAULT_SCHEMA_TARGETNAMESPACE
      = "http://www.vendor.example/xbrl/taxeditor/default";

  /**
   * 既定のスキーマドキュメント名
   */
  public static String DEFAULT_SCHEMA_SYSTEMID
      = "default.xsd";

  /**
   * 既定のインスタンススキーマを参照するschemaLocation。
   */
  public static String DEFAULT_INSTANCE_SCHEMA_SYSTEMID
      = "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd";

  /**
   * 既定のリンクベーススキーマを参照するschemaLocation。
   */
  public static String DEFAULT_LINKBASE_SCHEMA_LOCATION
      = "http://www.xbrl.org/2003/linkbase "
          + "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd";

  /**
   * 既定のユーザリンク名
   */
  public static String DEFAULT_USER_LINKBASE_SYSTEMID
      = "default-user.xml";

  /**
   * 既定のプレゼンテーションリンク名
   */
  public static String DEFAULT_PRESENTATION_LINKBASE_SYSTEMID
      = "default-presentation.xml";

  /**
   * 既定の定義リンク名
   */
  public static String DEFAULT_DEFINITION_LINKBASE_SYSTEMID
      = "default-definition.xml";

  /**
   * 既定の計算リンク名
   */
  public static String DEFAULT_CALCULATION_LINKBASE_SYSTEMID
      = "default-calculation.xml";

  /**
   * 既定のラベルリンク名
   */
  public static String DEFAULT_LABEL_LINKBASE_SYSTEMID
      = "default-label.xml";

  /**
   * 既定の参照リンク名
   */
  public static String DEFAULT_REFERENCE_LINKBASE_SYSTEMID
      = "default-reference.xml";

  /**
   * 既定のネームスペースプレフィックス
   */
  public static String DEFAULT_PREFIX = "p0";

  /**
   * 既定のベースセット仕様書上の最終スキーマ文書
   */
  public static String DEFAULT_GL_PLT_SCHEMA_SYSTEMID = "gl-plt.xsd";

  /**
   * 既定のベースセット仕様書上の拡張スキーマ文書
   */
  public static String DEFAULT_GL_EXT_SCHEMA_SYSTEMID = "default.xsd";

  /**
   * 既定のベースセット仕様書上の拡張スキーマ文書(本文書)
   */
  public static String DEFAULT_GL_EXT_CONT_SCHEMA_SUFFIX = "content";

  /**
   * 既定のベースセット仕様書上の最終スキーマ文書のターゲット名前空間URI。
   */
  public static String DEFAULT_GL_PLT_SCHEMA_TARGETNAMESPACE
      = "http://www.xbrl.org/int/gl/plt/2005-11-07";

  /**
   * 既定のベースセット仕様書上の拡張スキーマ文書のターゲット名前空間URI。(本文書)
   */
  public static String DEFAULT_GL_EXT_SCHEMA_TARGETNAMESPACE
      = "http://www.vendor.example/xbrl/gl/ext/2005-04-01";

  /**
   * 既定のベースセット仕様書上の最終スキーマ文書のネームスペースプレフィックス
   */
  public static String DEFAULT_GL_PLT_SCHEMA_PREFIX = "plt";

  /**
   * 既定のベースセット仕様書上の拡張スキーマ文書のネームスペースプレフィックス。(本文書)
   */
  public static String DEFAULT_GL_EXT_SCHEMA_PREFIX = "def";

  /**
   * ラベルリンクロール属性の有効値です。
   */
  public static final String[] LABEL_ROLES = {
      "http://www.xbrl.org/2003/role/label",
      "http://www.xbrl.org/2003/role/totalLabel",
      "http://www.xbrl.org/2003/role/documentation",
      "http://www.xbrl.org/2003/role/verboseLabel",
      "http://www.xbrl.org/2003/role/definitionGuidance",
      "http://www.xbrl.org/2003/role/commentaryGuidance",
      "http://www.xbrl.org/2003/role/disclosureGuidance",
      "http://www.xbrl.org/2003/role/exampleGuidance",
      "http://www.xbrl.org/2003/role/measurementGuidance",
      "http://www.xbrl.org/2003/role/presentationGuidance",
      "http://www.xbrl.org/2003/role/terseLabel",
      "http://www.xbrl.org/2003/role/positiveLabel",
      "http://www.xbrl.org/2003/role/positiveTerseLabel",
      "http://www.xbrl.org/2003/role/positiveVerboseLabel",
      "http://www.xbrl.org/2003/role/negativeLabel",
      "http://www.xbrl.org/2003/role/negativeTerseLabel",
      "http://www.xbrl.org/2003/role/negativeVerboseLabel",
      "http://www.xbrl.org/2003/role/zeroLabel",
      "http://www.xbrl.org/2003/role/zeroTerseLabel",
      "http://www.xbrl.org/2003/role/zeroVerboseLabel",
      "http://www.xbrl.org/2003/role/periodStartLabel",
      "http://www.xbrl.org/2003/role/periodEndLabel"
  };

  /**
   * リンクロールリンクロール属性の有効値です。
   */
  public static final String[] LINK_ROLES = {
      "http://www.xbrl.org/2003/role/link"
  };


  /**
   * 参照リンクロール属性の有効値です。
   */
  public static final String[] REFERENCE_ROLES = {
      "http://www.xbrl.org/2003/role/reference",
      "http://www.xbrl.org/2003/role/commentaryRef",
      "http://www.xbrl.org/2003/role/definitionRef",
      "http://www.xbrl.org/2003/role/disclosureRef",
      "http://www.xbrl.org/2003/role/exampleRef",
      "http://www.xbrl.org/2003/role/measurementRef",
      "http://www.xbrl.org/2003/role/presentationRef",
      "http://www.xbrl.org/2003/role/mandatoryDisclosureRef",
      "http://www.xbrl.org/2003/role/recommendedDisclosureRef",
      "http://www.xbrl.org/2003/role/unspecifiedDisclosureRef"
  };

  /**
   * ラベルロールで許可されている言語コードです。
   */
  public static final String[] LABEL_LINK_LANGUAGES =
      LocaleUtils.LANGUAGE_CODES;

  /**
   * Assigned in the static initializer below. It is empty when the PRODUCT_NAME system property is
   * not set at class load.
   */
  public static String PRODUCT_NAME;

  /**
   * A compile-time constant, so classes compiled against it hold their own copy of the value and
   * need recompiling to pick up a change.
   */
  public static final String TOOL_VERSION = "103";

  public static String COPYRIGHT;

  static {
    // Runs once, when the class is first used, so a system property set after that point has no
    // effect on these fields. Example: starting the JVM with -DPRODUCT_NAME=Demo gives Demo, and
    // without the option the name is the empty string. A property set to an empty value is taken
    // as is.
    if (System.getProperty("PRODUCT_NAME") != null) {
        PRODUCT_NAME = System.getProperty("PRODUCT_NAME");
    } else {
        // An empty string rather than null, so the name can be concatenated or shown without a
        // null check.
        PRODUCT_NAME = "";
    }

    // Same pattern as the product name: the property is read twice, once for the test and once for
    // the value.
    if (System.getProperty("COPYRIGHT") != null) {
        COPYRIGHT = System.getProperty("COPYRIGHT");
    } else {
        COPYRIGHT = "All Rights Reserved, COPYRIGHT (C) Example Vendor Inc., 2004-2013";
    }
  }

  /**
   * privateコンストラクタです。
   */
  private XBRLConstants() {
  }
}
