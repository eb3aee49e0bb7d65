/*
 * Resolves a pending simpleContent extension once its base type can be found, and fills in the
 * owning complex type's base type, content model, attribute uses and attribute wildcard. resolve
 * finds the schema for the base QName and fetches the base definition. A complex base must itself
 * have simple content (content type 2), and its attribute uses are copied first. Then the
 * attribute groups given to the constructor are expanded, checked for duplicate QNames and merged
 * in, and their wildcards are combined with the local one. m_resolved moves through 0, 1 and 2. A
 * false return sets it back to 0 so the caller can try again later, while most error paths report
 * through parser.OnError, install a fallback base and content model, and mark 2.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Holds the attribute uses, attribute-group QNames, wildcard and annotation of a simpleContent
 * extension until resolve can attach them to the owning complex type m_complex.
 */
public class UnsolvedExtentedSimpleContent extends UnsolvedComplexType {

	/**
	 * Starts as the local attribute uses; resolve also inserts accepted attribute-group uses at
	 * index 0, so afterwards it holds both.
	 */
	private Vector m_attrUseVec;
	/**
	 * Each element is read as a String[] QName, namespace at index 0 (may be null) and local name
	 * at index 1, of a referenced attribute group.
	 */
	private Vector m_attrGroupVec;
	/**
	 * Local attribute wildcard; during resolve it may be replaced by a group wildcard, narrowed by
	 * intersection, or widened by union with the base type's wildcard.
	 */
	private XSCWildcard m_wildcard;
	private XSCAnnotation m_annotation;
	
	/**
	 * qname is the base type's QName, namespace first, local name second; isRedefined switches off
	 * the self-reference check and changes how a failed base lookup is handled.
	 */
	public UnsolvedExtentedSimpleContent(XSCComplexTypeDefinition complex,
											String[] qname,
											Vector attrUseVec,
											Vector attrGroupVec,
											XSCWildcard wildcard,
											XSCAnnotation annotation,
											boolean isRedefineBase,
											boolean isRedefined,
											Locator locator) {

		super(complex.namespaceNameList);
		m_attrUseVec = null;
		m_attrGroupVec = null;
		m_wildcard = null;
		m_annotation = null;



		m_complex = complex;
		// The namespace is kept as an interned index into the shared name list; resolve turns it
		// back into a string with namespaceNameList.get.
		m_namespaceURI = namespaceNameList.intern(qname[0]);
		m_localName = qname[1];
		
		m_attrUseVec = attrUseVec;
		m_attrGroupVec = attrGroupVec;
		m_wildcard = wildcard;
		m_annotation = annotation;
		m_isRedefineBase = isRedefineBase;
		m_isRedefined = isRedefined;
		m_locator = locator;
		m_isSimpleContent = true;
	}
	
	/**
	 * Returns true once resolution is finished, even if errors were reported; returns false with
	 * m_resolved reset to 0 when a base component is not yet complete, so the call can be repeated
	 * later.
	 */
	public final boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException {

		String namespaceURI = (String)namespaceNameList.get(m_namespaceURI);		
		// m_resolved: 0=未解決, 1=解決中, 2=解決済み
		if (m_resolved == 2) return true;

		m_resolved = 1;
		
		// スキーマノードの取得
		XSCSchema referenceSchema = null;
		// Base types in the XML Schema namespace are looked up in this component's own schema
		// m_schema instead of a referenced one.
		if ("http://www.w3.org/2001/XMLSchema".equals(namespaceURI)) {
			referenceSchema = m_schema;
		} else {
			referenceSchema = getReferencedSchema();
        	if (referenceSchema == null) {
            	parser.OnError((short) 6129, m_locator);
				setUnknownSimpleContent(null, parser);	
				m_resolved = 2;
				return true;        			
			}
		}
	
	
		// A named owner whose base QName equals its own name and target namespace (a null
		// namespace matches only null) derives from itself; outside a redefine this is error 6127
		// and the owner falls back to an anyType base with anySimpleType content.
		if (m_complex.getName() != null
				&& m_localName.equals(m_complex.getName())
				&& ((namespaceURI == null && namespaceURI == m_complex.getTargetNamespace())
					|| (namespaceURI != null && namespaceURI.equals(m_complex.getTargetNamespace())))
				&& m_isRedefined == false) {
			
			parser.OnError((short) 6127, m_locator);
			
			m_complex.setBaseTypeDefinition(new XSCAnyType(parser.namespaceNameList));
			m_complex.setContentModel(new XSCAnySimpleType(parser.namespaceNameList));
			
			super.replaceComplexType(null,null,parser);			
			m_resolved = 2;			
			return true;
		}

		XSCDataTypeDefinition baseTypeDefinition;

		// The base is looked up first in the referenced schema's type table, then through the
		// superclass helper.
		baseTypeDefinition = referenceSchema.getTypeDefinitionVector(namespaceURI, m_localName);
		if (baseTypeDefinition == null) {
			baseTypeDefinition = getTypeDefinition(referenceSchema);
		}
		
		if (baseTypeDefinition == null ) {
           	parser.OnError((short) 6129, m_locator);
			setUnknownSimpleContent(null, parser);
			m_resolved = 2;
			return true;		
		}

      	XSCSimpleTypeDefinition simpleContent = null;
      	
      	XSCComplexTypeDefinition complexType = null;
		if (baseTypeDefinition.isComplexTypeDefinition()) {

			// content-modelはsimple-typeでなければならない
			if (((XSCComplexTypeDefinition)baseTypeDefinition).getContentType() != 2) {
				parser.OnError((short) 6128,
					m_locator);
				
				XSCAnySimpleType anySimpleType = new XSCAnySimpleType(parser.namespaceNameList);
				m_complex.setBaseTypeDefinition(anySimpleType);
				m_complex.setContentModel(anySimpleType);

				m_resolved = 2;
				return true;
			}				

			// With m_isRedefined set, a base whose build position is not 1 is reported as 6095
			// without a namespace or 6096 with one, and processing continues.
			if (m_isRedefined == true &&
				((XSCComplexTypeDefinition)baseTypeDefinition).getBuildPosition() != 1) {
				
				// 本当のredefine文中にあるのならばエラー
				if (((XSCComplexTypeDefinition)baseTypeDefinition).getTargetNamespace() == null) {
					parser.OnError((short) 6095, new String[] {((XSCComplexTypeDefinition)baseTypeDefinition).getName()}, m_locator);
				} else {
					parser.OnError((short) 6096, new String[] {((XSCComplexTypeDefinition)baseTypeDefinition).getTargetNamespace(),((XSCComplexTypeDefinition)baseTypeDefinition).getName()}, m_locator);
				}
			}			
			
			// If the complex base has no base of its own yet, it is resolved through the
			// superclass by its own QName. A failure outside a redefine falls back to
			// anyType/anySimpleType; inside a redefine the exception is ignored and the null check
			// below handles the result.
			if (((XSCComplexTypeDefinition)baseTypeDefinition).getBaseTypeDefinition()==null) {
				try {
					super.resolveBaseType(((XSCComplexTypeDefinition)baseTypeDefinition).getTargetNamespace(),
										((XSCComplexTypeDefinition)baseTypeDefinition).getName(),
										referenceSchema,
										parser);
				} catch (XMLSchemaException ex) {					
					if (m_isRedefined == false) {	
						parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);			
						m_complex.setBaseTypeDefinition(new XSCAnyType(parser.namespaceNameList));
						m_complex.setContentModel(new XSCAnySimpleType(parser.namespaceNameList));					
						m_resolved = 2;
						return true;
					}
				}				
			}
			
			XSCDataTypeDefinition baseBaseTypeDefinition = ((XSCComplexTypeDefinition)baseTypeDefinition).getBaseTypeDefinition();
			if (baseBaseTypeDefinition == null) {
	
	           	parser.OnError((short) 6129, m_locator);
				
				XSCUnknownSimpleTypeDefinition unknownSimpleTypeDefinition
												= new XSCUnknownSimpleTypeDefinition(referenceSchema, m_schema.namespaceNameList);
	
				m_complex.setBaseTypeDefinition(unknownSimpleTypeDefinition);
				m_complex.setContentModel(unknownSimpleTypeDefinition);
	
				super.replaceComplexType(null, null, parser);				
				m_resolved = 2;
				return true;        			
			}
			
			
			
			// When the base's own base is complex, the simple content comes from the base's
			// content model, and a null model means the base is not built yet, so the call returns
			// false to be retried; otherwise the base's base is itself the simple type.
			if (baseBaseTypeDefinition.isComplexTypeDefinition()) {
				
				simpleContent = (XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)baseTypeDefinition).getContentModel();
				if (simpleContent == null) {
					m_resolved =  0;
				  return false;
				}
				
			} else {
				
				simpleContent = (XSCSimpleTypeDefinition)baseBaseTypeDefinition;				
			}
			
			// Bit 1 of a complex type's final value blocks derivation; this is reported as 5955
			// but resolution goes on.
			if ((((XSCComplexTypeDefinition)baseTypeDefinition).getFinal() & 1)
															== 1) {
				
				// 導出禁止のcomplexTypeを用いている
				parser.OnError((short) 5955, m_locator);
			}
			
			try {
				// A true result means the base is not complete yet, and a false result from
				// copyAttributeUses, which copies the base's attribute uses into m_complex, also
				// means "retry later"; exceptions are only reported.
				if (super.checkCompleteComplex((XSCComplexTypeDefinition)baseTypeDefinition, parser)) {
					m_resolved =  0;
					return false;
				}
	    			// base typeのattribute useを自分自身のattribute useとして登録する
	    		if (XSCComplexTypeDefinitionFactory.copyAttributeUses((XSCComplexTypeDefinition)baseTypeDefinition, m_complex, parser.m_context.m_root) == false) {
		    		m_resolved = 0;
		    		return false;
	    		}
			} catch (XMLSchemaException ex) {
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
			}

			
			m_complex.setBaseTypeDefinition(baseTypeDefinition);
			complexType = (XSCComplexTypeDefinition)baseTypeDefinition;
			m_complex.setContentModel(simpleContent);
			
		} else { // simple typeを参照している
			
			XSCSimpleTypeDefinition baseSimple = (XSCSimpleTypeDefinition)baseTypeDefinition; // カスト処理

			if (m_isRedefined == true && baseSimple.getBuildPosition() != 1) {

				// 本当のredefine文中にあるのならばエラー
				if (baseSimple.getTargetNamespace() == null) {
					parser.OnError((short) 6106, new String[] {baseSimple.getName()}, m_locator);
				} else {
				  	parser.OnError((short) 6107, new String[] {baseSimple.getTargetNamespace(),baseSimple.getName()}, m_locator);
				}
			}
			// Bit 8 of a simple type's final value is tested here; it is reported as 5955 and
			// resolution continues.
			if ((baseSimple.getFinal() & 8)
						== 8 ) {
				
				// 導出禁止のsimpleTypeを用いている
				parser.OnError((short) 5955, m_locator);
			}
			
		    	// SimpleContentを取得
			simpleContent = (XSCSimpleTypeDefinition)baseTypeDefinition;   
			if (simpleContent == null) {

				parser.OnError((short) 6160, m_locator);				
				XSCAnySimpleType anySimpleType = new XSCAnySimpleType(parser.namespaceNameList);
				m_complex.setBaseTypeDefinition(anySimpleType);
				m_complex.setContentModel(anySimpleType);

				m_resolved = 2;
				return true;
			}

 			m_complex.setBaseTypeDefinition(baseTypeDefinition);
			// The content type 2 is passed along with the content model, marking m_complex as
			// having simple content.
			m_complex.setContentModel(2, simpleContent);			
		}

		int count;
		int i;
		count = m_attrGroupVec.size();

		// Only a complex base supplies a wildcard; it is combined with the local one by union near
		// the end.
		XSCWildcard baseWildcard = null;      	
		if (complexType != null) {
			baseWildcard = complexType.getAttributeWildcard();
		}
		      		
		XSCWildcard wildcard = null;
		// Size before any group uses are added; a failed group copy removes entries from index 0
		// until the size is back to this count, which undoes the insertions made at the front.
		int originalUseCount = m_attrUseVec.size();
		// Groups are walked from last to first, and each accepted use is inserted at index 0.
		for (i=count-1; i >= 0; i--) {
			String[] qname = (String[])m_attrGroupVec.elementAt(i);
			XSCSchema attrGroupSchema = super.getReferencedSchema(qname[0]);
            XSCAttributeGroupDefinition attrGroup = null;
            if(attrGroupSchema!=null)
                attrGroup = attrGroupSchema.getAttributeGroupDefinitionVector(qname[0],qname[1]);
            if(attrGroup==null)
                attrGroup = super.getAttributeGroupDefinition(qname[0],qname[1],attrGroupSchema);
            // An unknown group is reported as 5925 when it has no namespace, or 5926 with the full
            // QName, and is skipped.
            if(attrGroup==null){
                if(qname[0] == null){
                    parser.OnError((short) 5925,new String[]{qname[1]},m_locator);
                }else{
                    parser.OnError((short) 5926,qname,m_locator);
                }
				continue;
			}
			
			ArrayList list = attrGroup.getAttributeUse();
			int listCount = list.size();
			XSCAttributeUse[] attributes = new XSCAttributeUse[listCount];
			if (listCount > 0) {
				try {
					// Copies the group's uses into the attributes array; false means a component
					// is not ready, so earlier insertions are rolled back and the call returns
					// false to be retried.
					if (XSCComplexTypeDefinitionFactory.copyAttributeUses(m_complex, list, attributes, attrGroupSchema) == false) {
						while (m_attrUseVec.size() > originalUseCount) {
							m_attrUseVec.removeElementAt(0);
						}
						m_resolved = 0;
			    		return false;
					}
				} catch (XMLSchemaException ex) {
					parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
				}
			}     				
			
            for (int j=0; j < listCount; j++) {
                
                String attrLocalName = attributes[j].getAttributeDeclaration().getName();
                String attrNamespace = attributes[j].getAttributeDeclaration().getTargetNamespace();                       

        	    int cnt = m_attrUseVec.size();
                // A group use whose QName matches one already collected, local or from an earlier
                // group, is reported (5953 without namespace, 5952 with) and dropped.
                for (int k = 0; k < cnt; k++) {
                    XSCAttributeDeclaration attrDecl
									= ((XSCAttributeUse)m_attrUseVec.elementAt(k)).getAttributeDeclaration();
						        
					// 既存のattribute-declarationと同じQNameの場合にはエラー
                    if (attrDecl != null && attrLocalName.equals(attrDecl.getName())
									&& ((attrNamespace == null && attrNamespace == attrDecl.getTargetNamespace())
									|| (attrNamespace != null && attrNamespace.equals(attrDecl.getTargetNamespace())))) {
					     
						if (attrNamespace == null) {
							parser.OnError((short) 5953, new String[]{attrLocalName}, m_locator);
						} else {
							parser.OnError((short) 5952, new String[]{attrNamespace,attrLocalName}, m_locator);
						}
						attributes[j] = null;
                        break;
                    }
                }
                if(attributes[j] != null){
                	m_attrUseVec.insertElementAt(attributes[j],0);
                }
            }
			
			// The first group wildcard found is cloned, and later ones are intersected into it; an
			// intersection failure is reported as 5968.
			XSCWildcard groupWildcard = attrGroup.getAttributeWildcard();
			if (groupWildcard != null) {
				if (wildcard != null) {
					try {
						wildcard.intersection(groupWildcard);
					} catch (XMLSchemaException ex) {
						parser.OnError((short) 5968, m_locator);
					}						
				} else {
					wildcard = XSCWildcardFactory.makeClone(groupWildcard, attrGroupSchema);
				}
			}
		}

		int cnt = m_attrUseVec.size();

		// complexTypeに付加してあるxsc-annotationを登録
		m_complex.addAnnotation(m_annotation);

		// Already holds any uses copied from a complex base, so the check below rejects collected
		// uses that clash with the base's attributes.
		ArrayList complexAttrUse = m_complex.getAttributeUse();
	    // Walks the collected uses from last to first and adds each one to m_complex unless its
	    // name and namespace already exist there; a clash is reported as 5953 or 5952.
	    for (i = cnt - 1; i >= 0; i--) {	        	
			XSCAttributeUse attrUse = (XSCAttributeUse)m_attrUseVec.elementAt(i);          	
			String attrName = attrUse.getAttributeDeclaration().getName();
			String attrNamespace = attrUse.getAttributeDeclaration().getTargetNamespace();

		    int listCnt = complexAttrUse.size();  	
		    for (int l = 0; l < listCnt; l++) {
				XSCAttributeDeclaration attrDecl = ((XSCAttributeUse)complexAttrUse.get(l)).getAttributeDeclaration();
				if (attrDecl != null && attrName.equals(attrDecl.getName())) {
					if (attrNamespace == null && attrNamespace ==  attrDecl.getTargetNamespace()) {
						 parser.OnError((short) 5953, new String[]{attrName}, m_locator);
						 attrUse = null;
						 break;
					} else if (attrNamespace != null && attrNamespace.equals(attrDecl.getTargetNamespace())) {
							parser.OnError((short) 5952, new String[]{attrNamespace,attrName}, m_locator);
							attrUse = null;
							break;
					}
				}
			}

			if (attrUse != null) {
				m_complex.addAttributeUsePair(attrUse);
			}
		}

		// まず自分自身のwildcardの処理を行う
		if (wildcard != null) {
			// With no local wildcard, the combined group wildcard takes its place with its
			// annotation cleared; otherwise the local wildcard is intersected with it.
			if (m_wildcard == null) {
				wildcard.setAnnotation(null);				
				m_wildcard = wildcard;
			} else {
				try{
					m_wildcard.intersection(wildcard);
				} catch (XMLSchemaException ex) {
					parser.OnError((short) 5968, m_locator);
				}					
			}
		}

		// simple-typeがbaseならそのままwildcardをsetして終了
		if (baseTypeDefinition.isSimpleTypeDefinition()) {
		
			if (m_wildcard != null) {
				m_complex.setAttributeWildcard(m_wildcard);
			}		
			
			super.replaceComplexType(referenceSchema,baseTypeDefinition,parser);
			m_resolved = 2;
			return true;
		}

		// For a complex base: with no base wildcard the local one is used. With both, they are
		// unioned; a union failure is reported as 5969 and leaves a null namespace constraint.
		// With only the base's wildcard, a clone of it is used.
		if (baseWildcard == null) {
			if (m_wildcard != null) {
				m_complex.setAttributeWildcard(m_wildcard);
			}
		} else {
			if (m_wildcard != null) {
				try {
					m_wildcard.union(baseWildcard);
					m_complex.setAttributeWildcard(m_wildcard);
				} catch (XMLSchemaException ex) {
					parser.OnError((short) 5969, m_locator);					
					m_wildcard.setNamespaceConstraintValue(null);
					m_complex.setAttributeWildcard(m_wildcard);
				}
			} else {
			
				XSCWildcard wcForComplexDef = XSCWildcardFactory.makeClone(baseWildcard,referenceSchema);
				m_complex.setAttributeWildcard(wcForComplexDef);
			}
		}
		
		// Called only after base, content model, attribute uses and wildcard are all set on
		// m_complex.
		super.replaceComplexType(referenceSchema,baseTypeDefinition,parser);		
		
		// 解決でマークする
		m_resolved = 2;
		return true;
	}
}
