package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xpath2.expr.Variant;

/**
 * 変数評価結果_クラス
 */
public class EvaluationResult {

	/* XPath評価結果 */
	protected Variant result = null;
	
	/**
	 * 評価結果設定
	 * @param iResult 評価結果
	 */
	public void setResult(Variant iResult)
	{
		// Views that subclasses derive from the result and keep are not cleared here.
		result = iResult;
	}
	
	/**
	 * 評価結果取得
	 * 
	 * @return 評価結果
	 */
	public Variant getResultSequence() {
		return result;
	}
}
