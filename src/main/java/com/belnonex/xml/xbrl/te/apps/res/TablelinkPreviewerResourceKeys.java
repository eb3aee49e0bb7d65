/*
 * Holds the string keys that both table-preview bundles share, plus the base name used to load
 * them. Callers pass RESOURCE_NAME to ResourceBundle.getBundle and one of these constants to
 * getString or getObject. TablelinkPreviewerResource and TablelinkPreviewerResource_ja build their
 * rows from these same constants, which is what ties a caller's lookup to the right text in either
 * locale.
 */
package com.belnonex.xml.xbrl.te.apps.res;

/**
 * Declared abstract and given only static constants, so it cannot be instantiated directly and
 * works as a holder for the keys.
 */
public abstract class TablelinkPreviewerResourceKeys {
    /**
     * getName yields the fully qualified name of the base bundle class, which is the form
     * getBundle expects as a base name. getBundle then adds a locale suffix such as _ja to find
     * TablelinkPreviewerResource_ja in the same package. Because this value comes from a method
     * call and not a literal, it is computed at class initialization and follows the bundle class
     * if that class is renamed or moved.
     */
    public static final String RESOURCE_NAME =
        TablelinkPreviewerResource.class.getName();
        
        
    /**
     * Each key below is a compile-time constant, so javac copies its text into every class that
     * uses it. After changing a key string, recompile the callers too, or they keep looking up the
     * old text. Key strings must also stay distinct from one another, because a shared string
     * would make one bundle row overwrite another.
     */
    public static final String labelMenu 
    	= "label.te.table.itemname"; 
    
    public static final String labelMainDialog	
    	= "label.te.table.mainDialog";  
    
    public static final String labelRole	
    	= "label.te.table.role"; 

    public static final String labelLang 
    	= "label.te.table.lang";   
    
    public static final String labelLabel 
    	= "label.te.table.labelCheck";
    
    public static final String labelLabelLangLole 
    	= "label.te.table.labelLabelLangLole";

    public static final String labelPreview 
    	= "label.te.table.preview";  
    
    public static final String labelTable 
    	= "label.te.table.table";  
    
    public static final String labelZAxis 
    	= "label.te.table.zAxis"; 
    
    /**
     * Keys are matched case-sensitively, so capitalised segments such as AspectType must be
     * reproduced exactly.
     */
    public static final String labelAspectType = "label.te.table.AspectType";
    
    public static final String labelAxis	= "label.te.table.Axis";
    
    public static final String labelValue	= "label.te.table.Value";
    
    /**
     * Keys from here on use the tableviewer.te prefix instead of label.te.table. The prefix has no
     * effect on lookup, which treats every key as a plain string.
     */
    public static final String errNotSupportAxis = 
    	"tableviewer.te.errNotSupportAxis";
    
    public static final String errNotDefineTablelink = 
    	"tableviewer.te.errNotDefineTablelink";
    
    public static final String errSpecifyBrowser = 
    	"tableviewer.te.errSpecifyBrowser";

    public static final String errNonSpecifiedValue = 
    	"tableviewer.te.errNonSpecifiedValue";
    
    /**
     * Both bundles map forever, instant, duration, start and end to the same English words, so
     * switching to the Japanese locale leaves these labels unchanged.
     */
    public static final String  labelForever = "tableviewer.te.labelForever";
    
    public static final String  labelInstant = "tableviewer.te.labelInstant";

    public static final String  labelDuration = "tableviewer.te.labelDuration";

    /**
     * Both bundles map this key to an empty string. getString returns that as an ordinary present
     * value and does not raise MissingResourceException.
     */
    public static final String  labelEmptyString = "tableviewer.te.labelEmptyString";
    
    public static final String  labelStart = "tableviewer.te.labelStart";
    
    public static final String  labelEnd = "tableviewer.te.labelEnd";
    
    public static final String labelBtnOpenDataModel = 
    	"tableviewer.te.btn.openDataModelFrm";
    
    public static final String labelTitleDataModelFrm = 
    	"tableviewer.te.btn.titleDataModelFrm";  

    public static final String labelBtnOpenLabelSettingFrm 
    	= "tableviewer.te.label.btn.openLabelSettingFrm";
    
    public static final String labelNonDisplayedLabels =
    	"tableviewer.te.label.nonDisplayedLabels";
    
    public static final String labelDisplayedLabels =
    	"tableviewer.te.label.displayedLabels";
    
    /**
     * This key and labelParamSettingDlgTitle are separate even though both bundles give them
     * identical text, so the button label and the dialog title can be reworded independently.
     */
    public static final String labelBtnOpenParamSettingDlg =
	"tableviewer.te.label.btn.openParamSettingDlg";
    
    public static final String labelParamSettingDlgTitle =
	"tableviewer.te.label.paramSettingDlgTitle";
    
    public static final String labelRequired =
	"tableviewer.te.label.labelRequired";
    
    public static final String labelOptional =
	"tableviewer.te.label.labelOptional";
    
    public static final String  errParamValueNotSpecified =
	"tableviewer.te.err.paramValueNotSpecified";
    
    public static final String  errInvalidParamValue =
	"tableviewer.te.err.invalidPramValue";
    
    /**
     * Each XS and JO hint key gets its own row in both bundles even where the texts match, for
     * example XSInt, XSShort and XSInteger. One hint can therefore be changed without touching the
     * others.
     */
    public static final String  hintParamXSInt =
	"tableviewer.te.hint.XSInt";
    
    public static final String  hintParamXSShort =
	"tableviewer.te.hint.XSShort";
    
    public static final String  hintParamXSInteger =
	"tableviewer.te.hint.XSInteger";
    
    public static final String  hintParamXSNonPositiveInteger =
	"tableviewer.te.hint.XSNonPositiveInteger";
    
    public static final String  hintParamXSBoolean =
	"tableviewer.te.hint.XSBoolean";
    
    public static final String  hintParamXSDate =
	"tableviewer.te.hint.XSDate";
    
    public static final String  hintParamXSQName =
	"tableviewer.te.hint.XSQName";
    
    public static final String  hintParamXSDateTime =
	"tableviewer.te.hint.XSDateTime";
    
    public static final String  hintParamXSTime =
	"tableviewer.te.hint.XSTime";
    
    public static final String  hintParamXSgYearMonth =
	"tableviewer.te.hint.XSgYearMonth";
    
    public static final String  hintParamXSgYear =
	"tableviewer.te.hint.XSgYear";
    
    public static final String  hintParamXSgMonthDay =
	"tableviewer.te.hint.XSgMonthDay";
    
    public static final String  hintParamXSgMonth =
	"tableviewer.te.hint.XSgMonth";
    
    public static final String  hintParamXSgDay =
	"tableviewer.te.hint.XSgDay";
    
    public static final String  hintParamXSDuration =
	"tableviewer.te.hint.XSDuration";

    /**
     * The JO keys are declared in a different order from their bundle rows. Order does not matter,
     * since every lookup is by key.
     */
    public static final String  hintParamJOQName =
	"tableviewer.te.hint.JOQName";
    
    public static final String  hintParamJOString =
	"tableviewer.te.hint.JOString";
    
    public static final String  hintParamJODate =
	"tableviewer.te.hint.JODate";
    
    public static final String  hintParamJOBigDecimal =
	"tableviewer.te.hint.JOBigDecimal";
    
    public static final String hintParamJOBoolean =
	"tableviewer.te.hint.JOBoolean";
    
    public static final String hintParamJOFloat =
	"tableviewer.te.hint.JOFloat";
    
    public static final String hintParamJODouble =
	"tableviewer.te.hint.JODouble";
    
    public static final String  labelEnable  =
	"tableviewer.te.labelEnable";
    
    public static final String  labelDisable = 
    "tableviewer.te.labelDisable";
    
    public static final String  labelAbstract = 
    "tableviewer.te.labelAbstract";

    public static final String  labelUnusable = 
    "tableviewer.te.labelUnusable";

    public static final String  labelNoDimension = 
    "tableviewer.te.labelNoDimension";

    public static final String  labelUseAbstract = 
    "tableviewer.te.labelUseAbstract";

    public static final String  labelAddEmptyHC = 
    "tableviewer.te.labelAddEmptyHC";
    
    public static final String  msgCannotChange = 
        "tableviewer.te.msgCannotChange";
    /**
     * A key added after this one also needs a row in TablelinkPreviewerResource, and for Japanese
     * text a row in TablelinkPreviewerResource_ja. Without the Japanese row, a Japanese lookup
     * falls back to the base text; without a row in either bundle, getString throws
     * MissingResourceException.
     */
    public static final String  msgCannotEdit = 
            "tableviewer.te.msgCannotEdit";
}
