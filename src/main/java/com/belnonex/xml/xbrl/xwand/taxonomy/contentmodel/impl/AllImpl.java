/*
 * Represents an XML Schema all model group. It inherits everything from ModelGroupImpl except the
 * group name "all" and the ALL particle type, which it reports itself.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

public final class AllImpl extends ModelGroupImpl implements All
{
    private static final long serialVersionUID = -2724382565537569865L;

    /**
     * Constructs a All object.
     */
    public AllImpl(XMLSchema m_schema)
    {
        super(m_schema);
    }

    public String getModelGroupName()
    {
        return "all";
    }

    public short getParticleType()
    {
        return Particle.PARTICLE_TYPE_ALL;
    }
}
