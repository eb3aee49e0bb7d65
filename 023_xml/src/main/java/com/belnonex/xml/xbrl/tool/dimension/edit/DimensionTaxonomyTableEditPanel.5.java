package com.belnonex.xml.xbrl.tool.dimension.edit;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.ObjectGridCell;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.TypedDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.editlink.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.tool.dimension.editlink.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DimensionTaxonomyTableEditPanel extends JPanel
{
	/** スクロールペイン */
	protected DimensionTaxonomyTableScrollPane scrollPane;
	protected PrimaryItemSelectionPanel primaryItemPanel;
	private DimensionalTaxonomy dimensionTaxonomy;
	private DimensionTaxonomyTableEditHandler editHandler;
	private JRootPane rootPane;
	private JComponent dropMarkComponent;
	/**
	 * 列ヘッダーへのドロップを処理するクラス
	 */
	private class ColumnHeaderDropTarget extends HeaderDropTargetBase
	{
		public ColumnHeaderDropTarget(DraggableSelectableGridCellPane cellPane)
		{
			super(cellPane, true);
		}
		
		protected void setupDropMarkRectangle(Rectangle rect)
		{
			switch (dropPosition)
			{
			case DROP_POSITION_INSERT_BEFORE:
				// Turns the cell rectangle into a 2 pixel vertical line centred on the left edge.
				// For x=100 the line covers 99..100.
				rect.x -= 1;
				rect.width = 2;
				break;
				
			case DROP_POSITION_INSERT_AFTER:
				// The line is centred on the right edge. For x=100 and width 80 it starts at 179.
				// For ADD_CHILD the whole cell rectangle is kept.
				rect.x += rect.width - 1;
				rect.width = 2;
				break;
			}
			dropMarkComponent.setBounds(rect);
		}
		
		protected int getDropPosition(Point dropMousePoint, Rectangle cellBounds)
		{
			// A drop within 10 pixels of the left or right edge inserts a sibling, and anywhere
			// else adds a child. For a cell at x=100 with width 80, x<110 inserts before, x>170
			// inserts after, and 110..170 adds a child.
			if ((dropMousePoint.x - cellBounds.x) < 10)
			{
				return DROP_POSITION_INSERT_BEFORE;
				
			}
			else if (((cellBounds.x + cellBounds.width) - dropMousePoint.x) < 10)
			{
				return DROP_POSITION_INSERT_AFTER;
			}
			else
			{
				return DROP_POSITION_ADD_CHILD;
			}
		}
	}

	/**
	 * 行ヘッダーへのドロップを処理するクラス
	 */
	private class RowHeaderDropTarget extends HeaderDropTargetBase
	{
		public RowHeaderDropTarget(DraggableSelectableGridCellPane cellPane)
		{
			super(cellPane, false);
		}

		protected void setupDropMarkRectangle(Rectangle rect)
		{
			switch (dropPosition)
			{
			case DROP_POSITION_INSERT_BEFORE:
				// Turns the cell rectangle into a 2 pixel horizontal line centred on the top edge.
				// INSERT_AFTER centres it on the bottom edge instead.
				rect.y -= 1;
				rect.height = 2;
				break;
				
			case DROP_POSITION_INSERT_AFTER:
				rect.y += rect.height - 1;
				rect.height = 2;
				break;
			}
			dropMarkComponent.setBounds(rect);
		}
		
		protected int getDropPosition(Point dropMousePoint, Rectangle cellBounds)
		{
			// Row headers use a 5 pixel band at the top and bottom edges. For a cell at y=40 with
			// height 20, y<45 inserts before, y>55 inserts after, and 45..55 adds a child.
			if ((dropMousePoint.y - cellBounds.y) < 5)
			{
				return DROP_POSITION_INSERT_BEFORE;
				
			}
			else if (((cellBounds.y + cellBounds.height) - dropMousePoint.y) < 5)
			{
				return DROP_POSITION_INSERT_AFTER;
			}
			else
			{
				return DROP_POSITION_ADD_CHILD;
			}
		}
	}

	/**
	 * ヘッダーへのドロップを処理するクラスの基底クラス
	 */
	private abstract class HeaderDropTargetBase extends ElementDeclDropTarget
		implements ChangeListener
	{
		/**
		 * Drop positions. UNAVAILABLE makes the drop handlers ignore the drop.
		 */
		protected static final int DROP_POSITION_UNAVAILABLE = -1;
		protected static final int DROP_POSITION_ADD_CHILD = 0;
		protected static final int DROP_POSITION_INSERT_BEFORE = 1;
		protected static final int DROP_POSITION_INSERT_AFTER = 2;
		
		DraggableSelectableGridCellPane cellPane;
		int dropPosition = DROP_POSITION_UNAVAILABLE;
		boolean columnHeader;
		boolean dragging = false;
		
		public HeaderDropTargetBase(DraggableSelectableGridCellPane cellPane,
			boolean columnHeader)
		{
			super(cellPane);
			
			this.cellPane = cellPane;
			this.columnHeader = columnHeader;
			if (columnHeader)
			{
				// Listens to the header viewport so that stateChanged can follow scrolling during
				// a drag.
				scrollPane.getColumnHeader().addChangeListener(this);
			}
			else
			{
				scrollPane.getRowHeader().addChangeListener(this);
			}
		}

		/**
		 * While a drag is in progress the header viewport can be scrolled on its own (for example
		 * by drag autoscroll), so the matching scroll bar is moved to the header's offset to keep
		 * the header and the body aligned. Outside a drag this listener does nothing.
		 */
		public void stateChanged(ChangeEvent e) {
			if (!dragging) return;

			int position;
			JScrollBar scrollBar;
			if (columnHeader)
			{
				position = scrollPane.getColumnHeader().getViewPosition().x;
				scrollBar = scrollPane.getHorizontalScrollBar();
			}
			else
			{
				position = scrollPane.getRowHeader().getViewPosition().y;
				scrollBar = scrollPane.getVerticalScrollBar();
			}
			if (scrollBar.getValue() != position)
			{
				scrollBar.setValue(position);
			}
		}

		protected void dimensionComponentDropped(DimensionComponent[] dropComponents)
		{
			if (dropPosition == DROP_POSITION_UNAVAILABLE) return;
			
			// Collect the distinct element declarations of the dropped components.
			DimensionComponent component = dropComponents[0];
			DimensionComponentCategory category = getDimensionComponentCategoryFromDimensionComponent(
				component);
			if (category == null) return;
			
			List declList = new ArrayList(dropComponents.length);
			for (int i = 0; i < dropComponents.length; i++)
			{
				component = dropComponents[i];
				ElementDecl decl = getElementDeclFromDimensionComponent(component);
				if (decl != null && !declList.contains(decl))
				{
					declList.add(decl);
				}
			}
			
			ElementDecl[] decls = (ElementDecl[])declList.toArray(
				new ElementDecl[declList.size()]);
			elementDroppedSub(category, decls);
		}
		
		protected void elementDropped(ElementDecl[] decls)
		{
			if (dropPosition == DROP_POSITION_UNAVAILABLE) return;
			
			// A null category skips the different-axis check in elementDroppedSub.
			elementDroppedSub(null, decls);
		}
		
		private void elementDroppedSub(DimensionComponentCategory insertType,
			ElementDecl[] decls)
		{
			// ドロップされたセル位置を取得する
			Point dropMousePoint = getDroppedMousePoint();
			CellPosition cellPosition = cellPane.getCellPositionAt(
				dropMousePoint.x, dropMousePoint.y);
			if (cellPosition == null) return;
			
			// ドロップされたセルを取得する
			GridCell cell = cellPane.getStyledSheet().getCell(
				cellPosition.getRow(), cellPosition.getColumn());
			if (!(cell instanceof ObjectGridCell)) return;
			DimensionComponent component = (DimensionComponent)
				((ObjectGridCell)cell).getObject();
			
			// 異なる軸にドロップされたかどうかをチェックする
			DimensionComponentCategory dropCategory = getDimensionComponentCategoryFromDimensionComponent(
				component);
			// Members dragged from one axis cannot be dropped onto another axis.
			if (insertType != null && dropCategory != insertType)
			{
				MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(
					DimensionTaxonomyTableEditPanel.this),
					MessageCreator.createMessage("xbrldimensionplugin.errCannotMoveMembersToDifferentAxis"),
					0);
				return;
			}
			
			// Check if the drop target is a root component of its category.
			boolean moveToAnotherSubTree = isRootDimensionComponent(dropCategory,
				component);
			String arcrole = "http://xbrl.org/int/dim/arcrole/domain-member";
			DimensionComponent parent = null;
			ExplicitDimensionItem dimensionItem = null;
			ElementDecl dimensionHasFrom = null;

			if (dropCategory instanceof XBRLDimensionsDimensionComponentCategory)
			{
				dimensionItem = (ExplicitDimensionItem) ((XBRLDimensionsDimensionComponentCategory)
					dropCategory).getDimensionItem();
				dimensionHasFrom = dimensionItem.getElementDecl();
				// 明示次元の場合、PrimaryItemないでの重複チェックを行う。
				for (int i = 0; i < decls.length; i++)
				{
					ElementDecl decl = decls[i];
					// One already used element aborts the whole drop, not just that element.
					if (checkUsedAsDomainMemberOrPrimaryItem(
								primaryItemPanel.getPrimaryItem(),
								decl, true, false))
							return;
				}
			}
			else
			{
				// PrimaryItemないでの重複チェックを行う
				for (int i = 0; i < decls.length; i++)
				{
					ElementDecl decl = decls[i];
					if (checkUsedAsDomainMemberOrPrimaryItem(
								primaryItemPanel.getPrimaryItem(),
								decl, false, true))
							return;
				}
			}
			
			// Retrieve ElementDecls for the new domain-member.
			ElementDecl declFrom = null;
			ElementDecl declTo = null;
			// At the root of an explicit dimension, a root without a member element, or a
			// before/after drop, builds a dimension-domain arc from the dimension element. For
			// before/after, declTo names the sibling that comes after the insertion point.
			if (moveToAnotherSubTree)
			{
				// 二軸情報が表示されている場合明示次元として扱う
				if (dropCategory instanceof XBRLDimensionsDimensionComponentCategory)
				{
					declFrom = ((XBRLDimensionsDimensionComponentCategory)
						dropCategory).getDimensionItem().getElementDecl();
					switch (dropPosition)
					{
					case DROP_POSITION_ADD_CHILD:
						if (((ExplicitDomainMemberDimensionComponent)component).getMemberElementDecl() == null)
						{
							arcrole = "http://xbrl.org/int/dim/arcrole/dimension-domain";
						}
						else
						{						
							parent = component;
							declFrom = getElementDeclFromDimensionComponent(component);
						}
						break;

					case DROP_POSITION_INSERT_BEFORE:
						arcrole = "http://xbrl.org/int/dim/arcrole/dimension-domain";
						declTo = getElementDeclFromDimensionComponent(component);
						break;

					case DROP_POSITION_INSERT_AFTER:
						arcrole = "http://xbrl.org/int/dim/arcrole/dimension-domain";
						declTo = getElementDeclFromDimensionComponent(
							getNextSiblingDimensionComponent(dropCategory, component));
						break;
					}
				}
				else
				{
					// Non-explicit dimensions accept no sibling insertion at the root.
					if (dropPosition == DROP_POSITION_INSERT_AFTER
						|| dropPosition == DROP_POSITION_INSERT_BEFORE)
					{
						// 暗黙の次元は親化しない
						return;
					}
				}
			}
			// In every other case a domain-member arc is built under the target itself
			// (ADD_CHILD), or under the target's parent with the target, or its next sibling, as
			// the following sibling.
			if (declFrom == null)
			{
				switch (dropPosition)
				{
				case DROP_POSITION_ADD_CHILD:
					parent = component;
					declFrom = getElementDeclFromDimensionComponent(component);
					break;
					
				case DROP_POSITION_INSERT_BEFORE:
					parent = getParentDimensionComponent(dropCategory, component);
					declFrom = getElementDeclFromDimensionComponent(parent);
					declTo = getElementDeclFromDimensionComponent(component);
					break;
					
				case DROP_POSITION_INSERT_AFTER:
					parent = getParentDimensionComponent(dropCategory, component);
					declFrom = getElementDeclFromDimensionComponent(parent);
					declTo = getElementDeclFromDimensionComponent(
						getNextSiblingDimensionComponent(dropCategory, component));
					break;
				}
			}
			
			// Get the XLink role for the domain-member.
			String xLinkRole = getXLinkRoleForTarget(primaryItemPanel.getPrimaryItem(),
				dropCategory, parent);
			// Without an XLink role no arc can be created, so the drop is ignored.
			if (xLinkRole == null)
			{
				// No XLink role available.
				return;
			}
			
			// Create taxonomy manipulation information.
			TaxonomyEditInformation manipulation = new TaxonomyEditInformation();
			manipulation.setNewElementDecl(false);
			manipulation.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());
			for (int i = 0; i < decls.length; i++)
			{
				// Check if the dropped element is an element for item.
				ElementDecl decl = decls[i];
				// Only item elements that are neither dimension nor hypercube items become
				// members. Any other element is skipped silently.
				if (decl.isItemDecl() &&
						!DimensionalTaxonomyUtils.isDimensionItem(decl) &&
						!DimensionalTaxonomyUtils.isHypercubeItem(decl))
				{
					// Check if the dropped element has already added to the
					//	moved destination.
					if (parent != null && isAncestor(dropCategory, parent,
							decl))
					{
						continue;
					}
					
					RelationLinkManipulationInformation relationManipulation =
						new RelationLinkManipulationInformation();
					relationManipulation.setArcrole(arcrole);
					relationManipulation.setParentElementDecl(declFrom);
					relationManipulation.setChildElementDecl(decl);
					relationManipulation.setNextSiblingChildDecl(declTo);
					relationManipulation.setLinkType((short) 3);
					relationManipulation.setManipulationType(1);
					relationManipulation.setOrder(1.0);
					relationManipulation.setXLinkRole(xLinkRole);
					manipulation.addRelationLinkManipulation(
						relationManipulation);
					
					if (dimensionItem != null)
					{
						try
						{
							// Adds removals of the element's existing memberships, taken from the
							// dimension's domain relationships or from the primary item's
							// children, so the element is moved rather than duplicated. Any
							// failure shows its message and abandons the whole drop without
							// notifying the handler.
							createRemoveDomainMembersManupulations(manipulation,
								dimensionItem.getDimensionDomainRelationships(),
								decl, relationManipulation);
						}
						catch (Exception e)
						{
							MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(
								DimensionTaxonomyTableEditPanel.this),
								e.getMessage(),
								0);
							return;
						}
					}
					else
					{
						// PrimaryItemの場合は、PrimaryItemの子から既存のmemberを削除する。
						try
						{
							createRemoveDomainMembersManupulations(manipulation,
								primaryItemPanel.getPrimaryItem().getChildren(),
								decl, relationManipulation);
						}
						catch (Exception e)
						{
							MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(
								DimensionTaxonomyTableEditPanel.this),
								e.getMessage(),
								0);
							return;
						}
					}
				}
			}
			
			// Notify the edit handler.
			if (editHandler != null && manipulation.getRelationLinkManipulationCount() > 0)
			{
				editHandler.domainMemberAdded(manipulation, dimensionHasFrom,
					declFrom, decls);
			}
		}

		public void dragEnter(DropTargetDragEvent e)
		{
			dragging = true;
			super.dragEnter(e);
			
			// Check if the element is available to drop to the cell.
			if (!e.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS) &&
				!e.isDataFlavorSupported(DimensionComponentTransferable.FLAVOR))
			{
				rootPane.getGlassPane().setVisible(false);
				dropPosition = DROP_POSITION_UNAVAILABLE;
				e.rejectDrag();
				return;
			}
			
			// Get the cell position.
			Point dropMousePoint = e.getLocation();
			CellPosition cellPosition = cellPane.getCellPositionAt(
				dropMousePoint.x, dropMousePoint.y);
			// Outside any cell the drag is left as it is, and dropPosition is not updated.
			if (cellPosition == null) return;
			
			// Get the cell.
			GridCell cell = cellPane.getStyledSheet().getCell(
				cellPosition.getRow(), cellPosition.getColumn());
			
			// Check if the cell is for dimension component.
			String cellText = cell.getText();
			if (!columnHeader && (cellText == null || cellText.length() == 0))
			{
				// No text cell can be treated as a drop target in row header.
				rootPane.getGlassPane().setVisible(false);
				dropPosition = DROP_POSITION_UNAVAILABLE;
				e.rejectDrag();
				return;
			}
			else if (!(cell instanceof ObjectGridCell))
			{
				rootPane.getGlassPane().setVisible(false);
				dropPosition = DROP_POSITION_UNAVAILABLE;
				e.rejectDrag();
				return;
			}
			else if (!(((ObjectGridCell)cell).getObject() instanceof DimensionComponent))
			{
				rootPane.getGlassPane().setVisible(false);
				dropPosition = DROP_POSITION_UNAVAILABLE;
				e.rejectDrag();
				return;
			}
			
			DimensionComponent component = (DimensionComponent)
				((ObjectGridCell)cell).getObject();
			if (component instanceof TypedDomainMemberDimensionComponent)
			{
				rootPane.getGlassPane().setVisible(false);
				dropPosition = DROP_POSITION_UNAVAILABLE;
				e.rejectDrag();
				return;
			}

			// Retrieve the drop type for the component.
			Rectangle cellBounds = cellPane.getCellBounds(cellPosition.getRow(),
				cellPosition.getColumn());
			// The position found here is kept in dropPosition and read again at drop time, so
			// every rejection path resets it to UNAVAILABLE.
			dropPosition = getDropPosition(dropMousePoint, cellBounds);
			
			// A non-explicit component accepts before/after insertion only when it is not the root
			// of its category.
			if (!(component instanceof ExplicitDomainMemberDimensionComponent) &&
				dropPosition != DROP_POSITION_ADD_CHILD)
			{
				// 暗黙次元ではドロップIndexでの位置挿入は許容しない
				DimensionComponentCategory dimension = getDimensionComponentCategoryFromDimensionComponent(
					component);
				if (dimension != null &&
					isRootDimensionComponent(dimension, component))
				{
					rootPane.getGlassPane().setVisible(false);
					dropPosition = DROP_POSITION_UNAVAILABLE;
					e.rejectDrag();
					return;
				}
			}
			else if (component instanceof ExplicitDomainMemberDimensionComponent)
			{
				// member要素がない場合は子として追加する
				if (((ExplicitDomainMemberDimensionComponent)component).getMemberElementDecl() == null)
				{
					dropPosition = DROP_POSITION_ADD_CHILD;
				}
			}
			
			if (columnHeader)
			{
				// Check the cell text and borders for inserting.
				boolean insert = true;
				if (dropPosition == DROP_POSITION_ADD_CHILD)
				{
					if (cellText == null || cellText.length() == 0)
					{
						insert = false;
					}
				}
				else if (dropPosition == DROP_POSITION_INSERT_AFTER)
				{
					GridCellStyle style = cell.getCellStyle();
					if (style.getBorderRightWidth() == 0 ||
							style.getBorderRightStyle() == 0)
					{
						insert = false;
					}
				}
				else if (dropPosition == DROP_POSITION_INSERT_BEFORE)
				{
					GridCellStyle style = cell.getCellStyle();
					if (style.getBorderLeftWidth() == 0 ||
							style.getBorderLeftStyle() == 0)
					{
						insert = false;
					}
				}
				if (!insert)
				{
					rootPane.getGlassPane().setVisible(false);
					dropPosition = DROP_POSITION_UNAVAILABLE;
					e.rejectDrag();
					return;
				}
			}
			
			// Retrieve the line position for inserting.
			rootPane.getGlassPane().setVisible(true);
			Rectangle markRect = cellBounds.intersection(cellPane.getVisibleRect());
			markRect = SwingUtilities.convertRectangle(cellPane, markRect,
				DimensionTaxonomyTableEditPanel.this);
			
			// Put the marker onto the drop cell.
			setupDropMarkRectangle(markRect);
			dropMarkComponent.setBounds(markRect);
		}

		protected abstract void setupDropMarkRectangle(Rectangle markRect);

		protected abstract int getDropPosition(Point dropMousePoint, Rectangle bounds);
		
		public void dragExit(DropTargetEvent e) {
			// Clearing dragging stops the header and scroll bar syncing in stateChanged.
			dragging = false;
			super.dragExit(e);
			rootPane.getGlassPane().setVisible(false);
		}
		
		public void drop(DropTargetDropEvent e) {
			dragging = false;
			// The marker is hidden before the drop is processed, because processing it may open a
			// message dialog.
			rootPane.getGlassPane().setVisible(false);
			super.drop(e);
		}
	}

}
