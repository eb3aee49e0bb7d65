/*
 * Holds the reporter's message key strings as constants, for use as keys with
 * HTMLReporterMessageCreator and the resource bundles.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter.res;

public final class HTMLReporterResourceKeys {
  /**
   * Set in the static block to this class's own fully qualified name, not to the name of the
   * message bundle.
   */
  public static final String RESOURCE_NAME;
  static {
    Class clazz = HTMLReporterResourceKeys.class;
    RESOURCE_NAME = clazz.getName();
  }

  /**
   * 表示情報のインスタンス情報が定義されていません
   */
  public static final String ERROR_PRESINFO_INSTANCE_INFORMATION_NOT_FOUND = "htmlReporter.ERROR_PRESINFO_INSTANCE_INFORMATION_NOT_FOUND";

  /**
   * 出力フォルダの作成に失敗しました
   */
  public static final String ERROR_FAILED_TO_CREATE_OUTPUT_FOLDER = "htmlReporter.ERROR_FAILED_TO_CREATE_OUTPUT_FOLDER";

  /**
   * ブラウザの起動に失敗しました
   */
  public static final String ERROR_FAILED_TO_OPEN_BROWSER = "htmlReporter.ERROR_FAILED_TO_OPEN_BROWSER";

  /**
   * HTML変換定義体の設定環境エラーです
   */
  public static final String ERROR_REPORTDEF_CONFIG_ERROR = "htmlReporter.ERROR_REPORTDEF_CONFIG_ERROR";

  /**
   * 内部エラーです
   */
  public static final String ERROR_INTERNAL_ERROR = "htmlReporter.ERROR_INTERNAL_ERROR";
}
