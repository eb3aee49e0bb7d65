/*
 * Supplies the English display text for the dimensions plugin as a class-based resource bundle.
 * Each row of a static table pairs a lookup key with a label, menu title, message or MessageFormat
 * pattern. XBRLDimensionPluginResourceKeys holds the key strings as constants and exposes this
 * class's fully qualified name as RESOURCE_NAME, the base name that ResourceBundle.getBundle
 * takes. ListResourceBundle asks getContents for the table on the first lookup and answers later
 * getString calls from a map it builds from the rows. A key in the table must equal its constant's
 * string verbatim, since both the "xbrldimension." and "xbrldimensionplugin." prefixes occur and
 * nothing maps one to the other.
 */
package com.belnonex.xml.xbrl.tool.dimension.res;

import java.util.ListResourceBundle;

/*
 * The resource of XBRL Dimensions Plugin
 * 
 */
public class XBRLDimensionPluginResource extends ListResourceBundle {

    /**
     * ResourceBundle.getBundle creates class-based bundles by reflection through a public
     * no-argument constructor, so this constructor has to stay public and parameterless even
     * though it does nothing.
     */
    public XBRLDimensionPluginResource() {
    }

    /**
     * ListResourceBundle calls this when it first needs a value and copies the rows into a lookup
     * map. A null key or value makes that load throw NullPointerException, and a non-String key
     * throws ClassCastException. If a key is listed twice, the later row's value is kept. A key
     * absent from the table is looked up in any parent bundle, and if no bundle has it, getString
     * throws MissingResourceException.
     */
    protected Object[][] getContents() {
        // The same static array comes back on every call, so all instances of this bundle share
        // one table. Values holding {0} or {1} are MessageFormat patterns. Formatting "No members
        // created : {0}" with the argument "X" yields "No members created : X". If the validation
        // time is passed as the Number 1250, an English locale yields "completed(1,250ms)". The
        // doubled quotes in the default-member confirmation each come out as a single apostrophe,
        // so the argument A appears as 'A'.
        return contents;
    }

    /**
     * Resource list of XBRL Dimensions Plugin
     */
    static final Object contents[][] = {
        {"xbrldimension.labelXLinkRole", "Role"}, 
        {"xbrldimension.labelPrimaryItem", "Primary Item"},
        {"xbrldimension.labelHypercube", "Hypercube"},
        {"xbrldimension.labelDimensionItem", "Dimension Item"},
        {"xbrldimension.labelDomainMember", "Domain Member"},
        {"xbrldimension.labelDefaultDomainMember", "Default Domain Member"},
        {"xbrldimension.labelDimensionTable", "Dimension Table"},
        {"xbrldimension.labelEditBaseContext", "Edit Base Context"},
        {"xbrldimension.labelBaseContextID", "Base Context ID"},
        {"xbrldimensionplugin.labelInstantAndDuration", "Instant and Duration"},
        {"xbrldimension.labelSelectCreateDomainMembers", "Select/Create Domain Members"},
        {"xbrldimension.labelTypedMember", "Typed Member"},
        {"xbrldimension.labelAddTypedMember", "Add Typed Member"},
        {"xbrldimension.labelRemoveTypedMember", "Remove Typed Member"},
        {"xbrldimension.labelDimension", "Dimension"},
        {"xbrldimension.labelNone", "(None)"},
        {"xbrldimension.msgCreationgContexts", "Creating Contexts..."},
        {"xbrldimension.menuCreateDimensionContexts", "Create Dimension Contexts"},
        {"xbrldimension.menuValidateDimension", "Dimensions Validation"},
        {"xbrldimension.menuQuickReport", "Quick Report(Dimension)"},
        {"xbrldimension.menuCopyWholeTable", "Copy Dimension Table to Clipboard"},
        {"xbrldimension.menuAutoSelectDimensionArcrole", "Set Dimension Arcrole Automatically"},
        {"xbrldimension.errNoMembersCreated", "No members created : {0}"},
        {"xbrldimension.errNoMembersSelected", "No members selected : {0}"},
        {"xbrldimension.errContextElementNotSet", "contextElement attribute is not set"},
        {"xbrldimension.menuEditDimensionAttr", "Edit Dimension Attributes"},
        {"xbrldimension.menuShowDialogAuto", "Show Edit Dimension Attributes Dialog Automatically"},
        {"xbrldimension.menuViewDimensionTree", "View Dimension Tree"},
        {"xbrldimension.menuPreviewDimensionTable", "Preview Dimension Table"},
        {"xbrldimension.labelAttribute", "Attribute"},
        {"xbrldimension.labelAttributeValue", "Attribute Value"},
        {"xbrldimension.labelUseDefaultValue", "Use default value ({0})"},
        {"xbrldimensionplugin.menuAddHypercube", "Add Hypercube"},
        {"xbrldimensionplugin.menuAddDimensionItem", "Add Dimension Item"},
        {"xbrldimensionplugin.menuAddDomainMember", "Add Domain Member"},
        {"xbrldimensionplugin.labelLabel", "Label"},
        {"xbrldimensionplugin.labelLanguage", "Language"},
        {"xbrldimensionplugin.labelCreateIDAndName", "Create element id and name from this label"},
        {"xbrldimensionplugin.labelName", "Name"},
        {"xbrldimensionplugin.labelDomainElement", "Domain Element"},
        {"xbrldimensionplugin.errInputID", "Input ID"},
        {"xbrldimensionplugin.errDuplicateID", "Duplicate ID exists"},
        {"xbrldimensionplugin.errInvalidID", "Invalid ID"},
        {"xbrldimensionplugin.errInputName", "Input name"},
        {"xbrldimensionplugin.errDuplicateName", "Duplicate name exists"},
        {"xbrldimensionplugin.errInvalidName", "Invalid name"},
        {"xbrldimensionplugin.errInputLabel", "Input label"},
        {"xbrldimensionplugin.warningIneffectiveRole", "Ineffective extended link role specified"},
        {"xbrldimensionplugin.labelElement", "Element"},
        {"xbrldimensionplugin.labelDimensionItemType", "Dimension Item Type"},
        {"xbrldimensionplugin.msgDimensionValidationCompleted", "XBRL Dimensions validation completed({0}ms)"},
        {"xbrldimensionplugin.msgValidationCompletedNoErrors", "Validation has been completed with no errors"},
        {"xbrldimensionplugin.msgValidationCompletedSomeErrors", "Validation has been finished with some errors"},
        {"xbrldimensionplugin.msgValidationFailed", "Fatal errors are detected during validating"},
        {"xbrldimensionplugin.dimensionTableLayout", "Dimension Table Layout"},
        {"xbrldimensionplugin.labelDropPrimaryItem", "Drop a primary item here to add"},
        {"xbrldimensionplugin.labelDropHypercube", "Drop a hypercube here to set"},
        {"xbrldimensionplugin.labelDropPDimensionItem", "Drop a dimension item here to add"},
        {"xbrldimensionplugin.labelAddAsChild", "Add as child"},
        {"xbrldimensionplugin.labelInsertBefore", "Insert before"},
        {"xbrldimensionplugin.labelInsertAfter", "Insert after"},
        {"xbrldimensionplugin.menuSetAsDefaultMember", "Set As Default Member"},
        {"xbrldimensionplugin.menuUnsetAsDefaultMember", "Unset As Default Member"},
        {"xbrldimensionplugin.msgConfirmChangeDefaultMember", "The current default member is ''{0}''. " + 
            "Are you sure to change the default member to ''{1}''?"},
        {"xbrldimensionplugin.menuHideRolesWithNoHypercubes", "Hide Roles Containing No Dimension Tables"},
        {"xbrldimensionplugin.showDimensionPane", "Show Dimension Edit Page"},
        {"xbrldimensionplugin.msgEditPaneUnavailable", 
            "This function is unavailable because the XBRL Dimensions schema is not included in the DTS."},
        {"xbrldimensionplugin.comAddRootPrimaryItem", "Add Primary Item"},
        {"xbrldimensionplugin.comRemoveRootPrimaryItem", "Remove Primary Item"},
        {"xbrldimensionplugin.comAddPrimaryItemRelationship", "Add Primary Item Relationship"},
        {"xbrldimensionplugin.comAddHypercubeRelationship", "Add Hypercube Relationship"},
        {"xbrldimensionplugin.comAddDimensionItemRelationship", "Add Dimension Item Relationship"},
        {"xbrldimensionplugin.comAddDomainMemberRelationship", "Add Domain Member Relationship"},
        {"xbrldimensionplugin.comRemovePrimaryItemRelationship", "Remove Primary Item Relationship"},
        {"xbrldimensionplugin.comRemoveHypercubeRelationship", "Remove Hypercube Relationship"},
        {"xbrldimensionplugin.comRemoveDimensionItemRelationship", "Remove Dimension Item Relationship"},
        {"xbrldimensionplugin.comRemoveDomainMemberRelationship", "Remove Domain Member Relationship"},
        {"xbrldimensionplugin.errUsedAsDomainMember", "This element is already used as a domain member"},
        {"xbrldimensionplugin.errUsedAsPrimaryItem", "This element is already used as a primary item"},
        {"xbrldimensionplugin.errCannotMoveMembersToDifferentAxis", 
            "Cannot move primary items or domain members to the different axis"},
        {"xbrldimensionplugin.errCannotMoveMembersToDifferentXLinkRole", 
            "Cannot move primary items or domain members between different extended link roles"},
        {"xbrldimensionplugin.labelExplicit", "Explicit"},
        {"xbrldimensionplugin.labelTyped", "Typed"},
    };

}
