/*
 * Builds a form for choosing instance files to open together, plus one of three ways to handle
 * them: merge the taxonomies of each instance, use a separate view taxonomy, or apply a stored
 * formula setting. Radio buttons decide which sub-panel is shown. Each change of option, and each
 * add, edit or remove of a formula setting, re-runs validateForms, which reports the first problem
 * found, or success, through notifyValidationResult. Formula settings live in the shared
 * FormulaSettingOptionModel, and the combo box is rebuilt from it by
 * refreshFormulaSettingComboBox. getOpenHistory turns the current choices into a
 * MultipleInstanceOpenHistory.
 */
package com.belnonex.xml.xbrl.dashboard.component;

import com.belnonex.xml.xbrl.dashboard.Dashboard;
import com.belnonex.xml.xbrl.dashboard.formula.FormulaSetting;
import com.belnonex.xml.xbrl.dashboard.formula.FormulaSettingOptionModel;
import com.belnonex.xml.xbrl.dashboard.history.MultipleInstanceOpenHistory;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.file.EditorFileSelectionPanel;
import com.belnonex.xml.xbrl.framework.common.file.EditorMultiFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.file.InstanceSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.file.XMLSchemaSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class DashboardInstanceLoadPanel extends FormValidationPanel {
	
	/**
	 * These fields are package-private and built once in the constructor. The radio buttons and
	 * the two specify panels are read again by radioButtonChanged, validateForms and
	 * getOpenHistory.
	 */
	EditorFileSelectionPanel taxPanel;
	EditorMultiFileSelectionPanel instancePanel;
	JComboBox formulaSettingComboBox;
	JRadioButton mergeTaxonomyRadioButton;
	JRadioButton specifyTaxonomyRadioButton;
	JRadioButton specifyFormulaRadioButton;
	JButton addFormulaSettingButton;
	JButton editFormulaSettingButton;
	JButton removeFormulaSettingButton;
	JPanel specifyTaxonomyPanel;
	JPanel specifyFormulaPanel;
	/**
	 * One edit panel is reused for every add and edit dialog, and each use resets its used names
	 * and its setting first.
	 */
	FormulaSettingEditPanel fsEditPanel;
	
	// option model
	private FormulaSettingOptionModel fsOptionModel;
	
	static {
		// Runs once when the class loads, so the message keys used below resolve before any
		// instance is built.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME,
				DashboardResourceKeys.class.getClassLoader());
		MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME,
				DashboardResourceKeys.class.getClassLoader());
	}
	
	public DashboardInstanceLoadPanel(Editor editor, FormulaSettingOptionModel fsOptionModel) {
		super();
		
		// Stored before refreshFormulaSettingComboBox runs further down, because that call fills
		// the combo box from this model.
		this.fsOptionModel = fsOptionModel;
		
		setLayout(new BorderLayout());
		
		// taxonomy file panel
		this.taxPanel = new EditorFileSelectionPanel(editor);
		taxPanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE_OR_URL);
		taxPanel.setDocumentType(1);
		taxPanel.addChoosableFileFilter(new TaxonomyFileFilter());
		
		// add XML Schema summary panel for preview
		XMLSchemaSummaryPanel schemaPreview = new XMLSchemaSummaryPanel();
		FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(
				this.taxPanel.getFileChooser(), schemaPreview);
		
		// taxonomy panel for specify taxonomy
		JPanel specifyTaxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		specifyTaxPanel.add(taxPanel);
		specifyTaxPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 10, 0, 0),
				BorderFactory.createTitledBorder(MessageCreator.createMessage("dashboard.labelTaxonomy"))));
		this.specifyTaxonomyPanel = specifyTaxPanel;
		
		// instance panel
		this.instancePanel = new EditorMultiFileSelectionPanel(editor, 7);
		instancePanel.setMaxFileSize(100);
		instancePanel.setFileSelectionMode(4);
		instancePanel.addChoosableFileFilter(new InstanceFileFilter());

		// add instance summary panel for preview
		InstanceSummaryPanel instSummary = new InstanceSummaryPanel();
		FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(
				this.instancePanel.getFileChooser(), instSummary);
		
		// instance panel
		JPanel instancePnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		instancePnl.add(instancePanel);
		instancePnl.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("dashboard.labelInstance")));
		add(instancePnl, BorderLayout.NORTH);
		
		// specify formula panel
		this.specifyFormulaPanel = new JPanel(new BorderLayout());
		specifyFormulaPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 10, 0, 0),
				BorderFactory.createTitledBorder(MessageCreator.createMessage("dashboard.formulaSetting"))));
		
		// The renderer and the add, edit and remove methods rely on this being a
		// DefaultComboBoxModel that holds FormulaSetting objects.
		this.formulaSettingComboBox = new JComboBox(new DefaultComboBoxModel());
		formulaSettingComboBox.setRenderer(new FormulaSettingComboBoxRenderer());
		refreshFormulaSettingComboBox();
		
		// add button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		this.addFormulaSettingButton = new JButton(MessageCreator.createMessage("button.add"));
		this.editFormulaSettingButton = new JButton(MessageCreator.createMessage("button.edit"));
		this.removeFormulaSettingButton = new JButton(MessageCreator.createMessage("button.delete"));
		buttonPanel.add(addFormulaSettingButton);
		buttonPanel.add(editFormulaSettingButton);
		buttonPanel.add(removeFormulaSettingButton);
		
		addFormulaSettingButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				addFormulaSetting();
			}		
		});
		
		editFormulaSettingButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				editFormulaSetting();
			}		
		});
		
		removeFormulaSettingButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				removeFormulaSetting();
			}		
		});
		
		// combo panel
		JPanel comboPanel = new JPanel(new BorderLayout());
		comboPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		comboPanel.add(formulaSettingComboBox);
		
		specifyFormulaPanel.add(comboPanel, BorderLayout.NORTH);
		specifyFormulaPanel.add(buttonPanel, BorderLayout.CENTER);
		
		// create radio buttons
		this.mergeTaxonomyRadioButton = new JRadioButton(
				MessageCreator.createMessage("dashboard.mergeTaxonomiesOfEachInstance"),
				true);
		this.specifyTaxonomyRadioButton = new JRadioButton(
				MessageCreator.createMessage("dashboard.specifyViewTaxonomy"));
		this.specifyFormulaRadioButton = new JRadioButton(
				MessageCreator.createMessage("dashboard.specifyFormula"));
		
		// The group makes the three choices exclusive. Merge is selected at creation, so the first
		// radioButtonChanged call hides both specify panels.
		ButtonGroup group = new ButtonGroup();
		group.add(mergeTaxonomyRadioButton);
		group.add(specifyTaxonomyRadioButton);
		group.add(specifyFormulaRadioButton);
		
		// One listener serves all three buttons, since radioButtonChanged reads the state of the
		// whole group rather than the event source.
		ActionListener l = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				radioButtonChanged();
			}						
		};
		mergeTaxonomyRadioButton.addActionListener(l);
		specifyTaxonomyRadioButton.addActionListener(l);
		specifyFormulaRadioButton.addActionListener(l);
		
		// space layout
		JPanel middlePanel = new JPanel(new BorderLayout());
		middlePanel.add(wrapInFlowPanel(mergeTaxonomyRadioButton), BorderLayout.NORTH);
		
		JPanel p = new JPanel(new BorderLayout());
		p.add(wrapInFlowPanel(specifyTaxonomyRadioButton), BorderLayout.NORTH);
		p.add(specifyTaxonomyPanel);
		middlePanel.add(p);
		
		p = new JPanel(new BorderLayout());
		p.add(wrapInFlowPanel(specifyFormulaRadioButton), BorderLayout.NORTH);
		p.add(specifyFormulaPanel);
		middlePanel.add(p, BorderLayout.SOUTH);
		
		add(middlePanel, BorderLayout.CENTER);
		
		// initial state
		radioButtonChanged();
		// The radioButtonChanged call just above runs before the panel has a window ancestor, so
		// it only sets panel visibility and runs validateForms.
		addFormComponent(this);
		
		// form editing panel for formula setup
		this.fsEditPanel = new FormulaSettingEditPanel();
	}

    /**
     * Puts a component in a left-aligned flow panel so it keeps its preferred size instead of
     * stretching across a BorderLayout region.
     */
    private JPanel wrapInFlowPanel(Component comp) {
    	JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	panel.add(comp);
    	return panel;
	}

	/**
	 * This method is called whenever the radio button states have been changed.
	 * This namely update the visible states of the component.
	 */
    protected void radioButtonChanged() {
		// The button group keeps exactly one button selected, so the final else means the formula
		// option.
		if(mergeTaxonomyRadioButton.isSelected()) {
			specifyTaxonomyPanel.setVisible(false);
			specifyFormulaPanel.setVisible(false);
		} else if(specifyTaxonomyRadioButton.isSelected()) {
			specifyTaxonomyPanel.setVisible(true);
			specifyFormulaPanel.setVisible(false);
		} else {
			specifyTaxonomyPanel.setVisible(false);
			specifyFormulaPanel.setVisible(true);
		}
		
		// Re-lays out this panel so that hiding or showing a panel changes the preferred size
		// before any pack.
		invalidate();
		validate();

		// resize dialog if this is placed in the dialog
		Window window = (Window)SwingUtilities.getAncestorOfClass(
				Window.class, DashboardInstanceLoadPanel.this);
		// getAncestorOfClass gives null while the panel is in no window, and instanceof is false
		// for null, so no resize happens then.
		if(window instanceof JDialog) {
			int width = window.getWidth();
			// pack adopts the new preferred size, and setSize then restores the old width so only
			// the height follows the shown panel. For example, a 500 by 300 dialog that packs to
			// 420 by 380 ends as 500 by 380.
			window.pack();
			window.setSize(width, window.getHeight());
			window.validate();
		}

		// Validation runs last because the selected option decides which checks validateForms
		// applies.
		validateForms();
	}

	/**
	 * Collects currently used formula setting names.
	 * 
	 * @return a Set of currently used formula setting names
	 */
	private Set collectUsedFormulaSettingNames() {
		// A raw Set, so settings that share a name add a single entry.
		Set nameSet = new HashSet();
		for(int i = 0, cnt = fsOptionModel.getFormulaSettingCount(); i < cnt; ++i) {
			FormulaSetting fs = fsOptionModel.getFormulaSetting(i);
			nameSet.add(fs.getName());
		}
		return nameSet;
	}

	/**
     * Add a formula setting to the current model.
     */
    protected void addFormulaSetting() {
		// All current names go to the edit panel. Unlike in editFormulaSetting, none is removed,
		// since the new setting has no name in the model yet.
		Set usedNameSet = collectUsedFormulaSettingNames();
		fsEditPanel.setUsedNameSet(usedNameSet);

		FormulaSetting setting = new FormulaSetting();
		// A fresh setting starts with an empty output taxonomy location.
		setting.setOutputTaxonomyLocation("");
		fsEditPanel.setFormulaSetting(setting);

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(DashboardInstanceLoadPanel.this),
				MessageCreator.createMessage("dashboard.labelAddFormulaSetting"),
				fsEditPanel);

		dialog.pack();
		SwingUtils.centeringComponent(
				SwingUtils.getFrameAncestor(DashboardInstanceLoadPanel.this), dialog);
		dialog.setVisible(true);
		// The dialog is disposed as soon as it closes, but isAccepted is still read from it
		// afterwards.
		dialog.dispose();

		if(dialog.isAccepted()) {
			FormulaSetting newSetting = fsEditPanel.getUpdatedFormulaSetting();
			fsOptionModel.addFormulaSetting(newSetting);
			refreshFormulaSettingComboBox();
			// refreshFormulaSettingComboBox restores the previous selection, so the new setting
			// has to be selected explicitly afterwards.
			formulaSettingComboBox.setSelectedItem(newSetting);
			validateForms();
		}
    }
	
	/**
     * Edit a formula setting.
     */
    protected void editFormulaSetting() {
    	FormulaSetting setting = (FormulaSetting)formulaSettingComboBox.getSelectedItem();
    	if(setting == null) {
    		return;
    	}
    	
		Set usedNameSet = collectUsedFormulaSettingNames();
		// The edited setting's own name is taken out of the used set, so keeping it unchanged does
		// not count as reusing another setting's name.
		usedNameSet.remove(setting.getName());
		fsEditPanel.setUsedNameSet(usedNameSet);
		
		fsEditPanel.setFormulaSetting(setting);

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(DashboardInstanceLoadPanel.this),
				MessageCreator.createMessage("dashboard.labelEditFormulaSetting"),
				fsEditPanel);

		dialog.pack();
		SwingUtils.centeringComponent(
				SwingUtils.getFrameAncestor(DashboardInstanceLoadPanel.this), dialog);
		dialog.setVisible(true);
		dialog.dispose();

		if(dialog.isAccepted()) {
			// The returned setting is not stored. The combo box model still holds the same object,
			// and revalidate and repaint make the renderer read its name again.
			fsEditPanel.getUpdatedFormulaSetting();
			formulaSettingComboBox.revalidate();
			formulaSettingComboBox.repaint();
			validateForms();
		}
    }

    /**
     * Removes a formula setting.
     */
    protected void removeFormulaSetting() {
    	FormulaSetting setting = (FormulaSetting)formulaSettingComboBox.getSelectedItem();
    	if(setting == null) {
    		return;
    	}

		fsOptionModel.removeFormulaSetting(setting);
		// The refresh cannot reselect the removed object. The first remaining setting ends up
		// selected, or nothing if the list is now empty.
		refreshFormulaSettingComboBox();
		validateForms();
    }

    /**
	 * Validates forms, and notifies the result of validation.
	 */
	public void validateForms() {
		// if no instances are specified, notify error
		if(instancePanel.getSelectedFiles().length == 0) {
			// Error events point at the first component under instancePanel that
			// findComponentOfClass matches for JScrollPane, or at null if none matches.
			Component comp = findComponentOfClass(
					instancePanel, JScrollPane.class);
			
			// Level 0 is the level this method uses for every error it raises. The instance check
			// comes first and returns, so no option is checked while no instance is chosen.
			notifyValidationResult(
				new FormValidationEvent(this,
						0,
						MessageCreator.createMessage("dashboard.errSpecifyInstances"),
						comp));
			
			// just return since further check is not needed.
			return;
		}
		
		// check other error
		if(specifyTaxonomyRadioButton.isSelected()) {
			// validate the taxonomy form if it is a taxonomy that is used for view
			FormValidationEvent ve = taxPanel.getValidationResult();
			// A taxonomy result at level 0, the level used here for errors, is forwarded and ends
			// the check. Any other level falls through to the event sent at the end.
			if(ve.getErrorLevel() == 0) {
				notifyValidationResult(ve);
				return;
			}
		} else if(specifyFormulaRadioButton.isSelected()) {
			// a formula setting must be selected
			if(formulaSettingComboBox.getSelectedItem() == null) {
				notifyValidationResult(
					new FormValidationEvent(this,
							0,
							MessageCreator.createMessage("dashboard.errNoFormulaSetting"),
							formulaSettingComboBox));
				return;
			}
		}
		
		// Sent only when instances are chosen and the selected option raised no error.
		notifyValidationResult(new FormValidationEvent(this));
	}

	/**
	 * Finds a Component in specified component that is of specified class, and
	 * returns it to caller.
	 * If no such components are found, this returns <code>null</code>.
	 * 
	 * Note that the specified comp will be checked first.
	 * @param comp a Component
	 * @param cls a Class
	 */
	private Component findComponentOfClass(Component comp, Class cls) {
		// The test asks whether the component's runtime class is cls or one of cls's supertypes.
		// It runs on comp itself before any of its children.
		if(comp.getClass().isAssignableFrom(cls)) {
			return comp;
		}
		
		if(!(comp instanceof Container)) {
			return null;
		}
		
		Container container = (Container)comp;
		// Children are searched depth first in index order, and the first match ends the search.
		for(int i = 0, cnt = container.getComponentCount(); i < cnt; ++i) {
			Component foundComp = findComponentOfClass(container.getComponent(i), cls);
			if(foundComp != null) {
				return foundComp;
			}	
		}
		
		return null;
	}

	private void refreshFormulaSettingComboBox() {
    	// Saved because removeAllElements clears the selection. addElement then selects the first
    	// element added while nothing is selected.
    	Object oldObj = formulaSettingComboBox.getSelectedItem();
    	
		DefaultComboBoxModel model = (DefaultComboBoxModel)formulaSettingComboBox.getModel();
		model.removeAllElements();
		
		// A null option model leaves the box empty.
		if(fsOptionModel != null) {
			for(int i = 0, cnt = fsOptionModel.getFormulaSettingCount(); i < cnt; ++i) {
				model.addElement(fsOptionModel.getFormulaSetting(i));
			}
		}
		
		if(oldObj != null) {
			// On a non-editable JComboBox, setSelectedItem does nothing for an item that is not in
			// the model. A removed setting therefore keeps the selection made by addElement.
			formulaSettingComboBox.setSelectedItem(oldObj);
		}
	}

	/**
	 * Creates history that contains currently selected option.
	 */
	public MultipleInstanceOpenHistory getOpenHistory() {
		// instance
		String[] selectedInstances = instancePanel.getSelectedFiles();
		// Sorting makes the history independent of selection order. For example, {b.xml, a.xml}
		// becomes {a.xml, b.xml}.
		Arrays.sort(selectedInstances);

		// view taxonomy
		String viewTaxonomyLocation = null;
		// Only the active option fills its fields. With merge selected, both taxonomy locations
		// stay null and mergeWithInputInstance stays false.
		if(specifyTaxonomyRadioButton.isSelected()) {
			viewTaxonomyLocation = taxPanel.getFileString();
		}
		
		// formula setting
		String formulaTaxonomyLocation = null;
		String outputTaxonomyLocation = null;
		boolean mergeWithInputInstance = false;
		if(specifyFormulaRadioButton.isSelected()) {
			FormulaSetting setting = (FormulaSetting)formulaSettingComboBox.getSelectedItem();
			// If the formula option is selected but no setting is, the formula fields keep their
			// defaults, as with the merge option.
			if(setting != null) {
				formulaTaxonomyLocation = setting.getFormulaTaxonomyLocation();
				outputTaxonomyLocation = setting.getOutputTaxonomyLocation();
				mergeWithInputInstance = setting.isMergeWithInputInstance();
			}
		}
		
		// log type
		String logType = "editor.dashboard";

		// history
		return new MultipleInstanceOpenHistory(logType, Dashboard.NAME, 
				viewTaxonomyLocation, selectedInstances,
				formulaTaxonomyLocation, outputTaxonomyLocation, mergeWithInputInstance);
	}

	/**
	 * Sets specified instance to be selected.
	 */
	public void setInstanceFiles(String[] instances) {
		// Sets the instance list only. validateForms is not called here, so the reported
		// validation state stays unchanged until another action runs it.
		instancePanel.setSelectedFiles(instances);
	}
	
	/**
	 * ListCellRenderer for formula setting selection.
	 * @see javax.swing.JComboBox#setRenderer(javax.swing.ListCellRenderer)
	 */
	private static class FormulaSettingComboBoxRenderer extends DefaultListCellRenderer {

		/*
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// The super call applies the list's colors and selection highlight before the text is
			// replaced. A null value, as in an empty box, shows the no-setting message.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if(value == null) {
				setText(MessageCreator.createMessage("dashboard.noFormulaSetting"));
			} else {
				setText(((FormulaSetting)value).getName());
			}
			return this;
		}
		
	}
	
}
