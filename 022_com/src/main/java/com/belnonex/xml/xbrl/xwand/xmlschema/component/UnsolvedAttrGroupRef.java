/*
 * Resolves an attribute group reference by copying the referenced group's attribute uses and
 * wildcard into the group that holds the reference. References are kept in the parser context's
 * list and carry a three-state flag. Before looking up its target, resolve resolves every other
 * pending reference held by the target group. Meeting one that is still SOLVING is reported as
 * circular, unless this reference is a redefinition. Once RESOLVED, later calls return at once.
 * Redefinition is handled by skipping a target that is the owner itself and by giving
 * redefine-base groups build position 1.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 *	This class is used as a placeholder while it is resolved later.
 *  This class is not a schema component.
 *
 */
public class UnsolvedAttrGroupRef extends Unsolved{
	private XSCAttributeGroupDefinition m_attrGroupDef = null;
	/**
	 * Package-visible so other references in the same list can read each other's state during the
	 * dependency pass; it holds UNSOLVED, SOLVING or RESOLVED.
	 */
	int m_resolved = 0;
	private boolean m_isRedefineBase = false;
	private boolean m_isRedefined = false;

	public UnsolvedAttrGroupRef(XSCAttributeGroupDefinition attrGroupDef, String[] names, boolean isRedefineBase, boolean isRedefined, Locator locator){
		super(attrGroupDef.namespaceNameList);
		m_attrGroupDef = attrGroupDef;
		m_namespaceURI = namespaceNameList.intern(names[0]);
		m_localName = names[1];
		m_isRedefineBase = isRedefineBase;
		m_isRedefined = isRedefined;
		m_locator = locator;
	}

	public final boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
		String namespace = (String)namespaceNameList.get(m_namespaceURI);
		XSCAttributeGroupDefinition agdef = null;
		// Makes repeated calls return at once; a reference that is still SOLVING is not stopped
		// here.
		if(m_resolved == RESOLVED)
			return true;

		// Marked before the dependency pass, so a chain that loops back to this reference sees
		// SOLVING and reports a cycle.
		m_resolved = SOLVING;

		XSCSchema referencedSchema = super.getReferencedSchema();

		if(referencedSchema == null){
			if(namespace == null){
				parser.OnError((short) 5925, new String[] {m_localName}, m_locator);
			}else{
				parser.OnError((short) 5926, new String[] {namespace, m_localName}, m_locator);
			}
			// Every exit, including failures, sets RESOLVED, so a failed reference is never tried
			// again.
			m_resolved = RESOLVED;
			return true;
		}

		//
		// Resolve the unsolved references that define the referenced attribute group first;
		// a reference still being resolved means a circular reference.
		//
		Vector<UnsolvedAttrGroupRef> attrGroupVector = parser.m_context.m_unsolvedAttrGroupRef;
		int attrGroupVectorSize = attrGroupVector.size();
		for(int index=0; index<attrGroupVectorSize; index++){
			UnsolvedAttrGroupRef work = (UnsolvedAttrGroupRef)attrGroupVector.elementAt(index);
			String localName = work.m_attrGroupDef.getName();
			String targetNamespace = work.m_attrGroupDef.getTargetNamespace();
			// Picks references held by the target group. Example: if this refers to group G, every
			// other pending reference inside G is resolved first, so G's uses are complete before
			// they are copied.
			if(work != this && m_localName != null && m_localName.equals(localName) && ((namespace != null && namespace.equals(targetNamespace)) || (namespace == null && namespace == targetNamespace))){
				if(work.m_resolved != RESOLVED){
					// A redefinition is allowed to pass a SOLVING dependency without an error.
					if(work.m_resolved == SOLVING){
						if(!m_isRedefined){
							parser.OnError((short) 5917, m_locator);
							m_resolved = RESOLVED;
							return true;
						}
					}else{
						// Recursive call: the dependency runs its own pass while this reference
						// stays marked SOLVING.
						if(!work.resolve(referencedSchema, parser)){
							if(namespace == null){
								parser.OnError((short) 5925, new String[] {m_localName}, m_locator);
							}else{
								parser.OnError((short) 5926, new String[] {namespace, m_localName}, m_locator);
							}
							m_resolved = RESOLVED;
							return true;
						}
					}
				}
			}
		}

		agdef = referencedSchema.getAttributeGroupDefinitionVector(namespace, m_localName);

		if(agdef == null){
			agdef = super.getAttributeGroupDefinition(referencedSchema);
		}else{
			String targetNamespace = agdef.getTargetNamespace();
			String name = agdef.getName();

			// a redefinition refers to the original definition, not to itself
			if(m_isRedefined && (targetNamespace == null && targetNamespace == m_attrGroupDef.getTargetNamespace() ||
					targetNamespace != null && targetNamespace.equals(m_attrGroupDef.getTargetNamespace())) &&
					(name == null && name == m_attrGroupDef.getName() ||
					name != null && name.equals(m_attrGroupDef.getName()))){
				agdef = super.getAttributeGroupDefinition(referencedSchema);
			}
		}

		if(agdef == null){ //not found for namespace and name
			if(namespace == null){
				parser.OnError((short) 5925, new String[] {m_localName}, m_locator);
			}else{
				parser.OnError((short) 5926, new String[] {namespace, m_localName}, m_locator);
			}
			m_resolved = RESOLVED;
			return true;
		}

		// A redefinition's self-reference whose target lacks build position 1 is reported, but
		// copying still goes on.
		if(m_isRedefined && agdef.getBuildPosition() != 1){
			String nsTemp = m_attrGroupDef.getTargetNamespace();
			if(m_localName != null && m_localName.equals(m_attrGroupDef.getName()) && (namespace == null && namespace == nsTemp || namespace != null && namespace.equals(nsTemp))){
				if(nsTemp == null){
					parser.OnError((short) 6091, new String[]{m_attrGroupDef.getName()}, m_locator);
				}else{
					parser.OnError((short) 6092, new String[]{nsTemp, m_attrGroupDef.getName()}, m_locator);
				}
			}
		}

		//
		// Copy the attribute uses of the referenced group; duplicates are reported and skipped.
		//
		ArrayList<XSCAttributeUse> attrDefVector = agdef.getAttributeUse();
		// Each use of the target is added to the owner unless the owner already has a use with the
		// same name and namespace.
		int attrVector = attrDefVector.size();
		for(int index=0; index<attrVector; index++){
			XSCAttributeUse attrUse = (XSCAttributeUse)attrDefVector.get(index);
			String[] attrNames = new String[2];

			attrNames[0] = attrUse.getAttributeDeclaration().getTargetNamespace();
			attrNames[1] = attrUse.getAttributeDeclaration().getName();

			//search the local attr vector
			ArrayList<XSCAttributeUse> defAttributeVec = m_attrGroupDef.getAttributeUse();
			// List and size are read inside the loop, so each check sees the owner's uses as they
			// stand at that iteration.
			int defLocalAttrVector = defAttributeVec.size();
			for(int i=0; i<defLocalAttrVector; i++){
				XSCAttributeUse locAttrUse = (XSCAttributeUse)defAttributeVec.get(i);
				if(attrNames[1].equals(locAttrUse.getAttributeDeclaration().getName())){
					if((attrNames[0] == null && attrNames[0] == locAttrUse.getAttributeDeclaration().getTargetNamespace()) || (attrNames[0] != null && attrNames[0].equals(locAttrUse.getAttributeDeclaration().getTargetNamespace()))){
						if(attrNames[0] == null){
							parser.OnError((short) 5904, new String[] {attrNames[1]}, m_locator);
						}else{
							parser.OnError((short) 5908, new String[] {attrNames[0], attrNames[1]}, m_locator);
						}
						attrUse = null;
						break;
					}
				}
			}

			//add decl to attgrp defined
			if(attrUse != null) {
				// The target's use object itself is passed; no copy is made here.
				m_attrGroupDef.addAttributeUse(attrUse);
			}
		}

		XSCWildcard anyAttributeBase = agdef.getAttributeWildcard();
		if(anyAttributeBase != null) {
			// When both groups have a wildcard, intersection is called on the owner's wildcard and
			// its result is not assigned; a failure is reported and the owner's wildcard is kept.
			if(m_attrGroupDef.getAttributeWildcard() != null){
				try {
					m_attrGroupDef.getAttributeWildcard().intersection(anyAttributeBase);
				} catch (XMLSchemaException e) {
					parser.OnError((short) 5927, m_locator);
				}
			}else {
			    // The clone, made with the referenced schema, keeps the owner from holding the
			    // target's wildcard object.
			    XSCWildcard anyAttributeBaseClone = XSCWildcardFactory.makeClone(anyAttributeBase, referencedSchema);
	            m_attrGroupDef.setAttributeWildcard(anyAttributeBaseClone);
			}
		}

		// This build position is what the redefinition check above reads from a target group.
		if(m_isRedefineBase)
			m_attrGroupDef.setBuildPosition(1);
		m_resolved = RESOLVED;
		return true;
	}

	public final boolean isRedefined() {
		return m_isRedefined;
	}
}
