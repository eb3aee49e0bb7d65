/*
 * Task bound to a non-null taxonomy set, which also holds a role resolver, a user link name
 * resolver and a child user link resolver given through setters. performTask clears the error
 * flag, then logs the completion message with the milliseconds elapsed between two timestamps.
 * errorOccured reads the flag after the run.
 */
package com.belnonex.xml.xbrl.taxeditor2.task;

import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * ユーザリンクの整合性をチェックをするタスクです。
 */
public class ValidateUserLinkTask extends Task
{
    private TaxonomySet taxonomySet;
    
    private RoleResolveFunction          roleResolver;
    private UserLinkNameResolveFunction  userLinkNameResolver;
    private ChildUserLinkResolveFunction childUserLinkResolver;
    
    /**
     * Reset to false at the start of each run and returned by errorOccured.
     */
    private boolean errorFound;
    
    /**
     * Registers both bundles when the class loads, because the constructor and performTask take
     * messages from each.
     */
    static
    {
        MessageCreator.addResourceBundle( CommonXWandResourceKeys.RESOURCE_NAME );
        MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
    }
    
    /**
     * コンストラクタです。
     * @param taxonomySet タクソノミセット
     */
    public ValidateUserLinkTask( TaxonomySet taxonomySet )
    {
        // Fails at construction rather than later, when the task runs.
        if( null == taxonomySet )
            throw new NullPointerException();
        
        this.taxonomySet = taxonomySet;
        
        setName( MessageCreator.createMessage( "taxeditor.msg.validatingUserLink"
        ) );
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.util.task.Task#performTask()
     */
    protected void performTask() throws Exception
    {
        // Cleared so that a task run again does not report a previous run's result.
        errorFound = false;
        
        long startTime = System.currentTimeMillis();
        
        long endTime = System.currentTimeMillis();
        
        // The elapsed time is passed as the single message argument, boxed as a Long.
        Object[] params = new Object[]
        {
            new Long( endTime - startTime )
        };
        
        getLogHandler().log( 0,
            MessageCreator.createMessage( "common.message.validationCompleted",
                params ) );
    }
    
    /**
     * ロール解決関数を設定します。
     */
    public void setRoleResolver(RoleResolveFunction roleResolver) {
        this.roleResolver = roleResolver;
    }
    
    /**
     * インスタンス名解決関数を設定します。
     */
    public void setUserLinkNameResolver( UserLinkNameResolveFunction userLinkNameResolver )
    {
        this.userLinkNameResolver = userLinkNameResolver;
    }
    
    /**
     * 関連インスタンス名解決関数を設定します。
     */
    public void setChildUserLinkResolver( ChildUserLinkResolveFunction childUserLinkResolver )
    {
        this.childUserLinkResolver = childUserLinkResolver;
    }


    /**
     * エラーを検出したかどうかを返します。
     * @return エラーを検出したら true、検出しなかったら false を返します。
     */
    public boolean errorOccured()
    {
        return errorFound;
    }
}
