/*
 * Compares two particles on minimum occurrences, maximum occurrences and particle type. Each
 * result is cached in a nullable Boolean that stays null until first asked for and is then reused.
 * The constructor fills all three caches right after the base class has received the A and B
 * objects, and isModified combines them. Of the three, only maximum occurrences can be copied
 * across: canUpdate accepts it, and init_sub and update_sub handle it directly when both particles
 * exist. canUpdate refuses the particle type and leaves minimum occurrences and every other label
 * to the base class.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

/**
 * Impl class of ParticleDiffInfo.
 */
public abstract class ParticleDiffInfoImpl extends XBRLDiffInfoImpl implements ParticleDiffInfo
{
    /**
     * Summary flag, null until isModified first runs; the three fields below follow the same
     * null-until-computed pattern, one aspect each.
     */
    private Boolean modified;
    private Boolean minOccursModified;
    private Boolean maxOccursModified;
    private Boolean particleTypeModified;

    /**
     * Creates ParticleDiffInfoImpl instance with given Particle object A and B.
     * @param taxonomySetDiffInfo TaxonomySetDiffInfo object to create DiffInfo instances
     * @param parentDiffInfo parent DiffInfo
     * @param particle1 A-side Particle
     * @param particle2 B-side Particle
     */
    public ParticleDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, DiffInfo parentDiffInfo, Particle particle1, Particle particle2, InnerInformation inInfo, DiffOption option)
    {
        // The flag checks below read both particles through the base class, so they can only come
        // after this call.
        super(taxonomySetDiffInfo, parentDiffInfo, particle1, particle2, inInfo, option);
        
        // Initializes the cached modification flags.
        isMinOccursModified();
        isMaxOccursModified();
        isParticleTypeModified();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo#getFirstParticle()
     */
    public Particle getFirstParticle()
    {
        return (Particle) getFirstObject();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo#getSecondParticle()
     */
    public Particle getSecondParticle()
    {
        return (Particle) getSecondObject();
    }

    protected boolean isModified()
    {
        if (modified == null)
        {
            // Stops at the first true flag; because the constructor already filled all three
            // caches, this only combines stored values, e.g. unchanged minimum but different
            // maximum gives true without looking at the particle type.
            modified = isMinOccursModified()      ||
                       isMaxOccursModified()      ||
                       isParticleTypeModified()   ;
        }
        return modified;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo#isMinOccursModified()
     */
    public boolean isMinOccursModified()
    {
        if (minOccursModified == null)
        {
            Particle p1 = getFirstParticle();
            Particle p2 = getSecondParticle();

            // If p1 and p2 are different types, returns false.
            if (isTargetClass(p1, p2))
            {
                minOccursModified = p1.getMinOccurs() != p2.getMinOccurs();
            }
            else
            {
                minOccursModified = Boolean.FALSE;
            }
        }
        // Later calls return this stored result without reading the particles again.
        return minOccursModified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo#isMaxOccursModified()
     */
    public boolean isMaxOccursModified()
    {
        if (maxOccursModified == null)
        {
            Particle p1 = getFirstParticle();
            Particle p2 = getSecondParticle();

            // If p1 and p2 are different types, returns false.
            if (isTargetClass(p1, p2))
            {
                maxOccursModified = p1.getMaxOccurs() != p2.getMaxOccurs();
            }
            else
            {
                maxOccursModified = Boolean.FALSE;
            }
        }
        return maxOccursModified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo#isParticleTypeModified()
     */
    public boolean isParticleTypeModified()
    {
        if (particleTypeModified == null)
        {
            Particle p1 = getFirstParticle();
            Particle p2 = getSecondParticle();

            // If p1 and p2 are different types, returns false.
            if (isTargetClass(p1, p2))
            {
                particleTypeModified = p1.getParticleType() != p2.getParticleType();
            }
            else
            {
                particleTypeModified = Boolean.FALSE;
            }
        }
        return particleTypeModified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#canUpdate(com.belnonex.xml.xbrl.diff.common.ModifiedInfo)
     */
    public boolean canUpdate(ModifiedInfo modified)
    {
        // MaxOccurs is always updatable and ParticleType never, whatever the base class would
        // answer; any other label, including the minimum, is decided by the base class.
        String rawLabel = modified.getRawLabel();

        if ("MaxOccurs".equals(rawLabel))
        {
            return true;
        }
        else
        if ("ParticleType".equals(rawLabel))
        {
            return false;
        }

        return super.canUpdate(modified);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#init_sub(com.belnonex.xml.xbrl.diff.common.ModifiedInfo, boolean)
     */
    protected boolean init_sub(final ModifiedInfo modified, boolean isBtoA)
    {
        String label = modified.getRawLabel();
        Particle p1 = getFirstParticle();
        Particle p2 = getSecondParticle();

        // Accepts a MaxOccurs change without the base class's preparation when both particles
        // exist; if either side is missing the label falls through to super like any other.
        if ("MaxOccurs".equals(label) &&
            p1 != null                                 &&
            p2 != null                                  )
        {
            return true;
        }

        return super.init_sub(modified, isBtoA);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#update_sub(com.belnonex.xml.xbrl.diff.common.ModifiedInfo, boolean)
     */
    protected boolean update_sub(final ModifiedInfo modified, boolean isBtoA)
    {
        String label = modified.getRawLabel();
        Particle p1 = getFirstParticle();
        Particle p2 = getSecondParticle();

        // MaxOccurs is handled here only when both particles exist; otherwise the base class gets
        // the label.
        if ("MaxOccurs".equals(label) &&
            p1 != null                                 &&
            p2 != null                                  )
        {
            int maxOccurs1 = p1.getMaxOccurs();
            int maxOccurs2 = p2.getMaxOccurs();

            // Copies from the source side into the target only when the values differ: with A at
            // 1, B at 5 and isBtoA true, A becomes 5 and takes B's specified flag, while equal
            // values leave both particles, specified flags included, as they are.
            if (maxOccurs1 != maxOccurs2)
            {
                if (isBtoA)
                {
                    p1.setMaxOccurs(maxOccurs2);
                    p1.setMaxOccursSpecified(p2.isMaxOccursSpecified());
                }
                else
                {
                    p2.setMaxOccurs(maxOccurs1);
                    p2.setMaxOccursSpecified(p1.isMaxOccursSpecified());
                }
            }

            // Reports the label as handled even when nothing needed copying.
            return true;
        }

        return super.update_sub(modified, isBtoA);
    }
}
