/*
 * Supplies the text, comments, colours and boldness used to draw dimension components in headers,
 * and also exposes an editor view, an object mark manager and a label link role. The block header
 * sheet queries the colour and bold methods once per cell, passing the header matrix level.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManagerHolder;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.awt.Color;

/**
 * Provide styled strings and comments for {@link com.belnonex.xml.xbrl.tool.dimension.DimensionComponent}.
 *
 */
public interface HeaderStringConverter extends EditorViewHolder, ObjectMarkManagerHolder {

	public String getString(DimensionComponent component);
	
	public String getHeaderObjectString(Object headerObject);
	
	public String getComment(DimensionComponent component);
	
	/**
	 * The sheets pass the header matrix level as depth.
	 */
	public Color getHeaderBackgroundColor(DimensionComponent component, int depth);

	/**
	 * The block header sheet copies its shared font for a cell only when this colour or the bold
	 * flag differs from its default font.
	 */
	public Color getHeaderForegroundColor(DimensionComponent component, int depth);
	
	public Color getTreeBackgroundColor(DimensionComponent component, int indent);

	public boolean isHeaderBold(DimensionComponent component, int depth);

	public String getLabelXLinkRole();
	public void setLabelXLinkRole(String labelXLinkRole);

	public ObjectMarkManager getObjectMarkManager();

}
