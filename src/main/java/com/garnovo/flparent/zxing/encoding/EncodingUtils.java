/*
 * Builds a QR-code Bitmap from text with zxing and can overlay a centered logo. createQRCode
 * encodes the content into a BitMatrix and copies it pixel by pixel into an ARGB bitmap. When a
 * logo is given it passes that bitmap to addLogo, which draws onto a new bitmap and returns it.
 */
package com.garnovo.flparent.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成（zxing）
 */
public class EncodingUtils {

    /**
     * 生成二维码图片，黑码白底
     *
     * @param content 内容
     * @param widthPix 宽，px
     * @param heightPix 高，px
     * @param logo 放在中间的图标，可为null
     * @return 二维码；内容为空或生成失败时为null
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logo) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 中间放图标时用最高的纠错等级，图标挡住的部分仍可识别
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            // MARGIN is the quiet zone in modules; 1 instead of zxing's default of 4 leaves more
            // of the requested size for the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Row-major index with stride widthPix, matching setPixels below; set modules
                    // become opaque black and the rest opaque white.
                    pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logo != null) {
                bitmap = addLogo(bitmap, logo);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 在二维码中间画上图标，图标占二维码宽的1/5
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-size logo would make the scale below infinite, so the code is returned unchanged.
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // The width ratio is used for both axes, which keeps the logo's aspect. Example: a 500 px
        // code and a 200 px logo give 500 / 5 / 200 = 0.5.
        float scale = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling around the center keeps the logo centered. In the example it is drawn at (150,
        // 150), 200 px wide, and ends up 100 px wide around (250, 250).
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        return bitmap;
    }
}
