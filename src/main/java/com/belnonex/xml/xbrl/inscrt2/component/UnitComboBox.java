/*
 * Combo box for picking XBRL units that displays each unit by its id. Each constructor fits the
 * box with a renderer that holds the box itself. The renderer measures the id with its own font
 * and, when that width reaches the box width, sets the id as tooltip on the cell and on the box,
 * clearing both otherwise.
 */
package com.belnonex.xml.xbrl.inscrt2.component;

import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.awt.Component;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * ユニットの選択に使用するコンボボックス。
 *
 */
public class UnitComboBox
	extends SizeAdjustComboBox
{
	public UnitComboBox()
	{
		super();
		this.setRenderer(new CellRendererImpl(this));
	}

	public UnitComboBox(final Object[] items)
	{
		super(items);
		this.setRenderer(new CellRendererImpl(this));
	}

	public UnitComboBox(final Vector items)
	{
		super(items);
		this.setRenderer(new CellRendererImpl(this));
	}

	public UnitComboBox(final ComboBoxModel aModel)
	{
		super(aModel);
		this.setRenderer(new CellRendererImpl(this));
	}
	
	/**
	 * ユニットのレンダラ。
	 *
	 */
	private static class CellRendererImpl
		extends DefaultListCellRenderer
	{
		private final UnitComboBox comboBox;
		
		private CellRendererImpl(final UnitComboBox comboBox)
		{
			this.comboBox = comboBox;
		}
		
		public Component getListCellRendererComponent(
			final JList list,
			final Object value, 
			final int index, 
			final boolean isSelected, 
			final boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			// 選択されていないときはからにする
			this.setText("");

			// 通常時
			if (value instanceof Unit) {
				final Unit unit = (Unit)value;
				String id = unit.getId();
				if (id == null) id = "";
				this.setText(id);
				
				// ツールチップの追加
				FontMetrics fm = this.getFontMetrics(this.getFont());
				int labelWidth = fm.stringWidth(id);
				int comboWidth = this.comboBox.getWidth();
				// Example: a 120-pixel id in a 100-pixel box gets a tooltip, while an 80-pixel one
				// clears it; an unlaid-out box has width 0, so any id qualifies.
				if (labelWidth >= comboWidth) {
					this.comboBox.setToolTipText(id);
					this.setToolTipText(id);
				}
				else {
					this.comboBox.setToolTipText(null);
					this.setToolTipText(null);
				}
			}
			
			return this;
		}
	}
}
