package com.calnerio.checkmob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import account.SessionManager;
import app.client.BaseFragment;
import app.location.LocationService;
import app.model2.BroadcastAction;
import app.util.DateFormatter;
import app.util.ValidationUtils;
import base.BasePermissionActivity;

/**
 * The rules the shared classes carry that the jobs rest on: the server's date strings as the sync reads and writes
 * them (DateFormatter), the runtime-permission flow of the screens (BasePermissionActivity) and of the client and
 * service-order lists (BaseFragment), the form checks (ValidationUtils) and a location fix reaching the user record.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    private TimeZone savedZone;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        // The app's users are in Brazil; the dates the server sends are read as local time.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    private static Calendar local(int year, int month, int day, int hour, int minute, int second, int millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar;
    }

    // <editor-fold desc="DateFormatter">

    /** What SyncHelper / ClienteSync / OrdemServicoSync pass to parseDate: server-data.json's form, and with milliseconds. */
    @Test
    public void serverDatesAreReadWithAndWithoutMillisecondsAsLocalTime() {
        assertEquals(local(2024, Calendar.JANUARY, 2, 9, 0, 0, 0).getTime(), DateFormatter.parseDate("2024-01-02T09:00:00"));
        assertEquals(local(2024, Calendar.JANUARY, 2, 9, 0, 0, 250).getTime(), DateFormatter.parseDate("2024-01-02T09:00:00.250"));
        assertEquals(local(2024, Calendar.MARCH, 15, 0, 0, 0, 0).getTime(), DateFormatter.parseDate("2024-03-15"));
        // A working-hours time (HorarioUsuario) comes on the server's 1900-01-01 day.
        assertEquals(local(1900, Calendar.JANUARY, 1, 18, 0, 0, 0).getTime(), DateFormatter.parseDate("1900-01-01T18:00:00"));
        // The push handler's spelling.
        assertEquals(DateFormatter.parseDate("2024-01-02T09:00:00"), DateFormatter.parse("2024-01-02T09:00:00"));

        // Service records keep epoch milliseconds (SyncHelper.parseServiceDate).
        assertEquals(local(2024, Calendar.JANUARY, 1, 10, 0, 0, 0).getTimeInMillis(),
                DateFormatter.parseServiceDate("2024-01-01T10:00:00"));
    }

    /** org.json's getString gives "null" for a JSON null (an unset dataDesativacao, fimVigencia ...). */
    @Test
    public void nullBlankOrMalformedServerDatesGiveNoDate() {
        assertNull(DateFormatter.parseDate("null"));
        assertNull(DateFormatter.parseDate(""));
        assertNull(DateFormatter.parseDate(null));
        assertNull(DateFormatter.parseDate("01/02/2024"));
        assertNull(DateFormatter.parseDate("2024-13-45T10:00:00"));
        assertEquals(0L, DateFormatter.parseServiceDate("null"));
        assertEquals(0L, DateFormatter.parseServiceDate("não é data"));
    }

    /** The dates posted to the server (ParametersRegistro, CheckinSync, LargeDataSync's lastUpdateDate) read back the same. */
    @Test
    public void datesSentToTheServerAreInItsFormWithMillisecondsAndReadBack() {
        long time = local(2024, Calendar.MAY, 20, 14, 5, 9, 7).getTimeInMillis();
        String sent = DateFormatter.format(time);
        assertEquals("2024-05-20T14:05:09.007", sent);
        assertEquals(sent, DateFormatter.formatDate(time));
        assertEquals(time, DateFormatter.parseServiceDate(sent));

        // The sync asks for everything since the epoch with format(0L).
        assertEquals(0L, DateFormatter.parseServiceDate(DateFormatter.format(0L)));
    }

    /** The list filters carry their dates between screens as dd/MM/yyyy text; the order screens show dd/MM/yyyy - HH:mm. */
    @Test
    public void screenPatternsFormatAndParseAsCallersPassThem() {
        Date date = local(2024, Calendar.FEBRUARY, 29, 8, 30, 0, 0).getTime();
        assertEquals("29/02/2024", DateFormatter.format(date, "dd/MM/yyyy"));
        assertEquals("29/02/2024 - 08:30", DateFormatter.format(date, "dd/MM/yyyy - HH:mm"));
        assertEquals("29/02/2024 08:30:00", DateFormatter.formatDateTime(date, "dd/MM/yyyy HH:mm:ss"));
        assertEquals(local(2024, Calendar.FEBRUARY, 29, 0, 0, 0, 0).getTime(), DateFormatter.parse("29/02/2024", "dd/MM/yyyy"));

        // An unset filter date stays unset both ways; a day that doesn't exist is no date.
        assertNull(DateFormatter.format(null, "dd/MM/yyyy"));
        assertNull(DateFormatter.parseDate(null, "dd/MM/yyyy"));
        assertNull(DateFormatter.parseDate("30/02/2024", "dd/MM/yyyy"));
    }

    /** A person's working hours (PessoaDetailsActivity) come as "08:00" or on the 1900 day; shown as HH:mm. */
    @Test
    public void workingHoursAreShownAsHoursAndMinutes() {
        assertEquals("08:00", DateFormatter.formatTime("08:00"));
        assertEquals("13:30", DateFormatter.formatTime("1900-01-01T13:30:00"));
        assertEquals("07:05", DateFormatter.formatTime("7:05:00"));
        assertEquals("", DateFormatter.formatTime(""));
    }

    /** A record's length from check-in to check-out (RegistroDetailsActivity, the notifications) and the timeout countdown. */
    @Test
    public void durationsAreHoursMinutesSecondsWithoutWrappingAtADay() {
        DateTime checkin = new DateTime(local(2024, Calendar.JANUARY, 1, 9, 0, 0, 0).getTimeInMillis());
        assertEquals("01:02:03", DateFormatter.formatDuration(checkin, checkin.plusHours(1).plusMinutes(2).plusSeconds(3)));
        assertEquals("26:00:00", DateFormatter.formatDuration(checkin, checkin.plusHours(26)));
        assertEquals("00:01:30", DateFormatter.formatDuration(90_000L));
        assertEquals("00:00:00", DateFormatter.formatDuration(999L));
    }

    /** The service-order list's header names the month of Calendar.MONTH in the app's language. */
    @Test
    @Config(qualifiers = "pt-rBR")
    public void monthNamesFollowTheAppLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("janeiro", DateFormatter.getMonthName(Calendar.JANUARY, context));
        assertEquals("dezembro", DateFormatter.getMonthName(Calendar.DECEMBER, context));
    }

    /** The DAO filters take a day from its first to its last instant; the database keeps dates to the second. */
    @Test
    public void dayBoundsAndStoredDates() {
        Date afternoon = local(2024, Calendar.JUNE, 10, 15, 45, 12, 345).getTime();
        assertEquals(local(2024, Calendar.JUNE, 10, 0, 0, 0, 0), DateFormatter.withTime(afternoon, 0, 0, 0, 0));
        assertEquals(local(2024, Calendar.JUNE, 10, 23, 59, 59, 59), DateFormatter.combineDateTime(afternoon, 23, 59, 59, 59));
        assertEquals(local(2024, Calendar.JUNE, 10, 15, 45, 12, 0).getTime(), DateFormatter.toDatabaseDate(afternoon));

        // A photo's UTC time: São Paulo is three hours behind UTC.
        assertEquals(local(2024, Calendar.JUNE, 10, 18, 45, 12, 345).getTime(), DateFormatter.toUtc(afternoon));
    }
    // </editor-fold>

    // <editor-fold desc="BasePermissionActivity">

    /** A screen recording which branch of the permission flow ran. */
    public static class PermissionScreen extends BasePermissionActivity {
        final List<String> calls = new ArrayList<>();

        void ask(String... permissions) {
            checkPermissions(permissions);
        }

        @Override
        protected void onPermissionsGranted() {
            calls.add("granted");
        }

        @Override
        protected void showPermissionSnackbar() {
            calls.add("snackbar");
        }

        @Override
        protected void onGpsDisabled() {
            calls.add("gps");
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void setGps(boolean enabled) {
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    /**
     * The system dialog answers, as the platform delivers it (which also ends the pending request): each permission
     * asked gets its grant from the application's current grants.
     */
    static void answer(FragmentActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera screens (CameraActivity, QrCodeScannerActivity): granted already, the screen goes on without asking. */
    @Test
    public void permissionsAlreadyGrantedGoOnWithoutAsking() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        PermissionScreen screen = Robolectric.buildActivity(PermissionScreen.class).setup().get();

        screen.ask(Manifest.permission.CAMERA);

        assertEquals(List.of("granted"), screen.calls);
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    /** NewChassiCaptureActivity asks for camera and audio; only what is missing is asked, and a refusal shows the snackbar. */
    @Test
    public void onlyMissingPermissionsAreAskedAndARefusalShowsTheSnackbar() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionScreen screen = Robolectric.buildActivity(PermissionScreen.class).setup().get();

        screen.ask(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        answer(screen);

        assertEquals(List.of("snackbar"), screen.calls);
    }

    /** The map screens (NavigationViewActivity, FindLocationActivity): location granted in the dialog, GPS off, then on. */
    @Test
    public void locationGrantedInTheDialogGoesOnAndReportsGpsOff() {
        shadowOf(app()).denyPermissions(FINE, COARSE);
        setGps(false);
        PermissionScreen screen = Robolectric.buildActivity(PermissionScreen.class).setup().get();

        screen.ask(FINE, COARSE);
        assertArrayEquals(new String[] {FINE, COARSE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        shadowOf(app()).grantPermissions(FINE, COARSE);
        answer(screen);
        assertEquals(List.of("granted", "gps"), screen.calls);

        // Asked again with the GPS on: granted at once, and nothing about the GPS.
        screen.calls.clear();
        setGps(true);
        screen.ask(FINE, COARSE);
        assertEquals(List.of("granted"), screen.calls);
    }
    // </editor-fold>

    // <editor-fold desc="BaseFragment">

    /** A list fragment (ClienteListFragment, ServiceOrderListFragment) recording which branch ran. */
    public static class LocationListFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();

        void ask() {
            requestLocationPermission();
        }

        @Override
        protected void onLocationPermissionGranted() {
            calls.add("granted");
        }

        @Override
        protected void onLocationPermissionDenied() {
            calls.add("denied");
        }
    }

    private static LocationListFragment addListFragment(ActivityController<FragmentActivity> controller) {
        LocationListFragment fragment = new LocationListFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        return fragment;
    }

    /** The list's location button: asks for both location permissions; only the precise one counts as granted. */
    @Test
    public void listLocationNeedsThePreciseLocation() {
        shadowOf(app()).denyPermissions(FINE, COARSE);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        LocationListFragment fragment = addListFragment(controller);

        // Only the approximate location given in the dialog: denied.
        fragment.ask();
        assertArrayEquals(new String[] {COARSE, FINE},
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
        shadowOf(app()).grantPermissions(COARSE);
        answer(controller.get());
        assertEquals(List.of("denied"), fragment.calls);

        // The precise location given: granted.
        fragment.calls.clear();
        fragment.ask();
        shadowOf(app()).grantPermissions(FINE);
        answer(controller.get());
        assertEquals(List.of("granted"), fragment.calls);

        // From then on the list goes on without asking.
        fragment.calls.clear();
        ShadowActivity.PermissionsRequest last = shadowOf(controller.get()).getLastRequestedPermission();
        fragment.ask();
        assertEquals(List.of("granted"), fragment.calls);
        assertSame(last, shadowOf(controller.get()).getLastRequestedPermission());
    }
    // </editor-fold>

    // <editor-fold desc="ValidationUtils">

    private static EditText field(String text) {
        EditText field = new EditText(app());
        field.setText(text);
        return field;
    }

    /** The name of a new client or person (NewClienteActivity, NewPessoaActivity) is required; blanks don't count. */
    @Test
    public void aBlankRequiredFieldIsRefusedWithItsMessageAndFocus() {
        EditText name = field("   ");
        name.setFocusableInTouchMode(true);
        assertFalse(ValidationUtils.validateRequiredField(name, "Preencha o nome"));
        assertEquals("Preencha o nome", String.valueOf(name.getError()));
        assertTrue(name.isFocused());

        name.setText("Oficina Central");
        assertTrue(ValidationUtils.isFilled(name, "Preencha o nome"));
        assertNull(name.getError());
    }

    /** The SSO login (SingleSignOnFragment) and the client/person e-mail fields take only an address. */
    @Test
    public void emailChecks() {
        assertTrue(ValidationUtils.isEmailValid(field("ana.souza@sso.demo.example")));
        assertTrue(ValidationUtils.validateEmail(field(" ana@demo.example ")));
        assertFalse(ValidationUtils.isEmailValid(field("ana.souza")));
        assertFalse(ValidationUtils.isValidEmail(field("ana@")));
        assertFalse(ValidationUtils.isEmailValid(field("")));
    }
    // </editor-fold>

    // <editor-fold desc="LocationService">

    /** A fix from the platform reaches the signed-in user's last location and the app's new-location broadcast. */
    @Test
    public void aFixBecomesTheUsersLastLocationAndIsAnnounced() {
        Usuario usuario = new Usuario();
        usuario.setId(42L);
        usuario.setIdClienteCinq(7L);
        CheckmobApplication.getUsuarioDao().createOrUpdate(usuario);
        SessionManager.getInstance().setUser(usuario, false);
        shadowOf(app()).grantPermissions(FINE, COARSE);
        setGps(true);

        LocationService.getInstance().startUpdates();
        try {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(-23.5505);
            fix.setLongitude(-46.6333);
            fix.setAccuracy(8f);
            fix.setTime(local(2024, Calendar.JANUARY, 1, 10, 0, 0, 0).getTimeInMillis());
            LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locationManager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            LocationService.getInstance().stopUpdates();
        }

        Location stored = CheckmobApplication.getUsuarioDao().queryForId(42L).getUltimaLocalizacao();
        assertEquals(-23.5505, stored.getLatitude(), 1e-9);
        assertEquals(-46.6333, stored.getLongitude(), 1e-9);
        assertEquals(8f, stored.getAccuracy(), 0f);
        assertEquals(LocationManager.GPS_PROVIDER, stored.getProvider());

        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        assertTrue(broadcasts.stream().anyMatch(
                i -> BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction().equals(i.getAction())));
    }
    // </editor-fold>
}
