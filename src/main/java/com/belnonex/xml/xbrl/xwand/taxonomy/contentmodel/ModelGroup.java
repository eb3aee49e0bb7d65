/*
 * A particle that contains an ordered list of child particles, the shared base of All, Choice and
 * Sequence.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface ModelGroup extends Particle{
	
    // Methods
    public ParticleList getParticles();
    public ParticleList getParticlesEx();
    public void addParticle(Particle particle);
    /**
     * The new particle is placed relative to insertPoint, and removeParticle reports success as a
     * boolean.
     */
    public void insertParticle(Particle particle, Particle insertPoint);
    public boolean removeParticle(Particle particle);
    public void addElementRefs(ElementDecl[] elementDecls);
}
