package com.belnonex.xml.xbrl.taxeditor2.res;

/**
 * This class defines keys of resource package.
 */
public abstract class TaxEditorResourceKeys {
	//------------------------------------------------------------------------
	// resource name
	
	/** Resource bundle name, located in the package of this class. */
	public static final String RESOURCE_NAME
		= TaxEditorResourceKeys.class.getPackage().getName()
			+ ".TaxEditorResource";

	//------------------------------------------------------------------------
	// pane list
	
	/** DTS editor title. */
	public static final String PANE_DTS_EDITOR_TITLE
		= "taxeditor.pane.dtsEditorTitle";

	/** Element declaration editor title. */
	public static final String PANE_ED_EDITOR_TITLE
		= "taxeditor.pane.edEditorTitle";

	/** Element declaration panel summary editor title. */
	public static final String PANE_EDSUM_EDITOR_TITLE
		= "taxeditor.pane.edsumEditorTitle";

	/** Element declaration list editor title. */
	public static final String PANE_EDLIST_EDITOR_TITLE
		= "taxeditor.pane.edlistEditorTitle";

	/** Element declaration list editor table title. */
	public static final String PANE_EDLIST_TABLE_EDITOR_TITLE
		= "taxeditor.pane.edlistTableEditorTitle";

	/** Role type list editor title. */
	public static final String PANE_ROLE_TYPE_LIST_EDITOR_TITLE
		= "taxeditor.pane.roleTypeListEditorTitle";

	/** Arcrole type list editor title. */
	public static final String PANE_ARCROLE_TYPE_LIST_EDITOR_TITLE
		= "taxeditor.pane.arcroleTypeListEditorTitle";

	/** Arc editor title. */
	public static final String PANE_ARC_EDITOR_TITLE
		= "taxeditor.pane.arceditortitle";

	/** Arc editor parent to child. */
	public static final String PANE_ARC_EDITOR_P_TO_C
		= "taxeditor.pane.arceditorptoc";

	/** Locator editor title. */
	public static final String PANE_LOC_EDITOR_TITLE
		= "taxeditor.pane.locEditorTitle";

	/** Locator editor parent. */
	public static final String PANE_LOC_EDITOR_P
		= "taxeditor.pane.locEditorP";
	
	/** Locator editor children. */
	public static final String PANE_LOC_EDITOR_C
		= "taxeditor.pane.locEditorC";
	
	/** XLink declaration editor title. */
	public static final String PANE_XLDECL_EDITOR_TITLE
		= "taxeditor.pane.xldeclEditorTitle";
	
	/** XLink declaration editor role. */
	public static final String PANE_XLDECL_EDITOR_ROLE
		= "taxeditor.pane.xldecleditorrole";
	
	/** Label detail editor title. */
	public static final String PANE_LABEL_DETAIL_EDITOR_TITLE
		= "taxeditor.pane.labelDetailEditorTitle";
	
	/** Part detail editor title. */
	public static final String PANE_PART_DETAIL_EDITOR_TITLE
		= "taxeditor.pane.partDetailEditorTitle";
	
	/** Presentation linkbase editor title. */
	public static final String PANE_PL_EDITOR_TITLE
		= "taxeditor.pane.pleditortitle";
	
	/** Calculation linkbase editor title. */
	public static final String PANE_CL_EDITOR_TITLE
		= "taxeditor.pane.cleditortitle";
	
	/** Definition linkbase editor title. */
	public static final String PANE_DL_EDITOR_TITLE
		= "taxeditor.pane.dleditortitle";
	
	/** Label linkbase editor title. */
	public static final String PANE_LL_EDITOR_TITLE
		= "taxeditor.pane.lleditortitle";

	/** Reference linkbase editor title. */
	public static final String PANE_RL_EDITOR_TITLE
		= "taxeditor.pane.rleditortitle";

	/** Formula linkbase editor title. */
	public static final String PANE_FL_EDITOR_TITLE
		= "taxeditor.pane.fleditortitle";

	/** User relation linkbase editor title. */
	public static final String PANE_UL_EDITOR_TITLE
		= "taxeditor.pane.uleditortitle";

	/** Reference linkbase editor element. */
	public static final String PANE_RL_EDITOR_ELEMENT
		= "taxeditor.pane.rleditorElement";

	/** Reference linkbase editor value. */
	public static final String PANE_RL_EDITOR_VALUE
		= "taxeditor.pane.rleditorValue";

	/** Reference linkbase editor language. */
	public static final String PANE_RL_EDITOR_LANG
		= "taxeditor.pane.rlEditorLang";

	/** Reference linkbase editor role. */
	public static final String PANE_RL_EDITOR_ROLE
		= "taxeditor.pane.rlEditorRole";

	/** Reference linkbase editor linkbase. */
	public static final String PANE_RL_EDITOR_LINKBASE
		= "taxeditor.pane.rlEditorLinkbase";
	
	/** Label linkbase editor text. */
	public static final String PANE_LL_EDITOR_TEXT
		= "taxeditor.pane.lleditortext";

	/** Label linkbase editor language. */
	public static final String PANE_LL_EDITOR_LANG
		= "taxeditor.pane.lleditorlang";

	/** Label linkbase editor role. */
	public static final String PANE_LL_EDITOR_ROLE
		= "taxeditor.pane.lleditorrole";

	/** Label linkbase editor linkbase. */
	public static final String PANE_LL_EDITOR_LINKBASE
		= "taxeditor.pane.lleditorlinkbase";

	/** Title of pane named 'link information editor'. */
	public static final String PANE_LINK_INFO_EDITOR_TITLE
		= "taxeditor.pane.linkInfoEditorTitle";

	/** Title of pane for locator in link information editor. */
	public static final String PANE_LINK_INFO_EDITOR_LOCATOR
		= "taxeditor.pane.linkInfoEditorLocator";

	/** Title of pane for arc in link information editor. */
	public static final String PANE_LINK_INFO_EDITOR_ARC
		= "taxeditor.pane.linkInfoEditorArc";

	/** Title of pane for xlink declaration in link information editor. */
	public static final String PANE_LINK_INFO_EDITOR_XLDECL
		= "taxeditor.pane.linkInfoEditorXLDecl";

	/** Title of pane for label detail in link information editor. */
	public static final String PANE_LINK_INFO_EDITOR_LABEL_DETAIL
		= "taxeditor.pane.linkInfoEditorLabelDetail";

	/** Title of pane for part detail in link information editor. */
	public static final String PANE_LINK_INFO_EDITOR_PART_DETAIL
		= "taxeditor.pane.linkInfoEditorPartDetail";

	/** Title of pane for user resource in link information editor. */
	public static final String PANE_LINK_INFO_EDITOR_USER_RESOURCE
		= "taxeditor.pane.linkInfoEditorUserResource";

	/** Content model editor title. */
	public static final String PANE_CONTENT_MODEL_TITLE
		= "taxeditor.pane.contentModelTitle";
	
	/** Console title. */
	public static final String PANE_CONSOLE_TITLE
		= "taxeditor.pane.consoleTitle";
	
	/** Editor view title. */
	public static final String PANE_EDITOR_VIEW_TITLE
		= "taxeditor.pane.editorView";
	
	/** Operation checker title. */
	public static final String PANE_OPERATION_CHECKER_TITLE
		= "taxeditor.pane.operationChecker";
	
	/** Linkbase system id title. */
	public static final String PANE_LINKBASE_SYS_ID_TITLE
		= "taxeditor.panel.linkbaseSysId";
		
	/** Prefix editor title. */
	public static final String PANE_PREFIX_EDITOR_TITLE
		= "taxeditor.panel.prefixEditorTitle";
		
	/** Prefix editor add button. */
	public static final String PANE_PREFIX_EDITOR_ADD
		= "taxeditor.panel.prefixEditorAdd";
		
	/** Prefix editor remove button. */
	public static final String PANE_PREFIX_EDITOR_REMOVE
		= "taxeditor.panel.prefixEditorRemove";
		
	/** Task list editor title. */
	public static final String PANE_TASK_LIST_TITLE
		= "taxeditor.pane.taskListTitle";
	
	/** Taxonomy editability title. */
	public static final String PANE_TAXONOMY_EDITABILITY_TITLE
		= "taxeditor.pane.taxonomyEditabilityTitle";
	
	/** Link tool title. */
	public static final String PANE_LINK_TOOL_TITLE
		= "taxeditor.pane.linkToolTitle";
	
	/** Schema location editor title. */
	public static final String PANE_SCHEMA_LOCATION_EDITOR_TITLE
		= "taxeditor.panel.schemaLocationEditorTitle";
		
	/** Schema location editor add button. */
	public static final String PANE_SCHEMA_LOCATION_EDITOR_ADD
		= "taxeditor.panel.schemaLocationEditorAdd";
		
	/** Schema location editor remove button. */
	public static final String PANE_SCHEMA_LOCATION_EDITOR_REMOVE
		= "taxeditor.panel.schemaLocationEditorRemove";
		
	//------------------------------------------------------------------------
	// description panel list
	
	/** Description of pane named 'arcrole type list editor'. */
	public static final String PANE_DESC_ARCROLE_TYPE_LIST
		= "taxeditor.panel.desc.arcroleTypeList";

	/** Console pane. */
	public static final String PANE_DESC_CONSOLE
		= "taxeditor.panel.desc.console";

	/** Content model editor pane. */
	public static final String PANE_DESC_CONTENT_MODEL
		= "taxeditor.panel.desc.contentModel";

	/** Description of pane named 'DTS editor'. */
	public static final String PANE_DESC_DTS
		= "taxeditor.panel.desc.DTS";

	/** Description of pane named 'Element declaration editor'. */
	public static final String PANE_DESC_ELEMENT_DECL
		= "taxeditor.panel.desc.elementDecl";

	/** Description of pane named 'Element declaration list editor'. */
	public static final String PANE_DESC_ELEMENT_DECL_LIST
		= "taxeditor.panel.desc.elementDeclList";

	/** Description of pane named 'Element declaration list table editor'. */
	public static final String PANE_DESC_ELEMENT_DECL_LIST_TABLE
		= "taxeditor.panel.desc.elementDeclListTable";

	/** Description of pane named 'Element declaration summary editor'. */
	public static final String PANE_DESC_ELEMENT_DECL_SUMMARY
		= "taxeditor.panel.desc.elementDeclSummary";
	
	/** Description of pane named 'Calculation linkbase editor'. */
	public static final String PANE_DESC_CALCULATION_LINK
		= "taxeditor.panel.desc.calculationLink";
	
	/** Description of pane named 'Definition linkbase editor'. */
	public static final String PANE_DESC_DEFINITION_LINK
		= "taxeditor.panel.desc.definitionLink";

	/** Description of pane named 'Presentation linkbase editor'. */
	public static final String PANE_DESC_PRESENTATION_LINK
		= "taxeditor.panel.desc.presentationLink";
		
	/** Description of pane named 'Label linkbase editor'. */
	public static final String PANE_DESC_LABEL_LINK
		= "taxeditor.panel.desc.labelLink";
	
	/** Description of pane named 'Reference linkbase editor'. */
	public static final String PANE_DESC_REFERENCE_LINK
		= "taxeditor.panel.desc.referenceLink";

	/** Description of pane named 'User relation linkbase editor'. */
	public static final String PANE_DESC_USER_RELATION_LINK
		= "taxeditor.panel.desc.userRelationLink";

	/** Description of pane named 'Role type list editor'. */
	public static final String PANE_DESC_ROLE_TYPE_LIST
		= "taxeditor.panel.desc.roleTypeList";
		
	/** Description of pane named 'Task list editor'. */
	public static final String PANE_DESC_TASK_LIST
		= "taxeditor.panel.desc.taskList";
		
	//------------------------------------------------------------------------
	// dialog list
	
	/** Element filter panel. */
	public static final String PANEL_ElEMENT_FILTER
		= "taxeditor.panel.elementFilter";

	/** Element sorter panel. */
	public static final String PANEL_ELEMENT_SORTER
		= "taxeditor.panel.elementSorter";

	/** New label panel. */
	public static final String PANEL_NEW_LABEL
		= "taxeditor.panel.newLabel";

	/** New reference panel. */
	public static final String PANEL_NEW_REFERENCE
		= "taxeditor.panel.newReference";

	/** New part panel. */
	public static final String PANEL_NEW_PART
		= "taxeditor.panel.newPart";

	/** Schema filter title. */
	public static final String PANEL_SCHEMA_FILTER_TITLE
		= "taxeditor.panel.schemaFilterTitle";

	/** Custom filter title. */
	public static final String PANEL_CUSTOM_FILTER_TITLE
		= "taxeditor.panel.customFilterTitle";

	/** Find element panel. */
	public static final String	PANEL_FIND_ELEMENT
		= "taxeditor.panel.findElement";

	/** Find word panel. */
	public static final String	PANEL_FIND_WORD
		= "taxeditor.panel.findWord";

	/** Add xlink role title. */
	public static final String	PANEL_NEW_XLINK_ROLE
		= "taxeditor.panel.newXLinkRole";

	/** Edit xlink role title. */
	public static final String	PANEL_EDIT_XLINK_ROLE
		= "taxeditor.panel.editXLinkRole";

	/** Property title. */
	public final static String PANEL_PROPERTY
		= "taxeditor.panel.property";

	/** Save as title. */
	public final static String PANEL_SAVE_AS
		= "taxeditor.panel.saveAs";

	/** Choose taxonomy title. */
	public final static String PANEL_CHOOSE_TAXONOMY
		= "taxeditor.panel.chooseTaxonomy";

	/** Choose CSV title. */
	public final static String PANEL_CHOOSE_CSV
		= "taxeditor.panel.chooseCSV";

	/** Confirmation title. */
	public final static String PANEL_CONFIRMATION
		= "taxeditor.panel.confirmation";

	/** Filter title. */
	public final static String PANEL_FILTER_TITLE
		= "taxeditor.panel.filterTitle";

	/** Find element title. */
	public final static String PANEL_FIND_ELEM_TITLE
		= "taxeditor.panel.findElemTitle";

	/** Find word title. */
	public final static String PANEL_FIND_WORD_TITLE
		= "taxeditor.panel.findWordTitle";

	/** Element counter title. */
	public final static String PANEL_ELEMENT_COUNTER
		= "taxeditor.panel.elementCounter";

	/** Xlink role counter title. */
	public final static String PANEL_XLINK_ROLE_COUNTER
		= "taxeditor.panel.xlinkRoleCounter";

	/** Prefix title. */
	public final static String PANEL_PREFIX_TITLE
		= "taxeditor.panel.prefixTitle";

	/** Message for URI text field. */
	public final static String PANEL_NS_URI_TITLE
		= "taxeditor.panel.nsURITitle";

	/** Message for system id text field. */
	public final static String PANEL_SYSTEM_ID_TITLE
		= "taxeditor.panel.systemIdTitle";

	/** Change editability panel title. */
	public final static String PANEL_CHANGE_EDITABILITY
		= "taxeditor.panel.changeEditability";

	/** Schemas and linkbases panel title. */
	public final static String PANEL_SCHEMAS_AND_LINKBASES
		= "taxeditor.panel.schemasAndLinkbases";

	/** Order attribute panel title. */
	public final static String PANEL_ORDER_ATTRIBUTE
		= "taxeditor.panel.orderAttribute";

	/** Add relation link panel. */
	public final static String PANEL_RELATION_LINK
		= "taxeditor.panel.relationLink";

	/** Add resource link panel. */
	public final static String PANEL_RESOURCE_LINK
		= "taxeditor.panel.resourceLink";

	//------------------------------------------------------------------------
	// tree root node

	/** Root node of presentation linkbase. */
	public static final String TREE_PL_ROOT
		= "taxeditor.tree.plroot";
	
	/** Root node of calculation linkbase. */
	public static final String TREE_CL_ROOT
		= "taxeditor.tree.clroot";
	
	/** Root node of definition linkbase. */
	public static final String TREE_DL_ROOT
		= "taxeditor.tree.dlroot";
	
	/** Root node of label linkbase. */
	public static final String TREE_LL_ROOT
		= "taxeditor.tree.llroot";

	/** Root node of reference linkbase. */
	public static final String TREE_RL_ROOT
		= "taxeditor.tree.rlroot";

	/** Root node of user relation linkbase. */
	public static final String TREE_UL_ROOT
		= "taxeditor.tree.ulroot";

	/** Reference. */
	public static final String TREE_RL_REF
		= "taxeditor.tree.rlref";

	/** Content model element definition. */
	public static final String TREE_CM_ELEM_DEF
		= "taxeditor.tree.cmElemDef";

	/** Content model element reference. */
	public static final String TREE_CM_ELEM_REF
		= "taxeditor.tree.cmElemRef";

	/** Content model derived type. */
	public static final String TREE_CM_DERIVED_TYPE
		= "taxeditor.tree.cmDerivedType";

	/** Content model model group. */
	public static final String TREE_CM_MODEL_GROUP
		= "taxeditor.tree.cmModelGroup";

	/** Content model facet. */
	public static final String TREE_CM_FACET
		= "taxeditor.tree.cmFacet";

	/** Content model attribute definition. */
	public static final String TREE_CM_ATTR_DEF
		= "taxeditor.tree.cmAttrDef";

	/** Content model attribute reference. */
	public static final String TREE_CM_ATTR_REF
		= "taxeditor.tree.cmAttrRef";

	/** Content model attribute group. */
	public static final String TREE_CM_ATTR_GROUP
		= "taxeditor.tree.cmAttrGroup";

	/** Content model group. */
	public static final String TREE_CM_GROUP
		= "taxeditor.tree.cmGroup";

	//------------------------------------------------------------------------
	// Menu
	
	/** TaxonomyEditor menu. */
	public static final String MENU_TAXONOMY_EDITOR
		= "taxeditor.menu.taxonomyEditor";
	
	/** New taxonomy menu. */
	public static final String MENU_NEW_TAXONOMY
		= "taxeditor.menu.newTaxonomy";
	
	/** Open taxonomy menu. */
	public static final String MENU_OPEN_TAXONOMY
		= "taxeditor.menu.openTaxonomy";
	
	/** Save menu. */
	public static final String MENU_SAVE
		= "taxeditor.menu.save";
	
	/** Save As menu. */
	public static final String MENU_SAVE_AS
		= "taxeditor.menu.saveAs";
	
	/** Save all menu. */
	public static final String MENU_SAVE_ALL
		= "taxeditor.menu.saveAll";
	
	/** Save all editable menu. */
	public static final String MENU_SAVE_ALL_EDITABLE
		= "taxeditor.menu.saveAllEditable";
	
	/** Import taxonomy menu. */
	public static final String MENU_IMPORT_TAXONOMY
		= "taxeditor.menu.importTaxonomy";
	
	/** Import standard XSD taxonomy menu. */
	public static final String MENU_IMPORT_STD_XSD
		= "taxeditor.menu.importTaxonomyStdXsd";
	
	/** Export CSV menu. */
	public static final String MENU_EXPORT_CSV
		= "taxeditor.menu.exportCSV";
	
	/** Import CSV menu. */
	public static final String MENU_IMPORT_CSV
		= "taxeditor.menu.importCSV";

	/** Store taxonomy menu. */
	public static final String MENU_STORE_TAXONOMY
		= "taxeditor.menu.storeTaxonomy";

	/** Restore taxonomy menu. */
	public static final String MENU_RESTORE_TAXONOMY
		= "taxeditor.menu.restoreTaxonomy";

	/** Validate taxonomy menu. */
	public static final String MENU_VALIDATE_TAXONOMY
		= "taxeditor.menu.validateTaxonomy";

	/** Add complex content menu. */
	public static final String MENU_ADD_COMPLEX_CONTENT
		= "taxeditor.menu.addcomplexcontent";

	/** Add simple content menu. */
	public static final String MENU_ADD_SIMPLE_CONTENT
		= "taxeditor.menu.addsimplecontent";

	/** Add simple type menu. */
	public static final String MENU_ADD_SIMPLE_TYPE
		= "taxeditor.menu.addsimpletype";

	/** Add item menu. */
	public static final String MENU_ADD_ITEM
		= "taxeditor.menu.additem";

	/** Add tuple menu. */
	public static final String MENU_ADD_TUPLE
		= "taxeditor.menu.addtuple";

	/** Add other element menu. */
	public static final String MENU_ADD_OTHER_ELEM
		= "taxeditor.menu.addotherelem";

	/** Add group menu. */
	public static final String MENU_ADD_GROUP
		= "taxeditor.menu.addgroup";

	/** Add attribute menu. */
	public static final String MENU_ADD_ATTR
		= "taxeditor.menu.addattr";

	/** Add attribute group menu. */
	public static final String MENU_ADD_ATTR_GROUP
		= "taxeditor.menu.addattrgroup";

	/** Remove elements menu. */
	public static final String MENU_REMOVE_ELEMENTS
		= "taxeditor.menu.removeElements";

	/** Find element menu. */
	public static final String MENU_FIND_ELEMENT
		= "taxeditor.menu.findElement";

	/** Find element from label or presentation linkbase menu. */
	public static final String MENU_FIND_ELEMENT_FROM_LP
		= "taxeditor.menu.findElementFromLP";

	/** Find links menu. */
	public static final String MENU_FIND_LINKS
		= "taxeditor.menu.findLinks";

	/** Add xlink role menu. */
	public static final String MENU_ADD_XLINK_ROLE
		= "taxeditor.menu.addxlinkrole";

	/** Remove xlink role menu. */
	public static final String MENU_REMOVE_XLINK_ROLE
		= "taxeditor.menu.removeXLinkRole";

	/** Add link menu. */
	public static final String MENU_ADD_LINK
		= "taxeditor.menu.addlink";

	/** Remove link menu. */
	public static final String MENU_REMOVE_LINK
		= "taxeditor.menu.removeLink";

	/** Add part menu. */
	public static final String MENU_ADD_PART
		= "taxeditor.menu.addpart";

	/** Remove part menu. */
	public static final String MENU_REMOVE_PART
		= "taxeditor.menu.removePart";

	/** Add link information menu. */
	public static final String MENU_ADD_LINK_INFO
		= "taxeditor.menu.addlinkinfo";

	/** Remove link information menu. */
	public static final String MENU_REMOVE_LINK_INFO
		= "taxeditor.menu.removeLinkInfo";

	/** Edit xlink role menu. */
	public static final String MENU_EDIT_XLINK_ROLE
		= "taxeditor.menu.editxlinkrole";

	/** Add linkbase menu. */
	public static final String MENU_ADD_LINKBASE
		= "taxeditor.menu.addLinkbase";

	/** Detach schema or linkbase menu. */
	public static final String MENU_DETACH_SCHEMA_LINKBASE
		= "taxeditor.menu.detachSchemaLinkbase";

	/** Change editability menu. */
	public static final String MENU_CHANGE_EDITABILITY
		= "taxeditor.menu.changeEditability";

	/** Change linkbase type menu. */
	public static final String MENU_CHANGE_LINKBASE_TYPE
		= "taxeditor.menu.changeLinkbaseType";

	/** Reference linkbase to content model menu. */
	public static final String MENU_RL_TO_CM
		= "taxeditor.menu.rltocm";

	/** Reference linkbases to content model menu. */
	public static final String MENU_RLS_TO_CMS
		= "taxeditor.menu.rlstocms";

	/** Content model to reference linkbase menu. */
	public static final String MENU_CM_TO_RL
		= "taxeditor.menu.cmtorl";

	/** Web browse menu. */
	public static final String MENU_WEB_BROWSE
		= "taxeditor.menu.webBrowse";

	/** Add content model menu. */
	public static final String MENU_ADD_CONTENT_MODEL
		= "taxeditor.menu.addContentModel";

	/** Remove content model menu. */
	public static final String MENU_REMOVE_CONTENT_MODEL
		= "taxeditor.menu.removeContentModel";

	/** Collapse tree node menu. */
	public static final String MENU_COLLAPSE_TREE
		= "taxeditor.menu.collapseTree";

	/** Expand tree node menu. */
	public static final String MENU_EXPAND_TREE
		= "taxeditor.menu.expandTree";

	/** Editor view menu. */
	public static final String MENU_EDITOR_VIEW
		= "taxeditor.menu.editorView";

	/** Prefix menu. */
	public static final String MENU_PREFIX
		= "taxeditor.menu.prefix";

	/** Property menu. */
	public static final String MENU_PROPERTY
		= "taxeditor.menu.property";

	/** Hide prohibited menu. */
	public static final String MENU_HIDE_PROHIBITED
		= "taxeditor.menu.hideProhibited";

	/** Hide/Show link information menu. */
	public static final String MENU_SHOW_HIDE_LINK_INFO
		= "taxeditor.menu.showHideLinkInfo";

	/** Description of hide/show link information menu. */
	public static final String MENU_SHOW_HIDE_LINK_INFO_DESC
		= "taxeditor.menu.showHideLinkInfoDesc";

	/** Trim label menu. */
	public static final String MENU_TRIM_LABEL
		= "taxeditor.menu.trimLabel";

	/** Trim reference menu. */
	public static final String MENU_TRIM_REFERENCE
		= "taxeditor.menu.trimReference";

	/** Divide label by language menu. */
	public static final String MENU_DIV_LABEL_BY_LANG
		= "taxeditor.menu.divLabelByLang";

	/** Divide link by arcrole menu. */
	public static final String MENU_DIV_LINK_BY_ARCROLE
		= "taxeditor.menu.divLinkByArcrole";

	/** Divide linkbase by xlink role menu. */
	public static final String MENU_DIV_LB_BY_XLINK_ROLE
		= "taxeditor.menu.divLbByXLinkRole";

	/** Column setting menu of element declaration list table editor. */
	public static final String MENU_ELEM_DECL_LIST_TABLE_COL_SET
		= "taxeditor.menu.elemDeclListTableColSet";

	/** Sort menu. */
	public static final String MENU_SORT
		= "taxeditor.menu.sort";

	/** Sort schema elements menu. */
	public static final String MENU_SORT_SCHEMA_ELEMENTS
		= "taxeditor.menu.sortSchemaElements";

	/** Sort schema elements by name menu. */
	public static final String MENU_SORT_SCHEMA_ELEMENTS_BY_NAME
		= "taxeditor.menu.sortSchemaElementsByName";

	/** Remake element id menu. */
	public static final String MENU_REMAKE_ELEMENT_ID
		= "taxeditor.menu.remakeElementId";

	/** Sub-menu of Remake locator menu. */
	public static final String MENU_REMAKE_LOCATOR_LABEL
		= "taxeditor.menu.remakeLocatorLabel";

	/** Sub-menu of Remake locator menu. */
	public static final String MENU_REMAKE_LOCATOR_ID
		= "taxeditor.menu.remakeLocatorId";

	/** Sub-menu of Remake locator menu. */
	public static final String MENU_REMAKE_LOCATOR_TITLE
		= "taxeditor.menu.remakeLocatorTitle";

	/** Remake arc title menu. */
	public static final String MENU_REMAKE_ARC_TITLE
		= "taxeditor.menu.remakeArcTitle";

	/** Remake xlink declaration title menu. */
	public static final String MENU_REMAKE_XLINK_DECL_TITLE
		= "taxeditor.menu.remakeXlinkDeclTitle";

	/** Remake xlink declaration id menu. */
	public static final String MENU_REMAKE_XLINK_DECL_ID
		= "taxeditor.menu.remakeXlinkDeclId";

	/** Remake link information menu. */
	public static final String MENU_REMAKE_LINK_INFO
		= "taxeditor.menu.remakeLinkInfo";

	/** Update order attribute menu. */
	public static final String MENU_UPDATE_ORDER_ATTR
		= "taxeditor.menu.updateOrderAttr";

	/** Select related links menu. */
	public static final String MENU_SELECT_RELATED_LINKS
		= "taxeditor.menu.selectRelatedLinks";

	/** Select related elements menu. */
	public static final String MENU_SELECT_RELATED_ELEMENTS
		= "taxeditor.menu.selectRelatedElements";

	/** Sort xlink roles menu. */
	public static final String menuSortXLinkRoles
		= "taxeditor.menuSortXLinkRoles";

	/** Sort root relation links menu. */
	public static final String menuSortRootRelLinks
		= "taxeditor.menuSortRootRelLinks";

	/** Change addition target of schema or linkbase menu. */
	public static final String MENU_CHANGE_ADDITION_TARGET_SCHEMA
		= "taxeditor.menu.changeAdditionTargetSchema";

	/** Optimize link menu. */
	public static final String MENU_OPTIMIZE_LINKS
		= "taxeditor.menu.optimizeLinks";

	/** Remove invalid link menu. */
	public static final String MENU_REMOVE_INVALID_LINKS
		= "taxeditor.menu.removeInvalidLinks";

	/** Fix system ids of XBRL Standard Schemas menu. */
	public static final String MENU_FIX_XBRL_STD_SCHEMA_SYSTEM_IDS
		= "taxeditor.menu.fixXbrlSchemaSystemIds";

	/** Add or modify schema location menu. */
	public static final String MENU_SCHEMA_LOCATION
		= "taxeditor.menu.schemaLocation";
	
	/** Add user xlink declaration menu. */
	public static final String MENU_ADD_USER_XLINK_DECL
		= "taxeditor.menu.addUserXLinkDecl";

	/** Edit user xlink declaration menu. */
	public static final String MENU_EDIT_USER_XLINK_DECL
		= "taxeditor.menu.editUserXLinkDecl";

	/** Remove user xlink declaration menu. */
	public static final String MENU_REMOVE_USER_XLINK_DECL
		= "taxeditor.menu.removeUserXLinkDecl";

	/** Add user resource menu. */
	public static final String MENU_ADD_USER_RESOURCE
		= "taxeditor.menu.addUserResource";

	/** Edit user resource menu. */
	public static final String MENU_EDIT_USER_RESOURCE
		= "taxeditor.menu.editUserResource";

	/** Edit user resource contents menu. */
	public static final String MENU_EDIT_USER_RESOURCE_CONTENTS
		= "taxeditor.menu.editUserResourceContents";

	/** Add isolated user relation link menu. */
	public static final String MENU_ADD_ISO_LINK
		= "taxeditor.menu.addIsoLink";

	/** Add isolated user resource menu. */
	public static final String MENU_ADD_ISO_RESOURCE
		= "taxeditor.menu.addIsoResource";

	/** Edit attribute of user relation link menu. */
	public static final String MENU_EDIT_USER_ARC
		= "taxeditor.menu.editUserArc";

	/** Edit attributes of user relation link arc menu. */
	public static final String MENU_EDIT_USER_ARC_ATTRS
		= "taxeditor.menu.editUserArcAttrs";

	/** Open taxonomy in other formats menu. */
	public static final String MENU_OPEN_TAXONOMY_IN_OTHER_FORMATS
		= "taxeditor.menu.openTaxonomInOtherFormats";

	//------------------------------------------------------------------------
	// Menu item

	/** Automatic linkbase selection menu item. */
	public static final String ITEM_AUTO_LINKBASE_SELECTION
		= "taxeditor.menu.autoLinkbaseSelection";

	//------------------------------------------------------------------------
	// Button
	
	/** Column setting button. */
	public static final String BUTTON_COLUMN_SETTING
		= "taxeditor.button.columnSetting";
	
	//------------------------------------------------------------------------
	// Command

	/** Edit command of namespace attribute of any attribute. */
	public static final String COMMAND_EDIT_ANY_ATTR_NAMESPACE
		= "taxeditor.command.editAnyAttrNamespace";

	/** Edit command of process contents attribute of any attribute. */
	public static final String COMMAND_EDIT_ANY_ATTR_PCON
		= "taxeditor.command.editAnyAttrPcon";

	/** Edit command of actuate attribute of arc. */
	public static final String COMMAND_EDIT_ARC_ACTUATE
		= "taxeditor.command.editArcActuate";

	/** Edit command of arcrole attribute of arc. */
	public static final String COMMAND_EDIT_ARC_ARCROLE
		= "taxeditor.command.editArcArcrole";

	/** Edit command of order attribute of arc. */
	public static final String COMMAND_EDIT_ARC_ORDER
		= "taxeditor.command.editArcOrder";

	/** Edit command of preferred label attribute of arc. */
	public static final String COMMAND_EDIT_ARC_PREF_LABEL
		= "taxeditor.command.editArcPrefLabel";

	/** Edit command of priority attribute of arc. */
	public static final String COMMAND_EDIT_ARC_PRIORITY
		= "taxeditor.command.editArcPriority";

	/** Edit command of show attribute of arc. */
	public static final String COMMAND_EDIT_ARC_SHOW
		= "taxeditor.command.editArcShow";

	/** Edit command of title attribute of arc. */
	public static final String COMMAND_EDIT_ARC_TITLE
		= "taxeditor.command.editArcTitle";

	/** Edit command of use attribute of arc. */
	public static final String COMMAND_EDIT_ARC_USE
		= "taxeditor.command.editArcUse";

	/** Edit command of weight attribute of arc. */
	public static final String COMMAND_EDIT_ARC_WEIGHT
		= "taxeditor.command.editArcWeight";

	/** Edit command of id attribute of locator. */
	public static final String COMMAND_EDIT_LOC_ID
		= "taxeditor.command.editLocId";

	/** Edit command of label attribute of locator. */
	public static final String COMMAND_EDIT_LOC_LABEL
		= "taxeditor.command.editLocLabel";

	/** Edit command of role attribute of locator. */
	public static final String COMMAND_EDIT_LOC_ROLE
		= "taxeditor.command.editLocRole";

	/** Edit command of title attribute of locator. */
	public static final String COMMAND_EDIT_LOC_TITLE
		= "taxeditor.command.editLocTitle";

	/** Edit command of id attribute of xlink declaration. */
	public static final String COMMAND_EDIT_XLDECL_ID
		= "taxeditor.command.editXLDeclId";

	/** Edit command of language attribute of xlink declaration. */
	public static final String COMMAND_EDIT_XLDECL_LANG
		= "taxeditor.command.editXLDeclLang";

	/** Edit command of role attribute of xlink declaration. */
	public static final String COMMAND_EDIT_XLDECL_ROLE
		= "taxeditor.command.editXLDeclRole";

	/** Edit command of title attribute of xlink declaration. */
	public static final String COMMAND_EDIT_XLDECL_TITLE
		= "taxeditor.command.editXLDeclTitle";

	/** Add XLink role command. */
	public static final String COMMAND_ADD_XLINK_ROLE
		= "taxeditor.command.addXLinkRole";

	/** Remove XLink role command. */
	public static final String COMMAND_REMOVE_XLINK_ROLE
		= "taxeditor.command.removeXLinkRole";

	/** Edit XLink role command. */
	public static final String COMMAND_EDIT_XLINK_ROLE
		= "taxeditor.command.editXLinkRole";

	/** Add root relation link command. */
	public static final String COMMAND_ADD_ROOT_REL_LINK
		= "taxeditor.command.addRootRelLink";

	/** Remove root relation link command. */
	public static final String COMMAND_REMOVE_ROOT_REL_LINK
		= "taxeditor.command.removeRootRelLink";

	/** Add relation link command. */
	public static final String COMMAND_ADD_REL_LINK
		= "taxeditor.command.addRelLink";

	/** Add relation links command. */
	public static final String COMMAND_ADD_REL_LINKS
		= "taxeditor.command.addRelLinks";

	/** Move relation link command. */
	public static final String COMMAND_MOVE_REL_LINK
		= "taxeditor.command.moveRelLink";

	/** Remove relation link command. */
	public static final String COMMAND_REMOVE_REL_LINK
		= "taxeditor.command.removeRelLink";

	/** Copy relation link command. */
	public static final String COMMAND_COPY_REL_LINK
		= "taxeditor.command.copyRelLink";
	
	/** Copy or move relation links command. */
	public static final String COMMAND_COPY_OR_MOVE_REL_LINKS
		= "taxeditor.command.copyOrMoveRelLinks";
	
	/** Add relation link as isolated command. */
	public static final String COMMAND_ADD_ISOLATED_LINK
		= "taxeditor.command.addIsolatedLink";
	
	/** Copy resource links command. */
	public static final String COMMAND_COPY_RES_LINKS
		= "taxeditor.command.copyResLinks";
	
	/** Remove links command. */
	public static final String COMMAND_REMOVE_LINKS
		= "taxeditor.command.removeLinks";

	/** Add label command. */
	public static final String COMMAND_ADD_LABEL
		= "taxeditor.command.addLabel";

	/** Remove label command. */
	public static final String COMMAND_REMOVE_LABEL
		= "taxeditor.command.removeLabel";

	/** Edit label text command. */
	public static final String COMMAND_EDIT_LABEL_TEXT
		= "taxeditor.command.editLabelText";

	/** Edit label language command. */
	public static final String COMMAND_EDIT_LABEL_LANG
		= "taxeditor.command.editLabelLang";

	/** Add reference command. */
	public static final String COMMAND_ADD_REFERENCE
		= "taxeditor.command.addReference";

	/** Remove reference command. */
	public static final String COMMAND_REMOVE_REFERENCE
		= "taxeditor.command.removeReference";

	/** Edit reference command. */
	public static final String COMMAND_EDIT_REFERENCE
		= "taxeditor.command.editReference";

	/** Add reference part command. */
	public static final String COMMAND_ADD_REFERENCE_PART
		= "taxeditor.command.addReferencePart";

	/** Remove reference part command. */
	public static final String COMMAND_REMOVE_REFERENCE_PART
		= "taxeditor.command.removeReferencePart";

	/** Edit reference part command. */
	public static final String COMMAND_EDIT_REFERENCE_PART
		= "taxeditor.command.editReferencePart";

	/** Copy or move reference parts command. */
	public static final String COMMAND_COPY_OR_MOVE_REFERENCE_PARTS
		= "taxeditor.command.copyOrMoveRefParts";

	/** Add arcrole type rule command. */
	public static final String COMMAND_ADD_ARCROLE_TYPE
		= "taxeditor.command.addArcroleType";

	/** Add arcrole types rule command. */
	public static final String COMMAND_ADD_ARCROLE_TYPES
		= "taxeditor.command.addArcroleTypes";

	/** Edit arcrole types rule command. */
	public static final String COMMAND_EDIT_ARCROLE_TYPES
		= "taxeditor.command.editArcroleTypes";

	/** Remove arcrole type rule command. */
	public static final String COMMAND_REMOVE_ARCROLE_TYPE
		= "taxeditor.command.removeArcroleType";

	/** Remove arcrole type rules command. */
	public static final String COMMAND_REMOVE_ARCROLE_TYPES
		= "taxeditor.command.removeArcroleTypes";

	/** Edit arcrole type rule roleURI command. */
	public static final String COMMAND_EDIT_ARCROLE_TYPE_ROLE_URI
		= "taxeditor.command.editArcroleTypeRoleURI";

	/** Edit arcrole type rule cyclesAllowed command. */
	public static final String COMMAND_EDIT_ARCROLE_TYPE_C_ALLOWED
		= "taxeditor.command.editArcroleTypeCAllowed";

	/** Edit arcrole type rule definition command. */
	public static final String COMMAND_EDIT_ARCROLE_TYPE_DEFINITION
		= "taxeditor.command.editArcroleTypeDefinition";

	/** Edit arcrole type rule id command. */
	public static final String COMMAND_EDIT_ARCROLE_TYPE_ID
		= "taxeditor.command.editArcroleTypeId";

	/** Edit arcrole type rule usedOn command. */
	public static final String COMMAND_EDIT_ARCROLE_TYPE_USED_ON
		= "taxeditor.command.editArcroleTypeUsedOn";

	/** Add role type rule command. */
	public static final String COMMAND_ADD_ROLE_TYPE
		= "taxeditor.command.addRoleType";

	/** Add role types rule command. */
	public static final String COMMAND_ADD_ROLE_TYPES
		= "taxeditor.command.addRoleTypes";

	/** Edit role types rule command. */
	public static final String COMMAND_EDIT_ROLE_TYPES
		= "taxeditor.command.editRoleTypes";

	/** Remove role type rule command. */
	public static final String COMMAND_REMOVE_ROLE_TYPE
		= "taxeditor.command.removeRoleType";

	/** Remove role type rules command. */
	public static final String COMMAND_REMOVE_ROLE_TYPES
		= "taxeditor.command.removeRoleTypes";

	/** Edit role type rule roleURI command. */
	public static final String COMMAND_EDIT_ROLE_TYPE_ROLE_URI
		= "taxeditor.command.editRoleTypeRoleURI";

	/** Edit role type rule cyclesAllowed command. */
	public static final String COMMAND_EDIT_ROLE_TYPE_C_ALLOWED
		= "taxeditor.command.editRoleTypeCAllowed";

	/** Edit role type rule definition command. */
	public static final String COMMAND_EDIT_ROLE_TYPE_DEFINITION
		= "taxeditor.command.editRoleTypeDefinition";

	/** Edit role type rule id command. */
	public static final String COMMAND_EDIT_ROLE_TYPE_ID
		= "taxeditor.command.editRoleTypeId";

	/** Edit role type rule usedOn command. */
	public static final String COMMAND_EDIT_ROLE_TYPE_USED_ON
		= "taxeditor.command.editRoleTypeUsedOn";

	/** Add arcrole reference command. */
	public static final String COMMAND_ADD_ARCROLE_REF
		= "taxeditor.command.addArcroleRef";

	/** Remove arcrole reference command. */
	public static final String COMMAND_REMOVE_ARCROLE_REF
		= "taxeditor.command.removeArcroleRef";

	/** Add role reference command. */
	public static final String COMMAND_ADD_ROLE_REF
		= "taxeditor.command.addRoleRef";

	/** Remove role reference command. */
	public static final String COMMAND_REMOVE_ROLE_REF
		= "taxeditor.command.removeRoleRef";

	/** Edit attribute declaration default command. */
	public static final String COMMAND_EDIT_ATTR_DECL_DEFAULT
		= "taxeditor.command.editAttrDeclDefault";

	/** Edit attribute declaration fixed command. */
	public static final String COMMAND_EDIT_ATTR_DECL_FIXED
		= "taxeditor.command.editAttrDeclFixed";

	/** Edit attribute declaration form command. */
	public static final String COMMAND_EDIT_ATTR_DECL_FORM
		= "taxeditor.command.editAttrDeclForm";

	/** Edit attribute declaration name command. */
	public static final String COMMAND_EDIT_ATTR_DECL_NAME
		= "taxeditor.command.editAttrDeclName";

	/** Edit attribute declaration id command. */
	public static final String COMMAND_EDIT_ATTR_DECL_ID
		= "taxeditor.command.editAttrDeclId";

	/** Edit attribute declaration ref command. */
	public static final String COMMAND_EDIT_ATTR_DECL_REF
		= "taxeditor.command.editAttrDeclRef";

	/** Edit attribute declaration type command. */
	public static final String COMMAND_EDIT_ATTR_DECL_TYPE
		= "taxeditor.command.editAttrDeclType";

	/** Edit attribute declaration use command. */
	public static final String COMMAND_EDIT_ATTR_DECL_USE
		= "taxeditor.command.editAttrDeclUse";

	/** Add attribute declaration command. */
	public static final String COMMAND_ADD_ATTR_DECL
		= "taxeditor.command.addAttrDecl";

	/** Remove attribute declaration command. */
	public static final String COMMAND_REMOVE_ATTR_DECL
		= "taxeditor.command.removeAttrDecl";

	/** Move attribute declaration command. */
	public static final String COMMAND_MOVE_ATTR_DECL
		= "taxeditor.command.moveAttrDecl";

	/** Add and move attribute declarations command. */
	public static final String COMMAND_ADD_MOVE_ATTR_DECLS
		= "taxeditor.command.addMoveAttrDecls";

	/** Edit attribute group declaration name command. */
	public static final String COMMAND_EDIT_ATTR_GROUP_DECL_NAME
		= "taxeditor.command.editAttrGroupDeclName";

	/** Edit attribute group reference command. */
	public static final String COMMAND_EDIT_ATTR_GROUP_REF
		= "taxeditor.command.editAttrGroupRef";

	/** Add attribute group declaration command. */
	public static final String COMMAND_ADD_ATTR_GROUP_DECL
		= "taxeditor.command.addAttrGroupDecl";

	/** Remove attribute group declaration command. */
	public static final String COMMAND_REMOVE_ATTR_GROUP_DECL
		= "taxeditor.command.removeAttrGroupDecl";

	/** Move attribute group declaration command. */
	public static final String COMMAND_MOVE_ATTR_GROUP_DECL
		= "taxeditor.command.moveAttrGroupDecl";

	/** Add and move attribute group declarations command. */
	public static final String COMMAND_ADD_MOVE_ATTR_GROUP_DECLS
		= "taxeditor.command.addMoveAttrGroupDecls";

	/** Edit group declaration name command. */
	public static final String COMMAND_EDIT_GROUP_DECL_NAME
		= "taxeditor.command.editAttrGroupDeclName";

	/** Edit group reference command. */
	public static final String COMMAND_EDIT_GROUP_REF
		= "taxeditor.command.editGroupRef";

	/** Add group declaration command. */
	public static final String COMMAND_ADD_GROUP_DECL
		= "taxeditor.command.addGroupDecl";

	/** Remove group declaration command. */
	public static final String COMMAND_REMOVE_GROUP_DECL
		= "taxeditor.command.removeGroupDecl";

	/** Move group declaration command. */
	public static final String COMMAND_MOVE_GROUP_DECL
		= "taxeditor.command.moveGroupDecl";

	/** Add and move group declarations command. */
	public static final String COMMAND_ADD_MOVE_GROUP_DECLS
		= "taxeditor.command.addMoveGroupDecls";

	/** Add element declaration command. */
	public static final String COMMAND_ADD_ELEMENT
		= "taxeditor.command.addElement";

	/** Add and move element declarations command. */
	public static final String COMMAND_ADD_MOVE_ELEMENTS
		= "taxeditor.command.addMoveElements";
	
	/** Move element declaration command. */
	public static final String COMMAND_MOVE_ELEMENT
		= "taxeditor.command.moveElement";
	
	/** Remove element declaration command. */
	public static final String COMMAND_REMOVE_ELEMENT
		= "taxeditor.command.removeElement";
	
	/** Remove element declarations command. */
	public static final String COMMAND_REMOVE_ELEMENTS
		= "taxeditor.command.removeElements";
	
	/** Edit element declarations command. */
	public static final String COMMAND_EDIT_ELEMENTS
		= "taxeditor.command.editElements";

	/** Edit substitution group command. */
	public static final String COMMAND_EDIT_ELEMENT_SG
		= "taxeditor.command.editElementSG";

	/** Edit type command. */
	public static final String COMMAND_EDIT_ELEMENT_TYPE
		= "taxeditor.command.editElementType";

	/** Edit element name command. */
	public static final String COMMAND_EDIT_ELEMENT_NAME
		= "taxeditor.command.editElementName";

	/** Edit element abstract command. */
	public static final String COMMAND_EDIT_ELEMENT_ABST
		= "taxeditor.command.editElementAbst";

	/** Edit element balance command. */
	public static final String COMMAND_EDIT_ELEMENT_BALANCE
		= "taxeditor.command.editElementBalance";

	/** Edit element id command. */
	public static final String COMMAND_EDIT_ELEMENT_ID
		= "taxeditor.command.editElementId";

	/** Edit element nillable command. */
	public static final String COMMAND_EDIT_ELEMENT_NILLABLE
		= "taxeditor.command.editElementNillable";

	/** Edit period type command. */
	public static final String COMMAND_EDIT_ELEMENT_PT
		= "taxeditor.command.editElementPT";

	/** Add element xsdoc command. */
	public static final String COMMAND_ADD_XSDOC
		= "taxeditor.command.addXSDoc";

	/** Remove element xsdoc command. */
	public static final String COMMAND_REMOVE_XSDOC
		= "taxeditor.command.removeXSDoc";

	/** Edit element xsdoc language command. */
	public static final String COMMAND_EDIT_XSDOC_LANG
		= "taxeditor.command.editXSDocLang";

	/** Edit element xsdoc text command. */
	public static final String COMMAND_EDIT_XSDOC_TEXT
		= "taxeditor.command.editXSDocText";

	/** Add element xsdocs command. */
	public static final String COMMAND_ADD_XSDOCS
		= "taxeditor.command.addXSDocs";

	/** Remove element xsdocs command. */
	public static final String COMMAND_REMOVE_XSDOCS
		= "taxeditor.command.removeXSDocs";

	/** Edit element xsdocs command. */
	public static final String COMMAND_EDIT_XSDOCS
		= "taxeditor.command.editXSDocs";

	/** Add user defined attribute command. */
	public static final String COMMAND_ADD_USER_ATTR
		= "taxeditor.command.addUserAttr";

	/** Remove user defined attribute command. */
	public static final String COMMAND_REMOVE_USER_ATTR
		= "taxeditor.command.removeUserAttr";

	/** Edit user defined name command. */
	public static final String COMMAND_EDIT_USER_ATTR_NAME
		= "taxeditor.command.editUserAttrName";

	/** Edit user defined value command. */
	public static final String COMMAND_EDIT_USER_ATTR_VALUE
		= "taxeditor.command.editUserAttrValue";

	/** Add multiple user defined attributes command. */
	public static final String COMMAND_ADD_USER_ATTRS
		= "taxeditor.command.addUserAttrs";

	/** Remove multiple user defined attributes command. */
	public static final String COMMAND_REMOVE_USER_ATTRS
		= "taxeditor.command.removeUserAttrs";

	/** Edit multiple user defined attributes command. */
	public static final String COMMAND_EDIT_USER_ATTRS
		= "taxeditor.command.editUserAttrs";

	/** Edit facet fixed command. */
	public static final String COMMAND_EDIT_FACET_FIXED
		= "taxeditor.command.editFacetFixed";

	/** Edit facet value command. */
	public static final String COMMAND_EDIT_FACET_VALUE
		= "taxeditor.command.editFacetValue";

	/** Edit facet id command. */
	public static final String COMMAND_EDIT_FACET_ID
		= "taxeditor.command.editFacetId";

	/** Edit particle maxOccurs command. */
	public static final String COMMAND_EDIT_PARTICLE_MAX_OC
		= "taxeditor.command.editParticleMaxOc";

	/** Edit particle minOccurs command. */
	public static final String COMMAND_EDIT_PARTICLE_MIN_OC
		= "taxeditor.command.editParticleMinOc";

	/** Add content model command. */
	public static final String COMMAND_ADD_CONTENT_MODEL
		= "taxeditor.command.addContentModel";

	/** Add and move content models command. */
	public static final String COMMAND_ADD_MOVE_CONTENT_MODELS
		= "taxeditor.command.addMoveContentModels";

	/** Move content model command. */
	public static final String COMMAND_MOVE_CONTENT_MODEL
		= "taxeditor.command.moveContentModel";

	/** Remove content model command. */
	public static final String COMMAND_REMOVE_CONTENT_MODEL
		= "taxeditor.command.removeContentModel";

	/** Remove content models command. */
	public static final String COMMAND_REMOVE_CONTENT_MODELS
		= "taxeditor.command.removeContentModels";

	/** Add and move derived types command. */
	public static final String COMMAND_ADD_MOVE_DERIVED_TYPES
		= "taxeditor.command.addMoveDerivedTypes";

	/** Add content type command. */
	public static final String COMMAND_ADD_CONTENT_TYPE
		= "taxeditor.command.addContentType";

	/** Move content type command. */
	public static final String COMMAND_MOVE_CONTENT_TYPE
		= "taxeditor.command.moveContentType";

	/** Remove content type command. */
	public static final String COMMAND_REMOVE_CONTENT_TYPE
		= "taxeditor.command.removeContentType";

	/** Add simple type command. */
	public static final String COMMAND_ADD_SIMPLE_TYPE
		= "taxeditor.command.addSimpleType";

	/** Move simple type command. */
	public static final String COMMAND_MOVE_SIMPLE_TYPE
		= "taxeditor.command.moveSimpleType";

	/** Remove simple type command. */
	public static final String COMMAND_REMOVE_SIMPLE_TYPE
		= "taxeditor.command.removeSimpleType";

	/** Add link information command. */
	public static final String COMMAND_ADD_LINK_INFO
		= "taxeditor.command.addLinkinfo";

	/** Remove link information command. */
	public static final String COMMAND_REMOVE_LINK_INFO
		= "taxeditor.command.removeLinkInfo";

	/** Replace link information command. */
	public static final String COMMAND_REPLACE_LINK_INFO
		= "taxeditor.command.replaceLinkinfo";

	/** Add linkbase command. */
	public static final String COMMAND_ADD_LINKBASE
		= "taxeditor.command.addLinkbase";

	/** Remove linkbase command. */
	public static final String COMMAND_REMOVE_LINKBASE
		= "taxeditor.command.removeLinkbase";

	/** Change linkbase type command. */
	public static final String COMMAND_CHANGE_LINKBASE_TYPE
		= "taxeditor.command.changeLinkbaseType";

	/** Add xlink declaration command. */
	public static final String COMMAND_ADD_XLINK_DECL
		= "taxeditor.command.addXLinkDecl";

	/** Remove xlink declaration command. */
	public static final String COMMAND_REMOVE_XLINK_DECL
		= "taxeditor.command.removeXLinkDecl";

	/** Reference linkbase to content model command. */
	public static final String COMMAND_RL_TO_CM
		= "taxeditor.command.rltocm";

	/** Content model to reference linkbase command. */
	public static final String COMMAND_CM_TO_RL
		= "taxeditor.command.cmtorl";

	/** Edit link information command. */
	public static final String COMMAND_EDIT_LINK_INFO
		= "taxeditor.command.editLinkinfo";

	/** Edit base type of type definition command. */
	public static final String COMMAND_EDIT_TYPE_DEF_BASE_TYPE
		= "taxeditor.command.editTypeDefBaseType";

	/** Edit type definition name command. */
	public static final String COMMAND_EDIT_TYPE_DEF_NAME
		= "taxeditor.command.editTypeDefName";

	/** Edit type definition id command. */
	public static final String COMMAND_EDIT_TYPE_DEF_ID
		= "taxeditor.command.editTypeDefId";

	/** Import schema command. */
	public static final String COMMAND_IMPORT_SCHEMA
		= "taxeditor.command.importSchema";

	/** Include schema command. */
	public static final String COMMAND_INCLUDE_SCHEMA
		= "taxeditor.command.includeSchema";

	/** Detach schema command. */
	public static final String COMMAND_DETACH_SCHEMA
		= "taxeditor.command.detachSchema";

	/** Detach schema or any linkbase command. */
	public static final String COMMAND_DETACH_SCHEMA_LINKBASE
		= "taxeditor.command.detachSchemaLinkbase";

	/** Change editability command. */
	public static final String COMMAND_CHANGE_EDITABILITY
		= "taxeditor.command.changeEditability";

	/** Change addition target command. */
	public static final String COMMAND_CHANGE_TARGET
		= "taxeditor.command.changeTarget";

	/** Update prefixes command. */
	public static final String COMMAND_UPDATE_PREFIXES
		= "taxeditor.command.updatePrefixes";

	/** Update schema location command. */
	public static final String COMMAND_UPDATE_SCHEMA_LOCATION
		= "taxeditor.command.updateSchemaLocation";

	/** Change owner of linkbase command. */
	public static final String COMMAND_CHANGE_OWNER_LINKBASE
		= "taxeditor.command.changeOwnerLinkbase";

	/** Change owner of schema command. */
	public static final String COMMAND_CHANGE_OWNER_SCHEMA
		= "taxeditor.command.changeOwnerSchema";

	/** Trim label command. */
	public static final String COMMAND_TRIM_LABEL
		= "taxeditor.command.commandLabel";

	/** Trim reference command. */
	public static final String COMMAND_TRIM_REFERENCE
		= "taxeditor.command.commandReference";

	/** Divide label by language command. */
	public static final String COMMAND_DIV_LABEL_BY_LANG
		= "taxeditor.command.divLabelByLang";

	/** Divide link by arcrole command. */
	public static final String COMMAND_DIV_LINK_BY_ARCROLE
		= "taxeditor.command.divLinkByArcrole";

	/** Divide linkbase by xlink role command. */
	public static final String COMMAND_DIV_LB_BY_XLINK_ROLE
		= "taxeditor.command.divLbByXLinkRole";

	/** Command of sort schema elements in schema. */
	public static final String COMMAND_SORT_SCHEMA_ELEMENTS
		= "taxeditor.command.sortSchemaElements";

	/** Command of sort schema elements by name in schema. */
	public static final String COMMAND_SORT_SCHEMA_ELEMENTS_BY_NAME
		= "taxeditor.command.sortSchemaElementsByName";

	/** Command of remake element declaration id. */
	public static final String COMMAND_REMAKE_ELEMENT_ID
		= "taxeditor.command.remakeElementId";

	/** Command of remake locator label. */
	public static final String COMMAND_REMAKE_LOCATOR_LABEL
		= "taxeditor.command.remakeLocatorLabel";

	/** Command of remake locator id. */
	public static final String COMMAND_REMAKE_LOCATOR_ID
		= "taxeditor.command.remakeLocatorId";

	/** Command of remake locator title. */
	public static final String COMMAND_REMAKE_LOCATOR_TITLE
		= "taxeditor.command.remakeLocatorTitle";

	/** Command of remake arc title. */
	public static final String COMMAND_REMAKE_ARC_TITLE
		= "taxeditor.command.remakeArcTitle";

	/** Command of remake xlink declaration title. */
	public static final String COMMAND_REMAKE_XLINK_DECL_TITLE
		= "taxeditor.command.remakeXlinkDeclTitle";

	/** Command of remake xlink declaration id. */
	public static final String COMMAND_REMAKE_XLINK_DECL_ID
		= "taxeditor.command.remakeXlinkDeclId";

	/** Command of remake link information. */
	public static final String COMMAND_REMAKE_LINK_INFO
		= "taxeditor.command.remakeLinkInfo";

	/** Command of update order attribute. */
	public static final String COMMAND_UPDATE_ORDER_ATTR
		= "taxeditor.command.updateOrderAttr";

	/** Command of optimize links. */
	public static final String COMMAND_OPTIMIZE_LINKS
		= "taxeditor.command.optimizeLinks";

	/** Command of remove invalid links. */
	public static final String COMMAND_REMOVE_INVALID_LINKS
		= "taxeditor.command.removeInvalidLinks";

	/** Command of fix system ids of XBRL Standard Schemas. */
	public static final String COMMAND_FIX_XBRL_STD_SCHEMA_SYSTEM_IDS
		= "taxeditor.command.fixXbrlStdSchemaSystemIds";

	/** Command of editing user resource. */
	public static final String COMMAND_EDIT_USER_RESOURCE
		= "taxeditor.command.editUserResource";
	
	/** Command of adding generic label. */
	public static final String COMMAND_ADD_GNL
		= "taxeditor.command.addGnl";
	
	/** Command of removing generic label. */
	public static final String COMMAND_REMOVE_GNL
		= "taxeditor.command.removeGnl";
	
	/** Command of editing generic label. */
	public static final String COMMAND_EDIT_GNL
		= "taxeditor.command.editGnl";
	
	//------------------------------------------------------------------------
	// Option

	/** Resource key of browser name. */
	public final static String OPTION_BROWSER_NAME
		= "taxeditor.option.browserName";

	/** Resource key of browser description. */
	public final static String OPTION_BROWSER_DESC
		= "taxeditor.option.browserDesc";

	/** Resource key of CSV name. */
	public final static String OPTION_CSV_NAME
		= "taxeditor.option.csvName";

	/** Resource key of CSV description. */
	public final static String OPTION_CSV_DESC
		= "taxeditor.option.csvDesc";

	/** Resource key of display name. */
	public final static String OPTION_DISP_NAME
		= "taxeditor.option.dispName";

	/** Resource key of display description. */
	public final static String OPTION_DISP_DESC
		= "taxeditor.option.dispDesc";

	/** Resource key of display console. */
	public final static String OPTION_DISP_CONSOLE
		= "taxeditor.option.dispDescConsole";

	/** Resource key of to display task list. */
	public final static String OPTION_DISP_TASK_LIST
		= "taxeditor.option.dispDescTaskList";

	/** Resource key of to display link information. */
	public final static String OPTION_DISP_LINK_INFO
		= "taxeditor.option.dispDescLinkInfo";

	/** Resource key of look and feel name. */
	public final static String OPTION_LAF_NAME
		= "taxeditor.option.lafName";

	/** Resource key of look and feel description. */
	public final static String OPTION_LAF_DESC
		= "taxeditor.option.lafDesc";

	/** Resource key of output name. */
	public final static String OPTION_OUTPUT_NAME
		= "taxeditor.option.outputName";

	/** Resource key of output description. */
	public final static String OPTION_OUTPUT_DESC
		= "taxeditor.option.outputDesc";

	/** Resource key of proxy name. */
	public final static String OPTION_PROXY_NAME
		= "taxeditor.option.proxyName";

	/** Resource key of proxy description. */
	public final static String OPTION_PROXY_DESC
		= "taxeditor.option.proxyDesc";

	/** Resource key of file name. */
	public final static String OPTION_FILE_NAME
		= "taxeditor.option.fileName";

	/** Resource key of file description. */
	public final static String OPTION_FILE_DESC
		= "taxeditor.option.fileDesc";

	/** Resource key of file backup option. */
	public final static String OPTION_BACKUP
		= "taxeditor.option.backup";

	/** Resource key of automatic saving option. */
	public final static String OPTION_AUTO_SAVE
		= "taxeditor.option.autoSave";

	/** Resource key of period option. */
	public final static String OPTION_PERIOD
		= "taxeditor.option.period";

	/** Resource key of divide label by language option. */
	public final static String OPTION_DIV_LB_BY_LANG
		= "taxeditor.option.divLbByLang";

	/** Resource key of divide xlink declaration by arcrole option. */
	public final static String OPTION_DIV_XLINK_DECL_BY_ARCROLE
		= "taxeditor.option.divXLinkDeclByArcrole";

	/** Resource key of moving label to default language option. */
	public final static String OPTION_DEF_LANG_TO_DEF_LB
		= "taxeditor.option.defLangToDefLb";

	/** Resource key of setting error log option. */
	public final static String OPTION_ERROR_LOG
		= "taxeditor.option.errorLog";

	/** Resource key of URI mapping option. */
	public final static String OPTION_URIMAP_NAME
		= "taxeditor.option.uriMapName";

	/** Resource key of URI mapping option description. */
	public final static String OPTION_URIMAP_DESC
		= "taxeditor.option.uriMapDesc";

	/** Resource key of reusing arc option. */
	public final static String OPTION_REUSE_ARC
		= "taxeditor.option.reuseArc";

	/** Resource key of editing all of linkbases. */
	public final static String OPTION_EDIT_ALL
		= "taxeditor.option.editAll";

	/** Resource key of editing user defined relation linkbase. */
	public final static String OPTION_EDIT_USER_LINK
		= "taxeditor.option.editUserLink";

	/** Resource key of removing read only property of file. */
	public final static String OPTION_REM_FILE_EDITABLE
		= "taxeditor.option.remFileEditable";

	/** Resource key of find dialog option. */
	public static final String	OPTION_FIND
		= "taxeditor.option.find";

	/** Resource key of wildcard option. */
	public static final String	OPTION_FIND_WILDCARD
		= "taxeditor.option.wildcard";

	/** Resource key of regular expression option. */
	public static final String	OPTION_FIND_REGEXP
		= "taxeditor.option.eregexp";

	/** Resource key of validation option. */
	public static final String	OPTION_VALIDATION
		= "taxeditor.option.validation";

	/** Resource key of schema validation option. */
	public static final String	OPTION_VALIDATION_SCHEMA
		= "taxeditor.option.schemaValidation";

	/** Resource key of adding linkbases option. */
	public static final String	OPTION_ADD_LINKBASES
		= "taxeditor.option.addLinkbases";

	/** Resource key of default role option name. */
	public static final String	OPTION_DEFAULT_ROLE_NAME
		= "taxeditor.option.defaultRoleName";

	/** Resource key of default role option description. */
	public static final String	OPTION_DEFAULT_ROLE_DESC
		= "taxeditor.option.defaultRoleDesc";

	/** Resource key of default value option name. */
	public static final String	OPTION_DEFAULT_VALUE_NAME
		= "taxeditor.option.defaultValueName";

	/** Resource key of default value option description. */
	public static final String	OPTION_DEFAULT_VALUE_DESC
		= "taxeditor.option.defaultValueDesc";

	//------------------------------------------------------------------------
	// perspective

	/** Resource key of edit taxonomy perspective. */
	public final static String PERSPECTIVE_EDIT_TAXONOMY
		= "taxeditor.perspective.editTaxonomy";

	//------------------------------------------------------------------------
	// Message
	
	/** Resource key of message that overriding resources is not permitted. */
	public final static String MSG_OVERRIDING_RESOURCE_NOT_PERMITTED
		= "taxeditor.msg.overridingResourceNotPermitted";
	
	/** Resource key of message for exporting CSV file. */
	public final static String MSG_EXPORTING_CSV
		= "taxeditor.msg.exportingCSV";
	
	/** Resource key of message for importing CSV file. */
	public final static String MSG_IMPORTING_CSV
		= "taxeditor.msg.importingCSV";
	
	/** Resource key of message asking for a language code. */
	public final static String MSG_INPUT_LANG
		= "taxeditor.msg.inputLang";
	
	/** Resource key of message asking for a role URI. */
	public final static String MSG_INPUT_ROLE
		= "taxeditor.msg.inputRole";
	
	/** Resource key of message asking for a namespace URI. */
	public final static String MSG_INPUT_NSURI
		= "taxeditor.msg.inputNsURI";
	
	/** Resource key of message for an invalid namespace URI. */
	public final static String MSG_INVALID_NSURI
		= "taxeditor.msg.invalidNsURI";
	
	/** Resource key of message for an invalid role URI. */
	public final static String MSG_INVALID_ROLE
		= "taxeditor.msg.invalidRole";
	
	/** Resource key of message for an invalid element. */
	public final static String MSG_INVALID_ELEMENT
		= "taxeditor.msg.invalidElement";
	
	/** Resource key of message for an invalid value. */
	public final static String MSG_INVALID_VALUE
		= "taxeditor.msg.invalidValue";
	
	/** Resource key of message for a duplicated namespace URI. */
	public final static String MSG_SAME_NSURI
		= "taxeditor.msg.sameNsURI";
	
	/** Resource key of message for a duplicated role URI. */
	public final static String MSG_SAME_ROLE
		= "taxeditor.msg.sameRole";

	/** Resource key of message asking for a period. */
	public final static String MSG_INPUT_PERIOD
		= "taxeditor.msg.inputPeriod";

	/** Resource key of message for an invalid period. */
	public final static String MSG_INVALID_PERIOD
		= "taxeditor.msg.invalidPeriod";
	
	/** Resource key of message that the element declaration must be an item or a tuple. */
	public static final String MSG_ED_MUST_BE_ITEM_OR_TUPLE
		= "taxeditor.msg.edMustBeItemOrTuple";
	
	/** Resource key of message that the element declaration must be a numeric item. */
	public static final String MSG_ED_MUST_BE_NUMERIC_ITEM
		= "taxeditor.msg.edMustBeNumericItem";
	
	/** Resource key of message that the element declaration must be an item. */
	public static final String MSG_ED_MUST_BE_ITEM
		= "taxeditor.msg.edMustBeItem";
	
	/** Resource key of message for no element declarations. */
	public static final String MSG_NO_ELEMENTS
		= "taxeditor.msg.noElements";
	
	/** Resource key of message that an attribute value must not be empty. */
	public final static String MSG_ATTR_VALUE_MUST_NOT_BE_EMPTY
		= "taxeditor.msg.attrValueMustNotBeEmpty";

	/** Resource key of message to restart the software for look and feel. */
	public final static String MSG_RESTART_SOFTWARE_FOR_LAF
		= "taxeditor.msg.restartSoftwareForLaf";

	/** Resource key of message to restart the software for timeout. */
	public final static String MSG_RESTART_SOFTWARE_FOR_TIMEOUT
		= "taxeditor.msg.restartSoftwareForTimeout";

	/** Resource key of message for failure to load taxonomy. */
	public final static String MSG_FAILED_TO_LOAD_TAXONOMY
		= "taxeditor.msg.failedToLoadTaxonomy";

	/** Resource key of message for failure to save taxonomy. */
	public final static String MSG_FAILED_TO_SAVE_TAXONOMY
		= "taxeditor.msg.failedToSaveTaxonomy";

	/** Resource key of message confirming to abandon taxonomy. */
	public final static String MSG_ABANDON_TAXONOMY_CONFIRMATION
		= "taxeditor.msg.abandonTaxonomyConfirmation";

	/** Resource key of message confirming to quit. */
	public final static String MSG_QUIT_CONFIRMATION
		= "taxeditor.msg.quitConfirmation";

	/** Resource key of message for no stored taxonomy. */
	public final static String MSG_NO_STORED_TAXONOMY
		= "taxeditor.msg.noStoredTaxonomy";

	/** Resource key of message for failure to restore taxonomy. */
	public final static String MSG_FAILED_TO_RESTORE_TAXONOMY
		= "taxeditor.msg.failedToRestoreTaxonomy";

	/** Resource key of message for failure to store taxonomy. */
	public final static String MSG_FAILED_TO_STORE_TAXONOMY
		= "taxeditor.msg.failedToStoreTaxonomy";

	/** Resource key of message for failure to import taxonomy. */
	public final static String MSG_FAILED_TO_IMPORT_TAXONOMY
		= "taxeditor.msg.failedToImportTaxonomy";
	
	/** Resource key of message for failure to import CSV file. */
	public final static String MSG_FAILED_TO_IMPORT_CSV
		= "taxeditor.msg.failedToImportCSV";
	
	/** Resource key of message for failure to export CSV file. */
	public final static String MSG_FAILED_TO_EXPORT_CSV
		= "taxeditor.msg.failedToExportCSV";
	
	/** Resource key of message confirming to overwrite a content model. */
	public final static String MSG_OVERWRITE_CONTENT_MODEL
		= "taxeditor.msg.overwriteContentModel";

	/** Resource key of message confirming to overwrite a relation link. */
	public final static String MSG_OVERWRITE_RELATION_LINK
		= "taxeditor.msg.overwriteRelationLink";

	/** Resource key of message for failure to validate taxonomy. */
	public final static String MSG_FAILED_TO_VALIDATE_TAXONOMY
		= "taxeditor.msg.failedToValidateTaxonomy";

	/** Resource key of message for validation completed with no errors. */
	public final static String MSG_VALIDATION_COMPLETED_NO_ERRORS
		= "taxeditor.msg.validationCompletedNoErrors";

	/** Resource key of message for validation finished with some errors. */
	public final static String MSG_VALIDATION_FINISHED_SOME_ERRORS
		= "taxeditor.msg.validationFinishedSomeErrors";

	/** Resource key of an error message for an invalid input value. */
	public final static String MSG_INVALID_INPUT_VALUE
		= "taxeditor.msg.invalidInputValue";
	
	/** Resource key of an error message that an element without id can not be added. */
	public final static String MSG_CAN_NOT_ADD_NON_ID_ELEMENT
		= "taxeditor.msg.canNotAddNonIdElement";
	
	/** Resource key of an error message that the id of a linked element can not be removed. */
	public final static String MSG_CAN_NOT_REMOVE_ID_OF_LINKED_ELEMENT
		= "taxeditor.msg.canNotRemoveIdOfLinkedElement";
	
	/** Resource key of an error message that a linkbase can not be detached. */
	public final static String MSG_CAN_NOT_DETACH_LINKBASE
		= "taxeditor.msg.canNotDetachLinkbase";
	
	/** Resource key of an error message that a schema can not be detached. */
	public final static String MSG_CAN_NOT_DETACH_SCHEMA
		= "taxeditor.msg.canNotDetachSchema";
	
	/** Resource key of an error message that the XLink role of a resource link can not be removed. */
	public final static String MSG_CAN_NOT_REMOVE_XLINK_ROLE_OF_RESOURCE_LINK
		= "taxeditor.msg.canNotRemoveXLinkRoleOfResourceLink";
	
	/** Resource key of an error message that the name of an element can not be removed. */
	public final static String MSG_CAN_NOT_REMOVE_NAME_OF_ELEMENT
		= "taxeditor.msg.canNotRemoveNameOfElement";
	
	/** Resource key of an error message for an insecure URL. */
	public final static String MSG_URL_NOT_SECURE
		= "taxeditor.msg.urlNotSecure";

	/** Resource key of an error message that the relation link already exists. */
	public final static String MSG_RELATION_LINK_ALREADY_EXISTS
		= "taxeditor.msg.relationLinkAlreadyExists";

	/** Resource key of an error message that the relation link already exists as a root. */
	public final static String MSG_RELATION_LINK_ALREADY_EXISTS_AS_ROOT
		= "taxeditor.msg.relationLinkAlreadyExistsAsRoot";
	
	/** Resource key of an error message for a looping link. */
	public final static String MSG_LINK_LOOPS
		= "taxeditor.msg.linkLoops";
	
	/** Resource key of an error message that the role already exists. */
	public final static String MSG_ROLE_ALREADY_EXISTS
		= "taxeditor.msg.roleAlreadyExists";
	
	/** Resource key of an error message that the role does not exist. */
	public final static String MSG_ROLE_NOT_EXIST
		= "taxeditor.msg.roleNotExist";
	
	/** Resource key of an error message that the role is not editable. */
	public final static String MSG_ROLE_NOT_EDITABLE
		= "taxeditor.msg.roleNotEditable";

	/** Resource key of an error message for a link type mismatch. */
	public final static String MSG_LINK_TYPE_MISMATCH
		= "taxeditor.msg.linkTypeMismatch";
	
	/** Resource key of an error message for a prohibited operation. */
	public final static String MSG_PROHIBITED
		= "taxeditor.msg.prohibited";

	/** Resource key of an error message that the attribute already exists. */
	public final static String MSG_ATTRIBUTE_ALREADY_EXISTS
		= "taxeditor.msg.attributeAlreadyExists";

	/** Resource key of an error message that the linkbase already exists. */
	public final static String MSG_LINKBASE_ALREADY_EXISTS
		= "taxeditor.msg.linkbaseAlreadyExists";

	/** Resource key of message confirming to override a label. */
	public final static String MSG_OVERRIDE_LABEL
		= "taxeditor.msg.overrideLabel";

	/** Resource key of message confirming to override a reference. */
	public final static String MSG_OVERRIDE_REFERENCE
		= "taxeditor.msg.overrideReference";

	/** Resource key of message confirming to remove referencing links. */
	public final static String MSG_REMOVE_REFERENCING_LINKS
		= "taxeditor.msg.removeReferencingLinks";

	/** Resource key of an error message for failure to remove linkbases. */
	public final static String MSG_FAILED_TO_REMOVE_LINKBASES
		= "taxeditor.msg.failedToRemoveLinkbases";

	/** Resource key of an error message for failure to remove schemas. */
	public final static String MSG_FAILED_TO_REMOVE_SCHEMAS
		= "taxeditor.msg.failedToRemoveSchemas";

	/** Resource key of an error message for failure to remove schemas and linkbases. */
	public final static String MSG_FAILED_TO_REMOVE_SCHEMAS_LINKBASES
		= "taxeditor.msg.failedToRemoveSchemasLinkbases";

	/** Resource key of an error message that an operation can not be undone. */
	public final static String MSG_CAN_NOT_UNDO_OPERATION_OK_OR_NOT
		= "taxeditor.msg.canNotUndoOperationOkOrNot";

	/** Resource key of an error message for an unexpected type of child. */
	public final static String MSG_UNEXPECTED_TYPE_OF_CHILD
		= "taxeditor.msg.unexpectedTypeOfChild";

	/** Resource key of an error message that the simple type is already specified. */
	public final static String MSG_SIMPLE_TYPE_ALREADY_SPECIFIED
		= "taxeditor.msg.simpleTypeAlreadySpecified";

	/** Resource key of an error message that the simple type was not found. */
	public final static String MSG_SIMPLE_TYPE_NOT_FOUND
		= "taxeditor.msg.simpleTypeNotFound";

	/** Resource key of an error message that the content type is already specified. */
	public final static String MSG_CONTENT_TYPE_ALREADY_SPECIFIED
		= "taxeditor.msg.contentTypeAlreadySpecified";

	/** Resource key of an error message that the content type was not found. */
	public final static String MSG_CONTENT_TYPE_NOT_FOUND
		= "taxeditor.msg.contentTypeNotFound";

	/** Resource key of an error message that an item can not be added as its own child. */
	public final static String MSG_CAN_NOT_ADD_ITSELF_AS_CHILD
		= "taxeditor.msg.canNotAddItselfAsChild";

	/** Resource key of an error message that the particle was not found. */
	public final static String MSG_PARTICLE_NOT_FOUND
		= "taxeditor.msg.particleNotFound";

	/** Resource key of an error message that the facet was not found. */
	public final static String MSG_FACET_NOT_FOUND
		= "taxeditor.msg.facetNotFound";

	/** Resource key of an error message that the model group is already specified. */
	public final static String MSG_MODEL_GROUP_ALREADY_SPECIFIED
		= "taxeditor.msg.modelGroupAlreadySpecified";

	/** Resource key of an error message that the group reference is already specified. */
	public final static String MSG_GROUP_REF_ALREADY_SPECIFIED
		= "taxeditor.msg.groupRefAlreadySpecified";

	/** Resource key of an error message that the model group was not found. */
	public final static String MSG_MODEL_GROUP_NOT_FOUND
		= "taxeditor.msg.modelGroupNotFound";

	/** Resource key of an error message that the group reference was not found. */
	public final static String MSG_GROUP_REF_NOT_FOUND
		= "taxeditor.msg.groupRefNotFound";

	/** Resource key of an error message that owner schemas are not identical. */
	public final static String MSG_OWNER_SCHEMA_NOT_IDENTICAL
		= "taxeditor.msg.ownerSchemaNotIdentical";

	/** Resource key of an error message that the any attribute is already specified. */
	public final static String MSG_ANY_ATTR_ALREADY_SPECIFIED
		= "taxeditor.msg.anyAttrAlreadySpecified";

	/** Resource key of an error message that the any attribute was not found. */
	public final static String MSG_ANY_ATTR_NOT_FOUND
		= "taxeditor.msg.anyAttrNotFound";

	/** Resource key of an error message that the attribute declaration already exists. */
	public final static String MSG_ATTR_DECL_ALREADY_EXIST
		= "taxeditor.msg.attrDeclAlreadyExist";

	/** Resource key of an error message that the attribute declaration was not found. */
	public final static String MSG_ATTR_DECL_NOT_FOUND
		= "taxeditor.msg.attrDeclNotFound";

	/** Resource key of an error message that the attribute group reference already exists. */
	public final static String MSG_ATTR_GROUP_REF_ALREADY_EXIST
		= "taxeditor.msg.attrGroupRefAlreadyExist";

	/** Resource key of an error message that the attribute group reference was not found. */
	public final static String MSG_ATTR_GROUP_REF_NOT_FOUND
		= "taxeditor.msg.attrGroupRefNotFound";

	/** Resource key of an error message that a linked element can not be changed. */
	public final static String MSG_CAN_NOT_CHANGE_LINKED_ELEMENT
		= "taxeditor.msg.canNotChangeLinkedElement";

	/** Resource key of an error message that an element can not be set to itself. */
	public final static String MSG_CAN_NOT_SET_ELEMENT_ITSELF
		= "taxeditor.msg.canNotSetElementItself";

	/** Resource key of an error message that a type definition can not be set to itself. */
	public final static String MSG_CAN_NOT_SET_TYPE_DEF_ITSELF
		= "taxeditor.msg.canNotSetTypeDefItself";

	/** Resource key of an error message that the column already exists. */
	public final static String MSG_COLUMN_ALREADY_EXISTS
		= "taxeditor.msg.columnAlreadyExists";

	/** Resource key of message that content models were updated. */
	public final static String MSG_CONTENT_MODEL_UPDATED
		= "taxeditor.msg.contentModelUpdated";

	/** Resource key of message that no content models were updated. */
	public final static String MSG_NO_CONTENT_MODEL_UPDATED
		= "taxeditor.msg.noContentModelUpdated";

	/** Resource key of message confirming to trim labels. */
	public static final String MSG_TRIM_LABEL
		= "taxeditor.msg.trimLabel";

	/** Resource key of message that there are no labels to trim. */
	public static final String MSG_TRIM_NO_LABEL
		= "taxeditor.msg.trimNoLabel";

	/** Resource key of message confirming to trim references. */
	public static final String MSG_TRIM_REFERENCE
		= "taxeditor.msg.trimReference";

	/** Resource key of message that there are no references to trim. */
	public static final String MSG_TRIM_NO_REFERENCE
		= "taxeditor.msg.trimNoReference";

	/** Resource key of message confirming to divide labels by language. */
	public static final String MSG_DIV_LABEL_BY_LANG
		= "taxeditor.msg.divLabelByLang";

	/** Resource key of message that no labels are divided by language. */
	public static final String MSG_DIV_NO_LABEL_BY_LANG
		= "taxeditor.msg.divNoLabelByLang";

	/** Resource key of message confirming to divide links by arcrole. */
	public static final String MSG_DIV_LINK_BY_ARCROLE
		= "taxeditor.msg.divLinkByArcrole";

	/** Resource key of message that no links are divided by arcrole. */
	public static final String MSG_DIV_NO_LINK_BY_ARCROLE
		= "taxeditor.msg.divNoLinkByArcrole";

	/** Resource key of message confirming to divide linkbases by xlink role. */
	public static final String MSG_DIV_LB_BY_XLINK_ROLE
		= "taxeditor.msg.divLblByXLinkRole";

	/** Resource key of message that no linkbases are divided by xlink role. */
	public static final String MSG_DIV_NO_LB_BY_XLINK_ROLE
		= "taxeditor.msg.divNoLbByXLinkRole";

	/** Resource key of message confirming to optimize links. */
	public static final String MSG_OPTIMIZE_LINKS
		= "taxeditor.msg.optimizeLinks";

	/** Resource key of message that there are no links to optimize. */
	public static final String MSG_OPTIMIZE_NO_LINKS
		= "taxeditor.msg.optimizeNoLinks";

	/** Resource key of message confirming to remove invalid links. */
	public static final String MSG_REMOVE_INVALID_LINKS
		= "taxeditor.msg.removeInvalidLinks";

	/** Resource key of message that there are no invalid links. */
	public static final String MSG_REMOVE_NO_INVALID_LINKS
		= "taxeditor.msg.removeNoInvalidLinks";

	/** Resource key of an error message that no element declaration was found. */
	public static final String MSG_NO_ELEMENT_FOUND
		= "taxeditor.msg.noElementFound";

	/** Resource key of an error message that no attribute declaration was found. */
	public static final String MSG_NO_ATTR_DECL_FOUND
		= "taxeditor.msg.noAttrDeclFound";

	/** Resource key of an error message that no type was found. */
	public static final String MSG_NO_TYPE_FOUND
		= "taxeditor.msg.noTypeFound";

	/** Resource key of an error message that no group was found. */
	public static final String MSG_NO_GROUP_FOUND
		= "taxeditor.msg.noGroupFound";

	/** Resource key of an error message that no attribute group was found. */
	public static final String MSG_NO_ATTR_GROUP_FOUND
		= "taxeditor.msg.noAttrGroupFound";

	/** Resource key of message that there are no schemas. */
	public static final String MSG_NO_SCHEMAS
		= "taxeditor.msg.noSchemas";

	/** Resource key of message that at least one schema must be editable. */
	public static final String MSG_AT_LEAST_ONE_SCHEMA_MUST_BE_EDITABLE
		= "taxeditor.msg.atLeastOneSchemaMustBeEditable";

	/** Resource key of message that an XBRL Standard Schema can not become editable. */
	public static final String MSG_XBRL_STD_SCHEMA_CAN_NOT_BECOME_EDITABLE
		= "taxeditor.msg.xbrlStdSchemaCanNotBecomeEditable";

	/** Resource key of message that a linkbase can not be changed to be un-editable. */
	public static final String MSG_CAN_NOT_CHANGE_LINKBASE_TO_BE_UNEDITABLE
		= "taxeditor.msg.canNotChangeLinkbaseToUnEditable";

	/** Resource key of message that linkbase system id can not be changed with other columns. */
	public static final String MSG_CAN_NOT_CHANGE_LINKBASE_SYSTEM_ID_WITH_OTHER_COLUMNS
		= "taxeditor.msg.canNotChangeLinkbaseSystemIdWithOtherColumns";

	/** Resource key of message that system ids were fixed. */
	public static final String MSG_SYSTEM_IDS_FIXED
		= "taxeditor.msg.systemIdsFixed";

	/** Resource key of message that there is no need to fix system ids. */
	public static final String MSG_NO_NEED_TO_FIX_SYSTEM_IDS
		= "taxeditor.msg.noNeedToFixSystemIds";

	/** Resource key of an error message that the schema was not found. */
	public static final String MSG_SCHEMA_NOT_FOUND
		= "taxeditor.msg.schemaNotFound";

	/** Resource key of message for validating user relation links. */
	public static final String MSG_VALIDATING_USER_LINK
		= "taxeditor.msg.validatingUserLink";

	/** Resource key of an error message for an invalid relation. */
	public static final String MSG_INVALID_RELATION
		= "taxeditor.msg.invalidRelation";

	/** Resource key of message for an invalid arc name. */
	public static final String MSG_INVALID_ARC_NAME
		= "taxeditor.msg.invalidArcName";

	/** Resource key of an error message for an invalid arcrole. */
	public static final String MSG_INVALID_ARCROLE
		= "taxeditor.msg.invalidArcrole";

	/** Resource key of an error message that the referenced document is not editable. */
	public static final String MSG_REF_DOC_NOT_EDITABLE
		= "taxeditor.msg.refDocNotEditable";

	/** Resource key of an error message for duplicated role type configurations. */
	public static final String MSG_SAME_ROLE_TYPE_CONF
		= "taxeditor.msg.sameRoleTypeConf";

	/** Resource key of an error message for stack overflow. */
	public static final String MSG_STACK_OVERFLOW
		= "taxeditor.msg.stackOverFlow";

	/** Resource key of an error message for out of memory. */
	public static final String MSG_OUT_OF_MEMORY
		= "taxeditor.msg.outOfMemory";

	/** Resource key of an error message that uneditable order attributes were not updated. */
	public static final String MSG_UNEDITABLE_ORDERS_NOT_UPDATED
		= "taxeditor.msg.uneditableOrdersNotUpdated";

	/** Resource key of an error message that the order start value must be a number. */
	public static final String MSG_ORDER_START_MUST_BE_NUMBER
		= "taxeditor.msg.orderStartMustBeNumber";

	/** Resource key of an error message that the order increment must be non negative. */
	public static final String MSG_ORDER_INC_MUST_BE_NON_NEGATIVE
		= "taxeditor.msg.orderIncMustBeNonNegative";

	/** Resource key of an error message that the id of a generic label can not be deleted. */
	public static final String MSG_CAN_NOT_DELETE_ID_OF_GNL
		= "taxeditor.msg.canNotDeleteIdOfGnl";
	
	//------------------------------------------------------------------------
	// Label
	
	/** Resource key of editor title label. */
	public static final String LABEL_EDITOR_TITLE
		= "taxeditor.label.editorTitle";
	
	/** Resource key of name of displayed column in element declaration list table editor. */
	public static final String LABEL_DISPLAYED_COLUMNS
		= "taxeditor.label.displayedColumns";
	
	/** Resource key of name of non-displayed column in element declaration list table editor. */
	public static final String LABEL_NON_DISPLAYED_COLUMNS
		= "taxeditor.label.notDisplayedColumns";
	
	/** Resource key of name of add label column in element declaration list table editor. */
	public static final String LABEL_ADD_LABEL_COLUMN
		= "taxeditor.label.addLabelColumn";
	
	/** Resource key of name of add reference column in element declaration list table editor. */
	public static final String LABEL_ADD_REFERENCE_COLUMN
		= "taxeditor.label.addReferenceColumn";
	
	/** Resource key of name of add user defined attribute column in element declaration list table editor. */
	public static final String LABEL_ADD_USER_ATTR_OF_ELEM_COLUMN
		= "taxeditor.label.addUserAttrOfElemColumn";
	
	/** Resource key of name of initial status in element declaration list table editor. */
	public static final String LABEL_INIT_STATUS
		= "taxeditor.label.initStatus";
	
	/** Resource key of name of column setting in column setting dialog in element declaration list table editor. */
	public static final String LABEL_COLUMN_SETTING
		= "taxeditor.label.columnSetting";
	
	/** Resource key of name of column filter setting in column setting dialog in element declaration list table editor. */
	public static final String LABEL_COLUMN_FILTER_SETTING
		= "taxeditor.label.columnFilterSetting";
	
	/** Resource key of element id label. */
	public static final String LABEL_ELEM_ID
		= "taxeditor.label.elemId";
	
	/** Resource key of locator label. */
	public static final String LABEL_LOC_LABEL
		= "taxeditor.label.locLabel";
	
	/** Resource key of locator title. */
	public static final String LABEL_LOC_TITLE
		= "taxeditor.label.locTitle";

	/** Resource key of locator label of resource link. */
	public static final String LABEL_LOC_LABEL_RES
		= "taxeditor.label.locLabelRes";

	/** Resource key of locator id of resource link. */
	public static final String LABEL_LOC_ID_RES
		= "taxeditor.label.locIdRes";

	/** Resource key of locator title of resource link. */
	public static final String LABEL_LOC_TITLE_RES
		= "taxeditor.label.locTitleRes";
	
	/** Resource key of arc title. */
	public static final String LABEL_ARC_TITLE
		= "taxeditor.label.arcTitle";
	
	/** Resource key of arc title of resource link. */
	public static final String LABEL_ARC_TITLE_RES
		= "taxeditor.label.arcTitleRes";
	
	/** Resource key of xlink declaration title. */
	public static final String LABEL_XLINK_DECL_TITLE
		= "taxeditor.label.xlinkDeclTitle";
	
	/** Resource key of xlink declaration id. */
	public static final String LABEL_XLINK_DECL_ID
		= "taxeditor.label.arcXlinkDeclId";
	
	/** Resource key of the label for available variables. */
	public static final String LABEL_AVAILABLE_VARS
		= "taxeditor.label.availableVars";
	
	//------------------------------------------------------------------------
	// Message
	
	/** Resource key of message for unexpected variables. */
	public static final String MSG_UNEXPECTED_VARS
		= "taxeditor.msg.unexpectedVars";
	
	/** Resource key of an error message asking for a default value. */
	public static final String MSG_INPUT_DEFAULT_VALUE
		= "taxeditor.msg.inputDefaultValue";
	
	//------------------------------------------------------------------------
	// Button.
	
	/** Resource key of name of 'to default' button. */
	public static final String BUTTON_TO_DEFAULT
		= "taxeditor.button.toDefault";
	
	/** Resource key of name of 'Synchronize element name with ID' button. */
	public static final String BUTTON_SYNC_ELEM_NAME_TO_ID
		= "taxeditor.button.syncElemNameToId";
	
	/** Resource key of name of 'Synchronize element name with Link information' button. */
	public static final String BUTTON_SYNC_ELEM_NAME_TO_LINK_INFO
		= "taxeditor.button.syncElemNameToLinkInfo";
	
	/** Resource key of name of 'Synchronize resource role with Link information' button. */
	public static final String BUTTON_SYNC_RES_ROLE_TO_LINK_INFO
		= "taxeditor.button.syncResRoleToLinkInfo";
	
	/** Resource key of name of 'Fix selection' button. */
	public static final String BUTTON_FIX_SELECTION
		= "taxeditor.button.fixSelection";
	
	//------------------------------------------------------------------------
	// Tab.
	
	/** Resource key of tab synchronization. */
	public static final String TAB_SYNC
		= "taxeditor.tab.sync";
	
	/** Resource key of tab element declaration. */
	public static final String TAB_ELEM
		= "taxeditor.tab.elem";
	
	/** Resource key of tab locator or resource. */
	public static final String TAB_LOC_RES
		= "taxeditor.tab.locRes";
	
	/** Resource key of tab locator. */
	public static final String TAB_LOC
		= "taxeditor.tab.loc";
	
	/** Resource key of tab arc. */
	public static final String TAB_ARC
		= "taxeditor.tab.arc";
	
	/** Resource key of tab xlink declaration. */
	public static final String TAB_XLINK_DECL
		= "taxeditor.tab.xlinkDecl";
	
	//------------------------------------------------------------------------
	// Label
	
	/** Resource key of arcrole label. */
	public final static String LABEL_ARCROLE
		= "taxeditor.label.arcrole";
	
	/** Resource key of xlink role label. */
	public final static String LABEL_XLINK_ROLE
		= "taxeditor.label.xlinkRole";

	/** Resource key of value label. */
	public final static String LABEL_VALUE
		= "taxeditor.label.value";

	/** Resource key of visible label. */
	public final static String LABEL_VISIBLE
		= "taxeditor.label.visible";

	/** Resource key of target document label. */
	public final static String LABEL_TARGET_DOCUMENT
		= "taxeditor.label.targetDocument";

	/** Resource key of schema label. */
	public final static String LABEL_SCHEMA
		= "taxeditor.label.schema";

	/** Resource key of start value of order attribute label. */
	public final static String LABEL_ORDER_START
		= "taxeditor.label.orderStart";

	/** Resource key of increment value of order attribute label. */
	public final static String LABEL_ORDER_INCREMENT
		= "taxeditor.label.orderIncrement";

	//------------------------------------------------------------------------
	// Menu of Console
	
	/** Save console messages menu. */
	public static final String MENU_SAVE_CONSOLE_MESSAGES
		= "taxeditor.menu.file.saveconsole";
	
	/** Save all console messages menu. */
	public static final String MENU_SAVE_CONSOLE_MESSAGES_ALL
		= "taxeditor.menu.file.saveconsole.all";

	/** Save console error messages menu. */
	public static final String MENU_SAVE_CONSOLE_MESSAGES_ERRORS
		= "taxeditor.menu.file.saveconsole.errors";

	//------------------------------------------------------------------------
	// Message of save console messages

	/** Resource key of message that saving completed. */
	public final static String MSG_SAVE_COMPLETED
		= "taxeditor.msg.saveCompleted";
	
	/** Resource key of message that saving failed. */
	public final static String MSG_SAVE_FAILED
		= "taxeditor.msg.saveFailed";

	/** Resource key of message asking to specify schemas or linkbases. */
	public final static String MSG_SPECIFY_SCHEMAS_OR_LINKBASES
		= "taxeditor.msg.specifySchemas";
	
}
