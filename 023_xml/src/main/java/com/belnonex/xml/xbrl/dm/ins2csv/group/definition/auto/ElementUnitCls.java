/*
 * Holds the single automatic rule for grouping units, which is either one unitId or one and
 * element. processChild accepts exactly one of these two and rejects a second child or any other
 * name, and processChildren fails when none was given. getUnitGroups passes the instance straight
 * to that child.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.Element;

/**
 * 要素 <CODE>unitCls</CODE> の実装クラス。
 */
public final class ElementUnitCls extends AbstractElement
{
    /**
     * 単位IDのグルーピング処理に関する要素のオブジェクト。 <CODE>null</CODE> の場合もある。
     */
    private ChildElementUC m_child;

    /**
     * <CODE>org.w3c.dom.Element</CODE> がこのクラスで処理可能かどうかを判定する。
     *
     * @param elem 判定対象の <CODE>org.w3c.dom.Element</CODE>
     * @return 処理可能な場合は <CODE>true</CODE>、そうでない場合は <CODE>false</CODE>。
     */
    public static boolean accept(Element elem)
    {
        return "unitCls".equals(elem.getNodeName());
    }

    /**
     * 要素 <CODE>unitCls</CODE> のオブジェクトを生成する。生成中にエラーが生じた場合は例外をスローする。
     *
     * @param elem <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 初期化処理中にエラーが生じた場合。
     */
    public ElementUnitCls(Element elem) throws MappingProcessorException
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
     * 単位IDのグルーピング処理に関する要素が不足していた場合に例外をスローする。
     * </p>
     *
     * @param elem <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 単位IDのグルーピング処理に関する要素が不足していた場合
     */
    protected void processChildren(Element elem) throws MappingProcessorException
    {
        super.processChildren(elem);

        // After a completed parse this guarantees a child exists for getUnitGroups to call.
        if (m_child == null) {

            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2001,
                    new String[] {elem.getNodeName(), "unitId|and"});
        }
    }

    /**
     * 自身の子要素を読み取る。要素は正当な内容を持っていると判断して処理してよい。処理中にエラーが生じた場合は例外をスローする。
     * <P>
     * 単位IDのグルーピング処理に関する要素のオブジェクトを生成する。
     * </p>
     *
     * @param elem 子要素を読み取る対象の <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 子要素が重複した場合、または不正な子要素があった場合。
     */
    protected void processChild(Element elem) throws MappingProcessorException
    {
        if (ElementUnitId.accept(elem)) {

            // Only one child is allowed, so a unitId after any earlier child is rejected.
            if (m_child != null) {

                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                        new String[]{elem.getNodeName()});
            }

            m_child = new ElementUnitId(elem);
        }
        else if (ElementAndUC.accept(elem)) {

            // An and after an earlier unitId or and is rejected in the same way.
            if (m_child != null) {

                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                        new String[]{elem.getNodeName()});
            }

            m_child = new ElementAndUC(elem);
        }
        else {

            // Every other element name, including or, is an error.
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
    public UnitGroupList getUnitGroups(Instance instance) throws MappingProcessorException
    {
        // Delegates directly to the single child; m_child is non-null only once processChildren
        // has succeeded.
        return m_child.getUnitGroups(instance);
    }
}
