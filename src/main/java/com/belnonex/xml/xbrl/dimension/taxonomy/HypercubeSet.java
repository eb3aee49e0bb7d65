package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * The hypercubes of a taxonomy set.
 */
public interface HypercubeSet {

    /**
     * @return every hypercube
     */
    public HypercubeList getHypercubes();

    /**
     * @param xlinkRole role of the hypercubes; null gives all
     * @return the hypercubes of the role
     */
    public HypercubeList getHypercubes(String xlinkRole);

    /**
     * @param xlinkRole role of the hypercube; null takes the first one
     * @param hypercubeDecl element declaration of the hypercube
     * @return the hypercube, or null
     */
    public Hypercube getHypercube(String xlinkRole, ElementDecl hypercubeDecl);
}
