package com.belnonex.xml.xbrl.formula.model.common;

/**
 * 情報型を示すQNameModelの一覧
 * @see FLQNameModel
 */
public interface FLQNameModelList {
	/**
	 * 情報型を示すQNameModelを取得
	 * @param index 情報型を示すQNameModelの位置
	 * @return 情報型を示すQNameModel
	 */
	public FLQNameModel get(int index);
	/**
	 * 情報型を示すQNameModelの個数の取得
	 * @return 情報型を示すQNameModelの個数
	 */
	public int size ();

	/**
	 * 情報型を示すQNameModelの存在確認
	 * @param qnameModel 情報型を示すQNameModel
	 * @return 存在する場合 true
	 */
	public boolean contains(FLQNameModel qnameModel);

}
