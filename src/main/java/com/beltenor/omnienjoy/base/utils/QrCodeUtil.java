/*
 * Builds the pairing link placed in a QR code and draws QR bitmaps from text. Both getQRCodeStr
 * overloads gather device fields into a Hashtable and append them as query pairs to a fixed page
 * address, ending with verCode. generateQRCode and createQRCodeWithLogo render text to
 * black-and-white ARGB bitmaps at the highest error-correction level. addLogo draws a logo on an
 * existing code and then rounds its corners through circle.
 */
package com.beltenor.omnienjoy.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.OMNIEnjoyCast;
import com.beltenor.omnienjoy.base.entity.DeviceModel;
import com.beltenor.omnienjoy.base.entity.DeviceType;
import com.beltenor.omnienjoy.base.entity.OEConfig;
import com.beltenor.omnienjoy.base.entity.PartnerId;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public class QrCodeUtil {

    /**
     * Only devName is URL-encoded; the other values are appended as they are. Hashtable iteration
     * order is not defined, so the order of the pairs can vary, but verCode always comes last.
     */
    public static String getQRCodeStr(String inetAddress, int port, DeviceType deviceType, PartnerId partnerId) {
        Hashtable<String, Object> map = new Hashtable<String, Object>();
        map.put("protocol", "omnienjoy");
        map.put("devType", deviceType.getType());
        try {
            // The encoding is given by name, so UnsupportedEncodingException must be caught, and
            // it is rethrown as unchecked.
            map.put("devName", URLEncoder.encode(AppConfigure.getBtName(), "UTF-8"));
            map.put("devModel", "1");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        map.put("devMac", AppConfigure.getBtMac());
        map.put("devId", AppConfigure.getDeviceId());
        map.put("ip", inetAddress);
        map.put("port", port);
        map.put("maker", partnerId.getMaker());


        StringBuffer content = new StringBuffer("https://bizoss.cloudhost.example/omnienjoy/app.html?");
        // Each pair ends with '&', so a port of 8080 adds "port=8080&" and the verCode pair
        // appended afterwards needs no separator.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            content.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        content.append("verCode=" + AppConfigure.getAppVersionCode());

        Logger2.i("getQRCodeStr", content.toString());


        return content.toString();
    }

    public static String getQRCodeStr(String inetAddress, int port, DeviceType deviceType, OEConfig oeConfig) {
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("protocol", "omnienjoy");
        map.put("devType", deviceType.getType());
        try {
            map.put("devName", URLEncoder.encode(AppConfigure.getBtName(), "UTF-8"));
            map.put("devModel", "1");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        map.put("devMac", AppConfigure.getBtMac());
        map.put("devId", AppConfigure.getDeviceId());
        map.put("ip", inetAddress);
        map.put("port", port);
        // The gamepad port is added only when the app's uid is 2000.
        if (AppConfigure.getApplicationContext().getApplicationInfo().uid == 2000) {
            map.put("gamepadPort", OMNIEnjoyCast.Companion.getGamepadPort());
        }
        // The connect code is added only when the configured model matches OMNIENJOY_HI96.
        if (oeConfig.getDevModel().equals(DeviceModel.OMNIENJOY_HI96.getValue())) {
            map.put("devConnectCode", OMNIEnjoyCast.Companion.getDevConnectCode());
        }

        map.put("maker", oeConfig.getPartnerId().getMaker());

        StringBuffer content = new StringBuffer("https://bizoss.cloudhost.example/omnienjoy/app.html?");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            content.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        content.append("verCode=" + AppConfigure.getAppVersionCode());
        Logger2.i("getQRCodeStr", content.toString());

        return content.toString();
    }

    /**
     * A shared static value that createQRCodeWithLogo sets to side/10 and uses as half the logo's
     * edge in pixels. addLogo uses a local variable of the same name instead.
     */
    public static int logoSize = 50;

    /**
     * A null or zero-sized code gives null, and a null or zero-sized logo gives the code back
     * unchanged. The logo is scaled to a sixth of the code's width: a 600-pixel code and a
     * 200-pixel logo give a factor of 0.5, so the logo is drawn 100 pixels wide at the centre.
     */
    public static Bitmap addLogo(Bitmap qrcode, Bitmap logoPNG, float round) {
        if (qrcode == null) {
            return null;
        }
        if (logoPNG != null) {
            int qrcodeSize = qrcode.getWidth();
            int qrcodeHeigth = qrcode.getHeight();


            int logoWidth = logoPNG.getWidth();
            int logoHeight = logoPNG.getHeight();
            if (qrcodeSize == 0 || qrcodeHeigth == 0) {
                return null;
            }
            if (logoWidth == 0 || logoHeight == 0) {
                return qrcode;
            }
            float logoSize = 1.0f * qrcodeSize / 6 / logoWidth;

            Bitmap bitmap = Bitmap.createBitmap(qrcodeSize, qrcodeHeigth,
                    Bitmap.Config.ARGB_8888);
            try {
                //有logo的二维码
                Canvas canvas = new Canvas(bitmap);
                //把生成的不带logo图拷贝过来
                canvas.drawBitmap(qrcode, 0, 0, null);

                // Scaling about the centre makes a logo drawn at the centred offsets shrink toward
                // the middle of the code.
                canvas.scale(logoSize, logoSize, qrcodeSize / 2.0f, qrcodeHeigth / 2.0f);

                float sx = (qrcodeSize - logoWidth) / 2.0f;
                float sy = (qrcodeHeigth - logoHeight) / 2.0f;

                canvas.drawBitmap(logoPNG, sx, sy, null);
                canvas.save();
                canvas.restore();

            } catch (Exception e) {
                bitmap = null;
                e.getStackTrace();
            }
            // 装成圆角图标
            return circle(bitmap, round);
        }

        return qrcode;
    }

    /**
     * Draws the image through a clamped BitmapShader into a rounded rectangle with corner radius
     * round. Pixels outside the corners stay transparent in the ARGB copy, and a null image
     * throws.
     */
    public static Bitmap circle(Bitmap imageBitmap, float round) {
        Bitmap roundCornerBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        Paint roundPaint = new Paint();
        RectF roundRect = new RectF(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
        roundPaint.setShader(new BitmapShader(imageBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        roundPaint.setAntiAlias(true);
        canvas.drawRoundRect(roundRect, round, round, roundPaint);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        return roundCornerBitmap;
    }

    /**
     * Scales the logo to a square 2*logoSize pixels on each side and copies it over the centre of
     * the code. For side 400, logoSize is 40, the logo becomes 80x80, and pixel x=161 reads logo
     * column 1. Level H lets the code still scan with its centre covered; a WriterException gives
     * null.
     */
    public static Bitmap createQRCodeWithLogo(String url, int side, Bitmap logoBm) {
        try {
            QrCodeUtil.logoSize = side / 10;
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, side, side, hst);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int halfW = width / 2;
            int halfH = height / 2;

            Matrix m = new Matrix();
            float sx = (float) 2 * logoSize / logoBm.getWidth();
            float sy = (float) 2 * logoSize / logoBm.getHeight();
            m.setScale(sx, sy);// 设置缩放比例
            logoBm = Bitmap.createBitmap(logoBm, 0, 0, logoBm.getWidth(),
                    logoBm.getHeight(), m, false);

            int[] pixels = new int[side * side];
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    // The bounds are strict, so the logo's first row and column are never copied.
                    if (x > halfW - logoSize && x < halfW + logoSize && y > halfH - logoSize && y < halfH + logoSize) {
                        pixels[y * width + x] = logoBm.getPixel(x - halfW + logoSize, y - halfH + logoSize);
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * side + x] = 0xff000000;
                        } else
                            pixels[y * side + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses a one-module quiet zone. Each set matrix cell becomes opaque black and each clear cell
     * opaque white, and encoding errors propagate to the caller as WriterException.
     */
    public static Bitmap generateQRCode(String content, int width, int height) throws WriterException {
        BitMatrix matrix;
        //这里设置自定义参数
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        //设置纠错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        //设置默认编码
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        //设置边框
        hints.put(EncodeHintType.MARGIN, 1);

        matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                //设置二维码的颜色，一般默认为黑色
                pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
