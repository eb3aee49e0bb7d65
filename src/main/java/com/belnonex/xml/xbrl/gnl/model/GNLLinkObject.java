/*
 * Describes an object that arcs can link: an element declaration, a resource, a user element or a
 * user node, told apart by getLinkObjectType. Relationships are returned as lists of link models,
 * narrowed by arcrole and link role, and for labels and messages also by resource role and
 * language. Each list passes through a GNLLinkFilter. Convenience methods return label or message
 * text, or the first label, message or reference object, directly. The add methods attach new
 * generic labels, references and messages under a given linkbase and link declaration.
 */
package com.belnonex.xml.xbrl.gnl.model;

import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLDefaultLinkFilterImpl;

public interface GNLLinkObject {
  /**
   * Arcroles for the element-label and element-reference relationships.
   */
  public final static String ARCROLE_ELEMENT_LABEL = "http://xbrl.org/arcrole/2008/element-label";
  public final static String ARCROLE_ELEMENT_REFERENCE = "http://xbrl.org/arcrole/2008/element-reference";

  /**
   * The codes that getLinkObjectType returns.
   */
  public final static short LINK_OBJECT_TYPE_UNKNOWN_ANCHOR = 0;
  public final static short LINK_OBJECT_TYPE_ELEMENT_DECL = 1;
  public final static short LINK_OBJECT_TYPE_RESOURCE = 2;
  public final static short LINK_OBJECT_TYPE_USER_ELEMENT = 3;
  public final static short LINK_OBJECT_TYPE_USER_NODE = 4;

  /**
   * Shared filter instances that callers pass to the link-model getters; they are named for doing
   * nothing, ordering, resolving, or resolving and ordering.
   */
  public final static GNLLinkFilter FILTER_DO_NOTHING = new GNLDefaultLinkFilterImpl();
  public final static GNLLinkFilter FILTER_ORDERING = new GNLDefaultLinkFilterImpl();
  public final static GNLLinkFilter FILTER_RESOLVING = new GNLDefaultLinkFilterImpl();
  public final static GNLLinkFilter FILTER_RESOLVING_AND_ORDERING = new GNLDefaultLinkFilterImpl();

  public short getLinkObjectType();

  public GNLLinkModelList getChildLinkModels(GNLLinkFilter filter,
                                             String str_arcrole,
                                             String str_role,
                                             boolean b_including_availability);

  /**
   * Label models selected by arcrole, link role and language.
   */
  public GNLLinkModelList getLabelLinkModels(GNLLinkFilter filter,
                                             String str_arcrole, String str_role,
                                             String str_lang);

  /**
   * Returns label text rather than link models.
   */
  public String getLabel(String str_arcrole, String str_role, String str_lang);

  public GNLLinkModelList getReferenceLinkModels(GNLLinkFilter filter,
                                                 String str_arcrole,
                                                 String str_role);

  /**
   * Returns a single reference object instead of a list.
   */
  public GNLReference getReferenceLinkObject(String str_arcrole,
                                                  String str_role);

  public GNLLinkModelList getParentsLinkModels(GNLLinkFilter filter,
                                               String str_arcrole,
                                               String str_role,
                                               boolean b_including_availability);

  /**
   * Adds a label role to the selection made by the shorter overload.
   */
  public GNLLinkModelList getLabelLinkModels(GNLLinkFilter filter,
                                             String str_arcrole, String str_role,
                                             String str_labelrole,
                                             String str_lang);

  /**
   * Returns label text, with the label role added.
   */
  public String getLabel(String str_arcrole, String str_role, String str_labelrole,
                         String str_lang);

  /**
   * Message models selected by arcrole, link role, message role and language.
   */
  public GNLLinkModelList getMessageLinkModels(GNLLinkFilter filter,
                                               String str_arcrole,
                                               String str_role,
                                               String str_messagerole, String str_lang);

  /**
   * Returns message text rather than link models.
   */
  public String getMessage(String str_arcrole, String str_role, String str_messagerole, String str_lang);

  /**
   * The new label is attached under the given linkbase and link declaration, using the given
   * arcrole.
   */
  public void addGenericLabel(GNLLinkbase obj_linkbase,
                              GNLLinkDecl obj_linkdecl, String str_arcrole,
                              GNLLabel Obj_generic_label) throws
      GNLDataModelException;

  /**
   * Unlike the label and message variants, this takes no arcrole.
   */
  public void addGenericReference(GNLLinkbase obj_linkbase,
                                  GNLLinkDecl obj_linkdecl,
                                  GNLReference obj_generic_reference) throws
      GNLDataModelException;

  /**
   * Takes both an arcrole and a message role.
   */
  public void addGenericMessage(GNLLinkbase obj_linkbase,
                                GNLLinkDecl obj_linkdecl, String str_arcrole,
                                String str_messagerole,
                                GNLMessage obj_generic_message) throws
      GNLDataModelException;


  /**
   * Returns the first generic label after resolving and ordering, or null when there is none.
   */
  public GNLLabel getLabelLinkObject(String linkRole, String arcRole,
                                     String locatorRole, String language);

  /**
   * Returns the first generic message after resolving and ordering, or null when there is none.
   */
  public GNLMessage getMessageLinkObject(String linkRole,
                                     String arcRole, String locatorRole, String language);

  /**
   * Only labels have a remove operation here.
   */
  public void removeGenericLabel(GNLLabel gnlResource);

}
