/*
 * Renders list entries that are primary items, domain members or element declarations by
 * unwrapping each to its element declaration. The cell then shows that declaration's icon, its
 * label and a matching tooltip. When an editor view is set, it supplies both the label text and a
 * background color per owning schema.
 */
package com.belnonex.xml.xbrl.tool.dimension.tablepane;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public final class PrimaryItemListCellRenderer extends DefaultListCellRenderer implements EditorViewHolder
{
	private EditorView editorView;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The renderer component is reused for every cell, so an unselected cell has to be reset
		// to white before any schema color is applied.
		if (!isSelected)
		{
			setBackground(Color.white);
		}
		// The icon is cleared so that values which are not element declarations do not show an
		// icon left from the previous cell.
		setIcon(null);

		if (value instanceof PrimaryItem)
		{
			value = ((PrimaryItem) value).getElementDecl();
		}
		// The checks run one after another, so a primary item is unwrapped first and then tested
		// against the later checks.
		if (value instanceof DomainMember)
		{
			value = ((DomainMember) value).getElementDecl();
		}
		if (value instanceof ElementDecl)
		{
			setElementDeclInfo((ElementDecl) value);
			if (!isSelected && editorView != null)
			{
				setBackground(editorView.getColor(((ElementDecl) value).getOwnerXMLSchema()));
			}
		}
		return this;
	}

	private void setElementDeclInfo(ElementDecl decl)
	{
		setIcon(XWandSwingUtils.getIcon(decl, true, false));
		// Without an editor view, the element name stands in for the label, and the tooltip always
		// repeats the shown text.
		if (editorView != null)
		{
			setText(editorView.getLabelString(decl));
			setToolTipText(getText());
		}
		else
		{
			setText(decl.getName());
			setToolTipText(getText());
		}
	}

	public EditorView getEditorView()
	{
		return editorView;
	}

	public void setEditorView(EditorView editorView)
	{
		this.editorView = editorView;
	}
}
