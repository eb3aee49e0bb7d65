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
 * Extended function implementation class for XPath/XQuery functions defined specifically for XBRL.
 */
abstract class XBRLInstanceFunction extends FunctionBase {

    /**
     * May be null. In that case getNameFactory falls back to m_namespacePrefixMap for non-node
     * definedAt.
     */
    protected XPath2DataModelManager dataModelManager;

    protected XBRLInstanceFunction(String functionName,
                                   ExprNamespacePrefixMap namespacePrefixMap,
                                   String[] argumentTypes,
                                   int minArgumentCount,
                                   int maxArgumentCount,
                                   SchemaCorpus schemaCorpus) throws XPathParseException {
        // Same as the full constructor with no data model manager.
        this(functionName, namespacePrefixMap, argumentTypes, minArgumentCount, maxArgumentCount, schemaCorpus, null);
    }

    /**
     * Constructs and initializes an XPath function with the given name, namespace, and
     * argument+result types.
     * @param functionName The name of this function.
     * @param namespacePrefixMap The prefix map from the expression context.
     * @param argumentTypes An array of all argument types (as strings).
     * @param minArgumentCount minimum argumentCount.
     * @param maxArgumentCount maximum argumentCount.
     * @param schemaCorpus the XML schema corpus to use while constructing actual types.
     * @param dataModelManager the data model manager associated with this function, may be null.
     */
    protected XBRLInstanceFunction(String functionName,
                                   ExprNamespacePrefixMap namespacePrefixMap,
                                   String[] argumentTypes,
                                   int minArgumentCount,
                                   int maxArgumentCount,
                                   SchemaCorpus schemaCorpus,
                                   XPath2DataModelManager dataModelManager) throws XPathParseException {
        // The function always lives in the instance function namespace. "xfi" is bound only when
        // the map has no prefix for that namespace yet, so an existing prefix for it is kept.
        super(functionName, "http://www.xbrl.org/2008/function/instance", argumentTypes, 
                namespacePrefixMap.getPrefix("http://www.xbrl.org/2008/function/instance") != null ? namespacePrefixMap : namespacePrefixMap.bind("xfi", "http://www.xbrl.org/2008/function/instance"),
                minArgumentCount, maxArgumentCount, schemaCorpus);
        this.dataModelManager = dataModelManager;
    }

    /**
     * Name table precedence is: the defining node's prefix map, then the manager's root data
     * model, then this function's own prefix map. definedAt must not be null.
     */
    protected NameFactory getNameFactory(Item definedAt) {
        if (definedAt.isNode()) {
            return ((Node)definedAt).getNamespacePrefixMap().getNameTable();
        }
        if (dataModelManager != null) {
            return dataModelManager.getRootXPath2DataModel().getNamespacePrefixMap().getNameTable();
        } else {
            return m_namespacePrefixMap.getNameTable();
        }
    }

    /**
     * Set dataModelManager associated with this function implementation.
     */
    protected void setDataModelManager(XPath2DataModelManager manager) {
        // Replacing the manager changes the name table that later getNameFactory calls return for
        // non-node definedAt.
        dataModelManager = manager;
    }
}
