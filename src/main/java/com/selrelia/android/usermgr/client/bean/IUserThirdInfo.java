/*
 * Holds one third-party account record (a type, user id, user name and password) as public strings
 * and crosses a Parcel as one Java-serialized object. writeToParcel passes the object to
 * writeSerializable. CREATOR's readBean decodes it with a resolveClass override that lets only
 * this class through. The login-info class also whitelists it, because these records travel in its
 * list.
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

public class IUserThirdInfo implements Parcelable ,Serializable{
	
	private static final long serialVersionUID = 3380546891541245907L;
	
	public String type;
	public String thirdUserId;
	public String thirdUserName;
	public String thirdUserPassword;
	
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Reads the class-name string placed ahead of the bytes and returns null when it is null, the
     * form writeSerializable uses for a null object. Otherwise it decodes the following byte
     * array. Any IOException or ClassNotFoundException is wrapped in RuntimeException.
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
                    // Any descriptor other than IUserThirdInfo ends the read with
                    // InvalidClassException. The four String fields never reach this check.
                    if (!IUserThirdInfo.class.getName().equals(desc.getName())) {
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

    public static final Parcelable.Creator<IUserThirdInfo> CREATOR = new Parcelable.Creator<IUserThirdInfo>() {
            IUserThirdInfo userParcelable = new IUserThirdInfo();
        @Override
        public IUserThirdInfo createFromParcel(Parcel source) {
            Serializable serializable = readBean(source);
            IUserThirdInfo result = null;
            if (null != serializable) {
                // The creator keeps the decoded instance and returns that same reference. A null
                // read returns null.
                this.userParcelable = (IUserThirdInfo) serializable;
                result = this.userParcelable;
            }
            return result;
        }
        @Override
        public IUserThirdInfo[] newArray(int size) {
            return new IUserThirdInfo[size];
        }
    };
}
