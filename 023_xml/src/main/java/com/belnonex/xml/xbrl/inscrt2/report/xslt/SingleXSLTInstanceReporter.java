/*
 * Turns the HTML report of one page into an XSLT 1.0 stylesheet that looks instance values up at
 * transform time instead of embedding them. init wraps the HTML root in xsl:stylesheet and a
 * template matching "/". outputSheetValue then replaces each value cell's content with template
 * calls that select the value by XPath. outputBody appends the shared templates from
 * templates.xsl, with one xsl:when rule for each numeric format met. Format names and prefix
 * declarations are kept in maps that MultipleXSLTInstanceReporter reads across pages.
 */
package com.belnonex.xml.xbrl.inscrt2.report.xslt;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.report.html.NewSingleHTMLInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.util.ParameterizedString;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 単一XSLT用のリポーターの実装です。
 */
public class SingleXSLTInstanceReporter extends
		NewSingleHTMLInstanceReporter {

	/**
	 * XSLTの名前空間URIを保持します。
	 */
	public static final String XSLT_NAMESPACE_URI = 
		"http://www.w3.org/1999/XSL/Transform";

	
	/**
	 * Prefixes declared on the stylesheet root, mapped to their URIs; reset by init and read by
	 * the multi-page reporter to merge pages.
	 */
	private Map outputtedPrefixDecls = 
		new HashMap();
	
	/**
	 * When false, outputFooter writes only instance information, so pages other than the last can
	 * leave out the footer.
	 */
	private boolean outputFooter = true;
	
	// 書式情報から書式名への対応
	private Map formatNames = new HashMap();
	
	/**
	 * Same keys as formatNames, mapped to the names of the sign-reversed rules, such as
	 * "negatedFormat0".
	 */
	private Map negatedFormatNames = new HashMap();
	
	/**
	 * Scratch map of placeholder values for ParameterizedString; several methods share it, so each
	 * clears it before use.
	 */
	private Map templateParams = new HashMap(5);
	
	// 変換仕様書
	private Element stylesheetElement;
	// 対象文書
	private Instance instance;
	
	// xsl:whenテンプレート
	private static String positiveFormatTemplate =
		"  <xsl:when test=\"$format = '%Name%'\">\n" + 
		"<xsl:call-template name=\"formatNumericValue\">\n" + 
		"    <xsl:with-param name=\"value\" select=\"string($nodeset)\"/>\n" + 
		"    <xsl:with-param name=\"pattern\" select=\"'%Pattern%'\"/>\n" + 
		"    <xsl:with-param name=\"unit\" select=\"%Unit%\"/>\n" + 
		"   </xsl:call-template>\n" + 
		"  </xsl:when>\n";
	/**
	 * Same as the positive rule except that the value is negated with number() before formatting.
	 */
	private static String negatedFormatTemplate =
		"  <xsl:when test=\"$format = '%Name%'\">\n" + 
		"<xsl:call-template name=\"formatNumericValue\">\n" + 
		"    <xsl:with-param name=\"value\" select=\"string(- number($nodeset))\"/>\n" + 
		"    <xsl:with-param name=\"pattern\" select=\"'%Pattern%'\"/>\n" + 
		"    <xsl:with-param name=\"unit\" select=\"%Unit%\"/>\n" + 
		"   </xsl:call-template>\n" + 
		"  </xsl:when>\n";
	/**
	 * Placed inside the value cell: sets its class through getValueCellClass and its text through
	 * getValueString with the cell's format name.
	 */
	private static String valueCellTemplate =
		" <xsl:attribute name=\"class\">\n" + 
		"  <xsl:call-template name=\"getValueCellClass\">\n" + 
		"   <xsl:with-param name=\"nodeset\" select=\"%Select%\"/>\n" + 
		"   <xsl:with-param name=\"class\" select=\"'%Class%'\"/>\n" + 
		"  </xsl:call-template>\n" + 
		" </xsl:attribute>\n" + 
		" <xsl:call-template name=\"getValueString\">\n" + 
		"  <xsl:with-param name=\"nodeset\" select=\"%Select%\"/>\n" + 
		"  <xsl:with-param name=\"format\" select=\"'%Format%'\"/>\n" + 
		" </xsl:call-template>";
	
	/**
	 * Placed in the enclosing cell so that its class is computed from the value through
	 * getValueBorderClass instead of being static.
	 */
	private static String borderCellTemplate =
		" <xsl:attribute name=\"class\">\n" + 
		"  <xsl:call-template name=\"getValueBorderClass\">\n" + 
		"   <xsl:with-param name=\"nodeset\" select=\"%Select%\"/>\n" + 
		"   <xsl:with-param name=\"class\" select=\"'%Class%'\"/>\n" + 
		"  </xsl:call-template>\n" + 
		" </xsl:attribute>\n";
	
	
	/**
	 * 内部状態をクリアします。
	 */
	public void clear() {
		// Empties both format maps; no other shown code does, so names keep counting up until this
		// runs.
		formatNames.clear();
		negatedFormatNames.clear();
	}
	protected void init() {
		super.init();
		outputtedPrefixDecls.clear();
		// After init, the HTML root sits inside xsl:stylesheet/xsl:template[@match='/'], so
		// htmlDoc's document element is the stylesheet and addPrefixDecl declares prefixes there.
		stylesheetElement = 
			htmlDoc.createElementNS(
					SingleXSLTInstanceReporter.XSLT_NAMESPACE_URI, 
					"xsl:stylesheet");
		stylesheetElement.setAttribute("version", "1.0");
		Element template = 
			htmlDoc.createElementNS(
					SingleXSLTInstanceReporter.XSLT_NAMESPACE_URI, 
					"xsl:template");
		stylesheetElement.appendChild(template);
		template.setAttribute("match", "/");
		// 文書ノード
		Element htmlRoot = htmlDoc.getDocumentElement();
		htmlDoc.removeChild(htmlRoot);
		htmlDoc.appendChild(stylesheetElement);
		template.appendChild(htmlRoot);
		addPrefixDecl("xbrli", "http://www.xbrl.org/2003/instance");
		addPrefixDecl("xbrll", "http://www.xbrl.org/2003/linkbase");
		addPrefixDecl("xsl", "http://www.w3.org/1999/XSL/Transform");
		addPrefixDecl("xsi","http://www.w3.org/2001/XMLSchema-instance");
		addPrefixDecl("xlink", "http://www.w3.org/1999/xlink");
	}
	protected void addPrefixDecl(String prefix,String namespaceURI) {
		// The first URI declared for a prefix wins; later calls with the same prefix are ignored,
		// even when they pass another URI.
		if (outputtedPrefixDecls.containsKey(prefix)) {
			return;
		}
		outputtedPrefixDecls.put(prefix,namespaceURI);
		Element documentElement = htmlDoc.getDocumentElement();
		// An empty prefix declares the default namespace.
		if (prefix.length() == 0) {
			documentElement.setAttribute("xmlns", namespaceURI);
		} else {
			documentElement.setAttribute("xmlns:" + prefix, 
				namespaceURI);
		}
	}

	protected void outputBody() {
		super.outputBody();
		// 書式テンプレートなどの共通処理を追加
		appendFormatTemplates(stylesheetElement);
	}

	/**
	 * 表の値セルをHTML要素として出力します。
	 */
	protected void outputSheetValue(Element cell,
			InstanceSheetValue value, ValueColumn column) {
		try {
			// The XPath selects the value from the instance and is used in both the border
			// fragment and the value fragment.
			String xpath = XSLUtils.getXPathString(value);
			// 値セルを一旦外枠セルから取り外す
			Element cellParent = (Element) cell.getParentNode();
			// The cell is detached so that the border fragment, with its xsl:attribute, comes
			// before it; XSLT requires attributes to be added before any child content of the
			// element.
			cellParent.removeChild(cell);
			// 外枠セルにborderCellTemplateを追加
			templateParams.clear();
			templateParams.put("Select",xpath);
			// The enclosing cell's static class is passed to the template as the base class and
			// then removed, so only the computed class is output.
			templateParams.put("Class", cellParent.getAttribute("class"));
			cellParent.removeAttribute("class");
			XSLUtils.appendXSLFragments(
				cellParent,
				new ParameterizedString(
						SingleXSLTInstanceReporter.borderCellTemplate,
						templateParams).toString());
			// 外枠セルの子要素として表の値セルを追加
			cellParent.appendChild(cell);
			cell.removeAttribute("class");
			// 表の値セル要素が表す属性の定義
			ElementDecl ed = value.getElementDecl();
			// 表の値セル要素に対して、適切な名前空間接頭辞が必要
			if (value.getInstance() != null) {
				// The XPath needs a declared prefix for the element's namespace; the instance's
				// own mapping is tried first, then each schema of the taxonomy set in order until
				// one has a prefix. If none is found, nothing is declared.
				String ns = 
					ed.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
				String nsPrefix = value.getInstance().getNamespacePrefix(ns);
				// 接頭辞が無ければタクソノミセット内のスキーマから探す
				if (nsPrefix == null) {
					XBRLDocumentList schemas = 
						XWandUtils.getAllSchemas(value.getInstance().getTaxonomySet());
					int size = schemas.size();
					for (int i = 0; i < size; i ++) {
						XMLSchema schema = (XMLSchema) schemas.get(i);
						nsPrefix = schema.getNamespacePrefix(ns);
						if (nsPrefix != null) {
							break;
						}
					}
				}
				if (nsPrefix != null) {
					addPrefixDecl(nsPrefix, ns);
				}
			}
			// 数値書式名の取得
			String formatStr = "";
			// Values that are not handled as formatted numbers pass an empty format name.
			ValueHandler vh = 
				reportInfo.getValueHandlerManager().getValueHandler(value);
			if (vh instanceof FormattedNumericValueHandler) {
				boolean negated =
					FormattedNumericValueHandler.isNegatedInstanceSheetValue(value);
				FormattedNumericValueHandler fnvh =
					(FormattedNumericValueHandler) vh;
				// Registering both signs lets the final getValueString handle this pattern whether
				// or not a later cell shows it negated.
				formatStr = getFormatName(fnvh, negated);
				// 反対の符号の書式も登録しておく
				getFormatName(fnvh, !negated);
			}
			/*
			 * セルのクラス名
			 */
			String clazz = 
				value.getElementDecl().isNumericItemDecl()?"numeric":"nonnumeric";
			// 表の値セルにvalueCellTemplateを追加
			templateParams.clear();
			templateParams.put("Select",xpath);
			templateParams.put("Format",formatStr);
			templateParams.put("Class",clazz);
			XSLUtils.appendXSLFragments(
					cell,
					new ParameterizedString(
						SingleXSLTInstanceReporter.valueCellTemplate,
						templateParams).toString());

			// 脚注の出力
			if ((!value.isEmpty()) &&
				reportInfo.getFootnoteOption().isOutputFootnote()) {
				// Footnotes are written only for non-empty values and only when the report options
				// ask for them.
				outputFootnoteElement(cell,value);
			}
		} catch (XSLUtils.PrefixUnregisteredException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns a stable name for each pattern and unit pair, numbered by map size when first seen:
	 * the first pair gets "format0" and the next "format1", and a repeated pair gets its existing
	 * name. Negated names are counted separately, so "negatedFormat0" can belong to a different
	 * pair than "format0".
	 */
	private String getFormatName(FormattedNumericValueHandler vh,boolean negated) {
		FormatInfo fi=createFormatInfo(vh);
		if (negated == false) {
			String formatName = (String) formatNames.get(fi);
			if (formatName == null) {
				formatName = "format" + formatNames.size();
				formatNames.put(fi,formatName);
			}
			return formatName;
		} else {
			String negatedFormatName = 
				(String) negatedFormatNames.get(fi);
			if (negatedFormatName == null) {
				negatedFormatName =
					"negatedFormat" + negatedFormatNames.size();
				negatedFormatNames.put(fi,negatedFormatName);
			}
			return negatedFormatName;
		}
	}
	private FormatInfo createFormatInfo(FormattedNumericValueHandler vh) {
		return new FormatInfo(
				vh.getDecimalFormat().toPattern(), vh.getValueUnit());
	}

	/**
	 * スタイル要素を出力します。
	 */
	protected void outputCSS(Element head) {
		String css = getCSSString();
		// No style element is written when the CSS text is null or empty.
		if (css == null || css.length() == 0) {
			return;
		}
		Element style = htmlDoc.createElement("style");
		head.appendChild(style);
		style.setAttribute("type","text/css");
		style.appendChild(htmlDoc.createTextNode(css));
	}
	protected void outputFooter() {
		// The full footer is written when outputFooter is true; otherwise only instance
		// information.
		if (outputFooter) {
			super.outputFooter();
		} else {
			super.outputInstanceInformation();
		}
	}
	/**
	 * フッターを付加する場合は<code>true</code>を返します。
	 * @return フッターを付加する場合は<code>true</code>
	 */
	public boolean isOutputFooter() {
		return outputFooter;
	}
	/**
	 * フッターを付加する場合は<code>true</code>を設定します。
	 * @param outputFooter フッターを付加する場合は<code>true</code>
	 */
	public void setOutputFooter(boolean outputFooter) {
		this.outputFooter = outputFooter;
	}

	/**
	 * Applies the stylesheet in args[0] to the XML in args[1] and writes the result to args[2].
	 */
	public static void main(String[] args) throws Exception{
		Transformer  t= TransformerFactory.newInstance().
			newTransformer(new StreamSource(args[0]));
		t.transform(new StreamSource(args[1]), new StreamResult(args[2]));

	}

	/**
	 * 書式ルールのフラグメントを作成します。
	 */
	private String createFormatRule(String name, String p,int u, boolean negated) {
		// Quotes are removed because the pattern goes inside a single-quoted XPath literal. For
		// example, name "format0", pattern "#,##0" and unit 3 give an xsl:when testing $format =
		// 'format0' that calls formatNumericValue with pattern '#,##0' and unit 3.
		String pattern = p.replaceAll("'", "");
		String value = "";
		templateParams.clear();
		templateParams.put("Name", name);
		templateParams.put("Pattern", pattern);
		templateParams.put("Unit", String.valueOf(u));
		String template =
			negated?SingleXSLTInstanceReporter.negatedFormatTemplate:
					SingleXSLTInstanceReporter.positiveFormatTemplate;
		value = new ParameterizedString(template, templateParams).toString();

		return value;
	}

	/**
	 * 共通処理群の追加
	 */
	private void appendFormatTemplates(Element htmlRoot) {
		StringBuffer fragments = new StringBuffer();
		// Iterates only over formatNames; getFormatName registers both signs together, so every
		// negated entry also has a key here.
		for (Iterator I=formatNames.keySet().iterator();I.hasNext();) {
			FormatInfo fi=(FormatInfo) I.next();
			String name=(String) formatNames.get(fi);
			String negatedName=(String) negatedFormatNames.get(fi);
			String pattern=FormatInfo.getPattern(fi);
			int    unit=FormatInfo.getUnit(fi);
			if ( name != null ) {
				fragments.append(createFormatRule(name,pattern,unit,false));
			}
			if ( negatedName != null ) {
				fragments.append(createFormatRule(negatedName,pattern,unit,true));
			}
		}
		templateParams.clear();
		templateParams.put("Formatter", fragments.toString());
		// templates.xsl is loaded from beside this class; when it is absent, no shared templates
		// are appended.
		InputStream sis= 
			this.getClass().getResourceAsStream("templates.xsl");
		if ( sis == null ) {
			return;
		}
		BufferedReader breader=
			new BufferedReader(new InputStreamReader(sis));
		StringBuffer sbuffer= new StringBuffer();
		String         line= null;
		try {
			while ((line=breader.readLine()) != null) {
			sbuffer.append(line);
			sbuffer.append("\n");
			}
			String data= sbuffer.toString(); 
			// %Formatter% の位置に書式ルールのフラグメントを挿入
			String  addrmark="%Formatter%";
			// The rule text is spliced in at the %Formatter% mark directly; ParameterizedString
			// then fills the remaining placeholders from templateParams, which by then holds only
			// Lang.
			int     addrpos = data.indexOf(addrmark);
			String   appendStart= data.substring(0,addrpos);
			String   appendEnd= data.substring(addrpos+addrmark.length());
			String         xsl= new StringBuffer().
									append(appendStart).
									append(fragments.toString()).
									append(appendEnd).toString();
			templateParams.clear();
			templateParams.put("Lang",this.reportInfo.getEditorView().getLanguage());
			XSLUtils.appendXSLFragments(
					htmlRoot,
					new ParameterizedString(xsl, templateParams).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Map key for a number format: two keys are equal when both the DecimalFormat pattern and the
	 * unit match, and the hash adds the unit to the pattern's hash to stay consistent with that.
	 */
	private static class FormatInfo {
		private String pattern;
		private int    unit;
		FormatInfo(String pattern,int unit) {
			this.pattern= pattern;
			this.unit= unit;
		}
		public int hashCode() {
			return pattern.hashCode()+unit;
		}
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if(!(o instanceof FormatInfo)) {
				return false;
			}
			FormatInfo fi=(FormatInfo) o;
			return this.pattern.equals(fi.pattern)&&this.unit==fi.unit;
		}
		static String getPattern(FormatInfo fi) {
			return fi.pattern;
		}
		static int getUnit(FormatInfo fi) {
			return fi.unit;
		}
	}

	/**
	 * @return 出力済みの名前空間接頭辞と名前空間URIの対応
	 */
	public Map getOutputtedPrefixDecls() {
		return outputtedPrefixDecls;
	}
	/**
	 * スタイル要素を常時設定する。
	 */
	public void setOutputStyleElement(boolean b) {
		// Ignores the argument, so the style element is always output.
		super.setOutputStyleElement(true);
	}

}
