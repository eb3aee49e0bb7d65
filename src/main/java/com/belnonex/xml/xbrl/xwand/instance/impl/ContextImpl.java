package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.Map;

/**
 * A context holds period, entity and scenario plus an id; s_equals and getSHashCode compare only
 * the first three, never the id.
 */
public final class ContextImpl
	implements Context, XBRLComparable, SignatureHolder, SHashCodeHolder, Serializable {

	private static final long serialVersionUID = 299811391800393274L;

	private String id;
	private ContextEntity entity;
	private Period period;
	private Scenario scenario;
	private Instance instance;

	private boolean m_registered;

	private transient int m_hash = 0;
	private transient int m_perHash = 0;
	private transient int m_entHash = 0;
	private transient int m_sceHash = 0;

	public ContextImpl(Instance instance) {
		// The owner instance is required because validation, properties and id indexing all go
		// through it.
		if (instance == null) {
			throw new NullPointerException();
		}
		this.instance = instance;
		m_registered = false;	// default value
	}

    /**
     * Get the ID of current context.
     * @return a string that represents the ID of current context
     */
	public final String getId() {
		return (id);
	}

    /**
     * Set the ID of current context.
     * @param idValue a string that represents the ID of current context
     */
	public final void setId(String idValue) {
		XBRLValidator validator = getValidator();
		XBRLDataProperties prop = getDataProperties();
		if (validator != null) {
			String s = validator.validateID(idValue);
			// The validator's normalized id replaces the given one only when it returns non-null
			// and normalization is enabled; prop must be non-null whenever a validator exists.
			if (s != null && prop.isNormalizeValueEnabled()) {
				idValue = s;
			}
		}
		// A registered context is indexed by id in its instance. checkContext runs before any
		// index change; then the entry is removed under the old id and re-added under the new one,
		// which keeps the index in step.
		if (isRegistered()) {
			InstanceImpl instanceImpl = (InstanceImpl)instance;
			instanceImpl.checkContext(this, idValue);
			instanceImpl.removeContextId(this);
			id = idValue;
			instanceImpl.addContextId(this);
		} else {
			id = idValue;
		}
	}

    /**
     * Get its entity info in current context.
     * @return an object of context entity
     */
	public final ContextEntity getEntity() {
		return (entity);
	}

    /**
     * Set its entity info in current context.
     * @param entity an object of context entity
     */
	public final void setEntity(ContextEntity entity) {
		this.entity = entity;
	}

    /**
     * Get its period info in current context.
     * @return an object of period
     */
	public final Period getPeriod() {
		return (period);
	}

    /**
     * Set its period info in current context.
     * @param period an object of period
     */
	public final void setPeriod(Period period) {
		this.period = period;
	}

    /**
     * Get its scenario info in current context.
     * @return an object of scenario
     */
	public final Scenario getScenario() {
		return (scenario);
	}

    /**
     * Set its scenario info in current context.
     * @param scenario an object of scenario
     */
	public final void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

    /**
     * Judge whether the given context is equal to current one.
     * @param context a context object
     */
	public boolean s_equals(Context context) {
		return s_equals(context, null);
	}

    /**
     * Judge whether the given context is equal to current one, with a Map object for referring to other objects.
     * @param context a context object
     * @param refMap the Map object for referring to other objects
     */
	public boolean s_equals(Context context, Map refMap) {
		if (context == null) {
			return false;
		} else if (context == this) {
			return true;
		}
		// Unlike ContextEntityImpl, properties are not null-checked here, and the cast requires a
		// ContextImpl.
		if (getDataProperties().isFastSEqualEnabled()) {
			if (!Utils.sh_equals(this, (ContextImpl)context)) {
				return false;
			}
		}
		// A non-null result is an outcome already recorded in refMap for this pair. Each
		// comparison below records its own result for reuse.
		Boolean by = equals(context, refMap);
		if (by != null) {
			return (by.booleanValue());
		}
		// Parts are compared in the order period, entity, scenario, and the first mismatch stops
		// the comparison.
		Period per1 = context.getPeriod();
		Period per2 = getPeriod();
		boolean b1 = (per1 == per2 || (per1 != null && per1.s_equals(per2)));
		if (!b1) {
			registEquals(context, false, refMap);
			return false;
		}
		ContextEntity ent1 = context.getEntity();
		ContextEntity ent2 = getEntity();
		b1 = (ent1 == ent2 || (ent1 != null && ent1.s_equals(ent2)));
		if (!b1) {
			registEquals(context, false, refMap);
			return false;
		}
		Scenario sce1 = context.getScenario();
		Scenario sce2 = getScenario();
		b1 = (sce1 == sce2 || (sce1 != null && sce1.s_equals(sce2)));
		if (!b1) {
			registEquals(context, false, refMap);
			return false;
		}
		registEquals(context, true, refMap);
		return true;
	}

	public boolean s_equals(XBRLComparable otherObj, Map refMap) {
		if (otherObj != null && otherObj instanceof Context) {
			return s_equals((Context)otherObj, refMap);
		}
		return false;
	}

	protected final Boolean equals(Context otherObj, Map refMap) {
		return InstanceUtils.equals(this, otherObj, refMap);
	}

	protected final void registEquals(Context otherObj, boolean bln, Map refMap) {
		InstanceUtils.registEquals(this, otherObj, bln, refMap);
	}

	public final String getSignature() {
		Period per = getPeriod();
		ContextEntity ent = getEntity();
		Scenario sce = getScenario();
		// Each part must be null or its Impl class for these casts.
		String perSign = Utils.getSignature((PeriodImpl)per);
		String entSign = Utils.getSignature((ContextEntityImpl)ent);
		String sceSign = Utils.getSignature((ScenarioImpl)sce);
		return getSignature_sub(perSign, entSign, sceSign);
	}

	public final int getSHashCode() {
		Period per = getPeriod();
		ContextEntity ent = getEntity();
		Scenario sce = getScenario();
		int h0 = Utils.getSHashCode((PeriodImpl)per);
		int h1 = Utils.getSHashCode((ContextEntityImpl)ent);
		int h2 = Utils.getSHashCode((ScenarioImpl)sce);
		// This uses the same caching scheme as ContextEntityImpl: the hash is recomputed when any
		// part hash differs from the stored one, and 0 means not computed.
		synchronized (this) {
			if (m_hash != 0) {
				if (h0 != m_perHash || h1 != m_entHash || h2 != m_sceHash) {
					m_hash = 0;
				}
			}
			if (m_hash == 0) {
				m_perHash = h0;
				m_entHash = h1;
				m_sceHash = h2;
				// Example: seed 5 with part hashes 1, 2 and 3 gives ((5*31+1)*31+2)*31+3 = 149981.
				int h = Context.class.hashCode();
				h = h * 31 + m_perHash;
				h = h * 31 + m_entHash;
				h = h * 31 + m_sceHash;
				m_hash = Utils.getNonZeroSHashCode(h);
			}
			return m_hash;
		}
	}

	protected String getSignature_sub(String perSign, String entSign, String sceSign) {
		return Utils.getSignature(perSign, entSign, sceSign);
	}

	public final boolean isRegistered() {
		return (m_registered);
	}

	/**
	 * While this is true, setId also updates the owner's id index.
	 */
	public final void setRegistered(boolean b) {
		m_registered = b;
	}

	public final Instance getOwnerInstance() {
		return (instance);
	}

	public final XBRLValidator getValidator() {
		return (XBRLUtils.getValidator(getOwnerInstance()));
	}

	public final XBRLDataProperties getDataProperties() {
		return (XBRLUtils.getDataProperties(getOwnerInstance()));
	}

	protected final TaxonomySetImpl getTaxonomySet() {
		return (XBRLUtils.getRelatedTaxonomySet(getOwnerInstance()));
	}
}
