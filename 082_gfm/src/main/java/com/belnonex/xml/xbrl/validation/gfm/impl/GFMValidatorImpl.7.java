package com.belnonex.xml.xbrl.validation.gfm.impl;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs GFM rule checks over extension schemas and linkbases. Each check reports every failure
 * through reportError and returns false if any report was an error.
 */
public class GFMValidatorImpl implements GFMValidator {   

    /**
     * Together with BIGDECIMAL_ONE, this is one of the only two calculation weights that rule
     * 1.7.2 accepts.
     */
    private static final BigDecimal BIGDECIMAL_MINUES_ONE;
    /**
     * Every check dereferences these lists without a null test, so they must be filled before any
     * check runs.
     */
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    /**
     * Consulted only when isEffectualLinkInformation picks the winning relationship among
     * equivalents.
     */
    private Set ignoreXBRLDocuments;

    //implementing GFM validation

    /**** Chapter 2 *******************************************/

    /**
     * 2.3.5
     * Checks the name of an element declaration against the LC3 naming rules.
     */
    private boolean checkLC3(ElementDecl decl) {
        // The buffer begins with a space so the reasons are separated from whatever precedes them
        // in the message. An empty or null name returns false without any report.
        StringBuffer errStrBuf = new StringBuffer(" ");
        String name = decl.getName();
        if(name == null || name.length() == 0) {
            return false;
        }
        boolean ok = checkLC3(name, errStrBuf);
        if(!ok) {
            String declQName = getElementDeclQName(decl);
            String msg = MessageCreator.createMessage("gfm.err2_3_5"
                    , new String[]{declQName, errStrBuf.toString()});
            reportError("2.3.5", msg, new ElementDecl[]{decl}, 1);
        }
        return ok;
    }

    /**
     * Each failed rule appends its own message to errStrBuf, so a single name can collect several
     * reasons. The result is true only when no rule fails.
     */
    private boolean checkLC3(String name, StringBuffer errStrBuf) {
        boolean ok = true;
        if(name == null || name.length() == 0) {
            return false;
        }
        char firstChar = name.charAt(0);

        //RULE LC3.3
        if(firstChar == '_') {
            ok = false;
            String errStr = MessageCreator.createMessage("gfm.err_LC3_3");
            errStrBuf.append(" ").append(errStr);
        }

        //RULE LC3.4
        if(Character.isLowerCase(firstChar)) {
            ok = false;
            String errStr = MessageCreator.createMessage("gfm.err_LC3_4");
            errStrBuf.append(" ").append(errStr);
        }

        //RULE LC3.5
        StringBuffer errCharStrBuf = new StringBuffer();
        int sz = name.length();
        for(int k=0; k<sz; k++) {
            char c = name.charAt(k);
            if(c == '('
                    || c == ')'
                    || c == '*'
                    || c == '+'
                    || c == '['
                    || c == ']'
                    || c == '?'
                    || c == '\\'
                    || c == '/'
                    || c == '^'
                    || c == '{'
                    || c == '}'
                    || c == '|'
                    || c == '@'
                    || c == '#'
                    || c == '%'
                    || c == '^'
                    || c == '='
                    || c == '~'
                    || c == '`'
                    || c == '\u201c'
                    || c == '\u2018'
                    || c == ';'
                    || c == ':'
                    || c == ','
                    || c == '<'
                    || c == '>'
                    || c == '&'
                    || c == '$'
                    || c == '\u20a4' //LIRA
                    || c == '\u20ac' //EURO
            ) {
                errCharStrBuf.append(c);
            }
        }
        if(errCharStrBuf.length() > 0) {
            ok = false; 
            String errStr = MessageCreator.createMessage("gfm.err_LC3_5");
            errStrBuf.append(" ").append(errStr);
            errStrBuf.append(errCharStrBuf.toString());
        }
        return ok;
    }    

    /**** Chapter 2 *************************************************/

    /**
     * 2.3.22
     * Extensions that include dimensional relationships
     * between concepts MUST include at least one text block concept
     * (i.e., a concept with the dtr-types:textBlockItemType type).
     */
    private boolean checkGM_2_3_22(Instance instance) {
        // Only extension schemas are scanned. The rule fails only when some extension declares a
        // hypercube item and no non-abstract extension element has the text block item type.
        boolean hasHypercubeItem = false;
        boolean hasTextBlockItem = false;
        int sz = extensionSchemaList.size();
        for(int i=0; i<sz; i++) {
            XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
            ElementDeclList decls = schema.getElementDecls();
            int declsSz = decls.size();
            for(int j=0; j<declsSz; j++) {
                ElementDecl decl = decls.get(j);
                // A hypercube item is never tested for the text block type, because the else
                // branch skips it.
                if(DimensionalTaxonomyUtils.isHypercubeItem(decl)) {
                    hasHypercubeItem = true;
                } 
                else if(!decl.isAbstract()) {
                    if(isItemType(decl, "http://www.xbrl.org/dtr/type/non-numeric", "textBlockItemType")) {
                        hasTextBlockItem = true;
                    }
                }
            }
        }
        if(hasHypercubeItem && !hasTextBlockItem) {
            String msg = MessageCreator.createMessage("gfm.err2_3_22");
            reportError("2.3.22", msg, null, 1);
            return false;
        }
        return true;
    }

    /**** Chapter 1 *************************************************/
    /**
     * RULE 1.4.1 Extended links contain the portable XLink attribute set
     * (xlink:type, xlink:href, xlink:role, xlink:arcrole, xlink:from, xlink:to, xlink:label, xlink:title).
     */
    private boolean checkGM_1_4_1(Instance instance) {
        // this check is to be done by the XLink processor
        // any non-conformance is identifiable by the XLink processor
        // hence no validation check is done here
        String msg = MessageCreator.createMessage("gfm.msgDoneByXLinkProcessor");
        // This check always passes. It reports at level 3, unlike the level 1 used for failures
        // elsewhere in this class.
        reportError("1.4.1", msg, null, 3);
        return true;
    }

    /**
     * RULE 1.4.3 Reports every relationship in the extension linkbases
     *   that is prohibited or overridden by an equivalent relationship.
     */
    private boolean checkGM_1_4_3(Instance instance) {
        boolean retVal = true;
        // Linkbases are visited in the order presentation, calculation, definition, label,
        // reference, and reports come out in that order. The scan continues after a failure so
        // that every ineffectual relationship is reported.
        List list = new ArrayList();
        list.addAll( this.extensionPresentationLinkbaseList );
        list.addAll( this.extensionCalculationLinkbaseList );
        list.addAll( this.extensionDefinitionLinkbaseList );
        list.addAll( this.extensionLabelLinkbaseList );
        list.addAll( this.extensionReferenceLinkbaseList );
        int sz = list.size();
        for(int i=0; i<sz; i++) {
            Linkbase linkbase = (Linkbase)list.get(i);
            XLinkDeclList decls = linkbase.getXLinkDecls();
            int declsSz = decls.size();
            for(int j=0; j<declsSz; j++) {
                XLinkDecl decl = decls.get(j);
                LinkInformationList linkInfoList = decl.getLinkInformationList();
                int linkInfoListSz = linkInfoList.size();
                for(int k=0; k<linkInfoListSz; k++) {
                    LinkInformation linkInfo = linkInfoList.get(k);
                    if( !isEffectualLinkInformation(linkInfo) ) {
                        retVal = false;
                        String systemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        String role = decl.getRole();
                        String arcrole = linkInfo.getArc().getArcrole();
                        int priority = linkInfo.getArc().getPriority();
                        LinkModel lm = linkInfo.getOwnerLinkModel();
                        String fromConcept = "";
                        String toObj = "";
                        // Relation link models are expected to have element declarations at both
                        // ends. Any other link model is cast to ResourceLinkModel, with an element
                        // on the "from" side and a resource on the "to" side.
                        if( lm instanceof RelationLinkModel ) {
                            RelationLinkModel rlm = (RelationLinkModel)lm;
                            fromConcept = getElementDeclQName((ElementDecl)rlm.getParentRelationLink().getAnchor());
                            toObj = getElementDeclQName((ElementDecl)rlm.getChildRelationLink().getAnchor());
                        } else {
                            ResourceLinkModel rlm = (ResourceLinkModel)lm;
                            fromConcept = getElementDeclQName((ElementDecl)rlm.getAnchor());
                            toObj = getResourceAsString(rlm.getResource());
                        }
                        String msg = MessageCreator.createMessage("gfm.err1_4_3"
                                        , new String[]{systemId, role, arcrole, String.valueOf(priority), fromConcept, toObj});
                        reportError("1.4.3", msg, new Object[]{lm}, 1);
                    }
                }
            }
        }
        return retVal;
    }

    private static final BigDecimal BIGDECIMAL_ONE;

    /**
     * Decides whether a relationship still takes effect after prohibition and override among its
     * equivalents. If the relationship has no equivalents, it is effectual unless its own use is
     * "prohibited". Otherwise the equivalent list, which includes li itself, is walked to pick one
     * winner, and li counts only if it is that winner.
     */
    private boolean isEffectualLinkInformation(LinkInformation li) {
        LinkInformationList eli = li.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();
        if( eli.size() == 1 ) {
            String use = li.getArc().getUse();
            //unprohibited
            return !"prohibited".equals(use);
        } else {
            LinkInformation theOne = null;
            int eliSz = eli.size();
            for(int i=0; i<eliSz; i++) {
                LinkInformation otherLi = eli.get(i);
                // Entries held in ignoreXBRLDocuments take no part in choosing the winner.
                if( !ignoreXBRLDocuments.contains(otherLi) ) {
                    int eliPriority = otherLi.getArc().getPriority();
                    // Any counted equivalent with a strictly higher priority overrides li, so the
                    // answer is false at once. For example, li at priority 0 against an equivalent
                    // at priority 1 is not effectual.
                    if(eliPriority > li.getArc().getPriority() ) {
                        return false;
                    } else {
                        if( theOne != null ) {
                            int priority = theOne.getArc().getPriority();
                            // Among equal-or-lower candidates the higher priority wins. At equal
                            // priority a prohibiting arc replaces the current winner. If li and a
                            // prohibiting equivalent both have priority 1 and the prohibiting one
                            // comes later, it wins and li is reported. Two unprohibited arcs at
                            // equal priority leave the first one in list order as the winner.
                            if(eliPriority > priority ) {
                                theOne = otherLi;
                                continue;
                            } else if( eliPriority == priority ) {
                                //prohibited
                                String use = otherLi.getArc().getUse();
                                if( "prohibited".equals(use) ) {
                                    theOne = otherLi;
                                    continue;
                                }
                            }
                        } else {
                            theOne = otherLi;
                            continue;
                        }
                    }
                }
            }
            // This compares identity, not equality, so li must be the very object held in the
            // equivalent list.
            return (theOne == li);
        }
    }

    /**
     * A label or footnote is rendered as its element text. A reference is rendered as "localName :
     * value" pairs joined by two spaces, for example "Name : ASC  Paragraph : 3". Any other
     * resource type gives "".
     */
    private String getResourceAsString(Resource labelOrRef) {
        // resource types: 4 = label, 6 = footnote, 5 = reference
        if( labelOrRef.getResourceType() == 4) {
            return ((Label)labelOrRef).getLabelElementsAsString();
        } else if( labelOrRef.getResourceType() == 6) {
            return ((Footnote)labelOrRef).getFootnoteElementsAsString();
        } else if( labelOrRef.getResourceType() == 5) {
            StringBuffer strBuf = new StringBuffer();
            Reference ref = (Reference)labelOrRef;
            PartList partList = ref.getParts();
            int sz = partList.size();
            for(int i=0; i<sz; i++) {
                Part part = partList.get(i);
                strBuf.append(part.getLocalName()).append(" : ").append(part.getValue());
                if( i<sz-1 ) {
                    strBuf.append("  ");
                }
            }
            return strBuf.toString();
        } else {
            return "";
        }
    }

    /**
     ** RULE 1.4.4  
     ** RULE 1.4.5
     ** RULE 1.4.6
     ** RULE 1.4.8
     ** RULE 1.6.1
     ** RULE 1.7.1
     ** RULE 1.7.2
     ** RULE 1.8.1
     */
    private boolean checkGM_1_4_4__6_8_and_1_6_1_and_1_7_1_2_and_1_8_1(
            Instance instance
            , boolean checkXLinkRole
            , boolean checkRoleDefinition
            , boolean checkArcroleDefinition
            , boolean checkPriority
            , boolean checkArcType1
            , boolean checkArcType2
            , boolean checkWeight
            , boolean checkArcType3) {
        // When every flag is off, no linkbase is visited at all.
        if( !checkXLinkRole
                && !checkRoleDefinition
                && !checkArcroleDefinition
                && !checkPriority
                && !checkArcType1
                && !checkArcType2
                && !checkWeight
                && !checkArcType3
        ) {
            return true;
        }
        TaxonomySet taxonomy = instance.getTaxonomySet();
        boolean retVal = true;

        // Each linkbase list is checked in full even after a failure, so all problems are
        // reported. The result is false if any linkbase failed.
        int sz = this.extensionCalculationLinkbaseList.size();
        for(int k=0; k<sz; k++) {
            boolean result = checkRoleAttributeNonEmpty(
                    taxonomy, (Linkbase)this.extensionCalculationLinkbaseList.get(k)
                    , checkXLinkRole
                    , checkRoleDefinition
                    , checkArcroleDefinition
                    , checkPriority
                    , checkArcType1
                    , checkArcType2
                    , checkWeight
                    , checkArcType3);
            if(!result) {
                retVal = false;
            }
        }

        sz = this.extensionPresentationLinkbaseList.size();
        for(int i=0; i<sz; i++) {
            boolean result = checkRoleAttributeNonEmpty(
                    taxonomy, (Linkbase)this.extensionPresentationLinkbaseList.get(i)
                    , checkXLinkRole
                    , checkRoleDefinition
                    , checkArcroleDefinition
                    , checkPriority
                    , checkArcType1
                    , checkArcType2
                    , checkWeight
                    , checkArcType3);
            if(!result) {
                retVal = false;
            }
        }

        sz = this.extensionDefinitionLinkbaseList.size();
        for(int i=0; i<sz; i++) {
            boolean result = checkRoleAttributeNonEmpty(
                    taxonomy, (Linkbase)this.extensionDefinitionLinkbaseList.get(i)
                    , checkXLinkRole
                    , checkRoleDefinition
                    , checkArcroleDefinition
                    , checkPriority
                    , checkArcType1
                    , checkArcType2
                    , checkWeight
                    , checkArcType3);
            if(!result) {
                retVal = false;
            }
        }

        sz = this.extensionLabelLinkbaseList.size();
        for(int i=0; i<sz; i++) {
            boolean result = checkRoleAttributeNonEmpty(
                    taxonomy, (Linkbase)this.extensionLabelLinkbaseList.get(i)
                    , checkXLinkRole
                    , checkRoleDefinition
                    , checkArcroleDefinition
                    , checkPriority
                    , checkArcType1
                    , checkArcType2
                    , checkWeight
                    , checkArcType3);
            if(!result) {
                retVal = false;
            }
        }

        sz = this.extensionReferenceLinkbaseList.size();
        for(int i=0; i<sz; i++) {
            boolean result = checkRoleAttributeNonEmpty(
                    taxonomy, (Linkbase)this.extensionReferenceLinkbaseList.get(i)
                    , checkXLinkRole
                    , checkRoleDefinition
                    , checkArcroleDefinition
                    , checkPriority
                    , checkArcType1
                    , checkArcType2
                    , checkWeight
                    , checkArcType3);
            if(!result) {
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * This applies the enabled rules to every extended link in one document. It returns false if
     * any enabled rule failed, and reports each failure separately.
     */
    private boolean checkRoleAttributeNonEmpty(
            TaxonomySet taxonomy
            , XBRLDocument doc
            , boolean checkXLinkRole
            , boolean checkRoleDefinition
            , boolean checkArcroleDefinition
            , boolean checkPriority
            , boolean checkArcType1
            , boolean checkArcType2
            , boolean checkWeight
            , boolean checkArcType3) {
        boolean retVal = true;
        XLinkDeclList decls = doc.getXLinkDecls();
        int sz = decls.size();
        for(int j=0; j<sz; j++) {
            XLinkDecl decl = decls.get(j);
            if( checkXLinkRole ) {
                if( !decl.isRoleSpecified() ) {
                    retVal = false;
                    String msg = MessageCreator.createMessage("gfm.err1_4_4_xlinkrole"
                            , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())});
                    reportError("1.4.4", msg, new XLinkDecl[]{decl}, 1);
                }
            }

            LinkInformationList liList = decl.getLinkInformationList();
            int liListSz = liList.size();
            for(int k=0; k<liListSz; k++) {
                LinkInformation li = liList.get(k);
                LinkModel lm = li.getOwnerLinkModel();
                // For resource relationships, only the first entry of the equivalent list is
                // checked. This way a set of equivalent arcs yields one role report instead of one
                // per arc.
                if( lm instanceof ResourceLinkModel ) {
                    LinkInformationList eliList = lm.getEquivalentAndSelfLinkInformationList();
                    LinkInformation theOne = eliList.size() > 0 ? eliList.get(0) : null;
                    if( li == theOne ) {
                        Locator toLoc = li.getDestLocator();
                        if( toLoc instanceof LabelLocator ) {
                            String role = toLoc.getRole();
                            // A missing locator role is a 1.4.4 failure and is reported only when
                            // checkXLinkRole is set. A present role is looked up even when
                            // checkRoleDefinition is off, but it is reported only when that flag
                            // is on.
                            if( role == null ) {
                                if( checkXLinkRole ) {
                                    retVal = false;
                                    String msg = MessageCreator.createMessage("gfm.err1_4_4_labelrole"
                                            , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())
                                            , toLoc.getLabel()});
                                    reportError("1.4.4", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                                }
                            } else {
                                boolean result = checkRoleDefinitionInStandardForLabelResource(taxonomy, role);
                                if( !result && checkRoleDefinition ) {
                                    retVal = false;
                                    String msg = MessageCreator.createMessage("gfm.err1_4_5_label"
                                            , new String[]{role, URIUtils.getUnescapedSystemId(doc.getSystemId())});
                                    reportError("1.4.5", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                                }
                            }
                        }
                        if( toLoc instanceof ReferenceLocator ) {
                            String role = toLoc.getRole();
                            if( role == null ) {
                                if( checkXLinkRole ) {
                                    retVal = false;
                                    String msg = MessageCreator.createMessage("gfm.err1_4_4_referencelrole"
                                            , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())
                                            , toLoc.getLabel()});
                                    reportError("1.4.4", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                                }
                            } else {
                                boolean result = checkRoleDefinitionInStandardForReferenceResource(taxonomy, role);
                                if( !result && checkRoleDefinition ) {
                                    retVal = false;
                                    String msg = MessageCreator.createMessage("gfm.err1_5_5_ref"
                                            , new String[]{role, URIUtils.getUnescapedSystemId(doc.getSystemId())});
                                    reportError("1.4.5", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                                }
                            }
                        }
                    }
                }
                Arc arc = li.getArc();
                if( checkArcroleDefinition ) {
                    String arcrole = arc.getArcrole();
                    boolean result = checkArcroleDefinitionInStandard(taxonomy, arcrole);
                    if( !result ) {
                        retVal = false;
                        String msg = MessageCreator.createMessage("gfm.err1_4_6"
                                , new String[]{arcrole, URIUtils.getUnescapedSystemId(doc.getSystemId())});
                        reportError("1.4.6", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                    }
                }
                if( checkPriority ) {
                    int priority = arc.getPriority();
                    // Priorities from 10 upward are rejected. There is no lower bound, so negative
                    // priorities pass.
                    if( priority >= 10 ) {
                        retVal = false;
                        String msg = MessageCreator.createMessage("gfm.err1_4_8"
                                , new String[]{String.valueOf(priority), URIUtils.getUnescapedSystemId(doc.getSystemId())});
                        reportError("1.4.8", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                    }
                }
                // Only arcs without an order attribute can fail here. Arc types 1, 2 and 3 map to
                // rules 1.6.1, 1.7.1 and 1.8.1. Any other type is not checked.
                if(!arc.isOrderSpecified()) {
                    switch(arc.getArcType()) {
                    case 1:
                        if(checkArcType1) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_6_1"
                                    , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.6.1", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                        }
                        break;
                    case 2:
                        if(checkArcType2) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_7_1"
                                    , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.7.1", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                        }
                        break;
                    case 3:
                        if(checkArcType3) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_8_1"
                                    , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.8.1", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                        }
                        break;
                    }
                }
                if( checkWeight ) {
                    if(arc instanceof CalculationArc) {
                        BigDecimal weight = ((CalculationArc)arc).getWeight();
                        // compareTo ignores scale, so 1.0 and -1.00 are accepted, while 0.5 or 2
                        // is reported. A calculation arc with no weight is not checked.
                        if( weight != null 
                                && weight.compareTo(BIGDECIMAL_MINUES_ONE) != 0 
                                && weight.compareTo(BIGDECIMAL_ONE) != 0 ) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_7_2"
                                    , new String[]{weight.toString()
                                    , URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.7.2", msg, new LinkModel[]{li.getOwnerLinkModel()}, 1);
                        }
                    }
                }
            }

            // Isolated locators have no arc and no link model. Their roles are checked only when
            // the anchor is a ResourceAnchor, and the whole document is reported as the failing
            // object.
            IsolatedLinkInformationList ili = decl.getIsolatedLinkInformationList();
            int iliSz = ili.size();
            for(int k=0; k<iliSz; k++) {
                IsolatedLinkInformation isolInfo = ili.get(k);
                Locator toLoc = isolInfo.getLocator();
                if( toLoc instanceof LabelLocator && isolInfo.getAnchor() instanceof ResourceAnchor ) {
                    String role = toLoc.getRole();
                    if( role == null ) {
                        if( checkXLinkRole ) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_4_4_labelrole"
                                    , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())
                                    , toLoc.getLabel()});
                            reportError("1.4.4", msg, new XBRLDocument[]{doc} , 1);
                        }
                    } else {
                        boolean result = checkRoleDefinitionInStandardForLabelResource(taxonomy, role);
                        if( !result && checkRoleDefinition ) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_4_5_label"
                                    , new String[]{role, URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.4.5", msg, new XBRLDocument[]{doc}, 1);
                        }
                    }
                }
                if( toLoc instanceof ReferenceLocator && isolInfo.getAnchor() instanceof ResourceAnchor) {
                    String role = toLoc.getRole();
                    if( role == null ) {
                        if( checkXLinkRole ) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_4_4_referencelrole"
                                    , new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId())
                                    , toLoc.getLabel()});
                            reportError("1.4.4", msg, new XBRLDocument[]{doc} , 1);
                        }
                    } else {
                        boolean result = checkRoleDefinitionInStandardForReferenceResource(taxonomy, role);
                        if( !result && checkRoleDefinition ) {
                            retVal = false;
                            String msg = MessageCreator.createMessage("gfm.err1_5_5_ref"
                                    , new String[]{role, URIUtils.getUnescapedSystemId(doc.getSystemId())});
                            reportError("1.4.5", msg, new XBRLDocument[]{doc}, 1);
                        }
                    }
                }
            }
        }
        return retVal;
    }

    private static final HashSet standardArcroleBag ;

    /**
     ** See [RULE 1.4]
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet taxonomy, String arcrole) {
        // Arcs without an arcrole pass.
        if( arcrole == null ) {
            //does not have arcrole
            //so this is out of scope
            return true;
        }
        if( standardArcroleBag.contains(arcrole) ) {
            return true;
        }
        // A non-standard arcrole passes only if at least one of its arcroleType definitions lives
        // in a schema outside the extension list. It fails if it is defined only in extension
        // schemas or not defined at all.
        ArcroleTypeList types = taxonomy.getArcroleTypesByArcroleURI(arcrole);
        int sz = types.size();
        for(int i=0; i<sz; i++) {
            XMLSchema ownerSchema = types.get(i).getOwnerXMLSchema();
            if( !extensionSchemaList.contains(ownerSchema) ) {
                return true;
            }
        }
        return false;
    }

    private static final HashSet standardLabelRoleBag ;

    /**
     ** See [RULE 1.4]
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet taxonomy, String role) {
        // This has no null test because callers pass only non-null roles. Apart from the standard
        // set, it follows the same outside-the-extension rule as checkArcroleDefinitionInStandard.
        if( standardLabelRoleBag.contains(role) ) {
            return true;
        }
        RoleTypeList types = taxonomy.getRoleTypesByRoleURI(role);
        int sz = types.size();
        for(int i=0; i<sz; i++) {
            XMLSchema ownerSchema = types.get(i).getOwnerXMLSchema();
            if( !extensionSchemaList.contains(ownerSchema) ) {
                return true;
            }
        }
        return false;
    }

}
