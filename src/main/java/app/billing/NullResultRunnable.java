/*
 * Tells the price callback, if there is one, that prices could not be loaded by passing null.
 */
package app.billing;

class NullResultRunnable implements Runnable {
    final QuerySkusRunnable owner;
    NullResultRunnable(QuerySkusRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onPricesLoaded(null);
        }
    }
}
