/*
 * Remembers, for each pair of compared documents, the namespace URI, system ID, role, arcrole and
 * resource-role mappings used in a comparison, and restores them when the same pair is compared
 * again. Each pair gets an ID built from both documents' escaped absolute URIs joined by "|".
 * mappingIds keeps these IDs most recent first, and each of the five maps stores a flat String
 * array of alternating first and second values under the ID. updateModels records a comparison's
 * maps, updateMaps fills caller maps from the stored data, and loadProperties and saveProperties
 * persist at most 100 IDs using each ID's list index in the property names.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.util.DiffReporterConstants;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 差分比較時のマッピング保存用モデルです。
 */
public class DiffMappingModel extends OptionModel
    implements DiffReporterConstants
{
    static
    {
        // Registered with the plugin's class loader at class initialisation so getDescription and
        // getOptionName can resolve their keys.
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }
    
    /**
     * 差分比較時のマッピング情報を保存するための<code>OptionModel</code>のIDです。
     */
    public static final String ID = "option.diff.mapping";

    /**
     * 差分比較時のマッピング情報を保存するための<code>OptionModel</code>のタイプです。
     */
    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    /**
     * マッピング情報が変更された際に発生するイベントタイプです。
     */
    public static final ModelEventType OPTION_DIFF_MAPPING_CHANGED =
        new ModelEventType(OPTION_CHANGED);

    /**
     * Each map goes from pair ID to a String array laid out as [first0, second0, first1, second1,
     * ...].
     */
    private Map nsUriMappings;
    private Map systemIdMappings;
    private Map roleMappings;
    private Map arcroleMappings;
    private Map resroleMappings;
    /**
     * Pair IDs, most recently updated first; the index of each ID names its stored properties.
     */
    private List mappingIds;

    /**
     * コンストラクタです。
     */
    public DiffMappingModel()
    {
        nsUriMappings = new HashMap();
        systemIdMappings = new HashMap();
        roleMappings = new HashMap();
        arcroleMappings = new HashMap();
        resroleMappings = new HashMap();
        mappingIds = new ArrayList();
    }

    /**
     * このオプションの詳細説明を返す。
     */
    public String getDescription()
    {
        return MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffMappingDesc");
    }

    /**
     * このオプションの名前を返す。
     */
    public String getOptionName()
    {
        return MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffMappingName");
    }
    
    //
    // プロパティの読み込み
    //
    public void loadProperties(ConfigProperties props)
    {
        // IDs are appended to the current list, which is empty on a fresh model; they must be
        // loaded before the maps, since loadMappingProperty reads by list index.
        String[] ids = props.getPropertyAsStringArray("mappingId");
        if (ids != null)
            mappingIds.addAll(Arrays.asList(ids));

        loadMappingProperty(props, nsUriMappings, "mappingNsURI");
        loadMappingProperty(props, systemIdMappings, "mappingSysId");
        loadMappingProperty(props, roleMappings, "mappingRole");
        loadMappingProperty(props, arcroleMappings, "mappingArcrole");
        loadMappingProperty(props, resroleMappings, "mappingResrole");
    }
    
    /**
     * Reads "<prefix>.<i>" for the ID at index i, so "mappingRole.2" belongs to the third ID; a
     * missing entry is skipped, leaving that ID without a mapping of this kind.
     */
    private void loadMappingProperty
        (ConfigProperties props, Map mappings, String prefix)
    {
        int numIds = mappingIds.size();
        for (int i = 0; i < numIds; i++)
        {
            String id = (String)mappingIds.get(i);
            String[] uriPair = props.getPropertyAsStringArray
                (prefix + "." + i);
            if (uriPair != null)
                mappings.put(id, uriPair);
        }
    }

    //
    // プロパティの保存
    //
    public void saveProperties(ConfigProperties props)
    {
        // Only the first 100 IDs, the most recent ones, are saved; any beyond that stay in memory
        // but are not written.
        int numIds = Math.min(mappingIds.size(), 100);
        String[] ids = new String[numIds];
        for (int i = 0; i < numIds; i++)
        {
            String id = (String)mappingIds.get(i);
            ids[i] = id;
        }
        props.setProperty("mappingId", ids);

        saveMappingProperty(props, nsUriMappings, "mappingNsURI");
        saveMappingProperty(props, systemIdMappings, "mappingSysId");
        saveMappingProperty(props, roleMappings, "mappingRole");
        saveMappingProperty(props, arcroleMappings, "mappingArcrole");
        saveMappingProperty(props, resroleMappings, "mappingResrole");
    }
    
    /**
     * Writes each kept ID's array under "<prefix>.<i>", the same index scheme loadMappingProperty
     * reads; an ID with no array in this map produces no property.
     */
    private void saveMappingProperty
        (ConfigProperties props, Map mappings, String prefix)
    {
        int numIds = Math.min(mappingIds.size(), 100);
        for (int i = 0; i < numIds; i++)
        {
            String id = (String)mappingIds.get(i);
            String propName = prefix + "." + i;
            String[] uriPair = (String[])mappings.get(id);
            if (uriPair != null)
                props.setProperty(propName, uriPair);
        }
    }    
    

    /**
     * 比較で扱ったドキュメントに対するマッピング情報をこのモデルに保存します。
     */
    public void updateModels
        (String baseDocument, String diffDocument,
         URIMap nsUriMap, SystemIdMap idMap, URIMap roleMap,
         URIMap arcroleMap, URIMap resroleMap)
    {
        // Nothing is recorded when either document is null.
        if (baseDocument == null || diffDocument == null)
            return;

        // The ID is "<escaped base>|<escaped diff>"; updateMaps builds the same string, so both
        // places must keep this format for a lookup to match.
        String id = StringUtils.toEscapedAbsoluteURIString(baseDocument) + "|"
               + StringUtils.toEscapedAbsoluteURIString(diffDocument);

        // Removing first avoids a duplicate, then the ID goes to the front, so a pair that is
        // compared again stays among the saved 100.
        mappingIds.remove(id);
        mappingIds.add(0, id);

        // All five arrays for the ID are replaced, with an empty array when a map has no entries.
        storeUriMappings(id, nsUriMap, nsUriMappings);
        storeSystemIdMappings(id, idMap, systemIdMappings);
        storeUriMappings(id, roleMap, roleMappings);
        storeUriMappings(id, arcroleMap, arcroleMappings);
        storeUriMappings(id, resroleMap, resroleMappings);
    }

    /**
     * Flattens the map into alternating first and second URIs, e.g. {a→x, b→y} becomes [a, x, b,
     * y] in the order getFirstURIs returns the keys.
     */
    private void storeUriMappings
        (String id, URIMap uriMap, Map mappings)
    {
        List list = new ArrayList();
        Iterator fitr = uriMap.getFirstURIs();
        while (fitr.hasNext())
        {
            String first = (String)fitr.next();
            String second = uriMap.getSecondURI(first);
            list.add(first);
            list.add(second);
        }  

        String[] uriPair = new String[list.size()];
        list.toArray(uriPair);

        mappings.put(id, uriPair);
    }

    /**
     * The same flattening as storeUriMappings, applied to system IDs.
     */
    private void storeSystemIdMappings
        (String id, SystemIdMap sidMap, Map mappings)
    {
        List list = new ArrayList();
        Iterator fitr = sidMap.getFirstSystemIds();
        while (fitr.hasNext())
        {
            String first = (String)fitr.next();
            String second = sidMap.getSecondSystemId(first);
            list.add(first);
            list.add(second);
        }  

        String[] uriPair = new String[list.size()];
        list.toArray(uriPair);

        mappings.put(id, uriPair);
    }


    /**
     * 比較で扱ったドキュメントに対するマッピング情報で<code>Map</code>を更新します。
     * @param baseDocument ベースドキュメントのURI
     * @param diffDocument 差分ドキュメントのURI
     * @param nsUriMap  名前空間URIのマッピング比較時に使用した<code>URIMap</code>
     * @param idMap     SystemIDのマッピング比較時に使用した<code>SystemIdMap</code>
     * @param roleMap   xlink:roleのマッピング比較時に使用した<code>URIMap</code>
     * @param arcroleMap xlink:arcroleのマッピング比較時に使用した<code>URIMap</code>
     * @param resroleMap xlink:resroleのマッピング比較時に使用した<code>URIMap</code>
     */
    public boolean updateMaps
        (String baseDocument, String diffDocument,
         URIMap nsUriMap, SystemIdMap idMap, URIMap roleMap,
         URIMap arcroleMap, URIMap resroleMap)
    {
        // Returns true when at least one pair was restored into any of the five maps, and false
        // when a document is null or nothing was stored.
        if (baseDocument == null || diffDocument == null)
            return false;

        boolean result = false;

        String id = StringUtils.toEscapedAbsoluteURIString(baseDocument) + "|"
               + StringUtils.toEscapedAbsoluteURIString(diffDocument);

        // Non-short-circuit |= so every restore runs, and each clears its map even after an
        // earlier one succeeded.
        result |= restoreUriMappings(id, nsUriMap, nsUriMappings);
        result |= restoreSystemIdMappings(id, idMap, systemIdMappings);
        result |= restoreUriMappings(id, roleMap, roleMappings);
        result |= restoreUriMappings(id, arcroleMap, arcroleMappings);
        result |= restoreUriMappings(id, resroleMap, resroleMappings);

        return result;
    }

    private boolean restoreUriMappings
        (String id, URIMap uriMap, Map mappings)
    {
        boolean result = false;
        // The target is cleared first, so an ID with no stored array leaves the caller's map empty
        // instead of holding older entries.
        uriMap.clearURIMaps();
        String[] uriPair = (String[])mappings.get(id);
        if (uriPair != null)
        {
            // Reads whole pairs by index, so an array of length 5 yields two pairs and ignores the
            // last element.
            for (int i = 0; i < uriPair.length / 2; i++)
            {
                uriMap.addURIMap(uriPair[i*2], uriPair[i*2+1]);
                result = true;
            }
        }
        return result;
    }

    /**
     * System-ID counterpart of restoreUriMappings, with the same clearing and pairing rules.
     */
    private boolean restoreSystemIdMappings
        (String id, SystemIdMap sidMap, Map mappings)
    {
        boolean result = false;
        sidMap.clearSystemIdMaps();
        String[] uriPair = (String[])mappings.get(id);
        if (uriPair != null)
        {
            for (int i = 0; i < uriPair.length / 2; i++)
            {
                sidMap.addSystemIdMap(uriPair[i*2], uriPair[i*2+1]);
                result = true;
            }
        }
        return result;
    }
    

    // --- OptionModelインターフェース ---
    /**
     * 情報変更時のイベントタイプを取得します。
     * @return イベントタイプ
     */
    public ModelEventType getChangeEventType()
    {
        return OPTION_DIFF_MAPPING_CHANGED;
    }

    /**
     * モデルのタイプを取得します。
     * @return モデルのタイプ
     */
    public ModelType getModelType()
    {
        return TYPE;
    }

    /**
     * オプションID
     * @return オプションID
     */
    public String getOptionId()
    {
        return ID;
    }
}
