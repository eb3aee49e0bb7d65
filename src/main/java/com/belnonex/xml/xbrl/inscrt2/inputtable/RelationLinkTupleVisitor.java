/*
 * Steps through a relation-link factory's headers by position and answers which tuple declaration
 * encloses each position. refresh takes the factory's live header list and has TupleDeclManager
 * compute position ranges, one per tuple header, for getParentTupleDecl. A factory must be set
 * before getHeader, getElementDecl or isPreferredLabelEnabled are used.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * 関連リンクのタプル表示訪問者です。
 * 関連リンクのタプル縦軸順を順番に表示します。
 *
 */
public class RelationLinkTupleVisitor implements TupleVisitor {

    private RelationLinkIteratorFactory iteratorFactory;

    /**
     * The factory's own live list, not a copy, taken again on every refresh.
     */
    private List headers;

    /**
     * Starts at 0. next() increments before checking, so a caller handles position 0 before its
     * first next().
     */
    private int currentPosition;

    /**
     * Created with the visitor, because the inner class reads the outer headers through
     * getHeaderList.
     */
    private TupleDeclManager tupleDeclManager = new TupleDeclManager();

    /**
     * 訪問者を作成します。
     */
    public RelationLinkTupleVisitor() {
    }

    /**
     * 縦軸に存在するヘッダの個数を返します。
     * @return 縦軸の高さ
     */
    public int getCount() {
        // Stays at 0 until a factory with headers has been set.
        if (headers == null) {
            return 0;
        }
        return headers.size();
    }

    /**
     * 現在処理中の縦軸行を示します。
     * この値は、ヘッダの縦コード軸と一致します。
     * @return 行
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * ヘッダ縦軸の位置を変更します。
     * @param columnCode 変更する縦軸コード
     */
    public void setCurrentPosition(int columnCode) {
        currentPosition = columnCode;
    }

    /**
     * 現在処理中の縦軸行のヘッダ要素を返します。
     * @return ヘッダ要素
     */
    public InstanceSheetHeader getHeader() {
        // setCurrentPosition does not check its argument, so an out-of-range position fails here
        // with an IndexOutOfBoundsException from the list.
        return (InstanceSheetHeader) headers.get(currentPosition);
    }

    /**
     * 現在処理中の縦軸行を含む最も下位のタプル宣言を返します。
     * <br>どのタプルの範囲にも含まれないとき、nullを返します。
     * @return タプル宣言
     */
    public ElementDecl getParentTupleDecl() {
        return tupleDeclManager.findEnclosingTuple(currentPosition);
    }

    /**
     * 現在処理中の縦軸が指す要素宣言を返します。
     * <p>
     * 返される要素宣言が項目宣言を表す場合、
     * ユーザエレメントの格納予定先タプルは、InstanceElementVisitorの呼び出し元から
     * getParentTupleDeclにより取得します。
     * </p>
     * @return 要素宣言
     */
    public ElementDecl getElementDecl() {
        return (ElementDecl) getHeader().getHeaderObject();
    }

    /**
     * 訪問する対象をもう一つ進めます。
     * @return　次の訪問位置が存在する場合、true
     */
    public boolean next() {
        currentPosition++;
        // Returns false once the position reaches the count. For example, with 3 headers, the
        // third call moves to 3 and returns false.
        return currentPosition < getCount();
    }

    /**
     * 木リストイテレータファクトリを返します。
     */
    public RelationLinkIteratorFactory getIteratorFactory() {
        return iteratorFactory;
    }

    /**
     * 木リストイテレータファクトリを設定します。
     */
    public void setIteratorFactory(RelationLinkIteratorFactory factory) {
        iteratorFactory = factory;
        // The factory is used as it is; only update() forces it to rebuild its headers.
        refresh(false);
    }

    /**
     * リストを更新します。
     */
    public void update() {
        refresh(true);
    }

    /**
     * ヘッダリストとタプル範囲を取り直します。
     * rebuildがtrueの場合、先に反復子ファクトリを更新します。
     *
     */
    private void refresh(boolean rebuild) {
        // Without a factory, both the headers and the ranges keep their previous values.
        if (iteratorFactory == null) {
            return;
        }
        if (rebuild) {
            iteratorFactory.update();
        }
        headers = iteratorFactory.getHeaders();
        // The ranges hold indices into headers, so they must be recomputed every time the list is
        // replaced.
        tupleDeclManager.rebuild();
    }

    /**
     * 現在、設定されているロールがpreferredLabelに対応している場合は、trueを返します。<br>
     * <br>preferredLabelに対応しているのは、presentationLinkのみです。<br>
     * 判定は反復子ファクトリに委譲します。
     * @return 現在、設定されているロールがpreferredLabelに対応している場合は、true
     */
    public boolean isPreferredLabelEnabled() {
        return iteratorFactory.isPreferredLabelEnabled();
    }

    private static List getHeaderList(RelationLinkTupleVisitor visitor) {
        return visitor.headers;
    }

    /**
     * 位置のついたタプル宣言レンジを表すクラスです。
     *
     */
    private static class PositionRange {
        /**
         * Half-open range: start is inclusive and end is exclusive.
         */
        int start;
        int end;
        ElementDecl decl;

        PositionRange(ElementDecl decl, int start, int end) {
            this.decl = decl;
            this.start = start;
            this.end = end;
        }

        ElementDecl getDecl() {
            return decl;
        }

        boolean contains(int position) {
            // The tuple's own header position lies before start, so it is not inside its own
            // range.
            return (position >= start) && (position < end);
        }
    }

    /**
     * ヘッダ行内、すなわち縦軸の中で、
     * それぞれの縦軸要素として、どのタプル要素が使用されているかの版図を調べる
     * ためのクラスです。
     *
     */
    private class TupleDeclManager {
        List ranges;

        TupleDeclManager() {
            ranges = new ArrayList();
        }

        void rebuild() {
            ranges.clear();
            collectRanges(0,
                          RelationLinkTupleVisitor.getHeaderList
                          (RelationLinkTupleVisitor.this).size());
        }

        /**
         * For a tuple header at position p with depth d, the range runs from p+1 up to the first
         * later header whose depth is not greater than d, or up to end. It recurses inside that
         * range and then skips past it. With depths T1:0, item:1, T2:1, item:2, item:1, this
         * yields T1 [1,5) and T2 [3,4).
         */
        void collectRanges(int start, int end) {
            for (int position = start; position < end; position++) {
                InstanceSheetHeader targetHeader =
                    (InstanceSheetHeader) RelationLinkTupleVisitor.getHeaderList
                    (RelationLinkTupleVisitor.this).get(position);
                ElementDecl targetDecl =
                    (ElementDecl) targetHeader.getHeaderObject();
                if (targetDecl.isTupleDecl()) {
                    int range = targetHeader.getDepth();
                    int subStart = position + 1;
                    int subEnd = end;
                    // 現在の位置に存在するタプル宣言が、縦軸において
                    // どの範囲まで適用できるかを調べる。
                    for (int j = subStart; j < end; j++) {
                        InstanceSheetHeader headerInRange =
                            (InstanceSheetHeader) RelationLinkTupleVisitor.
                            getHeaderList(RelationLinkTupleVisitor.this).get(j);
                        if (headerInRange.getDepth() <= range) {
                            subEnd = j;
                            break;
                        }
                    }
                    PositionRange positionRange = new PositionRange
                        (targetDecl, subStart, subEnd);
                    ranges.add(positionRange);
                    collectRanges(subStart, subEnd);
                    // The loop increment then resumes at subEnd, so headers already covered by the
                    // recursion are not scanned again.
                    position = subEnd - 1;
                }
            }
        }

        /**
         * Ranges are stored outer-before-inner, so scanning from the last one returns the
         * innermost tuple. In the collectRanges example, position 3 gives T2, position 4 gives T1,
         * and position 0 gives null.
         */
        ElementDecl findEnclosingTuple(int position) {
            int index;
            PositionRange positionRange;
            int numRanges = ranges.size();

            for (int i = 0; i < numRanges; i++) {
                index = numRanges - i - 1;
                positionRange = (PositionRange) ranges.get(index);
               if (positionRange.contains(position)) {
                    return positionRange.getDecl();
                }
            }

            return null;
        }
    }
}
