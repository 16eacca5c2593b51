/*
 * Describes a user setting with a type, a user id, start and end times and a list of typed items.
 * The whole graph crosses a Parcel as one Java-serialized object. writeToParcel writes it with
 * writeSerializable, and CREATOR's readBean decodes it while allowing only this class, ArrayList
 * and IUserSetItem to be resolved.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IUserSetInfo implements Parcelable, Serializable {
	private static final long serialVersionUID = -2245323010265177126L;

	/**
	 * Starts as null, unlike the lists in the login-info class. A null list serializes with no
	 * ArrayList descriptor, and callers must check it before iterating.
	 */
	public ArrayList<IUserSetItem> items;

	public String mEndTime;

	public String mStartTime;

	public String mType;

	public String mUserId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	private static Serializable readBean(Parcel source) {
		String name = source.readString();
		if (name == null) {
			return null;
		}
		// Because the item list and its elements are decoded in this same stream, ArrayList and
		// IUserSetItem must be allowed here. The items' own readBean is never called. Adding
		// another nested type means adding its class name here.
		final List<String> beanClasses = Arrays.asList(IUserSetInfo.class.getName(),
				ArrayList.class.getName(), IUserSetItem.class.getName());
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(source.createByteArray())) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!beanClasses.contains(desc.getName())) {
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

	public static final Parcelable.Creator<IUserSetInfo> CREATOR = new Parcelable.Creator<IUserSetInfo>() {
		IUserSetInfo userParcelable = new IUserSetInfo();

		@Override
		public IUserSetInfo createFromParcel(Parcel source) {
			Serializable serializable = readBean(source);
			IUserSetInfo result = null;
			if (null != serializable) {
				// Stores the decoded object as the creator's instance and returns it. A null read
				// returns null.
				this.userParcelable = (IUserSetInfo) serializable;
				result = this.userParcelable;
			}
			return result;
		}

		@Override
		public IUserSetInfo[] newArray(int size) {
			return new IUserSetInfo[size];
		}

	};
}
