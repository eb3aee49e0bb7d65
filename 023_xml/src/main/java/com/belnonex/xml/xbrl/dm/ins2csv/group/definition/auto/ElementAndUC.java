package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;

import java.util.Set;

import org.w3c.dom.Element;

/**
 * 要素 <CODE>and</CODE> の実装クラス。
 *
 * @see AndOrUCBase
 */
public final class ElementAndUC extends AndOrUCBase
{
    /**
     * <CODE>org.w3c.dom.Element</CODE> がこのクラスで処理可能かどうかを判定する。
     *
     * @param elem 判定対象の <CODE>org.w3c.dom.Element</CODE>
     * @return 処理可能な場合は <CODE>true</CODE>、そうでない場合は <CODE>false</CODE>。
     */
    public static boolean accept(Element elem)
    {
        // ElementAndCC accepts the same name. The parent decides which one is built: unitCls
        // builds this class.
        return "and".equals(elem.getNodeName());
    }

    /**
     * <CODE>org.w3c.dom.Element</CODE> から生成する。生成中にエラーが生じた場合は例外をスローする。
     *
     * @param elem <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 初期化処理中にエラーが生じた場合。
     */
    public ElementAndUC(Element elem) throws MappingProcessorException
    {
        super(elem);
    }

    /**
     * 複数の集合の集合のペアをマージして返す。マージは集合の交差によって行われる。
     *
     * @param list1 集合の集合
     * @param list2 集合の集合
     * @return マージされた集合の集合
     * @see com.belnonex.xml.xbrl.dm.util.GDUtils#and(Set[], Set[])
     */
    protected Set[] merge(Set[] list1, Set[] list2) {
        // The merge is the intersection of the two groupings as computed by GDUtils.and, applied
        // once per child after the first.
        return GDUtils.and(list1, list2);
    }
}
