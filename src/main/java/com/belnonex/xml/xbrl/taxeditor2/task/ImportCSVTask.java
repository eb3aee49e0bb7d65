/*
 * Imports CSV data into a schema through the CSVTool, then gives a generated name to every element
 * declaration left without one. The task's four options are copied into the tool just before
 * importCSV, so the import uses the values the task holds when it runs.
 */
package com.belnonex.xml.xbrl.taxeditor2.task;

import com.belnonex.xml.xbrl.taxeditor2.csv.CSVTool;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * CSV タスクインポートタスクです。
 */
public class ImportCSVTask extends CSVTaskBase
{
    private boolean              divLbByLang;
    private boolean              defLangToDefLb;
    private boolean              reuseArc;
    private DefaultValueResolver defaultValueResolver;
    
    static
    {
        MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
    }
    
    public ImportCSVTask( XMLSchema schema, CSVTool csvTool )
    {
        super( schema, csvTool );
        setName( MessageCreator.createMessage( "taxeditor.msg.importingCSV" ) );
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.util.task.Task#performTask()
     */
    protected void performTask() throws Exception
    {
        long startTime = System.currentTimeMillis();
        
        // Copied here rather than in the setters, so the tool receives whatever the task holds at
        // run time.
        m_csvTool.setDivLbByLang( divLbByLang );
        m_csvTool.setDefLangToDefLb( defLangToDefLb );
        m_csvTool.setReuseArc( reuseArc );
        m_csvTool.setDefaultValueResolver( defaultValueResolver );
        
        m_csvTool.importCSV( this );
        
        // Runs after the import, so any declarations the import left unnamed are covered.
        nameUnnamedElements( m_schema );
        
        long endTime = System.currentTimeMillis();
        
        Object[] params = new Object[]
        {
            new Long( endTime - startTime )
        };
        
        getLogHandler().log( 0,
            MessageCreator.createMessage( "common.message.importCompleted",
                params ) );
    }
    
    public boolean isDivLbByLang()
    {
        return divLbByLang;
    }
    
    public void setDivLbByLang( boolean divLbByLang )
    {
        this.divLbByLang = divLbByLang;
    }
    
    public boolean isDefLangToDefLb()
    {
        return defLangToDefLb;
    }
    
    public void setDefLangToDefLb( boolean defLangToDefLb )
    {
        this.defLangToDefLb = defLangToDefLb;
    }
    
    public boolean isReuseArc()
    {
        return reuseArc;
    }
    
    public void setReuseArc( boolean reuseArc )
    {
        this.reuseArc = reuseArc;
    }
    
    public DefaultValueResolver getDefaultValueResolver()
    {
        return defaultValueResolver;
    }
    
    public void setDefaultValueResolver(
        DefaultValueResolver defaultValueResolver )
    {
        this.defaultValueResolver = defaultValueResolver;
    }
    
    /**
     * 名前が未指定のエレメントに自動で名前をつけます。
     * @param schema スキーマ
     */
    private void nameUnnamedElements( XMLSchema schema )
    {
        ElementDeclList elems = schema.getElementDecls();
        
        int size = elems.size();
        for( int i = 0; i < size; i++ )
        {
            ElementDecl elem = elems.get( i );
            
            // Declarations that already have a non-null name are left as they are.
            if( elem.getName() != null )
                continue;
            
            nameElement( elem );
        }
    }
    
    /**
     * エレメントに名前をつけます。
     * @param decl エレメント
     */
    private void nameElement( ElementDecl decl )
    {
        // Every unnamed element gets a name built from "newElem".
        decl.setName( generateUniqueName( "newElem" ) );
    }
    
    /**
     * スキーマ内で一意の名前を生成します。 指定した base に 2
     * 以上の数値を連結させて名前を生成します。
     * 
     * @param base ベースとなる文字列
     * @return base に 2 以上の数値を連結させた、スキーマ内で一意の名前
     */
    private String generateUniqueName( String base )
    {
        // Tries the base first, then base2, base3 and so on. If newElem and newElem2 exist, the
        // loop returns newElem3. Numbering starts at 2, so base1 is never produced.
        int number = 2;
        String name = base;
        
        // Distinct names for several unnamed elements depend on getElementDeclByName seeing the
        // names set by earlier nameElement calls.
        while( m_schema.getElementDeclByName( name ) != null )
            name = base + number++;
        
        return name;
    }
}
