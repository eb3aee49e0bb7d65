package com.belnonex.xml.xbrl.variable.model;

/**
 * 関数(function)のinput要素を取り出すインタフェースです。
 */
public interface FLInputList {

	/**
	 * 指定したindex番目のinputオブジェクトを取得します。
	 * 
	 * @param index index番目の指定
	 * @return FLInputオブジェクト
	 */
	public FLInput get(int index);
	
	/**
	 * input要素一覧の個数を返します。
	 * 
	 * @return input要素一覧の個数(int)
	 */
	public int size();
	
	/**
	 * 指定したinputオブジェクトが存在かの判定をします。
	 * 
	 * @param input 存在判定するinputオブジェクト
	 * @return true＝指定したinputが存在する、false＝存在しない
	 */
	public boolean contains(FLInput input);
	
}
