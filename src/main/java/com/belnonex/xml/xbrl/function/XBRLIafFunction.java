/*
 * Base for interval arithmetic functions: the constructor registers each function under the
 * standard interval-arithmetic namespace URI, which XBRL_IAF_FUNCTIONS_NS_URI aliases. If the
 * prefix map already has a prefix for that URI it is reused; otherwise the iaf prefix is bound to
 * it and the map that bind returns is passed on. Functions are registered only under the standard
 * URI, not under the alternative one also declared here.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.FunctionBase;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * Interval Arithmetic Functions名前空間の関数群を実装したクラスの基底クラスです。
 */
public abstract class XBRLIafFunction extends FunctionBase {

	/**
	 * <code>XBRL_IAF_FUNCTIONS_PREFIX</code>の既定値は「iaf」です。
	 */
	public static final String XBRL_IAF_FUNCTIONS_PREFIX =
		                                           "iaf";

	/**
	 * <code>XBRL_IAF_FUNCTIONS_STANDRD_NS_URI</code>の既定値は
	 * 「http://www.xbrl.org/2013/function/interval-arithmetics」です。
	 */
	public static final String XBRL_IAF_FUNCTIONS_STANDRD_NS_URI =
		            "http://www.xbrl.org/2013/function/interval-arithmetics";

	/**
	 * <code>XBRL_IAF_FUNCTIONS_CFI_NS_URI</code>の既定値は
	 * 「http://www.eurofiling.info/xbrl/func/interval-arithmetics」です。
	 */
	public static final String XBRL_IAF_FUNCTIONS_CFI_NS_URI =
		            "http://www.eurofiling.info/xbrl/func/interval-arithmetics";

	/**
	 * <code>XBRL_IAF_FUNCTIONS_NS_URI</code>は標準の名前空間URIです。
	 */
	public static final String XBRL_IAF_FUNCTIONS_NS_URI =
			XBRL_IAF_FUNCTIONS_STANDRD_NS_URI;
	/**
	 * XBRLIafFunctionのコンストラクタです。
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
	protected XBRLIafFunction(String					 functionName,
						   ExprNamespacePrefixMap	 prefixMap,
						   String[]	  				 paramTypes,
						   int						 minArgs,
						   int 					     maxArgs,
						   SchemaCorpus				 schemaCorpus
						   )
						throws XPathParseException {
		
		// Both the registered namespace and the prefix lookup read XBRL_IAF_FUNCTIONS_NS_URI, so
		// pointing that constant at the alternative URI would change them together.
		super(	functionName,
				XBRL_IAF_FUNCTIONS_NS_URI,
				paramTypes,
				prefixMap.getPrefix(XBRL_IAF_FUNCTIONS_NS_URI) != null?
						prefixMap : prefixMap.bind(XBRL_IAF_FUNCTIONS_PREFIX,
								XBRL_IAF_FUNCTIONS_NS_URI),
				minArgs,
				maxArgs,
				schemaCorpus);
	}


}
