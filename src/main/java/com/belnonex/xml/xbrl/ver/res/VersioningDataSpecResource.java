/*
 * Declares an empty message bundle for the versioning-data package, so any key looked up here is
 * missing unless a parent bundle supplies it.
 */
package com.belnonex.xml.xbrl.ver.res;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 *
 * このクラスは、DTSの変更に関するデータを取り扱うパッケージのメッセージを保持する。<br>
 *
 */
public final class VersioningDataSpecResource extends ListResourceBundle
  implements Serializable
{
  private static final long serialVersionUID = -4002755626606064840L;

  static final Object[][] contents =
    {
    };

  /**
   * 予め定義したメッセージリソースを返す。
   *
   * @return 予め定義したメッセージリソース。
   */
  public Object[][] getContents( )
  {
    return contents;
  }
}
