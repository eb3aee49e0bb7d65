/*
 * Models the built-in XML Schema byte type as a narrowing of short with inclusive bounds -128 and
 * 127. In toInt, text goes through the whitespace facet, then an optional pattern check, then int
 * conversion, then the facet check and finally the enumeration check.
 * validateSimpleTypeXMLRepresentation takes a shorter path when no pattern is set.
 * deriveByRestriction builds a user-derived copy that takes over the min/max facet flags from this
 * instance.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class ByteType extends ShortTypeDefinition 
                  {

  // Constructors
	ByteType(NamespaceNameList nsnl){ this(null,nsnl); }
   /**
    * The base is the shared short instance, so a derived type's getBuiltInType lookup falls back
    * through it; the package constructor passes a null root.
    */
   public ByteType(XSCSchema root,NamespaceNameList nsnl){ 
      super(nsnl);
      this.setName("byte");
      this.setTargetNamespace("http://www.w3.org/2001/XMLSchema");
      m_basetype = namespaceNameList.shortTypeInstance;
      m_maxInclusive = 127;
      m_minInclusive = -128;
      m_root = root; 
      return; 
      }



   public String toCanonicalRepresentation(int data)  throws XMLSchemaException {
       return (super.toCanonicalRepresentation(data));
      }



   public int toInt(String data)  throws XMLSchemaException {
     String tmpdata = applyWhiteSpaceFacet(data,4);
     if(m_regexSupport)
        validatePattern(tmpdata);  // with regular expression
     int integer_num = toIntNoValid(tmpdata);
     checkFacets(integer_num);
     // A value inside the range facets can still fail here; the error names the type, or
     // "anonymous" when the type has no name, as a derived type may not.
     if(isInEnumeration(integer_num) == true){
       return (integer_num);
        }
     else {
       String [] args = {getName(),"enumeration"};
       if(args[0] == null)
          args[0] = "anonymous";
       throw new XMLSchemaException((short) 6187,args);
        }
    }



   /**
    * With no pattern set, only conversion is checked (no facets or enumeration) and the canonical
    * form of the parsed int is returned; otherwise toInt runs every check and the
    * whitespace-processed original text is returned.
    */
   public XSQName validateSimpleTypeXMLRepresentation(String value,NamespacePrefixMap nsmap) throws XMLSchemaException {
     // ... validate the value against the built-in pattern, facets, and type.
     if(m_pattern == null ) {
       // .... validate that the value matches the built-in base type byte.
       return  XSQName.valueOf(toCanonicalRepresentation(toIntNoValid(applyWhiteSpaceFacet(value,4))),nsmap);
       }
     toInt(value);  // with regular expression
     return  XSQName.valueOf(applyWhiteSpaceFacet(value,4),nsmap);
     }



  /**
   * The copy's base is this instance; its min/max flags are set and this one's cleared, so only
   * the newest derived type carries that facet information.
   */
  protected XSCSimpleTypeDefinition deriveByRestriction() {
      ByteType newst  = new ByteType(namespaceNameList);
      newst.copyFrom(this);
      // base type
      newst.m_basetype = this;
      newst.m_primitiveTypeDefinition = namespaceNameList.byteTypeInstance;
      // the min/max facet information moves to the derived type
      newst.m_derivedByUser = true;
      newst.m_maxfacetInfo = true;
      newst.m_minfacetInfo = true;
      m_maxfacetInfo =false;
      m_minfacetInfo =false;
      return (newst);
      }



   /**
    * Only the built-in instance answers 39; derived types ask their base, walking up the chain
    * until a built-in one answers.
    */
   public int getBuiltInType()  {
      if(isBuiltIn())
         return(39);
      return (getBaseTypeDefinition().getBuiltInType());
      }



 }
