/*
 * Models the built-in unsignedShort type with base unsignedInt and inclusive bounds 0 to 65535.
 * toInt uses the same order of steps as the other integral types: whitespace facet, optional
 * pattern, conversion, facets, then enumeration. Conversion here first refuses empty text or a
 * leading sign and only then hands the text to the inherited int parser. deriveByRestriction
 * builds a user-derived copy and moves the min/max facet flags to it.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class UnsignedShortType extends IntegerFacets 
                  {

  // Constructors
	UnsignedShortType(NamespaceNameList nsnl){ this(null,nsnl); }
   public UnsignedShortType(XSCSchema root,NamespaceNameList nsnl){ 
      super(nsnl);
      this.setName("unsignedShort");
      this.setTargetNamespace("http://www.w3.org/2001/XMLSchema");
      m_basetype = namespaceNameList.unsignedIntTypeInstance;
      // Character.MAX_VALUE is 65535 and Character.MIN_VALUE is 0, which gives the unsignedShort
      // range.
      m_maxInclusive = Character.MAX_VALUE;
      m_minInclusive = Character.MIN_VALUE;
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
     // The sign check in toIntNoValid runs after the pattern check, so a pattern that allows "+"
     // still fails here.
     int integer_num = toIntNoValid(tmpdata);
     checkFacets(integer_num);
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

    // toIntNoValid ()
    //  --  does not implement a check on the regular expression
    //  --  does not evaluate the facets

   protected int toIntNoValid(String data)  throws XMLSchemaException {
      // The empty test comes first so charAt(0) is never reached on ""; "+5" and "-0" throw 6174
      // even though their values are in range.
      if(data.length() == 0 || data.charAt(0) == '+' || data.charAt(0) == '-'){
         String [] args = {getName()};
         if(args[0] == null)
            args[0] = "anonymous";
         throw new XMLSchemaException((short) 6174,args);
         }
      return (super.toIntNoValid(data));
      }



   /**
    * The no-pattern path still goes through the sign check in toIntNoValid but skips the facets
    * and the enumeration.
    */
   public XSQName validateSimpleTypeXMLRepresentation(String value,NamespacePrefixMap nsmap) throws XMLSchemaException {
     // ... validate the value against the built-in pattern, facets, and type.
     if(m_pattern == null ) {
       // .... validate that the value matches the built-in base type unsignedShort.
       return  XSQName.valueOf(toCanonicalRepresentation(toIntNoValid(applyWhiteSpaceFacet(value,4))),nsmap);
       }
     toInt(value);  // with regular expression
     return  XSQName.valueOf(applyWhiteSpaceFacet(value,4),nsmap);
     }



  /**
   * The copy's primitive is the unsignedShort instance, and its min/max flags are set while this
   * one's are cleared.
   */
  protected XSCSimpleTypeDefinition deriveByRestriction() {
      UnsignedShortType newst  = new UnsignedShortType(namespaceNameList);
      newst.copyFrom(this);
      // base type
      newst.m_basetype = this;
      newst.m_primitiveTypeDefinition = namespaceNameList.unsignedShortTypeInstance;
      // the min/max facet information moves to the derived type
      newst.m_derivedByUser = true;
      newst.m_maxfacetInfo = true;
      newst.m_minfacetInfo = true;
      m_maxfacetInfo =false;
      m_minfacetInfo =false;
      return (newst);
      }



   /**
    * Only the built-in instance answers 43; derived types ask their base.
    */
   public int getBuiltInType()  {
      if(isBuiltIn())
         return(43);
      return (getBaseTypeDefinition().getBuiltInType());
      }



 }
