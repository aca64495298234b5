/*
 * Activity that lets the user crop a picture to a square and returns the result as a JPEG file. It
 * expects the source file path in the "crop" extra; without it the layout shows, but no image is
 * loaded and no button is wired. decodeSampledBitmap loads large images reduced by a power of two.
 * The crop button writes cropped.jpg in the cache directory and finishes with result code 2.
 */
package ir.lorrilix.passenger.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.isseiaoki.simplecropview.CropImageView;

import ir.lorrilix.passenger.application.App;
import ir.qteam.easytaxi.passenger.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {
    String imagePath;
    private ContentResolver resolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both decode passes in decodeSampledBitmap open the file through this resolver, so it
        // must be set before that call.
        resolver = getContentResolver();

        setContentView(R.layout.crop_image_layout);
        final CropImageView cropView = findViewById(R.id.cropImageView);
        ImageView rotateLeftBtn = findViewById(R.id.crop_rotate_left);
        ImageView rotateRightBtn = findViewById(R.id.crop_rotate_right);
        if (getIntent().hasExtra("crop")) {
            imagePath = getIntent().getExtras().getString("crop");

            // decodeSampledBitmap returns null when the file can't be opened or measured.
            cropView.setImageBitmap(decodeSampledBitmap(imagePath));
            cropView.setCropMode(CropImageView.CropMode.SQUARE);
            cropView.setMinFrameSizeInDp(200);
            cropView.setBackgroundColor(0xFFFFFFFB);
            cropView.setOverlayColor(0xAA1C1C1C);
            cropView.setFrameColor(getResources().getColor(R.color.textNormalColor));
            cropView.setHandleColor(getResources().getColor(R.color.textNormalColor));
            cropView.setGuideColor(getResources().getColor(R.color.guide));
            final ImageView cropBtn = findViewById(R.id.crop_button);

            cropBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An OutOfMemoryError, or a file that can't be written, keeps the screen open
                    // with a toast instead of finishing. The crop is handed back as a file path under
                    // "crop", as the image came in; with no image shown there is none.
                    File croppedFile = new File(getCacheDir(), "cropped.jpg");
                    try (OutputStream out = new FileOutputStream(croppedFile)) {
                        Bitmap cropped = cropView.getCroppedBitmap();
                        Intent intent = new Intent();
                        if (cropped != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, out))
                            intent.putExtra("crop", croppedFile.getPath());
                        setResult(2, intent);
                        finish();
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(CropImage.this, "حجم عکس زیاد می باشد", Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(CropImage.this, R.string.error_message_with_try_txt, Toast.LENGTH_LONG).show();
                    }
                }
            });
            rotateRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right button turns the image by 270 degrees and the left button by 90,
                    // as the RotateDegrees values name them.
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_270D);
                }
            });
            rotateLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                }
            });
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private Uri toUri(String mUri) {
        File mFile;
        mFile = new File(mUri);
        // A file Uri lets the plain path be opened through ContentResolver.openInputStream.
        return Uri.fromFile(mFile);
    }


    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes the
     * pixels with inSampleSize set to the computed scale. Returns null if the first pass fails,
     * and may return null if the second fails.
     */
    public Bitmap decodeSampledBitmap(String imagePath) {
        // First decode with inJustDecodeBounds=true to check dimensions
        Uri uri = toUri(imagePath);
        InputStream in;
        int scale = 1;
        try {
            in = resolver.openInputStream(uri);

            // Decode image size only
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeStream(in, null, o);
            } finally {
                in.close();
            }

            final int REQUIRED_SIZE = 500;

            int width_tmp = o.outWidth, height_tmp = o.outHeight;

            // A quarter of the heap limit in bytes, compared against a full-size estimate of four
            // bytes per pixel.
            int memoryLimit = (int) (Runtime.getRuntime().maxMemory() / 100 * 25);
            double len;

            if (width_tmp > REQUIRED_SIZE || height_tmp > REQUIRED_SIZE || width_tmp / scale * (height_tmp / scale) * 4 > memoryLimit) {
                len = Math.max(height_tmp, width_tmp);
                // Picks the power of two that brings the longest side to 500 or less. Example: for
                // 4000x3000, 500/4000 = 0.125 gives a log ratio of 3 and scale 8, so the decode is
                // 500x375. A 1200-pixel side gives a ratio of about 1.26, rounded up to 2, so
                // scale 4 and 300 pixels.
                scale = (int) Math.pow(2.0, (int) Math.ceil(Math.log(REQUIRED_SIZE / len) /
                        Math.log(0.5)));
            }


        } catch (Exception e) {

            return null;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // BitmapFactory subsamples by powers of two, which is why the scale above is one.
        o2.inSampleSize = scale;
        Bitmap bitmap = null;
        try {
            in = resolver.openInputStream(uri);
            try {
                o2.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, o2);
            } catch (Exception e) {
                // A decode failure shows a toast and leaves bitmap null; the finally block still
                // closes the stream.
                App.getInstance().showToast("حجم عکس زیاد می باشد", this);
            } finally {
                in.close();
            }


        } catch (Exception e) {
            // whatever was decoded so far is returned
        }

        return bitmap;

    }

}
