/*
 * Internal contract of a schema document, joining the public schema with the internal document
 * contract. It provides checks for ids, names, role URIs and arcrole URIs that take a candidate
 * new value. It also provides add and remove methods for element and attribute names and ids, and
 * access to the schema corpus, namespace node and validation info. Containment tests and an id
 * lookup cover content-model objects. Several methods take a Stack of schema objects, which
 * carries the chain of including schemas through the call.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.internal;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.Stack;

public interface XMLSchemaInt extends XMLSchema, XBRLDocumentInt
{
  /**
   * Receives the stack of including schema objects, which is used to work out the target namespace
   * of an including schema.
   */
  public String getTargetNamespaceOfIncludingSchema_int
    (Stack argIncludingSchemaObjStack);
  public XBRLDocumentList getParentSchemas();
  public void addParentSchema(XMLSchema argSchemaObj);
  public void removeParentSchema(XMLSchema argSchemaObj);

  public boolean isIdUsed(String argID, boolean argIsExact, 
      XMLSchema argCheckLocator, Stack argIncludingSchemaObjStack);

  /**
   * Unlike isIdUsed, the checkId overloads return void and declare no checked exception, so they
   * report nothing through a return value.
   */
  public void checkId(String argID, boolean argIsExact);
  public void checkId(String argID, boolean argIsExact, 
      XMLSchema argCheckLocator, Stack argIncludingSchemaObjStack);
  /**
   * The checkNameOf methods take a schema name string and a Stack of schema objects; the check
   * methods further down take the object itself and its proposed new name or id instead.
   */
  public void checkNameOfElemDecl(String argSchemaName, 
      Stack argSchemaObjectStack);
  public void checkNameOfAttrDecl(String argSchemaName, 
      Stack argSchemaObjectStack);
  public void checkNameOfAttrGroupDecl(String argSchemaName, 
      Stack argSchemaObjectStack);
  public void checkElementDeclName(ElementDecl argElemDecl, String argNEWName);
  public void checkNameOfType(String argSchemaName, 
      Stack argSchemaObjectStack);
  public void checkNameOfGroupDecl(String argSchemaName,
      Stack argSchemaObjectStack);
  public void addElementDeclName(ElementDecl argElemDecl);
  public void removeElementDeclName(ElementDecl argElemDecl);
  public void checkElementDeclId(ElementDecl argElemDecl, String argNEWId);
  public void addElementDeclId(ElementDecl argElemDecl);
  public void removeElementDeclId(ElementDecl argElemDecl);

  public void checkRoleType(RoleType argRoleType, String argNEWRoleURI);
  public void checkArcroleType(ArcroleType argArcroleType, 
      String argNEWArcroleURI);
  public void checkAttrDeclName(AttrDecl argAttrDecl, String argNEWName);
  public void addAttrDeclName(AttrDecl argAttrDecl);
  public void removeAttrDeclName(AttrDecl argAttrDecl);
  public void checkAttrDeclId(AttrDecl argAttrDecl, String argNEWId);
  public void addAttrDeclId(AttrDecl argAttrDecl);
  public void removeAttrDeclId(AttrDecl argAttrDecl);
  public void checkContentType(ContentType argContentType, String argNEWId);
  public void checkSimpleType(SimpleType argSimpleType, String argNEWId);
  public void checkGroupDecl(GroupDecl argGroupDecl, String argNEWId);
  public void checkAttrGroupDecl(AttrGroupDecl argAttrGroupDecl, 
      String argNEWId);
  public void checkFacetId(Facet argFacet, String argNEWId);
  /**
   * Only these two duplicate checks declare XBRLDataException; every other check method here
   * declares no checked exception.
   */
  public void checkDuplicateRoleType(RoleType argRoleType) 
      throws XBRLDataException;
  public void checkDuplicateArcroleType(ArcroleType argArcroleType) 
      throws XBRLDataException;

  public void updateDescendantAndSelfSchemaList
      (Stack argSelfIncludingSchemaObjStack);
  
  public SchemaCorpus getSchemaCorpus();
  public int getNamespaceNode();
  public ValidationInfo getNamespaceNodeInfo();
  public ValidationInfo getNamespaceNodeInfo(XBRLValidator argXBRLValidator);
  public XBRLValidator getValidator();
  public XBRLDataProperties getDataProperties();

  /**
   * Both the old id and the new id are passed, so the entry keyed by the old id can be matched
   * when a role type's id changes.
   */
  public void updateRoleTypeMap(RoleType argRoleType, 
      String argOldId, String argNewId);
  public void updateArcroleTypeMap(ArcroleType argArcroleType, 
      String argOldId, String argNewId);

  /**
   * Containment is overloaded per content-model kind, so the static type of the argument picks the
   * overload at compile time.
   */
  public boolean contains(ElementDecl argElemDecl);
  public boolean contains(AttrDecl argAttrDecl);
  public boolean contains(SimpleType argSimpleType);
  public boolean contains(ContentType argContentType);
  public boolean contains(Facet argFacet);
  /**
   * Returns Object, so callers must test for or cast to the concrete content-model type they
   * expect.
   */
  public Object getContentModelById(String argId);
}
