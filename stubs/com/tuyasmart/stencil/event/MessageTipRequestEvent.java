// Stand-in for the stencil's event of a pairing step asking the page to show a tip (confirm or not).
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.MessageTipRequestEventModel;

public interface MessageTipRequestEvent {
    void onEventMainThread(MessageTipRequestEventModel event);
}
