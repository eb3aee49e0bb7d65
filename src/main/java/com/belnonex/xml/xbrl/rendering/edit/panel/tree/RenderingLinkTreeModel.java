/*
 * A tree model that also holds the displayed document root and two lists gathered from it by
 * RenderingLinkTreeUtils: the referenced rules and the referenced filters.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.tree;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DocumentRootImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tableレンダリングリンクに表示するツリーモデル。
 */
public class RenderingLinkTreeModel extends DefaultTreeModel {
  private DocumentRootImpl documentRoot;
  private List ruleList = new ArrayList();
  private List filterList = new ArrayList();

  /**
   * コンストラクタ。
   * @param root 当該ツリーモデルのルートノード。
   */
  public RenderingLinkTreeModel(DefaultMutableTreeNode root) {
    super(root);
  }

  public DocumentRootImpl getDocumentRoot() {
    return documentRoot;
  }

  public void setDocumentRoot(DocumentRootImpl documentRoot) {
    this.documentRoot = documentRoot;
    // Both lists are emptied before they are refilled, so each call replaces the previous
    // document's entries instead of appending. The getters return these same list objects.
    ruleList.clear();
    filterList.clear();
    RenderingLinkTreeUtils.getReferenceRules(documentRoot, ruleList);
    RenderingLinkTreeUtils.getReferenceFilters(documentRoot, filterList);
  }

  public List getFilterList() {
    return filterList;
  }

  public List getRuleList() {
    return ruleList;
  }
}
