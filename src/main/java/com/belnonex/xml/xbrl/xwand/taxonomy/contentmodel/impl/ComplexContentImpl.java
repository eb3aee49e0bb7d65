/*
 * Models the complex content of a type: it holds either a model group or a group reference (the
 * setters never let both be set at once), two mixed flags, and the attribute parts inherited from
 * ContentTypeImpl. The setters mark the object modified only when the held reference changes.
 * isModified checks the superclass first, then the model group and then the group reference.
 * Clearing the flag pushes false down to both children. Base types are filtered by acceptBaseType,
 * which narrows the superclass test.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.Set;

public final class ComplexContentImpl extends ContentTypeImpl implements ComplexContent
{
  private static final long serialVersionUID = -9178742729221226448L;
  /**
   * Two separate flags, one for the mixed setting of the complex type and one for that of the
   * complex content; each setter below changes only its own field.
   */
  private boolean m_mixed=false;
  private boolean m_mixedOfCC=false;
  private ModelGroup modelGroup;
  private GroupRef m_groupRef;

  public ComplexContentImpl(XMLSchema owner)
  {
    super(owner, false);
  }

  /**
    * Returns a ModelGroup.
    * @return A ModelGroup.
    */

  public ModelGroup getModelGroup()
  {
    return modelGroup;
  }

  /**
    * Specifies a Model Group.
    * @param modelGroup A ModelGroup
    */

  public void setModelGroup(ModelGroup modelGroup)
  {
    // A model group and a group reference exclude each other, so to switch from a reference to a
    // group call setGroupRef(null) first. Passing null is always allowed and clears the group.
    if (modelGroup!=null && m_groupRef != null)
      throw new XBRLIllegalStateException(4169, null);

    // Compared by identity, so setting the same instance again leaves the modified flag alone.
    if (this.modelGroup!=modelGroup)
      setModified(true);

    this.modelGroup=modelGroup;
  }

  public GroupRef getGroupRef()
  {
    return m_groupRef;
  }

  public void setGroupRef(GroupRef groupRef)
  {
    // Mirror of setModelGroup: this fails while a model group is held, so clear it first with
    // setModelGroup(null).
    if (groupRef!=null && modelGroup != null)
      throw new XBRLIllegalStateException(4176, null);

    if (m_groupRef!=groupRef)
      setModified(true);

    m_groupRef=groupRef;
  }

  /**
    * Returns the content type.
    * @return The complex content type.
    */

  public short getContentType()
  {
    return ContentType.CONTENT_TYPE_COMPLEX;
  }

  /**
    * Creates a Choice, adds the contents of the Choice to the
    * given Element, and then invokes the <code>setModelGroup </code>
    * method.
    * @param elements a set of Element.
    */

  public void setChoiceOfElementRefs(ElementDecl[] elements)
  {
    // The group is created and filled before setModelGroup runs. If a group reference is already
    // set, the exception comes after that work and the new group is not stored; the two methods
    // below behave the same way.
    ModelGroup choice = this.getOwnerXMLSchema().createChoice();
    choice.addElementRefs(elements);
    setModelGroup(choice);
  }

  /**
    * Creates a Sequence, adds a Particle of the Element type,
    * and invokes the <code>setModelGroup</code> method.
    * @param elements a set of Element.
    */

  public void setSequenceOfElementRefs(ElementDecl[] elements)
  {
    ModelGroup sequence = getOwnerXMLSchema().createSequence();
    sequence.addElementRefs(elements);
    setModelGroup(sequence);
  }

  public void setAllOfElementRefs(ElementDecl[] elements)
  {
    ModelGroup all = getOwnerXMLSchema().createAll();
    all.addElementRefs(elements);
    setModelGroup(all);
  }

  public boolean isMixedOfComplexType()
  {
    return m_mixed;
  }

  public void setMixedOfComplexType(boolean mixed)
  {
    m_mixed=mixed;
  }

  public boolean isMixedOfComplexContent()
  {
    return m_mixedOfCC;
  }

  public void setMixedOfComplexContent(boolean mixed)
  {
    m_mixedOfCC=mixed;
  }

  // Only complex types (node type 258) with content class 0, 2 or 3 are accepted.
  protected boolean acceptBaseType(int nodeIndex, SchemaCorpus schemaCorpus)
  {
    // The superclass test must pass first, and it already rejects index -1; content classes other
    // than 0, 2 and 3 leave accept false.
    boolean accept=false;

    if (super.acceptBaseType(nodeIndex, schemaCorpus))
      if (schemaCorpus.getNodeType(nodeIndex)==258)
        switch (schemaCorpus.getContentClassOfComplexType(nodeIndex))
        {
        case 0:
        case 3:
          accept=true;
          break;
        case 2:
          accept=true;
          break;
        }
    return accept;
  }

  public final boolean isModified(){
    return isModified(null);}

  public final boolean isModified(Set set){
    // If the owning taxonomy set reports nothing modified for this set, the children are not
    // examined at all.
    if(!((TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet()).isModified(set)) return false;
    if(super.isModified(set)) return true;
    // A modified child is copied onto this object's own flag before returning.
    if(XMLSchemaUtils.isModified(getModelGroup(),set)){
      setModified(true);
      return true;
    }
    if(XMLSchemaUtils.isModified(getGroupRef(),set)){
      setModified(true);
      return true;
    }
    return false;
  }

  public final void setModified(boolean val){
    setModified(val, null);}

  public final void setModified(boolean val, Set set){
    // Setting true when the flag is already true does nothing, and while the taxonomy set is
    // loading every change, true or false, is ignored.
    if(val && val==m_modified) return;
    if(((TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet()).isLoading()) return;
    super.setModified(val, set);
    // Only clearing cascades: the model group and group reference are reset to unmodified as well,
    // while a true value is not pushed down.
    if(!val){
      XMLSchemaUtils.setModified(getModelGroup(),false,set);
      XMLSchemaUtils.setModified(getGroupRef(),false,set);
    }
  }
}
