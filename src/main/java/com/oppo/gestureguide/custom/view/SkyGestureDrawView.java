/*
 * Same pattern as GestureDrawView with a smaller code table: "5" to "9" each select one of five
 * frame-animation resources, started as the view's background.
 */
package com.oppo.gestureguide.custom.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.oppo.gestureguide.custom.R;

public class SkyGestureDrawView extends ImageView{
	private int resId;
	public SkyGestureDrawView(Context context) {
		super(context);
		initCanvas();
	}
	
	public SkyGestureDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCanvas();
	}
	
	public SkyGestureDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCanvas();
	}
	
	private void initCanvas(){
		
	}
	
	public void startGesture(String gest){
		if(!TextUtils.isEmpty(gest)){
			resId = -1;
			if("5".equals(gest)){
				resId = R.anim.gesture_animation_z;
			}else if("6".equals(gest)){
				resId = R.anim.gesture_animation_v;
			}else if("7".equals(gest)){
				resId = R.anim.gesture_animation_cricle;
			}else if("8".equals(gest)){
				resId = R.anim.gesture_animation_m;
			}else if("9".equals(gest)){
				resId = R.anim.gesture_animation_w;
			}
			// Any other code, including ones GestureDrawView accepts such as "1", leaves the
			// background unchanged; the cast expects each resource to be an animation list.
			if (resId != -1){
				this.setBackgroundResource(resId);  
				AnimationDrawable anim = (AnimationDrawable)this.getBackground();  
				anim.start();   
			}
		}
	}
	
}
