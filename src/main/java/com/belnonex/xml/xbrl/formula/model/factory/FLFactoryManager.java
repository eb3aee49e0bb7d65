/*
 * Chooses, for each relationship arc, the factory that builds its source object, the factory that
 * builds its target object and the link-model factory that builds the relationship, and marks the
 * parts that do not fit the arc's role. getFactoryInfo dispatches on the arcrole string to one
 * private resolver per role; each resolver checks the arc element, tests both ends against the
 * factories that role allows, falls back to the general getFactory lookup for anything else, and
 * packs three factories and three int flags into an FLFactoryInfo. The manager owns one instance
 * of every factory, and the setCreated methods hand output lists to those same instances, by name
 * or index.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.factory.GNLDefaultLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLDefaultLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLElementDeclFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLabelFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLReferenceFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLResourceFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLUserElementFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLUserNodeFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

/**
 * Every factory a manager hands out is one of its own fields, created with the manager, so two
 * managers never share factories and a list set on one manager's factory is not seen through
 * another manager.
 */
public class FLFactoryManager implements FactoryManager {

    /**
     * Each factory field is built once by its initializer and then returned by reference from
     * getFactory, getFactory(int) and getFactoryInfo, so whoever receives a factory holds the same
     * object that the setCreated methods configure.
     */
    private FLAndFilterFactory flAndFilterFactory = new FLAndFilterFactory();
    /**
     * Although declared second, this factory sits at index 65 of the object table and is the last
     * one tested in getFactoryFilter, after every other filter factory.
     */
    private FLAspectCoverFilterFactory flAspectCoverFilterFactory = new FLAspectCoverFilterFactory();
    /**
     * Tested before every other non-filter factory in getFactory; the assertion-set resolver also
     * requires it on the from side of its arcs.
     */
    private FLAssertionSetFactory flAssertionSetFactory = new FLAssertionSetFactory();
    private FLConceptBalanceFilterFactory flConceptBalanceFilterFactory = new FLConceptBalanceFilterFactory();
    private FLConceptCustomAttributeFilterFactory flConceptCustomAttributeFilterFactory = new FLConceptCustomAttributeFilterFactory();
    private FLConceptDataTypeFilterFactory flConceptDataTypeFilterFactory = new FLConceptDataTypeFilterFactory();
    private FLConceptNameFilterFactory flConceptNameFilterFactory = new FLConceptNameFilterFactory();
    private FLConceptPeriodTypeFilterFactory flConceptPeriodTypeFilterFactory = new FLConceptPeriodTypeFilterFactory();
    private FLConceptSubstitutionGroupFilterFactory flConceptSubstitutionGroupFilterFactory = new FLConceptSubstitutionGroupFilterFactory();
    /**
     * Accepted on the from side of both consistency-assertion arcroles, and on the to side of the
     * assertion-set and instance-assertion arcs, and as a message or severity source.
     */
    private FLConsistencyAssertionFactory flConsistencyAssertionFactory = new FLConsistencyAssertionFactory();
    /**
     * Index 63 in the object table; the function-implementation resolver accepts only this factory
     * on the to side.
     */
    private FLCustomFunctionImplementationFactory flCustomFunctionImplementationFactory = new FLCustomFunctionImplementationFactory(); 
    /**
     * The equality-definition resolver accepts only this factory on the from side; getFactory
     * never tests it by name, so an object it supports is found through getFactory only if an
     * earlier factory or the default accepts it.
     */
    private FLCustomTypedDimensionAspectTestFactory flCustomTypedDimensionAspectTestFactory = new FLCustomTypedDimensionAspectTestFactory();
    private FLEqualityDefinitionFactory flEqualityDefinitionFactory = new FLEqualityDefinitionFactory();
    private FLExistenceAssertionFactory flExistenceAssertionFactory = new FLExistenceAssertionFactory();
    private FLExplicitDimensionFilterFactory flExplicitDimensionFilterFactory = new FLExplicitDimensionFilterFactory();
    /**
     * The fact-variable factory is required on the from side of variable-filter arcs and is one of
     * the accepted targets of variable-set and instance-variable arcs.
     */
    private FLFactVariableFactory flFactVariableFactory = new FLFactVariableFactory();
    /**
     * The formula factory is the first from-side candidate for every variable-set style arcrole
     * and the only accepted target of consistency-assertion-formula arcs.
     */
    private FLFormulaFactory flFormulaFactory = new FLFormulaFactory();
    private FLFunctionFactory flFunctionFactory = new FLFunctionFactory();
    private FLGeneralFilterFactory flGeneralFilterFactory = new FLGeneralFilterFactory();
    private FLGeneralMeasuresFilterFactory flGeneralMeasuresFilterFactory = new FLGeneralMeasuresFilterFactory();
    private FLGeneralVariableFactory flGeneralVariableFactory = new FLGeneralVariableFactory();
    private FLIdentifierFilterFactory flIdentifierFilterFactory = new FLIdentifierFilterFactory();
    /**
     * Index 62 in the object table; accepted on the from side of instance-variable and
     * instance-assertion arcs and on the to side of formula-instance, variable-set and
     * consistency-assertion-parameter arcs.
     */
    private FLInstanceFactory flInstanceFactory = new FLInstanceFactory();
    private FLMatchCompleteScenarioFilterFactory flMatchCompleteScenarioFilterFactory = new FLMatchCompleteScenarioFilterFactory();
    private FLMatchCompleteSegmentFilterFactory flMatchCompleteSegmentFilterFactory = new FLMatchCompleteSegmentFilterFactory();
    private FLMatchConceptFilterFactory flMatchConceptFilterFactory = new FLMatchConceptFilterFactory();
    private FLMatchEntityIdentifierFilterFactory flMatchEntityIdentifierFilterFactory = new FLMatchEntityIdentifierFilterFactory();
    private FLMatchLocationFilterFactory flMatchLocationFilterFactory = new FLMatchLocationFilterFactory();
    private FLMatchNonXDTScenarioFilterFactory flMatchNonXDTScenarioFilterFactory = new FLMatchNonXDTScenarioFilterFactory();
    private FLMatchNonXDTSegmentFilterFactory flMatchNonXDTSegmentFilterFactory = new FLMatchNonXDTSegmentFilterFactory();
    private FLMatchPeriodFilterFactory flMatchPeriodFilterFactory = new FLMatchPeriodFilterFactory();
    private FLMatchDimensionFilterFactory flMatchDimensionFilterFactory = new FLMatchDimensionFilterFactory();
    private FLMatchUnitFilterFactory flMatchUnitFilterFactory = new FLMatchUnitFilterFactory();
    /**
     * Besides its place in getFactoryFilter, this and the AND filter factory are the only
     * from-side objects the boolean-filter resolver accepts without flagging.
     */
    private FLOrFilterFactory flOrFilterFactory = new FLOrFilterFactory();
    private FLParameterFactory flParameterFactory = new FLParameterFactory();
    private FLPeriodEndFilterFactory flPeriodEndFilterFactory = new FLPeriodEndFilterFactory();
    private FLPeriodFlexibleFilterFactory flPeriodFlexibleFilterFactory = new FLPeriodFlexibleFilterFactory();
    private FLPeriodForeverFilterFactory flPeriodForeverFilterFactory = new FLPeriodForeverFilterFactory();
    private FLPeriodInstantDurationFilterFactory flPeriodInstantDurationFilterFactory = new FLPeriodInstantDurationFilterFactory();
    private FLPeriodInstantFilterFactory flPeriodInstantFilterFactory = new FLPeriodInstantFilterFactory();
    private FLPeriodStartFilterFactory flPeriodStartFilterFactory = new FLPeriodStartFilterFactory();
    /**
     * The variable-set-precondition resolver accepts only this factory on the to side.
     */
    private FLPreconditionFactory flPreconditionFactory = new FLPreconditionFactory();
    private FLRegexpIdentifierFilterFactory flRegexpIdentifierFilterFactory = new FLRegexpIdentifierFilterFactory();
    private FLRegexpSchemeFilterFactory flRegexpSchemeFilterFactory = new FLRegexpSchemeFilterFactory();
    private FLRelativeFilterFactory flRelativeFilterFactory = new FLRelativeFilterFactory();
    private FLScenarioFilterFactory flScenarioFilterFactory = new FLScenarioFilterFactory();
    private FLSegmentFilterFactory flSegmentFilterFactory = new FLSegmentFilterFactory();
    private FLSingleMeasureFilterFactory flSingleMeasureFilterFactory = new FLSingleMeasureFilterFactory();
    private FLSpecificIdentifierFilterFactory flSpecificIdentifierFilterFactory = new FLSpecificIdentifierFilterFactory();
    private FLSpecificSchemeFilterFactory flSpecificSchemeFilterFactory = new FLSpecificSchemeFilterFactory();
    private FLTupleAncestorFilterFactory flTupleAncestorFilterFactory = new FLTupleAncestorFilterFactory();
    private FLTupleLocationFilterFactory flTupleLocationFilterFactory = new FLTupleLocationFilterFactory();
    private FLTupleParentFilterFactory flTupleParentFilterFactory = new FLTupleParentFilterFactory();
    private FLTupleSiblingFilterFactory flTupleSiblingFilterFactory = new FLTupleSiblingFilterFactory();
    private FLTypedDimensionFilterFactory flTypedDimensionFilterFactory = new FLTypedDimensionFilterFactory();
    private FLValueAssertionFactory flValueAssertionFactory = new FLValueAssertionFactory();
    private FLValueNilFilterFactory flValueNilFilterFactory = new FLValueNilFilterFactory();
    private FLValuePrecisionFilterFactory flValuePrecisionFilterFactory = new FLValuePrecisionFilterFactory();
    /**
     * Link-model factory used by both the boolean-filter and the variable-filter arcroles; index 0
     * of the link-model table.
     */
    private FLVariableFilterLinkModelFactory flVariableFilterLinkModelFactory = new FLVariableFilterLinkModelFactory();
    /**
     * Link-model factory for variable-set-filter arcs; index 1 of the link-model table.
     */
    private FLVariableSetFilterLinkModelFactory flVariableSetFilterLinkModelFactory = new FLVariableSetFilterLinkModelFactory();
    /**
     * Link-model factory shared by variable-set arcs and consistency-assertion-parameter arcs;
     * index 2 of the link-model table.
     */
    private FLVariableSetLinkModelFactory flVariableSetLinkModelFactory = new FLVariableSetLinkModelFactory();
    /**
     * Tested after the label and reference factories in getFactory, so an object that the label or
     * reference factory accepts never reaches this check.
     */
    private GNLResourceFactory gnlResourceFactory = new GNLResourceFactory();
    private GNLLabelFactory gnlLabelFactory = new GNLLabelFactory();
    private GNLReferenceFactory gnlReferenceFactory = new GNLReferenceFactory();
    private GNLElementDeclFactory gnlElementDeclFactory = new GNLElementDeclFactory();
    private GNLUserElementFactory gnlUserElementFactory = new GNLUserElementFactory();
    private GNLUserNodeFactory gnlUserNodeFactory = new GNLUserNodeFactory();
    /**
     * Catch-all of getFactory: returned whenever no earlier factory accepts the object, which is
     * why getFactory never returns null.
     */
    private GNLDefaultLinkObjectFactory gnlDefaultLinkObjectFactory = new GNLDefaultLinkObjectFactory();
    /**
     * Link-model factory for every generic-arc arcrole and for unknown arcroles; index 3 of the
     * link-model table.
     */
    private GNLDefaultLinkModelFactory gnlDefaultLinkModelFactory = new GNLDefaultLinkModelFactory();
    /**
     * Sits at index 64 of the object table and is the only accepted target of the satisfied and
     * unsatisfied message arcroles.
     */
    private GNLMessageFactory gnlMessageFactory = new GNLMessageFactory();

    /**
     * Sits at index 66 of the object table but is tested in getFactoryFilter between the
     * substitution-group and explicit-dimension filters.
     */
    private FLConceptRelationFilterFactory flConceptRelationFilterFactory = new FLConceptRelationFilterFactory();
    
    /**
     * The severity resolver tests this factory first, ahead of both other severity factories; it
     * sits at index 69 of the object table.
     */
    private FLSeverityFactoryREC flSeverityFactoryREC = new FLSeverityFactoryREC();
    /**
     * Index 67; getFactory tests it before the other PR factory, while the severity resolver tests
     * it last.
     */
    private FLSeverityFactoryPR20151118 flSeverityFactoryPR20151118 = new FLSeverityFactoryPR20151118();
    /**
     * Index 70; getFactory tests it last of the three severity factories, while the severity
     * resolver tests it second.
     */
    private FLSeverityFactoryPR20160209 flSeverityFactoryPR20160209 = new FLSeverityFactoryPR20160209();
    
    /**
     * Index 68, between two severity factories; accepted on both ends of variables-scope arcs and
     * on the from side of variable-set style arcs.
     */
    private FLTupleFactory flTupleFactory = new FLTupleFactory();
    /**
     * All factory fields sit above the two tables; Java runs instance initializers in textual
     * order, so the tables capture live references, whereas a factory field moved below the tables
     * would leave a null in its slot.
     */
    private FLVariablesScopeLinkModelFactory flVariablesScopeLinkModelFactory = new FLVariablesScopeLinkModelFactory();
    
    /**
     * FactoryType
     */
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_AND_FILTER = 0;
    /**
     * Each constant is the position of its factory in GNL_LINK_OBJECT_FACTORY_LIST, counting from
     * 0 for the AND filter; the numbering follows the table order, not the field order, so adding
     * a factory means appending a constant and a table entry at the same position.
     */
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_ASSERTION_SET = 1;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_BALANCE_FILTER = 2;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_CUSTOM_ATTRIBUTE_FILTER = 3;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_DATA_TYPE_FILTER = 4;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_NAME_FILTER = 5;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_PERIOD_TYPE_FILTER = 6;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_SUBSTITUTION_GROUP_FILTER = 7;
    /**
     * For example setCreatedGNLLinkObjects(list, 8) and getFactory(8) both reach
     * flConsistencyAssertionFactory because it is the ninth table entry.
     */
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONSISTENCY_ASSERTION = 8;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CUSTOM_TYPED_DIMENSION_ASPECT_TEST = 9;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_EQUALITY_DEFINITION = 10;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_EXISTENCE_ASSERTION = 11;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_EXPLICIT_DIMENSION_FILTER = 12;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_FACT_VARIABLE = 13;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_FORMULA = 14;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_FUNCTION = 15;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_GENERAL_FILTER = 16;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_GENERAL_MEASURES_FILTER = 17;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_GENERAL_VARIABLE = 18;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_IDENTIFIER_FILTER = 19;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_COMPLETE_SCENARIO_FILTER = 20;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_COMPLETE_SEGMENT_FILTER = 21;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_CONCEPT_FILTER = 22;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_ENTITY_IDENTIFIER_FILTER = 23;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_LOCATION_FILTER = 24;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_NON_XDT_SCENARIO_FILTER = 25;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_NON_XDT_SEGMENT_FILTER = 26;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_PERIOD_FILTER = 27;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_DIMENSION_FILTER = 28;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_UNIT_FILTER = 29;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_OR_FILTER = 30;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PARAMETER = 31;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_END_FILTER = 32;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_FLEXIBLE_FILTER = 33;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_FOREVER_FILTER = 34;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_INSTANT_DURATION_FILTER = 35;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_INSTANT_FILTER = 36;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_START_FILTER = 37;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PRECONDITION = 38;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_REGEXP_IDENTIFIER_FILTER = 39;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_REGEXP_SCHEME_FILTER = 40;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_RELATIVE_FILTER = 41;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SCENARIO_FILTER = 42;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SEGMENT_FILTER = 43;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SINGLE_MEASURE_FILTER = 44;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SPECIFIC_IDENTIFIER_FILTER = 45;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SPECIFIC_SCHEME_FILTER = 46;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_TUPLE_ANCESTOR_FILTER = 47;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_TUPLE_LOCATION_FILTER = 48;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_TUPLE_PARENT_FILTER = 49;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_TUPLE_SIBLING_FILTER = 50;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_TYPED_DIMENSION_FILTER = 51;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_VALUE_ASSERTION = 52;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_VALUE_NIL_FILTER = 53;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_VALUE_PRECISION_FILTER = 54;
    /**
     * Indexes 55 to 61 are the GNL factories; from 62 on the entries follow neither name order nor
     * grouping, so each new constant must be checked against the table by position.
     */
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_RESOURCE = 55;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_LABEL = 56;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_REFERENCE = 57;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_ELEMENT_DECL = 58;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_USER_ELEMENT = 59;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_USER_NODE = 60;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_DEFAULT_LINK_OBJECT = 61;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_INSTANCE = 62;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CUSTOM_FUNCTION_IMPLEMENTATION = 63;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_MESSAGE = 64;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_ASPECT_COVER_FILTER = 65;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_RELATION_FILTER = 66;
    /**
     * The severity factories are split around the tuple factory at 68, with PR20151118 at 67, REC
     * at 69 and PR20160209 at 70; the table lists them in exactly that order.
     */
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SEVERITY_PR20151118 = 67;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_TUPLE = 68;
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SEVERITY_REC = 69;
    /**
     * With 71 table entries, 70 is the highest index that the range checks below accept.
     */
    public final static int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SEVERITY_PR20160209 = 70;

    /**
     * FactoryType
     */
    public final static int GNL_LINK_MODEL_FACTORY_TYPE_FL_VARIABLE_FILTER_LINK_MODEL = 0;
    /**
     * These constants index GNL_LINK_MODEL_FACTORY_LIST, which has five entries, so only 0 to 4
     * pass the range check in setCreatedGNLLinkModels.
     */
    public final static int GNL_LINK_MODEL_FACTORY_TYPE_FL_VARIABLE_SET_FILTER_LINK_MODEL = 1;
    public final static int GNL_LINK_MODEL_FACTORY_TYPE_FL_VARIABLE_SET_LINK_MODEL = 2;
    public final static int GNL_LINK_MODEL_FACTORY_TYPE_GNL_DEFAULT_LINK_MODEL = 3;
    /**
     * The variables-scope link model sits at 4, the last table entry, and
     * getFactoryVariableSet_VariableSet is the only resolver that returns it.
     */
    public final static int GNL_LINK_MODEL_FACTORY_TYPE_FL_VARIABLES_SCOPE_LINK_MODEL = 4;

    /**
     * FLリンクオブジェクトファクトリテーブル 
     */
    private GNLLinkObjectFactory[] GNL_LINK_OBJECT_FACTORY_LIST = {
        flAndFilterFactory,
        flAssertionSetFactory,
        flConceptBalanceFilterFactory,
        flConceptCustomAttributeFilterFactory,
        flConceptDataTypeFilterFactory,
        flConceptNameFilterFactory,
        flConceptPeriodTypeFilterFactory,
        flConceptSubstitutionGroupFilterFactory,
        flConsistencyAssertionFactory,
        flCustomTypedDimensionAspectTestFactory,
        flEqualityDefinitionFactory,
        flExistenceAssertionFactory,
        flExplicitDimensionFilterFactory,
        flFactVariableFactory,
        flFormulaFactory,
        flFunctionFactory,
        flGeneralFilterFactory,
        flGeneralMeasuresFilterFactory,
        flGeneralVariableFactory,
        flIdentifierFilterFactory,
        flMatchCompleteScenarioFilterFactory,
        flMatchCompleteSegmentFilterFactory,
        flMatchConceptFilterFactory,
        flMatchEntityIdentifierFilterFactory,
        flMatchLocationFilterFactory,
        flMatchNonXDTScenarioFilterFactory,
        flMatchNonXDTSegmentFilterFactory,
        flMatchPeriodFilterFactory,
        flMatchDimensionFilterFactory,
        flMatchUnitFilterFactory,
        flOrFilterFactory,
        flParameterFactory,
        flPeriodEndFilterFactory,
        flPeriodFlexibleFilterFactory,
        flPeriodForeverFilterFactory,
        flPeriodInstantDurationFilterFactory,
        flPeriodInstantFilterFactory,
        flPeriodStartFilterFactory,
        flPreconditionFactory,
        flRegexpIdentifierFilterFactory,
        flRegexpSchemeFilterFactory,
        flRelativeFilterFactory,
        flScenarioFilterFactory,
        flSegmentFilterFactory,
        flSingleMeasureFilterFactory,
        flSpecificIdentifierFilterFactory,
        flSpecificSchemeFilterFactory,
        flTupleAncestorFilterFactory,
        flTupleLocationFilterFactory,
        flTupleParentFilterFactory,
        flTupleSiblingFilterFactory,
        flTypedDimensionFilterFactory,
        flValueAssertionFactory,
        flValueNilFilterFactory,
        flValuePrecisionFilterFactory,
        gnlResourceFactory,
        gnlLabelFactory,
        gnlReferenceFactory,
        gnlElementDeclFactory,
        gnlUserElementFactory,
        gnlUserNodeFactory,
        gnlDefaultLinkObjectFactory,
        flInstanceFactory,
        flCustomFunctionImplementationFactory,
        gnlMessageFactory,
        flAspectCoverFilterFactory,
        flConceptRelationFilterFactory,
        flSeverityFactoryPR20151118,
		flTupleFactory,
        flSeverityFactoryREC,
        flSeverityFactoryPR20160209
    };

    /**
     * FLリンクモデルファクトリテーブル 
     */
    private GNLLinkModelFactory[] GNL_LINK_MODEL_FACTORY_LIST = {
        flVariableFilterLinkModelFactory,
        flVariableSetFilterLinkModelFactory,
        flVariableSetLinkModelFactory,
        gnlDefaultLinkModelFactory,
        flVariablesScopeLinkModelFactory
    };
    
    /**
     * コンストラクタ
     */
    public FLFactoryManager() {
        // The instance initializers that build every factory and both tables run right after this
        // super call, so the manager is fully wired when the constructor returns.
        super();
    }

    /**
     * 関連リンクオブジェクトファクトリ情報取得（通常通り）
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    public FactoryInfo getFactoryInfo(UserArc arcRoot, XWDLinkObject fromObject, XWDLinkObject toObject, LinkInformation linkInfo) {
        // Every branch of the chain below assigns a newly built FLFactoryInfo, so the method never
        // returns null.
        FLFactoryInfo factoryInfo = null;
        UserArc userArc = arcRoot;
        // Each test below calls equals on the string literal, so a null arcrole matches nothing
        // and falls through to the unknown-arcrole resolver instead of throwing.
        String arcrole = userArc.getArcrole();
        // Matching is exact and case-sensitive, and each role appears in one branch only; the two
        // message roles share one resolver and the three severity roles share another, so an
        // arcrole differing in any character goes to the unknown resolver.
        if ("http://xbrl.org/arcrole/2008/element-label".equals(arcrole)) {
            // Element-Label関連
            factoryInfo = getFactoryElement_Label(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2008/element-reference".equals(arcrole)) {
            // Element-Reference関連
            factoryInfo = getFactoryElement_Reference(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2008/boolean-filter".equals(arcrole)) {
            // Boolean-サブフィルタ関連
            factoryInfo = getFactoryBooleanFilter_SubFilter(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2008/variable-filter".equals(arcrole)) {
            // 変数－変数フィルタ関連
            factoryInfo = getFactoryVariable_Filter(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2008/variable-set-filter".equals(arcrole)) {
            // 変数セット－変数フィルタ関連
            factoryInfo = getFactoryVariableSet_Filter(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2008/variable-set".equals(arcrole)) {
            // 変数セット－事実変数,一般変数関連
            factoryInfo = getFactoryVariableSet(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2008/variable-set-precondition".equals(arcrole)) {
            // 変数セット－前提条件関連
            factoryInfo = getFactoryVariableSet_Precondition(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2008/consistency-assertion-formula".equals(arcrole)) {
            // 無矛盾アサーション－整合性の公式関連
            factoryInfo = getFactoryConsistencyAssertion_Formula(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2008/assertion-set".equals(arcrole)) {
            // アサーションセット－アサーション関連
            factoryInfo = getFactoryAssertionSet(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2008/consistency-assertion-parameter".equals(arcrole)) {
            // 無矛盾アサーション－変数変換定義（変数パラメータ）関連
            factoryInfo = getFactoryConsistencyAssertion_Parameter(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2008/equality-definition".equals(arcrole)) {
        	// カスタム型次元アスペクトテスト－等価性定義
            factoryInfo = getFactoryCustomTypedDimensionAspectTest_EqualityDefinition(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2010/instance-variable".equals(arcrole)) {
            // インスタンス-事実変数
            factoryInfo = getFactoryInstance_Variable(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2010/formula-instance".equals(arcrole)) {
            // 数式-インスタンス
            factoryInfo = getFactoryFormula_Instance(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2010/instance-assertion".equals(arcrole)) {
            // インスタンス-アサーション
            factoryInfo = getFactoryInstance_Assertion(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2010/function-implementation".equals(arcrole)) {
            // カスタム関数定義-カスタム関数実装
            factoryInfo = getFactoryFunction_Implementation(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2010/assertion-satisfied-message".equals(arcrole)) {
            // アサーション-アサーションメッセージ
            factoryInfo = getFactoryAssertion_Message(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2010/assertion-unsatisfied-message".equals(arcrole)) {
            // アサーション-アサーションメッセージ
            factoryInfo = getFactoryAssertion_Message(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2016/assertion-unsatisfied-severity".equals(arcrole)
                || "http://xbrl.org/arcrole/PR/2016-02-09/assertion-unsatisfied-severity".equals(arcrole)
                || "http://xbrl.org/arcrole/PR/2015-11-18/assertion-unsatisfied-severity".equals(arcrole)) {
            // アサーション-アサーション深刻度
            factoryInfo = getFactoryAssertion_Severity(userArc, fromObject, toObject, linkInfo);
        } else if ("http://xbrl.org/arcrole/2010/variables-scope".equals(arcrole)) {
            // 変数セット-変数セット
            factoryInfo = getFactoryVariableSet_VariableSet(userArc, fromObject, toObject, linkInfo);
        } else {
            // An unrecognised arcrole still yields usable factories from the general lookup, with
            // all three flags left at 0 and the default link model.
            factoryInfo = getFactoryUnknownRelationLink(userArc, fromObject, toObject, linkInfo);
        }
        
        // For example a variable-filter arc named variableFilterArc in the variable namespace,
        // from a fact variable to a concept name filter, yields the fact-variable factory, the
        // concept-name filter factory, the variable-filter link model and flags 0, 0, 0.
        return factoryInfo;
    }

    /**
     * 関連リンクオブジェクトファクトリ情報取得（エラー例外向けの単独ファクトリ情報）
     * 
     * @param object object 単独リンクオブジェクト
     * @return IsolatedFactoryInfo 単独ファクトリ情報のインターフェース
     */
    public IsolatedFactoryInfo getIsolatedFactoryInfo(XWDLinkObject object) {
        // Uses the same general lookup as the resolvers, which always ends at the default factory,
        // so the isolated info always wraps a real factory and carries no flags or link factory.
        GNLLinkObjectFactory objectFactory = getFactory(object);
            
        return new FLIsolatedFactoryInfo(objectFactory);
    }
    
    /**
     * 該当リンクオブジェクトに対応したファクトリの取得
     * 
     * @param object object リンクオブジェクト
     * @return GNLLinkObjectFactory ファクトリ
     */
    public GNLLinkObjectFactory getFactory(XWDLinkObject object) {
        // Filters are resolved before any other kind, so a filter object reaches its filter
        // factory even if a later factory in the chain below would also accept it.
        GNLLinkObjectFactory factory = null;
        
        factory = getFactoryFilter(object);
        if (factory != null) {
            // A non-null result here means some filter factory accepted the object; only null lets
            // the lookup continue.
            return factory;
        }

        // The first factory whose isSupported accepts the object wins, so order matters only when
        // two factories accept the same object; label and reference come before resource, and the
        // final else returns the default factory, so an unmatched object still gets one.
        if (flAssertionSetFactory.isSupported(object)) {
            // アサーションセット
            return flAssertionSetFactory;
        } else if (flConsistencyAssertionFactory.isSupported(object)) {
            // 無矛盾アサーション
            return flConsistencyAssertionFactory;
        } else if (flEqualityDefinitionFactory.isSupported(object)) {
            // 等価性定義
            return flEqualityDefinitionFactory;
        } else if (flExistenceAssertionFactory.isSupported(object)) {
            // 存在アサーション
            return flExistenceAssertionFactory;
        } else if (flFactVariableFactory.isSupported(object)) {
            // 事実変数
            return flFactVariableFactory;
        } else if (flFormulaFactory.isSupported(object)) {
            // 数式
            return flFormulaFactory;
        } else if (flFunctionFactory.isSupported(object)) {
            // カスタム関数定義
            return flFunctionFactory;
        } else if (flGeneralVariableFactory.isSupported(object)) {
            // 一般変数
            return flGeneralVariableFactory;
        } else if (flParameterFactory.isSupported(object)) {
            // パラメータ
            return flParameterFactory;
        } else if (flPreconditionFactory.isSupported(object)) {
            // 前提条件
            return flPreconditionFactory;
        } else if (flValueAssertionFactory.isSupported(object)) {
            // 値アサーション
            return flValueAssertionFactory;
        } else if (flInstanceFactory.isSupported(object)) {
            // インスタンス
            return flInstanceFactory;
        } else if (flCustomFunctionImplementationFactory.isSupported(object)) {
            // カスタム関数実装
            return flCustomFunctionImplementationFactory;
        } else if (gnlMessageFactory.isSupported(object)) {
            // GNLメッセージ
            return gnlMessageFactory;
        } else if (flSeverityFactoryREC.isSupported(object)) {
            // Recommendationアサーション深刻度リレーション
            return flSeverityFactoryREC;
        } else if (flSeverityFactoryPR20151118.isSupported(object)) {
            // PR20151118アサーション深刻度リレーション
            return flSeverityFactoryPR20151118;
        } else if (flSeverityFactoryPR20160209.isSupported(object)) {
            // PR20160209アサーション深刻度リレーション
            return flSeverityFactoryPR20160209;
        } else if (gnlLabelFactory.isSupported(object)) {
            // GNLラベル
            return gnlLabelFactory;
        } else if (gnlReferenceFactory.isSupported(object)) {
            // GNLリファレンス
            return gnlReferenceFactory;
        } else if (gnlResourceFactory.isSupported(object)) {
            // GNLリソース
            return gnlResourceFactory;
        } else if (gnlElementDeclFactory.isSupported(object)) {
            // GNL要素宣言
            return gnlElementDeclFactory;
        } else if (gnlUserElementFactory.isSupported(object)) {
            // GNLユーザーエレメント
            return gnlUserElementFactory;
        } else if (gnlUserNodeFactory.isSupported(object)) {
            // GNLユーザーノード
            return gnlUserNodeFactory;
        } else if (flTupleFactory.isSupported(object)) {
            // タプル
            return flTupleFactory;
        } else {
            // デフォルトリンクオブジェクト
            return gnlDefaultLinkObjectFactory;
        }

    }
    
    /**
     * 該当フィルタリンクオブジェクトに対応したファクトリの取得
     * 
     * @param object object リンクオブジェクト
     * @return GNLLinkObjectFactory ファクトリ
     */
    private GNLLinkObjectFactory getFactoryFilter(XWDLinkObject object) {

        // 論理AND
        if (flAndFilterFactory.isSupported(object)) {
            // Like getFactory, the first accepting factory wins; AND is tested first, so an object
            // the AND factory accepts is never offered to the later filter factories.
            return flAndFilterFactory;
        // 概念貸借フィルタ
        } else if (flConceptBalanceFilterFactory.isSupported(object)) {
            return flConceptBalanceFilterFactory;
        // 概念カスタム属性フィルタ
        } else if (flConceptCustomAttributeFilterFactory.isSupported(object)) {
            return flConceptCustomAttributeFilterFactory;
        // 概念データ型フィルタ
        } else if (flConceptDataTypeFilterFactory.isSupported(object)) {
            return flConceptDataTypeFilterFactory;
        // 概念名フィルタ
        } else if (flConceptNameFilterFactory.isSupported(object)) {
            return flConceptNameFilterFactory;
        // 概念期間タイプフィルタ
        } else if (flConceptPeriodTypeFilterFactory.isSupported(object)) {
            return flConceptPeriodTypeFilterFactory;
        // 概念置換グループフィルタ
        } else if (flConceptSubstitutionGroupFilterFactory.isSupported(object)) {
            return flConceptSubstitutionGroupFilterFactory;
        // 概念関連フィルタ
        } else if (flConceptRelationFilterFactory.isSupported(object)) {
            // Concept relation is tested here, among the concept filters, although its table index
            // is 66.
            return flConceptRelationFilterFactory;
        // 次元明示フィルタ
        } else if (flExplicitDimensionFilterFactory.isSupported(object)) {
            return flExplicitDimensionFilterFactory;
        // 一般フィルタ
        } else if (flGeneralFilterFactory.isSupported(object)) {
            return flGeneralFilterFactory;
        // 一般尺度フィルタ
        } else if (flGeneralMeasuresFilterFactory.isSupported(object)) {
            return flGeneralMeasuresFilterFactory;
        // 識別フィルタ
        } else if (flIdentifierFilterFactory.isSupported(object)) {
            return flIdentifierFilterFactory;
        // 値ベース完全シナリオフィルタ
        } else if (flMatchCompleteScenarioFilterFactory.isSupported(object)) {
            return flMatchCompleteScenarioFilterFactory;
        // 値ベース完全セグメントフィルタ
        } else if (flMatchCompleteSegmentFilterFactory.isSupported(object)) {
            return flMatchCompleteSegmentFilterFactory;
        // 値ベース概念フィルタ
        } else if (flMatchConceptFilterFactory.isSupported(object)) {
            return flMatchConceptFilterFactory;
        // 値ベースEntity識別子フィルタ
        } else if (flMatchEntityIdentifierFilterFactory.isSupported(object)) {
            return flMatchEntityIdentifierFilterFactory;
        // 値ベース場所フィルタ
        } else if (flMatchLocationFilterFactory.isSupported(object)) {
            return flMatchLocationFilterFactory;
        // 値ベース非XDTシナリオフィルタ
        } else if (flMatchNonXDTScenarioFilterFactory.isSupported(object)) {
            return flMatchNonXDTScenarioFilterFactory;
        // 値ベース非XDTセグメントフィルタ
        } else if (flMatchNonXDTSegmentFilterFactory.isSupported(object)) {
            return flMatchNonXDTSegmentFilterFactory;
        // 値ベース期間フィルタ
        } else if (flMatchPeriodFilterFactory.isSupported(object)) {
            return flMatchPeriodFilterFactory;
        // 値ベース次元フィルタ
        } else if (flMatchDimensionFilterFactory.isSupported(object)) {
            return flMatchDimensionFilterFactory;
        // 値ベースユニットフィルタ
        } else if (flMatchUnitFilterFactory.isSupported(object)) {
            return flMatchUnitFilterFactory;
        // 論理OR
        } else if (flOrFilterFactory.isSupported(object)) {
            // OR is tested only after every match filter, while the boolean-filter resolver tests
            // AND and OR directly before anything else.
            return flOrFilterFactory;
        // 期間終了フィルタ
        } else if (flPeriodEndFilterFactory.isSupported(object)) {
            return flPeriodEndFilterFactory;
        // 期間可変フィルタ
        } else if (flPeriodFlexibleFilterFactory.isSupported(object)) {
            return flPeriodFlexibleFilterFactory;
        // 期間無限フィルタ
        } else if (flPeriodForeverFilterFactory.isSupported(object)) {
            return flPeriodForeverFilterFactory;
        // 期間不連続期間フィルタ
        } else if (flPeriodInstantDurationFilterFactory.isSupported(object)) {
            // Instant-duration is tested before plain instant, so if both accepted one object the
            // instant-duration factory would be chosen.
            return flPeriodInstantDurationFilterFactory;
        // 期間不連続フィルタ
        } else if (flPeriodInstantFilterFactory.isSupported(object)) {
            return flPeriodInstantFilterFactory;
        // 期間開始フィルタ
        } else if (flPeriodStartFilterFactory.isSupported(object)) {
            return flPeriodStartFilterFactory;
        // 正規表現識別子フィルタ
        } else if (flRegexpIdentifierFilterFactory.isSupported(object)) {
            return flRegexpIdentifierFilterFactory;
        // 正規表現スキームフィルタ
        } else if (flRegexpSchemeFilterFactory.isSupported(object)) {
            return flRegexpSchemeFilterFactory;
        // 関連フィルタ
        } else if (flRelativeFilterFactory.isSupported(object)) {
            return flRelativeFilterFactory;
        // シナリオフィルタ
        } else if (flScenarioFilterFactory.isSupported(object)) {
            return flScenarioFilterFactory;
        // セグメントフィルタ
        } else if (flSegmentFilterFactory.isSupported(object)) {
            return flSegmentFilterFactory;
        // 単一尺度フィルタ
        } else if (flSingleMeasureFilterFactory.isSupported(object)) {
            return flSingleMeasureFilterFactory;
        // 指定識別子フィルタ
        } else if (flSpecificIdentifierFilterFactory.isSupported(object)) {
            return flSpecificIdentifierFilterFactory;
        // 指定スキームフィルタ
        } else if (flSpecificSchemeFilterFactory.isSupported(object)) {
            return flSpecificSchemeFilterFactory;
        // タプル先祖フィルタ
        } else if (flTupleAncestorFilterFactory.isSupported(object)) {
            return flTupleAncestorFilterFactory;
        // タプル位置フィルタ
        } else if (flTupleLocationFilterFactory.isSupported(object)) {
            return flTupleLocationFilterFactory;
        // タプル親フィルタ
        } else if (flTupleParentFilterFactory.isSupported(object)) {
            return flTupleParentFilterFactory;
        // タプル兄弟フィルタ
        } else if (flTupleSiblingFilterFactory.isSupported(object)) {
            return flTupleSiblingFilterFactory;
        // 型付き次元フィルタ
        } else if (flTypedDimensionFilterFactory.isSupported(object)) {
            return flTypedDimensionFilterFactory;
        // Value Nilフィルタ
        } else if (flValueNilFilterFactory.isSupported(object)) {
            return flValueNilFilterFactory;
        // Value Precisionフィルタ
        } else if (flValuePrecisionFilterFactory.isSupported(object)) {
            return flValuePrecisionFilterFactory;
        // Aspect Coverフィルタ
        } else if (flAspectCoverFilterFactory.isSupported(object)) {
            // Aspect cover is the final filter test; an object rejected here and everywhere above
            // leaves the method with null.
            return flAspectCoverFilterFactory;
        }

        // Null means not a filter: getFactory then tries the other kinds, and the filter-target
        // resolvers treat it as a wrong target and set the to-side flag.
        return null;
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）Element-Label以外はエラーとする
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryElement_Label(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves element-label arcs: the arc element must be a generic arc, the target must be a
        // label, and the source may be anything, so the from-side flag always stays 0 here.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        // Each flag stays 0 when its part fits the arcrole and otherwise receives a fixed nonzero
        // code that FLFactoryInfo carries next to the factories; flagging never stops resolution.
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        // Both object factories are assigned on every path, since the fallback lookup never
        // returns null.
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Typed as the default link-model factory because generic-arc roles always use it.
        GNLDefaultLinkModelFactory linkFactory = null;

        // （１）アーク要素の確認
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        // ①Labelの要素の内容ではなく、定義上からとして認識する
        // ②非Labelの要素の内容で生成する
        // ①Labelの要素の内容ではなく、定義上からとして認識する
        fromObjectFactory = getFactory(fromObject);
        // Only the target is checked; the source was resolved with the general lookup and is never
        // flagged for this arcrole.
        if (gnlLabelFactory.isSupported(toObject)) {
            // ラベル
            toObjectFactory = gnlLabelFactory;
        // ②非Labelの要素の内容で生成する
        } else {
            // A non-label target still gets a real factory from the general lookup so the object
            // can be built, and the 4106 flag records that it is not a label.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
        // リレーションリンク
        linkFactory = gnlDefaultLinkModelFactory;
        
        // For a generic arc from any element to a label all flags are 0; if the arc element is
        // wrong, only the link flag becomes 4107.
        return new FLFactoryInfo(
        		fromObjectFactory
        		,toObjectFactory
        		,linkFactory
        		,fromObjectBit
        		,toObjectBit
        		,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）Element-Reference以外はエラーとする
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryElement_Reference(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Same shape as the label resolver but the target must be a reference; the numbered names
        // map 1 to the from side and 2 to the to side.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        // Never changes, so the source of an element-reference arc is never flagged.
        int objectBit1 = 0;
        int objectBit2 = 0;
        int linkBit = 0;
        GNLLinkObjectFactory objectFactory1 = null;
        GNLLinkObjectFactory objectFactory2 = null;
        GNLDefaultLinkModelFactory linkFactory = null;
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        // The source is looked up generally, so any object is accepted as the element end.
        objectFactory1 = getFactory(fromObject);
        // Testing the reference factory directly keeps a reference target from being claimed by an
        // earlier factory in getFactory's chain.
        if (gnlReferenceFactory.isSupported(toObject)) {
            objectFactory2 = gnlReferenceFactory;
        } else {
            // A wrong target is still built through the general lookup, with the to-side flag set.
            objectFactory2 = getFactory(toObject);
            objectBit2 = 4106;
        }
        // Element-reference arcs always use the default link model.
        linkFactory = gnlDefaultLinkModelFactory;
        
        // Argument order is from factory, to factory, link factory, then the from, to and link
        // flags.
        return new FLFactoryInfo(
                objectFactory1
                ,objectFactory2
                ,linkFactory
                ,objectBit1
                ,objectBit2
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）Boolean-サブフィルタ以外はエラーとする
     * （２）Boolean
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryBooleanFilter_SubFilter(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves boolean-filter arcs: the arc must be a variableFilterArc in the variable
        // namespace, the source must be an AND or OR filter and the target may be any filter.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        // The link flag is set only by the arc-element check; the from and to flags are
        // independent, so one arc can carry all three codes at once.
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Typed as the general link-model interface because this role uses the variable-filter
        // link model rather than the default one.
        GNLLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("variableFilterArc".equals(localName) && "http://xbrl.org/2008/variable".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        // （２）Boolean
        if (flAndFilterFactory.isSupported(fromObject)) {
            // 論理ANDフィルタ
            fromObjectFactory = flAndFilterFactory;
        } else if (flOrFilterFactory.isSupported(fromObject)) {
            // 論理ORフィルタ
            fromObjectFactory = flOrFilterFactory;
        // 対象外
        } else {
            // A source that is neither AND nor OR is built with its own factory from the general
            // lookup and marked with 4105.
            fromObjectFactory = getFactory(fromObject);
            // 4105 is the from-side code in every resolver that checks the source.
            fromObjectBit = 4105;
        }
        
        // 以下はフィルタ
        toObjectFactory = getFactoryFilter(toObject);
        // Null from getFactoryFilter is the only signal that the target is not a filter.
        if (toObjectFactory == null) {
            // The non-filter target still gets a factory from the general lookup, which here skips
            // the filter stage since that already returned null.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }

        // Boolean-filter arcs share the variable-filter link model, so sub-filter relations are
        // modelled like variable-to-filter relations.
        linkFactory = flVariableFilterLinkModelFactory;
        
        // For example an OR filter to a period-start filter over a correct arc yields the OR
        // factory, the period-start filter factory, the variable-filter link model and three 0
        // flags.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）変数－変数フィルタ以外はエラーとする
     * （２）事実変数
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryVariable_Filter(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves variable-filter arcs: the arc element is the same variableFilterArc as for
        // boolean filters, the source must be a fact variable and the target any filter.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        // Only the arc-element check below changes this flag.
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the variable-filter link model on every path.
        GNLLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("variableFilterArc".equals(localName) && "http://xbrl.org/2008/variable".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）事実変数
        if (flFactVariableFactory.isSupported(fromObject)) {
            // 事実変数
            fromObjectFactory = flFactVariableFactory;
        } else {
            // A general variable or any other source is flagged here, since only fact variables
            // are accepted as the filtered end.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
        // 以下はフィルタ
        toObjectFactory = getFactoryFilter(toObject);
        // As in the boolean resolver, null marks a target that no filter factory accepts.
        if (toObjectFactory == null) {
            // The target is still built so the relationship can be kept alongside its flag.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
    
        // Same link model as boolean-filter arcs.
        linkFactory = flVariableFilterLinkModelFactory;
        
        // With a generic arc element instead of variableFilterArc, a valid fact variable and
        // filter still resolve normally and only the link flag becomes 4107.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）変数セット－変数フィルタ以外はエラーとする
     * （２）数式
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryVariableSet_Filter(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves variable-set-filter arcs: the arc must be a variableSetFilterArc in the
        // variable namespace, the source a variable set and the target any filter.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the variable-set-filter link model on every path.
        GNLLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("variableSetFilterArc".equals(localName) && "http://xbrl.org/2008/variable".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）数式
        if (flFormulaFactory.isSupported(fromObject)) {
            // 数式
            fromObjectFactory = flFormulaFactory;
        } else if (flExistenceAssertionFactory.isSupported(fromObject)) {
            // 存在アサーション
            fromObjectFactory = flExistenceAssertionFactory;
        } else if (flValueAssertionFactory.isSupported(fromObject)) {
            // 値アサーション
            fromObjectFactory = flValueAssertionFactory;
        } else if (flTupleFactory.isSupported(fromObject)) {
            // タプル
            fromObjectFactory = flTupleFactory;
        } else {
            // The accepted sources are formula, existence assertion, value assertion and tuple; a
            // consistency assertion or anything else is flagged here.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
        
        // 以下はフィルタ
        toObjectFactory = getFactoryFilter(toObject);
        // The filter end is resolved through getFactoryFilter alone, so a filter keeps its own
        // factory and any other object is flagged.
        if (toObjectFactory == null) {
            // Fallback lookup for a target that is not a filter, paired with the to-side flag.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
    
        // Distinct from the variable-filter link model used for filters attached to a single
        // variable.
        linkFactory = flVariableSetFilterLinkModelFactory;
        
        // For example a value assertion to a concept name filter over a correct arc yields flags
        // 0, 0, 0 and the variable-set-filter link model.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）変数セット－事実変数,一般変数以外はエラーとする
     * （２）数式
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryVariableSet(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves variable-set arcs: the arc must be a variableArc in the variable namespace, the
        // source a variable set and the target a parameter, fact variable, general variable or
        // instance.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the variable-set link model on every path.
        GNLLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("variableArc".equals(localName) && "http://xbrl.org/2008/variable".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）数式
        if (flFormulaFactory.isSupported(fromObject)) {
            // 数式
            fromObjectFactory = flFormulaFactory;
        } else if (flExistenceAssertionFactory.isSupported(fromObject)) {
            // 存在アサーション
            fromObjectFactory = flExistenceAssertionFactory;
        } else if (flValueAssertionFactory.isSupported(fromObject)) {
            // 値アサーション
            fromObjectFactory = flValueAssertionFactory;
        } else if (flTupleFactory.isSupported(fromObject)) {
            // タプル
            fromObjectFactory = flTupleFactory;
        } else {
            // Same accepted sources as the other variable-set resolvers; a consistency assertion
            // source is flagged, because it has its own parameter arcrole.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
        
        //（３）一般変数or事実変数
        if (flParameterFactory.isSupported(toObject)) {
            // パラメータ
            toObjectFactory = flParameterFactory;
        } else if (flFactVariableFactory.isSupported(toObject)) {
            // 事実変数
            toObjectFactory = flFactVariableFactory;
        } else if (flGeneralVariableFactory.isSupported(toObject)) {
            // 一般変数
            toObjectFactory = flGeneralVariableFactory;
        } else if (flInstanceFactory.isSupported(toObject)) {
            // インスタンス
            toObjectFactory = flInstanceFactory;
        } else {
            // The four accepted targets are tested in the order parameter, fact variable, general
            // variable, instance; anything else is flagged.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
    
        // Shared with consistency-assertion-parameter arcs, which use the same variableArc
        // element.
        linkFactory = flVariableSetLinkModelFactory;
        
        // For example a formula to a fact variable over a variableArc yields the formula and
        // fact-variable factories, the variable-set link model and flags 0, 0, 0.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）無矛盾アサーション－変数変換定義（変数パラメータ）以外はエラーとする
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryConsistencyAssertion_Parameter(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves consistency-assertion-parameter arcs, which use the same variableArc element as
        // variable-set arcs but accept only a consistency assertion as the source.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the variable-set link model on every path.
        GNLLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("variableArc".equals(localName) && "http://xbrl.org/2008/variable".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）形式は定義上のもので判断する
        if (flConsistencyAssertionFactory.isSupported(fromObject)) {
            // 無矛盾アサーション
            fromObjectFactory = flConsistencyAssertionFactory;
        } else {
            // Any source other than a consistency assertion, including a formula, is flagged here.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
        
        //（３）パラメータorインスタンス
        if (flParameterFactory.isSupported(toObject)) {
            // パラメータ
            toObjectFactory = flParameterFactory;
        } else if (flInstanceFactory.isSupported(toObject)) {
            // インスタンス
            toObjectFactory = flInstanceFactory;
        } else {
            // Only parameters and instances are accepted targets; a fact or general variable is
            // flagged even though variable-set arcs accept it.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
    
        // The same link model as variable-set arcs, so both kinds of variableArc relationship are
        // modelled alike.
        linkFactory = flVariableSetLinkModelFactory;
        
        // A consistency assertion to a parameter over a variableArc gives flags 0, 0, 0.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）変数セット－前提条件以外はエラーとする
     * （２）数式
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryVariableSet_Precondition(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves variable-set-precondition arcs: a generic arc from a variable set to a
        // precondition.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Typed as the default link-model factory, which generic-arc roles always use.
        GNLDefaultLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）数式
        if (flFormulaFactory.isSupported(fromObject)) {
            // 数式
            fromObjectFactory = flFormulaFactory;
        } else if (flExistenceAssertionFactory.isSupported(fromObject)) {
            // 存在アサーション
            fromObjectFactory = flExistenceAssertionFactory;
        } else if (flValueAssertionFactory.isSupported(fromObject)) {
            // 値アサーション
            fromObjectFactory = flValueAssertionFactory;
        } else if (flTupleFactory.isSupported(fromObject)) {
            // タプル
            fromObjectFactory = flTupleFactory;
        } else {
            // Same four accepted sources as the variable-set resolvers; others are flagged.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
        
        //（３）前提条件
        if (flPreconditionFactory.isSupported(toObject)) {
            // 前提条件
            toObjectFactory = flPreconditionFactory;
        } else {
            // Only a precondition is accepted as the target.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
    
        // Precondition links use the default link model, unlike variable-set arcs.
        linkFactory = gnlDefaultLinkModelFactory;
        
        // For example an existence assertion to a precondition over a generic arc gives all flags
        // 0.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }

    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）無矛盾アサーション－整合性の公式以外はエラーとする
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryConsistencyAssertion_Formula(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves consistency-assertion-formula arcs: a generic arc from a consistency assertion
        // to a formula.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the default link model on every path.
        GNLDefaultLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）無矛盾アサーション
        if (flConsistencyAssertionFactory.isSupported(fromObject)) {
            // 無矛盾アサーション
            fromObjectFactory = flConsistencyAssertionFactory;
        } else {
            // Any other source, including a formula, is built through the general lookup and
            // flagged.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
    
        // 以下は数式
        if (flFormulaFactory.isSupported(toObject)) {
            // Only a formula is an accepted target; value or existence assertions are flagged.
            toObjectFactory = flFormulaFactory;
        } else {
            // Fallback for a non-formula target, paired with the to-side flag.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
    
        // Generic-arc roles use the default link model.
        linkFactory = gnlDefaultLinkModelFactory;
        
        // A consistency assertion to a formula over a generic arc yields flags 0, 0, 0.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }

    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）アサーションセット－アサーション以外はエラーとする
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryAssertionSet(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves assertion-set arcs: a generic arc from an assertion set to one of the three
        // assertion kinds.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the default link model on every path.
        GNLDefaultLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）アサーションセット
        if (flAssertionSetFactory.isSupported(fromObject)) {
            // アサーションセット
            fromObjectFactory = flAssertionSetFactory;
        } else {
            // Any source other than an assertion set is flagged here.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
    
        // 以下はすべてアサーション
        if (flConsistencyAssertionFactory.isSupported(toObject)) {
            // 無矛盾アサーション
            toObjectFactory = flConsistencyAssertionFactory;
        } else if (flExistenceAssertionFactory.isSupported(toObject)) {
            // 存在アサーション
            toObjectFactory = flExistenceAssertionFactory;
        } else if (flValueAssertionFactory.isSupported(toObject)) {
            // 値アサーション
            toObjectFactory = flValueAssertionFactory;
        } else {
            // Targets are tested in the order consistency, existence, value; anything else, such
            // as a formula, is flagged.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
    
        // Generic-arc roles use the default link model.
        linkFactory = gnlDefaultLinkModelFactory;
        
        // An assertion set to a value assertion over a generic arc gives flags 0, 0, 0.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）カスタム型次元アスペクトテスト－等価性定義以外はエラーとする
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryCustomTypedDimensionAspectTest_EqualityDefinition(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves equality-definition arcs: a generic arc from a custom typed-dimension aspect
        // test to an equality definition.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the default link model on every path.
        GNLDefaultLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）カスタム型次元アスペクトテスト
        if (flCustomTypedDimensionAspectTestFactory.isSupported(fromObject)) {
            // カスタム型次元アスペクトテスト
            fromObjectFactory = flCustomTypedDimensionAspectTestFactory;
        } else {
            // The aspect-test factory is tested only here, so any other source is built through
            // the general lookup and flagged.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
    
        // 以下は等価性定義以外はエラー
        if (flEqualityDefinitionFactory.isSupported(toObject)) {
            // 等価性定義
            toObjectFactory = flEqualityDefinitionFactory;
        } else {
            // Only an equality definition is accepted as the target.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
    
        // Generic-arc roles use the default link model.
        linkFactory = gnlDefaultLinkModelFactory;
        
        // For a correct generic arc with both ends accepted, all three flags are 0.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）インスタンス
     * （２）事実変数,一般変数
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryInstance_Variable(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves instance-variable arcs: a generic arc from an instance to a fact or general
        // variable.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the default link model on every path.
        GNLDefaultLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）インスタンス
        if (flInstanceFactory.isSupported(fromObject)) {
            // インスタンス
            fromObjectFactory = flInstanceFactory;
        } else {
            // Any source other than an instance is flagged here.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
        
        // 以下は事実変数,一般変数
        if (flFactVariableFactory.isSupported(toObject)) {
            // 事実変数
            toObjectFactory = flFactVariableFactory;
        } else if (flGeneralVariableFactory.isSupported(toObject)) {
            // General variables are accepted here just like fact variables.
            toObjectFactory = flGeneralVariableFactory;
        } else {
            // Parameters are not accepted on this arcrole and are flagged like any other
            // unexpected target.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
        // Generic-arc roles use the default link model.
        linkFactory = gnlDefaultLinkModelFactory;
        // An instance to a general variable over a generic arc gives flags 0, 0, 0.
        return new FLFactoryInfo(fromObjectFactory, toObjectFactory, linkFactory, fromObjectBit, toObjectBit, linkBit);
    }
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）数式
     * （２）インスタンス
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryFormula_Instance(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves formula-instance arcs: a generic arc from a formula to an instance; assertions
        // as sources are flagged.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the default link model on every path.
        GNLDefaultLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）数式
        if (flFormulaFactory.isSupported(fromObject)) {
            // 数式
            fromObjectFactory = flFormulaFactory;
        } else {
            // Only a formula is accepted as the source for this arcrole.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
        
        // 以下はすべてインスタンス
        if (flInstanceFactory.isSupported(toObject)) {
            // インスタンス
            toObjectFactory = flInstanceFactory;
        } else {
            // Only an instance is accepted as the target.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
        
        // Generic-arc roles use the default link model.
        linkFactory = gnlDefaultLinkModelFactory;
        // A formula to an instance over a generic arc yields flags 0, 0, 0.
        return new FLFactoryInfo(fromObjectFactory, toObjectFactory, linkFactory, fromObjectBit, toObjectBit, linkBit);
    }
    
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）インスタンス
     * （２）アサーション
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryInstance_Assertion(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves instance-assertion arcs: a generic arc from an instance to one of the three
        // assertion kinds.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the default link model on every path.
        GNLDefaultLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）インスタンス
        if (flInstanceFactory.isSupported(fromObject)) {
            // インスタンス
            fromObjectFactory = flInstanceFactory;
        } else {
            // Any source other than an instance is flagged here.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
    
        // 以下はすべてアサーション
        if (flConsistencyAssertionFactory.isSupported(toObject)) {
            // 無矛盾アサーション
            toObjectFactory = flConsistencyAssertionFactory;
        } else if (flExistenceAssertionFactory.isSupported(toObject)) {
            // 存在アサーション
            toObjectFactory = flExistenceAssertionFactory;
        } else if (flValueAssertionFactory.isSupported(toObject)) {
            // 値アサーション
            toObjectFactory = flValueAssertionFactory;
        } else {
            // The three accepted assertion kinds are tried in the order consistency, existence,
            // value; any other target is flagged.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
    
        // Generic-arc roles use the default link model.
        linkFactory = gnlDefaultLinkModelFactory;
        
        // An instance to an existence assertion over a generic arc yields flags 0, 0, 0.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）カスタム関数定義
     * （２）カスタム関数実装
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryFunction_Implementation(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves function-implementation arcs: a generic arc from a custom function definition
        // to its implementation.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the default link model on every path.
        GNLDefaultLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）カスタム関数定義
        if (flFunctionFactory.isSupported(fromObject)) {
            // カスタム関数定義
            fromObjectFactory = flFunctionFactory;
        } else {
            // Any source other than a function definition is flagged here.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
    
        // 以下はカスタム関数実装
        if (flCustomFunctionImplementationFactory.isSupported(toObject)) {
            // カスタム関数実装
            toObjectFactory = flCustomFunctionImplementationFactory;
        } else {
            // Only a custom function implementation is accepted as the target.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
    
        // Generic-arc roles use the default link model.
        linkFactory = gnlDefaultLinkModelFactory;
        
        // A function definition to an implementation over a generic arc yields flags 0, 0, 0.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）アサーション以外はエラーとする
     * （３）アサーションメッセージ
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryAssertion_Message(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Serves both the satisfied and unsatisfied message arcroles: a generic arc from any of
        // the three assertion kinds to a message.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the default link model on every path.
        GNLDefaultLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        // （２）全ての形式を対象
        if (flConsistencyAssertionFactory.isSupported(fromObject)) {
            // 無矛盾アサーション
            fromObjectFactory = flConsistencyAssertionFactory;
        } else if (flExistenceAssertionFactory.isSupported(fromObject)) {
            // 存在アサーション
            fromObjectFactory = flExistenceAssertionFactory;
        } else if (flValueAssertionFactory.isSupported(fromObject)) {
            // 値アサーション
            fromObjectFactory = flValueAssertionFactory;
        } else {
            // Formulas and assertion sets are not accepted sources here and get the from-side
            // flag.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
    
        // アサーションメッセージ
        if (gnlMessageFactory.isSupported(toObject)) {
            // The message factory is tested directly so the target is classified regardless of
            // where it sits in getFactory's chain.
            toObjectFactory = gnlMessageFactory;
        // 対象外
        } else {
            // A non-message target is still built through the general lookup and flagged with
            // 4106.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
        // リレーションリンク
        linkFactory = gnlDefaultLinkModelFactory;
        
        // A value assertion to a message over a generic arc yields flags 0, 0, 0.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）アサーション以外はエラーとする
     * （３）アサーション深刻度
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryAssertion_Severity(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Serves all three severity arcroles; the same source and target checks apply whichever of
        // the three arcroles matched.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the default link model on every path.
        GNLDefaultLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("arc".equals(localName) && "http://xbrl.org/2008/generic".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        // （２）全ての形式を対象
        if (flConsistencyAssertionFactory.isSupported(fromObject)) {
            // 無矛盾アサーション
            fromObjectFactory = flConsistencyAssertionFactory;
        } else if (flExistenceAssertionFactory.isSupported(fromObject)) {
            // 存在アサーション
            fromObjectFactory = flExistenceAssertionFactory;
        } else if (flValueAssertionFactory.isSupported(fromObject)) {
            // 値アサーション
            fromObjectFactory = flValueAssertionFactory;
        } else {
            // Only the three assertion kinds are accepted sources; anything else is flagged.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
    
        // アサーション深刻度
        if (flSeverityFactoryREC.isSupported(toObject)) {
            // REC is tested first; the first accepting severity factory wins.
            toObjectFactory = flSeverityFactoryREC;
        } else if (flSeverityFactoryPR20160209.isSupported(toObject)) {
            // Tested before PR20151118, the reverse of getFactory's order, which matters only if
            // one object is accepted by both.
            toObjectFactory = flSeverityFactoryPR20160209;
        } else if (flSeverityFactoryPR20151118.isSupported(toObject)) {
            // The last severity factory tried before the target is treated as unexpected.
            toObjectFactory = flSeverityFactoryPR20151118;
            // 対象外
        } else {
            // A target none of the severity factories accepts is built through the general lookup
            // and flagged.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }
        // リレーションリンク
        linkFactory = gnlDefaultLinkModelFactory;
        
        // An existence assertion to a severity object the REC factory accepts yields that factory
        // and flags 0, 0, 0.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * （１）変数セット－変数セット以外はエラーとする
     * （２）数式
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryVariableSet_VariableSet(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // Resolves variables-scope arcs: the arc must be a variablesScopeArc in its own namespace,
        // and both ends must be variable sets.
        String localName = arcRoot.getLocalName();
        String namespaceUri = arcRoot.getNamespaceURI();
        int fromObjectBit = 0;
        int toObjectBit = 0;
        int linkBit = 0;
        GNLLinkObjectFactory fromObjectFactory = null;
        GNLLinkObjectFactory toObjectFactory = null;
        // Assigned the variables-scope link model on every path.
        GNLLinkModelFactory linkFactory = null;
        
        // （１）アーク要素の確認
        if (!("variablesScopeArc".equals(localName) && "http://xbrl.org/2010/variable/variables-scope".equals(namespaceUri))) {
            // ルート要素不正
            linkBit = 4107;
        }
        
        // （２）数式
        if (flFormulaFactory.isSupported(fromObject)) {
            // 数式
            fromObjectFactory = flFormulaFactory;
        } else if (flExistenceAssertionFactory.isSupported(fromObject)) {
            // 存在アサーション
            fromObjectFactory = flExistenceAssertionFactory;
        } else if (flValueAssertionFactory.isSupported(fromObject)) {
            // 値アサーション
            fromObjectFactory = flValueAssertionFactory;
        } else if (flTupleFactory.isSupported(fromObject)) {
            // タプル
            fromObjectFactory = flTupleFactory;
        } else {
            // Same four accepted sources as the other variable-set resolvers.
            fromObjectFactory = getFactory(fromObject);
            // エラー
            fromObjectBit = 4105;
        }
        
        // 以下は変数セット
        if (flFormulaFactory.isSupported(toObject)) {
            // 数式
            toObjectFactory = flFormulaFactory;
        } else if (flExistenceAssertionFactory.isSupported(toObject)) {
            // 存在アサーション
            toObjectFactory = flExistenceAssertionFactory;
        } else if (flValueAssertionFactory.isSupported(toObject)) {
            // 値アサーション
            toObjectFactory = flValueAssertionFactory;
        } else if (flTupleFactory.isSupported(toObject)) {
            // タプル
            toObjectFactory = flTupleFactory;
        } else {
            // Both ends use the same accepted set, so formula to formula or tuple to value
            // assertion is accepted; anything else is flagged.
            toObjectFactory = getFactory(toObject);
            // エラー
            toObjectBit = 4106;
        }

        // The only resolver that returns the variables-scope link model.
        linkFactory = flVariablesScopeLinkModelFactory;
        
        // A formula to a tuple over a correct variablesScopeArc yields flags 0, 0, 0.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,fromObjectBit
                ,toObjectBit
                ,linkBit);
    }
    		
    /**
     * 関連リンクオブジェクトファクトリ情報取得
     * 
     * @param arcRoot arcRoot
     * @param fromObject fromObject
     * @param toObject toObject
     * @param linkInfo linkInfo
     * @return FLFactoryInfo
     */
    private FLFactoryInfo getFactoryUnknownRelationLink(
            UserArc arcRoot
            , XWDLinkObject fromObject
            , XWDLinkObject toObject
            , LinkInformation linkInfo
        ) {
        // 不明なリレーションリンク
        
        GNLLinkObjectFactory fromObjectFactory = getFactory(fromObject);
        // Both ends go through the general lookup, so each gets a factory even for unknown kinds,
        // ending at the default factory.
        GNLLinkObjectFactory toObjectFactory = getFactory(toObject);
        // Unknown arcroles use the default link model and skip the arc-element check, leaving
        // every flag 0.
        GNLDefaultLinkModelFactory linkFactory = gnlDefaultLinkModelFactory;                   
        
        // Zero flags here mean no checks ran, not that the relationship was validated.
        return new FLFactoryInfo(
                fromObjectFactory
                ,toObjectFactory
                ,linkFactory
                ,0
                ,0
                ,0);
    }
    
    /**
     * 作成された関数リテラルの設定
     * 
     * @param createdFunctionLinkObjectList
     */
    public void setCreatedFunctions(
            GNLLinkObjectListImpl createdFunctionLinkObjectList
        ) {
        // Same effect as setCreatedGNLLinkObjects with the function index 15, minus the range
        // check and cast.
        this.flFunctionFactory.setCreatedGNLLinkObjects(createdFunctionLinkObjectList);
    }

    /**
     * 作成された数式リテラルの設定
     * 
     * @param createdFormulaLinkObjectList
     */
    public void setCreatedFormulas(
            GNLLinkObjectListImpl createdFormulaLinkObjectList
        ) {
        // Same effect as setCreatedGNLLinkObjects with the formula index 14.
        this.flFormulaFactory.setCreatedGNLLinkObjects(createdFormulaLinkObjectList);
    }
    
    /**
     * 作成されたアサーションセットリテラルの設定
     * 
     * @param createdAssertionSetLinkObjectList
     */
    public void setCreatedAssertionSets(
            GNLLinkObjectListImpl createdAssertionSetLinkObjectList
        ) {
        // Same effect as setCreatedGNLLinkObjects with the assertion-set index 1.
        this.flAssertionSetFactory.setCreatedGNLLinkObjects(createdAssertionSetLinkObjectList);
    }
    
    /**
     * 作成された無矛盾アサーションリテラルの設定
     * 
     * @param createdConsistencyAssertionLinkObjectList
     */
    public void setCreatedConsistencyAssertions(
            GNLLinkObjectListImpl createdConsistencyAssertionLinkObjectList
        ) {
        // Same effect as setCreatedGNLLinkObjects with the consistency-assertion index 8.
        this.flConsistencyAssertionFactory.setCreatedGNLLinkObjects(createdConsistencyAssertionLinkObjectList);
    }
    

    /**
     * 作成された存在アサーションリテラルの設定
     * 
     * @param createdExistenceAssertionLinkObjectList
     */
    public void setCreatedExistenceAssertions(
            GNLLinkObjectListImpl createdExistenceAssertionLinkObjectList
        ) {
        // Same effect as setCreatedGNLLinkObjects with the existence-assertion index 11.
        this.flExistenceAssertionFactory.setCreatedGNLLinkObjects(createdExistenceAssertionLinkObjectList);
    }
    
    /**
     * 作成された値アサーションリテラルの設定
     * 
     * @param createdValueAssertionLinkObjectList
     */
    public void setCreatedValueAssertions(
            GNLLinkObjectListImpl createdValueAssertionLinkObjectList
        ) {
        // Same effect as setCreatedGNLLinkObjects with the value-assertion index 52.
        this.flValueAssertionFactory.setCreatedGNLLinkObjects(createdValueAssertionLinkObjectList);
    }
    
    /**
     * 作成されたリンクオブジェクトの設定
     * 
     * @param createdGNLLinkObjectList
     * @param factroyType
     */
    public boolean setCreatedGNLLinkObjects(
            GNLLinkObjectList createdGNLLinkObjectList
            ,int factroyType
        ) {
        // 対応した出力先取得
        if (factroyType < 0 || factroyType > GNL_LINK_OBJECT_FACTORY_LIST.length - 1) {
            // Out-of-range indexes leave every factory untouched: -1 fails the first test and 71
            // fails the second because the table has 71 entries.
            return false;
        }
        // 出力先の設定
        GNL_LINK_OBJECT_FACTORY_LIST[factroyType].setCreatedGNLLinkObjects((GNLLinkObjectListImpl) createdGNLLinkObjectList);
        // For index 13 the list goes to flFactVariableFactory; the argument must really be a
        // GNLLinkObjectListImpl, or the cast above throws ClassCastException before anything is
        // set.
        return true;
    }
    
    /**
     * 作成されたレレーションモデルの設定
     * 
     * @param createdGNLLinkModelList
     * @param factroyType
     */
    public boolean setCreatedGNLLinkModels(GNLLinkModelListImpl createdGNLLinkModelList, int factroyType) {
        // 対応した出力先取得
        if (factroyType < 0 || factroyType > GNL_LINK_MODEL_FACTORY_LIST.length - 1) {
            // Only 0 to 4 are valid; for example 5 returns false with no link-model factory
            // changed.
            return false;
        }
        // 出力先の設定
        GNL_LINK_MODEL_FACTORY_LIST[factroyType].setCreatedGNLLinkModels(createdGNLLinkModelList);
        // Index 3 sets the default link model's list, which every generic-arc and unknown-arcrole
        // relationship shares.
        return true;
    }
    
    /**
     * 指定した種類のファクトリを返す
     * 
     * @param factroyType factroyType
     * @return GNLLinkObjectFactory
     */
    public GNLLinkObjectFactory getFactory(int factroyType) {
        // 対応したファクトリを取得
        if (factroyType < 0 || factroyType > GNL_LINK_OBJECT_FACTORY_LIST.length - 1) {
            // Returns null, not the default factory, for an out-of-range index, unlike the
            // object-based getFactory, which never returns null.
            return null;
        }
        // ファクトリを返す
        return GNL_LINK_OBJECT_FACTORY_LIST[factroyType];
    }
}
