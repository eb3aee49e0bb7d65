/*
 * Indexes relation links per role in three maps. m_rMap holds each role's root links in role
 * insertion order. m_cMap maps a role and then a parent link to the models leading to its
 * children, and m_pMap maps a role and then a child link to the models leading from its parents.
 * addModel records each model in both nested maps, and every lookup returns a shared empty list
 * instead of null.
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

public class RelationLinkMapImpl implements RelationLinkMap, Serializable {

	private static final long serialVersionUID = 3774831839496092386L;
	
	/**
	 * These shared instances are returned for every miss, so callers of different roles can
	 * receive the same list object.
	 */
	private static final LinkList EMPTY_LINK_LIST = new EmptyLinkListImpl();
	private static final LinkModelList EMPTY_LINK_MODEL_LIST = new EmptyLinkModelListImpl();

	private Map m_rMap;
	private Map m_cMap;
	private Map m_pMap;

	public RelationLinkMapImpl() {
		m_rMap = new LinkedHashMap();
		m_cMap = new HashMap();
		m_pMap = new HashMap();
	}
	
	//RelationLinkMap impl...
	
	public Set roleSet() {
		return m_rMap.keySet();
	}
	
	public Enumeration getRoles() {
		return new Enumerator(m_rMap.keySet().iterator());
	}
	
	public boolean containsRole(String role) {
		return (role != null) ? m_rMap.containsKey(role) : false;
	}
	
	/**
	 * A null role throws, while an unknown role gives the empty list.
	 */
	public LinkList getRootRelationLinks(String role) {
		if (role == null) throw new NullPointerException();
		LinkListImpl list = (LinkListImpl) m_rMap.get(role);
		return  (list != null) ? list : EMPTY_LINK_LIST;
	}

	public LinkModelList getChildModels(String role, RelationLink parent) {
		return getModels(role, parent, m_cMap);
	}

	public LinkModelList getParentModels(String role, RelationLink child) {
		return getModels(role, child, m_pMap);
	}

	/**
	 * A null argument throws. Otherwise the lookup goes role first, then link, and a miss at
	 * either level returns the empty list.
	 */
	private LinkModelList getModels(String role, RelationLink key, Map map) {
		if (role == null || key == null || map == null) throw new NullPointerException();
		Map models = (Map) map.get(role);
		LinkModelListImpl list = (models != null) ? (LinkModelListImpl) models.get(key) : null;		
		return (list != null) ? list : EMPTY_LINK_MODEL_LIST;
	}
	
	public boolean addRootRelationLink(String role, RelationLink rl) {
		LinkListImpl list = (LinkListImpl) m_rMap.get(role);
		
		if (list == null) {
			m_rMap.put(role, list = new LinkListImpl());
		}

		return list.add(rl);
	}

	/**
	 * Removing a role's last root link also drops the role, so containsRole and roleSet stop
	 * reporting it.
	 */
	public boolean removeRootRelationLink(String role, RelationLink rl) {
		LinkListImpl list = (LinkListImpl) m_rMap.get(role);
		
		if (list == null) {
			return false;
		}

		boolean b = list.remove(rl);

		if (list.size() == 0){
			m_rMap.remove(role);
		}

		return b;
	}
	
	/**
	 * The child index keyed by parent is filled first. The parent index keyed by child is written
	 * only if that succeeded, so a model the first list refuses never reaches m_pMap.
	 */
	public boolean addModel(String role, RelationLinkModel lm) {
		RelationLink parent = lm.getParentRelationLink();
		RelationLink child = lm.getChildRelationLink();
		
		boolean b = addModel(role, parent, lm, m_cMap);
		
		if (b) {
			b &= addModel(role, child, lm, m_pMap);
		}

		return b;
	}
	
	/**
	 * The inner map and the list are created on demand. Because keys are RelationLink objects,
	 * lookups depend on their equals and hashCode.
	 */
	private boolean addModel(String role, RelationLink rl,
									RelationLinkModel lm, Map map)  {
		Map models = (Map) map.get(role);

		if (models == null) {
			map.put(role, models = new HashMap());
		}

		LinkModelListImpl list = (LinkModelListImpl) models.get(rl);

		if (list == null) {
			models.put(rl, list = new LinkModelListImpl());
		}
	
		return list.add(lm);
	}
}
