/*
 * Turns a validation-settings XML tree into nested ValidationConfigProperties. Subclasses supply
 * the input, the system ID and unmarshal, which parses the document and calls unmarshalSub with
 * the root element, a fresh properties object and an empty set of names. unmarshalSub walks the
 * child elements recursively and fills properties, arrays, child property sets, sections, error
 * messages and queries. It follows import elements by parsing the referenced file relative to
 * getSystemId. Each problem is recorded as a string in readErrors instead of being thrown; marshal
 * does nothing.
 */
package com.belnonex.xml.xbrl.validation.util.property;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.ConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XMLから検査設定を読み書きするためのクラスです。
 */
public abstract class XMLValidationConfigPropertiesMarshaler implements
		ConfigPropertiesMarshaler {

	/**
	 * Maps a child properties name to the name of the boolean property that enables it;
	 * isEnableProperties consults it.
	 */
	private Map processMap;
	/**
	 * Every unmarshalSub call appends here and nothing clears the list, so getErrorCount covers
	 * all reads done by this instance.
	 */
	private List readErrors;

	public XMLValidationConfigPropertiesMarshaler() {
		processMap = ValidationConfigPropertiesConstants.PROCESS_MAP;
		readErrors = new ArrayList();
	}

	/**
	 * 検査設定読み込み時のエラー数を返します。
	 * @return 検査設定読み込み時のエラー数
	 */
	public int getErrorCount() {
		return readErrors.size();
	}
	
	protected List getReadErrors() {
		return readErrors;
	}	
	

	/**
	 * Writing is not implemented; the call returns without output.
	 */
	public void marshal(ConfigProperties config) throws MarshalException {
	}

	/**
	 * UnMarshal処理を行う。{@link #unmarshalSub}を利用すること。
	 */
	public abstract ConfigProperties unmarshal() throws MarshalException;

	/**
	 * UnMarshal処理のサポートをする。
	 * @param e 処理対象の要素
	 * @param prop 処理時のプロパティ（再帰時は子）
	 * @param importPropNames 複数読み込み抑止のためのプロパティ名セット
	 */
	protected void unmarshalSub(Element e, ValidationConfigProperties prop,
			Set importPropNames) {
		// The name is set from every element passed in, including queryList elements and import
		// wrappers; DOM getAttribute gives an empty string when the attribute is absent.
		prop.setName(e.getAttribute("name"));
		NodeList nodeList = e.getChildNodes();
		int nodeListLength = nodeList.getLength();
		for (int nodeListIndex = 0; nodeListIndex < nodeListLength; ++nodeListIndex) {
			Node node = nodeList.item(nodeListIndex);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// The parent's local name decides how a child is read: under properties, the
				// child's own name picks the branch; under queryList, only queryInfo children
				// count; children of any other element are skipped.
				if (e.getLocalName().equals("properties")) {//プロパティ情報の読み込み
					if (node.getLocalName().equals("property")) {
						//単一の値
						Element pe = (Element) node;
						String propName = pe.getAttribute("name");
						String propValue = pe.getAttribute("value");
						if (isNullOrEmpty(propName)) {
							readErrors.add("No name property is exist.[node="
									+ node.getLocalName() + ",value=" + propValue
									+ "]");
						} else {
							// An empty value attribute is stored as null.
							if (isNullOrEmpty(propValue)) {
								propValue = null;
							}
							// When the name already holds a value, the clash is reported and the
							// first value is kept.
							if (prop.getPropertyObject(propName) != null) {
								readErrors.add("Same name property is exist.[node="
										+ node.getLocalName()
										+ ",name="
										+ propName
										+ ",value=" + propValue + "]");

							} else {
								prop.setProperty(propName, propValue);
							}
						}
					} else if (node.getLocalName().equals("arrayProperty")) {
						//配列の値
						Element pe = (Element) node;
						String propName = pe.getAttribute("name");
						// getElementsByTagName matches all descendants, not just direct children.
						// Empty value elements become null entries so positions are kept, e.g. a,
						// empty, b gives {a, null, b}.
						NodeList valueNdList = pe
								.getElementsByTagName("value");
						List values = new ArrayList();
						int nodenum = valueNdList.getLength();
						for (int i = 0; i < nodenum; i++) {
							Element ve = (Element) valueNdList.item(i);
							String propValue = XMLUtils.getElementContent(ve);
							if(propValue.length() > 0) {
								values.add(propValue);
							} else {
								//空の値はnullとする。
								values.add(null);
							}
						}
						if (prop.getPropertyObject(propName) != null) {
							readErrors.add("Same name property is exist.[node="
									+ node.getLocalName() + ",name=" + propName
									+ "]");
						} else {
							prop.setProperty(
									propName,
									(String[]) values
											.toArray(new String[] {}));
						}
					} else if (node.getLocalName().equals("properties")) {
						//プロパティ配列
						Element se = (Element) node;
						String propertiesName = se.getAttribute("name");

						// A disabled child is skipped together with everything inside it.
						if (isEnableProperties(propertiesName, prop)) {// 無効な項目は処理しない。
							ValidationConfigProperties vp = prop
									.getValidationConfigChild(propertiesName);
							// A name other than errorMessages or targetSections is an error only
							// when it was already added to importPropNames and the current object
							// has no child of that name. For example, foo repeated under the same
							// parent merges into the existing child, but foo appearing again under
							// another parent is reported. The common keys short-circuit before
							// add, so they are never recorded.
							if (!isCommonKey(propertiesName)
									&& (!importPropNames.add(propertiesName))
									&& (vp == null)) {
								//複数読み込み抑止
								//errorMessages, targetSectionsは複数読み込みを許容する。
								readErrors.add("Duplicate properties are exist.[name="
										+ propertiesName + "]");
							} else {
								if (vp == null) {
									vp = new ValidationConfigProperties();
									prop.addChild(propertiesName, vp);
								}
								unmarshalSub(se, vp, importPropNames);
							}
						}
					} else if (node.getLocalName().equals("section")) {
						//検査情報の判定のみ
						Element pe = (Element) node;
						// A missing or empty check attribute means true, and true or false match
						// in any case; any other value is reported and the section is skipped
						// through continue.
						String sectionValue = pe.getAttribute("check");
						String sectionName = XMLUtils.getElementContent(pe);
						if (isNullOrEmpty(sectionName)) {
							readErrors.add("Value is missing.["
									+ node.getLocalName() + "]");
						} else {
							boolean b;
							if (isNullOrEmpty(sectionValue)) {
								b = true;
							} else if (Boolean.TRUE.toString().equalsIgnoreCase(
									sectionValue)) {
								b = true;
							} else if (Boolean.FALSE.toString()
									.equalsIgnoreCase(sectionValue)) {
								b = false;
							} else {
								readErrors.add("check attribute is invalid.[node="
										+ node.getLocalName()
										+ ",check="
										+ sectionValue + "]");
								continue;
							}
							// A duplicate section number keeps the first flag.
							if (!prop.setSection(sectionName, b)) {
								readErrors
										.add("Duplicate properties are exist.[name="
												+ sectionName
												+ ",value=" + b + "]");
							}
						}

					} else if (node.getLocalName().equals("error")) {
						Element pe = (Element) node;
						String sectionCode = pe.getAttribute("code");
						String sectionLang = pe.getAttribute("lang");
						String sectionMes = pe.getAttribute("message");
						if (isNullOrEmpty(sectionCode)) {
							readErrors
									.add("\"error\" element without code attribute is exist.[node="
											+ node.getLocalName()
											+ ",lang="
											+ sectionLang
											+ ",mes=" + sectionMes + "]");
						} else {
							if (isNullOrEmpty(sectionLang)) {
								// Locale.toString gives forms such as en_US, so messages without a
								// lang attribute are keyed by the JVM's default locale.
								sectionLang = Locale.getDefault().toString();	//言語未指定時はデフォルトロケール
							}
							if (isNullOrEmpty(sectionMes)) {
								sectionMes = null;
							}

							if (!prop.addErrorMessage(sectionCode,
									sectionLang, sectionMes)) {
								//国語を複数指定した場合は追加に成功するが、国語が重複する場合は追加に失敗する。
								readErrors
										.add("Duplicate properties are exist.[node="
												+ node.getLocalName()
												+ ",code="
												+ sectionCode
												+ ",lang="
												+ sectionLang
												+ ",mes="
												+ sectionMes + "]");
							}
						}
					} else if (node.getLocalName().equals("queryList")) {
						// The recursive call also sets prop's name from the queryList element's
						// own name attribute.
						unmarshalSub((Element) node, prop, importPropNames); //queryListは同じプロパティに読み込む
					} else if (node.getLocalName().equals("import")) {
						try {
							Element ie = (Element) node;
							String importFilePath = ie.getAttribute("path");
							if (isNullOrEmpty(importFilePath)) {
								readErrors
										.add("\"import\" element without path attribute is exist.");
							} else {
								File importFile = null;
								// An absolute URI is used directly as a file path; a relative one
								// is resolved against the folder of getSystemId.
								if (new URI(importFilePath).isAbsolute()) {
									importFile = new File(importFilePath);
								} else {
									String baseFilePath = URIUtils
											.getFolderPath(getSystemId());
									importFile = new File(baseFilePath,
											importFilePath);
								}
								DocumentBuilder docBuilder = XMLUtils
										.createDocumentBuilder();
								// 解析エラーは無視する
								docBuilder
										.setErrorHandler(new ErrorHandler() {
											public void warning(
													SAXParseException arg0)
													throws SAXException {
											}

											public void fatalError(
													SAXParseException arg0)
													throws SAXException {
											}

											public void error(
													SAXParseException arg0)
													throws SAXException {
											}
										});
								Document doc = docBuilder.parse(importFile);
								
								// 読み込んだ要素を現在の要素と同名の仮の親要素に入れて処理する
								Element innerSectionE = doc.getDocumentElement();
								// The imported root is moved under a temporary parent that has the
								// current element's local name, so the recursive call reads it as
								// a child of the same kind, e.g. a properties file imported inside
								// properties becomes a nested properties element. The wrapper has
								// no name attribute, so prop's name becomes empty.
								Element tempParentE = doc.createElementNS(null, e.getLocalName());
								tempParentE.appendChild(innerSectionE);

								unmarshalSub(tempParentE, prop, importPropNames);
								
							}
						} catch (Exception ex) {
							// Any failure, such as a bad URI, a missing file or a parse error,
							// becomes a read error, and processing goes on with the next sibling.
							readErrors.add(ex.getMessage());
						}
					}
				} else if (e.getLocalName().equals("queryList")
						&& node.getLocalName().equals("queryInfo")) {
					Element pe = (Element) node;
					String qname = null;
					String qdescription = null;
					String qquery = null;
					String qtype = null;
					int evalType = -1;
					// Each field takes the text of the first descendant with that tag name; a
					// missing field stays null.
					NodeList qNdList = pe.getElementsByTagName("name");
					if (qNdList.getLength() > 0) {
						Element qe = (Element) qNdList.item(0);
						qname = XMLUtils.getElementContent(qe);
					}
					qNdList = pe.getElementsByTagName("description");
					if (qNdList.getLength() > 0) {
						Element qe = (Element) qNdList.item(0);
						qdescription = XMLUtils.getElementContent(qe);
					}
					qNdList = pe.getElementsByTagName("query");
					if (qNdList.getLength() > 0) {
						Element qe = (Element) qNdList.item(0);
						qquery = XMLUtils.getElementContent(qe);
					}
					qNdList = pe.getElementsByTagName("type");
					if (qNdList.getLength() > 0) {
						Element qe = (Element) qNdList.item(0);
						qtype = XMLUtils.getElementContent(qe);
						// Only exactly empty or exist is accepted; any other type is set to null,
						// and the entry is then reported as incomplete.
						if (!qtype.equals("empty") && !qtype.equals("exist")) {
							qtype = null;
						}
					}
					if (isNullOrEmpty(qname) || isNullOrEmpty(qdescription)
							|| isNullOrEmpty(qquery) || isNullOrEmpty(qtype)) {
						readErrors.add("Imcompleted \"queryInfo\" element is exist.[name="
								+ qname
								+ ",description="
								+ qdescription
								+ ",query="
								+ qquery + ",type=" + qtype + "]");
					} else {
						// The return value is ignored, so a repeated query name is silently
						// dropped and the first definition is kept.
						prop.addQueryInfo(qname, qdescription, qquery, qtype);
					}
				}
			}
		}
	}

	/**
	 * These two names may appear several times and are merged into one child each.
	 */
	private boolean isCommonKey(String key) {
		if ("errorMessages".equals(key)) {
			return true;
		} else if ("targetSections".equals(key)) {
			return true;
		}
		return false;
	}

	private boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private boolean isEnableProperties(String propertiesName,
			ConfigProperties config) {
		// Names not in processMap are always processed. Otherwise the enabling flag is read from
		// properties already loaded into config, so only values set earlier in document order
		// count.
		if (!processMap.containsKey(propertiesName)) {
			//処理対象外の場合。デフォルトを無条件で処理
			return true;
		} else {
			String processPropName = (String) processMap.get(propertiesName);
			return config.getPropertyAsBoolean(processPropName);
		}
	}

	/**
	 * 検査設定の読み込み口を返します。
	 * @return 検査設定の読み込み口
	 * @exception IOException
	 */
	protected abstract InputStream getInputStream() throws IOException;

	/**
	 * 検査設定の書き込み口を返します。
	 * @return 検査設定の書き込み口
	 * @exception IOException
	 */
	protected abstract OutputStream getOutputStream() throws IOException;

	/**
	 * ストリームを自動的に閉じるかどうかを返します。
	 * @return ストリームを自動的に閉じるかどうか
	 */
	protected abstract boolean closeStreamAutomatically();

	/**
	 * 相対URIを構築する基本となるシステムIDを返します。
	 * @return システムID
	 */
	protected abstract String getSystemId();
}
