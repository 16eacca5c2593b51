/*
 * Holds a user's profile fields as public strings and moves across a Parcel as one Java-serialized
 * object. writeToParcel writes the object with writeSerializable, and CREATOR reads it back with
 * readBean. readBean overrides resolveClass so that only this class can be instantiated from the
 * byte stream. A null written on one side reads back as null.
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

public class IUserInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = -9083234983734691239L;
    /**
     * The explicit null initializers match the field defaults, so a new instance and a decoded one
     * that lacks a field both hold null.
     */
    public String strNickname=null;
    public String strAge=null;    
    public String strSex=null;    
    public String strMobile=null;
    public String strTel=null;
    public String strEmail=null;
    public String strBirthday=null;
    public String strAddress=null;
    public String strPostcode=null;
    public String strCitycode=null;
    public String strHoby=null;
    public String school=null;
    public String company=null;
    public String mood=null;
    public String snsId=null;
    public String mCYNickName=null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Reads the class-name string that comes before the serialized bytes. A null name
     * short-circuits to a null result. Otherwise it decodes the byte array and wraps IOException
     * and ClassNotFoundException in RuntimeException, so callers do not have to catch checked
     * exceptions.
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
                    // Any descriptor other than IUserInfo is rejected with InvalidClassException.
                    // A new non-String, non-primitive field would need its class allowed here, or
                    // every read would fail.
                    if (!IUserInfo.class.getName().equals(desc.getName())) {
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

    public static final Parcelable.Creator<IUserInfo> CREATOR = new Parcelable.Creator<IUserInfo>() {
            IUserInfo userParcelable = new IUserInfo();
        @Override
        public IUserInfo createFromParcel(Parcel source) {
            Serializable serializable = readBean(source);
            IUserInfo result = null;
            if (null != serializable) {
                // The decoded object becomes the creator's stored instance and is returned
                // directly. A null read returns null and leaves the stored instance unchanged.
                this.userParcelable = (IUserInfo) serializable;
                result = this.userParcelable;
            }
            return result;
        }

        @Override
        public IUserInfo[] newArray(int size) {
            return new IUserInfo[size];
        }

    };
}
