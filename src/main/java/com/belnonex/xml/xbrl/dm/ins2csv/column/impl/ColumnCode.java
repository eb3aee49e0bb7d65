/*
 * Returns the text of a label linked to the source's element declaration, picking the label by
 * index. The index is 0 without an argument column, the parsed integer when the argument yields a
 * number, and -1 otherwise, which gives null. Lookups at index 0 are cached per declaration
 * between initialize and dispose. Because the cache is created in initialize, earlier calls skip
 * it.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Label単位での出力を行います。
 * 
 */
public final class ColumnCode extends AbstractColumn {

    private Column m_arg;
    
    /**
     * Maps each ElementDecl to its Label, or to "" when it has none, so a missing label is
     * remembered too. It holds index-0 lookups only.
     */
    private Map m_cache;

    public ColumnCode() {
    	m_arg = null;
    }

    public ColumnCode(Column arg) {
        m_arg = arg;
    }
    
    /**
     * Labelオブジェクトのキャッシュを用意します。
     */
    public void initialize(Instance instance, MappingErrorHandler errHandler) throws MappingProcessorException {
    	super.initialize(instance, errHandler);
    	m_cache = new HashMap();
    }

    public void dispose() {
    	super.dispose();
    	m_cache = null;
    }

    /**
     * @see com.belnonex.xml.xbrl.dm.ins2csv.column.Column#getString(java.lang.Object)
     */
    public String getString(Object source) throws MappingProcessorException {
        ElementDecl ed = DMUtils.getElementDecl(source);
        if (ed != null) {
            Label label = getLabel(ed, getIndex(source));
            return (label != null) ? label.getLabelElementsAsString() : null;
        }
        return null;
    }

    private int getIndex(Object source) throws MappingProcessorException {
        if (m_arg != null) {
            String str = m_arg.getString(source);
            if (str != null) {
                try {
                    // Text such as "x" gives -1. A negative number such as "-2" passes through and
                    // also finds no label.
                    return Integer.parseInt(str);
                } catch (Exception e) {
                    // 数値以外の要素はインデックス非対象
                    return -1;
                }
            }
            return -1;
        }
        return 0;
    }
 
    private Label getLabel(ElementDecl e, int idx) {
    	// キャッシュ有効時の処理
    	if ((m_cache != null) && (idx == 0)) {
        	Object cached = m_cache.get(e);
        	if (cached != null) {
        		// The "" placeholder marks a cached miss and is returned as null.
        		return (cached instanceof Label) ? (Label) cached : null;
        	} else {
        		Label label = getLabel_int(e, idx);
        		if (label != null) {
        			m_cache.put(e, label);
        		} else {
        			m_cache.put(e, "");
        		}
        		return label;
        	}
    	}

        return getLabel_int(e, idx);
    }
    
    private Label getLabel_int(ElementDecl e, int idx) {
    	// Any index outside 0 to size-1 of the resulting list leaves the label null.
    	LinkModelList mlist = e.getResourceLinkModels((short) 4, ResourceLink.FILTER_RESOLVING_AND_ORDERING, "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label", "http://xml.belnonex.com/xbrl/mapping/codeLabel", null);
        Label label = null;
        if (idx >= 0 && idx < mlist.size()) {
            label = (Label) ((ResourceLinkModel) mlist.get(idx)).getResource();
        }
        return label;
    }
	
	// -------------------------------------------------------------------------------
	
	protected List getArguments() {
		// toList drops a null argument, so a ColumnCode without an argument has no child to
		// initialize, dispose or locate.
		return toList(new Column[] { m_arg });
	}
}
