/*
 * Recognizes a drawn gesture by reading it through HWReg and comparing the recognized character
 * code and confidence with stored GestureInfo entries. recoginze matches on the filtered code and
 * requires both the live rate and the stored score to clear a threshold, which is 75 for code '0'
 * and 60 for any other code. addGesture only writes the code and score into the first list entry.
 * Each method obtains the HWReg instance and destroys it right after the read, and delete is
 * unsupported.
 */
package com.oppo.hwrg;

import android.content.Context;
import android.gesture.Gesture;

import com.oppo.gesture.database.GestureInfo;
import com.oppo.gesture.database.GestureInfoDao;
import com.oppo.gesture.recognizer.GestureRecognizer;
import com.oppo.gesture.server.GestureServiceApp;
import com.oppo.gesture.util.GestureUtil;

import java.util.List;

public class HanwangGestureRecognizer implements GestureRecognizer<List<GestureInfo>, Gesture> {

	@Override
	public GestureInfo recoginze(Context context, List<GestureInfo> list, Gesture gesture) {
		GestureInfo actionBean = null;
		HWReg instance = HWReg.getInstance(context);
		int result0 = 0;
		int rate = 0;

		if(instance.isAvailable()) {
			short[] result = new short[20];
			int score = instance.read(GestureUtil.getGestureShort(gesture), result);
			result0 = CharacterFilter.filter(result[0]);
			if (score >= 0 && score < 20) {
				rate = result[score];
			}
		}

		HWReg.instanceDestroy();

		// If HWReg is unavailable, result0 stays the int 0, not the char '0', so this check is
		// skipped; rate 0 then fails every later test and the method returns null.
		if (result0 == '0' && rate < 75) {
			return null;
		}

		// A blank GestureInfo is the fallback when no stored entry matches; e.g. code '2' at rate
		// 70 gets no fallback and returns null unless an entry matches.
		if (rate >= 75 || (result0 == '1' && rate >= 60)) {
			actionBean = new GestureInfo();
		}

		if (rate >= 60) {
			for (GestureInfo item : list) {
				// The first match wins and is recorded through addOrderActionBean; e.g. code '1'
				// at rate 65 matches a stored '1' with score 62, but code '0' at rate 80 needs a
				// stored score of at least 75.
				if (result0 == item.hanwangCode && ((result0 != '0' && item.hanwangScore >= 60) || (result0 == '0' && item.hanwangScore >= 75))) {
					actionBean = item;
					GestureInfoDao infoDao = new GestureInfoDao(context);
					infoDao.addOrderActionBean(actionBean);
					break;
				}
			}
		}

		return actionBean;
	}

	@Override
	public GestureInfo addGesture(List<GestureInfo> t, Gesture g,int type) {
		GestureInfo actionBean = null;

		if (g == null) {
			return actionBean;
		}
		// The list must hold at least one element, since get(0) throws on an empty list; that
		// element is filled in place and returned.
		actionBean = t.get(0);

		HWReg instance = HWReg.getInstance(GestureServiceApp.getAppContext());
		if(instance.isAvailable()) {
			short[] result = new short[20];
			int score = instance.read(GestureUtil.getGestureShort(g), result);
			actionBean.hanwangCode = CharacterFilter.filter(result[0]);
			if (score >= 0 && score < 20) {
				actionBean.hanwangScore = result[score];
			}
		}
		HWReg.instanceDestroy();

		return actionBean;
	}

	@Override
	public boolean delete(String t, Gesture m) {
		// Always throws, whatever the arguments.
		throw new RuntimeException("HanwangGesture not support delete Gesture!");
	}
}
