/*
 * Turns a JTree's current selection into plain text for copying. createTransferable passes the
 * tree to getSelectedPathsText, which sorts the selected paths into on-screen row order, indents
 * each by its depth and writes one display string per line. getDisplayString unwraps a
 * relationship user object to its target and maps dimensional items to their element declaration.
 * It then prints that declaration's label through the editor view when one is set, or its name
 * otherwise. The tree field is set only while text is being built, so that compare can look up
 * rows.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.tree.XLinkRole;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class DimensionTreeTransferHandler extends TransferHandler implements Comparator {

  /**
   * Set at the start of getSelectedPathsText and cleared at its end; compare reads it, so the
   * comparator works only during that call.
   */
  private JTree tree;
  private EditorView editorView;

  protected Transferable createTransferable(JComponent c) {
    if(c instanceof JTree) {
      String selectedPathsText = getSelectedPathsText((JTree)c);
      return new StringSelection(selectedPathsText);
    } else {
      return null;
    }
  }

  public String getSelectedPathsText(JTree tree) {
    TreePath[] origSelectedPaths = tree.getSelectionPaths();
    // With no selection, null is returned before the tree field is touched.
    if(origSelectedPaths == null || origSelectedPaths.length == 0) {
      return null;
    } else {
      this.tree = tree;

      StringBuffer text = new StringBuffer();
      TreeModel model = tree.getModel();
  
      DefaultMutableTreeNode oldParent = null;
  
      TreePath[] selectedPaths = getDisplayOrderPaths(origSelectedPaths);
      // Depth offset: with the root shown, the root's path count of 1 gives no indent; with it
      // hidden, top-level nodes have path count 2 and also get none. For example, a visible-root
      // path of count 3 yields 2 levels, which is 4 spaces.
      int adj = tree.isRootVisible() ? 1 : 2;
  
      for(int i=0; i<selectedPaths.length; i++) {
        TreePath selectedPath = selectedPaths[i];
  
        Object lastPathComp = selectedPath.getLastPathComponent();
        boolean isLeaf = model.isLeaf(lastPathComp);
        int lv = selectedPath.getPathCount() - adj;
        for(int j=0; j<lv; j++) {
          text.append("  ");
        }
  
        String pathName = getDisplayString(selectedPath);
        text.append(pathName + "\n");
      }
  
      // remove "\n" at the end of text lines.
      text.deleteCharAt(text.length() - 1);
  
      String ret = text.toString();
  
      this.tree = null;
  
      return ret;
    }
  }

  public int compare(Object o1, Object o2) {
    // The difference of display rows sorts paths top to bottom; getRowForPath gives -1 for a path
    // not shown, so such paths sort ahead of all visible ones.
    return tree.getRowForPath((TreePath)o1) - tree.getRowForPath((TreePath)o2);
  }

  String getDisplayString(TreePath path) {
Object lastPathComp = path.getLastPathComponent();

if(lastPathComp instanceof DefaultMutableTreeNode) {
  Object obj = ((DefaultMutableTreeNode) lastPathComp).getUserObject();

  // unwrap Relationship
  if(obj instanceof HasHypercubeRelationship) {
    // A relationship node is shown as its target: the hypercube, dimension or domain member it
    // points to.
    obj = ((HasHypercubeRelationship)obj).getHypercube();
  } else if(obj instanceof HypercubeDimensionRelationship) {
    obj = ((HypercubeDimensionRelationship)obj).getDimensionItem();
  } else if(obj instanceof DimensionDomainRelationship) {
    obj = ((DimensionDomainRelationship)obj).getDomainMember();
  }

  // Convert PrimaryItem, Hypercube, DimensionItem and DomainMember to ElementDecl
  if(obj instanceof PrimaryItem) {
    // Each dimensional object is then replaced by its element declaration, so one labelling path
    // serves all four kinds.
    obj = ((PrimaryItem)obj).getElementDecl();
  } else if(obj instanceof Hypercube) {
    obj = ((Hypercube)obj).getElementDecl();
  } else if(obj instanceof DimensionItem) {
    obj = ((DimensionItem)obj).getElementDecl();
  } else if(obj instanceof DomainMember) {
    obj = ((DomainMember)obj).getElementDecl();
  }

  if(obj instanceof ElementDecl) {
    ElementDecl elementDecl = (ElementDecl) obj;
    String labelRole = null;
    if(editorView != null) {
      // labelRole is null here, so the one-argument getLabelString is the call made.
      return labelRole != null ? editorView.getLabelString(elementDecl, labelRole) : editorView.getLabelString(elementDecl);
    } else {
      return elementDecl.getName();
    }
  } else if(obj instanceof XLinkRole) {
    // Link role nodes show their role string rather than a label.
    return ((XLinkRole)obj).getXlLnkRole();
  } else if(obj != null) {
    return obj.toString();
  } else {
    return null;
  }
} else if(lastPathComp != null) {
  return lastPathComp.toString();
} else {
  return null;
}
  }

  TreePath[] getDisplayOrderPaths(TreePath[] paths) {
    ArrayList sorted = new ArrayList();
    for(int i=0; i<paths.length; i++) {
      sorted.add(paths[i]);
    }

    // Sorts with this object as the comparator, so the tree field must already be set.
    Collections.sort(sorted, this);

    int size = sorted.size();
    TreePath[] ret = new TreePath[size];

    for(int i=0; i<size; i++) {
      ret[i] = (TreePath) sorted.get(i);
    }

    return ret;
  }

  public int getSourceActions(JComponent component) {
    // Only copying is offered as a source action.
    return COPY;
  }

  /**
   * EditorViewを取得します。
   * 
   * @return EditorView
   */
  public EditorView getEditorView() {
    return editorView;
  }

  /**
   * EditorViewを設定します。
   * 
   * @param editorView
   */
  public void setEditorView(EditorView editorView) {
    this.editorView = editorView;
  }

}
