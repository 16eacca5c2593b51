/*
 * Carries one bound device's details as public strings and moves across a Parcel as a single
 * Java-serialized object rather than field by field. writeToParcel passes the whole object to
 * Parcel.writeSerializable. CREATOR reads it back through readBean, which lets only this class be
 * resolved while the bytes are deserialized.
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

public class IDeviceInfo implements Parcelable ,Serializable{
	
	private static final long serialVersionUID = 2875093429176842L;
	public String imei;
	public String deviceName;
	public String type;
	public String state;
	public String bindDate;
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel des, int flags) {
		des.writeSerializable(this);
	}
	
	
	/**
	 * Reads the class-name string that writeSerializable puts ahead of the bytes. A null name
	 * means a null object was written, so null is returned without reading further. The name
	 * itself is not compared; resolveClass does the class check. Stream and class errors are
	 * rethrown unchecked.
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
					// Every class descriptor in the stream passes through here, and any name other
					// than IDeviceInfo aborts with InvalidClassException. String fields need no
					// entry because they are stored as string records, not class descriptors.
					if (!IDeviceInfo.class.getName().equals(desc.getName())) {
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

	/** 这里使用自定义的序列化 */
	public static final Creator<IDeviceInfo> CREATOR = new Creator<IDeviceInfo>() {
		IDeviceInfo userParcelable = new IDeviceInfo();

		@Override
		public IDeviceInfo createFromParcel(Parcel source) {
			Serializable serializable = readBean(source);
			IDeviceInfo result = null;
			if (serializable != null) {
				// Keeps the latest decoded instance in userParcelable and returns that same
				// object. When the read yields null, it keeps the previous instance and returns
				// null.
				this.userParcelable = (IDeviceInfo) serializable;
				result = this.userParcelable;
			}
			return result;
		}

		@Override
		public IDeviceInfo[] newArray(int size) {
			return new IDeviceInfo[size];
		}

	};
	

}
