package com.belnonex.xml.xbrl.swing.grid;

import java.awt.Color;
import java.awt.Font;

/**
 * This class contain specific font information for a 
 * cell.
 */
public class GridCellFont
{
	private short size;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private String name;
	private java.awt.Color color = Color.BLACK;
	private java.awt.Font font;
	/**
	 * Shared default for the no-argument constructor: plain 11-point SansSerif.
	 */
	private final static Font defaultFont = new Font("SansSerif",Font.PLAIN,11);
	
	/**
	 * Construct a font with a default font 
	 * @see java.awt.Font
	 */
	public GridCellFont() {
		this.font = defaultFont;
		this.size = (short)font.getSize();
		this.name = font.getFontName();
	}
	
	/**
	 * Construct a font with a specific font
	 * 
	 * @see java.awt.Font
	 * @param f A specific font
	 */
	public GridCellFont(Font f) {
		this.size = (short)f.getSize();
		// The style bits are read from the Font so that isBold and isItalic agree with it.
		// Underline has no Font style bit, so it starts false.
		this.bold = (f.getStyle() & Font.BOLD) != 0;
		this.italic = (f.getStyle() & Font.ITALIC) != 0;
		this.underline = false;
		this.name = f.getFontName();
		this.font = f;
	}
	
	/**
	 * Construct a font use another GridCellFont
	 * @param f A specific Font of GridCellFont class
	 */
	public GridCellFont(GridCellFont f) {
		this.size = f.size;
		this.bold = f.bold;
		this.italic = f.italic;
		this.underline = f.underline;
		this.name = f.name;
		this.color = f.color;
		// The other font's Font object is reused when it has one. Otherwise a Font is built from
		// the copied name, style and size.
		if(f.getFont() != null){
			font = f.getFont();	
		}	
		else {
			applyFont();
		}
	}
	
	/**
	 * Keeps font in step with size, bold and italic. With no Font yet, a Font is created from
	 * name. Otherwise it is derived from the current Font, and only when size or style differ, so
	 * the existing face is kept. Underline and color are never part of the Font.
	 */
	private void applyFont() {
		int style = this.computeStyle();
		if (font == null) {
			font = new Font(name,style,size);
		} else {
			int size = font.getSize();
			int _style = font.getStyle();
			if (this.size != size || style != _style) {
				font = font.deriveFont(style,this.size);
			}
		}
	}
	
	private int computeStyle() {
		int style = 0;
		if (isBold()) {
			style |= Font.BOLD;
		}
		if (isItalic()) {
			style |= Font.ITALIC;
		}
		return style;
	}
	
	/**
	 * @return The boldFont flag.
	 */
	public boolean isBold()
	{
		return bold;
	}

	/**
	 * Set this font to bold or not
	 * 
	 * @param bold set to bold or not.
	 */
	public void setBold(boolean bold)
	{
		this.bold = bold;
		applyFont();
	}

	/**
	 * @return The italicFont flag.
	 */
	public boolean isItalic()
	{
		return italic;
	}

	/**
	 * Set this font to italic or not
	 * 
	 * @param italic set to italic or not 
	 */
	public void setItalic(boolean italic)
	{
		this.italic = italic;
		applyFont();
	}

	/**
	 * @return The name of this font
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Set this font with a specific font name
	 *  
	 * @param name The name of a specific font
	 */
	public void setName(String name)
	{
		this.name = name;
		// A new name always builds a fresh Font instead of deriving one, because deriveFont keeps
		// the old face.
		this.font = new Font(name,this.computeStyle(),size);
	}

	/**
	 * Get this point size of a font 
	 *  
	 * @return The point size of a font
	 */
	public short getSize()
	{
		return size;
	}

	/**
	 * Set a specific point size for a font
	 * 
	 * @param size The point size of a specific font
	 */
	public void setSize(short size)
	{
		this.size = size;
		applyFont();
	}

	/**
	 * @return The underline flag
	 */
	public boolean isUnderline()
	{
		return underline;
	}

	/**
	 * Set this underline to true or false
	 * 
	 * @param underline Set underline to true or false
	 */
	public void setUnderline(boolean underline)
	{
		// Only the flag changes; the Font is not rebuilt, as with color.
		this.underline = underline;
	}

	/**
	 * Get the font color
	 * 
	 * @return the font color
	 */
	public java.awt.Color getColor()
	{
		return color;
	}

	/**
	 * Set the font color
	 * 
	 * @param color the color of the font
	 */
	public void setColor(java.awt.Color color)
	{
		this.color = color;
	}
	
	/**
	 * Get the specific font
	 * 
	 * @return The font
	 */
	public Font getFont(){
		return font;
	}
	
	/**
	 * Compare two fonts to see if they have the same font style
	 * 
	 * @param other Other font
	 * @return If the two font are equal or not
	 */
	public boolean equals(Object other)
	{
		if(!(other instanceof GridCellFont))
			return false;
		
		if(this == other)
			return true;
		
		GridCellFont that = (GridCellFont) other;
		// Compares the stored attributes, not the Font objects.
		return (getName().equals(that.getName()) &&
				getSize() == that.getSize() &&
				isBold() == that.isBold() &&
				isItalic() == that.isItalic() &&
				isUnderline() == that.isUnderline() &&
				getColor().equals(that.getColor()));
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		// Bold, italic and underline add 1, 2 and 4, giving 0 to 7. For example, bold with
		// underline gives 5, and 5 * 31 = 155. It uses the same fields that equals compares.
		int xor = 0;
		
		if(isBold())
			++xor;
		if(isItalic())
			xor += 2;
		if(isUnderline())
			xor += 4;
		
		return xor * 31 + size * 17 + name.hashCode() + color.hashCode();
	}
}
