/*
 * Holds the layout of one report page, identified by an xlink role: which dimension categories sit
 * on the row, column and page axes, header widths, display flags and a property for each category.
 * The array setters store a copy of the array and the getters hand out a copy, so callers cannot
 * change which categories are stored, although the category objects themselves are shared. Setting
 * any axis also gives every category on it that has no property yet one built by
 * DimensionComponentCategoryProperty.createDefaultPropterty, and keeps properties already present,
 * including ones set earlier through setProperty. getAllCategories and getCategoryById read all
 * three axis arrays, so all three must have been set to non-null arrays first.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenderingReportPage
{
	private String xlinkRole;
	private String labelXLinkRole;
	private PrimaryItem primaryItem;
	private String title;
	private String additionalInformationName;
	private String additionalInformation;
	private Color foregroundColor;
	
	private DimensionComponentCategory[] rowCategories;
	private DimensionComponentCategory[] columnCategories;
	private DimensionComponentCategory[] pageCategories;
	private DimensionComponent fixedDimensionComponent;
	/**
	 * Keyed by category and shared across all three axes; no method here removes entries, so
	 * clearing or changing an axis leaves the properties of its former categories in place.
	 */
	private Map categoryPropertyMap = new HashMap();
	private int[] rowHeaderWidths;
	private int[] columnHeaderWidths;
	/**
	 * Starts as true and changes only through setHasValueInInstance.
	 */
	private boolean hasValueInInstance = true;
	private short linkType;
	private boolean showAllDimensionMembers;

	/**
	 * Builds a page with no primary item; only this constructor sets linkType to 1.
	 */
	public RenderingReportPage(String xlinkRole)
	{
		this.xlinkRole = xlinkRole;
		linkType = 1;
	}
	/**
	 * The xlink role comes from the primary item, so primaryItem must not be null.
	 */
	public RenderingReportPage(PrimaryItem primaryItem, short linkType)
	{
		this.primaryItem = primaryItem;
		this.xlinkRole = primaryItem.getXLinkRole();
		this.linkType = linkType;
	}
	public DimensionComponentCategory[] getColumnCategories()
	{
		if (columnCategories == null){
			return columnCategories;
		}
		return columnCategories.clone();
	}
	public void setColumnCategories(DimensionComponentCategory[] columnCategories)
	{
		// A null argument clears the axis but leaves its categories' properties in the map.
		if (columnCategories != null){
			this.columnCategories = columnCategories.clone();
			
			// Passing the caller's array is fine here because the clone holds the same category
			// objects.
			initProperties(columnCategories);
		}else{
			this.columnCategories = null;
		}
	}
	
	public DimensionComponent getFixedDimensionComponent(){
		return fixedDimensionComponent;
	}
	
	public void setFixedDimensionComponent(DimensionComponent comp){
		this.fixedDimensionComponent = comp;
	}
	
	public DimensionComponentCategory[] getPageCategories()
	{
		if (pageCategories == null){
			return pageCategories;
		}
		return pageCategories.clone();
	}
	public void setPageCategories(DimensionComponentCategory[] pageCategories)
	{
		if (pageCategories != null){
			this.pageCategories = pageCategories.clone();
			
			initProperties(pageCategories);
		}else{
			this.pageCategories = null;
		}
	}
	public DimensionComponentCategory[] getRowCategories()
	{
		if (rowCategories == null){
			return rowCategories;
		}
		return rowCategories.clone();
	}
	public void setRowCategories(DimensionComponentCategory[] rowCategories)
	{
		if (rowCategories != null){
			this.rowCategories = rowCategories.clone();
			
			initProperties(rowCategories);
		}else{
			this.rowCategories = null;
		}
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public PrimaryItem getPrimaryItem()
	{
		return primaryItem;
	}
	public String getXLinkRole()
	{
		return xlinkRole;
	}
	public short getLinkType()
	{
		return linkType;
	}
	public DimensionComponentCategoryProperty getProperty(DimensionComponentCategory category)
	{
		return (DimensionComponentCategoryProperty) categoryPropertyMap.get(category);
	}
	public void setProperty(DimensionComponentCategory category, DimensionComponentCategoryProperty property)
	{
		categoryPropertyMap.put(category, property);
	}
	/**
	 * Concatenates the axes in row, column, page order; for example, 2 row, 1 column and 0 page
	 * categories give an array of 3. Arrays.asList throws NullPointerException if any axis is
	 * still null.
	 */
	public DimensionComponentCategory[] getAllCategories()
	{
		List categories = new ArrayList();
		categories.addAll(Arrays.asList(rowCategories));
		categories.addAll(Arrays.asList(columnCategories));
		categories.addAll(Arrays.asList(pageCategories));
		return (DimensionComponentCategory[]) categories.toArray(new DimensionComponentCategory[categories.size()]);
	}
	/**
	 * Searches rows, then columns, then pages and returns the first category whose id equals the
	 * argument, or null if none matches. id must be non-null, and so must every axis.
	 */
	public DimensionComponentCategory getCategoryById(String id)
	{
		DimensionComponentCategory[][] allCategories = new DimensionComponentCategory[][]{rowCategories, columnCategories, pageCategories};
		for (int i = 0; i < allCategories.length; i++) {
			DimensionComponentCategory[] array = allCategories[i];
			for (int j = 0; j < array.length; j++) {
				DimensionComponentCategory category = array[j];
				if (id.equals(category.getId())){
					return category;
				}
			}
			
		}
		return null;
	}
	public int[] getColumnHeaderWidths()
	{
		return columnHeaderWidths == null ? null: columnHeaderWidths.clone();
	}
	public void setColumnHeaderWidths(int[] ints)
	{
		if (ints == null){
			columnHeaderWidths = null;
		}else{
			this.columnHeaderWidths = ints.clone();
		}
	}
	public int[] getRowHeaderWidths()
	{
		return rowHeaderWidths == null ? null: rowHeaderWidths.clone();
	}
	public void setRowHeaderWidths(int[] ints)
	{
		if (ints == null){
			rowHeaderWidths = null;
		}else{
			this.rowHeaderWidths = ints.clone();
		}
	}
	public String getLabelXLinkRole()
	{
		return labelXLinkRole;
	}
	public void setLabelXLinkRole(String labelXLinkRole)
	{
		this.labelXLinkRole = labelXLinkRole;
	}
	/**
	 * Only fills gaps: a category that already has a property keeps it, so calling an axis setter
	 * again never resets settings the user changed.
	 */
	private void initProperties(DimensionComponentCategory[] categories)
	{
		for (int i = 0; i < categories.length; i++) {
			DimensionComponentCategory category = categories[i];
			if (getProperty(category) != null){
				continue;
			}
			setProperty(category, DimensionComponentCategoryProperty.createDefaultPropterty(category));
		}
	}
	public boolean hasValueInInstance()
	{
		return hasValueInInstance;
	}
	public void setHasValueInInstance(boolean hasValueInInstance)
	{
		this.hasValueInInstance = hasValueInInstance;
	}
	public boolean isShowAllDimensionMembers()
	{
		return showAllDimensionMembers;
	}
	public void setShowAllDimensionMembers(boolean showAllDimensionMembers)
	{
		this.showAllDimensionMembers = showAllDimensionMembers;
	}
	public Color getForegroundColor()
	{
		return foregroundColor;
	}
	public void setForegroundColor(Color foregroundColor)
	{
		this.foregroundColor = foregroundColor;
	}
	public String getAdditionalInformationName()
	{
		return additionalInformationName;
	}
	public void setAdditionalInformationName(String additionalInformationName)
	{
		this.additionalInformationName = additionalInformationName;
	}
	public String getAdditionalInformation()
	{
		return additionalInformation;
	}
	public void setAdditionalInformation(String additionalInformation)
	{
		this.additionalInformation = additionalInformation;
	}
}
