/*
 * Shows a rendering resource as a Swing tree under three fixed category nodes (Document, Rules,
 * Filters), and lets the user move one node at a time by dragging it. setDocumentRoot fills the
 * document branch and, through the shared RenderingLinkTreeModel, rebuilds the rule and filter
 * branches, while the nested RendererImpl turns each node's user object into a label. A drag
 * starts in MyTransferHanlder, DropTargetListenerImpl asks getDropAction for a
 * MoveBeforeComponentAction as the pointer moves and shows its marker, and on drop that action
 * first edits the model lists and then moves the tree nodes to match. setDimensionalTaxonomy and
 * setEditorView only configure the renderer.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.tree;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.swing.general.MSTree;
import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeRenderer;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConceptCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConditionalSingleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextGroupingRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.DateTimeFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionLabelValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionMemberCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableCell;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableRow;
import com.belnonex.xml.xbrl.xwand.rendering.model.LabelSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.LabelValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.NumberFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Sequence;
import com.belnonex.xml.xbrl.xwand.rendering.model.StaticValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.StringFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContainerImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DocumentRootImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableCellImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.IsolatedConceptAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ValueListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree for rendering editor
 */
public class RenderingLinkTree extends MSTree {
	/**
	 * Height in pixels of the band at the top and bottom edge of a row that means "drop before" or
	 * "drop after" instead of "drop into".
	 */
	private static final int DROP_MARGIN = 4;

	/**
	 * Hidden root holding the three category nodes; setDocumentRoot refreshes the whole structure
	 * from here.
	 */
	private DefaultMutableTreeNode root;
	/**
	 * Category node whose single child is the construct subtree built from the current document
	 * root.
	 */
	private DefaultMutableTreeNode document;
	/**
	 * Category node rebuilt by updateRulesTreeNode; each child holds one Rule as its user object.
	 */
	private DefaultMutableTreeNode rules;
	/**
	 * Category node rebuilt by updateFiltersTreeNode; each child holds one Filter as its user
	 * object.
	 */
	private DefaultMutableTreeNode filters;
	/**
	 * Model shared with callers through getRenderingLinkTreeModel; it supplies the rule and filter
	 * lists and receives the structure-change events.
	 */
	private RenderingLinkTreeModel model;
	private RendererImpl renderer;
	/**
	 * Red-bordered child component placed over the tree as the drop marker; its bounds come from a
	 * DropAction's marker rectangle.
	 */
	private JComponent dropMarkComponent;

	/**
	 * Constructor
	 */
	public RenderingLinkTree() {
		// The hidden root makes the three category nodes appear as top-level rows, so "Document"
		// is row 0.
		setRootVisible(false);
		setDragEnabled(true);
		// The transfer handler only starts drags; drops go through the DropTargetListenerImpl
		// registered further down.
		setTransferHandler(new MyTransferHanlder());
		root = new DefaultMutableTreeNode("Root");
		document = new DefaultMutableTreeNode("Document");
		rules = new DefaultMutableTreeNode("Rules");
		filters = new DefaultMutableTreeNode("Filters");
		root.add(document);
		root.add(rules);
		root.add(filters);
		model = new RenderingLinkTreeModel(root);
		setModel(model);
		renderer = new RendererImpl();
		setCellRenderer(renderer);
		// Registering this DropTarget routes drag-over and drop events to DropTargetListenerImpl,
		// which works out where the node goes and performs the move.
		new DropTarget(this, new DropTargetListenerImpl());
		// An empty anonymous JComponent is used because JComponent is abstract; only its border is
		// painted.
		dropMarkComponent = new JComponent() {
			// do nothing
		};
		dropMarkComponent.setBorder(BorderFactory.createLineBorder(
			Color.red, 2));
		// Added as a child of the tree so it is placed in tree coordinates, the same ones
		// getPathBounds returns; it stays hidden until dragOver shows it.
		add(dropMarkComponent);
		dropMarkComponent.setVisible(false);
	}

	/**
	 * Set dimension taxonomy
	 * 
	 * @param dimensionalTaxonomy the dimension taxonomy
	 */
	public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
		// Forwarded to the renderer, which needs the taxonomy to label filter nodes.
		renderer.setDimensionalTaxonomy(dimensionalTaxonomy);
	}

	/**
	 * Set the editor view
	 * 
	 * @param editorView the editor view
	 */
	public void setEditorView(EditorView editorView) {
		// Forwarded to the renderer, which uses the view to label concepts and filter nodes.
		renderer.setEditorView(editorView);
	}

	/**
	 * Set the rendering resource document root
	 * 
	 * @param rendeingResource the rendeingResource
	 */
	public void setDocumentRoot(DocumentRootImpl rendeingResource) {
		// The old construct subtree is dropped first so the document branch never holds two roots.
		document.removeAllChildren();
		DefaultMutableTreeNode node = RenderingLinkTreeUtils
			.createConstructTreeNode(rendeingResource);
		document.add(node);
		// The model must get the new root before the rule and filter branches are rebuilt, because
		// those read their lists from the model.
		model.setDocumentRoot(rendeingResource);
		updateRulesTreeNode();
		updateFiltersTreeNode();
		// One structure event on the hidden root refreshes all three branches together; the expand
		// calls follow so they act on the refreshed rows.
		model.nodeStructureChanged(root);
		JTreeUtils.expandTreeNode(this, document, false);
		JTreeUtils.expandTreeNode(this, rules, false);
		JTreeUtils.expandTreeNode(this, filters, false);
	}

	/**
	 * Make rules tree node children
	 */
	public void updateRulesTreeNode() {
		// Rebuilds the rule branch from scratch; it can be called on its own after rules are added
		// or removed in the model.
		rules.removeAllChildren();
		List ruleList = model.getRuleList();
		// Sorting by fully qualified class name puts rules of the same kind next to each other;
		// Collections.sort is stable, so rules of one class keep the model's order. The list from
		// the model is sorted in place.
		Collections.sort(ruleList, new Comparator() {
			public int compare(Object o1, Object o2) {
				return o1.getClass().getName().compareTo(o2.getClass().getName());
			}
		});
		for (int i = 0; i < ruleList.size(); ++i) {
			Rule rule = (Rule)ruleList.get(i);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(rule);
			rules.add(node);
		}
		// The structure event comes before expanding, so the expand works on the new children.
		model.nodeStructureChanged(rules);
		JTreeUtils.expandTreeNode(this, rules, false);
	}

	/**
	 * Make filters tree node children
	 */
	public void updateFiltersTreeNode() {
		// Same rebuild as updateRulesTreeNode, for the filter list.
		filters.removeAllChildren();
		List filterList = model.getFilterList();
		// Groups filters by implementation class name; filters of one class keep the model's
		// order.
		Collections.sort(filterList, new Comparator() {
			public int compare(Object o1, Object o2) {
				return o1.getClass().getName()
					.compareTo(o2.getClass().getName());
			}
		});
		for (int i = 0; i < filterList.size(); ++i) {
			Filter filter = (Filter)filterList.get(i);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(filter);
			filters.add(node);
		}
		model.nodeStructureChanged(filters);
		JTreeUtils.expandTreeNode(this, filters, false);
	}

	/**
	 * Getter of the rendering resource tree model
	 * 
	 * @return {@code RenderingLinkTreeModel}, the model
	 */
	public RenderingLinkTreeModel getRenderingLinkTreeModel() {
		return model;
	}

	/**
	 * Turns a point in tree coordinates into a move target: a band of DROP_MARGIN pixels at the
	 * top of a row means before that node, the band at the bottom means after it, and anything
	 * between means into it as the last child. Returns null over empty space or at the top edge of
	 * the first row. Example: a row at y 100 with height 18 gives before for y 100 to 103, after
	 * for y 114 to 117, and into for y 104 to 113.
	 */
	private DropAction getDropAction(int x, int y) {
		TreePath treePath = getPathForLocation(x, y);
		if (treePath == null) {
			return null;
		}
		DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode)treePath
			.getLastPathComponent();
		Rectangle rectangle = getPathBounds(treePath);

		// before target;
		if (y - rectangle.y < DROP_MARGIN) {
			int row = getRowForPath(treePath);
			// Row 0 is the first visible row, a category node whose parent is the hidden root, so
			// dropping before it is refused.
			if (row < 1) {
				return null;
			}
			// The marker becomes a 2-pixel line straddling the row's top edge: for a row at y 100
			// it covers y 99 and 100.
			rectangle.y--;
			rectangle.height = 2;
			MoveBeforeComponentAction action = new MoveBeforeComponentAction(
				(DefaultMutableTreeNode)targetNode.getParent(), targetNode);
			action.setMarkerBounds(rectangle);
			return action;
		}
		// after target
		if (rectangle.y + rectangle.height - y - 1 < DROP_MARGIN) {
			// The marker becomes a 2-pixel line starting on the row's last pixel: for a row at y
			// 100 with height 18 it covers y 117 and 118.
			rectangle.y += rectangle.height - 1;
			rectangle.height = 2;
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)targetNode
				.getParent();
			// "After target" is "before its next sibling"; for the last child getNextSibling gives
			// null, which the move treats as appending at the end of the parent.
			DefaultMutableTreeNode beforeNode = targetNode
				.getNextSibling();
			MoveBeforeComponentAction action = new MoveBeforeComponentAction(
				parentNode, beforeNode);
			action.setMarkerBounds(rectangle);
			return action;
		}
		// into target, appended as last child
		MoveBeforeComponentAction action = new MoveBeforeComponentAction(
			targetNode, null);
		action.setMarkerBounds(rectangle);
		return action;
	}

	/**
	 * Sets the text of each tree row from the node's user object. Filter nodes are drawn by the
	 * formula renderer instead, and every other type reuses this label, whose text is chosen
	 * below.
	 */
	private static class RendererImpl extends DefaultTreeCellRenderer {
		/**
		 * Renderer for filter rows; it is configured by setDimensionalTaxonomy and setEditorView.
		 */
		private FormulaTreeNodeRenderer formulaRenderer = new FormulaTreeNodeRenderer();
		/**
		 * When null, concepts are shown as prefix:name instead of the view's label string.
		 */
		private EditorView editorView;

		/**
		 * Constructor
		 */
		public RendererImpl() {
		}

		/**
		 * {@inheritDoc}
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
			// The superclass call sets colours, icon and a default text; the branches below only
			// replace the text (and the icon for concepts), so types not listed keep the default.
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			Object userObject = node.getUserObject();
			// A Filter row is drawn with the wrapped FLFilter as the value. Both filter branches
			// return the formula renderer's component straight away, so no resource-label suffix
			// is added to them.
			if (userObject instanceof Filter) {
				Filter filter = (Filter)userObject;
				return formulaRenderer.getTreeCellRendererComponent(tree, filter
					.getFLFilter(), selected, expanded, leaf, row, hasFocus);
			} else if (userObject instanceof FLFilter) {
				// Here the node itself is passed, not its user object as in the Filter branch.
				return formulaRenderer.getTreeCellRendererComponent(tree, value,
					selected, expanded, leaf, row, hasFocus);
			} else if (userObject instanceof DocumentRoot) {
				DocumentRoot documentRoot = (DocumentRoot)userObject;
				setText("Document Root");
			} else if (userObject instanceof com.belnonex.xml.xbrl.xwand.rendering.model.Component) {
				com.belnonex.xml.xbrl.xwand.rendering.model.Component component = (com.belnonex.xml.xbrl.xwand.rendering.model.Component)userObject;
				// Each component type code picks a fixed label; codes not listed keep the default
				// text from the superclass.
				switch (component.getComponentType()) {
				case 0:
					setText("Title");
					break;
				case 1:
					setText("Paragraph");
					break;
				case 2:
					setText("List");
					break;
				case 3:
					setText("Table2D");
					break;
				case 4:
					setText("Table1D");
					break;
				case 5:
					setText("Fixed Table");
					break;
				case 100:
					Container container = (Container)component;
					// A container with axes repeats its content per axis member, so it is labelled
					// differently from one with a null or empty axis list.
					if (container.getAxes() == null
						|| container.getAxes().size() == 0) {
						setText("Container");
					} else {
						setText("Repeating Container");
					}
					break;
				case 101:
					setText("Component Table");
					break;
				}
			} else if (userObject instanceof Value) {
				Value value2 = (Value)userObject;
				// Fact, label and dimension-label values add the concept or dimension as
				// prefix:name when one is set; a static value shows its text in double quotes.
				switch (value2.getValueType()) {
				case Value.TYPE_FACT:
					FactValue factValue = (FactValue)value2;
					setText("Fact Value");
					ElementDecl decl = factValue.getConcept();
					if (decl != null) {
						setText(getText() + " : " + decl.getPrefix() + ":"
							+ decl.getName());
					}
					break;
				case Value.TYPE_LABEL:
					LabelValue labelValue = (LabelValue)value2;
					setText("Label Value");
					decl = labelValue.getConcept();
					if (decl != null) {
						setText(getText() + " : " + decl.getPrefix() + ":"
							+ decl.getName());
					}
					break;
				case Value.TYPE_CONTEXT:
					setText("Context Value");
					break;
				case Value.TYPE_STATIC:
					StaticValue staticValue = (StaticValue)value2;
					// For a static value of abc the row reads "abc", quotes included.
					setText("\"" + staticValue.getValue() + "\"");
					break;
				case Value.TYPE_FORMAT_TITLE:
					setText("Format Title Value");
					break;
				case Value.TYPE_PERIOD:
					setText("Period Value");
					break;
				case Value.TYPE_CONDITIONAL:
					setText("Conditional Value");
					break;
				case Value.TYPE_IMAGE:
					setText("Image Value");
					break;
				case Value.TYPE_COMPUTE:
					setText("Compute Value");
					break;
				case Value.TYPE_COUNTER:
					setText("Counter Value");
					break;
				case Value.TYPE_AXIS:
					setText("Axis Value");
					break;
				case Value.TYPE_DIMENSION_LABEL:
					DimensionLabelValue dimensionLabelValue = (DimensionLabelValue)value2;
					setText("Dimension Label Value");
					decl = dimensionLabelValue.getDimension();
					if (decl != null) {
						setText(getText() + " Dimension : " + decl.getPrefix()
							+ ":" + decl.getName());
					}
					break;
				}
			} else if (userObject instanceof Axis) {
				Axis axis = (Axis)userObject;
				switch (axis.getAxisType()) {
				case Axis.AXIS_TYPE_RELATIONSHIP:
					setText("Relationship Axis");
					break;
				case Axis.AXIS_TYPE_CONTEXT:
					setText("Context Axis");
					break;
				case Axis.AXIS_TYPE_DIMENSION:
					setText("Dimension Axis");
					break;
				case Axis.AXIS_TYPE_TUPLE:
					setText("Tuple Axis");
					break;
				case Axis.AXIS_TYPE_ISOLATED_CONCEPT:
					setText("Isolated Concept Axis");
					break;
				}
			} else if (userObject instanceof Condition) {
				Condition condition = (Condition)userObject;
				// Fact conditions show the concept, if any, and then the condition expression,
				// each after " : "; concept and dimension-member conditions list their elements
				// separated by commas, skipping null entries.
				switch (condition.getConditionType()) {
				case Condition.CONDITION_TYPE_RELATIONSHIP_EXISTENCE:
					setText("Relationship Existence Condition");
					break;
				case Condition.CONDITION_TYPE_FACT:
					FactCondition factCondition = (FactCondition)condition;
					setText("Fact Condition");
					ElementDecl decl = factCondition.getConcept();
					if (decl != null) {
						setText(getText() + " : " + decl.getPrefix() + ":"
							+ decl.getName());
					}
					setText(getText() + " : "
						+ factCondition.getConditionExpression());
					break;
				case Condition.CONDITION_TYPE_CONCEPT:
					ConceptCondition conceptCondition = (ConceptCondition)condition;
					// With two concepts a:x and a:y the text is "Concept Condition : a:x, a:y".
					StringBuffer text = new StringBuffer(
						"Concept Condition : ");
					int count = conceptCondition.getConceptCount();
					for (int i = 0; i < count; ++i) {
						decl = conceptCondition.getConcept(i);
						if (decl != null) {
							if (i > 0) {
								text.append(", ");
							}
							text.append(decl.getPrefix() + ":" + decl.getName());
						}
					}
					setText(text.toString());
					break;
				case Condition.CONDITION_TYPE_DIMENSION_MEMBER:
					DimensionMemberCondition dimensionCondition = (DimensionMemberCondition)condition;
					// The text is built as "[Dimension] prefix:name  [Members]" followed by the
					// member list.
					text = new StringBuffer("Dimension Member Condition : ");
					ElementDecl dimensionDecl = dimensionCondition
						.getDimensionItem();
					text.append("[Dimension] ");
					text.append(dimensionDecl.getPrefix() + ":"
						+ dimensionDecl.getName());
					text.append("  [Members]");
					count = dimensionCondition.getMemberCount();
					for (int i = 0; i < count; ++i) {
						ElementDecl memberDecl = dimensionCondition
							.getMember(i);
						if (memberDecl != null) {
							if (i > 0) {
								text.append(", ");
							}
							text.append(memberDecl.getPrefix() + ":"
								+ memberDecl.getName());
						}
					}
					setText(text.toString());
					break;
				case Condition.CONDITION_TYPE_NOT:
					setText("Not Condition");
					break;
				case Condition.CONDITION_TYPE_AND:
					setText("And Condition");
					break;
				case Condition.CONDITION_TYPE_OR:
					setText("Or Condition");
					break;
				}
			} else if (userObject instanceof FixedTableRow) {
				setText("Row");
			} else if (userObject instanceof FixedTableCell) {
				setText("Cell");
			} else if (userObject instanceof Sequence) {
				setText("Line");
			} else if (userObject instanceof NumberFormatRule) {
				setText("Number Format Rule");
			} else if (userObject instanceof StringFormatRule) {
				setText("String Format Rule");
			} else if (userObject instanceof ContextFormatRule) {
				setText("Context Format Rule");
			} else if (userObject instanceof DateTimeFormatRule) {
				setText("DateTime Format Rule");
			} else if (userObject instanceof ContextGroupingRule) {
				setText("Context Grouping Rule");
			} else if (userObject instanceof LabelSelectionRule) {
				setText("Label Selection Rule");
			} else if (userObject instanceof ConditionalSingleton) {
				setText("When");
			} else if (userObject instanceof ElementDecl) {
				ElementDecl elementDecl = (ElementDecl)userObject;
				// Concepts are the one case where the icon is also replaced, using the element's
				// own icon.
				setIcon(XWandSwingUtils.getIcon(elementDecl, true, false));
				if (editorView == null) {
					setText(elementDecl.getPrefix() + ":"
						+ elementDecl.getName());
				} else {
					setText(editorView.getLabelString(elementDecl));
				}
			} else if (userObject instanceof RenderingComponentDelegate) {
				setText(((RenderingComponentDelegate)userObject).getName());
			}
			// Checked after, and separately from, the chain above, so any rendering resource with
			// a resource label gets " : label" after the text chosen there, for example "Title :
			// Summary".
			if (userObject instanceof RenderingResource) {
				RenderingResource resource = (RenderingResource)userObject;
				if (resource.getResourceLabel() != null) {
					setText(getText() + " : " + resource.getResourceLabel());
				}
			}
			return this;
		}

		/**
		 * Set the formula link model to which the dimension taxonomy has been
		 * set
		 * 
		 * @param taxonomy the dimension taxonomy
		 */
		public void setDimensionalTaxonomy(DimensionalTaxonomy taxonomy) {
			// The same taxonomy is used as both input and output of a new formula link model,
			// which is what the formula renderer uses to resolve filters.
			FormulaLinkModel model = new FormulaLinkModel();
			model.setInputTaxonomySet(taxonomy);
			model.setOutputTaxonomySet(taxonomy);
			formulaRenderer.setFormulaLinkModel(model);
		}

		/**
		 * Set the editor view
		 * 
		 * @param editorView the editor view
		 */
		public void setEditorView(EditorView editorView) {
			// Kept for concept labels in getTreeCellRendererComponent and also wrapped for the
			// formula renderer, with the same view filling all three of its roles.
			this.editorView = editorView;
			FormulaEditorView formulaEditorView = new FormulaEditorView();
			formulaEditorView.setFormulaResourceEditorView(editorView);
			formulaEditorView.setInputTaxonomyEditorView(editorView);
			formulaEditorView.setOutputTaxonomyEditorView(editorView);
			formulaRenderer.setFormulaEditorView(formulaEditorView);
		}
	}

	/**
	 * Carries the dragged TreeNode array itself, under a flavor built from TreeNode.class, which
	 * drop() finds by comparing each flavor's representation class.
	 */
	private static class TreeNodeTransferable extends TransferableBase {
		/**
		 * Constructor
		 * 
		 * @param treeNodes the tree nodes
		 */
		public TreeNodeTransferable(TreeNode[] treeNodes) {
			addDataFlavorToObjectMap(createDataFlavor(TreeNode.class,
				"Tree nodes"), treeNodes);
		}
	}

	/**
	 * Starts drags from this tree; the drops themselves are handled by DropTargetListenerImpl.
	 */
	private class MyTransferHanlder extends TransferHandler {
		/**
		 * {@inheritDoc}
		 */
		protected Transferable createTransferable(JComponent c) {
			// Only a selection of exactly one node can be dragged; with no node or with several,
			// no transferable is made and no drag starts.
			TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(RenderingLinkTree.this);
			if (treeNodes.length == 0) {
				return null;
			}
			if (treeNodes.length != 1) {
				return null;
			}
			return new TreeNodeTransferable(treeNodes);
		}

		/**
		 * {@inheritDoc}
		 */
		public int getSourceActions(JComponent c) {
			// Both copy and move are offered, but the drop code always moves the node.
			return TransferHandler.COPY_OR_MOVE;
		}
	}

	/**
	 * Shows the drop marker during a drag and performs the move on drop, computing the target
	 * again from the pointer position each time through getDropAction.
	 */
	private class DropTargetListenerImpl implements DropTargetListener {
		/**
		 * Constructor
		 */
		public DropTargetListenerImpl() {
		}

		/**
		 * {@inheritDoc}
		 */
		public void dragEnter(DropTargetDragEvent dtde) {
			// do nothing
		}

		public void dragExit(DropTargetEvent dte) {
			// The marker is hidden when the pointer leaves the tree so no stale line stays behind.
			dropMarkComponent.setVisible(false);
		}

		/**
		 * {@inheritDoc}
		 */
		public void dragOver(DropTargetDragEvent event) {
			Point point = event.getLocation();
			// Over empty space the method returns early and leaves the marker where it last was.
			DropAction dropAction = getDropAction(point.x, point.y);
			if (dropAction == null) {
				return;
			}
			Rectangle rectangle = dropAction.getMarkerBounds();
			// The marker rectangle is in tree coordinates, which suits the mark component because
			// it is a child of the tree.
			dropMarkComponent.setBounds(rectangle);
			dropMarkComponent.setVisible(true);
		}

		/**
		 * {@inheritDoc}
		 */
		public void dropActionChanged(DropTargetDragEvent dtde) {
			// do nothing
		}

		/**
		 * {@inheritDoc}
		 */
		public void drop(DropTargetDropEvent event) {
			// The marker is hidden first so it is gone however the drop ends.
			dropMarkComponent.setVisible(false);
			Transferable transferable = event.getTransferable();
			DataFlavor dataFlavor = null;
			// find flavor
			DataFlavor flavors[] = transferable.getTransferDataFlavors();
			// Only the TreeNode flavor made by TreeNodeTransferable is accepted; a transfer from
			// anywhere else that lacks it is rejected.
			for (int i = 0; i < flavors.length; i++) {
				DataFlavor flavor = flavors[i];
				if (TreeNode.class.equals(flavor.getRepresentationClass())) {
					dataFlavor = flavor;
					break;
				}
			}
			if (dataFlavor == null) {
				event.rejectDrop();
				return;
			}
			Point point = event.getLocation();
			// The target is computed again from the drop point, not kept from the last dragOver.
			DropAction dropAction = getDropAction(point.x, point.y);
			if (dropAction == null) {
				event.rejectDrop();
				return;
			}
			try {
				TreeNode[] target = (TreeNode[])transferable
					.getTransferData(dataFlavor);
				// The array holds the node objects themselves, so the move acts on this tree's own
				// nodes.
				dropAction.drop(target);
				event.dropComplete(true);
				return;
			} catch (UnsupportedFlavorException e) {
				event.rejectDrop();
			} catch (IOException e) {
				event.rejectDrop();
			}
		}
	}

	/**
	 * Moves the dropped nodes so they become children of parentNode placed just before beforeNode,
	 * or at the end when beforeNode is null. The model is changed first and the tree nodes are
	 * then moved to the same positions.
	 */
	private class MoveBeforeComponentAction extends DropAction {
		private DefaultMutableTreeNode parentNode;
		private DefaultMutableTreeNode beforeNode;

		/**
		 * Constructor
		 * 
		 * @param parentNode the parent node
		 * @param beforeNode the node before which the moved nodes are inserted
		 */
		public MoveBeforeComponentAction(DefaultMutableTreeNode parentNode,
			DefaultMutableTreeNode beforeNode) {
			this.parentNode = parentNode;
			this.beforeNode = beforeNode;
		}

		/**
		 * {@inheritDoc}
		 */
		public void drop(final TreeNode[] nodes) {
			// The user objects are the model objects to move; their types decide below whether the
			// move is allowed.
			Object[] objs = new Object[nodes.length];
			for (int i = 0; i < nodes.length; ++i) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes[i];
				objs[i] = node.getUserObject();
			}
			// Delegate nodes stand in for a model object, so the real target is unwrapped before
			// its type is checked.
			Object target = parentNode.getUserObject();
			if (target instanceof RenderingComponentDelegate) {
				target = ((RenderingComponentDelegate)target).getDelegate();
			}
			final List changedNodes = new ArrayList();
			// The drop parent is always refreshed; moveNode adds the old parents of the moved
			// nodes.
			changedNodes.add(parentNode);
			boolean ok = false;
			if (target instanceof DocumentRootImpl) {
				ok = moveDocumentRoot((DocumentRootImpl)target, nodes, objs,
					changedNodes);
			} else if (target instanceof ContainerImpl) {
				ok = moveContainer((ContainerImpl)target, nodes, objs,
					changedNodes);
			} else if (target instanceof AxisListImpl) {
				ok = moveAxis((AxisListImpl)target, nodes, objs, changedNodes);
			} else if (target instanceof SingletonImpl) {
				// A singleton and a fixed table cell are not lists themselves; their value lists
				// receive the moved values.
				ok = moveValue((ValueListImpl)((SingletonImpl)target)
					.getValues(), nodes, objs, changedNodes);
			} else if (target instanceof FixedTableCellImpl) {
				ok = moveValue((ValueListImpl)((FixedTableCellImpl)target)
					.getValues(), nodes, objs, changedNodes);
			} else if (target instanceof ElementDeclListImpl) {
				ok = moveElementDecl((ElementDeclListImpl)target, nodes, objs,
					changedNodes);
			}
			// A target of no listed type, or a move refused by its helper, leaves ok false and
			// nothing is refreshed or reselected.
			if (ok) {
				// The refresh is put on the event queue, so it runs after the current drop event
				// has been handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						int size = changedNodes.size();
						for (int i = 0; i < size; ++i) {
							DefaultMutableTreeNode changedNode = (DefaultMutableTreeNode)changedNodes
								.get(i);
							((DefaultTreeModel)getModel())
								.nodeStructureChanged(changedNode);
						}
						// After the structure events the old paths are gone, so the moved nodes
						// are selected again at their new paths.
						clearSelection();
						for (int i = 0; i < nodes.length; ++i) {
							DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)nodes[i];
							TreePath treePath = new TreePath(selectedNode
								.getPath());
							addSelectionPath(treePath);
						}
					}
				});
			}
		}

		/**
		 * Only containers can go under the document root; any other object among the dropped ones
		 * refuses the whole move before anything changes.
		 */
		private boolean moveDocumentRoot(DocumentRootImpl target,
			TreeNode[] nodes, Object[] objs, List changedNodes) {
			ContainerImpl[] containerImpls = new ContainerImpl[objs.length];
			for (int i = 0; i < objs.length; ++i) {
				if (!(objs[i] instanceof ContainerImpl)) {
					return false;
				}
				containerImpls[i] = (ContainerImpl)objs[i];
			}
			Object userObject = beforeNode == null ? null : beforeNode.getUserObject();
			// The insert position is read from the target list before any node is removed, and is
			// lowered by one for each moved item taken from ahead of it in the same list.
			// Each moved item i then goes to index + i, so the dropped items keep their order. For
			// index 2 and three items, they land at 2, 3 and 4. -1 means append at the end.
			int index = -1;
			// If the before-node holds no container from this list (null, or another type), index
			// stays -1 and the containers are appended.
			if (userObject instanceof ContainerImpl) {
				index = target.getContents().indexOf(
					(ContainerImpl)userObject);
			}
			for (int i = 0; i < containerImpls.length; ++i) {
				ContainerImpl containerImpl = containerImpls[i];
				// remove moved node
				RenderingResource parentResoruce = containerImpl
					.getParentResource();
				// Example: contents A, B, C, D with A dropped before D gives index 3; A sits at 0,
				// which is below 3, so index becomes 2, and after A is removed it goes to 2,
				// giving B, C, A, D.
				if (parentResoruce == target
					&& target.getContents().indexOf(containerImpl) < index) {
					--index;
				}
				// The container is taken out of its old parent, which may be the document root or
				// another container.
				if (parentResoruce instanceof DocumentRootImpl) {
					((DocumentRootImpl)parentResoruce)
						.removeContent(containerImpl);
				} else if (parentResoruce instanceof ContainerImpl) {
					((ContainerImpl)parentResoruce)
						.removeContainedComponent(containerImpl);
				}
				// insert moved node
				if (index == -1) {
					target.addContent(containerImpl);
				} else {
					target.addContent(index + i, containerImpl);
				}
				// update parent and modify tree nodes
				containerImpl.setParentResource(target);
				DefaultMutableTreeNode movedNode = (DefaultMutableTreeNode)nodes[i];
				// The tree node goes to the same adjusted index as the model object, which relies
				// on the children of parentNode being in the same order as the document contents.
				moveNode(parentNode, movedNode, index, i, changedNodes);
			}
			return true;
		}

		/**
		 * Moves any component into a container, using the same index handling as moveDocumentRoot.
		 */
		private boolean moveContainer(ContainerImpl target, TreeNode[] nodes,
			Object[] objs, List changedNodes) {
			ComponentImpl[] componentImpls = new ComponentImpl[objs.length];
			for (int i = 0; i < objs.length; ++i) {
				if (!(objs[i] instanceof ComponentImpl)) {
					return false;
				}
				componentImpls[i] = (ComponentImpl)objs[i];
				// isNodeAncestor is also true when the nodes are the same, so dropping a node onto
				// itself or anywhere in its own subtree is refused.
				if (parentNode.isNodeAncestor(nodes[i])) {
					return false;
				}
			}
			Object userObject = beforeNode == null ? null : beforeNode.getUserObject();
			int index = -1;
			if (userObject instanceof ComponentImpl) {
				index = target.getContainedComponents().indexOf(
					(ComponentImpl)userObject);
			}
			for (int i = 0; i < componentImpls.length; ++i) {
				ComponentImpl componentImpl = componentImpls[i];
				// remove moved node
				RenderingResource parentResoruce = componentImpl
					.getParentResource();
				if (parentResoruce == target
					&& target.getContainedComponents().indexOf(componentImpl) < index) {
					--index;
				}
				// A component whose parent is the document root is removed as a Container there,
				// since that is what the document root's contents hold.
				if (parentResoruce instanceof DocumentRootImpl) {
					((DocumentRootImpl)parentResoruce)
						.removeContent((Container)componentImpl);
				} else if (parentResoruce instanceof ContainerImpl) {
					((ContainerImpl)parentResoruce)
						.removeContainedComponent(componentImpl);
				}
				// insert moved node
				if (index == -1) {
					target.addContainedComponent(componentImpl);
				} else {
					target.addContainedComponent(index + i, componentImpl);
				}
				// update parent and modify tree nodes
				componentImpl.setParentResource(target);
				DefaultMutableTreeNode movedNode = (DefaultMutableTreeNode)nodes[i];
				moveNode(parentNode, movedNode, index, i, changedNodes);
			}
			return true;
		}

		/**
		 * Reorders axes between axis lists; each moved axis must currently sit under a node
		 * holding an AxisListImpl, otherwise the move is refused before anything changes.
		 */
		private boolean moveAxis(AxisListImpl target, TreeNode[] nodes,
			Object[] objs, List changedNodes) {
			Axis[] axes = new Axis[objs.length];
			for (int i = 0; i < objs.length; ++i) {
				if (!(objs[i] instanceof Axis)) {
					return false;
				}
				axes[i] = (Axis)objs[i];
				if (!(getParentUserObject((DefaultMutableTreeNode)nodes[i]) instanceof AxisListImpl)) {
					return false;
				}
			}
			Object userObject = beforeNode == null ? null : beforeNode.getUserObject();
			int index = -1;
			if (userObject instanceof Axis) {
				index = target.indexOf((Axis)userObject);
			}
			for (int i = 0; i < axes.length; ++i) {
				Axis axis = axes[i];
				DefaultMutableTreeNode movedNode = (DefaultMutableTreeNode)nodes[i];
				// The source list is taken from the moved node's tree parent, not from the axis,
				// so the tree must match the model.
				AxisListImpl list = (AxisListImpl)getParentUserObject(movedNode);
				if (list == target && target.indexOf(axis) < index) {
					--index;
				}
				list.remove(axis);
				// insert moved node
				if (index == -1) {
					target.add(axis);
				} else {
					target.add(index + i, axis);
				}
				// modify tree node
				moveNode(parentNode, movedNode, index, i, changedNodes);
			}
			return true;
		}

		/**
		 * Moves values between value lists, which may belong to a singleton, a fixed table cell or
		 * be lists in their own right; a value whose tree parent resolves to no list refuses the
		 * move.
		 */
		private boolean moveValue(ValueListImpl target, TreeNode[] nodes,
			Object[] objs, List changedNodes) {
			Value[] values = new Value[objs.length];
			for (int i = 0; i < objs.length; ++i) {
				if (!(objs[i] instanceof Value)) {
					return false;
				}
				values[i] = (Value)objs[i];
				if (!(getParentValueList((DefaultMutableTreeNode)nodes[i]) != null)) {
					return false;
				}
			}
			Object userObject = beforeNode == null ? null : beforeNode.getUserObject();
			int index = -1;
			if (userObject instanceof Value) {
				index = target.indexOf((Value)userObject);
			}
			for (int i = 0; i < values.length; ++i) {
				Value value = values[i];
				DefaultMutableTreeNode movedNode = (DefaultMutableTreeNode)nodes[i];
				ValueListImpl list = getParentValueList(movedNode);
				if (list == target && target.indexOf(value) < index) {
					--index;
				}
				list.remove(value);
				// insert moved node
				if (index == -1) {
					target.add(value);
				} else {
					target.add(index + i, value);
				}
				// modify tree node
				moveNode(parentNode, movedNode, index, i, changedNodes);
			}
			return true;
		}

		/**
		 * Moves concepts between concept lists, including the concept list of an isolated concept
		 * axis; a concept whose tree parent resolves to no list refuses the move.
		 */
		private boolean moveElementDecl(ElementDeclListImpl target,
			TreeNode[] nodes, Object[] objs, List changedNodes) {
			ElementDecl[] decls = new ElementDecl[objs.length];
			for (int i = 0; i < objs.length; ++i) {
				if (!(objs[i] instanceof ElementDecl)) {
					return false;
				}
				decls[i] = (ElementDecl)objs[i];
				if (!(getParentElementDeclList((DefaultMutableTreeNode)nodes[i]) != null)) {
					return false;
				}
			}
			Object userObject = beforeNode == null ? null : beforeNode.getUserObject();
			int index = -1;
			if (userObject instanceof ElementDecl) {
				index = target.indexOf((ElementDecl)userObject);
			}
			for (int i = 0; i < decls.length; ++i) {
				ElementDecl decl = decls[i];
				DefaultMutableTreeNode movedNode = (DefaultMutableTreeNode)nodes[i];
				ElementDeclListImpl list = getParentElementDeclList(movedNode);
				if (list == target && target.indexOf(decl) < index) {
					--index;
				}
				list.remove(decl);
				// insert moved node
				if (index == -1) {
					target.add(decl);
				} else {
					target.add(index + i, decl);
				}
				// modify tree node
				moveNode(parentNode, movedNode, index, i, changedNodes);
			}
			return true;
		}

		/**
		 * Resolves the tree parent of a node to the value list that holds it, looking through
		 * singletons and fixed table cells; returns null for any other parent.
		 */
		private ValueListImpl getParentValueList(DefaultMutableTreeNode node) {
			Object obj = getParentUserObject(node);
			if (obj instanceof SingletonImpl) {
				obj = ((SingletonImpl)obj).getValues();
			}
			if (obj instanceof FixedTableCellImpl) {
				obj = ((FixedTableCellImpl)obj).getValues();
			}
			if (obj instanceof ValueListImpl) {
				return (ValueListImpl)obj;
			}
			return null;
		}

		/**
		 * Resolves the tree parent of a node to the concept list that holds it, looking through an
		 * isolated concept axis; returns null otherwise.
		 */
		private ElementDeclListImpl getParentElementDeclList(
			DefaultMutableTreeNode node) {
			Object obj = getParentUserObject(node);
			if (obj instanceof IsolatedConceptAxisImpl) {
				obj = ((IsolatedConceptAxisImpl)obj).getConcepts();
			}
			if (obj instanceof ElementDeclListImpl) {
				return (ElementDeclListImpl)obj;
			}
			return null;
		}

		/**
		 * Gives the model object behind a node's tree parent, unwrapping a delegate; returns null
		 * when the node has no parent.
		 */
		private Object getParentUserObject(DefaultMutableTreeNode node) {
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node
				.getParent();
			if (parentNode == null) {
				return null;
			}
			Object userObject = parentNode.getUserObject();
			if (userObject instanceof RenderingComponentDelegate) {
				userObject = ((RenderingComponentDelegate)userObject).getDelegate();
			}
			return userObject;
		}

		/**
		 * Moves one tree node under parentNode at firstIndex + index, the same place its model
		 * object went, or appends it when firstIndex is -1. It also adds the node's old parent to
		 * changedNodes.
		 */
		private void moveNode(DefaultMutableTreeNode parentNode,
			DefaultMutableTreeNode movedNode, int firstIndex, int index,
			List changedNodes) {
			DefaultMutableTreeNode movedNodeParent = (DefaultMutableTreeNode)movedNode
				.getParent();
			// changedNodes is kept free of nested entries: the old parent is skipped when it or an
			// ancestor of it is already listed, and listed descendants of it are removed, because
			// a structure event on a node refreshes its whole subtree.
			if (!changedNodes.contains(movedNodeParent)) {
				boolean doAdd = true;
				for (Iterator iter = changedNodes.iterator(); iter.hasNext();) {
					DefaultMutableTreeNode currentParent = (DefaultMutableTreeNode)iter
						.next();
					if (movedNodeParent.isNodeAncestor(currentParent)) {
						doAdd = false;
						break;
					}
					if (movedNodeParent.isNodeDescendant(currentParent)) {
						iter.remove();
					}
				}
				if (doAdd) {
					changedNodes.add(movedNodeParent);
				}
			}
			((DefaultMutableTreeNode)movedNode.getParent()).remove(movedNode);
			if (firstIndex == -1) {
				parentNode.add(movedNode);
			} else {
				parentNode.insert(movedNode, firstIndex + index);
			}
		}
	}

	/**
	 * A planned drop: where the marker goes while dragging, and what drop() does with the dragged
	 * nodes.
	 */
	private static abstract class DropAction {
		// the marker boundary
		private Rectangle markerBounds;

		/**
		 * Getter of the marker bounds
		 * 
		 * @return {@code Rectangle}, the marker boundary
		 */
		public Rectangle getMarkerBounds() {
			// In tree coordinates; dragOver uses it directly as the bounds of the marker
			// component.
			return markerBounds;
		}

		/**
		 * Setter of the marker bounds
		 * 
		 * @param bounds the marker boundary
		 */
		public void setMarkerBounds(Rectangle bounds) {
			this.markerBounds = bounds;
		}

		/**
		 * Drop action
		 * 
		 * @param nodes the moved nodes
		 */
		public abstract void drop(TreeNode[] nodes);
	}
}
