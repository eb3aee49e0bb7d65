/*
 * Steps a cursor through a factory's header list and tells, for the current row, which tuple
 * declaration encloses it. Setting or updating the factory fetches the live header list and
 * recomputes the tuple ranges over it. The ranges come from a recursive scan that records, for
 * each tuple row, the span of deeper rows that follow it.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**RelationLinkの項目をトラバースするクラス
 */
public class RelationLinkTupleVisitor implements TupleVisitor {
    /**
     * Covers the half-open row span [startPos, endPos) of one tuple's descendants.
     */
    private static class PositionRange {
        int startPos;
        int endPos;

        ElementDecl tupleDecl;

        PositionRange(ElementDecl tupleDecl, int startPos, int endPos){
            this.tupleDecl = tupleDecl;
            this.startPos = startPos;
            this.endPos = endPos;
        }

        ElementDecl getTupleDecl(){
            return tupleDecl;
        }

        boolean contains(int pos){
            if(pos < this.startPos)
                return false;

            if(pos >= this.endPos)
                return false;

            return true;
        }

    }

    /*TupleDeclとそのタプルの子ノードの範囲を管理するクラス*/
    private class TupleDeclManager {
        /**
         * Parents are added before the ranges nested inside them, so later entries are deeper.
         */
        List rangeList = new ArrayList();

        void update(){
            rangeList.clear();
            updateInternal(0, headerList.size());
        }

        /**
         * Scans [start, end) and recurses into each tuple's span, so an inner range never passes
         * its parent's end.
         */
        void updateInternal(int start, int end){
            int size = end;

            for(int i = start;i < size;i++){
                InstanceSheetHeader h = (InstanceSheetHeader)headerList.get(i);
                ElementDecl decl = (ElementDecl)h.getHeaderObject();
                if(decl.isTupleDecl()){
                    int depth = h.getDepth();

                    //タプルノードの子を取得
                    int startPos = i + 1;
                    // Runs to the scan end when no shallower row follows.
                    int endPos = size;
                    for(int j = startPos;j < size;j++){		//タプル以降を検索し違う階層に入るまでのノードを求める
                        InstanceSheetHeader h2 = (InstanceSheetHeader)headerList.get(j);
                        int h2Depth = h2.getDepth();
                        // A row at the tuple's depth or shallower closes the span.
                        if(depth >= h2Depth){
                            endPos = j;
                            break;
                        }
                    }

                    //レンジ情報を追加
                    PositionRange p = new PositionRange(decl, startPos, endPos);
                    rangeList.add(p);

                    //再帰呼び出しで子を検索
                    updateInternal(startPos, endPos);

                    //処理済みの子を飛ばすため範囲の末尾に設定
                    i = endPos - 1;
                }
            }
        }

        /**
         * Searching from the end finds the innermost tuple first; for depths T0, a1, U1, b2, c1
         * with T and U tuples, row 3 gives U and row 4 gives T.
         */
        ElementDecl getTupleDecl(int posIndex){
            //レンジリストの末尾から検索
            int size = rangeList.size();
            for(int i = 0;i < size;i++){
                PositionRange pos = (PositionRange)rangeList.get(size - i - 1);
                if(pos.contains(posIndex))
                    return pos.getTupleDecl();
            }

            // Rows outside every tuple, including tuple rows at the top level, have no parent
            // tuple.
            return null;
        }
    }

    public int getCount() {
        // Before any factory is set, the visitor counts zero rows.
        if (headerList == null) {
            return 0;
        }

        return headerList.size();
    }

    //現在の表示行
    private int currentPosition;

    private RelationLinkIteratorFactory iteratorFactory;

    //表示するヘッダのリスト
    private List headerList;

    private TupleDeclManager tupleManager = new TupleDeclManager();

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public InstanceSheetHeader getHeader(){
        return (InstanceSheetHeader)headerList.get(this.currentPosition);
    }

    public ElementDecl getParentTupleDecl(){
        return tupleManager.getTupleDecl(currentPosition);
    }

    public ElementDecl getElementDecl(){
        InstanceSheetHeader header = getHeader();
        return (ElementDecl)header.getHeaderObject();
    }


    /**
     * Advances before testing, so a cursor at the last row moves past it and returns false.
     */
    public boolean next(){
        this.currentPosition++;
        return (currentPosition) < getCount();
    }

    public RelationLinkIteratorFactory getIteratorFactory() {
        return iteratorFactory;
    }

    public void setIteratorFactory(RelationLinkIteratorFactory iteratorFactory) {
        this.iteratorFactory = iteratorFactory;
        // Rebuilds the header list and tuple ranges from the new factory without asking it to
        // rebuild its tree.
        update(false);
    }

    public void update(){
        update(true);
    }

    private void update(boolean updateFactory){
        //setIteratorFactory()から呼び出した場合、各ファクトリ側はcreateTreeNodeを既に呼び出している
        // のでそれを省略処理
        if (iteratorFactory == null)
            return;

        if (updateFactory){
            iteratorFactory.update();
        }

        // Keeps the factory's own list, so later factory updates change this view.
        headerList = iteratorFactory.getHeaders();

        // Ranges hold row indices, so they must be recomputed whenever the header list is
        // replaced.
        tupleManager.update();
    }

    public boolean isPreferredLabelEnabled(){
        return iteratorFactory.isPreferredLabelEnabled();
    }
}
