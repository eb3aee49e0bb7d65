/*
 * Describes an arcrole type declaration with its arcrole URI, cycles-allowed value and id. It also
 * holds its definitions and the elements it may be used on, each named by a namespace-qualified
 * name. Definitions and used-on entries can be added, inserted before a given entry, or removed
 * with a boolean result.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public interface ArcroleType 
{
  /**
   * Each used-on value is an expanded name, with the namespace URI in braces followed by the local
   * name; each constant pairs with a LOCAL_NAME constant below.
   */
  static final String USED_ON_DEFINITION_ARC = 
      "{http://www.xbrl.org/2003/linkbase}definitionArc";
  static final String USED_ON_CALCULATION_ARC = 
      "{http://www.xbrl.org/2003/linkbase}calculationArc";
  static final String USED_ON_PRESENTATION_ARC = 
      "{http://www.xbrl.org/2003/linkbase}presentationArc";
  static final String USED_ON_LABEL_ARC = 
      "{http://www.xbrl.org/2003/linkbase}labelArc";
  static final String USED_ON_REFERENCE_ARC = 
      "{http://www.xbrl.org/2003/linkbase}referenceArc";
  static final String USED_ON_FOOTNOTE_ARC = 
      "{http://www.xbrl.org/2003/linkbase}footnoteArc";
  static final String LOCAL_NAME_DEFINITION_ARC = "definitionArc";
  static final String LOCAL_NAME_CALCULATION_ARC = "calculationArc";
  static final String LOCAL_NAME_PRESENTATION_ARC = "presentationArc";
  static final String LOCAL_NAME_LABEL_ARC = "labelArc";
  static final String LOCAL_NAME_REFERENCE_ARC = "referenceArc";
  static final String LOCAL_NAME_FOOTNOTE_ARC = "footnoteArc";
  
  /**
   * Textual values for the cycles-allowed setting that the accessors below read and write as plain
   * strings.
   */
  public static final String CYCLES_ALLOWED_ANY = "any";
  public static final String CYCLES_ALLOWED_UNDIRECTED = "undirected";
  public static final String CYCLES_ALLOWED_NONE = "none";
  
  // access methods for attributes under arcroleType
  public String getArcroleURI();
  public void setArcroleURI(String argArcroleURI);
  public void changeArcroleURI(String argArcroleURI);
  
  public String getCyclesAllowed();
  public void setCyclesAllowed(String argCyclesAllowed);
  
  public String getId();
  public void setId(String argId);
  
  // access methods for child elements under arcroleType
  // single mandatory value
  public Definition getDefinition();
  /**
   * This single definition pair sits beside the definition list accessors below.
   */
  public void setDefinition(Definition argDefinition);
  
  // multiple optional values
  public DefinitionList getDefinitions();
  public void addDefinition(Definition argDefinition);
  public void insertDefinition(Definition argINSERTDefinition, 
      Definition argBEFOREThisDefinition);
  public boolean removeDefinition(Definition argDefinition);

  // mutiple mandatory values
  public UsedOnList getUsedOns();
  public void addUsedOn(UsedOn argINSERTUsedOn);
  public void insertUsedOn(UsedOn argINSERTUsedOn, 
      UsedOn argBEFOREThisUsedOn);
  public boolean removeUsedOn(UsedOn argREMOVEUsedOn);
  /**
   * Looks up a used-on entry by the braced expanded-name form, the same form the USED_ON constants
   * use.
   */
  public UsedOn getUsedOnByExpandedName(String argEXpandedName);
  
  public boolean isRegisteredArcrole();
  /**
   * Gives the schema that declares this arcrole type, typed as the public XMLSchema.
   */
  public XMLSchema getOwnerXMLSchema();
}
