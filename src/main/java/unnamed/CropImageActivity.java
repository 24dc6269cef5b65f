/*
 * Crops the image of the intent's data to the aspect_x:aspect_y ratio around its centre, scales it
 * down to at most max_x by max_y and writes it as PNG to the "output-file-path" extra. The result
 * is RESULT_OK when the file is written and RESULT_ERROR (5234, which ConnectDelegate reports
 * with a toast) when the image cannot be read or written.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class CropImageActivity extends Activity {
    public static final int RESULT_ERROR = 5234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IllegalArgumentException("not an image: " + intent.getData());
            }
            Bitmap cropped = crop(source, intent.getIntExtra("aspect_x", 0), intent.getIntExtra("aspect_y", 0),
                    intent.getIntExtra("max_x", 0), intent.getIntExtra("max_y", 0));
            try (OutputStream out = new FileOutputStream(intent.getStringExtra("output-file-path"))) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK);
        } catch (Throwable e) {
            ErrorLog.log("crop failed", e);
            setResult(RESULT_ERROR);
        }
        finish();
    }

    /**
     * The largest centred part of source with the ratio aspectX:aspectY (the whole image when
     * either is 0), scaled down to fit maxX by maxY when those are set.
     */
    public static Bitmap crop(Bitmap source, int aspectX, int aspectY, int maxX, int maxY) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            float scale = Math.min((float) maxX / width, (float) maxY / height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        return cropped;
    }
}
