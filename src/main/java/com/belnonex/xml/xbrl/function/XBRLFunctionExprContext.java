/*
 * Initial expression context that routes function namespace lookups: the instance function URI
 * goes to an XFIFunctions set, the formula function URI to an XFFFunctions set, and every other
 * URI to the parent context. Both sets are built from the schema corpus in the constructors, and
 * the formula set starts without a formula context until updateXFFFunction replaces it. The name
 * table from getExprNameTable comes from the instance function set.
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
 * XBRL Functionsをサポートする初期式コンテキストクラスです。
 */
public class XBRLFunctionExprContext extends XFIInitialExprContext4Function {

    private static final boolean USE_IAF_FUNCTIONS = false;
    private static final boolean REPLACE_CFI_IAF_FUNCTIONS = true;
    
    public static final String XFI_NS_URI = "http://www.xbrl.org/2008/function/instance";

    public static final String XFF_NS_URI = "http://www.xbrl.org/2010/function/formula";
    
    public static final String IAF_NS_URI = "http://www.xbrl.org/2013/function/interval-arithmetics";
    public static final String IAF_CFI_NS_URI = "http://www.eurofiling.info/xbrl/func/interval-arithmetics";

    private XFIFunctions xfiFunctions;
    private XFFFunctions xffFunctions;
    private IafFunctions iafFunctions;

    /**
     * コンストラクタ
     * 
     * @throws XPathParseException
     */
    public XBRLFunctionExprContext() throws XPathParseException {
        // Delegates with a null variable set, which the next constructor then pairs with the
        // default corpus from VanillaSchema.
        this(null);
    }

    /**
     * コンストラクタ
     * 
     * @param varSet  式が持つ変数の集合
     * @throws XPathParseException
     */
    public XBRLFunctionExprContext(VariableSet varSet) throws XPathParseException {
        this(varSet, VanillaSchema.getSchemaCorpus());
    }

    /**
     * コンストラクタ
     * 
     * @param varSet  式が持つ変数の集合
     * @param corpus  スキーマコーパス
     * @throws XPathParseException
     */
    public XBRLFunctionExprContext(VariableSet varSet, SchemaCorpus corpus)
            throws XPathParseException {

        super(varSet, corpus);

        // The formula function set starts with a null formula context; updateXFFFunction swaps in
        // a real one later.
        this.xfiFunctions = new XFIFunctions(corpus);
        this.xffFunctions = new XFFFunctions(corpus, null);
    }
    
    public XBRLFunctionExprContext(VariableSet varSet, SchemaCorpus corpus, XPath2DataModelManager manager)
        throws XPathParseException {
        super(varSet, corpus);

        // The manager goes only to the instance function set, not to the formula set.
        this.xfiFunctions = new XFIFunctions(corpus, manager);
        this.xffFunctions = new XFFFunctions(corpus, null);
    }

    /**
     * 指定URIに対応する拡張コンテキストを取得します。
     * 
     * @param namespaceURI  URI
     * @return  拡張コンテキスト
     */
    @Override
    public ExtensionContext getExtensionContext(String namespaceURI) {

        if (XFI_NS_URI.equals(namespaceURI)) {
          
            return this.xfiFunctions;
        }
        
        if (XFF_NS_URI.equals(namespaceURI)) {
            return this.xffFunctions;
        }
        
        // Any other URI, including the interval-arithmetic ones declared above, is resolved by the
        // parent context.
        return super.getExtensionContext(namespaceURI);
    }

    /**
     * 名前テーブルを取得します。
     * 
     * @return 名前テーブル
     */
    public ExprNameTable getExprNameTable() {
        // The name table of the instance function set is the one exposed, and every constructor
        // creates that set, so it is present here.
        return xfiFunctions.getExprNameTable();
    }

    /**
     * 指定URIが、標準で提供される名前空間URIかチェックします。
     * 
     * @param namespaceURI URI
     * @return  標準で提供されるURIであればtrue
     */
    public static boolean isXBRLFunctionsStandardNamespaceURI(String namespaceURI) {

        // Only the instance and formula URIs count as standard; the interval-arithmetic URIs
        // return false.
        if (XFI_NS_URI.equals(namespaceURI)) {
            return true;
        }
        
        if (XFF_NS_URI.equals(namespaceURI)) {
            return true;
        }
        return false;
    }

    /**
     * 指定した式コンテキストを用いてXFF関数群を再生成します。
     * 
     * @param formulaContext  XFF関数用の式コンテキスト
     * @throws XPathParseException
     */
    public void updateXFFFunction(XBRLFunctionFormulaExprContext formulaContext)
            throws XPathParseException {
                
        // A new set replaces the old one, so a caller still holding the set returned earlier by
        // getExtensionContext keeps the old formula context; m_corpus is the corpus held by the
        // parent.
        this.xffFunctions = new XFFFunctions(m_corpus, formulaContext);
    }
}
