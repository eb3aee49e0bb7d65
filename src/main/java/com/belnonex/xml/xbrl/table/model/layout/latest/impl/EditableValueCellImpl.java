/*
 * Builds and removes XBRL facts, contexts and units for one editable cell of a table layout,
 * writing them into the dimensional instance held by the shared LayoutModelInformation. A fact
 * request first resolves the cell's concept from its aspect list, then reuses a matching context
 * and unit or builds new ones, and finally creates the item and registers it in several caches.
 * Each aspect (period, entity identifier, segment, scenario, unit) is taken first from the cell's
 * aspect rules or nodes, and otherwise from the caller's AspectResolver. For the dimensional
 * model, a hypercube is picked and explicit or typed members are written into a segment or
 * scenario. Removal reverses the cache registrations and drops contexts and units that no
 * remaining item uses.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalContextListImpl;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalInstanceImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionHypercubeInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionLinkroleInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleForever;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TLDataModelValidator;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.MessageCreator;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.TLProcessExceptionKeys;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectResolver;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.ContextFilter;
import com.belnonex.xml.xbrl.table.model.layout.CreationObjectType;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableValueCell;
import com.belnonex.xml.xbrl.table.model.layout.FactCreationHandler;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.UnitFilter;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RNDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.DimensionInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNEditableTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 編集可能なセル情報の処理を定義する。
 * 
 * 
 */
public class EditableValueCellImpl extends ValueCellImpl implements EditableValueCell {

    static {
        // Registers the message bundle once, when the class is loaded, so that every error and
        // warning this cell reports through TableExceptionUtils can be resolved by its key; the
        // loader of TLDataModelValidator is used to find the bundle.
        MessageCreator.addResourceBundle(TLProcessExceptionKeys.RESOURCE_NAME, TLDataModelValidator.class
                .getClassLoader());
    }

    /**
     * コンストラクター。 <br>
     * 
     * 
     * @param row
     *            行位置
     * @param column
     *            桁位置
     * @param horizontalHeader
     *            X軸のヘッダ・セル情報
     * @param verticalHeader
     *            Y軸のヘッダ・セル情報
     * @param zHeaderList
     *            Z軸のヘッダ・セル情報
     * @param definitionTable
     *            テーブル定義のテーブル
     * @param layoutTable
     *            テーブル・リソースのテーブル
     * @param info
     *            処理に必要なテーブル構造化情報を格納する情報を作成する
     */
    public EditableValueCellImpl(int row, int column, HeaderCell horizontalHeader, HeaderCell verticalHeader,
            ZAxisHeaderList zHeaderList, TLTable definitionTable, EditableTable layoutTable,
            LayoutModelInformation info) {
        // Every editable cell is built with the two extra base-class arguments fixed at 1; all
        // other position, header and table data is passed through unchanged.
        super(row, column, 1, 1, horizontalHeader, verticalHeader, zHeaderList, definitionTable, layoutTable, info);
    }

    /**
     * 事実を作成する。<br>
     * 
     * @param aspectFilter
     *            フィルタ条件
     * @param createHandler
     *            作成ハンドラ
     * @return 作成された事実（失敗したときはnull）
     */
    public InstanceElement createFact(AspectResolver aspectFilter, FactCreationHandler createHandler) {
        // With a null context filter, getContexts accepts every context found on this cell's
        // facts, so any existing context whose period type matches the concept is reused rather
        // than a new one being built.
        return createFact(aspectFilter, createHandler, null, null);
    }

    /**
     * 事実を作成する。<br>
     * 
     * @param aspectFilter
     *            フィルタ条件
     * @param createHandler
     *            作成ハンドラ
     * @param contextFilter
     *            コンテキストのフィルタ
     * @param unitFilter
     *            ユニットのフィルタ
     * @return 作成された事実（失敗したときはnull）
     */
    public InstanceElement createFact(AspectResolver aspectFilter, FactCreationHandler createHandler,
            ContextFilter contextFilter, UnitFilter unitFilter) {

        // リソースがない場合は、なにもしない
        ElementDecl elementDecl = getElementDecl(this.getInformation().getDimIns(), this.getAllAspects());
        // getElementDecl has already reported an error when no concept aspect resolves, so the
        // caller only needs to stop and return null.
        if (elementDecl == null) {
            return null;
        }

        // フィルタリング処理（ span によってシナリオ が アリエナイ場合 = このセルに対して シナリオを作成できない。）
        if (isDimensionallyUnavailable()) {
            // A cell whose dimensional coordinates are reported unavailable cannot receive a
            // context, so a message is logged and no instance change is made.
            TableExceptionUtils.createMessageDimensionallyUnavailable(this.getTable(), this, this.getInformation());
            return null;
        }

        // 事実の作成処理
        InstanceElement elem = this.createFact(this.getInformation().getDimIns(), aspectFilter, createHandler,
                contextFilter, unitFilter);

        // 作成のバリデーション後、作成された事実をキャッシュに登録する。
        if (elem != null) {
            // マルチファイルのバリデーションのために履歴の保存を行う。
            this.getInformation().addUserElemList((UserElement) elem);
            // The flag tells later processing that the instance differs from what was loaded; it
            // is set only when an item was actually created.
            this.getInformation().setUpdatedInstance(true);

            // The registrations below are the exact counterparts of the removals in removeFact:
            // table element list, dimensional classification map, header caches and value-element
            // cache; changing one side without the other leaves stale cache entries. The
            // first-element slot is then pointed at the new fact.
            if (elem instanceof UserElement) {
                ((TableImpl) getLayoutTable()).addTableElems((UserElement) elem);
                ((TableImpl) getLayoutTable()).addFactToDimensionalClassificationMap((UserElement) elem,
                        getAspectInformations());

                // キャッシュに事実を登録する。
                this.addFact2Cache((UserElement) elem);

                // 処理済みの値要素として、当該値要素をキャッシュする。
                this.addValueElementToCache(elem);

                // キャッシュされている事実（初期値相当の事実の保持）を更新する。
                this.setFirstElement((UserElement) elem);
            }
        }

        // Null here means either no instance, no concept, a failed context or unit build, or a
        // dimensionally unavailable cell.
        return elem;

    }

    /**
     * 事実を削除する。<br>
     * 
     * @param elm
     *            事実（null のときは、何もしない）
     * @return 成功したときはtrue
     */
    public boolean removeFact(UserElement elm) {

        // 事実が指定されていない場合は、何もしない
        if (elm == null) {
            // Returning false for null lets callers treat "nothing removed" uniformly whether the
            // argument or the cell was at fault.
            return false;
        }

        // リソースがない場合は、なにもしない
        if (getElementDecl(this.getInformation().getDimIns(), getAllAspects()) == null) {
            // Without a resolvable concept the cell has no facts to match, so removal stops before
            // scanning.
            return false;
        }

        // 対象の値要素が存在するかチェックする
        InstanceElementList allElm = getFacts();
        // The search compares by reference, not by value, so only the very object held by this
        // cell is removed; an equal but distinct item passed in yields false.
        int length = allElm.size();
        InstanceElement targetElm = null;
        for (int index = 0; index < length; index++) {
            InstanceElement checkElm = allElm.get(index);
            // The first identical element wins; the loop stops at once since a cell's fact list is
            // only searched for that one object.
            if (checkElm == elm) {
                targetElm = checkElm;
                break;
            }
        }

        // 対象の値要素にあった場合、該当の値要素をDOMツリーから削除する
        if (targetElm != null) {

            // DOMツリーから該当の要素を削除する
            DimensionalInstance instance = this.getInformation().getDimIns();
            // Removal works on the plain instance under the dimensional view; the dimensional
            // context is dealt with separately below.
            Instance nonDimInstance = instance.getInstance();
            // The item leaves the instance before the usage scan further down, so the item being
            // removed no longer counts as a user of its own context or unit.
            nonDimInstance.removeChild(targetElm);
            // The first-element slot is cleared so the cell no longer reports the removed item as
            // its initial value.
            this.clearFirstElement();

            // 処理済みの値要素のキャッシュから削除する。
            this.removeValueElementFromCache(targetElm);

            // 事実の構成要素を取得する
            Unit unit = null;
            // Only numeric items carry a unit; a non-numeric item leaves unit null, and any other
            // element type leaves both context and unit null.
            Context context = null;
            if (targetElm instanceof NumericItem) {
                NumericItem numberItem = (NumericItem) targetElm;
                unit = numberItem.getUnit();
                context = numberItem.getContext();
            } else if (targetElm instanceof NonNumericItem) {
                NonNumericItem stringItem = (NonNumericItem) targetElm;
                context = stringItem.getContext();
            }

            // 事実の作成に利用された要素をキャッシュから削除する。
            if (targetElm instanceof UserElement) {
                // These removals mirror the registrations made in createFact, in the same order of
                // caches.
                this.getInformation().removeUserElemList((UserElement) targetElm);
                ((TableImpl) getLayoutTable()).removeTableElems((UserElement) targetElm);
                ((TableImpl) getLayoutTable()).removeFactToDimensionalClassificationMap((UserElement) targetElm,
                        getAspectInformations());

                // キャッシュから事実を削除する。
                this.removeFact2Cache((UserElement) targetElm);
            }

            // コンテキストやユニットが他の要素から使われているかチェックする。
            ResultCheckHasContextUnit result = hasElement(nonDimInstance.getChildren(), context, unit);
            // The scan walks all remaining top-level children, including items nested in tuples,
            // to see whether anything else still points at the same context or unit objects.
            boolean hasContext = result.hasContext();
            boolean hasUnit = result.hasUnit();

            // コンテキストが使われていない場合、当該のコンテキストをDOMツリーから削除する
            if (!hasContext) {

                // The dimensional wrapper is looked up from the plain context and removed before
                // the plain context itself leaves the instance, keeping both views in step.
                DimensionalInstanceImpl impl = (DimensionalInstanceImpl) instance;
                impl.removeDimensionalContext(impl.getDimensionalContext(context));

                // A context still used by any other item is kept; only an orphaned one is dropped.
                nonDimInstance.removeContext(context);
            }

            // ユニットが指定されている場合
            if (unit != null) {
                // ユニットが使われていない場合、当該のユニットをDOMツリーから削除する
                if (!hasUnit) {
                    // A unit is dropped only when it existed on the removed item and no other
                    // numeric item refers to it.
                    nonDimInstance.removeUnit(unit);
                }
            }

            // インスタンスが更新されたことの印を付ける。
            this.getInformation().setUpdatedInstance(true);

            // True is returned even when the context or unit were kept, since the item itself was
            // removed.
            return true;

        } else {
            return false;
        }
    }

    /**
     * 事実と関連するヘッダとの関係をキャッシュに登録する。
     * 
     * @param fact
     *            事実
     */
    private void addFact2Cache(UserElement fact) {

        // 縦軸に関するヘッダ
        TableCellList headerList = this.getHeaderCells(HeaderType.COLUMN);
        // Each header cell on the column axis records the fact, so a header can later list every
        // fact created beneath it.
        int onAxisHeaderLength = headerList.size();
        for (int index = 0; index < onAxisHeaderLength; index++) {
            HeaderCellImpl headerCell = (HeaderCellImpl) headerList.get(index);
            headerCell.addUserElem(fact);
        }

        // 横軸に関するヘッダ
        TableCellList headerList1 = this.getHeaderCells(HeaderType.ROW);
        onAxisHeaderLength = headerList1.size();
        for (int index = 0; index < onAxisHeaderLength; index++) {
            HeaderCellImpl headerCell = (HeaderCellImpl) headerList1.get(index);
            headerCell.addUserElem(fact);
        }

        // 奥行に関するヘッダ
        TableCellList headerList2 = this.getHeaderCells(HeaderType.Z);
        // The Z axis may be absent, so a null or empty list is skipped; the column and row lists
        // are read without such a check.
        if (headerList2 != null && headerList2.size() != 0) {
            onAxisHeaderLength = headerList2.size();
            for (int index = 0; index < onAxisHeaderLength; index++) {
                HeaderCellImpl headerCell = (HeaderCellImpl) headerList2.get(index);
                headerCell.addUserElem(fact);
            }
        }
    }

    /**
     * 事実と関連するヘッダとの関係をキャッシュから削除する。
     * 
     * @param fact
     *            キャッシュからの削除のための事実
     */
    private void removeFact2Cache(UserElement fact) {

        // 縦軸に関するヘッダ
        TableCellList headerList = this.getHeaderCells(HeaderType.COLUMN);
        // Removes the fact from the same three header groups that addFact2Cache filled, so both
        // methods must keep covering the same axes.
        int onAxisHeaderLength = headerList.size();
        for (int index = 0; index < onAxisHeaderLength; index++) {
            HeaderCellImpl headerCell = (HeaderCellImpl) headerList.get(index);
            headerCell.removeUserElem(fact);
        }

        // 横軸に関するヘッダ
        TableCellList headerList1 = this.getHeaderCells(HeaderType.ROW);
        onAxisHeaderLength = headerList1.size();
        for (int index = 0; index < onAxisHeaderLength; index++) {
            HeaderCellImpl headerCell = (HeaderCellImpl) headerList1.get(index);
            headerCell.removeUserElem(fact);
        }

        // 奥行に関するヘッダ
        TableCellList headerList2 = this.getHeaderCells(HeaderType.Z);
        // Same null or empty guard as in addFact2Cache, since a table may have no Z axis.
        if (headerList2 != null && headerList2.size() != 0) {
            onAxisHeaderLength = headerList2.size();
            for (int index = 0; index < onAxisHeaderLength; index++) {
                HeaderCellImpl headerCell = (HeaderCellImpl) headerList2.get(index);
                headerCell.removeUserElem(fact);
            }
        }
    }

    /**
     * 事実を作成する。<br>
     * 
     * @param dimInstance
     *            インスタンス
     * @param aspectFilter
     *            フィルタ条件
     * @param createHandler
     *            作成ハンドラ
     * @param contextFilter
     *            コンテキストのフィルタ
     * @param unitFilter
     *            ユニットのフィルタ
     * @return 作成された事実（失敗したときはnull）
     */
    private InstanceElement createFact(DimensionalInstance dimInstance, AspectResolver aspectFilter,
            FactCreationHandler createHandler, ContextFilter contextFilter, UnitFilter unitFilter) {

        // Without a dimensional instance nothing can be created, so the method ends with null at
        // the bottom.
        if (dimInstance != null) {

            // インスタンスを取得する
            Instance instance = dimInstance.getInstance();

            // リソースを取得する。
            AspectDetailInformationList allAspects = this.getAllAspects();

            // 単一の要素の特定を行う（これが無い場合、事例作成は失敗）
            ElementDecl elementDecl = getElementDecl(dimInstance, allAspects);
            if (elementDecl == null) {
                return null;
            }

            // コンテキストの存在チェックがある場合には、当該条件にあったコンテキストを取得する。
            DimensionalContext context = null;
            Context nonDimContext = null;
            DimensionalContextList dimContexts = this.getContexts(contextFilter);
            // getContexts returns the dimensional contexts already used by this cell's facts that
            // pass the filter and fit the concept's period type; the first one is reused instead
            // of building a new context.
            if (dimContexts != null && dimContexts.size() > 0) {
                // コンテキストを取得する
                context = dimContexts.get(0);
                nonDimContext = context.getContext();

                // 複数取得される場合は、入力オペレーションに矛盾があることを意味するため、警告を表記する。
                if (dimContexts.size() > 1) {
                    // More than one candidate means the cell's facts disagree; the first is kept
                    // and a warning names both the chosen id and the second id.
                    String chosenElementId = nonDimContext.getId();
                    String elementDeclId = dimContexts.get(1).getContext().getId();
                    TableExceptionUtils.createWarningFindSomeContexts(this.getTable(), this, chosenElementId,
                            elementDeclId, this.getInformation());
                }
            } else {

                // コンテキストが無い場合は、該当するコンテキストを作成する。
                try {
                    // A resolver exception or a null context both abandon fact creation; any error
                    // has already been reported by the context builder.
                    nonDimContext = createContext(elementDecl, allAspects, aspectFilter);
                } catch (TableLinkbaseProcessException e) {
                    return null;
                }

                if (nonDimContext == null) {
                    return null;
                }

                // コンテキストをインスタンスに追加する。
                instance.addContext(nonDimContext);
                // A newly built context goes into both the plain instance and the dimensional
                // view, so later lookups such as getContexts can find its dimensional wrapper.
                DimensionalInstanceImpl impl = (DimensionalInstanceImpl) dimInstance;
                impl.addDimensionalContext(impl.getDimensionalContext(nonDimContext));
            }
            // The handler is told about the context in both cases, whether it was reused or
            // freshly built.
            TableExceptionUtils.result(createHandler, nonDimContext, this, CreationObjectType.CONTEXT, this
                    .getInformation());

            // Item が数値型でない場合
            if (!elementDecl.isNumericItemDecl()) {
                // コンテキストの構成要素とElementDeclから、要素を作成する
                NonNumericItem item = null;

                String id = null;
                // A nillable concept gets a nil item with a null value; otherwise an empty string
                // is tried first.
                if (elementDecl.isNillable()) {
                    item = instance.createNonNumericItem(elementDecl, nonDimContext, id);
                    item.setNil(true);
                } else {
                    try {
                        // If the empty string is rejected by the item factory, any exception leads
                        // to a second attempt with a null value, so a non-nillable item is still
                        // produced where the factory allows it.
                        item = instance.createNonNumericItem(elementDecl, nonDimContext, "");
                    } catch (Exception e) {
                        item = instance.createNonNumericItem(elementDecl, nonDimContext, id);
                    }
                }

                TableExceptionUtils
                        .result(createHandler, item, this, CreationObjectType.FACT, this.getInformation());

                // ItemをInstanceに追加する
                instance.addChild(item);
                return item;

            } else {

                // Passing false means only units named by a unit aspect of this cell are returned;
                // with no unit aspect the result is null and a unit is built below.
                UnitList unitList = this.getUnits(false, null);
                Unit unit = null;
                // As with contexts, the first unit is used and a warning is raised when several
                // units match.
                if (unitList != null && unitList.size() > 0) {
                    // ユニットを取得する
                    unit = unitList.get(0);

                    // 複数取得される場合は、入力オペレーションに矛盾があることを意味するため、警告を表記する。
                    if (unitList.size() > 1) {
                        String chosenElementId = unit.getId();
                        String elementDeclId = unitList.get(1).getId();
                        TableExceptionUtils.createWarningFindSomeUnits(this.getTable(), this, chosenElementId,
                                elementDeclId, this.getInformation());
                    }
                }

                // ユニットが無い場合は、該当するユニットを作成する。
                if (unit == null) {
                    // A failed or empty unit build cancels the numeric fact; the error has been
                    // reported by createUnit.
                    try {
                        unit = createUnit(elementDecl, aspectFilter, allAspects);
                    } catch (TableLinkbaseProcessException e) {
                        return null;
                    }

                    if (unit == null) {
                        return null;
                    }

                    // 同等のユニットが既に存在するかをチェックする
                    Unit existingUnit = null;
                    // The new unit is compared with every unit in the instance by s_equals; the
                    // loop does not stop early, so the last equal unit found is the one reused.
                    UnitList list = instance.getUnits();
                    int length = list.size();
                    for (int index = 0; index < length; index++) {
                        Unit checkUnit = list.get(index);
                        if (unit.s_equals(checkUnit)) {
                            existingUnit = checkUnit;
                        }
                    }

                    // 同等のユニットがない場合には、作成したユニットをインスタンスに追加する。
                    if (existingUnit == null) {
                        // Only a unit that is actually added to the instance is announced to the
                        // handler; a reused unit is not.
                        instance.addUnit(unit);

                        // When the instance has no non-empty prefix for the ISO 4217 namespace,
                        // the prefix iso4217 is bound so currency measures in the new unit can be
                        // written with it.
                        String uri = "http://www.xbrl.org/2003/iso4217";
                        String prefix = instance.getNamespacePrefix(uri);
                        if (prefix == null || prefix.length() == 0) {
                            instance.putNamespacePrefix(uri, "iso4217");
                        }
                        TableExceptionUtils.result(createHandler, unit, this, CreationObjectType.UNIT, this
                                .getInformation());
                    } else {
                        // Reusing an existing equal unit avoids a duplicate unit element with a
                        // different id.
                        unit = existingUnit;
                    }

                }

                // Itemの生成
                NumericItem item = null;

                String id = null;
                // Nillable numeric concepts get a nil item without a value or decimals attribute.
                if (elementDecl.isNillable()) {
                    item = instance.createNumericItem(elementDecl, nonDimContext, unit, id);
                    item.setNil(true);
                } else {
                    try {
                        // Non-nillable numeric items start at "0" with decimals "0"; on any
                        // exception the item is built with a null value instead, and decimals "0"
                        // is still set.
                        item = instance.createNumericItem(elementDecl, nonDimContext, unit, "0");
                    } catch (Exception e) {
                        item = instance.createNumericItem(elementDecl, nonDimContext, unit, id);
                    }

                    // decimals属性の作成
                    item.setDecimals("0");
                }

                // The handler sees the item before it is appended to the instance.
                TableExceptionUtils
                        .result(createHandler, item, this, CreationObjectType.FACT, this.getInformation());

                // ItemをInstanceに追加する
                instance.addChild(item);
                // The caller, not this method, records the item in the caches.
                return item;
            }

        } else {
            return null;
        }
    }

    /**
     * 対象のElementDeclを取得する。
     * 
     * @param inst
     *            インスタンス
     * @param allAspects
     *            リソースを取得する。
     * @return ElementDecl 対象のElementDecl
     */
    private ElementDecl getElementDecl(DimensionalInstance inst, AspectDetailInformationList allAspects) {

        // 単一の要素の特定を行う（これが無い場合、事例作成は失敗）
        ElementDecl resElementDecl = null;
        // Scans the cell's aspects in order and stops at the first concept-bearing one, whatever
        // its kind.
        int lenght = allAspects.size();
        for (int index = 0; index < lenght; index++) {
            AspectDetailInformation aspects = allAspects.get(index);

            // A formula concept rule holds only a QName, which is resolved against the instance's
            // taxonomy set; that lookup can still yield null, and the loop is left anyway.
            if (aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_CONCEPT)) {
                FLAspectConcept concept = (FLAspectConcept) aspects.getAspectSource();
                FLQNameInfo qnameInfo = concept.getQNameInfo();
                resElementDecl = RNTableUtils.resolvedQNameInfo(inst.getInstance().getTaxonomySet(), qnameInfo,
                        aspects.getAxis(), this.getTable(), this.getTableInformation(), this.getInformation());

                // 項目を発見できた場合には、以下の検索処理は行わない
                break;

            } else if (aspects.getAspectSourceType().equals(AspectSourceType.CONCEPT)) {
                // Concept and aspect-node concept entries already hold the ElementDecl, so they
                // are used as they are.
                resElementDecl = (ElementDecl) aspects.getAspectSource();
                break;
            } else if (aspects.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_CONCEPT)) {
                resElementDecl = (ElementDecl) aspects.getAspectSource();
                break;
            }
        }

        // Every path that ends without a declaration reports an error keyed by this cell's column
        // and row, so callers need not report it again.
        if (resElementDecl == null) {
            TableExceptionUtils.createErrorSpecifiedConceptAspectNotResolved(this.getTable(), this.getColumn(), this
                    .getRow(), this.getInformation());
            return null;
        }
        return resElementDecl;
    }

    /**
     * コンテキストを作成する。<br>
     * 
     * @param aspectFilter
     *            フィルタ条件
     * @param createHandler
     *            作成ハンドラ
     * @return 作成されたコンテキスト（失敗したときはnull）
     */
    public Context createContext(AspectResolver aspectFilter, FactCreationHandler createHandler) {

        // フィルタリング処理（ span によってシナリオ が アリエナイ場合 = このセルに対して シナリオを作成できない。）
        if (isDimensionallyUnavailable()) {
            // Same availability guard as in createFact; the private context builder also checks it
            // and returns null in that case.
            TableExceptionUtils.createMessageDimensionallyUnavailable(this.getTable(), this, this.getInformation());
            return null;
        }

        // コンテキストの作成処理
        DimensionalInstance inst = this.getInformation().getDimIns();
        AspectDetailInformationList allAspects = this.getAllAspects();
        // The concept is needed for period type and resolver calls; without it there is nothing to
        // build a context for.
        ElementDecl elementDecl = this.getElementDecl(inst, allAspects);
        if (elementDecl == null) {
            return null;
        }
        Context context = null;
        try {
            // Resolver failures are swallowed here and turned into a null result.
            context = this.createContext(elementDecl, allAspects, aspectFilter);
        } catch (TableLinkbaseProcessException e) {
            return null;
        }

        // インスタンスが更新されたことの印を付ける。
        if (context != null) {
            this.getInformation().setUpdatedInstance(true);
            // The handler is notified before the context is added; only the plain instance
            // receives it here, and no dimensional wrapper is registered by this method.
            TableExceptionUtils.result(createHandler, context, this, CreationObjectType.CONTEXT, this
                    .getInformation());
            // Unlike the fact path, this method never reuses an existing context, so each call
            // adds a new one with a fresh id.
            inst.getInstance().addContext(context);
        }

        return context;

    }

    /**
     * ユニットを作成する。<br>
     * 
     * @param aspectFilter
     *            フィルタ条件
     * @param createHandler
     *            作成ハンドラ
     * @return 作成されたユニット（失敗したときはnull）
     */
    public Unit createUnit(AspectResolver aspectFilter, FactCreationHandler createHandler) {

        // ユニットの作成処理
        DimensionalInstance inst = this.getInformation().getDimIns();
        AspectDetailInformationList allAspects = this.getAllAspects();
        // The returned unit, like createFact's, is looked up through getElementDecl, which reports
        // an error itself when no concept is found.
        ElementDecl elementDecl = this.getElementDecl(inst, allAspects);
        Unit unit = null;
        try {
            // Resolver exceptions become a null return.
            unit = this.createUnit(elementDecl, aspectFilter, allAspects);
        } catch (TableLinkbaseProcessException e) {
            return null;
        }

        // インスタンスが更新されたことの印を付ける。
        if (unit != null) {

            // The update flag and handler notice are issued for any built unit, even when an equal
            // unit is already present and the new one is not added.
            this.getInformation().setUpdatedInstance(true);
            TableExceptionUtils.result(createHandler, unit, this, CreationObjectType.UNIT, this.getInformation());

            Instance instance = inst.getInstance();

            // 同等のユニットが既に存在するか確認する
            UnitList list = instance.getUnits();
            // The search stops at the first unit equal by s_equals; if one is found, the built
            // unit is still returned but is not added.
            int length = list.size();
            boolean containsId = false;
            for (int index = 0; index < length; index++) {
                Unit currentUnit = list.get(index);
                if (currentUnit.s_equals(unit)) {
                    containsId = true;
                    break;
                }
            }

            // Only a unit with no equal counterpart is added, keeping the instance free of
            // duplicate units.
            if (!containsId) {
                instance.addUnit(unit);
            }
        }

        // Callers should note the returned object may not be the one stored in the instance when
        // an equal unit already existed.
        return unit;
    }

    /**
     * 事実に対応するコンテキストを取得します。値のないセルの場合は空の配列が返されます。
     * 
     * 
     * @return 事実に対応するコンテキスト
     */
    public DimensionalContextList getContexts() {
        // A null filter keeps every context that passes the period-type check.
        return this.getContexts(null);
    }

    /**
     * 事実に対応するコンテキストを取得する。値のないセルの場合は空の配列が返される。<br>
     * フィルタがnull出ない場合、フィルタ条件に合致するコンテキストのみが返される。
     * 
     * @param filter
     *            コンテキストをフィルタ
     * 
     * @return 事実に対応するコンテキスト
     */
    public DimensionalContextList getContexts(ContextFilter filter) {

        // The list is built fresh on each call, so callers may change it without touching the
        // cell.
        InstanceElement[] allElement = this.getValueAsElement(true);
        DimensionalInstance instance = this.getInformation().getDimIns();
        DimensionalContextListImpl list = new DimensionalContextListImpl();
        
        // The concept's period type is read from the aspect information; when no concept is found
        // it stays null and no period filtering happens.
        ElementDecl elementDecl=RNTableUtils.getElementDecl(this.getAspectInformations());
        String periodType = null;
		if (elementDecl != null) {
			periodType = elementDecl.getPeriodType();
		}

		
		if (allElement != null) {
            int length = allElement.length;
            for (int index = 0; index < length; index++) {
                // Each element is cast to UserElement before its type is checked, so only numeric
                // and non-numeric items pass on; tuples and other kinds are skipped.
                UserElement elm = (UserElement) allElement[index];
                // 非数値項目(3)・数値項目(2)以外は対象外
                if (!(elm.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) && !(elm.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)) {
                    continue;
                }
                // Items always carry a context, which may still be null; a null context skips the
                // period check below.
                Item item = (Item) elm;
                Context context = item.getContext();
                // 要素の期間型と一致しない期間を持つコンテキストは対象外
                if(periodType!=null && context!=null && context.getPeriod()!=null){
                    short type=context.getPeriod().getPeriodType();      
                    // A context fits when its period kind matches the concept: instant for
                    // "instant", and duration or forever for "duration". Example: a concept with
                    // period type "instant" whose fact sits in a duration context is skipped, so
                    // that context is never offered for reuse.
                    if( !(type == Period.PERIOD_TYPE_INSTANT && periodType.equals("instant"))
                        &&
                        !(type == Period.PERIOD_TYPE_DURATION && periodType.equals("duration"))
                        &&
                        !(type == Period.PERIOD_TYPE_FOREVER && periodType.equals("duration"))){
                        continue;
                    }
                }
                
                // The filter receives both the context and this cell, so it can judge a context
                // against the cell's own aspects.
                boolean isContextFilterChecked = false;
                if (filter == null) {
                    isContextFilterChecked = true;
                } else {
                    if(filter.filter(context,this)){
                        isContextFilterChecked = true;
                    }
                }
				if(isContextFilterChecked){
				    // Contexts are returned in their dimensional form, and several facts sharing
				    // one context add it only once.
				    DimensionalContext dimContext = instance.getDimensionalContext(context);
	                if(!list.contains(dimContext)){
	                    list.add(dimContext);
	                }
				}
			}
		}
        return list;

    }

    /**
     * 事実を取得する。値のないセルの場合は空の配列が返される。
     * 
     * @return 事実
     */
    public InstanceElementList getFacts() {
        // A cell without values yields an empty list rather than null.
        InstanceElement[] elm = this.getValueAsElement();
        return createInstanceElementList(elm);
    }

    /**
     * このセルが表す単位を取得する。値のないセルの場合は空の配列が返される。
     * 
     * @return このセルが表す単位
     */
    public UnitList getUnits() {
        // The public form asks for all units, so a cell without a unit aspect returns every unit
        // of the instance.
        return this.getUnits(true, null);
    }

    /**
     * このセルが表す単位を取得する。値のないセルの場合は空の配列が返される。
     * 
     * @param isAllUnit
     *            単位の全てのリソースを取得する。
     * @param unitFilter
     *            フィルタリソース
     * 
     * @return このセルが表す単位
     */
    private UnitList getUnits(boolean isAllUnit, UnitFilter unitFilter) {

        // インスタンスから取得する。
        Instance instance = this.getInformation().getDimIns().getInstance();
        // Units resolved from aspects are chosen among these instance units, so only units already
        // present can be returned from that path.
        UnitList inst = instance.getUnits();
        UnitList resUnit = null;

        // 単位に関するフィルタ要素があった場合には、当該情報でフィルタリングを行う。
        boolean findFilter = false;
        AspectDetailInformationList allAspects = this.getAllAspects();
        int lenght = allAspects.size();
        for (int index = 0; index < lenght; index++) {
            AspectDetailInformation aspects = allAspects.get(index);

            // The first unit-bearing aspect decides the result and stops the scan; a formula unit
            // rule is matched against the instance's units.
            if (aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_UNIT)) {
                FLAspectUnit unit = (FLAspectUnit) aspects.getAspectSource();                
                findFilter = true;
                resUnit = RNTableUtils.resolvedUnit(inst, unit, aspects.getAxis(), this.getTable(), this
                        .getTableInformation(), this.getInformation());
                break;

            } else if (aspects.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_UNIT)) {
                // An aspect-node unit is mapped to a matching instance unit; the result is a list
                // of zero or one units, never null.
                Unit tmpUnit = (Unit) aspects.getAspectSource();
                Unit unit = RNTableUtils.resolvedUnit(inst, tmpUnit, aspects.getAxis(), this.getTable(), this
                        .getInformation());
                resUnit = new UnitListImpl();
                if (unit != null) {
                    ((UnitListImpl) resUnit).add(unit);
                }
                findFilter = true;
                break;
            }
        }

        // 単位を指定のフィルタリング要素がなく、かつ単位の全リソースを要求されている場合、単位の全リソースを返す。
        if (isAllUnit && !findFilter) {
            // With no unit aspect and a request for all units, a null filter returns the
            // instance's own unit list object.
            if (unitFilter == null) {
                resUnit = inst;
            } else {
                // Otherwise only units the filter accepts for this cell are collected, in instance
                // order.
                resUnit = new UnitListImpl();
                int length = inst.size();
                for (int loop = 0; loop < length; loop++) {
                    Unit unit = inst.get(loop);
                    if (unitFilter.filter(unit, this)) {
                        ((UnitListImpl) resUnit).add(unit);
                    }
                }
            }
        }

        // Null is returned only when no unit aspect exists and isAllUnit is false, which tells
        // createFact to build a unit.
        return resUnit;
    }

    /**
     * コンテキストを作成する。
     * 
     * @param target
     *            ElementDecl
     * @param allAspects
     *            フィルタのためのプロパティ
     * @param aspectFilter
     *            フィルタのためのプロパティ
     * 
     * @return 作成されたコンテキスト
     * @throws TableLinkbaseProcessException
     *             テーブルリンクベースの処理中に例外が発生
     */
    private Context createContext(ElementDecl target, AspectDetailInformationList allAspects,
            AspectResolver aspectFilter) throws TableLinkbaseProcessException {
        // フィルタリング処理（ span によってシナリオ が アリエナイ場合 = このセルに対して シナリオを作成できない。）
        if (isDimensionallyUnavailable()) {
            // Returning null here lets callers treat an unavailable cell like a failed build
            // without a separate error.
            return null;
        }
        DimensionalInstance dimInstance = this.getInformation().getDimIns();

        if (dimInstance != null) {
            // Steps run in a fixed order: id, period, entity identifier, dimensions, then open
            // context components; the identifier step is the only one whose failure aborts the
            // whole context.
            Instance instance = dimInstance.getInstance();

            // コンテキストの作成
            Context context = instance.createContext();

            // コンテキストIDの作成
            context.setId(createContextId(dimInstance));

            // 期間の作成
            Period period = createPeriod(target, aspectFilter);
            // A null period means no period rule or node supplied one, so the resolver is asked
            // according to the concept's period type.
            if (period == null) {
                // instant の場合
                if (target.getPeriodType().equals("instant")) {
                    // パラメータの取得
                    AspectInformation aspectInfo = resolve(dimInstance.getInstance(), target, aspectFilter,
                            AspectType.PERIOD_INSTANT, Instant.class.getName());

                    // The resolver's result must be a Period; anything else is reported and leaves
                    // the period unset.
                    if (aspectInfo != null) {
                        Object aspect = aspectInfo.getAspect();
                        if (aspect != null && aspect instanceof Period) {
                            period = (Period) aspect;
                        } else {
                            TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(), aspectInfo,
                                    Instant.class.getName(), this.getInformation());
                        }
                    }

                } else if (target.getPeriodType().equals("duration")) {
                    // パラメータの取得
                    AspectInformation aspectInfo = resolve(dimInstance.getInstance(), target, aspectFilter,
                            AspectType.PERIOD_DURATION, Duration.class.getName());

                    // Same check for duration concepts; a concept of any other period type skips
                    // both branches and reaches the error below.
                    if (aspectInfo != null) {
                        Object aspect = aspectInfo.getAspect();
                        if (aspect != null && aspect instanceof Period) {
                            period = (Period) aspectInfo.getAspect();
                        } else {
                            TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(), aspectInfo,
                                    Duration.class.getName(), this.getInformation());
                        }
                    }

                }

                // 期間の設定
                if (period != null) {
                    // When no period could be found an error is logged, but the context is still
                    // built and returned without a period.
                    context.setPeriod(period);
                } else {
                    TableExceptionUtils.createErrorFailedAspectResolve(this.getTable(), target.getPeriodType(), this
                            .getInformation());
                }

            } else {
                // A period from the cell's own rules or nodes is used directly without consulting
                // the resolver.
                context.setPeriod(period);
            }

            // ContextEntityの作成
            ContextEntity contextEntity = instance.createContextEntity();
            Identifier ide = null;
            ide = createIdentifier(target, aspectFilter);

            // Without an identifier the context cannot have an entity, so an error is reported and
            // null is returned.
            if (ide != null) {
                contextEntity.setIdentifier(ide);
                context.setEntity(contextEntity);
                // A null aspect model is handled as "dimensional".
                String type = this.getTable().getAspectModel();

                // Dimension members are only written when the aspect list holds a dimension rule;
                // a failed hypercube match makes the whole context fail.
                if (type == null || type.equals("dimensional")) {
                    // フィルタリング処理を適用する。
                    if (RNEditableTableUtils.containsDimensionAspectRule(allAspects)) {
                        // 次元アスペクトルールの場合のみ作成する。
                        if (!createDimension(dimInstance, allAspects, target, context)) {
                            return null;
                        }
                    }
                }

                // The loop has no break, so when several open-context-component aspects exist, the
                // mode of the last one wins.
                String occMode = null;
                int length = allAspects.size();
                for (int index = 0; index < length; index++) {
                    AspectDetailInformation aspects = allAspects.get(index);
                    // The three open-context-component source kinds are treated alike here; each
                    // is read as FLAspectOcc for its mode.
                    if (aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_OCC_FRAGMENT)
                            || aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_OCC_XPATH)
                            || aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_OCC_EMPTY)) {
                        FLAspectOcc occ = (FLAspectOcc) aspects.getAspectSource();
                        occMode = occ.getOcc();
                    }
                }

                // segment
                Object occResult = null;
                // A segment may already exist from createDimension; addSegment then merges the new
                // nodes into it instead of replacing it.
                if (occMode != null && occMode.equals("segment")) {
                    DocumentFragment segmentFrag = createOccSegment(target, aspectFilter);
                    occResult = addSegment(instance, contextEntity, segmentFrag);
                }
                // scenario
                else if (occMode != null && occMode.equals("scenario")) {
                    // Same merging rule for the scenario.
                    DocumentFragment scenarioFrag = createOccScenario(target, aspectFilter);
                    occResult = addScenario(instance, context, scenarioFrag);
                }

                // non-dimensional で OCC が設定されなかった場合、セグメント/シナリオに対する設定を行う。
                if (type != null && type.equals("non-dimensional") && occResult == null) {
                    // For the non-dimensional model without an open-component rule, segment and
                    // scenario are asked from the resolver instead.
                    DocumentFragment occRet = null;

                    // segment
                    AspectInformation segmentInfo = resolve(dimInstance.getInstance(), target, aspectFilter,
                            AspectType.SEGMENT, AspectType.SEGMENT.toString());

                    if (segmentInfo != null) {
                        Object aspect = segmentInfo.getAspect();
                        if (aspect != null && aspect instanceof DocumentFragment) {
                            DocumentFragment fragment = (DocumentFragment) (segmentInfo
                                    .getAspect());

                            // A segment is accepted when its serialized form is not null, while a
                            // scenario below also needs a non-empty string; the two checks are not
                            // the same.
                            String node = XMLUtils.nodeToString(fragment);
                            if (node != null) {
                                addSegment(instance, contextEntity, fragment);
                                occRet = fragment;
                            }

                        } else {
                            TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(),
                                    segmentInfo, DocumentFragment.class.getName(), this.getInformation());
                        }
                    }

                    // scenario
                    AspectInformation aspectInfo = resolve(dimInstance.getInstance(), target, aspectFilter,
                            AspectType.SCENARIO, AspectType.SCENARIO.toString());

                    if (aspectInfo != null) {
                        Object aspect = aspectInfo.getAspect();
                        if (aspect != null && aspect instanceof DocumentFragment) {
                            DocumentFragment fragment = (DocumentFragment) (aspectInfo
                                    .getAspect());

                            // An empty scenario fragment is ignored rather than written.
                            String node = XMLUtils.nodeToString(fragment);
                            if (node != null && node.length() > 0) {
                                addScenario(instance, context, fragment);
                                occRet = fragment;
                            }

                        } else {
                            TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(),
                                    aspectInfo, DocumentFragment.class.getName(), this.getInformation());
                        }
                    }

                    // Failing to find any segment or scenario is reported, but the context is
                    // still returned.
                    if (occRet == null) {
                        TableExceptionUtils.createErrorFailedAspectResolve(this.getTable(),
                                "open context component", this.getInformation());
                    }
                }

            } else {
                // The identifier failure returns null, unlike the period failure which only logs.
                TableExceptionUtils.createErrorFailedAspectResolve(this.getTable(), "entity-identifier", this
                        .getInformation());
                return null;
            }

            // The context is returned but not yet added to any instance; callers add it.
            return context;
        }

        return null;

    }

    /**
     * x:segment の 追加
     * @param instance
     * @param contextEntity
     * @param segmentFrag
     */
    private Segment addSegment(Instance instance, ContextEntity contextEntity, DocumentFragment segmentFrag) {
        // The entity's current segment decides between creating a new one and merging into the
        // existing one.
        Segment segment = contextEntity.getSegment();

        // A new segment takes the fragment as given.
        if (segment == null) {
            segment = instance.createSegment();
            segment.setSegmentElements(segmentFrag);
        } else {
            // For an existing segment, the new fragment's children are moved into the old fragment
            // and then written back, so earlier members such as dimension members are kept first.
            DocumentFragment frag = segment.getSegmentElements();
            margeDocumentFragment(frag, segmentFrag);
            segment.setSegmentElements(frag);
        }
        contextEntity.setSegment(segment);
        return segment;
    }

    /**
     * x:scenario の 追加
     * @param instance
     * @param context
     * @param scenarioFrag
     */
    private Scenario addScenario(Instance instance, Context context, DocumentFragment scenarioFrag) {
        // Mirrors addSegment for the context's scenario.
        Scenario scenario = context.getScenario();
        
        if (scenario == null) {
            scenario = instance.createScenario();
            scenario.setScenarioElements(scenarioFrag);
        } else {
            // Existing scenario children stay in front and the new nodes are appended after them.
            DocumentFragment frag = scenario.getScenarioElements();
            margeDocumentFragment(frag, scenarioFrag);
            scenario.setScenarioElements(frag);
        }
        context.setScenario(scenario);
        return scenario;
    }

    /**
     * x:entity の 作成
     * @param target
     * @param aspectFilter
     * @return
     * @throws TableLinkbaseProcessException
     */
    private Identifier createIdentifier(ElementDecl target, AspectResolver aspectFilter)
            throws TableLinkbaseProcessException {
        // Returns null when no instance exists; callers treat that as a failed entity.
        DimensionalInstance dimInstance = this.getInformation().getDimIns();

        if (dimInstance != null) {          
            Identifier ide = null;
            
            AspectDetailInformationList allAspects = this.getAllAspects();
            String scheme = null;
            String value = null;

            // The first formula entity-identifier rule supplies scheme and value where specified,
            // and the scan stops there; an aspect-node identifier found earlier is returned as it
            // stands.
            int length = allAspects.size();
            for (int index = 0; index < length; index++) {
                AspectDetailInformation aspects = allAspects.get(index);
                if (aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_ENTITY_IDENTIFIER)) {
                    FLAspectEntityIdentifier flaspectident = (FLAspectEntityIdentifier) aspects
                            .getAspectSource();

                    // A rule can give only the scheme or only the value; the missing part is
                    // filled from the resolver below.
                    if (flaspectident.isSchemeSpecified()) {
                        scheme = RNEditableTableUtils.createEntityIdentifierScheme(flaspectident, this
                                .getTable(), aspects.getAxis(), this.getTableInformation(),
                                this.getInformation());
                    }

                    if (flaspectident.isValueSpecified()) {
                        value = RNEditableTableUtils.createEntityIdentifierValue(flaspectident, this
                                .getTable(), aspects.getAxis(), this.getTableInformation(),
                                this.getInformation());
                    }
                    // Only the first formula identifier rule is used.
                    break;

                } else if (aspects.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER)) {
                    // An identifier node from the layout is returned as is and is not copied into
                    // a new identifier.
                    return (Identifier) aspects.getAspectSource();
                }
            }

            // 対応するノードが見つからない場合、フィルタ処理を行う。
            if (scheme == null && value == null) {
                // パラメータの取得
                AspectInformation aspectInfo = resolve(dimInstance.getInstance(), target, aspectFilter,
                        AspectType.IDENTIFIER, Identifier.class.getName());

                // With neither part known, the resolver must supply a whole Identifier; a wrong
                // type is reported and ends in null. When the resolver gives nothing, execution
                // falls through and an identifier with both parts null is built.
                if (aspectInfo != null) {
                    Object aspect = aspectInfo.getAspect();
                    if (aspect != null && aspect instanceof Identifier) {
                        return (Identifier) aspect;

                    } else {
                        TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(), aspectInfo,
                                Identifier.class.getName(), this.getInformation());
                        return null;
                    }
                }
            } else {
                // Only the part not set by the rule is asked for; the resolver must return a
                // String for it.
                if (scheme == null) {
                    // パラメータの取得
                    AspectInformation aspectInfo = resolve(dimInstance.getInstance(), target, aspectFilter,
                            AspectType.IDENTIFIER_SCHEME, AspectType.IDENTIFIER_SCHEME.toString());

                    if (aspectInfo != null) {
                        Object aspect = aspectInfo.getAspect();
                        if (aspect != null && aspect instanceof String) {
                            scheme = (String) aspectInfo.getAspect();
                        } else {
                            TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(), aspectInfo,
                                    String.class.getName(), this.getInformation());
                            return null;
                        }
                    }
                }
                if (value == null) {
                    // パラメータの取得
                    AspectInformation aspectInfo = resolve(dimInstance.getInstance(), target, aspectFilter,
                            AspectType.IDENTIFIER_VALUE, AspectType.IDENTIFIER_VALUE.toString());
                    
                    if (aspectInfo != null) {
                        Object aspect = aspectInfo.getAspect();
                        if (aspect != null && aspect instanceof String) {
                            value = (String) aspectInfo.getAspect();
                        } else {
                            TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(), aspectInfo,
                                    String.class.getName(), this.getInformation());
                            return null;
                        }
                    }
                }
            }

            // A new identifier is built from the collected parts. Example: rule gives value "E01"
            // but no scheme, resolver returns scheme "s"; the result has scheme "s" and value
            // "E01".
            ide = dimInstance.getInstance().createIdentifier();
            ide.setScheme(scheme);
            ide.setValue(value);

            return ide;
        }

        return null;

    }

    /**
     * x:period の 作成
     * 
     * @param target
     * @param aspectFilter
     * @return
     * @throws TableLinkbaseProcessException
     */
    private Period createPeriod(ElementDecl target, AspectResolver aspectFilter)
            throws TableLinkbaseProcessException {
        // Returns null when nothing fits, which makes createContext fall back to the resolver by
        // period type.
        DimensionalInstance dimInstance = this.getInformation().getDimIns();

        if (dimInstance != null) {         
            AspectDetailInformationList allAspects = this.getAllAspects();
            int length = allAspects.size();

            // Scans every aspect; a period rule that cannot produce a period does not stop the
            // loop, so a later aspect may still supply one.
            for (int index = 0; index < length; index++) {
                AspectDetailInformation aspects = allAspects.get(index);
                if (aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_PERIOD)) {
                    FLAspectPeriod flaspectPeriod = (FLAspectPeriod) aspects.getAspectSource();

                    FLPeriodRule rule = flaspectPeriod.getPeriodRule();
                    // A forever rule is turned into a period without any resolver help.
                    if (rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_FOREVER) {
                        // forever
                        return RNEditableTableUtils.createPeriodForever((FLPeriodRuleForever) rule, this
                                .getInformation());

                    } else if (rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT) {
                        // instant
                        String date = RNEditableTableUtils.createPeriodInstant(this.getTable(),
                                (FLPeriodRuleInstant) rule, aspects.getAxis(), this.getTableInformation(),
                                this.getInformation());
                        // A null date string means the rule gave no date, so the loop moves on
                        // instead of building an instant.
                        if (date != null) {
                            Instant targetInstant = dimInstance.getInstance().createInstant();
                            try {
                                // A date that is not a valid xsd:date or xsd:dateTime is reported
                                // and ends the period build with null.
                                targetInstant.setDate(date);
                            } catch (XBRLDataException e) {
                                TableExceptionUtils.createErrorInvalidAspectValue(this.getTable(),
                                        "xsd:date or xsd:dateTime", date, e, this.getInformation());
                                return null;
                            }
                            return targetInstant;
                        }

                    } else if (rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_DURATION) {
                        // duration
                        String startDateStr = RNEditableTableUtils.createPeriodDurationSta(this.getTable(),
                                (FLPeriodRuleDuration) rule, aspects.getAxis(), this.getTableInformation(),
                                this.getInformation());
                        String endDateStr = RNEditableTableUtils.createPeriodDurationEnd(this.getTable(),
                                (FLPeriodRuleDuration) rule, aspects.getAxis(), this.getTableInformation(),
                                this.getInformation());

                        Date startDate = null;
                        Date endDate = null;

                        // Each missing side of the duration is asked from the resolver, which must
                        // return a Date; strings from the rule take priority.
                        if (startDateStr == null) {
                            // パラメータの取得
                            AspectInformation aspectInfo = resolve(dimInstance.getInstance(), target,
                                    aspectFilter, AspectType.PERIOD_DURATION_START, AspectType.PERIOD_DURATION_START
                                            .toString());
                            
                            if (aspectInfo != null) {
                                Object aspect = aspectInfo.getAspect();
                                if (aspect != null && (aspect instanceof Date)) {
                                    startDate = (Date) aspectInfo.getAspect();
                                } else {
                                    TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(),
                                            aspectInfo, "duration start date", this.getInformation());
                                }
                            }
                        }
                        if (endDateStr == null) {
                            // パラメータの取得
                            AspectInformation aspectInfo = resolve(dimInstance.getInstance(), target,
                                    aspectFilter, AspectType.PERIOD_DURATION_END, AspectType.PERIOD_DURATION_END
                                            .toString());
                            
                            if (aspectInfo != null) {
                                Object aspect = aspectInfo.getAspect();
                                if (aspect != null && (aspect instanceof Date)) {
                                    endDate = (Date) aspectInfo.getAspect();
                                } else {
                                    TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(),
                                            aspectInfo, "duration end date", this.getInformation());
                                }
                            }
                        }

                        // Both ends are needed. Example: the rule gives the start "2020-01-01" but
                        // no end, and the resolver returns a Date for the end; the start is parsed
                        // from the string and the end is set from the Date object.
                        if ((startDate != null || startDateStr != null)
                                && (endDate != null || endDateStr != null)) {
                            Duration targetDuration = dimInstance.getInstance().createDuration();

                            // Strings are parsed and can fail with an error; Date objects are set
                            // directly.
                            if (startDateStr != null) {
                                try {
                                    targetDuration.setStartDate(startDateStr);
                                } catch (XBRLDataException e) {
                                    TableExceptionUtils.createErrorInvalidAspectValue(this.getTable(),
                                            "xsd:date or xsd:dateTime", startDateStr, e, this.getInformation());
                                    return null;
                                }
                            } else {
                                targetDuration.setStartDateAsDateObject(startDate);
                            }

                            if (endDateStr != null) {
                                try {
                                    targetDuration.setEndDate(endDateStr);
                                } catch (XBRLDataException e) {
                                    TableExceptionUtils.createErrorInvalidAspectValue(this.getTable(),
                                            "xsd:date or xsd:dateTime", endDateStr, e, this.getInformation());
                                    return null;
                                }
                            } else {
                                targetDuration.setEndDateAsDateObject(endDate);
                            }
                            return targetDuration;
                        }
                    }
                } else if (aspects.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_PERIOD)) {
                    // A period node from the layout is returned as is.
                    return (Period) aspects.getAspectSource();
                }
            }

            // Null means no period rule or node gave a usable result.
            return null;
        }
        return null;
    }

    /**
     * ドキュメントフラグメントの作成
     * 
     * @param target
     * @param aspectFilter
     * @return
     * @throws TableLinkbaseProcessException
     */
    private DocumentFragment createOccSegment(ElementDecl target, AspectResolver aspectFilter)
            throws TableLinkbaseProcessException {
        // Null is returned when the instance is missing, just as when nothing supplies a segment.
        DimensionalInstance dimInstance = this.getInformation().getDimIns();
        
        if (dimInstance != null) { 
            DocumentFragment documentFragment = null;
            
            AspectDetailInformationList allAspects = this.getAllAspects();
            int length = allAspects.size();
            for (int index = 0; index < length; index++) {
                AspectDetailInformation aspects = allAspects.get(index);
                if (aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_OCC_FRAGMENT)
                        || aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_OCC_XPATH)
                        || aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_OCC_EMPTY)) {
                    FLAspectOcc aspectOcc = (FLAspectOcc) aspects.getAspectSource();

                    documentFragment = RNEditableTableUtils.createSegment(aspectOcc, this.getTable(), aspects
                            .getAxis(), this.getTableInformation(), this.getInformation());

                    // The first open-component aspect that yields a segment fragment wins; others
                    // are tried only when it gives null.
                    if (documentFragment != null) {
                        return documentFragment;
                    }
                }
            }

            // The resolver is asked only when no aspect gave a fragment; a non-fragment result is
            // reported and null is kept.
            AspectInformation aspectInfo = resolve(dimInstance.getInstance(), target, aspectFilter,
                    AspectType.SEGMENT, AspectType.SEGMENT.toString());

            if (aspectInfo != null) {
                Object aspect = aspectInfo.getAspect();
                if (aspect != null && aspect instanceof DocumentFragment) {
                    documentFragment = (DocumentFragment) (aspectInfo.getAspect());
                } else {
                    TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(), aspectInfo,
                            DocumentFragment.class.getName(), this.getInformation());
                }
            }
            return documentFragment;
        }
        return null;
    }

    /**
     * ドキュメントフラグメントの作成
     * 
     * @param target
     * @param aspectFilter
     * @return
     * @throws TableLinkbaseProcessException
     */
    private DocumentFragment createOccScenario(ElementDecl target, AspectResolver aspectFilter)
            throws TableLinkbaseProcessException {

        // Same search order as createOccSegment, but asking for scenario content.
        DimensionalInstance dimInstance = this.getInformation().getDimIns();
        if (dimInstance != null) { 
            DocumentFragment documentFragment = null;
            
            AspectDetailInformationList allAspects = this.getAllAspects();
            int length = allAspects.size();
            for (int index = 0; index < length; index++) {
                AspectDetailInformation aspects = allAspects.get(index);
                if (aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_OCC_FRAGMENT)
                        || aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_OCC_XPATH)
                        || aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_OCC_EMPTY)) {
                    FLAspectOcc aspectOcc = (FLAspectOcc) aspects.getAspectSource();

                    documentFragment = RNEditableTableUtils.createScenario(aspectOcc, this.getTable(),
                            aspects.getAxis(), this.getTableInformation(), this.getInformation());

                    // First non-null scenario fragment from an open-component aspect wins.
                    if (documentFragment != null) {
                        return documentFragment;
                    }
                }
            }

            // Resolver fallback, with a type check that reports anything other than a
            // DocumentFragment.
            AspectInformation aspectInfo = resolve(dimInstance.getInstance(), target, aspectFilter,
                    AspectType.SCENARIO, AspectType.SCENARIO.toString());

            if (aspectInfo != null) {
                Object aspect = aspectInfo.getAspect();
                if (aspect != null && aspect instanceof DocumentFragment) {
                    documentFragment = (DocumentFragment) (aspectInfo.getAspect());
                } else {
                    TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(), aspectInfo,
                            DocumentFragment.class.getName(), this.getInformation());
                }
            }
            return documentFragment;
        }
        return null;
    }

    /**
     * ユニットの作成。
     * 
     * @param target
     *            ElementDecl
     * @param aspectFilter
     *            フィルタのためのプロパティ
     * @param allAspects
     *            単位に関する全てのフィルタ情報
     * @return 作成されたユニット
     * @throws TableLinkbaseProcessException
     *             テーブルリンクベースの処理中に例外が発生
     */
    private Unit createUnit(ElementDecl target, AspectResolver aspectFilter,
            AspectDetailInformationList allAspects) throws TableLinkbaseProcessException {
        // Returns null when there is no instance.
        DimensionalInstance dimInstance = this.getInformation().getDimIns();
        
        if (dimInstance != null) { 
            Unit unit = null;
            int length = allAspects.size();
            for (int index = 0; index < length; index++) {
                AspectDetailInformation aspects = allAspects.get(index);
                if (aspects.getAspectSourceType().equals(AspectSourceType.FLASPECT_UNIT)) {
                    FLAspectUnit flunit = (FLAspectUnit) aspects.getAspectSource();
                    
                    unit = RNEditableTableUtils.createUnit(flunit, this.getTable(), aspects.getAxis(), this
                            .getTableInformation(), this.getInformation());

                    // A formula unit rule builds a new unit; one without an id gets a fresh id
                    // from createUnitId before being returned.
                    if (unit != null) {
                        // id のチェック
                        if (unit.getId() == null) {
                            // The generated id starts with "unit_" and does not clash with ids
                            // already in the instance.
                            unit.setId(createUnitId(dimInstance));
                        }
                        return unit;                    
                    }

                } else if (aspects.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_UNIT)) {
                    // A unit node from the layout is returned as is, keeping its own id.
                    unit = (Unit) aspects.getAspectSource();
                    if (unit != null) {
                        return unit;
                    }
                }
            }

            // パラメータの取得
            AspectInformation aspectInfo = resolve(dimInstance.getInstance(), target, aspectFilter,
                    AspectType.UNIT, AspectType.UNIT.toString());
            // Only when no aspect produced a unit is the resolver asked; its result must be a
            // Unit.
            if (aspectInfo != null) {
                Object aspect = aspectInfo.getAspect();
                if (aspect != null && aspect instanceof Unit) {
                    unit = (Unit) aspectInfo.getAspect();
                } else {
                    TableExceptionUtils.createErrorDifferentObjectReturned(this.getTable(), aspectInfo, Unit.class
                            .getName(), this.getInformation());
                }
            }
            // Null here leads callers to abandon the numeric fact.
            return unit;
        }
        return null;
    }

    /**
     * FactをInstanceElementListにして返す
     * 
     * @param elm
     *            Fact
     * @return InstanceElementList FactをInstanceElementListにして返す
     */
    private InstanceElementList createInstanceElementList(InstanceElement[] elm) {

        // An empty list rather than null is returned for a missing array, so callers can always
        // read its size.
        InstanceElementListImpl list = new InstanceElementListImpl();

        // A null array comes from a cell without values.
        if (elm == null) {
            return list;
        }

        for (InstanceElement instanceElement : elm) {
            list.add(instanceElement);
        }

        return list;
    }

    /**
     * 事実構成のフィルタリング情報の解決を行う（編集可能セルの便宜上の処理）
     * 
     * @param instance
     *            インスタンス
     * @param target
     *            セルが保持する対象の列要素
     * @param aspectFilter
     *            フィルタのためのメソッド
     * @param aspectType
     *            次元/アスペクトタイプ
     * @param className
     *            クラス名
     * @return 事実構成のフィルタリング情報
     * @throws TableLinkbaseProcessException
     *             テーブルの変換処理に関して例外が発生した場合にスローされる
     */
    private AspectInformation resolve(Instance instance, ElementDecl target, AspectResolver aspectFilter,
            AspectType aspectType, String className) throws TableLinkbaseProcessException {
        // All aspect lookups that fall back to the caller's resolver go through this one wrapper,
        // so type checking and error reporting stay uniform.
        AspectInformation aspectInfo = TableExceptionUtils.resolve(aspectFilter, instance, target, this, aspectType,
                this.getTable(), className, this.getInformation());
        if (aspectInfo != null) {
            AspectType retType = aspectInfo.getType();
            // A result labelled with a different aspect type is reported as a failed resolve but
            // is still returned; callers then check the aspect's class themselves.
            if (retType == null || !retType.equals(aspectType)) {
                TableExceptionUtils.createErrorFailedAspectResolve(this.getTable(), className, this
                        .getInformation());
            }
        }
        // Null means the resolver offered nothing for this aspect.
        return aspectInfo;
    }

    /**
     * 次元に関わるシナリオ/エンティティの作成を行う。
     * 
     * @param inst
     *            インスタンス
     * @param allAspects
     *            アスペクト情報
     * @param element
     *            対象の要素
     * @param context
     *            作成された作成処理
     * @return 成功したかどうか
     */
    private boolean createDimension(DimensionalInstance inst, AspectDetailInformationList allAspects,
            ElementDecl element, Context context) {

    	// Namespace prefixes are set up first, because the members written later are QName strings
    	// that need bound prefixes.
    	Instance instance = inst.getInstance();

    	// The map goes from a prefix to the set of namespaces it is meant for.
    	Map<String, Set<String>> nsMap = this.getInformation().getGnlLinkbaseListNsMap();
    	
    	boolean prefixAdded = false;
        // Each namespace without a prefix in the instance is bound to a non-conflicting variant of
        // its intended prefix.
        for(Map.Entry<String, Set<String>> prefixNS:nsMap.entrySet()){
            String prefix = prefixNS.getKey();
            for(String ns:prefixNS.getValue()){
                String existPrefix = instance.getNamespacePrefix(ns);
                if(existPrefix==null){
                    prefixAdded = true;
                    instance.putNamespacePrefix(ns, RNTableUtils.getNonConflictedNamespace(ns, prefix, instance));
                }
            }
        }
        // The dimensional view is refreshed only when a prefix was added, so it sees the new
        // bindings.
        if(prefixAdded){
            DimensionalInstanceImpl impl = (DimensionalInstanceImpl) inst;
            impl.update();
        }

        // Built from the instance's current bindings as prefix to namespace, after the additions
        // above.
        Map<String, String> prefixMap = new HashMap<String, String>();
        for(Enumeration nsEnum = instance.getNamespaceURIs();nsEnum.hasMoreElements();){
            String ns = (String) nsEnum.nextElement();
            prefixMap.put(instance.getNamespacePrefix(ns), ns);
        }

        // 要素に関連するDimension情報を取得する。
        DimensionInfo dimensionInfo = this.getInformation().getDimensionInfo(element);

        // アスペクトの一覧より、Dimension用のリソースを取得する。
        DimensionInformationListImpl dims = RNTableUtils.createDimensionItemDecls(inst.getInstance()
                .getTaxonomySet(), this.getLayoutTable(), this.getTable(), allAspects, this.getTableInformation(),
                this.getInformation());

        // 取得された情報から、ディメンションは実際に存在するか否かを判定する。
        ElementDecl[] dimensions = dims.toDimensionArray();

        // ディメンションの存在確認を行う。
        DimensionLinkroleInfo[] dimensionLinkroles = dimensionInfo.getDimensionLinkroleInfos();
        // No linkroles means the concept belongs to no hypercube; then only an empty or
        // all-default set of dimensions is accepted.
        if (dimensionLinkroles.length == 0) {
            // ディメンションがそもそも必要ないのに、渡されてきている次元リソースがない場合には成功とする。
            if (dimensions.length == 0) {
                return true;
            }

            // 次元機能を使わない場合には、次元リソースから全ての次元に対するアスペクトがデフォルトの場合、OKとする。
            int dimensionLoopLength = dims.size();
            for (int dimensionLoop = 0; dimensionLoop < dimensionLoopLength; dimensionLoop++) {
                RNDimensionInfo target = dims.get(dimensionLoop);
                // Explicit Member の場合
                if (target.getType() == 1) {
                    // An explicit dimension is allowed here only when its member is the
                    // dimension's default. Example: one explicit dimension whose member equals its
                    // default passes and the method returns true; a typed dimension always fails.
                    ElementDecl dim = target.getDimDecl();
                    ElementDecl mem = target.getMemDecl();
                    ElementDecl memDefault = this.getInformation().getDimensionDefault(dim);

                    // Default Declaration Information では 次元がヒットするが
                    // メンバの情報で合致しない場合はエラーとする。
                    if (mem == memDefault) {
                        continue;
                    } else {
                        TableExceptionUtils.createErrorNotExistHypercube(this.getTable(), this, this
                                .getInformation());
                        return false;
                    }
                } else {
                    // Typed dimensions cannot be defaulted, so they fail when the concept has no
                    // hypercube.
                    TableExceptionUtils.createErrorNotExistHypercube(this.getTable(), this, this.getInformation());
                    return false;
                }
            }
            return true;
        }

        // 次元リソースがないか全てデフォルトの場合、次元なしの形式が許されるリンクロールがあれば成功とする。
        if (dimensions.length == 0 || RNTableUtils.checkAllDimensionDefault(dims, this.getInformation())) {
            for (int index = 0; index < dimensionLinkroles.length; index++) {
                if (RNTableUtils.isDefaultNonMemberNoDefaultDimensionItems(dimensionLinkroles[index]
                        .getDimensionItems())) {
                    return true;
                }
            }
        }

        // 選択された次元に対するHypercube選択を選択する。
        DimensionLinkroleInfo[] targetDimensions = RNTableUtils
                .selectDimensionItemPatterns(dimensionInfo, dimensions, null).toArray(new DimensionLinkroleInfo[0]);

        // 最終的なハイパーキューブの指定を行う。
        List<DimensionHypercubeInfo> result = new ArrayList<DimensionHypercubeInfo>();
        // The labelled loop takes the first hypercube that fits across all candidate linkroles, so
        // the result holds at most one entry.
        OUT: for (int index = 0; index < targetDimensions.length; index++) {
            DimensionLinkroleInfo target = targetDimensions[index];
            DimensionHypercubeInfo[] hypercubeInfo = target.getDimensionItemInfo();
            for (int loop = 0; loop < hypercubeInfo.length; loop++) {
                DimensionItem[] items = hypercubeInfo[loop].getDimItems();
                // A hypercube without dimensions fits when the cell has no dimensions, or when it
                // is open.
                if (items.length == 0) {
                    // 次元を持たないハイパーキューブは、次元リソースがない場合か open の場合に選択する。
                    if (dims.size() == 0) {
                        result.add(hypercubeInfo[loop]);
                        break OUT;
                    }
                    // An open empty hypercube allows extra dimensions, so it is accepted even when
                    // the cell has some.
                    if (!hypercubeInfo[loop].isClosed()) {
                        result.add(hypercubeInfo[loop]);
                        break OUT;
                    }
                } else if (hypercubeInfo[loop].isClosed()) {
                    // closed のハイパーキューブの次元と照合する。
                    if (RNTableUtils.checkDimensionItems(dims, items, true)) {
                        // A closed hypercube is matched with the strict check; an open one with
                        // the relaxed check below.
                        result.add(hypercubeInfo[loop]);
                        break OUT;
                    }
                } else {

                    // open のハイパーキューブの次元と照合する。
                    if (RNTableUtils.checkDimensionItems(dims, items, false)) {
                        result.add(hypercubeInfo[loop]);
                        break OUT;
                    }
                }
            }

        }

        // 有効なハイパーキューブの選択。
        if (result.size() > 0) {
            // The chosen hypercube's relationship decides whether members go into the segment or
            // the scenario.
            DimensionHypercubeInfo targetHypercube = result.get(0);
            HasHypercubeRelationship rel = targetHypercube.getHasHypercubeRelationship();

            DocumentFragment fragment = null;
            int loop1Length = dims.size();
            for (int loop1 = 0; loop1 < loop1Length; loop1++) {
                RNDimensionInfo target = dims.get(loop1);

                // デフォルトのものは出力しない
                if (!checkDimensionDefault(target)) {
                    // Default members are skipped, so only non-default dimensions are written into
                    // the fragment.
                    fragment = createSegmentScenarioFragment(instance, inst, prefixMap, target,
                            fragment);
                }
            }

            // When every member was default the fragment stays null or empty and no segment or
            // scenario is set, yet the method still succeeds.
            if(fragment!=null && fragment.hasChildNodes()){
                if (rel.getContextElement().equals(ContextElementType.SEGMENT)) {
                    Segment segment = instance.createSegment();
                    segment.setSegmentElements(fragment);
                    context.getEntity().setSegment(segment);
                } else {
                    Scenario scenario = instance.createScenario();
                    scenario.setScenarioElements(fragment);
                    context.setScenario(scenario);
                }
            }
            // The new segment or scenario replaces any earlier one on the context.
            return true;
        }

        // ハイパーキューブに適切なものがない場合
        TableExceptionUtils.createErrorNotExistHypercube(this.getTable(), this, this
                .getInformation());
        // No hypercube fits the cell's dimensions, so an error is reported and context creation
        // fails.
        return false;
    }

    /**
     * このValueCellから作成される<x:context>のIDを作成します
     * 
     * @param inst
     *            対象となるインスタンス
     * @return 作成された<x:context>のID
     */
    private String createContextId(DimensionalInstance inst) {
        // The counter lives in the shared layout information, so ids stay unique across cells of
        // the same instance.
        String id = null;

        LayoutModelInformation info = this.getInformation();

        // Templateにある数字を取得する
        int nameRank = info.getTemplateContextNum();
        // Ids take the form "context_" followed by the counter.
        id = "context_" + nameRank;

        // The counter only advances when the candidate is taken. Example: counter 3 with context_3
        // present and context_4 free gives context_4 and leaves the counter at 4.
        while (inst.getInstance().getContextById(id) != null) {
            // 未使用のIDが見つかるまで繰り返す
            info.addTemplateContextNum();
            // Each taken id bumps the counter once before trying the next number.
            id = "context_" + info.getTemplateContextNum();            
        }

        return id;
    }

    /**
     * このValueCellから作成される<x:unit>のIDを作成します
     * 
     * @param inst
     *            対象となるインスタンス
     * @return 作成された<x:unit>のID
     */
    private String createUnitId(DimensionalInstance inst) {
        // The helper checks the instance for clashes, so the returned id is not used there at the
        // time of the call.
        String id = null;

        // 重複しないIDを作成する
        id = XWandUtils.createNonConflictId(inst.getInstance(), "unit_");

        return id;
    }

    /**
     * 次元に対する設定がデフォルトに当てはまるかどうかを確認します。
     * 
     * @param target
     *            対象となる次元要素
     * @return デフォルトの場合true
     */
    private boolean checkDimensionDefault(RNDimensionInfo target) {
        // Only explicit dimensions (type 1) can be default; any other type returns false.
        boolean result = false;

        // Explicit Member の場合
        if (target.getType() == 1) {

            // ElementDeclの取得
            ElementDecl dim = target.getDimDecl();

            // A missing member is treated as default, so such a dimension is left out of the
            // fragment.
            ElementDecl mem = target.getMemDecl();

            // Default DeclarationからElementDeclを取得する
            ElementDecl memDefault = this.getInformation().getDimensionDefault(dim);

            // データの存在チェック
            if (mem == null) {
                // Example: a dimension whose configured member is null returns true and produces
                // no explicitMember element.
                return true;

            } else if (mem == memDefault) {
                // メンバがデフォルトのメンバと一致する場合
                return true;
            }
        }

        // False for non-default explicit members and for every typed dimension.
        return result;
    }

    /**
     * 次元に基づくSegment/Scenarioの作成
     * 
     * @param instance
     *            対象となるインスタンス
     * @param target
     *            対象となる次元要素
     * @param fragment
     *            作成済みのもの
     * @return 次元要素
     */
    private DocumentFragment createSegmentScenarioFragment(Instance instance, DimensionalInstance dimInst,
            Map<String, String> prefixMap, RNDimensionInfo target, DocumentFragment fragment) {
        // The passed fragment is extended in place; a new one is made only when none exists yet.
        DocumentFragment fragmentResult = fragment;
        // 問題がなかったものに関しては、Segment/Fragment作成に必要な情報を作成する。
        String dimensionName = target.getDimName();
        String dimensionNamespace = target.getDimNS();

        // Tracks whether any prefix binding was added, so the dimensional view is refreshed once
        // at the end.
        boolean isAddedPrefix = false;
        if(checkContainsNS(instance, prefixMap, target.getDimDecl())){
            isAddedPrefix = true;
        }
        // 最初のものがdimensionのもの
        String dimension = instance.getNamespacePrefix(dimensionNamespace) + ":" + dimensionName;

        // Typed Member と Explicit Memberの処理を行う。
        // 次元の種類でノードの構造が変化する。
        if (target.getType() == 1) {

            // The fragment for explicit members is owned by the layout information's document.
            if (fragmentResult == null) {
                fragmentResult = this.getInformation().getDocument().createDocumentFragment();
            }

            // Explicit Member の場合の処理を行う。
            // <x:segment>/<xbrldi:explicitMember dimension=""></xbrldi:explicitMember>
            Document current = fragmentResult.getOwnerDocument();

            // 受領情報を取得する。
            String memberName = target.getMemName();
            String memberNamespace = target.getMemNS();
            if(checkContainsNS(instance, prefixMap, target.getMemDecl())){
                isAddedPrefix = true;
            }

            // The member QName uses whatever prefix is bound now; it may be rebuilt below when a
            // prefix is added.
            String member = instance.getNamespacePrefix(memberNamespace) + ":" + memberName;

            // dimension 要素の作成
            Element explicitNode = current.createElementNS("http://xbrl.org/2006/xbrldi",
                    "explicitMember");
            
            // The xbrldi namespace gets a prefix when it has none, chosen by getNamespacePrefix to
            // avoid clashes.
            String dimPrefix = instance.getNamespacePrefix("http://xbrl.org/2006/xbrldi");
            if(dimPrefix==null){        
                dimPrefix = getNamespacePrefix(instance);
                instance.putNamespacePrefix("http://xbrl.org/2006/xbrldi", dimPrefix);
                prefixMap.put("http://xbrl.org/2006/xbrldi", dimPrefix);
                isAddedPrefix  = true;
            }
            
            // When the dimension namespace has no prefix yet, the prefix from its declaring schema
            // is bound in a non-conflicting form and the dimension QName is rebuilt with it.
            String dimPrefixFromDecl = instance.getNamespacePrefix(dimensionNamespace);            
            if(dimPrefixFromDecl==null || dimPrefixFromDecl.length()==0){         
                ElementDecl decl = instance.getTaxonomySet().getElementDecl(dimensionNamespace, dimensionName);
                if(decl!=null){
                    String prefix = decl.getOwnerXMLSchema().getNamespacePrefix(dimensionNamespace);
                    if(prefix != null){                        
                        isAddedPrefix  = true;
                        String nonConflictedPrefix = RNTableUtils.getNonConflictedNamespace(dimensionNamespace,
                                prefix,
                                instance);
                        instance.putNamespacePrefix(dimensionNamespace, nonConflictedPrefix);
                        prefixMap.put(dimensionNamespace, nonConflictedPrefix);
                        dimension = nonConflictedPrefix+":"+dimensionName;
                    }
                }
            }
            
            // Element and dimension attribute are set here; the element's text is the member
            // QName.
            explicitNode.setPrefix(dimPrefix);
            explicitNode.setAttributeNS(null, "dimension", dimension);
            
            // A separate prefix for the member is only sought when its namespace differs from the
            // dimension's, or the dimension has no namespace.
            if((dimensionNamespace!=null && memberNamespace!=null && !dimensionNamespace.equals(memberNamespace))
                ||
                 (dimensionNamespace==null && memberNamespace!=null )
                )
            {          
                String memPrefixFromDecl = instance.getNamespacePrefix(memberNamespace);            
                if(memPrefixFromDecl==null || memPrefixFromDecl.length()==0){         
                    ElementDecl decl = instance.getTaxonomySet().getElementDecl(memberNamespace, memberName);
                    if(decl!=null){
                        String prefix = decl.getOwnerXMLSchema().getNamespacePrefix(memberNamespace);
                        if(prefix != null){                        
                            isAddedPrefix  = true;
                            String nonConflictedPrefix = RNTableUtils.getNonConflictedNamespace(memberNamespace,
                                    prefix,
                                    instance);
                            instance.putNamespacePrefix(memberNamespace, nonConflictedPrefix);
                            prefixMap.put(memberNamespace, nonConflictedPrefix);
                            member = nonConflictedPrefix+":"+memberName;
                        }
                    }
                }   
            }
            
            // The member QName becomes the element's only text child.
            explicitNode.appendChild(current.createTextNode(member));

            // 最終的な結果の出力
            fragmentResult.appendChild(explicitNode);

        } else {
            // Typed dimensions carry their value as a node; without it nothing is appended and the
            // fragment is returned unchanged.
            Node typedNode = target.getFragment();
            Document current = null;
            if (typedNode != null) {
                if (fragmentResult == null) {
                    current = typedNode.getOwnerDocument();
                    fragmentResult = current.createDocumentFragment();
                } else {
                    current = fragmentResult.getOwnerDocument();
                }
            }
            else{
                // A typed dimension without a value node adds nothing.
                return fragmentResult;
            }
            
            // Typed Member の場合の処理を行う。
            // <x:segment>/<xbrldi:typedMember dimension=""></xbrldi:typedMember>

            // dimension 要素の作成
            Element explicitNode = current.createElementNS("http://xbrl.org/2006/xbrldi",
                    "typedMember");
            
            // Same xbrldi prefix handling as for explicit members.
            String dimPrefix = instance.getNamespacePrefix("http://xbrl.org/2006/xbrldi");
            if(dimPrefix==null){        
                dimPrefix = getNamespacePrefix(instance);
                instance.putNamespacePrefix("http://xbrl.org/2006/xbrldi", dimPrefix);
                prefixMap.put("http://xbrl.org/2006/xbrldi", dimPrefix);
                isAddedPrefix  = true;
            }
            // The dimension attribute is written here, before the declaration-based prefix step
            // below.
            explicitNode.setPrefix(dimPrefix);
            explicitNode.setAttributeNS(null, "dimension", dimension);
            
            String dimPrefixFromDecl = instance.getNamespacePrefix(dimensionNamespace);            
            if(dimPrefixFromDecl==null || dimPrefixFromDecl.length()==0){         
                ElementDecl decl = instance.getTaxonomySet().getElementDecl(dimensionNamespace, dimensionName);
                if(decl!=null){
                    String prefix = decl.getOwnerXMLSchema().getNamespacePrefix(dimensionNamespace);
                    if(prefix != null){                        
                        isAddedPrefix  = true;
                        String nonConflictedPrefix = RNTableUtils.getNonConflictedNamespace(dimensionNamespace,
                                prefix,
                                instance);
                        instance.putNamespacePrefix(dimensionNamespace, nonConflictedPrefix);
                        prefixMap.put(dimensionNamespace, nonConflictedPrefix);
                        dimension = nonConflictedPrefix+":"+dimensionName;
                    }
                }
            }

            // The value node is imported deeply into the fragment's document, since DOM nodes
            // cannot be appended across documents.
            Node current2 = current.importNode(typedNode, true);
            NodeList list = current2.getChildNodes();
            int length = list.getLength();
            for(int index=0;index<length;index++){
                Node child = list.item(index);
                // Only element children with a namespace get prefixes; text and other nodes are
                // left as they are.
                if(child==null || child.getNodeType()!=Node.ELEMENT_NODE){
                    continue;
                }
                Element childElm = (Element) child;
                String ns = childElm.getNamespaceURI();
                if(ns==null){
                    continue;
                }
                
                // A namespace without a prefix in the instance gets one from the element's
                // declaration, or from its schema, made non-conflicting and bound.
                String prefix = instance.getNamespacePrefix(ns);
                if(prefix==null){
                    String localName = childElm.getLocalName();
                    if(localName==null){
                        continue;
                    }
                    ElementDecl decl = instance.getTaxonomySet().getElementDecl(ns, localName);
                    if(decl==null){
                        continue;
                    }
                    // The declaration's own prefix is preferred; the schema's prefix is only the
                    // fallback.
                    prefix = decl.getPrefix();
                    if(prefix==null){
                        prefix = decl.getOwnerXMLSchema().getNamespacePrefix(ns);
                    }
                    
                    if(prefix != null){
                        isAddedPrefix  = true;
                        String newPrefix = RNTableUtils.getNonConflictedNamespace(ns,prefix,instance);
                        instance.putNamespacePrefix(ns, newPrefix);
                        prefixMap.put(ns, newPrefix);
                    }
                }
                // The child is given the prefix already bound or just added; children with no
                // declaration keep their original prefix.
                if(prefix!=null){
                    childElm.setPrefix(prefix);
                }
                
            }          
            
            
            explicitNode.appendChild(current2);
           
            // 最終的な結果の出力
            fragmentResult.appendChild(explicitNode);
        }

        // One refresh of the dimensional view covers every prefix added while building this
        // fragment.
        if(isAddedPrefix){
            DimensionalInstanceImpl impl = (DimensionalInstanceImpl) dimInst;
            impl.update();
        }

        return fragmentResult;
    }
    
    /**
     * Returns the first key whose value equals the target URI, reading the map as prefix to
     * namespace; null when none matches.
     */
    private String getPrefix(Map<String,String> prefixMap,String targetUri){
        for(Map.Entry<String, String> prefixNS:prefixMap.entrySet()){
            String prefix = prefixNS.getKey();
            String currentUri = prefixNS.getValue();
            if(currentUri!=null && currentUri.equals(targetUri)){
                return prefix;
            }
        }
        return null;
    }

    /**
     * 名前空間の接頭辞の作成
     * 
     * @param instance
     *            対象となるインスタンス
     * @return 作成された名前空間接頭辞
     */
    private String getNamespacePrefix(Instance instance) {
        // Tries "xbrldi" first and then "xbrldi1", "xbrldi2" and so on. Example: with xbrldi and
        // xbrldi1 in use, the result is xbrldi2.
        String namespacePrefix = "";
        String searchingPrefix = "xbrldi";
        String resultPrefix = searchingPrefix;

        boolean loopflg = true;
        int number = 0;
        while (loopflg) {

            // The bare prefix is only tried for number zero; every later round appends the count.
            if (number != 0) {
                resultPrefix = searchingPrefix + number;
            }

            // The loop ends at the first prefix not bound to any namespace in the instance.
            if (!containsNamespacePrefix(instance, resultPrefix)) {
                namespacePrefix = resultPrefix;
                loopflg = false;
            }
            number++;
        }
        return namespacePrefix;
    }

    /**
     * 対象とする接頭辞が使われているかを判定する
     * 
     * @param instance
     *            対象となるインスタンス
     * @param target
     *            接頭辞
     * @return 使われている場合true
     */
    private boolean containsNamespacePrefix(Instance instance, String target) {
        // Walks every bound namespace without stopping early; any match makes the result true.
        boolean result = false;
        Enumeration en = instance.getNamespaceURIs();
        while (en.hasMoreElements()) {
            String tmpNS = (String) en.nextElement();
            String tmpPrefix = instance.getNamespacePrefix(tmpNS);

            if (tmpPrefix.equals(target)) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Returns true only when it had to bind a prefix for the declaration's namespace, so callers
     * know the dimensional view needs a refresh.
     */
    private boolean checkContainsNS(Instance instance,Map<String, String> prefixMap, ElementDecl decl) {
        if(decl!=null){
            String memberNamespace = decl.getNamespace();            
            String memberPrefixFromDecl = instance.getNamespacePrefix(memberNamespace);            
            // A null or empty prefix counts as unbound, and the declaration's prefix is bound in a
            // non-conflicting form.
            if(memberPrefixFromDecl==null || memberPrefixFromDecl.length()==0){
                String nonConflictedPrefix = RNTableUtils.getNonConflictedNamespace(memberNamespace,
                        decl.getPrefix(),instance);
                instance.putNamespacePrefix(memberNamespace, nonConflictedPrefix);
                prefixMap.put(memberNamespace, nonConflictedPrefix);
                return true;
            }
        }
        return false;

    }
    
    /**
     * 次元に対するドキュメントフラグメントのマージ
     * 
     * @param fragment
     * @param segmentFrag
     */
    private void margeDocumentFragment(DocumentFragment fragment, DocumentFragment segmentFrag) {

        // Child order of the source fragment is kept in the target, and the source ends up empty.
        NodeList list = segmentFrag.getChildNodes();
        int length = list.getLength();

        // 追加により元のフラグメントから外れるため、先に子ノードを控えておく
        Node[] appendNodes = new Node[length];
        for (int index = 0; index < length; index++) {
            appendNodes[index] = list.item(index);
        }

        // Appending moves each node; the nodes must belong to the target's document, as the DOM
        // rejects nodes from another document.
        for (int index = 0; index < length; index++) {
            Node appendNode = appendNodes[index];
            fragment.appendChild(appendNode);
        }
    }

    /**
     * コンテキスト、ユニットが使われているかを判定する
     * 
     * @param list
     *            リスト
     * @param context
     *            コンテキスト
     * @param unit
     *            ユニット
     * @return 利用可能かの判定結果
     */
    private ResultCheckHasContextUnit hasElement(InstanceElementList list, Context context, Unit unit) {
        // Both flags start false, so an empty list reports neither context nor unit as used.
        boolean hasContext = false;
        boolean hasUnit = false;

        int size = list.size();
        // The labelled loop ends as soon as the answer can no longer change.
        L: for (int index = 0; index < size; index++) {
            InstanceElement elm = list.get(index);
            // 3: 非数値項目, 2: 数値項目, 4: タプル
            if (elm.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                NonNumericItem nnItem = (NonNumericItem) elm;
                // Usage is checked by object identity, matching how items hold their context.
                if (nnItem.getContext() == context) {
                    hasContext = true;
                }
                // Non-numeric items can settle the answer only when no unit is being checked.
                if (hasContext && unit == null) {
                    break L;
                }
            } else if (elm.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                NumericItem numItem = (NumericItem) elm;
                if (numItem.getContext() == context) {
                    hasContext = true;
                }
                // A unit counts as used only when a numeric item holds that same unit object.
                if (unit != null && numItem.getUnit() == unit) {
                    hasUnit = true;
                }
                // The scan stops once the context is known to be used and either no unit is
                // checked or the unit is used too.
                if ((hasContext && unit == null) || (hasContext && hasUnit)) {
                    break L;
                }
            } else if (elm.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                Tuple tuple = (Tuple) elm;
                // Tuples are searched recursively, and their findings are merged into the flags
                // with a logical or.
                ResultCheckHasContextUnit result = hasElement(tuple.getChildren(), context, unit);
                hasContext = hasContext || result.hasContext();
                hasUnit = hasUnit || result.hasUnit();
                if ((hasContext && unit == null) || (hasContext && hasUnit)) {
                    break L;
                }
            }
        }

        return new ResultCheckHasContextUnit(hasContext, hasUnit);
    }

    /**
     * 判定結果
     */
    private class ResultCheckHasContextUnit {

        /**
         * Set once by the constructor; true when any remaining item uses the context.
         */
        private boolean hasContext = false;

        private boolean hasUnit = false;

        /**
         * コンストラクタ
         * 
         * @param hasContext
         *            コンテキスト
         * @param hasUnit
         *            ユニット
         */
        ResultCheckHasContextUnit(boolean hasContext, boolean hasUnit) {
            // The holder lets hasElement return both answers from one scan, including its
            // recursive calls for tuples.
            this.hasContext = hasContext;
            this.hasUnit = hasUnit;
        }

        /**
         * コンテキストを返す
         * 
         * @return コンテキスト
         */
        public boolean hasContext() {
            return hasContext;
        }

        /**
         * ユニットを返す
         * 
         * @return ユニット
         */
        public boolean hasUnit() {
            return hasUnit;
        }

    }

}
