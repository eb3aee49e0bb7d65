/*
 * Builds a Swing tree by letting the configured TreeCreator drive a
 * DefaultMutableTreeNodeCreateHandler and returning the handler's root node. setTreeCreator must
 * be called before createTreeNode. Any root left from an earlier build is saved before the handler
 * is reset and then put back into its node pool.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreateHandler;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;

import javax.swing.tree.DefaultMutableTreeNode;

public class MergedRelationLinkDefultMutableTreeNodeCreator
                          implements DefaultMutableTreeNodeCreator {


   private TreeCreator treeCreator;
   private DefaultMutableTreeNodeCreateHandler nodeCreateHandler;


   public MergedRelationLinkDefultMutableTreeNodeCreator(boolean isTree){

      nodeCreateHandler = new DefaultMutableTreeNodeCreateHandler(isTree);
   }

   public DefaultMutableTreeNode createTreeNode(){
      // The root is read before init so that a root from an earlier build can be placed back into
      // the pool after the reset.
      DefaultMutableTreeNode rootnode = nodeCreateHandler.getRootNode();
      nodeCreateHandler.init();

      if (rootnode != null)
         nodeCreateHandler.addToNodePool(rootnode);
      treeCreator.createTreeNode(nodeCreateHandler);
      return nodeCreateHandler.getRootNode();
   }

   public TreeCreator getTreeCreator() {
      return treeCreator;
   }

   public void setTreeCreator(TreeCreator treeCreator) {
      this.treeCreator = treeCreator;
   }

}
