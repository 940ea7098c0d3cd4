/*
 * Stand-in for the system's screen-off gesture service itself (on a device the touch panel driver
 * and the framework's "OPPOExService" do this). It keeps the registered callbacks and the state of
 * each gesture, and reportGesture hands a drawn gesture to the callbacks, as the panel would.
 * The host registers it under "OPPOExService" in the ServiceManager.
 */
package android.os;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OppoExService extends IOppoExService.Stub {
    private final List<IOppoGestureCallBack> mCallbacks = new ArrayList<IOppoGestureCallBack>();
    private final Map<Integer, Boolean> mStates = new HashMap<Integer, Boolean>();

    @Override
    public synchronized void registerScreenoffGesture(IOppoGestureCallBack callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public synchronized void unregisterScreenoffGesture(IOppoGestureCallBack callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public synchronized void setGestureState(int gesture, boolean enabled) {
        mStates.put(gesture, enabled);
    }

    /** The state last set for the gesture; a gesture never set is off. */
    public synchronized boolean getGestureState(int gesture) {
        Boolean state = mStates.get(gesture);
        return state != null && state;
    }

    /**
     * Reports a drawn gesture to every registered callback, only while that gesture is on.
     * Returns whether it was reported.
     */
    public boolean reportGesture(int gesture) throws RemoteException {
        List<IOppoGestureCallBack> callbacks;
        synchronized (this) {
            if (!getGestureState(gesture)) {
                return false;
            }
            callbacks = new ArrayList<IOppoGestureCallBack>(mCallbacks);
        }
        for (IOppoGestureCallBack callback : callbacks) {
            callback.onDealGesture(gesture);
        }
        return true;
    }
}
