package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import java.util.Set;

/**
 * Implementation of exposed application programmer's interface.
 */
public final class ElementRefImpl extends ParticleImpl implements ElementRef {

	
	private static final long serialVersionUID = 6553057378489818017L;
	private ElementDecl elemDecl;
	
	/**
	 * Creates a new ElementRef with a specified owner model.
	 * @param owner owner model.
	 */
	public ElementRefImpl(XMLSchema owner) {
		super(owner);
	}

	// inherit document
	public void setElementDecl(ElementDecl elementDecl) {
		// Only a different reference marks this modified. Setting the same declaration again, or
		// null twice, changes nothing.
		if (elemDecl != elementDecl)
			setModified( true );
		elemDecl = elementDecl;
	}

	// inherit document
	public ElementDecl getElementDecl() {
		return elemDecl;
	}

	// inherit document
	public short getParticleType() {
		return Particle.PARTICLE_TYPE_ELEMENT_REF;
	}
	
	// inherit document
	public final boolean isModified() {
		return isModified(null);
	}
	
	// inherit document
	public final boolean isModified(Set stopSet) {
		TaxonomySet taxo = getOwnerXMLSchema().getOwnerTaxonomySet();
		// An unmodified taxonomy set means this reference is unmodified too, without consulting
		// the particle state.
		if (!((TaxonomySetImpl)taxo).isModified(stopSet))
			return false;

		if (super.isModified(stopSet)) {
			return true;
		}
		return false;
	}

	// inherit document
	public final void setModified(boolean modified) {
		setModified(modified, null);
	}
	
	// inherit document
	public final void setModified(boolean modified, Set stopSet) {
		// Unlike DerivedTypeImpl, setting either value twice is a no-op here, so a repeated false
		// does not propagate.
		if ((modified == m_modified)) // already set modified?
			return;
		TaxonomySet taxo = getOwnerXMLSchema().getOwnerTaxonomySet();
		// Changes made while the taxonomy is loading are not recorded, so freshly loaded
		// references start unmodified.
		if (((TaxonomySetImpl)taxo).isLoading()) // in loading, forget modification 
			return;
		super.setModified(modified, stopSet);
	}
}
