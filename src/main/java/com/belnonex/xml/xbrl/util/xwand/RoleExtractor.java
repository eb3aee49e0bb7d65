package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to obtain and hold xlink roles associated with linkbases.
 */
public final class RoleExtractor {
  /**
   * Per-linkbase-type store of roles, keyed by the xlink:role of the extended link. Every list
   * holds distinct values. roles keeps first-seen order, while roleSet makes the duplicate check
   * constant time.
   */
  class RoleValueInformation {
    List roles;
    Set roleSet;
    Map arcrolesByRole;
    Map resourceRolesByRole;

    RoleValueInformation(){
      roles = new ArrayList();
      roleSet = new HashSet();
      arcrolesByRole = new HashMap();
      resourceRolesByRole = new HashMap();
    }

    /**
     * Records one arc seen in the extended link whose xlink:role is role. The role enters the
     * ordered list only here, so getXLinkRoles lists a role only once an arc under it has been
     * recorded. Null values are stored like any other key or entry.
     */
    public void addArcroleEntry(String role, String arcroleUri, String resourceRole){
      if(roleSet.contains(role) == false){
        roles.add(role);
        roleSet.add(role);
      }
      
      List arcroles = (List)arcrolesByRole.get(role);
      if(arcroles == null){
        List roleList = new ArrayList();
        arcrolesByRole.put(role, roleList);
        roleList.add(arcroleUri);
      }
      else {
        if(arcroles.contains(arcroleUri) == false)
          arcroles.add(arcroleUri);
      }

      // addLinkRoles calls addResourceRoleEntry first, so the same resource role arrives here
      // again; the contains check keeps the list free of the repeat.
      List resourceRoles = (List)resourceRolesByRole.get(role);
      if(resourceRoles == null){
        List roleList = new ArrayList();
        resourceRolesByRole.put(role, roleList);
        roleList.add(resourceRole);
      }
      else {
        if(resourceRoles.contains(resourceRole) == false)
          resourceRoles.add(resourceRole);
      }
    }

    /**
     * Unlike addArcroleEntry, this leaves roles and roleSet untouched.
     */
    public void addResourceRoleEntry(String role, String resourceRole){
      List resourceRoles = (List)resourceRolesByRole.get(role);
      if(resourceRoles == null){
        List roleList = new ArrayList();
        resourceRolesByRole.put(role, roleList);
        roleList.add(resourceRole);
      }
      else {
        if(resourceRoles.contains(resourceRole) == false)
          resourceRoles.add(resourceRole);
      }
    }
    
    /**
     * Empties the existing collections in place. A list handed out earlier by getXLinkRoles or by
     * the per-role getters is emptied too.
     */
    public void clear(){
      roles.clear();
      roleSet.clear();
      arcrolesByRole.clear();
      resourceRolesByRole.clear();
    }

    /**
     * Merges the per-role lists into one list of distinct arc roles. Order follows HashMap
     * iteration, not insertion. The contains check makes this quadratic in the number of distinct
     * arc roles.
     */
    public List getAllArcroles(){
      List arcroles = new ArrayList();
      for(Iterator iter = arcrolesByRole.values().iterator(); iter.hasNext(); ){
        List roles = (List)iter.next();
        for(int i = 0; i < roles.size(); ++i){
          String role = (String)roles.get(i);
          if(arcroles.contains(role) == false){
            arcroles.add(role);
          }
        }
      }
      return arcroles;
    }

    /**
     * Returns the stored list itself, or null when no arc was recorded under role.
     */
    public List getArcroles2(String role){
      return (List)arcrolesByRole.get(role);
    }

    public List getAllResourceRoles(){
      List resourceRoles = new ArrayList();
      for(Iterator iter = resourceRolesByRole.values().iterator(); iter.hasNext(); ){
        List roles = (List)iter.next();
        for(int i = 0; i < roles.size(); ++i){
          String role = (String)roles.get(i);
          if(resourceRoles.contains(role) == false){
            resourceRoles.add(role);
          }
        }
      }
      return resourceRoles;
    }

    /**
     * Returns the stored list itself, or null when nothing was recorded under roleUri.
     */
    public List getResourceRoles2(String roleUri){
      return (List)resourceRolesByRole.get(roleUri);
    }

  }

  private RoleValueInformation presentationRoles;
  private RoleValueInformation calculationRoles;
  private RoleValueInformation definitionRoles;
  private RoleValueInformation labelRoles;
  private RoleValueInformation referenceRoles;
  private RoleValueInformation otherRoles;
  private RoleValueInformation userRelationRoles;

  /**
   * Constructor.
   * The new <code>RoleExtractor</code> instance holds no roles until
   * <code>loadXLinkRoles</code> is called.
   */
  public RoleExtractor(){
    presentationRoles = new RoleValueInformation();
    calculationRoles = new RoleValueInformation();
    definitionRoles = new RoleValueInformation();
    labelRoles = new RoleValueInformation();
    referenceRoles = new RoleValueInformation();
    otherRoles = new RoleValueInformation();
    userRelationRoles = new RoleValueInformation();
  }

  /**
   * Loads xlink roles associated with linkbases in the <code>taxonomySet</code>
   * into this object.
   * Roles of calculation, presentation, definition, label, reference
   * and user relation links are loaded.
   * @param taxonomySet the taxonomy set whose links are read
   */
  public void loadXLinkRoles(TaxonomySet taxonomySet){
    // Each call below builds its own visited set and clears only its own store, so the order of
    // the calls does not change the results. Type 6 is not loaded here.
    loadXLinkRoles(taxonomySet,(short)2);
    loadXLinkRoles(taxonomySet,(short)1);
    loadXLinkRoles(taxonomySet,(short)3);
    loadXLinkRoles(taxonomySet,(short)4);
    loadXLinkRoles(taxonomySet,(short)5);
    loadXLinkRoles(taxonomySet,(short)0);
  }

  /**
   * Loads xlink roles associated with linkbases whose type is <code>linkbaseType</code>
   * into this object.
   * @param taxonomySet the taxonomy set whose links are read
   * @param linkbaseType specifies a type of linkbase to be loaded.
   * The available values are:
   * <dl>
   * <dt>1</dt>
   * <dd>
   *   Loads roles associated with presentation linkbases.
   * </dd>
   * <dt>2</dt>
   * <dd>
   *   Loads roles associated with calculation linkbases.
   * </dd>
   * <dt>3</dt>
   * <dd>
   *   Loads roles associated with definition linkbases.
   * </dd>
   * <dt>4</dt>
   * <dd>
   *   Loads roles associated with label linkbase.
   * </dd>
   * <dt>5</dt>
   * <dd>
   *   Loads roles associated with reference linkbase.
   * </dd>
   * <dt>0</dt>
   * <dd>
   *   Loads roles associated with user relation links.
   * </dd>
   * </dl>
   */
  public void loadXLinkRoles(TaxonomySet taxonomySet, short linkbaseType){
    // Shared by all root links of this one type, so a LinkInformation reached from two roots is
    // recorded once.
    Set set = new HashSet();
    // A type outside 0 to 5 matches no case, so nothing is cleared or loaded.
    switch(linkbaseType){
      case 3:
        // Clearing first makes a reload replace the previous results rather than add to them.
        definitionRoles.clear();
        RelationLink defLink;
        LinkList linkList = taxonomySet.getRootDefinitionLinks();
        int linkListSize = linkList.size();
        for(int i = 0; i < linkListSize; ++i){
          // The cast throws ClassCastException if the list holds another kind of link.
          defLink = (DefinitionLink)linkList.get(i);
          collectRelationRoles(defLink, definitionRoles, set);
        }
        break;
      case 2:
        calculationRoles.clear();
        RelationLink calcLink;
        linkList = taxonomySet.getRootCalculationLinks();
        linkListSize = linkList.size();
        for(int i = 0; i < linkListSize; ++i){
          calcLink = (CalculationLink)linkList.get(i);
          collectRelationRoles(calcLink, calculationRoles, set);
        }
        break;
      case 1:
        presentationRoles.clear();
        RelationLink presLink;
        linkList = taxonomySet.getRootPresentationLinks();
        linkListSize = linkList.size();
        for(int i = 0; i < linkListSize; ++i){
          presLink = (PresentationLink)linkList.get(i);
          collectRelationRoles(presLink, presentationRoles, set);
        }
        break;
      case 4:
        {
          labelRoles.clear();
          ResourceLink label = taxonomySet.getLabelLink();
          collectResourceRoles(label, labelRoles);
        }
        break;
      case 5:
        {
          referenceRoles.clear();
          ResourceLink reference = taxonomySet.getReferenceLink();
          collectResourceRoles(reference, referenceRoles);
        }
        break;
      case 0:
        {
          userRelationRoles.clear();
          LinkList userRelations;
          userRelations = taxonomySet.getRootUserRelationLinks();
          for(int i =0; i < userRelations.size(); ++i){
            collectRelationRoles((UserRelationLink)userRelations.get(i),
                                 userRelationRoles, set);
          } // for
        }
        break;
    } // switch   
  }

  /**
   * role is the xlink:role of the extended link that declares the arc. resourceRole is that of the
   * arc's destination locator. Both are filed under role.
   */
  private void addLinkRoles(LinkInformation linkInformation, RoleValueInformation information){
    Arc arc = linkInformation.getArc();
    String arcrole = arc.getArcrole();
    String role = arc.getOwnerXLinkDecl().getRole();
    String resourceRole = linkInformation.getDestLocator().getRole();
    linkInformation.getSrcLocator().getRole();
    information.addResourceRoleEntry(role, resourceRole);
    information.addArcroleEntry(role, arcrole, resourceRole);
  }

  /**
   * Visits every anchor, every resource reachable from that anchor, and every arc joining the two.
   */
  private void collectResourceRoles(ResourceLink link, RoleValueInformation information){
    AnchorList anchorList = link.getAnchors();
    int anchorListSize = anchorList.size();
    for(int i = 0; i < anchorListSize; ++i){
      Anchor from = anchorList.get(i);
      ResourceList destList = link.getResources(from);
      int destListSize = destList.size();
        for(int l = 0; l < destListSize; ++l){
          LinkInformationList linkInfoList = link.getLinkInformationList(from,destList.get(l));
          int linkInfoListSize = linkInfoList.size();
          for(int m = 0; m < linkInfoListSize; ++m){
            LinkInformation linkInformation = linkInfoList.get(m);
            addLinkRoles(linkInformation, information);
          }
    }
  }
  }

  /**
   * Each root gets a fresh set of visited link nodes, while set spans all roots of one load call.
   */
  private void collectRelationRoles(RelationLink link, RoleValueInformation information, Set set){
    collectRelationRolesRecursive(link, information, set, new HashSet());
  }

  /**
   * Depth-first walk: the arcs from link to each child are recorded before the walk descends into
   * that child.
   */
  private void collectRelationRolesRecursive(RelationLink link, RoleValueInformation information, Set set, Set linkSet){
    // A link node already visited from this root is not walked again, which keeps a cyclic network
    // from recursing forever.
    if(linkSet.contains(link)){
      return;
    }
    else {
      linkSet.add(link);
    }
    LinkList linkList = link.getChildren();
    for(int i = 0; i < linkList.size(); i++){
      RelationLink relationLink = (RelationLink)linkList.get(i);
      // Arcs are looked up on the parent for each child, so arcs are recorded only from a node to
      // its children.
      LinkInformationList qq = link.getLinkInformationList(relationLink);
      for(int j = 0; j < qq.size(); ++j){
        LinkInformation linkInformation = qq.get(j);
        if(set.contains(linkInformation)){
          return;
        }
        else {
          set.add(linkInformation);
        }
        addLinkRoles(linkInformation, information);
      }
      collectRelationRolesRecursive(relationLink, information, set, linkSet);
    }
  }

  /**
   * Returns XLink roles associated with linkbases whose type is <code>linkbaseType</code>.
   * @param linkbaseType A type of linkbase. Available values are:
   * <dl>
   * <dt>1</dt>
   * <dd>
   *   Roles associated with presentation linkbases.
   * </dd>
   * <dt>2</dt>
   * <dd>
   *   Roles associated with calculation linkbases.
   * </dd>
   * <dt>3</dt>
   * <dd>
   *   Roles associated with definition linkbases.
   * </dd>
   * <dt>4</dt>
   * <dd>
   *   Roles associated with label linkbase.
   * </dd>
   * <dt>5</dt>
   * <dd>
   *   Roles associated with reference linkbase.
   * </dd>
   * <dt>6</dt>
   * <dd>
   *   Roles associated with other linkbases.
   * </dd>
   * <dt>0</dt>
   * <dd>
   *   Roles associated with user relation links.
   * </dd>
   * </dl>
   * @return Returned <code>List</code> object holds a set of XLink roles each of which is represented by <code>String</code>,
   *         or <code>null</code> for an unknown type.
   */
  public List getXLinkRoles(short linkbaseType){
    // Returns the store's own list, not a copy. Changes made by a caller alter this object, and a
    // later load of the same type empties the list. Type 6 stays empty because nothing loads it.
    switch(linkbaseType){
      case 3: return definitionRoles.roles;
      case 2: return calculationRoles.roles;
      case 1: return presentationRoles.roles;
      case 4: return labelRoles.roles;
      case 5: return referenceRoles.roles;
      case 6: return otherRoles.roles;
      case 0: return userRelationRoles.roles;
    } // switch
    return null;
  }

  /**
   * Returns resource attributes
   * (<code>xlink:role</code>)
   * found in specified linkbases.
   * @param linkbaseType A type of linkbase. Available values are:
   * <dl>
   * <dt>1</dt>
   * <dd>
   *   Roles associated with presentation linkbases.
   * </dd>
   * <dt>2</dt>
   * <dd>
   *   Roles associated with calculation linkbases.
   * </dd>
   * <dt>3</dt>
   * <dd>
   *   Roles associated with definition linkbases.
   * </dd>
   * <dt>4</dt>
   * <dd>
   *   Roles associated with label linkbase.
   * </dd>
   * <dt>5</dt>
   * <dd>
   *   Roles associated with reference linkbase.
   * </dd>
   * <dt>6</dt>
   * <dd>
   *   Roles associated with other linkbases.
   * </dd>
   * <dt>0</dt>
   * <dd>
   *   Roles associated with user relation links.
   * </dd>
   * </dl>
   * @return the distinct resource roles, empty for an unknown type
   */
  public List getResourceRoles(short linkbaseType){
    switch(linkbaseType){
      case 3: return definitionRoles.getAllResourceRoles();
      case 2: return calculationRoles.getAllResourceRoles();
      case 1: return presentationRoles.getAllResourceRoles();
      case 4: return labelRoles.getAllResourceRoles();
      case 5: return referenceRoles.getAllResourceRoles();
      case 6: return otherRoles.getAllResourceRoles();
      case 0: return userRelationRoles.getAllResourceRoles();
    } // switch
    // An unknown type yields a fresh empty list rather than null.
    return new ArrayList(1);
  }
  
  /**
   * Returns resource attributes
   * (<code>xlink:role</code>)
   * found in specified linkbaseType.
   * @param linkbaseType A type of linkbase. Available values are:
   * <dl>
   * <dt>1</dt>
   * <dd>
   *   Uris associated with presentation linkbases.
   * </dd>
   * <dt>2</dt>
   * <dd>
   *   Uris associated with calculation linkbases.
   * </dd>
   * <dt>3</dt>
   * <dd>
   *   Uris associated with definition linkbases.
   * </dd>
   * <dt>4</dt>
   * <dd>
   *   Uris associated with label linkbase.
   * </dd>
   * <dt>5</dt>
   * <dd>
   *   Uris associated with reference linkbase.
   * </dd>
   * <dt>6</dt>
   * <dd>
   *   Uris associated with other linkbases.
   * </dd>
   * <dt>0</dt>
   * <dd>
   *   Uris associated with user relation links.
   * </dd>
   * </dl>
   * @param xlinkRoleOfExtendedLink The value of <code>xlink:role</code> attribute in
   *                                the interested extended link.
   * @return Returned <code>List</code> object holds a set of character strings each
   *         of which is an <code>xlink:role</code> attribute of resources found in the extended link.
   */
  public List getResourceRoles(short linkbaseType, String xlinkRoleOfExtendedLink){
    // For a known type, a role with no recorded arcs yields null. An unknown type yields an empty
    // list instead.
    switch(linkbaseType){
      case 3: return definitionRoles.getResourceRoles2(xlinkRoleOfExtendedLink);
      case 2: return calculationRoles.getResourceRoles2(xlinkRoleOfExtendedLink);
      case 1: return presentationRoles.getResourceRoles2(xlinkRoleOfExtendedLink);
      case 4: return labelRoles.getResourceRoles2(xlinkRoleOfExtendedLink);
      case 5: return referenceRoles.getResourceRoles2(xlinkRoleOfExtendedLink);
      case 6: return otherRoles.getResourceRoles2(xlinkRoleOfExtendedLink);
      case 0: return userRelationRoles.getResourceRoles2(xlinkRoleOfExtendedLink);
    } // switch
    return new ArrayList(1);
  }

  /**
   * Returns uris of arc roles found in specified linkbases.
   * @param linkbaseType A type of linkbase.
   * @return the distinct arc roles, empty for an unknown type
   */
  public List getArcroles(short linkbaseType){
    // A new list is built on each call, so callers may change it freely.
    switch(linkbaseType){
      case 3: return definitionRoles.getAllArcroles();
      case 2: return calculationRoles.getAllArcroles();
      case 1: return presentationRoles.getAllArcroles();
      case 4: return labelRoles.getAllArcroles();
      case 5: return referenceRoles.getAllArcroles();
      case 6: return otherRoles.getAllArcroles();
      case 0: return userRelationRoles.getAllArcroles();
    } // switch
    return new ArrayList(1);
  }
  
  /**
   * Returns uris of arc roles whose context are in the specified linkbases.
   * @param linkbaseType A type of linkbase.
   * @param xlinkRoleOfExtendedLink The value of <code>xlink:role</code> attribute in
   *                                the interested extended link.
   * @return the arc roles found in the extended link
   */
  public List getArcroles(short linkbaseType, String xlinkRoleOfExtendedLink){
    // Same as the two-argument getResourceRoles: the stored list, or null, for a known type, and
    // an empty list for an unknown type.
    switch(linkbaseType){
      case 3: return definitionRoles.getArcroles2(xlinkRoleOfExtendedLink);
      case 2: return calculationRoles.getArcroles2(xlinkRoleOfExtendedLink);
      case 1: return presentationRoles.getArcroles2(xlinkRoleOfExtendedLink);
      case 4: return labelRoles.getArcroles2(xlinkRoleOfExtendedLink);
      case 5: return referenceRoles.getArcroles2(xlinkRoleOfExtendedLink);
      case 6: return otherRoles.getArcroles2(xlinkRoleOfExtendedLink);
      case 0: return userRelationRoles.getArcroles2(xlinkRoleOfExtendedLink);
    } // switch
    return new ArrayList(1);
  }

}
