/*
 * Reorders the top-level declarations of one XML schema as an undoable command. execute copies the
 * schema's eight declaration lists into originalElements and then into a second working set. It
 * optionally sorts each working list by name or URI, then stably sorts element declarations and
 * content types by category, and writes all eight lists back through the schema's add methods.
 * undo writes the snapshot back the same way. Both paths go through applyElements, which empties
 * the lists it is given, so undo uses up the snapshot and the next execute refills it.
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

public class SchemaElementsSortCommand implements Command {
    protected Object m_source;
    protected XMLSchemaModel m_model;

    /**
     * Declarations in schema order as they stood before execute; filled by execute, written back
     * and emptied by undo.
     */
    private SchemaElements originalElements = new SchemaElements();
    /**
     * When true, every list is first sorted by name or URI; when false only the two category sorts
     * run, so everything else keeps its current order.
     */
    private boolean sortByName;

    static {
        // Registers the editor's resource bundle when the class loads, so the message keys used in
        // getDescription can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public SchemaElementsSortCommand(Object source, XMLSchemaModel model,
                                     boolean sortByName) {
        m_source = source;
        // A new model is built around the same XMLSchema, so collectElements and applyElements
        // read and write that schema instance.
        m_model = new XMLSchemaModel(model.getXMLSchema());
        this.sortByName = sortByName;
    }

    public Object getSource() {
        return m_source;
    }

    public ModelEventType getExecuteEventType() {
        return XMLSchemaModel.XML_SCHEMA_ELEMENTS_SORTED;
    }

    public ModelEventType getUndoEventType() {
        return XMLSchemaModel.XML_SCHEMA_ELEMENTS_SORTED;
    }

    public Model getModel() {
        return m_model;
    }

    public void execute() throws CommandExecutionException {
        // Snapshot taken before anything changes; it is what undo restores.
        collectElements(originalElements);

        // A second, separate copy is collected so that sorting never reorders the snapshot lists.
        SchemaElements sortedElements = new SchemaElements();
        collectElements(sortedElements);

        // Arrays are sorted because Arrays.sort on objects is stable, which the two-pass sort
        // below relies on.
        Object[] elementDecls = sortedElements.elementDecls.toArray();
        Object[] attrDecls = sortedElements.attrDecls.toArray();
        Object[] simpleTypes = sortedElements.simpleTypes.toArray();
        Object[] contentTypes = sortedElements.contentTypes.toArray();
        Object[] groupDecls = sortedElements.groupDecls.toArray();
        Object[] attrGroupDecls = sortedElements.attrGroupDecls.toArray();
        Object[] roleTypes = sortedElements.roleTypes.toArray();
        Object[] arcroleTypes = sortedElements.arcroleTypes.toArray();


        // Name pass: null names count as empty and sort ahead of every non-empty name, and
        // String.compareTo is case-sensitive by character code, so "Zeta" comes before "alpha".
        if (sortByName) {
            Arrays
                .sort(elementDecls, new ElementDeclNameComparator());
            Arrays
                .sort(attrDecls, new AttrDeclNameComparator());
            Arrays
                .sort(simpleTypes, new SimpleTypeNameComparator());
            Arrays
                .sort(contentTypes, new ContentTypeNameComparator());
            Arrays
                .sort(groupDecls, new GroupDeclNameComparator());
            Arrays
                .sort(attrGroupDecls, new AttrGroupDeclNameComparator());
            Arrays
                .sort(roleTypes, new RoleTypeNameComparator());
            Arrays
                .sort(arcroleTypes, new ArcroleTypeNameComparator());
        }

        // Category pass after the name pass; because the sort is stable, ties keep their name
        // order. For item "b", tuple "a" and item "c", the name pass gives a, b, c and the
        // category pass gives b, c, a.
        Arrays.sort(elementDecls, new ElementDeclCategoryComparator());
        Arrays
            .sort(contentTypes, new ContentTypeCategoryComparator());

        // The arrays already hold the new order, so the lists are emptied and refilled from them
        // before being written back.
        sortedElements.clearAll();

        sortedElements.elementDecls.addAll(Arrays.asList(elementDecls));
        sortedElements.attrDecls.addAll(Arrays.asList(attrDecls));
        sortedElements.simpleTypes.addAll(Arrays.asList(simpleTypes));
        sortedElements.contentTypes.addAll(Arrays.asList(contentTypes));
        sortedElements.groupDecls.addAll(Arrays.asList(groupDecls));
        sortedElements.attrGroupDecls.addAll(Arrays.asList(attrGroupDecls));
        sortedElements.roleTypes.addAll(Arrays.asList(roleTypes));
        sortedElements.arcroleTypes.addAll(Arrays.asList(arcroleTypes));

        // Writes the sorted declarations to the schema in list order and empties sortedElements.
        applyElements(sortedElements);
    }

    /**
     * Replays the snapshot through the same add methods; afterwards originalElements is empty, so
     * a later execute starts from a fresh snapshot.
     */
    public void undo() throws CommandExecutionException {
        applyElements(originalElements);
    }

    /**
     * The message key depends only on the flag chosen at construction.
     */
    public String getDescription() {
        if (sortByName) {
            return MessageCreator
                .createMessage("taxeditor.command.sortSchemaElementsByName");
        } else {
            return MessageCreator
                .createMessage("taxeditor.command.sortSchemaElements");
        }
    }

    /**
     * Appends every entry of each of the eight schema lists, in schema order, to the matching list
     * of out. It does not clear out first, so out must be empty to get an exact copy.
     */
    private void collectElements(SchemaElements out) {
        XMLSchema xmlSchema = m_model.getXMLSchema();

        ElementDeclList elementDecls = xmlSchema.getElementDecls();
        int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            out.elementDecls.add(elementDecls.get(i));
        }

        AttrDeclList attrDecls = xmlSchema.getAttrDecls();
        size = attrDecls.size();
        for (int i = 0; i < size; i++) {
            out.attrDecls.add(attrDecls.get(i));
        }

        SimpleTypeList simpleTypes = xmlSchema.getSimpleTypes();
        size = simpleTypes.size();
        for (int i = 0; i < size; i++) {
            out.simpleTypes.add(simpleTypes.get(i));
        }

        ContentTypeList contentTypes = xmlSchema.getContentTypes();
        size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            out.contentTypes.add(contentTypes.get(i));
        }

        GroupDeclList groupDecls = xmlSchema.getGroupDecls();
        size = groupDecls.size();
        for (int i = 0; i < size; i++) {
            out.groupDecls.add(groupDecls.get(i));
        }

        AttrGroupDeclList attrGroupDecls = xmlSchema.getAttrGroupDecls();
        size = attrGroupDecls.size();
        for (int i = 0; i < size; i++) {
            out.attrGroupDecls.add(attrGroupDecls.get(i));
        }

        RoleTypeList roleTypes = xmlSchema.getRoleTypes();
        size = roleTypes.size();
        for (int i = 0; i < size; i++) {
            out.roleTypes.add(roleTypes.get(i));
        }

        ArcroleTypeList arcroleTypes = xmlSchema.getArcroleTypes();
        size = arcroleTypes.size();
        for (int i = 0; i < size; i++) {
            out.arcroleTypes.add(arcroleTypes.get(i));
        }
    }

    /**
     * Calls the schema's add method for each entry, in list order and kind by kind: elements,
     * attributes, simple types, content types, groups, attribute groups, role types, arcrole
     * types. The casts assume each list holds only its own kind, as collectElements fills them.
     */
    private void applyElements(SchemaElements elements) {
        XMLSchema xmlSchema = m_model.getXMLSchema();

        int size = elements.elementDecls.size();
        for (int i = 0; i < size; i++) {
            xmlSchema.addElementDecl((ElementDecl)elements.elementDecls.get(i));
        }

        size = elements.attrDecls.size();
        for (int i = 0; i < size; i++) {
            xmlSchema.addAttrDecl((AttrDecl)elements.attrDecls.get(i));
        }

        size = elements.simpleTypes.size();
        for (int i = 0; i < size; i++) {
            xmlSchema.addSimpleType((SimpleType)elements.simpleTypes.get(i));
        }

        size = elements.contentTypes.size();
        for (int i = 0; i < size; i++) {
            xmlSchema.addContentType((ContentType)elements.contentTypes.get(i));
        }

        size = elements.groupDecls.size();
        for (int i = 0; i < size; i++) {
            xmlSchema.addGroupDecl((GroupDecl)elements.groupDecls.get(i));
        }

        size = elements.attrGroupDecls.size();
        for (int i = 0; i < size; i++) {
            xmlSchema
                .addAttrGroupDecl((AttrGroupDecl)elements.attrGroupDecls.get(i));
        }

        size = elements.roleTypes.size();
        for (int i = 0; i < size; i++) {
            xmlSchema.addRoleType((RoleType)elements.roleTypes.get(i));
        }

        size = elements.arcroleTypes.size();
        for (int i = 0; i < size; i++) {
            xmlSchema.addArcroleType((ArcroleType)elements.arcroleTypes.get(i));
        }

        // Emptying here drops the references once written and leaves originalElements ready for
        // the next execute to refill.
        elements.clearAll();
    }


    /**
     * Eight raw lists, one per declaration kind, used both as the undo snapshot and as the working
     * copy being sorted.
     */
    private class SchemaElements {
        public final List elementDecls;
        public final List attrDecls;
        public final List simpleTypes;
        public final List contentTypes;
        public final List groupDecls;
        public final List attrGroupDecls;
        public final List roleTypes;
        public final List arcroleTypes;

        private SchemaElements() {
            elementDecls = new ArrayList();
            attrDecls = new ArrayList();
            simpleTypes = new ArrayList();
            contentTypes = new ArrayList();
            groupDecls = new ArrayList();
            attrGroupDecls = new ArrayList();
            roleTypes = new ArrayList();
            arcroleTypes = new ArrayList();
        }

        /**
         * Empties all eight lists but keeps the list objects, since the fields are final.
         */
        public void clearAll() {
            elementDecls.clear();
            attrDecls.clear();
            simpleTypes.clear();
            contentTypes.clear();
            groupDecls.clear();
            attrGroupDecls.clear();
            roleTypes.clear();
            arcroleTypes.clear();
        }
    }


    /**
     * Ranks element declarations in four groups: items, then tuples, then parts, then all others;
     * two declarations in the same group compare equal. The checks run in that order, so a
     * declaration that reports more than one kind ranks by the first check it passes.
     */
    private class ElementDeclCategoryComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            ElementDecl e1 = (ElementDecl)o1;
            ElementDecl e2 = (ElementDecl)o2;

            if (e1.isItemDecl()) {
                if (e2.isItemDecl()) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (e1.isTupleDecl()) {
                if (e2.isItemDecl()) {
                    return 1;
                } else if (e2.isTupleDecl()) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (e1.isPartDecl()) {
                if (e2.isItemDecl() || e2.isTupleDecl()) {
                    return 1;
                } else if (e2.isPartDecl()) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                // e1 passed no earlier check, so it ranks after any item, tuple or part and ties
                // with another declaration that also passed none.
                if (e2.isItemDecl() || e2.isTupleDecl() || e2.isPartDecl()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Puts content types whose getContentType returns 1 ahead of all others; every other value
     * ties, so those keep the order left by the name pass.
     */
    private class ContentTypeCategoryComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            ContentType t1 = (ContentType)o1;
            ContentType t2 = (ContentType)o2;

            if (t1.getContentType() == 1) {
                if (t2.getContentType() == 1) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                if (t2.getContentType() == 1) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Compares declaration names with String.compareTo, treating a null name as empty, so null and
     * empty names tie and both sort first. The attribute, simple type, content type, group and
     * attribute group comparators below work the same way.
     */
    private class ElementDeclNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            ElementDecl e1 = (ElementDecl)o1;
            ElementDecl e2 = (ElementDecl)o2;

            String name1 = e1.getName() != null ? e1.getName() : "";
            String name2 = e2.getName() != null ? e2.getName() : "";

            return name1.compareTo(name2);
        }
    }

    private class AttrDeclNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            AttrDecl d1 = (AttrDecl)o1;
            AttrDecl d2 = (AttrDecl)o2;

            String name1 = d1.getName() != null ? d1.getName() : "";
            String name2 = d2.getName() != null ? d2.getName() : "";

            return name1.compareTo(name2);
        }
    }

    private class SimpleTypeNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            SimpleType t1 = (SimpleType)o1;
            SimpleType t2 = (SimpleType)o2;

            String name1 = t1.getName() != null ? t1.getName() : "";
            String name2 = t2.getName() != null ? t2.getName() : "";

            return name1.compareTo(name2);
        }
    }

    private class ContentTypeNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            ContentType t1 = (ContentType)o1;
            ContentType t2 = (ContentType)o2;

            String name1 = t1.getName() != null ? t1.getName() : "";
            String name2 = t2.getName() != null ? t2.getName() : "";

            return name1.compareTo(name2);
        }
    }

    private class GroupDeclNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            GroupDecl g1 = (GroupDecl)o1;
            GroupDecl g2 = (GroupDecl)o2;

            String name1 = g1.getName() != null ? g1.getName() : "";
            String name2 = g2.getName() != null ? g2.getName() : "";

            return name1.compareTo(name2);
        }
    }

    private class AttrGroupDeclNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            AttrGroupDecl g1 = (AttrGroupDecl)o1;
            AttrGroupDecl g2 = (AttrGroupDecl)o2;

            String name1 = g1.getName() != null ? g1.getName() : "";
            String name2 = g2.getName() != null ? g2.getName() : "";

            return name1.compareTo(name2);
        }
    }

    /**
     * Orders role types by role URI rather than by a name, with a null URI treated as empty; the
     * arcrole comparator does the same with the arcrole URI.
     */
    private class RoleTypeNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            RoleType r1 = (RoleType)o1;
            RoleType r2 = (RoleType)o2;

            String uri1 = r1.getRoleURI() != null ? r1.getRoleURI() : "";
            String uri2 = r2.getRoleURI() != null ? r2.getRoleURI() : "";

            return uri1.compareTo(uri2);
        }
    }

    private class ArcroleTypeNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            ArcroleType a1 = (ArcroleType)o1;
            ArcroleType a2 = (ArcroleType)o2;

            String uri1 = a1.getArcroleURI() != null ? a1.getArcroleURI() : "";
            String uri2 = a2.getArcroleURI() != null ? a2.getArcroleURI() : "";

            return uri1.compareTo(uri2);
        }
    }
}
