/*
 * Base for context validators that check an item against several hypercubes. The constructor turns
 * each has-hypercube relationship into a HypercubeContextValidator, keeping the list's order and
 * carrying over each relationship's context element and closed flag. validate splits the
 * dimensional context into its segment and scenario sub-elements and hands both to a subclass's
 * validateInternal. That subclass decides how the results of the per-hypercube validators combine.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.List;

public abstract class HypercubesContextValidatorBase
	implements ContextValidator
{
	protected static final List EMPTY_LIST = new ArrayList(0);
	protected HasHypercubeRelationshipList hypercubeRefList;
	protected List hypercubeValidators; // List<HypercubeContextValidator>

	public HypercubesContextValidatorBase(
		 	HasHypercubeRelationshipList hypercubeRefList)
	{
		// Must be assigned before createHypercubeValidators runs, since that method reads it.
		this.hypercubeRefList = hypercubeRefList;
        
		// create validators
		hypercubeValidators = createHypercubeValidators();
	}

	private List createHypercubeValidators()
	{
		int count = hypercubeRefList.size();
		List hypercubeValidatorsList = new ArrayList(count);
		for (int i = 0; i < count; i++) {
			HasHypercubeRelationship hasHypercube =
								hypercubeRefList.get(i);
			ContextElementType contextElementType =
									hasHypercube.getContextElement();
			Hypercube hypercube =
									hasHypercube.getHypercube();
			HypercubeContextValidator validator = new HypercubeContextValidator(
							hypercube, contextElementType, hasHypercube.isClosed());
			hypercubeValidatorsList.add(validator);
		}
		return hypercubeValidatorsList;
	}

	public void validate(Item item, DimensionalContext dimensionalContext)
		throws XBRLDimensionException
	{
		validate(item, dimensionalContext, null);
	}

	public void validate(Item item, DimensionalContext dimensionalContext,
                         ErrorInfo errorInfo)
		throws XBRLDimensionException
	{
		// Because an ErrorInfo argument is passed, this call resolves to the ContextSubElementList
		// overload of validateInternal.
		validateInternal(item, dimensionalContext,
		                 dimensionalContext.getSegmentElements(),
		                 dimensionalContext.getScenarioElements(),
		                 errorInfo);
	}

	/**
	 * Subclasses implement both overloads; this form takes plain lists of sub-elements and has no
	 * ErrorInfo.
	 */
	protected abstract void validateInternal(
		Item item, DimensionalContext dimensionalContext,
		List segmentElements, List scenarioElements)
		throws XBRLDimensionException;

	protected abstract void validateInternal(
		Item item, DimensionalContext dimensionalContext,
		ContextSubElementList segmentElements, ContextSubElementList scenarioElements,
		ErrorInfo errorInfo)
		throws XBRLDimensionException;
}
