package com.belnonex.xml.xbrl.formula.model.common;

/**
 * 式表現を表現するオブジェクトです。<br>
 * 
 * @see FLRoleInfo
 */
public interface FLRoleExpression extends FLRoleInfo {

	/**
	 * 式表現を取得します。
	 * @return 式表現
	 */
	public String getExpression();

	/**
	 * 式表現を設定します。
	 * @param expression 式表現
	 */
	public void setExpression(String expression);

}
