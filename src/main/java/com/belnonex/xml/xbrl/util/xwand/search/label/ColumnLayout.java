/*
 * Holds a column layout: which columns can be chosen, which appear in the table and in the detail
 * view, which are searched, and each table column's width by id. Getters return the live
 * collections and setters store the given ones without copying. copy() and the copy constructor
 * instead give this object its own new collections holding the same elements.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ColumnLayout {
    private List selectableColumnList;
    private List tableColumnList;
    private List detailColumnList;
    private Map tableColumnWidths;
    private Set searchColumnSet;

    public ColumnLayout() {
        selectableColumnList = new ArrayList();
        tableColumnList = new ArrayList();
        detailColumnList = new ArrayList();
        searchColumnSet = new HashSet();
        tableColumnWidths = new HashMap();
    }

    public ColumnLayout(ColumnLayout clayout) {
        this.copy(clayout);
    }

    public List getDetailColumnList() {
        return detailColumnList;
    }

    public void setDetailColumnList(List list) {
        detailColumnList = list;
    }

    public Set getSearchColumnSet() {
        return searchColumnSet;
    }

    public void setSearchColumnSet(Set set) {
        searchColumnSet = set;
    }

    public List getSelectableColumnList() {
        return selectableColumnList;
    }

    public void setSelectableColumnList(List list) {
        selectableColumnList = list;
    }

    public List getTableColumnList() {
        return tableColumnList;
    }

    public void setTableColumnList(List list) {
        tableColumnList = list;
    }

    /**
     * Returns -1 when no width was set for the id, for example before any setTableColumnWidth
     * call.
     */
    public int getTableColumnWidth(String id) {
        Integer i = (Integer) tableColumnWidths.get(id);
        if (i == null) {
            // default value
            return -1;
        } else {
            return i.intValue();
        }
    }

    /**
     * requires:argument(width) should represent width(dot) of the
     * corresponding column.
     */
    public void setTableColumnWidth(String id, int width) {
        tableColumnWidths.put(id, new Integer(width));
    }

    /**
     * Replaces all five fields with shallow copies, so later adds or removes on either layout's
     * collections do not reach the other; the elements themselves stay shared.
     */
    public void copy(ColumnLayout clayout) {
        selectableColumnList = new ArrayList(clayout.selectableColumnList);
        tableColumnList = new ArrayList(clayout.tableColumnList);
        detailColumnList = new ArrayList(clayout.detailColumnList);
        searchColumnSet = new HashSet(clayout.searchColumnSet);
        tableColumnWidths = new HashMap(clayout.tableColumnWidths);
    }
}
