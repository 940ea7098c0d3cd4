/*
 * Stand-in for the system's screen-off gesture callback interface (a system binder interface that
 * the device's framework provides). Only the members this app calls.
 */
package android.os;

public interface IOppoGestureCallBack extends IInterface {

    void onDealGesture(int nGesture) throws RemoteException;

    /** A callback that lives in the same process as the service that calls it. */
    abstract class Stub extends Binder implements IOppoGestureCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
