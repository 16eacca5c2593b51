/*
 * Converts protocol messages to and from their wire form. Outgoing text is compressed and
 * Base64-encoded. Incoming Base64 text is decoded, decompressed and fed to a SAX parser, whose
 * ParseHandlerEx builds the result bean. An int type picks the codec: 0 uses
 * GZipCompress.deflater/inflater, and 1 uses GZipCompress.compress/decompress with explicit UTF-8.
 * getResponse creates a fresh MessageEx subclass by reflection and hands it the text, while
 * getHeaderStr renders mHeader as a Header XML block through Element.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetCompanyUserInfoBean;
import com.selrelia.android.usermgr.code.Base64;
import com.selrelia.android.usermgr.code.GZipCompress;
import com.selrelia.android.usermgr.exception.UserMgrException;

import java.io.ByteArrayInputStream;
import java.io.CharConversionException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * 报文实现类
 * **/
public class Message {
	
	/**
	 * Codec selector kept on the instance, 0 or 1 as described; getParseResult and getResponse
	 * read their own type argument, not this field.
	 */
	private int type=0; //0.gzip64压缩编码方式  ；1.gzip压缩编码方式

	/**
	 * Shared instance, created on the first getInstance call and returned unchanged on every later
	 * call.
	 */
	private static Message mMessage = null;
	protected Header mHeader;
	protected String mRtnCode;

	/**
	 * base64解码
	 * @param msg
	 * @return
	 */
	private String deCode(String msg) {
		// Codec 0 decodes Base64 from the platform-default bytes of msg, then
		// GZipCompress.inflater turns the result back into text.
		return GZipCompress.inflater(Base64.decodeBase64(msg.getBytes()));
	}
	
	/**
	 * base64解码
	 * @param msg
	 * @return
	 */
	private String deCodeGzip(String msg) {
		 byte[] buffer=null;
		 try {
			 // Codec 1 decodes Base64 from the UTF-8 bytes of msg.
			 buffer = Base64.decodeBase64(msg.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 
		 String res ="";
		 try {
			 // If decompression throws, the trace is printed and res stays the empty string, which
			 // is what the caller then receives.
			 res=    new String(GZipCompress.decompress(buffer), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		return res;
	}

	public static Message getInstance() {
		if (mMessage == null) {
			mMessage = new Message();
		}
		return mMessage;
	}
	
	public static void main(String[] args) {
		String xml ="H4sIAAAAAAAAAGWRSwrCMBRF1+IGTKroKAS0ggp+Cq1OxEFoHhqqjaRV6G5ciNtxH4Y+0kQd5eS+b27YGqpKnICzBQgJhrPE6Frn+rIHUyldctY7xLNJNjlEfXo8ckb+ErZphyTgGTxUDkvpO7TlXk5EXkCdNTcIhlAa4ZQg6CbGWgapdDwcfS2EYez/0zWYjBHkjbhCF8DLrgIzV5IPI0Ycs9SahO/rKL4oKOtlYjWPSCtRdiqy83aqZWOzlPx6MEVfWzlTV1gLU/yY5mVcn+AR63tZ8wG1xS3ZRYXJz774/Xq29U4nuAFxv/4BIgZ8wv8BAAA=";

		 // Parses a sample payload with codec 1 into a GetCompanyUserInfoBean; the result is not
		 // used.
		 GetCompanyUserInfoBean b = Message.getInstance().getResponse(xml, 1, GetCompanyUserInfoBean.class);
	}
	
	protected String enCode(String msg) {
		// Inverse of deCode: the deflater output is Base64-encoded and returned as a
		// platform-default string.
		byte[] buffer = GZipCompress.deflater(msg);
		return new String(Base64.encodeBase64(buffer));
	}
	protected String enCodeGzip(String msg) {
		byte[] compressBuf=null;
		byte[] data=null;
		try {
			data = msg.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		try {
			compressBuf = GZipCompress.compress(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Inverse of deCodeGzip: the UTF-8 bytes are compressed, then Base64-encoded.
		return new String(Base64.encodeBase64(compressBuf));
	}

	public Header getHeader() {
		return mHeader;
	}

	protected String getHeaderStr(int version) {
		String result = "";
		// Without a header, the empty string is returned rather than an empty Header element.
		if (mHeader == null)
			return result;
		// Fields are added in a fixed order, and that order becomes the order of the child
		// elements inside Header.
		Element e = new Element();
		try {
			e.addField("ProtocolVersion", mHeader.mProtocolVersion);
			e.addField("OSVersion", mHeader.mOSVersion);
			e.addField("DeviceId", mHeader.mDeviceId);
			e.addField("PacketType", mHeader.mPacketType);
			e.addField("ProtocolCode", mHeader.mProtocolCode);
			e.addField("DeviceType", mHeader.mDeviceType);
			e.addField("DeviceName", mHeader.mDeviceName);
			e.addField("UserGid", mHeader.mUserGid);
			e.addField("Session", mHeader.mSession);
			e.addField("ClientIP", mHeader.mClientIP);
			e.addField("ClientLan", mHeader.mClientLan);
			e.addField("RegType", mHeader.mRegType);
			e.addField("AppVersion", mHeader.mAppVersion);
		} catch (UserMgrException ex) {
			// An addField failure is only printed, and the fields after it are skipped; the fields
			// added before it are still written out below.
			ex.printStackTrace();
		}

		// Wraps the Element output in Header tags, each tag followed by a newline.
		result = "<" + "Header" + ">\n";
		result += e.writeToString();
		result += "</" + "Header" + ">\n";
		return result;
	}
	
	/**
	 * Decodes xml with codec type 0 or 1 and parses the resulting XML with handler; any other type
	 * leaves result null, so nothing is decoded.
	 */
	protected <T extends Message> T getParseResult(String xml, int type,ParseHandlerEx handler) {
		if (!StringUtils.stringIsNull(xml)) {
			String result=null;
			if(type==0){
				result = deCode(xml);
			}
			if(type==1){
				result=deCodeGzip(xml);
			}
			if (!StringUtils.stringIsNull(result)) {

				// External general and parameter entities are switched off before the parser is
				// created, so entity references in the payload are not resolved from outside. A
				// factory that rejects these features only prints the error.
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// 禁止解析外部实体
				try {
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				SAXParser sp = null;
				byte[] data = new byte[ result.length() * 3 ];
				try {
					// The parser reads the decoded text back as UTF-8 bytes.
					data = result.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				try {
					sp = spf.newSAXParser();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
				try {
					sp.parse(bais, handler);// 这里会触发上面parseHandler的方法，并将子节点的内容存入
				} catch (CharConversionException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						bais.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The handler's bean is returned even if parse reported an error above, so it may
				// be only partly filled.
				Object o = (T) handler.getParseResult();
				return (T) o;
			}
		}
		// Reached when xml, or its decoded text, is rejected by StringUtils.stringIsNull.
		return null;
	}
	
	/**使用gzip解码
	 * 
	 * @param xml  xml字符串
	 * @param handler  赋值bean
	 * @return
	 */
	protected <T extends Message> T getParseResult(String xml,ParseHandlerEx handler) {
		if (!StringUtils.stringIsNull(xml)) {
			String result=null;
		 // Same flow as the typed overload, with the codec fixed to 1 (UTF-8 gzip).
		 result=deCodeGzip(xml);
			if (!StringUtils.stringIsNull(result)) {

				SAXParserFactory spf = SAXParserFactory.newInstance();
				// 禁止解析外部实体
				try {
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				SAXParser sp = null;
				byte[] data = new byte[result.length()*3];
				try {
					data = result.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				try {
					sp = spf.newSAXParser();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
				try {
					sp.parse(bais, handler);// 这里会触发上面parseHandler的方法，并将子节点的内容存入
				} catch (CharConversionException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						bais.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Object o = (T) handler.getParseResult();
				return (T) o;
			}
		}
		return null;
	}

	/**
	 * 按指定编码类型解析报文
	 * @param type  1.gzip压缩编码方式  ；0.gzip64压缩编码方式
	 * @param clazz 请求报文bean
	 * @return
	 */
	public <T extends MessageEx> T getResponse(String xml,int type,
			 Class<T> clazz) {
		try {
			// clazz needs an accessible no-argument constructor. Reflection failures are printed
			// and null is returned; the fresh instance's parse does the decoding.
			return (T) clazz.newInstance().parse(xml,type);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 请求报文bean
	 * @param xml  xml字符串
	 * @param clazz 请求报文bean
	 * @return
	 */
	public <T extends MessageEx> T getResponse(String xml,
			 Class<T> clazz) {
		try {
			// Same as above, but calls the one-argument parse, which leaves the codec choice to
			// MessageEx.
			return (T) clazz.newInstance().parse(xml);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getRtnCode() {
		return mRtnCode;
	}
	
	protected Message() {
	}

	public int getType() {
		return type;
	}

	public void setHeader(Header header) {
		mHeader = header;
	}

	public void setRtnCode(String code) {
		mRtnCode = code;
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
