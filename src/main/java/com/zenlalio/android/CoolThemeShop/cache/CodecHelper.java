/*
 * Turns a string into a scrambled hex string keyed by two extra strings, and can also read the
 * phone's device identifier through TelephonyManager. encode passes the UTF-8 bytes to transform,
 * which derives a block size and masks from checksum and parseSeed, expands each byte into two
 * masked bytes and permutes them with swapBlocks and reverseBytes. encode then writes a four-digit
 * hex length followed by hex words, permutes those characters with a random block size, and puts
 * that block size in front as one digit. The helpers change the arrays they are given in place and
 * also return them.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.Random;

public class CodecHelper {
    /**
     * Returns true only when every char lies in 0x30..0x39, the ASCII digits '0' to '9'. parseSeed
     * uses this to decide whether the stamp can go to Integer.parseInt.
     */
    private boolean isDigits(String s) {
        if (s == null || s == "")
            return false;

        int len = s.toCharArray().length;
        for (int i = 0; i < len; ++i) {
            if (s.charAt(i) < 0x30 || s.charAt(i) > 0x39)
                return false;
        }

        return true;
    }

    /**
     * Swaps data[i] with its mirror data[len-i-1] for i = 0, blockSize, 2*blockSize, ... while i +
     * blockSize < len/2, so only the first element of each stride moves. Example: 8 bytes with
     * blockSize 1 gives mid 4 and swaps positions 0, 1 and 2 with 7, 6 and 5. The array is
     * returned untouched when blockSize is 0 or equals half the length.
     */
    private byte[] reverseBytes(byte[] data, byte blockSize) {
        int len = data.length;
        int mid = len >> 1;

        if (mid == blockSize || blockSize == 0)
            return data;

        byte temp = 0;
        for (int i = 0; i + blockSize < mid; i += blockSize) {
            temp = data[i];
            data[i] = data[len - i - 1];
            data[len - i - 1] = temp;
        }

        return data;
    }

    /**
     * For each pair of adjacent blockSize-wide blocks, exchanges the first element of the first
     * block with the first element of the second, over (len/blockSize)/2 pairs. Example: len 10
     * and blockSize 2 give times 2, so 0↔2 and 4↔6 are swapped.
     */
    private byte[] swapBlocks(byte[] data, int blockSize) {
        if (blockSize == 0)
            return data;

        int i = 0, times = 0;
        byte temp = 0;
        int bsh = blockSize << 1;
        int len = data.length;
        times = len / blockSize;
        times = times >> 1;
        for (i = 0; i < times; ++i) {
            temp = data[i * bsh];
            data[i * bsh] = data[i * bsh + blockSize];
            data[i * bsh + blockSize] = temp;
        }

        return data;
    }

    /**
     * Mixes uid and timeStamp into a token (15..108) and a seed, then scrambles origin. With sign
     * set, each byte becomes two bytes; otherwise the length is kept. Any exception inside the try
     * block yields null.
     */
    private byte[] transform(byte[] origin, boolean sign, String uid,
            String timeStamp) {
        byte[] results = null;

        String mix = uid + timeStamp;
        int tokenNum = checksum(mix);
        int seedNum = parseSeed(timeStamp);
        // timeStamp must be non-empty, because its length is the divisor here and this line runs
        // before the try block.
        int bsz = (seedNum + tokenNum) % timeStamp.length();

        try {
            // A block size of 0 or 1 is lifted to 2, so swapBlocks always has a non-zero stride.
            if (bsz <= 1)
                bsz = 2;

            int i = 0;
            byte[] temp = swapBlocks(origin, bsz);
            int len = temp.length;

            int tmpMask32 = tokenNum;
            int xMask = bsz;

            if (sign) {
                // Each byte value plus the token is split so that the pair adds back to it modulo
                // 256. Since rdIndex starts at 0 and steps by 2, it is always even, so the mask
                // always lands on the second byte. Example: byte 10 with token 20 gives 30, split
                // into 15 and 15, and the second becomes 15^20 = 27.
                byte[] rawData = new byte[len << 1];
                int rdIndex = 0;
                for (i = 0; i < len; ++i) {
                    int value = temp[i] + tmpMask32;
                    rawData[rdIndex] = (byte) (value >> 1);
                    rawData[rdIndex + 1] = (byte) (value - rawData[rdIndex]);

                    if (rdIndex % 2 == 1)
                        rawData[rdIndex] ^= tmpMask32 & 0xff;
                    else
                        rawData[rdIndex + 1] ^= tmpMask32 & 0xff;

                    rdIndex += 2;
                }

                int rawDataLen = rawData.length;
                // Strides are derived from the token, bsz and the doubled length, and fall in
                // 1..10 and 1..5 for the two reverses. The swap stride is 1..5 when the seed is
                // non-negative.
                rawData = reverseBytes(rawData,
                        (byte) ((tokenNum + bsz) % (rawDataLen % 10 + 1) + 1));
                rawData = swapBlocks(rawData, seedNum % 5 + 1);
                rawData = reverseBytes(rawData,
                        (byte) (tokenNum % (rawDataLen % 5 + 1) + 1));

                results = rawData;
            } else {
                // This path keeps one byte per input: it adds the token, XORs with token/2 + bsz
                // and keeps the low 8 bits. Example: token 20 and bsz 3 give mask 13, and byte 10
                // becomes 30^13 = 19.
                int xcMask = tmpMask32 / 2 + xMask;
                for (i = 0; i < len; ++i) {
                    int bVal = temp[i];
                    bVal = bVal + tmpMask32;
                    bVal = bVal ^ xcMask;

                    temp[i] = (byte) (bVal & 0xff);
                }

                temp = reverseBytes(temp,
                        (byte) ((tokenNum + bsz) % (len % 10 + 1) + 1));
                temp = swapBlocks(temp, seedNum % 5 + 1);
                temp = reverseBytes(temp,
                        (byte) (tokenNum % (len % 5 + 1) + 1));

                results = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            results = null;
        }

        return results;
    }

    /**
     * Char version of reverseBytes, with the same stride rule, applied by encode to the hex text.
     */
    private char[] reverseChars(char[] data, byte blockSize) {
        int len = data.length;
        int mid = len >> 1;

        if (mid == blockSize || blockSize == 0)
            return data;

        char temp = 0;
        for (int i = 0; i + blockSize < mid; i += blockSize) {
            temp = data[i];
            data[i] = data[len - i - 1];
            data[len - i - 1] = temp;
        }

        return data;
    }

    /**
     * Unlike swapBlocks this has no zero guard, so blockSize must be non-zero; encode passes 1..9.
     */
    private char[] swapCharBlocks(char[] data, int blockSize) {
        int i = 0, times = 0;
        char temp = 0;
        int bsh = blockSize << 1;
        int len = data.length;
        times = len / blockSize;
        times = times >> 1;
        for (i = 0; i < times; ++i) {
            temp = data[i * bsh];
            data[i * bsh] = data[i * bsh + blockSize];
            data[i * bsh + blockSize] = temp;
        }

        return data;
    }

    /**
     * An all-digit stamp is parsed as an int. Any other stamp sums its char codes, and the running
     * sum is set to 24999999 whenever it passes 99999999. A null stamp or a digit string too large
     * for an int throws inside the try block, so the seed becomes 0.
     */
    private int parseSeed(String timeStamp) {
        int seedNum = 0;

        try {
            if (timeStamp == null || timeStamp == "" || !isDigits(timeStamp)) {
                char[] ary = timeStamp.toCharArray();
                for (int i = 0; i < ary.length; ++i) {
                    seedNum += ary[i];
                    if (seedNum > 99999999)
                        seedNum = 24999999;
                }
            } else {
                seedNum = Integer.parseInt(timeStamp);
            }
        } catch (Exception e) {
            seedNum = 0;
        }

        return seedNum;
    }

    /**
     * Sums char codes with the same kind of clamp, then returns token%15 + token%80 + 15, which
     * lies in 15..108. Example: "ab" sums to 195, giving 0 + 35 + 15 = 50.
     */
    private int checksum(String mix) {
        int token32 = 0;
        int len = mix.length();

        for (int i = 0; i < len; ++i) {
            token32 += mix.charAt(i);
            if (token32 > 9999999)
                token32 = 1249999;
        }

        return (token32 % 15 + token32 % 80 + 15);
    }

    /**
     * Returns "" when getting the service or the id throws; otherwise returns whatever
     * TelephonyManager reports.
     */
    public String getDeviceId(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * On any exception, including transform returning null, the original text is returned
     * unencoded.
     */
    public String encode(String origin,String subString1, String subString2) {
        String encodedStr = origin;

        try {
            byte[] data = transform(origin.getBytes("UTF-8"), true,
                    subString1, subString2);
            int len = data.length;

            StringBuffer sb = new StringBuffer();
            int i = 0;
            // The byte count is written as at least four uppercase hex digits. Example: 6 bytes
            // gives "0006".
            String lengthString = Integer.toHexString(len).toUpperCase(
                    Locale.getDefault());
            for (i = 0; i < 4 - lengthString.length(); ++i)
                sb.append("0");
            sb.append(lengthString);

            int align = 0;

            // Packs up to four bytes big-endian into one int. Only the final group can hold fewer
            // than four bytes.
            for (i = 0; i < len;) {
                int codeInt = 0;
                if (i + 4 <= len) {
                    codeInt = ((data[i] << 24) & 0xff000000)
                            | ((data[i + 1] << 16) & 0x00ff0000)
                            | ((data[i + 2] << 8) & 0x0000ff00)
                            | (data[i + 3] & 0x000000ff);
                    i += 4;
                } else if (i + 3 <= len) {
                    codeInt = ((data[i] << 16) & 0x00ff0000)
                            | ((data[i + 1] << 8) & 0x0000ff00)
                            | (data[i + 2] & 0x000000ff);
                    i += 3;
                } else if (i + 2 <= len) {
                    codeInt = ((data[i] << 8) & 0x0000ff00)
                            | (data[i + 1] & 0x000000ff);
                    i += 2;
                } else if (i + 1 <= len) {
                    codeInt = data[i] & 0x000000ff;
                    i += 1;
                }

                lengthString = Integer.toHexString(codeInt).toUpperCase(
                        Locale.getDefault());
                // Every word is zero-padded to eight hex digits except the last, where i has
                // already reached len, so the final word keeps its natural width. Example: 0x1A2B
                // is written "00001A2B" mid-stream but "1A2B" at the end.
                align = 8 - lengthString.length();
                for (int j = 0; j < align && i < len; ++j)
                    sb.append("0");
                sb.append(lengthString);
            }

            // The block size, 1..9, is seeded from the clock, so the same input can encode
            // differently each call. It is written as the single leading digit.
            Random rd = new Random(System.currentTimeMillis());
            int blockSize = Math.abs(rd.nextInt()) % 9 + 1;

            char[] chars = sb.toString().toCharArray();
            chars = swapCharBlocks(chars, blockSize);
            chars = reverseChars(chars, (byte) blockSize);

            sb = new StringBuffer();
            sb.append(blockSize);
            for (char charTemp : chars) {
                sb.append(charTemp);
            }

            encodedStr = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encodedStr;
    }
}
