/*
 * Holds one cooperation request (a type code, linkified text, a filter string, a nested Parcelable
 * content and an extras Bundle) and moves it across process boundaries as a Parcelable.
 * writeToParcel and the private Parcel constructor must stay in the same field order so that a
 * bean rebuilt through CREATOR matches the one written.
 */
package com.zenlalio.android.cooperation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CooperationBean implements Parcelable {

    /**
     * Starts at -1 until setCooperationType is called, so a bean that was never given a type still
     * carries a value that is distinguishable from 0.
     */
    private int mCooperationType = -1;
    /**
     * Linkified string data
     */
    private String mLinkifiedData;

    private String mFilterString;

    private Bundle mExtras;

    private Parcelable mContent;

    public CooperationBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later read.
     */
    private CooperationBean(Parcel in) {
        this.mLinkifiedData = in.readString();
        this.mCooperationType = in.readInt();
        this.mFilterString = in.readString();
        // Uses this class's loader so the nested Parcelable's concrete class can be found when
        // unparcelling.
        this.mContent = in.readParcelable(this.getClass().getClassLoader());
        this.mExtras = in.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final Parcelable getContent() {
        return mContent;
    }

    public final int getCooperationType() {
        return mCooperationType;
    }

    public final Bundle getExtras() {
        return mExtras;
    }

    public final String getFilterString() {
        return mFilterString;
    }

    public final String getLinkifiedData() {
        return mLinkifiedData;
    }

    public final void setContent(Parcelable content) {
        this.mContent = content;
    }

    public final void setCooperationType(int cooperationType) {
        this.mCooperationType = cooperationType;
    }

    public final void setExtras(Bundle extras) {
        this.mExtras = extras;
    }

    public final void setFilterString(String filterString) {
        this.mFilterString = filterString;
    }

    public final void setLinkifiedData(String linkifiedData) {
        this.mLinkifiedData = linkifiedData;
    }

    /**
     * The order here is a contract with the Parcel constructor: string, int, string, Parcelable,
     * Bundle.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLinkifiedData);
        dest.writeInt(mCooperationType);
        dest.writeString(mFilterString);
        dest.writeParcelable(mContent, flags);
        dest.writeBundle(mExtras);
    }

    public static final Parcelable.Creator<CooperationBean> CREATOR = new Parcelable.Creator<CooperationBean>() {
        @Override
        public CooperationBean createFromParcel(Parcel source) {
            return new CooperationBean(source);
        }

        @Override
        public CooperationBean[] newArray(int size) {
            return new CooperationBean[size];
        }
    };
}
