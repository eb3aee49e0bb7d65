package com.belnonex.xml.xbrl.function.common;

import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xpath2.fn.XPathFunctions;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * XPath 2 関数間でのコンテキスト情報の受け渡しと共に XPath2 の関数実行環境も提供します。
 * 
 */
public class XFIInitialExprContext4Function extends XFIInitialExprContext{
	/**
	 * One XPath function table per context, created with the instance.
	 */
	private final ExtensionContext xpathFunctions = new XPathFunctions();

	/**
	 * XFIInitialExprContext4Function コンストラクタ
	 * 
	 * @throws XPathParseException
	 */
	public XFIInitialExprContext4Function() throws XPathParseException {
		this(null);
	}

	/**
	 * XFIInitialExprContext4Function コンストラクタ
	 * 
	 * @param varSet
	 *            変数ダイアグラムを指定します。
	 * @throws XPathParseException
	 */
	public XFIInitialExprContext4Function(final VariableSet varSet) throws XPathParseException {
		// When no corpus is given, VanillaSchema's shared corpus is used.
		this(varSet, VanillaSchema.getSchemaCorpus());
	}

	/**
	 * XFIInitialExprContext4Function コンストラクタ
	 * 
	 * @param varSet
	 *            変数ダイアグラムを指定します。
	 * @throws XPathParseException
	 */
	public XFIInitialExprContext4Function(final VariableSet varSet, SchemaCorpus corpus) throws XPathParseException {
		super(varSet, corpus);
	}

	/**
	 * 拡張関数の実行環境を取得します。
	 * 
	 * @param namespaceURI
	 *            名前空間 URI を指定します。
	 * @return 名前空間 URI から得られる関数実行環境を返します。 名前空間 URI " http://www.w3.org/2005/xpath-functions
	 *         " に対しては、XPath2 関数の実行環境を返します。
	 */
	@Override
	public ExtensionContext getExtensionContext(final String namespaceURI) {
		// The XPath function namespace is checked first. Any other namespace falls through to the
		// parent, which serves only the XML Schema namespace and returns null otherwise.
		if ("http://www.w3.org/2005/xpath-functions".equals(namespaceURI)) {
			return this.xpathFunctions;
		}
		return super.getExtensionContext(namespaceURI);
	}

}
