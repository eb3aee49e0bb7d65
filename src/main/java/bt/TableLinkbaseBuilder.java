/*
 * Builds XBRL table linkbases from parsed business-template data and, on request, writes them to
 * disk. Each group of TableInfo entries becomes one schema, carrying a role type, and one linkbase
 * attached to that schema. Each entry in the group becomes a table whose X, Y and Z breakdowns are
 * built from header trees, dimension-member maps and typed-dimension filter entries. Every model
 * object is filled, then finalized, then attached to its parent, so children are always finalized
 * before their parents. The two optional handler fields receive a message and a progress report
 * once per group.
 */
package bt;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilderFactory;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSchema;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLAspectNodeChildElementImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLLinkbaseImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLSchemaImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableLinkImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * Holds only the optional error and progress handlers. The static save and finalize helpers each
 * build their own processor, so they can be called without an instance.
 */
public class TableLinkbaseBuilder
{
	/**
	 * Optional sink for progress messages; when null, createTableLink reports nothing through it.
	 */
	private BusinessTemplateErrorHandler errorHandler = null;
	/**
	 * Optional receiver of percentage progress; when null, no progress is reported.
	 */
	private BusinessTemplateProgressEventHandler progressEventHandler = null;

	public void setErrorHandler(BusinessTemplateErrorHandler errorHandler)
	{
		this.errorHandler = errorHandler;
	}

	public BusinessTemplateErrorHandler getErrorHandler()
	{
		return this.errorHandler;
	}

	public void setProgressEventHandler(BusinessTemplateProgressEventHandler progressEventHandler)
	{
		this.progressEventHandler = progressEventHandler;
	}

	public BusinessTemplateProgressEventHandler getProgressEventHandler()
	{
		return this.progressEventHandler;
	}

	/**
	 * Parses the template with a new BusinessTemplateReader, then delegates to the overload below
	 * with the same deployFlag and destDir; parse exceptions propagate unchanged.
	 */
	public TaxonomySet createTableLink(String filename, String data2String, XBRLEntityResolver xbrlEntityResolver, boolean deployFlag, String destDir, String namespace) throws Exception
	{
		BusinessTemplateInfo businessTemplateInfo = new BusinessTemplateReader().parse(filename, data2String, xbrlEntityResolver, destDir, namespace);
		return createTableLink(businessTemplateInfo, deployFlag, destDir);
	}

	/**
	 * Sets up one processor and one layout builder, then takes the shared table link from the
	 * builder. Each group in tblInfos is built into a schema and a linkbase in that link. When
	 * deployFlag is true, each schema and linkbase is saved and normalized in turn, followed by
	 * the entry-point schema. The taxonomy set of the template's dimensional instance is returned
	 * whether or not anything was written.
	 */
	public TaxonomySet createTableLink(BusinessTemplateInfo businessTemplateInfo, boolean deployFlag, String destDir) throws Exception
	{
		TableLinkbaseLayoutModelBuilderFactory factory = TableLinkbaseLayoutModelBuilderFactory.newInstance();
		factory.setErrorHandler(new MyTLProcessErrorHandlerImpl());

		XBRLProcessor xbrlProcessor = new XBRLProcessor();
		try
		{
			// If any setProperty call throws, the exception is ignored and the remaining
			// properties in this block are not set; processing continues with whatever was
			// applied.
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
		}
		catch (XBRLProcessorException e)
		{
		}
		xbrlProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());
		factory.setXBRLProcessor(xbrlProcessor);

		// The cast requires the factory to return this implementation class; any other type fails
		// with ClassCastException.
		TableLinkbaseLayoutModelBuilderImpl builder = (TableLinkbaseLayoutModelBuilderImpl) factory.createTableLinkbaseLayoutModelBuilder(businessTemplateInfo.dimIns);
		builder.getResourceInformations();

		// This one table link is shared by every schema, linkbase and table created in the loop
		// below.
		TLTableLink tblLink = builder.getTableLink();

		TaxonomySet taxonomySet = businessTemplateInfo.dimIns.getInstance().getTaxonomySet();

		// Each element of tblInfos is itself a list of TableInfo that share one schema and one
		// linkbase; an empty tblInfos skips the loop and the entry-point save.
		int tableCount = businessTemplateInfo.tblInfos.size();
		for (int i = 0; i < tableCount; i++)
		{
			// Unchecked cast; an empty inner list makes get(0) throw IndexOutOfBoundsException.
			List<TableInfo> tableInfos = (List<TableInfo>) businessTemplateInfo.tblInfos.get(i);

			TableInfo _tableInfo = tableInfos.get(0);
			if (errorHandler != null)
			{
				errorHandler.message("Create & Save table linkbase (" + _tableInfo.tableProperty.prefix + ").");
			}
			if (progressEventHandler != null)
			{
				// Integer division happens before the multiplication. With 3 groups, 100/3 = 33,
				// so the reports are 33, 66 and 99. With more than 100 groups, 100/tableCount is 0
				// and every report is 0.
				progressEventHandler.process((100 / tableCount) * (i + 1),"Create & Save table linkbase (" + _tableInfo.tableProperty.prefix + ").");
			}

			// The schema must exist first, because buildLinkbase attaches the new linkbase to it.
			TLSchema tblSchema = buildSchema(tableInfos, tblLink, destDir);

			TLLinkbase tblLinkbase = buildLinkbase(tableInfos, tblSchema, tblLink, destDir);

			// With deployFlag false the models are still built into the table link, but no file is
			// created.
			if (deployFlag)
			{
				// The directory for the schema's system id is prepared before the builder saves to
				// that path.
				Utility.createDirectory(tblSchema.getSystemId());
				((TLSchemaImpl)tblSchema).getXWandXMLSchema();
				builder.saveSchema(tblSchema, null);
				// The saved file is normalized in place after writing.
				Utility.normalizeXmlFile(tblSchema.getSystemId());
			}

			if (deployFlag)
			{
				Utility.createDirectory(tblLinkbase.getSystemId());
				// Saved after its schema, through the same builder.
				builder.saveLinkbase(tblLinkbase, null);
				Utility.normalizeXmlFile(tblLinkbase.getSystemId());
			}
		}

		// The entry-point schema is written only once, after all groups. If the taxonomy set has
		// no schema for that namespace, ep is null and ep.getSystemId() throws
		// NullPointerException.
		if (deployFlag && tableCount > 0)
		{
			// The entry-point schema is looked up by namespace in the instance's taxonomy set.
			XMLSchema ep = taxonomySet.getXMLSchema(BusinessTemplateReader.ENTRY_POINT_SCHEMA_NAMESPACE);
			saveXMLSchema(ep, null);
			Utility.normalizeXmlFile(ep.getSystemId());
		}

		return taxonomySet;
	}

	/**
	 * Uses a fresh processor with the same settings as createTableLink, except that
	 * merge-included-schema is not set. A null result saves by the schema's system id, after
	 * preparing its directory; a non-null result is passed straight to the processor.
	 */
	public static void saveXMLSchema(XMLSchema xmlSchema, Result result) throws Exception
	{
		XBRLProcessor xbrlProcessor = new XBRLProcessor();
		try
		{
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
		}
		catch (XBRLProcessorException e)
		{
		}
		xbrlProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());


		// The directory step applies only when no explicit Result is given.
		if (result == null)
		{
			Utility.createDirectory(xmlSchema.getSystemId());
		}

		xbrlProcessor.saveXMLSchema(xmlSchema, result);
	}

	/**
	 * Same pattern as saveXMLSchema, but this processor also sets merge-included-schema to "no",
	 * as createTableLink does.
	 */
	public static void saveLinkbase(Linkbase linkbase, Result result) throws Exception
	{
		XBRLProcessor xbrlProcessor = new XBRLProcessor();
		try
		{
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
		}
		catch (XBRLProcessorException e)
		{
		}
		xbrlProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());

		if (result == null)
		{
			Utility.createDirectory(linkbase.getSystemId());
		}

		xbrlProcessor.saveLinkbase(linkbase, result);
	}

	/**
	 * Configures a fresh processor like saveXMLSchema's and hands the whole set to its
	 * finalizeTaxonomySet; any processor exception propagates.
	 */
	public static void finalizeTaxonomySet(TaxonomySet taxonomySet) throws Exception
	{
		XBRLProcessor xbrlProcessor = new XBRLProcessor();
		try
		{
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
		}
		catch (XBRLProcessorException e)
		{
		}
		xbrlProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());

		xbrlProcessor.finalizeTaxonomySet(taxonomySet);
	}

	/**
	 * Only the first TableInfo of the group is read. Its tableProperty supplies the file path, the
	 * namespace, the prefix and the role. For example, begRoleId "T01" gives the role type id
	 * "T01_role".
	 */
	private TLSchema buildSchema(List<TableInfo> tableInfos, TLTableLink tblLink, String destDir) throws Exception
	{
		TableInfo _tableInfo = tableInfos.get(0);

		TLSchema schema = tblLink.createSchema();
		// The system id is resolved against destDir and made canonical; getCanonicalPath can throw
		// IOException.
		schema.setSystemId(new File(destDir, _tableInfo.tableProperty.getSchemaSystemId()).getCanonicalPath());
		schema.setTargetNamespace(_tableInfo.tableProperty.namespace);
		// Binds the group's own prefix to its target namespace, so the schema's names can be
		// written with that prefix.
		schema.putNamespacePrefix(_tableInfo.tableProperty.namespace,_tableInfo.tableProperty.prefix);

		schema.putNamespacePrefix("http://xbrl.org/2008/generic", "gen");
		// The role type's definition comes from begRoleDef, and it is declared for use on the
		// "link" element in the generic namespace bound to "gen" above.
		schema.setRoleType(_tableInfo.tableProperty.begRoleUri,
						_tableInfo.tableProperty.begRoleId + "_role",
						"http://xbrl.org/2008/generic",
						"link",
						_tableInfo.tableProperty.begRoleDef);

		// Every schema is registered under the same fixed key string, whichever group it came
		// from.
		tblLink.addSchema("http://www.belnonex.com/entry", schema);

		return schema;
	}

	/**
	 * Creates the linkbase, attaches it to tblSchema and declares a single link whose role is the
	 * group's begRoleUri. Every TableInfo in the group then becomes a table inside that same link
	 * declaration. Each table receives, in order: an optional title label, X breakdowns, Y
	 * breakdowns and Z breakdowns. The table is finalized last.
	 */
	private TLLinkbase buildLinkbase(List<TableInfo> tableInfos, TLSchema tblSchema, TLTableLink tblLink, String destDir) throws Exception
	{
		TableInfo _tableInfo = tableInfos.get(0);

		TLLinkbase tableLinkbase = tblLink.createLinkbase();
		tableLinkbase.setSystemId(new File(destDir, _tableInfo.tableProperty.getTableLinkbaseSystemId()).getCanonicalPath());
		// The schemaLocation value holds namespace and location pairs for the generic label and
		// table namespaces. They match the "label" and "table" prefixes bound next.
		tableLinkbase.setSchemaLocation("http://xbrl.org/2008/label http://www.xbrl.org/2008/generic-label.xsd http://xbrl.org/2014/table http://www.xbrl.org/2014/table.xsd");
		tableLinkbase.putNamespacePrefix("http://xbrl.org/2008/label", "label");
		tableLinkbase.putNamespacePrefix("http://xbrl.org/2014/table", "table");
		tblSchema.addLinkbase(tableLinkbase);

		// One link declaration is shared by all tables of the group, so they all carry the same
		// role URI.
		TLLinkDecl linkDecl = tblLink.createLinkDecl(tableLinkbase);
		linkDecl.setRole(_tableInfo.tableProperty.begRoleUri);
		tableLinkbase.addLinkDecl(linkDecl);

		int countTableInfos = tableInfos.size();
		for (int tableIndex = 0; tableIndex < countTableInfos; tableIndex++)
		{
			TableInfo tableInfo = tableInfos.get(tableIndex);

			TLTable table = tblLink.createTable(tableLinkbase, linkDecl);

			String tableTitle = tableInfo.tableTitle;
			// A null or empty title adds no label. Otherwise an English label with the standard
			// label role is created, finalized and then attached to the table.
			if (tableTitle != null && !"".equals(tableTitle))
			{
				String lang = "en";
				String labelRole = "http://www.xbrl.org/2008/role/label";
				GNLLabel genericLabel = createLabel(tableTitle, lang, tblLink, tableLinkbase, linkDecl);
				tblLink.finalize(tableLinkbase, linkDecl, genericLabel);
				table.addGenericLabel(tableLinkbase, linkDecl, labelRole, genericLabel);
			}

			TLBreakdown x = null;
			// The header tree gives an X breakdown only if both the root and the member map are
			// non-null and the map is non-empty. The map is used here only as that guard.
			if (tableInfo.rootTableHeader_X != null && tableInfo.dimMemInfoMap_X != null && tableInfo.dimMemInfoMap_X.size() > 0)
			{
				x = buildHeaderBreakdown(tableInfo.rootTableHeader_X, tblLink, tableLinkbase, linkDecl);
				table.addBreakdown(tableLinkbase, linkDecl, x, TLAxisType.X);
			}

			// Each filter entry whose filterInfo is non-null becomes its own breakdown on X, added
			// after the header breakdown. Entries with a null filterInfo are skipped. Reusing x
			// does not matter, because each breakdown is attached before the variable is
			// overwritten.
			if (tableInfo.filterNodeInfos_X != null)
			{
				int ffilterCount = tableInfo.filterNodeInfos_X.size();
				for (int i = 0; i < ffilterCount; i++)
				{
					FilterAxisInfo filterInfo = (FilterAxisInfo) tableInfo.filterNodeInfos_X.get(i);
					if (filterInfo.filterInfo != null)
					{
						x = buildFilterBreakdown(filterInfo, tblLink, tableLinkbase, linkDecl);
						table.addBreakdown(tableLinkbase, linkDecl, x, TLAxisType.X);
					}
				}
			}

			TLBreakdown y = null;
			// Same rule as for X: a Y breakdown is built only for a non-null root and a non-empty
			// member map.
			if (tableInfo.rootTableHeader_Y != null && tableInfo.dimMemInfoMap_Y != null && tableInfo.dimMemInfoMap_Y.size() > 0)
			{
				y = buildHeaderBreakdown(tableInfo.rootTableHeader_Y, tblLink, tableLinkbase, linkDecl);
				table.addBreakdown(tableLinkbase, linkDecl, y, TLAxisType.Y);
			}

			// Each Y filter entry with a non-null filterInfo gets its own breakdown, in list
			// order.
			if (tableInfo.filterNodeInfos_Y != null)
			{
				int ffilterCount = tableInfo.filterNodeInfos_Y.size();
				for (int i = 0; i < ffilterCount; i++)
				{
					FilterAxisInfo filterInfo = (FilterAxisInfo) tableInfo.filterNodeInfos_Y.get(i);
					if (filterInfo.filterInfo != null)
					{
						y = buildFilterBreakdown(filterInfo, tblLink, tableLinkbase, linkDecl);
						table.addBreakdown(tableLinkbase, linkDecl, y, TLAxisType.Y);
					}
				}
			}

			TLBreakdown z = null;
			// Unlike X and Y, no emptiness check is made here. An empty Z map still produces a Z
			// breakdown, with no root nodes.
			if (tableInfo.dimMemInfoMap_Z != null)
			{
				z = buildMapBreakdown(tableInfo.dimMemInfoMap_Z, tblLink, tableLinkbase, linkDecl);
				table.addBreakdown(tableLinkbase, linkDecl, z, TLAxisType.Z);
			}

			// Z filter entries follow the same rule as for X and Y: each non-null filterInfo adds
			// one breakdown after the map breakdown.
			if (tableInfo.filterNodeInfos_Z != null)
			{
				int ffilterCount = tableInfo.filterNodeInfos_Z.size();
				for (int i = 0; i < ffilterCount; i++)
				{
					FilterAxisInfo filterInfo = (FilterAxisInfo) tableInfo.filterNodeInfos_Z.get(i);
					if (filterInfo.filterInfo != null)
					{
						z = buildFilterBreakdown(filterInfo, tblLink, tableLinkbase, linkDecl);
						table.addBreakdown(tableLinkbase, linkDecl, z, TLAxisType.Z);
					}
				}
			}

			// The table is finalized only after all of its labels and breakdowns are attached.
			tblLink.finalize(tableLinkbase, linkDecl, table);
		}

		return tableLinkbase;
	}

	/**
	 * The root header itself yields no node; each of its direct children becomes one root rule
	 * node. Each node is filled, then gets its subtree through addChildRuleNodes, and is finalized
	 * before it is added to the breakdown. The breakdown is finalized after all root nodes are
	 * added.
	 */
	private TLBreakdown buildHeaderBreakdown(TableHeader tableHeader,  TLTableLink tblLink, TLLinkbase tableLinkbase, TLLinkDecl linkDecl) throws Exception
	{
		TLBreakdown breakdown = ((TLTableLinkImpl)tblLink).createBreakdown(tableLinkbase, linkDecl);

		for(Iterator<TableHeader> c = tableHeader.iteratorChild();c.hasNext();)
		{
			TableHeader childHeader = c.next();

			TLRuleNode node = tblLink.createRuleNode(tableLinkbase, linkDecl);
			fillRuleNode(childHeader, node, tblLink, tableLinkbase, linkDecl);
			addChildRuleNodes(childHeader, node, tblLink, tableLinkbase, linkDecl);
			tblLink.finalize(tableLinkbase, linkDecl, node);
			breakdown.addRootNode(tableLinkbase, linkDecl, node);				
		}

		tblLink.finalize(tableLinkbase, linkDecl, breakdown);

		return breakdown;
	}

	/**
	 * Recurses depth-first over the header tree, so recursion depth equals tree depth. A header
	 * with no children ends the recursion. Each child node is completed and finalized before
	 * addChildAxis links it under parentNode.
	 */
	private void addChildRuleNodes(TableHeader tableHeader, TLRuleNode parentNode, TLTableLink tblLink, TLLinkbase tableLinkbase, TLLinkDecl linkDecl) throws Exception
	{
		for(Iterator<TableHeader> c = tableHeader.iteratorChild();c.hasNext();)
		{
			TableHeader childHeader = c.next();

			TLRuleNode childNode = tblLink.createRuleNode(tableLinkbase, linkDecl);
			fillRuleNode(childHeader, childNode, tblLink, tableLinkbase, linkDecl);
			addChildRuleNodes(childHeader, childNode, tblLink, tableLinkbase, linkDecl);
			tblLink.finalize(tableLinkbase, linkDecl, childNode);
			parentNode.addChildAxis(tableLinkbase, linkDecl, childNode);
		}
	}

	/**
	 * Copies the header's abstract flag and parent-child order onto the node, plus its cell format
	 * as the node value. It then adds dimension aspects, sub-aspects and labels, in that order.
	 */
	private void fillRuleNode(
					TableHeader header,
					TLRuleNode node,
					TLTableLink tblLink,
					TLLinkbase tableLinkbase,
					TLLinkDecl linkDecl)
	throws Exception
	{
		node.setAbstract(new BooleanValue(header.isAbstract));
		node.setParentChildOrder(toParentChildOrder(header.isParentFirst));
		
		// A null or empty cell format leaves the node value unset.
		if (header.cell_format != null)
		{
			String cell_format = header.cell_format.getValue();
			if (!"".equals(cell_format))
			{
				node.setValue(cell_format);
			}
		}
		
		// dimMemInfos and subAspectInfos must not be null, because both helpers call size() on
		// them.
		addDimensionAspects(header.dimMemInfos, node, tblLink, tableLinkbase);
		addSubAspects(header.subAspectInfos, node, tblLink, tableLinkbase);
		addLabels(header, node, tblLink, tableLinkbase, linkDecl);
	}

	/**
	 * true maps to PARENT_FIRST and false to CHILDREN_FIRST.
	 */
	private TLParentChildOrder toParentChildOrder(boolean isParentFirst)
	{
		return isParentFirst ? TLParentChildOrder.PARENT_FIRST : TLParentChildOrder.CHILDREN_FIRST;
	}

	/**
	 * Each member info adds exactly one aspect to the node. For a base item, a concept aspect is
	 * built on the member. For any other item, an explicit-dimension aspect pairs the dimension
	 * with the member. An empty list adds nothing.
	 */
	private void addDimensionAspects(List<DimensionMemberInfo> memberInfos, TLRuleNode node, TLTableLink tblLink, TLLinkbase tableLinkbase)
	{
		int dmiSize = memberInfos.size();
		for(int i = 0; i < dmiSize; i++)
		{
			DimensionMemberInfo info = memberInfos.get(i);
			FLAspect aspect = null;
			
			if (info.isBaseItem())
			{
				aspect = createConceptAspect(info.getMember(), tblLink, tableLinkbase);
			}
			else
			{
				aspect = createExplicitDimensionAspect(info.getDimension(), info.getMember(), tblLink, tableLinkbase);				
			}
			node.addAspect(aspect);	
		}
	}

	/**
	 * Ensures the element's namespace has a prefix in the linkbase before building the concept
	 * QName. A null elemDecl throws NullPointerException here.
	 */
	private FLAspectConcept createConceptAspect(ElementDecl elemDecl, TLTableLink tblLink, TLLinkbase tableLinkbase)
	{
			FLAspectConcept aspectConcept = tblLink.createAspectConcept();
			ensureNamespacePrefix(elemDecl.getNamespace(), elemDecl.getPrefix(), tableLinkbase);	
			aspectConcept.setQNameInfo(tblLink.createQNameType(elemDecl.getNamespace(), elemDecl.getName()));			

			return aspectConcept;
	}

	/**
	 * Builds the member rule from the member's QName and sets the dimension's QName. The namespace
	 * prefixes of both member and dimension are registered first, if they are missing.
	 */
	private FLAspectExplicitDimension createExplicitDimensionAspect(ElementDecl dimension, ElementDecl member, TLTableLink tblLink, TLLinkbase tableLinkbase)
	{
		FLAspectExplicitDimension aspect = tblLink.createAspectExplicitDimension();
		ensureNamespacePrefix(member.getNamespace(), member.getPrefix(), tableLinkbase);	
		FLExplicitDimensionRuleMember ruleMember = tblLink.createExplicitDimensionRuleMember();
		ruleMember.setQNameInfo(tblLink.createQNameType(member.getNamespace(), member.getName()));			
		aspect.setDimensionRule(ruleMember);

		ensureNamespacePrefix(dimension.getNamespace(), dimension.getPrefix(), tableLinkbase);	
		aspect.setDimension(new QNameValue(dimension.getNamespace(), dimension.getName()));

		return aspect;
	}

	/**
	 * Adds a binding only when the namespace has none yet and a prefix is given. An existing
	 * binding is kept even if it names a different prefix, and a null prefix leaves the namespace
	 * unbound.
	 */
	private void ensureNamespacePrefix(String namespace, String prefix, TLLinkbase tableLinkbase)
	{
		String nsp = tableLinkbase.getNamespacePrefix(namespace);
		if(nsp ==  null)
		{
			if(prefix != null )
			{
				tableLinkbase.putNamespacePrefix(namespace, prefix);
			}
		}
	}

	/**
	 * Each entry's aspect type is taken from its name. Type 0 looks up an element declaration
	 * using the value extracted from the name and the entry's value, and builds a concept aspect
	 * from it. Type 2 builds a period aspect from the value extracted from the name and the
	 * entry's value.
	 */
	@SuppressWarnings({ "rawtypes" })
	private void addSubAspects(List subAspectInfoList, TLRuleNode node, TLTableLink tblLink, TLLinkbase tableLinkbase)
	{
		int listSize = subAspectInfoList.size();

		FLAspect aspect = null;
		for (int i=0; i<listSize; i++)
		{
			SubAspectInfo aspectInfoObj = (SubAspectInfo)subAspectInfoList.get(i);			
			switch(AspectInfo.extractAspectType(aspectInfoObj.name))
			{
			case 0:
				// If no matching declaration is found, createConceptAspect receives null and
				// throws NullPointerException.
				ElementDecl decl = findElementDecl(tableLinkbase, AspectInfo.extractAspectValue(aspectInfoObj.name), aspectInfoObj.value);
				aspect = createConceptAspect(decl, tblLink, tableLinkbase);
				break;
			case 2:
				aspect = createPeriodAspect(AspectInfo.extractAspectValue(aspectInfoObj.name), aspectInfoObj.value, tblLink, tableLinkbase);
				break;
			// Any aspect type other than 0 or 2 is skipped, and entries after it in the list are
			// still added to the node.
			default:
				 continue;
			}
			node.addAspect(aspect);	
		}
	}

	/**
	 * "instant" sets a single date rule. "duration" needs a comma strictly inside the value: "a,b"
	 * gives sp = 1, with start "a" and end "b". ",b" (sp = 0), "a," (sp = length - 1) and a value
	 * with no comma (sp = -1) all leave the rule unset. Any other period type also returns a
	 * period with no rule.
	 */
	private FLAspectPeriod createPeriodAspect(String periodType, String valueStr, TLTableLink tblLink, GNLLinkbase linkbase)
	{
		FLAspectPeriod period = tblLink.createAspectPeriod();
		if("instant".equals(periodType))
		{
			period.setPeriodRule(tblLink.createPeriodRuleInstant(toXsdDateValue(linkbase, valueStr)));
		}
		else if("duration".equals(periodType))
		{
			int sp = valueStr.indexOf(",");
			if(sp > 0 && sp < valueStr.length() -1)
			{
				period.setPeriodRule(tblLink.createPeriodRuleDuration(
						toXsdDateValue(linkbase, valueStr.substring(0, sp)),
						toXsdDateValue(linkbase, valueStr.substring(sp + 1))));
			}
		}
		return period;
	}

	/**
	 * Needs the GNLLinkbaseImpl implementation; it looks up the declaration in the taxonomy set
	 * that owns the underlying linkbase.
	 */
	private ElementDecl findElementDecl(GNLLinkbase linkbase, String qName, String baseData)
	{
		TaxonomySet tax = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase().getOwnerTaxonomySet();
		return tax.getElementDecl(qName, baseData);
	}

	/**
	 * Reuses whatever prefix the linkbase already binds to the XML Schema namespace, or binds
	 * "xsd" if there is none. With no binding, value "v" becomes xsd:date('v'). If that namespace
	 * is bound to the empty prefix, the result is the unprefixed date('v').
	 */
	private String toXsdDateValue(GNLLinkbase linkbase, String value)
	{
		String prefix = "xsd";
		Linkbase xbl = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
		String schemaNsPrefix = xbl.getNamespacePrefix("http://www.w3.org/2001/XMLSchema");
		if (schemaNsPrefix == null)
		{
			xbl.putNamespacePrefix("http://www.w3.org/2001/XMLSchema", prefix);
		}
		else
		{
			prefix = schemaNsPrefix;
		}

		String dateValue = "date('" + value + "')";
		if (!"".equals(prefix))
		{
			dateValue = prefix + ":" + dateValue;
		}
	
		return dateValue;
	}

	/**
	 * The map keys are ignored. Each value list becomes one root rule node holding its dimension
	 * aspects, so node order follows the map's iteration order. A null list inside the map would
	 * throw in addDimensionAspects.
	 */
	private TLBreakdown buildMapBreakdown(Map<?, List<DimensionMemberInfo>> dimMem_Zs, TLTableLink tblLink, TLLinkbase tableLinkbase, TLLinkDecl linkDecl) throws GNLDataModelException
	{
		TLBreakdown breakdown = ((TLTableLinkImpl)tblLink).createBreakdown(tableLinkbase, linkDecl);

		for(Iterator<List<DimensionMemberInfo>> r = dimMem_Zs.values().iterator();r.hasNext();)
		{
			List<DimensionMemberInfo> aspectNodes = r.next();
			TLRuleNode node = tblLink.createRuleNode(tableLinkbase, linkDecl);
			addDimensionAspects(aspectNodes, node, tblLink, tableLinkbase);
			tblLink.finalize(tableLinkbase, linkDecl, node);
			breakdown.addRootNode(tableLinkbase, linkDecl, node);
		}

		tblLink.finalize(tableLinkbase, linkDecl, breakdown);

		return breakdown;
	}

	/**
	 * Adds up to three English labels, each only when present and non-empty. The label text and
	 * the ref text both use the standard label role, and the number uses the documentation role.
	 * Each label is finalized before it is attached to the node.
	 */
	private void addLabels(
					TableHeader header,
					TLRuleNode rootAspectNode,
					TLTableLink tblLink,  
					TLLinkbase tableLinkBase, 
					TLLinkDecl linkDecl) throws Exception
	{
		if (header.label != null)
		{
			String label = header.label.getValue();
			if (!"".equals(label))
			{
				String lang = "en";
				String role = "http://www.xbrl.org/2008/role/label";
				GNLLabel genLabel = createLabel(label, lang, tblLink, tableLinkBase, linkDecl);
				tblLink.finalize(tableLinkBase, linkDecl, genLabel);
				rootAspectNode.addGenericLabel(tableLinkBase, linkDecl, role, genLabel);
			}
		}

		if (header.ref != null)
		{
			String ref = header.ref.getValue();
			if (!"".equals(ref))
			{
				String lang = "en";
				String role = "http://www.xbrl.org/2008/role/label";
				GNLLabel genLabel = createLabel(ref, lang, tblLink, tableLinkBase, linkDecl);				
				tblLink.finalize(tableLinkBase, linkDecl, genLabel);
				rootAspectNode.addGenericLabel(tableLinkBase, linkDecl, role, genLabel);
			}
		}

		if (header.no != null)
		{
			String no = header.no.getValue();
			if (!"".equals(no))
			{
				String lang = "en";
				String role = "http://www.xbrl.org/2008/role/documentation";
				GNLLabel genLabel = createLabel(no, lang, tblLink, tableLinkBase, linkDecl);				
				tblLink.finalize(tableLinkBase, linkDecl, genLabel);
				rootAspectNode.addGenericLabel(tableLinkBase, linkDecl, role, genLabel);
			}
		}
	}

	/**
	 * Wraps the text in a text node inside a fresh DOM fragment. Markup characters in the string
	 * therefore stay literal text and are not parsed. A new DocumentBuilderFactory and document
	 * are created on every call.
	 */
	private GNLLabel createLabel(String string, String lang, TLTableLink tblLink,  TLLinkbase tableLinkBase, TLLinkDecl linkDecl) throws Exception
	{
		GNLLabel label = tblLink.createGenericLabel(tableLinkBase, linkDecl);
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		DocumentFragment frag = doc.createDocumentFragment();
		frag.appendChild(doc.createTextNode(string));			
		label.setLabelElements(frag);
		label.setLanguage(lang);
		return label;
	}

	/**
	 * Holds exactly one root: the aspect node built from this filter entry.
	 */
	private TLBreakdown buildFilterBreakdown(FilterAxisInfo filterInfo, TLTableLink tblLink, TLLinkbase tableLinkbase, TLLinkDecl linkDecl) throws Exception
	{
		TLBreakdown breakdown = ((TLTableLinkImpl)tblLink).createBreakdown(tableLinkbase, linkDecl);

		breakdown.addRootNode(tableLinkbase, linkDecl, buildFilterAspectNode(filterInfo, tblLink, tableLinkbase, linkDecl));

		tblLink.finalize(tableLinkbase, linkDecl, breakdown);

		return breakdown;
	}

	/**
	 * Sets the node's child element, then adds the filter, if this filter type produces one. The
	 * filter is added with the flags false and true, in that order. The node is finalized only
	 * after both steps.
	 */
	private TLAspectNode buildFilterAspectNode(FilterAxisInfo filterInfo, TLTableLink tblLink, TLLinkbase tableLinkbase, TLLinkDecl tblLinkdecl) throws Exception
	{
		TLAspectNode node = ((TLTableLinkImpl)tblLink).createAspectNode(tableLinkbase, tblLinkdecl);
		setFilterChildElement(filterInfo, tblLink, node, tableLinkbase);


		FLFilter model = createFilter(filterInfo, tblLink, tableLinkbase, tblLinkdecl);

		if (model != null)
		{
			node.addFilter(tableLinkbase, tblLinkdecl, model, new BooleanValue(false), new BooleanValue(true));
		}

		tblLink.finalize(tableLinkbase, tblLinkdecl, node);

		return node;
	}

	/**
	 * Only the typed-dimension type sets a child element, naming the filter's dimension QName; any
	 * other type leaves the node without one. The cast requires filterInfo.filterInfo to be a
	 * TypedDimensionFilterInfo whenever the type is 41.
	 */
	private void setFilterChildElement(FilterAxisInfo filterInfo, TLTableLink tblLink, TLAspectNode node, TLLinkbase tableLinkbase) throws Exception
	{
		// 41: typed dimension filter
		if (filterInfo.getFilterType() == 41)
		{
			Linkbase _linkbaseImpl = ((TLLinkbaseImpl)tableLinkbase).getXWandLinkbase();
			TLAspectNodeChildElementType type = TLAspectNodeChildElementType.DIMENSION;
			String dim_ns = ((TypedDimensionFilterInfo)filterInfo.filterInfo).dimension_ns;
			String dim_ln = ((TypedDimensionFilterInfo)filterInfo.filterInfo).dimension_ln;
			QNameValue dim = new QNameValue(dim_ns, dim_ln);
			node.setChildElement(new TLAspectNodeChildElementImpl(_linkbaseImpl, type, node, dim, new BooleanValue(false)));
		}
	}

	/**
	 * Returns null for every type except typed dimension, in which case the aspect node receives
	 * no filter.
	 */
	private FLFilter createFilter(FilterAxisInfo filterInfo, TLTableLink tblLink, TLLinkbase tableLinkbase, TLLinkDecl tblLinkdecl) throws Exception
	{
		FLFilter ret = null;

		// 41: typed dimension filter
		if(filterInfo.getFilterType() == 41)
		{
			ret = buildTypedDimensionFilter((TypedDimensionFilterInfo)filterInfo.filterInfo, tblLink, tableLinkbase, tblLinkdecl);
		}

		return ret;
	}

	/**
	 * Create, fill and finalize, in that order; the returned filter is already finalized.
	 */
	private FLTypedDimensionFilter buildTypedDimensionFilter(TypedDimensionFilterInfo filterInfo, TLTableLink tblLink, TLLinkbase tableLinkbase, TLLinkDecl tblLinkdecl) throws Exception
	{
		FLTypedDimensionFilter model = tblLink.createTypedDimensionFilter(tableLinkbase, tblLinkdecl);
		fillTypedDimensionFilter(filterInfo, model, tblLink, tableLinkbase, tblLinkdecl);
		tblLink.finalize(tableLinkbase, tblLinkdecl, model);
		return model;
	}


	/**
	 * The test expression is set only when non-null and non-empty. The dimension QName is always
	 * set from dimension_ns and dimension_ln.
	 */
	private void fillTypedDimensionFilter(TypedDimensionFilterInfo filterInfo, FLTypedDimensionFilter model, TLTableLink tblLink, TLLinkbase tableLinkbase, TLLinkDecl tblLinkdecl) throws Exception
	{
    	if (filterInfo.test != null && filterInfo.test.length() > 0)
		{
			model.setTest(filterInfo.test);
		}

		FLQNameType qnameType = tblLink.createQNameType(filterInfo.dimension_ns, filterInfo.dimension_ln);
    	FLQNameModel qnameModel = tblLink.createQNameModel();
    	qnameModel.setQNameInfo(qnameType);
    	model.setDimension(qnameModel);
	}

}
