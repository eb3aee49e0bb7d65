/*
 * Collects what a merge summary needs: the merged schema with a text snapshot of its component
 * counts, the list of merging schemas, and for each merging schema a list of duplicated
 * components. setSchema should be called before the merge changes the merged schema, because the
 * snapshot is taken then and later shown by the summary writer as the Before counts. addDuplicate
 * also registers its schema, so every schema with duplicates is returned by schemaIterator.
 */
package com.belnonex.xml.xbrl.merge.xmlschema;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Records the merged schema, the merging schemas and the duplicated
 * components found for each merging schema.
 */
class SchemaMergeTracker {
    private XMLSchema schema=null;
    /**
     * Stays empty until setSchema computes it, and describeSchema is not rerun if the schema
     * changes later.
     */
    private String summary="";
    private ArrayList schemas=new ArrayList();
    /**
     * Maps a merging schema to an ArrayList of four-element duplicate entries; a schema without
     * duplicates has no key. Hashtable rejects null keys, so passing a null schema to addDuplicate
     * throws NullPointerException.
     */
    private Hashtable duplicatesBySchema = new Hashtable();

    public SchemaMergeTracker(){
    }

    public void setSchema(XMLSchema s){
       this.schema=s;
       this.summary=describeSchema(this.schema);
    }
    public XMLSchema getSchema(){
       return(this.schema);
    }


    public String getSummary(){
       return(this.summary);
    }

    public boolean addSchema(XMLSchema s){
       // Equality comes from XMLSchema.equals, so a schema already listed is not added again and
       // false is returned.
       if(schemas.contains(s)) return false;
       schemas.add(s);
       return true;
    }

    public Iterator schemaIterator(){
       return(this.schemas.iterator());
    }

    /**
     * The array consists of 4 objects:<br>
     *   0: component type<br>
     *   1: the old component<br>
     *   2: the new component<br>
     *   3: description<br>
     * @param comType
     * @param oldCom
     * @param newCom
     * @param desc
     * @param schema
     */
    public void addDuplicate(short comType, Object oldCom, Object newCom, String desc, XMLSchema schema){
       Object[] com=new Object[4];
       // The type code is boxed so the entry fits in an Object array; the writer casts it back to
       // Short.
       com[0]=new Short(comType);
       com[1]=oldCom;
       com[2]=newCom;
       com[3]=desc;
       ArrayList tmp=(ArrayList)duplicatesBySchema.get(schema);
       // The first duplicate for a schema also adds that schema to the list, so it appears in
       // schemaIterator without a separate addSchema call.
       if(tmp==null) {
          this.addSchema(schema);
          tmp=new ArrayList();
          duplicatesBySchema.put(schema,tmp);
       }
       tmp.add(com);
    }

    public Iterator duplicateIterator(XMLSchema schema){
       ArrayList tmp=(ArrayList)duplicatesBySchema.get(schema);
       // Returns null rather than an empty iterator when no duplicates were recorded, so callers
       // check duplicateCount first.
       if(tmp==null) return(null);
       return(tmp.iterator());
    }

    public int duplicateCount(XMLSchema schema){
       ArrayList tmp=(ArrayList)duplicatesBySchema.get(schema);
       if(tmp==null) return(0);
       return(tmp.size());
    }


     /**
      * Returns the counts of the schema's components as text.
      *
      */
    public String describeSchema(XMLSchema schema){
      int itemCount     =0;
      int tupleCount    =0;
      int partCount     =0;
      int otherCount    =0;
      ElementDeclList edl =schema.getElementDecls();
      // Each element declaration is counted in exactly one bucket, tested in the order item,
      // tuple, part, so a declaration that is both an item and a tuple counts only as an item.
      for(int i=0;i<edl.size();i++){
         ElementDecl eDecl=edl.get(i);
         if(eDecl.isItemDecl()) itemCount++;
         else if(eDecl.isTupleDecl())  tupleCount++;
         else if(eDecl.isPartDecl()) partCount++;
         else otherCount++;
      }
      int roletypeCount=schema.getRoleTypes().size();
      int arcTypeCount =schema.getArcroleTypes().size();
      int ctypeCount   =schema.getContentTypes().size();
      int stypeCount   =schema.getSimpleTypes().size();
      int attrCount    =schema.getAttrDecls().size();
      int attrGrpCount =schema.getAttrGroupDecls().size();
      int groupCount   =schema.getGroupDecls().size();
      // Produces a fixed comma-separated list; for example, a schema with two items, one tuple and
      // nothing else gives Item=2, Tuple=1, Part=0, Other=0, RoleType=0, and so on through
      // group=0.
      StringBuffer sb=new StringBuffer();
      sb.append("Item=").append(itemCount).append(", ");
      sb.append("Tuple=").append(tupleCount).append(", ");
      sb.append("Part=").append(partCount).append(", ");
      sb.append("Other=").append(otherCount).append(", ");
      sb.append("RoleType=").append(roletypeCount).append(", ");
      sb.append("ArcroleType=").append(arcTypeCount).append(", ");
      sb.append("Content Type=").append(ctypeCount).append(", ");
      sb.append("simpleType=").append(stypeCount).append(", ");
      sb.append("attribute=").append(attrCount).append(", ");
      sb.append("attributeGroup=").append(attrGrpCount).append(", ");
      sb.append("group=").append(groupCount);
      return(sb.toString());
    }

}
