package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * タクソノミの合併を行う。複数タクソノミの合併は対象のタクソノミIDで指定する。
 * 
 *
 */
public interface TaxonomyMergeFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * プロパティを設定する。
   * 
   * @param key ID
   * @param fta 値
   */
  void setProperty(String key, Object fta);

  /**
   * タクソノミセットのマージを行う。
   * 
   * @param dtsView マージ先のタクソノミセット
   * @param taxonomySet マージ元のタクソノミセット
   */
  void mergeTaxonomySet(TaxonomySet dtsView,
                        TaxonomySet taxonomySet);

  /**
   * タクソノミセットのマージを行う。
   * 
   * @param dtsId マージ先のタクソノミを含むDTSのID
   * @param mergedId マージ元のタクソノミセットのID
   */
  void mergeTaxonomySet(String dtsId,
                        String mergedId);

}
