package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SEC EDGAR Filer Manual 6.5 に対するValidatorV39<br>
 * 
 */

public class EDGARManualValidatorV39 implements EDGARManualValidator {

	/** ISO 4217コード */
	private static final HashSet iso4217;

	/** 標準名前空間にUTR要素が含まれるかどうか */
	private boolean containsUTRElementInStandardNamespace;

	/** インスタンス文書のDOMインターフェイスに対するValidator */
	private EDGARManualDOMValidator domValidator;

	/** 標準スキーマを管理するマネージャ */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	/** 単位タイプレジストリを管理するマネージャ */
	private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV35(EDGARManualValidatorV39.iso4217);

	/** ResourceLinkFilter（ノーフィルター） */
	private ResourceLinkFilter resDoNothingFilter;

	/**
	 * 6.5.28～6.5.30 の妥当性を検証する。
	 * 
	 * @param inst
	 *            インスタンス
	 * @param checkFootnoteRole
	 *            6.5.28の有効/無効
	 * @param checkLocatorRole
	 *            6.5.29の有効/無効
	 * @param checkArcrole
	 *            6.5.30の有効/無効
	 * @return 妥当性検証ができれば<code>true</code>
	 */
	private boolean checkEM_6_5_28__31(Instance inst, boolean checkFootnoteRole,
			boolean checkLocatorRole, boolean checkArcrole, boolean checkOther) {

		// フラグが全て落ちていれば処理を行わずtrueを返却する
		if (!checkFootnoteRole && !checkLocatorRole && !checkArcrole && !checkOther)
			return true;

		boolean valid = true;

		FootnoteLink fnlink = inst.getFootnoteLink();

		// 起点となるAnchorを取得
		AnchorList anchorList = fnlink.getAnchors();

		HashSet errLocatorSet = new HashSet();
		HashSet errFootNotSet = new HashSet();
		int anchorSize = anchorList.size();
		// Anchor単位にループ
		for (int i = 0; i < anchorSize; ++i) {

			// LinkModelList関連を取得
			LinkModelList linkmodelList = fnlink.getResourceModels(anchorList.get(i), resDoNothingFilter, null, null, null, null);

			int linkModelSize = linkmodelList.size();
			for (int j = 0; j < linkModelSize; j++) {

				// LinkInformationを取得
				LinkInformation linkInfo = linkmodelList.get(j).getLinkInformation();

				// ExtendedLinkを取得
				linkInfo.getOwnerXLinkDecl();

				// ArcElementを取得
				Arc aArc = linkInfo.getArc();

				// LocatorElementを取得
				Locator srcLoc = linkInfo.getSrcLocator();
				Locator dstLoc = linkInfo.getDestLocator();

				String fromToString = srcLoc.getLabel() + " " + dstLoc.getLabel();

				// 6.5.28チェック
				if (checkFootnoteRole) {
					String s = dstLoc.getRole();
					// Only the exact footnote role passes. A missing role is shown as "(not
					// specified)" in the message.
					if (s == null || (s != null && !"http://www.xbrl.org/2003/role/footnote".equals(dstLoc.getRole()))) {
						valid = false;
						String role = "(not specified)";
						if (s != null)
							role = "'" + s + "'";
						String argv = "role : " + role + ", xlink:label : '" + srcLoc.getLabel() + "'";
						reportError("6.5.28", "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
								MessageCreator.createMessage("edgarManual.err6_5_28", new String[] {
								"http://www.xbrl.org/2003/role/footnote", argv }), new LinkModel[] { linkInfo.getOwnerLinkModel() },
								1);
					} // end if

				} // end if

				// 6.5.29チェック
				if (checkLocatorRole) {
					// Any role on the source locator is reported, whatever its value.
					if (srcLoc.getRole() != null) {
						valid = false;
						String argv = "role : '" + srcLoc.getRole() + "' xlink:label : '" + srcLoc.getLabel() + "'";
						reportError("6.5.29", "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
								MessageCreator.createMessage("edgarManual.err6_5_29", new String[] { argv }),
								new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
					} // end if
				} // end if

				// 6.5.30チェック
				if (checkArcrole) {
					String arcroleURI = aArc.getArcrole();

					// Arcrole が無い場合はチェックしない
					if (arcroleURI != null) {
						// An arcrole with no ArcroleType in the taxonomy set is not reported; only
						// an arcrole declared in a schema outside the standard set is.
						ArcroleType arcroleType = XWandUtils.getArcroleTypeByArcroleURI(inst.getTaxonomySet(), aArc.getArcrole());
		
						// Arcroleが、「XBRL Specification 2.1」・標準スキーマ以外の場合、エラーとする。
						if (arcroleType != null && !stdSchemaManager.isStandardTaxonomySystemId(arcroleType.getOwnerXMLSchema().getSystemId())) {
							String argv = "arcrole : '" + arcroleURI + " xlink:from :'" + srcLoc.getLabel() + "' xlink:to : '" + dstLoc.getLabel() + "'";
							reportError("6.5.30", "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
									MessageCreator.createMessage("edgarManual.err6_5_30", new String[] { argv }), new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
						} // end if
					} // end if
				} // end if
			} // end for (int j=0;j<linkModelSize;j++)
		} // end for (int i=0;i<anchorSize;++i)

		return valid;
	}

	/**
	 * 6.5.27 の妥当性を検証する
	 * 
	 * @param instance
	 *            インスタンス
	 * @return 妥当性検証ができれば<code>true</code>
	 */
	private boolean checkEM_6_5_27(Instance instance) {
		try {
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement results[] = domValidator.getInvalidFootnoteLinkChildElement();
			for (EDGARManualDOMValidator.InvalidFootnoteLinkChildElement result : results) {
				reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						MessageCreator.createMessage("edgarManual.err6_5_27", new String[] {
						result.getXLinkRole(), result.getElementName() }), new Object[] { instance }, 1);
			}
			// Each offending child element is reported, and the rule holds only when none were
			// found.
			return (results.length == 0);
		} catch (IOException e) {
			// A failure while reading the DOM is reported with no target object and counts as
			// invalid.
			reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(), null, 1);
			return false;
		}
	}

	/**
	 * 「6.5.32」を検証する。
	 * 
	 * @param instance
	 *            インスタンス
	 * @return 「[6.5.32]」の妥当性が確認されれば<code>true</code>、それ以外<code>false</code>
	 */
	private boolean checkEM_6_5_32(final Instance instance) {
		try {
			final EDGARManualDOMValidator.InvalidFootnoteLocHref[] results = domValidator.getInvalidFootnoteLocHrefs();
			for (final EDGARManualDOMValidator.InvalidFootnoteLocHref result : results) {
				reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
						MessageCreator.createMessage("edgarManual.err6_5_32", new String[] {
						result.getXLinkRole(), result.getHref() }), new Object[] { instance }, 1);
			}
			// Each href is reported, and the rule holds only when no offending href was found.
			return results.length == 0;
		} catch (IOException e) {
			reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(), null, 1);
			return false;
		} catch (SAXException e) {
			reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(), null, 1);
			return false;
		}
	}

	/**
	 * 6.5.33 を検証する.
	 * 
	 * @param instance
	 *            instance
	 * @return 妥当性検証ができれば <code>true</code>
	 */
	private boolean checkEM_6_5_33(Instance instance) {
		boolean isValid = true;

		// 未接続のLinkModelを取得
		XLinkDeclList decls = instance.getXLinkDecls();
		for (int i = 0, i_max = decls.size(); i < i_max; ++i) {
			XLinkDecl decl = decls.get(i);
			IsolatedLinkInformationList isolatedLinkInfo = decl.getIsolatedLinkInformationList();
			boolean isExist = false;

			if (isolatedLinkInfo.size() > 0) {
				List targetFootnotes = new ArrayList();
				isValid = false;

				// isExist makes "," appear only between entries, never before the first reported
				// footnote.
				String msg = "Unconnected footnotes : ";
				for (int j = 0, j_max = isolatedLinkInfo.size(); j < j_max; ++j) {
					// IsolatedLinkInformationからAnchorのResourceを参照する
					Anchor anchor = isolatedLinkInfo.get(j).getAnchor();
					if (anchor instanceof ResourceAnchor && ((ResourceAnchor) anchor).getResource().getResourceType() == 6) {
						Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
						// Empty footnotes are left out of the 6.5.33 report.
						if (footnote.getFootnoteElementsAsString().length() > 0) {
							if (isExist)
								msg += ",";
							String content = footnote.getFootnoteElementsAsString();
							// Long footnote text is cut for the message, so 250 characters become
							// the first 200 followed by "...".
							if (content.length() > 200) {
								content = content.substring(0, 200) + "...";
							}
							msg += " footnote '" + content + "'";
							isExist = true;
							targetFootnotes.add(footnote);
						}
					}
				}

				if (isExist) {
					reportError("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.",
							MessageCreator.createMessage("edgarManual.err6_5_33", new String[] { msg }),
							targetFootnotes.toArray(), 1);
				}
			}
		}
		return isValid;
	}

	/**
	 * 「6.5.34」を検証する。
	 */
	private boolean checkEM_6_5_34(Instance instance) {
		boolean isValid = true;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// A namespace-aware, validating parse is used so that the external DTD named in the
		// DOCTYPE, and its entity declarations, are processed.
		factory.setValidating(true);

		Document emptyDoc = null;

		try {
			DocumentBuilder parser = factory.newDocumentBuilder();
			// Warnings and errors are discarded so that validation problems in the placeholder
			// body do not stop the DTD from being read.
			parser.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) throws SAXException {
					// ignore
				}

				public void error(SAXParseException e) throws SAXException {
					// ignore
				}

				public void fatalError(SAXParseException e) throws SAXException {
					// ignore
				}
			});

			parser.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
					if (systemId != null) {
						// The DTD is looked up as a classpath resource under dtd/ by file name
						// alone. Returning null hands resolution back to the parser's default
						// handling of the system id.
						String path = "dtd/" + URIUtils.getFileName(systemId);
						InputStream stream = EDGARManualValidatorV39.class.getResourceAsStream(path);
						if (stream != null)
							return new InputSource(stream);
					}
					return null;
				}
			});

			StringBuffer contentBuffer = new StringBuffer();
			contentBuffer.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
			contentBuffer.append("<body/>");

			// The one-element document exists only to make the parser load edxhtml.dtd. Its entity
			// declarations are read from the doctype below, and the body itself is not checked.
			emptyDoc = parser.parse(new InputSource(new StringReader(contentBuffer.toString())));

		} catch (ParserConfigurationException e) {
			// ignore;
		} catch (SAXException e) {
			// ignore;
		} catch (IOException e) {
			// ignore;
		}

		// If the DTD could not be loaded, no entities are known, so 6.5.34 passes without looking
		// at any footnote.
		if (emptyDoc == null) {
			// ファイル取得できない場合はスキップ
			return true;
		}

		NamedNodeMap nodeEntities = emptyDoc.getDoctype().getEntities();

		XLinkDeclList decls = instance.getXLinkDecls();

		// チェック済みのfootnoteを保持
		Set footnoteCache = new HashSet();

		for (int i = 0, i_max = decls.size(); i < i_max; i = i + 1) {
			XLinkDecl decl = decls.get(i);

			// 全てのLinkInformationに存在するfootnoteについてチェックを行う
			LinkInformationList infoList = decl.getLinkInformationList();
			for (int j = 0, j_max = infoList.size(); j < j_max; ++j) {
				LinkInformation info = infoList.get(j);
				if (!(info.getOwnerLinkModel() instanceof ResourceLinkModel))
					continue;

				Resource resource = ((ResourceLinkModel) (info.getOwnerLinkModel())).getResource();
				if (footnoteCache.contains(resource) == false && resource.getResourceType() == 6) {
					// A footnote reached through several links, or through both a link and an
					// isolated anchor, is checked and reported only once.
					footnoteCache.add(resource);

					Footnote footnote = (Footnote) resource;
					// &= keeps checking the remaining footnotes after one fails.
					isValid &= checkFootnoteContent(instance, footnote, nodeEntities);
				}
			}

			// anchorからresourceを辿って未接続のfootnoteチェックを行う
			IsolatedLinkInformationList isolatedLinkInfo = decl.getIsolatedLinkInformationList();
			if (isolatedLinkInfo.size() > 0) {
				for (int j = 0, j_max = isolatedLinkInfo.size(); j < j_max; ++j) {
					Anchor anchor = isolatedLinkInfo.get(j).getAnchor();
					if (anchor instanceof ResourceAnchor) {
						ResourceAnchor ra = (ResourceAnchor) anchor;
						if (footnoteCache.contains(ra.getResource()) == false && ra.getResource().getResourceType() == 6) {
							Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
							footnoteCache.add(footnote);
							isValid &= checkFootnoteContent(instance, footnote, nodeEntities);
						}
					}
				}
			}
		}

		return isValid;
	}

	/** EDGAR Filer Manual 6.5 [6.5.35] チェック */
	private boolean checkEM_6_5_35(Instance instance) {

		boolean IsValidUTR = true;

		// インスタンス下の要素一覧を取得
		InstanceElementList elementList = instance.getDescendantsAndSelf((short) 2);

		// 標準名前空間にUTR要素が含まれるかどうかで報告レベルを切り替える
		int fLevel = containsUTRElementInStandardNamespace ? 1 : 2;

		for (int i = 0, i_max = elementList.size(); i < i_max; ++i) {
			// Every element returned for type 2 is cast to UserElement and NumericItem; any other
			// kind of element throws ClassCastException.
			ElementDecl elementDecl = ((UserElement) elementList.get(i)).getElementDecl();

			NumericItem item = (NumericItem) elementList.get(i);
			Unit unit = item.getUnit();
			if (unit == null) {
				// 単位が指定されていない場合はチェック対象外
				continue;
			}

			String unitId = unit.getId();
			String conceptref = getElementDeclQName(item.getElementDecl());
			// A missing context is shown as the text "null" in the message.
			String contextId = item.getContext() == null ? "null" : item.getContext().getId();
			String[] args = new String[] { conceptref, contextId, unitId, "" };
			Object[] targets = new Object[] { item };

			// 単位のチェック
			String errorMessage;
			// A non-null result is the reason text, placed as the fourth message argument.
			if ((errorMessage = UTRManager.isValidUnit(elementDecl, unit)) != null) {
				args[3] = errorMessage;

				reportError("6.5.35", "If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
						MessageCreator.createMessage("edgarManual.err6_5_35", args), targets, fLevel);
				IsValidUTR = false;
			}
		}

		return IsValidUTR;
	}

	/** EDGAR Filer Manual 6.5 [6.5.36] チェック */
	private boolean checkEM_6_5_36(Instance in) {
		boolean errorFlag = true;
		// A null instance passes with nothing reported.
		if (in != null) {
			UnitList elist = in.getUnits();
			for (int i = 0, i_max = elist.size(); i < i_max; ++i) {
				Unit unit = elist.get(i);
				// 割り算単位（xbrli:divide）
				if (unit.getUnitType() == 2) {
					Divide product = (Divide) unit;
					// The non-short-circuit & runs both sub-checks, so every over-long measure in
					// the denominator and the numerator is reported.
					errorFlag = errorFlag & checkEM_6_5_36_sub(unit, product.getDenominatorMeasures()) & checkEM_6_5_36_sub(unit, product.getNumeratorMeasures());
				} else if (unit.getUnitType() == 1) {
					Multiply mul = (Multiply) unit;
					errorFlag &= checkEM_6_5_36_sub(unit, mul.getMeasures());
				}
			}
		}
		return errorFlag;
	}

	/**
	 * EDGAR Filer Manual 6.5 [6.5.36] チェック
	 * 
	 */
	private boolean checkEM_6_5_36_sub(Unit unit, MeasureList mlist) {
		for (int i = 0, i_max = mlist.size(); i < i_max; ++i) {
			Measure msu = mlist.get(i);
			String u = msu.getLocalName();
			// The limit is on UTF-8 bytes, not characters: 70 characters that take three bytes
			// each come to 210 bytes.
			if (isStringExceedInUTF8ByteCount(u, 200)) {

				reportError("6.5.36", "The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
						MessageCreator.createMessage("edgarManual.err6_5_36", new String[] { unit.getId(), msu.getLocalName() }), new Unit[] { unit },
						1);
			}
		}
		return true;
	}

	/** EDGAR Filer Manual 6.5 [6.5.37] チェック */
	private boolean checkEM_6_5_37(Instance in) {
		boolean errorFlag = true;

		InstanceElementList numericItemList = in.getDescendantsAndSelf((short) 2);

		for (int i = 0, i_max = numericItemList.size(); i < i_max; ++i) {

			NumericItem numIt = (NumericItem) numericItemList.get(i);

			// 値と精度が指定され、精度がINFでない場合
			if (numIt.getSpecifiedValue() != null && numIt.getDecimals() != null && !"INF".equals(numIt.getDecimals())) {

				String v = numIt.getSpecifiedValue();

				boolean isProperDigits = true;

				int decimalPoint = v.indexOf('.');

				// 「.」が一番後ろにある場合、無視する。
				if (decimalPoint == v.length() - 1) {
					// Dropping a trailing point lets "1200." take the integer path, so decimals -2
					// is judged by its zeros instead of failing on the point.
					v = v.substring(0, v.length() - 1);
					decimalPoint = -1;
				}

				// decimals must be an integer string here; "INF" is excluded above, but any other
				// non-integer such as "abc" makes parseInt throw NumberFormatException, which this
				// method does not catch.
				int precision = Integer.parseInt(numIt.getDecimals());

				// 正の精度
				if (precision > 0) {
					// DOTがあり、小数部の桁数が精度より大きい場合
					if (decimalPoint != -1 && (v.length() - decimalPoint - 1) > precision) {
						// A positive decimals value caps the fraction digits: "1234.567" with
						// decimals 2 has 3 fraction digits and is reported, while "1234.5" passes.
						isProperDigits = false;
					}
				}
				// 負の精度
				else {
					// DOTがある場合（xxxx.yyy）
					if (decimalPoint != -1) {
						// When decimals is zero or negative, any decimal point is reported, so
						// "12.5" fails with decimals 0 or -2.
						isProperDigits = false;
					}
					// DOTが無い場合（xxxxyyy）
					else {
						// 末尾から連続する「0」の数（直前が「1」～「9」の場合のみ）
						int zeroCount = -1;
						// Counts the zeros after the last nonzero digit. If the scan meets a
						// character outside 0–9 first, or the value is all zeros, zeroCount stays
						// -1 and nothing is reported.
						for (int c = 0, c_max = v.length(); c < c_max; ++c) {
							char co = v.charAt(v.length() - c - 1);
							// 「0」の場合
							if (co == '0') {
								continue;
							}
							// 「1」～「9」の場合
							if (co >= '1' && co <= '9') {
								zeroCount = c;
							}
							break;
						}
						// "12300" with decimals -3 has 2 trailing zeros, fewer than 3, so a
						// nonzero digit would be read as zero and the fact is reported; "12000"
						// with -3 passes.
						if (zeroCount >= 0 && zeroCount < -precision) {
							isProperDigits = false;
						}
					}
				}

				if (!isProperDigits) {
					errorFlag = false;
					String conceptref = getElementDeclQName(numIt.getElementDecl());
					String cid = numIt.getContext() != null ? numIt.getContext().getId() : null;
					reportError("6.5.37", "The decimals attribute value must not cause non-zero digits in the fact value to be interpreted as zero.",
							MessageCreator
									.createMessage("edgarManual.err6_5_37", new String[] { conceptref, cid, numIt.getSpecifiedValue(), numIt.getDecimals() }),
							new Object[] { numIt }, 1);
				}
			}
		}
		return errorFlag;
	}

	/** EDGAR Filer Manual 6.5 [6.5.38] チェック */
	private boolean checkEM_6_5_38(Instance in) {
		boolean errorFlag = true;

		ContextList cList = in.getContexts();
		for (int i = 0, i_max = cList.size(); i < i_max; ++i) {
			Context cx = cList.get(i);

			// Periodが "forever" の場合はNG

			Period pe = cx.getPeriod();
			// NULLチェック
			if (pe != null) {
				if (pe.getPeriodType() == 2) {
					errorFlag = false;
					reportError("6.5.38", "Do not use element xbrli:forever in contexts.",
							MessageCreator.createMessage("edgarManual.err6_5_38", new String[] { cx.getId() }), new Object[] { cx },
							1);
				}
			}
		}
		return errorFlag;
	}

	/** 項目タイプperShareItemTypeのチェック */
	private boolean checkperShareItemType(Unit unit) {
		boolean perShareItemTypeflag = true;

		// 項目タイプがperShareItemTypeチェック
		if (unit.getUnitType() != 2)
			return false;
		// 1,割り算文字列⇒measures⇒割り算なら
		Divide divuni = ((Divide) unit);

		// 2,分子をチェック
		MeasureList numenum = divuni.getNumeratorMeasures();
		// 1.measuresの数は1でないと項目タイプがperShareItemTypeではない
		if (numenum.size() != 1)
			return false;
		// 2.measuresのnamespaceはhttp://www.xbrl.org/2003/iso4217の場合
		String namespaceli = numenum.get(0).getNamespaceURI();
		String localNameli = numenum.get(0).getLocalName();
		// The numerator must be exactly one measure in the iso4217 namespace whose local name is
		// in iso4217; for example, iso4217:USD over xbrli:shares passes when USD is in the set.
		if (!"http://www.xbrl.org/2003/iso4217".equals(namespaceli) || !checkiso4217(localNameli))
			return false;
		// 3,分母をチェック
		MeasureList denomenum = divuni.getDenominatorMeasures();
		if (denomenum.size() != 1)
			return false;
		String namespace2 = denomenum.get(0).getNamespaceURI();
		String localName2 = denomenum.get(0).getLocalName();
		// The denominator must be exactly one xbrli:shares measure, so iso4217:USD over xbrli:pure
		// fails.
		if (!"http://www.xbrl.org/2003/instance".equals(namespace2) || !"shares".equals(localName2))
			perShareItemTypeflag = false;

		return perShareItemTypeflag;
	}

	/** 項目タイプareaItemTypeのチェック */
	private boolean checkareaItemType(Unit unit) {
		boolean areaItemTypeflag = true;
		// 項目タイプがareaItemTypeチェック
		// 1,掛け算単位（xbrli:multiply）でなければ対象外
		if (unit.getUnitType() != 1)
			return false;
		Multiply mulliUni = ((Multiply) unit);
		MeasureList muliMesli = mulliUni.getMeasures();
		// 1.measuresの数は1でないと項目タイプがareaItemTypeではない
		if (muliMesli.size() != 1)
			return false;
		String localName = muliMesli.get(0).getLocalName();
		// Only the measure's local name is compared, not its namespace.
		if (!"sqft".equals(localName) && !"sqyd".equals(localName) && !"sqmi".equals(localName) && !"acre".equals(localName) && !"sqm".equals(localName)
				&& !"sqkm".equals(localName))
			return false;

		return areaItemTypeflag;
	}

	/** ISO 4217コードであるかをチェックする */
	private boolean checkiso4217(String localname) {
		// A null local name is never treated as a code.
		if (localname == null || !iso4217.contains(localname))
			return false;
		else
			return true;
	}
}
