/*
 * Moves one or more tuples to a new place, under a given parent or directly under the instance,
 * with undo. The constructor turns the target into the element the tuples will be inserted before,
 * or null for the end. It also records each tuple's original parent and index as TupleInfo entries
 * sorted by parent and then by index. execute detaches and reinserts each tuple in that sorted
 * order, then validates a tuple target and rolls back through undo when problems are reported.
 * undo detaches every tuple first and then reinserts each at its recorded index. A TupleModel
 * holding the tuples reports TUPLE_STRUCTURE_CHANGED.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

import java.util.Arrays;

/**
 * ユーザデータ内のタプル要素を移動するコマンドクラスです。
 * 1つまたは複数のタプル要素を移動します。
 */
public class TupleMoveCommand implements Command {

    /** 移動先のタプル要素の親です。 */
    protected InstanceElement targetParent;
    /** 移動先のタプル要素の直後のユーザ要素です。*/
    protected InstanceElement targetElement;
    /** 移動対象となるタプル要素のリストです。 */
    protected TupleInfo[] moveTargetTuples;
    /** このコマンドを起動したオブジェクトです。 */
    protected Object source;
    /** このコマンドに関連するモデルです。 */
    protected TupleModel model;

    static{
        // リソースを追加します。
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    /**
     * タプル要素移動コマンドを作成します。
     *
     * @param src このコマンドを起動したオブジェクト
     * @param targetParent 移動先のタプル要素の親または<code>null</code>
     * 　移動先がインスタンス直下の場合
     * @param targetNeighbor 移動先の隣接するインスタンス要素
     * @param tuples 移動するタプル
     * @param targetNeighborIsBefore <code>true</code>の場合は<code>targetNeighbor</code>の直前に、
     * <code>false</code>の場合は直後に移動します
     * @exception IllegalArgumentException 無効なパラメータが渡された場合
     */
    public TupleMoveCommand(Object src, InstanceElement targetParent, InstanceElement targetNeighbor, Tuple[] tuples, boolean targetNeighborIsBefore) {
        // The neighbour must be a child of targetParent, otherwise IllegalArgumentException is
        // thrown. A null neighbour is accepted with any parent and means the end of the parent.
        if (targetNeighbor == null || targetParent == targetNeighbor.getParent()) {
            this.targetParent = targetParent;

            // 条件に沿う子要素をtargetElement変数に格納します。
            if (targetNeighborIsBefore==true || targetNeighbor==null) {
                this.targetElement = targetNeighbor;
            } else {
                // For a placement after the neighbour, the child following it becomes the
                // insertion point. For example, a neighbour at index 3 of five children gives
                // index 4 and the child there. A neighbour at index 4 gives 5, which is past the
                // end, so the tuples are appended.
                int index = indexInParent(targetNeighbor) + 1;
                InstanceElementList children = this.targetParent.getChildren();
                if (index < children.size()) {
                    this.targetElement = children.get(index);
                } else {
                    this.targetElement = null;  // 最後尾に移動します。
                }
            }

        } else {
            throw new IllegalArgumentException("Invalid tuple parent");
        }

        // 移動対象のタプル要素を退避し、インデックスでソートします。
        moveTargetTuples = new TupleInfo[tuples.length];
        for (int i = 0; i < moveTargetTuples.length; i++) {
            Tuple t = tuples[i];
            moveTargetTuples[i] = new TupleInfo(t);
        }
        // Sorting groups the entries by parent and orders them by ascending original index within
        // each parent, the order that undo relies on when reinserting by index.
        Arrays.sort(moveTargetTuples);

        // コマンドのための属性を設定します。
        model = new TupleModel();
        // The model gets the caller's array in its given order, not the sorted one.
        model.setTuples(tuples);
        this.source = src;
    }

    /* ソートのためのタプル情報です。 */
    private static final class TupleInfo implements Comparable {
        /** タプル要素です。 */
        private Tuple tuple;
        /** タプルの親ノードです。 */
        private InstanceElement parent;
        /** タプル要素のインデックスです。 */
        private int index;
        /**ソートのためのタプル情報を作成します。 */
        public TupleInfo(Tuple tuple) {
            this.tuple = tuple;
            parent = tuple.getParent();
            // The index is taken here, before any tuple is moved, so it records the original
            // position.
            index = childIndexOf(tuple);
        }
        // タプルを親ノードとインデックスで比較します。
        public int compareTo(Object obj) {
            TupleInfo ti = (TupleInfo)obj;
            // Entries with different parents are ordered by the parents' hash codes, which only
            // keeps each parent's entries together; entries sharing a parent are ordered by index.
            if (parent != ti.parent) {
                return Integer.compare(parent.hashCode(), ti.parent.hashCode());
            } else {
                return index - ti.index;
            }
        }
        // タプル要素を取得します。
        static Tuple getTuple(TupleInfo ti) {
            return ti.tuple;
        }
        // 親インスタンス要素を取得します。
        static InstanceElement getParent(TupleInfo ti) {
            return ti.parent;
        }
        // インデックスを取得します。
        static int getIndex(TupleInfo ti) {
            return ti.index;
        }
    }

    /**
     * このコマンドに関連するモデルを取得します。
     *
     * @return 当コマンドに関連するモデルを返します。
     */
    @Override
    public Model getModel() {
        return model;
    }

    /**
     * このコマンドを起動したオブジェクトを取得します。
     *
     * @return 当コマンドを起動したオブジェクトを返します。
     */
    @Override
    public Object getSource() {
        return source;
    }

    /**
     * タプルの移動をします。
     *
     * @throws CommandExecutionException 移動に失敗した場合
     */
    @Override
    public void execute() throws CommandExecutionException {
        // タプルを移動します。
        int cnt = moveTargetTuples.length;
        for (int i = 0; i < cnt; i++) {
            // タプルを移動します。
            Tuple tuple = TupleInfo.getTuple(moveTargetTuples[i]);
            // Each tuple is detached from the parent it has at this moment before it is
            // reinserted.
            tuple.getParent().removeChild(tuple);
            // With an insertion point, each tuple goes just before it, so the tuples end up in
            // sorted order ahead of that element. With none, they are appended to the parent, or
            // to the owner instance when the parent is null.
            if (targetElement != null) {
                targetParent.insertChild(tuple, targetElement);
            } else {
                if (targetParent != null) {
                    targetParent.addChild(tuple);
                } else {
                    tuple.getOwnerInstance().addChild(tuple);
                }
            }
        }

        // タプルの子要素の整合性をチェックします。
        // タプルは同じ宣言を持つ要素を連続して並べていなければならないので、整合性を検証します。
        if( targetParent != null ){
            // 要素タイプ4はタプルです。
            if(targetParent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                Tuple tuple = (Tuple)targetParent;

                // Only a tuple target is validated. Any reported problem rolls the move back
                // through undo and raises errMoveTuple with the target tuple's qualified name.
                // Moves under the instance or a non-tuple parent are not checked.
                if( tuple.validateChildren().size() > 0 ){
                    // 構造が異なってたら元に戻して例外を投げます。
                    this.undo();
                    throw new CommandExecutionException( this, MessageCreator.createMessage( "inscrt.errMoveTuple", new String[]{ XWandUtils.getQName( tuple.getOwnerInstance(), tuple.getElementDecl() ) } ) );
                }
            }
        }

    }

    /**
     * このコマンドの簡略な説明を取得します。
     *
     * @return コマンドの説明文字列を返します。
     */
    @Override
    public String getDescription() {
        return MessageCreator.createMessage( "inscrt.comMoveTuple" );
    }

    /**
     * このコマンドが<code>execute</code>されたときに発生するモデルイベントのタイプを取得します。
     *
     * <p>このコマンドが<code>execute</code>されたときに発生するモデルイベントタイプは、<code>TupleModel</code>の
     * <code>TUPLE_STRUCTURE_CHANGED</code>です。
     * @return モデルイベントタイプを返します。
     */
    @Override
    public ModelEventType getExecuteEventType() {
        return TupleModel.TUPLE_STRUCTURE_CHANGED;
    }

    /**
     * このコマンドが<code>undo</code>されたときに発生するモデルイベントのタイプを取得します。
     *
     * <p>このコマンドが<code>undo</code>されたときに発生するモデルイベントタイプは、<code>TupleModel</code>の
     * <code>TUPLE_STRUCTURE_CHANGED</code>です。
     *
     * @return モデルイベントタイプを返します。
     */
    @Override
    public ModelEventType getUndoEventType() {
        return TupleModel.TUPLE_STRUCTURE_CHANGED;
    }

    /**
     * このコマンドを実行前の状態に復旧します。
     *
     * @throws CommandExecutionException 復旧に失敗した場合
     */
    @Override
    public void undo() throws CommandExecutionException {
        int cnt = moveTargetTuples.length;
        // All tuples are detached from wherever they are now before any is placed back at its
        // recorded index.
        for (int i = 0; i < cnt; i++) {
            Tuple moved = TupleInfo.getTuple(moveTargetTuples[i]);
            // Detaching all tuples first leaves only the unmoved children, so the recorded indexes
            // line up as tuples return in ascending order. For example, T1 and T2 taken from A,
            // T1, B, T2, C leave A, B, C; T1 goes back at index 1 and T2 at index 3.
            moved.getParent().removeChild(moved);
        }
        for (int i = 0; i < cnt; i++) {
            // タプルを復旧します。
            TupleInfo ti = moveTargetTuples[i];
            Tuple tuple = TupleInfo.getTuple(ti);
            InstanceElement parent = TupleInfo.getParent(ti);
            int index = TupleInfo.getIndex(ti);
            InstanceElementList elems = parent.getChildren();
            // A recorded index at or beyond the current child count appends the tuple to the end
            // of the parent.
            if (index < elems.size()) {
                parent.insertChild(tuple, elems.get(index));
            } else {
                parent.addChild(tuple);
            }
        }
    }

    /* インスタンス要素に対する親ノード内でのインデックスを返します。 */
    private static int indexInParent(InstanceElement elem) {
        InstanceElementList eList = elem.getParent().getChildren();
        int cnt = eList.size();
        for (int i = 0; i < cnt; i++) {
            if (eList.get(i) == elem) return i;
        }
        // Reaching this line means the element is not among its parent's children, and an
        // exception is thrown instead of an index.
        throw new IllegalStateException("Invalid structure");
    }

    /*
     *  インスタンス要素に対する親ノード内でのインデックスを返します。
     *  @param target 対象となるインスタンス要素  @return 対象となるインスタンス要素に対する親ノード内でのインデックス
     */
    static int childIndexOf(InstanceElement target) {
        // TupleInfo uses this to record a tuple's original index, and it throws the same
        // IllegalStateException when the tuple is not found in its parent.
        return indexInParent(target);
    }

}
