package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** This class validates XBRL instance based on EDGAR Filer Manual
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {
        /////////////////////////////////////////////////////////////////////////////////////////////
        // static member
        /////////////////////////////////////////////////////////////////////////////////////////////
        private static final HashSet standardArcroleBag;
        /**
         * Role URIs in these two sets count as standard without consulting the taxonomy set. The
         * arcrole set above serves the same purpose for arcroles.
         */
        private static final HashSet standardReferenceRoleBag;
        private static final HashSet standardLabelRoleBag;

        /////////////////////////////////////////////////////////////////////////////////////////////
        // member variables
        /////////////////////////////////////////////////////////////////////////////////////////////
        private List extensionSchemaList = null;
        /**
         * Extension linkbases are kept by kind. checkEM_6_9_7 passes all six lists to
         * ArrayList.addAll, which throws on null, so every list must be assigned before that check
         * runs. extensionSchemaList decides which role and arcrole definitions count as extension
         * rather than standard.
         */
        private List extensionCalculationLinkbaseList = null;
        private List extensionPresentationLinkbaseList = null;
        private List extensionDefinitionLinkbaseList = null;
        private List extensionLabelLinkbaseList = null;
        private List extensionReferenceLinkbaseList = null;
        private List extensionUnspecifiedLinkbaseList = null;
        /**
         * Runs the per-linkbase extended-link check that checkEM_6_9_7 depends on.
         */
        private EDGARManualDOMValidator domValidator;

        /////////////////////////////////////////////////////////////////////////////////////////////
        // private methods
        /////////////////////////////////////////////////////////////////////////////////////////////

        ///////////////////////////////////////////////////////////////////////////////////////////
        // Validation for XBRL Document Structure
        //    6.9.4   Validation Rule for xlink:role
        //    6.9.5   Validation Rule for User-Defined Role
        //    6.9.6   Validation Rule for arcroleRef
        //    6.9.9   Validation Rule for xlink:priority
        //    6.12.1  Validation Rule for link:presentationArc
        //    6.14.1  Validation Rule for link:calculationArc
        //    6.14.2  Validation Rule for Weights
        //    6.16.1  Validation Rule for link:definitionArc
        ///////////////////////////////////////////////////////////////////////////////////////////

        /** <br>
         * 6.9.4 <br>
          * EDGARManual6_9_4
          *  Linkbaseのxlink:roleに関して検査する<br>
          * @param schemaSet TaxonomySet
          * @param targets XBRLDocument
          * @param isCheckRoleAttribute
          * @param isCheck5
          * @param isCheck6
          * @param isCheck9
          * @param isCheck12
          * @param isCheck14_1
          * @param isCheck14_2
          * @param isCheck16
          * @return errCode
          */
        private boolean checkRoleAttributeNonEmpty(final TaxonomySet schemaSet,
                                                   final XBRLDocument targets,
                                                   final boolean isCheckRoleAttribute, //6.9.4 role属性チェック
                                                   final boolean isCheck5,//6.9.5
                                                   final boolean isCheck6,//6.9.6
                                                   final boolean isCheck9,//6.9.9
                                                   final boolean isCheck12, //6.12.1
                                                   final boolean isCheck14_1, //6.14.1
                                                   final boolean isCheck14_2, //6.14.2
                                                   final boolean isCheck16  //6.16.1
                                                   ) {
                //Return value
                boolean errCode = true;
                XLinkDecl xLinkDecl;
                LinkInformationList linkInformationList;
                Arc arc;
                Locator locator;
                String role;
                ///////////////////////////////////////////6.9.4 Linkbase role check
                XLinkDeclList list = targets.getXLinkDecls();
                int xLinkDeclListSize = list.size();
                // A failed rule clears errCode and the loop keeps going, so one pass reports every
                // violation in the document instead of stopping at the first.
                for (int i = 0; i < xLinkDeclListSize; i ++) { // XLinkDeclのリスト
                    xLinkDecl = list.get(i);
                    if (isCheckRoleAttribute) {
                        if(!xLinkDecl.isRoleSpecified()) {
                                // エラーを報告して処理を続ける
                                errCode = false;
                                this.reportError(
                                        "6.9.4",
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                        MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole",
                                                new String[]{
                                                    URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                }),
                                        new XLinkDecl[]{xLinkDecl},
                                        1);
                        }
                    }
                    // Each declaration is checked twice: first its arc-based link information,
                    // then its isolated entries, which carry no arc and so only get the role
                    // checks.
                    linkInformationList = xLinkDecl.getLinkInformationList();

                    /////////////////////////////LinkInformationに対して
                    int linkInformationListSize = linkInformationList.size();
                    for (int j = 0; j < linkInformationListSize; j ++) {
                        LinkInformation linkInformation = linkInformationList.get(j);
                        locator = linkInformation.getDestLocator();
                        // The label and reference tests are separate ifs rather than an else-if,
                        // so a locator that passes both instanceof tests is checked under both
                        // rules.
                        if (locator instanceof LabelLocator) {
                            role = locator.getRole();
                            /////////////////////////////////Role有無チェック
                            if (role == null) {
                                if (isCheckRoleAttribute) {
                                    errCode = false;
                                    this.reportError(
                                            "6.9.4",
                                            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                            MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                                    new String[]{
                                                        URIUtils.getUnescapedSystemId(targets.getSystemId()),
                                                        locator.getLabel()
                                                    }),
                                                    new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                            1);
                                }
                            } else {
                                // 6.9.5
                                if (!checkRoleDefinitionInStandardForLabelResource(schemaSet, role)) {
                                    // The standard-definition lookup runs even when isCheck5 is
                                    // off; its result is ignored in that case.
                                    if (isCheck5) {
                                        errCode = false;
                                        this.reportError(
                                                "6.9.5",
                                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                                MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                        new String[]{
                                                            role,
                                                            URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                        }),
                                                new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                1);
                                    }
                                }
                            }
                        }
                        ////////////////////ReferenceLocator
                        if (locator instanceof ReferenceLocator) {
                            // This mirrors the label branch, but it uses the reference role set
                            // and a separate message key.
                            role = locator.getRole();
                            /////////////////////////////////Role有無チェック
                            if (role == null) {
                                if (isCheckRoleAttribute) {
                                    errCode = false;
                                    this.reportError(
                                            "6.9.4",
                                            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                            MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                                    new String[]{
                                                        URIUtils.getUnescapedSystemId(targets.getSystemId()),
                                                        locator.getLabel()
                                                    }),
                                                    new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                            1);
                                }
                            } else {
                                // 6.9.5
                                if (!checkRoleDefinitionInStandardForReferenceResource(schemaSet, role)) {
                                    if (isCheck5) {
                                        errCode = false;
                                        this.reportError(
                                                "6.9.5",
                                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                                MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                        new String[]{
                                                            role,
                                                            URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                        }),
                                                        new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                1);
                                    }
                                }
                            }
                        }

                        // arc
                        arc = linkInformation.getArc();
                        //////////////////////////////////6.9.6
                        if (isCheck6) { // 6.9.6 checkArcrole
                                // This runs for every arc regardless of arc type. The arcrole
                                // passes if it is in the standard bag, or if at least one schema
                                // outside the extension schemas defines it.
                                if (!checkArcroleDefinitionInStandard(schemaSet, arc.getArcrole())) { //標準セットから見つからなかった時
                                    errCode = false;
                                    this.reportError(
                                            "6.9.6",
                                            "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                                            MessageCreator.createMessage("edgarManual.err6_9_6",
                                                    new String[]{
                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                    }),
                                            new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                            1);
                                }
                        }
                        //////////////////////////////////6.9.9
                        if (isCheck9) {
                                // The limit is exclusive: priority 9 passes, 10 is reported, and
                                // negative values pass.
                                int priority = arc.getPriority();
                                if (10 <= priority) {
                                    errCode=false;
                                    this.reportError(
                                            "6.9.9",
                                            "The value of the priority attribute must be strictly less than 10. ",
                                            MessageCreator.createMessage("edgarManual.err6_9_9",
                                                    new String[]{
                                                        String.valueOf(priority),
                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                    }),
                                                    new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                            1);

                                }
                        }//if isCheck9
                        ////////////////////////////////////6.12.1 / 6.14.1 / 6.16.1
                        if(!arc.isOrderSpecified()){
                                    errCode=false;
                                    // 1: presentationArc, 2: calculationArc, 3: definitionArc
                                    switch (arc.getArcType()) {
                                        // Arc type codes other than 1, 2 and 3 reach the default
                                        // branch and are not reported.
                                        case 1:
                                            if(isCheck12){
                                                    errCode=false;
                                                    this.reportError(
                                                            "6.12.1",
                                                            "The link:presentationArc element requires an order attribute.",
                                                            MessageCreator.createMessage("edgarManual.err6_12_1",
                                                                    new String[]{
                                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                                    }),
                                                            new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                            1);
                                            }
                                            break;
                                        case 2:
                                                if(isCheck14_1){ //チェックフラグが立っていて
                                                        errCode=false;
                                                        this.reportError(
                                                            "6.14.1",
                                                            "Element link:calculationArc requires an order attribute.",
                                                            MessageCreator.createMessage("edgarManual.err6_14_1",
                                                                    new String[]{
                                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                                    }),
                                                            new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                            1);
                                                }
                                            break;
                                        case 3:
                                            if (isCheck16) {
                                                    errCode=false;
                                                    this.reportError(
                                                            "6.16.1",
                                                            "Element link:definitionArc requires an order attribute.",
                                                            MessageCreator.createMessage("edgarManual.err6_16_1",
                                                                    new String[]{
                                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                                    }),
                                                            new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                            1);
                                            }
                                            break;
                                        // Arc types without a rule number here are not reported,
                                        // whatever the flags are.
                                        default:
                                            break;
                                    }
                        }
                        /////////////////////////////////6.14.2
                        if(isCheck14_2 && //チェックフラグが立っている時かつCalculationArcなら
                                (arc instanceof CalculationArc)
                                ){
                                // Only CalculationArc instances are checked. Presentation and
                                // definition arcs never reach the weight rule.
                                BigDecimal weight = ((CalculationArc) arc).getWeight();
                                // compareTo is used instead of equals because BigDecimal.equals
                                // also compares scale. With compareTo, "1.00" and "-1.0" pass,
                                // while "2", "0", "0.5" and "-2" are reported. With equals, "1.00"
                                // would be reported even though its value is 1.
                                if((weight.compareTo(new BigDecimal("-1")) != 0) &&
                                   (weight.compareTo(new BigDecimal("1")) != 0)
                                ){

                                        errCode=false;
                                        this.reportError(
                                                "6.14.2",
                                                "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                                MessageCreator.createMessage("edgarManual.err6_14_2",
                                                        new String[]{
                                                            weight.toString(),
                                                            URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                        }),
                                                new LinkModel[]{linkInformation.getOwnerLinkModel()},
                                                1);
                                }
                        }
                    }
                    //////////////////////////////////////////////////////////////////////////
                    IsolatedLinkInformationList isolatedLinkInformationList = xLinkDecl.getIsolatedLinkInformationList();
                    int isolatedLinkInformationListSize = isolatedLinkInformationList.size();
                    for (int j = 0; j < isolatedLinkInformationListSize; j ++) {
                        IsolatedLinkInformation isolatedLinkInformation = isolatedLinkInformationList.get(j);
                        ///////
                        locator = isolatedLinkInformation.getLocator();
                        if (locator instanceof LabelLocator)
                        {
                                // An isolated entry's role is checked only when its anchor is a
                                // ResourceAnchor. Entries with any other anchor are skipped for
                                // 6.9.4 and 6.9.5.
                                if((isolatedLinkInformation.getAnchor())instanceof ResourceAnchor){
                                        role = locator.getRole();
                                        /////////////////////////////////Role有無チェック
                                        if (role == null) {
                                            if (isCheckRoleAttribute) {
                                                errCode=false;
                                                // Isolated entries have no owning link model to
                                                // point at, so the error targets the whole document
                                                // rather than a single link.
                                                this.reportError(
                                                        "6.9.4",
                                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                                        MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                                                new String[]{
                                                                    URIUtils.getUnescapedSystemId(targets.getSystemId()),
                                                                    locator.getLabel()
                                                                }),
                                                                new XBRLDocument[]{targets},
                                                        1);
                                            }
                                        } else {

                                            if (!checkRoleDefinitionInStandardForLabelResource(schemaSet, role)) {
                                                if (isCheck5) {
                                                    errCode=false;
                                                    this.reportError(
                                                            "6.9.5",
                                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                                            MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                                    new String[]{
                                                                        role,
                                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                            }),
                                                                    new XBRLDocument[]{targets},
                                                            1);
                                                }
                                            }
                                        }
                                }
                        }
                        ////////////////////ReferenceLocator
                        if (locator instanceof ReferenceLocator)
                        {
                                // This mirrors the isolated label branch above, but with the
                                // reference role set.
                                if((isolatedLinkInformation.getAnchor())instanceof ResourceAnchor){
                                        role = locator.getRole();
                                        /////////////////////////////////Role有無チェック
                                        if (role == null) {
                                            if (isCheckRoleAttribute) {
                                                errCode=false;
                                                this.reportError(
                                                "6.9.4",
                                                "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                                MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                                        new String[]{
                                                            URIUtils.getUnescapedSystemId(targets.getSystemId()),
                                                            locator.getLabel()
                                                }),
                                                        new XBRLDocument[]{targets},
                                                1);
                                            }
                                        } else {
                                            // 6.9.5
                                            if (!checkRoleDefinitionInStandardForReferenceResource(schemaSet, role)) {
                                                if (isCheck5) {
                                                    errCode=false;
                                                    this.reportError(
                                                            "6.9.5",
                                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                                            MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                                    new String[]{
                                                                        role,
                                                                        URIUtils.getUnescapedSystemId(targets.getSystemId())
                                                                    }),
                                                            new XBRLDocument[]{targets},
                                                            1);
                                                }
                                            }
                                        }
                                }
                        }
                    }
                }

                return errCode;
            }


    /**
     * EDGARManual 6.9.6 <br>
     * Arcroleが標準にあるか判定する <br>
     * @param schemaSet TaxonomySet <br>
     * @param arcrole 対象 <br>
     * @return true on 標準、false on 拡張 <br>
     */
    private boolean checkArcroleDefinitionInStandard(
            final TaxonomySet schemaSet,
            final String arcrole) {
        // The fixed set is consulted first, so a listed arcrole never needs a taxonomy lookup.
        // Otherwise the arcrole is standard only if some defining schema is outside
        // extensionSchemaList. If no schema defines it, the result is false.
        if (standardArcroleBag.contains(arcrole)) {
            return true;
        }
        //bagになければTaxonomySetから定義を探す
        ArcroleTypeList arcroleL = schemaSet.getArcroleTypesByArcroleURI(arcrole);

        int i = 0;
        XMLSchema oxmls;
        for (int j = arcroleL.size(); i < j; i ++) {
            oxmls = arcroleL.get(i).getOwnerXMLSchema();
            //拡張スキーマ以外で定義されていれば標準
            if (!extensionSchemaList.contains(oxmls)) {
                return true;
            }
        }
        //拡張スキーマでしか定義されていない
        return false;
    }



    /**
      * Labelリソースのroleが標準で定義されているかチェック <br>
      * @param schemaSet TaxonomySet
      * @param roleURI 対象
      * @return true on 標準、false on 拡張
      */
    private boolean checkRoleDefinitionInStandardForLabelResource(final TaxonomySet schemaSet, final String roleURI) {
        //標準リソース定義？
        if (standardLabelRoleBag.contains(roleURI)) {
            // A label role in the fixed set is accepted without looking at the taxonomy set.
            return true;
        }
        // An empty result, meaning no schema defines the role, falls through the loop and returns
        // false. The role is then treated as extension-only.
        RoleTypeList roleL = schemaSet.getRoleTypesByRoleURI(roleURI);
        int i = 0;
        XMLSchema oxmls;
        for (int j = roleL.size(); i < j; i ++) {
            oxmls = roleL.get(i).getOwnerXMLSchema();
            //拡張スキーマ以外で定義されていれば標準
            if (!extensionSchemaList.contains(oxmls)) {
                return true;
            }
        }

                //拡張スキーマでしか定義されていない
        return false;
    }

    /**
     * This applies the same rule as checkRoleDefinitionInStandardForLabelResource, but against the
     * reference role set. It returns true for a listed URI or one defined outside the extension
     * schemas, and false otherwise.
     */
    private boolean checkRoleDefinitionInStandardForReferenceResource(final TaxonomySet schemaSet, final String roleURI) {
                //標準リソース定義？
        if (standardReferenceRoleBag.contains(roleURI)) {
            return true;
        }
        // The same empty-result rule applies: a role that no schema defines returns false.
        final RoleTypeList roleL = schemaSet.getRoleTypesByRoleURI(roleURI);
        int i = 0;
        XMLSchema oxmls;
        for (int j = roleL.size(); i < j; i ++) {
            oxmls = roleL.get(i).getOwnerXMLSchema();
            //拡張スキーマ以外で定義されていれば標準
            if (!extensionSchemaList.contains(oxmls)) {
                return true;
            }
        }

                //拡張スキーマでしか定義されていない
        return false;
    }

    /**
     * Checks every extension linkbase of every kind against 6.9.7, with one report per failing
     * linkbase.
     */
    private boolean checkEM_6_9_7(final Instance targets) {
        boolean errCode = true;
        //リスト化
        List list = new ArrayList();
        list.addAll(extensionPresentationLinkbaseList);
        list.addAll(extensionCalculationLinkbaseList);
        list.addAll(extensionDefinitionLinkbaseList);
        list.addAll(extensionLabelLinkbaseList);
        list.addAll(extensionReferenceLinkbaseList);
        list.addAll(extensionUnspecifiedLinkbaseList);

        int i = 0;
        for (int j = list.size(); i < j; i ++) {
            Linkbase linkbase = (Linkbase) list.get(i);
            // Each linkbase is judged on its own, so extended links of different kinds in separate
            // linkbases are never compared with each other.
            if (! this.domValidator.checkOnlyOneTypeExtendedLink(linkbase)) {
                    reportError("6.9.7",
                                    "All extended link elements in a single linkbase must have the same namespace and local name. ",
                                    MessageCreator.createMessage("edgarManual.err6_9_7",
                                            new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                    new Object[] {linkbase}, 1);
            }
        }
        return errCode;
    }

    /** 6.9.8 重複関係についてのメッセージを報告する<br>
     * @param targets instance
     * @return errCode
     */
    private boolean checkEM_6_9_8(final Instance targets) {
        // No arcs are examined here. The 6.9.8 message is reported unconditionally, with no target
        // objects, and the method always returns true.
        this.reportError("6.9.8",
                "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                MessageCreator.createMessage("edgarManual.msg6_9_8"),
                null, 3);
        return true;
    }
}
