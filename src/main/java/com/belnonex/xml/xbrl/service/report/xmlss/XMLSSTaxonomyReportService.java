/*
 * Loads an XBRL taxonomy set, either from an entry inside a zip file or from a plain system id,
 * and writes spreadsheet taxonomy reports of it into an output directory. perform reads the
 * parameters and creates the output directory. It then picks a loader depending on whether
 * zipSysid is given, and calls either report for one full report or reportMultipleOverViewSheets
 * for one overview-only report per extended link role. Both report paths build an option object
 * and an overview column controller. They override these from a properties file in the config
 * location when it loads, and otherwise only from the outputBaseLabel parameter. Both inner error
 * handlers route their messages through logMessage to the handler set by addServiceMessageHanlder,
 * and while no handler is set those messages are dropped.
 */
package com.belnonex.xml.xbrl.service.report.xmlss;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumn;
import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReport;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportOption;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.service.Service;
import com.belnonex.xml.xbrl.service.ServiceDescription;
import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.ServiceResult;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.util.Util;
import com.belnonex.xml.xbrl.util.resolver.zip.ZipEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * XBRL Taxonomy Report to XMLSS Service.
 * This service creates a XMLSS report of the specified taxonomy.
 * The following parameters are used for this service.
 * - zipSysid : a system Id of input zip file.
 * - sysid : a system Id of the target taxonomy file entry in zip file.
 * <br>or<br>
 * - sysid : a system Id of the target taxonomy file.
 */
public class XMLSSTaxonomyReportService implements Service, ServiceDescription {

	/**
	 * Names line up by index with parameterDescriptions, so getParameterName and
	 * getParameterDescription return a matching pair for the same index.
	 */
	private static final String[] parameterNames = { "zipSysid",  "sysid",       "outputDir",                               "lang", "multi_overvews_by_presen" };
	private static final String[] parameterDescriptions = { "system identifier of zip file to create report", "system identifier or zip file's entry id to create report", "Output direcotry to save taxonomy report", "key language code to create report", "(yes)multiple overview sheet only reports by extended linkroles (no) single full report" };
	/**
	 * Both result arrays are empty, so getResultDataCount returns 0 and the result getters return
	 * null for any non-negative index.
	 */
	private static final String[] resultNames = { };
	private static final String[] resultDescriptions = { };

	/**
	 * addServiceMessageHanlder replaces this value rather than adding a second handler; while it
	 * is null, logMessage discards all output.
	 */
	private ServiceMessageHandler messageHandler = null;

	/**
	 * setPropertyOrganizer can replace this instance; only loadTaxonomySetFromFile consults it,
	 * and only for an optional entity resolver.
	 */
	private PropertyOrganizer propertyOrganizer = new PropertyOrganizer();

	/**
	 * get simple name of this service.
	 * @return service name
	 */
	public String getName() {
		return "xmlss_taxonomy_report";
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.ServiceDescription#getDescription()
	 */
	public String getDescription() {
		return "XBRL Taxonomy Report to XMLSS Service";
	}

	/**
	 * get parameter length required by this service.
	 * @return parameter length
	 */
	public int getParameterCount() {
		return parameterNames.length;
	}

	/**
	 * get the parameter name for the specified parameter index.
	 * @param index index
	 * @return parameter name
	 */
	public String getParameterName(int index) {
		// Only the upper bound is checked: an index past the end gives null, while a negative
		// index throws ArrayIndexOutOfBoundsException.
		return (parameterNames.length > index) ? parameterNames[index] : null;
	}

	/**
	 * get the parameter description for the specified parameter index.
	 * @param index index
	 * @return parameter description
	 */
	public String getParameterDescription(int index) {
		return (parameterDescriptions.length > index) ? parameterDescriptions[index] : null;
	}

	/**
	 * get the default parameter value for the specified parameter index.
	 * @param index index
	 * @return parameter default value
	 */
	public String getParameterDefaultValue(int index) {
		// currently support no parameter default value
		return null;
	}

	/**
	 * get length of result data.
	 * @return length of result data
	 */
	public int getResultDataCount() {
		return resultNames.length;
	}

	/**
	 * get the display name for the specified result index.
	 * @param index index
	 * @return result name
	 */
	public String getResultName(int index) {
		return (resultNames.length > index) ? resultNames[index] : null;
	}

	/**
	 * get the description for the specified result index.
	 * @param index index
	 * @return result description
	 */
	public String getResultDescription(int index) {
		return (resultDescriptions.length > index) ? resultDescriptions[index] : null;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.Service#initialize()
	 */
	public void initialize() {
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.Service#getServiceDescription()
	 */
	public ServiceDescription getServiceDescription() {
		return this;
	}

	/**
	 * set proerty organizer to be used for this service.
	 * @param propertyOrganizer property organizer
	 */
	public void setPropertyOrganizer(PropertyOrganizer propertyOrganizer) {
		this.propertyOrganizer  = propertyOrganizer;
	}

	/**
	 * add the specified message handler for this service.
	 * @param messageHandler the message handler
	 */
	public void addServiceMessageHanlder(ServiceMessageHandler messageHandler) {
		this.messageHandler  = messageHandler;
	}

	/**
	 * check the parameters required by this service.
	 * @param parameters parameters to perform service
	 * @return true if sysid and outputDir are given
	 */
	public boolean checkParameters(ServiceParameters parameters) {
		// Only sysid and outputDir are required; zipSysid, lang and the overview switch are
		// optional. perform does not call this check itself.
		return parameters.get("sysid") != null && parameters.get("outputDir") != null;
	}

	/**
	 * perform service.
	 * @param parameters parameters to perform service
	 * @return service result
	 */
	public ServiceResult perform(ServiceParameters parameters) {
		ServiceResult result = new ServiceResult();
		// The result starts as success and only an exception from loading or reporting turns it
		// into RESULT_ERRORS.
		result.setState(ServiceResult.RESULT_SUCCESS);

		String zipSysid = parameters.get("zipSysid");
		String sysid = parameters.get("sysid");
		String outputDir = parameters.get("outputDir");
		if(outputDir != null) {
			File outputFile = new File(outputDir);
			// mkdirs also creates missing parent directories; its boolean result is ignored, so a
			// failure shows up only when the report file is written.
			outputFile.mkdirs();
		}
		String lang = parameters.get("lang");
		// Without a lang parameter, labels and overview columns use English.
		if(lang == null) lang = "en";
		String multiO =  parameters.get("multi_overvews_by_presen");
		boolean multiOverview = false;
		// Only the exact lowercase value "yes" selects per-role overview reports; "YES", "true" or
		// an absent value give the single full report.
		if(multiO != null && "yes".equals(multiO)) multiOverview = true;

		try{
			logMessage("-------------[Loading Taxonomy]-------------------------");
			TaxonomySet taxonomy = null;
			// With zipSysid given, sysid names an entry inside that zip; otherwise sysid is opened
			// directly as a system id.
			if(zipSysid != null) {
				taxonomy = loadTaxonomySetFromZip(zipSysid, sysid);
			}else {
				taxonomy = loadTaxonomySetFromFile(sysid);
			}
			if(multiOverview) {
				reportMultipleOverViewSheets(taxonomy,sysid,outputDir,lang,parameters);
			}else {
				report(taxonomy,sysid,outputDir,lang,parameters);
			}

		}catch(Exception e) {
			// Every exception ends here: the stack trace goes to standard error rather than the
			// message handler. In the per-role loop, report files written before the failure stay
			// on disk.
			e.printStackTrace();
			result.setState(ServiceResult.RESULT_ERRORS);
		}

		return result;
	}


	private TaxonomySet loadTaxonomySetFromZip(String zipSysid, String sysid) throws IOException, SAXException, XBRLProcessorException {
		ZipEntityResolver zipResolver = new ZipEntityResolver();
		zipResolver.setInputZipFile(zipSysid);
		// The resolver needs its zip file set before resolving the entry. It is then also handed
		// to the processor so that further references met while loading are resolved through the
		// same zip.
		Source source = zipResolver.resolveInputEntity(null, sysid);
		XBRLProcessor xp = new XBRLProcessor();
		xp.setEntityResolver(zipResolver);
		xp.setErrorHandler(new StdoutUpdaterXBRLErrorHandler());
		return xp.loadTaxonomySet(source);
	}

	private TaxonomySet loadTaxonomySetFromFile(String sysid) throws IOException, SAXException, XBRLProcessorException {
		StreamSource source = new StreamSource(sysid);
		XBRLProcessor xp = new XBRLProcessor();
		// The organizer's resolver is used only when one is present; otherwise the processor keeps
		// its own default resolution.
		if(propertyOrganizer.getEntityResolver() != null) {
			xp.setEntityResolver(propertyOrganizer.getEntityResolver());
		}
		xp.setErrorHandler(new StdoutUpdaterXBRLErrorHandler());
		return xp.loadTaxonomySet(source);
	}

	public void report(TaxonomySet taxonomy,String sysid, String outputDir
			, String lang ,ServiceParameters parameters)
	throws FileNotFoundException
	{
		SpreadSheetTaxonomyReportOption option = new SpreadSheetTaxonomyReportOption();
		TaxonomySetAccessSupport taxonomySetAccessSupport = new TaxonomySetAccessSupport(taxonomy);
		OverviewReportColumnListController overviewSetting = new OverviewReportColumnListController(taxonomySetAccessSupport,lang,option);
		// Standard XBRL reference role and parent-child arcrole are set before the options file is
		// read, so a listed value from the file can replace them.
		overviewSetting.setReferenceRole("http://www.xbrl.org/2003/role/reference");
		overviewSetting.setPresentationArcrole("http://www.xbrl.org/2003/arcrole/parent-child");
		// applyOptionsFile returns false on any failure to read or apply the file. Only then is
		// the outputBaseLabel parameter consulted, so with a usable file the parameter has no
		// effect.
		boolean p = applyOptionsFile(option, overviewSetting);
		if(!p) {
			applyBaseLabelParameter(option, overviewSetting, parameters);
		}
		//set up generator
		SpreadSheetTaxonomyReport r = new SpreadSheetTaxonomyReport();
		// Default labels use the requested language with the standard label role.
		r.setDefaultLabel(lang, "http://www.xbrl.org/2003/role/label");
		r.setOption(option);
		r.setOverviewSetting(overviewSetting);
		r.setErrorHandler(new SimpleSSTREH());
		//report
		String fn = buildReportPath(sysid, outputDir);
		logMessage("[Message] generating a report: "+fn);
		r.createReport(taxonomy, fn);
	}


	public void reportMultipleOverViewSheets(TaxonomySet taxonomy,String sysid, String outputDir
			, String lang ,ServiceParameters parameters)
	throws FileNotFoundException
	{
		SpreadSheetTaxonomyReportOption option = new SpreadSheetTaxonomyReportOption();
		TaxonomySetAccessSupport taxonomySetAccessSupport = new TaxonomySetAccessSupport(taxonomy);
		// Each entry yields one report file; an empty list writes nothing and perform still
		// reports success.
		List<String> extendedlinkrole = taxonomySetAccessSupport.getExtendedLinkRoles((short) 1);
		OverviewReportColumnListController overviewSetting = new OverviewReportColumnListController(taxonomySetAccessSupport,lang,option);
		overviewSetting.setReferenceRole("http://www.xbrl.org/2003/role/reference");
		overviewSetting.setPresentationArcrole("http://www.xbrl.org/2003/arcrole/parent-child");
		boolean p = applyOptionsFile(option, overviewSetting);
		if(!p) {
			applyBaseLabelParameter(option, overviewSetting, parameters);
		}

		// These flags are forced after the options file is applied, so each report holds only the
		// overview sheet whatever the file says about other sections. The file's optimisation and
		// base-label flags still apply.
		option.setOutputDTS(false);
		option.setOutputOverview(true);
		option.setOutputConcepts(false);
		option.setOutputParts(false);
		option.setOutputOtherElments(false);
		option.setOutputOtherGlobals(false);
		option.setOutputLinkSummary(false);
		option.setOutputArcroleType(false);
		option.setOutputRoleType(false);
		option.setOutputDefLink(false);
		option.setOutputPreLink(false);
		option.setOutputCalLink(false);
		option.setOutputLabLink(false);
		option.setOutputRefLink(false);

		SimpleSSTREH sstreh = null ;
		// A single error handler instance is shared by every per-role report.
		sstreh = new SimpleSSTREH();

		for(int r = 0 ; r < extendedlinkrole.size(); r++) {
			String rol = extendedlinkrole.get(r);
			// The same option and overviewSetting objects are reused on each pass. Switching the
			// role and resetting its root node sort keeps the previous role's sort from carrying
			// over, and it also overrides any role chosen by the options file.
			overviewSetting.setExtendedLinkRole(rol);
			overviewSetting.initRootNodeSortSetting(rol);
			//set up generator
			SpreadSheetTaxonomyReport srr = new SpreadSheetTaxonomyReport();
			srr.setOption(option);
			srr.setOverviewSetting(overviewSetting);
			srr.setErrorHandler(sstreh);
			//report
			String fn = generateReportPath(taxonomy, sysid, rol, outputDir);
			logMessage("[Message] generating a report: "+fn);
			srr.createReport(taxonomy, fn);
		}
	}

	private void applyBaseLabelParameter(SpreadSheetTaxonomyReportOption option
			,OverviewReportColumnListController overviewSetting
			,ServiceParameters parameters
			) {
		// Only the exact string "true" enables the base label; absent or any other value gives
		// false.
		boolean outputBaseLabel = parameters.get("outputBaseLabel") == null ? false
				: "true".equals(parameters.get("outputBaseLabel"));
		option.setOutputLabelOnBaseSchemaForOverview(outputBaseLabel);
	}

	/**
	 * generate  a report path
	 * @param taxonomy taxonomy set holding the role types
	 * @param sysid system identifier of the reported taxonomy
	 * @param key extended link role URI of the report
	 * @param outputDir output directory
	 * @return report file path
	 */
	private String generateReportPath(TaxonomySet taxonomy,String sysid, String key, String outputDir) {
		String xsdfn = sysid;
		// Only backslash separators are stripped here; forward slashes stay and become underscores
		// below, so "dir/a.xsd" gives "dir_a.xsd". The length check leaves an id ending in a
		// backslash whole instead of making the name empty.
		int p = xsdfn.lastIndexOf('\\');
		if(p >= 0 && p < xsdfn.length() - 1) xsdfn = xsdfn.substring(p + 1);
		// The definition text of the first role type declared for this URI names the report.
		RoleTypeList roles = taxonomy.getRoleTypesByRoleURI(key);
		String vn = "";
		if (roles.size()>0) {
			Definition vno = roles.get(0).getDefinition();
			if(vno != null) vn = vno.getValue();
		}
		if(vn.length() == 0) {
			int k = key.lastIndexOf("/");
			vn = key.substring(k);
		}
		String reportName = "Rep_";
		// Each of \ / , ; : * ? " < > | becomes an underscore. For example, sysid "a.xsd" with
		// definition "Balance: Sheet" builds "Rep_a.xsd_Balance_ Sheet".
		for(int z = 0 ; z < xsdfn.length(); z++) {
			char b = xsdfn.charAt(z);
			if(b == '\\' || b == '/' || b == ',' || b == ';' || b == ':'  || b=='*' || b=='?' || b =='"' || b =='<' || b == '>' || b == '|'  ) {
				reportName += "_";
			}else {
				reportName += b;
			}
		}
		reportName += '_';
		for(int z = 0 ; z < vn.length(); z++) {
			char b = vn.charAt(z);
			if(b == '\\' || b == '/' || b == ',' || b == ';' || b == ':'  || b=='*' || b=='?' || b =='"' || b =='<' || b == '>' || b == '|'  ) {
				reportName += "_";
			}else {
				reportName += b;
			}
		}
		Date d = new Date();
		// The time part uses hyphens instead of colons so it can appear in a file name. SSS adds
		// milliseconds and Z the zone offset, and the stamp follows the name with no separator.
		String dstr = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSSZ").format(d);
		return outputDir + File.separatorChar + reportName + dstr + ".xml";
	}


	/**
	 * Same sanitising as generateReportPath but without a role part; two reports of one sysid in
	 * the same millisecond would get the same path.
	 */
	private String buildReportPath(String sysid, String outputDir) {
		String xsdfn = sysid;
		int p = xsdfn.lastIndexOf('\\');
		if(p >= 0 && p < xsdfn.length() - 1) xsdfn = xsdfn.substring(p + 1);
		String reportName = "Rep_";
		for(int z = 0 ; z < xsdfn.length(); z++) {
			char b = xsdfn.charAt(z);
			if(b == '\\' || b == '/' || b == ',' || b == ';' || b == ':'  || b=='*' || b=='?' || b =='"' || b =='<' || b == '>' || b == '|'  ) {
				reportName += "_";
			}else {
				reportName += b;
			}
		}
		Date d = new Date();
		String dstr = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSSZ").format(d);
		return outputDir + File.separatorChar + reportName + dstr + ".xml";
	}


	private boolean applyOptionsFile(SpreadSheetTaxonomyReportOption option
			,OverviewReportColumnListController overviewSetting
			) {
		Properties propsLoader = new Properties ();
		try {
			// Util turns the fixed config file name into an absolute path. A missing file, a parse
			// error or an exception while applying the settings all end in the catch and return
			// false.
			String filePath = Util.getAbsoluteConfigSysID("SpreadSheetTaxonomyReportOption.prop");
			FileInputStream inStream = new FileInputStream (filePath);
			propsLoader.load(inStream);
			inStream.close();
			applyPropertySettings(option,overviewSetting,propsLoader);
			// True is returned only after every setting has been applied; a failure partway leaves
			// earlier settings already in place.
			return true;
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * reflect setting properties to the report option and overview setting
	 * @param option report option to set up
	 * @param overviewSetting overview column setting to set up
	 * @param prop loaded setting properties
	 */
	private void applyPropertySettings(SpreadSheetTaxonomyReportOption option
			,OverviewReportColumnListController overviewSetting
			,Properties prop
			) {
		// Output and one-sheet flags default to true when the key is absent; any present value
		// other than exactly "true" turns them off.
		option.setOutputDTS(prop.getProperty("outputDTS")==null? true
				:"true".equals(prop.getProperty("outputDTS")));
		option.setOutputOverview(prop.getProperty("outputOverview")==null? true
				:"true".equals(prop.getProperty("outputOverview")));
		option.setOutputConcepts(prop.getProperty("outputConcepts")==null? true
				:"true".equals(prop.getProperty("outputConcepts")));
		option.setOutputParts(prop.getProperty("outputParts")==null? true
				:"true".equals(prop.getProperty("outputParts")));
		option.setOutputOtherElments(prop.getProperty("outputOtherElementDecls")==null? true
				:"true".equals(prop.getProperty("outputOtherElementDecls")));
		option.setOutputOtherGlobals(prop.getProperty("outputOtherGlobalDef")==null? true
				:"true".equals(prop.getProperty("outputOtherGlobalDef")));
		option.setOutputLinkSummary(prop.getProperty("outputLinkSummary")==null? true
				:"true".equals(prop.getProperty("outputLinkSummary")));
		option.setOutputArcroleType(prop.getProperty("outputArcroleTypes")==null? true
				:"true".equals(prop.getProperty("outputArcroleTypes")));
		option.setOutputRoleType(prop.getProperty("outputRoleTypes")==null? true
				:"true".equals(prop.getProperty("outputRoleTypes")));
		option.setOutputDefLink(prop.getProperty("outputDefLink")==null? true
				:"true".equals(prop.getProperty("outputDefLink")));
		option.setOutputPreLink(prop.getProperty("outputPreLink")==null? true
				:"true".equals(prop.getProperty("outputPreLink")));
		option.setOutputCalLink(prop.getProperty("outputCalLink")==null? true
				:"true".equals(prop.getProperty("outputCalLink")));
		option.setOutputLabLink(prop.getProperty("outputLabLink")==null? true
				:"true".equals(prop.getProperty("outputLabLink")));
		option.setOutputRefLink(prop.getProperty("outputRefLink")==null? true
				:"true".equals(prop.getProperty("outputRefLink")));
		option.setOneSheetPreLink(prop.getProperty("oneSheetPreLink")==null? true
				:"true".equals(prop.getProperty("oneSheetPreLink")));
		option.setOneSheetDefLink(prop.getProperty("oneSheetDefLink")==null? true
				:"true".equals(prop.getProperty("oneSheetDefLink")));
		option.setOneSheetCalLink(prop.getProperty("oneSheetCalLink")==null? true
				:"true".equals(prop.getProperty("oneSheetCalLink")));
		option.setOneSheetLabLink(prop.getProperty("oneSheetLabLink")==null? true
				:"true".equals(prop.getProperty("oneSheetLabLink")));
		option.setOneSheetRefLink(prop.getProperty("oneSheetRefLink")==null? true
				:"true".equals(prop.getProperty("oneSheetRefLink")));

		option.setOptimizeElementNameOutputInOverview(prop.getProperty("optimizeOverview")==null? true
				:"true".equals(prop.getProperty("optimizeOverview")));
		option.setOptimizeElementNameOutputInLabelLink(prop.getProperty("optimizeLabLink")==null? true
				:"true".equals(prop.getProperty("optimizeLabLink")));
		// Unlike the flags above, reference-link optimisation and base label default to false when
		// absent.
		option.setOptimizeElementNameOutputInReferenceLink(prop.getProperty("optimizeRefLink")==null? false
				:"true".equals(prop.getProperty("optimizeRefLink")));
		option.setOutputLabelOnBaseSchemaForOverview(prop.getProperty("outputBaseLabel")==null? false
				: "true".equals(prop.getProperty("outputBaseLabel")));

		// The role, arcrole and reference role from the file are applied only if the controller
		// lists them as available; unknown values silently keep the defaults set by the caller.
		String val = prop.getProperty("overviewSettingExtendedLinkRole");
		if(val != null) {
			List<String> roles = overviewSetting.getExtendedLinkRoleList();
			if(roles.contains(val)) {
				overviewSetting.setExtendedLinkRole(val);
				overviewSetting.initRootNodeSortSetting(val);
			}
		}
		val = prop.getProperty("overviewSettingPresentationArc");
		if(val != null) {
			List<String> arcs = overviewSetting.getPresentationArcroleList();
			if(arcs.contains(val)) {
				overviewSetting.setPresentationArcrole(val);
			}
		}
		val = prop.getProperty("overviewSettingReferenceRole");
		if(val != null) {
			List<String> roles = overviewSetting.getReferenceRoleList();
			if(roles.contains(val)) {
				overviewSetting.setReferenceRole(val);
			}
		}
		// Every column, included or excluded, is gathered into allCol before both returned lists
		// are cleared. The code then refills these same list objects.
		ArrayList<OverviewReportColumn> allCol = new ArrayList<OverviewReportColumn>();
		ArrayList<OverviewReportColumn> incCol = overviewSetting.getIncludedOverviewCellList();
		allCol.addAll(incCol);
		ArrayList<OverviewReportColumn> excCol = overviewSetting.getExcludedOverviewCellList();
		allCol.addAll(excCol);
		incCol.clear();
		excCol.clear();
		int order = -1;
		String propName  = "overviewSettingIncList_";
		// Keys are read as overviewSettingIncList_0, _1, … up to the first missing index, so a gap
		// ends reading and later keys are ignored. The included order follows the key order.
		while(true) {
			order++;
			String key = propName+order;
			val = prop.getProperty(key);
			if(val == null) {
				break;
			}else {
				// A non-numeric value throws NumberFormatException here, which makes
				// applyOptionsFile return false after the lists have already been cleared.
				short at = Short.parseShort(val);
				String uri = null;
				String lang = null;
				// column types 11 and 12 are identified by a sub data URI and language
				if(at == 11 || at == 12) {
					// For index 3, the URI is read from "overviewSettingIncList_3.uri" and the
					// language from "overviewSettingIncList_3.uri.sub". If either is missing, only
					// this index is skipped and reading continues.
					String uriKey = key+".uri";
					uri = prop.getProperty(uriKey);
					lang = prop.getProperty(uriKey+".sub");
					if(uri == null || lang == null) {
						continue;
					}
				}
				// The first column of the requested type is taken; for types 11 and 12 the URI and
				// language must match as well. A type with no matching column adds nothing.
				for(int i =0 ; i < allCol.size(); i++) {
					OverviewReportColumn c = allCol.get(i);
					if(at == c.getType() ) {
						if(at != 11 && at != 12) {
							incCol.add(c);
							break;
						}
						if(uri.equals(c.getSubDataURI()) && lang.equals(c.getSubDataLangOrLocal())) {
							incCol.add(c);
							break;
						}
					}
				}
			}
		}

		// Every column not chosen above becomes excluded, keeping allCol's order of formerly
		// included columns first, then formerly excluded ones. With no include keys at all, every
		// column ends up excluded.
		for(int i =0 ; i < allCol.size(); i++) {
			OverviewReportColumn c = allCol.get(i);
			if(!incCol.contains(c)) {
				excCol.add(c);
			}
		}
		return ;
	}

	private void logMessage(String message) {
		if(messageHandler != null) {
			// Each message gets Util.LINE_SEPARATOR appended, so handlers receive whole lines.
			messageHandler.message(message+ Util.LINE_SEPARATOR);
		}
	}

	/**
	 * Errors and non-errors are written the same way; severity shows only through the prefix in
	 * the message text.
	 */
	private void logPlainMessage(String message , boolean isError) {
		logMessage(message);
	}

	/**
	 *  SpreadSheetTaxonomyReportErrorHandler implementation for generate a report
	 *
	 */
	private class SimpleSSTREH implements SpreadSheetTaxonomyReportErrorHandler {
		public void fatalError(SpreadSheetTaxonomyReportException exception) {
			logPlainMessage("[FATAL ERROR] "+exception.getMessage(), true);
		}

		public void error(SpreadSheetTaxonomyReportException exception) {
			logPlainMessage("[   ERROR   ] "+exception.getMessage(), true);
		}

		public void warning(SpreadSheetTaxonomyReportException exception) {
			logPlainMessage("[  WARNING  ] "+exception.getMessage(), false);
		}

		public void information(SpreadSheetTaxonomyReportException exception) {
			logPlainMessage("[INFORMATION] "+exception.getMessage(), false);
		}
	}

	/**
	 * Simple XBRLErrorHandler implementation to forward error/warning messages to the message handler.
	 */
	private class StdoutUpdaterXBRLErrorHandler implements XBRLErrorHandler {
		public StdoutUpdaterXBRLErrorHandler() {
		}

		public void fatalError(XBRLProcessorException exception) {
			logPlainMessage("[FATAL ERROR] "+exception.getMessage(), true);
		}

		public void error(XBRLProcessorException exception) {
			logPlainMessage("[   ERROR   ] "+exception.getMessage(), true);
		}

		public void warning(XBRLProcessorException exception) {
			logPlainMessage("[  WARNING  ] "+exception.getMessage(), false);
		}

		public void message(XBRLProcessorException exception) {
			logPlainMessage("[INFORMATION] "+exception.getMessage(), false);
		}

	}

}
