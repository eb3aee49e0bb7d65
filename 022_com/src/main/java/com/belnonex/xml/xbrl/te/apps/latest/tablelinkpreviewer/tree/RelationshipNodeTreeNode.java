/*
 * Supplies shared helpers for definition-node tree nodes that rest on a table relationship node.
 * Each getter reads one part of the relationship node and returns ready-made value nodes labelled
 * with that part's name, or null when the part is absent. The two add overloads attach those
 * results while skipping null, so a subclass can pass getter results straight to add without
 * checks and absent parts leave no gap in the tree.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipSourceList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Enumeration;

public abstract class RelationshipNodeTreeNode extends DefinitionNodeTreeNode {

  public RelationshipNodeTreeNode(AbstractTableTreeNode parent, TaxonomySet taxonomySet, EditorView editorView) {
    super(parent, taxonomySet, editorView);
  }

  /**
   * Returns one node per relationship source in list order, or null when the list is absent or
   * empty. Each label is prefixed by whether the entry is a plain source or an expression.
   */
  protected ExtendedMutableTreeNode[] getRelationshipSources(TLRelationshipNode relationshipNode) {
    TLRelationshipSourceList taxonomyElementList = relationshipNode.getRelationshipSources();
     
    if (taxonomyElementList != null && taxonomyElementList.size() != 0) {
      ExtendedMutableTreeNode[] relationshipSources = 
          new ExtendedMutableTreeNode[taxonomyElementList.size()];
       
      int size = taxonomyElementList.size();
      for (int i = 0; i < size; i++) {
        String sourceName = taxonomyElementList.get(i);

        String tempString = null;
        TLRelationshipChildElementType type = taxonomyElementList.getType(i);
        if (type.equals(TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE)) {
          tempString = "relationshipSource: ";

          // 名前空間プレフィックスをネームスペースURIで置換する
          EditorView editorView = getEditorView();
          // Prefix resolution runs only when an editor view is present, and never for xfi:root,
          // which is shown as written.
          if (!sourceName.equals("xfi:root") && editorView != null) {
            String[] splitSource = sourceName.split(":");
            // Only a name with exactly one colon is resolved; for example, "a:b:c" or "Foo" keep
            // their raw text.
            if (splitSource.length == 2) {
              String namespaceURI = "";
              GNLLinkbase linkbase = relationshipNode.getOwnerLinkbase();
              Enumeration nsUriEnum = linkbase.getNamespaceURIs();
              // Scans the namespaces declared in the owning linkbase. The first URI whose prefix
              // equals the source's prefix wins.
              while (nsUriEnum.hasMoreElements()) {
                String uri = (String)nsUriEnum.nextElement();
                String prefix = linkbase.getNamespacePrefix(uri);
                if (prefix != null && prefix.equals(splitSource[0])) {
                  namespaceURI = uri;
                  break;
                }
              }
              // If no declaration matches, the prefixed name stays as written. Otherwise, for
              // example, "p:Assets" with p bound becomes a QNameValue of that URI and Assets,
              // shown as the text getQNameString gives for it.
              if (namespaceURI.length() != 0) {
                QNameValue qnameValue = new QNameValue(namespaceURI, splitSource[1]);
                sourceName = this.getQNameString(qnameValue);
              }
            }
          }

        } else if (type.equals(TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE_EXPRESSION)) {
          tempString = "relationshipSourceExpression: ";
        }

        sourceName = tempString + sourceName;
        ExtendedMutableTreeNode node = new ExtendedMutableTreeNode(sourceName, TreeNodeType.ASPECTVALUE);
        relationshipSources[i] = node;
      }
       
      return relationshipSources;

    } else {
      return null;
    }
  }

  /**
   * Follows the same pattern as the sources: one node per linkrole in list order, each prefixed
   * linkrole: or linkroleExpression: by its type. Returns null when there are none.
   */
  protected ExtendedMutableTreeNode[] getLinkroles(TLRelationshipNode relationshipNode) {
    TLLinkroleList linkroleList = relationshipNode.getLinkroles();
     
    if (linkroleList != null && linkroleList.size() != 0) {
      ExtendedMutableTreeNode[] linkroles = 
          new ExtendedMutableTreeNode[linkroleList.size()];
       
      int size = linkroleList.size();
      for (int i = 0; i < size; i++) {
        String linkrole = linkroleList.get(i);

        String tempString = null;
        TLRelationshipChildElementType type = linkroleList.getType(i);
        if (type.equals(TLRelationshipChildElementType.TYPE_LINKROLE)) {
          tempString = "linkrole: ";
        } else if (type.equals(TLRelationshipChildElementType.TYPE_LINKROLE_EXPRESSION)) {
          tempString = "linkroleExpression: ";
        }

        linkrole = tempString + linkrole;
        ExtendedMutableTreeNode node = new ExtendedMutableTreeNode(linkrole, TreeNodeType.ASPECTVALUE);
        linkroles[i] = node;
      }
       
      return linkroles;
    } else {
      return null;
    }
  }

  /**
   * Returns a formulaAxis node when the attribute is set and null otherwise. The three getters
   * after it follow the same rule for their own attribute.
   */
  protected ExtendedMutableTreeNode getFormulaAxis(TLRelationshipNode relationshipNode) {
    String formulaAxis = relationshipNode.getFormulaAxis();
     
    if (formulaAxis == null) { 
      return null;
    } else {
      formulaAxis = "formulaAxis: " + formulaAxis;
      ExtendedMutableTreeNode node = new ExtendedMutableTreeNode(formulaAxis, TreeNodeType.ASPECTVALUE);
      return node;
    }
  }

  protected ExtendedMutableTreeNode getFormulaAxisExpression(TLRelationshipNode relationshipNode) {
    String formulaAxisExpression = relationshipNode.getFormulaAxisExpression();
     
    if (formulaAxisExpression == null) { 
      return null;
    } else {
      formulaAxisExpression = "formulaAxisExpression: " + formulaAxisExpression;
      ExtendedMutableTreeNode node = new ExtendedMutableTreeNode(formulaAxisExpression, TreeNodeType.ASPECTVALUE);
      return node;
    }
  }

  protected ExtendedMutableTreeNode getGenerations(TLRelationshipNode relationshipNode) {
    String generations = relationshipNode.getGenerations();
     
    if (generations == null) { 
      return null;
    } else {
      generations = "generations: " + generations;
      ExtendedMutableTreeNode node = new ExtendedMutableTreeNode(generations, TreeNodeType.ASPECTVALUE);
      return node;
    }
  }
   
  protected ExtendedMutableTreeNode getGenerationsExpression(TLRelationshipNode relationshipNode) {
    String genExp = relationshipNode.getGenerationsExpression();
     
    if (genExp == null) { 
      return null;
    } else {
      genExp = "generationsExpression: " + genExp;
      ExtendedMutableTreeNode node = new ExtendedMutableTreeNode(genExp, TreeNodeType.ASPECTVALUE);
      return node;
    }
  }
   
  /**
   * Lets callers pass a single getter result straight in; null is skipped instead of added.
   */
  protected void add(ExtendedMutableTreeNode parentNode, ExtendedMutableTreeNode childNode) {
    if (childNode != null) {
      parentNode.add(childNode);
    }
  }

  /**
   * Appends array elements in order and ignores a null array, which is what the list getters
   * return when a list is absent or empty.
   */
  protected void add(ExtendedMutableTreeNode parentNode, ExtendedMutableTreeNode[] childNodes) {
    if (childNodes != null) {
      for (ExtendedMutableTreeNode child: childNodes) {
        parentNode.add(child);
      }
    }
  }
}
