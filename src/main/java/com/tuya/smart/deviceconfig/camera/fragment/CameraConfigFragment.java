/*
 * Shows the QR code that a camera scans to join Wi-Fi, and lets the user open help or continue.
 * onCreateView inflates the layout. onViewCreated then binds the views before it builds the
 * presenter, because the presenter's constructor starts QR generation and later calls showQRCode
 * on the bound image view. The presenter also raises the screen brightness and is destroyed along
 * with the fragment.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.camera.presenter.CameraConfigFragmentPresenter;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

public class CameraConfigFragment extends BaseFragment implements ICameraView {

    private ImageView iv_qrcode;
    private TextView txt_help;
    private LoadingButton btn_confirm;
    private CameraConfigFragmentPresenter mPresenter;
    /**
     * One listener serves both the help link and the confirm button and dispatches by view id;
     * clicks on other views do nothing.
     */
    private View.OnClickListener mOnClickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.txt_help) {
                mPresenter.gotoHelpActivity(getContext());
            } else if (v.getId() == R.id.btn_confirm) {
                mPresenter.gotoNextInfo();
            }
        }
    };

    public CameraConfigFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_qrcode_camera_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Built after initView so iv_qrcode is already set when the QR result arrives.
        // getArguments must carry the SSID, password and token keys that the presenter reads.
        mPresenter = new CameraConfigFragmentPresenter(getContext(), this, getArguments());
        mPresenter.changeScreanBright();
    }

    private void initView(View view) {
        iv_qrcode = view.findViewById(R.id.iv_qrcode);
        txt_help = view.findViewById(R.id.txt_help);
        txt_help.setOnClickListener(mOnClickLisener);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(mOnClickLisener);
    }

    @Override
    public void onDestroy() {
        // Lets the presenter destroy its activator and clear its bundle before the fragment's own
        // teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void showQRCode(Bitmap bitmap) {
        // The presenter calls this through runOnUiThread, so the image view is updated on the main
        // thread.
        iv_qrcode.setImageBitmap(bitmap);
    }
}
