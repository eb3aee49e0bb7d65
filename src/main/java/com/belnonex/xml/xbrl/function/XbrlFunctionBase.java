/*
 * Serves as the base for functions in the XBRL function instance namespace. The constructor makes
 * sure the namespace map has a prefix for that namespace, binding "xfi" when none exists.
 * getNameFactory picks a name table from a node argument, an optional data model manager, or the
 * function's own namespace map.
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
 *  basic abstract function class.
 */
abstract class XbrlFunctionBase extends FunctionBase {

    protected XPath2DataModelManager dataModelManager = null;

  protected XbrlFunctionBase(String name, ExprNamespacePrefixMap nsmap, String[]args, int mina, int maxa, SchemaCorpus corpus) throws XPathParseException {
    this(name, nsmap, args, mina, maxa, corpus, null);
  }

    protected XbrlFunctionBase(String name, ExprNamespacePrefixMap nsmap, String[]args, int mina, int maxa, SchemaCorpus corpus, XPath2DataModelManager dataModelManager) throws XPathParseException {

        // A prefix the caller already gave for the namespace is kept; otherwise the map returned
        // by binding "xfi" is passed to FunctionBase.
        super(name, "http://www.xbrl.org/2008/function/instance", args, nsmap.getPrefix("http://www.xbrl.org/2008/function/instance")!=null?nsmap:nsmap.bind("xfi", "http://www.xbrl.org/2008/function/instance"), mina, maxa, corpus);

        this.dataModelManager = dataModelManager;

    }

    /**
     * get NameFactory
     */
    protected NameFactory getNameFactory(Item item) {
        // Order of choice: a node's own prefix map, then the root data model of the manager if one
        // is set, then this function's namespace map.
        if (item.isNode()) {
            return ((Node) item).getNamespacePrefixMap().getNameTable();
        }
        else {
            if(dataModelManager != null){

                return dataModelManager.getRootXPath2DataModel().getNamespacePrefixMap().getNameTable();

            } else {

                return super.m_namespacePrefixMap.getNameTable();
            }
        }
    }

    /**
     * set data model manager.
     */
    protected void setDataModelManager(XPath2DataModelManager dataModelManager){
        // Lets the manager arrive after construction; getNameFactory checks it on every call, so a
        // later set takes effect for atomic items.
        this.dataModelManager = dataModelManager;
    }
}
