/*
 * Lets the user pick the action a custom gesture will run, and hands the choice back to the host
 * activity as a result intent. Built-in actions are chosen at once through selectSpecail. Calling,
 * messaging, URL and other-app choices first launch a picker activity and are completed in
 * onActivityResult. mType carries the chosen action kind from the click that launched a picker to
 * the code that builds the ActionBean from its result. Actions already bound to a gesture get a
 * tag and ask for confirmation before going on, and a completed choice is delivered through
 * addActionBean, which finishes the activity.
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
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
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
import com.oppo.gestureguide.custom.database.ActionBeanHelper;
import com.oppo.gestureguide.custom.util.StringUtil;
import com.oppo.gestureguide.custom.view.TextPreference;

import java.util.ArrayList;
import java.util.List;

public class SkyGestureSelectFragment extends PreferenceFragment implements
        Preference.OnPreferenceClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Call and
     * message picks share the contact code and differ only in mType.
     */
    public static final int SELECT_REQUEST_CONTECT = 1;
    public static final int SELECT_REQUEST_URL = 2;

    public static final int SELECT_REQUEST_OTHER_APP = 3;

    /**
     * Action kind of the pending selection. Each select method sets it before launching a picker,
     * and it is read when the result arrives, so it must not change in between.
     */
    private int mType = ActionBean.ACTION_TYPE_CALL;
    /**
     * Stored gesture bindings, loaded once by addTag when the screen is built.
     */
    private List<ActionBean> mActionBeanList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource must define every key looked up in loadPreference, because listeners are
        // set on each found preference without a null check.
        addPreferencesFromResource(R.xml.sky_gesture_select_perference);
        loadPreference();
    }

    /**
     * Wires each item to this fragment's click handler, removes items that do not apply on this
     * device, and then marks already-bound items through addTag.
     */
    private void loadPreference() {
        TextPreference system_unlock = (TextPreference) findPreference("system_unlock");
        TextPreference communication_call = (TextPreference) findPreference("communication_call");
        TextPreference communication_send = (TextPreference) findPreference("communication_send");
        TextPreference communication_open_url = (TextPreference) findPreference("communication_open_url");
        TextPreference communication_weibo = (TextPreference) findPreference("communication_weibo");

        TextPreference media_photo = (TextPreference) findPreference("media_photo");
        TextPreference media_video = (TextPreference) findPreference("media_video");

        TextPreference open_app_videotape = (TextPreference) findPreference("open_app_videotape");
        TextPreference open_app_flashlight = (TextPreference) findPreference("open_app_flashlight");
        TextPreference open_other_app = (TextPreference) findPreference("select_other_app");


        system_unlock.setOnPreferenceClickListener(this);
        communication_call.setOnPreferenceClickListener(this);
        communication_send.setOnPreferenceClickListener(this);
        communication_open_url.setOnPreferenceClickListener(this);
        communication_weibo.setOnPreferenceClickListener(this);
        // The weibo item stays only when the region property equals "CN", ignoring case. An unset
        // property defaults to "CN", so the item is kept.
        if (!SystemProperties.get("persist.sys.oppo.region", "CN").equalsIgnoreCase("CN")) {
            PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference("communication");
            preferenceCategory.removePreference(communication_weibo);
        }

        media_photo.setOnPreferenceClickListener(this);
        media_video.setOnPreferenceClickListener(this);

        open_app_videotape.setOnPreferenceClickListener(this);
        open_app_flashlight.setOnPreferenceClickListener(this);
        // The flashlight item is removed when GestureHelper returns a null or empty activity name
        // for the flashlight package.
        String info = GestureHelper.getActivityName(getActivity(),
				"com.oppo.flashlight");
        if (TextUtils.isEmpty(info)) {
        	PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference("open_app");
        	preferenceCategory.removePreference(open_app_flashlight);
		}
        open_other_app.setOnPreferenceClickListener(this);
        addTag();
    }
    /**
     * Each stored binding of special type has its keyTag mapped to a preference key, and that
     * preference gets a label from the description array. A non-numeric entry name makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void addTag() {
    	ActionBeanHelper abh = new ActionBeanHelper(getActivity());
    	mActionBeanList =  abh.queryActionBeanList();
    	for (ActionBean ab : mActionBeanList){
    		if (ab.actionType == ActionBean.ACTION_TYPE_SPECIAL) {
    			String preferenceTag = getSpecialPreferenceTag(ab.keyTag);
    			TextPreference textPreference = (TextPreference) findPreference(preferenceTag);
    			String[] tags = getResources().getStringArray(R.array.sky_gesture_description_tag);
    			// entry names of special gestures are numbered from 5 upwards
    			int i = Integer.parseInt(ab.entryName);
    			// The offset of 5 maps the first special entry to the first array slot. For
    			// example, entry name "7" reads tags[2]. A preference removed above takes no tag.
    			if (textPreference != null) {
    				textPreference.setAddedTag(tags[i-5]);
    			}
    		}
    	}
    }

	/**
	 * Maps a stored special keyTag back to its preference key. It mirrors the special branches of
	 * doClick, and any tag not listed yields null.
	 */
	private String getSpecialPreferenceTag(String tag) {
		String str = null;
        if ("unlock".equals(tag)) {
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


    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (preference != null) {
            TextPreference tp = (TextPreference) preference;
            String tag = tp.getAddedTag();
            if (tag != null ) {
                showPrefereceDialog(key, tp.getTitle().toString(), tp.getAddedTag());
            } else {
                doClick(key);
            }
        }
        return false;
    }

    private void showPrefereceDialog(final String key, String title, String tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_dailog_title);
        // The message is the item title, followed by the first fixed text, the existing tag and
        // the second fixed text.
        String message = title + getString(R.string.select_dailog_tag_1) + tag +getString(R.string.select_dailog_tag_2);
        builder.setMessage(message);
        // OK reruns the normal click path for the same key. Cancel has no listener, so the dialog
        // just closes and nothing is chosen.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doClick(key);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Dispatches on preference key. Special actions return a result at once, while call, message,
     * URL and other-app open a picker. An unknown key does nothing.
     */
    private void doClick(String key) {
        if ("system_unlock".equals(key)) {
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
     * keyTag and keyInfo both hold the tag string. The entry name is the current time in
     * milliseconds as a decimal string.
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

    /**
     * Calling and messaging use the same contact picker and request code. Only mType, copied into
     * every bean by getContactPhone, tells the two apart.
     */
    private void selectCallContect() {
         mType = ActionBean.ACTION_TYPE_CALL;
         Intent intent = new Intent(Intent.ACTION_PICK,
                 ContactsContract.Contacts.CONTENT_URI);
         SkyGestureSelectFragment.this.startActivityForResult(intent,  SkyGestureSelectFragment.SELECT_REQUEST_CONTECT);
    }

    private void selectSendContect() {
        mType = ActionBean.ACTION_TYPE_SEND_MESSAGE;
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        SkyGestureSelectFragment.this.startActivityForResult(intent, SkyGestureSelectFragment.SELECT_REQUEST_CONTECT);
    }

    /**
     * The URL picker is expected to return key_tag and key_info extras, which onActivityResult
     * copies into the bean.
     */
    private void selectUrl() {
        mType = ActionBean.ACITON_TYPE_OPEN_URL;
        Intent intent = new Intent();
        intent.setClass(getActivity(), UrlSelectActivity.class);
        SkyGestureSelectFragment.this.startActivityForResult(intent, SkyGestureSelectFragment.SELECT_REQUEST_URL);
    }

    private void selectOtherApp() {
        mType = ActionBean.ACTION_TYPE_OPEN_APP;
        Intent intent = new Intent();
        intent.setClass(getActivity(), SelectAppActivity.class);
        SkyGestureSelectFragment.this.startActivityForResult(intent, SkyGestureSelectFragment.SELECT_REQUEST_OTHER_APP);

    }

    /**
     * Packs the four bean fields as extras, sets RESULT_OK on the host activity and finishes it.
     * The extra names are the contract with whoever started this screen.
     */
    public void addActionBean(ActionBean actionBean) {
        Intent intent = new Intent();
        intent.putExtra("entry_name", actionBean.entryName);
        intent.putExtra("action_type", actionBean.actionType);
        intent.putExtra("key_tag", actionBean.keyTag);
        intent.putExtra("key_info", actionBean.keyInfo);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK is ignored and the screen stays open. Request codes not
        // listed here fall through.
        switch (requestCode) {
            case SELECT_REQUEST_CONTECT :
                if (resultCode == Activity.RESULT_OK) {
                    // data carries the picked contact's URI. The cursor is moved to its first row
                    // before getContactPhone reads columns from it.
                    Uri contactData = data.getData();
                    Cursor c = getActivity().managedQuery(contactData, null, null, null,
                            null);
                    c.moveToFirst();
                    getContactPhone(c);
                }

                break;
            case SELECT_REQUEST_URL :
                if (resultCode == Activity.RESULT_OK) {
                    ActionBean actionBean = new ActionBean();
                    actionBean.entryName = "" + System.currentTimeMillis();
                    actionBean.actionType = mType;
                    actionBean.keyTag = data.getStringExtra("key_tag");
                    actionBean.keyInfo = data.getStringExtra("key_info");
                    addActionBean(actionBean);
                }

                break;
            case SELECT_REQUEST_OTHER_APP :
                if (resultCode == Activity.RESULT_OK) {
                    ActionBean actionBean = new ActionBean();
                    actionBean.entryName = "" + System.currentTimeMillis();
                    // The type comes from the constant, not from mType.
                    actionBean.actionType = ActionBean.ACTION_TYPE_OPEN_APP;
                    actionBean.keyTag = data.getStringExtra("key_tag");
                    actionBean.keyInfo = data.getStringExtra("key_info");
                    addActionBean(actionBean);
                }

                break;
        }
    }

    /**
     * Turns the picked contact into one bean per phone number. A contact whose HAS_PHONE_NUMBER is
     * 0 produces nothing, so no result is set and the screen stays.
     */
    private void getContactPhone(Cursor cursor) {
        int phoneColumn = cursor
                .getColumnIndex(Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);

        if (phoneNum > 0) {
            int idColumn = cursor
                    .getColumnIndex("name_raw_contact_id");
            // The raw contact id is read from the contact row and used to select matching rows in
            // the phone table.
            String contactId = cursor.getString(idColumn);

            Cursor phones = getActivity().getContentResolver()
                    .query(Phone.CONTENT_URI, null,
                            Phone.RAW_CONTACT_ID + " = " + contactId,
                            null, null);
            ArrayList<ActionBean> actionBeanList = new ArrayList<ActionBean>();
            if (phones.moveToFirst()) {
                // Visits every phone row from the first until the cursor passes the last.
                for (; !phones.isAfterLast(); phones.moveToNext()) {
                    int index = phones.getColumnIndex(Phone.NUMBER);
                    int index_name = phones.getColumnIndex(Phone.DISPLAY_NAME);
                    int typeindex = phones.getColumnIndex(Phone.TYPE);
                    int phone_type = phones.getInt(typeindex);
                    String phoneNumber = phones.getString(index);
                    String phoneName = phones.getString(index_name);
                    ActionBean actionBean = new ActionBean();
                    actionBean.entryName = ""+System.currentTimeMillis();
                    actionBean.actionType = mType;
                    // keyTag is the display name and the contact id joined by a comma, and keyInfo
                    // is the number and its numeric type joined the same way. For contact id 12, a
                    // number 5551234 of type 2 gives keyTag "<name>,12" and keyInfo "5551234,2".
                    actionBean.keyTag = phoneName+","+contactId;
                    actionBean.keyInfo = phoneNumber+","+phone_type;
                    actionBeanList.add(actionBean);
                }
            }
            // The cursor is closed once its rows have been copied into beans, before any dialog is
            // shown.
            if (!phones.isClosed()) {
                phones.close();
            }

            // A single number is returned without asking. Any other count goes to
            // showActionBeanList, which shows nothing for an empty list.
            if (actionBeanList != null && actionBeanList.size() == 1) {
                addActionBean(actionBeanList.get(0));
            } else {
                showActionBeanList(actionBeanList);
            }
        }
    }

    /**
     * Shows one row per number, and choosing row which returns that bean. Lists of zero or one
     * entries show nothing.
     */
    private void showActionBeanList(final ArrayList<ActionBean> actionBeanList) {
        if (actionBeanList!=null && actionBeanList.size() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.communication_select_tag);

            builder.setAdapter(new SelectAdapter(actionBeanList), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addActionBean(actionBeanList.get(which));
                }
            });
            builder.create().show();
        }
    }
    /**
     * Renders each candidate bean as a name and number, parsed back out of keyTag and keyInfo
     * through StringUtil. getItem returns null, and the dialog listener reads the list by position
     * instead.
     */
    class SelectAdapter extends BaseAdapter{
        private ArrayList<ActionBean> mActionBeanList;
        private LayoutInflater mInflater;

        public SelectAdapter(ArrayList<ActionBean> actionBeanList){
            mActionBeanList = actionBeanList;
            mInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // A new row is inflated on every call, and convertView is not reused.
            View  view = mInflater.inflate(R.layout.phone_item_layout, parent, false);
            TextView name = (TextView) view.findViewById(R.id.phone_item_name);
            TextView number = (TextView) view.findViewById(R.id.phone_item_number);
            ActionBean ab = mActionBeanList.get(position);
            String na = StringUtil.getContactNameByTag(ab.keyTag);
            String nu = StringUtil.getContactNumberByInfo(ab.keyInfo);
            // An empty name or number leaves that field with the layout's own text.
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
