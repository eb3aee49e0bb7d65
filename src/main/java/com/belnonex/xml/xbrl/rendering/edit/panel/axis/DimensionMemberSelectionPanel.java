/*
 * Lets the user pick one member of an explicit dimension: a label shows the current choice and a
 * reference button opens a dialog holding a tree built from the stored dimension item. The button
 * stays disabled until setTaxonomySet receives a non-null set, and setDimensionItem must supply
 * the dimension before the button is pressed, since selectElementDecl builds the tree from
 * whatever item is stored at that moment. Accepting the dialog routes the chosen node through
 * setSelectedElementDecl, the same method callers use, so the field and the label change together.
 * The tree, its root and its renderer are created once and reused for every dialog.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.axis;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.rendering.edit.panel.ElementDeclSelectionPanel;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.tree.DimensionTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.dimension.tree.ExtendedDimensionTreeCellRenderer;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Dimension member selection panel.
 * 
 */
public class DimensionMemberSelectionPanel
	extends JPanel {
	
	/** Button to open the member selection dialog. */
	private JButton selectButton;
	
	/** Selected concept label. */
	private JLabel selectedConceptLabel;
	
	/** TaxonomySet. */
	private TaxonomySet taxonomySet;
	
	/** EditorView. */
	private EditorView editorView;
	
	/** Tree. */
	private JTree dimensionTree;
	
	/** Tree node creator. */
	private DimensionTreeNodeCreator treeNodeCreator;

	/** Tree cell renderer. */
	private ExtendedDimensionTreeCellRenderer renderer;
	
	/** Root node. */
	private DefaultMutableTreeNode rootNode;
	
	/** Dimension item. */
	private ExplicitDimensionItem dimensionItem;
	
	/** Selected element declaration. */
	private ElementDecl selectedElementDecl;
	
	/*
	 * Static initializers.
	 */
	static {
		// Registers both resource bundles through the class loader of ElementDeclSelectionPanel
		// when this class loads, so the message key used for the button caption in the constructor
		// can be resolved.
		MessageCreator.addResourceBundle(
			SwingCommonResourceKeys.RESOURCE_NAME,
			ElementDeclSelectionPanel.class.getClassLoader());
		MessageCreator.addResourceBundle(
			SwingXWandResourceKeys.RESOURCE_NAME,
			ElementDeclSelectionPanel.class.getClassLoader());
	}
	
	
	/**
	 * Constructor.
	 */
	public DimensionMemberSelectionPanel() {
		this.setLayout(new BorderLayout());
		JPanel panel = new JPanel(new BorderLayout());
		
		this.selectButton = new JButton(MessageCreator.createMessage("common.buttonRef"));
		// Starts disabled; setTaxonomySet is the only place that turns it on, and only for a
		// non-null taxonomy set.
		this.selectButton.setEnabled(false);
		this.selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				selectElementDecl();
			}
		});
		JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		flowPanel.add(selectButton);
		panel.add(flowPanel, BorderLayout.EAST);

		this.selectedConceptLabel = new JLabel();
		// The shared border draws a line under the label without adding insets, so the label keeps
		// its natural size.
		this.selectedConceptLabel.setBorder(UnderlineBorder.INSTANCE);
		panel.add(this.selectedConceptLabel, BorderLayout.CENTER);
		this.add(panel, BorderLayout.NORTH);
		
		// The root and the tree are built once; each dialog opening replaces only the root's
		// children.
		this.rootNode = new DefaultMutableTreeNode("Root");
		this.dimensionTree = new JTree(rootNode);
		this.dimensionTree.setRootVisible(true);
		this.renderer = new ExtendedDimensionTreeCellRenderer();
		this.dimensionTree.setCellRenderer(renderer);
		
		this.treeNodeCreator = new DimensionTreeNodeCreator();
	}
	
	
	/**
	 * Selects element declration.
	 */
	private void selectElementDecl() {
		// Clearing first keeps the nodes of a previous dimension from piling up under the root,
		// since this runs on every button press.
		this.rootNode.removeAllChildren();
		
		DefaultMutableTreeNode node = treeNodeCreator.createDimensionTreeNode(dimensionItem);
		
		// After the child is added the model is reloaded from the root, because changing a
		// DefaultMutableTreeNode directly does not notify the tree of the new structure.
		this.rootNode.add(node);
		((DefaultTreeModel)this.dimensionTree.getModel()).reload(this.rootNode);
		
		// The renderer receives the taxonomy set and editor view at each opening, so values set
		// after construction take effect.
		renderer.setTaxonomySet(this.taxonomySet);
		renderer.setEditorView(this.editorView);
		JScrollPane pane = new JScrollPane(dimensionTree);
		final OKCancelDialog dialog = new OKCancelDialog(
			SwingUtils.getFrameAncestor(this), "Select", pane);
		dialog.setSize(500, 500);
		dialog.setResizable(true);
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();
		
		// The tree's selection is read only after setVisible returns and the dialog is disposed;
		// the tree itself is kept, so its selection path is still there.
		if (dialog.isAccepted()) {
			
			TreePath path = dimensionTree.getSelectionPath();
			// No selection, or a cancelled dialog, leaves the current choice unchanged. A
			// DomainMember node is unwrapped to its ElementDecl, and any other user object, such
			// as the root's string, is ignored.
			if (path != null) {
				DefaultMutableTreeNode selectedNode = ((DefaultMutableTreeNode)path.getLastPathComponent());
				Object selectedObject = selectedNode.getUserObject();
				if (selectedObject instanceof DomainMember) {
					selectedObject = ((DomainMember)selectedObject).getElementDecl();
				}
				if (selectedObject instanceof ElementDecl) {
					setSelectedElementDecl((ElementDecl)selectedObject);
				}
			}
		}
	}
	
	
	/**
	 * Returns the selected element declaration.
	 * @return Selected element declaration.
	 */
	public ElementDecl getSelectedElementDecl() {
		return this.selectedElementDecl;
	}
	
	
	/**
	 * Sets the selected element declration.
	 * @param selectedElementDecl Selected element declration.
	 */
	public void setSelectedElementDecl(ElementDecl selectedElementDecl) {
		this.selectedElementDecl = selectedElementDecl;
		// Null shows the text (None); otherwise the icon is set and the text is replaced only when
		// an editor view is present.
		if (selectedElementDecl == null) {
			selectedConceptLabel.setText("(None)");
		} else {
			selectedConceptLabel.setIcon(XWandSwingUtils.getIcon(selectedElementDecl, true, false));
			if (editorView != null) {
				selectedConceptLabel.setText(editorView.getLabelString(selectedElementDecl));
			}
		}
	}
	
	
	/**
	 * Returns the TaxonomySet.
	 * @return TaxonomySet.
	 */
	public TaxonomySet getTaxonomySet() {
		return this.taxonomySet;
	}
	
	
	/**
	 * Sets the TaxonomySet.
	 * @param taxonomySet TaxonomySet.
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
		// Ties the button's enabled state to whether a taxonomy set is present, so passing null
		// disables it again.
		this.selectButton.setEnabled(this.taxonomySet != null);
	}
	
	
	/**
	 * Returns the EditorView.
	 * @return EditorView.
	 */
	public EditorView getEditorView() {
		return this.editorView;
	}
	
	
	/**
	 * Sets the EditorView.
	 * @param editorView EditorView.
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}
	
	
	/**
	 * Returns the dimension item.
	 * @return Dimension item.
	 */
	public ExplicitDimensionItem getDimensionItem() {
		return dimensionItem;
	}

	
	/**
	 * Sets the dimension item.
	 * @param dimension Dimension.
	 */
	public void setDimensionItem(ExplicitDimensionItem dimension) {
		// Only stored here; the tree is built from it when the button is pressed. A typed or
		// missing dimension arrives as null from DimensionLinkPanel and is stored the same way.
		this.dimensionItem = dimension;
	}




	/**
	 * Special internal class for underlined border.
	 * @see javax.swing.border.Border
	 */
	private static final class UnderlineBorder
		implements Border {
		
		/**
		 * One shared instance serves every label, since the border holds no state except its
		 * color.
		 */
		public static final UnderlineBorder INSTANCE = new UnderlineBorder(Color.DARK_GRAY);
		
		/** Line color. */
		private Color color;
		
		/**
		 * Constructor.
		 * @param color Line color.
		 */
		public UnderlineBorder(Color color) {
			this.color = color;
		}
		
		/** @see javax.swing.border.Border#getBorderInsets(java.awt.Component) */
		public Insets getBorderInsets(Component component) {
			// Zero insets mean the underline takes no space from the component it decorates.
			return new Insets(0, 0, 0, 0);
		}

		/** @see javax.swing.border.Border#isBorderOpaque() */
		public boolean isBorderOpaque() {
			return false;
		}
		
		/** @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int) */
		public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
			graphics.setColor(this.color);
			// Drawn two pixels above the bottom edge across the full width: with x 0, y 0, width
			// 100 and height 20 the line runs from (0,18) to (99,18).
			graphics.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
		}
		
	}
}
