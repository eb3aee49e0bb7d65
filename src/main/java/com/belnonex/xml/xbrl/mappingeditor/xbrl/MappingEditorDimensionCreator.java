/*
 * Builds arrays of Dimension objects for an instance's periods, identifiers, scenarios and
 * segments. Each builder groups the instance's contexts with InstanceContextSetListCreator,
 * refines the groups with a creator specific to its dimension, and makes one Dimension per
 * resulting ContextSet, using the set's label and a value read from its contexts. The four arrays
 * are cached in fields: each getter builds its array on first use, and updateDimensions rebuilds
 * all four. Every Dimension is given the same instance.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.Dimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.SingleIdentifierDimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.SinglePeriodDimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.SingleScenarioDimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.SingleSegmentDimension;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.InstanceContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.util.Date;
import java.util.Iterator;

import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.DocumentFragment;

/**
 * Creates the period, identifier, scenario and segment dimensions of an instance.
 */
public class MappingEditorDimensionCreator {

	Instance instance;
	ContextList contexts;

	/**
	 * Cached dimension arrays stay null until a getter or updateDimensions builds them.
	 */
	Dimension[] periodDimensions;

	Dimension[] identifierDimensions;

	Dimension[] segmentDimensions;

	Dimension[] scenarioDimensions;

	public MappingEditorDimensionCreator(Instance instance) {
		this.instance = instance;
		this.contexts = instance.getContexts();
	}

	/**
	 * Copies the given contexts into a new ContextListImpl; the cast lets add be called on it.
	 */
	public MappingEditorDimensionCreator(
		Instance instance,
		Context[] contextArray) {
		this.instance = instance;
		this.contexts = new ContextListImpl();
		for (int i = 0; i < contextArray.length; ++i) {
			Context context = contextArray[i];
			((ContextListImpl) this.contexts).add(context);
		}
	}

	/**
	 * Replaces all four cached arrays; the getters alone never rebuild an array once it exists.
	 */
	public void updateDimensions() {
		periodDimensions = createPeriodDimensions();
		identifierDimensions = createIdentifierDimensions();
		scenarioDimensions = createScenarioDimensions();
		segmentDimensions = createSegmentDimensions();
	}

	/**
	 * Refines the instance groups by period and makes one SinglePeriodDimension per group.
	 */
	private Dimension[] createPeriodDimensions() {
		InstanceContextSetListCreator creator =
			new InstanceContextSetListCreator(instance);
		ContextSetList roughlySortedList = creator.createContextSetList();
		PeriodContextSetListCreator periodCreator =
			new PeriodContextSetListCreator();
		ContextSetList periodSortedList =
			periodCreator.createContextSetList(roughlySortedList);
		Dimension[] periodDims = new Dimension[periodSortedList.size()];
		for (int i = 0, size = periodSortedList.size(); i < size; ++i) {
			ContextSet cs = periodSortedList.get(i);
			Date startDate = null;
			Date endDate = null;
			for (Iterator it = cs.getContexts(); it.hasNext();) {
				Context context = (Context) it.next();
				String contextCond = (String) cs.getContextCondition(context);
				// Contexts whose condition is "beginning" are skipped, so they never set the
				// dates.
				if ("beginning".equals(contextCond)) {
					continue;
				}
				Period period = context.getPeriod();
				// 3: duration, 1: instant
				if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
					Duration duration = (Duration) period;
					startDate = duration.getStartDateAsDateObject();
					endDate = duration.getEndDateAsDateObject();
					break;
				} else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
					startDate = endDate = ((Instant) period).getDateAsDateObject();
				}
			}
			// Both dates stay null if the scan sets no date.
			periodDims[i] =
				new SinglePeriodDimension(cs.getLabel(), startDate, endDate);
			periodDims[i].setInstance(this.instance);
		}
		return periodDims;
	}

	private Dimension[] createIdentifierDimensions() {
		InstanceContextSetListCreator creator =
			new InstanceContextSetListCreator(instance);
		ContextSetList basicList = creator.createContextSetList();
		IdentifierContextSetListCreator idCreator =
			new IdentifierContextSetListCreator();
		ContextSetList idList = idCreator.createContextSetList(basicList);
		Dimension[] idDims = new Dimension[idList.size()];
		for (int i = 0, size = idList.size(); i < size; ++i) {
			ContextSet cs = idList.get(i);
			// The identifier comes from the set's first context and stays empty if the set has no
			// contexts.
			String identifier = "";
			for (Iterator it = cs.getContexts(); it.hasNext();) {
				Context context = (Context) it.next();
				identifier = context.getEntity().getIdentifier().getValue();
				break;
			}
			idDims[i] =
				new SingleIdentifierDimension(cs.getLabel(), identifier);
			idDims[i].setInstance(this.instance);
		}
		return idDims;
	}

	private Dimension[] createSegmentDimensions() {
		InstanceContextSetListCreator creator =
			new InstanceContextSetListCreator(instance);
		ContextSetList basicList = creator.createContextSetList();
		NewSegmentContextSetListCreator segmentCreator =
			new NewSegmentContextSetListCreator();
		ContextSetList segmentList =
			segmentCreator.createContextSetList(basicList);
		Dimension[] segmentDims = new Dimension[segmentList.size()];
		for (int i = 0, size = segmentList.size(); i < size; ++i) {
			ContextSet cs = segmentList.get(i);
			DocumentFragment segment = null;
			// Only the first context is read; segment stays null when that context has no segment.
			for (Iterator it = cs.getContexts(); it.hasNext();) {
				Context context = (Context) it.next();
				Segment segments = context.getEntity().getSegment();
				if (segments != null) {
					segment = segments.getSegmentElements();
				}
				break;
			}
			// A blank label becomes "(None)" on the ContextSet itself before the dimension is
			// built.
			if (cs.getLabel() == null || cs.getLabel().trim().length() == 0) {
				cs.setLabel("(None)");
			}
			segmentDims[i] = new SingleSegmentDimension(cs.getLabel(), segment);
			segmentDims[i].setInstance(this.instance);
		}
		return segmentDims;
	}

	/**
	 * Works like the segment builder, but reads the first context's scenario.
	 */
	private Dimension[] createScenarioDimensions() {
		InstanceContextSetListCreator creator =
			new InstanceContextSetListCreator(instance);
		ContextSetList basicList = creator.createContextSetList();
		NewScenarioContextSetListCreator scenarioCreator =
			new NewScenarioContextSetListCreator();
		ContextSetList scenarioList =
			scenarioCreator.createContextSetList(basicList);
		Dimension[] scenarioDims = new Dimension[scenarioList.size()];
		for (int i = 0, size = scenarioList.size(); i < size; ++i) {
			ContextSet cs = scenarioList.get(i);
			DocumentFragment scenario = null;
			for (Iterator it = cs.getContexts(); it.hasNext();) {
				Context context = (Context) it.next();
				Scenario scenarios = context.getScenario();
				if (scenarios != null) {
					scenario = scenarios.getScenarioElements();
				}
				break;
			}
			if (cs.getLabel() == null || cs.getLabel().trim().length() == 0) {
				cs.setLabel("(None)");
			}
			scenarioDims[i] =
				new SingleScenarioDimension(cs.getLabel(), scenario);
			scenarioDims[i].setInstance(this.instance);
		}
		return scenarioDims;
	}

	/**
	 * Returns the identifierDimensions.
	 * @return Dimension[]
	 */
	public Dimension[] getIdentifierDimensions() {
		// Built lazily on first request, then served from the field.
		if (identifierDimensions == null) {
			identifierDimensions = createIdentifierDimensions();
		}
		return identifierDimensions;
	}

	/**
	 * Returns the instance.
	 * @return Instance
	 */
	public Instance getInstance() {
		return instance;
	}

	/**
	 * Returns the periodDimensions.
	 * @return Dimension[]
	 */
	public Dimension[] getPeriodDimensions() {
		if (periodDimensions == null) {
			periodDimensions = createPeriodDimensions();
		}
		return periodDimensions;
	}

	/**
	 * Returns the scenarioDimensions.
	 * @return Dimension[]
	 */
	public Dimension[] getScenarioDimensions() {
		if (scenarioDimensions == null) {
			scenarioDimensions = createScenarioDimensions();
		}
		return scenarioDimensions;
	}

	/**
	 * Returns the segmentDimensions.
	 * @return Dimension[]
	 */
	public Dimension[] getSegmentDimensions() {
		if (segmentDimensions == null) {
			segmentDimensions = createSegmentDimensions();
		}
		return segmentDimensions;
	}

	/**
	 * Loads an instance from the system id in args[0] and builds its scenario and segment
	 * dimensions; the results are not kept.
	 */
	public static void main(String[] args) throws Exception {
		XBRLProcessor processor = new XBRLProcessor();
		Instance instance = processor.loadInstance(new StreamSource(args[0]));
		MappingEditorDimensionCreator creator =
			new MappingEditorDimensionCreator(instance);
		creator.getScenarioDimensions();
		creator.getSegmentDimensions();
	}

}
