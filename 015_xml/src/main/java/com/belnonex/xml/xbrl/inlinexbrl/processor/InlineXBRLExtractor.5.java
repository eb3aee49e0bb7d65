package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;
import com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831.TransformationFunctionSetSEC20150831;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionSet20110731;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630.TransformationFunctionSet20130630;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514.TransformationFunctionSet20140514;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20150226.TransformationFunctionSet20150226;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class InlineXBRLExtractor {

	/** プロパティ */
	private HashMap propertiesMap;
	
	private TransformationFunctionSet functionSet20110731 =
			new TransformationFunctionSet20110731();
	private TransformationFunctionSet functionSet20130630 =
			new TransformationFunctionSet20130630();
	private TransformationFunctionSet functionSet20140514 =
			new TransformationFunctionSet20140514();
	private TransformationFunctionSet functionSet20150226 =
			new TransformationFunctionSet20150226();
	private TransformationFunctionSet functionSetSEC20150831 =
			new TransformationFunctionSetSEC20150831();

	/**
	 * format属性の値（変換ルールの値）を格納するクラス
	 * <p>
	 * 名前空間URIとローカル名の組を保持する。
	 * prefixに対応するURIが取得できない場合はURIはnullとなる。
	 * 変換ルールとして認められない値の場合はローカル名がnullとなる。
	 */
	class FormatValue {

		/** フォーマット属性に指定された名前空間のprefixに対応するURI、又は取得できない場合はnull */
		String namespaceURI = null;

		/** フォーマット属性に指定された値のprefix以外の部分 */
		String localName = null;

		/**
		 * コンストラクタ
		 * @param namespaceURI フォーマット属性に指定された名前空間のprefixに対応するURI、又はnull
		 * @param localName フォーマット属性に指定された値のprefix以外の部分
		 */
		FormatValue(String namespaceURI, String localName) {

			this.namespaceURI = namespaceURI;
			this.localName = localName;
		}

		/**
		 * フォーマット属性の値を、URIが取得できた場合はURIとローカル名の組み合わせで、
		 * URIが取得できなかった場合はローカル名のみで文字列化して返す
		 * @return 文字列化したフォーマット属性の値
		 */
		String getString() {
			// A null local name gives null when there is no namespace, but "{uri}null" when there
			// is one, through string concatenation.
			String qname = this.localName;
			if (this.namespaceURI != null && this.namespaceURI.length() > 0) {
				qname =  "{" + this.namespaceURI + "}" + this.localName;
			}
			return qname;
		}

		/**
		 * 比較対象のフォーマット値が等しいかを判定して返す
		 * @param format 比較対象のフォーマット属性
		 * @return 等しければtrue、等しくなければfalse
		 */
		boolean equals(FormatValue format) {
			// This overloads rather than overrides Object.equals, so HashMap and other collection
			// lookups do not call it. Two values that both stringify to null count as equal.
			if (this.getString() != null && this.getString().equals(format.getString())) {
				return true;
			} else if (this.getString() == null && format.getString() == null) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * name属性の値からユーザ要素を作成して返す
	 * @param document 作成対象のXBRLインスタンス文書のDOM
	 * @param element ix:nonNumeric又はix:nonFractionの要素
	 * @return ユーザ要素
	 */
	private Element createUserElement(Document document, Element element)
			throws InlineXBRLException {

		//### name属性の抜き出し
		String qname = element.getAttributeNS(null, "name");
		if (qname != null && qname.length() == 0) {
			// 空の場合は後のチェックでエラーとするのでここでは処理しない
		}
		// Without a colon the prefix is empty, so the default namespace in scope supplies the URI.
		int iColon = qname.indexOf(':');
		String prefix;
		if (iColon == -1) {
			prefix = "";
		} else {
			prefix = qname.substring(0, iColon);
		}
		// The namespace check runs before the empty-name check below.
		String namespaceURI = XMLUtils.getNamespaceURI(element, prefix);
		if (namespaceURI == null) {
			String[] errorInfo = { element.getLocalName(), qname };
			Object[] replacementObj = { element };
			String[] msg = this.createErrorMessage(element, errorInfo, 16389, true);
			String[] attrInfo = { "name" };
			msg[0] = msg[0] + this.getAttrMessage(element, attrInfo);
			this.fatalError(new InlineXBRLException(
					16389,
					msg[0], replacementObj, msg[1]));
		}

		// name属性が空の場合はエラー
		if (qname == null || qname != null && qname.length() == 0) {
			String[] errorInfo = { element.getLocalName(), element.getAttributeNS(null, "id") };
			Object[] replacementObj = { element };
			String[] msg = this.createErrorMessage(element, errorInfo, 16405, true);
			String[] attrInfo = { "id" };
			msg[0] = msg[0] + this.getAttrMessage(element, attrInfo);
			this.fatalError(new InlineXBRLException(
					16405,
					msg[0], replacementObj, msg[1]));
		}
        // qname keeps its prefix, so the created element carries the prefix written in the name
        // attribute.
        Element userElement = document.createElementNS(namespaceURI, qname);

		return userElement;
	}

	/**
	 * format属性の属性値（変換ルールの値）の取得と検証を行う
	 * <p>
	 * 属性値に「prefix:LocalName」の形式のQNameが指定された場合、prefixに対応する
	 * 名前空間URIと、LocalNameの組を返す。
	 * 親要素が無い場合は名前空間の検証を行わず、URIはnullとなる。
	 * prefixに対応する名前空間が取得できない場合、又は変換ルールの名前空間として
	 * 認められない場合はローカル名をnullとする。
	 *
	 * @param element format属性を保持する要素
	 * @param isOutErrorMsg 当メソッド内でエラーメッセージの出力を行う場合はtrue、行わない場合はfalse
	 * @return フォーマット属性値を保持するFormatValue
	 */
	private FormatValue getFormat(Element element, boolean isOutErrorMsg)
			throws InlineXBRLException {

		// The DOM returns an empty string for an absent attribute, so an element without format
		// yields FormatValue(null, "").
		String format = element.getAttributeNS(null, "format").trim();
		// Keeps the prefixed text so the error for an unbound prefix reports what was written.
		String formatValue = format;
		String namespaceURI = null;
		if (format != null && format.length() > 0) {

			// フォーマット属性のprefixを除去
			int iColon = format.indexOf(':');
			String prefix = "";
			if (iColon != -1) {
				prefix = format.substring(0, iColon);
				format = format.substring(iColon + 1);
			}

			// 親要素が無い場合は名前空間の検証を行わない
			if (element.getParentNode() != null) {
				namespaceURI = XMLUtils.getNamespaceURI(element, prefix);
				// A null URI means the prefix is unbound. An empty URI, or any URI other than the
				// listed transformation namespaces and the optional
				// newUsableTranslateRuleNamespace property, is rejected. A rejected value has a
				// null local name, which the 2010-04-20 rules pass through unchanged.
				if (namespaceURI == null) {
					// フォーマット属性に指定された名前空間のprefixに対するURIが取得できない場合
					if (isOutErrorMsg) {
						this.errorFormatAttributeValue(formatValue, element);
					}
					format = null;
				} else if (namespaceURI.length() == 0 || namespaceURI.length() != 0
						&& !"http://www.xbrl.org/inlineXBRL/transformation/2010-04-20".equals(namespaceURI)
						&& !"http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(namespaceURI)
						&& !"http://www.xbrl.org/inlineXBRL/transformation/2013-06-30".equals(namespaceURI)
						&& !"http://www.xbrl.org/inlineXBRL/transformation/2014-05-14".equals(namespaceURI)
						&& !"http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(namespaceURI)
						&& !"http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(namespaceURI)
						&& (propertiesMap == null || propertiesMap.get("newUsableTranslateRuleNamespace") == null
						|| !propertiesMap.get("newUsableTranslateRuleNamespace").equals(namespaceURI))) {
					// 変換ルールの名前空間として認められないURIが指定された場合
					if (isOutErrorMsg) {
						this.errorFormatAttributeValue(this.getUniversalName(format, namespaceURI), element);
					}
					format = null;
				}
			}
		}
		return new FormatValue(namespaceURI, format);
	}

	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を変換する。
	 * @param value 要素の値
	 * @param format FormatValue（変換ルールURIと変換ルール名の組）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 変換された値
	 */
	private String getTranslatedNonNumericValue(String value, FormatValue format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		// Only these five namespaces have their own rule sets. The 2010-04-20 namespace, the URI
		// allowed by newUsableTranslateRuleNamespace and a null URI all fall through to the
		// 2010-04-20 rules.
		if ("http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(format.namespaceURI)) {
			return this.getTranslatedNonNumericValue20110731(value, format.localName, filePath, element, isOutSyslog);
		} else if ("http://www.xbrl.org/inlineXBRL/transformation/2013-06-30".equals(format.namespaceURI)) {
			return this.getTranslatedNonNumericValue20130630(value, format.localName, filePath, element, isOutSyslog);
		} else if ("http://www.xbrl.org/inlineXBRL/transformation/2014-05-14".equals(format.namespaceURI)) {
			return this.getTranslatedNonNumericValue20140514(value, format.localName, filePath, element, isOutSyslog);
		} else if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(format.namespaceURI)) {
			return this.getTranslatedNonNumericValue20150226(value, format.localName, filePath, element, isOutSyslog);
		} else if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(format.namespaceURI)) {
			return this.getTranslatedNonNumericValueSEC20150831(value, format.localName, filePath, element, isOutSyslog);
		} else {
			return this.getTranslatedNonNumericValue20100420(value, format.localName, filePath, element, isOutSyslog);
		}
	}
	
	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValue20100420(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		String sValue = value.trim();
		String javaDatePatStr = null;
		// The default locale is used only by the numeric slash and dot forms; every other branch
		// sets its own.
		Locale javaLoc = Locale.getDefault();
		// Full-date output is the default; the month-day and year-month branches replace it.
		DateFormat javaResultDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
		boolean useDate2DigitYear = false;

		if ("dateslashus".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})/(\\d|\\d{2,2})/(\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "MM/dd/yyyy";
				// A value whose last two characters are digits after a non-digit has a two-digit
				// year. "3/7/15" switches to MM/dd/yy, while "3/7/2015" keeps yyyy.
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MM/dd/yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	// After a failed match the pattern stays null, so the untrimmed original value is
            	// returned below. With isOutSyslog false this happens silently.
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("dateslasheu".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})/(\\d|\\d{2,2})/(\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "dd/MM/yyyy";
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
            		javaDatePatStr = "dd/MM/yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("datedotus".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})\\.(\\d|\\d{2,2})\\.(\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "MM.dd.yyyy";
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MM.dd.yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datedoteu".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})\\.(\\d|\\d{2,2})\\.(\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "dd.MM.yyyy";
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
            		javaDatePatStr = "dd.MM.yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongus".equals(format)) {

			if (sValue.matches("(January|February|March|April|May|June|July|August|September|October|November|December) (\\d|\\d{2,2}), (\\d{2,2}|\\d{4,4})")) {
				// MMM in a parse pattern accepts both full and abbreviated month names, so the
				// long and short forms share this pattern under a fixed English locale.
				javaDatePatStr = "MMM dd, yyyy";
				javaLoc = Locale.US;
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MMM dd, yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelonguk".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2}) (January|February|March|April|May|June|July|August|September|October|November|December) (\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "dd MMM yyyy";
				javaLoc = Locale.UK;
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "dd MMM yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("dateshortus".equals(format)) {

			if (sValue.matches("(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec) (\\d|\\d{2,2}), (\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "MMM dd, yyyy";
				javaLoc = Locale.US;
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MMM dd, yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("dateshortuk".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2}) (Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec) (\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "dd MMM yyyy";
				javaLoc = Locale.UK;
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "dd MMM yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongdaymonthuk".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2}) (January|February|March|April|May|June|July|August|September|October|November|December)")){
				javaDatePatStr = "dd MMM";
				javaLoc = Locale.UK;
				// Without a year the parser fills in 1970, which is not a leap year, so "29
				// February" fails under strict parsing. The result keeps only month and day, so "5
				// March" becomes "--03-05".
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.UK);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("datelongmonthdayus".equals(format)) {

			if (sValue.matches("(January|February|March|April|May|June|July|August|September|October|November|December) (\\d|\\d{2,2})")) {
				javaDatePatStr = "MMM dd";
				javaLoc = Locale.US;
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.US);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("dateshortdaymonthuk".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2}) (Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)")) {
				javaDatePatStr = "dd MMM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.UK);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("dateshortmonthdayus".equals(format)) {

			if (sValue.matches("(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec) (\\d|\\d{2,2})")) {
				javaDatePatStr = "MMM dd";
				javaLoc = Locale.US;
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.US);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("dateslashdaymontheu".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})/(\\d|\\d{2,2})")) {
				javaDatePatStr = "dd/MM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.UK);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("dateslashmonthdayus".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})/(\\d|\\d{2,2})")) {
				javaDatePatStr = "MM/dd";
				javaLoc = Locale.US;
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.US);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongyearmonth".equals(format)) {

			if (sValue.matches("(\\d{2,2}|\\d{4,4}) (January|February|March|April|May|June|July|August|September|October|November|December)")) {
				javaDatePatStr = "yyyy MMM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				// In the year-month forms the year comes first, so the two-digit test looks at the
				// start: "15 March" uses yy MMM.
				if (sValue.matches("^\\d\\d[^\\d].*")) {
					//年が2桁の場合
					javaDatePatStr = "yy MMM";
					useDate2DigitYear = true;
				}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("dateshortyearmonth".equals(format)) {

			if (sValue.matches("(\\d{2,2}|\\d{4,4}) (Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)")) {
				javaDatePatStr = "yyyy MMM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				if (sValue.matches("^\\d\\d[^\\d].*")) {
					//年が2桁の場合
					javaDatePatStr = "yy MMM";
					useDate2DigitYear = true;
				}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongmonthyear".equals(format)) {

			if (sValue.matches("(January|February|March|April|May|June|July|August|September|October|November|December) (\\d{2,2}|\\d{4,4})")){
				javaDatePatStr = "MMM yyyy";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MMM yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("dateshortmonthyear".equals(format)) {

			if (sValue.matches("(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec) (\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "MMM yyyy";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MMM yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongjp".equals(format)) {

			// Accepts era names in full or short form, a year of one or two digits or 元, and half-
			// or full-width digits, none of them starting with zero.
			if (sValue.matches("(明治|明|大正|大|昭和|昭|平成|平)([1-9１-９][0-9０-９]?|元)(年)([1-9１-９][0-9０-９]?)(月)([1-9１-９][0-9０-９]?)(日)")) {
				javaDatePatStr = "yyyy-MM-dd";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
				// The era text is rewritten before parsing, and the result is parsed with
				// yyyy-MM-dd. The rewritten string must come out in that form, or the original
				// value is returned.
				sValue = translateDateLongJpType(sValue);
            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("gyearmonthjp".equals(format)) {

			if (sValue.matches("(明治|明|大正|大|昭和|昭|平成|平)([1-9１-９][0-9０-９]?|元)(年)([1-9１-９][0-9０-９]?)(月)")) {
				javaDatePatStr = "yyyy-MM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				sValue = translateGYearMonthJpType(sValue);
            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongjpg".equals(format)) {

			// The Gregorian year must be exactly four digits, half- or full-width.
			if (sValue.matches("([\\d０-９]{4,4})(年)([1-9１-９][0-9０-９]?)(月)([1-9１-９][0-9０-９]?)(日)")) {
				javaDatePatStr = "yyyy-MM-dd";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
				sValue = translateDateLongJpgType(sValue);
            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("gyearmonthjpg".equals(format)) {

			if (sValue.matches("([\\d０-９]{4,4})(年)([1-9１-９][0-9０-９]?)(月)")) {
				javaDatePatStr = "yyyy-MM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				sValue = translateGYearMonthJpgType(sValue);
            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if (format != null && format.length() > 0) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		}

		if (javaDatePatStr != null) {

			try {

				SimpleDateFormat javaInputDateFormat =
					new SimpleDateFormat(javaDatePatStr, javaLoc);
				// Strict parsing turns an impossible date such as "2/30/2015" into a
				// ParseException. The original text is then returned instead of a rolled-over
				// date.
				javaInputDateFormat.setLenient(false);

				// Two-digit years count forward from 2000-01-01, so yy covers 2000 through 2099:
				// "12/31/99" under dateslashus becomes 2099-12-31, and "3/7/15" becomes
				// 2015-03-07.
				if (useDate2DigitYear) {
					// 2桁の年は2000年以降として解釈する
					javaInputDateFormat.set2DigitYearStart(
							(new SimpleDateFormat("yyyy-MM-dd")).parse("2000-01-01"));
				}
				java.util.Date javaTmpDate = javaInputDateFormat.parse(sValue);
				return javaResultDateFormat.format(javaTmpDate);

			} catch(ParseException pe) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, pe);
				}
				// Returns value, not the trimmed sValue, so surrounding whitespace is kept
				// whenever conversion fails.
				return value;
			}
		}

		return value;
	}

	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValue20110731(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		// The transformation function receives trimmed text, but the untrimmed value is what gets
		// returned on failure.
		String sValue = value.trim();
		TransformationFunction transformer = this.functionSet20110731.getFunction(format);
		// An unknown rule name in this set leaves the value unchanged.
		if (transformer == null) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		} else {
			try {
				// value is replaced only on success. When the function throws, the original
				// untrimmed text is returned, and the error is logged only if isOutSyslog.
				value = transformer.transform(sValue);
			} catch (TransformationFunctionException e) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, e);
				}
			}
		}

		return value;
	}

	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValue20130630(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		String sValue = value.trim();
		TransformationFunction transformer = this.functionSet20130630.getFunction(format);
		if (transformer == null) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		} else {
			try {
				value = transformer.transform(sValue);
			} catch (TransformationFunctionException e) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, e);
				}
			}
		}

		return value;
	}

	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValue20140514(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		String sValue = value.trim();
		TransformationFunction transformer = this.functionSet20140514.getFunction(format);
		if (transformer == null) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		} else {
			try {
				value = transformer.transform(sValue);
			} catch (TransformationFunctionException e) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, e);
				}
			}
		}

		return value;
	}

	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValue20150226(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		String sValue = value.trim();
		TransformationFunction transformer = this.functionSet20150226.getFunction(format);
		if (transformer == null) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		} else {
			try {
				value = transformer.transform(sValue);
			} catch (TransformationFunctionException e) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, e);
				}
			}
		}

		return value;
	}

	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValueSEC20150831(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		String sValue = value.trim();
		TransformationFunction transformer = this.functionSetSEC20150831.getFunction(format);
		if (transformer == null) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		} else {
			try {
				value = transformer.transform(sValue);
			} catch (TransformationFunctionException e) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, e);
				}
			}
		}

		return value;
	}
}
