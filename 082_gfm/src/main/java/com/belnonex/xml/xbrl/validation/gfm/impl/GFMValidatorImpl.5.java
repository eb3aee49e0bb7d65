package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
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
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import org.xml.sax.SAXException;

/**
 * 任意のXBRLドキュメントの拡張タクソノミがGFM準拠かを検証するクラスです。
 * 
 */
public class GFMValidatorImpl implements GFMValidator {
    
    /**
     * 名前空間URIをキーとして、デフォルトプリフィックスの値を持つMap。
     * "1.2.28"のチェックで使用されます。
     */
    public final static Map DEFAULT_PREFIX_MAP;

    /**
     * Must be set before the 1.3.x checks run, because they call size() on it.
     */
    private List extensionSchemaList = null;        // GFM検証対象の拡張スキーマリスト
    private GFMDOMValidator domValidator;
    private InternalStandardTaxonomyManager stdTaxonomyManager = new InternalStandardTaxonomyManager();
    private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerCR(iso4217);
    private boolean isInlineXBRL = false;
    /**
     * Passed to getResourceModels when the footnote links for 1.2.20 to 1.2.22 are collected.
     */
    private ResourceLinkFilter resDoNothingFilter;	// アークロール/ロールURIフィルター（何もしない）

    /**
     * GFM仕様1.2.20〜1.2.22チェック
     */
    private boolean checkGM_1_2_20__22(Instance xi, boolean check_GM_1_2_20, boolean check_GM_1_2_21, boolean check_GM_1_2_22) {
        // 1.2.20〜1.2.22のいずれもチェックしなくていい場合は即リターン
        if ( !check_GM_1_2_20 && !check_GM_1_2_21 && !check_GM_1_2_22 ) {
            return true;
        }
        
        boolean result = true;
        FootnoteLink footnoteLink = xi.getFootnoteLink();
        AnchorList aList = footnoteLink.getAnchors();
        // 1.2.22 で報告済みのロケーターラベルの組（同じ組を重複して報告しない）
        Set check_GM_1_2_22_errorSrcDestPairs = new HashSet();

        for ( int anchorNum = 0, sz_anchor = aList.size(); anchorNum < sz_anchor; anchorNum ++ ) {
            LinkModelList mList = footnoteLink.getResourceModels(aList.get(anchorNum), resDoNothingFilter, null, null, null, null);
            for ( int linkModelNum = 0, sz_link = mList.size(); linkModelNum < sz_link; linkModelNum ++ ) {
                LinkInformation linkInfo = mList.get(linkModelNum).getLinkInformation();
                Arc arc = linkInfo.getArc();
                Locator srcLocator  = linkInfo.getSrcLocator(); 
                Locator destLocator = linkInfo.getDestLocator();
                String srcDestPairKey = new StringBuffer().append(srcLocator.getLabel()).append(" ").append(destLocator.getLabel()).toString();

                // 1.2.20 xlink:roleのURIが「 http://www.xbrl.org/2003/role/footnote 」？
                if ( check_GM_1_2_20 ) {
                    String loc_destLoc_role = destLocator.getRole();
                    // A destination locator with no xlink:role is reported too, and its role shows
                    // as "(not specified)" in the message.
                    if ( loc_destLoc_role == null || (loc_destLoc_role != null && !"http://www.xbrl.org/2003/role/footnote".equals(destLocator.getRole())) ) {
                        result = false;
                        String actRoleStr = null;
                        if ( loc_destLoc_role == null ) {
                            actRoleStr = "(not specified)";
                        } else {
                            actRoleStr = loc_destLoc_role;
                        }
                        this.reportError("1.2.20",
                                         MessageCreator.createMessage("gfm.err1_2_20", new String[]{ "http://www.xbrl.org/2003/role/footnote", actRoleStr, srcLocator.getLabel() }),
                                         new LinkModel[]{ linkInfo.getOwnerLinkModel() }, 1);
                    }
                }
                                  
                // 1.2.21 参照元ロケーターにxlink:roleが指定されていない？
                if ( check_GM_1_2_21 ) {
                    if ( srcLocator.getRole() != null ) {
                        result = false;
                        String errInfo = new StringBuffer().append(MessageCreator.createMessage("gfm.labelRole")).append(" : '").append(srcLocator.getRole()).append(
                                "' xlink:label : '").append(srcLocator.getLabel()).append("'").toString();
                        this.reportError("1.2.21", 
                                         MessageCreator.createMessage("gfm.err1_2_21", new String[] {errInfo}),
                                         new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
                
                // 1.2.22 アークのxlink:arcroleがfact-footnoteか、標準スキーマで宣言されたものか？
                if ( check_GM_1_2_22 ) {
                    String arcRoleStr = arc.getArcrole();
                    // Only 1.2.22 is de-duplicated, by source and destination label joined with a
                    // space. 1.2.20 and 1.2.21 report once for every link model visited.
                    if ( !check_GM_1_2_22_errorSrcDestPairs.contains(srcDestPairKey) && 
                            arcRoleStr != null && !arcRoleStr.equals("http://www.xbrl.org/2003/arcrole/fact-footnote") && 
                            !isDeclaredArcroleInStandardSchema(xi.getTaxonomySet(), arcRoleStr) ) {
                        check_GM_1_2_22_errorSrcDestPairs.add(srcDestPairKey);
                        result = false;
                        this.reportError("1.2.22", MessageCreator.createMessage("gfm.err1_2_22",
                                new String[] { "http://www.xbrl.org/2003/arcrole/fact-footnote", arcRoleStr, 
                                        srcLocator.getLabel(), destLocator.getLabel() }), 
                                        new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 指定されたTaxonomySet中の標準スキーマで、指定されたarcroleTypeが定義されているかチェックする。<br> 
     * ■arcroleがNull値で渡された場合true
     * ■指定されたtaxonomySetにarcroleTypeが存在しない場合false。
     * ■StandardTaxonomyManagerが指定されていない場合false。
     * ■arcroleTypeを定義しているスキーマが標準タクソノミのスキーマである場合true
     * @param xset      TaxonomySetインスタンス。
     * @param arcroleType アークロール名
     * 
     * @return  標準スキーマで定義されている場合true、そうでない場合false。
     */ 
    private boolean isDeclaredArcroleInStandardSchema (TaxonomySet xset, String arcroleType) {
        // A null arcrole counts as declared. The caller already skips null arcroles, so this case
        // only matters to other callers.
        if ( arcroleType == null ) {
            return true;
        }
        
        ArcroleType arcroleTypeObj = XWandUtils.getArcroleTypeByArcroleURI(xset, arcroleType);
        if ( arcroleTypeObj == null ) {
            return false;
        }
        // Without a standard taxonomy manager, no arcrole counts as standard, so any arcrole other
        // than fact-footnote fails 1.2.22.
        return isStandardTaxonomyManagerSpecified()
                && stdTaxonomyManager.isStandardTaxonomySystemId(arcroleTypeObj.getOwnerXMLSchema().getSystemId());
    }

    /**
     * GFM仕様1.2.19チェック
     */
    private boolean checkGM_1_2_19(Instance xi) {
        // インラインXBRLドキュメントの場合はスキップ
        if ( this.isInlineXBRL ) {
            return true;
        }
        try {
            GFMDOMValidator.InvalidFootnoteLinkChildElement[] footnoteLinkChildElements = 
                domValidator.getInvalidFootnoteLinkChildElement();
            for ( int i = 0; i < footnoteLinkChildElements.length; i++ ) {
                GFMDOMValidator.InvalidFootnoteLinkChildElement iflce = 
                    footnoteLinkChildElements[i];
                reportError("1.2.19", 
                        MessageCreator.createMessage("gfm.err1_2_19", new String[] {iflce.getXLinkRole(), iflce.getElementName()}),
                        new Object[] {xi}, 1);
            }
            return footnoteLinkChildElements.length == 0;
        } catch ( FileNotFoundException fnfa_ex ) {
            return true;
        } catch ( IOException io_ex ) {
            return true;
        } catch ( SAXException sx_ex ) {
            return true;
        }
    }

    /**
     * GFM仕様1.2.23チェック
     */
    private boolean checkGM_1_2_23(Instance xi) {
        // インラインXBRLドキュメントの場合はスキップ
        if ( this.isInlineXBRL ) {
            return true;
        }
        
        try {
        	// フットノートロケーターの不正なhrefをDOMから取得する
        	GFMDOMValidator.InvalidFootnoteLocHref[] fnLocArr = 
        		domValidator.getInvalidFootnoteLocHrefs();
        	for ( int i = 0; i < fnLocArr.length; i ++ ) {
        		GFMDOMValidator.InvalidFootnoteLocHref ifhc = 
        					fnLocArr[i];
				this.reportError("1.2.23", 
	                      MessageCreator.createMessage("gfm.err1_2_23", new String[] {ifhc.getXLinkRole(), ifhc.getHref()}),
	                      new Object[] {xi}, 1);
			}
        	return fnLocArr.length == 0;
        } catch ( FileNotFoundException fnfa_ex ) {
            return true;
        } catch ( IOException io_ex ) {
            return true;
        } catch ( SAXException sx_ex ) {
            return true;
        }
    }

    /**
     * GFM仕様1.2.24 チェック
     */
    private boolean checkGM_1_2_24(Instance xi) {
    	boolean result = true;
        XLinkDeclList xlinkArr = xi.getXLinkDecls();
        // XLink宣言数分ループ。 
        for ( int j = 0, xl_sz = xlinkArr.size(); j < xl_sz; j ++ ) {
            // 孤立したリソースのフットノート文字列のチェック
            IsolatedLinkInformationList labelList = xlinkArr.get(j).getIsolatedLinkInformationList();
            boolean switchAppendDel = false;
            if ( labelList.size() > 0 ) {
                List footnoteArr = new ArrayList();
                // The result turns false as soon as any isolated link information exists, even
                // when no report follows because none of the entries is a non-empty footnote.
                result = false;
                String errInfo = new StringBuffer().append(MessageCreator.createMessage("gfm.err1_2_24_detail")).append(" : ").toString();
                for (int ix = 0, ix_st_sz = labelList.size(); ix < ix_st_sz; ix ++ ) {
                    Anchor localAnchor = labelList.get(ix).getAnchor();
                    if (localAnchor instanceof ResourceAnchor) {
                        // <link:footnote>リソースだけが対象
                        int rt = ((ResourceAnchor) localAnchor).getResource().getResourceType();
                        if ( rt == 6 ) {
                            Footnote footnote = (Footnote) ((ResourceAnchor) localAnchor).getResource();
                            if ( footnote.getFootnoteElementsAsString().length() > 0 ) {
                                // A comma separator goes before every listed footnote except the
                                // first.
                                if ( switchAppendDel ) {
                                    errInfo = new StringBuffer().append(errInfo).append(",").toString();
                                }
                                String strLabel = footnote.getFootnoteElementsAsString();
                                // Long footnotes are cut to 200 characters plus "...", so a
                                // 250-character footnote shows its first 200 characters.
                                if ( strLabel.length() > 200 ) {
                                    strLabel = new StringBuffer().append(strLabel.substring(0, 200)).append("...").toString();
                                }
                                errInfo = new StringBuffer().append(errInfo).append(" ")
                                        .append(MessageCreator.createMessage("gfm.labelFootnote")).append(" '").append(strLabel).append("'").toString();
                                switchAppendDel = true;
                                footnoteArr.add(footnote);
                            }
                        }
                    }
                }
                // One report per XLink declaration lists all of its non-empty isolated footnotes
                // together.
                if ( switchAppendDel ) {
                    this.reportError("1.2.24", MessageCreator.createMessage("gfm.err1_2_24", new String[] {errInfo}), footnoteArr.toArray(), 1);
                }
            }
        }
        return result;
    }
    
    /**
     * GFM仕様1.2.25 チェック
     */
    private boolean checkGM_1_2_25(Instance xi) {
        boolean result = true;
        // contextの日付の長さチェック
        ContextList contextSet = xi.getContexts();
        for ( int i = 0, ct_sz = contextSet.size(); i < ct_sz; i ++) {
            Context context = contextSet.get(i);
            Period period =  context.getPeriod();
            if ( period != null ) {
                // Only the types cast here to Instant and Duration have dates checked. Other
                // period types and contexts with no period are ignored.
                if ( period.getPeriodType() == 1 ) {
                    String time = ((Instant)period).getDate();
                    if ( time != null ) {
                        time = time.trim();
                    }
                    // A plain yyyy-mm-dd value is 10 characters after trimming. Anything longer,
                    // such as a value with a time part, is reported.
                    if ( time != null && time.length() > 10 ) {
                        reportError_GM_1_2_25(context, time);
                    }
                } else if ( period.getPeriodType() == 3 ) {
                    Duration dtPeriod = (Duration)period;
                    // 日付取得
                    String startDate = dtPeriod.getStartDate();
                    if ( startDate != null ) {
                        startDate = startDate.trim();
                    }
                    if ( startDate != null && startDate.length() > 10 ) {
                        reportError_GM_1_2_25(context, startDate);
                    }
                    String endDate = dtPeriod.getEndDate();
                    if ( endDate != null ) {
                        endDate = endDate.trim();
                    }
                    if ( endDate != null && endDate.length() > 10 ) {
                        reportError_GM_1_2_25(context, endDate);
                    }
                }
            }
        }
        return result;
    }
    
    private void reportError_GM_1_2_25(Context context, String dateStr) {
        this.reportError("1.2.25", MessageCreator.createMessage("gfm.err1_2_25", new String[] {context.getId(), dateStr}),
                new Object[] {context}, 1);
    }

    /**
     * GFM仕様1.2.26 チェック
     */
    private boolean checkGM_1_2_26(Instance xi) {
        boolean result = true;
        // decimals属性と実際の値の重要度チェック
        InstanceElementList elms = xi.getDescendantsAndSelf((short)2);
        for ( int i = 0, elms_sz = elms.size(); i < elms_sz; i ++ ) {
            NumericItem ni = (NumericItem)elms.get(i);
            boolean isErrInfo = false;
            String valueStr = ni.getSpecifiedValue();
            if ( valueStr != null ) {
                // 実際の値がnilでないかつ、decimals属性がINF以外？
                if ( !"INF".equals(ni.getDecimals()) && ni.getDecimals() != null ) {
                    String targetVal = ni.getSpecifiedValue();
                    // 末尾が小数点の場合、小数点を削除。
                    int pointPos = targetVal.indexOf('.');
                    if ( pointPos == targetVal.length() - 1 ) {
                        targetVal = targetVal.substring(0, targetVal.length() - 1 );
                        // 小数点は無いものとして扱う。
                        pointPos = -1;
                    }
                    
                    // A decimals value that is not an integer makes parseInt throw
                    // NumberFormatException, which is not caught in this method.
                    int decl = Integer.parseInt(ni.getDecimals());
                    // With decimals 0 or below, any value containing a point is reported. An
                    // integer value must end in at least |decimals| zeros: "12000" with -3 has
                    // three, so it passes; "12500" with -3 has two, so it is reported. A value
                    // with no non-zero digit, such as "0000" or "-0", leaves nonZeroPos at -1 and
                    // is never reported.
                    if ( decl <= 0 ) {
                        if ( pointPos == -1 ) {
                            // 末尾から最初の0以外の数字までの0の数を数える。
                            int nonZeroPos = -1;
                            for ( int decCnt = 0; decCnt < targetVal.length(); decCnt ++) {
                                char decChar = targetVal.charAt(targetVal.length() - decCnt - 1);
                                if ( decChar == '0' ) {
                                    continue;
                                } else {
                                    if ( decChar >= '1' && decChar <= '9' ) {
                                        nonZeroPos = decCnt;
                                    }
                                    break;
                                }
                            }
                            // 末尾の0の数がdecimals属性値の絶対値に満たない場合はエラーとする。
                            if ( nonZeroPos >= 0 &&  nonZeroPos < -decl ) {
                                isErrInfo = true;
                            }
                        } else {
                            isErrInfo = true;
                        }
                    } else if ( pointPos != -1 && targetVal.length() - pointPos - 1 > decl ) {
                        // 何もしない
                    }
                }
            }
                    
            
            // エラーを報告する。
            if ( isErrInfo ) {
                result = false;
                String elName = getElementDeclQName(ni.getElementDecl());
                String contextRef = ni.getContext() != null ? ni.getContext().getId() : null;  
                this.reportError("1.2.26", MessageCreator.createMessage("gfm.err1_2_26", 
                        new String[] {elName, contextRef, ni.getSpecifiedValue(), ni.getDecimals()}), 
                        new Object[] {ni}, 1);
            }
        }
        return result;
    }
    
    
    /**
     * GFM仕様1.2.27 チェック
     */
    private boolean checkGM_1_2_27(Instance xi) {
        boolean result = true;
        // Unit要素とnumeric要素が関連しているか
        // Unit#getId()を収集する。
        HashSet unitId = new HashSet();
        // 全てのnumericを取得し、Unitを取得する。
        InstanceElementList org0 = xi.getChildren();
        for ( int i = 0, org0_sz = org0.size(); i < org0_sz; i ++ ) {
            InstanceElement elm = org0.get(i);
            // Numeric items can sit at any depth, so element types 4 and 1 are searched through
            // their children.
            if ( elm.getElementType() == 2 ) {
                Unit unit = ((NumericItem)elm).getUnit();
                if ( unit != null ) {
                	unitId.add(unit.getId());
                }
            } else if ( elm.getElementType() == 4 || elm.getElementType() == 1 ) {
                checkGM_1_2_27_sub(elm, unitId);
            }
        }

        // どのnumeric要素からも参照されていないUnitを報告する。
        UnitList unitList = xi.getUnits();
        for ( int i = 0, u_sz = unitList.size(); i < u_sz; i ++ ) {
            Unit unit =  unitList.get(i);
            if ( !unitId.contains(unit.getId()) ) {
            	result = false;
                this.reportError("1.2.27", 
                		MessageCreator.createMessage("gfm.err1_2_27", new String[] {unit.getId()}),
                        new Object[] {unit}, 1);
            }
        }
        return result;
    }
    /**
     * Adds the unit IDs of numeric items found at any depth below elm to unitId. Reassigning elm
     * here does not affect the caller.
     */
    private void checkGM_1_2_27_sub(InstanceElement elm, HashSet unitId) {
            // 子要素のnumeric itemが参照するUnitのIDを収集する。
            InstanceElementList org0 = elm.getChildren();
            for ( int i = 0, org0_sz = org0.size(); i < org0_sz; i ++ ) {
                elm = org0.get(i);
                if ( elm.getElementType() == 2 ) {
                    Unit unit = ((NumericItem)elm).getUnit();
                    if ( unit != null ) {
                    	unitId.add(unit.getId());
                    }
                } else if ( elm.getElementType() == 4 || elm.getElementType() == 1 ) {
                    checkGM_1_2_27_sub(elm, unitId);
                }
            }
    }
    
    /**
     * GFM仕様1.2.28 チェック
     */
    private boolean checkGM_1_2_28(Instance xi) {
        boolean result = true;
        // 名前空間に対してデフォルトプリフィックスを割り当てていること。
        Enumeration enumerator = xi.getNamespaceURIs();
        while ( enumerator.hasMoreElements() ) {
            String namespaceURI = (String)enumerator.nextElement();
            String usePrefix = xi.getNamespacePrefix(namespaceURI);
            String defaultPrefix = (String)DEFAULT_PREFIX_MAP.get(namespaceURI);
            // Only namespaces listed in DEFAULT_PREFIX_MAP are checked; all others pass regardless
            // of prefix.
            if ( defaultPrefix != null && !defaultPrefix.equals(usePrefix) ) {
                result = false;
                this.reportError("1.2.28", MessageCreator.createMessage("gfm.err1_2_28", new String[] {namespaceURI, usePrefix, defaultPrefix}),
                        new Object[] {namespaceURI, usePrefix, defaultPrefix}, 1);
            }
        }
        
        return result;
    }

    /**
     * GFM仕様1.2.29 チェック
     */
    private boolean checkGM_1_2_29(Instance xi) {
        // numeric型のDTRスキーマがタクソノミセットに含まれない場合はスキップ
        XMLSchema schema = xi.getTaxonomySet().getXMLSchema("http://www.xbrl.org/dtr/type/numeric");
        // The unit check runs only when the numeric DTR schema is in the taxonomy set; otherwise
        // the whole check passes.
        if ( schema == null ) {
            return true;
        }
        
        boolean result = true;
        InstanceElementList items = xi.getDescendantsAndSelf((short)2);
        int severity = 1;
        for ( int i = 0, sz_items = items.size(); i < sz_items; i ++ ) {
            ElementDecl elementDecl = ((UserElement)items.get(i)).getElementDecl();
            NumericItem numItem = (NumericItem)items.get(i);
            Unit unit = numItem.getUnit();
            // Items without a unit are not checked against the unit type registry.
            if ( unit != null ) {
                String unitId = unit.getId();
                //  1.2.29 
                String elName  = getElementDeclQName(numItem.getElementDecl());
                // A missing context shows as the text "null" in the message.
                String contextRef = numItem.getContext() == null ? "null" : numItem.getContext().getId();
                //  エラーメッセージ内に上記の値を記述してもらうための置き換え文字列リスト
                String[] replace = 
                    new String[] {elName, contextRef, unitId, ""};
                //  エラー報告に添えるオブジェクトのリスト
                Object[] incluedObjs = new Object[] {numItem};
                String errmsg = UTRManager.isValidUnit(elementDecl, unit);
                if ( errmsg != null ) {
                    // The fourth placeholder holds the registry's reason and is filled only when
                    // the unit is rejected.
                    replace[3] = errmsg;
                    this.reportError("1.2.29", MessageCreator.createMessage("gfm.err1_2_29", replace), incluedObjs, severity);
                    result = false;
                }
            }
        }
        return result;
    }
    
    /**
     * GFM仕様1.2.30 チェック
     */
    private boolean checkGM_1_2_30(Instance xi) {
        boolean result = true;
        ContextList contextList = xi.getContexts();
        for ( int i = 0, cl_sz = contextList.size(); i < cl_sz; i ++ ) {
            Context context = contextList.get(i);
            Period period = context.getPeriod();
            // Every context whose period has type 2 is reported.
            if ( period != null && period.getPeriodType() == 2 ) {
                result = false;
                reportError("1.2.30", MessageCreator.createMessage("gfm.err1_2_30", new String[] {context.getId()}), new Object[] {context}, 1);
            }
        }
        return result;
    }
    
    /**
     * GFM仕様1.2.31 チェック
     */
    private boolean checkGM_1_2_31(Instance xi) {
        boolean result = true;

        if ( xi != null ) {
            UnitList unitList = xi.getUnits();
            for ( int i = 0, unitList_sz = unitList.size(); i < unitList_sz; i ++ ) {
                Unit unit = unitList.get(i);
                // Only the types cast here to Divide and Multiply carry measures. For Divide, both
                // denominator and numerator are checked.
                if ( unit.getUnitType() == 2 ) {
                    Divide divide = (Divide)unit;
                    // Non-short-circuit & is used on purpose so that every measure list is still
                    // checked and reported after an earlier one fails; && would skip the rest.
                    result = result & checkGM_1_2_31_sub(unit, divide.getDenominatorMeasures());
                    result = result & checkGM_1_2_31_sub(unit, divide.getNumeratorMeasures());
                } else if ( unit.getUnitType() == 1 ) {
                    Multiply multiply = (Multiply)unit;
                    result = result & checkGM_1_2_31_sub(unit, multiply.getMeasures());
                }
            }
        }
        return result;
    }

    private boolean checkGM_1_2_31_sub(Unit unit, MeasureList measureList) {
        boolean result = true;
        for ( int i = 0, mList_sz = measureList.size(); i < mList_sz; i ++ ) {
            Measure measure = measureList.get(i);
            if ( isStringExceedInUTF8ByteCount(measure.getLocalName(), 200) ) {
                result = true;
                this.reportError("1.2.31", MessageCreator.createMessage("gfm.err1_2_31", new String[] {unit.getId(), measure.getLocalName()}), new Unit[] {unit}, 1);
            }
        }
        return result;
    }
    
    /**
     * Counts UTF-8 bytes, not characters: 67 three-byte characters make 201 bytes and exceed 200,
     * while 200 ASCII characters do not. An encoding failure counts as exceeding, and a null
     * string counts as not exceeding for any non-negative limit.
     */
    private boolean isStringExceedInUTF8ByteCount(String str, int checkCount) {
        try {
            if ( str != null ) {
                byte[] bList = str.getBytes("UTF-8");
                return bList.length > checkCount;
            }
        } catch ( UnsupportedEncodingException uee_ex ) {
            return true;
        }
            
         return 0 > checkCount;
    }
    
    /**
     * GFM仕様1.3.1 チェック
     */
    private boolean checkGM_1_3_1(Instance xi) {
        boolean result = true;
        
        // xsd:includeの有無はGFMDOMValidatorで確認する。
        for ( int i = 0, expLen_sz = extensionSchemaList.size(); i < expLen_sz; i ++ ) {
            XMLSchema xmlSchema = (XMLSchema)extensionSchemaList.get(i);
            if ( domValidator.checkSchemaInclude(xmlSchema) ) {
                result = false;
                this.reportError("1.3.1", MessageCreator.createMessage("gfm.err1_3_1", 
                        new String[] {xmlSchema.getTargetNamespace()}), 
                        new XMLSchema[] {xmlSchema}, 1);
            }
        }

        return result;
    }
    
    /**
     * GFM仕様1.3.2 チェック
     * 
     * @param   xi  XBRLインスタンスオブジェクト
     * 
     * @return  エラーがない場合はtrue、ある場合はfalse。
     */
    private boolean checkGM_1_3_2(Instance xi) {
        boolean result = true;
        
        // Without a standard taxonomy manager, no namespace counts as standard, so this check is
        // skipped.
        if ( !isStandardTaxonomyManagerSpecified() ) {
            return true;
        }
        
        // 拡張スキーマがimportしているスキーマをチェック
        for ( int i = 0, expLen_sz = extensionSchemaList.size(); i < expLen_sz; i ++ ) {
            XBRLDocumentList docList = ((XMLSchema)extensionSchemaList.get(i)).getBaseSchemas();
            for ( int sz = 0, docList_sz = docList.size(); sz < docList_sz; sz ++ ) {
                XMLSchema xmlSchema = (XMLSchema)docList.get(sz);
                // 標準タクソノミの名前空間を持つスキーマがimportされている場合
                if ( stdTaxonomyManager.isStandardTaxonomyTargetNamespace(xmlSchema.getTargetNamespace()) ) {
                	// 標準タクソノミのシステムIDでない場合はエラー
                    if ( !stdTaxonomyManager.isStandardTaxonomySystemId(xmlSchema.getSystemId()) ) {
                        result = false;
                        this.reportError("1.3.2", MessageCreator.createMessage("gfm.err1_3_2", 
                                new String[] {xmlSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())}), 
                                new Object[] {xmlSchema}, 1);
                    }
                }
            }
        }

        return result;
    }
    
    /**
     * GFM仕様1.3.3 チェック
     * 
     * @param   xi  XBRLインスタンスオブジェクト
     * 
     * @return  エラーがない場合はtrue、ある場合はfalse。
     */
    private boolean checkGM_1_3_3(Instance xi) {
        boolean result = true;
        
        // This check is skipped when no standard taxonomy manager is set.
        if ( !isStandardTaxonomyManagerSpecified() ) {
            return true;
        }
        
        // 拡張スキーマをチェック
        for ( int i = 0, expLen = extensionSchemaList.size(); i < expLen; i ++ ) {
            XMLSchema xmlSchema = (XMLSchema)extensionSchemaList.get(i);
            // An extension schema must not declare a standard taxonomy namespace as its own
            // target.
            if ( stdTaxonomyManager.isStandardTaxonomyTargetNamespace(xmlSchema.getTargetNamespace()) ) {
                result = false;
                this.reportError("1.3.3", MessageCreator.createMessage("gfm.err1_3_3", 
                        new String[] {URIUtils.getUnescapedSystemId(xmlSchema.getSystemId()), xmlSchema.getTargetNamespace()}), 
                        new Object[] {xmlSchema}, 1);
            }
        }

        return result;
    }
    
    /**
     * 名前空間をトークンに分割する
     * 
     * @param   namespace   名前空間
     * 
     * @return  名前空間のトークン。
     */
    private static String[] tokenizeNamespace(String namespace) {
        StringTokenizer st = new StringTokenizer(namespace, "/");
        String[] tokens = new String[st.countTokens()];
        int i = 0;
        while ( st.hasMoreTokens() ) {
            tokens[i++] = st.nextToken();
        }
        return tokens;
    }
    
}
