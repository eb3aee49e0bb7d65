/*
 * Shows a text field above a list of element declarations, and typing in the field narrows the
 * list to entries whose key starts with the typed text. The key is the editor view's label string,
 * or the declaration name when no view is set. setTaxonomySet hands the declarations collected by
 * XWandUtils.getAllElementDeclSet to the inner list model, which sorts them by that key and
 * rebuilds its visible list each time the filter, the view or the set changes. Validation succeeds
 * only while a list item is selected.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclListCellRenderer;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ElementDeclSelectionPanel extends FormValidationPanel implements EditorViewHolder
{
	private JTextField elementNameField;
	private JList elementList;

	private EditorView editorView;

	private ElementDeclSelectionListModel listModel;
	private ElementDeclListCellRenderer renderer;

	private TaxonomySet taxonomySet;

	public ElementDeclSelectionPanel()
	{
		super();

		setLayout(new BorderLayout(5, 5));

		elementNameField = new JTextField();
		// Each insert, removal or attribute change in the field refilters the list at once, so the
		// list follows every keystroke.
		elementNameField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e)
			{
				elementNameFieldChanged();
			}

			public void insertUpdate(DocumentEvent e)
			{
				elementNameFieldChanged();
			}

			public void removeUpdate(DocumentEvent e)
			{
				elementNameFieldChanged();
			}
		});

		add(elementNameField, BorderLayout.NORTH);

		listModel = new ElementDeclSelectionListModel();
		elementList = new JList(listModel);

		renderer = new ElementDeclListCellRenderer();
		elementList.setCellRenderer(renderer);

		add(new JScrollPane(elementList), BorderLayout.CENTER);

		addFormComponent(elementList);
	}

	/**
	 * With no selection, an error event tied to elementList carries the message "Select an
	 * element". Otherwise the event is built from the panel alone.
	 */
	public void validateForms()
	{
		// check if at least one item is selected.
		if (elementList.getSelectedIndex() == -1)
		{
			FormValidationEvent event = new FormValidationEvent(elementList, 0, "Select an element");

			notifyValidationResult(event);

			return;
		}

		FormValidationEvent event = new FormValidationEvent(this);

		notifyValidationResult(event);
	}

	protected void elementNameFieldChanged()
	{
		String name = elementNameField.getText();

		// An empty field becomes null so that update copies the whole list directly instead of
		// running a prefix test on every entry.
		if (name != null && name.length() == 0)
		{
			name = null;
		}

		listModel.setName(name);
	}

	public EditorView getEditorView()
	{
		return editorView;
	}

	/**
	 * The view goes to the renderer and also to the model, which re-sorts and refilters with the
	 * view's labels.
	 */
	public void setEditorView(EditorView view)
	{
		this.editorView = view;

		renderer.setEditorView(view);
		listModel.setEditorView(view);
	}

	public TaxonomySet getTaxonomySet()
	{
		return taxonomySet;
	}

	/**
	 * The model copies the declarations out of the set and then sorts and refilters them at once.
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet)
	{
		this.taxonomySet = taxonomySet;

		listModel.setTaxonomySet(taxonomySet);
	}

	private class ElementDeclSelectionListModel extends AbstractListModel
	{
		private TaxonomySet taxonomySet;
		private EditorView editorView;

		/**
		 * allElementList holds every declaration in sorted order, while elementList holds the
		 * filtered subset that getSize and getElementAt expose.
		 */
		private java.util.List allElementList = new ArrayList(0);
		private java.util.List elementList = new ArrayList();

		private String name;

		public int getSize()
		{
			return elementList.size();
		}

		public Object getElementAt(int index)
		{
			return elementList.get(index);
		}

		public void setTaxonomySet(TaxonomySet a_taxonomySet)
		{
			Set set = XWandUtils.getAllElementDeclSet(a_taxonomySet);

			this.allElementList = new ArrayList(set);

			sortElementList();
		}

		public EditorView getEditorView()
		{
			return this.editorView;
		}

		public void setEditorView(EditorView a_view)
		{
			this.editorView = a_view;

			sortElementList();
		}

		public TaxonomySet getTaxonomySet()
		{
			return this.taxonomySet;
		}

		/**
		 * String.compareTo is case-sensitive, so, for example, "Zeta" sorts before "alpha". The
		 * comparator reads editorView on each call, so the order follows whichever view is
		 * current.
		 */
		private void sortElementList()
		{
			Comparator cmp = new Comparator() {
				public int compare(Object o1, Object o2)
				{
					ElementDecl e1 = (ElementDecl)o1;
					ElementDecl e2 = (ElementDecl)o2;

					String key1;
					String key2;

					if (editorView == null)
					{
						key1 = e1.getName();
						key2 = e2.getName();
					} else
					{
						key1 = editorView.getLabelString(e1);
						key2 = editorView.getLabelString(e2);
					}

					return key1.compareTo(key2);
				}
			};

			Collections.sort(this.allElementList, cmp);

			update();
		}

		/**
		 * Rebuilds the filtered list in sorted order, using the same key and case-sensitive rule
		 * as the sort. For example, with the filter "Cash", "CashFlow" matches but "cash" does
		 * not.
		 */
		public void update()
		{
			int oldSize = elementList.size();

			elementList.clear();

			if (this.name == null)
			{
				// for all.
				elementList.addAll(allElementList);
			} else
			{
				for (int n = 0, N = allElementList.size(); n < N; n++)
				{
					ElementDecl e = (ElementDecl)allElementList.get(n);

					String s;

					if (editorView == null)
					{
						s = e.getName();
					} else
					{
						s = editorView.getLabelString(e);
					}

					// used only prefix matching.
					if (s.startsWith(name))
					{
						elementList.add(e);
					}
				}
			}

			// the items beyond the new size are removed, so a selection among them is dropped.
			if (elementList.size() < oldSize)
			{
				// For example, shrinking from 10 items to 3 fires a removal of indices 3 through 9
				// before the contents-changed event.
				fireIntervalRemoved(this, elementList.size(), oldSize - 1);
			}

			// notify all of the items.
			fireContentsChanged(this, 0, elementList.size() - 1);
		}

		public String getName()
		{
			return this.name;
		}

		/**
		 * elementNameFieldChanged passes either null or non-empty text here.
		 */
		public void setName(String a_name)
		{
			this.name = a_name;

			update();
		}
	}
}
