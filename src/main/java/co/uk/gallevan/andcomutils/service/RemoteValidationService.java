/*
 * Binder interface with a single remote call, validate(signedToken, protocolVersion), which
 * returns a String. Stub is the service-side base: an implementation supplies validate, and
 * onTransact unpacks each incoming call and writes the result back. Proxy is the client side: it
 * writes the arguments into a Parcel, sends TRANSACTION_validate and reads the answer. asInterface
 * returns the local object when the binder is in the same process, and a Proxy otherwise. Both
 * sides must use the same order: descriptor token, then the string, then the int; the reply holds
 * an exception header, then the string.
 */
package co.uk.gallevan.andcomutils.service;

import android.os.IInterface;

public interface RemoteValidationService extends android.os.IInterface {
    
    abstract class Stub extends android.os.Binder implements RemoteValidationService {
        /**
         * Both sides must use this same string; enforceInterface rejects calls whose token
         * differs.
         */
        private static final java.lang.String DESCRIPTOR = "co.uk.gallevan.andcomutils.service.RemoteValidationService";
 
        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it for
            // in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Cast an IBinder object into a RemoteValidationService interface,
         * generating a proxy if needed.
         */
        public static RemoteValidationService asInterface(android.os.IBinder obj)
        {
            // A null binder yields null rather than a Proxy.
            if ((obj==null)) {
                return null;
            }
            IInterface iface = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            RemoteValidationService interf;
            // In-process callers get the implementation directly, so no Parcel is written.
            if (((iface!=null)&&(iface instanceof RemoteValidationService))) {
                interf = ((RemoteValidationService)iface);
            } else {
                interf = new Proxy(obj);
            }
            return interf;
        }
        
        public android.os.IBinder asBinder()
        {
            return this;
        }
        
        /**
         * Returns true for codes it handles; other codes are left to Binder.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            boolean result = false;
            switch (code)
            {
                // Answers interface-descriptor queries with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                }
                case TRANSACTION_validate:
                {
                    // Throws if the caller's token is not DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order Proxy.validate writes: string first, then int.
                    String signedToken = data.readString();
                    int protocolVersion = data.readInt();

                    String validToken = validate(signedToken, protocolVersion);
                    
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(validToken);
                    result = true;
                    break;
                }
                default:
                {
                    // Unknown codes go to Binder's default handling, which returns false for them.
                    result = super.onTransact(code, data, reply, flags);
                }
            }
            return result;
        }
        
        private static class Proxy implements RemoteValidationService
        {
            private android.os.IBinder mRemote;
            
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            
            public String validate(String signedToken, int protocolVersion) 
                    throws android.os.RemoteException
            {
                // Parcels come from a shared pool and are returned in finally, even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(signedToken);
                    _data.writeInt(protocolVersion);

                    // Flags 0 make a blocking call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_validate, _data, _reply, 0);
                    
                    // Rethrows here any exception the remote side wrote into the reply.
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        
        /**
         * The first code free for user calls; any further call would need its own offset.
         */
        static final int TRANSACTION_validate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    

    public String validate(String signedToken, int protocolVersion) 
            throws android.os.RemoteException;

}
