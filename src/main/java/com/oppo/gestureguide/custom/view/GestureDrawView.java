/*
 * Image view that plays a frame animation as its background, chosen from a numeric code string
 * passed to startGesture. Codes "1" to "13" each map to one animation resource. That resource is
 * set as the background, cast to AnimationDrawable and started.
 */
package com.oppo.gestureguide.custom.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.oppo.gestureguide.custom.R;

public class GestureDrawView extends ImageView{
	private int resId;
	public GestureDrawView(Context context) {
		super(context);
		initCanvas();
	}
	
	public GestureDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCanvas();
	}
	
	public GestureDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCanvas();
	}
	
	private void initCanvas(){
		
	}
	
	public void startGesture(String gest){
		if(!TextUtils.isEmpty(gest)){
			resId = -1;
			// Codes are compared as exact strings, so "01" or " 3" match nothing; the pairing is
			// not in order, e.g. "3" is up and "2" is down, "5" is left and "4" is right.
			if("1".equals(gest)){
				resId = R.anim.gesture_animation_double_touch;
			}else if("3".equals(gest)){
				resId = R.anim.gesture_animation_arror_up;
			}else if("2".equals(gest)){
				resId = R.anim.gesture_animation_arror_down;
			}else if("5".equals(gest)){
				resId = R.anim.gesture_animation_arror_left;
			}else if("4".equals(gest)){
				resId = R.anim.gesture_animation_arror_right;
			}else if("6".equals(gest)){
				resId = R.anim.gesture_animation_cricle;
			}else if("7".equals(gest)){
				resId = R.anim.gesture_animation_double_down;
			}else if("11".equals(gest)){
				resId = R.anim.gesture_animation_swip_up;
			}else if("10".equals(gest)){
				resId = R.anim.gesture_animation_swip_down;
			}else if("9".equals(gest)){
				resId = R.anim.gesture_animation_swip_left;
			}else if("8".equals(gest)){
				resId = R.anim.gesture_animation_swip_right;
			}else if("12".equals(gest)){
				resId = R.anim.gesture_animation_m;
			}else if("13".equals(gest)){
				resId = R.anim.gesture_animation_w;
			}
			// An unknown code leaves resId at -1 and the current background untouched; a null or
			// empty gest does nothing at all.
			if (resId != -1){
				this.setBackgroundResource(resId);  
				AnimationDrawable anim = (AnimationDrawable)this.getBackground();  
				anim.start();   
			}
		}
	}
	
}
