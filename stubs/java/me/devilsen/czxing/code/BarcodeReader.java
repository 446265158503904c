// A small replacement for the czxing library (me.devilsen.czxing), written for this project from
// the app's calls; the decoding itself is done by ZXing (com.google.zxing:core).
package me.devilsen.czxing.code;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

/**
 * Reads the QR code in a picture.
 */
public class BarcodeReader {
    private static final BarcodeReader INSTANCE = new BarcodeReader();

    private BarcodeReader() {
    }

    public static BarcodeReader getInstance() {
        return INSTANCE;
    }

    /**
     * Decodes the QR code in bitmap. The result is never null: its text is null when bitmap is
     * null (a file that is no image) or holds no readable code.
     */
    public CodeResult read(Bitmap bitmap) {
        if (bitmap == null) {
            return new CodeResult(null);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new CodeResult(new QRCodeReader()
                    .decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE))
                    .getText());
        } catch (ReaderException e) {
            return new CodeResult(null);
        }
    }
}
