/*
 * Runs pairing against a SIG mesh. queryAndCreateMeshList fetches the current home's SIG meshes
 * and either reuses the first one or calls createMesh. Both paths seed the home cache through
 * fillSigMeshCache and report 17 with the mesh bean. addMeshDevice then pairs every device in
 * foundDevice in one activator run, records each MAC in addDevice or failDevice, and ends with 22.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.ArrayList;

public class AddSigMeshDeviceModel extends AddMeshDeviceModel {


    public AddSigMeshDeviceModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, safeHandler, foundDevice);
    }

    @Override
    public void queryAndCreateMeshList(String name) {
        final String meshName = name;
        TuyaHomeSdk.getSigMeshInstance().requestSigMeshList(FamilyManager.getInstance().getCurrentHomeId(), new IRequestSigMeshListCallback() {
            @Override
            public void onSuccess(ArrayList<SigMeshBean> list) {
                // A null or empty list means the home has no SIG mesh yet, so one is created;
                // otherwise the first listed mesh is used.
                if (list == null || list.isEmpty()) {
                    createMesh(meshName);
                } else {
                    fillSigMeshCache(list);
                    resultSuccess(17, list.get(0));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Error "103" is reported as 23 and every other code as 18, the same split
                // createMesh uses.
                if ((errorCode.equals("103"))) {
                    resultError(23, errorCode, errorMsg);
                } else {
                    resultError(18, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Writes the list into the home bean only when that bean exists, its SIG mesh list is empty
     * and the given list is not, so a list the home already holds is never replaced here.
     */
    private void fillSigMeshCache(final ArrayList<SigMeshBean> list) {
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        if (tuyaHome != null && tuyaHome.getHomeBean() != null && tuyaHome.getHomeBean().getSigMeshList().isEmpty() && !list.isEmpty()) {
            tuyaHome.getHomeBean().setSigMeshList(list);
        }
    }

    @Override
    public void createMesh(String name) {
        L.d("AddMeshDeviceModel huohuo", "createMesh:" + name);
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        // The name argument is only logged; it is not passed to createSigMesh.
        tuyaHome.createSigMesh(new ITuyaResultCallback<SigMeshBean>() {
            @Override
            public void onSuccess(SigMeshBean sigMeshBean) {
                L.d("AddMeshDeviceModel huohuo", "createMesh success id:" + sigMeshBean.getMeshId() + " name：" + sigMeshBean.getName());
                // Wrapped in a one-element list so the new mesh can seed an empty home cache
                // before callers receive it.
                ArrayList<SigMeshBean> list = new ArrayList<>();
                list.add(sigMeshBean);
                fillSigMeshCache(list);
                resultSuccess(17, sigMeshBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e("AddMeshDeviceModel huohuo", "createMesh fail:" + errorCode + " " + errorMsg);
                if ((errorCode.equals("103"))) {
                    resultError(23, errorCode, errorMsg);
                } else {
                    resultError(18, errorCode, errorMsg);
                }
            }
        });
    }


    @Override
    public void addMeshDevice(BlueMeshBean blueMeshBean) {
        L.d("AddMeshDeviceModel huohuo", "addMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        // Timeout grows with the batch: 100 for up to three devices, plus 30 per extra device. For
        // example, 5 devices give 100 + 2 * 30 = 160.
        int defaultTimeOut = 100;
        if (foundDevice.size() > 3) {
            defaultTimeOut = defaultTimeOut + (foundDevice.size() - 3) * 30;
        }
        // Callers must pass a SigMeshBean, or this cast throws ClassCastException.
        SigMeshBean blueMeshBean2 = (SigMeshBean) blueMeshBean;
        TuyaSigMeshActivatorBuilder meshActivatorBuilder = new TuyaSigMeshActivatorBuilder()
                .setSearchDeviceBeans(foundDevice)
                .setSigMeshBean(blueMeshBean2)
                .setTimeOut(defaultTimeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean devBean) {
                        L.d("AddMeshDeviceModel huohuo", "subDevBean onSuccess mac: " + mac + "   "
                                + devBean.getName());
                        // Success adds the device bean and clears any earlier failure entry for
                        // that MAC; 19 carries devId and MAC joined by '|'.
                        addDevice.add(devBean);
                        failDevice.remove(mac);
                        resultSuccess(19, devBean.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onError(String peripheralName, String errorCode, String errorMsg) {
                        L.d("AddMeshDeviceModel huohuo", "config mesh error" + errorCode + " " + errorMsg);
                        // Code "103" stops the whole activator and reports 23 without recording
                        // any MAC, unlike the retry path in AddMeshNewModel.
                        if (errorCode.equals("103")) {
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(23, errorCode, errorMsg);
                        } else {
                            // Errors without a peripheral name are dropped. Named failures always
                            // go to failDevice, and only code "20019" also marks them
                            // retry-eligible.
                            if (TextUtils.isEmpty(peripheralName))
                                return;
                            if (errorCode.equals("20019")) {
                                failTryDevice.add(peripheralName);
                            }
                            failDevice.add(peripheralName);
                            resultSuccess(20, peripheralName);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // configTime becomes the elapsed milliseconds since the stamp taken before
                        // startActivator.
                        configTime = System.currentTimeMillis() - configTime;
                        L.d("AddMeshDeviceModel huohuo", "sig mesh config cost： " + configTime);
                        resultSuccess(22, null);
                    }
                });
        // The start time is stamped and the activator stored before starting, so onFinish can
        // compute the duration and the "103" branch can stop the run.
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(meshActivatorBuilder);
        iTuyaBlueMeshActivator.startActivator();
    }
}
