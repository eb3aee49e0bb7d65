/*
 * Describes a role type declaration shaped like the arcrole type but without the cycles setting: a
 * role URI, an id, its definitions and its used-on elements. The constants name the linkbase
 * elements used as used-on targets, both as braced expanded names and as bare local names.
 * Definitions and used-on entries can be added, inserted before a given entry, or removed with a
 * boolean result.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public interface RoleType 
{
  /**
   * Each value wraps the linkbase namespace URI in braces and appends the local name, so
   * USED_ON_LOC names the loc element of that namespace; getUsedOnByExpandedName takes a string in
   * this same form.
   */
  static final String USED_ON_LOC = "{http://www.xbrl.org/2003/linkbase}loc";
  static final String USED_ON_LABEL = "{http://www.xbrl.org/2003/linkbase}label";
  static final String USED_ON_REFERENCE = "{http://www.xbrl.org/2003/linkbase}reference";
  static final String USED_ON_FOOTNOTE = "{http://www.xbrl.org/2003/linkbase}footnote";
  static final String USED_ON_DEFINITION_LINK = "{http://www.xbrl.org/2003/linkbase}definitionLink";
  static final String USED_ON_CALCULATION_LINK = "{http://www.xbrl.org/2003/linkbase}calculationLink";
  static final String USED_ON_PRESENTATION_LINK = "{http://www.xbrl.org/2003/linkbase}presentationLink";
  static final String USED_ON_LABEL_LINK = "{http://www.xbrl.org/2003/linkbase}labelLink";
  static final String USED_ON_REFERENCE_LINK = "{http://www.xbrl.org/2003/linkbase}referenceLink";
  static final String USED_ON_FOOTNOTE_LINK = "{http://www.xbrl.org/2003/linkbase}footnoteLink";
  static final String USED_ON_LINKBASE_REF = "{http://www.xbrl.org/2003/linkbase}linkbaseRef";
  static final String USED_ON_SCHEMA_REF = "{http://www.xbrl.org/2003/linkbase}schemaRef";
  static final String USED_ON_ROLE_REF = "{http://www.xbrl.org/2003/linkbase}roleRef";
  static final String USED_ON_ARCROLE_REF = "{http://www.xbrl.org/2003/linkbase}arcroleRef";
  
  /**
   * Bare local names that match the USED_ON constants one for one, without the namespace part.
   */
  static final String LOCAL_NAME_LOC = "loc";
  static final String LOCAL_NAME_LABEL = "label";
  static final String LOCAL_NAME_REFERENCE = "reference";
  static final String LOCAL_NAME_FOOTNOTE = "footnote";
  static final String LOCAL_NAME_DEFINITION_LINK = "definitionLink";
  static final String LOCAL_NAME_CALCULATION_LINK = "calculationLink";
  static final String LOCAL_NAME_PRESENTATION_LINK = "presentationLink";
  static final String LOCAL_NAME_LABEL_LINK = "labelLink";
  static final String LOCAL_NAME_REFERENCE_LINK = "referenceLink";
  static final String LOCAL_NAME_FOOTNOTE_LINK = "footnoteLink";
  static final String LOCAL_NAME_LINKBASE_REF = "linkbaseRef";
  static final String LOCAL_NAME_SCHEMA_REF = "schemaRef";
  static final String LOCAL_NAME_ROLE_REF = "roleRef";
  static final String LOCAL_NAME_ARCROLE_REF = "arcroleRef";

  // access methods for attributes under roleType
  public String getRoleURI();
  public void setRoleURI(String argRoleURI);
  public void changeRoleURI(String argRoleURI);
  
  public String getId();
  public void setId(String argId);
  
  // access methods for child elements under roleType
  // single mandatory value
  public Definition getDefinition();
  public void setDefinition(Definition argDefinition);
  
  // multiple optional values
  public DefinitionList getDefinitions();
  /**
   * This definition list exists alongside the single getDefinition and setDefinition pair above.
   */
  public void addDefinition(Definition argINSERTDefinition);
  public void insertDefinition(Definition argINSERTDefinition, 
      Definition argBEFOREThisDefinition);
  public boolean removeDefinition(Definition argREMOVEDefinition);

  // mutiple mandatory values
  public UsedOnList getUsedOns();
  public void addUsedOn(UsedOn argINSERTUsedOn);
  public void insertUsedOn(UsedOn argINSERTUsedOn, 
      UsedOn argBEFOREThisUsedOn);
  public boolean removeUsedOn(UsedOn argREMOVEUsedOn);
  /**
   * Takes the braced expanded-name form, such as USED_ON_LABEL_LINK, to find a matching used-on
   * entry.
   */
  public UsedOn getUsedOnByExpandedName(String argEXpandedName);
  
  public boolean isRegisteredRole();
  /**
   * Returns the schema that declares this role type, typed as the public XMLSchema.
   */
  public XMLSchema getOwnerXMLSchema();
}
