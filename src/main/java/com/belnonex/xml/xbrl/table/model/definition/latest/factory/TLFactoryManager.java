/*
 * Decides, for each arc of a table linkbase, which factories build the arc's source object, target
 * object and link model, and whether the arc and its two ends break the rule for that arc kind.
 * getFactoryInfo picks one private checker from the arcrole. Each checker tests the arc's name and
 * namespace, then resolves both ends through the shared lookups getFactory, getFactoryFilter and
 * getFilterFactoryFilter. It returns the three factories with three error codes in a
 * TLFactoryInfo. Every factory is an instance field, so each manager owns its factories and what
 * they collect, which getTables, getAxes and getBreakdowns read back.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.formula.model.factory.FLAndFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLAspectCoverFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLConceptBalanceFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLConceptCustomAttributeFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLConceptDataTypeFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLConceptNameFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLConceptPeriodTypeFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLConceptRelationFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLConceptSubstitutionGroupFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLExplicitDimensionFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLGeneralFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLGeneralMeasuresFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLIdentifierFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLMatchCompleteScenarioFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLMatchCompleteSegmentFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLMatchConceptFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLMatchDimensionFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLMatchEntityIdentifierFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLMatchLocationFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLMatchNonXDTScenarioFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLMatchNonXDTSegmentFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLMatchPeriodFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLMatchUnitFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLOrFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLParameterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLPeriodEndFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLPeriodFlexibleFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLPeriodForeverFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLPeriodInstantDurationFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLPeriodInstantFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLPeriodStartFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLRegexpIdentifierFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLRegexpSchemeFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLRelativeFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLScenarioFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLSegmentFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLSingleMeasureFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLSpecificIdentifierFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLSpecificSchemeFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLTupleAncestorFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLTupleLocationFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLTupleParentFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLTupleSiblingFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLTypedDimensionFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLValueNilFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLValuePrecisionFilterFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FLVariableFilterLinkModelFactory;
import com.belnonex.xml.xbrl.formula.model.factory.FactoryInfo;
import com.belnonex.xml.xbrl.formula.model.factory.FactoryManager;
import com.belnonex.xml.xbrl.formula.model.factory.GNLMessageFactory;
import com.belnonex.xml.xbrl.formula.model.factory.IsolatedFactoryInfo;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLDefaultLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLDefaultLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLElementDeclFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLabelFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLReferenceFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLResourceFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLUserElementFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLUserNodeFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * {@link FactoryManager} of table linkbase
 */
public class TLFactoryManager implements FactoryManager {
    //for node
    /** table model factory **/
    private TLTableFactory tableFactory = new TLTableFactory();
    /** concept relationship axis factory **/
    private ConceptRelationshipNodeFactory conceptRelationshipAxisFactory = new ConceptRelationshipNodeFactory();
    /** dimension relationship axis factory **/
    private DimensionRelationshipNodeFactory dimensionRelationshipAxisFactory = new DimensionRelationshipNodeFactory();
    /** filter axis factory **/
    private FilterNodeFactory filterAxisFactory = new FilterNodeFactory();
    /** rule axis factory **/
    private RuleNodeFactory ruleAxisFactory = new RuleNodeFactory();
    /** breakdown factory **/
    private BreakdownFactory breakdownFactory = new BreakdownFactory();
    /** aspect node factory **/
    private AspectNodeFactory aspectNodeFactory = new AspectNodeFactory();
    //for link model
    /** axis filter factory **/
    private FilterNodeFilterLinkModelFactory axisFilterLinkModelFactory = new FilterNodeFilterLinkModelFactory();
    /** axis subtree link model factory **/
    private DefinitionNodeSubtreeLinkModelFactory axisSubtreeLinkModelFactory = new DefinitionNodeSubtreeLinkModelFactory();
    /** table breakdown link model factory **/
    private TableBreakdownLinkModelFactory tableBreakdownLinkModelFactory = new TableBreakdownLinkModelFactory();
    /** breakdown tree link model factory **/
    private BreakdownTreeLinkModelFactory breakdownTreeLinkModelFactory = new BreakdownTreeLinkModelFactory();
    /** table filter factory link model factory **/
    private TableFilterLinkModelFactory tableFilterLinkModelFactory = new TableFilterLinkModelFactory();
    /** aspect node filter link model factory**/
    private AspectNodeFilterLinkModelFactory aspectNodeFilterLinkModelFactory = new AspectNodeFilterLinkModelFactory();
    /** table parameter link model factory **/
    private TableParameterLinkModelFactory tableParameterLinkModelFactory = new TableParameterLinkModelFactory();
    //for filter
    
    /** filter and factory **/
    private FLAndFilterFactory flAndFilterFactory = new FLAndFilterFactory();
    /** filter aspect cover factory **/
    private FLAspectCoverFilterFactory flAspectCoverFilterFactory = new FLAspectCoverFilterFactory(); 
    /** filter concept balance factory **/
    private FLConceptBalanceFilterFactory flConceptBalanceFilterFactory = new FLConceptBalanceFilterFactory();
    /** filter concept custom attribute factory **/
    private FLConceptCustomAttributeFilterFactory flConceptCustomAttributeFilterFactory = new FLConceptCustomAttributeFilterFactory();
    /** filter concept data type factory **/
    private FLConceptDataTypeFilterFactory flConceptDataTypeFilterFactory = new FLConceptDataTypeFilterFactory();
    /** filter concept name factory **/
    private FLConceptNameFilterFactory flConceptNameFilterFactory = new FLConceptNameFilterFactory();
    /** filter concept period type factory **/
    private FLConceptPeriodTypeFilterFactory flConceptPeriodTypeFilterFactory = new FLConceptPeriodTypeFilterFactory();
    /** filter concept substitution group factory **/
    private FLConceptSubstitutionGroupFilterFactory flConceptSubstitutionGroupFilterFactory = new FLConceptSubstitutionGroupFilterFactory();
    /** filter explicit dimension factory **/
    private FLExplicitDimensionFilterFactory flExplicitDimensionFilterFactory = new FLExplicitDimensionFilterFactory();
    /** filter general factory **/
    private FLGeneralFilterFactory flGeneralFilterFactory = new FLGeneralFilterFactory();
    /** filter general measure factory **/
    private FLGeneralMeasuresFilterFactory flGeneralMeasuresFilterFactory = new FLGeneralMeasuresFilterFactory();
    /** filter identifier factory **/
    private FLIdentifierFilterFactory flIdentifierFilterFactory = new FLIdentifierFilterFactory();
    /** filter match complete scenario factory **/
    private FLMatchCompleteScenarioFilterFactory flMatchCompleteScenarioFilterFactory = new FLMatchCompleteScenarioFilterFactory();
    /** filter match complete segment factory **/
    private FLMatchCompleteSegmentFilterFactory flMatchCompleteSegmentFilterFactory = new FLMatchCompleteSegmentFilterFactory();
    /** filter match concept factory **/
    private FLMatchConceptFilterFactory flMatchConceptFilterFactory = new FLMatchConceptFilterFactory();
    /**  filter match entity identifier factory **/
    private FLMatchEntityIdentifierFilterFactory flMatchEntityIdentifierFilterFactory = new FLMatchEntityIdentifierFilterFactory();
    /** filter match location filter factory **/
    private FLMatchLocationFilterFactory flMatchLocationFilterFactory = new FLMatchLocationFilterFactory();
    /** filter match non xdt scenario factory **/
    private FLMatchNonXDTScenarioFilterFactory flMatchNonXDTScenarioFilterFactory = new FLMatchNonXDTScenarioFilterFactory();
    /** filter match non xdt segment factory **/
    private FLMatchNonXDTSegmentFilterFactory flMatchNonXDTSegmentFilterFactory = new FLMatchNonXDTSegmentFilterFactory();
    /** filter match period factory **/
    private FLMatchPeriodFilterFactory flMatchPeriodFilterFactory = new FLMatchPeriodFilterFactory();
    /** filter match dimension factory **/
    private FLMatchDimensionFilterFactory flMatchDimensionFilterFactory = new FLMatchDimensionFilterFactory();
    /** filter match unit factory **/
    private FLMatchUnitFilterFactory flMatchUnitFilterFactory = new FLMatchUnitFilterFactory();
    /** filter or factory **/    
    private FLOrFilterFactory flOrFilterFactory = new FLOrFilterFactory();
    /** parameter factory **/
    private FLParameterFactory flParameterFactory = new FLParameterFactory();
   
    /** filter period end factory **/
    private FLPeriodEndFilterFactory flPeriodEndFilterFactory = new FLPeriodEndFilterFactory();
    /** filter period flexible factory **/
    private FLPeriodFlexibleFilterFactory flPeriodFlexibleFilterFactory = new FLPeriodFlexibleFilterFactory();
    /** filter period forever factory **/
    private FLPeriodForeverFilterFactory flPeriodForeverFilterFactory = new FLPeriodForeverFilterFactory();
    /** filter period  instant duration factory **/
    private FLPeriodInstantDurationFilterFactory flPeriodInstantDurationFilterFactory = new FLPeriodInstantDurationFilterFactory();
    /** filter period instant factory**/
    private FLPeriodInstantFilterFactory flPeriodInstantFilterFactory = new FLPeriodInstantFilterFactory();
    /** filter period start factory **/
    private FLPeriodStartFilterFactory flPeriodStartFilterFactory = new FLPeriodStartFilterFactory();
    /** filter regex identifier factory **/
    private FLRegexpIdentifierFilterFactory flRegexpIdentifierFilterFactory = new FLRegexpIdentifierFilterFactory();
    /** filter regex scheme factory **/
    private FLRegexpSchemeFilterFactory flRegexpSchemeFilterFactory = new FLRegexpSchemeFilterFactory();
    /** filter relative factory **/
    private FLRelativeFilterFactory flRelativeFilterFactory = new FLRelativeFilterFactory();
    /** filter scenario factory **/
    private FLScenarioFilterFactory flScenarioFilterFactory = new FLScenarioFilterFactory();
    /** filter segment factory **/
    private FLSegmentFilterFactory flSegmentFilterFactory = new FLSegmentFilterFactory();
    /** filter single measure factory **/
    private FLSingleMeasureFilterFactory flSingleMeasureFilterFactory = new FLSingleMeasureFilterFactory();
    
    /** filter specific identifier factory **/
    private FLSpecificIdentifierFilterFactory flSpecificIdentifierFilterFactory = new FLSpecificIdentifierFilterFactory();
    /** filter specific scheme factory **/
    private FLSpecificSchemeFilterFactory flSpecificSchemeFilterFactory = new FLSpecificSchemeFilterFactory();
    /** filter tuple ancestor factory **/
    private FLTupleAncestorFilterFactory flTupleAncestorFilterFactory = new FLTupleAncestorFilterFactory();
    /** filter tuple location factory **/
    private FLTupleLocationFilterFactory flTupleLocationFilterFactory = new FLTupleLocationFilterFactory();
    /** filter tuple parent factory **/
    private FLTupleParentFilterFactory flTupleParentFilterFactory = new FLTupleParentFilterFactory();
    /** filter tuple sibling factory **/
    private FLTupleSiblingFilterFactory flTupleSiblingFilterFactory = new FLTupleSiblingFilterFactory();
    /** filter typed dimension factory **/
    private FLTypedDimensionFilterFactory flTypedDimensionFilterFactory = new FLTypedDimensionFilterFactory();
    /** filter value nil factory **/
    private FLValueNilFilterFactory flValueNilFilterFactory = new FLValueNilFilterFactory();
    /** filter value precision factory **/
    private FLValuePrecisionFilterFactory flValuePrecisionFilterFactory = new FLValuePrecisionFilterFactory();


    /** variable filter link model factory **/
    private FLVariableFilterLinkModelFactory flVariableFilterLinkModelFactory = new FLVariableFilterLinkModelFactory();
    /** concept relation filter factory **/
    private FLConceptRelationFilterFactory flConceptRelationFilterFactory = new FLConceptRelationFilterFactory();

    /** GNL Resource factory **/
    private GNLResourceFactory gnlResourceFactory = new GNLResourceFactory();
    /** GNL Label factory **/
    private GNLLabelFactory gnlLabelFactory = new GNLLabelFactory();
    /** GNL Reference factory **/
    private GNLReferenceFactory gnlReferenceFactory = new GNLReferenceFactory();
    /** GNL ElementDecl factory **/
    private GNLElementDeclFactory gnlElementDeclFactory = new GNLElementDeclFactory();
    /** GNL User Element factory **/
    private GNLUserElementFactory gnlUserElementFactory = new GNLUserElementFactory();
    /** GNL User Node factory **/
    private GNLUserNodeFactory gnlUserNodeFactory = new GNLUserNodeFactory();
    /** Default LinkObject factory **/
    private GNLDefaultLinkObjectFactory gnlDefaultLinkObjectFactory = new GNLDefaultLinkObjectFactory();
    /** default link model factory **/
    private GNLDefaultLinkModelFactory gnlDefaultLinkModelFactory = new GNLDefaultLinkModelFactory();
    
    /* message factory */
    private GNLMessageFactory gnlMessageFactory = new GNLMessageFactory();
    
    /** 
     * GNL LinkObject factory types
     */
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_AND_FILTER = 0;
    /**
     * Integer keys for the factory map. The numbering has gaps, and getFactory(int) and
     * setCreatedGNLLinkObjects resolve only the keys the constructor registers; any other value
     * gives null or false there.
     */
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_BALANCE_FILTER = 2;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_CUSTOM_ATTRIBUTE_FILTER = 3;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_DATA_TYPE_FILTER = 4;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_NAME_FILTER = 5;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_PERIOD_TYPE_FILTER = 6;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_SUBSTITUTION_GROUP_FILTER = 7;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_EXPLICIT_DIMENSION_FILTER = 12;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_FACT_VARIABLE = 13;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_GENERAL_FILTER = 16;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_GENERAL_MEASURES_FILTER = 17;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_IDENTIFIER_FILTER = 19;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_COMPLETE_SCENARIO_FILTER = 20;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_COMPLETE_SEGMENT_FILTER = 21;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_CONCEPT_FILTER = 22;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_ENTITY_IDENTIFIER_FILTER = 23;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_LOCATION_FILTER = 24;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_NON_XDT_SCENARIO_FILTER = 25;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_NON_XDT_SEGMENT_FILTER = 26;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_PERIOD_FILTER = 27;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_DIMENSION_FILTER = 28;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_MATCH_UNIT_FILTER = 29;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_OR_FILTER = 30;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PARAMETER = 31;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_END_FILTER = 32;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_FLEXIBLE_FILTER = 33;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_FOREVER_FILTER = 34;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_INSTANT_DURATION_FILTER = 35;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_INSTANT_FILTER = 36;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_PERIOD_START_FILTER = 37;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_REGEXP_IDENTIFIER_FILTER = 39;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_REGEXP_SCHEME_FILTER = 40;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_RELATIVE_FILTER = 41;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SCENARIO_FILTER = 42;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SEGMENT_FILTER = 43;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SINGLE_MEASURE_FILTER = 44;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SPECIFIC_IDENTIFIER_FILTER = 45;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_SPECIFIC_SCHEME_FILTER = 46;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_TUPLE_ANCESTOR_FILTER = 47;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_TUPLE_LOCATION_FILTER = 48;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_TUPLE_PARENT_FILTER = 49;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_TUPLE_SIBLING_FILTER = 50;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_TYPED_DIMENSION_FILTER = 51;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_VALUE_NIL_FILTER = 53;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_VALUE_PRECISION_FILTER = 54;
    
    /**
     * Keys 55 to 61 name the generic-link resource, label, reference, element declaration, user
     * element, user node and default link object factories, registered in the constructor under
     * the same numbers.
     */
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_RESOURCE = 55;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_LABEL = 56;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_REFERENCE = 57;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_ELEMENT_DECL = 58;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_USER_ELEMENT = 59;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_USER_NODE = 60;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_DEFAULT_LINK_OBJECT = 61;
    
    /**
     * Key 64 selects the message factory. In getFactory(XWDLinkObject) that factory is tested
     * before the label, reference and resource factories.
     */
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_GNL_MESSAGE = 64;
    
    /**
     * The aspect cover and concept relation filters use keys 65 and 66, above the other filter
     * keys, yet the constructor registers them among the filters.
     */
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_ASPECT_COVER_FILTER = 65;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_FL_CONCEPT_RELATION_FILTER = 66;
    
    /**
     * Keys from 67 up name table-model kinds. Of these, the constructor registers 67, 69, 70, 71,
     * 72, 81 and 82.
     */
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_TABLE = 67;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_AXIS_COMPOSITION = 68;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_AXIS_CONCEPT_RELATIONSHIP = 69;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_AXIS_DIMENSION_RELATIONSHIP = 70;  
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_AXIS_FILTER = 71;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_AXIS_RULE = 72;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_AXIS_SELECTION = 73;    
    /**
     * Keys 77 to 80 name link-model kinds. Link-model factories are reached through
     * getFactoryInfo, not through the type map.
     */
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_LINK_TABLE_AXIS = 77;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_LINK_TABLE_FILTER = 78;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_LINK_AXIS_FILTER = 79;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_LINK_AXIS_SUBTREE = 80;    
    /**
     * The breakdown and aspect-node keys come after the link-model keys, so their numbers 81 and
     * 82 sit above the other node keys 67 to 72.
     */
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_BREAKDOWN = 81;
    public static final int GNL_LINK_OBJECT_FACTORY_TYPE_TL_AXIS_ASPECT = 82;
    // GNL linkObjectFactory by factory type
    private Map<Integer, GNLLinkObjectFactory> GNL_LINK_OBJECT_FACTORY_MAP = new HashMap<Integer, GNLLinkObjectFactory>();
    
    // factory list
    private GNLLinkObjectFactory[] GNL_LINK_OBJECT_FACTORY_LIST  
        = {
            tableFactory,
            breakdownFactory,
            aspectNodeFactory,
            conceptRelationshipAxisFactory,
            dimensionRelationshipAxisFactory,
            filterAxisFactory,
            ruleAxisFactory ,       
            // filters
            flAndFilterFactory, flAspectCoverFilterFactory, flConceptBalanceFilterFactory, flConceptCustomAttributeFilterFactory,
            flConceptDataTypeFilterFactory, flConceptNameFilterFactory, flConceptPeriodTypeFilterFactory, flConceptRelationFilterFactory, 
            flConceptSubstitutionGroupFilterFactory, flExplicitDimensionFilterFactory, 
            flGeneralFilterFactory, flGeneralMeasuresFilterFactory, flIdentifierFilterFactory, 
            flMatchCompleteScenarioFilterFactory, flMatchCompleteSegmentFilterFactory, flMatchConceptFilterFactory, flMatchEntityIdentifierFilterFactory,  
            flMatchLocationFilterFactory, flMatchNonXDTScenarioFilterFactory,
            flMatchNonXDTSegmentFilterFactory,  flMatchPeriodFilterFactory, 
            flMatchDimensionFilterFactory, flMatchUnitFilterFactory, flOrFilterFactory, flParameterFactory,
            flPeriodEndFilterFactory, flPeriodFlexibleFilterFactory , flPeriodForeverFilterFactory , flPeriodInstantDurationFilterFactory , 
            flPeriodInstantFilterFactory , flPeriodStartFilterFactory , flRegexpIdentifierFilterFactory , flRegexpSchemeFilterFactory,
            flRelativeFilterFactory , flScenarioFilterFactory , 
            flSegmentFilterFactory , flSingleMeasureFilterFactory ,  flSpecificIdentifierFilterFactory,
            flSpecificSchemeFilterFactory , flTupleAncestorFilterFactory , 
            flTupleLocationFilterFactory , flTupleParentFilterFactory , flTupleSiblingFilterFactory , flTypedDimensionFilterFactory ,
            flValueNilFilterFactory , flValuePrecisionFilterFactory,gnlResourceFactory, gnlLabelFactory,
            gnlReferenceFactory,  gnlElementDeclFactory,   gnlUserElementFactory,gnlUserNodeFactory,
            gnlDefaultLinkObjectFactory,gnlMessageFactory};
    /**
     * The map is filled here, after every field initializer has run, so each put stores a live
     * factory. Java runs field initializers in textual order before the constructor body. That is
     * also why the factory array, declared below all the factory fields, holds no null elements.
     * Each key is written as a literal that equals one of the constants above, so changing a
     * constant without changing its put makes getFactory(int) and setCreatedGNLLinkObjects miss
     * that factory.
     */
    public TLFactoryManager() { 
          // Node factories first: table 67, breakdown 81, aspect node 82, then concept
          // relationship 69, dimension relationship 70, filter node 71 and rule node 72.
          GNL_LINK_OBJECT_FACTORY_MAP.put(67, tableFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(81, breakdownFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(82, aspectNodeFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(69, conceptRelationshipAxisFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(70, dimensionRelationshipAxisFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(71, filterAxisFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(72,ruleAxisFactory);          
          // filters
          GNL_LINK_OBJECT_FACTORY_MAP.put(0, flAndFilterFactory);
          // Filter keys follow the FL constants, with 65 and 66 placed among the others. A HashMap
          // lookup does not depend on insertion order, so the order of these puts has no effect on
          // the result.
          GNL_LINK_OBJECT_FACTORY_MAP.put(65, flAspectCoverFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(2, flConceptBalanceFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(3, flConceptCustomAttributeFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(4, flConceptDataTypeFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(5, flConceptNameFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(6, flConceptPeriodTypeFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(66, flConceptRelationFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(7, flConceptSubstitutionGroupFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(12, flExplicitDimensionFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(16, flGeneralFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(17, flGeneralMeasuresFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(19, flIdentifierFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(20, flMatchCompleteScenarioFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(21, flMatchCompleteSegmentFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(22, flMatchConceptFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(23, flMatchEntityIdentifierFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(24, flMatchLocationFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(25, flMatchNonXDTScenarioFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(26, flMatchNonXDTSegmentFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(27, flMatchPeriodFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(28, flMatchDimensionFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(29, flMatchUnitFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(30, flOrFilterFactory);
          // Key 31 registers the parameter factory next to the filters. The filter-only lookup
          // getFilterFactoryFilter does not consider this factory.
          GNL_LINK_OBJECT_FACTORY_MAP.put(31, flParameterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(32, flPeriodEndFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(33, flPeriodFlexibleFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(34, flPeriodForeverFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(35, flPeriodInstantDurationFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(36, flPeriodInstantFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(37, flPeriodStartFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(39, flRegexpIdentifierFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(40, flRegexpSchemeFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(41, flRelativeFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(42, flScenarioFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(43, flSegmentFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(44, flSingleMeasureFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(45, flSpecificIdentifierFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(46, flSpecificSchemeFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(47, flTupleAncestorFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(48, flTupleLocationFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(49, flTupleParentFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(50, flTupleSiblingFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(51, flTypedDimensionFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(53, flValueNilFilterFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(54, flValuePrecisionFilterFactory); 
          // Generic-link factories 55 to 61, then the message factory 64. A put with an existing
          // key would replace the earlier factory, and no key in this constructor repeats.
          GNL_LINK_OBJECT_FACTORY_MAP.put(55, gnlResourceFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(56,gnlLabelFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(57, gnlReferenceFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(58, gnlElementDeclFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(59, gnlUserElementFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(60, gnlUserNodeFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(61, gnlDefaultLinkObjectFactory);
          GNL_LINK_OBJECT_FACTORY_MAP.put(64, gnlMessageFactory);
    }
   
    /**
     * Maps an arc's arcrole to the checker for that relationship kind. Several arcrole URIs lead
     * to the same checker: one per draft of the table specification, plus older axis-based names.
     * Supporting another draft means adding a branch to the matching group. Each comparison calls
     * equals on the literal, so a null arcrole matches nothing and falls to the unknown-relation
     * branch. A null arc throws NullPointerException on the first line. The information argument
     * is passed through, and no checker in this class reads it.
     */
    public FactoryInfo getFactoryInfo(UserArc arc,
            XWDLinkObject from, XWDLinkObject to,
            LinkInformation information) {
        String arcrole = arc.getArcrole();
        
        // Every branch below assigns result, so the null start value never reaches the return.
        TLFactoryInfo result = null;        
        // Label and reference arcroles are tested first. Both take generic arcs and the default
        // link model rather than a table link model.
        if ("http://xbrl.org/arcrole/2008/element-label".equals(arcrole)) {
            result = getFactoryElement_Label(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2008/element-reference".equals(arcrole)) {
            result = getFactoryElement_Reference(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2014/definition-node-subtree".equals(arcrole)) {
            result = getAxisSubtree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PR/2013-12-18/definition-node-subtree".equals(arcrole)) {
            result = getAxisSubtree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/CR/2013-11-13/definition-node-subtree".equals(arcrole)) {
            result = getAxisSubtree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-08-28/definition-node-subtree".equals(arcrole)) {
            result = getAxisSubtree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-05-17/definition-node-subtree".equals(arcrole)) {
            result = getAxisSubtree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-01-16/definition-node-subtree".equals(arcrole)) {
            result = getAxisSubtree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2011/axis-subtree".equals(arcrole)) {
            result = getAxisSubtree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2011/axis/axis-subtree".equals(arcrole)) {
            result = getAxisSubtree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2014/table-breakdown".equals(arcrole)) {
            result = getTableBreakdown(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PR/2013-12-18/table-breakdown".equals(arcrole)) {
            result = getTableBreakdown(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/CR/2013-11-13/table-breakdown".equals(arcrole)) {
            result = getTableBreakdown(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-08-28/table-breakdown".equals(arcrole)) {
            result = getTableBreakdown(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-05-17/table-breakdown".equals(arcrole)) {
            result = getTableBreakdown(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-01-16/table-breakdown".equals(arcrole)) {
            result = getTableBreakdown(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2011/table-axis".equals(arcrole)) {
            result = getTableBreakdown(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2014/breakdown-tree".equals(arcrole)) {
            result = getBreakdownTree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PR/2013-12-18/breakdown-tree".equals(arcrole)) {
            result = getBreakdownTree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/CR/2013-11-13/breakdown-tree".equals(arcrole)) {
            result = getBreakdownTree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-08-28/breakdown-tree".equals(arcrole)) {
            result = getBreakdownTree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-05-17/breakdown-tree".equals(arcrole)) {
            result = getBreakdownTree(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2014/table-filter".equals(arcrole)) {
            result = getTableFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PR/2013-12-18/table-filter".equals(arcrole)) {
            result = getTableFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/CR/2013-11-13/table-filter".equals(arcrole)) {
            result = getTableFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-08-28/table-filter".equals(arcrole)) {
            result = getTableFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-05-17/table-filter".equals(arcrole)) {
            result = getTableFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-01-16/table-filter".equals(arcrole)) {
            result = getTableFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2011/table-filter".equals(arcrole)) {
            result = getTableFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2014/table-parameter".equals(arcrole)) {
            result = getTableParameter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PR/2013-12-18/table-parameter".equals(arcrole)) {
            result = getTableParameter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/CR/2013-11-13/table-parameter".equals(arcrole)) {
            result = getTableParameter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-08-28/table-parameter".equals(arcrole)) {
            result = getTableParameter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-01-16/filter-node-filter".equals(arcrole)) {
            result = getFilterAxisFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2011/axis-filter".equals(arcrole)) {
            result = getFilterAxisFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2014/aspect-node-filter".equals(arcrole)) {
            result = getAspectNodeFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PR/2013-12-18/aspect-node-filter".equals(arcrole)) {
            result = getAspectNodeFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/CR/2013-11-13/aspect-node-filter".equals(arcrole)) {
            result = getAspectNodeFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-08-28/aspect-node-filter".equals(arcrole)) {
            result = getAspectNodeFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/PWD/2013-05-17/aspect-node-filter".equals(arcrole)) {
            result = getAspectNodeFilter(arc, from, to, information);
        } else if ("http://xbrl.org/arcrole/2008/boolean-filter".equals(arcrole)) {
            result = getFactoryBooleanFilter_SubFilter(arc, from, to, information);
        } else {                 
            result = getFactoryUnknownRelationLink(arc, from, to, information);
        }
        
        return result;
    }

    // error codes: 0 = no error, 4105 = source error, 4106 = target error, 4107 = arc error
    private TLFactoryInfo getFactoryBooleanFilter_SubFilter(UserArc arc,
            XWDLinkObject from, XWDLinkObject to,
            LinkInformation information) {
        // The local name and namespace are read once. The comparisons call equals on the literals,
        // so a null name or namespace fails the check instead of throwing.
        String arcLocalName = arc.getLocalName();
        String arcNS = arc.getNamespaceURI();
        // Zero means no error. Every checker in this class uses the same scheme, with 4107 marking
        // an arc of the wrong name or namespace.
        int arcError = 0; 
        // The condition is negated with == false, so arcError is set unless the arc is exactly
        // variableFilterArc in the variable namespace. For example, a generic arc with this
        // arcrole gets 4107 but is still classified.
        if (("variableFilterArc".equals(arcLocalName)
                && "http://xbrl.org/2008/variable".equals(arcNS)) == false) {
            // constraint error
            arcError = 4107;
        } 
        // Only the and and or filter factories may be the source of a sub-filter arc. They are
        // tested directly, before any general lookup.
        int fromError = 0;
        GNLLinkObjectFactory fromFactory = null;
        if (flAndFilterFactory.isSupported(from)) {
            // and filter
            fromFactory = flAndFilterFactory;       
        } else if (flOrFilterFactory.isSupported(from)) {
            // or filter
            fromFactory = flOrFilterFactory;
        } else {
            // Any other source is still resolved, so the object can be built, and 4105 marks the
            // source as invalid.
            fromFactory = getFactory(from);
            fromError = 4105;
        }
        
        int toError = 0;
        GNLLinkObjectFactory toFactory = null;
        // The target must be a filter according to getFilterFactoryFilter. No getFactory fallback
        // follows, unlike the other checkers, so a non-filter target leaves toFactory null
        // together with toError 4106.
        if ((toFactory = getFilterFactoryFilter(to)) == null) {
            // cannot be target of filter
            toError = 4106;
        }
        
        // Sub-filter arcs use the formula variable filter link model, not one of the table link
        // models.
        FLVariableFilterLinkModelFactory linkModelFactory = flVariableFilterLinkModelFactory;

        // The errors are returned inside the info rather than thrown, so one bad arc does not stop
        // the others from being classified.
        return new TLFactoryInfo(fromFactory, toFactory, linkModelFactory, fromError, toError, arcError);
    }

    /**
     * Checks an element-label arc: it must be a generic arc in the generic namespace, its source
     * is unrestricted, and its target must be a label. Example: a generic arc from a rule node to
     * a label yields the rule node factory, gnlLabelFactory and errors 0, 0, 0. The same arc
     * pointing at a reference yields the reference factory as target, with toError 4106.
     */
    private TLFactoryInfo getFactoryElement_Label(UserArc arc,
            XWDLinkObject from, XWDLinkObject to,
            LinkInformation information) {
        String arcLocalName = arc.getLocalName();
        String arcNS = arc.getNamespaceURI();
        int arcError = 0;
        
        if (("arc".equals(arcLocalName)
                && "http://xbrl.org/2008/generic".equals(arcNS)) == false) {
            // constraint error
            arcError = 4107;
        }
        // Any element may carry a label, so the source is resolved without a check and fromError
        // stays 0.
        GNLLinkObjectFactory fromFactory = getFactory(from);
        int fromError = 0;        
        GNLLinkObjectFactory toFactory = null;
        int toError = 0;
        // Only gnlLabelFactory passes. Any other target is still resolved through getFactory so it
        // can be built, and 4106 is recorded.
        if (gnlLabelFactory.isSupported(to)) {
            toFactory = gnlLabelFactory;
        } else {
            // cannot be target of label
            toFactory = getFactory(to);
            toError = 4106;
        }
        
        // Label and reference arcs both use the default link model factory.
        GNLDefaultLinkModelFactory linkModelFactory = gnlDefaultLinkModelFactory;

        return new TLFactoryInfo(fromFactory, toFactory, linkModelFactory, fromError, toError, arcError);
    }
    /**
     * Same checks as the label arc, except that the target must be accepted by
     * gnlReferenceFactory. For example, a reference arc to a label gives toError 4106, with the
     * label factory kept as the target.
     */
    private TLFactoryInfo getFactoryElement_Reference(UserArc arc,
            XWDLinkObject from, XWDLinkObject to,
            LinkInformation information) {
        String arcLocalName = arc.getLocalName();
        String arcNS = arc.getNamespaceURI();
        int arcError = 0;
        
        if (("arc".equals(arcLocalName)
                && "http://xbrl.org/2008/generic".equals(arcNS)) == false) {
            // constraint error
            arcError = 4107;
        }
        // Any element may carry a reference, so the source has no check and fromError stays 0.
        GNLLinkObjectFactory fromFactory = getFactory(from);
        int fromError = 0;

        GNLLinkObjectFactory toFactory = null;
        int toError = 0;
        if (gnlReferenceFactory.isSupported(to)) {
            toFactory = gnlReferenceFactory;
        } else {
            // cannot be target of reference
            toFactory = getFactory(to);
            toError = 4106;
        }
        
        GNLDefaultLinkModelFactory linkModelFactory = gnlDefaultLinkModelFactory;

        return new TLFactoryInfo(fromFactory, toFactory, linkModelFactory, fromError, toError, arcError);
    }

    /**
     * Fallback for arcroles this manager does not recognise. Both ends go through getFactory,
     * which never returns null because its last branch is the default link object factory, and
     * every error code is 0.
     */
    private TLFactoryInfo getFactoryUnknownRelationLink(UserArc arc,
            XWDLinkObject from, XWDLinkObject to, LinkInformation information) {
        GNLLinkObjectFactory fromFactory = getFactory(from);
        GNLLinkObjectFactory toFactory = getFactory(to);
        GNLDefaultLinkModelFactory linkModelFactory = gnlDefaultLinkModelFactory;

        return new TLFactoryInfo(fromFactory, toFactory, linkModelFactory, 0, 0, 0);

    }

    
    // used for identify factory
    public GNLLinkObjectFactory getFactory(XWDLinkObject xwdElement) {
        // Tries each factory's isSupported in a fixed order and returns the first that accepts the
        // element. If two factories accept the same element, the one earlier here wins. Table and
        // breakdown come first, then the definition nodes, then the formula filters and the
        // parameter, then the generic-link factories. An element no factory accepts gets
        // gnlDefaultLinkObjectFactory, so this method never returns null. The checkers rely on
        // that when they fall back to it after a failed check.
        if (tableFactory.isSupported(xwdElement)) {
            return tableFactory;
        } else if (breakdownFactory.isSupported(xwdElement)) {
            return breakdownFactory;
        } else if (ruleAxisFactory.isSupported(xwdElement)) {
            return ruleAxisFactory;
        } else if (conceptRelationshipAxisFactory.isSupported(xwdElement)) {
            return conceptRelationshipAxisFactory;
        } else if (dimensionRelationshipAxisFactory.isSupported(xwdElement)) {
            return dimensionRelationshipAxisFactory;
        } else if (filterAxisFactory.isSupported(xwdElement)) {
            return filterAxisFactory;
        } else if (aspectNodeFactory.isSupported(xwdElement)){
            return aspectNodeFactory;
            // filters
        } else if (flAndFilterFactory.isSupported(xwdElement)) {
            return flAndFilterFactory;
        } else if (flAspectCoverFilterFactory.isSupported(xwdElement)) {
            return flAspectCoverFilterFactory;
        } else if (flConceptBalanceFilterFactory.isSupported(xwdElement)) {
            return flConceptBalanceFilterFactory;
        } else if (flConceptCustomAttributeFilterFactory.isSupported(xwdElement)) {
            return flConceptCustomAttributeFilterFactory;
        } else if (flConceptDataTypeFilterFactory.isSupported(xwdElement)) {
            return flConceptDataTypeFilterFactory;
        } else if (flConceptNameFilterFactory.isSupported(xwdElement)) {
            return flConceptNameFilterFactory;
        } else if (flConceptPeriodTypeFilterFactory.isSupported(xwdElement)) {
            return flConceptPeriodTypeFilterFactory;
        } else if (flConceptRelationFilterFactory.isSupported(xwdElement)) {
            return flConceptRelationFilterFactory;         
        } else if (flConceptSubstitutionGroupFilterFactory.isSupported(xwdElement)) {
            return flConceptSubstitutionGroupFilterFactory;
        } else if (flExplicitDimensionFilterFactory.isSupported(xwdElement)) {
            return flExplicitDimensionFilterFactory;
        } else if (flGeneralFilterFactory.isSupported(xwdElement)) {
            return flGeneralFilterFactory;
        } else if (flGeneralMeasuresFilterFactory.isSupported(xwdElement)) {
            return flGeneralMeasuresFilterFactory;
        } else if (flIdentifierFilterFactory.isSupported(xwdElement)) {
            return flIdentifierFilterFactory;
        } else if (flMatchCompleteScenarioFilterFactory.isSupported(xwdElement)) {
            return flMatchCompleteScenarioFilterFactory;
        } else if (flMatchCompleteSegmentFilterFactory.isSupported(xwdElement)) {
            return flMatchCompleteSegmentFilterFactory;
        } else if (flMatchConceptFilterFactory.isSupported(xwdElement)) {
            return flMatchConceptFilterFactory;
        } else if (flMatchEntityIdentifierFilterFactory.isSupported(xwdElement)) {
            return flMatchEntityIdentifierFilterFactory;
        } else if (flMatchLocationFilterFactory.isSupported(xwdElement)) {
            return flMatchLocationFilterFactory;
        } else if (flMatchNonXDTScenarioFilterFactory.isSupported(xwdElement)) {
            return flMatchNonXDTScenarioFilterFactory;
        } else if (flMatchNonXDTSegmentFilterFactory.isSupported(xwdElement)) {
            return flMatchNonXDTSegmentFilterFactory;
        } else if (flMatchPeriodFilterFactory.isSupported(xwdElement)) {
            return flMatchPeriodFilterFactory;
        } else if (flMatchDimensionFilterFactory.isSupported(xwdElement)) {
            return flMatchDimensionFilterFactory;
        } else if (flMatchUnitFilterFactory.isSupported(xwdElement)) {
            return flMatchUnitFilterFactory;
        } else if (flOrFilterFactory.isSupported(xwdElement)) {
            return flOrFilterFactory;
        } else if (flParameterFactory.isSupported(xwdElement)) {
            return flParameterFactory;
        } else if (flPeriodEndFilterFactory.isSupported(xwdElement)) {
            return flPeriodEndFilterFactory;
        } else if (flPeriodFlexibleFilterFactory.isSupported(xwdElement)) {
            return flPeriodFlexibleFilterFactory;
        } else if (flPeriodForeverFilterFactory.isSupported(xwdElement)) {
            return flPeriodForeverFilterFactory;
        } else if (flPeriodInstantDurationFilterFactory.isSupported(xwdElement)) {
            return flPeriodInstantDurationFilterFactory;
        } else if (flPeriodInstantFilterFactory.isSupported(xwdElement)) {
            return flPeriodInstantFilterFactory;
        } else if (flPeriodStartFilterFactory.isSupported(xwdElement)) {
            return flPeriodStartFilterFactory;
        } else if (flRegexpIdentifierFilterFactory.isSupported(xwdElement)) {
            return flRegexpIdentifierFilterFactory;
        } else if (flRegexpSchemeFilterFactory.isSupported(xwdElement)) {
            return flRegexpSchemeFilterFactory;
        } else if (flRelativeFilterFactory.isSupported(xwdElement)) {
            return flRelativeFilterFactory;
        } else if (flScenarioFilterFactory.isSupported(xwdElement)) {
            return flScenarioFilterFactory;
        } else if (flSegmentFilterFactory.isSupported(xwdElement)) {
            return flSegmentFilterFactory;
        } else if (flSingleMeasureFilterFactory.isSupported(xwdElement)) {
            return flSingleMeasureFilterFactory;
        } else if (flSpecificIdentifierFilterFactory.isSupported(xwdElement)) {
            return flSpecificIdentifierFilterFactory;
        } else if (flSpecificSchemeFilterFactory.isSupported(xwdElement)) {
            return flSpecificSchemeFilterFactory;
        } else if (flTupleAncestorFilterFactory.isSupported(xwdElement)) {
            return flTupleAncestorFilterFactory;
        } else if (flTupleLocationFilterFactory.isSupported(xwdElement)) {
            return flTupleLocationFilterFactory;
        } else if (flTupleParentFilterFactory.isSupported(xwdElement)) {
            return flTupleParentFilterFactory;
        } else if (flTupleSiblingFilterFactory.isSupported(xwdElement)) {
            return flTupleSiblingFilterFactory;
        } else if (flTypedDimensionFilterFactory.isSupported(xwdElement)) {
            return flTypedDimensionFilterFactory;
        } else if (flValueNilFilterFactory.isSupported(xwdElement)) {
            return flValueNilFilterFactory;
        } else if (flValuePrecisionFilterFactory.isSupported(xwdElement)) {
            return flValuePrecisionFilterFactory;
         }else if(gnlMessageFactory.isSupported(xwdElement)) {
        	 return gnlMessageFactory;
        	 
    	 }else if (gnlLabelFactory.isSupported(xwdElement)) {
             return gnlLabelFactory;
    	 } else if (gnlReferenceFactory.isSupported(xwdElement)){
           return gnlReferenceFactory;
    	 }  else if(gnlResourceFactory.isSupported(xwdElement)){
            return gnlResourceFactory;
    	 }else if(gnlElementDeclFactory.isSupported(xwdElement)){
            return gnlElementDeclFactory;
    	 }else if(gnlUserElementFactory.isSupported(xwdElement)){
             return gnlUserElementFactory;
    	 }else if(gnlUserNodeFactory.isSupported(xwdElement)){
             return gnlUserNodeFactory;
    	 }else {
             return gnlDefaultLinkObjectFactory;
         }
       
    }
    
    /**
     * Checks a table-breakdown arc: the source must be a table and the target a breakdown. Worked
     * case: a tableBreakdownArc in a listed table namespace from a table to a rule node gives
     * arcError 0, and tableFactory with fromError 0. getFactoryFilter then returns
     * ruleAxisFactory, which is not a BreakdownFactory. The target therefore falls back to
     * getFactory, still the rule node factory, with the parsed table-breakdown target error.
     */
    private TLFactoryInfo getTableBreakdown(UserArc arc,
            XWDLinkObject from, XWDLinkObject to,
            LinkInformation information) {
        String arcLocalName = arc.getLocalName();
        String arcNS = arc.getNamespaceURI();
        
        // arc name and namespace check                
        int arcError = 0;
        // Accepted pairs are tableBreakdownArc in any of six table namespaces, or tableAxisArc in
        // the older table namespace. A name from one scheme with the other's namespace fails. The
        // empty if-branch is the success case.
        if (("tableBreakdownArc".equals(arcLocalName)
                && ("http://xbrl.org/2014/table".equals(arcNS)))
                || ("tableBreakdownArc".equals(arcLocalName)
                        && ("http://xbrl.org/PR/2013-12-18/table".equals(arcNS)))
                        || ("tableBreakdownArc".equals(arcLocalName)
                                && ("http://xbrl.org/CR/2013-11-13/table".equals(arcNS)))
                                || ("tableBreakdownArc".equals(arcLocalName)
                                        && ("http://xbrl.org/PWD/2013-08-28/table".equals(arcNS)))
                                        || ("tableBreakdownArc".equals(arcLocalName)
                                                && ("http://xbrl.org/PWD/2013-05-17/table".equals(arcNS)))
                                                || ("tableBreakdownArc".equals(arcLocalName)
                                                        && ("http://xbrl.org/PWD/2013-01-16/table".equals(arcNS)))
                                                        || ("tableAxisArc".equals(arcLocalName)
                                                                && ("http://xbrl.org/2011/table".equals(arcNS)))) {
           
        } else {
            arcError = 4107;
        }
        int fromError = 0;
        GNLLinkObjectFactory fromFactory = null;
        // A non-table source is still resolved so it can be built. Its error code is an
        // exception-class constant parsed from text, so a non-numeric constant would throw
        // NumberFormatException here.
        if (tableFactory.isSupported(from)) {            
            fromFactory = tableFactory;
        } else {
            fromFactory = getFactory(from);
            fromError = Integer
                    .parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_BREAKDOWN_SOURCE_ERROR);
        }        
        // The node-only lookup runs first and returns null for filters and generic elements. The
        // instanceof test then rejects tables and definition nodes, so only a breakdown passes.
        GNLLinkObjectFactory toFactory =getFactoryFilter (to) ;
        int toError = 0;
        if ((toFactory == null) || (toFactory instanceof BreakdownFactory == false)) {
            // this node cannot be target!
            toFactory = getFactory(to);
            toError = Integer
                    .parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_BREAKDOWN_TARGET_ERROR);
        }
        
        TableBreakdownLinkModelFactory linkModelFactory = tableBreakdownLinkModelFactory;
        return new TLFactoryInfo(fromFactory, toFactory, linkModelFactory,
                fromError, toError, arcError);
    }
    
    
    
    
    /**
     * Checks a breakdown-tree arc: the source must be a breakdown and the target one of the
     * definition nodes, the filter node included.
     */
    private TLFactoryInfo getBreakdownTree(UserArc arc,
            XWDLinkObject from, XWDLinkObject to,
            LinkInformation information) {
        String arcLocalName = arc.getLocalName();
        String arcNS = arc.getNamespaceURI();
        
        // arc name and namespace check                
        int arcError = 0;
        // Five table namespaces accept breakdownTreeArc. Unlike table-breakdown, there is no older
        // axis-based arc name.
        if (("breakdownTreeArc".equals(arcLocalName)
                && ("http://xbrl.org/2014/table".equals(arcNS)))
                || ("breakdownTreeArc".equals(arcLocalName)
                        && ("http://xbrl.org/PR/2013-12-18/table".equals(arcNS)))
                        || ("breakdownTreeArc".equals(arcLocalName)
                                && ("http://xbrl.org/CR/2013-11-13/table".equals(arcNS)))
                                || ("breakdownTreeArc".equals(arcLocalName)
                                        && ("http://xbrl.org/PWD/2013-08-28/table".equals(arcNS)))
                                        || ("breakdownTreeArc".equals(arcLocalName)
                                                && ("http://xbrl.org/PWD/2013-05-17/table".equals(arcNS)))) {
            // OK
        } else {
            //Error
            arcError = 4107;
        }
        int fromError = 0;
        GNLLinkObjectFactory fromFactory = null;
        // A source other than a breakdown keeps the factory getFactory finds and gets the
        // breakdown-tree source error.
        if (breakdownFactory.isSupported(from)) {
            fromFactory = breakdownFactory;
        } else {
            fromFactory = getFactory(from);
            fromError = Integer.parseInt(TableLinkbaseProcessException.XBRLTE_BREAKDOWN_TREE_SOURCE_ERROR);
        }
        
        // getFactoryFilter returns null for anything that is not a table or node. validNodes then
        // leaves out table and breakdown, so a breakdown-tree arc to another breakdown gets the
        // target error.
        GNLLinkObjectFactory toFactory = getFactoryFilter(to);
        // The set of allowed targets is rebuilt on each call. It holds this manager's own node
        // factory instances, and contains tests the target factory against them.
        Set<Object> validNodes = new HashSet<Object>();
        validNodes.add(ruleAxisFactory);
        validNodes.add(conceptRelationshipAxisFactory);
        validNodes.add(dimensionRelationshipAxisFactory);
        validNodes.add(aspectNodeFactory);
        // Filter nodes are valid targets of a breakdown tree. getAxisSubtree, by contrast, leaves
        // the filter node out of its target set.
        validNodes.add(filterAxisFactory);
        int toError = 0;
        // Example: a concept relationship node target passes with toError 0. A table target gets
        // tableFactory back from getFactory, plus the breakdown-tree target error.
        if ((toFactory == null) || validNodes.contains(toFactory) == false) {
            // this node cannot be target!
            toFactory = getFactory(to);
            toError = Integer.parseInt(TableLinkbaseProcessException.XBRLTE_BREAKDOWN_TREE_TARGET_ERROR);
        }      
        BreakdownTreeLinkModelFactory linkModelFactory = breakdownTreeLinkModelFactory;
        
        return new TLFactoryInfo(fromFactory, toFactory, linkModelFactory,
                fromError, toError, arcError);        
    }
    
    /**
     * Checks a table-filter arc: the source must be a table and the target any formula filter
     * known to getFilterFactoryFilter.
     */
    private TLFactoryInfo getTableFilter(UserArc arc,
            XWDLinkObject from, XWDLinkObject to,
            LinkInformation information) {
        String arcLocalName = arc.getLocalName();
        String arcNS = arc.getNamespaceURI();
        
        // arc name and namespace check                
        int arcError = 0;
        // tableFilterArc is the arc name in all seven namespaces here, the older table namespace
        // included. The older scheme needs no separate arc name for this relationship.
        if (("tableFilterArc".equals(arcLocalName)
                && ("http://xbrl.org/2014/table".equals(arcNS)))
                || ("tableFilterArc".equals(arcLocalName)
                        && ("http://xbrl.org/PR/2013-12-18/table".equals(arcNS)))
                        || ("tableFilterArc".equals(arcLocalName)
                                && ("http://xbrl.org/CR/2013-11-13/table".equals(arcNS)))
                                || ("tableFilterArc".equals(arcLocalName)
                                        && ("http://xbrl.org/PWD/2013-08-28/table".equals(arcNS)))
                                        || ("tableFilterArc".equals(arcLocalName)
                                                && ("http://xbrl.org/PWD/2013-05-17/table".equals(arcNS)))
                                                || ("tableFilterArc".equals(arcLocalName)
                                                        && ("http://xbrl.org/PWD/2013-01-16/table".equals(arcNS)))
                                                        || ("tableFilterArc".equals(arcLocalName)
                                                                && ("http://xbrl.org/2011/table".equals(arcNS)))) {
            // OK
        } else {
            //Error
            arcError = 4107;
        }
        
        int fromError = 0;
        GNLLinkObjectFactory fromFactory = null;
        // A source other than a table is still resolved and gets the table-filter source error
        // parsed from its constant.
        if (tableFactory.isSupported(from)) {
            fromFactory = tableFactory;
        } else {
            fromFactory = getFactory(from);
            fromError = Integer
                    .parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_FILTER_SOURCE_ERROR);
        }
        
        // Only filters are looked up, so a node, a parameter or a generic element gives null. It
        // is then resolved through getFactory and gets the table-filter target error.
        GNLLinkObjectFactory toFactory = getFilterFactoryFilter(to);
        int toError = 0;  
        if ((toFactory == null)){
            // this node cannot be target!
            toFactory = getFactory(to);
            toError = Integer
                    .parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_FILTER_TARGET_ERROR);
        }
        
        TableFilterLinkModelFactory linkModelFactory = tableFilterLinkModelFactory;
        return new TLFactoryInfo(fromFactory, toFactory, linkModelFactory,
                fromError, toError, arcError);
    }

    /**
     * Checks a table-parameter arc: the source must be a table and the target a parameter.
     */
    private TLFactoryInfo getTableParameter(UserArc arc,
            XWDLinkObject from, XWDLinkObject to,
            LinkInformation information) {
        String arcLocalName = arc.getLocalName();
        String arcNS = arc.getNamespaceURI();
        
        // arc name and namespace check                
        int arcError = 0;
        // Four namespaces accept tableParameterArc. Namespaces accepted by other checkers but not
        // listed here give 4107.
        if (("tableParameterArc".equals(arcLocalName)
                && ("http://xbrl.org/2014/table".equals(arcNS)))
                || ("tableParameterArc".equals(arcLocalName)
                        && ("http://xbrl.org/PR/2013-12-18/table".equals(arcNS)))
                        || ("tableParameterArc".equals(arcLocalName)
                                && ("http://xbrl.org/CR/2013-11-13/table".equals(arcNS)))
                                || ("tableParameterArc".equals(arcLocalName)
                                        && ("http://xbrl.org/PWD/2013-08-28/table".equals(arcNS)))) {
            // OK
        } else {
            //Error
            arcError = 4107;
        }
        
        int fromError = 0;
        GNLLinkObjectFactory fromFactory = null;
        // A source other than a table keeps its own factory and gets the table-parameter source
        // error.
        if (tableFactory.isSupported(from)) {
            fromFactory = tableFactory;
        } else {
            fromFactory = getFactory(from);
            fromError = Integer
                    .parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_PARAMETER_SOURCE_ERROR);
        }
        
        // The target uses the full lookup, because getFilterFactoryFilter does not know
        // parameters. The instanceof test that follows rejects anything but a parameter.
        GNLLinkObjectFactory toFactory = getFactory(to);
        int toError = 0;
        // Example: a table-parameter arc to a concept name filter resolves to the concept name
        // filter factory, which is not an FLParameterFactory. That factory stays as the target and
        // the parameter target error is set.
        if ((toFactory == null) || (toFactory instanceof FLParameterFactory == false)) {
            // this node cannot be target!
            toFactory = getFactory(to);
            toError = Integer
                    .parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_PARAMETER_TARGET_ERROR);
        }
        
        TableParameterLinkModelFactory linkModelFactory = tableParameterLinkModelFactory;
        return new TLFactoryInfo(fromFactory, toFactory, linkModelFactory,
                fromError, toError, arcError);
    }
    
    /**
     * Checks a filter-node filter arc: the source must be a filter node and the target a formula
     * filter. Failed ends get the literal codes 4105 and 4106, not parsed exception constants.
     */
    private TLFactoryInfo getFilterAxisFilter(UserArc arc,
            XWDLinkObject from, XWDLinkObject to,
            LinkInformation information) {
        String arcLocalName = arc.getLocalName();
        String arcNS = arc.getNamespaceURI();
        
        // arc name and namespace check                
        int arcError = 0;
        // filterNodeFilterArc is accepted in six table namespaces, and axisFilterArc in the older
        // one.
        if (("filterNodeFilterArc".equals(arcLocalName)
                && ("http://xbrl.org/2014/table".equals(arcNS)))
                || ("filterNodeFilterArc".equals(arcLocalName)
                        && ("http://xbrl.org/PR/2013-12-18/table".equals(arcNS)))
                        || ("filterNodeFilterArc".equals(arcLocalName)
                                && ("http://xbrl.org/CR/2013-11-13/table".equals(arcNS)))
                                || ("filterNodeFilterArc".equals(arcLocalName)
                                        && ("http://xbrl.org/PWD/2013-08-28/table".equals(arcNS)))
                                        || ("filterNodeFilterArc".equals(arcLocalName)
                                                && ("http://xbrl.org/PWD/2013-05-17/table".equals(arcNS)))
                                                || ("filterNodeFilterArc".equals(arcLocalName)
                                                        && ("http://xbrl.org/PWD/2013-01-16/table".equals(arcNS)))
                                                        || ("axisFilterArc".equals(arcLocalName)
                                                                && ("http://xbrl.org/2011/table".equals(arcNS)))) {
            // OK
        } else {
            // Error
            arcError = 4107;
        }
        
        int fromError = 0;
        GNLLinkObjectFactory fromFactory = null;
        // A source other than a filter node, a rule node for example, keeps the factory getFactory
        // finds and gets 4105.
        if (filterAxisFactory.isSupported(from)) {
            fromFactory = filterAxisFactory;
        } else {
            fromFactory = getFactory(from);
            fromError = 4105;
        }
        
        int toError = 0;
        // Only filters are looked up. A node or parameter target gets null here and is then
        // resolved through getFactory with toError 4106.
        GNLLinkObjectFactory toFactory = getFilterFactoryFilter(to);

        if (toFactory == null) {
            // this node cannot be target!
            toFactory = getFactory(to);
            toError = 4106;
        }
               
        FilterNodeFilterLinkModelFactory linkModelFactory = axisFilterLinkModelFactory;
        return new TLFactoryInfo(fromFactory, toFactory, linkModelFactory,
                fromError, toError, arcError);
    }

    /**
     * Checks an aspect-node filter arc: the source must be an aspect node and the target a formula
     * filter. Failed ends get codes parsed from the exception constants.
     */
    private TLFactoryInfo getAspectNodeFilter(UserArc arc,
            XWDLinkObject from, XWDLinkObject to,
            LinkInformation information) {
        String arcLocalName = arc.getLocalName();
        String arcNS = arc.getNamespaceURI();
        
        // arc name and namespace check                
        int arcError = 0;
        // Five namespaces accept aspectNodeFilterArc. Their order differs from the other checkers,
        // which has no effect because the tests are joined by or.
        if (("aspectNodeFilterArc".equals(arcLocalName)
                && ("http://xbrl.org/2014/table".equals(arcNS)))
                || ("aspectNodeFilterArc".equals(arcLocalName)
                        && ("http://xbrl.org/PWD/2013-05-17/table".equals(arcNS)))
                        || ("aspectNodeFilterArc".equals(arcLocalName)
                                && ("http://xbrl.org/PWD/2013-08-28/table".equals(arcNS)))
                        || ("aspectNodeFilterArc".equals(arcLocalName)
                                && ("http://xbrl.org/CR/2013-11-13/table".equals(arcNS))) 
                        || ("aspectNodeFilterArc".equals(arcLocalName)
                                && ("http://xbrl.org/PR/2013-12-18/table".equals(arcNS)))){
                                  
            // OK
        } else {
            // Error
            arcError = 4107;
        }
        
        int fromError = 0;
        GNLLinkObjectFactory fromFactory = null;
       
        // A source other than an aspect node, such as a filter node, keeps the factory getFactory
        // finds and gets the aspect-node filter source error.
        if (aspectNodeFactory.isSupported(from)) {
            fromFactory = aspectNodeFactory;
        } else {
            fromFactory = getFactory(from);
            fromError = Integer.parseInt(TableLinkbaseProcessException.XBRLTE_ASPECT_NODE_FILTER_SOURCE_ERROR);
        }
        
        // A target that is not a filter is resolved with getFactory so the object can still be
        // built, and the target error is set.
        GNLLinkObjectFactory toFactory = getFilterFactoryFilter(to);
        int toError = 0;        
        if (toFactory == null) {
            // this node cannot be target!
            toFactory = getFactory(to);
            toError = Integer.parseInt(TableLinkbaseProcessException.XBRLTE_ASPECT_NODE_FILTER_TARGET_ERROR);
        }
               
        AspectNodeFilterLinkModelFactory linkModelFactory = aspectNodeFilterLinkModelFactory;
        return new TLFactoryInfo(fromFactory, toFactory, linkModelFactory,
                fromError, toError, arcError);
    }

    
    
    /**
     * Checks a definition-node subtree arc, which links a parent definition node to a child. Rule
     * and aspect nodes are allowed parents. Concept and dimension relationship parents get a
     * separate prohibited-source error; anything else gets the general source error. Children may
     * be rule, concept relationship, dimension relationship or aspect nodes. Example: rule node to
     * filter node gives fromError 0, but filterAxisFactory is not in validNodes, so the target
     * keeps that factory with the subtree target error.
     */
    private TLFactoryInfo getAxisSubtree(UserArc arc,
            XWDLinkObject from, XWDLinkObject to,
            LinkInformation information) {
        String arcLocalName = arc.getLocalName();
        String arcNS = arc.getNamespaceURI();                
        // arc name and namespace check                
        int arcError = 0;
        // Besides definitionNodeSubtreeArc in six table namespaces and axisSubtreeArc in the older
        // one, a plain generic arc in the generic namespace also passes the arc check.
        if (("definitionNodeSubtreeArc".equals(arcLocalName)
                && ("http://xbrl.org/2014/table".equals(arcNS)))
                || ("definitionNodeSubtreeArc".equals(arcLocalName)
                        && ("http://xbrl.org/PR/2013-12-18/table".equals(arcNS)))
                        || ("definitionNodeSubtreeArc".equals(arcLocalName)
                                && ("http://xbrl.org/CR/2013-11-13/table".equals(arcNS)))
                                || ("definitionNodeSubtreeArc".equals(arcLocalName)
                                        && ("http://xbrl.org/PWD/2013-08-28/table".equals(arcNS)))                                            
                                        || ("definitionNodeSubtreeArc".equals(arcLocalName)
                                                && ("http://xbrl.org/PWD/2013-05-17/table".equals(arcNS)))
                                                || ("definitionNodeSubtreeArc".equals(arcLocalName)
                                                        && ("http://xbrl.org/PWD/2013-01-16/table".equals(arcNS)))         
                                                        || ("arc".equals(arcLocalName)
                                                                && ("http://xbrl.org/2008/generic".equals(arcNS)))                                                                    
                                                                || ("axisSubtreeArc".equals(arcLocalName)
                                                                        && ("http://xbrl.org/2011/table".equals(arcNS)))) {
         // OK
        } else {
            // Error
            arcError = 4107;
        }
        
        int fromError = 0;
        GNLLinkObjectFactory fromFactory = null;
        // Order matters here. Rule and aspect nodes are accepted first, then relationship nodes
        // are singled out so they get their own error code instead of the general one.
        if (ruleAxisFactory.isSupported(from)) {           
            fromFactory = ruleAxisFactory;
        } else if (aspectNodeFactory.isSupported(from)) {           
            fromFactory = aspectNodeFactory;
        } else if (conceptRelationshipAxisFactory.isSupported(from) || dimensionRelationshipAxisFactory.isSupported(from)) {
            fromFactory = getFactory(from);
            fromError = Integer.parseInt(TableLinkbaseProcessException.XBRLTE_PROHIBITED_DEFINITION_NODE_SUBTREE_SOURCE_ERROR);
        } else {
            // Any other source, a table, breakdown, filter node or filter, gets the general
            // subtree source error.
            fromFactory = getFactory(from);
            fromError = Integer.parseInt(TableLinkbaseProcessException.XBRLTE_DEFINITION_NODE_SUBTREE_SOURCE_ERROR);
        }
        // The set of allowed child factories is built fresh on each call. Filter nodes, tables and
        // breakdowns are not in it.
        Set<Object> validNodes = new HashSet<Object>();
        validNodes.add(ruleAxisFactory);
        validNodes.add(conceptRelationshipAxisFactory);
        validNodes.add(dimensionRelationshipAxisFactory);
        validNodes.add(aspectNodeFactory);
        GNLLinkObjectFactory toFactory = getFactoryFilter(to);
        int toError = 0;        
        if ((toFactory == null) || (validNodes.contains(toFactory) == false)) {
            // this node cannot be target!
            toFactory = getFactory(to);
            toError = Integer.parseInt(TableLinkbaseProcessException.XBRLTE_DEFINITION_NODE_SUBTREE_TARGET_ERROR);
        }
               
        DefinitionNodeSubtreeLinkModelFactory linkModelFactory = axisSubtreeLinkModelFactory;
        return new TLFactoryInfo(fromFactory, toFactory, linkModelFactory,
                fromError, toError, arcError);
    }
    
    // table and node factories only
    private GNLLinkObjectFactory getFactoryFilter (XWDLinkObject xwdElement) {
        // Node lookup used by the breakdown, breakdown-tree and subtree checkers. It returns the
        // first table, breakdown or definition-node factory that accepts the element, or null for
        // anything else, such as filters, parameters and generic elements. Callers treat null as
        // an invalid target and then fall back to getFactory.
        if (tableFactory.isSupported(xwdElement)) {
            return tableFactory;
        } else if (breakdownFactory.isSupported(xwdElement)) {
            return breakdownFactory;
        } else if (ruleAxisFactory.isSupported(xwdElement)) {
            return ruleAxisFactory;
        } else if (aspectNodeFactory.isSupported(xwdElement)) {
            return aspectNodeFactory;
        } else if (dimensionRelationshipAxisFactory.isSupported(xwdElement)) {
            return dimensionRelationshipAxisFactory;
        } else if (conceptRelationshipAxisFactory.isSupported(xwdElement)) {
            return conceptRelationshipAxisFactory;
        } else if (filterAxisFactory.isSupported(xwdElement)) {
            return filterAxisFactory;
        } else {
            return null;
        }
    }
  
    /**
     * Filter lookup used for the targets of boolean, table, filter-node and aspect-node filter
     * arcs. It returns the first formula filter factory that accepts the element, or null. The
     * parameter factory and every node or generic factory are left out, so a parameter linked as a
     * filter yields null and the caller's target error.
     */
    private GNLLinkObjectFactory getFilterFactoryFilter (XWDLinkObject xwdElement) {
        // filters            
        if (flAndFilterFactory.isSupported(xwdElement)) {
            return flAndFilterFactory;
        } else if (flAspectCoverFilterFactory.isSupported(xwdElement)) {
            return flAspectCoverFilterFactory;
        } else if (flConceptBalanceFilterFactory.isSupported(xwdElement)) {
            return flConceptBalanceFilterFactory;
        } else if (flConceptCustomAttributeFilterFactory.isSupported(xwdElement)) {
            return flConceptCustomAttributeFilterFactory;
        } else if (flConceptDataTypeFilterFactory.isSupported(xwdElement)) {
            return flConceptDataTypeFilterFactory;
        } else if (flConceptNameFilterFactory.isSupported(xwdElement)) {
            return flConceptNameFilterFactory;
        } else if (flConceptPeriodTypeFilterFactory.isSupported(xwdElement)) {
            return flConceptPeriodTypeFilterFactory;
        } else if (flConceptRelationFilterFactory.isSupported(xwdElement)) {
            return flConceptRelationFilterFactory;         
        } else if (flConceptSubstitutionGroupFilterFactory.isSupported(xwdElement)) {
            return flConceptSubstitutionGroupFilterFactory;
        } else if (flExplicitDimensionFilterFactory.isSupported(xwdElement)) {
            return flExplicitDimensionFilterFactory;
        } else if (flGeneralFilterFactory.isSupported(xwdElement)) {
            return flGeneralFilterFactory;
        } else if (flGeneralMeasuresFilterFactory.isSupported(xwdElement)) {
            return flGeneralMeasuresFilterFactory;
        } else if (flIdentifierFilterFactory.isSupported(xwdElement)) {
            return flIdentifierFilterFactory;
        } else if (flMatchCompleteScenarioFilterFactory.isSupported(xwdElement)) {
            return flMatchCompleteScenarioFilterFactory;
        } else if (flMatchCompleteSegmentFilterFactory.isSupported(xwdElement)) {
            return flMatchCompleteSegmentFilterFactory;
        } else if (flMatchConceptFilterFactory.isSupported(xwdElement)) {
            return flMatchConceptFilterFactory;
        } else if (flMatchEntityIdentifierFilterFactory.isSupported(xwdElement)) {
            return flMatchEntityIdentifierFilterFactory;
        } else if (flMatchLocationFilterFactory.isSupported(xwdElement)) {
            return flMatchLocationFilterFactory;
        } else if (flMatchNonXDTScenarioFilterFactory.isSupported(xwdElement)) {
            return flMatchNonXDTScenarioFilterFactory;
        } else if (flMatchNonXDTSegmentFilterFactory.isSupported(xwdElement)) {
            return flMatchNonXDTSegmentFilterFactory;
        } else if (flMatchPeriodFilterFactory.isSupported(xwdElement)) {
            return flMatchPeriodFilterFactory;
        } else if (flMatchDimensionFilterFactory.isSupported(xwdElement)) {
            return flMatchDimensionFilterFactory;
        } else if (flMatchUnitFilterFactory.isSupported(xwdElement)) {
            return flMatchUnitFilterFactory;
        } else if (flOrFilterFactory.isSupported(xwdElement)) {
            return flOrFilterFactory;
        } else if (flPeriodEndFilterFactory.isSupported(xwdElement)) {
            return flPeriodEndFilterFactory;
        } else if (flPeriodFlexibleFilterFactory.isSupported(xwdElement)) {
            return flPeriodFlexibleFilterFactory;
        } else if (flPeriodForeverFilterFactory.isSupported(xwdElement)) {
            return flPeriodForeverFilterFactory;
        } else if (flPeriodInstantDurationFilterFactory.isSupported(xwdElement)) {
            return flPeriodInstantDurationFilterFactory;
        } else if (flPeriodInstantFilterFactory.isSupported(xwdElement)) {
            return flPeriodInstantFilterFactory;
        } else if (flPeriodStartFilterFactory.isSupported(xwdElement)) {
            return flPeriodStartFilterFactory;
        } else if (flRegexpIdentifierFilterFactory.isSupported(xwdElement)) {
            return flRegexpIdentifierFilterFactory;
        } else if (flRegexpSchemeFilterFactory.isSupported(xwdElement)) {
            return flRegexpSchemeFilterFactory;
        } else if (flRelativeFilterFactory.isSupported(xwdElement)) {
            return flRelativeFilterFactory;
        } else if (flScenarioFilterFactory.isSupported(xwdElement)) {
            return flScenarioFilterFactory;
        } else if (flSegmentFilterFactory.isSupported(xwdElement)) {
            return flSegmentFilterFactory;
        } else if (flSingleMeasureFilterFactory.isSupported(xwdElement)) {
            return flSingleMeasureFilterFactory;
        } else if (flSpecificIdentifierFilterFactory.isSupported(xwdElement)) {
            return flSpecificIdentifierFilterFactory;
        } else if (flSpecificSchemeFilterFactory.isSupported(xwdElement)) {
            return flSpecificSchemeFilterFactory;
        } else if (flTupleAncestorFilterFactory.isSupported(xwdElement)) {
            return flTupleAncestorFilterFactory;
        } else if (flTupleLocationFilterFactory.isSupported(xwdElement)) {
            return flTupleLocationFilterFactory;
        } else if (flTupleParentFilterFactory.isSupported(xwdElement)) {
            return flTupleParentFilterFactory;
        } else if (flTupleSiblingFilterFactory.isSupported(xwdElement)) {
            return flTupleSiblingFilterFactory;
        } else if (flTypedDimensionFilterFactory.isSupported(xwdElement)) {
            return flTypedDimensionFilterFactory;
        } else if (flValueNilFilterFactory.isSupported(xwdElement)) {
            return flValueNilFilterFactory;
        } else if (flValuePrecisionFilterFactory.isSupported(xwdElement)) {
            return flValuePrecisionFilterFactory;
        } else {        
            return null;
        }
        
    }
    
    /**
     * Delegates to this manager's table factory. Factories are instance fields, so another
     * manager's tables do not appear here.
     */
    public GNLLinkObjectList getTables() {
        return tableFactory.getTableList();
    }
    /**
     * Gathers definition nodes into a new list on each call. Each factory's nodes are appended in
     * this order: rule, aspect, filter, dimension relationship, concept relationship.
     */
    public GNLLinkObjectList getAxes() {
        GNLLinkObjectListImpl axes = new GNLLinkObjectListImpl();
        // The return value of addAxes is ignored because that method fills axes in place and
        // returns the same list.
        addAxes(axes,ruleAxisFactory);
        addAxes(axes,aspectNodeFactory);
        addAxes(axes,filterAxisFactory);
        addAxes(axes,dimensionRelationshipAxisFactory);
        addAxes(axes,conceptRelationshipAxisFactory);
        return axes;
    }
    
    public GNLLinkObjectList getBreakdowns() {
    // Breakdowns come only from this manager's breakdown factory, not from the type map.
    return breakdownFactory.getBreakdowns();
    }

    /**
     * Hands a list to the factory registered under factoryType and reports whether one was found.
     * Example: 67 gives the list to tableFactory and returns true. -1, or 1, which has no entry,
     * returns false and no factory is touched.
     */
    public boolean setCreatedGNLLinkObjects(GNLLinkObjectListImpl linkObjectList, int factoryType) {
        if (factoryType < 0 || GNL_LINK_OBJECT_FACTORY_MAP.containsKey(new Integer(factoryType)) == false) {
            return false;
        }
        // containsKey and get look up equal keys, so after the check above this get finds a
        // factory and the call cannot hit null.
        GNL_LINK_OBJECT_FACTORY_MAP.get(factoryType).setCreatedGNLLinkObjects(linkObjectList);
        return true;
    }

    /**
     * Appends one factory's definition nodes to axes, choosing a cast by the factory's class. A
     * factory that matches none of the listed classes, or returns a null list, adds nothing.
     */
    private GNLLinkObjectList addAxes(GNLLinkObjectListImpl axes, GNLLinkObjectFactory factory) {
        GNLLinkObjectList linkObjectList = null;
        if (factory instanceof RuleNodeFactory) {
            linkObjectList = ((RuleNodeFactory)factory).getAxes();
        } else if (factory instanceof FilterNodeFactory) {
            linkObjectList = ((FilterNodeFactory)factory).getAxes();
        } else if (factory instanceof ConceptRelationshipNodeFactory) {
            linkObjectList = ((ConceptRelationshipNodeFactory)factory).getAxes();
        } else if (factory instanceof DimensionRelationshipNodeFactory) {
            linkObjectList = ((DimensionRelationshipNodeFactory)factory).getAxes();
        } else if (factory instanceof SelectionNodeFactory) {
            linkObjectList = ((SelectionNodeFactory)factory).getAxes();
        } else if (factory instanceof CompositionNodeFactory) {
            linkObjectList = ((CompositionNodeFactory)factory).getAxes();
        } else if (factory instanceof TupleNodeFactory) {
            linkObjectList = ((TupleNodeFactory)factory).getAxes();
       
        }
        // A null list is skipped. Otherwise elements are added one at a time by index, in the
        // source list's order, after whatever axes already holds.
        if (linkObjectList != null) {
            for (int i=0;i<linkObjectList.size();++i) {
               axes.add(linkObjectList.get(i));
            }
        }
        return axes;
    }

    /**
     * Returns the factory registered under a type key, or null for a negative or unregistered key.
     * For example, 82 gives the aspect node factory and 13 gives null.
     */
    public GNLLinkObjectFactory getFactory(int factoryType) {
        if (factoryType < 0 || GNL_LINK_OBJECT_FACTORY_MAP.containsKey(new Integer(factoryType)) == false) {
            return null;
        }
        // The int is boxed to an Integer so it equals the keys put in the constructor, which were
        // boxed the same way.
        return GNL_LINK_OBJECT_FACTORY_MAP.get(new Integer(factoryType));
    }

    /**
     * Wraps the factory for a single element, with no arc involved. getFactory always returns a
     * factory, the default one at worst, so the wrapped factory is never null.
     */
    public IsolatedFactoryInfo getIsolatedFactoryInfo(XWDLinkObject xwdLinkObject) {
        GNLLinkObjectFactory factory = getFactory(xwdLinkObject);
        return new TLIsolatedFactoryInfo(factory);
    }
    
    
}
