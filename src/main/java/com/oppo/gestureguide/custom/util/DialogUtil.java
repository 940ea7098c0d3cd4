/*
 * Maps a gesture entry name to the resource ids used by the guide dialog: title string, tips
 * string, screen-off tips string and guide animation. Each of the four lookups is an independent
 * if-chain over the same thirteen names "1" to "13", so adding or renumbering a gesture means
 * changing all four together. Each chain compares from the string literal, so a null name never
 * throws and, like any unknown name, yields -1. Callers must check for -1 before passing the
 * result to a resource API.
 */
package com.oppo.gestureguide.custom.util;

import com.oppo.gestureguide.custom.R;

public class DialogUtil {

	/**
	 * Returns the title string id, for example "12" gives R.string.dialog_title_m and "14" gives
	 * -1; checks run in a fixed order, so only the first equal literal is used.
	 */
	public static int getTitleId(String entryName){
        int title = -1;
        if("1".equals(entryName))
            title = R.string.dialog_title_double_touch;
        else if("3".equals(entryName))
            title = R.string.dialog_title_arror_up;
        else if("2".equals(entryName))
            title = R.string.dialog_title_arror_down;
        else if("5".equals(entryName))
            title = R.string.dialog_title_arror_left;
        else if("4".equals(entryName))
            title = R.string.dialog_title_arror_right;
        else if("6".equals(entryName))
            title = R.string.dialog_title_circle;
        else if("7".equals(entryName))
            title = R.string.dialog_title_double_down;
        else if("11".equals(entryName))
            title = R.string.dialog_title_slide_up;
        else if("10".equals(entryName))
            title = R.string.dialog_title_slide_down;
        else if("9".equals(entryName))
            title = R.string.dialog_title_slide_left;
        else if("8".equals(entryName))
            title = R.string.dialog_title_slide_right;
        else if("12".equals(entryName))
            title = R.string.dialog_title_m;
        else if("13".equals(entryName))
            title = R.string.dialog_title_w;
        // -1 is never a generated resource id, which lets callers tell a missing mapping apart
        // from a real id.
        return title;
	}
	
	/**
	 * Same names and order as getTitleId, returning the matching dialog_tips string; "6" gives
	 * R.string.dialog_tips_circle, and null gives -1.
	 */
	public static int getTipsId(String entryName){
        int tips = -1;

        if("1".equals(entryName))
            tips = R.string.dialog_tips_double_touch;
        else if("3".equals(entryName))
            tips = R.string.dialog_tips_arror_up;
        else if("2".equals(entryName))
            tips = R.string.dialog_tips_arror_down;
        else if("5".equals(entryName))
            tips = R.string.dialog_tips_arror_left;
        else if("4".equals(entryName))
            tips = R.string.dialog_tips_arror_right;
        else if("6".equals(entryName))
            tips = R.string.dialog_tips_circle;
        else if("7".equals(entryName))
            tips = R.string.dialog_tips_double_down;
        else if("11".equals(entryName))
            tips = R.string.dialog_tips_slide_up;
        else if("10".equals(entryName))
            tips = R.string.dialog_tips_slide_down;
        else if("9".equals(entryName))
            tips = R.string.dialog_tips_slide_left;
        else if("8".equals(entryName))
            tips = R.string.dialog_tips_slide_right;
        else if("12".equals(entryName))
            tips = R.string.dialog_tips_m;
        else if("13".equals(entryName))
            tips = R.string.dialog_tips_w;
        return tips;
	}
	
	/**
	 * Same mapping again for the dialog_black strings; "13" gives R.string.dialog_black_w, and a
	 * name outside "1" to "13" gives -1.
	 */
	public static int getBlackTipsId(String entryName){
        int blackTips = -1;

        if("1".equals(entryName))
            blackTips = R.string.dialog_black_double_touch;
        else if("3".equals(entryName))
            blackTips = R.string.dialog_black_arror_up;
        else if("2".equals(entryName))
            blackTips = R.string.dialog_black_arror_down;
        else if("5".equals(entryName))
            blackTips = R.string.dialog_black_arror_left;
        else if("4".equals(entryName))
            blackTips = R.string.dialog_black_arror_right;
        else if("6".equals(entryName))
            blackTips = R.string.dialog_black_circle;
        else if("7".equals(entryName))
            blackTips = R.string.dialog_black_double_down;
        else if("11".equals(entryName))
            blackTips = R.string.dialog_black_slide_up;
        else if("10".equals(entryName))
            blackTips = R.string.dialog_black_slide_down;
        else if("9".equals(entryName))
            blackTips = R.string.dialog_black_slide_left;
        else if("8".equals(entryName))
            blackTips = R.string.dialog_black_slide_right;
        else if("12".equals(entryName))
            blackTips = R.string.dialog_black_m;
        else if("13".equals(entryName))
            blackTips = R.string.dialog_black_w;
        return blackTips;       
	}
	
	/**
	 * Returns an animation resource, not a string id; "6" gives R.anim.gesture_guide_o, and the
	 * slide names "8" to "11" map to the gesture_guide_swip animations.
	 */
	public static int getAnimationId(String entryName){
        int anim = -1;
        if("1".equals(entryName))
            anim = R.anim.gesture_guide_double_touch;
        else if("3".equals(entryName))
            anim = R.anim.gesture_guide_arror_up;
        else if("2".equals(entryName))
            anim = R.anim.gesture_guide_arror_down;
        else if("5".equals(entryName))
            anim = R.anim.gesture_guide_arror_left;
        else if("4".equals(entryName))
            anim = R.anim.gesture_guide_arror_right;
        else if("6".equals(entryName))
            anim = R.anim.gesture_guide_o;
        else if("7".equals(entryName))
            anim = R.anim.gesture_guide_double_down;
        else if("11".equals(entryName))
            anim = R.anim.gesture_guide_swip_up;
        else if("10".equals(entryName))
            anim = R.anim.gesture_guide_swip_down;
        else if("9".equals(entryName))
            anim = R.anim.gesture_guide_swip_left;
        else if("8".equals(entryName))
            anim = R.anim.gesture_guide_swip_right;
        else if("12".equals(entryName))
            anim = R.anim.gesture_guide_m;
        else if("13".equals(entryName))
            anim = R.anim.gesture_guide_w;
        // An unmatched name, such as an empty string, returns -1, which callers must not pass to
        // an animation loader.
        return anim;       
    }
}
