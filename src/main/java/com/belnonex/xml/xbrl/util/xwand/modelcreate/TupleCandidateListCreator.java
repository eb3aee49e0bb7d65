/*
 * Lists tuple element declarations for an instance through a ListCreateHandler. With no tuple set,
 * createList walks the taxonomy's primary schemas and their included and base schemas, and reports
 * every non-abstract tuple declaration it finds. With a tuple set, it runs a
 * TupleContentTypeTreeCreator on that tuple's declaration and reports the tuple declarations
 * referenced in its content model. The inner handler turns that tree walk into list additions and
 * ignores the shape of the tree.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreator;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;

import java.util.Stack;

public class TupleCandidateListCreator implements ListCreator {
   private Instance instance;
   private Tuple tuple;
   private TupleContentTypeTreeCreator tupleContentTypeCreator;
   
   public TupleCandidateListCreator() {
      super();
      tupleContentTypeCreator = new TupleContentTypeTreeCreator();
   }
   
   public TupleCandidateListCreator(Instance instance) {
      super();
      tupleContentTypeCreator = new TupleContentTypeTreeCreator();
      setInstance(instance);
   }

   /* (非 Javadoc)
    * @see com.belnonex.xml.xbrl.util.modelcreate.ListCreator#createList(com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler)
    */
   public void createList(ListCreateHandler handler) {
      if (instance == null) {
         return;
      }
      if (tuple == null) {
         XBRLDocumentList xlinks = instance.getTaxonomySet().getPrimarySchemas();
         for (int i = 0, count = xlinks.size(); i < count; ++i) {
            collectTupleDecls((XMLSchema) xlinks.get(i), handler, new Stack());
         }
      }else{
         TupleContentTypeTreeCreatorHander contentTypeHandler = new TupleContentTypeTreeCreatorHander(handler);
         tupleContentTypeCreator.createTreeNode(contentTypeHandler);
      }
   }

   /**
    * workStack holds the schemas on the current include or base chain. A schema already on it is
    * skipped to stop cycles, and it is popped in finally, also after the early return, so a schema
    * reached by a separate path is walked again.
    */
   private void collectTupleDecls(XMLSchema schema, ListCreateHandler handler, Stack workStack) {
      if (workStack.contains(schema)) {
         return;
      }
      workStack.push(schema);
      try {
         // A schema whose including schema has the XBRL 2003 instance namespace as its target
         // namespace is skipped, together with its included and base schemas.
         if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespaceOfIncludingSchema())) {
            return;
         }
         ElementDeclList decls = schema.getElementDecls();
         for (int i = 0, count = decls.size(); i < count; ++i) {
            ElementDecl decl = decls.get(i);
            // Abstract tuple declarations are left out.
            if (decl.isAbstract() == false && decl.isTupleDecl()) {
               handler.add(decl);
            }  
         }
         XBRLDocumentList xlinks = schema.getIncludedSchemas();
         for (int i = 0, count = xlinks.size(); i < count; ++i) {
            collectTupleDecls((XMLSchema) xlinks.get(i), handler, workStack);
         }
         xlinks = schema.getBaseSchemas();
         for (int i = 0, count = xlinks.size(); i < count; ++i) {
            collectTupleDecls((XMLSchema) xlinks.get(i), handler, workStack);
         }
      } finally {
         workStack.pop();
      }
   }
   
   public Instance getInstance() {
      return instance;
   }
   
   public Tuple getTuple() {
      return tuple;
   }
   public void setInstance(Instance instance) {
      this.instance = instance;
   }
   public void setTuple(Tuple tuple) {
      this.tuple = tuple;
      // The tuple's declaration is passed to the content-type creator right away. Setting null
      // leaves the earlier declaration there, but createList then takes the schema path instead.
      if (tuple != null) {
         tupleContentTypeCreator.setTupleDecl(tuple.getElementDecl());
      }
   }
   
   /**
    * Adapts TreeCreateHandler to the list handler: each created node that is an ElementRef to a
    * tuple declaration is added to the list, abstract or not, and addChild does nothing.
    */
   private class TupleContentTypeTreeCreatorHander implements TreeCreateHandler {
      ListCreateHandler listHandler;
      TupleContentTypeTreeCreatorHander(ListCreateHandler handler) {
         listHandler = handler;
      }
      public void addChild(Object parent, Object child) {
      }

      public Object createNode(Object userData) {
         if (userData instanceof ElementRef) {
            ElementDecl decl = ((ElementRef) userData).getElementDecl();
            if (decl.isTupleDecl()) {
               listHandler.add(decl);
            }
         }
         // The user data is returned as the node so the tree creator can keep passing it as a
         // parent.
         return userData;
      }

      public boolean isLeaf(Object node) {
         return false;
      }
   }
}
