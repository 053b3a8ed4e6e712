// Stand-in for the uCrop library (not served): a working square-crop screen.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's crop screen: cuts the largest centred area of the requested aspect ratio
 * out of the input image, writes it as JPEG to the output Uri and returns RESULT_OK with it.
 */
public class UCropActivity extends Activity {
    /**
     * Crops at once with no screen shown, unlike uCrop, where the user moves and scales the image
     * first. The result carries only the output Uri, whereas uCrop also adds the crop's aspect
     * ratio, size and offset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        try (InputStream in = open(input)) {
            Bitmap source = BitmapFactory.decodeStream(new java.io.BufferedInputStream(in));
            if (source == null) {
                throw new IllegalArgumentException("not an image: " + input);
            }
            int width = source.getWidth();
            int height = source.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                if (width * ratioY > height * ratioX) {
                    width = Math.round(height * ratioX / ratioY);
                } else {
                    height = Math.round(width * ratioY / ratioX);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            try (OutputStream out = "file".equals(output.getScheme())
                    ? new java.io.FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
            finish();
        } catch (Exception e) {
            UCrop.finishWithError(this, e);
        }
    }

    private InputStream open(Uri uri) throws java.io.IOException {
        return "file".equals(uri.getScheme()) ? new java.io.FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }
}
