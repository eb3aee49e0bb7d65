/*
 * Keeps one DomainMemberSet per dimension of a hypercube, split into a segment list and a scenario
 * list. When built from a hypercube, every dimension goes into the list of the given context
 * element type. Lookups and removals search the segment list before the scenario list and match
 * dimensions by reference. intersect and minus combine two such objects list by list into a new
 * object. addDomainMemberSet replaces any existing entry for the same dimension, so each list
 * holds at most one set per dimension.
 */
package com.belnonex.xml.xbrl.dimension.util.internal;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HypercubeDimensionDomainMemberSet
{
    private List segmentDomainMemberSetList;
    private List scenarioDomainMemberSetList;
    
    public HypercubeDimensionDomainMemberSet() {
        // The capacity of 2 only sizes the lists at the start.
        segmentDomainMemberSetList=new ArrayList(2);
        scenarioDomainMemberSetList=new ArrayList(2);
    }
    
    public HypercubeDimensionDomainMemberSet(Hypercube hypercube,ContextElementType type) {
        this();
        addDomainMemberSetInternal(hypercube,type);
    }
    
    public Iterator getDomainMemberSets(ContextElementType type)
    {
        // Any type other than SEGMENT, including null, selects the scenario list.
        if(type==ContextElementType.SEGMENT) {
            return segmentDomainMemberSetList.iterator();
        }
        else {
            return scenarioDomainMemberSetList.iterator();
        }
    }
    
    /**
     * Returns the first set for the dimension, checking segment sets first, and returns null when
     * neither list has it.
     */
    public DomainMemberSet getDomainMemberSet(ElementDecl dimensionDecl) {
        int size=segmentDomainMemberSetList.size();
        for(int i=0;i<size;i++) {
            DomainMemberSet set=(DomainMemberSet)segmentDomainMemberSetList.get(i);
            if(set.getDimensionElementDecl()==dimensionDecl) {
                return set;
            }
        }
        size=scenarioDomainMemberSetList.size();
        for(int i=0;i<size;i++) {
            DomainMemberSet set=(DomainMemberSet)scenarioDomainMemberSetList.get(i);
            if(set.getDimensionElementDecl()==dimensionDecl) {
                return set;
            }
        }
        return null;
    }
    
    public void addDomainMemberSet(ContextElementType type,DomainMemberSet set) {
        // The same rule applies as in getDomainMemberSets: anything but SEGMENT goes to the
        // scenario list.
        List setList=type==ContextElementType.SEGMENT?segmentDomainMemberSetList:scenarioDomainMemberSetList;
        int size=setList.size();
        for(int i=0;i<size;i++) {
            DomainMemberSet setListItem=(DomainMemberSet)setList.get(i);
            if(setListItem.getDimensionElementDecl()==set.getDimensionElementDecl()) {
                // Replacing in place keeps the original position, so list order follows the first
                // insertion of each dimension.
                setList.set(i,set);
                return;
            }
        }
        // A dimension not yet present is appended at the end.
        setList.add(set);
    }
    
    public boolean removeDomainMemberSet(ElementDecl dimensionDecl)
    {
        int size = segmentDomainMemberSetList.size();
        for (int i = 0; i < size; i++) {
            DomainMemberSet set = (DomainMemberSet) segmentDomainMemberSetList
                    .get(i);
            if (set.getDimensionElementDecl() == dimensionDecl) {
                // Returning right after the removal avoids using the now stale size. Only the
                // first match is removed, and a match in the segment list stops the scenario
                // search.
                segmentDomainMemberSetList.remove(i);
                return true;
            }
        }
        size = scenarioDomainMemberSetList.size();
        for (int i = 0; i < size; i++) {
            DomainMemberSet set = (DomainMemberSet) scenarioDomainMemberSetList
                    .get(i);
            if (set.getDimensionElementDecl() == dimensionDecl) {
                scenarioDomainMemberSetList.remove(i);
                return true;
            }
        }
        return false;
    }

    public void removeAllDomainMemberSet()
    {
        segmentDomainMemberSetList.clear();
        scenarioDomainMemberSetList.clear();
    }
    
    public HypercubeDimensionDomainMemberSet intersect(HypercubeDimensionDomainMemberSet another) {
        // The result is a new object, and neither input is changed.
        HypercubeDimensionDomainMemberSet result=new HypercubeDimensionDomainMemberSet();
        intersectSub(result,ContextElementType.SEGMENT,segmentDomainMemberSetList,another.segmentDomainMemberSetList);
        intersectSub(result,ContextElementType.SCENARIO,scenarioDomainMemberSetList,another.scenarioDomainMemberSetList);
        return result;
    }
    
    /**
     * Dimensions in left with no match in right are dropped, so the result holds only dimensions
     * found on both sides under the same type. Example: left {D1,D2} and right {D2,D3} give only
     * D2's intersection.
     */
    private void intersectSub(HypercubeDimensionDomainMemberSet result,ContextElementType type,List left,List right) {
        int lsize=left.size();
        for(int i=0;i<lsize;i++) {
            DomainMemberSet leftSet=(DomainMemberSet)left.get(i);
            int rsize=right.size();
            for(int j=0;j<rsize;j++) {
                DomainMemberSet rightSet=(DomainMemberSet)right.get(j);
                if(leftSet.getDimensionElementDecl()==rightSet.getDimensionElementDecl()) {
                    // Only the first matching set in right is used. leftSet.intersect returns a new
                    // set.
                    result.addDomainMemberSet(type,leftSet.intersect(rightSet));
                    break;
                }
            }
        }
    }

    public HypercubeDimensionDomainMemberSet minus(HypercubeDimensionDomainMemberSet another) {
        HypercubeDimensionDomainMemberSet result=new HypercubeDimensionDomainMemberSet();
        minusSub(result,ContextElementType.SEGMENT,segmentDomainMemberSetList,another.segmentDomainMemberSetList);
        minusSub(result,ContextElementType.SCENARIO,scenarioDomainMemberSetList,another.scenarioDomainMemberSetList);
        
        return result;
    }
    
    /**
     * Unlike intersectSub, every left dimension is kept: matched ones have right's members
     * removed, and unmatched ones are added as they are.
     */
    private void minusSub(HypercubeDimensionDomainMemberSet result,ContextElementType type,List left,List right) {
        int lsize=left.size();
        for(int i=0;i<lsize;i++) {
            DomainMemberSet leftSet=(DomainMemberSet)left.get(i);
            int rsize=right.size();
            for(int j=0;j<rsize;j++) {
                DomainMemberSet rightSet=(DomainMemberSet)right.get(j);
                if(leftSet.getDimensionElementDecl()==rightSet.getDimensionElementDecl()) {
                    leftSet=leftSet.minus(rightSet);
                    break;
                }
            }
            // With no match, leftSet is still the original object, so the result shares that
            // DomainMemberSet with this object, and changes to it show in both.
            result.addDomainMemberSet(type,leftSet);
        }
    }

    private void addDomainMemberSetInternal(Hypercube hypercube,ContextElementType type)
    {
        HypercubeDimensionRelationshipList relations = hypercube
                .getHypercubeDimensionRelationships();
        int size = relations.size();
        for (int index = 0; index < size; index++) {
            DimensionItem dimensionItem = relations.get(index).getDimensionItem();
            DomainMemberSet set;
            
            // Explicit dimensions get their members from the taxonomy tree; any other type gets an
            // empty set with no default member.
            if(dimensionItem.getType()==DimensionItemType.EXPLICIT) {
                set=new DomainMemberSet((ExplicitDimensionItem)dimensionItem);
            }
            else {
                set=new DomainMemberSet(dimensionItem.getElementDecl(),null);
            }
            // Going through addDomainMemberSet means a dimension listed twice in the hypercube
            // keeps only its last set.
            addDomainMemberSet(type,set);
        }
    }
}
