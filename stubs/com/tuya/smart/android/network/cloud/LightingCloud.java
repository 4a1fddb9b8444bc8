// Stand-in for the lighting cloud's project and area APIs (tuya.m.cl.project.*, tuya.m.cl.area.*):
// keeps in memory the projects and areas the app created and answers reads from them, a project only to the
// account that created it.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LightingCloud {
    public static final String PERMISSION_DENIED = "PERMISSION_DENIED";
    public static final String PARAM_ERROR = "PARAM_ERROR";
    public static final int UNASSIGNED_SOURCE = 2;
    /** The area levels every project of this cloud is created with, top down. */
    private static final String[] LEVEL_NAMES = {"Building", "Floor", "Area"};

    private static final LightingCloud INSTANCE = new LightingCloud();
    private final Map<Long, JSONObject> projects = new LinkedHashMap<>();
    /** project id -> uid of the account that created it, the only one it is answered to */
    private final Map<Long, String> owners = new LinkedHashMap<>();
    /** project id -> (area id -> area, without its sub-areas) */
    private final Map<Long, Map<Long, JSONObject>> areas = new LinkedHashMap<>();
    /** project id -> device ids the app put in no area */
    private final Map<Long, List<String>> unassigned = new LinkedHashMap<>();
    /** project id -> (device id -> area id) */
    private final Map<Long, Map<String, Long>> deviceAreas = new LinkedHashMap<>();
    /** keys handed out for a checked password, each good for one delete */
    private final List<String> keys = new ArrayList<>();
    private long nextProjectId = 1000;
    private long nextAreaId = 100000;

    public static LightingCloud getInstance() {
        return INSTANCE;
    }

    public static void register(CloudStandIn cloud) {
        INSTANCE.registerApis(cloud);
    }

    /** Forgets everything (a fresh cloud). */
    public synchronized void clear() {
        projects.clear();
        owners.clear();
        areas.clear();
        unassigned.clear();
        deviceAreas.clear();
    }

    public synchronized JSONObject project(long id) {
        JSONObject p = projects.get(id);
        return p == null || !mine(id) ? null : withRooms(p);
    }

    public synchronized List<JSONObject> projects() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : projects.values()) {
            if (mine(p.getLongValue("homeId"))) {
                list.add(withRooms(p));
            }
        }
        return list;
    }

    /** Whether the project is the signed-in account's: the account that created it. */
    private boolean mine(long projectId) {
        com.tuya.smart.android.user.bean.User user = TuyaHomeSdk.getUserInstance().getUser();
        return user != null && java.util.Objects.equals(user.getUid(), owners.get(projectId));
    }

    public synchronized List<String> unassignedDevices(long projectId) {
        List<String> ids = unassigned.get(projectId);
        return ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
    }

    public synchronized List<JSONObject> areas(long projectId) {
        return new ArrayList<>(areasOf(projectId).values());
    }

    /** The area a device of the project was put in, 0 for none. */
    public synchronized long deviceArea(long projectId, String devId) {
        Map<String, Long> devices = deviceAreas.get(projectId);
        Long areaId = devices == null ? null : devices.get(devId);
        return areaId == null ? 0 : areaId;
    }

    /** The device of the project is in its area for devices in no area. */
    public synchronized void unassign(long projectId, String devId) {
        List<String> ids = unassigned.computeIfAbsent(projectId, k -> new ArrayList<>());
        if (!ids.contains(devId)) {
            ids.add(devId);
        }
        for (JSONObject a : areasOf(projectId).values()) {
            if (a.getIntValue("roomSource") == UNASSIGNED_SOURCE) {
                deviceAreas.computeIfAbsent(projectId, k -> new LinkedHashMap<>()).put(devId, a.getLongValue("areaId"));
            }
        }
    }

    /** A removed device leaves the areas and the unassigned lists of every project. */
    public synchronized void forgetDevice(String devId) {
        for (Map<String, Long> devices : deviceAreas.values()) {
            devices.remove(devId);
        }
        for (List<String> ids : unassigned.values()) {
            ids.remove(devId);
        }
    }

    /** Whether a device of the project was put in the area or an area under it. */
    public synchronized boolean inArea(long projectId, String devId, long areaId) {
        return inAreaTree(projectId, deviceArea(projectId, devId), areaId);
    }

    /**
     * One page of the devices put in an area or the areas under it (area 0: every device of the
     * project), optionally of one category (tag: its name, as the device summary gives it), as device
     * records; offsetKey is the page number.
     */
    private synchronized Object areaDevicePage(ApiParams p) throws CloudStandIn.CloudException {
        long projectId = projectOf(p).getLongValue("homeId");
        long areaId = num(p, "areaId");
        String tag = str(p, "tag");
        List<String> ids = new ArrayList<>();
        Map<String, Long> placed = deviceAreas.get(projectId);
        if (placed != null) {
            for (Map.Entry<String, Long> e : placed.entrySet()) {
                if (inAreaTree(projectId, e.getValue(), areaId)) {
                    ids.add(e.getKey());
                }
            }
        }
        if (areaId == 0) {
            for (String id : unassignedDevices(projectId)) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        if (tag != null && !tag.isEmpty()) {
            ids.removeIf(id -> {
                com.tuya.smart.sdk.bean.DeviceBean d = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                return d == null || !tag.equals(DeviceListCloud.categoryName(d));
            });
        }
        // offsetKey is the page number, from 1 ("" or none: the first page); the answer names the next.
        int pageNo = Math.max(1, (int) num(p, "offsetKey"));
        int limit = (int) num(p, "limit");
        int start = limit <= 0 ? 0 : Math.min(ids.size(), (pageNo - 1) * limit);
        int end = limit <= 0 ? ids.size() : Math.min(ids.size(), start + limit);
        List<JSONObject> records = new ArrayList<>();
        for (String id : start < end ? ids.subList(start, end) : new ArrayList<String>()) {
            // Each device comes as its cloud record: id, product, category and the area it is in.
            com.tuya.smart.sdk.bean.DeviceBean d = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            JSONObject record = new JSONObject();
            record.put("devId", id);
            record.put("productId", d == null ? null : d.getProductId());
            record.put("category", d == null ? null : d.getCategory());
            record.put("areaId", deviceArea(projectId, id));
            records.add(record);
        }
        JSONObject page = new JSONObject();
        page.put("devices", records);
        page.put("isEnd", end >= ids.size());
        page.put("offsetKey", String.valueOf(pageNo + 1));
        page.put("total", ids.size());
        return page;
    }

    /** Whether the area is the given one or lies under it (any area lies under 0). */
    private boolean inAreaTree(long projectId, Long areaId, long root) {
        Map<Long, JSONObject> all = areasOf(projectId);
        for (Long id = areaId; id != null && id != 0; ) {
            if (id == root) {
                return true;
            }
            JSONObject area = all.get(id);
            id = area == null ? null : area.getLong("parentAreaId");
        }
        return root == 0;
    }

    private void registerApis(final CloudStandIn cloud) {
        cloud.register("tuya.m.cl.device.list", this::areaDevicePage);
        // The batch call answers each entry as the cloud answers it alone.
        cloud.register("tuya.m.api.batch.invoke", p -> {
            List<com.tuya.smart.android.network.bean.ApiResponeBean> answers = new ArrayList<>();
            Object apis = p.getPostData().get("apis");
            if (apis instanceof List) {
                for (Object entry : (List<?>) apis) {
                    if (!(entry instanceof com.tuya.smart.android.network.bean.ApiBean)) {
                        continue;
                    }
                    ApiParams one = ((com.tuya.smart.android.network.bean.ApiBean) entry).getParams();
                    if (one.getGid() == null && p.getGid() != null) {
                        one.setGid(p.getGid());
                    }
                    com.tuya.smart.android.network.http.BusinessResponse r = cloud.handle(one);
                    com.tuya.smart.android.network.bean.ApiResponeBean answer = new com.tuya.smart.android.network.bean.ApiResponeBean();
                    answer.setA(one.getApiName());
                    answer.setSuccess(r.isSuccess());
                    answer.setResult(r.isSuccess() && r.getResult() != null ? JSON.toJSONString(r.getResult()) : null);
                    answer.setErrorCode(r.getErrorCode());
                    answer.setErrorMsg(r.getErrorMsg());
                    answer.setT(r.getT());
                    answers.add(answer);
                }
            }
            return answers;
        });
        cloud.register("tuya.m.cl.project.add", this::addProject);
        cloud.register("tuya.m.cl.project.list", p -> projects());
        cloud.register("tuya.m.cl.project.get", p -> {
            synchronized (this) {
                return withRooms(projectOf(p));
            }
        });
        cloud.register("tuya.m.cl.project.update", this::updateProject);
        cloud.register("tuya.m.cl.project.delete", this::deleteProject);
        cloud.register("tuya.m.cl.project.config.get", this::projectConfig);
        cloud.register("tuya.m.cl.user.password.key", this::passwordKey);
        cloud.register("tuya.m.cl.area.add", this::addArea);
        cloud.register("tuya.m.cl.area.parent.add", this::addParentArea);
        cloud.register("tuya.m.cl.area.update", this::updateArea);
        cloud.register("tuya.m.cl.area.delete", this::deleteArea);
        cloud.register("tuya.m.cl.area.condition.all.list", p -> {
            synchronized (this) {
                JSONObject resp = new JSONObject();
                List<JSONObject> list = tree(projectOf(p).getLongValue("homeId"), 0);
                if (!Boolean.parseBoolean(String.valueOf(p.getPostData().get("addUnassignedArea")))) {
                    list.removeIf(a -> a.getIntValue("roomSource") == UNASSIGNED_SOURCE);
                }
                resp.put("list", list);
                Map<String, Long> inAreas = deviceAreas.get(projectOf(p).getLongValue("homeId"));
                resp.put("totalRoomDeviceCount", String.valueOf(inAreas == null ? 0 : inAreas.size()));
                return resp;
            }
        });
        cloud.register("tuya.m.cl.area.condition.single.list", p -> {
            synchronized (this) {
                return treeNode(projectOf(p).getLongValue("homeId"), areaOf(p, num(p, "areaId")));
            }
        });
        cloud.register("tuya.m.cl.area.list", p -> {
            synchronized (this) {
                long projectId = projectOf(p).getLongValue("homeId");
                return tree(projectId, num(p, "areaId"));
            }
        });
        cloud.register("tuya.m.cl.area.setting", this::areaSetting);
        cloud.register("tuya.m.cl.area.collection.list", p -> {
            synchronized (this) {
                long projectId = projectOf(p).getLongValue("homeId");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject a : areasOf(projectId).values()) {
                    if (a.getIntValue("collectionStatus") == 1) {
                        list.add(treeNode(projectId, a));
                    }
                }
                return list;
            }
        });
        cloud.register("tuya.m.cl.area.unassigned.relation.save", p -> {
            synchronized (this) {
                long projectId = projectOf(p).getLongValue("homeId");
                for (Object id : ids(p, "devIds")) {
                    unassign(projectId, String.valueOf(id));
                }
                return true;
            }
        });
        // Devices moved into an area leave the unassigned area.
        cloud.register("tuya.m.cl.device.room.save", p -> {
            synchronized (this) {
                long projectId = projectOf(p).getLongValue("homeId");
                long areaId = writable(areaOf(p, num(p, "areaId"))).getLongValue("areaId");
                for (Object id : ids(p, "devIds")) {
                    deviceAreas.computeIfAbsent(projectId, k -> new LinkedHashMap<>()).put(String.valueOf(id), areaId);
                    List<String> none = unassigned.get(projectId);
                    if (none != null) {
                        none.remove(String.valueOf(id));
                    }
                }
                return true;
            }
        });
    }

    // ---- projects ----

    private synchronized Object addProject(ApiParams p) throws CloudStandIn.CloudException {
        String name = str(p, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "project name is empty");
        }
        JSONObject project = new JSONObject();
        long id = nextProjectId++;
        project.put("homeId", id);
        project.put("name", name);
        project.put("leaderName", str(p, "leaderName"));
        project.put("leaderMobile", str(p, "leaderMobile"));
        project.put("detail", str(p, "detail"));
        project.put("admin", true);
        project.put("role", 2);
        project.put("controlMode", "REMOTE");
        projects.put(id, project);
        owners.put(id, TuyaHomeSdk.getUserInstance().getUser().getUid());
        areas.put(id, new LinkedHashMap<>());
        // Every project holds one area for devices in no area (room source 2).
        JSONObject none = new JSONObject();
        long noneId = nextAreaId++;
        none.put("areaId", noneId);
        none.put("parentAreaId", 0L);
        none.put("name", "Unassigned");
        none.put("roomLevel", 1);
        none.put("roomSource", UNASSIGNED_SOURCE);
        none.put("type", 2);
        none.put("readOnly", true);
        none.put("canCreateStatus", 0);
        areas.get(id).put(noneId, none);
        TuyaHomeSdk.getHomeManagerInstance().push(0, id);
        return withRooms(project);
    }

    private synchronized Object updateProject(ApiParams p) throws CloudStandIn.CloudException {
        JSONObject project = projectOf(p);
        String name = str(p, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "project name is empty");
        }
        project.put("name", name);
        project.put("leaderName", str(p, "leaderName"));
        project.put("leaderMobile", str(p, "leaderMobile"));
        project.put("detail", str(p, "detail"));
        TuyaHomeSdk.getHomeManagerInstance().push(2, project.getLongValue("homeId"));
        return true;
    }

    /** The key must be the one the user service derived from the account's password. */
    private synchronized Object deleteProject(ApiParams p) throws CloudStandIn.CloudException {
        JSONObject project = projectOf(p);
        String key = str(p, "key");
        if (key == null || !keys.contains(key)) {
            throw new CloudStandIn.CloudException("PASSWORD_ERROR", "password wrong");
        }
        keys.remove(key);
        long id = project.getLongValue("homeId");
        projects.remove(id);
        owners.remove(id);
        areas.remove(id);
        unassigned.remove(id);
        deviceAreas.remove(id);
        TuyaHomeSdk.getHomeManagerInstance().push(1, id);
        return true;
    }

    /** The signed-in account's password gives a one-time key for a delete; a wrong password fails. */
    private synchronized Object passwordKey(ApiParams p) throws CloudStandIn.CloudException {
        String password = str(p, "password");
        com.tuya.smart.android.user.bean.User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null || password == null || password.isEmpty() || !PasswordCheck.matches(user, password)) {
            throw new CloudStandIn.CloudException("PASSWORD_ERROR", "password wrong");
        }
        String key = Integer.toHexString((user.getUid() + ":" + password + ":" + System.nanoTime()).hashCode());
        keys.add(key);
        return key;
    }

    /** How the sign-in service checks an account's password; set by the sign-in stand-in. */
    public interface PasswordCheck {
        boolean check(com.tuya.smart.android.user.bean.User user, String password);

        static boolean matches(com.tuya.smart.android.user.bean.User user, String password) {
            return checker == null || checker.check(user, password);
        }
    }

    public static volatile PasswordCheck checker;

    /** gid 0 asks for the configuration a new project gets. */
    private synchronized Object projectConfig(ApiParams p) throws CloudStandIn.CloudException {
        if (p.getGid() != null && !"0".equals(p.getGid())) {
            projectOf(p);
        }
        JSONArray levels = new JSONArray();
        for (int i = 0; i < LEVEL_NAMES.length; i++) {
            JSONObject level = new JSONObject();
            level.put("id", i + 1);
            level.put("roomLevel", i + 1);
            level.put("name", LEVEL_NAMES[i]);
            String base = com.tuyasmart.stencil.app.Wgine.getApiConfig() == null ? "" : com.tuyasmart.stencil.app.Wgine.getApiConfig().getUrl();
            level.put("iconUrl", base + "/icons/area_level_" + (i + 1) + ".png");
            levels.add(level);
        }
        JSONObject validation = new JSONObject();
        validation.put("project_name", range(1, 30));
        validation.put("leader_name", range(0, 20));
        validation.put("leader_mobile", range(0, 20));
        validation.put("project_address", range(0, 100));
        validation.put("area_name", range(1, 20));
        JSONObject resp = new JSONObject();
        resp.put("spaceAttributes", levels);
        resp.put("validationConditions", validation);
        return resp;
    }

    private static JSONObject range(int min, int max) {
        JSONObject r = new JSONObject();
        r.put("min", min);
        r.put("max", max);
        return r;
    }

    private JSONObject withRooms(JSONObject project) {
        JSONObject copy = (JSONObject) project.clone();
        JSONArray rooms = new JSONArray();
        for (JSONObject a : areasOf(project.getLongValue("homeId")).values()) {
            if (a.getIntValue("roomSource") == UNASSIGNED_SOURCE) {
                continue;
            }
            JSONObject room = new JSONObject();
            room.put("roomId", a.getLongValue("areaId"));
            room.put("name", a.getString("name"));
            rooms.add(room);
        }
        copy.put("rooms", rooms);
        return copy;
    }

    // ---- areas ----

    /** currentAreaId is the parent (0 for the top); the level must be one of the project's levels. */
    private synchronized Object addArea(ApiParams p) throws CloudStandIn.CloudException {
        long projectId = projectOf(p).getLongValue("homeId");
        long parentId = p.getPostData().containsKey("currentAreaId") ? num(p, "currentAreaId") : num(p, "parentAreaId");
        int level = 1;
        if (parentId != 0) {
            JSONObject parent = areaOf(p, parentId);
            if (parent.getIntValue("roomSource") == UNASSIGNED_SOURCE) {
                throw new CloudStandIn.CloudException(PARAM_ERROR, "no area can be created in the unassigned area");
            }
            level = parent.getIntValue("roomLevel") + 1;
        }
        if (p.getPostData().containsKey("roomLevel")) {
            level = (int) num(p, "roomLevel");
        }
        return treeNode(projectId, newArea(projectId, parentId, str(p, "name"), level));
    }

    /** A new area at the level above the given one takes the given area's place and holds it. */
    private synchronized Object addParentArea(ApiParams p) throws CloudStandIn.CloudException {
        long projectId = projectOf(p).getLongValue("homeId");
        JSONObject child = areaOf(p, num(p, "areaId"));
        JSONObject parent = newArea(projectId, child.getLongValue("parentAreaId"), str(p, "name"), (int) num(p, "roomLevel"));
        child.put("parentAreaId", parent.getLongValue("areaId"));
        return treeNode(projectId, parent);
    }

    private JSONObject newArea(long projectId, long parentId, String name, int level) throws CloudStandIn.CloudException {
        if (name == null || name.trim().isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "area name is empty");
        }
        if (level < 1 || level > LEVEL_NAMES.length) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "no such area level: " + level);
        }
        JSONObject area = new JSONObject();
        long id = nextAreaId++;
        area.put("areaId", id);
        area.put("parentAreaId", parentId);
        area.put("name", name);
        area.put("roomLevel", level);
        area.put("quickSwitchStatus", 0);
        area.put("collectionStatus", 0);
        area.put("canCreateStatus", level < LEVEL_NAMES.length ? 1 : 0);
        area.put("readOnly", false);
        area.put("roomSource", 1);
        // an area of the project's own (the unassigned one is type 2)
        area.put("type", 1);
        areasOf(projectId).put(id, area);
        return area;
    }

    private synchronized Object updateArea(ApiParams p) throws CloudStandIn.CloudException {
        JSONObject area = writable(areaOf(p, num(p, "areaId")));
        String name = str(p, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "area name is empty");
        }
        area.put("name", name);
        return true;
    }

    /** Deleting an area deletes its sub-areas with it. */
    private synchronized Object deleteArea(ApiParams p) throws CloudStandIn.CloudException {
        long projectId = projectOf(p).getLongValue("homeId");
        JSONObject area = writable(areaOf(p, num(p, "areaId")));
        remove(areasOf(projectId), area.getLongValue("areaId"));
        return true;
    }

    private static JSONObject writable(JSONObject area) throws CloudStandIn.CloudException {
        if (area.getBooleanValue("readOnly")) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "area is read only");
        }
        return area;
    }

    private void remove(Map<Long, JSONObject> all, long areaId) {
        all.remove(areaId);
        for (JSONObject a : new ArrayList<>(all.values())) {
            if (a.getLongValue("parentAreaId") == areaId) {
                remove(all, a.getLongValue("areaId"));
            }
        }
    }

    /** Only the fields sent are changed; the area's settings come back. */
    private synchronized Object areaSetting(ApiParams p) throws CloudStandIn.CloudException {
        JSONObject area = areaOf(p, num(p, "areaId"));
        for (String key : new String[]{"collectionStatus", "quickSwitchStatus", "currentBrightness"}) {
            if (p.getPostData().containsKey(key)) {
                area.put(key, num(p, key));
            }
        }
        JSONObject setting = new JSONObject();
        setting.put("areaId", area.getLongValue("areaId"));
        setting.put("collectionStatus", area.getIntValue("collectionStatus"));
        setting.put("quickSwitchStatus", area.getIntValue("quickSwitchStatus"));
        setting.put("currentBrightness", area.containsKey("currentBrightness") ? area.getIntValue("currentBrightness") : -1);
        return setting;
    }

    private List<JSONObject> tree(long projectId, long parentId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : areasOf(projectId).values()) {
            if (a.getLongValue("parentAreaId") == parentId) {
                list.add(treeNode(projectId, a));
            }
        }
        return list;
    }

    private JSONObject treeNode(long projectId, JSONObject area) {
        JSONObject node = (JSONObject) area.clone();
        int count = 0;
        int lights = 0;
        Map<String, Long> devices = deviceAreas.get(projectId);
        if (devices != null) {
            for (Map.Entry<String, Long> in : devices.entrySet()) {
                if (in.getValue() == area.getLongValue("areaId")) {
                    count++;
                    // the lights among them: devices of the lighting top category
                    com.tuya.smart.sdk.bean.DeviceBean d = TuyaHomeSdk.getDataInstance().getDeviceBean(in.getKey());
                    if (d != null && "zm".equals(d.getParentCategory())) {
                        lights++;
                    }
                }
            }
        }
        node.put("clientCount", count);
        node.put("lightingClientCount", lights);
        // the groups made in the area
        node.put("areaGoups", GroupCloud.inArea(projectId, area.getLongValue("areaId")));
        // the state the area's lights last reported
        node.put("dps", LightingDevicesCloud.getInstance().areaDps(projectId, area.getLongValue("areaId")));
        node.put("areas", tree(projectId, area.getLongValue("areaId")));
        return node;
    }

    // ---- requests ----

    private Map<Long, JSONObject> areasOf(long projectId) {
        Map<Long, JSONObject> map = areas.get(projectId);
        return map == null ? new LinkedHashMap<>() : map;
    }

    private JSONObject projectOf(ApiParams p) throws CloudStandIn.CloudException {
        long id = 0;
        try {
            id = p.getGid() == null ? 0 : Long.parseLong(p.getGid());
        } catch (NumberFormatException ignored) {
        }
        JSONObject project = mine(id) ? projects.get(id) : null;
        if (project == null) {
            throw new CloudStandIn.CloudException(PERMISSION_DENIED, "no such project: " + id);
        }
        return project;
    }

    private JSONObject areaOf(ApiParams p, long areaId) throws CloudStandIn.CloudException {
        JSONObject area = areasOf(projectOf(p).getLongValue("homeId")).get(areaId);
        if (area == null) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "no such area: " + areaId);
        }
        return area;
    }

    private static String str(ApiParams p, String key) {
        Object v = p.getPostData().get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static long num(ApiParams p, String key) {
        Object v = p.getPostData().get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Object> ids(ApiParams p, String key) {
        Object v = p.getPostData().get(key);
        if (v instanceof List) {
            return new ArrayList<Object>((List<?>) v);
        }
        return v == null ? new ArrayList<>() : new ArrayList<Object>(JSON.parseArray(String.valueOf(v)));
    }
}
