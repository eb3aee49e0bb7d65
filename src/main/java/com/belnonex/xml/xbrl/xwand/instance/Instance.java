package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * This interface represents an instance document, which provides access to 
 * various components in an instance document.
 * <p>
 * 
 *
 */
public interface Instance extends XBRLDocument, InstanceElement {
  
  /**
   * This method returns a list of root footnote LinkbaseRefs whose roles,
   * implicit arcroles and explicit arcroles match the specified ones.
   * 
   * @return a footnote LinkbaseRef list
   */
  LinkList getRootFootnoteRelationLinks();
  /**
   * Narrows the root footnote relation links to those whose implicit and explicit arcroles match
   * the given strings.
   */
  LinkList getRootFootnoteRelationLinks(String implArcrole, String explArcrole);
  /**
   * Same arcrole match as the overload above, with a RelationLinkFilter applied to the candidate
   * links as well.
   */
  LinkList getRootFootnoteRelationLinks(RelationLinkFilter filter, String implArcrole, 
    String explArcrole);
  /**
   * Footnote-specific way to add a root relation link. It takes a FootnoteRelationLink rather than
   * a link type and a general RelationLink.
   */
  void addRootFootnoteRelationLink(FootnoteRelationLink relnk);
  /**
   * The argument order is the positional link first and the new link second. This is the reverse
   * of insertContext and insertUnit, where the new object comes first, so check the order when
   * calling.
   */
  void insertRootFootnoteRelationLink(FootnoteRelationLink nextRelnk, 
    FootnoteRelationLink inserted);
  /**
   * Counterpart of addRootFootnoteRelationLink and insertRootFootnoteRelationLink for the root
   * footnote relation links.
   */
  boolean removeRootFootnoteRelationLink(FootnoteRelationLink footExt);
  
  /**
   * This method returns a list of root LinkbaseRefs whose roles, implicit
   * arcroles and explicit arcroles match the specified one.
   * 
   * @param linkType a type of extended link
   * @return a LinkbaseRef list
   */
  LinkList getRootRelationLinks(short linkType);
  /**
   * General form of the root relation link lookup. linkType selects which kind of extended link is
   * searched, and the arcrole strings narrow the result.
   */
  LinkList getRootRelationLinks(short linkType, String implArcrole, String explArcrole);
  /**
   * Adds a RelationLinkFilter to the linkType and arcrole criteria of the overload above.
   */
  LinkList getRootRelationLinks(short linkType, RelationLinkFilter filter, String implArcrole, 
    String explArcrole);
  /**
   * Adds a root relation link under the extended-link kind given by linkType. The
   * footnote-specific methods take a FootnoteRelationLink instead.
   */
  void addRootRelationLink(short linkType, RelationLink relnk);
  /**
   * Like insertRootFootnoteRelationLink, the positional link comes before the inserted one, which
   * is the opposite of insertContext and insertUnit.
   */
  void insertRootRelationLink(short linkType, RelationLink nextRelnk, RelationLink inserted);
  /**
   * Counterpart of addRootRelationLink and insertRootRelationLink. linkType must name the same
   * kind of extended link the relation link was added under.
   */
  boolean removeRootRelationLink(short linkType, RelationLink extlnk);
  
  /**
   * This method returns a list of LinkbaseRefs which have a specified anchor
   * and whose roles, implicit arcroles and explicit arcroles match the 
   * specified one.
   * 
   * @param linkType a type of extended link
   * @param anchor an anchor object 
   * @return a LinkbaseRef list
   */
  RelationLink getRelationLinkByAnchor(short linkType, Anchor anchor);
  /**
   * Adds a filter and arcrole criteria to the anchor lookup. Unlike the getRootRelationLinks
   * overloads, it returns a single RelationLink rather than a list.
   */
  RelationLink getRelationLinkByAnchor(short linkType, Anchor anchor,
                             RelationLinkFilter filter,
                             String implArcrole, String explArcrole);
  
  /**
   * This method returns an <code>link:footnote</code> element if one exists.
   * 
   * @return a footnote element
   */
  FootnoteLink getFootnoteLink();
  
  /**
   * This method returns an <code>link:footnote</code> element if one exists.
   * 
   * @return a resource link object
   */
  ResourceLink getResourceLink(short linkType);
   
  /**
   * This method returns a list of user elements defined by this instance 
   * document that reference an element declaration (corresponding to the 
   * specified <code>ElementDecl</code> element).
   * 
   * @param decl an element declaration
   * @return user element list
   */
  InstanceElementList getUserElementsByElementDecl(ElementDecl decl);
  
  /**
   * This method returns a list of user elements defined by this instance 
   * document that reference an element declaration (corresponding to the
   * specified namespace and local name).
   * 
   * @param namespace a namespace uri of the element declaration
   * @param name a local name of the element declaration
   * @return user element list
   */
  InstanceElementList getUserElementsByElementDecl(String namespace, String name);
  
  /**
   * This method returns a list of contexts appeared in the <code>xbrli:xbrl</code>
   * element.
   * 
   * @return a list of context objects
   * @see #addContext
   * @see #removeContext
   */
  ContextList getContexts();
  
  /**
   * This method adds the specified context object to the <code>xbrli:xbrl</code>
   * element.
   * 
   * @param context a context object
   * @see #insertContext
   * @see #removeContext
   */
  void addContext(Context context);
  
  /**
   * This method inserts the specified context object to the <code>xbrli:xbrl</code>
   * element.
   * 
   * @param context a context object
   * @param position an existing context object used as positional reference
   * @see #addContext
   * @see #removeContext
   */
  void insertContext(Context context, Context position);
  
  /**
   * This method removes the specified context object from the 
   * <code>xbrli:xbrl</code> element..
   * @param context an context object
   * @return false if the specified context is not contained in this instance
   * @see #addContext
   * @see #insertContext
   */
  boolean removeContext(Context context);
  
  /**
   * This method seeks a context in this instance, for which id attribute matches
   * the specified string, and returns the context when found or returns null
   * otherwise.
   * 
   * @param id an id value
   * @return a context
   */
  Context getContextById(String id);
  
  /**
   * This method returns a list of units which appeared in
   * the <code>xbrli:xbrl</code> element.
   * 
   * @return a list of unit objects
   * @see #addUnit
   * @see #removeUnit
   */
  UnitList getUnits();

  /**
   * This method adds the specified unit object to the <code>xbrli:xbrl</code>
   * element.
   * 
   * @param unit a unit object
   * @see #insertUnit
   * @see #removeUnit
   */
  void addUnit(Unit unit);

  /**
   * This method inserts the specified unit object to the <code>xbrli:xbrl</code>
   * element.
   * 
   * @param unit a unit object
   * @param position an existing unit object used as positional reference
   * @see #addUnit
   * @see #removeUnit
   */
  void insertUnit(Unit unit, Unit position);

  /**
   * This method removes the specified unit object from the 
   * <code>xbrli:xbrl</code> element..
   * @param unit an unit object
   * @return false if the specified unit is not contained in this instance
   * @see #addUnit
   * @see #insertUnit
   */
  boolean removeUnit(Unit unit);
  
  /**
   * This method seeks a unit in this instance, for which id attribute matches
   * the specified string, and returns the unit when found or returns null 
   * otherwise.
   * 
   * @param id an id value
   * @return a unit
   */
  Unit getUnitById(String id);
  
  /**
   * This method returns a list of schema files used as <code>link:schemaRef</code>
   * elements in this instance document.
   * 
   * @return an array of schema objects
   * @see #getLinkbases
   */
  XBRLDocumentList getSchemas();
  
  /**
   * This method returns a list of linkbase files appeared in <code>xbrli:linkbaseRef</code>
   * elements. The type of <code>link:linkbase</code> element must be specified as an argument.
   * 
   * @param type one of extended link constants
   * @return an array of linkbase objects
   * @see #getSchemas
   */
  XBRLDocumentList getLinkbases(short type);
  
  /**
   * This method returns a simple link properties which corresponds to the
   * specified schema. The method throws an exception if there is no such
   * schema in the document.
   * 
   * @param schema a schema object
   * @return a simple link properties object
   */
  SimpleLinkProps getSchemaRefProps(XMLSchema schema);
  
  /**
   * This method returns a taxonomy set used by this instance document.
   * 
   * @return a taxonomy set
   */
  TaxonomySet getTaxonomySet();
  
  /** 
   * This method creates a duration object whose length is not specified.
   * 
   * @return a duration object
   */
  Duration createDuration();
  
  /** 
   * This method creates a duration object whose length is defined by 
   * the specified string values. The <code>start</code> argument 
   * specifies the start date while the <code>end</code> argument indicates
   * the end date.
   * 
   * @param start a start date in string format
   * @param end an end date in string format
   * @return a duration object
   */
  Duration createDuration(String start, String end);
  
  /** 
   * This method creates an instant object whose date is not specified.
   * 
   * @return an instnat object
   */
  Instant createInstant();
  
  /** 
   * This method creates an instant object using the specified string
   * value.
   * 
   * @param instant a date as a string format
   * @return an instnat object
   */
  Instant createInstant(String instant);
  
  /**
   * This method creates a new <code>xbrli:period/xbrli:forever</code>
   * element.
   * 
   * @return an xbrli:forever element
   */
  Forever createForever();

  /**
   * This method creates a new relation link for root <code>link:footnoteLink</code>
   * element.
   * 
   * @return a new relation link object for footnote extended link
   */
  FootnoteRelationLink createFootnoteRelationLink();
  
  /** 
   * This method creates a new footnote arc and a linkbase that holds this 
   * arc.  The specified user element will be bound to the 'from' attribute 
   * of the footnote arc, while a dummy footnote will be bound to the 'to' 
   * attribute.
   *
   * @param element a user element object
   * @return a new footnote relation link object
   */
  FootnoteRelationLink createFootnoteRelationLink(UserElement element);
      
  /**
   * This method creates a new relation link for root extended link element
   * corresponding to
   * <code>xsd:anyType</code> type and user-defined namespace.
   * 
   * @param linkType a type of extended link
   * @return a new relation link object for extended link
   */
  RelationLink createRelationLink(short linkType);
  
  /**
   * This method creates a new resource link for <code>link:footnoteLink</code>
   * element corresponding to
   * <code>xsd:anyType</code> type and user-defined namespace.
   * 
   * @return a new relation link object for extended link
   */
  RelationLink createRelationLink(short linkType, Anchor anchor);
  
  /**
   * This method creates a <code>link:footnote</code> element.
   * 
   * @return a footnote object
   */
  Footnote createFootnote();
 
  /**
   * This method creates a new resource element under the resource link
   * for <code>link:footnoteLink</code> element.
   * 
   * @return a resource object for footnote extended link
   */
  Resource createResource(short linkType);
   
  /**
   * This method creates an <code>xbrli:identifier</code> element.
   * 
   * @return an identifier object
   */
  Identifier createIdentifier();
  
  /**
   * This method creates an <code>xbrli:identifier</code> element. The value
   * and scheme are set to the specified strings.
   * 
   * @param value an identifier value
   * @param scheme a scheme attribute value
   * @return an identifier object
   */
  Identifier createIdentifier(String value, String scheme);
  
  /**
   * This method creates an <code>xbrli:measure</code> element.
   * 
   * @return an measure object
   */
  Measure createMeasure();
  
  /**
   * This method creates an <code>xbrli:measure</code> element. The value of
   * the measure element is set to namespace:name format using the specified
   * namespace and name strings.
   * 
   * @param namespace a namespace attribute value
   * @param name a name attribute value
   * @return an measure object
   */
  Measure createMeasure(String namespace, String name);
  
  /**
   * This method creates an <code>xbrli:multiply</code> element.
   * 
   * @return an multiply object
   */  
  Multiply createMultiply();
  
  /**
   * This method creates an <code>xbrli:multiply</code> element.
   * The id attribute is set to the specified ID value.
   * 
   * @param id an ID attribute value for the new multiply object
   * @return an multiply object
   */  
  Multiply createMultiply(String id);
    
  /**
   * This method creates an <code>xbrli:divide</code> element.
   * 
   * @return a divide object
   */  
  Divide createDivide();
  
  /**
   * This method creates an <code>xbrli:divide</code> element.
   * The id attribute is set to the specified ID value.
   * 
   * @param id an ID attribute value for the new divide object
   * @return a divide object
   */  
  Divide createDivide(String id);
  
  /**
   * This creates a new <code>Context</code> object independent of this DOM.
   * 
   * @return <code>Context</code> object
   */
  Context createContext();
  
  /**
   * This method creates an <code>xbrli:context</code> element using the 
   * specified context id, context entity and period objects.
   * The created context object is independent of this DOM and thus 
   * needs the <code>addContext</code> method to appear in the instance.
   * 
   * @param contextId a context id
   * @param entity a context entity object
   * @param period a context period object
   * @return a context object
   */
  Context createContext(String contextId, ContextEntity entity, Period period);

  /**
   * This method creates a new non-numeric item based on a non numeric 
   * element declaration.
   * 
   * @param necDecl an element declaration object
   * @return a non numeric item user element object
   */
  NonNumericItem createNonNumericItem(ElementDecl necDecl);
  
  /**
   * This method creates a new non-numeric item based on a non numeric 
   * element declaration and sets the specified parameters including context 
   * and value.
   * 
   * @param necDecl an element declaration object
   * @param cntx a context object
   * @param value a value string
   * @return a non numeric item user element object
   */
  NonNumericItem createNonNumericItem(ElementDecl necDecl, Context cntx, String value);
  
  /**
   * This method creates a new numeric item based on a non numeric 
   * element declaration.
   * 
   * @param necDecl an element declaration object
   * @return a non numeric item user element object
   */
  NumericItem createNumericItem(ElementDecl necDecl);
  
  /**
   * This method creates a new numeric item based on a non numeric 
   * element declaration and sets the specified parameters including context,
   * unit and value.
   * 
   * @param necDecl an element declaration object
   * @param cntx a context object
   * @param unit a unit object
   * @param value a value string
   * @return a non numeric item user element object
   */
  NumericItem createNumericItem(ElementDecl necDecl, Context cntx, Unit unit, String value);
  
  /**
   * This method creates a new tuple user element based on a tuple
   * element declaration.
   * 
   * @param tupDecl an element declaration of tuple type
   * @return a tuple user element object
   */
  Tuple createTuple(ElementDecl tupDecl);
  
  /**
   * This method creates an <code>xbrli:scenario</code> element.
   * 
   * @return a scenario object
   */
  Scenario createScenario();

  /**
   * This method creates an <code>xbrli:segment</code> element.
   * 
   * @return a segment object
   */
  Segment createSegment();
  
  /**
   * This method creates an <code>xbrli:entity</code> element. 
   * 
   * @return a context entity object
   */
  ContextEntity createContextEntity();

}
