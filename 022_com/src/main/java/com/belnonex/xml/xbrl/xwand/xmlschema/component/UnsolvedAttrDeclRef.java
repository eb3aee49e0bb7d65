/*
 * Resolves, after parsing, an attribute reference made by an attribute use that sits inside an
 * attribute group or a complex type. resolve finds the schema for the reference's namespace
 * through getReferencedSchema. It then searches that schema's attribute declarations, and after
 * them its redefined schemas and inclusions. When nothing is found it reports an error and
 * installs an unknown declaration, so later steps still have one to work with. When a declaration
 * is found it checks the owner's uses for a duplicate, binds the declaration to the use and checks
 * the use's value constraint; resolve returns true on every path.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 *	This class is used as a placeholder while it is resolved later.
 *  This class is not a schema component.
 *
 */
public class UnsolvedAttrDeclRef extends Unsolved{
	/**
	 * The component that owns the attribute use; only attribute group definitions and complex type
	 * definitions are handled below.
	 */
	private XMLSchemaComponent m_target = null;
	private XSCAttributeUse m_attrUse = null;

	/**
	 * names holds the namespace at index 0 and the local name at index 1; typeDef is accepted but
	 * not stored.
	 */
	public UnsolvedAttrDeclRef(XMLSchemaComponent target, XSCAttributeUse attrUse, String[] names, XSCComplexTypeDefinition typeDef, Locator locator, NamespaceNameList lst) {
		super(lst);
		m_target = target;
		m_attrUse = attrUse;
		m_namespaceURI = lst.intern(names[0]);
		m_localName = names[1];
		m_locator = locator;
	}

	public final boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
		String namespace = (String)namespaceNameList.get(m_namespaceURI);
		XSCAttributeDeclaration attrDecl = null;
		// getReferencedSchema reads m_schema, not the schema argument, so setSchema must have been
		// called before resolve or this dereferences null.
		XSCSchema schemaContainingRef = super.getReferencedSchema();

		// Null means the namespace matches neither the current schema's target namespace nor that
		// of any imported schema.
		if(schemaContainingRef == null){
			if(namespace == null)
				parser.OnError((short) 5911, new String[] {m_localName}, m_locator);
			else
				parser.OnError((short) 5912, new String[] {namespace, m_localName}, m_locator);
			setUnknownAttrDeclaration();
			return true;
		}

		//
		//	Find the attribute declaration for namespace and name
		//
		attrDecl = schemaContainingRef.getAttributeDeclarationVector(namespace, m_localName);

	    //deal with redefine
		if(attrDecl == null){
			// Fallback search: redefined schemas other than the referenced one first, then
			// inclusions when the namespaces match.
			attrDecl = super.getAttributeDeclaration(schemaContainingRef);
        }

        //
        //	No attribute declaration for namespace and name
        //
        if(attrDecl == null){
        	if(namespace == null)
        		parser.OnError((short) 5911, new String[] {m_localName}, m_locator);
        	else
        		parser.OnError((short) 5912, new String[] {namespace, m_localName}, m_locator);
			setUnknownAttrDeclaration();
        	return true;
        }

        // This is the owner's own use list, so the removal below changes the owner directly.
        ArrayList<XSCAttributeUse> attrVector = null;
        if(m_target instanceof XSCAttributeGroupDefinition){
        	attrVector = ((XSCAttributeGroupDefinition)m_target).getAttributeUse();
        }else if(m_target instanceof XSCComplexTypeDefinition){
        	attrVector = ((XSCComplexTypeDefinition)m_target).getAttributeUse();
        }else{
        	//No other case is possible
    		parser.OnError((short) 5893, new String[] {""}, m_locator);
        	return true;
        }

        //
        // An attribute with the same name and namespace must not be declared twice;
        // the duplicate use is removed.
        //
        int attrSize = attrVector.size();
        // Uses whose declaration is still unset are skipped, so only uses already bound to a
        // declaration count as duplicates.
        for(int index=0; index<attrSize; index++){
            XSCAttributeUse attrUse = (XSCAttributeUse)attrVector.get(index);
            XSCAttributeDeclaration attrWork = attrUse.getAttributeDeclaration();
        	if(attrWork != null) {
	            if(m_localName.equals(attrWork.getName())){
	                // Namespaces match when both are null (no namespace) or both are equal
	                // strings.
	                if((namespace == null && namespace == attrWork.getTargetNamespace()) || (namespace != null && namespace.equals(attrWork.getTargetNamespace()))){
	                	if(namespace == null){
	                		parser.OnError((short) 5904, new String[] {m_localName}, m_locator);
	                	}else{
	                		parser.OnError((short) 5908, new String[] {namespace, m_localName}, m_locator);
	                	}
	                	// Removes this reference's own use by identity, not the earlier matching
	                	// one, so the first-bound declaration is kept.
	                	for(int grpindex=0; grpindex<attrSize; grpindex++){
	                		XSCAttributeUse tempuse = (XSCAttributeUse)attrVector.get(grpindex);
	                		if(m_attrUse == tempuse) {
	                			attrVector.remove(grpindex);
	                			break;
	                		}
	                	}
	                	return true;
	                }
	            }
        	}
        }

    	// Binding happens only after the duplicate check, so a removed use never gets this
    	// declaration.
    	m_attrUse.setAttributeDeclaration(attrDecl);

    	//error check for attribute use
    	String constraint = m_attrUse.getValueConstraintString();
    	if(constraint != null){
	    	// Reports an error for built-in type code 28 but does not return; validation below
	    	// still runs.
	    	if(attrDecl.getTypeDefinition().getBuiltInType() == 28) {
	    		parser.OnError((short) 5902, m_locator);
	    	}
	    	try {
	    		attrDecl.getTypeDefinition().validateSimpleTypeXMLRepresentation(constraint, parser.m_context.getNamespacePrefixMap());
	    	} catch (XMLSchemaException xse) {
	    		parser.OnError((short) 5916, new String[] {constraint, attrDecl.getName()}, m_locator, xse);
	    		// After a failed validation the use's constraint is reset to type 3 with a null
	    		// value, so the bad string is not kept.
	    		m_attrUse.setValueConstraint(3, null);
	    		return true;
	    	}
    	}
    	// When both the use and the declaration carry constraint type 2, their strings must be
    	// equal; a mismatch is reported but the binding stays.
    	if(m_attrUse.getValueConstraintType() == 2 && attrDecl.getValueConstraintType() == 2) {
    		if(!m_attrUse.getValueConstraintString().equals(attrDecl.getValueConstraintString())) {
    			parser.OnError((short) 5910, m_locator);
    			return true;
    		}
    	}
		return true;
	}

	/**
	 * Placeholder for a reference that cannot be found: a declaration named after the reference,
	 * typed by an unknown simple type, with the use's constraint cleared; it relies on m_schema
	 * being set.
	 */
	private final void setUnknownAttrDeclaration() {
		XSCUnknownAttributeDeclaration unsolvedAttrDecl = new XSCUnknownAttributeDeclaration(m_schema, m_attrUse);
		unsolvedAttrDecl.setName(m_localName);
		unsolvedAttrDecl.setTargetNamespace((String)namespaceNameList.get(m_namespaceURI));
		unsolvedAttrDecl.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(m_schema, m_schema.namespaceNameList));
		m_attrUse.setAttributeDeclaration(unsolvedAttrDecl);
		m_attrUse.setValueConstraint(3, null);
	}
}
