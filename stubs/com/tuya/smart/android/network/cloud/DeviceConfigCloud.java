// Stand-in for the cloud's device-pairing APIs (a server; not rebuilt): the add-device catalogue
// (its products, from the data file catalogue.json beside this one, and those published to it),
// pairing tokens it issues per home, feedback and type-choice counts it receives.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class DeviceConfigCloud {
    public static final String API_CATALOGUE = "tuya.m.category.scheme.info.list";
    public static final String API_TOKEN = "tuya.m.device.token.create";
    public static final String API_FEEDBACK = "tuya.council.feedback.add";
    public static final String API_CLICK = "tuya.m.product.click.number.add";
    public static final String API_RESET = "tuya.m.device.reset";
    public static final String API_SCHEME = "tuya.m.category.scheme";
    public static final String API_PRODUCT = "tuya.m.product.info.get";
    public static final String PRODUCT_UNKNOWN = "PRODUCT_UNKNOWN";
    public static final String PARAM_ERROR = "PARAM_ERROR";

    private static final DeviceConfigCloud INSTANCE = new DeviceConfigCloud();
    /** category -> tag -> device types, in the order they were published */
    private final Map<String, Map<String, JSONArray>> catalogue = new LinkedHashMap<>();
    /** issued, not yet used pairing token -> home */
    private final Map<String, Long> tokens = new HashMap<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final Map<String, Integer> clicks = new HashMap<>();

    private DeviceConfigCloud() {
        clear();
    }

    public static DeviceConfigCloud getInstance() {
        return INSTANCE;
    }

    public static void register(CloudStandIn cloud) {
        cloud.register(API_CATALOGUE, p -> INSTANCE.catalogue());
        cloud.register(API_TOKEN, INSTANCE::createToken);
        cloud.register(API_FEEDBACK, INSTANCE::feedback);
        cloud.register(API_CLICK, INSTANCE::click);
        cloud.register(API_RESET, p -> true);
        cloud.register(API_SCHEME, INSTANCE::scheme);
        cloud.register(API_PRODUCT, INSTANCE::product);
    }

    /** Publishes a device type to the catalogue under a category and tag. */
    public synchronized void publishType(String category, String tag, JSONObject type) {
        catalogue.computeIfAbsent(category, k -> new LinkedHashMap<>())
                .computeIfAbsent(tag, k -> new JSONArray()).add(type);
    }

    /** Back to the starting catalogue, with no tokens, feedback or counts. */
    public synchronized void clear() {
        catalogue.clear();
        tokens.clear();
        feedbacks.clear();
        clicks.clear();
        try (java.io.InputStream in = DeviceConfigCloud.class.getResourceAsStream("catalogue.json")) {
            for (Object item : JSONArray.parseArray(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))) {
                JSONObject product = (JSONObject) item;
                publishType((String) product.remove("catalogue"), (String) product.remove("tag"), product);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("catalogue.json unreadable", e);
        }
    }

    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The home a token was issued for, and the token is used up; null for a token never issued. */
    public synchronized Long useToken(String token) {
        return token == null ? null : tokens.remove(token);
    }

    /**
     * The home of an issued token that a pairing sends as region + token + secret; the token stays
     * valid (a search pairs every device it reaches). Null for a token never issued.
     */
    public synchronized Long peekToken(String activatorToken) {
        if (activatorToken != null) {
            for (Map.Entry<String, Long> token : tokens.entrySet()) {
                if (activatorToken.endsWith(token.getKey() + token.getKey().substring(0, 4))) {
                    return token.getValue();
                }
            }
        }
        return null;
    }

    private synchronized Object catalogue() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, JSONArray>> category : catalogue.entrySet()) {
            JSONArray tags = new JSONArray();
            for (Map.Entry<String, JSONArray> tag : category.getValue().entrySet()) {
                JSONObject group = new JSONObject();
                group.put("tagName", tag.getKey());
                group.put("schemeItems", tag.getValue().toJSONString());
                tags.add(group);
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put(category.getKey(), tags);
            list.add(entry);
        }
        return list;
    }

    private synchronized Object createToken(ApiParams p) throws CloudStandIn.CloudException {
        long homeId = 0;
        Object home = p.getPostData().get("homeId");
        if (home != null) {
            homeId = Long.parseLong(String.valueOf(home));
        } else if (p.getGid() != null) {
            homeId = Long.parseLong(p.getGid());
        }
        // Without a home asked for, the token is the signed-in user's: its devices wait for a home (0).
        if (homeId <= 0 && (home != null || p.getGid() != null)) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "homeId is required");
        }
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        tokens.put(token, homeId);
        JSONObject answer = new JSONObject();
        answer.put("token", token);
        answer.put("secret", token.substring(0, 4));
        answer.put("region", "AY");
        return answer;
    }

    private synchronized Object feedback(ApiParams p) throws CloudStandIn.CloudException {
        Object input = p.getPostData().get("jsonInput");
        JSONObject body = input == null ? null : (JSONObject) JSONObject.toJSON(input);
        if (body == null || body.getString("content") == null) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "content is required");
        }
        body.put("netwrokMode", p.getPostData().get("netwrokMode"));
        body.put("questionCode", p.getPostData().get("questionCode"));
        feedbacks.add(body);
        return String.valueOf(feedbacks.size());
    }

    /** How often the product was reported as picked. */
    public synchronized int clicks(String pid) {
        return clicks.getOrDefault(pid, 0);
    }

    private synchronized Object click(ApiParams p) {
        String pid = String.valueOf(p.getPostData().get("pid"));
        clicks.merge(pid, 1, Integer::sum);
        return true;
    }

    /** The published types by tag ([{tag: [type, ...]}]), those with every bit of "capability" if given. */
    private synchronized Object scheme(ApiParams p) {
        Object wanted = p.getPostData().get("capability");
        int capability = wanted == null ? 0 : Integer.parseInt(String.valueOf(wanted));
        Object pid = p.getPostData().get("productId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, JSONArray> tags : catalogue.values()) {
            for (Map.Entry<String, JSONArray> tag : tags.entrySet()) {
                JSONArray types = new JSONArray();
                for (Object type : tag.getValue()) {
                    JSONObject t = (JSONObject) type;
                    if ((t.getIntValue("capability") & capability) == capability
                            && (pid == null || String.valueOf(pid).equals(t.getString("id")))) {
                        types.add(t);
                    }
                }
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put(tag.getKey(), types);
                list.add(entry);
            }
        }
        return list;
    }

    /** The published type whose id is the asked product id. */
    private synchronized Object product(ApiParams p) throws CloudStandIn.CloudException {
        String pid = String.valueOf(p.getPostData().get("productId"));
        JSONObject product = productOf(pid);
        if (product == null) {
            throw new CloudStandIn.CloudException(PRODUCT_UNKNOWN, "no product " + pid);
        }
        return product;
    }

    /** The published product with this id (what a device of it is made of), or null. */
    public synchronized JSONObject productOf(String pid) {
        for (Map<String, JSONArray> tags : catalogue.values()) {
            for (JSONArray types : tags.values()) {
                for (Object type : types) {
                    if (pid != null && pid.equals(((JSONObject) type).getString("id"))) {
                        return (JSONObject) type;
                    }
                }
            }
        }
        return null;
    }
}
