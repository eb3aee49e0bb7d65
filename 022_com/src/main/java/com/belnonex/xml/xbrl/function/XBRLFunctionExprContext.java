/*
 * Builds the XPath expression context that resolves XBRL function namespaces to their function
 * sets, layered over the inherited context. A namespace lookup goes first to the XFI set, then to
 * the XFF set, and falls through to the parent for any other URI. The XFF set starts with no
 * formula context. Until updateXFFFunction installs one, uncovered-aspect calls with a recognised
 * aspect name end in an invalid-use error.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.function.common.XFIInitialExprContext4Function;
import com.belnonex.xml.xbrl.function.formula.XBRLFunctionFormulaExprContext;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.expr.ExprNameTable;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * XPath式中で追加の拡張関数を提供するためのExprContextです。<br>
 * このExprContextは以下の関数群を提供します。<br>
 * <br>
 * - XBRL Functions Registryの拡張関数群のうち、<br>
 * Instance Modelのxfi拡張関数群<br>
 * Formula Modelのxff拡張関数群
 */
public class XBRLFunctionExprContext extends XFIInitialExprContext4Function {

	/** XBRL Functions Registry XFI Functions用の名前空間URIです。 */
	public static final String XFI_NS_URI = "http://www.xbrl.org/2008/function/instance";

	/** XBRL Formula仕様の関数群のXPath2名前空間URIです。 */
	public static final String XFF_NS_URI = "http://www.xbrl.org/2010/function/formula";

	/** Interval-Arithmetics Function Specificationの名前空間URIです。 */
	public static final String IAF_NS_URI = "http://www.xbrl.org/2013/function/interval-arithmetics";

	/** Interval-Arithmetics Function Specification(CFI版)の名前空間URIです。 */
	public static final String IAF_CFI_NS_URI = "http://www.eurofiling.info/xbrl/func/interval-arithmetics";

	/** XFI Functionsのインスタンスです。 */
	private XFIFunctions xfiFunctions;

	/** XFF Functionsのインスタンスです。 */
	private XFFFunctions xffFunctions;

	/**
	 * XBRLFunctionExprContextオブジェクトを構築します。<br>
	 * この関数はXBRLFunctionExprContext(null)と同じです。<br>
	 * <br>
	 * @throws XPathParseException 関数の構築に失敗した場合
	 */
	public XBRLFunctionExprContext() throws XPathParseException {
		this(null);
	}

	/**
	 * 変数セットを指定してXBRLFunctionExprContextオブジェクトを構築します。<br>
	 * XBRLFunctionExprContext(VariableSet, VanillaSchema.getSchemaCorpus())と同じです。<br>
	 * <br>
	 * @param varSet 変数セットです。nullも指定可能です。
	 * @throws XPathParseException 関数の構築に失敗した場合
	 */
	public XBRLFunctionExprContext(VariableSet varSet) throws XPathParseException {
		this(varSet, VanillaSchema.getSchemaCorpus());
	}

	/**
	 * 変数セットとSchemaCorpusを指定してXBRLFunctionExprContextオブジェクトを構築します。<br>
	 * @param varSet 変数セットです。nullも指定可能です。<br>
	 * @param corpus コーパスです。<br>
	 * @throws XPathParseException 関数の構築に失敗した場合
	 */
	public XBRLFunctionExprContext(VariableSet varSet, SchemaCorpus corpus) throws XPathParseException {
		super(varSet, corpus);
		// The XFF set is created with a null formula context here, so uncovered-aspect compiled
		// from it throws the invalid-use error for any recognised aspect name.
		xfiFunctions = new XFIFunctions(corpus);
		xffFunctions = new XFFFunctions(corpus, null);

	}

	/**
	 * Same as the two-argument constructor, except that the XFI set also receives the given data
	 * model manager.
	 */
	public XBRLFunctionExprContext(VariableSet varSet, SchemaCorpus corpus, XPath2DataModelManager manager) throws XPathParseException {
		super(varSet, corpus);
		xfiFunctions = new XFIFunctions(corpus, manager);
		xffFunctions = new XFFFunctions(corpus, null);
	}
	
	/**
	 * 親クラスのメソッドのオーバーライドです。<br>
	 * XFI、XFFの名前空間URIにはそれぞれの関数群を返します。
	 */
	@Override
	public ExtensionContext getExtensionContext(String uri) {
		// The XFI URI is tested first, then XFF. Any other URI, including the interval-arithmetics
		// ones declared above, is resolved by the parent.
		if (XFI_NS_URI.equals(uri)) {
			return xfiFunctions;
		} else if (XFF_NS_URI.equals(uri)) {
			return xffFunctions;
		} else {
			return super.getExtensionContext(uri);
		}
	}

	/**
	 * The XFF set keeps its own name table, filled by its constructor, and this method does not
	 * expose that table.
	 */
	@Override
	public ExprNameTable getExprNameTable() {
		//xfiFunctions内の情報のみを参照するものとする
		return xfiFunctions.getExprNameTable();
	}

	/**
	 * 引数で指定された名前空間URIが、XBRLFunctionExprContextが提供する標準関数のものを指しているかどうかを調べます。<br>
	 * 
	 * @param nsUri 名前空間URIです。
	 * @return 指定された名前空間URIがXBRL Functions Registryに関するものである場合はtrue、ない場合はfalse
	 */
	public static boolean isXBRLFunctionsStandardNamespaceURI(String nsUri) {
		// Only the XFI and XFF URIs count, so null or any other string, including the
		// interval-arithmetics URIs, gives false.
		if (XFI_NS_URI.equals(nsUri)) {
			return true;
		} else if (XFF_NS_URI.equals(nsUri)) {
			return true;
		}

		return false;
	}

	/**
	 * Replaces the XFF set wholesale, built from the inherited corpus, and getExtensionContext
	 * returns the new set from then on. Expressions already compiled through the old set keep the
	 * formula context that set was built with.
	 */
	public void updateXFFFunction(XBRLFunctionFormulaExprContext formulaContext) throws XPathParseException {
		xffFunctions = new XFFFunctions(m_corpus, formulaContext);
	}
}
