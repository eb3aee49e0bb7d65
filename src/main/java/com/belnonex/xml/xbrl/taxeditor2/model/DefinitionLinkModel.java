/*
 * Specializes RelationLinkModel for definition links. It adds typed accessors that cast the base
 * class's parent and child relation links to DefinitionLink. It has its own ModelType and change
 * event, each derived from the relation-link ones.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;

public final class DefinitionLinkModel extends RelationLinkModel
{

  public static final ModelType TYPE = new ModelType(
      RelationLinkModel.TYPE);

  public static final ModelEventType DEFINITION_LINK_CHANGED = new ModelEventType(
      RELATION_LINK_CHANGED);

  public DefinitionLinkModel(DefinitionLink parentCxDRc,
      DefinitionLink childCxDRc, String role, String orderAttr,
      LinkInformation linkInfo)
  {
    super(parentCxDRc, childCxDRc, role, orderAttr, linkInfo);
  }

  /**
   * The cast throws ClassCastException if a different RelationLink subtype was stored through the
   * base class setter.
   */
  public DefinitionLink getParentDefinitionLink()
  {
    return (DefinitionLink) super.getParentRelationLink();
  }

  public void setParentDefinitionLink(DefinitionLink linkC)
  {
    super.setParentRelationLink(linkC);
  }

  public DefinitionLink getChildDefinitionLink()
  {
    return (DefinitionLink) super.getChildRelationLink();
  }

  public void setChildDefinitionLink(DefinitionLink linkC)
  {
    super.setChildRelationLink(linkC);
  }

  /**
   * Fixed type code 3. This is also the index that DefaultRoleOptionModel saves under its
   * defArcrole key.
   */
  public short getLinkType()
  {
    return 3;
  }

  public boolean isModelTypeSupported(ModelType type)
  {
    return TYPE.isModelTypeSupported(type);
  }
}
