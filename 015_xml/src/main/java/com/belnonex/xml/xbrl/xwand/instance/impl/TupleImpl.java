/*
 * Represents a user element whose declaration must be a tuple declaration. It holds a lazily
 * created child list and an optional user-attribute list kept in the uncommon-info record. Child
 * acceptance combines checkChild (type and nil rules) with validator queries, and every
 * validator-based check passes when no validator is present. Candidate child declarations are
 * gathered by walking schemas through their includes and imports, then filtered with
 * canAddAsChild. Duplicate detection pairs children one to one, so their order does not matter.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

final public class TupleImpl extends UserElementImpl implements Tuple {

	static private final long serialVersionUID = 7799377947838469104L;

	// children
	private InstanceElementListImpl m_children;


	// COMMON constructor
	public TupleImpl(Instance owner, ElementDecl elemDecl) {
		// Casts to ElementDeclInt, so a declaration that does not implement it fails with
		// ClassCastException before any tuple check.
		this(owner, (ElementDeclInt)elemDecl, true, null);
	}

	public TupleImpl(Instance owner, ElementDeclInt elemDeclInternal, boolean query, ValidationInfo nodeInfo) {
		super(owner, elemDeclInternal);

		// Rejects non-tuple declarations; the error arguments are the including schema's target
		// namespace and the declaration's local name.
		if (!elemDeclInternal.isTupleDecl(query, nodeInfo)) {
			String targetNamespace = elemDeclInternal.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			String localName = elemDeclInternal.getName();
			String[] args = {targetNamespace, localName};
			
			throw new XBRLDataException(4129, args, null);
		}
	}

	// OVERRIDDEN methods
	protected final void checkChild(InstanceElement child) {
		// CHILD TYPE
		final short childType = child.getElementType();
		// Accepts only children reporting type 2, 3 or 4, where 4 is the code this class itself
		// reports.
		if (!(
			childType == 3 ||
			childType == 2 ||
			childType == 4)) {
			throw new XBRLDataException(4103, null, null);
		}

		// NILLABLE
		if (isNil()) throw new XBRLIllegalStateException(4160, null);
	}

	/**
	 * Null is rejected before the validator lookup, so it fails even when no validator exists;
	 * with no validator every declaration is accepted.
	 */
	public boolean canAddAsChild(ElementDecl elemDecl) {
		if (elemDecl == null) throw new NullPointerException();

		final XBRLValidator validator = getValidator();
		if (validator == null) return true;

		return validator.canAddAsChild(this, elemDecl);
	}

	public boolean hasAllRequiredChildren() {
		final XBRLValidator validator = getValidator();
		if (validator == null) return true;

		// Reuses the validator's canAddAsChild with a null declaration to answer this question;
		// how null is read is up to the validator.
		return validator.canAddAsChild(this, null);
	}

	public InstanceElementList validateChildren() {
		final XBRLValidator validator = getValidator();
		if (validator == null) return EMPTY_INSTANCE_ELEMENT_LIST;

		return validator.validateChildren(this);
	}

	/**
	 * Returns the declarations of the owner schema (and the schemas it includes or imports)
	 * that can be added as children of this tuple.
	 */
	public ElementDeclList getCandChildren() {		
		final ElementDeclListImpl list = new ElementDeclListImpl();

		// Walks the owner schema and everything it reaches through includes and imports, keeping
		// only the declarations canAddAsChild accepts.
		Iterator iter = getSchemaDecls();
		while (iter.hasNext()) {
			final ElementDecl cand = (ElementDecl)iter.next();
			if (canAddAsChild(cand)) {
				list.add(cand);
			}
		}
		
		return list;
	}
	
	public ElementDeclList getCandChildrenFromTaxonomySet() {		
		final ElementDeclListImpl list = new ElementDeclListImpl();

		// Same filter as getCandChildren, but starts from every primary schema of the owner's
		// taxonomy set.
		Iterator iter = getTaxonomySetDecls();
		while (iter.hasNext()) {
			final ElementDecl cand = (ElementDecl)iter.next();
			if (canAddAsChild(cand)) {
				list.add(cand);
			}
		}
		
		return list;
	}
	
	private Iterator getSchemaDecls() {
		ArrayList list = new ArrayList();		
		Stack/*<XMLSchema>*/ stack = new Stack();		
		
		collectDecls(getElementDecl().getOwnerXMLSchema(), list, stack);

		return list.iterator();
	}

	private Iterator getTaxonomySetDecls() {
		ArrayList list = new ArrayList();		
		Stack/*<XMLSchema>*/ stack = new Stack();		
		
		XMLSchema ownerSchema = getElementDecl().getOwnerXMLSchema();
		XBRLDocumentList psList = ownerSchema.getOwnerTaxonomySet().getPrimarySchemas();
		
		// One list and one stack are shared across all roots, so a declaration reachable from
		// several primary schemas is listed once.
		for (int i = 0, isize = psList.size(); i < isize; i++) {
			collectDecls((XMLSchema)psList.get(i), list, stack);
		}

		return list.iterator();
	}
	
	private void collectDecls(XMLSchema schema, ArrayList list, Stack/*<XMLSchema>*/ stack) {
		// The stack holds only the schemas on the current recursion path, which breaks include and
		// import cycles. A schema reached by two separate paths is walked twice, but list.contains
		// keeps its declarations unique.
		if (stack.contains(schema)) return;

		stack.push(schema);
		try {
			ElementDeclList decls = schema.getElementDecls();
			for (int i = 0, isize = decls.size(); i < isize; i++) {
				ElementDecl decl = decls.get(i);
				if (!list.contains(decl)) list.add(decl);
			}
			XBRLDocumentList includeList = schema.getIncludedSchemas();
			for (int i = 0, isize = includeList.size(); i < isize; i++) {
				collectDecls((XMLSchema)includeList.get(i), list, stack);
			}
			XBRLDocumentList importList = schema.getBaseSchemas();
			for (int i = 0, isize = importList.size(); i < isize; i++) {
				collectDecls((XMLSchema)importList.get(i), list, stack);
			}
		} finally {
			// Popping in finally keeps the stack equal to the recursion path even when a schema
			// call throws.
			stack.pop();
		}
	}
	
	// RELATED to USER-ATTRIBUTES

	public final synchronized boolean hasUserAttrs() {
		// Checks without creating a list, so a tuple with no attribute record reports false.
		return (getAttrList() == null ? false : (getAttrList().getLength() > 0));
	}

	public final synchronized UserAttrList getUserAttrs() {
		// On first use creates a TupleAttrListImpl and stores it in the uncommon-info record;
		// later calls return that same list.
		if (getAttrList() == null) setUserAttrs(new TupleAttrListImpl(this));

		return getAttrList();
	}

	// COMPARISON methods

	public boolean s_equals(UserElement element) {
		return this.s_equals(element, null);
	}

	public boolean s_equals(UserElement element, Map ownerDocMap) {
		boolean isEqual = false;

		// Only elements reporting type 4 can be equal; null or any other type gives false.
		if (element != null && element.getElementType() == 4) {
			final Tuple tuple = (Tuple)element;

			final InstanceElementListImpl ielements = (InstanceElementListImpl)tuple.getChildren();
			final InstanceElementListImpl _ielements = (InstanceElementListImpl)this.getChildren();
	
			isEqual = true;
			// Only the two child lists are compared here, with ownerDocMap passed through; the
			// tuples' own declarations are not checked.
			isEqual = isEqual && ielements.s_equals(_ielements, ownerDocMap);
		}
		return isEqual;
	}

	protected boolean isDuplicate_NPE(UserElement peaceElement, Map ownerDocMap) {
		// The peer is cast without a check, so callers must pass a tuple.
		final Tuple tuplePeaceElement = (Tuple)peaceElement;

		final InstanceElementList ThisILs = this.getChildren();
		final InstanceElementList PeaceILs = tuplePeaceElement.getChildren();

		// Children are matched one to one, so different counts can never match.
		if (ThisILs.size() != PeaceILs.size()) return false;

		ArrayList list;
		{
			list = new ArrayList();
	
			// Copies the peer's children so that each matched one can be removed and never matched
			// twice. Example: this tuple has [A, B] and the peer has [B', A']. A matches A' and A'
			// is removed, then B matches B', so the result is true.
			for (int i = 0, arrayLen = PeaceILs.size(); i < arrayLen; i++) list.add(PeaceILs.get(i));
		}
		for (int i = 0, arrayLen = ThisILs.size(); i < arrayLen; i++) {
			final InstanceElement ThisIL = ThisILs.get(i);
			final short thisElementType = ThisIL.getElementType();
	
			boolean found = false;
			for (int j = 0, listLen = list.size(); j < listLen; j++) {
				final InstanceElement PeaceIL = (InstanceElement)(list.get(j));
				final short peaceElementType = PeaceIL.getElementType();
	
				if (thisElementType == 4 && peaceElementType == 4) {
					final TupleImpl ThisTuple = (TupleImpl)ThisIL;
					final TupleImpl PeaceTuple = (TupleImpl)PeaceIL;
	
					// A child is never matched against itself. Declarations are compared by
					// reference.
					if (ThisTuple == PeaceTuple) continue;
					if (ThisTuple.getElementDecl() != PeaceTuple.getElementDecl()) continue;
	
					// Nested tuples are compared recursively with the same one-to-one rule.
					if (ThisTuple.isDuplicate_NPE(PeaceTuple, ownerDocMap)) {
						list.remove(j);
						found = true;
						break;
					}
				} else if (thisElementType == 2 && peaceElementType == 2 || thisElementType == 3 && peaceElementType == 3) {
					final ItemImpl ThisItem = (ItemImpl)ThisIL;
					final ItemImpl PeaceItem = (ItemImpl)PeaceIL;
	
					if (ThisItem == PeaceItem) continue;
					if (ThisItem.getElementDecl() != PeaceItem.getElementDecl()) continue;
	
					// Items must be equal in value and also pass the item's own duplicate check.
					if (ThisItem.v_equals(PeaceItem, ownerDocMap) && ThisItem.isDuplicate_NPE(PeaceItem, ownerDocMap)) {
						list.remove(j);
						found = true;
						break;
					}
				} else {
					continue;
				}
			}
			// A single unmatched child makes the whole tuple not a duplicate.
			if (!found) return false;
		}
		return true;
	}

	public short getElementType() {
		return 4;
	}

	// RELATED to CHILDREN

	/**
	 *  this method creates/customizes children list enough
	 */
	public synchronized void initChildren(int numOfChild) {
		// Only preallocates when no list exists and the count is positive; an existing list is
		// never resized.
		if (m_children == null && numOfChild > 0) {
			m_children = new InstanceElementListImpl(numOfChild);
		}
	}

	public synchronized boolean hasChildren() {
		return (m_children != null && m_children.size() > 0);
	}

	public synchronized InstanceElementList getChildren() {
		// Created on demand so callers always get a non-null, live list.
		if (m_children == null) m_children = new InstanceElementListImpl();
		return m_children;
	}

	// RELATED to USER-ATTRIBUTES
	private UserAttrList getAttrList() {
		// Passing false avoids creating the uncommon-info record just to read it.
		final UnCommonInfo_tuple info = getTupleInfo(false);
		return (info != null) ? info.m_atts : null;
	}

	private void setUserAttrs(UserAttrList atts) {
		UnCommonInfo_tuple info = getTupleInfo(false);

		// Setting null when no record exists leaves the record absent instead of allocating an
		// empty one.
		if (info != null) {
			info.m_atts = atts;
		} else if (atts != null) {
			info = getTupleInfo(true);
			info.m_atts = atts;
		}
	}

	// RELATED to UNCOMMON-INFO

	private UnCommonInfo_tuple getTupleInfo(boolean create) {
		// createUnCommonInfo supplies UnCommonInfo_tuple records, which this cast expects.
		return (UnCommonInfo_tuple)getUnCommonInfo(create);
	}

	protected UnCommonInfo createUnCommonInfo() {
		return new UnCommonInfo_tuple();
	}

	static private final class UnCommonInfo_tuple extends UnCommonInfo {

		static private final long serialVersionUID = -6216253594086496526L;

		private UserAttrList m_atts;

		private UnCommonInfo_tuple() {
			super();
		}
	}
}
