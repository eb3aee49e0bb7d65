/*
 * Describes one XML Schema document of a taxonomy: its top-level schema attributes, its base and
 * included schemas, and editable collections of role types, arcrole types, and element, attribute,
 * attribute-group, group, simple-type and content-type declarations. Each collection offers add,
 * insert against an existing neighbour and remove, with lookups by name, id or URI beside them.
 * The create methods build what goes into those collections, from XBRL item, tuple and part
 * element declarations down to single facets. getOwnerTaxonomySet leads back to the TaxonomySet
 * that hands schemas out through getXMLSchema and getAllSchemas.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;

import java.util.Enumeration;

public interface XMLSchema extends XBRLDocument {

    /**
     * These are the XML Schema values for attributeFormDefault and elementFormDefault; the setters
     * take any String, so nothing in the types limits a caller to these two.
     */
    public final String FORM_QUALIFIED = "qualified";
    public final String FORM_UNQUALIFIED = "unqualified";

    /**
     * These are the blockDefault tokens from XML Schema: #all covers every derivation kind at
     * once, and otherwise a value may be a whitespace-separated list of the other three.
     */
    public final String BLOCK_ALL = "#all";
    public final String BLOCK_SUBSTITUTION = "substitution";
    public final String BLOCK_EXTENSION = "extension";
    public final String BLOCK_RESTRICTION = "restriction";

    /**
     * FINAL_ALL, FINAL_EXTENSION and FINAL_RESTRICTION hold the same strings as their BLOCK_
     * counterparts, so a value matches both; there is no final counterpart to substitution.
     */
    public final String FINAL_ALL = "#all";
    public final String FINAL_EXTENSION = "extension";
    public final String FINAL_RESTRICTION = "restriction";

    public String getTargetNamespace();
    public String getTargetNamespaceOfIncludingSchema();
    public void setTargetNamespace(String namespace);

    public String getAttributeFormDefault();
    public void setAttributeFormDefault(String form);
    /**
     * The form string and its specified flag are set independently, so whether the attribute was
     * written is kept apart from its value; XML Schema reads an absent form default as
     * unqualified.
     */
    public boolean isAttributeFormDefaultSpecified();
    public void setAttributeFormDefaultSpecified(boolean specified);

    public String getElementFormDefault();
    public void setElementFormDefault(String form);
    public boolean isElementFormDefaultSpecified();
    public void setElementFormDefaultSpecified(boolean specified);

    public String getBlockDefault();
    public void setBlockDefault(String block);

    public String getFinalDefault();
    /**
     * The parameter is spelled finl because final is a reserved word in Java.
     */
    public void setFinalDefault(String finl);

    public String getVersion();
    public void setVersion(String version);

    public XBRLDocumentList getBaseSchemas();
    public void addBaseSchema(XMLSchema baseSchema);
    public void insertBaseSchema(XMLSchema baseSchema, XMLSchema nextBaseSchema);
    public boolean removeBaseSchema(XMLSchema baseSchema);

    /**
     * Unlike getBaseSchemas, which returns an XBRLDocumentList of schema documents, this returns a
     * plain String array whose entries carry no schema object.
     */
    public String[] getRequiredBaseSchemas();

    public XBRLDocumentList getIncludedSchemas();
    public void addIncludedSchema(XMLSchema includedSchema);
    public void insertIncludedSchema(XMLSchema includedSchema, XMLSchema nextIncludedSchema);
    public boolean removeIncludedSchema(XMLSchema includedSchema);
    public boolean isIncludedSchema(XMLSchema schema);
    public XBRLDocumentList getDescendantAndSelfSchemas();
    /**
     * Returns one schema for a namespace, so among this schema and its descendants, at most one
     * per namespace can be reached this way.
     */
    public XMLSchema getDescendantOrSelfSchema(String targetNamespace);

    /**
     * Annotation numbers and appinfo numbers are both addressed by a link type and a linkbase
     * together, so one linkbase under two link types holds two separate ints.
     */
    public int getAnnotationNumber(short linkType, Linkbase linkbase);
    public void setAnnotationNumber(short linkType, Linkbase linkbase, int annotationNumber);

    public int getAppinfoNumber(short linkType, Linkbase linkbase);
    public void setAppinfoNumber(short linkType, Linkbase linkbase, int appinfoNumber);

    public RoleTypeList getRoleTypes();
    public void addRoleType(RoleType roleType);
    public void insertRoleType(RoleType roleType, RoleType nextRoleType);
    public boolean removeRoleType(RoleType roleType);
    /**
     * Returns one RoleType per URI within this schema, whereas TaxonomySet.getRoleTypesByRoleURI
     * returns a list across the whole set; arcroles follow the same split.
     */
    public RoleType getRoleTypeByRoleURI(String uri);

    public ArcroleTypeList getArcroleTypes();
    public void addArcroleType(ArcroleType arcroleType);
    public void insertArcroleType(ArcroleType arcroleType, ArcroleType nextArcroleType);
    public boolean removeArcroleType(ArcroleType arcroleType);
    public ArcroleType getArcroleTypeByArcroleURI(String uri);

    public ElementDeclList getElementDecls();
    public void addElementDecl(ElementDecl elementDecl);
    public void insertElementDecl(ElementDecl elementDecl, ElementDecl nextElementDecl);
    public boolean removeElementDecl(ElementDecl elementDecl);
    /**
     * Element and attribute declarations can be found by name or by id, as two separate lookups;
     * attribute groups, simple types, content types and groups offer name lookup only.
     */
    public ElementDecl getElementDeclByName(String name);
    public ElementDecl getElementDeclById(String id);

    public AttrDeclList getAttrDecls();
    public void addAttrDecl(AttrDecl attrDecl);
    public void insertAttrDecl(AttrDecl attrDecl, AttrDecl nextAttrDecl);
    public boolean removeAttrDecl(AttrDecl attrDecl);
    public AttrDecl getAttrDeclByName(String name);
    public AttrDecl getAttrDeclById(String id);

    public AttrGroupDeclList getAttrGroupDecls();
    public void addAttrGroupDecl(AttrGroupDecl attrGroupDecl);
    public void insertAttrGroupDecl(AttrGroupDecl attrGroupDecl, AttrGroupDecl nextAttrGroupDecl);
    public boolean removeAttrGroupDecl(AttrGroupDecl attrGroupDecl);
    public AttrGroupDecl getAttrGroupDeclByName(String name);

    /**
     * Both return a raw java.util.Enumeration of names, so each element arrives as Object and
     * needs a cast.
     */
    public Enumeration getSimpleTypeNames();
    public Enumeration getComplexTypeNames();

    public boolean isSimpleContent(String name);
    public boolean isComplexContent(String name);

    public SimpleTypeList getSimpleTypes();
    public void addSimpleType(SimpleType simpleType);
    public void insertSimpleType(SimpleType simpleType, SimpleType nextSimpleType);
    public boolean removeSimpleType(SimpleType simpleType);
    public SimpleType getSimpleTypeByName(String name);

    public ContentTypeList getContentTypes();
    public void addContentType(ContentType contentType);
    public void insertContentType(ContentType contentType, ContentType nextContentType);
    public boolean removeContentType(ContentType contentType);
    public ContentType getContentTypeByName(String name);

    public GroupDeclList getGroupDecls();
    public void addGroupDecl(GroupDecl groupDecl);
    public void insertGroupDecl(GroupDecl groupDecl, GroupDecl nextGroupDecl);
    public boolean removeGroupDecl(GroupDecl groupDecl);
    public GroupDecl getGroupDeclByName(String name);

    public UserAttrList getUserAttrs();

    /**
     * Leads back to the owning TaxonomySet, as ReferenceLink.getOwnerTaxonomySet does, giving a
     * schema access to set-wide lookups such as getElementDecl.
     */
    public TaxonomySet getOwnerTaxonomySet();

    public ElementDecl createElementDecl();
    public ElementDecl createElementDecl(String name, String type);
    /**
     * The item factories take XBRL 2.1 attribute values as plain strings: periodType is instant or
     * duration, and balance, which is allowed only on monetary items, is debit or credit; none of
     * this is checked at compile time. The second overload takes a SimpleContent in place of the
     * type string and the balance.
     */
    public ElementDecl createElementDeclOfItem(String name, String periodType, String substitutionGroup, String type, String balance);
    public ElementDecl createElementDeclOfItem(String name, String periodType, SimpleContent simpleContent, String substitutionGroup);
    /**
     * The typed item factories take only name, periodType and balance, so the item type follows
     * from the method called rather than from an argument.
     */
    public ElementDecl createElementDeclOfMonetaryItem(String name, String periodType, String balance);
    public ElementDecl createElementDeclOfSharesItem(String name, String periodType, String balance);
    public ElementDecl createElementDeclOfPureItem(String name, String periodType, String balance);
    public ElementDecl createElementDeclOfDecimalItem(String name, String periodType, String balance);
    public ElementDecl createElementDeclOfFloatItem(String name, String periodType, String balance);
    public ElementDecl createElementDeclOfDoubleItem(String name, String periodType, String balance);
    public ElementDecl createElementDeclOfFractionItem(String name, String periodType, String balance);
    public ElementDecl createElementDeclOfStringItem(String name, String periodType, String balance);
    /**
     * A tuple's content model comes either as a String, alongside a type and a substitutionGroup,
     * or as a ComplexContent object; the wildcard form takes name and type only.
     */
    public ElementDecl createElementDeclOfTuple(String name, String type, String substitutionGroup, String contentModel);
    public ElementDecl createElementDeclOfTuple(String name, String type, ComplexContent complexContent);
    public ElementDecl createElementDeclOfWildcardTuple(String name, String type);
    /**
     * Part factories take either a partType string with a substitutionGroup or a SimpleType
     * object; the string-part form needs only name and partType.
     */
    public ElementDecl createElementDeclOfPart(String name, String type, String substitutionGroup, String partType);
    public ElementDecl createElementDeclOfPart(String name, String type, SimpleType simpleType);
    public ElementDecl createElementDeclOfStringPart(String name, String partType); 

    public Appinfo createAppinfo();
    public XSDocumentation createXSDocumentation();

    /**
     * Content-model builders, each with a bare form; the references to groups, elements and
     * attribute groups also have a form that takes the declaration they point to.
     */
    public GroupDecl createGroupDecl();
    public GroupDecl createGroupDecl(String name);
    public Choice createChoice();
    public Sequence createSequence();
    public All createAll();
    public ElementRef createElementRef();
    public ElementRef createElementRef(ElementDecl elementDecl);
    public Any createAny();
    public GroupRef createGroupRef();
    public GroupRef createGroupRef(GroupDecl groupDecl);
    public AttrDecl createAttrDecl();
    public AttrDecl createAttrDecl(String name, String type);
    public AttrGroupDecl createAttrGroupDecl();
    public AttrGroupDecl createAttrGroupDecl(String name);
    public AttrGroupRef createAttrGroupRef();
    public AttrGroupRef createAttrGroupRef(AttrGroupDecl attrGroupDecl);
    public AnyAttr createAnyAttr();
    /**
     * base, derivation and mixed are all Strings; in XML Schema, derivation is by extension or
     * restriction and mixed is a boolean, so here it is passed as the text true or false.
     */
    public ComplexContent createComplexContent();
    public ComplexContent createComplexContent(String base);
    public ComplexContent createComplexContent(String base, String derivation, String mixed);
    public SimpleContent createSimpleContent();
    public SimpleContent createSimpleContent(String base);
    public SimpleContent createSimpleContent(String base, String derivation, String mixed);
    public SimpleType createSimpleType();
    public SimpleType createSimpleType(String name);
    /**
     * unionMemberTypes is one String; in XML Schema, memberTypes is a whitespace-separated list of
     * type names, so several member types share this single argument.
     */
    public SimpleType createSimpleType(String name, String id, String unionMemberTypes);
    /**
     * Written fully qualified because the single-type import of java.util.Enumeration owns the
     * simple name Enumeration in this file; this facet type lives in the contentmodel package.
     */
    public com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration createEnumeration();
    public com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration createEnumeration(String value);
    /**
     * Each facet has a bare factory and one taking its value as a String, numeric facets such as
     * length and totalDigits included, so numbers are passed as text.
     */
    public FractionDigits createFractionDigits();
    public FractionDigits createFractionDigits(String value);
    public Length createLength();
    public Length createLength(String value);
    public MaxExclusive createMaxExclusive();
    public MaxExclusive createMaxExclusive(String value);
    public MaxInclusive createMaxInclusive();
    public MaxInclusive createMaxInclusive(String value);
    public MaxLength createMaxLength();
    public MaxLength createMaxLength(String value);
    public MinExclusive createMinExclusive();
    public MinExclusive createMinExclusive(String value);
    public MinInclusive createMinInclusive();
    public MinInclusive createMinInclusive(String value);
    public MinLength createMinLength();
    public MinLength createMinLength(String value);
    public Pattern createPattern();
    public Pattern createPattern(String value);
    public TotalDigits createTotalDigits();
    public TotalDigits createTotalDigits(String value);
    public WhiteSpace createWhiteSpace();
    public WhiteSpace createWhiteSpace(String value);
    public ArcroleType createArcroleType();
    /**
     * cyclesAllowed is a String; XBRL 2.1 allows any, undirected or none for it.
     */
    public ArcroleType createArcroleType(String arcroleURI, String cyclesAllowed);
    public ArcroleType createArcroleType(String arcroleURI, String cyclesAllowed, String id);
    public RoleType createRoleType();
    public RoleType createRoleType(String roleURI);
    public RoleType createRoleType(String roleURI, String id);
    public Definition createDefinition();
    public UsedOn createUsedOn();
    /**
     * usedOn takes an xlinkType string, with or without a namespace; in XBRL 2.1, a usedOn element
     * holds the QName of an element that the role or arcrole may be used on.
     */
    public UsedOn createUsedOn(String namespace, String xlinkType);
    public UsedOn createUsedOn(String xlinkType);
}
