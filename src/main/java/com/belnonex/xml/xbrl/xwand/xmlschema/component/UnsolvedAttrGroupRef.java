package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Class to resolve unsolved AttributeUseGroup{XSCAttributeGroupDefinition &
 * XSCWildcard}.
 */
public class UnsolvedAttrGroupRef extends Unsolved {

	private XSCAttributeGroupDefinition group = null;

	/**
	 * Moves UNSOLVED to SOLVING to RESOLVED. SOLVING lets a reference cycle be detected, and
	 * RESOLVED makes later calls return at once.
	 */
	int state = Unsolved.UNSOLVED;

	/**
	 * When true, the owning group gets flag 1 after merging. Redefined references check that flag
	 * on the group they find.
	 */
	private boolean propagateFlag = false;

	private boolean redefined = false;

	/**
	 * UnsolvedAttrGroupRef class is a class to resolve unsolved
	 * XSCAttributeGroupDefinition & XSCWildcard
	 * 
	 * @param group
	 *            instance of XSCAttributeGroupDefinition
	 * @param qName
	 *            namespace and local name of unresolved attributeGroup
	 * @param propagateFlag
	 *            Flag of propagating one parent
	 * @param redefined
	 *            the effective target is in a redefined schema.
	 * @param locator
	 *            locator
	 */

	public UnsolvedAttrGroupRef(XSCAttributeGroupDefinition group, String[] qName, 
				boolean propagateFlag, boolean redefined, Locator locator) {
		super(group.namespaceNameList);
		this.group = group;
		m_namespaceURI = namespaceNameList.intern(qName[0]);
		m_localName = qName[1];
		this.propagateFlag = propagateFlag;
		this.redefined = redefined;
		this.m_locator = locator;
	}

	/**
	 * resolve the unsolved attribute use group
	 * 
	 * @param currentSchema
	 *            current schema
	 * @param parser
	 */
	public final boolean resolve(XSCSchema currentSchema, XMLSchemaParser parser) 
		throws SAXException 
	{
		String uri = (String) namespaceNameList.get(m_namespaceURI);
		boolean b = true;

		if (state == Unsolved.RESOLVED) {
			//already resolved
			return b;
		}
		// Marked before resolving related references, so a cycle that comes back here sees
		// SOLVING.
		state = Unsolved.SOLVING;

		XSCSchema schema = super.getReferencedSchema();
		if(schema == null){
			//schema not found
			if(uri==null){
				parser.OnError((short) 5925, 
						   new String[]{m_localName}, m_locator);				
			}else{
				parser.OnError((short) 5926,
						   new String[]{uri,m_localName}, m_locator);				
			}
			// Set to RESOLVED even on failure, so the reference is never retried.
			state = Unsolved.RESOLVED;
			return b;
		}

		/*
		 * (src-redefine.7.1): If the redefinition is a self-redefinition (that
		 * is, the redefined decl's namespace name and name are the same as the
		 * redefining decl's target namespace and name), then it must have
		 * exactly one reference to the type or group it is redefining. If it is
		 * not a self- redefinition, then it must have no such reference. ( { 0,
		 * 1 } and { 1,1 } for simpleType ) (src-redefine.5) for content type
		 * redefinition.
		 */
		{
			Vector v = parser.m_context.m_unsolvedAttrGroupRef;
			int listSize = v.size();
			// Pending references inside a group that has the same name and namespace as this
			// reference's target are resolved first. This way that group's uses are complete
			// before they are copied. One still SOLVING means a cycle, which is allowed only for a
			// redefined reference.
			for (int i = 0; i < listSize; i++) {
				UnsolvedAttrGroupRef refAttrGruop = 
					(UnsolvedAttrGroupRef) v.elementAt(i);
				String refLocalName = refAttrGruop.group.getName();
				String refURI = refAttrGruop.group.getTargetNamespace();

				if (refAttrGruop != this && m_localName != null
						&& m_localName.equals(refLocalName)
						&& (((uri != null) && uri.equals(refURI)) 
						||  ((uri == null) && (uri == refURI)))) {
					//found same refernce attributegroup
					if (refAttrGruop.state == Unsolved.RESOLVED) {
						continue;
					}
					if (refAttrGruop.state == Unsolved.SOLVING) {
						if (!this.redefined) {
							//invalid selfreference.
							parser.OnError((short) 5917, m_locator);	
							state = Unsolved.RESOLVED;
							return b;

						}
					} else if (!refAttrGruop.resolve(schema,parser)){
						if(uri==null){
							parser.OnError((short) 5925,
								   new String[]{m_localName}, m_locator);				
						}else{
							parser.OnError((short) 5926, 
									   new String[] { uri, m_localName }, m_locator);
						}
						state = Unsolved.RESOLVED;
						return b;
					}
				}
			}
		}
	

		XSCAttributeGroupDefinition agd = null;
		agd = schema.findAttributeGroupDefinition(uri, m_localName);
		if(agd == null){
			//not found this in schema --> now find in redefine
			agd = super.getAttributeGroupDefinition(schema);
		}else if(redefined){
			// 既に登録されているスキーマの定義が自分自身である場合は、重複定義ではない。
			String tn = agd.getTargetNamespace();
			String name = agd.getName();
			// A redefined reference that finds its own group gets the original definition from the
			// redefined schemas instead.
			if (((tn ==null) && (tn == group.getTargetNamespace())) ||
				((tn != null) && tn.equals(group.getTargetNamespace())) )
			{
				if (((name ==null) && (name == group.getName())) ||
					((name != null) && name.equals(group.getName())) )
				{
					// redefineされている定義と同じ定義が見つかった。
					agd = super.getAttributeGroupDefinition(schema);
				}
			}
		}
		if(agd == null){
			//type definition not found
			if(uri==null){
				parser.OnError((short) 5925,
						   new String[]{m_localName}, m_locator);				
			}else{
				parser.OnError((short) 5926,
						   new String[]{uri,m_localName}, m_locator);				
			}
			state = Unsolved.RESOLVED;
			return b;
		}
		// When a redefined reference names its own group and the found definition lacks flag 1, an
		// error is reported. The code is chosen by whether the namespace is null.
		if( redefined && agd.getFlags() != 1) {
			String n2 = group.getName();
			String tn2 = group.getTargetNamespace();

			if ((m_localName != null)
					&& (m_localName.equals(n2))
					&& (((uri != null) && (uri.equals(tn2))) || ((uri == null) && (uri == tn2)))) {
				if (tn2 == null){
					String[] names = { group.getName()};	
					parser.OnError((short) 6091,
						 new String[]{ names[0]}, m_locator);	
				}else{
					parser.OnError((short) 6092,
						   new String[] { tn2, group.getName()}, m_locator);
				}
			}
		}

		// Copies the referenced group's uses into this group and reports any whose name and
		// namespace already exist there. Every copied use must already have a declaration.
		ArrayList oldUseList = agd.getAttributeUse();
		int useSize = oldUseList.size();
		for (int i = 0; i < useSize; i++) {
			XSCAttributeUse au = (XSCAttributeUse) oldUseList.get(i);
			boolean ok = true;
			//Name And Type Ok Rule
			String[] names = { au.getAttributeDeclaration().getTargetNamespace(),
									 au.getAttributeDeclaration().getName()};
			//now compare to attribute uses of this group.
			ArrayList newUseList = group.getAttributeUse();
			int newUseSize = newUseList.size();
			for (int k=0; k<newUseSize; k++) {
				XSCAttributeUse ref = (XSCAttributeUse) newUseList.get(k);

				if (names[1].equals(ref.getAttributeDeclaration().getName())) {
					if (((names[0] == null) && (names[0] == ref
							.getAttributeDeclaration().getTargetNamespace()))
							|| ((names[0] != null && names[0].equals(ref
									.getAttributeDeclaration()
									.getTargetNamespace())))) {
						if (names[0] == null) {
							parser.OnError((short) 5904,
										   new String[]{names[1]},
											m_locator);
						} else{ 
							parser.OnError((short) 5908,
										   names, 
										   m_locator);
						}
						ok = false;
						break;
					}
				}
			}
			if (ok) {
				//found 
				group.addAttributeUse(au);
			}
		}
		// An existing wildcard is intersected in place. Otherwise a copy made for this schema is
		// attached.
		XSCWildcard wd = agd.getAttributeWildcard();
		if (wd != null) {
			if (group.getAttributeWildcard() != null) {
				try {
					group.getAttributeWildcard().intersectWith(wd);
				} catch (XMLSchemaException e) {
					parser.OnError((short) 5927, m_locator);	
				}
			} else {
				XSCWildcard copywd = XSCWildcardFactory.copy(wd,
										schema);
				group.setAttributeWildcard(copywd);
			}
		}
		// Set only after all merging, so a reference that checks the flag sees a completed group.
		if(propagateFlag){
			//mark propagate
			group.setFlags(1);
		}
		state = Unsolved.RESOLVED;
		return b;
	}

	/**
	 * check if the AttributeGroupRef has a redefine.
	 * 
	 * @return true if redefined.
	 */
	public final boolean isRedefined() {
		return redefined;
	}

}
