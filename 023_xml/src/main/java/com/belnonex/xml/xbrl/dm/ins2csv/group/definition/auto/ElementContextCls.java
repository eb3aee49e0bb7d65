/*
 * Holds the single automatic rule for grouping contexts, which is either one contextId or one and
 * element. processChild rejects a second child and any other child name, and processChildren
 * rejects an element with no child. getContextGroups simply delegates to that one child.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.Element;

/**
 * 要素 <CODE>contextCls</CODE> の実装クラス。
 */
public final class ElementContextCls extends AbstractElement
{
    /**
     * コンテキストIDのグルーピング処理に関する要素のオブジェクト。 <CODE>null</CODE> の場合もある。
     */
    private ChildElementCC m_child;

    /**
     * <CODE>org.w3c.dom.Element</CODE> がこのクラスで処理可能かどうかを判定する。
     *
     * @param elem 判定対象の <CODE>org.w3c.dom.Element</CODE>
     * @return 処理可能な場合は <CODE>true</CODE>、そうでない場合は <CODE>false</CODE>。
     */
    public static boolean accept(Element elem)
    {
        // As with the other elements, the comparison is on the qualified node name.
        return "contextCls".equals(elem.getNodeName());
    }

    /**
     * 要素 <CODE>contextCls</CODE> のオブジェクトを生成する。生成中にエラーが生じた場合は例外をスローする。
     *
     * @param elem <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 初期化処理中にエラーが生じた場合。
     */
    public ElementContextCls(Element elem) throws MappingProcessorException
    {
        super(elem);
    }

    /**
     * 自身の要素が持つ属性について、必要に応じて検査した後、読み取る。要素は正当な内容を持っていると判断して処理してよい。
     * 検査・読み取り中にエラーが生じた場合は例外をスローする。
     *
     * @param elem 自身を表す <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 属性の検査・読み取り中にエラーが生じた場合。
     */
    protected void processAttributes(Element elem) throws MappingProcessorException
    {
        checkAttributes(elem, null);
    }

    /**
     * この要素のすべての子要素・テキストノードの処理を終えたことを実装クラスに通知する抽象メソッド。
     * エラーが生じた場合は例外をスローする。
     * <P>
     * コンテキストIDのグルーピング処理に関する要素が不足していた場合に例外をスローする。
     * </p>
     *
     * @param elem <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException コンテキストIDのグルーピング処理に関する要素が不足していた場合
     */
    protected void processChildren(Element elem) throws MappingProcessorException
    {
        super.processChildren(elem);

        // This check guarantees m_child is set once parsing has finished, which getContextGroups
        // relies on.
        if (m_child == null) {

            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2001,
                    new String[] {elem.getNodeName(), "contextId|and"});
        }
    }

    /**
     * 自身の子要素を読み取る。要素は正当な内容を持っていると判断して処理してよい。処理中にエラーが生じた場合は例外をスローする。
     * <P>
     * コンテキストIDのグルーピング処理に関する要素のオブジェクトを生成する。
     * </p>
     *
     * @param elem 子要素を読み取る対象の <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 子要素が重複した場合、または不正な子要素があった場合。
     */
    protected void processChild(Element elem) throws MappingProcessorException
    {
        if (ElementContextId.accept(elem)) {

            // A second contextId, or a contextId after an and, is reported under the second
            // element's name.
            if (m_child != null) {

                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                        new String[]{elem.getNodeName()});
            }

            m_child = new ElementContextId(elem);
        }
        else if (ElementAndCC.accept(elem)) {

            // The same single-child rule applies to and, whichever kind came first.
            if (m_child != null) {

                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                        new String[]{elem.getNodeName()});
            }

            m_child = new ElementAndCC(elem);
        }
        else {

            // Any other child, including or, is rejected.
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                    new String[]{elem.getNodeName()});
        }
    }

    /**
     * インスタンスからコンテキストグループのリストを構築して返す。
     * エラーが生じた場合は例外をスローする。
     *
     * @param instance <CODE>Instance</CODE>
     * @return <CODE>ContextGroupList</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException コンテキストグループのリストを構築中にエラーが生じた場合。
     */
    public ContextGroupList getContextGroups(Instance instance) throws MappingProcessorException
    {
        // Delegates to the one child, whether it is a contextId or an and combining several of
        // them.
        return m_child.getContextGroups(instance);
    }
}
