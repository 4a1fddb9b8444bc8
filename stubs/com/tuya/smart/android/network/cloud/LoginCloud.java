// Stand-in for the cloud's sign-in APIs (not rebuilt): the country list, answered from the phone
// numbering plan that libphonenumber holds, with names in the app's language; email code login
// and phone binding through the sign-in stand-in; QR-code login tokens, approved by the signed-in account.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class LoginCloud {
    /** QR-code tokens handed out and not yet approved, and those approved with the account that did. */
    private static final Set<String> PENDING = new HashSet<>();
    private static final Map<String, User> APPROVED = new HashMap<>();

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.country.list", new CloudStandIn.Api() {
            @Override
            public Object call(ApiParams params) {
                return countries(Locale.getDefault());
            }
        });
        cloud.register("tuya.m.user.email.code.login", new CloudStandIn.Api() {
            @Override
            public Object call(ApiParams params) throws CloudStandIn.CloudException {
                UserStandIn service = (UserStandIn) TuyaHomeSdk.getUserInstance();
                return service.signInWithCode(text(params, "email"), text(params, "code"));
            }
        });
        cloud.register("tuya.m.user.mobile.binding", new CloudStandIn.Api() {
            @Override
            public Object call(ApiParams params) throws CloudStandIn.CloudException {
                UserStandIn service = (UserStandIn) TuyaHomeSdk.getUserInstance();
                service.bindMobileWithCode(text(params, "countryCode"), text(params, "mobile"), text(params, "code"));
                return true;
            }
        });
        cloud.register("tuya.m.user.qr.token.create", new CloudStandIn.Api() {
            @Override
            public Object call(ApiParams params) {
                String token = UUID.randomUUID().toString().replace("-", "");
                synchronized (PENDING) {
                    PENDING.add(token);
                }
                return token;
            }
        });
        cloud.register("tuya.industry.base.app.admin.qrLogin", new CloudStandIn.Api() {
            @Override
            public Object call(ApiParams params) throws CloudStandIn.CloudException {
                String token = text(params, "token");
                synchronized (PENDING) {
                    if (!PENDING.remove(token)) {
                        throw new CloudStandIn.CloudException("QR_TOKEN_INVALID", "The QR code is invalid or has expired");
                    }
                    APPROVED.put(token, TuyaHomeSdk.getUserInstance().getUser());
                }
                return token;
            }
        });
        cloud.register("tuya.m.user.qr.token.user.get", new CloudStandIn.Api() {
            @Override
            public Object call(ApiParams params) throws CloudStandIn.CloudException {
                synchronized (PENDING) {
                    User user = APPROVED.get(text(params, "token"));
                    if (user == null) {
                        throw new CloudStandIn.CloudException("QR_TOKEN_NOT_CONFIRMED", "Nobody has confirmed this QR code");
                    }
                    return user;
                }
            }
        });
    }

    private static String text(ApiParams params, String key) {
        Object value = params.getPostData().get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** Every region with its own dial code, named in the given language, in ISO order. */
    static List<JSONObject> countries(Locale language) {
        PhoneNumberUtil phones = PhoneNumberUtil.getInstance();
        List<JSONObject> list = new ArrayList<>();
        for (String abbr : new TreeSet<>(phones.getSupportedRegions())) {
            Locale country = new Locale("", abbr);
            JSONObject item = new JSONObject();
            item.put("abbr", abbr);
            item.put("code", String.valueOf(phones.getCountryCodeForRegion(abbr)));
            item.put("name", country.getDisplayCountry(language));
            item.put("spell", country.getDisplayCountry(Locale.ENGLISH));
            list.add(item);
        }
        return list;
    }
}
