/*
 * Switches which element declaration the element references of a derived type point at, as an
 * undoable command. execute replaces references to the old declaration with the new one. undo
 * calls the same change with the arguments swapped. The overloaded change methods walk from the
 * derived type into its complex content's model group and then recursively through nested model
 * groups. Only ComplexContent derived types are walked; other kinds, a null type or a missing
 * model group leave everything as it is.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

public class DerivedTypeElementRefChangeCommand implements Command {

  private Object              m_src;
  private DerivedTypeModel    m_model;
  private ElementDecl         m_oldElemDecl;
  private ElementDecl         m_newElemDecl;

  public DerivedTypeElementRefChangeCommand(
    Object source,
    DerivedTypeModel model,
    ElementDecl oldElemDecl,
    ElementDecl newElemDecl
  ) {
    m_src = source;
    // Stored as given; getDerivedType is called on it at each execute and undo, so they act on
    // whatever derived type it returns at that time.
    m_model = model;
    m_oldElemDecl = oldElemDecl;
    m_newElemDecl = newElemDecl;
  }

  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
   */
  public void execute() throws CommandExecutionException {
    DerivedType dt = m_model.getDerivedType();
    change(dt, m_oldElemDecl, m_newElemDecl);
  }

  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
   */
  public void undo() throws CommandExecutionException {
    DerivedType dt = m_model.getDerivedType();
    change(dt, m_newElemDecl, m_oldElemDecl);
  }

  private void change(DerivedType dt, ElementDecl oldED, ElementDecl newED) {
    if (dt != null && dt instanceof ComplexContent) {
      change((ComplexContent)dt, oldED, newED);
    }
  }

  private void change(ComplexContent cc, ElementDecl oldED, ElementDecl newED) {
    ModelGroup mg = cc.getModelGroup();
    if (mg != null) {
      change(mg, oldED, newED);
    }
  }

  private void change(ModelGroup mg, ElementDecl oldED, ElementDecl newED) {
    ParticleList pl = mg.getParticlesEx();
    for (int i = 0, I = pl.size(); i < I; i++) {
      Particle p = pl.get(i);
      // パーティクル種別 4 は要素参照
      if (p.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
        ElementRef er = (ElementRef)p;
        // Compares by identity, so only references to that very ElementDecl object change, and a
        // different object for the same element is left alone. For example, a sequence holding a
        // reference to A and a choice holding another reference to A has both switched to B.
        if (er.getElementDecl() == oldED) {
          er.setElementDecl(newED);
        }
      }
      else if (p instanceof ModelGroup) {
        // A nested model group is walked with the same arguments, so references at any depth are
        // changed.
        change((ModelGroup)p, oldED, newED);
      }
    }
  }

  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
   */
  public String getDescription() {
    return "DUMMY";
  }

  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
   */
  public Object getSource() {
    return m_src;
  }

  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
   */
  public ModelEventType getExecuteEventType() {
    return DerivedTypeModel.DERIVED_TYPE_CHANGED;
  }

  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
   */
  public ModelEventType getUndoEventType() {
    return DerivedTypeModel.DERIVED_TYPE_CHANGED;
  }

  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
   */
  public Model getModel() {
    return m_model;
  }

}
