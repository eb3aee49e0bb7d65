/*
 * Turns a tree of instance and taxonomy difference records into visual marks and a first-to-second
 * object map for an editor view. The constructor stores the shared collaborators and walks every
 * difference list once, dispatching each record by its concrete difference class. Records whose
 * type is 0 or 3 usually also put their first object as a key and second object as the value into
 * the caller's map. Each non-skipped record becomes a sub-entry on a DiffInfoObjectMark keyed by
 * the compared object or a link anchor. Tuple records of type 1 or 2 also get DefaultObjectMarks
 * on their nested items. Private dump helpers print a difference tree to standard error.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ArcroleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Color;
import java.util.Map;

/**
 * The <code>DiffInfoManager</code> class is tool for difference management.
 *
 */
public class DiffInfoManager {

    /** the object mark manager that contains difference data of objects. */
    private DefaultObjectMarkManager objectMap;

    /**
     * the map that is interface of access to difference data of modified
     * objects.
     */
    private Map modifiedObjectMap;

    /** reverse flag on difference data */
    private boolean reverse = false;

    /** the EditorView instance */
    private EditorView editorView;

    /**
     * static initialization block. Additional resource bundle for difference
     * processing is registered here.
     */
    static {
        // Runs once when the class loads, so the integratedviewdiff.* message keys used below can
        // be resolved by MessageCreator.createMessage before any instance exists.
        MessageCreator.addResourceBundle(
                IntegratedViewDiffResourceKeys.RESOURCE_NAME,
                IntegratedViewDiffResourceKeys.class.getClassLoader());
    }

    /**
     * Constructor. This generates object mark manager from instance difference
     * data in instance.
     * 
     * @param _instanceDiffInfo the instance difference data
     * @param _objectMap the object mark manager that contains difference data
     *            of objects
     * @param _modifiedObjectMap the map that is interface of access to
     *            difference data of modified objects.
     * @param _editorView the EditorView instance
     * @param _reverse whether the first and second sides are swapped
     */
    public DiffInfoManager(InstanceDiffInfo _instanceDiffInfo,
            DefaultObjectMarkManager _objectMap, Map _modifiedObjectMap,
            EditorView _editorView, boolean _reverse) {

        // All four fields must be assigned before the walk below, because getTargetObject,
        // getSourceObject and updateObjectMap_sub read reverse, objectMap, editorView and
        // modifiedObjectMap while it runs.
        this.reverse = _reverse;
        this.objectMap = _objectMap;
        this.editorView = _editorView;
        this.modifiedObjectMap = _modifiedObjectMap;

        // The whole walk happens in the constructor, so the passed-in mark manager and map are
        // already filled when construction returns.
        updateObjectMap(_instanceDiffInfo.getDiffInfoLists());
    }

    /**
     * Returns the object mark manager that contains difference data of objects.
     * 
     * @return the object mark manager
     */
    public ObjectMarkManager getErrorObjectMap() {
        // Returns the same manager given to the constructor, which by now holds every mark added
        // during the walk.
        return objectMap;
    }

    /**
     * Registers objects of difference data array into object mark manager.
     * 
     * @param _diffInfoLists the array of difference data
     */
    private void updateObjectMap(DiffInfoList[] _diffInfoLists) {
        // Each top-level list is handled independently and in array order; an empty array
        // registers nothing.
        for (int i = 0; i < _diffInfoLists.length; i++) {
            updateObjectMap(_diffInfoLists[i]);
        }
    }

    /**
     * Registers objects of the difference data list into object mark manager.
     * This method is called recursively for child lists.
     * 
     * @param _diffInfoList the difference data list
     */
    private void updateObjectMap(DiffInfoList _diffInfoList) {
        // Records are dispatched by their concrete class; a record matching none of the branches
        // is ignored, and its children are not visited.
        for (int i = 0; i < _diffInfoList.size(); i++) {
            DiffInfo _diffInfo = _diffInfoList.get(i);

            // The type drives what is marked: 1 and 2 mark only one side's tuple items, while 0
            // and 3 also record the object pair in modifiedObjectMap.
            short _type = _diffInfo.getType();

            // User elements are checked first, so a tuple record takes this branch and then may
            // additionally mark its nested items.
            if (_diffInfo instanceof UserElementDiffInfo) {
                UserElementDiffInfo _userDiffInfo = (UserElementDiffInfo) _diffInfo;

                // The element itself is marked first, whatever its type; type 0 returns early
                // inside the callee.
                updateObjectMap(_diffInfo, _type);

                // Types 0 and 3 fall to the else branch and are recorded in modifiedObjectMap;
                // other types are candidates for tuple item marking.
                if ((_type != 0)
                        && (_type != 3)) {
                    // Only tuples get per-item marks; other user elements of type 1 or 2 are
                    // marked only by the call above.
                    if (_userDiffInfo instanceof TupleDiffInfo) {
                        if ((_type == 1)
                                || (_type == 2)) {

                            final UserElement _existUserElement;
                            
                            // For type 1 the tuple exists only on the second side, so its second
                            // element is walked; for type 2 the first element is used instead.
                            if (_type == 1) {
                                _existUserElement = _userDiffInfo
                                        .getSecondUserElement();
                            } else {
                                _existUserElement = _userDiffInfo
                                        .getFirstUserElement();
                            }

                            // The filter drops the tuple itself, so only its descendants are
                            // examined; for a tuple holding two numeric items and one nested
                            // tuple, three elements come back.
                            InstanceElementList _instanceElementList = _existUserElement
                                    .getDescendantsAndSelf(new InstanceElementFilter() {
                                        public boolean accept(
                                                InstanceElement instanceElement) {
                                            // Compared by identity, so only the exact tuple
                                            // instance is excluded, not equal-looking elements.
                                            return instanceElement != _existUserElement;
                                        }
                                    });

                            for (int j = 0, max = _instanceElementList.size(); j < max; j++) {

                                Class _strucClass;
                                InstanceElement _instanceElement = _instanceElementList
                                        .get(j);

                                // element type 2: numeric item, 3: non-numeric item
                                if (_instanceElement.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                                    // The label class is chosen from the item kind, so numeric and
                                    // non-numeric facts get the label registered for their own
                                    // difference class.
                                    _strucClass = NumericItemDiffInfo.class;
                                } else if (_instanceElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                                    _strucClass = NonNumericItemDiffInfo.class;
                                } else {
                                    // Descendants that are neither numeric nor non-numeric items,
                                    // such as nested tuples, get no mark of their own here.
                                    continue;
                                }

                                // The raw label is computed first so it can serve as the fallback
                                // when no display label is registered for the class.
                                String _rawLabel = DiffReporterUtils
                                        .getRawLabel(_strucClass.getName());
                                String _label = DiffReporterUtils.getLabel(
                                        _strucClass, null);

                                // A null display label falls back to the raw label, so the message
                                // never starts with the text "null".
                                if (_label == null) {
                                    _label = _rawLabel;
                                }

                                String _messageLabel;
                                Color _color;

                                // Type 1 pairs the only-in-current message with COLOR_ADDED; any
                                // other type reaching here (only 2) gets the only-in-previous
                                // message and COLOR_REMOVED.
                                if (_type == 1) {
                                    _messageLabel = _label
                                            + " "
                                            + MessageCreator
                                                    .createMessage("integratedviewdiff.labelFactsAppearOnlyInCurrent");
                                    _color = DiffInfoObjectMark.COLOR_ADDED;
                                } else {
                                    _messageLabel = _label
                                            + " "
                                            + MessageCreator
                                                    .createMessage("integratedviewdiff.labelFactsAppearOnlyInPrevious");
                                    _color = DiffInfoObjectMark.COLOR_REMOVED;
                                }

                                // These marks are plain DefaultObjectMarks carrying only text and
                                // color, not DiffInfoObjectMarks with sub-entries.
                                DefaultObjectMark _objectMark = new DefaultObjectMark(
                                        _instanceElement, _messageLabel, _color);
                                // One mark is added per qualifying descendant, so a tuple with
                                // five items yields five marks.
                                objectMap.addObjectMark(_objectMark);
                            }
                        }
                    }
                } else {
                    // Maps the first-side object to the second-side object so modified pairs can
                    // be looked up from either view.
                    modifiedObjectMap.put(
                            _diffInfo.getFirstObject(), _diffInfo.getSecondObject());
                }

                // Children are walked after the parent, so marks for a parent user element are
                // added before its nested elements.
                DiffInfoList _childDiffInfoList = _userDiffInfo
                        .getChildDiffInfoList();

                // The size check skips the recursive call when there are no children; an empty
                // list would add nothing anyway.
                if (_childDiffInfoList.size() > 0) {
                    updateObjectMap(_childDiffInfoList);
                }

            } else if (_diffInfo instanceof ElementDeclDiffInfo) {

                // Element declarations are marked like other records, then recorded in
                // modifiedObjectMap only for type 0 or 3.
                updateObjectMap(_diffInfo, _type);

                if (_type == 0 || _type == 3) {
                    modifiedObjectMap.put(
                            _diffInfo.getFirstObject(), _diffInfo.getSecondObject());
                }

            } else if (_diffInfo instanceof LinkModelDiffInfo) {

                // The newer-side link model is preferred; it is null when the link exists only on
                // the older side, hence the fallback below.
                LinkModel _linkModel = (LinkModel) getTargetObject(_diffInfo);
                
                if (_linkModel == null) {
                    _linkModel = (LinkModel) getSourceObject(_diffInfo);
                }

                // Relation link models are marked at their child relation link's anchor inside
                // updateObjectMap_sub.
                if (_linkModel instanceof RelationLinkModel) {

                    // Presentation and definition links keep their own difference type; every
                    // other relation link type is forced to type 3.
                    if (((_linkModel.getLink().getLinkType() == Link.LINK_TYPE_PRESENTATION) || (_linkModel
                            .getLink().getLinkType() == Link.LINK_TYPE_DEFINITION))) {

                        updateObjectMap(_diffInfo, _type);

                    } else {
                        // other link types are always reported as modified
                        updateObjectMap(_diffInfo, (short) 3);
                    }
                } else if (_diffInfo instanceof ResourceLinkModelDiffInfo) {

                    // Resource link differences are registered with type forced to 3 on every path
                    // below, whatever the link type or resource difference.
                    ResourceLinkModelDiffInfo _resourceInfo = (ResourceLinkModelDiffInfo) _diffInfo;

                    if (_linkModel.getLink().getLinkType() == Link.LINK_TYPE_LABEL) {

                        if (_resourceInfo.getResourceDiffInfo() != null) {
                            updateObjectMap(_resourceInfo, (short) 3);
                        } else {
                            updateObjectMap(_resourceInfo, (short) 3);
                        }
                    } else {

                        updateObjectMap(_resourceInfo, (short) 3);
                    }
                }

            } else if (_diffInfo instanceof XMLSchemaDiffInfo) {

                // A schema record is marked and mapped like the other records, then its nested
                // declarations are walked.
                updateObjectMap(_diffInfo, _type);

                if (_type == 0 || _type == 3) {
                    modifiedObjectMap.put(
                            _diffInfo.getFirstObject(), _diffInfo.getSecondObject());
                }

                // The three nested lists are dispatched through the same loop, so element
                // declarations, role types and arcrole types reach their own branches above.
                XMLSchemaDiffInfo _schemaDiffInfo = (XMLSchemaDiffInfo) _diffInfo;
                updateObjectMap(_schemaDiffInfo.getElementDeclDiffInfoList());
                updateObjectMap(_schemaDiffInfo.getRoleTypeDiffInfoList());
                updateObjectMap(_schemaDiffInfo.getArcroleTypeDiffInfoList());

            } else if (_diffInfo instanceof ContextDiffInfo) {
                
                // Contexts, units, role types and arcrole types below share one pattern: mark the
                // record, then record type 0 or 3 pairs in modifiedObjectMap.
                updateObjectMap(_diffInfo, _type);

                if (_type == 0 || _type == 3) {
                    modifiedObjectMap.put(
                            _diffInfo.getFirstObject(), _diffInfo.getSecondObject());
                }
                
            } else if (_diffInfo instanceof UnitDiffInfo) {
                
                updateObjectMap(_diffInfo, _type);

                if (_type == 0 || _type == 3) {
                    modifiedObjectMap.put(
                            _diffInfo.getFirstObject(), _diffInfo.getSecondObject());
                }
                
            } else if (_diffInfo instanceof RoleTypeDiffInfo) {
                
                updateObjectMap(_diffInfo, _type);

                if (_type == 0 || _type == 3) {
                    modifiedObjectMap.put(
                            _diffInfo.getFirstObject(), _diffInfo.getSecondObject());
                }
                
            } else if (_diffInfo instanceof ArcroleTypeDiffInfo) {
                
                updateObjectMap(_diffInfo, _type);

                if (_type == 0 || _type == 3) {
                    modifiedObjectMap.put(
                            _diffInfo.getFirstObject(), _diffInfo.getSecondObject());
                }
                
            }
        }
    }

    /**
     * Retrieves object of newer side.
     * 
     * @param _diffInfo the difference data
     * @return object of newer side
     */
    private Object getTargetObject(DiffInfo _diffInfo) {
        // With reverse set the sides are swapped, so the first object is treated as the newer one.
        if (reverse) {
            return _diffInfo.getFirstObject();
        } else {
            return _diffInfo.getSecondObject();
        }
    }

    /**
     * Retrieves object of older side.
     * 
     * @param _diffInfo the difference data
     * @return object of older side of the difference info
     */
    private Object getSourceObject(DiffInfo _diffInfo) {
        // Always returns the opposite side from getTargetObject for the same reverse setting.
        if (!reverse) {
            return _diffInfo.getFirstObject();
        } else {
            return _diffInfo.getSecondObject();
        }
    }

    /**
     * Registers the difference data based on object marks.
     * 
     * @param _diffInfo the difference data that has difference of object
     * @param _type the difference type of given difference data
     */
    private void updateObjectMap(DiffInfo _diffInfo, short _type) {
        // Uses the record's own label; the three-argument form exists so a caller can supply
        // another label.
        updateObjectMap(_diffInfo, _type, _diffInfo.getLabel());
    }

    /**
     * Registers the difference data with the given label into the marks of
     * both compared objects.
     * 
     * @param _diffInfo the difference data that has difference of object
     * @param _type the difference type of given difference data
     * @param _label the label shown for the difference
     */
    private void updateObjectMap(DiffInfo _diffInfo, short _type,
            String _label) {

        // The check reads the record's own type, not _type, so a forced type 3 from the link-model
        // branch still returns here when the record's type is 0.
        if (_diffInfo.getType() == 0) {
            return;
        }

        // Collects raw labels from this record and all its descendants so the skip rule can judge
        // the record by everything that changed under it.
        String _modifiedRawLabels = getModifiedRawLabels(_diffInfo);

        // Skipped records add no mark on either side.
        if (DiffInfoUtils.isSkipDiff(_diffInfo, _modifiedRawLabels)) {
            return;
        }

        // Both sides are passed; a null side, as with one-sided records, is ignored by
        // updateObjectMap_sub, so only one mark is touched.
        updateObjectMap_sub(_diffInfo, _diffInfo.getFirstObject(), _type,
                _label);
        updateObjectMap_sub(_diffInfo, _diffInfo.getSecondObject(), _type,
                _label);
    }

    /**
     * Adds the difference data to the mark of the given object, creating the
     * mark if needed. Link models are marked at their anchors.
     * 
     * @param _diffInfo the difference data
     * @param _object the object to be marked
     * @param _type the difference type of given difference data
     * @param _label the label shown for the difference
     */
    private void updateObjectMap_sub(DiffInfo _diffInfo, Object _object,
            short _type, String _label) {
        if (_object != null) {

            // Link models are replaced by their anchor object, so link differences appear on the
            // element the link is attached to.
            if (_object instanceof RelationLinkModel) {
                _object = ((RelationLinkModel) _object).getChildRelationLink()
                        .getAnchor();
            } else if (_object instanceof ResourceLinkModel) {
                _object = ((ResourceLinkModel) _object).getAnchor();
            }

            // Marks are looked up per object, so several differences on the same object accumulate
            // in one mark.
            DiffInfoObjectMark _diffInfoObjectMark = (DiffInfoObjectMark) objectMap
                    .getObjectMark(_object);

            // A mark is created lazily on the first difference for an object and given the editor
            // view before it is registered.
            if (_diffInfoObjectMark == null) {
                _diffInfoObjectMark = new DiffInfoObjectMark(_object);
                _diffInfoObjectMark.setEditorView(editorView);
                objectMap.addObjectMark(_diffInfoObjectMark);
            }

            // When both sides resolve to the same object, as two link models sharing an anchor
            // can, that one mark receives two sub-entries.
            _diffInfoObjectMark.addSubDiffInfo(_diffInfoObjectMark.createSubDiffInfo(
                    _diffInfo, _label, _type));
        }
    }

    /**
     * Returns the raw labels joined by single spaces, or an empty string when no record in the
     * subtree has modified entries.
     */
    private String getModifiedRawLabels(DiffInfo _diffInfo) {
        // A single buffer is shared through the recursion so labels from all levels end up in one
        // string.
        StringBuffer _sb = new StringBuffer();
        getModifiedRawLabelsSub(_diffInfo, _sb);
        return _sb.toString();
    }

    /**
     * Depth-first: this record's own modified entries first, then children from getDiffInfoLists,
     * then those from getDiffInfos.
     */
    private void getModifiedRawLabelsSub(DiffInfo _diffInfo, StringBuffer _sb) {
        ModifiedInfo[] _modifiedInfos = _diffInfo.getModifiedInfos();

        for (int i = 0; i < _modifiedInfos.length; i++) {
            ModifiedInfo _modifiedInfo = _modifiedInfos[i];
            // The separator is added only when the buffer already has text, so labels a then b
            // give "a b" with no leading space.
            if (_sb.length() > 0) {
                _sb.append(" ");
            }
            _sb.append(_modifiedInfo.getRawLabel());
        }

        DiffInfoList[] _diffInfoLists = _diffInfo.getDiffInfoLists();
        for (int i = 0; i < _diffInfoLists.length; i++) {
            DiffInfoList _diffInfoList = _diffInfoLists[i];
            for (int j = 0, max = _diffInfoList.size(); j < max; j++) {
                DiffInfo _child = _diffInfoList.get(j);
                getModifiedRawLabelsSub(_child, _sb);
            }
        }

        DiffInfo[] _diffInfos = _diffInfo.getDiffInfos();
        for (int i = 0; i < _diffInfos.length; i++) {
            DiffInfo _child = _diffInfos[i];
            getModifiedRawLabelsSub(_child, _sb);
        }
    }

    /**
     * Prints each list at the given indentation level; children are printed one level deeper.
     */
    private void dumpDiffInfos(DiffInfoList[] _diffInfoLists, int _level) {
        for (int i = 0; i < _diffInfoLists.length; i++) {
            DiffInfoList _diffInfoList = _diffInfoLists[i];
            dumpDiffInfosSub(_diffInfoList, _level);
        }
    }

    private void dumpDiffInfosSub(DiffInfoList _diffInfoList, int _level) {
        for (int i = 0, max = _diffInfoList.size(); i < max; i++) {
            DiffInfo _diffInfo = _diffInfoList.get(i);

            dumpDiffInfoSub(_diffInfo, _level);
        }
    }

    /**
     * Builds one line for the record: a bracketed type message, an optional identifier, then each
     * changed property as label: old -> new.
     */
    private void dumpDiffInfoSub(DiffInfo _diffInfo, int _level) {
        StringBuffer _sb = new StringBuffer();
        // Types other than 1, 2 and 3 return before printing, and their children are not printed
        // either.
        switch (_diffInfo.getType()) {
        case 1:
            _sb.append("[" + 
                    MessageCreator
                            .createMessage("integratedviewdiff.labelFactsAppearOnlyInCurrent")
                            + "]");
            break;
        case 2:
            _sb.append("[" + 
                    MessageCreator
                            .createMessage("integratedviewdiff.labelFactsAppearOnlyInPrevious")
                            + "]");
            break;
        case 3:
            _sb.append("[" +
                    MessageCreator
                            .createMessage("integratedviewdiff.labelFactModified")
                            + "]");
            break;

        default:
            return;
        }

        // The identifier is shown only when both its label and value are non-null, as " label:
        // value ".
        if (_diffInfo.getIdentifierInfo() != null) {
            IdentifierInfo _identifierInfo = _diffInfo.getIdentifierInfo();
            if (_identifierInfo.getLabel() != null
                    && _identifierInfo.getValue() != null) {
                _sb.append(" ");
                _sb.append(_identifierInfo.getLabel());
                _sb.append(": ");
                _sb.append(_identifierInfo.getValue());
                _sb.append(" ");
            }
        }

        // Each modified entry adds ", label: first -> second", with values formatted through
        // getValueString.
        ModifiedInfo[] _modifiedInfos = _diffInfo.getModifiedInfos();
        for (int i = 0; i < _modifiedInfos.length; i++) {
            _sb.append(", ");
            ModifiedInfo _modifiedInfo = _modifiedInfos[i];
            _sb.append(_modifiedInfo.getLabel());
            _sb.append(": ");
            _sb.append(getValueString(_modifiedInfo.getFirstValue()));
            _sb.append(" -> ");
            _sb.append(getValueString(_modifiedInfo.getSecondValue()));
        }

        // Indents two spaces per level, so a record at level 2 is printed after four spaces.
        for (int i = 0; i < _level; i++) {
            System.err.print("  ");
        }

        // Output goes to standard error, prefixed by the record's own label.
        System.err.println(_diffInfo.getLabel() + " : " + _sb);

        // Only getDiffInfoLists children are printed; records reachable only through getDiffInfos
        // are not part of the dump.
        dumpDiffInfos(_diffInfo.getDiffInfoLists(), _level + 1);
    }

    private String getValueString(String _value) {
        // The value is first adapted for display, then turned into the string that is printed.
        _value = DiffInfoUtils.getValueForDisplay(_value);
        return DiffInfoUtils.getValueString(_value);
    }
}
