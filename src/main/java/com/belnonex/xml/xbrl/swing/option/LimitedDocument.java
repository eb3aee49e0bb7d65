/*
 * A plain text document that rejects inserts which would make it longer than a fixed limit,
 * passing accepted inserts to an overridable hook.
 */
package com.belnonex.xml.xbrl.swing.option;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 文字数の上限が設定可能なドキュメント。
 * テキストコンポーネントの入力制限を行う場合に利用する。
 *
 */
public class LimitedDocument extends PlainDocument {
  int _limit;

  /**
   * サイズ制限つきのドキュメント
   * @param limit サイズ制限
   */
  public LimitedDocument(int limit) {
    _limit = limit;
  }

  public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
    // With no attributes, an over-long insert is dropped whole, not truncated: limit 5, length 3,
    // inserting "abc" gives 6, so nothing is added.
    if (a != null || getLength() + str.length() <= _limit) {
      insertStringImpl(offs, str, a);
    }
  }

  /**
   * 実装オーバーライド用メソッド。
   * insertStringでサイズチェックした後に実行される。
   * @see PlainDocument
   */
  protected void insertStringImpl(int offset, String str, AttributeSet attr) throws BadLocationException {
    // Subclasses override this to filter text after the size check has already passed.
    super.insertString(offset, str, attr);
  }
}
