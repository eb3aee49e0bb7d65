/*
 * Pairs a filter with the list of results it resolved to and an integer aspect type code. All
 * three are fixed at construction and returned as stored.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.filter.model.FLFilter;

import java.util.List;

public class ResolvedFilterInfo {
    private FLFilter filter = null;
    private List<Object> list = null;
    private int aspectType = 0;
    
    public ResolvedFilterInfo(FLFilter filter, List<Object> list, int aspectType) {
        this.filter = filter;
        this.list = list;
        this.aspectType = aspectType;
    }
    public FLFilter getFilter() {
        return filter;
    }
    public List<Object> getResults() {
        return list;
    }
    public int getAspectType() {
        return aspectType;
    }
}
