/*
 * Holds the settings a processor run reads and builds default XBRL pieces from them. A context
 * comes from the default identifier, scheme and period, a unit from the element's item type and
 * the default currency, and an instance system ID from the base path and suffix.
 * createDefaultTargetDTSInformation builds a default target DTS, stores it for
 * getDefaultTargetDTSInformation and creates its instance at a generated system ID. Set options
 * before calling the create methods, since those read the fields at call time.
 */
package com.belnonex.xml.xbrl.gl.srcd;

import com.belnonex.xml.xbrl.gl.srcd.model.TargetDTSInformation;
import com.belnonex.xml.xbrl.gl.srcd.util.SystemUtil;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;

public class SRCDProcessorOption {

	// //////////////// 定数定義 //////////////////////
	public enum RunningMode {
		NORMAL, RAPID
	};

	public enum OutputInstanceIndentAmount {
		TWO, FOUR, EIGHT
	};

	// /////////////// フィールド定義 //////////////////

	String defaultIdentifier = "sample";
	String defaultScheme = "http://www.example.com";
	String defaultPeriodInstant;
	String defaultPeriodStartDate;
	String defaultPeriodEndDate;
	/**
	 * Taken from the JVM default locale when the object is built, in Locale.toString form such as
	 * en_US. Later locale changes do not affect it.
	 */
	String defaultLanguage = Locale.getDefault().toString();

	boolean sumupNumericItemFlag = true;

	TargetDTSInformation defaultDTSInformation = null;

	/**
	 * Defaults to the working directory but may also be an http location, which
	 * createInstanceSystemID handles differently.
	 */
	String baseInstanceSystemIDPath = System.getProperty("user.dir");
	String instanceSuffix = ".xbrl";
	String defaultCurrency = "USD";
	boolean fullmessage_f = true;

	XBRLEntityResolver resolver = null;

	int maxThreadCount = 1;

	RunningMode runningMode = RunningMode.NORMAL;

	boolean StopSumupNumericItemWithErrorConditionFlag = true;

	// BigDecimal丸めモード (6 = ROUND_HALF_EVEN)
	private int m_calcRoundingMode = 6;

	boolean indentOutputInstanceFlag = true;
	OutputInstanceIndentAmount defaultOutputInstanceIndentAmount = OutputInstanceIndentAmount.TWO;

	/**
	 * The period defaults use the clock and default time zone at construction: instant and end
	 * date are today. The values do not move if the object outlives the day.
	 */
	public SRCDProcessorOption() {
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calc = Calendar.getInstance();
		defaultPeriodInstant = fm.format(calc.getTime());
		defaultPeriodEndDate = defaultPeriodInstant;
		calc.add(Calendar.YEAR, -1);
		// Adding one day after going back a year keeps start and end off the same calendar day, so
		// the inclusive span is exactly one year rather than a year and a day.
		calc.add(Calendar.DAY_OF_YEAR, 1);
		defaultPeriodStartDate = fm.format(calc.getTime());
	}

	public void setDefaultIdentifier(String ident) {
		defaultIdentifier = ident;
	}

	public String getDefaultIdentifier() {
		return defaultIdentifier;
	}

	public void setDefaultScheme(String scm) {
		defaultScheme = scm;
	}

	public String getDefaultScheme() {
		return defaultScheme;
	}

	public String getDefaultPeriodInstant() {
		return defaultPeriodInstant;
	}

	public void setDefaultPeriodInstant(String defaultPeriodInstant) {
		this.defaultPeriodInstant = defaultPeriodInstant;
	}

	public String getDefaultPeriodStartDate() {
		return defaultPeriodStartDate;
	}

	public void setDefaultPeriodStartDate(String defaultPeriodStartDate) {
		this.defaultPeriodStartDate = defaultPeriodStartDate;
	}

	public String getDefaultPeriodEndDate() {
		return defaultPeriodEndDate;
	}

	public void setDefaultPeriodEndDate(String defaultPeriodEndDate) {
		this.defaultPeriodEndDate = defaultPeriodEndDate;
	}

	public String getDefaultLanguage() {
		return defaultLanguage;
	}

	public void setDefaultLanguage(String defaultLanguage) {
		this.defaultLanguage = defaultLanguage;
	}

	public String getBaseInstanceSystemIDPath() {
		return baseInstanceSystemIDPath;
	}

	public void setBaseInstanceSystemIDPath(String baseInstanceSystemIDPath) {
		this.baseInstanceSystemIDPath = baseInstanceSystemIDPath;
	}

	public String getInstanceSuffix() {
		return instanceSuffix;
	}

	/**
	 * InstanceのSystemIDのSuffixとして.xbrlを使用
	 */
	public void setInstanceSuffixAsXBRL() {
		// The suffix is appended only to file system paths in createInstanceSystemID, not to http
		// bases.
		instanceSuffix = ".xbrl";
	}

	/**
	 * InstanceのSystemIDのSuffixとして.xmlを使用
	 */
	public void setInstanceSuffixAsXML() {
		instanceSuffix = ".xml";
	}

	public String getDefaultCurrency() {
		return defaultCurrency;
	}

	public void setDefaultCurrency(String defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}

	public void setfullmessage(boolean flag) {
		fullmessage_f = flag;
	}

	public boolean fullmessage() {
		return fullmessage_f;
	}

	public void setXBRLEntityResolver(XBRLEntityResolver res) {
		resolver = res;
	}

	public XBRLEntityResolver getXBRLEntityResolver() {
		return resolver;
	}

	public boolean isSumupNumericItemFlag() {
		return this.sumupNumericItemFlag;
	}

	public void setSumupNumericItemFlag(boolean flag) {
		this.sumupNumericItemFlag = flag;
	}

	/**
	 * Builds a fresh context on each call. Any targetType other than exactly "instant", including
	 * null, gets a duration from the default start and end dates. Calling equals on the literal
	 * keeps null from throwing.
	 */
	public Context createDefaultContext(Instance inst, String targetType) {
		Context cntx = inst.createContext();
		ContextEntity ce = inst.createContextEntity();
		Identifier ident = inst.createIdentifier();

		ident.setValue(defaultIdentifier);
		ident.setScheme(defaultScheme);
		ce.setIdentifier(ident);
		cntx.setEntity(ce);

		Period p = null;
		if ("instant".equals(targetType)) {
			p = inst.createInstant(defaultPeriodInstant);
		} else {
			p = inst.createDuration(defaultPeriodStartDate, defaultPeriodEndDate);
		}
		cntx.setPeriod(p);
		return cntx;
	}

	/**
	 * Chooses one measure by item type, checked in this order: monetary items get the ISO 4217
	 * namespace with defaultCurrency, shares items get shares, and everything else gets pure. The
	 * result is always a single-measure Multiply.
	 */
	public Unit createDefaultUnit(Instance inst, ElementDecl ed) {
		Multiply md = null;
		if (ed.isMonetaryItemDecl()) {
			Measure m = inst.createMeasure("http://www.xbrl.org/2003/iso4217", defaultCurrency);
			md = inst.createMultiply();
			md.addMeasure(m);
		} else if (ed.isSharesItemDecl()) {
			Measure m = inst.createMeasure("http://www.xbrl.org/2003/instance", "shares");
			md = inst.createMultiply();
			md.addMeasure(m);
		} else {
			Measure m = inst.createMeasure("http://www.xbrl.org/2003/instance", "pure");
			md = inst.createMultiply();
			md.addMeasure(m);
		}
		return md;
	}

	public boolean createDefaultTargetDTSInformation(TaxonomySet ts, String location, String targetNamespace, SRCDProcessorErrorHandler eh) {
		// This local shadows the field. It is stored in the field before createInstance runs, so
		// getDefaultTargetDTSInformation returns it even when createInstance reports false.
		TargetDTSInformation defaultDTSInformation = new TargetDTSInformation("default", location, "", "",
				baseInstanceSystemIDPath);
		defaultDTSInformation.setTaxonomySet(ts);
		String instanceSystemID = createInstanceSystemID("default");
		this.defaultDTSInformation = defaultDTSInformation;
		// Passes a new empty table and the current resolver, which is null unless
		// setXBRLEntityResolver was called.
		return defaultDTSInformation.createInstance(instanceSystemID, new Hashtable<>(), eh, resolver);
	}

	public TargetDTSInformation getDefaultTargetDTSInformation() {
		return defaultDTSInformation;
	}

	/**
	 * A null namespace throws at once, and a null or empty generated name is returned unchanged.
	 * An http base gets a slash if needed plus the bare name with no suffix. A file base gets an
	 * absolute path with instanceSuffix, so base /work/out and name default give
	 * /work/out/default.xbrl.
	 */
	public String createInstanceSystemID(String nameSpace) {
		if (nameSpace == null) {
			throw new NullPointerException();
		}
		String fName = SystemUtil.generateFilename(nameSpace);
		if (fName != null && fName.length() > 0) {
			String out;
			if (Utils.isHttpFile(this.baseInstanceSystemIDPath)) {
				out = this.baseInstanceSystemIDPath;

				if (!this.baseInstanceSystemIDPath.endsWith("/")) {
					out = out + '/';
				}
				out = out + fName;
			} else {
				out = (new File(this.baseInstanceSystemIDPath, fName + this.instanceSuffix)).getAbsolutePath();
			}
			return out;
		}
		return fName;
	}

	public RunningMode getRunningMode() {
		return this.runningMode;
	}

	public void setRunningMode(RunningMode runningMode) {
		this.runningMode = runningMode;
	}

	public boolean isStopSumupNumericItemWithErrorConditionFlag() {
		return StopSumupNumericItemWithErrorConditionFlag;
	}

	public void setStopSumupNumericItemWithErrorConditionFlag(boolean f) {
		StopSumupNumericItemWithErrorConditionFlag = f;
	}

	public int getCalcRoundingMode() {
		return this.m_calcRoundingMode;
	}

	/**
	 * Accepts 0 to 7, the range of the legacy BigDecimal rounding constants. Anything else throws
	 * and leaves the previous mode in place.
	 */
	public void setCalcRoundingMode(int calcRoundingMode) {
		if (calcRoundingMode < 0 || calcRoundingMode > 7) {
			throw new IllegalArgumentException("Invalid rounding mode");
		}
		this.m_calcRoundingMode = calcRoundingMode;
	}

	public boolean isIndentOutputInstanceFlag() {
		return indentOutputInstanceFlag;
	}

	public void setIndentOutputInstanceFlag(boolean indentOutputInstanceFlag) {
		this.indentOutputInstanceFlag = indentOutputInstanceFlag;
	}

	public void setDefaultOutputInstanceIndentAmount(OutputInstanceIndentAmount defaultOutputInstanceIndentAmount) {
		this.defaultOutputInstanceIndentAmount = defaultOutputInstanceIndentAmount;
	}

	public OutputInstanceIndentAmount getDefaultOutputInstanceIndentAmount() {
		return defaultOutputInstanceIndentAmount;
	}

	/**
	 * Returns 0 only when the amount was set to null, which the setter allows.
	 */
	public int getDefaultOutputInstanceIndentAmountAsInteger() {
		int out = 0;
		if (defaultOutputInstanceIndentAmount == OutputInstanceIndentAmount.TWO) {
			out = 2;
		} else if (defaultOutputInstanceIndentAmount == OutputInstanceIndentAmount.FOUR) {
			out = 4;
		} else if (defaultOutputInstanceIndentAmount == OutputInstanceIndentAmount.EIGHT) {
			out = 8;
		}
		return out;
	}

	
	/**
	 * GL形式のInstanceかどうかを判定
	 * 
	 * @return boolean
	 */
	public static final boolean isGLInstance(Instance inst) {
		InstanceElementList children = inst.getChildren();
		// Scans only the direct children of the instance and stops at the first tuple named
		// accountingEntries. An instance with no children gives false.
		for (int i = 0, size = children.size(); i < size; ++i) {
			InstanceElement tmp = children.get(i);
			// 要素種別 4 = Tuple
			if (tmp.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE
					&& "accountingEntries".equals(((Tuple) tmp).getName())) {
				return true;
			}
		}
		return false;
	}

	public void setMaxThreadCount(int count) {
		// Zero and negative counts throw, so at least one thread is kept. There is no upper bound.
		if (count < 1) {
			throw new IllegalArgumentException();
		}
		this.maxThreadCount = count;
	}

	public int getMaxThreadCount() {
		return this.maxThreadCount;
	}
}
