package com.zenlalio.android.CoolThemeShop.appwidget.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One online wallpaper as the servers list it (wallpaper lists, widget, push, albums): its id and
 * name (the downloaded file is name + ".jpg"), thumbnail, preview and full-size URLs, the full
 * size's width and height, and its download count. Handed to the widget host through the binder.
 */
public class WallpaperEntry implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String thumbUrl;
    public String previewUrl;
    public String downloadUrl;
    public int width;
    public int height;
    public int downloadTimes;

    public static WallpaperEntry fromJson(JSONObject json) throws JSONException {
        WallpaperEntry entry = new WallpaperEntry();
        entry.id = json.getString("id");
        entry.name = json.getString("name");
        entry.thumbUrl = json.getString("thumb_url");
        entry.previewUrl = json.getString("preview_url");
        entry.downloadUrl = json.getString("url");
        entry.width = json.optInt("width");
        entry.height = json.optInt("height");
        entry.downloadTimes = json.optInt("download_times");
        return entry;
    }

    /** An album's wallpaper: the same shape as a list's. */
    public static WallpaperEntry parse(JSONObject json) throws JSONException {
        return fromJson(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(thumbUrl);
        dest.writeString(previewUrl);
        dest.writeString(downloadUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(downloadTimes);
    }

    public static final Parcelable.Creator<WallpaperEntry> CREATOR = new Parcelable.Creator<WallpaperEntry>() {
        @Override
        public WallpaperEntry createFromParcel(Parcel source) {
            WallpaperEntry entry = new WallpaperEntry();
            entry.id = source.readString();
            entry.name = source.readString();
            entry.thumbUrl = source.readString();
            entry.previewUrl = source.readString();
            entry.downloadUrl = source.readString();
            entry.width = source.readInt();
            entry.height = source.readInt();
            entry.downloadTimes = source.readInt();
            return entry;
        }

        @Override
        public WallpaperEntry[] newArray(int size) {
            return new WallpaperEntry[size];
        }
    };
}
