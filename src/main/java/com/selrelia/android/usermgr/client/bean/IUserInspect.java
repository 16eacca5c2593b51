/*
 * Holds one inspect record for a user as three public strings and moves across a Parcel as a
 * Java-serialized object. writeToParcel calls writeSerializable on the whole object, and CREATOR
 * rebuilds it through readBean. readBean resolves no class except this one. The same class is also
 * listed in the login-info whitelist, because instances travel inside that object's list.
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

public class IUserInspect implements Parcelable, Serializable {
    private static final long serialVersionUID = -4656732755456659237L;

    public String userId = null;
    public String type = null;
    public String account = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Reads the class-name string that writeSerializable writes first. A null name means a null
     * object, so null is returned and the byte array is not read. Failures while decoding come out
     * as RuntimeException.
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
                    // Only IUserInspect descriptors are resolved, and anything else raises
                    // InvalidClassException. The three String fields need no check because strings
                    // are not resolved as classes.
                    if (!IUserInspect.class.getName().equals(desc.getName())) {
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

    public static final Parcelable.Creator<IUserInspect> CREATOR = new Parcelable.Creator<IUserInspect>() {
        IUserInspect userParcelable = new IUserInspect();

        @Override
        public IUserInspect createFromParcel(Parcel source) {
            Serializable serializable = readBean(source);
            IUserInspect result = null;
            if (null != serializable) {
                // The creator stores the decoded instance and returns that same object, so the
                // result and the stored field are one instance. A null read returns null.
                this.userParcelable = (IUserInspect) serializable;
                result = this.userParcelable;
            }
            return result;
        }

        @Override
        public IUserInspect[] newArray(int size) {
            return new IUserInspect[size];
        }

    };
}
