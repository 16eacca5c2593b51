/*
 * Reads a TrueType font file and keeps the strings of its name table in a map keyed by name ID, so
 * callers can ask for a display name. load opens the file and passes it to parseNameTable, which
 * walks the table directory to the name table's entry, then reads each name record and decodes its
 * string. getFontName and toString only read the map that the last load filled.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 专用于读取字体的Name表。
 */
public class FontNameReader {

	/*
	 * Name表各项的ID
	 */
	public static int COPYRIGHT_ID = 0;
	public static int FAMILY_NAME_ID = 1;// 字体的族名
	public static int SUBFAMILY_ID = 2;
	public static int UNIQUE_ID = 3;

	public static int FULL_NAME_ID = 4;

	public static int VERSION_ID = 5;
	public static int POSTSCRIPT_ID = 6;

	public static int NAME_ID_7 = 7;
	public static int NAME_ID_8 = 8;
	public static int NAME_ID_9 = 9;
	public static int NAME_ID_10 = 10;
	public static int NAME_ID_11 = 11;
	public static int NAME_ID_12 = 12;
	public static int NAME_ID_13 = 13;
	public static int NAME_ID_14 = 14;

	// 用于保存name表的每一项(ID，Value)
	private Map<Integer, String> nameTable = new HashMap<Integer, String>();

	// 表的头部信息
	public static class TableEntry {
		String tag;
		int checksum;
		int offset;
		int length;
	}

	public static class NameTableHeader {
		int format;
		int count;
		int stringOffset;
	}

	// 用于表的每一项
	public static class NameRecord {
		int platformId;
		int encodingId;
		int languageId;
		int nameId;
		int length;
		int offset;
	}

	private void parseNameTable(RandomAccessFile raFile) throws IOException {
		// The offset table starts with a 32-bit version; read as two shorts, a 1.0 TrueType
		// version gives 1 and 0. Any other header makes the method return, leaving the map empty.
		int version = raFile.readShort();
		int reserved = raFile.readShort();
		int numTab = raFile.readUnsignedShort();
		if (!(version == 1 && reserved == 0)) {
			return;
		}
		// Skips the rest of the 12-byte offset table; each directory entry after it is 16 bytes:
		// tag, checksum, offset, length.
		raFile.seek(12);
		boolean findNameTable = false;
		TableEntry entry = new TableEntry();
		byte[] tag = new byte[4];
		for (int i = 0; i < numTab; i++) {
			raFile.read(tag);
			entry.tag = new String(tag);
			entry.checksum = raFile.readInt();
			entry.offset = raFile.readInt();
			entry.length = raFile.readInt();
			if ("name".equalsIgnoreCase(entry.tag)) {
				findNameTable = true;
				break;
			} else if (entry.tag != null && entry.tag.length() != 0) {
				continue;
			} else {
				// not find
				break;
			}
		}

		if (!findNameTable) {
			return;
		}

		// parse name table.
		raFile.seek(entry.offset);
		NameTableHeader nth = new NameTableHeader();
		nth.format = raFile.readUnsignedShort();
		nth.count = raFile.readUnsignedShort();// 每个name item的总数
		nth.stringOffset = raFile.readUnsignedShort();// 字符串相对于name Table头的位移量

		NameRecord nameRecord = new NameRecord();
		for (int i = 0; i < nth.count; i++) {
			nameRecord.platformId = raFile.readUnsignedShort();
			nameRecord.encodingId = raFile.readUnsignedShort();
			nameRecord.languageId = raFile.readUnsignedShort();
			nameRecord.nameId = raFile.readUnsignedShort();
			nameRecord.length = raFile.readUnsignedShort();
			nameRecord.offset = raFile.readUnsignedShort();
			// Remembers where the next 12-byte record starts, because reading the string moves the
			// file pointer away; the seek at the end of the loop restores it.
			long pos = raFile.getFilePointer();
			byte[] bname = new byte[nameRecord.length];
			// translate offset
			raFile.seek(entry.offset + nameRecord.offset + nth.stringOffset);
			raFile.read(bname);
			String name = new String(bname, Charset.forName("utf-16"));
			// Several records for different platforms or languages can share a name ID; put keeps
			// only the last one read.
			nameTable.put(nameRecord.nameId, name);
			raFile.seek(pos);
		}// end for
	}

	/**
	 * @return Name表中"FULL_NAME_ID"这项对应的Name; "FULL_NAME_ID"不存在则返回"FAMILY_NAME_ID"项。如果两者皆不存在，返回null。
	 */
	public String getFontName() {
		if (nameTable.containsKey(FULL_NAME_ID)) {
			return nameTable.get(FULL_NAME_ID);
		} else {
			if (nameTable.containsKey(FAMILY_NAME_ID))
				return nameTable.get(FAMILY_NAME_ID);
		}
		return null;
	}

	/**
	 * 读取ttf字体文件，提取Name表信息
	 * 
	 * @param path 字体文件路径
	 */
	public void load(String path) throws Exception {
		nameTable.clear();// 防止重复调用
		RandomAccessFile raFile = null;
		try {
			raFile = new RandomAccessFile(path, "r");
			parseNameTable(raFile);
		} finally {
			try {
				if (raFile != null)
					raFile.close();
			} catch (Exception e2) {
			}
		}
	}

	@Override
	public String toString() {
		return nameTable.toString();
	}

}
