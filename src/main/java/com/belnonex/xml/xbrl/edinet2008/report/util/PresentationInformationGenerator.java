/*
 * Builds the presentation model for one XBRL instance: each statement gets a label, a statement
 * number, a decimal scale and one header per column. createPresentationInformation wraps the
 * single PresentationInstanceInformation produced by createPresentationInstanceInformation. That
 * method calls createStatementInformation for each DocumentStatementInformation. For each column,
 * createStatementInformation resolves the column's context IDs into a ContextList and then
 * consults three sources: the DecimalScaleProvider for the scale, ColumnHeaderCreator for the date
 * lines, and the configProperties loaded in the constructor for optional header prefixes. All
 * statements share the language, the provider and the date pattern held in the instance fields.
 */
package com.belnonex.xml.xbrl.edinet2008.report.util;

import com.belnonex.xml.xbrl.app.report.util.JapaneseDateFormat;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationColumnInformationImpl;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInformationImpl;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInstanceInformationImpl;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationStatementInformationImpl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.property.StreamXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.XMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.InputStream;
import java.util.Date;

public class PresentationInformationGenerator {

	/**
	 * Label language passed to getLabel and stored on every statement; it is also used to look up
	 * the statement title.
	 */
	private String language = "ja";

	/**
	 * Replaceable through setDecimalScaleProvider; the default derives the scale from the decimals
	 * attribute of monetary facts.
	 */
	private DecimalScaleProvider decimalScaleProvider = new DecimalScaleProviderImpl();

	/**
	 * One creator serves every column header, so all dates use the same Japanese-era pattern.
	 */
	private ColumnHeaderCreator columnHeaderCreator = new ColumnHeaderCreator("gggg年M月d日");

	/**
	 * Constructor.
	 */
	public PresentationInformationGenerator() {
		//標準設定ファイルの読み込み。
		InputStream is = PresentationInformationGenerator.class.getResourceAsStream("properties.xml");
		// With the resource missing, an empty ConfigProperties is used, so
		// getPropertyAsStringArray finds no header prefixes and headers hold dates only.
		if (is == null) {
			System.err.println("properties.xml not found");
			this.configProperties = new ConfigProperties();
		}
		else {
			final XMLConfigPropertiesMarshaler propertiesMarshaler = new StreamXMLConfigPropertiesMarshaler(is, null, true);
			try {
				this.configProperties = propertiesMarshaler.unmarshal();
			} catch (MarshalException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * PresentationInformation の作成。
	 * @param documentInformation DocumentInformation
	 * @return PresentationInformation
	 */
	public PresentationInformation createPresentationInformation(DocumentInformation documentInformation) {
		PresentationInstanceInformation instanceInfo = this.createPresentationInstanceInformation(documentInformation);
		// The result always holds exactly one instance entry.
		return new PresentationInformationImpl(new PresentationInstanceInformation[] {instanceInfo});
	}

	/**
	 * PresentationInstanceInformation の作成。
	 * @param documentInformation DocumentInformation
	 * @return PresentationInstanceInformation
	 */
	public PresentationInstanceInformation createPresentationInstanceInformation(DocumentInformation documentInformation) {
		final Instance instance = documentInformation.getInstance();
		final PresentationStatementInformation[] stateminfos =
			new PresentationStatementInformation[documentInformation.getStatementInformationCount()];
		for (int i = 0, l = documentInformation.getStatementInformationCount(); i < l; i++) {
			// The index i becomes the statement's sequence number inside
			// createStatementInformation.
			stateminfos[i] = this.createStatementInformation(instance, documentInformation.getStatementInformation(i), i);
		}
		// The extension is stripped so the name matches the instance filename that
		// ReportDefinitionCreator2 compares, e.g. ".../abc.xbrl" becomes "abc".
		final String instanceFilename = URIUtils.getFileName(instance.getSystemId()).replaceAll("\\.[^.]+$", "");
		return new PresentationInstanceInformationImpl(instanceFilename, stateminfos);
	}

	/**
	 * DecimalScaleProvider を得ます。
	 * @return DecimalScaleProvider
	 */
	public DecimalScaleProvider getDecimalScaleProvider() {
		return this.decimalScaleProvider;
	}

	/**
	 * DecimalScaleProvider を設定します。
	 * @param decimalScaleProvider
	 */
	public void setDecimalScaleProvider(DecimalScaleProvider decimalScaleProvider) {
		this.decimalScaleProvider = decimalScaleProvider;
	}

	/**
	 * PresentationStatementInformation を作成します。
	 * @param instance Instance
	 * @param documentStatementInformation DocumentStatementInformation
	 * @param pos ステートメントの位置
	 * @return PresentationStatementInformation
	 */
	private PresentationStatementInformation createStatementInformation(Instance instance, DocumentStatementInformation documentStatementInformation, int pos) {
		final String statementId = documentStatementInformation.getStatementId();
		// If no schema declares statementId or no label exists for the language, the raw ID is
		// shown.
		String statementLabel = statementId;  //ラベルがみつからない場合はIDを表示。

		// Schemas are searched in getAllSchemas order and the first declaration with this name
		// wins.
		final ElementDecl statementRoot = this.findElementDecl(instance.getTaxonomySet(), statementId);
		if (statementRoot != null) {
			//linkrole, arcroll, labelrole, language を指定して label を取得。
			final  Label stlabel = statementRoot.getLabel(
					 "http://www.xbrl.org/2003/role/link",
					 "http://www.xbrl.org/2003/arcrole/concept-label",
					 "http://www.xbrl.org/2003/role/label",
					 this.language);
			if (stlabel != null) {
				// The label is wrapped in 【】 brackets.
				statementLabel = "【" + stlabel.getLabelElementsAsString() + "】";
			}
		}

		// Seven digits with a trailing zero, e.g. pos 0 gives "0000010" and pos 11 gives
		// "0000120".
		final String statementNumber = this.padWithZeros(String.valueOf(pos + 1), 6) + "0";

		final int labelsize=4;
		final String[] columnLabels = new String[labelsize];

		for (int i=0;i<labelsize;i++){
			columnLabels[i]="";
		}

		// Of the four column labels, only the last is filled (with the statement label); the first
		// three stay empty strings.
		columnLabels[3] = statementLabel;

		String decimalScale = null;
		// An optional per-statement array of header prefixes, indexed by column position; entries
		// may be missing, null or empty.
		final String[] headerMessage = this.configProperties.getPropertyAsStringArray(statementId);
		final PresentationColumnInformation[] pcolinfos =
			new PresentationColumnInformation[documentStatementInformation.getColumnInformationCount()];
		for (int i = 0, l = documentStatementInformation.getColumnInformationCount(); i < l; i++) {
			final DocumentColumnInformation docColumnInfo = documentStatementInformation.getColumnInformation(i);
			final ContextListImpl contextList = new ContextListImpl();
			// The order is ending, duration, beginning, and ColumnHeaderCreator depends on it: an
			// instant header uses the first instant found, which is the ending context when it
			// resolves.
			final String[] contextIds = new String[] {
				docColumnInfo.getEndingContextId(),
				docColumnInfo.getDurationContextId(),
				docColumnInfo.getBeginningContextId()
			};
			for (int j = 0; j < contextIds.length; j++) {
				if (contextIds[j] != null) {
					final Context context = instance.getContextById(contextIds[j]);
					if (context != null) {
						contextList.add(context);
					}
					else {
						// IDs padded with whitespace are retried trimmed and accepted with a
						// warning; an ID that still fails is only logged and left out of the list.
						final Context context2 = instance.getContextById(contextIds[j].trim());
						if (context2 != null) {
							System.err.println("Context ID includes white spaces: Statement = " +
									statementId + " Column = " + (i+1) + " Context ID = '" + contextIds[j] + "'");
							contextList.add(context2);
						}
						else {
							System.err.println("Context not found : Statement = " + statementId + " Column = " + (i+1) + " Context ID = '" + contextIds[j] + "'");
						}
					}
				}
			}
			// The scale is computed once per statement, from the first column whose provider call
			// returns non-null; later columns reuse it.
			if (decimalScale == null) {
				decimalScale = this.decimalScaleProvider.getDecimalScale(instance, contextList);
			}
			String colHeader = "";
			// A column with no resolvable context gets an empty date header.
			if (contextList.size() > 0) {
				colHeader = this.columnHeaderCreator.createColumnHeader(contextList);
			}
			//プロパティにカラムヘッダが指定されていたら先頭に付ける。
			if (headerMessage != null && i < headerMessage.length) {
				String msg = headerMessage[i];
				if (msg != null && msg.length() > 0) {
					if (msg.indexOf("%QuarterNumber%") != -1) {
						// The placeholder is replaced with a full-width quarter digit derived from
						// the instance's duration contexts.
						msg = msg.replaceAll("%QuarterNumber%", getQuarterNumber(instance));
					}
					colHeader = msg + '\n' + colHeader;
				}
			}

			pcolinfos[i] = new PresentationColumnInformationImpl(StringUtils.split(colHeader, "\n"));
		}
		return new PresentationStatementInformationImpl(statementId, statementNumber, this.language, columnLabels, pcolinfos, decimalScale, 40, 30,1);
	}

	/**
	 * Scans every context in the instance and classifies each duration by its day count. Counts of
	 * 81–99 days record "１" but the scan continues, so a later duration of 171–189 days (returns
	 * "２") or 261–279 days (returns "３") overrides it. When no context matches any band, the
	 * result is "？".
	 */
	private String getQuarterNumber(Instance instance) {
		final ContextList contextList = instance.getContexts();
		String number = null;
		for (int i = 0, l = contextList.size(); i < l; i++) {
			final Period period = contextList.get(i).getPeriod();
			if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
				Duration duration = (Duration)period;
				Date startDate = duration.getStartDateAsDateObject();
				long diff = duration.getEndDateAsDateObject().getTime() - startDate.getTime();
				// Integer division of milliseconds into whole days, so a fractional day is
				// truncated.
				diff = diff / (1000 * 60 * 60 * 24);
				if (diff > 80 && diff < 100) {
					number = "１";
				}
				else if (diff > 170 && diff < 190) {
					return "２";
				}
				else if (diff > 260 && diff < 280) {
					return "３";
				}
			}
		}
		if (number == null) {
			number = "？";
		}
		return number;
	}

	//ゼロを必要なだけ付けます。
	private String padWithZeros(String number, int length){
		String rtnvalue = number;
		while (rtnvalue.length() < length) {
			rtnvalue = "0" + rtnvalue;
		}
		return rtnvalue;
	}

	private ElementDecl findElementDecl(TaxonomySet taxonomySet, String targetElementName){
        final XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        for (int i=0, size=schemas.size(); i<size; i++){
            final XMLSchema schema = (XMLSchema)schemas.get(i);
            final ElementDecl decl = schema.getElementDeclByName(targetElementName);
            if (decl != null){
            	return decl;
            }
        }
        return null;
    }

	/**
	 * 標準設定。
	 */
	private ConfigProperties configProperties;

	/**
	 * 金額項目の decimals からスケールを決める DecimalScaleProvider。
	 */
	private static class DecimalScaleProviderImpl extends DefaultDecimalScaleProvider {
		private DecimalScaleProviderImpl() {}

		@Override
		public String getDecimalScale(Instance instance, final ContextList contextList) {
			String decimals = null;

			InstanceElementList descendantsAndSelf = instance.getDescendantsAndSelf(new InstanceElementFilter() {
				@Override
				public boolean accept(InstanceElement element) {
					if (element.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
						NumericItem numericItem = (NumericItem)element;
						ElementDecl decl = numericItem.getElementDecl();
						if (decl.isMonetaryItemDecl() && !numericItem.isNil()) {
							if (contextList.contains(numericItem.getContext())) {
								return true;
							}
						}
					}
					return false;
				}
			});

			if (descendantsAndSelf.size() > 0) {
				NumericItem numericItem = (NumericItem)descendantsAndSelf.get(0);
				decimals = numericItem.getDecimals();
			}
			int scale = 0;
			if (decimals != null && !"INF".equals(decimals)) {
				scale = -Integer.parseInt(decimals);
				if (scale < 0) {
					scale = 0;
				}
			}
			this.setScale(scale);
			return super.getDecimalScale(instance, contextList);
		}
	}

	/**
	 * Turns a column's contexts into a one- or two-line period label in parentheses using the
	 * configured date pattern.
	 */
	public static class ColumnHeaderCreator {

		private JapaneseDateFormat dateFormat;

		/**
		 * Constructor.
		 * @param pattern 日付の表示パターン
		 */
		public ColumnHeaderCreator(String pattern) {
			this.dateFormat = new JapaneseDateFormat(pattern);
		}

		/**
		 * カラム見出しを作成します。
		 * @param contextList
		 * @return カラム見出し
		 */
		public String createColumnHeader(ContextList contextList) {
			final StringBuffer buffer = new StringBuffer();

			final ContextGroupInfo contextGroupInfo = this.getContextGroupInfo(contextList);
			if (contextGroupInfo != null) {
				Date firstDate = contextGroupInfo.getStartDate();
				Date lastDate = contextGroupInfo.getEndDate();
				if (contextGroupInfo.isSingleDay()) {
					buffer.append("（").append(this.dateFormat.format(lastDate)).append("）");
				}
				else {
					buffer.append("（自　").append(this.dateFormat.format(firstDate)).append("　\n")
						.append("　至　").append(this.dateFormat.format(lastDate)).append("）");
				}
			}
			return buffer.toString();
		}

		/**
		 * Context のリストから開始日と終了日を取り出します。
		 * @param contextList ContextList
		 * @return 開始日と終了日を持つ ContextGroupInfo
		 */
		private ContextGroupInfo getContextGroupInfo(ContextList contextList) {
			Date startDate = null;
			Date endDate = null;

			for (int i = 0, l = contextList.size(); i < l; i++) {
				final Context context = contextList.get(i);
				final Period period = context.getPeriod();
				if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
					Instant instant = (Instant)period;
					if (startDate == null && endDate == null) {
						startDate = instant.getDateAsDateObject();
						endDate = instant.getDateAsDateObject();
					}
				}
				else if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
					Duration duration = (Duration)period;
					startDate = duration.getStartDateAsDateObject();
					endDate = duration.getEndDateAsDateObject();
					break;  // 一つでもDurationがあったら、これを使う。
				}
			}

			return new ContextGroupInfo(startDate, endDate);
		}

		/**
		 * Holds the start and end dates chosen for a header. Ordering and equality compare the end
		 * date first, then the start date.
		 */
		private static class ContextGroupInfo {
			private Date startDate;
			private Date endDate;

			public ContextGroupInfo(Date startDate, Date endDate) {
				this.startDate = startDate;
				this.endDate = endDate;
			}

			public Date getEndDate() {
				return this.endDate;
			}

			public Date getStartDate() {
				return this.startDate;
			}

			public boolean isSingleDay() {
				return this.startDate.equals(this.endDate);
			}

			public int compareTo(ContextGroupInfo contextGroupInfo) {
				int result = this.endDate.compareTo(contextGroupInfo.getEndDate());
				if (result == 0) {
					result = this.startDate.compareTo(contextGroupInfo.getStartDate());
				}
				return result;
			}

			public boolean equals(Object obj) {
				if (obj instanceof ContextGroupInfo == false) {
					return false;
				}
				return this.compareTo((ContextGroupInfo)obj) == 0;
			}

			public int hashCode() {
				// Consistent with equals, since equal start and end dates give equal sums.
				return this.startDate.hashCode() + this.endDate.hashCode();
			}
		}
	}
}
