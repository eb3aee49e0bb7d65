package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeSet;
import com.belnonex.xml.xbrl.dimension.util.Utils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

/**
 * The hypercubes of a taxonomy set.
 */
public class HypercubeSetImpl implements HypercubeSet, Serializable {

    private HypercubeListImpl hypercubes;

    /**
     * @param hypercubes the hypercubes, kept by reference
     */
    public HypercubeSetImpl(HypercubeListImpl hypercubes) {
        this.hypercubes = hypercubes;
    }

    public HypercubeList getHypercubes() {
        return hypercubes;
    }

    /**
     * A null role returns every hypercube; any other role builds a new list.
     */
    public HypercubeList getHypercubes(String xlinkRole) {
        if (xlinkRole == null) {
            return hypercubes;
        }
        HypercubeListImpl list = new HypercubeListImpl();
        int count = hypercubes.size();
        for (int i = 0; i < count; i++) {
            Hypercube hypercube = hypercubes.get(i);
            if (Utils.equals(xlinkRole, hypercube.getXLinkRole())) {
                list.add(hypercube);
            }
        }
        return list;
    }

    /**
     * A null role matches the first hypercube of the element, in list order.
     */
    public Hypercube getHypercube(String xlinkRole, ElementDecl hypercubeDecl) {
        if (hypercubeDecl == null) {
            throw new NullPointerException();
        }
        int count = hypercubes.size();
        for (int i = 0; i < count; i++) {
            Hypercube hypercube = hypercubes.get(i);
            if (hypercube.getElementDecl() == hypercubeDecl
                    && (xlinkRole == null || Utils.equals(xlinkRole, hypercube.getXLinkRole()))) {
                return hypercube;
            }
        }
        return null;
    }
}
