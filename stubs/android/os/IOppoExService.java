/*
 * Stand-in for the system's screen-off gesture service interface ("OPPOExService", a system
 * binder service that the device's framework provides). Only the members this app calls.
 */
package android.os;

public interface IOppoExService extends IInterface {
    String DESCRIPTOR = "android.os.IOppoExService";

    void registerScreenoffGesture(IOppoGestureCallBack callback) throws RemoteException;

    void unregisterScreenoffGesture(IOppoGestureCallBack callback) throws RemoteException;

    void setGestureState(int gesture, boolean enabled) throws RemoteException;

    /** A service in this process; asInterface hands back the local object. */
    abstract class Stub extends Binder implements IOppoExService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOppoExService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (IOppoExService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
