/*
 * Turns a set of contexts into filters for one typed dimension. Each context is looked up in the
 * dimensional instance, and its member value is recorded once. The recorded elements are then
 * sorted and sliced, and one filter is added per kept element. The dimension QName must be set
 * before updateFilterList runs, or the filter list stays empty; a missing dimensional instance
 * also leaves it empty.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Builds one TypedDimensionMemberFilter per distinct value that the matched contexts give a typed
 * dimension. Values are sorted (as numbers when both are numbers, else as text), then trimmed by
 * startIndex, step and maxSize, in that order, as the explicit dimension factory does.
 */
public class TypedDimensionMemberCategorizedFilterIteratorFactory extends AbstractChainedContextCategoriedFilterIteratorFactory {

    private QName dimensionItemQName;

    private int startIndex = 0;

    /**
     * -1 means no limit. The setter turns any negative value into -1.
     */
    private int maxSize = -1;

    private int step = 1;

    protected void updateFilterList(DocumentContext documentContext, CategorizedFilter categorizedFilter, RenderingContextSet contexts) {
        // Earlier filters are dropped, so the list reflects only the given context set.
        clear();
        // Returning here leaves the list empty, because clear() has already run.
        if (dimensionItemQName == null) {
            return;
        }
        DimensionalInstance dimensionalInstance = ((XBRLDocumentContext) documentContext).getDimensionalInstance();
        if (dimensionalInstance == null) {
            return;
        }
        // Distinct values; the first element met for a value stands for it.
        List values = new ArrayList();
        List elements = new ArrayList();
        ContextIterator ite = contexts.getIterator();
        while (ite.hasNext()) {
            Context context = ite.next();
            DimensionalContext dimensionalContext = dimensionalInstance.getDimensionalContext(context);
            if (dimensionalContext == null) {
                continue;
            }
            Element member = TypedDimensionMemberFilter.getTypedMemberElement(dimensionalContext, dimensionItemQName);
            if (member != null) {
                String value = TypedDimensionMemberFilter.getValue(member);
                // Duplicates are detected by trimmed text, so members " 1 " and "1" count as one
                // value; "1.0" and "1" stay distinct.
                if (!values.contains(value)) {
                    values.add(value);
                    elements.add(member);
                }
            }
        }
        Collections.sort(elements, new Comparator() {
            public int compare(Object o1, Object o2) {
                String v1 = TypedDimensionMemberFilter.getValue((Element) o1);
                String v2 = TypedDimensionMemberFilter.getValue((Element) o2);
                // For example, "10" and "9" sort as 9 then 10. If either value fails to parse,
                // such as "A" against "9", plain string order applies and "9" comes first.
                try {
                    return new BigDecimal(v1).compareTo(new BigDecimal(v2));
                } catch (NumberFormatException e) {
                    return v1.compareTo(v2);
                }
            }
        });

        List selected = new ArrayList();
        // Negative start indexes count as 0 and steps below 1 count as 1. Trace: with 7 sorted
        // elements, startIndex 1, step 2 and maxSize 2, indices 1 and 3 are kept; with no maxSize,
        // indices 1, 3 and 5 are kept.
        for (int i = Math.max(startIndex, 0); i < elements.size(); i += Math.max(step, 1)) {
            // With maxSize 0 nothing is kept, and -1 never stops the loop.
            if (maxSize >= 0 && selected.size() >= maxSize) {
                break;
            }
            selected.add(elements.get(i));
        }
        for (int i = 0; i < selected.size(); i++) {
            addFilter(new TypedDimensionMemberFilter(dimensionItemQName, (Element) selected.get(i)));
        }
    }

    public QName getDimensionItemQName() {
        return dimensionItemQName;
    }

    public void setDimensionItemQName(QName dimensionItemQName) {
        this.dimensionItemQName = dimensionItemQName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Stored unchecked; updateFilterList reads any negative value as 0.
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        // So -5 is stored as -1, meaning no limit, while 0 is kept as 0 and yields no filters.
        if (maxSize < 0)
            maxSize = -1;
        this.maxSize = maxSize;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        // Stored unchecked; updateFilterList reads 0 or a negative step as 1.
        this.step = step;
    }
}
