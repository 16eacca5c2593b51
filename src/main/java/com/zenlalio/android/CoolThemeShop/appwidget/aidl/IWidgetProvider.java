/*
 * Defines the binder contract between a widget and the theme shop, and a Stub that turns incoming
 * transactions into calls on the abstract methods below. Each call has a transaction code of
 * FIRST_CALL_TRANSACTION plus a fixed offset, and is checked against DESCRIPTOR, so both ends must
 * agree on these values. onTransact reads any arguments in order, makes the call, then writes a
 * no-exception marker followed by any result.
 */
package com.zenlalio.android.CoolThemeShop.appwidget.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IWidgetProvider extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements com.zenlalio.android.CoolThemeShop.appwidget.aidl.IWidgetProvider {

        /**
         * Interface token: the caller writes it into every request, and enforceInterface compares
         * it here.
         */
        private static final String DESCRIPTOR =  "com.zenlalio.android.CoolThemeShop.appwidget.aidl.IWidgetProvider";

        /**
         * Codes are offsets 0 to 6 from FIRST_CALL_TRANSACTION, and a caller must use the same
         * offsets. Renumbering one sends that call to a different method.
         */
        static final int TRANSACTION_startGetThemeData = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_startGetWallpaperData = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_getWallpaperEntryList = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_getThemeNames = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_enterThemeDetail = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_enterWallpaperDetail = (IBinder.FIRST_CALL_TRANSACTION + 5);
        
        static final int TRANSACTION_isWifiUpdate = (IBinder.FIRST_CALL_TRANSACTION + 6);

        public Stub() {
            // Registers this object under DESCRIPTOR so that a lookup from the same process can
            // find the local implementation instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                // Built-in query for the interface name: it writes the descriptor back and skips
                // the token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startGetThemeData: {
                    // Throws SecurityException when the request's token is not DESCRIPTOR, so the
                    // method is not run.
                    data.enforceInterface(DESCRIPTOR);
                    this.startGetThemeData();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startGetWallpaperData: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startGetWallpaperData();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enterWallpaperDetail: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the caller wrote them, flag first and then
                    // position; swapping them would swap their meanings.
                    int wallpaperFlag = data.readInt();
                    int positionOri = data.readInt();
                    this.enterWallpaperDetail(wallpaperFlag, positionOri);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWallpaperEntryList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<WallpaperEntry> result = this.getWallpaperEntryList();
                    // The no-exception marker must come before the result, because the caller
                    // reads the exception status first.
                    reply.writeNoException();
                    // Writes each WallpaperEntry through its Parcelable form, so the type must
                    // stay Parcelable.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_enterThemeDetail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.enterThemeDetail();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getThemeNames: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = this.getThemeNames();
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_isWifiUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isWifiUpdate();
                    reply.writeNoException();
                    // Parcel has no boolean writer here, so the flag travels as 1 for true and 0
                    // for false.
                    reply.writeInt((result ? 1 : 0));
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }

    }

    public abstract void startGetThemeData() throws RemoteException;

    public abstract void startGetWallpaperData() throws RemoteException;

    public abstract List<WallpaperEntry> getWallpaperEntryList() throws RemoteException;

    public abstract List<String> getThemeNames() throws RemoteException;

    /**
     * flag picks the list and positionOri is the start index, with -1 meaning "use flag"; see the
     * implementation.
     */
    public abstract void enterWallpaperDetail(int flag, int positionOri) throws RemoteException;

    public abstract void enterThemeDetail() throws RemoteException;
    
    public abstract boolean isWifiUpdate() throws RemoteException;

}
