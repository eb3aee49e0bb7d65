/*
 * Supplies a diff-table column that shows, for each row, numbered ids and display values of the
 * user elements on both sides, and logs bookkeeping about those elements to standard output.
 * setElementDeclMap resets all state, then walks the first and then the second instance, giving
 * each user element an id in list order, printing one line per element and adding it to a pending
 * set. Each later getStringValue_sub call builds the row text from the same id map and removes the
 * row's elements from the pending set. It then prints what is still pending, plus any element
 * shown more than once. Ids are assigned lazily, so rows rendered before setElementDeclMap would
 * be numbered in row order instead.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.proc.DiffInfoUtils;
import com.belnonex.xml.xbrl.integratedview.diff.proc.ElementDeclMap;
import com.belnonex.xml.xbrl.integratedview.diff.proc.ElementDeclMapImpl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Object Id列。
 */
public class ObjectIdDiffColumn extends SingleDiffColumnBase implements DebugColumn
{
    //------------------------------------------------------------
    // Implement DiffColumn
    //------------------------------------------------------------

    public String getName_sub()
    {
        return "Object (debug)";
    }

    //------------------------------------------------------------
    // SingleDiffColumn
    //------------------------------------------------------------

    protected String getStringValue_sub(ValueHandlerManager valueHandlerManager, InstanceSheetValue rowValue)
    {
        // Stays null when the row has neither element, so such rows give null rather than text.
        String strValue = null;

        // Both sides are read whatever the row's side, since this debug column shows the pair.
        UserElement userElement1 = getUserElement(rowValue, true);
        UserElement userElement2 = getUserElement(rowValue, false);
        // Example: only the first side present gives "#3 <-> (none)", a blank line, then "<value>
        // <-> (none)".
        if(userElement1 != null || userElement2 != null) {
            // UserElementのObjectId文字列
            String str1 = userElement1 != null ? getObjectId(userElement1) : "(none)";
            String str2 = userElement2 != null ? getObjectId(userElement2) : "(none)";
            // 値
            String val1 = userElement1 != null ? getValue(userElement1) : "(none)";
            String val2 = userElement2 != null ? getValue(userElement2) : "(none)";
            // The "(none)" marker also passes through the display conversion, so how it finally
            // appears depends on DiffInfoUtils.
            String valStr1 = getValueString(val1);
            String valStr2 = getValueString(val2);
            // strValue
            strValue = str1 + " <-> " + str2 + "\n\n" + valStr1 + " <-> " + valStr2;
            // 処理済みObjectの登録
            unregistObj(userElement1);
            // unregistObj ignores null, so a one-sided row removes only the present element. A
            // two-sided row prints the pending list twice, once for each side.
            unregistObj(userElement2);
        }

        return strValue;
    }

    private String getValueString(String val) {
        // The raw value is first converted for display and only then formatted into the string.
        return DiffInfoUtils.getValueString(DiffInfoUtils.getValueForDisplay(val));
    }

    //------------------------------------------------------------
    // Debug
    //------------------------------------------------------------

    private Map m_objToIdMap = new HashMap();
    /**
     * Insertion order is kept, so the pending list prints first-instance elements before
     * second-instance ones.
     */
    private Set m_objSet = new LinkedHashSet();
    /**
     * Maps an element to how many times it has been unregistered. A count above 1 means it was
     * shown in more than one row, or on both sides of one row.
     */
    private Map m_dupObjMap = new HashMap();
    /**
     * Ids start at #1 and only grow until clear(). Identity is decided by map key equality.
     */
    private int m_count = 1;

    /**
     * Restarting at 1 means a new declaration map renumbers from #1.
     */
    private void clear()
    {
        m_count = 1;
        m_objToIdMap.clear();
        m_objSet.clear();
        m_dupObjMap.clear();
    }

    /**
     * Numbers lazily. An element never registered still gets the next free id on first use.
     */
    private String getObjectId(UserElement userElement)
    {
        String objId = (String)m_objToIdMap.get(userElement);
        if(objId == null) {
            // Post-increment: with m_count at 1 this yields "#1" and leaves 2 for the next
            // element.
            objId = "#" + m_count++;
            m_objToIdMap.put(userElement, objId);
        }
        return objId;
    }

    private String getValue(UserElement userElement)
    {
        String strValue = null;

        // Any user element that is not an Item is shown as "(Tuple)".
        if(userElement instanceof Item) {
            strValue = ((Item)userElement).getSpecifiedValue();
        } else {
            strValue = "(Tuple)";
        }

        return strValue;
    }

    public void setElementDeclMap(ElementDeclMap map)
    {
        // The superclass is updated before the local state is rebuilt.
        super.setElementDeclMap(map);

        // 全ObjectIdの登録
        clear();
        // The map must be an ElementDeclMapImpl; any other implementation fails the cast.
        ElementDeclMapImpl mapImpl = (ElementDeclMapImpl)map;
        InstanceDiffInfo instanceDiffInfo = mapImpl.getInstanceDiffInfo();
        Instance inst1 = instanceDiffInfo.getFirstInstance();
        Instance inst2 = instanceDiffInfo.getSecondInstance();
        // The first instance is numbered first. For example, three user elements there get #1 to
        // #3, and the second instance starts at #4.
        registObjs(inst1);
        registObjs(inst2);
    }

    private void registObjs(Instance inst)
    {
        // Header line for the instance, printed before its elements.
        System.out.println("[" + URIUtils.getUnescapedSystemId(inst.getSystemId()) + "]");

        // TaxonomyのRelationLink調査のために
        TaxonomySet tset = inst.getTaxonomySet();

        // A null filter returns every descendant plus the instance itself. Only user elements
        // among them are registered.
        InstanceElementList list = inst.getDescendantsAndSelf((InstanceElementFilter)null);
        int num = list.size();
        for(int i = 0; i < num; i++) {
            InstanceElement instanceElement = list.get(i);
            if(instanceElement instanceof UserElement) {
                UserElement userElement = (UserElement)instanceElement;
                // ObjectId
                String objId = getObjectId(userElement);
                String val = getValue(userElement);
                // Element名
                String elemName = userElement.getName();
                // ラベル
                String labelStr = null;
                // The label is appended only when a standard label exists; otherwise the bare
                // element name is shown.
                Label l = userElement.getElementDecl().getStandardLabel(null);
                if(l != null) {
                    labelStr = l.getLabelElementsAsString();
                }
                // Context
                String contextId = userElement instanceof Item ? ((Item)userElement).getContext().getId() : "-";
                // Unit
                String unitId = userElement instanceof NumericItem ? ((NumericItem)userElement).getUnit().getId() : "-";

                // 表示
                String name = labelStr != null ? (elemName + "(" + labelStr + ")") : elemName;
                // Each flag is appended with a leading space, so several flags can stack on one
                // line.
                String flg = "";
                // [nil]
                if(userElement.isNil()) {
                    flg += " " + "(nil)";
                }
                // プレゼンリンクに無い
                if(tset.getRelationLinkByAnchor((short)1, userElement.getElementDecl()) == null) {
                    flg += " " + "(\u30d7\u30ec\u30bc\u30f3\u30ea\u30f3\u30af\u306b\u7121\u3044)";
                }
                // 定義リンクに無い
                if(tset.getRelationLinkByAnchor((short)3, userElement.getElementDecl()) == null) {
                    flg += " " + "(\u5b9a\u7fa9\u30ea\u30f3\u30af\u306b\u7121\u3044)";
                }
                // For example, "#4: 100 [name(label), c1, u1]" followed by any flags.
                System.out.println(objId + ": " + val + " [" + name + ", " + contextId + ", " + unitId + "]" + flg);
                // 未処理のObjectIdとして登録
                m_objSet.add(userElement);
            }
        }
    }

    private void unregistObj(UserElement userElement)
    {
        // Null sides are skipped entirely, so nothing is printed for them.
        if(userElement != null) {
            // 未処理のObjectから除外
            m_objSet.remove(userElement);

            // 未処理のObjectIdを表示
            Iterator iter = m_objSet.iterator();
            // After each removal, all still-pending ids are printed.
            System.out.print("\u672a\u51e6\u7406: ");
            while(iter.hasNext()) {
                UserElement u = (UserElement)iter.next();
                // Pending elements already received ids during registration, so this only looks
                // them up.
                String objId = getObjectId(u);
                System.out.print(objId + ", ");
            }
            // Ends the pending line, which keeps a trailing ", " after the last id.
            System.out.println();

            // 処理済のObjectIdをマーク
            Object seenCount = m_dupObjMap.get(userElement);
            if(seenCount == null) {
                // The first removal stores 1 silently. A second stores 2 and prints the duplicate
                // line with "(2)".
                m_dupObjMap.put(userElement, new Integer(1));
            } else {
                int num = ((Integer)seenCount).intValue() + 1;
                m_dupObjMap.put(userElement, new Integer(num));

                // ObjectIdの重複を表示
                String objId = getObjectId(userElement);
                System.out.println("\u91cd\u8907: " + objId + " (" + num + ")");
            }
        }
    }
}
