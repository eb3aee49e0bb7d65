/*
 * Turns the CSS border attributes in a Swing AttributeSet into a GridCellStyle. It applies the
 * shorthand border first, then the all-sides width, style and color, then each side's shorthand,
 * then each side's width, so a later, more specific value overwrites an earlier one. Each side is
 * named by an int code, and three switch methods map that code to the matching GridCellStyle
 * setter. Parsing never fails: an unknown style becomes solid, an unknown color becomes black, and
 * an unreadable width becomes 0.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.CSS;

/**
 * Util class to Create GridCellStyle
 *
 */
public class GridCellStyleCreator
{
	/**
	 * The keys are lower case because parseBorderColor lower-cases its input before the lookup.
	 */
	private final static Map COLOR_MAP = new Hashtable();

	static {
		COLOR_MAP.put("black", Color.BLACK);
		COLOR_MAP.put("white", Color.WHITE);
		COLOR_MAP.put("red", Color.RED);
		COLOR_MAP.put("blue", Color.BLUE);
		COLOR_MAP.put("green", Color.GREEN);
		COLOR_MAP.put("yellow", Color.YELLOW);
		COLOR_MAP.put("gray", Color.GRAY);
		COLOR_MAP.put("lightgray", Color.LIGHT_GRAY);
		COLOR_MAP.put("cyan", Color.CYAN);
		COLOR_MAP.put("pink", Color.PINK);
		COLOR_MAP.put("darkgray", Color.DARK_GRAY);
		COLOR_MAP.put("magenta", Color.MAGENTA);
		COLOR_MAP.put("orange", Color.ORANGE);
	}

	/**
	 * ALL selects the setters for the whole style, and the other four codes select one side each.
	 */
	private static final int ALL    = 0;
	private static final int TOP    = 1;
	private static final int BOTTOM = 2;
	private static final int LEFT   = 3;
	private static final int RIGHT  = 4;

	/**
	 * Example: border "1px solid red" with border-top-width "3px" sets all sides to width 1, solid
	 * and red, and then sets the top width to 3.
	 */
	public GridCellStyle getGridCellStyle(AttributeSet attrSet)
	{
		GridCellStyle style = new GridCellStyle();
    	
		String value = getCSSValue(attrSet, CSS.Attribute.BORDER);
		if (value != null)
			setBorder(style, ALL, value);
    	
		value = getCSSValue(attrSet, CSS.Attribute.BORDER_WIDTH);
		if (value != null)
			setBorderWidth(style, ALL, parseBorderWidth(value));
    	
		value = getCSSValue(attrSet, CSS.Attribute.BORDER_STYLE);
		if (value != null)
			setBorderStyle(style, ALL, parseBorderStyle(value));

		value = getCSSValue(attrSet, CSS.Attribute.BORDER_COLOR);
		if (value != null)
			setBorderColor(style, ALL, parseBorderColor(value));

		value = getCSSValue(attrSet, CSS.Attribute.BORDER_TOP);
		if (value != null)
			setBorder(style, TOP, value);

		value = getCSSValue(attrSet, CSS.Attribute.BORDER_BOTTOM);
		if (value != null)
			setBorder(style, BOTTOM, value);

		value = getCSSValue(attrSet, CSS.Attribute.BORDER_LEFT);
		if (value != null)
			setBorder(style, LEFT, value);

		value = getCSSValue(attrSet, CSS.Attribute.BORDER_RIGHT);
		if (value != null)
			setBorder(style, RIGHT, value);

		value = getCSSValue(attrSet, CSS.Attribute.BORDER_TOP_WIDTH);
		if (value != null)
			setBorderWidth(style, TOP, parseBorderWidth(value));

		value = getCSSValue(attrSet, CSS.Attribute.BORDER_BOTTOM_WIDTH);
		if (value != null)
			setBorderWidth(style, BOTTOM, parseBorderWidth(value));

		value = getCSSValue(attrSet, CSS.Attribute.BORDER_LEFT_WIDTH);
		if (value != null)
			setBorderWidth(style, LEFT, parseBorderWidth(value));

		value = getCSSValue(attrSet, CSS.Attribute.BORDER_RIGHT_WIDTH);
		if (value != null)
			setBorderWidth(style, RIGHT, parseBorderWidth(value));

		return style;
	}
	
	private String getCSSValue(AttributeSet attrSet, Object key)
	{
		// A present value of any type is turned into its toString form, and an absent key gives
		// null.
		Object val = attrSet.getAttribute(key);
		if (val != null)
			return val.toString();
		return null;
	}

	
	private void setBorder(GridCellStyle style, int border, String value)
	{
		// All three parts are always set, so a missing part falls back to a default: "2px" alone
		// gives width 2, style 0 (none) and color black.
		BorderInfo info = parseBorderString(value);
		setBorderWidth(style, border, info.width);
		setBorderStyle(style, border, info.style);
		setBorderColor(style, border, info.color);
	}
	
	private BorderInfo parseBorderString(String str)
	{
		int width = 0;
		int style = 0;
		Color color = Color.black;
		
		// The tokens are read by position as width, style and color. Example: "solid 1px red"
		// gives width 0 from "solid", style 1 from the unknown word "1px", and color red.
		String[] tokens = StringUtils.split(str.trim(), " ");
		if (tokens.length > 0)
			width = parseBorderWidth(tokens[0]);
		if (tokens.length > 1) 
			style = parseBorderStyle(tokens[1]);
		if (tokens.length > 2)
			color = parseBorderColor(tokens[2]);
		
		return new BorderInfo(width, style, color);
	}
	
	private int parseBorderWidth(String str)
	{
		// Every character except digits and dots is removed: "2px" becomes 2, and "medium" becomes
		// "", which gives 0.
		String s = str.replaceAll("[^\\d.]", "");
		
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	// 1: solid, 2: double, 0: none
	private int parseBorderStyle(String str)
	{
		// Matching ignores case, and any keyword not listed, such as "dotted", maps to 1.
		String s = str.toLowerCase();
		
		if ("solid".equals(s)) {
			return 1;
		} else if ("double".equals(s)) {
			return 2;
		} else if ("none".equals(s)) {
			return 0;
		} else {
			return 1;
		}
	}
	
	private Color parseBorderColor(String str)
	{
		String s = str.toLowerCase();
		
		Color c = (Color)COLOR_MAP.get(s);
		if (c != null)
			return c;
		
		// Only the six-digit "#rrggbb" form is parsed: "#ff8000" gives 255, 128, 0. A shorter form
		// like "#f80" falls through to black.
		if (s.matches("#[\\da-f]{6}")) {
			String sr = s.substring(1, 3);
			String sg = s.substring(3, 5);
			String sb = s.substring(5, 7);
			try {
				int r = Integer.parseInt(sr, 16);
				int g = Integer.parseInt(sg, 16);
				int b = Integer.parseInt(sb, 16);
				return new Color(r, g, b);
			} catch (NumberFormatException e) {
			}
		}
		
		return Color.BLACK;
	}
	
	private void setBorderWidth(GridCellStyle style, int border, int value)
	{
		// An unknown side code changes nothing. The same holds in the style and color switches.
		switch (border) {
		case ALL :
			style.setBorderWidth(value);
			break;
		case TOP :
			style.setBorderTopWidth(value);
			break;
		case BOTTOM :
			style.setBorderBottomWidth(value);
			break;
		case LEFT :
			style.setBorderLeftWidth(value);
			break;
		case RIGHT :
			style.setBorderRightWidth(value);
			break;
		}
	}
	
	private void setBorderStyle(GridCellStyle style, int border, int value)
	{
		switch (border) {
		case ALL :
			style.setBorderStyle(value);
			break;
		case TOP :
			style.setBorderTopStyle(value);
			break;
		case BOTTOM :
			style.setBorderBottomStyle(value);
			break;
		case LEFT :
			style.setBorderLeftStyle(value);
			break;
		case RIGHT :
			style.setBorderRightStyle(value);
			break;
		}
	}
	
	private void setBorderColor(GridCellStyle style, int border, Color color)
	{
		switch (border) {
		case ALL :
			style.setBorderColor(color);
			break;
		case TOP :
			style.setBorderTopColor(color);
			break;
		case BOTTOM :
			style.setBorderBottomColor(color);
			break;
		case LEFT :
			style.setBorderLeftColor(color);
			break;
		case RIGHT :
			style.setBorderRightColor(color);
			break;
		}
	}

	/**
	 * Holds the three parsed parts of a border shorthand, with width 0, style 0 and black as the
	 * defaults when a part is missing.
	 */
	private static class BorderInfo
	{
		int width;
		int style;
		Color color;
		
		BorderInfo(int width, int style, Color color)
		{
			this.width = width;
			this.style = style;
			this.color = color;
		}
	}
}
