/*
 * Supplies the English text for the mapping editor's menus, labels, dialog titles and messages as
 * a java.util.ListResourceBundle. Each row of the entries table pairs a key string, taken from a
 * MappingEditorResourceKeys constant, with the text to show. getContents hands that table to the
 * ResourceBundle machinery, which builds its lookup map from it on first use. A row is found by
 * the key's string value, not by the constant's name. Some values hold a literal {0} placeholder
 * or embedded newline characters, and getString returns them exactly as written.
 */
package com.belnonex.xml.xbrl.mappingeditor.res;

import java.util.ListResourceBundle;

/**
 * MappingEditorResource contains GUI item labels and messages.
 */
public class MappingEditorResource extends ListResourceBundle {

    /**
     * Constant resources
     */
    static final Object[][] entries = {

            { MappingEditorResourceKeys.menuNewMapping, "New Mapping" },
            { MappingEditorResourceKeys.menuOpenMapping, "Open Mapping" },
            { MappingEditorResourceKeys.menuSave, "Save" },
            { MappingEditorResourceKeys.menuSaveAs, "Save As" },
            { MappingEditorResourceKeys.menuConvertOldMappingDefinition, "Convert Old Mapping Definition" },
            { MappingEditorResourceKeys.menuCreateMapping, "Create Mapping" },
            { MappingEditorResourceKeys.menuCreateMergeMapping, "Create Merge Mapping" },
            { MappingEditorResourceKeys.menuCreatenewmapping, "Create new mapping" },
            { MappingEditorResourceKeys.menuCreateTupleMapping, "Create Tuple Mapping" },
            { MappingEditorResourceKeys.menuAutoMapping, "Auto Mapping" },
            { MappingEditorResourceKeys.menuAutoMultipleMappingHorizontal, "Auto Multiple Mapping(Horizontal)" },
            { MappingEditorResourceKeys.menuAutoMultipleMappingVertical, "Auto Multiple Mapping(Vertical)" },
            { MappingEditorResourceKeys.menuCreateFixedValueMapping, "Create Fixed Value Mapping" },
            { MappingEditorResourceKeys.menuEditConverter, "Edit Converter" },
            { MappingEditorResourceKeys.menuEditFactAttributes, "Edit Fact Attributes" },
            { MappingEditorResourceKeys.menuEditFilter, "Edit Filter" },
            { MappingEditorResourceKeys.menuEditMapping, "Edit Mapping" },
            { MappingEditorResourceKeys.menuMoveMapping, "Change Mapping Order" },
            { MappingEditorResourceKeys.menuEditTaxonomy, "Edit Taxonomy" },
            { MappingEditorResourceKeys.menuEditTupleMapping, "Edit Tuple Mapping" },
            { MappingEditorResourceKeys.menuApplyMapping, "Apply Mapping" },
            { MappingEditorResourceKeys.menuAddConverter, "Add Converter" },
            { MappingEditorResourceKeys.menuAddFactAttributes, "Add Fact Attributes" },
            { MappingEditorResourceKeys.menuAddFilter, "Add Filter" },
            { MappingEditorResourceKeys.menuAddMapping, "Add Mapping" },
            { MappingEditorResourceKeys.menuAddTupleMapping, "Add Tuple Mapping" },
            { MappingEditorResourceKeys.menuClearKeyCell, "Clear Key Cell" },
            { MappingEditorResourceKeys.menuClearKeyFilename, "Clear Key Filename" },
            { MappingEditorResourceKeys.menuSetKeyCell, "Set Key Cell" },
            { MappingEditorResourceKeys.menuSetKeyFilename, "Set Key Filename" },
            { MappingEditorResourceKeys.menuRemoveConverter, "Remove Converter" },
            { MappingEditorResourceKeys.menuRemoveFactAttributes, "Remove Fact Attributes" },
            { MappingEditorResourceKeys.menuRemoveFilter, "Remove Filter" },
            { MappingEditorResourceKeys.menuRemoveMapping, "Remove Mapping" },
            { MappingEditorResourceKeys.menuRemoveTupleMapping, "Remove Tuple Mapping" },
            { MappingEditorResourceKeys.menuMoveMappedCells, "Move Mapped Cells" },
            { MappingEditorResourceKeys.menuSelectSubtree, "Select Subtree" },

            { MappingEditorResourceKeys.labelSheet, "Sheet" },
            { MappingEditorResourceKeys.labelFilters, "Filters" },
            { MappingEditorResourceKeys.labelMappingList, "Mapping List" },
            { MappingEditorResourceKeys.labelRepeatMappingList, "Repeat Mapping List" },
            { MappingEditorResourceKeys.labelFactAttributes, "Fact Attributes" },
            { MappingEditorResourceKeys.labelConverter, "Converter" },
            { MappingEditorResourceKeys.labelConverterList, "Converter List" },
            { MappingEditorResourceKeys.labelConverterType, "Converter Type" },
            { MappingEditorResourceKeys.labelMappingTool, "Sheet Mapping Designer" },
            { MappingEditorResourceKeys.labelFilter, "Filter" },
            { MappingEditorResourceKeys.labelFactAttribute, "Fact Attribute" },
            { MappingEditorResourceKeys.labelMappingFile, "Mapping File" },
            { MappingEditorResourceKeys.labelXBRLInstance, "XBRL Instance" },
            { MappingEditorResourceKeys.labelNone, "(None)" },
            { MappingEditorResourceKeys.labelDefault, "(Default)" },
            { MappingEditorResourceKeys.labelAdd, "Add" },
            { MappingEditorResourceKeys.labelEdit, "Edit" },
            { MappingEditorResourceKeys.labelRemove, "Remove" },
            { MappingEditorResourceKeys.labelUnit, "Unit" },
            { MappingEditorResourceKeys.labelDecimalsAuto, "Decimals(Auto)" },
            { MappingEditorResourceKeys.labelDecimalsFixed, "Decimals(Fixed)" },
            { MappingEditorResourceKeys.labelPrecisionFixed, "Precision(Fixed)" },
            { MappingEditorResourceKeys.errInvalidValue, "Invalid Value" },

            { MappingEditorResourceKeys.labelCell, "Cell" },
            { MappingEditorResourceKeys.labelMove, "Move" },
            { MappingEditorResourceKeys.labelItem, "Item" },
            { MappingEditorResourceKeys.labelSelectRegion, "Select Region" },
            { MappingEditorResourceKeys.labelSelect, "Select" },
            { MappingEditorResourceKeys.labelLabelRegion, "Label Region" },
            { MappingEditorResourceKeys.labelValueRegion, "Value Region" },
            { MappingEditorResourceKeys.labelSelectTargetRegion, "Select target region" },
            { MappingEditorResourceKeys.labelFilename, "Filename" },
            { MappingEditorResourceKeys.labelMultiply, "Multiply" },
            { MappingEditorResourceKeys.labelScaleFactor, "Scale Factor" },
            { MappingEditorResourceKeys.labelDate, "Date" },
            { MappingEditorResourceKeys.labelDateFormat, "Date Format" },
            { MappingEditorResourceKeys.labelDelimiter, "Delimiter" },
            { MappingEditorResourceKeys.labelYearOffset, "Year Offset" },
            { MappingEditorResourceKeys.labelValueMap, "Value Map" },
            { MappingEditorResourceKeys.labelIn, "In" },
            { MappingEditorResourceKeys.labelOut, "Out" },
            { MappingEditorResourceKeys.labelYear, "Year" },
            { MappingEditorResourceKeys.labelMonth, "Month" },
            { MappingEditorResourceKeys.labelDay, "Day" },
            { MappingEditorResourceKeys.labelAuto, "Auto" },
            { MappingEditorResourceKeys.labelMixed, "(Mixed)" },
            { MappingEditorResourceKeys.errInvalidCell, "Invalid Cell" },
            { MappingEditorResourceKeys.labelOneTupleRegion, "Region of One Tuple" },
            { MappingEditorResourceKeys.labelAllTupleRegion, "Region of All Tuples" },
            { MappingEditorResourceKeys.labelAllowRegionExtension, "Allow Region Extension" },
            { MappingEditorResourceKeys.labelSelectLocation, "Select Location" },
            { MappingEditorResourceKeys.labelCellValue, "Cell Value" },
            { MappingEditorResourceKeys.labelLocation, "Location" },
            { MappingEditorResourceKeys.labelNamespaceURI, "Namespace URI" },
            { MappingEditorResourceKeys.labelName, "Name" },
            { MappingEditorResourceKeys.labelElementInformation, "Element Information" },
            { MappingEditorResourceKeys.labelTuple, "Tuple" },
            { MappingEditorResourceKeys.labelStartIndex, "Start Index" },
            { MappingEditorResourceKeys.labelUseCurrentData, "Use current data" },
            { MappingEditorResourceKeys.labelLoadAnotherdata, "Load another data" },
            { MappingEditorResourceKeys.labelReverseMapping, "Reverse Mapping" },
            { MappingEditorResourceKeys.labelValue, "Value" },
            { MappingEditorResourceKeys.labelMapping, "Mapping" },
            { MappingEditorResourceKeys.labelSaveMappingFile, "Save Mapping File" },
            { MappingEditorResourceKeys.labelConfirmExit,
                    "Mapping definition has been modified since it was saved.\nAre you sure to quit?" },
            { MappingEditorResourceKeys.labelRowOffset, "Row Offset" },
            { MappingEditorResourceKeys.labelColumnOffset, "Column Offset" },
            { MappingEditorResourceKeys.labelKeyFilename, "Key Filename" },
            { MappingEditorResourceKeys.labelLoadingSheet, "Loading Sheet" },
            { MappingEditorResourceKeys.labelParenthesisInstance, "(Instance)" },
            { MappingEditorResourceKeys.errInputValue, "Input value" },

            { MappingEditorResourceKeys.menuPrint, "Print" },
            { MappingEditorResourceKeys.menuCreatePropertyMapping, "Create Property Mapping" },
            { MappingEditorResourceKeys.labelProperty, "Property" },
            { MappingEditorResourceKeys.labelPropertyName, "Property Name" },
            { MappingEditorResourceKeys.labelPropertySetting, "Property Setting" },
            { MappingEditorResourceKeys.errInputPropertyName, "Input Property Name" },

            { MappingEditorResourceKeys.msgMappingCompleted, "Mapping Completed" },

            { MappingEditorResourceKeys.labelEmptyValueProcessingMode, "Processing Mode of Empty Value" },
            { MappingEditorResourceKeys.labelSpecialValue, "Values for Special Processing Mode " },
            { MappingEditorResourceKeys.labelProcessingMode, "Processing Mode" },
            { MappingEditorResourceKeys.labelProcessingModeAsIs, "Set Empty String to Item" },
            { MappingEditorResourceKeys.labelProcessingModeIgnore, "Ignore" },
            { MappingEditorResourceKeys.labelProcessingModeRemove, "Remove Item" },
            { MappingEditorResourceKeys.labelProcessingModeNil, "Set Nil to Item" },
            { MappingEditorResourceKeys.errLoadMapping, "Failed to load mapping file" },

            { MappingEditorResourceKeys.msgNotMatchedFiltersFound,
                    "There are filters that do not match any contexts. Remove these filters?\n\n"
                            + "If these are removed, references for these filters in mappings will be also removed." },
            { MappingEditorResourceKeys.titleNotMatchedFiltersFound, "Confirm" },

            { MappingEditorResourceKeys.msgNotMatchedContextsFound,
                    "There are contexts that do not match any filters. Create new filters for these contexts?" },
            { MappingEditorResourceKeys.titleNotMatchedContextsFound, "Confirm" },

            { MappingEditorResourceKeys.msgFiltersOverflow,
                    "There are lot of filters defined, \nit may take some time to update those filters. \n"
                            + "Do you still want to update the filters?" },

            { MappingEditorResourceKeys.labelDimension, "Dimension" },
            { MappingEditorResourceKeys.labelNotSpecified, "None" },
            { MappingEditorResourceKeys.labelSelectionSomething, "Select {0}" },
            { MappingEditorResourceKeys.errNotSelected, "{0} is not selected" },

            { MappingEditorResourceKeys.errSelectOne, "Select one {0}" },
            { MappingEditorResourceKeys.labelFixed, "Fixed" },
            { MappingEditorResourceKeys.labelConcept, "Concept" },
            { MappingEditorResourceKeys.labelPeriodStart, "Start Date" },
            { MappingEditorResourceKeys.labelPeriodEnd, "End Date" },
            { MappingEditorResourceKeys.labelIdentifier, "Identifier" },
            { MappingEditorResourceKeys.labelScheme, "Scheme" },
            { MappingEditorResourceKeys.labelPeriod, "Period" },
            { MappingEditorResourceKeys.labelEntity, "Entity" },
            { MappingEditorResourceKeys.menuDefaultAspects, "Default Aspect Settings" },
            { MappingEditorResourceKeys.labelDuplicateFactCreation, "Duplicate Fact" },
            { MappingEditorResourceKeys.labelAllow, "Allow" },
            { MappingEditorResourceKeys.labelDisallow, "Disallow" },
            };

    /**
     * Get resources
     */
    @Override
    protected Object[][] getContents() {
        // Returns the shared static array itself rather than a copy, so every bundle instance
        // reads the same rows. ListResourceBundle reads the rows once, on the first lookup, into a
        // hash map. A null key or value there throws NullPointerException. If two rows shared one
        // key string, the later row's text would win. Rows may share text, though:
        // titleNotMatchedFiltersFound and titleNotMatchedContextsFound both map to Confirm, and
        // each still resolves because their key strings differ.
        return entries;
    }

}
