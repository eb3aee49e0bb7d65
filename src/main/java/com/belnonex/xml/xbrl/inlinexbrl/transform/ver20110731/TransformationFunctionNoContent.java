package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;

/**
 * ixt:nocontent特質を処理する変換関数。
 * 
 * 
 * 
 */
public class TransformationFunctionNoContent extends TransformationFunction {

	/**
	 * 変換関数のローカル名
	 */
	public static final String FUNCTION_LOCAL_NAME = "nocontent";

	/**
	 * コンストラクタ。
	 */
	public TransformationFunctionNoContent() {
		return;
	}

	/**
	 * 変換関数名前空間のURIを戻す。
	 * 
	 * @return
	 * 名前空間のURI
	 */
	@Override
	public String getFunctionNamespace() {

		return "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31";
	}

	/**
	 * 変換関数ローカル名を戻す。
	 * 
	 * @return
	 * 変換関数ローカル名
	 */
	@Override
	public String getFunctionLocalName() {

		return FUNCTION_LOCAL_NAME;
	}

	/**
	 * 文字列が特質の値空間に属するか判定する。
	 * 
	 * @param value
	 * 判定したい文字列
	 * 
	 * @return
	 * 属するか否か（true: 属する、false: 属さない）
	 */
	@Override
	public boolean matches(String value) {

		// 引数チェック
		if (value == null) {
			throw new NullPointerException();
		}

		// 常に属する
		return true;
	}

	/**
	 * 変換を実行する。
	 * 
	 * @return
	 * 変換した文字列
	 * 
	 * @exception TransformationFunctionException
	 * 変換に失敗した場合
	 */
	@Override
	public String transform(String value) throws TransformationFunctionException {

		// 引数チェック
		if (value == null) {
			throw new NullPointerException();
		}

		return "";
	}


}
