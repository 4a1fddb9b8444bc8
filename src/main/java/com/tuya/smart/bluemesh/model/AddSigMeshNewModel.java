/*
 * Combines the retry bookkeeping of AddMeshNewModel with the SIG mesh flow of
 * AddSigMeshDeviceModel. The mesh is fetched or created as in that class. addMeshDevice then pairs
 * foundDevice in one batch and, when the run finishes, marks every device from the
 * filterNoConfigDevcie index onward as failed and retry-eligible. retryAddMeshDevice re-pairs one
 * device with a SIG activator and, on finish, treats that device as failed if no callback answered
 * for it. Results flow through resultSuccess and resultError with the same codes the sibling
 * classes use.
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
import java.util.List;

public class AddSigMeshNewModel extends AddMeshNewModel {

    public AddSigMeshNewModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, safeHandler, foundDevice);
    }

    /**
     * Carries earlier added, failed and retry-eligible MACs into this model through the
     * AddMeshNewModel constructor, which replaces its lists with them.
     */
    public AddSigMeshNewModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice, ArrayList<DeviceBean> addDevice, ArrayList<String> failDevice, ArrayList<String> failTryDevice) {
        super(context, safeHandler, foundDevice, addDevice, failDevice, failTryDevice);
    }

    @Override
    public void retryAddMeshDevice(SearchDeviceBean deviceBean, BlueMeshBean blueMeshBean) {
        L.d("AddMeshDeviceModel huohuo", "retryAddMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        ArrayList<SearchDeviceBean> devices = new ArrayList<>();
        devices.add(deviceBean);
        // Clearing the MAC from both failure lists and making it the only pending retry lets
        // onFinish tell whether any callback answered for it.
        failTryDevice.remove(deviceBean.getMacAdress());
        failDevice.remove(deviceBean.getMacAdress());
        retryDevice.clear();
        retryDevice.add(deviceBean.getMacAdress());
        // The cast requires a SigMeshBean; the single-device run uses a fixed timeout of 50.
        SigMeshBean blueMeshBean2 = (SigMeshBean) blueMeshBean;
        TuyaSigMeshActivatorBuilder meshActivatorBuilder = new TuyaSigMeshActivatorBuilder()
                .setSearchDeviceBeans(devices)
                .setSigMeshBean(blueMeshBean2)
                .setTimeOut(50)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean devBean) {
                        L.d("AddMeshDeviceModel huohuo", "subDevBean onSuccess mac: " + mac + "   "
                                + devBean.getName());
                        // Success moves the device to addDevice and drops its failure and pending
                        // entries, so the check in onFinish skips it.
                        addDevice.add(devBean);
                        failDevice.remove(mac);
                        retryDevice.remove(mac);
                        resultSuccess(19, devBean.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onError(String peripheralName, String errorCode, String errorMsg) {
                        L.d("AddMeshDeviceModel huohuo", "config mesh error" + errorCode + " " + errorMsg);
                        // Dropping the pending entry on any error keeps onFinish from reporting
                        // the device a second time.
                        retryDevice.remove(peripheralName);
                        // "103" records the MAC as failed, stops the activator and reports 23.
                        if (errorCode.equals("103")) {
                            failDevice.add(peripheralName);
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(23, errorCode, errorMsg);
                        } else {
                            // Unnamed errors are ignored. Named ones always reach failDevice, and
                            // codes 20019, 20011 and 20013 also mark the device retry-eligible.
                            if (TextUtils.isEmpty(peripheralName))
                                return;
                            if (errorCode.equals("20019") || errorCode.equals("20011") || errorCode.equals("20013")) {
                                failTryDevice.add(peripheralName);
                            }
                            failDevice.add(peripheralName);
                            resultSuccess(20, peripheralName);
                        }
                    }

                    @Override
                    public void onFinish() {
                        configTime = System.currentTimeMillis() - configTime;
                        L.d("AddMeshDeviceModel huohuo", "config cost： " + configTime);
                        // Catches a retry that ended with no callback for this device: the MAC is
                        // still pending and not failed, so it is marked failed and retry-eligible
                        // and reported with 20 before the final 22. For example, if neither
                        // onSuccess nor onError fired, retryDevice still holds the MAC and this
                        // branch runs.
                        if (deviceBean != null && retryDevice.contains(deviceBean.getMacAdress()) && !failDevice.contains(deviceBean.getMacAdress())) {
                            failTryDevice.add(deviceBean.getMacAdress());
                            failDevice.add(deviceBean.getMacAdress());
                            retryDevice.remove(deviceBean.getMacAdress());
                            resultSuccess(20, deviceBean.getMacAdress());
                        }
                        resultSuccess(22, null);
                    }
                });
        // Stamped and stored before start, so onFinish gets the elapsed time and the "103" branch
        // can stop this run.
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(meshActivatorBuilder);
        iTuyaBlueMeshActivator.startActivator();
    }

    @Override
    public SearchDeviceBean getFailBeanByMac(String peripheralName) {
        for (SearchDeviceBean device : foundDeviceTemp) {
            if (TextUtils.equals(peripheralName, device.getMacAdress())) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void queryAndCreateMeshList(String name) {
        final String meshName = name;
        TuyaHomeSdk.getSigMeshInstance().requestSigMeshList(FamilyManager.getInstance().getCurrentHomeId(), new IRequestSigMeshListCallback() {
            @Override
            public void onSuccess(ArrayList<SigMeshBean> list) {
                // A null or empty list triggers createMesh. Otherwise the first mesh is reported
                // with 17 after seeding the home cache.
                if (list == null || list.isEmpty()) {
                    createMesh(meshName);
                } else {
                    fillSigMeshCache(list);
                    resultSuccess(17, list.get(0));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // "103" maps to 23 and any other error to 18.
                if ((errorCode.equals("103"))) {
                    resultError(23, errorCode, errorMsg);
                } else {
                    resultError(18, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Seeds the home bean's SIG mesh list only when that list is empty and the new one is not, so
     * an existing list stays untouched.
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
        // The name is only logged and is not passed to createSigMesh.
        tuyaHome.createSigMesh(new ITuyaResultCallback<SigMeshBean>() {
            @Override
            public void onSuccess(SigMeshBean sigMeshBean) {
                L.d("AddMeshDeviceModel huohuo", "createMesh success id:" + sigMeshBean.getMeshId() + " name：" + sigMeshBean.getName());
                ArrayList<SigMeshBean> list = new ArrayList<>();
                list.add(sigMeshBean);
                // The created mesh seeds an empty home cache before being reported with 17.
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
        // 100 for up to three devices, plus 30 per extra device; e.g. 6 devices give 100 + 3 * 30
        // = 190.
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
                        L.d("AddMeshDeviceModel huohuo", "subDevBean onSuccess mac: " + mac);
                        // Success records the bean and clears any earlier failure for that MAC; 19
                        // carries devId and MAC joined by '|'.
                        addDevice.add(devBean);
                        failDevice.remove(mac);
                        resultSuccess(19, devBean.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onError(String peripheralName, String errorCode, String errorMsg) {
                        L.d("AddMeshDeviceModel huohuo", "config mesh error" + errorCode + " " + errorMsg);
                        // "103" stops the activator and reports 23 without recording a MAC.
                        if (errorCode.equals("103")) {
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(23, errorCode, errorMsg);
                        } else {
                            // Errors without a name are dropped. Named ones always reach
                            // failDevice, and the three listed codes also mark the device
                            // retry-eligible.
                            if (TextUtils.isEmpty(peripheralName))
                                return;
                            if (errorCode.equals("20019") || errorCode.equals("20011") || errorCode.equals("20013")) {
                                failTryDevice.add(peripheralName);
                            }
                            failDevice.add(peripheralName);
                            resultSuccess(20, peripheralName);
                        }
                    }

                    @Override
                    public void onFinish() {
                        configTime = System.currentTimeMillis() - configTime;
                        L.d("AddMeshDeviceModel huohuo", "mesh config cost： " + configTime);
                        // Devices from the index filterNoConfigDevcie computes onward are treated
                        // as unconfigured. Each is marked failed and retry-eligible and reported
                        // with 20 before the final 22. For example, with 4 found devices, progress
                        // 3 and no pending retry, only the fourth device is handled here.
                        List<SearchDeviceBean> noConfigBeans = filterNoConfigDevcie();
                        for (SearchDeviceBean device : noConfigBeans) {
                            failTryDevice.add(device.getMacAdress());
                            failDevice.add(device.getMacAdress());
                            resultSuccess(20, device.getMacAdress());
                        }

                        resultSuccess(22, null);
                    }
                });
        // Stamped and stored before start, so onFinish can compute the elapsed time and the "103"
        // branch can stop the batch.
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(meshActivatorBuilder);
        iTuyaBlueMeshActivator.startActivator();
    }

}
