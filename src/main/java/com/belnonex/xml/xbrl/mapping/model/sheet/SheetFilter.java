package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.util.csv.Book;

/**
 * 現在処理を行っているBookに応じて、
 * 考慮対象とするシートかどうかを判断する。
 */
public interface SheetFilter {
  /**
   * このSheetFilterに記述されている条件に合致するかをチェックする。
   * @param book
   * @param systemId システムID。システムIDが不明な場合はnull
   * @return
   */
  public boolean isAcceptable(Book book, String systemId);
}
