/*
 * The base of every content-model item. It holds minOccurs and maxOccurs, each with a flag for
 * whether it was written explicitly, and getParticleType returns one of the kind codes below.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface Particle{
	
    // Constants
    public static final short PARTICLE_TYPE_CHOICE = 1;
    /**
     * The kind codes run from 1 to 7; choice, sequence and all are model groups, and the others
     * are single items.
     */
    public static final short PARTICLE_TYPE_SEQUENCE = 2;
    public static final short PARTICLE_TYPE_ALL = 3;
    public static final short PARTICLE_TYPE_ELEMENT_REF = 4;
    public static final short PARTICLE_TYPE_ELEMENT_DECL = 5;
    public static final short PARTICLE_TYPE_ANY = 6;
    public static final short PARTICLE_TYPE_GROUP_REF = 7;
    
    /**
     * This sentinel stands for unbounded, so getMaxOccurs may return -1. Check for it before any
     * numeric comparison: with minOccurs 2 and maxOccurs -1, a plain max below min test would
     * wrongly fail.
     */
    public static final int MAX_OCCURS_UNBOUNDED = -1;
    
    // Methods
    public int getMinOccurs();
    public void setMinOccurs(int minOccurs);
    public boolean isMinOccursSpecified();
    public void setMinOccursSpecified(boolean minOccursSpecified);
    public int getMaxOccurs();
    public void setMaxOccurs(int maxOccurs);
    public boolean isMaxOccursSpecified();
    public void setMaxOccursSpecified(boolean maxOccursSpecified);
    public short getParticleType();
}
