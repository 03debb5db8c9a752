/*
 * Checks the validation interface's binder stub both ways. asInterface hands a local stub back as
 * itself. A binder from elsewhere is instead wrapped in a proxy, whose calls are marshalled
 * through onTransact into the same stub. The stub's validate joins its two arguments, so each
 * call's inputs can be read back from the result.
 */
package co.uk.gallevan.andcomutils.service;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteValidationServiceTest {

    @Test
    public void stubAnswersLocallyAndThroughProxy() throws RemoteException {
        final RemoteValidationService.Stub stub = new RemoteValidationService.Stub() {
            public String validate(String signedToken, int protocolVersion) {
                return signedToken + "/" + protocolVersion;
            }
        };
        // A stub queried in its own process returns itself, so calls on it are plain method calls.
        assertSame(stub, RemoteValidationService.Stub.asInterface(stub));
        assertEquals("local/1", RemoteValidationService.Stub.asInterface(stub).validate("local", 1));

        // another process's binder: no local interface, so asInterface hands back a Proxy
        Binder remote = new Binder() {
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding every transaction to the stub lets the proxy's parcelled request and
                // reply round-trip within one process.
                return stub.onTransact(code, data, reply, flags);
            }
        };
        RemoteValidationService proxy = RemoteValidationService.Stub.asInterface(remote);
        assertNotSame(stub, proxy);
        assertEquals("signed-token/2", proxy.validate("signed-token", 2));
    }
}
