// Stand-in for the SDK's group plugin: the groups the SDK was given, kept in memory by id.
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GroupPluginStandIn implements ITuyaGroupPlugin {
    private static final ITuyaGroupCache CACHE = new ITuyaGroupCache() {
        private final Map<Long, GroupBean> groups = new ConcurrentHashMap<>();

        @Override
        public void addGroup(GroupBean groupBean) {
            groups.put(groupBean.getId(), groupBean);
        }

        @Override
        public GroupBean getGroupBean(long groupId) {
            return groups.get(groupId);
        }
    };

    @Override
    public ITuyaGroupCache getGroupCacheInstance() {
        return CACHE;
    }

    @Override
    public com.tuya.smart.home.sdk.api.ITuyaGroupModel newGroupModelInstance() {
        return new GroupModelStandIn();
    }
}
