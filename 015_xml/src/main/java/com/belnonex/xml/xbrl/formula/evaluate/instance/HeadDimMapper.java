/*
 * Merges dimension declarations from several sources into one list of heads, where declarations
 * that FLXWandUtils.equalsElementDecl judges equal but that are different objects collapse onto
 * the first one added. Each later duplicate is recorded in headAxisMap, so getHeadAxisElementDecl
 * and getHeadDimAxis can translate any declaration to its head. getHeadDimDecls returns the heads
 * in the order they were first added and rebuilds its array only after a new head has appeared.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadDimMapper {

    private Map<ElementDecl,ElementDecl> headAxisMap = null;
    private List<ElementDecl> dimDecls = new ArrayList<ElementDecl>();
    private boolean dirty = true;
    private ElementDecl[] cachedHeadDimDecls = new ElementDecl[0];

    public HeadDimMapper(Map<ElementDecl,ElementDecl> headAxisMap) {
        this.headAxisMap = headAxisMap;
    }

    public HeadDimMapper() {
        this(new HashMap<ElementDecl,ElementDecl>());
    }

    /**
     * Declarations with no recorded head, including every head itself, map to themselves.
     */
    public ElementDecl getHeadAxisElementDecl(ElementDecl ed) {
        if (this.headAxisMap == null) {
            return ed;
        }
        ElementDecl headAxisEd = (ElementDecl)this.headAxisMap.get(ed);
        if (headAxisEd == null) {
            return ed;
        }

        return headAxisEd;
    }

    public ElementDecl[] getHeadDimAxis(ElementDecl[] inHeadDims) {
        if (inHeadDims == null) {
            return null;
        }

        ElementDecl[] ret = new ElementDecl[inHeadDims.length];
        for (int i=0, len=inHeadDims.length; i<len; i++) {
            ret[i] = this.getHeadAxisElementDecl(inHeadDims[i]);
        }

        return ret;
    }

    /**
     * A linear scan for each input declaration. Example: adding [A1], then [A2, B], where A2
     * equals A1 but is another object, keeps the heads [A1, B] and maps A2 to A1;
     * getHeadDimAxis([A2, B]) then gives [A1, B].
     */
    public void addDimDecls(ElementDecl[] ary) {
        for (ElementDecl ed : ary) {
            ElementDecl headEd = null;
            for (int i=0, len=this.dimDecls.size(); i<len; i++) {
                ElementDecl listEd = this.dimDecls.get(i);
                if (FLXWandUtils.equalsElementDecl(ed, listEd)) {
                    headEd = listEd;
                    break;
                }
            }

            if (headEd == null) {
                this.dimDecls.add(ed);
                this.dirty = true;
            } else {
                if (headEd != ed) {
                    this.headAxisMap.put(ed, headEd);
                }
            }
        }
    }

    /**
     * Returns the same cached array until a new head is added, so callers should not modify it.
     */
    public ElementDecl[] getHeadDimDecls() {
        if (this.dirty) {
            this.cachedHeadDimDecls = this.dimDecls.toArray(new ElementDecl[0]);
            this.dirty = false;
        }

        return cachedHeadDimDecls;
    }
}
