/*
 * Builds attribute group definitions from XML Schema attributeGroup elements as a SAX handler.
 * create reads a named definition's attributes, and getRefString reads a ref-only attributeGroup
 * nested in another group and returns its resolved name. startElement then handles the children:
 * annotation first, then attributes and group references, then at most one anyAttribute, with
 * m_contentExist tracking that order. poped records definitions found in redefine content in the
 * context. reset must run before an instance is reused, which is how the nested factory fields are
 * recycled.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCAttributeGroupDefinitionFactory
  extends StackableContentHandlerImpl implements
  XMLSchemaComponentFactory
{

  public final XMLSchemaComponent create(
    XMLSchemaParsingContext context,
    Attributes a,
    XMLSchemaComponent parent) throws SAXException
  {
    // The locator is copied because the context's locator moves on as parsing continues; errors
    // reported later, including in poped, point at this start tag.
    m_context = context;
    m_parent = parent;
    // 現在のロケータをコピー
    m_locator = new LocatorImpl(m_context.m_locator);

    push(m_context.m_reader, this);
    String nameAttrString = null;
    int len = a.getLength();
    // Attributes with a null URI are skipped; those in the XML Schema namespace and unknown
    // unqualified ones are reported with 5929 but do not stop the build.
    for(int i = 0; i < len; i++) {
      String uriString = a.getURI(i);
      if(uriString == null) { continue; }
      if(uriString.equals("http://www.w3.org/2001/XMLSchema")) {
        // 未定義の属性は無視してエラーを報告
        m_context.m_parser.OnError(
              (short) 5929,
              new String[] { a.getQName(i), "attributeGroup" },
              m_context.m_locator
              );
      } else if(uriString.equals("")) {
        String localName = a.getLocalName(i);
        if(localName.equals("id")) {
          m_context.checkIdAttribute(a.getValue(i), "attributeGroup", XSCIDTypeDefinition.m_baseTypeInstance);
        } else if(localName.equals("name")) {
          nameAttrString = a.getValue(i);
        } else if(localName.equals("ref")) {
          m_context.m_parser.OnError(
            (short) 5920,
            m_locator
          );
        } else {
          // 未定義の属性は無視してエラーを報告
          m_context.m_parser.OnError(
                (short) 5929,
                new String[] { a.getQName(i), "attributeGroup" },
                m_context.m_locator
                );
        }
      }
    }

    // Copies are kept because a SAX Attributes object is valid only during the callback; the copy
    // is later handed to the annotation factory.
    if(a.getLength() > 0) {
      // 属性をコピー
      m_attributes = new AttributesImpl(a);
    }

    // Name checks run in order: missing gives 5921, empty gives 5932, and a value rejected as an
    // NCName gives 5931 plus the validation error's own code. Each returns null, so m_attrGroup
    // stays unset and startElement ignores the children.
    if(nameAttrString == null) {
      m_context.m_parser.OnError(
        (short) 5921,
        m_locator
      );
      return null;
    }

    if(nameAttrString.length() == 0) {
      m_context.m_parser.OnError(
        (short) 5932,
        new String[] { "attributeGroup",
                       "name" },
        m_locator
      );
      return null;
    }
    try {
      nameAttrString = XSCNCNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(nameAttrString);
    } catch (XMLSchemaException e) {
      m_context.m_parser.OnError(
        (short) 5931,
        new String[] { "attributeGroup",
                       "name",
                       nameAttrString },
        m_locator
        );
      m_context.m_parser.OnError(
        e.getErrorCode(),
        e.getMessage(),
        m_locator
      );
      return null;
    }

    m_attrGroup = new XSCAttributeGroupDefinition(
      m_context.m_root,
      parent);
    m_attrGroup.setName(nameAttrString);
    m_attrGroup.setTargetNamespace(m_context.m_targetNamespace);

    // Both flags can apply; when the element is inside redefine content, position 2 overwrites 1.
    if(m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE) {
      m_attrGroup.setBuildPosition(1);
    }

    // Looks up the existing definition with the same namespace and name, which poped later pairs
    // with this one.
    if(m_context.m_isRedefineContent) {
      m_baseAttrGroup = m_context.m_root.getAttributeGroupDefinitionVector(
                                     m_context.m_targetNamespace,
                                     nameAttrString);
      m_attrGroup.setBuildPosition(2);
    }

    return m_attrGroup;
  }

  /**
   * Mirror of create for references: name is rejected with 5923, and ref is required (5922),
   * non-empty (5932) and a valid QName (5931). On success it returns the array from resolveQName,
   * which startElement reads as namespace at index 0 and local name at index 1.
   */
  public final String[] getRefString(
    XMLSchemaParsingContext context,
    Attributes a) throws SAXException
  {
    m_context = context;
    // 現在のロケータをコピー
    m_locator = new LocatorImpl(m_context.m_locator);

    push(m_context.m_reader, this);
    String refAttrString = null;
    int len = a.getLength();
    for(int i = 0; i < len; i++) {
      String uriString = a.getURI(i);
      if(uriString == null) { continue; }
      if(uriString.equals("http://www.w3.org/2001/XMLSchema")) {
        // 未定義の属性は無視してエラーを報告
        m_context.m_parser.OnError(
              (short) 5929,
              new String[] { a.getQName(i), "attributeGroup" },
              m_context.m_locator
              );
      } else if(uriString.equals("")) {
        String localName = a.getLocalName(i);
        if(localName.equals("id")) {
          m_context.checkIdAttribute(a.getValue(i), "attributeGroup",
                          XSCIDTypeDefinition.m_baseTypeInstance);
        } else if(localName.equals("name")) {
          m_context.m_parser.OnError(
            (short) 5923,
            m_locator
          );
        } else if(localName.equals("ref")) {
          refAttrString = a.getValue(i);
        } else {
          // 未定義の属性は無視してエラーを報告
          m_context.m_parser.OnError(
                (short) 5929,
                new String[] { a.getQName(i), "attributeGroup" },
                m_context.m_locator
                );
        }
      }
    }

    if(refAttrString == null) {
      m_context.m_parser.OnError(
                (short) 5922,
                m_locator
                );
      return null;
    }
    if(refAttrString.length() == 0) {
      m_context.m_parser.OnError(
        (short) 5932,
        new String[] { "attributeGroup",
                       "ref" },
        m_locator
        );
      return null;
    }
    try {
      refAttrString = XSCQNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(refAttrString);
    } catch (XMLSchemaException e) {
      m_context.m_parser.OnError(
        (short) 5931,
        new String[] { "attributeGroup",
                       "ref",
                       refAttrString },
        m_locator
      );
      m_context.m_parser.OnError(
        e.getErrorCode(),
        e.getMessage(),
        m_locator
        );
      return null;
    }

    // A resolution exception and a null result both end the reference with null, so the caller
    // queues nothing.
    String[] strArray;
    try {
      strArray = m_context.resolveQName(refAttrString);
    } catch (XMLSchemaException e) {
      m_context.m_parser.OnError(
        e.getErrorCode(),
        m_context.m_locator);
      return null;
    }
    if(strArray == null) {
      m_context.m_parser.OnError(
        (short) 5931,
        new String[] { "attributeGroup",
                       "ref",
                       refAttrString },
        m_context.m_locator
        );
      return null;
    }

    // Marks this instance as a reference, so startElement accepts only an annotation child.
    m_refExist = true;
    return strArray;
  }

  public final void startElement(
    String uri,
    String localName,
    String qName,
    Attributes attrs) throws SAXException
  {
    // Children outside the XML Schema namespace are ignored silently, and so is everything after a
    // failed create or getRefString.
    if(!uri.equals("http://www.w3.org/2001/XMLSchema")) { return; }
    if((m_attrGroup == null) && (!m_refExist)) { return; }

    if(localName.equals("annotation")) {
      // An annotation is allowed only as the first child; any earlier content triggers 5895 and
      // the rest goes to the null handler.
      if(m_contentExist != CONTENT_NOT_SPECIFIED) {
        m_context.m_parser.OnError(
          (short) 5895,
          new String[] { "attributeGroup" },
          m_context.m_locator
        );
        // 現ハンドラをnullContentHandlerに差し替え
        setNullContentHandler();
        return;
      }
      m_contentExist = CONTENT_ANNOTATION;
      if(m_annotationFactory == null) {
        m_annotationFactory = new XSCAnnotationFactory();
      } else {
        m_annotationFactory.reset();
      }
      XSCAnnotation anno;
      // When no attributes were copied, the group is passed as parent; otherwise a null parent and
      // the copied attributes are passed.
      if(m_attributes == null) {
        anno = (XSCAnnotation)
          m_annotationFactory.create(
                              m_context,
                              attrs,
                              m_attrGroup,
                              null);
      } else {
        anno =  (XSCAnnotation)m_annotationFactory.create(
                                       m_context,
                                       attrs,
                                       null,
                                       m_attributes);
      }
      // For a reference the annotation is parsed but not stored anywhere.
      if(!m_refExist) { m_attrGroup.setAnnotation(anno); }
      return;
    }
    // Any non-annotation child of a reference is an error (5924).
    if(m_refExist) {
      m_context.m_parser.OnError(
        (short) 5924,
        m_context.m_locator);
      // 現ハンドラをnullContentHandlerに差し替え
      setNullContentHandler();
      return;
    }
    if(localName.equals("attribute")) {
      // Because the constants are ordered, this rejects an attribute only after anyAttribute;
      // after annotation or other attributes it passes.
      if(m_contentExist > CONTENT_ATTRIBUTE) {
        m_context.m_parser.OnError(
          (short) 5919,
          m_context.m_locator
        );
        // 現ハンドラをnullContentHandlerに差し替え
        setNullContentHandler();
        return;
      }
      m_contentExist = CONTENT_ATTRIBUTE;
      if(m_attrDeclFactory == null) {
        m_attrDeclFactory = new XSCAttributeDeclarationFactory();
      } else {
        m_attrDeclFactory.reset();
      }

      XSCAttributeUse attrUse = m_attrDeclFactory.createLocal(
                                        m_context,
                                        attrs,
                                        m_attrGroup);
      // Uses without a declaration are added with no duplicate check, since there is no name to
      // compare.
      if(attrUse == null) { return; }
      if(attrUse.getAttributeDeclaration() == null) {
        m_attrGroup.addAttributeUse(attrUse);
        return;
      }
      String[] vec = new String[2];
      vec[0] = attrUse.getAttributeDeclaration().getTargetNamespace();
      vec[1] = attrUse.getAttributeDeclaration().getName();
      // 同じ名前のものがないかを確認
      Vector attrVec = m_attrGroup.getAttributeUseVector();
      int i = attrVec.size();
      // Scans existing uses from last to first, matching the local name first and then the
      // namespace, where two null namespaces count as equal. For example, a second unqualified
      // attribute named "x" gives 5904 with ["x"], and a qualified one gives 5908 with [namespace,
      // name].
      while(--i >= 0) {
        XSCAttributeDeclaration decl = ((XSCAttributeUse)attrVec.elementAt(i)).getAttributeDeclaration();
        if(decl == null) { continue; }
        if(!vec[1].equals(decl.getName())) { continue; }
        if(((vec[0] == null) && (vec[0] == decl.getTargetNamespace())) ||
           ((vec[0] != null) && (vec[0].equals(decl.getTargetNamespace()))) ) {
          if(vec[0] == null) {
            m_context.m_parser.OnError(
              (short) 5904,
              new String[] { vec[1] },
              m_context.m_locator
              );
          } else {
            m_context.m_parser.OnError(
              (short) 5908,
              vec,
              m_context.m_locator
            );
          }
          // The duplicate is not added to the group.
          m_attrDeclFactory.setError();
          return;
        }
      }
      m_attrGroup.addAttributeUse(attrUse);
      return;
    }
    if(localName.equals("attributeGroup")) {
      if(m_contentExist > CONTENT_ATTRIBUTE) {
        m_context.m_parser.OnError(
          (short) 5919,
          m_context.m_locator
        );
        // 現ハンドラをnullContentHandlerに差し替え
        setNullContentHandler();
        return;
      }
      m_contentExist = CONTENT_ATTRIBUTE;
      if(m_attrGroupFactory == null) {
        m_attrGroupFactory = new XSCAttributeGroupDefinitionFactory();
      } else {
        m_attrGroupFactory.reset();
      }

      // The nested factory is reset and reused for every sibling reference; it only validates and
      // resolves the ref, and it does not build a group.
      String[] refVec = m_attrGroupFactory.getRefString(
                             m_context,
                             attrs);
      if(refVec == null) { return; }

      // 参照先が自分自身ではないことを確認
      if((refVec[1].equals(m_attrGroup.getName())) &&
        (((refVec[0] == null) &&
          (refVec[0] == m_attrGroup.getTargetNamespace()))  ||
         ((refVec[0] != null) &&
          (refVec[0].equals(m_attrGroup.getTargetNamespace()))) ))
      {
        // Reached when the reference names this same group. Outside redefine content this is error
        // 5917. Inside it, one self-reference is allowed (it refers to the group being redefined),
        // and a second gives 6093.
        if(!m_context.m_isRedefineContent) {
          m_context.m_parser.OnError(
            (short) 5917,
            m_locator
          );
          setNullContentHandler();
          return;
        }
        // redefine要素の時は1回だけ再帰を許可
        if(m_isSelfRefer) {
          m_context.m_parser.OnError(
            (short) 6093,
            m_context.m_locator
          );
          setNullContentHandler();
          return;
        }
        // Makes poped record this group as a self-referencing redefinition.
        m_isSelfRefer = true;
      }
      boolean buildPositionSchemaEndFlag = false;
      if(m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE) {
        buildPositionSchemaEndFlag = true;
      }
      boolean redefineFlag = m_context.m_isRedefineContent;
      // References are not followed here; they are queued with the parse-state flags and a locator
      // copy so they can be resolved, and errors located, after the needed definitions are known.
      m_context.addUnsolved(new UnsolvedAttrGroupRef(
                              m_attrGroup, refVec,
                              buildPositionSchemaEndFlag,
                              redefineFlag,
                              new LocatorImpl(m_context.m_locator))
      );
      return;
    }
    if(localName.equals("anyAttribute")) {
      // Only a second anyAttribute is rejected; the wildcard may follow an annotation, attributes
      // or group references.
      if(m_contentExist == CONTENT_ANYATTRIBUTE) {
        m_context.m_parser.OnError(
          (short) 5918,
          m_context.m_locator
        );
        // 現ハンドラをnullContentHandlerに差し替え
        setNullContentHandler();
        return;
      }
      m_contentExist = CONTENT_ANYATTRIBUTE;
      if(m_wildcardFactory == null) {
        m_wildcardFactory = new XSCWildcardFactory();
      } else {
        m_wildcardFactory.reset();
      }
      m_attrGroup.setAttributeWildcard(
                    (XSCWildcard)m_wildcardFactory.createAnyAttr(
                         m_context,
                         attrs,
                         m_attrGroup));

      return;
    }
    // 未定義の要素は無視してエラーを報告
    m_context.m_parser.OnError(
          (short) 6120,
          new String[] { localName, "attributeGroup" },
          m_context.m_locator
          );
    // Unknown schema elements are reported with 6120, and their content is sent to the null
    // handler.
    setNullContentHandler();
  }

  /**
   * Acts only for a successfully built group inside redefine content. A self-referencing group is
   * stored alone in a one-element array; otherwise the group, its base (possibly null), the
   * start-tag locator and a Boolean are stored. The Boolean is true only when no base was found.
   */
  public final void poped() throws SAXException
  {
    if(!(m_context.m_isRedefineContent)) { return; }
    if(m_attrGroup == null) { return; }
    if(m_isSelfRefer) {
      m_context.m_redefineAttrGroup.addElement(new XSCAttributeGroupDefinition[] { m_attrGroup });
      return;
    }
    if(m_baseAttrGroup != null) {
      m_context.m_redefineAttrGroup.addElement(new Object[] { m_attrGroup, m_baseAttrGroup, m_locator, Boolean.valueOf("false") });
      return;
    }
    // No base was found: an unqualified name "g" gives 6091 with ["g"], and a qualified one gives
    // 6092 with [namespace, name].
    if(m_attrGroup.getTargetNamespace() == null) {
      String[] params = new String[] { m_attrGroup.getName() };
      m_context.m_parser.OnError(
        (short) 6091,
        new String[] { params[0] },
        m_locator
      );
    } else {
      String[] params = new String[2];
      params[0] = m_attrGroup.getTargetNamespace();
      params[1] = m_attrGroup.getName();
      m_context.m_parser.OnError(
        (short) 6092,
        params,
        m_locator
      );
    }
    m_context.m_redefineAttrGroup.addElement(new Object[] { m_attrGroup, m_baseAttrGroup, m_locator, Boolean.valueOf("true") });
  }

  /**
   * Clears only per-element state; the context, locator, parent and the nested factories are kept
   * for reuse.
   */
  public final void reset() {
    m_attrGroup = null;
    m_attributes = null;
    m_refExist = false;
    m_baseAttrGroup = null;
    m_isSelfRefer = false;
    m_contentExist = CONTENT_NOT_SPECIFIED;
  }

  /**
   * The existing comments call this swapping the current handler for the context's null handler.
   */
  final void setNullContentHandler() {
    push(m_context.m_reader, m_context.m_nullContentHandler);
  }

  /**
   * Clearing the group makes startElement ignore any later children of this element, and poped
   * records nothing.
   */
  final void setError() {
    m_attrGroup = null;
    setNullContentHandler();
  }

  /**
   * The values are ordered so that the greater-than checks in startElement can reject content that
   * appears out of sequence.
   */
  private static final int CONTENT_NOT_SPECIFIED  = 0;
  private static final int CONTENT_ANNOTATION     = 1;
  private static final int CONTENT_ATTRIBUTE      = 2;
  private static final int CONTENT_ANYATTRIBUTE   = 3;

  private XMLSchemaParsingContext            m_context;
  private XSCAttributeGroupDefinition        m_attrGroup    = null;
  protected XMLSchemaComponent               m_parent       = null;
  private Locator                            m_locator      = null;
  private boolean                            m_refExist     = false;
  private XSCAttributeGroupDefinition        m_baseAttrGroup= null;
  private boolean                            m_isSelfRefer  = false;
  private int                                m_contentExist = CONTENT_NOT_SPECIFIED;
  // 以下の属性はパース処理専用
  private XSCAnnotationFactory               m_annotationFactory = null;
  /**
   * Set only when the start tag had at least one attribute; it decides which form of the
   * annotation factory's create call is used.
   */
  private AttributesImpl                     m_attributes        = null;
  private XSCAttributeDeclarationFactory     m_attrDeclFactory   = null;
  private XSCAttributeGroupDefinitionFactory m_attrGroupFactory  = null;
  private XSCWildcardFactory                 m_wildcardFactory   = null;
}
