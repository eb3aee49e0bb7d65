/*
 * Lets a caller decide whether member selection components are shown and which icon each category
 * gets.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

import javax.swing.Icon;

public interface DimensionComponentCategoryViewResolver
{
  public boolean showMemberSelectionComponent();
  
  public Icon getIcon(DimensionComponentCategory category);
}
