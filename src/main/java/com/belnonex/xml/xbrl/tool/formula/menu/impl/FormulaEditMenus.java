/*
 * Builds the formula editor's edit menu tree in display order. The order is filter submenus
 * grouped by kind, variables, formula and assertion entries, edit and remove items, prohibit-mark
 * items, find items, and XLink role items, with separator entries between groups. The constructor
 * argument selects the variant. Mode 0 adds the parameter item and the assertion submenu; any
 * other value adds a single top-level formula item; only mode 1 adds the prohibit-mark items. A
 * value such as 2 therefore gets the single formula item but no prohibit-mark items.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class FormulaEditMenus extends DefaultMenuInfo {
	
	/**
	 * Children appear in the order addChild is called, so moving a call moves the entry in the
	 * menu.
	 */
	public FormulaEditMenus(int mode) {
		super(ID);
		
		// The menu opens with a separator entry before the first group.
		addSeparator();
		
		// Root of the filter submenu; every filter entry below hangs from it directly or through a
		// kind submenu.
		AddFilterMenuInfo addFilterMenuInfo = new AddFilterMenuInfo();
		addChild(addFilterMenuInfo);

		// Aspect cover, concept relation, general and relative filters are attached directly, with
		// no kind submenu.
		addFilterMenuInfo.addChild(new AddAspectCoverFilterMenuInfo());

		AddBooleanFilterMenuInfo addBooleanFilterMenuInfo = new AddBooleanFilterMenuInfo();
		addFilterMenuInfo.addChild(addBooleanFilterMenuInfo);
		addBooleanFilterMenuInfo.addChild(new AddAndFilterMenuItemInfo());
		addBooleanFilterMenuInfo.addChild(new AddOrFilterMenuItemInfo());

		AddConceptFilterMenuInfo addConceptFilterMenuInfo = new AddConceptFilterMenuInfo();
		addFilterMenuInfo.addChild(addConceptFilterMenuInfo);
		addConceptFilterMenuInfo.addChild(new AddConceptNameFilterMenuInfo());
		addConceptFilterMenuInfo.addChild(new AddConceptPeriodTypeFilterMenuInfo());
		addConceptFilterMenuInfo.addChild(new AddConceptDataTypeFilterMenuInfo());
		addConceptFilterMenuInfo.addChild(new AddConceptBalanceFilterMenuInfo());
		addConceptFilterMenuInfo.addChild(new AddConceptSubstitutionGroupFilterMenuInfo());
		addConceptFilterMenuInfo.addChild(new AddConceptCustomAttrFilterMenuInfo());

		addFilterMenuInfo.addChild(new AddConceptRelationFilterMenuInfo());

		AddDimensionFilterMenuInfo addDimensionFilterMenuInfo = new AddDimensionFilterMenuInfo();
		addFilterMenuInfo.addChild(addDimensionFilterMenuInfo);
		addDimensionFilterMenuInfo.addChild(new AddExplicitDimensionFilterMenuInfo());
		addDimensionFilterMenuInfo.addChild(new AddTypedDimensionFilterMenuInfo());

		AddEntityFilterMenuInfo addEntityFilterMenuInfo = new AddEntityFilterMenuInfo();
		addFilterMenuInfo.addChild(addEntityFilterMenuInfo);
		addEntityFilterMenuInfo.addChild(new AddIdentifierFilterMenuInfo());
		addEntityFilterMenuInfo.addChild(new AddSpecificIdentifierFilterMenuInfo());
		addEntityFilterMenuInfo.addChild(new AddSpecificSchemeFilterMenuInfo());
		addEntityFilterMenuInfo.addChild(new AddRegexpIdentifierFilterMenuInfo());
		addEntityFilterMenuInfo.addChild(new AddRegexpSchemeFilterMenuInfo());

		addFilterMenuInfo.addChild(new AddGeneralFilterMenuInfo());

		AddMatchFilterMenuInfo addMatchFilterMenuInfo = new AddMatchFilterMenuInfo();
		addFilterMenuInfo.addChild(addMatchFilterMenuInfo);
		addMatchFilterMenuInfo.addChild(new AddMatchConceptFilterMenuInfo());
		addMatchFilterMenuInfo.addChild(new AddMatchPeriodFilterMenuInfo());
		addMatchFilterMenuInfo.addChild(new AddMatchEntityIdentifierFilterMenuInfo());
		addMatchFilterMenuInfo.addChild(new AddMatchLocationFilterMenuInfo());
		addMatchFilterMenuInfo.addChild(new AddMatchDimensionFilterMenuInfo());
		addMatchFilterMenuInfo.addChild(new AddMatchNonXDTScenarioFilterMenuInfo());
		addMatchFilterMenuInfo.addChild(new AddMatchNonXDTSegmentFilterMenuInfo());
		addMatchFilterMenuInfo.addChild(new AddMatchCompleteScenarioFilterMenuInfo());
		addMatchFilterMenuInfo.addChild(new AddMatchCompleteSegmentFilterMenuInfo());
		addMatchFilterMenuInfo.addChild(new AddMatchUnitFilterMenuInfo());

		AddPeriodFilterMenuInfo addPeriodFilterMenuInfo = new AddPeriodFilterMenuInfo();
		addFilterMenuInfo.addChild(addPeriodFilterMenuInfo);
        addPeriodFilterMenuInfo.addChild(new AddPeriodFilterMenuItemInfo());
		addPeriodFilterMenuInfo.addChild(new AddPeriodInstantDurationFilterMenuInfo());
		addPeriodFilterMenuInfo.addChild(new AddPeriodInstantFilterMenuInfo()); 
		addPeriodFilterMenuInfo.addChild(new AddPeriodStartDateFilterMenuInfo());
		addPeriodFilterMenuInfo.addChild(new AddPeriodEndDateFilterMenuInfo());
		addPeriodFilterMenuInfo.addChild(new AddPeriodForeverFilterMenuInfo());

		addFilterMenuInfo.addChild(new AddRelativeFilterMenuItemInfo()); 

		AddSegmentScenarioFilterMenuInfo addSegmentScenarioFilterMenuInfo = new AddSegmentScenarioFilterMenuInfo();
		addFilterMenuInfo.addChild(addSegmentScenarioFilterMenuInfo);
		addSegmentScenarioFilterMenuInfo.addChild(new AddSegmentFilterMenuItemInfo()); 
		addSegmentScenarioFilterMenuInfo.addChild(new AddScenarioFilterMenuItemInfo()); 
		
		AddTupleFilterMenuInfo addTupleFilterMenuInfo = new AddTupleFilterMenuInfo();
		addFilterMenuInfo.addChild(addTupleFilterMenuInfo);
		addTupleFilterMenuInfo.addChild(new AddTupleAncestorFilterMenuItemInfo());
		addTupleFilterMenuInfo.addChild(new AddTupleParentFilterMenuItemInfo());
		addTupleFilterMenuInfo.addChild(new AddTupleSiblingFilterMenuItemInfo());

		// Tuple location sits in the tuple submenu, after the three relationship-based tuple
		// filters.
		addTupleFilterMenuInfo.addChild(new AddTupleLocationFilterMenuItemInfo()); 

		AddUnitFilterMenuInfo addUnitFilterMenuInfo = new AddUnitFilterMenuInfo();
		addFilterMenuInfo.addChild(addUnitFilterMenuInfo);
		addUnitFilterMenuInfo.addChild(new AddUnitSingleMeasureFilterMenuItemInfo());		
		addUnitFilterMenuInfo.addChild(new AddUnitGeneralMeasureFilterMenuItemInfo());

		AddValueFilterMenuInfo addValueFilterMenuInfo = new AddValueFilterMenuInfo();
		addFilterMenuInfo.addChild(addValueFilterMenuInfo);
		addValueFilterMenuInfo.addChild(new AddValueNilFilterMenuItemInfo());		
		addValueFilterMenuInfo.addChild(new AddValuePrecisionFilterMenuItemInfo());

		// The fact and general variable items are always present; the parameter item depends on
		// the mode.
		AddVariableMenuInfo addVariableMenuInfo = new AddVariableMenuInfo();
		addChild(addVariableMenuInfo);
		addVariableMenuInfo.addChild(new AddFactVariableMenuItemInfo());
		addVariableMenuInfo.addChild(new AddGeneralVariableMenuItemInfo());

		// formula mode
		if ( mode == 0 ) {
			addVariableMenuInfo.addChild(new AddParameterMenuItemInfo());
		}		

		// Tests the same mode value again, so formula mode receives both the parameter item and
		// the assertion submenu.
		if ( mode == 0 ) {
			
			AddFormulaAssertionMenuInfo addFormulaAssertionMenuInfo = new AddFormulaAssertionMenuInfo();
			addChild(addFormulaAssertionMenuInfo);                                
			// Formula mode builds AddFormulaMenuItemInfo with true and nests it among the
			// assertion items.
			addFormulaAssertionMenuInfo.addChild(new AddFormulaMenuItemInfo(true));
			addFormulaAssertionMenuInfo.addChild(new AddConsistencyAssertionMenuItemInfo());
			addFormulaAssertionMenuInfo.addChild(new AddExistenceAssertionMenuItemInfo());  
			addFormulaAssertionMenuInfo.addChild(new AddValueAssertionMenuItemInfo());
			addFormulaAssertionMenuInfo.addChild(new AddAssertionSetMenuItemInfo());
		
		}
		else {


			// The other modes build it with false, attach it at the top level and replace its
			// label.
			AddFormulaMenuItemInfo addFormulaMenuItemInfo = new AddFormulaMenuItemInfo(false);                                
			addFormulaMenuItemInfo.setMenuString(MessageCreator.createMessage(
					"formulaEditor.comAddFormula"));
			addChild(addFormulaMenuItemInfo);
			
		}


		addSeparator();
		
		addChild(new EditContentMenuItemInfo());
		
		addChild(new EditCoverAttributeMenuItemInfo());

		addChild(new EditComplementAttributeMenuItemInfo());

		addSeparator();
		
		// The removal items are added in every mode.
		addChild(new RemoveRelationshipMenuItemInfo());

		addChild(new RemoveDefinitionMenuItemInfo());

		// inference mode
		if ( mode == 1 ) {
			
			// Prohibit-mark items are added only for mode 1 and get their own separator.
			addSeparator();
			addChild(new SetProhibitMarkMenuItemInfo()); 

			addChild(new RemoveProhibitMarkMenuItemInfo()); 
		}

		addSeparator();
		
		// The find items use the single-selection lookups of FindConceptMenuItemInfo and
		// FindResourceMenuItemInfo.
		addChild(new FindConceptMenuItemInfo()); 

		addChild(new FindResourceMenuItemInfo());

		addSeparator();

		// The XLink role add, edit and remove items close the menu.
		addChild(new AddXLinkRoleMenuItemInfo());
		
		addChild(new EditXLinkRoleMenuItemInfo());
		
		addChild(new RemoveXLinkRoleMenuItemInfo());
	}

	/**
	 * Every separator is a new Separator child, so each group boundary is a separate entry in the
	 * tree.
	 */
	protected void addSeparator() {
		addChild(new Separator());		
	}
	
	/**
	 * Root id of the edit menu, passed to the superclass.
	 */
	public static final String ID =  "menu.formula.edit.root";
	
	/**
	 * An entry whose only content is the id "separator"; every instance shares that id, so the id
	 * cannot tell separators apart.
	 */
	private static class Separator extends DefaultMenuInfo {

		public Separator() {
			super("separator");
		}
		
	}

}
