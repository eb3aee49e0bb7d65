/*
 * Extends ValueHandler with one query on whether the handler supplies its own edit delegate.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

public interface ValueHandlerEx
    extends ValueHandler {

  /**
   * 独自の編集デリゲートを使用するならtrue
   *
   * @return 独自の編集デリゲートを使用するならtrue
   */
  public boolean useOwnEditComponentDelegate();
}
