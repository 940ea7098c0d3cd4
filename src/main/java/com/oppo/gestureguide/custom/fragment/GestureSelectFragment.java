/*
 * A preference screen where the user picks the action a gesture should trigger. onCreate inflates
 * the entries, routes their clicks to onPreferenceClick, removes entries for an unsupported region
 * or a missing app, and marks entries already bound to a stored special action. A click on a
 * marked entry asks for confirmation first; an unmarked or confirmed click goes to doClick.
 * doClick either builds an ActionBean at once or opens a picker whose reply arrives in
 * onActivityResult. The result goes back to the host activity as Intent extras through setResult,
 * and the activity is then finished.
 */
package com.oppo.gestureguide.custom.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemProperties;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oppo.gestureguide.custom.R;
import com.oppo.gestureguide.custom.SelectAppActivity;
import com.oppo.gestureguide.custom.UrlSelectActivity;
import com.oppo.gestureguide.custom.action.ActionBean;
import com.oppo.gestureguide.custom.construct.GestureHelper;
import com.oppo.gestureguide.custom.database.BlackActionBeanHelper;
import com.oppo.gestureguide.custom.util.StringUtil;
import com.oppo.gestureguide.custom.view.TextPreference;

import java.util.ArrayList;
import java.util.List;

public class GestureSelectFragment extends PreferenceFragment implements
		Preference.OnPreferenceClickListener {
	/**
	 * Extra key set to true in the result when the user picks the empty_delete entry; it has the
	 * same text as that preference's key.
	 */
	public static final String EMPTY_DELETE = "empty_delete";
	/**
	 * Request codes matched in onActivityResult; calling and messaging share the contact code, and
	 * only mType tells them apart.
	 */
	public static final int SELECT_REQUEST_CONTECT = 1;
	public static final int SELECT_REQUEST_URL = 2;
	public static final int SELECT_REQUEST_OTHER_APP = 3;
	/**
	 * Extra key under which addActionBean reports mNeedDelete to the host activity.
	 */
	public static final String NEED_DELETE_TAG = "needDelete";
	private List<ActionBean> mActionBeanList;
	/**
	 * Set by each select method before it launches a picker, so the bean built from the reply
	 * carries the type the user chose.
	 */
	private int mType = ActionBean.ACTION_TYPE_CALL;
	/**
	 * Becomes true only when the user confirms replacing an entry's existing binding; onCreate
	 * resets it.
	 */
	private boolean mNeedDelete = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The entries must be inflated before loadPreference looks them up by key.
		addPreferencesFromResource(R.xml.gesture_select_perference);
		mNeedDelete = false;
		loadPreference();
	}

	private void loadPreference() {
		// Each lookup is dereferenced below, so the XML must declare every one of these keys.
		TextPreference empty_delete = (TextPreference) findPreference("empty_delete");
		TextPreference system_wake = (TextPreference) findPreference("system_wake");
		TextPreference system_unlock = (TextPreference) findPreference("system_unlock");
		TextPreference communication_call = (TextPreference) findPreference("communication_call");
		TextPreference communication_send = (TextPreference) findPreference("communication_send");
		TextPreference communication_open_url = (TextPreference) findPreference("communication_open_url");
		TextPreference communication_weibo = (TextPreference) findPreference("communication_weibo");

		TextPreference media_photo = (TextPreference) findPreference("media_photo");
		TextPreference media_video = (TextPreference) findPreference("media_video");
		TextPreference media_music = (TextPreference) findPreference("media_music");
		TextPreference media_music_previous = (TextPreference) findPreference("media_music_previous");
		TextPreference media_music_next = (TextPreference) findPreference("media_music_next");

		TextPreference open_app_videotape = (TextPreference) findPreference("open_app_videotape");
		TextPreference open_app_flashlight = (TextPreference) findPreference("open_app_flashlight");
		TextPreference open_app_control = (TextPreference) findPreference("open_app_control");
		TextPreference open_other_app = (TextPreference) findPreference("select_other_app");
		empty_delete.setOnPreferenceClickListener(this);
		system_wake.setOnPreferenceClickListener(this);
		system_unlock.setOnPreferenceClickListener(this);
		communication_call.setOnPreferenceClickListener(this);
		communication_send.setOnPreferenceClickListener(this);
		communication_open_url.setOnPreferenceClickListener(this);
		communication_weibo.setOnPreferenceClickListener(this);

		// Weibo is only offered in the CN region
		String regionString = SystemProperties.get("persist.sys.oppo.region", "CN");
		if (!regionString.equalsIgnoreCase("CN")) {
			PreferenceCategory category = (PreferenceCategory) findPreference("communication");
			category.removePreference(communication_weibo);
		}

		media_photo.setOnPreferenceClickListener(this);
		media_video.setOnPreferenceClickListener(this);
		media_music.setOnPreferenceClickListener(this);
		media_music_previous.setOnPreferenceClickListener(this);
		media_music_next.setOnPreferenceClickListener(this);

		open_app_videotape.setOnPreferenceClickListener(this);
		open_app_flashlight.setOnPreferenceClickListener(this);
		open_app_control.setOnPreferenceClickListener(this);

		// A null or empty name removes the flashlight entry from the open_app category.
		String flashlight = GestureHelper.getActivityName(getActivity(),
				"com.oppo.flashlight");
		if (TextUtils.isEmpty(flashlight)) {
			PreferenceCategory category = (PreferenceCategory) findPreference("open_app");
			category.removePreference(open_app_flashlight);
		}
		// This string must match getSpecialPreferenceTag and doClick exactly.
		String control = GestureHelper.getActivityName(getActivity(),
				"com.oppo.remotectrl");
		if (TextUtils.isEmpty(control)) {
			PreferenceCategory category = (PreferenceCategory) findPreference("open_app");
			category.removePreference(open_app_control);
		}

		open_other_app.setOnPreferenceClickListener(this);
		// Runs after all removals, so removed entries are no longer found and are passed over by
		// the null check in addTag.
		addTag();
	}

	/**
	 * Marks each entry already bound to a stored special action with a label taken from
	 * gesture_description_tag. entryName is read as a 1-based index into that array: an entryName
	 * of "3" shows tags[2].
	 */
	private void addTag() {
		BlackActionBeanHelper abh = new BlackActionBeanHelper(getActivity());
		mActionBeanList = abh.queryActionBeanList();
		for (ActionBean ab : mActionBeanList) {
			if (ab.actionType == ActionBean.ACTION_TYPE_SPECIAL) {
				String preferenceTag = getSpecialPreferenceTag(ab.keyTag);
				TextPreference textPreference = (TextPreference) findPreference(preferenceTag);
				String[] tags = getResources().getStringArray(
						R.array.gesture_description_tag);
				int i = Integer.parseInt(ab.entryName);
				if (textPreference != null) {
					textPreference.setAddedTag(tags[i - 1]);
				}
			}
		}
	}

	/**
	 * Maps a stored keyTag back to a preference key, reversing the eleven special branches of
	 * doClick; any other tag gives null.
	 */
	private String getSpecialPreferenceTag(String tag) {
		String str = null;
		if ("wake".equals(tag)) {
			str = "system_wake";
		} else if ("unlock".equals(tag)) {
			str = "system_unlock";
		} else if ("com.sina.weibo".equals(tag)) {
			str = "communication_weibo";
		} else if ("com.oppo.camera".equals(tag)) {
			str = "media_photo";
		} else if ("android.media.action.VIDEO_CAMERA".equals(tag)) {
			str = "media_video";
		} else if ("music_start".equals(tag)) {
			str = "media_music";
		} else if ("music_previous".equals(tag)) {
			str = "media_music_previous";
		} else if ("music_next".equals(tag)) {
			str = "media_music_next";
		} else if ("oppo.multimedia.soundrecorder".equals(tag)) {
			str = "open_app_videotape";
		} else if ("com.oppo.flashlight".equals(tag)) {
			str = "open_app_flashlight";
		} else if ("com.oppo.remotectrl".equals(tag)) {
			str = "open_app_control";
		}
		return str;
	}

	/**
	 * An entry with an added tag is already bound, so the user confirms before it is reassigned.
	 * Returning false leaves the click unconsumed.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (preference != null) {
			TextPreference tp = (TextPreference) preference;
			String tag = tp.getAddedTag();
			if (tag != null) {
				showPrefereceDialog(key, tp.getTitle().toString(),
						tp.getAddedTag());
			} else {
				doClick(key);
			}
		}
		return false;
	}

	private void showPrefereceDialog(final String key, String title, String tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.select_dailog_title);
		// The message is built as title, select_dailog_tag_1, the existing tag, then
		// select_dailog_tag_2.
		final String messagetag = title +getString(R.string.select_dailog_tag_1) + tag + getString(R.string.select_dailog_tag_2);
		builder.setMessage(messagetag);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Must be set before doClick, because addActionBean copies it into the
						// result. Cancel leaves the flag and the screen unchanged.
						mNeedDelete = true;
						doClick(key);
					}
				});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * Dispatches on the preference key. Special entries finish at once with a bean; call, send,
	 * URL and other-app open a picker; an unknown key does nothing.
	 */
	private void doClick(String key) {
		if ("empty_delete".equals(key)) {
			selectEmptyDelete();
		} else if ("system_wake".equals(key)) {
			selectSpecail("wake");
		} else if ("system_unlock".equals(key)) {
			selectSpecail("unlock");
		} else if ("communication_call".equals(key)) {
			selectCallContect();
		} else if ("communication_send".equals(key)) {
			selectSendContect();
		} else if ("communication_open_url".equals(key)) {
			selectUrl();
		} else if ("communication_weibo".equals(key)) {
			selectSpecail("com.sina.weibo");
		} else if ("media_photo".equals(key)) {
			selectSpecail("com.oppo.camera");
		} else if ("media_video".equals(key)) {
			selectSpecail("android.media.action.VIDEO_CAMERA");
		} else if ("media_music".equals(key)) {
			selectSpecail("music_start");
		} else if ("media_music_previous".equals(key)) {
			selectSpecail("music_previous");
		} else if ("media_music_next".equals(key)) {
			selectSpecail("music_next");
		} else if ("open_app_videotape".equals(key)) {
			selectSpecail("oppo.multimedia.soundrecorder");
		} else if ("open_app_flashlight".equals(key)) {
			selectSpecail("com.oppo.flashlight");
		} else if ("open_app_control".equals(key)) {
			selectSpecail("com.oppo.remotectrl");
		} else if ("select_other_app".equals(key)) {
			selectOtherApp();
		}
	}

	/**
	 * The result carries only the EMPTY_DELETE flag: no bean fields and no NEED_DELETE_TAG.
	 */
	private void selectEmptyDelete() {
		Intent i = new Intent();
		i.putExtra(EMPTY_DELETE, true);
		getActivity().setResult(Activity.RESULT_OK, i);
		getActivity().finish();
	}

	/**
	 * Special actions need no picker. entryName is the current time in milliseconds as a decimal
	 * string, and keyTag and keyInfo both hold the tag, so "wake" gives keyTag "wake" and keyInfo
	 * "wake".
	 */
	private void selectSpecail(String tag) {
		mType = ActionBean.ACTION_TYPE_SPECIAL;
		ActionBean actionBean = new ActionBean();
		actionBean.entryName = "" + System.currentTimeMillis();
		actionBean.actionType = mType;
		actionBean.keyTag = tag;
		actionBean.keyInfo = tag;
		addActionBean(actionBean);
	}

	private void selectCallContect() {
		mType = ActionBean.ACTION_TYPE_CALL;
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, SELECT_REQUEST_CONTECT);
	}

	private void selectSendContect() {
		mType = ActionBean.ACTION_TYPE_SEND_MESSAGE;
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, SELECT_REQUEST_CONTECT);
	}

	private void selectUrl() {
		mType = ActionBean.ACITON_TYPE_OPEN_URL;
		Intent intent = new Intent();
		intent.setClass(getActivity(), UrlSelectActivity.class);
		startActivityForResult(intent, SELECT_REQUEST_URL);
	}

	private void selectOtherApp() {
		mType = ActionBean.ACTION_TYPE_OPEN_APP;
		Intent intent = new Intent();
		intent.setClass(getActivity(), SelectAppActivity.class);
		startActivityForResult(intent, SELECT_REQUEST_OTHER_APP);
	}

	/**
	 * Copies the bean's four fields and mNeedDelete into the result extras under the names the
	 * host reads, then ends the host activity.
	 */
	public void addActionBean(ActionBean actionBean) {
		Intent intent = new Intent();
		intent.putExtra(NEED_DELETE_TAG, mNeedDelete);
		intent.putExtra("entry_name", actionBean.entryName);
		intent.putExtra("action_type", actionBean.actionType);
		intent.putExtra("key_tag", actionBean.keyTag);
		intent.putExtra("key_info", actionBean.keyInfo);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result from any picker falls through every case, so the screen stays open with
		// nothing chosen.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_REQUEST_CONTECT:
			if (resultCode == Activity.RESULT_OK) {
				// The picked contact row is loaded and moved to its first row before
				// getContactPhone reads its columns.
				Uri contactData = data.getData();
				Cursor c = getActivity().managedQuery(contactData, null, null,
						null, null);
				c.moveToFirst();
				getContactPhone(c);
			}
			break;
		case SELECT_REQUEST_URL:
			if (resultCode == Activity.RESULT_OK) {
				ActionBean actionBean = new ActionBean();
				actionBean.entryName = "" + System.currentTimeMillis();
				// mType here is the value selectUrl set before launching the picker.
				actionBean.actionType = mType;
				actionBean.keyTag = data.getStringExtra("key_tag");
				actionBean.keyInfo = data.getStringExtra("key_info");
				addActionBean(actionBean);
			}
			break;
		case SELECT_REQUEST_OTHER_APP:
			if (resultCode == Activity.RESULT_OK) {
				ActionBean actionBean = new ActionBean();
				actionBean.entryName = "" + System.currentTimeMillis();
				// The type is set directly here rather than taken from mType.
				actionBean.actionType = ActionBean.ACTION_TYPE_OPEN_APP;
				actionBean.keyTag = data.getStringExtra("key_tag");
				actionBean.keyInfo = data.getStringExtra("key_info");
				addActionBean(actionBean);
			}
			break;
		}
	}

	/**
	 * Does nothing when the contact's HAS_PHONE_NUMBER is 0. Otherwise it reads every phone row
	 * whose RAW_CONTACT_ID equals the contact's NAME_RAW_CONTACT_ID and builds one bean per
	 * number, each stamped with mType.
	 */
	private void getContactPhone(Cursor cursor) {

		int phoneColumn = cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		if (phoneNum > 0) {
			int idColumn = cursor
					.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID);
			String contactId = cursor.getString(idColumn);
			Cursor phones = getActivity()
					.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID
									+ " = " + contactId, null, null);
			ArrayList<ActionBean> actionBeanList = new ArrayList<ActionBean>();
			if (phones.moveToFirst()) {
				while (phones.isAfterLast() == false) {
					int index = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int index_name = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					int typeindex = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phones.getInt(typeindex);
					String phoneNumber = phones.getString(index);
					String phoneName = phones.getString(index_name);
					ActionBean actionBean = new ActionBean();
					actionBean.entryName = "" + System.currentTimeMillis();
					actionBean.actionType = mType;
					// Both fields are comma-joined pairs: for raw contact id 12 and number 5550100
					// of type 2, keyTag is the name followed by ",12" and keyInfo is "5550100,2".
					actionBean.keyTag = phoneName + "," + contactId;
					actionBean.keyInfo = phoneNumber + "," + phone_type;
					actionBeanList.add(actionBean);
					phones.moveToNext();
				}
			}
			if (!phones.isClosed()) {
				phones.close();
			}
			// Exactly one number is returned at once. Zero or several go to showActionBeanList,
			// which shows a dialog only for more than one, so zero numbers leave the screen open.
			if (actionBeanList != null && actionBeanList.size() == 1) {
				addActionBean(actionBeanList.get(0));
			} else {
				showActionBeanList(actionBeanList);
			}
		}
	}

	/**
	 * Lists the candidate numbers in a dialog; tapping row `which` returns the bean at that
	 * position through addActionBean.
	 */
	private void showActionBeanList(final ArrayList<ActionBean> actionBeanList) {
		if (actionBeanList != null && actionBeanList.size() > 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.communication_select_tag);
			SelectAdapter adapter = new SelectAdapter(actionBeanList);
			builder.setAdapter(adapter,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							addActionBean(actionBeanList.get(which));
						}
					});

			builder.create().show();
		}
	}

	/**
	 * An inner class, so it reaches the fragment's getActivity() for its inflater. Positions index
	 * straight into the list it is given.
	 */
	class SelectAdapter extends BaseAdapter {
		private ArrayList<ActionBean> mActionBeanList;
		private LayoutInflater mInflater;

		public SelectAdapter(ArrayList<ActionBean> actionBeanList) {
			mActionBeanList = actionBeanList;
			mInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mActionBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View view = mInflater.inflate(R.layout.phone_item_layout, parent,
					false);
			TextView name = (TextView) view
					.findViewById(R.id.phone_item_name);
			TextView number = (TextView) view
					.findViewById(R.id.phone_item_number);
			ActionBean ab = mActionBeanList.get(position);
			String na = StringUtil.getContactNameByTag(ab.keyTag);
			String nu = StringUtil.getContactNumberByInfo(ab.keyInfo);
			// A blank name or number leaves the layout's default text in that field.
			if (!TextUtils.isEmpty(na)) {
				name.setText(na);
			}
			if (!TextUtils.isEmpty(nu)) {
				number.setText(nu);
			}
			return view;
		}
	}
}
