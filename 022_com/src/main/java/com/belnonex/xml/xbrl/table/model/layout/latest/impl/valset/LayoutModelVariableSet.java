/*
 * Resolves XPath variable references for a table layout by matching the requested qualified name
 * against an ordered list of parameter descriptors, then producing the value of the matched
 * parameter's select expression. contains accepts a match on either a link name or a parameter
 * name. getValue first tries link names, only for parameters bound to this same table, and then
 * falls back to parameter names. A value comes from result info looked up on the table information
 * or the shared layout information, or else from RNTableUtils.resolveXpath, and is wrapped as an
 * ItemIteratorVariant. The QName-based methods only consult stored results or report nothing.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.valset;

import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathParameterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.List;

/**
 * Variable set for table layout model
 */
public class LayoutModelVariableSet implements VariableMap {
    /**
     * Scanned in order, so the first matching entry wins; every entry must carry a non-null
     * parameter name, since both lookups dereference it.
     */
    private List<XPathParameterInfo> params;
    private LayoutModelInformation info;
    private TLTable table;
    /**
     * May be null, in which case result lookups for link names go to info instead.
     */
    private LayoutModelTableInformation tableInfo;

    public LayoutModelVariableSet(List<XPathParameterInfo> params, TLTable table, LayoutModelTableInformation tableInfo, LayoutModelInformation info) {
        this.params = params;
        this.info = info;
        this.table = table;
        this.tableInfo = tableInfo;
    }

    /**
     * A descriptor matches if its optional link name or its parameter name equals the requested
     * name; unlike getValue, the link-name test here ignores which table the descriptor belongs
     * to.
     */
    @Override
    public boolean contains(Name name) {
        String lpart = name.getLocalPart();
        String ns = name.getNamespace();
        for (int i = 0, z = params.size(); i < z; i++) {
            XPathParameterInfo pparam = params.get(i);
            QNameValue linkQ = pparam.getLinkName();
            if (linkQ != null) {
                if (matchesQName(lpart, ns, linkQ)) {
                    return true;
                }
            }
            QNameValue paramQ = pparam.getParamName();
            if (matchesQName(lpart, ns, paramQ)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Namespace and local part must both be equal, with null equal only to null, so a null
     * namespace does not match an empty one.
     */
    private boolean matchesQName(String lpart, String ns, QNameValue q) {
        String qLocal = q.getLocalName();
        String qNs = q.getNamespaceURI();
        if ((ns == null && qNs == null) || (ns != null && qNs != null && ns.equals(qNs))) {
            if ((lpart == null && qLocal == null) || (lpart != null && qLocal != null && lpart.equals(qLocal))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Link names are tried in a first full pass before any parameter name, so a link-name match on
     * this table shadows a parameter with the same name.
     */
    @Override
    public Variant getValue(Name name, Item item, ExprContext context) throws XPathException {
        for (int i = 0, z = params.size(); i < z; i++) {
            XPathParameterInfo pparam = params.get(i);
            QNameValue linkQ = pparam.getLinkName();
            TLTable pTable = pparam.getTable();
            // The table is compared by identity, so a descriptor bound to another table instance
            // is skipped even when its names match.
            if (linkQ != null && this.table == pTable) {
                String ns1 = linkQ.getNamespaceURI();
                String lpart1 = linkQ.getLocalName();
                String ns2 = name.getNamespace();
                String lpart2 = name.getLocalPart();
                if ((ns1 == null && ns2 == null) || (ns1 != null && ns2 != null && ns1.equals(ns2))) {
                    if (lpart1.equals(lpart2)) {
                        String select = pparam.getSelect();
                        XPathParameterInfo paramInfo = null;
                        // Table-level result info takes precedence over the shared layout
                        // information when a table is present.
                        if (tableInfo != null) {
                            paramInfo = tableInfo.getResultInfo(select);
                        } else {
                            paramInfo = info.getResultInfo(select);
                        }
                        XPathResultInfo result = null;
                        if (paramInfo != null) {
                            result = paramInfo.getResult();
                            // Flags the stored result as having been reached through a parameter
                            // before it is returned.
                            result.hasParameter(true);
                        } else {
                            result = info.getXPathParamInfoResult(select);
                        }
                        if (result == null) {
                            result = RNTableUtils.resolveXpath(info.getDimTax().getTaxonomySet(),
                                    select, info.getXPathParamInfoSource(select), true, null, tableInfo, info);
                        }
                        // If nothing resolves, the scan continues with later descriptors and then
                        // with the parameter-name pass.
                        if (result != null) {
                            return new ItemIteratorVariant(result.getIte());
                        }
                    }
                }
            }
        }
        // Second pass matches parameter names for any table, and looks results up only in info,
        // never in tableInfo.
        for (int i = 0, z = params.size(); i < z; i++) {
            XPathParameterInfo pparam = params.get(i);
            QNameValue paramQ = pparam.getParamName();
            String ns1 = paramQ.getNamespaceURI();
            String lpart1 = paramQ.getLocalName();
            String ns2 = name.getNamespace();
            String lpart2 = name.getLocalPart();
            if ((ns1 == null && ns2 == null) || (ns1 != null && ns2 != null && ns1.equals(ns2))) {
                if (lpart1.equals(lpart2)) {
                    String select = pparam.getSelect();
                    XPathResultInfo result = info.getXPathParamInfoResult(select);
                    if (result == null) {
                        result = RNTableUtils.resolveXpath(info.getDimTax().getTaxonomySet(),
                                select, info.getXPathParamInfoSource(select), true, null, tableInfo, info);
                    }
                    if (result != null) {
                        return new ItemIteratorVariant(result.getIte());
                    }
                }
            }
        }
        // Null when no descriptor matches, or when every matching select expression fails to
        // resolve.
        return null;
    }

    /**
     * Matches only parameter names and takes the result stored in info for the select expression,
     * without the resolveXpath fallback used by the Name-based lookup.
     */
    @Override
    public Variant getValue(QName param) {
        for (int i = 0, z = params.size(); i < z; i++) {
            XPathParameterInfo pparam = params.get(i);
            QNameValue paramQ = pparam.getParamName();
            String ns1 = paramQ.getNamespaceURI();
            String lpart1 = paramQ.getLocalName();
            String ns2 = param.getNamespaceURI();
            String lpart2 = param.getLocalName();
            if ((ns1 == null && ns2 == null) || (ns1 != null && ns2 != null && ns1.equals(ns2))) {
                if (lpart1.equals(lpart2)) {
                    String select = pparam.getSelect();
                    XPathResultInfo result = info.getXPathParamInfoResult(select);
                    return new ItemIteratorVariant(result.getIte());
                }
            }
        }

        return null;
    }

    /**
     * Always false, so lookups by QName never report a variable here.
     */
    @Override
    public boolean contains(QName name) {
        return false;
    }

    @Override
    public EVVariableResource getVariable(QName name) {
        return null;
    }
}
