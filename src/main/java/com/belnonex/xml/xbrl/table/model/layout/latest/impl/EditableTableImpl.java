/*
 * Extends the base table layout so that the table can be turned into an XBRL instance and so that
 * aspect values can be built for it. createTemplateInstance and createTemplateInstanceUnit both
 * start with setNamespace, which puts the table linkbases' namespaces on the instance. They then
 * walk every row and column through getEditableValueCell and create a fact or a unit for each cell
 * that passes the editability and hypercube checks, reporting each new object to the
 * FactCreationHandler. The create* aspect factories read the instance or the dimensional taxonomy
 * held in the layout model information. They throw NullPointerException on null arguments, but
 * report other failures through TableExceptionUtils and return null. The header, z-axis and
 * value-cell factory overrides return editable implementations, which the getEditable* accessors
 * cast to.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalInstanceImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodForever;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectResolver;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.CreationObjectType;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.EditableValueCell;
import com.belnonex.xml.xbrl.table.model.layout.EditableZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.FactCreationHandler;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectConceptImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectIdentifierImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodDurationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodForeverImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodInstantImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectUnitImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.EditableZAxisHeaderListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.NamespacePrefixMapImpl;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Editable Table クラス．<br>
 */
public class EditableTableImpl extends TableImpl implements EditableTable
{
    /***************************************************************************
     * コンストラクタ．<br>
     * 
     * @param tlTable 表計算リンクベース（つばさ）
     * @param option  表計算レイアウトオプション
     * @param dim ディメンショナルインスタンス
     * @param eh エラーハンドラ
     * @param layoutModelTableInfo テーブル情報
     * @param layoutModelInformation レイアウトモデル情報
     */
    public EditableTableImpl(TLTable tlTable, TableOption option,
            DimensionalInstance dim, TableLinkbaseProcessErrorHandler eh,
            LayoutModelTableInformation layoutModelTableInfo,
            LayoutModelInformation layoutModelInformation)
    {
        // Builds the table from a dimensional instance; all layout construction happens in the
        // superclass.
        super(tlTable, option, dim, eh, layoutModelTableInfo,
                layoutModelInformation);
    }

    /***************************************************************************
     * コンストラクタ（スキーマのみから生成）.<br>
     * @param tlTable 表計算リンクベース（つばさ）
     * @param option  表計算レイアウトオプション
     * @param dimensionalTaxonomy ディメンショナルタクソノミ
     * @param eh エラーハンドラ
     * @param layoutModelTableInfo テーブル情報
     * @param layoutModelInformation レイアウトモデル情報
     */
    public EditableTableImpl(TLTable tlTable, TableOption option,
            DimensionalTaxonomy dimensionalTaxonomy,
            TableLinkbaseProcessErrorHandler eh,
            LayoutModelTableInformation layoutModelTableInfo,
            LayoutModelInformation layoutModelInformation)
    {
        // Schema-only variant: the superclass receives the dimensional taxonomy in place of a
        // dimensional instance.
        super(tlTable, option, dimensionalTaxonomy, eh, layoutModelTableInfo,
                layoutModelInformation);
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public EditableTableHeader getEditableRowHeader()
    {
        // The cast relies on the row header being an EditableTableHeader, which createTableHeader
        // in this class provides by returning EditableTableHeaderImpl; a header of any other type
        // would throw ClassCastException here.
        return (EditableTableHeader) getRowHeader();
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public EditableTableHeader getEditableColumnHeader()
    {
        // Same cast rule as the row header: the column header must come from this class's
        // createTableHeader overrides.
        return (EditableTableHeader) getColumnHeader();
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public EditableZAxisHeaderList getEditableZAxisHeaders()
    {
        // The cast relies on createZAxisHeaders returning EditableZAxisHeaderListImpl.
        return (EditableZAxisHeaderList) getZAxisHeaders();
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    public Instance createTemplateInstance(
            AspectResolver aspectResolver, FactCreationHandler factCreationHandler)
    {
        // Both arguments are checked up front because they are handed to every cell's createFact,
        // and the check then fails before setNamespace has changed the instance.
        if (aspectResolver == null || factCreationHandler == null)
        {
            throw new NullPointerException();
        }
        // The instance, its dimensional wrapper and the table link all come from the shared layout
        // model information, so facts are appended to the instance held there rather than to a new
        // one.
        LayoutModelInformation lmi = getInformation();
        DimensionalInstance dim = lmi.getDimIns();
        Instance ins = dim.getInstance();
        TLTableLink tlLink = lmi.getTableLink();

        try
        {
            // Runs before the cell loop so the linkbase namespaces are already on the instance
            // when facts are created; a TableLinkbaseProcessException makes the method return null
            // before any cell is visited.
            setNamespace(dim, tlLink, lmi);
        }
        catch (TableLinkbaseProcessException e)
        {
            /*
             * エラーが発生した場合。
             */
            return null;
        }

        // Facts are generated only when the dimensional instance holds an instance; otherwise the
        // method falls through and returns null.
        if (ins != null)
        {
            int i, j, columnCount, rowCount;
            // One map is created and passed to every hasHypercube and isEditable call in the loop,
            // so whatever those calls store in it carries over from one cell to the next.
            Map<ElementDecl, com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionInfo> zAxisFixedValues = new HashMap<ElementDecl, com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionInfo>();
            // Set once any fact is added, so the dimensional instance and the layout model
            // information are refreshed only when the instance actually changed.
            boolean existSaveElement = false;

            // Cells are walked row by row: in a 2 by 3 table the order is (0,0), (0,1), (0,2),
            // (1,0), (1,1), (1,2).
            columnCount = getColumnCount();
            rowCount = getRowCount();
            for (i = 0; i < rowCount; i++)
            {
                for (j = 0; j < columnCount; j++)
                {
                    // getEditableValueCell swaps in a freshly built editable cell whenever the
                    // stored one is not editable, and createValueCell here builds
                    // EditableValueCellImpl, so the cast holds for indices inside the header
                    // bounds.
                    EditableValueCellImpl cell = (EditableValueCellImpl) getEditableValueCell(
                            i, j);
                    AspectDetailInformationList aspects = cell.getAllAspects();
                    // The concept declaration is resolved from the cell's full aspect list and is
                    // then handed to the hypercube check.
                    ElementDecl elementDecl = RNTableUtils.getElementDecl(this,
                            aspects, getTableInformation());
                    // The result gates fact creation together with isEditable, using the same
                    // shared z-axis map.
                    boolean creatable = RNTableUtils.hasHypercube(this,
                            elementDecl, aspects, zAxisFixedValues, getTableInformation());

                    // Both conditions must hold; a cell that is editable but fails the hypercube
                    // check produces no fact.
                    if (cell.isEditable(zAxisFixedValues) && creatable)
                    {
                        // createFact may return null, in which case nothing is reported and
                        // nothing is appended.
                        InstanceElement fact = cell.createFact(aspectResolver,
                                factCreationHandler);
                        if (fact != null)
                        {
                            // The handler is told about each fact, with its cell and the FACT
                            // kind, before the fact is appended to the instance.
                            factCreationHandler.result(fact, cell,
                                    CreationObjectType.FACT);
                            ins.addChild(fact);
                            existSaveElement = true;
                        }
                    }
                }
            }
            // After the loop, the dimensional instance and then the layout model information are
            // refreshed, in that order; both refreshes are skipped when no fact was created.
            if (existSaveElement == true)
            {
                ((DimensionalInstanceImpl) dim).update();
                lmi.update();
            }
            // Rebuilds dimensional information for the instance against its taxonomy, even when no
            // fact was added; an XBRLDimensionException is swallowed so that the instance is still
            // returned.
            XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
            try
            {
                dimProcessor.createDimensionalInstance(
                        dim.getDimensionalTaxonomy(), ins);
            } catch (XBRLDimensionException e)
            {
                // ディメンション情報の再構築に失敗しても処理を続行する
            }
            
            return ins;
        }
        return null;
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    public Instance createTemplateInstanceUnit(
            AspectResolver aspectResolver, FactCreationHandler factCreationHandler)
    {
        // The same argument check as in createTemplateInstance; both objects are passed to every
        // cell's createUnit.
        if (aspectResolver == null || factCreationHandler == null)
        {
            throw new NullPointerException();
        }

        LayoutModelInformation lmi = getInformation();
        DimensionalInstance dim = lmi.getDimIns();
        Instance ins = dim.getInstance();
        TLTableLink tlLink = lmi.getTableLink();

        try
        {
            // The same namespace step as for facts; on error null is returned before any unit is
            // built.
            setNamespace(dim, tlLink, lmi);
        }
        catch (TableLinkbaseProcessException e)
        {
            /*
             * エラーが発生した場合。
             */
            return null;
        }

        // Units are only built when there is an instance; otherwise null is returned.
        if (ins != null)
        {
            int i;
            int j;
            int columnCount;
            int rowCount;
            // Shared across cells as in createTemplateInstance; unlike that method there is no
            // change flag and no update call, since only units are added.
            Map<ElementDecl, com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionInfo> zAxisFixedValues = new HashMap<ElementDecl, com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionInfo>();

            columnCount = getColumnCount();
            rowCount = getRowCount();
            for (i = 0; i < rowCount; i++)
            {
                for (j = 0; j < columnCount; j++)
                {
                    EditableValueCellImpl cell = (EditableValueCellImpl) getEditableValueCell(
                            i, j);
                    AspectDetailInformationList aspects = cell.getAllAspects();
                    ElementDecl elementDecl = RNTableUtils.getElementDecl(this,
                            aspects, getTableInformation());
                    boolean creatable = RNTableUtils.hasHypercube(this,
                            elementDecl, aspects, zAxisFixedValues, getTableInformation());
                    
                    // 数値項目のみユニットを作成する
                    if (elementDecl != null && elementDecl.isNumericItemDecl() && cell.isEditable(zAxisFixedValues) && creatable)
                    {
                            // The condition above tests elementDecl for null before calling
                            // isNumericItemDecl, so a cell without a resolvable concept is skipped
                            // safely; createUnit may also return null, which skips the cell.
                            Unit unit = cell.createUnit(aspectResolver, factCreationHandler);
                            if (unit != null)
                            {
                            	// The handler is notified of every unit created, including ones
                            	// that turn out to equal a unit already on the instance and are
                            	// not added.
                            	factCreationHandler.result(unit, cell,CreationObjectType.UNIT);
                            	// 同じユニットが未登録の場合のみ追加
                            	UnitList unitList = dim.getInstance().getUnits();
                            	boolean exist = false;
                            	// A linear scan compares the new unit with each registered unit
                            	// and stops at the first match.
                            	int addSize = unitList.size();
                            	for(int k=0;k < addSize;k++)
                            	{
                            		Unit unit1= unitList.get(k);
                            		if(unit1.s_equals(unit) == true)
                            		{
                            			exist = true;
                            			break;
                            		}
                            	}
                            	// A unit is added only when no registered unit matched.
                            	if(exist == false)
                            	{
                            		dim.getInstance().addUnit(unit);
                            	}
                            }
                    }
                }
            }
            // The returned instance carries the newly added units; this method adds no facts.
            return ins;
        }
        return null;
    }

    /***************************************************************************
     * 指定位置の編集可能な値セルを取得する。存在しない場合は生成して登録する。
     * 
     * @param row 行インデックス
     * @param col 列インデックス
     * @return 編集可能な値セル。範囲外の場合はnull
     */
    public synchronized EditableValueCell getEditableValueCell(int row, int col)
    {
        // Stays null for any index outside the header bounds, including negative ones.
        EditableValueCell ret = null;
        ValueCell vc;
        // Bounds come from the column and row headers: with a column header of 2 columns, col 2 is
        // out of range and null is returned.
        if (col >= 0 && row >= 0
                && getColumnHeader().getColumnCount() > col
                && getRowHeader().getRowCount() > row)
        {
            // A cell that is already editable is returned as it is; any other stored cell, or
            // none, leads to a new cell being built.
            vc = getValueCell(row, col);
            if (vc instanceof EditableValueCell)
                ret = (EditableValueCell) vc;
            else
            {
                // The new cell comes from the inherited two-argument createValueCell and is
                // registered in the table information at the same row and column; since the method
                // is synchronized on this table, two calls on it cannot both build and register a
                // cell at the same time.
                ret = (EditableValueCell) createValueCell(row, col);
                getTableInformation().setValueCell(row, col, ret, this);
            }
        }
        return ret;
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    protected ValueCell createValueCell(int row, int col, HeaderCell columnHeaderCell, HeaderCell rowHeaderCell)
    {
        // 継承拡張
        return new EditableValueCellImpl(col, row,
                rowHeaderCell, columnHeaderCell,
                getEditableZAxisHeaders(), getTLTable(), this, getInformation());
    }

    /***************************************************************************
     * つばさリンクベースで使用されているnamespaceをインスタンスに登録する。
     */
    private void setNamespace(DimensionalInstance dim, TLTableLink tlLink,
            LayoutModelInformation lmi) throws TableLinkbaseProcessException
    {
        // Every table of the link is visited below, and each one contributes the namespaces of the
        // linkbase that owns it.
        GNLLinkObjectList tables = tlLink.getTables();
        Instance ins = dim.getInstance();

        // 「ins」で使用されているnamespace一覧を取得。
        ins.putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");
        // The instance and dimension namespaces are registered before the prefix map is built, so
        // both appear in nsMap and are not registered again from a linkbase.
        ins.putNamespacePrefix("http://xbrl.org/2006/xbrldi", "xbrldi");

        // Maps prefix to namespace URI, starting with the instance's own declarations and growing
        // as new prefixes are assigned below.
        Map<String, String> nsMap = new HashMap<String, String>();
        for (Enumeration<?> namespaceURIs = ins.getNamespaceURIs();namespaceURIs.hasMoreElements();)
        {
            String namespaceURI = (String) namespaceURIs.nextElement();
            String prefix = ins.getNamespacePrefix(namespaceURI);
            // A prefix with no URI is still recorded, with an empty URI as its value.
            if (namespaceURI == null)
            {
                // プレフィックス情報のみ
                namespaceURI = "";
            }
            nsMap.put(prefix, namespaceURI);
        }

        // つばさリンクベース毎のnamespace管理クラスの登録
        // namespaceの衝突を避けるようprefixを設定
        int i;
        // Several tables may share one linkbase; the repeated lookups then change nothing because
        // of the URI check below.
        int size = tables.size();
        for (i = 0; i < size; i++)
        {
            TLTable tlTable = (TLTable) tables.get(i);
            GNLLinkbase tlTableLinkbase = tlTable.getOwnerLinkbase();
            for (Enumeration<?> namespaceURIs = tlTableLinkbase
                    .getNamespaceURIs();namespaceURIs.hasMoreElements();)
            {
                String namespaceURI = (String) namespaceURIs.nextElement();
                String prefix = tlTableLinkbase.getNamespacePrefix(namespaceURI);
                // The test is by URI, not by prefix: a URI already declared under any prefix is
                // skipped, so the instance's existing prefix is kept over the linkbase's.
                if (!nsMap.containsValue(namespaceURI))
                {
                    // For a URI not yet declared, the linkbase's prefix and the instance go to
                    // getNonConflictedNamespace, and its result is the prefix that is registered.
                    String newPrefix = RNTableUtils.getNonConflictedNamespace(namespaceURI,
                            prefix, ins);
                    ins.putNamespacePrefix(namespaceURI, newPrefix);
                    // Recording the new pair means a later linkbase that declares the same URI is
                    // skipped.
                    nsMap.put(newPrefix, namespaceURI);
                }
            }
        }
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public AspectPeriodDuration createPeriodDuration(String startDate,
            String endDate)
    {
        // Both dates are required; parsing them is left to the instance.
        if (startDate == null || endDate == null)
        {
            throw new NullPointerException();
        }

        Instance ins = getInformation().getDimIns().getInstance();
        Duration duration;
        try
        {
            // The instance builds the duration from the two strings; an XBRLDataException is
            // reported with both inputs appended, and null is returned.
            duration = ins.createDuration(startDate, endDate);
        }
        catch (XBRLDataException e)
        {
            String additionalMessage = "startDate=\"" + startDate
                    + "\", endDate=\"" + endDate + "\"";
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), e, additionalMessage, getInformation());
            return null;
        }

        // Every aspect factory in this class passes null for the last two constructor arguments.
        return new AspectPeriodDurationImpl(duration, null, null);
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public AspectPeriodInstant createPeriodInstant(String date)
    {
        // The date is required; the instance parses it.
        if (date == null)
        {
            throw new NullPointerException();
        }

        Instance ins = getInformation().getDimIns().getInstance();
        Instant instant;
        try
        {
            // A date the instance rejects is reported with the input appended, and null is
            // returned.
            instant = ins.createInstant(date);
        }
        catch (XBRLDataException e)
        {
            String additionalMessage = "date=\"" + date + "\"";
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), e, additionalMessage, getInformation());
            return null;
        }

        return new AspectPeriodInstantImpl(instant, null, null);
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public AspectPeriodForever createPeriodForever()
    {
        Instance ins = getInformation().getDimIns().getInstance();
        // Forever needs no input and no checked exception is handled here, so this factory has no
        // error path.
        Forever forever = ins.createForever();
        return new AspectPeriodForeverImpl(forever, null, null);
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public AspectUnit createUnit(Unit unit)
    {
        // The given unit is wrapped as it is; it is not checked against or added to the instance.
        if (unit == null)
        {
            throw new NullPointerException();
        }
        return new AspectUnitImpl(unit, null, null);
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public AspectUnit createUnit(String namespaceURI, String localName)
    {
        if (namespaceURI == null || localName == null)
        {
            throw new NullPointerException();
        }

        Instance ins = getInformation().getDimIns().getInstance();
        try
        {
            // Builds a unit from a single measure wrapped in a Multiply; for example, a namespace
            // and local name naming one currency give a unit made of that one measure.
            Measure measure = ins.createMeasure(namespaceURI, localName);
            Multiply multiply = ins.createMultiply();
            multiply.addMeasure(measure);
            // Only a successful build returns here; both catch blocks below fall through to the
            // final return null.
            return new AspectUnitImpl(multiply, null, null);
        }
        catch (XBRLDataException e)
        {
            // An XBRLDataException from measure creation is reported with the namespace and local
            // name appended.
            String additionalMessage = "namespaceURI=\"" + namespaceURI
                    + "\", localName=\"" + localName + "\"";
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), e, additionalMessage, getInformation());
        }
        catch (IllegalArgumentException e)
        {
            // An IllegalArgumentException is reported the same way as the data exception above.
            String additionalMessage = "namespaceURI=\"" + namespaceURI
                    + "\", localName=\"" + localName + "\"";
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), e, additionalMessage, getInformation());
        }
        // Reached only after one of the two failures above has been reported.
        return null;
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public AspectIdentifier createIdentifier(String value, String scheme)
    {
        // Both the value and the scheme are required.
        if (scheme == null || value == null)
        {
            throw new NullPointerException();
        }

        Instance ins = getInformation().getDimIns().getInstance();
        Identifier identifier;
        try
        {
            // The instance builds the identifier; a rejected value or scheme is reported with both
            // inputs appended, and null is returned.
            identifier = ins.createIdentifier(value, scheme);
        }
        catch (XBRLDataException e)
        {
            String additionalMessage = "value=\"" + value + "\", scheme=\""
                    + scheme + "\"";
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), e, additionalMessage, getInformation());
            return null;
        }

        return new AspectIdentifierImpl(identifier, null, null);
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public AspectConcept createConcept(ElementDecl elementDecl)
    {
        if (elementDecl == null)
        {
            throw new NullPointerException();
        }

        // Unlike the dimension factories, the concept is not checked against the taxonomy.
        return new AspectConceptImpl(elementDecl, null, null);
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public AspectExplicitDimension createExplicitDimension(
            ElementDecl dimensionItemDecl, ElementDecl domainMemberDecl)
    {
        if (dimensionItemDecl == null || domainMemberDecl == null)
        {
            throw new NullPointerException();
        }

        // The dimension and the member are both checked against the dimensional taxonomy before
        // the aspect is built.
        DimensionalTaxonomy taxonomy = getInformation().getDimTax();
        DimensionItemList dimensionItemList = taxonomy.getDimensionItemSet()
                .getExplicitDimensionItems();
        List<ExplicitDimensionItem> edlist = new ArrayList<ExplicitDimensionItem>();
        int i, size = dimensionItemList.size();
        ExplicitDimensionItem ed;
        // Declarations are compared by reference, so the declaration given must be the very object
        // held by the taxonomy; every matching item is collected, since one declaration may appear
        // in several items.
        for (i = 0; i < size; i++)
        {
            ed = (ExplicitDimensionItem) dimensionItemList.get(i);
            if (ed.getElementDecl() == dimensionItemDecl)
            {
                edlist.add(ed);
            }
        }

        // With no matching explicit dimension item, the dimension's namespace and name are
        // reported and null is returned.
        if (edlist.size() == 0)
        {
            String errorMessage = "dimensionItem=\"{"
                    + dimensionItemDecl.getNamespace() + "}"
                    + dimensionItemDecl.getName();
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), errorMessage, getInformation());
            return null;
        }

        size = edlist.size();
        boolean hasDomainMemberDecl = false;
        // The member is accepted if it is the default member of any matching item or is reachable
        // through that item's domain relationships; the search stops at the first hit.
        for (i = 0; i < size; i++)
        {
            ed = edlist.get(i);
            if (ed.getDefaultDomainMemberDecl() == domainMemberDecl)
            {
                hasDomainMemberDecl = true;
                break;
            }
            else if (hasSpecifiedDomainMember(ed, domainMemberDecl))
            {
                hasDomainMemberDecl = true;
                break;
            }
        }

        // A member found in no matching item is reported with its namespace and name, and null is
        // returned.
        if (hasDomainMemberDecl == false)
        {
            String errorMessage = "domainMemberDecl=\"{"
                    + domainMemberDecl.getNamespace() + "}"
                    + domainMemberDecl.getName();
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), errorMessage, getInformation());
            return null;
        }

        // The member declaration comes first and the dimension declaration second.
        return new AspectExplicitDimensionImpl(domainMemberDecl, dimensionItemDecl, null, null);
    }

    /***************************************************************************
     * explicitDimensionのDomainの値が存在するかを確認。
     * 
     * @param ed  explicitDimension
     * @param elementDecl domain
     * @return boolean
     */
    private boolean hasSpecifiedDomainMember(ExplicitDimensionItem ed,
            ElementDecl elementDecl)
    {
        // Each domain member linked directly to the dimension is compared by reference; otherwise
        // its children are searched. The recursive call resolves to the DomainMember overload
        // because member is declared as DomainMember.
        DimensionDomainRelationshipList relList = ed
                .getDimensionDomainRelationships();
        int i, size;
        DomainMember member;
        boolean hasDomainMemberDecl = false;

        size = relList.size();
        for (i = 0; i < size; i++)
        {
            member = relList.get(i).getDomainMember();
            if (member.getElementDecl() == elementDecl)
            {
                hasDomainMemberDecl = true;
                break;
            }
            else if (hasSpecifiedDomainMember(member, elementDecl))
            {
                hasDomainMemberDecl = true;
                break;
            }
        }
        return hasDomainMemberDecl;
    }

    /***************************************************************************
     * domainの値が親domainの子のメンバーに存在するかを確認。
     * 
     * @param domainMember 親domain
     * @param elementDecl domain
     * @return boolean
     */
    private boolean hasSpecifiedDomainMember(DomainMember domainMember,
            ElementDecl elementDecl)
    {
        // Depth-first search through the children: for a domain D with child A whose child is B,
        // searching for B checks A, then descends into A's children and finds B.
        DomainMemberList domainMemberList = domainMember.getChildren();
        DomainMember childDomainMember;
        int i, size = domainMemberList.size();
        for (i = 0; i < size; i++)
        {
            childDomainMember = domainMemberList.get(i);
            if (childDomainMember.getElementDecl() == elementDecl)
            {
                return true;
            }
            if (hasSpecifiedDomainMember(childDomainMember, elementDecl))
            {
                return true;
            }
        }
        return false;
    }

    /***************************************************************************
     * AspectTypedDimension Dimension要素を生成する。
     * 
     * @param dimensionItemDecl  ElementDecl
     * @param value Element
     * @param validate 値の検証を行うかどうか
     * @return AspectTypedDimension Dimension要素
     * @exception NullPointerException 引数がnullの場合
     */
    public AspectTypedDimension createTypedDimension(ElementDecl dimensionItemDecl,
            Element value, boolean validate)
    {
        /*
         * 引数がnullの場合
         */
        if (dimensionItemDecl == null || value == null)
        {
            throw new NullPointerException();
        }

        // Typed DimensionのElement宣言からdomainのElement宣言を取得
        String dimNamespace = value.getNamespaceURI();
        // The value element's namespace and local name identify its declaration in the instance's
        // taxonomy set.
        String dimName = value.getLocalName();
        DimensionalInstance dimIns = getInformation().getDimIns();
        DimensionalTaxonomy taxonomy = dimIns.getDimensionalTaxonomy();
        Instance instance = dimIns.getInstance();
        ElementDecl domainElementDecl = instance.getTaxonomySet().getElementDecl(
                dimNamespace, dimName);// get element decl in ins

        // An element with no declaration is reported with message 3012, and null is returned.
        if (domainElementDecl == null)
        {
            String additionalMessage = TableExceptionUtils
                    .createMessage3012(value);
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), additionalMessage, getInformation());
            return null;
        }

        // Typed Dimensionのドメイン要素のElement宣言を取得
        TypedDimensionItem tdItem = taxonomy.getDimensionItemSet()
                .getTypedDimensionItem(dimensionItemDecl);
        // The dimension must be a typed dimension in the taxonomy; otherwise message 3011 is
        // reported and null is returned.
        if (tdItem == null)
        {
            String additionalMessage = TableExceptionUtils
                    .createMessage3011(dimensionItemDecl);
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), additionalMessage, getInformation());
            return null;
        }

        // domainMemberElementのelement宣言とタクソノミのElement宣言と相違がある場合エラー。
        if (tdItem.getDomainElementDecl() != domainElementDecl)
        {
            // The check above compares by reference, so the element's declaration must be the same
            // object as the item's domain declaration; otherwise message 3010 is reported.
            String additionalMessage = TableExceptionUtils
                    .createMessage3010(dimensionItemDecl, value);
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), additionalMessage, getInformation());
            return null;
        }

        // validate
        if (validate == true)
        {
            // Validation uses the validator of the domain declaration, which is cast to
            // ElementDeclInt.
            ElementDeclInt edi = (ElementDeclInt) domainElementDecl;
            XBRLValidator xbrlValidator = edi.getValidator();
            try
            {
                // Validation runs against the instance; on failure the serialized value element is
                // included in the report and null is returned.
                ValidationUtils.validate(instance, value, xbrlValidator);
            }
            catch (XBRLDataException e)
            {
                String additionalMessage = "dimensionItem=\""
                        + "{" + dimensionItemDecl.getNamespace() + "}"
                        + dimensionItemDecl.getName() + ", value=\""
                        + XMLUtils.nodeToString(value) + "\"";
                TableExceptionUtils.createErrorFailedAspectInformationCreation(
                        getTLTable(), e, additionalMessage, getInformation());
                return null;
            }
        }

        // Typed Dimension作成
        return new AspectTypedDimensionImpl(value, dimensionItemDecl,
                domainElementDecl, null, null);
    }

    /**
     * The two-argument form passes true, so it always validates the value.
     */
    @Override
    public AspectTypedDimension createTypedDimension(ElementDecl dimensionItemDecl,
            Element value)
    {
        return createTypedDimension(dimensionItemDecl, value, true);
    }

    /***************************************************************************
     * AspectTypedDimension Dimension要素を生成する。
     * 
     * @param dimensionItemDecl ElementDecl
     * @param value String
     * @param validate 値の検証を行うかどうか
     * @return AspectTypedDimension Dimension要素
     * @exception NullPointerException 引数がnullの場合
     */
    public AspectTypedDimension createTypedDimension(ElementDecl dimensionItemDecl,
            String value, boolean validate)
    {
        /*
         * 引数がnullの場合
         */
        if (dimensionItemDecl == null || value == null)
        {
            throw new NullPointerException();
        }

        // The string variant reads the taxonomy from the layout model information, while the
        // element variant reads it from the dimensional instance.
        DimensionalTaxonomy taxonomy = getInformation().getDimTax(); 
        // Typed Dimensionのドメイン要素のElement宣言を取得
        TypedDimensionItem tdItem = taxonomy.getDimensionItemSet()
                .getTypedDimensionItem(dimensionItemDecl);
        if (tdItem == null)
        {
            String additionalMessage = TableExceptionUtils
                    .createMessage3011(dimensionItemDecl);
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), additionalMessage, getInformation());
            return null;
        }
        // A string carries no element name, so the domain declaration is taken from the typed
        // dimension item.
        ElementDecl domainElementDecl = tdItem.getDomainElementDecl();

        // 単純型かどうかのチェック
         if (isSimpleType(domainElementDecl) == false)
        {
            // A domain whose element is not simple-typed cannot hold plain text, so message 3013
            // is reported and null is returned.
            String additionalMessage = TableExceptionUtils.createMessage3013(domainElementDecl);
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), additionalMessage, getInformation());
            return null;
        }

        // validate
        if (validate == true)
        {
            // The namespace map handed to validate is built from the instance's namespace
            // declarations.
            Instance ins = getInformation().getDimIns().getInstance();
            NamespacePrefixMapImpl nsMap = new NamespacePrefixMapImpl(ins);
            ElementDeclInt edi = (ElementDeclInt) domainElementDecl;
            try
            {
                // A value the domain declaration rejects is reported with the input text appended,
                // and null is returned.
                edi.validate(value, nsMap);
            }
            catch (XBRLDataException e)
            {
                String additionalMessage = "dimensionItem=\""
                        + "{" + dimensionItemDecl.getNamespace() + "}"
                        + dimensionItemDecl.getName() + ", value=\"" + value
                        + "\"";
                TableExceptionUtils.createErrorFailedAspectInformationCreation(
                        getTLTable(), e, additionalMessage, getInformation());
                return null;
            }            
        }

        // String型からElementの作成
        String domainNS = domainElementDecl.getNamespace();
        String domainName = domainElementDecl.getName();
        // Each call creates a new DOM document, and the new element is never attached as that
        // document's root.
        Document doc = XMLUtils.createDocumentBuilder().newDocument();
        // The element takes the domain declaration's namespace and name, and the value becomes its
        // only text child; for example, "001" gives an element named after the domain whose text
        // is 001.
        Element domainMemberElement = doc.createElementNS(domainNS, domainName);
        domainMemberElement.appendChild(doc.createTextNode(value));

        // Typed Dimension作成
        return new AspectTypedDimensionImpl(domainMemberElement,
                dimensionItemDecl, domainElementDecl, null, null);
    }

    /**
     * The two-argument form passes true, so it always validates the value.
     */
    @Override
    public AspectTypedDimension createTypedDimension(ElementDecl dimensionItemDecl,
            String value)
    {
        return createTypedDimension(dimensionItemDecl, value, true);
    }

    /***************************************************************************
     * 要素宣言が単純型の要素かどうかを判定する。
     *
     * @param decl 要素宣言
     * @return 単純型の場合true
     */
    public boolean isSimpleType(ElementDecl decl)
    {
        // The cast comes before the null test: a null declaration returns false, and a declaration
        // of another class throws ClassCastException.
        ElementDeclInt edi = (ElementDeclInt) decl;
        if (edi != null)
        {
            // A node number of -1, or a missing schema corpus, leads to false.
            int nodeNumber = edi.getElementNode();
            SchemaCorpus sc = edi.getSchemaCorpus();
            if (sc != null && nodeNumber != -1)
            {
                return sc.isSimpleTypedElement(nodeNumber);
            }
        }
        return false;
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public void updateRowColumnHeader()
    {
        // Rebuilds the headers from the current table information, passing true as the first
        // argument.
        createHeader(true, getTableInformation(), getInformation());
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public AspectExplicitDimension createExplicitDimensionNoValue(
            ElementDecl dimensionItemDecl)
    {
        // Only the dimension is needed, since no member value is attached.
        if (dimensionItemDecl == null )
        {
            throw new NullPointerException();
        }

        // dimensionItemのtaxonomy中の存在を確認。
        DimensionalTaxonomy taxonomy = getInformation().getDimTax();
        // The declaration-keyed overload of getExplicitDimensionItems is used here, where
        // createExplicitDimension scans the whole list.
        DimensionItemList dimensionItemList = taxonomy.getDimensionItemSet()
                .getExplicitDimensionItems(dimensionItemDecl);
        // An empty result is reported with the dimension's namespace and name, and null is
        // returned.
        if (dimensionItemList.size() == 0)
        {
            String errorMessage = "dimensionItem=\"{"
                    + dimensionItemDecl.getNamespace() + "}"
                    + dimensionItemDecl.getName();
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), errorMessage, getInformation());
            return null;
        }

        // The member is null and false is passed as the extra flag that this constructor form
        // takes.
        return new AspectExplicitDimensionImpl(null, dimensionItemDecl, false, null, null);
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    public AspectTypedDimension createTypedDimensionNoValue(
            ElementDecl dimensionItemDecl)
    {
        // Only the dimension is needed, since no value is attached.
        if (dimensionItemDecl == null)
        {
            throw new NullPointerException();
        }

        // Typed Dimensionのドメイン要素のElement宣言を取得
        DimensionalTaxonomy taxonomy = getInformation().getDimTax();
        TypedDimensionItem tdItem = taxonomy.getDimensionItemSet()
                .getTypedDimensionItem(dimensionItemDecl);
        // A dimension that is not a typed dimension item is reported with message 3011, and null
        // is returned.
        if (tdItem == null)
        {
            String additionalMessage = TableExceptionUtils
                    .createMessage3011(dimensionItemDecl);
            TableExceptionUtils.createErrorFailedAspectInformationCreation(
                    getTLTable(), additionalMessage, getInformation());
            return null;
        }        

        // The value and domain declaration are null, and false is passed as the extra flag.
        return new AspectTypedDimensionImpl(null, dimensionItemDecl, null, false, null, null);
    }

    /**
     * TableHeaderを生成する．<br>
     * 
     * @param cellList 生成対象のセルのリスト
     * @param headerType 軸情報
     * @param dnmHeader 該当領域の動的配置用情報
     * @return 新規にに生成したTableHeader
     */
    @Override
    protected TableHeader createTableHeader(TableCellList cellList,
            HeaderType headerType, DynamicHeader dnmHeader)
    {
        // Builds the editable header from the given cells, so that getEditableRowHeader and
        // getEditableColumnHeader can cast the result.
        return new EditableTableHeaderImpl(cellList, getOption(), headerType, dnmHeader,
                this, getTLTable(), getTableInformation(), getInformation());
    }

    /**
     * 該当領域の動的配置を行わないTableHeaderを生成する．<br>
     * 
     * @param headerType 軸情報
     * @param DynamicHeader 該当領域の動的配置用情報
     * @param colIndex    列インデックス
     * @param rowIndex    行インデックス
     * @return 新規にに生成したTableHeader
     */
    @Override
    protected TableHeader createTableHeader(HeaderType headerType,
            DynamicHeader DynamicHeader, int colIndex, int rowIndex)
    {
        // The header built without dynamic layout is also editable, so the same casts hold for it.
        return new EditableTableHeaderImpl(getOption(), headerType,
                DynamicHeader, this, getTLTable(), colIndex, rowIndex, getTableInformation(),
                getInformation());
    }

    /***************************************************************************
     * {@inheritDoc}
     */
    @Override
    protected ZAxisHeaderList createZAxisHeaders()
    {
        // Returns the editable list type that getEditableZAxisHeaders casts to.
        return new EditableZAxisHeaderListImpl();
    }
}
