/*
 * Wraps an untyped list so that callers add MappingTableInfo entries and read them back by index
 * in the order they were added. get casts each stored element back to MappingTableInfo.
 */
package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link MappingTableInfo} のリスト。
 */
public class MappingTableInfoList {

    private List list = new ArrayList();

    public int size() {
        return list.size();
    }

    public MappingTableInfo get(int i) {
        return (MappingTableInfo) list.get(i);
    }

    public void add(MappingTableInfo info) {
        list.add(info);
    }
}
