/*
 * Defines the string keys under which MappingEditorResource stores each piece of mapping-editor
 * text, plus the bundle's base name. Code asks a ResourceBundle for a constant's value and gets
 * back the text paired with that same string in MappingEditorResource's entries table. The two
 * classes must therefore stay in step: asking for a key that has no row makes getString throw
 * MissingResourceException. The class is abstract and holds only constants, so it is used through
 * static references, not instances.
 */
package com.belnonex.xml.xbrl.mappingeditor.res;

/**
 * MappingEditorResourceKeys contains resource key values.
 */
public abstract class MappingEditorResourceKeys {

    /**
     * Resolves to the fully qualified name of MappingEditorResource, the form
     * ResourceBundle.getBundle takes as a base name. A locale variant would be a class with that
     * name plus a locale suffix in the same package. Because the value comes from a method call,
     * it is not a compile-time constant, so moving or renaming the resource class updates it
     * without recompiling the classes that read it.
     */
    public static final String RESOURCE_NAME = MappingEditorResource.class.getName();

    /**
     * Every key from here down is a compile-time constant, so javac copies its string into each
     * class that uses it. After changing a value, recompile those classes as well as
     * MappingEditorResource, or they will keep looking up the old key and hit
     * MissingResourceException.
     */
    public static final String menuNewMapping = "mappingeditor.menuNewMapping";
    public static final String menuOpenMapping = "mappingeditor.menuOpenMapping";
    public static final String menuSave = "mappingeditor.menuSave";
    public static final String menuSaveAs = "mappingeditor.menuSaveAs";
    public static final String menuConvertOldMappingDefinition = "mappingeditor.menuConvertOldMappingDefinition";
    public static final String menuCreateMapping = "mappingeditor.menuCreateMapping";
    public static final String menuCreateMergeMapping = "mappingeditor.menuCreateMergeMapping";
    public static final String menuCreatenewmapping = "mappingeditor.menuCreatenewmapping";
    public static final String menuCreateTupleMapping = "mappingeditor.menuCreateTupleMapping";
    public static final String menuAutoMapping = "mappingeditor.menuAutoMapping";
    /**
     * ResourceBundle treats a key as plain text, so the parentheses here are simply part of the
     * key. The matching row in MappingEditorResource refers to this constant, so both sides use
     * the identical string.
     */
    public static final String menuAutoMultipleMappingHorizontal = "mappingeditor.menuAutoMultipleMapping(Horizontal)";
    public static final String menuAutoMultipleMappingVertical = "mappingeditor.menuAutoMultipleMapping(Vertical)";
    public static final String menuCreateFixedValueMapping = "mappingeditor.menuCreateFixedValueMapping";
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
     * The menu, label, err, msg and title prefixes are a naming habit only: every key sits in the
     * same bundle and is looked up the same way.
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
    public static final String labelDecimalsAuto = "mappingeditor.labelDecimalsAuto";
    public static final String labelDecimalsFixed = "mappingeditor.labelDecimalsFixed";
    public static final String labelPrecisionFixed = "mappingeditor.labelPrecisionFixed";
    /**
     * This err key maps to the text Invalid Value. It is grouped with the labels because the
     * resource table lists it in that block, and the position has no effect on lookup.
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
     * The string ends in labelRatio while the field is named labelScaleFactor. Lookups match on
     * the string, so the row with the text Scale Factor is reached through this value. Renaming
     * the field alone changes nothing at run time, but changing the string changes which row is
     * found.
     */
    public static final String labelScaleFactor = "mappingeditor.labelRatio";
    public static final String labelDate = "mappingeditor.labelDate";
    public static final String labelDateFormat = "mappingeditor.labelDateFormat";
    public static final String labelDelimiter = "mappingeditor.labelDelimiter";
    public static final String labelYearOffset = "mappingeditor.labelYearOffset";
    public static final String labelValueMap = "mappingeditor.labelValueMap";
    public static final String labelIn = "mappingeditor.labelIn";
    public static final String labelOut = "mappingeditor.labelOut";
    public static final String labelYear = "mappingeditor.labelYear";
    public static final String labelMonth = "mappingeditor.labelMonth";
    public static final String labelDay = "mappingeditor.labelDay";
    public static final String labelAuto = "mappingeditor.labelAuto";
    public static final String labelMixed = "mappingeditor.labelMixed";
    public static final String errInvalidCell = "mappingeditor.errInvalidCell";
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
    /**
     * The text stored under this key holds an embedded newline that splits the quit confirmation
     * into two lines. getString returns it unchanged.
     */
    public static final String labelConfirmExit = "mappingeditor.labelConfirmExit";
    public static final String labelRowOffset = "mappingeditor.labelRowOffset";
    public static final String labelColumnOffset = "mappingeditor.labelColumnOffset";
    public static final String labelKeyFilename = "mappingeditor.labelKeyFilename";
    public static final String labelLoadingSheet = "mappingeditor.labelLoadingSheet";
    public static final String labelParenthesisInstance = "mappingeditor.labelParenthesisInstance";
    public static final String errInputValue = "mappingeditor.errInputValue";

    public static final String menuPrint = "mappingeditor.menuPrint";

    public static final String menuCreatePropertyMapping = "mappingeditor.menuCreatePropertyMapping";
    public static final String labelProperty = "mappingeditor.labelProperty";
    public static final String labelPropertyName = "mappingeditor.labelPropertyName";
    public static final String labelPropertySetting = "mappingeditor.labelPropertySetting";
    public static final String errInputPropertyName = "mappingeditor.errInputPropertyName";

    public static final String msgMappingCompleted = "mappingeditor.msgMappingCompleted";

    public static final String labelEmptyValueProcessingMode = "mappingeditor.labelEmptyValueProcessingMode";
    public static final String labelSpecialValue = "mappingeditor.labelSpecialValue";
    public static final String labelProcessingMode = "mappingeditor.labelProcessingMode";
    /**
     * These four keys label the choices for how an empty value is handled: set an empty string to
     * the item, ignore it, remove the item, or set nil. The heading for these choices uses
     * labelProcessingMode.
     */
    public static final String labelProcessingModeAsIs = "mappingeditor.labelProcessingModeAsIs";
    public static final String labelProcessingModeIgnore = "mappingeditor.labelProcessingModeIgnore";
    public static final String labelProcessingModeRemove = "mappingeditor.labelProcessingModeRemove";
    public static final String labelProcessingModeNil = "mappingeditor.labelProcessingModeNil";

    public static final String errLoadMapping = "mappingeditor.errLoadMapping";

    /**
     * Message and title keys come in pairs. The titles of this pair and the next both resolve to
     * the text Confirm, which works because their key strings differ.
     */
    public static final String msgNotMatchedFiltersFound = "mappingeditor.msgNotMatchedFiltersFound";
    public static final String titleNotMatchedFiltersFound = "mappingeditor.titleNotMatchedFiltersFound";

    public static final String msgNotMatchedContextsFound = "mappingeditor.msgNotMatchedContextsFound";
    public static final String titleNotMatchedContextsFound = "mappingeditor.titleNotMatchedContextsFound";

    /**
     * The text for this key contains two embedded newlines, which break the question across three
     * lines.
     */
    public static final String msgFiltersOverflow = "mappingeditor.msgFiltersOverflow";

    public static final String labelDimension = "mappingeditor.labelDimension";
    public static final String labelNotSpecified = "mappingeditor.labelNotSpecified";

    /**
     * The texts for this key, errNotSelected and errSelectOne hold a literal {0} in
     * java.text.MessageFormat syntax. getString returns the braces untouched, so the word to
     * insert has to be substituted after lookup. For example, "Select one {0}" only reads as a
     * sentence once {0} is replaced.
     */
    public static final String labelSelectionSomething = "mappingeditor.labelSelectionSomething";
    public static final String errNotSelected = "mappingeditor.errNotSelected";
    public static final String errSelectOne = "mappingeditor.errSelectOne";
    public static final String labelFixed = "mappingeditor.labelFixed";

    public static final String labelConcept = "mappingeditor.labelConcept";
    public static final String labelPeriodStart = "mappingeditor.labelPeriodStart";
    public static final String labelPeriodEnd = "mappingeditor.labelPeriodEnd";
    public static final String labelIdentifier = "mappingeditor.labelIdentifier";
    public static final String labelScheme = "mappingeditor.labelScheme";

    public static final String labelPeriod = "mappingeditor.labelPeriod";
    public static final String labelEntity = "mappingeditor.labelEntity";

    /**
     * The field carries the menu prefix, but its string is mappingeditor.labelDefaultAspects. The
     * resource row refers to this field, so both sides agree on that string and its text, Default
     * Aspect Settings.
     */
    public static final String menuDefaultAspects = "mappingeditor.labelDefaultAspects";

    /**
     * The last three keys give the texts Duplicate Fact, Allow and Disallow. A new key added after
     * them needs a matching row somewhere in MappingEditorResource's table; row order there does
     * not affect lookup, because the rows are loaded into a map.
     */
    public static final String labelDuplicateFactCreation = "mappingeditor.labelDuplicateFactCreation";
    public static final String labelAllow = "mappingeditor.labelAllow";
    public static final String labelDisallow = "mappingeditor.labelDisallow";

}
