/*
 * Builds XML Schema wildcard components from the attributes of anyAttribute and any elements while
 * a schema is parsed through SAX events. createAnyAttr and createParticle each make this factory
 * the current content handler and sort the element's attributes into stored text, error reports
 * and foreign-namespace attributes. They then call create, which turns the stored namespace and
 * processContents text into a wildcard. That text and the built wildcard live in fields between
 * calls, and reset clears them for reuse. startElement attaches at most one annotation child to
 * the last wildcard, and copy duplicates a wildcard together with its annotation.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XSCWildcardFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {
   /**
    * Wildcard from the most recent create call; createParticle sets it to null for a
    * zero-occurrence particle, which makes startElement ignore schema children.
    */
   private XSCWildcard wildcard;
   private XMLSchemaParsingContext context;
   private String elementName;
   /**
    * 0 until an annotation child has been accepted, then 1; a second annotation is reported and
    * its content skipped.
    */
   private int annotationState;
   /**
    * Copy of the owning element's attributes, handed to the annotation parser; stays null when the
    * element had no attributes.
    */
   private AttributesImpl attributesCopy;
   private XSCAnnotationFactory annotationFactory;
   /**
    * Raw attribute texts gathered by the create methods' loops and read afterwards by create or
    * the occurrence checks.
    */
   private String maxOccursText;
   private String minOccursText;
   private String namespaceText;
   private String processContentsText;

   public XSCWildcardFactory() {
      this.wildcard = null;
      this.elementName = null;
      this.annotationState = 0;
      this.attributesCopy = null;
      this.annotationFactory = null;
      this.maxOccursText = null;
      this.minOccursText = null;
      this.namespaceText = null;
      this.processContentsText = null;
   }

   /**
    * anyAttribute has no occurrence range, so maxOccurs and minOccurs are reported as errors
    * instead of stored; returns the wildcard itself, or null when create returns null.
    */
   public final XMLSchemaComponent createAnyAttr(XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent) throws SAXException {
      this.context = context;
      int i = 0;
      // Registers this handler on the reader so the element's children reach startElement.
      super.push(context.m_reader, this);
      this.elementName = "anyAttribute";
      int len = attrs.getLength();
      String id = null;
      AttributesImpl nonSchema = null;

      for(i = 0; i < len; ++i) {
         String ns = attrs.getURI(i);
         // Attributes whose URI is null are skipped without any report.
         if (ns != null) {
            // Schema-namespace-qualified attributes are not allowed on the element and are
            // reported.
            if (ns.equals("http://www.w3.org/2001/XMLSchema")) {
               this.context.m_parser.OnError((short)5929, new String[]{attrs.getQName(i), this.elementName}, this.context.m_locator);
            } else if (ns.equals("")) {
               String locName = attrs.getLocalName(i);
               if (locName.equals("id")) {
                  id = context.checkIdAttribute(attrs.getValue(i), this.elementName, context.namespaceNameList.idTypeInstance);
               } else if (locName.equals("maxOccurs")) {
                  context.m_parser.OnError((short)6180, new String[]{"maxOccurs"}, context.m_locator);
               } else if (locName.equals("minOccurs")) {
                  context.m_parser.OnError((short)6180, new String[]{"minOccurs"}, context.m_locator);
               } else if (locName.equals("namespace")) {
                  this.namespaceText = attrs.getValue(i);
               } else if (locName.equals("processContents")) {
                  this.processContentsText = attrs.getValue(i);
               } else {
                  this.context.m_parser.OnError((short)5929, new String[]{attrs.getQName(i), this.elementName}, this.context.m_locator);
               }
            } else {
               // Attributes from any other namespace are collected lazily and attached only after
               // the wildcard exists.
               if (nonSchema == null) {
                  nonSchema = new AttributesImpl();
               }

               nonSchema.addAttribute(ns, attrs.getLocalName(i), attrs.getQName(i), attrs.getType(i), attrs.getValue(i));
            }
         }
      }

      // create reads namespaceText and processContentsText, so it must run after the attribute
      // loop has filled them.
      XMLSchemaComponent comp = this.create(context, attrs, parent);
      if (comp == null) {
         return null;
      } else {
         if (id != null) {
            this.wildcard.setId(id);
         }

         if (nonSchema != null && this.wildcard != null) {
            this.wildcard.setNonSchemaNsAttributes(nonSchema);
         }

         return this.wildcard;
      }
   }

   /**
    * Wraps the wildcard in a particle carrying the any element's occurrence range, and returns the
    * particle rather than the wildcard.
    */
   public final XMLSchemaComponent createParticle(XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent) throws SAXException {
      this.context = context;
      int i = 0;
      super.push(context.m_reader, this);
      this.elementName = "any";
      int len = attrs.getLength();
      String id = null;
      AttributesImpl nonSchema = null;

      for(i = 0; i < len; ++i) {
         String ns = attrs.getURI(i);
         if (ns != null) {
            if (ns.equals("http://www.w3.org/2001/XMLSchema")) {
               this.context.m_parser.OnError((short)5929, new String[]{attrs.getQName(i), this.elementName}, this.context.m_locator);
            } else if (ns.equals("")) {
               String locName = attrs.getLocalName(i);
               if (locName.equals("id")) {
                  id = context.checkIdAttribute(attrs.getValue(i), this.elementName, context.namespaceNameList.idTypeInstance);
               } else if (locName.equals("maxOccurs")) {
                  this.maxOccursText = attrs.getValue(i);
               } else if (locName.equals("minOccurs")) {
                  this.minOccursText = attrs.getValue(i);
               } else if (locName.equals("namespace")) {
                  this.namespaceText = attrs.getValue(i);
               } else if (locName.equals("processContents")) {
                  this.processContentsText = attrs.getValue(i);
               } else {
                  this.context.m_parser.OnError((short)5929, new String[]{attrs.getQName(i), this.elementName}, this.context.m_locator);
               }
            } else {
               if (nonSchema == null) {
                  nonSchema = new AttributesImpl();
               }

               nonSchema.addAttribute(ns, attrs.getLocalName(i), attrs.getQName(i), attrs.getType(i), attrs.getValue(i));
            }
         }
      }

      XSCParticle particle = new XSCParticle(context.m_root, parent, context.namespaceNameList);
      // Both bounds default to 1 when absent or empty; -1 stands for unbounded.
      int maxOccurs = 1;
      int minOccurs = 1;
      if (this.minOccursText != null) {
         this.minOccursText = this.minOccursText.trim();
         if (this.minOccursText.length() == 0) {
            context.m_parser.OnError((short)5932, new String[]{this.elementName, "minOccurs"}, context.m_locator);
         } else {
            try {
               // Invalid text falls back to "1"; a valid value too large for an int, such as
               // "99999999999", fails parseInt and also ends as 1.
               this.minOccursText = context.validateNonNegativeIntegerXMLRepresentation(this.minOccursText);
            } catch (XMLSchemaException e) {
               context.m_parser.OnError((short)5931, new String[]{this.elementName, "minOccurs", this.minOccursText}, context.m_locator);
               context.m_parser.OnError(e.getErrorCode(), e.getMessage(), context.m_locator);
               this.minOccursText = "1";
            }

            try {
               minOccurs = Integer.parseInt(this.minOccursText);
            } catch (NumberFormatException e) {
               context.m_parser.OnError((short)6084, new String[]{this.elementName}, context.m_locator);
               minOccurs = 1;
            }
         }
      }

      if (this.maxOccursText != null) {
         this.maxOccursText = this.maxOccursText.trim();
         if (this.maxOccursText.length() == 0) {
            context.m_parser.OnError((short)5932, new String[]{this.elementName, "maxOccurs"}, context.m_locator);
         } else if (this.maxOccursText.equals("unbounded")) {
            maxOccurs = -1;
         } else {
            try {
               this.maxOccursText = context.validateNonNegativeIntegerXMLRepresentation(this.maxOccursText);
            } catch (XMLSchemaException e) {
               context.m_parser.OnError((short)5931, new String[]{this.elementName, "maxOccurs", this.maxOccursText}, context.m_locator);
               context.m_parser.OnError(e.getErrorCode(), e.getMessage(), context.m_locator);
               this.maxOccursText = "1";
            }

            try {
               maxOccurs = Integer.parseInt(this.maxOccursText);
            } catch (NumberFormatException e) {
               context.m_parser.OnError((short)6063, new String[]{this.elementName}, context.m_locator);
               maxOccurs = 1;
            }
         }
      }

      // Conflicts are checked unless both bounds are 0, and never against unbounded. For
      // minOccurs="5" maxOccurs="2" the value 1 is forced on minOccurs, giving 1..2; for "1" and
      // "0" maxOccurs becomes 1; for "3" and "0" both become 1. With only minOccurs="3", maxOccurs
      // keeps its default 1 and minOccurs drops to 1. With only maxOccurs="0", maxOccurs is raised
      // to 1.
      if (minOccurs != 0 || maxOccurs != 0) {
         if (maxOccurs >= 0 && minOccurs > maxOccurs) {
            if (this.maxOccursText != null && this.minOccursText != null) {
               if (minOccurs == 1) {
                  context.m_parser.OnError((short)6062, new String[]{this.elementName}, context.m_locator);
                  maxOccurs = 1;
               } else if (maxOccurs == 0 && minOccurs > 1) {
                  context.m_parser.OnError((short)6062, new String[]{this.elementName}, context.m_locator);
                  maxOccurs = 1;
                  minOccurs = 1;
               } else {
                  context.m_parser.OnError((short)6083, new String[]{this.elementName}, context.m_locator);
                  minOccurs = 1;
               }
            } else if (this.minOccursText != null) {
               context.m_parser.OnError((short)6083, new String[]{this.elementName}, context.m_locator);
               minOccurs = 1;
            } else if (this.maxOccursText != null) {
               context.m_parser.OnError((short)6062, new String[]{this.elementName}, context.m_locator);
               maxOccurs = 1;
            }
         }
      }

      // A setter failure is only reported; the particle is still returned with whatever the
      // setters accepted.
      try {
         particle.setMinOccurs(minOccurs);
         particle.setMaxOccurs(maxOccurs);
      } catch (XMLSchemaException e) {
         context.m_parser.OnError(e.getErrorCode(), new String[]{this.elementName}, context.m_locator);
      }

      // a particle occurring zero times gets no wildcard term
      if (minOccurs == 0 && maxOccurs == 0) {
         // A null wildcard also makes startElement ignore any schema children of this element.
         this.wildcard = null;
         return particle;
      }

      // create replaces this.wildcard, so the id and foreign attributes below land on this new
      // term.
      particle.setTerm((XSCWildcard)this.create(context, attrs, parent));
      if (id != null) {
         this.wildcard.setId(id);
      }

      if (nonSchema != null && this.wildcard != null) {
         this.wildcard.setNonSchemaNsAttributes(nonSchema);
      }

      return particle;
   }

   /**
    * Uses whatever text fields were set before the call; with none set, the wildcard gets the
    * ##any constraint code and the strict processContents code.
    */
   public final XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent) throws SAXException {
      this.wildcard = new XSCWildcard(context.m_root, parent, context.namespaceNameList);
      if (attrs.getLength() > 0) {
         this.attributesCopy = new AttributesImpl(attrs);
      }

      // A missing namespace attribute gets the same constraint code, 1, as ##any.
      if (this.namespaceText == null) {
         this.wildcard.setConstraintNames(1, (String[])null);
      } else {
         boolean otherFound = false;
         StringTokenizer tokens = new StringTokenizer(this.namespaceText);
         int numberTokens = tokens.countTokens();
         // namespace="" or whitespace only yields the list form, code 3, with an empty list.
         if (numberTokens == 0) {
            this.wildcard.setConstraintNames(3, new String[0]);
         } else {
            boolean anyFound = false;
            Vector namespaces = new Vector();
            String uri = null;

            while(tokens.hasMoreTokens()) {
               uri = tokens.nextToken();
               // ##any and ##other must stand alone; if combined, the flag is still set before the
               // break, so it decides the result. "##any foo" gives code 1; "foo ##other" gives
               // code 2 and foo is discarded.
               if (uri.equals("##any")) {
                  anyFound = true;
                  if (numberTokens > 1) {
                     context.m_parser.OnError((short)6179, context.m_locator);
                     break;
                  }
               } else if (uri.equals("##other")) {
                  otherFound = true;
                  if (numberTokens > 1) {
                     context.m_parser.OnError((short)6181, context.m_locator);
                     break;
                  }
               } else if (uri.equals("##targetNamespace")) {
                  // The target namespace and null, standing for no namespace, enter the same list
                  // as literal URIs.
                  namespaces.addElement(context.m_targetNamespace);
               } else if (uri.equals("##local")) {
                  namespaces.addElement(null);
               } else if (uri.startsWith("##")) {
                  context.m_parser.OnError((short)5931, new String[]{this.elementName, "namespace", uri}, context.m_locator);
               } else {
                  // Literal URIs pass through the whitespace facet before being stored.
                  namespaces.addElement(BaseSimpleTypeDefinition.applyWhiteSpaceFacet(uri, 4));
               }
            }

            if (anyFound) {
               this.wildcard.setConstraintNames(1, (String[])null);
            } else if (otherFound) {
               this.wildcard.setConstraintNames(2, new String[]{context.m_targetNamespace});
            } else if (namespaces.isEmpty()) {
               this.wildcard.setConstraintNames(1, (String[])null);
            } else {
               String[] strs = new String[namespaces.size()];
               namespaces.copyInto(strs);
               this.wildcard.setConstraintNames(3, strs);
            }
         }
      }

      // Absent, empty and unrecognised processContents all yield 3, the same code as "strict";
      // "lax" maps to 2 and "skip" to 1.
      if (this.processContentsText == null) {
         this.wildcard.setProcessContents(3);
      } else if (this.processContentsText.length() == 0) {
         context.m_parser.OnError((short)5932, new String[]{this.elementName, "processContents"}, context.m_locator);
         this.wildcard.setProcessContents(3);
      } else if (this.processContentsText.equals("lax")) {
         this.wildcard.setProcessContents(2);
      } else if (this.processContentsText.equals("skip")) {
         this.wildcard.setProcessContents(1);
      } else if (this.processContentsText.equals("strict")) {
         this.wildcard.setProcessContents(3);
      } else {
         context.m_parser.OnError((short)6182, context.m_locator);
         this.wildcard.setProcessContents(3);
      }

      return this.wildcard;
   }

   /**
    * Children outside the schema namespace pass through with no action; schema children other than
    * one annotation are reported and their content skipped.
    */
   public final void startElement(String ns, String localName, String qName, Attributes attrs) throws SAXException {
      if (ns.equals("http://www.w3.org/2001/XMLSchema")) {
         if (this.wildcard == null) {
            return;
         }

         if (localName.equals("annotation")) {
            if (this.annotationState != 0) {
               this.context.m_parser.OnError((short)5896, new String[]{this.elementName}, this.context.m_locator);
               this.ignoreContent();
            } else {
               this.annotationState = 1;
               // One annotation factory is kept per wildcard factory and reused with its buffers
               // reset.
               if (this.annotationFactory == null) {
                  this.annotationFactory = new XSCAnnotationFactory();
               } else {
                  this.annotationFactory.resetBuffers();
               }

               if (this.attributesCopy == null) {
                  this.wildcard.setAnnotation((XSCAnnotation)this.annotationFactory.parseAnnotation(this.context, attrs, this.wildcard, (AttributesImpl)null));
               } else {
                  this.wildcard.setAnnotation((XSCAnnotation)this.annotationFactory.parseAnnotation(this.context, attrs, this.wildcard, this.attributesCopy));
               }
            }
         } else {
            this.context.m_parser.OnError((short)6120, new String[]{localName, this.elementName}, this.context.m_locator);
            this.ignoreContent();
         }
      }

   }

   /**
    * Clears per-element state but keeps context, elementName and the annotation factory for the
    * next element.
    */
   final void reset() {
      this.wildcard = null;
      this.annotationState = 0;
      this.attributesCopy = null;
      this.maxOccursText = null;
      this.minOccursText = null;
      this.namespaceText = null;
      this.processContentsText = null;
   }

   /**
    * Hands the following events to the context's null content handler so the offending child's
    * content is not processed here.
    */
   private final void ignoreContent() {
      this.push(this.context.m_reader, this.context.m_nullContentHandler);
   }

   /**
    * After copyFrom, the new wildcard gets its own annotation from copyAnnotation, reparented to
    * the new wildcard, so the copy and the source do not share one annotation parent.
    */
   static final XSCWildcard copy(XSCWildcard source, XSCSchema root) {
      XSCWildcard wildcard = new XSCWildcard(source.namespaceNameList);
      wildcard.copyFrom(source);
      if (wildcard.getAnnotation() != null) {
         XSCAnnotation annotation = XSCAnnotationFactory.copyAnnotation(wildcard.getAnnotation());
         annotation.m_parent = wildcard;
         wildcard.setAnnotation(annotation);
      }

      return wildcard;
   }
}
