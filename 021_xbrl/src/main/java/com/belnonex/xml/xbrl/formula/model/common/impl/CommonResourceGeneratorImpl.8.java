package com.belnonex.xml.xbrl.formula.model.common.impl;
import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLOrFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptBalanceFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptCustomAttributeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptDataTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptPeriodTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptSubstitutionGroupFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchCompleteScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchCompleteSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchConceptFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchEntityIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchLocationFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchNonXDTScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchNonXDTSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchUnitFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodEndFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFlexibleFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodForeverFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantDurationFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodStartFilter;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleAncestorFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleParentFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleSiblingFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLGeneralMeasuresFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLSingleMeasureFilter;
import com.belnonex.xml.xbrl.formula.model.common.CommonResourceGenerator;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;

/**
 * Base implementation of CommonResourceGenerator that creates resources through the link object factories.
 */
public abstract class CommonResourceGeneratorImpl extends GNLGenericLinkImpl implements CommonResourceGenerator{
    /**
     * Responses an object of the given type from the factory.
     *
     * @param objectType The given object type.
     * @return An object of the given type, or null if the factory fails to create it.
     */
    protected GNLLinkObject createGNLObject(final int objectType){
        // The factory is chosen by the integer type code alone. Each create method below passes a
        // fixed code that must agree with the type it casts to. Changing a code without changing
        // the cast fails at run time with ClassCastException, not at compile time.
        final GNLLinkObjectFactory factory = getGNLLinkObjectFactory(objectType);
        try{
            // The generator itself is handed to the factory, so the created object is made through
            // this instance.
            return factory.create(this);
        }
        catch(final GNLDataModelException e){
            // A factory failure is swallowed here and reported only as null, so callers cannot
            // tell it apart from a factory that returned null itself. The exception's message is
            // dropped.
            return null;
        }
    }


	public void addResource(final GNLResource resource) throws GNLDataModelException {
    	// The interface accepts any GNLResource, but only GNLResourceImpl instances work here; any
    	// other implementation throws ClassCastException. A null resource throws
    	// NullPointerException on the next line.
    	final GNLResourceImpl res = (GNLResourceImpl) resource;
		// The target linkbase and link declaration are read from the resource itself. A resource
		// made by createGNLObjectEx is therefore added where its planned location points, once
		// that location has been set.
		addResource(res.getOwnerLinkbase(), res.getDefinitionLocatorOwnerLinkDecl(), resource);
	}

    /**
     * Creates a resource of the given type and sets its planned location.
     */
    protected GNLResource createGNLObjectEx(final GNLLinkbase referencedLb, final GNLLinkDecl referencedLinkDecl, final int objectType){
    	// Both references are checked before anything is created, so a null argument never leaves
    	// a half-built object behind. The explicit throw carries no message, so stack traces show
    	// only this line.
    	if(referencedLb == null || referencedLinkDecl == null) throw new NullPointerException();
    	// If createGNLObject returned null because the factory failed, the call on the next line
    	// throws NullPointerException. The GNLDataModelException that the create methods declare
    	// never comes from this path. The cast also requires that the factory for objectType
    	// builds a GNLResourceImpl, otherwise it throws ClassCastException.
    	final GNLResourceImpl obj = (GNLResourceImpl) createGNLObject(objectType);
    	// The location is only planned on the new object. Nothing here adds it to referencedLb or
    	// referencedLinkDecl.
    	obj.setPlannedLocation(referencedLb, referencedLinkDecl);
    	return obj;
    }

	/**
	 * Every three-argument create method follows one rule. When useOldCallback is true, it
	 * delegates to the two-argument overload and ignores the type code. When it is false, it
	 * builds the object through createGNLObjectEx. Only the false path applies the null check and
	 * setPlannedLocation.
	 */
	public GNLLabel createGenericLabel(final GNLLinkbase referencedLb, final GNLLinkDecl referencedLinkdecl, final boolean useOldCallback)
			throws GNLDataModelException {
		// This branch bypasses createGNLObjectEx, so null arguments are not rejected here. What
		// happens to them depends on the two-argument overload.
		if(useOldCallback) return createGenericLabel(referencedLb, referencedLinkdecl);
		else return (GNLLabel) createGNLObjectEx(referencedLb, referencedLinkdecl,
				56);

	}

	/**
	 * This follows the same rule as createGenericLabel. The object is cast to GNLMessage, so the
	 * factory for this code must produce a GNLResourceImpl that also implements GNLMessage.
	 */
	public GNLMessage createGenericMessage(final GNLLinkbase referencedLb, final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback)
			throws GNLDataModelException {
		if(useOldCallback) return createGenericMessage(referencedLb, referencedLinkDecl);
		else return (GNLMessage) createGNLObjectEx(referencedLb, referencedLinkDecl, 64);
	}

	/**
	 * The factory for this type code must produce a GNLResourceImpl that is also an
	 * FLTypedDimensionFilter. Otherwise the cast on the return line throws ClassCastException.
	 */
	public FLTypedDimensionFilter createTypedDimensionFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createTypedDimensionFilter(referencedLinkbase, referencedLinkDecl);
		return (FLTypedDimensionFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 51);
	}

	public FLExplicitDimensionFilter createExplicitDimensionFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createExplicitDimensionFilter(referencedLinkbase, referencedLinkDecl);
		return (FLExplicitDimensionFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 12);
	}

	/**
	 * This creates the boolean AND filter. FLAndFilter and FLOrFilter use different codes, so
	 * swapping them would fail at the cast.
	 */
	public FLAndFilter createAndFilter(final GNLLinkbase referencedLinkbase, final GNLLinkDecl referencedLinkDecl,
			final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createAndFilter(referencedLinkbase, referencedLinkDecl);
		return (FLAndFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 0);
	}

	public FLOrFilter createOrFilter(final GNLLinkbase referencedLinkbase, final GNLLinkDecl referencedLinkDecl,
			final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createOrFilter(referencedLinkbase, referencedLinkDecl);
		return (FLOrFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 30);
	}

	public FLConceptNameFilter createConceptNameFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptNameFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptNameFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 5);
	}

	public FLConceptBalanceFilter createConceptBalanceFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptBalanceFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptBalanceFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 2);
	}

	/**
	 * The public name lacks the Concept prefix, but the old-callback path delegates to
	 * createConceptCustomAttributeFilter. Renaming either method must keep this link.
	 */
	public FLConceptCustomAttributeFilter createCustomAttributeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptCustomAttributeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptCustomAttributeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 3);
	}

	/**
	 * The public name differs from the delegate. The old-callback path calls
	 * createConceptDataTypeFilter, not a two-argument createDataTypeFilter.
	 */
	public FLConceptDataTypeFilter createDataTypeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptDataTypeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptDataTypeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 4);
	}

	/**
	 * The old-callback path delegates to createConceptPeriodTypeFilter. Keep this distinct from
	 * createPeriodInstantFilter and the other period filters below, which use separate codes.
	 */
	public FLConceptPeriodTypeFilter createPeriodTypeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptPeriodTypeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptPeriodTypeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 6);
	}

	public FLConceptSubstitutionGroupFilter createConceptSubstitutionGroupFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptSubstitutionGroupFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptSubstitutionGroupFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					7);
	}

	public FLConceptRelationFilter createConceptRelationFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptRelationFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptRelationFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 66);
	}

	public FLIdentifierFilter createIdentifierFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createIdentifierFilter(referencedLinkbase, referencedLinkDecl);
		return (FLIdentifierFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 19);
	}

	/**
	 * This method is named createRegexpIdentifier, without the Filter suffix, but its old-callback
	 * path calls createRegexpIdentifierFilter. A caller looking for a three-argument
	 * createRegexpIdentifierFilter will not find one in this class.
	 */
	public FLRegexpIdentifierFilter createRegexpIdentifier(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createRegexpIdentifierFilter(referencedLinkbase, referencedLinkDecl);
		return (FLRegexpIdentifierFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 39);
	}

	/**
	 * Regexp scheme and regexp identifier filters use adjacent but separate codes. Each cast
	 * depends on its own code.
	 */
	public FLRegexpSchemeFilter createRegexpSchemeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createRegexpSchemeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLRegexpSchemeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 40);
	}

	public FLSpecificIdentifierFilter createSpecificIdentifierFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createSpecificIdentifierFilter(referencedLinkbase, referencedLinkDecl);
		return (FLSpecificIdentifierFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 45);
	}

	public FLSpecificSchemeFilter createSpecificSchemeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException{
		if(useOldCallback) return createSpecificSchemeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLSpecificSchemeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 46);
	}

	public FLGeneralFilter createGeneralFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createGeneralFilter(referencedLinkbase, referencedLinkDecl);
		return (FLGeneralFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 16);
	}

	/**
	 * The match filters use a run of consecutive codes, one per filter type. Reordering the
	 * methods does not matter, but the code passed to createGNLObjectEx must stay with its cast.
	 */
	public FLMatchCompleteScenarioFilter createMatchCompleteScenarioFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchCompleteScenarioFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchCompleteScenarioFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					20);
	}

	public FLMatchCompleteSegmentFilter createMatchCompleteSegmentFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchCompleteSegmentFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchCompleteSegmentFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					21);
	}

	public FLMatchConceptFilter createMatchConceptFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchConceptFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchConceptFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 22);
	}

	public FLMatchEntityIdentifierFilter createMatchEntityIdentifierFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchEntityIdentifierFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchEntityIdentifierFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					23);
	}

	public FLMatchLocationFilter createMatchLocationFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchLocationFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchLocationFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 24);
	}

	public FLMatchNonXDTScenarioFilter createMatchNonXDTScenarioFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchNonXDTScenarioFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchNonXDTScenarioFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					25);
	}

	public FLMatchNonXDTSegmentFilter createMatchNonXDTSegmentFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchNonXDTSegmentFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchNonXDTSegmentFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					26);
	}

	public FLMatchPeriodFilter createMatchPeriodFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchPeriodFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchPeriodFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 27);
	}

	public FLMatchDimensionFilter createMatchDimensionFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchDimensionFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchDimensionFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 28);
	}

	public FLMatchUnitFilter createMatchUnitFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchUnitFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchUnitFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 29);
	}

	/**
	 * The period filters use their own set of codes, separate from the concept period type filter
	 * above. Each one produces a different type.
	 */
	public FLPeriodEndFilter createPeriodEndFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodEndFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodEndFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 32);
	}

	public FLPeriodStartFilter createPeriodStartFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodStartFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodStartFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 37);
	}

	public FLPeriodForeverFilter createPeriodForeverFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodForeverFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodForeverFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 34);
	}

	public FLPeriodInstantDurationFilter createPeriodInstantDurationFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodInstantDurationFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodInstantDurationFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					35);
	}

	public FLPeriodInstantFilter createPeriodInstantFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodInstantFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodInstantFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 36);
	}

	public FLPeriodFlexibleFilter createPeriodFlexibleFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodFlexibleFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodFlexibleFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 33);
	}

	public FLRelativeFilter createRelativeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createRelativeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLRelativeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 41);
	}

	/**
	 * Segment and scenario filters use different codes. Exchanging them makes the cast fail, even
	 * though both sit in the same package.
	 */
	public FLSegmentFilter createSegmentFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createSegmentFilter(referencedLinkbase, referencedLinkDecl);
		return (FLSegmentFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 43);
	}

	public FLScenarioFilter createScenarioFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createScenarioFilter(referencedLinkbase, referencedLinkDecl);
		return (FLScenarioFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 42);
	}

	/**
	 * The tuple filters use one consecutive code each. As elsewhere, a factory that returns a
	 * different type for the code throws ClassCastException at the cast.
	 */
	public FLTupleAncestorFilter createTupleAncestorFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createTupleAncestorFilter(referencedLinkbase, referencedLinkDecl);
		return (FLTupleAncestorFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 47);
	}

	public FLTupleLocationFilter createTupleLocationFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createTupleLocationFilter(referencedLinkbase, referencedLinkDecl);
		return (FLTupleLocationFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 48);
	}

	public FLTupleParentFilter createTupleParentFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createTupleParentFilter(referencedLinkbase, referencedLinkDecl);
		return (FLTupleParentFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 49);
	}

	public FLTupleSiblingFilter createTupleSiblingFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createTupleSiblingFilter(referencedLinkbase, referencedLinkDecl);
		return (FLTupleSiblingFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 50);
	}

	/**
	 * The single-measure and general-measures filters both come from the unit package, but they
	 * have separate codes and separate cast targets.
	 */
	public FLSingleMeasureFilter createSingleMeasureFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createSingleMeasureFilter(referencedLinkbase, referencedLinkDecl);
		return (FLSingleMeasureFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 44);
	}

	public FLGeneralMeasuresFilter createGeneralMeasuresFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createGeneralMeasuresFilter(referencedLinkbase, referencedLinkDecl);
		// When useOldCallback is false, this is the same creation path as every other method. A
		// null linkbase or link declaration throws NullPointerException before any object is
		// created.
		return (FLGeneralMeasuresFilter) createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
				17);
	}

}
