package com.belnonex.xml.xbrl.tool.dimension.res;

/**
 * Every key constant here is a compile-time String constant, so the compiler copies its value into
 * each class that uses it. After a value changes, those classes must be recompiled to see the new
 * key. Each value must equal a key in XBRLDimensionPluginResource exactly. Some constant names
 * differ from their key: labelDimensionTableLayout maps to
 * "xbrldimensionplugin.dimensionTableLayout", and labelDropDimensionItem maps to
 * "xbrldimensionplugin.labelDropPDimensionItem". Match entries by value, not by name.
 */
public abstract class XBRLDimensionPluginResourceKeys {

    /**
     * Because the class is abstract, it can only be constructed through a subclass. The
     * constructor keeps no state, since every member is static.
     */
    public XBRLDimensionPluginResourceKeys() {
    }

    /**
     * The resource class of XBRL Dimensions Plugin
     */
    public static final String RESOURCE_NAME;
    /* The label of extended link role */
    public static final String labelXLinkRole = "xbrldimension.labelXLinkRole";
    /* The label of primary item */
    public static final String labelPrimaryItem = "xbrldimension.labelPrimaryItem";
    /* The label of hypercube */
    public static final String labelHypercube = "xbrldimension.labelHypercube";
    /* The label of dimension item element */
    public static final String labelDimensionItem = "xbrldimension.labelDimensionItem";
    /* The label of domain member element */
    public static final String labelDomainMember = "xbrldimension.labelDomainMember";
    /* The label of default domain member */
    public static final String labelDefaultDomainMember = "xbrldimension.labelDefaultDomainMember";
    /* The label of dimension table */
    public static final String labelDimensionTable = "xbrldimension.labelDimensionTable";
    /* The label of edit base context */
    public static final String labelEditBaseContext = "xbrldimension.labelEditBaseContext";
    /* The label of base context ID */
    public static final String labelBaseContextID = "xbrldimension.labelBaseContextID";
    /* The label of selecting/creating domain members */
    public static final String labelSelectCreateDomainMembers = "xbrldimension.labelSelectCreateDomainMembers";
    /* The label of typed member(s) */
    public static final String labelTypedMember = "xbrldimension.labelTypedMember";
    /* The label of "Add typed member" button */
    public static final String labelAddTypedMember = "xbrldimension.labelAddTypedMember";
    /* The label of "Remove typed member" button */
    public static final String labelRemoveTypedMember = "xbrldimension.labelRemoveTypedMember";
    /* The label of dimension */
    public static final String labelDimension = "xbrldimension.labelDimension";
    /* The label of "none" */
    public static final String labelNone = "xbrldimension.labelNone";
    /* The info message of creating contexts */
    public static final String msgCreationgContexts = "xbrldimension.msgCreationgContexts";
    /* The menu of "Create dimension contexts" */
    public static final String menuCreateDimensionContexts = "xbrldimension.menuCreateDimensionContexts";
    /* The menu of "Dimensions validation" */
    public static final String menuValidateDimension = "xbrldimension.menuValidateDimension";
    /* The menu of "Quick report(Dimension)" */
    public static final String menuQuickReport = "xbrldimension.menuQuickReport";
    /* The menu of "Copy dimension table to clipboard" */
    public static final String menuCopyWholeTable = "xbrldimension.menuCopyWholeTable";
    /* The menu of "Set dimension arcrole automatically" */
    public static final String menuAutoSelectDimensionArcrole = "xbrldimension.menuAutoSelectDimensionArcrole";
    /* The error message of no domain member selected */
    public static final String errNoMembersSelected = "xbrldimension.errNoMembersSelected";
    /* The error message of no domain member created */
    public static final String errNoMembersCreated = "xbrldimension.errNoMembersCreated";
    /* The error message of contextElement attribute is not set */
    public static final String errContextElementNotSet = "xbrldimension.errContextElementNotSet";
    /* The menu of "Edit dimension attributes" */
    public static final String menuEditDimensionAttr = "xbrldimension.menuEditDimensionAttr";
    /* The menu of "Show this dialog automatically" */
    public static final String menuShowDialogAuto = "xbrldimension.menuShowDialogAuto";
    /* The label of "View dimension tree" */
    public static final String menuViewDimensionTree = "xbrldimension.menuViewDimensionTree";
    /* The label of "Preview dimension table" */
    public static final String menuPreviewDimensionTable = "xbrldimension.menuPreviewDimensionTable";
    /* The text of attribute */
    public static final String labelAttribute = "xbrldimension.labelAttribute";
    /* The text of attribute value */
    public static final String labelAttributeValue = "xbrldimension.labelAttributeValue";
    /* Use default value */
    public static final String labelUseDefaultValue = "xbrldimension.labelUseDefaultValue";
    /* The menu of "Add Hypercube" */
    public static final String menuAddHypercube = "xbrldimensionplugin.menuAddHypercube";
    /* The menu of "Add Dimension Item" */
    public static final String menuAddDimensionItem = "xbrldimensionplugin.menuAddDimensionItem";
    /* The menu of "Add Domain Member" */
    public static final String menuAddDomainMember = "xbrldimensionplugin.menuAddDomainMember";
    /* The text of label label */
    public static final String labelLabel = "xbrldimensionplugin.labelLabel";
    /* The text of language label */
    public static final String labelLanguage = "xbrldimensionplugin.labelLanguage";
    /* The text of create element id and name from this label */
    public static final String labelCreateIDAndName = "xbrldimensionplugin.labelCreateIDAndName";
    /* The text of instant and duration */
    public static final String labelInstantAndDuration = "xbrldimensionplugin.labelInstantAndDuration";
    /* The text of name label */
    public static final String labelName = "xbrldimensionplugin.labelName";
    /* The text of Domain Element */
    public static final String labelDomainElement = "xbrldimensionplugin.labelDomainElement";
    /* Error message "Input id" */
    public static final String errInputID = "xbrldimensionplugin.errInputID";
    /* Error message "Dupplicate ID" */
    public static final String errDuplicateID = "xbrldimensionplugin.errDuplicateID";
    /* Error message "Invalid ID" */
    public static final String errInvalidID = "xbrldimensionplugin.errInvalidID";
    /* Error message "Input name" */
    public static final String errInputName = "xbrldimensionplugin.errInputName";
    /* Error message "Duplicate name" */
    public static final String errDuplicateName = "xbrldimensionplugin.errDuplicateName";
    /* Error message "Invalid name" */
    public static final String errInvalidName = "xbrldimensionplugin.errInvalidName";
    /* Error message "Input label" */
    public static final String errInputLabel = "xbrldimensionplugin.errInputLabel";
    /* Warning message "Ineffective extended link role specified" */
    public static final String warningIneffectiveRole = "xbrldimensionplugin.warningIneffectiveRole";
    /* The text of "Element" */
    public static final String labelElement = "xbrldimensionplugin.labelElement";
    /* The text of "Dimension item type" */
    public static final String labelDimensionItemType = "xbrldimensionplugin.labelDimensionItemType";
    /* Message "XBRL Dimensions validation completed." */
    public static final String msgDimensionValidationCompleted = "xbrldimensionplugin.msgDimensionValidationCompleted";
    /* Message "Validation has been completed with no errors" */
    public static final String msgValidationCompletedNoErrors = "xbrldimensionplugin.msgValidationCompletedNoErrors";
    /* Message "Validation has been finished with some errors." */
    public static final String msgValidationCompletedSomeErrors = "xbrldimensionplugin.msgValidationCompletedSomeErrors";
    /* Message "Fatal errors were detected during validating." */
    public static final String msgValidationFailed = "xbrldimensionplugin.msgValidationFailed";
    /* The label of "dimension table layout" */
    public static final String labelDimensionTableLayout = "xbrldimensionplugin.dimensionTableLayout";
    /* The label of dropping primary item here */
    public static final String labelDropPrimaryItem = "xbrldimensionplugin.labelDropPrimaryItem";
    /* The label of dropping hypercube here */
    public static final String labelDropHypercube = "xbrldimensionplugin.labelDropHypercube";
    /* The label of dropping dimension item here */
    public static final String labelDropDimensionItem = "xbrldimensionplugin.labelDropPDimensionItem";
    /* The label of add as child */
    public static final String labelAddAsChild = "xbrldimensionplugin.labelAddAsChild";
    /* The label of insert before */
    public static final String labelInsertBefore = "xbrldimensionplugin.labelInsertBefore";
    /* The label of insert after */
    public static final String labelInsertAfter = "xbrldimensionplugin.labelInsertAfter";
    /* The menu of "Set As Default Member" */
    public static final String menuSetAsDefaultMember = "xbrldimensionplugin.menuSetAsDefaultMember";
    /* The label of "Unset As Default Member" */
    public static final String menuUnsetAsDefaultMember = "xbrldimensionplugin.menuUnsetAsDefaultMember";
    /* The confirmation message of changing default member */
    public static final String msgConfirmChangeDefaultMember = "xbrldimensionplugin.msgConfirmChangeDefaultMember";
    /* The menu of "Hide Roles With Not Hypercubes" */
    public static final String menuHideRolesWithNoHypercubes = "xbrldimensionplugin.menuHideRolesWithNoHypercubes";
    /* The menu of "Show Dimension Pane" */
    public static final String menuShowDimensionPane = "xbrldimensionplugin.showDimensionPane";
    /* The unavailable message of edit pane */
    public static final String msgEditPaneUnavailable = "xbrldimensionplugin.msgEditPaneUnavailable";
    /* (Command) Add Primary Item */
    public static final String comAddRootPrimaryItem = "xbrldimensionplugin.comAddRootPrimaryItem";
    /* (Command) Remove Primary Item */
    public static final String comRemoveRootPrimaryItem = "xbrldimensionplugin.comRemoveRootPrimaryItem";
    /* (Command) Add Primary Item relationship */
    public static final String comAddPrimaryItemRelationship = "xbrldimensionplugin.comAddPrimaryItemRelationship";
    /* (Command) Add Hypercube relationship */
    public static final String comAddHypercubeRelationship = "xbrldimensionplugin.comAddHypercubeRelationship";
    /* (Command) Add Dimension Item relationship */
    public static final String comAddDimensionItemRelationship = "xbrldimensionplugin.comAddDimensionItemRelationship";
    /* (Command) Add Domain Member relationship */
    public static final String comAddDomainMemberRelationship = "xbrldimensionplugin.comAddDomainMemberRelationship";
    /* (Command) Remove Primary Item relationship */
    public static final String comRemovePrimaryItemRelationship = "xbrldimensionplugin.comRemovePrimaryItemRelationship";
    /* (Command) Remove Hypercube relationship */
    public static final String comRemoveHypercubeRelationship = "xbrldimensionplugin.comRemoveHypercubeRelationship";
    /* (Command) Remove Dimension Item relationship */
    public static final String comRemoveDimensionItemRelationship = "xbrldimensionplugin.comRemoveDimensionItemRelationship";
    /* (Command) Remove Domain Member relationship */
    public static final String comRemoveDomainMemberRelationship = "xbrldimensionplugin.comRemoveDomainMemberRelationship";
    /* Error message "This element is already used as a domain member" */
    public static final String errUsedAsDomainMember = "xbrldimensionplugin.errUsedAsDomainMember";
    /* Error message "This element is already used as a primary item" */
    public static final String errUsedAsPrimaryItem = "xbrldimensionplugin.errUsedAsPrimaryItem";
    /* Error message "Cannot move primary items or domain members to the different axis" */
    public static final String errCannotMoveMembersToDifferentAxis = "xbrldimensionplugin.errCannotMoveMembersToDifferentAxis";
    /* Error message "Cannot move primary items or domain members between different extended link roles" */
    public static final String errCannotMoveMembersToDifferentXLinkRole = "xbrldimensionplugin.errCannotMoveMembersToDifferentXLinkRole";
    /* "Explicit" */
    public static final String labelExplicit = "xbrldimensionplugin.labelExplicit";
    /* "Typed" */
    public static final String labelTyped = "xbrldimensionplugin.labelTyped";

    static {
        // RESOURCE_NAME becomes the fully qualified name of
        // XBRLDimensionPluginResource, the form ResourceBundle.getBundle takes as the base name of
        // a class-based bundle. Because the value is computed at run time, RESOURCE_NAME is not a
        // compile-time constant. Reading it initializes this class, unlike the key constants
        // above.
        RESOURCE_NAME = XBRLDimensionPluginResource.class.getName();
    }

}
