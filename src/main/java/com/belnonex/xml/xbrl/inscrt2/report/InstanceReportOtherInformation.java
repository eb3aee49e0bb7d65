/*
 * Holds an ordered list of header/value pairs that a report adds as an extra table. The table
 * title can be kept as a StyleString, a DocumentFragment, or both, each set separately.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DocumentFragment;

/**
 * 帳票設定時に任意に加える他の表などのヘッダ、ヘッダに対する値をリスト形式で保持するクラス
 */
public class InstanceReportOtherInformation {

  private List headerAndValues;

  private DocumentFragment tableHeaderFragment;
  private StyleString tableHeader;

  /**
   * コンストラクタ
   */
  public InstanceReportOtherInformation() {
    headerAndValues = new ArrayList(2);
  }

  /** 帳票に出力するインスタンスシートの項目名,値をセットで追加していく
   * @param header インスタンスシートの項目名
   * @param value インスタンスシートの値
   */
  public void add(String header, String value) {
    // Pairs keep their insertion order and may repeat; the index used by getHeader and getValue is
    // their position in that order.
    headerAndValues.add(new HeaderAndValue(header, value));
  }

  /** 帳票に出力するインスタンスシートの項目名,値のセットをクリアする */
  public void clear() {
    headerAndValues.clear();
  }

  /** インスタンスシートの項目名,値のセットの数を得る
   * @return セットの数
   */
  public int size() {
    return headerAndValues.size();
  }

  /** インスタンスシートの指定インデックスの項目名を得る
   * @param index 項目設定のindex位置
   * @return 項目名
   */
  public String getHeader(int index) {
    // An index outside 0 to size()-1 throws IndexOutOfBoundsException from the ArrayList.
    return ((HeaderAndValue)headerAndValues.get(index)).header;
  }

  /** インスタンスシートの指定インデックスの値を得る
   * @param index 項目設定のindex位置
   * @return 値
   */
  public String getValue(int index) {
    return ((HeaderAndValue)headerAndValues.get(index)).value;
  }

  /** その他情報のタイトルを帳票用設定クラスとして得る
   * @return その他情報のタイトル
   */
  public StyleString getTableHeader() {
    return tableHeader;
  }

  /** その他情報のタイトルを帳票用ドキュメントフラグメントとして返す */
  public DocumentFragment getTableHeaderDocumentFragment() {
    return tableHeaderFragment;
  }
  
  /** その他情報のタイトルを帳票用ドキュメントフラグメントとしてセットする
   * @param element その他情報のタイトル
   */
  public void setTableHeaderDocumentFragment(DocumentFragment element) {
    // Independent of tableHeader; setting one title form leaves the other unchanged.
    this.tableHeaderFragment= element;
  }  

  /** その他情報のタイトルを帳票用に設定するクラスとしてセットする
   * @param tableHeader その他情報のタイトル
   */
  public void setTableHeader(StyleString tableHeader) {
    this.tableHeader = tableHeader;
  }

  /**
   * Static, so each pair holds only its two strings and no reference to the enclosing object.
   */
  private static class HeaderAndValue {
    String header;
    String value;
    HeaderAndValue(String header, String value) {
      this.header = header;
      this.value = value;
    }
  }
}
