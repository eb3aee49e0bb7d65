package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Map;

/**
 * This interface represents users elements, like xbrli:item, xbrli:tuple
 * child elements.
 * <p>
 * 
 *
 */
public interface UserElement extends InstanceElement, Anchor {  
  
  /**
   * This method returns a namespace URI of this instance.
   *
   * @return namespace URI
   */
  public String getNamespace();
  
  /**
   * This method returns a prefix string of this instance.
   *
   * @return prefix value
   */
  public String getPrefix();
  
  /**
   * This method returns an element name.
   * 
   * @return an instance element
   */
  public String getName();
  
  /**
   * This method returns an <code>id</code> attribute value for this item
   * element if one exists. Once an id value is set, this item can be 
   * referenced from facts, like <code>link:locator</code>,
   * <code>xbrli:footnote</code>, <code>xl:resource</code>, using their href
   * attributes.
   * 
   * @return an id value
   * @see #setId
   */
  String getId();
  
  /**
   * This method sets an <code>id</code> attribute value for this item
   * element. The value must be not null and valid as an XML attribute value.
   * Once an id value is set, this item can be referenced from facts, like 
   * <code>link:locator</code>, <code>xbrli:footnote</code>, 
   * <code>xl:resource</code>, using their href attributes.
   * If the specified ID value had been already appeared in this document, 
   * an exception will be thrown.
   * 
   * @param id an id value
   * @see #getId
   */
  void setId(String id);
  
  /**
   * This method returns an element declaration object corresponding to the
   * element name. Users can parse descendants of the returned object to 
   * generate an Instance validator.
   * 
   * @return a corresponding element declation object
   */
  ElementDecl getElementDecl();
  
  /**
   * This method returns true if an <code>xsi:nil</code> attribute appears 
   * as a true value.
   * 
   * @return nil attribute value
   * @see #setNil
   */
  boolean isNil();
  
  /**
   * This method sets an <code>nil</code> attribute if it is specified nil
   * attribute is true in the specified element declaration.
   * 
   * @param nil an "xsi:nil" attribute value
   * @see #isNil
   */
  void setNil(boolean nil);

  /**
   * This method returns true if an <code>xsi:nil</code> attribute appears in
   * either true or false value.
   * 
   * @return true if xsi:nil attribute appears
   * @see #setNilSpecified
   */
  boolean isNilSpecified();

  /**
   * This method remove <code>nil</code> attribute. This is valid only if 
   * it is set false to "xsi:nil" attribute.
   * 
   * @param nilSpecified an "xsi:nil" attribute
   * @see #isNilSpecified
   */
  void setNilSpecified(boolean nilSpecified);
  
  /**
   * This method returns a list of unqualified XML attributes.
   * 
   * @return a list of user attributes
   */
  UserAttrList getUserAttrs();
    
  /**
   * This method returns a link object registered to this user element.
   * For example, in a case of a numeric item with an abitrary role, 
   * it returns the specified role.
   * If no role is set but implied role, it returns implied one.
   * If no role is set and no implied role exists, it returns default role.
   * 
   * @param  linkType a type of extended link
   * @return a link object
   */
  Link getLink(short linkType);
  
  /**
   * This method returns a list of child relation linkmodels in the group
   * specified in <code>getOwnerGroup()</code> that are qualified via the 
   * relation role of this user element. If a value is specified as an argument,
   * it must match the implicit or explicit arcrole or role attribute value of 
   * the relation entries. If a value is specified for <code>relFilter</code>,
   * a relation entry will be omitted from <code>LinkModelList</code> if the
   * filter rejects the entry.
   *
   * @param linkType     a type of extended link
   * @param relFilter    a filter to limit extended link
   * @param implArcrole  an implicit arcrole attribute in the relation entry
   * @param implRole     an implicit role attribute in the relation entry
   * @return             a list of relation entries qualified by the argument
   */
  LinkModelList getChildRelationLinkModels(short linkType,
                             RelationLinkFilter relFilter,
                             String implArcrole, String implRole);
  
  /**
   * This method returns a list of parent relation linkmodels in the group
   * specified in <code>getOwnerGroup()</code> that are qualified via the 
   * relation role of this user element. If a value is specified as an argument,
   * it must match the implicit or explicit arcrole or role attribute value of 
   * the relation entries. If a value is specified for <code>relFilter</code>,
   * a relation entry will be omitted from <code>LinkModelList</code> if the 
   * filter rejects the entry.
   *
   * @param linkType     a type of extended link
   * @param relFilter    a filter to limit extended link
   * @param implArcrole  an implicit arcrole attribute in the relation entry
   * @param implRole     an implicit role attribute in the relation entry
   * @return             a list of relation entries qualified by the argument
   */
  LinkModelList getParentRelationLinkModels(short linkType,
                             RelationLinkFilter relFilter,
                             String implArcrole, String implRole);
  
  /**
   * This method returns a list of extrernal resource linkmodels in the group
   * specified in <code>getOwnerGroup()</code> that are qualified via the 
   * resource role of this user element. If a value is specified as an argument,
   * it must match the implicit or explicit arcrole or role attribute value of 
   * the resource entries. If a value is specified for <code>resFilter</code>,
   * a resource entry will be omitted from <code>ResourceLinkModelList</code> 
   * if the filter rejects the entry.
   * 
   * @param linkType     a type of extended link
   * @param resFilter    A filter to limit resource link
   * @param implArcrole  an implicit arcrole attribute in the resource entry
   * @param implRole     an implicit role attribute in the resource entry
   * @return             a list of resource arcs qualified by the argument
   */
  LinkModelList getResourceLinkModels(short linkType,
                             ResourceLinkFilter resFilter,
                             String implArcrole, String implRole);
  /**
   * This method returns a list of extrernal resource linkmodels in the group
   * specified in <code>getOwnerGroup()</code> that are qualified via the 
   * resource role of this user element. If a value is specified as an argument,
   * it must match the implicit or explicit arcrole or role attribute value of 
   * the resource entries. If a value is specified for <code>resFilter</code>,
   * a resource entry will be omitted from <code>ResourceLinkModelList</code> 
   * if the filter rejects the entry.
   * 
   * @param linkType     a type of extended link
   * @param resFilter    A filter to limit resource link
   * @param implArcrole  an implicit arcrole attribute in the resource entry
   * @param implRole     an implicit role attribute in the resource entry
   * @param namespace    a namespace of a tuple resource link
   * @param name         a local name of a tuple resource link
   * @return             a list of resource arcs qualified by the argument
   */
  LinkModelList getResourceLinkModels(short linkType,
                             ResourceLinkFilter resFilter,
                             String implArcrole, String implRole,
                             String namespace, String name);


  //////////////////////////////////////////////////////////////////////
  // methods to create relation or tuple
  //////////////////////////////////////////////////////////////////////

  /**
   * This method adds a new child to this user element with a relation link 
   * whose type matches the specified argument <code>linkType</code>. 
   * If <code>xlink</code> model is not specified, a default one will be used.
   * If the <code>roleUri</code> is not specified, default role will be used
   * to create new extended link.
   *
   * @param linkType  a type of extended link
   * @param child     a child object
   * @param xlink     an XLink model for the arc
   * @param roleUri   href to roleRef
   * @return a relation entry object added to this user element
   */
  RelationLinkModel addChild(short linkType, Anchor child, XLinkDecl xlink,
                           String roleUri);

  /**
   * This method adds a new child to this user element with a relation link 
   * whose type matches the specified argument <code>linkType</code>. 
   * If <code>xlink</code> model is not specified, a default one will be used.
   * If the <code>roleUri</code> is not specified, default role will be used
   * to create new extended link.
   * If <code>next</code> is specified, new child object will be inserted
   * just before the specified <code>next</code> object.
   *
   * @param linkType  a type of extended link
   * @param child     a child object
   * @param next      an existing parent object
   * @param xlink     an XLink model for the arc
   * @param roleUri   href to roleRef
   * @return a relation entry object added to this user element
   */
  RelationLinkModel insertChild(short linkType, Anchor child, Anchor next, 
                              XLinkDecl xlink, String roleUri);

  /**
   * This method adds a new resource to this user element with a 
   * resource link whose type matches the specified <code>linkType</code>.
   * If <code>xlink</code> model is not specified, a default one will be used.
   * If the <code>roleUri</code> is not specified, default role will be used
   * to create new extended link.
   *
   * @param linkType  a type of extended link
   * @param resource  a resource object
   * @param xlink     an XLink model for the arc
   * @param arcroleUri  href to arcroleRef
   * @param roleUri     href to roleRef
   * @return a resource entry object added to this user element
   */
  ResourceLinkModel addResource(short linkType, Resource resource, XLinkDecl xlink,
                              String arcroleUri, String roleUri); 

  //////////////////////////////////////////////////////////////////////
  // misc methods
  //////////////////////////////////////////////////////////////////////

  /**
   * This method tests the semantic equality with another user element.
   * Two user elements are s-equivalent if they have the same element names
   * (in namespace + local name) and the same context or tuples of common child 
   * user elements exist (they are s-equivalent and their associated tuples or 
   * numeric items are c-equivalent).
   * This method doesn't perform the parent/child equality test, which can be 
   * done with p_equals() method defined in this interface. 
   *
   * @param elem2  the first user element 
   * @return true when two user elements are s-equivalent
   */
  boolean s_equals(UserElement elem2);
  /**
   * Same s-equivalence test as s_equals(UserElement), with a Map of elements paired as
   * corresponding. The Context, Item, Unit and NumericItem comparisons take the same corrs
   * argument, so one map can be passed through all of them when comparing two element trees. Like
   * the overload above, this method does not test parent/child structure; p_equals does that
   * separately.
   */
  boolean s_equals(UserElement elem2, Map corrs);

  /**
   * This method tests parent/child equality with another user element.
   * This method checks the number of ancestors and their qnames if they have 
   * same numbers and qnames of ancestors.
   * In this case, order of ancestors doesn't matter.
   *
   * @param elem2 the first user element
   * @return true when two user elements has same ancestors
   */
  boolean p_equals(UserElement elem2);
  
  /**
   * This method tests whether this item has duplication or not.
   * You can check if c-equivalent items exist in this instance.
   * 
   * @return true when two user elements are duplicated
   */
  boolean isDuplicate(UserElement elem);
  /**
   * This method tests whether this item has duplication or not.
   * 
   * @param conEntries a Map object filled with item_model-duplicated 
   *                   pairs under consideration
   * @return true when two user elements are duplicated
   */
  boolean isDuplicate(UserElement elem, Map conEntries);
}
