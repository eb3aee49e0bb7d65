package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

/**
 * Model group whose particle type is always 1 and whose name is always "choice"; everything else
 * comes from ModelGroupImpl.
 */
public final class ChoiceImpl extends ModelGroupImpl implements Choice
{
  private static final long serialVersionUID = 7685047868024902299L;

  public ChoiceImpl(XMLSchema owner)
  {
    super(owner);
  }

  /**
    * Returns the particle type.
    * @return The model group particle type.
    */

  public short getParticleType()
  {
    return Particle.PARTICLE_TYPE_CHOICE;
  }

  /**
    * Returns the Model Group Name.
    * @return The return value is "<code>choice</code>".
    */

  public String getModelGroupName()
  {
    return "choice";
  }
}
