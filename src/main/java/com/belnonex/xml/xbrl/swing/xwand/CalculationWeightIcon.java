/*
 * Draws an element icon with a sign icon to its right, the sign chosen from the weight given by
 * setWeight. Width, height and painting all call getSignIcon, so a null or zero weight leaves just
 * the element icon, and with neither icon the size is 0 by 0.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.Component;
import java.awt.Graphics;
import java.math.BigDecimal;

import javax.swing.Icon;

/**
 * 計算リンクのアークの重み(weight)の符号を、要素のアイコンの右に加えて表示するアイコンです。
 * 正の重みは{@link Icons#PLUS_ICON}、負の重みは{@link Icons#MINUS_ICON}を並べ、重みが無いか
 * 0の場合は要素のアイコンだけを描画します。
 */
public class CalculationWeightIcon implements Icon {

	/** 要素のアイコン */
	private Icon icon;

	/** 重み */
	private BigDecimal weight;

	/**
	 * 要素のアイコンを設定します。
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	/**
	 * 重みを設定します。
	 */
	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	/**
	 * 重みの符号を表すアイコンを返却します。無い場合は<code>null</code>です。
	 */
	private Icon getSignIcon() {
		if (weight == null || weight.signum() == 0) {
			return null;
		}
		return (weight.signum() > 0) ? Icons.PLUS_ICON : Icons.MINUS_ICON;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int height = getIconHeight();
		int offset = 0;
		if (icon != null) {
			// Each icon is centred on the taller of the two; a 16-high icon beside an 8-high sign
			// keeps its y, and the sign is drawn 4 lower.
			icon.paintIcon(c, g, x, y + (height - icon.getIconHeight()) / 2);
			offset = icon.getIconWidth();
		}
		Icon sign = getSignIcon();
		if (sign != null) {
			sign.paintIcon(c, g, x + offset, y + (height - sign.getIconHeight()) / 2);
		}
	}

	public int getIconWidth() {
		Icon sign = getSignIcon();
		// For example, a 16-wide icon and an 8-wide sign give a width of 24.
		return ((icon != null) ? icon.getIconWidth() : 0) + ((sign != null) ? sign.getIconWidth() : 0);
	}

	public int getIconHeight() {
		Icon sign = getSignIcon();
		return Math.max((icon != null) ? icon.getIconHeight() : 0, (sign != null) ? sign.getIconHeight() : 0);
	}
}
