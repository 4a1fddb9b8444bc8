package com.tuya.smart.panelcaller.check;

public abstract class BaseClickDeal<T> {

    public static final int DEAL_WAITING_FOR = 0;
    public static final int DEAL_OVER_OPEN_PANEL = 1;
    public static final int DEAL_WAITING_NEXT = 2;
    public static final int DEAL_FLOW_OVER = 3;
    public static final int DEAL_OPEN_ERROR = 4;

    /**
     * next Interceptor
     */
    private BaseClickDeal nextIClickDeal;

    /**
     * get Next interceptor
     */
    public BaseClickDeal getNextDeal() {
        return nextIClickDeal;
    }

    /**
     * set Next interceptor
     */
    public BaseClickDeal setNextDeal(BaseClickDeal nextIClickDeal) {
        // This returns the argument, not this, so chained calls build a linear list in the order
        // written.
        this.nextIClickDeal = nextIClickDeal;
        return nextIClickDeal;
    }

    /**
     * When you click on the item or panel event, the calculation will proceed into the queue
     */
    public int deal(T source) {
        // Only DEAL_WAITING_NEXT moves on to the next deal. Any other result stops the chain and
        // is returned as is. At the end of the chain, WAITING_NEXT becomes DEAL_FLOW_OVER.
        int result = onDeal(source);
        if (result == DEAL_WAITING_NEXT) {
            if (getNextDeal() != null) {
                return getNextDeal().deal(source);
            } else {
                return DEAL_FLOW_OVER;
            }
        }
        return result;
    }

    /**
     * cancel event
     */
    public void cancel() {
        onCancel();
        if (getNextDeal() != null) {
            getNextDeal().cancel();
        }
    }

    abstract void onCancel();

    abstract int onDeal(T source);
}
