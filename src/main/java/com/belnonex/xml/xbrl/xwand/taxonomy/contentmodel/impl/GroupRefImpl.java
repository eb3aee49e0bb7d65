package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import java.util.Set;

/**
 * An implementation of <code>GroupRef</code>.
 */
public final class GroupRefImpl extends ParticleImpl implements GroupRef {

	private static final long serialVersionUID = 6460541328795721583L;

	private GroupDecl group;

	/**
	 * Constructor.
	 */
	public GroupRefImpl(XMLSchema schema) {
		super(schema);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef#setGroupDecl(com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl)
	 */
	public void setGroupDecl(GroupDecl group) {
		// This is an identity comparison, so passing an equal but distinct declaration still marks
		// the reference modified.
		if (this.group != group) {
			setModified(true);
		}
		this.group = group;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef#getGroupDecl()
	 */
	public GroupDecl getGroupDecl() {
		return group;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle#getParticleType()
	 */
	public short getParticleType() {
		return Particle.PARTICLE_TYPE_GROUP_REF;
	}

	public final boolean isModified() {
		return this.isModified(null);
	}

	/**
	 * Reports true only when the owner taxonomy set is itself modified and this particle is
	 * modified too.
	 */
	public final boolean isModified(Set done) {
		// If the owner taxonomy set is not modified, this returns false.
		if (!((TaxonomySetImpl) getOwnerXMLSchema().getOwnerTaxonomySet())
				.isModified(done))
			return false;

		// if directly causing update, this returns true.
		if (super.isModified(done))
			return true;

		return false;
	}

	public final void setModified(boolean modified) {
		this.setModified(modified, null);
	}

	/**
	 * Changes are ignored while the owner taxonomy set is loading, so building a schema does not
	 * mark particles modified.
	 */
	public final void setModified(boolean modified, Set done) {
		// If modified state does not change, return immediately.
		if (modified == m_modified)
			return;

		// If the owner taxonomy set is in the middle of loading, this returns
		// immediately.
		if (((TaxonomySetImpl) getOwnerXMLSchema().getOwnerTaxonomySet())
				.isLoading())
			return;

		super.setModified(modified, done);
	}

}
