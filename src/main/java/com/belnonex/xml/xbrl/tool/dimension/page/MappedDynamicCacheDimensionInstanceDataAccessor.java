/*
 * Looks up facts of one fixed instance for declarations coming from another document, translating
 * each declaration through the component map before calling the inherited lookup.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.table.DynamicCacheDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Iterator;

public class MappedDynamicCacheDimensionInstanceDataAccessor extends DynamicCacheDimensionInstanceDataAccessor{

    private XBRLDocumentComponentMap map;
    private Instance instance;
    public MappedDynamicCacheDimensionInstanceDataAccessor(XBRLDocumentComponentMap map, Instance instance) {
        this.map = map;
        this.instance = instance;
    }

    /**
     * The caller's parent is ignored, and the lookup always runs with the instance itself as
     * parent. When the map is null or has no entry, the declaration is used unchanged.
     */
    public UserElement getUserElement(InstanceElement parent, ElementDecl nd, NamedFilterSet nfs, boolean isBeginning, String order){
        if(nd != null && this.map != null){
            ElementDecl mapElement = this.map.getElementDecl(nd, this.instance.getTaxonomySet());
            if(mapElement != null){
                nd = mapElement;
            }
        }
        return super.getUserElement(this.instance, nd, nfs, isBeginning, order);
    }

    /**
     * Uses the same translation as getUserElement and likewise always queries under the instance.
     */
    public Iterator getUserElements(InstanceElement parent, ElementDecl nd, NamedFilterSet nfs, boolean isBeginning, String order){
        if(nd != null && this.map != null){
            ElementDecl mapElement = this.map.getElementDecl(nd, this.instance.getTaxonomySet());
            if(mapElement != null){
                nd = mapElement;
            }
        }
        return super.getUserElements(this.instance, nd, nfs, isBeginning, order);
    }
}
