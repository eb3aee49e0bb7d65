package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote
 * Period 文脈要素が保持する期間要素、期間リストの基本となる抽象インターフェースです。
 * <p>
 * Periodは、期間リストを構成するパラメータの基本となる抽象インターフェースを表します。
 */
public interface Period {

  /** コンテキスト要素のタイプ(空を表し、終了日なし、継続期間なしの状態であることを示します)。 */
  public static final short PERIOD_TYPE_EMPTY             = 0;

  /** コンテキスト要素のタイプ(瞬間を示すために、終了日が必要で、継続期間がないことを示します)。 */
  public static final short PERIOD_TYPE_INSTANT           = 1;

  /** コンテキスト要素のタイプ(期間の無限性を示します)。 */
  public static final short PERIOD_TYPE_FOREVER           = 2;

  /** コンテキスト要素のタイプ(期間見なされ、開始日時と終了日時が必要であるけど、継続期間がないことを示します)。 */
  public static final short PERIOD_TYPE_START_END         = 3;

  /** コンテキスト要素のタイプ(期間とみなされた開始日と期間の長さを持ち、終了日がないことを示します)。 */
  public static final short PERIOD_TYPE_START_DURATION    = 4;

  /** コンテキスト要素のタイプ(期間見なされ、終了日と期間が必要であるけど、開始日がないことを示します) */
  public static final short PERIOD_TYPE_DURATION_END      = 5;

  /**
   * @dddl.gsmethod Period 期間要素のタイプを取得します。
   * @return short 期間要素タイプ
   */
  public short getPeriodType();
}
