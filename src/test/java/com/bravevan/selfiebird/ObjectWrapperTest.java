/*
 * Checks IObjectWrapper.Stub.asInterface: null gives null; a binder whose local interface under
 * the descriptor is an IObjectWrapper gives that same object; and any other binder comes back
 * wrapped in a proxy around it.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.dynamic.IObjectWrapper;

@RunWith(RobolectricTestRunner.class)
public class ObjectWrapperTest {
	private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

	@Test
	public void asInterfaceGivesNullTheLocalObjectOrAProxy() {
		assertNull(IObjectWrapper.Stub.asInterface(null));
		IObjectWrapper local = new IObjectWrapper.Stub() {};
		assertSame(local, IObjectWrapper.Stub.asInterface(local.asBinder()));
		Binder remote = new Binder();
		// A binder whose local interface under the descriptor is no IObjectWrapper is remote too.
		Binder other = new Binder();
		// The lambda is an IInterface that returns the binder, attached under the same descriptor
		// without being an IObjectWrapper.
		other.attachInterface(() -> other, DESCRIPTOR);
		for (Binder binder : new Binder[] { remote, other }) {
			IObjectWrapper proxy = IObjectWrapper.Stub.asInterface(binder);
			assertEquals("Proxy", proxy.getClass().getSimpleName());
			assertSame(binder, proxy.asBinder());
		}
	}
}
