/*
 * Defines the sequence model group, which reports the sequence particle type and group name
 * "sequence" and inherits particle-list handling and modified tracking from its model group
 * superclass.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;

public final class SequenceImpl extends ModelGroupImpl
                                implements Sequence {
    private static final long serialVersionUID = 1354643359143650814L;

    /**
     * A null schema throws NullPointerException in the particle constructor; occurrence bounds
     * start at 1 and 1.
     */
    public SequenceImpl(XMLSchema schema) {
        super(schema);
    }

    /**
     * Type 2 makes insertParticle accept the same child particle types as for a type 1 group.
     */
    public short getParticleType() {
        return Particle.PARTICLE_TYPE_SEQUENCE;
    }

    public String getModelGroupName() {
        return "sequence";
    }
}
