package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.xml.sax.SAXException;

/**
 * Each check reports through reportMessage with the manual section, the rule text, a message, the
 * target components and a level. Failures use level 1 and informational notes use level 3.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {
  private static final HashSet LOOKUP_SET;
  private static final HashSet SECOND_LOOKUP_SET;
  private List schemas = null;
  private List balanceSheetItems = null;
  /**
   * Used as the target namespace for the dei element lookups.
   */
  private String currentSection = "";
  private EDGARManualValidationOption validationOption;
  private SQLXBRLQuery query = null;
  /**
   * The Required Context. Checks compare fact contexts to it by reference.
   */
  private Context context = null;
  private LocationReferenceChecker footnoteLinkChecker;
  private DimensionalInstance dimensionalInstance = null;
  private Set ignoredDocuments;
  private ResourceLinkFilter resourceFilter;

  /**
   * Requires exactly one fact for the element in the required context, and that fact must not be
   * nil. Any other case is reported at level 1 and returns false.
   */
  private boolean checkRequiredEntityFact(Instance instance, String tns, String elementName) {
    List factItems = this.findContextFacts(instance, tns, elementName);
    ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(tns, elementName);
    // The element declaration is the report target because there may be no fact to point at. It is
    // null when the taxonomy lacks the element.
    Object[] targetComponents = elemDecl != null ? new Object[]{elemDecl} : null;
    if(factItems.size() == 0) {
      String msg = MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{elementName});
      this.reportMessage("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", msg, targetComponents, 1);
      return false;
    }else if(factItems.size() > 1) {
      String msg = MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[]{elementName});
      this.reportMessage("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", msg, targetComponents, 1);
      return false;
    }else if(((Item)factItems.get(0)).isNil()) {
      String msg = MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{elementName});
      this.reportMessage("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", msg, targetComponents, 1);
      return false;
    }else
      return true;
  }

  /**
   * Only emits an informational level 3 note and always passes. The instance is not read.
   */
  private boolean checkOptionalDeiElements(Instance instance) {
    this.reportMessage("6.5.22", "All other elements in the dei namespace are optional.", MessageCreator.createMessage("edgarManual.err6_5_22"), null, 3);
    return true;
  }

  private boolean checkCentralIndexKey(Instance instance) {
    boolean result = true;
    String tns = this.currentSection;
    String elementName = "EntityCentralIndexKey";
    InstanceElementList eciks = instance.getUserElementsByElementDecl(tns, elementName);
    for(int i = 0, n = eciks.size(); i < n; i++) {
      Item item = (Item)eciks.get(i);
      Context context = item.getContext();
      // When the Required Context is known, only facts in it are checked. When it is null, every
      // fact that has a context is checked against its own identifier. Facts without a context are
      // never checked.
      if(context == this.context) {
        if(context != null) {
          String identifierText = item.getSpecifiedValue();
          String contextIdentifierText = context.getEntity().getIdentifier().getValue();
          // Calling equals on the context's value means a nil fact, whose value is null, counts as
          // a mismatch. It is then shown as "(nil)".
          if(!contextIdentifierText.equals(identifierText)) {
            if(identifierText == null)
              identifierText = "(nil)";
            String msg = MessageCreator.createMessage("edgarManual.err6_5_23", new String[]{identifierText, contextIdentifierText});
            this.reportMessage("6.5.23", "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", msg, new Item[]{item}, 1);
            result = false;
          }
        }
      }else if(this.context == null) {
        if(context != null) {
          String identifierText = item.getSpecifiedValue();
          String contextIdentifierText = context.getEntity().getIdentifier().getValue();
          if(!contextIdentifierText.equals(identifierText)) {
            if(identifierText == null)
              identifierText = "(nil)";
            String msg = MessageCreator.createMessage("edgarManual.err6_5_23", new String[]{identifierText, contextIdentifierText});
            this.reportMessage("6.5.23", "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", msg, new Item[]{item}, 1);
            result = false;
          }
        }
      }
    }
    return result;
  }

  /**
   * With no official name configured, the check only emits a level 3 note and passes.
   */
  private boolean checkRegistrantName(Instance instance) {
    boolean result = true;
    String officialRegistrantName = this.validationOption.getOfficialRegistrantName();
    if(officialRegistrantName == null) {
      String msg = MessageCreator.createMessage("edgarManual.msg6_5_24_skip");
      this.reportMessage("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", msg, null, 3);
      return true;
    }
    String tns = this.currentSection;
    String elementName = "EntityRegistrantName";
    InstanceElementList items = instance.getUserElementsByElementDecl(tns, elementName);
    for(int i = 0, n = items.size(); i < n; i++) {
      Item item = (Item)items.get(i);
      // Contexts are compared by reference, so only facts whose context is the very Required
      // Context object are checked. Nil values are skipped below.
      if(item.getContext() == this.context) {
        String factValue = item.getSpecifiedValue();
        if(factValue != null) {
          // Both sides are upper-cased to get a case-insensitive prefix test. For example, an
          // official name "Example Corp" accepts the fact "EXAMPLE CORP INC".
          if(factValue.toUpperCase().startsWith(officialRegistrantName.toUpperCase())) {
          }else {
            String msg = MessageCreator.createMessage("edgarManual.err6_5_24", new String[]{factValue, officialRegistrantName});
            this.reportMessage("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", msg, new Item[]{item}, 1);
            result = false;
          }
        }
      }
    }
    return result;
  }

  private boolean checkNoDomainItemFacts(Instance instance) {
    boolean result = true;
    InstanceElementList allElements = instance.getDescendantsAndSelf(new InstanceElementFilter() {

      public boolean accept(InstanceElement element) {
        // Only elements with type code 2 or 3 are cast to Item. Any other element is never
        // reported.
        if(element.getElementType() == 3 || element.getElementType() == 2) {
          Item item = (Item)element;
          ElementDecl elemDecl = item.getElementDecl();
          String taxonomyDocumentName = EDGARManualValidatorV16.this.getDocumentName();
          // domainItemType is looked up in two namespaces, the one returned by getDocumentName and
          // the DTR non-numeric type namespace.
          if(EDGARManualValidatorV16.this.matchesElementType(elemDecl, taxonomyDocumentName, "domainItemType") || EDGARManualValidatorV16.this.matchesElementType(elemDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType"))
            return true;
        }
        return false;
      }
    });
    if(allElements.size() == 0) {
    }else {
      result = false;
      for(int i = 0, n = allElements.size(); i < n; i++) {
        Item item = (Item)allElements.get(i);
        Context context = item.getContext();
        // "null" is written for a fact without a context so the message can still be built.
        String msg = MessageCreator.createMessage("edgarManual.err6_5_25", new String[]{this.getQualifiedName(item.getElementDecl()), context != null ? context.getId() : "null"});
        this.reportMessage("6.5.25", "Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.", msg, new Item[]{item}, 1);
      }
    }
    return result;
  }

  /**
   * Passes without checking when the document type is unknown or no dimensional view is loaded.
   * String.matches needs the whole value to match, so "10-K" is checked but "10-K/A" is not.
   */
  private boolean checkCommonStockSharesOutstanding(Instance instance) {
    String tns = this.currentSection;
    boolean result = true;
    String dei = getDocumentType(instance, this.context);
    if(dei == null)
      return true;
    if(this.dimensionalInstance == null)
      return true;
    if(dei.matches("10-K|10-Q|20-F|40-F")) {
      boolean result2 = this.checkStockClassFacts(instance, tns, "EntityCommonStockSharesOutstanding");
      result = result && result2;
    }
    return result;
  }

  /**
   * A non-nil fact counts only if its context has no segment, or has exactly one explicit member
   * on StatementClassOfStockAxis. Nil facts, facts without a context and facts with any other
   * segment are skipped.
   */
  private boolean checkStockClassFacts(Instance instance, String tns, String elementName) {
    boolean result = true;
    InstanceElementList items = instance.getUserElementsByElementDecl(tns, elementName);
    ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(tns, elementName);
    Object[] targetComponents = elemDecl != null ? new Object[]{elemDecl} : null;
    if(items.size() == 0) {
      String msg = MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null);
      this.reportMessage("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", msg, targetComponents, 1);
      result = false;
    }else {
      int count = 0;
      boolean hasItemWithoutSegment = false;
      Set domainMembers = new HashSet(5);
      for(int i = 0, n = items.size(); i < n; i++) {
        Item item = (Item)items.get(i);
        if(!item.isNil()) {
          Context context = item.getContext();
          if(context != null) {
            ContextSubElementList segmentElements = this.dimensionalInstance.getDimensionalContext(context).getSegmentElements();
            if(segmentElements.size() == 0) {
              // A second fact without a segment ends the check at once with false, so the later
              // count checks are not reached.
              if(hasItemWithoutSegment) {
                String msg = MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null);
                this.reportMessage("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", msg, targetComponents, 1);
                return false;
              }else {
                hasItemWithoutSegment = true;
                count++;
              }
            }else if(segmentElements.size() == 1) {
              ContextSubElement segment = segmentElements.get(0);
              ContextSubElementType type = segment.getType();
              if(type == ContextSubElementType.EXPLICIT_MEMBER) {
                ExplicitMemberElement explicitMember = (ExplicitMemberElement)segment;
                String dimItemDeclName = explicitMember.getDimensionItemDecl().getName();
                // Only the local name of the dimension is compared, not its namespace.
                if("StatementClassOfStockAxis".equals(dimItemDeclName)) {
                  // The set collapses repeated members. For example, two facts both on the same
                  // class member give count 2 but a set size of 1, which is reported below.
                  domainMembers.add(explicitMember.getDomainMemberDecl());
                  count++;
                }
              }
            }
          }
        }
      }
      if(count == 0) {
        String msg = MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null);
        this.reportMessage("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", msg, targetComponents, 1);
        result = false;
      }else if(count == 1 && !hasItemWithoutSegment) {
        String msg = MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null);
        this.reportMessage("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", msg, targetComponents, 1);
      }else if(count > 1) {
        if(domainMembers.size() != count) {
          String msg = MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null);
          this.reportMessage("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", msg, targetComponents, 1);
        }else {
        }
      }
    }
    return result;
  }

  /**
   * Returns true without reading the footnote link when every flag is false. For each arc it can
   * check three things: the destination locator's role must equal the footnote role, the source
   * locator must have no role, and the arcrole must equal fact-footnote.
   */
  private boolean checkFootnoteLinkAttributes(Instance instance, boolean checkFootnoteRole, boolean checkLocRole, boolean checkArcrole, boolean checkOther) {
    if(!checkFootnoteRole && !checkLocRole && !checkArcrole && !checkOther)
      return true;
    boolean result = true;
    FootnoteLink link = instance.getFootnoteLink();
    AnchorList anchors = link.getAnchors();
    final String FOOTNOTE_ROLE_URI = "http://www.xbrl.org/2003/role/footnote";
    // Keys of "from to" label pairs whose arcrole has already been reported
    Set reportedArcs = new HashSet();
    final String FACT_FOOTNOTE_ARCROLE_URI = "http://www.xbrl.org/2003/arcrole/fact-footnote";
    Set reportedLinks = new HashSet();
    for(int i = 0, n = anchors.size(); i < n; i++) {
      Anchor anchor = anchors.get(i);
      LinkModelList models = link.getResourceModels(anchor, this.resourceFilter, null, null, null, null);
      for(int j = 0, m = models.size(); j < m; j++) {
        LinkModel model = models.get(j);
        LinkInformation linkInfo = model.getLinkInformation();
        linkInfo.getOwnerXLinkDecl();
        Arc arc = linkInfo.getArc();
        Locator srcLoc = linkInfo.getSrcLocator();
        Locator destLoc = linkInfo.getDestLocator();
        // The key is the two labels joined by a space. It keeps an arcrole from being reported
        // twice for the same pair when several anchors reach the same arc. Role messages are not
        // deduplicated this way.
        String arcKey = new StringBuffer().append(srcLoc.getLabel()).append(" ").append(destLoc.getLabel()).toString();
        if(checkFootnoteRole) {
          String xlinkRole = destLoc.getRole();
          // A missing role on the footnote locator counts as a mismatch, the same as a different
          // URI.
          if(xlinkRole == null || xlinkRole != null && !FOOTNOTE_ROLE_URI.equals(destLoc.getRole())) {
            result = false;
            String xlinkRoleStr;
            if(xlinkRole == null)
              xlinkRoleStr = "(not specified)";
            else
              xlinkRoleStr = new StringBuffer().append("'").append(xlinkRole).append("'").toString();
            String locDeststr = new StringBuffer().append("role : ").append(xlinkRoleStr).append(", xlink:label : '").append(srcLoc.getLabel()).append("'").toString();
            String msg = MessageCreator.createMessage("edgarManual.err6_5_28", new String[]{FOOTNOTE_ROLE_URI, locDeststr});
            this.reportMessage("6.5.28", "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.", msg, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
          }
        }
        if(checkLocRole) {
          String xlinkRole = srcLoc.getRole();
          if(xlinkRole != null) {
            result = false;
            String locSrcstr = new StringBuffer().append("role : '").append(xlinkRole).append("'").append(" xlink:label : '").append(srcLoc.getLabel()).append("'").toString();
            String msg = MessageCreator.createMessage("edgarManual.err6_5_29", new String[]{locSrcstr});
            this.reportMessage("6.5.29", "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ", msg, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
          }
        }
        String label = srcLoc.getLabel();
        String label2 = destLoc.getLabel();
        if(checkArcrole) {
          String arcrole = arc.getArcrole();
          if(!reportedArcs.contains(arcKey)) {
            // An arc with no arcrole is not reported by this check.
            if(arcrole != null && !arcrole.equals(FACT_FOOTNOTE_ARCROLE_URI)) {
              reportedArcs.add(arcKey);
              result = false;
              String arcStr = new StringBuffer().append("arcrole : '").append(arcrole).append(" xlink:from :'").append(label).append("'").append(" xlink:to : '").append(label2).append("'").toString();
              String msg = MessageCreator.createMessage("edgarManual.err6_5_30", new String[]{FACT_FOOTNOTE_ARCROLE_URI, arcStr});
              this.reportMessage("6.5.30", "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1.", msg, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * The invalid children are collected by footnoteLinkChecker. An IOException or SAXException
   * while reading is reported at level 1 with no target, and the check returns false.
   */
  private boolean checkFootnoteLinkChildren(Instance instance) {
    boolean result = true;
    try {
      LocationReferenceChecker.InvalidFootnoteLinkChildElement[] invalidChildren = this.footnoteLinkChecker.getFootnoteLinkChildElements();
      for(int i = 0; i < invalidChildren.length; i++) {
        LocationReferenceChecker.InvalidFootnoteLinkChildElement child = invalidChildren[i];
        String msg = MessageCreator.createMessage("edgarManual.err6_5_27", new String[]{child.getXLinkRole(), child.getElementName()});
        this.reportMessage("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", msg, new Object[]{instance}, 1);
      }
      // False whenever at least one invalid child was found.
      result = invalidChildren.length == 0;
    }catch(IOException ex) {
      this.reportMessage("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", ex.getMessage(), null, 1);
      result = false;
    }catch(SAXException servlet) {
      this.reportMessage("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", servlet.getMessage(), null, 1);
      result = false;
    }
    return result;
  }

  /**
   * Same pattern as checkFootnoteLinkChildren, but for locator hrefs. Read failures are reported
   * at level 1 and return false.
   */
  private boolean checkFootnoteLocHrefs(Instance instance) {
    boolean result = true;
    try {
      LocationReferenceChecker.InvalidFootnoteLocHref[] invalidHrefs = this.footnoteLinkChecker.getFootnoteLocHrefs();
      for(int i = 0; i < invalidHrefs.length; i++) {
        LocationReferenceChecker.InvalidFootnoteLocHref href = invalidHrefs[i];
        String msg = MessageCreator.createMessage("edgarManual.err6_5_32", new String[]{href.getXLinkRole(), href.getHref()});
        this.reportMessage("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", msg, new Object[]{instance}, 1);
      }
      // False whenever at least one href was listed.
      result = invalidHrefs.length == 0;
    }catch(IOException ex) {
      this.reportMessage("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", ex.getMessage(), null, 1);
      result = false;
    }catch(SAXException servlet) {
      this.reportMessage("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", servlet.getMessage(), null, 1);
      result = false;
    }
    return result;
  }

  /**
   * Each link with isolated parts gets one message listing all of its non-empty unconnected
   * footnotes. Only resources of type 6 with text are listed.
   */
  private boolean checkUnconnectedFootnotes(Instance instance) {
    boolean result = true;
    XLinkDeclList links = instance.getXLinkDecls();
    for(int i = 0; i < links.size(); i++) {
      IsolatedLinkInformationList isolatedLinks = links.get(i).getIsolatedLinkInformationList();
      boolean error = false;
      if(isolatedLinks.size() > 0) {
        List nonEmptyFootnotes = new ArrayList();
        result = false;
        String str = "Unconnected footnotes : ";
        for(int j = 0, n = isolatedLinks.size(); j < n; j++) {
          Anchor anchor = isolatedLinks.get(j).getAnchor();
          if(anchor instanceof ResourceAnchor) {
            ResourceAnchor resourceAnchor = (ResourceAnchor)anchor;
            int kind = resourceAnchor.getResource().getResourceType();
            if(kind == 6) {
              Footnote footnote = (Footnote)resourceAnchor.getResource();
              String text = footnote.getFootnoteElementsAsString();
              if(text.length() > 0) {
                // error also marks that an entry is already listed, so commas go only before the
                // second and later entries.
                if(error)
                  str = new StringBuffer().append(str).append(",").toString();
                // Text is cut to 200 characters plus "...". For example, a 250-character footnote
                // shows its first 200 characters.
                if(footnote.getFootnoteElementsAsString().length() > 200)
                  text = new StringBuffer().append(text.substring(0, 200)).append("...").toString();
                str = new StringBuffer().append(str).append(" footnote '").append(text).append("'").toString();
                error = true;
                nonEmptyFootnotes.add(footnote);
              }
            }
          }
        }
        if(error) {
          String msg = MessageCreator.createMessage("edgarManual.err6_5_33", new String[]{str});
          this.reportMessage("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.", msg, nonEmptyFootnotes.toArray(), 1);
        }
      }
    }
    return result;
  }

}
