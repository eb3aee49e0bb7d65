/*
 * Tests whether the context location's language, taken from the nearest xml:lang attribute on it
 * or an ancestor, matches the argument string, comparing without regard to case.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncLang extends ExprFunctionCall {
    private Expression arg = null;

    private FuncLang() {
        arg = null;
    }

    FuncLang(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 4; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        ExpressionContext ctxResult = arg.evaluate(ctx);

        try {
            String lang = (ctxResult.getResultAsString()).toLowerCase();
            Location location = ctx.getContextLocation();
            // The first location found with xml:lang decides the answer even on a mismatch; outer
            // ancestors are not consulted after that.
            while (null != location) {
                String attValue = searchXmlLangAttValue(location);
                if (null != attValue) {
                    String fullLang = attValue.toLowerCase();
                    // Primary subtag only, i.e. the part before the first '-'.
                    String primaryLang = (fullLang.indexOf('-') < 0)
                           ? fullLang : fullLang.substring(0, fullLang.indexOf('-'));
                    // A plain argument compares primary subtags and a hyphenated one needs a full
                    // match: with xml:lang="EN-us", "en" and "en-us" give true while "en-gb" gives
                    // false.
                    ctxResult.setResult(
                        (lang.indexOf('-')) < 0 ? primaryLang.equals(lang) : fullLang.equals(lang));
                    return ctxResult;
                }
                location = location.getParentLocation();
            }
        }
        catch (NullPointerException e) {}
        ctxResult.setResult(false);
        return ctxResult;
    }

    private final String searchXmlLangAttValue(Location location) {
        String xmlLangAttName = "xml:lang";
        LocationSet ls = location.getAttributeLocations();
        for (int k=0; k<ls.size(); k++) {
            Location loc = ls.getLocation(k);
            if (xmlLangAttName.equals(loc.getQName()))
                return loc.getStringValue();
        }
        return null;
    }
}
