/*
 * A Parcelable result callback that can cross process boundaries through Binder. The app builds it
 * with a Handler and passes it in an Intent extra. writeToParcel sends a binder stub, and the
 * receiving side rebuilds a proxy with the Parcel constructor. Calling send on that copy goes
 * through the binder to MyResultReceiver in the original process. That stub, like a local send,
 * either posts to the Handler or calls onReceiveResult directly, which subclasses override.
 */
package com.lorriza.nose.upgrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lorriza.nose.IResultClient;

public class ResultClient implements Parcelable {

    /**
     * Null on a local instance until it is first parceled. On an unparceled copy it is the proxy
     * that send calls.
     */
    IResultClient mReceiver;
    protected int[] mResultCodeList;
    private int mReceiverId;
    final Handler mHandler;
    /**
     * True for instances built in the app, false for copies created from a Parcel.
     */
    final boolean mLocal;

    /**
     * Receives calls that arrive through Binder and delivers them on the handler's thread when a
     * handler was given.
     */
    class MyResultReceiver extends IResultClient.Stub {
        @Override
        public void send(int resultCode, Bundle data) {
            if (mHandler != null) {
                mHandler.post(new MyRunnable(resultCode, data));
            } else {
                onReceiveResult(resultCode, data);
            }
        }
    }

    public ResultClient(Handler handler,int[] resultCodeArray) {
        mLocal = true;
        mHandler = handler;
        // The identity hash at construction is written into the parcel, so the original and its
        // unparceled copies share an id and compare equal.
        mReceiverId = super.hashCode();
        mResultCodeList = resultCodeArray;
    }

    @Override
    public int hashCode() {
        return mReceiverId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || (o instanceof ResultClient) == false) {
            return false;
        } else if (mReceiverId == ((ResultClient) o).mReceiverId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear search of the code array passed to the constructor or read from the parcel.
     */
    public boolean isActionSupported(int action) {
        for (int resultCode : mResultCodeList) {
            if (resultCode == action) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty by default; subclasses override this to handle results.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public void send(int resultCode, Bundle data) {
        // A local instance delivers in-process. A copy forwards through the binder to the instance
        // that was parceled.
        if (mLocal) {
            if (mHandler != null) {
                mHandler.post(new MyRunnable(resultCode, data));
            } else {
                onReceiveResult(resultCode, data);
            }
        } else {
            if (mReceiver != null) {
                try {
                    // The receiving process may have died. The failure is swallowed, so that
                    // result is lost.
                    mReceiver.send(resultCode, data);
                } catch (RemoteException e) {
                   // ignore all remote exceptions
                }
            }
        }
    }

    class MyRunnable implements Runnable {
        final int mResultCode;
        final Bundle mResultData;

        MyRunnable(int resultCode, Bundle resultData) {
            mResultCode = resultCode;
            mResultData = resultData;
        }

        public void run() {
            onReceiveResult(mResultCode, mResultData);
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The lock makes sure concurrent parcelings create only one receiver stub.
        synchronized (this) {
            if (mReceiver == null) {
                mReceiver = new MyResultReceiver();
            }
            // The write order here is binder, id, length, array, and the Parcel constructor must
            // read in exactly this order.
            out.writeStrongBinder(mReceiver.asBinder());
            out.writeInt(mReceiverId);
            out.writeInt(mResultCodeList.length);
            out.writeIntArray(mResultCodeList);
        }
    }

    ResultClient(Parcel in) {
        mLocal = false;
        mHandler = null;
        // asInterface turns the binder into an IResultClient whose send reaches MyResultReceiver.
        mReceiver = IResultClient.Stub.asInterface(in.readStrongBinder());
        mReceiverId = in.readInt();
        int length = in.readInt();
        mResultCodeList = new int[length];
        in.readIntArray(mResultCodeList);
    }

    /**
     * Android rebuilds unparceled instances through this CREATOR field.
     */
    public static final Creator<ResultClient> CREATOR = new Creator<ResultClient>() {
        public ResultClient createFromParcel(Parcel in) {
            return new ResultClient(in);
        }

        public ResultClient[] newArray(int size) {
            return new ResultClient[size];
        }
    };
}
