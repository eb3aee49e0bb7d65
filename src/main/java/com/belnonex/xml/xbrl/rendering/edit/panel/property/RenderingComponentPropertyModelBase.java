/*
 * Implements the property-model contract with an ordered list of single-property models plus a
 * name-lookup map, both filled by addSinglePropertyModel from subclass constructors. Each public
 * call finds one single-property model by index or name and delegates to it. Two abstract bases
 * cover the property kinds. Text-valued properties have no dialog. Concept-valued properties are
 * chosen in a selection dialog built from the editor manager's taxonomy set.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.rendering.edit.panel.ElementDeclSelectionPanelSub;
import com.belnonex.xml.xbrl.rendering.edit.panel.edit.RenderingComponentEditorManager;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RenderingComponentPropertyModelBase implements RenderingComponentPropertyModel
{
	/**
	 * Gives property indexes in registration order; addSinglePropertyModel keeps it in step with
	 * the map.
	 */
	private List singlePropreryModelList = new ArrayList();
	/**
	 * Name lookup for the same models; names are unique because duplicates are rejected on
	 * registration.
	 */
	private Map singlePropertyModelMap = new HashMap();

	public int getPropertyCount()
	{
		return this.singlePropreryModelList.size();
	}

	public String getPropertyName(int index)
	{
		SinglePropertyModel model = getSinglePropertyModel(index);
		return model.getName();
	}

	public Object getPropertyValue(Object obj, int index)
	{
		SinglePropertyModel model = getSinglePropertyModel(index);
		return model.getValue(obj);
	}

	public Object getPropertyValue(Object obj, String name)
	{
		SinglePropertyModel model = getSinglePropertyModel(name);
		return model.getValue(obj);
	}

	public void setPropertyValue(Object obj, String name, Object value)
	{
		SinglePropertyModel model = getSinglePropertyModel(name);
		model.setValue(obj, value);
	}

	public void setPropertyValue(Object obj, int index, Object value)
	{
		SinglePropertyModel model = getSinglePropertyModel(index);
		model.setValue(obj, value);
	}

	public void editWithDialog(Component parentComp, RenderingComponentEditorManager manager, Object targetObj, int index)
	{
		SinglePropertyModel model = getSinglePropertyModel(index);
		model.editWithDialog(parentComp, manager, targetObj);
	}

	public boolean hasEditDialog(int index)
	{
		SinglePropertyModel model = getSinglePropertyModel(index);
		return model.hasEditDialog();
	}

	private SinglePropertyModel getSinglePropertyModel(int index)
	{
		// An index outside 0 to getPropertyCount()-1 makes List.get throw
		// IndexOutOfBoundsException.
		return (SinglePropertyModel)singlePropreryModelList.get(index);
	}

	private SinglePropertyModel getSinglePropertyModel(String name)
	{
		// An unknown name yields null, so the name-based getters and setters then fail with
		// NullPointerException when they call the model.
		return (SinglePropertyModel)singlePropertyModelMap.get(name);
	}

	/* ------------------------------------------------------- */
	/*                    Protected Methods                    */
	/* ------------------------------------------------------- */

	protected void addSinglePropertyModel(SinglePropertyModel model)
	{
		// Checking before adding keeps the list and map the same size. For example, registering a
		// second model named "step" throws and leaves the first one in place.
		if (getSinglePropertyModel(model.getName()) != null)
			throw new IllegalArgumentException("property name '" + model.getName() + "' already used");

		this.singlePropreryModelList.add(model);
		this.singlePropertyModelMap.put(model.getName(), model);
	}

	/* ------------------------------------------------------- */
	/*                Inner interfaces and Classes             */
	/* ------------------------------------------------------- */

	public interface SinglePropertyModel
	{
		public String getName();
		public Object getValue(Object obj);
		public void setValue(Object obj, Object value);
		public boolean hasEditDialog();
		public void editWithDialog(Component parentComp, RenderingComponentEditorManager manager, Object targetObj);
	}

	/**
	 * Base for text-valued properties, which have no dialog.
	 */
	public static abstract class SinglePropertyModelBase implements SinglePropertyModel
	{
		public abstract void setValue(Object obj, String valueStr);

		public void setValue(Object obj, Object value)
		{
			// Non-String values, including null, are ignored, so the property keeps its current
			// value.
			if (value instanceof String)
				setValue(obj, (String)value);
		}

		public boolean hasEditDialog()
		{
			return false;
		}

		public void editWithDialog(Component parentComp, RenderingComponentEditorManager manager, Object targetObj)
		{
		}
	}
	
	/**
	 * Base for concept-valued properties, which are edited through a selection dialog.
	 */
	public static abstract class ElementDeclSinglePropertyModelBase implements SinglePropertyModel
	{
		public abstract void setValue(Object obj, ElementDecl decl);

		public void setValue(Object obj, Object value)
		{
			// Null and an empty string clear the concept. A non-empty string, or any type other
			// than ElementDecl, is ignored, so typed text such as "p:Total" sets nothing.
			if (value == null)
			{
				setValue(obj, (ElementDecl)null);
			}
			else if (value instanceof String)
			{
				String str = (String)value;
				if (str.length() == 0)
					setValue(obj, (ElementDecl)null);
			}
			else if (value instanceof ElementDecl)
			{
				setValue(obj, (ElementDecl)value);
			}
		}

		public boolean hasEditDialog()
		{
			return true;
		}

		public void editWithDialog(Component parentComp, RenderingComponentEditorManager manager, Object targetObj)
		{
			// A single-selection panel whose editor view and taxonomy set both come from the
			// manager.
			ElementDeclSelectionPanelSub p = new ElementDeclSelectionPanelSub();
			p.setMultipleSelectionEnabled(false);
			p.setEditorView(manager.getEditorView());
			p.setTaxonomySet(manager.getDimensionalInstance().getDimensionalTaxonomy().getTaxonomySet());
			FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
					SwingUtils.getFrameAncestor(parentComp),
					"Select Concept", p);
			dlg.setErrorMessageVisible(false);
			dlg.setResizable(true);
			dlg.setSize(500, 500);
			SwingUtils.centeringComponent(dlg);
			dlg.show();
			dlg.dispose();
			// Only an accepted dialog writes the selected declaration back; cancelling leaves the
			// concept unchanged.
			if (dlg.isAccepted())
				setValue(targetObj, p.getSelectedElementDecl());
		}
	}
}
