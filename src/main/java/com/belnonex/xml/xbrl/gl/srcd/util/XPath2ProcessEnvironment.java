/*
 * Groups the data model manager, expression context, namespace prefix map and error handler used
 * for XPath 2 evaluation into one object that can be passed around and read back through its
 * getters.
 */
package com.belnonex.xml.xbrl.gl.srcd.util;

import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.function.XPath2DimensionDataModelManager;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

public class XPath2ProcessEnvironment {

    /**
     * Every field starts null and changes only through its setter; nothing is checked or
     * defaulted, so a getter returns null until the matching setter has run.
     */
    private XPath2DimensionDataModelManager dataModelManager;
    private XBRLFunctionExprContext exprContext;
    private ExprNamespacePrefixMap namespacePrefixMap;
    private ExprErrorHandler errorHandler;

    public XPath2DimensionDataModelManager getDataModelManager() {
        return dataModelManager;
    }

    public void setDataModelManager(XPath2DimensionDataModelManager dataModelManager) {
        this.dataModelManager = dataModelManager;
    }

    public XBRLFunctionExprContext getExprContext() {
        return exprContext;
    }

    public void setExprContext(XBRLFunctionExprContext exprContext) {
        this.exprContext = exprContext;
    }

    public ExprNamespacePrefixMap getNamespacePrefixMap() {
        return namespacePrefixMap;
    }

    public void setNamespacePrefixMap(ExprNamespacePrefixMap namespacePrefixMap) {
        this.namespacePrefixMap = namespacePrefixMap;
    }

    public ExprErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(ExprErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
}
