// Stand-in for the stencil's "open this group's panel" event.
package com.tuyasmart.stencil.event.type;

public class GroupJumpEventModel {
    private final Long groupId;

    public GroupJumpEventModel(Long groupId) {
        this.groupId = groupId;
    }

    public Long getGroupId() {
        return groupId;
    }
}
