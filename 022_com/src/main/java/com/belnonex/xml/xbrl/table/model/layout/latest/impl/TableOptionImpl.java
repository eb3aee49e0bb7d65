package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableLabelInformationListImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A class implementing {@link TableOption}.
 *
 */
public class TableOptionImpl implements TableOption {

    /**
     * a Map containing table label information list about row header.
     */
    private Map<NodeType, TableLabelInformationListImpl> rowLabelInformationMap;

    /**
     * a Map containing table label information list about column header.
     */
    private Map<NodeType, TableLabelInformationListImpl> columnLabelInformationMap;

    /**
     * a Set of the node type of the table node.
     */
    private Set<NodeType> nodeTypes;

    /**
     * a Map containing table label information list about Z header.
     */
    private Map<NodeType, TableLabelInformationListImpl> zLabelInformationMap;

    /**
     * a TableLabelInformationList of information of additional label for row header.
     */
    private TableLabelInformationList rowAdditionalLabelInformation;

    /**
     * a TableLabelInformationList of information of additional label for column header.
     */
    private TableLabelInformationList columnAdditionalLabelInformation;

    /**
     * a TableLabelInformationList of information of additional label for Z header.
     */
    private TableLabelInformationList zAdditionalLabelInformation;

    /**
     * true when try rendering of invisible table cell.
     */
    private boolean renderingInvisibleCell;

    /**
     * True when try rendering of invisible table filter cell.
     */
    private boolean renderingInvisibleFilterCell;

    /**
     * An {@link AspectNodeLabelResolver} to convert labels of aspectNode.
     */
    private AspectNodeLabelResolver aspectNodeLabelResolver;

    /**
     * true when optimization of column is valid.
     */
    private boolean optimizeColumn;

    /**
     * true when optimization of row is valid.
     */
    private boolean optimizeRow;

    /**
     * Constructor.
     * 
     * @param table a TLTable.
     */
    public TableOptionImpl(TLTable table) {

        // Each header map is seeded below with one list per node type, so lookups by a known node
        // type never return null.
        rowLabelInformationMap = new HashMap<NodeType, TableLabelInformationListImpl>();
        columnLabelInformationMap = new HashMap<NodeType, TableLabelInformationListImpl>();
        nodeTypes = new HashSet<NodeType>();
        zLabelInformationMap = new HashMap<NodeType, TableLabelInformationListImpl>();

        columnAdditionalLabelInformation = new TableLabelInformationListImpl();
        rowAdditionalLabelInformation = new TableLabelInformationListImpl();
        zAdditionalLabelInformation = new TableLabelInformationListImpl();
        this.optimizeColumn = true;
        this.optimizeRow = true;

        aspectNodeLabelResolver = new DefaultAspectNodeLabelResolverImpl();
        renderingInvisibleCell = false;
        renderingInvisibleFilterCell = false;
        // nodeTypes must be filled before initLabelInformationMap runs, because that method
        // iterates this set. Reordering would leave the maps empty, and addLabelInformation would
        // then get null from map.get.
        nodeTypes.add(NodeType.CONCEPT_RELATIONSHIP_NODE);
        nodeTypes.add(NodeType.DIMENSION_RELATIONSHIP_NODE);
        nodeTypes.add(NodeType.FILTER_NODE);
        nodeTypes.add(NodeType.RULE_NODE);
        nodeTypes.add(NodeType.ASPECT_NODE);
        initLabelInformationMap(rowLabelInformationMap);
        initLabelInformationMap(columnLabelInformationMap);
        initLabelInformationMap(zLabelInformationMap);

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#setOptimizeRow(boolean)
     */
    @Override
    public void setOptimizeRow(boolean removeRow) {

        this.optimizeRow = removeRow;

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#setOptimizeColumn(boolean)
     */
    @Override
    public void setOptimizeColumn(boolean removeColumn) {

        this.optimizeColumn = removeColumn;

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#isOptimizeColumn()
     */
    @Override
    public boolean isOptimizeColumn() {

        return optimizeColumn;

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#isOptimizeRow()
     */
    @Override
    public boolean isOptimizeRow() {

        return optimizeRow;

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#setHeaderLabelInformation(NodeType, HeaderType, LabelType, String, String, String, String)
     */
    @Override
    public void setHeaderLabelInformation(NodeType nodeType, HeaderType headerType, LabelType type, String lang, String labelRole, String arcRole, String description) {

        // The type is checked here because addLabelInformation dereferences the label type without
        // a null check.
        if (type == null) {
            throw new NullPointerException();
        }
        TableLabelInformation information = new TableLabelInformationImpl(lang, labelRole, arcRole, description, type);
        setHeaderLabelInformation(nodeType, headerType, information);

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#setHeaderLabelInformation(NodeType, HeaderType, com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation)
     */
    @Override
    public void setHeaderLabelInformation(NodeType nodeType, HeaderType headerType, TableLabelInformation information) {

        // A null information fails here with NullPointerException as well, since getLabelType is
        // called on it.
        if (information.getLabelType() == null) {
            throw new NullPointerException();
        }
        // A null header type applies the same information to the column, row and Z headers, in
        // that order.
        if (headerType == null) {
            setHeaderLabelInformation(nodeType, HeaderType.COLUMN, information);
            setHeaderLabelInformation(nodeType, HeaderType.ROW, information);
            setHeaderLabelInformation(nodeType, HeaderType.Z, information);
        } else if (headerType.equals(HeaderType.ROW)) {
            addLabelInformation(rowLabelInformationMap, nodeType, information);
        } else if (headerType.equals(HeaderType.COLUMN)) {
            addLabelInformation(columnLabelInformationMap, nodeType, information);
        } else if (headerType.equals(HeaderType.Z)) {
            addLabelInformation(zLabelInformationMap, nodeType, information);
        }

    }

    /* (non-Javadoc)
     * Specification
     *      Returns label information to correspond to nodeType and HeaderType.
     *      Returns null when the corresponding label information is not obtained.
     *      When header type is not specified, the row, column and Z headers
     *      are searched in this order and the first label information found is returned.
     * 
     * 	@see com.belnonex.xml.xbrl.table.model.layout.TableOption#getHeaderLabelInformation(NodeType, HeaderType, LabelType)
     */
    @Override
    public TableLabelInformation getHeaderLabelInformation(NodeType nodeType, HeaderType headerType, LabelType labelType) {

        // With no header type, the row, column and Z maps are searched in turn, and the first
        // match wins. A match in the row header hides any in the column or Z headers.
        if (headerType == null) {
            TableLabelInformation information = findLabelInformation(rowLabelInformationMap, nodeType, labelType);
            if (information != null) {
                return information;
            }
            information = findLabelInformation(columnLabelInformationMap, nodeType, labelType);
            if (information != null) {
                return information;
            }
            information = findLabelInformation(zLabelInformationMap, nodeType, labelType);
            if (information != null) {
                return information;
            }
            return null;
        } else if (headerType.equals(HeaderType.ROW)) {
            return findLabelInformation(rowLabelInformationMap, nodeType, labelType);
        } else if (headerType.equals(HeaderType.COLUMN)) {
            return findLabelInformation(columnLabelInformationMap, nodeType, labelType);
        } else if (headerType.equals(HeaderType.Z)) {
            return findLabelInformation(zLabelInformationMap, nodeType, labelType);
        } else {
            return null;
        }

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#addAdditionalHeaderLabelInformation(HeaderType, LabelType, String, String, String, String)
     */
    @Override
    public void addAdditionalHeaderLabelInformation(HeaderType headerType, LabelType type, String lang, String labelRole, String arcRole, String description) {

        if (type == null) {
            throw new NullPointerException();
        }
        // Element labels are dropped silently here rather than rejected, so the caller gets no
        // signal that nothing was stored.
        if (type.equals(LabelType.ELEMENT_LABEL)) {
            //element labels are not added as additional labels.
            return;
        }
        TableLabelInformation information = new TableLabelInformationImpl(lang, labelRole, arcRole, description, type);
        addAdditionalHeaderLabelInformation(headerType, information);

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#addAdditionalHeaderLabelInformation(HeaderType, TableLabelInformation)
     */
    @Override
    public void addAdditionalHeaderLabelInformation(HeaderType headerType, TableLabelInformation information) {

        // The same element-label filter is repeated here because callers may use this overload
        // directly.
        if (information == null || information.getLabelType() == null) {
            throw new NullPointerException();
        }
        if (information.getLabelType().equals(LabelType.ELEMENT_LABEL)) {
            //element labels are not added as additional labels.
            return;
        }
        // A null header type adds the information to the row, column and Z lists. Each list keeps
        // at most one copy, as judged by contains.
        if (headerType == null) {
            addAdditionalHeaderLabelInformation(HeaderType.ROW, information);
            addAdditionalHeaderLabelInformation(HeaderType.COLUMN, information);
            addAdditionalHeaderLabelInformation(HeaderType.Z, information);
        } else if (headerType.equals(HeaderType.ROW)) {
            // The cast holds because the constructor always creates these fields as
            // TableLabelInformationListImpl.
            addLabelInformationIfAbsent((TableLabelInformationListImpl) rowAdditionalLabelInformation, information);
        } else if (headerType.equals(HeaderType.COLUMN)) {
            addLabelInformationIfAbsent((TableLabelInformationListImpl) columnAdditionalLabelInformation, information);
        } else if (headerType.equals(HeaderType.Z)) {
            addLabelInformationIfAbsent((TableLabelInformationListImpl) zAdditionalLabelInformation, information);
        }

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#getAdditionalHeaderLabelInformation(int,HeaderType)
     */
    @Override
    public TableLabelInformation getAdditionalHeaderLabelInformation(int index, HeaderType headerType) {

        // A null headerType throws NullPointerException from equals rather than
        // IndexOutOfBoundsException. Any index, including 0, is out of range for an empty list.
        if (index < 0 || (headerType.equals(HeaderType.ROW) && rowAdditionalLabelInformation.size() <= index)
                || (headerType.equals(HeaderType.COLUMN) && columnAdditionalLabelInformation.size() <= index)
                || headerType.equals(HeaderType.Z) && zAdditionalLabelInformation.size() <= index) {
            throw new IndexOutOfBoundsException();
        }
        if (headerType.equals(HeaderType.ROW)) {
            return rowAdditionalLabelInformation.get(index);
        } else if (headerType.equals(HeaderType.COLUMN)) {
            return columnAdditionalLabelInformation.get(index);
        } else if (headerType.equals(HeaderType.Z)) {
            return zAdditionalLabelInformation.get(index);
        } else {
            return null;
        }

    }

    /* (non-Javadoc)
    * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#getAdditionalHeaderLabelInformationCount(HeaderType)
    */
    @Override
    public int getAdditionalHeaderLabelInformationCount(HeaderType headerType) {

        if (headerType == null) {
            throw new NullPointerException();
        }
        if (headerType.equals(HeaderType.ROW)) {
            return rowAdditionalLabelInformation.size();
        } else if (headerType.equals(HeaderType.COLUMN)) {
            return columnAdditionalLabelInformation.size();
        } else if (headerType.equals(HeaderType.Z)) {
            return zAdditionalLabelInformation.size();
        } else {
            return 0; //apparently impossible
        }

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#getAspectNodeLabelResolver()
     */
    @Override
    public AspectNodeLabelResolver getAspectNodeLabelResolver() {

        // The setter never stores null, so this fallback only matters if the field is cleared some
        // other way.
        if (aspectNodeLabelResolver == null) {
            aspectNodeLabelResolver = new DefaultAspectNodeLabelResolverImpl();
        }
        return aspectNodeLabelResolver;

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#setAspectNodeLabelResolver(com.belnonex.xml.xbrl.table.model.layout.AspectNodeLabelResolver)
     */
    @Override
    public void setAspectNodeLabelResolver(AspectNodeLabelResolver resolver) {

        // Passing null restores the default resolver instead of disabling label conversion.
        if (resolver == null) {
            this.aspectNodeLabelResolver = new DefaultAspectNodeLabelResolverImpl();
        } else {
            this.aspectNodeLabelResolver = resolver;
        }

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#removeAdditionalHeaderLabelInformation(int,HeaderType)
     */
    @Override
    public void removeAdditionalHeaderLabelInformation(int index, HeaderType headerType) {

        // The bounds rules match getAdditionalHeaderLabelInformation: a negative index, or an
        // index at or past the size of the chosen list, is rejected.
        if (index < 0 || (headerType.equals(HeaderType.ROW) && rowAdditionalLabelInformation.size() <= index)
                || (headerType.equals(HeaderType.COLUMN) && columnAdditionalLabelInformation.size() <= index)
                || headerType.equals(HeaderType.Z) && zAdditionalLabelInformation.size() <= index) {
            throw new IndexOutOfBoundsException();
        }
        if (headerType.equals(HeaderType.ROW)) {
            ((TableLabelInformationListImpl) rowAdditionalLabelInformation).remove(index);
        } else if (headerType.equals(HeaderType.COLUMN)) {
            ((TableLabelInformationListImpl) columnAdditionalLabelInformation).remove(index);
        } else if (headerType.equals(HeaderType.Z)) {
            ((TableLabelInformationListImpl) zAdditionalLabelInformation).remove(index);
        }

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#isRenderingInvisibleCell()
     */
    @Override
    public boolean isRenderingInvisibleCell() {

        return renderingInvisibleCell;

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#setRenderingInvisibleCell(boolean)
     */
    @Override
    public void setRenderingInvisibleCell(boolean renderingInvisibleCell) {

        this.renderingInvisibleCell = renderingInvisibleCell;

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#isRenderingInvisibleFilterCell()
     */
    @Override
    public boolean isRenderingInvisibleFilterCell() {

        return this.renderingInvisibleFilterCell;

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableOption#setRenderingInvisibleFilterCell(boolean)
     */
    @Override
    public void setRenderingInvisibleFilterCell(boolean renderingInvisibleFilterCell) {

        this.renderingInvisibleFilterCell = renderingInvisibleFilterCell;

    }

    /**
     * Initializes the labelInformationMap.
     * 
     * @param map the labelInformationMap to be initialized.
     */
    private void initLabelInformationMap(Map<NodeType, TableLabelInformationListImpl> map) {

        // The map is cleared first, so calling this again gives every node type a new empty list
        // and discards earlier entries.
        map.clear();
        Iterator<NodeType> types = nodeTypes.iterator();
        while (types.hasNext()) {
            map.put(types.next(), new TableLabelInformationListImpl());
        }

    }

    /**
     * Adds the table label information for head appearance.
     * When null is specified in the nodeType, element labels are set to the concept and
     * dimension relationship nodes and other labels are set to all types.
     * Element labels are only added to the concept and dimension relationship nodes.
     * 
     * @param map {@link Map} to add {@link TableLabelInformation}.
     * @param nodeType a {@link NodeType}.
     * @param information a {@link TableLabelInformation}.
     */
    private void addLabelInformation(Map<NodeType, TableLabelInformationListImpl> map, NodeType nodeType, TableLabelInformation information) {

        LabelType labelType = information.getLabelType();
        // With a null node type, each target type is handled by a recursive call. That call
        // applies the element-label filter and the duplicate check.
        if (nodeType == null) {
            // Element labels go only to the concept and dimension relationship nodes. Every other
            // label type goes to every type in nodeTypes, including ASPECT_NODE.
            if (labelType.equals(LabelType.ELEMENT_LABEL)) {
                addLabelInformation(map, NodeType.CONCEPT_RELATIONSHIP_NODE, information);
                addLabelInformation(map, NodeType.DIMENSION_RELATIONSHIP_NODE, information);
            } else {
                Iterator<NodeType> it = nodeTypes.iterator();
                while (it.hasNext()) {
                    addLabelInformation(map, it.next(), information);
                }
            }
        } else {
            // An element label aimed at any other node type is ignored without error.
            if (!labelType.equals(LabelType.ELEMENT_LABEL) || nodeType.equals(NodeType.CONCEPT_RELATIONSHIP_NODE) || nodeType.equals(NodeType.DIMENSION_RELATIONSHIP_NODE)) {
                TableLabelInformationListImpl labelInformationList = map.get(nodeType);
                // The duplicate check keeps repeated calls, including the fan-out for a null
                // header type, from storing the same information twice.
                if (!labelInformationList.contains(information)) {
                    labelInformationList.put(information);
                }
            }
        }

    }

    /**
     * Adds if there is not the label information added to {@link TableLabelInformationListImpl}. 
     * 
     * @param list {@link TableLabelInformationListImpl} to add {@link TableLabelInformation}.
     * @param information a {@link TableLabelInformation}.
     */
    private void addLabelInformationIfAbsent(TableLabelInformationListImpl list, TableLabelInformation information) {

        // The duplicate check decides by the list's contains, so equal information is stored once
        // per header.
        if (!list.contains(information)) {
            list.add(information);
        }

    }

    /**
     * Returns table label information to correspond to {@link NodeType} and {@link LabelType}.
     * Returns null when label information is not obtained.
     * Returns label information found first in the following order of priorities when NODE type is not specified.
     * RULE, CONCEPT_RELATIONSHIP, DIMENSION_RELATIONSHIP, FILTER
     * 
     * @param map {@link Map} to contain {@link TableLabelInformation}.
     * @param nodeType a {@link NodeType}.
     * @param labelType a {@link LabelType}.
     * @return a {@link TableLabelInformation}.
     */
    private TableLabelInformation findLabelInformation(Map<NodeType, TableLabelInformationListImpl> map, NodeType nodeType, LabelType labelType) {

        // The null-node-type search covers only these four types, in this priority. Labels
        // registered only under ASPECT_NODE are never found this way.
        if (nodeType == null) {
            TableLabelInformation information = findLabelInformation(map, NodeType.RULE_NODE, labelType);
            if (information != null) {
                return information;
            }
            information = findLabelInformation(map, NodeType.CONCEPT_RELATIONSHIP_NODE, labelType);
            if (information != null) {
                return information;
            }
            information = findLabelInformation(map, NodeType.DIMENSION_RELATIONSHIP_NODE, labelType);
            if (information != null) {
                return information;
            }
            information = findLabelInformation(map, NodeType.FILTER_NODE, labelType);
            if (information != null) {
                return information;
            }
        } else {
            TableLabelInformationList list = map.get(nodeType);
            // With no label type, the priority is GENERIC_MESSAGE, then GENERIC_LABEL, then
            // ELEMENT_LABEL. If none is present, the loop below returns the first entry of any
            // type. An empty list yields null.
            if (labelType == null) {
                //search GENERIC_MESSAGE first
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    TableLabelInformation information = list.get(i);
                    if (information.getLabelType().equals(LabelType.GENERIC_MESSAGE)) {
                        return information;
                    }
                }
                //search GENERIC_LABEL second
                size = list.size();
                for (int i = 0; i < size; i++) {
                    TableLabelInformation information = list.get(i);
                    if (information.getLabelType().equals(LabelType.GENERIC_LABEL)) {
                        return information;
                    }
                }
                //search ELEMENT_LABEL third
                size = list.size();
                for (int i = 0; i < size; i++) {
                    TableLabelInformation information = list.get(i);
                    if (information.getLabelType().equals(LabelType.ELEMENT_LABEL)) {
                        return information;
                    }
                }
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                TableLabelInformation information = list.get(i);
                LabelType informationType = information.getLabelType();
                // A null labelType matches every entry, so this returns the list's first element.
                // A null type on a stored entry only matches when labelType is null.
                if (labelType == null || (informationType != null && labelType.equals(informationType))) {
                    return information;
                }
            }
        }
        return null;

    }

}
