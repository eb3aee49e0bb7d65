/*
 * For each table definition in a report definition, this code builds a report page and hands it to
 * a processor. It first collects the instance's link roles that have root parent-child relations.
 * For each table it matches these roles against the table's and columns' regex patterns, then
 * builds a label view and a list of number-format value handlers. It turns each column's
 * context-grouping rule into context groups, optionally passing them through the reporter's
 * ContextGroupHandler. The infoCreator keeps its state across all tables of one outputReport call
 * and clears its top border manager only at the end.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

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
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.MonetaryTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.PureTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.SharesTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.xml.parsers.DocumentBuilder;

public class InstanceReporterInternal {
	/**
	 * Passed to getRootLinkRoles with the parent-child arcrole to choose which taxonomy link roles
	 * can serve as table roles.
	 */
	private short linkType = 1;
	private InstanceReporterInfoCreator infoCreator;
	private InstanceReporter reporter;
	private InstanceReportErrorHandler errorHandler;
	private ContextGroupHandler contextGroupHandler;
	private ParameterProvider parameterProvider;
	private DocumentBuilder documentBuilder;

	/**
	 * The reporter's error handler, context group handler and parameter provider are read once
	 * here, so replacing them on the reporter later does not affect this object.
	 */
	public InstanceReporterInternal(InstanceReporter reporter,
			DocumentBuilder documentBuilder) {
		this.reporter = reporter;
		this.documentBuilder = documentBuilder;
		this.infoCreator = new InstanceReporterInfoCreator(reporter);
		this.errorHandler = reporter.getErrorHandler();
		this.contextGroupHandler = reporter.getContextGroupHandler();
		this.parameterProvider = reporter.getParameterProvider();
	}

	/**
	 * One ContextGroupCreator and one root-role list are shared by every table. An exception from
	 * reportTable propagates and ends the loop, so later tables are not processed.
	 */
	public void outputReport(Instance instance,
			ReportDefinitionInfo reportDefinition,
			InstanceReporterInfoProcessor processor,
			InstanceReportResultResolver resultResolver)
			throws InstanceReportProcessException {
		ContextGroupCreator cgCreator =
				new ContextGroupCreator(instance, documentBuilder, errorHandler);
		AbstractTableDefinitionInfo[] tables =
				reportDefinition.getTableDefinitions();
		List xlinkRoles = getRootLinkRoles(instance.getTaxonomySet(),
				linkType, "http://www.xbrl.org/2003/arcrole/parent-child");
		for (int i = 0; i < tables.length; i++) {
			AbstractTableDefinitionInfo tableDef = tables[i];
			String message = InstanceReporterMessageCreator.createMessage(
					"report.process_processTable",
					new Object[] {tableDef.getName()});
			ReportRuntimeUtils
					.outputMessage(errorHandler, tableDef, message);
			reportTable(instance, reportDefinition, tableDef, processor,
					resultResolver, cgCreator, xlinkRoles);
		}
		// Runs only after every table has been reported, so top-border state built by infoCreator
		// carries across all tables of this call.
		infoCreator.clearTopBorderManager();
	}

	/**
	 * Resolves roles, the label view and value handlers, builds aligned per-column-group lists,
	 * and then reports the page. It returns early with a warning when no column resolves a role or
	 * when no columns remain to output.
	 */
	private void reportTable(Instance instance,
			ReportDefinitionInfo reportDefinition,
			AbstractTableDefinitionInfo tableDef,
			InstanceReporterInfoProcessor processor,
			InstanceReportResultResolver resultResolver,
			ContextGroupCreator cgCreator, List xlinkRoles)
			throws InstanceReportProcessException {
		CompositePropertyProvider propertyProvider =
				new CompositePropertyProvider(tableDef, reportDefinition);
		CompositeUserProperties userProperties =
				new CompositeUserProperties(tableDef, reportDefinition);
		// This is null when the table has no default role info or when none of its patterns match.
		// In that case, columns without their own RoleInfo are skipped.
		String defaultRole = resolveRole(instance, xlinkRoles, tableDef,
				tableDef.getDefaultXLinkRole(), propertyProvider, userProperties);
		boolean findRole = false;
		AdditionalLinkRole[] additionalLinkRoles =
				resolveAdditionalLinkRoles(instance, xlinkRoles, tableDef,
						tableDef.getAdditionalLinkRoleInfos(), propertyProvider,
						userProperties);

		// A table-level label setting overrides the report-level one. When both are null, the view
		// uses only default labels.
		LabelSettingInfo labelSettingInfo = tableDef.getLabelSetting();
		if (labelSettingInfo == null) {
			labelSettingInfo = reportDefinition.getLabelSetting();
		}
		EditorView view = createEditorView(instance, tableDef,
				labelSettingInfo, userProperties);
		ReporterValueHandlerManager valueHandlerManager =
				new ReporterValueHandlerManager();
		// Handlers are registered in this order: the table's number formats, then the report's,
		// and last the catch-all default.
		NumberFormatInfo[] nfInfos = tableDef.getNumberFormats();
		if (nfInfos != null) {
			for (int i = 0; i < nfInfos.length; i++) {
				addNumberFormatHandler(instance, tableDef,
						valueHandlerManager, nfInfos[i], userProperties);
			}
		}
		nfInfos = reportDefinition.getNumberFormats();
		if (nfInfos != null) {
			for (int i = 0; i < nfInfos.length; i++) {
				addNumberFormatHandler(instance, tableDef,
						valueHandlerManager, nfInfos[i], userProperties);
			}
		}
		// This filter accepts every value, so the default handler covers values that no
		// number-format filter took.
		valueHandlerManager.add(new InstanceSheetValueFilter() {
			public String getName() {
				return "default";
			}

			public boolean accept(InstanceSheetValue value) {
				return true;
			}
		}, new DefaultReporterValueHandler());

		// cgList, roleList, additionalLinkRoleList and classAttributeList are parallel: index i in
		// each describes the same context group, so they must grow together. cgHandlerList and the
		// two rule-id maps are used only when a ContextGroupHandler exists.
		List cgList = new ArrayList();
		ColumnInfo[] columnInfos = tableDef.getColumns();
		List roleList = new ArrayList();
		ArrayList cgHandlerList = new ArrayList();
		List additionalLinkRoleList = new ArrayList();
		List classAttributeList = new ArrayList();
		Map ruleIdAddLinkRolesMap = new HashMap();
		Map ruleIdClsAttrMap = new HashMap();
		boolean cgNotFound = false;
		for (int i = 0; i < columnInfos.length; i++) {
			ColumnInfo columnInfo = columnInfos[i];
			RoleInfo roleInfo = columnInfo.getRoleInfo();
			// A column starts from the table's default role and additional roles and overrides
			// them only where it defines its own.
			String linkRole = defaultRole;
			AdditionalLinkRole[] addLinkRoles = additionalLinkRoles;
			if (roleInfo != null) {
				linkRole = resolveRole(instance, xlinkRoles, tableDef,
						roleInfo, propertyProvider, userProperties);
			}
			// A column whose role cannot be resolved is skipped without a warning of its own and
			// does not set findRole.
			if (linkRole != null) {
				// The column's additional roles replace the table's only when the column lists at
				// least one. An empty array keeps the table's roles.
				if (columnInfo.getAdditionalRoleInfos() != null
						&&
						columnInfo.getAdditionalRoleInfos().length > 0) {
					addLinkRoles =
							resolveAdditionalLinkRoles(instance,
									xlinkRoles, tableDef, columnInfo
											.getAdditionalRoleInfos(),
									propertyProvider, userProperties);
				}
				findRole = true;
				AbstractContextGroupingRuleInfo cgRule = columnInfo
						.getContextGroupingRule();
				ContextSetList csetList =
				 cgCreator.createContextGroups(tableDef, cgRule);
				// A rule that yields no context sets adds no output for this column. It raises
				// warning 103 later but does not stop the table.
				if (csetList.size() == 0) {
					cgNotFound = true;
				} else {
					// The handler may reorder or replace groups, so the additional roles and class
					// attribute are keyed by rule id and matched back afterwards. A later column
					// with the same rule id overwrites the earlier entry, and a null class
					// attribute is not stored.
					if (contextGroupHandler != null) {
						addContextGroups(instance, cgRule, linkRole,
								csetList, cgHandlerList);
						ruleIdAddLinkRolesMap.put(cgRule.getId(),
								addLinkRoles);
						if (columnInfo.getClassAttribute() != null) {
							ruleIdClsAttrMap.put(cgRule.getId(), columnInfo.getClassAttribute());
						}
					} else {
						// Without a handler, each context set adds exactly one entry to each of
						// the four parallel lists.
						int size = csetList.size();
						for (int j = 0; j < size; j++) {
							cgList.add(createContextGroup(instance, cgRule,
									csetList.get(j), linkRole));
							roleList.add(linkRole);
							additionalLinkRoleList.add(addLinkRoles);
							classAttributeList.add(columnInfo.getClassAttribute());
						}
					}
				}
			}
		}

		// Runs after the loop so that the handler sees the groups of all columns in one call.
		if (contextGroupHandler != null) {
			collectContextGroups(instance, tableDef,
					cgHandlerList, cgList, roleList, additionalLinkRoleList, ruleIdAddLinkRolesMap,
					classAttributeList, ruleIdClsAttrMap, userProperties);
		}

		// A missing role stops the table with warning 101. Missing contexts only warn with 103,
		// and the table continues with the columns that did produce groups.
		if (!findRole) {
			String message = InstanceReporterMessageCreator
					.createMessage("report.process_warningXLinkRoleNotFound");
			ReportRuntimeUtils.outputWarning(errorHandler, tableDef,
					101, message);
			return;
		} else if (cgNotFound) {
			String message = InstanceReporterMessageCreator
					.createMessage("report.process_warningContextNotFound");
			ReportRuntimeUtils.outputWarning(errorHandler, tableDef,
					103, message);
		}

		// This can still be empty after roles were found, for example when every rule produced no
		// context sets or the handler returned an empty array.
		if (roleList.isEmpty()) {
			String message = InstanceReporterMessageCreator
					.createMessage("report.process_warningNoOutputColumns");
			ReportRuntimeUtils.outputWarning(errorHandler, tableDef,
					102, message);
			return;
		}

		// The four lists become arrays of equal length, keeping index i aligned across groups,
		// roles, additional roles and class attributes.
		InstanceReporterPageInfo pageInfo =
				new InstanceReporterPageInfo(reportDefinition, tableDef);
		pageInfo.setContextGroups((ContextGroup[]) cgList
				.toArray(new ContextGroup[cgList.size()]));
		pageInfo.setRoles((String[]) roleList.toArray(new String[roleList
				.size()]));
		pageInfo.setAdditionalLinkRoles((AdditionalLinkRole[][]) additionalLinkRoleList
				.toArray(new AdditionalLinkRole[additionalLinkRoleList.size()][]));
		pageInfo.setClassAttributes((String[]) classAttributeList.toArray(new String[classAttributeList.size()]));
		InstanceReporterInfo info = infoCreator.createReporterInfo(pageInfo,
				instance, view, valueHandlerManager,
				new TableSetting());
		// Nothing is reported if the info creator returns null or no processor was given.
		// Otherwise the processor runs initialize, report and clear, in that order, once per
		// table.
		if (info != null && processor != null) {
			processor.initialize(reporter, instance);
			processor.report(info, resultResolver);
			processor.clear();
		}
	}

	/**
	 * Appends one group per context set, in set order, to the list the handler will receive.
	 */
	private void addContextGroups(Instance instance,
			AbstractContextGroupingRuleInfo cgRule, String linkRole,
			ContextSetList csetList, List cgList) {
		int size = csetList.size();
		for (int i = 0; i < size; i++) {
			cgList.add(createContextGroup(instance, cgRule, csetList.get(i),
					linkRole));
		}
	}

	/**
	 * The group's header is the set's label. Each context is added in set order, and a context
	 * whose condition in the set is "beginning" is also flagged as a beginning context.
	 */
	private ContextGroupImpl createContextGroup(Instance instance,
			AbstractContextGroupingRuleInfo cgRule,
			ContextSet cset, String linkRole) {
		ContextGroupImpl cg = new ContextGroupImpl(instance);
		cg.setHeaderString(cset.getLabel());
		cg.setContextGroupingRuleId(cgRule.getId());
		cg.setXLinkRole(linkRole);
		for (int i = 0, size = cset.size(); i < size; i++) {
			Context context = cset.getContext(i);
			cg.addContext(context);
			if ("beginning".equals(cset.getContextCondition(context))) {
				cg.setBeginningContext(context, true);
			}
		}
		return cg;
	}

	/**
	 * Passes all handler-path groups to the user handler and appends its result to the four
	 * parallel lists. The role is read from each returned group, and the additional roles and
	 * class attribute are looked up by the group's rule id.
	 */
	private void collectContextGroups(Instance instance,
			AbstractTableDefinitionInfo tableDef,
			List cgHandlerList, List cgList, List roleList, List addLinkRoleList,
			Map ruleIdAddLinkRolesMap, List classAttributeList,
			Map ruleIdClsAttrMap,
			UserProperties userProperties) throws InstanceReportProcessException {
		String tableName = tableDef.getName();
		ContextGroup[] cgArr = (ContextGroup[]) cgHandlerList
				.toArray(new ContextGroup[cgHandlerList.size()]);
		ContextGroup[] originalArr = cgArr;

		// Any Throwable from user code, including errors, is wrapped as a report exception with
		// code 301.
		try {
			cgArr = contextGroupHandler.contextGroupCreated(instance,
					tableName, cgArr, userProperties);
		} catch (Throwable t) {
			throw ReportRuntimeUtils
			.createInstanceReportProcessException(
					tableDef,
					301,
					InstanceReporterMessageCreator
					.createMessage("report.process_errorExceptionOccurredInUserProgram"),
					t);
		}
		// fall back to the array handed to the handler
		if (cgArr == null) {
			cgArr = originalArr;
		}

		if (cgArr != null) {
			for (int i = 0; i < cgArr.length; i++) {
				ContextGroup cg = cgArr[i];
				cgList.add(cg);
				roleList.add(cg.getXLinkRole());
				AdditionalLinkRole[] addLinkRoles = null;
				// Groups made by the handler itself may carry no rule id. They get an empty
				// additional-role array and a null class attribute.
				if (cg.getContextGroupingRuleId() != null) {
					addLinkRoles =
							(AdditionalLinkRole[]) ruleIdAddLinkRolesMap.get(cg.getContextGroupingRuleId());
				}
				if (addLinkRoles == null) {
					addLinkRoleList.add(new AdditionalLinkRole[0]);
				} else {
					addLinkRoleList.add(addLinkRoles);
				}

				String clsAttr = null;
				if (cg.getContextGroupingRuleId() != null) {
					clsAttr = (String) ruleIdClsAttrMap.get(cg.getContextGroupingRuleId());
				}
				classAttributeList.add(clsAttr);
				
			}
		}
	}

	/**
	 * Returns the first link role, in list order, that fully matches a filter pattern after
	 * parameter substitution. Patterns are tried in order and null patterns are skipped. Because
	 * String.matches must match the whole string, ".*BalanceSheet" matches a role ending in
	 * "BalanceSheet" but not one ending in "BalanceSheetNotes". It returns null when nothing
	 * matches.
	 */
	private String resolveRole(Instance instance, List xlinkRoles,
			AbstractTableDefinitionInfo tableInfo, RoleInfo roleInfo,
			PropertyProvider propertyProvider, UserProperties userProperties)
			throws InstanceReportProcessException {
		if (roleInfo == null) {
			return null;
		}
		PatternFilterInfo[] filters = roleInfo.getPatternFilters();
		for (int j = 0; j < filters.length; j++) {
			String pattern = filters[j].getPattern();
			if (pattern == null)
				continue;
			pattern = ReportRuntimeUtils.resolveParameters(pattern, instance,
					tableInfo, parameterProvider, userProperties, errorHandler);
			for (int k = 0; k < xlinkRoles.size(); k++) {
				String xlinkRole = (String) xlinkRoles.get(k);
				try {
					if (xlinkRole.matches(pattern)) {
						return xlinkRole;
					}
				} catch (PatternSyntaxException pse) {
					String message = InstanceReporterMessageCreator
							.createMessage("report.process_errorInvalidRegexp",
									new Object[] { pattern });
					ReportRuntimeUtils.outputError(errorHandler, tableInfo,
							202,
							message);
					break;
				}
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0, size = filters.length; i < size; i++) {
			sb.append(filters[i].getPattern());
			if (i < size - 1) {
				sb.append(", ");
			}
		}
		return null;
	}

	/**
	 * Each info is matched against every link role of its own link type, not only the root
	 * parent-child roles. Infos that match nothing are dropped, so the result can be shorter than
	 * the input. Null or empty input gives an empty array, never null.
	 */
	private AdditionalLinkRole[] resolveAdditionalLinkRoles(
			Instance instance, List xlinkRoles,
			AbstractTableDefinitionInfo tableInfo,
			AdditionalLinkRoleInfo[] infos,
			PropertyProvider propertyProvider,
			UserProperties userProperties)
				throws InstanceReportProcessException{
		if (infos == null || infos.length == 0) {
			return new AdditionalLinkRole[0];
		} else {
			AdditionalLinkRole[] result;
			List tmp = new ArrayList(2);
			for (int i = 0; i < infos.length; i++) {
				AdditionalLinkRoleInfo info = infos[i];
				String role = resolveRole(
						instance,
						XWandUtils.getXLinkRolesAsList(instance.getTaxonomySet(), info.getLinkType()),
						tableInfo, info, propertyProvider, userProperties);
				if (role != null) {
					tmp.add(new AdditionalLinkRole(info.getLinkType(), role, info.getArcrole()));
				}
			}
			result = new AdditionalLinkRole[tmp.size()];
			result = (AdditionalLinkRole[]) tmp.toArray(result);
			return result;
		}
	}

	/**
	 * Keeps only the roles that have at least one root relation link for the arcrole under the
	 * resolving filter.
	 */
	private List getRootLinkRoles(TaxonomySet taxonomySet, short linkType,
			String arcrole) {
		List list = XWandUtils.getXLinkRolesAsList(taxonomySet, linkType);
		Iterator roleItr = list.iterator();
		while (roleItr.hasNext()) {
			String xlinkRole = (String) roleItr.next();
			LinkList l = taxonomySet.getRootRelationLinks(linkType,
					RelationLink.FILTER_RESOLVING, xlinkRole, arcrole);
			if (l.size() == 0) {
				roleItr.remove();
			}
		}
		return list;
	}

	/**
	 * Default labels are always enabled. When a label setting exists, its link role, single label
	 * role and arcrole go through parameter substitution. The language is set only when one is
	 * given, so otherwise the view keeps its own language.
	 */
	private EditorView createEditorView(Instance instance,
			AbstractTableDefinitionInfo tableDef,
			LabelSettingInfo labelSettingInfo, UserProperties userProperties)
			throws InstanceReportProcessException {
		EditorView view = new EditorView();
		view.setUseDefaultLabel(true);
		if (labelSettingInfo != null) {
			view.setXLinkRole(ReportRuntimeUtils
					.resolveParameters(labelSettingInfo.getXLinkRole(),
							instance, tableDef, parameterProvider,
							userProperties, errorHandler));
			List list = new ArrayList(1);
			list.add(ReportRuntimeUtils.resolveParameters(labelSettingInfo
					.getLabelRole(), instance, tableDef, parameterProvider,
					userProperties, errorHandler));
			view.setLabelRoleList(list);
			view.setArcrole(ReportRuntimeUtils.resolveParameters(
					labelSettingInfo.getArcrole(), instance, tableDef,
					parameterProvider, userProperties, errorHandler));
			if (labelSettingInfo.getLanguage() != null) {
				view.setLanguage(ReportRuntimeUtils.resolveParameters(
						labelSettingInfo.getLanguage(), instance, tableDef,
						parameterProvider, userProperties, errorHandler));
			}
		}
		return view;
	}

	/**
	 * Builds one number-format handler and registers it under the filter for the format's item
	 * type. A bad scale or pattern reports error 203 or 204, but the handler is still registered
	 * without that setting.
	 */
	private void addNumberFormatHandler(Instance instance,
			AbstractTableDefinitionInfo tableDef,
			ReporterValueHandlerManager manager, NumberFormatInfo nfInfo,
			UserProperties userProperties)
			throws InstanceReportProcessException {
		NumberFormatValueHandler handler = new NumberFormatValueHandler();
		String scale = ReportRuntimeUtils.resolveParameters(nfInfo.getScale(),
				instance, tableDef,
				parameterProvider, userProperties, errorHandler);
		try {
			// Integer.parseInt also throws NumberFormatException for null or blank text, so an
			// absent scale reports error 203 too.
			handler.setScale(Integer.parseInt(scale));
		} catch (NumberFormatException nfe) {
			String message = InstanceReporterMessageCreator
					.createMessage("report.process_errorInvalidScale",
							new Object[] { scale });
			ReportRuntimeUtils.outputError(errorHandler, tableDef,
					203, message);
		}
		String pattern = ReportRuntimeUtils.resolveParameters(nfInfo
				.getPattern(), instance, tableDef,
				parameterProvider, userProperties, errorHandler);
		try {
			handler.setDecimalFormat(new DecimalFormat(pattern));
		} catch (IllegalArgumentException iae) {
			String message = InstanceReporterMessageCreator
					.createMessage("report.process_errorInvalidFormat",
							new Object[] { pattern });
			ReportRuntimeUtils.outputError(errorHandler, tableDef,
					204, message);
		}
		handler.setUseDecimalsAsScale(nfInfo.isUseDecimalsAsScale());
		// item type: 0 monetary, 1 shares, 2 pure, 3 decimal, other values any other numeric type
		switch (nfInfo.getItemType()) {
		case NumberFormatInfo.ITEM_TYPE_MONETARY:
			manager.add(new MonetaryTypeInstanceSheetValueFilter(), handler);
			break;
		case NumberFormatInfo.ITEM_TYPE_SHARES:
			manager.add(new SharesTypeInstanceSheetValueFilter(), handler);
			break;
		case NumberFormatInfo.ITEM_TYPE_PURE:
			manager.add(new PureTypeInstanceSheetValueFilter(), handler);
			break;
		case NumberFormatInfo.ITEM_TYPE_DECIMAL:
			manager.add(new DecimalTypeInstanceSheetValueFilter(), handler);
			break;
		default:
			manager.add(new OtherTypeInstanceSheetValueFilter(), handler);
		}
	}

	/**
	 * Accepts numeric items that are not monetary, shares, pure or fraction items and that the
	 * decimal filter rejects.
	 */
	private static final class OtherTypeInstanceSheetValueFilter implements
			InstanceSheetValueFilter {
		private DecimalTypeInstanceSheetValueFilter decimalFilter = new DecimalTypeInstanceSheetValueFilter();

		public boolean accept(InstanceSheetValue value) {
			ElementDecl elementDecl = value.getElementDecl();
			if (!elementDecl.isNumericItemDecl()) {
				return false;
			} else if (elementDecl.isMonetaryItemDecl()
					|| elementDecl.isSharesItemDecl()
					|| elementDecl.isPureItemDecl()
					|| elementDecl.isFractionItemDecl()) {
				return false;
			} else if (decimalFilter.accept(value)) {
				return false;
			} else { //return true if the item type is a numeric type and is not decimal type
				return true;
			}
		}

		public String getName() {
			return "other";
		}

		/**
		 * Equality depends only on the class, so any two instances compare equal.
		 */
		public boolean equals(final Object obj) {
			return obj != null && obj.getClass().equals(this.getClass());
		}
	}

	/**
	 * Accepts numeric items whose type is decimalItemType in the XBRL instance namespace, either
	 * directly or through a chain of simple base types.
	 */
	private static final class DecimalTypeInstanceSheetValueFilter implements
			InstanceSheetValueFilter {
		private String namespaceUri = "http://www.xbrl.org/2003/instance";
		private String localName = "decimalItemType";

		public boolean accept(InstanceSheetValue value) {
			ElementDecl elementDecl = value.getElementDecl();
			if (!elementDecl.isNumericItemDecl()) {
				return false;
			}
			if (localName.equals(elementDecl.getTypeLocalName())
					&& namespaceUri.equals(elementDecl.getTypeNamespaceURI())) {
				return true;
			} else {
				// For example, an element typed with a custom simple type that restricts
				// decimalItemType fails the direct check. The loop then sees that type's base,
				// finds decimalItemType, and returns true. Types with complex content are
				// rejected.
				ContentType ct = XWandUtils.getContentType(elementDecl);
				if (ct != null
						&&
						ct.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
					// walk up the base types until decimalItemType is found
					while (ct != null) {
						if (localName.equals(ct.getName())
								&&
								namespaceUri
										.equals(ct
												.getOwnerXMLSchema()
												.getTargetNamespaceOfIncludingSchema())) {
							return true;
						}
						// A type with no base ends the search, so the chain is walked only as far
						// as base references exist.
						if (ct.getBaseNamespaceURI() == null
								|| ct.getBaseLocalName() == null) {
							return false;
						}
						// The base type is looked up in the element's own taxonomy set. If the
						// lookup returns null, the loop ends and the value is rejected.
						ct = XWandUtils.getContentType(elementDecl
								.getOwnerXMLSchema().getOwnerTaxonomySet(),
								ct.getBaseNamespaceURI(), ct.getBaseLocalName());
					}
				}
			}
			return false;
		}

		public String getName() {
			return "decimal";
		}

		/**
		 * Equality depends only on the class, so any two instances compare equal.
		 */
		public boolean equals(final Object obj) {
			return obj != null && obj.getClass().equals(this.getClass());
		}
	}

}
