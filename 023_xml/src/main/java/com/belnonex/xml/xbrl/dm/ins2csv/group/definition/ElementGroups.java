/*
 * Reads the root groups element of a grouping definition and holds either manual context and unit
 * groups or automatic contextCls and unitCls rules, but never a mix of manual and automatic
 * children. Each child element becomes its own object as processChild reads it, and ordering rules
 * are enforced at that moment. Once every child has been read, processChildren checks that all
 * manual group ids are unique. Afterwards getContextGroups and getUnitGroups turn whichever
 * definition is present into group lists for a given Instance, and they return shared empty lists
 * when nothing was defined.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.ElementContextCls;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.ElementUnitCls;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.ElementContextGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.ElementUnitGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.ContextGroupListImpl;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.UnitGroupListImpl;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 要素 <CODE>groups</CODE> の実装クラス。
 */
public final class ElementGroups extends AbstractElement
{
    /**
     * コンテキストグルーピング要素のリスト。
     */
    private List m_contextGroupList;

    /**
     * 単位グルーピング要素のリスト。
     */
    private List m_unitGroupList;

    /**
     * 要素 <CODE>contextCls</CODE> のオブジェクト。
     */
    private ElementContextCls m_contextCls;

    /**
     * 要素 <CODE>unitCls</CODE> のオブジェクト。
     */
    private ElementUnitCls m_unitCls;

    /**
     * <CODE>org.w3c.dom.Element</CODE> がこのクラスで処理可能かどうかを判定する。
     *
     * @param elem 判定対象の <CODE>org.w3c.dom.Element</CODE>
     * @return 処理可能な場合は <CODE>true</CODE>、そうでない場合は <CODE>false</CODE>。
     */
    public static boolean accept(Element elem)
    {
        // The match uses the DOM node name, which is the qualified name, so a prefixed element
        // such as x:groups is not accepted.
        return "groups".equals(elem.getNodeName());
    }

    /**
     * 要素 <CODE>groups</CODE> のオブジェクトを生成する。生成中にエラーが生じた場合は例外をスローする。
     *
     * @param doc 要素 <CODE>groups</CODE> を含む <CODE>org.w3c.dom.Document</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 初期化処理中にエラーが生じた場合。
     */
    public ElementGroups(Document doc) throws MappingProcessorException
    {
        // The document's root element is handed to the base class, so groups must be the root;
        // initialize rejects any other root name.
        super(doc.getDocumentElement());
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
        // A null element still yields an error, and an empty string stands in for its name in the
        // message.
        if (elem == null || !accept(elem)) {
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                    new String[]{elem != null ? elem.getNodeName() : ""});
        }
        // Both lists are created here because processChild appends to them and processChildren and
        // the getters read their sizes, so initialize must run before any child is read.
        m_contextGroupList = new ArrayList();
        m_unitGroupList = new ArrayList();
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
    protected void processChildren(Element elem) throws MappingProcessorException
    {
        super.processChildren(elem);

        // The check runs only in manual mode; with contextCls or unitCls both lists are empty and
        // there is nothing to compare.
        if (m_contextGroupList.size() > 0 || m_unitGroupList.size() > 0) {

            // One set is shared by both loops, so ids must be unique across contextGroup and
            // unitGroup together. For example, a contextGroup with id A followed by a unitGroup
            // with id A fails in the second loop and the error names unitGroup.
            Set set = new HashSet();

            int size = m_contextGroupList.size();
            for (int i = 0; i < size; i++) {

                String id = ((ElementContextGroup) m_contextGroupList.get(i)).getId();

                // Set.add returns false when the id is already present, and that is how a repeat
                // is detected.
                if (!set.add(id)) {

                    GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2005,
                            new String[]{"contextGroup", "id", id, "xs:ID"});
                }
            }

            size = m_unitGroupList.size();
            for (int i = 0; i < size; i++) {

                String id = ((ElementUnitGroup) m_unitGroupList.get(i)).getId();

                if (!set.add(id)) {

                    GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2005,
                            new String[]{"unitGroup", "id", id, "xs:ID"});
                }
            }
        }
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
     * 自身の子要素を読み取る。要素は正当な内容を持っていると判断して処理してよい。処理中にエラーが生じた場合は例外をスローする。
     * 各子要素に対する処理は <code>processChild</code> で行われる。
     *
     * @param elem 子要素を読み取る対象の <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 子要素の読み取り中にエラーが生じた場合。
     */
    protected void processChild(Element elem) throws MappingProcessorException
    {
        if (ElementContextGroup.accept(elem)) {

            // A manual group may not follow an automatic rule; together with the checks on
            // contextCls and unitCls this keeps the two modes exclusive.
            if (m_contextCls != null || m_unitCls != null) {

                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                        new String[]{elem.getNodeName()});
            }

            ElementContextGroup child = new ElementContextGroup(elem);

            m_contextGroupList.add(child);
        }
        else if (ElementUnitGroup.accept(elem)) {

            if (m_contextCls != null || m_unitCls != null) {

                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                        new String[]{elem.getNodeName()});
            }

            ElementUnitGroup child = new ElementUnitGroup(elem);

            m_unitGroupList.add(child);
        }
        else if (ElementContextCls.accept(elem)) {

            // contextCls is allowed once, only before any manual group and only before unitCls.
            if (m_contextGroupList.size() > 0 || m_unitGroupList.size() > 0 ||
                    m_contextCls != null || m_unitCls != null) {

                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                        new String[]{elem.getNodeName()});
            }

            m_contextCls = new ElementContextCls(elem);
        }
        else if (ElementUnitCls.accept(elem)) {

            // Unlike the contextCls branch this does not test m_contextCls, so the order
            // contextCls then unitCls is accepted, while unitCls then contextCls is rejected in
            // the branch above.
            if (m_contextGroupList.size() > 0 || m_unitGroupList.size() > 0 ||
                    m_unitCls != null) {

                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                        new String[]{elem.getNodeName()});
            }

            m_unitCls = new ElementUnitCls(elem);
        }
        else {

            // Any child other than the four known names is an error.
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
        // Manual groups take precedence, with one ContextGroup built per contextGroup element in
        // document order; since the modes are exclusive, m_contextCls is null whenever this list
        // is non-empty.
        if (m_contextGroupList.size() > 0) {

            ContextGroupListImpl groups = new ContextGroupListImpl();

            int size = m_contextGroupList.size();
            for (int i = 0; i < size; i++) {

                groups.add(((ElementContextGroup) m_contextGroupList.get(i)).getContextGroup(instance));
            }

            return groups;
        }

        // Automatic mode hands the whole job to the contextCls object.
        if (m_contextCls != null) {

            return m_contextCls.getContextGroups(instance);
        }

        // When neither mode defined context groups, the empty list constant inherited from the
        // base class is returned.
        return EMPTY_CONTEXT_GROUP_LIST;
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
        // Same precedence as getContextGroups: manual unitGroup elements first, then unitCls, then
        // the empty constant.
        if (m_unitGroupList.size() > 0) {

            UnitGroupListImpl groups = new UnitGroupListImpl();

            int size = m_unitGroupList.size();
            for (int i = 0; i < size; i++) {

                groups.add(((ElementUnitGroup) m_unitGroupList.get(i)).getUnitGroup(instance));
            }

            return groups;
        }

        if (m_unitCls != null) {

            return m_unitCls.getUnitGroups(instance);
        }

        return EMPTY_UNIT_GROUP_LIST;
    }
}
