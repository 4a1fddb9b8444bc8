// Stand-in for the stencil's answer to a tip request: the request's id and source, and whether the person confirmed.
package com.tuyasmart.stencil.event.type;

public class MessageTipResponseEventModel {
    private final int id;
    private final int from;
    private final boolean confirm;

    public MessageTipResponseEventModel(int id, int from, boolean confirm) {
        this.id = id;
        this.from = from;
        this.confirm = confirm;
    }

    public int getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public boolean isConfirm() {
        return confirm;
    }
}
