/*
 * Groups an Instance's contexts using a comparator rule selected by the name attribute, with an
 * optional range passed to that comparator. getContextGroups gets a cached comparator, initializes
 * it with the instance, and feeds every non-Instant context and then every Instant context into
 * embedContext; the comparator is disposed even if that fails. embedContext adds each context to
 * every group whose first member compares equal, or starts a new group, and when a range is set it
 * checks that the comparison agrees with every member. The comparator class is found by reflection
 * from the rule name, and if it cannot be created the result is an empty group list.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * 要素 <CODE>contextId</CODE> の実装クラス。
 */
public final class ElementContextId extends ChildElementCC
{
    /**
     * グルーピングのルールを示す識別子。
     */
    private String m_name;

    /**
     * グルーピングの範囲を示す範囲名。 <CODE>null</CODE> の場合もある。
     */
    private String m_range;

    /**
     * グルーピングのルールを示す識別子 <CODE>m_name</CODE> と対応する <CODE>ContextComparator</CODE> を格納するマップ。
     */
    private Map m_nameToComparatorMap = new HashMap();

    /**
     * <CODE>org.w3c.dom.Element</CODE> がこのクラスで処理可能かどうかを判定する。
     *
     * @param elem 判定対象の <CODE>org.w3c.dom.Element</CODE>
     * @return 処理可能な場合は <CODE>true</CODE>、そうでない場合は <CODE>false</CODE>。
     */
    public static boolean accept(Element elem)
    {
        return "contextId".equals(elem.getNodeName());
    }

    /**
     * <CODE>org.w3c.dom.Element</CODE> から生成する。生成中にエラーが生じた場合は例外をスローする。
     *
     * @param elem <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 初期化処理中にエラーが生じた場合。
     */
    public ElementContextId(Element elem) throws MappingProcessorException
    {
        super(elem);
    }

    /**
     * グルーピングのルールを示す識別子を返す。
     *
     * @return グルーピングのルールを示す識別子
     */
    public String getName()
    {
        return m_name;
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
        // Only name and range are passed as permitted attributes.
        checkAttributes(elem, new String[]{"name", "range"});

        String name = elem.getAttribute("name");
        // For a missing attribute, DOM getAttribute returns an empty string, so range may be empty
        // as well as null, and embedContext treats both as no range.
        String range = elem.getAttribute("range");

        // name is required; it is reported as missing when absent or empty.
        if (name == null || name.length() == 0) {

            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2003,
                    new String[]{elem.getNodeName(), "name"});
        }

        // name must be one of the known rule names; this is what later selects the comparator
        // class.
        if (!CONTEXT_ID_NAME_SET.contains(name)) {

            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2006,
                    new String[]{elem.getNodeName(), "name", name});
        }

        m_name = name;
        m_range = range;
    }

    /**
     * 自身の子要素を読み取る。要素は正当な内容を持っていると判断して処理してよい。処理中にエラーが生じた場合は例外をスローする。
     * <P>
     * 子要素を持たないのでエラーをスローする。
     * </p>
     *
     * @param elem 子要素を読み取る対象の <CODE>org.w3c.dom.Element</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException 不正な子要素があった場合。
     */
    protected void processChild(Element elem) throws MappingProcessorException
    {
        GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x2002,
                new String[]{elem.getNodeName()});
    }

    /**
     * インスタンスからコンテキストグループのリストを構築して返す。
     * エラーが生じた場合は例外をスローする。
     * グルーピングルールに対応する <CODE>ContextComparator</CODE> の生成に失敗した場合は空のリストを返す。
     *
     * @param instance <CODE>Instance</CODE>
     * @return <CODE>ContextGroupList</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException コンテキストグループのリストを構築中にエラーが生じた場合。
     */
    public com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList getContextGroups(Instance instance) throws MappingProcessorException
    {
        // A null comparator means reflective creation failed, and then the empty list below is
        // returned.
        ContextComparator comparator = getComparator(m_name, m_range);

        if (comparator != null) {

            List list = new ArrayList();

            ContextList contexts = instance.getContexts();

            // The comparator is initialized against this instance before any comparison, and it is
            // paired with dispose in the finally block.
            comparator.initialize(instance);

            try {

                int count = contexts.size();
                for (int i = 0; i < count; i++) {

                    Context context = contexts.get(i);

                    // Contexts whose period is not Instant go first, so they seed groups before
                    // any Instant context is compared. For example, contexts [I1, D1, I2] are fed
                    // as D1, I1, I2.
                    if (!(context.getPeriod() instanceof Instant)) {

                        embedContext(context, list, comparator);
                    }
                }

                count = contexts.size();
                for (int i = 0; i < count; i++) {

                    Context context = contexts.get(i);

                    // A second pass adds the Instant contexts, which are compared against groups
                    // that may already start with a non-Instant context.
                    if (context.getPeriod() instanceof Instant) {

                        embedContext(context, list, comparator);
                    }
                }
            }
            finally {

                // dispose runs even when embedContext throws an ambiguity error.
                comparator.dispose();
            }

            // Groups keep the order in which they were created, and members keep insertion order
            // because each group is a LinkedHashSet.
            Set[] group = new Set[list.size()];
            list.toArray(group);

            return GDUtils.toContextGroupList(group);
        }


        // Reached only when the comparator could not be created.
        return EMPTY_CONTEXT_GROUP_LIST;
    }

    /**
     * <CODE>groups</CODE> の各グループの先頭の要素が <CODE>context</CODE> に等しい場合、そのグループに <CODE>context</CODE> を追加する。
     * どのグループにも等しくない場合は <CODE>context</CODE> を含む新たなグループを <CODE>groups</CODE> に追加する。<br>
     * <CODE>range</CODE> が指定されている場合は、グループ内の各 <CODE>Context</CODE> と <CODE>context</CODE> との比較結果が一致しないと例外が生じる。
     *
     * @param context 追加する <CODE>Context</CODE>
     * @param groups コンテキストのグループのリスト。各グループは <CODE>Set</CODE> に対応する。
     * @param comparator 比較に用いる <CODE>ContextComparator</CODE>
     * @throws com.belnonex.xml.xbrl.dm.MappingProcessorException コンテキストのグルーピングのルールが曖昧な場合
     */
    private void embedContext(Context context, List groups, ContextComparator comparator) throws MappingProcessorException
    {
        boolean is_equal = false;

        int size = groups.size();
        // size is read before the loop, so a group appended at the end of this call is never
        // compared with the same context.
        for (int i = 0; i < size; i++) {

            Set group = (Set) groups.get(i);

            Iterator iterator = group.iterator();

            // Groups are never empty and keep insertion order, so the first element is the context
            // that founded the group and serves as its base.
            Context base_member = (Context) iterator.next();

            boolean result = comparator.equals(context, (Context) base_member);

            // With a range, every other member must give the same answer as the base; without one,
            // only the base is compared.
            if (m_range != null && m_range.length() > 0) {

                while (iterator.hasNext()) {

                    Context member = (Context) iterator.next();

                    // For example, for group {A, B} and context C, equals(C, A) true and equals(C,
                    // B) false throws, naming B's id.
                    if (result != comparator.equals(context, (Context) member)) {

                        GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(0x3001,
                                new String[]{"contextId", m_range, member.getId()});
                    }
                }
            }

            // There is no break, so a context matching several groups' bases joins all of them.
            if (result) {

                group.add(context);

                is_equal = true;
            }
        }

        // A context matching no base starts its own group and becomes that group's base.
        if (!is_equal) {

            Set group = new LinkedHashSet();

            group.add(context);

            groups.add(group);
        }
    }

    /**
     * 指定された識別子 <CODE>name</CODE> と属性 <CODE>range</CODE> で生成される <CODE>ContextComparator</CODE> を取得する。
     * 指定された識別子に対する <CODE>ContextComparator</CODE> が生成されていない場合は、新たに生成する。
     *
     * @param name グルーピングのルールを示す識別子
     * @param range グルーピングの範囲を示す範囲名。 <CODE>null</CODE> の場合もある。
     * @return <CODE>ContextComparator</CODE>。生成に失敗した場合は <CODE>null</CODE>。
     */
    private ContextComparator getComparator(String name, String range)
    {
        // The cache key is the name alone; range is not part of it, and because both fields are
        // fixed per instance the map holds at most one entry.
        String key = name;

        ContextComparator result = (ContextComparator) m_nameToComparatorMap.get(key);

        if (result == null) {

            result = getComparator_int(name, range);

            // A failed creation stores null, which the next lookup treats as a miss, so creation
            // is tried again on each call.
            m_nameToComparatorMap.put(key, result);
        }

        return result;
    }

    /**
     * 指定された識別子 <CODE>name</CODE> と属性 <CODE>range</CODE> で生成される <CODE>ContextComparator</CODE> を生成する。
     *
     * @param name グルーピングのルールを示す識別子
     * @param range グルーピングの範囲を示す範囲名。 <CODE>null</CODE> の場合もある。
     * @return <CODE>ContextComparator</CODE>。生成に失敗した場合は <CODE>null</CODE>。
     */
    private ContextComparator getComparator_int(String name, String range)
    {
        try {

            // For example, the name Foo gives
            // com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator.ComparatorFoo.
            String class_name = getClass().getPackage().getName() + ".comparator.Comparator" + name;

            Class[] parameterTypes = new Class[] {String.class};

            // The class must have a public constructor taking one String.
            Constructor contructor = Class.forName(class_name).getConstructor(parameterTypes);

            Object[] args = new Object[] {range};

            // range is passed unchanged and may be null or empty; a loaded class that is not a
            // ContextComparator fails the cast and is caught below.
            ContextComparator result = (ContextComparator) contructor.newInstance(args);

            return result;
        }
        catch (Exception e) {}

        // Any exception during lookup, construction or cast ends here, and the caller treats null
        // as producing no groups.
        return null;
    }
}
