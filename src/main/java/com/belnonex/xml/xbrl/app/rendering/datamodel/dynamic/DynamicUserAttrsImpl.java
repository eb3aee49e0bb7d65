/*
 * Collects attribute templates under qualified names and turns them into concrete UserAttrs on
 * each resolve. A name's prefix is mapped to a namespace when the name is added. Templates that do
 * not yet resolve to static text are kept in their partly resolved form for the next call.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.UserAttrsImpl;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

import java.util.ArrayList;
import java.util.List;

public class DynamicUserAttrsImpl implements DynamicUserAttrs {
    /**
     * Created lazily with room for two entries; stays null until the first attribute is added.
     */
    private List dynamicUserAttrList;
    private ExprNamespacePrefixMap namespacePrefixMap;

    private static class SingleDynamicUserAttr {
        private DynamicElement dynamicElement;
        private String namespaceURI;
        private String qname;

        public SingleDynamicUserAttr(String namespaceURI, String qname, DynamicElement dynamicElement) {
            this.qname = qname;
            this.namespaceURI = namespaceURI;
            this.dynamicElement = dynamicElement;
        }
    }

    public DynamicUserAttrsImpl(ExprNamespacePrefixMap exprNamespacePrefixMap) {
        this.namespacePrefixMap = exprNamespacePrefixMap;
    }

    public ExprNamespacePrefixMap getNamespacePrefixMap() {
        return this.namespacePrefixMap;
    }

    public void addDynamicUserAttribute(String qname, DynamicElement dynamicElement) {
        if (this.dynamicUserAttrList == null) {
            this.dynamicUserAttrList = new ArrayList(2);
        }
        // A name without a prefix keeps a null namespace, and the stored qname keeps its prefix as
        // written.
        String namespaceURI = null;
        // 58 is ':'; the prefix before it selects the namespace
        int indexOf = qname.indexOf(58);
        if (indexOf != -1) {
            namespaceURI = this.namespacePrefixMap.getNamespace(qname.substring(0, indexOf));
        }
        this.dynamicUserAttrList.add(new SingleDynamicUserAttr(namespaceURI, qname, dynamicElement));
    }

    /**
     * Returns null when no attributes were added, or when none of them resolves to static,
     * non-null text.
     */
    public UserAttrs resolve(DocumentContext documentContext, CategorizedFilter categorizedFilter, FormatterManager formatterManager) {
        List<SingleDynamicUserAttr> list = this.dynamicUserAttrList;
        if (list == null || list.isEmpty()) {
            return null;
        }
        UserAttrsImpl userAttrs = null;
        for (SingleDynamicUserAttr next : list) {
            // Each template's resolve must return non-null, because the result is dereferenced at
            // once.
            DynamicElement resolve = next.dynamicElement.resolve(documentContext, categorizedFilter, formatterManager);
            if (resolve.isStaticElement()) {
                String text = resolve.convertToStaticElement().getText();
                if (text != null) {
                    // The first value creates the UserAttrsImpl; later values go through addValue,
                    // and its return value replaces the reference.
                    userAttrs = userAttrs == null ? new UserAttrsImpl(next.namespaceURI, next.qname, text) : userAttrs.addValue(next.namespaceURI, next.qname, text);
                }
            } else {
                // Not static yet: this object's entry is overwritten with the partial result.
                // Resolve therefore mutates shared state, and the next call continues from here,
                // while this call leaves the attribute out.
                next.dynamicElement = resolve;
            }
        }
        return userAttrs;
    }
}
