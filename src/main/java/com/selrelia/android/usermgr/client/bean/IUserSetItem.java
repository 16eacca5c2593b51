/*
 * Holds one typed value as two public strings and moves across a Parcel as a Java-serialized
 * object. writeToParcel uses writeSerializable, and CREATOR decodes through readBean, whose
 * resolveClass override admits only this class. Inside a set-info list it is decoded by that
 * class's stream instead.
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

public class IUserSetItem implements Parcelable, Serializable {
	private static final long serialVersionUID = -5971306222393195920L;

	public String mType;

	public String mValue;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	/**
	 * A null class-name string means null was written, so the method returns null. Otherwise it
	 * decodes the byte array that follows. Stream errors and rejected classes are rethrown as
	 * RuntimeException.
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
					// Only IUserSetItem may be resolved. Its two String fields need no entry.
					if (!IUserSetItem.class.getName().equals(desc.getName())) {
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

	public static final Parcelable.Creator<IUserSetItem> CREATOR = new Parcelable.Creator<IUserSetItem>() {
		IUserSetItem userParcelable = new IUserSetItem();

		@Override
		public IUserSetItem createFromParcel(Parcel source) {
			Serializable serializable = readBean(source);
			IUserSetItem result = null;
			if (null != serializable) {
				// Returns the same instance it stores. A null read returns null and keeps the old
				// one.
				this.userParcelable = (IUserSetItem) serializable;
				result = this.userParcelable;
			}
			return result;
		}

		@Override
		public IUserSetItem[] newArray(int size) {
			return new IUserSetItem[size];
		}

	};
}
