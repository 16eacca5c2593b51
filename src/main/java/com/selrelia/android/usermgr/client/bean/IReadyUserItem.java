/*
 * Holds three string identifiers for a user item and moves them across a Parcel as one
 * Java-serialized object. writeToParcel writes the object through writeSerializable. CREATOR
 * rebuilds it through readBean, whose resolveClass override accepts only this class's descriptor.
 * A null object written on one side comes back as null on the other.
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

public class IReadyUserItem implements Parcelable, Serializable {
	
	private static final long serialVersionUID = -9083234983734691239L;
	public String  userId;
	public String  accountId;
	public String  type;
	
	
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Mirrors what writeSerializable produces, a class-name string and then a byte array. A null
     * name stops the read and returns null. The name is used only for that null test. IOException
     * and ClassNotFoundException are both wrapped in RuntimeException, so callers see no checked
     * exception.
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
                    // Any class descriptor other than IReadyUserItem, including a subclass or an
                    // unrelated type, ends the read with InvalidClassException. Strings bypass
                    // this check because they are not class descriptors.
                    if (!IReadyUserItem.class.getName().equals(desc.getName())) {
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

    public static final Creator<IReadyUserItem> CREATOR = new Creator<IReadyUserItem>() {
            IReadyUserItem userParcelable = new IReadyUserItem();

        @Override
        public IReadyUserItem createFromParcel(Parcel source) {
            Serializable serializable = readBean(source);
            IReadyUserItem result = null;
            if (null != serializable) {
                // The creator retains the most recent decoded object in userParcelable and returns
                // that same instance. A null read returns null and leaves it as it was.
                this.userParcelable = (IReadyUserItem) serializable;
                result = this.userParcelable;
            }
            return result;
        }

        @Override
        public IReadyUserItem[] newArray(int size) {
            return new IReadyUserItem[size];
        }

    };

}
