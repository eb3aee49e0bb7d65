/*
 * Turns a report definition and an XBRL instance into one page description per table and passes
 * each page to a report processor. outputReport collects the link roles that have parent-child
 * relations once, then calls processTable for each table. processTable picks roles by
 * regular-expression filters, builds a label view and value handlers, groups contexts per column,
 * and can pass the groups through a user context-group handler. It then sorts the parallel column
 * lists by role and hands the page to the reporter-info creator and the processor. The monetary
 * unit info read by addNumberFormat must be set before outputReport for the number handlers to
 * receive it.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.util;

import com.belnonex.xml.xbrl.app.report.ContextGroup;
import com.belnonex.xml.xbrl.app.report.ContextGroupHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.InstanceReportResultResolver;
import com.belnonex.xml.xbrl.app.report.InstanceReporter;
import com.belnonex.xml.xbrl.app.report.ParameterProvider;
import com.belnonex.xml.xbrl.app.report.UserProperties;
import com.belnonex.xml.xbrl.app.report.model.AbstractContextGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.ColumnInfo;
import com.belnonex.xml.xbrl.app.report.model.CompositePropertyProvider;
import com.belnonex.xml.xbrl.app.report.model.CompositeUserProperties;
import com.belnonex.xml.xbrl.app.report.model.LabelSettingInfo;
import com.belnonex.xml.xbrl.app.report.model.NumberFormatInfo;
import com.belnonex.xml.xbrl.app.report.model.PatternFilterInfo;
import com.belnonex.xml.xbrl.app.report.model.PropertyProvider;
import com.belnonex.xml.xbrl.app.report.model.ReportDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.RoleInfo;
import com.belnonex.xml.xbrl.app.report.model.ss.AdditionalLinkRole;
import com.belnonex.xml.xbrl.app.report.model.ss.AdditionalLinkRoleInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;
import com.belnonex.xml.xbrl.app.report.runtime.ContextGroupCreator;
import com.belnonex.xml.xbrl.app.report.runtime.ContextGroupImpl;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfo;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfoProcessor;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterPageInfo;
import com.belnonex.xml.xbrl.app.report.runtime.ReportRuntimeUtils;
import com.belnonex.xml.xbrl.app.report.runtime.ReporterValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.MonetaryUnitInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.NonNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.MonetaryTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.PureTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.SharesTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.xml.parsers.DocumentBuilder;

/**
 * XWand定義からのPageInfo生成機能
 */
public class EdinetPageInfoTranslator
{
	/**
	 * Reporter these helpers were taken from; it is also passed to the processor's initialize call
	 * for every table.
	 */
	private InstanceReporter reporter;
	/**
	 * Builds the reporter info for each finished page; created once per translator from the same
	 * reporter.
	 */
	private EdinetInstanceReporterInfoCreator reporterInfoCreator;
	/**
	 * Taken from the reporter at construction; setErrorHandler replaces only this field, which all
	 * warnings and errors in this class use.
	 */
	private InstanceReportErrorHandler errorHandler;
	/**
	 * When null, context groups go straight to output; otherwise they are routed through the user
	 * handler in applyContextGroupHandler.
	 */
	private ContextGroupHandler contextGroupHandler;
	private ParameterProvider parameterProvider;
	/**
	 * Passed to every ContextGroupCreator built in outputReport.
	 */
	private DocumentBuilder documentBuilder;
	/**
	 * Stays null until setMonetaryUnitInfo is called; each number-format handler receives whatever
	 * value is held when the table is processed.
	 */
	private MonetaryUnitInfo monetaryUnitInfo;
	
	/**
	 * Link type passed to getUsedLinkRoles, so only default and column roles are matched against
	 * roles of this type; additional link roles use each info's own link type.
	 */
	private short linkType = 1;
	
	/**
	 * コンストラクタ
	 * @param reporter
	 * @param documentBuilder
	 */
	public EdinetPageInfoTranslator(InstanceReporter reporter, DocumentBuilder documentBuilder)
	{
		this.reporter = reporter;
		this.documentBuilder = documentBuilder;
		// The creator keeps its own reference to the reporter.
		this.reporterInfoCreator = new EdinetInstanceReporterInfoCreator(reporter);
		// Captured once, so changes made later on the reporter are not seen here.
		this.errorHandler = reporter.getErrorHandler();
		this.contextGroupHandler = reporter.getContextGroupHandler();
		this.parameterProvider = reporter.getParameterProvider();
	}

	/**
	 * レポートを出力します。
	 * @param instance
	 * @param reportDefinition
	 * @param reporterInfoProcessor
	 * @param resolver
	 * @throws InstanceReportProcessException
	 */
	public void outputReport(Instance instance,
			ReportDefinitionInfo reportDefinition,
			InstanceReporterInfoProcessor reporterInfoProcessor,
			InstanceReportResultResolver resolver)
			throws InstanceReportProcessException
	{
		// One creator is shared by every table in this call.
		ContextGroupCreator contextGroupCreator = new ContextGroupCreator(instance, documentBuilder, errorHandler);
		
		//テーブル定義の一覧を取得する
		AbstractTableDefinitionInfo[] tableDefinitions = reportDefinition.getTableDefinitions();
		//used_link_roles
		List linkRoles = getUsedLinkRoles(instance.getTaxonomySet(), linkType, "http://www.xbrl.org/2003/arcrole/parent-child");
		
		// Tables are processed in definition order; an exception from any table stops the loop, so
		// later tables produce no output.
		for (int i = 0; i < tableDefinitions.length; i++) {
			AbstractTableDefinitionInfo tableDefinition = tableDefinitions[i];
			
			// Logs the table name before processing so any later messages can be tied to it.
			ReportRuntimeUtils.outputMessage(errorHandler, tableDefinition, 
					InstanceReporterMessageCreator.createMessage("report.process_processTable", 
							new Object[] { tableDefinition.getName()}) );
			
			//テーブルを処理する
			processTable(instance, 
					reportDefinition, 
					tableDefinition, 
					reporterInfoProcessor, 
					resolver, 	
					contextGroupCreator, 
					linkRoles);
		}
	}
	
	/**
	 * 通貨単位情報を取得します。
	 * @return
	 */
	public MonetaryUnitInfo getMonetaryUnitInfo()
	{
		// May be null if never set.
		return monetaryUnitInfo;
	}
	
	/**
	 * 通貨単位情報を設定します。
	 * @param monetaryUnitInfo
	 */
	public void setMonetaryUnitInfo(MonetaryUnitInfo monetaryUnitInfo)
	{
		// Takes effect only for tables processed after this call.
		this.monetaryUnitInfo = monetaryUnitInfo;
	}
	
	public InstanceReportErrorHandler getErrorHandler() 
	{
		return errorHandler;
	}

	public void setErrorHandler(InstanceReportErrorHandler errorHandler)
	{
		this.errorHandler = errorHandler;
	}
	
	/**
	 * Builds and reports one table page. Columns whose role cannot be resolved are skipped. The
	 * page is dropped with a warning if no column resolved a role or no context group survived.
	 * Otherwise the lists of groups, roles, additional roles and class attributes, kept aligned by
	 * index, are sorted by first appearance of each role and copied into the page info.
	 */
	private void processTable(final Instance instance, 
			final ReportDefinitionInfo reportDefinition,
			final AbstractTableDefinitionInfo tableDefinition,
			final InstanceReporterInfoProcessor reporterInfoProcessor,
			final InstanceReportResultResolver resolver, 
			final ContextGroupCreator contextGroupCreator,
			final List usedLinkRoles)
					throws InstanceReportProcessException
	{
		// Table and report are combined as one source for parameter resolution.
		CompositePropertyProvider parameterProperties =
			new CompositePropertyProvider(tableDefinition, reportDefinition);
		
		UserProperties createPageInfoUserProperties =
			new CompositeUserProperties(tableDefinition, reportDefinition);
		
		//デフォルトのXLink roleを取得する
		String xLinkRole = resolveRole(instance, usedLinkRoles, tableDefinition, tableDefinition.getDefaultXLinkRole(), parameterProperties, createPageInfoUserProperties);
		// Set only once a column resolves a role, so a resolvable default role alone does not
		// count.
		boolean xLinkRoleExists = false; 
		
		//デフォルトのAdditionalLinkRolesを決定
		AdditionalLinkRole[] colAdditionalLinkRoles = resolveAdditionalLinkRoles(instance, usedLinkRoles, tableDefinition, tableDefinition.getAdditionalLinkRoleInfos(), parameterProperties, createPageInfoUserProperties);
		
		//XBRLインスタンスの編集ビューを作成する
		LabelSettingInfo lsInfo = tableDefinition.getLabelSetting();
		// Falls back to the report-wide label setting; if both are absent the view uses default
		// labels only.
		if (lsInfo == null) {
			lsInfo = reportDefinition.getLabelSetting();
		}
		EditorView editorView = createEditorView(instance, tableDefinition, lsInfo, createPageInfoUserProperties);
		
		//ValueHandlerManagerを作成する
		ReporterValueHandlerManager reporterValueHandlerManager = new ReporterValueHandlerManager();
		
		//テーブル固有の数値フォーマットを登録
		NumberFormatInfo[] tblNumberFormats = tableDefinition.getNumberFormats(); 
		// Table-specific formats are registered first, then the report-wide ones.
		if (tblNumberFormats != null) {
			for (int j = 0; j < tblNumberFormats.length; j++) {
				addNumberFormat(instance, tableDefinition, reporterValueHandlerManager, tblNumberFormats[j], createPageInfoUserProperties);
			}
		}
		//デフォルトのレポート定義による数値フォーマットを登録
		tblNumberFormats = reportDefinition.getNumberFormats(); 
		if (tblNumberFormats != null) {
			for (int j = 0; j < tblNumberFormats.length; j++) {
				addNumberFormat(instance, tableDefinition, reporterValueHandlerManager, tblNumberFormats[j], createPageInfoUserProperties);
			}
		}
		
		//非数値用のValueHandlerを登録する
		reporterValueHandlerManager.add(new InstanceSheetValueFilter() {
			// Catch-all filter registered after the numeric ones, so any value type gets the
			// non-numeric handler.
			public String getName()
			{
				return "default";
			}

			public boolean accept(InstanceSheetValue value)
			{
				return true;
			}
		}, new NonNumericValueHandler());
		
		//Context Groupの生成
		List contextGroups = new ArrayList();
		// The three lists below stay index-aligned with contextGroups: entry i holds the role,
		// additional roles and class attribute of group i.
		List outputRoles = new ArrayList();
		List outputAdditionalLinkRoles = new ArrayList();
		List outputClassAttributes = new ArrayList();
		
		//出力するroleの出現順（ソートに使う）
		final List roleOrder = new ArrayList();
		
		//User programを使って、Context Groupを作成する時に使う一時的な変数
		List contextGroupsForUserProgram = new ArrayList();
		
		// Keyed by context grouping rule id and used only on the user-handler path; a later column
		// with the same rule id overwrites the earlier entry.
		Map additionalLinkRoleMap = new HashMap();
		Map classAttributeMap = new HashMap();
		
		// Records that at least one column yielded no context sets; this only causes a warning.
		boolean contextGroupNotFound = false;
		
		ColumnInfo[] columnInfos = tableDefinition.getColumns();
		for (int i = 0; i < columnInfos.length; i++) {
			ColumnInfo cinfo = columnInfos[i];
			RoleInfo roleInfo = cinfo.getRoleInfo();
			
			// Column defaults come from the table; a column's own role info replaces them.
			String colXLinkRole = xLinkRole;
			AdditionalLinkRole[] colAdditionalRoles = colAdditionalLinkRoles;
			// Once a column has its own role info, the default role is not used even if the
			// column's filters match nothing.
			if (roleInfo != null) {
				colXLinkRole = resolveRole(instance, usedLinkRoles, tableDefinition, roleInfo, parameterProperties, createPageInfoUserProperties);
			}
			
			// Such a column adds nothing to the output and does not set xLinkRoleExists.
			if (colXLinkRole == null) {
				//role inoformationが見つからなかった
				continue;
			}
			
			// Column-level additional roles replace the table defaults entirely instead of being
			// merged with them.
			if (cinfo.getAdditionalRoleInfos() != null && cinfo.getAdditionalRoleInfos().length > 0) {
				//カラムごとに追加のrole情報がある場合はそれを使う
				colAdditionalRoles = resolveAdditionalLinkRoles(instance, usedLinkRoles, tableDefinition, cinfo.getAdditionalRoleInfos(), parameterProperties, createPageInfoUserProperties);
			}
			
			xLinkRoleExists = true;
			
			AbstractContextGroupingRuleInfo crInfo = cinfo.getContextGroupingRule();
			
			ContextSetList contextSets = contextGroupCreator.createContextGroups(tableDefinition, crInfo);
			
			// The column still counts as having a role, but contributes no groups.
			if (contextSets.size() == 0) {
				contextGroupNotFound = true;
			} else {
				//出力するカラムが一つでもある
				if (!roleOrder.contains(colXLinkRole)) {
					roleOrder.add(colXLinkRole);
				}
				// One list entry is appended per context set, so a column with 3 sets adds 3
				// groups, 3 copies of its role, 3 additional-role arrays and 3 class attributes.
				if (contextGroupHandler == null) {
					addContextGroups(instance, crInfo, colXLinkRole, contextSets, contextGroups);
					for (int j = 0; j < contextSets.size(); j++) {
						outputRoles.add(colXLinkRole);
						outputAdditionalLinkRoles.add(colAdditionalRoles);
						outputClassAttributes.add(cinfo.getClassAttribute());
					}
				} else {
					// On this path the parallel lists are filled later from the handler's result,
					// with rule ids linking groups back to these maps.
					addContextGroups(instance, crInfo, colXLinkRole, contextSets, contextGroupsForUserProgram);
					//additional link roleなどの情報を各コンテキストグループに付け加える
					additionalLinkRoleMap.put(crInfo.getId(), colAdditionalRoles);
					// Only non-null class attributes are stored; a missing key later yields null.
					if (cinfo.getClassAttribute() != null) {
						classAttributeMap.put(crInfo.getId(), cinfo.getClassAttribute());
					}
				}
			}
		}
		
		if (contextGroupHandler != null) {
			//ユーザプログラムを通す
			applyContextGroupHandler(instance, 
					tableDefinition, 
					contextGroupsForUserProgram, 
					contextGroups,
					outputRoles,
					outputAdditionalLinkRoles,
					additionalLinkRoleMap,
					outputClassAttributes,
					classAttributeMap,
					createPageInfoUserProperties);
		}
		
		// Checked after the handler has already run, so the handler is called even for a table
		// that is then dropped.
		if (!xLinkRoleExists) {
			ReportRuntimeUtils.outputWarning(errorHandler, tableDefinition, 101, 
					InstanceReporterMessageCreator.createMessage("report.process_warningXLinkRoleNotFound"));
			return;
		}
		
		if (contextGroupNotFound) {
			ReportRuntimeUtils.outputWarning(errorHandler, tableDefinition, 101, 
					InstanceReporterMessageCreator.createMessage("report.process_warningContextNotFound"));
		}
		
		// Reached when columns resolved roles but no group was produced, or the handler returned
		// an empty array.
		if (outputRoles.isEmpty()) {
			ReportRuntimeUtils.outputWarning(errorHandler, tableDefinition, 103, 
					InstanceReporterMessageCreator.createMessage("report.process_warningNoOutputColumns"));
			return;
		}
		
		// Sorts row indexes, not the lists themselves, so the same permutation can be applied to
		// all four lists. Collections.sort is stable, so groups with the same role keep their
		// column order. Example: roles [A,B,A] with roleOrder [A,B] give order [0,2,1], so the
		// result is [A,A,B]. A role returned by the user handler that is not in roleOrder has
		// index -1 and sorts first.
		final List unsortedRoles = new ArrayList(outputRoles);
		List order = new ArrayList();
		for (int i = 0; i < unsortedRoles.size(); i++) {
			order.add(new Integer(i));
		}
		Collections.sort(order, new Comparator() {
			public int compare(Object o1, Object o2)
			{
				int index1 = roleOrder.indexOf(unsortedRoles.get(((Integer) o1).intValue()));
				int index2 = roleOrder.indexOf(unsortedRoles.get(((Integer) o2).intValue()));
				return index1 - index2;
			}
		});
		reorder(contextGroups, order);
		reorder(outputRoles, order);
		reorder(outputAdditionalLinkRoles, order);
		reorder(outputClassAttributes, order);
		
		//PageInfoの生成
		InstanceReporterPageInfo reporterPageInfo =
			new InstanceReporterPageInfo(reportDefinition, tableDefinition);
		
		ContextGroup[] contextGroupArray = (ContextGroup[]) contextGroups.toArray(new ContextGroup[contextGroups.size()]);
		reporterPageInfo.setContextGroups(contextGroupArray);
		
		String[] roleArray = (String[]) outputRoles.toArray(new String[outputRoles.size()]);
		reporterPageInfo.setRoles(roleArray);
		
		AdditionalLinkRole[][] additionalLinkRolesArray = new AdditionalLinkRole[outputAdditionalLinkRoles.size()][];
		outputAdditionalLinkRoles.toArray(additionalLinkRolesArray);
		reporterPageInfo.setAdditionalLinkRoles(additionalLinkRolesArray);
		
		String[] classAttributesArray = (String[]) outputClassAttributes.toArray(new String[outputClassAttributes.size()]);
		reporterPageInfo.setClassAttributes(classAttributesArray);
		
		//Reporterからレポートを出力する
		TableSetting tblSetting = new TableSetting();
		// A new TableSetting is made for each table.
		InstanceReporterInfo reporterInfo = reporterInfoCreator.createReporterInfo(reporterPageInfo, instance, editorView, reporterValueHandlerManager, tblSetting);
                        // With no reporter info or no processor the page is built but nothing is
                        // reported; otherwise initialize, report and clear run in that order for
                        // each table.
                        if ((reporterInfo != null) && (reporterInfoProcessor != null)) {
                          reporterInfoProcessor.initialize(reporter, instance);
                          reporterInfoProcessor.report(reporterInfo, resolver);
                          reporterInfoProcessor.clear();
                        }
	}
	
	/**
	 * Rebuilds list so that position i holds the element that was at index order[i]; order must be
	 * a permutation of the list's indexes and list must be modifiable.
	 */
	private static void reorder(List list, List order)
	{
		List copy = new ArrayList(list);
		list.clear();
		for (int i = 0; i < order.size(); i++) {
			list.add(copy.get(((Integer) order.get(i)).intValue()));
		}
	}
	
	/**
	 * Appends one group per context set, in set order, to target.
	 */
	private void addContextGroups(Instance instance, AbstractContextGroupingRuleInfo crInfo, String xLinkRole, ContextSetList contextSets, List target)
	{
		for (int i = 0, size = contextSets.size(); i < size; i++) {
			ContextGroupImpl contextGroup = createContextGroup(instance, crInfo, contextSets.get(i), xLinkRole);
			target.add(contextGroup);
		}
	}
	
	/**
	 * Builds a group whose header is the set's label and which carries the rule id and role, so
	 * applyContextGroupHandler can map it back to its column data. Each context whose condition
	 * name is "beginning" is also marked as a beginning context.
	 */
	private ContextGroupImpl createContextGroup(Instance instance, AbstractContextGroupingRuleInfo crInfo, ContextSet contextSet, String xLinkRole)
	{
		ContextGroupImpl contextGroup = new ContextGroupImpl(instance);
		contextGroup.setHeaderString(contextSet.getLabel());
		contextGroup.setContextGroupingRuleId(crInfo.getId());
		contextGroup.setXLinkRole(xLinkRole);
		
		for (int j = 0, size = contextSet.size(); j < size; j++) {
			Context context = contextSet.getContext(j);
			contextGroup.addContext(context);
			String name = (String) contextSet.getContextCondition(context);
			if ("beginning".equals(name)) {
				contextGroup.setBeginningContext(context, true);
			}
		}
		return contextGroup;
	}
	
	/**
	 * Gives the user handler all collected groups for the table and then fills the output lists
	 * from what it returns. Groups may be added, removed or reordered. Additional roles and class
	 * attributes are found again through each group's rule id.
	 */
	private void applyContextGroupHandler(Instance instance, 
			AbstractTableDefinitionInfo tableDefinition,
			List contextGroupList,
			List outputContextGroups,
			List outputRoles,
			List outputAdditionalLinkRoles,
			Map additionalLinkRolesMap,
			List outputClassAttributes,
			Map classAttributeMap,
			UserProperties properties)
			throws InstanceReportProcessException
	{
		String tableID = tableDefinition.getName();
		
		ContextGroup[] contextGroups = (ContextGroup[]) contextGroupList.toArray(new ContextGroup[contextGroupList.size()]);
		
		ContextGroup[] updatedContextGroups = null;
		try {
			// Any Throwable from user code, including errors, is wrapped as error 301 and
			// rethrown, which also ends outputReport.
			updatedContextGroups = contextGroupHandler.contextGroupCreated(instance, tableID, contextGroups, properties);
		} catch (Throwable e) { 
			throw ReportRuntimeUtils.createInstanceReportProcessException(tableDefinition, 
					301, 
					InstanceReporterMessageCreator.createMessage("report.process_errorExceptionOccurredInUserProgram"),
					e);
		}
		
		if (updatedContextGroups == null) {
			//ユーザプログラムからnullが返された場合には、事前定義のContext Groupsを用いる
			updatedContextGroups = contextGroups;
		}
		
		if (updatedContextGroups != null) {
			for (int i = 0; i < updatedContextGroups.length; i++) {
				//更新後のContext Groupsを保存する
				ContextGroup contextGroup = updatedContextGroups[i];
				outputContextGroups.add(contextGroup);
				// The role comes from the returned group, so the handler can change it.
				outputRoles.add(contextGroup.getXLinkRole());
				AdditionalLinkRole[] arole = null;
				// A group with no rule id, or with an id that has no stored entry, gets an empty
				// array rather than null, so the array stays a list of empty rows instead of null
				// entries.
				if (contextGroup.getContextGroupingRuleId() != null) {
					arole = (AdditionalLinkRole[]) additionalLinkRolesMap.get(contextGroup.getContextGroupingRuleId());
				}
				if (arole == null) {
					outputAdditionalLinkRoles.add(new AdditionalLinkRole[0]);
				} else {
					outputAdditionalLinkRoles.add(arole);
				}
				String classAttribute = null;
				if (contextGroup.getContextGroupingRuleId() != null) {
					classAttribute = (String) classAttributeMap.get(contextGroup.getContextGroupingRuleId());
				}
				// Null is kept here so the list stays aligned with the groups.
				outputClassAttributes.add(classAttribute);
			}
		}
	}
	
	/**
	 * Returns the first candidate role that fully matches any filter pattern, or null. Filters are
	 * tried in order, each after parameter substitution, against roles in list order. Example:
	 * filters ["a","b.*"] and roles ["bx","by"] return "bx" from the second filter. A null pattern
	 * is skipped; an invalid pattern logs error 202 and moves to the next filter.
	 */
	private String resolveRole(Instance instance, List usedLinkRoles, AbstractTableDefinitionInfo tblInfo, RoleInfo roleInfo, PropertyProvider propertyProvider, UserProperties createPageInfoUserProperties)
			throws InstanceReportProcessException
	{
		if (roleInfo == null) {
			return null;
		}
		
		PatternFilterInfo[] filters = roleInfo.getPatternFilters();
		boolean found = false;
		for (int fi = 0; fi < filters.length; fi++) {
			String pattern = filters[fi].getPattern();
			if (pattern == null) {
				continue;
			}
			
			pattern = ReportRuntimeUtils.resolveParameters(pattern, instance, tblInfo, parameterProvider, createPageInfoUserProperties, errorHandler);
			
			for (int i = 0; i < usedLinkRoles.size(); i++) {
				String role = (String) usedLinkRoles.get(i);
				try {
					// String.matches needs the whole role to match, not just a part of it.
					if (role.matches(pattern)) {
						//parent-child関係が存在する
						return role;
					}
				} catch (PatternSyntaxException se) {
					ReportRuntimeUtils.outputError(errorHandler, tblInfo, 
							202, 
							InstanceReporterMessageCreator.createMessage("report.process_errorInvalidRegexp", 
									new Object[] { pattern}));
					break;
				}
			}
		}
		
		StringBuffer sb = new StringBuffer();
		for (int i = 0, len = filters.length; i < len; i++) {
			sb.append(filters[i].getPattern());
			if (i < len - 1) {
				sb.append(", ");
			}
		}
		
		// Reached when no filter matches any role; callers treat null as an unresolved role.
		return null;
	}
	
	/**
	 * Resolves each additional role info against all roles of that info's own link type, without
	 * the parent-child filtering used for the main roles. Unresolved infos are dropped, so the
	 * result can be shorter than roleInfos, but it is never null.
	 */
	private AdditionalLinkRole[] resolveAdditionalLinkRoles(Instance instance, List usedLinkRoles, AbstractTableDefinitionInfo tblInfo, final AdditionalLinkRoleInfo[] roleInfos, PropertyProvider propertyProvider, UserProperties createPageInfoUserProperties)
			throws InstanceReportProcessException
	{
		if (roleInfos == null || roleInfos.length == 0) {
			return new AdditionalLinkRole[0];
		}
		
		List rs = new ArrayList(2);
		
		for (int i = 0; i < roleInfos.length; i++) {
			AdditionalLinkRoleInfo info = roleInfos[i];
			List links = XWandUtils.getXLinkRolesAsList(instance.getTaxonomySet(), info.getLinkType());
			String role = resolveRole(instance, links, tblInfo, info, propertyProvider, createPageInfoUserProperties);
			if (role == null) {
				continue;
			}
			
			// Keeps the info's link type and arcrole next to the resolved role.
			rs.add(new AdditionalLinkRole(info.getLinkType(), role, info.getArcrole()));
		}
		
		AdditionalLinkRole[] ars = new AdditionalLinkRole[rs.size()];
		rs.toArray(ars);
		
		return ars;
	}
	
	/**
	 * Keeps only the roles of the given link type that have at least one root relation link for
	 * the arcrole, removing the others from the list in place while iterating.
	 */
	private List getUsedLinkRoles(TaxonomySet ts, short linkType, String arcrole)
	{
		List roles = XWandUtils.getXLinkRolesAsList(ts, linkType);
		for (Iterator i = roles.iterator(); i.hasNext(); ) {
			String role = (String) i.next();
			
			//parent-child関係は定義されているかを調べる
			if (ts.getRootRelationLinks(linkType, RelationLink.FILTER_RESOLVING, role, arcrole).size() == 0) {
				i.remove();
			}
		}
		
		return roles;
	}
	
	/**
	 * Default labels are always enabled. When a label setting exists, its role, label role and
	 * arcrole are parameter-resolved into the view; the language is set only when one is given.
	 */
	private EditorView createEditorView(Instance instance, AbstractTableDefinitionInfo tableDefinition, LabelSettingInfo lsInfo, 
			UserProperties createPageInfoUserProperties)
			throws InstanceReportProcessException
	{
		EditorView editorView = new EditorView();
		editorView.setUseDefaultLabel(true);
		
		if (lsInfo != null) {
			
			editorView.setXLinkRole(ReportRuntimeUtils.resolveParameters(lsInfo.getXLinkRole(), instance, tableDefinition, parameterProvider, createPageInfoUserProperties, errorHandler));
			
			List rs = new ArrayList(1);
			rs.add(ReportRuntimeUtils.resolveParameters(lsInfo.getLabelRole(), instance, tableDefinition, parameterProvider, createPageInfoUserProperties, errorHandler));
			editorView.setLabelRoleList(rs);
			
			editorView.setArcrole(ReportRuntimeUtils.resolveParameters(lsInfo.getArcrole(), instance, tableDefinition, parameterProvider, createPageInfoUserProperties, errorHandler));
			
			if (lsInfo.getLanguage() != null) {
				editorView.setLanguage(ReportRuntimeUtils.resolveParameters(lsInfo.getLanguage(), instance, tableDefinition, parameterProvider, createPageInfoUserProperties, errorHandler));
			}
		}
		
		return editorView;
	}
	
	/**
	 * Each format gets its own handler with the monetary unit info and table name. If the resolved
	 * pattern is rejected by DecimalFormat, error 204 is logged but the handler is still
	 * registered without a decimal format. The item type chooses the filter; any unrecognised type
	 * falls to the "other" filter.
	 */
	private void addNumberFormat(Instance instance, AbstractTableDefinitionInfo tableDefinition, ReporterValueHandlerManager manager, NumberFormatInfo tblNumberFormat, UserProperties createPageInfoUserProperties)
			throws InstanceReportProcessException
	{
		EditableNumberFormatValueHandler valueHandler =
			new EditableNumberFormatValueHandler(monetaryUnitInfo, tableDefinition.getName());
		
		String format = tblNumberFormat.getPattern();
		format = ReportRuntimeUtils.resolveParameters(format, instance, tableDefinition, parameterProvider, createPageInfoUserProperties, errorHandler);
		
		try {
			valueHandler.setDecimalFormat(new DecimalFormat(format));
		} catch (IllegalArgumentException ne) {
			ReportRuntimeUtils.outputError(errorHandler, tableDefinition, 
					204, 
					InstanceReporterMessageCreator.createMessage("report.process_errorInvalidFormat", 
							new Object[] {format }));
		}
		
		valueHandler.setUseDecimalsAsScale(tblNumberFormat.isUseDecimalsAsScale());
		
		//項目の型ごとにフィルタを登録する（0:monetary, 1:shares, 2:pure, 3:decimal, その他）
		switch (tblNumberFormat.getItemType()) {
		case NumberFormatInfo.ITEM_TYPE_MONETARY:
			manager.add(new MonetaryTypeInstanceSheetValueFilter(), valueHandler);
			break;
		case NumberFormatInfo.ITEM_TYPE_SHARES:
			manager.add(new SharesTypeInstanceSheetValueFilter(), valueHandler);
			break;
		case NumberFormatInfo.ITEM_TYPE_PURE:
			manager.add(new PureTypeInstanceSheetValueFilter(), valueHandler);
			break;
		case NumberFormatInfo.ITEM_TYPE_DECIMAL:
			manager.add(new DecimalTypeInstanceSheetValueFilter(), valueHandler);
			break;
		default:
			manager.add(new OtherTypeInstanceSheetValueFilter(), valueHandler);
			break;
		}
	}
	
	/**
	 * Accepts numeric items that are not monetary, shares, pure, fraction or decimal-derived, so
	 * it does not overlap the other number filters.
	 */
	private static final class OtherTypeInstanceSheetValueFilter implements InstanceSheetValueFilter
	{
		private OtherTypeInstanceSheetValueFilter() {
			
		}
		private DecimalTypeInstanceSheetValueFilter decimalFilter = new DecimalTypeInstanceSheetValueFilter();
		
		public boolean accept(InstanceSheetValue value)
		{
			ElementDecl decl = value.getElementDecl();
			if (!decl.isNumericItemDecl()) {
				return false;
			}
			
			if (decl.isMonetaryItemDecl() || decl.isSharesItemDecl() || decl.isPureItemDecl() || decl.isFractionItemDecl() || decimalFilter.accept(value)) {
				//decimal typeはdecimalFilterの方へ
				return false;
			}
			return true;
		}

		public String getName()
		{
			return "other";
		}
		
		/**
		 * Instances compare equal by class alone, so every instance of this filter acts as the
		 * same key.
		 */
		public boolean equals(Object obj)
		{
			return obj != null && obj.getClass().equals(getClass());
		}
		
		public int hashCode()
		{
			return getClass().hashCode();
		}
	}
	
	/**
	 * Accepts numeric items whose type is decimalItemType in the XBRL instance namespace, either
	 * declared directly or reached by walking the simple type's base-type chain.
	 */
	private static final class DecimalTypeInstanceSheetValueFilter implements InstanceSheetValueFilter
	{
		private DecimalTypeInstanceSheetValueFilter() {
			
		}
		private String namespaceUri = "http://www.xbrl.org/2003/instance";
		private String typeName = "decimalItemType";
		
		public boolean accept(InstanceSheetValue value)
		{
			ElementDecl decl = value.getElementDecl();
			if (!decl.isNumericItemDecl()) {
				return false;
			}
			
			//decimalItemTypeを直参照しているかチェック
			if (typeName.equals(decl.getTypeLocalName())) {
				if (namespaceUri.equals(decl.getTypeNamespaceURI())) {
					return true;
				}
			}
			
			//decimalItemTypeをdecimal型の親とする型の場合
			ContentType contentType = XWandUtils.getContentType(decl);
			// Complex or unknown content types are not derived from decimalItemType here.
			if (contentType == null || contentType.getContentType() != ContentType.CONTENT_TYPE_SIMPLE) {
				return false;
			}
			while (contentType != null) {
				if (typeName.equals(contentType.getName())) {
					if (namespaceUri.equals(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())) {
						return true;
					}
				}
				// Each step looks up the base type in the taxonomy set of the declaring schema;
				// the walk ends when the base name is missing or the lookup returns null.
				if (contentType.getBaseNamespaceURI() != null && contentType.getBaseLocalName() != null) {
					contentType = XWandUtils.getContentType(decl.getOwnerXMLSchema().getOwnerTaxonomySet(), contentType.getBaseNamespaceURI(), contentType.getBaseLocalName());
				} else {
					//end of the chain.
					break;
				}
			}
			
			return false;
		}
		
		public String getName()
		{
			return "decimal";
		}
		
		public boolean equals(Object obj)
		{
			return obj != null && obj.getClass().equals(getClass());
		}
		
		public int hashCode()
		{
			return getClass().hashCode();
		}
	}
}
