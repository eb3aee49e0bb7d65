package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote
 * XBRLEntity エンティティを表すインターフェスです。
 * <p>
 * XBRLEntityは、XBRLインスタンスで表現されるレポート要素で、ビジネスエンティティ を定義します。
 */
public interface XBRLEntity {

  /**
   * @dddl.gsmethod XBRLEntity 
   * エンティティの識別名を取得します。
   * @return String エンティティの識別名
   */
  public String getIdentifier();

  /**
   * @dddl.gsmethod XBRLEntity 
   * エンティティの識別名を、指定した識別名に設定します。
   * @param String identifier エンティティの識別名
   */
  public void setIdentifier(String identifier);

  /**
   * @dddl.gsmethod XBRLEntity 
   * エンティティの識別可能なschemeを取得します。
   * @return String エンティティの識別可能なscheme
   */
  public String getScheme();

  /**
   * @dddl.gsmethod XBRLEntity 
   * エンティティの識別可能なschemeを、指定した文字列に設定します。
   * @param String 設定したい識別可能なschemeを
   *               表す文字列
   */
  public void setScheme(String scheme);

  /**
   * @dddl.gsmethod XBRLEntity 
   * セグメント情報を取得します。
   * @return Segment セグメント情報
   */
  public Segment getSegment();

  /**
   * @dddl.gsmethod XBRLEntity 
   * セグメント情報を、設定します。
   * @param Segment セグメント情報
   */
  public void setSegment(Segment segment);

  /**
   * @dddl.gsmethod XBRLEntity 
   * セグメント情報を生成して取得します。
   * @dddl.todo 不要
   * @return Segment セグメント情報
   */
  public Segment createSegment();

}
