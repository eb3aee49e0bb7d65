package com.belnonex.xml.xbrl.service;

/** 
 * <p>
 * サービスの内容を記述する interface である。
 * </p>
 * <p>
 * - プログラムで扱われるサービスの内容名。
 * <br>
 * - パラメータ情報
 * <br>
 * - 処理結果情報
 * </p>
 * <p>
 * すべてのサービスは <i>Service#getServiceDescription()</i> メソッドにより
 * <i>ServiceDescription</i>を提供する必要がある。
 * runtime の <i>ServiceAdministrator</i>は <i>ServiceDescription</i>を
 * ユーザに情報提供する際に使う。
 * </p>
 * <p>
 * 注意) 本部分は注釈、設定で足りるように見えるが、ランタイムでサービス登録が可能なように特別に分離し、設計されている。
 * </p>
 *
 */
public interface ServiceDescription {
  /** サービスの名前。 */
  public String getName();
  /** サーバの記述。 */
  public String getDescription();
  /**
   * Parameter indices run from 0 to getParameterCount() minus 1. ServiceBatch walks them in that
   * range, printing each name and description.
   */
  public int getParameterCount();
  public String getParameterName( int idx );
  public String getParameterDefaultValue( int idx );
  public String getParameterDescription( int idx );
  /**
   * Result indices run from 0 to getResultDataCount() minus 1.
   */
  public int getResultDataCount();
  public String getResultName( int idx );
  public String getResultDescription( int idx );
}
