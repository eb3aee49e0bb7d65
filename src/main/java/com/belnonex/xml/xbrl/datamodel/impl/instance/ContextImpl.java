/*
 * Base class for instance contexts: it stores an id, entity, period, unit and scenario, and acts
 * as the factory for the concrete entity, period, unit and scenario objects. setId keeps context
 * ids unique within the owner document by scanning every registered context, then moves this
 * context's entry in the document's id index. The factory methods only build new objects; the
 * caller attaches them with the matching setter. Subclasses supply the context type.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.impl.core.XBRLDocumentImpl;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.datamodel.instance.Scenario;
import com.belnonex.xml.xbrl.datamodel.instance.Unit;
import com.belnonex.xml.xbrl.datamodel.instance.XBRLEntity;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.io.Serializable;

/**
 * XBRL Context implementation class.
 */
public abstract class ContextImpl implements Context, Serializable {

	private String id;

	private XBRLEntity entity;

	private Period period;

	private Unit unit;

	private Scenario scenario;

	/**
	 * Owner instance information; it gives setId the owner document and the system id used in
	 * error messages.
	 */
	private InstanceInformation insInfo;

	/**
	 * Constructor ( ID, entity, period, unit, and scenario are set to 'null' )
	 * 
	 * @param insInfo
	 *            Owner instance information
	 */
	public ContextImpl(InstanceInformation insInfo) {
		this.insInfo = insInfo;
		id = null;
		entity = null;
		period = null;
		unit = null;
		scenario = null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#getId()
	 */
	public String getId() {
		return id;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#setId(java.lang.String)
	 */
	public void setId(String id) {
		// Validated before the uniqueness scan, so a malformed id fails before any document
		// lookup.
		XMLSchemaValidator.validateTypeDefinition(
				26, id, false);
		XBRLDocument doc = insInfo.getOwnerDocument();
		// A context not yet in the document takes any id with no uniqueness check.
		if (doc.containsContext(this)) {
			// Linear scan over all contexts that skips this one; e.g. with contexts "c1" (this
			// one) and "c2", setId("c2") throws and setId("c1") passes. A null id never matches
			// another context, since equals(null) is false.
			for (int i = 0; i < doc.getContextCount(); i++) {
				Context context = doc.getContext(i);
				if (context == this) {
					continue;
				}
				if (context.getId() != null && context.getId().equals(id)) {
					throw new XBRLDataException(
							XBRLDataException.ERROR_CONTEXT_ID_ALREADY_USED,
							new String[] { id, insInfo.getSystemId() },
							new Object[] { this, id });
				}
			}
			XBRLDocumentImpl docImpl = (XBRLDocumentImpl) doc;
			// The old index entry is removed while the field still holds the previous id, then
			// re-added under the new one.
			docImpl.removeConId(this);
			this.id = id;
			docImpl.addConId(this);
		} else {
			this.id = id;
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#getEntity()
	 */
	public XBRLEntity getEntity() {
		return entity;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#setEntity(com.belnonex.xml.xbrl.datamodel.instance.XBRLEntity)
	 */
	public void setEntity(XBRLEntity entity) {
		this.entity = entity;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#getPeriod()
	 */
	public Period getPeriod() {
		return period;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#setPeriod(com.belnonex.xml.xbrl.datamodel.instance.Period)
	 */
	public void setPeriod(Period period) {
		this.period = period;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#getUnit()
	 */
	public Unit getUnit() {
		return unit;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#setUnit(com.belnonex.xml.xbrl.datamodel.instance.Unit)
	 */
	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#getScenario()
	 */
	public Scenario getScenario() {
		return scenario;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#setScenario(com.belnonex.xml.xbrl.datamodel.instance.Scenario)
	 */
	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#createEntity()
	 */
	public XBRLEntity createEntity() {
		// The new entity is not attached to this context; call setEntity to store it.
		return new XBRLEntityImpl();
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#createPeriod(short)
	 */
	public Period createPeriod(short periodType) {
		// Maps the period code to a class: 0 EmptyPeriodImpl, 1 InstantImpl, 2 ForeverImpl, 3
		// SEPeriodImpl, 4 SDPeriodImpl, 5 DEPeriodImpl. Any other code leaves period null and
		// reaches the throw below; e.g. createPeriod((short) 6) throws ERROR_UNKNOWN_PERIOD_TYPE
		// with the parameter "6".
		PeriodImpl period = null;
		switch (periodType) {
		case 0:
			period = new EmptyPeriodImpl();
			break;
		case 1:
			period = new InstantImpl();
			break;
		case 2:
			period = new ForeverImpl();
			break;
		case 3:
			period = new SEPeriodImpl();
			break;
		case 4:
			period = new SDPeriodImpl();
			break;
		case 5:
			period = new DEPeriodImpl();
			break;
		default:
		}
		if (period != null) {
			return period;
		}
		throw new XBRLDataException(XBRLDataException.ERROR_UNKNOWN_PERIOD_TYPE,
				new String[] { Short.toString(periodType) }, null);
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#createUnit(short)
	 */
	public Unit createUnit(short unitType) {
		// Code 1 builds a measure and code 2 an operator; any other value, including 0, throws
		// ERROR_UNKNOWN_UNIT_TYPE. The new unit is not stored on this context.
		UnitImpl unit = null;
		switch (unitType) {
		case 1:
			unit = new MeasureImpl();
			break;
		case 2:
			unit = new OperatorImpl();
			break;
		default:
		}
		if (unit != null) {
			return unit;
		}
		throw new XBRLDataException(XBRLDataException.ERROR_UNKNOWN_UNIT_TYPE,
				new String[] { Short.toString(unitType) }, null);
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#createScenario()
	 */
	public Scenario createScenario() {
		return new ScenarioImpl();
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#getOwnerInstanceInformation()
	 */
	public InstanceInformation getOwnerInstanceInformation() {
		return insInfo;
	}

}
