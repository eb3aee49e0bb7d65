/*
 * Builds a Swing form for editing where a taxonomy's schema, its linkbases and its base schemas
 * are stored, along with the schema's prefix and target namespace. The constructor lays out a
 * schema section and a linkbase section with sync controls, and base schemas are edited in a
 * separate OK/Cancel dialog. Path edits and checkboxes copy the schema's path into the linkbase
 * and base-schema sub-panels, and the m_validating flag makes validateForms skip its checks during
 * such bulk changes. validateForms checks prefix, namespace, paths, folders and duplicate linkbase
 * paths and reports the first failure. updateSystemIds writes the entered values back to the model
 * objects and to the TaxonomyEditability, which setTaxonomyEditability must supply first.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.FlexibleSizeScrollPane;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  スキーマ、リンクベース、ベーススキーマのファイルパスをまとめて入力する
 *  パネル。
 */
public class TaxonomySystemIdPanel
    extends FormValidationPanel
    implements TaxonomyEditabilityHolder
{
    private static final long serialVersionUID = 6859809168886546722L;
    protected SchemaSystemIdPanel m_schemaPanel;
    /**
     * Holds the base-schema list panel and its same-folder checkbox; it is never added to this
     * panel and is only shown as the content of the dialog opened by showBaseSchemaDialog.
     */
    JPanel m_baseSchemaPanel;
    protected BaseSchemaSystemIdListPanel m_baseSchemaCorePanel;
    protected LinkbaseSystemIdListPanel m_linkbasePanel;
    JButton syncURIButton;
    JButton syncLinkbaseButton;
    protected JCheckBox sameDirForLBCheckBox;
    protected JCheckBox sameDirForBSCheckBox;
    /**
     * Starts selected; toggling it sets the save flag on every linkbase panel through
     * applySelectAll.
     */
    protected JCheckBox m_selAllCheckBox;
    /**
     * Hidden until a validation pass reports an error level of 0 and hasMissingDirectories finds a
     * parent folder that does not exist.
     */
    protected JButton m_mkdirButton;
    
    /**
     * Null until setTaxonomyEditability is called; updateSystemIds dereferences it without a
     * check, so the setter must run before any write-back.
     */
    private TaxonomyEditability  m_editability;  // 編集可能性
    
    /**
     * While false, validateForms skips all checks and only sends a bare event, so bulk path
     * updates do not report intermediate errors.
     */
    private boolean m_validating = true;

    /**
     * When false, the base-schema same-folder checkbox stays disabled and unchecked, and neither
     * the validation handler nor setSameDirForBSCheckBoxSelected can change it.
     */
    private boolean m_syncBsEnabled = true;
    
    static {
        // Registers the resource bundle once when the class loads, so every createMessage key used
        // below resolves from it.
        MessageCreator.addResourceBundle(
            SwingXWandResourceKeys.RESOURCE_NAME);
    }
    
    public TaxonomySystemIdPanel(){
        syncURIButton = new JButton (
                MessageCreator.createMessage(
                    "button.syncSchemaPath"));
        // Validation is switched off around syncPath and run once afterwards, so the sync produces
        // a single result instead of one per intermediate change.
        syncURIButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                m_validating = false;
                m_schemaPanel.syncPath();
                m_validating = true;
                validateForms();
            }
        });
        
        
        // The schema section goes north, the linkbase list in the centre and the edit and mkdir
        // buttons south; the base-schema panel is not placed here.
        setLayout(new BorderLayout());
        JPanel schemaBox = new JPanel(new BorderLayout());
        schemaBox.setBorder(
            SwingUtils.createLineTitledBorder(
                MessageCreator.createMessage(
                    "label.schema")));
        m_schemaPanel = new SchemaSystemIdPanel();
        schemaBox.add(m_schemaPanel, BorderLayout.CENTER);
        JPanel schemaButtonPanel = new JPanel();
        schemaButtonPanel.add(syncURIButton);
        schemaBox.add(schemaButtonPanel, BorderLayout.SOUTH);
        
        JPanel linkbaseBox = new JPanel(new BorderLayout());
        linkbaseBox.setBorder(
            SwingUtils.createLineTitledBorder(
                MessageCreator.createMessage(
                    "label.linkbase")));
        
        // Starts unchecked, so the constructor's closing applySameDirForLinkbases call leaves the
        // linkbase panel outside schema-folder sync mode.
        sameDirForLBCheckBox = new JCheckBox(
                MessageCreator.createMessage(
                    "button.saveLinkbaseInSD"),
                false);
        sameDirForLBCheckBox.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    applySameDirForLinkbases();
                }
            });
         
        m_selAllCheckBox = new JCheckBox(
        		MessageCreator.createMessage(
        				"label.selectAll"),true);
        m_selAllCheckBox.addActionListener(
        		new ActionListener(){
        			public void actionPerformed(ActionEvent e){
        				applySelectAll();
        			}
        		});
        
        syncLinkbaseButton = new JButton (
                MessageCreator.createMessage(
                    "button.syncLinkbasePath"));
        // Reads the schema path at click time and pushes it into the linkbase list with validation
        // suppressed, then validates once.
        syncLinkbaseButton.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    String sysId = m_schemaPanel.getSystemId();
                    m_validating = false;
                    m_linkbasePanel.syncSchemaPath(sysId);
                    m_validating = true;
                    validateForms();
                }
            });
        
        
        m_linkbasePanel 
            = new LinkbaseSystemIdListPanel();
        JPanel tmpLinkbaseListPanel = new JPanel(new BorderLayout());
        tmpLinkbaseListPanel.add(
            m_linkbasePanel,
            BorderLayout.NORTH);
        FlexibleSizeScrollPane linkbaseScrollPanel 
            = new FlexibleSizeScrollPane(
                tmpLinkbaseListPanel);
        linkbaseScrollPanel.setPreferredHeight(250);
        linkbaseBox.add(linkbaseScrollPanel, BorderLayout.CENTER);
        
        JPanel linkbaseButtonPanel = new JPanel(new BorderLayout());
        JPanel linkbaseButtonPanel2 = new JPanel();
        JPanel linkbaseSelAllPanel = new JPanel();

        linkbaseButtonPanel.add(linkbaseSelAllPanel,BorderLayout.WEST);
        linkbaseButtonPanel.add(linkbaseButtonPanel2,BorderLayout.CENTER);

        linkbaseSelAllPanel.add(m_selAllCheckBox);
        linkbaseButtonPanel2.add(sameDirForLBCheckBox);
        linkbaseButtonPanel2.add(syncLinkbaseButton);
        
        linkbaseBox.add(linkbaseButtonPanel, BorderLayout.SOUTH);
        
        // Built here but shown only inside the dialog; the list inside it scrolls with a preferred
        // height of 250 like the linkbase list.
        m_baseSchemaPanel = new JPanel(new BorderLayout());
        Border baseSchemaPanelBorder = SwingUtils.createLineTitledBorder(
                MessageCreator.createMessage("label.baseSchema"));
        m_baseSchemaPanel.setBorder(baseSchemaPanelBorder);
        
        sameDirForBSCheckBox = new JCheckBox(
                MessageCreator.createMessage(
                    "button.loadBaseSchemaInSD"),
                false);
        sameDirForBSCheckBox.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    applySameDirForBaseSchemas();
                }
            });
        
        m_baseSchemaCorePanel = new BaseSchemaSystemIdListPanel();
       
        JPanel tmpBaseListPanel = new JPanel(new BorderLayout());
        tmpBaseListPanel.add(
          m_baseSchemaCorePanel,
          BorderLayout.NORTH);
        
        FlexibleSizeScrollPane baseScrollPanel 
            = new FlexibleSizeScrollPane(tmpBaseListPanel);
        baseScrollPanel.setPreferredHeight(250);
        m_baseSchemaPanel.add(baseScrollPanel, BorderLayout.CENTER);

        JPanel littleSouth2 =  new JPanel();
        littleSouth2.add(sameDirForBSCheckBox);
        m_baseSchemaPanel.add(littleSouth2, BorderLayout.SOUTH);
        
        JPanel buttonPanel = new JPanel();
        
        JButton editButton = 
            new JButton(
                MessageCreator.createMessage(
                    "button.editBaseSchemaPath"));
        editButton.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    showBaseSchemaDialog();
                }
            });
        
        m_mkdirButton = new JButton(
            MessageCreator.createMessage("button.mkdir"));
        // Validates again after creating folders, so the handler re-evaluates
        // hasMissingDirectories and hides the button once the folders exist.
        m_mkdirButton.addActionListener(
            new ActionListener(){
                 public void actionPerformed(ActionEvent e){
                     createMissingDirectories();
                     validateForms();
                 }
            });
        m_mkdirButton.setIcon(Icons.ERROR_ICON);
        m_mkdirButton.setVisible(false);
        buttonPanel.add(editButton);
        buttonPanel.add(m_mkdirButton);
        
        this.add(schemaBox, BorderLayout.NORTH);
        this.add(linkbaseBox, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.SOUTH);
        
        // Every failure event built in validateForms passes error level 0, so after a failure this
        // handler disables the linkbase same-folder box and may show the mkdir button.
        addFormValidationHandler(
            new FormValidationHandler(){
                public void formValidated(
                    FormValidationEvent e){
                    syncURIButton.setEnabled(
                        m_schemaPanel.isSaveEnabled());
                    // Even when the error level allows it, the box is re-disabled as soon as one
                    // linkbase is not save-enabled, because all linkbases must be writable to
                    // share the schema folder.
                    sameDirForLBCheckBox.setEnabled(
                        e.getErrorLevel() != 0);
                    if(sameDirForLBCheckBox.isEnabled()){
                        boolean tmpSelected = true;
                        // The tmpSelected flag ends the loop at the first non-save-enabled
                        // linkbase, since one is enough to disable the box.
                        for(Iterator i = m_linkbasePanel.getLinkbases();
                            i.hasNext() && tmpSelected;){
                            Linkbase tmpLinkbase = (Linkbase)i.next();
                            if(!m_linkbasePanel.
                                getLinkbasePanel(tmpLinkbase).isSaveEnabled()){
                                sameDirForLBCheckBox.setEnabled(false);
                                tmpSelected = false;
                            }
                        }
                    }
                    // Hidden first so a stale true from an earlier pass does not stay visible when
                    // the current event's level is not 0.
                    m_mkdirButton.setVisible(false);
                    if(e.getErrorLevel() == 0){
                        boolean missingDirectories = hasMissingDirectories();
                        m_mkdirButton.setVisible(missingDirectories);
                    }
                }
            });
        
        // ベーススキーマのコアパネルの変更イベント
        m_baseSchemaCorePanel.addFormValidationHandler(
            new FormValidationHandler(){
                public void formValidated(
                    FormValidationEvent e){
                    // The checkbox follows the error level of the base-schema list only while
                    // base-schema sync is allowed; otherwise setSyncBsEnabled keeps it disabled.
                    if(m_syncBsEnabled){
                        sameDirForBSCheckBox.setEnabled(
                            e.getErrorLevel() != 0);
                    }
                }
            });
        
        // スキーマパス入力欄の変更リスナーの追加
        m_schemaPanel.getSchemaPathField().getDocument().addDocumentListener(
            new DocumentListenerImpl());
        
        // Both checkboxes are unchecked here, so these calls only put the sub-panels out of sync
        // mode and re-lay out the panel.
        applySameDirForLinkbases();
        applySameDirForBaseSchemas();
    }

    
    /**
     * Runs the full layout constructor first, because setSchema needs the sub-panels it creates.
     */
    public TaxonomySystemIdPanel(XMLSchema schema){
        this();
        setSchema(schema);
    }


    /**
     * @param syncBsEnabled The m_syncBsEnabled to set.
     */
    public void setSyncBsEnabled(boolean syncBsEnabled)
    {
        // Disabling also clears the selection, so a later call to setSameDirForBSCheckBoxSelected
        // cannot re-check it while disabled.
        m_syncBsEnabled = syncBsEnabled;
        this.sameDirForBSCheckBox.setEnabled(syncBsEnabled);
        if(!syncBsEnabled) {
            this.sameDirForBSCheckBox.setSelected(false);
        }
        
    }

    
    /**
     * ファイルパスを入力するパネルにスキーマ、リンクベース、ベーススキーマの
     * パスをセットする。
     *
     */
    public void setSchema(XMLSchema schema){
        // Validation is off while the three sub-panels load the schema and the same-folder modes
        // are reapplied, so the partial state is never checked.
        m_validating = false;
        m_schemaPanel.setSchema(schema);
        m_linkbasePanel.setSchema(schema);
        m_baseSchemaCorePanel.setSchema(schema);
        applySameDirForLinkbases();
        applySameDirForBaseSchemas();
        m_validating = true;
        // The sync and select-all controls are enabled only when the schema has at least one
        // linkbase; getLinkbases is asked twice because an iterator is used up once read.
        syncLinkbaseButton.setEnabled(
            m_linkbasePanel.getLinkbases().hasNext());
        m_selAllCheckBox.setEnabled(
                m_linkbasePanel.getLinkbases().hasNext());
        // Registers this panel as its own form component after loading, so later form validation
        // covers it.
        addFormComponent(this);
    }

    
    public boolean isSameDirForLBCheckBoxSelected(){
        return sameDirForLBCheckBox.isSelected();
    }
    
    /**
     * setSelected on a JCheckBox fires no ActionEvent, so this setter does not run
     * applySameDirForLinkbases; the mode is applied on the next setSchema call or user click.
     */
    public void setSameDirForLBCheckBoxSelected(boolean value){
        sameDirForLBCheckBox.setSelected(value);
    }
    
    public boolean isSameDirForBSCheckBoxSelected(){
        return sameDirForBSCheckBox.isSelected();
    }
    public void setSameDirForBSCheckBoxSelected(boolean value){
        // Ignored while base-schema sync is disabled, keeping the box unchecked as
        // setSyncBsEnabled requires.
        if(m_syncBsEnabled) {
            sameDirForBSCheckBox.setSelected(value);
        }
    }
    /**
     * Sets the linkbase panel's sync mode from the checkbox and, when checked, moves the linkbase
     * paths next to the current schema path, with validation off throughout.
     */
    private void applySameDirForLinkbases(){
        m_validating = false;
        m_linkbasePanel.setSyncSchemaDirMode(
            sameDirForLBCheckBox.isSelected());
        // 現在選択されているスキーマと同じフォルダにパスを合わせる
        if(sameDirForLBCheckBox.isSelected()){
            syncLinkbaseSchemaPath();
        }
        m_validating = true;
        // validate here is the AWT container layout pass, not validateForms; no form check runs
        // after this method.
        validate();
        repaint();
    }

    
    private void applySameDirForBaseSchemas(){
        m_validating = false;
        m_baseSchemaCorePanel.setSyncSchemaDirMode(
            sameDirForBSCheckBox.isSelected());
        // 現在選択されているスキーマと同じフォルダにパスを合わせる
        if(sameDirForBSCheckBox.isSelected()){
            syncBaseSchemaPath();
        }
        m_validating = true;
        validate();
        repaint();
    }
    
    /**
     * Passes the schema's current system ID to the linkbase list; called from the document
     * listener, validateForms and applySameDirForLinkbases.
     */
    private void syncLinkbaseSchemaPath(){
        String systemId = m_schemaPanel.getSystemId();
        m_linkbasePanel.setSchemaPath(systemId);
    }
    
    
    /**
     * Same as syncLinkbaseSchemaPath but for the base-schema list, which validateForms uses to
     * keep base-schema paths relative to the schema.
     */
    private void syncBaseSchemaPath(){
        String systemId = m_schemaPanel.getSystemId();
        m_baseSchemaCorePanel.setSchemaPath(systemId);
    }
    
    
    
    /**
     * Writes back without registering the schema as a target schema.
     */
    public void updateSystemIds(){
        updateSystemIds(false);
    }
    
    
    /**
     * 入力されたファイルパスを内部のスキーマ、リンクベース、ベーススキーマに
     * 反映する。<code>isTarget</code>がtrueの場合は、ターゲットスキーマとして
     * 登録される。
     *
     * @param isTarget
     */
    public void updateSystemIds(boolean isTarget){
        // The entered values are applied in order: schema namespace, path and prefix, then
        // linkbase paths and prefixes, then the taxonomy-wide prefix, then base-schema paths, and
        // finally the editability sets.
        XMLSchema shc = m_schemaPanel.getSchema();
        
        String tns = StringUtils.getNonNullString(
            m_schemaPanel.getTargetNamespace());
        String escapedSysId = URIUtils.getEscapedSystemId(
            m_schemaPanel.getSystemId());
        
        String prefix = m_schemaPanel.getPrefix();
        // Read before any change so the prefix comparison below sees the schema's old binding for
        // the entered namespace.
        String oldPrefix = shc.getNamespacePrefix(tns);
        
        
        // 変更が可能な場合は、スキーマとリンクベースの基本情報を変える
        if(m_editability.isEditable(shc)){
            // Schema fields are changed only when the editability marks the schema editable; a
            // read-only schema keeps its namespace, path and prefix.
            shc.setTargetNamespace(tns);
            shc.setSystemId(escapedSysId);
            // The prefix is rebound only when it differs, for example old "ab" and new "cd"; an
            // unchanged prefix leaves the namespace mappings untouched.
            if(!XWandUtils.s_equals(prefix, oldPrefix)){
                shc.putNamespacePrefix(tns, prefix);
            }
        }
        
        // リンクベースのURIを変える
        for(Iterator i = m_linkbasePanel.getLinkbases();
            i.hasNext();){
            // Each linkbase path is escaped before storing, and only editable linkbases get the
            // new path and prefix.
            Linkbase lb = (Linkbase)i.next();
            String systemId = m_linkbasePanel.getSystemId(lb);
            systemId = URIUtils.getEscapedSystemId(systemId);
            if(m_editability.isEditable(lb)){
                lb.setSystemId(systemId);
                if(!XWandUtils.s_equals(prefix, oldPrefix)){
                    lb.putNamespacePrefix(tns, prefix);
                }
            }
        }


        // A changed prefix is also pushed across the whole taxonomy set that owns the schema, with
        // the editability passed along.
        if(!XWandUtils.s_equals(prefix, oldPrefix)){
            XWandUtils.updatePrefix(
                shc.getOwnerTaxonomySet(),
                tns,
                prefix,
                m_editability
            );
        }
        
        {
            // Base-schema paths are written for every base schema, with no editability check,
            // since they are only locations to load from.
            for(Iterator i = m_baseSchemaCorePanel.getBaseSchema();
                i.hasNext();){
                XMLSchema bShc = (XMLSchema)i.next();
                bShc.setSystemId(
                    URIUtils.getEscapedSystemId(
                        m_baseSchemaCorePanel.getSystemId(bShc)));
            }
        }
        
        // The save flags from the panels decide editability: a save-enabled schema is added as
        // editable and, with isTarget, as a target; otherwise it is removed from both sets.
        if(m_schemaPanel.isSaveEnabled()){
            m_editability.addEditableSchema(shc);
            if(isTarget){
                m_editability.addTargetSchema(shc);
            }
        }else{
            m_editability.removeEditableSchema(shc);
            m_editability.removeTargetSchema(shc);
        }
        for(Iterator i = m_linkbasePanel.getLinkbases();
            i.hasNext();){
            // Each linkbase is added to or removed from the editable set according to its own save
            // checkbox.
            Linkbase lb = (Linkbase)i.next();
            if(
                m_linkbasePanel.getLinkbasePanel(lb).isSaveEnabled()){
                m_editability.addEditableLinkbase(lb);
            }else{
                m_editability.removeEditableLinkbase(lb);
            }
        }
    }

    /**
     * Copies the select-all state to every linkbase's save flag and enables the same-folder box
     * only when all are selected.
     */
    private void applySelectAll() {
    	boolean selected = m_selAllCheckBox.isSelected();
    	for(Iterator i = m_linkbasePanel.getLinkbases();
    		i.hasNext();){
    		Linkbase lb = (Linkbase)i.next();
    		m_linkbasePanel.getLinkbasePanel(lb).setSaveEnabled(selected);
    	}
    	sameDirForLBCheckBox.setEnabled(selected);
    	validate();
    	repaint();
    	
    }
    
    /**
     * Runs the same scan as hasMissingDirectories but creates each missing parent folder as it
     * goes.
     */
    private void createMissingDirectories(){
        checkDirectories(true);
    }
    
    private boolean hasMissingDirectories(){
        return checkDirectories(false);
    }
    
    /**
     * Checks the schema and every linkbase without stopping at the first hit, so in create mode
     * all missing folders are made in one pass; returns true if any was missing.
     */
    private boolean checkDirectories(
            boolean forceCreate){
        boolean absent = false;
        
        //スキーマ
        if(checkDirectory(
            m_schemaPanel.getSystemId(),
            forceCreate))
        {
            absent = true;
        }
        
        //リンクベース
        for(Iterator i = m_linkbasePanel.getLinkbases();
            i.hasNext();){
            Linkbase lb = (Linkbase)i.next();
            
            if(checkDirectory(
                m_linkbasePanel.getSystemId(lb),
                forceCreate))
            {
                absent = true;
            }
        }
        
        return absent;
        
    }
    
    private boolean checkDirectory(
            String location,
            boolean forceCreate){
        String newLoc = toUnescapedPath(location);
        newLoc = URIUtils.toSystemId(newLoc);
        // ローカルファイルのパスのみを対象とする
        if(newLoc == null || newLoc.indexOf(':') >= 2) return false;
        File currentCanonicalFile = toCanonicalFile(newLoc);
        
        // Only the parent folder matters; a path with no parent yields null and counts as present.
        currentCanonicalFile =
            currentCanonicalFile.getParentFile();
       
        if(currentCanonicalFile != null
            && !currentCanonicalFile.exists()){
        
            // In check mode the folder is only reported; mkdirs creates the full missing chain,
            // and true is returned either way to mark it as having been absent.
            if(forceCreate){
                currentCanonicalFile.mkdirs();
            }
            return true;
        }
        return false;
    }
    
 
    
    /**
     * If unescaping throws, the raw path is used so the folder check can still run.
     */
    private final String toUnescapedPath(String path){
        try{
            return URIUtils.toUnescapedURIString(path);
        }catch(Exception e){
            return path;
        }
    }
    
    /**
     * Canonicalisation can throw for an unreadable path; the plain File is returned then so the
     * caller still gets a parent to test.
     */
    private final File toCanonicalFile(String path){
        try{
            File file = new File(path);
            return file.getCanonicalFile();
        }catch(Exception e){
            return new File(path);
        }
    }

    
    /**
     * Saves each base schema's current location before the dialog so a cancel can put every path
     * back.
     */
    private void showBaseSchemaDialog(){
        // Keyed by the schema object itself, so the restore loop matches entries by the same
        // instances returned by getBaseSchema.
        HashMap locs = new HashMap();
        
        Iterator i = m_baseSchemaCorePanel.getBaseSchema();
        while(i.hasNext()){
            XMLSchema shc = (XMLSchema)i.next();
            locs.put(shc, m_baseSchemaCorePanel.getSystemId(shc));
        }
        
        
        FormValidationOKCancelDialog dialog
          = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this),
                MessageCreator.createMessage("panel.baseSchema"),
                m_baseSchemaPanel,
                m_baseSchemaCorePanel);
        dialog.setResizable(true);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        
        // キャンセルの場合は、場所をもとに戻す
        if(!dialog.isAccepted()){
            // On cancel, each base schema gets back the location saved before the dialog; an
            // accepted dialog keeps the edited paths.
            i = m_baseSchemaCorePanel.getBaseSchema();
            while(i.hasNext()){
                XMLSchema shc = (XMLSchema)i.next();
                m_baseSchemaCorePanel.setSystemId(shc, (String)locs.get(shc));
            }
        }
    }
    

    
    /**
     * @see FormValidationPanel#validateForms()
     */
    public void validateForms(){
        
        // Checks run only when validation is enabled and the panel is on screen; otherwise a bare
        // event with no message or field is sent.
        if(m_validating && isShowing()){
            
            // 現在のスキーマとリンクベースファイルのパスが「パスを同期」と
            // されている場合は、常に同期されるようにする。また、ベーススキー
            // マも同じように相対パスを保ち続ける
            syncLinkbaseSchemaPath();
            // Paths are synced before checking, so the linkbase and base-schema values checked
            // below already follow the schema path.
            syncBaseSchemaPath();

            // 各項目の抽出
            XMLSchema currentSchema = m_schemaPanel.getSchema();
            // The current prefix is looked up only when the schema has a target namespace;
            // otherwise it stays null.
            String currentTns = currentSchema.getTargetNamespace();
            String currentPrefix = 
                currentTns != null ? currentSchema.getNamespacePrefix(currentTns)
                : null;
            
            // Checks run in a fixed order and stop at the first failure, each reported with level
            // 0 and the field that holds the bad value.
            String prefix = m_schemaPanel.getPrefix();
            String newTns = m_schemaPanel.getTargetNamespace();
            String sysId = URIUtils.getEscapedSystemId(m_schemaPanel.getSystemId());
            String fileName = URIUtils.getFileName(sysId);
            
            // プレフィックスの入力チェック
            if(prefix == null || prefix.length() == 0){
                // An empty prefix is reported before any other check, pointing at the prefix
                // field.
                notifyValidationResult(new FormValidationEvent(
                    this,
                    0,
                    MessageCreator.createMessage("msg.inputPrefix"), 
                    m_schemaPanel.getPrefixField()));
                
                return;
            }
            // プレフィックスの妥当性チェック
            else if(!XMLStringCheckUtils.isNCName(prefix) || prefix.toLowerCase().startsWith("xml")){
                // A prefix must be an NCName and must not start with "xml" in any letter case,
                // since XML Namespaces reserves those prefixes.
                notifyValidationResult(new FormValidationEvent(
                    this,
                    0,
                    MessageCreator.createMessage("msg.invalidPrefix"), 
                    m_schemaPanel.getPrefixField()));
                return;
            }
            // targetNamespaceの入力チェック
            else if(newTns == null || newTns.length() == 0){
                notifyValidationResult(new FormValidationEvent(
                    this,
                    0,
                    MessageCreator.createMessage("msg.inputTargetNamespace"), 
                    m_schemaPanel.getTargetNamespaceField()));
                return;
            }
            // targetNamespaceの妥当性チェック
            else if(!URIUtils.isValidURI(newTns)){
                notifyValidationResult(new FormValidationEvent(
                    this,
                    0,
                    MessageCreator.createMessage("msg.invalidURI"), 
                    m_schemaPanel.getTargetNamespaceField()));
                return;
            }
            else{
                // The new namespace is set and the old one put back, only to learn whether the
                // schema accepts it; an XBRLDataException message is shown on the namespace field.
                try{
                    currentSchema.setTargetNamespace(newTns);
                    currentSchema.setTargetNamespace(currentTns);
                }
                catch(XBRLDataException e){
                    notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        e.getMessage(), 
                        m_schemaPanel.getTargetNamespaceField()));
                    return;
                }

                // Single-entry sets holding the entered prefix and namespace, used for the clash
                // test below.
                Set newPrefixes = new HashSet();
                Set newNS = new HashSet();
                
                newPrefixes.add(prefix);
                newNS.add(newTns);
                
                // Schemaで利用されている名前空間にプレフィックスが重複しないかチェック
                if(!newPrefixes.contains(currentPrefix)){
                    
                    // When the prefix differs from the current one, any other namespace already
                    // bound to it is an error; for example if "ab" maps to namespace A and the
                    // user enters prefix "ab" with namespace B, msg.samePrefix is reported, while
                    // namespace A is accepted.
                    for(Enumeration e = currentSchema.getNamespaceURIs();
                        e.hasMoreElements();){
                    
                        String currentNS = (String)e.nextElement();
                        String oldPrefx = currentSchema.getNamespacePrefix(currentNS);
                        
                        // 事前に名前空間を同一プレフィックスへ移動・新規・追加する場合は認められる
                        if(!newNS.contains(currentNS) && newPrefixes.contains(oldPrefx)){
                            notifyValidationResult(new FormValidationEvent(
                                this,
                                0,
                                MessageCreator.createMessage("msg.samePrefix"), 
                                m_schemaPanel.getPrefixField()));
                            return;
                        }
                    }                    
                }
            }
            //スキーマファイルの物理パスチェック
            if(sysId == null || sysId.length() == 0 ||
               fileName == null || fileName.length() == 0){
                // An empty schema path, or one whose file-name part is empty such as a path ending
                // in a folder separator, is reported as missing.
                notifyValidationResult(new FormValidationEvent(
                    this,
                    0,
                    MessageCreator.createMessage("msg.inputSysId"), 
                    m_schemaPanel.getSchemaPathField()));
                
                return;
            }else 
            // 無効なURI文字列が使われていないかどうかをチェック
            if(sysId.indexOf(':')>=2 && !URIUtils.isValidURI(sysId)){
            	// Only paths with a colon at index 2 or later, which look like URIs, are checked
            	// for URI validity; local paths skip this test.
            	notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        MessageCreator.createMessage("msg.invalidSysId"), 
                        m_schemaPanel.getSchemaPathField()));
                    
                    return;
            	
            }
            
            // 指定したパスが存在するかどうかを調べる。
            HashSet existingDirs = new HashSet();
            // The parent folder of a local schema path must exist; existingDirs records folders
            // already found so the linkbase loop can skip them.
            if(sysId.indexOf(':')<2 ){
            	try {
            		
					// A canonicalisation failure is reported as an invalid path on the schema
					// field.
					File f = new File(sysId);
					File dirFile = f.getCanonicalFile().getParentFile();
					String absDir = dirFile.getAbsolutePath();
					if(!existingDirs.contains(absDir)) {
						if (dirFile != null && !dirFile.exists()) {
						notifyValidationResult(new FormValidationEvent(
							this,
							0,
							MessageCreator.createMessage("swing.errFolderNotFound",
									new String[]{dirFile.getCanonicalPath()}),
							m_schemaPanel.getSchemaPathField()));

						return;
						} else {
						existingDirs.add(absDir);
						}
					}
				} catch (Exception e) {
					notifyValidationResult(new FormValidationEvent(
		                    this,
		                    0,
		                    MessageCreator.createMessage("msg.invalidSysId"), 
		                    m_schemaPanel.getSchemaPathField()));
		                
		                return;
				}
                        	
            }
            
            // Collects absolute escaped URIs of the linkbases checked so far, so a second linkbase
            // resolving to the same location is reported as a duplicate.
            HashSet duplCheckSet = new HashSet(); 
            
            //リンクベースファイルの物理パスチェック
            for(Iterator i = m_linkbasePanel.getLinkbases();
                i.hasNext();){
                // Each linkbase goes through the same empty, URI and folder checks as the schema,
                // reported on that linkbase's own field.
                Linkbase lb = (Linkbase)i.next();
                String lbSysId = m_linkbasePanel.getSystemId(lb);
                lbSysId = URIUtils.getEscapedSystemId(lbSysId);
                // In schema-folder sync mode the field's text is tested as the name instead of the
                // name taken from the escaped system ID.
                String lbFileName = 
                    m_linkbasePanel.isSyncSchemaDirMode() ?
                        m_linkbasePanel.getSystemIdField(lb).getText() :
                        URIUtils.getFileName(lbSysId);
                
                // A missing path or name stops validation at this linkbase.
                if(lbSysId == null || lbSysId.length() == 0 ||
                   lbFileName == null || lbFileName.length() == 0){
                    notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        MessageCreator.createMessage("msg.inputSysId"), 
                        m_linkbasePanel.getSystemIdField(lb)));
                       
                    return;
                    }else 
                     if(lbSysId.indexOf(':')>=2 && !URIUtils.isValidURI(lbSysId)){
                     	notifyValidationResult(new FormValidationEvent(
                                 this,
                                 0,
                                 MessageCreator.createMessage("msg.invalidSysId"), 
                                 m_linkbasePanel.getSystemIdField(lb)));
                             
                             return;
                     	
                    }
                    
                    
                 // 指定したパスが存在するかどうかを調べる。
                    if(lbSysId.indexOf(':')<2 ){
                    	// Folders already confirmed for the schema or an earlier linkbase are
                    	// skipped through existingDirs; a new missing folder is reported with its
                    	// canonical path.
                    	try {
            				File f = new File(lbSysId);
            				File dirFile = f.getCanonicalFile().getParentFile();
            				String absDir = dirFile.getAbsolutePath();
            				if(!existingDirs.contains(absDir)) {
	        					if (dirFile != null && !dirFile.exists()) {
	        						notifyValidationResult(new FormValidationEvent(
		                                 this,
		                                 0,
		                                 MessageCreator.createMessage(
		                                		 "swing.errFolderNotFound",
		                                		 new String[]{dirFile.getCanonicalPath()}),
		                                 m_linkbasePanel.getSystemIdField(lb)));
		                            
		                            return;
	        					} else {
	        						existingDirs.add(absDir);
	        						
	        					}
	        				}
            			} catch (Exception e) {
            				notifyValidationResult(new FormValidationEvent(
    	                            this,
    	                            0,
    	                            MessageCreator.createMessage("msg.invalidSysId"), 
    	                            m_linkbasePanel.getSystemIdField(lb)));
    	                        
    	                        return;
            			}
                    	
                    }
                 // リンクベースのパスの重複チェック
                 try{
                	 // The path is converted once for the test and again for the add; if
                	 // conversion throws, the exception is swallowed and this linkbase is left out
                	 // of the duplicate check.
                	 if(!duplCheckSet.contains(URIUtils.toEscapedAbsoluteURIString(lbSysId))){
                		 duplCheckSet.add(URIUtils.toEscapedAbsoluteURIString(lbSysId));
                	 }else{
                		 notifyValidationResult(new FormValidationEvent(
                                 this,
                                 0,
                                 MessageCreator.createMessage("msg.duplicateSysId"), 
                                 m_linkbasePanel.getSystemIdField(lb)));
                              
                             return;                		 
                	 }
                 }catch(Exception ex){}

            }
            
           
            // Reached only after every check passed, so a bare event with no message or field is
            // sent.
            notifyValidationResult(new FormValidationEvent(this));
        }else{
            // Sent while validation is suppressed or the panel is not showing, so listeners are
            // still notified without any check having run.
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder#getTaxonomyEditability()
     */
    public TaxonomyEditability getTaxonomyEditability()
    {
        return m_editability;
    }

    /**
     * @param editability The m_editability to set.
     */
    public void setTaxonomyEditability(TaxonomyEditability editability)
    {
        // The same editability is handed to the linkbase list, so both panels work on one shared
        // set.
        this.m_editability = editability;
        this.m_linkbasePanel.setTaxonomyEditability(editability);
    }


    /**
     * Listens to the schema path field so every insert, removal or attribute change re-syncs the
     * linkbase and base-schema paths straight away, without running validateForms.
     */
    private class DocumentListenerImpl implements DocumentListener
    {
    	/**
    	 * Explicit reference to the enclosing panel, so the handlers call its private sync
    	 * methods.
    	 */
    	private final TaxonomySystemIdPanel owner;
        // スキーマファイルのパスが変わったら、
        // リンクベースとベーススキーマのパスを同期
        private DocumentListenerImpl() {
        	this.owner = TaxonomySystemIdPanel.this;
        }
        
		/**
		 * Attribute changes re-sync too, so the three handlers behave the same whatever kind of
		 * edit occurs.
		 */
		public void changedUpdate(DocumentEvent e) {
			owner.syncLinkbaseSchemaPath();
            owner.syncBaseSchemaPath();
		}

		public void insertUpdate(DocumentEvent e) {
			owner.syncLinkbaseSchemaPath();
            owner.syncBaseSchemaPath();
		}

		public void removeUpdate(DocumentEvent e) {
			owner.syncLinkbaseSchemaPath();
            owner.syncBaseSchemaPath();
		}
        
    }
}
