package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import java.util.EventObject;

/**
 * カタログイベントクラス.
 */
public class CatalogEvent extends EventObject {
  /** serialVersionUID. */
  private static final long serialVersionUID = 7930514014986557295L;

  /** イベント発生ターゲット：不明. */
  public static final int TARGET_UNKNOWN = 0;

  /** イベント発生ターゲット：@uriStartString. */
  public static final int TARGET_URI_START_STRING = 1;

  /** イベント発生ターゲット：@rewritePrefix. */
  public static final int TARGET_REWRITE_PREFIX = 2;

  /** イベント発生ターゲット. */
  private int m_tgt;

  /** カタログの行. */
  private int[] m_rows;

  /**
   * コンストラクタ.
   *
   * @param source
   *          イベント発生オブジェクト
   * @param tgt
   *          イベント発生ターゲット
   * @param rows
   *          カタログの行
   */
  public CatalogEvent(Object source, int tgt, int[] rows) {
    super(source);
    // Expected to be one of the TARGET_* constants; no check is made.
    m_tgt = tgt;
    // The array is kept as given, not copied, so later changes by the caller show through getRows.
    m_rows = rows;
  }

  /**
   * イベント発生ターゲットを返します。
   *
   * @return イベント発生ターゲット
   */
  public int getTarget() {
    return m_tgt;
  }

  /**
   * カタログの行を返します。
   *
   * @return カタログの行
   */
  public int[] getRows() {
    return m_rows;
  }
}
