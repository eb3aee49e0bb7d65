package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
    UnsolvedElemDeclTypeDef holds the unresolved type definition of an
    {@linkplain XSCElementDeclaration element declaration} and resolves it,
    checking the value constraint of the declaration against the found type.
*/
public class UnsolvedElemDeclTypeDef extends Unsolved{

    private XSCElementDeclaration elementDeclaration = null;

    /**
     *  Construct UnsolvedElemDeclTypeDef with an element declaration, a string array of the namespace URI and name,
     *  and the locator for error report.
     *
    */
    public UnsolvedElemDeclTypeDef(XSCElementDeclaration decl, String[] names, Locator locator){
        super(decl.namespaceNameList);
        this.elementDeclaration = decl;
        // names[0] is the namespace URI, kept as its interned key, and names[1] is the local name.
        // A null local name stands for an anonymous type.
        m_namespaceURI = namespaceNameList.intern(names[0]);
        m_localName = names[1];
        m_locator = locator;
    }

    /**
        resolve() resolves an unresolved type definition
        for an element declaration.
    */
    public boolean resolve(XSCSchema header,XMLSchemaParser parser) throws SAXException {
        String namespace = (String)namespaceNameList.get(m_namespaceURI);

        XMLSchemaParsingContext m_context = parser.m_context;
        XSCSchema schema = null;
        XSCDataTypeDefinition typeDefinition = null;

        // Types in the XML Schema namespace are looked up in this unit's own schema rather than in
        // a referenced one.
        if("http://www.w3.org/2001/XMLSchema".equals(namespace))
            schema = m_schema;
        else{
            schema = super.getReferencedSchema();
            // An unknown schema is reported and the declaration gets a placeholder type. True is
            // returned, so the declaration is not left without a type.
            if(schema == null){
                if(namespace == null)
                    parser.OnError((short) 6170, new String[]{m_localName}, m_locator);
                else
                    parser.OnError((short) 6171, new String[]{namespace, m_localName}, m_locator);
                reportUnresolved();
                return true;
            }
        }

        // A null local name means the anonymous type already set on the declaration, which is cast
        // to a complex type. False is returned while its content model is still unset.
        if(m_localName == null){
            // an anonymous complex type
            typeDefinition = elementDeclaration.getTypeDefinition();
            if(((XSCComplexTypeDefinition)typeDefinition).getContentModel() == null)    return false;
        }else{
            typeDefinition = schema.findTypeDefinition(namespace,m_localName);
            if(typeDefinition == null){
                typeDefinition = super.getTypeDefinition(schema);
            }
            if(typeDefinition == null){
                // it has not been defined yet
                if(namespace == null)
                    parser.OnError((short) 6170, new String[]{m_localName}, m_locator);
                else
                    parser.OnError((short) 6171, new String[]{namespace, m_localName}, m_locator);
                // give the declaration a placeholder type with the name and the namespace
                reportUnresolved();
                return true;
            }
            // set the found type
            elementDeclaration.setTypeDefinition(typeDefinition);
        }

        String value = null;
        if(typeDefinition.isSimpleTypeDefinition()){
            if(((XSCSimpleTypeDefinition)typeDefinition).getBuiltInType() == 28){
                parser.OnWarning((short) 4501, m_locator);
                if(elementDeclaration.getValueConstraintString() != null) parser.OnError((short) 6009, m_locator);
            }
        }else{     // complextype
            if(((XSCComplexTypeDefinition)typeDefinition).getContentType() == XSCComplexTypeDefinition.SIMPLETYPE){ // simple content
                XSCSimpleTypeDefinition simpleType = (XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)typeDefinition).getContentModel();
                // An unset simple content model is looked up among the pending complex types.
                // False is returned if none can be provided.
                if(simpleType == null){
                    // the content model may not have been resolved yet
                    simpleType = findSimpleContentModel(schema,parser);
                    if(simpleType == null)    return false;
                }
                if(simpleType.getBuiltInType() == 28){
                    parser.OnWarning((short) 4500, m_locator);
                    if(elementDeclaration.getValueConstraintString() != null) parser.OnError((short) 6009, m_locator);
                }
            }
        }

        // check the value constraint against the type
        value = elementDeclaration.getValueConstraintString();
        if(value != null){
            if(typeDefinition.isSimpleTypeDefinition()){
                try{
                    ((XSCSimpleTypeDefinition)typeDefinition).validateSimpleTypeXMLRepresentation(value, parser.m_context.getNamespacePrefixMap());
                }catch(XMLSchemaException e){
                    parser.OnError((short) 6020, new String[]{value, elementDeclaration.getName()}, m_locator);
                    // After a failed check the value constraint is cleared with a null value.
                    elementDeclaration.setValueConstraintWithType(3, null);
                }                                
            }else
            if(((XSCComplexTypeDefinition)typeDefinition).getContentType() == XSCComplexTypeDefinition.SIMPLETYPE){ // simple content
                XSCSimpleTypeDefinition simpleType = (XSCSimpleTypeDefinition)
                    ((XSCComplexTypeDefinition)typeDefinition).getContentModel();
                if(simpleType == null){
                    // the content model may not have been resolved yet
                    simpleType = findSimpleContentModel(schema,parser);
                    if(simpleType == null)    return false;
                }
                try{
                    simpleType.validateSimpleTypeXMLRepresentation(value, parser.m_context.getNamespacePrefixMap());
                }catch(XMLSchemaException e){
                    parser.OnError((short) 6020, new String[]{value, elementDeclaration.getName()}, m_locator);
                    elementDeclaration.setValueConstraintWithType(3, null);
                }
            }else
            if(((XSCComplexTypeDefinition)typeDefinition).getContentType() == XSCComplexTypeDefinition.MIXED){
                // A constraint of type 1 is left for the later emptiable check and is not
                // validated here.
                if(elementDeclaration.getValueConstraintType() == 1){
                    // register for the later emptiable check
                    parser.m_context.addEmptiableVec(elementDeclaration);
                    return true;
                }

                try{
                    m_context.validateStringXMLRepresentation(value);
                }catch(XMLSchemaException e){
                    parser.OnError((short) 6020, new String[]{value, elementDeclaration.getName()}, m_locator);
                    elementDeclaration.setValueConstraintWithType(3, null);
                }
            }else{
                // For any other content type, a value constraint of any kind is an error and is
                // cleared.
                parser.OnError((short) 6019, m_locator);
                elementDeclaration.setValueConstraintWithType(3, null);
            }                    
        }
        
        return true;
    }

    final XSCElementDeclaration getDeclaration(){
        return elementDeclaration;
    }

    /**
    Search the pending complex types for the one with this name and namespace
    and return its simple content model, resolving it first when needed.
    * @param schema the schema used for resolving
    * @param parser the parser for the schema and the locator
    * @return XSCSimpleTypeDefinition of the found type definition
    */
    private final XSCSimpleTypeDefinition findSimpleContentModel(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
        String namespace = (String)namespaceNameList.get(m_namespaceURI);
        // search
        // for complex types
        Vector complexTypes = parser.m_context.m_unsolvedComplexType;
        int ctypes = complexTypes.size();
        for(int i=0;i<ctypes;i++){
            Unsolved unsolved = (Unsolved)complexTypes.elementAt(i);
            if(unsolved instanceof UnsolvedComplexType){
                // Only named pending types can match. Name and namespace each match when both are
                // null or when they are equal.
                if(((UnsolvedComplexType)unsolved).m_complex.getName() != null){// named types only
                    String nsURI = ((UnsolvedComplexType)unsolved).m_complex.getTargetNamespace();
                    String name = ((UnsolvedComplexType)unsolved).m_complex.getName();
                    if(((m_localName == null && m_localName == name) || (m_localName != null && m_localName.equals(name))) &&
                        ((namespace == null && namespace == nsURI) || (namespace != null && namespace.equals(nsURI)))){
                        // find it
                        if(((UnsolvedComplexType)unsolved).m_resolved == 0){    // resolve from start
                            // State 0 is resolved now with the given schema, and state 2 is taken
                            // as it is. Any other state reports 6127 and yields null instead of
                            // resolving again.
                            if(((UnsolvedComplexType)unsolved).resolve(schema,parser))
                                return (XSCSimpleTypeDefinition)((UnsolvedComplexType)unsolved).m_complex.getContentModel();
                            else
                                return null;
                        }else
                        if(((UnsolvedComplexType)unsolved).m_resolved == 2) // already resolved
                            return (XSCSimpleTypeDefinition)((UnsolvedComplexType)unsolved).m_complex.getContentModel();
                        else{ // still being resolved
                            parser.OnError((short) 6127, m_locator);// { datatype name}
                            return null;
                        }
                    }
                }
            }
        }
        // Null is returned when no pending complex type has this name and namespace.
        return null;
    }

    /**
    Give the element declaration a placeholder type carrying the unresolved name and namespace.
    */
    private final void reportUnresolved(){
        UnknownComplexTypeDefinition unknown = new UnknownComplexTypeDefinition(m_schema, m_schema.namespaceNameList);
        unknown.setName(m_localName);
        unknown.setTargetNamespace((String)namespaceNameList.get(m_namespaceURI));
        elementDeclaration.setTypeDefinition(unknown);
    }

}
