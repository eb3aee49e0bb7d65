/*
 * Holds the state of an existing instance that is being edited again, so that it can be compared
 * with new settings and its link roles rewritten to match. The state is its category URIs and
 * codes, report and statement-type flags in informationModel, the document properties that carry
 * its end date and report type, and the link models read from its linkbases. Callers fill these
 * through the setters, and the isSame* methods compare them with the new values. setCategory must
 * run before setNewCategory, setNewConsCategory, setNewNonConsCategory and isSameCategory, because
 * it fixes categoryURILength. setRole reduces the current and new report flags to three groups and
 * picks the groups whose roles must stay. It then calls replaceRole, which uses makeRoleMap to
 * rewrite the roles of the presentation and calculation links in place.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.existing;

import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetBaseTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModelUtils;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetDocumentModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ExistingInformationModel {
    /**
     * When true, MakeInstanceUtilities.setInstance copies numeric items without checking report
     * flags, report type or category.
     */
    private boolean convertFlag;
    /**
     * Unless convertFlag is set, MakeInstanceUtilities.setInstance copies numeric items only when
     * this is true.
     */
    private boolean modifyExistingFlag;

    private boolean specificCompanyFlag;
    /**
     * setRole compares this with specificCompanyFlag; when both match and the report type is
     * unchanged, it rewrites no roles.
     */
    private boolean newSpecificCompanyFlag;

    private String category;
    private String consCategory;
    private String nonConsCategory;

    // categoryが設定されたかどうか
    private boolean categoryFlag;

    /**
     * Compared with the end date of the document properties by isSameEndDate, so it must be
     * non-null there.
     */
    private String newEndDate;
    private int newReportType;

    /**
     * When true, the new consolidated and non-consolidated codes both reuse newCategory, and
     * isSameCategory compares a single code instead of two.
     */
    private boolean newCategoryFlag;
    private String newCategory;
    private String newConsCategory;
    private String newNonConsCategory;

    private String instanceFileName;

    /**
     * Exclusive end index of the three-character category code inside a category URI; setCategory
     * sets it to offset + 3, and every substring call on category values reads the three
     * characters just before it.
     */
    private int categoryURILength;

    /**
     * Grows through setAdditionalVocabularyTaxonomy, which appends rather than replaces, so
     * duplicates are kept.
     */
    private ArrayList additionalVocabularyTaxonomy
        = new ArrayList();

    /**
     * Like additionalVocabularyTaxonomy, this list only grows through its setter.
     */
    private ArrayList patternLinkbase
        = new ArrayList();

    /**
     * Supplies the current end date and report type; isSameEndDate, isSameReportType and setRole
     * read from it, so it must be set before they run.
     */
    private EdinetDocumentProperties documentProperties = null;

    /**
     * Current report and statement-type flags. isSameReport, isSameFsTypeFlag and setRole index
     * its financialStatementReport array by the same positions as another InformationModel, so
     * both must list reports in the same order.
     */
    private InformationModel informationModel = new InformationModel();

    private Instance instance;
    private ArrayList reportList;

    private ElementDeclList elementDeclList;
 
    /**
     * Link models read from the existing linkbases; replaceRole rewrites roles in the presentation
     * and calculation lists only.
     */
    ArrayList presenLinkModel = new ArrayList();
    ArrayList calcLinkModel = new ArrayList();	 
    
    ArrayList definitionLinkModel = new ArrayList();
    
    ArrayList labelLinkModel = new ArrayList();
    
    ArrayList footnoteLinkModel = new ArrayList();
    
    // TDnetのデータを設定。
    private TDnetDocumentModel tdnetDocumentModel = null;
    //TDnetに固有Prefix
    private String tdnetSchemaPrefix;
    
    // TDnetのデータから変換、"Convert TDnet Data"フラグ。
    private boolean convertTDnetFlag;
    
    // 初期化
    public ExistingInformationModel(String instanceFileName, Instance instance, boolean isModifyExisting) {
        this.instanceFileName = instanceFileName;
        this.instance = instance;
        modifyExistingFlag = isModifyExisting;
    }
    
    public boolean isModifyExistingFlag(){
        return modifyExistingFlag;
    }

    public void setModifyExistingFlag(boolean isModifyExisting){
        modifyExistingFlag = isModifyExisting;
    }

    public String getInstanceFileName() {
        return instanceFileName;
    }

    public void setInstanceFileName(String filename) {
        this.instanceFileName = filename;
    }
    
    public int getCategoryURILength() {
        return categoryURILength;
    }

    public void setCategoryURILength(int categoryURILength) {
        this.categoryURILength = categoryURILength;
    }
    
    public boolean isCategoryFlag() {
        return categoryFlag;
    }

    public void setCategoryFlag(boolean flag) {
        categoryFlag = flag;
    }

    public String getCategory() {
        return category;
    }

    /**
     * offset is where the three-character code starts in each URI. For example, with offset 20
     * both URIs are compared over characters 0 to 22, categoryURILength becomes 23, and the code
     * is characters 20 to 22. The local categoryFlag shadows the field, which is written only at
     * the end through setCategoryFlag.
     */
    public void setCategory(int offset) {
        boolean categoryFlag = false;
        // A null side defers to the other, so the categoryFlag becomes true even if both are null, and
        // category then stays null.
        if(consCategory == null){
            categoryFlag = true;
            category = nonConsCategory;
        }
        else if(nonConsCategory == null){
            categoryFlag = true;
            category = consCategory; 
        }
        else{
            // With both URIs present, category is set only when their prefixes up to the code
            // match. Otherwise category keeps its previous value and the categoryFlag is false, so
            // isSameCategory compares the two codes separately.
            if(consCategory.substring(0, offset + 3)
               .equals(nonConsCategory.substring(0, offset + 3))){
                category = consCategory;
                categoryFlag = true;
            }
        }
        // This runs in every branch, including the one where category is left unchanged, so the
        // later code extraction always uses this offset.
        setCategoryURILength(offset + 3);
        setCategoryFlag(categoryFlag);
    }

    public String getConsCategory() {
        return consCategory;
    }

    public void setConsCategory(String param) {
        consCategory = param;
    }

    public String getNonConsCategory() {
        return nonConsCategory;
    }

    public void setNonConsCategory(String param) {
        nonConsCategory = param;
    }

    public boolean isSpecificCompanyFlag() {
        return specificCompanyFlag;
    }

    public void setSpecificCompanyFlag(boolean flag) {
        specificCompanyFlag = flag;
    }

    public ArrayList getAdditionalVocabularyTaxonomy() {
        return additionalVocabularyTaxonomy;
    }

    public void setAdditionalVocabularyTaxonomy(String taxonomy) {
        additionalVocabularyTaxonomy.add(taxonomy);
    }

    public ArrayList getPatternLinkbase() {
        return patternLinkbase;
    }

    public void setPatternLinkbase(String pattern) {
        patternLinkbase.add(pattern);
    }

    public EdinetDocumentProperties getDocumentProperties() {
        return documentProperties;
    }

    public void setDocumentProperties(EdinetDocumentProperties documentProperties) {
        this.documentProperties = documentProperties;
    }

    public InformationModel getInformationModel() {
        return informationModel;
    }
    
    public void setInformationModel(InformationModel informationModel) {
        this.informationModel = informationModel;
    }

    public Instance getInstance() {
        return instance;
    }

    public void setInstance(Instance instance) {
        this.instance = instance;
    }

    public ElementDeclList getElementDeclList() {
        return elementDeclList;
    }
    
    public void setElementDeclList(ElementDeclList param) {
        this.elementDeclList = param;
    }
    
    public ArrayList getPresenLinkModel() {
        return presenLinkModel;
    }
    
    public void setPresenLinkModel(ArrayList arr) {
        this.presenLinkModel = arr;
    }
    
    public ArrayList getCalcLinkModel() {
        return calcLinkModel;
    }
    
    public void setCalcLinkModel(ArrayList calcLinkModel) {
        this.calcLinkModel = calcLinkModel;
    }
    
    public ArrayList getDefinitionLinkModel() {
        return definitionLinkModel;
    }
    
    public void setDefinitionLinkModel(ArrayList definitionLinkModel) {
        this.definitionLinkModel = definitionLinkModel;
    }

    public ArrayList getLabelLinkModel() {
        return labelLinkModel;
    }
    
    public void setLabelLinkModel(ArrayList labelLinkModel) {
        this.labelLinkModel = labelLinkModel;
    }
    
    public ArrayList getFootnoteLinkModel() {
        return footnoteLinkModel;
    }
    
    public void setFootnoteLinkModel(ArrayList footnoteLinkModel) {
        this.footnoteLinkModel = footnoteLinkModel;
    }
    
    public String getNewEndDate() {
        return newEndDate;
    }

    public void setNewEndDate(String newEndDate) {
        this.newEndDate = newEndDate;
    }

    public int getNewReportType() {
        return newReportType;
    }

    public void setNewReportType(int newReportType) {
        this.newReportType = newReportType;
    }

    public ArrayList getReportList() {
        return reportList;
    }

    public void setReportList(ArrayList list) {
        this.reportList = list;
    }

    /**
     * Roles without "Quarter" pass. A role with "Quarter" passes only if it also names
     * BalanceSheets, Income or CashFlows. When a rewritten role fails here, replaceRole leaves the
     * link's role unchanged.
     */
    public boolean isCorrectRole(String role) {
        if (role.indexOf("Quarter") == -1) return true;

        if (role.indexOf("BalanceSheets") == -1 && role.indexOf("Income") == -1
            && role.indexOf("CashFlows") == -1) return false;

        return true;
    }

    /**
     * Quarter reports count only when their report flag is set, but statement types are checked by
     * their own type flag whatever the report flag is. The result is true when no flagged report
     * has "Quarter" in its ID, or when a PLTotal type was found and no PLAccount type was.
     */
    public boolean isOnlyIncomeYTD() {
        boolean YTDFlag = false;
        boolean PLaccountFlag = false;
        boolean quarterFlag = false;

        for (int i = 0; i < informationModel.getFinancialStatementReportCount(); i++) {
            if (informationModel.financialStatementReport[i].isReportFlag()) {
                if (informationModel.financialStatementReport[i].getReportID().indexOf("Quarter") != -1)
                    quarterFlag = true;
            }
            for (int j = 0; j < informationModel.financialStatementReport[i].getFinancialStatementTypeCount(); j++) {
                if (informationModel.financialStatementReport[i].financialStatementType[j].isTypeFlag()) {
                    if (informationModel.financialStatementReport[i].financialStatementType[j].getTypeID() == "PLTotal")
                        YTDFlag = true;
                    else if (informationModel.financialStatementReport[i].financialStatementType[j].getTypeID() == "PLAccount")
                        PLaccountFlag = true;
                }
            }
        }

        // Quarterレポートがなければtrue
        if (quarterFlag == false) return true;

        // PLTotalがあり、PLAccountがなければtrue
        if(YTDFlag != false && PLaccountFlag == false) return true;

        return false;
    }
    
    public boolean isSameEndDate() {
        // newEndDate must be non-null; a null end date from the properties only compares unequal.
        if (newEndDate.equals(documentProperties.getEndDate())) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean isSameReportType() {
        if (newReportType == documentProperties.getReportType()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loops over the count of the given model and reads informationModel at the same index, so
     * informationModel needs at least as many reports. Statement-type flags are ignored;
     * isSameFsTypeFlag also checks them.
     */
    public boolean isSameReport(InformationModel model) {
        for (int i = 0; i < model.getFinancialStatementReportCount(); i++) {
            if(model.financialStatementReport[i].isReportFlag()
               != informationModel.financialStatementReport[i].isReportFlag()){
                
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first report whose flag differs. Type flags are compared only for reports whose
     * flags match, and at the same index in both models.
     */
    public boolean isSameFsTypeFlag(InformationModel model){
        for (int i = 0; i < model.getFinancialStatementReportCount(); i++) {
            if(model.financialStatementReport[i].isReportFlag()
               != informationModel.financialStatementReport[i].isReportFlag()){
                return false;
            }
            else{
                for(int j = 0; j < model.financialStatementReport[i]
                        .getFinancialStatementTypeCount(); j++){
                    if(model.financialStatementReport[i]
                       .financialStatementType[j].isTypeFlag()
                       != informationModel.financialStatementReport[i]
                       .financialStatementType[j].isTypeFlag())
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Reports come in pairs: indexes 0 and 1 share group flag 0, 2 and 3 share group 1, and 4 and
     * 5 share group 2. Each report of a flagged group is filed under "Consolidated" when its ID
     * contains "Con", and under "NonConsolidated" otherwise. Later groups overwrite earlier ones,
     * so with flags {false, true, true} the IDs of reports 4 and 5 are kept. makeRoleMap reads the
     * result as the new report ID for each key.
     */
    public HashMap getReportMap(boolean[] flag, InformationModel model){
        HashMap tmpMap = new HashMap();
        for (int i = 0; i < model.getFinancialStatementReportCount(); i++) {
            if(flag[i/2]){
                String id = model.financialStatementReport[i]	
                    .getReportID();
                if(id.indexOf("Con") != -1){
                    tmpMap.put("Consolidated", id);
                }
                else{
                    tmpMap.put("NonConsolidated", id);
                }
            }
        }
        return tmpMap;
    }
    
    // 基本的にリンクロールのURIの加工に使う。
    // linkRoleはLinkbaseに定義されているリンクロール。
    // replacedRoleはlinkRoleから変換された新しいリンクロール。
    public void makeRoleMap(HashMap map, HashMap reportMap, RoleReportIdFormatter formatter){
        String reportKey;

        String linkRole;
        String replacedRole;
        String oldReportID;
        String newReportID;

        // The keys of map are existing link roles, and its values are overwritten with the
        // rewritten roles. reportMap gives the new report ID for each key, so it needs an entry
        // for the key that any old role maps to.
        Set set = map.keySet();
        
        // IncomeQuarterとYTDのロールがあるかどうかのフラグ
        boolean incomeQuarterFlag = false;
        boolean YTDFlag = false;
            
        // The first pass only records which role kinds exist. Because of the else-if, a role
        // containing both "IncomeQuarter" and "YTD" sets only incomeQuarterFlag.
        for(Iterator i = set.iterator(); i.hasNext(); ){
            linkRole = (String) i.next();
            if(linkRole.indexOf("IncomeQuarter") != -1){
                incomeQuarterFlag = true;
            }
            else if(linkRole.indexOf("YTD") != -1){
                YTDFlag = true;
            }
        }            
        
        for(Iterator i = set.iterator(); i.hasNext(); ){
            linkRole = (String) i.next();
            oldReportID = InformationModelUtils.getReportIdFromXLinkRole(linkRole);
                
            // The key is chosen the same way as in getReportMap, so old and new IDs are paired by
            // the consolidated or non-consolidated side.
            if(oldReportID.indexOf("Con") != -1){
                reportKey = "Consolidated";
            }
            else{
                reportKey = "NonConsolidated";
            }
                
            newReportID = (String) reportMap.get(reportKey);
                
            // replaceFirst treats the formatted old ID as a regular expression, and only its first
            // occurrence in the role is swapped for the formatted new ID.
            replacedRole = linkRole.replaceFirst(formatter.format(oldReportID)
                                                 , formatter.format(newReportID));

            // 旧IncomeQuarterなどの形式から新XXXYTDなどと変わったときの処理
            if(oldReportID.indexOf("Quarter") != -1
               && newReportID.indexOf("Quarter") == -1){
                if(incomeQuarterFlag && YTDFlag){
                    if(replacedRole.indexOf("Income" + "Quarter") != -1){
                        replacedRole = linkRole;
                    }
                    else if(replacedRole.indexOf("YTD") != -1){
                        replacedRole = replacedRole.replaceFirst("YTD", "");
                    }
                    
                }
                 else{
                    if(replacedRole.indexOf("Income" + "Quarter") != -1){
                        replacedRole = replacedRole.replaceFirst("Quarter", "");
                    }
                     else if(replacedRole.indexOf("YTD") != -1){
                         replacedRole = replacedRole.replaceFirst("YTD", "");
                     }
                }
            }

            // 新reportIDがQuarterの場合、IncomeのロールにYTDを付ける
            if(oldReportID.indexOf("Quarter") == -1
               && newReportID.indexOf("Quarter") != -1
               && replacedRole.indexOf("Income") != -1){
                 // This is the reverse move. For example, when the old ID has no "Quarter" and the
                 // new one does, an Income role R becomes R after the ID swap with "YTD" appended.
                 replacedRole = replacedRole + "YTD";
            }
            // put only replaces the value of a key that is already there, so the iteration over
            // the key set stays valid.
            map.put(linkRole, replacedRole);
        }
    }
    
    // Informationに情報が不足していることがあるので
    // linkRoleのreplaceを直接的に見て必要なものを設定する。
    
    //replaceProhibitMapはロールの置換を禁止するreportIDのマップ
    public void replaceRole(HashMap reportMap, HashMap replaceProhibitMap) {

        // 変数説明
        // roleKeysMap ... keyがoldRole、valueが、newRoleのHashMap
        // linkModel  ... 変換対象のlinkModel
        // isReplaceArr  ... linkModelのロールについて、変換使用、非使用のIndexArray
        // leadLocator  ... keyがoldRole、valueがそのロールを持つ先頭のlinkModelのIndex
        // linkModelArr ... presenLinkModelやcalcLinkModelをまとめたArrayList
        
        ArrayList linkModelArr = new ArrayList();
        // Definition, label and footnote link models are not rewritten; each of the two lists gets
        // its own role maps.
        linkModelArr.add(presenLinkModel);
        linkModelArr.add(calcLinkModel);	 

        RoleReportIdFormatter formatter = new RoleReportIdFormatter();

        String replaceProhibit = null;

        for(int l = 0; l < linkModelArr.size(); ++l){
            LinkModel linkModel;
            ArrayList list = (ArrayList)linkModelArr.get(l);
            HashMap roleKeysMap = new HashMap();
            HashMap leadLocator = new HashMap();
            
            // Marks the first link found for each role that is not prohibited. That lead link is
            // the only one whose role is rewritten directly.
            boolean[] isReplaceArr = new boolean[list.size()];

            String tmp;

            // 初回ループでreplace対象であるoldRoleをHashMapに列挙する。
            // valueは無意味な空文字列と固定。
            // さらにそのロール属性値をもつリンクの配列中のロケータを代表的な
            // ものだけを残して、縮小しておく（leadLocator）
            for(int i = 0; i < list.size(); ++i){
                isReplaceArr[i] = false;
                linkModel = (LinkModel)list.get(i);
                XLinkDecl declSelf = linkModel.getLinkInformation().getOwnerXLinkDecl();

                // 置換禁止のreportIDのロールは対象外
                if(replaceProhibitMap.containsKey(InformationModelUtils
                                         .getReportIdFromXLinkRole(declSelf.getRole()))
                   == false){
                    if(roleKeysMap.containsKey(declSelf.getRole()) == false){
                        roleKeysMap.put(declSelf.getRole(), "");
                        isReplaceArr[i] = true;
                    }
                    
                    // The index stored here is the same link that was just marked in isReplaceArr,
                    // because both checks test for the first occurrence of the role.
                    if(leadLocator.containsKey(declSelf.getRole()) == false){
                        leadLocator.put(declSelf.getRole(), new Integer(i));
                    }
                }
            }

            // Fills every collected old role with its new role before any link is changed.
            makeRoleMap(roleKeysMap, reportMap, formatter);
            
            // isReplaceArrがtrueとなっている場合、そのリンクのロールを置換する。
            for(int i = 0; i < list.size(); ++i){
                if(isReplaceArr[i] == true){
                    linkModel = (LinkModel)list.get(i);
                    XLinkDecl decl = linkModel.getLinkInformation().getOwnerXLinkDecl();
                    tmp = (String) roleKeysMap.get(decl.getRole());
                    // If the rewritten role is rejected, the lead keeps its old role, and the
                    // third pass then copies that unchanged role to the other links.
                    if(isCorrectRole(tmp) == true){
                        decl.setRole(tmp);
                    }
                }
            }

            // isReplaceArr[i]==falseのものは、同じロールを持つ
            // 先頭のリンクのロールに合わせる。
            for(int i = 0; i < list.size(); ++i){
                // This pass must follow the second one because it copies the lead's already
                // rewritten role. The lookup still uses the old role, because these links have not
                // been changed yet.
                if(!isReplaceArr[i]){
                    linkModel = (LinkModel)list.get(i);
                    XLinkDecl decl = linkModel.getLinkInformation().getOwnerXLinkDecl();
                    if(leadLocator.containsKey(decl.getRole())){
                        int index = ((Integer)leadLocator.get(decl.getRole())).intValue();
                        decl.setRole
                            (((LinkModel)list.get(index))
                             .getLinkInformation()
                             .getOwnerXLinkDecl().getRole());
                    }
                }
            }
        }
        
        return;
    }

    public void setRole(TaxonomySet set, InformationModel model) {
        // One flag per report group, filled through index i / 2 as in getReportMap; the current
        // flags come from informationModel and the new ones from model.
        boolean[] curReportFlag = new boolean[3];
        boolean[] newReportFlag = new boolean[3];

        for (int i = 0; i < newReportFlag.length; i++) {
            curReportFlag[i] = false;
            newReportFlag[i] = false;
        }

        for (int i = 0; i < informationModel.getFinancialStatementReportCount(); i++) {
            if (informationModel.financialStatementReport[i].isReportFlag()){
                curReportFlag[i / 2] = true;
            }
        }

        for (int i = 0; i < model.getFinancialStatementReportCount(); i++) {
            if (model.financialStatementReport[i].isReportFlag())
                newReportFlag[i / 2] = true;
        }

        HashMap reportMap = null;
        HashMap replaceProhibitMap = new HashMap();

        boolean[] prohibitArr = new boolean[3];
        for (int i = 0; i < prohibitArr.length; i++) {
            prohibitArr[i] = false;
        }
        
        // This branch runs when the new report type is 3 and the current one is SRS.
        if(newReportType
           == 3
           && documentProperties.getReportType()
           == EdinetDocumentProperties.SRS){
            boolean sameFlag;
            int curReportCount = 0;
           
            sameFlag = true;
            
            for(int i = 0; i < newReportFlag.length; i++){
                // If all three group flags match, setRole returns without rewriting any role.
                if(curReportFlag[i] != newReportFlag[i]){
                    sameFlag = false;
                }
            }
            
            //同じなら何もせず終了。
            if(sameFlag == true){
                return;
            }

            // Groups present both before and after keep their roles.
            for(int i = 0; i < prohibitArr.length; i++){
                if(newReportFlag[i] && curReportFlag[i]){
                    prohibitArr[i] = true;
                }
            }

            for(int i = 0; i < newReportFlag.length; i++){
                if(newReportFlag[i]){
                    curReportCount++;
                }
            }

            // When the new model has exactly one group, groups 1 and 2 are also kept unchanged, so
            // only group 0's roles can be rewritten.
            if(curReportCount == 1){
                prohibitArr[1] = true;
                prohibitArr[2] = true;
            }
        }
        // どちらか一方のみがALLの場合
        else if(newReportType
                == 3
                ||documentProperties.getReportType()
                == EdinetDocumentProperties.SRS){
            boolean ALLFlag;
            ALLFlag = false;

            // This branch runs when exactly one of the two report types matches, since the case
            // where both match is handled above.
            for(int i = 0; i < newReportFlag.length; i++){
                if(newReportFlag[i] == true && newReportFlag[i] == curReportFlag[i]){
                    ALLFlag = true;
                }
            }

            // If any group is present on both sides, only the common groups stay in newReportFlag,
            // so getReportMap takes new IDs from them alone, and every other group is protected.
            if(ALLFlag == true){
                for(int i = 0; i < newReportFlag.length; i++){
                    if(newReportFlag[i] == curReportFlag[i] && newReportFlag[i] == true){
                        newReportFlag[i] = true;
                    }
                    else{
                        newReportFlag[i] = false;
                        prohibitArr[i] = true;
                    }
                }
            }
            else{
                int j;
                // With no common group, the first current group is left to be rewritten and every
                // later current group is protected.
                for(j = 0; j < newReportFlag.length; j++){
                    if(curReportFlag[j] == true){
                        break;
                    }
                }

                // For example, with current {true, false, true} and new {false, true, false}, j
                // stops at 0 and becomes 1, and the loop protects group 2, so only group 0's roles
                // are rewritten. If there is no current group, j ends at 4 and the loop does
                // nothing.
                j++;
                
                //インデックス最終まで到達する場合は実行しない
                if(j != newReportFlag.length){
                    for(; j < newReportFlag.length; j++){
                        if(curReportFlag[j] == true){
                            prohibitArr[j] = true;
                        }
                    }
                }
            }
        }
        else if(newSpecificCompanyFlag == specificCompanyFlag
                && newReportType == documentProperties.getReportType()){
            // When neither report type matches, nothing changes only if the specific-company flag
            // and the report type are both unchanged; otherwise every role is rewritten with
            // nothing protected.
            return;
        }

        // newReportFlag may have been narrowed above, and that narrowed value decides which new
        // report IDs reportMap holds.
        replaceRole(getReportMap(newReportFlag, model)
                    , getReplaceProhibitMap(prohibitArr));
    }

    // replaceProhibitMapにはreplace防止にするreportIDが格納される。
    // keyがreportIDである
    public HashMap getReplaceProhibitMap(boolean[] arr){
        // Report IDs come from the current informationModel because replaceRole tests them against
        // IDs taken from the existing roles. The values are empty strings; only the keys are used.
        HashMap tmpMap = new HashMap();
        for (int i = 0; i < informationModel.getFinancialStatementReportCount(); i++) {
            if(arr[i/2]){
                String reportID = informationModel.financialStatementReport[i]
                    .getReportID();

                if(tmpMap.containsKey(reportID) == false){
                    tmpMap.put(reportID, "");
                }
            }
        }
        return tmpMap;
    }
    public String getNewCategory() {
        return newCategory;
    }

    public void setNewCategory(EdinetBaseTaxonomy baseTaxonomy) {
        // Needs categoryURILength from setCategory. The code is read from the same character
        // positions of the base taxonomy's definition link file name.
        newCategory = baseTaxonomy.getDefinitionLinkFile().
            substring(categoryURILength - 3, categoryURILength);
    }

    public String getNewConsCategory() {
        return newConsCategory;
    }

    public void setNewConsCategory(EdinetBaseTaxonomy baseTaxonomy) {
        // When newCategoryFlag is true this copies newCategory, so setNewCategory must run first.
        if(newCategoryFlag){
            newConsCategory = newCategory;
        }
        else{
            newConsCategory = baseTaxonomy.getDefinitionLinkFile().
                substring(categoryURILength - 3, categoryURILength);
        }
    }

    public String getNewNonConsCategory() {
        return newNonConsCategory;
    }

    public void setNewNonConsCategory(EdinetBaseTaxonomy baseTaxonomy) {
        // Same rule as setNewConsCategory, for the non-consolidated code.
        if(newCategoryFlag){
            newNonConsCategory = newCategory;
        }
        else{
            newNonConsCategory = baseTaxonomy.getDefinitionLinkFile().
                substring(categoryURILength - 3, categoryURILength);
        }
    }

    public boolean isNewCategoryFlag() {
        return newCategoryFlag;
    }

    public void setNewCategoryFlag(boolean newCategoryFlag) {
        this.newCategoryFlag = newCategoryFlag;
    }

    public boolean isSameCategory() {
        boolean same = false;
        // When both flags are true, one code is compared. When both are false, the consolidated
        // and non-consolidated codes must both match. When the flags differ, the result is false.
        // Both category URIs must be non-null in the second case, because substring is called on
        // them.
        if(categoryFlag && newCategoryFlag){
            if(category.substring(categoryURILength - 3, categoryURILength)
               .equals(this.newCategory)){
                same = true;
            }
        }
        else if(categoryFlag == false && newCategoryFlag == false){
            String cur_consCategory = consCategory
                .substring(categoryURILength - 3, categoryURILength);
            String cur_nonConsCategory = nonConsCategory
                .substring(categoryURILength - 3, categoryURILength);

            if(cur_consCategory.equals(this.newConsCategory) 
               && cur_nonConsCategory.equals(this.newNonConsCategory)){

                same = true;
            }
        }
        return same;
    }

    public boolean isNewSpecificCompanyFlag() {
        return newSpecificCompanyFlag;
    }

    public void setNewSpecificCompanyFlag(boolean newSpecificCompanyFlag) {
        this.newSpecificCompanyFlag = newSpecificCompanyFlag;
    }
    
    public TDnetDocumentModel getTDnetDocumentModel() {
        return tdnetDocumentModel;
    }

    public void setTDnetDocumentModel(TDnetDocumentModel tdnetDocumentModel) {
        this.tdnetDocumentModel = tdnetDocumentModel;
    }
    
    public String getTdnetSchemaPrefix() {
    	return tdnetSchemaPrefix;
    }
    
    public void setTdnetSchemaPrefix(String tdnetSchemaPrefix) {
    	this.tdnetSchemaPrefix = tdnetSchemaPrefix;
    }

    public boolean isConvertFlag() {
        return convertFlag;
    }

    public void setConvertFlag(boolean b) {
        convertFlag = b;
    }

    public boolean isConvertTDnetFlag() {
        return convertTDnetFlag;
    }

    public void setConvertTDnetFlag(boolean b) {
        convertTDnetFlag = b;
    }

}
