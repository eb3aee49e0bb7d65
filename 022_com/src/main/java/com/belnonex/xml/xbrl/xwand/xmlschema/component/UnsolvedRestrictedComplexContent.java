/*
 * Binds a complex type derived by restriction of complex content to its base type, once that base
 * can be found. The constructor captures the parsed pieces: the base name split into namespace and
 * local name, the particle, attribute uses, attribute-group references, prohibited names, wildcard
 * and annotation. resolve then looks up the base through the schema and inherited helpers and
 * fills in m_complex, reporting problems through parser.OnError. It returns false and resets
 * m_resolved to 0 when the base or an attribute copy is not complete yet. Otherwise it sets
 * m_resolved to 2 and returns true, and every later call returns true at once.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Holds the unresolved restriction until resolve can attach it to its base type. m_complex,
 * m_namespaceURI, m_localName, m_locator and the redefine flags are assigned here but declared in
 * UnsolvedComplexType.
 */
public class UnsolvedRestrictedComplexContent extends UnsolvedComplexType {
  private XSCParticle m_particle = null;
  /**
   * Vector of XSCAttributeUse declared on the restriction; resolve prepends to it the uses copied
   * from referenced attribute groups, so it is changed in place.
   */
  private Vector m_attrUseVec = null;
  /**
   * Each element is a String[] of namespace then local name; a null namespace means no namespace.
   */
  private Vector m_attrGroupVec = null;
  /**
   * Each element is a String[] of namespace then local name naming an attribute to drop;
   * namespaces are compared with null-aware equality.
   */
  private Vector m_prohibitedQName = null;
  private XSCWildcard m_wildcard = null;
  private XSCAnnotation m_annotation = null;

  /**
   * baseNameArray[0] is the base namespace and [1] its local name. The Vectors are stored by
   * reference, and the namespace is interned into namespaceNameList so resolve can map it back
   * with get.
   */
  public UnsolvedRestrictedComplexContent(XSCComplexTypeDefinition complex,
                                    String[] baseNameArray,
                                    XSCParticle particle,
                                    Vector attrUseVec,
                                    Vector attrGroupVec,
                                    Vector prohibitedQName,
                                    XSCWildcard wildcard,
                                    XSCAnnotation annotation,
                                    boolean isRedefineBase,
                                    boolean isRedefined,
                                    Locator locator) {
    // complex must be non-null, because its namespaceNameList feeds the superclass and is then
    // used to intern the base namespace.
    super(complex.namespaceNameList);
    m_complex = complex;
    m_namespaceURI = namespaceNameList.intern(baseNameArray[0]);
    m_localName = baseNameArray[1];
    m_particle = particle;
    m_attrUseVec = attrUseVec;
    m_attrGroupVec = attrGroupVec;
    m_prohibitedQName = prohibitedQName;
    m_wildcard = wildcard;
    m_annotation = annotation;
    m_isRedefineBase = isRedefineBase;
    m_isRedefined = isRedefined;
    m_locator = locator;
  }

  /**
   * Runs fixed steps: locate the base schema and base type, reject self-restriction, simple bases
   * and unusable bases, then set the base, content model, attribute uses and wildcard of
   * m_complex. Error paths give m_complex an XSCAnyType or unknown base and a dummy particle, then
   * call replaceComplexType with nulls. False is returned only when completing the base is still
   * pending.
   */
  public final boolean resolve(XSCSchema curSchema,
                               XMLSchemaParser parser)
  throws SAXException {
    String baseNamespace = (String)namespaceNameList.get(m_namespaceURI);

    // A value of 2 means a previous call finished, so the whole derivation is not redone or
    // reported twice.
    if (m_resolved == 2) {
      return true;
    }
    // A value of 1 marks resolution as in progress until the method reaches 0 or 2.
    m_resolved = 1;
    XSCDataTypeDefinition baseTypeDef = null;

    XSCSchema baseSchema = null;
    // Bases in the XML Schema namespace are looked up in m_schema itself. Any other namespace
    // needs a referenced schema, and without one the content is set unknown and resolution ends.
    if ("http://www.w3.org/2001/XMLSchema".equals(baseNamespace)) {
      baseSchema = m_schema;
    }
    else {
      baseSchema = super.getReferencedSchema();

      if (baseSchema==null) {
        parser.OnError(
          (short) 5937,
          m_locator);
        super.setUnknownComplexContent(null, parser);
        m_resolved = 2;
        return true;
      }
    }

    // a type may not restrict itself unless it is being redefined
    if (m_complex.getName() != null
        && m_localName.equals(m_complex.getName())
        && ((baseNamespace == null
            && baseNamespace == m_complex.getTargetNamespace())
            || (baseNamespace != null
                && baseNamespace.equals(m_complex.getTargetNamespace())))
        && m_isRedefined == false) {
      parser.OnError(
        (short) 5934,
        m_locator);
      // After the self-restriction error, an XSCAnyType base and a dummy particle keep m_complex
      // usable, and replaceComplexType receives nulls instead of a real base.
      m_complex.setBaseTypeDefinition(
        new XSCAnyType(parser.namespaceNameList));
      super.setDummyParticle(m_complex, baseSchema);
      super.replaceComplexType(null, null, parser);
      m_resolved = 2;
      return true;
    }

    // The base schema's own definitions are tried first, then the inherited getTypeDefinition. The
    // name anyType in the XML Schema namespace always ends up as a fresh XSCAnyType, whatever the
    // lookups returned.
    baseTypeDef = baseSchema.getTypeDefinitionVector(baseNamespace, m_localName);
    if (baseTypeDef == null) {
      baseTypeDef = super.getTypeDefinition(baseSchema);
    }
    if ("http://www.w3.org/2001/XMLSchema".equals(baseNamespace)
        && "anyType".equals(m_localName)) {
      baseTypeDef = new XSCAnyType(parser.namespaceNameList);
    }

    if (baseTypeDef == null) {
      parser.OnError(
        (short) 5937,
        m_locator);
      super.setUnknownComplexContent(null, parser);
      m_resolved = 2;
      return true;
    }

    // A simple base is an error here. For a redefinition, a complex base whose build position is
    // not 1 is only reported, naming the type with or without its namespace, and processing
    // continues.
    if (baseTypeDef.isSimpleTypeDefinition()) {
      parser.OnError(
        (short) 5935,
        m_locator);
      m_complex.setBaseTypeDefinition(
        new XSCAnyType(parser.namespaceNameList));
      super.setDummyParticle(m_complex, baseSchema);
      super.replaceComplexType(null, null, parser);
      m_resolved = 2;
      return true;
    } else if (m_isRedefined &&
                 ((XSCComplexTypeDefinition)baseTypeDef).getBuildPosition() != 1 ) {
      if (((XSCComplexTypeDefinition)baseTypeDef).getTargetNamespace() == null) {
        parser.OnError(
          (short) 6095,
          new String[]{
            ((XSCComplexTypeDefinition)baseTypeDef).getName() },
          m_locator);
      } else {
        parser.OnError(
          (short) 6096,
          new String[]{
            ((XSCComplexTypeDefinition)baseTypeDef).getTargetNamespace(),
            ((XSCComplexTypeDefinition)baseTypeDef).getName() },
          m_locator);
      }
    }

    // A base that has no base of its own yet is resolved first. A failure aborts with an
    // XSCAnyType base only when not redefining; during a redefinition it falls through to the null
    // check below.
    if (((XSCComplexTypeDefinition)baseTypeDef).getBaseTypeDefinition() == null) {
      try {
        super.resolveBaseType(
                  ((XSCComplexTypeDefinition)baseTypeDef).getTargetNamespace(),
                  ((XSCComplexTypeDefinition)baseTypeDef).getName(),
                  baseSchema,
                  parser);
      } catch (XMLSchemaException ex) {
        if (m_isRedefined == false) {
          parser.OnError(
                   ex.getErrorCode(),
                   ex.getMessage(),
                   m_locator);
          m_complex.setBaseTypeDefinition(
            new XSCAnyType(parser.namespaceNameList));
          super.setDummyParticle(m_complex, baseSchema);
          super.replaceComplexType(null, null, parser);
          m_resolved = 2;
          return true;
        }
      }
    }
    XSCDataTypeDefinition baseTypeOfBaseType = 
          ((XSCComplexTypeDefinition)baseTypeDef).getBaseTypeDefinition();
    // If the base still lacks a base, m_complex gets an XSCUnknownComplexTypeDefinition as its
    // base, so later users of m_complex see an unknown rather than a missing base.
    if (baseTypeOfBaseType == null) {
      parser.OnError(
        (short) 5937,
        m_locator);
      XSCUnknownComplexTypeDefinition unknowCT =
        new XSCUnknownComplexTypeDefinition(baseSchema, parser.namespaceNameList);
      m_complex.setBaseTypeDefinition(unknowCT);
      super.setDummyParticle(m_complex, baseSchema);
      super.replaceComplexType(null, null, parser);
      m_resolved = 2;
      return true;
    }

    // The restriction is built only when the base's content type is not 2 and the base's own base
    // is not simple. Otherwise the else branch reports an error and substitutes XSCAnyType.
    if (((XSCComplexTypeDefinition)baseTypeDef).getContentType() != 2 &&
        baseTypeOfBaseType.isSimpleTypeDefinition() == false) {
      // Bit 2 set in the base's final value is reported, but the restriction is still built.
      if ((((XSCComplexTypeDefinition)baseTypeDef).getFinal() & 2) == 2) {
        parser.OnError(
          (short) 5957,
          m_locator);
      }
      try {
        // If checkCompleteComplex returns true, or copying the base's attribute uses into
        // m_complex returns false, the method returns false with m_resolved at 0 before the base
        // is set. An exception from either call is only reported, and building continues.
        if (super.checkCompleteComplex((XSCComplexTypeDefinition)baseTypeDef, parser)) {
          m_resolved = 0;
          return false;
        }
        if (XSCComplexTypeDefinitionFactory.copyAttributeUses(
                (XSCComplexTypeDefinition)baseTypeDef,
                m_complex,
                parser.m_context.m_root) == false) {
          m_resolved = 0;
          return false;
        }
      } catch (XMLSchemaException ex) {
        parser.OnError(
          ex.getErrorCode(),
          ex.getMessage(),
          m_locator);
      }

      m_complex.setBaseTypeDefinition(baseTypeDef);

      // The base counts as emptiable when its content type is 1 or its content model is a particle
      // that reports itself emptiable. This decides whether an empty restriction is an error.
      boolean isEmptiable= false;
      if (((XSCComplexTypeDefinition)baseTypeDef).getContentType()
            == 1) {
        isEmptiable = true;
      } else {
        XMLSchemaComponent baseTerm = 
              ((XSCComplexTypeDefinition)baseTypeDef).getContentModel();
        if (baseTerm instanceof XSCParticle
              && ((XSCParticle)baseTerm).isEmptiable()) {
          isEmptiable = true;
        }
      }
      // Starts from m_complex's current content type. An empty restriction keeps type 4 with a
      // void particle; any other type becomes 1 with no particle.
      int contentType= m_complex.m_ContentType;

      // For example, with no particle, a non-emptiable base and content type 3, the error is
      // reported and the content model becomes type 1 with a null particle.
      if (m_particle == null) {
        if (!isEmptiable) {
          parser.OnError(
            (short) 5966,
            m_locator);
        }

        if (contentType == 4) {
          m_particle = createVoidParticle(baseSchema);
        } else {
          contentType = 1;
        }
        

      } else {
        XMLSchemaComponent term = m_particle.getTerm();
        if (term == null) {
          if (!isEmptiable) {
            parser.OnError(
              (short) 5966,
              m_locator);
          }
          if (contentType == 4) {
            m_particle = createVoidParticle(baseSchema);
          } else {
            m_particle = null;
            contentType = 1;
          }
        } else if (term instanceof XSCModelGroup) {
          // A compositor of 1 or 3 with no particles counts as empty. Compositor 2 with no
          // particles counts as empty only when the particle's minOccurs is 0.
          int mgCompositor = ((XSCModelGroup)term).getCompositor();
          // an empty model group is treated like an absent particle
          if (((mgCompositor == 1 
                || mgCompositor == 3)
               && ((XSCModelGroup)term).getParticlesVector().isEmpty())
            || (mgCompositor == 2
                && m_particle.getMinOccurs() == 0
                && ((XSCModelGroup)term).getParticlesVector().isEmpty())){
            if (!isEmptiable) {
              parser.OnError(
                (short) 5966,
                m_locator);
            }
            if (contentType == 4) {
              m_particle = createVoidParticle(baseSchema);
            } else {
              m_particle = null;
              contentType = 1;
            }
          } else {
            // A non-empty model group is queued with m_complex and its locator on the parser
            // context's m_restrictedComplex list. A particle whose term is neither null nor an
            // XSCModelGroup is neither queued nor altered.
            parser.m_context.m_restrictedComplex.addElement(
              new Object[]{
                m_complex,
                m_locator});
          }
        }
      }
      // Sets the content model only after the empty-content cases have settled both contentType
      // and m_particle.
      m_complex.setContentModel(contentType, m_particle);

      m_complex.addAnnotation(m_annotation);

      XSCAttributeGroupDefinition attrGroup;
      String[] attrGroupRef;
      XSCSchema curGroupSchema;
      // Walks the attribute-group references from last to first. A group found in neither the
      // referenced schema nor the inherited lookup is reported, with or without its namespace, and
      // skipped.
      int attrGroupIdx = m_attrGroupVec.size();
      XSCWildcard attrGroupWildcard= null;

      while (--attrGroupIdx >= 0) {
        attrGroupRef = (String[])m_attrGroupVec.elementAt(attrGroupIdx);
        curGroupSchema = super.getReferencedSchema(attrGroupRef[0]);
        attrGroup = null;
        if (curGroupSchema != null) {
          attrGroup = curGroupSchema.getAttributeGroupDefinitionVector(attrGroupRef[0], attrGroupRef[1]);
        }
        if (attrGroup == null) {
          attrGroup = super.getAttributeGroupDefinition(attrGroupRef[0], attrGroupRef[1], curGroupSchema);
        }
        if (attrGroup == null) {
          if (attrGroupRef[0] == null) {
            parser.OnError(
              (short) 5925,
              new String[]{attrGroupRef[1]},
              m_locator);
          } else {
            parser.OnError(
              (short) 5926,
              attrGroupRef,
              m_locator);
          }
          continue;
        }
        ArrayList grpAttrUses = (attrGroup).getAttributeUse();
        int grpAttrUsesSize = grpAttrUses.size();
        // copyAttributeUses fills this array with copies of the group's uses for m_complex; a
        // false result stops resolution with m_resolved at 0.
        XSCAttributeUse[] attrUseArray = new XSCAttributeUse[grpAttrUsesSize];
        if (grpAttrUsesSize > 0) {
          try {
            if (XSCComplexTypeDefinitionFactory.copyAttributeUses(
                                          m_complex,
                                          grpAttrUses,
                                          attrUseArray,
                                          curGroupSchema) == false) {
              m_resolved = 0;
              return false;
            }
          } catch (XMLSchemaException ex) {
            parser.OnError(
              ex.getErrorCode(),
              ex.getMessage(),
              m_locator);
          }
        }
        // Each copied use whose name and namespace match a use already in m_attrUseVec is reported
        // and dropped. Each other use is inserted at the front, so group uses a and b added to [c]
        // give [b, a, c].
        for (int i= 0; i < grpAttrUsesSize; i++) {
          String curname= attrUseArray[i].getAttributeDeclaration().getName();
          String curURI= attrUseArray[i].getAttributeDeclaration().getTargetNamespace();

          int m_attrUseVec_size= m_attrUseVec.size();
          int j= 0;
          while (j < m_attrUseVec_size) {
            XSCAttributeDeclaration attrName2= ((XSCAttributeUse)m_attrUseVec.elementAt(j)).getAttributeDeclaration();
            if (attrName2 != null) {
              if (curname.equals(attrName2.getName())){
                if ((curURI == null && curURI == attrName2.getTargetNamespace()) 
                  || (curURI != null && curURI.equals(attrName2.getTargetNamespace()))) {
                  if (curURI == null) 
                    parser.OnError((short) 5904,
                    new String[]{curname},
                    m_locator);
                  else 
                    parser.OnError((short) 5908,
                    new String[]{curURI, curname},
                    m_locator);   
                  attrUseArray[i]= null;
                  break;
                }
              }
            }
            j++;
          }

          if (attrUseArray[i] != null) {
            m_attrUseVec.insertElementAt(attrUseArray[i], 0);
          }
        }
        // The first group wildcard found is cloned with makeClone, and later ones are intersected
        // into that clone. A failed intersection is reported and the next group follows.
        XSCWildcard curGroupWildcard = attrGroup.getAttributeWildcard();
        if (curGroupWildcard != null) {
          if (attrGroupWildcard != null) {
            try {
              attrGroupWildcard.intersection(curGroupWildcard);
            } catch (XMLSchemaException ex) {
              parser.OnError(
                (short) 5968,
                m_locator);
              continue;
            }
          } else {
            attrGroupWildcard = XSCWildcardFactory.makeClone(curGroupWildcard, baseSchema);
          }
        }
      }
      int m_attrUseVec_size= m_attrUseVec.size();
      String m_attrName, m_attrURI;

      // Each declared use is matched by name and namespace against the uses of m_complex, which at
      // this point include those copied from the base. A match is checked by
      // checkRestrictedAttrDecl and removed from the list that getAttributeUse returned. The
      // declared use is then added to m_complex.
      while (--m_attrUseVec_size >= 0) {
        XSCAttributeUse attrUse = (XSCAttributeUse)m_attrUseVec.elementAt(m_attrUseVec_size);
        XSCAttributeDeclaration attrName = attrUse.getAttributeDeclaration();

        m_attrName = attrName.getName();
        m_attrURI = attrName.getTargetNamespace();

        ArrayList extUse = m_complex.getAttributeUse();
        int extUseSize = extUse.size();
        int i2 = 0;
        XSCAttributeUse aUse= null;

        for (i2=0; i2 < extUseSize; ++i2) {
          aUse = (XSCAttributeUse)extUse.get(i2);
          XSCAttributeDeclaration aUseAttrDecl = aUse.getAttributeDeclaration();
          if (aUseAttrDecl != null &&
               m_attrName.equals(aUseAttrDecl.getName()) &&
                 ((m_attrURI == null
                   && m_attrURI == aUseAttrDecl.getTargetNamespace())
                  || (m_attrURI != null
                     && m_attrURI.equals(aUseAttrDecl.getTargetNamespace())))) {
            parser.m_context.checkRestrictedAttrDecl(attrUse, aUse, m_locator);
            extUse.remove(i2);
            break;
          }
        }

        // an attribute not declared in the base type must be allowed by its wildcard
        if (i2 == extUseSize) {
          // Reached when the loop ends without a match; the error names the attribute with its
          // namespace when it has one.
          if (!isAttrIncludeWildcard(attrUse,
                ((XSCComplexTypeDefinition)baseTypeDef).getAttributeWildcard())) {
            if (m_attrURI == null) {
              parser.OnError(
                (short) 5961,
                new String[]{m_attrName},
                m_locator);
            } else {
              parser.OnError(
                (short) 5962,
                new String[]{m_attrURI, m_attrName},
                m_locator);
            }
          }
        }
        if (attrUse != null) {
          m_complex.addAttributeUsePair(attrUse);
        }
      }

      // drop the prohibited attributes from the attribute uses
      String protQName[] = null;
      java.util.ArrayList prohList= null;
      // Works on a clone of m_complex's attribute uses and removes at most one matching use per
      // prohibited name. The uses of m_complex are then reset to what remains; with no prohibited
      // names, nothing here runs.
      if (!m_prohibitedQName.isEmpty()) {
        int proh_Size= m_prohibitedQName.size();
        prohList= (java.util.ArrayList)m_complex.getAttributeUse().clone();
        while (--proh_Size >= 0) {
          protQName= (String[])m_prohibitedQName.elementAt(proh_Size);
          String protLN= protQName[1];
          String protNS= protQName[0];
          int k= prohList.size();
          while(--k >= 0) {
            XSCAttributeUse use= (XSCAttributeUse)prohList.get(k);
            XSCAttributeDeclaration aDecl= use.getAttributeDeclaration();
            if (aDecl == null) continue;
            String lName= aDecl.getName();
            String nName= aDecl.getTargetNamespace();
            if (protLN.equals(lName) 
              && ( (protNS == null && protNS == nName)
               || (protNS != null && protNS.equals(nName)))) {
              prohList.remove(k);
              break;
            }
          }
        }
        m_complex.setAttributeUsePairs(new XSCAttributeUse[0]);
        for (int k= 0; k < prohList.size(); k++) {
           XSCAttributeUse m_attrUseTMP= (XSCAttributeUse)prohList.get(k);
           m_complex.addAttributeUsePair(m_attrUseTMP);
        }
      }

        // every required attribute of the base type must still be present
        ArrayList baseUse = ((XSCComplexTypeDefinition)baseTypeDef).getAttributeUse();
        ArrayList extUse = m_complex.getAttributeUse();
        // Each required base attribute is searched for from the end of m_complex's uses. aSize
        // falling below 0 means no use matched, and the error gives only the local name.
        int m_attrUseVec_size2= baseUse.size();
        while (--m_attrUseVec_size2 >= 0) {
          XSCAttributeUse attrUse2 =(XSCAttributeUse)baseUse.get(m_attrUseVec_size2);
          if (attrUse2.isRequired() == false) continue;
          String m_attrName2 = attrUse2.getAttributeDeclaration().getName();
          String m_attrURI2 = attrUse2.getAttributeDeclaration().getTargetNamespace();
          
          int aSize= extUse.size();
          while (--aSize >= 0) {
            XSCAttributeDeclaration aDecl =
                   ((XSCAttributeUse)extUse.get(aSize)).getAttributeDeclaration();
            String m_attrName3 = aDecl.getName();
            String m_attrURI3 = aDecl.getTargetNamespace();
            if ((m_attrName2.equals(m_attrName3)) 
                 && ((m_attrURI2 == null && m_attrURI2 == m_attrURI3)
                        || (m_attrURI2 != null 
                            && m_attrURI2.equals(m_attrURI3)))) {
              break;
            }
          }
          if (aSize < 0) {
            parser.OnError(
              (short) 5946,
              new String[]{m_attrName2},
              m_locator);
          }
        }
        
        // The restriction's own wildcard is set first. A group wildcard is used alone, with its
        // annotation cleared, when there is no own wildcard; otherwise it is intersected into the
        // own wildcard.
        m_complex.setAttributeWildcard(m_wildcard);
        if (attrGroupWildcard != null) {
          if (m_wildcard == null) {
            attrGroupWildcard.setAnnotation(null);
            m_complex.setAttributeWildcard(attrGroupWildcard);
          } else {
            try {
              m_complex.getAttributeWildcard().intersection(attrGroupWildcard);
            } catch (XMLSchemaException ex) {
              parser.OnError(
                (short) 5968,
                m_locator);
            }
          }
        }
        
        // Without a base wildcard, any derived wildcard is reported and removed. With one, the
        // derived wildcard must pass the base's isNSSubset check or an error is reported.
        XSCWildcard wc2 = ((XSCComplexTypeDefinition)baseTypeDef).getAttributeWildcard();
        if (wc2 == null) {
          if (m_complex.getAttributeWildcard() != null) {
            parser.OnError(
              (short) 5943,
              m_locator);
            m_complex.setAttributeWildcard(null);
          }
        } else if (m_complex.getAttributeWildcard() != null) {
          try {
            if (wc2.isNSSubset
                  (m_complex.getAttributeWildcard()) == false) {
              parser.OnError(
                (short) 5967,
                m_locator);
            }
          } catch (XMLSchemaException ex) {
            parser.OnError(
              ex.getErrorCode(),
              ex.getMessage(),
              m_locator);
          }
        }


      
      // Only this successful path passes the real base schema and base type to replaceComplexType;
      // each error path passes nulls.
      super.replaceComplexType(baseSchema, baseTypeDef, parser);
      

    } else {   
      parser.OnError(
        (short) 5936,
        m_locator);
      m_complex.setBaseTypeDefinition(
        new XSCAnyType(parser.namespaceNameList));
      super.setDummyParticle(m_complex, baseSchema);
      super.replaceComplexType(null, null, parser);
    }

    // Reached after the built restriction and after the else branch, so both end in the finished
    // state.
    m_resolved = 2;
    return true;
  }
  
  // particle holding an empty model group, used for mixed content without children
  private final XSCParticle createVoidParticle(XSCSchema curSchema) {
    XSCParticle particle = new XSCParticle(curSchema, m_complex, namespaceNameList);
    try {
      particle.setMinOccurs(1);
      particle.setMaxOccurs(1);
    } catch (XMLSchemaException ex) {}
    XSCModelGroup group = new XSCModelGroup(curSchema, m_complex, namespaceNameList);
    // Compositor 3 with an empty particle list matches the empty-group test in resolve, so a void
    // particle is treated as empty content if it is examined again.
    group.setCompositor(3);
    particle.setTerm(group);
    return particle;
  }
}
