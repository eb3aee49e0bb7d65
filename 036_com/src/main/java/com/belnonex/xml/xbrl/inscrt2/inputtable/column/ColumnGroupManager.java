/*
 * Builds the fixed set of named column layouts offered for an input table: each layout pairs a
 * header column group with a group of instance element columns, and all of them are assembled once
 * by the constructor. Eight layouts go into a list that callers can iterate, while the export
 * layout is kept apart and returned only through its own getter. Every value column gets the same
 * sign-flip setting, which is derived from the constructor flag. A static block registers the
 * message resource bundle before any instance resolves group names.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The manager of {@link ColumnGroup}.
 *
 */
public class ColumnGroupManager 
{
	/**
	 * Create an instance of ColumnGroupManager 
	 *
	 */
	public ColumnGroupManager()
	{
		// Passing true means a negated label does not flip a value's sign, because
		// createValueColumn hands each value column the inverse of this flag (false here).
		this(true);
	}
	
	/**
	 * Create an instance of ColumnGroupManager 
	 * @param nlb Whether negative label should not flip the sign of value.
	 */
	public ColumnGroupManager(boolean nlb)
	{
		// Must be assigned before buildColumnGroups runs, since createValueColumn reads it for
		// every value column it creates.
		normalLabelEnabled = nlb;
		// The list must exist before buildColumnGroups, which adds the groups to it.
		groupList = new ArrayList();
		buildColumnGroups();
	}
	
	/**
	 * Get an iterator of {@link ColumnGroup} instances.
	 * @return an iterator of {@link ColumnGroup} instances.
	 */
	public Iterator getColumnGroups()
	{
		// Iterates the live list in insertion order, from the value-only layout to the
		// all-properties layout; the export layout is not part of it.
		return groupList.iterator();
	}
		
	/**
	 * Build Column Groups.
	 *
	 */
	private void buildColumnGroups()
	{
		// This one header group instance is shared by all eight listed layouts, so changing it
		// affects every one of them.
		DefaultHeaderColumnGroup headers = new DefaultHeaderColumnGroup();
		headers.add(new ElementDeclLabelHeaderColumn());
		headers.add(new ElementDeclAttributeHeaderColumn());
		// The export header swaps the attribute column for namespace URI and name columns, so each
		// row carries the element's full qualified name.
		DefaultHeaderColumnGroup qnameHeaders = new DefaultHeaderColumnGroup();
		qnameHeaders.add(new ElementDeclLabelHeaderColumn());
		qnameHeaders.add(new ElementDeclNamespaceURIHeaderColumn());
		qnameHeaders.add(new ElementDeclNameHeaderColumn());
		DefaultInstanceElementColumnGroup valueOnlyGroup = new DefaultInstanceElementColumnGroup();
		DefaultInstanceElementColumnGroup calcValueGroup = new DefaultInstanceElementColumnGroup(); 
		DefaultInstanceElementColumnGroup valueUnitGroup = new DefaultInstanceElementColumnGroup();
		DefaultInstanceElementColumnGroup valueLangGroup = new DefaultInstanceElementColumnGroup();
		DefaultInstanceElementColumnGroup valueContextGroup = new DefaultInstanceElementColumnGroup();
		DefaultInstanceElementColumnGroup ContextUnitGroup = new DefaultInstanceElementColumnGroup();
		DefaultInstanceElementColumnGroup ContextLangGroup = new DefaultInstanceElementColumnGroup();
		DefaultInstanceElementColumnGroup allPropertyGroup = new DefaultInstanceElementColumnGroup();
		DefaultInstanceElementColumnGroup exportGroup = new DefaultInstanceElementColumnGroup();
		
		// The name comes from the resource bundle by key; the same key names the wrapping column
		// group built further down.
		valueOnlyGroup.setName(MessageCreator.createMessage("inscrt.labelValueOnly"));
		// Each group gets its own value column from createValueColumn, so no column object is
		// shared between groups and all of them follow the same sign setting.
		valueOnlyGroup.add(createValueColumn());
		
		calcValueGroup.setName(MessageCreator.createMessage("inscrt.labelValueCalcValue"));
		calcValueGroup.add(createValueColumn());
		calcValueGroup.add(new CalculatedValueColumn());
		
		valueUnitGroup.setName(MessageCreator.createMessage("inscrt.labelValueUnit"));
		valueUnitGroup.add(createValueColumn());
		valueUnitGroup.add(new UnitColumn());
		
		valueLangGroup.setName(MessageCreator.createMessage("inscrt.labelValueLang"));
		valueLangGroup.add(createValueColumn());
		valueLangGroup.add(new LanguageColumn());
		
		valueContextGroup.setName(MessageCreator.createMessage("inscrt.labelValueContext"));
		valueContextGroup.add(createValueColumn());
		valueContextGroup.add(new ContextColumn());
		
		ContextUnitGroup.setName(MessageCreator.createMessage("inscrt.labelValueContextUnit"));
		ContextUnitGroup.add(createValueColumn());
		ContextUnitGroup.add(new ContextColumn());
		ContextUnitGroup.add(new UnitColumn());
		
		ContextLangGroup.setName(MessageCreator.createMessage("inscrt.labelValueContextLang"));
		ContextLangGroup.add(createValueColumn());
		ContextLangGroup.add(new ContextColumn());
		ContextLangGroup.add(new LanguageColumn());
		
		allPropertyGroup.setName(MessageCreator.createMessage("inscrt.labelAll"));
		allPropertyGroup.add(createValueColumn());
		allPropertyGroup.add(new ContextColumn());
		allPropertyGroup.add(new UnitColumn());
		allPropertyGroup.add(new PrecisionColumn());
		allPropertyGroup.add(new DecimalsColumn());
		allPropertyGroup.add(new LanguageColumn());
		
		// Export is the only group with nil and tuple columns; it otherwise has the all-properties
		// columns in the same order.
		exportGroup.setName(MessageCreator.createMessage("inscrt.menuExport"));
		exportGroup.add(createValueColumn());
		exportGroup.add(new NilColumn());
		exportGroup.add(new ContextColumn());
		exportGroup.add(new UnitColumn());
		exportGroup.add(new TupleColumn());
		exportGroup.add(new PrecisionColumn());
		exportGroup.add(new DecimalsColumn());
		exportGroup.add(new LanguageColumn());
	
		ColumnGroup valueOnlyColumnGroup 
			= new DefaultColumnGroup(MessageCreator.createMessage("inscrt.labelValueOnly"), headers, valueOnlyGroup);
		ColumnGroup calcValueColumnGroup 
			= new DefaultColumnGroup(MessageCreator.createMessage("inscrt.labelValueCalcValue"), headers, calcValueGroup);
		ColumnGroup valueUnitColumnGroup
			= new DefaultColumnGroup(MessageCreator.createMessage("inscrt.labelValueUnit"), headers, valueUnitGroup);
		ColumnGroup valueLangColumnGroup
			= new DefaultColumnGroup(MessageCreator.createMessage("inscrt.labelValueLang"), headers, valueLangGroup);
		ColumnGroup valueContextColumnGroup
			= new DefaultColumnGroup(MessageCreator.createMessage("inscrt.labelValueContext"), headers, valueContextGroup);
		ColumnGroup valueContextUnitColumnGroup
			= new DefaultColumnGroup(MessageCreator.createMessage("inscrt.labelValueContextUnit"), headers, ContextUnitGroup);
		ColumnGroup valueContextLangColumnGroup
			= new DefaultColumnGroup(MessageCreator.createMessage("inscrt.labelValueContextLang"), headers, ContextLangGroup);
		ColumnGroup allColumnGroup
			= new DefaultColumnGroup(MessageCreator.createMessage("inscrt.labelAll"), headers, allPropertyGroup);
		// Stored only in the field and never added to groupList, so it is reachable only through
		// getExportColumnGroup.
		exportColumnGroup
			= new DefaultColumnGroup(MessageCreator.createMessage("inscrt.menuExport"), qnameHeaders, exportGroup);
	
		groupList.add(valueOnlyColumnGroup);
		groupList.add(calcValueColumnGroup);
		groupList.add(valueUnitColumnGroup);
		groupList.add(valueLangColumnGroup);
		groupList.add(valueContextColumnGroup);
		groupList.add(valueContextUnitColumnGroup);
		groupList.add(valueContextLangColumnGroup);
		groupList.add(allColumnGroup);
	}

	/**
	 * Get export column group.
	 * @return export column group.
	 */
	public ColumnGroup getExportColumnGroup()
	{
		// Never null once construction has finished, because buildColumnGroups always assigns the
		// field.
		return exportColumnGroup;
	}
	
	/**
	 * Create and return value column.
	 * @return value column.
	 */
	private ValueColumn createValueColumn()
	{
		ValueColumn value = new ValueColumn();
		// The flag is inverted: with nlb false, normalLabelEnabled is false and sign flipping by a
		// negated label becomes enabled, while the default constructor turns it off.
		value.setSignFlipByNegatedLabelEnabled(!normalLabelEnabled);
		return value;
	}
	
	/**
	 * Whether negative label should not flip the sign of value.
	 */
	private boolean normalLabelEnabled;
		
	/** The list of ColumnGroup */
	protected List groupList;
	
	/** The column group used for export. */
	private DefaultColumnGroup exportColumnGroup;
	// -----------------------------------------------------------------------
	// Resource Bundle Setting.
	// -----------------------------------------------------------------------
	/**
	 * Registers the resource bundle of the instance creator messages.
	 */
	static 
	{
		// Runs when the class is loaded, before any constructor can call createMessage, so the
		// group name keys resolve against this bundle through this class's loader.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME, ColumnGroupManager.class.getClassLoader());
	}
	// -----------------------------------------------------------------------
}
