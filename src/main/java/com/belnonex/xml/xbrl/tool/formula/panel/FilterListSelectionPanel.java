package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.FilterTree;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeRenderer;
import com.belnonex.xml.xbrl.tool.formula.util.GNLLinkObjectFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This panel provides a filter list selection panel.
 * 
 */
public class FilterListSelectionPanel extends FormValidationPanel {

	/** Filter tree */
	private JTree filterTree;

	/** Add button */
	private JButton addButton;

	/** Remove button */
	private JButton removeButton;

	/** Renderer of filter tree */
	private FormulaTreeNodeRenderer renderer;

	/** Filter panel for adding */
	private FilterListSelectionPanelSub addPanel;

	/** FormulaLinkModel of this panel */
	private FormulaLinkModel formulaLinkModel;

	/** Root node of tree */
	private DefaultMutableTreeNode rootNode;

	/** Filter to filter what filters are displayed in this panel. */
	private GNLLinkObjectFilter linkObjectFilter;
	
	/**
	 * Creates an instance.
	 */
	public FilterListSelectionPanel() {
		this.setLayout(new BorderLayout());

		// Tree

		rootNode = new DefaultMutableTreeNode("Root");
		DefaultTreeModel model = new DefaultTreeModel(rootNode);
		filterTree = new JTree(model);
		// With the root hidden, each filter is a direct child of the root, so its path has exactly
		// 2 elements (root plus filter). The remove logic relies on this.
		filterTree.setRootVisible(false);

		renderer = new FormulaTreeNodeRenderer();
		filterTree.setCellRenderer(renderer);

		filterTree.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e) {
				updateButtons();
			}
		});

		this.add(new JScrollPane(filterTree));

		// Buttons

		addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
		removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));

		JPanel buttonGridPanel = new JPanel(new GridLayout(0, 1, 5, 5));
		buttonGridPanel.add(addButton);
		buttonGridPanel.add(removeButton);

		JPanel buttonFlowPanel = new JPanel(new FlowLayout());
		buttonFlowPanel.add(buttonGridPanel);

		JPanel eastPanel = new JPanel(new BorderLayout());
		eastPanel.add(buttonFlowPanel, BorderLayout.NORTH);
		this.add(eastPanel, BorderLayout.EAST);

		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addFilters();
			}
		});

		removeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				removeFilters();
			}
		});

		// Sets the initial state: Add stays disabled until a formula link model is set, and Remove
		// stays disabled until something is selected.
		updateButtons();

	}

	/**
	 * Returns selected filters.
	 * 
	 * @return selected filters.
	 */
	public FLFilter[] getSelectedFilters() {
		// Returns every filter listed in the tree, in tree order, not the current tree selection.
		FLFilter[] ret = new FLFilter[rootNode.getChildCount()];
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode.getChildAt(i);
			ret[i] = (FLFilter) node.getUserObject();
		}
		return ret;
	}

	/**
	 * Sets selected filters.
	 * 
	 * @param filters
	 *            selected filters.
	 */
	public void setSelectedFilter(FLFilter[] filters) {
		// Replaces the whole list. Duplicates in the argument are collapsed by addSelectedFilters.
		rootNode.removeAllChildren();
		addSelectedFilters(filters);
	}

	/**
	 * Adds filters into the filter tree.
	 * 
	 * @param filters
	 *            Filters to be added.
	 */
	public void addSelectedFilters(FLFilter[] filters) {
		// The set is seeded with the filters already listed, so a filter is never added twice.
		// Repeats within the argument are skipped too. Equality follows FLFilter's equals and
		// hashCode.
		Set filterSet = new HashSet();

		FLFilter[] existedFilters = this.getSelectedFilters();
		for (int i = 0; i < existedFilters.length; i++) {
			filterSet.add(existedFilters[i]);
		}

		for (int i = 0; i < filters.length; i++) {
			FLFilter filter = filters[i];

			if (!filterSet.contains(filter)) {
				DefaultMutableTreeNode filterNode = new DefaultMutableTreeNode(filter);
				rootNode.add(filterNode);
				filterSet.add(filter);
			}
		}

		// Nodes were added to rootNode directly rather than through the tree model, so the tree is
		// reloaded to show them.
		JTreeUtils.reload(filterTree);

		filterTree.expandPath(new TreePath(rootNode.getPath()));

		filterTree.revalidate();
		filterTree.repaint();

		this.validateForms();
	}

	/**
	 * Adds filters.
	 */
	protected void addFilters() {
		// The selection panel is created once and reused. Its link object filter, model, view and
		// editability are reapplied from the renderer on every open.
		if (addPanel == null) {
			addPanel = new FilterListSelectionPanelSub();
		}

		addPanel.setLinkObjectFilter(this.linkObjectFilter);
		addPanel.setFormulaLinkModel(renderer.getFormulaLinkModel());
		addPanel.setFormulaEditorView(renderer.getFormulaEditorView());
		addPanel.setFormulaLinkbaseEditability(renderer.getFormulaLinkbaseEditability());

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils
				.getFrameAncestor(this), MessageCreator.createMessage(
				"formulaEditor.labelSelectionSomething", new String[] { MessageCreator
						.createMessage("formulaEditor.labelFilterPane") }), addPanel);
		dialog.setResizable(true);
		dialog.setSize(500, 500);

		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();

		// Filters are added only when the dialog was accepted; cancelling leaves the list
		// unchanged.
		if (dialog.isAccepted()) {
			this.addSelectedFilters(addPanel.getSelectedFilters());
		}
	}

	/**
	 * Removes filters.
	 */
	protected void removeFilters() {
		// Remove is enabled only when the selection is non-empty (see updateButtons), so the paths
		// are not null here.
		TreePath[] paths = filterTree.getSelectionPaths();

		for (int i = 0; i < paths.length; i++) {
			TreePath path = paths[i];

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

			// Only direct children of the root (path length 2) are removed; deeper nodes are left
			// in place.
			if (path.getPathCount() == 2) {
				node.removeFromParent();
			}
		}

		// Removal went through the nodes rather than the model, so a reload is needed to refresh
		// the tree.
		JTreeUtils.reload(filterTree);
		this.validateForms();
	}

	/**
	 * Updates buttons.
	 */
	protected void updateButtons() {
		// Add depends on the formulaLinkModel field. setFormulaLinkModel sets the same model on
		// the renderer, which addFilters reads.
		addButton.setEnabled(formulaLinkModel != null);

		boolean enabled = true;

		TreePath[] paths = filterTree.getSelectionPaths();

		if (paths == null || paths.length == 0) {
			enabled = false;
		} else {
			for (int i = 0; i < paths.length; i++) {
				TreePath path = paths[i];
				// One selected path that is not a direct filter node is enough to disable Remove
				// for the whole selection.
				if (path.getPathCount() != 2) {
					enabled = false;
					break;
				}
			}
		}

		removeButton.setEnabled(enabled);
	}

	/**
	 * Return formulaLinkModel.
	 * 
	 * @return formulaLinkModel.
	 */
	public FormulaLinkModel getFormulaLinkModel() {
		return formulaLinkModel;
	}

	/**
	 * Set formulaLinkModel.
	 * 
	 * @param formulaLinkModel
	 *            the value to set.
	 */
	public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {
		this.formulaLinkModel = formulaLinkModel;
		renderer.setFormulaLinkModel(formulaLinkModel);
		JTreeUtils.repaint(filterTree);
		updateButtons();
	}

	/**
	 * Returns the formula linkbase editability.
	 * 
	 * @return The formula linkbase editability.
	 */
	public FormulaLinkbaseEditability getFormulaLinkbaseEditability() {
		return renderer.getFormulaLinkbaseEditability();
	}

	/**
	 * Sets the formula linkbase editability.
	 * 
	 * @param editability
	 *            The formula linkbase editability.
	 */
	public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability) {
		renderer.setFormulaLinkbaseEditability(editability);
		JTreeUtils.repaint(filterTree);
	}

	/**
	 * Returns the formula editor view.
	 * 
	 * @return The formula editor view.
	 */
	public FormulaEditorView getFormulaEditorView() {
		return renderer.getFormulaEditorView();
	}

	/**
	 * Sets the formula editor view.
	 * 
	 * @param view
	 *            The formula editor view.
	 */
	public void setFormulaEditorView(FormulaEditorView view) {
		renderer.setFormulaEditorView(view);
		JTreeUtils.repaint(filterTree);
	}
	
	/**
	 * @return the linkObjectFilter
	 */
	public GNLLinkObjectFilter getLinkObjectFilter() {
		return linkObjectFilter;
	}

	/**
	 * @param linkObjectFilter the linkObjectFilter to set
	 */
	public void setLinkObjectFilter(GNLLinkObjectFilter linkObjectFilter) {
		this.linkObjectFilter = linkObjectFilter;
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
	 */
	public void validateForms() {
		// The list is always valid, even when it is empty.
		notifyValid();
	}
	
	// //////////////////////////////////////////////////////////////////////
	// innermost classes
	// //////////////////////////////////////////////////////////////////////

	/**
	 * A panel to select filters.
	 * 
	 */
	private static class FilterListSelectionPanelSub extends FormValidationPanel implements
			TreeSelectionListener {

		/** Current filters. */
		private List filters = new ArrayList(5);

		/** Filter tree */
		private FilterTree filterTree;

		/**
		 * Creates an instance.
		 */
		public FilterListSelectionPanelSub() {
			this.setLayout(new BorderLayout());

			// Tree

			filterTree = new FilterTree(new FormulaTreeNodeCreator());
			this.add(new JScrollPane(filterTree));

			filterTree.addTreeSelectionListener(this);
		}

		/**
		 * Sets the FormulaLinkModel to be used in this class.
		 * 
		 * @param formulaLinkModel
		 *            The FormulaLinkModel to be used in this class.
		 */
		public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {
			filterTree.setFormulaLinkModel(formulaLinkModel);
			// Root children are expanded after each model change, so filter groups are open in the
			// dialog.
			filterTree.expandRootChildPaths();
		}

		/**
		 * Returns the link object filter of the filter tree.
		 * @return The link object filter of the filter tree.
		 */
		protected GNLLinkObjectFilter getLinkObjectFilter() {
			return filterTree.getLinkObjectFilter();
		}

		/**
		 * Sets the link object filter of the filter tree.
		 * @param linkObjectFilter The link object filter of the filter tree.
		 */
		protected void setLinkObjectFilter(GNLLinkObjectFilter linkObjectFilter) {
			filterTree.setLinkObjectFilter(linkObjectFilter);
		}
		
		/**
		 * Sets the FormulaLinkbaseEditability to be used in this class.
		 * 
		 * @param formulaLinkbaseEditability
		 *            The FormulaLinkbaseEditability to be used in this class.
		 */
		public void setFormulaLinkbaseEditability(
				FormulaLinkbaseEditability formulaLinkbaseEditability) {
			filterTree.setFormulaLinkbaseEditability(formulaLinkbaseEditability);
		}

		/**
		 * Sets the FormulaEditorView to be used in this class.
		 * 
		 * @param formulaEditorView
		 *            The FormulaEditorView to be used in this class.
		 */
		public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
			filterTree.setFormulaEditorView(formulaEditorView);
		}

		/**
		 * Process value changed event of the tree.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			// The selection is rebuilt from scratch on every change, so filters always matches the
			// current tree selection.
			filters.clear();
			TreePath[] paths = filterTree.getSelectionPaths();
			if (paths == null) {
				return;
			}

			for (int i = 0; i < paths.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
				Object object = node.getUserObject();
				// Only nodes holding an FLFilter are collected; other selected nodes are ignored.
				if (object instanceof FLFilter) {
					filters.add(object);
				}

			}

			this.validateForms();
		}

		/**
		 * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
		 */
		public void validateForms() {
			// Having no filter selected is reported at level 0 with the not-selected message.
			if (filters.isEmpty()) {
				this.notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
						.createMessage("formulaEditor.errNotSelected", new String[] { MessageCreator
								.createMessage("formulaEditor.labelFilterPane") })));
			} else {
				this.notifyValid();
			}
		}

		/**
		 * Returns selected filters.
		 * 
		 * @return selected filters.
		 */
		public FLFilter[] getSelectedFilters() {
			return (FLFilter[]) filters.toArray(new FLFilter[filters.size()]);
		}

	}

}
