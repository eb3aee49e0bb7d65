/*
 * Base for functions in the formula function namespace: the constructor registers each function
 * under that namespace URI and makes sure the prefix map can resolve it. If the given map already
 * has a prefix for the URI, it is used as is; otherwise the default prefix is bound to the URI
 * through bind, and the map that bind returns is handed to the parent.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.FunctionBase;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * XBRL Formula Functions名前空間の関数群を実装したクラスの基底クラスです。
 */
public abstract class XBRLFormulaFunction extends FunctionBase {

	/**
	 * <code>XBRL_FORMULA_FUNCTIONS_PREFIX</code>の既定値は「xff」です。
	 */
	public static final String XBRL_FORMULA_FUNCTIONS_PREFIX =
		                                           "xff";

	/**
	 * <code>XBRL_FORMULA_FUNCTIONS_NS_URI</code>の既定値は
	 * 「http://www.xbrl.org/2010/function/formula」です。
	 */
	public static final String XBRL_FORMULA_FUNCTIONS_NS_URI =
		            "http://www.xbrl.org/2010/function/formula";

	/**
	 * XBRLFormulaFunctionのコンストラクタ
	 *
	 * @param	functionName		拡張関数名
	 * @param	prefixMap			プレフィクス-名前空間URIマップ
	 * @param	paramTypes			引数の型
	 * @param   minArgs             最小の引数数	
	 * @param   maxArgs				最大の引数数
	 * @param	schemaCorpus	    スキーマコーパス
	 * 
	 * @throws XPathParseException	プレフィクスのバインドまで失敗すると発生	
	 */
	protected XBRLFormulaFunction(String					 functionName,
						   ExprNamespacePrefixMap	 prefixMap,
						   String[]	  				 paramTypes,
						   int						 minArgs,
						   int 					     maxArgs,
						   SchemaCorpus				 schemaCorpus
						   )
						throws XPathParseException {
		
		// Checking getPrefix first avoids a rebinding when the caller has already chosen its own
		// prefix for this namespace.
		super(functionName,
				XBRL_FORMULA_FUNCTIONS_NS_URI,
				paramTypes,
				prefixMap.getPrefix(XBRL_FORMULA_FUNCTIONS_NS_URI) != null?
						prefixMap : prefixMap.bind(XBRL_FORMULA_FUNCTIONS_PREFIX,
								XBRL_FORMULA_FUNCTIONS_NS_URI),
				minArgs,
				maxArgs,
				schemaCorpus);
	}


}
