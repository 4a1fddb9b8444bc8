// Stand-in for the stencil's tip request: which request (id), from which pairing type, with what text.
package com.tuyasmart.stencil.event.type;

public class MessageTipRequestEventModel {
    private final int id;
    private final int from;
    private final String message;

    public MessageTipRequestEventModel(int id, int from, String message) {
        this.id = id;
        this.from = from;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public String getMessage() {
        return message;
    }
}
