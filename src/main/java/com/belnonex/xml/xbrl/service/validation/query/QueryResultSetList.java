/*
 * Collects the outcome of each executed query in order, as either a result set or the exception it
 * threw, together with the QueryOption item it came from. getEvalResult turns an outcome into a
 * status by comparing the result set's row count with the item's evaluation type, and
 * getErrorCount tallies the failing statuses. Indices here follow execution order, not QueryOption
 * indices, because skipped items add nothing.
 */
package com.belnonex.xml.xbrl.service.validation.query;

import com.belnonex.xml.xbrl.access.XBRLResultSet;

import java.util.ArrayList;

public class QueryResultSetList {
   
   /**
    * ResultHolder entries, one per executed query; they accumulate across execute calls until
    * clear or addTarget empties the list.
    */
   private ArrayList holders= new ArrayList();
   private Object target= null;

   public static final int QUERY_EVAL_RESULT_OK= 0x000;
   public static final int QUERY_EVAL_RESULT_ERROR= 0x001;
   public static final int QUERY_EVAL_RESULT_MANUAL= 0x002;
   public static final int QUERY_EVAL_RESULT_UNKNOWN= 0x00A;
   public static final int QUERY_EVAL_RESULT_EXCEPTION= 0x00B;

   /**
    * Setting a target also discards all earlier results, so it marks the start of a new run.
    */
   public void addTarget(Object target)
   {
      this.target= target;
      holders.clear();
   }

   public void addResult(QueryOption.QueryItem queryItem, XBRLResultSet resultSet)
   {
       holders.add(new ResultHolder(queryItem, resultSet));
   }

   public void addException(QueryOption.QueryItem queryItem, Exception exception)
   {
      holders.add(new ResultHolder(queryItem, exception));
   }

   public int size()
   {
      return holders.size();
   }
   
   public void clear()
   {
      holders.clear();
      target= null;
   }

   public String getName(int index)
   {
      ResultHolder holder= (ResultHolder)holders.get(index);
      return holder.item.getName();
   }

   public String getDescription(int index)
   {
      ResultHolder holder= (ResultHolder)holders.get(index);
      return holder.item.getDescription();
   }

   public String getQuery(int index)
   {
      ResultHolder holder= (ResultHolder)holders.get(index);
      return holder.item.getQuery();
   }

   public XBRLResultSet getResult(int index)
   {
      ResultHolder holder= (ResultHolder)holders.get(index);
      return holder.resultSet;
   }

   public Exception getException(int index)
   {
      ResultHolder holder= (ResultHolder)holders.get(index);
      return holder.exception;
   }

   /**
    * A holder with a result set is judged by its item's type: EXIST with 3 rows gives OK, EXIST
    * with 0 rows gives ERROR, EMPTY gives the reverse, and MANUAL always gives MANUAL. A result
    * set with any other type, or a holder with neither result nor exception, stays UNKNOWN.
    */
   public int getEvalResult(int index)
   {
      int result= QUERY_EVAL_RESULT_UNKNOWN;
      ResultHolder holder= (ResultHolder)holders.get(index);
      if(holder == null) return result;
      if(holder.resultSet != null)
      {
         XBRLResultSet resultSet= holder.resultSet;
         switch(holder.item.getEvalType())
         {
         case QueryOption.QUERY_EVAL_TYPE_EMPTY:
            if(resultSet.getRowCount() == 0)
               result= QUERY_EVAL_RESULT_OK;
            else
               result= QUERY_EVAL_RESULT_ERROR;
            break;

         case QueryOption.QUERY_EVAL_TYPE_EXIST:
            if(resultSet.getRowCount() > 0)
               result= QUERY_EVAL_RESULT_OK;
            else
               result= QUERY_EVAL_RESULT_ERROR;
            break;

         case QueryOption.QUERY_EVAL_TYPE_MANUAL:
            result= QUERY_EVAL_RESULT_MANUAL;
            break;
         }
      }
      else if(holder.exception != null)
      {
         result= QUERY_EVAL_RESULT_EXCEPTION;
      }
      
      return result;
   }

   /**
    * MANUAL and UNKNOWN outcomes are not counted; only ERROR and EXCEPTION are.
    */
   public int getErrorCount()
   {
       int error_count= 0;
       int count= size();
       for(int i= 0; i< count; i++)
       {
           if(getEvalResult(i) == QUERY_EVAL_RESULT_ERROR
               || getEvalResult(i) == QUERY_EVAL_RESULT_EXCEPTION) error_count++;
       }
       
       return error_count;
   }

   /**
    * Each holder is built with either a result set or an exception, never both.
    */
   private class ResultHolder
   {
      QueryOption.QueryItem item;
      XBRLResultSet resultSet;
      Exception exception;

      ResultHolder(QueryOption.QueryItem item, XBRLResultSet resultSet)
      {
         this.item= item;
         this.resultSet= resultSet;
      }

      ResultHolder(QueryOption.QueryItem item, Exception exception)
      {
         this.item= item;
         this.exception= exception;
      }
   }
}
