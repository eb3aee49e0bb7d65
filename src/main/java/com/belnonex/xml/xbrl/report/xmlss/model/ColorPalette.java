package com.belnonex.xml.xbrl.report.xmlss.model;

import java.awt.Color;
import java.util.List;

/**
 * エクセルのカラーパレット（56色）
 */
public class ColorPalette {

	/** エクセルの標準パレット */
	private static final int[] DEFAULT_COLORS = {
		0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
		0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
		0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
		0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
		0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
		0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
		0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333
	};

	private Color[] colors;
	private boolean[] replaced;

	public ColorPalette(){
		colors = new Color[DEFAULT_COLORS.length];
		replaced = new boolean[DEFAULT_COLORS.length];
		for(int i = 0; i < DEFAULT_COLORS.length; i++){
			colors[i] = new Color(DEFAULT_COLORS[i]);
		}
	}

	public int getColorCount(){
		return colors.length;
	}

	public Color getColor(int index){
		return colors[index];
	}

	public boolean isReplaced(int index){
		return replaced[index];
	}

	/**
	 * Puts each colour of the list (java.awt.Color) that the palette lacks into a slot, from
	 * the last slot backwards, so the 8 basic colours at the front are replaced last. A colour
	 * already in the palette takes no slot, and colours past the 56th free slot are dropped.
	 */
	public void replaceColors(List userColors){
		int slot = colors.length - 1;
		boolean[] kept = new boolean[colors.length];
		for(int i = 0; i < userColors.size(); i++){
			Color c = (Color)userColors.get(i);
			if(c == null){
				continue;
			}
			int found = indexOf(c);
			if(found >= 0){
				kept[found] = true;
				continue;
			}
			while(slot >= 0 && kept[slot]){
				slot--;
			}
			if(slot < 0){
				break;
			}
			colors[slot] = c;
			replaced[slot] = true;
			slot--;
		}
	}

	private int indexOf(Color c){
		for(int i = 0; i < colors.length; i++){
			if(colors[i].equals(c)){
				return i;
			}
		}
		return -1;
	}
}
