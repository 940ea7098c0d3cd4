/*
 * Holds the two setting fields as ints, each starting at -1 to mean unset. isEmpty is true while
 * either field is still -1. getValues maps the fields to their columns and always includes id 1.
 */
package com.oppo.gestureguide.custom.database;

import android.content.ContentValues;

public class SettingBean {

   public static final String OPEN_TYPE = "open_type";
   public static final int OPEN_TYPE_CLOSE =  0;
   public static final int OPEN_TYPE_OPEN =  1;
   
   
   public static final String SELECT_TYPE = "select_type";
   /**
    * Possible values of select_type; an unset field stays -1.
    */
   public static final int SELEC_TYPE_LEFE =  1;
   public static final int SELEC_TYPE_RIGHT =  2;
   
   public int openType = -1;
   public int selectType = -1;
   
   public boolean isEmpty(){
       if(-1 == openType || -1 == selectType){
           return true;
       }
       return false;
   }
   
   public ContentValues getValues(){
       ContentValues values = new ContentValues();
       // Fixing id at 1 ties every write to the single row that querySettingBean looks up.
       values.put("id", 1);
       values.put(SettingBean.OPEN_TYPE, openType);
       values.put(SettingBean.SELECT_TYPE, selectType);
       return values;
   }
   
}
