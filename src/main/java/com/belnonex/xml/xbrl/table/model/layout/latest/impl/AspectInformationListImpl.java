/*
 * Stores AspectInformation entries in an ArrayList that can be appended to, read and trimmed by
 * position. It also checks whether an entry is the same aspect as a given one. Two entries are the
 * same aspect when their AspectType is equal and, for explicit or typed dimensions, their
 * dimension item declarations are the same object; any other type matches on type alone.
 * removeSameAspect drops every such match, and hasSameAspect reports whether one exists.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;

import java.util.ArrayList;
import java.util.List;

public class AspectInformationListImpl implements AspectInformationList {

    /**
     * Package-visible backing list; the no-argument constructor sizes it to an initial capacity of
     * 10.
     */
    List<AspectInformation> list = null;

    public AspectInformationListImpl() {
        this(10);
    }

    public AspectInformationListImpl(int capacity) {
        this.list = new ArrayList<AspectInformation>(capacity);
    }

    @Override
    public int size() {
        return this.list.size();
    }

    public void add(AspectInformation aspectInfo) {
        this.list.add(aspectInfo);
    }

    @Override
    public AspectInformation get(int pos) {
        return this.list.get(pos);
    }

    public void remove(int pos) {
        this.list.remove(pos);
    }

    public void removeSameAspect(AspectInformation aspectInfo) {
        // Walks from the end so that removing index i does not shift entries not yet visited. For
        // example, with matching entries at 0, 1 and 2, a forward loop would remove 0, move the
        // old entry 1 into slot 0 and then skip it.
        for (int i = (list.size() - 1); 0 <= i; i--) {
            AspectInformation ai = list.get(i);
            // Types are compared first, so the casts below only run when both entries have that
            // dimension type; an entry of that type that is not the matching interface throws
            // ClassCastException.
            if (ai.getType().equals(aspectInfo.getType())) {
                if (ai.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
                    AspectExplicitDimension ed = (AspectExplicitDimension) ai;
                    AspectExplicitDimension edInfo = (AspectExplicitDimension) aspectInfo;
                    // Identity comparison: two distinct ElementDecl objects count as different
                    // dimensions.
                    if (ed.getExplicitDimensionItemDecl() == edInfo.getExplicitDimensionItemDecl()) {
                        list.remove(i);
                    }
                } else if (ai.getType().equals(AspectType.TYPED_DIMENSION)) {
                    AspectTypedDimension ed = (AspectTypedDimension) ai;
                    AspectTypedDimension edInfo = (AspectTypedDimension) aspectInfo;
                    if (ed.getTypedDimensionItemDecl() == edInfo.getTypedDimensionItemDecl()) {
                        list.remove(i);
                    }
                } else {
                    // Types other than the two dimension kinds match on type alone, so every entry
                    // of that type is removed.
                    list.remove(i);
                }
            }
        }
    }

    /**
     * Uses the same matching rule as removeSameAspect but stops at the first match; an empty list
     * gives false.
     */
    public boolean hasSameAspect(AspectInformation aspectInfo) {
        int len = this.list.size();
        for (int i = 0; i < len; i++) {
            AspectInformation ai = list.get(i);
            if (ai.getType().equals(aspectInfo.getType())) {
                if (ai.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
                    AspectExplicitDimension ed = (AspectExplicitDimension) ai;
                    AspectExplicitDimension edInfo = (AspectExplicitDimension) aspectInfo;
                    if (ed.getExplicitDimensionItemDecl() == edInfo.getExplicitDimensionItemDecl()) {
                        return true;
                    }
                } else if (ai.getType().equals(AspectType.TYPED_DIMENSION)) {
                    AspectTypedDimension ed = (AspectTypedDimension) ai;
                    AspectTypedDimension edInfo = (AspectTypedDimension) aspectInfo;
                    if (ed.getTypedDimensionItemDecl() == edInfo.getTypedDimensionItemDecl()) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }
}
