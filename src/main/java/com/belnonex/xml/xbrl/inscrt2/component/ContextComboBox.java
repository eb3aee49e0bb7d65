/*
 * Combo box for picking XBRL contexts that shows each context by its id. Every constructor
 * installs the same kind of renderer, and the renderer keeps a reference back to the box. That
 * lets it compare the rendered id's pixel width with the box width and put a tooltip on both the
 * cell and the box when the id may not fit.
 */
package com.belnonex.xml.xbrl.inscrt2.component;

import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.awt.Component;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * コンテキストの選択に使用するコンボボックス。
 *
 */
public class ContextComboBox
	extends SizeAdjustComboBox
{
	public ContextComboBox()
	{
		setRenderer(new CellRendererImpl(this));
	}

	public ContextComboBox(final Object[] items)
	{
		super(items);
		setRenderer(new CellRendererImpl(this));
	}

	public ContextComboBox(final Vector items)
	{
		super(items);
		setRenderer(new CellRendererImpl(this));
	}

	public ContextComboBox(final ComboBoxModel aModel)
	{
		super(aModel);
		setRenderer(new CellRendererImpl(this));
	}
	
	/**
	 * コンテキストのレンダラ。
	 *
	 */
	private static class CellRendererImpl
		extends DefaultListCellRenderer
	{
		private final ContextComboBox comboBox;
		
		private CellRendererImpl(final ContextComboBox comboBox)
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
			
			if (value instanceof Context)
			{
				final Context context = (Context)value;
				String id = context.getId();
				if (id == null) id = "";
				this.setText(id);
	
				// ツールチップの追加
				FontMetrics fm = this.getFontMetrics(this.getFont());
				int labelWidth = fm.stringWidth(id);
				int comboWidth = this.comboBox.getWidth();
				// The box's tooltip follows whichever cell was rendered last; before layout the
				// box width is 0, so every id, even an empty one, gets a tooltip.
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
