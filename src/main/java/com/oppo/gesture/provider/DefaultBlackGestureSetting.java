/*
 * Keeps three gesture on/off switches in a private shared-preferences file, which the provider
 * seeds, reads and updates.
 */
package com.oppo.gesture.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

public class DefaultBlackGestureSetting {
    
    public static final String GESTURE_0 = "gesture_0";
    public static final String GESTURE_DOUBLE_TOUCH = "double_touch";
    public static final String GESTURE_MUSIC = "gesture_music";
    public static final String SHARED_PREFERENCE_NAME = "default_black_gesture_switch";
   /**
    * Writes each key as a boolean and commits synchronously, returning whether the commit
    * succeeded; a null value fails on unboxing, and any other non-Boolean type fails the cast.
    */
   public static boolean setSharePreferenceValues(Context ctx,ContentValues cv){
       SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
       SharedPreferences.Editor ed = sp.edit();
       for(Object key:cv.keySet().toArray()){
           if(key instanceof String){
               ed.putBoolean((String)key, (Boolean)(cv.get((String)key)));
           }
       }
       return ed.commit();
   }
   
   /**
    * Missing keys read as true; the order double touch, gesture_0, music matches the provider's
    * onoff1 to onoff3 columns.
    */
   public static boolean[] getDefaultGestureSwitch(Context ctx){
       SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
       boolean doubleTouch =  sp.getBoolean(GESTURE_DOUBLE_TOUCH, true);
       boolean gesture0 = sp.getBoolean(GESTURE_0, true);
       boolean musicSwitch = sp.getBoolean(GESTURE_MUSIC, true);
       boolean[] boolens = new boolean[]{
               doubleTouch,
               gesture0,
               musicSwitch,
       };
       return boolens;
   }
   
   /**
    * True only when all three keys exist, whatever their values.
    */
   public static boolean hasDefaultGestureSettings(Context ctx){
       SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
       return (sp.contains(GESTURE_DOUBLE_TOUCH)&&sp.contains(GESTURE_0)&&sp.contains(GESTURE_MUSIC));
   }
}
