/*
 * Maps Java constants to the string keys of the formula editor's resource bundle, and loads that
 * bundle for a language. Each key constant is a plain string starting with formulaEditor., and
 * nothing here checks that a bundle defines it. The three loaders all use the base name
 * RESOURCE_NAME, taken from the FormulaEditorResource class in this package, and the class loader
 * of this class, so they differ only in the Locale they request. getBundle picks one of the other
 * two from a language code. No state is kept beyond the constants, and ResourceBundle's own cache
 * serves repeated loads of the same base name and locale.
 */
package com.belnonex.xml.xbrl.tool.formula.res;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Has only static members. Every key field is a static final String set from a literal, so it is a
 * compile-time constant that the Java compiler copies into each class that reads it. A changed key
 * value therefore reaches those classes only after they are recompiled, not when this class alone
 * is replaced.
 */
public final class FormulaEditorResourceKeys {
    /**
     * The binary name of FormulaEditorResource, used as the base name for every getBundle call
     * below. It comes from Class.getName rather than a literal, so it is not a compile-time
     * constant: it is computed when this class initializes, and it follows FormulaEditorResource
     * automatically if that class is renamed or moved. With this base name, the default
     * ResourceBundle lookup tries a class of that name first and then a properties file at the
     * matching path, adding locale suffixes such as _ja_JP or _ja when a locale is given.
     */
    public static final String RESOURCE_NAME = FormulaEditorResource.class.getName();
    
    /**
     * Each key is the text formulaEditor. followed by the field name, so the bundle entry for a
     * field can be found from its name. The exceptions are noted where they occur further down.
     * Keys are matched case-sensitively and as whole strings, so the bundle entry must match the
     * value exactly.
     */
    public static final String labelFormulaEditor = "formulaEditor.labelFormulaEditor";
    
    /**
     * Field order has no effect on lookups, so new keys can be added anywhere in this class.
     * However, two fields that hold the same string read one shared bundle entry.
     */
    public static final String labelDataMappingTool = "formulaEditor.labelDataMappingTool";

    public static final String labelFilterPane = "formulaEditor.labelFilterPane";

    public static final String labelVariablePane = "formulaEditor.labelVariablePane";

    /**
     * labelInputTaxonomy and labelOutputTaxonomy are separate entries from errSpecifyInputTaxonomy
     * and errSpecifyOutputTaxonomy further down, so rewording a label leaves the matching error
     * text unchanged.
     */
    public static final String labelInputTaxonomy = "formulaEditor.labelInputTaxonomy";
    
    public static final String labelOutputTaxonomy = "formulaEditor.labelOutputTaxonomy";
    
    public static final String labelFormulaDefinition = "formulaEditor.labelFormulaDefinition";
    
    public static final String labelFormulaAssertionPane = "formulaEditor.labelFormulaAssertionPane";
    
    /**
     * Field names carry a prefix such as label, menu, com, err, desc, msg, mes, expr or confirm,
     * and the key string repeats that prefix. Changing a field's prefix in its name alone
     * therefore leaves its key, and so its bundle entry, as it was.
     */
    public static final String menuEditorViewSetting = "formulaEditor.menuEditorViewSetting";
    
    public static final String labelFormulaResource = "formulaEditor.labelFormulaResource";
    
    /**
     * One key being the start of another, as labelFormulaResource is of
     * labelFormulaResourceContent, has no effect on lookup, because ResourceBundle matches whole
     * keys only.
     */
    public static final String labelFormulaResourceContent = "formulaEditor.labelFormulaResourceContent";
    
    /**
     * labelShowContentString, labelShowLabel and labelShowLabelAndContentString are three
     * independent entries. The bundle needs each of them defined for the corresponding lookup to
     * succeed.
     */
    public static final String labelShowContentString = "formulaEditor.labelShowContentString";

    public static final String labelShowLabel = "formulaEditor.labelShowLabel";
    
    public static final String labelShowLabelAndContentString = "formulaEditor.labelShowLabelAndContentString";

    /**
     * The two keys after this one extend its name with Normal and Abbriviated. The bundle entry
     * must be spelled exactly like the key string, because renaming a field does not change the
     * literal it holds.
     */
    public static final String labelResourceType = "formulaEditor.labelResourceType";
    
    public static final String labelResourceTypeNormal = "formulaEditor.labelResourceTypeNormal";
    
    public static final String labelResourceTypeAbbriviated = "formulaEditor.labelResourceTypeAbbriviated";
    
    /**
     * The two keys below extend this one with QName and Label, giving
     * formulaEditor.labelConceptQNameQName and formulaEditor.labelConceptQNameLabel. Each is a
     * distinct entry from formulaEditor.labelConceptQName itself.
     */
    public static final String labelConceptQName = "formulaEditor.labelConceptQName";
    
    public static final String labelConceptQNameQName = "formulaEditor.labelConceptQNameQName";
    
    public static final String labelConceptQNameLabel = "formulaEditor.labelConceptQNameLabel";
    
    /**
     * The com prefix runs from here to comAddFormula. It appears again later in comAddLabel,
     * comEditLabel and comRemoveLabel, and in comAddCustomFunction, comEditCustomFunction and
     * comRemoveCustomFunction. In each case the prefix is part of the key text as well as the
     * field name.
     */
    public static final String comAddBooleanFilterArc = "formulaEditor.comAddBooleanFilterArc";

    public static final String comAddAssertionSetArc = "formulaEditor.comAddAssertionSetArc";

    public static final String comAddConsistencyAssertionFormulaArc = "formulaEditor.comAddConsistencyAssertionFormulaArc";

    public static final String comAddConsistencyAssertionParameterArc = "formulaEditor.comAddConsistencyAssertionParameterArc";

    public static final String comAddVariableFilterArc = "formulaEditor.comAddVariableFilterArc";
    
    public static final String comAddVariableSetArc = "formulaEditor.comAddVariableSetArc";

    public static final String comAddVariableSetFilterArc = "formulaEditor.comAddVariableSetFilterArc";
    
    public static final String comEditFormulaOutputSetting = "formulaEditor.comEditFormulaOutputSetting";
    
    public static final String comAddResourceRelationships = "formulaEditor.comAddResourceRelationships";

    public static final String comAddFormula = "formulaEditor.comAddFormula";

    public static final String menuAddFilter = "formulaEditor.menuAddFilter";

    /**
     * Filter label keys run without blank lines from here to labelValuePrecisionFilter, and each
     * maps to its own entry named after its field. Later keys such as
     * labelCreateExplicitDimensionFilter, labelCreateTupleFilter and
     * labelConceptRelationshipFilter are separate entries, not aliases of these.
     */
    public static final String labelBooleanFilter = "formulaEditor.labelBooleanFilter";
    public static final String labelAndFilter = "formulaEditor.labelAndFilter";
    public static final String labelOrFilter = "formulaEditor.labelOrFilter";
    public static final String labelConceptFilter= "formulaEditor.labelConceptFilter";
    public static final String labelConceptNameFilter = "formulaEditor.labelConceptNameFilter";
    public static final String labelConceptBalanceFilter= "formulaEditor.labelConceptBalanceFilter";
    public static final String labelConceptCustomAttributeFilter= "formulaEditor.labelConceptCustomAttributeFilter";
    public static final String labelConceptDataTypeFilter= "formulaEditor.labelConceptDataTypeFilter";
    public static final String labelConceptPeriodTypeFilter= "formulaEditor.labelConceptPeriodTypeFilter";
    public static final String labelConceptSubstitutionGroupFilter= "formulaEditor.labelConceptSubstitutionGroupFilter";
    public static final String labelDimensionFilter= "formulaEditor.labelDimensionFilter";
    public static final String labelExplicitDimensionFilter= "formulaEditor.labelExplicitDimensionFilter";
    public static final String labelTypedDimensionFilter= "formulaEditor.labelTypedDimensionFilter";
    public static final String labelEntityFilter  = "formulaEditor.labelEntityFilter";
    public static final String labelIdentifierFilter= "formulaEditor.labelIdentifierFilter";
    public static final String labelRegularExpressionIdentifierFilter= "formulaEditor.labelRegularExpressionIdentifierFilter";
    public static final String labelRegularExpressionSchemeFilter = "formulaEditor.labelRegularExpressionSchemeFilter";
    public static final String labelSpecificIdentifierFilter = "formulaEditor.labelSpecificIdentifierFilter";
    public static final String labelSpecificSchemeFilter  = "formulaEditor.labelSpecificSchemeFilter";
    public static final String labelGeneralFilter  = "formulaEditor.labelGeneralFilter";
    /**
     * The labelMatch…Filter keys from here to labelMatchUnitFilter are distinct from labelMatch,
     * labelMatchAll and labelMatchAny further down, even though they share the leading text.
     */
    public static final String labelMatchFilter= "formulaEditor.labelMatchFilter";
    public static final String labelMatchCompleteScenarioFilter= "formulaEditor.labelMatchCompleteScenarioFilter";
    public static final String labelMatchCompleteSegmentFilter = "formulaEditor.labelMatchCompleteSegmentFilter";
    public static final String labelMatchConceptFilter= "formulaEditor.labelMatchConceptFilter";
    public static final String labelMatchEntityIdentifierFilter= "formulaEditor.labelMatchEntityIdentifierFilter";
    public static final String labelMatchLocationFilter= "formulaEditor.labelMatchLocationFilter";
    public static final String labelMatchNoNXDTScenarioFilter = "formulaEditor.labelMatchNoNXDTScenarioFilter";
    public static final String labelMatchNoNXDTSegmentFilter = "formulaEditor.labelMatchNoNXDTSegmentFilter";
    public static final String labelMatchPeriodFilter= "formulaEditor.labelMatchPeriodFilter";
    public static final String labelMatchDimensionFilter= "formulaEditor.labelMatchDimensionFilter";
    public static final String labelMatchUnitFilter= "formulaEditor.labelMatchUnitFilter";
    /**
     * labelPeriodFilter comes first, and the six period keys after it up to
     * labelPeriodStartDateFilter follow it. Each has its own entry, and none falls back to
     * labelPeriodFilter when its own entry is missing.
     */
    public static final String labelPeriodFilter= "formulaEditor.labelPeriodFilter";
    public static final String labelPeriodEndDateFilter= "formulaEditor.labelPeriodEndDateFilter";
    public static final String labelPeriodFlexibleFilter= "formulaEditor.labelPeriodFlexibleFilter";
    public static final String labelPeriodForeverFilter = "formulaEditor.labelPeriodForeverFilter";
    public static final String labelPeriodInstantDurationFilter= "formulaEditor.labelPeriodInstantDurationFilter";
    public static final String labelPeriodInstantFilter= "formulaEditor.labelPeriodInstantFilter";
    public static final String labelPeriodStartDateFilter= "formulaEditor.labelPeriodStartDateFilter";
    public static final String labelRelativeFilter= "formulaEditor.labelRelativeFilter";
    /**
     * labelSegmentScenarioFilter, labelSegmentFilter and labelScenarioFilter are three keys. The
     * combined one is not derived from the other two.
     */
    public static final String labelSegmentScenarioFilter = "formulaEditor.labelSegmentScenarioFilter";
    public static final String labelSegmentFilter= "formulaEditor.labelSegmentFilter";
    public static final String labelScenarioFilter= "formulaEditor.labelScenarioFilter";
    public static final String labelTupleFilter= "formulaEditor.labelTupleFilter";
    public static final String labelTupleAncestorFilter= "formulaEditor.labelTupleAncestorFilter";
    public static final String labelTupleLocationFilter= "formulaEditor.labelTupleLocationFilter";
    public static final String labelTupleParentFilter= "formulaEditor.labelTupleParentFilter";
    public static final String labelTupleSiblingFilter= "formulaEditor.labelTupleSiblingFilter";
    public static final String labelUnitFilter= "formulaEditor.labelUnitFilter";
    public static final String labelUnitSingleMeasureFilter = "formulaEditor.labelUnitSingleMeasureFilter";
    public static final String labelUnitGeneralMeasureFilter= "formulaEditor.labelUnitGeneralMeasureFilter";
    public static final String labelValueFilter= "formulaEditor.labelValueFilter";
    public static final String labelValueNilFilter= "formulaEditor.labelValueNilFilter";
    public static final String labelValuePrecisionFilter= "formulaEditor.labelValuePrecisionFilter";

    /**
     * The three keys after this one cover fact variables, general variables and parameters.
     * labelParameter is a different entry from labelParameterName, labelParameterType,
     * labelParameterDefaultValue and labelParameterRequired further down.
     */
    public static final String menuAddVariable = "formulaEditor.menuAddVariable";
    
    public static final String labelFactVariable = "formulaEditor.labelFactVariable";
    
    public static final String labelGeneralVariable = "formulaEditor.labelGeneralVariable";
    
    public static final String labelParameter = "formulaEditor.labelParameter";

    /**
     * labelFormula and the assertion keys up to labelAssertionSet follow this menu key.
     * labelFormula is a separate entry from labelFormulaDefinition, labelFormulaStructure and the
     * other keys whose names begin with it.
     */
    public static final String menuAddFormulaAssertion = "formulaEditor.menuAddFormulaAssertion";
    
    public static final String labelFormula = "formulaEditor.labelFormula";

    public static final String labelExistenceAssertion = "formulaEditor.labelExistenceAssertion";
    
    public static final String labelValueAssertion = "formulaEditor.labelValueAssertion";

    public static final String labelConsistencyAssertion = "formulaEditor.labelConsistencyAssertion";
    
    public static final String labelAssertionSet = "formulaEditor.labelAssertionSet";

    /**
     * menuEdit, menuRemoveRelationship and menuRemoveDefinition are unrelated to
     * menuEditCoverAttribute and menuEditComplementAttribute below, apart from the shared text in
     * their names.
     */
    public static final String menuEdit = "formulaEditor.menuEdit";
    
    public static final String menuRemoveRelationship = "formulaEditor.menuRemoveRelationship";
    
    public static final String menuRemoveDefinition = "formulaEditor.menuRemoveDefinition";

    public static final String labelAspectModelAttribute = "formulaEditor.labelAspectModelAttribute";
    
    public static final String labelImplicitFilteringAttribute  = "formulaEditor.labelImplicitFilteringAttribute";

    /**
     * labelVariable and labelVariables differ only in the trailing s, and the bundle has to define
     * both spellings as separate entries.
     */
    public static final String labelVariable  = "formulaEditor.labelVariable";

    public static final String labelVariables  = "formulaEditor.labelVariables";
    
    public static final String labelVariableName = "formulaEditor.labelVariableName";
    
    public static final String labelEditVariableName = "formulaEditor.labelEditVariableName";

    public static final String labelExpression = "formulaEditor.labelExpression";

    public static final String labelPrecondition = "formulaEditor.labelPrecondition";

    public static final String labelStrictAttribute  = "formulaEditor.labelStrictAttribute";

    /**
     * labelRadius is followed by three choice keys ending in None, Absolute and Proportional. They
     * are looked up on their own, so none of them inherits text from labelRadius.
     */
    public static final String labelRadius = "formulaEditor.labelRadius";

    public static final String labelRadiusNone = "formulaEditor.labelRadiusNone";

    public static final String labelRadiusAbsolute = "formulaEditor.labelRadiusAbsolute";

    public static final String labelRadiusProportional = "formulaEditor.labelRadiusProportional";

    /**
     * labelBindMethod is followed by labelOneFact and labelAllFact. Both keys use the singular
     * Fact in their names.
     */
    public static final String labelBindMethod = "formulaEditor.labelBindMethod";

    public static final String labelOneFact = "formulaEditor.labelOneFact";
    
    public static final String labelAllFact = "formulaEditor.labelAllFact";
    
    public static final String labelFallbackValue = "formulaEditor.labelFallbackValue";
    
    public static final String labelSelectAttribute = "formulaEditor.labelSelectAttribute";
    
    public static final String labelParameterName = "formulaEditor.labelParameterName";
    
    public static final String labelParameterType = "formulaEditor.labelParameterType";
    
    public static final String labelParameterDefaultValue = "formulaEditor.labelParameterDefaultValue";
    
    public static final String labelParameterRequired = "formulaEditor.labelParameterRequired";
    
    public static final String labelConceptName  = "formulaEditor.labelConceptName";
    
    public static final String labelConceptQNameExpression  = "formulaEditor.labelConceptQNameExpression";

    /**
     * The label and menu keys for the cover and complement attributes are four separate entries.
     * Changing the label text does not change the menu text.
     */
    public static final String labelCoverAttribute = "formulaEditor.labelCoverAttribute";
    
    public static final String labelComplementAttribute = "formulaEditor.labelComplementAttribute";
    
    public static final String menuEditCoverAttribute = "formulaEditor.menuEditCoverAttribute";
    
    public static final String menuEditComplementAttribute = "formulaEditor.menuEditComplementAttribute";
    
    public static final String labelOutputSetting  = "formulaEditor.labelOutputSetting";

    public static final String labelOutputSource  = "formulaEditor.labelOutputSource";

    public static final String labelUncoveredAspects  = "formulaEditor.labelUncoveredAspects";
    
    /**
     * labelNotSpecified here and labelNotSpecify further down differ only in their endings, and
     * each needs its own entry in the bundle.
     */
    public static final String labelNotSpecified = "formulaEditor.labelNotSpecified";

    public static final String labelPrecisionDecimals = "formulaEditor.labelPrecisionDecimals";
    
    public static final String labelOutputAttribute = "formulaEditor.labelOutputAttribute";

    public static final String labelPrecisionAttribute = "formulaEditor.labelPrecisionAttribute";

    public static final String labelDecimalsAttribute = "formulaEditor.labelDecimalsAttribute";

    public static final String labelSameValueAsSourceVariable = "formulaEditor.labelSameValueAsSourceVariable";

    public static final String labelAspectsSetting  = "formulaEditor.labelAspectsSetting";

    public static final String labelAddAspect = "formulaEditor.labelAddAspect";

    public static final String labelRemoveAspect = "formulaEditor.labelRemoveAspect";

    /**
     * labelConceptAspect opens a run of aspect keys. Each aspect (entity, period, unit, segment,
     * scenario, explicit and typed dimension) has its own label key, and the Specify… keys between
     * them are shared entries rather than copies per aspect.
     */
    public static final String labelConceptAspect = "formulaEditor.labelConceptAspect";
    
    public static final String labelSpecifyConceptName = "formulaEditor.labelSpecifyConceptName";
    
    public static final String labelSpecifyConceptExpression = "formulaEditor.labelSpecifyConceptExpression";
    
    public static final String labelSpecifyVariable = "formulaEditor.labelSpecifyVariable";
    
    public static final String labelEntityAspect  = "formulaEditor.labelEntityAspect";

    public static final String labelIdentifier  = "formulaEditor.labelIdentifier";

    public static final String labelScheme  = "formulaEditor.labelScheme";
    
    public static final String labelIdentifierExpression = "formulaEditor.labelIdentifierExpression";

    public static final String labelSchemeExpression = "formulaEditor.labelSchemeExpression";

    public static final String labelPeriodAspect  = "formulaEditor.labelPeriodAspect";

    public static final String labelSameValueAsSpecifiedVariable = "formulaEditor.labelSameValueAsSpecifiedVariable";

    public static final String labelSpecifyInstant  = "formulaEditor.labelSpecifyInstant";
    
    public static final String labelSpecifyDuration  = "formulaEditor.labelSpecifyDuration";

    public static final String labelSpecifyForever  = "formulaEditor.labelSpecifyForever";
    
    public static final String labelInstantExpression  = "formulaEditor.labelInstantExpression";

    public static final String labelStartDateExpression  = "formulaEditor.labelStartDateExpression";

    public static final String labelEndDateExpression  = "formulaEditor.labelEndDateExpression";

    public static final String labelUnitAspect  = "formulaEditor.labelUnitAspect";

    /**
     * labelOutputMode is followed by labelOutputAppend and labelOutputReplace, and then by
     * labelMultiply and labelDivide, each as its own entry.
     */
    public static final String labelOutputMode  = "formulaEditor.labelOutputMode";
    
    public static final String labelOutputAppend  = "formulaEditor.labelOutputAppend";
    
    public static final String labelOutputReplace  = "formulaEditor.labelOutputReplace";

    public static final String labelMultiply  = "formulaEditor.labelMultiply";
    
    public static final String labelDivide  = "formulaEditor.labelDivide";
    
    public static final String labelSegmentAspect  = "formulaEditor.labelSegmentAspect";

    public static final String labelScenarioAspect  = "formulaEditor.labelScenarioAspect";

    public static final String labelSpecifyXMLFragment  = "formulaEditor.labelSpecifyXMLFragment";
    
    public static final String labelSpecifyExpression  = "formulaEditor.labelSpecifyExpression";
 
    /**
     * labelSpecifyEmpty is a different key from labelEmpty further down, so the two entries can
     * hold different text.
     */
    public static final String labelSpecifyEmpty  = "formulaEditor.labelSpecifyEmpty";
    
    public static final String labelExplicitDimensionAspect  = "formulaEditor.labelExplicitDimensionAspect";

    public static final String labelTypedDimensionAspect  = "formulaEditor.labelTypedDimensionAspect";

    public static final String labelDimension  = "formulaEditor.labelDimension";

    public static final String labelMemberSelectionMethod  = "formulaEditor.labelMemberSelectionMethod";

    /**
     * labelSpecifyMemberName and labelSpecifyMemberExpression are also read through
     * labelSpecifyDimensionName and labelSpecifyDimensionExpression below, so their text is used
     * under both names.
     */
    public static final String labelSpecifyMemberName  = "formulaEditor.labelSpecifyMemberName";
    
    public static final String labelSpecifyMemberExpression  = "formulaEditor.labelSpecifyMemberExpression";
    
    public static final String labelSpecifyMeasureExpression  = "formulaEditor.labelSpecifyMeasureExpression";
    
    public static final String labelRemoveMember = "formulaEditor.labelRemoveMember";
    
    public static final String labelSelectConcept = "formulaEditor.labelSelectConcept";
    
    public static final String labelMeasureList  = "formulaEditor.labelMeasureList";

    /**
     * Holds the same key as labelSpecifyMemberName, formulaEditor.labelSpecifyMemberName, so both
     * fields read one bundle entry and resolve to the same text. Giving this field text of its own
     * means changing this literal and adding a matching entry to every bundle.
     */
    public static final String labelSpecifyDimensionName  = "formulaEditor.labelSpecifyMemberName";

    /**
     * Like labelSpecifyDimensionName, this shares its key string with another field, here
     * labelSpecifyMemberExpression. Editing that one bundle entry changes what both fields resolve
     * to.
     */
    public static final String labelSpecifyDimensionExpression  = "formulaEditor.labelSpecifyMemberExpression";

    public static final String menuNew = "formulaEditor.menuNew";

    public static final String menuOpen = "formulaEditor.menuOpen";

    /**
     * labelSameAsInputTaxonomy, labelNotSpecify and labelSpecifyFile are three separate entries.
     * labelNotSpecify is distinct from labelNotSpecified above.
     */
    public static final String labelSameAsInputTaxonomy = "formulaEditor.labelSameAsInputTaxonomy";

    public static final String labelNotSpecify = "formulaEditor.labelNotSpecify";

    public static final String labelSpecifyFile = "formulaEditor.labelSpecifyFile";

    public static final String labelFormulaStructure  = "formulaEditor.labelFormulaStructure";
    
    public static final String labelSpecifyTaxonomyContainingFormulaLinkbase = "formulaEditor.labelSpecifyTaxonomyContainingFormulaLinkbase";

    public static final String labelAssociateWithInputTaxonomy = "formulaEditor.labelAssociateWithInputTaxonomy";

    public static final String labelCreateIndependentFile = "formulaEditor.labelCreateIndependentFile";

    public static final String labelAssociatedWithInputTaxonomy = "formulaEditor.labelAssociatedWithInputTaxonomy";
    
    /**
     * Set and remove keys come in pairs for the skip-mapping, prohibit and required marks. In the
     * required pair, the set key says RequiredElement and the remove key says RequiredMapping, and
     * the bundle must use those exact names.
     */
    public static final String menuSetSkipMappingMark ="formulaEditor.menuSetSkipMappingMark";

    public static final String menuRemoveSkipMappingMark ="formulaEditor.menuRemoveSkipMappingMark";

    public static final String menuSetProhibitMark ="formulaEditor.menuSetProhibitMark";

    public static final String menuRemoveProhibitMark ="formulaEditor.menuRemoveProhibitMark";

    public static final String menuSetRequiredElementMark ="formulaEditor.menuSetRequiredElementMark";

    public static final String menuRemoveRequiredMappingMark ="formulaEditor.menuRemoveRequiredMappingMark";

    public static final String menuFindConcept = "formulaEditor.menuFindConcept";

    /**
     * The err prefix starts here and recurs through the rest of the class. Error keys hold only
     * the message key; nothing in this class formats or raises them.
     */
    public static final String errIdNotSpecifiedAtResource = "formulaEditor.errIdNotSpecifiedAtResource";

    /**
     * The three …Expresseion keys hold that spelling in their literal values as well as in their
     * field names, so their bundle entries must be spelled the same way.
     */
    public static final String labelTestExpresseion  = "formulaEditor.labelTestExpresseion";
    
    public static final String labelDateExpresseion  = "formulaEditor.labelDateExpresseion";
    
    public static final String labelTimeExpresseion  = "formulaEditor.labelTimeExpresseion";

    public static final String errEmptyExpression  = "formulaEditor.errEmptyExpression";

    public static final String errInvalidExpression  = "formulaEditor.errInvalidExpression";

    public static final String labelAddConcept = "formulaEditor.labelAddConcept";

    public static final String labelXLinkRole  = "formulaEditor.labelXLinkRole";
    
    public static final String labelContextElementAttr  = "formulaEditor.labelContextElementAttr";

    public static final String labelAddMember = "formulaEditor.labelAddMember";
    
    public static final String labelMember = "formulaEditor.labelMember";

    public static final String labelAxisAttribute = "formulaEditor.labelAxisAttribute";
    
    /**
     * labelAxis is followed by twelve axis choice keys up to labelAxisSiblingOrDescendant.
     * labelAxisAttribute above is a separate entry from labelAxis.
     */
    public static final String labelAxis = "formulaEditor.labelAxis";

    public static final String labelAxisSelf = "formulaEditor.labelAxisSelf";

    public static final String labelAxisChildren = "formulaEditor.labelAxisChildren";

    public static final String labelAxisChildrenOrSelf = "formulaEditor.labelAxisChildrenOrSelf";

    public static final String labelAxisDescendant = "formulaEditor.labelAxisDescendant";

    public static final String labelAxisDescendantOrSelf = "formulaEditor.labelAxisDescendantOrSelf";

    public static final String labelAxisParentOrSelf = "formulaEditor.labelAxisParentOrSelf";

    public static final String labelAxisParent = "formulaEditor.labelAxisParent";

    public static final String labelAxisAncestorOrSelf = "formulaEditor.labelAxisAncestorOrSelf";

    public static final String labelAxisAncestor = "formulaEditor.labelAxisAncestor";

    public static final String labelAxisSibling = "formulaEditor.labelAxisSibling";

    public static final String labelAxisSiblingOrSelf = "formulaEditor.labelAxisSiblingOrSelf";

    public static final String labelAxisSiblingOrDescendant = "formulaEditor.labelAxisSiblingOrDescendant";

    public static final String labelBoundaryAttr  = "formulaEditor.labelBoundaryAttr";

    /**
     * menuUpdateFormulaProc, menuEvaluateFormulae, menuEvaluateAssertion and menuTest are
     * independent menu keys. menuMappingTest and menuExecuteMapping further down are separate
     * entries too.
     */
    public static final String menuUpdateFormulaProc  = "formulaEditor.menuUpdateFormulaProc";

    public static final String menuEvaluateFormulae  = "formulaEditor.menuEvaluateFormulae";

    public static final String menuEvaluateAssertion  = "formulaEditor.menuEvaluateAssertion";

    public static final String menuTest  = "formulaEditor.menuTest";

    /**
     * labelInstance is a different key from labelInputInstance, labelOutputInstance and the other
     * instance keys further down, whose literal values are not built from it.
     */
    public static final String labelInstance  = "formulaEditor.labelInstance";

    public static final String labelCSVDefinition  = "formulaEditor.labelCSVDefinition";

    public static final String labelGroupDefinition  = "formulaEditor.labelGroupDefinition";

    public static final String labelOutputCSV  = "formulaEditor.labelOutputCSV";

    public static final String labelInputData  = "formulaEditor.labelInputData";

    public static final String labelOutputData  = "formulaEditor.labelOutputData";

    public static final String labelShowInputData  = "formulaEditor.labelShowInputData";

    public static final String labelShowOutputData  = "formulaEditor.labelShowOutputData";
    
    /**
     * errFormulaLinkbaseNotFound, errMappingInformationNotFound and errNotAllowedFilename are
     * separate entries from errFileNotFound and errInvalidFilename further down.
     */
    public static final String errFormulaLinkbaseNotFound = "formulaEditor.errFormulaLinkbaseNotFound";
    
    public static final String errMappingInformationNotFound = "formulaEditor.errMappingInformationNotFound";

    public static final String errNotAllowedFilename = "formulaEditor.errNotAllowedFilename";

    public static final String labelFormulaAssertionExprConceptView = "formulaEditor.labelFormulaAssertionExprConceptView";

    public static final String labelKeywordSearch = "formulaEditor.labelKeywordSearch";

    public static final String labelConceptSearch = "formulaEditor.labelConceptSearch";

    public static final String labelResourceSearch = "formulaEditor.labelResourceSearch";

    public static final String menuConceptSearch = "formulaEditor.menuConceptSearch";

    public static final String menuResourceSearch = "formulaEditor.menuResourceSearch";

    /**
     * The only key with the confirm prefix. Its entry is read like any other key, and nothing in
     * this class treats the prefix specially.
     */
    public static final String confirmClose = "formulaEditor.confirmClose";

    public static final String labelEmpty = "formulaEditor.labelEmpty";

    public static final String labelForever = "formulaEditor.labelForever";
    
    /**
     * msgCompleted and msgDoYouWantToUpdateGeneralVariable use the msg prefix, while the mes… keys
     * further down use mes. The prefixes differ in the key text, so the two groups cannot be
     * merged without changing the bundle.
     */
    public static final String msgCompleted = "formulaEditor.msgCompleted";

    public static final String labelXMLFragment  = "formulaEditor.labelXMLFragment";

    public static final String labelSelectionSomething =  "formulaEditor.labelSelectionSomething";

    public static final String errNotSelected =  "formulaEditor.errNotSelected";

    public static final String errSelectOne =  "formulaEditor.errSelectOne";

    public static final String labelMapping =  "formulaEditor.labelMapping";

    public static final String labelRole =  "formulaEditor.labelRole";

    public static final String labelArcrole =  "formulaEditor.labelArcrole";

    public static final String labelFunction =  "formulaEditor.labelFunction";

    public static final String labelDTS =  "formulaEditor.labelDTS";

    public static final String labelTaxonomyTree =  "formulaEditor.labelTaxonomyTree";

    public static final String labelIdView =  "formulaEditor.labelIdView";
    
    /**
     * labelSpecifySomethingName and labelSpecifySomethingExpression are entries of their own. They
     * are not related at lookup time to labelSpecifyMemberName or the other Specify… keys.
     */
    public static final String labelSpecifySomethingName ="formulaEditor.labelSpecifySomethingName";
    
    public static final String labelSpecifySomethingExpression ="formulaEditor.labelSpecifySomethingExpression";
    
    public static final String menuImportFormulaSchema ="formulaEditor.menuImportFormulaSchema";
    
    public static final String menuDetachFormulaSchema ="formulaEditor.menuDetachFormulaSchema";
    
    /**
     * The five labelCreateFilterFor… keys and labelCreateExplicitDimensionFilter are separate
     * entries. Each must be present in the bundle for its own lookup to succeed.
     */
    public static final String labelCreateFilterForThisMember ="formulaEditor.labelCreateFilterForThisMember";

    public static final String labelCreateFilterForThisMemberAndChildren ="formulaEditor.labelCreateFilterForThisMemberAndChildren";

    public static final String labelCreateFilterForChildrenOfThisMember ="formulaEditor.labelCreateFilterForChildrenOfThisMember";

    public static final String labelCreateFilterForThisMemberAndDescendants ="formulaEditor.labelCreateFilterForThisMemberAndDescendants";

    public static final String labelCreateFilterForDescendantsOfThisMember ="formulaEditor.labelCreateFilterForDescendantsOfThisMember";

    public static final String labelCreateExplicitDimensionFilter ="formulaEditor.labelCreateExplicitDimensionFilter";
    
    public static final String menuMappingTest ="formulaEditor.menuMappingTest";
    
    public static final String menuExecuteMapping ="formulaEditor.menuExecuteMapping";

    /**
     * labelSpecifyProjectFile, labelSpecifyIndividualFiles, labelProjectFile, labelSaveProjectFile
     * and labelSpecifyFilenameManually are five independent entries.
     */
    public static final String labelSpecifyProjectFile = "formulaEditor.labelSpecifyProjectFile";
    
    public static final String labelSpecifyIndividualFiles = "formulaEditor.labelSpecifyIndividualFiles";
    
    public static final String labelProjectFile = "formulaEditor.labelProjectFile";
    
    public static final String labelSaveProjectFile = "formulaEditor.labelSaveProjectFile";
    
    public static final String labelSpecifyFilenameManually = "formulaEditor.labelSpecifyFilenameManually";

    /**
     * The desc prefix is used by exactly three keys: descInputTaxonomyPane, descOutputTaxonomyPane
     * and descFormulaDefinitionPane.
     */
    public static final String descInputTaxonomyPane = "formulaEditor.descInputTaxonomyPane";
    
    public static final String descOutputTaxonomyPane = "formulaEditor.descOutputTaxonomyPane";

    public static final String descFormulaDefinitionPane = "formulaEditor.descFormulaDefinitionPane";
    
    /**
     * Specify and invalid errors come in pairs for IDs, variable names, concepts, members and
     * dimensions. The variable pair uses errSpecifyVariableName and errInvalidVarName, so each
     * entry must follow its own field's spelling.
     */
    public static final String errSpecifyFilename = "formulaEditor.errSpecifyFilename";

    public static final String errInvalidFilename = "formulaEditor.errInvalidFilename";

    public static final String errFileNotFound = "formulaEditor.errFileNotFound";

    public static final String errIdAlreadyUsed = "formulaEditor.errIdAlreadyUsed";

    public static final String errInvalidID = "formulaEditor.errInvalidID";

    public static final String errSpecifyID = "formulaEditor.errSpecifyID";

    public static final String errVarNameAlreadyUsed = "formulaEditor.errVarNameAlreadyUsed";

    public static final String errSpecifyVariableName = "formulaEditor.errSpecifyVariableName";

    public static final String errInvalidVarName = "formulaEditor.errInvalidVarName";

    public static final String errSpecifyConcept = "formulaEditor.errSpecifyConcept";
 
    public static final String errInvalidConcept = "formulaEditor.errInvalidConcept";

    public static final String errSpecifyMember = "formulaEditor.errSpecifyMember";
    
    public static final String errInvalidMember = "formulaEditor.errInvalidMember";

    public static final String errCheckStartDateOrEndDate = "formulaEditor.errCheckStartDateOrEndDate";

    public static final String errSpecifyXMLFragment  = "formulaEditor.errSpecifyXMLFragment";

    public static final String errSpecifyMultiply  = "formulaEditor.errSpecifyMultiply";

    public static final String errSpecifyVariable  = "formulaEditor.errSpecifyVariable";

    public static final String errSpecifyDimension  = "formulaEditor.errSpecifyDimension";

    public static final String errInvalidDimension  = "formulaEditor.errInvalidDimension";

    public static final String errSpecifyMessage  = "formulaEditor.errSpecifyMessage";
    
    public static final String errSpecifyInputTaxonomy = "formulaEditor.errSpecifyInputTaxonomy";
    
    public static final String errSpecifyOutputTaxonomy = "formulaEditor.errSpecifyOutputTaxonomy";
    
    /**
     * errSaveFailed and errLoadFailed are separate entries from errFormulaDefinitionErrorFound and
     * errSameFilePathAsTaxonomy, which follow them.
     */
    public static final String errSaveFailed = "formulaEditor.errSaveFailed";
    
    public static final String errLoadFailed = "formulaEditor.errLoadFailed";

    public static final String errFormulaDefinitionErrorFound = "formulaEditor.errFormulaDefinitionErrorFound";

    public static final String errSameFilePathAsTaxonomy = "formulaEditor.errSameFilePathAsTaxonomy";

    /**
     * labelTargetFacts is followed by the non-nil and all-facts choice keys. labelTargetItems and
     * labelTargetAspects further down are unrelated entries.
     */
    public static final String labelTargetFacts = "formulaEditor.labelTargetFacts";

    public static final String labelTargetNonNilFacts = "formulaEditor.labelTargetNonNilFacts";

    public static final String labelTargetAllFacts = "formulaEditor.labelTargetAllFacts";

    public static final String labelMatch = "formulaEditor.labelMatch";

    public static final String labelLabel = "formulaEditor.labelLabel";

    public static final String labelResource = "formulaEditor.labelResource";

    public static final String comAddLabel = "formulaEditor.comAddLabel";

    public static final String comEditLabel = "formulaEditor.comEditLabel";

    public static final String comRemoveLabel = "formulaEditor.comRemoveLabel";

    public static final String labelLanguage = "formulaEditor.labelLanguage";

    public static final String errTypedDomainElementNotDefined = "formulaEditor.errTypedDomainElementNotDefined";

    public static final String labelAssertionMessage = "formulaEditor.labelAssertionMessage";

    public static final String labelMessage = "formulaEditor.labelMessage";

    public static final String labelMessages = "formulaEditor.labelMessages";

    public static final String labelMessageType = "formulaEditor.labelMessageType";

    public static final String labelType = "formulaEditor.labelType";

    /**
     * labelMessageForOK and labelMessageForNG end in upper-case letters. Because ResourceBundle
     * keys are case-sensitive, the bundle entries must use that case too.
     */
    public static final String labelMessageForOK = "formulaEditor.labelMessageForOK";

    public static final String labelMessageForNG = "formulaEditor.labelMessageForNG";

    public static final String labelAddMessage = "formulaEditor.labelAddMessage";

    public static final String labelEditMessage = "formulaEditor.labelEditMessage";

    public static final String labelMultipleFactVariablesWillBeChanged = "formulaEditor.labelMultipleFactVariablesWillBeChanged";

    public static final String labelTargetItems = "formulaEditor.labelTargetItems";

    public static final String labelFiltersForEachAssertions = "formulaEditor.labelFiltersForEachAssertions";

    /**
     * The value keys from labelValueCount to labelAbsoluteValue are separate entries, and so is
     * errInvalidValue after them. None of them is the same key as labelValue in the filter group.
     */
    public static final String labelValueCount = "formulaEditor.labelValueCount";
    
    public static final String labelMaximumValue = "formulaEditor.labelMaximumValue";
    
    public static final String labelMinimumValue = "formulaEditor.labelMinimumValue";
    
    public static final String labelValue = "formulaEditor.labelValue";
    
    public static final String labelAbsoluteValue = "formulaEditor.labelAbsoluteValue";
    
    public static final String errInvalidValue = "formulaEditor.errInvalidValue";

    public static final String menuCreateSingleItemExistenceCheck = "formulaEditor.menuCreateSingleItemExistenceCheck";

    public static final String menuCreateSingleItemValueCheck = "formulaEditor.menuCreateSingleItemValueCheck";

    /**
     * labelMatchAll and labelMatchAny are separate entries from labelMatch at the top of this
     * group of keys.
     */
    public static final String labelMatchAll = "formulaEditor.labelMatchAll";

    public static final String labelMatchAny = "formulaEditor.labelMatchAny";

    public static final String labelSpecifyVariableName = "formulaEditor.labelSpecifyVariableName";
    
    public static final String labelUseItemName = "formulaEditor.labelUseItemName";

    public static final String labelCreateMessage = "formulaEditor.labelCreateMessage";

    public static final String labelGenerateMessage = "formulaEditor.labelGenerateMessage";

    /**
     * The mes… keys run to mesCountOfValue, and their operator names mirror the expr… keys further
     * down, for example mesEqual and exprEqual. They are still distinct keys, and each needs its
     * own bundle entry.
     */
    public static final String mesEqual = "formulaEditor.mesEqual";
    public static final String mesNotEqual = "formulaEditor.mesNotEqual";
    public static final String mesGreaterThan = "formulaEditor.mesGreaterThan";
    public static final String mesLesserThan = "formulaEditor.mesLesserThan";
    public static final String mesGreaterEqual = "formulaEditor.mesGreaterEqual";
    public static final String mesLesserEqual = "formulaEditor.mesLesserEqual";
    public static final String mesOr = "formulaEditor.mesOr";
    public static final String mesAnd = "formulaEditor.mesAnd";
    public static final String mesValueNotFound = "formulaEditor.mesValueNotFound";
    public static final String mesValueOf = "formulaEditor.mesValueOf";
    public static final String mesAbsoluteValueOf = "formulaEditor.mesAbsoluteValueOf";
    public static final String mesCountOfValue = "formulaEditor.mesCountOfValue";

    public static final String menuCreateAssertion = "formulaEditor.menuCreateAssertion";
    
    /**
     * The expr… keys from exprAnd to exprLesserEqual form a block with no blank lines. Each key
     * resolves on its own, so nothing here combines them into a longer string.
     */
    public static final String exprAnd = "formulaEditor.exprAnd";
    public static final String exprOr = "formulaEditor.exprOr";
    public static final String exprPlus = "formulaEditor.exprPlus";
    public static final String exprMinus = "formulaEditor.exprMinus";
    public static final String exprMultiply = "formulaEditor.exprMultiply";
    public static final String exprDivide = "formulaEditor.exprDivide";
    public static final String exprParentheses = "formulaEditor.exprParentheses";
    /**
     * exprSumDelimiter and exprSumLastDelimiter are two separate entries alongside exprSum. The
     * bundle has to define all three.
     */
    public static final String exprSumDelimiter = "formulaEditor.exprSumDelimiter";
    public static final String exprSumLastDelimiter = "formulaEditor.exprSumLastDelimiter";
    public static final String exprSum = "formulaEditor.exprSum";
    public static final String exprEqual = "formulaEditor.exprEqual";
    public static final String exprNotEqual = "formulaEditor.exprNotEqual";
    public static final String exprGreaterThan = "formulaEditor.exprGreaterThan";
    public static final String exprLesserThan = "formulaEditor.exprLesserThan";
    public static final String exprGreaterEqual = "formulaEditor.exprGreaterEqual";
    public static final String exprLesserEqual = "formulaEditor.exprLesserEqual";

    /**
     * labelSetAsDefault, menuDefaultValueSetting and the default variable name keys up to
     * menuSetDefaultVariableName each map to their own entry.
     */
    public static final String labelSetAsDefault = "formulaEditor.labelSetAsDefault";
    
    public static final String menuDefaultValueSetting = "formulaEditor.menuDefaultValueSetting";
    
    public static final String labelDefaultVariableName = "formulaEditor.labelDefaultVariableName";
    
    public static final String labelGenerateFromElementLabel = "formulaEditor.labelGenerateFromElementLabel";
    
    public static final String labelGenerateFromElementName = "formulaEditor.labelGenerateFromElementName";
    
    public static final String menuSetDefaultVariableName = "formulaEditor.menuSetDefaultVariableName";
    
    public static final String msgDoYouWantToUpdateGeneralVariable = "formulaEditor.msgDoYouWantToUpdateGeneralVariable";
    
    public static final String errResourcesThatHaveSameLabel = "formulaEditor.errResourcesThatHaveSameLabel";
    
    public static final String menuSelectRelatedElements = "formulaEditor.menuSelectRelatedElements";
    
    public static final String labelSelectXLinkRole  = "formulaEditor.labelSelectXLinkRole";
    
    /**
     * labelAspectCoverFilter opens the aspect cover keys, which run to errSpecifyAspects.
     * labelAllAspects, labelAllDimensionsAspects and labelDimensionsAspects differ only in their
     * middle words, and each has its own entry.
     */
    public static final String labelAspectCoverFilter  = "formulaEditor.labelAspectCoverFilter";
    
    public static final String labelCover  = "formulaEditor.labelCover";

    public static final String labelUncover  = "formulaEditor.labelUncover";

    public static final String labelTargetAspects  = "formulaEditor.labelTargetAspects";
    
    public static final String labelAllAspects  = "formulaEditor.labelAllAspects";
    
    public static final String labelEntityIdentifierAspect  = "formulaEditor.labelEntityIdentifierAspect";

    public static final String labelLocationAspect  = "formulaEditor.labelLocationAspect";

    public static final String labelCompleteSegmentAspects  = "formulaEditor.labelCompleteSegmentAspects";

    public static final String labelCompleteScenarioAspects  = "formulaEditor.labelCompleteScenarioAspects";

    public static final String labelNonDimensionalSegmentAspects  = "formulaEditor.labelNonDimensionalSegmentAspects";
    
    public static final String labelNonDimensionalScenarioAspects  = "formulaEditor.labelNonDimensionalScenarioAspects";
    
    public static final String labelAllDimensionsAspects  = "formulaEditor.labelAllDimensionsAspects";
    
    public static final String labelDimensionsAspects  = "formulaEditor.labelDimensionsAspects";
    
    public static final String labelIncludeDimensionAspect  = "formulaEditor.labelIncludeDimensionAspect";
    
    public static final String labelExcludeDimensionAspect  = "formulaEditor.labelExcludeDimensionAspect";
    
    public static final String labelDimensionItems  = "formulaEditor.labelDimensionItems";
    
    public static final String labelDimensionItemExpressions  = "formulaEditor.labelDimensionItemExpressions";
    
    public static final String errSpecifyAspects  = "formulaEditor.errSpecifyAspects";
    
    /**
     * The concept relationship filter keys run from here to errInvalidElementName. The ELR,
     * arcrole and element keys each come as select or specify name and expression variants, with
     * matching errSpecify… keys.
     */
    public static final String labelConceptRelationshipFilter  = "formulaEditor.labelConceptRelationshipFilter";

    public static final String labelStartingConcept  = "formulaEditor.labelStartingConcept";

    public static final String labelStartingConceptVariableName  = "formulaEditor.labelStartingConceptVariableName";

    public static final String labelRootConcepts  = "formulaEditor.labelRootConcepts";

    public static final String labelSpecifyELR  = "formulaEditor.labelSpecifyELR";

    public static final String labelSelectELR  = "formulaEditor.labelSelectELR";

    public static final String labelSpecifyELRExpr  = "formulaEditor.labelSpecifyELRExpr";

    public static final String labelLinkElement  = "formulaEditor.labelLinkElement";

    public static final String labelAllElements  = "formulaEditor.labelAllElements";

    public static final String labelSelectArcrole  = "formulaEditor.labelSelectArcrole";

    public static final String labelSpecifyArcrole  = "formulaEditor.labelSpecifyArcrole";

    public static final String labelSpecifyArcroleExpr  = "formulaEditor.labelSpecifyArcroleExpr";

    public static final String labelArcElement  = "formulaEditor.labelArcElement";

    public static final String labelElementName  = "formulaEditor.labelElementName";

    public static final String labelSpecifyElementName  = "formulaEditor.labelSpecifyElementName";

    public static final String labelSpecifyElementExpr  = "formulaEditor.labelSpecifyElementExpr";

    public static final String labelGenerations  = "formulaEditor.labelGenerations";

    public static final String labelIncludeAllGenerations  = "formulaEditor.labelIncludeAllGenerations";

    public static final String errSpecifyELR  = "formulaEditor.errSpecifyELR";

    public static final String errSpecifyArcrole  = "formulaEditor.errSpecifyArcrole";
    
    public static final String errSpecifyElementName  = "formulaEditor.errSpecifyElementName";
    
    public static final String errSpecifyElementExpr  = "formulaEditor.errSpecifyElementExpr";

    public static final String errInvalidElementName = "formulaEditor.errInvalidElementName";

    /**
     * The custom function keys run to comRemoveCustomFunction. errUsedName is a different key from
     * errVarNameAlreadyUsed and errIdAlreadyUsed above.
     */
    public static final String labelCustomFunction = "formulaEditor.labelCustomFunction";
    
    public static final String labelFunctionName = "formulaEditor.labelFunctionName";
    
    public static final String labelInput = "formulaEditor.labelInput";

    public static final String labelOutput = "formulaEditor.labelOutput";
    
    public static final String labelDataType = "formulaEditor.labelDataType";

    public static final String labelName = "formulaEditor.labelName";

    public static final String labelStep = "formulaEditor.labelStep"; 

    public static final String labelDefineImplementation = "formulaEditor.labelDefineImplementation";
    
    public static final String errSpecifyName = "formulaEditor.errSpecifyName";
    
    public static final String errInvalidName = "formulaEditor.errInvalidName";
    
    public static final String errSpecifyDataType = "formulaEditor.errSpecifyDataType";
    
    public static final String errInvalidDataType = "formulaEditor.errInvalidDataType";
    
    public static final String errInvalidPrefix = "formulaEditor.errInvalidPrefix";
    
    public static final String errSpecifyPrefix = "formulaEditor.errSpecifyPrefix";

    public static final String errUsedName = "formulaEditor.errUsedName";

    public static final String comAddCustomFunction = "formulaEditor.comAddCustomFunction";
    
    public static final String comEditCustomFunction = "formulaEditor.comEditCustomFunction";
    
    public static final String comRemoveCustomFunction = "formulaEditor.comRemoveCustomFunction";
    
    /**
     * The key string ends in Instances, formulaEditor.labelInputInstances, while the field name is
     * singular. The bundle entry must use the plural form from the literal.
     */
    public static final String labelInputInstance = "formulaEditor.labelInputInstances";

    /**
     * As with labelInputInstance, the literal is formulaEditor.labelOutputInstances, plural, and
     * that is the name the bundle entry needs.
     */
    public static final String labelOutputInstance = "formulaEditor.labelOutputInstances";
    
    /**
     * labelStandardInstance, labelMultiInstances, labelStandardInputInstance and
     * labelStandardOutputInstance follow the pattern of formulaEditor. plus the field name, unlike
     * the two fields just above.
     */
    public static final String labelStandardInstance = "formulaEditor.labelStandardInstance";

    public static final String labelMultiInstances = "formulaEditor.labelMultiInstances";
    
    public static final String labelStandardInputInstance = "formulaEditor.labelStandardInputInstance";
    
    public static final String labelStandardOutputInstance = "formulaEditor.labelStandardOutputInstance";
    
    
    public static final String labelInstanceName = "formulaEditor.labelInstanceName";
    
    /**
     * errInputInstanceName has no Specify in its name, unlike the other errSpecify… keys, and its
     * bundle entry uses the name as written.
     */
    public static final String errSpecifyTargetInstance = "formulaEditor.errSpecifyTargetInstance";
    
    public static final String errInputInstanceName = "formulaEditor.errInputInstanceName";
    
    public static final String errInvalidInstanceName = "formulaEditor.errInvalidInstanceName";
    
    public static final String errInstanceNameAlreadyUsed = "formulaEditor.errInstanceNameAlreadyUsed";


    /**
     * labelCreateTupleFilter, labelCreateParentFilter, labelCreateAncestorFilter and
     * labelCreateTypedDimensionFilter are separate entries from the filter labels near the top of
     * the class.
     */
    public static final String labelCreateTupleFilter = "formulaEditor.labelCreateTupleFilter";

    public static final String labelCreateParentFilter = "formulaEditor.labelCreateParentFilter";

    public static final String labelCreateAncestorFilter = "formulaEditor.labelCreateAncestorFilter";

    public static final String labelCreateTypedDimensionFilter = "formulaEditor.labelCreateTypedDimensionFilter";

    /**
     * The field has the menu prefix, but its key is formulaEditor.labelResourceReuseSettings. The
     * bundle entry therefore uses the label form, and no other field in this class holds that key.
     */
    public static final String menuResourceReuseSettings = "formulaEditor.labelResourceReuseSettings";

    public static final String labelConceptNameExplicitDimensionFilter = "formulaEditor.labelConceptNameExplicitDimensionFilter";

    /**
     * labelReuseFilterIfPossible and labelCreateNewFilterAlways are two independent entries.
     * labelSaveOutputInstance after them is separate from labelOutputInstance.
     */
    public static final String labelReuseFilterIfPossible = "formulaEditor.labelReuseFilterIfPossible";

    public static final String labelCreateNewFilterAlways = "formulaEditor.labelCreateNewFilterAlways";

    public static final String labelSaveOutputInstance = "formulaEditor.labelSaveOutputInstance";

    /**
     * Picks a bundle by exact string match on the language code. Only the two-letter lower-case
     * "ja" returns the Japanese bundle. Any other value, including "JA", "ja_JP", "ja-JP", an
     * empty string or null, returns the root bundle from getBundleForEnglish.
     */
    public static final ResourceBundle getBundle(String language) {
        // The literal is the receiver of equals, so a null language gives false instead of a
        // NullPointerException, and it takes the else branch.
        if ("ja".equals(language)) {
            // For "ja" the trace is: equals returns true, then getBundleForJapanese loads the
            // bundle for Locale.JAPAN, ja_JP.
            return getBundleForJapanese();
        }
        else {
            // Reached for every value other than "ja". For "en", "fr" or null alike, the result is
            // the bundle loaded with the empty locale, so no other language code is looked at.
            return getBundleForEnglish();
        }
    }
    
    /**
     * Loads the bundle named RESOURCE_NAME for the empty locale, through this class's class
     * loader. If neither a class nor a properties file with that base name is found,
     * ResourceBundle.getBundle throws MissingResourceException. Repeated calls are normally served
     * from ResourceBundle's cache.
     */
    public static final ResourceBundle getBundleForEnglish() {
        return ResourceBundle.getBundle(RESOURCE_NAME, 
                new Locale("", "", ""), 
                FormulaEditorResourceKeys.class.getClassLoader());
    }
    
    /**
     * Loads the bundle named RESOURCE_NAME for Locale.JAPAN, using the same class loader as
     * getBundleForEnglish. The result differs from the English one only through the
     * locale-specific bundles found.
     */
    public static final ResourceBundle getBundleForJapanese() {
        // Locale.JAPAN is ja_JP, so getBundle tries the _ja_JP suffix, then _ja, then the base
        // bundle, and links them as parents. A key missing from the Japanese entries is then read
        // from the base bundle. If no Japanese bundle exists at all, getBundle may try the JVM
        // default locale before settling on the base bundle.
        return ResourceBundle.getBundle(RESOURCE_NAME, Locale.JAPAN, FormulaEditorResourceKeys.class.getClassLoader());
    }
};
