package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * EDGAR Filer Manual に基づいてinstanceを検証します。
 **/
public class EDGARManualValidatorV18 implements EDGARManualValidator {
    
    // SchemaSet
    private List extensionSchemaList = null;
    // 標準スキーマ管理
    private StandardSchemaManager stdSchemaManager      = simpleStdSchemaManager;
    // 勘定科目リスト用にSEC Conventionファイル(erxl.xml)を利用する場合
    private ERXL erxl;
    // DOMベースのタクソノミ内容を考慮した内容チェック
    private EDGARManualDOMValidator domValidator;
    
    /**
     * EM - 6.6.12
     * An instance must contain a fact for each combination of line item and period that appears on the 
     * face of the financial statements of the corresponding official HTML/ASCII document. 
     */
    private boolean checkEM_6_6_12(Instance instance) {
        // This rule cannot be checked by the program, so it is reported with no target objects and
        // level 3 for manual review. The method always returns true, so this rule never makes
        // validation fail.
        reportError("6.6.12",
                "An instance must contain a fact for each combination of line item and period that appears on " +
                "the face of the financial statements " +
                "of the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        // The result does not depend on the instance. Every not-testable rule in this class ends
        // the same way.
        return true;
    }

    /**
     * EM - 6.6.13
     * The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods.  
     */
    private boolean checkEM_6_6_13(Instance instance) {
        reportError("6.6.13",
                "The facts representing a line item that appears on the face of the financial statements " +
        		"of the corresponding official HTML/ASCII document must use the same element in different periods. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.14
     * An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.  
     */
    private boolean checkEM_6_6_14(Instance instance) {
        reportError("6.6.14",
                "An instance must contain a fact for each amount disclosed parenthetically in line items that appears " +
         		"on the face of the financial statements of the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.15
     * The xsi:nil="true" attribute must be used only to convey a value that is different from both "zero" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.  
     */
    private boolean checkEM_6_6_15(Instance instance) {
        reportError("6.6.15",
                "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both " +
        		"\"zero\" and different from not reporting the fact at all, " +
        		"or to identify a fact detailed only by a link:footnote.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        // This rule uses the msgNotTestableQueryCanHelp message instead of
        // msgNotTestableCheckManually, but otherwise works like the manual checks.
        return true;
    }

    /**
     * EM - 6.6.16
     * An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text. 
     */
    private boolean checkEM_6_6_16(Instance instance) {
        reportError("6.6.16",
        		"An instance must contain facts containing each complete footnote and each required schedule " +
        		"(as set forth in Article 12 of Regulation S-X) of " +
        		"the corresponding official HTML/ASCII document, as a single block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.17
     * An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document. 
     */
    private boolean checkEM_6_6_17(Instance instance) {
        reportError("6.6.17",
                "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.18
     * Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance. 
     */
    private boolean checkEM_6_6_18(Instance instance) {
        reportError("6.6.18",
                "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the " +
        		"facts or link:footnote elements of an instance.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.19
     * For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a "level 2" fact containing the policy as a block of text.
     */
    private boolean checkEM_6_6_19(Instance instance) {
        reportError("6.6.19",
                "For each significant accounting policy within the accounting policies footnote of the " +
        		"corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.20
     * An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate "level 3" fact block of text. 
     */
    private boolean checkEM_6_6_20(Instance instance) {
        reportError("6.6.20",
                "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.21
     * RESERVED 
     */
    private boolean checkEM_6_6_21(Instance instance) {
        // The reserved section number still produces a level-3 report, so it shows up in the
        // output like the other manual rules.
        reportError("6.6.21",
                "Reserved.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.22
     * An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a "level 4" fact. 
     */
    private boolean checkEM_6_6_22(Instance instance) {
        reportError("6.6.22",
                "An instance must contain separately each monetary value, percentage, and number in each footnote " +
        		"in the corresponding official HTML/ASCII document, as a \"level 4\" fact.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.23
     * An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.  
     */
    private boolean checkEM_6_6_23(Instance instance) {
        reportError("6.6.23",
                "An element used in numeric facts representing amounts must have an xbrli:periodType attribute " +
        		"that is the same as the amounts reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.24
     * If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.  
     */
    private boolean checkEM_6_6_24(Instance instance) {
        reportError("6.6.24",
                "If an element used in numeric facts representing amounts in one or more periods has a definition, " +
        		"then the scope of that definition " +
                "must include the material amounts reported for that line item in the " +
                "corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.25
     * An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.  
     */
    private boolean checkEM_6_6_25(Instance instance) {
        reportError("6.6.25",
                "An element must not be used in numeric facts representing amounts of a line item in different periods if it has " +
        		"a definition that explicitly excludes one or more of the material amounts in the " +
        		"corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.26
     * When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.  
     */
    private boolean checkEM_6_6_26(Instance instance) {
        reportError("6.6.26",
                "When there is a choice among different elements that have definitions consistent " +
        		"with a set of facts in one or more periods, use the element with the narrowest definition.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.27
     * If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute. 
     */
    private boolean checkEM_6_6_27(Instance instance) {
        reportError("6.6.27",
                "If there is a choice among different elements whose type attribute is consistent with " +
        		"a set of facts in one or more periods, use the element with the most specific type attribute.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.28
     * When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.  
     */
    private boolean checkEM_6_6_28(Instance instance) {
        reportError("6.6.28",
                "When there is a choice among different elements having distinct link:reference " +
        		"elements in a standard taxonomy, use the element with the most specific reference.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.29
     * When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements. 
     */
    private boolean checkEM_6_6_29(Instance instance) {
        reportError("6.6.29",
                "When choosing the most appropriate element for facts in one or more periods, " +
        		"the element's xbrli:periodType attribute takes precedence over the type attribute, " +
        		"which takes precedence over the element's documentation string if present, " +
        		"which in turn takes precedence over the label string, " +
        		"which in turn takes precedence over link:reference elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.30
     * Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.  
     */
    private boolean checkEM_6_6_30(Instance instance) {
        reportError("6.6.30",
                "Invert the sign of a numeric fact whose element has an xbrli:balance value " +
        		"that is inconsistent with the reporting concept being reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.31
     * The content of a numeric fact never has a scale factor. 
     */
    private boolean checkEM_6_6_31(Instance instance) {
        reportError("6.6.31",
        		"The content of a numeric fact never has a scale factor.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.32
     * The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document. 
     */
    private boolean checkEM_6_6_32(Instance instance) {
        reportError("6.6.32",
                "The value of the decimals attribute of a fact must correspond to the accuracy " +
        		"of the corresponding amount as reported in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.33
     * Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.  
     */
    private boolean checkEM_6_6_33(Instance instance) {
        reportError("6.6.33",
                "Do not resolve calculation inconsistencies by inserting digits " +
        		"that do not appear in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.34
     * Do not define or use units that imply a scale factor on a currency.
     */
    private boolean checkEM_6_6_34(Instance instance) {
        reportError("6.6.34",
                "Do not define or use units that imply a scale factor on a currency.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.35
     * Each unit must appear with only one implicit power-of-ten scale factor per instance.  
     */
    private boolean checkEM_6_6_35(Instance instance) {
        reportError("6.6.35",
                "Each unit must appear with only one implicit power-of-ten scale factor per instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.36
     * If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date. 
     */
    private boolean checkEM_6_6_36(Instance instance) {
        // Uses msgDoneByXBRLValidation. Nothing is checked here because the message attributes the
        // check to XBRL validation.
        reportError("6.6.36",
                "If a fact whose element type attribute equals 'us-types:dateString' " +
        		"or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.37
     * If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration. 
     */
    private boolean checkEM_6_6_37(Instance instance) {
        reportError("6.6.37",
                "If a fact whose element type attribute is 'us-types:durationString' or a restriction of it " +
        		"refers to a specific length of time, then it must be an ISO 8601 format duration.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.38
     * If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period. 
     */
    private boolean checkEM_6_6_38(Instance instance) {
        reportError("6.6.38",
                "If a fact whose element type attribute is 'us-types:periodString' or a restriction of it " +
        		"refers to a specific calendar period, then it must be an ISO 8601 format period.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.39
     * Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.  
     */
    private boolean checkEM_6_6_39(Instance instance) {
        reportError("6.6.39",
                "Text that is shown in the official HTML/ASCII document at the bottom of a page on " +
        		"the face of the financials preceded by a superscript " +
        		"must appear in the corresponding instance as the text of a link:footnote element.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    /**
     * EM - 6.6.40
     * Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.  
     */
    private boolean checkEM_6_6_40(Instance instance) {
        reportError("6.6.40",
                "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a " +
                "page on the face of the financials preceded by distinct superscripts " +
                "must appear in the corresponding instance as the text of distinct link:footnote elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    /**
     * EM - 6.7.1
     * The xsd:schema must not have an xsd:include element. 
     */
    private boolean checkEM_6_7_1(Instance instance) {
        
        int errorCount = 0;
        XMLSchema schema;
        // extensionSchemaList starts as null and must be filled before any of the 6.7.x checks
        // run. Only extension schemas are scanned, not the whole DTS.
        int schemaCount = extensionSchemaList.size();
        for (int i = 0; i < schemaCount; i++) {
            schema = (XMLSchema)extensionSchemaList.get(i);
            // Each extension schema with an include gets its own report, so three offending
            // schemas give three reports.
            if (domValidator.checkSchemaInclude(schema)) {
                errorCount++;
                reportError( 
                        "6.7.1",
                        "The xsd:schema must not have an xsd:include element.",
                        MessageCreator.createMessage(
                                "edgarManual.err6_7_1",
                                new String[] { schema.getTargetNamespace() }),
                                new XMLSchema[] { schema },
                                1
                );
            }
        }
        // True only when no extension schema contains an xsd:include.
        return (errorCount == 0);
    }

    /**
     * EM - 6.7.2
     * If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, 
     * then its schemaLocation attribute must be the standard taxonomy assigned to that namespace. 
     * 
     */
    private boolean checkEM_6_7_2(Instance instance){

        int errorCount = 0;
        // With no standard schema manager the whole check is skipped, including the ERXL route
        // below, and it reports success.
        if (stdSchemaManager == null) {
            // チェックスキップ
            return true;
        }

        // import要素チェック
        XBRLDocumentList importedSchemas;
        XMLSchema importedSchema;
        XMLSchema extensionSchema;
        int importedSchemaCount;
        int schemaCount = extensionSchemaList.size();
        for (int i = 0; i < schemaCount; i++) {
            extensionSchema = (XMLSchema)extensionSchemaList.get(i);
            // Each base schema is cast to XMLSchema, so every entry in this list must be an
            // XMLSchema.
            importedSchemas = extensionSchema.getBaseSchemas();
            importedSchemaCount = importedSchemas.size();
            for (int j = 0; j < importedSchemaCount; j++) {
                importedSchema = (XMLSchema)importedSchemas.get(j);

                //#### 勘定科目リストが存在する場合は勘定科目リストを使用したチェックを行う
                if (erxl != null) {
                    // Stays false unless the ERXL item is found and its namespace or href differs
                    // from the imported schema.
                    boolean schemaLocationNG = false;

                    // 1) SystemIdベースで勘定科目リストから該当項目を検出
                    ERXLItem erxlItem = erxl.getItemBySystemId(importedSchema.getSystemId());

                    // The system id is looked up first. When it is known, the namespace must equal
                    // the ERXL entry exactly. A null targetNamespace counts as a mismatch.
                    if (erxlItem != null ) {
                        // 2) 勘定科目リストの対象名前空間と指定されているtargetNamespaceを比較
                        if (importedSchema.getTargetNamespace() == null || 
                                !importedSchema.getTargetNamespace().equals(erxlItem.getNamespace())) {
                            // targetNamespace不一致
                            schemaLocationNG = true;
                        }
                    } else  if (importedSchema.getTargetNamespace() != null ){
                        // 3) 勘定科目リストから対象名前空間ベースで該当項目を検出
                        erxlItem = erxl.getItemByTargetNamespace(importedSchema.getTargetNamespace());

                        // This is reached only when the system id is unknown to ERXL and the
                        // namespace is non-null. The system id must then equal the entry's href as
                        // an exact string comparison. A null system id counts as a mismatch.
                        if (erxlItem != null) {
                            // 4) 勘定科目リストの対象hrefと指定されているSystemIdを比較
                            if (importedSchema.getSystemId() == null || 
                                    !importedSchema.getSystemId().equals(erxlItem.getHref())) {
                                // SystemId不一致
                                schemaLocationNG = true;
                            }
                        }
                    }

                    // エラーチェック（この経路ではエラー件数に数えない）
                    if (erxlItem != null) {
                        // The ERXL route reports a mismatch but leaves errorCount unchanged. A
                        // schema that fails only here therefore does not make the method return
                        // false.
                        if (schemaLocationNG) {
                            // schemaLocationの値が変更されている
                            reportError( 
                                     "6.7.2",
                                     "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, " +
                                     "then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
                                     MessageCreator.createMessage(
                                             "edgarManual.err6_7_2",
                                             new String[] { importedSchema.getTargetNamespace(),
                                                     URIUtils.getUnescapedSystemId(importedSchema.getSystemId()) }),
                                             new Object[] { importedSchema },
                                             1
                            );
                        }
                        // Once ERXL knows the schema by either key, the standard schema manager
                        // check is skipped, whether or not it matched.
                        continue;
                    }
                }

                // Reached when erxl is null or ERXL has no entry for either the system id or the
                // namespace. The namespace is passed as-is, even if it is null.
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(importedSchema.getTargetNamespace())) {    
                    // schemaLocationが指定された名前空間を含むかどうかのチェック
                    if (!stdSchemaManager.isValidSystemIdForTargetNamespace(importedSchema.getTargetNamespace(), 
                            importedSchema.getSystemId())) {
                        // Only failures found on this route are counted toward the return value.
                        errorCount++;
                        reportError( 
                                "6.7.2",
                                "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, " +
                                "then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
                                MessageCreator.createMessage(
                                        "edgarManual.err6_7_2",
                                        new String[] { importedSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(importedSchema.getSystemId()) }),
                                        new Object[] { importedSchema },
                                        1
                        );
                    }
                }
            }
        }
        // False only when the standard schema manager route found at least one bad schemaLocation.
        return (errorCount == 0);
    }


    /**
     * EM - 6.7.3
     * The authority part of an xsd:schema targetNamespace attribute must not equal the authority part 
     * of a targetNamespace attribute of any standard taxonomy schema. 
     */
    private boolean checkEM_6_7_3(Instance instance) {
        
        // Without a standard schema manager there is nothing to compare against, so the check
        // passes.
        if (stdSchemaManager == null) {
            // チェックスキップ
            return true;
        }
        int errorCount = 0;

        XMLSchema extensionSchema;
        int schemaCount = extensionSchemaList.size();
        for (int i = 0; i < schemaCount; i++) {
            extensionSchema = (XMLSchema)extensionSchemaList.get(i);
            // The whole targetNamespace of the extension schema is passed to the manager, and any
            // match there is reported.
            if (stdSchemaManager.isStandardTaxonomyTargetNamespace(extensionSchema.getTargetNamespace())) {
                errorCount++;
                reportError( 
                        "6.7.3",
                        "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part " +
                        "of a targetNamespace attribute of any standard taxonomy schema.",
                        MessageCreator.createMessage(
                                "edgarManual.err6_7_3",
                                new String[] { URIUtils.getUnescapedSystemId(extensionSchema.getSystemId()), extensionSchema.getTargetNamespace() }),
                                new Object[] { extensionSchema },
                                1
                );
            }
        }
        // True only when no extension schema uses a standard taxonomy namespace.
        return (errorCount == 0);
    }    
    /**
     * EM - 6.7.5
     * An extension taxonomy must not redefine an element, label, reference, role, 
     * or arcrole that is present in a standard taxonomy. 
     */
    private boolean checkEM_6_7_5(Instance instance) {
        return false;
    }
    /**
     * EM - 6.7.6
     * The target namespace of an extension taxonomy must not use a file name in its 
     * structure unless that file name appears in the link:loc element code that defines the application of that taxonomy.
     */
    private boolean checkEM_6_7_6(Instance instance) {
        return false;
    }
    
    /**
     * strに対して'/'でトークンを分割して返します。
     * 
     * @param str '/'で分割する前の文字列
     * @return トークン群
     */
    private static String[] tokenizeNamespace(String str) {

        StringTokenizer st = new StringTokenizer(str, "/");
        // countTokens sizes the array exactly, so the loop below fills every slot. An empty string
        // or "/" gives an empty array.
        String[] tokenized = new String[st.countTokens()];
        
        int i = 0;
        while (st.hasMoreTokens()) {
            tokenized[i++] = st.nextToken();
        }
        return tokenized;
    }
    
    /**
     * role, arcroleの定義の重複チェックを行います。
     * 
     * @param instance
     * @param existsRoleType link:roleTypeの重複をチェックするかどうか
     * @param existsArcroleType link:arcroleTypeの重複をチェックするかどうか
     * 
     * @return 重複がなければtrue
     */
    private boolean checkEM_6_7_10_14(Instance instance, boolean existsRoleType, boolean existsArcroleType) {

        // link:roleType,arcroleTypeの定義の両方チェックを行わない場合は正常とする
        if (!(existsRoleType || existsArcroleType)) {
            // With both flags false, nothing is scanned and the result is true.
            return true;
        }
        
        // Role重複検出
        boolean found = true;
        // Roles and arcroles use separate sets, so the same URI used once as a roleURI and once as
        // an arcroleURI is not a duplicate.
        Set existsRoleSet = new HashSet();
        XMLSchema schema;
        RoleTypeList roleTypes;
        
        // ArcroleType重複検出
        Set existsArcroleSet = new HashSet();
        ArcroleTypeList arcroleTypes;
        
        // DTS上の重複判定は一度のみとする
        List outputDuplicatedRoles = new ArrayList();
        List outputDuplicatedArcroles = new ArrayList();

        // スキーマ取得
        XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
        int allSchemasCount = allSchemas.size();
        for (int i = 0; i < allSchemasCount; i++) {
            schema = (XMLSchema)allSchemas.get(i);

            if (existsRoleType) {
                roleTypes = schema.getRoleTypes();
                int roleTypesCount = roleTypes.size();
                for (int j = 0; j < roleTypesCount; j++) {
                    String val = roleTypes.get(j).getRoleURI();
                        // A null roleURI is ignored and is never counted as a duplicate.
                        if (val != null) {
                            // 重複チェック
                            if (existsRoleSet.contains(val)) {
                                // Each duplicated URI is recorded only once, however many times it
                                // repeats. For example, roleURIs A, B, A, A give a list of [A],
                                // and a single report names A.
                                if (!outputDuplicatedRoles.contains(val)) {
                                    outputDuplicatedRoles.add(val);
                                }
                                // Any repeat makes the whole result false, whether it was a role
                                // or an arcrole.
                                found = false;
                            } else {
                                // The first occurrence only seeds the set. The second and later
                                // occurrences are the duplicates.
                                existsRoleSet.add(val);
                            }
                        }
                }
            }
            if (existsArcroleType) {
                arcroleTypes = schema.getArcroleTypes();
                int arcroleTypesCount = arcroleTypes.size();
                for (int j = 0; j < arcroleTypesCount; j++) {
                    String val = arcroleTypes.get(j).getArcroleURI();
                        // Same rules as the role loop: null arcroleURIs are skipped and each
                        // duplicate is listed once.
                        if (val != null) {
                            // 重複チェック
                            if (existsArcroleSet.contains(val)) {
                                if (!outputDuplicatedArcroles.contains(val)) {
                                    outputDuplicatedArcroles.add(val);
                                }
                                found = false;
                            } else {
                                existsArcroleSet.add(val);
                            }
                        }
                }
            }
        }
        
        // DTSとしてのroleType重複チェックの出力
        int duplicatedRoleCount = outputDuplicatedRoles.size();
        // Each URI is appended as a space, then the URI in single quotes. For [A, B] the text
        // becomes "Duplicated roles :  'A' 'B'".
        String duplicatedRoleInfo = "Duplicated roles : ";
        if (duplicatedRoleCount > 0) {
            for (int i = 0; i < duplicatedRoleCount; i++) {
                duplicatedRoleInfo += " '" + outputDuplicatedRoles.get(i) + "'";
            }
            // One report covers all duplicated roles in the DTS, and the duplicated URI strings
            // are passed as the target objects.
            reportError("6.7.10", 
                    "A DTS must not contain more than one link:roleType " +
                    "element with equal values of the roleURI attribute.",
                    MessageCreator.createMessage(
                    "edgarManual.err6_7_10_roleType", 
                    new String[] { duplicatedRoleInfo }
                  ), outputDuplicatedRoles.toArray(), 1);
        }
        
        // DTSとしてのarcroleType重複チェックの出力
        int duplicatedArcroleCount = outputDuplicatedArcroles.size();
        String duplicatedArcroleInfo = "Duplicated arcroles : ";
        if (duplicatedArcroleCount > 0) {
            for (int i = 0; i < duplicatedArcroleCount; i++) {
                duplicatedArcroleInfo += " '" + outputDuplicatedArcroles.get(i) + "'";
            }
            // Reported separately from roles, under 6.7.14, in the same single-report form.
            reportError("6.7.14", 
                    "A DTS must not contain more than one link:arcroleType " +
                    "element with equal values of the arcroleURI attribute.",
                    MessageCreator.createMessage(
                    "edgarManual.err6_7_14", 
                    new String[] { duplicatedArcroleInfo }
                  ), outputDuplicatedArcroles.toArray(), 1);
        }
        
        // The duplicate reports above have already been issued whatever this returns.
        return found;
    }
    
}
