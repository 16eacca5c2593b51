/*
 * Holds one user setting as a type string and a value string and moves across a Parcel as a
 * Java-serialized object. writeToParcel writes it with writeSerializable. CREATOR's readBean reads
 * the class-name marker, returns null when it is null, and otherwise decodes the bytes while
 * resolving no class but this one. It also appears in the login-info whitelist, since settings
 * travel in that object's list.
 */
package com.selrelia.android.usermgr.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

public class IUserSettingInfo implements Serializable ,Parcelable{
	
	private static final long serialVersionUID = -9202544370846128083L;
	
	public String type;
	public String value;
	

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * The leading string is used only to detect a null object; the actual class check happens in
     * resolveClass. Decoding errors, including rejection, surface as RuntimeException.
     */
    private static Serializable readBean(Parcel source) {
        String name = source.readString();
        if (name == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(source.createByteArray())) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    // Rejects every descriptor except IUserSettingInfo with InvalidClassException.
                    // The String fields are not resolved as classes, so they pass without an
                    // entry.
                    if (!IUserSettingInfo.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName());
                    }
                    return super.resolveClass(desc);
                }
            };
            return (Serializable) in.readObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static final Parcelable.Creator<IUserSettingInfo> CREATOR = new Parcelable.Creator<IUserSettingInfo>() {
            IUserSettingInfo userParcelable = new IUserSettingInfo();
        @Override
        public IUserSettingInfo createFromParcel(Parcel source) {
            Serializable serializable = readBean(source);
            IUserSettingInfo result = null;
            if (null != serializable) {
                // The decoded object replaces the stored instance and is returned. A null read
                // returns null and leaves the stored instance untouched.
                this.userParcelable = (IUserSettingInfo) serializable;
                result = this.userParcelable;
            }
            return result;
        }
        @Override
        public IUserSettingInfo[] newArray(int size) {
            return new IUserSettingInfo[size];
        }
    };

}
