/*
 * Contract for a container of single floatable panes sharing one title component;
 * MultipleFloatablePanePanel implements it, showing one pane directly and two or more as tabs.
 */
package com.belnonex.xml.xbrl.swing.layout;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;

public interface MultipleFloatablePane {
	public void setSelected(boolean selected);

	public boolean isSelected();

	/**
	 * Fills the caller's rectangle rather than returning one; the shown implementation offsets the
	 * title bounds by the panel's location.
	 */
	public void getTitleRect(Rectangle rect);

	public Component getComponent();

	public FloatablePaneTitle getTitleComponent();

	public SingleFloatablePane getActivePane();

	public int getPaneCount();

	public SingleFloatablePane getPane(int index);

	public void addPane(SingleFloatablePane pane);

	public void removePane(SingleFloatablePane pane);

	public void selectPane(int index);

	public void selectPane(SingleFloatablePane pane);

	public JTabbedPane getTabbedPane();
}
