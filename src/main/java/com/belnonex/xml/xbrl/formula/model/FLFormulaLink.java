/*
 * Describes a formula link as a GNLGenericLink that both exposes its contents and builds them. The
 * get methods return GNLLinkObjectList collections grouped by kind, and only getFunctions narrows
 * its result by a link role. Most create methods take the FLLinkbase and FLLinkDecl the new object
 * belongs to and declare GNLDataModelException. The aspect-rule, accuracy, QName, role and member
 * factories take no such context and declare no checked exception. Because createLinkDecl needs an
 * FLLinkbase, a linkbase from createLinkbase must exist before any declaration the other factories
 * receive, and addLinkbase and addSchema register linkbases and schemas with the link.
 */
package com.belnonex.xml.xbrl.formula.model;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLOrFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptBalanceFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptCustomAttributeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptDataTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptPeriodTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptSubstitutionGroupFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLAxisInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameExpression;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberVariableType;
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
import com.belnonex.xml.xbrl.filter.model.value.FLValueNilFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValuePrecisionFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleType;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLDecimals;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLPrecision;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleOmit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleOmit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccEmpty;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleForever;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleDivide;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleMultiply;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLGenericLink;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLPart;
import com.belnonex.xml.xbrl.gnl.model.GNLReference;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.model.FLCustomTypedDimensionAspectTest;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A formula link interface implemented by a formula link object that is 
 * a concrete class for a formula:formulaLink XBRL linkbase element.
 * 
 * A formula link implements a generic link model interface, and each instance of a 
 * formula link is used to hold an arc interfaces connecting to formula elements 
 * of an XBRL data model.
 * 
 *
 */
public interface FLFormulaLink extends GNLGenericLink {
    
    /**
     * Unlike every other getter here, this one takes a link role string, so the functions come
     * back for that role rather than for the whole link; the caller must supply the role it wants.
     */
    public GNLLinkObjectList getFunctions(String linkRole);
    
    /**
     * The result is the shared GNLLinkObjectList type rather than a formula-specific list, so this
     * signature does not fix the element type; the same holds for every list getter in this
     * interface.
     */
    public GNLLinkObjectList getFormulas();
    
    public GNLLinkObjectList getTuples();
    
    /**
     * Assertion sets have their own list, apart from the consistency, existence and value
     * assertions, which each have a getter below.
     */
    public GNLLinkObjectList getAssertionSets();
    
    public GNLLinkObjectList getConsistencyAssertions();
    
    public GNLLinkObjectList getExistenceAssertions();
    
    public GNLLinkObjectList getValueAssertions();

    /**
     * Lists the custom typed dimension aspect tests, which createCustomTypedDimensionAspectTest
     * builds with an extra element declaration.
     */
    public GNLLinkObjectList getCustomTypedDimensionAspectTests();
    
    /**
     * Takes no filter, unlike FLFormula.getInstanceLinkModels, which selects instance links for a
     * single formula through a GNLLinkFilter.
     */
    public GNLLinkObjectList getInstances();
    
    /**
     * Parameters are listed at link level, with no role argument.
     */
    public GNLLinkObjectList getParameters();

    
    /**
     * Custom function implementations are listed without a link role, unlike getFunctions(String).
     */
    public GNLLinkObjectList getCustomFunctionImplementations();
    
    /**
     * Messages and severities each have their own list; createGenericMessage is the factory that
     * builds message objects.
     */
    public GNLLinkObjectList getMessages();
    
    public GNLLinkObjectList getSeverities();

    /**
     * From here on each factory takes the linkbase that owns the new object and the declaration it
     * sits under, and declares the checked GNLDataModelException, which every caller must catch or
     * propagate.
     */
    public FLFunction createFunction(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    public FLParameter createParameter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * General and fact variables have separate factories, so the caller must choose the variable
     * kind before creating it.
     */
    public FLGeneralVariable createGeneralVariable(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    public FLFactVariable createFactVariable(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    public FLPrecondition createPrecondition(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    public FLEqualityDefinition createEqualityDefinition(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * Returns an FLFormula, which extends FLVariableSet, so a formula built here carries
     * variable-set behaviour on top of its value, source, aspects and accuracy.
     */
    public FLFormula createFormula(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    public FLTuple createTuple(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * The assertion factories return types from the validation model package, but take the same
     * linkbase and declaration as the formula model factories.
     */
    public FLConsistencyAssertion createConsistencyAssertion(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    public FLExistenceAssertion createExistenceAssertion(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    public FLValueAssertion createValueAssertion(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * Assertion sets are built by the same factory pattern as single assertions; nothing in these
     * signatures ties a set to its members.
     */
    public FLAssertionSet createAssertionSet(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    
    /**
     * Builds the object that createCustomFunctionImplementation's list getter,
     * getCustomFunctionImplementations, returns entries of.
     */
    public FLCustomFunctionImplementation createCustomFunctionImplementation(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;


    /**
     * The boolean filters are created exactly like the leaf filters below; these signatures do not
     * connect a boolean filter to the filters it combines.
     */
    public FLAndFilter createAndFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException; 
    public FLOrFilter createOrFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * Six concept filter factories follow, one for each concept property.
     */
    public FLConceptNameFilter createConceptNameFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException; 
    public FLConceptPeriodTypeFilter createConceptPeriodTypeFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLConceptBalanceFilter createConceptBalanceFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException; 
    public FLConceptCustomAttributeFilter createConceptCustomAttributeFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLConceptDataTypeFilter createConceptDataTypeFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLConceptSubstitutionGroupFilter createConceptSubstitutionGroupFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    
    /**
     * The explicit and typed dimension filters share their package with the member model, arcrole,
     * linkrole, axis and member QName types built further down.
     */
    public FLExplicitDimensionFilter createExplicitDimensionFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException; 
    public FLTypedDimensionFilter createTypedDimensionFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * Five entity filters follow: one general identifier filter, then specific and
     * regular-expression forms for both scheme and identifier.
     */
    public FLIdentifierFilter createIdentifierFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException; 
    public FLSpecificSchemeFilter createSpecificSchemeFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLRegexpSchemeFilter createRegexpSchemeFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException; 
    public FLSpecificIdentifierFilter createSpecificIdentifierFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLRegexpIdentifierFilter createRegexpIdentifierFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * The general filter has a single factory with the common linkbase and declaration parameters.
     */
    public FLGeneralFilter createGeneralFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * Ten match filter factories follow, one for each aspect that can be matched across facts,
     * with the segment and scenario each offered in a non-XDT and a complete form.
     */
    public FLMatchConceptFilter createMatchConceptFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLMatchLocationFilter createMatchLocationFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLMatchUnitFilter createMatchUnitFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLMatchEntityIdentifierFilter createMatchEntityIdentifierFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLMatchPeriodFilter createMatchPeriodFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLMatchDimensionFilter createMatchDimensionFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLMatchNonXDTSegmentFilter createMatchNonXDTSegmentFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLMatchCompleteSegmentFilter createMatchCompleteSegmentFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLMatchNonXDTScenarioFilter createMatchNonXDTScenarioFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLMatchCompleteScenarioFilter createMatchCompleteScenarioFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * Six period filter factories follow; the relative, segment and scenario filters after them
     * use the same parameters.
     */
    public FLPeriodFlexibleFilter createPeriodFlexibleFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLPeriodStartFilter createPeriodStartFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLPeriodEndFilter createPeriodEndFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLPeriodInstantFilter createPeriodInstantFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLPeriodForeverFilter createPeriodForeverFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLPeriodInstantDurationFilter createPeriodInstantDurationFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLRelativeFilter createRelativeFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLSegmentFilter createSegmentFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLScenarioFilter createScenarioFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * Four tuple filter factories follow: parent, ancestor, sibling and location.
     */
    public FLTupleParentFilter createTupleParentFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLTupleAncestorFilter createTupleAncestorFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLTupleSiblingFilter createTupleSiblingFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLTupleLocationFilter createTupleLocationFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * The unit filters come in a single-measure and a general-measures form, followed by the nil
     * and precision value filters.
     */
    public FLSingleMeasureFilter createSingleMeasureFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLGeneralMeasuresFilter createGeneralMeasuresFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLValueNilFilter createValueNilFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLValuePrecisionFilter createValuePrecisionFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;

    /**
     * The aspect cover and concept relation filters close the filter factories and keep the same
     * linkbase and declaration parameters.
     */
    public FLAspectCoverFilter createAspectCoverFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException;
    public FLConceptRelationFilter createConceptRelationFilter(FLLinkbase schema, FLLinkDecl linkDecl) throws GNLDataModelException; 

    
    /**
     * Takes only the expression string, with no linkbase and no checked exception, so no failure
     * of the expression can be reported through this call.
     */
    public FLQNameExpression createQNameExpression(String expr);

    /**
     * Both the type and the variable-type forms identify their source by a linkbase URI string and
     * a key rather than by an FLLinkbase object.
     */
    public FLQNameType createQNameType(String linkbaseURI, String key);
    public FLQNameVariableType createQNameVariableType(String linkbaseURI, String key);

    
    /**
     * The role expression is built from an expression string, while createRoleType below takes an
     * element name instead.
     */
    public FLRoleExpression createRoleExpression(String expr);

    public FLRoleType createRoleType(String elementName);


    /**
     * Takes no arguments, so any QName content has to be supplied after creation.
     */
    public FLQNameModel createQNameModel();
    
    /**
     * The returned linkbase is the one later passed to createLinkDecl and to the factories that
     * take an FLLinkbase.
     */
    public FLLinkbase  createLinkbase();
    
    /**
     * Requires the linkbase the declaration belongs to, which fixes the order: create the linkbase
     * first, then its declaration.
     */
    public FLLinkDecl createLinkDecl(FLLinkbase linkbase);

    /**
     * Registers a linkbase with this link without naming a type.
     */
    public void addLinkbase(FLLinkbase linkbase);
    /**
     * This overload also takes a type string; which type values are accepted is not fixed by this
     * signature.
     */
    public void addLinkbase(String type, FLLinkbase linkbase);

    
    /**
     * FLFormula.getAccuracy describes accuracy as formula:decimals or formula:precision, the two
     * kinds these two factories build.
     */
    public FLDecimals createDecimals();
    public FLPrecision createPrecision();
    /**
     * The aspects object built here is the type FLFormula.addAspects accepts, so it can be
     * attached to a formula once its rules are set.
     */
    public FLAspects createAspects();
    
    
    /**
     * The concept and entity identifier aspects take no arguments; their content is set after
     * creation.
     */
    public FLAspectConcept createAspectConcept();
    public FLAspectEntityIdentifier createAspectEntityIdentifier();

    /**
     * Three OCC aspect forms follow: empty, fragments and XPath.
     */
    public FLAspectOccEmpty createAspectOccEmpty();
    public FLAspectOccFragments createAspectOccFragments();
    public FLAspectOccXpath createAspectOccXpath();
    
    /**
     * The period aspect is built empty; the three period rules below are created separately.
     */
    public FLAspectPeriod createAspectPeriod();
    /**
     * A duration rule takes its start and end as strings, an instant rule takes one string, and
     * the forever rule takes none since it carries no dates.
     */
    public FLPeriodRuleDuration createPeriodRuleDuration(String start, String end);
    public FLPeriodRuleForever createPeriodRuleForever();
    public FLPeriodRuleInstant createPeriodRuleInstant(String instant);
    
    /**
     * The unit aspect is created together with separate divide and multiply rules.
     */
    public FLAspectUnit createAspectUnit();    
    public FLUnitRuleDivide createUnitRuleDivide();
    public FLUnitRuleMultiply createUnitRuleMultiply();
    
    /**
     * Explicit dimension aspects pair with member and omit rules, while typed dimension aspects
     * pair with omit, value and XPath rules below.
     */
    public FLAspectExplicitDimension createAspectExplicitDimension();
    public FLAspectTypedDimension createAspectTypedDimension();
    public FLExplicitDimensionRuleMember createExplicitDimensionRuleMember();
    public FLExplicitDimensionRuleOmit createExplicitDimensionRuleOmit();

    public FLTypedDimensionRuleOmit createTypedDimensionRuleOmit();
    public FLTypedDimensionRuleValue createTypedDimensionRuleValue();
    public FLTypedDimensionRuleXpath createTypedDimensionRuleXpath();

    
    /**
     * These four factories build the parts of a dimension filter member description and take no
     * arguments.
     */
    public FLMemberModel createMemberModel();
    public FLArcroleInfo createArcroleInfo();
    public FLLinkroleInfo createLinkroleInfo();
    public FLAxisInfo createAxisInfo();
    
    /**
     * The member QName expression, type and variable-type factories take the same parameters as
     * createQNameExpression, createQNameType and createQNameVariableType above.
     */
    public FLMemberQNameExpression createMemberQNameExpression(String expr);
    public FLMemberQNameType  createMemberQNameType(String linkbaseURI, String key);
    public FLMemberVariableType createMemberVariableType(String linkbaseURI, String key);

   
    /**
     * The generic label, reference and message factories take GNLLinkbase and GNLLinkDecl rather
     * than the formula-specific types, so they accept any generic linkbase and declaration.
     */
    public GNLLabel  createGenericLabel(GNLLinkbase schema, GNLLinkDecl linkDecl) throws GNLDataModelException;
    public GNLReference  createGenericReference(GNLLinkbase schema, GNLLinkDecl linkDecl) throws GNLDataModelException;
    /**
     * Builds a generic part from a namespace, a key and a data string, with no linkbase and no
     * checked exception.
     */
    public GNLPart  createGenericPart(String ns, String key, String data);
    public GNLMessage createGenericMessage(GNLLinkbase schema, GNLLinkDecl linkDecl) throws GNLDataModelException;
    
    /**
     * The only factory that also takes an ElementDecl from the taxonomy model, alongside the usual
     * linkbase and declaration.
     */
    public FLCustomTypedDimensionAspectTest createCustomTypedDimensionAspectTest(FLLinkbase schema, FLLinkDecl linkDecl, ElementDecl elementDecl) throws GNLDataModelException;

    
    
    /**
     * Because it takes three parameters, this is an overload separate from Object.finalize(); the
     * garbage collector never calls it, so it runs only when invoked directly with the resource,
     * its linkbase and its declaration.
     */
    public void finalize(FLLinkbase schema, FLLinkDecl linkDecl, GNLResource resource) throws GNLDataModelException;
    
    /**
     * Registers a schema with this link, in parallel with addLinkbase.
     */
    public void addSchema(FLSchema schema);
    
    /**
     * Like the two-argument addLinkbase, this form also takes a type string for the schema.
     */
    public void addSchema(String type, FLSchema schema);

    /**
     * Takes no arguments; the schema it returns is registered through addSchema.
     */
    public FLSchema createSchema();
}
