/*
 * Reorders the top-level declarations of one XML schema as an undoable command. execute copies
 * every element, attribute, simple type, content type, group, attribute group, role type and
 * arcrole type declaration out of the schema twice: once into a backup kept for undo and once into
 * a working set. The working lists become arrays, are optionally sorted by name or URI, then
 * sorted by category, and are handed back to the schema through its add methods in the new order.
 * undo hands the backup to the same add routine in the captured order, and that routine empties
 * whichever holder it was given.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * スキーマ要素をソートするためのコマンドクラスです。
 */
public class SchemaElementsSortCommand
    implements
        Command
{

    protected Object m_source;
    /**
     * Model wrapping the schema being sorted; storeElements reads from its schema and
     * restoreElements writes back to it.
     */
    protected XMLSchemaModel m_model;
    /**
     * Backup of the declaration order taken at the start of execute and replayed by undo;
     * restoreElements clears it afterwards, so a second undo without another execute adds nothing.
     */
    private SchemaElements m_schemaElements = new SchemaElements();
    /**
     * When true, execute runs the name comparators before the category sorts; when false only the
     * category sorts run, so the captured order is kept within each category.
     */
    private boolean m_sortByName;

    /**
     * Registers the editor's resource bundle with MessageCreator when the class loads;
     * getDescription looks up its message keys through MessageCreator.
     */
    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * 指定されたパラメータからコマンドオブジェクトを生成します。
     * 
     * @param source コマンドオブジェクトの送信元オブジェクト
     * @param model XML スキーマを含んだモデルクラス
     * @param sortByName テキスト順にソートする場合は true, ローカル要素の定義順にソートする場合は false。
     */
    public SchemaElementsSortCommand(Object source, XMLSchemaModel model,
            boolean sortByName)
    {
        m_source = source;
        // Wraps the schema of the passed model in a new XMLSchemaModel, so getModel returns this
        // wrapper rather than the caller's object; a null model throws NullPointerException here.
        m_model = new XMLSchemaModel(model.getXMLSchema());
        m_sortByName = sortByName;
    }

    public Object getSource()
    {
        return m_source;
    }

    public ModelEventType getExecuteEventType()
    {
        // Execute and undo report the same sorted event, since both hand the schema its
        // declarations in a chosen order.
        return XMLSchemaModel.XML_SCHEMA_ELEMENTS_SORTED;
    }

    public ModelEventType getUndoEventType()
    {
        return XMLSchemaModel.XML_SCHEMA_ELEMENTS_SORTED;
    }

    public Model getModel()
    {
        return m_model;
    }

    /**
     * Must run before undo, because this is where m_schemaElements is filled with the order that
     * undo replays.
     */
    public void execute() throws CommandExecutionException
    {
        // Backup
        this.storeElements(m_schemaElements);

        // A separate working copy is needed because the backup has to keep the original order
        // while the arrays built from this one are sorted.
        SchemaElements members    = new SchemaElements();
        this.storeElements(members);

        // 各スキーマ要素の配列を生成
        Object[] elemDeclArray     = members.m_elemDeclList    .toArray();
        Object[] attrDeclArray     = members.m_attrDeclList    .toArray();
        Object[] simpleTypeArray   = members.m_simpleTypeList  .toArray();
        Object[] conTypeArray      = members.m_conTypeList     .toArray();
        Object[] groupArray        = members.m_groupList       .toArray();
        Object[] attrGroupArray    = members.m_attrGroupList   .toArray();
        Object[] roleTypeArray     = members.m_roleTypeList    .toArray();
        Object[] arcroleTypeArray  = members.m_arcroleTypeList .toArray();

        // まずテキスト順にソート
        if (m_sortByName)
        {
            // String.compareTo orders by UTF-16 code unit, so it is case-sensitive: a declaration
            // named Zeta sorts before one named alpha because 'Z' is below 'a'.
            Arrays.sort(elemDeclArray,    new ElementDeclNameComparator());
            Arrays.sort(attrDeclArray,    new AttrDeclNameComparator());
            Arrays.sort(simpleTypeArray,  new SimpleTypeNameComparator());
            Arrays.sort(conTypeArray,     new ContentTypeNameComparator());
            Arrays.sort(groupArray,       new GroupDeclNameComparator());
            Arrays.sort(attrGroupArray,   new AttrGroupDeclNameComparator());
            Arrays.sort(roleTypeArray,    new RoleTypeNameComparator());
            Arrays.sort(arcroleTypeArray, new ArcroleTypeNameComparator());
        }

        // 種別・カテゴリー順にソート
        Arrays.sort(elemDeclArray, new ElementDeclCategoryComparator());
        // Arrays.sort on an object array is a stable merge sort, so these category sorts keep the
        // name order, or the captured order, inside each category; for items b and a and a tuple
        // c, the name sort gives a, b, c and the category sort leaves a, b ahead of c.
        Arrays.sort(conTypeArray,  new ContentTypeCategoryComparator());

        // ソートした要素の順に、スキーマ要素に追加
        members.clear();
        // The sorted arrays replace the working contents; Arrays.asList gives a list view over
        // each array and addAll copies its entries into the holder's list.
        members.m_elemDeclList     .addAll(Arrays.asList(elemDeclArray));
        members.m_attrDeclList     .addAll(Arrays.asList(attrDeclArray));
        members.m_simpleTypeList   .addAll(Arrays.asList(simpleTypeArray));
        members.m_conTypeList      .addAll(Arrays.asList(conTypeArray));
        members.m_groupList        .addAll(Arrays.asList(groupArray));
        members.m_attrGroupList    .addAll(Arrays.asList(attrGroupArray));
        members.m_roleTypeList     .addAll(Arrays.asList(roleTypeArray));
        members.m_arcroleTypeList  .addAll(Arrays.asList(arcroleTypeArray));

        // Passes the sorted lists to the schema's add methods and then clears members.
        this.restoreElements(members);
    }

    public void undo() throws CommandExecutionException
    {
        // Replays the backup in captured order and empties it, so each execute supports one undo.
        this.restoreElements(m_schemaElements);
    }

    public String getDescription()
    {
        // Chooses between two message keys depending on whether the name sort ran.
        return m_sortByName
            ? MessageCreator.createMessage("taxeditor.command.sortSchemaElementsByName")
            : MessageCreator.createMessage("taxeditor.command.sortSchemaElements");
    }

    /**
     * 指定された XML スキーマのローカルスキーマ要素を 
     * SchemaElements オブジェクトにバックアップします。
     *  
     * @param members スキーマ要素を受け取るオブジェクト
     */
    private void storeElements(SchemaElements members)
    {
        // Copies each declaration list of the schema by index into the matching list of members,
        // appending to whatever members already holds; the schema's own lists are only read.
        XMLSchema xmlSchema = m_model.getXMLSchema();
       
        ElementDeclList elemDeclList;
        elemDeclList = xmlSchema.getElementDecls();
        for (int i = 0, count = elemDeclList.size(); i < count; i++)
        {
            members.m_elemDeclList.add(elemDeclList.get(i));
        }
        
        AttrDeclList attrDeclList;
        attrDeclList = xmlSchema.getAttrDecls();
        for (int i = 0, count = attrDeclList.size(); i < count; i++)
        {
            members.m_attrDeclList.add(attrDeclList.get(i));
        }
        
        SimpleTypeList simpleTypeList = xmlSchema.getSimpleTypes();
        for (int i = 0, count = simpleTypeList.size(); i < count; i++)
        {
            members.m_simpleTypeList.add(simpleTypeList.get(i));
        }
        
        ContentTypeList contentTypeList = xmlSchema.getContentTypes();
        for (int i = 0, count = contentTypeList.size(); i < count; i++)
        {
            members.m_conTypeList.add(contentTypeList.get(i));
        }
        
        GroupDeclList groupDeclList = xmlSchema.getGroupDecls();
        for (int i = 0, count = groupDeclList.size(); i < count; i++)
        {
            members.m_groupList.add(groupDeclList.get(i));
        }
        
        AttrGroupDeclList attrGroupDeclList = xmlSchema.getAttrGroupDecls();
        for (int i = 0, count = attrGroupDeclList.size(); i < count; i++)
        {
            members.m_attrGroupList.add(attrGroupDeclList.get(i));
        }
        
        RoleTypeList roleTypeList = xmlSchema.getRoleTypes();
        for (int i = 0, count = roleTypeList.size(); i < count; i++)
        {
            members.m_roleTypeList.add(roleTypeList.get(i));
        }
        
        ArcroleTypeList arcroleTypeList = xmlSchema.getArcroleTypes();
        for (int i = 0, count = arcroleTypeList.size(); i < count; i++)
        {
            members.m_arcroleTypeList.add(arcroleTypeList.get(i));
        }
    }

    /**
     * Restore the stored elements to the selected scheme.
     *  
     * @param members スキーマ要素を保持しているオブジェクト
     */
    private void restoreElements(SchemaElements members)
    {
        // Passes every stored object, kind by kind and in list order, to the schema's matching add
        // method after casting it to that declaration type; an object of another type in a list
        // throws ClassCastException.
        XMLSchema xmlSchema = m_model.getXMLSchema();

        int count;

        count = members.m_elemDeclList.size();
        for (int i = 0; i < count; i++)
        {
            xmlSchema.addElementDecl(
                (ElementDecl)members.m_elemDeclList.get(i));
        }

        count = members.m_attrDeclList.size();
        for (int i = 0; i < count; i++)
        {
            xmlSchema.addAttrDecl(
                (AttrDecl)members.m_attrDeclList.get(i));
        }

        count = members.m_simpleTypeList.size();
        for (int i = 0; i < count; i++)
        {
            xmlSchema.addSimpleType(
                (SimpleType)members.m_simpleTypeList.get(i));
        }

        count = members.m_conTypeList.size();
        for (int i = 0; i < count; i++)
        {
            xmlSchema.addContentType(
                (ContentType)members.m_conTypeList.get(i));
        }

        count = members.m_groupList.size();
        for (int i = 0; i < count; i++)
        {
            xmlSchema.addGroupDecl(
                (GroupDecl)members.m_groupList.get(i));
        }

        count = members.m_attrGroupList.size();
        for (int i = 0; i < count; i++)
        {
            xmlSchema.addAttrGroupDecl(
                (AttrGroupDecl)members.m_attrGroupList.get(i));
        }

        count = members.m_roleTypeList.size();
        for (int i = 0; i < count; i++)
        {
            xmlSchema.addRoleType(
                (RoleType)members.m_roleTypeList.get(i));
        }

        count = members.m_arcroleTypeList.size();
        for (int i = 0; i < count; i++)
        {
            xmlSchema.addArcroleType(
                (ArcroleType)members.m_arcroleTypeList.get(i));
        }

        // The holder is emptied only after all its contents have been handed to the schema.
        members.clear();
    }
    /**
     * スキーマ要素の情報を保持するクラスです。
     */
    private class SchemaElements
    {
        /**
         * Raw lists, one per declaration kind, filled by storeElements and read by
         * restoreElements; the fields are final, so clear empties them rather than replacing them.
         */
        public final List m_elemDeclList;
        public final List m_attrDeclList;
        public final List m_simpleTypeList;
        public final List m_conTypeList;
        public final List m_groupList;
        public final List m_attrGroupList;
        public final List m_roleTypeList;
        public final List m_arcroleTypeList;

        public SchemaElements()
        {
            m_elemDeclList    = new ArrayList();
            m_attrDeclList    = new ArrayList();
            m_simpleTypeList  = new ArrayList();
            m_conTypeList     = new ArrayList();
            m_groupList       = new ArrayList();
            m_attrGroupList   = new ArrayList();
            m_roleTypeList    = new ArrayList();
            m_arcroleTypeList = new ArrayList();
        }
        public void clear()
        {
            m_elemDeclList    .clear();
            m_attrDeclList    .clear();
            m_simpleTypeList  .clear();
            m_conTypeList     .clear();
            m_groupList       .clear();
            m_attrGroupList   .clear();
            m_roleTypeList    .clear();
            m_arcroleTypeList .clear();
        }
    }
    /**
     *  <code>ElementDecl</code> のローカル名をキーにしたテキスト順の比較を行うクラスです。
     */
    private class ElementDeclNameComparator
        implements
            Comparator
    {
        /**
         * A null name is replaced by an empty string, so unnamed declarations sort ahead of every
         * named one instead of causing a NullPointerException.
         */
        public int compare(Object c1, Object c2)
        {
            String name1, name2;

            name1 = ((ElementDecl)c1).getName();
            name2 = ((ElementDecl)c2).getName();

            name1 = name1 == null ? "" : name1;
            name2 = name2 == null ? "" : name2;

            return name1.compareTo(name2);
        }
    }
    /**
     * <code>AttrDecl</code> のローカル名をキーにしたテキスト順の比較を行うクラスです。
     */
    private class AttrDeclNameComparator
        implements
            Comparator
    {
        /**
         * Same null handling as the element comparator: a null attribute name sorts first.
         */
        public int compare(Object c1, Object c2)
        {
            String name1, name2;

            name1 = ((AttrDecl)c1).getName();
            name2 = ((AttrDecl)c2).getName();

            name1 = name1 == null ? "" : name1;
            name2 = name2 == null ? "" : name2;

            return name1.compareTo(name2);
        }
    }
    /**
     * <code>SimpleType</code> のローカル名をキーにしたテキスト順の比較を行うクラスです。
     */
    private class SimpleTypeNameComparator
        implements
            Comparator
    {
        public int compare(Object c1, Object c2)
        {
            String name1, name2;

            name1 = ((SimpleType)c1).getName();
            name2 = ((SimpleType)c2).getName();

            name1 = name1 == null ? "" : name1;
            name2 = name2 == null ? "" : name2;

            return name1.compareTo(name2);
        }
    }
    /**
     * <code>ContentType</code> のローカル名をキーにしたテキスト順の比較を行うクラスです。
     */
    private class ContentTypeNameComparator
        implements
            Comparator
    {
        public int compare(Object c1, Object c2)
        {
            String name1, name2;

            name1 = ((ContentType)c1).getName();
            name2 = ((ContentType)c2).getName();

            name1 = name1 == null ? "" : name1;
            name2 = name2 == null ? "" : name2;

            return name1.compareTo(name2);
        }
    }
    /**
     * <code>GroupDecl</code> のローカル名をキーにしたテキスト順の比較を行うクラスです。
     */
    private class GroupDeclNameComparator
        implements
            Comparator
    {
        public int compare(Object c1, Object c2)
        {
            String name1, name2;

            name1 = ((GroupDecl)c1).getName();
            name2 = ((GroupDecl)c2).getName();

            name1 = name1 == null ? "" : name1;
            name2 = name2 == null ? "" : name2;

            return name1.compareTo(name2);
        }
    }
    /**
     * <code>AttrGroupDecl</code> のローカル名をキーにしたテキスト順の比較を行うクラスです。
     */
    private class AttrGroupDeclNameComparator
        implements
            Comparator
    {
        public int compare(Object c1, Object c2)
        {
            String name1, name2;

            name1 = ((AttrGroupDecl)c1).getName();
            name2 = ((AttrGroupDecl)c2).getName();

            name1 = name1 == null ? "" : name1;
            name2 = name2 == null ? "" : name2;

            return name1.compareTo(name2);
        }
    }
    /**
     * <code>RoleType</code> のロール URI をキーにしたテキスト順の比較を行うクラスです。
     */
    private class RoleTypeNameComparator
        implements
            Comparator
    {
        /**
         * Keys on the role URI rather than a name; a null URI is treated as empty and sorts first.
         */
        public int compare(Object c1, Object c2)
        {
            String name1, name2;

            name1 = ((RoleType)c1).getRoleURI();
            name2 = ((RoleType)c2).getRoleURI();

            name1 = name1 == null ? "" : name1;
            name2 = name2 == null ? "" : name2;

            return name1.compareTo(name2);
        }
    }
    /**
     * <code>ArcroleType</code> のアークロール URI をキーにしたテキスト順の比較を行うクラスです。
     */
    private class ArcroleTypeNameComparator
        implements
            Comparator
    {
        /**
         * Keys on the arcrole URI; a null URI is treated as empty and sorts first.
         */
        public int compare(Object c1, Object c2)
        {
            String name1, name2;

            name1 = ((ArcroleType)c1).getArcroleURI();
            name2 = ((ArcroleType)c2).getArcroleURI();

            name1 = name1 == null ? "" : name1;
            name2 = name2 == null ? "" : name2;

            return name1.compareTo(name2);
        }
    }
    /**
     * <code>ElementDecl</code> の種別を使った比較を行います。
     * 
     * <p>ソートの順番は item、tuple、part、それ以外の順になります。</p> 
     */
    private class ElementDeclCategoryComparator
        implements
            Comparator
    {
        /**
         * Ranks item before tuple before part before anything else, returning -1, 0 or 1 from the
         * first flag that matches on each side; an element for which several flags hold is ranked
         * by the earliest of item, tuple, part. Example: a tuple against a part returns -1, and a
         * part against a tuple returns 1.
         */
        public int compare(Object o1, Object o2)
        {
            ElementDecl  e1, e2;

            e1 = (ElementDecl)o1;
            e2 = (ElementDecl)o2;

            if (e1.isItemDecl())
            {
                // item
                return e2.isItemDecl() ? 0 : -1;
            }
            if (e1.isTupleDecl())
            {
                // tuple
                return e2.isItemDecl()
                    ? 1
                    : (e2.isTupleDecl() ? 0 : -1);
            }
            if (e1.isPartDecl())
            {
                // part
                return e2.isItemDecl() || e2.isTupleDecl()
                    ? 1
                    : (e2.isPartDecl() ? 0 : -1);
            }
            // その他
            return e2.isItemDecl() || e2.isTupleDecl() || e2.isPartDecl()
                ? 1
                : 0;
        }
    }
    /**
     * <code>ContentType</code> インスタンスのコンテントタイプの比較を行います。
     * 
     * <p>コンテントタイプが 1 のものを先頭に並べ、それ以外は等しいものとして扱います。</p> 
     */
    private class ContentTypeCategoryComparator
        implements
            Comparator
    {
        /**
         * Only CONTENT_TYPE_SIMPLE is singled out: simple content types move ahead of all others,
         * and every other pair compares equal, so the stable sort keeps their existing order.
         */
        public int compare(Object o1, Object o2)
        {
            ContentType  c1, c2;

            c1 = (ContentType)o1;
            c2 = (ContentType)o2;

            if (c1.getContentType() == ContentType.CONTENT_TYPE_SIMPLE)
            {
                return c2.getContentType() == ContentType.CONTENT_TYPE_SIMPLE ? 0 : -1;
            }
            return c2.getContentType() == ContentType.CONTENT_TYPE_SIMPLE ? 1 : 0;
        }
    }
}
