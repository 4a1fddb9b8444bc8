/*
 * Bridges a web page's image upload request to native code. selectSingleImage shows a bottom
 * dialog in which only the pick-from-local option is visible, and it launches CropActivity for a
 * result. The host activity then passes that result to cropImageAfter, which stores the JS
 * completion handler. It compresses the returned bitmap, writes it to a cache file and starts
 * UploadFileModel. The model reports back through mHandler into handleMessage. That method
 * completes the stored handler with a JSON Response carrying either cloudKey and endUri or an
 * errorCode and errorMsg.
 */
package com.tuya.smart.jsbridge.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuya.smart.jsbridge.utils.StorageUtil;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.DialogUtil;
import com.tuyasmart.stencil.utils.ImageUtil;

import java.io.File;

import wendu.dsbridge.CompletionHandler;

public class FileUploadPresenter extends BasePresenter {
    private Context mContext;
    private UploadFileModel mUploadFileModel;
    /**
     * Holds the callback from the latest cropImageAfter call. Every later success or failure
     * completes this one handler, so a newer request replaces the older one.
     */
    private CompletionHandler<String> handler;


    /**
     * UPLOAD_READ_FAILURE falls through into UPLOAD_FAILURE, so both hide the loader, report
     * result.error to the handler and show it as a toast. Every message, handled or not, is then
     * passed to the superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            // upload error results
            case UploadFileModel.UPLOAD_READ_FAILURE:
            case UploadFileModel.UPLOAD_FAILURE:
                ProgressUtil.hideLoading();
                result = (Result) msg.obj;
                uploadFailCallBack(result.error);
                ToastUtil.showToast(mContext, result.error);
                break;
            // upload success
            case UploadFileModel.UPLOAD_SUCCESS:
                ProgressUtil.hideLoading();
                result = (Result) msg.obj;
                UploadFileModel.FileUploadData fileUploadData = (UploadFileModel.FileUploadData) result.obj;
                if (null != handler) {
                    Response response = new Response();
                    response.setSuccess(true);
                    JSONObject params = new JSONObject();
                    params.put("cloudKey", fileUploadData.cloudKey);
                    params.put("endUri", fileUploadData.endUri);
                    response.setData(params);
                    handler.complete(JSONObject.toJSONString(response));
                }
                break;
        }
        return super.handleMessage(msg);
    }

    public FileUploadPresenter(Context context) {
        super(context);
        mContext = context;
        // The model is given this presenter's mHandler, which is how its upload results arrive in
        // handleMessage.
        mUploadFileModel = new UploadFileModel(context, mHandler);
    }

    public void selectSingleImage(final Activity activity, final int requestCode) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.dialog_choose_image_source, null);
        final Dialog dialog = new Dialog(activity,
                R.style.Theme_CustomDialog_Animation_Fullscreen);
        linearLayout.findViewById(R.id.choose_from_camera).setVisibility(View.GONE);
        linearLayout.findViewById(R.id.choose_from_local)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The crop is requested with return-data and a 50x50 output, so the image
                        // comes back as a Bitmap in the result extras and not as a file.
                        Intent intent = new Intent("com.tuyasmart.action.CROP");
                        intent.putExtra("return-data", true);
                        intent.putExtra("outputX", 50);
                        intent.putExtra("outputY", 50);
                        intent.setClass(activity, CropActivity.class);
                        activity.startActivityForResult(intent, requestCode);
                        dialog.dismiss();
                    }
                });

        linearLayout.findViewById(R.id.choose_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        DialogUtil.customBottomDialog(dialog, linearLayout, activity);
    }

    /**
     * The handler is stored before the result code is checked, so even a cancel or a failure
     * completes the new handler. A non-OK result sends errorCode REQUEST_SERVER_USER_CANCEL with
     * an empty message, and no upload is made.
     */
    public void cropImageAfter(String url, int resultCode, Intent data, CompletionHandler<String> handler) {
        this.handler = handler;
        if (Activity.RESULT_OK != resultCode) {
            if (null != handler) {
                Response response = new Response();
                response.setSuccess(true);
                JSONObject params = new JSONObject();
                params.put("errorCode", Response.REQUEST_SERVER_USER_CANCEL);
                params.put("errorMsg", "");
                response.setData(params);
                handler.complete(JSONObject.toJSONString(response));
            }
            return;
        }

        Bitmap bitmap = null;
        // A null data intent or a null extras bundle throws here and is caught. That path reports
        // image_load_failure to the handler but shows no toast.
        try {
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
            uploadFailCallBack(mContext.getString(R.string.image_load_failure));
            return;
        }
        if (bitmap != null) {
            // The bitmap is compressed to a byte array by ImageUtil before it is written to disk.
            final byte[] imgData = ImageUtil.compressImageOnByteArray(bitmap, 200);
            // The file name joins the user's uid, the current milliseconds and a random number
            // from 0 to 99. For example, uid "u1", time 1000 and random 0.42 give "u11000042.jpg".
            String fileName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
            String filePath = StorageUtil.getTuyaDeletableCacheDirectory(mContext) + "h5" + File.separator + fileName;
            // The upload starts only after the bytes are written to the "h5" folder of the
            // deletable cache directory. The loader shown here is hidden again in handleMessage.
            if (FileUtil.byteToFile(imgData, filePath)) {
                ProgressUtil.showLoading(mContext, "");
                File file = new File(filePath);
                mUploadFileModel.upload(fileName, file, "image", url, null);

            } else {
                ToastUtil.showToast(mContext, R.string.image_load_failure);
                uploadFailCallBack(mContext.getString(R.string.image_load_failure));
            }
        } else {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(mContext.getString(R.string.image_load_failure));
        }


    }

    /**
     * Completes the stored handler, if there is one, with errorCode REQUEST_SERVER_FAIL and the
     * given message. It is used for both local failures and upload failures.
     */
    private void uploadFailCallBack(String error) {
        if (null != handler) {
            Response response = new Response();
            response.setSuccess(true);
            JSONObject params = new JSONObject();
            params.put("errorCode", Response.REQUEST_SERVER_FAIL);
            params.put("errorMsg", error);
            response.setData(params);
            handler.complete(JSONObject.toJSONString(response));
        }
    }
}
