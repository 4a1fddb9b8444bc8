// Stand-in for the sign-in service behind the user SDK: keeps the signed-in user in memory.
package com.tuya.smart.android.user;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuyasmart.stencil.app.Wgine;

public class UserStandIn implements ITuyaUser {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private User user;

    @Override
    public boolean isLogin() {
        return user != null;
    }

    @Override
    public User getUser() {
        return user;
    }

    protected void setUser(User user) {
        this.user = user;
    }

    /** The links point at the pages of the cloud that the app was started against. */
    @Override
    public void getCommonServices(final ICommonConfigCallback callback) {
        final String base = Wgine.getApiConfig() == null ? null : Wgine.getApiConfig().getUrl();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (base == null) {
                    callback.onError("NETWORK_ERROR", "no cloud configured");
                    return;
                }
                CommonConfigBean bean = new CommonConfigBean();
                bean.setPrivacy(base + "/privacy");
                bean.setService_url(base + "/service");
                bean.setFaq(base + "/faq");
                callback.onSuccess(bean);
            }
        });
    }
}
