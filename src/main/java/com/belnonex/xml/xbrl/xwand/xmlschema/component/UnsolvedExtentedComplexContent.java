/*
 * Resolves a complex type's xs:extension once its base type and referenced attribute groups can be
 * found, using the particle, attribute uses, attribute group references, wildcard and annotation
 * captured at parse time. resolve looks up the base, reports problems through the parser and, for
 * several of them, substitutes an anyType or unknown base with a dummy particle so processing can
 * go on. It then merges the base and extension content models, attribute uses and wildcards into
 * the target complex type and hands the result to replaceComplexType. The field m_resolved carries
 * state across calls: 2 means finished, 1 marks a resolution in progress, and 0 goes with a false
 * return so the caller can retry after other components complete.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * TYPE: UnsolvedExtentedComplexContent
 *
 * PURPOSE: for unsolved xs:extension definition
 *
 */
public class UnsolvedExtentedComplexContent extends UnsolvedComplexType {
  private XSCParticle extensionParticle = null;
  /**
   * Kept as the caller's Vector, not a copy; resolve inserts attribute uses from referenced groups
   * at its front, so its size grows during a successful pass.
   */
  private Vector      attributeUses = null;
  /**
   * Each element is read as a QualifiedNameParts naming a referenced attribute group.
   */
  private Vector      attributeGroupRefs = null;
  private XSCWildcard attributeWildcard = null;
  private XSCAnnotation annotation = null;

  /**
   * namespace must hold at least two entries: index 0 is the base type's namespace URI, interned
   * through the shared list, and index 1 is its local name.
   */
  public UnsolvedExtentedComplexContent(
    XSCComplexTypeDefinition complex,
    String[] namespace,
    XSCParticle extensionParticle,
    Vector attributeUses,
    Vector attributeGroupRefs,
    XSCWildcard attributeWildcard,
    XSCAnnotation annotation,
    boolean isRedefineBase,
    boolean isRedefined,
    Locator locator) {

    super(complex.namespaceNameList);

    m_complex = complex;

    m_namespaceURI = namespaceNameList.intern(namespace[0]);
    m_localName = namespace[1];

    this.extensionParticle = extensionParticle;
    this.attributeUses = attributeUses;
    this.attributeGroupRefs = attributeGroupRefs;
    this.attributeWildcard = attributeWildcard;
    this.annotation = annotation;
    this.m_isRedefineBase = isRedefineBase;
    this.m_isRedefined = isRedefined;
    this.m_locator = locator;
  }

  /*
   * Returns false if the resolution depends on other components
   * that are not complete yet; otherwise the extension is resolved
   * and true is returned.
   */
  public final boolean resolve(XSCSchema referenced, XMLSchemaParser parser)
    throws SAXException {

    // Maps the interned namespace to the string compared below against the XML Schema namespace
    // and the complex type's target namespace.
    String baseurl = (String) namespaceNameList.get(m_namespaceURI);

    /* check if already resolved */
    if(m_resolved == 2) {
      // A second call after full resolution does nothing more, so resolve can be called repeatedly
      // by a driver loop.
      return true;
    } else {
      m_resolved = 1;
    }

    XSCDataTypeDefinition basetype = null;

    /* check base complex type */
    if(!"http://www.w3.org/2001/XMLSchema".equals(baseurl)) {
      // Bases outside the XML Schema namespace come from an imported or included schema; if none
      // is found, the content is marked unknown and resolution ends as finished.
      referenced = super.getReferencedSchema();
      if(referenced == null) {
        parser.OnError((short) 5937, m_locator);
        super.setUnknownComplexContent(null, parser);
        m_resolved = 2;
        return true;
      }
    } else {
      referenced = m_schema;
    }

    // Detects a type extending itself: same local name and same namespace (both null or equal
    // strings), unless the type is being redefined, where that reference is allowed.
    if ((m_complex.getName() != null && m_localName.equals(m_complex.getName())) &&
        ( ((baseurl == null) && (baseurl == m_complex.getTargetNamespace())) ||
        ((baseurl != null) && baseurl.equals(m_complex.getTargetNamespace()))) && !m_isRedefined) {
      /* Self base reference */
      parser.OnError((short) 5934, m_locator);
      m_complex.setBaseTypeDefinition(
          new AnyTypeDefinition(parser.namespaceNameList));
      super.setDummyParticle(m_complex, referenced);
      super.replaceComplexType(null, null, parser);
      m_resolved = 2;
      return true;
    }

    // Looks in the referenced schema first and falls back to the superclass lookup only when that
    // fails.
    basetype = referenced.findTypeDefinition(baseurl, m_localName);
    if(basetype == null) {
      basetype = super.getTypeDefinition(referenced);
    }

    // anyType overrides any lookup result because it is created fresh on each request rather than
    // stored in a schema.
    if("http://www.w3.org/2001/XMLSchema".equals(baseurl)
       && "anyType".equals(m_localName)) {
      /* anyType is generated on demand */
      basetype = new AnyTypeDefinition(parser.namespaceNameList);
    }

    if (basetype == null) {
      parser.OnError((short) 5937, m_locator);
      super.setUnknownComplexContent(null, parser);
      m_resolved = 2;
      return true;
    }

    // Extending a simple type through complex content is rejected, and the type falls back to an
    // anyType base with a dummy particle.
    if (basetype.isSimpleTypeDefinition()) {
      /* basetype must be complex */
      parser.OnError((short) 5935, m_locator);
      m_complex.setBaseTypeDefinition(
          new AnyTypeDefinition(parser.namespaceNameList));
      super.setDummyParticle(m_complex, referenced);
      super.replaceComplexType(null, null, parser);
      m_resolved = 2;
      return true;
    }

    if(m_isRedefined) {
      // Under redefine, a flags value other than 1 is reported, with the namespace in the message
      // only when the base has one.
      if(((XSCComplexTypeDefinition)basetype).getFlags() != 1) {
        if(((XSCComplexTypeDefinition)basetype).getTargetNamespace() == null) {
          parser.OnError((short) 6095,
                         new String[] { ((XSCComplexTypeDefinition)basetype).getName() },
                         m_locator);
        } else {
        parser.OnError((short) 6096,
                       new String[] { ((XSCComplexTypeDefinition)basetype).getTargetNamespace(),
                                      ((XSCComplexTypeDefinition)basetype).getName() },
                       m_locator);
        }
      }
    }

    /* first solve basetype */
    if (((XSCComplexTypeDefinition)basetype).getBaseTypeDefinition() == null) {
      // A base that has no base of its own yet is resolved first, so its content and attributes
      // are complete before they are copied.
      try {
        super.resolveBaseType(
            ((XSCComplexTypeDefinition)basetype).getTargetNamespace(),
            ((XSCComplexTypeDefinition)basetype).getName(),
            referenced,
            parser);
      } catch (XMLSchemaException wse) {
        // Outside redefine a failure ends resolution with an anyType base; under redefine the
        // error is not reported here and processing continues to the null check below.
        if(!m_isRedefined) {
          parser.OnError(wse.getErrorCode(), wse.getMessage(), m_locator);
          m_complex.setBaseTypeDefinition(
              new AnyTypeDefinition(parser.namespaceNameList));
          super.setDummyParticle(m_complex, referenced);
          m_resolved = 2;
          return true;
        }
      }
    }

    // If the base still has no base type after that attempt, an UnknownComplexTypeDefinition
    // stands in for it.
    if (((XSCComplexTypeDefinition)basetype).getBaseTypeDefinition() == null) {
      parser.OnError((short) 5937, m_locator);
      UnknownComplexTypeDefinition unknown = new UnknownComplexTypeDefinition(referenced, parser.namespaceNameList);
      m_complex.setBaseTypeDefinition(unknown);
      super.setDummyParticle(m_complex, referenced);
      super.replaceComplexType(null, null, parser);
      m_resolved = 2;
      return true;
    }

    // A base with simple content cannot be extended by a type that declares its own content model.
    if (((XSCComplexTypeDefinition)basetype).getContentType() == XSCComplexTypeDefinition.SIMPLETYPE &&
        m_complex.getContentModel() != null) {
      parser.OnError((short) 5936, m_locator);
      m_complex.setBaseTypeDefinition(
          new AnyTypeDefinition(parser.namespaceNameList));
      super.setDummyParticle(m_complex, referenced);
      super.replaceComplexType(null, null, parser);
      m_resolved = 2;
      return true;
    }

    // Only bit 1 of the final value is tested here; the error is reported but resolution goes on.
    if ((((XSCComplexTypeDefinition)basetype).getFinal() & 1) == 1) {
      /* can't extend a base type with final="extension" */
      parser.OnError((short) 5955, m_locator);
    }

    try {
      /* partial resolve problem */
      if(super.checkCompleteComplex((XSCComplexTypeDefinition)basetype, parser)) {
        // When checkCompleteComplex returns true the base is not complete yet, so the state is
        // reset to 0 and false tells the caller to retry later.
        m_resolved = 0;
        return false;
      }

      // Copying the base's attribute uses can also be deferred; a false result resets the state
      // the same way.
      if (!XSCComplexTypeDefinitionFactory.copyAttributeUses((XSCComplexTypeDefinition)basetype, m_complex, parser.m_context.m_root)) {
       m_resolved = 0;
       return false;
      }
    } catch (XMLSchemaException wse) {
      parser.OnError(wse.getErrorCode(), wse.getMessage(), m_locator);
    }

    /* partial resolve problem end */

    m_complex.setBaseTypeDefinition(basetype);

    /* add content model to compositor if there is a content model
     * else set local content model as content model.
     */
    XSCComplexTypeDefinition basecomplex = (XSCComplexTypeDefinition)basetype;
    // An empty group does not count as extension content: compositor 3 or 1 with no particles is
    // dropped, while compositor 2 with no particles is dropped only when its particle has
    // minOccurs 0.
    if(extensionParticle != null && extensionParticle.getTerm() instanceof XSCModelGroup) {
      XSCModelGroup ugroup = (XSCModelGroup)extensionParticle.getTerm();
      int compositor = ugroup.getCompositor();
      if((compositor == 3 || compositor == 1)
           && (ugroup.getParticleVector().isEmpty())) {
        extensionParticle = null;
      } else if(compositor == 2 && extensionParticle.getMinOccurs() == 0 &&
                (ugroup.getParticleVector().isEmpty())) {
        extensionParticle = null;
      }
    }

    // With no extension content, the result takes its content from the base: nothing for an empty
    // base unless the type is mixed, the base's simple content model, or a copy of the base's
    // element or mixed model.
    if(extensionParticle == null) {
      switch(basecomplex.getContentType()) {
      case XSCComplexTypeDefinition.EMPTY:
        if(m_complex.getContentType() != XSCComplexTypeDefinition.MIXED) {
          m_complex.setContent(1, null);
        }
        break;
      case XSCComplexTypeDefinition.SIMPLETYPE:
        m_complex.setContent(2,
                                    basecomplex.getContentModel());
        break;
      case XSCComplexTypeDefinition.ELEMENT_ONLY:
      case XSCComplexTypeDefinition.MIXED:
        try {
          /* allow resolve problem */
          if(!XSCComplexTypeDefinitionFactory.copyContentModel(basecomplex, m_complex, referenced)) {
            m_resolved = 0;
            return false;
          }
          /* allow resolve problem end */
        } catch (XMLSchemaException wse) {
          parser.OnError(wse.getErrorCode(), wse.getMessage(), m_locator);
          super.setDummyParticle(m_complex, referenced);
        }
      }
    } else {
      // With extension content, an empty base simply takes the extension particle, while
      // element-only and mixed bases are merged below.
      switch(basecomplex.getContentType()) {
      case XSCComplexTypeDefinition.EMPTY:
        /* the extension's particle becomes the content model */
        m_complex.setContentModel(extensionParticle);
        break;
      case XSCComplexTypeDefinition.ELEMENT_ONLY:
      case XSCComplexTypeDefinition.MIXED:
      {

        try {
          /* allow partial resolve problem */
          if (!XSCComplexTypeDefinitionFactory.copyContentModel(basecomplex, m_complex, referenced)) {
            m_resolved = 0;
            return false;
          }
        } catch (XMLSchemaException wse) {
          parser.OnError(wse.getErrorCode(), wse.getMessage(), m_locator);
          super.setDummyParticle(m_complex, referenced);
        }

        /* Now we have a valid basetype, and a valid extension, but the merge is not allowed
         * if the compositor is all because it may ends up with invalid contentmodel
         */
        XMLSchemaComponent bterm = ((XSCParticle)basecomplex.getContentModel()).getTerm();
        XMLSchemaComponent xterm = extensionParticle.getTerm();

        // Merging is reported when either side uses an ALL compositor, since combining it would
        // not give a valid content model; the merge still proceeds.
        if((bterm instanceof XSCModelGroup && ((XSCModelGroup)bterm).getCompositor() == XSCModelGroup.ALL) ||
           (xterm instanceof XSCModelGroup && ((XSCModelGroup)xterm).getCompositor() == XSCModelGroup.ALL)) {
         parser.OnError((short) 6089,m_locator);
        }

        // The merged model is a new group with compositor 3 holding the base model first and the
        // extension particle second, wrapped in a particle with minOccurs and maxOccurs of 1.
        XSCParticle adapter = new XSCParticle(referenced, m_complex, parser.namespaceNameList);
        XSCModelGroup group = new XSCModelGroup(referenced, m_complex, parser.namespaceNameList);
        try {
          adapter.setMaxOccurs(1);
          adapter.setMinOccurs(1);
        } catch (XMLSchemaException minmaxE) {
        }
        adapter.setTerm(group);
        group.setCompositor(3);

        if (m_complex.getContentModel() != null) {
          group.addParticle((XSCParticle) m_complex.getContentModel());
        }
        group.addParticle(extensionParticle);
        m_complex.setContentModel(adapter);
        break;
      }
      }
    }

    /* the extension must keep the content type 3 of the basetype */
    if(basecomplex.getContentType() == XSCComplexTypeDefinition.ELEMENT_ONLY &&
       m_complex.getContentType() != XSCComplexTypeDefinition.ELEMENT_ONLY) {
      // An extension may not change an element-only base into another content type; mixed bases
      // are checked the same way next.
      parser.OnError((short) 5939, m_locator);
    }

    /* the extension must keep the content type 4 of the basetype */
    if(basecomplex.getContentType() == XSCComplexTypeDefinition.MIXED &&
       m_complex.getContentType() != XSCComplexTypeDefinition.MIXED) {
      parser.OnError((short) 5940, m_locator);
    }

    /* process all attributeGroup */
    QualifiedNameParts nameparts = null;
    XSCAttributeGroupDefinition attrG = null;
    XSCSchema attrSchema = null;
    // Groups are visited from the last reference to the first, and localCount records how many
    // attribute uses were declared locally before any group adds to the vector.
    int i = attributeGroupRefs.size();
    int localCount = attributeUses.size();
    XSCWildcard added = null;
    String attrstr = null;
    while(--i >= 0) {
      nameparts = (QualifiedNameParts)attributeGroupRefs.elementAt(i);

      attrSchema = super.getReferencedSchema(nameparts.getLocalName());
      attrG = null;
      if(attrSchema != null) {
        attrG = attrSchema.findAttributeGroupDefinition(nameparts.getLocalName(), nameparts.getNamespace());
      }

      if(attrG == null) attrG = super.getAttributeGroupDefinition(nameparts.getLocalName(), nameparts.getNamespace(), attrSchema);
      // A missing group is reported with just the namespace when the local name is null, else with
      // the full name parts, and is then skipped.
      if(attrG == null) {
        if(nameparts.getLocalName() == null) {
          parser.OnError((short) 5925, new String[] { nameparts.getNamespace() }, m_locator);
        } else {
          parser.OnError((short) 5926, nameparts.getNameParts(), m_locator);
        }
        continue;
      }

      ArrayList al = attrG.getAttributeUse();
      int len = al.size();
      XSCAttributeUse[] aset = new XSCAttributeUse[len];
      if(len > 0) {
        try {
          if (!XSCComplexTypeDefinitionFactory.copyAttributeUseList(m_complex, al, aset, attrSchema)) {
            // On a deferred copy, inserted group uses sit at the front, so removing from index 0
            // until the size is back to localCount restores the original list: with 2 local uses
            // and 3 inserted, three removals leave the 2 local ones.
            while(attributeUses.size() > localCount) {
              attributeUses.removeElementAt(0);
            }
            m_resolved = 0;
            return false;
          }
        }
        catch (XMLSchemaException ex) {
          parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
        }
      }

      // Each group attribute is compared by name and namespace against every use collected so far,
      // local or from earlier groups; a match is reported and that group attribute is not added.
      for(int j=0; j<len; j++) {
        attrstr = aset[j].getAttributeDeclaration().getName();
        String targetNamespace = aset[j].getAttributeDeclaration().getTargetNamespace();
        for(int k=0,ksz=attributeUses.size(); k<ksz; k++) {
          XSCAttributeDeclaration d = ((XSCAttributeUse)attributeUses.elementAt(k)).getAttributeDeclaration();
          if(d==null) continue;
          if(attrstr.equals(d.getName()) && (((targetNamespace == null) && (targetNamespace == d.getTargetNamespace())) ||
             ((targetNamespace != null) && targetNamespace.equals(d.getTargetNamespace())))) {
            if(targetNamespace == null) {
              parser.OnError((short) 5953, new String[] { attrstr }, m_locator);
            } else {
              parser.OnError((short) 5952,
                             new String[] { targetNamespace, attrstr }, m_locator);
            }
            aset[j] = null; /* prohibited by [src-ct.5] */
            break;
          }
        }

        if(aset[j] != null) {
          /* append at top so that defined by prior one map. */
          this.attributeUses.insertElementAt(aset[j], 0);
        }
      }

      // Wildcards from several groups are intersected into one copy; the first is copied so the
      // group's own wildcard is not changed by later intersections.
      XSCWildcard wc = attrG.getAttributeWildcard();
      if(wc != null) {
        if(added != null) {
          try {
            added.intersectWith(wc);
          } catch (XMLSchemaException wse) {
            /* two attribute group has different wildcard */
            parser.OnError((short) 5968, m_locator);
          }
        } else {
          added = XSCWildcardFactory.copy(wc, attrSchema);
        }
      }
    } // end global attribute group

    m_complex.addAnnotation(annotation);

    i = attributeUses.size();

    /* [src-no-attr-con] */
    ArrayList localMap = m_complex.getAttributeUse();

    // Collected uses are added to the complex type only if no use already on it has the same name
    // and namespace; clashes are reported and that use is dropped.
    while(--i >= 0) {

      XSCAttributeUse au = (XSCAttributeUse)attributeUses.elementAt(i);

      attrstr = au.getAttributeDeclaration().getName();
      String targetNamespace = au.getAttributeDeclaration().getTargetNamespace();

      int ksz = localMap.size();
      k_loop:for(int k=0; k<ksz; k++) {
        XSCAttributeDeclaration d = ((XSCAttributeUse)localMap.get(k)).getAttributeDeclaration();
        if(d == null) continue;

        /* [src-ct.5] */
        if(attrstr.equals(d.getName()) && (((targetNamespace == null) && (targetNamespace == d.getTargetNamespace())) ||
           ((targetNamespace != null) && targetNamespace.equals(d.getTargetNamespace())))) {
          if(targetNamespace == null) {
            parser.OnError((short) 5953, new String[] { attrstr }, m_locator);
          } else {
            parser.OnError((short) 5952,
                           new String[] { targetNamespace, attrstr }, m_locator);
          }
          au = null;
          break k_loop;
        }
      }

      if(au != null) {
        m_complex.addAttributeUse(au);
      }
    }

    // If only groups supplied a wildcard, their intersection becomes the local wildcard without an
    // annotation; if a local wildcard exists too, it is checked as a subset of the base's wildcard
    // and then intersected with the groups' wildcard.
    if(added != null) {
      if(attributeWildcard == null) {
        added.setAnnotation((XSCAnnotation) null);
        attributeWildcard = added;
      } else {
        try {
          XSCWildcard copy=basecomplex.getAttributeWildcard();
          if(copy != null) {
            if(!attributeWildcard.isSubsetOf(copy)) {
              parser.OnError((short) 5954, m_locator);
            }
          }
        }
        catch (XMLSchemaException ex) {
          parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
        }

        try {
          attributeWildcard.intersectWith(added);
        } catch (XMLSchemaException wse) {
          parser.OnError((short) 5968,
                         m_locator);
        }
      }
    }

    // check at last, because the basetype may not be resolved until the end of this method.
    XSCWildcard basewc = basecomplex.getAttributeWildcard();

    // The base wildcard is combined last, after the base is complete: union with the local
    // wildcard, or a copy of the base one when there is no local wildcard.
    if(basewc == null) {
      if(attributeWildcard != null) {
        m_complex.setAttributeWildcard(attributeWildcard);
      }
    } else {
      if(attributeWildcard != null) {
        try {
          attributeWildcard.unionWith(basewc);
          m_complex.setAttributeWildcard(attributeWildcard);
        } catch (XMLSchemaException wse) {
          /* the namespace constraint is cleared */
          parser.OnError((short) 5969, m_locator);
          // If the union fails, the namespace constraint is cleared so the type still gets a
          // wildcard.
          attributeWildcard.setNamespaceNames((String[])null);
          m_complex.setAttributeWildcard(attributeWildcard);
        }
      } else {
        m_complex.setAttributeWildcard(XSCWildcardFactory.copy(basewc, referenced));
      }
    }

    // Only this path passes the resolved base to replaceComplexType; the error paths above pass
    // null for both schema and base.
    super.replaceComplexType(referenced, basetype, parser);

    m_resolved = 2;
    return true;
  }
}
