/*
 * Shows a dialog of cooperation actions when a linkified span is clicked, built from the linked
 * text and its style ID. onClick runs the text through a data pretreater, asks a type pretreater
 * whether to go on, loads the items for the style from CooperationDataCache, drops those excluded
 * by the filter string and lists the rest by menu name. For style 6 it may put a disabled
 * adscription row first, and it titles the dialog with the contact names found for the number.
 * Picking a lookup item opens a contact's details, either directly or through a second chooser.
 * Setters change the text, style, filter and pretreaters between clicks, and dismiss closes a
 * showing dialog.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenlalio.android.cooperation.CooperationItemBean;
import com.zenlalio.android.cooperation.CooperationUtils;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DefaultLinkifySpanClickListener implements View.OnClickListener {

	private Context mContext;
	private int mStyleID;
	private String mLinkifiedData;
	private AlertDialog dialog = null;
	private String mFilterString;
	private String mCallerAddrString = null;
	/**
	 * Rows shown in the dialog; when mCallerAddrString is set, row 0 is the adscription and every
	 * later row is one past its item in the cooperation list.
	 */
	private ArrayList<CharSequence> mItemString = null;
	/**
	 * Filled together with mPhoneID, so index i of the names and index i of the IDs belong to the
	 * same contact.
	 */
	private ArrayList<String> mPhoneDisplayName = null;
	private ArrayList<Long> mPhoneID = null;
	private DefaultLinkedTypePretreater mDefaultLinkedTypePretreater = null;
    private LinkedTypePretreater mLinkedTypePretreater = null;
    private LinkedDataPretreater mLinkedDataPretreater = null;
    private DefaultLinkedDataPretreater mDefaultLinkedDataPretreater = new DefaultLinkedDataPretreater();
    /**
     * Put before each name in appendDispayName; the constructor replaces the comma with a
     * localized word padded by spaces.
     */
    private String char_append = ",";
    private boolean mHasAddAdscription = false;

    public DefaultLinkifySpanClickListener(Context context, String linkifyString, int linkifyType) {
		mLinkifiedData = linkifyString;
		mStyleID = linkifyType;
		mContext = context;
        String locale_language = mContext.getResources().getString(34209843);
        char_append = " " + locale_language + " ";

        // The adscription row can only be turned on for Chinese language with country CN, and then
        // only if the resource flag is true.
        if (Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
            if (Locale.getDefault().getCountry().equals("CN")) {
                mHasAddAdscription = mContext.getResources().getBoolean(33947651);
            }
        }
        
        if (mDefaultLinkedTypePretreater == null) { 
			mDefaultLinkedTypePretreater = new DefaultLinkedTypePretreater(mContext);
		}
	}

	/**
	 * Joins the non-empty names, each preceded by the separator, then adds the linked text in
	 * parentheses and cuts the leading separator. With separator " and ", names [Ann, null, Bob]
	 * and text 123, the buffer " and Ann and Bob(123)" becomes "Ann and Bob(123)".
	 */
	private String appendDispayName(ArrayList<String> al) {
		String getName;
		if (al.isEmpty()) {
			getName = "";
		} else {
			int arrayListLength = al.size();
			StringBuffer sbf = new StringBuffer();
			for (int i = 0; i < arrayListLength; i++) {
				String name = al.get(i);
				if (name != null && name.length() > 0) {
					sbf.append(char_append);
					sbf.append(name);
				}
			}
			// Longer than one separator only if at least one non-empty name was added; otherwise
			// the result is "".
			if (sbf.length() > (char_append.length())) {
				sbf.append("(");
				sbf.append(mLinkifiedData);
				sbf.append(")");
				getName = sbf.substring(char_append.length(), sbf.length());
			} else {
				getName = "";
			}
		}
		return getName;
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// A click while the dialog is still showing does nothing, so only one dialog is built at a
		// time.
		synchronized (this) {
			if (null == dialog || !dialog.isShowing()){
				final String linkedData = processLinkedData();
				// The default type pretreater is kept once chosen; setLinkedTypePretreater
				// replaces it.
				if (mLinkedTypePretreater == null) {
		            mLinkedTypePretreater = mDefaultLinkedTypePretreater;
		        }
				// If the type pretreater returns false, no dialog is shown.
				if (mLinkedTypePretreater.pretreat(null, linkedData, mStyleID)) {
					final List<CooperationItemBean> cooperationItemBeans = CooperationDataCache
							.getItemByTypeId(mContext, mStyleID);
					if (cooperationItemBeans != null) {
						int length = cooperationItemBeans.size();
						if (mItemString == null) {
							mItemString = new ArrayList<CharSequence>();
						} else {
							mItemString.clear();
						}
						
						String strTitle = mLinkifiedData;
						if (6 == mStyleID) {
							if (mHasAddAdscription) {
								// The adscription is looked up once and cached; setLinkifyString
								// recomputes it when the text changes.
								if (mCallerAddrString == null) {
									mCallerAddrString = Adscription.getAdscription(
											mContext, linkedData);
								}
								if (mCallerAddrString != null) {
								    mItemString.add(mCallerAddrString);
								}
							}

							if (mPhoneDisplayName == null) {
								mPhoneDisplayName = new ArrayList<String>();
							} else {
								mPhoneDisplayName.clear();
							}
							if (mPhoneID == null) {
								mPhoneID = new ArrayList<Long>();
							} else {
								mPhoneID.clear();
							}
							Adscription.getDisplayNameAndIDForNumber(mContext,
									mLinkifiedData, mPhoneDisplayName, mPhoneID);
							strTitle = appendDispayName(mPhoneDisplayName);
							 // With no contact names, the title is the raw linked text.
							 if (strTitle.isEmpty()){
								 strTitle = mLinkifiedData;
							 }
						}
						
						for (int i = 0; i < length; i++) {
							CooperationItemBean cooperationBean = cooperationItemBeans
									.get(i);
							// Excluded items are removed from the list itself, so the indexes left
							// in cooperationItemBeans match the dialog rows used by the click
							// handler below.
							if (CooperationUtils.isExcluded(cooperationBean,
									mFilterString)) {
								cooperationItemBeans.remove(cooperationBean);
								--length;
								--i;//make sure catch all the matched terms, or will mislead if continuing with index without -1 
							} else {									
								// When the number matches at least one contact, a join-contact
								// item is turned into a details lookup with localized names.
								if (cooperationBean.getFeatureId().equals("JOIN_CONTACT_TEL")
										 && (!mPhoneDisplayName.isEmpty())) {
                                    cooperationBean.setFeatureId("LOOKUP_TEL_DETAILS");
                                    cooperationBean.setDisplayName(mContext.getResources().getString(34209845));
                                    cooperationBean.setDisplayNameEn(mContext.getResources().getString(34209844));
                                    cooperationBean.setDisplayNameTaiWan(mContext.getResources().getString(34209846));
                                }                                                                                           
								mItemString.add(CooperationUtils
										.getMenuDisplayName(cooperationBean));
							}
						}

						// The adapter disables row 0 when an adscription row is present.
						MyAdapter myAdapter = new MyAdapter(mContext,
								33685571,
								0, mItemString);

						AlertDialog.Builder mBuilder = new AlertDialog.Builder(
								mContext);
						mBuilder.setTitle(strTitle);
						mBuilder.setAdapter(myAdapter,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Maps the row back to an item: with an adscription, row 0
										// does nothing and row 2 selects item 1.
										if (mCallerAddrString != null) {
											if (which == 0) {
												return;
											}
											which = which - 1;
										}
										CooperationItemBean cooperationItemBean = cooperationItemBeans
												.get(which);
										if (cooperationItemBean.getFeatureId()
												.equals("LOOKUP_TEL_DETAILS")) {
											// One matching contact opens at once; with several, a
											// second dialog lists the names, and the picked index
											// selects the ID at the same index.
											if (mPhoneDisplayName.size() == 1) {
												lookupTelephoneDetails(mPhoneID.get(0));
											} else {
												AlertDialog.Builder mBuilder = new AlertDialog.Builder(
														mContext);
												mBuilder.setTitle(mContext.getResources().getString(34209847));
												mBuilder.setItems(mPhoneDisplayName.toArray(
														new CharSequence[mPhoneDisplayName.size()]),
														new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
													int which) {
														lookupTelephoneDetails(mPhoneID
																.get(which));
													}
												});
												mBuilder.show();
											}
										} else {
											// Other items get the pretreated text, not the raw
											// linked text.
											CooperationUtils.executeAction(mContext,
													cooperationItemBean,
													linkedData);
										}
									}
								});
						dialog = mBuilder.create();
						dialog.show();
					}
				}
			}
        }
	}

	/**
	 * Opens the contact detail screen, passing the contact ID as the "contact_id" extra.
	 */
	private void lookupTelephoneDetails(Long phoneId) {
		Intent intent = new Intent(
				"com.zenlalio.android.contacts.action.CONTACTDETAIL");
		intent.putExtra("contact_id", phoneId);
		mContext.startActivity(intent);
	}

	/**
	 * A custom data pretreater takes precedence over the default one; a null or empty result
	 * becomes "".
	 */
	private String processLinkedData() {
		String strLinkedData;
		if (mLinkedDataPretreater != null) {
            strLinkedData = mLinkedDataPretreater.pretreat(mLinkifiedData, mStyleID);
        } else {
            strLinkedData = mDefaultLinkedDataPretreater.pretreat(mLinkifiedData, mStyleID);
        }
        if (TextUtils.isEmpty(strLinkedData))
        	strLinkedData = "";
		return strLinkedData;
	}

	public void setFilterString(String filterString) {
		this.mFilterString = filterString;
	}

	public void setLinkedDataPretreater(LinkedDataPretreater linkedDataPretreater) {
        mLinkedDataPretreater = linkedDataPretreater;
    }

    public void setLinkedTypePretreater(LinkedTypePretreater linkedTypePretreater) {
        mLinkedTypePretreater = linkedTypePretreater;
    }

	/**
	 * Refreshes the cached adscription: computed only for style 6 with adscription enabled,
	 * otherwise cleared, which also removes the disabled first row and the row offset.
	 */
	public void setLinkifyString(String linkifyString) {
		mLinkifiedData = linkifyString;
		if (6 == mStyleID) {
			if (mHasAddAdscription) {
				mCallerAddrString = Adscription.getAdscription(mContext,
						mLinkifiedData);
			} else {
				mCallerAddrString = null;
			}

		} else {
			mCallerAddrString = null;
		}
	}
	/**
	 * Only a real change of style reruns setLinkifyString, so the adscription follows the new
	 * style.
	 */
	public void setLinkifyType(int linkifyType) {
        if (mStyleID != linkifyType) {
            mStyleID = linkifyType;
            if (mLinkifiedData != null) {
                setLinkifyString(mLinkifiedData);
            }
        }
    }
	
	/**
	 * Sets each row view's enabled state from isEnabled, so the adscription row is both shown and
	 * treated as disabled.
	 */
	private final class MyAdapter extends ArrayAdapter<CharSequence> {
		public MyAdapter(Context context, int layout, int textViewResourceId,
				List<CharSequence> objects) {
			super(context, layout, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			view.setEnabled(isEnabled(position));
			return view;
		}

		@Override
		public boolean isEnabled(int position) {
			if (mCallerAddrString != null && position == 0) {
				return false;
			} else {
				return true;
			}
		}
	}
}
