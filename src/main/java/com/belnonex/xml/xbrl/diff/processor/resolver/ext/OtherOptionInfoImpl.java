/*
 * Holds one extra option's texts and per-row arrays, validating them when it is built. The List
 * constructor converts its lists to arrays and delegates to the array constructor, which checks
 * required parts and row alignment before storing. Getters hand back the stored references.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ext;

import java.util.List;

public class OtherOptionInfoImpl implements OtherOptionInfo {

    private final String m_name, m_desc, m_itemTitle, m_itemDesc, 
                         m_valueTitle, m_valueDesc;
    private final String[] m_items, m_rawItems, m_values, m_rawValues;
    private final int[] m_indents;
        
    public OtherOptionInfoImpl(String name, String desc, 
                               String itemTitle, String itemDesc,
                               String valueTitle, String valueDesc,
                               List items, List rawItems, 
                               List values, List rawValues,
                               List indents) {
        // Each list is converted before validation, so a null list throws NullPointerException
        // here rather than in the checks; indents must hold Integer objects.
        this(name, desc, itemTitle, itemDesc, valueTitle, valueDesc,
             (String[]) (items.toArray(new String[0])) , 
             (String[]) (rawItems.toArray(new String[0])),
             (String[]) (values.toArray(new String[0])),
             (String[]) (rawValues.toArray(new String[0])),
             toIntArray(indents));
    }
    
    public OtherOptionInfoImpl(String name, String desc,
                               String itemTitle, String itemDesc,
                               String valueTitle, String valueDesc,
                               String[] items, String[] rawItems, 
                               String[] values, String[] rawValues,
                               int[] indents) {
        // name, both titles and every array are required; desc, itemDesc and valueDesc may be
        // null.
        if(name == null || itemTitle == null || valueTitle == null
           || items == null || rawItems == null 
           || values == null || rawValues == null || indents == null) {
            throw new NullPointerException();
        }
        // items, values and indents must be the same length, one row per index; rawItems and
        // rawValues are not length-checked, so they may differ from items.
        if(items.length != values.length || items.length != indents.length) {
            throw new IllegalArgumentException();
        }
        m_name = name;
        m_desc = desc;
        m_itemTitle = itemTitle;
        m_itemDesc = itemDesc;
        m_valueTitle = valueTitle;
        m_valueDesc = valueDesc;
        // Arrays are kept without copying, so later changes by the caller show through the
        // getters.
        m_items = items;
        m_rawItems = rawItems;
        m_values = values;
        m_rawValues = rawValues;
        m_indents = indents;
    }
    
    /**
     * Unboxes each element in order; a null element throws NullPointerException and a non-Integer
     * throws ClassCastException. For example, a list of 0, 2, 4 gives {0, 2, 4}.
     */
    private static int[] toIntArray(List list) {
        int[] ret = new int[list.size()];
        for(int i = 0, il = list.size(); i < il; i++) {
            ret[i] = ((Integer) list.get(i)).intValue();
        }
        return ret;
    }
    
    public String getName() {
        return m_name;
    }
    
    public String getDescription() {
        return m_desc;
    }
    
    public String getItemTitle() {
        return m_itemTitle;
    }
    
    public String getItemDescription() {
        return m_itemDesc;
    }
    
    public String getValueTitle() {
        return m_valueTitle;
    }
    
    public String getValueDescription() {
        return m_valueDesc;
    }
    
    public String[] getItems() {
        return m_items;
    }
    
    public String[] getRawItems() {
        return m_rawItems;
    }
    
    public String[] getValues() {
        return m_values;
    }
    
    public String[] getRawValues() {
        return m_rawValues;
    }
    
    public int[] getIndents() {
        return m_indents;
    }
    
}
