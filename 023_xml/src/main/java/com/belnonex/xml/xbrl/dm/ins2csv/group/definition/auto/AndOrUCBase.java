/*
 * Shared base for the unit-side and and or elements, combining the unit groups produced by several
 * unitId children. Children are parsed as ElementUnitId, at least one is required, and there is no
 * period-rule limit as on the context side. getUnitGroups converts each child's result to an array
 * of sets and folds them from left to right through the abstract merge supplied by subclasses.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * 要素 <CODE>and</CODE>、<CODE>or</CODE> の基本クラス。
 */
public abstract class AndOrUCBase extends ChildElementUC
{
    /**
     * 子要素のリスト。
     */
    protected List m_children;

    /**
     * <CODE>org.w3c.dom.Element</CODE> から生成する。生成中にエラーが生じた場合は例外をスローする。
     *
     * @param elem <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 初期化処理中にエラーが生じた場合。
     */
    public AndOrUCBase(Element elem) throws MappingProcessorException
    {
        super(elem);
    }

    /**
     * インスタンスの初期化を実装した抽象メソッド。エラーが生じた場合は例外をスローする。
     * この時点では自身の要素・属性の検査のみが行われている。
     *
     * @param elem 自身を表す <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 初期化処理中にエラーが生じた場合。
     */
    protected void initialize(Element elem) throws MappingProcessorException
    {
        super.initialize(elem);

        // Created in initialize so that the list exists before processChild adds the first child.
        m_children = new ArrayList();
    }

    /**
     * 自身の要素が持つ属性について、必要に応じて検査した後、読み取る。要素は正当な内容を持っていると判断して処理してよい。
     * 検査・読み取り中にエラーが生じた場合は例外をスローする。
     *
     * @param elem 自身を表す <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 属性の検査・読み取り中にエラーが生じた場合。
     */
    protected final void processAttributes(Element elem) throws MappingProcessorException
    {
        checkAttributes(elem, null);
    }

    /**
     * この要素のすべての子要素・テキストノードの処理を終えたことを実装クラスに通知する抽象メソッド。
     * エラーが生じた場合は例外をスローする。
     * <P>
     * 要素・テキストノード単位の処理・検査を行った後、相互に関連のある要素・テキストノードの総合的な検査をするために用いる。
     * </p>
     *
     * @param elem <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException テキストノードの処理中にエラーが生じた場合。
     */
    protected final void processChildren(Element elem) throws MappingProcessorException
    {
        super.processChildren(elem);

        // An empty element is rejected here, so getUnitGroups can take index 0 without a bounds
        // check.
        if (m_children.size() == 0) {

            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2001,
                    new String[]{elem.getNodeName(), "unitId|and"});
        }
    }

    /**
     * 自身の子要素を読み取る。要素は正当な内容を持っていると判断して処理してよい。処理中にエラーが生じた場合は例外をスローする。
     * 各子要素に対する処理は <code>processChild</code> で行われる。
     *
     * @param elem 子要素を読み取る対象の <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 子要素の読み取り中にエラーが生じた場合。
     */
    protected final void processChild(Element elem) throws MappingProcessorException
    {
        // Only unitId children are accepted; any other element is an error.
        if (ElementUnitId.accept(elem)) {

            ElementUnitId child = new ElementUnitId(elem);

            m_children.add(child);
        }
        else {

            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                    new String[]{elem.getNodeName()});
        }
    }

    /**
     * インスタンスから単位グループのリストを構築して返す。
     * エラーが生じた場合は例外をスローする。
     *
     * @param instance <CODE>Instance</CODE>
     * @return <CODE>UnitGroupList</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 単位グループのリストを構築中にエラーが生じた場合。
     */
    public final UnitGroupList getUnitGroups(Instance instance) throws MappingProcessorException
    {
        // The first child's groups become the starting accumulator.
        Set[] result = GDUtils.toSets(((ChildElementUC) m_children.get(0)).getUnitGroups(instance));

        int size = m_children.size();
        // Each further child is merged in turn, giving merge(merge(c0, c1), c2) for three
        // children.
        for (int i = 1; i < size; i++) {

            Set[] list = GDUtils.toSets(((ChildElementUC) m_children.get(i)).getUnitGroups(instance));

            result = merge(result, list);
        }

        // The final array of sets is converted back into a UnitGroupList.
        return GDUtils.toUnitGroupList(result);
    }

    /**
     * 複数の集合の集合のペアをマージして返す抽象メソッド。
     *
     * @param list1 集合の集合
     * @param list2 集合の集合
     * @return マージされた集合の集合 マージは集合の和（<CODE>or</CODE>）か集合の交差（<CODE>and</CODE>）で行われる。
     */
    protected abstract Set[] merge(Set[] list1, Set[] list2);
}
