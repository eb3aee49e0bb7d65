/*
 * Builds three analyzers (instance, schema and linkbase) that share one option object and hold
 * references to each other, and exposes their results as named query tables. The constructor wires
 * the analyzers together, then builds a composite table manager from a plain SQL table manager,
 * which holds the "file" table, and a bean-backed manager that maps each analyzer's result list to
 * a table such as "fact", "element" or "unresolvedlabel". The "file" table asks all three
 * analyzers for their file infos on each getData call. setEntityResolver and clearAll forward to
 * all three analyzers.
 */
package com.belnonex.xml.xbrl.analyzer;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.CompositeSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;
import com.belnonex.xml.xbrl.access.util.BeanQueryTableManager;
import com.belnonex.xml.xbrl.analyzer.common.XBRLFileInfo;
import com.belnonex.xml.xbrl.analyzer.instance.ContextAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.instance.InstanceAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.instance.InstanceAnalyzer;
import com.belnonex.xml.xbrl.analyzer.instance.UnitAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.linkbase.CalculationLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.linkbase.DefinitionLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.linkbase.LabelLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.linkbase.LinkbaseAnalyzer;
import com.belnonex.xml.xbrl.analyzer.linkbase.PresentationLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.linkbase.ReferenceLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.schema.ArcroleTypeAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.schema.RoleTypeAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.schema.SchemaAnalyzer;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XBRLAnalyzer {
    private InstanceAnalyzer instanceButler;
    private SchemaAnalyzer schemaButler;
    private LinkbaseAnalyzer linkbaseButler;
    /**
     * Composite manager built in the constructor; it is the only route callers have to the
     * registered tables.
     */
    private SQLTableManager tableManager;

    /**
     * One XBRLAnalyzerOption is created here and passed to all three analyzers, so they are built
     * from the same option object.
     */
    public XBRLAnalyzer() {
	XBRLAnalyzerOption option = new XBRLAnalyzerOption();

	instanceButler = new InstanceAnalyzer(option);
	schemaButler = new SchemaAnalyzer(option);
	linkbaseButler = new LinkbaseAnalyzer(option);

	// Cross-wiring: the instance analyzer gets both of the others, while the schema and linkbase
	// analyzers point at each other.
	instanceButler.setSchemaButler(schemaButler);
	instanceButler.setLinkbaseButler(linkbaseButler);
	schemaButler.setLinkbaseAnalysisButler(linkbaseButler);
	linkbaseButler.setSchemaButler(schemaButler);

	{
	    BeanQueryTableManager beanManager = new BeanQueryTableManager();
	    DefaultSQLTableManager sqlManager = new DefaultSQLTableManager();
	    // Only the composite is kept in a field. The two underlying managers are reachable only
	    // through these locals, so every table is registered on them inside this block.
	    tableManager = new CompositeSQLTableManager(sqlManager, beanManager);

	    // The "file" table is the only table on the SQL manager. It is an inner class so that it
	    // can read this object's three analyzers.
	    sqlManager.addTable(new MyFileTable());

	    // Registrations run in order, so an exception here stops every later table from being
	    // registered; the constructor still returns normally.
	    try {
		// Each bean table pairs a table name with a column list, the analyzer's query table and
		// the row class. The instance analyzer supplies the fact, context and unit tables.
		beanManager.addTableForListObject("fact",
			InstanceAnalysisLineItems.columns,
			instanceButler.getQueryTable(),
			InstanceAnalysisLineItems.class);
		beanManager.addTableForListObject("context",
			ContextAnalysisLineItems.columns,
			instanceButler.getQueryTableContext(),
			ContextAnalysisLineItems.class);
		beanManager.addTableForListObject("unit",
			UnitAnalysisLineItems.columns,
			instanceButler.getQueryTableUnit(),
			UnitAnalysisLineItems.class);

		// The schema analyzer supplies the element, roletype and arcroletype tables.
		beanManager.addTableForListObject("element",
			ConceptAnalysisLineItems.columns,
			schemaButler.getQueryTableForConcept(),
			ConceptAnalysisLineItems.class);
		beanManager.addTableForListObject("roletype",
			RoleTypeAnalysisLineItems.columns,
			schemaButler.getQueryTableForRoleType(),
			RoleTypeAnalysisLineItems.class);
		beanManager.addTableForListObject("arcroletype",
			ArcroleTypeAnalysisLineItems.columns,
			schemaButler.getQueryTableForArcroleType(),
			ArcroleTypeAnalysisLineItems.class);

		// The linkbase analyzer supplies one table per link kind, each named with an "unresolved"
		// prefix.
		beanManager.addTableForListObject("unresolveddefinition",
			DefinitionLinkAnalysisLineItems.columns,
			linkbaseButler.getQueryTableForDefinitionLink(),
			DefinitionLinkAnalysisLineItems.class);
		beanManager.addTableForListObject("unresolvedpresentation",
			PresentationLinkAnalysisLineItems.columns,
			linkbaseButler.getQueryTableForPresentationLink(),
			PresentationLinkAnalysisLineItems.class);
		beanManager.addTableForListObject("unresolvedcalculation",
			CalculationLinkAnalysisLineItems.columns,
			linkbaseButler.getQueryTableForCalculationLink(),
			CalculationLinkAnalysisLineItems.class);
		beanManager.addTableForListObject("unresolvedlabel",
			LabelLinkAnalysisLineItems.columns,
			linkbaseButler.getQueryTableForLabelLink(),
			LabelLinkAnalysisLineItems.class);
		beanManager.addTableForListObject("unresolvedreference",
			ReferenceLinkAnalysisLineItems.columns,
			linkbaseButler.getQueryTableForReferenceLink(),
			ReferenceLinkAnalysisLineItems.class);
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
    }
    public InstanceAnalyzer getInstanceButler() {
	return instanceButler;
    }
    public SchemaAnalyzer getSchemaButler() {
	return schemaButler;
    }
    public LinkbaseAnalyzer getLinkbaseButler() {
	return linkbaseButler;
    }
    public SQLTableManager getTableManager() {
	return tableManager;
    }

    /**
     * There is no option field here; the option is read back through the instance analyzer, which
     * was given the same object as the others.
     */
    public XBRLAnalyzerOption getOption() {
	return instanceButler.getOption();
    }

    /**
     * Forwards one resolver to all three analyzers; this class keeps no copy of it.
     */
    public void setEntityResolver(XBRLEntityResolver resolver) {
	instanceButler.setEntityResolver(resolver);
	schemaButler.setEntityResolver(resolver);
	linkbaseButler.setEntityResolver(resolver);
    }

    /**
     * Clears results in all three analyzers. The tables registered in the constructor stay
     * registered and still point at the same analyzers.
     */
    public void clearAll() {
	instanceButler.clearAll();
	schemaButler.clearAll();
	linkbaseButler.clearAll();
    }

    /**
     * SQL table named "file" with SystemId and FileType columns. Its rows are the file-info
     * objects gathered from all three analyzers.
     */
    private class MyFileTable implements SQLTable {
	private ColumnMap columnMap;

	public MyFileTable() {
	    DefaultColumnMap columnMap = new DefaultColumnMap();
	    columnMap.addColumn(new XBRLFileInfoSystemIdColumn());
	    columnMap.addColumn(new XBRLFileInfoTypeColumn());
	    this.columnMap = columnMap;
	}

	public SQLTableColumn getColumn(String name) {
	    return columnMap.getColumn(name);
	}

	public Iterator getColumns() {
	    return columnMap.getAllColumns();
	}

	/**
	 * The query context is ignored. Every call builds a new list, ordered instance files first,
	 * then schema files, then linkbase files.
	 */
	public Iterator getData(XBRLQueryContext qContext) {
	    return collectFileInfos().iterator();
	}

	public String getName() {
	    return "file";
	}

	/**
	 * Reaches the analyzers through the static accessors, passing the enclosing XBRLAnalyzer.this.
	 */
	private List collectFileInfos() {
	    List tables = new ArrayList();

	    tables.addAll(instanceButlerOf(XBRLAnalyzer.this).getIntanceFileInfos());
	    tables.addAll(schemaButlerOf(XBRLAnalyzer.this).getSchemaFileInfos());
	    tables.addAll(linkbaseButlerOf(XBRLAnalyzer.this).getLinkbaseFileInfos());

	    return tables;
	}
    }
    /**
     * Shared base for the two file columns. It unwraps the data object with getObject and yields
     * null, without calling the subclass, when the result is not an XBRLFileInfo.
     */
    private abstract class XBRLFileColumnBase extends StringColumnBase {
	public String convertToString(XBRLQueryContext qContext, Object dataObject) {
	    XBRLFileInfo fileInfo = getFileInfo(dataObject);
	    return fileInfo != null ? toFileValue(qContext, fileInfo) : null;
	}
	public abstract String toFileValue(XBRLQueryContext qContext, XBRLFileInfo fileInfo);
	protected XBRLFileInfo getFileInfo(Object raw) {
	    raw = getObject(raw);
	    return raw instanceof XBRLFileInfo ? (XBRLFileInfo) raw : null;
	}
	public boolean isSupportedDataClass(Class dataClass) {
	    return XBRLFileInfo.class.isAssignableFrom(dataClass);
	}
	/**
	 * The object value is the same string as convertToString gives, so these columns hold text in
	 * both forms.
	 */
	public Object convertToObject(XBRLQueryContext qContext, Object dataObject) {
	    return convertToString(qContext, dataObject);
	}
    }
    private class XBRLFileInfoSystemIdColumn extends XBRLFileColumnBase {
	public String toFileValue(XBRLQueryContext qContext, XBRLFileInfo fileInfo) {
	    // The stored system ID is unescaped through URIUtils, so the column shows the unescaped
	    // form rather than the raw one.
	    return URIUtils.getUnescapedSystemId(fileInfo.getSystemId());
	}
	public String getName() {
	    return "SystemId";
	}
	public String getDescription() {
	    return "System ID";
	}
    }
    private class XBRLFileInfoTypeColumn extends XBRLFileColumnBase {
	public String toFileValue(XBRLQueryContext qContext, XBRLFileInfo fileInfo) {
	    return fileInfo.getFileType();
	}
	public String getName() {
	    return "FileType";
	}
	public String getDescription() {
	    return "File Type";
	}
    }

    /**
     * Package-level static accessors for the three analyzers; MyFileTable uses them with the
     * enclosing instance.
     */
    static InstanceAnalyzer instanceButlerOf(XBRLAnalyzer xbrlButler) {
	return xbrlButler.instanceButler;
    }
    static SchemaAnalyzer schemaButlerOf(XBRLAnalyzer xbrlButler) {
	return xbrlButler.schemaButler;
    }
    static LinkbaseAnalyzer linkbaseButlerOf(XBRLAnalyzer xbrlButler) {
	return xbrlButler.linkbaseButler;
    }
}
