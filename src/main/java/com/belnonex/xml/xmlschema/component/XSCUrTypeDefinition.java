/*
 * Represents the ur-type at the top of the simple type hierarchy as one shared built-in instance:
 * it is its own base type, carries no facets, accepts any string unchanged, and refuses the
 * primitive, item and member lookups with distinct error codes. Restrictions of it copy its state
 * and take the receiver as base.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCUrTypeDefinition extends XSCAbstractSimpleTypeDefinition {

    protected final static XSCSimpleTypeDefinition m_baseTypeInstance
        = new XSCUrTypeDefinition();

    XSCUrTypeDefinition(){}

    int getOrdered(){
        return 3;
    }
    boolean isBounded(){return false;}
    int getCardinality(){return 1;}
    boolean isNumeric(){return false;}

    /**
     * Returns the shared instance, which for that instance is itself, so walking base types upward
     * from here never ends on null.
     */
    public XSCSimpleTypeDefinition getBaseTypeDefinition(){
        return m_baseTypeInstance;
    }

    /**
     * A fresh empty collection on each call, so anything added to it is not kept.
     */
    public FacetCollection getFundamentalFacets(){
        return new FacetCollection();
    }

    public FacetCollection getFacets(){
        return new FacetCollection();
    }

    public int getVariety(){
        return 1;
    }

    public XSCSimpleTypeDefinition getPrimitiveTypeDefinition() throws XMLSchemaException{
        throw new XMLSchemaException((short) 5892);
    }

    public XSCSimpleTypeDefinition getItemTypeDefinition() throws XMLSchemaException{
        throw new XMLSchemaException((short) 5890);
    }

    public XSCSimpleTypeDefinition[] getMemberTypeDefinitions() throws XMLSchemaException{
        throw new XMLSchemaException((short) 5891);
    }

    public XSCAnnotation getAnnotation(){return null;}

    public boolean isBuiltIn(){return true;}

    public int getBasePrimitiveType(){return 21;}

    /**
     * isBuiltIn in this class returns true, so on an instance of this class the result is 46.
     */
    public int getBuiltInType(){

        if(isBuiltIn() == true){
            return 46;
        }else{
            return getBaseTypeDefinition().getBuiltInType();
        }

    }

    public String validateSimpleTypeXMLRepresentation(String arg) throws XMLSchemaException{return arg;}

    protected XSCSimpleTypeDefinition deriveByRestriction(){

        XSCAbstractSimpleTypeDefinition result = new XSCUrTypeDefinition();
        result.clone(this);
        result.m_basetype = this;
        result.m_derivedByUser = true;
        return result;

    }

    public boolean isSimpleTypeDefinition(){return true;}
    public boolean isComplexTypeDefinition(){return false;}


}
