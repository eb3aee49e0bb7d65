package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Class to resolve unsolved AttributeUse{XSCAttributeDeclaration &
 * XSCAttributeUse}.
 */
public class UnsolvedAttrDeclRef extends Unsolved {
	/**
	 * XMLSchemaComponent that is an instance of XSCComplexTypeDefinition or
	 * XSCAttributeGroupDefinition
	 */
	private XMLSchemaComponent ownerComponent = null;

	/** XSCAttributeUse instance */
	private XSCAttributeUse attributeUse = null;


	/**
	 * UnsolvedAttrDeclRef class is a class to resolve unsolved
	 * XSCAttributeDeclaration
	 * 
	 * @param ownerComponent
	 *            instance of XSCComplexTypeDefinition(complexType) or
	 *            XSCAttributeGroupDefinition(group)
	 * @param attributeUse
	 *            target attributeUse
	 * @param qName
	 *            namespace and local name of unsolved attributeDeclaration
	 * @param ctd
	 *            ComplexTypeDefinition of the caller
	 * @param locator
	 *            locator
	 * @param namespaceNameList
	 *            list used to intern namespace names
	 */
	public UnsolvedAttrDeclRef(XMLSchemaComponent ownerComponent,
							   XSCAttributeUse attributeUse, 
							   String[] qName, 
							   XSCComplexTypeDefinition ctd, 
							   Locator locator, 
							   NamespaceNameList namespaceNameList) 
	{
		super(namespaceNameList);
		this.ownerComponent = ownerComponent;
		this.attributeUse = attributeUse;
		// qName[0] is the namespace and may be null. qName[1] is the local name, so qName needs at
		// least two entries.
		m_namespaceURI = namespaceNameList.intern(qName[0]);
		m_localName = qName[1];
		m_locator = locator;
	}

	/**
	 * resolve the unsolved attribute declaration
	 * 
	 * @param currentSchema
	 *            current schema
	 * @param parser
	 */
	public final boolean resolve(XSCSchema currentSchema, XMLSchemaParser parser) throws SAXException {
		// Always returns true. Every failure goes through parser.OnError, and the attribute use is
		// left in a usable state.
		String uri = (String) namespaceNameList.get(m_namespaceURI);

		XSCSchema searchSchema = super.getReferencedSchema();
		XSCAttributeDeclaration ad = null;

		// A placeholder declaration is installed on failure, so the attribute use never stays
		// without a declaration after this path.
		if(searchSchema == null){
			//schema not found
			if(uri==null){
				parser.OnError((short) 5911, 
						   new String[]{m_localName}, m_locator);				
			}else{
				parser.OnError((short) 5912, 
						   new String[]{uri,m_localName}, m_locator);				
			}
			useUnknownDeclaration();
			return true;
		}
		// A direct lookup in the referenced schema runs first. Redefined schemas are searched only
		// when it finds nothing.
		ad = searchSchema.findAttributeDeclaration(uri,m_localName);
		if( ad == null){
			//declaration not found
			//not found this in schema --> now find in redefine
			ad = super.getAttributeDeclaration(searchSchema);
		}
		if(ad == null){
			if(uri==null){
				parser.OnError((short) 5911, 
								new String[]{m_localName}, m_locator);				
			}else{
				parser.OnError((short) 5912, 
								new String[]{uri,m_localName}, m_locator);				
			}
			useUnknownDeclaration();
			return true;
		}
		
		//Name And Type Ok Rule
		XSCAttributeUse refAttributeUse = null;
		ArrayList attributeUseList = null;

		// The owner must be an attribute group or a complex type. Any other owner is reported, and
		// this use keeps no declaration.
		if (ownerComponent instanceof XSCAttributeGroupDefinition) {
			attributeUseList = ((XSCAttributeGroupDefinition) 
								 ownerComponent).getAttributeUse();
		} else if (ownerComponent instanceof XSCComplexTypeDefinition) {
			attributeUseList = ((XSCComplexTypeDefinition) 
								 ownerComponent).getAttributeUse();
		} else {
			parser.OnError((short) 5893, 
							new String[] { "" }, m_locator);
			return true;
		}
		int useSize = attributeUseList.size();
		// If another use in the owner already has a declaration with the same name and namespace,
		// this use is reported and removed. Uses still lacking a declaration are skipped.
		for (int i=0; i<useSize; i++) {
			refAttributeUse = (XSCAttributeUse)attributeUseList.get(i);
			
			XSCAttributeDeclaration ref = 
				refAttributeUse.getAttributeDeclaration();
			if(ref == null) { continue; }
			if (m_localName.equals(ref.getName())) {
				String refURI = ref.getTargetNamespace();
				if (((uri == null) && (uri == refURI))
						|| ((uri != null) && uri.equals(refURI))) {
					if(uri==null){
						parser.OnError((short) 5904, 
								new String[]{m_localName}, m_locator);					
					}else{
						parser.OnError((short) 5908, 
								new String[]{uri,m_localName}, m_locator);					
					}
					
					//remove this attributeUse from list
					for (int j=0; j<useSize; j++) {
						if (attributeUse == (XSCAttributeUse) 
										   attributeUseList.get(j)) {
							attributeUseList.remove(j);
							break;
						}
					}

					return true;
				}
			}
		}

		// The declaration is attached before the value checks, so it stays even when a later check
		// fails.
		this.attributeUse.setAttributeDeclaration(ad);
		String attrDeclVCS = this.attributeUse.getValueConstraintString();
		if (attrDeclVCS != null) {
			XSCSimpleTypeDefinition dt = ad.getTypeDefinition();
			// Built-in type code 28 is reported here, but validation below still runs.
			if(dt.getBuiltInType()==28){
				parser.OnError((short) 5902,m_locator);
			}
			try{
			dt.validateSimpleTypeXMLRepresentation(attrDeclVCS, parser.m_context.getNamespacePrefixMap());
			}catch(XMLSchemaException vise){
				parser.OnError((short) 5916, 
					       	   new String[] { attrDeclVCS, ad.getName() }, m_locator, vise);						
					// An invalid constraint value is dropped by setting constraint type 3 with a
					// null value.
					this.attributeUse.setConstraint(3, null);
					return true;
			}
		}
		// When both the use and the declaration carry constraint type 2, their strings must match
		// exactly. A mismatch is only reported and nothing is cleared.
		if ((this.attributeUse.getValueConstraintType() == 2)
			&& (ad.getValueConstraintType() == 2)
			&& !(this.attributeUse.getValueConstraintString()
				 .equals(ad.getValueConstraintString()))) {
			parser.OnError((short) 5910, m_locator);
			return true;
		}
		
		return true;
	}

	
	/**
	  * Creates an unknown attribute declaration
	  * and sets it on the attribute use.
	  */
	private final void useUnknownDeclaration(){
		// Depends on m_schema, so setSchema must have run first.
		XSCUnknownAttributeDeclaration decl = new XSCUnknownAttributeDeclaration(m_schema,attributeUse);
		decl.setName(m_localName);
		decl.setTargetNamespace((String) namespaceNameList.get(m_namespaceURI));
		decl.setTypeDefinition(new UnknownSimpleTypeDefinition(m_schema,m_schema.namespaceNameList));

		attributeUse.setAttributeDeclaration(decl);
		attributeUse.setConstraint(3,null);
	}

}
