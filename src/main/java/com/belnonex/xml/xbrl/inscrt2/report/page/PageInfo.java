/*
 * Carries the settings of one report page as a mutable bean that the page's code reads and writes
 * field by field. The format type does more than store a code: it also seeds the label and value
 * widths in the extra-property map, so it must be set before any custom width is stored.
 * Classification codes are kept in a growable int array without duplicates, and getCreator turns
 * them into a chained ContextSetListCreator. copy and cloneThis build a copy with fresh arrays,
 * map and set, a rebuilt header and a cloned context set list, so edits to the copy do not change
 * those containers in the source.
 */
package com.belnonex.xml.xbrl.inscrt2.report.page;

import com.belnonex.xml.xbrl.inscrt2.report.StyleString;
import com.belnonex.xml.xbrl.util.xwand.context.CompositeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ScenarioContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SchemeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SegmentContextSetListCreator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ページ情報。
 */
public class PageInfo {
    /** 書式種別：通常 */
    public static final int FORMAT_TYPE_NORMAL = 0; 

    /** 書式種別：注記 */
    public static final int FORMAT_TYPE_NOTES = 1; 

    /** 書式種別：手動 */
    public static final int FORMAT_TYPE_MANUAL = 2; 


    /**
     * Keys in the extra-property map whose values are width numbers held as strings, filled in by
     * setFormatType.
     */
    public static final String LABEL_WIDTH = "labelWidth";        // 項目の幅
    public static final String VALUE_WIDTH = "valueWidth";        // 項目値の幅

    /** 期間：期間型算入候補 */
    public static final int CLASSIFICATION_PERIOD = 1; 
    /** 識別情報：識別情報型算入候補 */
    public static final int CLASSIFICATION_IDENTIFIER = 2; 
    /** 識別情報：スキーム型算入候補 */
    public static final int CLASSIFICATION_SCHEME = 3; 
    /** シナリオ：シナリオ型算入候補 */
    public static final int CLASSIFICATION_SCENARIO = 5; 
    /** セグメント：セグメント型算入候補 */
    public static final int CLASSIFICATION_SEGMENT = 4; 

    /**
     * scale, formatType and parentItemDisplayMode are stored as given with no range check.
     */
    private int scale;
    private int formatType;
    private StyleString header;
    private String title;
    private String[] roles;
    private String label;
    private int parentItemDisplayMode;
    /**
     * Starts with room for five codes and doubles when full; only the first
     * classificationListCount slots are meaningful, and their order is the order of addition.
     */
    private int[] classificationList = new int[5];
    private int classificationListCount = 0;
    private ContextSetList contextSetList;
    /**
     * Raw set; PageInfoMarshaler treats each element as an ElementDecl.
     */
    private Set rootElementSet;

    // その他の拡張可能プロパティ
    private Map propertyMap = new HashMap(2);

    /**
     * Calling setFormatType here, rather than only assigning the field, makes the default widths
     * "300" and "110" present in the property map from construction on.
     */
    public PageInfo() {
        setFormatType(FORMAT_TYPE_NORMAL);
    }

    // 設定されている算入候補ごとに作成者を合成する
    public ContextSetListCreator getCreator(){
        // Identity creator that returns the source list unchanged; it is the base of the chain, so
        // with no classifications the caller gets the list back as it was.
        ContextSetListCreator creator = new ContextSetListCreator() {
            public ContextSetList createContextSetList(ContextSetList sourceList) {
                return sourceList;
            }
        };

        // The chain is always built in the order period, identifier, scheme, scenario, segment,
        // whatever order the codes were added in; for example, codes 4 then 1 give
        // Composite(Composite(identity, Period), Segment).
        if(containsClassification(CLASSIFICATION_PERIOD)){
            creator = new CompositeContextSetListCreator(creator, new PeriodContextSetListCreator());
        }
        if(containsClassification(CLASSIFICATION_IDENTIFIER)){
            creator = new CompositeContextSetListCreator(creator, new IdentifierContextSetListCreator());
        }
        if(containsClassification(CLASSIFICATION_SCHEME)){
            creator = new CompositeContextSetListCreator(creator, new SchemeContextSetListCreator());
        }
        if(containsClassification(CLASSIFICATION_SCENARIO)){
            creator = new CompositeContextSetListCreator(creator, new ScenarioContextSetListCreator());
        }
        if(containsClassification(CLASSIFICATION_SEGMENT)){
            creator = new CompositeContextSetListCreator(creator, new SegmentContextSetListCreator());
        }
        return creator;
    }

    public int getFormatType() {
        return formatType;
    }

    public StyleString getHeader() {
        return header;
    }

    public int getScale() {
        return scale;
    }

    /**
     * Every call overwrites both widths: notes gets 200 and 400, any other value gets 300 and 110.
     * Any width stored earlier through setProperty is lost when the format type is set afterwards.
     */
    public void setFormatType(int formatType) {
        this.formatType = formatType;
        if(this.formatType == FORMAT_TYPE_NOTES) {
            this.propertyMap.put(PageInfo.LABEL_WIDTH, "200");
            this.propertyMap.put(PageInfo.VALUE_WIDTH, "400");
        } else {
            this.propertyMap.put(PageInfo.LABEL_WIDTH, "300");
            this.propertyMap.put(PageInfo.VALUE_WIDTH, "110");
        }
    }

    public void setHeader(StyleString header) {
        this.header = header;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getLabel() {
        return label;
    }
    /**
     * ページラベルを設定します。
     * @param label ページラベル
     */
    public void setLabel(String label) {
        this.label = label;
    }
    public int getParentItemDisplayMode() {
        return parentItemDisplayMode;
    }
    /**
     *  親項目の出力モードを設定します。
     * @param parentItemDisplayMode 親項目の出力モード
     */
    public void setParentItemDisplayMode(int parentItemDisplayMode) {
        this.parentItemDisplayMode = parentItemDisplayMode;
    }
    public ContextSetList getContextSetList() {
        return contextSetList;
    }
    public void setContextSetList(ContextSetList contextSetList) {
        this.contextSetList = contextSetList;
    }
    /**
     * 算入候補の個数を返します。
     * @return 算入候補の個数
     */
    public int getClassificationCount() {
        return this.classificationListCount;
    }

    /**
     * The index must be below getClassificationCount(), because the backing array can be longer
     * than the count.
     */
    public int getClassification(int index) {
        return classificationList[index];
    }

    /**
     * Linear scan over the valid slots only, so stale values beyond the count never match.
     */
    public boolean containsClassification(int target) {
        int length = getClassificationCount();
        for(int index = 0; index < length; index++) {
            if(this.classificationList[index] == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * A code that is already present is ignored. When the array is full it is copied into one
     * twice the size, for example 5 slots into 10. The length is never zero at this point, because
     * the array starts at five slots and copy only replaces it with a positive count.
     */
    public void addClassification(int target) {
        if(containsClassification(target)) {
            return;
        }
        if(this.classificationListCount == this.classificationList.length) {
            int[] tmp = this.classificationList;
            this.classificationList = new int[this.classificationListCount * 2];
            System.arraycopy(tmp, 0, this.classificationList, 0, this.classificationListCount);
        }
        this.classificationList[this.classificationListCount++] = target;
    }

    /**
     * Removes only the first match by shifting the later codes left one slot and reducing the
     * count. A code that is not present leaves the list unchanged.
     */
    public void removeClassification(int target) {
        int length = getClassificationCount();
        for(int index = 0; index < length; index++) {
            if(this.classificationList[index] == target) {
                for(int tm = index + 1; tm < this.classificationListCount; tm++) {
                    this.classificationList[tm - 1] = this.classificationList [tm];
                }
                this.classificationListCount--;
                return;
            }
        }
    }

    /**
     * Returns the first role, or null when no roles are set or the array is empty.
     */
    public String getRole() {
        if (roles == null || roles.length == 0) {
            return null;
        }
        return roles[0];
    }

    /**
     * Replaces all roles with a one-element array; a null role gives {null}, so getRoles is
     * non-null while getRole returns null.
     */
    public void setRole(String role) {
        this.roles = new String[]{role};
    }

    public String[] getRoles() {
        return this.roles;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setRoles(String[] roles) {
        this.roles = roles;
    }

    public String getTitle() {
        return title;
    }
    /**
     * タイトルラベルを設定します。
     * @param title タイトルラベル
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public Set getRootElementSet() {
        return rootElementSet;
    }
    public void setRootElementSet(Set rootElementSet) {
        this.rootElementSet = rootElementSet;
    }
    /**
     * その他の拡張プロパティがあれば取得します。<br>
     * @param name プロパティキー名
     * @return 拡張プロパティが設定されていればその値、設定されていない場合は null
     */
    public String getProperty(String name) {
        return (String)this.propertyMap.get(name);
    }
    /**
     * その他の拡張プロパティを設定します。<br>
     * @param name 拡張プロパティキー名
     * @param value 拡張プロパティ値
     */
    public void setProperty(String name, String value) {
        this.propertyMap.put(name, value);
    }
    /**
     * プロパティキー名のイテレータを取得します。
     * @return プロパティキー名のイテレータ（一つもない場合にも空イテレータが返されnull は返されません）
     */
    public Iterator getPropertyNames() {
        // Iterates the live key set of the property map; the two width keys are normally present.
        return this.propertyMap.keySet().iterator();
    }
    /**
     * ページ情報インスタンスを複製します。
     * @return 複製インスタンス
     */
    public PageInfo cloneThis() {
        // The new instance starts with the default widths, but copy replaces its whole map with
        // the source's.
        PageInfo clone = new PageInfo();
        copy(clone);
        return clone;
    }
    /**
     * このページ情報のプロパティーを指定されたインスタンスにコピーします。
     * @param dest コピー先
     */
    public void copy(PageInfo dest) {
        dest.scale = this.scale;
        dest.formatType = this.formatType;
        // A new map holding the same entries, so later setProperty calls on either instance do not
        // affect the other.
        dest.propertyMap = new HashMap(this.propertyMap);
        if (this.header != null) {
            // The header is rebuilt from its text and alignment rather than shared.
            dest.header = new StyleString(this.header.getString(), this.header.getAlign());
        } else {
            dest.header = null;
        }
        dest.title = this.title;
        if (this.roles == null) {
            dest.roles = null;
        } else {
            dest.roles = new String[this.roles.length];
            System.arraycopy(this.roles, 0, dest.roles, 0, this.roles.length);
        }
        dest.label = this.label;
        dest.parentItemDisplayMode = this.parentItemDisplayMode;
        // When the source has no classifications, the destination keeps its own list and count;
        // for a fresh clone that is an empty list.
        if (this.classificationListCount > 0) {
            dest.classificationList = new int[this.classificationListCount];
            System.arraycopy(this.classificationList, 0, dest.classificationList, 0, this.classificationListCount);
            dest.classificationListCount = this.classificationListCount;
        }
        // A null context set list or root element set in the source leaves the destination's value
        // unchanged.
        if (this.contextSetList != null) {
            dest.contextSetList = this.contextSetList.cloneThis();
        }
        if (this.rootElementSet != null) {
            // The set is new, but the element objects in it are shared.
            dest.rootElementSet = new HashSet(this.rootElementSet);
        }
    }
}
