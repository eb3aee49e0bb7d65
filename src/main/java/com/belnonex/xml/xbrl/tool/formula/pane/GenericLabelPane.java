package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.tool.formula.command.ElementLabelArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.GenericLabelAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GenericLabelEditCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaIsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditabilityModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelChangeListener;
import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo;
import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelListEditPanel;
import com.belnonex.xml.xbrl.tool.formula.tree.view.DefaultFormulaObjectViewManager;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectView;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectViewManager;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A pane for editing the generic labels of a formula resource.
 *
 */
public class GenericLabelPane
	extends AbstractEditorPane
	implements ModelEventListener,
			   ModelSelectionListener,
			   GenericLabelChangeListener
{

	/**
	 * ID of the pane.
	 */
	public static final String ID = "formula.gebericlabel";

	/**
	 * The widget.
	 */
	private JPanel panel = new JPanel(new BorderLayout());

	/**
	 * The edit panel.
	 */
	private GenericLabelListEditPanel editPanel;

	/**
	 * The object view manager to use.
	 */
	private FormulaObjectViewManager viewManager;

	/**
	 * The label of resource.
	 */
	private JLabel resourceLabel;

	/**
	 * The formula link model.
	 */
	private FormulaLinkModel formulaLinkModel;

	/**
	 * The editor view.
	 */
	private FormulaEditorView formulaEditorView;

	/**
	 * The linkbase editability.
	 */
	private FormulaLinkbaseEditability editability;

	/**
	 * The resource.
	 */
	private GNLResource resource;

	/**
	 * Returns the component.
	 *
	 * @return the component.
	 */
	public Component getComponent()
	{
		return panel;
	}

	/**
	 * Updates display.
	 */
	public void repaint()
	{
		panel.repaint();
	}

	/**
	 * Returns the ID of the plug-in.
	 *
	 * @return the ID of the plug-in.
	 */
	public String getId()
	{
		return ID;
	}

	/**
	 * Returns new instance of the plug-in.
	 *
	 * @return <code>EditorCore</code> object.
	 */
	public EditorCore newInstance()
	{
		// The new instance has no widgets or listeners until init is called on it.
		return new GenericLabelPane();
	}

	/**
	 * Initializes the plug-in just after creation.
	 */
	public void init()
	{
		super.init();

		setDisplayName(MessageCreator.createMessage(
			"formulaEditor.labelConceptQNameLabel"));

		// The description is the same text as the display name.
		setDescription(getDisplayName());

		JPanel labelPanel = new JPanel(new BorderLayout());
		labelPanel.add(new JLabel(new StringBuffer()
			.append(MessageCreator.createMessage("formulaEditor.labelFormulaResource"))
			.append(" : ")
			.toString()),
			BorderLayout.WEST);

		resourceLabel = new JLabel();
		labelPanel.add(resourceLabel);
		panel.add(labelPanel, BorderLayout.NORTH);

		editPanel = new GenericLabelListEditPanel();
		editPanel.setChangeListener(this);
		panel.add(editPanel, BorderLayout.CENTER);

		viewManager = new DefaultFormulaObjectViewManager();

		// Listeners are registered only after the widgets exist, because events call setResource,
		// which uses resourceLabel and editPanel.
		getParent().getModelEventManager().addModelEventListener(this);
		getParent().getModelSelectionManager().addModelSelectionListener(this);
	}

	/**
	 * Invoked when a model is changed.
	 *
	 * @param source the source object.
	 * @param model the model.
	 * @param type the type of event.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type)
	{
		if(type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_LOADED)
			|| type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_CHANGED))
		{
			FormulaLinkModel linkModel = (FormulaLinkModel)model;
			setFormulaLinkModel(linkModel);

			// With no resource shown, only the link model is stored, and nothing is looked up.
			if(resource != null)
			{
				GNLResource newResource = null;

				ResourceAnchor anchor = FormulaResourceUtils.getAnchor(resource);
				GNLLinkObjectList resourceList = FormulaResourceUtils.getResources(
					linkModel.getFormulaLink(),
					null,
					true,
					true);

				int size = resourceList.size();

				for(int i = 0; i < size; i++)
				{
					GNLResource res = (GNLResource)resourceList.get(i);

					// Anchors are compared by identity: after a reload the resource objects are
					// new, but the anchor tells which one matches the old selection. If none
					// matches, newResource stays null and the pane is cleared.
					if(FormulaResourceUtils.getAnchor(res) == anchor)
					{
						newResource = res;
						break;
					}
				}

				setResource(newResource);
			}
		}
		else if(type.isEventTypeSupported(FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED))
		{
			setFormulaEditorView(((FormulaEditorViewModel)model).getFormulaEditorView());
		}
		else if(type.isEventTypeSupported(FormulaLinkbaseEditabilityModel.FORMULA_EDITBILITY_CHANGED))
		{
			setFormulaLinkbaseEditability(((FormulaLinkbaseEditabilityModel)model).getFormulaLinkbaseEditability());
		}
		else if(type.isEventTypeSupported(FormulaIsolatedLinkInformationModel.FORMULA_ISOLATED_MODEL_REMOVED)
			&& resource != null)
		{
			ResourceAnchor currentAnchor = FormulaResourceUtils.getAnchor(resource);
			FormulaIsolatedLinkInformationModel isolatedModel = (FormulaIsolatedLinkInformationModel)model;
			IsolatedLinkInformation information = isolatedModel.getIsolatedLinkInformation();

			if(information != null && currentAnchor == information.getAnchor())
			{
				setResource(null);
			}
		}
	}

	/**
	 * Invoked when selection of model is changed.
	 *
	 * @param source the source object.
	 * @param model the model.
	 */
	public void modelSelectionChanged(Object source, Model model)
	{
		if(model.isModelTypeSupported(FormulaResourceSelectionModel.TYPE))
		{
			FormulaResourceSelectionModel selectionModel = (FormulaResourceSelectionModel)model;

			// A selection with no resource is ignored, so the pane keeps showing the last
			// resource.
			if(selectionModel.getResource() != null)
			{
				setResource(selectionModel.getResource());
			}
		}
	}

	/**
	 * Sets resource.
	 *
	 * @param aResource the resource.
	 */
	private void setResource(GNLResource aResource)
	{
		resource = aResource;
		resourceLabel.setIcon(null);

		if(aResource == null)
		{
			resourceLabel.setText("");
			editPanel.setEditable(false);
		}
		else
		{
			FormulaObjectView view = viewManager.getView(aResource);

			if(view == null)
			{
				resourceLabel.setText("");
			}
			else
			{
				Icon icon = view.getIcon(aResource, viewManager, formulaLinkModel, editability, formulaEditorView);
				ColoredString str;

				// Temporarily switch the view modes to build the label text, then restore them
				synchronized(formulaEditorView)
				{
					int oldMode = formulaEditorView.getFormulaResourceContentViewMode();
					int oldIdMode = formulaEditorView.getFormulaResourceIdViewMode();
					formulaEditorView.setFormulaResourceContentViewMode(0);
					formulaEditorView.setFormulaResourceIdViewMode(7);
					str = view.getViewString(aResource, viewManager, formulaLinkModel, editability, formulaEditorView);
					formulaEditorView.setFormulaResourceContentViewMode(oldMode);
					formulaEditorView.setFormulaResourceIdViewMode(oldIdMode);

					resourceLabel.setIcon(icon);
					resourceLabel.setText(str.toHTMLString());
				}
			}

			// Editing is allowed only when the resource's own document is the first editable
			// formula linkbase, the same linkbase labelAdded writes new labels into. A non-null
			// resource needs editability and formulaEditorView to be set already.
			if(editability.getFirstEditableFormulaLinkbase() == FormulaResourceUtils.getXBRLDocument(aResource))
			{
				editPanel.setEditable(true);
			}
			else
			{
				editPanel.setEditable(false);
			}
		}

		// This is called for a null resource too, so the edit panel is re-initialized and emptied
		// along with the header.
		editPanel.initialize(aResource);
	}

	/**
	 * Sets formula link model.
	 *
	 * @param aFormulaLinkModel the formula link model.
	 */
	private void setFormulaLinkModel(FormulaLinkModel aFormulaLinkModel)
	{
		formulaLinkModel = aFormulaLinkModel;
	}

	/**
	 * Sets formula editor view.
	 *
	 * @param aFormulaEditorView the formula editor view.
	 */
	private void setFormulaEditorView(FormulaEditorView aFormulaEditorView)
	{
		formulaEditorView = aFormulaEditorView;
		// The current resource is redrawn so that its icon and text follow the new view settings.
		setResource(resource);
	}

	/**
	 * Sets formula linkbase editability.
	 *
	 * @param aEditability the formula linkbase editability.
	 */
	private void setFormulaLinkbaseEditability(FormulaLinkbaseEditability aEditability)
	{
		editability = aEditability;
		// The current resource is redrawn so that editability and the icon follow the new
		// settings.
		setResource(resource);
	}

	/**
	 * Invoked when label is added.
	 *
	 * @param source the source object.
	 * @param labels the added labels.
	 */
	public void labelAdded(Object source, GenericLabelInfo[] labels)
	{
		// The label schema is imported before any command is built, because the new label elements
		// depend on it.
		FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/label");
		Linkbase linkbase = editability.getFirstEditableFormulaLinkbase();

		DefaultSequenceCommand seq = new DefaultSequenceCommand(this,
			MessageCreator.createMessage("formulaEditor.comAddLabel"));

		// stop the sequence when a command fails
		seq.setAbortWhenErrorOccurred(true);

		// Each label adds two commands in order: the label resource, then its arc. The provider
		// hands the arc the resource that the add command creates, so the add must run first.
		// Aborting on error keeps an arc from being added after its label failed. An empty array
		// runs an empty sequence.
		for(int i = 0; i < labels.length; i++)
		{
			GenericLabelInfo label = labels[i];
			GenericLabelAddCommand addLabelCmd = new GenericLabelAddCommand(
				this,
				linkbase,
				label,
				editability.getDocumentBuilder());

			seq.addCommand(addLabelCmd);
			seq.addCommand(new ElementLabelArcAddCommand(
				this,
				label.getResource(),
				new FormulaResourceAddCommandArgumentProvider(addLabelCmd),
				linkbase,
				label.getXLinkRole(),
				label.getArcrole()));
		}

		executeCommand(seq);
	}

	/**
	 * Invoked when label is changed.
	 *
	 * @param source the source object.
	 * @param labels the changed labels.
	 */
	public void labelChanged(Object source, GenericLabelInfo[] labels)
	{
		DefaultSequenceCommand seq = new DefaultSequenceCommand(this,
			MessageCreator.createMessage("formulaEditor.comEditLabel"));

		for(int i = 0; i < labels.length; i++)
		{
			GenericLabelInfo label = labels[i];
			seq.addCommand(new GenericLabelEditCommand(this,
				label,
				seq.getDescription(),
				editability.getDocumentBuilder()));
		}

		executeCommand(seq);
		// Rebuilding after the edit commands keeps the header and edit panel in step with the
		// changed labels.
		setResource(resource);
	}

	/**
	 * Invoked when label is removed.
	 *
	 * @param source the source object.
	 * @param labels the removed labels.
	 */
	public void labelRemoved(Object source, GenericLabelInfo[] labels)
	{
		DefaultSequenceCommand seq = new DefaultSequenceCommand(this,
			MessageCreator.createMessage("formulaEditor.comEditLabel"));

		for(int i = 0; i < labels.length; i++)
		{
			// Each removed label gets a fresh, separate set, so no set is shared between labels.
			FormulaEditorUtils.addRemoveResourceDefinitionCommand(
				seq,
				(GNLResource)labels[i].getLinkModel().getDestinationLinkObject(),
				seq.getSource(),
				seq.getDescription(),
				new HashSet<>());
		}

		executeCommand(seq);
	}

	/**
	 * Executes a command.
	 *
	 * @param command a command to execute.
	 * @return <code>true</code> when the command is executed successfully.
	 */
	protected boolean executeCommand(Command command)
	{
		try
		{
			return CommandUtils.executeCommand(getParent(), command);
		}
		catch(Exception e)
		{
			// The failure is shown to the user, and the pane is then rebuilt from its current
			// resource so it matches the model. A false return from CommandUtils skips both steps.
			MessageDialog.showMessageDialog(
				getParent().getComponent(),
				e.getMessage(),
				JOptionPane.ERROR_MESSAGE);

			setResource(resource);

			return false;
		}
	}
}
