/*
 * Wraps another DimensionComponentIterator and skips named filter components that have no matched
 * context present, unwrapping structured components first to test what they hold. It looks one
 * element ahead: hasNext and next both run prepareNext when nothing is prepared, and the prepared
 * flag stops a second call from consuming more of the wrapped iterator. Once the wrapped iterator
 * is exhausted, next returns null.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.NamedFilterDimensionComponent;

class ContextPresentDimensionComponentIterator
        implements DimensionComponentIterator {

    DimensionComponentIterator it;

    boolean prepared;
    HeaderDimensionComponent next;

    ContextPresentDimensionComponentIterator(DimensionComponentIterator _it) {
        it = _it;
    }

    public boolean hasNext() {
        if (!prepared)
            prepareNext();
        return (next != null);
    }

    public HeaderDimensionComponent next() {
        if (!prepared)
            prepareNext();
        prepared = false;
        HeaderDimensionComponent next_ = next;
        next = null;
        return next_;
    }

    /**
     * Example: if the wrapped iterator yields a plain component A, a named filter B without a
     * matched context and a named filter C with one, callers see A and then C.
     */
    private void prepareNext() {
        prepared = true;
        while (it.hasNext()) {
            next = it.next();
            DimensionComponent comp_ = next;
            if (next instanceof StructuredDimensionComponent) {
                comp_ = ((StructuredDimensionComponent) next)
                        .getDimensionComponent();
            }
            if (comp_ instanceof NamedFilterDimensionComponent) {
                NamedFilterDimensionComponent nfcomp
                        = (NamedFilterDimensionComponent) comp_;
                if (nfcomp.isMatchedContextPresent())
                    return; // filtered component with a matching context
            } else {
                return; // components that are not named filters are always kept
            }
        }
        next = null;
    }

    public void rewind() {
        // Clearing the lookahead before rewinding the source stops an already prepared element
        // from being returned again.
        prepared = false;
        next = null;
        it.rewind();
    }

}
