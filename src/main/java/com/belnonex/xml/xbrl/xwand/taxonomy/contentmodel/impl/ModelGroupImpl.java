package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.ModelGroupInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import java.util.Set;

/**
 * Keeps two views over one particle list. getParticlesEx sees every particle, while getParticles
 * sees a filtered view, so a change through either shows in both.
 */
public abstract class ModelGroupImpl extends ParticleImpl
                                     implements ModelGroupInt {
    private static final long serialVersionUID = 965518477370358973L;

    ParticleListImpl particleList = new ParticleListImpl();
    /**
     * Must wrap this same particleList instance, because the view keeps no copy of its own.
     */
    ParticleListOldImpl m_particleListOld = new ParticleListOldImpl(particleList);

    public ModelGroupImpl(XMLSchema schema) {
        super(schema);
    }

    public final ParticleList getParticles() {
        return m_particleListOld;
    }

    public final ParticleList getParticlesEx() {
        return particleList;
    }

    public final void addParticle(Particle newParticle) {
        insertParticle(newParticle, null);
    }

    /**
     * Insert specified {@link Particle} newParticle into the {@link ParticleList}.
     * If non-null Particle oldParticle is specified, this method inserts newParticle
     * just before oldParticle.
     * If null is specified as oldParticle, this method appends newParticle to the
     * end of the Particle list.
     * If newParticle is already added to this model group, this method
     * changes the position of newParticle.
     * @param newParticle Particle to be inserted into the particle list.
     * @param oldParticle Particle before which newParticle is inserted.
     * null means newParticle should be appended to the list.
     * @exception XBRLDataException if the particle cannot be added to this group.
     */
    public final void insertParticle(Particle newParticle, Particle oldParticle) {
        // Every rejection below throws before the list is touched, so a failed insert leaves the
        // group unchanged.
        if (newParticle == null)
            throw new NullPointerException();
        // check particle type
        if ((getParticleType() == Particle.PARTICLE_TYPE_CHOICE ||
                getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE) &&
                newParticle.getParticleType() != Particle.PARTICLE_TYPE_CHOICE &&
                newParticle.getParticleType() != Particle.PARTICLE_TYPE_SEQUENCE &&
                newParticle.getParticleType() != Particle.PARTICLE_TYPE_ELEMENT_REF &&
                newParticle.getParticleType() != Particle.PARTICLE_TYPE_ELEMENT_DECL &&
                newParticle.getParticleType() != Particle.PARTICLE_TYPE_ANY &&
                newParticle.getParticleType() != Particle.PARTICLE_TYPE_GROUP_REF) {
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_PARTICLE,null,null);
        }
        // A group of type 3 accepts only particles of type 4 or 5.
        if (getParticleType() == Particle.PARTICLE_TYPE_ALL &&
                      newParticle.getParticleType() != Particle.PARTICLE_TYPE_ELEMENT_REF &&
                      newParticle.getParticleType() != Particle.PARTICLE_TYPE_ELEMENT_DECL) {
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_PARTICLE,null,null);
        }
        // A group of type 7 holds at most one particle. Inserting that same particle again is
        // still allowed, so it can be repositioned.
        if (getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF &&
            this.particleList.size() > 0 && this.particleList.get(0) != newParticle) {
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_PARTICLE,null,null);
        }
        // Is oldParticle contained in this particlelist ?
        if (oldParticle != null && !this.particleList.contains(oldParticle)) {
            throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,null,null);
        }
        // if newParticle is already included in this particle list, remove it
        if (this.particleList.contains(newParticle)) {
            // Inserting a particle before itself is a no-op. Otherwise a particle already present
            // is removed first, so the list never holds it twice. A pure move does not mark the
            // group modified.
            if (newParticle == oldParticle)
                return;  // do nothing
            // move newParticle
            // this particle list cannot accept same particle consists of multiple entities.
            this.particleList.remove(newParticle);
        }
        else {
            setModified(true);
        }

        int idx;
        if (oldParticle == null) {
            idx = this.particleList.size();
        }
        else {
            // The index is looked up after the removal above, so a moved particle lands just
            // before oldParticle whichever direction it moves.
            idx = this.particleList.indexOf(oldParticle);
        }

        this.particleList.add(idx, newParticle);

    }

    public final boolean removeParticle(Particle particle) {
        if (particle == null) {
            return false;
        }
        boolean removed = this.particleList.remove(particle);
        if (removed) {
            setModified(true);
        }
        return removed;
    }

    /**
     * Appends one element reference per declaration, in array order. A null array throws
     * NullPointerException.
     */
    public void addElementRefs(ElementDecl[] elements) {
        XMLSchema myschema = getOwnerXMLSchema();
        for (int i = 0; i < elements.length; i++) {
            Particle particle = myschema.createElementRef(elements[i]);
            addParticle(particle);
        }
    }

    public final boolean isModified() {
        return isModified(null);
    }

    /**
     * Returns false whenever the owning taxonomy set reports unmodified, whatever this group's own
     * flag says. A modified child marks this group modified as a side effect before true is
     * returned.
     */
    public final boolean isModified(Set parentltestatus) {
        // If Taxonomy Set is in original,
        if (!((TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet()).isModified(parentltestatus)) {
            return false;
        }

        if (super.isModified(parentltestatus)) {
            return true;
        }

        ParticleList plist = getParticlesEx();
        for (int i = 0, cnt = plist.size(); i < cnt; i++) {
            if (XMLSchemaUtils.isModified(plist.get(i), parentltestatus)) {
                // update parent status.
                setModified(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the specified modified status. If true is set, the owner XML schema's
     * modified status will be set to true.
     * @param status modified status to set this object.
     */
    public final void setModified(boolean status) {
        setModified(status, null);
    }

    /**
     * Setting true when the flag is already true is skipped. Setting false always proceeds and
     * also clears every child particle, so a clean group means clean children. Nothing changes
     * while the taxonomy set is loading.
     */
    public final void setModified(boolean status, Set parentltestatus) {
        if (status && status == m_modified)
            return;
        if (((TaxonomySetImpl)getOwnerXMLSchema()
        		.getOwnerTaxonomySet()).isLoading()) {
            return;
        }
        super.setModified(status, parentltestatus);
        if (status == false) {
            ParticleList plist = getParticlesEx();
            for (int i = 0, cnt = plist.size(); i < cnt; i++) {
                XMLSchemaUtils.setModified(plist.get(i), false, parentltestatus);
            }
        }
    }
}
