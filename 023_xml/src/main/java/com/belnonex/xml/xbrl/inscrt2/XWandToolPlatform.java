/*
 * Starts a desktop tool that hosts a taxonomy editor and an instance creator. The constructor
 * registers both editor factories, eight option providers and any plug-in factories listed in a
 * file named by a system property. The static initializer runs before any instance exists and sets
 * the default locale, the shared message bundle and the system look and feel. main checks the Java
 * version, builds the platform, checks the license, may show a splash, calls init, makes sure the
 * configuration directory exists, shows the main frame and opens a file given on the command line.
 * loadProperties and saveProperties carry the file-chooser start path and reapply the chosen look
 * and feel.
 */
package com.belnonex.xml.xbrl.inscrt2;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.log.EachEditorLoggerManager;
import com.belnonex.xml.xbrl.framework.common.log.LoggerManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionProvider;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.splash.SplashWindow;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ValidationOptionProvider;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class XWandToolPlatform extends ToolPlatformBase{
	private LookAndFeelOptionModel lookAndFeelModel;
	public static final String ID="platform.inscrt";
    static {
		//デフォルトロケールの設定
		String language=System.getProperty("tool.language");
		// The language property is optional; if building or setting the locale throws, the error
		// is swallowed and startup continues with the JVM's own default locale.
		if(language!=null){
			try{
				Locale.setDefault(new Locale(language));
			}catch(final Throwable e){
			}
		}
		
        //MessageCreatorに共通リソースの型名を登録しておく
        
        MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");

		// The combo-box colour is put only after setLookAndFeel succeeds, because both sit in the
		// same try; if the system look and feel cannot be loaded, Swing's default stays and the
		// colour is not changed.
		try{
			//最初にLookAndFeelを設定しておく
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIManager.getDefaults().put("ComboBox.disabledForeground",Color.BLACK);
		}catch(final ClassNotFoundException e){
		}catch(final InstantiationException e){
		}catch(final IllegalAccessException e){
		}catch(final UnsupportedLookAndFeelException e){
		}
    }
    private static final Calendar releaseDate=new GregorianCalendar(2009,2,31);
/**
 * Each provider is added to the platform's option manager in this order, and the same local
 * variable is reused for each one.
 */
public XWandToolPlatform(){
    	addEditorFactory(new TaxonomyEditorFactory());
        addEditorFactory(new InstanceCreatorFactory());
        setDisplayName(MessageCreator.createMessage("inscrt.labelTEAndIC"));
        
        OptionProvider prov=new ProxyOptionProvider();
        getOptionManager().addOptionProvider(prov);
        
        prov=new BrowserOptionProvider();
        getOptionManager().addOptionProvider(prov);

        prov=new OutputOptionProvider();
        getOptionManager().addOptionProvider(prov);
        
        prov=new LookAndFeelOptionProvider();
        getOptionManager().addOptionProvider(prov);
        // The look-and-feel provider is kept so that its option model can be read once every
        // provider is registered; updateLookAndFeel reads that model through lookAndFeelModel.
        final OptionProvider lookAndFeelProvider=prov;
        
        prov=new URIMapOptionProvider();
        getOptionManager().addOptionProvider(prov);

        prov=new FindOptionProvider();
        getOptionManager().addOptionProvider(prov);

        prov=new ValidationOptionProvider();
        getOptionManager().addOptionProvider(prov);
        
        prov=new ToolbarOptionProvider();
        getOptionManager().addOptionProvider(prov);
        
		lookAndFeelModel=(LookAndFeelOptionModel)lookAndFeelProvider.getOptionModel();
		
        //plug-in の読み込み
        String pluginFactories=System.getProperty("pluginfactories");
        // The property names a text file that is read one line at a time. Blank lines and lines
        // starting with # are skipped, and every other line is taken as a class name and created
        // with its no-argument constructor. Objects that are not a PluginFactory are dropped
        // without any message.
        if(pluginFactories!=null){
			FileReader isr=null;
			try{
				isr=new FileReader(pluginFactories);
				BufferedReader dis=new BufferedReader(isr);
				String line;
				while((line=dis.readLine())!=null){
					line=line.trim();
					if(line.length() > 0 && line.charAt(0) != '#'){
						try{
							Class clazz=Class.forName(line);
							Object o=clazz.newInstance();
							if(o instanceof PluginFactory){
								System.err.println(((PluginFactory)o).getName()+" loaded");
								addPluginFactory((PluginFactory)o);
							}
						}catch(final ClassNotFoundException sce){
							// Only an unknown class name is handled per line. Any other error,
							// such as a missing file or a failing constructor, reaches the outer
							// catch and stops the loop, so the lines after it are not read.
							System.err.println("Plugin factory '"+line+"' not found");
						}
					}
				}
			}catch(final Throwable t){
				t.printStackTrace();
			}
        }

	}
    /**
     * Toolを識別するIDを返す
     */
    public String getId(){
    	return ID;
    }
    /**
     * 新しいプラットフォームを作成する
     * @return プラットフォーム
     */
	public EditorCore newInstance(){
		// A new platform runs the whole constructor again, including reading the plug-in list.
		return new XWandToolPlatform();
    }
    /**
     * 設定ファイル名
     */
    protected String getConfigFilename() {
        // The configuration file sits inside the directory from getConfigDirectoryPath, so
        // changing that method moves the file as well.
        return getConfigDirectoryPath() + File.separator + "toolconf.xml";
    }
	/**
	 * The base class path is used only when user.home is unset. Otherwise a fixed two-level folder
	 * is appended to the home directory, for example home /home/u gives
	 * /home/u/<folder>/TaxonomyEditor_InstanceCreator.
	 */
	public String getConfigDirectoryPath() {
		final String apphome = System.getProperty("user.home");
		if(apphome==null) return super.getConfigDirectoryPath();

		return apphome+File.separator+"FujitsuXBRLTools"+File.separator+"TaxonomyEditor_InstanceCreator";
	}
	public static void main(final String[] args) throws Exception {
		checkJavaVersion();
		// The class's static initializer has already run by now, so MENU_LANGUAGE, when set,
		// overrides the locale chosen from tool.language.
		final String locid=System.getProperty("MENU_LANGUAGE");
		if(locid!=null){
			Locale.setDefault(new Locale(locid));
		}
		final XWandToolPlatform platform=new XWandToolPlatform();
		try{
			XBRLProcessor xp =new XBRLProcessor();//ライセンスファイルのチェック
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                //★期限切れチェック
    			final Date expdate=XBRLProcessor.LicenseManager.getInstance().getExpireDate();
    			if(expdate==null){
    			}else{
    				// The expiry date is moved to the last day of the month before it: day 15 of a
    				// month becomes day 1, and subtracting one day then gives the last day of the
    				// previous month.
    				final GregorianCalendar cal=new GregorianCalendar();
    				cal.setTime(expdate);
    				cal.set(Calendar.DAY_OF_MONTH,1);
    				cal.add(Calendar.DAY_OF_MONTH,-1);
    				FrameworkUtils.checkExpired(cal,7,null);//ライセンスが切れているかを確認する
    			}
            }
		}catch(final Throwable t){
			// Any failure while checking the license, including one thrown by the expiry check,
			// shows its message and ends the process with status 1 before any window appears.
			MessageDialog.showMessageDialog(t.getMessage(),0);
			System.exit(1);
		}


        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            SplashWindow splashWindow=new SplashWindow(Icons.SPLASH_ICON,4000);
            splashWindow.doSplash();
        }
		
		// init must come before getComponent, whose result is cast to JFrame for sizing and
		// display.
		platform.init();
        
		//設定ディレクトリがなければ作成する
        String temp=platform.getConfigDirectoryPath();
		if(temp!=null){
	        File file=new File(temp);
	        if(!file.exists()){
	          file.mkdirs();
	        }
		}
        
        //トップウィンドウの設定（仮）
        final JFrame frame=(JFrame)platform.getComponent();
		// The frame gets an initial size of 900 by 700 and is then centred.
		SwingUtils.initializeWindowSize(frame,900,700);
		SwingUtils.centeringComponent(frame);
       	frame.show();
        
        //起動時にファイルを指定できるようにする
        if(args.length>0){
        	// Only the first argument is used, and a relative path is resolved against the working
        	// directory. A path ending in .xsd in any case, such as a/B.XSD, opens in the taxonomy
        	// editor; any other path opens in the instance creator.
        	String path=args[0];
        	//相対パスを絶対パスに変更
        	File file=new File(path);
        	if(!file.isAbsolute()){
        		path=file.getAbsolutePath();
        	}
        	//拡張子で開くツールを分ける
        	if(path.toLowerCase().endsWith(".xsd")){
        		platform.openHistory(new SimpleEditorOpenHistory("editor.taxeditor","",path));
        	}else{
        		platform.openHistory(new SimpleEditorOpenHistory("editor.inscrt","",path));
        	}
        }
	}
	/**
	 * プロパティ値を設定情報から復元する
	 */
	protected void loadProperties(){
		// The base class restores its values first. After that the chosen look and feel is
		// applied, and a non-blank fileChooserPath found in defaultProps becomes the file
		// chooser's start folder after trimming.
		super.loadProperties();
        
		//look and feelの値を反映
		updateLookAndFeel();
        
		//paramsにその他の設定値があったら設定する
		if(defaultProps!=null){
			String temp=defaultProps.getProperty("fileChooserPath");
			if(temp!=null && temp.trim().length()>0){
		        com.belnonex.xml.xbrl.swing.file.FileSelectionPanel.setInitPath(temp.trim());
			}
		}
	}
	/**
	 * プロパティ値を設定xmlに保存するデータに反映する
	 */
	protected void saveProperties(){
        //paramsに追加
        String temp=FileSelectionPanel.getInitPath();
        // The path is put into defaultProps before the base class saves, so the base save includes
        // it.
        if(defaultProps!=null){
        	defaultProps.setProperty("fileChooserPath",temp);
        }
        
        super.saveProperties();
    }
    
    /**
     * LoggerManagerを生成するメソッド
     */
    protected LoggerManager createLoggerManager() {
    	return new EachEditorLoggerManager(this);
    }
    /**
     * The class name comes from the option model. The new look and feel is pushed through the main
     * window, each editor's owner frame and each option provider's panel. Any exception stops the
     * remaining refreshes and is ignored.
     */
    private void updateLookAndFeel(){
		final String clname=lookAndFeelModel.getLookAndFeelClassName();
		try{
			UIManager.setLookAndFeel(clname);
			if(getComponent()!=null) SwingUtilities.updateComponentTreeUI(getComponent());
			for(int i=0,imax=getEditorCount();i<imax;i++){
				final Component ef=getOwnerFrame(getEditor(i));
				if(ef!=null) SwingUtilities.updateComponentTreeUI(ef);
			}
			final Iterator iter=getOptionManager().getAllOptionProviders();
			while(iter.hasNext()){
				final OptionProvider op=(OptionProvider)iter.next();
				if(op.getComponent()!=null) SwingUtilities.updateComponentTreeUI(op.getComponent());
			}
		}catch(final Exception e){
			//nop
		}
	}
	/**
	 * java.version is compared as a string with the minimum version. A lower value shows a dialog
	 * and exits with status 1, while a missing property lets startup continue.
	 */
	private final static void checkJavaVersion(){
		final String version=System.getProperty("java.version");
		if(version!=null && version.compareTo("1.4.1")<0){
			final String s=MessageCreator.createMessage("common.errJavaVersion",new String[]{version,"1.4.1"});
			MessageDialog.showMessageDialog(s,0);
			System.exit(1);
		}
	}
}
