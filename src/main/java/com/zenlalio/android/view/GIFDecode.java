/*
 * Decodes a whole GIF held in memory into full-size ARGB bitmaps, one per image block. read copies
 * the stream into mData, then decode walks the blocks with the cursor mPos. A graphic control
 * extension sets the delay, transparent index and disposal for the next image, and readImage draws
 * that image onto a shared canvas through lzw. The canvas is then captured as a frame, and the
 * disposal clears or restores it before the next image. Frames and delays are read back by index
 * and freed by destroy.
 */
package com.zenlalio.android.view;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes an animated GIF into its frames, each drawn over the ones before it as the file's
 * disposal methods say, with each frame's delay.
 */
public class GIFDecode {
    /**
     * These are what read returns: stream failures give STATUS_OPEN_ERROR, and bad or truncated
     * data gives STATUS_FORMAT_ERROR.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * The whole file and the read cursor that every reader method advances.
     */
    private byte[] mData;
    private int mPos;
    private int mWidth;
    private int mHeight;
    private final ArrayList<Bitmap> mFrames = new ArrayList<Bitmap>();
    private final ArrayList<Integer> mDelays = new ArrayList<Integer>();

    /** Reads the whole GIF; STATUS_OK (0) when it decoded. */
    public int read(InputStream is) {
        if (is == null) {
            return STATUS_OPEN_ERROR;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            is.close();
            mData = out.toByteArray();
            return decode();
        } catch (IOException e) {
            return STATUS_OPEN_ERROR;
        } catch (RuntimeException e) {
            return STATUS_FORMAT_ERROR;
        }
    }

    private int u8() {
        return mData[mPos++] & 0xff;
    }

    private int u16() {
        // Little-endian: bytes 0x40 then 0x01 give 0x140, which is 320.
        return u8() | (u8() << 8);
    }

    private int[] colorTable(int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            table[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
        }
        return table;
    }

    private void skipSubBlocks() {
        for (int n; (n = u8()) > 0;) {
            mPos += n;
        }
    }

    private int decode() {
        // 13 bytes are the six-byte signature and version plus the seven-byte logical screen
        // descriptor.
        if (mData.length < 13 || mData[0] != 'G' || mData[1] != 'I' || mData[2] != 'F') {
            return STATUS_FORMAT_ERROR;
        }
        mPos = 6;
        mWidth = u16();
        mHeight = u16();
        int packed = u8();
        mPos += 2;
        // The table holds 2 << (low three bits) entries, so 0 gives 2 and 7 gives 256; bit 0x80
        // says whether a table follows.
        int[] globalTable = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : null;
        // Shared by all frames; pixels that an image does not draw keep what earlier frames left
        // there.
        int[] canvas = new int[mWidth * mHeight];
        int delay = 0;
        int dispose = 0;
        int transparent = -1;
        while (mPos < mData.length) {
            int code = u8();
            if (code == 0x21) {
                // A graphic control extension, whose delay, transparency and disposal hold for the
                // next image only; other extensions are skipped whole.
                if (u8() == 0xf9) {
                    u8();
                    int flags = u8();
                    // Converts hundredths of a second to milliseconds: 5 becomes 50.
                    delay = u16() * 10;
                    int index = u8();
                    transparent = (flags & 1) != 0 ? index : -1;
                    dispose = (flags >> 2) & 7;
                    u8();
                } else {
                    skipSubBlocks();
                }
            } else if (code == 0x2c) {
                // Disposal 3 restores the canvas after the frame is captured, so the canvas is
                // saved before drawing.
                int[] before = dispose == 3 ? canvas.clone() : null;
                int frameStart = mPos;
                readImage(canvas, globalTable, transparent);
                mFrames.add(Bitmap.createBitmap(canvas, mWidth, mHeight, Bitmap.Config.ARGB_8888));
                mDelays.add(delay);
                if (dispose == 2) {
                    int frameEnd = mPos;
                    // Disposal 2 clears the image's rectangle to 0, which is fully transparent.
                    // The cursor rewinds to read the rectangle's left, top, width and height
                    // again, then returns to frameEnd.
                    mPos = frameStart;
                    int left = u16();
                    int top = u16();
                    int w = u16();
                    int h = u16();
                    mPos = frameEnd;
                    for (int y = top; y < top + h && y < mHeight; y++) {
                        for (int x = left; x < left + w && x < mWidth; x++) {
                            canvas[y * mWidth + x] = 0;
                        }
                    }
                } else if (before != null) {
                    System.arraycopy(before, 0, canvas, 0, canvas.length);
                }
                transparent = -1;
                dispose = 0;
                delay = 0;
            } else if (code == 0x3b) {
                break;
            } else {
                return STATUS_FORMAT_ERROR;
            }
        }
        // A file with no image is a format error.
        return mFrames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
    }

    private void readImage(int[] canvas, int[] globalTable, int transparent) {
        int left = u16();
        int top = u16();
        int w = u16();
        int h = u16();
        int packed = u8();
        // A local table serves this image only; with no table at all, nothing is drawn.
        int[] table = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : globalTable;
        boolean interlaced = (packed & 0x40) != 0;
        byte[] indices = lzw(u8(), w * h);
        int row = 0;
        int pass = 0;
        int step = interlaced ? 8 : 1;
        // Interlaced rows arrive in four passes that start at rows 0, 4, 2 and 1, with steps of 8,
        // 8, 4 and 2. For h = 10 the rows fill in the order 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
        for (int i = 0; i < h; i++) {
            int y = top + row;
            if (y < mHeight) {
                for (int x = 0; x < w && left + x < mWidth; x++) {
                    int index = indices[i * w + x] & 0xff;
                    if (index != transparent && table != null && index < table.length) {
                        canvas[y * mWidth + left + x] = table[index];
                    }
                }
            }
            row += step;
            // This is a loop so that passes with no rows, as when h is 1, are skipped.
            while (interlaced && row >= h && pass < 3) {
                pass++;
                row = new int[] {0, 4, 2, 1}[pass];
                step = new int[] {8, 8, 4, 2}[pass];
            }
        }
    }

    /** Undoes the LZW coding of an image's sub-blocks into its colour indices. */
    private byte[] lzw(int minCodeSize, int count) {
        // Output stops at count indices; pixels the data never reaches stay 0.
        byte[] out = new byte[count];
        // With a minimum code size of 8, clear is 256, end is 257, the first free code is 258, and
        // codes start 9 bits wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        int codeSize = minCodeSize + 1;
        int next = clear + 2;
        int old = -1;
        int first = 0;
        int bits = 0;
        int datum = 0;
        int n = 0;
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        for (int block; (block = u8()) > 0;) {
            int blockEnd = mPos + block;
            while (mPos < blockEnd) {
                datum |= u8() << bits;
                bits += 8;
                while (bits >= codeSize) {
                    int code = datum & ((1 << codeSize) - 1);
                    datum >>= codeSize;
                    bits -= codeSize;
                    if (code == clear) {
                        codeSize = minCodeSize + 1;
                        next = clear + 2;
                        old = -1;
                        continue;
                    }
                    // The end code is skipped; the block loop still runs to the zero-length block,
                    // which leaves mPos after the image data.
                    if (code == end) {
                        continue;
                    }
                    if (old == -1) {
                        if (n < count) {
                            out[n++] = suffix[code];
                        }
                        old = code;
                        first = code;
                        continue;
                    }
                    int in = code;
                    int top = 0;
                    // A code not yet in the table stands for the previous string plus that
                    // string's own first byte.
                    if (code >= next) {
                        stack[top++] = (byte) first;
                        code = old;
                    }
                    while (code >= clear) {
                        stack[top++] = suffix[code];
                        code = prefix[code];
                    }
                    first = suffix[code] & 0xff;
                    stack[top++] = (byte) first;
                    // The table stops at 4096 entries. The code width grows by one bit each time
                    // next reaches the next power of two, up to 12 bits.
                    if (next < 4096) {
                        prefix[next] = (short) old;
                        suffix[next] = (byte) first;
                        next++;
                        if (next == (1 << codeSize) && codeSize < 12) {
                            codeSize++;
                        }
                    }
                    old = in;
                    while (top > 0 && n < count) {
                        out[n++] = stack[--top];
                    }
                }
            }
        }
        return out;
    }

    public int getFrameCount() {
        return mFrames.size();
    }

    public Bitmap getFrame(int n) {
        return mFrames.get(n);
    }

    /** The frame's delay in milliseconds. */
    public int getDelay(int n) {
        return mDelays.get(n);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** Frees the frames. */
    public void destroy() {
        // Recycled bitmaps cannot be drawn, so frames already handed out become unusable.
        for (Bitmap b : mFrames) {
            b.recycle();
        }
        mFrames.clear();
        mDelays.clear();
    }
}
