/*
 * Accepts a book when the file name part of its system ID matches a wildcard pattern, compared
 * case-insensitively against the whole name.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;

import java.io.File;

/**
 * 考慮対象シートを判断する、指定したファイル名と一致する、という条件。
 */
public class SheetKeyFilename implements SheetFilter {
  private String filename;
  private RegexpMatcher regexpMatcher;

  public SheetKeyFilename() {
    this("");
  }

  public SheetKeyFilename(String filename) {
    this.filename = filename;
    regexpMatcher = new RegexpMatcher();
    regexpMatcher.setCaseInsensitive(true);
    regexpMatcher.setMode(RegexpMatcher.MODE_WILDCARD);
    regexpMatcher.setPartialMatch(false);
    regexpMatcher.setWord(filename);
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
    // The matcher pattern is updated together with the field so the two stay in agreement.
    regexpMatcher.setWord(filename);
  }

  public boolean isAcceptable(Book book, String entrySystemId) {
    // When the system ID is unknown, the filter cannot judge the book and accepts it.
    if (entrySystemId == null) {
      return true;
    }
    // Only the last path element is matched, so "data/report.xls" is tested as "report.xls".
    File file = new File(entrySystemId);
    return regexpMatcher.matches(file.getName());
  }

  @Override
  public String toString() {
    return "Key Filename : '" + getFilename() + "'";
  }
}
