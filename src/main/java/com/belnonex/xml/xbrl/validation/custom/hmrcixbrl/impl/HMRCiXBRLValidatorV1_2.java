/*
 * Runs a fixed sequence of inline XBRL checks over one document set. It expands the entry source
 * into DOM sources and checks that the target attributes agree. When they do, it builds a single
 * XBRL instance from all documents through an inline processor. The remaining checks read either
 * the DOM trees directly or what the processor's error and result handlers recorded while the
 * instance was built. Each finding goes to the message handler through a shared helper, tagged
 * with a numeric check code, arguments, related objects, a system id and a trailing number.
 * Because those handlers are fields refilled by createInstance, the instance-based checks rely on
 * it having run earlier in the same validate call.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetInstanceList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLResolver;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationException;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationOption;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidator;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.res.HMRCiXBRLResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.util.Base64Util;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Validation Suite V1.2についての
 * {@link com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidator}
 * 実装クラス。
 *
 * <p>
 * Validation Suite V1.2の定義に従い、各validation項目チェックの実装を担う。
 * </p>
 */
public class HMRCiXBRLValidatorV1_2 implements HMRCiXBRLValidator {

	/**
	 * Holds the instance built by the last validate call. It is set to null when target attributes
	 * disagree, and getInstance returns it.
	 */
	Instance instance = null;

	/**
	 * Compared with the entry point's divided type in analyzeIXDS to choose between the
	 * single-document check, summary analysis and chain analysis.
	 */
	public static final int DIVIDED_TYPE_SINGLE = 0;
	public static final int DIVIDED_TYPE_SUMMARY = 1;
	public static final int DIVIDED_TYPE_CHAIN = 2;

	// メッセージ出力ハンドラ
	private HMRCiXBRLValidationHandler validationHandler;
	// オプション設定
	private HMRCiXBRLValidationOption validationOption;
	// URIResolver
	private HMRCiXBRLResolver validationResolver;

	// inline XBRL処理のエラーハンドラ
	private InlineXBRLValidatoionErrorHandler inlineErrorHandler;
	// inline XBRL処理の結果格納ハンドラ
	private InlineXBRLValidationInstanceResultHandler inlineResultHandler;
	// validation項目チェック処理で使用するヘルパーラッパークラス
	private HMRCiXBRLValidationHelper helper;

	// 名前空間コンテキスト
	private NamespaceContext context;

	// XBRL Processor
	private XBRLProcessor xbrlProc;

	// CRNの正規表現
	private static final String[] CRN_PATTERNS = { "\\d{8}",
			"[a-zA-Z]{2}\\d{6}" };

	static {
		// Runs once when the class is loaded, so MessageCreator can produce messages for this
		// validator's resource keys before any check reports.
		MessageCreator
				.addResourceBundle(
						HMRCiXBRLResourceKeys.RESOURCE_NAME,
						HMRCiXBRLValidatorV1_2.class.getClassLoader());
	}

	/**
	 * コンストラクタ。
	 *
	 * 既定の各オブジェクトを生成し、チェック処理を実行出来る状態にする。
	 */
	public HMRCiXBRLValidatorV1_2() {
		// Every collaborator gets a default, so a newly built validator can run validate without
		// any setter. The resolver stays null until validate supplies one, and the XBRL processor
		// stays null until setXBRLProcessor is called.
		this.validationOption = new HMRCiXBRLValidationOptionV1_2();
		this.validationHandler = new HMRCiXBRLValidationDefaultHandler();
		this.validationResolver = null;

		this.inlineErrorHandler = new InlineXBRLValidatoionErrorHandler();
		this.inlineResultHandler = new InlineXBRLValidationInstanceResultHandler();

		// The helper wraps the current handler, so it has to be rebuilt whenever the handler
		// changes, as setValidationHandler does.
		this.helper = new HMRCiXBRLValidationHelper(this.validationHandler);

		// The checks resolve the prefixes "ix", "xbrli", "uk-bus", "uk-types" and the empty prefix
		// through this context, which is built from the keyword map.
		this.context = new NamespaceContext(
				HMRCiXBRLValidationKeywordsV1_2.namespaceMap);

		this.xbrlProc = null;
	}

	/**
	 * 現状設定されている、メッセージ出力ハンドラを返す。
	 *
	 * <p>
	 * {@link #setValidationHandler(HMRCiXBRLValidationHandler)} で ハンドラを
	 * <code>null</code>で設定した 場合、本メソッドは、<code>null</code>を返す。
	 * </p>
	 *
	 * @return 設定されている、メッセージハンドラ
	 *
	 */
	public HMRCiXBRLValidationHandler getValidationHandler() {
		// A default handler stands for "no handler set", so it is returned to the caller as null.
		// A caller-supplied handler is returned as given.
		if (this.validationHandler instanceof HMRCiXBRLValidationDefaultHandler) {
			return null;
		} else {
			return this.validationHandler;
		}
	}

	/**
	 * 現状設定されているオプションを返す。
	 *
	 * @return 現状設定されているオプション
	 */
	public HMRCiXBRLValidationOption getValidationOption() {
		return this.validationOption;
	}

	/**
	 * validationチェック時に使用するメッセージ出力ハンドラを設定する。
	 *
	 * <p>
	 * ハンドラに<code>null</code>を設定した場合、何も行わない既定のハンドラ を適用する。その状態で
	 * {@link #getValidationHandler} を呼んだ場合、 <code>null</code>を返す。
	 * </p>
	 *
	 * @param handler
	 *            メッセージ出力ハンドラ
	 */
	public void setValidationHandler(HMRCiXBRLValidationHandler handler) {
		// null is replaced by a do-nothing default handler, so no check needs to test the handler
		// for null.
		if (null != handler) {
			this.validationHandler = handler;
		} else {
			this.validationHandler = new HMRCiXBRLValidationDefaultHandler();
		}

		// The helper captured the previous handler, so it is rebuilt here. Without this, reports
		// would still go to the old handler.
		this.helper = new HMRCiXBRLValidationHelper(this.validationHandler);
	}

	/**
	 * validationチェック時に使用するXBRL Processorを設定する。
	 *
	 * @param xbrlProc
	 *            XBRL Processor
	 */
	public void setXBRLProcessor(XBRLProcessor xbrlProc) {
		// This processor is handed to the inline processor in createInstance and may be null.
		this.xbrlProc = xbrlProc;
	}

	/**
	 * inline XBRL文書についてのvalidationチェック（V1.2対応）を実行する。
	 *
	 * @param source
	 *            inline XBRL文書 / Chain file / Summary fileのいずれか。
	 * @param resolver
	 *            URIResolver。
	 * @throws HMRCiXBRLValidationException
	 *             validationチェックが中断された場合
	 * @throws NullPointerException
	 *             引数 <code>source</code> が<code>null</code>であった場合
	 */
	public void validate(Source source, HMRCiXBRLResolver resolver)
			throws HMRCiXBRLValidationException {
		// This overload passes null for external resources, which validate_sub accepts.
		validate_sub(source, resolver, null);
	}

	/**
	 * inline XBRL文書についてのvalidationチェック（V1.2対応）を実行する。
	 *
	 * @param source
	 *            inline XBRL文書 / Chain file / Summary fileのいずれか。
	 * @param resolver
	 *            URIResolver。
	 * @param externalResources
	 *            外部リソース
	 * @throws HMRCiXBRLValidationException
	 *             validationチェックが中断された場合
	 * @throws NullPointerException
	 *             引数 <code>source</code> または <code>externalResources</code>
	 *             が<code>null</code>であった場合
	 */
	public void validate(Source source, HMRCiXBRLResolver resolver,
			Map externalResources) throws HMRCiXBRLValidationException {
		// This overload requires a map. Callers without external resources use the two-argument
		// form instead.
		if (externalResources == null) {
			throw new NullPointerException();
		}

		validate_sub(source, resolver, externalResources);
	}

	/**
	 * inline XBRL文書についてのvalidationチェック（V1.2対応）を実行する。
	 *
	 * @param source
	 *            inline XBRL文書 / Chain file / Summary fileのいずれか。
	 * @param resolver
	 *            URIResolver。
	 * @param externalResources
	 *            外部リソース（<code>null</code>可）
	 * @throws HMRCiXBRLValidationException
	 *             validationチェックが中断された場合
	 * @throws NullPointerException
	 *             引数 <code>source</code> が<code>null</code>であった場合
	 */
	public void validate_sub(Source source, HMRCiXBRLResolver resolver,
			Map externalResources) throws HMRCiXBRLValidationException {
		if (null == source) {
			throw new NullPointerException("inline XBRL Source is null.");
		}

		// Stored before analysis because analyzeIXDS passes it into EntryPointDocument.
		this.validationResolver = resolver;

		try {
			// Every later check iterates over the returned array. check20601 reads its first
			// element, so the array is expected to be non-empty.
			DOMSource[] srcDomList = this.analyzeIXDS(source);

			// 21201
			for (int i = 0, n = srcDomList.length; i < n; i++) {
				// Runs on the raw DOM before any instance exists, so this check is reported
				// whatever the target comparison yields.
				this.check21201(srcDomList[i]);
			}

			// 10801
			// target属性が一致しない場合はインスタンスを生成せず、
			// インスタンスに依存する項目をスキップする。
			boolean result10801 = this.check10801(srcDomList);

			// The instance-dependent checks run only when all target attributes agree. Otherwise
			// each of them is reported as skipped for every document.
			if (result10801) {
				// createInstance clears and refills the inline error and result handlers. The five
				// check calls that follow read those handlers, so this call must come first.
				this.instance = this.createInstance(srcDomList,
						externalResources);

				// 23201 23001 50101 33701 24601 24602 24603 24604 24605 34701
				// これらの項目は、インスタンス生成時に通知された結果を用いてチェックする。
				this.check23201(srcDomList, this.instance);

				// Runs before check50101 because that method throws when the processor recorded
				// any error, which would end the sequence before this report.
				this.check23001(srcDomList);

				// If this throws, check33701 and the author checks are not reached, and the catch
				// below reports code 40002 and rethrows.
				this.check50101(srcDomList);

				for (int i = 0, n = srcDomList.length; i < n; i++) {
					// Reads the nonFraction table that the result handler filled during
					// createInstance.
					this.check33701(srcDomList[i]);
				}

				// The instance is passed in, but the method also reads the tuple and nonNumeric
				// tables and the 20482 entries recorded during createInstance.
				this.check24601to24605and34701(srcDomList, this.instance);
			} else {
				// Cleared so that getInstance returns null and check23901 below sees no instance
				// and reports itself as skipped.
				this.instance = null;
				for (int i = 0, n = srcDomList.length; i < n; i++) {
					String sysId = srcDomList[i].getSystemId();
					this.helper.reportSkipMessage(23201, sysId);
					this.helper.reportSkipMessage(50101, sysId);
					this.helper.reportSkipMessage(23001, sysId);
					this.helper.reportSkipMessage(33701, sysId);
					this.helper.reportSkipMessage(24601, sysId);
					this.helper.reportSkipMessage(24602, sysId);
					this.helper.reportSkipMessage(24603, sysId);
					this.helper.reportSkipMessage(24604, sysId);
					this.helper.reportSkipMessage(24605, sysId);
					this.helper.reportSkipMessage(34701, sysId);
				}
			}

			// uncategorizable
			for (int i = 0, n = srcDomList.length; i < n; i++) {
				// These per-document checks run in both branches. In this loop only check23901
				// needs the instance, and it reports a skip when the instance is null.
				this.check11901(srcDomList[i]);
				this.check12001(srcDomList[i]);
				this.check22201and12301and12401and12501and12601and22701(srcDomList[i]);
				this.check23501(srcDomList[i]);
				this.check23901(srcDomList[i], this.instance);

				this.check14301and14401(srcDomList[i]);
			}

			// Runs once over the whole set, after every per-document check.
			this.check20601(srcDomList);
		} catch (HMRCiXBRLValidationException hvexp) {
			// 処理を継続できない場合、40002番のメッセージを通知する。
			this.helper.reportError(40002, null, null, null, 4);
			// The exception is rethrown after the 40002 report, so the caller still sees why
			// validation stopped.
			throw hvexp;
		}
	}

	/**
	 * inline XBRLエラーハンドラを変更設定する。
	 *
	 * @param handler
	 *            差し替えるエラーハンドラ
	 */
	public void setInlineHandler(InlineXBRLValidatoionErrorHandler handler) {
		// The handler must not be null, because createInstance calls init on it before every
		// build.
		this.inlineErrorHandler = handler;
	}

	/**
	 * 生成された、XBRLインスタンスを返す。
	 *
	 * @return 生成された、XBRLインスタンス
	 */
	public Instance getInstance() {
		// Returns null before the first validate call, after a target mismatch, or when the
		// processor failed or produced other than exactly one instance.
		return this.instance;
	}

	/**
	 * Entry point fileから展開できる複数のinline XBRL文書を
	 * {@link com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl.EntryPointDocument}
	 * で解析し、DOMSourceの配列に変換する。
	 *
	 * @param source
	 *            Entry point file
	 * @return inline XBRL文書のSource配列
	 * @throws HMRCiXBRLValidationException
	 */
	private DOMSource[] analyzeIXDS(Source source)
			throws HMRCiXBRLValidationException {
		ArrayList docs = new ArrayList();

		// The entry point document receives the handler, resolver and option so that it can report
		// its own findings while it expands the set.
		EntryPointDocument entryPointDoc = new EntryPointDocument(source,
				this.validationHandler, this.validationResolver,
				this.validationOption);
		// If the type matches none of the three constants, no analysis method is called and the
		// document list is read as it stands.
		int type = entryPointDoc.getDevidedType();
		if (type == DIVIDED_TYPE_SUMMARY) {
			entryPointDoc.analyzeSummary();
		} else if (type == DIVIDED_TYPE_CHAIN) {
			entryPointDoc.analyzeChain();
		} else if (type == DIVIDED_TYPE_SINGLE) {
			entryPointDoc.checkSingle();
		}

		// Each document is converted to its DOMSource in list order, and that order sets the order
		// of reports in the later checks.
		InlineXBRLDocument[] ivdocs = entryPointDoc.getIxdList();
		for (int i = 0; i < ivdocs.length; i++) {
			docs.add(ivdocs[i].getDomSource());
		}

		// An empty list yields an empty array. check20601 then fails when it indexes the first
		// element.
		return (DOMSource[]) docs.toArray(new DOMSource[0]);
	}

	/**
	 * 10801 validationチェックを実行する。
	 *
	 * <p>
	 * 各inline XBRL文書にあるix:fraction要素、ix:nonFraction要素、ix:nonNumeric要素、
	 * ix:references要素、ix:tuple要素の"target"属性の有無と値が全て等しいかチェックし、
	 * 異なる場合、エラー出力する。
	 * </p>
	 *
	 * @param domList
	 *            inline XBRL文書のSource配列
	 * @return 正常な場合はチェック結果が真になる
	 */
	private boolean check10801(DOMSource[] domList) {
		boolean result = true;

		// Records, as 1 or 0, whether the first candidate element found across all documents had a
		// target attribute.
		int firstTargetExistFlg = 0; // 1 exist 0 none
		String firstTarginstanceId = null;
		// The reference is taken once for the whole set, from the first candidate of the first
		// document that has any. It is not reset per document.
		boolean firstTargetFound = false;

		// Maps each system id to the elements of that document that carry a target attribute. The
		// map is used only to build error messages.
		HashMap firstTargetNodeTable = new HashMap();

		for (int i = 0, s = domList.length; i < s; i++) {
			Document doc = (Document) domList[i].getNode();

			String sysId = domList[i].getSystemId();

			// target属性を持つ要素のリスト
			ArrayList target = new ArrayList();

			// The "*" wildcard matches every element in the ix namespace. The loop below keeps
			// only the five element kinds that can carry a target.
			NodeList ixNodes = doc.getElementsByTagNameNS(this.context
					.getNamespaceURI("ix"),
					"*");

			ArrayList ixSpecficTag = new ArrayList();
			for (int j = 0, limit = ixNodes.getLength(); j < limit; j++) {
				Element ixNode = (Element) ixNodes.item(j);

				String localName = ixNode.getLocalName();

				// ix文書上、ターゲットを持つ可能性があるタグ
				if ("fraction".equals(localName)
						|| "nonFraction".equals(localName)
						|| "nonNumeric".equals(localName)
						|| "references".equals(localName)
						|| "tuple".equals(localName)) {
					ixSpecficTag.add(ixNode);
				}
			}

			for (int j = 0, limit = ixSpecficTag.size(); j < limit; j++) {
				Element targetElem = (Element) ixSpecficTag.get(j);

				boolean targetExist = false;
				String targetValue = null;

				// Only an attribute with no namespace counts. A namespaced target attribute is
				// treated as absent.
				if (targetElem.hasAttributeNS(null, "target")) {
					target.add(targetElem);
					targetExist = true;
					targetValue = targetElem.getAttributeNS(null, "target");
				}

				// 最初の要素の値を比較の基準として保持する
				if (!firstTargetFound) {
					// This branch runs once for the whole set, so the first candidate in document
					// order becomes the reference for all others.
					firstTargetFound = true;
					firstTargetExistFlg = targetExist ? 1 : 0;
					firstTarginstanceId = targetValue;
				} else {
					// 一度不一致が見つかった時点で以降の比較は行わない
					if (result) {
						// Example: the first candidate has target="a" and a later one has no
						// target. The flags are 1 and 0, so the set is marked as mismatched.
						if (firstTargetExistFlg != (targetExist ? 1 : 0)) {
							// 存在有無の違い
							result = false;
						} else {
							// An empty value equals an empty reference. For example, target="" on
							// both elements passes, while target="" against target="b" fails.
							if (this.helper.isNullOrEmpty(targetValue)) {
								if (!this.helper.isNullOrEmpty(firstTarginstanceId)) {
									// 値の差異
									result = false;
								}
							} else {
								if (!targetValue.equals(firstTarginstanceId)) {
									// 値の差異
									result = false;
								}
							}
						}
					}
				}
			}
			// Recorded even after a mismatch is found, so that every document's targeted elements
			// appear in the report.
			firstTargetNodeTable.put(sysId, target);
		}

		if (!result) {
			// HashMap keys come in no defined order, so the per-document reports are not in
			// document order.
			Set sysIds = firstTargetNodeTable.keySet();
			for (Iterator it = sysIds.iterator(); it.hasNext();) {
				String sysId = (String) it.next();
				ArrayList sysidSpecfic = (ArrayList) firstTargetNodeTable
						.get(sysId);

				int tagNum = sysidSpecfic.size();
				StringBuffer attrList = new StringBuffer();

				for (int i = 0; i < tagNum; i++) {
					// Values are joined with commas; for example, "a,a,b". A document with no
					// targeted elements still gets a report, with an empty argument and an empty
					// node array.
					attrList.append(((Element) sysidSpecfic.get(i))
							.getAttributeNS(null, "target"));

					if (i < tagNum - 1) {
						attrList.append(",");
					}
				}

				String[] args = { attrList.toString() };

				this.helper.reportError(10801, args,
						sysidSpecfic.toArray(new Node[0]), sysId, 1);
			}
		}

		// A false result makes validate_sub skip instance building and report the dependent checks
		// as skipped.
		return result;
	}

	/**
	 * 23201 validationチェックを実行する。
	 *
	 * <p>
	 * インスタンス生成時に20482番で通知された、tupleRefで参照される要素を
	 * 文書毎にまとめてエラー出力する。
	 * </p>
	 *
	 * @param domList
	 *            inline XBRL文書のSource配列
	 * @param instance
	 *            インスタンス
	 * @return 正常な場合はチェック結果が真になる
	 */
	private boolean check23201(DOMSource[] domList, Instance instance) {
		boolean result = true;

		// createInstance can return null when processing fails or yields more than one instance,
		// so this branch is reachable from validate_sub.
		if (null == instance) {
			for (int i = 0, n = domList.length; i < n; i++) {
				String sysId = domList[i].getSystemId();
				this.helper.reportSkipMessage(23201, sysId);
			}
			return false;
		}

		// インスタンス作成時の20482番通知のinformationを取り出し、整理
		ArrayList exps20482 = this.inlineErrorHandler
				.getInformationListByCode(20482);

		// Each 20482 entry with at least three supplement objects contributes index 1 as the tuple
		// element and index 2 as the extra referring element. Entries with fewer objects are
		// ignored.
		ArrayList extraTupleRefElems = new ArrayList();
		for (int i = 0, n = exps20482.size(); i < n; i++) {
			InlineXBRLException exp = (InlineXBRLException) exps20482.get(i);
			Object[] refs = exp.getSupplementObjects();
			if (null != refs && refs.length > 2) {
				Element tupleElem = (Element) refs[1];
				Element extraElem = (Element) refs[2];

				// A tuple referenced by several extra elements is added once, but each referring
				// element is added every time it appears.
				if (!extraTupleRefElems.contains(tupleElem)) {
					extraTupleRefElems.add(tupleElem);
				}
				extraTupleRefElems.add(extraElem);
			}
		}

		for (int i = 0, n = domList.length; i < n; i++) {
			Document doc = (Document) domList[i].getNode();
			String sysId = domList[i].getSystemId();

			// 該当するものを抽出
			ArrayList target = new ArrayList();
			for (int j = 0, l = extraTupleRefElems.size(); j < l; j++) {
				Element tefelem = (Element) extraTupleRefElems.get(j);
				// Elements are grouped by owning document, so each document gets at most one 23201
				// report.
				if (doc == tefelem.getOwnerDocument()) {
					target.add(tefelem);
				}
			}

			int extraIxNum = target.size();

			if (extraIxNum > 0) {
				// The tupleRef and order arguments come from the first collected element for this
				// document. That element is the tuple when the tuple belongs to this document.
				Element refElem = (Element) target.get(0);

				String tupleId = refElem.getAttributeNS(null, "tupleRef");
				String order = refElem.getAttributeNS(null, "order");

				StringBuffer names = new StringBuffer();
				// Names are joined with commas in collection order; for example, a tuple followed
				// by two extras gives "t,x1,x2".
				for (int j = 0, limit = target.size(); j < limit; j++) {
					Element nefelem = (Element) target.get(j);
					names.append(nefelem.getAttributeNS(null, "name"));

					if (j < extraIxNum - 1) {
						names.append(",");
					}
				}
				String[] args = { tupleId, order, names.toString() };

				this.helper.reportError(23201, args,
						target.toArray(new Node[0]), sysId, 2);

				result = false;
			}
		}

		return result;
	}

	/**
	 * InlineXBRLProcessorを使ってinline XBRLのインスタンスを作成する。
	 *
	 * <p>
	 * なお、このメソッド中でエラーとなったものはエラーハンドラに蓄積され、
	 * 後続のチェックで扱われるので、ここでエラー出力する必要はない。
	 * </p>
	 *
	 * @param domSources
	 *            inline XBRL文書のSource配列
	 * @param map
	 *            外部リソースマップ
	 * @return 生成されたインスタンス。生成できない場合、またはインスタンスが
	 *         1つでない場合は<code>null</code>
	 * @throws HMRCiXBRLValidationException
	 */
	private Instance createInstance(DOMSource[] domSources, Map map)
			throws HMRCiXBRLValidationException {
		// Both handlers are cleared so that records from an earlier validate call do not mix with
		// this one.
		this.inlineErrorHandler.init();
		this.inlineResultHandler.init();

		InlineXBRLProcessor processor = new InlineXBRLProcessor();
		processor.setErrorHandler(this.inlineErrorHandler);
		processor.setXBRLProcessor(this.xbrlProc);

		InlineXBRLTargetInstanceList targetInstances = null;

		try {
			// The result handler records which built item came from which inline element.
			// check33701 and the author checks read those tables later.
			targetInstances = processor.createInstanceWithMap2(domSources,
					this.inlineResultHandler, map);
		} catch (InlineXBRLException e) {
			// A thrown processing exception yields no instance. Whatever the error handler
			// gathered before the throw stays available to the later checks.
			return null;
		}

		if (null != targetInstances) {
			// A list holding two or more target instances also yields null, so the dependent
			// checks then see no instance.
			if (targetInstances.getInstanceCount() == 1) {
				return targetInstances.getInstance(0);
			}
		}

		return null;
	}

	/**
	 * 23001 validationチェックを実行する。
	 *
	 * <p>
	 * インスタンス生成時に12324、12327、12357、12370番で通知された要素を
	 * 文書毎にまとめ、name属性とformat属性の組を通知する。
	 * </p>
	 *
	 * @param domList
	 *            inline XBRL文書のSource配列
	 * @return 正常な場合はチェック結果が真になる
	 */
	private boolean check23001(DOMSource[] domList) {
		boolean result = true;

		// Each document starts with an empty list keyed by its unescaped system id.
		// collectErrorNodeFor23001 therefore adds nodes only for documents of this set.
		Hashtable errorLineListTable = new Hashtable();

		for (int i = 0, n = domList.length; i < n; i++) {
			String sysId = domList[i].getSystemId();
			String sysIdUnescapedFormat = this.helper.unescapedURI(sysId);
			errorLineListTable.put(sysIdUnescapedFormat, new ArrayList());
		}

		// Four processor codes feed the single 23001 report. The four lists are merged per
		// document below.
		ArrayList excps12324 = this.inlineErrorHandler
				.getExceptionListByCode(12324);
		ArrayList excps12327 = this.inlineErrorHandler
				.getExceptionListByCode(12327);
		ArrayList excps12357 = this.inlineErrorHandler
				.getExceptionListByCode(12357);
		ArrayList excps12370 = this.inlineErrorHandler
				.getExceptionListByCode(12370);

		// The order of these calls sets the order of nodes in each list: all 12324 nodes first,
		// then 12327, 12357 and 12370.
		this.collectErrorNodeFor23001(excps12324, errorLineListTable);
		this.collectErrorNodeFor23001(excps12327, errorLineListTable);
		this.collectErrorNodeFor23001(excps12357, errorLineListTable);
		this.collectErrorNodeFor23001(excps12370, errorLineListTable);

		Set _sysIds = errorLineListTable.keySet();
		// Hashtable keys come in no defined order, so documents are reported in unspecified order.
		for (Iterator _i = _sysIds.iterator(); _i.hasNext();) {
			String sysId = (String) _i.next();

			ArrayList errNodes = (ArrayList) errorLineListTable.get(sysId);
			if (null != errNodes && errNodes.size() > 0) {
				// エラーがあった場合のみ、ノードをとった順に空白を挟んで連ねて出力
				StringBuffer sb = new StringBuffer();

				// Example: two nodes with name a:X and format f1, and name a:Y and format f2, give
				// "(a:X,f1) (a:Y,f2)".
				for (int i = 0, n = errNodes.size(); i < n; i++) {
					Element nNode = (Element) errNodes.get(i);

					String name = nNode.getAttributeNS(null, "name");
					String format = nNode.getAttributeNS(null, "format");

					sb.append("(");
					sb.append(name);
					sb.append(",");
					sb.append(format);
					sb.append(")");

					if (i < n - 1) {
						sb.append(" ");
					}
				}
				String[] args = { sb.toString() };

				// Unlike the other checks, this one passes a plain Object array of the collected
				// nodes.
				this.helper.reportError(23001, args, errNodes.toArray(),
						sysId, 2);

				result = false;
			}
		}

		return result;
	}

	/**
	 * inline XBRL処理例外に付随するノードを、文書毎のエラーノード表に追加する。
	 *
	 * @param inlineXBRLExps
	 *            inline XBRL処理例外のリスト
	 * @param errorLineListTable
	 *            systemIdとエラーノードのリストの対応表
	 */
	private void collectErrorNodeFor23001(ArrayList inlineXBRLExps,
			Hashtable errorLineListTable) {
		// A null list means no exceptions of that code were recorded, so there is nothing to add.
		if (null == inlineXBRLExps) {
			return;
		}

		for (int i = 0, n = inlineXBRLExps.size(); i < n; i++) {
			InlineXBRLException expObj = (InlineXBRLException) inlineXBRLExps
					.get(i);

			// 例外に結びついたDocumentURI
			String sysId = expObj.getSystemId();

			// Exceptions whose system id is not a key of the table are skipped; such an id belongs
			// to no document of this set.
			ArrayList errNodes = (ArrayList) errorLineListTable.get(sysId);
			if (null != errNodes) {
				// 例外の補足オブジェクトのうちノードであるものを追加する。
				Object[] supps = expObj.getSupplementObjects();
				// Supplement objects that are not nodes are ignored. The array itself is expected
				// to be non-null, since its length is read.
				for (int j = 0, l = supps.length; j < l; j++) {
					if (supps[j] instanceof Node) {
						errNodes.add((Node) supps[j]);
					}
				}
			}
		}
	}

	/**
	 * 50101 validationチェックを実行する。
	 *
	 * <p>
	 * インスタンス生成時にエラーが発生していれば、各例外を通知し、
	 * 最後に通知した例外を投げる。
	 * </p>
	 *
	 * @param domList
	 *            inline XBRL文書のSource配列
	 * @return 正常な場合はチェック結果が真になる
	 * @throws HMRCiXBRLValidationException
	 *             inline XBRL処理中にエラーが起きていた場合
	 */
	private boolean check50101(DOMSource[] domList)
			throws HMRCiXBRLValidationException {
		boolean result = true;

		HMRCiXBRLValidationException lastHvexp = null;

		// 各例外内容について出力し、最後に投げる
		if (this.inlineErrorHandler.hasError()) {
			result = false;

			// Recorded exceptions come grouped by the system id they were raised for. Each group
			// is reported against that id.
			HashMap exceptionsGroupedBySysId = this.inlineErrorHandler
					.getExceptionTableGroupedBySysId();

			Set sysIds = exceptionsGroupedBySysId.keySet();
			for (Iterator it = sysIds.iterator(); it.hasNext();) {
				String sysId = (String) it.next();

				ArrayList exceptions = (ArrayList) exceptionsGroupedBySysId
						.get(sysId);

				if (null != exceptions && exceptions.size() > 0) {
					for (int i = 0, n = exceptions.size(); i < n; i++) {
						Exception exp = (Exception) exceptions.get(i);

						String[] args = { exp.getMessage() };

						// Each recorded exception becomes one report with its message as the
						// argument. reportError returns an exception object, and only the one from
						// the last report is kept.
						lastHvexp = this.helper.reportError(50101,
								args, new Object[]{exp}, sysId, 5);
					}
				}
			}

			if (null != lastHvexp) {
				// Throwing here stops the remaining checks in validate_sub, which then reports
				// 40002 and rethrows the same exception.
				throw lastHvexp;
			}
		}

		return result;
	}

	/**
	 * 33701 validationチェックを実行する。
	 *
	 * balance属性を持つ要素のix:nonFraction要素で、sign属性が"-"であり、
	 * かつ直前に負の記号が置かれているものが存在しないかチェックする。
	 * 該当するものがあった場合、name属性と内容の組を通知する。
	 *
	 * @param doms
	 *            inline XBRL文書のSource
	 */
	private void check33701(DOMSource doms) {
		Document doc = (Document) doms.getNode();
		String sysId = doms.getSystemId();

		// targetには該当ノードを、targetIxsには対応するインスタンスのオブジェクトを格納する
		ArrayList target = new ArrayList();
		ArrayList targetIxs = new ArrayList();

		// The result handler maps each ix:nonFraction element to the numeric item the processor
		// built from it.
		Hashtable mapping = this.inlineResultHandler.getNonFractionTable();
		Set keys = mapping.keySet();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			Element key = (Element) it.next();

			// 現在の文書に属するものだけを対象とする
			if (null != key && doc == key.getOwnerDocument()) {
				NumericItem nref = (NumericItem) mapping.get(key);
				ElementDecl elementDecl = nref.getElementDecl();

				// Only facts whose concept declares a balance are considered. Facts without a
				// declaration are skipped.
				if (null != elementDecl && null != elementDecl.getBalance()) {
					String sign = key.getAttributeNS(null, "sign");

					// ネガティブエレメント判定。
					if (null != sign) {
						if ("-".equals(sign)) {
							// Example: in "<td>- <ix:nonFraction
							// sign="-">5</ix:nonFraction></td>", if "-" is among the negative
							// indicators, the preceding text ends with it and the fact is
							// reported.
							if (this.isLedByNegativeSign(key)) {
								target.add(key);
								targetIxs.add(nref);
							}
						}
					}
				}
			}
		}

		int targetNum = target.size();
		if (targetNum > 0) {
			// エラーがあった場合のみ、ノードをとった順に空白を挟んで連ねて出力
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < targetNum; i++) {
				Element ref = (Element) target.get(i);

				String name = ref.getAttributeNS(null, "name");
				// The argument pairs each fact's name with its displayed content; for example,
				// "(a:Loss,5)".
				String value = this.helper.getElementContent(ref);

				sb.append("(");
				sb.append(name);
				sb.append(",");
				sb.append(value);
				sb.append(")");

				if (i < targetNum - 1) {
					sb.append(" ");
				}
			}

			String[] args = { sb.toString() };

			// ハンドラに設定
			Object[] args_detail = { target.toArray(new Node[0]),
					targetIxs.toArray(new NumericItem[0]) };

			// The detail array has two entries, the nodes and the matching numeric items, aligned
			// by index.
			this.helper.reportError(33701, args, args_detail, sysId, 3);

		}
	}

	/**
	 * 要素の直前の文字列が負の記号で終わっているかチェックする。
	 *
	 *
	 * @param refElement
	 *            inline XBRL文書リファレンス要素(nonFractionを想定)
	 * @return 直前に負の記号があれば<code>true</code>
	 */
	private boolean isLedByNegativeSign(Element refElement) {
		boolean result = false;

		if (null == refElement) {
			return result;
		}

		// Preceding siblings are walked from nearest to farthest. The first one that yields
		// non-blank text decides the result.
		Node nextSibling = refElement;

		while ((nextSibling = nextSibling.getPreviousSibling()) != null) {

			String grandTextNodeValue = null;

			if (Node.TEXT_NODE == nextSibling.getNodeType()
					|| Node.CDATA_SECTION_NODE == nextSibling.getNodeType()) {
				// Text and CDATA siblings are read directly. Blank ones fall through to the next
				// sibling.
				grandTextNodeValue = XMLUtils.getString(nextSibling);
			} else if (Node.ELEMENT_NODE == nextSibling.getNodeType()) {
				Element grand = (Element) nextSibling;

				String instanceNamespaceUri = this.context.getNamespaceURI("ix");

				// An ix element between the fact and any text stops the search with false.
				if (instanceNamespaceUri.equals(grand.getNamespaceURI())) {
					// ixに関係するエレメントの場合、処理としては抜け、falseとする。
					return result;
				}

				try {
					// For an ordinary element, the text used is the last non-blank text inside it,
					// found by getNegativeSign walking backwards from its last child.
					String _negativeSign = this.getNegativeSign(grand);
					grandTextNodeValue = _negativeSign;
				} catch (IllegalStateException e) {
					// ixに関係するエレメントの場合、処理としては抜け、falseとする。
					return result;
				}
			}

			if (null != grandTextNodeValue) {
				if (grandTextNodeValue.trim().length() > 0) {
					// 取れたら、文字列検査
					grandTextNodeValue = grandTextNodeValue.trim();
					// The option supplies the set of characters that count as negative indicators.
					String[] nis = this.validationOption.getNegativeIndicators();

					// Only the final character of the trimmed text is compared. An indicator entry
					// therefore matches only if it is exactly that one character; for example,
					// "USD -" gives "-".
					String nChar = grandTextNodeValue.substring(grandTextNodeValue.length()-1);

					// binarySearch needs sorted input, so the indicators are sorted before the
					// lookup.
					Arrays.sort(nis);
					if (Arrays.binarySearch(nis, nChar) > -1) {
						result = true;
					}

					// Returns at the first non-blank text, whether or not it ended in an
					// indicator.
					return result;
				}
			}
		}

		// Reached only when no preceding sibling yields non-blank text, so the result stays false.
		return result;
	}

	/**
	 * Finds the text nearest the end of an element by walking its children from last to first,
	 * recursing into child elements. It returns the first text that is not blank after trimming,
	 * in its untrimmed form, or null when there is none. An ix-namespace element met anywhere on
	 * that walk throws IllegalStateException, which isLedByNegativeSign turns into false.
	 */
	private String getNegativeSign(Element fNonElement)
			throws IllegalStateException {
		if (null == fNonElement) {
			return null;
		}

		String grandTextNodeValue = null;
		Node nextSibling = fNonElement.getLastChild();

		if (null == nextSibling) {
			return null;
		}

		do {
			if (Node.ELEMENT_NODE == nextSibling.getNodeType()) {
				Element grand = (Element) nextSibling;

				String instanceNamespaceUri = this.context.getNamespaceURI("ix");

				if (instanceNamespaceUri.equals(grand.getNamespaceURI())) {
					// ixに関係するエレメントの場合、呼び出し元に通知する。
					throw new IllegalStateException();
				}

				// 再帰
				grandTextNodeValue = this.getNegativeSign(grand);
			} else if (Node.TEXT_NODE == nextSibling.getNodeType()
					|| Node.CDATA_SECTION_NODE == nextSibling.getNodeType()) {
				grandTextNodeValue = XMLUtils.getString(nextSibling);
			}

			if (null != grandTextNodeValue) {
				if (grandTextNodeValue.trim().length() > 0) {
					return grandTextNodeValue;
				} else {
					grandTextNodeValue = null;
				}
			}
		} while ((nextSibling = nextSibling.getPreviousSibling()) != null);

		return grandTextNodeValue;
	}

	/**
	 * 21201 validationチェックを実行する。
	 *
	 * <p>
	 * inline XBRL文書のhtml要素にversion属性があるか調べる。
	 * これがあれば、エラーとしてメッセージ通知する。
	 * </p>
	 *
	 * @param doms
	 *            inline XBRL文書のSource
	 * @return 正常な場合はチェック結果が真になる
	 */
	private boolean check21201(DOMSource doms) {
		boolean result = true;
		Document doc = (Document) doms.getNode();

		String sysId = doms.getSystemId();

		// Looks for html in the namespace bound to the empty prefix in the context, and only the
		// first such element is checked.
		NodeList nlist = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI(""), "html");
		Element htmlElem = (Element) nlist.item(0);

		// html要素の一つ目だけを調査する。
		// html要素を取得できない場合もエラーとする。
		if (null == htmlElem || htmlElem.hasAttributeNS(null, "version")) {
			// When no html element exists, the argument is null and the single related object is
			// null.
			String prohibitedAttr = null == htmlElem ? null
					: htmlElem.getAttributeNS(null, "version");

			result = false;

			String[] args = { prohibitedAttr };

			// ハンドラに設定
			this.helper.reportError(21201, args,
					new Object[]{htmlElem}, sysId, 2);
		}
		return result;
	}

	/**
	 * 11901 validationチェックを実行する。
	 *
	 * <p>
	 * script、applet、object要素が存在しないかチェックする。
	 * script、applet、objectの順に調べ、最初に見つかった種類のみ通知する。
	 * </p>
	 *
	 * @param doms
	 *            inline XBRL文書のSource
	 * @return 正常な場合はチェック結果が真になる
	 */
	private boolean check11901(DOMSource doms) {
		boolean result = true;

		Document doc = (Document) doms.getNode();
		String sysId = doms.getSystemId();

		ArrayList targetScriptEls = new ArrayList();
		ArrayList targetObjectEls = new ArrayList();
		ArrayList targetAppletEls = new ArrayList();

		// script要素
		NodeList scriptEls = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI(""), "script");
		// Every script element is collected, whether or not it has a src attribute.
		int scriptElNum = scriptEls.getLength();
		for (int i = 0; i < scriptElNum; i++) {
			Element scriptEl = (Element) scriptEls.item(i);
			targetScriptEls.add(scriptEl);
		}

		NodeList appletEls = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI(""), "applet");
		int appletElNum = appletEls.getLength();
		for (int i = 0; i < appletElNum; i++) {
			Element appletEl = (Element) appletEls.item(i);
			targetAppletEls.add(appletEl);
		}

		NodeList objectEls = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI(""), "object");
		int objectElNum = objectEls.getLength();
		for (int i = 0; i < objectElNum; i++) {
			Element objectEl = (Element) objectEls.item(i);
			targetObjectEls.add(objectEl);
		}

		// Only one kind is reported per document, in the order script, applet, object. For
		// example, a document with one script and two objects reports just the script.
		if (targetScriptEls.size() > 0) {
			int targetScriptElNum = targetScriptEls.size();
			StringBuffer emnames = new StringBuffer();
			for (int i = 0; i < targetScriptElNum; i++) {
				Element scriptEl = (Element) targetScriptEls.get(i);
				String emName = scriptEl.getNodeName();
				// Each entry pairs the node name with the element content; for example,
				// "(script,x=1)".
				String emContent = this.helper.getElementContent(scriptEl);
				emnames.append("(");
				emnames.append(emName);
				emnames.append(",");
				emnames.append(emContent);
				emnames.append(")");

				if (i < targetScriptElNum - 1) {
					emnames.append(" ");
				}
			}
			String[] args = { emnames.toString() };
			// ハンドラに設定
			result = false;
			this.helper.reportError(11901, args,
					targetScriptEls.toArray(new Node[0]), sysId, 1);
		} else if (targetAppletEls.size() > 0) {
			int targetAppletElNum = targetAppletEls.size();
			StringBuffer emnames = new StringBuffer();
			for (int i = 0; i < targetAppletElNum; i++) {
				Element appletEl = (Element) targetAppletEls.get(i);
				String emName = appletEl.getNodeName();
				String emContent = this.helper.getElementContent(appletEl);
				emnames.append("(");
				emnames.append(emName);
				emnames.append(",");
				emnames.append(emContent);
				emnames.append(")");

				if (i < targetAppletElNum - 1) {
					emnames.append(" ");
				}
			}

			String[] args = { emnames.toString() };
			// ハンドラに設定
			result = false;
			this.helper.reportError(11901, args,
					targetAppletEls.toArray(new Node[0]), sysId, 1);
		} else if (targetObjectEls.size() > 0) {
			int targetObjectElNum = targetObjectEls.size();
			StringBuffer emnames = new StringBuffer();
			for (int i = 0; i < targetObjectElNum; i++) {
				Element objectEl = (Element) targetObjectEls.get(i);
				String emName = objectEl.getNodeName();
				String emContent = this.helper.getElementContent(objectEl);
				emnames.append("(");
				emnames.append(emName);
				emnames.append(",");
				emnames.append(emContent);
				emnames.append(")");

				if (i < targetObjectElNum - 1) {
					emnames.append(" ");
				}
			}

			String[] args = { emnames.toString() };
			// ハンドラに設定
			result = false;
			this.helper.reportError(11901, args,
					targetObjectEls.toArray(new Node[0]), sysId, 1);
		}

		return result;
	}

	/**
	 * 12001 validationチェックを実行する。
	 *
	 * <p>
	 * link要素のrel属性に"stylesheet"という値が含まれないか調べる。
	 * </p>
	 *
	 * @param doms
	 *            inline XBRL文書のSource
	 * @return 正常な場合はチェック結果が真になる
	 */
	private boolean check12001(DOMSource doms) {
		boolean result = true;

		Document doc = (Document) doms.getNode();
		String sysId = doms.getSystemId();

		ArrayList target = new ArrayList();

		NodeList alls = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI(""), "link");

		int allNum = alls.getLength();

		for (int i = 0; i < allNum; i++) {
			Element linkEl = (Element) alls.item(i);
			String relValue = linkEl.getAttributeNS(null, "rel");

			if (!this.helper.isNullOrEmpty(relValue)) {
				// The test is a case-insensitive substring match, so rel="Alternate StyleSheet"
				// counts as well.
				if (relValue.toLowerCase().indexOf("stylesheet") != -1) {
					target.add(linkEl);
				}
			}
		}

		int targetNum = target.size();
		if (targetNum > 0) {
			// エラーベースで出力
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < targetNum; i++) {
				Element linkEl = (Element) target.get(i);
				// The argument lists the full rel values of all matching links, comma-separated.
				sb.append(linkEl.getAttributeNS(null, "rel"));

				if (i < targetNum - 1) {
					sb.append(",");
				}
			}

			String[] args = { sb.toString() };
			// ハンドラに設定

			result = false;
			this.helper.reportError(12001, args,
					target.toArray(new Node[0]), sysId, 1);
		}

		return result;
	}

	/**
	 * 22201 validationチェックを実行する。
	 *
	 * <p>
	 * 12301、12401、12501、12601、22701も同時にこの関数内でチェックする。
	 * </p>
	 *
	 * <p>
	 * img、input、frame、iframe、script要素のsrc属性について、
	 * 外部参照、base64形式でないdata URL、未対応の画像形式、
	 * デコードの失敗、画像シグネチャの不一致、同一データの重複を調べる。
	 * </p>
	 *
	 * @param doms
	 *            inline XBRL文書のSource
	 * @return 常に<code>true</code>
	 */
	private boolean check22201and12301and12401and12501and12601and22701(
			DOMSource doms) {
		boolean result = true;

		Document doc = (Document) doms.getNode();
		String sysId = doms.getSystemId();

		// Elements are collected in the fixed tag order img, input, frame, iframe, script. That
		// order sets the order inside every report below.
		ArrayList contentSrcs = new ArrayList();

		NodeList imgEls = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI(""), "img");
		int imgElNum = imgEls.getLength();
		for (int i = 0; i < imgElNum; i++) {
			Element imgEl = (Element) imgEls.item(i);
			// Elements without a src attribute are ignored by all six checks.
			if (imgEl.hasAttributeNS(null, "src")) {
				contentSrcs.add(imgEl);
			}
		}

		NodeList inputEls = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI(""), "input");
		int inputElNum = inputEls.getLength();
		for (int i = 0; i < inputElNum; i++) {
			Element inputEl = (Element) inputEls.item(i);
			if (inputEl.hasAttributeNS(null, "src")) {
				contentSrcs.add(inputEl);
			}
		}

		NodeList frameEls = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI(""), "frame");
		int frameElNum = frameEls.getLength();
		for (int i = 0; i < frameElNum; i++) {
			Element frameEl = (Element) frameEls.item(i);
			if (frameEl.hasAttributeNS(null, "src")) {
				contentSrcs.add(frameEl);
			}
		}

		NodeList iframeEls = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI(""), "iframe");
		int iframeElNum = iframeEls.getLength();
		for (int i = 0; i < iframeElNum; i++) {
			Element iframeEl = (Element) iframeEls.item(i);
			if (iframeEl.hasAttributeNS(null, "src")) {
				contentSrcs.add(iframeEl);
			}
		}

		NodeList scriptEls = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI(""), "script");
		int scriptElNum = scriptEls.getLength();
		for (int i = 0; i < scriptElNum; i++) {
			Element scriptEl = (Element) scriptEls.item(i);
			if (scriptEl.hasAttributeNS(null, "src")) {
				contentSrcs.add(scriptEl);
			}
		}

		// data URLでない（外部を参照する）もの
		ArrayList linkContentSrcs = new ArrayList();
		// base64形式でないdata URL
		ArrayList nonBase64DataSrcs = new ArrayList();
		// 対応していない画像形式のdata URL
		ArrayList unsupportedFormatSrcs = new ArrayList();
		// base64のデコードに失敗したもの
		ArrayList decodingFailureSrcs = new ArrayList();
		// 宣言された画像形式と実際のデータのシグネチャが一致しないもの
		ArrayList decodedDataFormatMismatchSrcs = new ArrayList();

		// 同じbase64の文字列を持つものが、文書内に2つ以上あるもの
		ArrayList dataUrlDuplicatedSrcs = new ArrayList();

		// Maps each base64 payload to the last element seen with it. Duplicates are therefore
		// detected within this document only.
		HashMap _dataUrlToNodes = new HashMap();

		for (int i = 0, n = contentSrcs.size(); i < n; i++) {
			Element srcEl = (Element) contentSrcs.get(i);

			String srcVal = srcEl.getAttributeNS(null, "src");

			int commaIndex = -1;
			// The "data:" prefix match is case-sensitive. Any src not starting with it is treated
			// as an external reference.
			if (srcVal.startsWith("data:")) {
				// Despite its name, commaIndex holds the position of ";base64". The media type is
				// the text between "data:" and that position; for example,
				// "data:image/PNG;base64,..." gives "image/png".
				if ((commaIndex = srcVal.indexOf(";base64")) != -1) {
					String declText = srcVal.substring("data:".length(),
							commaIndex);

					// 大文字小文字を区別せずに比較するため小文字にする
					declText = declText.toLowerCase();

					// Unsupported types stop here, so they are never checked for duplicates,
					// decoding or signatures.
					if (!"image/gif".equals(declText)
							&& !"image/jpeg".equals(declText)
							&& !"image/jpg".equals(declText)
							&& !"image/png".equals(declText)) {
						unsupportedFormatSrcs.add(srcEl);
						continue;
					}

					// カンマ以降のbase64データ
					String strictData = srcVal.substring(srcVal.indexOf(",") + 1);

					// 同一のデータが同じinline XBRL文書内に複数存在するかチェック
					Element preEntry = (Element) _dataUrlToNodes.put(strictData, srcEl);
					// Example: three elements with the same payload. The second put returns the
					// first element, so both are added; the third returns the second, which is
					// already present, so only the third is added.
					if (null != preEntry) {
						if (!dataUrlDuplicatedSrcs.contains(preEntry)) {
							dataUrlDuplicatedSrcs.add(preEntry);
						}
						dataUrlDuplicatedSrcs.add(srcEl);
					}

					byte[] decodedData = null;
					try {
						// A decoding failure skips the signature check. The duplicate was already
						// recorded before decoding was attempted.
						decodedData = Base64Util.decode(strictData);
					} catch (Exception e) {
						decodingFailureSrcs.add(srcEl);
						continue;
					}

					// 宣言された画像形式と、デコードしたデータ先頭の
					// シグネチャが一致するかチェック。

					if ("image/gif".equals(declText)) {
						// At most three bytes are copied. A shorter payload leaves zero bytes at
						// the end, which never match "GIF", so it counts as a mismatch.
						byte[] start3byte = new byte[3];
						System.arraycopy(decodedData, 0, start3byte, 0, Math.min(3, decodedData.length));

						// "GIF"で始まっているべき
						if (!Arrays.equals(start3byte, "GIF".getBytes())) {
							decodedDataFormatMismatchSrcs.add(srcEl);
						}
					} else if ("image/jpeg".equals(declText)
							|| "image/jpg".equals(declText)) {
						// The same rule applies with two bytes: a one-byte payload leaves a
						// trailing zero, which cannot equal the start marker.
						byte[] start2byte = new byte[2];
						System.arraycopy(decodedData, 0, start2byte, 0, Math.min(2, decodedData.length));

						// JPEGスタートマーカーFF D8が存在すべき
						byte[] b = new byte[]{
							(byte) 255, (byte) 216
						};
						if (!Arrays.equals(start2byte, b)) {
							decodedDataFormatMismatchSrcs.add(srcEl);
						}
					} else if ("image/png".equals(declText)) {
						// Eight bytes are compared against the full PNG signature, so a truncated
						// payload also fails.
						byte[] start8byte = new byte[8];
						System.arraycopy(decodedData, 0, start8byte, 0, Math.min(8, decodedData.length));

						// PNGシグネチャーを確認
						byte[] b = new byte[]{
							(byte) 0x89,
							(byte) 0x50, // P
							(byte) 0x4E, // N
							(byte) 0x47, // G
							(byte) 0x0D, // CR
							(byte) 0x0A, // LF
							(byte) 0x1A, // EOF
							(byte) 0x0A  // LF
						};

						if (!Arrays.equals(start8byte, b)) {
							decodedDataFormatMismatchSrcs.add(srcEl);
						}
					}
				} else {
					// A data URL without ";base64" goes to 12301 and is neither type-checked nor
					// decoded.
					nonBase64DataSrcs.add(srcEl);
				}
			} else {
				// Every src that does not start with "data:", including relative paths, is
				// collected for 22201.
				linkContentSrcs.add(srcEl);
			}
		}

		// Each category gives at most one report per document, listing its src values
		// comma-separated in collection order.
		int linkContentSrcNum = linkContentSrcs.size();
		if (linkContentSrcNum > 0) {
			// エラーベースで出力
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < linkContentSrcNum; i++) {
				Element contentSrc = (Element) linkContentSrcs.get(i);
				sb.append(contentSrc.getAttributeNS(null, "src"));
				if (i < linkContentSrcNum - 1) {
					sb.append(",");
				}
			}

			String[] args = { sb.toString() };
			// ハンドラに設定

			this.helper.reportError(22201, args,
					linkContentSrcs.toArray(new Node[0]), sysId, 2);

		}

		int nonBase64DataSrcNum = nonBase64DataSrcs.size();
		if (nonBase64DataSrcNum > 0) {
			// エラーベースで出力
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < nonBase64DataSrcNum; i++) {
				Element nonBase64DataSrc = (Element) nonBase64DataSrcs
						.get(i);
				sb.append(nonBase64DataSrc.getAttributeNS(null, "src"));
				if (i < nonBase64DataSrcNum - 1) {
					sb.append(",");
				}
			}

			String[] args = { sb.toString() };
			// ハンドラに設定

			this.helper.reportError(12301, args,
					nonBase64DataSrcs.toArray(new Node[0]), sysId, 1);
		}

		// Despite its name, this count is the number of unsupported-format elements reported under
		// 12401.
		int baseEncodedSrcNum = unsupportedFormatSrcs.size();
		if (baseEncodedSrcNum > 0) {
			// エラーベースで出力
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < baseEncodedSrcNum; i++) {
				Element unsupportedFormatSrc = (Element) unsupportedFormatSrcs
						.get(i);
				sb.append(unsupportedFormatSrc.getAttributeNS(null, "src"));
				if (i < baseEncodedSrcNum - 1) {
					sb.append(",");
				}
			}

			String[] args = { sb.toString() };
			// ハンドラに設定

			this.helper.reportError(12401, args,
					unsupportedFormatSrcs.toArray(new Node[0]), sysId, 1);
		}

		int decodingFailureSrcNum = decodingFailureSrcs.size();
		if (decodingFailureSrcNum > 0) {
			// エラーベースで出力
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < decodingFailureSrcNum; i++) {
				Element decodingFailureSrc = (Element) decodingFailureSrcs
						.get(i);
				sb.append(decodingFailureSrc.getAttributeNS(null, "src"));
				if (i < decodingFailureSrcNum - 1) {
					sb.append(",");
				}
			}

			String[] args = { sb.toString() };
			// ハンドラに設定

			this.helper.reportError(12501, args,
					decodingFailureSrcs.toArray(new Node[0]), sysId, 1);
		}

		int decodedDataFormatMismatchNum = decodedDataFormatMismatchSrcs.size();
		if (decodedDataFormatMismatchNum > 0) {
			// エラーベースで出力
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < decodedDataFormatMismatchNum; i++) {
				Element decodingFailureSrc = (Element) decodedDataFormatMismatchSrcs
						.get(i);

				sb.append(decodingFailureSrc.getAttributeNS(null, "src"));

				if (i < decodedDataFormatMismatchNum - 1) {
					sb.append(",");
				}
			}

			String[] args = { sb.toString() };
			// ハンドラに設定

			this.helper.reportError(12601, args,
					decodedDataFormatMismatchSrcs.toArray(new Node[0]), sysId, 1);
		}

		// The 22701 argument is the src of the first duplicate only, while every duplicate element
		// is passed as a node.
		if (dataUrlDuplicatedSrcs.size() > 0) {
			Element targetEl = (Element) dataUrlDuplicatedSrcs.get(0);
			String targetSrc = targetEl.getAttributeNS(null, "src");

			String[] args = { targetSrc };

			this.helper.reportError(22701, args,
					dataUrlDuplicatedSrcs.toArray(new Node[0]), sysId, 2);
		}

		// The return value does not depend on any finding. All results go through the reports
		// above.
		return result;
	}

	/**
	 * 23501 validationチェックを実行する。
	 *
	 * <p>
	 * ix:nonNumeric要素でescape属性が"true"のものが存在しないか調べる。
	 * </p>
	 *
	 * @param doms
	 *            inline XBRL文書のSource
	 * @return 正常な場合はチェック結果が真になる
	 */
	private boolean check23501(DOMSource doms) {
		boolean result = true;

		Document doc = (Document) doms.getNode();
		String sysId = doms.getSystemId();

		ArrayList target = new ArrayList();

		NodeList nonNumberNodes = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI("ix"),
				"nonNumeric");

		int contentNum = nonNumberNodes.getLength();
		for (int i = 0; i < contentNum; i++) {

			Element nonNElem = (Element) nonNumberNodes.item(i);

			// Only the exact lower-case value "true" counts; "TRUE" or " true " are not flagged.
			String escapeValue = nonNElem.getAttributeNS(null, "escape");
			if (!this.helper.isNullOrEmpty(escapeValue) &&
					"true".equals(escapeValue)) {
				result = false;
				target.add(nonNElem);
			}
		}

		int targetNum = target.size();

		if (targetNum > 0) {
			// エラーベースで出力
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < targetNum; i++) {
				// The argument lists the name attributes of the flagged facts, comma-separated.
				sb.append(
						((Element) target.get(i)).getAttributeNS(null, "name"));

				if (i < targetNum - 1) {
					sb.append(",");
				}
			}

			String[] args = { sb.toString() };
			// ハンドラに設定
			this.helper.reportError(23501, args,
					target.toArray(new Node[0]), sysId, 2);
		}

		return result;
	}

	/**
	 * 23901 validationチェックを実行する。
	 *
	 * ix:nonFraction要素のscale属性の妥当性チェック。
	 * ・単位がpureの場合、scale属性は"-2"でなければならない。
	 * ・エレメントの型がpureItemTypeの場合、scale属性がなければならない。
	 * ・エレメントの型がpercentItemTypeの場合、scale属性は"-2"でなければならない。
	 *
	 * @param doms
	 *            inline XBRL文書のSource
	 * @param instance
	 *            インスタンス
	 * @return 正常な場合はチェック結果が真になる
	 */
	private boolean check23901(DOMSource doms, Instance instance) {
		boolean result = true;

		Document doc = (Document) doms.getNode();
		String sysId = doms.getSystemId();

		ArrayList targetNObjects = new ArrayList();

		if (null == instance) {
			this.helper.reportSkipMessage(23901, sysId);
			return false;
		}

		NodeList nonFractionNodes = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI("ix"),
				"nonFraction");

		for (int i = 0, n = nonFractionNodes.getLength(); i < n; i++) {
			Element nonFractionEl = (Element) nonFractionNodes.item(i);

			// The cases are tried in order and the first match decides: pure unit, then
			// pureItemType, then percentItemType. For example, a pureItemType fact with unit pure
			// must have scale "-2", not merely some scale.
			if (this.refersPureUnit(nonFractionEl, instance)) {

				String scaleValue = nonFractionEl
						.getAttributeNS(null, "scale");

				// A missing or empty scale is also flagged. Surrounding whitespace is tolerated
				// because of the trim.
				if (!this.helper.isNullOrEmpty(scaleValue)) {
					if (!"-2".equals(scaleValue.trim())) {
						result = false;
						targetNObjects.add(nonFractionEl);
					}
				} else {
					result = false;
					targetNObjects.add(nonFractionEl);
				}
			} else if (this.isPureItemType(nonFractionEl, instance)) {

				// Without a pure unit, a pureItemType fact passes with any scale value, even an
				// empty one, as long as the attribute is present.
				if (!nonFractionEl.hasAttributeNS(null, "scale")) {
					result = false;
					targetNObjects.add(nonFractionEl);
				}
			} else if (this.isPercentItemType(nonFractionEl, instance)) {

				String scaleValue = nonFractionEl
						.getAttributeNS(null, "scale");

				if (!this.helper.isNullOrEmpty(scaleValue)) {
					if (!"-2".equals(scaleValue.trim())) {
						result = false;
						targetNObjects.add(nonFractionEl);
					}
				} else {
					result = false;
					targetNObjects.add(nonFractionEl);
				}
			}
		}

		int targetNObjectNum = targetNObjects.size();
		if (targetNObjectNum > 0) {
			// エラーベースで出力
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < targetNObjectNum; i++) {
				Element nobj = (Element) targetNObjects.get(i);

				String name = nobj.getAttributeNS(null, "name");
				String sv = nobj.getAttributeNS(null, "scale");

				sb.append("(");
				sb.append(name);
				sb.append(",");
				sb.append(sv);
				sb.append(")");

				if (i < targetNObjectNum - 1) {
					sb.append(" ");
				}
			}

			String[] args = { sb.toString() };
			// ハンドラに設定

			this.helper.reportError(23901, args,
					targetNObjects.toArray(new Node[0]), sysId, 2);
		}

		return result;
	}

	/**
	 * inline要素がpureを参照しているかチェック。
	 *
	 *
	 * @param numetricNode
	 *            数値型のinlineXBRL要素（nonFraction, fraction）
	 * @param instance
	 *            インスタンス
	 * @return inline XBRL要素がpureを参照しているか
	 */
	private boolean refersPureUnit(Element numetricNode, Instance instance) {
		boolean result = false;

		String unitRef = numetricNode.getAttributeNS(null, "unitRef");

		// A fact without a unitRef is never treated as referring to pure.
		if (!this.helper.isNullOrEmpty(unitRef)) {
			// unitRef属性が使用されている場合のみ
			Unit unit = instance.getUnitById(unitRef);

			if (null != unit) {
				// 単位の種別がMultiplyの場合
				if (Unit.UNIT_TYPE_MULTIPLY == unit.getUnitType()) {
					Multiply multUnit = (Multiply) unit;
					MeasureList mesList = multUnit.getMeasures();

					// A unit with two measures is not pure even if both are xbrli:pure.
					if (1 == mesList.size()) {
						// measureが1つだけの場合のみpureとみなす。

						Measure mes = mesList.get(0);

						String nsURI = mes.getNamespaceURI();
						String lname = mes.getLocalName();

						// The namespace comes from the context's "xbrli" prefix, and the local
						// name must be exactly "pure".
						if (this.context.getNamespaceURI("xbrli")
								.equals(nsURI) &&
								"pure".equals(lname)) {
							result = true;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * inline要素が適用するエレメントがpureItemTypeであるか
	 *
	 *
	 * @param numetricNode
	 *            数値型のinlineXBRL要素（nonFraction, fraction）
	 * @param instance
	 *            インスタンス
	 * @return inline XBRL要素がpureItemTypeであるか
	 */
	private boolean isPureItemType(Element numetricNode, Instance instance) {
		boolean result = false;

		// A null declaration, from a missing name or an unknown concept, makes the result false.
		ElementDecl elementDecl = this.getElementDecl(numetricNode, instance);
		if (null != elementDecl) {
			String typeUri = elementDecl.getTypeNamespaceURI();
			String typeLocalpart = elementDecl.getTypeLocalName();

			// The type's namespace is compared with a fixed literal here, not with the context's
			// mapping.
			if ("http://www.xbrl.org/2003/instance".equals(typeUri)
					&& "pureItemType".equals(typeLocalpart)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * inline要素が適用するエレメントがpercentItemTypeであるか
	 *
	 *
	 * @param numetricNode
	 *            数値型のinlineXBRL要素（nonFraction, fraction）
	 * @param instance
	 *            インスタンス
	 * @return inline XBRL要素がpercentItemTypeであるか
	 */
	private boolean isPercentItemType(Element numetricNode, Instance instance) {
		boolean result = false;

		ElementDecl elementDecl = this.getElementDecl(numetricNode, instance);
		if (null != elementDecl) {
			String typeUri = elementDecl.getTypeNamespaceURI();
			String typeLocalpart = elementDecl.getTypeLocalName();

			// The namespace bound to "uk-types" in the context is the one that qualifies.
			if (this.context.getNamespaceURI("uk-types")
					.equals(typeUri)
					&& "percentItemType".equals(typeLocalpart)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * inline要素が適用するエレメント宣言を返す
	 *
	 *
	 * @param numetricNode
	 *            数値型のinlineXBRL要素（nonFraction, fraction）
	 * @param instance
	 *            インスタンス
	 * @return inline XBRL要素の適用エレメント宣言（エレメント宣言が存在すれば）
	 */
	private ElementDecl getElementDecl(Element numetricNode, Instance instance) {
		ElementDecl result = null;

		String name = numetricNode.getAttributeNS(null, "name");
		if (!this.helper.isNullOrEmpty(name)) {
			// The name attribute is a prefixed name. Its prefix is resolved through XMLUtils using
			// the fact element, so the same prefix can map differently in different documents.
			String prefix = XMLUtils.getNamespacePrefix(name);
			String localPart = XMLUtils.getLocalName(name);

			String namespaceURI = XMLUtils.getNamespaceURI(numetricNode, prefix);
			// The concept is looked up in the taxonomy set of the built instance, so this works
			// only after createInstance has succeeded.
			result = instance.getTaxonomySet().getElementDecl(namespaceURI, localPart);
		}

		return result;
	}

	/**
	 * inline要素の後にパーセント記号が続くかどうかのチェック。
	 *
	 *
	 * @param numetricNode
	 *            数値型のinlineXBRL要素（nonFraction, fraction）
	 * @return 後にパーセント記号が続くなら<code>true</code>
	 */
	private boolean isFollowedByPercentSign(Element numetricNode) {
		boolean result = false;

		if (null == numetricNode) {
			return false;
		}

		Node nextSibling = numetricNode;
		while ((nextSibling = nextSibling.getNextSibling()) != null) {
			String grandTextNodeValue = null;

			if (Node.TEXT_NODE == nextSibling.getNodeType()
					|| Node.CDATA_SECTION_NODE == nextSibling.getNodeType()) {
				grandTextNodeValue = XMLUtils.getString(nextSibling);
			} else if (Node.ELEMENT_NODE == nextSibling.getNodeType()) {
				Element grand = (Element) nextSibling;

				String instanceNamespaceUri = this.context.getNamespaceURI("ix");

				if (instanceNamespaceUri.equals(grand.getNamespaceURI())) {
					// ixに関係するエレメントの場合、処理としては抜け、falseとする。
					return result;
				}

				try {
					String _percentSign = this.getPercentSign(grand);
					grandTextNodeValue = _percentSign;
				} catch (IllegalStateException e) {
					// ixに関係するエレメントの場合、処理としては抜け、falseとする。
					return result;
				}
			}

			if (null != grandTextNodeValue) {
				if (grandTextNodeValue.trim().length() > 0) {
					if (grandTextNodeValue.trim().startsWith("%")) {
						result = true;
					}

					return result;
				}
			}
		}

		return result;
	}

	private String getPercentSign(Element numetricNode)
			throws IllegalStateException {
		if (null == numetricNode) {
			return null;
		}

		String grandTextNodeValue = null;
		Node nextSibling = numetricNode.getFirstChild();

		if (null == nextSibling) {
			return null;
		}

		do {
			if (Node.ELEMENT_NODE == nextSibling.getNodeType()) {
				Element grand = (Element) nextSibling;

				String instanceNamespaceUri = this.context.getNamespaceURI("ix");

				if (instanceNamespaceUri.equals(grand.getNamespaceURI())) {
					// ixに関係するエレメントの場合、呼び出し元に通知する。
					throw new IllegalStateException();
				}

				// 再帰
				grandTextNodeValue = this.getPercentSign(grand);
			} else if (Node.TEXT_NODE == nextSibling.getNodeType()
					|| Node.CDATA_SECTION_NODE == nextSibling.getNodeType()) {
				grandTextNodeValue = XMLUtils.getString(nextSibling);
			}

			if (null != grandTextNodeValue) {
				if (grandTextNodeValue.trim().length() > 0) {
					return grandTextNodeValue;
				} else {
					grandTextNodeValue = null;
				}
			}
		} while ((nextSibling = nextSibling.getNextSibling()) != null);

		return grandTextNodeValue;
	}

	/**
	 * 14301 validationチェックを実行する。
	 * identifier要素のscheme属性が"http://www.companieshouse.gov.uk/"であるか。
	 *
	 * <p>
	 * 14401 validationチェックを実行する。
	 * CRNが正規表現にマッチしているかチェック。エラーの場合は、該当するcontextのidを纏めて出力。
	 * </p>
	 *
	 * @param doms
	 *            inline XBRL文書のSource
	 * @return 最後に調べたidentifier要素のCRNが正常な場合、真になる
	 */
	private boolean check14301and14401(DOMSource doms) {
		boolean result14401 = true;

		Document doc = (Document) doms.getNode();
		String sysId = doms.getSystemId();

		ArrayList notGovUkElem = new ArrayList();
		ArrayList illegalFormatElem = new ArrayList();

		NodeList target = doc.getElementsByTagNameNS(this.context
				.getNamespaceURI("xbrli"),
				"identifier");
		int targetNum = target.getLength();
		for (int i = 0; i < targetNum; i++) {
			Element id = (Element) target.item(i);
			// The identifier is expected to sit inside an entity within a context. Its grandparent
			// is then the context whose id is reported.
			Node parent = id.getParentNode().getParentNode();

			String schemeValue = id.getAttributeNS(null, "scheme");
			// The comparison is an exact string match, so a missing trailing slash or a different
			// letter case fails 14301.
			if (!"http://www.companieshouse.gov.uk/".equals(schemeValue)) {
				notGovUkElem.add(parent);
			}

			// Only the first child is examined. An empty identifier, or one whose first child is a
			// comment, is counted as invalid.
			Node child = id.getFirstChild();

			if (null != child && Node.TEXT_NODE == child.getNodeType()) {
				String crn = (child.getNodeValue()).trim();

				if (crn == null) {
					result14401 = false;
					illegalFormatElem.add(parent);
				} else {
					int patternNum = CRN_PATTERNS.length;
					// Pattern.matches requires the whole string to match. For example, "12345678"
					// matches the first pattern, "AB123456" the second, and "1234567" neither.
					for (int l = 0; l < patternNum; l++) {
						if (Pattern.matches(CRN_PATTERNS[l], crn)) {
							// The flag is overwritten for every identifier, so the returned value
							// reflects only the last one examined.
							result14401 = true;
							break;
						} else {
							result14401 = false;
						}
					}

					if (!result14401) {
						illegalFormatElem.add(parent);
					}
				}
			}
			// 先頭の子ノードがテキストでなければ、値がないものとしてエラーにする。
			else {
				result14401 = false;
				illegalFormatElem.add(parent);
			}
		}

		int wrongSchemeNum = notGovUkElem.size();

		if (wrongSchemeNum > 0) {
			// エラーがあった場合のみ、IDをとった順にカンマを挟んで連ねて出力
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < wrongSchemeNum; i++) {
				// The argument lists the id attributes of the offending contexts, comma-separated.
				String identifierVal = ((Element) notGovUkElem.get(i))
						.getAttributeNS(null, "id");
				sb.append(identifierVal);

				if (i < wrongSchemeNum - 1) {
					sb.append(",");
				}
			}

			String[] args = { sb.toString() };
			// ハンドラに設定
			this.helper.reportError(14301, args,
					notGovUkElem.toArray(new Node[0]), sysId, 1);
		}

		// A context is listed once for each of its invalid identifiers, so it can appear more than
		// once.
		int illegalCrn = illegalFormatElem.size();
		if (illegalCrn > 0) {
			// エラーがあった場合のみ、IDをとった順にカンマを挟んで連ねて出力
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < illegalCrn; i++) {
				String identifierVal = ((Element) illegalFormatElem.get(i))
						.getAttributeNS(null, "id");
				sb.append(identifierVal);

				if (i < illegalCrn - 1) {
					sb.append(",");
				}
			}

			String[] args = { sb.toString() };
			// ハンドラに設定
			this.helper.reportError(14401, args,
					illegalFormatElem.toArray(new Node[0]), sysId, 1);
		}

		return result14401;
	}

	/**
	 * 24601〜24605、34701 validationチェックを実行する。
	 *
	 * <p>
	 * 24601: ix:hidden要素内にuk-bus:XBRLDocumentAuthorGroupingタプルが存在するか。
	 * </p>
	 *
	 * <p>
	 * 24602: XBRLDocumentAuthorGroupingタプル内に、値を持つuk-bus:NameAuthor要素が存在するか。
	 * </p>
	 *
	 * <p>
	 * 24603: XBRLDocumentAuthorGroupingタプル内に、uk-bus:DescriptionOrTitleAuthor要素が存在するか。
	 * </p>
	 *
	 * <p>
	 * 24604: uk-bus:DescriptionOrTitleAuthor要素のテキスト値が、"Software"で
	 * ないか確認する。
	 * </p>
	 *
	 * <p>
	 * 24605: XBRLDocumentAuthorGroupingタプルが複数存在しないか確認する。
	 * </p>
	 *
	 * <p>
	 * 34701: 値を持つuk-bus:NameAuthor要素を通知する。
	 * </p>
	 *
	 * @param domsList
	 *            inline XBRL文書のSource配列
	 * @param instance
	 *            インスタンス
	 * @return インスタンスがない場合は偽、それ以外は真
	 */
	private boolean check24601to24605and34701(DOMSource[] domsList,
			Instance instance) {
		boolean valid = true;

		// instance生成ができない場合、ここでは、チェック出来ないので
		// スキップしたことをレポートする。
		if (null == instance) {
			for (int i = 0, n = domsList.length; i < n; i++) {
				String sysId = domsList[i].getSystemId();
				this.helper.reportSkipMessage(24601, sysId);
				this.helper.reportSkipMessage(24602, sysId);
				this.helper.reportSkipMessage(24603, sysId);
				this.helper.reportSkipMessage(24604, sysId);
				this.helper.reportSkipMessage(24605, sysId);
				this.helper.reportSkipMessage(34701, sysId);
			}

			return false;
		}

		// The tuple table maps ix:tuple elements to built tuples, and the nonNumeric table maps
		// ix:nonNumeric elements to built items.
		Hashtable tupleTable = this.inlineResultHandler.getTupleTable();
		Hashtable nonNumericTable = this.inlineResultHandler.getnonNumericTable();

		// XBRLDocumentAuthorGroupingタプル要素と、それを含む文書のsystemIdの対応表
		Hashtable authorSysIds = new Hashtable();

		// 34701の対象となる、値を持つuk-bus:NameAuthor要素
		ArrayList _nameAuthorsList = new ArrayList();
		// 24604の対象となる、値が"Software"でないuk-bus:DescriptionOrTitleAuthor要素
		ArrayList _descriptionOrTitleAuthorsList = new ArrayList();

		// The 20482 entries describe elements that reach a tuple through tupleRef. They are
		// searched separately below for each grouping tuple.
		ArrayList excs20482 = this.inlineErrorHandler
				.getInformationListByCode(20482);

		for (int i = 0, snum = domsList.length; i < snum; i++) {
			Document doc = (Document) domsList[i].getNode();
			String sysId = domsList[i].getSystemId();

			NodeList allHidden = doc.getElementsByTagNameNS(
					this.context.getNamespaceURI("ix"),
					"hidden");

			if (allHidden.getLength() > 0) {
				// Only the first ix:hidden of each document is searched for grouping tuples.
				Element hiddenEl = (Element) allHidden.item(0);

				NodeList tuples = hiddenEl.getElementsByTagNameNS(
						this.context.getNamespaceURI("ix"),
						"tuple");

				// This is the prefix bound to the uk-bus namespace at the hidden element. A
				// document without one is skipped entirely, so its tuples count neither toward
				// 24601 nor toward 24605.
				String ukBusinessTupleNsPrefix = XMLUtils
						.getNamespacePrefix(hiddenEl,
								this.context.getNamespaceURI("uk-bus"));

				if (null == ukBusinessTupleNsPrefix) {
					continue;
				}

				ArrayList xbrlDocGroupingFileLevelTags = new ArrayList();

				for (int j = 0, tnum = tuples.getLength(); j < tnum; j++) {
					Element tupleEl = (Element) tuples.item(j);

					String name = tupleEl.getAttributeNS(null, "name");

					if (!this.helper.isNullOrEmpty(name)) {
						name = name.trim();
						// Matching is on the prefixed name text, so a tuple written with another
						// prefix for the same namespace is not found.
						if (name
								.equals(ukBusinessTupleNsPrefix
										+ ":"
										+ "XBRLDocumentAuthorGrouping")) {
							xbrlDocGroupingFileLevelTags.add(tupleEl);
							// Keys are tuple elements, so the table's size equals the number of
							// grouping tuples across all documents.
							authorSysIds.put(tupleEl, sysId);
						}
					}
				}

				for (int j = 0, lnum = xbrlDocGroupingFileLevelTags.size(); j < lnum; j++) {
					ArrayList authorNames = new ArrayList();
					ArrayList langStrings = new ArrayList();
					Element rootTagElem = (Element) xbrlDocGroupingFileLevelTags.get(j);

					// タプルオブジェクトが作られている場合のみ、子要素を調べる
					Tuple xbrldocgrp = (Tuple) tupleTable.get(rootTagElem);

					// Only tuples the processor actually built are inspected for child items here.
					// The tupleRef children are handled separately below.
					if (null != xbrldocgrp) {
						InstanceElementList iel = xbrldocgrp.getChildren();

						for (int k = 0, xnum = iel.size(); k < xnum; k++) {
							InstanceElement ie = iel.get(k);

							if (ie instanceof NonNumericItem) {
								NonNumericItem nnpg = (NonNumericItem) ie;
								ElementDecl ed = nnpg.getElementDecl();

								// Child items are matched by the namespace and name of their
								// declaration, unlike the prefixed-name test used for the tupleRef
								// elements.
								if (null != ed
										&& this.context.getNamespaceURI("uk-bus")
												.equals(ed.getNamespace())
										&& "NameAuthor"
												.equals(ed.getName())) {
									String nvalue = nnpg.getSpecifiedValue();

									if (!this.helper.isNullOrEmpty(nvalue)) {
										// 対応するix:nonNumeric要素を探す
										Element ref = null;

										// The nonNumeric table is searched by identity of its
										// values to find the inline element that produced this
										// item.
										Set rentries = nonNumericTable.entrySet();
										for (Iterator reit = rentries.iterator(); reit.hasNext();) {
											Map.Entry authorNameRefPair = (Map.Entry) reit
													.next();
											if (nnpg == authorNameRefPair
													.getValue()) {
												ref = (Element) authorNameRefPair
														.getKey();

												authorNames.add(ref);
												break;
											}
										}

										_nameAuthorsList.add(ref);
									}
								}
								else if (null != ed
										&& this.context.getNamespaceURI("uk-bus")
												.equals(ed.getNamespace())
										&& "DescriptionOrTitleAuthor"
												.equals(ed.getName())) {
									// 対応するix:nonNumeric要素を探す
									Element ref = null;

									Set rentries = nonNumericTable.entrySet();
									for (Iterator reit = rentries.iterator(); reit.hasNext();) {
										Map.Entry authorNameRefPair = (Map.Entry) reit.next();
										if (nnpg == authorNameRefPair.getValue()) {
											ref = (Element) authorNameRefPair.getKey();

											langStrings.add(ref);
											break;
										}
									}

									// The comparison is exact and case-sensitive, so "software" or
									// " Software" is still flagged for 24604.
									String descriptionOrTitleAuthor = nnpg.getSpecifiedValue();
									if (!"Software".equals(descriptionOrTitleAuthor)) {
										// 24604の対象
										_descriptionOrTitleAuthorsList.add(ref);
									}
								}
							}
						}
					}

					// インスタンス生成時に20482番で通知された要素のうち、
					// このタプルに属するものを調べる。
					for (int k = 0, xnum = excs20482.size(); k < xnum; k++) {
						InlineXBRLException iexp = (InlineXBRLException) excs20482
								.get(k);

						Object[] objs = iexp.getSupplementObjects();

						if (null != objs) {
							// Only entries with exactly three supplement objects are considered.
							// Index 0 is compared by identity with this grouping tuple.
							if (objs.length == 3) {
								// objs[0] - タプル要素
								// objs[2] - タプルに属する要素

								if (rootTagElem == ((Element) objs[0])) {
									Element anotherElem = (Element) objs[2];

									if (null != anotherElem) {
										String anotherElemName = anotherElem
												.getAttributeNS(null, "name");

										if (!this.helper.isNullOrEmpty(anotherElemName)) {
											// The element's name is trimmed and compared with the
											// uk-bus prefix found at the hidden element.
											if (anotherElemName
													.trim()
													.equals(ukBusinessTupleNsPrefix
															+ ":"
															+ "NameAuthor")) {
												Node objValNode = anotherElem
														.getFirstChild();

												// The value is read only when the first child is a
												// text node. A NameAuthor without such text counts
												// neither for 34701 nor for 24602.
												if (null != objValNode
														&& Node.TEXT_NODE == objValNode.getNodeType()) {
													String nodeValue = objValNode
															.getNodeValue()
															.trim();

													if (!this.helper
															.isNullOrEmpty(nodeValue)) {
														_nameAuthorsList
																.add(anotherElem);
													}
												}
											} else if (anotherElemName
													.trim()
													.equals(ukBusinessTupleNsPrefix
															+ ":"
															+ "DescriptionOrTitleAuthor")) {
												// A DescriptionOrTitleAuthor counts toward 24603
												// even without text, but 24604 applies only when its
												// first child is text other than "Software".
												langStrings
														.add(anotherElem);

												Node objValNode = anotherElem
														.getFirstChild();
												if (null != objValNode
														&& Node.TEXT_NODE == objValNode.getNodeType()) {
													String nodeValue = objValNode
															.getNodeValue()
															.trim();
													if (!"Software".equals(nodeValue)) {
														// 24604の対象
														_descriptionOrTitleAuthorsList
																.add(anotherElem);
													}
												}
											}
										}
									}
								}
							}
						}
					}

					// Each grouping tuple without a non-empty NameAuthor gets its own 24602 report
					// against the document that holds it.
					if (authorNames.size() < 1) {
						// 24602 発見。
						Object[] tupleNode = new Object[]{rootTagElem};
						this.helper.reportError(24602, null, tupleNode,
								sysId, 2);
					}

					if (langStrings.size() < 1) {
						// 24603 発見
						Object[] tupleNode = new Object[]{rootTagElem};
						this.helper.reportError(24603, null, tupleNode,
								sysId, 2);
					}
				}
			}
		}

		// When no grouping tuple is found in any document, 24601 is reported once for each
		// document.
		if (authorSysIds.isEmpty()) {
			for (int i = 0, n = domsList.length; i < n; i++) {
				String sysId = domsList[i].getSystemId();

				// 24601 発見
				this.helper.reportError(24601, null, null, sysId, 2);
			}
		} else {
			// 24605のためのチェック

			Set tupleRootSet = authorSysIds.keySet();
			int trsnum = tupleRootSet.size();
			// Two or more grouping tuples across the set trigger 24605, even if they sit in
			// different documents. Each document holding any of them gets one report listing its
			// own tuples.
			if (trsnum > 1) {
				for (int i = 0, n = domsList.length; i < n; i++) {
					String sysId = domsList[i].getSystemId();

					ArrayList tupleRoots = new ArrayList();

					for (Iterator it = tupleRootSet.iterator(); it.hasNext();) {
						Element tupleRoot = (Element) it.next();

						String refSysId = (String) authorSysIds.get(tupleRoot);
						// Tuples are assigned to a document by the system id recorded when they
						// were found.
						if (sysId.equals(refSysId)) {
							tupleRoots.add(tupleRoot);
						}
					}

					if (tupleRoots.size() > 0) {
						// 文書内のタプルをまとめて通知する。
						this.helper.reportError(24605, null,
								tupleRoots.toArray(new Object[0]), sysId, 2);
					}
				}
			}

			// 24604 and 34701 are reported one element at a time, each against the document that
			// owns the element.
			for (int i = 0, n = domsList.length; i < n; i++) {
				String sysId = domsList[i].getSystemId();

				Document doc = (Document) domsList[i].getNode();

				if (_descriptionOrTitleAuthorsList.size() > 0) {
					for (int j = 0, l = _descriptionOrTitleAuthorsList.size(); j < l;) {
						Element el = (Element) _descriptionOrTitleAuthorsList
								.get(j);

						// A reported element is removed and l is decremented without advancing j,
						// so j points at the next unseen element. Example: [a1,b1,a2] for document
						// A reports a1, keeps j at b1, then moves on to report a2.
						if (doc == el.getOwnerDocument()) {
							String value = this.helper.getElementContent(el);

							String[] args = {value};

							this.helper.reportError(24604, args,
									new Object[]{el}, sysId, 2);

							// 通知済みの要素は以降の文書で扱わない
							_descriptionOrTitleAuthorsList.remove(j);

							l--;
							continue;
						}

						j++;
					}
				}

				if (_nameAuthorsList.size() > 0) {
					// The same remove-and-continue walk handles the NameAuthor elements for 34701.
					for (int j = 0, l = _nameAuthorsList.size(); j < l;) {
						Element el = (Element) _nameAuthorsList.get(j);

						if (doc == el.getOwnerDocument()) {
							String value = this.helper.getElementContent(el);

							String[] args = { value };

							this.helper.reportError(34701, args,
									new Object[]{el}, sysId, 3);

							_nameAuthorsList.remove(j);

							l--;

							continue;
						}

						j++;
					}
				}
			}
		}

		return valid;
	}

	/**
	 * 20601 validationチェックを実行する。
	 *
	 * <p>
	 * 先頭のinline XBRL文書と同じディレクトリに、渡されたSource群に
	 * 含まれないファイルが存在しないか調べる。
	 * </p>
	 *
	 * @param doms
	 *            inline XBRL文書のSource配列
	 * @return 正常な場合はチェック結果が真になる
	 * @throws HMRCiXBRLValidationException
	 *             URIの解析などに失敗し、チェックを継続できない場合
	 */
	private boolean check20601(DOMSource[] doms)
			throws HMRCiXBRLValidationException {
		boolean result = true;

		// The first document fixes the directory to scan, so an empty array cannot be handled
		// here.
		String sysId = doms[0].getSystemId();

		// DOMSourceは、空ではない想定。
		String mainDocUri = sysId;
		// The unescaped system id is treated as a file path, and its parent directory is the one
		// scanned.
		String mainDocPath = URIUtils.getUnescapedSystemId(mainDocUri);

		File caramelbox = new File(mainDocPath).getParentFile();

		// With no parent directory, or one that does not exist, the check is reported as skipped
		// instead of failing.
		if (null == caramelbox || !caramelbox.exists()) {
			this.helper.reportSkipMessage(20601, sysId);
			return false;
		}

		URI curi = null;
		try {
			// A malformed system id is reported as 5998 and the returned exception is thrown.
			// validate_sub then adds 40002 and rethrows.
			curi = new URI(sysId);
		} catch (URISyntaxException e) {
			throw this.helper.reportError(5998,
					new String[]{e.getMessage()}, new Object[]{e}, sysId, 5);
		}

		// A relative system id cannot be compared with absolute file paths, so the check is
		// skipped.
		if (!curi.isAbsolute()) {
			this.helper.reportSkipMessage(20601, sysId);
			return false;
		}

		ArrayList knownDocuments = new ArrayList();
		for (int i = 0, n = doms.length; i < n; i++) {
			URI uri = null;
			try {
				uri = new URI(doms[i].getSystemId());
			} catch (URISyntaxException e) {
				throw this.helper.reportError(5998,
						new String[]{e
							.getMessage()}, new Object[]{e}, sysId, 5);
			}

			// Absolute ids are normalized with toAbsoluteURIString so they can match the escaped
			// absolute form of each directory file. Relative ids are stored as given.
			if (uri.isAbsolute()) {
				knownDocuments.add(URIUtils.toAbsoluteURIString(doms[i].getSystemId()));
			} else {
				knownDocuments.add(doms[i].getSystemId());
			}
		}

		ArrayList unknownDocUrls = new ArrayList();

		// Only the directory's direct children are compared. Subdirectories and their contents are
		// ignored.
		File[] subfiles = caramelbox.listFiles();
		for (int i = 0, n = subfiles.length; i < n; i++) {
			if (!subfiles[i].isDirectory()) {
				try {
					// エスケープした絶対URI文字列に揃えて比較する。
					if (!knownDocuments.contains(URIUtils.toEscapedAbsoluteURIString(subfiles[i].getAbsolutePath()))) {
						// 20601 発見
						result = false;
						// The absolute file path, not its URI form, is kept for the report.
						unknownDocUrls.add(subfiles[i].getAbsolutePath());
					}
				} catch (MalformedURLException e) {
					throw this.helper.reportError(5998,
							new String[]{e.getMessage()}, new Object[]{e},
							sysId, 5);
				} catch (UnsupportedEncodingException e) {
					throw this.helper.reportError(5998,
							new String[]{e.getMessage()}, new Object[]{e},
							sysId, 5);
				}
			}
		}

		int unknownDocNum = unknownDocUrls.size();
		if (unknownDocNum > 0) {
			String caramelboxPath = caramelbox.getAbsolutePath();

			StringBuffer fnames = new StringBuffer();

			for (int i = 0, l = unknownDocNum; i < l; i++) {
				String filename = (String) unknownDocUrls.get(i);
				fnames.append(filename);
				if (i < l - 1) {
					fnames.append(",");
				}
			}

			String filenameRefer = fnames.toString();

			// The argument is the directory path. The unmatched file paths go in as the related
			// objects, and the report is attributed to the directory rather than to a document's
			// system id.
			String[] args = {caramelboxPath};
			this.helper.reportError(20601, args,
					unknownDocUrls.toArray(new String[0]), caramelbox.getAbsolutePath(), 2);
		}

		return result;
	}
}
