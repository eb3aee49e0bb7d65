/*
 * Indexes relation links and their models by role in three maps: root links per role in insertion
 * order, models per parent link, and models per child link. addModel registers a model under its
 * parent in the child index and under its child in the parent index, so getChildModels and
 * getParentModels are lookups in opposite directions. Lookups that find nothing return shared
 * empty lists rather than creating entries. The role set comes only from the root map, so a role
 * that has models but no root links is not reported by roleSet, containsRole or getRoles.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.helper.EmptyLinkListImpl;
import com.belnonex.xml.xbrl.xwand.helper.EmptyLinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.util.Enumerator;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RelationLinkMapImpl
    implements RelationLinkMap,Serializable{

  private static final long serialVersionUID = 3774831839496092386L;

  /**
   * Shared immutable-by-intent instances returned for every missing lookup, so all misses get the
   * same object.
   */
  private static final LinkList emptyLinkList
      = new EmptyLinkListImpl();

  private static final LinkModelList emptyLinkModelList
      = new EmptyLinkModelListImpl();

  /**
   * key: role, value: list of root relation links
   */
  private Map m_rMap = new LinkedHashMap();

  /**
   * key: role, value: map from parent link to its child models
   */
  private Map m_cMap = new HashMap();

  /**
   * key: role, value: map from child link to its parent models
   */
  private Map m_pMap = new HashMap();

    public RelationLinkMapImpl(){
    }

    // implements RelationLinkMap interface
    public Set roleSet(){
        // The map's own key set is returned, so later adds and removals of root links show through
        // it.
        return m_rMap.keySet();
    }

    public boolean containsRole(String role){
        // A null role yields false instead of reaching the map.
        return (role != null && m_rMap.containsKey(role));
    }

    public Enumeration getRoles(){
        // Roles come out in the order their first root link was added, because m_rMap is a
        // LinkedHashMap.
        return new Enumerator(m_rMap.keySet().iterator());
    }

    public LinkModelList getChildModels(String role, RelationLink parent){
        // Models are filed under their parent link in m_cMap, so looking up a parent yields the
        // models leading to its children.
        return getModels(role, parent, m_cMap);
    }

    public LinkModelList getParentModels(String role, RelationLink child){
        return getModels(role, child, m_pMap);
    }

    public LinkList getRootRelationLinks(String role){
      // Null is rejected explicitly; an unknown role returns the shared empty list, and a known
      // role returns the stored list itself rather than a copy.
      if(role == null){
        throw new NullPointerException();
      }
      LinkListImpl rl = (LinkListImpl)(m_rMap.get(role));
      return (rl != null) ? rl : emptyLinkList;
    }

    public boolean addRootRelationLink(String role, RelationLink link){
        LinkListImpl rl = (LinkListImpl)(m_rMap.get(role));
        // The list for a role is created on its first root link, which also makes the role appear
        // in roleSet.
        if(rl == null){
            rl = new LinkListImpl();
            m_rMap.put(role,rl);
        }
        return rl.add(link);
    }

    /**
     * Example: role "r" with the single root L; removing L empties the list, so "r" is dropped and
     * containsRole("r") becomes false. An unknown role returns false without creating anything.
     */
    public boolean removeRootRelationLink(String role, RelationLink link){
        LinkListImpl rl = (LinkListImpl)(m_rMap.get(role));
        if(rl == null){
            return false;
        }
        boolean s = rl.remove(link);
        if(rl.size() == 0){
          m_rMap.remove(role);
        }
        return s;
    }

    /**
     * The child index is updated only if the parent registration succeeded; if the parent step
     * fails the model is in neither direction, but a failure in the child step leaves it in m_cMap
     * only.
     */
    public boolean addModel(String role, RelationLinkModel model){
        boolean s = true;
        RelationLink parent = model.getParentRelationLink();
        RelationLink child  = model.getChildRelationLink();
        // register under the parent link
        s &= addModelToMap(role,parent,model,m_cMap);
        // register under the child link
        if(s) s &= addModelToMap(role,child,model,m_pMap);

        return s;
    }


    /**
     * Adds the model to the list kept for the role and link in the given map.
     */
    private boolean addModelToMap(String role, RelationLink link,
                                 RelationLinkModel model, Map map){
        // Both levels, per role and then per link, are created lazily on first use.
        Map relationMap = (Map)(map.get(role));
        if(relationMap == null){
            relationMap = new HashMap();
            map.put(role,relationMap);
        }
        LinkModelListImpl rl = (LinkModelListImpl)(relationMap.get(link));
        if(rl == null){
            rl = new LinkModelListImpl();
            relationMap.put(link,rl);
        }
        return rl.add(model);
    }


    /**
     * Returns the models kept for the role and link in the given map,
     * or an empty list.
     */
    private LinkModelList getModels(String role,
                                    RelationLink name,
                                    Map map){
        // All three arguments must be non-null; a role or link without entries yields the shared
        // empty model list.
        if(role == null || name == null || map == null){
            throw new NullPointerException();
        }
        Map tmap = (Map)(map.get(role));
        LinkModelListImpl lml = (tmap != null) ?
            (LinkModelListImpl)(tmap.get(name)) : null;
        return (lml != null) ? lml : emptyLinkModelList;

    }
}
