/*
 * Base for functions in the instance function namespace: the constructors register the function
 * under that URI, reuse the caller's prefix for it or bind the default prefix, and may keep a data
 * model manager. The manager steers getNameFactory, which picks the name table used for an item,
 * and can be given at construction or later through the setter. Because the class is
 * package-private, its subclasses must live in this package.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.NameFactory;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.FunctionBase;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * XBRL Functions名前空間の関数群を実装したクラスの基底クラスです。
 */
abstract class XBRLFunction extends FunctionBase {

	/**
	 * <code>XBRL_INSTANCE_FUNCTIONS_PREFIX</code>の既定値は「xfi」です。
	 */
	public static final String XBRL_INSTANCE_FUNCTIONS_PREFIX =
		                                           "xfi";

	/**
	 * <code>XBRL_INSTANCE_FUNCTIONS_NS_URI</code>の既定値は
	 * 「http://www.xbrl.org/2008/function/instance」です。
	 */
	public static final String XBRL_INSTANCE_FUNCTIONS_NS_URI =
		            "http://www.xbrl.org/2008/function/instance";

    /**
     * Null unless given to the seven-argument constructor or to setStandardInputInstance; while
     * null, getNameFactory falls back to the function's own prefix map.
     */
    protected XPath2DataModelManager    m_manager;

    /**
     * Picks a name table in order: a node's own prefix map first, then the root data model of the
     * manager, then the prefix map held by the function. An atomic value therefore uses the
     * standard input instance's table whenever a manager is set.
     */
    protected NameFactory getNameFactory(Item item) {
        if (item.isNode()) {
            return ((Node)item).getNamespacePrefixMap().getNameTable();
        } else if (m_manager != null) {
            return m_manager.getRootXPath2DataModel().getNamespacePrefixMap().getNameTable();
        } else {
            return m_namespacePrefixMap.getNameTable();
        }
    }

    /**
     * 標準入力インスタンスのデータモデル管理を設定します。
     * 
     * @param manager データモデル管理
     */
    protected void setStandardInputInstance(XPath2DataModelManager manager) {
        m_manager = manager;
    }

	/**
	 * XBRLFunctionのコンストラクタです。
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
	protected XBRLFunction(String					 functionName,
						   ExprNamespacePrefixMap	 prefixMap,
						   String[]	  				 paramTypes,
						   int						 minArgs,
						   int 					     maxArgs,
						   SchemaCorpus				 schemaCorpus
						   )
						throws XPathParseException {
	    // Delegates with a null manager, so names for non-node items come from the function's
	    // prefix map until a manager is set.
	    this(functionName, prefixMap, paramTypes, minArgs, maxArgs, schemaCorpus, null);
	}

    protected XBRLFunction(String                    functionName,
                           ExprNamespacePrefixMap    prefixMap,
                           String[]                  paramTypes,
                           int                       minArgs,
                           int                       maxArgs,
                           SchemaCorpus              schemaCorpus,
                           XPath2DataModelManager    manager
                           )
                        throws XPathParseException {

        super(functionName,
                XBRL_INSTANCE_FUNCTIONS_NS_URI,
                paramTypes,
                prefixMap.getPrefix(XBRL_INSTANCE_FUNCTIONS_NS_URI) != null?
                        prefixMap : prefixMap.bind(XBRL_INSTANCE_FUNCTIONS_PREFIX,
                        		XBRL_INSTANCE_FUNCTIONS_NS_URI),
                minArgs,
                maxArgs,
                schemaCorpus);

        m_manager = manager;

    }


}
