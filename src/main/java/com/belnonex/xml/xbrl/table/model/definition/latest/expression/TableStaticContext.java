/*
 * Holds static information about a table linkbase for building table expressions. The tables and
 * the distinct link roles declared across all of its linkbases are captured once in the
 * constructor, alongside a settable schema corpus and an expression prefix-to-linkbase map exposed
 * to subclasses. Base URIs of resources and per-id QName sinkers are computed on demand and cached
 * in maps guarded by synchronizing on those maps.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.expression;

import com.belnonex.xml.xbrl.formula.evaluate.ExprNamePrefixLinkbaseMap;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public class TableStaticContext {
    private final TLTableLink tableLink;
    /**
     * Null rather than an empty array when no linkbase declares a link; filled once by
     * loadLinkroles.
     */
    private String[] allLinkroles = null;
    private TLTable[]  tables = null;
    private SchemaCorpus schemaCorpus;
    
    private HashMap baseUriCache = new HashMap();
    private HashMap exprQNameSinkers = new HashMap();

    /**
     * expression namespace prefix -> linkbase map
     */
    private ExprNamePrefixLinkbaseMap prefixLinkbaseMap
        = new ExprNamePrefixLinkbaseMap();
    
    /**
     * Tables and roles are copied into arrays only here, so this context keeps the snapshot taken
     * at construction.
     */
    public TableStaticContext(TLTableLink tableLink) {
        this.tableLink = tableLink;
        loadLinkroles();
    }
    
    /**
     * Copies the list into a typed array; each entry is cast to TLTable, so an entry of another
     * type fails with ClassCastException.
     */
    private TLTable[] toTableArray(GNLLinkObjectList tables) {
        TLTable[] t = new TLTable[ tables.size() ];
        for (int i = 0, n = tables.size(); i < n; i++) {
            t[i] = (TLTable) tables.get(i);
        }
        return t;
    }

    private void loadLinkroles() {
        tables = toTableArray( tableLink.getTables() );

        ArrayList roles = new ArrayList();

        GNLLinkbaseList linkbases = tableLink.getAllLinkbases();
        int n = linkbases.size();
        for (int i = 0; i < n; i++) {
            GNLLinkDeclList linkdecls = linkbases.get(i).getLinkDecls();
            int m = linkdecls.size();
            for (int j = 0; j < m; j++) {
                String role = linkdecls.get(j).getRole();
                // Roles keep first-seen order across linkbases, and a role repeated in several
                // link declarations appears once; for example, roles A, B, A across two linkbases
                // give [A, B].
                if (! roles.contains(role))
                    roles.add(role);
            }
        }

        allLinkroles = null;
        if (roles.size() != 0)
            allLinkroles = (String[]) roles.toArray(new String[0]);
    }

    public TLTableLink getTableLink() {
        return tableLink;
    }
    
    public String[] getAllLinkrolesInTableLinkbase() {
        return allLinkroles;
    }

    protected ExprNamePrefixLinkbaseMap getExprNamePrefixLinkbaseMap() {
        return prefixLinkbaseMap;
    }

    /**
     * Layers the linkbase, link-declaration and resource base values onto the owner linkbase's
     * system id; a failed resolution returns null and is not cached, so it is recomputed on each
     * call.
     */
    protected URI getBaseURI(GNLResource res) {
        synchronized (baseUriCache) {
            URI base = (URI) baseUriCache.get(res);
            if (base == null) {
                String baseS = res.getOwnerLinkbase().getSystemId();
                String base_linkbase = res.getBaseURI_Linkbase();
                if (base_linkbase != null)
                    baseS = URIUtils.toAbsoluteURIString(baseS, base_linkbase);
                String base_UserXLinkDecl = res.getBaseURI_UserXLinkDecl();
                if (base_UserXLinkDecl != null)
                    baseS = URIUtils.toAbsoluteURIString(baseS, base_UserXLinkDecl);
                String base_UserResource = res.getBaseURI_UserResource();
                if (base_UserResource != null)
                    baseS = URIUtils.toAbsoluteURIString(baseS, base_UserResource);
    
                if (baseS != null) {
                try {
                    base = new URI(baseS);
                } catch (URISyntaxException e) {
                    try {
                        base = new URI(URIUtils.toEscapedAbsoluteURIString(baseS));
                    } catch (Exception e2) {
                    }
                }
                }
    
                if (base != null)
                    baseUriCache.put(res, base);
            }
            return base;
        }
    }

    public void setSchemaCorpus(SchemaCorpus schemaCorpus) {
        this.schemaCorpus = schemaCorpus;
    }
    
    public SchemaCorpus getSchemaCorpus() {
        return schemaCorpus;
    }

    /**
     * One sinker per id, created on first request and returned again for later requests with the
     * same id.
     */
    public ExprQNameSinker getExprQNameSinker(Object id) {
        synchronized (exprQNameSinkers) {
            ExprQNameSinker sinker = (ExprQNameSinker) exprQNameSinkers.get(id);
            if (sinker == null) {
                sinker = new ExprQNameSinker();
                exprQNameSinkers.put(id, sinker);
            }
    
            return sinker;
        }
    }
    
    /**
     * Returns the internal array built at construction, so a caller that modifies it changes what
     * later callers see.
     */
    public TLTable[] getAllTable() {
        return tables;
    }
}
