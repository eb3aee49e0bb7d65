/*
 * Contract for a registry of providers that maps a FunctionType to the functions they supply, with
 * first-match and all-match lookups.
 */
package com.belnonex.xml.xbrl.framework.common.function;

/**
 * 関数プロバイダを管理し、種類から関数を探します。
 */
public interface FunctionManager {

	void addFunctionProvider(FunctionProvider provider);

	void removeFunctionProvider(FunctionProvider provider);

	/**
	 * 指定の種類の関数を最初に登録されたプロバイダから取得します。
	 * @return 関数(ない場合 null)
	 */
	Object findFunction(FunctionType type);

	/**
	 * 指定の種類の関数をすべて登録順に取得します。
	 */
	Object[] findFunctions(FunctionType type);
}
