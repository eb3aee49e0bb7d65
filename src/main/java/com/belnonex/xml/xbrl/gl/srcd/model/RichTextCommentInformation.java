package com.belnonex.xml.xbrl.gl.srcd.model;

import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorErrorHandler;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorException;
import com.belnonex.xml.xbrl.gl.srcd.resource.SRCDMessages;
import com.belnonex.xml.xbrl.gl.srcd.util.XPath2ProcessEnvironment;
import com.belnonex.xml.xbrl.gl.srcd.util.XWandAccessKit;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLocator;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteRelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.XPathExprException;

import java.util.ArrayList;

/**
 * 付加情報
 */
public class RichTextCommentInformation {
	// コード
	public static final int CODE_LINK_FOOTNOTE      = 0;
	public static final int CODE_FOOTNOTE           = 1;
	public static final int CODE_SOURCE_DOCUMENT    = 2;
	public static final int CODE_SOURCE_JOURNAL     = 3;
	/**
	 * OTHER is 5 and BATCH is 4, so declaration order is not numeric order; compare against the
	 * constants, never by position.
	 */
	public static final int CODE_OTHER              = 5;
	public static final int CODE_BATCH              = 4;

	// 付加情報区分
	private int code;

	// 区分コメント
	private String description;

	// 内容
	private String content;

	// 詳細情報
	private String locator;

	/**
	 * Leaves code at 0, which equals CODE_LINK_FOOTNOTE, and all strings null.
	 */
	protected RichTextCommentInformation() {
	}


	public RichTextCommentInformation(String code, String description, String content, String locator) {
		// code must not be null, since trim throws on null. Matching is case-sensitive after
		// trimming, and any unrecognised value, including an empty one, becomes CODE_OTHER.
		code = code.trim();
		if ("link_footnote".equals(code)) {
			this.code = CODE_LINK_FOOTNOTE;
		} else if ("footnote".equals(code)) {
			this.code = CODE_FOOTNOTE;
		} else if ("source_document".equals(code)) {
			this.code = CODE_SOURCE_DOCUMENT;
		} else if ("source_journal".equals(code)) {
			this.code = CODE_SOURCE_JOURNAL;
		} else if ("batch".equals(code)) {
			this.code = CODE_BATCH;
		} else if ("other".equals(code)) {
			this.code = CODE_OTHER;
		} else {
			this.code = CODE_OTHER;
		}
		this.description = description;
		this.content = content;
		this.locator = locator;
	}

	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLocator() {
		return this.locator;
	}

	public void setLocator(String locator) {
		this.locator = locator;
	}
	
	/**
	 * footnote区分の確認
	 * 
	 * @return footnoteの場合 true
	 */
	public boolean isFootnote() {
		return CODE_FOOTNOTE == this.code;
	}

	/**
	 * リンク用の事実脚注としての区分確認
	 * 
	 * @return リンク用の事実脚注の場合 true
	 */
	public boolean isFactExplanatoryFactFootnote() {
		return CODE_LINK_FOOTNOTE == this.code;
	}


	/**
	 * 脚注の追加
	 * 
	 * @param instance	Instanceオブジェクト
	 * @param target	脚注対象のユーザ要素
	 * @param targetDTS	対象ユーザ要素が含まれるInstance
	 * @param lang	言語
	 */
	public void addFootnote(Instance instance, Item target, TargetDTSInformation targetDTS, String lang) {
		Footnote footnote = instance.createFootnote();
		footnote.setFootnoteElementsAsString(content);
		// Tries the language as given first. If setLanguage throws, null or empty becomes "en" and
		// anything longer than two characters is cut to two, e.g. "ja-JP" becomes "ja". A one- or
		// two-character value is retried unchanged, and the retry is not guarded, so a second
		// failure propagates.
		try {
			footnote.setLanguage(lang);
		} catch (Exception e) {
			if (lang == null || lang.length() == 0) {
				lang = "en";
			} else if (lang.length() > 2) {
				lang = lang.substring(0,2);
			}
			footnote.setLanguage(lang);
		}
		
		FootnoteLink footnoteLink = instance.getFootnoteLink();
		// リンク情報格納のxlink:declを取得するため、リンク情報生成時にaddFootnote()が来た場合、IDを設定
		if (target.getId() == null || target.getId().length() == 0) {
			targetDTS.setFactID(target);
		}
		
		String role = "http://www.xbrl.org/2003/role/link";
		// All footnotes share the first xlink declaration with the standard link role. One is
		// created and registered only when none exists yet.
		XLinkDeclList xlinkDecl_list = instance.getXLinkDeclsByRole(role);
		XLinkDecl xlinkDecl = null;
		if (xlinkDecl_list.size() == 0) {
			xlinkDecl = instance.createXLinkDecl();
			xlinkDecl.setRole(role);
			instance.addXLinkDecl(xlinkDecl);
		} else {
			xlinkDecl = xlinkDecl_list.get(0);
		}
		//  含まれる要素 <link:loc xlink:ID="fact_F29" xlink:type="locator" xlink:href="../plt_ed01-2006-05-31.xsd#F29" xlink:label="F29"/>
		String label = getFactLabelForXLink(target);
		// Reuses a locator with the same label, so a fact footnoted more than once keeps a single
		// locator in the declaration.
		FootnoteLocator factLoc = (FootnoteLocator)xlinkDecl.getLocatorByLabel(label);
		if (factLoc == null) {
			factLoc = xlinkDecl.createFootnoteLocator();
			factLoc.setLabel(label);
		}
		FootnoteArc factfootnoteArc = xlinkDecl.createFootnoteArc();
		factfootnoteArc.setArcrole("http://www.xbrl.org/2003/arcrole/fact-footnote");
		// A new footnote locator is made on every call, labelled "footnote_" + fact ID + "_" +
		// description, e.g. "footnote_i3_memo". A null description yields "..._null".
		FootnoteLocator footnoteLoc = xlinkDecl.createFootnoteLocator();
		footnoteLoc.setLabel("footnote_" + target.getId() + "_" + description);
		LinkInformation factLinkInformation = xlinkDecl.createLinkInformation(factLoc, footnoteLoc, factfootnoteArc);
		xlinkDecl.addLinkInformation(factLinkInformation);

		// The footnote is attached to the link first, and the link information then ties the same
		// target and footnote together.
		footnoteLink.addFootnote(target, footnote);
		footnoteLink.addLinkInformation(target, footnote, factLinkInformation);
	}


	/**
	 * Create fact:explanatoryFact information.
	 *
	 * @parameter targetNumericItem A reference indicating a numeric item to add fact:explanatoryFact information.
	 * @parameter targetDTS Target DTS Information object.
	 * @parameter xpath2Env XPath2ProcessEnvironment object.
	 * @parameter errHandler Error handler.
	 */
	public void addFEFFootnote(Instance instance, Item targetNumericItem, TargetDTSInformation targetDTS, XPath2ProcessEnvironment xpath2Env, final SRCDProcessorErrorHandler errHandler) {
		// Check fact:explanatoryFact ArcroleType declaration. If there is no declaration, issue an error message and exit this method.
		if (instance.getTaxonomySet().getArcroleTypesByArcroleURI("http://www.xbrl.org/2009/arcrole/fact-explanatoryFact").size() == 0) {
			// Error message #12356
			errHandler.error(new SRCDProcessorException(SRCDProcessorException.NO_FACT_EXPLANATORY_FACT_ARCROLETYPE_FOUND, SRCDMessages.createMessage(12356)));
			return;
		}

		// Create a XPath expression using locator parameter and execute the expression.
		if (this.locator == null || this.locator.length() <= 0) {
			return;
		}
		// XPath errors are wrapped as error 12375, keeping the original as cause, and passed to
		// errHandler.
		ExprErrorHandler eeh = new ExprErrorHandler() {
			public void error(XPathExprException e) throws XPathException {
				SRCDProcessorException se = new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE, e.getLocalizedMessage(),e);
				errHandler.error(se);
			}
		};
		// Every result is later cast to UserElement, so the XPath must select only facts.
		ArrayList explanatoryFacts = XWandAccessKit.evaluateXPathAsFacts(instance, null, locator, xpath2Env.getNamespacePrefixMap(), eeh, errHandler);

		// If there are matches in the result of the XPath expression evaluation, output fact:explanatoryFact information.
		if (explanatoryFacts.size() <= 0) {
			return;
		}

		// Create a fact:footnoteLink element. (If there is no <fact:footnoteLink> relating to the <xbrl:xbrl> element, create a new fact:footntLink element.)
		FootnoteRelationLink _frlRoot = (FootnoteRelationLink) instance.getRelationLinkByAnchor((short) 6, targetNumericItem);
		if (_frlRoot == null) {
			// ID used as referred ID
			if (targetNumericItem.getId() == null || targetNumericItem.getId().length() == 0) {
				// The ID is set before the relation link is created and before rootLabel is built
				// from it.
				targetDTS.setFactID(targetNumericItem);
			}
			_frlRoot = instance.createFootnoteRelationLink(targetNumericItem);
			instance.addRootFootnoteRelationLink(_frlRoot);
		}

		FootnoteRelationLink _frl = instance.createFootnoteRelationLink();

		// Create link:loc
		String role = "http://www.xbrl.org/2003/role/link";
		XLinkDeclList xlinkDecl_list = instance.getXLinkDeclsByRole(role);
		XLinkDecl xlinkDecl = null;
		if (xlinkDecl_list.size() == 0) {
			xlinkDecl = instance.createXLinkDecl();
			xlinkDecl.setRole(role);
			instance.addXLinkDecl(xlinkDecl);
		} else {
			xlinkDecl = xlinkDecl_list.get(0);
		}
		//  含まれる要素 <link:loc xlink:ID="fact_F29" xlink:type="locator" xlink:href="../plt_ed01-2006-05-31.xsd#F29" xlink:label="F29"/>
		// Create rootFactLoc
		String rootLabel = getFactLabelForXLink(targetNumericItem);
		FootnoteLocator rootFactLoc = (FootnoteLocator)xlinkDecl.getLocatorByLabel(rootLabel);
		if (rootFactLoc == null) {
			rootFactLoc = xlinkDecl.createFootnoteLocator();
			rootFactLoc.setLabel(rootLabel);
		}

		// For each explanatoryFacts, create footnote arc objects and linstInformationobjects, and link factLocators and factArcs.
		// Set link information objects for each instance(s) of <fact:footnoteLink> inherited from Instance.
		for (int i=0; i < explanatoryFacts.size(); i++) {
			UserElement explanatoryFact = (UserElement) explanatoryFacts.get(i);
			// Find <fact:footnoteLink> element related to the fact. If there is an existing <fact:footnoteLink> related to the fact, obtain information about parent-child links. If there is no such element, create new <fact:footnoteLink> and set parent-link information about the fact.
			FootnoteRelationLink fanoteRelation = (FootnoteRelationLink) instance.getRelationLinkByAnchor((short) 6, explanatoryFact);
			if (fanoteRelation == null) {
				// ID used as referred ID
				if (explanatoryFact.getId() == null || explanatoryFact.getId().length() == 0) {
					targetDTS.setFactID(explanatoryFact);
				}
				fanoteRelation = instance.createFootnoteRelationLink(explanatoryFact);
			}

			// Create footnoteArc(link:factFootnoteArc)
			FootnoteArc factArc = xlinkDecl.createFootnoteArc();
			factArc.setArcrole("http://www.xbrl.org/2009/arcrole/fact-explanatoryFact");

			// Create dependingFactLoc
			String dependingLabel = getFactLabelForXLink(explanatoryFact);
			FootnoteLocator dependingFactLoc = (FootnoteLocator)xlinkDecl.getLocatorByLabel(dependingLabel);
			if (dependingFactLoc == null) {
				dependingFactLoc = xlinkDecl.createFootnoteLocator();
				dependingFactLoc.setLabel(dependingLabel);
			}
			// Create LinkInformation
			LinkInformation arcInfomation = xlinkDecl.createLinkInformation(rootFactLoc, dependingFactLoc, factArc);
			xlinkDecl.addLinkInformation(arcInfomation);

			// Set parent-link information data.
			_frlRoot.addChild(fanoteRelation);
			_frlRoot.addLinkInformation(fanoteRelation, arcInfomation);
		}
		return;
	}

	/**
	 * For a fact in the instance, return the identifier to use as label or href(#) of xlink.
	 */
	private String getFactLabelForXLink(UserElement fact) {
		// For example, ID "i0" gives "fact_i0". A null ID gives "fact_null", which is why callers
		// assign an ID first.
		return "fact_" + fact.getId();
	}

}
