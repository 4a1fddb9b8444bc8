// Stand-in for the multimedia module's crop screen (com.tuya.smart.multimedia.crop.CropActivity): asks
// the system for a picture, crops its centre square and scales it to outputX x outputY, and returns
// it as the result's "data" bitmap.
package com.tuya.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.InputStream;

public class CropActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap picked = BitmapFactory.decodeStream(in);
            if (picked == null) {
                throw new IllegalArgumentException("not a picture");
            }
            int side = Math.min(picked.getWidth(), picked.getHeight());
            Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
            int outX = getIntent().getIntExtra("outputX", side);
            int outY = getIntent().getIntExtra("outputY", side);
            Bitmap cropped = Bitmap.createScaledBitmap(square, outX, outY, true);
            Intent result = new Intent();
            if (getIntent().getBooleanExtra("return-data", false)) {
                result.putExtra("data", cropped);
            }
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
