/*
 * Sends a batch of CreateIdItem entries. For idx 0, getMessage writes one Item block per entry
 * after the header, each with Account and Type. For idx 1 it writes only RtnCode. Parsing uses
 * getParseResult with a new ReadyToCreateIdHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.ReadyToCreateIdHandler;

import java.util.ArrayList;

/**
 * Protocol bean parsed by ReadyToCreateIdHandler.
 */
public class ReadyToCreateIdBean extends Message implements MessageEx {
	public ArrayList<CreateIdItem> items = new ArrayList<CreateIdItem>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// Item blocks collect here because each entry needs its own element; they are appended
		// after the shared element's output.
		StringBuilder body = new StringBuilder();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				for (CreateIdItem createIdItem : items) {
					Element item = new Element();
					item.addField("Account", createIdItem.mAccount);
					item.addField("Type", createIdItem.mType);
					body.append("<Item>\n").append(item.writeToString()).append("</Item>\n");
				}
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		// Example: with two items and idx 0, the Body holds the untouched shared element's output
		// followed by two Item blocks. An empty items list leaves only that output, and for idx 1
		// body adds nothing.
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + body + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public ReadyToCreateIdBean parse(String data) {
		return (ReadyToCreateIdBean) getParseResult(data, new ReadyToCreateIdHandler());
	}

	@Override
	public ReadyToCreateIdBean parse(String data, int mode) {
		return (ReadyToCreateIdBean) getParseResult(data, mode, new ReadyToCreateIdHandler());
	}
}
