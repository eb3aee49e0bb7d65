/*
 * Lays out a grid of instance values: rows follow element declarations from a row-header iterator,
 * and columns each have a filter. initialize reads every column's elements once into a per-column
 * map keyed by element declaration. nextRow moves to the next header only after every column has
 * handed out its pending elements, then refills each column's pending list from the map through
 * that column's filter. getNextValue pops one element per column, or builds an empty cell. Callers
 * must call initialize, then nextRow, then hasNextValue/getNextValue until hasNextValue is false;
 * the add, remove and change methods keep the maps in step with edits.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 縦軸（元のタプルで並び順が序列などされている）が存在し、
 * それぞれ要素宣言名が縦軸の要素宣言名と一致する（縦軸は要素）値を認識して
 * 横軸の条件と合致しているものがあれば、それを表示する戦略を提供します。<br>
 * 表示している値（複数）からのみ参照が行えるように、compareTo、equalsはオーバーライドしません。
 *
 */
@SuppressWarnings("unchecked")
public class NormalMergeStrategy implements MergeStrategy {

    // 単一
    // 位置情報をもたない
    // コンテキストを変えたものを複数登録可能

    /**
     * 各列の縦軸要素宣言名から構成されるマップ配列
     */
    private Map[] elementMaps;

    /**
     * 縦軸反復子
     */
    private IteratorFactory rowIteratorFactory;

    /**
     * Source of the column data. Index i of its iterator factories, of getFilterList() and of
     * elementMaps all refer to the same column.
     */
    private MultipleInstanceElementIteratorFactory multipleIteratorFactory;

    /**
     * 縦軸反復子
     */
    private Iterator rowIterator;

    /**
     * 縦軸ヘッダ
     */
    private ElementDeclSheetHeader rowHeader;

    /**
     * 列見出し
     */
    private List columnHeaders = new ArrayList();

    /**
     * 各列について、対象となる要素が格納されたリストの配列
     */
    private List[] columnElements;

    /**
     * 現在の要素宣言
     */
    private ElementDecl currentDecl;

    /**
     * 現在列
      */
    private int currentColumn;


    /**
     * 全行反復子が消尽されたかどうかを表すフラグ
     */
    private boolean rowExhausted;

    /**
     * 列数
     */
    private int columnCount;

    /**
     * 連結先のインスタンス
     */
    private Instance instance;

    /**
     * 親インスタンス要素
     */
    private InstanceElement parentElement;

    /**
     * 計算クラス
     */
    private Calculator calculator;

    /**
     *  利用可能な要素宣言を表す集合
     */
    private Set availableDecls;

    /**
     * 期間タイプ
     */
    private Object periodType;

    /**
     * 表示言語
     */
    private String valueLanguage;

    /**
     * ストラテジを作成します。
     */
    public NormalMergeStrategy() {
        super();
    }

    /**
     * 初期化します。単一の繰り返し要素ファクトリのみ、設定を行います。
     * @param rowIteratorFactory 縦軸の反復子ファクトリ
     * @param multipleIteratorFactory インスタンス要素の反復子ファクトリの複合ファクトリ
     */
    public void initialize
            (IteratorFactory rowIteratorFactory,
             MultipleInstanceElementIteratorFactory multipleIteratorFactory) {
        // The instance and parent element are read here once and are passed to every empty cell
        // that getNextValue builds.
        this.multipleIteratorFactory = multipleIteratorFactory;
        instance = multipleIteratorFactory.getListCreator().getInstance();
        parentElement = multipleIteratorFactory.getParentInstanceElement();
        this.rowIteratorFactory = rowIteratorFactory;

        // 必要に応じて、Mapを拡張
        columnCount = multipleIteratorFactory.size();
        // The arrays only grow and are never shrunk. For example, going from 3 columns to 5 keeps
        // the 3 existing maps and lists, cleared, and adds 2 new ones. Going from 5 to 3 keeps all
        // 5, and the else branch clears all of them.
        if (elementMaps == null) {
            elementMaps = new Map[columnCount];
            columnElements = new List[columnCount];
            for (int i = 0, count = columnCount; i < count; i++) {
                elementMaps[i] = new HashMap();
                columnElements[i] = new ArrayList();
            }
        } else if (elementMaps.length < columnCount) {
            // 既存のMapとリストはクリアして再利用し、不足分を生成する
            Map[] tempMaps = new Map[columnCount];
            List[] tempLists = new List[columnCount];
            for (int i = 0, num = this.elementMaps.length; i < num; i++) {
                tempMaps[i] = elementMaps[i];
                tempMaps[i].clear();
                tempLists[i] = columnElements[i];
                tempLists[i].clear();
            }
            for (int i = elementMaps.length; i < columnCount; i++) {
                tempMaps[i] = new HashMap();
                tempLists[i] = new ArrayList();
            }
            elementMaps = tempMaps;
            columnElements = tempLists;
        } else {
            for (int i = 0, num = this.elementMaps.length; i < num; i++) {
                // データをクリアする
                elementMaps[i].clear();
                columnElements[i].clear();
            }
        }
        // A fresh row iterator is taken before any nextRow call, so the first row is the first
        // header of the factory.
        rowIterator = rowIteratorFactory.getIterator();

        // 縦軸の各列単位で処理する
        for (int i = 0; i < columnCount; i++) {
            Map map = elementMaps[i];
            IteratorFactory listIteratorFactory =
                multipleIteratorFactory.getIteratorFactory(i);

            // 各列の反復子から要素を取り出す
            Iterator iterator = listIteratorFactory.getIterator();
            while (iterator.hasNext()) {
                UserElement userElement = (UserElement) iterator.next();
                // Elements in another display language never enter the map. sort is false, so
                // elements with the same declaration keep the column iterator's order.
                if (isLanguageMatch(userElement)) {
                    addToMap(userElement, map, false);
                }
            }
        }
        // rowExhausted starts true and the pending lists are empty, so the first nextRow advances
        // to the first header instead of repeating a row.
        currentDecl = null;
        rowExhausted = true;
        columnHeaders.clear();
        // 列見出しオブジェクトを生成
        for (int i = 0, count = multipleIteratorFactory.getFilterList().size();
             i < count; i++) {
            columnHeaders.add
                (new DefaultInstanceSheetHeader
                (multipleIteratorFactory.getFilterList().get(i)));
        }
        // Recomputed last because it depends on parentElement, which was just replaced.
        updateAvailableDecls();
    }

    /**
     * 利用可能な要素宣言集合の更新
     */
    private void updateAvailableDecls() {
        // A null set means no content-model restriction. getNextValue then treats every
        // declaration as editable.
        if (parentElement == null) {
            availableDecls = null;
            return;
        }
        if (parentElement.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
            availableDecls = null;
        } else {
            // Any parent that is not the root is cast to Tuple, so the allowed declarations come
            // from that tuple's content.
            availableDecls = XWandUtils.getAvailableElementDeclSet
                ((Tuple) parentElement);
        }
    }

    /**
     * 反復子同士を接続をリセットします。状態は初期化されません。
     */
    public void reset() {
        // Before initialize there is nothing to rewind. Otherwise only the pending lists and the
        // row position are rewound; the maps built by initialize are kept.
        if (rowIteratorFactory == null) {
            return;
        }
        // データをクリアする
        for (int i = 0; i < columnCount; i++) {
            columnElements[i].clear();
        }

        currentDecl = null;
        rowExhausted = true;
        rowIterator = rowIteratorFactory.getIterator();
    }

    /**
     * 列数を返します。
     * @return 列数
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * 現在処理中の行のヘッダオブジェクトを返します。
     * @return ヘッダオブジェクト
     */
    public InstanceSheetHeader getRowHeader() {
        return rowHeader;
    }

    /**
     * 次の列の値を返します。
     * この時点で、currentColumnは次に返す列（＝戻り値の列に１加えた列）を示します。
     * @return 値オブジェクト
     */
    public InstanceSheetValue getNextValue() {
        // Requires a successful nextRow and hasNextValue() true, because rowHeader and
        // currentColumn are used without checks.
        InstanceSheetValue result;
        NamedFilter ctxElem = multipleIteratorFactory.getFilterList().
                get(currentColumn);
        List elementList = columnElements[currentColumn];
        if (elementList.isEmpty()) {
            // A label-only row never offers input, even when the content model would allow the
            // declaration.
            if (!rowHeader.isValueVisible()) {
                result = new NotEditableEmptyInstanceSheetValue
                    (instance, parentElement, currentDecl,
                     ctxElem , periodType,
                     NotEditableEmptyInstanceSheetValue.CAUSE_LABEL_ONLY);
            } else {
                // コンテントモデルに合致しない場合は編集不可
                if (availableDecls != null &&
                    !availableDecls.contains(currentDecl)) {
                    result = new NotEditableEmptyInstanceSheetValue
                              (instance, parentElement, currentDecl,
                               ctxElem , periodType,
                               NotEditableEmptyInstanceSheetValue.
                               CAUSE_CONTENT_MODEL_UNMATCHED);
                } else {
                    // 現在のヘッダーに表示されているラベルを渡す。
                    result = new EditableEmptyInstanceSheetValue
                              (instance, parentElement, currentDecl,
                               ctxElem , periodType,
                               rowHeader.getPreferredLabel());
                }
            }
        } else {
            // コレクションが空でない場合
            UserElement userElement = (UserElement) elementList.get(0);
            // Removing the head leaves any further elements of the same declaration pending. For
            // example, if column 0 holds A and B and column 1 holds C, this row shows A and C. The
            // next nextRow sees B still pending, keeps the same header, and shows B with an empty
            // cell for column 1.
            elementList.remove(0);

            // 数値項目計算を許可している場合
            if (calculator != null &&
                userElement.getElementDecl().isNumericItemDecl()) {
                result = new MultipleCalcInstanceSheetValue
                    (userElement, calculator, ctxElem, periodType,
                     rowHeader.getPreferredLabel());
            } else {
                result = new UserElementInstanceSheetValue
                    (userElement, ctxElem, periodType,
                     rowHeader.getPreferredLabel());
            }
        }
        // Incremented after the cell is built, so after the last column currentColumn equals
        // columnCount and hasNextValue turns false.
        currentColumn++;
        return result;
    }

    /**
     * 現在の列の次に映る値がが存在するかどうかを返します。
     * @return 存在する場合、true
     */
    public boolean hasNextValue() {
        return currentColumn < columnCount;
    }

    /**
     * 次の行に移ります（列は更新されません）。<br>
     * 現在の行が全ての列で要素を保持しきっていた場合、次の行に移ります。<br>
     * いずれかの列で要素が残っている場合、データを構築せず、現在のヘッダをそのまま維持します。
     * @return 次の行が存在する場合、true
     */
    public boolean nextRow() {
        if (rowIteratorFactory == null) {
            return false;
        }

        // Every call, whether it advances or repeats the header, restarts at column 0.
        currentColumn = 0;

        rowExhausted = true;

        // 現在の縦軸（要素）に対応するデータ行が、全ての列で取り出しきったかどうか調べる
        // もし、全ての列で取り出し終わった場合、データ行は空を示す（＝次に進む）
        for (int i = 0; i < columnCount; i++) {
            // A single pending element in any column keeps the current header, so duplicate
            // elements of one declaration spill into extra rows.
            if (!columnElements[i].isEmpty()) {
                rowExhausted = false;
                break;
            }
        }

        // 全ての列、もしくは最初の行の場合
        if (rowExhausted) {
            // 縦軸二次元配列で、次の縦軸へ進む
            if (!rowIterator.hasNext()) {
                // 全ての縦軸を表示しきっている場合
                return false;
            }

            rowHeader = (ElementDeclSheetHeader) rowIterator.next();

            // 要素構造
            periodType = getPeriodType(rowHeader);
            currentDecl = (ElementDecl) rowHeader.getHeaderObject();
            for (int i = 0; i < columnCount; i++) {
                NamedFilter ctxElem = multipleIteratorFactory
                    .getFilterList().get(i);
                List elementList = columnElements[i];
                // Clearing is needed even for label-only rows, so that no element from an earlier
                // header leaks into them.
                elementList.clear();

                // ラベルのみのセル(縦見出)に対して要素構造を見せないようにする。
                if (rowHeader.isValueVisible()) {
                    // このインスタンスに、かつ、指定されたインスタンス要素であるかどうか調べる
                    Object uuList = elementMaps[i].get(currentDecl);
                    if (uuList instanceof UserElement) {
                        if (ctxElem.accept(uuList, periodType)) {
                            elementList.add(uuList);
                        }
                    } else if (uuList instanceof List) {
                        List ulist = (List) uuList;
                        for (int k = 0, l = ulist.size(); k < l; k++) {
                            Object ue = ulist.get(k);
                            if (ctxElem.accept(ue, periodType)) {
                                elementList.add(ue);
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 行ヘッダより、このインスタンス用の期間タイプを作成します。
     * @param rowHeader 行ヘッダ
     * @return 期間情報オブジェクト
     */
    private Object getPeriodType(ElementDeclSheetHeader rowHeader) {
        // Only the preferred label role decides. A null role, or one the label-role manager does
        // not flag as a period start, gives "normal".
        String roleId = rowHeader.getPreferredLabel();

        // 期首
        // ヘッダの判定は、ラベルロールベースで行う。
        if (roleId != null) {
            if (SpecialLabelRoleManagerDefault.getDefault()
                .isPeriodStart(roleId)) {
                return "beginning";
            }
        }
        return "normal";
    }

    /**
     * このストラテジで管理する値に対して、ユーザ要素を追加します。
     * フィルタの基準に適合し、表示言語が一致する列にのみ、親要素内の順序に従って追加します。
     * @param userElement 追加される要素
     */
    public void addUserElement(UserElement userElement) {
        // Unlike nextRow, the filters here get a null period type. sort=true places the element by
        // its position among its parent's children.
        boolean languageMatch = isLanguageMatch(userElement);
        for (int i = 0, count = multipleIteratorFactory.size(); i < count; i++) {
            Map map = elementMaps[i];
            if (multipleIteratorFactory.getFilterList().get(i).
                    accept(userElement, null) && languageMatch) {
                addToMap(userElement, map, true);
            }
        }
        // Refreshed because the allowed declarations of the parent tuple may change after a child
        // is added.
        updateAvailableDecls();
    }

    /**
     * Keeps each map value in one of two shapes. Adding to an absent key stores the bare element.
     * Adding a different element to a single one turns the value into an ordered two-element list;
     * the same object again is ignored. Adding to a list skips duplicates, and with sort inserts
     * before the first entry that the new element precedes, else appends.
     */
    private void addToMap(UserElement userElement, Map map, boolean sort) {
        ElementDecl currentDecl = userElement.getElementDecl();
        Object uuList = map.get(currentDecl);
        if (uuList == null) {
            map.put(currentDecl, userElement);
        } else if (uuList instanceof UserElement &&
                   (uuList != userElement)){
            List uList = new ArrayList(5);
            UserElement selElem = (UserElement) uuList;
            if (sort) {
                // When the two elements have different parents, precedesInParent returns false, so
                // the new element is put first.
                if (precedesInParent(selElem, userElement)) {
                    uList.add(uuList);
                    uList.add(userElement);
                } else {
                    uList.add(userElement);
                    uList.add(uuList);
                }
            } else {
                uList.add(uuList);
                uList.add(userElement);
            }
            map.put(currentDecl, uList);
        } else if (uuList instanceof List) {
            List uList = (List) uuList;
            if (uList.contains(userElement)) {
                return;
            }
            if (sort) {
                int k = 0;
                for (int l = uList.size(); k < l ; k++) {
                    UserElement selCand = (UserElement) uList.get(k);
                    if (precedesInParent(userElement, selCand)) {
                        uList.add(k, userElement);
                        return;
                    }
                }
            }
            uList.add(userElement);
        }
    }

    /**
     * Returns true only when both share a parent and checkedObject appears before prevState in
     * that parent's children. The scan stops at whichever of the two it meets first.
     */
    private boolean precedesInParent(UserElement checkedObject,
                                   UserElement prevState) {
        if (checkedObject.getParent() != prevState.getParent()) {
            return false;
        }
        InstanceElementList iel = checkedObject.getParent().getChildren();
        InstanceElement e;
        for (int i = 0, j = iel.size(); i < j; i++) {
            e = iel.get(i);
            if (checkedObject == e) {
                return true;
            } else if (prevState == e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 現在、インデックス列に存在するか調べ、存在した場合は要素を除去します。
     * @param userElement 対応するユーザ要素
     * @param map 該当するマップ
     */
    private void removeFromMap(UserElement userElement, Map map) {
        // After a removal, a list that drops to one entry is turned back into the bare element, so
        // the shapes addToMap expects stay in place.
        ElementDecl currentDecl = userElement.getElementDecl();
        Object uuList = map.get(currentDecl);
        if (uuList == null) {
            return;
        }

        if (uuList instanceof UserElement) {
            if (uuList == userElement) {
                map.remove(currentDecl);
            }
        } else if (uuList instanceof List) {
            List uList = (List) uuList;
            if (uList.contains(userElement)) {
                uList.remove(userElement);
                if (uList.size() == 1) {
                    map.put(currentDecl, uList.get(0));
                }
            }
        }
    }

    /**
     * このストラテジで管理する値に対して、ユーザ要素を除去します。
     * @param parentElement 親の要素
     * @param oldElement 消去する要素
     */
    public void removeUserElement
        (InstanceElement parentElement, UserElement oldElement) {
        // Only columns whose filter accepts the element and whose language matches are touched,
        // mirroring addUserElement so that the same maps are cleaned.
        boolean languageMatch = isLanguageMatch(oldElement);
        for (int i = 0, count = multipleIteratorFactory.size(); i < count; i++) {
            Map map = elementMaps[i];
            if (multipleIteratorFactory.getFilterList().
                    get(i).accept(oldElement, null) && languageMatch) {
                removeFromMap(oldElement, map);
            }
        }
        updateAvailableDecls();
    }

    /**
     * このストラテジで管理する値に対して、変更されたユーザ要素を反映します。
     * @param newElement 変更結果のユーザ要素
     */
    public void changeUserElement(UserElement newElement) {
        // An element that stopped passing a column's filter is dropped from that column. One that
        // now passes is added in parent order; if it is already present, addToMap ignores it.
        boolean languageMatch = isLanguageMatch(newElement);
        for (int i = 0, count = multipleIteratorFactory.size(); i < count; i++) {
            Map map = elementMaps[i];
            // 条件に合致する列には追加し、合致しない列からは除去する
            if (multipleIteratorFactory.getFilterList().get(i).
                    accept(newElement, null) && languageMatch) {
                addToMap(newElement, map, true);
            } else {
                removeFromMap(newElement, map);
            }
        }
    }

    /**
     * リストを更新します。
     */
    public void update() {
        // Both factories are rebuilt first, because initialize re-reads their iterators and filter
        // list to refill every map.
        if (rowIteratorFactory == null || multipleIteratorFactory == null) {
            return;
        }
        rowIteratorFactory.update();
        multipleIteratorFactory.update();
        initialize(rowIteratorFactory, multipleIteratorFactory);
    }

    /**
     * columnIndexにて示される列のヘッダを返します。
     * @param columnIndex 列番号
     * @return 列ヘッダ
     */
    public InstanceSheetHeader getColumnHeader(int columnIndex) {
        // The list holds one header per filter and is rebuilt on each initialize.
        return (InstanceSheetHeader) columnHeaders.get(columnIndex);
    }

    /**
     * 現在の計算クラスを返します。
     * @return 計算クラスの参照
     */
    public Calculator getCalculator() {
        return calculator;
    }

    /**
     * 自動計算に対応するため、計算オブジェクトを設定します。
     * @param calculator 計算クラス
     */
    public void setCalculator(Calculator calculator) {
        this.calculator = calculator;
    }

    /**
     * 有効なエディタビューを返します。この実装では常にnullを返します。
     * @return エディタビュー
     */
    public EditorView getEditorView() {
        // The view passed to setEditorView is not stored; only its value language is kept.
        return null;
    }

    /**
     * エディタビューを設定します。
     * @param editorView エディタビュー
     */
    public void setEditorView(EditorView editorView) {
        // Any other view type leaves the previous display language unchanged.
        if (editorView instanceof InstanceCreatorEditorView) {
            valueLanguage = ((InstanceCreatorEditorView) editorView).
                getValueLanguage();
        }
    }

    /**
     * 指定された要素が現在の表示言語の状態において表示対象か判定します。
     * @param o 対象となる要素
     * @return 表示言語の状態において表示対象と判定される場合、true
     */
    private boolean isLanguageMatch(UserElement o) {
        // With no language set, everything matches. Only non-numeric items are checked, and those
        // with no language always match.
        if (valueLanguage == null) {
            return true;
        }
        if (o instanceof NonNumericItem) {
            NonNumericItem item = (NonNumericItem) o;
            return (item.getLanguage() == null)
            || valueLanguage.equals(item.getLanguage());
        }
        return true;
    }
}
