package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.xml.sax.SAXException;

/**
 * Checks EDGAR manual rules 6.5.21 to 6.5.30 against an instance. Each check reports through
 * reportError and returns false when it finds a violation, with a few reports that leave the
 * result unchanged.
 */
public class EDGARManualValidatorV34 implements EDGARManualValidator
{

  private String usTypeURI = "";
  private String usDeiURI = "";

  private EDGARManualValidationOption option;

  private Context requiredContext = null;
  private DimensionalInstance dimInstance = null;
  private EDGARManualDOMValidator domValidator;

  private ResourceLinkFilter resDoNothingFilter;

  private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

  /**
   * With no Required Context or no document type the rule passes silently. Each document type
   * group adds its own required dei elements.
   */
  private boolean checkEM_6_5_21(Instance instance)
  {
    if(requiredContext == null)
    {
      return true;
    }

    String target = usDeiURI;
    String docType = getDocumentType(instance,requiredContext);
    boolean ret = true;
    if(docType == null)
    {
      return true;
    }

    // String.matches must match the whole string, so the "10" alternative accepts only "10" and
    // never "10-K". The same document type can fall into several groups below.
    if(docType.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|40-F|6-K|N-CSR|NCSR|N-Q|NCSRS|N-CSRS|10|S-1|S-3|S-4|S-11|POS AM|8-K|F-1|F-3|F-10|497|485BPOS"))
    {
      boolean r;
      // Each sub-check is called before it is combined with ret, so a failure never stops the
      // later checks. Every missing required fact gets its own report.
      r = checkEM_6_5_21_sub(instance,target,"EntityRegistrantName");
      ret = ret && r;
      r = checkEM_6_5_21_sub(instance,target,"EntityCentralIndexKey");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT|20-F|40-F"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"EntityCurrentReportingStatus");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"EntityVoluntaryFilers");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|40-F|6-K|NCSR|N-CSR|N-Q|NCSRS|N-CSRS"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"CurrentFiscalYearEndDate");
      ret = ret && r;
      r = checkEM_6_5_21_sub(instance,target,"DocumentFiscalYearFocus");
      ret = ret && r;
      r = checkEM_6_5_21_sub(instance,target,"DocumentFiscalPeriodFocus");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT|10-Q|10-QT|SDR K|SDR L|20-F|10|S-1|S-3|S-4|S-11|POS AM"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"EntityFilerCategory");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT|20-F"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"EntityWellKnownSeasonedIssuer");
      ret = ret && r;
    }
    if(docType.matches("10-K|10-KT"))
    {
      boolean r;
      r = checkEM_6_5_21_sub(instance,target,"EntityPublicFloat");
      ret = ret && r;
    }
    return ret;
  }

  /**
   * Exactly one non-nil fact in the Required Context passes. Zero facts and a single nil fact are
   * both reported as missing; two or more are reported as multiple. ref stays null when the
   * taxonomy has no declaration for the element.
   */
  private boolean checkEM_6_5_21_sub(Instance instance, String namespaceURI, String localpart)
  {
    List targetElements = getUserElementOfRequiredContext(instance, namespaceURI, localpart);
    ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localpart);
    Object[] ref = (elementDecl != null) ? (new Object[]{elementDecl}) : null;

    if(targetElements.size() == 0)
    {
      reportError("6.5.21",
                  "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                  MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{localpart}), ref,
                  1);
      return false;
    }
    else
    {
      if(targetElements.size() > 1)
      {
        reportError("6.5.21",
                    "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                    MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[]{localpart}), ref,
                    1);
        return false;
      }
      else
      {
        Item item = (Item)targetElements.get(0);
        if(item.isNil())
        {
          reportError("6.5.21",
                      "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                      MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{localpart}), ref,
                      1);
          return false;
        }
        else
        {
          return true;
        }
      }
    }
  }

  private boolean checkEM_6_5_22(Instance instance)
  {
    // This rule always reports a level-3 message and never fails.
    reportError("6.5.22",
                "All other elements in the dei namespace are optional.",
                MessageCreator.createMessage("edgarManual.err6_5_22"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_5_23(Instance instance)
  {
    String namespaceURI = usDeiURI;
    String localpart = "EntityCentralIndexKey";

    boolean ret = true;
    InstanceElementList elements = instance.getUserElementsByElementDecl(namespaceURI, localpart);
    for(int i = 0, size = elements.size(); i < size; i++)
    {
      Item item = (Item)elements.get(i);
      Context context = item.getContext();
      // Contexts are compared by identity. When there is no Required Context, every fact with a
      // context is checked.
      if(context == requiredContext || requiredContext == null)
      {
        if(context != null)
        {
          String value = item.getSpecifiedValue();
          String identifier = context.getEntity().getIdentifier().getValue();
          // A nil fact has a null value, which never equals the identifier, so it is always
          // reported; "(nil)" is only for the message text.
          if(!identifier.equals(value))
          {
            if(value == null)
            {
              value = "(nil)";
            }
            reportError("6.5.23",
                        "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.",
                        MessageCreator.createMessage("edgarManual.err6_5_23", new String[]{value, identifier}),
                        new Item[]{item},
                        1);
            ret = false;
          }
        }
      }
    }
    return ret;
  }

  private boolean checkEM_6_5_24(Instance instance)
  {
    // Without an official name the rule is skipped. A level-3 notice is reported and the check
    // passes.
    String officialRegistrantName = option.getOfficialRegistrantName();
    if(officialRegistrantName == null)
    {
      reportError("6.5.24",
                  "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000.",
                  MessageCreator.createMessage("edgarManual.msg6_5_24_skip"),
                  null,
                  3);
      return true;
    }

    String namespaceURI = usDeiURI;
    String localpart = "EntityRegistrantName";

    boolean ret = true;
    InstanceElementList elements = instance.getUserElementsByElementDecl(namespaceURI, localpart);
    for(int i = 0, size = elements.size(); i < size; i++)
    {
      Item item = (Item)elements.get(i);
      if(item.getContext() == requiredContext)
      {
        // Nil registrant name facts are not checked here.
        if(item.getSpecifiedValue() != null)
        {
          String registrantName = item.getSpecifiedValue();
          // The prefix test is case-insensitive because both sides are upper-cased, so the
          // official name must begin the fact value and not the other way round.
          if(!registrantName.toUpperCase().startsWith(officialRegistrantName.toUpperCase()))
          {
            // A CIK given in the options takes precedence. The instance identifier is consulted
            // only when the option is null, and in either case "0000000000" exempts the fact.
            String cik = option.getCIKCode();
            if(cik != null)
            {
              if(cik.equals("0000000000"))
              {
                continue;
              }
            }
            else
            {
              String cikInInstance = item.getContext().getEntity().getIdentifier().getValue();
              if(cikInInstance != null && cikInInstance.equals("0000000000"))
              {
                continue;
              }
            }
            reportError("6.5.24",
                        "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000.",
                        MessageCreator.createMessage("edgarManual.err6_5_24", new String[]{registrantName, officialRegistrantName}),
                        new Item[]{item},
                        1);
            ret = false;
          }
        }
      }
    }


    return ret;
  }

  private boolean checkEM_6_5_25(Instance instance)
  {
    boolean ret = true;
    InstanceElementList elements = instance.getDescendantsAndSelf(
      new InstanceElementFilter(){
        public boolean accept(InstanceElement ie)
        {
          // Only element types 2 and 3 are cast to Item. Every other instance element is rejected
          // before the cast.
          if(ie.getElementType() == 3 || ie.getElementType() == 2)
          {
            Item item = (Item)ie;
            ElementDecl decl = item.getElementDecl();
            if(isRestrictedItemType(
              decl,
              usTypeURI,
              "domainItemType"))
            {
              return true;
            }
            // A domainItemType from the DTR non-numeric namespace is rejected as well as one from
            // the us-types namespace.
            if(isRestrictedItemType(
              decl,
              "http://www.xbrl.org/dtr/type/non-numeric",
              "domainItemType"))
            {
              return true;
            }
          }
          return false;
        }
      }
    );
    // The check passes only when no such fact exists. Every offending fact is reported, with
    // "null" as the context id when it has none.
    ret = (elements.size() == 0);
    for(int i = 0, size = elements.size(); i < size; i++)
    {
      Item item = (Item)elements.get(i);
      String elementQName = getElementDeclQName(item.getElementDecl());
      String contextId = "null";
      if(item.getContext() != null)
      {
        contextId = item.getContext().getId();
      }
      reportError("6.5.25",
                  "Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.",
                  MessageCreator.createMessage("edgarManual.err6_5_25", new String[]{elementQName, contextId}),
                  new Item[]{item},
                  1);
    }
    return ret;
  }

  private boolean checkEM_6_5_26(Instance instance)
  {
    String target = usDeiURI;
    // The document type is read before the dimensional instance is checked. When either is
    // missing, the rule passes without a report.
    String docType = getDocumentType(instance,requiredContext);
    boolean ret = true;
    if(docType == null)
    {
      return true;
    }
    if(dimInstance == null)
    {
      // Skipped when no dimensional instance is available.
      return true;
    }
    if(docType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F"))
    {
      boolean rc = true;
      rc = checkEM_6_5_26_sub(instance,target,"EntityCommonStockSharesOutstanding");
      ret = ret && rc;
    }
    return ret;
  }

  private boolean checkEM_6_5_26_sub(Instance instance, String namespaceURI, String localpart)
  {
    InstanceElementList targetElements = instance.getUserElementsByElementDecl(namespaceURI, localpart);
    ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localpart);
    Object[] ref = (elementDecl != null) ? (new Object[]{elementDecl}) : null;

    if(targetElements.size() == 0)
    {
      reportError("6.5.26",
                  "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                  MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), ref,
                  1);
      return false;
    }
    else
    {
      // Only non-nil facts with a context count. A fact with no segment counts once; a fact whose
      // single segment child is an explicit member on StatementClassOfStockAxis counts and records
      // its member. Facts with any other segment content are ignored entirely.
      int effectiveFactCount = 0;
      int factCountWithOutSegment = 0;

      Set memberSet = new HashSet(5);
      for(int i = 0, size = targetElements.size(); i < size; i++)
      {
        Item item = (Item)targetElements.get(i);
        if(!item.isNil())
        {
          Context context = item.getContext();
          if(context != null)
          {
            ContextSubElementList segmentElements = dimInstance.getDimensionalContext(context).getSegmentElements();
            if(segmentElements.size() == 0)
            {
              // A second fact without a segment ends the check at once with false, before the
              // remaining facts are looked at.
              if(factCountWithOutSegment != 0)
              {
                //There is more than one fact without a class of stock member.
                reportError("6.5.26",
                            "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                            MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), ref,
                            1);
                return false;
              }
              factCountWithOutSegment++;
              effectiveFactCount++;
            }
            else if(segmentElements.size() == 1)
            {
              ContextSubElement element = segmentElements.get(0);
              if(element.getType() == ContextSubElementType.EXPLICIT_MEMBER)
              {
                ExplicitMemberElement memberElement = (ExplicitMemberElement)element;
                if("StatementClassOfStockAxis".equals(memberElement.getDimensionItemDecl().getName()))
                {
                  memberSet.add(memberElement.getDomainMemberDecl());
                  effectiveFactCount++;
                }
              }
            }
          }
        }
      }

      if(effectiveFactCount == 0)
      {
        reportError("6.5.26",
                    "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                    MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), ref,
                    1);
        return false;
      }
      else
      {
        // These last two outcomes are reported, but the method still returns true. A single fact
        // that carries only a class-of-stock member is reported as too few classes.
        if((effectiveFactCount == 1) && (factCountWithOutSegment == 0))
        {
          reportError("6.5.26",
                      "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                      MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), ref,
                      1);
        }
        else
        {
          // This catches repeated members. Example: two facts both on member A give an effective
          // count of 2 but a set size of 1, so this is reported; members A and B give 2 and 2 and
          // pass.
          if((effectiveFactCount > 1) && (memberSet.size() != effectiveFactCount))
          {
            //Some facts do not have a distinct class of stock member.
            reportError("6.5.26",
                        "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                        MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), ref,
                        1);
          }
        }
      }
    }

    return true;
  }

  private boolean checkEM_6_5_28__31(Instance instance, boolean checkFootNoteRole, boolean checkLocRole, boolean checkFootnoteArcArcrole, boolean checkFootnoteLinkRole)
  {
    // When every flag is off, nothing is read from the footnote link.
    if((!checkFootNoteRole) && (!checkLocRole) && (!checkFootnoteArcArcrole) && (!checkFootnoteLinkRole))
    {
      return true;
    }

    boolean ret = true;
    FootnoteLink footnotelink = instance.getFootnoteLink();
    AnchorList anchors = footnotelink.getAnchors();
    Set dupcheck = new HashSet();
    Set dupcheck2 = new HashSet();
    for(int i = 0, size = anchors.size(); i < size; i++)
    {
      // Reports come per link model, so a resource reached through several anchors or arcs can be
      // reported more than once.
      LinkModelList models = footnotelink.getResourceModels(anchors.get(i), resDoNothingFilter, null, null, null, null);

      for(int mi = 0, msize = models.size(); mi < msize; mi++)
      {
        LinkModel model = models.get(mi);
        LinkInformation linkinfo = model.getLinkInformation();

        linkinfo.getOwnerXLinkDecl();
        Arc arc = linkinfo.getArc();
        Locator referSrc = linkinfo.getSrcLocator();
        Locator referDst = linkinfo.getDestLocator();

        String pairLabel = referSrc.getLabel() + " " + referDst.getLabel();

        if(checkFootNoteRole)
        {
          String footnoteResRole = referDst.getRole();
          // A missing role fails just as a role other than the standard footnote role does.
          if(footnoteResRole == null || ((footnoteResRole != null) && !"http://www.xbrl.org/2003/role/footnote".equals(referDst.getRole())))
          {
            ret = false;
            //Role : ${role}, xlink:label ${xlink:label}
            String role;
            if(footnoteResRole == null)
            {
              role = "(not specified)";
            }
            else
            {
              role = "'" + footnoteResRole + "'";
            }
            String info = "role : " + role + ", xlink:label : '" + referSrc.getLabel() + "'";
            reportError("6.5.28",
                        "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
                        MessageCreator.createMessage("edgarManual.err6_5_28", new String[]{"http://www.xbrl.org/2003/role/footnote", info}),
                        new LinkModel[]{linkinfo.getOwnerLinkModel()},
                        1);
          }
        }

        if(checkLocRole)
        {
          // Any role on the source locator is reported, whatever its value.
          if(referSrc.getRole() != null)
          {
            ret = false;
            //role : '${role}' xlink:label : '${xlink:label}'
            String info = "role : '" + referSrc.getRole() + "' xlink:label : '" + referSrc.getLabel() + "'";
            reportError("6.5.29",
                        "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
                        MessageCreator.createMessage("edgarManual.err6_5_29", new String[]{info}),
                        new LinkModel[]{linkinfo.getOwnerLinkModel()},
                        1);
          }
        }

        if(checkFootnoteArcArcrole)
        {
          String arcrole = arc.getArcrole();
          if(arcrole != null)
          {
            // Only arcroles that resolve to an arcrole type in the taxonomy set are tested. An
            // arcrole with no declared type is not reported.
            ArcroleType arcroleType = XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(), arc.getArcrole());
            if(arcroleType != null)
            {
              if(!stdSchemaManager.isStandardTaxonomySystemId(arcroleType.getOwnerXMLSchema().getSystemId()))
              {
                //arcrole ${arcroleURI}, source ${from}, target ${target}
                String info = "arcrole : '" + arcrole + " xlink:from :'" + referSrc.getLabel() + "' xlink:to : '" + referDst.getLabel() + "'";
                reportError("6.5.30",
                            "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
                            MessageCreator.createMessage("edgarManual.err6_5_30", new String[]{info}),
                            new LinkModel[]{linkinfo.getOwnerLinkModel()},
                            1);
              }
            }
          }
        }

      }
    }
    return ret;
  }

  private boolean checkEM_6_5_27(Instance instance)
  {
    try
    {
      // Invalid children come from the DOM validator rather than the instance model. The result is
      // true only when that list is empty.
      EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] errElements = domValidator.getInvalidFootnoteLinkChildElement();
      for(int i = 0, len = errElements.length; i < len; i++)
      {
        EDGARManualDOMValidator.InvalidFootnoteLinkChildElement errElement = errElements[i];
        reportError("6.5.27",
                    "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                    MessageCreator.createMessage("edgarManual.err6_5_27", new String[]{errElement.getXLinkRole(), errElement.getElementName()}),
                    new Object[]{instance},
                    1);
      }
      return (errElements.length == 0);
    }
    catch(IOException t)
    {
      reportError("6.5.27",
                  "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                  t.getMessage(),
                  null,
                  1);
      return false;
    }
    catch(SAXException t)
    {
      reportError("6.5.27",
                  "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                  t.getMessage(),
                  null,
                  1);
      return false;
    }
  }
}
