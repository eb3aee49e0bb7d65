/*
 * Expands one mapping column over element declarations, context groups and unit groups whenever
 * the ids a subclass supplies carry wildcard prefixes, and produces a grid of strings. initialize
 * resolves the instance's full context and unit lists, plus narrower group lists from
 * ProcessInformation when one is given. getStrings reads the element, context and unit ids, builds
 * the candidate arrays, and calls the abstract four-argument getString once per combination, with
 * context outermost, then unit, and element innermost. Before each call it shifts the error
 * locator to that cell. If initialize was not given an instance, the list getters resolve from the
 * source's owner instance on every call.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.ContextGroupImpl;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.ContextGroupListImpl;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.DefaultGroupListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.UnitGroupImpl;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.UnitGroupListImpl;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Skeletal <code>WildCardColumn</code> implementation. 
 * 
 * <p>補足説明<br>
 * 「getString-getStrings」メソッドの組み合わせが実行されるタイミングは、
 * 行タイプがROW_SINGLEの場合は「getString」メソッドにより、ROW_MULTIPLEの
 * 場合には「getStrings」メソッドにより、それぞれ実行されます。すなわち、
 * DIMのML定義で複数の行をまたがる部分でワイルドカードが使用された場合、
 * 「getStrings」と「getString」の両方のメソッドが使用され、単一の行を
 * 含んだ部分のみの場合には「getString」のみが使用されます。
 * すなわち、「getString」メソッドのみで正しく動作する実装も認めなければ
 * なりません。
 * 
 * <p>注意事項<br>
 * DIMのML定義における、ワイルドカード展開時の出力順序は、
 * 「getString」メソッドの出力順序と一致するように構成されなければなりません。
 * 
 * Context展開が優先です。（Context展開がUnit展開よりも外側となる）
 * また、要素展開が最も内側となるように構成されなければなりません。
 * 
 */
public abstract class AbstractWildCardColumn extends AbstractColumn implements WildCardColumn {
	// -------------------------------------------------------------------------------
	/**
	 * <code>GroupListResolver</code> object to resolve a set of context groups and unit groups. 
	 */
	private static final GroupListResolver DEFAULT_GROUP_LIST_RESOLVER = new DefaultGroupListResolver();
	
	/**
	 * Shared lists returned by the list getters when no instance can be found, so callers get an
	 * object rather than null.
	 */
	private static final ContextGroupList EMPTY_CONTEXT_GROUP_LIST = new ContextGroupListImpl();
	private static final UnitGroupList EMPTY_UNIT_GROUP_LIST = new UnitGroupListImpl();
	
	// -------------------------------------------------------------------------------

	private Instance m_instance;
	
	/**
	 * Origin recorded by setLocator so that setRelativeLocator can offset from it. The value -1
	 * means no locator was set, and relative positions are then ignored.
	 */
	private int m_orgRow = -1;
	private int m_orgCol = -1;
	
	/**
	 * Lists of every context and unit in the instance. They are used for plain ids and for the "-"
	 * and "|" wildcards.
	 */
	private ContextGroupList m_conList;
	private UnitGroupList m_unitList;
	
	/**
	 * Lists used for "@"-prefixed group ids and for the "@-" and "@|" wildcards. They come from
	 * ProcessInformation when one is given; otherwise they are the same objects as m_conList and
	 * m_unitList.
	 */
	private ContextGroupList m_conGroupList;
	private UnitGroupList m_unitGroupList;
	
	/**
	 * initializes this column without process information. 
	 */
	public void initialize(Instance instance, MappingErrorHandler errHandler) throws MappingProcessorException {
		// A null ProcessInformation makes the group lists equal to the full lists.
		initialize(instance, null, errHandler);
	}

	public void initialize(Instance instance, ProcessInformation procInfo, MappingErrorHandler errHandler) throws MappingProcessorException {
		// super.initialize stores the error handler and initializes any argument columns before
		// the lists are resolved.
		super.initialize(instance, errHandler);
		
		m_instance = instance;
		
		// With a null instance all four lists keep their previous values, which are null after
		// construction or dispose, so the getters fall back to the source's owner instance.
		if (m_instance != null) {
			// resolves both of <context> list and <unit> list
			// from the Instance, which are used when extracting strings of all items. 
			m_conList = DEFAULT_GROUP_LIST_RESOLVER.resolveContextGroups(m_instance);
			m_unitList = DEFAULT_GROUP_LIST_RESOLVER.resolveUnitGroups(m_instance);
			
			// ProcessInformation replaces only the group lists; plain ids still resolve against
			// the whole instance.
			if (procInfo != null) {
				// retrieves both of <context> list and <unit> list, 
				// which is used for extracting strings. 
				m_conGroupList = procInfo.getContextGroups();
				m_unitGroupList = procInfo.getUnitGroups();
			} else {
				// otherwise, uses the both list containing all items. 
				m_conGroupList = m_conList;
				m_unitGroupList = m_unitList;
			}
		}
	}	

	/**
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.column.Column#dispose()
	 */
	public void dispose() {
		super.dispose();
		m_instance = null;
		
		m_conList = null;
		m_unitList = null;
		
		m_conGroupList = null;
		m_unitGroupList = null;
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.column.Column#setLocator(int, int)
	 */
	public void setLocator(int org_row, int org_col) {
		// super.setLocator also passes the location to argument columns; the origin is kept
		// separately because setRelativeLocator later overwrites the inherited locator.
		super.setLocator(org_row, org_col);
		m_orgRow = org_row;
		m_orgCol = org_col;
	}
	
	/**
	 * Reports errors at origin plus offset. For example, origin (3,2) with row 1 and column 4
	 * gives (4,6). Calling super.setLocator leaves m_orgRow and m_orgCol unchanged, so repeated
	 * calls do not accumulate.
	 */
	protected void setRelativeLocator(int row, int col) {
		if (m_orgRow >= 0 && m_orgCol >= 0) {
			super.setLocator(m_orgRow + row, m_orgCol + col);
		}
	}

	// -------------------------------------------------------------------------------
	
	public String[][] getStrings(Object source) throws MappingProcessorException {
		// Ids are read raw and may carry wildcard prefixes; a null id is never a wildcard.
		String id = getElementId(source);
		String sid = getContextId(source);
		String gid = getUnitId(source);
		
		// ------------------------------------------------
		// return a single-cell array containing a string 
		// that is obtained without applying wildcard operations 
		// if no wildcard is used. 
		
		boolean eWC = isElemWildCard(id);
		boolean cWC = isWildCard(sid);
		boolean uWC = isWildCard(gid);
		// Without any wildcard the result is one row with one cell, filled by the single-argument
		// getString, so both row types produce the same text.
		if (!eWC && !cWC && !uWC) {
			return new String[][] { new String[] { getString(source) } };
		}
		
		// ------------------------------------------------
		// resolve a set of <ElementDecl>, <ContextGroup> and <UnitGroup> 
		// which is used while extracting strings. 
		
		// retrieves a set of <ElementDecl> when "element-wildcard" is used. 
		// otherwise, uses the one and only <ElementDecl> that is obtained 
		// by invoking the getElementDecl method. 
		// here, uses the getElementDecls method to retrieve a set of <ElementDecl>. 
		ElementDecl[] eArray = (eWC) ? getElementDecls(source, id) :
			new ElementDecl[] { getElementDecl(source) };
		
		// retrieves a set of <ContextGroup> when "context-wildcard" is used. 
		// sets <ContextGroup> objects that is obtained by invoking 
		// the getContextGroup method if no wildcard is used 
		ContextGroup[][] cArray = (cWC) ? getContextGroups(source, sid) :
			new ContextGroup[][] { new ContextGroup[] { getContextGroup(source) } };
		
		// retrieves a set of <UnitGroup> when "unit-wildcard" is used. 
		// sets <UnitGroup> objects that is obtained by invoking 
		// the getUnitGroup method if no wildcard is used 
		UnitGroup[][] uArray = (uWC) ? getUnitGroups(source, gid) :
			new UnitGroup[][] { new UnitGroup[] { getUnitGroup(source) } };
		
		// ------------------------------------------------
		// apply wildcard operations. 
		
		int cSizeT = cArray.length;
		int uSizeT = uArray.length;
		int eLen = eArray.length;
		
		// There is one outer entry per pair of outer context and unit slots, ordered context
		// first, and each entry holds inner contexts times inner units times elements. For
		// example, "|" over 3 context groups (3x1), no unit wildcard and 2 element declarations
		// gives 3 entries of 2 strings. With "-" instead (1x3), it gives 1 entry of 3*1*2 = 6
		// strings.
		String[][] strsArray = new String[cSizeT * uSizeT][];
		for (int cIdx = 0; cIdx < cSizeT; cIdx++) {
			ContextGroup[] cArray_ = cArray[cIdx];
			int cSize = cArray_.length;
			
			for (int uIdx = 0; uIdx < uSizeT; uIdx++) {
				UnitGroup[] uArray_ = uArray[uIdx];
				int uSize = uArray_.length;
				
				String[] strs = new String[cSize * uSize * eLen];
				// For example, cIdx 2 with uSizeT 3 and uIdx 1 gives entry 7.
				int aIdx = cIdx * uSizeT + uIdx; // セル領域を取得するためのインデックス
				strsArray[aIdx] = strs;
				
				for (int cIdxX = 0; cIdxX < cSize; cIdxX++) {
					ContextGroup c = cArray_[cIdxX];
					for (int uIdxX = 0; uIdxX < uSize; uIdxX++) {
						UnitGroup u = uArray_[uIdxX];
						for (int eIdx = 0; eIdx < eLen; eIdx++) {
							ElementDecl e = eArray[eIdx];
							
							// Context varies slowest and element fastest, which matches the
							// required expansion order. For example, cSize 2, uSize 1, eLen 3 at
							// cIdxX 1, uIdxX 0, eIdx 2 gives 1*3 + 0 + 2 = 5.
							int idx = cIdxX * uSize * eLen + uIdxX * eLen + eIdx;
							// The locator must be set before each call so that an error raised
							// while building this string points at cell (aIdx, idx).
							setRelativeLocator(aIdx, idx);
							// e, c or u may be null here. The default getElementDecl and
							// getElementDecls supply null, and an empty group list leaves one null
							// slot, so implementations must accept nulls.
							strs[idx] = getString(source, e, c, u);
						}
					}
				}
			}
		}
		
		return strsArray;
	}
	
	/**
	 * <code>getStrings</code> method へのリクエストのうち、
	 * ワイルドカードの組み合わせによって生じるリクエストに対してのみ本メソッドが呼ばれる。
	 * したがって、<code>AbstractWildCardColumn</code> クラスを継承した <code>Column</code> 
	 * クラスの実装において <code>getStrings</code> メソッドを実装する際には、本メソッドを
	 * 実装すればよい。 
	 * 
	 */
	protected abstract String getString(Object source, ElementDecl e, ContextGroup c, UnitGroup u) throws MappingProcessorException;
	
	
	/**
	 * Prefers the instance given to initialize, then the owner of the source's user element, and
	 * otherwise returns null.
	 */
	protected Instance getInstance(Object source) {
		if (m_instance != null) return m_instance;
		
		UserElement ue = DMUtils.getUserElement(source);
		if (ue != null) return ue.getOwnerInstance();
		
		return null;
	}
	
	/**
	 * Without an initialized instance, the taxonomy set is reached through the source's element
	 * declaration and its owning schema.
	 */
	protected TaxonomySet getTaxonomySet(Object source) {
		if (m_instance != null) return m_instance.getTaxonomySet();
		ElementDecl ed = DMUtils.getElementDecl(source);
		if (ed != null) return ed.getOwnerXMLSchema().getOwnerTaxonomySet();
		return null;
	}
	
	/**
	 * id must be non-null. A leading "@" names a group in the group list and is stripped before
	 * lookup; any other id is looked up among all contexts. The method returns null when nothing
	 * matches.
	 */
	protected ContextGroup getContextGroupById(Object source, String id) throws MappingProcessorException {
		ContextGroup conGroup = null;
		if (id.startsWith("@")) { // group ID
			conGroup = getContextGroups(source).getContextGroupById(id.substring(1));
		} else { // context ID
			conGroup = getContexts(source).getContextGroupById(id);
		}
		return conGroup;
	}
	
	protected UnitGroup getUnitGroupById(Object source, String id) throws MappingProcessorException {
		UnitGroup unitGroup = null;
		if (id.startsWith("@")) { // group ID
			unitGroup = getUnitGroups(source).getUnitGroupById(id.substring(1));
		} else { // unit ID
			unitGroup = getUnits(source).getUnitGroupById(id);
		}
		return unitGroup;
	}
	
	/**
	 * Returns null when the id matches nothing or the matched group holds no contexts.
	 */
	protected Context getFirstContextById(Object source, String id) throws MappingProcessorException {
		ContextGroup conGroup = getContextGroupById(source, id);
		return getFirstContext(conGroup);
	}
	
	protected Unit getFirstUnitById(Object source, String id) throws MappingProcessorException {
		UnitGroup unitGroup = getUnitGroupById(source, id);
		return getFirstUnit(unitGroup);
	}
	
	protected Context getFirstContext(ContextGroup conGroup) {
		if (conGroup != null) {
			ContextList conList = conGroup.getContexts();
			return (conList.size() > 0) ? conList.get(0) : null;
		}
		return null;
	}
	
	protected Unit getFirstUnit(UnitGroup unitGroup) {
		if (unitGroup != null) {
			UnitList unitList = unitGroup.getUnits();
			return (unitList.size() > 0) ? unitList.get(0) : null;
		}
		return null;
	}
	
	// ===============================================================================
	
	protected ElementDecl getElementDecl(Object source) throws MappingProcessorException {
		// By default there is no declaration, so the non-wildcard path of getStrings passes a null
		// ElementDecl unless a subclass overrides this.
		return null;
	}
	
	protected ContextGroup getContextGroup(Object source) throws MappingProcessorException {
		String sid = getContextId(source);
		ContextGroup conGroup = null;
		if (sid != null) {
			conGroup = getContextGroupById(source, sid);
			if (conGroup == null) {
				// An id that is not found still yields a group built from the raw id, including
				// any "@", so the four-argument getString receives a group. Null is returned only
				// when the subclass supplies no context id.
				conGroup = new ContextGroupImpl(sid);
			}
		}
		return conGroup;
	}
	
	protected UnitGroup getUnitGroup(Object source) throws MappingProcessorException {
		String gid = getUnitId(source);
		UnitGroup unitGroup = null;
		if (gid != null) {
			unitGroup = getUnitGroupById(source, gid);	
			if (unitGroup == null) {
				// As with contexts, an unknown unit id becomes a new group carrying that id, and
				// only a null id gives null.
				unitGroup = new UnitGroupImpl(gid);
			}
		}
		return unitGroup;
	}
	
	protected String getElementId(Object source) throws MappingProcessorException {
		// Returning null means element wildcards are never applied unless a subclass overrides
		// this.
		return null;
	}
	
	/**
	 * Returns the raw context id, which may begin with "@" or a wildcard prefix; null means no
	 * context.
	 */
	protected abstract String getContextId(Object source) throws MappingProcessorException;
	
	protected abstract String getUnitId(Object source) throws MappingProcessorException;
	
	// ===============================================================================

	protected ElementDecl[] getElementDecls(Object source, String qnam) {
		// 既定では null 要素を1つだけ持つ配列を返す
		return new ElementDecl[1];
	}
	
	/**
	 * "-" and "|" take groups from all contexts, while "@-" and "@|" take them from the group
	 * list. Horizontal forms put every group in one row, giving one outer entry; vertical forms
	 * put each group in its own row. Math.max keeps one null slot when the list is empty, so
	 * getStrings still produces a cell. For example, 3 groups with "|" give 3x1, and with "@-"
	 * give 1x3.
	 */
	protected ContextGroup[][] getContextGroups(Object source, String contextGroupId) throws MappingProcessorException {
		ContextGroupList conGroupList = (isSWildCard(contextGroupId)) ?
			getContexts(source) : getContextGroups(source);
		
		ContextGroup[][] conGroups;
		if (isHWildCard(contextGroupId)) {
			conGroups = new ContextGroup[1][Math.max(conGroupList.size(), 1)];
			int idx = 0;
			int conGroupSize = conGroupList.size();
			while (idx < conGroupSize) {
				ContextGroup conGroup = conGroupList.get(idx);
				conGroups[0][idx] = conGroup;
				idx++;
			}
		} else {
			conGroups = new ContextGroup[Math.max(conGroupList.size(), 1)][1];
			int idx = 0;
			int conGroupSize = conGroupList.size();
			while (idx < conGroupSize) {
				ContextGroup conGroup = conGroupList.get(idx);
				conGroups[idx][0] = conGroup;
				idx++;
			}
		}
		return conGroups;
	}
	
	protected UnitGroup[][] getUnitGroups(Object source, String unitGroupId) throws MappingProcessorException {
		// Units follow the same rules as contexts: the "-" and "|" prefixes select from all units,
		// "@-" and "@|" select from the group list, and horizontal forms produce a single row.
		UnitGroupList unitGroupList = (isSWildCard(unitGroupId)) ?
			getUnits(source) : getUnitGroups(source);
		
		UnitGroup[][] unitGroups;
		if (isHWildCard(unitGroupId)) {
			unitGroups = new UnitGroup[1][Math.max(unitGroupList.size(), 1)];
			int idx = 0;
			int unitGroupSize = unitGroupList.size();
			while (idx < unitGroupSize) {
				UnitGroup unitGroup = unitGroupList.get(idx);
				unitGroups[0][idx] = unitGroup;
				idx++;
			}
		} else {
			unitGroups = new UnitGroup[Math.max(unitGroupList.size(), 1)][1];
			int idx = 0;
			int unitGroupSize = unitGroupList.size();
			while (idx < unitGroupSize) {
				UnitGroup unitGroup = unitGroupList.get(idx);
				unitGroups[idx][0] = unitGroup;
				idx++;
			}
		}
		return unitGroups;
	}
	
	// ===============================================================================

	protected ContextGroupList getContexts(Object source) throws MappingProcessorException {
		// Returns the cached full list after initialize; otherwise the list is resolved afresh on
		// each call, and the shared empty list is used when no instance is reachable.
		if (m_conList != null) return m_conList;
		
		Instance instance = getInstance(source);
		if (instance != null) {
			return DEFAULT_GROUP_LIST_RESOLVER.resolveContextGroups(instance);
		}
		
		return EMPTY_CONTEXT_GROUP_LIST;
	}
	
	protected UnitGroupList getUnits(Object source) throws MappingProcessorException {
		if (m_unitList != null) return m_unitList;
		
		Instance instance = getInstance(source);
		if (instance != null) {
			return DEFAULT_GROUP_LIST_RESOLVER.resolveUnitGroups(instance);
		}
		
		return EMPTY_UNIT_GROUP_LIST;
	}
	
	protected ContextGroupList getContextGroups(Object source) throws MappingProcessorException {
		// Differs from getContexts only in preferring the ProcessInformation list; without
		// initialize both resolve the same full list.
		if (m_conGroupList != null) return m_conGroupList;
		
		Instance instance = getInstance(source);
		if (instance != null) {
			return DEFAULT_GROUP_LIST_RESOLVER.resolveContextGroups(instance);
		}
		
		return EMPTY_CONTEXT_GROUP_LIST;
	}
	
	protected UnitGroupList getUnitGroups(Object source) throws MappingProcessorException {
		if (m_unitGroupList != null) return m_unitGroupList;
		
		Instance instance = getInstance(source);
		if (instance != null) {
			return DEFAULT_GROUP_LIST_RESOLVER.resolveUnitGroups(instance);
		}
		
		return EMPTY_UNIT_GROUP_LIST;
	}
	
	// -------------------------------------------------------------------------------
	// Wildcard operators. 
	
	protected boolean isWildCard(String id) {
		// "-" is horizontal, "|" vertical, "@-" horizontal over groups and "@|" vertical over
		// groups. Plain "@" ids are group references, not wildcards.
		return (isHSWildCard(id) || isVSWildCard(id) ||
			isHGWildCard(id) || isVGWildCard(id));
	}
	
	protected boolean isSWildCard(String id) {
		return (isHSWildCard(id) || isVSWildCard(id));
	}
	
	protected boolean isHWildCard(String id) {
		return (isHSWildCard(id) || isHGWildCard(id));
	}
	
	protected boolean isHSWildCard(String id) {
		return (id != null) && id.startsWith("-");
	}
	
	protected boolean isVSWildCard(String id) {
		return (id != null) && id.startsWith("|");
	}
	
	protected boolean isHGWildCard(String id) {
		return (id != null) && id.startsWith("@-");
	}
	
	protected boolean isVGWildCard(String id) {
		return (id != null) && id.startsWith("@|");
	}
	
	protected boolean isElemWildCard(String id) {
		// Uses the same "-" prefix as a horizontal context wildcard, but it is applied to the id
		// from getElementId.
		return (id != null) && id.startsWith("-");
	}
}
