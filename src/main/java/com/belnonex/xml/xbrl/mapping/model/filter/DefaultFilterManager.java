/*
 * Registry mapping each concrete filter class to the FilterDescription that creates, evaluates and
 * serializes it. Descriptions must be registered with setFilterDescription before any lookup; the
 * processor and marshal methods then dispatch on the filter's exact runtime class, and
 * unmarshalling offers the element to each registered description in turn. The manager passes
 * itself to descriptions so composite filters can recurse into their children.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * フィルタ管理クラスの既定実装。
 * 
 */
public class DefaultFilterManager implements FilterManager {

    // フィルタ命令リスト
    private List filterDecsList;

    // フィルタ命令マップ
    private Map filterDecsMap;

    /**
     * フィルタ管理クラスを構築します。
     * 
     */
    public DefaultFilterManager() {
        filterDecsList = new ArrayList();
        filterDecsMap = new HashMap();
    }

    /**
     * {@inheritDoc}
     * 
     * @return 利用可能なフィルタ情報
     */
    public FilterDescription[] getAvailableFilterDescriptions() {
        // A new array in registration order on each call, including earlier descriptions whose
        // class was later registered again.
        FilterDescription[] out = new FilterDescription[filterDecsList.size()];
        int idx = 0;
        for (Iterator it = filterDecsList.iterator(); it.hasNext();) {
            out[idx++] = (FilterDescription) it.next();
        }
        return out;
    }

    /**
     * {@inheritDoc}
     * 
     * @param filter
     *            フィルタ
     * @return フィルタプロセスインスタンス
     */
    public FilterProcessor getFilterProcessor(Filter filter) {
        // Lookup uses the exact class, so a subclass of a registered filter class is not found and
        // null is returned.
        FilterDescription fd = (FilterDescription) filterDecsMap.get(filter
                .getClass());
        if (fd == null) {
            return null;
        }
        return fd.newFilterProcessor(this, filter);
    }

    /**
     * {@inheritDoc}
     */
    public Element marshalFilter(Document owner, Filter filter) {
        FilterDescription fd = (FilterDescription) filterDecsMap.get(filter
                .getClass());
        if (fd == null) {
            return null;
        }
        return fd.marshalFilter(this, owner, filter);
    }

    /**
     * {@inheritDoc}
     */
    public Filter unmarshalFilter(Element element) throws MappingParseException {
        // Iterates the map's values, so descriptions are tried in HashMap order, not registration
        // order; the first non-null result wins and an exception from any description propagates.
        for (Iterator it = filterDecsMap.values().iterator(); it.hasNext();) {
            FilterDescription fd = (FilterDescription) it.next();
            Filter f = fd.unmarshalFilter(this, element);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * 対象フィルタのフィルタ命令を設定します。
     * 
     * @param filterClass
     *            フィルタクラス
     * @param description
     *            フィルタ動作定義
     */
    public void setFilterDescription(Class filterClass,
            FilterDescription description) {
        // Registering a class again replaces it in the map but leaves the earlier description in
        // the list returned by getAvailableFilterDescriptions.
        filterDecsList.add(description);
        filterDecsMap.put(filterClass, description);
    }
}
