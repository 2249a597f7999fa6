/*
 * Unit tests for the helper library under Robolectric. They check that DeviceInfo reads and keeps
 * the device IDs, that Single.blockingGet returns, hooks and rethrows, the PrefsUtils string list,
 * AssetCipher's decoded role parameters, StorageUtils.ensureDirectory and the GravityMode
 * constants. Each test sets up its own device state or preferences through Robolectric shadows.
 */
package com.m2c.studio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceInfoReadsThePlatformsIdsAndKeepsThemOnceKnown() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(telephony).setImei("356938035643809");
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);

        shadowOf(telephony).setReadPhoneStatePermission(false);
        // Without the read-phone-state permission the IMEI comes back empty. Because the next call
        // returns the real value, the empty result is not kept.
        assertEquals("", DeviceInfo.getImei(context));
        shadowOf(telephony).setReadPhoneStatePermission(true);
        assertEquals("356938035643809", DeviceInfo.getImei(context));
        assertEquals("356938035643809", DeviceInfo.getDeviceId(context));
        assertEquals("a1b2c3", DeviceInfo.getAndroidId(context));
        assertEquals(TelephonyManager.PHONE_TYPE_GSM, DeviceInfo.getCarrierType(context));

        shadowOf(telephony).setImei("490154203237518");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "ffff");
        // The IMEI and ANDROID_ID were changed above, but the first values still come back, so
        // once a value is known it is kept and not read again.
        assertEquals("356938035643809", DeviceInfo.getImei(context));
        assertEquals("a1b2c3", DeviceInfo.getAndroidId(context));
    }

    @Test
    public void singleSourceGetReturnsTheValueOrThrowsTheError() {
        Single<String> value = new Single<String>() {
            @Override
            public void subscribeActual(SingleObserver<? super String> observer) {
                // The source answers synchronously within subscribe, so blockingGet gets the value
                // without waiting on another thread.
                observer.onSuccess("ready");
            }
        };
        assertEquals("ready", value.blockingGet());

        // a subscribe hook is handed the source and the subscriber, and its observer is subscribed
        final Object[] hookedSource = new Object[1];
        // The hook is static, so it affects every later subscribe until the finally block clears
        // it.
        PluginHooks.subscribeHook = new HookFunction() {
            @Override
            public Object apply(Object source, final Object observer) {
                hookedSource[0] = source;
                // The returned observer stands in for the real one. It passes each signal through
                // and appends " (hooked)" on success.
                return new SingleObserver<String>() {
                    public void onSubscribe(Disposable disposable) {
                        ((SingleObserver) observer).onSubscribe(disposable);
                    }

                    public void onSuccess(String value) {
                        ((SingleObserver) observer).onSuccess(value + " (hooked)");
                    }

                    public void onError(Throwable error) {
                        ((SingleObserver) observer).onError(error);
                    }
                };
            }
        };
        try {
            assertEquals("ready (hooked)", value.blockingGet());
            // The hook gets the Single itself as the source.
            assertSame(value, hookedSource[0]);
        } finally {
            PluginHooks.subscribeHook = null;
        }

        final IllegalStateException error = new IllegalStateException("no value");
        Single<String> failing = new Single<String>() {
            @Override
            public void subscribeActual(SingleObserver<? super String> observer) {
                observer.onError(error);
            }
        };
        try {
            failing.blockingGet();
            fail();
        } catch (IllegalStateException e) {
            // blockingGet rethrows this unchecked error as the very same instance, not wrapped.
            assertSame(error, e);
        }
    }

    @Test
    public void prefsUtilsSavesLoadsAndClearsAStringList() {
        PrefsUtils.saveStringList(context, "p", "size", "item", Arrays.asList("a", "b", "c"));
        PrefsUtils.saveStringList(context, "p", "size", "item", Arrays.asList("x", "y"));
        // The second, shorter save replaces the first completely, so the old third item c does not
        // survive.
        assertEquals(Arrays.asList("x", "y"), PrefsUtils.loadStringList(context, "p", "size", "item"));

        PrefsUtils.clearStringList(context, "p", "size", "item");
        assertTrue(PrefsUtils.loadStringList(context, "p", "size", "item").isEmpty());
    }

    @Test
    public void assetCipherDecodesTheShippedRoleParamsAndGivesNullForAMissingAsset() throws Exception {
        JSONArray roles = new JSONArray(AssetCipher.readDecryptedAsset(context, "role_params"));
        // The decoded asset is a JSON array with one object per role, in the same order as
        // DefaultNames.ROLE_NAMES.
        assertEquals(DefaultNames.ROLE_NAMES.length, roles.length());
        for (int i = 0; i < roles.length(); i++) {
            assertEquals(DefaultNames.ROLE_NAMES[i], roles.getJSONObject(i).getString("name"));
        }
        // A missing asset gives null, not an exception.
        assertNull(AssetCipher.readDecryptedAsset(context, "no_such_asset"));
    }

    @Test
    public void ensureDirectoryCreatesMissingParents() {
        // None of a, b or c exists under the cache directory before the call.
        File dir = new File(context.getCacheDir(), "a/b/c");

        // The call returns a File for the same path and creates all the missing parents.
        assertEquals(dir, StorageUtils.ensureDirectory(dir.getPath()));
        assertTrue(dir.isDirectory());
    }

    @Test
    public void gravityModeMapsToLayoutDirectionAwareConstants() {
        assertEquals(Gravity.START, GravityMode.START.getGravity());
        assertEquals(Gravity.CENTER_HORIZONTAL, GravityMode.CENTER.getGravity());
        assertEquals(Gravity.END, GravityMode.END.getGravity());
        // getAltGravity gives the View text-alignment constant matching each mode, START to
        // VIEW_START, CENTER to CENTER and END to VIEW_END, so the alignment follows the layout
        // direction.
        assertEquals(View.TEXT_ALIGNMENT_VIEW_START, GravityMode.START.getAltGravity());
        assertEquals(View.TEXT_ALIGNMENT_CENTER, GravityMode.CENTER.getAltGravity());
        assertEquals(View.TEXT_ALIGNMENT_VIEW_END, GravityMode.END.getAltGravity());
    }
}
