package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;

import java.io.Serializable;

/**
 * Two has-hypercube relationship lists seen as one: the first list, then the second.
 * Both are read through, so later changes to them show here.
 */
public class CompositeHasHypercubeRelationshipList implements HasHypercubeRelationshipList, Serializable {

    private HasHypercubeRelationshipList first;

    private HasHypercubeRelationshipList second;

    public CompositeHasHypercubeRelationshipList(HasHypercubeRelationshipList first,
            HasHypercubeRelationshipList second) {
        this.first = first;
        this.second = second;
    }

    public HasHypercubeRelationship get(int index) {
        int firstSize = first.size();
        return index < firstSize ? first.get(index) : second.get(index - firstSize);
    }

    public int size() {
        return first.size() + second.size();
    }
}
