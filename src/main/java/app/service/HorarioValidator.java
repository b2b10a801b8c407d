/*
 * Decides whether the logged-in user may record now, based on a per-user schedule read from the
 * local database. For each Calendar.DAY_OF_WEEK value, the schedule gives whether the day is in
 * use and a minimum and maximum time. isRegistroAllowed consults the schedule only when the client
 * setting that blocks records outside hours is on. In the window checks, missing data leans toward
 * allowing: an absent day entry, an absent bound or an SQLException all count as allowed.
 */
package app.service;

import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.HorarioUsuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import account.SessionManager;

public class HorarioValidator {

    public HorarioValidator() {
    }

    /**
     * Returns false on a disabled day. Otherwise it compares the current time in epoch
     * milliseconds against both bounds, inclusive. Each bound lookup calls getHorarioUsuario
     * again, so the schedule is queried twice.
     */
    private boolean isWithinTimeWindow() {
        // Obtendo o dado atual:
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Se não tiver o uso do dia, não deve ser ativado o registro.
        if (!this.isDayEnabled()) {
            return false;
        }

        Date minimumTime = null;
        Date maximumTime = null;
        try {
            minimumTime = this.getHorarioUsuario().getMap(true).get(calendar.get(Calendar.DAY_OF_WEEK));
            maximumTime = this.getHorarioUsuario().getMap(false).get(calendar.get(Calendar.DAY_OF_WEEK));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // If either bound is missing, or the query failed, the day has no window and any time is
        // accepted.
        if (minimumTime == null || maximumTime == null) {
            return true;
        }

        // Verificando se a hora está dentro da faixa de horário:
        return calendar.getTime().getTime() >= minimumTime.getTime() && calendar.getTime().getTime() <= maximumTime.getTime();
    }

    /**
     * Recording is allowed when there is no client configuration or its outside-hours block is
     * off. Otherwise it is allowed only inside today's window.
     */
    public boolean isRegistroAllowed() {
        // Sem o bloqueio de registro fora do horário, o registro é permitido.
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null || !appCliente.isBloquearRegistroForaHorario()) {
            return true;
        }

        // Se está dentro da janela, retornamos verdadeiro.
        HorarioValidator validator = new HorarioValidator();
        if (validator.isWithinTimeWindow()) {
            return true;
        }

        return false;
    }

    public HorarioUsuario  getHorarioUsuario() throws SQLException {
        return CheckmobApplication.getHorarioUsuarioDao().getByIdUsuario(SessionManager.getInstance().getUserId());
    }

    public boolean isDayEnabled() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Starts at true, so a missing or unreadable usage entry leaves the day enabled. A Boolean
        // is used because the map lookup can return null.
        Boolean hasUsage = true;
        try {
            hasUsage = this.getHorarioUsuario().getUsageMap().get(calendar.get(Calendar.DAY_OF_WEEK));
        } catch (SQLException e) {
            return true;
        }

        if (hasUsage == null) {
            return true;
        }

        return hasUsage;
    }

    /**
     * Returns today's minimum bound when minimum is true and the maximum otherwise. It returns
     * null when the day has no entry or the query fails.
     */
    public Date getHorarioBoundary(boolean minimum) {
        // Obtendo o dado atual:
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        Date date = null;
        try {
            date = this.getHorarioUsuario().getMap(minimum).get(calendar.get(Calendar.DAY_OF_WEEK));
        } catch (SQLException e) {
            return null;
        }

        return date;
    }
}
