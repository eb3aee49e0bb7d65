package com.belnonex.xml.xbrl.taxeditor2.find;

import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.find.Replacer;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;

import javax.swing.JTable;

/**
 * テーブルセルの置換を行う。
 * 
 *
 */
public class TableCellReplacer extends TableCellFinder implements Replacer {

  /** <code>String</code>の場合のみ置換を行うかのフラグ。 */
  private final boolean m_strOnly;

  /**
   * <code>String</code>の場合のみ置換を行うオブジェクトを構築する。
   * @param table 対象のテーブル
   * @param option 検索・置換のオプション
   */
  public TableCellReplacer(JTable table, WordFindOption option) {
    // By default only String cells are replaced.
    this(table, option, true);
  }

  /**
   * <code>String</code>の場合のみ置換を行うかのフラグを指定してオブジェクトを構築する。
   * @param table 対象のテーブル
   * @param option 検索・置換のオプション
   * @param strOnly <code>String</code>の場合のみ置換を行うかのフラグ
   */
  public TableCellReplacer(JTable table, WordFindOption option, boolean strOnly) {
    super(table, option);
    m_strOnly = strOnly;
  }

  /**
   * 次のマッチを置換する。
   * 
   * @param find 置換されるパターン
   * @param replacement 置換後のパターン
   * @return 置換されたか
   */
  public short replace(Object find, Object replacement) {
    if (find instanceof String && replacement instanceof String) {
      return replace((String)find, (String)replacement);
    }
    else {
      // Non-String find or replacement is reported as 1, meaning not replaced.
      return 1;
    }
  }

  /**
   * 次のマッチを置換する。
   * 
   * @param find 置換されるパターン
   * @param replacement 置換後のパターン
   * @return 置換されたか
   */
  public short replace(String find, String replacement) {
    if (getTable() == null) {
      return 1;
    }
    WordFindOption option = getWordFindOption();
    boolean result = replace(getCurrentTableCellRow(),
                             getCurrentTableCellColumn(),
                             find,
                             replacement,
                             option);
    // Uses non-short-circuit |= so findNext always runs, even after a replacement. The result is 0
    // if either the current cell changed or a next match was found, otherwise 1.
    result |= findNext(find) == 0;
    return result ? (short) 0 : (short) 1;
  }

  /**
   * マッチを全て置換する。
   * 
   * @param find 置換されるパターン
   * @param replacement 置換後のパターン
   * @return 置換されたか
   */
  public short replaceAll(Object find, Object replacement) {
    if (find instanceof String && replacement instanceof String) {
      return replaceAll((String)find, (String)replacement);
    }
    else {
      // Same rule as replace: non-String arguments return 1 without touching the table.
      return 1;
    }
  }

  /**
   * マッチを全て置換する。
   * 
   * @param find 置換されるパターン
   * @param replacement 置換後のパターン
   * @return 置換されたか
   */
  public short replaceAll(String find, String replacement) {
    JTable table = getTable();
    if (table == null) {
      return 1;
    }
    // 現在のテーブルをコピー。
    String[][] originals = new String[table.getRowCount()][table.getColumnCount()];
    // The snapshot is taken before any setValueAt so the check above compares against pre-pass
    // values.
    for (int r = 0, rC = table.getRowCount(); r < rC; r++) {
      for (int c = 0, cC = table.getColumnCount(); c < cC; c++) {
        String text = getStringValueAt(table, r, c);
        originals[r][c] = text;
      }
    }
    WordFindOption option = getWordFindOption();
    boolean result = false;
    for (int r = 0, rC = table.getRowCount(); r < rC; r++) {
      for (int c = 0, cC = table.getColumnCount(); c < cC; c++) {
        result |= replace(r, c, find, replacement, option, originals);
      }
    }
    // 0 if at least one cell changed, otherwise 1.
    return result ? (short) 0 : (short) 1;
  }

  /**
   * 指定された位置(行/列)のオブジェクトを<code>String</code>表記で返す。
   * @param table テーブル
   * @param row 行
   * @param column 列
   * @return 文字列表記
   */
  protected String getStringValueAt(JTable table, int row, int column) {
    Object cellValue = table.getValueAt(row, column);
    if (m_strOnly) {
      // With m_strOnly, non-String cells yield null and are never replaced.
      return (cellValue instanceof String) ? (String)cellValue : null;
    }
    else {
      return toString(cellValue);
    }
  }
  
  /**
   * 指定されたセル(行／列)にある文字列を置換する。
   * 
   * @param row セルの行
   * @param column セルの列
   * @param find 置換されるパターン
   * @param replacement 置換後のパターン
   * @param option オプション
   * @return 置換されたか
   */
  private boolean replace(int row,
                          int column,
                          String find,
                          String replacement,
                          WordFindOption option) {
    return replace(row, column, find, replacement, option, null);
  }

  /**
   * 指定されたセル(行／列)にある文字列を置換する。
   * 
   * @param row セルの行
   * @param column セルの列
   * @param find 置換されるパターン
   * @param replacement 置換後のパターン
   * @param option オプション
   * @param amparant 置換前のセルの情報
   * @return 置換されたか
   */
  private boolean replace(int row,
                          int column,
                          String find,
                          String replacement,
                          WordFindOption option,
                          String[][] amparant) {
    
    JTable table = getTable();
    if (table == null) {
      return false;
    }
    else if (find == null || replacement == null || row < 0 || column < 0 || row >= table.getRowCount() || column >= table.getColumnCount()) {
      return false;
    }
    else if (!table.isCellEditable(row, column)) {
      return false;
    }
    String text = getStringValueAt(table, row, column);
    // During replaceAll, a cell whose text no longer equals the snapshot is skipped. This covers a
    // cell already changed by an earlier setValueAt in the same pass, so it is not replaced twice.
    // A null amparant disables this check.
    if (text == null || (amparant != null && !XWandUtils.s_equals(text, amparant[row][column]))) {
      return false;
    }
    RegexpMatcher matcher = getMatcher();
    matcher.setWord(find);
    matcher.setCaseInsensitive(!option.isCaseSensitive());
    // 2: 正規表現検索、1: 通常検索
    if (option.isUseRegexp()) {
      matcher.setMode(RegexpMatcher.MODE_REGEXP);
    }
    else {
      matcher.setMode(RegexpMatcher.MODE_WILDCARD);
    }
    String newText = matcher.replaceAll(text, replacement);
    // setValueAt is called only when the text actually changed. An unchanged cell reports false.
    if (!newText.equals(text)) {
      table.setValueAt(newText, row, column);
      return true;
    }
    else {
      return false;
    }
  }

}
