// Stand-in for the stencil's "a group was renamed" event subscriber.
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.GroupNameEditEventModel;

public interface GroupNameEditEvent {
    void onEvent(GroupNameEditEventModel model);
}
