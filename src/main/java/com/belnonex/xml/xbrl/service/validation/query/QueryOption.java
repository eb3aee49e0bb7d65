/*
 * Holds the configuration for query validation: an ordered list of named queries, each with a
 * description, query text, evaluation type and perform flag, plus initialization statements,
 * output flags and a base path. QueryValidator walks the list by index, runs each item whose
 * perform flag is set and hands the item itself to QueryResultSetList, which later reads its
 * evaluation type to judge the result. Items are addressed only by position, so inserting or
 * removing one shifts the indices of all later items.
 */
package com.belnonex.xml.xbrl.service.validation.query;

import java.util.ArrayList;

public class QueryOption {
   /**
    * Elements are QueryItem objects; every index-based getter and setter casts from this list.
    */
   private ArrayList queryItems= new ArrayList();
   /**
    * Plain statement strings, read by QueryValidator the first time it executes.
    */
   private ArrayList initializeStatements= new ArrayList();
   private boolean outputHeader= true;
   private boolean outputSystemId= false;
   private boolean processQueryValidation= true;
   /**
    * When null, CSV locations in initialization statements are used as written instead of being
    * resolved against a base.
    */
   private String basePath;

   
   /**
    * EMPTY passes when the query returns zero rows, EXIST when it returns at least one, and MANUAL
    * is never judged automatically.
    */
   public static final int QUERY_EVAL_TYPE_EMPTY= 0x000;
   public static final int QUERY_EVAL_TYPE_EXIST= 0x001;
   public static final int QUERY_EVAL_TYPE_MANUAL= 0x002;
   
   public QueryOption()
   {
   }
   public QueryOption(QueryOption option)
   {
       // initialize statements
       initializeStatements.addAll(option.initializeStatements);
       
       // queries
       int query_count= option.size();
       for(int i= 0; i< query_count; i++)
       {
           // registerQuery always marks a new item as performed, so the source's flag must be
           // copied afterwards; each item is rebuilt, so changing the copy's items leaves the
           // original's untouched.
           registerQuery(option.getName(i), option.getDescription(i),
               option.getQuery(i), option.getQueryEvalType(i));
           setPerform(i, option.isPerform(i));
       }

       // config
       setProcessQueryValidation(option.processQueryValidation);
       setOutputHeader(option.isOutputHeader());
       setOutputSystemId(option.isOutputSystemId());
       setBasePath(option.getBasePath());
   }

   public boolean processQueryValidation()
   {
       return processQueryValidation;
   }
   public void setProcessQueryValidation(boolean value)
   {
       processQueryValidation= value;
   }


   public void registerQuery(String query_name, String description, String query, int evalType)
   {
      queryItems.add(new QueryItem(query_name, description, query, evalType, true));
   }

   /**
    * Inserts before the item now at index, which moves it and every later item up by one.
    */
   public void registerQuery(int index, String query_name, String description, String query, int evalType)
   {
      queryItems.add(index, new QueryItem(query_name, description, query, evalType, true));
   }

   public void removeQuery(int index)
   {
       queryItems.remove(index);
   }
 
   public int size()
   {
      return queryItems.size();
   }

   /**
    * Resets only the query list and the two output flags; initialization statements, base path and
    * the validation flag keep their values.
    */
   public void clear()
   {
      queryItems.clear();
      outputHeader= true;
      outputSystemId= false;
   }

   public void setOutputHeader(boolean f)
   {
      outputHeader= f;
   }

   public boolean isOutputHeader()
   {
      return outputHeader;
   }

   public void setOutputSystemId(boolean f)
   {
      outputSystemId= f;
   }

   public boolean isOutputSystemId()
   {
      return outputSystemId;
   }
   
   public String getName(int index)
   {
      return ((QueryItem)queryItems.get(index)).name;
   }

   public String getDescription(int index)
   {
      return ((QueryItem)queryItems.get(index)).description;
   }

   public String getQuery(int index)
   {
      return ((QueryItem)queryItems.get(index)).query;
   }

   public int getQueryEvalType(int index)
   {
      return ((QueryItem)queryItems.get(index)).evalType;
   }
   
   public boolean isPerform(int index)
   {
      return ((QueryItem)queryItems.get(index)).perform;
   }
   
   public void setPerform(int index, boolean f)
   {
      ((QueryItem)queryItems.get(index)).perform= f;
   }
   
   public int getInitializeStatementCount()
   {
       return initializeStatements.size();
   }
   
   public String getInitializeStatement(int index)
   {
       return (String)initializeStatements.get(index);
   }
   
   public void addInitializeStatement(String statement)
   {
       initializeStatements.add(statement);
   }
   
   public String getBasePath()
   {
       return basePath;
   }
   
   public void setBasePath(String basePath)
   {
       this.basePath = basePath;
   }
   
   /**
    * Hands out the live item, not a copy, so the result list refers to the same object the option
    * holds.
    */
   QueryItem getQueryItem(int index)
   {
       return (QueryItem)queryItems.get(index);
   }

   class QueryItem
   {
      String name;
      String description;
      String query;
      int evalType;
      boolean perform;

      QueryItem(String name, String description, String query, int evalType, boolean perform)
      {
         this.name= name;
         this.description= description;
         this.query= query;
         this.evalType= evalType;
         this.perform= perform;
      }
      
      public String getName()
      {
          return name;
      }
      
      public String getDescription()
      {
          return description;
      }
      
      public String getQuery()
      {
          return query;
      }
      
      public int getEvalType()
      {
          return evalType;
      }
   }
}
