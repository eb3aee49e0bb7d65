package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclListTree;
import com.belnonex.xml.xbrl.swing.xwand.transfer.AttrDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.AttrGroupDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.DerivedTypeTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.GroupDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.ContentModelModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.transfer.ExtendedElementDeclListTreeTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Pane that shows declarations in a tree. The nested classes handle drag and drop, the clipboard
 * and filter rendering. Every import path checks m_editable before it changes anything.
 */
public class ElementDeclListEditorPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, EditorViewHolder {

  private ExtendedElementDeclListTree m_tree;
  private DefaultMenuItemInfo removeElemInfo;
  /**
   * When false, the pane refuses drops, imports and pastes. Copying out of it still works.
   */
  private boolean m_editable = true;

  /**
   * Pairs an object with an index so that a set of objects can be put back into a known order with
   * OrderedObjectComparator.
   */
  private class OrderedObject {
    private final Object m_obj;
    private final int m_index;

    public OrderedObject(Object obj, int index) {
      m_obj = obj;
      m_index = index;
    }

    public Object getObject() {
      return m_obj;
    }

    public int getIndex() {
      return m_index;
    }
  }

  /**
   * Orders OrderedObject instances by ascending index. Equal indexes compare as 0, so a stable
   * sort keeps their input order. Any other type fails the cast with ClassCastException.
   */
  private class OrderedObjectComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
      OrderedObject orderedObject1 = (OrderedObject) o1;
      OrderedObject orderedObject2 = (OrderedObject) o2;
      if (orderedObject1.getIndex() < orderedObject2.getIndex()) {
        return -1;
      } else if (orderedObject1.getIndex() > orderedObject2.getIndex()) {
        return 1;
      } else {
        return 0;
      }
    }
  }

  private static class ExtendedElementDeclListTree extends ElementDeclListTree {
    private final ElementDeclListEditorPane pane;
    private ExtendedElementDeclListTreeTransferHandler2 m_transHandler;

    public ExtendedElementDeclListTree(ElementDeclListEditorPane pane) {
      this.pane = pane;
      setCursorDragSourceListenerEnabled(true);
      // The handler is created here so that setEditorView can forward the view to it.
      m_transHandler = new ExtendedElementDeclListTreeTransferHandler2(pane);
      setTransferHandler(m_transHandler);
    }

    @Override
    public void setEditorView(EditorView editorView) {
      super.setEditorView(editorView);
      // Keeps the handler's editor view the same as the tree's.
      m_transHandler.setEditorView(editorView);
    }

    @Override
    protected boolean canDrag(DragGestureEvent event) {
      return super.canDrag(event);
    }

    @Override
    protected boolean canDrop(TreePath path, DropTargetDragEvent event) {
      return super.canDrop(path, event);
    }

    @Override
    protected Transferable createTransferable() {
      return super.createTransferable();
    }

    @Override
    protected void dragDropCompleted(DragSourceDropEvent event) {
      super.dragDropCompleted(event);
    }

    @Override
    protected boolean drop(TreePath path, DropTargetDropEvent event) {
      // A read-only pane rejects every drop before the transferable is read.
      if (!pane.m_editable) {
        return false;
      }
      List flavorList = event.getCurrentDataFlavorsAsList();
      // Only the five declaration flavors are accepted. Any other payload is refused and the model
      // is not touched.
      if (!flavorList.contains(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)
          && !flavorList.contains(DerivedTypeTransferable.FLAVOR_DERIVED_TYPES)
          && !flavorList.contains(GroupDeclTransferable.FLAVOR_GROUP_DECLS)
          && !flavorList.contains(AttrDeclTransferable.FLAVOR_ATTR_DECLS)
        && !flavorList.contains(AttrGroupDeclTransferable.FLAVOR_ATTR_GROUP_DECLS)) {
        return false;
      }
      DefaultMutableTreeNode node = null;
      if (path != null) {
        node = (DefaultMutableTreeNode) path.getLastPathComponent();
      }
      Transferable trans = event.getTransferable();
      DefaultSequenceCommand seqCmd = null;
      try {
        if (trans.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)) {
          // 要素宣言
          ElementDecl[] elemDecls = (ElementDecl[]) trans.getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
          // コピー操作、または別のタクソノミーセットからのドロップはコピーとする
          if (event.getDropAction() == DnDConstants.ACTION_COPY
              || elemDecls.length > 0
                  && elemDecls[0].getOwnerXMLSchema().getOwnerTaxonomySet() != pane.m_taxonomySet) {
            // A copy action, or a source whose first item belongs to a different taxonomy set, is
            // handled as a copy. Only the first item's set is checked, so that item decides for a
            // mixed selection. The copy returns at once and does not go through the editability
            // check below.
            pane.copyElements(elemDecls);
            return true;
          } else {
            seqCmd = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addMoveElements"));
            // The sibling is found once from the first item and the target, so all items share one
            // insertion point.
            ElementDecl sibElemDecl = getNextSiblingElementDecl(elemDecls, node);
            for (ElementDecl elemDecl : elemDecls) {
              // One non-editable item aborts the whole drop. Commands are only collected inside
              // this loop and run after it, so nothing has changed yet.
              if (pane.m_editability != null && !pane.m_editability.isEditable(elemDecl)) {
                return false;
              }
              seqCmd.addCommand(pane.getElementAddOrMoveCommand(elemDecl, sibElemDecl));
            }
          }
        } else if (trans.isDataFlavorSupported(GroupDeclTransferable.FLAVOR_GROUP_DECLS)) {
          // 要素グループ宣言
          GroupDecl[] groupDecls = (GroupDecl[]) trans.getTransferData(GroupDeclTransferable.FLAVOR_GROUP_DECLS);
          // This uses the same copy-or-move rule as element declarations.
          if (event.getDropAction() == DnDConstants.ACTION_COPY
              || groupDecls.length > 0
                  && groupDecls[0].getOwnerXMLSchema().getOwnerTaxonomySet() != pane.m_taxonomySet) {
            pane.copyElements(groupDecls);
            return true;
          } else {
            seqCmd = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addMoveGroupDecls"));
            GroupDecl sibGroupDecl = getNextSiblingGroupDecl(groupDecls, node);
            for (GroupDecl groupDecl : groupDecls) {
              if (pane.m_editability != null && !pane.m_editability.isEditable(groupDecl)) {
                return false;
              }
              seqCmd.addCommand(pane.getGroupDeclAddOrMoveCommand(groupDecl, sibGroupDecl));
            }
          }
        } else if (trans.isDataFlavorSupported(AttrDeclTransferable.FLAVOR_ATTR_DECLS)) {
          // 属性宣言
          AttrDecl[] attrDecls = (AttrDecl[]) trans.getTransferData(AttrDeclTransferable.FLAVOR_ATTR_DECLS);
          if (event.getDropAction() == DnDConstants.ACTION_COPY
              || attrDecls.length > 0
                  && attrDecls[0].getOwnerXMLSchema().getOwnerTaxonomySet() != pane.m_taxonomySet) {
            pane.copyElements(attrDecls);
            return true;
          } else {
            seqCmd = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addMoveAttrDecls"));
            AttrDecl sibAttrDecl = pane.getNextSiblingAttrDecl(attrDecls, node);
            for (AttrDecl attrDecl : attrDecls) {
              if (pane.m_editability != null && !pane.m_editability.isEditable(attrDecl)) {
                return false;
              }
              seqCmd.addCommand(pane.getAttrDeclAddOrMoveCommand(attrDecl, sibAttrDecl));
            }
          }
        } else if (trans.isDataFlavorSupported(AttrGroupDeclTransferable.FLAVOR_ATTR_GROUP_DECLS)) {
          // 属性グループ宣言
          AttrGroupDecl[] attrGroupDecls = (AttrGroupDecl[]) trans.getTransferData(AttrGroupDeclTransferable.FLAVOR_ATTR_GROUP_DECLS);
          if (event.getDropAction() == DnDConstants.ACTION_COPY
              || attrGroupDecls.length > 0
                  && attrGroupDecls[0].getOwnerXMLSchema().getOwnerTaxonomySet() != pane.m_taxonomySet) {
            pane.copyElements(attrGroupDecls);
            return true;
          } else {
            seqCmd = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addMoveAttrGroupDecls"));
            AttrGroupDecl sibAttrGroupDecl = pane.getNextSiblingAttrGroupDecl(attrGroupDecls, node);
            for (AttrGroupDecl attrGroupDecl : attrGroupDecls) {
              if (pane.m_editability != null && !pane.m_editability.isEditable(attrGroupDecl)) {
                return false;
              }
              seqCmd.addCommand(pane.getAttrGroupDeclAddOrMoveCommand(attrGroupDecl, sibAttrGroupDecl));
            }
          }
        } else if (trans.isDataFlavorSupported(DerivedTypeTransferable.FLAVOR_DERIVED_TYPES)) {
          // 導出型
          DerivedType[] derivedTypes = (DerivedType[]) trans.getTransferData(DerivedTypeTransferable.FLAVOR_DERIVED_TYPES);
          if (event.getDropAction() == DnDConstants.ACTION_COPY
              || derivedTypes.length > 0
                  && derivedTypes[0].getOwnerXMLSchema().getOwnerTaxonomySet() != pane.m_taxonomySet) {
            pane.copyElements(derivedTypes);
            return true;
          } else {
            seqCmd = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addMoveDerivedTypes"));
            // Both a simple-type sibling and a content-type sibling are looked up. Each item uses
            // the one that matches its kind.
            SimpleType sibSimpleType = pane.getNextSiblingSimpleType(derivedTypes, node);
            ContentType sibContentType = pane.getNextSiblingContentType(derivedTypes, node);
            for (DerivedType derivedType : derivedTypes) {
              if (pane.m_editability != null && !pane.m_editability.isEditable(derivedType)) {
                return false;
              }
              // A derived type that is none of these three kinds adds no command.
              if (derivedType instanceof SimpleType) {
                seqCmd.addCommand(pane.getSimpleTypeAddOrMoveCommand((SimpleType) derivedType, sibSimpleType));
              } else if (derivedType instanceof SimpleContent) {
                seqCmd.addCommand(pane.getSimpleContentAddOrMoveCommand((SimpleContent) derivedType, sibContentType));
              } else if (derivedType instanceof ComplexContent) {
                seqCmd.addCommand(pane.getComplexContentAddOrMoveCommand((ComplexContent) derivedType, sibContentType));
              }
            }
          }
        }
        if (seqCmd != null) {
          // A single command runs on its own instead of inside the sequence. An empty array in
          // move mode still builds an empty sequence, and that sequence is executed as is.
          if (seqCmd.getCommandCount() == 1) {
            pane.executeCommand(seqCmd.getCommand(0));
          } else {
            pane.executeCommand(seqCmd);
          }
        }
        return true;
      } catch (Exception e) {
        MessageDialog.showMessageDialog(pane.getComponent(), e.getMessage(), 0);
        return false;
      }
    }

    /**
     * ドロップされた要素宣言を持つ要素宣言ホルダーノードとドロップ先から、挿入位置の直後の要素宣言を取得する
     * 
     * @param elemDecls 要素宣言
     * @param targetNode ドロップ先のノード
     * @return 要素宣言
     */
    private ElementDecl getNextSiblingElementDecl(ElementDecl[] elemDecls, DefaultMutableTreeNode targetNode) {
      ElementDecl sibElemDecl = null;
      DefaultMutableTreeNode sourceNode = null;
      boolean isNext = true;
      if (elemDecls.length > 0) {
        sourceNode = pane.getObjectHolderTreeNode(elemDecls[0]);
      }
      // ドロップターゲットがnullの場合,isNextはtrueとする
      if (sourceNode != null && targetNode != null) {
        // If the source holder compares at or before the target, the insertion goes after the
        // target; otherwise it goes before it. For example, dragging from the 2nd row onto the 5th
        // inserts after the 5th, and dragging from the 5th onto the 2nd inserts before the 2nd.
        isNext = JTreeUtils.compare(sourceNode, targetNode) <= 0 ? true : false;
      }
      // ドラッグ元がドロップ先より前にある場合、ドロップ先の次のノードを対象とする
      if (isNext && targetNode != null) {
        targetNode = targetNode.getNextSibling();
      }
      // Null is returned when there is no target, when the target is the last child, or when the
      // sibling's user object is not an ElementDecl.
      if (targetNode != null) {
        Object next = targetNode.getUserObject();
        if (next instanceof ElementDecl) {
          sibElemDecl = (ElementDecl) next;
        }
      }
      return sibElemDecl;
    }

    /**
     * ドロップされた要素グループ宣言を持つ要素グループ宣言ホルダーノードとドロップ先から、挿入位置の直後の要素グループ宣言を取得する
     * 
     * @param groupDecls 要素グループ宣言
     * @param targetNode ドロップ先のノード
     * @return 要素グループ宣言
     */
    private GroupDecl getNextSiblingGroupDecl(GroupDecl[] groupDecls, DefaultMutableTreeNode targetNode) {
      GroupDecl sibGroupDecl = null;
      DefaultMutableTreeNode sourceNode = null;
      boolean isNext = true;
      if (groupDecls.length > 0) {
        sourceNode = pane.getObjectHolderTreeNode(groupDecls[0]);
      }
      // ドロップターゲットがnullの場合,isNextはtrueとする
      if (sourceNode != null && targetNode != null) {
        isNext = JTreeUtils.compare(sourceNode, targetNode) <= 0 ? true : false;
      }
      // ドラッグ元がドロップ先より前にある場合、ドロップ先の次のノードを対象とする
      if (isNext && targetNode != null) {
        targetNode = targetNode.getNextSibling();
      }
      if (targetNode != null) {
        Object next = targetNode.getUserObject();
        if (next instanceof GroupDecl) {
          sibGroupDecl = (GroupDecl) next;
        }
      }
      return sibGroupDecl;
    }
  }

  private static class ExtendedElementDeclListTreeTransferHandler2 extends ExtendedElementDeclListTreeTransferHandler {
    protected boolean m_enabled = true;
    private final ElementDeclListEditorPane pane;

    private ExtendedElementDeclListTreeTransferHandler2(ElementDeclListEditorPane pane) {
      this.pane = pane;
    }

    @Override
    public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
      // A move to the clipboard is a cut: the data is exported as a copy and then removed through
      // removeElement. This happens only while the remove menu item is enabled; otherwise nothing
      // is exported.
      if (action == DnDConstants.ACTION_MOVE) {
        // Setting m_enabled to false blocks cut but not copy.
        if (!m_enabled) {
          return;
        }
        if (pane.removeElemInfo.isEnabled()) {
          super.exportToClipboard(comp, clip, DnDConstants.ACTION_COPY);
          pane.removeElement();
        }
      } else {
        super.exportToClipboard(comp, clip, action);
      }
    }

    @Override
    public boolean canImport(JComponent comp, DataFlavor[] flavors) {
      if (!m_enabled || !pane.m_editable) {
        return false;
      }
      List flavorList = Arrays.asList(flavors);
      // Only content model models can be imported here. Declaration flavors reach the pane only
      // through tree drops.
      return flavorList.contains(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS) ? true : false;
    }

    @Override
    public boolean importData(JComponent comp, Transferable trans) {
      if (!m_enabled || !pane.m_editable) {
        return false;
      }
      // paste() calls importData directly, so the flavor check is repeated here.
      if (!canImport(comp, trans.getTransferDataFlavors())) {
        return false;
      }
      try {
        if (trans.isDataFlavorSupported(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS)) {
          ContentModelModel[] models = (ContentModelModel[]) trans.getTransferData(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS);
          pane.copyElements(models);
        }
        return true;
      } catch (Exception e) {
        // Read failures are shown in a dialog, and the import reports false.
        MessageDialog.showMessageDialog(pane.getComponent(), e.getMessage(), 0);
        return false;
      }
    }
  }

  private static class ElementDeclListCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
    private final ElementDeclListEditorPane pane;

    public ElementDeclListCopySupport(ElementDeclListEditorPane pane, JPopupMenu contextMenu) {
      super(pane.m_tree, contextMenu);
      this.pane = pane;

      // This object serves as its own cut-and-paste handler.
      setCutAndPasteHandler(this);

      setKeyEnabled(false);
    }

    @Override
    public boolean canCopy() {
      if (pane.m_tree == null) {
        return false;
      }
      DefaultMutableTreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(pane.m_tree);
      return nodes.length > 0 ? true : false;
    }

    @Override
    public boolean canCut() {
      // The remove menu state is updated first, so the answer follows the current selection and
      // not an earlier state.
      pane.updateMenu();
      return pane.removeElemInfo.isEnabled();
    }

    @Override
    public boolean canPaste() {
      if (!pane.m_editable) {
        return false;
      }
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable trans = clip.getContents(null);
      if (trans == null) {
        return false;
      }
      // Paste eligibility follows the tree handler's canImport, which accepts content model models
      // only.
      return pane.m_tree.getTransferHandler().canImport(pane.m_tree, trans.getTransferDataFlavors());
    }

    @Override
    public void copy() {
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      try {
        pane.m_tree.getTransferHandler().exportToClipboard(pane.m_tree, clip, DnDConstants.ACTION_COPY);
      } catch (Error e) {
        TEUtils.processError(pane.getComponent(), e);
      }
    }

    @Override
    public void cut() {
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      try {
        // ACTION_MOVE goes through the cut path of exportToClipboard, which removes the selection
        // after copying it.
        pane.m_tree.getTransferHandler().exportToClipboard(pane.m_tree, clip, DnDConstants.ACTION_MOVE);
      } catch (Error e) {
        TEUtils.processError(pane.getComponent(), e);
      }
    }

    @Override
    public void paste() {
      if (!pane.m_editable) {
        return;
      }
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable trans = clip.getContents(null);
      if (trans == null) {
        return;
      }
      // The result is ignored, because the handler reports its own failures in a dialog.
      pane.m_tree.getTransferHandler().importData(pane.m_tree, trans);
    }

    @Override
    protected void showPopupMenu(MouseEvent event) {}
  }

  private static class FiltersComboBoxRenderer extends BasicComboBoxRenderer {
    private final ElementDeclListEditorPane pane;

    private FiltersComboBoxRenderer(ElementDeclListEditorPane pane) {
      this.pane = pane;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // Renderer components are reused across cells, so the tooltip is cleared first. Without
      // this, a non-String value would keep the previous cell's tooltip.
      comp.setToolTipText(null);
      if (value instanceof String) {
        String filterName = StringUtils.getNonEmptyString((String) value);
        comp.setToolTipText(filterName);
      }
      return comp;
    }
  }
}
