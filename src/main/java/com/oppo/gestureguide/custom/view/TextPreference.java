/*
 * Preference row with its own layout that shows the title through HTML font tags and, when a tag
 * string is set, appends it in parentheses in a second color. A tag set before binding is applied
 * in onBindView; one set after binding is applied at once by setAddedTag.
 */
package com.oppo.gestureguide.custom.view;

import android.content.Context;
import android.preference.Preference;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.oppo.gestureguide.custom.R;

public class TextPreference extends Preference{
     private TextView mTag;
     private String mTagStr = null;
     private TextView mTilte = null;
     
     public TextPreference(Context context){
   	    super(context);
   	    setLayoutResource(R.layout.text_preference_layout);
     }
     
     public TextPreference(Context context,AttributeSet attrs){
   	    super(context,attrs);
   	    setLayoutResource(R.layout.text_preference_layout);
     }
     
     public TextPreference(Context context,AttributeSet attrs, int defStyle){
   	    super(context,attrs,defStyle);
   	    setLayoutResource(R.layout.text_preference_layout);
     }
     
     /**标题以灰色显示,有标签时在标题后追加绿色的标签**/
     @Override
     protected void onBindView(View view){
   	    super.onBindView(view);
   	    mTilte = (TextView)view.findViewById(R.id.text_title);
   	    // The title is read from the title resource, then read back from the view as plain text so
   	    // it can be wrapped in a font tag.
   	    mTilte.setText(getTitleRes());
   	    mTilte.setText(Html.fromHtml("<font color=\"#33333333\">"+mTilte.getText()+"</font>"));
   	    mTag = (TextView)view.findViewById(R.id.text_tag);
   	    
   		if(mTagStr != null && mTag != null){
   			mTilte.setText(Html.fromHtml("<font color=\"#33333333\">"+mTilte.getText()+"</font>"+" "+"<font color=\"#0B984B\">"+ "("+mTagStr+")" +"</font>"));
   		}
     }
     
     public void setAddedTag(String tag){
   	    mTagStr = tag;
   		// Updates only when the row has already been bound; otherwise the tag is just stored and
   		// shown on the next bind.
   		if(mTagStr != null && mTag != null && mTilte != null){
   			mTilte.setText(Html.fromHtml("<font color=\"#33333333\">"+mTilte.getText()+"</font>"+" "+"<font color=\"#0B984B\">"+ "("+mTagStr+")" +"</font>"));
   		}
     }
     
     public String getAddedTag(){
   	    return mTagStr;
     }
}
