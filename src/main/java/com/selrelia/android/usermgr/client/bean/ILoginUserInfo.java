/*
 * Bundles a logged-in user's related lists (friends, bound devices, third-party accounts, settings
 * and inspect records) into one object that crosses a Parcel as a single serialized blob.
 * writeToParcel serializes the whole graph, including every list and item. CREATOR's readBean
 * deserializes it with a whitelist that covers this class, ArrayList and the five item types. The
 * getters hand out the live lists, so callers change this object by mutating them.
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

public class ILoginUserInfo implements Parcelable ,Serializable{
	
	private static final long serialVersionUID = 8395682988618543643L;

	/**
	 * Each list starts empty rather than null, so a getter returns a usable list until a setter
	 * replaces it. The setters store whatever reference they get, including null.
	 */
	private ArrayList<IUserFiendsInfos> infos = new ArrayList<IUserFiendsInfos>();
	private ArrayList<IDeviceInfo> deviceInfos = new ArrayList<IDeviceInfo>();
	private ArrayList<IUserThirdInfo> thirdInfos = new ArrayList<IUserThirdInfo>();
	private ArrayList<IUserSettingInfo> settingInfos = new ArrayList<IUserSettingInfo>();
	private ArrayList<IUserInspect> iUserInspects = new ArrayList<IUserInspect>();
	
	
	public ArrayList<IUserSettingInfo> getSettingInfos() {
		return settingInfos;
	}

	public ArrayList<IUserThirdInfo> getUerThirdInfos() {
		return thirdInfos;
	}

	public ArrayList<IDeviceInfo> getUserBindDeviceInfos() {
		return deviceInfos;
	}
	
	public ArrayList<IUserFiendsInfos> getUserFriendsList() {
		return infos;
	}
	
	public ArrayList<IUserInspect> getUserInspect() {
		return iUserInspects;
	}
	
	
	/**
	 * A null class-name string yields null before any bytes are read. Any IOException, including a
	 * whitelist rejection, surfaces as a RuntimeException.
	 */
	private static Serializable readBean(Parcel source) {
		String name = source.readString();
		if (name == null) {
			return null;
		}
		// Nested items are decoded inside this one stream, so their own readBean whitelists never
		// run and their classes must be listed here. If a new field type is added here or in any
		// item class, it needs an entry too. Otherwise reading fails with InvalidClassException,
		// wrapped in a RuntimeException.
		final List<String> beanClasses = Arrays.asList(ILoginUserInfo.class.getName(),
				ArrayList.class.getName(), IUserFiendsInfos.class.getName(),
				IDeviceInfo.class.getName(), IUserThirdInfo.class.getName(),
				IUserSettingInfo.class.getName(), IUserInspect.class.getName());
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

	/** 这里使用自定义的序列化 */
	public static final Creator<ILoginUserInfo> CREATOR = new Creator<ILoginUserInfo>() {
		ILoginUserInfo userParcelable = new ILoginUserInfo();

		@Override
		public ILoginUserInfo createFromParcel(Parcel source) {
			Serializable serializable = readBean(source);
			ILoginUserInfo result = null;
			if (serializable != null) {
				// Stores the decoded object as the creator's current instance and returns that
				// same reference. A null read leaves the stored instance unchanged and returns
				// null.
				this.userParcelable = (ILoginUserInfo) serializable;
				result = this.userParcelable;
			}
			return result;
		}

		@Override
		public ILoginUserInfo[] newArray(int size) {
			return new ILoginUserInfo[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel des, int flags) {
		des.writeSerializable(this);
	}


	public void setSettingInfos(ArrayList<IUserSettingInfo> settingInfos) {
		this.settingInfos = settingInfos;
	}

	public void setUerBindDevice(ArrayList<IDeviceInfo> deviceInfos) {
		this.deviceInfos = deviceInfos;
	}

	public void setUerThirdInfos(ArrayList<IUserThirdInfo> thirdInfos) {
		this.thirdInfos = thirdInfos;
	}
	
	public void setUserFriendsList(ArrayList<IUserFiendsInfos> infos) {
		this.infos = infos;
	}
	
	public void setUserInspect(ArrayList<IUserInspect> iUserInspects) {
		this.iUserInspects = iUserInspects;
	}

}
