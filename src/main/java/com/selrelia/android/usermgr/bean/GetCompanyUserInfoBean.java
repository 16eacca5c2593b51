/*
 * Builds and parses the request for a company's user list and the reply carrying that list. A
 * request (type 0) sends the header plus Cid, TimeMark, Type, Count, Search and GetIsBind. A
 * result (type 1) sends RtnCode and one UserInfo element per UserInfoBean in mUsers. Both are
 * wrapped in Body and Message tags and encoded, and parse reads replies through a new
 * GetCompanyUserInfoHandler that fills this bean.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetCompanyUserInfoHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拉取企业用户列表
 */
public class GetCompanyUserInfoBean extends Message implements MessageEx, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 企业ID
     */
    public String mCid;
    /**
     * 拉取类型
     */
    public String mType;
    /**
     * 时间戳
     */
    public long mTimeMark;
    /**
     * 每页个数
     */
    public int mCount;
    /**
     * 姓名、电话、邮箱选取一个关键字搜索用户
     */
    public String mSearch;
    /**
     * 是否返回绑定和邮箱信息
     */
    public String mGetIsBind;
    /**
     * 返回企业用户列表
     */
    public ArrayList<UserInfoBean> mUsers;

    /**
     * Starts with an empty user list and a TimeMark of 0. A request built without setting these
     * sends TimeMark "0", and a result with no users carries only RtnCode. mCount is not set here,
     * so it defaults to 0 and is sent as "0".
     */
    public GetCompanyUserInfoBean(){
        mUsers = new ArrayList<UserInfoBean>();
        mTimeMark = 0;
    }

    /**
     * Body is assigned inside each branch. A type other than 0 or 1 therefore leaves both header
     * and body empty, and the encoded text is only <Message>\n</Message>\n.
     */
    @Override
    public String getMessage(int type) {
        Element element = new Element();
    	String message = "";
        String header = "";
        String body = "";
        if(type == 0){
            header = getHeaderStr(type);
        }
        try{
            StringBuffer sb = new StringBuffer();
            if(type == 0){
            	element.addField("Cid", mCid);
            	// Numeric fields are turned into strings with String.valueOf. For example, a
            	// TimeMark of 0 and a Count of 20 go out as "0" and "20".
            	element.addField("TimeMark", String.valueOf( mTimeMark ));
                element.addField("Type", mType);
                element.addField("Count", String.valueOf( mCount ));
                element.addField( "Search", mSearch );
                element.addField("GetIsBind", mGetIsBind);
                body = "<Body>\n" + element.writeToString() + "</Body>\n";
            } else if ( type == 1 ){
            	element.addField("RtnCode", mRtnCode);
            	sb.append( element.writeToString() );
            	// The RtnCode element is appended first, followed by one <UserInfo> block per
            	// user. Each block is built from a fresh Element so one user's fields never mix
            	// with another's.
            	Element data = null;
            	for ( UserInfoBean user : mUsers){
                	data = new Element();
                	data.addField("JobNum", user.getJobNum());
                	data.addField("Name", user.getName());
                	data.addField("PhoneNum", user.getPhoneNum());
                	data.addField("Email", user.getEmail());
                	data.addField("DepartMent", user.getDepartMent());
                	data.addField("IsBind", user.getIsBind());
                	data.addField("BindEmail", user.getBindEmail());
                	// Time and ID come from the bean as numbers and are written as their
                	// String.valueOf text.
                	data.addField("Time", String.valueOf( user.getTime() ));
                	data.addField("ID", String.valueOf( user.getID() ));
                	// Tag names and getters differ here: UserID is filled from getUid() and Status
                	// from getType().
                	data.addField("UserID", user.getUid());
                	data.addField("Status", user.getType());
                	sb.append("<UserInfo>" + data.writeToString() + "</UserInfo>" );
                	data = null;
            	}//for
            	body = "<Body>\n" + sb.toString() + "</Body>\n";
            }
        }catch(UserMgrException e){
            // On a UserMgrException the method returns null rather than an incomplete message.
            e.printStackTrace();
            return null;
        }
        message = "<Message>\n" + header + body + "</Message>\n";
        return enCodeGzip(message);
    }
    
    /**
     * Produces the same XML as getMessage(type), including the empty envelope for unknown types.
     * mEncodeType 0 selects enCode and every other value selects enCodeGzip. It returns null on a
     * UserMgrException.
     */
    public String getMessage( int type, int mEncodeType ) {
    	Element element = new Element();
    	String message = "";
        String header = "";
        String body = "";
        if(type == 0){
            header = getHeaderStr(type);
        }
        try{
            StringBuffer sb = new StringBuffer();
            if(type == 0){
            	element.addField("Cid", mCid);
            	element.addField("TimeMark", String.valueOf( mTimeMark ));
                element.addField("Type", mType);
                element.addField("Count", String.valueOf( mCount ));
                element.addField( "Search", mSearch );
                element.addField("GetIsBind", mGetIsBind);
                body = "<Body>\n" + element.writeToString() + "</Body>\n";
            } else if ( type == 1 ){
            	element.addField("RtnCode", mRtnCode);
            	sb.append( element.writeToString() );
            	Element data = null;
            	for ( UserInfoBean user : mUsers){
                	data = new Element();
                	data.addField("JobNum", user.getJobNum());
                	data.addField("Name", user.getName());
                	data.addField("PhoneNum", user.getPhoneNum());
                	data.addField("Email", user.getEmail());
                	data.addField("DepartMent", user.getDepartMent());
                	data.addField("IsBind", user.getIsBind());
                	data.addField("BindEmail", user.getBindEmail());
                	data.addField("Time", String.valueOf( user.getTime() ));
                	data.addField("ID", String.valueOf( user.getID() ));
                	data.addField("UserID", user.getUid());
                	data.addField("Status", user.getType());
                	sb.append("<UserInfo>" + data.writeToString() + "</UserInfo>" );
                	data = null;
            	}//for
            	body = "<Body>\n" + sb.toString() + "</Body>\n";
            }
        }catch(UserMgrException e){
            e.printStackTrace();
            return null;
        }
        message = "<Message>\n" + header + body + "</Message>\n";
        if (mEncodeType == 0){
			return enCode(message);
		}else {
			return enCodeGzip(message); 
		}
    }

    @Override
    public GetCompanyUserInfoBean parse( String xml) {
        // Creates a new handler for each call and casts the parsed result to this bean type.
        return  (GetCompanyUserInfoBean) getParseResult(xml, new GetCompanyUserInfoHandler());
    }
    
    @Override
    public GetCompanyUserInfoBean parse( String xml, int decodeType) {
        // Passes decodeType straight to getParseResult with a fresh handler.
        return  (GetCompanyUserInfoBean) getParseResult(xml, decodeType, new GetCompanyUserInfoHandler());
    }

}
