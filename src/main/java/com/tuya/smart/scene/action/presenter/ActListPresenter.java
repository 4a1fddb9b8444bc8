/*
 * Backs a screen that lists the functions of a device, area or set of entities and lets the user
 * set each one as a scene action. The constructor reads the launching Intent: a serialized task
 * puts it in edit mode, and selection extras put it in add mode. It then creates an
 * ActionListModel wired to the handler and registers on the SDK event bus. When the function list
 * arrives, updateView builds the menu rows and opens a bottom dialog for each row that already has
 * a subtitle. Confirming a dialog records values in three maps keyed by function id, which
 * getActionData turns into SceneTask objects; subclasses supply initList and onTaskClick, and
 * onDestroy must run to unregister from the bus.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.bean.scene.EntityBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.LightActivity;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.action.model.ActionListModel;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ExtraPropertyBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneModifyFunctionEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.SceneDeviceTaskBean;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract: subclasses decide how loading starts and what a finished choice does. The two event
 * interfaces deliver their onEvent callbacks once the constructor has registered this instance on
 * the event bus.
 */
public abstract class ActListPresenter extends BasePresenter implements SceneModifyFunctionEvent, ScenePageCloseEvent {
    /**
     * handleMessage reacts to these codes: success rebuilds the rows through updateView, and
     * failure shows the error carried by the Result in msg.obj.
     */
    public static final int MSG_GET_FUNCTION_LIST_SUCC = 1201;
    public static final int MSG_GET_FUNCTION_LIST_FAIL = 1202;
    private static final String TAG = "ActListPresenter";
    /**
     * The host activity. Its Intent supplies every setup value, it hosts the bottom dialogs, and
     * it is finished when a ScenePageCloseModel event arrives.
     */
    protected final Activity mContext;
    /**
     * Serializable list of dp ids, read only in add mode into mDps. updateView uses it to push
     * matching rows to the end of the list.
     */
    public static final String EXTRA_HAS_SELECT_DPS = "extra_has_select_dps";
    public static final String EXTRA_GROUP_NAME = "extra_group_name";
    /**
     * Read as a long into areaId, while EXTRA_IS_GROUP below is read into isArea, not into
     * isGroup.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_IS_GROUP = "extra_is_group";
    public static final String EXTRA_ROOM_NAME = "extra_room_name";
    public static final String EXTRA_ENTITY_NAME = "roomDetailInfo";

    /**
     * RGBA is the executor-property key for the colour picked in the light dialog, and RGB_COLON
     * prefixes the subtitle that shows it.
     */
    public static final String RGBA = "rgba";
    public static final String RGB_COLON = "RGB:";
    /**
     * Non-null only when the Intent carried "extra_task_data". In edit mode getActionData writes
     * into this object and returns it.
     */
    public SceneTask mSceneTask = null;
    public int mTempId;
    protected String mSceneId;
    /**
     * In edit mode this is parsed from the task's entity id; in add mode it comes from
     * EXTRA_GROUP_ID with a default of 0. chooseAct passes it to LightActivity when isArea is set.
     */
    protected long areaId;
    protected boolean isGroup;
    /**
     * Set when editing a "roomDpIssue" task or when EXTRA_IS_GROUP is true. It switches light
     * values to dp-code keys, marks dps as room dps, and makes getActionData emit one task per
     * entry of mAreaList.
     */
    protected boolean isArea;
    protected String groupName;
    protected List<String> mAreaList;
    /**
     * Stays null in edit mode, so every row then falls into the ordinary group in updateView.
     */
    protected List<String> mDps;
    protected String mDevId;
    private String mRoomName;
    protected final String mProductId;
    private IFuncListView mView;
    /**
     * True exactly when a task JSON was supplied. Confirming then calls onTaskClick right away,
     * and cancelling or dismissing a dialog closes the page through backActivity.
     */
    private boolean isEdit = false;
    /**
     * Starts as an empty list and is replaced only when isMultiple is set. In add mode outside
     * area mode, getActionData creates tasks only for the entities held here.
     */
    private List<EntityBean> multipleBeans = new ArrayList<>();
    /**
     * The rows currently shown. Dialog callbacks edit their subtitles in place, findMenuBean
     * searches them, and the same instance is passed to every updateList call.
     */
    private ArrayList<MenuBean> menuBeanArrayList = new ArrayList<>();
    /**
     * Replaced each time a single-choice dialog opens, so that dialog's confirm callback can turn
     * the chosen index back into a key.
     */
    List<OperateBean> titleList = new ArrayList<>();
    /**
     * Extra properties per function id. They are filled on dialog confirm and copied onto tasks by
     * getActionData.
     */
    private Map<Long, Map<String, Object>> extraPropertyMap = new HashMap<>();
    /**
     * Executor properties (the dps to send) per function id. Each entry here becomes one or more
     * tasks in getActionData, and a later confirm for the same id replaces the earlier one.
     */
    private Map<Long, Map<String, Object>> executorPropertyMap = new HashMap<>();

    /**
     * Display strings per function id. getActionData sets them as the task's actionDisplayNew and
     * also derives an "actionDisplay" text from them in area mode.
     */
    private Map<Long, Map<String, List<String>>> actionMapMap = new HashMap<>();
    protected IActionListModel mModel;
    /**
     * Tags of the rows whose dp id appears in mDps. It is collected in updateView and returned
     * live by getDpsMenu.
     */
    protected List<String> mMenuTag;
    /**
     * Defaults to 0. The values 2 and 3 make the common dialog build its dps as room dps, and the
     * value is passed to createEntityTask for multi-entity tasks.
     */
    protected int executorType;
    protected String entityId;
    protected String entityName;
    protected String iconUrl;
    protected long selectedAreaId;
    public boolean isMultiple;
    /**
     * Set as the area id on every task built for the entities in multipleBeans.
     */
    protected String multipleAreaId;
    /**
     * Comma-joined product ids of the chosen entities; beans with products a, b and c give
     * "a,b,c".
     */
    public String multipleProductId;
    /**
     * When it is all digits, getActionData uses it to look up the area name that it stores as
     * "roomName" on multi-entity tasks.
     */
    private String parentAreaId;


    /**
     * Reads all setup state from the activity Intent. This must run before any other method,
     * because the model, the event-bus registration and the lookup maps are all created here.
     */
    public ActListPresenter(Activity mContext, IFuncListView view) {
        super(mContext);
        this.mContext = mContext;
        this.mView = view;
        // A non-empty task JSON selects edit mode; otherwise the add-mode extras below are read
        // instead.
        String json = mContext.getIntent().getStringExtra("extra_task_data");
        if (!TextUtils.isEmpty(json)) {
            mSceneTask = JSONObject.parseObject(json,
                    SceneTask.class, Feature.DisableCircularReferenceDetect);
            // fastjson parses the task with circular-reference detection turned off, and the scene
            // id and temp id (default -1) come from the same Intent.
            mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
            mTempId = mContext.getIntent().getIntExtra("extra_task_temp_id", -1);
            isEdit = true;
            // Area tasks are recognised by this executor name. Their entity id must be a decimal
            // long, or parseLong throws NumberFormatException, and it becomes the only entry of
            // mAreaList.
            if (TextUtils.equals(mSceneTask.getActionExecutor(), "roomDpIssue") ) {
                isArea = true;
                mAreaList = new ArrayList<>();
                mAreaList.add(mSceneTask.getEntityId());
                areaId = Long.parseLong(mSceneTask.getEntityId());
            }
        } else {
            groupName = mContext.getIntent().getStringExtra(EXTRA_GROUP_NAME);
            mRoomName = mContext.getIntent().getStringExtra(EXTRA_ROOM_NAME);
            mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
            // These unchecked casts give null when the extras are absent; getActionData then needs
            // mAreaList non-null whenever isArea is true.
            mDps = (List<String>) mContext.getIntent().getSerializableExtra(EXTRA_HAS_SELECT_DPS);
            areaId = mContext.getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
            isArea = mContext.getIntent().getBooleanExtra(EXTRA_IS_GROUP, false);
            mAreaList = (List<String>) mContext.getIntent().getSerializableExtra("chooseAreaIds");
        }
        // These extras are read in both modes. getLongExtra and getIntExtra fall back to 0 when
        // the key is absent.
        mDevId = mContext.getIntent().getStringExtra("devId");
        mProductId = mContext.getIntent().getStringExtra("extra_product_id");
        parentAreaId = mContext.getIntent().getStringExtra("extra_area_id");
        executorType = mContext.getIntent().getIntExtra("extra_executor_type", 0);
        entityId = mContext.getIntent().getStringExtra("extra_entity_id");
        entityName = mContext.getIntent().getStringExtra("extra_entity_name");
        iconUrl = mContext.getIntent().getStringExtra("extra_icon_url");
        selectedAreaId = mContext.getIntent().getLongExtra("extra_area_id", 0);
        isMultiple = mContext.getIntent().getBooleanExtra("EXTRA_MULTIPLE_CHECK", false);
        // When EXTRA_MULTIPLE_CHECK is true, EXTRA_MULTIPLE must be present, or the loop below
        // throws on a null list.
        if (isMultiple) {
            multipleBeans = (List<EntityBean>) mContext.getIntent().getSerializableExtra("EXTRA_MULTIPLE");
            multipleAreaId = mContext.getIntent().getStringExtra("EXTRA_AREA_ID_STRING");
            StringBuilder builder = new StringBuilder();
            for (EntityBean entityBean : multipleBeans) {
                // A comma goes before every id except the first, so there is no leading or
                // trailing separator.
                if (builder.toString().isEmpty()) {
                    builder.append(entityBean.getProductId());
                } else {
                    builder.append(",");
                    builder.append(entityBean.getProductId());
                }
            }
            multipleProductId = builder.toString();
        }
        // The model gets this presenter's handler, so its results arrive through handleMessage on
        // the handler's thread.
        mModel = new ActionListModel(mContext, mHandler);
        // Paired with the unregister call in onDestroy; until that call runs, both onEvent methods
        // can fire.
        TuyaSdk.getEventBus().register(this);
        mMenuTag = new ArrayList<>();
        mSchemaExtMap = SceneUtil.getSchemaMap(TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId));
        // These flag maps are keyed by row tag. showFunctionDialog reads a missing entry as false,
        // while chooseAct passes the raw value, which may be null, into the Intent.
        mIsPercentMap = new HashMap<>();
        mIsPercent1Map = new HashMap<>();
        mIsSecondToHourMap = new HashMap<>();
        mIsSecondToHour1Map = new HashMap<>();
    }

    /**
     * Declared after the constructor but assigned inside it, so they are ready before any other
     * method runs.
     */
    private Map<String, SchemaExt> mSchemaExtMap;
    private Map<String, Boolean> mIsPercentMap;
    private Map<String, Boolean> mIsPercent1Map;
    private Map<String, Boolean> mIsSecondToHourMap;
    private Map<String, Boolean> mIsSecondToHour1Map;

    /**
     * Subclasses start loading the function list here; the rows appear once
     * MSG_GET_FUNCTION_LIST_SUCC reaches handleMessage.
     */
    public abstract void initList();

    /**
     * Called after a confirm in edit mode and after every SceneModifyFunctionEvent, so subclasses
     * usually read getActionData here.
     */
    public abstract void onTaskClick();

    /**
     * Rebuilds the rows from the model's action list and then reopens a dialog for every row that
     * has a subtitle. If the list is null or empty, the old rows are kept and pushed to the view
     * again. Rows whose dp id is in mDps go last: ids 1, 2, 3 on dps 1, 2, 1 with mDps ["2"] give
     * the order 1, 3, 2.
     */
    private void updateView() {
        List<ActionBeanWrapper> list = mModel.getActionList();
        if (list != null && !list.isEmpty()) {
            ArrayList<MenuBean> dpsMenuBeanList = new ArrayList<MenuBean>();
            ArrayList<MenuBean> mMenuBeanList = new ArrayList<MenuBean>();
            for (ActionBeanWrapper actionDp : list) {
                MenuBean menuBean = new MenuBean();
                menuBean.setTitle(actionDp.getName());
                menuBean.setUri("mock");
                // The tag is the wrapper id as a string. findMenuBean, chooseAct and
                // showFunctionDialog all depend on this, and the last two parse it back with
                // Integer.parseInt.
                menuBean.setTag(String.valueOf(actionDp.getId()));
                menuBean.setData(new IMenuBean());
                //初始化subtitle
                String content = spliceMenuBeanSubTitle(actionDp);
                if (actionDp instanceof FunctionListBeanWrapper) {
                    FunctionListBeanWrapper functionListBeanWrapper = (FunctionListBeanWrapper) actionDp;
                    if (functionListBeanWrapper.getExtraProperty() != null &&
                            !TextUtils.isEmpty(functionListBeanWrapper.getExtraProperty().getRgba())) {
                        content = RGB_COLON + functionListBeanWrapper.getExtraProperty().getRgba();
                    }
                }
                menuBean.setSubTitle(new SpannableString(content));
                //初始化完成
                //将当前项的tag记录下来
                if (mDps != null && mDps.contains(String.valueOf(actionDp.getDpId()))) {
                    // The tag is recorded for every matching wrapper, even one whose row is
                    // dropped below as a duplicate.
                    mMenuTag.add(String.valueOf(actionDp.getId()));
                    //判断当前项是否已经存在，如果存在就忽略
                    boolean isMenu = false;
                    // Within each group only the first wrapper with a given id keeps a row; later
                    // ones with the same id are skipped.
                    for (MenuBean menu : dpsMenuBeanList) {
                        if (menu.getTag().equals(String.valueOf(actionDp.getId()))) {
                            isMenu = true;
                            break;
                        }
                    }
                    //不存在就添加
                    if (!isMenu) {
                        dpsMenuBeanList.add(menuBean);
                    }

                } else {
                    boolean isMenu = false;
                    for (MenuBean menu : mMenuBeanList) {
                        if (menu.getTag().equals(String.valueOf(actionDp.getId()))) {
                            isMenu = true;
                            break;
                        }
                    }
                    if (!isMenu) {
                        mMenuBeanList.add(menuBean);
                    }
                }

            }
            // The contents are replaced in place instead of assigning a new list, so findMenuBean
            // and later updateList calls keep working on the same instance.
            menuBeanArrayList.clear();
            menuBeanArrayList.addAll(mMenuBeanList);
            menuBeanArrayList.addAll(dpsMenuBeanList);

        }
        mView.updateList(menuBeanArrayList);
        // Each row that already shows a value reopens its dialog at once, which is how edit mode
        // brings the user straight to the stored choice.
        for (MenuBean bean : menuBeanArrayList) {
            if (!TextUtils.isEmpty(bean.getSubTitle())) {
                showFunctionDialog(bean);
            }
        }
    }

    /**
     * The row subtitle is the wrapper's chosen range value. updateView and the common dialog's
     * confirm both use it, so the two stay in step.
     */
    private String spliceMenuBeanSubTitle(ActionBeanWrapper actionBeanWrapper) {
        return actionBeanWrapper.getChooseRangeValue();
    }

    /**
     * A linear search by tag that returns null when no row has this id; callers check for null
     * before editing the subtitle.
     */
    private MenuBean findMenuBean(long id) {
        for (MenuBean bean : menuBeanArrayList) {
            if (TextUtils.equals(bean.getTag(), String.valueOf(id))) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so a caller sees tags added by later updateView calls.
     */
    public List<String> getDpsMenu() {
        return mMenuTag;
    }


    /**
     * Handles only the two function-list codes; any other message goes to the base presenter, and
     * handled ones return true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_FUNCTION_LIST_FAIL: {
                Result result = (Result) msg.obj;
                mView.showToast(result.getError());
                break;
            }
            case MSG_GET_FUNCTION_LIST_SUCC: {
                updateView();
                break;
            }
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Builds a display bean for mDevId with the given status text as subtitle. If the device is
     * not in the SDK cache, the bean is returned empty. The status line is set only when the
     * device counts as offline, with separate checks for mesh and other devices.
     */
    protected SceneDeviceTaskBean getSceneDeviceTaskBean(String status) {
        SceneDeviceTaskBean bean = new SceneDeviceTaskBean();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            bean.setDevId(mDevId);
            bean.setTitle(deviceBean.getName());
            bean.setSubTitle(status);
            bean.setIconUrl(deviceBean.getIconUrl());
            if (deviceBean.isBleMesh()) {
                if (!MeshDeviceStatusUtil.isMeshDevWifiOnline(deviceBean)) {
                    bean.setStatus(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else {
                if (!deviceBean.getIsOnline()) {
                    bean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
                }
            }
        }
        return bean;
    }

    /**
     * Turns each executorPropertyMap entry (one per confirmed function) into tasks. Edit mode
     * rewrites mSceneTask, area add mode makes one dp task per area, and any other add mode makes
     * one entity task per chosen entity. The result is empty if nothing was confirmed.
     */
    protected List<SceneTask> getActionData() {
        List<SceneTask> list = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> entity : executorPropertyMap.entrySet()) {
            if (isEdit) {
                // Every entry writes into the one mSceneTask, so the list holds that same object
                // once per entry, carrying the values written last.
                SceneTask sceneTask = mSceneTask;
                // The stored map must be a HashMap at runtime, or this cast throws
                // ClassCastException.
                sceneTask.setExecutorProperty((HashMap<String, Object>) entity.getValue());
                if (extraPropertyMap.containsKey(entity.getKey())) {
                    if (isArea) {
                        Map<String, Object> extreMap;
                        extreMap = extraPropertyMap.get(entity.getKey());
                        if (extreMap != null) {
                            // The area name is looked up from the task's numeric entity id only
                            // when the extra map lacks it.
                            if (extreMap.get("areaName") == null) {
                                extreMap.put("areaName", SceneUtil.getAreaBean(Long.parseLong(sceneTask.getEntityId())).getName());
                            }
                            sceneTask.setExtraProperty(extreMap);
                        }
                        Map<String, List<String>> mapList = actionMapMap.get(entity.getKey());
                        if (mapList != null) {
                            for (Map.Entry<String, List<String>> map : mapList.entrySet()) {
                                List<String> strings = map.getValue();
                                if (strings != null && strings.size() > 1) {
                                    // Each display list with at least two strings gives
                                    // "first:second", so ["Switch","On"] yields "Switch:On"; when
                                    // several qualify, the last one iterated wins.
                                    extreMap.put("actionDisplay", strings.get(0) + ":" + strings.get(1));
                                }
                            }
                        }
                    } else {
                        sceneTask.setExtraProperty(extraPropertyMap.get(entity.getKey()));
                    }
                }
                if (actionMapMap.containsKey(entity.getKey())) {
                    sceneTask.setActionDisplayNew(actionMapMap.get(entity.getKey()));
                }
                list.add(sceneTask);
            } else {
                // One task is made per area id, and each gets its own copies of the dps and extra
                // maps, so changing one task's maps leaves the others unchanged.
                if (isArea) {
                    for (int i = 0; i < mAreaList.size(); i++) {
                        String areaId = mAreaList.get(i) + "";
                        HashMap<String, Object> dps = (HashMap<String, Object>) entity.getValue();
                        HashMap<String, Object> executorProperty = new HashMap();
                        for (Map.Entry<String, Object> map : dps.entrySet()) {
                            executorProperty.put(map.getKey(), map.getValue());
                        }
                        // The dp task is made against mDevId; the area is attached afterwards
                        // through the entity id and the "roomDpIssue" executor.
                        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(mDevId, executorProperty);
                        sceneTask.setEntityId(areaId);
                        AreaBean areaBean = SceneUtil.getAreaBean(Long.parseLong(areaId));
                        if (areaBean != null) {
                            sceneTask.setEntityName(areaBean.getName());
                        }
                        // This is the same executor name the constructor checks, so reopening this
                        // task later restores area mode.
                        sceneTask.setActionExecutor("roomDpIssue");
                        Map<String, Object> map = extraPropertyMap.get(entity.getKey());
                        Map<String, Object> extreMap = new HashMap<>();
                        if (map != null && (!map.isEmpty())) {
                            for (Map.Entry<String, Object> extraProperty : map.entrySet()) {
                                extreMap.put(extraProperty.getKey(), extraProperty.getValue());
                            }
                        }
                        if (areaBean != null) {
                            // The area name is added after the copied extras, so it overrides any
                            // "areaName" already in them.
                            extreMap.put("areaName", areaBean.getName());
                        }
                        sceneTask.setExtraProperty(extreMap);
                        Map<String, List<String>> mapList = actionMapMap.get(entity.getKey());
                        if (mapList != null) {
                            for (Map.Entry<String, List<String>> map1 : mapList.entrySet()) {
                                List<String> strings = map1.getValue();
                                if (strings != null && strings.size() > 1) {
                                    extreMap.put("actionDisplay", strings.get(0) + ":" + strings.get(1));
                                }
                            }
                        }
                        list.add(sceneTask);
                    }
                }else {
                    // Each entity gets its own task built from its own id, name, icon and product
                    // id. The log line below prints the presenter's fields, not the entity's.
                    for (EntityBean bean : multipleBeans) {
                        HashMap<String, Object> dps = (HashMap<String, Object>) entity.getValue();
                        HashMap<String, Object> executorProperty = new HashMap();
                        for (Map.Entry<String, Object> map : dps.entrySet()) {
                            executorProperty.put(map.getKey(), map.getValue());
                        }
                        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createEntityTask(executorType, bean.getEntityId(), bean.getEntityName(), bean.getIconUrl(), executorProperty);
                        sceneTask.setProductId(bean.getProductId());
                        sceneTask.setAreaId(multipleAreaId);
                        L.i(TAG, String.format(
                                "sceneTask--executorType:%s  entityId:%s  entityName:%s  iconUrl:%s",
                                executorType, entityId, entityName, iconUrl));
                        if (extraPropertyMap.containsKey(entity.getKey())) {
                            Map<String, Object> map = extraPropertyMap.get(entity.getKey());
                            Map<String, Object> extreMap = new HashMap<>();
                            extreMap.putAll(map);
                            // The room name is looked up only when parentAreaId is a non-empty run
                            // of digits. A digit string too long for a long still throws
                            // NumberFormatException from parseLong.
                            if (parentAreaId != null && !parentAreaId.isEmpty()) {
                                if (isNumeric(parentAreaId)) {
                                    SimpleAreaBean areaBean = TuyaLightingKitSDK.getInstance().newAreaInstance(ProjectManager.getInstance().getCurrentProjectId(), Long.parseLong(parentAreaId)).getCurrentAreaCache();
                                    if (areaBean != null) {
                                        extreMap.put("roomName", areaBean.getName());
                                    }
                                }

                            }
                            sceneTask.setExtraProperty(extreMap);
                        }
                        // The display map is copied so that entity tasks do not share one map
                        // instance.
                        if (actionMapMap.containsKey(entity.getKey())) {
                            Map<String, List<String>> map = actionMapMap.get(entity.getKey());
                            Map<String, List<String>> extraMap = new HashMap<>();
                            extraMap.putAll(map);
                            sceneTask.setActionDisplayNew(extraMap);
                        }
                        list.add(sceneTask);
                    }
                }
            }
        }
        return list;
    }

    /**
     * matches() needs the whole string to be digits: "123" passes, while "-1" and "1.5" fail. The
     * pattern also accepts "", which is why the caller checks for an empty string first.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }


    /**
     * Plain holder for an executor map together with display data. Each map starts as an empty
     * HashMap, and the setters keep the given reference without copying it.
     */
    public static class SceneTaskTemp {
        private Map<String, Object> map = new HashMap<>();
        private String subTitleForTaskList;
        private String roomName;
        private Map<String, List<String>> subTitleMap = new HashMap<>();
        private Map<String, Object> extraProperty = new HashMap<>();

        public Map<String, Object> getMap() {
            return map;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }

        public String getSubTitleForTaskList() {
            return subTitleForTaskList;
        }

        public void setSubTitleForTaskList(String subTitleForTaskList) {
            this.subTitleForTaskList = subTitleForTaskList;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public Map<String, List<String>> getSubTitleMap() {
            return subTitleMap;
        }

        public void setSubTitleMap(Map<String, List<String>> subTitleMap) {
            this.subTitleMap = subTitleMap;
        }

        public Map<String, Object> getExtraProperty() {
            return extraProperty;
        }

        public void setExtraProperty(Map<String, Object> extraProperty) {
            this.extraProperty = extraProperty;
        }
    }

    /**
     * Opens a full screen for a row instead of the inline dialog. The tag must parse as an int,
     * and nothing happens if the model has no wrappers for it. Function type 0 opens
     * OperateListActivity with the first wrapper, type 1 opens LightActivity with all of them, and
     * any other type does nothing.
     */
    public void chooseAct(Activity activity, MenuBean menuBean) {
        List<ActionBeanWrapper> wrapperList = mModel.getActionBeanWrapper(Integer.parseInt(menuBean.getTag()));
        if (wrapperList.isEmpty()) {
            return;
        }
        ActionBeanWrapper wrapper = wrapperList.get(0);
        if (wrapper instanceof FunctionListBeanWrapper) {
            FunctionListBeanWrapper functionListBeanWrapper = (FunctionListBeanWrapper) wrapper;
            if (functionListBeanWrapper.getFunctionType() == 0) {
                Intent intent = new Intent(activity, OperateListActivity.class);
                intent.putExtra("extra_operate_data", wrapper);
                intent.putExtra("extra_operate_percent", mIsPercentMap.get(menuBean.getTag()));
                intent.putExtra("extra_operate_percent_1", mIsPercent1Map.get(menuBean.getTag()));
                intent.putExtra("extra_operate_second_to_hour", mIsSecondToHourMap.get(menuBean.getTag()));
                intent.putExtra("extra_scene_id", mSceneId);
                ActivityUtils.startActivity(activity, intent, 0, false);
            } else if (functionListBeanWrapper.getFunctionType() == 1) {
                Intent intent = new Intent(activity, LightActivity.class);
                // The whole wrapper list goes as one extra, so the runtime list must be
                // Serializable.
                intent.putExtra("extra_operate_data", (Serializable) wrapperList);
                if (isArea) {
                    // Area mode identifies the target by areaId, and any other mode by device id.
                    intent.putExtra("extra_task_goup_id", areaId);
                } else {
                    intent.putExtra("devId", mDevId);
                }
                intent.putExtra("extra_scene_id", mSceneId);
                ActivityUtils.startActivity(activity, intent, 0, false);
            }
        }
    }

    /**
     * Opens the in-place bottom dialog for a row. Type 0 uses the common dialog with flags looked
     * up by tag, and type 1 gathers every FunctionListBeanWrapper for the light dialog.
     */
    public void showFunctionDialog(MenuBean menuBean) {
        List<ActionBeanWrapper> wrapperList = mModel.getActionBeanWrapper(Integer.parseInt(menuBean.getTag()));
        if (wrapperList.isEmpty()) {
            return;
        }
        ActionBeanWrapper wrapper = wrapperList.get(0);
        if (wrapper instanceof FunctionListBeanWrapper) {
            FunctionListBeanWrapper functionListBeanWrapper = (FunctionListBeanWrapper) wrapper;
            if (functionListBeanWrapper.getFunctionType() == 0) {
                // A missing flag counts as false, so a tag the maps never saw gets a plain seek
                // bar or single choice.
                boolean isPercent = mIsPercentMap.get(menuBean.getTag()) == null ? false : mIsPercentMap.get(menuBean.getTag());
                boolean isPercent1 = mIsPercent1Map.get(menuBean.getTag()) == null ? false : mIsPercent1Map.get(menuBean.getTag());
                boolean isSecondToHour = mIsSecondToHourMap.get(menuBean.getTag()) == null ? false : mIsSecondToHourMap.get(menuBean.getTag());
                boolean isSecondToHour1 = mIsSecondToHour1Map.get(menuBean.getTag()) == null ? false : mIsSecondToHour1Map.get(menuBean.getTag());
                handleCommonFunction(functionListBeanWrapper, isPercent, isPercent1, isSecondToHour, isSecondToHour1);
            } else if (functionListBeanWrapper.getFunctionType() == 1) {
                List<FunctionListBeanWrapper> list = new ArrayList<>();
                for (ActionBeanWrapper wrap : wrapperList) {
                    if (wrap instanceof FunctionListBeanWrapper) {
                        list.add((FunctionListBeanWrapper) wrap);
                    }
                }
                handleLightFunction(list);
            }

        }
    }

    /**
     * Builds a one-page bottom dialog for a single function. For "value" types the order of checks
     * is countdown, then hour-minute countdown, then seek bar, and on the seek bar isPercent wins
     * over isPercent1. Any other type becomes a single choice. The starting value is chooseKey
     * parsed through its string form, so 30 gives 30, "30.5" throws NumberFormatException, and
     * null falls back to the schema minimum.
     */
    private void handleCommonFunction(FunctionListBeanWrapper menuBean, boolean isPercent, boolean isPercent1, boolean isSecondToHour, boolean isSecondToHour1) {
        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setTitle(menuBean.getName());
        contentViewPagerBean.setShowFooter(true);
        AbsContentTypeViewBean absContentTypeViewBean;
        if (menuBean.getType() != null && menuBean.getType().equals("value")) {
            //时间功能类型
            if (isSecondToHour) {
                // Seconds-based values use a countdown picker bounded by the schema minimum and
                // maximum, with counting switched off.
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN);
                absContentTypeViewBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSchemaBean = menuBean.getValueSceheamData();
                ((ContentTypeCountDownBean) absContentTypeViewBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) absContentTypeViewBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) absContentTypeViewBean).setTime(menuBean.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt(menuBean.getChooseKey() + ""));
                ((ContentTypeCountDownBean) absContentTypeViewBean).setNeedStartCounting(false);
            } else if (isSecondToHour1) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN_HM);
                absContentTypeViewBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSchemaBean = menuBean.getValueSceheamData();
                ((ContentTypeCountDownBean) absContentTypeViewBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) absContentTypeViewBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) absContentTypeViewBean).setTime(menuBean.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt(menuBean.getChooseKey() + ""));
                ((ContentTypeCountDownBean) absContentTypeViewBean).setNeedStartCounting(false);
            } else {
                //有范围值功能类型
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
                // The seek bar takes min, max, step and scale from the schema. Only seek-bar type
                // 0 also shows the schema unit.
                absContentTypeViewBean = new ContentTypeSeekBarBean();
                ValueSchemaBean valueSchemaBean = menuBean.getValueSceheamData();
                ((ContentTypeSeekBarBean) absContentTypeViewBean).setMax(valueSchemaBean.getMax());
                ((ContentTypeSeekBarBean) absContentTypeViewBean).setMin(valueSchemaBean.getMin());
                ((ContentTypeSeekBarBean) absContentTypeViewBean).setStep(valueSchemaBean.getStep());
                ((ContentTypeSeekBarBean) absContentTypeViewBean).setScale(valueSchemaBean.getScale());
                ((ContentTypeSeekBarBean) absContentTypeViewBean).setCurrent(menuBean.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt(menuBean.getChooseKey() + ""));

                if (isPercent) {
                    ((ContentTypeSeekBarBean) absContentTypeViewBean).setType(2);
                } else if (isPercent1) {
                    ((ContentTypeSeekBarBean) absContentTypeViewBean).setType(3);
                } else {
                    ((ContentTypeSeekBarBean) absContentTypeViewBean).setType(0);
                    ((ContentTypeSeekBarBean) absContentTypeViewBean).setUnit(valueSchemaBean.getUnit());
                }
            }

        } else {
            //单选的功能类型
            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
            // The option titles come from enumSchema. The selected index stays -1 when no key
            // equals the current choice.
            absContentTypeViewBean = new ContentTypeSingleChooseBean();
            titleList = enumSchema(menuBean);
            int choose = -1;
            String[] titles = new String[titleList.size()];
            for (int i = 0; i < titleList.size(); i++) {
                OperateBean bean = titleList.get(i);
                titles[i] = bean.getTitle();
                if (bean.isChoose()) choose = i;
            }
            ((ContentTypeSingleChooseBean) absContentTypeViewBean).setChooseItem(choose);
            ((ContentTypeSingleChooseBean) absContentTypeViewBean).setItems(titles);
        }

        contentViewPagerBean.setContentTypeViewBean(absContentTypeViewBean);
        List<ContentViewPagerBean> contentViewPagerBeanList = new ArrayList<>();
        contentViewPagerBeanList.add(contentViewPagerBean);

        // Confirm stores the choice, refreshes the row and records the three maps. In edit mode,
        // cancel and dismiss both leave the page.
        FamilyDialogUtils.showBottomTabDialog(mContext, contentViewPagerBeanList, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                try {
                    // single-choice dialogs return the selected index, value dialogs return the value itself
                    if (menuBean.getType() == null || !menuBean.getType().equals("value")) {
                        // A single-choice dialog returns an index, which titleList maps back to
                        // the real key; the row {"Low","High"} with index 1 stores High's key.
                        int index = (int) o;
                        o = titleList.get(index).key;
                    }
                    menuBean.setChooseKey(o);
                    // The menu item is found by its tag, which holds the function id.
                    MenuBean chosenItem = findMenuBean(menuBean.getId());
                    if (chosenItem != null) {
                        chosenItem.setSubTitle(new SpannableString(spliceMenuBeanSubTitle(menuBean)));
                    }
                    // The row subtitle is refreshed from the new chooseKey before the data maps
                    // are built.
                    mView.updateList(menuBeanArrayList);
                    //整理数据
                    HashMap<String, Object> extraProperty = new HashMap<>();
                    Map<String, Object> dps = new HashMap<>();
                    Map<String, List<String>> actionDisplayNew = new HashMap<>();
                    // The generated map, not the local extraProperty passed in, is what gets
                    // stored for this function.
                    Map<String, Object> generatedExtraProperty = OperatorGenerateDataManager.generateDeviceInputTypeExtraProperty(menuBean, isPercent, isPercent1, isSecondToHour, isSecondToHour1, extraProperty);
                    // Room dps are built for area mode and for executor types 2 and 3.
                    boolean isRoom = false;
                    if (isArea) {
                        isRoom = true;
                    } else if (executorType == 2
                            || executorType == 3) {
                        isRoom = true;
                    }
                    dps = OperatorGenerateDataManager.deviceMap(menuBean, o, isRoom);
                    actionDisplayNew = OperatorGenerateDataManager.deviceActionMap(mContext, menuBean, isPercent, isPercent1
                            , isSecondToHour, isSecondToHour1, isArea);
                    // All three maps use the function id, which is also the row tag, so a second
                    // confirm on the same row replaces the first.
                    extraPropertyMap.put(menuBean.getId(), generatedExtraProperty);
                    executorPropertyMap.put(menuBean.getId(), dps);
                    actionMapMap.put(menuBean.getId(), actionDisplayNew);
                    if (isEdit) {
                        onTaskClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                // In edit mode, leaving the dialog without confirming closes the page, because
                // there is no list for the user to return to.
                if (isEdit) {
                    backActivity();
                }
                return true;
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isEdit) {
                    backActivity();
                }
            }
        });
    }

    /**
     * Pairs rangeValues[i] with rangeKeys[i] as option title and key. rangeKeys must be at least
     * as long as rangeValues, or get(i) throws IndexOutOfBoundsException. Keys are compared as
     * strings, so key 1 matches chooseKey "1", and a null chooseKey compares as "null".
     */
    private List<OperateBean> enumSchema(FunctionListBeanWrapper menuBean) {
        List<String> rangeValue = menuBean.getRangeValues();
        List<Object> rangeKeys = menuBean.getRangeKeys();
        List<OperateBean> enumValues = new ArrayList<>();
        for (int i = 0, size = rangeValue.size(); i < size; i++) {
            OperateBean bean = new OperateBean();
            bean.setTitle(rangeValue.get(i));
            Object key = rangeKeys.get(i);
            bean.setKey(key);

            if (String.valueOf(menuBean.getChooseKey()).equals(String.valueOf(key))) {
                bean.setChoose(true);
            } else {
                bean.setChoose(false);
            }
            enumValues.add(bean);
        }
        return enumValues;
    }

    /**
     * Merges all editable wrappers of a light function into one dialog. Slot 0 of colorHsv and the
     * bound arrays holds colour or brightness, and slot 1 holds saturation-like values or
     * temperature. List order matters, because a later wrapper overwrites the slots and content
     * type an earlier one set.
     */
    private void handleLightFunction(List<FunctionListBeanWrapper> wrapperList) {
        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setTitle(wrapperList.get(0).getName());
        float[] colorHsv = new float[3];
        int[] valueMax = new int[2];
        int[] valueMin = new int[2];
        contentViewPagerBean.setShowFooter(true);
        // brightness bounds, updated by a "bright" dp and reused by a later "color1" dp
        int defaultMaxBright = 255;
        // With no "bright" wrapper before a "color1" one, that colour uses the fixed 255 and 27
        // bounds set here.
        int defaultMinBright = 27;
        for (FunctionListBeanWrapper wrapper : wrapperList) {
            // Non-editable wrappers add nothing to the dialog, but the confirm callback still
            // writes their default values.
            if (!wrapper.getEditable()) continue;
            Object chooseKey = wrapper.getChooseKey(); //初始值
            String valueType = wrapper.getValueType();
            // valueType must be non-null, or equals() throws NullPointerException.
            if (valueType.equals("color2")) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_NEW);
                if (chooseKey == null) {
                    // With no stored value, a fixed default string is parsed so the picker has a
                    // starting colour.
                    colorHsv = ColorTemperatureUtils.stringToHSV("000003e803e8");
                } else {
                    colorHsv = ColorTemperatureUtils.stringToHSV((String) chooseKey);
                }
                valueMax[0] = 1000;
                valueMax[1] = 1000;
                valueMin[0] = 0;
                valueMin[1] = 0;
            } else if (valueType.equals("color1")) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_OLD);
                if (chooseKey == null) {
                    colorHsv = ColorTemperatureUtils.rgbHSVToHSV("ff00000000ffff");
                } else {
                    colorHsv = ColorTemperatureUtils.rgbHSVToHSV((String) chooseKey);
                }
                valueMax[0] = 255;
                // The second bound comes from the brightness range current at this point in the
                // loop.
                valueMax[1] = defaultMaxBright;
                valueMin[0] = 0;
                valueMin[1] = defaultMinBright;
            } else{
                // A wrapper without schema data keeps 0 for both bounds, so a "bright" wrapper
                // then keeps the previous maximum.
                int maxValue = 0;
                int minValue = 0;
                if (wrapper.getValueSceheamData() != null) {
                    ValueSchemaBean schemaBean = wrapper.getValueSceheamData();
                    maxValue = schemaBean.getMax();
                    minValue = schemaBean.getMin();
                }
                if (valueType.equals("bright")) {
                    if (maxValue != 0) {
                        defaultMaxBright = maxValue;
                    }
                    defaultMinBright = PercentUtils.percentToValue(1, minValue, maxValue);
                    // Brightness sets the content type only when none is set yet, so a colour type
                    // set earlier is kept.
                    if (contentViewPagerBean.getContentType() == null) {
                        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
                    }
                    if (chooseKey == null) {
                        colorHsv[0] = defaultMaxBright;
                    } else {
                        // A stored value is parsed through its string form, so 500 and "500" both
                        // give 500.0.
                        colorHsv[0] = Float.valueOf(chooseKey + "");
                    }
                    valueMax[0] = defaultMaxBright;
                    valueMin[0] = defaultMinBright;
                } else if (valueType.equals("light_temp")) {
                    // Temperature always sets its own content type, replacing any set by earlier
                    // wrappers.
                    contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_BAT);
                    if (chooseKey == null) {
                        colorHsv[1] = minValue;
                    } else {
                        colorHsv[1] = Float.valueOf(chooseKey + "");
                    }
                    valueMax[1] = maxValue;
                    valueMin[1] = minValue;
                }
            }

        }

        ContentTypeLightBean lightBean = new ContentTypeLightBean();
        lightBean.setColorCurrent(colorHsv);
        lightBean.setColorMax(valueMax);
        lightBean.setColorMin(valueMin);

        contentViewPagerBean.setContentTypeViewBean(lightBean);
        // Falls back to the white-brightness layout when no editable wrapper set a type.
        if (contentViewPagerBean.getContentType() == null) {
            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
        }
        List<ContentViewPagerBean> contentViewPagerBeanList = new ArrayList<>();
        contentViewPagerBeanList.add(contentViewPagerBean);
        FamilyDialogUtils.showBottomTabDialog(mContext, contentViewPagerBeanList, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                // The light dialog returns a ContentTypeLightBackBean; any other result type
                // throws ClassCastException here.
                ContentTypeLightBackBean backBean = (ContentTypeLightBackBean) o;
                // The subtitle shows "RGB:" plus the ARGB hex of the picked point. The first
                // row is found by the first wrapper's id, the same as in handleCommonFunction.
                MenuBean lightItem = findMenuBean(wrapperList.get(0).getId());
                if (lightItem != null) {
                    lightItem.setSubTitle(new SpannableString(RGB_COLON + ColorTemperatureUtils.hsvToHexArgb(backBean.getPointHSV())));
                }
                mView.updateList(menuBeanArrayList);
                Map<String, Object> executorProperty = new HashMap<>();
                Map<String, Object> extraProperty = new HashMap<>();
                // The same ARGB hex goes into the executor map under RGBA and onto every wrapper's
                // extra property.
                executorProperty.put(RGBA, ColorTemperatureUtils.hsvToHexArgb(backBean.getPointHSV()));
                for (FunctionListBeanWrapper wrap : wrapperList) {
                    ExtraPropertyBean extraPropertyBean = new ExtraPropertyBean();
                    extraPropertyBean.setRgba(ColorTemperatureUtils.hsvToHexArgb(backBean.getPointHSV()));
                    // Values are keyed by dp code in area mode and by dp id otherwise. For
                    // functionCode in the executor map, the last colour or brightness wrapper in
                    // the list wins, and light_temp sets none.
                    if (wrap.getValueType().equals("color1")) {
                        if (isArea) {
                            extraProperty.put(wrap.getDpCode() + "", ColorTemperatureUtils.hsvToRGBHSV(backBean.getPointHSV(), backBean.getValueHSV()));
                        } else {
                            extraProperty.put(wrap.getDpId() + "", ColorTemperatureUtils.hsvToRGBHSV(backBean.getPointHSV(), backBean.getValueHSV()));
                        }
                        executorProperty.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (wrap.getValueType().equals("color2")) {
                        if (isArea) {
                            extraProperty.put(wrap.getDpCode() + "", ColorTemperatureUtils.hsvToString(backBean.getValueHSV()));
                        } else {
                            extraProperty.put(wrap.getDpId() + "", ColorTemperatureUtils.hsvToString(backBean.getValueHSV()));
                        }
                        executorProperty.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (wrap.getValueType().equals("bright")) {
                        if (isArea) {
                            extraProperty.put(wrap.getDpCode() + "", backBean.getBrightness());
                        } else {
                            extraProperty.put(wrap.getDpId() + "", backBean.getBrightness());
                        }
                        executorProperty.put("functionCode", "white_light");
                        extraPropertyBean.setFunctionCode("white_light");
                    } else if (wrap.getValueType().equals("light_temp")) {
                        if (isArea) {
                            extraProperty.put(wrap.getDpCode() + "", backBean.getTemp());
                        } else {
                            extraProperty.put(wrap.getDpId() + "", backBean.getTemp());
                        }
                    } else if (!wrap.getEditable()) {
                        // A wrapper with an unknown value type is written only when it is
                        // non-editable, using its default value.
                        if (isArea) {
                            extraProperty.put(wrap.getDpCode() + "", wrap.getDefaultValue());
                        } else {
                            extraProperty.put(wrap.getDpId() + "", wrap.getDefaultValue());
                        }
                    }
                    // Each wrapper gets a fresh extra property carrying the rgba, which the next
                    // updateView shows as "RGB:" plus that hex.
                    wrap.setExtraProperty(extraPropertyBean);
                    // chooseKey is read back from the same key used above, so a wrapper with no
                    // written value gets null.
                    if (isArea) {
                        wrap.setChooseKey(extraProperty.get(wrap.getDpCode() + ""));
                    } else {
                        wrap.setChooseKey(extraProperty.get(wrap.getDpId() + ""));
                    }

                }
                // Both maps are stored under the first wrapper's id, which is that row's tag, so
                // getActionData emits one task for the whole light function.
                extraPropertyMap.put(wrapperList.get(0).getId(), executorProperty);
                executorPropertyMap.put(wrapperList.get(0).getId(), extraProperty);

                if (isEdit) {
                    onTaskClick();
                }

                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                if (isEdit) {
                    backActivity();
                }
                return true;
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isEdit) {
                    backActivity();
                }
            }
        });
    }


    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Sends the scene close event first and then asks the view to finish this page.
     */
    public void backActivity() {
        SceneEventSender.closeBeforeActivity();
        mView.finishActivity();

    }

    /**
     * Any ScenePageCloseModel event finishes the host activity.
     */
    @Override
    public void onEvent(ScenePageCloseModel sceneSaveModel) {
        mContext.finish();
    }


    /**
     * Rebuilds the rows only when the model reports that the wrapper changed, which also reopens
     * dialogs for rows with values; onTaskClick runs in either case.
     */
    @Override
    public void onEvent(SceneModifyFunctionEventModel eventModel) {
        if (mModel.updateActionWrapper(eventModel.getBean())) {
            updateView();
        }
        onTaskClick();
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in the constructor, so no event reaches this presenter after
        // destruction.
        TuyaSdk.getEventBus().unregister(this);
    }
}
