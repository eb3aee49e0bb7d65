/*
 * Builds a tree of the tuples in an XBRL instance under a root node labelled "xbrl". addChildNodes
 * walks the children of the instance and then the children of each tuple, creating a node only for
 * tuple elements. A child that is not a tuple is skipped together with everything inside it.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;

public class TupleTreeCreator implements TreeCreator {
   private static final String rootNodeLabel = new String("xbrl");
   
   protected Instance instance;
   
   public TupleTreeCreator() {
      this(null);
   }

   /**
    * コンストラクタ。
    */
   public TupleTreeCreator(Instance instance) {
      super();
      this.instance = instance;
   }
   
   /**
    * インスタンスの取得。
    */
   public Instance getInstance() {
      return instance;
   }
   
   /**
    * インスタンスの設定。
    */
   public void setInstance(Instance instance) {
      this.instance = instance;
   }
   
   /* (非 Javadoc)
    * @see com.belnonex.xml.xbrl.util.modelcreate.TreeCreator#createTreeNode(com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler)
    */
   public void createTreeNode(TreeCreateHandler handler) {
      String root = rootNodeLabel;
      // The root node is made before the null check, so a missing instance yields a tree that
      // holds only the root.
      Object parent = handler.createNode(root);

      if (instance == null) {
         return;
      }
      addChildNodes(handler, instance, parent);
   }
   
   /**
    * Recursion follows tuple children only, so non-tuple children never appear and any tuple
    * nested inside one of them is not reached.
    */
   private void addChildNodes(TreeCreateHandler handler, InstanceElement instanceElement, Object parent) {
      InstanceElementList childlen = instanceElement.getChildren();
      for (int i = 0, count = childlen.size(); i < count; ++i) {
         InstanceElement child = childlen.get(i);
         // 4: element type of child elements to be shown
         if (child.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
            Object node = handler.createNode(child);
            handler.addChild(parent, node);
            addChildNodes(handler, child, node);
         }
      }
   }
}
