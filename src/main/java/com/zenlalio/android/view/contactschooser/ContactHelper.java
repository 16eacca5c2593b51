/*
 * Holds the recipients chosen in an external multi-contact picker and feeds them to a
 * ContactChooserView through mAdapter. getIntent builds the picker request, carrying the last
 * result and the maximum count. The intent the picker returns is passed to addSelectedContact,
 * which rebuilds mChoosen from it and sends a change notice. The adapter reads mChoosen by
 * position, loads each photo on first use and caches it on the ContactInfo, and forwards change
 * notices to whatever adapter bindAdapter set. delete keeps mChoosen and the result's recipient
 * list index-aligned, and getResult turns the selection into its content strings.
 */
package com.zenlalio.android.view.contactschooser;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.BaseAdapter;

import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsResult;
import com.zenlalio.android.utils.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class ContactHelper {
    static final String CONTACT_DATA_NAME = "CPRecipientsInput";
    /**
     * Extra key under which the returned intent carries the CPRecipientsResult that
     * addSelectedContact reads.
     */
    static final String CONTACT_RESULT_NAME = "CPRecipientsResult";
    private static final String GET_CONTACT_INTENT_ACTION = "com.zenlalio.android.contacts.action.SELECTMULTICONTACTS_NEW";
    static final String SELECT_CONTACTS_ONLY = "select_contacts_only";
    private static final String TAG = "ContactHelper";
    private ContactChooserView.ContactAdapter mAdapter;
    private BaseAdapter mBindAdapter;
    /**
     * Null until the first result arrives; each entry matches the recipient at the same index in
     * mResult's list, which delete relies on.
     */
    protected List<ContactHelper.ContactInfo> mChoosen;
    /**
     * Returned by openPhoto whenever no contact photo decodes, and its intrinsic size is the size
     * every loaded photo is scaled to.
     */
    private Drawable mDefaultPhoto;
    private int mMaxContactCount;
    /**
     * Last result from the picker; getIntent sends this same object back as the next request's
     * input, creating one if none exists yet.
     */
    private CPRecipientsResult mResult;
    private Activity mActivity;

    public ContactHelper(Activity activity)
    {
        mActivity = activity;
        mDefaultPhoto = mActivity.getResources().getDrawable(
                R.drawable.picture_message_default);
        // Positions index straight into mChoosen; a position at or past the end yields id 0 or a
        // null information bean instead of throwing.
        mAdapter = new ContactChooserView.ContactAdapter() {
            @Override
            public boolean areAllItemsEnabled() {
                return true;
            }

            @Override
            public long getContactId(int position) {
                long id = 0L;
                if (position >= getCount()) {
                    // nothing to do
                } else {
                    id = mChoosen.get(position).getId();
                }
                return id;
            }

            @Override
            public ContactChooserView.ContactInformation getContactInformation(int position) {
                ContactChooserView.ContactInformation infoBean = null;
                if (position >= getCount()) {
                    return null;
                }
                ContactHelper.ContactInfo contact = mChoosen.get(position);
                infoBean = ContactChooserView.ContactInformation.obtain();
                infoBean.setInfoString(contact.getName());

                Drawable photo = contact.getPhoto();
                // Photos load on first display only: openPhoto falls back to the default photo, so
                // after one call the ContactInfo holds a cached drawable and later calls skip the
                // lookup.
                if (null == photo) {
                    // load photo
                    photo = openPhoto(contact.getId());
                    contact.setPhoto(photo);
                }

                infoBean.setPortraitDrawable(photo);
                return infoBean;
            }

            @Override
            public int getCount() {
                return (mChoosen != null) ? mChoosen.size() : 0;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            // Only forwards to the adapter set by bindAdapter; with none bound, a change notice
            // has no effect.
            @Override
            public void notifyDataSetChanged() {
                if (null != mBindAdapter) {
                    mBindAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    private void createArrayIfNeed()
    {
        if (mChoosen == null) {
            mChoosen = new ArrayList<ContactHelper.ContactInfo>();
        }
        if (mChoosen == null)
            throw new RuntimeException("Create ArrayList in ContactHelper failed!");
    }

    /**
     * Replaces the whole selection with the list in the returned intent rather than adding to it;
     * mResult is overwritten even when the extra is missing, and in that case mChoosen is left as
     * it was.
     */
    public void addSelectedContact(Intent intent)
    {
        if (intent == null) {
            LogUtil.d(TAG, "addSelectedContact(), intent is null");
        } else {
            mResult = ((CPRecipientsResult)intent.getExtras().getSerializable(CONTACT_RESULT_NAME));
            if (mResult == null) {
                LogUtil.d(TAG, "addSelectedContact(), result is null");
            } else {
                createArrayIfNeed();
                List<CPRecipientsDetail> list = mResult.getRecipientsList();
                int len = 0;
                if (list != null) {
                    len = list.size();
                }

                // An empty or missing recipient list clears the selection, so a picker returning
                // nothing removes all chosen contacts.
                if (len == 0) {
                    LogUtil.d(TAG, "addSelectedContact(), array size is 0");
                    mChoosen.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mChoosen.clear();
                    for (int i = 0; i < len; i++) {
                        CPRecipientsDetail detail = list.get(i);
                        // Each detail is copied into a fresh ContactInfo, so photos cached later
                        // live on these copies and not on the objects in mResult.
                        mChoosen.add(ContactInfo.obtain(detail));
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void bindAdapter(BaseAdapter bindAdapter)
    {
        mBindAdapter = bindAdapter;
    }

    /**
     * Positions at or past the end are ignored. Removing the same index from mResult's list keeps
     * both lists aligned: with [A, B, C], delete(1) leaves [A, C] in each, so the next getIntent
     * sends the reduced selection.
     */
    public void delete(int position)
    {
        if (mChoosen == null || position >= mChoosen.size())
            return;

        mChoosen.remove(position);
        if (mResult != null) {
            List<CPRecipientsDetail> list = mResult.getRecipientsList();
            if (list != null)
                list.remove(position);
        }
        mAdapter.notifyDataSetChanged();
    }

    public ContactChooserView.ContactAdapter getAdapter()
    {
        return mAdapter;
    }

    /**
     * The request reuses mResult, so the contacts still selected are sent as the picker's input
     * along with the current maximum count.
     */
    public Intent getIntent()
    {
        Intent intent = new Intent(GET_CONTACT_INTENT_ACTION);
        if (mResult == null) {
            mResult = new CPRecipientsResult();
        }
        mResult.setSelectType(1);
        mResult.setMaxSelCount(mMaxContactCount);
        intent.putExtra(CONTACT_DATA_NAME, mResult);
        intent.putExtra(SELECT_CONTACTS_ONLY, true);
        return intent;
    }

    public int getMaxContactCount()
    {
        return mMaxContactCount;
    }

    /**
     * Returns null, not an empty list, when nothing is selected; otherwise one content string per
     * contact, in selection order.
     */
    public ArrayList<String> getResult()
    {
        ArrayList<String> resultList = null;

        if (mChoosen == null || mChoosen.size() == 0) {
            // do nothing
        } else {
            int i = mChoosen.size();
            resultList = new ArrayList<String>();
            for (int j = 0; j < i; j++) {
                String str = mChoosen.get(j).getContent();
                resultList.add(str);
            }
        }
        return resultList;
    }

    /**
     * Opens the photo data of the given contact through its asset file descriptor.
     *
     * @return Stream containing the photo data, or null if it can't be opened.
     */
    InputStream openCustomPhotoStream(long contactId) {
        // Builds the contact's URI from its id and appends the photo path segment, e.g. id 42
        // gives the Contacts content URI followed by /42/photo.
        final Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId),
                "photo");
        try {
            AssetFileDescriptor fd = mActivity.getContentResolver()
                    .openAssetFileDescriptor(photoUri, "r");
            if (fd != null)
                return fd.createInputStream();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Ids of zero or less skip the lookup entirely and get the default photo.
     */
    Drawable openPhoto(long contactId)
    {
        Drawable photo = null;
        if (contactId > 0) {
            final Uri photoUri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, contactId);
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
                    mActivity.getContentResolver(), photoUri);
            // The standard contact photo stream is tried first; the asset descriptor route is only
            // a second attempt.
            if (input == null) {
                input = openCustomPhotoStream(contactId);
            }
            if (input != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                // A decoded photo whose size differs from the default drawable is scaled to match
                // it, so a 200x200 photo with a 96x96 default becomes 96x96. The branch runs only
                // when sizes differ, so the scaled bitmap is a separate object and the original
                // can be recycled.
                int defaultIconWidth = mDefaultPhoto.getIntrinsicWidth();
                int defaultIconHeight = mDefaultPhoto.getIntrinsicHeight();
                if (bitmap != null && (bitmap.getWidth() != defaultIconWidth
                        || bitmap.getHeight() != defaultIconHeight)) {
                    Bitmap defaultBitmap = bitmap;
                    bitmap = Bitmap.createScaledBitmap(defaultBitmap,
                            defaultIconWidth, defaultIconHeight, true);
                    defaultBitmap.recycle();
                }
                if (bitmap != null)
                    photo = new BitmapDrawable(mActivity.getResources(), bitmap);
            }
        }
        // A missing stream or undecodable data ends here, so callers get the default photo instead
        // of null.
        if (photo == null)
            photo = mDefaultPhoto;
        return photo;
    }

    public void setMaxContactCount(int maxContactCount)
    {
        mMaxContactCount = maxContactCount;
    }

    /**
     * A recipient detail plus a photo drawable that starts null and is filled by the adapter on
     * first display.
     */
    public static class ContactInfo extends CPRecipientsDetail
    {
        private static final long serialVersionUID = -9126327203433050333L;
        protected Drawable mPhotoDrawable = null;
        public Drawable getPhoto() {
            return mPhotoDrawable;
        }
        /**
         * Copies the id, flags, content type, record type and hidden state, and copies name and
         * content into new strings; a null name or content is left unset.
         */
        public static ContactHelper.ContactInfo obtain(CPRecipientsDetail detail) {
            ContactHelper.ContactInfo contactInfo = new ContactInfo();
            contactInfo.setId(detail.getId());
            contactInfo.setDefaultContent(detail.isDefaultContent());
            contactInfo.setContentType(detail.getContentType());
            contactInfo.setRecordType(detail.getRecordType());
            contactInfo.setHidden(detail.isHidden());

            String name = detail.getName();
            if (name != null)
                contactInfo.setName(new String(name));

            String content = detail.getContent();
            if (content != null)
                contactInfo.setContent(new String(content));

            return contactInfo;
        }
        public void setPhoto(Drawable drawable) {
            mPhotoDrawable = drawable;
        }

    }
}
