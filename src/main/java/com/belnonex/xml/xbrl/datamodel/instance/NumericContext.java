package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote
 * NumericContext 文脈要素が単位情報を持つ場合の文脈要素を表すインターフェースです。
 * <p>
 * NumericContextは、単位、有効桁数、近似値情報を保持するContextを拡張したインターフェースです。
 */
public interface NumericContext extends Context {

  /**
   * @dddl.gsmethod NumericContext 文脈要素の属性の有効桁数を取得します。
   * @return 有効桁数
   */
  public int getPrecision();

  /**
   * @dddl.gsmethod NumericContext 文脈要素の属性の有効桁数を、指定した値に設定します。
   * @param int precision 設定するする桁数
   */
  public void setPrecision(int precision);

  /**
   * @dddl.gsmethod NumericContext 近似値有効を取得します。
   * @return boolean 近似値有効（true:有効、false:無効）
   */
  public boolean getCWA();

  /**
   * @dddl.gsmethod NumericContext 近似値有効を、指定した値に設定します。
   * @param boolean  isCWA 設定するするCWAの有効可否
   */
  public void setCWA(boolean isCWA);

}
