/*
 * Shows the loaded instance as a fully expanded XBRL tree in a scroll pane and rebuilds the tree
 * when the instance, its taxonomy or a linkbase changes. init builds the tree, takes the editor
 * view from the parent's EditorViewModel property or creates one, and registers the pane for model
 * events. The tree exists only after init, so repaint and events depend on it. Each rebuild clears
 * the tree, loads the remembered instance and expands every node.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTree;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

public class MappingEditorDTSEditorPane extends AbstractEditorPane implements
		ModelEventListener {
	public static final String ID = "pane.mappingdts";

	private XBRLTree tree;

	private JScrollPane scrollPane;

	private Instance instance;

	private EditorView editorView;

	public MappingEditorDTSEditorPane() {
	}

	public void clean() {
		this.editorView = null;
	}

	public String getId() {
		return "pane.mappingdts";
	}

	public EditorCore newInstance() {
		return new MappingEditorDTSEditorPane();
	}

	public void repaint() {
		this.tree.repaint();
	}

	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.dtsEditorTitle"));

		tree = new XBRLTree();

		tree.putClientProperty("JTree.lineStyle", "Angled");

		scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(200, 200));
		scrollPane.setSize(new Dimension(200, 200));

		// When the parent holds no EditorViewModel property, a new EditorView is used so the tree
		// always has a view set.
		EditorViewModel model = (EditorViewModel) getParent().getProperty(
				EditorViewModel.TYPE);
		if (model != null) {
			this.editorView = model.getEditorView();
		} else {
			this.editorView = new EditorView();
		}

		this.tree.setEditorView(this.editorView);

		getParent().getModelEventManager().addModelEventListener(this);

		ToolTipManager.sharedInstance().registerComponent(tree);
	}

	/**
	 * Also serves as the rebuild path. The taxonomy and linkbase branches pass the stored instance
	 * back in, and that instance is null until an instance event has arrived.
	 */
	protected void instanceChanged(Instance instance) {
		this.instance = instance;
		this.tree.clear();
		this.tree.loadInstance(instance);
		JTreeUtils.expandAllTreeNode(this.tree);
	}

	public Component getComponent() {
		return this.scrollPane;
	}

	public void eventOccurred(Object source, Model model,
			ModelEventType eventType) {
		// Instance events sent by this pane are skipped. The taxonomy branches below run only when
		// this instance test fails.
		if ((eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)
				|| eventType.isEventTypeSupported(InstanceModel.INSTANCE_SYSTEMID_CHANGED))
				&& source != this) {
			instanceChanged(((InstanceModel) model).getInstance());
		} else if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_CHANGED)) {
			instanceChanged(this.instance);
		} else if (eventType.isEventTypeSupported(TaxonomyUpdateModel.TAXONOMY_UPDATED)) {
			instanceChanged(this.instance);
		}

		if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel viewModel = (EditorViewModel) model;
			this.tree.setEditorView(viewModel.getEditorView());
		}
		// This test is on the model type, not the event type, so any event from a linkbase model
		// rebuilds the tree, possibly a second time after a branch above.
		if (model.isModelTypeSupported(LinkbaseModel.TYPE)) {
			instanceChanged(this.instance);
		}
	}
}
