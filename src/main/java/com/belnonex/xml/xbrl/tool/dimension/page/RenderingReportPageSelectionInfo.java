/*
 * Records a wanted target member for each dimension category of one page, checks whether the
 * page's current settings show those targets, and changes the settings so that they do. Row and
 * column categories count as showing their target when it is among the selected members. Page
 * categories count as showing it when it is the page member. A category with no target, or whose
 * target is the root component, counts as already shown. The check and the update both go through
 * the page's property for each category. Every axis of the page must be non-null, and each
 * category on it must have a property.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.ListDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RenderingReportPageSelectionInfo
{
	private String additionalInfomation;
	private RenderingReportPage page;
	/**
	 * Maps each category to the StructuredDimensionComponent chosen as its target; categories
	 * never given one read as null.
	 */
	private Map memberMap;
	
	public RenderingReportPageSelectionInfo(RenderingReportPage page)
	{
		this.page = page;
		memberMap = new HashMap();
	}
	
	public String getAdditionalInfomation()
	{
		return additionalInfomation;
	}
	
	public void setAdditionalInfomation(String info)
	{
		this.additionalInfomation = info;
	}
	
	public StructuredDimensionComponent getTargetMember(DimensionComponentCategory category)
	{
		return (StructuredDimensionComponent)memberMap.get(category);
	}
	
	public void setTargetMember(DimensionComponentCategory category, StructuredDimensionComponent comp)
	{
		memberMap.put(category, comp);
	}
	
	public RenderingReportPage getPage()
	{
		return page;
	}
	
	/**
	 * Checks rows, then columns, then page categories, and stops at the first category that does
	 * not show its target.
	 */
	public boolean isAllTargetMemberIsVisible()
	{
		DimensionComponentCategory[] categories = page.getRowCategories();
		for (int i = 0; i < categories.length; i++) {
			DimensionComponentCategory category = categories[i];
			if (containsTargetMemberInSelectedMembers(category) == false){
				return false;
			}
		}
		
		categories = page.getColumnCategories();
		for (int i = 0; i < categories.length; i++) {
			DimensionComponentCategory category = categories[i];
			if (containsTargetMemberInSelectedMembers(category) == false){
				return false;
			}
		}
		
		categories = page.getPageCategories();
		for (int i = 0; i < categories.length; i++) {
			DimensionComponentCategory category = categories[i];
			if (isTargetMemberPageMember(category) == false){
				return false;
			}
		}
		
		return true;
	}
	
	public boolean containsTargetMemberInSelectedMembers(DimensionComponentCategory category)
	{
		StructuredDimensionComponent targetMember = getTargetMember(category);
		if (targetMember == null){
			return true;
		}
		if (targetMember == category.getRootStructuredDimensionComponent()){
			return true;
		}
		
		DimensionComponentCategoryProperty p = page.getProperty(category);
		DimensionComponentIterator members = p.getSelectedMembers();
		boolean result = false;
		while (members.hasNext()) {
			DimensionComponent comp = members.next();
			// Uses reference identity, not equals, to find the target among the selected members.
			if (comp == targetMember){
				result = true;
				break;
			}			
		}
		return result;
	}
	
	/**
	 * Rebuilds the selection in the order the root's descendants are listed under the property's
	 * enumeration mode. It keeps each previously selected member that appears among those
	 * descendants and adds the target. Example: descendants A, B, C, D with B and D selected and
	 * target C give B, C, D. Members that are not found among the descendants are dropped from the
	 * new selection.
	 */
	public void addTargetMemberToSelectedMembers(DimensionComponentCategory category)
	{
		StructuredDimensionComponent targetMember = getTargetMember(category);
		if (targetMember == null){
			return;
		}
		
		DimensionComponentCategoryProperty p = page.getProperty(category);
		DimensionComponentIterator members = p.getSelectedMembers();
		Set memberSet = new HashSet();
		while (members.hasNext()) {
			memberSet.add(members.next());
		}
		
		// If the target is already selected, the existing selection and its order stay untouched.
		if (memberSet.contains(targetMember)){
			return;
		}
		
		List list = new ArrayList(memberSet.size()+1);
		DimensionComponentIterator iterator = category.getRootStructuredDimensionComponent().getDescendants(false, p.getEnumerationMode());
		while (iterator.hasNext()) {
			HeaderDimensionComponent member = iterator.next();
			if (memberSet.contains(member) || member == targetMember){
				list.add(member);
			}
		}
		p.setSelectedMembers(new ListDimensionComponentIterator(list));
	}
	
	/**
	 * Same rule as for rows and columns, except that the property's single page member must be the
	 * target, compared by reference.
	 */
	public boolean isTargetMemberPageMember(DimensionComponentCategory category)
	{
		StructuredDimensionComponent targetMember = getTargetMember(category);
		if (targetMember == null){
			return true;
		}
		if (targetMember == category.getRootStructuredDimensionComponent()){
			return true;
		}
		
		DimensionComponentCategoryProperty p = page.getProperty(category);
		DimensionComponent comp = p.getPageMember();
		return comp == targetMember;
	}
	
	public void selectTargetMemberAsPageMember(DimensionComponentCategory category)
	{
		StructuredDimensionComponent targetMember = getTargetMember(category);
		if (targetMember == null){
			return;
		}
		
		DimensionComponentCategoryProperty p = page.getProperty(category);
		p.setPageMember(targetMember);
	}
	
	/**
	 * Applies the same rules as isAllTargetMemberIsVisible, in the same axis order, and changes
	 * the page's category properties in place.
	 */
	public void changeSelectedMembersOfPage()
	{
		DimensionComponentCategory[] categories = page.getRowCategories();
		for (int i = 0; i < categories.length; i++) {
			DimensionComponentCategory category = categories[i];
			addTargetMemberToSelectedMembers(category);
		}
		
		categories = page.getColumnCategories();
		for (int i = 0; i < categories.length; i++) {
			DimensionComponentCategory category = categories[i];
			addTargetMemberToSelectedMembers(category);
		}
		
		categories = page.getPageCategories();
		for (int i = 0; i < categories.length; i++) {
			DimensionComponentCategory category = categories[i];
			selectTargetMemberAsPageMember(category);
		}
	}
}
