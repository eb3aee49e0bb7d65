/*
 * Turns the content model of one tuple declaration into a tree under a root node labelled
 * "ContentType". Only declarations with complex content are expanded, through the expanded model
 * group from XWandUtils. addParticles then makes one node per particle and nests the particles of
 * inner model groups under the node of their group.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

public class TupleContentTypeTreeCreator implements TreeCreator {
   private ElementDecl tupleDecl;
   public TupleContentTypeTreeCreator() {
      super();
   }
   
   /* (非 Javadoc)
    * @see com.belnonex.xml.xbrl.util.modelcreate.TreeCreator#createTreeNode(com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler)
    */
   public void createTreeNode(TreeCreateHandler handler) {
      // The root node is made before the checks, so a missing declaration or non-complex content
      // still yields it.
      String root = "ContentType";
      Object parent = handler.createNode(root);
      if (tupleDecl == null) {
         return;
      }
      ContentType content = XWandUtils.getContentType(tupleDecl);
      // 2: complex content
      if (content == null || content.getContentType() != ContentType.CONTENT_TYPE_COMPLEX) {
         return;
      }
      ModelGroup group = XWandUtils.getExpandedModelGroup((ComplexContent) content);
      if (group != null) {
         addParticles(handler, parent, group);
      }
   }
   
   /**
    * Group references get no node of their own: the referenced group's particles are added
    * straight under the current parent, recursively, so nested references are flattened too.
    */
   private void addParticles(TreeCreateHandler handler, Object parent, ModelGroup group) {
      if (group == null) {
         return;
      }
      ParticleList list = group.getParticlesEx();
      for (int i = 0, count = list.size(); i < count; ++i) {
         Particle particle = list.get(i);
         // 7: model group reference
         if (particle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
            addParticles(handler, parent, ( (GroupRef) particle).getGroupDecl().getModelGroup());
         }else{
            Object node = handler.createNode(particle);
            handler.addChild(parent, node);
            // Nested model groups keep their structure, with their particles placed below the
            // group's node.
            if (particle instanceof ModelGroup) {
               addParticles(handler, node, (ModelGroup) particle);
            }
         }
      }
   }
   

   public ElementDecl getTupleDecl() {
      return tupleDecl;
   }
   public void setTupleDecl(ElementDecl tupleDecl) {
      this.tupleDecl = tupleDecl;
   }
}
