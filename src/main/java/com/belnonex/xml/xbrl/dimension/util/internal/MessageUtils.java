/*
 * Builds display strings for messages. An element declaration is shown as prefix:name, preferring
 * the prefix the instance binds to its namespace, and an item's value is shown with fraction items
 * written as numerator/denominator.
 */
package com.belnonex.xml.xbrl.dimension.util.internal;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class MessageUtils {
    public static String convertElementDeclToString(ElementDecl decl) {
        if (decl.getPrefix() != null) {
            // Without a prefix, the text comes from decl.toString() instead.
            return decl.getPrefix() + ":" +
                decl.getName();
        }
        else {
            return decl.toString();
        }
    }

    public static String getItemValueString(Item item) {
        if (item.getElementDecl().isFractionItemDecl()) {
            // Fraction declarations are cast to NumericItem to read both parts; for example,
            // numerator 1 and denominator 3 give "1/3".
            NumericItem fractionItem = (NumericItem) item;
            return fractionItem.getNumerator().toString() + "/" +
                fractionItem.getDenominator().toString();
        }
        else {
            return item.getSpecifiedValue();
        }
    }

    public static String convertElementDeclToString(Instance instance,
                                                     ElementDecl decl) {
        // Without an instance, the declaration's own prefix is used.
        if (instance == null) {
            return convertElementDeclToString(decl);
        }
        String prefix = null;
        String declNamespace = decl.getNamespace();
        if (declNamespace != null) {
            prefix = instance.getNamespacePrefix(declNamespace);
        }
        // If the namespace is null or the instance binds no prefix to it, this falls back to the
        // single-argument form.
        if (prefix != null) {
            return prefix + ":" + decl.getName();
        }
        else {
            return convertElementDeclToString(decl);
        }
    }
}
