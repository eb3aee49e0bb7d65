/*
 * Holds, as string constants, the keys by which the mapping editor's menu captions, labels, error
 * texts, messages and titles are looked up in the resource bundle named by RESOURCE_NAME, which is
 * the fully qualified name of MappingEditorResource. MappingEditorPluginFactory registers that
 * bundle with MessageCreator in its static initializer, passing this class's class loader, so
 * lookups by these keys rely on that factory class having been initialized first. The class is
 * abstract and holds only static constants, so callers read the fields directly and never create
 * an instance. Every value begins with the prefix mappingeditor., and for most constants the rest
 * repeats the field name; where it does not, the string value, not the field name, is what the
 * bundle entry must be called.
 */
package com.belnonex.xml.xbrl.mappingeditor.res;

/**
 * Constants of resource keys
 */
public abstract class MappingEditorResourceKeys {

	/**
	 * Resource bundle name
	 */
	public static final String RESOURCE_NAME= MappingEditorResource.class.getName();

	/**
	 * Keys for the file-level menu commands; because lookup goes by the string value, renaming any
	 * of these fields is harmless, while changing a string requires renaming the matching bundle
	 * entry as well.
	 */
	public static final String menuNewMapping = "mappingeditor.menuNewMapping";
	public static final String menuOpenMapping = "mappingeditor.menuOpenMapping";
	public static final String menuSave = "mappingeditor.menuSave";
	public static final String menuSaveAs = "mappingeditor.menuSaveAs";
	public static final String menuConvertOldMappingDefinition = "mappingeditor.menuConvertOldMappingDefinition";
	public static final String menuCreateMapping = "mappingeditor.menuCreateMapping";
	public static final String menuCreateMergeMapping = "mappingeditor.menuCreateMergeMapping";
	/**
	 * menuCreatenewmapping is a separate key from menuCreateMapping above: the two strings differ
	 * in wording and in letter case, so each needs its own bundle entry with exactly this
	 * spelling.
	 */
	public static final String menuCreatenewmapping = "mappingeditor.menuCreatenewmapping";
	public static final String menuCreateTupleMapping = "mappingeditor.menuCreateTupleMapping";
	public static final String menuAutoMapping = "mappingeditor.menuAutoMapping";
	/**
	 * These two values contain the parentheses literally, for example
	 * mappingeditor.menuAutoMultipleMapping(Horizontal), so the bundle entries must be written
	 * with them even though the field names leave them out.
	 */
	public static final String menuAutoMultipleMappingHorizontal = "mappingeditor.menuAutoMultipleMapping(Horizontal)";
	public static final String menuAutoMultipleMappingVertical = "mappingeditor.menuAutoMultipleMapping(Vertical)";
	public static final String menuCreateFixedValueMapping = "mappingeditor.menuCreateFixedValueMapping";
	/**
	 * Together with the Add keys and Remove keys that follow, these Edit keys form matching sets
	 * for converters, fact attributes, filters, mappings and tuple mappings, and each value ends
	 * in the same word as its field.
	 */
	public static final String menuEditConverter = "mappingeditor.menuEditConverter";
	public static final String menuEditFactAttributes = "mappingeditor.menuEditFactAttributes";
	public static final String menuEditFilter = "mappingeditor.menuEditFilter";
	public static final String menuEditMapping = "mappingeditor.menuEditMapping";
	public static final String menuMoveMapping = "mappingeditor.menuMoveMapping";
	public static final String menuEditTaxonomy = "mappingeditor.menuEditTaxonomy";
	public static final String menuEditTupleMapping = "mappingeditor.menuEditTupleMapping";
	public static final String menuApplyMapping = "mappingeditor.menuApplyMapping";
	public static final String menuAddConverter = "mappingeditor.menuAddConverter";
	public static final String menuAddFactAttributes = "mappingeditor.menuAddFactAttributes";
	public static final String menuAddFilter = "mappingeditor.menuAddFilter";
	public static final String menuAddMapping = "mappingeditor.menuAddMapping";
	public static final String menuAddTupleMapping = "mappingeditor.menuAddTupleMapping";
	/**
	 * The key cell and key filename commands come as set and clear pairs, four keys in all;
	 * labelKeyFilename further down is a separate label key and needs its own entry.
	 */
	public static final String menuClearKeyCell = "mappingeditor.menuClearKeyCell";
	public static final String menuClearKeyFilename = "mappingeditor.menuClearKeyFilename";
	public static final String menuSetKeyCell = "mappingeditor.menuSetKeyCell";
	public static final String menuSetKeyFilename = "mappingeditor.menuSetKeyFilename";
	public static final String menuRemoveConverter = "mappingeditor.menuRemoveConverter";
	public static final String menuRemoveFactAttributes = "mappingeditor.menuRemoveFactAttributes";
	public static final String menuRemoveFilter = "mappingeditor.menuRemoveFilter";
	public static final String menuRemoveMapping = "mappingeditor.menuRemoveMapping";
	public static final String menuRemoveTupleMapping = "mappingeditor.menuRemoveTupleMapping";
	public static final String menuMoveMappedCells = "mappingeditor.menuMoveMappedCells";
	public static final String menuSelectSubtree = "mappingeditor.menuSelectSubtree";
	/**
	 * From here on the keys mostly carry the label prefix after mappingeditor.; that prefix is
	 * part of the key string, so it must appear in the bundle entry just as written.
	 */
	public static final String labelSheet = "mappingeditor.labelSheet";
	public static final String labelFilters = "mappingeditor.labelFilters";
	public static final String labelMappingList = "mappingeditor.labelMappingList";
	public static final String labelRepeatMappingList = "mappingeditor.labelRepeatMappingList";
	public static final String labelFactAttributes = "mappingeditor.labelFactAttributes";
	public static final String labelConverter = "mappingeditor.labelConverter";
	public static final String labelConverterList = "mappingeditor.labelConverterList";
	public static final String labelConverterType = "mappingeditor.labelConverterType";
	public static final String labelMappingTool = "mappingeditor.labelMappingTool";
	public static final String labelFilter = "mappingeditor.labelFilter";
	public static final String labelFactAttribute = "mappingeditor.labelFactAttribute";
	public static final String labelMappingFile = "mappingeditor.labelMappingFile";
	public static final String labelXBRLInstance = "mappingeditor.labelXBRLInstance";
	public static final String labelNone = "mappingeditor.labelNone";
	public static final String labelDefault = "mappingeditor.labelDefault";
	public static final String labelAdd = "mappingeditor.labelAdd";
	public static final String labelEdit = "mappingeditor.labelEdit";
	public static final String labelRemove = "mappingeditor.labelRemove";
	public static final String labelUnit = "mappingeditor.labelUnit";
	/**
	 * Three distinct keys for the decimals and precision options; each one is looked up on its
	 * own, so each needs a separate bundle entry.
	 */
	public static final String labelDecimalsAuto = "mappingeditor.labelDecimalsAuto";
	public static final String labelDecimalsFixed = "mappingeditor.labelDecimalsFixed";
	public static final String labelPrecisionFixed = "mappingeditor.labelPrecisionFixed";
	/**
	 * An error key placed among the label keys; where a constant sits in this class has no effect
	 * on lookup, only its string value matters.
	 */
	public static final String errInvalidValue = "mappingeditor.errInvalidValue";
	public static final String labelCell = "mappingeditor.labelCell";
	public static final String labelMove = "mappingeditor.labelMove";
	public static final String labelItem = "mappingeditor.labelItem";
	public static final String labelSelectRegion = "mappingeditor.labelSelectRegion";
	public static final String labelSelect = "mappingeditor.labelSelect";
	public static final String labelLabelRegion = "mappingeditor.labelLabelRegion";
	public static final String labelValueRegion = "mappingeditor.labelValueRegion";
	public static final String labelSelectTargetRegion = "mappingeditor.labelSelectTargetRegion";
	public static final String labelFilename = "mappingeditor.labelFilename";
	public static final String labelMultiply = "mappingeditor.labelMultiply";
	/**
	 * The field labelScaleFactor holds the key mappingeditor.labelRatio, so the bundle entry is
	 * named labelRatio after the prefix; renaming the field leaves the key unchanged.
	 */
	public static final String labelScaleFactor = "mappingeditor.labelRatio";
	public static final String labelDate = "mappingeditor.labelDate";
	public static final String labelDateFormat = "mappingeditor.labelDateFormat";
	public static final String labelDelimiter = "mappingeditor.labelDelimiter";
	public static final String labelYearOffset = "mappingeditor.labelYearOffset";
	/**
	 * labelValueMap is followed by the labelIn and labelOut keys, and all three are separate
	 * entries in the bundle.
	 */
	public static final String labelValueMap = "mappingeditor.labelValueMap";
	public static final String labelIn = "mappingeditor.labelIn";
	public static final String labelOut = "mappingeditor.labelOut";
	public static final String labelYear = "mappingeditor.labelYear";
	public static final String labelMonth = "mappingeditor.labelMonth";
	public static final String labelDay = "mappingeditor.labelDay";
	public static final String labelAuto = "mappingeditor.labelAuto";
	public static final String labelMixed = "mappingeditor.labelMixed";
	public static final String errInvalidCell = "mappingeditor.errInvalidCell";
	/**
	 * Tuple region keys come in one-region and all-region forms, plus a key for allowing region
	 * extension, each with its own bundle entry.
	 */
	public static final String labelOneTupleRegion = "mappingeditor.labelOneTupleRegion";
	public static final String labelAllTupleRegion = "mappingeditor.labelAllTupleRegion";
	public static final String labelAllowRegionExtension = "mappingeditor.labelAllowRegionExtension";
	public static final String labelSelectLocation = "mappingeditor.labelSelectLocation";
	public static final String labelCellValue = "mappingeditor.labelCellValue";
	public static final String labelLocation = "mappingeditor.labelLocation";
	public static final String labelNamespaceURI = "mappingeditor.labelNamespaceURI";
	public static final String labelName = "mappingeditor.labelName";
	public static final String labelElementInformation = "mappingeditor.labelElementInformation";
	public static final String labelTuple = "mappingeditor.labelTuple";
	public static final String labelStartIndex = "mappingeditor.labelStartIndex";
	public static final String labelUseCurrentData = "mappingeditor.labelUseCurrentData";
	public static final String labelLoadAnotherdata = "mappingeditor.labelLoadAnotherdata";
	public static final String labelReverseMapping = "mappingeditor.labelReverseMapping";
	public static final String labelValue = "mappingeditor.labelValue";
	public static final String labelMapping = "mappingeditor.labelMapping";
	public static final String labelSaveMappingFile = "mappingeditor.labelSaveMappingFile";
	public static final String labelConfirmExit = "mappingeditor.labelConfirmExit";
	/**
	 * Row and column offset labels are two independent keys, not one key with a parameter.
	 */
	public static final String labelRowOffset = "mappingeditor.labelRowOffset";
	public static final String labelColumnOffset = "mappingeditor.labelColumnOffset";
	public static final String labelKeyFilename = "mappingeditor.labelKeyFilename";
	public static final String labelLoadingSheet = "mappingeditor.labelLoadingSheet";
	public static final String labelParenthesisInstance = "mappingeditor.labelParenthesisInstance";
	/**
	 * errInputValue is a different key from errInvalidValue above, so the two texts can be changed
	 * independently in the bundle.
	 */
	public static final String errInputValue = "mappingeditor.errInputValue";
	public static final String menuPrint = "mappingeditor.menuPrint";
	public static final String menuCreatePropertyMapping = "mappingeditor.menuCreatePropertyMapping";
	public static final String labelProperty = "mappingeditor.labelProperty";
	public static final String labelPropertyName = "mappingeditor.labelPropertyName";
	public static final String labelPropertySetting = "mappingeditor.labelPropertySetting";
	public static final String errInputPropertyName = "mappingeditor.errInputPropertyName";
	/**
	 * A message key with the msg prefix; like the err and title keys, it lives in the same bundle
	 * as the labels.
	 */
	public static final String msgMappingCompleted = "mappingeditor.msgMappingCompleted";
	/**
	 * The empty value processing mode label is followed by four option keys, AsIs, Ignore, Remove
	 * and Nil, and each option value extends the labelProcessingMode prefix.
	 */
	public static final String labelEmptyValueProcessingMode = "mappingeditor.labelEmptyValueProcessingMode";
	public static final String labelSpecialValue = "mappingeditor.labelSpecialValue";
	public static final String labelProcessingMode = "mappingeditor.labelProcessingMode";
	public static final String labelProcessingModeAsIs = "mappingeditor.labelProcessingModeAsIs";
	public static final String labelProcessingModeIgnore = "mappingeditor.labelProcessingModeIgnore";
	public static final String labelProcessingModeRemove = "mappingeditor.labelProcessingModeRemove";
	public static final String labelProcessingModeNil = "mappingeditor.labelProcessingModeNil";
	public static final String errLoadMapping = "mappingeditor.errLoadMapping";
	/**
	 * Each msgNotMatched key is paired with a titleNotMatched key that has the same suffix, one
	 * pair for filters and one for contexts, and both halves of a pair need bundle entries.
	 */
	public static final String msgNotMatchedFiltersFound = "mappingeditor.msgNotMatchedFiltersFound";
	public static final String titleNotMatchedFiltersFound = "mappingeditor.titleNotMatchedFiltersFound";
	public static final String msgNotMatchedContextsFound = "mappingeditor.msgNotMatchedContextsFound";
	public static final String titleNotMatchedContextsFound = "mappingeditor.titleNotMatchedContextsFound";
	public static final String labelDimension = "mappingeditor.labelDimension";
	public static final String labelSelectionSomething = "mappingeditor.labelSelectionSomething";
	/**
	 * errNotSelected and errSelectOne are two separate error keys, each needing its own entry.
	 */
	public static final String errNotSelected = "mappingeditor.errNotSelected";
	public static final String errSelectOne = "mappingeditor.errSelectOne";
	public static final String labelNotSpecified = "mappingeditor.labelNotSpecified";
	public static final String labelFixed = "mappingeditor.labelFixed";
	/**
	 * Concept, period start and end, identifier, scheme, period and entity each get a separate
	 * label key under the shared prefix.
	 */
	public static final String labelConcept = "mappingeditor.labelConcept";
	public static final String labelPeriodStart = "mappingeditor.labelPeriodStart";
	public static final String labelPeriodEnd = "mappingeditor.labelPeriodEnd";
	public static final String labelIdentifier = "mappingeditor.labelIdentifier";
	public static final String labelScheme = "mappingeditor.labelScheme";
	public static final String labelPeriod = "mappingeditor.labelPeriod";
	public static final String labelEntity = "mappingeditor.labelEntity";
	/**
	 * menuDefaultAspects holds a value with the label prefix, mappingeditor.labelDefaultAspects,
	 * so the bundle entry is found under that label name even though the field is named like a
	 * menu key.
	 */
	public static final String menuDefaultAspects = "mappingeditor.labelDefaultAspects";
	/**
	 * labelAllow and labelDisallow follow the duplicate fact creation label, and each of the three
	 * keys needs its own bundle entry.
	 */
	public static final String labelDuplicateFactCreation = "mappingeditor.labelDuplicateFactCreation";
	public static final String labelAllow = "mappingeditor.labelAllow";
	public static final String labelDisallow = "mappingeditor.labelDisallow";

}
