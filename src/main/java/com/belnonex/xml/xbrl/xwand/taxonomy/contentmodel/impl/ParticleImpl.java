package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;

import java.io.Serializable;
import java.util.Set;

/**
 * Occurrence bounds default to 1 and 1. Each setter checks its own bound only, not against the
 * other.
 */
public abstract class ParticleImpl implements Particle,
	Serializable, ModificationStatus {
    private static final long serialVersionUID = -7701708352533961208L;

    private int minOccurs;
    private boolean m_isMinOccursSpecified;
    /**
     * A value of -1 means unbounded.
     */
    private int maxOccurs;
    private boolean m_isMaxOccursSpecified;
	private final XMLSchema  m_schema;
    // modified status of this particle
    protected boolean m_modified;

	public ParticleImpl(XMLSchema schema) {
		if (schema==null)
			throw new NullPointerException();
		m_schema = schema;
		minOccurs = 1;
		maxOccurs = 1;
        m_modified = false;
	}

	/**
	 * Sets the minimum occurrence of this {@link Particle}.
	 * Default is 1.
	 * @param minoccurs Specified minOccurs value.
	 * @exception XBRLIllegalArgumentException if specified minOccurs value is smaller
	 * than zero.
	 * @exception XBRLIllegalArgumentException if specified minOccurs value is
	 * neither 0 nor 1 and this Particle is of type 3.
	 * @see #setMaxOccurs
	 * @see #getMinOccurs
	 */
	public void setMinOccurs(int minoccurs) {
		if (minoccurs < 0) {
			String[] msg = { String.valueOf(minoccurs) };
			throw new XBRLIllegalArgumentException(4129, msg);
		}
		else if (getParticleType() == Particle.PARTICLE_TYPE_ALL &&
		        minoccurs != 0 &&
		        minoccurs != 1) {
			String[] msg = { String.valueOf(minoccurs) };
			throw new XBRLIllegalArgumentException(4131, msg);
		}
		// The modified flag is raised only on an actual change, but the bound is marked specified
		// even when the value is unchanged. For example, setMinOccurs(1) on a new particle sets
		// the flag.
		if (this.minOccurs != minoccurs) {
			setModified(true);
		}
        this.minOccurs = minoccurs;
        m_isMinOccursSpecified = true;
	}
	
	public final int getMinOccurs() {
		return minOccurs;
	}

	public final boolean isMinOccursSpecified() {
		return m_isMinOccursSpecified;
	}

	/**
	 * Changes only the specified flag, leaving the value and the modified status as they are.
	 */
	public final void setMinOccursSpecified(boolean specified) {
		m_isMinOccursSpecified = specified;
	}
	
	/**
	 * Setup maximum occurrence of the particle.
	 * Use -1 to indicate that the particle is unbounded.
	 * Default is 1.
	 * @see #setMinOccurs
	 * @exception XBRLIllegalArgumentException When maxoccurs value is smaller
	 * than -1.
	 * @exception XBRLIllegalArgumentException When maxoccurs value is not 1 and
	 * this Particle is of type 3.
	 */
	public void setMaxOccurs(int maxoccurs) {
		if (maxoccurs < -1) {
			String[] msg = { String.valueOf(maxoccurs) };
			throw new XBRLIllegalArgumentException(4130, msg);
		}
		else if (getParticleType() == Particle.PARTICLE_TYPE_ALL &&
		        maxoccurs != 1) {
			String[] msg = { String.valueOf(maxoccurs) };
			throw new XBRLIllegalArgumentException(4132, msg);
		}
		if (this.maxOccurs != maxoccurs) {
			setModified(true);
		}
        this.maxOccurs = maxoccurs;
        m_isMaxOccursSpecified = true;
	}
	
	public final int getMaxOccurs() {
		return maxOccurs;
	}

    public final boolean isMaxOccursSpecified() {
        return m_isMaxOccursSpecified;
    }
    
    public final void setMaxOccursSpecified(boolean specified) {
        m_isMaxOccursSpecified = specified;
    }

	public final XMLSchema getOwnerXMLSchema() {
		return m_schema;
	}

	public final XBRLValidator getValidator() {
		return ((XMLSchemaInt)m_schema).getValidator();
	}

	public final XBRLDataProperties getDataProperties() {
		return ((XMLSchemaInt)m_schema).getDataProperties();
	}

    public boolean isModified() {
        return isModified(null);
    }

    /**
     * Returns false for an unmodified particle without consulting the taxonomy set. A modified
     * particle still reports false while its taxonomy set reports unmodified.
     */
    public boolean isModified(Set parentltestatus) {
        // an unmodified particle returns false without consulting the taxonomy set.
        if (m_modified == false) {
            return false;
        }
        // If Taxonomy Set is in original,
        if (!((TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet()).isModified(parentltestatus)) {
            return false;
        }
        return m_modified;
    }

    /**
     * Sets the specified modified status. If true is set, the owner XML schema's
     * modified status will be set to true.
     * @param status modified status to set this object.
     */
    public void setModified(boolean status) {
        setModified(status, null);
    }

    /**
     * An unchanged status returns early. While the taxonomy set is loading nothing changes, so
     * particles built during loading stay unmodified. Only a change to true is passed on to the
     * owner schema.
     */
    public void setModified(boolean status, Set parentltestatus) {
        if (status == m_modified)
            return;
        XMLSchema schema = getOwnerXMLSchema();
        if (((TaxonomySetImpl)schema.getOwnerTaxonomySet()).isLoading()) {
            return;
        }
        m_modified = status;
        if (status == true) {
            // update parent status.
            XMLSchemaUtils.setModified(schema, true, parentltestatus);
        }
    }
}
