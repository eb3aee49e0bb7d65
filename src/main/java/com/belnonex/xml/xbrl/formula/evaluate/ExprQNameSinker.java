/*
 * Collects what the XPath parser reports about the QNames in an expression: global variable
 * references and function calls. Any function call sets useFunction. XPath functions that depend
 * on a base URI set a flag that evalExprImpl in FLResourceBase reads to decide whether to supply a
 * base URI. Functions in the formula function namespace set useXFF, instance functions and XML
 * Schema names are ignored, and functions in any other namespace are recorded as custom functions.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.expr.ExprQNameSink;

import java.util.ArrayList;
import java.util.List;

/** ExprQNameSink実装クラス。
 *
 */
public class ExprQNameSinker implements ExprQNameSink {

    /**
     * Created on the first global variable reference; holds each QName once, in the order first
     * seen.
     */
    private List<QName> globalVariableQNameList = null;

    /**
     * Functions from namespaces the sinker does not recognise, with the same lazy creation and
     * de-duplication.
     */
    private List<QName> unknownFunctionQNameList = null;

    private boolean useFunctionNeedsBaseURI = false;

    private boolean useXFF = false;

    private boolean useFunction = false;

    public ExprQNameSinker() {
    }

    /**
     * Empties both lists but leaves all three flags as they are, so flags keep accumulating across
     * expressions.
     */
    public void clear() {
        if (this.globalVariableQNameList != null) {
            this.globalVariableQNameList.clear();
        }
        if (this.unknownFunctionQNameList != null) {
            this.unknownFunctionQNameList.clear();
        }
        return;
    }

    /**
     * The index argument is not used, and type codes other than 0 and 1 are ignored.
     */
    public void qname(final short type, final Name fn, final int index) {
        // type 0: 関数名, 1: グローバル変数名
        if (type == 1) {
            addGlobalVariableQName(new QName(fn.getNamespace(), fn
                    .getLocalPart()));
        } else if (type == 0) {
            final String ns = fn.getNamespace();
            this.useFunction = true;
            if ("http://www.w3.org/2005/xpath-functions".equals(ns)) {
                // needs base URI
                final String name = fn.getLocalPart();
                // Only these four XPath functions set the base URI flag; all other functions in
                // that namespace only set useFunction.
                if ("doc".equals(name) || "doc-available".equals(name)
                        || "static-base-uri".equals(name)
                        || "resolve-uri".equals(name)) {
                    this.useFunctionNeedsBaseURI = true;
                }
            } else if ("http://www.xbrl.org/2010/function/formula".equals(ns)) {
                // XFF
                this.useXFF = true;
            } else if ("http://www.xbrl.org/2008/function/instance".equals(ns)
                    || "http://www.w3.org/2001/XMLSchema".equals(ns)) {
                // ignore
            } else {
                // unknown
                addUnknownFunctionQName(new QName(fn.getNamespace(), fn
                        .getLocalPart()));
            }
        }
    }

    /**
     * Duplicate detection relies on QName.equals and scans the list linearly.
     */
    private void addGlobalVariableQName(final QName qname) {
        if (this.globalVariableQNameList == null) {
            this.globalVariableQNameList = new ArrayList(2);
        }
        if (!this.globalVariableQNameList.contains(qname)) {
            this.globalVariableQNameList.add(qname);
        }
        return;
    }

    private void addUnknownFunctionQName(final QName qname) {
        if (this.unknownFunctionQNameList == null) {
            this.unknownFunctionQNameList = new ArrayList(2);
        }
        if (!this.unknownFunctionQNameList.contains(qname)) {
            this.unknownFunctionQNameList.add(qname);
        }
        return;
    }

    /**
     * Returns null rather than an empty array when no global variable has been seen, or after
     * clear.
     */
    public QName[] getGlobalVariableQNames() {
        return ((this.globalVariableQNameList == null) || (this.globalVariableQNameList
                .size() == 0)) ? null : this.globalVariableQNameList
                .toArray(new QName[0]);
    }

    /**
     * Returns the recorded unknown-namespace functions, or null when there are none.
     */
    public QName[] getCustomFunctionQNames() {
        return ((this.unknownFunctionQNameList == null) || (this.unknownFunctionQNameList
                .size() == 0)) ? null : this.unknownFunctionQNameList
                .toArray(new QName[0]);
    }

    public boolean useFunctionNeedsBaseURI() {
        return this.useFunctionNeedsBaseURI;
    }

    public boolean useXFF() {
        return this.useXFF;
    }

    public boolean useFunction() {
        return this.useFunction;
    }

}
