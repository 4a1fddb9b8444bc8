// Stand-in for the platform's encrypted-image view (com.tuya.drawee.view.DecryptImageView); its
// decryption (a camera cloud format) is not rebuilt: the image at the url is shown as it is.
package com.tuya.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class DecryptImageView extends SimpleDraweeView {

    public DecryptImageView(Context context) {
        super(context);
    }

    public DecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecryptImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageURI(String uri, byte[] key) {
        setImageURI(uri);
    }
}
