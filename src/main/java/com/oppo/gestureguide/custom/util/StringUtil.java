/*
 * Splits strings of the form "text,suffix" at their last comma and reads phone rows from the
 * contacts provider. getIndex finds that comma. The name and number getters return the part before
 * it, or the whole input when there is no comma. The id and type getters parse the part after it
 * as an int and return -1 when it is absent or unparsable. getNumber and getName query phone rows
 * by raw contact id.
 */
package com.oppo.gestureguide.custom.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class StringUtil{
    /**根据显示的标签获取显示姓名**/
    public static String getContactNameByTag(String addedTag){
    	 // Defaults to the input itself, so null, empty or comma-free input comes back unchanged.
    	 String name = addedTag;
     	 int index = -1;
    	 if(addedTag != null && addedTag.length() > 0){
    		 index = getIndex(addedTag);
    		 if(index != -1){
    			 name = addedTag.substring(0,index);
    		 }
    	 }
    	 return name;
    }
     /**根据显示的标签获取联系人id**/
    public static int getContactIdByTag(String addedTag){
    	 String id = null;
     	 int index = -1;
     	 int inid = -1;
    	 if(addedTag != null && addedTag.length() > 0){
    		 index = getIndex(addedTag);
    		 if(index != -1){
    			 id = addedTag.substring(index+1,addedTag.length());
    			 // A non-numeric or empty suffix, as in "Tom,abc" or "Tom,", makes parseInt throw;
    			 // the stack trace is printed and -1 is returned.
    			 try{
    				 inid = Integer.parseInt(id);
    			 }catch(Exception e){
    				 e.printStackTrace();
    			 }
    		 }
    	 }
    	 return inid;
    }
    
    public static String getContactNumberByInfo(String info){
    	String number = info;
    	int index = -1;
    	if(info != null && info.length() > 0){
    		index = getIndex(info);
    		if(index!= -1){
    			number = info.substring(0,index);
    		}
    	}
    	return number;
    }
    
    public static int getContactTypeByInfo(String info){
    	String typeStr = null;
    	int index = -1;
    	int type = -1;
    	if(info != null && info.length() > 0){
    		index = getIndex(info);
    		if(index!= -1){
    			typeStr = info.substring(index+1,info.length());
	   			 try{
	   				type = Integer.parseInt(typeStr);
	   			 }catch(Exception e){
	   				 e.printStackTrace();
	   			 }
    		}
    	}
    	return type;
    }
    
    
    /**根据联系人id和号码类型获取号码**/
    public static String getNumber(Context context,int contractId,int index){
		Cursor phones; 
	    int phone_type = 0; 
	    String number = null;
	    phones = context.getContentResolver().query( 
	            Phone.CONTENT_URI, 
	            null, 
	            Phone.RAW_CONTACT_ID + " = " + contractId, null, null); 
	    if(phones != null && phones.moveToFirst()){
		     while(!phones.isAfterLast()){
			     int numberIndex = phones.getColumnIndex(Phone.DATA1);  
			     int typeindex  = phones.getColumnIndex(Phone.DATA2); 
			     phone_type  = phones.getInt(typeindex); 
			     String nPhone   = phones.getString(numberIndex);   
				// Stops at the first row whose DATA2 type equals index; if no row matches, number
				// stays null.
				if(phone_type == index){
			     number = nPhone;
	     		 break; 
	     	     }      
	     	
			     phones.moveToNext(); 
		      }         
		    if(!phones.isClosed()){
		     phones.close();  
		    }
	     }
	    // Covers a cursor that was returned but is empty: moveToFirst fails, the block above is
	    // skipped, and the cursor still needs closing.
	    if((phones != null) && !phones.isClosed()){
	    	phones.close();
	    }
	    return number;
    }
    
    /**根据联系人id获取显示名称**/
    public static String getName(Context context,int contractId){
		Cursor phones; 
	    String number = null;
	    phones = context.getContentResolver().query( 
	            Phone.CONTENT_URI, 
	            null, 
	            Phone.RAW_CONTACT_ID + " = " + contractId, null, null); 
	    if(phones != null && phones.moveToFirst()){
		     // Every row overwrites the result, so the display name of the last row is returned,
		     // or null if there are no rows.
		     while(!phones.isAfterLast()){
			     int Nindex = phones.getColumnIndex(Phone.DISPLAY_NAME);  
			     String name  = phones.getString(Nindex); 
			     number = name;
			     phones.moveToNext(); 
		      }         
		    if(!phones.isClosed()){
		     phones.close();  
		    }
	     }
	    if((phones != null) && !phones.isClosed()){
	    	phones.close();
	    }
	    return number;
    }
    
    //查找最后一个','号的位置
    public static int getIndex(String str){
    	 int index = -1;
    	 int temp = index;
    	 if(str != null && str.length() != 0){
    		 // Repeats indexOf from just after the previous hit until none is left, keeping the
    		 // last hit. Example: "Tom,Lee,12" finds 3, then 7, then -1, and returns 7.
    		 do{
    			 index = str.indexOf(",",index+1);
    			 if(index != -1){
    				 temp = index;
    			 }
    		 }while(index != -1);
    	 }
    	 
    	 return temp;
    }

}
