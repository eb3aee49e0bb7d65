/*
 * Bundles the result of resolving facts for a table: the fact array, the dimension-to-declaration
 * maps, the dimensions without a default, the aspect information and the filter results.
 * Everything is stored as given, and only the fact array can be replaced afterwards.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResolvedElemsInfo {
    private UserElement[] elems; 
    /**
     * Maps each dimension item to a declaration.
     */
    private Map<DimensionItem, ElementDecl> defMap; 
    private Set<ElementDecl> dimensionItemNoDefaultSet; 
    private AspectInformationList infos; 
    private List<FilterResultInfo> filterAspects; 
    /**
     * A map from one declaration to another, not a set.
     */
    private Map<ElementDecl, ElementDecl> coveredDimensionAspectSet; 
    
    public ResolvedElemsInfo(UserElement[] elems, Map<DimensionItem, ElementDecl> defMap, 
            Map<ElementDecl, ElementDecl> coveredDimensionAspectSet, Set<ElementDecl> dimensionItemNoDefaultSet,
            AspectInformationList infos, List<FilterResultInfo> filterAspects) {
        this.elems = elems;
        this.defMap = defMap;
        this.coveredDimensionAspectSet = coveredDimensionAspectSet;
        this.dimensionItemNoDefaultSet = dimensionItemNoDefaultSet;
        this.infos = infos;
        this.filterAspects = filterAspects;       
    }

    public UserElement[] getElems() {
        return elems;
    }
    
    public boolean hasElems() {
        // True only for a non-null, non-empty array.
        if (elems != null && elems.length > 0){ 
            return true;
        }
        return false;
    }
    
    public void setElems(UserElement[] elems) {
        this.elems = elems;
    }
    
    public Map<DimensionItem, ElementDecl> getDefMap() {
        return defMap;
    }
    
    public Map<ElementDecl, ElementDecl> getCoveredDimensionAspectSet() {
        return coveredDimensionAspectSet;
    }
    
    public Set<ElementDecl> getDimensionItemNoDefaultSet() {
        return dimensionItemNoDefaultSet;
    }

    public AspectInformationList getInfos() {
        return infos;
    }

    public List<FilterResultInfo> getFilterAspects() {
        return filterAspects;
    }
}
