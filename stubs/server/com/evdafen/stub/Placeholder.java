/* Stand-in for the app's backend: the grey square served for every image it names, and QR codes. */
package com.evdafen.stub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Placeholder {
    private static byte[] png;

    static synchronized byte[] png() {
        if (png == null) png = gray(new BitMatrix(16), (byte) 200);
        return png;
    }

    /** A black-on-white QR code of text. */
    static byte[] qr(String text) {
        try {
            return gray(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200), (byte) 255);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 8-bit grey PNG: set bits black, the rest the given shade. */
    private static byte[] gray(BitMatrix m, byte shade) {
        int w = m.getWidth(), h = m.getHeight();
        byte[] raw = new byte[h * (w + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) raw[y * (w + 1) + 1 + x] = m.get(x, y) ? 0 : shade;
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) data.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", data.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes();
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
