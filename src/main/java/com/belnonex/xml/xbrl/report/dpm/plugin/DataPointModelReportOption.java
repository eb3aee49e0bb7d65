/*
 * Holds the switches that choose which parts of a DPM taxonomy report are produced, and moves ten
 * of them to and from a ConfigProperties store. loadProperties reads each of those flags by key,
 * saveProperties writes them back as "true" or "false" text, and getProcessSheetCount turns the
 * same ten flags into a count of sheets to process. The language-case flag and the DPM-format flag
 * are kept only in memory and change only through their setters. An instance is mutable, so setter
 * calls change what later reads, saves and counts see.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin;

import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

/**
 * DPM レポートオプションです。
 */
public class DataPointModelReportOption implements ConfigurableComponent {

  /**
   * The fields start true here, but loadProperties replaces ten of them, and the four link flags
   * then default to false when their key is absent, so a new object and one loaded from an empty
   * store differ.
   */
  private boolean outputSchemas = true;                          // スキーマ参照プロセシングの実施可否

  private boolean outputLinkbases = true;                        // リンクベース参照プロセシングの実施可否

  private boolean outputDTS = true;                              // DTSプロセシングの実施可否

  private boolean outputConcepts = true;                         // コンセプトプロセシングの実施可否

  private boolean outputDataTypes = true;                        // データタイププロセシングの実施可否

  private boolean outputDimension = true;                        // ディメンションプロセシングの実施可否

  private boolean outputPreLink = true;                          // プレゼンテーションリンクプロセシングの実施可否

  private boolean outputCalLink = true;                          // カリキュレーションリンクプロセシングの実施可否

  private boolean outputLabLink = true;                          // ラベルリンクプロセシングの実施可否

  private boolean outputRefLink = true;                          // リファレンスリンクプロセシングの実施可否

  /**
   * Not read by loadProperties or written by saveProperties; only its setter changes it.
   */
  private boolean languageCodeCaseSensitive = false;     // LANGUAGE属性の大文字小文字可否

  /**
   * Not persisted, so every new instance starts with it false; the report plugin turns it on for a
   * run and off again afterwards.
   */
  private boolean outputDataPointModelFormat = false;            // DPMフォーマットプロセシングの実施可否

  /**
   * These keys are shared by loadProperties and saveProperties; renaming one changes the stored
   * property name, so values saved under the old name are no longer read.
   */
  static final String PROP_OUTPUT_SCHEMAS = "outputSchemas";                  // パス名キー：スキーマ参照プロセシング

  static final String PROP_OUTPUT_LINKBASES = "outputLinkbases";                  // パス名キー：リンクベース参照プロセシング

  static final String PROP_OUTPUT_DTS = "outputDTS";                          // パス名キー：DTSプロセシング

  static final String PROP_OUTPUT_DATA_TYPES = "outputDataTypes";                  // パス名キー：データタイププロセシング

  static final String PROP_OUTPUT_CONCEPTS = "outputConcepts";                     // パス名キー：コンセプトプロセシング

  static final String PROP_OUTPUT_DIMENSION = "outputDimension";                // パス名キー：ディメンションプロセシング

  static final String PROP_OUTPUT_DEF_LINK = "outputDefLink";                     // パス名キー：定義リンクプロセシング

  static final String PROP_OUTPUT_PRE_LINK = "outputPreLink";                     // パス名キー：プレゼンテーションリンクプロセシング

  static final String PROP_OUTPUT_CAL_LINK = "outputCalLink";                     // パス名キー：カリキュレーションリンクプロセシング

  static final String PROP_OUTPUT_LAB_LINK = "outputLabLink";                     // パス名キー：ラベルリンクプロセシング

  static final String PROP_OUTPUT_REF_LINK = "outputRefLink";                     // パス名キー：リファレンスリンクプロセシング


  /**
   * 処理対象のシートの数を取得します。
   *
   * @return 処理対象のシートの数
   */
  public int getProcessSheetCount() {
    // Adds one for each enabled flag among the ten processing flags, giving a value from 0 to 10;
    // the language-case and DPM-format flags are not counted. A new object gives 10, while one
    // loaded from an empty store gives 6 because the four link flags default to false there.
    int cnt = 0;

    // The order here doesn't matter, but a new processing flag has to be added here and in both
    // loadProperties and saveProperties to be counted and persisted.
    if (outputSchemas) cnt++;
    if (outputLinkbases) cnt++;
    if (outputDTS) cnt++;
    if (outputConcepts) cnt++;
    if (outputDataTypes) cnt++;
    if (outputDimension) cnt++;
    if (outputPreLink) cnt++;
    if (outputCalLink) cnt++;
    if (outputLabLink) cnt++;
    if (outputRefLink) cnt++;

    return cnt;
  }

  /**
   * コンフィギュレーションを読み込みます。
   *
   * @param mode       ,作成、参照モード
   * @param properties プロパティ
   */
  public void loadProperties(int mode, ConfigProperties properties) {
    // If any lookup throws, the catch discards it, and the flags not yet set keep their previous
    // values.
    try {
      // Each flag takes its default when its key is missing; otherwise it is true only for the
      // exact lowercase text "true", so "TRUE" or "yes" gives false. These first six default to
      // true.
      setOutputSchemas(properties.getProperty(PROP_OUTPUT_SCHEMAS) == null ? true : "true".equals(properties.getProperty(PROP_OUTPUT_SCHEMAS)));
      setOutputLinkbases(properties.getProperty(PROP_OUTPUT_LINKBASES) == null ? true : "true".equals(properties.getProperty(PROP_OUTPUT_LINKBASES)));
      setOutputDTS(properties.getProperty(PROP_OUTPUT_DTS) == null ? true : "true".equals(properties.getProperty(PROP_OUTPUT_DTS)));
      setOutputDataTypes(properties.getProperty(PROP_OUTPUT_DATA_TYPES) == null ? true : "true".equals(properties.getProperty(PROP_OUTPUT_DATA_TYPES)));
      setOutputConcepts(properties.getProperty(PROP_OUTPUT_CONCEPTS) == null ? true : "true".equals(properties.getProperty(PROP_OUTPUT_CONCEPTS)));
      setOutputDimension(properties.getProperty(PROP_OUTPUT_DIMENSION) == null ? true : "true".equals(properties.getProperty(PROP_OUTPUT_DIMENSION)));
      // The four link flags default to false when their key is missing, unlike their field
      // initializers.
      setOutputLabLink(properties.getProperty(PROP_OUTPUT_LAB_LINK) == null ? false : "true".equals(properties.getProperty(PROP_OUTPUT_LAB_LINK)));
      setOutputPreLink(properties.getProperty(PROP_OUTPUT_PRE_LINK) == null ? false : "true".equals(properties.getProperty(PROP_OUTPUT_PRE_LINK)));
      setOutputCalLink(properties.getProperty(PROP_OUTPUT_CAL_LINK) == null ? false : "true".equals(properties.getProperty(PROP_OUTPUT_CAL_LINK)));
      setOutputRefLink(properties.getProperty(PROP_OUTPUT_REF_LINK) == null ? false : "true".equals(properties.getProperty(PROP_OUTPUT_REF_LINK)));
    } catch (Exception ex) {
    }
  }

  /**
   * コンフィギュレーションを保存します。
   *
   * @param mode       ,作成、参照モード
   * @param properties プロパティ
   */
  public void saveProperties(int mode, ConfigProperties properties) {
    // String.valueOf writes "true" or "false", which loadProperties reads back to the same value,
    // so a save followed by a load round-trips the ten flags.
    properties.setProperty(PROP_OUTPUT_SCHEMAS, String.valueOf(outputSchemas()));
    properties.setProperty(PROP_OUTPUT_LINKBASES, String.valueOf(outputLinkbases()));
    properties.setProperty(PROP_OUTPUT_DTS, String.valueOf(outputDTS()));
    properties.setProperty(PROP_OUTPUT_DATA_TYPES, String.valueOf(outputDataTypes()));
    properties.setProperty(PROP_OUTPUT_CONCEPTS, String.valueOf(outputConcepts()));
    properties.setProperty(PROP_OUTPUT_DIMENSION, String.valueOf(outputDimension()));
    properties.setProperty(PROP_OUTPUT_PRE_LINK, String.valueOf(outputPreLink()));
    properties.setProperty(PROP_OUTPUT_CAL_LINK, String.valueOf(outputCalLink()));
    properties.setProperty(PROP_OUTPUT_LAB_LINK, String.valueOf(outputLabLink()));
    properties.setProperty(PROP_OUTPUT_REF_LINK, String.valueOf(outputRefLink()));
  }

  /**
   * スキーマ参照プロセシングの実施可否を取得します。
   *
   * @return スキーマ参照プロセシングの実施可否
   */
  public boolean outputSchemas() {
    return outputSchemas;
  }

  /**
   * スキーマ参照プロセシングの実施可否を設定します。
   *
   * @param toOutput スキーマ参照プロセシングの実施可否
   */
  public void setOutputSchemas(boolean toOutput) {
    outputSchemas = toOutput;
  }

  /**
   * リンクベース参照プロセシングの実施可否を取得します。
   *
   * @return リンクベース参照プロセシングの実施可否
   */
  public boolean outputLinkbases() {
    return outputLinkbases;
  }

  /**
   * リンクベース参照プロセシングの実施可否を設定します。
   *
   * @param toOutput リンクベース参照プロセシングの実施可否
   */
  public void setOutputLinkbases(boolean toOutput) {
    outputLinkbases = toOutput;
  }

  /**
   * DTSプロセシングの実施可否を取得します。
   *
   * @return DTSプロセシングの実施可否
   */
  public boolean outputDTS() {
    return outputDTS;
  }

  /**
   * DTSプロセシングの実施可否を設定します。
   *
   * @param toOutput DTSプロセシングの実施可否
   */
  public void setOutputDTS(boolean toOutput) {
    outputDTS = toOutput;
  }

  /**
   * データタイププロセシングの実施可否を取得します。
   *
   * @return データタイププロセシングの実施可否
   */
  public boolean outputDataTypes() {
    return outputDataTypes;
  }

  /**
   * データタイププロセシングの実施可否を設定します。
   *
   * @param toOutput データタイププロセシングの実施可否
   */
  public void setOutputDataTypes(boolean toOutput) {
    outputDataTypes = toOutput;
  }

  /**
   * コンセプトプロセシングの実施可否を取得します。
   *
   * @return コンセプトプロセシングの実施可否
   */
  public boolean outputConcepts() {
    return outputConcepts;
  }

  /**
   * コンセプトプロセシングの実施可否を設定します。
   *
   * @param toOutput コンセプトプロセシングの実施可否
   */
  public void setOutputConcepts(boolean toOutput) {
    outputConcepts = toOutput;
  }

  /**
   * ディメンションプロセシングの実施可否を取得します。
   *
   * @return ディメンションプロセシングの実施可否
   */
  public boolean outputDimension() {
    return outputDimension;
  }

  /**
   * ディメンションプロセシングの実施可否を設定します。
   *
   * @param toOutput ディメンションプロセシングの実施可否
   */
  public void setOutputDimension(boolean toOutput) {
    outputDimension = toOutput;
  }

  /**
   * プレゼンテーションリンクプロセシングの実施可否を取得します。
   *
   * @return プレゼンテーションリンクプロセシングの実施可否
   */
  public boolean outputPreLink() {
    return outputPreLink;
  }

  /**
   * プレゼンテーションリンクプロセシングの実施可否を設定します。
   *
   * @param toOutput プレゼンテーションリンクプロセシングの実施可否
   */
  public void setOutputPreLink(boolean toOutput) {
    outputPreLink = toOutput;
  }

  /**
   * カリキュレーションリンクプロセシングの実施可否を取得します。
   *
   * @return カリキュレーションリンクプロセシングの実施可否
   */
  public boolean outputCalLink() {
    return outputCalLink;
  }

  /**
   * カリキュレーションリンクプロセシングの実施可否を設定します。
   *
   * @param toOutput カリキュレーションリンクプロセシングの実施可否
   */
  public void setOutputCalLink(boolean toOutput) {
    outputCalLink = toOutput;
  }

  /**
   * ラベルリンクプロセシングの実施可否を取得します。
   *
   * @return ラベルリンクプロセシングの実施可否
   */
  public boolean outputLabLink() {
    return outputLabLink;
  }

  /**
   * ラベルリンクプロセシングの実施可否を設定します。
   *
   * @param toOutput ラベルリンクプロセシングの実施可否
   */
  public void setOutputLabLink(boolean toOutput) {
    outputLabLink = toOutput;
  }

  /**
   * リファレンスリンクプロセシングの実施可否を取得します。
   *
   * @return リファレンスリンクプロセシングの実施可否
   */
  public boolean outputRefLink() {
    return outputRefLink;
  }

  /**
   * リファレンスリンクプロセシングの実施可否を設定します。
   *
   * @param toOutput リファレンスリンクプロセシングの実施可否
   */
  public void setOutputRefLink(boolean toOutput) {
    outputRefLink = toOutput;
  }

  /**
   * Language属性の大文字小文字の扱いを取得します。
   *
   * @return Language属性の大文字小文字の扱い
   */
  public boolean isLanguageCodeCaseSensitive() {
    return languageCodeCaseSensitive;
  }

  /**
   * Language属性の大文字小文字の扱いを設定します。
   *
   * @param languageCodeCaseSenstive Language属性の大文字小文字の扱い
   */
  public void setLanguageCodeCaseSensitive(boolean languageCodeCaseSenstive) {
    this.languageCodeCaseSensitive = languageCodeCaseSenstive;
  }

  /**
   * DPMフォーマットの処理可否を返します。
   *
   * @return DPMのタクソノミレポート出力を行うならtrue
   */
  public boolean outputDataPointModelFormat() {
    return outputDataPointModelFormat;
  }

  /**
   * DPMフォーマットの処理可否を設定します。
   *
   * @param outputDataPointModelFormat DPMのタクソノミレポート出力を行うならtrue
   */
  public void setOutputDataPointModelFormat(boolean outputDataPointModelFormat) {
    this.outputDataPointModelFormat = outputDataPointModelFormat;
  }
}
