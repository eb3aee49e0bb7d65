/*
 * Maps objects of an old XBRL instance and its taxonomy (the "first" side) to their counterparts
 * in a new one (the "second" side), and back again, using the diff result held in an
 * InstanceDiffInfo. For element declarations, user elements, contexts and units, each direction
 * tries four sources in turn: the registered equivalence map (or its inverse, built once in the
 * constructor), then the first diff info of the matching type, then a lookup on the other side by
 * namespace and name or by id, then a full scan confirmed by isEquivalent. String conversions go
 * through the namespace, xlink role and resource role URIMaps. Named filters, rendering pages and
 * tuples are never derived; they are only stored by the put methods and read back.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoMap;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ElementDeclMapImpl implements ElementDeclMap{

	/**
	 * Source of everything derived here: both instances, the three URI maps, the attached diff
	 * infos and the equivalence test all come from this object.
	 */
	private InstanceDiffInfo m_insDiffInfo;
	/**
	 * Forward equivalence map from old objects to their new equivalents; it may be null, in which
	 * case m_isMapUsable is false and no lookups go through it.
	 */
	private DiffInfoMap m_map;
	/**
	 * Inverse of m_map, keyed by each new equivalent. If two old keys list the same new object,
	 * the key iterated later overwrites the earlier one.
	 */
	private Map m_mapInv;

	/**
	 * Filled only by putNewFromOld(NamedFilter, NamedFilter), which updates both maps together so
	 * that either direction can answer.
	 */
	private Map namedFilterMapFromOldToNew;
	private Map namedFilterMapFromNewToOld;

	/**
	 * Same scheme as the named filter maps, filled only by putNewFromOld(RenderingReportPage,
	 * RenderingReportPage).
	 */
	private Map m_pageMapFromOldToNew;
	private Map m_pageMapFromNewToOld;

	/**
	 * Holds both directions in one map, because putTupleMap stores t1 to t2 and t2 to t1, so
	 * getTuple answers from either side.
	 */
	private Map tupleMap = new HashMap();

	/**
	 * Fixed at construction. When false, every map step is skipped and m_mapInv stays empty, so
	 * lookups fall through to diff infos and searching.
	 */
	private boolean m_isMapUsable;

	private static final Object MAP_NONE = new Object();

	public ElementDeclMapImpl(InstanceDiffInfo insDiffInfo){
		m_insDiffInfo = insDiffInfo;

		m_map = DiffInfoUtils.getDiffInfoMap(m_insDiffInfo);

		m_mapInv = new HashMap();

		namedFilterMapFromNewToOld = new HashMap();
		namedFilterMapFromOldToNew = new HashMap();

		m_pageMapFromNewToOld = new HashMap();
		m_pageMapFromOldToNew = new HashMap();

		m_isMapUsable = m_map != null && m_map.isRegistEnabled();

		// build the reverse (new -> old) lookup from the equivalence map
		if (m_isMapUsable){
			Iterator itr = m_map.getEquivalentKeys();
			for (;itr.hasNext();){
				Object old = itr.next();
				Object[] mapped = m_map
					.getEquivalents( old );

				// Every equivalent is keyed back to its old object, so the reverse lookup finds
				// the old object from any equivalent, while the forward lookup returns only the
				// first one.
				for (int i=0;i<mapped.length;i++){
					Object neww = mapped[i];

					m_mapInv.put(neww,old);
				}
			}
		}
	}

	public InstanceDiffInfo getInstanceDiffInfo(){
		return m_insDiffInfo;
	}

	public URIMap getNamespaceURIMap(){
		return m_insDiffInfo.getNamespaceURIMap();
	}

	public URIMap getXLinkRoleMap(){
		return m_insDiffInfo.getXLinkRoleMap();
	}

	public URIMap getResourceRoleMap(){
		return m_insDiffInfo.getResourceRoleMap();
	}

	/**
	 * Tells sides apart by comparing the identity of the owning taxonomy set with the new
	 * instance's set; a null argument gives false.
	 */
	public boolean isNew(ElementDecl ele){
		TaxonomySet newTxSet = getSecondInstance().getTaxonomySet();

		return (ele != null) &&
            (ele.getOwnerXMLSchema().getOwnerTaxonomySet() == newTxSet);
	}

	public boolean isOld(ElementDecl ele){
		TaxonomySet oldTxSet = getFirstInstance().getTaxonomySet();

		return (ele != null) &&
			(ele.getOwnerXMLSchema().getOwnerTaxonomySet() == oldTxSet);
	}

	/**
	 * User elements, contexts and units are judged by the identity of their owning instance
	 * instead of a taxonomy set.
	 */
	public boolean isNew(UserElement ele){
		Instance newIns = getSecondInstance();

		return (ele != null) &&
            (ele.getOwnerInstance() == newIns);
	}

	public boolean isOld(UserElement ele){
		Instance oldIns = getFirstInstance();

		return (ele != null) &&
			(ele.getOwnerInstance() == oldIns);
	}

	public boolean isNew(Context con){
		Instance newIns = getSecondInstance();

		return (con != null) &&
            (con.getOwnerInstance() == newIns);
	}

	public boolean isOld(Context con){
		Instance oldIns = getFirstInstance();

		return (con != null) &&
			(con.getOwnerInstance() == oldIns);
	}

	public boolean isNew(Unit unit){
		Instance newIns = getSecondInstance();

		return (unit != null) &&
            (unit.getOwnerInstance() == newIns);
	}

	public boolean isOld(Unit unit){
		Instance oldIns = getFirstInstance();

		return (unit != null) &&
			(unit.getOwnerInstance() == oldIns);
	}

	public ElementDecl getNewFromOld(ElementDecl oldEd){
		if (oldEd == null){
			return null;
		}

		// Once the map claims the object, its answer is final: if its equivalents list is empty,
		// null comes back without trying the other sources.
		if (m_isMapUsable && m_map.containsEquivalent(oldEd)){
			return (ElementDecl) getNewFromOld_int(oldEd);
		}

		{
			// Lookup order matters, and the first hit wins: the registered equivalence map, then
			// the first ElementDeclDiffInfo attached to the declaration, then a search of the new
			// taxonomy.
			Class clazz = ElementDeclDiffInfo.class;

			{
				ElementDeclDiffInfo dfi = (ElementDeclDiffInfo)
					getFirstDiffInfo_int(oldEd,clazz);

				if (dfi != null){
					return dfi.getSecondElementDecl();
				}
			}
		}

		// The namespace is translated when the URI map knows it and kept as is otherwise. For
		// example, an old namespace A mapped to B is searched in schema B, while an unmapped A is
		// searched in A.
		String oldNs = oldEd.getNamespace();
		String newNs = getNamespaceURIMap().getSecondURI(oldNs);

		if (newNs != null){
			oldNs = newNs;
		}

		if (oldNs != null){
			XMLSchema newSchema = getSecondInstance()
				.getTaxonomySet()
				.getXMLSchema(oldNs);

			if (newSchema != null){
				String oldLocalName = oldEd.getName();

				// Fast path: a declaration with the same local name is tried first, but it is
				// accepted only if isEquivalent agrees.
				if (oldLocalName != null){
					ElementDecl newEd = newSchema
						.getElementDeclByName(oldLocalName);

					if (newEd != null && isEquivalent(oldEd,newEd)){
						return newEd;
					}
				}

				// Fallback scan of every declaration in the schema, so an equivalent declaration
				// with a different name can still be found, at linear cost.
				ElementDeclList newEds = newSchema.getElementDecls();

				int num = newEds.size();

				for (int i=0;i<num;i++){
					ElementDecl neww = newEds.get(i);

					if (isEquivalent(oldEd,neww)){
						return neww;
					}
				}
			}
		}

		return null;
	}

	public ElementDecl getOldFromNew(ElementDecl newEd){
		if (newEd == null){
			return null;
		}

		// The inverse map is consulted here, so a new object counts as mapped only if it appeared
		// among some old object's equivalents.
		if (m_isMapUsable && m_mapInv.containsKey(newEd)){
			return (ElementDecl) getOldFromNew_int(newEd);
		}

		{
			Class clazz = ElementDeclDiffInfo.class;

			{
				ElementDeclDiffInfo dfi = (ElementDeclDiffInfo)
					getFirstDiffInfo_int(newEd,clazz);

				if (dfi != null){
					return dfi.getFirstElementDecl();
				}
			}
		}

		// Mirror of the forward case: getFirstURI translates the namespace, and the new namespace
		// is kept when there is no mapping.
		String newNs = newEd.getNamespace();
		String oldNs = getNamespaceURIMap().getFirstURI(newNs);

		if (oldNs != null){
			newNs = oldNs;
		}

		if (newNs != null){
			XMLSchema oldSchema = getFirstInstance()
				.getTaxonomySet()
				.getXMLSchema(newNs);

			if (oldSchema != null){
				String newLocalName = newEd.getName();

				if (newLocalName != null){
					ElementDecl oldEd = oldSchema
						.getElementDeclByName(newLocalName);

					if (oldEd != null && isEquivalent(oldEd,newEd)){
						return oldEd;
					}
				}

				ElementDeclList oldEds = oldSchema.getElementDecls();

				int num = oldEds.size();

				for (int i=0;i<num;i++){
					ElementDecl old = oldEds.get(i);

					if (isEquivalent(old,newEd)){
						return old;
					}
				}
			}
		}

		return null;
	}

	public UserElement getNewFromOld(UserElement oldUe){
		if (oldUe == null){
			return null;
		}

		if (m_isMapUsable && m_map.containsEquivalent(oldUe)){
			return (UserElement) getNewFromOld_int(oldUe);
		}

		{
			Class clazz = UserElementDiffInfo.class;

			{
				UserElementDiffInfo dfi = (UserElementDiffInfo)
					getFirstDiffInfo_int(oldUe,clazz);

				if (dfi != null){
					return dfi.getSecondUserElement();
				}
			}
		}

		// Candidates are narrowed through the element declaration. If the declaration cannot be
		// mapped, no new user element is searched for and null results.
		ElementDecl oldEd = oldUe.getElementDecl();

		ElementDecl newEd = getNewFromOld(oldEd);

		if (newEd != null){
			Instance newIns = getSecondInstance();

			InstanceElementList newUes = newIns.getUserElementsByElementDecl(newEd);

			int num = newUes.size();

			for (int i=0;i<num;i++){
				UserElement neww = (UserElement) newUes.get(i);

				if (isEquivalent(oldUe,neww)){
					return neww;
				}
			}
		}

		return null;
	}

	public UserElement getOldFromNew(UserElement newUe){
		if (newUe == null){
			return null;
		}

		if (m_isMapUsable && m_mapInv.containsKey(newUe)){
			return (UserElement) getOldFromNew_int(newUe);
		}

		{
			Class clazz = UserElementDiffInfo.class;

			{
				UserElementDiffInfo dfi = (UserElementDiffInfo)
					getFirstDiffInfo_int(newUe,clazz);

				if (dfi != null){
					return dfi.getFirstUserElement();
				}
			}
		}

		// Only old user elements of the mapped declaration are compared, so the cost depends on
		// how many facts that declaration has.
		ElementDecl newEd = newUe.getElementDecl();

		ElementDecl oldEd = getOldFromNew(newEd);

		if (oldEd != null){
			Instance oldIns = getFirstInstance();

			InstanceElementList oldUes = oldIns.getUserElementsByElementDecl(oldEd);

			int num = oldUes.size();

			for (int i=0;i<num;i++){
				UserElement old = (UserElement) oldUes.get(i);

				if (isEquivalent(old,newUe)){
					return old;
				}
			}
		}

		return null;
	}

	public Context getNewFromOld(Context oldC){
		if (oldC == null){
			return null;
		}

		if (m_isMapUsable && m_map.containsEquivalent(oldC)){
			return (Context) getNewFromOld_int(oldC);
		}

		{
			Class clazz = ContextDiffInfo.class;

			{
				ContextDiffInfo dfi = (ContextDiffInfo)
					getFirstDiffInfo_int(oldC,clazz);

				if (dfi != null){
					return dfi.getSecondContext();
				}
			}
		}

		Instance newIns = getSecondInstance();
		// Contexts are first matched by the same id, confirmed by isEquivalent, before falling
		// back to scanning every context of the new instance.
		String oldConId = oldC.getId();

		if (oldConId != null){
			Context newCon = newIns.getContextById(oldConId);

			if (newCon != null && isEquivalent(oldC,newCon)){
				return newCon;
			}
		}

		ContextList newCons = newIns.getContexts();

		int num = newCons.size();

		for (int i=0;i<num;i++){
			Context neww = newCons.get(i);

			if (isEquivalent(oldC,neww)){
				return neww;
			}
		}

		return null;
	}

	public Context getOldFromNew(Context newC){
		if (newC == null){
			return null;
		}

		if (m_isMapUsable && m_mapInv.containsKey(newC)){
			return (Context) getOldFromNew_int(newC);
		}

		{
			Class clazz = ContextDiffInfo.class;

			{
				ContextDiffInfo dfi = (ContextDiffInfo)
					getFirstDiffInfo_int(newC,clazz);

				if (dfi != null){
					return dfi.getFirstContext();
				}
			}
		}

		Instance oldIns = getFirstInstance();
		// Same id-first strategy in reverse; a context with a matching id that isEquivalent
		// rejects does not stop the full scan.
		String newConId = newC.getId();

		if (newConId != null){
			Context oldCon = oldIns.getContextById(newConId);

			if (oldCon != null && isEquivalent(oldCon,newC)){
				return oldCon;
			}
		}

		ContextList oldCons = oldIns.getContexts();

		int num = oldCons.size();

		for (int i=0;i<num;i++){
			Context old = oldCons.get(i);

			if (isEquivalent(old,newC)){
				return old;
			}
		}

		return null;
	}

	public Unit getNewFromOld(Unit oldU){
		if (oldU == null){
			return null;
		}

		if (m_isMapUsable && m_map.containsEquivalent(oldU)){
			return (Unit) getNewFromOld_int(oldU);
		}

		{
			Class clazz = UnitDiffInfo.class;

			{
				UnitDiffInfo dfi = (UnitDiffInfo)
					getFirstDiffInfo_int(oldU,clazz);

				if (dfi != null){
					return dfi.getSecondUnit();
				}
			}
		}

		Instance newIns = getSecondInstance();
		// Units follow the context strategy: try the same id, then scan all units of the new
		// instance.
		String oldUId = oldU.getId();

		if (oldUId != null){
			Unit newU = newIns.getUnitById(oldUId);

			if (newU != null && isEquivalent(oldU,newU)){
				return newU;
			}
		}

		UnitList newUs = newIns.getUnits();

		int num = newUs.size();

		for (int i=0;i<num;i++){
			Unit neww = newUs.get(i);

			if (isEquivalent(oldU,neww)){
				return neww;
			}
		}

		return null;
	}

	public Unit getOldFromNew(Unit newU){
		if (newU == null){
			return null;
		}

		if (m_isMapUsable && m_mapInv.containsKey(newU)){
			return (Unit) getOldFromNew_int(newU);
		}

		{
			Class clazz = UnitDiffInfo.class;

			{
				UnitDiffInfo dfi = (UnitDiffInfo)
					getFirstDiffInfo_int(newU,clazz);

				if (dfi != null){
					return dfi.getFirstUnit();
				}
			}
		}

		Instance oldIns = getFirstInstance();
		// Reverse of the unit lookup, searching the old instance's units.
		String newUId = newU.getId();

		if (newUId != null){
			Unit oldU = oldIns.getUnitById(newUId);

			if (oldU != null && isEquivalent(oldU,newU)){
				return oldU;
			}
		}

		UnitList oldUs = oldIns.getUnits();

		int num = oldUs.size();

		for (int i=0;i<num;i++){
			Unit old = oldUs.get(i);

			if (isEquivalent(old,newU)){
				return old;
			}
		}

		return null;
	}

	/**
	 * Returns a mapped URI only when s is registered as a first URI. Unlike the element
	 * declaration lookup, an unmapped namespace yields null here rather than itself.
	 */
	public String getNewFromOld(String s){
		if (s == null){
			return null;
		}

		URIMap nsMap = getNamespaceURIMap();

		String sn = nsMap.getSecondURI(s);

		if (nsMap.containsFirstURI(s)){
			return sn;
		}

		return null;
	}

	/**
	 * Translates s to its first URI and returns it only when the map reports that result among its
	 * first URIs; otherwise null.
	 */
	public String getOldFromNew(String s){
		if (s == null){
			return null;
		}
		URIMap nsMap = getNamespaceURIMap();

		String so = nsMap.getFirstURI(s);

		if (nsMap.containsFirstURI(so)){
			return so;
		}

		return null;
	}

	/**
	 * Same contract as the namespace version, applied to the xlink role URI map.
	 */
	public String getNewFromOld_xlinkRole(String s){
		if (s == null){
			return null;
		}

		URIMap cprm = getXLinkRoleMap();

		String n = cprm.getSecondURI(s);

		if (cprm.containsFirstURI(s)){
			return n;
		}

		return null;
	}

	/**
	 * Reverse xlink role lookup, using the same first-URI check as the namespace version.
	 */
	public String getOldFromNew_xlinkRole(String s){
		if (s == null){
			return null;
		}
		URIMap cprm = getXLinkRoleMap();

		String o = cprm.getFirstURI(s);

		if (cprm.containsFirstURI(o)){
			return o;
		}

		return null;
	}

	/**
	 * Same contract as the namespace version, applied to the resource role URI map.
	 */
	public String getNewFromOld_resRole(String s){
		if (s == null){
			return null;
		}

		URIMap cprm = getResourceRoleMap();

		String n = cprm.getSecondURI(s);

		if (cprm.containsFirstURI(s)){
			return n;
		}

		return null;
	}

	/**
	 * Reverse resource role lookup, using the same first-URI check as the namespace version.
	 */
	public String getOldFromNew_resRole(String s){
		if (s == null){
			return null;
		}
		URIMap cprm = getResourceRoleMap();

		String o = cprm.getFirstURI(s);

		if (cprm.containsFirstURI(o)){
			return o;
		}

		return null;
	}

	/**
	 * Returns only what putNewFromOld stored, and null for a filter that was never registered.
	 */
	public NamedFilter getNewFromOld(NamedFilter old){
		return (NamedFilter) namedFilterMapFromOldToNew.get(old);
	}

	public NamedFilter getOldFromNew(NamedFilter neww){
		return (NamedFilter) namedFilterMapFromNewToOld.get(neww);
	}

	/**
	 * Re-registering an old filter with a different new one leaves the earlier new filter's
	 * reverse entry pointing at old.
	 */
	public void putNewFromOld(NamedFilter old,NamedFilter neww){
		namedFilterMapFromNewToOld.put(neww,old);
		namedFilterMapFromOldToNew.put(old,neww);
	}

	/**
	 * Pages are not derived either; null unless registered through putNewFromOld.
	 */
	public RenderingReportPage getNewFromOld(RenderingReportPage old){
		return (RenderingReportPage) m_pageMapFromOldToNew.get(old);
	}

	public RenderingReportPage getOldFromNew(RenderingReportPage neww){
		return (RenderingReportPage) m_pageMapFromNewToOld.get(neww);
	}

	public void putNewFromOld(RenderingReportPage old,
							  RenderingReportPage neww){
		m_pageMapFromNewToOld.put(neww,old);
		m_pageMapFromOldToNew.put(old,neww);
	}

	/**
	 * Works from either side because putTupleMap stores both directions; null for an unregistered
	 * tuple.
	 */
	public Tuple getTuple(Tuple tuple){
		return (Tuple) tupleMap.get(tuple);
	}

	/**
	 * If t1 was already paired with another tuple, that tuple's entry still points to t1.
	 */
	public void putTupleMap(Tuple t1, Tuple t2){
		tupleMap.put(t1,t2);
		tupleMap.put(t2,t1);
	}

    /**
     * Returns the first listed equivalent, or null when there are none or m_map is null.
     */
    private Object getNewFromOld_int(Object oldObj){
		if (m_map != null){
			Object[] eqs = m_map.getEquivalents(oldObj);

			return eqs.length > 0 ? eqs[0] : null;
		}
		else{
			return null;
		}
	}

	private Object getOldFromNew_int(Object newObj){
		return m_mapInv.get(newObj);
	}

	/**
	 * Scans the diff infos attached to obj and returns the first whose class is clazz or a
	 * subclass of it, or null if there is none.
	 */
	private DiffInfo getFirstDiffInfo_int(Object obj,Class clazz){
		InstanceDiffInfo insDiffInfo = m_insDiffInfo;

		DiffInfoList dfis = insDiffInfo.getDiffInfoList(obj);

		int num = dfis.size();

		for (int i=0;i<num;i++){
			DiffInfo dfi = dfis.get(i);

			if (clazz.isAssignableFrom(dfi.getClass())){
				return dfi;
			}
		}

		return null;
	}

    /**
     * The first instance is the old side and the second the new side in every method of this
     * class.
     */
    private Instance getFirstInstance(){
		return m_insDiffInfo.getFirstInstance();
	}

	private Instance getSecondInstance(){
		return m_insDiffInfo.getSecondInstance();
	}

	/**
	 * All equivalence decisions in the fallback searches come from the InstanceDiffInfo, and the
	 * old object is always passed first.
	 */
	private boolean isEquivalent(Object obj1, Object obj2){
		return m_insDiffInfo.isEquivalent(obj1, obj2);
	}
}
