/*
 * Resolves a complex type with simple content derived by restriction, once its base type and any
 * referenced attribute groups can be found in the schema. The constructor stores the parsed
 * pieces, and resolve does the rest in order: it finds the base, picks the simple type to
 * restrict, derives a new simple type, merges attribute uses from the base, the attribute groups
 * and the local declarations, applies prohibitions and wildcards, and then applies facets by
 * variety through three private helpers. m_resolved records progress: 2 means finished, so later
 * calls return true at once, while 0 with a false return means a dependency was not ready and the
 * whole method runs again on a later call. Most problems are reported through parser.OnError and
 * replaced with fallback types such as XSCAnyType and XSCAnySimpleType, so resolution can still
 * finish.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * m_complex, m_namespaceURI, m_localName, m_resolved, m_locator and the two redefine flags are
 * inherited from UnsolvedComplexType and are filled by the constructor.
 */
public class UnsolvedRestrictedSimpleContent extends UnsolvedComplexType{

  /**
   * Attribute uses declared locally; resolve also inserts the uses taken from attribute groups at
   * the front of this vector.
   */
  private Vector m_attrUseVec = new Vector();
  /**
   * Each element is a String[] of {namespace, local name} naming an attribute group. resolve calls
   * size() on it, so the constructor must supply a non-null vector.
   */
  private Vector m_attrGroupVec = null;
  /**
   * Each element is a String[] of {namespace, local name} for an attribute to drop from the
   * inherited uses.
   */
  private Vector m_prohibitedQName = new Vector();
  private XSCWildcard m_wildcard = null;

  private XSCAnnotation m_annotation = null;
  /**
   * m_fixed, m_facets, m_locates and m_facetAnnotation are parallel arrays indexed by facet slot.
   * For example, slot 1 holds the length value, its fixed flag, its locator and its annotation.
   * The helpers read slots 1 to 3 and 6 to 12, so each array must have at least 13 entries.
   */
  private boolean[] m_fixed = null;
  private String[] m_facets = null;
  private Locator[] m_locates = null;
  private XSCAnnotation[] m_facetAnnotation = null;
  /**
   * Each pattern has its locator and annotation at the same position in the two vectors that
   * follow. Errors are reported at the first locator. The helpers call isEmpty() on this vector,
   * so it must not be null.
   */
  private Vector m_patterns = null;
  private Vector m_patternLocates = null;
  private Vector m_patternAnnotation = null;
  /**
   * Enumeration values, kept in parallel with m_enumLocates and m_enumAnnotation in the same way
   * as the pattern vectors.
   */
  private Vector m_enums = null;
  private Vector m_enumLocates = null;
  private Vector m_enumAnnotation = null;
  private boolean m_simpleExist = false;//have a local simpleType
  /**
   * Unresolved form of the local simpleType. When it is null but m_simpleExist is true, resolve
   * uses the content model already on m_complex.
   */
  private UnsolvedSimpleType m_unsolved = null;

  /**
   * baseName is {namespace, local name} of the base type. The vectors and arrays are stored as
   * given, not copied, so later changes made by resolve touch the caller's objects.
   */
  public UnsolvedRestrictedSimpleContent(XSCComplexTypeDefinition complex,
                             String[] baseName,
                             Vector attrUseVec,
                             Vector attrGroupVec,
                             Vector prohibitedQName,
                             XSCWildcard wildcard,
                             XSCAnnotation annotation,
                             boolean[] fixed,
                             String[] facets,
                             Locator[] locates,
                             XSCAnnotation[] facetAnnotation,
                             Vector patterns,
                             Vector patternLocates,
                             Vector patternAnnotation,
                             Vector enums,
                             Vector enumLocates,
                             Vector enumAnnotation,
                             boolean simpleExist,
                             UnsolvedSimpleType unsolved,
                             boolean baseRedefined,
                             boolean typeRedefined,
                             Locator locator){
    m_complex = complex;
    m_namespaceURI = baseName[0];
    m_localName = baseName[1];
    m_attrUseVec = attrUseVec;
    m_attrGroupVec = attrGroupVec;
    m_prohibitedQName = prohibitedQName;
    m_wildcard = wildcard;
    m_annotation = annotation;
    m_fixed = fixed;
    m_facets = facets;
    m_locates = locates;
    m_facetAnnotation = facetAnnotation;
    m_patterns =patterns;
    m_patternLocates = patternLocates;
    m_patternAnnotation = patternAnnotation;
    m_enums = enums;
    m_enumLocates = enumLocates;
    m_enumAnnotation = enumAnnotation;
    m_simpleExist = simpleExist;
    m_unsolved = unsolved;
    m_isRedefineBase = baseRedefined;
    m_isRedefined = typeRedefined;
    m_locator = locator;

    // The inherited flag marks this type as having simple content.
    m_isSimpleContent = true;
  }


  /**
   * Returns true once m_complex has a base type and a content model, even a fallback one. It
   * returns false only when the simple type, the base's completeness check or copying the
   * attribute uses cannot yet be done.
   */
  public final boolean resolve(XSCSchema root, XMLSchemaParser parser)
                                                          throws SAXException{

    if(m_resolved == 2)
      return true;

    // Nothing in this method reads state 1; it is only overwritten by 0 or 2 before returning.
    m_resolved = 1;

    // the type restricts itself
    if((m_complex.getName() != null) &&
       (m_localName.equals(m_complex.getName())) &&
       (((m_namespaceURI == null) && (m_namespaceURI == m_complex.getTargetNamespace())) ||
        ((m_namespaceURI != null) && (m_namespaceURI.equals(m_complex.getTargetNamespace())))) &&
       (!m_isRedefined)){
      // The type is named and its base QName equals its own name and namespace. Both namespaces
      // must be null, or be equal strings. For example, a base {null, "Price"} on a no-namespace
      // type named "Price" matches. Outside a redefine this is an error, and the type falls back
      // to an anyType base with anySimpleType content.
      parser.OnError((short)6127, m_locator);
      m_complex.setBaseTypeDefinition(new XSCAnyType());
      m_complex.setContentModel(new XSCAnySimpleType());

      m_resolved = 2;
      // redefineComplexType is called even on fallback paths, with a null base, so the redefine
      // bookkeeping still runs.
      super.redefineComplexType(null, parser);

      return true;
    }

    // The schema root is searched first. The inherited lookup is tried only when the root has no
    // match and this type is not being redefined.
    XSCDataTypeDefinition base = root.getTypeDefinitionVector(m_namespaceURI, m_localName);
    if((base == null) &&
       (!m_isRedefined)){
      base = super.getTypeDefinition(root);
    }

    // An unknown base becomes a placeholder complex type that carries the base QName and has an
    // unknown simple type as its base. m_complex then uses that same unknown simple type as its
    // content.
    if(base == null){
      parser.OnError((short)6129, m_locator);
      XSCComplexTypeDefinition baseType = new XSCUnknownComplexTypeDefinition(root);
      baseType.setName(m_localName);
      baseType.setTargetNamespace(m_namespaceURI);
      XSCSimpleTypeDefinition simpleType = new XSCUnknownSimpleTypeDefinition();
      baseType.setBaseTypeDefinition(simpleType);
      m_complex.setBaseTypeDefinition(baseType);
      m_complex.setContentModel(simpleType);

      m_resolved = 2;
      super.redefineComplexType(null, parser);

      return true;
    }


    // The base must be a complex type whose content type is SIMPLETYPE. A simple-type base and any
    // other content type both get error 6131 and the anyType fallback.
    if(base.isSimpleTypeDefinition()){
      parser.OnError((short)6131, m_locator);
      m_complex.setBaseTypeDefinition(new XSCAnyType());
      m_complex.setContentModel(new XSCAnySimpleType());

      m_resolved = 2;
      super.redefineComplexType(null, parser);

      return true;
    }
    else if(((XSCComplexTypeDefinition)base).getContentType() != XSCComplexTypeDefinition.SIMPLETYPE){
      parser.OnError((short)6131, m_locator);
      m_complex.setBaseTypeDefinition(new XSCAnyType());
      m_complex.setContentModel(new XSCAnySimpleType());

      m_resolved = 2;
      super.redefineComplexType(null, parser);

      return true;
    }

    // In a redefine, the base found must be at build position 1; otherwise an error names the
    // base, with its namespace when it has one.
    if(m_isRedefined){
      if(((XSCComplexTypeDefinition)base).getBuildPosition() == 1)
        ;
      else if(((XSCComplexTypeDefinition)base).getTargetNamespace() == null)
        parser.OnError((short)6095, new String[] {((XSCComplexTypeDefinition)base).getName()}, m_locator);
      else {
        parser.OnError(
          (short)6096,
          new String[] {((XSCComplexTypeDefinition)base).getTargetNamespace(),
                        ((XSCComplexTypeDefinition)base).getName()},
          m_locator);
      }
    }

    // The base has no base of its own yet, so the resolution of its base type is started here
    // first.
    if(((XSCComplexTypeDefinition)base).getBaseTypeDefinition() == null){
      try{
        super.resolveBaseType(((XSCComplexTypeDefinition)base).getTargetNamespace(),
                              ((XSCComplexTypeDefinition)base).getName(),
                              root, parser);
      }
      catch(XMLSchemaException exception){
        // Inside a redefine the exception is swallowed, and the null check below decides what
        // happens next.
        if(!m_isRedefined){
          parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locator);
          m_complex.setBaseTypeDefinition(new XSCAnyType());
          m_complex.setContentModel(new XSCAnySimpleType());
          m_resolved = 2;
          return true;
        }
      }
      // Still no base after the attempt: m_complex gets an unknown simple type as both its base
      // and its content model.
      if(((XSCComplexTypeDefinition)base).getBaseTypeDefinition() == null){
        parser.OnError((short)6129, m_locator);
        XSCUnknownSimpleTypeDefinition unknown = new XSCUnknownSimpleTypeDefinition(root);
        m_complex.setBaseTypeDefinition(unknown);
        m_complex.setContentModel(unknown);
        super.redefineComplexType(null, parser);
        m_resolved = 2;
        return true;
      }
    }

    XSCSimpleTypeDefinition simpleType = null;
    // Without a local simpleType, the base's simple content is restricted directly.
    if(!m_simpleExist){
      simpleType = (XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)base).getContentModel();
    }
    else {
      if(m_unsolved == null){
        simpleType = (XSCSimpleTypeDefinition)m_complex.getContentModel();
      }
      else{
        // A local simpleType that fails to resolve is replaced by an unknown simple type rather
        // than stopping resolution.
        if(m_unsolved.resolve(root, parser))
          simpleType = m_unsolved.m_simple;
        else
          simpleType = new XSCUnknownSimpleTypeDefinition(root);
      }
      // If the base has no content model yet, simpleType is set to null to defer. Otherwise the
      // local type's base must equal the base's content model; a mismatch reports 6098 but
      // resolution continues.
      if(((XSCComplexTypeDefinition)base).getContentModel() == null){
        simpleType = null;
      }
      else if(simpleType != null && !((XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)base).getContentModel()).equals(simpleType.getBaseTypeDefinition())){
        parser.OnError((short)6098, m_locator);
      }
    }

    // State 0 and false leave m_complex as it was, so a later call repeats every step from the
    // start.
    if(simpleType == null){
      m_resolved = 0;
      return false;
    }

    // A null result means the simple type cannot be restricted; this is reported as 6162 and the
    // anyType fallback is used.
    XSCSimpleTypeDefinition typedef = simpleType.deriveByRestriction();
    if (typedef == null) {
      String typeName = simpleType.getName();
      String space = "";
      // For unnamed or unknown types the message argument is empty. Otherwise it is the type name,
      // with a leading space when the default locale language is "ja". For example, a type "code"
      // gives " code" there and "code" elsewhere.
      if (typeName == null || simpleType instanceof XSCUnknownSimpleTypeDefinition) {
        typeName = "";
        space = "";
      }
      else {
        if (Locale.getDefault().getLanguage().equals("ja")) {
          space = " ";
        }
        else {
          space = "";
        }
      }
      parser.OnError((short)6162, new String[] {space + typeName},
                     m_locator);
      m_complex.setBaseTypeDefinition(new XSCAnyType());
      m_complex.setContentModel(new XSCAnySimpleType());
      super.redefineComplexType(null, parser);
      m_resolved = 2;
      return true;
    }

    // A type derived from a local simpleType is anonymous and takes the target namespace from the
    // parser context.
    if (m_simpleExist) {
      typedef.setTargetNamespace(parser.m_context.m_targetNamespace);
      typedef.setName(null);
    }

    // base type is final for restriction
    if((((XSCComplexTypeDefinition)base).getFinal() & 2) == 2)
      parser.OnError((short)5957, m_locator);

    try{
      // A true result defers resolution. A false result from copyAttributeUses, which copies the
      // base's attribute uses into m_complex, also defers. An exception from either is reported
      // and processing continues.
      if(super.checkCompleteComplex((XSCComplexTypeDefinition)base, parser)){
        m_resolved = 0;
        return false;
      }

      if(!XSCComplexTypeDefinitionFactory.copyAttributeUses((XSCComplexTypeDefinition)base,
                                                            m_complex,
                                                            parser.m_context.m_root)){
        m_resolved = 0;
        return false;
      }
    }
    catch(XMLSchemaException exception){
      parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locator);
    }

    XSCAttributeUse attrUse = null;
    String attrName = null;
    String attrNS = null;
    XSCAttributeDeclaration attrDecl = null;

    // The base and the derived content model are set before the attributes are merged, because the
    // later checks read the base from baseComplex.
    m_complex.setBaseTypeDefinition(base);
    XSCComplexTypeDefinition baseComplex = (XSCComplexTypeDefinition)base;
    m_complex.setContentModel(typedef);

    // localCount is the number of local uses before any group uses are added, so the group uses
    // can be undone if a copy fails.
    int i = m_attrGroupVec.size();
    int localCount = m_attrUseVec.size();
    XSCWildcard attrGroupWildcard = null;
    XSCAttributeGroupDefinition group;
    // Groups are visited from last to first. Each found group's uses are inserted at index 0 of
    // m_attrUseVec.
    while(--i >= 0){
      String[] groupRef = (String[])m_attrGroupVec.elementAt(i);

      group = root.getAttributeGroupDefinitionVector(groupRef[0], groupRef[1]);
      if(group == null)
        group = super.getAttributeGroupDefinition(root, groupRef[0], groupRef[1]);

      // A group that cannot be found is reported, with or without its namespace, and skipped.
      // Resolution goes on without it.
      if(group == null){
          if(groupRef[0] == null)
              parser.OnError((short)5925, new String[] {groupRef[1]}, m_locator);
          else
              parser.OnError((short)5926, groupRef, m_locator);
          continue;
      }

      // When the vector holds uses, a fresh array of that size is passed to copyAttributeUses, and
      // its entries are read below. When the vector is empty but the array is not, the vector is
      // rebuilt from the array. For example, 0 vector entries and 3 array entries give size 3.
      Vector vec = group.getAttributeUseVector();
      XSCAttributeUse[] attrs = group.getAttributeUse();
      int size = vec.size();
      if(size > 0){
        attrs = new XSCAttributeUse[size];
      }
      else if(size == 0){
        if(attrs != null){
          size = attrs.length;
          vec = new Vector(size);
          for(int c = 0; c < size; c++){
            vec.addElement(attrs[c]);
          }
        }
      }

      try{
        if(size > 0){
          if(!XSCComplexTypeDefinitionFactory.copyAttributeUses(m_complex, vec, attrs, root)){
            // The group uses were inserted at the front, so removing from index 0 until the size
            // is back to localCount drops exactly those uses before deferring.
            while(m_attrUseVec.size() > localCount)
              m_attrUseVec.removeElementAt(0);
            m_resolved = 0;
            return false;
          }
        }
      }
      catch(XMLSchemaException exception){
        parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locator);
      }


      // A group use whose name and namespace already appear in m_attrUseVec is reported as a
      // duplicate and nulled, so it is not inserted.
      for(int j = 0; j < size; j++){
        String name = attrs[j].getAttributeDeclaration().getName();
        String uri = attrs[j].getAttributeDeclaration().getTargetNamespace();

        int k = 0;
        int vecSize = m_attrUseVec.size();
        for(k = 0; k < vecSize; k++){
          attrUse = (XSCAttributeUse)m_attrUseVec.elementAt(k);
          attrDecl = attrUse.getAttributeDeclaration();
          if(attrDecl == null) continue;
          attrName = attrDecl.getName();
          attrNS = attrDecl.getTargetNamespace();
          if(name.equals(attrName) &&
             (((uri == null) && (uri == attrNS)) ||
              ((uri != null) && (uri.equals(attrNS))))){

            if(uri == null)
              parser.OnError((short)5904, new String[] {name}, m_locator);
            else
              parser.OnError((short)5908, new String[] {uri, name}, m_locator);
            attrs[j] = null;
            break;
          }
        }
        if(attrs[j] != null)
          m_attrUseVec.insertElementAt(attrs[j], 0);
      }

      // The first group wildcard is cloned, and later group wildcards are intersected into that
      // clone. A failed intersection is reported as 5968.
      XSCWildcard currentWildcard = group.getAttributeWildcard();
      if(currentWildcard != null){
        if(attrGroupWildcard != null){
          try{
            attrGroupWildcard.intersection(currentWildcard);
          }
          catch(XMLSchemaException exception){
            parser.OnError((short)5968, m_locator);
          }
        }
        else
          attrGroupWildcard = XSCWildcardFactory.makeClone(currentWildcard, root);
      }
    }

    m_complex.addAnnotation(m_annotation);

    // Each collected use, local or from a group, is matched by name and namespace against the
    // attribute use pairs copied from the base.
    i = m_attrUseVec.size();
    XSCAttributeUse tempUse = null;
    XSCAttributeDeclaration tempDecl = null;
    while(--i >= 0){
      attrUse = (XSCAttributeUse)m_attrUseVec.elementAt(i);
      attrDecl = attrUse.getAttributeDeclaration();
      attrName = attrDecl.getName();
      attrNS = attrDecl.getTargetNamespace();

      Vector tempVec = m_complex.getAttributeUsePairsVector();
      int size = tempVec.size();
      int j;
      for(j = 0; j < size; j++){
        tempUse = (XSCAttributeUse)tempVec.elementAt(j);
        tempDecl = tempUse.getAttributeDeclaration();
        if(tempDecl == null) continue;
        String name = tempDecl.getName();
        String uri = tempDecl.getTargetNamespace();
        if(attrName.equals(name) &&
           (((attrNS == null) && (attrNS == uri)) ||
            ((attrNS != null) && (attrNS.equals(uri))))){

          // A match checks that the use is a valid restriction of the inherited one. The matched
          // entry is then removed from the scanned vector, and the local use is added through
          // addAttributeUsePair.
          parser.m_context.checkRestrictedAttrDecl(attrUse, tempUse, m_locator);
          tempVec.removeElementAt(j);
          break;
        }
      }

      // j == size means no inherited use matched. Such a use is kept only if the base's attribute
      // wildcard admits it; otherwise it is reported and dropped.
      if((j == size) &&
         (!super.isAttrIncludeWildcard(attrUse, baseComplex.getAttributeWildcard()))){
        if(attrNS == null)
          parser.OnError((short)5961, new String[] {attrName}, m_locator);
        else
          parser.OnError((short)5962, new String[] {attrNS, attrName}, m_locator);
        attrUse = null;
      }
      if(attrUse != null)
        m_complex.addAttributeUsePair(attrUse);
    }


    // Each prohibited QName removes at most one matching use, found by scanning a clone of the
    // current pairs from the end.
    i = m_prohibitedQName.size();
    String[] prohibited = null;
    String uri;
    if(i > 0){
      Vector tempVec = (Vector)m_complex.getAttributeUsePairsVector().clone();
      int size;
      while(--i >= 0){
        prohibited = (String[])m_prohibitedQName.elementAt(i);
        size = tempVec.size();
        while(--size >= 0){
          tempUse = (XSCAttributeUse)tempVec.elementAt(size);
          tempDecl = tempUse.getAttributeDeclaration();
          if(tempDecl == null) continue;
          uri = tempDecl.getTargetNamespace();
          if((prohibited[1].equals(tempDecl.getName())) &&
             (((prohibited[0] == null) && (prohibited[0] == uri)) ||
              ((prohibited[0] != null) && (prohibited[0].equals(uri))))){
            tempVec.removeElementAt(size);
            break;
          }
        }
      }

      // The pairs are reset to an empty array and the remaining uses are added back in their
      // existing order.
      m_complex.setAttributeUsePairs(new XSCAttributeUse[0]);
      size = tempVec.size();
      for(i = 0; i < size; i++){
        m_complex.addAttributeUsePair((XSCAttributeUse)tempVec.elementAt(i));
      }
    }

    // every required attribute of the base must remain
    Vector baseVec = baseComplex.getAttributeUsePairsVector();
    // For each required use of the base, a use with the same name and namespace must still be
    // present after the prohibitions. Otherwise 5946 is reported with the attribute name.
    Vector currentVec = m_complex.getAttributeUsePairsVector();
    i = baseVec.size();
    while(--i >= 0){
        tempUse = (XSCAttributeUse)baseVec.elementAt(i);
        if(!tempUse.isRequired()) continue;
        attrUse = tempUse;

      attrName = attrUse.getAttributeDeclaration().getName();
      attrNS = attrUse.getAttributeDeclaration().getTargetNamespace();

      int j1 = currentVec.size();
      while(--j1 >= 0){
        attrDecl = ((XSCAttributeUse)currentVec.elementAt(j1)).getAttributeDeclaration();
        String name = attrDecl.getName();
        String ns = attrDecl.getTargetNamespace();
        if(attrName.equals(name) &&
           (((attrNS == null) && (attrNS == ns)) ||
            ((attrNS != null) && (attrNS.equals(ns)))))
          break;
      }

      if(j1 < 0)
        parser.OnError((short)5946, new String[] {attrName}, m_locator);
    }

    // The local wildcard is set first. Group wildcards then either replace it when it is absent,
    // with their annotation cleared, or are intersected into it.
    m_complex.setAttributeWildcard(m_wildcard);
    if(attrGroupWildcard != null){
      if(m_wildcard == null){
        attrGroupWildcard.setAnnotation(null);
        m_complex.setAttributeWildcard(attrGroupWildcard);
      }
      else{
        try{
          m_complex.getAttributeWildcard().intersection(attrGroupWildcard);
        }
        catch(XMLSchemaException exception){
          parser.OnError((short)5968, m_locator);
        }
      }
    }

    // If the base has no wildcard, any derived wildcard is reported and removed. If both have one,
    // they are intersected. If only the base has one, a clone of it is inherited.
    XSCWildcard wild = baseComplex.getAttributeWildcard();
    if(wild == null){
      if(m_complex.getAttributeWildcard() != null){
        parser.OnError((short)5943, m_locator);
        m_complex.setAttributeWildcard(null);
      }
    }
    else if(m_complex.getAttributeWildcard() != null){
      try{
        m_complex.getAttributeWildcard().intersection(wild);
      }
      catch(XMLSchemaException exception){
        parser.OnError((short)5969, m_locator);
      }
    }
    else{
      m_complex.setAttributeWildcard(XSCWildcardFactory.makeClone(wild, root));
    }

    // variety: 2 atomic, 3 list, 4 union
    if(typedef.getVariety() == 2)
      setAtomicFacets(typedef, parser);
    else if(typedef.getVariety() == 3)
      setListFacets(typedef, parser);
    else if(typedef.getVariety() == 4)
      setUnionFacets(typedef, parser);

    // This call comes after the content and attributes are final, and uses the real base.
    super.redefineComplexType(base, parser);

    // The containing element declaration is validated only for a local simpleType with no unsolved
    // part, whose content model was already set on m_complex.
    XMLSchemaComponent parent = m_complex.getParent();
    if((parent instanceof XSCElementDeclaration) &&
        m_simpleExist &&
        (m_unsolved == null))
      super.validateElementDecl((XSCElementDeclaration)parent, parser);

    m_resolved = 2;

    return true;
  }

  /**
   * Applies every facet slot except 4 and 5. Each facet error is reported at that facet's own
   * locator, and the next facet is still tried.
   */
  private final void setAtomicFacets(XSCSimpleTypeDefinition typedef, XMLSchemaParser parser)
                                                                  throws SAXException{

      // Slots 1 to 3 hold length, minLength and maxLength, and slot 6 holds whiteSpace.
      if(m_facets[1] != null){
          try{
              typedef.setLengthFacet(m_facets[1], m_fixed[1], m_facetAnnotation[1]);
          }
          catch(XMLSchemaException exception){
              parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[1]);
          }
      }

      if(m_facets[2] != null){
          try{
              typedef.setMinLengthFacet(m_facets[2], m_fixed[2], m_facetAnnotation[2]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[2]);
          }
      }

      if(m_facets[3] != null){
          try{
              typedef.setMaxLengthFacet(m_facets[3], m_fixed[3], m_facetAnnotation[3]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[3]);
          }
      }


      if (m_facets[6] != null) {
          try{
              typedef.setWhiteSpaceFacet(m_facets[6], m_fixed[6], m_facetAnnotation[6]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[6]);
          }
      }

      // Slots 7 to 10 hold the inclusive and exclusive bounds, and slots 11 and 12 hold
      // totalDigits and fractionDigits.
      if(m_facets[7] != null){
          try{
              typedef.setMaxInclusiveFacet(m_facets[7], m_fixed[7], m_facetAnnotation[7]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[7]);
          }
      }


      if(m_facets[8] != null){
          try{
              typedef.setMaxExclusiveFacet(m_facets[8], m_fixed[8], m_facetAnnotation[8]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[8]);
          }
      }


      if(m_facets[9] != null){
          try{
              typedef.setMinExclusiveFacet(m_facets[9], m_fixed[9], m_facetAnnotation[9]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[9]);
          }
      }


      if(m_facets[10] != null){
          try{
              typedef.setMinInclusiveFacet(m_facets[10], m_fixed[10], m_facetAnnotation[10]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[10]);
          }
      }


      if(m_facets[11] != null){
          try{
              typedef.setTotalDigitsFacet(m_facets[11], m_fixed[11], m_facetAnnotation[11]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[11]);
          }
      }


      if(m_facets[12] != null){
          try{
              typedef.setFractionDigitsFacet(m_facets[12], m_fixed[12], m_facetAnnotation[12]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[12]);
          }
      }


      // All patterns are set in one call, and any error is reported at the first pattern's
      // locator.
      if(!m_patterns.isEmpty()){
          try{
              typedef.setPatternFacet(m_patterns, m_patternAnnotation);
          }
           catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), (Locator)m_patternLocates.elementAt(0));
          }
      }

      if(!m_enums.isEmpty()){
          // When the base primitive type code is 3, enumerations are not applied, and 6033 is
          // reported at the first enumeration's locator.
          if(typedef.getBasePrimitiveType() != 3){
              try{
                  typedef.setEnumerationFacet(m_enums, m_enumAnnotation);
              }
              catch(XMLSchemaException exception){
                parser.OnError(exception.getErrorCode(), exception.getMessage(), (Locator)m_enumLocates.elementAt(0));
              }
          }
          else
              parser.OnError((short)6033, (Locator)m_enumLocates.elementAt(0));
      }

    }

    /**
     * Applies the length facets, whiteSpace, patterns and enumerations to a list type. Slots 7 to
     * 12 are only reported as errors and never applied.
     */
    private final void setListFacets(XSCSimpleTypeDefinition typedef, XMLSchemaParser parser)
                                                                    throws SAXException{
      if(m_facets[1] != null){
          try{
              typedef.setLengthFacet(m_facets[1], m_fixed[1], m_facetAnnotation[1]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[1]);
          }
      }

      if(m_facets[2] != null){
          try{
              typedef.setMinLengthFacet(m_facets[2], m_fixed[2], m_facetAnnotation[2]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[2]);
          }
      }

      if(m_facets[3] != null){
          try{
              typedef.setMaxLengthFacet(m_facets[3], m_fixed[3], m_facetAnnotation[3]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[3]);
          }
      }

      if(m_facets[6] != null){
          try{
              typedef.setWhiteSpaceFacet(m_facets[6], m_fixed[6], m_facetAnnotation[6]);
          }
          catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), m_locates[6]);
          }
      }

      if(!m_patterns.isEmpty()){
          try{
              typedef.setPatternFacet(m_patterns, m_patternAnnotation);
          }
           catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), (Locator)m_patternLocates.elementAt(0));
          }
      }

      if(!m_enums.isEmpty()){
          if(typedef.getBasePrimitiveType() != 3){
              try{
                  typedef.setEnumerationFacet(m_enums, m_enumAnnotation);
              }
              catch(XMLSchemaException exception){
                parser.OnError(exception.getErrorCode(), exception.getMessage(), (Locator)m_enumLocates.elementAt(0));
              }
          }
          else
              parser.OnError((short)6033, (Locator)m_enumLocates.elementAt(0));
      }

      // facets not applicable to a list
      if(m_facets[7] != null)
        parser.OnError((short)6144, m_locates[7]);
      if(m_facets[8] != null)
        parser.OnError((short)6144, m_locates[8]);
      if(m_facets[9] != null)
        parser.OnError((short)6144, m_locates[9]);
      if(m_facets[10] != null)
        parser.OnError((short)6144, m_locates[10]);
      if(m_facets[11] != null)
        parser.OnError((short)6144, m_locates[11]);
      if(m_facets[12] != null)
        parser.OnError((short)6144, m_locates[12]);
    }


    /**
     * Only patterns and enumerations apply to a union type. Every other facet slot that is set is
     * reported as 6163 at its own locator.
     */
    private final void setUnionFacets(XSCSimpleTypeDefinition typedef, XMLSchemaParser parser)
                                                                     throws SAXException{

      if(!m_patterns.isEmpty()){
          try{
              typedef.setPatternFacet(m_patterns, m_patternAnnotation);
          }
           catch(XMLSchemaException exception){
            parser.OnError(exception.getErrorCode(), exception.getMessage(), (Locator)m_patternLocates.elementAt(0));
          }
      }

      if(!m_enums.isEmpty()){
          if(typedef.getBasePrimitiveType() != 3){
              try{
                  typedef.setEnumerationFacet(m_enums, m_enumAnnotation);
              }
              catch(XMLSchemaException exception){
                parser.OnError(exception.getErrorCode(), exception.getMessage(), (Locator)m_enumLocates.elementAt(0));
              }
          }
          else
              parser.OnError((short)6033, (Locator)m_enumLocates.elementAt(0));
      }

      // facets not applicable to a union
      if(m_facets[1] != null)
        parser.OnError((short)6163, m_locates[1]);
      if(m_facets[2] != null)
        parser.OnError((short)6163, m_locates[2]);
      if(m_facets[3] != null)
        parser.OnError((short)6163, m_locates[3]);
      if(m_facets[6] != null)
        parser.OnError((short)6163, m_locates[6]);
      if(m_facets[7] != null)
        parser.OnError((short)6163, m_locates[7]);
      if(m_facets[8] != null)
        parser.OnError((short)6163, m_locates[8]);
      if(m_facets[9] != null)
        parser.OnError((short)6163, m_locates[9]);
      if(m_facets[10] != null)
        parser.OnError((short)6163, m_locates[10]);
      if(m_facets[11] != null)
        parser.OnError((short)6163, m_locates[11]);
      if(m_facets[12] != null)
        parser.OnError((short)6163, m_locates[12]);
    }
}
