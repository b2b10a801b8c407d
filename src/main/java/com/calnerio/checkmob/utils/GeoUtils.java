/*
 * Static helpers for Brazilian addresses and device location. They check whether an Endereco is
 * empty, format distances and multi-line address text, and validate coordinates and Location
 * fixes. They also sort addresses by distance, map state names to their two-letter codes, retry
 * the address reset through a polling Handler, and start real-time location alarms.
 * formatFullAddress may write a city and state looked up from the local helper table back into the
 * Endereco, unless the application reports an address reset in progress; retryResetAddresses waits
 * for that same flag to clear.
 */
package com.calnerio.checkmob.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.EnderecoHelper;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.login.LoginActivity;
import com.calnerio.checkmob.network.handler.sincronizacao.HandlerResetarEnderecos;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import account.SessionManager;

import app.alarm.RealTimeAlarmScheduler;

import app.service.ServicoSession;

import app.util.AppPreferences;

public class GeoUtils {

    /**
     * Returns false as soon as any field holds data: a city id counts only when above 0, a single
     * non-null coordinate is enough, and text fields count only when not blank. The result is true
     * only when the CEP is blank too. The argument must be non-null.
     */
    public static boolean isEmptyAddress(Endereco endereco) {
        if (endereco.getIdCidade() != null && endereco.getIdCidade() > 0)
            return false;
        if (endereco.getLatitude() != null || endereco.getLongitude() != null)
            return false;
        if (!StringUtils.isBlank(endereco.getLogradouro()))
            return false;
        if (!StringUtils.isBlank(endereco.getTitulo()))
            return false;
        if (!StringUtils.isBlank(endereco.getNumero()))
            return false;
        if (!StringUtils.isBlank(endereco.getComplemento()))
            return false;
        if (!StringUtils.isBlank(endereco.getBairro()))
            return false;
        return StringUtils.isBlank(endereco.getCep());
    }

    /**
     * Truncates instead of rounding: the integer part comes from the cast and the fraction from
     * abs(value * divisor) % divisor, since the cast binds before %; e.g. 2.37 with places 1 gives
     * divisor 10, integer part 2, abs(23.7) cast to 23, 23 % 10 = 3, so "2.3".
     */
    private static String formatDecimal(float value, int places) {
        int divisor = (int) Math.pow(10, places);
        return (int) value + "." + (int) Math.abs(value * divisor) % divisor;
    }

    /**
     * Below 1000 it shows whole metres (e.g. 850.9 gives "850 m"); from 1000 to just under 10000
     * it shows km with one truncated decimal (e.g. 2370 gives "2.3 km"); from 10000 up it shows
     * whole km (e.g. 15800 gives "15 km").
     */
    public static String formatDistance(float distancia) {
        if (distancia < 1000)
            return ((int) distancia) + " m";
        else if (distancia < 10000)
            return formatDecimal(distancia / 1000, 1) + " km";
        else
            return ((int) (distancia / 1000)) + " km";
    }

    /**
     * Same ranges as formatDistance but with no unit suffix, and any distance below 1000 m becomes
     * the fixed string "1".
     */
    public static String formatDistanceShort(float distancia) {
        if (distancia < 1000)
            return "1";
        else if (distancia < 10000)
            return formatDecimal(distancia / 1000, 1);
        else
            return ((int) (distancia / 1000)) + "";
    }

    /**
     * Builds nothing unless logradouro is non-blank, since every other part sits inside that
     * check; each part that is present ends with a newline except the CEP, and a CEP of "0" is
     * skipped; e.g. ("Rua A", "10", null, "X", "SP", "0", null) gives "Rua A, 10\nX - SP\n", with
     * a trailing newline.
     */
    public static String formatAddress(String logradouro,
                                       String numero,
                                       String bairro,
                                       String cidade,
                                       String estado,
                                       String cep,
                                       String complemento) {
        StringBuilder builder = new StringBuilder();

        if (!StringUtils.isBlank(logradouro)) {
            if (!StringUtils.isBlank(numero)) {
                builder.append(logradouro);
            } else {
                builder.append(logradouro).append('\n');
            }

            if (!StringUtils.isBlank(numero)) {
                builder.append(", ").append(numero)
                        .append('\n');
            }

            if (!StringUtils.isBlank(complemento)) {
                builder.append(complemento).append('\n');
            }

            if (!StringUtils.isBlank(bairro)) {
                builder.append(bairro).append('\n');
            }

            if (!StringUtils.isBlank(cidade)) {
                if (!StringUtils.isBlank(estado)) {
                    builder.append(cidade).append(" - ").append(estado).append('\n');
                } else {
                    builder.append(cidade).append("\n");
                }
            }

            if (!StringUtils.isBlank(cep) && !cep.equals("0")) {
                builder.append("CEP ").append(cep);
            }

        }
        return builder.toString();
    }

    /**
     * Unlike formatAddress, parts are shown even without a logradouro, newlines go only between
     * parts through adicionouLinha, so there is no trailing newline, and the postal code is
     * labelled "CEP: ". The passed Endereco may have its state and city replaced by the helper
     * lookup.
     */
    public static String formatFullAddress(Endereco endereco, boolean includeCoords) {
        if (endereco == null)
            return "";

        String logradouro = endereco.getLogradouro();
        String numero = endereco.getNumero();
        String complemento = endereco.getComplemento();
        String bairro = endereco.getBairro();

        // The helper lookup is skipped while an address reset is active and needs a non-null,
        // non-zero city id.
        boolean resetAtivo = CheckmobApplication.isEnderecoResetActive();
        if (!resetAtivo && endereco.getIdCidade() != null && endereco.getIdCidade() != 0) {
            try {
                EnderecoHelper enderecoHelper = CheckmobApplication.getEnderecoHelperDao().queryForIdCidade(endereco.getIdCidade());
                if (enderecoHelper != null) {
                    String enderecoHelperComposto = enderecoHelper.getEnderecoHelper();
                    // The helper value is used only when splitting on ", " gives exactly three
                    // parts, with index 1 as the state and index 2 as the city; e.g. "A, B, C"
                    // sets estado "B" and cidade "C", while any other shape keeps the stored
                    // values.
                    String[] enderecosHelpers = enderecoHelperComposto.split(", ");
                    if (enderecosHelpers.length == 3) {
                        String estado = enderecosHelpers[1];
                        String cidade = enderecosHelpers[2];
                        endereco.setEstado(estado);
                        endereco.setCidade(cidade);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // City and state are read after the lookup so they pick up values it may have just
        // written.
        String cidade = endereco.getCidade();
        String estado = endereco.getEstado();
        String cep = endereco.getCep();

        StringBuilder builder = new StringBuilder();
        boolean adicionouLinha = false;
        if (!StringUtils.isBlank(logradouro)) {
            builder.append(logradouro);
            if (!StringUtils.isBlank(numero)) {
                builder.append(", ").append(numero);
            }
            adicionouLinha = true;
        }

        if (!StringUtils.isBlank(complemento)) {
            if (adicionouLinha)
                builder.append('\n');
            builder.append(complemento);
            adicionouLinha = true;
        }

        if (!StringUtils.isBlank(bairro)) {
            if (adicionouLinha)
                builder.append('\n');
            builder.append(bairro);
            adicionouLinha = true;
        }

        if (!StringUtils.isBlank(cidade)) {
            if (adicionouLinha)
                builder.append('\n');
            if (!StringUtils.isBlank(estado)) {
                builder.append(cidade)
                        .append(" - ")
                        .append(estado);
            } else {
                builder.append(cidade);
            }
            adicionouLinha = true;
        }

        if (!StringUtils.isBlank(cep) && !cep.equals("0")) {
            if (adicionouLinha)
                builder.append('\n');
            builder.append("CEP: ").append(cep);
            adicionouLinha = true;
        }

        if (includeCoords) {
            //coordenadas
            if (endereco.getLatitude() != null && endereco.getLongitude() != null && endereco.getLatitude() != 0 && endereco.getLongitude() != 0) {
                if (adicionouLinha)
                    builder.append('\n');
                builder.append(endereco.getLatitude())
                        .append(",")
                        .append(endereco.getLongitude());
            }
        }
        return builder.toString();
    }

    /**
     * Null-safe, and the bounds are inclusive, so (90, -180) and (0, 0) both pass.
     */
    public static boolean isValidCoordinates(Double latitude, Double longitude) {
        return latitude != null
                && longitude != null
                && Math.abs(latitude) <= 90
                && Math.abs(longitude) <= 180;
    }

    /**
     * An address without both coordinates keeps a distance of Float.MAX_VALUE and so sorts after
     * every address that has coordinates; distanceBetween writes the distance in metres into index
     * 0 of the result array.
     */
    private static int compareByDistance(Location location, Endereco endereco1, Endereco endereco2) {
        float distance1[] = new float[]{Float.MAX_VALUE, 0, 0};
        if (endereco1.getLatitude() != null && endereco1.getLongitude() != null)
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), endereco1.getLatitude(), endereco1.getLongitude(), distance1);

        float distance2[] = new float[]{Float.MAX_VALUE, 0, 0};
        if (endereco2.getLatitude() != null && endereco2.getLongitude() != null)
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), endereco2.getLatitude(), endereco2.getLongitude(), distance2);

        return Float.valueOf(distance1[0]).compareTo(distance2[0]);
    }

    /**
     * Verifica se o tempo da captura de localização é recente (não supera 3 minutos).
     *
     * @param location Localização a ser validada
     * @return {@code true} se a localização não é nula e o tempo da ultima localização
     * é inferior a 3 minutos do tempo atual. {@code false} caso contrario.
     */
    public static boolean isRecentLocation(Location location) {
        // A fix time of 0 counts as unset and is rejected.
        if (location == null || location.getTime() == 0)
            return false;
        long diffTime = System.currentTimeMillis() - location.getTime();
        // 1000 * 60 * 3 = 180,000 ms; a fix time later than the current clock gives a negative
        // difference, which also passes.
        long ultimaLocalizacaoRecebida = (1000 * 60 * 3);//limite de 3 minutos
        return diffTime <= ultimaLocalizacaoRecebida;
    }

    public static boolean isReliableLocation(Location location) {
        if (location == null)
            return false;

        boolean isFromMockProvider = location.isFromMockProvider();

        // The fix is rejected only when latitude and longitude are both exactly 0; an accuracy of
        // exactly 200 m still passes, and any mock-provider fix fails.
        return (location.getLatitude() != 0 || location.getLongitude() != 0)
                && !(location.getAccuracy() > 200)
                && !isFromMockProvider;
    }

    public static boolean hasLocationPermission(Context context) {
        // Either coarse or fine location permission is enough.
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public static String getStateAbbreviation(String state) {
        // Needs an exact match on the full accented state name; an unknown name returns null, and
        // a null argument makes the string switch throw NullPointerException.
        switch (state) {
            case "Amazonas":
                return "AM";
            case "Acre":
                return "AC";
            case "Roraima":
                return "RR";
            case "Rondônia":
                return "RO";
            case "Pará":
                return "PA";
            case "Amapá":
                return "AP";
            case "Tocantins":
                return "TO";
            case "Maranhão":
                return "MA";
            case "Piauí":
                return "PI";
            case "Ceará":
                return "CE";
            case "Rio Grande do Norte":
                return "RN";
            case "Paraíba":
                return "PB";
            case "Pernambuco":
                return "PE";
            case "Alagoas":
                return "AL";
            case "Sergipe":
                return "SE";
            case "Bahia":
                return "BA";
            case "Minas Gerais":
                return "MG";
            case "Espírito Santo":
                return "ES";
            case "São Paulo":
                return "SP";
            case "Rio de Janeiro":
                return "RJ";
            case "Goiás":
                return "GO";
            case "Distrito Federal":
                return "DF";
            case "Mato Grosso do Sul":
                return "MS";
            case "Mato Grosso":
                return "MT";
            case "Paraná":
                return "PR";
            case "Santa Catarina":
                return "SC";
            case "Rio Grande do Sul":
                return "RS";
        }

        return null;
    }

    /**
     * If a reset is running, its cancellation is requested first; polling starts after 500 ms and
     * repeats every 100 ms until the reset flag clears, and then a new HandlerResetarEnderecos
     * starts with true. new Handler() binds to the calling thread's Looper, so the caller must be
     * on a thread that has one.
     */
    public static void retryResetAddresses(Context context) {
        // A one-element array lets the anonymous Runnable update the counter, since captured
        // locals must be effectively final.
        final long[] timePassed = {0};
        if (CheckmobApplication.isEnderecoResetActive()) {
            HandlerResetarEnderecos.cancelRequested = true;
        }
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timePassed[0] += 100;
                // Each run adds 100, so the 100th check reaches 10000 (about 0.5 s plus 99 × 0.1 s
                // after the call); the toast is shown, polling stops and no reset is started.
                if (timePassed[0] >= 10000) {
                    Toast.makeText(
                            CheckmobApplication.getAppContext(),
                            R.string.txt_atualizando_paises,
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    boolean resetEnabled = CheckmobApplication.isEnderecoResetActive();
                    // Only when no reset is active does a new reset start; otherwise the same
                    // Runnable is posted again.
                    if (!resetEnabled) {
                        new HandlerResetarEnderecos(context, true).execute();
                    } else {
                        handler.postDelayed(this, 100);
                    }
                }
            }
        }, 500);
    }

    /**
     * Confirming opens this app's system settings page so the permission can be granted.
     * Cancelling marks first-time use, clears the service session, logs out and opens
     * LoginActivity with CLEAR_TOP.
     */
    private static void showLocationPermissionDialog(Context context) {
        new AppUtils().showConfirmDialog(
                context,
                context.getString(R.string.need_permission,
                        context.getString(R.string.txt_localizacao).toLowerCase()),
                context.getString(R.string.txt_open_settings),
                context.getString(R.string.cancel),
                new AppUtils.ConfirmListener() {

                    @Override
                    public void onPositive() {
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)));
                    }

                    @Override
                    public void onNegative() {
                        AppPreferences.setFirstTime(true);
                        ServicoSession.clearServico();
                        SessionManager.getInstance().logout();
                        Intent intentL = new Intent();
                        intentL.setClass(context, LoginActivity.class);
                        intentL.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intentL);
                    }
                });
    }

    /**
     * Sorts the given list in place, nearest first, and returns that same list; location must be
     * non-null whenever the list has two or more entries.
     */
    public static List<Endereco> sortByDistance(List<Endereco> enderecos, Location location) {
        Collections.sort(enderecos, (o1, o2) -> compareByDistance(location, o1, o2));
        return enderecos;
    }

    /**
     * Does nothing when there is no client or real-time tracking is off; with permission it
     * schedules the alarms, and without it the dialog is shown instead.
     */
    public static void startRealTimeLocation(Context context) {
        AppCliente cliente = CheckmobApplication.getAppCliente();

        if (cliente != null && cliente.isHabilitarTempoReal()) {
            if (GeoUtils.hasLocationPermission(context)) {
                new RealTimeAlarmScheduler().scheduleRealTimeAlarms(context);
            } else {
                GeoUtils.showLocationPermissionDialog(context);
            }
        }
    }

}
