/*
 * Holds a friend's or user's profile as private fields behind getter and setter pairs, and crosses
 * a Parcel as one Java-serialized object. writeToParcel passes the whole object to
 * writeSerializable. CREATOR rebuilds it through readBean, whose resolveClass override admits only
 * this class. When the object travels inside a login-info list, the enclosing class's whitelist
 * governs the read instead. Several getters and setters use different names for the same field,
 * and a few fields look alike but are kept apart, so each accessor should be checked against its
 * field before use.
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

public class IUserFiendsInfos implements Parcelable,Serializable{
	
	private static final long serialVersionUID = 9029593967070735230L;
	
	/**
	 * The one primitive field; it decodes to false when it is absent from the stream.
	 */
	private boolean	isActive;  
	private String userId;  
	private String sessionId;  
	private String userName;  
	private String company;  
	private String school; 
	private String city;  
	private String mood;  
	/**
	 * Shared by setUserHeadUrl, setUserIconUrl, getUserHeadUrl and getIconUrl, so writing through
	 * either setter changes what both getters return.
	 */
	private String headUrl; 
	private String sex;
	private String address; 
	private String postCode; 
	private String birthday; 
	private String email;  
	private String phoneNumber; 
	private String voiceUrl; 
	private String snsId; //第三方账号id 
	private String cyNickName;
	private String mCompanyId;
	private String mCompanyName;
	private String mOccupation;
	private String userServerId;
	private String userAccoutPhone; //用户手机
	private String userAccoutPhoneStatus;  //用户手机绑定状态
	private String userAccoutEmail; //用户邮箱
	private String userAccoutEmailStatus;  //用户邮箱绑定状态
	/**
	 * The large icon, read and written only through getUserHeadUrlBig and setUserHeadUrlBig; it is
	 * separate from headUrl.
	 */
	private String mIconUrlBig;
	private String userAccountStatus; //用户账户信息公开状态
	private String mIconUrl;
	
	
	/**  无参数的构造函数  */  
	public IUserFiendsInfos()
	{
	}  
	/**
	 * cyNickName is separate from userName; the two never copy into each other.
	 */
	public String getUserCyNickName() {
		return cyNickName;
	}

	public void setUserCyNickName(String cyNick) {
		this.cyNickName = cyNick;
	}
	
	public String getUserServerId() {
		return userServerId;
	}

	public void setUserServerId(String id) {
		this.userServerId = id;
	}

	public String getUserSex() {
		return sex;
	}

	public void setUserSex(String sex) {
		this.sex = sex;
	}
    
	public String getUserMood() {
		return mood;
	}

	public void setUserMood(String mood) {
		this.mood = mood;
	}
	
	public String getUserHeadUrl() {
		return headUrl;
	}

	public void setUserHeadUrl(String url) {
		this.headUrl = url;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String name) {
		this.userName = name;
	}	

	public String getUserUserId() {
		return userId;
	}

	public void setUserId(String id) {
		this.userId = id;
	}	
	
	/**
	 * Paired with setUserCompany. This company field is separate from mCompanyName, which
	 * getCompanyName and setCompanyName use.
	 */
	public String getCompany() {
		return company;
	}

	public void setUserCompany(String company) {
		this.company = company;
	}	
	public String getSchool() {
		return school;
	}

	public void setUserSchool(String school) {
		this.school = school;
	}	
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}	
	
	/**
	 * Paired with setAddress, whose name is spelled differently.
	 */
	public String getAdress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}	
	
	public String getPostCode() {
		return postCode;
	}

	public void setUserPostCode(String postCode) {
		this.postCode = postCode;
	}	
	
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}	
	
	/**
	 * This email field is separate from userAccoutEmail, just as phoneNumber is separate from
	 * userAccoutPhone; each pair is set through its own setter.
	 */
	public String getEmail() {
		return email;
	}

	public void setUserEmail(String email) {
		this.email = email;
	}	
	
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setUserPhoneNumber(String phone) {
		this.phoneNumber = phone;
	}	
	
	/**
	 * Both getVoiceUrl and getUserVoiceUrl return the same voiceUrl field.
	 */
	public String getVoiceUrl() {
		return voiceUrl;
	}

	public String getUserVoiceUrl() {
		return voiceUrl;
	}

	public void setUserVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}	
	
	public String getSnsId() {
		return snsId;
	}

	public void setUserSnsId(String snsId) {
		this.snsId = snsId;
	}
	
    public void setCompanyId(String id) {
       mCompanyId = id;
     }

    public String getCompanyId() {
       return mCompanyId;
     }
	
	public void setCompanyName(String name) {
        mCompanyName = name;
    }

    public String getCompanyName() {
       return mCompanyName;
    }
    
    public void setOccupation(String Occupation) {
        mOccupation = Occupation;
    }

    public String getOccupation() {
       return mOccupation;
    }
	
	   /**
	    * Returns headUrl, the same value as getUserHeadUrl.
	    */
	   public String getIconUrl() {
        return headUrl;
    }

    public void setUserIconUrl(String url) {
        this.headUrl = url;
    }
   public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Defaults to false on a new instance because the constructor sets nothing.
     */
    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
    
    public String getUserAccoutPhone() {
		return userAccoutPhone;
	}

	public void setUserAccoutPhone(String userAccoutPhone) {
		this.userAccoutPhone = userAccoutPhone;
	}
	
	public String getUserAccoutPhoneStatus() {
		return userAccoutPhoneStatus;
	}

	public void setUserAccoutPhoneStatus(String userAccoutPhoneStatus) {
		this.userAccoutPhoneStatus = userAccoutPhoneStatus;
	}
	
	public String getUserAccoutEmail() {
		return userAccoutEmail;
	}

	public void setUserAccoutEmail(String userAccoutEmail) {
		this.userAccoutEmail = userAccoutEmail;
	}
	
	public String getUserAccoutEmailStatus() {
		return userAccoutEmailStatus;
	}

	public void setUserAccoutEmailStatus(String userAccoutEmailStatus) {
		this.userAccoutEmailStatus = userAccoutEmailStatus;
	}
	
	public String getUserHeadUrlBig() {
		return mIconUrlBig;
	}

	public void setUserHeadUrlBig(String icon) {
		this.mIconUrlBig = icon;
	}
    
	public String getUserAccountStatus() {
		return userAccountStatus;
	}

	public void setUserAccountStatus(String userAccountStatus) {
		this.userAccountStatus = userAccountStatus;
	}
    
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
	
	/**
	 * Reads the class-name string first and returns null when it is null, the marker
	 * writeSerializable leaves for a null object. Otherwise it deserializes the following byte
	 * array, and any failure is rethrown as RuntimeException.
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
					// Accepts only IUserFiendsInfos descriptors. The boolean and String fields
					// need no entries, since primitives and strings are not resolved as classes.
					if (!IUserFiendsInfos.class.getName().equals(desc.getName())) {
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

	public static final Creator<IUserFiendsInfos> CREATOR = new Creator<IUserFiendsInfos>() {
		IUserFiendsInfos userParcelable = new IUserFiendsInfos();

		@Override
		public IUserFiendsInfos createFromParcel(Parcel source) {
			Serializable serializable = readBean(source);
			IUserFiendsInfos result = null;
			if (null != serializable) {
				// Keeps the decoded instance as the creator's current one and returns that same
				// reference. A null read returns null.
				this.userParcelable = (IUserFiendsInfos) serializable;
				result = this.userParcelable;
			}
			return result;
		}

		@Override
		public IUserFiendsInfos[] newArray(int size) {
			return new IUserFiendsInfos[size];
		}

	};	
	
}
