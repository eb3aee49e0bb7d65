/*
 * Contract shared by link operators: kind identifiers, copy/move action codes, XLink role
 * management returning Command objects, and configuration of the taxonomy set, role and name
 * resolvers, editability checker, auto-complete manager and option models. LabelLinkOperatorImpl
 * is one implementation; it reports linkbase type 4.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Iterator;

public interface LinkOperator extends TaxonomyEditabilityHolder
{
  /**
   * Kinds are told apart by object identity, since each constant is a distinct instance of an
   * empty class.
   */
  LinkOperatorType TYPE_UNSPECIFIED = new LinkOperatorType();
  LinkOperatorType TYPE_PRESENTATION = new LinkOperatorType();
  LinkOperatorType TYPE_CALCULATION  = new LinkOperatorType();
  LinkOperatorType TYPE_DEFINITION   = new LinkOperatorType();
  LinkOperatorType TYPE_LABEL        = new LinkOperatorType();
  LinkOperatorType TYPE_REFERENCE    = new LinkOperatorType();

  /**
   * Small action codes; AUTO is 0, so a zero-initialised short selects it.
   */
  short ACTION_AUTO = 0;
  short ACTION_COPY = 1;
  short ACTION_MOVE = 2;


  void setSource(Object source);


  /**
   * A raw Iterator, so callers must cast each element themselves.
   */
  Iterator getXLinkRoles() ;

  boolean containsXLinkRole(String role);

  /**
   * Role changes come back as a Command for the caller to run; a null result may be returned where
   * nothing is to be done, as the modifier's own null checks on returned commands assume.
   */
  Command addXLinkRole(String newRole);

  Command removeXLinkRole(String removeRole);

  Command changeXLinkRole(String oldRole, String newRole);



  short getLinkbaseType();

  LinkOperatorType getLinkOperatorType();

  Object getSource();

  TaxonomySet getTaxonomySet();

  RoleResolveFunction getRoleResolver();

  void setRoleResolver(RoleResolveFunction roleResolver);

  UserLinkNameResolveFunction getUserLinkNameResolver()  ;

  void setUserLinkNameResolver(UserLinkNameResolveFunction userLinkNameResolver);


  void setTaxonomySet(TaxonomySet taxonomySet);

  AutoCompleteManager getAutoCompleteManager();

  void setAutoCompleteManager(AutoCompleteManager acManager);

  ElementDecl getCurrentElementDecl();

  void setCurrentElementDecl(ElementDecl elementDecl);

  TaxonomyEditability getTaxonomyEditability();

  void setTaxonomyEditability(TaxonomyEditability editableChecker);

  int getSchemaIndex(XMLSchema schema);

  /**
   * Editability can be asked either for a single resolved relationship or for a whole schema.
   */
  boolean isEditable(LinkInformation rltn);

  boolean isEditable(XMLSchema xmlSchema);

  boolean isDivLbByLang();

  boolean isDefLangToDefLb();

  void setDivLbByLang(boolean divLbByLang);
  void setDefLangToDefLb(boolean defLangToDefLb);

  boolean isReuseArc();

  void setReuseArc(boolean reuseArc);

  DefaultRoleOptionModel getDefaultRoleOptionModel();

  void setDefaultRoleOptionModel(DefaultRoleOptionModel defRoleTemplateModel);
  DefaultValueResolver getDefaultValueResolver();
  void setDefaultValueResolver(DefaultValueResolver defaultValueResolver);
  DefaultValueOptionModel getDefaultValueOptionModel();
  void setDefaultValueOptionModel(DefaultValueOptionModel defaultValueOptionModel);


 void fixMapXLinkRoles();

 String getNewLinkbaseSystemId(String newSystemId);
}
