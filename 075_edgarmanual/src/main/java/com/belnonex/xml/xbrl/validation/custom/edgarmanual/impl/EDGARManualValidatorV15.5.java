package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class EDGARManualValidatorV15 implements EDGARManualValidator {
  private static final HashSet allowedKeywords;
  private static final HashSet conceptNameSet;
  private java.util.List schemas = null;
  private java.util.List documents = null;
  private String taxonomyNamespace = "";
  private SQLXBRLQuery query = null;

  private Context requiredContext = null;

  private DimensionalInstance dimensionalInstance = null;

  private java.util.Set processedItems;

  // 6.5.15, 6.5.16 Text Block Content
  // "edgarManual.err6_5_15", "edgarManual.err6_5_16_*"
  private boolean validateTextBlockContent(Instance instance,
      boolean bErrorToCallback, boolean checkValidity) {
    // With neither flag set there is nothing to report or check, so the method passes at once.
    if (!bErrorToCallback && !checkValidity) {
      return true;
    }
    boolean result = true;
    InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
      public boolean accept(InstanceElement e) {
        if (e.getElementType() == 3) {
          ElementDecl decl = ( (Item) e).getElementDecl();
          return taxonomyNamespace.equals(decl.getTypeNamespaceURI()) &&
              "textBlockItemType".equals(decl.getTypeLocalName());
        }
        return false;
      }
    });
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    // Validating makes the parser read the DTD named at 134. Its entity declarations are then
    // available from document.getDoctype() at 146.
    factory.setValidating(true);
    factory.setXIncludeAware(false);
    setFactoryFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
    setFactoryFeature(factory, "http://xml.org/sax/features/external-general-entities", false);

    DocumentBuilder builder = null;
    try {
      builder = factory.newDocumentBuilder();
    } catch (ParserConfigurationException ex) {
    }

    int n = list.size();
    for (int i = 0; i < n; i++) {
      Item item = (Item) list.get(i);
      String value = item.getSpecifiedValue();
      // Only facts whose value contains a tag are checked; plain text values are skipped. Because
      // the value is appended unescaped at 138, its markup becomes child nodes of the wrapper
      // body.
      if (value != null && EDGARManualHTMLUtils.containsTag(value)) {
        StringBuffer nonASCIIChars = new StringBuffer();
        // Non-ASCII characters are reported but do not change the returned result. Undefined
        // entities at 147 and bad href or src values at 212 and 225 behave the same way.
        if (collectNonAsciiChars(value, nonASCIIChars)) {
          reportError(
              "6.5.16",
              "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
              MessageCreator.createMessage("edgarManual.err6_5_16_nonascii",
              new String[] {getQualifiedName(item.getElementDecl()),
              item.getContext().getId(), nonASCIIChars.toString()}),
              new Item[] {item}, 1
              );
        }
        StringBuffer tmp = new StringBuffer();
        final ErrorHandler dummyHandler = new ErrorHandler() {
          public void error(SAXParseException x) throws SAXException {
            // emulate no-op
          }

          public void fatalError(SAXParseException x) throws SAXException {
            // emulate no-op
          }

          public void warning(SAXParseException x) throws SAXException {
            // emulate no-op
          }
        };

        // Errors and warnings passed to the handler are dropped, so DTD validity errors are never
        // reported. Only an exception thrown out of parse reaches the 6.5.15 report.
        builder.setErrorHandler(dummyHandler);
        builder.setEntityResolver(new EntityResolver() {
          public InputSource resolveEntity(String publicId, String systemId) throws SAXException,
              IOException {
            if (systemId != null) {
              // Only the file name of the system id is kept, so "a/b/edxhtml.dtd" and
              // "edxhtml.dtd" both load the resource dtd/edxhtml.dtd.
              String fileName = URIUtils.getFileName(systemId);
              String dtdPath = "dtd/" + fileName;
              InputStream is = EDGARManualValidatorV15.class.getResourceAsStream(dtdPath);
              if (is != null) {
                return new InputSource(is);
              }
            }
            // Any system id that is not found under dtd/ resolves to empty input, so it
            // contributes no declarations and nothing is read from its location.
            return new InputSource(new StringReader(""));
          }
        });
        tmp.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
        tmp.append("<body>\n");
        // number of lines prepended before the content
        int offset = 2;
        tmp.append(value);
        tmp.append("</body>");
        try {
          Document document = builder.parse(new InputSource(new StringReader(tmp.
              toString())));
          // The entity, tag, attribute, href and src checks run only when checkValidity is set.
          // The parse itself always runs once either flag is set.
          if (checkValidity) {
            String[] undefinedEntityNames = EDGARManualHTMLUtils.
                getUnresolvedEntityNames(document.getDoctype().getEntities(),
                value);
            if (undefinedEntityNames.length > 0) {
              StringBuffer buf = new StringBuffer("Entities : ");
              int length = undefinedEntityNames.length;
              for (int k = 0; k < length; k++) {
                String name = undefinedEntityNames[k];
                if (k > 0) {
                  buf.append(", ");
                }
                buf.append('\'');
                buf.append(name);
                buf.append('\'');
              }
              reportError(
                  "6.5.16",
                  "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                  MessageCreator.createMessage(
                  "edgarManual.err6_5_16_undefinedEntity",
                  new String[] {getQualifiedName(item.getElementDecl()),
                  item.getContext().getId(), buf.toString()}),
                  new Item[] {item}, 1
                  );
            }
            // Only the children of the wrapper body are inspected, so the body element added at
            // 135 is never itself reported.
            EDGARManualHTMLUtils.ProhibitedContent content =
                EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(document.getDocumentElement().getChildNodes());
            if (!content.isEmpty()) {
              // Prohibited tags or attributes are the only validity finding that makes the result
              // false.
              result = false;
              String[] tags = content.getTags();
              String[] attributes = content.getAttributes();
              StringBuffer tagAttrStr = new StringBuffer();
              if (tags.length > 0) {
                tagAttrStr.append("Tags : ");
                for (int k = 0; k < tags.length; k++) {
                  if (k > 0) {
                    tagAttrStr.append(", ");
                  }
                  tagAttrStr.append("'");
                  tagAttrStr.append(tags[k]);
                  tagAttrStr.append("'");
                }
              }

              if (attributes.length > 0) {
                if (tagAttrStr.length() > 0) {
                  tagAttrStr.append(", ");
                }
                tagAttrStr.append("Attributes : ");
                for (int k = 0; k < attributes.length; k++) {
                  if (k > 0) {
                    tagAttrStr.append(", ");
                  }
                  tagAttrStr.append("'");
                  tagAttrStr.append(attributes[k]);
                  tagAttrStr.append("'");
                }
              }
              reportError(
                  "6.5.16",
                  "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                  MessageCreator.createMessage("edgarManual.err6_5_16_invalidtagattr",
                  new String[] {getQualifiedName(item.getElementDecl()),
                  item.getContext().getId(), tagAttrStr.toString()}),
                  new Item[] {item}, 1
                  );
            }
            // href and src values are judged against the instance's system id. Each offending
            // attribute gets its own report.
            Attr[] invalidHrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), document.getDocumentElement());
            if (invalidHrefAttrs != null && invalidHrefAttrs.length > 0) {
              for (Attr attr : invalidHrefAttrs) {
                reportError(
                    "6.5.16",
                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr",
                    new String[] {getQualifiedName(item.getElementDecl()),
                    item.getContext().getId(), attr.getNodeValue()}),
                    new Item[] {item}, 1
                    );
              }
            }
            Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), document.getDocumentElement());
            if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
              for (Attr attr : invalidSrcAttrs) {
                reportError(
                    "6.5.16",
                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr",
                    new String[] {getQualifiedName(item.getElementDecl()),
                    item.getContext().getId(), attr.getNodeValue()}),
                    new Item[] {item}, 1
                    );
              }
            }
          }
        } catch (Exception se) {
          // Parse failures are reported and make the result false only when bErrorToCallback is
          // set. With only checkValidity set, a fact that does not parse is passed over silently.
          if (bErrorToCallback) {
            Exception ex = se;
            result = false;
            int returnedParseRow = -1;
            Exception embededException = null;
            // A SAXException that wraps another exception is unwrapped, so the report shows the
            // inner exception's class and message.
            if (ex instanceof SAXException) {
              embededException = ( (SAXException) ex).getException();
              if (embededException != null) {
                ex = embededException;
              }
            }
            Class c = ex.getClass();

            // The parser exception is matched by class name and accessed by reflection. Any other
            // exception type is reported with its line numbers as the parser gave them.
            if ("com.belnonex.xml.parser.FjParseException".equals(c.getName())) {
              try {
                Method m = c.getDeclaredMethod("getLineNumber", null);
                Object val = m.invoke(ex, null);
                returnedParseRow = ( (Integer) val).intValue();
                //  返された行数を戻して設定
                m = c.getDeclaredMethod("setLineNumber", new Class[] {int.class});
                // The line number is rewritten on the exception itself before its message is read
                // for the report at 264. If this reflective step fails, the trace is printed and
                // the unadjusted number stays in the message.
                m.invoke(ex, new Object[] {new Integer(returnedParseRow - offset)});
              } catch (Exception ee) {
                ee.printStackTrace();
              }
            }
            reportError(
                "6.5.15",
                "If the un-escaped content of a fact with base type us-types:textBlockItemType contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
                MessageCreator.createMessage("edgarManual.err6_5_15",
                new String[] {getQualifiedName(item.getElementDecl()),
                item.getContext().getId(), ex.getMessage()}),
                new Item[] {item}, 1
                );
          }
        }
      }
    }
    return result;
  }

  /**
   * A feature the parser does not support is ignored, and the builder is created with the other
   * settings only.
   */
  private static void setFactoryFeature(DocumentBuilderFactory factory, String feature, boolean value) {
    try {
      factory.setFeature(feature, value);
    } catch (ParserConfigurationException ex) {
      // feature not supported by this parser
    }
  }

  /**
   * Collects each distinct char above 127, sorted by code, as "char (code: n)" joined with ", ".
   * For "café é" this gives "é (code: 233)" and returns true; for pure ASCII it returns false and
   * leaves the buffer untouched.
   */
  private boolean collectNonAsciiChars(String value, StringBuffer nonASCIIChars) {
    List chars = new ArrayList();
    int l = value.length();
    for (int p = 0; p < l; p++) {
      char c = value.charAt(p);
      // This works on UTF-16 chars, so a character outside the BMP shows up as its two surrogate
      // chars.
      if (c > 127) {
        Character character = new Character(c);
        if (!chars.contains(character)) {
          chars.add(character);
        }
      }
    }

    if (!chars.isEmpty()) {
      java.util.Collections.sort(chars);
      for (int i = 0, n = chars.size(); i < n; i++) {
        Character c = (Character) chars.get(i);
        nonASCIIChars.append(c.charValue());
        nonASCIIChars.append(" (code: ");
        nonASCIIChars.append( (int) c.charValue());
        nonASCIIChars.append(")");
        if (i < n - 1) {
          nonASCIIChars.append(", ");
        }
      }
      return true;
    }
    return false;
  }

  // 6.5.17 Precision Attribute
  // "edgarManual.err6_5_17"
  private boolean validateInstanceChildren(Instance instance) {
    return validateElements(instance.getChildren());
  }

  /**
   * Elements of type 2 are checked as numeric facts, and type 3 elements are skipped without
   * descending. All other elements are searched recursively through their children.
   */
  private boolean validateElements(InstanceElementList list) {
    boolean result = true;
    for (int i = 0, n = list.size(); i < n; i++) {
      InstanceElement e = list.get(i);
      switch (e.getElementType()) {
        case 2:
          NumericItem item = (NumericItem) e;
          String decimals = item.getDecimals();
          // Nil facts are exempt. A non-nil numeric fact with no decimals attribute is reported as
          // carrying precision.
          if (!item.isNil() && decimals == null) {
            reportError(
                "6.5.17",
                "The xbrli:xbrl element must not have any facts with the precision attribute.",
                MessageCreator.createMessage("edgarManual.err6_5_17",
                new String[] {getQualifiedName(item.getElementDecl()),
                item.getContext().getId()}),
                new NumericItem[] {item}, 1
                );
          }
          break;

        case 3:
          break;
        default:
          if (!validateElements(e.getChildren())) {
            result = false;
          }
      }
    }
    return result;
  }

  // 6.5.18 Footnotes
  // edgarManual.err6_5_18
  private boolean checkFactFootnotes(Instance instance) {
    // Does not inspect the instance. It always reports at level 3 and passes.
    reportError(
        "6.5.18",
        "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
        MessageCreator.createMessage("edgarManual.err6_5_18"), null, 3);
    return true;
  }

  // 6.5.19 Required Context
  // "edgarManual.err6_5_19"
  private boolean checkRequiredContext(Instance instance) {
    // A missing Required Context is reported only here. The checks for 6.5.20 and 6.5.21 pass
    // without reporting when it is null.
    if (this.requiredContext == null) {
      reportError(
          "6.5.19",
          "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
          MessageCreator.createMessage("edgarManual.err6_5_19"), null, 1);
      return false;
    }
    return true;
  }

  // 6.5.20 Document Information Elements
  // "edgarManual.err6_5_20"
  private boolean checkDocumentInformation(Instance instance) {
    if (this.requiredContext == null) {
      return true;
    }

    String namespace = taxonomyNamespace;
    String conceptName;
    boolean validEntry = true;

    conceptName = "DocumentType";
    boolean documentTypeResult = checkSingleFact(instance, namespace, conceptName);
    validEntry = validEntry && documentTypeResult;

    List facts = findFactsInRequiredContext(instance, namespace, conceptName);
    // The value is checked here only when the DocumentType declaration has no facet of type 11.
    // Any lowercase letter then fails, except "Other" in any case: "10-K" passes, "10-k" fails,
    // "other" passes.
    if (documentTypeResult && facts.size() == 1) {
      Item documentTypeItem = (Item) facts.get(0);
      FacetList facets = XWandUtils.getFacetList(documentTypeItem.getElementDecl());
      boolean hasEnumeration = false;
      if (facets != null) {
        for (int i = 0, n = facets.size(); i < n; i++) {
          if (facets.get(i).getFacetType() == 11) {
            hasEnumeration = true;
            break;
          }
        }
      }
      if (!hasEnumeration) {
        // Take OTHER as a valid value.
        String value = documentTypeItem.getSpecifiedValue();
        if (!"Other".equalsIgnoreCase(value)) {
          if (value.matches(".*[a-z].*")) {
            reportError(
                "6.5.20",
                "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype",
                new String[] {documentTypeItem.getSpecifiedValue()}),
                new Object[] {documentTypeItem},
                1
                );
            // Returning here skips the DocumentPeriodEndDate and AmendmentFlag checks for this
            // instance.
            return false;
          }
        }
      }
    }

    conceptName = "DocumentPeriodEndDate";
    boolean documentPeriodEndDateResult = checkSingleFact(instance, namespace, conceptName);
    validEntry = validEntry && documentPeriodEndDateResult;

    conceptName = "AmendmentFlag";
    boolean amendmentFlagResult = checkSingleFact(instance, namespace, conceptName);
    validEntry = validEntry && amendmentFlagResult;

    facts = findFactsInRequiredContext(instance, namespace, conceptName);

    if (facts.size() == 1) {
      Item amendmentFlagItem = (Item) facts.get(0);
      String value = amendmentFlagItem.getSpecifiedValue();
      // Only the exact string "true" requires an AmendmentDescription fact. Any other value makes
      // a non-nil AmendmentDescription an error.
      if ("true".equals(value)) {
        conceptName = "AmendmentDescription";
        if (facts.size() == 1) {
          boolean amendmentDescriptionResult = checkSingleFact(instance, namespace, conceptName);
          validEntry = validEntry && amendmentDescriptionResult;
        }
      } else {
        facts = findFactsInRequiredContext(instance, namespace, "AmendmentDescription");
        if (facts.size() > 0) {
          for (int i = 0, n = facts.size(); i < n; i++) {
            Item item = (Item) facts.get(i);
            if (!item.isNil()) {
              reportError(
                  "6.5.20",
                  "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                  MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", new String[0]),
                  new Object[] {item}, 1
                  );
              // Only the first non-nil AmendmentDescription is reported.
              return validEntry;
            }
          }
        }
      }
    }
    return validEntry;
  }

  /**
   * Returns the facts for the concept that count as being in the Required Context. requiredContext
   * must be non-null.
   */
  private List findFactsInRequiredContext(Instance instance, String namespace,
      String conceptName) {
    InstanceElementList items =
        instance.getUserElementsByElementDecl(namespace, conceptName);
    List list = new ArrayList(items.size());
    for (int i = 0, n = items.size(); i < n; i++) {
      Item item = (Item) items.get(i);
      if (item.getElementType() == 3) {
        String lang = ( (NonNumericItem) item).getLanguage();
        // Type 3 facts with a language not starting with "en" are ignored. Facts with no language
        // are kept.
        if (lang != null && !lang.startsWith("en")) {
          continue;
        }
      }
      if ("duration".equals(item.getElementDecl().getPeriodType())) {
        // Duration facts must reference the very same Context object as the Required Context.
        if (item.getContext() == requiredContext) {
          list.add(item);
        }
      } else {
        Context context = item.getContext();
        ContextEntity entity = context.getEntity();
        Period period = context.getPeriod();
        Scenario scenario = context.getScenario();
        // Other facts qualify when their period is of type 1 and their entity and scenario equal
        // those of the Required Context by s_equals. The scenario may also be the same reference.
        if ( (period != null && period.getPeriodType() == 1) &&
            entity != null &&
            entity.s_equals(requiredContext.getEntity()) &&
            (scenario == requiredContext.getScenario() ||
            scenario.s_equals(requiredContext.getScenario()))) {
          list.add(item);
        }
      }
    }
    return list;
  }

  /**
   * Passes only when exactly one matching fact exists and it is not nil. A nil fact is reported as
   * missing, the same as no fact.
   */
  private boolean checkSingleFact(Instance instance, String namespace, String conceptName) {
    List facts = findFactsInRequiredContext(instance, namespace, conceptName);
    ElementDecl elementDecl = instance.getTaxonomySet().
        getElementDecl(namespace, conceptName);

    // When the taxonomy does not declare the concept, the report carries no error objects.
    Object[] errorObjects = elementDecl != null ? new Object[] {elementDecl} : null;

    if (facts.size() == 0) {
      reportError(
          "6.5.20",
          "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    } else if (facts.size() > 1) {
      reportError(
          "6.5.20",
          "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage("edgarManual.err6_5_20_multifacts",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    }

    if (( (Item) facts.get(0)).isNil()) {
      reportError(
          "6.5.20",
          "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    }
    return true;
  }

  // 6.5.21 Entity Information Elements
  // "edgarManual.err6_5_21"
  private boolean checkEntityInformation(Instance instance) {
    if (this.requiredContext == null) {
      return true;
    }
    String namespace = taxonomyNamespace;
    String conceptName;
    boolean validEntry = true;

    // With no document type found, no entity elements are required.
    String documentType = getDocumentType(instance, requiredContext);
    if (documentType == null) {
      return true;
    }

    // String.matches must match the whole value, so "10-K/A" does not match "10-K" and requires
    // none of the facts in that group.
    if (documentType.matches(
        "10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
      conceptName = "EntityRegistrantName";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;

      conceptName = "EntityCentralIndexKey";
      result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K|20-F|40-F")) {
      conceptName = "EntityCurrentReportingStatus";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K")) {
      conceptName = "EntityVoluntaryFilers";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
      conceptName = "CurrentFiscalYearEndDate";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;

      conceptName = "DocumentFiscalYearFocus";
      result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;

      conceptName = "DocumentFiscalPeriodFocus";
      result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
      conceptName = "EntityFilerCategory";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K|20-F")) {
      conceptName = "EntityWellKnownSeasonedIssuer";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }

    if (documentType.matches("10-K")) {
      conceptName = "EntityPublicFloat";
      boolean result = checkRequiredEntityFact(instance, namespace, conceptName);
      validEntry = validEntry && result;
    }
    return validEntry;
  }

  /**
   * Same rule as checkSingleFact, reported under 6.5.21: exactly one matching, non-nil fact.
   */
  private boolean checkRequiredEntityFact(Instance instance, String namespace, String conceptName) {
    List facts = findFactsInRequiredContext(instance, namespace, conceptName);
    ElementDecl elementDecl = instance.getTaxonomySet().
        getElementDecl(namespace, conceptName);

    Object[] errorObjects = elementDecl != null ? new Object[] {elementDecl} : null;

    if (facts.size() == 0) {
      reportError(
          "6.5.21",
          "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
          MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    } else if (facts.size() > 1) {
      reportError(
          "6.5.21",
          "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
          MessageCreator.createMessage("edgarManual.err6_5_21_multifacts",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    }

    if (( (Item) facts.get(0)).isNil()) {
      reportError(
          "6.5.21",
          "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
          MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
          new String[] {conceptName}),
          errorObjects, 1
          );
      return false;
    }
    return true;

  }

  // 6.5.22 Optional dei Elements
  // edgarManual.err6_5_22
  private boolean checkOptionalDeiElements(Instance instance) {
    // Does not inspect the instance. It always reports at level 3 and passes.
    reportError(
        "6.5.22",
        "All other elements in the dei namespace are optional.",
        MessageCreator.createMessage("edgarManual.err6_5_22"), null, 3);
    return true;
  }

}
