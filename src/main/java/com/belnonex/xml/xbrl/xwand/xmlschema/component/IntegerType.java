/*
 * Models the built-in integer type as decimal with zero fraction digits. toDecimal runs the
 * whitespace facet, an optional pattern check, conversion that rejects empty or dotted text, then
 * the facets and the enumeration, in that order. toInt reuses that path and adds an int range
 * check. A fractionDigits facet is accepted only as 0, and once it is fixed it cannot be made
 * non-fixed. deriveByRestriction copies the type and moves the min/max facet flags to the copy.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

class IntegerType extends DecimalTypeDefinition 
                  {

  // Constructors
	IntegerType(NamespaceNameList nsnl){ this(null,nsnl); }
   /**
    * Both the base and the primitive point at the decimal instance, unlike derived copies whose
    * primitive is the integer instance.
    */
   public IntegerType(XSCSchema root,NamespaceNameList nsnl){ 
      super(nsnl);
      this.setName("integer");
      this.setTargetNamespace("http://www.w3.org/2001/XMLSchema");
      m_basetype = namespaceNameList.decimalTypeInstance;
      m_primitiveTypeDefinition = namespaceNameList.decimalTypeInstance;
      // This 0 is the value the fixed check in applyFractionDigits compares against.
      m_fractionDigits = 0;
      m_root = root; 
      return; 
      }



   /**
    * The annotation is stored only if applyFractionDigits returns, since any exception skips the
    * assignment.
    */
   void applyFractionDigitsFacet(String v,boolean fixed,XSCAnnotation annotation) throws XMLSchemaException {
      applyFractionDigits(v,fixed);
      m_fractionDigitsAnnotation = annotation;
      return;
      }



   void applyFractionDigits(String v,boolean fixed) throws XMLSchemaException {
      int num = 0;
      try {
         // Parsing goes through the nonNegativeInteger type, so "-1" or "abc" fails there and is
         // rethrown as 6172 naming fractionDigits; the inner error's detail is dropped.
         num = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(v);
         }
      catch(XMLSchemaException err){
         String [] args = {"fractionDigits","nonNegativeInteger"};
         throw new XMLSchemaException((short) 6172,args);
         }
      // The fixed check comes before the non-zero check: with fixed 0 and v "2", 6034 is thrown
      // rather than 6042.
      if(m_fractionDigitsFixed == true && m_fractionDigits != num){
         // fractionDigit 'fixed'
         String [] args = {"fractionDigits"};
         throw new XMLSchemaException((short) 6034,args);
         }
      if(num != 0){
         // an integer allows no fraction digits
         String [] args = {getName()};
         if(args[0] == null)
            args[0] = "anonymous";
         throw new XMLSchemaException((short) 6042,args);
         }
      // Once fixed, a later call with fixed false throws 5970 even when the value is 0; a call
      // with fixed true keeps it fixed.
      if(fixed == false && m_fractionDigitsFixed == true){
         // a fixed fractionDigits facet cannot be made non-fixed
         throw new XMLSchemaException((short) 5970);
         }
      m_fractionDigitsFixed = fixed;
      m_facetset = true;
      return;
      }



   public String toCanonicalRepresentation(int data)  throws XMLSchemaException {
       return (super.toCanonicalRepresentation(data));
      }



   public String toCanonicalRepresentation(BigDecimal data)  throws XMLSchemaException {
       return (super.toCanonicalRepresentation(data));
      }



   public int toInt(String data)  throws XMLSchemaException {
       BigDecimal res = toDecimal(data);
       // This runs after toDecimal, so facets and enumeration are checked on the full decimal
       // first; e.g. "2147483648" exceeds Integer.MAX_VALUE and throws 6174, while "-5" passes and
       // intValue gives -5.
       if(res.compareTo(new BigDecimal((double)Integer.MAX_VALUE)) == 1 ||res.compareTo(new BigDecimal((double)Integer.MIN_VALUE)) == -1){
          // value space
          String [] args = {getName()};
          if(args[0] == null)
             args[0] = "anonymous";
          throw new XMLSchemaException((short) 6174,args);
          }  
       return (res.intValue());
      }



   public BigDecimal toDecimal(String data)  throws XMLSchemaException {
     String tmpdata = applyWhiteSpaceFacet(data,4);
     if(m_regexSupport)
        checkPattern(tmpdata);  // with regular expression
     BigDecimal integer_num = toDecimalNoValid(tmpdata);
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

    // toDecimalNoValid ()
    //  --  does not implement a check on the regular expression
    //  --  does not evaluate the facets

   protected BigDecimal toDecimalNoValid(String data)  throws XMLSchemaException {
      // Empty text and any '.' are refused before decimal parsing, so "5.0" fails here although
      // decimal would accept it.
      if(data.length() == 0 || data.indexOf('.')!=-1){
         String [] args = {getName()};
         if(args[0] == null)
            args[0] = "anonymous";
         throw new XMLSchemaException((short) 6174,args);
         }
      return (super.toDecimalNoValid(data));
      }



   /**
    * Same two paths as the other integral types: no pattern gives the canonical form of the parsed
    * BigDecimal, a pattern gives full checking and the whitespace-processed text.
    */
   public XSQName validateSimpleTypeXMLRepresentation(String value,NamespacePrefixMap nsmap) throws XMLSchemaException {
     // ... validate the value against the built-in pattern, facets, and type.
     if(m_pattern == null ) {
       // .... validate that the value matches the built-in base type integer.
       return  XSQName.valueOf(toCanonicalRepresentation(toDecimalNoValid(applyWhiteSpaceFacet(value,4))),nsmap);
       }
     toDecimal(value);  // with regular expression
     return  XSQName.valueOf(applyWhiteSpaceFacet(value,4),nsmap);
     }



  protected XSCSimpleTypeDefinition deriveByRestriction() {
      IntegerType newst  = new IntegerType(namespaceNameList);
      newst.copyFrom(this);
      // base type
      newst.m_basetype = this;
      // The derived copy records integer as its primitive, so later restrictions of it stay
      // integer-based.
      newst.m_primitiveTypeDefinition = namespaceNameList.integerTypeInstance;
      // the min/max facet information moves to the derived type
      newst.m_derivedByUser = true;
      newst.m_maxfacetInfo = true;
      newst.m_minfacetInfo = true;
      m_maxfacetInfo =false;
      m_minfacetInfo =false;
      return (newst);
      }



   /**
    * Only the built-in instance answers 33; derived types delegate up their base chain.
    */
   public int getBuiltInType()  {
      if(isBuiltIn())
         return(33);
      return (getBaseTypeDefinition().getBuiltInType());
      }



 }
