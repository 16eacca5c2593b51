/*
 * Holds a user's binding details (email, phone, company email, their active flags and a register
 * type) as public strings. The object crosses a Parcel through Java serialization. writeToParcel
 * hands it to writeSerializable, and CREATOR decodes it with readBean, whose resolveClass override
 * rejects every class but this one.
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

public class IUserBindInfo implements Parcelable ,Serializable {
	
	private static final long serialVersionUID = -5533051580970029735L;
	
	public String bindEmail;
	public String registerType;
	public String bindTel;
	public String emailActive;
	public String telActive;
	public String bindCompanyEmail;
	
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Reads the class-name string written ahead of the serialized bytes. A null name means null
     * was written, so the method returns null and reads no byte array. Errors while reading,
     * including a rejected class, are rethrown as RuntimeException.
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
                    // Deserialization resolves each class descriptor here, and only IUserBindInfo
                    // passes. The String fields are stored as string records, so they need no
                    // descriptor and are not checked.
                    if (!IUserBindInfo.class.getName().equals(desc.getName())) {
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

    public static final Parcelable.Creator<IUserBindInfo> CREATOR = new Parcelable.Creator<IUserBindInfo>() {
            IUserBindInfo userParcelable = new IUserBindInfo();
        @Override
        public IUserBindInfo createFromParcel(Parcel source) {
            Serializable serializable = readBean(source);
            IUserBindInfo result = null;
            if (null != serializable) {
                // The decoded object replaces the creator's stored instance and is returned as is.
                // A null read returns null.
                this.userParcelable = (IUserBindInfo) serializable;
                result = this.userParcelable;
            }
            return result;
        }
        @Override
        public IUserBindInfo[] newArray(int size) {
            return new IUserBindInfo[size];
        }
    };
}
