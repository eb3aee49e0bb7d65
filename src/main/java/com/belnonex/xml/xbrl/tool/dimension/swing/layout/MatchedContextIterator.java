/*
 * Filters another component iterator, passing on each component except those whose underlying
 * component, after unwrapping a structured wrapper, is a named filter reporting no matched
 * context. One element is read ahead: hasNext and next both call fetchNext only when nothing is
 * cached, so hasNext may be called repeatedly without skipping elements.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.NamedFilterDimensionComponent;

// コンテキストの存在するメンバのみイテレートするイテレータ
class MatchedContextIterator implements DimensionComponentIterator {
    DimensionComponentIterator source;
    /**
     * True while nextComponent holds the result of the last look-ahead, including a null result
     * meaning the source is exhausted.
     */
    boolean fetched;
    HeaderDimensionComponent nextComponent;

    MatchedContextIterator(DimensionComponentIterator i) {
        this.source = i;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator#hasNext()
     */
    public boolean hasNext() {
        if (!this.fetched) {
            fetchNext();
        }
        return this.nextComponent != null;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator#next()
     */
    public HeaderDimensionComponent next() {
        if (!this.fetched) {
            fetchNext();
        }
        // Clearing the flag makes the following hasNext or next pull a fresh element instead of
        // returning this one again.
        this.fetched = false;

        HeaderDimensionComponent c = this.nextComponent;
        this.nextComponent = null;
        return c;
    }

    private void fetchNext() {
        this.fetched = true;
        while (this.source.hasNext()) {
            this.nextComponent = this.source.next();
            // Filtering is decided on the wrapped component, but the wrapper itself is what gets
            // returned.
            DimensionComponent c = this.nextComponent;
            if (c instanceof StructuredDimensionComponent) {
                c = ((StructuredDimensionComponent) c).getDimensionComponent();
            }
            if (c instanceof NamedFilterDimensionComponent) {
                if (((NamedFilterDimensionComponent) c).isMatchedContextPresent()) {
                    return;
                }
            } else {
                return;
            }
        }
        // The source is exhausted, so hasNext reports false and next returns null.
        this.nextComponent = null;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator#rewind()
     */
    public void rewind() {
        // The cached look-ahead is dropped so no element read before the rewind is returned
        // afterwards.
        this.fetched = false;
        this.nextComponent = null;
        this.source.rewind();
    }

}
